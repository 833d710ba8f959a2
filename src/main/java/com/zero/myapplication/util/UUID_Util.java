/*
 * Returns a random UUID made on the first call and kept in the "share" preferences under
 * "device_id". Clearing app data or that key makes a new one.
 */
package com.zero.myapplication.util;

import android.content.Context;

import java.util.UUID;

/*设备唯一标识*/
public class UUID_Util {

    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * 第一次调用时生成一个 UUID 并保存，之后一直返回同一个值
     */
    public static String getDeviceId(Context context) {
        String deviceId = StringUtils.getSharaPreferences(context, KEY_DEVICE_ID);
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            StringUtils.setSharedPreferences(context, KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }
}
