/* Stand-in for the Aliyun player widgets (not served here): the back button of the player's tips view. */
package com.aliyun.player.aliyunplayerbase.view.tipsview;

public interface OnTipsViewBackClickListener {
    void onBackClick();
}
