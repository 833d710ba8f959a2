/* Stand-in for the Aliyun player SDK (not served here): the info codes the player view reports. */
package com.aliyun.player.bean;

public enum InfoCode {
    CurrentPosition
}
