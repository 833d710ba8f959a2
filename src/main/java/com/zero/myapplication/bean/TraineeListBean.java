/*
 * A list of trainees, each with their own term list, with a check flag at both levels. All three
 * classes implement Serializable, so the whole tree, nested lists included, can be written with
 * Java serialization; a nested class without the interface would make that fail with
 * NotSerializableException.
 */
package com.zero.myapplication.bean;

import java.io.Serializable;
import java.util.List;

public class TraineeListBean implements Serializable {

    /**
     * Null until set or filled. The fields carry no annotations, so any name-based JSON binding
     * must use the snake_case names as written.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String trainee_uid;
        private String trainee_name;

        /**
         * A plain flag that defaults to false. A trainee's flag and its terms' flags are separate
         * fields, so setting one never changes the others.
         */
        private boolean check;

        public String getTrainee_uid() {
            return trainee_uid;
        }

        public void setTrainee_uid(String trainee_uid) {
            this.trainee_uid = trainee_uid;
        }

        public String getTrainee_name() {
            return trainee_name;
        }

        public void setTrainee_name(String trainee_name) {
            this.trainee_name = trainee_name;
        }

        private List<TermListBean> term_list;

        public List<TermListBean> getTerm_list() {
            return term_list;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public void setTerm_list(List<TermListBean> term_list) {
            this.term_list = term_list;
        }

        public static class TermListBean implements Serializable {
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
}
