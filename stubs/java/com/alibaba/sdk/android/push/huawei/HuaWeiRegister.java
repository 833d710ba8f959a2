/* Stand-in for the Aliyun push vendor channel (not served here; a vendor push service): registers nothing. */
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static void register(Application application) {
    }
}
