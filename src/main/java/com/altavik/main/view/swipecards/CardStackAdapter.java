/*
 * Holds card data in a list and exposes it in reverse, so position 0 is the most recently added
 * item, the top of the stack. getView wraps each subclass-built view in a framed card, with an
 * optional inner colored layer, and reuses the frame when Android passes one back. Adding and
 * removing lock the list and then notify observers so bound containers rebuild.
 */
package com.altavik.main.view.swipecards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.altavik.main.R;

import java.util.ArrayList;
import java.util.Collection;

public abstract class CardStackAdapter extends CardBaseAdapter {

    /**
     * Guards the items list for add, remove and indexed reads.
     */
    private final Object lock = new Object();

    private final Context context;
    private ArrayList<Object> items;

    public CardStackAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public CardStackAdapter(Context context, Collection<? extends Object> collection) {
        this.context = context;
        items = new ArrayList<>(collection);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is assumed to be a frame this method built earlier, with the same
        // inner-layer setting.
        FrameLayout layout = (FrameLayout) convertView;
        if (layout == null) {
            layout = new FrameLayout(context);
            layout.setBackgroundResource(R.drawable.card_bg);

            FrameLayout inner;
            if (useInnerLayer()) {
                inner = new FrameLayout(context);
                inner.setBackgroundColor(context.getResources().getColor(R.color.card_bg));
                layout.addView(inner);
            } else {
                inner = layout;
            }
            inner.addView(createView(position, getItemAt(position), null, parent));
        } else {
            FrameLayout inner;
            if (useInnerLayer()) {
                inner = (FrameLayout) layout.getChildAt(0);
            } else {
                inner = layout;
            }
            View oldView = inner.getChildAt(0);
            View view = createView(position, getItemAt(position), oldView, parent);
            // createView may return the old view after rebinding it; only a new instance replaces
            // the child.
            if (view != oldView) {
                inner.removeView(oldView);
                inner.addView(view);
            }
        }
        return layout;
    }

    public boolean useInnerLayer() {
        return true;
    }


    public void addItem(Object item) {
        synchronized (lock) {
            items.add(item);
        }
        notifyDataSetChanged();
    }

    public Object removeTop() {
        Object obj;
        synchronized (lock) {
            // Removes the last list entry, which getItemAt maps to position 0; an empty list
            // throws.
            obj = items.remove(items.size() - 1);
        }
        notifyDataSetChanged();
        return obj;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public Object getItemAt(int position) {
        synchronized (lock) {
            // Reverse index: with three items, position 0 reads index 2 and position 2 reads index
            // 0.
            return items.get(items.size() - 1 - position);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).hashCode();
    }

    public Context getContext() {
        return context;
    }

    protected abstract View createView(int position, Object data, View convertView, ViewGroup parent);
}
