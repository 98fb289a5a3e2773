/*
 * Checks ConfirmDialog on a started activity. Its setters change the texts and visibility of the
 * views found by id, and each button closes the dialog and reports to the listener that was set. A
 * shared calls list records, in order, which listener method each click reached, across all the
 * dialogs in a test.
 */
package com.altavik.main.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.altavik.main.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    private Activity activity;
    /**
     * JUnit makes a new test object for each method, so this list starts empty in every test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ConfirmDialog showDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        // Each callback appends its own name, so the test can check both which callback ran and in
        // what order.
        dialog.setOnDialogButtonClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        // The dialog is shown before any setter runs, so the test checks that texts set on a
        // showing dialog reach its views.
        dialog.show();
        return dialog;
    }

    @Test
    public void setTextsShow() {
        ConfirmDialog dialog = showDialog();
        dialog.setTitleRes(R.string.tips_title);
        dialog.setMessage("网络异常");
        dialog.setConfirmText(R.string.ok);
        dialog.setCancelText(R.string.cancel);
        assertEquals(activity.getString(R.string.tips_title), text(dialog, R.id.tv_confirm_dialog_title));
        assertEquals("网络异常", text(dialog, R.id.tv_confirm_dialog_message));
        assertEquals(activity.getString(R.string.ok), text(dialog, R.id.tv_confirm_dialog_confirm));
        assertEquals(activity.getString(R.string.cancel), text(dialog, R.id.tv_confirm_dialog_cancel));

        dialog.setMessage(R.string.confirm);
        assertEquals(activity.getString(R.string.confirm), text(dialog, R.id.tv_confirm_dialog_message));
        // false hides the title and true shows the icon.
        dialog.setTitleAndIconVisible(false, true);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_confirm_dialog_title).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_confirm_dialog_icon).getVisibility());
        // A single-button dialog hides the cancel button.
        dialog.setSingleButton(true);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_confirm_dialog_cancel).getVisibility());
    }

    @Test
    public void buttonsCloseTheDialogAndReachTheListener() {
        ConfirmDialog dialog = showDialog();
        dialog.findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        // Clicking confirm dismisses the dialog as well as calling onConfirm.
        assertFalse(dialog.isShowing());

        showDialog().findViewById(R.id.tv_confirm_dialog_cancel).performClick();
        assertEquals("[confirm, cancel]", calls.toString());

        // The other listener type gets one callback carrying isPositive, which is false for
        // cancel; the requestCode it passes is not checked.
        ConfirmDialog oneCall = new ConfirmDialog(activity);
        oneCall.setOnDialogButtonClickListener(new ConfirmDialog.OnDialogButtonClickListner() {
            @Override
            public void onDialogButtonClicked(int requestCode, boolean isPositive) {
                calls.add("positive=" + isPositive);
            }
        });
        oneCall.show();
        assertTrue(oneCall.isShowing());
        oneCall.findViewById(R.id.tv_confirm_dialog_cancel).performClick();
        assertEquals("[confirm, cancel, positive=false]", calls.toString());
    }

    /**
     * Reads a TextView's text, found by id among the dialog's own views.
     */
    private static String text(ConfirmDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
