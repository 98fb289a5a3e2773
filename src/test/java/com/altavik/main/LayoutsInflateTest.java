/*
 * Inflates every layout file under src/main/res/layout into a fresh FrameLayout inside a plain
 * activity, and fails once at the end with a list of each layout that threw or added no child.
 */
package com.altavik.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutOfTheAppInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        // The app's own layouts, not those that the libraries' resources add to R.layout.
        String[] files = new File("src/main/res/layout").list();
        // The count check stops a near-empty listing from passing with almost nothing inflated.
        assertTrue(files.length > 80);
        for (String file : files) {
            String name = file.replace(".xml", "");
            try {
                FrameLayout parent = new FrameLayout(activity);
                // The file name without ".xml" must match a field of R.layout. A file without such
                // a field throws NoSuchFieldException and is recorded as a failure.
                inflater.inflate(R.layout.class.getField(name).getInt(null), parent, true);
                assertTrue(name, parent.getChildCount() > 0);
            } catch (Exception | Error e) {
                failed.add(name + ": " + e);
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
