/*
 * Receives each rendered frame as pixel ints from Controller.repaint.
 */
package org.mellerel.photolol.code;

public interface ImgShower
{
	public void repaint(int[] pixels);
}
