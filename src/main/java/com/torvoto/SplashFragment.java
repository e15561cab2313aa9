/*
 * Inflates the splash_fragment layout and attaches SplashTouchListener to its root view.
 * handleTouch hides the soft keyboard and moves focus to the touched view.
 */
package com.torvoto;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * The signed-out panel of Login: e-mail log-in and the Facebook and Google+ buttons. A touch
 * outside the fields hides the keyboard.
 */
public class SplashFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.splash_fragment, container, false);
        view.setOnTouchListener(new SplashTouchListener(this));
        return view;
    }

    void handleTouch(View view) {
        // getActivity must not be null here, so handleTouch only works while the fragment is
        // attached.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.requestFocus();
    }
}
