package org.mellerel.photolol.code;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The colour rules of the selection and the recolouring, on packed HSV pixels */
public class RulesTest {
	static int hsv(int h, int s, int v) {
		return (h << 16) | (s << 8) | v;
	}

	@Test
	public void colourSelectionWrapsRoundTheHueCircleStaysInsideSelectionAAndCanBeUndone() {
		int[][] pixels = {{hsv(250, 200, 200), hsv(5, 200, 200), hsv(128, 200, 200), hsv(5, 200, 200)}};
		boolean[][] area = {{true, true, true, false}};
		SelectionB selection = new SelectionB(pixels, area);
		selection.beginSelection(1, 0);
		selection.endSelection(1, 0);
		assertArrayEquals(new boolean[] {true, true, false, false}, selection.getMap()[0]);
		selection.beginSelection(2, 0);
		selection.ignoreOperation();
		assertArrayEquals(new boolean[] {true, true, false, false}, selection.getMap()[0]);
	}

	@Test
	public void recolouringShiftsOnlyTheSelectionAndSaturatingTakesItsCircularMeanHue() {
		int[][] pixels = {{hsv(250, 100, 90), hsv(10, 100, 90), hsv(100, 100, 90)}};
		ChangeColor change = new ChangeColor(pixels, new boolean[][] {{true, true, false}});
		change.willAppear();
		change.setSelectedHue(20);
		assertArrayEquals(new int[] {hsv(270, 100, 90), hsv(30, 100, 90), hsv(100, 100, 90)}, change.getResultHSV());
		change.setSelectedHue(0);
		change.setSelectedSaturation(200);
		assertArrayEquals(new int[] {hsv(2, 255, 90), hsv(2, 255, 90), hsv(100, 100, 90)}, change.getResultHSV());
	}
}
