/*
 * Drives the select-all check box on the on-sale goods list: checking selects every adapter row
 * and relabels the box, and unchecking clears the selection.
 */
package com.altavik.main.fragments;

import android.widget.CompoundButton;

import com.altavik.main.R;

class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {
    final GoodsMgrSaleFragment fragment;

    SelectAllCheckListener(GoodsMgrSaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // While the fragment sets ignoreCheckChange, a change in checked state leaves the
        // selection and the label alone; with a null adapter the label is not updated either.
        if (!fragment.ignoreCheckChange) {
            if (fragment.adapter != null) {
                if (isChecked) { //全选
                    compoundButton.setText(fragment.getResources().getString(R.string.reverse_selection));//"反选"
                    fragment.adapter.selectAll();
                } else {//全不选
                    compoundButton.setText(fragment.getResources().getString(R.string.select_all));
                    fragment.adapter.deselectAll();
                }
            }
        }
    }
}
