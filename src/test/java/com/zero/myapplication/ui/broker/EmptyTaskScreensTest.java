/*
 * One test launches both task screens from bare intents and checks that they stay open, that the
 * video list has no adapter and that the version check still runs.
 */
package com.zero.myapplication.ui.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zero.myapplication.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** TaskVideoListActivity and PiYueActivity read nothing from their intent and load no data. */
public class EmptyTaskScreensTest extends TaskTestBase {

    @Test
    public void bothScreensOpenFromTheManifest() {
        // broker() comes from TaskTestBase and signs in as a broker before the screens open.
        broker();
        int before = backend.count("base/app/version");
        TaskVideoListActivity videos = launch(TaskVideoListActivity.class, new Intent(RuntimeEnvironment.getApplication(), TaskVideoListActivity.class));
        assertFalse(videos.isFinishing());
        RecyclerView list = videos.findViewById(R.id.rv_list);
        assertEquals(null, list.getAdapter());
        // The screen still sends a version check, so the version request count goes up.
        waitUntil("the version check", () -> backend.count("base/app/version") > before);

        PiYueActivity piYue = launch(PiYueActivity.class, new Intent(RuntimeEnvironment.getApplication(), PiYueActivity.class));
        assertFalse(piYue.isFinishing());
        assertFalse(piYue.findViewById(R.id.tv_task_title) == null);
    }
}
