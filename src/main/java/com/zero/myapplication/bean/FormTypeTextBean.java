/*
 * Holds one text-type form item for display: a title, the position number shown beside it, and a
 * list of written answers, each wrapped in a UserAnswerBean holding one string.
 */
package com.zero.myapplication.bean;

import java.util.List;

/**
 * A text item of a submitted form, numbered on screen, with the written answers.
 */
public class FormTypeTextBean {

    private String title;
    /**
     * Primitive, so it reads 0 until setNumber is called.
     */
    private int number;
    private List<UserAnswerBean> userAnswerBeans;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<UserAnswerBean> getUserAnswerBeans() {
        return userAnswerBeans;
    }

    public void setUserAnswerBeans(List<UserAnswerBean> userAnswerBeans) {
        this.userAnswerBeans = userAnswerBeans;
    }

    /**
     * One written answer.
     */
    public static class UserAnswerBean {

        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
