/*
 * Shows a five-page help screen where each page pairs one drawable with up to four text resources.
 * The previous and next buttons step a page index, and loadPage turns that index into view
 * contents. Stepping past the last page closes the activity.
 */
package org.mellerel.photolol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutActivity extends Activity {
	/**
	 * Zero-based index into the page tables. It can't go below 0, because the previous button is
	 * made invisible on page 0, and an INVISIBLE view takes no clicks.
	 */
	int page = 0; 
	ImageButton ibPrev;
	ImageButton ibNext;
	TextView tvTop;
	TextView tvCenter; 
	TextView tvLeft; 
	TextView tvRight; 
	ImageView iv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		ibPrev = (ImageButton) findViewById(R.id.ibPrev);
		ibNext = (ImageButton) findViewById(R.id.ibNext);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvLeft = (TextView) findViewById(R.id.tvLeft);
		tvCenter = (TextView) findViewById(R.id.tvCenter);
		tvRight = (TextView) findViewById(R.id.tvRight);
		iv = (ImageView) findViewById(R.id.imageView1);
		ibPrev.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				page --;
				loadPage();
			}
		});
		ibNext.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				page ++;
				loadPage();
			}});
		loadPage();
	}

	void loadPage(){
		// An index above 4 finishes the activity rather than reading past the five rows of each
		// table.
		if (page > 4) finish();
		else {
			ibPrev.setVisibility(page==0?View.INVISIBLE:View.VISIBLE);
			// Each row holds the top, center, left and right text ids for one page, and a 0 clears
			// that slot. For page 3 only tvCenter gets text, and the other three views are set to
			// empty.
			int [][] texts = {{R.string.h1_1, 0,R.string.h1_2,0},
					{R.string.h2_1, 0,R.string.h2_2,R.string.h2_3},
					{R.string.h3_1, R.string.h3_2,R.string.h3_3,R.string.h3_4},
					{0,R.string.h4_1,0,0},
					{R.string.h5_1, 0,R.string.h5_2,R.string.h5_3}};
			int[] drawables = {R.drawable.h1,R.drawable.h2,R.drawable.h3,R.drawable.h4,R.drawable.h5};
			iv.setImageResource(drawables[page]);
			tvTop.setText(texts[page][0]==0?"":getString(texts[page][0]));
			tvCenter.setText(texts[page][1]==0?"":getString(texts[page][1]));
			tvLeft.setText(texts[page][2]==0?"":getString(texts[page][2]));
			tvRight.setText(texts[page][3]==0?"":getString(texts[page][3]));
		}
	}
}
