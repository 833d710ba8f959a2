package com.zero.myapplication.bean;

/**
 * Answer to adding a favourite: the new favourite record.
 */
public class FavorBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * The favourite record; its id cancels it later.
     */
    public static class InfoBean {

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
