/*
 * Freehand lasso selection over a height by width map. A stroke collects clamped points from press
 * to release, and each finished stroke is filled as a polygon. The map is the union of the filled
 * strokes plus the outline of the stroke in progress, and with no strokes at all every pixel is
 * selected.
 */
package org.mellerel.photolol.code;

import java.util.ArrayList;
import java.util.LinkedList;

public class SelectionA
{
	int width, height;
	/**
	 * Finished strokes in order; undo removes the last one.
	 */
	LinkedList<ArrayList<Point>> selection;
	boolean[][] selectionMap;

	public SelectionA(int height, int width)
	{
		this.height = height;
		this.width = width;
		selection = new LinkedList<ArrayList<Point>>();
		selectionMap = new boolean[height][width];
		clear();
	}

	/**
	 * The stroke in progress, null between strokes, so newSelectionPoint and endSelection need
	 * beginSelection first.
	 */
	ArrayList<Point> current;

	public void beginSelection(int x, int y)
	{
		// Coordinates are clamped into the image, so the map and buffer indexes derived from these
		// points stay in range.
		if (x < 0)
			x = 0;
		if (x >= width)
			x = width - 1;
		if (y < 0)
			y = 0;
		if (y >= height)
			y = height - 1;

		System.out.printf("begin %d %d\n", x, y);

		current = new ArrayList<Point>();
		current.add(new Point(x, y));
	}

	public void endSelection(int x, int y)
	{
		if (x < 0)
			x = 0;
		if (x >= width)
			x = width - 1;
		if (y < 0)
			y = 0;
		if (y >= height)
			y = height - 1;

		System.out.printf("end %d %d\n", x, y);

		current.add(new Point(x, y));
		selection.add(current);
		current = null;

		updateSelection(false);
	}

	public void undo()
	{
		System.out.println(selection.size());
		if (!selection.isEmpty())
		{
			selection.removeLast();
			updateSelection(false);
		}
	}

	public void newSelectionPoint(int x, int y)
	{
		if (x < 0)
			x = 0;
		if (x >= width)
			x = width - 1;
		if (y < 0)
			y = 0;
		if (y >= height)
			y = height - 1;

		System.out.printf("point %d %d\n", x, y);

		current.add(new Point(x, y));
		updateSelection(true);
	}

	void updateSelection(boolean onlycurrent)
	{
		// With no finished stroke and no stroke in progress, the whole image is selected.
		if (selection == null || selection.size() == 0)
			if (current == null || current.size() == 0)
			{
				clear();
				return;
			}

		// While dragging, the existing map is kept and only the new stroke's segments are drawn,
		// which avoids refilling every polygon.
		if (!onlycurrent)
		{
			for (int i = 0; i < height; i++)
				for (int j = 0; j < width; j++)
					selectionMap[i][j] = false;

			for (ArrayList<Point> l : selection)
				fillPolygon(l);
		}
		if (current != null)
		{
			Point a = null;
			for (Point b : current)
			{
				if (a != null)
				{
					// draw the line (we have 2 points)
					int x1 = b.x, x2 = a.x;
					int y1 = b.y, y2 = a.y;
					int dx = Math.abs(x2 - x1), sx = x1 < x2 ? 1 : -1;
					int dy = Math.abs(y2 - y1), sy = y1 < y2 ? 1 : -1;
					int err = dx - dy, e2;

					for (;;)
					{
						selectionMap[y1][x1] = true;
						if (x1 == x2 && y1 == y2)
							break;
						e2 = 2 * err;
						if (e2 > -dy)
						{
							err -= dy;
							x1 += sx;
						}
						if (e2 < dx)
						{
							err += dx;
							y1 += sy;
						}
					}
				}
				a = b;
			}
		}
	}

	boolean pointInPolygon(ArrayList<Point> pts, int x, int y)
	{
		boolean oddNodes = false;
		Point bb = pts.get(pts.size() - 1);
		for (Point aa : pts)
		{
			if ((aa.y < y && bb.y >= y) || (bb.y < y && aa.y >= y))
				if (aa.x <= x || bb.x <= x)
					oddNodes ^= (aa.x + ( (double) (y - aa.y) / (bb.y - aa.y)) * (bb.x - aa.x) < x);
			bb = aa;
		}
		return oddNodes;
	}

	/**
	 * Scanline fill over the polygon's bounding box. For each row, each edge that crosses the row
	 * toggles every x to the right of the crossing, so an odd count marks inside. For example, for
	 * the square (0,0),(4,0),(4,4),(0,4) on row 2, x=1..4 end up true and x=0 false.
	 */
	private void fillPolygon(ArrayList<Point> pts)
	{
		int startx, endx;
		int starty = pts.get(0).y;
		int endy = starty;
		startx = pts.get(0).x;
		endx = startx;

		for (Point p : pts)
		{
			if (p.y < starty)
				starty = p.y;
			if (p.y > endy)
				endy = p.y;
			if (p.x < startx)
				startx = p.x;
			if (p.x > endx)
				endx = p.x;
		}

		boolean[] match = new boolean[endx - startx + 1];

		for (int y = starty; y <= endy; y++)
		{
			for (int i = 0; i < match.length; i++)
				match[i] = false;

			Point bb = pts.get(pts.size() - 1);
			for (Point aa : pts)
			{
				// An edge counts only when one end is strictly above the row and the other is at
				// or below it, so the two y values differ and the division is never by zero.
				if ((aa.y < y && bb.y >= y) || (bb.y < y && aa.y >= y))
					for (int x = startx; x <= endx; x++)
						match[x - startx] ^= aa.x + ( (double) (y - aa.y) / (bb.y - aa.y)) * (bb.x - aa.x) < x;
				bb = aa;
			}

			for (int x = startx; x <= endx; x++)
				if (match[x - startx])
					selectionMap[y][x] = true;
		}
	}

	/**
	 * An empty stroke list means that every pixel is selected.
	 */
	public void clear()
	{
		selection = new LinkedList<ArrayList<Point>>();
		for (int i = 0; i < height; i++)
			for (int j = 0; j < width; j++)
				selectionMap[i][j] = true;
	}

	public boolean[][] getMap()
	{
		return selectionMap;
	}

	public void ignoreOperation()
	{
		current = null;
		updateSelection(false);
	}

	/**
	 * Leaving read mode rebuilds the map from the kept strokes, and entering it drops the map.
	 */
	public void setReadMode(boolean isread)
	{
		if (!isread)
		{
			selectionMap = new boolean[height][width];
			for (int i = 0; i < height; i++)
				for (int j = 0; j < width; j++)
					selectionMap[i][j] = true;
			updateSelection(false);
		} else
			selectionMap = null;
	}

	public void redraw()
	{
		updateSelection(false);
	}

	public ArrayList<Point> getCurrentDraw()
	{
		return current;
	}
}
