/*
 * Wraps one feedback record in the feedback_info field. The outer and nested class names differ
 * only in the case of one letter, so imports and references must name the right one.
 */
package com.zero.myapplication.bean;

import java.util.List;

/**
 * One feedback in full.
 */
public class FeedBackInfoBean {

    private FeedbackInfoBean feedback_info;

    public FeedbackInfoBean getFeedback_info() {
        return feedback_info;
    }

    public void setFeedback_info(FeedbackInfoBean feedback_info) {
        this.feedback_info = feedback_info;
    }

    /**
     * Its text, its type ("0" fault, "1" suggestion, "2" other) and the paths of its images.
     */
    public static class FeedbackInfoBean {

        private String content;
        /**
         * Its values are digits but are stored as text, so compare them as strings.
         */
        private String replay_type;
        /**
         * Image paths are plain strings. The list stays null until set, so test it before reading
         * it.
         */
        private List<String> image;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getReplay_type() {
            return replay_type;
        }

        public void setReplay_type(String replay_type) {
            this.replay_type = replay_type;
        }

        public List<String> getImage() {
            return image;
        }

        public void setImage(List<String> image) {
            this.image = image;
        }
    }
}
