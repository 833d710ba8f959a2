/* Stand-in for the Matomo SDK (not served here; an analytics service): the fluent builders for screen views and events, handed to a Tracker by with(). */
package org.matomo.sdk.extra;

import org.matomo.sdk.TrackMe;
import org.matomo.sdk.Tracker;

public class TrackHelper {

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Screen screen(String path) {
        return new Screen(path);
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(category, action);
    }

    public static class Screen {
        private final String path;
        private String title;

        Screen(String path) {
            this.path = path;
        }

        public Screen title(String title) {
            this.title = title;
            return this;
        }

        public void with(Tracker tracker) {
            // The path is kept as given; the Matomo SDK's tracker turns a relative path into a
            // full URL on the app's base URL.
            tracker.track(new TrackMe().set("url", path).set("action_name", title));
        }
    }

    public static class EventBuilder {
        private final String category;
        private final String action;
        private String name;
        private Float value;

        EventBuilder(String category, String action) {
            this.category = category;
            this.action = action;
        }

        public EventBuilder name(String name) {
            this.name = name;
            return this;
        }

        public EventBuilder value(Float value) {
            this.value = value;
            return this;
        }

        public void with(Tracker tracker) {
            tracker.track(new TrackMe().set("e_c", category).set("e_a", action).set("e_n", name)
                    .set("e_v", value == null ? null : String.valueOf(value)));
        }
    }
}
