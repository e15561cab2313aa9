/*
 * A mutable holder whose eight string fields map one-to-one onto the columns of the offers table
 * that AppDatabase.addOffer writes. Any field may be null; nothing is checked here.
 */
package com.torvoto;

/**
 * An offer as the sign-up reply lists it, kept in the local offer store.
 */
public class AddDetailsProperty {
    private String appImage;
    private String appCreditInfo;
    private String appCompanyName;
    private String appName;
    private String appUrl;
    /**
     * Primary key of the offers table: AppDatabase.addOffer replaces an existing row with the same
     * appId rather than adding a second one.
     */
    private String appId;
    /**
     * Stored as app_offer_id, separate from appId; two rows may share an offer id as long as their
     * appId differs.
     */
    private String appOfferId;
    private String appTrackLink;

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public String getAppCreditInfo() {
        return appCreditInfo;
    }

    public void setAppCreditInfo(String appCreditInfo) {
        this.appCreditInfo = appCreditInfo;
    }

    public String getAppCompanyName() {
        return appCompanyName;
    }

    public void setAppCompanyName(String appCompanyName) {
        this.appCompanyName = appCompanyName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppOfferId() {
        return appOfferId;
    }

    public void setAppOfferId(String appOfferId) {
        this.appOfferId = appOfferId;
    }

    public String getAppTrackLink() {
        return appTrackLink;
    }

    public void setAppTrackLink(String appTrackLink) {
        this.appTrackLink = appTrackLink;
    }
}
