/* Stand-in for the Matomo SDK tracker (not served here; an analytics service): runs each hit through the tracking callbacks and keeps it in
 * getTracked() instead of sending it; dispatch() has nothing to send. */
package org.matomo.sdk;

import java.util.ArrayList;
import java.util.List;

public class Tracker {

    public interface Callback {
        /** Returns the hit to keep, or null to drop it. */
        TrackMe onTrack(TrackMe trackMe);
    }

    private final String apiUrl;
    private final int siteId;
    private final List<Callback> callbacks = new ArrayList<>();
    private final List<TrackMe> tracked = new ArrayList<>();
    private String userId;

    Tracker(String apiUrl, int siteId) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public int getSiteId() {
        return siteId;
    }

    public Tracker setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public void addTrackingCallback(Callback callback) {
        callbacks.add(callback);
    }

    public synchronized Tracker track(TrackMe trackMe) {
        trackMe.set("uid", userId);
        for (Callback callback : new ArrayList<>(callbacks)) {
            trackMe = callback.onTrack(trackMe);
            if (trackMe == null) {
                return this;
            }
        }
        tracked.add(trackMe);
        return this;
    }

    /** Every hit tracked so far, oldest first. */
    public synchronized List<TrackMe> getTracked() {
        return new ArrayList<>(tracked);
    }

    public void dispatch() {
    }
}
