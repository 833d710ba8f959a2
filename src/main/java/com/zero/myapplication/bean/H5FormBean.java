/*
 * Models a submitted form as nested beans: H5FormBean wraps one SubmitInfoBean, which carries the
 * submission's serial number and a list of FormDataBean items. Each item keeps its type and its
 * answer as text, so a reader picks how to show an item by comparing item_type strings and must
 * parse user_answer itself before using the answers.
 */
package com.zero.myapplication.bean;

import java.util.List;

/**
 * A submitted form as the form page loads it.
 */
public class H5FormBean {

    private SubmitInfoBean submit_info;

    public SubmitInfoBean getSubmit_info() {
        return submit_info;
    }

    public void setSubmit_info(SubmitInfoBean submit_info) {
        this.submit_info = submit_info;
    }

    /**
     * The submission: its serial number and the answered items.
     */
    public static class SubmitInfoBean {

        private String sn;
        private List<FormDataBean> form_data;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public List<FormDataBean> getForm_data() {
            return form_data;
        }

        public void setForm_data(List<FormDataBean> form_data) {
            this.form_data = form_data;
        }

        /**
         * One item. item_type "1" to "3" are choices, "0" and "4" text, "5" photos; user_answer is
         * the answer list as JSON text.
         */
        public static class FormDataBean {

            private String id;
            private String title;
            /**
             * Kept as text, so compare with equals; for example "5".equals(item_type) picks a
             * photo item, and a null type matches none of the six codes.
             */
            private String item_type;
            /**
             * Raw JSON text, not a parsed list; it stays null until setUser_answer is called, and
             * a reader parses it before reading single answers.
             */
            private String user_answer;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getItem_type() {
                return item_type;
            }

            public void setItem_type(String item_type) {
                this.item_type = item_type;
            }

            public String getUser_answer() {
                return user_answer;
            }

            public void setUser_answer(String user_answer) {
                this.user_answer = user_answer;
            }
        }
    }
}
