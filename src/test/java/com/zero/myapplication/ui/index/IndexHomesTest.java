package com.zero.myapplication.ui.index;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zero.myapplication.R;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.main.MainScreenTestBase;
import com.zero.myapplication.ui.supervisor.SupervisorRankActivity;

import org.junit.Test;

import java.util.Arrays;

public class IndexHomesTest extends MainScreenTestBase {

    private MainActivity openWithRole(String roleId, String roleName) {
        return openAs(info("\"manage_is_show\":0", "\"manage_is_show\":1",
                "{\"role_id\":\"0\",\"role_name\":\"经纪人\",\"set\":\"1\"}", "{\"role_id\":\"" + roleId + "\",\"role_name\":\"" + roleName + "\",\"set\":\"1\"}"));
    }

    @Test
    public void supervisorSeesRanksAndSearchesThem() {
        MainActivity main = openWithRole("2", "督导");
        waitUntil("the supervisor's tabs", () -> tabs(main).equals(Arrays.asList("首页", "管理", "课程", "我的")));
        tab(1);
        waitUntil("the supervisor's home", () -> backend.count("mass-request") > 0);
        assertTrue(backend.lastBody("mass-request").contains("/tenant/rank/trainer-list"));
        idle();

        shown(main.getWindow().getDecorView(), R.id.lay_search).performClick();
        Intent search = shadowOf(main).peekNextStartedActivity();
        assertEquals(0, search.getIntExtra("TYPE", -1));
        assertTrue(search.getBooleanExtra("ISSEARCH", false));
        Activity ranks = follow(main);
        assertTrue(ranks instanceof SupervisorRankActivity);
        waitUntil("the ranking", () -> texts(ranks).contains("李思雨"));

        EditText key = ranks.findViewById(R.id.et_search);
        key.setText("张晓明");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(awaitPost("tenant/rank/trainer-list").contains("\"keyword\":\"张晓明\""));
    }
}
