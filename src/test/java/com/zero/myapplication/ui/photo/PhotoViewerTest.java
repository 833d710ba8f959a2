/*
 * Tests of the photo viewers ShowBigPhotoActivity and ShowOnePicActivity against the stub backend.
 * showBigPhoto wraps each key in an ImageItem, opens the viewer on the last one and sets
 * MyApplication.ENDPOINT to the backend's bucket path. savePage taps the save button of whichever
 * page is first visible. The first test PUTs a four-byte file before opening, so saving can be
 * checked by the saved file's length. A missing photo must produce a failure toast, and the
 * single-picture viewer is checked for its title and back button.
 */
package com.zero.myapplication.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ypx.imagepicker.bean.ImageItem;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.mine.MineTestBase;

import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class PhotoViewerTest extends MineTestBase {

    /** The photos as MyBaseActivity.showBigPhoto passes them. */
    private ShowBigPhotoActivity showBigPhoto(String title, String... keys) {
        logIn();
        ArrayList<ImageItem> list = new ArrayList<>();
        for (String key : keys) {
            ImageItem item = new ImageItem();
            item.setPath(key);
            list.add(item);
        }
        Intent intent = new Intent(context, ShowBigPhotoActivity.class)
                .putExtra("list_data", list).putExtra("which", keys.length - 1).putExtra("TITLE", title);
        // the bucket's address, as the storage client sets it
        MyApplication.ENDPOINT = backend.url() + "/staff-training/";
        return launch(ShowBigPhotoActivity.class, intent);
    }

    private void savePage(ShowBigPhotoActivity viewer) {
        RecyclerView pages = viewer.findViewById(R.id.vp_big_pic);
        // The visible position is read from the layout manager at tap time, so the button tapped
        // belongs to the photo on screen.
        int page = ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition();
        tap(pages.findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.tv_bao_cun));
    }

    @Test
    public void bigPhotosOpenOnTheChosenOneAndSaveIt() throws Exception {
        // Stores the photo on the stub under the key the viewer is given below. The 200 check
        // confirms it is stored before launch.
        HttpURLConnection put = (HttpURLConnection) new URL(backend.url() + "/staff-training/feedback/b.png").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            // These are four bytes, 0x89 followed by 'P', 'N', 'G', which is why the saved file
            // must be 4 bytes long.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        assertEquals(200, put.getResponseCode());

        ShowBigPhotoActivity viewer = showBigPhoto("查看样例", "feedback/a.png", "feedback/b.png");
        assertTrue(texts(viewer).contains("查看样例"));
        RecyclerView pages = viewer.findViewById(R.id.vp_big_pic);
        assertEquals(2, pages.getAdapter().getItemCount());
        assertEquals(1, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());

        savePage(viewer);
        waitUntil("the photo saved", () -> "图片已保存到相册".equals(toastText()));
        // The file is expected in the public Pictures directory under the key's last path segment.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "b.png");
        assertEquals(4, saved.length());
    }

    @Test
    public void anUntitledViewerSaysPreviewAndReportsAMissingPhoto() {
        // An empty title should fall back to 预览. missing.png was never uploaded, so saving it must
        // fail.
        ShowBigPhotoActivity viewer = showBigPhoto("", "feedback/missing.png");
        assertTrue(texts(viewer).contains("预览"));
        savePage(viewer);
        waitUntil("the failure", () -> "图片保存失败".equals(toastText()));
    }

    @Test
    public void onePictureShowsUnderItsTitle() {
        logIn();
        // PICURL carries a full URL, not a bucket key.
        Intent intent = new Intent(context, ShowOnePicActivity.class).putExtra("PICURL", backend.url() + "/staff-training/feedback/b.png");
        ShowOnePicActivity one = launch(ShowOnePicActivity.class, intent);
        assertTrue(texts(one).contains("查看图片"));
        tap(one.findViewById(R.id.lay_back));
        assertTrue(one.isFinishing());
    }
}
