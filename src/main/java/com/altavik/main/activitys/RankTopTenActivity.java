/*
 * Shows three top-ten ranking tabs, for profit, sales count and visitors, in a ViewPager under a
 * PagerSlidingTabStrip. onCreate fills the titles and fragments lists in matching order, then
 * RankPagerAdapter serves title i and fragment i for each position. The tab strip is bound only
 * after the adapter is set, so it can read the page titles.
 */
package com.altavik.main.activitys;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.fragments.RankProfitFragment;
import com.altavik.main.fragments.RankSaleNumFragment;
import com.altavik.main.fragments.RankVisitorsNumFragment;
import com.altavik.main.view.widget.psts.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import com.umeng.analytics.MobclickAgent;

/**
 * 排名--前十名
 */
@ContentView(R.layout.usercenter_rank_manger_layout)
public class RankTopTenActivity extends BaseIMEActivity implements View.OnClickListener, AppConstants {
    @ViewInject(R.id.iv_back)
    private ImageView backButton;
    @ViewInject(R.id.tv_title_content)
    private TextView titleView;

    private RankPagerAdapter pagerAdapter;
    @ViewInject(R.id.psts_tabs)
    private PagerSlidingTabStrip tabStrip;
    @ViewInject(R.id.vp_rank_manager_container)
    private ViewPager container;

    /**
     * titles and fragments are parallel lists; getCount uses titles.size(), so a new tab must be
     * added to both at the same index, or getItem throws IndexOutOfBoundsException.
     */
    private List<String> titles = new ArrayList<String>();
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainApp.getInstance().addActivity(this);

        setShowNetworkError(false);

        ViewUtils.inject(this);

        Resources resources = getResources();
        titles.add(resources.getString(R.string.tabs_title_profit));
        titles.add(resources.getString(R.string.tabs_title_sale_num));
        titles.add(resources.getString(R.string.tabs_title_visitors_num));

        fragments.add(new RankProfitFragment());
        fragments.add(new RankSaleNumFragment());
        fragments.add(new RankVisitorsNumFragment());

        titleView.setText(R.string.look_top_ten);
        backButton.setOnClickListener(this);

        // The support FragmentManager keeps pages that have been added, so getItem is called only
        // for a position that has no fragment yet.
        pagerAdapter = new RankPagerAdapter(getSupportFragmentManager());
        container.setAdapter(pagerAdapter);

        tabStrip.setViewPager(container);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking: each onResume report here is paired with the onPause report
        // below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private class RankPagerAdapter extends FragmentPagerAdapter {
        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments != null ? fragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return titles.size();
        }
    }
}
