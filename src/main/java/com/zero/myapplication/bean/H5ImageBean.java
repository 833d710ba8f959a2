package com.zero.myapplication.bean;

import java.util.List;

/**
 * A photo request of the H5 page: the field index and the photos it already holds.
 */
public class H5ImageBean {

    private String index;
    private List<FileListBean> fileList;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public List<FileListBean> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileListBean> fileList) {
        this.fileList = fileList;
    }

    /**
     * One photo: its object key (empty until uploaded), its URL, its local path and the picked
     * original's path.
     */
    public static class FileListBean {

        private String name;
        private String url;
        private String path;
        private String oldpath;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getOldpath() {
            return oldpath;
        }

        public void setOldpath(String oldpath) {
            this.oldpath = oldpath;
        }
    }
}
