/*
 * Models a building book's media as a three-level tree: a top list of groups, each with a name and
 * a list of media items, each item holding an id, type, title, url and cover. Every level is a
 * plain getter/setter holder, so a reader walks info, then each group's media_list, and any list
 * stays null until it is set.
 */
package com.zero.myapplication.bean.buildingbook;

import java.util.List;

/**
 * The image and video groups of a building book.
 */
public class BuildingBookImageBean {

    /**
     * Null until setInfo is called, so code that iterates it must check for null first.
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * One group: its name and media.
     */
    public static class InfoBean {

        private String content_name;
        private List<MediaListBean> media_list;

        public String getContent_name() {
            return content_name;
        }

        public void setContent_name(String content_name) {
            this.content_name = content_name;
        }

        public List<MediaListBean> getMedia_list() {
            return media_list;
        }

        public void setMedia_list(List<MediaListBean> media_list) {
            this.media_list = media_list;
        }

        /**
         * One medium. media_type "0" is an image, others a video with a cover.
         */
        public static class MediaListBean {

            private int id;
            /**
             * Kept as a String, so telling an image from a video is a string comparison against
             * "0", not a numeric one.
             */
            private String media_type;
            private String media_title;
            private String media_url;
            /**
             * Used with videos, per the class comment; an image item is located by media_url
             * alone.
             */
            private String cover;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMedia_type() {
                return media_type;
            }

            public void setMedia_type(String media_type) {
                this.media_type = media_type;
            }

            public String getMedia_title() {
                return media_title;
            }

            public void setMedia_title(String media_title) {
                this.media_title = media_title;
            }

            public String getMedia_url() {
                return media_url;
            }

            public void setMedia_url(String media_url) {
                this.media_url = media_url;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }
        }
    }
}
