/*
 * Recolors the selected pixels of an image whose pixel ints pack hue in bits 16 to 23, saturation
 * in bits 8 to 15 and value in bits 0 to 7. update writes a flat row-major result: pixels outside
 * the selection are copied unchanged, and selected ones get the hue offset and saturation offset
 * applied. willAppear computes the mean hue of the selection, which update uses once the
 * saturation offset is positive, so willAppear must run whenever the selection changes and before
 * update.
 */
package org.mellerel.photolol.code;

public class ChangeColor
{
	int[][] pixelsHSV;
	int[] resultHSV;
	boolean[][] selection;
	int selHue = 0, selSat = 0;
	int avgselcol;
	
	int height, width;
	
	public ChangeColor(int[][] pixelsHSV, boolean[][] map)
	{
		height = pixelsHSV.length;
		width = pixelsHSV[0].length;
		initvars(map, pixelsHSV);
	}
	
	private void initvars(boolean[][] selectionB, int[][] pixelsHSV)
	{
		selection = selectionB;
		resultHSV = new int[height * width];
		this.pixelsHSV = pixelsHSV;
	}

	public void clear()
	{
		selSat = selHue = 0;
		update();
	}
	
	public int[] getResultHSV()
	{
		return resultHSV;
	}
	
	public void setSelectedHue(int h)
	{
		selHue = h;
		
		update();
	}

	public void setSelectedSaturation(int s)
	{
		selSat = s;

		update();
	}
	
	public void update()
	{
		for (int i = 0; i < height; i++)
			for (int j = 0; j < width; j++)
			{
				int p = pixelsHSV[i][j];
				int h = (p >> 16) & 0xff;
				int s = (p >> 8) & 0xff;
				int v = p & 0xff;

				if (!selection[i][j])
				{
					resultHSV[i * width + j] = p;
				} else
				{
					// A positive saturation offset first gives every selected pixel the same mean
					// hue, and then the hue offset is added to it.
					if (selSat > 0)
						h = avgselcol;
					h += selHue;
					s += selSat;
					// Saturation is clamped to 0..255; for example 200 plus an offset of 100 gives
					// 300, which becomes 255.
					if (s > 255)
						s = 255;
					if (s < 0)
						s = 0;
					resultHSV[i * width + j] = (h << 16) | (s << 8) | v;
				}
			}
	}

	public void setReadMode(boolean isread, boolean[][] selectionB, int[][] pixels)
	{
		if (isread)
		{
			// Read mode drops all three arrays to free memory; leaving it rebinds them, then
			// recomputes the mean hue and the result.
			resultHSV = null;
			pixelsHSV = null;
			selection = null;
		} else
		{
			selection = selectionB;
			initvars(selectionB, pixels);
			willAppear();
			update();
		}
	}

	public void redraw()
	{
		update();
	}
	
	// circular mean of the hue over the selected pixels
	public void willAppear()
	{
		double sinSum = 0, cosSum = 0;
		int c = 0;
		
		for (int i = 0; i < height; i++)
			for (int j = 0; j < width; j++)
				if (selection[i][j])
				{
					int p = pixelsHSV[i][j];
					// Hue 0..255 maps to an angle of 0..2π, so hues near 0 and near 255 average to
					// a hue near 0 rather than to the middle.
					double t = ((p >> 16) & 0xff) / 255.;
					t *= Math.PI * 2.;

					sinSum += Math.sin(t);
					cosSum += Math.cos(t);
					c++;
				}
		if (c != 0)
		{
			sinSum /= c;
			cosSum /= c;
		}
		int res = 0;
		
		// With no selected pixel both sums stay 0, and the mean hue falls back to 0.
		if (sinSum != 0 || cosSum != 0)
		{
			res = (int) ( (Math.atan2(sinSum, cosSum) / (Math.PI * 2)) * 255);
		}
		avgselcol = res;
	}

	public int getSelectedHue()
	{
		return selHue;
	}

	public int getSelectedSat()
	{
		return selSat;
	}
}
