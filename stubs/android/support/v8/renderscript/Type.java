package android.support.v8.renderscript;

/**
 * Stand-in (see RenderScript): the shape of a one-dimensional Allocation.
 */
public class Type {
	final int x;

	Type(int x) {
		this.x = x;
	}

	public int getX() {
		return x;
	}
}
