/*
 * Captures an event name, a timestamp and an optional attribute string, and turns them into a
 * one-element JSON array on demand. The time is fixed when the event is built, not when it is
 * serialized.
 */
package com.jalnovel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One analytics event: a name, the time it happened and its attributes (e.g. "user-id:42"). It is
 * sent as a JSON array holding one object.
 */
public class Event {

    public enum EventType {
        APP_STARTED,
        APP_STOPPED
    }

    private final String mName;
    private final Date mTime;
    private final String mAttributes;

    public Event(EventType type) {
        this(type.name(), new Date(), null);
    }

    public Event(String name, Date time, String attributes) {
        mName = name;
        // A null time means now, so mTime is never null when it is formatted.
        mTime = (time == null) ? new Date() : time;
        mAttributes = attributes;
    }

    public JSONArray getJsonRepresentation() {
        // A fresh formatter per call means no instance is shared between threads; with UTC set,
        // the epoch start formats as 1970-01-01T00:00:00.000Z.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject json = new JSONObject();
        try {
            json.put("event", mName);
            json.put("time", format.format(mTime));
            if (mAttributes != null) {
                json.put("attributes", mAttributes);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return new JSONArray().put(json);
    }
}
