package com.zero.myapplication.ui.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MasterTaskTest extends AppTestBase {

    @Before
    public void signInAsTeacher() {
        StringUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "is_submit", "1");
        SPUtils.getInstance().put("LOGINBEAN", "{\"access_token\":{\"uid\":\"20001\",\"token_key\":\"user-7d41a9c03e5b\"},\"chose_corp\":\"1001\"}");
        SPUtils.getInstance().put("USERBEAN", "{\"user_info\":{\"uid\":\"20001\",\"fullname\":\"张晓明\"},\"uc_user_info\":{\"avatar\":\"\",\"fullname\":\"张晓明\"},\"corp_info\":{\"cid\":\"1001\",\"name\":\"安家置业房产经纪有限公司\"}}");
        MyApplication.LoginBean = null;
        MyApplication.userBean = null;
        MyApplication.flag = 0;
        MyApplication.role = 1;
    }

    @Test
    public void explore() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterTaskActivity.class)
                .putExtra("STUDENTBEAN", "{\"term_id\":\"31\",\"trainee_uid\":\"20002\"}");
        MasterTaskActivity activity = launch(MasterTaskActivity.class, intent);
        waitUntil("tasks", () -> texts(activity).contains("李娜") && texts(activity).toString().contains("第一周"));
        System.out.println("TEXTS " + texts(activity));
        System.out.println("RECV " + backend.received());
    }
}
