/*
 * Holds one page of the user's feedback entries and a total kept as text, with plain accessors and
 * no checks. The entries here carry no image list; FeedBackInfoBean is the type that holds one.
 */
package com.zero.myapplication.bean;

import java.util.List;

/**
 * A page of the user's feedback with the total count (a number as text).
 */
public class FeedBackListBean {

    /**
     * Parse this before comparing it with the size of feedbacks. Integer.parseInt throws on null
     * or non-digit text.
     */
    private String total;
    private List<FeedbacksBean> feedbacks;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<FeedbacksBean> getFeedbacks() {
        return feedbacks;
    }

    public void setFeedbacks(List<FeedbacksBean> feedbacks) {
        this.feedbacks = feedbacks;
    }

    /**
     * One feedback: replay_type "0" fault, "1" suggestion, "2" other; ctime is "date time".
     */
    public static class FeedbacksBean {

        private String id;
        private String replay_type;
        private String content;
        /**
         * Date and time share one string, so splitting on the single space gives the two parts.
         * Any other spacing yields a different number of pieces.
         */
        private String ctime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getReplay_type() {
            return replay_type;
        }

        public void setReplay_type(String replay_type) {
            this.replay_type = replay_type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }
    }
}
