/*
 * Carries one page of favourite courses as a single list of ListsBean. Unlike ClassBean, this bean
 * holds no page number or total.
 */
package com.zero.myapplication.bean;

import java.util.List;

/**
 * A page of the user's favourite courses.
 */
public class FavorListBean {

    /**
     * Null until set, so test it before iterating.
     */
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    /**
     * One favourite course: sid is the course id; course_type "1" marks a series.
     */
    public static class ListsBean {

        /**
         * The course is identified by sid. This record has no separate id member, unlike
         * ClassBean.ListBean.
         */
        private String sid;
        private String title;
        private String subtitle;
        private String cover;
        /**
         * Text, so compare it with "1".equals(course_type), which is false for null as well as for
         * any other value.
         */
        private String course_type;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getCourse_type() {
            return course_type;
        }

        public void setCourse_type(String course_type) {
            this.course_type = course_type;
        }
    }
}
