/*
 * Builds a tab strip above a ViewPager in code and checks that setViewPager makes one TextView tab
 * per page inside the strip's first child. Each tab is titled from the adapter's getPageTitle, and
 * clicking a tab moves the pager to that page in either direction. TitledAdapter supplies three
 * pages, each a TextView showing its title.
 */
package com.altavik.main.view.widget.psts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

    private static final String[] TITLES = {"全部", "待付款", "待发货"};

    @Test
    public void tabsShowPageTitlesAndClickingOneSelectsItsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new TitledAdapter());
        PagerSlidingTabStrip tabStrip = new PagerSlidingTabStrip(activity);
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(tabStrip);
        screen.addView(pager);
        activity.setContentView(screen);
        // The pager already has its adapter here, so the tabs are built from its count and titles.
        tabStrip.setViewPager(pager);

        ViewGroup tabs = (ViewGroup) tabStrip.getChildAt(0);
        assertEquals(TITLES.length, tabs.getChildCount());
        for (int i = 0; i < TITLES.length; i++) {
            assertEquals(TITLES[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        // Clicking tab 2 and then tab 1 checks moving both forward and back.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    private static class TitledAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a view matches its
            // object by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(container.getContext());
            page.setText(TITLES[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem, so pages the pager drops leave the
            // container.
            container.removeView((View) object);
        }
    }
}
