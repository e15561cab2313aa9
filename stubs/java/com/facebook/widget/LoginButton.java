// Stand-in for the Facebook SDK's LoginButton: a button that opens a session for the local identity with the
// given read permissions.
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    private List<String> mReadPermissions = new ArrayList<String>();

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getText().length() == 0) {
            setText("Log in with Facebook");
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the session with no activity and without the stored read permissions,
                // which the SDK's button passes to its login request.
                com.facebook.Session.openActiveSession(null, true, null);
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        mReadPermissions = new ArrayList<String>(permissions);
    }
}
