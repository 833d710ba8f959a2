/*
 * Holds a video task's values as fields with getters and setters, and is Serializable so
 * TaskTypeVideoBundler can put it in an Android Bundle. Fields are Strings, ints, one Integer and
 * one boolean, all serializable types. getSid is the one accessor that alters its value on the way
 * out.
 */
package com.zero.myapplication.bean.taskbean;

import com.zero.myapplication.util.StringUtils;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class's shape. Adding,
 * removing or retyping fields changes it, and data written under the earlier shape then fails to
 * read back with InvalidClassException.
 */
public class TaskTypeVideoBean implements Serializable {

    private String UID;

    public int getIs_pass() {
        return is_pass;
    }

    public void setIs_pass(int is_pass) {
        this.is_pass = is_pass;
    }

    private int is_pass;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getIf_test() {
        return if_test;
    }

    public void setIf_test(int if_test) {
        this.if_test = if_test;
    }

    public int getIs_test() {
        return is_test;
    }

    public void setIs_test(int is_test) {
        this.is_test = is_test;
    }

    public String getUser_exam_id() {
        return user_exam_id;
    }

    public void setUser_exam_id(String user_exam_id) {
        this.user_exam_id = user_exam_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getIs_finished() {
        return is_finished;
    }

    public void setIs_finished(int is_finished) {
        this.is_finished = is_finished;
    }

    public int getIs_review() {
        return is_review;
    }

    public void setIs_review(int is_review) {
        this.is_review = is_review;
    }

    public String getLecturer_name() {
        return lecturer_name;
    }

    public void setLecturer_name(String lecturer_name) {
        this.lecturer_name = lecturer_name;
    }

    public String getExam_term_id() {
        return exam_term_id;
    }

    public void setExam_term_id(String exam_term_id) {
        this.exam_term_id = exam_term_id;
    }

    public int getTest_status() {
        return test_status;
    }

    public void setTest_status(int test_status) {
        this.test_status = test_status;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    private String res_type;
    private String res_id;
    private String task_id;
    private String title;
    private String cover;
    private int if_test;
    private int is_test;
    private String user_exam_id;
    /**
     * score is a String, so a numeric comparison needs parsing first.
     */
    private String score;
    /**
     * is_finished, is_review, if_test, is_test, is_pass and test_status are primitive ints, so an
     * unset value reads as 0 and can't be told apart from an explicit 0.
     */
    private int is_finished;
    private int is_review;
    private String lecturer_name;
    private String exam_term_id;
    private int test_status;
    /**
     * Starts true, unlike the canEdit in TaskTypeBulidingBean, which starts false; isCanEdit
     * returns true until setCanEdit(false) is called.
     */
    private boolean canEdit=true;
    private String not_id;
    private String is_deleted;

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

    public Integer getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(Integer isSubmit) {
        this.isSubmit = isSubmit;
    }

    /**
     * isSubmit is camelCase and boxed, unlike the snake_case int flags, so it can be null, and
     * unboxing it then throws NullPointerException.
     */
    private Integer isSubmit;

    /**
     * Returns "" whenever StringUtils.isEmpty reports sid empty, and sid itself otherwise; the
     * field keeps whatever setSid stored, so only this getter substitutes.
     */
    public String getSid() {
        return StringUtils.isEmpty(sid)?"":sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    private String sid;
}
