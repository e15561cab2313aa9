/*
 * Builds one AddDetail fragment per position from the offer list held by the owning
 * AppDetailFragment, copying the offer's fields into its arguments. The page count comes from that
 * fragment's itemCount, so itemCount must not exceed the list's size.
 */
package com.torvoto;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The offer detail pages: one AddDetail per offer of the list the screen was opened from, titled
 * with the offer's name.
 */
public class AppPagerAdapter extends FragmentPagerAdapter {
    private final AppDetailFragment activity;

    public AppPagerAdapter(AppDetailFragment activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.itemCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Each list entry is cast here, so every entry must be an AppDetail.
        AppDetail offer = (AppDetail) activity.offerList.get(position);
        Bundle arguments = new Bundle();
        arguments.putString("credit", offer.getCredit());
        arguments.putString("appUrl", offer.getAppUrl());
        arguments.putString("downloadstatus", offer.getDownloadStatus());
        arguments.putString("appdescription", offer.getDescription());
        arguments.putString("appnote", offer.getNote());
        arguments.putString("appoffertype", offer.getOfferType());
        arguments.putString("appalerttext", offer.getAlertText());
        arguments.putString("appId", offer.getAppId());
        arguments.putString("appOfferId", offer.getOfferId());
        arguments.putString("appTrackLink", offer.getTrackUrl());
        arguments.putString("appImageUrl", offer.getImageUrl());
        arguments.putString("app_retention_type", offer.getRetentionType());
        arguments.putString("app_button_text", offer.getButtonText());
        // Takes the value after the first "=" before any "&" as the name:
        // "details?id=com.example.game&hl=en" gives "details?id=com.example.game", then
        // "com.example.game". Without an "=" the offer's app name is used.
        String[] url = offer.getAppUrl().split("&")[0].split("=");
        arguments.putString("name", url.length > 1 ? url[1] : offer.getAppName());
        AddDetail page = new AddDetail();
        page.setArguments(arguments);
        return page;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from appName, not from the name derived in getItem.
        return ((AppDetail) activity.offerList.get(position)).getAppName();
    }
}
