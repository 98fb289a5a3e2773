/*
 * builder() has to be called first: it creates the dialog, the items layout and the cancel button
 * that every other method uses. Each addSheetItem appends a row in call order with a listener that
 * holds its 1-based number; both an item tap and the cancel button dismiss the dialog.
 */
package com.altavik.main.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altavik.main.R;

/**
 * Sheet of choices rising from the bottom of the screen, with a cancel button under them. Built
 * with {@code new ActionSheetDialog(context).builder()}, then items, then {@link #show()}.
 */
public class ActionSheetDialog implements View.OnClickListener {

    public enum SheetItemColor {
        /**
         * Hex strings that addSheetItem turns into colours with Color.parseColor.
         */
        Black("#333333"), BrightGray("#555555");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    /**
     * Told the 1-based position of the chosen item.
     */
    public interface ActionSheetListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout itemsLayout;
    private TextView cancelButton;
    /**
     * Items added so far; it numbers the next item and tells whether a divider must come before
     * it.
     */
    private int itemCount;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // Inflated without a parent because it becomes the dialog's content view.
        View view = LayoutInflater.from(context).inflate(R.layout.action_sheet_dialog_layout, null);
        itemsLayout = (LinearLayout) view.findViewById(R.id.ll_action_sheet_items);
        cancelButton = (TextView) view.findViewById(R.id.tv_action_sheet_cancel);
        cancelButton.setOnClickListener(this);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // A transparent window background, so only the inflated layout's own backgrounds are seen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Bottom gravity with full width and wrapped height makes the window a strip along the
        // bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog setCancelText(int resId) {
        cancelButton.setText(resId);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, ActionSheetListener listener) {
        float density = context.getResources().getDisplayMetrics().density;
        // A divider goes only between items, never above the first.
        if (itemCount > 0) {
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
            itemsLayout.addView(divider, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
        }
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(17);
        item.setTextColor(Color.parseColor(color.color));
        item.setGravity(Gravity.CENTER);
        // Pre-increment numbers items from 1: the first added gets 1, the second 2.
        item.setOnClickListener(new SheetItemClickListener(this, listener, ++itemCount));
        itemsLayout.addView(item, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        return this;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is given this listener, so any click here is a cancel.
        dialog.dismiss();
    }

    private static class SheetItemClickListener implements View.OnClickListener {
        final ActionSheetDialog sheet;
        final ActionSheetListener listener;
        final int which;

        SheetItemClickListener(ActionSheetDialog sheet, ActionSheetListener listener, int which) {
            this.sheet = sheet;
            this.listener = listener;
            this.which = which;
        }

        @Override
        public void onClick(View v) {
            // The sheet is dismissed before the listener runs.
            sheet.dialog.dismiss();
            listener.onClick(which);
        }
    }
}
