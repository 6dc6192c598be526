package android.support.v8.renderscript;

import android.content.Context;

/**
 * Stand-in for the RenderScript support library, which no registry serves: a context that the
 * kernels of ScriptC_script run in, in plain Java.
 */
public class RenderScript {
	public static RenderScript create(Context context) {
		return new RenderScript();
	}
}
