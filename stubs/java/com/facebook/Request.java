// Stand-in for the Facebook SDK's Request: the Graph API requests that the app makes for the signed-in session,
// answered from the local identity on the main thread, as the SDK delivers them. An identity whose
// "picture_error" names an error category gets that error for its picture.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONObject;

public class Request {
    private final Session mSession;
    private final String mGraphPath;
    private final Callback mCallback;

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    /**
     * The parameters and the HTTP method are ignored here; the SDK sends both with its Graph
     * request.
     */
    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        mSession = session;
        mGraphPath = graphPath;
        mCallback = callback;
    }

    public void executeAsync() {
        final JSONObject user = mSession.user();
        post(new Runnable() {
            @Override
            public void run() {
                // Only "/me/picture" gets an answer here: any other path, or a session with no
                // user, gets a BAD_REQUEST error, whereas the SDK sends every path to the Graph
                // API.
                if (!mGraphPath.equals("/me/picture") || user == null) {
                    mCallback.onCompleted(new Response(null, new FacebookRequestError(
                            FacebookRequestError.Category.BAD_REQUEST, "Unsupported request " + mGraphPath)));
                } else if (user.has("picture_error")) {
                    mCallback.onCompleted(new Response(null, new FacebookRequestError(
                            FacebookRequestError.Category.valueOf(user.optString("picture_error")), "Error validating access token")));
                } else {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("url", user.optString("picture")).put("is_silhouette", false);
                    } catch (org.json.JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    mCallback.onCompleted(new Response(graph(new JSONObject(), "data", data), null));
                }
            }
        });
    }

    /**
     * Nothing goes over the network here; the SDK sends a "/me" Graph request, and this answers
     * from the identity and returns nothing.
     */
    public static void executeMeRequestAsync(Session session, final GraphUserCallback callback) {
        final JSONObject user = session.user();
        post(new Runnable() {
            @Override
            public void run() {
                GraphUser me = user == null ? null : new GraphUser() {
                    @Override
                    public Object getProperty(String name) {
                        return user.opt(name);
                    }

                    @Override
                    public String getId() {
                        return user.optString("id");
                    }

                    @Override
                    public String getFirstName() {
                        return user.optString("first_name");
                    }

                    @Override
                    public String getLastName() {
                        return user.optString("last_name");
                    }
                };
                callback.onCompleted(me, new Response(me, me == null ? new FacebookRequestError(
                        FacebookRequestError.Category.AUTHENTICATION_REOPEN_SESSION, "No user") : null));
            }
        });
    }

    private static GraphObject graph(final JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return new GraphObject() {
            @Override
            public Object getProperty(String name) {
                return object.opt(name);
            }
        };
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
