package com.zero.myapplication.bean;

import java.util.List;

/**
 * The training terms (batches) of the user.
 */
public class TermBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One term: its id and code; check marks the term chosen in the list and is not sent by the
     * server.
     */
    public static class ListBean {

        private String term_id;
        private String term_code;
        private boolean check;

        public String getTerm_id() {
            return term_id;
        }

        public void setTerm_id(String term_id) {
            this.term_id = term_id;
        }

        public String getTerm_code() {
            return term_code;
        }

        public void setTerm_code(String term_code) {
            this.term_code = term_code;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
