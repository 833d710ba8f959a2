package com.zero.myapplication.ui.jswebview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.login.Session;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PrivacyWebActivityTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void newStartAfter() {
        Session.reset();
    }

    @Test
    public void showsThePageItIsGivenAndNothingWithout() {
        Session.visitor();
        String page = "https://promote.learn.example/#/privacy";
        PrivacyWebActivity web = launch(PrivacyWebActivity.class, new Intent(context, PrivacyWebActivity.class).putExtra("IP", page));
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.bweb_view)).getLastLoadedUrl());

        PrivacyWebActivity empty = launch(PrivacyWebActivity.class, new Intent(context, PrivacyWebActivity.class));
        assertEquals(null, shadowOf((WebView) empty.findViewById(R.id.bweb_view)).getLastLoadedUrl());
    }
}
