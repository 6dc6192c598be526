/*
 * Hue and saturation adjustment screen. Two seek bars send signed offsets to the Controller, which
 * hands pixel buffers back through repaint, and repaint copies them into the shown bitmap.
 * setImageBitmap has to run before the view is created for the image to appear. onResume registers
 * this fragment as the Controller's image target and asks for a repaint, so the current state is
 * drawn.
 */
package org.mellerel.photolol;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import org.mellerel.photolol.code.Controller;
import org.mellerel.photolol.code.ImgShower;

/**
 * Change color fragment creates & manages the operability of the corresponding screen
 */
public class FragmentChangeColor extends  ImageFragment implements ImgShower {
	/** Controller instance */
	Controller controller;
	/** ImageView replacement for the window of the presentation frame */
	TouchImageView imageView;
	/** Current bitmap displayed */
	Bitmap bitmap;
	/** XML view fo the fragment */
	View view;
	/** Seek bars for setting hue & saturation */
	SeekBar seekH, seekS;
	
	@Override
	public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState) {
		controller=Controller.getInstance();
		view = inflater.inflate(R.layout.fragment_changecolor, container, false);
		controller.setMode(Controller.MODE_COL);
		seekH = (SeekBar)view.findViewById(R.id.seekBarH);
		seekS = (SeekBar)view.findViewById(R.id.seekBarS);
		Button clearbutton = (Button)view.findViewById(R.id.buttonclear);
		clearbutton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				controller.buttonClear();
				// Progress 128 and 256 are the positions that stand for a zero offset, matching
				// the 0 values sent to the Controller just below.
				seekH.setProgress(128);
				seekS.setProgress(256);
				controller.setHueBar(0);
				controller.setSatBar(0);
			}
		});
		imageView=(TouchImageView)view.findViewById(R.id.imageView);
		imageView.setEventInterceptor(new ImageTouchListener(imageView));
		imageView.setImageBitmap(bitmap);		
		controller.setMode(Controller.MODE_COL);
		// The Controller keeps signed offsets, and adding 128 and 256 turns them into bar
		// positions. For example, a hue offset of -28 shows as progress 100.
		seekH.setProgress(Controller.getInstance().getHueBar()+128);		
		seekS.setProgress(Controller.getInstance().getSatBar()+256);			
		
		seekH.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only user drags are forwarded, so the setProgress calls in onCreateView and
				// onResume don't write back to the Controller.
				if(fromUser){
					// Progress 200 becomes a hue offset of 72.
					Controller.getInstance().setHueBar(progress-128);
				}
			}
		});
		seekS.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}	
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if(fromUser){
					Controller.getInstance().setSatBar(progress-256);
				}
				
			}
		});
		return view;
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	@Override
	public void repaint(int[] buffer) {
		// Copies width*height pixels with a row stride of the controller width, so both buffer and
		// bitmap must be at least that size. postInvalidate lets this run off the UI thread.
		bitmap.setPixels(buffer, 0, controller.getWidth(), 0, 0, controller.getWidth(),controller.getHeight());	
		imageView.postInvalidate();
	}

	@Override
	public void onResume(){
		super.onResume();
		((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.changecolortitle));
		controller.setImgShower(this);
		controller.setMode(Controller.MODE_COL);
		// The bars are re-read on each resume because FragmentSelectB also writes the shared hue
		// and saturation values, without the 128 and 256 shift.
		seekH.setProgress(Controller.getInstance().getHueBar()+128);		
		seekS.setProgress(Controller.getInstance().getSatBar()+256);			
		// Repaint comes after setImgShower and setMode so the buffer is produced for this screen
		// in color mode.
		controller.repaint();
	
	}
	
}
