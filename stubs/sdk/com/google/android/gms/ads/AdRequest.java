// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads): the request an ad is loaded with, built by Builder.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {

	private final List<String> testDevices;

	private AdRequest(Builder builder) {
		testDevices = new ArrayList<String>(builder.testDevices);
	}

	public static class Builder {

		private final List<String> testDevices = new ArrayList<String>();

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
