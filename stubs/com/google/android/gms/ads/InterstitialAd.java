/*
 * Stand-in for the Google Mobile Ads SDK's interstitial: it logs each request, never loads, so
 * isLoaded() is always false and nothing is ever shown. No network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "interstitial " + adUnitId + " requested (stand-in: nothing loads)");
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
