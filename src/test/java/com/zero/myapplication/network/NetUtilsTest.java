/*
 * Tests NetUtils against the shared test backend from AppTestBase. checkRequRequest unwraps a
 * code/error/result envelope, giving a bean with the raw result JSON for code 0; otherwise it
 * toasts and gives null. serverUrl moves request urls onto the backend while the app.server
 * property is set.
 */
package com.zero.myapplication.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.bean.ResponseBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NetUtilsTest extends AppTestBase {

    @Test
    public void envelopeWithCodeZeroGivesItsResult() {
        ResponseBean bean = NetUtils.checkRequRequest(RuntimeEnvironment.getApplication(),
                "{\"code\":0,\"error\":\"\",\"result\":{\"uid\":\"20001\"}}", "login");
        // The result object comes back as its JSON text, not as a parsed object.
        assertEquals("{\"uid\":\"20001\"}", bean.getResult());
    }

    @Test
    public void refusedOrUnreadableAnswersShowTheErrorAndGiveNull() {
        // A non-zero code toasts the server's error text, then 错误码 ：, then the second argument.
        assertNull(NetUtils.checkRequRequest("{\"code\":1001,\"error\":\"验证码错误\",\"result\":\"\"}", "login"));
        idle();
        assertEquals("验证码错误错误码 ：login", toastText());
        // A body that is not JSON toasts a fixed message instead of any error field.
        assertNull(NetUtils.checkRequRequest("<html>502</html>", ""));
        idle();
        assertEquals("接口异常，请稍后重试", toastText());
        // An empty body also gives null; its toast is not checked.
        assertNull(NetUtils.checkRequRequest("", ""));
    }

    @Test
    public void appServerSettingMovesRequestsToThisMachine() {
        // Scheme and host are replaced by the backend's url; the path and query are kept.
        assertEquals(backend.url() + "/study/user/login?from=app",
                NetUtils.serverUrl("https://api.example/study/user/login?from=app"));
        // A one-slot array, so the callback can store the answer from inside the anonymous class.
        final String[] answer = new String[1];
        NetUtils.getInstance().postJson("https://api.example/base/app/version", "{\"type\":1}",
                RuntimeEnvironment.getApplication(), new RequestCallback<String>() {
                    @Override
                    public void success(String result) {
                        answer[0] = result;
                    }
                });
        waitUntil("the answer", () -> answer[0] != null);
        assertEquals("{\"type\":1}", backend.lastBody("base/app/version"));
        assertEquals(0, NetUtils.checkRequRequest(answer[0], "").getCode());

        // Clearing the property turns the rewrite off, and finally puts it back so later tests
        // still reach the backend.
        String server = System.clearProperty("app.server");
        try {
            assertEquals("https://api.example/a", NetUtils.serverUrl("https://api.example/a"));
        } finally {
            System.setProperty("app.server", server);
        }
    }
}
