/* Stand-in for the Aliyun HTTPDNS SDK (not served here; a DNS service that can't be reached): resolves nothing, so the system DNS is used. */
package com.alibaba.sdk.android.httpdns;

public class HttpDnsService {

    /** No IP is known for any host. */
    public String getIpByHostAsync(String host) {
        return null;
    }
}
