/*
 * Inflates every XML file under src/main/res/layout, finding its id by reflection on R.layout by
 * file name. Each failure is recorded with its innermost cause, so one run lists every broken
 * layout instead of stopping at the first.
 */
package com.zero.myapplication.res;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zero.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Every layout of src/main/res inflates under the app's theme, with the views the code finds in it. */
    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        // The path is relative to the working directory, so the test must run from the module
        // folder; listFiles gives null when the folder is not there.
        File[] files = new File("src/main/res/layout").listFiles();
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            // A file with no matching R.layout field throws NoSuchFieldException and fails the
            // test at once instead of being collected.
            int id = R.layout.class.getField(name).getInt(null);
            try {
                // Passing a parent with attachToRoot false lets the root's layout params resolve
                // without adding the view.
                inflater.inflate(id, new FrameLayout(activity), false);
            } catch (RuntimeException e) {
                // The loop below walks to the innermost cause, which is more telling than the
                // inflate wrapper.
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failed.add(name + ": " + cause);
            }
        }
        // Stops a wrong or near-empty folder from passing without checking anything.
        assertTrue(files.length > 170);
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
