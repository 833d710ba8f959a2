/*
 * Carries one page of the course list: the tab types, the courses of that page, and the paging
 * numbers. Each sits behind its getter and setter with no checks. The lists start null and the
 * ints start at 0, so a bean whose page and total were never set reads as page 0 of 0. The nested
 * classes are separate types from same-named classes elsewhere and cannot be used in their place.
 */
package com.zero.myapplication.bean;

import java.util.List;

/**
 * A page of courses: the course types (the tabs), the courses of the page, the page number and the
 * total count.
 */
public class ClassBean {

    /**
     * Has the same fields as ColumnBean's CourseTypeListBean but is a different type, so moving
     * data between the two needs copying field by field.
     */
    private List<CourseTypeListBean> course_type_list;
    private List<ListBean> list;
    private int page;
    /**
     * Kept apart from list, so list.size() gives only the count of this page, which can be smaller
     * than total.
     */
    private int total;

    public List<CourseTypeListBean> getCourse_type_list() {
        return course_type_list;
    }

    public void setCourse_type_list(List<CourseTypeListBean> course_type_list) {
        this.course_type_list = course_type_list;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * A course type: its id and title.
     */
    public static class CourseTypeListBean {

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

    /**
     * One course. course_type "0" is a single class and "1" a series; sid is the course id, id the
     * record id used when source_type is not 0; is_hot and is_new are "0" or "1".
     */
    public static class ListBean {

        private String id;
        private String sid;
        private String title;
        private String subtitle;
        private String cover;
        /**
         * A list, so a course may carry several lecturer names or none. It is null until set.
         */
        private List<String> lecturer_name;
        /**
         * course_type is text while source_type is an int. Compare the first with "1".equals(...)
         * and the second with ==; an unset source_type reads 0.
         */
        private String course_type;
        private int source_type;
        /**
         * is_hot and is_new are independent text flags, so a course can be both hot and new at
         * once.
         */
        private String is_hot;
        private String is_new;
        /**
         * Text rather than a number. Parsing null or non-digit text with Integer.parseInt throws,
         * so check it first.
         */
        private String student_num;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public List<String> getLecturer_name() {
            return lecturer_name;
        }

        public void setLecturer_name(List<String> lecturer_name) {
            this.lecturer_name = lecturer_name;
        }

        public String getCourse_type() {
            return course_type;
        }

        public void setCourse_type(String course_type) {
            this.course_type = course_type;
        }

        public int getSource_type() {
            return source_type;
        }

        public void setSource_type(int source_type) {
            this.source_type = source_type;
        }

        public String getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(String is_hot) {
            this.is_hot = is_hot;
        }

        public String getIs_new() {
            return is_new;
        }

        public void setIs_new(String is_new) {
            this.is_new = is_new;
        }

        public String getStudent_num() {
            return student_num;
        }

        public void setStudent_num(String student_num) {
            this.student_num = student_num;
        }
    }
}
