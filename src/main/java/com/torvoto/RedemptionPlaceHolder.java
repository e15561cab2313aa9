package com.torvoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The redeem entry of the offer detail screen: opens the redeem screen in its place.
 */
public class RedemptionPlaceHolder extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, RedeemActivity.class));
        finish();
    }
}
