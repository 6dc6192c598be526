package org.mellerel.photolol;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

/** 
 * Abstract class holds common features of all image-based fragments in -Photo LoL-, 
 * because originaly Fragment class has not corresponding method-contract
 */

public abstract class ImageFragment extends Fragment{
	/**
	 * Stores the bitmap to show. Subclasses hand it to their view in onCreateView.
	 */
	public abstract void setImageBitmap(Bitmap bitmap);
}
