/*
 * Checks the profile screen in its TYPE 1 mode, opened over a running home, so each test starts
 * with the fields already filled from the signed-in user's data. The setup signs in, launches
 * MainActivity and then the profile. One test edits the form, submits it and reads the JSON that
 * the screen posts to uc/user/update. The other test checks the toast for an empty name and the
 * length limits on the name and job fields.
 */
package com.zero.myapplication.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UserInfoActivityTest extends AppTestBase {

    /**
     * The Robolectric application context, used only to build the launch intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private UserInfoActivity profile;

    /** The profile as "mine" opens it (TYPE 1), for the logged-in user: over the home, where "mine" lives. */
    @Before
    public void openFromMine() {
        signIn();
        launch(MainActivity.class, new Intent(context, MainActivity.class));
        profile = launch(UserInfoActivity.class, new Intent(context, UserInfoActivity.class).putExtra("TYPE", 1));
    }

    /**
     * Looks views up by id on the profile launched in setup; findViewById's generic return
     * supplies the TextView type without a cast.
     */
    private TextView field(int id) {
        return profile.findViewById(id);
    }

    @Test
    public void completesTheProfile() {
        assertEquals("张晓明", field(R.id.et_name).getText().toString());
        assertEquals("北京一区", field(R.id.et_company_name).getText().toString());
        field(R.id.et_name).setText("张晓明明");
        field(R.id.et_job_name).setText("店长");
        tap(field(R.id.tv_submit));
        // awaitPost returns the body of the next post to that path. The body is also the assertion
        // message, so a failing run shows what was sent.
        String body = awaitPost("uc/user/update");
        assertTrue(body, body.contains("\"uid\":\"20001\"") && body.contains("\"fullname\":\"张晓明明\"")
                && body.contains("\"title\":\"店长\"") && body.contains("\"organization\":\"北京一区\"")
                && body.contains("\"location\":\"北京\""));
        // The toast is read only after the screen starts finishing, because the success text comes
        // with the close.
        waitUntil("the profile closes", () -> profile.isFinishing());
        assertEquals("提交成功！", toastText());
    }

    @Test
    public void nameIsNeededAndKeptShort() {
        field(R.id.et_name).setText("");
        tap(field(R.id.tv_submit));
        // The empty name is refused locally, so idling the looper is enough for its toast to
        // appear.
        idle();
        assertEquals("请输入姓名", toastText());
        // The 18-character name is longer than the limit, so the field keeps 15 characters and the
        // screen toasts the over-limit text; the job field likewise keeps 10 of 11 characters.
        field(R.id.et_name).setText("一二三四五六七八九十一二三四五六七八");
        idle();
        assertEquals("超出最多字数", toastText());
        assertEquals(15, field(R.id.et_name).length());
        field(R.id.et_job_name).setText("一二三四五六七八九十一");
        assertEquals(10, field(R.id.et_job_name).length());
        // None of these checks submits the form, so the screen must still be open.
        assertFalse(profile.isFinishing());
    }
}
