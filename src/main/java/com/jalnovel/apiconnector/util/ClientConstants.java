/*
 * String constants shared by the API client: HTTP header names, the vendor media type, and
 * link-relation URIs. Most header-name constants do two jobs. They name the outgoing HTTP header,
 * and they are also the key under which ClientUtil stores that header's value. So a value set with
 * setValue(HEADER_X, v) is later sent as header HEADER_X. Renaming a constant changes both the
 * wire header and the storage key.
 */
package com.jalnovel.apiconnector.util;

public class ClientConstants {
	public static final String BASE_URI = "baseURI";
	/**
	 * ClientUtil sends this one value both as the Accept header and as the Content-Type header.
	 */
	public static final String MEDIA_TYPE = "application/vnd.1sdk.api+json";
	public static final String ACCEPT_HEADER_VAL = "Accept";
	public static final String CONTENT_TYPE_HEADER_VAL = "Content-Type";
	/**
	 * For HTTP 401 Unauthorized
	 */
	public static final int STATUS_UNAUTHORIZED = 401;

	public static final String AUTH_HEADER_VAL = "Authorization";

	/**
	 * ClientUtil.prepareAuthHeader writes the parameter names app, dev and user as literals rather
	 * than using these constants, so editing these does not change the Authorization header.
	 */
	public static final String AUTH_HEADER_APPKEY = "app";
	public static final String AUTH_HEADER_DEVKEY = "dev";
	public static final String AUTH_HEADER_UUIDKEY = "user";

	/**
	 * Only getHomeDoc uses this header. It gets a fresh random UUID on each request and is never
	 * kept in the storage map.
	 */
	public static final String HEADER_REQUESTIDKEY ="1sdk-request-id";

	public static final String HEADER_APPKEY ="1sdk-app-key";
	public static final String HEADER_DEVKEY ="1sdk-dev-key";
   	public static final String HEADER_UUIDKEY ="1sdk-user-id";
	public static final String HEADER_STOREIDKEY ="1sdk-store-id";

	public static final String HEADER_DEVICEIDKEY="1sdk-device-id";
	public static final String HEADER_APPINSTALLIDKEY="1sdk-app-install-id";

	public static final String HEADER_DEVICEBRANDKEY="1sdk-device-brand";
	public static final String HEADER_DEVICEMODELKEY="1sdk-device-model";
	public static final String HEADER_DEVICEOSNAMEKEY="1sdk-device-os-name";
	public static final String HEADER_DEVICEOSVERSIONKEY="1sdk-device-os-version";
	public static final String HEADER_DEVICEANDROIDIDKEY="1sdk-device-android-id";
	public static final String HEADER_DEVICEADVERTISINGIDKEY="1sdk-device-advertising-id";
	public static final String HEADER_DEVICEIMEIKEY="1sdk-device-imei";
	public static final String HEADER_DEVICEMACADDRESSKEY="1sdk-device-mac-address";


	public static final String HEADER_MOBILEOPERATORKEY="1sdk-mobile-operator";
	public static final String HEADER_MOBILECARRIERKEY="1sdk-mobile-carrier";
	public static final String HEADER_MOBILECOUNTRYCODEKEY="1sdk-mobile-country-code";
	public static final String HEADER_MOBILELOCATIONKEY="1sdk-mobile-location";

	public static final String HEADER_CUSTSEGKEY="1sdk-customer-segment";

	public static final String HEADER_INSTALLREFERRERKEY="1sdk-install-referrer";
	/**
	 * These two names lack the 1sdk- prefix. getHomeDoc logs the stored values for them and for
	 * the install referrer, but does not add them as request headers.
	 */
	public static final String HEADER_REFERRERAPPIDKEY="referrer-app-id";
	public static final String HEADER_REFERRERCAMPAIGNIDKEY="referrer-campaign-id";

	public static final String HEADER_REGID = "1sdk-gcm-registrationId";

	// rels
	public static final String ANA_HOME = "http://api.1sdk.com/rels/ana/home";
	public static final String MCA_HOME = "http://api.1sdk.com/rels/mca/home";
	public static final String SUBMIT_EVENTS = "http://api.1sdk.com/rels/ana/submit-events";
	public static final String COMPUTE_PROFILE = "http://api.1sdk.com/rels/ana/compute-profile";
	public static final String GET_PROMOTIONS = "http://api.1sdk.com/rels/mca/retrieve-promotions";
	public static final String IN_APP_ITEMS = "http://api.1sdk.com/rels/mca/retrieve-in-app-items";
	public static final String IN_APP_ITEM = "http://api.1sdk.com/rels/mca/retrieve-in-app-item";

	/**
	 * These keys are not read or written anywhere in the code shown here.
	 */
	public static final String PROFILE_SPENDINGSEGKEY = "profile-spending-segment-key";
	public static final String PROFILE_USAGESEGKEY = "profile-usage-segment-key";
}
