/*
 * Holds the two parts of the connect answer side by side: a session token typed by LoginBean's
 * nested AccessTokenBean, and a VersionBean. Each part is read and replaced through its own getter
 * and setter, with no checks or defaults. Both references start null and stay null until set, so
 * callers must test them before use. The nested VersionBean keeps every value as text.
 */
package com.zero.myapplication.bean;

/**
 * Result of the connect call: the session token and the current app version information.
 */
public class AccessTokenBean {

    /**
     * Typed by the nested class of LoginBean, not by this outer class of the same simple name, so
     * neither can stand in for the other and imports must name the right one.
     */
    private LoginBean.AccessTokenBean access_token;
    private VersionBean version;

    public LoginBean.AccessTokenBean getAccess_token() {
        return access_token;
    }

    public void setAccess_token(LoginBean.AccessTokenBean access_token) {
        this.access_token = access_token;
    }

    public VersionBean getVersion() {
        return version;
    }

    public void setVersion(VersionBean version) {
        this.version = version;
    }

    /**
     * Published app version: version name, download url, size in MB, release notes, whether the
     * update is forced ("1"), and the versions of the H5 pages and of the protocols.
     */
    public static class VersionBean {
        private String version;
        private String url;
        /**
         * Kept as text even though it holds a number. Parse it before any arithmetic, because
         * Double.parseDouble throws on null or non-numeric text.
         */
        private String size;
        private String content;
        /**
         * Text, not a boolean, so it is compared as "1".equals(is_forcing), which is false for
         * null as well as for any other value.
         */
        private String is_forcing;
        private String h5_version;
        private String protocol_version;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIs_forcing() {
            return is_forcing;
        }

        public void setIs_forcing(String is_forcing) {
            this.is_forcing = is_forcing;
        }

        public String getH5_version() {
            return h5_version;
        }

        public void setH5_version(String h5_version) {
            this.h5_version = h5_version;
        }

        public String getProtocol_version() {
            return protocol_version;
        }

        public void setProtocol_version(String protocol_version) {
            this.protocol_version = protocol_version;
        }
    }
}
