package com.zero.myapplication.bean;

import java.util.List;

/**
 * A master's tasks grouped by stage and month, with the count of tasks not yet reviewed.
 */
public class MasterTaskTreeBean {
    private String unreviewed_num;
    private List<ListBean> list;

    public String getUnreviewed_num() {
        return unreviewed_num;
    }

    public void setUnreviewed_num(String unreviewed_num) {
        this.unreviewed_num = unreviewed_num;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One group (a tab) and its months.
     */
    public static class ListBean {
        private String title;
        private List<MonthListBean> month_list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<MonthListBean> getMonth_list() {
            return month_list;
        }

        public void setMonth_list(List<MonthListBean> month_list) {
            this.month_list = month_list;
        }

        /**
         * One month. Its weeks are read through JSON as MasterTaskBean.ListBean items.
         */
        public static class MonthListBean {
            private String title;
            private List<Object> week_list;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<Object> getWeek_list() {
                return week_list;
            }

            public void setWeek_list(List<Object> week_list) {
                this.week_list = week_list;
            }
        }
    }
}
