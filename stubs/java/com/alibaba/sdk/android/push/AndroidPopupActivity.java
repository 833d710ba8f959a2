/* Stand-in for the Aliyun push SDK (not served here; a push service): the screen a tapped system notification opens. On create it hands the
 * intent's extras "title", "summary" and "extMap" (a JSON object of strings; empty when absent) to onSysNoticeOpened. */
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> extMap = new HashMap<>();
        String json = getIntent().getStringExtra("extMap");
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    extMap.put(key, object.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        onSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("summary"), extMap);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
