/* Stand-in for the Alibaba mobile-services common library (not served by any registry here): string
   checks. */
package com.alibaba.sdk.android.ams.common.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
