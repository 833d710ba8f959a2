/*
 * Holds one trainer's details and a list of terms as two independent parts: nothing links
 * trainer_info's term_id to an entry of term_list. The fields have no serialization annotations,
 * so a name-based JSON mapper binds them by their snake_case names exactly as declared. Counts and
 * percentages use Integer wrappers and is_leave uses Boolean, so each of them can be null.
 */
package com.zero.myapplication.bean;

import java.util.List;

public class TrainerCenterBean {

    /**
     * Null when absent, so check it before reading any trainer field.
     */
    private TrainerInfoBean trainer_info;
    private List<TermListBean> term_list;

    public TrainerInfoBean getTrainer_info() {
        return trainer_info;
    }

    public void setTrainer_info(TrainerInfoBean trainer_info) {
        this.trainer_info = trainer_info;
    }

    public List<TermListBean> getTerm_list() {
        return term_list;
    }

    public void setTerm_list(List<TermListBean> term_list) {
        this.term_list = term_list;
    }

    /**
     * Most counters here are wrappers, so absent keys give null, and unboxing one, as in int n =
     * getAll_task(), throws NullPointerException. Add a null check or a default before doing
     * arithmetic.
     */
    public static class TrainerInfoBean {
        /**
         * id : 4
         * uid : 0051
         * term_id : 11
         * master_id : 138
         * dept_id : 159
         * master_rank : 5
         * is_leave : false
         * all_task : 448
         * finish_task : 360
         * finish_percent : 80
         * comment_percent : 58
         * commented_percent : 92
         * all_trainer : 28
         * rank : 1
         */

        private String id;
        /**
         * A String keeps leading zeros, such as those in the sample's 0051, which a numeric field
         * would drop.
         */
        private String uid;
        private String fullname;
        private String mobile;
        private String master_id;
        private String dept_id;
        private String avatar;
        private Integer all_task;
        private Integer finish_task;
        /**
         * In the sample, finish_task 360 over all_task 448 is about 80.4 percent, close to its
         * finish_percent of 80. Nothing here computes or checks that value; it holds whatever
         * arrives.
         */
        private Integer finish_percent;
        private Integer comment_percent;
        private Integer commented_percent;
        private String term_id;
        private Integer all_trainer;
        /**
         * A String while rank is an Integer, so the sample's 5 is read as "5" and must be parsed
         * before any numeric comparison with rank.
         */
        private String master_rank;
        private Integer all_master;
        private Integer rank;
        private String term_name;
        /**
         * Boolean, not boolean: test it with Boolean.TRUE.equals(getIs_leave()) to treat null as
         * false without an unboxing exception.
         */
        private Boolean is_leave;
        private String master;
        private String area_store;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMaster_id() {
            return master_id;
        }

        public void setMaster_id(String master_id) {
            this.master_id = master_id;
        }

        public String getDept_id() {
            return dept_id;
        }

        public void setDept_id(String dept_id) {
            this.dept_id = dept_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public Integer getAll_task() {
            return all_task;
        }

        public void setAll_task(Integer all_task) {
            this.all_task = all_task;
        }

        public Integer getFinish_task() {
            return finish_task;
        }

        public void setFinish_task(Integer finish_task) {
            this.finish_task = finish_task;
        }

        public Integer getFinish_percent() {
            return finish_percent;
        }

        public void setFinish_percent(Integer finish_percent) {
            this.finish_percent = finish_percent;
        }

        public Integer getComment_percent() {
            return comment_percent;
        }

        public void setComment_percent(Integer comment_percent) {
            this.comment_percent = comment_percent;
        }

        public Integer getCommented_percent() {
            return commented_percent;
        }

        public void setCommented_percent(Integer commented_percent) {
            this.commented_percent = commented_percent;
        }

        public String getTerm_id() {
            return term_id;
        }

        public void setTerm_id(String term_id) {
            this.term_id = term_id;
        }

        public Integer getAll_trainer() {
            return all_trainer;
        }

        public void setAll_trainer(Integer all_trainer) {
            this.all_trainer = all_trainer;
        }

        public String getMaster_rank() {
            return master_rank;
        }

        public void setMaster_rank(String master_rank) {
            this.master_rank = master_rank;
        }

        public Integer getAll_master() {
            return all_master;
        }

        public void setAll_master(Integer all_master) {
            this.all_master = all_master;
        }

        public Integer getRank() {
            return rank;
        }

        public void setRank(Integer rank) {
            this.rank = rank;
        }

        public String getTerm_name() {
            return term_name;
        }

        public void setTerm_name(String term_name) {
            this.term_name = term_name;
        }

        public Boolean getIs_leave() {
            return is_leave;
        }

        public void setIs_leave(Boolean is_leave) {
            this.is_leave = is_leave;
        }

        public String getMaster() {
            return master;
        }

        public void setMaster(String master) {
            this.master = master;
        }

        public String getArea_store() {
            return area_store;
        }

        public void setArea_store(String area_store) {
            this.area_store = area_store;
        }
    }

    /**
     * Not the same type as TraineeListBean.ListBean.TermListBean. This one stores the identifier
     * under id rather than term_id and has no check flag, so a list of one type cannot be passed
     * where the other is expected.
     */
    public static class TermListBean {
        /**
         * id : 4
         * term_code : 轮训结业 第4期 河北东区2轮
         */

        private String id;
        /**
         * Free-form display text, as the sample shows, stored as it arrives.
         */
        private String term_code;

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
    }
}
