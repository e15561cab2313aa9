// Stand-in for Google Play services' Status: the outcome of a call.
package com.google.android.gms.common.api;

public final class Status implements Result {
    /**
     * Only a code is held here, with no isSuccess, message or resolution as the library's Status
     * has.
     */
    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + mStatusCode + "}";
    }
}
