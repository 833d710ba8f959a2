package com.zero.myapplication.ui.aliplay;

import com.zero.myapplication.ui.base.MyApplication;

/** What the course screens read of a signed-in broker beyond AppTestBase.signIn(). */
public final class PlaySession {

    private PlaySession() {
    }

    /** A broker (role 0) in term 31, the company's files under the stand-in. */
    public static void broker(String serverUrl) {
        MyApplication.role = 0;
        MyApplication.BROKE_USE_TERM_ID = "31";
        MyApplication.ENDPOINT = serverUrl + "/staff-training/";
    }
}
