/*
 * Final result screen. It shows the Controller's output bitmap, stamps a text watermark on it when
 * premium is 0, and saves or shares it as a JPEG on external storage. onResume makes this fragment
 * the image target in result mode and asks for a repaint. The save and share buttons then compress
 * that same bitmap through saveImage, and both show an interstitial afterwards unless premium is
 * set.
 */
package org.mellerel.photolol;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.mellerel.photolol.code.Controller;
import org.mellerel.photolol.code.ImgShower;

public class FragmentResult extends ImageFragment implements ImgShower {
	Controller controller;
	TouchImageView imageView;
	/**
	 * Target of repaint and source for saveImage. It has to be set through setImageBitmap before
	 * the view is created.
	 */
	Bitmap bitmap;
	View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		controller=Controller.getInstance();
		view = inflater.inflate(R.layout.fragment_result, container, false);
		imageView=(TouchImageView)view.findViewById(R.id.imageView);
		imageView.setImageBitmap(bitmap);
		
        Button savebutton = (Button)view.findViewById(R.id.buttonsave);
        savebutton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				saveImage(false);
				// The save runs first, and the interstitial is shown whether or not the write
				// succeeded.
				if (Controller.getInstance().getPremium()==0)
				((MainActivity )getActivity()).displayInterstitial();
			}
        });
        Button sharebutton = (Button)view.findViewById(R.id.buttonshare);
        sharebutton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The image is written to temp.jpg first, and each share overwrites it. The intent
				// points at that same path, and is sent only when the write succeeded.
				if (saveImage(true)) {
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/jpeg");
					share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+
							Environment.getExternalStorageDirectory().toString() +"/photolol/temp.jpg"));
					startActivity(Intent.createChooser(share, "Share Image"));
				}
				if (Controller.getInstance().getPremium()==0)
						((MainActivity )getActivity()).displayInterstitial();
			}
        });
		return view;
	}
	/**
	 * When istemp is set, only temp.jpg is written. Otherwise the image gets a timestamped name,
	 * is inserted into MediaStore and scanned, and a toast is shown. Every failure is caught and
	 * printed, and false is returned.
	 */
	boolean saveImage(boolean istemp){
		try{
			if (istemp){
				// The mkdirs result is ignored, so a missing folder surfaces as an exception when
				// the stream opens and is caught below.
				String root= Environment.getExternalStorageDirectory().toString();
				(new File(root+"/photolol/")).mkdirs();
				File file = new File (root+"/photolol/" + "temp.jpg");
				FileOutputStream out = new FileOutputStream(file);
				// Quality 90 on the 0 to 100 JPEG scale.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		 	    out.flush();
		 	    out.close();
			}else{
				String root= Environment.getExternalStorageDirectory().toString();
				(new File(root+"/photolol/")).mkdirs();
				// The name changes only once per second, so two saves within the same second use
				// the same file name.
				File file = new File (root+"/photolol/" + "image"+
							DateFormat.format("MM-dd-yy kk-mm-ss", new Date().getTime())+
							".jpg");
				FileOutputStream out = new FileOutputStream(file);
				
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				out.close();
				// The file is written and closed first because insertImage reads it from its
				// absolute path. The scan broadcast that follows also indexes the file where it
				// lies.
				MediaStore.Images.Media.insertImage(
			    		   getActivity().getContentResolver(), 
			    		   file.getAbsolutePath(), 
			    		   file.getName(), 
			    		   file.getName());
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	            Uri contentUri = Uri.fromFile(file);
	            mediaScanIntent.setData(contentUri);
	            getActivity().sendBroadcast(mediaScanIntent);
	            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.imagesaved), Toast.LENGTH_SHORT).show();

			}
		}catch(Exception e){e.printStackTrace(); return false;}
		return true;
	}
	/**
	 * Draws on the bitmap field. setAlpha must follow setColor, because the 0xFFFFFF that repaint
	 * passes has a zero alpha byte and the text would otherwise be fully transparent.
	 */
	public void mark(Bitmap src, String watermark, Point location, int color, int alpha, int size, boolean underline) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAlpha(alpha);
        paint.setTextSize(size);
        paint.setAntiAlias(true);
        paint.setUnderlineText(underline);
        canvas.drawText(watermark, location.x, location.y, paint);
	}
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	@Override
	public void repaint(int[] buffer) {
		// The watermark is drawn onto freshly copied pixels, so it doesn't build up across
		// repaints. For a 1000x800 image the text starts at x 50 with its baseline at y 760, and
		// the text size is 53.
		bitmap.setPixels(buffer, 0, controller.getWidth(), 0, 0, controller.getWidth(),controller.getHeight());	
		if (Controller.getInstance().getPremium()==0)
			mark(bitmap, "Photo LoL for Android", new Point(controller.getWidth()/20,controller.getHeight()*19/20), 0xFFFFFF, 200, controller.getHeight()/15, false);
		imageView.postInvalidate();
	}
	@Override
	public void onResume(){
		super.onResume();
		((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.resulttitle));
		controller.setImgShower(this);
		controller.setMode(Controller.MODE_RESULT);
		controller.repaint();
		
	}
}
