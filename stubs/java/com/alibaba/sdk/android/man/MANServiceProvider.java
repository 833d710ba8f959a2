/* Stand-in for the Aliyun mobile analytics SDK (not served here; an analytics service): hands out the one MANService of the process. */
package com.alibaba.sdk.android.man;

public class MANServiceProvider {

    private static final MANService service = new MANService();

    public static MANService getService() {
        return service;
    }
}
