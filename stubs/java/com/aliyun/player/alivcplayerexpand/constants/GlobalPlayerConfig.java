/* Stand-in for the Aliyun player widgets (not served here): the shared player settings the screens read and write. */
package com.aliyun.player.alivcplayerexpand.constants;

import com.aliyun.player.IPlayer;

public class GlobalPlayerConfig {

    public static final String CACHE_DIR_PATH = "/aliyunPlayer/cache";

    public enum PLAYTYPE {
        DEFAULT, URL, AUTH
    }

    public static PLAYTYPE mCurrentPlayType = PLAYTYPE.DEFAULT;
    public static String mUrlPath = "";
    public static String mPlayAuth = "";
    public static String mRegion = "cn-shanghai";
    public static boolean mEnableHardDecodeType = true;
    public static IPlayer.MirrorMode mMirrorMode = IPlayer.MirrorMode.MIRROR_MODE_NONE;
    public static IPlayer.RotateMode mRotateMode = IPlayer.RotateMode.ROTATE_0;

    public static class PlayConfig {
        public static int mStartBufferDuration = 500;
        public static int mHighBufferDuration = 3000;
        public static int mMaxBufferDuration = 50000;
        public static int mMaxDelayTime = 5000;
        public static int mNetworkTimeout = 15000;
        public static int mMaxProbeSize = -1;
        public static String mReferrer = "";
        public static String mHttpProxy = "";
        public static int mNetworkRetryCount = 2;
        public static boolean mEnableSei = false;
        public static boolean mEnableClearWhenStop = false;
        public static boolean mEnablePlayBackground = false;
    }

    public static class PlayCacheConfig {
        public static boolean mEnableCache = false;
        public static String mDir = "";
        public static long mMaxDurationS = 100;
        public static int mMaxSizeMB = 200;
    }
}
