/* Stand-in for the Aliyun mobile analytics SDK (not served here; an analytics service): holds the analytics object. */
package com.alibaba.sdk.android.man;

public class MANService {

    private final MANAnalytics analytics = new MANAnalytics();

    public MANAnalytics getMANAnalytics() {
        return analytics;
    }
}
