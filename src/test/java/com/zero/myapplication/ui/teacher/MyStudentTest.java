/*
 * Tests of the teacher's apprentice list, which loads from tenant/user/trainer for the term in
 * use. The term id from the answer is kept in MyApplication and goes into the detail page's
 * address when a row is tapped. The term popup under lay_batch reloads the list for the chosen
 * term, still sending the signed-in teacher's uid. An answer with no list shows the empty view and
 * a toast.
 */
package com.zero.myapplication.ui.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.jswebview.JSStudentInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class MyStudentTest extends AppTestBase {

    private static final String TRAINER = "tenant/user/trainer";

    @Before
    public void signInWithRole() {
        SignedIn.as(1);
    }

    /** As the teacher's home opens it, with no extras. */
    private MyStudentActivity open() {
        return launch(MyStudentActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyStudentActivity.class));
    }

    @Test
    public void teacherSeesApprenticesAndChangesTerm() {
        MyStudentActivity screen = open();
        waitUntil("the apprentices", () -> texts(screen).contains("李娜"));
        assertTrue(texts(screen).containsAll(Arrays.asList("我的徒弟", "2024年第3期新人训", "当前排名:3/12")));
        // The term in use is taken from the answer and stored in a static field for other screens.
        assertEquals("31", MyApplication.TEACHER_USE_TERM_ID);
        RecyclerView rows = screen.findViewById(R.id.rv_list);
        tap(rows.getChildAt(0).findViewById(R.id.lay_all));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(JSStudentInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The detail address is built from the row's uid, the corp id from the stored login
        // (chose_corp), and the current term id.
        assertTrue(detail.getStringExtra("IP").endsWith("studetail?uid=20002&cid=1001&term_id=31"));

        tap(screen.findViewById(R.id.lay_batch));
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's terms list needs position 1 scrolled in and laid out before its view holder
        // exists; a count taken first lets the wait see only the reload.
        RecyclerView terms = popup.getContentView().findViewById(R.id.rv_list);
        int before = backend.count(TRAINER);
        terms.scrollToPosition(1);
        idle();
        tap(terms.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lay_all));
        waitUntil("the other term", () -> backend.count(TRAINER) > before);
        assertEquals("28", JSON.parseObject(backend.lastBody(TRAINER)).getString("term_id"));
        // The uid sent is the signed-in teacher's, from the login SignedIn stores, not an
        // apprentice's.
        assertEquals("20001", JSON.parseObject(backend.lastBody(TRAINER)).getString("uid"));
    }

    @Test
    public void missingApprenticeListShowsTheEmptyView() {
        // The result carries a term_id but no list key, which the screen treats as a failure: it
        // shows the empty view and also a toast.
        backend.answer(TRAINER, "{\"code\":0,\"error\":\"\",\"result\":{\"term_id\":\"31\"}}");
        MyStudentActivity screen = open();
        waitUntil("the empty view", () -> screen.findViewById(R.id.lay_none).getVisibility() == View.VISIBLE);
        waitUntil("its toast", () -> "网络异常，请重试！".equals(toastText()));
    }
}
