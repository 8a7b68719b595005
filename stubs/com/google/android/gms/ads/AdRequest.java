// Stands in for the Google Mobile Ads SDK: an ad request, which carries nothing here.
package com.google.android.gms.ads;

public class AdRequest {
	/** The error an ad listener gets: the service has no ad to give. */
	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
