/*
 * Models the signed-in user's profile as a tree of plain data classes: four top-level parts, each
 * a nested static class with its own getters and setters, and inside the user part a superior
 * record and a list of roles. No method does more than read or write one field, so every part is
 * null until set. A reader must check each level, for example getUser_info() before
 * getUser_info().getFullname(), to avoid a NullPointerException. Flags come in mixed forms: some
 * as "0"/"1" strings, leave as a boolean, module switches as ints.
 */
package com.zero.myapplication.bean;

import java.util.List;

/**
 * The signed-in user's profile, cached as JSON under "USERBEAN": the user within the chosen
 * company, the account-level info, the company and which home modules are shown.
 */
public class UserBean {

    /**
     * Null unless set; the four top-level parts are independent, and setting one leaves the others
     * as they were.
     */
    private UserInfoBean user_info;
    /**
     * Also carries a fullname and a mobile, separate from those in user_info; nothing here keeps
     * the two pairs equal.
     */
    private UcUserInfoBean uc_user_info;
    private CorpInfoBean corp_info;
    private MenuModuleBean menu_module;

    /**
     * Returns the stored reference, so edits to the returned object change this bean.
     */
    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public UcUserInfoBean getUc_user_info() {
        return uc_user_info;
    }

    public void setUc_user_info(UcUserInfoBean uc_user_info) {
        this.uc_user_info = uc_user_info;
    }

    public CorpInfoBean getCorp_info() {
        return corp_info;
    }

    public void setCorp_info(CorpInfoBean corp_info) {
        this.corp_info = corp_info;
    }

    public MenuModuleBean getMenu_module() {
        return menu_module;
    }

    public void setMenu_module(MenuModuleBean menu_module) {
        this.menu_module = menu_module;
    }

    /**
     * The user within the company; identity lists the roles the user holds there.
     */
    public static class UserInfoBean {

        /**
         * Held as text with no format check; compare it with equals.
         */
        private String uid;
        private String fullname;
        private String mobile;
        private String dept_name;
        private String master;
        /**
         * Defaults to false when never set; it is read through getIs_leave.
         */
        private boolean is_leave;
        /**
         * A string, so test it with equals against the expected text, not with ==.
         */
        private String choose_corp_required;
        private String location;
        private String organization;
        private String title;
        /**
         * Null when unset, in which case getSuperior().getStore_user_fullname() throws.
         */
        private SuperiorBean superior;
        /**
         * May be null as well as empty, so iterate only after a null check; the list is stored and
         * returned as the same instance.
         */
        private List<IdentityBean> identity;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getDept_name() {
            return dept_name;
        }

        public void setDept_name(String dept_name) {
            this.dept_name = dept_name;
        }

        public String getMaster() {
            return master;
        }

        public void setMaster(String master) {
            this.master = master;
        }

        public boolean getIs_leave() {
            return is_leave;
        }

        public void setIs_leave(boolean is_leave) {
            this.is_leave = is_leave;
        }

        public String getChoose_corp_required() {
            return choose_corp_required;
        }

        public void setChoose_corp_required(String choose_corp_required) {
            this.choose_corp_required = choose_corp_required;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getOrganization() {
            return organization;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public SuperiorBean getSuperior() {
            return superior;
        }

        public void setSuperior(SuperiorBean superior) {
            this.superior = superior;
        }

        public List<IdentityBean> getIdentity() {
            return identity;
        }

        /**
         * Keeps the caller's list itself; later edits to that list show through getIdentity.
         */
        public void setIdentity(List<IdentityBean> identity) {
            this.identity = identity;
        }

        /**
         * Names of the user's store and area superiors.
         */
        public static class SuperiorBean {

            /**
             * Either name may be null when unset; the getters return it as is.
             */
            private String store_user_fullname;
            private String area_user_fullname;

            public String getStore_user_fullname() {
                return store_user_fullname;
            }

            public void setStore_user_fullname(String store_user_fullname) {
                this.store_user_fullname = store_user_fullname;
            }

            public String getArea_user_fullname() {
                return area_user_fullname;
            }

            public void setArea_user_fullname(String area_user_fullname) {
                this.area_user_fullname = area_user_fullname;
            }
        }

        /**
         * One role: its id ("0" to "4"), its display name and its settings string.
         */
        public static class IdentityBean {

            /**
             * Held as text, so a check for role_id "2" needs "2".equals(role_id); comparing it as
             * a number needs parsing first.
             */
            private String role_id;
            private String role_name;
            /**
             * Kept as an opaque string; nothing here parses it.
             */
            private String set;

            public String getRole_id() {
                return role_id;
            }

            /**
             * Stores the given text unchanged; no range check keeps it within "0" to "4".
             */
            public void setRole_id(String role_id) {
                this.role_id = role_id;
            }

            public String getRole_name() {
                return role_name;
            }

            public void setRole_name(String role_name) {
                this.role_name = role_name;
            }

            public String getSet() {
                return set;
            }

            public void setSet(String set) {
                this.set = set;
            }
        }
    }

    /**
     * The account itself: avatar, name and mobile.
     */
    public static class UcUserInfoBean {

        /**
         * Avatar is a string kept as given; nothing here loads or checks it.
         */
        private String avatar;
        private String fullname;
        private String mobile;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * The chosen company; closed and walkman_set are "0" or "1".
     */
    public static class CorpInfoBean {

        /**
         * cid is kept as a string, so it is passed on or compared as text.
         */
        private String cid;
        private String name;
        private String logo;
        /**
         * logo and background are plain strings; nothing here loads or checks them.
         */
        private String background;
        /**
         * Strings, so "1".equals(closed) is the test that tolerates null; an unset field is null,
         * which is neither "0" nor "1".
         */
        private String closed;
        private String walkman_set;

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

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public String getClosed() {
            return closed;
        }

        public void setClosed(String closed) {
            this.closed = closed;
        }

        public String getWalkman_set() {
            return walkman_set;
        }

        public void setWalkman_set(String walkman_set) {
            this.walkman_set = walkman_set;
        }
    }

    /**
     * 1 shows the task module or the manage module on the home screen.
     */
    public static class MenuModuleBean {

        /**
         * Ints default to 0 when never set, so a missing value does not read as 1.
         */
        private int task_is_show;
        private int manage_is_show;

        public int getTask_is_show() {
            return task_is_show;
        }

        /**
         * Takes any int; nothing here limits it to 0 or 1, so a value such as 2 is stored and
         * returned unchanged.
         */
        public void setTask_is_show(int task_is_show) {
            this.task_is_show = task_is_show;
        }

        public int getManage_is_show() {
            return manage_is_show;
        }

        public void setManage_is_show(int manage_is_show) {
            this.manage_is_show = manage_is_show;
        }
    }
}
