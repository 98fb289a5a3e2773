/*
 * Builds image display options that stretch each image to exactly the target view's size and reset
 * the view to the default placeholder before loading, so a reused view does not keep showing its
 * previous image. Each call returns a new options object.
 */
package com.altavik.main.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.altavik.main.R;

public class ImageOptionsHelper {
	
	public static DisplayImageOptions createStretchedOptions(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()  
        .showImageOnLoading(R.drawable.default_img)
        .showImageForEmptyUri(R.drawable.default_img)
        .showImageOnFail(R.drawable.default_img)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .cacheOnDisk(true)
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        .bitmapConfig(Bitmap.Config.RGB_565)  
		.cacheOnDisk(true)
		.resetViewBeforeLoading(true)
        .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(200)) 
        .build();  
		
		return options;
	}

}
