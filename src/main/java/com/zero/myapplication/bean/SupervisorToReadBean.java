/*
 * Holds one page of entries a supervisor checks, as plain data without logic: a text total and a
 * list of rows whose fields are all strings, reached through getters and setters. The list getter
 * returns the stored instance rather than a copy, so adding or removing rows through it changes
 * this bean; every field is null until its setter runs.
 */
package com.zero.myapplication.bean;

import java.util.List;

/**
 * One page of the entries a supervisor checks, with the total count as text.
 */
public class SupervisorToReadBean {

    /**
     * A string; parse it before treating it as a count, and guard against null.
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
     * One entry: the trainee, term, task and its check status.
     */
    public static class ListBean {

        /**
         * uid and trainee_uid are separate fields; nothing here keeps them equal or links one to
         * the other.
         */
        private String uid;
        private String trainee_uid;
        private String fullname;
        private String term_id;
        private String term_code;
        private String task_id;
        private String title;
        /**
         * status and check_status are two independent strings; compare them with equals, since ==
         * on strings tests identity, not content.
         */
        private String status;
        private String check_status;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getTrainee_uid() {
            return trainee_uid;
        }

        public void setTrainee_uid(String trainee_uid) {
            this.trainee_uid = trainee_uid;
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

        public String getCheck_status() {
            return check_status;
        }

        public void setCheck_status(String check_status) {
            this.check_status = check_status;
        }
    }
}
