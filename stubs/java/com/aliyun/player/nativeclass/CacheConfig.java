/* Stand-in for the Aliyun player SDK (not served here): the cache settings a player is given; the stand-in caches nothing. */
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable = false;
    public String mDir;
    public long mMaxDurationS = 0;
    public int mMaxSizeMB = 0;
}
