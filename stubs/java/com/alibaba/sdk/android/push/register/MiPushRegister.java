/* Stand-in for the Aliyun push vendor channel (not served here; a vendor push service): registers nothing. */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
