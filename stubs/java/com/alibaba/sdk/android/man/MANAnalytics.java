/* Stand-in for the Aliyun mobile analytics SDK (not served here; an analytics service): keeps its settings, records and sends nothing. */
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;

public class MANAnalytics {

    private boolean debug;
    private boolean autoPageTrack = true;
    private String appVersion;
    private String channel;

    public void init(Application application, Context context) {
    }

    public void turnOnDebug() {
        debug = true;
    }

    public void turnOffAutoPageTrack() {
        autoPageTrack = false;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
