package com.altavik.main.activitys;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.altavik.main.util.FormatUtils;

/**
 * Clamps the typed commission into the goods' min/max brokerage, then recalculates the commission
 * price.
 */
class GoodsShelvesBrokerageWatcher implements TextWatcher {

    final GoodsShelvesActivity activity;
    CharSequence currentText;

    GoodsShelvesBrokerageWatcher(GoodsShelvesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentText = s;
        // The maximum is checked for any input. The minimum is checked only once the text has
        // three or more characters. For example, typing 5 after "12" checks "125".
        if (s.length() > 0) {//有输入时检查上限，三个字符以上才检查下限
            if (activity.goodsInfo != null) {
                // Non-numeric bounds or input count as 0. With max "" and input 150, the field
                // becomes "0.0".
                float min = 0;
                float max = 0;
                if (FormatUtils.isNumeric(activity.goodsInfo.getMinBrokerage())) {
                    min = FormatUtils.parseFloatOrZero(activity.goodsInfo.getMinBrokerage());
                }

                if (FormatUtils.isNumeric(activity.goodsInfo.getMaxBrokerage())) {
                    max = FormatUtils.parseFloatOrZero(activity.goodsInfo.getMaxBrokerage());
                }
                float inputValue = 0;
                if (FormatUtils.isNumeric(s.toString())) {
                    inputValue = FormatUtils.parseFloatOrZero(s.toString());
                }

                CharSequence text;
                if (inputValue > max) {
                    text = String.valueOf(max);
                } else if (inputValue < min && s.length() > 2) {
                    text = String.valueOf(min);
                } else {
                    text = s;
                }
                // Text is only replaced when it was clamped. setText calls this watcher again with
                // the in-range text, which is kept, and sets currentText to the new text.
                if (text != s) {
                    activity.commissionInput.setText(text);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.goodsInfo != null) {
            if (!TextUtils.isEmpty(currentText)) {
                activity.updateCommissionPrice(activity.goodsInfo.getMinBrokerage(), activity.goodsInfo.getMaxBrokerage(), currentText.toString());
            }
        }
    }
}
