/*
 * Forwards Aliyun player info events to AliClassPlayActivity.onInfo through a weak reference, so
 * the listener never keeps the activity alive.
 */
package com.zero.myapplication.ui.aliplay;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;

import java.lang.ref.WeakReference;

public class AliyunListener {

    /**
     * 播放信息监听
     */
    private static class MyOnInfoListener implements IPlayer.OnInfoListener {

        private WeakReference<AliClassPlayActivity> weakReference;
        public MyOnInfoListener(AliClassPlayActivity playerSkinActivity) {
            weakReference = new WeakReference<AliClassPlayActivity>(playerSkinActivity);
        }

        @Override
        public void onInfo(InfoBean infoBean) {
            // Once the activity has been collected, events are dropped silently.
            AliClassPlayActivity playerSkinActivity = weakReference.get();
            if (playerSkinActivity != null) {
                playerSkinActivity.onInfo(infoBean);
            }
        }
    }
}
