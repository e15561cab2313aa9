/*
 * Runs on the IntentService worker thread and receives the intents that RetailingApi.submitEvent
 * starts, handling them one at a time. It dispatches on the integer TARGET_KEY extra: only
 * TARGET_SEND_EVENT is acted on, and its JSON string extra is passed to RestApiBridge. Any failure
 * during sending is logged and swallowed, so that event is dropped without retry.
 */
package com.jalnovel;

import android.app.IntentService;
import android.content.Intent;

import com.jalnovel.retailing.RestApiBridge;
import com.jalnovel.utils.LogUtils;

public class RetailingService extends IntentService {

    // ------------------------------------------------------------------------
    // Constants - Public
    // ------------------------------------------------------------------------

    public static final String TARGET_KEY = "intent_key";
    public static final String TARGET_REQUEST_ID = "target_request_id";
    public static final String TARGET_SEND_EVENT_JSON_EXTRA = "target_json_extra";

    /**
     * Must match the value RetailingApi puts under TARGET_KEY; a missing key reads as 0 and falls
     * to the warning branch.
     */
    public static final int TARGET_SEND_EVENT = 6;


    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------

    public RetailingService() {
        // The no-argument constructor is what Android uses to create the service; the name labels
        // the worker thread.
        super("RetailingService!");
    }

    public RetailingService(String name) {
        super(name);
        LogUtils.d("RetailingService()","WorkerThread-Name: " + name);
    }


    // ------------------------------------------------------------------------
    // Methods - Protected
    // ------------------------------------------------------------------------

    @Override
    protected void onHandleIntent(Intent workIntent) {
        int target = workIntent.getIntExtra(TARGET_KEY, 0);
        // -1 when the intent carries no request id.
        long requested = workIntent.getLongExtra(TARGET_REQUEST_ID, -1);

        switch(target) {
            case TARGET_SEND_EVENT:
                LogUtils.d("RetailingService.onHandleIntent", "Sending Event");
                // Get the JSON Array Event
                String json = workIntent.getStringExtra(TARGET_SEND_EVENT_JSON_EXTRA);
                // json is null if the extra is missing and is passed on unchanged.
                submitEvent(json, requested);
                break;

            default:
                LogUtils.w("RetailingService.onHandleIntent", "Warning: ran into default!");
                break;
        }

    }


    // ------------------------------------------------------------------------
    // Methods - Key Services
    // ------------------------------------------------------------------------

    public void submitEvent(String jsonEvent, long requested) {
        try {
            // Any exception, including the checked ones the API classes rethrow unwrapped, is
            // caught and logged so the worker keeps running.
            RestApiBridge.getInstance().submitEvent(jsonEvent);
        } catch(Exception e) {
            LogUtils.e("RetailingService.submitEvent", "Could not submit event.", e);
        }
    }

}
