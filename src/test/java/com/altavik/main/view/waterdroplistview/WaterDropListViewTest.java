/*
 * Drives WaterDropListView from the market layout with synthetic touches. A pull down past a
 * threshold, once released, starts one refresh and no other until stopRefresh. Load-more, once
 * enabled, starts from a footer tap or from scrolling to the end, and not again until
 * stopLoadMore. The listener counts what each test expects.
 */
package com.altavik.main.view.waterdroplistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.altavik.main.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaterDropListViewTest {

    private Activity activity;
    private WaterDropListView listView;
    /**
     * JUnit makes a new instance for each test, so both counts start at 0.
     */
    private int refreshes;
    private int loadMores;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The market screen's list, inflated as MarketFragment does.
        activity.setContentView(R.layout.fragment_market_content_layout);
        listView = (WaterDropListView) activity.findViewById(R.id.slv_listview);
        listView.setWaterDropListViewListener(new WaterDropListView.WaterDropListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loadMores++;
            }
        });
    }

    private void showItems(int count) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add("goods " + i);
        }
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        // Idling runs the layout, so the rows and the footer exist as children before any touch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One finger put down at fromY, moved to toY in steps and lifted there. */
    private void drag(float fromY, float toY) {
        long downTime = SystemClock.uptimeMillis();
        listView.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves of a tenth of the distance each, 20 ms apart, so the list sees a gradual
            // drag that ends exactly at toY.
            float y = fromY + (toY - fromY) * step / 10;
            listView.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + step * 20, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        listView.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 400, MotionEvent.ACTION_UP, 100, toY, 0));
        // Idling after the lift runs any work posted on release before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullDownPastTheThresholdAndReleaseRefreshesOnce() {
        showItems(3);
        // Distances are given in dp and scaled by density, so the gestures mean the same on any
        // screen.
        float density = activity.getResources().getDisplayMetrics().density;

        // The header opens by the finger's travel / 1.8; 60dp opens it far enough, 20dp does not.
        drag(20, 20 + 40 * density);
        assertEquals(0, refreshes);

        drag(20, 20 + 150 * density);
        assertEquals(1, refreshes);
        // While the refresh runs, another pull does not start one.
        drag(20, 20 + 150 * density);
        assertEquals(1, refreshes);

        // stopRefresh ends the refresh, so the next pull past the threshold counts again.
        listView.stopRefresh();
        drag(20, 20 + 150 * density);
        assertEquals(2, refreshes);
    }

    @Test
    public void footerTapAndScrollingToTheEndLoadMoreOnlyWhenEnabled() {
        showItems(3);
        // The footer's text, in the last row of the list.
        View footer = ((ViewGroup) listView.getChildAt(listView.getChildCount() - 1)).getChildAt(0);
        assertEquals("hidden while load-more is off", 0, footer.getHeight());

        listView.setPullLoadEnable(true);
        shadowOf(Looper.getMainLooper()).idle();
        footer.performClick();
        // The second tap comes while the first load is still open, so it is ignored.
        footer.performClick();
        assertEquals("no second load before stopLoadMore", 1, loadMores);
        listView.stopLoadMore();
        footer.performClick();
        assertEquals(2, loadMores);
        listView.stopLoadMore();

        // A hundred rows are more than fit on screen, so the end can only be reached by scrolling.
        showItems(100);
        final int[] scrollStarts = {0};
        listView.setOnScrollListener(new WaterDropListView.WaterDropScrollListener() {
            @Override
            public void onScrollStart(View view) {
                scrollStarts[0]++;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        int height = listView.getHeight();
        // Dragging from near the bottom to near the top scrolls toward the end, and this first
        // drag starts one scroll.
        drag(height - 10, 10);
        assertEquals(1, scrollStarts[0]);
        assertEquals("the first page is not the end", 2, loadMores);
        // Up to 30 more drags are made until reaching the end triggers the third load; the bound
        // stops a list that never loads from looping forever.
        for (int i = 0; i < 30 && loadMores == 2; i++) {
            drag(height - 10, 10);
        }
        // The last visible position is the last row, so the list is at its very end.
        assertEquals(listView.getCount() - 1, listView.getLastVisiblePosition());
        assertEquals(3, loadMores);

        listView.stopLoadMore();
        listView.setPullLoadEnable(false);
        drag(height - 10, 10);
        assertEquals(3, loadMores);
    }
}
