package com.zero.myapplication.bean;

import java.util.List;

/**
 * The tool channels shown on the home screen.
 */
public class ToolBean {

    private List<ChannelBean> channel;

    public List<ChannelBean> getChannel() {
        return channel;
    }

    public void setChannel(List<ChannelBean> channel) {
        this.channel = channel;
    }

    /**
     * One tool: icon, title, and what a tap opens: channel_type "0" to "5" says how res (a module,
     * a url, a mini program id) is used.
     */
    public static class ChannelBean {

        private String icon;
        private String title;
        private String channel_type;
        private String res;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getChannel_type() {
            return channel_type;
        }

        public void setChannel_type(String channel_type) {
            this.channel_type = channel_type;
        }

        public String getRes() {
            return res;
        }

        public void setRes(String res) {
            this.res = res;
        }
    }
}
