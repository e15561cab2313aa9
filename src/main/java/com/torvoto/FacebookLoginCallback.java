/*
 * Handles the result of a Facebook Graph "me" request for Login. When the user and email are
 * present, it stores the Facebook flag, name, email and social-login marker in preferences, then
 * starts SignupTask with a 13-field social-signup argument array. A missing email or a request
 * error shows a generic failure dialog.
 */
package com.torvoto;

import android.content.SharedPreferences;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class FacebookLoginCallback implements Request.GraphUserCallback {
	final Login login;
	private final SharedPreferences preferences;

	FacebookLoginCallback(Login login, SharedPreferences preferences) {
		this.login = login;
		this.preferences = preferences;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		if (user != null) {
			// The email is read from the raw graph object rather than from GraphUser; it is null
			// when the response carries no email.
			String email = (String) response.getGraphObject().getProperty("email");
			if (email != null) {
				String firstName = user.getFirstName();
				String lastName = user.getLastName();
				String user_id_facebook = user.getId();
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("FaceBook", true);
				editor.putString("UserName", firstName + " " + lastName);
				editor.putString("UserEmail", email);
				editor.putString("Sociallogin", "Sociallogin");
				// The preferences are committed before the signup request starts, so they are
				// already stored whatever SignupTask later returns.
				editor.commit();
				System.out.println("facebook user id is" + user_id_facebook);
				System.out.println("User Email is" + login.email + firstName + lastName);

				// Argument order is name, email, two empty strings, device id, "Social",
				// "Facebook", Facebook id, image URL, country, OS version, device description and
				// app version.
				new SignupTask(login).execute(new String[] {(firstName + " " + lastName), email, "", "", login.deviceId, "Social",
						"Facebook", user_id_facebook, login.userImageUrl, login.country, login.osVersion,
						login.deviceDescription, login.versionName });

			} else {
                login.showInfoDialog("Tim Tim", R.string.sorry_something_wentwrong);

			}

		} else if (response.getError() != null) {
			// Both branches show the same message, so the authentication category does not change
			// what the user sees.
			if ((response.getError().getCategory() == FacebookRequestError.Category.AUTHENTICATION_RETRY)
					|| (response.getError().getCategory() == FacebookRequestError.Category.AUTHENTICATION_REOPEN_SESSION)) {
                login.showInfoDialog("Tim Tim", R.string.sorry_something_wentwrong);
			} else {
                login.showInfoDialog("Tim Tim", R.string.sorry_something_wentwrong);
			}
		}
	}
}
