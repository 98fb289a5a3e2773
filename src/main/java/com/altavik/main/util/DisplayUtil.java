/*
 * Converts between density-independent and physical pixels, reads screen, status bar and
 * content-area measurements, and computes the sizes and positions of views. Every method is static
 * and keeps no state; each call reads the current metrics from the Context, Activity or View it is
 * given.
 */
package com.altavik.main.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Utilities for dealing with the display
 */
public class DisplayUtil {

	/**
	 * get screen width
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();

		wm.getDefaultDisplay().getMetrics(dm);

		return dm.widthPixels;
	}

	/**
	 * get screen height
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();

		wm.getDefaultDisplay().getMetrics(dm);

		return dm.heightPixels;
	}

	/**
	 * get status bar height
	 * 
	 * @param activity
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public static int getStatusBarHeight(Activity activity) {

		Rect frame = new Rect();

		// The visible display frame excludes the status bar, so its top edge in screen coordinates
		// gives the bar's height.
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);

		return frame.top;

	}

	/**
	 * get contents top
	 * 
	 * @param activity
	 * @return
	 */
	public static int getContentTop(Activity activity) {

		Window window = activity.getWindow();

		// getTop is measured within the content view's parent, so this gives the content area's
		// offset below whatever sits above it in the window.
		return window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
	}

	/**
	 * dip to pixel of the px
	 * 
	 * @param context
	 * @param dip
	 * @return
	 */
	public static int dipToPx(Context context, int dip) {

		// Adding 0.5 before the int cast rounds positive values to the nearest whole number:
		// density 1.5 and 3 dip give 4.5 + 0.5 = 5 px.
		float scale = context.getResources().getDisplayMetrics().density;

		return (int) (scale * dip + 0.5f);
	}

	/**
	 * dip to pixel of the px
	 * 
	 * @param context
	 * @param dip
	 * @return
	 */
	public static int dipToPx(Context context, float dip) {

		float scale = context.getResources().getDisplayMetrics().density;

		return (int) (scale * dip + 0.5f);
	}

	/**
	 * convert px(Pixel) to dip
	 * 
	 * @param context
	 * @param px
	 * @return
	 */
	public static int pxToDip(Context context, float px) {
		// This is the inverse of dipToPx with the same rounding: 45 px at density 1.5 gives 30 +
		// 0.5, truncated to 30 dip.
		float scale = context.getResources().getDisplayMetrics().density;

		return (int) (px / scale + 0.5f);
	}

	/**
	 * Sizes a ListView so that all rows show at once. Each row is inflated fresh through getView
	 * with a null convertView. It is then measured with spec 0, which is UNSPECIFIED mode, so each
	 * row reports its natural height. A null adapter leaves the view unchanged.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;

		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// One divider is counted per row: three 40 px rows with 2 px dividers give 120 + 6 = 126
		// px.
		params.height = totalHeight + listView.getDividerHeight()
				* listAdapter.getCount();
		listView.setLayoutParams(params);
	}

	/**
	 * Returns the child's bounds in the parent's coordinate space. It climbs up from the child,
	 * adding each view's offset within its own parent, until it reaches the parent or the window's
	 * decor view.
	 */
	public static Rect getRelativeRect(final View parent, final View child) {
		if (null == parent || null == child) {
			throw new IllegalArgumentException("parent and child can not be null .");
		}
		Rect r = new Rect();
		Rect childRect = new Rect();
		View view = child;
		View decorView = null;
		
		final Context ctx = view.getContext();
		if (ctx instanceof Activity) {
			decorView = ((Activity) ctx).getWindow().getDecorView();
		}
		// When child and parent are the same view, the hit rect is relative to that view's own
		// parent.
		if (view == parent) {
			view.getHitRect(r);
		} else {
			while (view != decorView) {
				if (view == parent) {
					break;
				}

				view.getHitRect(childRect);
				r.left += childRect.left;
				r.top += childRect.top;

				ViewParent tmp = view.getParent();
				view = (View) tmp;
			}

			// Width and height come from the measured size, so the result is only meaningful after
			// a measure pass.
			r.right = r.left + child.getMeasuredWidth();
			r.bottom = r.top + child.getMeasuredHeight();
		}

		return r;
	}
}
