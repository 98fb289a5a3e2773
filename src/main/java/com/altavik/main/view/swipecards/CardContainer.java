package com.altavik.main.view.swipecards;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows the adapter's items as a stack of cards, the first position on top (the last child). At
 * most MAX_VISIBLE cards are laid out; flinging the top card slides it out, and the next item
 * takes the free place at the bottom of the stack. A change of the adapter's data rebuilds the
 * stack from the first position.
 */
public class CardContainer extends AdapterView<ListAdapter> {

    private static final int MAX_VISIBLE = 3;
    private static final long REMOVE_DURATION = 250;

    private final DataSetObserver dataObserver = new ContainerDataObserver(this);
    private final GestureDetector gestureDetector;
    private ListAdapter adapter;
    /** The adapter position of the next card to put under the stack. */
    private int nextPosition;

    public CardContainer(Context context) {
        this(context, null);
    }

    public CardContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return getChildCount() > 0;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                View topCard = getChildAt(getChildCount() - 1);
                topCard.animate().translationX(velocityX > 0 ? getWidth() : -getWidth())
                        .setDuration(REMOVE_DURATION)
                        .setListener(new CardRemoveAnimatorListener(CardContainer.this, topCard));
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(dataObserver);
        clearStack();
        ensureFull();
    }

    /**
     * The top card.
     */
    @Override
    public View getSelectedView() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("CardContainer has no selection");
    }

    /**
     * Puts the next items under the stack until it holds MAX_VISIBLE cards or the adapter has no
     * more.
     */
    void ensureFull() {
        while (getChildCount() < MAX_VISIBLE && nextPosition < adapter.getCount()) {
            View card = adapter.getView(nextPosition, null, this);
            addViewInLayout(card, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
            nextPosition++;
        }
        requestLayout();
    }

    void clearStack() {
        removeAllViewsInLayout();
        nextPosition = 0;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View card = getChildAt(i);
            card.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + card.getMeasuredWidth(),
                    getPaddingTop() + card.getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
