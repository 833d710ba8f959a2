/*
 * Holds one page of leave requests as an approver sees them: a total count and a list of
 * RecordingBean rows, each pairing the requester's name and avatar with the request's days,
 * creation time, leave span and state. All values are kept as strings as received, so any count,
 * date or state check happens in the code that reads them.
 */
package com.zero.myapplication.bean;

import java.util.List;

/**
 * A page of the leave requests waiting for or decided by the user as approver, with the total count
 * (a number as text).
 */
public class LeaveCheckListBean {

    /**
     * Count as text, for example "25"; Integer.parseInt turns it into a number and throws
     * NumberFormatException on null or non-numeric text.
     */
    private String total;
    private List<RecordingBean> recording;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RecordingBean> getRecording() {
        return recording;
    }

    public void setRecording(List<RecordingBean> recording) {
        this.recording = recording;
    }

    /**
     * One leave request and who asked for it. state is "0" pending, "1" approved, "2" rejected, "3"
     * cancelled.
     */
    public static class RecordingBean {

        private String id;
        private String fullname;
        private String avatar;
        private String days;
        private String ctime;
        private String leave_start;
        private String leave_end;
        /**
         * Compared as text, so "1".equals(state) marks an approved request, and a value outside
         * "0" to "3" matches no state.
         */
        private String state;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getLeave_start() {
            return leave_start;
        }

        public void setLeave_start(String leave_start) {
            this.leave_start = leave_start;
        }

        public String getLeave_end() {
            return leave_end;
        }

        public void setLeave_end(String leave_end) {
            this.leave_end = leave_end;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
