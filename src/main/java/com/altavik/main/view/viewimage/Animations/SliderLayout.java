/*
 * Builds a ViewPager that fills this layout and whose adapter reads the sliders list directly, so
 * addSlider and removeAllSliders change the list and then notify the adapter. The indicator
 * observes that same adapter and recounts its dots on each notification. The cycle runnable posts
 * itself again on this view after every turn, so one startAutoCycle keeps the pages turning until
 * stopAutoCycle removes it.
 */
package com.altavik.main.view.viewimage.Animations;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.altavik.main.view.viewimage.Indicators.PagerIndicator;
import com.altavik.main.view.viewimage.sliders.BaseSlider;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager of sliders filling this layout, which can turn to the next slider by itself every
 * CYCLE_DELAY (after the last it goes back to the first), and a dot indicator of its own that
 * shows once a preset place is chosen for it.
 */
public class SliderLayout extends RelativeLayout {

    private static final long CYCLE_DELAY = 4000;
    private static final int INDICATOR_MARGIN_DP = 8;

    private final List<BaseSlider> sliders = new ArrayList<>();
    private final ViewPager viewPager;
    private final PagerIndicator indicator;
    /**
     * Each run posts itself again, so it keeps going until removed; with no sliders it only waits
     * for the next turn. Example: with 3 sliders on item 2, (2 + 1) % 3 = 0 turns back to the
     * first.
     */
    private final Runnable cycleRunnable = new Runnable() {
        @Override
        public void run() {
            if (!sliders.isEmpty()) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % sliders.size(), true);
            }
            postDelayed(this, CYCLE_DELAY);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The adapter has to be set before setViewPager, which reads pager.getAdapter() to
        // register its observer and count the pages.
        viewPager.setAdapter(new SliderAdapter());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new PagerIndicator(context);
        indicator.setViewPager(viewPager);
        // Added after the pager, so it is drawn above it once setPresetIndicator makes it visible.
        indicator.setVisibility(GONE);
        addView(indicator);
    }

    public void addSlider(BaseSlider slider) {
        sliders.add(slider);
        // The adapter's count is the list's size, so without this call the pager and the indicator
        // would keep the old page count.
        viewPager.getAdapter().notifyDataSetChanged();
    }

    public void removeAllSliders() {
        sliders.clear();
        viewPager.getAdapter().notifyDataSetChanged();
    }

    public void startAutoCycle() {
        // Removing any posted run first keeps repeated calls from queueing a second runnable,
        // which would turn pages twice as often.
        removeCallbacks(cycleRunnable);
        postDelayed(cycleRunnable, CYCLE_DELAY);
    }

    public void stopAutoCycle() {
        removeCallbacks(cycleRunnable);
    }

    public void setPresetTransformer(Transformer transformer) {
        switch (transformer) {
            case Default:
                // The ViewPager's own slide, which needs no page transformer.
                viewPager.setPageTransformer(false, null);
                break;
        }
    }

    public void setPresetIndicator(PresetIndicators presetIndicator) {
        // Fresh params on each call, so rules from an earlier preset do not stay; the margin is in
        // dp, e.g. 8 dp at density 2 gives 16 px.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switch (presetIndicator) {
            case Center_Bottom:
                params.addRule(CENTER_HORIZONTAL);
                params.addRule(ALIGN_PARENT_BOTTOM);
                params.bottomMargin = (int) (INDICATOR_MARGIN_DP * getResources().getDisplayMetrics().density);
                break;
        }
        indicator.setLayoutParams(params);
        indicator.setVisibility(VISIBLE);
    }

    public enum Transformer {
        Default
    }

    public enum PresetIndicators {
        Center_Bottom
    }

    private class SliderAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Every page is built again after a change, as the sliders may have been replaced.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The slider's view is both the page and its key object, which isViewFromObject
            // compares by identity.
            View view = sliders.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instantiateItem returned as the key.
            container.removeView((View) object);
        }
    }
}
