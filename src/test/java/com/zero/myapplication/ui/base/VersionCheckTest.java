/*
 * Robolectric tests of the version check that screens based on MyBaseActivity run against
 * base/app/version. serverVersion rewrites the default answer's version and protocol, and
 * updateDialog picks the update dialog out of the dialogs shown. One test sees the dialog on the
 * main screen and cancels it; the other runs the check on a supervisor screen under three
 * conditions that each hold it back and then once with none of them.
 */
package com.zero.myapplication.ui.base;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zero.myapplication.R;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.ui.main.MainScreenTestBase;
import com.zero.myapplication.ui.supervisor.SupervisorRankActivity;
import com.zero.myapplication.util.StringUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The version check of MyBaseActivity (base/app/version) and its update dialog. */
public class VersionCheckTest extends MainScreenTestBase {

    private void serverVersion(String version, String protocol) {
        // The replacements only take effect while the default envelope holds exactly these version
        // and protocol texts; otherwise it is answered unchanged.
        backend.answer("base/app/version", envelope("base/app/version").replace("\"version\":\"1.4.9.342\"", "\"version\":\"" + version + "\"")
                .replace("\"protocol_version\":\"1.0.2\"", "\"protocol_version\":\"" + protocol + "\""));
    }

    /** The update dialog among the dialogs still shown (the main screen's own dialogs may come after it). */
    private static Dialog updateDialog() {
        // getShownDialogs also lists dialogs that were dismissed, hence the isShowing check; the
        // update dialog is recognised by its version number view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_version_no) != null) return dialog;
        }
        return null;
    }

    @Test
    public void newerVersionOnTheMainScreenShowsTheUpdateDialogUntilCancelled() {
        serverVersion("1.5.0.350", "1.0.2");
        Constant.noUpdata = false;
        openAs(BROKER);
        waitUntil("the update dialog", () -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertEquals("版本号: 1.5.0.350", ((TextView) dialog.findViewById(R.id.tv_version_no)).getText().toString());
        assertEquals("大小: 38.6M", ((TextView) dialog.findViewById(R.id.tv_version_big)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().startsWith("1.修复已知问题"));

        // Cancelling closes the dialog and sets the static Constant.noUpdata, which holds back
        // later checks until it is reset.
        tap(dialog.findViewById(R.id.btn_update_cancel));
        assertFalse(dialog.isShowing());
        assertTrue(Constant.noUpdata);
    }

    @Test
    public void noDialogForTheSameVersionAnUnacceptedProtocolOrAnUpdateAlreadyDeclined() {
        signIn();
        // Stores 1.0.2 as the protocol version the user has accepted.
        StringUtils.setSharedPreferences(context, "protocol_version", "1.0.2");
        Constant.noUpdata = false;
        // The server version matches the installed one, so no dialog is shown.
        serverVersion("1.4.9.342", "1.0.2");
        checkVersion();
        // a logged-in user has the newer protocol to accept first
        serverVersion("1.5.0.350", "1.0.3");
        checkVersion();
        serverVersion("1.5.0.350", "1.0.2");
        Constant.noUpdata = true;
        checkVersion();
        // updateDialog looks at every dialog shown so far, so this one check covers all three runs
        // above.
        assertNull(updateDialog());
        // the same check shows it once nothing of the above holds
        Constant.noUpdata = false;
        checkVersion();
        waitUntil("the update dialog", () -> updateDialog() != null);
    }

    private void checkVersion() {
        int asked = backend.count("base/app/version");
        // Any screen that runs the version check would do; this one is launched only to trigger
        // it.
        launch(SupervisorRankActivity.class, new Intent(context, SupervisorRankActivity.class));
        waitUntil("the version check", () -> backend.count("base/app/version") > asked);
        // Lets the answer to the version request be handled before the caller looks for a dialog.
        idle();
    }
}
