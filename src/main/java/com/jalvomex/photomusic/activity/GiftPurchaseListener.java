package com.jalvomex.photomusic.activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * PreAct's gift ad: once closed, the next one is loaded.
 */
class GiftPurchaseListener extends AdListener {
	private final PreAct act;

	GiftPurchaseListener(PreAct act) {
		this.act = act;
	}

	@Override
	public void onAdClosed() {
		act.giftAd.loadAd(new AdRequest.Builder().build());
	}
}
