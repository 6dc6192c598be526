/*
 * Snapshot of one editing step: the image, both selections and the recoloring, stacked by
 * Controller so prevPage can restore them.
 */
package org.mellerel.photolol.code;

public class Page
{
	MyImage img;
	SelectionA selA;
	SelectionB selB;
	ChangeColor col;

	public Page(MyImage img, SelectionA selectionA, SelectionB selectionB, ChangeColor changecolor)
	{
		this.img = img;
		this.selA = selectionA;
		this.selB = selectionB;
		this.col = changecolor;
	}
}
