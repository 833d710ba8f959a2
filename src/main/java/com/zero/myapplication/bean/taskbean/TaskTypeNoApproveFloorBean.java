/*
 * Holds one form task row as fields with getters and setters. The one accessor with logic is
 * getId, which rebuilds id from form_id on every call. Most numeric fields are boxed Integer and
 * is_submit is a boxed Boolean, so they start null, while task_submit is a primitive int starting
 * at 0.
 */
package com.zero.myapplication.bean.taskbean;

public class TaskTypeNoApproveFloorBean {
    /**
     * form_id drives the id returned by getId, so changing it changes that id on the next read.
     */
    private Integer form_id;
    private String id;
    private String UID;
    private String user_form_id;
    private Integer is_finished;
    /**
     * Boolean, so it has three states: null, true or false; writing if (getIs_submit()) throws
     * NullPointerException when it is unset.
     */
    private Boolean is_submit;
    private String form_date;
    private String res_id;
    private String res_type;
    private String title;
    private String task_id;
    private String deliver_intro;
    private String sample;
    /**
     * have_sample is an Integer kept apart from the String sample, and setting one does not touch
     * the other.
     */
    private Integer have_sample;
    private String not_id;
    private Integer can_submit;
    private String is_deleted;
    /**
     * This is the only primitive numeric field, so it reads 0 rather than null when unset.
     */
    private int task_submit;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    /**
     * Ignores any value given to setId: it writes "" + form_id into id and returns that. So
     * form_id 42 gives "42", and a null form_id gives the four-letter string "null", not null.
     */
    public String getId() {
        return id ="" + form_id;
    }

    /**
     * The stored value lasts only until the next getId call overwrites it.
     */
    public void setId(String id) {
        this.id = id;
    }

    public Integer getForm_id() {
        return form_id;
    }

    public void setForm_id(Integer form_id) {
        this.form_id = form_id;
    }

    public String getUser_form_id() {
        return user_form_id;
    }

    public void setUser_form_id(String user_form_id) {
        this.user_form_id = user_form_id;
    }

    public Boolean getIs_submit() {
        return is_submit;
    }

    public void setIs_submit(Boolean is_submit) {
        this.is_submit = is_submit;
    }

    public String getForm_date() {
        return form_date;
    }

    public void setForm_date(String form_date) {
        this.form_date = form_date;
    }

    public Integer getCan_submit() {
        return can_submit;
    }

    public void setCan_submit(Integer can_submit) {
        this.can_submit = can_submit;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public Integer getIs_finished() {
        return is_finished;
    }

    public void setIs_finished(Integer is_finished) {
        this.is_finished = is_finished;
    }

    public String getDeliver_intro() {
        return deliver_intro;
    }

    public void setDeliver_intro(String deliver_intro) {
        this.deliver_intro = deliver_intro;
    }

    public String getSample() {
        return sample;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public Integer getHave_sample() {
        return have_sample;
    }

    public void setHave_sample(Integer have_sample) {
        this.have_sample = have_sample;
    }

    public String getNot_id() {
        return not_id;
    }

    public void setNot_id(String not_id) {
        this.not_id = not_id;
    }

    public int getTask_submit() {
        return task_submit;
    }

    public void setTask_submit(int task_submit) {
        this.task_submit = task_submit;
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
