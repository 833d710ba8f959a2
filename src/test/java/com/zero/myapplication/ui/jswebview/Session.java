package com.zero.myapplication.ui.jswebview;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.bean.LoginBean;
import com.zero.myapplication.bean.UserBean;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.StringUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** Test helpers of the H5 screens: the session as the code keeps it after a login, and page calls. */
public final class Session {

    /** A teacher's view of trainee 20002's centre (the data file holds the logged-in broker's own). */
    static final String TRAINEE_CENTER = "{\"code\":0,\"error\":\"\",\"result\":{\"trainer_info\":{\"uid\":\"20002\",\"fullname\":\"李明\",\"master\":\"王建国\",\"term_id\":\"501\",\"term_name\":\"第一期新人训练营\",\"all_task\":12,\"finish_task\":5},\"term_list\":[{\"id\":\"501\",\"term_code\":\"T501\"}]}}";

    private Session() {
    }

    /** The broker of the stand-in data (uid 20001) logged in, with corp as the chosen corp. */
    public static void logIn(String corp) {
        MyApplication.flag = 0;
        StringUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "is_submit", "1");
        LoginBean login = JSON.parseObject(AppTestBase.result("study/user/login"), LoginBean.class);
        login.setChose_corp(corp);
        MyApplication.LoginBean = login;
        MyApplication.AccessTokenBean = login.getAccess_token();
        MyApplication.userBean = JSON.parseObject(AppTestBase.result("tenant/user/info"), UserBean.class);
        MyApplication.role = 0;
        MyApplication.sharedPreferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences(login.getAccess_token().getUid(), Context.MODE_PRIVATE);
        SPUtils.getInstance().put("LOGINBEAN", JSON.toJSONString(login));
        SPUtils.getInstance().put("USERBEAN", JSON.toJSONString(MyApplication.userBean));
    }

    /** A visitor who has seen the privacy dialog, with a user (pages read its uid) but no login. */
    public static void logOut() {
        logIn("");
        MyApplication.LoginBean = null;
        MyApplication.AccessTokenBean = null;
        SPUtils.getInstance().remove("LOGINBEAN");
    }

    /** Calls the page's bridge handler name with data, as the page would; the answer lands in the result. */
    public static AtomicReference<String> call(BridgeWebView page, String name, String data) {
        AtomicReference<String> answer = new AtomicReference<>();
        assertTrue("handler " + name, page.handleMessageFromPage(name, data, answer::set));
        return answer;
    }
}
