// Stand-in for the Facebook SDK's Request: a Graph API request for the signed-in session.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

public class Request {
    private final Session mSession;
    private final String mGraphPath;
    private final Bundle mParameters;
    private final Callback mCallback;

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        mSession = session;
        mGraphPath = graphPath;
        mParameters = parameters;
        mCallback = callback;
    }

    public void executeAsync() {
    }

    public static void executeMeRequestAsync(Session session, GraphUserCallback callback) {
    }
}
