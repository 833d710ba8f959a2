/*
 * Holds the list of common questions, each a QuestionsBean with a title and an answer, both
 * strings.
 */
package com.zero.myapplication.bean;

import java.util.List;

/**
 * The common questions with their answers.
 */
public class QuestionListBean {

    /**
     * Null until setQuestions is called; the getter returns the stored list itself, not a copy.
     */
    private List<QuestionsBean> questions;

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionsBean> questions) {
        this.questions = questions;
    }

    /**
     * One question and its answer.
     */
    public static class QuestionsBean {

        private String title;
        /**
         * Plain string, null until setAnswer is called.
         */
        private String answer;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
