/* Stand-in for the Aliyun player widgets (not served here): the colour theme of the player view. */
package com.aliyun.player.alivcplayerexpand.theme;

public enum Theme {
    Yellow
}
