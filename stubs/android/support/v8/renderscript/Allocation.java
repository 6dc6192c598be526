package android.support.v8.renderscript;

/**
 * Stand-in (see RenderScript): a one-dimensional array of ints that the kernels read and write.
 */
public class Allocation {
	final Type type;
	int[] data;

	Allocation(Type type) {
		this.type = type;
		data = new int[type.x];
	}

	public static Allocation createSized(RenderScript rs, Element e, int count) {
		return new Allocation(new Type(count));
	}

	public static Allocation createTyped(RenderScript rs, Type type) {
		return new Allocation(type);
	}

	public Type getType() {
		return type;
	}

	public void copy1DRangeFrom(int off, int count, int[] d) {
		System.arraycopy(d, 0, data, off, count);
	}

	public void copyTo(int[] d) {
		System.arraycopy(data, 0, d, 0, data.length);
	}

	public void destroy() {
		data = null;
	}
}
