/*
 * Holds a nested tree of values with getters and setters and no other logic. The top object keeps
 * a list of entries, and each entry carries one media record and a list of series records. Every
 * value is a String except one Integer count. Each setter stores the passed reference and each
 * getter returns it unchanged, so a list handed in stays shared with the caller. Every field
 * starts null until a setter fills it, so callers must check for null at each level before walking
 * down.
 */
package com.zero.myapplication.bean.buildingbook;

import java.util.List;

public class BuildingBookBean {


    /**
     * Null until setList is called; callers must handle both an empty list and a missing one.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so instances need no enclosing BuildingBookBean and can be built on their
     * own.
     */
    public static class ListBean {

        private EbMediaBean eb_media;
        private String id;
        /**
         * collect and mtime are plain Strings, so any flag test or time ordering on them needs
         * parsing first; string order puts "10" before "9".
         */
        private String collect;
        private List<EbSeriesBean> eb_series;
        private String eb_title;
        private String mtime;

        public EbMediaBean getEb_media() {
            return eb_media;
        }

        public void setEb_media(EbMediaBean eb_media) {
            this.eb_media = eb_media;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }

        public List<EbSeriesBean> getEb_series() {
            return eb_series;
        }

        public void setEb_series(List<EbSeriesBean> eb_series) {
            this.eb_series = eb_series;
        }

        public String getEb_title() {
            return eb_title;
        }

        public void setEb_title(String eb_title) {
            this.eb_title = eb_title;
        }

        public String getMtime() {
            return mtime;
        }

        public void setMtime(String mtime) {
            this.mtime = mtime;
        }

        public static class EbMediaBean {

            private String cover;
            /**
             * Boxed Integer, so it can be null; assigning getMedia_num() to an int while it is
             * null throws NullPointerException.
             */
            private Integer media_num;
            private String media_type;

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public Integer getMedia_num() {
                return media_num;
            }

            public void setMedia_num(Integer media_num) {
                this.media_num = media_num;
            }

            public String getMedia_type() {
                return media_type;
            }

            public void setMedia_type(String media_type) {
                this.media_type = media_type;
            }
        }

        /**
         * Every value here is a raw String, including the two url fields, and nothing checks its
         * format.
         */
        public static class EbSeriesBean {


            private String series_title;
            private String voice_url;

            private String words;
            private String appendix_url;
            private String series_id;

            public String getSeries_title() {
                return series_title;
            }

            public void setSeries_title(String series_title) {
                this.series_title = series_title;
            }

            public String getVoice_url() {
                return voice_url;
            }

            public void setVoice_url(String voice_url) {
                this.voice_url = voice_url;
            }

            public String getWords() {
                return words;
            }

            public void setWords(String words) {
                this.words = words;
            }

            public String getAppendix_url() {
                return appendix_url;
            }

            public void setAppendix_url(String appendix_url) {
                this.appendix_url = appendix_url;
            }

            public String getSeries_id() {
                return series_id;
            }

            public void setSeries_id(String series_id) {
                this.series_id = series_id;
            }
        }
    }

}
