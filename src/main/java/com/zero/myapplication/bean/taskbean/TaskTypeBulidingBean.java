/*
 * Holds one task's values as plain fields with getters and setters and no other logic. Fields are
 * declared in between the accessors, which Java allows in any order. The int fields start at 0,
 * the String fields and the boxed is_submit start null, and canEdit starts false, so an unfilled
 * instance reads as all zeros and nulls.
 */
package com.zero.myapplication.bean.taskbean;

public class TaskTypeBulidingBean {
    private int  is_finished;
    private int  wid;
    private String not_id;
    private String res_id;
    private String UID;

    /**
     * canEdit has no link to the other fields and changes only through setCanEdit.
     */
    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    private boolean canEdit;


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

    /**
     * res_type is a String here but an Integer in TaskTypeExamBean, so values moved between the
     * two need converting.
     */
    private String res_type;

    public String getRes_id() {
        return res_id;
    }

    public void setRes_id(String res_id) {
        this.res_id = res_id;
    }

    /**
     * The task_id field is declared just after setTask_id, on the same line as its closing brace.
     */
    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }      private String task_id;

    public String getRes_profile() {
        return res_profile;
    }

    public void setRes_profile(String res_profile) {
        this.res_profile = res_profile;
    }

    private String res_profile;

    private String title;
    private String icon;
    private String key;
    private String words;
    private int is_deleted;
    /**
     * Unlike the int fields around it, is_submit is boxed, so unboxing a null value into an int
     * throws NullPointerException.
     */
    private Integer is_submit;
    private int clearance;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getIs_finished() {
        return is_finished;
    }

    public void setIs_finished(int is_finished) {
        this.is_finished = is_finished;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public String getNot_id() {
        return not_id;
    }

    public void setNot_id(String not_id) {
        this.not_id = not_id;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public Integer getIs_submit() {
        return is_submit;
    }

    public void setIs_submit(Integer is_submit) {
        this.is_submit = is_submit;
    }

    public int getClearance() {
        return clearance;
    }

    public void setClearance(int clearance) {
        this.clearance = clearance;
    }
}
