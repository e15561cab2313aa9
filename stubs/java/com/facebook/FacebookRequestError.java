// Stand-in for the Facebook SDK's FacebookRequestError: what went wrong with a Graph request.
package com.facebook;

public class FacebookRequestError {
    public enum Category {
        AUTHENTICATION_RETRY, AUTHENTICATION_REOPEN_SESSION, PERMISSION, SERVER, THROTTLING, OTHER, BAD_REQUEST,
        CLIENT
    }

    private final Category mCategory;
    private final String mMessage;

    public FacebookRequestError(Category category, String message) {
        mCategory = category;
        mMessage = message;
    }

    public Category getCategory() {
        return mCategory;
    }

    @Override
    public String toString() {
        // The SDK's text gives HTTP status, error code, type and message, not category.
        return "{FacebookRequestError: category: " + mCategory + ", errorMessage: " + mMessage + "}";
    }
}
