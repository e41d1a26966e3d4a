/*
 * Runs the whole app once as a printout rather than a check. It starts StandIn, clears the way for
 * activity groups and launches the launcher activity. It then waits for each screen the app
 * starts, prints the screen's class and texts after three seconds, and clicks through the
 * first-setup pager. It stops when no new activity starts within ten seconds.
 */
package com.renletra.host;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;

import com.renletra.activity.FirstSetupActivity;
import com.renletra.main.R;
import com.renletra.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (see the README), not a test: the stand-in server with its data file, the
 * application the manifest names, then the launcher, and the app goes on by itself, each screen
 * printed as it shows (title and visible texts). Only the guide's pages are tapped, as a user
 * taps them. Its name keeps it out of the normal test run; {@code -Dtest=Start} runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The data file can be chosen with -Ddata=…; without it the same file as the tests is
        // used.
        StandIn.start(System.getProperty("data", "stubs/server/data.json"));
        Host.allowActivityGroups();
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent from the package manager names its component, which Host.launch
        // requires.
        Activity screen = Host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (screen != null) {
            // The three seconds let each screen fetch and show its data before its texts are
            // printed.
            Host.run(3000);
            print(screen);
            if (screen instanceof FirstSetupActivity) {
                ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
                // The click on the first pager child's image view is repeated with no run between
                // clicks, so each click takes effect at once; the loop ends only when the activity
                // is finishing.
                while (!screen.isFinishing()) {
                    pager.getChildAt(0).findViewById(R.id.imageview).performClick();
                }
            }
            // A null here, meaning no activity started within 10 s, ends the loop.
            screen = Host.next(10000);
        }
        StandIn.stop();
    }

    private static void print(Activity screen) {
        // Each screen prints as a "=== class" header followed by its texts indented four spaces.
        System.out.println("\n=== " + screen.getClass().getName());
        for (String text : Host.texts(screen)) {
            System.out.println("    " + text);
        }
    }
}
