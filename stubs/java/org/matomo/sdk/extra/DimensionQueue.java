/* Stand-in for the Matomo SDK (not served here; an analytics service): custom dimensions queued for the tracker's next hit. */
package org.matomo.sdk.extra;

import org.matomo.sdk.TrackMe;
import org.matomo.sdk.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionQueue {

    private final Map<Integer, String> queue = new LinkedHashMap<>();

    public DimensionQueue(Tracker tracker) {
        tracker.addTrackingCallback(new Tracker.Callback() {
            @Override
            public TrackMe onTrack(TrackMe trackMe) {
                synchronized (queue) {
                    for (Map.Entry<Integer, String> entry : queue.entrySet()) {
                        if (trackMe.get("dimension" + entry.getKey()) == null) {
                            trackMe.set("dimension" + entry.getKey(), entry.getValue());
                        }
                    }
                    // This also clears values skipped above; the Matomo SDK keeps those queued for
                    // the next hit.
                    queue.clear();
                }
                return trackMe;
            }
        });
    }

    public void add(int id, String value) {
        synchronized (queue) {
            queue.put(id, value);
        }
    }
}
