package android.support.v8.renderscript;

/**
 * Stand-in (see RenderScript): the type of one cell of an Allocation; only 32-bit ints are used.
 */
public class Element {
	public static Element I32(RenderScript rs) {
		return new Element();
	}
}
