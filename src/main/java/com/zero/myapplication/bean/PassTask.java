/*
 * Holds a nested result: a top level with an int code, an untyped error, a request_id and a
 * ResultBean whose single member is a TaskInfoBean record. The task record mixes Strings,
 * Object-typed fields, primitive int flags and wildcard lists. Every member is a plain getter or
 * setter that returns or stores the given reference unchanged. Reading a task means walking
 * getResult then getTask_info, with a null check at each step since nothing here creates the
 * nested objects.
 */
package com.zero.myapplication.bean;

import java.util.List;

/**
 * Does not implement Serializable, unlike the course beans, so it cannot go through Java
 * serialization as is.
 */
public class PassTask {

    /**
     * A primitive int, so it reads 0 both when never set and when set to 0.
     */
    private int code;
    /**
     * Typed as Object, so callers get whatever instance was stored and must check its type with
     * instanceof before casting.
     */
    private Object error;
    private String request_id;
    /**
     * Null until setResult is called; getResult().getTask_info() throws NullPointerException in
     * that state.
     */
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * A wrapper whose only content is task_info.
     */
    public static class ResultBean {

        /**
         * Null until set, so callers reaching task fields must check it as well as result.
         */
        private TaskInfoBean task_info;

        public TaskInfoBean getTask_info() {
            return task_info;
        }

        public void setTask_info(TaskInfoBean task_info) {
            this.task_info = task_info;
        }

        /**
         * A flat task record; String, Object, int and List fields each need their own handling, as
         * noted per group below.
         */
        public static class TaskInfoBean {

            private String id;
            /**
             * sp_task_id, parent_id, intro, check_intro, deliver_intro and task_intro are typed
             * Object, so their getters return whatever instance was stored and callers must check
             * its type before use.
             */
            private Object sp_task_id;
            private String sn;
            private String title;
            private Object parent_id;
            private String pos;
            /**
             * days_min and days_max are Strings; any numeric use needs parsing, and
             * Integer.parseInt on a null value throws NumberFormatException.
             */
            private String days_min;
            private String days_max;
            private Object intro;
            private String icon;
            private String cover;
            /**
             * if_review, if_check, status and is_deleted are Strings compared with equals, whereas
             * is_offline_pass, is_finished and is_submit below are ints compared with ==.
             */
            private String if_review;
            private String if_check;
            private String review_intro;
            private Object check_intro;
            private Object deliver_intro;
            private String status;
            private String is_deleted;
            private String ctime;
            private String mtime;
            /**
             * A String field named order; as text, "10" sorts before "9".
             */
            private String order;
            private Object task_intro;
            private String tool_id;
            private String form_id;
            /**
             * frequency and finishnum are Strings as well, so treating them as counts needs
             * parsing.
             */
            private String frequency;
            private String finishnum;
            private String trainee_view;
            private String master_form_id;
            private String pass_id;
            private String pass_file_url;
            /**
             * is_offline_pass, is_finished and is_submit are primitive ints defaulting to 0, so an
             * unset flag reads the same as an explicit 0.
             */
            private int is_offline_pass;
            private int is_finished;
            private int is_submit;
            private String pass_score_url;
            /**
             * course_ids and exam_id are wildcard lists: elements read back as Object, and nothing
             * but null can be added through these references.
             */
            private List<?> course_ids;
            private List<?> exam_id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Returns the Object as stored; cast only after an instanceof check.
             */
            public Object getSp_task_id() {
                return sp_task_id;
            }

            public void setSp_task_id(Object sp_task_id) {
                this.sp_task_id = sp_task_id;
            }

            public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Object getParent_id() {
                return parent_id;
            }

            public void setParent_id(Object parent_id) {
                this.parent_id = parent_id;
            }

            public String getPos() {
                return pos;
            }

            public void setPos(String pos) {
                this.pos = pos;
            }

            public String getDays_min() {
                return days_min;
            }

            public void setDays_min(String days_min) {
                this.days_min = days_min;
            }

            public String getDays_max() {
                return days_max;
            }

            public void setDays_max(String days_max) {
                this.days_max = days_max;
            }

            public Object getIntro() {
                return intro;
            }

            public void setIntro(Object intro) {
                this.intro = intro;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getIf_review() {
                return if_review;
            }

            public void setIf_review(String if_review) {
                this.if_review = if_review;
            }

            public String getIf_check() {
                return if_check;
            }

            public void setIf_check(String if_check) {
                this.if_check = if_check;
            }

            public String getReview_intro() {
                return review_intro;
            }

            public void setReview_intro(String review_intro) {
                this.review_intro = review_intro;
            }

            public Object getCheck_intro() {
                return check_intro;
            }

            public void setCheck_intro(Object check_intro) {
                this.check_intro = check_intro;
            }

            public Object getDeliver_intro() {
                return deliver_intro;
            }

            public void setDeliver_intro(Object deliver_intro) {
                this.deliver_intro = deliver_intro;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getIs_deleted() {
                return is_deleted;
            }

            public void setIs_deleted(String is_deleted) {
                this.is_deleted = is_deleted;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public String getMtime() {
                return mtime;
            }

            public void setMtime(String mtime) {
                this.mtime = mtime;
            }

            public String getOrder() {
                return order;
            }

            public void setOrder(String order) {
                this.order = order;
            }

            public Object getTask_intro() {
                return task_intro;
            }

            public void setTask_intro(Object task_intro) {
                this.task_intro = task_intro;
            }

            public String getTool_id() {
                return tool_id;
            }

            public void setTool_id(String tool_id) {
                this.tool_id = tool_id;
            }

            public String getForm_id() {
                return form_id;
            }

            public void setForm_id(String form_id) {
                this.form_id = form_id;
            }

            public String getFrequency() {
                return frequency;
            }

            public void setFrequency(String frequency) {
                this.frequency = frequency;
            }

            public String getFinishnum() {
                return finishnum;
            }

            public void setFinishnum(String finishnum) {
                this.finishnum = finishnum;
            }

            public String getTrainee_view() {
                return trainee_view;
            }

            public void setTrainee_view(String trainee_view) {
                this.trainee_view = trainee_view;
            }

            public String getMaster_form_id() {
                return master_form_id;
            }

            public void setMaster_form_id(String master_form_id) {
                this.master_form_id = master_form_id;
            }

            public String getPass_id() {
                return pass_id;
            }

            public void setPass_id(String pass_id) {
                this.pass_id = pass_id;
            }

            public String getPass_file_url() {
                return pass_file_url;
            }

            public void setPass_file_url(String pass_file_url) {
                this.pass_file_url = pass_file_url;
            }

            public int getIs_offline_pass() {
                return is_offline_pass;
            }

            public void setIs_offline_pass(int is_offline_pass) {
                this.is_offline_pass = is_offline_pass;
            }

            public int getIs_finished() {
                return is_finished;
            }

            public void setIs_finished(int is_finished) {
                this.is_finished = is_finished;
            }

            public int getIs_submit() {
                return is_submit;
            }

            public void setIs_submit(int is_submit) {
                this.is_submit = is_submit;
            }

            public String getPass_score_url() {
                return pass_score_url;
            }

            public void setPass_score_url(String pass_score_url) {
                this.pass_score_url = pass_score_url;
            }

            /**
             * Returns the stored list or null; elements are typed Object.
             */
            public List<?> getCourse_ids() {
                return course_ids;
            }

            public void setCourse_ids(List<?> course_ids) {
                this.course_ids = course_ids;
            }

            /**
             * Returns a list despite the singular name; it is null until setExam_id is called.
             */
            public List<?> getExam_id() {
                return exam_id;
            }

            public void setExam_id(List<?> exam_id) {
                this.exam_id = exam_id;
            }
        }
    }
}
