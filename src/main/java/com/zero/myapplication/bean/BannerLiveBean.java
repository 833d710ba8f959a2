package com.zero.myapplication.bean;

/**
 * The live class shown on the home screen, or no info when there is none.
 */
public class BannerLiveBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * The live class: cover, status text ("回看", "直播中", "未开始"), titles, start time "Y-M-D h:m", and
     * the mini program (appid, url) that plays it.
     */
    public static class InfoBean {

        private String cover;
        private String live_status;
        private String course_title;
        private String course_subtitle;
        private String course_start_time;
        private String appid;
        private String url;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getLive_status() {
            return live_status;
        }

        public void setLive_status(String live_status) {
            this.live_status = live_status;
        }

        public String getCourse_title() {
            return course_title;
        }

        public void setCourse_title(String course_title) {
            this.course_title = course_title;
        }

        public String getCourse_subtitle() {
            return course_subtitle;
        }

        public void setCourse_subtitle(String course_subtitle) {
            this.course_subtitle = course_subtitle;
        }

        public String getCourse_start_time() {
            return course_start_time;
        }

        public void setCourse_start_time(String course_start_time) {
            this.course_start_time = course_start_time;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
