/*
 * Robolectric test that PrivacyWebActivity loads the URL in its IP extra into the bridge web view
 * and loads nothing when the extra is missing. Before launching, the privacy prompt is marked as
 * agreed and MyApplication.flag is reset to 0.
 */
package com.zero.myapplication.ui.jswebview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.StringUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PrivacyWebActivityTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsThePageItIsGivenAndNothingWithout() {
        // a visitor who has agreed to the privacy dialog
        StringUtils.setSharedPreferences(context, "is_submit", "1");
        // Same flag value Session.logIn sets before opening H5 screens.
        MyApplication.flag = 0;
        String page = "https://promote.learn.example/#/privacy";
        PrivacyWebActivity web = launch(PrivacyWebActivity.class, new Intent(context, PrivacyWebActivity.class).putExtra("IP", page));
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.bweb_view)).getLastLoadedUrl());

        PrivacyWebActivity empty = launch(PrivacyWebActivity.class, new Intent(context, PrivacyWebActivity.class));
        // Without the IP extra no page is loaded, so the last loaded URL stays null.
        assertEquals(null, shadowOf((WebView) empty.findViewById(R.id.bweb_view)).getLastLoadedUrl());
    }
}
