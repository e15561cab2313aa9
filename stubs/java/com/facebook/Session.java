// Stand-in for the Facebook SDK's Session (sign-in is a plain stand-in, see the README): the session
// that is active, and its state.
package com.facebook;

public class Session {
    private static Session sActive;
    private SessionState mState = SessionState.CREATED;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static Session getActiveSession() {
        return sActive;
    }

    public SessionState getState() {
        return mState;
    }
}
