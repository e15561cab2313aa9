/*
 * Handles the result of a Facebook Graph request for the user's profile picture. On success it
 * reads the picture URL, sets it on the Login activity and saves it under "UserImage" in the
 * preferences passed to the constructor. On error it either logs the error through ErrorLogTask or
 * shows a dialog, and in both cases tracks a Parse failure event.
 */
package com.torvoto;

import android.content.SharedPreferences;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.parse.ParseAnalytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// ----------------------------------------------------------------------

/** Get user profile picture using facebook request. */
class ProfileRequestCallback implements Request.Callback {

    /** Call constructor of parent class. */
    ProfileRequestCallback( Login login, SharedPreferences prefs ) {

        this.login    = login;
        preferences   = prefs;

    }

    /** Extract profile url and store it in shared preferences. */
    @Override
    public void onCompleted( Response response ) {

        try {

            if ( response.getError() != null ) {

                // Log the error
                if ( response.getError().getCategory() == FacebookRequestError.Category.AUTHENTICATION_RETRY
                        || response.getError().getCategory() == FacebookRequestError.Category.AUTHENTICATION_REOPEN_SESSION ) {
                    // Authentication-retry and reopen-session errors go to ErrorLogTask with
                    // Login's versionName and macAddress instead of being shown; every other
                    // category shows the generic error dialog.
                    new ErrorLogTask( login ).execute(  response.getError().toString(), login.versionName,
                            login.macAddress );
                } else {
                    login.showErrorDialog( "Tim Tim", R.string.sorry_something_wentwrong );
                }

                // Track error data using parse
                Map<String, String> dimensions = new HashMap<String, String>();
                dimensions.put( "Action", "FbSignUp" );
                ParseAnalytics.trackEvent( "FbSignUp-Failed",dimensions );

            } else {

                // Expects the data property to be a JSON object with a url field; if the property
                // or field is missing, the exception is only printed, and neither userImageUrl nor
                // the preference changes.
                String ResponseData      = response.getGraphObject().getProperty("data").toString();
                JSONObject jObject       = new JSONObject(ResponseData);
                login.userImageUrl       = jObject.getString("url");
                SharedPreferences.Editor ed = preferences.edit();
                ed.putString("UserImage", login.userImageUrl );
                ed.commit();

            }

        } catch ( Exception e ) {
            e.printStackTrace();
        } // ends try-catch

    } // ends method onCompleted

    /** The Login class. */
    final Login login;

    /** The shared preferences. */
    private final SharedPreferences preferences;

} // ends class ProfileRequestCallback
