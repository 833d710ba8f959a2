/* Stand-in for the Aliyun push SDK (not served here; a push service that can't be reached): keeps the registration, device id and bound account
 * on this device and answers each call with success; no message ever arrives. */
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.UUID;

public class CloudPushService {

    private String deviceId;
    private String account;

    public void register(Context context, CommonCallback callback) {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(deviceId);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void bindAccount(String account, CommonCallback callback) {
        this.account = account;
        callback.onSuccess(account);
    }

    public void unbindAccount(CommonCallback callback) {
        account = null;
        callback.onSuccess("");
    }

    public String getAccount() {
        return account;
    }
}
