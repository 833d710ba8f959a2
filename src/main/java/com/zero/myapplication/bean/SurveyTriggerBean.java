package com.zero.myapplication.bean;

import java.util.List;

/**
 * The questionnaires waiting for the user; the first one is shown.
 */
public class SurveyTriggerBean {

    private List<SurveysBean> surveys;

    public List<SurveysBean> getSurveys() {
        return surveys;
    }

    public void setSurveys(List<SurveysBean> surveys) {
        this.surveys = surveys;
    }

    /**
     * One questionnaire: its id, and can_pass "1" when the user may skip it.
     */
    public static class SurveysBean {

        private String id;
        private String can_pass;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCan_pass() {
            return can_pass;
        }

        public void setCan_pass(String can_pass) {
            this.can_pass = can_pass;
        }
    }
}
