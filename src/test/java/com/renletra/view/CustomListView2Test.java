/*
 * Drives a CustomListView2 that is not placed in any layout. Its listener counts onLoadMore and
 * onRefresh calls and marks the list as loading, as a screen would. The footer test moves the
 * footer through its states by calling setState, show and click. The header test feeds synthetic
 * down, move and up touch sequences of a chosen pull distance.
 */
package com.renletra.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.renletra.listener.ListViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The footer ("more") and header (pull to refresh) states the list screens page with. */
@RunWith(RobolectricTestRunner.class)
public class CustomListView2Test {

    private final CustomListView2 list = new CustomListView2(RuntimeEnvironment.getApplication());
    /**
     * JUnit makes a new instance for each test, so both counters start at zero every time.
     */
    private int loadMore, refresh;

    public CustomListView2Test() {
        list.setOnListViewListener(new ListViewListener() {
            @Override
            public void onLoadMore() {
                loadMore++;
                // Marks a page as in progress, the same as a screen starting a fetch; the footer's
                // repeated-click checks depend on this.
                list.setLoadingState(true);
            }

            @Override
            public void onRefresh() {
                refresh++;
                list.setLoadingState(true);
            }
        });
    }

    @Test
    public void theMoreFooterLoadsOncePerPageAndNotWhenHiddenOrEmpty() {
        CustomListView2.FooterView footer = list.getFooterView();
        footer.performClick();
        assertEquals("hidden at first", 0, loadMore);

        // setState is given raw numbers here; show() is also needed, because a hidden footer
        // ignores clicks.
        footer.setState(1);
        footer.show();
        footer.performClick();
        footer.performClick();
        assertEquals("a second click while loading is ignored", 1, loadMore);
        assertEquals(CustomListView2.FooterView.STATE_LOADING, footer.getState());

        // Resetting the footer alone is not enough, because the list is still marked as loading;
        // the click is ignored until setLoadingState(false).
        footer.setState(1);
        footer.show();
        footer.performClick();
        assertEquals("the page is still loading", 1, loadMore);
        list.setLoadingState(false);
        footer.performClick();
        assertEquals(2, loadMore);

        // After stopLoadMore, and again after state 4, clicks trigger no further onLoadMore.
        list.stopLoadMore();
        footer.performClick();
        footer.setState(4);
        footer.show();
        footer.performClick();
        assertEquals("no more pages, then no data", 2, loadMore);
    }

    @Test
    public void pullingTheHeaderPastItsHeightRefreshesUntilStopRefresh() {
        // A 40 px pull stays below the header's trigger height, so releasing brings no refresh;
        // 600 px goes past it.
        pull(40);
        assertEquals("a short pull springs back", 0, refresh);
        pull(600);
        assertEquals(1, refresh);
        assertEquals(CustomListView2.HeaderView.STATE_REFRESHING, list.getHeaderView().getState());
        pull(600);
        assertEquals("no second refresh while refreshing", 1, refresh);

        list.stopRefresh();
        assertEquals(CustomListView2.HeaderView.STATE_NORMAL, list.getHeaderView().getState());
        pull(600);
        assertEquals(2, refresh);
    }

    /**
     * Sends a down, move and up event 10 ms apart at the same x, with the move and up shifted down
     * by the distance, straight to onTouchEvent.
     */
    private void pull(float distance) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
    }
}
