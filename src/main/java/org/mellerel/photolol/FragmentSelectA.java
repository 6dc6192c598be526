/*
 * First selection screen. Touches on the image go through ImageTouchListener to the Controller,
 * the undo and clear buttons call the Controller directly, and the Controller returns pixel
 * buffers that repaint copies into the shown bitmap. onResume makes this fragment the image
 * target, switches to selection mode 1 and repaints. setImageBitmap must run before the view is
 * created so that the image view has a bitmap.
 */
package org.mellerel.photolol;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.mellerel.photolol.code.Controller;
import org.mellerel.photolol.code.ImgShower;

/** 
 * First selection fragment creates & manages the operability of the corresponding screen
 */
public class FragmentSelectA extends  ImageFragment implements ImgShower {
	/** Controller instance */
	Controller controller;
	/** ImageView replacement for the window of the presentation frame */
	TouchImageView imageView;
	/** Current bitmap displayed */
	Bitmap bitmap;
	/** XML view fo the fragment */
	View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState) {
		controller=Controller.getInstance();
		view = inflater.inflate(R.layout.fragment_select_a, container, false);
		Button undobutton = (Button)view.findViewById(R.id.buttonundo);
		undobutton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				controller.buttonUndo();
			}
		});
		Button clearbutton = (Button)view.findViewById(R.id.buttonclear);
		clearbutton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				controller.buttonClear();
			}
		});
		imageView=(TouchImageView)view.findViewById(R.id.imageView);
		// The listener turns touches into drawable coordinates and sends them to the Controller as
		// press, move and release calls.
		imageView.setEventInterceptor(new ImageTouchListener(imageView));
		imageView.setImageBitmap(bitmap);
		return view;
	}
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	@Override
	public void repaint(int[] buffer) {
		// Row stride and copied area both come from the controller size, so the bitmap must be at
		// least width by height.
		bitmap.setPixels(buffer, 0, controller.getWidth(), 0, 0, controller.getWidth(),controller.getHeight());	
		imageView.postInvalidate();
	}
	@Override
	public void onResume(){
		super.onResume();
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.select1title));
		controller.setImgShower(this);
		controller.setMode(Controller.MODE_SEL1);
		// Repaint runs last so the buffer reaches this fragment in mode 1.
		controller.repaint();
	}
}
