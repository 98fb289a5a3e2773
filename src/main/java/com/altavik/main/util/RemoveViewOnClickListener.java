/*
 * Click listener that removes a stored ImageView from a stored FrameLayout, ignoring which view
 * was clicked; showGuideOverlay uses it to dismiss its overlay.
 */
package com.altavik.main.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 点击时从FrameLayout中移除该ImageView
 */
final class RemoveViewOnClickListener implements View.OnClickListener {
	final FrameLayout layout;
	final ImageView view; 
	
	RemoveViewOnClickListener(FrameLayout layout, ImageView view){
		this.layout = layout;
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
        layout.removeView(view);
		
	}

}
