/*
 * Carries a list of agreement protocols, each with a title and body text, through plain getters
 * and setters.
 */
package com.zero.myapplication.bean;

import java.util.List;

public class AgreeBean {

    private List<ProtocolsBean> protocols;

    public List<ProtocolsBean> getProtocols() {
        return protocols;
    }

    public void setProtocols(List<ProtocolsBean> protocols) {
        this.protocols = protocols;
    }

    /**
     * Static nested class so instances can be created without an outer AgreeBean.
     */
    public static class ProtocolsBean {
        private String protocol_content;
        private String protocol_title;

        public String getProtocol_content() {
            return protocol_content;
        }

        public void setProtocol_content(String protocol_content) {
            this.protocol_content = protocol_content;
        }

        public String getProtocol_title() {
            return protocol_title;
        }

        public void setProtocol_title(String protocol_title) {
            this.protocol_title = protocol_title;
        }
    }
}
