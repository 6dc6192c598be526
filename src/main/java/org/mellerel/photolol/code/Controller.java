/*
 * Singleton that coordinates one editing page of the photo editor. initVars builds a chain of
 * objects: the image, a freehand selection, a second selection built on the first one's map, and a
 * recoloring built on the second one's map. Touch events and slider values are routed to whichever
 * object the current mode names. nextPage stacks the current objects and uses the recolored result
 * as the new base image, and prevPage pops them back. repaint renders into the recoloring's result
 * array and passes that array to the registered ImgShower.
 */
package org.mellerel.photolol.code;

import android.support.v8.renderscript.RenderScript;
import android.util.Log;

import com.mellerel.photolol.code.ScriptC_script;

import java.util.LinkedList;

import org.mellerel.photolol.Config;

public class Controller
{
	/**
	 * The holder class is initialized only on the first getInstance call, and the JVM makes that
	 * initialization thread-safe.
	 */
	private static class Container {
		private static final Controller INSTANCE = new Controller();
	}
	
    private Controller() {}
	
	public static Controller getInstance() {
        return Container.INSTANCE;
    }
	
	RenderScript rs;
	ScriptC_script script;
	
	public static final int MODE_NONE = 0;
	public static final int MODE_SEL1 = 1;
	public static final int MODE_SEL2 = 2;
	public static final int MODE_COL = 3;
	public static final int MODE_RESULT = 4;
	
	SelectionA selectionA;
	SelectionB selectionB;
	ChangeColor changecolor;
	
	LinkedList<Page> pages = new LinkedList<Page>();
	
	MyImage img;
	
	int HEIGHT, WIDTH;
	
	public boolean endofmemory;
	
	int mode = MODE_NONE;
	
	public int getWidth() {
		return WIDTH;
	}
	
	public int getHeight() {
		return HEIGHT;
	}
	
	public void nextPage()
	{		
		memstat("nextpage 1");
		Page p = new Page(img, selectionA, selectionB, changecolor);
		pages.addLast(p);
		// The mean hue and the result are recomputed so the result holds the final colors before
		// it becomes the next base image.
		changecolor.willAppear();
		changecolor.redraw();
		
		try
		{
			// The result is read and copied into the new image before setReadMode(true) drops it
			// from the stacked page; isCol keeps the current WIDTH and HEIGHT.
			initVars(null, changecolor.getResultHSV(), true);
			memstat("before free");
			p.col.setReadMode(true, null, null);
			memstat("free Col");
			p.selB.setReadMode(true, null, null);
			memstat("free selB");
			p.selA.setReadMode(true);
			memstat("free selA");
			
			repaint();
		} catch (OutOfMemoryError e)
		{
			endofmemory = true;
			pages = null;
			System.gc();
			pages = new LinkedList<Page>();
		}
	}
	
	
	public void prevPage()
	{
		// removeLast throws on an empty stack; isFirstPage reports that case.
		Page p = pages.removeLast();
		img = p.img;
		selectionA = p.selA;
		selectionB = p.selB;
		changecolor = p.col;
		
		// The order matters: the first map is rebuilt first, because the second selection is built
		// from it, and the recoloring is built from the second map.
		selectionA.setReadMode(false);
		selectionB.setReadMode(false, selectionA.getMap(), img.getPixelsHSV());
		changecolor.setReadMode(false, selectionB.getMap(), img.getPixelsHSV());
		
		repaint();
	}

	public void press(int x, int y)
	{
		Log.e("press", "mode " +mode);
		pressed = true;
		if (mode == MODE_SEL1)
			selectionA.beginSelection(x, y);
		if (mode == MODE_SEL2)
			selectionB.beginSelection(x, y);
		if (mode == MODE_SEL1 || mode == MODE_SEL2)
			repaint();
	}

	public void release(int x, int y)
	{
		pressed = false;
		if (mode == MODE_SEL1)
			selectionA.endSelection(x, y);
		if (mode == MODE_SEL2)
			selectionB.endSelection(x, y);
		if (mode == MODE_SEL1 || mode == MODE_SEL2)
			repaint();
	}

	/**
	 * Moves count only between press and release.
	 */
	boolean pressed = false;
	
	public void moved(int x, int y)
	{
		if (pressed)
		{
			if (mode == MODE_SEL1)
				selectionA.newSelectionPoint(x, y);
			if (mode == MODE_SEL2)
				selectionB.newSelectionPoint(x, y);
			if (mode == MODE_SEL1 || mode == MODE_SEL2)
				repaint();
		}
	}
	
	public void ignoreLastOperation()
	{
		if (mode == MODE_SEL1)
			selectionA.ignoreOperation();
		if (mode == MODE_SEL2)
			selectionB.ignoreOperation();
		if (mode == MODE_SEL1 || mode == MODE_SEL2)
			repaint();
	}
	
	public void buttonUndo()
	{
		if (mode == MODE_SEL1)
		{
			selectionA.undo();
		}
		repaint();
	}
	
	public void buttonClear()
	{
		if (mode == MODE_SEL1)
		{
			selectionA.clear();
		}
		if (mode == MODE_SEL2)
		{
			selectionB.clear();
		}
		if (mode == MODE_COL)
		{
			changecolor.clear();
		}	
		
		repaint();
	}
	
	public void setHueBar(int h)
	{
		if (mode == MODE_SEL2)
			selectionB.setSelectedHue(h);
		if (mode == MODE_COL)
			changecolor.setSelectedHue(h);
		repaint();
	}

	public void setSatBar(int s)
	{
		if (mode == MODE_SEL2)
			selectionB.setSelectedSaturation(s);
		if (mode == MODE_COL)
			changecolor.setSelectedSaturation(s);
		repaint();
	}

	public void setValBar(int v)
	{
		if (mode == MODE_SEL2)
			selectionB.setSelectedValue(v);
		repaint();
	}
	
	public int getHueBar()
	{
		if (mode == MODE_SEL2)
			return selectionB.getSelectedHue();
		if (mode == MODE_COL)
			return changecolor.getSelectedHue();
		return 0;
	}

	public int getSatBar()
	{
		if (mode == MODE_SEL2)
			return selectionB.getSelectedSat();
		if (mode == MODE_COL)
			return changecolor.getSelectedSat();
		return 0;
	}

	public int getValBar()
	{
		if (mode == MODE_SEL2)
			return selectionB.getSelectedVal();
		return 0;
	}
	
	public void setMode(int mode)
	{		
		this.mode = mode;
		if (mode == MODE_SEL1)
			selectionA.redraw();
		if (mode == MODE_SEL2)
			selectionB.redraw();
		// The selection may have changed since the last visit, so the mean hue is recomputed
		// before showing the recolored view.
		if (mode == MODE_COL || mode == MODE_RESULT)
		{
			changecolor.willAppear();
			changecolor.redraw();
		}
	}
	
	public void repaint()
	{
		// The result array is both the source and the output buffer, so after repaint it holds RGB
		// values until ChangeColor.update rewrites it.
		int res[] = changecolor.getResultHSV();

		img.drawToBuffer(mode, selectionA.getMap(), selectionA.getCurrentDraw(), selectionB.getMap(), changecolor.getResultHSV(), res);
		if (shower != null)
			shower.repaint(res);
	}
	
	public void initVars(int[][] pixels, int[] colPixels, boolean isCol)
	{
		// The RenderScript context is created only once, and MyImage reads rs and script from this
		// singleton, so initVars must run before any MyImage is built.
		if (rs == null)
		{
			rs = RenderScript.create(Config.getInstance().getContext());
			script = new ScriptC_script(rs);
		}
		
		memstat("init vars 1");
		// For a base image from a recolored page the previous WIDTH and HEIGHT are kept; colPixels
		// must hold HEIGHT*WIDTH values. A new photo starts a new stack of pages.
		if (!isCol)
		{
			WIDTH = pixels[0].length;
			HEIGHT = pixels.length;
			pages.clear();
		}
		// Old references are dropped and garbage collection is requested before the new full-size
		// arrays are allocated.
		img = null;
		selectionA = null;
		selectionB = null;
		changecolor = null;
		System.gc();
		memstat("init vars 2");
		img = new MyImage(HEIGHT, WIDTH, pixels, colPixels, isCol);
		memstat("img");
		selectionA = new SelectionA(HEIGHT, WIDTH);
		memstat("selA");
		selectionB = new SelectionB(img.getPixelsHSV(), selectionA.getMap());
		memstat("selB");
		changecolor = new ChangeColor(img.getPixelsHSV(), selectionB.getMap());
		memstat("chCol");
		memstat("init vars 3");
	}
	
	public void memstat(String desc)
	{
		// desc is ignored; each call only requests garbage collection.
		System.gc();
	}
	
	private ImgShower shower;
	
	public void setImgShower(ImgShower shower)
	{
		this.shower = shower;
	}
	
	int scale = 256;
	
	public void setScale(int s)
	{
		scale = s;
	}
	
	public int getScale()
	{
		return scale;
	}
	
	int premium = 0;
	
	public void setPremium(int p)
	{
		premium = p;
	}
	
	public int getPremium()
	{
		return premium;
	}
	
	int first = 1;
	
	public void setFirst(int f)
	{
		first = f;
	}
	
	public int getFirst() {
		return first;
	}

	public void setReverse(boolean reverse)
	{
		selectionB.setReverse(reverse);
		selectionB.redraw();
		repaint();
	}

	public boolean getReverse()
	{
		return selectionB.reverse;
	}

	public boolean isFirstPage()
	{
		return pages.size() == 0;
	}
}
