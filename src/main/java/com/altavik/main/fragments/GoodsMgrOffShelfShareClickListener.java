/*
 * Share button in a goods popup. It closes the popup, then opens the share panel for the goods
 * item at the position captured when the listener was built.
 */
package com.altavik.main.fragments;

import android.view.View;
import android.widget.PopupWindow;

import com.umeng.socialize.bean.SHARE_MEDIA;

   class GoodsMgrOffShelfShareClickListener implements View.OnClickListener {

    final GoodsMgrOffShelfFragment fragment;
    final PopupWindow popupWindow;
    final int position;

    GoodsMgrOffShelfShareClickListener(GoodsMgrOffShelfFragment fragment, PopupWindow popupWindow, int position) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
        // The position is fixed at construction, so it must still index goodsList when the click
        // comes. A null entry skips sharing altogether.
        if (fragment.goodsList.get(position) != null) {
            fragment.shareGoods(fragment.goodsList.get(position));
            // The share manager's config is set again on every click: closeToast is called and the
            // platform list is fixed at five entries. Only then does the panel open, with a
            // GoodsShareListener bound to this goods item.
            fragment.shareManager.getConfig().closeToast();
            fragment.shareManager.getConfig().setPlatforms(new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA
            });
            fragment.shareManager.openShare(fragment.getActivity(), fragment.new GoodsShareListener(fragment.goodsList.get(position)));
        }
    }
}
