/*
 * Hosts the order list as swipeable tabs. onCreate reads the tab labels from a string array and
 * builds one fragment per label in the same order. OrderPagerAdapter then pages those fragments
 * under those labels through the tab strip. The two lists must stay aligned by index, because
 * getPageTitle reads sortTypes and getItem reads fragments at the same position, while getCount
 * uses the label count.
 */
package com.altavik.main.activitys;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.fragments.AllOrdersFragment;
import com.altavik.main.fragments.ClosedOrderFragment;
import com.altavik.main.fragments.CompletedFragment;
import com.altavik.main.fragments.HadDeliverFragment;
import com.altavik.main.fragments.ToDeliverFragment;
import com.altavik.main.fragments.ToPayFragment;
import com.altavik.main.view.widget.psts.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.order_manager_main_layout)
public class OrderMgrActivity extends BaseIMEActivity implements View.OnClickListener {
	@ViewInject(R.id.iv_back)
	private ImageView backButton;
	@ViewInject(R.id.tv_title_content)
	private TextView titleView;
	@ViewInject(R.id.psts_tabs)
	private PagerSlidingTabStrip tabStrip;
	@ViewInject(R.id.vp_orders_manager_container)
	private ViewPager viewPager;
	private Resources resources;
	
	private OrderPagerAdapter pagerAdapter;
	/**
	 * Holds the last fragment that createFragment built and doubles as its return value.
	 */
	private Fragment fragment;
	private List<String> sortTypes = new ArrayList<String>();
	private List<Fragment> fragments = new ArrayList<Fragment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApp.getInstance().addActivity(this);
		/** 此界面不需要联网错误显示在最上层的提示条 */
		setShowNetworkError(false);
		ViewUtils.inject(this);
		resources = getResources();
		// Labels must load before createFragments iterates them, and both must come before the
		// adapter reads their sizes.
		loadSortTypes();
		/** 加载各个Tab的页面显示 */
		createFragments();
		backButton.setOnClickListener(this);
		titleView.setText(R.string.order_list);
		pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Bound after the pager has its adapter, because the strip builds its tabs from the
		// adapter's titles.
		tabStrip.setViewPager(viewPager);
		
	}
	/**
	* 加载各个Tab的页面显示
	*/
	private void createFragments() {
		for(String sortType : sortTypes ){
			fragments.add(createFragment(sortType));
		}
	}
	
	private Fragment createFragment(String sortType){
		
		// Labels are compared against string resources, and only the "all" resource is trimmed
		// before comparing. A label that matches none returns whatever the field last held, which
		// is null before any match.
		if (TextUtils.equals(sortType, resources.getString(R.string.all).trim())) {
			fragment = new AllOrdersFragment();
		} else if (TextUtils.equals(sortType, resources.getString(R.string.to_be_payment))) {
			fragment = new ToPayFragment();
		} else if (TextUtils.equals(sortType, resources.getString(R.string.to_be_deliver_goods))) {
			fragment = new ToDeliverFragment();
		} else if (TextUtils.equals(sortType, resources.getString(R.string.had_deliver_goods))) {
			fragment = new HadDeliverFragment();
		} else if (TextUtils.equals(sortType, resources.getString(R.string.completed))) {
			fragment = new CompletedFragment();
		} else if (TextUtils.equals(sortType, resources.getString(R.string.closed))) {
			fragment = new ClosedOrderFragment();
		}
		return fragment;
	}
	/**
	* 加载订单分类的标签
	*/
	private void loadSortTypes() {
		String[] types = getResources().getStringArray(R.array.order_list_sort_type);
		for (String sortType : types) {
			sortTypes.add(sortType);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}
	@Override
	protected void onResume() {
		/** 友盟统计 */
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		/** 友盟统计 */
		MobclickAgent.onPause(this);
	}
	/** Tab页的适配器 */
	private class OrderPagerAdapter extends FragmentPagerAdapter {
		public OrderPagerAdapter(FragmentManager supportFragmentManager) {
			super(supportFragmentManager);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return sortTypes.get(position);
		}
		@Override
		public Fragment getItem(int index) {
			// The index comes from the pager and is within getCount, which equals
			// sortTypes.size(), the same size as fragments.
			return fragments != null ? fragments.get(index) : null;
		}
		@Override
		public int getCount() {
			return sortTypes.size();
		}
	}
}
