/*
 * Links a RadioGroup of badge radio buttons to fragments at the same index, so child i shows
 * fragments.get(i) and the icons at i. The constructor adds the first fragment and highlights the
 * first button. When the checked button changes, onCheckedChanged finds its index, pauses the
 * current fragment, then shows or adds the chosen one. selectTab then redraws every tab and shows
 * only the chosen fragment. selectedIndex is the state shared by these steps, and it must be
 * updated last.
 */
package com.altavik.main.adapters;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import cn.bingoogolapple.badgeview.BGABadgeRadioButton;

import com.altavik.main.R;

import java.util.List;

/**
 * 主页Tab管理类
 */
public class MainTabController implements RadioGroup.OnCheckedChangeListener {
    /**
     * Tab切换事件监听器接口
     */
    public interface OnTabChangedListener {
        /**
         * selectedIndex is the position of the checked child in the group, which matches the index
         * into the fragment list.
         */
        void onTabChanged(RadioGroup group, int checkedId, int selectedIndex);
    }

    /**
     * 原始Icon数组
     */
    private int[] normalIcons = new int[] {
            R.drawable.btn_market_normal, R.drawable.btn_shop_normal,
            R.drawable.btn_message_normal, R.drawable.btn_own_normal
    };

    /**
     * 选中Icon数组
     */
    private int[] pressedIcons = new int[] {
            R.drawable.btn_market_press, R.drawable.btn_shop_press,
            R.drawable.btn_message_press, R.drawable.btn_own_press
    };

    private List<Fragment> fragments;
    private RadioGroup radioGroup;
    private FragmentActivity activity;
    private OnTabChangedListener tabListener;
    private Resources resources;
    private int containerId;
    /**
     * Starts at 0, which matches the fragment the constructor adds.
     */
    private int selectedIndex;

    public MainTabController(FragmentActivity activity, List<Fragment> fragments, int containerId,
            RadioGroup rg) {
        this.activity = activity;
        this.resources = activity.getResources();
        this.fragments = fragments;
        this.containerId = containerId;
        this.radioGroup = rg;
        // With a null or empty list, no fragment is added and no tab is highlighted, but the
        // listener is still attached.
        if (this.fragments != null && this.fragments.size() > 0) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.add(containerId, this.fragments.get(0));
            ft.commit();
            // The first child must be a BGABadgeRadioButton, or the cast throws
            // ClassCastException.
            BGABadgeRadioButton btn = (BGABadgeRadioButton) this.radioGroup.getChildAt(0);
            btn.setTextColor(resources
                    .getColor(R.color.bottom_navi_toorbar_radiobutton_text_color_select));
            Drawable d1 = resources.getDrawable(pressedIcons[0]);
            // setCompoundDrawables uses the drawable's bounds, so a drawable without bounds would
            // not be drawn.
            d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
            btn.setCompoundDrawables(null, d1, null, null);
        }
        rg.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checkedId that matches no child, such as -1 after the check is cleared, does nothing.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                Fragment fragment = fragments.get(i);
                FragmentTransaction ft = beginTabTransaction(i);
                // selectedIndex still holds the previous tab here, because selectTab changes it
                // later, so it is the outgoing fragment that gets paused.
                getCurrentFragment().onPause();
                // A fragment that was added before is shown again; otherwise it is added to the
                // container the first time its tab is chosen.
                if (fragment.isAdded()) {
                    fragment.onResume();
                    ft.show(fragment);
                } else {
                    ft.add(containerId, fragment);
                }
                // selectTab commits its own transactions first, so this transaction is committed
                // after them.
                selectTab(group, checkedId, i);
                ft.commit();

                // The listener is told only after the transactions have been committed, and only
                // when one has been set.
                if (tabListener != null) {
                    tabListener.onTabChanged(group, checkedId, i);
                }
            }
        }
    }

    /**
     * Each child index j must have an entry in both icon arrays, which hold four each.
     */
    private void updateTabIcons(RadioGroup group, int checkedId) {
        for (int j = 0; j < group.getChildCount(); j++) {
            BGABadgeRadioButton tabView = (BGABadgeRadioButton) group.getChildAt(j);
            if (checkedId == tabView.getId()) {
                Drawable d1 = resources.getDrawable(pressedIcons[j]);
                d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
                tabView.setCompoundDrawables(null, d1, null, null);
                tabView.setTextColor(resources
                        .getColor(R.color.bottom_navi_toorbar_radiobutton_text_color_select));
            } else {
                Drawable d1 = resources.getDrawable(normalIcons[j]);
                d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
                tabView.setCompoundDrawables(null, d1, null, null);
                tabView.setTextColor(resources
                        .getColor(R.color.bottom_navi_toorbar_radiobutton_text_color_normal));
            }
        }
    }

    public void selectTab(RadioGroup group, int checkedId, int index) {
        updateTabIcons(group, checkedId);
        // One transaction is committed per fragment. For example, with four fragments and index 2,
        // fragment 2 is resumed and shown while fragments 0, 1 and 3 are paused and hidden.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction ft = beginTabTransaction(index);
            if (index == i) {
                fragment.onResume();
                ft.show(fragment);
            } else {
                fragment.onPause();
                ft.hide(fragment);
            }
            ft.commit();
        }
        // Set last, so that getCurrentFragment refers to the old tab until the switch is done.
        selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 获取当前肯定是在前台的Fragment
     */
    public Fragment getCurrentFragment() {
        // Returns null when there is no fragment list; otherwise selectedIndex must be a valid
        // index into it.
        return (fragments != null) ? fragments.get(selectedIndex) : null;
    }

    private FragmentTransaction beginTabTransaction(int index) {
        // Each call starts a new transaction from the activity's support fragment manager.
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (index > selectedIndex) {
        }
        return ft;
    }

    public OnTabChangedListener getTabListener() {
        return tabListener;
    }

    /**
     * May be null, in which case tab changes are not reported.
     */
    public void setTabListener(OnTabChangedListener tabListener) {
        this.tabListener = tabListener;
    }

}
