// Stand-in for Google Play services' GoogleApiClient (Google+ sign-in is a plain stand-in, see the
// README): the client that the app builds, connects and disconnects.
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

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public Builder addScope(Scope scope) {
            mScopes.add(scope);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient() {
                private boolean mConnected;

                @Override
                public void connect() {
                }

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
                    return false;
                }
            };
        }
    }
}
