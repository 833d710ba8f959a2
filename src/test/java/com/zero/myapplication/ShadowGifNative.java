package com.zero.myapplication;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * For all tests (robolectric.properties): the GIF library decodes in a native library built for Android devices only; on the test JVM its
 * loader does nothing and a GIF is one blank 1x1 frame (Robolectric answers its other native calls
 * with defaults).
 */
public final class ShadowGifNative {
    private ShadowGifNative() {
    }

    @Implements(className = "pl.droidsonroids.gif.LibraryLoader", isInAndroidSdk = false)
    public static class Loader {
        @Implementation
        protected static void loadLibrary() {
        }
    }

    @Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
    public static class Handle {
        @Implementation
        protected void __constructor__(android.content.res.AssetFileDescriptor descriptor) {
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
}
