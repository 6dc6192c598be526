package org.mellerel.photolol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
	@Test
	public void theArrowsStepThroughFivePagesAndPastTheLastTheScreenCloses() {
		AboutActivity a = Robolectric.setupActivity(AboutActivity.class);
		int[] tops = {R.string.h1_1, R.string.h2_1, R.string.h3_1, 0, R.string.h5_1};
		int[] pictures = {R.drawable.h1, R.drawable.h2, R.drawable.h3, R.drawable.h4, R.drawable.h5};
		for (int page = 0; page < 5; page++) {
			assertEquals(page == 0 ? View.INVISIBLE : View.VISIBLE, a.findViewById(R.id.ibPrev).getVisibility());
			assertEquals(tops[page] == 0 ? "" : a.getString(tops[page]), ((TextView) a.findViewById(R.id.tvTop)).getText().toString());
			assertEquals(pictures[page], shadowOf(((ImageView) a.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
			a.findViewById(R.id.ibNext).performClick();
		}
		assertTrue(a.isFinishing());
	}
}
