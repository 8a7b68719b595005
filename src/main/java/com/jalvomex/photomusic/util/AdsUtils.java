package com.jalvomex.photomusic.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads a screen's ads from the ad service.
 */
public class AdsUtils {
	public AdsUtils(Activity activity) {
	}

	public void loadBanner(AdView adView) {
		adView.loadAd(new AdRequest.Builder().build());
	}

	/** An interstitial for the unit id, already asked to load. */
	public static InterstitialAd createInterstitial(Context context, String unitId) {
		InterstitialAd ad = new InterstitialAd(context);
		ad.setAdUnitId(unitId);
		ad.loadAd(new AdRequest.Builder().build());
		return ad;
	}
}
