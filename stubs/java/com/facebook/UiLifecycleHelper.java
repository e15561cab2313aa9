// Stand-in for the Facebook SDK's UiLifecycleHelper: ties the session's callback to the screen while it lives.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
    private final Session.StatusCallback mCallback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        mCallback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        Session.addCallback(mCallback);
    }

    public void onResume() {
        Session.addCallback(mCallback);
    }

    public void onPause() {
    }

    public void onDestroy() {
        Session.removeCallback(mCallback);
    }

    /**
     * Empty here, while the SDK hands the login result on to the active session.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
