/*
 * One task record under info, with its status given twice: as text in finish_status and as a
 * number in finish_status_id. The two are stored independently, and nothing keeps them consistent.
 * IDs and the end date are plain Strings, so a numeric sample such as task_id 134 comes back as
 * "134", and the date is never parsed.
 */
package com.zero.myapplication.bean;

public class UndoneTaskBean {

    /**
     * Null when absent, so check getInfo before reading any field.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {
        /**
         * finish_status : 未完成
         * finish_status_id : 0
         * task_end_date : 2018-08-30
         * task_id : 134
         * seq_id : 148
         * term_id : 4
         */

        private String finish_status;
        /**
         * An Integer, so a missing key gives null, and unboxing it to compare with 0 throws
         * NullPointerException. Check for null first, or compare with
         * Integer.valueOf(0).equals(...).
         */
        private Integer finish_status_id;
        private String task_end_date;
        private String task_id;
        private String seq_id;
        private String term_id;
        private String title;
        /**
         * Kept as text; the class does not read it as a flag.
         */
        private String is_up;

        public String getFinish_status() {
            return finish_status;
        }

        public void setFinish_status(String finish_status) {
            this.finish_status = finish_status;
        }

        public Integer getFinish_status_id() {
            return finish_status_id;
        }

        public void setFinish_status_id(Integer finish_status_id) {
            this.finish_status_id = finish_status_id;
        }

        public String getTask_end_date() {
            return task_end_date;
        }

        public void setTask_end_date(String task_end_date) {
            this.task_end_date = task_end_date;
        }

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public String getSeq_id() {
            return seq_id;
        }

        public void setSeq_id(String seq_id) {
            this.seq_id = seq_id;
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

        public String getIs_up() {
            return is_up;
        }

        public void setIs_up(String is_up) {
            this.is_up = is_up;
        }
    }
}
