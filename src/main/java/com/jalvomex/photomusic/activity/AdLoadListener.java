package com.jalvomex.photomusic.activity;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * PreAct's interstitial: a loaded ad shows the ad image; a closed one loads the next.
 */
class AdLoadListener extends AdListener {
	private final PreAct act;

	AdLoadListener(PreAct act) {
		this.act = act;
	}

	@Override
	public void onAdLoaded() {
		act.adImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdClosed() {
		act.loadInterstitialAd();
	}
}
