package com.zero.myapplication;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The GIF library (served) decodes in a native library built for Android devices only, which can't
 * load on the JVM that Robolectric runs on. Under Robolectric the library is not loaded and its
 * decoder handle (whose native methods Robolectric turns into no-ops) answers as an empty one-pixel, one-frame GIF: GIFs show nothing, and the rest of
 * the app runs. Both shadows are registered for every run in robolectric.properties.
 */
@Implements(className = "pl.droidsonroids.gif.LibraryLoader", isInAndroidSdk = false)
public class ShadowGifLibraryLoader {

    @Implementation
    protected static void loadLibrary() {
    }

    @Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
    public static class ShadowGifInfoHandle {

        @Implementation
        protected int getWidth() {
            return 1;
        }

        @Implementation
        protected int getHeight() {
            return 1;
        }

        @Implementation
        protected int getNumberOfFrames() {
            return 1;
        }
    }
}
