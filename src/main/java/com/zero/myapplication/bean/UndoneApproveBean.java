package com.zero.myapplication.bean;

/**
 * The first entry waiting for approval, shown on the main page.
 */
public class UndoneApproveBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Title, term code and the trainee's name of the entry.
     */
    public static class InfoBean {

        private String title;
        private String term_code;
        private String fullname;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTerm_code() {
            return term_code;
        }

        public void setTerm_code(String term_code) {
            this.term_code = term_code;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }
    }
}
