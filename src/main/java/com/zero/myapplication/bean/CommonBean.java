/*
 * Holds a page of comments as a list of RateListBean plus a total, with plain getters and setters
 * and no checks. The total is text and the list starts null. Callers therefore test the list
 * before iterating and parse the total before counting with it.
 */
package com.zero.myapplication.bean;

import java.util.List;

/**
 * A page of a course's comments with the total count (a number as text).
 */
public class CommonBean {

    /**
     * Parse this with Integer.parseInt before comparing it with the list size. It throws
     * NumberFormatException on null or non-digit text.
     */
    private String total;
    private List<RateListBean> rate_list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RateListBean> getRate_list() {
        return rate_list;
    }

    public void setRate_list(List<RateListBean> rate_list) {
        this.rate_list = rate_list;
    }

    /**
     * One comment: who wrote it (avatar, fullname), the text and its time.
     */
    public static class RateListBean {

        private String avatar;
        private String fullname;
        private String comments;
        /**
         * Kept as text and never parsed here, so any formatting is left to the reader.
         */
        private String ctime;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }
    }
}
