/* Stand-in for the Aliyun player SDK (not served here): a media track; the stand-in player has no tracks to offer. */
package com.aliyun.player.nativeclass;

public class TrackInfo {

    public enum Type {
        TYPE_VOD
    }
}
