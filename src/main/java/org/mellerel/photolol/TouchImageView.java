package org.mellerel.photolol;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Image view of the editing screens. Every touch goes to the event interceptor; two fingers also
 * zoom and pan the image.
 */
public class TouchImageView extends ImageView {
	/** Receives every touch event */
	View.OnTouchListener interceptor;
	/** Distance and midpoint of the first two fingers at the last event; distance 0 with one finger */
	float lastDist, lastX, lastY;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEventInterceptor(View.OnTouchListener interceptor) {
		this.interceptor = interceptor;
	}

	/**
	 * The bitmap pixel under a point of this view, for the image as it is shown now.
	 */
	public PointF getDrawablePointFromTouchPoint(float x, float y) {
		Matrix inverse = new Matrix();
		getImageMatrix().invert(inverse);
		float[] p = {x - getPaddingLeft(), y - getPaddingTop()};
		inverse.mapPoints(p);
		return new PointF(p[0], p[1]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (interceptor != null)
			interceptor.onTouch(this, event);
		if (event.getPointerCount() < 2) {
			lastDist = 0;
			return true;
		}
		float dist = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
		float x = (event.getX(0) + event.getX(1)) / 2, y = (event.getY(0) + event.getY(1)) / 2;
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && lastDist > 0 && dist > 0) {
			// The shown matrix (fit to the view at first) is scaled round the fingers' last
			// midpoint and moved with it.
			Matrix m = new Matrix(getImageMatrix());
			m.postScale(dist / lastDist, dist / lastDist, lastX, lastY);
			m.postTranslate(x - lastX, y - lastY);
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(m);
		}
		lastDist = dist;
		lastX = x;
		lastY = y;
		return true;
	}
}
