// Stand-in for the image editor SDK's IAviaryClientCredentials (com.adobe.creativesdk.aviary): the credentials the application hands the SDK.
package com.adobe.creativesdk.aviary;

public interface IAviaryClientCredentials {

	String getBillingKey();

	String getClientID();

	String getClientSecret();
}
