package com.mellerel.photolol.code;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

/**
 * The two colour-space kernels of the app, in Java, over one-dimensional I32 allocations. HSV is
 * packed with H in bits 16-23, S in 8-15 and V in 0-7, each 0 to 255; hue 0 to 255 spans the whole
 * colour circle.
 */
public class ScriptC_script
{
	public ScriptC_script(RenderScript rs)
	{
	}

	/** RGB pixels (the alpha byte is ignored) to packed HSV. */
	public void forEach_rgb2hsv(Allocation ain, Allocation aout)
	{
		int[] p = read(ain);
		for (int i = 0; i < p.length; i++)
		{
			int r = (p[i] >> 16) & 0xff, g = (p[i] >> 8) & 0xff, b = p[i] & 0xff;
			int max = Math.max(r, Math.max(g, b));
			int d = max - Math.min(r, Math.min(g, b));
			double h = 0;
			if (d != 0)
				h = max == r ? (double) (g - b) / d : max == g ? 2 + (double) (b - r) / d : 4 + (double) (r - g) / d;
			// A negative hue (red towards magenta) wraps round to the top of the circle.
			int hue = (int) Math.round(h * 256 / 6) & 0xff;
			int s = max == 0 ? 0 : Math.round(255f * d / max);
			p[i] = (hue << 16) | (s << 8) | max;
		}
		aout.copy1DRangeFrom(0, p.length, p);
	}

	/** Packed HSV, of which only the low 24 bits are read, to opaque ARGB pixels. */
	public void forEach_root(Allocation ain, Allocation aout)
	{
		int[] p = read(ain);
		for (int i = 0; i < p.length; i++)
		{
			double h = ((p[i] >> 16) & 0xff) * 6 / 256.0, s = ((p[i] >> 8) & 0xff) / 255.0;
			int v = p[i] & 0xff, sector = (int) h;
			double f = h - sector;
			int lo = (int) Math.round(v * (1 - s));
			int down = (int) Math.round(v * (1 - s * f));
			int up = (int) Math.round(v * (1 - s * (1 - f)));
			int r, g, b;
			switch (sector)
			{
			case 0: r = v; g = up; b = lo; break;
			case 1: r = down; g = v; b = lo; break;
			case 2: r = lo; g = v; b = up; break;
			case 3: r = lo; g = down; b = v; break;
			case 4: r = up; g = lo; b = v; break;
			default: r = v; g = lo; b = down;
			}
			p[i] = 0xff000000 | (r << 16) | (g << 8) | b;
		}
		aout.copy1DRangeFrom(0, p.length, p);
	}

	private static int[] read(Allocation a)
	{
		int[] p = new int[a.getType().getX()];
		a.copyTo(p);
		return p;
	}
}
