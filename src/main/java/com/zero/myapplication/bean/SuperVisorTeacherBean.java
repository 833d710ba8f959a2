/*
 * Models one page of teacher ranking rows as plain data. The page keeps a text total and a list of
 * rows, and each row keeps text fields plus a boolean leave flag. No method validates or converts
 * anything; each getter returns exactly what its setter last stored, or null for objects that were
 * never set.
 */
package com.zero.myapplication.bean;

import java.util.List;

/**
 * One page of the teacher ranking, with the total count as text.
 */
public class SuperVisorTeacherBean {

    /**
     * A string; callers must parse it before using it as a count.
     */
    private String total;
    private List<ListBean> list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One teacher: rank, name, avatar, department, review rate in percent and whether the teacher
     * has left.
     */
    public static class ListBean {

        /**
         * Text; parse it before ordering rows by number, since "10" sorts before "9" as a string.
         */
        private String rank;
        private String uid;
        private String fullname;
        private String avatar;
        private String dept_name;
        /**
         * Holds the review rate under the name completion, as text; convert it before comparing
         * rows by value.
         */
        private String completion;
        /**
         * Reads false unless a setter stores true.
         */
        private boolean is_leave;

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDept_name() {
            return dept_name;
        }

        public void setDept_name(String dept_name) {
            this.dept_name = dept_name;
        }

        public String getCompletion() {
            return completion;
        }

        public void setCompletion(String completion) {
            this.completion = completion;
        }

        public boolean isIs_leave() {
            return is_leave;
        }

        public void setIs_leave(boolean is_leave) {
            this.is_leave = is_leave;
        }
    }
}
