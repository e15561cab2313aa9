// Stand-in for Google Play services' GoogleApiClient (Google+ sign-in is a plain stand-in, see the
// README): connecting succeeds once the local identity's account was chosen (SignInResolution); before that it
// fails with that screen as its resolution, or, when the identity names a "connection_error" code, with that
// error and no resolution. The outcome reaches the callbacks on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public abstract class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public abstract void connect();

    public abstract void disconnect();

    public abstract boolean isConnected();

    public abstract boolean isConnecting();

    public static final class Builder {
        final Context mContext;
        final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
        final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<OnConnectionFailedListener>();
        final List<Scope> mScopes = new ArrayList<Scope>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mFailedListeners.add(listener);
            return this;
        }

        /**
         * Ignores the API and its options; the library connects only the APIs it is given.
         */
        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        /**
         * The scopes are kept but play no part in connecting here, where the library asks the user
         * to grant them.
         */
        public Builder addScope(Scope scope) {
            mScopes.add(scope);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient() {
                private boolean mConnected;
                private boolean mConnecting;

                @Override
                public void connect() {
                    mConnecting = true;
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mConnecting = false;
                            org.json.JSONObject identity = com.facebook.Identity.of("google");
                            if (com.google.android.gms.common.SignInResolution.signedIn() != null) {
                                mConnected = true;
                                for (ConnectionCallbacks callbacks : mCallbacks) {
                                    callbacks.onConnected(null);
                                }
                                return;
                            }
                            ConnectionResult result = identity == null || identity.has("connection_error")
                                    ? new ConnectionResult(identity == null ? 8 : identity.optInt("connection_error"), null)
                                    : new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, android.app.PendingIntent.getActivity(
                                            mContext, 0, new android.content.Intent(mContext,
                                                    com.google.android.gms.common.SignInResolution.class),
                                            android.app.PendingIntent.FLAG_IMMUTABLE));
                            for (OnConnectionFailedListener listener : mFailedListeners) {
                                listener.onConnectionFailed(result);
                            }
                        }
                    });
                }

                // Clears the flag without notifying anyone; no callback here ever gets
                // onConnectionSuspended, which the library calls when a connection is lost.
                @Override
                public void disconnect() {
                    mConnected = false;
                }

                @Override
                public boolean isConnected() {
                    return mConnected;
                }

                @Override
                public boolean isConnecting() {
                    return mConnecting;
                }
            };
        }
    }
}
