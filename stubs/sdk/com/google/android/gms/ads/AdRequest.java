// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads): the request an ad is loaded with, built by Builder.
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		/**
		 * The stand-in serves every device alike, so test devices change nothing.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
