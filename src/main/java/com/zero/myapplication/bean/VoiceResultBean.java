/*
 * Pairs a photo path with a list of voice points as plain data; each point keeps an audio path,
 * its length as text and float coordinates.
 */
package com.zero.myapplication.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo and the voice points recorded on it.
 */
public class VoiceResultBean {

    private String photoPath;
    /**
     * Starts as an empty list, so items can be added to getIconBeans straight away; it is null
     * only after setIconBeans(null).
     */
    private List<IconBean> iconBeans = new ArrayList<>();

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public List<IconBean> getIconBeans() {
        return iconBeans;
    }

    public void setIconBeans(List<IconBean> iconBeans) {
        this.iconBeans = iconBeans;
    }

    /**
     * One voice point: the audio file, its length as text and its position.
     */
    public static class IconBean {

        private String filePath;
        /**
         * Text, unlike the int length in VoiceBean; parse it before doing arithmetic.
         */
        private String second;
        /**
         * Both coordinates read 0 until set.
         */
        private float x;
        private float y;

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getSecond() {
            return second;
        }

        public void setSecond(String second) {
            this.second = second;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }
    }
}
