/*
 * Keeps one lazily created instance that remembers the first Context it receives. It configures
 * the shared Universal Image Loader singleton with either general or banner display options.
 * release has an effect only after initImageLoader or initBannerImageLoader has run, since only
 * those methods set the imageLoader field. Both init methods act on the same library singleton,
 * which ignores a second init unless it has been destroyed, so whichever init runs first fixes the
 * configuration.
 */
package com.altavik.main.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.altavik.main.R;

public class ImageLoaderManager {
	private static ImageLoaderManager instance;
	private ImageLoader imageLoader;
	private Context context;

	/**
	 * Once the instance exists, the Context of later calls is ignored.
	 */
	public static ImageLoaderManager getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoaderManager(context);
		}

		return instance;
	}

	private ImageLoaderManager(Context context) {
		this.context = context;
	}

	public ImageLoader initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(buildDefaultConfig(this.context));
		return imageLoader;
	}

	public ImageLoader initBannerImageLoader() {
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(buildBannerConfig(this.context));
		return imageLoader;
	}

	/**
	 * Unlike the default builder, this one is public, so callers can obtain the banner
	 * configuration without initializing the loader.
	 */
	public ImageLoaderConfiguration buildBannerConfig(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.denyCacheImageMultipleSizesInMemory().defaultDisplayImageOptions(buildBannerOptions()).build();

		return config;
	}

	private ImageLoaderConfiguration buildDefaultConfig(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).denyCacheImageMultipleSizesInMemory().defaultDisplayImageOptions(buildDefaultOptions()).build();

		return config;
	}

	/**
	 * Every state (empty URI, failure, loading) shows the banner placeholder. Images are cached in
	 * memory and on disc, decoded in RGB_565, downsampled by a whole-number factor and faded in
	 * over 200 ms.
	 */
	private DisplayImageOptions buildBannerOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.default_banner_view)
				.showImageOnFail(R.drawable.default_banner_view)
				.showImageOnLoading(R.drawable.default_banner_view)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(200)).build();

		return options;
	}

	/**
	 * Same shape as the banner options, but with the generic default drawable and one extra
	 * cacheOnDisk(true) flag.
	 */
	private DisplayImageOptions buildDefaultOptions() {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img)
				.showImageOnLoading(R.drawable.default_img)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(200)).build();

		return options;
	}

	/**
	 * Only the memory cache is cleared and the disc cache stays; nothing happens before an init
	 * method has run.
	 */
	public void release() {
		if(null != imageLoader){
			imageLoader.clearMemoryCache();
		}
	}
}
