package com.jalvomex.photomusic.activity;

import android.view.View;

/**
 * A tap on PreAct's ad image shows the interstitial when it has an ad.
 */
class ImageAdClickListener implements View.OnClickListener {
	private final PreAct act;

	ImageAdClickListener(PreAct act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		if (act.interstitialAd.isLoaded()) {
			act.interstitialAd.show();
		}
	}
}
