// Stand-in for Google Play services' Plus entry point: the API, its scope, and the people and account APIs, which
// answer for the signed-in local identity (SignInResolution).
package com.google.android.gms.plus;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.SignInResolution;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;

import org.json.JSONObject;

public final class Plus {
    public static final Api<Void> API = new Api<Void>("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final People PeopleApi = new People() {
        @Override
        public Person getCurrentPerson(GoogleApiClient client) {
            final JSONObject me = SignInResolution.signedIn();
            // Built from the local signed-in JSON record, where missing keys read as empty
            // strings; the library returns the user's Google+ profile.
            return me == null || !client.isConnected() ? null : new Person() {
                @Override
                public String getId() {
                    return me.optString("id");
                }

                @Override
                public String getDisplayName() {
                    return me.optString("display_name");
                }

                @Override
                public Image getImage() {
                    return new Image() {
                        @Override
                        public String getUrl() {
                            return me.optString("image");
                        }
                    };
                }
            };
        }

        @Override
        public PendingResult<LoadPeopleResult> loadVisible(final GoogleApiClient client, String pageToken) {
            return new PendingResult<LoadPeopleResult>() {
                @Override
                public void setResultCallback(final ResultCallback<? super LoadPeopleResult> callback) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            final Status status = new Status(client.isConnected() ? CommonStatusCodes.SUCCESS
                                    : CommonStatusCodes.SIGN_IN_REQUIRED);
                            callback.onResult(new LoadPeopleResult() {
                                @Override
                                public PersonBuffer getPersonBuffer() {
                                    return new PersonBuffer(new ArrayList<Person>());
                                }

                                @Override
                                public Status getStatus() {
                                    return status;
                                }
                            });
                        }
                    });
                }
            };
        }
    };

    public static final Account AccountApi = new Account() {
        @Override
        public String getAccountName(GoogleApiClient client) {
            // The client is never consulted here; the library asks the connected client for the
            // account.
            JSONObject me = SignInResolution.signedIn();
            return me == null ? null : me.optString("account");
        }
    };

    private Plus() {
    }
}
