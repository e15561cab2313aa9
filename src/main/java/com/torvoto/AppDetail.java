/*
 * A mutable holder for one server offer, filled field by field by the code that parses the offer
 * list. AppPagerAdapter reads it and copies most fields into the arguments of each detail page.
 * All fields start null, and nothing is checked when they are set.
 */
package com.torvoto;

/**
 * One offer as the server describes it (the app_* fields of an offer).
 */
public class AppDetail {
    private String imageUrl;
    private String credit;
    private String companyName;
    private String appName;
    /**
     * AppPagerAdapter splits this at "&" and "=" to name the page, so it must be non-null when a
     * page is built.
     */
    private String appUrl;
    private String appId;
    private String offerId;
    /**
     * Several fields travel under other names in the page arguments: trackUrl as appTrackLink,
     * offerId as appOfferId, imageUrl as appImageUrl, retentionType as app_retention_type,
     * buttonText as app_button_text.
     */
    private String trackUrl;
    /**
     * Kept as a string, not a number; it reaches the detail page under the key downloadstatus.
     */
    private String downloadStatus;
    private String description;
    private String note;
    /**
     * category, companyName and trackingId are not copied into the page arguments by
     * AppPagerAdapter.
     */
    private String category;
    private String buttonText;
    private String offerType;
    /**
     * The same value that getLabel returns.
     */
    private String alertText;
    private String retentionType;
    private String trackingId;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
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

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getOfferType() {
        return offerType;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public String getAlertText() {
        return alertText;
    }

    public void setAlertText(String alertText) {
        this.alertText = alertText;
    }

    public String getRetentionType() {
        return retentionType;
    }

    public void setRetentionType(String retentionType) {
        this.retentionType = retentionType;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    /** The text shown for an offer whose download status is "2": its alert text. */
    public String getLabel() {
        // Returns alertText as it is; downloadStatus is not consulted here.
        return alertText;
    }

}
