package com.renletra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.renletra.application.ZPBApplication;
import com.renletra.host.Host;
import com.renletra.main.MainLogoActivity;
import com.renletra.main.R;
import com.renletra.standin.StandIn;
import com.renletra.util.AppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The old app from its launcher: the splash, the first-start guide on a first start or a new
 * version, the home tabs, and each tab's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OldAppStartTest {

    private ZPBApplication app;

    @Before
    public void setUp() throws Exception {
        // Started in every setUp and stopped in tearDown, so each test runs against a server
        // loaded from the same data file.
        StandIn.start("stubs/server/data.json");
        Host.allowActivityGroups();
        app = (ZPBApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.stop();
    }

    /**
     * Asks the package manager for the launch intent instead of naming the splash class, so the
     * first test also checks which activity is the launcher.
     */
    private Activity launcher() throws Exception {
        return Host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void firstStartShowsTheGuideThenTheHomeTab() throws Exception {
        assertTrue(launcher() instanceof MainLogoActivity);
        // The 10000 gives the splash time to start its successor; on a first start that successor
        // is the guide.
        Activity guide = Host.next(10000);
        assertTrue(guide instanceof FirstSetupActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        // Each click on the shown image must move the pager on by one page, which the check before
        // the next click enforces. The click on the last page's image is what finishes the guide.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            assertEquals(page, pager.getCurrentItem());
            pager.getChildAt(0).findViewById(R.id.imageview).performClick();
        }
        assertTrue(guide.isFinishing());
        TabActivity tabs = (TabActivity) Host.next(1000);
        assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);
        assertTrue(((RadioButton) tabs.findViewById(R.id.radio_button0)).isChecked());
        // the new version is kept, so only the first-start flag (cleared on exit) brings the guide back
        assertEquals(app.appVersion, AppInfo.getSettingFromSharedPreferences(app, "oldversion", ""));
    }

    @Test
    public void secondStartGoesStraightToTheTabs() throws Exception {
        // as the first start and the exit from the tabs leave them
        AppInfo.setSettingToSharedPreferences(app, "oldversion", app.appVersion);
        // With the stored version equal to app.appVersion and the flag false, the splash has no
        // reason to show the guide and goes straight to the tabs.
        AppInfo.setSettingToSharedPreferences(app, "first_setup", false);
        launcher();
        Activity next = Host.next(10000);
        assertTrue(next instanceof TabActivity);
    }

    @Test
    public void eachTabOpensItsScreen() throws Exception {
        TabActivity tabs = (TabActivity) Host.launch(new Intent(app, TabActivity.class));
        // Home is the tab shown at launch, so its button comes last: clicking it after MySite
        // checks the switch back. The two arrays are paired by index.
        int[] buttons = { R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button0 };
        Class<?>[] screens = { CollectActivity.class, PublishActivity.class, MySiteActivity.class, HomeActivity.class };
        for (int i = 0; i < buttons.length; i++) {
            tabs.findViewById(buttons[i]).performClick();
            Host.run(100);
            assertEquals(screens[i], tabs.getLocalActivityManager().getCurrentActivity().getClass());
        }
    }
}
