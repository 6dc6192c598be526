package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for a full-screen ad of an ad service, which can't be had here: it shows nothing and
 * logs each ad that it would show.
 */
public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void show() {
		Log.i("InterstitialAd", "interstitial ad shown");
	}
}
