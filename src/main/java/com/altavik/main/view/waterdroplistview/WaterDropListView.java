package com.altavik.main.view.waterdroplistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. Pulling the list down at its top opens the header;
 * releasing it once the header is taller than the refresh height calls onRefresh. While load-more
 * is enabled the footer shows, and tapping it or scrolling to the end calls onLoadMore. The header
 * stays open until stopRefresh, and no new load starts until stopLoadMore.
 */
public class WaterDropListView extends ListView implements AbsListView.OnScrollListener {

    /** The header grows by the finger's travel divided by this, so a pull feels resisted. */
    private static final float PULL_RESISTANCE = 1.8f;
    private static final int REFRESH_HEIGHT_DP = 60;
    private static final int FOOTER_PADDING_DP = 15;

    private static final String HINT_PULL = "下拉刷新";
    private static final String HINT_RELEASE = "松开刷新";
    private static final String HINT_REFRESHING = "正在刷新...";
    private static final String HINT_LOAD_MORE = "查看更多";
    private static final String HINT_LOADING = "正在加载...";

    private final TextView headerView;
    private final TextView footerView;
    private final int refreshHeight;
    private WaterDropListViewListener listener;
    private OnScrollListener scrollListener;
    private int scrollState = SCROLL_STATE_IDLE;
    private float lastY = -1;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;

    public WaterDropListView(Context context) {
        this(context, null);
    }

    public WaterDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        refreshHeight = (int) (REFRESH_HEIGHT_DP * density);

        // A list measures a child of height 0 as if it wrapped its content, so the header and the
        // footer sit in a wrapping layout that gives them the height they are set to.
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText(HINT_PULL);
        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerLayout, null, false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (FOOTER_PADDING_DP * density);
        footerView.setPadding(0, padding, 0, padding);
        footerView.setText(HINT_LOAD_MORE);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        LinearLayout footerLayout = new LinearLayout(context);
        footerLayout.addView(footerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addFooterView(footerLayout, null, false);

        super.setOnScrollListener(this);
    }

    public void setWaterDropListViewListener(WaterDropListViewListener listener) {
        this.listener = listener;
    }

    /**
     * The caller's listener is kept and called from this list's own scroll callbacks. A
     * WaterDropScrollListener is also told when a scroll starts.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Shows the footer and lets it load more, or hides it.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        setHeight(footerView, enable ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
    }

    /**
     * Opens the header as if it had been pulled and released, and calls onRefresh.
     */
    public void startRefresh() {
        refreshing = true;
        headerView.setText(HINT_REFRESHING);
        setHeight(headerView, refreshHeight);
        listener.onRefresh();
    }

    public void stopRefresh() {
        refreshing = false;
        headerView.setText(HINT_PULL);
        setHeight(headerView, 0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerView.setText(HINT_LOAD_MORE);
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loadingMore && !refreshing) {
            loadingMore = true;
            footerView.setText(HINT_LOADING);
            listener.onLoadMore();
        }
    }

    private void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    private void pullHeader(float deltaY) {
        int height = Math.max(0, headerView.getLayoutParams().height + (int) (deltaY / PULL_RESISTANCE));
        headerView.setText(height > refreshHeight ? HINT_RELEASE : HINT_PULL);
        setHeight(headerView, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A move can come without a down when a child took the down and the list took over later.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        int headerHeight = headerView.getLayoutParams().height;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (!refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || deltaY > 0)) {
                    // While the header is pulled the list itself does not scroll.
                    pullHeader(deltaY);
                    return true;
                }
                break;
            default:
                lastY = -1;
                if (!refreshing && headerHeight > 0) {
                    if (headerHeight > refreshHeight) {
                        startRefresh();
                    } else {
                        setHeight(headerView, 0);
                    }
                    // The list is told the gesture was cancelled, so the release is not taken as
                    // a tap on the item under the finger.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    boolean handled = super.onTouchEvent(cancel);
                    cancel.recycle();
                    return handled;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.scrollState == SCROLL_STATE_IDLE && scrollState != SCROLL_STATE_IDLE
                && scrollListener instanceof WaterDropScrollListener) {
            ((WaterDropScrollListener) scrollListener).onScrollStart(this);
        }
        this.scrollState = scrollState;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Only a scroll by the user loads more: a list that merely fits on the screen does not.
        if (scrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

    public interface WaterDropListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * A scroll listener that is also told, with this list, when a scroll starts.
     */
    public interface WaterDropScrollListener extends OnScrollListener {
        void onScrollStart(View view);
    }
}
