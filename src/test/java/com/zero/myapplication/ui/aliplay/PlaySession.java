package com.zero.myapplication.ui.aliplay;

import com.zero.myapplication.ui.base.MyApplication;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** What the course screens read of a signed-in broker beyond AppTestBase.signIn(); a data file. */
public final class PlaySession {

    private PlaySession() {
    }

    public static String data(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get("stubs/backend", path + ".json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A broker (role 0) in term 31, the company's files under the stand-in. */
    public static void broker(String serverUrl) {
        MyApplication.role = 0;
        MyApplication.BROKE_USE_TERM_ID = "31";
        MyApplication.ENDPOINT = serverUrl + "/staff-training/";
    }
}
