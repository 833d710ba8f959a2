/*
 * Wraps a single message as a MessageInfoBean holding only its title and content, both strings.
 */
package com.zero.myapplication.bean;

/**
 * One message in full.
 */
public class MessageDetailBean {

    /**
     * Null until setMessage_info is called, so a reader checks it before reading title or content.
     */
    private MessageInfoBean message_info;

    public MessageInfoBean getMessage_info() {
        return message_info;
    }

    public void setMessage_info(MessageInfoBean message_info) {
        this.message_info = message_info;
    }

    /**
     * The message's title and content.
     */
    public static class MessageInfoBean {

        private String title;
        /**
         * Plain string, null until setContent is called.
         */
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
