/*
 * Holds one page of the user's messages: a total count and a list of MessagesBean items, each with
 * id, title, content, creation time, read flag and a target pair. All values are strings as
 * received; target is checked first and target_value is read according to it.
 */
package com.zero.myapplication.bean;

import java.util.List;

/**
 * A page of the user's messages with the total count (a number as text).
 */
public class MessageBean {

    /**
     * Number as text, for example "30"; it needs parsing before any arithmetic.
     */
    private String total;
    private List<MessagesBean> messages;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<MessagesBean> getMessages() {
        return messages;
    }

    public void setMessages(List<MessagesBean> messages) {
        this.messages = messages;
    }

    /**
     * One message: is_read is "0" or "1"; target names the screen a tap opens and target_value
     * (JSON text or a url) what it opens there.
     */
    public static class MessagesBean {

        private String id;
        private String title;
        private String content;
        private String ctime;
        /**
         * Compare with equals: "1".equals(is_read) marks a read message, and a null flag matches
         * neither "0" nor "1".
         */
        private String is_read;
        private String target;
        /**
         * May be JSON text or a url depending on target, so it is parsed only after target is
         * known.
         */
        private String target_value;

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

        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getTarget_value() {
            return target_value;
        }

        public void setTarget_value(String target_value) {
            this.target_value = target_value;
        }
    }
}
