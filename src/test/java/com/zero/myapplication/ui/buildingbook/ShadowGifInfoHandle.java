package com.zero.myapplication.ui.buildingbook;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The GIF library decodes in its own native library, built for Android devices only; on this host
 * its handle opens nothing and reports a 1x1 image (its other native calls answer 0), so that a
 * screen that shows a GIF cover runs on.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(AssetFileDescriptor descriptor) {
    }

    @Implementation
    protected static int getWidth(long pointer) {
        return 1;
    }

    @Implementation
    protected static int getHeight(long pointer) {
        return 1;
    }
}
