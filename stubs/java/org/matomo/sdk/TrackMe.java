/* Stand-in for the Matomo SDK (not served here; an analytics service): one tracked hit, its Matomo query parameters by name (url, action_name, e_c, e_a, e_n, e_v, uid, dimensionN). */
package org.matomo.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackMe {

    private final Map<String, String> values = new LinkedHashMap<>();

    public TrackMe set(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return this;
    }

    public String get(String key) {
        return values.get(key);
    }

    public Map<String, String> toMap() {
        return values;
    }
}
