/*
 * Handles a tap on one pending-offer row. onClick derives a package name from the offer's stored
 * app URL. If that package is installed, it starts a RedeemDownloadTask to claim the points and
 * launches the app. Otherwise startOfferDetail checks the offer's download status, retention type
 * and network state, and either opens the detail screen for this position or explains in a dialog
 * why it cannot. showDialog stores each dialog in the dialog field, which
 * PendingDialogDismissListener reads to close it.
 */
package com.torvoto;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

class PendingOfferClickListener implements View.OnClickListener {
    final PendingOffersAdapter adapter;
    private final AppDetail offerDetail;
    /**
     * Row index, passed to the detail screen as the position extra.
     */
    private final int position;
    private final OfferRecord offer;
    Dialog dialog;
    private TextView dialogMessage;
    private TextView dialogTitle;

    private Button dialogButton;
    PendingOfferClickListener(PendingOffersAdapter pendingOffersAdapter, OfferRecord offerRecord, AppDetail appDetail, int pos) {
        adapter = pendingOffersAdapter;
        offer = offerRecord;
        offerDetail = appDetail;
        position = pos;
    }

    private void startOfferDetail() {
        // Only offers of type App, in any letter case, go through the install and earned-status
        // checks. Every other type goes straight to the network check.
        if (offerDetail.getOfferType().equalsIgnoreCase("App")) {
            // Takes the value of the first query parameter: "x?id=pkg&hl=en" yields "pkg". A URL
            // with no '=' before the first '&' throws ArrayIndexOutOfBoundsException.
            String packageName = offerDetail.getAppUrl().split("&")[0].split("=")[1];
            boolean isInstalled;
            // Retention type "1" forces isInstalled to false and also skips the already-earned
            // check below. Such offers reach the detail screen unless their status is "2".
            if(!offerDetail.getRetentionType().equals("1"))
            {
                isInstalled=adapter.isPackageInstalled(packageName);
            }
            else
            {
                isInstalled=false;
            }
            // Download status "1" shows the already-earned message. Status "2" shows the offer's
            // own label text instead.
            if (offerDetail.getDownloadStatus().equals("1") && !offerDetail.getRetentionType().equals("1")) {
                showDialog("PointsApp", "You have already earned Points using this app.");
            } else if (offerDetail.getDownloadStatus().equals("2")) {
                showDialog("PointsApp", offerDetail.getLabel());
            } else if (isInstalled) {
                showDialog("PointsApp", "You have already installed this app.");
            } else {
                NetworkChecker checker = new NetworkChecker();
                if (checker.isOnline(adapter.context)) {
                    // Opens AppDetailFragment with the row position and arrSource "pending". The
                    // network check runs first, so an offline tap only shows a dialog.
                    Intent intent = new Intent(adapter.context, AppDetailFragment.class);
                    intent.putExtra("position", position);
                    intent.putExtra("arrSource", "pending");
                    adapter.context.startActivity(intent);
                } else {
                    showDialog("PointsApp", "No network connection available! Please check your connection settings and try again.");
                }

            }
        } else {//for all other offers
            NetworkChecker checker = new NetworkChecker();
            if (checker.isOnline(adapter.context)) {
                Intent intent = new Intent(adapter.context, AppDetailFragment.class);
                intent.putExtra("position", position);
                intent.putExtra("arrSource", "pending");
                adapter.context.startActivity(intent);
            } else {
                showDialog("PointsApp", "No network connection available! Please check your connection settings and try again.");
            }
        }

    }

    /**
     * Acts only when the package manager returns a launch intent for the package. It then starts
     * RedeemDownloadTask with the user ID held in adapter.label, the credits, the app ID and a
     * fixed country name, and opens the app. With no launch intent, nothing happens.
     */
    protected void launchInstalledApp(String packageName, Context context, String credits, String app_id, String app_url) {
        SharedPreferences.Editor editor = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit();
        Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = mActivityManager.getRunningAppProcesses();
        if (i != null) {
            try {
                RedeemDownloadTask task = new RedeemDownloadTask(adapter);
                task.execute(adapter.label, credits, app_id, "India", adapter.macAddress);
                // The task starts before the launch. An ActivityNotFoundException from
                // startActivity is only printed, and the task keeps running.
                context.startActivity(i);

            } catch (android.content.ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Each call creates a new Dialog and replaces the dialog field, so the dismiss listener closes
     * the latest one.
     */
    public void showDialog(String title, String message) {
        dialog = new Dialog(adapter.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_green);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialogTitle = (TextView) dialog.findViewById(R.id.textView1);
        dialogMessage = (TextView) dialog.findViewById(R.id.textView2);
        dialogMessage.setTypeface(null, Typeface.BOLD);
        dialogTitle.setTypeface(null, Typeface.BOLD);
        dialogButton = (Button) dialog.findViewById(R.id.button2);
        dialogTitle.setText(title);
        dialogMessage.setText(message);
        dialogButton.setOnClickListener(new PendingDialogDismissListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    public void onClick(View v) {
        // Reloads label from the stored UserID on every tap, so launchInstalledApp sends the
        // current user.
        adapter.label = adapter.prefs.getString("UserID", "");
        // offer.getCredit() holds the offer's app_url as set by PendingOffersTask, while
        // offerDetail.getCredit() holds app_credit_info.
        String offerUrl = offer.getCredit();
        String credits = offerDetail.getCredit();
        String appId = offerDetail.getAppId();
        String app_url = offerUrl.split("&")[0];
        // Takes everything after the first '=' in the part before '&': "x?id=pkg&hl=en" gives
        // "pkg". With no '=', indexOf returns -1 and the whole string is used.
        String packageName = app_url.substring(app_url.indexOf('=') + 1);
        // An installed package takes the redeem path whatever the offer type. Everything else
        // falls through to startOfferDetail.
        if (adapter.isPackageInstalled(packageName)) {
            launchInstalledApp(packageName, adapter.context, credits, appId, app_url);
        } else {
            startOfferDetail();
        }
    }
}
