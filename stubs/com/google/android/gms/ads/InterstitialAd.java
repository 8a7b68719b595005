// Stands in for the Google Mobile Ads SDK: a full-screen ad that never has an ad to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	/** The unit id names the ad on the service; with no service it is not kept. */
	public void setAdUnitId(String adUnitId) {
	}

	/** Answers "no ad" to the listener set so far. */
	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return false;
	}

	/** Shows the loaded ad; there never is one. */
	public void show() {
	}
}
