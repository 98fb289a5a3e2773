/*
 * First-run guide screen. A ViewPager pages through four inflated copies of one layout, each set
 * to its own guide drawable, while a dots indicator tracks the page. An overlay image starts
 * transparent and is visible only on the last page. Touches on the overlay go to
 * SplashTouchListener, and taps on the last page's image go to SplashSkipClickListener. The
 * activity joins MainApp's activity list on create and leaves it on destroy.
 */
package com.altavik.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.view.widget.DotsView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.splash_main_layout)
public class SplashActivity extends BaseIMEActivity implements ViewPager.OnPageChangeListener,AppConstants {
	
	@ViewInject(R.id.vp_guide_pager)
	ViewPager viewPager;
	@ViewInject(R.id.dots_view_indicator)
	private DotsView dotsIndicator;
	@ViewInject(R.id.iv_img_01)
	ImageView guideImage;
	
	private Bitmap cachedBitmap;
	
	float pageOffset;
	
	List<View> guideViews = new ArrayList<View>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered so that MainApp's finish methods can close this screen.
		MainApp.getInstance().addActivity(this);
		setShowNetworkError(false);
		// xUtils
		ViewUtils.inject(this);
		PushAgent.getInstance(this).onAppStart();
		
		// Starts fully transparent; onPageSelected toggles its visibility per page.
		guideImage.setAlpha(0f);
		dotsIndicator.setIndicatorDrawables(R.drawable.banner_shape_point_select, R.drawable.banner_shape_point_normal);
		// Must match the four guide views added below.
		dotsIndicator.setNumberOfPage(4);
		
		// Every page uses the same layout; instantiateItem sets the page-specific image by
		// position.
		View guide01 = getLayoutInflater().inflate(R.layout.guide_01_layout, null);
		View guide02 = getLayoutInflater().inflate(R.layout.guide_01_layout, null);
		View guide03 = getLayoutInflater().inflate(R.layout.guide_01_layout, null);
		View guide04 = getLayoutInflater().inflate(R.layout.guide_01_layout, null);
		
		guideViews.add(guide01);
		guideViews.add(guide02);
		guideViews.add(guide03);
		guideViews.add(guide04);
		PagerAdapter pagerAdapter = new GuidePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		
		guideImage.setOnTouchListener(new SplashTouchListener(this));
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Called on every scroll frame with the position of the leftmost visible page. During a
		// forward swipe, the old page's dot stays selected until the pager settles.
		dotsIndicator.setCurrentPage(arg0);
	}
	
	@Override
	public void onPageSelected(int arg0) {
		// Only the final page (index 3 of four views) shows the overlay image; every other page
		// hides it.
		if(arg0 == guideViews.size()-1){
			guideImage.setVisibility(View.VISIBLE);
		}else{
			guideImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	class GuidePagerAdapter extends PagerAdapter{
		final SplashActivity splashActivity = SplashActivity.this;

		@Override
		public int getCount() {
			return guideViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The pager's key object is the page view itself, which is what instantiateItem
			// returns.
			return arg0 == arg1;
		}
	
		@Override
		public Object instantiateItem(ViewGroup container,final int position) {
			
			View view = guideViews.get(position);
			// Each page is a single view kept in guideViews. It is attached here and detached in
			// destroyItem rather than inflated again.
			container.addView(view);
			// Positions 0 to 3 each set their own guide drawable, and only the last page's image
			// gets a click listener.
			if(position == 0){
				ImageView guideImageView = (ImageView) view.findViewById(R.id.iv_show_guide_img);
				guideImageView.setImageResource(R.drawable.ic_guide_pager_normal_01);
				if(cachedBitmap != null){
					guideImageView.setImageBitmap(cachedBitmap);
				}
			}else if(position == 1){
				cachedBitmap = loadGuideBitmap(R.drawable.ic_guide_pager_normal_02);
				ImageView guideImageView = (ImageView) view.findViewById(R.id.iv_show_guide_img);
				guideImageView.setImageResource(R.drawable.ic_guide_pager_normal_02);
			}else if(position == 2){
				cachedBitmap = loadGuideBitmap(R.drawable.ic_guide_pager_normal_03);
				ImageView guideImageView = (ImageView) view.findViewById(R.id.iv_show_guide_img);
				guideImageView.setImageResource(R.drawable.ic_guide_pager_normal_03);
			}else if(position == 3){
				cachedBitmap = loadGuideBitmap(R.drawable.ic_guide_pager_normal_04);
				ImageView guideImageView = (ImageView) view.findViewById(R.id.iv_show_guide_img);
				guideImageView.setImageResource(R.drawable.ic_guide_pager_normal_04);
				
				
				// Tapping the last guide image goes to SplashSkipClickListener, which is given
				// this adapter.
				guideImageView.setOnClickListener(new SplashSkipClickListener(this));
			}
			
			return view;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the stored view for that position, which is the same view passed in as
			// object.
			container.removeView(guideViews.get(position));
		}
	}
	
	private Bitmap loadGuideBitmap(int id){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = true;
		options.inSampleSize = 4;
		return BitmapFactory.decodeResource(getResources(), id, options);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the bitmap's pixel memory. The checks cover a bitmap that was never set or is
		// already recycled.
		if(cachedBitmap != null && !cachedBitmap.isRecycled()){
			cachedBitmap.recycle();
		}
		// Matches the addActivity call in onCreate.
		MainApp.getInstance().removeActivity(this);
	}
}
