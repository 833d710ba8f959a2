package com.zero.myapplication.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The home and course banners. Serializable because the home screen keeps it in its saved state.
 */
public class BannerBean implements Serializable {

    private List<BannersBean> banners;

    public List<BannersBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    /**
     * One banner: its id, cover image, and what a tap does by type ("1" opens url, "4" opens the
     * mini program appid at url, "6" opens the activity whose id is url).
     */
    public static class BannersBean implements Serializable {

        private String id;
        private String cover;
        private String type;
        private String url;
        private String appid;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }
    }
}
