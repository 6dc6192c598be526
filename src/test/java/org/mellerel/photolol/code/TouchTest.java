package org.mellerel.photolol.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mellerel.photolol.MainActivityTest.*;

import android.graphics.Matrix;
import android.view.MotionEvent;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mellerel.photolol.MainActivity;
import org.mellerel.photolol.R;
import org.mellerel.photolol.TouchImageView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Touches sent as MotionEvents to the shown image, at points given in bitmap pixels */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchTest {
	static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	MainActivity a;
	Controller controller = Controller.getInstance();

	@Before
	public void open() throws IOException {
		a = start(stripes());
	}

	/** One event; xy holds the bitmap pixel under each finger, as x, y pairs */
	void send(int action, float... xy) {
		TouchImageView view = (TouchImageView) a.findViewById(R.id.imageView);
		int n = xy.length / 2;
		float[] p = xy.clone();
		view.getImageMatrix().mapPoints(p);
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = p[2 * i];
			coords[i].y = p[2 * i + 1];
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		idle();
	}

	/** A one-finger stroke round the square from (20, 10) to (60, 50) */
	void stroke() {
		send(MotionEvent.ACTION_DOWN, 20, 10);
		send(MotionEvent.ACTION_MOVE, 60, 10);
		send(MotionEvent.ACTION_MOVE, 60, 50);
		send(MotionEvent.ACTION_MOVE, 20, 50);
		send(MotionEvent.ACTION_UP, 20, 12);
	}

	boolean selected(int x, int y) {
		return controller.selectionA.getMap()[y][x];
	}

	@Test
	public void aStrokeSelectsWhatItSurroundsUntilUndoOrClear() {
		stroke();
		assertTrue(selected(40, 30));
		assertFalse(selected(100, 30));
		assertColour(0xff7f7f00, stripe(a, 3));
		click(a, R.id.buttonundo);
		assertTrue(selected(100, 30));
		stroke();
		click(a, R.id.buttonclear);
		assertTrue(selected(100, 30));
		assertColour(COLOURS[3], stripe(a, 3));
	}

	@Test
	public void aSecondFingerCancelsTheStrokeAndZoomsAndAStrokeThenLandsUnderTheFinger() {
		float scale = scale();
		send(MotionEvent.ACTION_DOWN, 20, 10);
		send(MotionEvent.ACTION_MOVE, 60, 10);
		send(SECOND_DOWN, 60, 10, 100, 40);
		send(MotionEvent.ACTION_MOVE, 60, 10, 140, 70);
		send(SECOND_UP, 60, 10, 100, 40);
		send(MotionEvent.ACTION_UP, 60, 10);
		assertTrue(selected(100, 30));
		assertTrue(scale() > scale * 1.5);
		stroke();
		assertTrue(selected(40, 30));
		assertFalse(selected(100, 30));
	}

	float scale() {
		float[] values = new float[9];
		((TouchImageView) a.findViewById(R.id.imageView)).getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Test
	public void aTapPicksTheColourAndTheRangeBarsAndReverseChangeTheSelection() {
		next(a, 1);
		send(MotionEvent.ACTION_DOWN, 14, 36);
		send(MotionEvent.ACTION_UP, 14, 36);
		boolean[][] map = controller.selectionB.getMap();
		assertTrue(map[36][14]);
		assertFalse(map[36][50]);
		click(a, R.id.buttonrev);
		assertFalse(map[36][14]);
		assertTrue(map[36][50]);
		drag(a, R.id.seekBarH, 0);
		assertTrue(map[36][14]);
	}
}
