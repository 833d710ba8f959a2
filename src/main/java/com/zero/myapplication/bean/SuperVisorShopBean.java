/*
 * Holds one page of a ranking as plain data: a total and a list of rows, each row a set of text
 * fields with getters and setters. Nothing here parses, sorts or checks values. Every field stays
 * null until its setter runs, and the list getter hands back the same instance the setter stored.
 */
package com.zero.myapplication.bean;

import java.util.List;

/**
 * One page of the shop (or region) ranking, with the total count as text.
 */
public class SuperVisorShopBean {

    /**
     * Kept as text, so a caller that needs a count must parse it; a null or non-numeric value
     * makes Integer.parseInt throw.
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
     * One shop: its rank, department, manager's name and completion rate in percent.
     */
    public static class ListBean {

        /**
         * Also text, so string order differs from numeric order: "10" sorts before "9" unless both
         * are parsed first.
         */
        private String rank;
        private String dept_id;
        private String dept_name;
        private String dept_code;
        private String fullname;
        private String completion;

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getDept_id() {
            return dept_id;
        }

        public void setDept_id(String dept_id) {
            this.dept_id = dept_id;
        }

        public String getDept_name() {
            return dept_name;
        }

        public void setDept_name(String dept_name) {
            this.dept_name = dept_name;
        }

        public String getDept_code() {
            return dept_code;
        }

        public void setDept_code(String dept_code) {
            this.dept_code = dept_code;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getCompletion() {
            return completion;
        }

        public void setCompletion(String completion) {
            this.completion = completion;
        }
    }
}
