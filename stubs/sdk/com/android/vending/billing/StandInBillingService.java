// Stand-in for the store app's billing service behind IInAppBillingService: answers as for a user who bought nothing, with billing unavailable for new purchases.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class StandInBillingService extends IInAppBillingService.Stub {

	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	private final ArrayList<String> ownedSkus = new ArrayList<String>();

	/**
	 * For tests only: the user owns sku from now on.
	 */
	public void addOwnedItem(String sku) {
		ownedSkus.add(sku);
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(ownedSkus));
		return result;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
		return result;
	}
}
