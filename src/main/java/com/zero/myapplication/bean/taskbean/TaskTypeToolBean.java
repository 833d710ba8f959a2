/*
 * Holds one tool entry of a task, with a few fields that the task screen fills in afterwards.
 * Besides its own ids, title, words and icon, it nests a WordsTypeBean whose title labels the
 * tool's kind. Status is kept in ints (is_finished, is_deleted, clearance), while is_submit is a
 * boxed Integer so it can stay null when never set, and canEdit starts true.
 */
package com.zero.myapplication.bean.taskbean;

/**
 * A tool of a task. is_finished: 0 not passed, 1 passed, 2 failed. clearance is the allowed number
 * of passes. UID, not_id, is_submit and canEdit are set by the task screen.
 */
public class TaskTypeToolBean {

    private String task_id;
    private String res_id;
    private String wid;
    private String title;
    private String words;
    private String icon;
    private WordsTypeBean words_type;
    /**
     * Only 0, 1 and 2 carry meaning, per the class comment; as an int it defaults to 0, which
     * reads as not passed, until it is set.
     */
    private int is_finished;
    private int is_deleted;
    /**
     * Defaults to 0 when never set, like every int field here.
     */
    private int clearance;
    private String UID;
    private String not_id;
    /**
     * Boxed, so that never set (null) is distinct from 0; unboxing the getter's result into an int
     * throws NullPointerException while it is null.
     */
    private Integer is_submit;
    /**
     * Starts true, so a tool counts as editable unless setCanEdit(false) is called.
     */
    private boolean canEdit = true;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getRes_id() {
        return res_id;
    }

    public void setRes_id(String res_id) {
        this.res_id = res_id;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public WordsTypeBean getWords_type() {
        return words_type;
    }

    public void setWords_type(WordsTypeBean words_type) {
        this.words_type = words_type;
    }

    public int getIs_finished() {
        return is_finished;
    }

    public void setIs_finished(int is_finished) {
        this.is_finished = is_finished;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getClearance() {
        return clearance;
    }

    public void setClearance(int clearance) {
        this.clearance = clearance;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getNot_id() {
        return not_id;
    }

    public void setNot_id(String not_id) {
        this.not_id = not_id;
    }

    public Integer getIs_submit() {
        return is_submit;
    }

    public void setIs_submit(Integer is_submit) {
        this.is_submit = is_submit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    /**
     * The tool's kind, shown as a label.
     */
    public static class WordsTypeBean {

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
