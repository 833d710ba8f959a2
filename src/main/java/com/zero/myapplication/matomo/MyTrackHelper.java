/*
 * Records one screen view with the given path and title on the tracker held by the application
 * object. The context's application context must be a MyApplication, or the cast throws
 * ClassCastException.
 */
package com.zero.myapplication.matomo;

import android.content.Context;

import com.zero.myapplication.ui.base.MyApplication;

import org.matomo.sdk.extra.TrackHelper;

/**
 * Sends a screen view to the app's Matomo tracker.
 */
public class MyTrackHelper {

    public static void postTrack(Context context, String path, String title) {
        MyApplication application = (MyApplication) context.getApplicationContext();
        TrackHelper.track().screen(path).title(title).with(application.getTracker());
    }
}
