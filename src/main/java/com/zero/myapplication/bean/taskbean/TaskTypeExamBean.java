/*
 * Holds an exam task's values as getters and setters with no logic. Every numeric field is a boxed
 * Integer and every other value is a String, so each field starts null and a null Integer can
 * reach callers. Several fields are declared after their accessors, which Java permits.
 */
package com.zero.myapplication.bean.taskbean;

public class TaskTypeExamBean {
    private String res_id;
    private String task_id;
    private String res_profile;
    /**
     * This is an Integer here, while TaskTypeBulidingBean, TaskTypeFloorBean,
     * TaskTypeNoApproveFloorBean and TaskTypeVideoBean keep res_type as a String, so code moving
     * values between them must convert.
     */
    private Integer res_type;
    /**
     * limit_rule and limit_num_end are Strings, so any numeric use needs parsing.
     */
    private String limit_rule;
    private String limit_num_end;

    public String getLimit_rule() {
        return limit_rule;
    }

    public void setLimit_rule(String limit_rule) {
        this.limit_rule = limit_rule;
    }

    public String getLimit_num_end() {
        return limit_num_end;
    }

    public void setLimit_num_end(String limit_num_end) {
        this.limit_num_end = limit_num_end;
    }

    public Integer getRes_type() {
        return res_type;
    }

    public void setRes_type(Integer res_type) {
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

    public String getRes_profile() {
        return res_profile;
    }

    public void setRes_profile(String res_profile) {
        this.res_profile = res_profile;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;
    private String exam_term_id;
    /**
     * score and pass_score are Strings, and comparing them as strings goes character by character,
     * so "9" sorts after "10"; a numeric pass test must parse both first.
     */
    private String score;
    private String pass_score;
    /**
     * is_pass and the other Integer fields may be null, and unboxing one, as in getIs_pass() == 1,
     * throws NullPointerException when it is unset.
     */
    private Integer is_pass;
    /**
     * if_test and is_test are two separate fields, and setting one leaves the other unchanged.
     */
    private Integer if_test;
    private Integer is_test;
    private Integer is_deleted;
    private Integer row_key;
    private String exam_notice;

    public String getExam_term_id() {
        return exam_term_id;
    }

    public void setExam_term_id(String exam_term_id) {
        this.exam_term_id = exam_term_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPass_score() {
        return pass_score;
    }

    public void setPass_score(String pass_score) {
        this.pass_score = pass_score;
    }

    public Integer getIs_pass() {
        return is_pass;
    }

    public void setIs_pass(Integer is_pass) {
        this.is_pass = is_pass;
    }

    public Integer getIf_test() {
        return if_test;
    }

    public void setIf_test(Integer if_test) {
        this.if_test = if_test;
    }

    public Integer getIs_test() {
        return is_test;
    }

    public void setIs_test(Integer is_test) {
        this.is_test = is_test;
    }

    public Integer getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(Integer is_deleted) {
        this.is_deleted = is_deleted;
    }

    public Integer getRow_key() {
        return row_key;
    }

    public void setRow_key(Integer row_key) {
        this.row_key = row_key;
    }

    public String getExam_notice() {
        return exam_notice;
    }

    public void setExam_notice(String exam_notice) {
        this.exam_notice = exam_notice;
    }

    public String getUser_exam_id() {
        return user_exam_id;
    }

    public void setUser_exam_id(String user_exam_id) {
        this.user_exam_id = user_exam_id;
    }

    private String user_exam_id;
    private String not_id;
    private String uid;

    public String getNot_id() {
        return not_id;
    }

    public void setNot_id(String not_id) {
        this.not_id = not_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
