/*
 * Wraps the list of course columns in a single field with a getter and setter. The list stays null
 * until set.
 */
package com.zero.myapplication.bean;

import java.util.List;

/**
 * The course columns (types) of the course page.
 */
public class ColumnBean {

    private List<CourseTypeListBean> course_type_list;

    public List<CourseTypeListBean> getCourse_type_list() {
        return course_type_list;
    }

    public void setCourse_type_list(List<CourseTypeListBean> course_type_list) {
        this.course_type_list = course_type_list;
    }

    /**
     * A column: its id and title.
     */
    public static class CourseTypeListBean {

        /**
         * Has the same two text fields as ClassBean.CourseTypeListBean, yet it is a separate type,
         * so an instance of one is not accepted where the other is expected.
         */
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
