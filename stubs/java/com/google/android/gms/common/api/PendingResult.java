// Stand-in for Google Play services' PendingResult: a result delivered later to its callback.
package com.google.android.gms.common.api;

/**
 * The library's PendingResult also offers await and cancel.
 */
public interface PendingResult<R extends Result> {
    void setResultCallback(ResultCallback<? super R> callback);
}
