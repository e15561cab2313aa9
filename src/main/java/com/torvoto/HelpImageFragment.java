/*
 * Inflates the help layout and wires its contact-support view to swap SupportActivity, used here
 * as a fragment, into content_frame.
 */
package com.torvoto;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The help page under the hint overlays: how the app works, in short steps, and the way to contact support.
 */
public class HelpImageFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help, container, false);
        view.findViewById(R.id.contactsupport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transaction is not added to the back stack, so Back does not return to this
                // page.
                getFragmentManager().beginTransaction().replace(R.id.content_frame, new SupportActivity()).commit();
            }
        });
        return view;
    }
}
