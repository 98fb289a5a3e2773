/*
 * Common abstract adapter base type for card stacks; adds no members.
 */
package com.altavik.main.view.swipecards;

import android.widget.BaseAdapter;

public abstract class CardBaseAdapter extends BaseAdapter {
}
