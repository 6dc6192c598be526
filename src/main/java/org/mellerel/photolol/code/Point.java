package org.mellerel.photolol.code;

/**
 * One point of a selection stroke, in bitmap pixels.
 */
public class Point
{
	public int x, y;

	public Point(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}
