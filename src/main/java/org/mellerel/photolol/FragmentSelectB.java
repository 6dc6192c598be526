package org.mellerel.photolol;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;

import org.mellerel.photolol.code.Controller;
import org.mellerel.photolol.code.ImgShower;

/**
 * Second selection fragment creates & manages the operability of the corresponding screen
 */
public class FragmentSelectB extends ImageFragment implements ImgShower {
	/** Controller instance */
	Controller controller;
	/** ImageView replacement for the window of the presentation frame */
	TouchImageView imageView;
	/** Current bitmap displayed */
	Bitmap bitmap;
	/** XML view fo the fragment */
	View view;
	/** Current state of the inclusion/exclusion */
	boolean reverse = false;
	/** Seek bars for setting pixel selection ranging parametries: hue, sat, value*/
	SeekBar seekH, seekS, seekV;
	
	/**
	 * Mode 2 is set here and again in onResume.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState) {
		controller=Controller.getInstance();
		view = inflater.inflate(R.layout.fragment_select_b, container, false);
		controller.setMode(Controller.MODE_SEL2);
		Button clearbutton = (Button)view.findViewById(R.id.buttonclear);
		clearbutton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				controller.buttonClear();
			}
		});
		
		ImageButton revbutton = (ImageButton)view.findViewById(R.id.buttonrev);
		revbutton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The flag is re-read from the controller on every resume.
				reverse = !reverse;
				controller.setReverse(reverse);
			}
		});
		imageView=(TouchImageView)view.findViewById(R.id.imageView);
		imageView.setEventInterceptor(new ImageTouchListener(imageView));
		imageView.setImageBitmap(bitmap);	
		seekH = (SeekBar)view.findViewById(R.id.seekBarH);
		seekS = (SeekBar)view.findViewById(R.id.seekBarS);
		seekV = (SeekBar)view.findViewById(R.id.seekBarV);
		
		seekH.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			// Progress is passed on unshifted, unlike the change-colour screen, which subtracts an
			// offset.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Programmatic setProgress in onResume reports fromUser false, so it does not
				// write back.
				if(fromUser){
					Controller.getInstance().setHueBar(progress);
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
					Controller.getInstance().setSatBar(progress);
				}
				
			}
		});
		seekV.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if(fromUser){
					Controller.getInstance().setValBar(progress);
				}
				
			}
		});
		return view;
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	/**
	 * The buffer holds at least width*height pixels. The bitmap must match the controller's size.
	 */
	@Override
	public void repaint(int[] buffer) {
		bitmap.setPixels(buffer, 0, controller.getWidth(), 0, 0, controller.getWidth(),controller.getHeight());	
		imageView.postInvalidate();
	}

	/**
	 * The image target and mode 2 are registered before repaint. The three bars and the reverse
	 * flag are re-read from the controller on every resume.
	 */
	@Override
	public void onResume(){
		super.onResume();
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.select2title));
		controller.setImgShower(this);
		controller.setMode(Controller.MODE_SEL2);
		seekH.setProgress(Controller.getInstance().getHueBar());		
		seekS.setProgress(Controller.getInstance().getSatBar());		
		seekV.setProgress(Controller.getInstance().getValBar());		
		reverse = controller.getReverse();
		controller.repaint();
		
	}
}
