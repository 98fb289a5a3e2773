/*
 * Public entry points for tip toasts and guide overlays. The toast methods resolve a string
 * resource where one is given, drop the call when the activity is null or the message empty, and
 * post a ResultTipsRunnable, IconTipsRunnable or DurationTipsRunnable through runOnUiThread, so
 * they can be called from any thread. The overlay methods find an anchor view by id in the
 * window's decor view, add a layer to that view's FrameLayout parent, and skip the layer when a
 * PrefsManager boolean flag already reads true.
 */
package com.altavik.main.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.altavik.main.R;
import com.altavik.main.listener.AppConstants;

/**
 *         Android Toast消息提示帮助类
 */
public class TipsUtils implements AppConstants {

	/**
	 * 显示Toast提示信息(R.string id)
	 * @param (widthActivity) widthActivity 所在界面
	 * @param (tipsTextId) tipsTextId R.string id
	 * @param (iconId) iconId 图标ID，0则不显示图标
	 */
	public static void showToastResId(Activity widthActivity, int tipsTextId,
			int iconId) {
		// The activity must be non-null here, because its resources are read before the null guard
		// in showToastWithIcon runs.
		String tipsText = widthActivity.getResources().getString(tipsTextId);
		showToastWithIcon(widthActivity, tipsText, iconId);
	}

	/**
	 * 显示Toast提示信息(R.string id)
	 * @param (widthActivity) widthActivity 所在界面
	 * @param (tipsTextId) tipsTextId  R.string id
	 * @param (resultFlag) resultFlag 是否显示图标
	 */

	public static void showToastResIdFlag(Activity widthActivity,
			int tipsTextId, boolean resultFlag) {
		String tipsText = widthActivity.getResources().getString(tipsTextId);
		showToast(widthActivity, tipsText, resultFlag);
	}

	/**
	 * 显示Toast提示信息
	 * @param activity 所在界面
	 * @param message 提示信息
	 * @param resultFlag 是否显示图标
	 */
	public static void showToast(final Activity activity, final String message,
			final boolean resultFlag) {
		if (activity == null) {
			return;
		}
		if (TextUtils.isEmpty(message)) {
			return;
		}
		// runOnUiThread runs the toast at once when already on the UI thread and posts it
		// otherwise.
		activity.runOnUiThread(new ResultTipsRunnable(activity, resultFlag,
				message));
	}

	/**
	 * 显示Toast提示信息
	 * @param activity 所在界面
	 * @param message 提示信息
	 * @param iconResId 图标ID，0则不显示图标
	 */
	public static void showToastWithIcon(final Activity activity,
			final String message, final int iconResId) {
		if (activity == null) {
			return;
		}
		if (TextUtils.isEmpty(message)) {
			return;
		}
		activity.runOnUiThread(new IconTipsRunnable(activity, iconResId,
				message));
	}

	/**
	 * 显示Toast提示信息(R.string id)
	 * @param activity 所在界面
	 * @param tipsTextId R.string id
	 * */
	public static void showToastResIdIconFlag(final Activity activity,
			int tipsTextId, final int iconResId, final boolean longDuration) {
		// As in the other resource-id variants, the string lookup happens before the null check in
		// showToastFull.
		String tipsText = activity.getResources().getString(tipsTextId);
		showToastFull(activity, tipsText, iconResId, longDuration);
	}

	/**
	 * 显示Toast提示信息
	 * @param activity 所在界面
	 * @param message 提示信息
	 * @param longDuration 是否长时间显示
	 * */
	public static void showToastFull(final Activity activity,
			final String message, final int iconResId,
			final boolean longDuration) {
		if (activity == null) {
			return;
		}
		if (TextUtils.isEmpty(message)) {
			return;
		}
		activity.runOnUiThread(new DurationTipsRunnable(activity, iconResId,
				message, longDuration));
	}

	/**
	 * 显示引导覆盖层（每个标记只显示一次，点击后移除）
	 *        @param activity
	 *        @param openId
	 *        @param guiderFlag
	 *        @param guiderIconId
	 */
	public static void showGuideOverlay(Activity activity, int openId,
			String guiderFlag, int guiderIconId) {
		PrefsManager pref = PrefsManager.getInstance(activity);
		// 向FrameLayout中动态添加覆盖层
		View root = activity.getWindow().getDecorView();
		View rl_main_menu = root.findViewById(openId);

		// Nothing is added when the anchor view is missing or the flag is already true, and the
		// flag is then left unchanged.
		if (rl_main_menu != null && !pref.getBoolean(guiderFlag)) {
			ViewParent viewParent = rl_main_menu.getParent();
			// The overlay is only added when the anchor's direct parent is a FrameLayout, which
			// stacks the new child over its siblings; any other parent is silently skipped.
			if (viewParent instanceof FrameLayout) {
				final FrameLayout frameLayout = (FrameLayout) viewParent;

				final ImageView iv = new ImageView(activity);
				// -1 is MATCH_PARENT for both sides, so the image fills the FrameLayout and FIT_XY
				// stretches the guide picture to it.
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1,
						-1);
				iv.setBackgroundResource(R.drawable.ic_func_tour_bg);
				iv.setLayoutParams(lp);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setImageResource(guiderIconId);
				iv.setOnClickListener(new RemoveViewOnClickListener(frameLayout, iv));
				frameLayout.addView(iv);
				// The flag is set as soon as the overlay is added, not when it is dismissed, so a
				// later call skips it even if the user never tapped it.
				pref.putBoolean(guiderFlag, true);
			}
		}
	}

	/**
	 * 显示添加商品提示层
	 *        @param activity
	 *        @param openId
	 *        @param guiderFlag
	 *        @param tipLayoutId
	 */
	public static void showAddGoodsTips(Activity activity, int openId,
			String guiderFlag, int tipLayoutId) {
		PrefsManager pref = PrefsManager.getInstance(activity);
		View root = activity.getWindow().getDecorView();
		View iv_plateform_arrow = root.findViewById(openId);
		if (iv_plateform_arrow != null && !pref.getBoolean(guiderFlag)) {
			ViewParent viewParent = iv_plateform_arrow.getParent();
			if (viewParent instanceof FrameLayout) {
				// 动态添加提示层
				final FrameLayout frameLayout = (FrameLayout) viewParent;
				// Inflating with a null parent ignores the layout parameters of the tip layout's
				// root; addView below then applies the FrameLayout's defaults.
				final View add_goods_tips_view = activity.getLayoutInflater()
						.inflate(tipLayoutId, null);
				
				// The tip layout must contain rl_main and iv_add_goods_guide, since both are used
				// without a null check; only the rotating icon is optional.
				RelativeLayout rl_main = (RelativeLayout) add_goods_tips_view
						.findViewById(R.id.rl_main);
				rl_main.setOnClickListener(new TipsBackgroundClickListener());
				
				// 对提示图标加动画效果
				ImageView iv_add_goods_plus_sign = (ImageView) add_goods_tips_view.findViewById(R.id.iv_add_goods_app_intr);
				if (iv_add_goods_plus_sign != null) {
					ImageView iv_add_goods_plus_sign_inner = (ImageView)iv_add_goods_plus_sign.findViewById(R.id.iv_add_goods_app_intr);
					if (iv_add_goods_plus_sign_inner != null) {
						Animation anim_plateform_add = AnimationUtils.loadAnimation(
								activity, R.anim.rotate_plateform_add_tips_anim);
						iv_add_goods_plus_sign_inner.startAnimation(anim_plateform_add);
					}
				}
				
				// 关闭提示层
				ImageView iv_add_goods_close = (ImageView) add_goods_tips_view
						.findViewById(R.id.iv_add_goods_guide);
				// Unlike showGuideOverlay, this method never sets the flag itself; the preferences
				// and flag are handed to CloseTipsClickListener together with the layer.
				iv_add_goods_close.setOnClickListener(new CloseTipsClickListener(frameLayout,
								add_goods_tips_view, pref, guiderFlag));
				frameLayout.addView(add_goods_tips_view);
			}
		}
	}

}
