/*
 * Holds a course_resource String plus a list of ExamTrigger records, each pairing exam and term
 * ids with a trigger type, a minute count, a resource id, a seconds value and an is_required
 * String. All members are getters and setters over stored references. Only the nested ExamTrigger
 * implements Serializable; the outer bean does not.
 */
package com.zero.myapplication.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Not Serializable, so Java serialization applies to individual ExamTrigger items, not to this
 * whole bean.
 */
public class ExamTriggerBean {

    private String course_resource;
    private List<ExamTrigger> exam_trigger;
    public String getCourse_resource() {
        return course_resource;
    }

    public void setCourse_resource(String course_resource) {
        this.course_resource = course_resource;
    }

    public List<ExamTrigger> getExam_trigger() {
        return exam_trigger;
    }

    public void setExam_trigger(List<ExamTrigger> exam_trigger) {
        this.exam_trigger = exam_trigger;
    }

    public static class ExamTrigger implements Serializable{

        private String exam_id;
        /**
         * exam_term_id and res_id are ints here, while CourseInfoBean keeps exam_term_id and
         * res_id as Strings, so matching them needs a conversion.
         */
        private int exam_term_id;
        private String trigger_type;
        private int minute;
        private int res_id;
        /**
         * minute is an int and sec is a long; they are stored independently and nothing here
         * derives one from the other.
         */
        private long sec;
        private String is_required;

        public String getExam_id() {
            return exam_id;
        }

        public void setExam_id(String exam_id) {
            this.exam_id = exam_id;
        }

        public int getExam_term_id() {
            return exam_term_id;
        }

        public void setExam_term_id(int exam_term_id) {
            this.exam_term_id = exam_term_id;
        }

        public String getTrigger_type() {
            return trigger_type;
        }

        public void setTrigger_type(String trigger_type) {
            this.trigger_type = trigger_type;
        }

        public int getMinute() {
            return minute;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        public int getRes_id() {
            return res_id;
        }

        public void setRes_id(int res_id) {
            this.res_id = res_id;
        }

        public long getSec() {
            return sec;
        }

        public void setSec(long sec) {
            this.sec = sec;
        }

        public String getIs_required() {
            return is_required;
        }

        public void setIs_required(String is_required) {
            this.is_required = is_required;
        }
    }
}
