/*
 * Holds one page of entries waiting for review as plain data: a text total and a review_list of
 * rows, each row made of string fields reached through getters and setters. No method here filters
 * by status or converts a value. Setting review_list keeps the given list itself, so later changes
 * to that list show through getReview_list.
 */
package com.zero.myapplication.bean;

import java.util.List;

/**
 * One page of the entries waiting for a teacher's review, with the total count as text.
 */
public class ToReadBean {

    /**
     * Text; a caller that needs the number must parse it, which throws on null or non-numeric
     * input.
     */
    private String total;
    private List<ReviewListBean> review_list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<ReviewListBean> getReview_list() {
        return review_list;
    }

    public void setReview_list(List<ReviewListBean> review_list) {
        this.review_list = review_list;
    }

    /**
     * One entry: the trainee, term, task and its review status (status "2" shows the trainee's name
     * and term).
     */
    public static class ReviewListBean {

        private String uid;
        private String fullname;
        private String term_id;
        private String term_code;
        private String task_id;
        private String title;
        /**
         * Compare it against "2" with "2".equals(status), which yields false instead of throwing
         * when status is null.
         */
        private String status;
        /**
         * Independent of status; setting one leaves the other unchanged.
         */
        private String review_status;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getTerm_id() {
            return term_id;
        }

        public void setTerm_id(String term_id) {
            this.term_id = term_id;
        }

        public String getTerm_code() {
            return term_code;
        }

        public void setTerm_code(String term_code) {
            this.term_code = term_code;
        }

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getReview_status() {
            return review_status;
        }

        public void setReview_status(String review_status) {
            this.review_status = review_status;
        }
    }
}
