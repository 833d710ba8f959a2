package com.zero.myapplication.ui.teacher.postil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.teacher.SignedIn;
import com.zero.myapplication.view.ImageDotLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PostilPhotoTest extends AppTestBase {

    @After
    public void signOut() {
        SignedIn.out();
    }

    @Before
    public void signIn() {
        SignedIn.as(1);
    }

    /** PostilActivity (nothing opens it) shows its photos; a tap on one opens the photo review with the photo and its place. */
    @Test
    public void aPhotoOpensItsReview() {
        PostilActivity screen = launch(PostilActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostilActivity.class));
        RecyclerView photos = screen.findViewById(R.id.rv_list);
        assertEquals(4, photos.getAdapter().getItemCount());
        ImageDotLayout first = photos.getChildAt(0).findViewById(R.id.idl_photo);
        first.getPhotoView().performClick();
        Intent review = shadowOf(screen).getNextStartedActivity();
        assertEquals(PostilPhotoActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(0, review.getIntExtra("NO", -1));
        assertTrue(review.getStringExtra("LISTBEAN").contains("photoPath"));
    }

    /** As LookFormActivity's photo rows open it for a teacher: the image key as JSON, its place, task and image ids. */
    @Test
    public void submittingWithoutVoiceNotesIsRefused() {
        Activity screen = launch(PostilPhotoActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostilPhotoActivity.class)
                .putExtra("LISTBEAN", "{\"name\":\"form/20002/house-1.png\",\"review_list\":[]}")
                .putExtra("NO", 0).putExtra("TASK_ID", 134).putExtra("IMG_ID", 7));
        int before = backend.count("tenant/task/img-review");
        screen.findViewById(R.id.lay_right).performClick();
        assertEquals("请先对图片细节进行语音点评！", SignedIn.toast());
        idle();
        assertEquals(before, backend.count("tenant/task/img-review"));
    }
}
