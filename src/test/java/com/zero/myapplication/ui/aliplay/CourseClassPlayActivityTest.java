package com.zero.myapplication.ui.aliplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CourseClassPlayActivityTest extends AppTestBase {

    @Before
    public void logIn() {
        PlaySession.logIn(backend.url());
    }

    /** Opened as the course list (ClassAdapter) opens a course: its sid as ID, TYPE 1. */
    private Course_ClassPlayActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Course_ClassPlayActivity.class);
        intent.putExtra("BEAN", "{\"id\":\"3001\",\"sid\":\"601\",\"title\":\"房产交易流程入门\",\"course_type\":\"0\",\"source_type\":0}");
        intent.putExtra("ID", "601");
        intent.putExtra("TYPE", 1);
        Course_ClassPlayActivity activity = launch(Course_ClassPlayActivity.class, intent);
        waitUntil("the course's chapters", () -> texts(activity).contains("第一节 带看准备"));
        return activity;
    }

    @Test
    public void playsTheChaptersOneAfterAnother() {
        Course_ClassPlayActivity activity = open();
        assertEquals("601", JSON.parseObject(backend.lastBody("tenant/task/course-info")).getString("id"));
        assertTrue(texts(activity).contains("讲得很清楚，受益匪浅"));

        activity.findViewById(R.id.rlay_play).performClick();
        waitUntil("the first chapter playing", () -> texts(activity).contains("正在播放"));
        waitUntil("the first chapter finished", () -> {
            String body = backend.lastBody("tenant/course/play-record");
            return body != null && "1".equals(JSON.parseObject(body).getString("completed"));
        });
        JSONObject record = JSON.parseObject(backend.lastBody("tenant/course/play-record"));
        assertEquals("5001", record.getString("id"));
        assertEquals(8, record.getIntValue("play_duration"));

        String vod = awaitPost("storage/aliyun/vod-play-info");
        assertEquals("vod-601-2", JSON.parseObject(vod).getString("video_id"));
        waitUntil("the first chapter learnt", () -> texts(activity).contains("已学完"));
    }
}
