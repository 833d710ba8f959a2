/* Stand-in for the Matomo SDK (not served here; an analytics service): the per-application entry the trackers are built on. Sends nothing. */
package org.matomo.sdk;

import android.content.Context;

public class Matomo {

    private static Matomo instance;

    private final Context context;

    private Matomo(Context context) {
        this.context = context;
    }

    public static synchronized Matomo getInstance(Context context) {
        if (instance == null) {
            instance = new Matomo(context.getApplicationContext());
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
