/*
 * Holds the user's companies as one list of TenantsBean, each with three text fields and plain
 * accessors. The list is null until set.
 */
package com.zero.myapplication.bean;

import java.util.List;

/**
 * The companies (tenants) the user belongs to.
 */
public class CompanyBean {

    private List<TenantsBean> tenants;

    public List<TenantsBean> getTenants() {
        return tenants;
    }

    public void setTenants(List<TenantsBean> tenants) {
        this.tenants = tenants;
    }

    /**
     * One company: its cid, name and logo url.
     */
    public static class TenantsBean {

        /**
         * Text like the cid member of Filter, so it can be passed there without conversion.
         */
        private String cid;
        private String name;
        private String logo;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
