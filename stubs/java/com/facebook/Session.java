// Stand-in for the Facebook SDK's Session (sign-in is a plain stand-in, see the README): the session of the local
// identity. Opening it signs that identity in and tells every callback that a screen's UiLifecycleHelper holds.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Session {
    private static Session sActive;
    private static final List<StatusCallback> sCallbacks = new ArrayList<StatusCallback>();
    private SessionState mState = SessionState.CREATED;
    private final JSONObject mUser;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private Session(JSONObject user) {
        mUser = user;
    }

    /** Closes the active session and forgets the screens' callbacks, as on a new phone. */
    public static void closeActiveSession() {
        sActive = null;
        sCallbacks.clear();
    }

    public static Session getActiveSession() {
        return sActive;
    }

    public SessionState getState() {
        return mState;
    }

    JSONObject user() {
        return mUser;
    }

    static void addCallback(StatusCallback callback) {
        if (!sCallbacks.contains(callback)) {
            sCallbacks.add(callback);
        }
    }

    static void removeCallback(StatusCallback callback) {
        sCallbacks.remove(callback);
    }

    /** Opens a session for the local identity; the screens' callbacks (and the given one) hear the outcome. */
    public static Session openActiveSession(android.app.Activity activity, boolean allowLoginUi, StatusCallback callback) {
        if (callback != null) {
            addCallback(callback);
        }
        JSONObject user = Identity.of("facebook");
        final Session session = new Session(user);
        session.mState = user == null ? SessionState.CLOSED_LOGIN_FAILED : SessionState.OPENED;
        sActive = session;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (StatusCallback callback : new ArrayList<StatusCallback>(sCallbacks)) {
                    callback.call(session, session.mState, null);
                }
            }
        });
        return session;
    }
}
