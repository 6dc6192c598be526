/*
 * Holds an image as a height by width grid of packed HSV ints. The constructor either converts an
 * RGB grid with the RenderScript rgb2hsv kernel or copies a flat HSV array. drawToBuffer composes
 * a mode-specific view in HSV, then converts the whole buffer to RGB with the root kernel, using
 * the rs and script owned by Controller.
 */
package org.mellerel.photolol.code;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;

import com.mellerel.photolol.code.ScriptC_script;

import java.util.ArrayList;

public class MyImage
{
	int[][] pixelsHSV;
	int height, width;
	
	public MyImage(int height, int width, int[][] pixels, int[] pixelsHSV, boolean isCol)
	{
		this.height = height;
		this.width = width;
		
		// In the RGB path, the converted values overwrite the caller's grid in place, and that
		// grid becomes this image's pixels.
		this.pixelsHSV = pixels;
		
		//color space
		if (!isCol)
		{
			// The pixels are flattened row-major at index i*width+j, because the Allocation is
			// one-dimensional.
			int[] p = new int[height * width];

			for (int i = 0; i < height; i++)
				for (int j = 0; j < width; j++)
					p[i * width + j] = pixels[i][j];
	
			
			//convert RGB to HSV with the script

			RenderScript rs = Controller.getInstance().rs;
			ScriptC_script script = Controller.getInstance().script; 

			Allocation input = Allocation.createSized(rs, Element.I32(rs), height*width);
			input.copy1DRangeFrom(0, width*height, p);
			
			Allocation target = Allocation.createTyped(rs, input.getType());

			script.forEach_rgb2hsv(input, target);
			target.copyTo(p);
			
			input.destroy();
			target.destroy();

			//and save map back
			int n = 0;
			for (int i = 0; i < height; i++)
				for (int j = 0; j < width; j++)
					this.pixelsHSV[i][j] = p[n++];
		} else
		{
			// In the HSV path the grid argument is not read, and the flat array must hold
			// height*width values.
			this.pixelsHSV = new int[height][width];
			int n = 0;
			for (int i = 0; i < height; i++)
				for (int j = 0; j < width; j++)
					this.pixelsHSV[i][j] = pixelsHSV[n++];
		}
	}

	public int[][] getPixelsHSV()
	{
		return pixelsHSV;
	}	
	
	public void drawToBuffer(int mode, boolean[][] mapA, ArrayList<Point> currentDraw, boolean[][] mapB, int[] resultHSV, int[] buffer)
	{
		if (mode == Controller.MODE_SEL1)
		{
			int k = 0;
			for (int i = 0; i < height; i++)
				for (int j = 0; j < width; j++)
				{
					// In the first selection mode, selected pixels are shown as they are and the
					// others at half value with alpha forced to 255; for example, value 200
					// becomes 100.
					if (mapA[i][j])
					{
						buffer[k] = pixelsHSV[i][j];
					} else
					{
						int pix = pixelsHSV[i][j];
						int h = (pix >> 16) & 0xff;
						int s = (pix >> 8) & 0xff;
						int v = pix & 0xff;
						
						buffer[k] = (255 << 24) | (h << 16) | (s << 8) | (v / 2);
					}
					k++;
				}
			
			// Each pair of consecutive stroke points is joined with a Bresenham line painted as
			// 0xff000000. SelectionA clamps the points, so x1+y1*width stays inside the buffer.
			if (currentDraw != null)
			{
			    Point a = null;
			    for (Point b : currentDraw)
			    {
			    	if (a != null)
			    	{
				    int x1 = b.x, x2 = a.x;
				    int y1 = b.y, y2 = a.y;
				    int dx = Math.abs(x2 - x1), sx = x1<x2 ? 1 : -1;
				    int dy = Math.abs(y2 - y1), sy = y1<y2 ? 1 : -1; 
				    // err balances the x and y steps. From (0,0) to (3,1), err starts at 2, so the
				    // first step moves only x because e2=4 is not below dx=3.
				    int err = dx - dy, e2;
				 
				    for(;;){
				      buffer[x1 + y1 * width] = 0xff000000;
				      if (x1 == x2 && y1 == y2) break;
				      e2 = 2 * err;
				      if (e2 > -dy) { err -= dy; x1 += sx; }
				      if (e2 < dx) { err += dx; y1 += sy; }
				    }
			    	}
			    	a = b;
			    }
			}
		}

		if (mode == Controller.MODE_SEL2)
		{
			int k = 0;
			for (int i = 0; i < height; i++)
				for (int j = 0; j < width; j++)
				{
					// The second selection's pixels are shown as they are, pixels only in the
					// first selection at half value, and the rest at one sixth; for example, value
					// 120 becomes 20.
					if (mapB[i][j])
					{
						buffer[k] = pixelsHSV[i][j];
					} else if (mapA[i][j])
					{						
						int pix = pixelsHSV[i][j];
						int h = (pix >> 16) & 0xff;
						int s = (pix >> 8) & 0xff;
						int v = pix & 0xff;
						
						buffer[k] = (255 << 24) | (h << 16) | (s << 8) | (v / 2);
					} else
					{
						int pix = pixelsHSV[i][j];
						int h = (pix >> 16) & 0xff;
						int s = (pix >> 8) & 0xff;
						int v = pix & 0xff;
						
						buffer[k] = (255 << 24) | (h << 16) | (s << 8) | (v / 6);
					}
					k++;
				}
		}
		
		// The recolored view and the result view copy resultHSV the same way.
		if (mode == Controller.MODE_COL)
		{
			int k = 0;
			for (int i = 0; i < height; i++)
				for (int j = 0; j < width; j++)
				{
					buffer[k] = resultHSV[i * width + j];
					k++;
				}
		}

		if (mode == Controller.MODE_RESULT)
		{
			int k = 0;
			for (int i = 0; i < height; i++)
				for (int j = 0; j < width; j++)
				{
					buffer[k] = resultHSV[i * width + j];
					k++;
				}
		}
		
		//then we must convert to RGB
		//so it can be shown on image
		hsv2rgb(buffer);
	}
	
	/**
	 * Converts the buffer in place, which must hold height*width ints.
	 */
	private void hsv2rgb(int[] buffer)
	{
		RenderScript rs = Controller.getInstance().rs;
		ScriptC_script script = Controller.getInstance().script;

		Allocation input = Allocation.createSized(rs, Element.I32(rs), height*width);
		input.copy1DRangeFrom(0, width*height, buffer);
		Allocation target = Allocation.createTyped(rs, input.getType());

		script.forEach_root(input, target);
		target.copyTo(buffer);
		
		input.destroy();
		target.destroy();
	}
}
