/*
 * Handles the delete item in an off-shelf row's popup by closing the popup and showing a
 * cancelable confirm dialog. GoodsOffShelfDeleteConfirmListener gets this object and reads its
 * fragment and position to find the goods to delete.
 */
package com.altavik.main.fragments;

import android.view.View;
import android.widget.PopupWindow;

import com.altavik.main.R;
import com.altavik.main.view.dialog.ConfirmDialog;

class GoodsOffShelfDeleteListener implements View.OnClickListener {
	final com.altavik.main.fragments.GoodsMgrOffShelfFragment fragment;
	final int position;
	final PopupWindow window;

	GoodsOffShelfDeleteListener(com.altavik.main.fragments.GoodsMgrOffShelfFragment fragment, PopupWindow window, int position) {
		this.fragment = fragment;
		this.window = window;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(window != null && window.isShowing()){ window.dismiss();}
		ConfirmDialog dialog = new ConfirmDialog(fragment.rootView.getContext());
		dialog.setTitleVisible(true);
		dialog.setIcon(R.drawable.ic_red_crying_face);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setMessage(R.string.delete_goods);
		dialog.setConfirmText(R.string.confirm);
		dialog.setCancelText(R.string.cancel);
		// The confirm listener captures the row's goods id here, when the dialog is built, and
		// looks it up again in goodsList only when the user confirms.
		dialog.setOnDialogButtonClickListener(new GoodsOffShelfDeleteConfirmListener(this));
		dialog.show();
	}
}
