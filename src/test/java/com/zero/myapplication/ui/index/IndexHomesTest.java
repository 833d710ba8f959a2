package com.zero.myapplication.ui.index;

import static org.junit.Assert.*;


import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.main.MainScreenTestBase;

import org.junit.Test;

import java.util.Arrays;

public class IndexHomesTest extends MainScreenTestBase {

    private MainActivity openWithRole(String roleId, String roleName) {
        return openAs(info("\"manage_is_show\":0", "\"manage_is_show\":1",
                "{\"role_id\":\"0\",\"role_name\":\"经纪人\",\"set\":\"1\"}", "{\"role_id\":\"" + roleId + "\",\"role_name\":\"" + roleName + "\",\"set\":\"1\"}"));
    }

    @Test
    public void supervisorHomeAsksForTheRanksInOneBatch() {
        MainActivity main = openWithRole("2", "督导");
        waitUntil("the supervisor's tabs", () -> tabs(main).equals(Arrays.asList("首页", "管理", "课程", "我的")));
        tab(1);
        waitUntil("the supervisor's home", () -> backend.count("mass-request") > 0);
        assertTrue(backend.lastBody("mass-request").contains("/tenant/rank/trainer-list"));
    }
}
