package com.zero.myapplication.bean;

import java.util.List;

/**
 * The shops the user can look at.
 */
public class ShopListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One shop. check marks the shop chosen on screen; it is not part of the answer.
     */
    public static class ListBean {

        private String id;
        private String dept_name;
        private boolean check;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDept_name() {
            return dept_name;
        }

        public void setDept_name(String dept_name) {
            this.dept_name = dept_name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
