/*
 * Turns touches on a TouchImageView into Controller calls in image coordinates. A one-finger
 * press, its moves and its release make up one operation. A gesture that gains a second finger is
 * dropped when it is released.
 */
package org.mellerel.photolol;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import org.mellerel.photolol.code.Controller;

public class ImageTouchListener implements View.OnTouchListener {
	Controller controller = Controller.getInstance();
	TouchImageView imageview;
	/** True while the current gesture has stayed a single-finger one */
	boolean one;
	public ImageTouchListener(TouchImageView iv){
		imageview = iv;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		PointF p=imageview.getDrawablePointFromTouchPoint(event.getX(),event.getY());
		// getAction is compared raw, so second-finger down and up events match none of these
		// branches.
		if (event.getAction()==MotionEvent.ACTION_DOWN){
			if(event.getPointerCount ()==1){
				controller.press((int)p.x, (int)p.y);
				one=true;
			}
		}
		if (event.getAction()==MotionEvent.ACTION_UP){
			if(event.getPointerCount ()==1 ){
				// After a two-finger gesture, the Controller is asked to drop the operation that
				// press started.
				if(one){
					controller.release((int)p.x, (int)p.y);
				}
				else
					controller.ignoreLastOperation();  
			}
		}

		if (event.getAction()==MotionEvent.ACTION_MOVE){
			if(event.getPointerCount ()==1){					
				controller.moved((int)p.x, (int)p.y);
			}
			if (one&&event.getPointerCount ()==2){
				one=false;
			}

		}

		// Consuming every event keeps the following move and up events coming to this listener.
		return true;
	}

}
