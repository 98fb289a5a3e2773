/*
 * Hosts the on-sale and off-shelf goods lists as two fragment pages in a ViewPager with a tab
 * strip, each page with its own edit button that toggles batch mode in its fragment. fragments and
 * titles are filled once in onCreate, index 0 on sale and index 1 off shelf, and the adapter swaps
 * in whichever fragment instances the FragmentManager actually attaches. A receiver for three
 * local broadcast actions is registered in onCreate and removed in onDestroy.
 */
package com.altavik.main.activitys;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.fragments.GoodsMgrOffShelfFragment;
import com.altavik.main.fragments.GoodsMgrSaleFragment;
import com.altavik.main.listener.ListConstants;
import com.altavik.main.view.widget.psts.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理：出售中、已停售两个页面。标题栏的编辑按钮切换当前页面的多选（批量）模式。
 */
@ContentView(R.layout.goods_manage_main_layout)
public class GoodsManageActivity extends BaseIMEActivity implements View.OnClickListener, ListConstants {
    @ViewInject(R.id.iv_back)
    private ImageView backButton;
    @ViewInject(R.id.tv_title_content)
    private TextView titleView;
    /**
     * Package-private, like editOffShelfButton, so same-package code can reach both edit buttons.
     */
    @ViewInject(R.id.tv_goods_sale_edit)
    TextView editButton;
    @ViewInject(R.id.tv_goods_off_shelf_edit)
    TextView editOffShelfButton;
    @ViewInject(R.id.psts_tabs)
    private PagerSlidingTabStrip tabStrip;
    @ViewInject(R.id.vp_goods_manager_container)
    private ViewPager viewPager;

    /** titles and fragments are parallel lists, in tab order. */
    private List<String> titles = new ArrayList<String>();
    List<Fragment> fragments = new ArrayList<Fragment>();
    /** The fragment of the selected page; GoodsManageBroadcastReceiver routes to it. */
    Fragment currentFragment;

    private LocalBroadcastManager localBroadcastManager;
    /**
     * Created with this activity at field initialisation, before onCreate; it is only registered
     * in registerMultiSelectReceiver.
     */
    private BroadcastReceiver multiSelectReceiver = new GoodsManageBroadcastReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApp.getInstance().addActivity(this);
        setShowNetworkError(false);
        ViewUtils.inject(this);

        titles.add(getResources().getString(R.string.goods_on_sale));
        titles.add(getResources().getString(R.string.goods_off_shelf));
        fragments.add(new GoodsMgrSaleFragment());
        fragments.add(new GoodsMgrOffShelfFragment());
        // The first page is selected at start, so currentFragment starts on the sale fragment.
        currentFragment = fragments.get(0);

        titleView.setText(R.string.goods_manage);
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        editOffShelfButton.setOnClickListener(this);
        // Only the sale edit button shows at first, matching the first page.
        editButton.setVisibility(View.VISIBLE);
        editOffShelfButton.setVisibility(View.GONE);

        // The adapter must be set before tabStrip.setViewPager, which takes its tabs from the
        // adapter's titles.
        viewPager.setAdapter(new GoodsPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new GoodsManagePageChangeListener(this));
        tabStrip.setViewPager(viewPager);

        registerMultiSelectReceiver();
    }

    private void registerMultiSelectReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(CHECK_MULTISELECT_LEFT_ACTION);
        filter.addAction(CHECK_MULTISELECT_RIGHT_ACTION);
        filter.addAction(CHECKBOX_LISTENER_USER_ACTION);
        localBroadcastManager.registerReceiver(multiSelectReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_goods_sale_edit:
                // toggleMultiSelectMode returns the mode after the switch: true labels the button
                // finish, false restores the batch-edit label.
                boolean saleMultiSelect = ((GoodsMgrSaleFragment) fragments.get(0)).toggleMultiSelectMode();
                editButton.setText(saleMultiSelect ? R.string.finish : R.string.goods_batch_edit);
                break;
            case R.id.tv_goods_off_shelf_edit:
                boolean offShelfMultiSelect = ((GoodsMgrOffShelfFragment) fragments.get(1)).toggleMultiSelectMode();
                editOffShelfButton.setText(offShelfMultiSelect ? R.string.finish : R.string.goods_batch_edit);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if onCreate stopped before registering; then there is nothing to unregister.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(multiSelectReceiver);
        }
    }

    private class GoodsPagerAdapter extends FragmentPagerAdapter {
        public GoodsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the tab labels to the tab strip.
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, super may return a fragment the FragmentManager
            // restored instead of calling getItem, so the list entry is replaced with the attached
            // instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // currentFragment is moved too when it pointed at the old entry, so broadcasts and
            // edit clicks reach the fragment on screen.
            if (currentFragment == fragments.get(position)) {
                currentFragment = fragment;
            }
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Two pages, from the two titles added in onCreate.
            return titles.size();
        }
    }
}
