/*
 * Describes a series course and its lessons as nested beans: SeriesClassPlayBean wraps one
 * CourseInfoBean, which holds the series' text fields, favourite state, a reported lesson count
 * and a list of CoursesBean lessons. Each lesson carries flags and progress values whose meaning
 * depends on play_status and resource_type, so a reader checks those first and then picks which
 * progress fields to show. The beans only store values and do no checks.
 */
package com.zero.myapplication.bean;

import java.util.List;

/**
 * A series course with its lessons.
 */
public class SeriesClassPlayBean {

    /**
     * Null until setCourse_info is called, so a reader checks it before reading any series field.
     */
    private CourseInfoBean course_info;

    public CourseInfoBean getCourse_info() {
        return course_info;
    }

    public void setCourse_info(CourseInfoBean course_info) {
        this.course_info = course_info;
    }

    /**
     * The series: titles, summary, cover, whether the user keeps it as a favourite (favor_id is "0"
     * when not), the lesson count the server reports and the lessons.
     */
    public static class CourseInfoBean {

        private String sid;
        private String title;
        private String subtitle;
        private String summary;
        private String cover;
        /**
         * Primitive boolean, false when unset, so a missing value reads as not a favourite.
         */
        private boolean favor;
        /**
         * Kept beside the boolean favor; "0" means no favourite, so "0".equals(favor_id) is the
         * text test for it.
         */
        private String favor_id;
        /**
         * Reported count as text, for example "12"; it is a separate field from courses, so
         * nothing here keeps it equal to courses.size().
         */
        private String child_courses;
        /**
         * The getter returns the stored list itself, so changes made through it alter this bean.
         */
        private List<CoursesBean> courses;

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

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public boolean isFavor() {
            return favor;
        }

        public void setFavor(boolean favor) {
            this.favor = favor;
        }

        public String getFavor_id() {
            return favor_id;
        }

        public void setFavor_id(String favor_id) {
            this.favor_id = favor_id;
        }

        public String getChild_courses() {
            return child_courses;
        }

        public void setChild_courses(String child_courses) {
            this.child_courses = child_courses;
        }

        public List<CoursesBean> getCourses() {
            return courses;
        }

        public void setCourses(List<CoursesBean> courses) {
            this.courses = courses;
        }

        /**
         * One lesson. is_new and lc_state (closed-book exam) are 1 when set; play_status is 0 not
         * started, 2 finished, else in progress, shown as a percentage when resource_type is 0 and
         * as seconds played of total_duration otherwise.
         */
        public static class CoursesBean {

            private String sid;
            private String title;
            private String subtitle;
            private String cover;
            private String lecturer;
            /**
             * Count as text, for example "300"; unlike is_new and lc_state it is not an int.
             */
            private String student_num;
            /**
             * 1 marks a new lesson; as an int it is 0 when unset, which reads as not new.
             */
            private int is_new;
            /**
             * 1 marks a closed-book exam; 0, the unset default, means none.
             */
            private int lc_state;
            /**
             * 0 not started, 2 finished, and any other value, say 1, in progress, which is the
             * case where progress is shown.
             */
            private int play_status;
            /**
             * Text, unlike the long durations, so it is parsed before any arithmetic.
             */
            private String play_percent;
            /**
             * Primitive int; the default 0 selects the percentage display, and any other value the
             * seconds display.
             */
            private int resource_type;
            /**
             * Seconds played, a long; for example 90 with total_duration 360 shows as 90 of 360
             * seconds, a quarter of the lesson.
             */
            private long play_duration;
            /**
             * Seconds in the whole lesson as a long; 0 when unset.
             */
            private long total_duration;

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

            public String getLecturer() {
                return lecturer;
            }

            public void setLecturer(String lecturer) {
                this.lecturer = lecturer;
            }

            public String getStudent_num() {
                return student_num;
            }

            public void setStudent_num(String student_num) {
                this.student_num = student_num;
            }

            public int getIs_new() {
                return is_new;
            }

            public void setIs_new(int is_new) {
                this.is_new = is_new;
            }

            public int getLc_state() {
                return lc_state;
            }

            public void setLc_state(int lc_state) {
                this.lc_state = lc_state;
            }

            public int getPlay_status() {
                return play_status;
            }

            public void setPlay_status(int play_status) {
                this.play_status = play_status;
            }

            public String getPlay_percent() {
                return play_percent;
            }

            public void setPlay_percent(String play_percent) {
                this.play_percent = play_percent;
            }

            public int getResource_type() {
                return resource_type;
            }

            public void setResource_type(int resource_type) {
                this.resource_type = resource_type;
            }

            public long getPlay_duration() {
                return play_duration;
            }

            public void setPlay_duration(long play_duration) {
                this.play_duration = play_duration;
            }

            public long getTotal_duration() {
                return total_duration;
            }

            public void setTotal_duration(long total_duration) {
                this.total_duration = total_duration;
            }
        }
    }
}
