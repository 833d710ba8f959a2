/*
 * Holds a master's task list as two parts: an InfoBean naming the apprentice and term, and a list
 * of ListBean tasks. Each task repeats the apprentice uid and term id and adds its title, date and
 * state fields. Which state fields mean something depends on res_type, so a reader checks res_type
 * first and then reads either pass_status and resource_task_id or status and review_status.
 */
package com.zero.myapplication.bean;

import java.util.List;

/**
 * A master's task list: the summary of the apprentice and term, and the latest tasks.
 */
public class MasterTaskBean {
    /**
     * Null until setInfo is called, so a reader checks it before reading the apprentice uid or
     * term id.
     */
    private InfoBean info;
    private List<ListBean> list;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Apprentice and term; passed as JSON to MasterTaskActivity.
     */
    public static class InfoBean {
        private String trainee_uid;
        private String term_id;

        public String getTrainee_uid() {
            return trainee_uid;
        }

        public void setTrainee_uid(String trainee_uid) {
            this.trainee_uid = trainee_uid;
        }

        public String getTerm_id() {
            return term_id;
        }

        public void setTerm_id(String term_id) {
            this.term_id = term_id;
        }
    }

    /**
     * One task of the apprentice. res_type "5" is a past task that uses pass_status and
     * resource_task_id; others show review_status and status "0", "1" or "2".
     */
    public static class ListBean {
        private String task_id;
        /**
         * Only meaningful for a past task, res_type "5", where it goes with pass_status.
         */
        private String resource_task_id;
        private String trainee_uid;
        private String term_id;
        private String title;
        /**
         * Text code "0", "1" or "2" for tasks whose res_type is not "5"; compare with equals.
         */
        private String status;
        private String review_status;
        /**
         * Text, so "5".equals(res_type) picks the past-task case; that test is false for null, so
         * a missing type counts as not past.
         */
        private String res_type;
        /**
         * An int unlike the other state fields, so it is 0 when never set and is compared with ==
         * rather than equals.
         */
        private int pass_status;
        /**
         * Task date as text; any ordering or formatting of it happens outside this bean.
         */
        private String task_date;

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public String getResource_task_id() {
            return resource_task_id;
        }

        public void setResource_task_id(String resource_task_id) {
            this.resource_task_id = resource_task_id;
        }

        public String getTrainee_uid() {
            return trainee_uid;
        }

        public void setTrainee_uid(String trainee_uid) {
            this.trainee_uid = trainee_uid;
        }

        public String getTerm_id() {
            return term_id;
        }

        public void setTerm_id(String term_id) {
            this.term_id = term_id;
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

        public String getRes_type() {
            return res_type;
        }

        public void setRes_type(String res_type) {
            this.res_type = res_type;
        }

        public int getPass_status() {
            return pass_status;
        }

        public void setPass_status(int pass_status) {
            this.pass_status = pass_status;
        }

        public String getTask_date() {
            return task_date;
        }

        public void setTask_date(String task_date) {
            this.task_date = task_date;
        }
    }
}
