/*
 * Builds the dialog from confirm_dialog_layout, looks up its title, icon, message, button and
 * divider views once in the constructor, and lets the setters change their text and visibility at
 * any time. Both buttons go through onClick, which dismisses first and then reports to each
 * listener kind that has been set, so one click can reach two listeners.
 */
package com.altavik.main.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavik.main.R;

/**
 * Tip dialog with an optional title and icon, a message and a confirm and a cancel button. Either
 * button closes the dialog and then tells the listener which one was pressed.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Told which button closed the dialog.
     */
    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Told which button closed the dialog, as one call.
     */
    public interface OnDialogButtonClickListner {
        void onDialogButtonClicked(int requestCode, boolean isPositive);
    }

    private final TextView titleText;
    private final ImageView iconImage;
    private final TextView messageText;
    private final TextView confirmButton;
    private final TextView cancelButton;
    private final View buttonDivider;
    private ConfirmDialogListener listener;
    private OnDialogButtonClickListner buttonClickListener;

    public ConfirmDialog(Context context) {
        super(context);
        // The no-title feature is requested before setContentView, since Android does not accept
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_dialog_layout);
        // A transparent window background leaves the layout's own background as the only one drawn
        // around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        titleText = (TextView) findViewById(R.id.tv_confirm_dialog_title);
        iconImage = (ImageView) findViewById(R.id.iv_confirm_dialog_icon);
        messageText = (TextView) findViewById(R.id.tv_confirm_dialog_message);
        confirmButton = (TextView) findViewById(R.id.tv_confirm_dialog_confirm);
        cancelButton = (TextView) findViewById(R.id.tv_confirm_dialog_cancel);
        buttonDivider = findViewById(R.id.v_confirm_dialog_button_divider);
        // The dialog itself handles both buttons, and onClick tells them apart by which view was
        // clicked.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setTitleVisible(boolean visible) {
        titleText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleRes(int resId) {
        titleText.setText(resId);
    }

    public void setIcon(int resId) {
        iconImage.setImageResource(resId);
    }

    public void setIconVisible(boolean visible) {
        iconImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleAndIconVisible(boolean titleVisible, boolean iconVisible) {
        setTitleVisible(titleVisible);
        setIconVisible(iconVisible);
    }

    public void setMessage(int resId) {
        messageText.setText(resId);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setConfirmText(int resId) {
        confirmButton.setText(resId);
    }

    public void setCancelText(int resId) {
        cancelButton.setText(resId);
    }

    /**
     * With true only the confirm button shows.
     */
    public void setSingleButton(boolean singleButton) {
        // The divider is hidden together with the cancel button, so no divider is left beside a
        // lone confirm button.
        cancelButton.setVisibility(singleButton ? View.GONE : View.VISIBLE);
        buttonDivider.setVisibility(singleButton ? View.GONE : View.VISIBLE);
    }

    /**
     * The two overloads fill separate fields: setting one listener kind does not clear the other,
     * and passing null turns that kind off.
     */
    public void setOnDialogButtonClickListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void setOnDialogButtonClickListener(OnDialogButtonClickListner listener) {
        this.buttonClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button counts as positive; a click on any other view routed here, such
        // as the cancel button, reports false.
        boolean positive = v == confirmButton;
        // Dismissing before the callbacks means the dialog is already closed when a listener runs,
        // even if it opens another dialog.
        dismiss();
        if (listener != null) {
            if (positive) {
                listener.onConfirm();
            } else {
                listener.onCancel();
            }
        }
        if (buttonClickListener != null) {
            // The request code is always 0 here, so a listener shared by several dialogs cannot
            // tell them apart by it.
            buttonClickListener.onDialogButtonClicked(0, positive);
        }
    }
}
