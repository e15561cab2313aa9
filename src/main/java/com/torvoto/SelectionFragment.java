/*
 * Fragment whose view is inflated from the selection_fragment layout without being attached to the
 * container; it adds no behaviour of its own.
 */
package com.torvoto;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The signed-in panel of Login: the frame that holds the page chosen in the drawer.
 */
public class SelectionFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.selection_fragment, container, false);
    }
}
