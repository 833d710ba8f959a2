/*
 * Handles taps on push notifications that the Alibaba push SDK shows as system notices. It copies
 * three routing values from the notification extras onto an intent for SplashActivity, starts that
 * activity and finishes itself.
 */
package com.zero.myapplication.ui.push;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.zero.myapplication.ui.SplashActivity;

import java.util.Map;

public class PopupPushActivity extends AndroidPopupActivity {
    final static String TAG = "PopupPushActivity";
    private static int messageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        Log.e(TAG, "MiPush, title: " + title + ", summary: " +summary+ ", map: " + extraMap);
        //这里可以直接启动应用的主Activity
        Intent mainIntent = new Intent(PopupPushActivity.this, SplashActivity.class);
        mainIntent.putExtra("targetValue", extraMap.get("targetValue"));
        mainIntent.putExtra("target", extraMap.get("target"));
        // The MSG_ID key is forwarded under the lower-case name msg_id. A key missing from the map
        // is passed on as null.
        mainIntent.putExtra("msg_id", extraMap.get("MSG_ID"));
        startActivity(mainIntent);
        finish();
    }

}
