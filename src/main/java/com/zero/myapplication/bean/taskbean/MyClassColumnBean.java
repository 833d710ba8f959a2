package com.zero.myapplication.bean.taskbean;

import java.util.List;

/**
 * The categories of the user's studied courses, "全部" (all) first.
 */
public class MyClassColumnBean {

    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    /**
     * A category: its id and title.
     */
    public static class ListsBean {

        private String id;
        private String title;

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
    }
}
