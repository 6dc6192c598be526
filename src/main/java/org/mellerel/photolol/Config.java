/*
 * Holds the application context and moves a few integer settings between a private preferences
 * file and the Controller singleton. getInstance goes through a nested holder class, so the single
 * Config is built on the first call. load must run before save, because save reads the context
 * that load stores.
 */
package org.mellerel.photolol;

import android.content.Context;
import android.content.SharedPreferences;

import org.mellerel.photolol.code.Controller;

/**
 * Basic configurator for whole aplication.
 */

public class Config {
	/**
	 * Container class - special construction for quick writing sharable objects.
	 */
	private static class Container {
		/** Singleton instance */
		private static final Config INSTANCE = new Config();
	}
	/** Global application context for easy access to services and settings.*/
	Context context;
	/** Get the singleton instance */
	public static Config getInstance(){ return Container.INSTANCE;}
	/** Class has hidden constructor */
	private Config(){}
	
	/**
	 * Starts from the stored values, then takes scale, premium and first from the Controller. A
	 * call that throws leaves the stored value in place. bmin, bdist and color are written back
	 * just as they were read, and the defaults apply only when a key is absent.
	 */
	void save(){
		SharedPreferences settings = context.getSharedPreferences("bubble", Context.MODE_PRIVATE);
		int scale = settings.getInt("scale", 512);
		int min= settings.getInt("bmin", 15);
		int bdist= settings.getInt("bdist", 5);
		int col= settings.getInt("color", 0xFF7F00);
		int premium= settings.getInt("premium", 0);
		int first= settings.getInt("first", 1);
		try{scale = Controller.getInstance().getScale();}catch(Exception e){}
		try{premium = Controller.getInstance().getPremium();}catch(Exception e){}
		try{first = Controller.getInstance().getFirst();}catch(Exception e){}
		SharedPreferences.Editor edit = settings.edit();
		edit.putInt("scale", scale);
		edit.putInt("bmin", min);
		edit.putInt("bdist", bdist);
		edit.putInt("color", col);
		edit.putInt("premium", premium);
		edit.putInt("first", first);
		// commit writes synchronously and returns only after the write has finished.
		edit.commit();
	}
	
	/**
	 * Keeps the context for later save calls and pushes the stored scale, premium and first into
	 * the Controller. Absent keys give 256, 0 and 1.
	 */
	void load(Context context){
		this.context = context;
		SharedPreferences settings = context.getSharedPreferences("bubble", Context.MODE_PRIVATE);
		try{Controller.getInstance().setScale(settings.getInt("scale", 256));}catch(Exception e){}
		try{Controller.getInstance().setPremium(settings.getInt("premium", 0));}catch(Exception e){}
		try{Controller.getInstance().setFirst(settings.getInt("first", 1));}catch(Exception e){}
		
	}
	public Context getContext() {
		return context;
	}
}
