/* Stand-in for the Aliyun HTTPDNS SDK (not served here; a DNS service): hands out the one HttpDnsService of the process. */
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public class HttpDns {

    private static final HttpDnsService service = new HttpDnsService();

    public static HttpDnsService getService(Context context) {
        return service;
    }
}
