/*
 * Holds one page of courses the user has studied: a total count and a list of ListsBean rows. Each
 * row gives the course's sid, titles and cover, progress values whose unit depends on
 * resource_type, a play status, and for courses taken as a task its task and term ids. Progress is
 * stored as text, so a reader parses it before any arithmetic.
 */
package com.zero.myapplication.bean;

import java.util.List;

/**
 * A page of the courses the user has studied, with the total count (a number as text).
 */
public class MyClassBean {

    private String total;
    private List<ListsBean> lists;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    /**
     * One studied course. play_duration is a percentage when resource_type is 0 and seconds
     * otherwise, total_duration seconds; play_status 1 is in progress and 2 finished; a course
     * studied as a task carries its task_id and term_id.
     */
    public static class ListsBean {

        private String sid;
        private String title;
        private String subtitle;
        private String cover;
        /**
         * Primitive int, 0 when unset, and 0 switches play_duration to a percentage, so a missing
         * type reads as a percentage.
         */
        private int resource_type;
        /**
         * Text; for example resource_type 0 with "40" means 40 percent, while resource_type 1 with
         * "120" and total_duration "600" means 120 of 600 seconds, a fifth.
         */
        private String play_duration;
        private String total_duration;
        /**
         * Primitive int, so an unset status is 0, which is neither in progress (1) nor finished
         * (2).
         */
        private int play_status;
        /**
         * Read together with term_id; both stay null until set.
         */
        private String task_id;
        private String term_id;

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

        public int getResource_type() {
            return resource_type;
        }

        public void setResource_type(int resource_type) {
            this.resource_type = resource_type;
        }

        public String getPlay_duration() {
            return play_duration;
        }

        public void setPlay_duration(String play_duration) {
            this.play_duration = play_duration;
        }

        public String getTotal_duration() {
            return total_duration;
        }

        public void setTotal_duration(String total_duration) {
            this.total_duration = total_duration;
        }

        public int getPlay_status() {
            return play_status;
        }

        public void setPlay_status(int play_status) {
            this.play_status = play_status;
        }

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public String getTerm_id() {
            return term_id;
        }

        public void setTerm_id(String term_id) {
            this.term_id = term_id;
        }
    }
}
