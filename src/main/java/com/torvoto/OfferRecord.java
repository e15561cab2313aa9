/*
 * Plain holder of eight string fields, each with a getter and a setter. It does no checks or
 * conversion, so every field starts as null and holds exactly what a caller last set, null
 * included.
 */
package com.torvoto;

/**
 * A row of a list (pending offers, redeem history) in eight text slots; each list fills them its own way.
 */
public class OfferRecord {
    private String url;
    private String name;
    private String offerId;
    private String description;
    private String imageUrl;
    /**
     * Kept as text like the other fields; a caller that compares or adds credits must parse it and
     * deal with text that is not a number.
     */
    private String credit;
    private String trackUrl;
    private String appId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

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

    public String getTrackUrl() {
        return trackUrl;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
