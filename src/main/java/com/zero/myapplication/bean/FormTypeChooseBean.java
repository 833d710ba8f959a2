package com.zero.myapplication.bean;

import java.util.List;

/**
 * A choice item of a submitted form, numbered on screen, with the chosen answers.
 */
public class FormTypeChooseBean {

    private String title;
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

    public List<UserAnswerBean> getUserAnswerBeans() {
        return userAnswerBeans;
    }

    public void setUserAnswerBeans(List<UserAnswerBean> userAnswerBeans) {
        this.userAnswerBeans = userAnswerBeans;
    }

    /**
     * One chosen answer: its value ("0" wrong, "1" right, else the option's letter) and the
     * option's text.
     */
    public static class UserAnswerBean {

        private String value;
        private String title;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
