/*
 * Holds offer lists that several screens read and write, kept in static fields.
 */
package com.torvoto.util;

import java.util.ArrayList;

/**
 * The offers of the lists that the user can page through on the offer detail screen: the
 * dashboard grid's and the pending list's, in the order they are shown.
 */
public class OfferStore {
    /**
     * These are raw, process-wide lists shared by every screen; they last until the process dies
     * and have no locking.
     */
    public static ArrayList dashboardOffers = new ArrayList();
    public static ArrayList collectionOffers = new ArrayList();
}
