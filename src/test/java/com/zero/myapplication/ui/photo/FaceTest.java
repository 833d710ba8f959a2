/*
 * Tests of the avatar screen FaceActivity, using a temporary folder as the image picker's album.
 * photoInAlbum writes one PNG there and points ImagePicker.PICKER_DIR_PROPERTY at it; noAlbum
 * clears the property after each test. pickFromAlbum taps the change button, then the gallery
 * choice in the dialog that appears. With permissions granted, the pick leads to a PUT of the
 * photo under a generated key, an album record and a profile update, and the screen returns the
 * key. Denied permissions show an explanation dialog before any storage credentials are requested.
 * A refused credential request stops the upload.
 */
package com.zero.myapplication.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ypx.imagepicker.ImagePicker;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.ui.mine.MineTestBase;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import backend.StubBackend;

public class FaceTest extends MineTestBase {

    /** A 1×1 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    /**
     * Camera and both storage permissions are granted or denied together as one set in each test.
     */
    private static final String[] CAMERA_AND_STORAGE = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Rule
    public TemporaryFolder album = new TemporaryFolder();

    /** The picker's album holds one photo. */
    private void photoInAlbum() throws Exception {
        Files.write(new File(album.getRoot(), "portrait.png").toPath(), PNG);
        // Both the file and the property are set before the screen opens, so the pick below finds
        // exactly this one photo.
        System.setProperty(ImagePicker.PICKER_DIR_PROPERTY, album.getRoot().getAbsolutePath());
    }

    @After
    public void noAlbum() {
        // System properties outlive a test and the rule deletes the folder, so the property is
        // removed after every test.
        System.clearProperty(ImagePicker.PICKER_DIR_PROPERTY);
    }

    private void pickFromAlbum(FaceActivity face) {
        tap(face.findViewById(R.id.tv_change));
        Dialog choice = shownDialog();
        tap(choice.findViewById(R.id.tv_select_gallery));
    }

    private FaceActivity openFace() {
        logIn();
        return launch(FaceActivity.class, new Intent(context, FaceActivity.class));
    }

    @Test
    public void theAvatarTappedOnMineIsReplacedByAnAlbumPhoto() throws Exception {
        photoInAlbum();
        shadowOf((Application) context).grantPermissions(CAMERA_AND_STORAGE);
        MainActivity main = openMine();
        tap(shown(root(main), R.id.riv_user_face));
        // Tapping the avatar on the Mine page starts FaceActivity for a result with request code
        // 10086. follow then launches that screen.
        assertEquals(10086, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        FaceActivity face = (FaceActivity) follow(main);

        // Counted before the pick, so the wait below needs a new update rather than any earlier
        // one.
        int updates = backend.count("uc/user/update");
        pickFromAlbum(face);
        waitUntil("the avatar saved", () -> backend.count("uc/user/update") > updates);
        String update = backend.lastBody("uc/user/update");
        // The avatar must be a word-character name ending in .jpeg, even though a PNG was written.
        // The key is then cut out of the body with the same pattern.
        assertTrue(update, update.contains("\"uid\":\"20001\"") && update.matches(".*\"avatar\":\"\\w+\\.jpeg\".*"));
        String key = update.replaceAll(".*\"avatar\":\"(\\w+\\.jpeg)\".*", "$1");

        // The upload is the PUT to staff-training/<key>, and its body must contain the PNG
        // signature text.
        StubBackend.Received upload = backend.received().stream()
                .filter(r -> r.method.equals("PUT") && r.path.equals("staff-training/" + key)).findFirst().orElse(null);
        assertTrue("uploaded " + key, upload != null && upload.body.contains("PNG"));
        assertTrue(backend.lastBody("storage/aliyun/album-add").contains("\"filename\":\"" + key + "\""));
        waitUntil("the screen closed", face::isFinishing);
        assertEquals("上传成功！", toastText());
        // On success the screen finishes with result code 10079 and the key in "avatar", and the
        // in-memory user's avatar holds the same key.
        assertEquals(10079, shadowOf(face).getResultCode());
        assertEquals(key, shadowOf(face).getResultIntent().getStringExtra("avatar"));
        assertEquals(key, MyApplication.userBean.getUc_user_info().getAvatar());
    }

    @Test
    public void withoutPermissionTheUseIsExplainedFirst() throws Exception {
        photoInAlbum();
        shadowOf((Application) context).denyPermissions(CAMERA_AND_STORAGE);
        FaceActivity face = openFace();
        // An unchanged token count shows that no storage credentials were requested while
        // permission was missing.
        int tokens = backend.count("storage/aliyun/sts-token");
        pickFromAlbum(face);
        idle();
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("权限使用说明"));
        assertEquals(tokens, backend.count("storage/aliyun/sts-token"));
    }

    @Test
    public void noUploadWithoutStorageCredentials() throws Exception {
        photoInAlbum();
        shadowOf((Application) context).grantPermissions(CAMERA_AND_STORAGE);
        // Code 500 from the token endpoint should end the flow with a file-server toast, the
        // upload overlay hidden, no profile update and no result intent.
        backend.answer("storage/aliyun/sts-token", "{\"code\":500,\"error\":\"存储服务不可用\",\"result\":\"\"}");
        FaceActivity face = openFace();
        int updates = backend.count("uc/user/update");
        pickFromAlbum(face);
        waitUntil("the refusal", () -> "文件服务器错误！".equals(toastText()));
        assertEquals(View.GONE, face.findViewById(R.id.rlay_upload).getVisibility());
        assertEquals(updates, backend.count("uc/user/update"));
        assertNull(shadowOf(face).getResultIntent());
    }
}
