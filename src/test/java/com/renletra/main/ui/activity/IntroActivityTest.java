/*
 * Builds IntroActivity under Robolectric, moves its guide pager to the last page and clicks it,
 * then builds TabActivity from the intent that click started. It clicks each tab of the RadioGroup
 * in turn and checks that exactly one attached, visible fragment sits in the tab content frame and
 * has the expected class. StandIn is started before each test and stopped after it.
 */
package com.renletra.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.renletra.main.R;
import com.renletra.main.ui.fragment.ChatFragment;
import com.renletra.main.ui.fragment.HomeFragment;
import com.renletra.main.ui.fragment.MineFragment;
import com.renletra.main.ui.fragment.ReleaseFragment;
import com.renletra.main.ui.fragment.collect.CollectFragment;
import com.renletra.standin.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The new app's start: the guide pages, then the five tabs, each showing its fragment. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start("stubs/server/data.json");
    }

    @After
    public void tearDown() throws Exception {
        StandIn.stop();
    }

    @Test
    public void theLastGuidePageOpensTheTabsAndEachTabShowsItsFragment() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntroActivity.class)).setup().get();
        ViewPager pager = intro.findViewById(R.id.vp_splash);
        // The guide pager must hold exactly two pages, so index 1 is the last page, which the
        // click below relies on.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // Runs the queued main-looper work so page 1 has been laid out before its view is looked
        // up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        // findViewWithTag compares with equals, so this finds a view tagged with the Integer 1; a
        // String tag "1" would not match.
        pager.findViewWithTag(1).performClick();
        // Robolectric records started intents instead of launching them, so the next activity is
        // built by hand below from this intent.
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());

        TabActivity tabs = Robolectric.buildActivity(TabActivity.class, next).setup().get();
        RadioGroup tabGroup = tabs.findViewById(R.id.rg_tab);
        View content = tabs.findViewById(R.id.fl_tab_content);
        Class<?>[] expected = {HomeFragment.class, ReleaseFragment.class, ChatFragment.class,
                CollectFragment.class, MineFragment.class};
        for (int i = 0; i < expected.length; i++) {
            // Clicking the i-th RadioGroup child selects that tab, so the expected array must
            // follow the order of the children in the layout.
            tabGroup.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = null;
            for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
                // A fragment counts only if its view is a direct child of the content frame and is
                // shown; hidden tab fragments stay in the manager's list but are skipped.
                if (f.getView() != null && f.getView().getParent() == content && f.getView().isShown()) {
                    // Fails if a second fragment is visible at the same time, so switching tabs
                    // must hide the previous one.
                    assertNull(shown);
                    shown = f;
                }
            }
            // If no fragment qualifies, shown stays null and getClass() throws
            // NullPointerException, which also fails the test.
            assertEquals(expected[i], shown.getClass());
        }
    }
}
