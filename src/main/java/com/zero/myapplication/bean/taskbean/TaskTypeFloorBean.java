/*
 * Holds one form-type task row as fields with getters and setters and no computation. Flags and
 * counts such as is_review, is_finished, is_submit, parent_is_submit, can_submit, finishnum and
 * frequency are primitive ints that start at 0. Dates, status, is_deleted and have_sample are
 * Strings that start null. Fields are spread among the accessors, and UID and res_sn are declared
 * near the end, which does not change behaviour.
 */
package com.zero.myapplication.bean.taskbean;

public class TaskTypeFloorBean {
    private String id;
    private String title;
    /**
     * These int flags cannot be null, so an unset value and an explicit 0 look the same to
     * callers.
     */
    private int is_review;
    private int is_finished;
    private int is_submit;
    private String not_id;
    private String sn;
    private String intro;
    /**
     * task_date, task_end_date and form_date are kept as raw Strings, so ordering or comparing
     * them needs parsing; string order matches time order only when every value uses the same
     * zero-padded layout.
     */
    private String task_date;

    private int parent_is_submit;
    /**
     * status is free text, and nothing here restricts which values it takes.
     */
    private String status;
    private String task_end_date;
    private String task_id;
    private String trainee_uid;
    private String user_form_id;
    private int can_submit;
    private String res_id;
    private int finishnum;
    /**
     * have_sample is a String here but an Integer in TaskTypeNoApproveFloorBean, so values copied
     * between the two need converting.
     */
    private String have_sample;
    /**
     * form_id is a String and is kept separate from id; TaskTypeNoApproveFloorBean instead keeps
     * form_id as an Integer and derives its id from it.
     */
    private String form_id;
    private String resource_task_id;

    private String user_id;


    private String form_date;
    private String res_type;
    /**
     * Starts true, so isCanReview returns true on a fresh instance until setCanReview(false) is
     * called; Java's default would have been false.
     */
    private boolean canReview=true;


    /**
     * is_deleted is a String, not an int like the other flags, so checks on it compare text, and
     * an unset value is null.
     */
    private String is_deleted;
    public String getTask_date() {
        return task_date;
    }

    public void setTask_date(String task_date) {
        this.task_date = task_date;
    }



    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }



    public String getTask_end_date() {
        return task_end_date;
    }

    public void setTask_end_date(String task_end_date) {
        this.task_end_date = task_end_date;
    }



    public int getParent_is_submit() {
        return parent_is_submit;
    }

    public void setParent_is_submit(int parent_is_submit) {
        this.parent_is_submit = parent_is_submit;
    }


    public String getTrainee_uid() {
        return trainee_uid;
    }

    public void setTrainee_uid(String trainee_uid) {
        this.trainee_uid = trainee_uid;
    }

    public String getForm_id() {
        return form_id;
    }

    public void setForm_id(String form_id) {
        this.form_id = form_id;
    }

    public String getResource_task_id() {
        return resource_task_id;
    }

    public void setResource_task_id(String resource_task_id) {
        this.resource_task_id = resource_task_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getHave_sample() {
        return have_sample;
    }

    public void setHave_sample(String have_sample) {
        this.have_sample = have_sample;
    }

    public int getFinishnum() {
        return finishnum;
    }

    public void setFinishnum(int finishnum) {
        this.finishnum = finishnum;
    }
    /**
     * Declared between the finishnum and form_date accessors; it is a plain int, and its setter
     * checks no limits.
     */
    private int frequency;

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getForm_date() {
        return form_date;
    }

    public void setForm_date(String form_date) {
        this.form_date = form_date;
    }

    public int getCan_submit() {
        return can_submit;
    }

    public void setCan_submit(int can_submit) {
        this.can_submit = can_submit;
    }



    public String getUser_form_id() {
        return user_form_id;
    }

    public void setUser_form_id(String user_form_id) {
        this.user_form_id = user_form_id;
    }



    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getRes_type() {
        return res_type;
    }

    public void setRes_type(String res_type) {
        this.res_type = res_type;
    }

    public String getRes_id() {
        return res_id;
    }

    public void setRes_id(String res_id) {
        this.res_id = res_id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public int getIs_review() {
        return is_review;
    }

    public void setIs_review(int is_review) {
        this.is_review = is_review;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    private String UID;

    public boolean isCanReview() {
        return canReview;
    }

    public void setCanReview(boolean canReview) {
        this.canReview = canReview;
    }

    public String getNot_id() {
        return not_id;
    }

    public void setNot_id(String not_id) {
        this.not_id = not_id;
    }

    public String getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(String is_deleted) {
        this.is_deleted = is_deleted;
    }

    private String res_sn;

    public String getRes_sn() {
        return res_sn;
    }

    public void setRes_sn(String res_sn) {
        this.res_sn = res_sn;
    }

}
