/*
 * Creates a dialog from loading_dialog_layout through create(). The constructor registers the
 * dialog as its own cancel listener, so a cancel by the user is passed on to the callback given to
 * setCancelCallback. setMessage and setType change only the message view.
 */
package com.altavik.main.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.altavik.main.R;

/**
 * Spinner with a message, shown while a request runs.
 */
public class LoadingDialog extends Dialog implements DialogInterface.OnCancelListener {

    /**
     * Told when the user cancels the dialog (back key or outside touch).
     */
    public interface DialogCancelListener {
        void onDialogCancel();
    }

    private final TextView messageText;
    private DialogCancelListener cancelCallback;

    private LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog_layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        messageText = (TextView) findViewById(R.id.tv_loading_dialog_message);
        // Android calls the cancel listener only when the dialog is cancelled, not on a plain
        // dismiss(), so closing it from code never reaches the callback.
        setOnCancelListener(this);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public void setMessage(int resId) {
        messageText.setText(resId);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    /**
     * Type 2 shows the spinner alone; any other type shows the message under it.
     */
    public void setType(int type) {
        // Hiding the message keeps its text, so switching back to another type shows the last
        // message set again.
        messageText.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
    }

    public void setCancelCallback(DialogCancelListener callback) {
        this.cancelCallback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Without a callback, a cancel simply closes the dialog.
        if (cancelCallback != null) {
            cancelCallback.onDialogCancel();
        }
    }
}
