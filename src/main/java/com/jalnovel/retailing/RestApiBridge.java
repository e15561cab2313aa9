package com.jalnovel.retailing;

import com.jalnovel.apiconnector.ANAClientAPI;
import com.jalnovel.apiconnector.HomeClientAPI;
import com.jalnovel.apiconnector.MSGClientAPI;
import com.jalnovel.utils.LogUtils;

import org.json.JSONException;

/**
 * Singleton that holds the setup values and initializes the client APIs lazily, on the first send
 * that finds all five values present.
 */
public class RestApiBridge {

	/**
	 * Shared by every caller. It is read only when initialization runs, so a change takes effect
	 * on the next send after setBaseURL.
	 */
	public static String HOMEDOC_API = "http://api-server.example/dp";
	private static RestApiBridge mInstance;

	private String mDeviceId;
	private String mInstallId;
	private String mDevKey;
	private String mAppId;
	private String mUuid;

	/**
	 * setBaseURL clears this so the next send initializes again against the new URL.
	 */
	private boolean mWasInitialized = false;

	static {
		mInstance = new RestApiBridge();
	}

	/**
	 * Get the singleton for the RestApiBridge
	 * 
	 * @return RestApiBridge singleton
	 */
	public static RestApiBridge getInstance() {
		return mInstance;
	}

	/**
	 * Private constructor to make sure this is a singleton
	 */
	private RestApiBridge() {
	}

	/**
	 * Private helper function to (auto) initialize RestApis once all setup parameters are present
	 * 
	 * @throws JSONException
	 */
	private void initRestApi() throws JSONException {
		if (mWasInitialized) {
			LogUtils.d("RestApiBridge.initRestApi()", "Already initialized");
			return;
		} else if (mDeviceId == null || mInstallId == null || mDevKey == null || mAppId == null || mUuid == null) {
			LogUtils.w("RestApiBridge.initRestApi()", "Cannot initialize! Parameter missing!");
			return;
		}
		LogUtils.d("RestApiBridge.initRestApi()", "Need to initialize...");
		// The base URL is set first so the current value is in place when initialize runs.
		HomeClientAPI.setBaseURL(HOMEDOC_API);
		String ret = HomeClientAPI.initialize(mDeviceId, mInstallId, mDevKey, mAppId, mUuid);
		// This is set only after initialize returns. If it throws, the flag stays false and the
		// next send tries again.
		mWasInitialized = true;
		LogUtils.d("RestApiBridge.initRestApi()", ret);
	}

	/**
	 * Send a registration ID, initializing the RestApis first if needed.
	 * 
	 * @param regId
	 *            - registration ID
	 * @throws JSONException
	 */
	public void sendRegId(String regId) throws JSONException {
		initRestApi();
		MSGClientAPI.sendRegId(regId);
	}

	/**
	 * Set the base URL to use for the RESTful APIs. The next call initializes the RestApis again.
	 * 
	 * @param baseUrl
	 *            - base URL
	 */
	public void setBaseURL(String baseUrl) {
		HOMEDOC_API = baseUrl;
		mWasInitialized = false;
	}

	/**
	 * Do basic setup for the RestApiBridge; all parameters are needed before the RestApis can be initialized
	 * 
	 * @param deviceId
	 *            - device ID
	 * @param installId
	 *            - install ID
	 * @param devKey
	 *            - developer key
	 * @param appId
	 *            - app ID
	 * @param uuid
	 *            - universal unique ID
	 */
	public void setup(String deviceId, String installId, String devKey, String appId, String uuid) {
		// This does not clear mWasInitialized, so after a successful initialization new values are
		// not used until setBaseURL is called.
		mDeviceId = deviceId;
		mInstallId = installId;
		mDevKey = devKey;
		mAppId = appId;
		mUuid = uuid;
	}

	/**
	 * Submit an event, initializing the RestApis first if needed.
	 * 
	 * @param eventName
	 *            - eventName to send
	 * @throws JSONException
	 */
	public void submitEvent(String eventName) throws JSONException {
		initRestApi();
		ANAClientAPI.submitEvent(eventName);
	}
}
