package org.mellerel.photolol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Help screen with five pages; the arrow buttons step through them, and moving past the last page
 * closes the activity.
 */
public class AboutActivity extends Activity {
	int page = 0; 
	ImageButton b1;
	ImageButton b2;
	TextView tv1;
	TextView tv2; 
	TextView tv3; 
	TextView tv4; 
	ImageView iv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		b1 = (ImageButton) findViewById(R.id.ibPrev);
		b2 = (ImageButton) findViewById(R.id.ibNext);
		tv1 = (TextView) findViewById(R.id.tvTop);
		tv3 = (TextView) findViewById(R.id.tvLeft);
		tv2 = (TextView) findViewById(R.id.tvCenter);
		tv4 = (TextView) findViewById(R.id.tvRight);
		iv = (ImageView) findViewById(R.id.imageView1);
		b1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				page --;
				loadPage();
			}
		});
		b2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				page ++;
				loadPage();
			}});
		loadPage();
	}

	/**
	 * Valid pages are 0 to 4. Anything above 4 finishes the activity instead of indexing the
	 * arrays.
	 */
	void loadPage(){
		if (page > 4) finish();
		else {
			// The previous button is hidden on page 0, so page cannot drop below zero. INVISIBLE
			// keeps its space in the layout.
			b1.setVisibility(page==0?View.INVISIBLE:View.VISIBLE);
			// Each row fills tvTop, tvCenter, tvLeft, tvRight in that order. A 0 entry clears that
			// text view.
			int [][] texts = {{R.string.h1_1, 0,R.string.h1_2,0},
					{R.string.h2_1, 0,R.string.h2_2,R.string.h2_3},
					{R.string.h3_1, R.string.h3_2,R.string.h3_3,R.string.h3_4},
					{0,R.string.h4_1,0,0},
					{R.string.h5_1, 0,R.string.h5_2,R.string.h5_3}};
			int[] drawables = {R.drawable.h1,R.drawable.h2,R.drawable.h3,R.drawable.h4,R.drawable.h5};
			iv.setImageResource(drawables[page]);
			tv1.setText(texts[page][0]==0?"":getString(texts[page][0]));
			tv2.setText(texts[page][1]==0?"":getString(texts[page][1]));
			tv3.setText(texts[page][2]==0?"":getString(texts[page][2]));
			tv4.setText(texts[page][3]==0?"":getString(texts[page][3]));
		}
	}
}
