/*
 * Tests the FAQ screen. The first page of questions is requested from study/question/list, and
 * each answer folds open and shut when its question is tapped. A refused list leaves the list
 * empty and toasts the error.
 */
package com.zero.myapplication.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zero.myapplication.R;

import org.junit.Test;

import java.util.Arrays;

public class QandATest extends MineTestBase {

    private QandAactivity open() {
        logIn();
        return launch(QandAactivity.class, new Intent(context, QandAactivity.class));
    }

    @Test
    public void listsTheQuestionsAndUnfoldsAnAnswer() {
        QandAactivity qa = open();
        waitUntil("the questions", () -> texts(qa).contains("Q2"));
        String body = backend.lastBody("study/question/list");
        // The request asks for page 0, a page size sent as the string 20, and a status filter of
        // 0.
        assertTrue(body, body.contains("\"page\":0") && body.contains("\"page_size\":\"20\"") && body.contains("\"filters\":{\"status\":0}"));
        assertTrue(texts(qa).containsAll(Arrays.asList("常见问题", "Q1", "忘记密码怎么办？", "Q2", "课程看完了为什么没有完成？")));

        // getChildAt(0) is the first laid-out row, which in a list that has not been scrolled is
        // the first question.
        View first = ((RecyclerView) qa.findViewById(R.id.rv_list)).getChildAt(0);
        View answer = first.findViewById(R.id.tv_content);
        assertEquals(View.GONE, answer.getVisibility());
        // Each tap on the question toggles the answer between gone and visible.
        tap(first.findViewById(R.id.lay_question));
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(texts(first).contains("在登录页点击“忘记密码”，用注册手机号接收验证码后即可重新设置密码。"));
        tap(first.findViewById(R.id.lay_question));
        assertEquals(View.GONE, answer.getVisibility());
    }

    @Test
    public void aRefusedListShowsTheError() {
        backend.answer("study/question/list", "{\"code\":401,\"error\":\"登录已过期\",\"result\":\"\"}");
        QandAactivity qa = open();
        // The toast joins the reply's error text with the QuestionList tag, and no rows are added.
        waitUntil("the refusal", () -> "登录已过期错误码 ：QuestionList".equals(toastText()));
        assertEquals(0, ((RecyclerView) qa.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }
}
