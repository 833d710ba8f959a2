/*
 * Holds a term_id plus two lists: TrainerListBean rows with task counts, percentages, ranks and
 * identity fields, and TermListBean entries with a term_code and a mutable check flag. The members
 * are plain getters and setters over stored references, and both lists stay null until set. Most
 * numeric-looking values are Strings, and is_leave is a boxed Boolean that can be null.
 */
package com.zero.myapplication.bean;

import java.util.List;

public class StudentBean {

    /**
     * A String at the top level; each TrainerListBean also has its own term_id, and nothing here
     * keeps the two in step.
     */
    private String term_id;
    /**
     * Both lists are returned as stored, so changes through the getters alter this bean, and both
     * are null until set.
     */
    private List<TrainerListBean> trainer_list;
    private List<TermListBean> term_list;

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public List<TrainerListBean> getTrainer_list() {
        return trainer_list;
    }

    public void setTrainer_list(List<TrainerListBean> trainer_list) {
        this.trainer_list = trainer_list;
    }

    public List<TermListBean> getTerm_list() {
        return term_list;
    }

    public void setTerm_list(List<TermListBean> term_list) {
        this.term_list = term_list;
    }

    /**
     * Values such as all_task, finish_task, the percentages and the ranks are all Strings, so
     * arithmetic or sorting on them needs parsing first.
     */
    public static class TrainerListBean {

        private String id;
        private String all_task;
        private String finish_task;
        /**
         * finish_percent, comment_percent and commented_percent are separate String fields with
         * similar names; each has its own accessor pair.
         */
        private String finish_percent;
        private String comment_percent;
        private String commented_percent;
        private String term_id;
        private String all_trainer;
        private String master_rank;
        private String all_master;
        /**
         * rank and master_rank, and likewise all_trainer and all_master, are separate String
         * fields, each set independently.
         */
        private String rank;
        private String fullname;
        private String uid;
        private String avatar;
        /**
         * A boxed Boolean, so it has three states: true, false, or null when never set.
         */
        private Boolean is_leave;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAll_task() {
            return all_task;
        }

        public void setAll_task(String all_task) {
            this.all_task = all_task;
        }

        public String getFinish_task() {
            return finish_task;
        }

        public void setFinish_task(String finish_task) {
            this.finish_task = finish_task;
        }

        public String getFinish_percent() {
            return finish_percent;
        }

        public void setFinish_percent(String finish_percent) {
            this.finish_percent = finish_percent;
        }

        public String getComment_percent() {
            return comment_percent;
        }

        public void setComment_percent(String comment_percent) {
            this.comment_percent = comment_percent;
        }

        public String getCommented_percent() {
            return commented_percent;
        }

        public void setCommented_percent(String commented_percent) {
            this.commented_percent = commented_percent;
        }

        public String getTerm_id() {
            return term_id;
        }

        public void setTerm_id(String term_id) {
            this.term_id = term_id;
        }

        public String getAll_trainer() {
            return all_trainer;
        }

        public void setAll_trainer(String all_trainer) {
            this.all_trainer = all_trainer;
        }

        public String getMaster_rank() {
            return master_rank;
        }

        public void setMaster_rank(String master_rank) {
            this.master_rank = master_rank;
        }

        public String getAll_master() {
            return all_master;
        }

        public void setAll_master(String all_master) {
            this.all_master = all_master;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * Returns the boxed value; using it directly in a condition auto-unboxes and throws
         * NullPointerException when the value is null, so compare with Boolean.TRUE.equals
         * instead.
         */
        public Boolean getIs_leave() {
            return is_leave;
        }

        public void setIs_leave(Boolean is_leave) {
            this.is_leave = is_leave;
        }
    }

    /**
     * Pairs a term id and term_code with a check flag that can be changed through setCheck after
     * the other fields are set.
     */
    public static class TermListBean {

        private String id;
        private String term_code;
        /**
         * A primitive boolean that defaults to false for each new entry until setCheck(true) is
         * called.
         */
        private boolean check;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTerm_code() {
            return term_code;
        }

        public void setTerm_code(String term_code) {
            this.term_code = term_code;
        }

        /**
         * Boolean getter with the is prefix; JavaBeans-style tools see this as the property check.
         */
        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
