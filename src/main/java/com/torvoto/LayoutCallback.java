/*
 * Callback with a single method, onLayoutChanged, that takes no arguments.
 */
package com.torvoto;

public interface LayoutCallback {
    public void onLayoutChanged();
}
