/*
 * Wraps the full record of a single leave request in one InfoBean: who asked, the span and number
 * of days, the reason, the decision state, the approver's name and comment, and whether cancelling
 * is still allowed. The bean holds values only and does no checks, so a reader tests info for null
 * and interprets state itself.
 */
package com.zero.myapplication.bean;

/**
 * One leave request in full.
 */
public class LeaveDetailBean {

    /**
     * Null until setInfo is called, so every field below is reached only after that check.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * The request (who, when, how many days, why), its state ("0" pending, "1" approved, "2"
     * rejected, "3" cancelled), the approver's name and comment, and whether the requester may
     * still cancel it.
     */
    public static class InfoBean {

        private String fullname;
        private String avatar;
        /**
         * Day count as text, for example "3", so any arithmetic on it needs parsing first.
         */
        private String days;
        private String leave_start;
        private String leave_end;
        private String leave_reason;
        /**
         * Text code; for example state "2" with can_revoke false is a rejected request that can no
         * longer be cancelled.
         */
        private String state;
        private String approver_fullname;
        /**
         * Null until setApprover_content is called, so a reader must check it before showing it.
         */
        private String approver_content;
        /**
         * Primitive boolean, so it is false unless set true; a missing value thus reads as not
         * cancellable.
         */
        private boolean can_revoke;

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

        public String getLeave_reason() {
            return leave_reason;
        }

        public void setLeave_reason(String leave_reason) {
            this.leave_reason = leave_reason;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getApprover_fullname() {
            return approver_fullname;
        }

        public void setApprover_fullname(String approver_fullname) {
            this.approver_fullname = approver_fullname;
        }

        public String getApprover_content() {
            return approver_content;
        }

        public void setApprover_content(String approver_content) {
            this.approver_content = approver_content;
        }

        public boolean isCan_revoke() {
            return can_revoke;
        }

        public void setCan_revoke(boolean can_revoke) {
            this.can_revoke = can_revoke;
        }
    }
}
