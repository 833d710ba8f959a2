package com.zero.myapplication.bean;

import java.util.List;

/**
 * Result of a login, kept as JSON under "LOGINBEAN": the session token, the chosen company
 * (chose_corp, the cid), whether a company must still be chosen, the companies of the account
 * and the user type.
 */
public class LoginBean {

    private AccessTokenBean access_token;
    private String chose_corp;
    private int choose_corp_required;
    private List<CompanyBean.TenantsBean> corps;
    private String user_type;

    public AccessTokenBean getAccess_token() {
        return access_token;
    }

    public void setAccess_token(AccessTokenBean access_token) {
        this.access_token = access_token;
    }

    public String getChose_corp() {
        return chose_corp;
    }

    public void setChose_corp(String chose_corp) {
        this.chose_corp = chose_corp;
    }

    public int getChoose_corp_required() {
        return choose_corp_required;
    }

    public void setChoose_corp_required(int choose_corp_required) {
        this.choose_corp_required = choose_corp_required;
    }

    public List<CompanyBean.TenantsBean> getCorps() {
        return corps;
    }

    public void setCorps(List<CompanyBean.TenantsBean> corps) {
        this.corps = corps;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    /**
     * The session token: the user's uid (empty for a visitor) and the token key sent back as
     * access_token.
     */
    public static class AccessTokenBean {
        private String uid;
        private String token_key;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getToken_key() {
            return token_key;
        }

        public void setToken_key(String token_key) {
            this.token_key = token_key;
        }
    }
}
