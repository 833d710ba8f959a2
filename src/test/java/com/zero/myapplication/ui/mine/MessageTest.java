/*
 * Tests the message screen, whose pager holds a task-notice list and a message list, each found as
 * the rv_list of the fragment at its tab index. Rows are scrolled into view before use so that
 * their view holders exist. Replies for push/message/user-list are built with messages and task.
 * The cases cover opening from the mine tab, reading a system message, where task notices lead by
 * their target, and empty or refused lists.
 */
package com.zero.myapplication.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zero.myapplication.R;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.main.MainScreenTestBase;
import com.zero.myapplication.ui.mine.leave.LeaveCheckActivity;

import org.junit.Test;

import java.time.Duration;

public class MessageTest extends MainScreenTestBase {

    /** The list of the message tab (0 tasks, 1 messages). */
    private static RecyclerView list(MassageActivity screen, int tab) {
        // Relies on the fragment manager listing the fragments in tab order.
        return screen.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.rv_list);
    }

    private static int rows(MassageActivity screen, int tab) {
        // Counts adapter items rather than laid-out rows, so it also counts rows that are off
        // screen.
        return list(screen, tab).getAdapter().getItemCount();
    }

    /** The row at position of the tab's list, scrolled into sight as a user scrolls to it. */
    private View row(MassageActivity screen, int tab, int position) {
        // findViewHolderForAdapterPosition finds only rows that are laid out, so the list is
        // scrolled and the looper idled first.
        list(screen, tab).scrollToPosition(position);
        idle();
        return list(screen, tab).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the tab's title and lets the pager scroll to its page. */
    private void openTab(MassageActivity screen, int tab) {
        // The tab strip's first child holds one view per title, and the pager must finish
        // scrolling before its page's rows are laid out.
        tap(((ViewGroup) ((ViewGroup) screen.findViewById(R.id.ctb_tab)).getChildAt(0)).getChildAt(tab));
        scrolled(screen.findViewById(R.id.fly_pager));
    }

    private MassageActivity openMessages() {
        signIn();
        return launch(MassageActivity.class, new Intent(context, MassageActivity.class));
    }

    private static String messages(String... messages) {
        // total is the number of messages given, written as a string; with no arguments the list
        // is empty.
        return "{\"code\":0,\"error\":\"\",\"result\":{\"total\":\"" + messages.length + "\",\"messages\":[" + String.join(",", messages) + "]}}";
    }

    private static String task(String title, String target, String value) {
        // Every notice shares id 803 and is unread; only the title, target and target value
        // differ.
        return "{\"id\":\"803\",\"title\":\"" + title + "\",\"content\":\"\",\"ctime\":\"2024-06-22 09:00\",\"is_read\":\"0\",\"target\":\"" + target + "\",\"target_value\":\"" + value + "\"}";
    }

    /** Lets the app's clock pass the guard against double taps. */
    private static void aSecondLater() {
        // idleFor also runs any tasks posted within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void leaveNoticeFromMineOpensTheApprovalAndIsRead() {
        MainActivity main = openAs(BROKER);
        // Four tab views mean the broker's home is built; tab 3 is mine.
        waitUntil("the broker's tabs", () -> ((ViewGroup) MainActivity.ctb_tab.getChildAt(0)).getChildCount() == 4);
        tab(3);
        idle();
        tap(shown(main.getWindow().getDecorView(), R.id.lay_message));
        // The message screen is the activity the home starts after the tap.
        MassageActivity screen = (MassageActivity) follow(main);
        waitUntil("the task notices", () -> rows(screen, 0) == 2);
        View row = row(screen, 0, 0);
        assertTrue(texts(row).containsAll(java.util.Arrays.asList("赵磊提交了请假申请", "请假时间：2024-06-26，立即查看", "2024-06-21 08:30")));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_red_dot).getVisibility());

        // Tapping the leave notice opens the approval with its leave id and posts the read mark
        // with the message id. The dot is then gone on the row fetched again.
        tap(row.findViewById(R.id.lay_all));
        Intent leave = shadowOf(screen).getNextStartedActivity();
        assertEquals(LeaveCheckActivity.class.getName(), leave.getComponent().getClassName());
        assertEquals("711", leave.getStringExtra("ID"));
        assertEquals("801", JSON.parseObject(awaitPost("push/message/user-reading")).getString("id"));
        assertEquals(View.GONE, row(screen, 0, 0).findViewById(R.id.tv_red_dot).getVisibility());
    }

    @Test
    public void systemMessageOpensItsText() {
        MassageActivity screen = openMessages();
        waitUntil("the messages", () -> rows(screen, 1) == 2);
        // Rows can be counted before the tab is shown, but the tab is opened so the second row can
        // be laid out and tapped.
        openTab(screen, 1);
        View row = row(screen, 1, 1);
        // System messages keep their text folded in the list; the detail screen fetches the text
        // through push/message/info.
        assertEquals(View.GONE, row.findViewById(R.id.tv_message_content).getVisibility());
        tap(row.findViewById(R.id.lay_all));
        Activity detail = follow(screen);
        assertEquals("802", JSON.parseObject(awaitPost("push/message/info")).getString("id"));
        waitUntil("the message", () -> texts(detail).contains("6月10日（周一）端午节放假一天，门店值班请提前与店长确认。"));
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("消息详情", "端午节放假安排")));
        assertEquals("802", JSON.parseObject(awaitPost("push/message/user-reading")).getString("id"));
    }

    @Test
    public void taskNoticesGoWhereTheUsersRightsAllow() {
        // Three notices with the targets subtasks, walkman_msg and other, tapped in turn.
        backend.answer("push/message/user-list", messages(task("新任务已发布，快来查看吧", "subtasks", ""), task("点评回复", "walkman_msg", ""), task("新版本", "other", "")));
        MassageActivity screen = openMessages();
        waitUntil("the task notices", () -> rows(screen, 0) == 3);
        tap(row(screen, 0, 0).findViewById(R.id.lay_all));
        idle();
        // With a subtasks target the screen opens nothing and only toasts.
        assertEquals("您当前企业下没有新任务哦，切换下企业试试吧！", toastText());
        aSecondLater();
        tap(row(screen, 0, 1).findViewById(R.id.lay_all));
        idle();
        assertEquals("获取推送信息出错！", toastText());
        aSecondLater();
        // onPosition is set to 2 so that its reset to 0 by the other target can be seen.
        Constant.onPosition = 2;
        tap(row(screen, 0, 2).findViewById(R.id.lay_all));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, Constant.onPosition);
    }

    @Test
    public void emptyAndRefusedListsSayWhy() {
        backend.answer("push/message/user-list", messages());
        MassageActivity screen = openMessages();
        waitUntil("the empty tabs", () -> texts(screen).contains("暂无任务通知") && texts(screen).contains("暂无消息通知"));

        // A nonzero code makes the screen toast the error text followed by the messagelist tag; a
        // second screen is opened to load the list again.
        backend.answer("push/message/user-list", "{\"code\":1,\"error\":\"登录已过期\",\"result\":\"\"}");
        openMessages();
        waitUntil("the refusal", () -> "登录已过期错误码 ：messagelist".equals(toastText()));
    }
}
