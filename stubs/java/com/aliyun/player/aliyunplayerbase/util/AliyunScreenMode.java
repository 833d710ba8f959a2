/* Stand-in for the Aliyun player widgets (not served here): the player view's screen mode. */
package com.aliyun.player.aliyunplayerbase.util;

public enum AliyunScreenMode {
    Small, Full
}
