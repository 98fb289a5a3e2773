/*
 * Stacks up to three card views in a frame whose last child is the top card, with padding per
 * depth so lower cards look inset. Swipes come either from touch via CardTouchListener or from
 * swipeLeft and swipeRight; both set direction fields and call startSettle, which picks OUT or IN
 * and posts ScrollRunnable. The listener and the animation share the package-visible drag, step,
 * direction and state fields, and state must be NONE before a new swipe or touch is accepted.
 */
package com.altavik.main.view.swipecards;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SwipeCardLayout extends FrameLayout {
    private static final int MAX_VISIBLE_CARDS = 3;
    /**
     * Per-depth insets in dp, index 0 for the top card; the constructor scales them to pixels, so
     * these arrays must stay the same length.
     */
    int[] paddingH = new int[]{0, 10, 20};
    private int[] paddingTop = new int[]{20, 10, 0};
    private int[] paddingBottom = new int[]{0, 10, 20};
    private final static long FRAME_DELAY_MS = 1;
    private Context context;
    SwipeListener listener;

    private static final int DEFAULT_SPEED = 5;

    View topCard;
    int topCardWidth;
    int dragX, dragY;
    int remainX, remainY;
    int exitX, exitY;
    float rotation = 0f;
    int stepX = DEFAULT_SPEED, stepY = DEFAULT_SPEED;
    boolean touchable = true;
    SwipeDirection horizontalDirection = SwipeDirection.NONE;
    SwipeDirection verticalDirection = SwipeDirection.NONE;
    SwipeState state = SwipeState.NONE;
    /**
     * Handler bound to the creating thread's looper; ScrollRunnable reposts itself through it.
     */
    Handler handler = new Handler();


    Runnable scrollRunnable = new ScrollRunnable(this);
    private final GestureDetector.SimpleOnGestureListener gestureListener =
            new SwipeGestureListener(this);

    public SwipeCardLayout(Context context, SwipeListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        final float scale = getResources().getDisplayMetrics().density;
        for (int i = 0; i < paddingH.length; i++) {
            // Density scaling: at density 2.0 a 10 dp inset becomes 20 px.
            paddingH[i] = (int) (paddingH[i] * scale);
            paddingTop[i] = (int) (paddingTop[i] * scale);
            paddingBottom[i] = (int) (paddingBottom[i] * scale);
        }
        final GestureDetector gestureDetector = new GestureDetector(this.context, gestureListener);
        setOnTouchListener(new CardTouchListener(this, gestureDetector));
    }

    public void addCard(View card, int zPosition) {
        // Cards beyond the third, or with zPosition 3 or more, are dropped silently.
        if (getChildCount() < MAX_VISIBLE_CARDS && zPosition < MAX_VISIBLE_CARDS) {
            final LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            card.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            linearLayout.addView(card);
            linearLayout.setPadding(paddingH[zPosition], paddingTop[zPosition], paddingH[zPosition], paddingBottom[zPosition]);
            // Index 0 puts each new card at the back, so earlier cards stay on top.
            addView(linearLayout, 0);
        }
    }

    public void dismissTopCard() {
        removeView(topCard);
        resetPaddings();
    }

    final void resetPaddings() {
        int i = 0;

        // Walks from the top child down, so the top gets slot 0 insets and the next slot 1; this
        // relies on at most three children.
        for (int s = getChildCount() - 1; s >= 0; s--) {
            getChildAt(s).setPadding(paddingH[i], paddingTop[i], paddingH[i], paddingBottom[i]);
            i++;
        }
        state = SwipeState.NONE;
    }

    final void resetState() {
        rotation = 0f;
        remainX = 0;
        dragX = 0;
        exitX = 0;
        remainY = 0;
        dragY = 0;
        exitY = 0;
        stepX = DEFAULT_SPEED;
        stepY = DEFAULT_SPEED;
        horizontalDirection = SwipeDirection.NONE;
        verticalDirection = SwipeDirection.NONE;
    }

    public void resetTopScroll() {
        if (getChildCount() > 0)
            getChildAt(getChildCount() - 1).scrollTo(0, 0);
    }

    final void startSettle() {
        // A card settles OUT when less than half its width remains: width 400 and exitX 250 give
        // remainX 150, under 200, so OUT.
        int edgePoint = topCard.getWidth() / 2;
        remainX = topCard.getWidth() - exitX;
        // Button swipes preset OUT before calling, so this choice only applies to touch-driven
        // settles.
        if (state == SwipeState.NONE) {
            if (remainX < edgePoint) {
                state = SwipeState.OUT;
            } else {
                state = SwipeState.IN;
            }
        }
        handler.post(scrollRunnable);
    }

    public void swipeLeft() {
        if (getChildCount() > 0) {
            topCard = getChildAt(getChildCount() - 1);
            if (state == SwipeState.NONE) {
                // Clearing first zeroes exitX, so startSettle sets remainX to the full card width.
                resetState();
                state = SwipeState.OUT;
                horizontalDirection = SwipeDirection.LEFT;
                startSettle();
            }
        }
    }

    public void swipeRight() {
        if (getChildCount() > 0) {
            topCard = getChildAt(getChildCount() - 1);
            if (state == SwipeState.NONE) {
                resetState();
                state = SwipeState.OUT;
                horizontalDirection = SwipeDirection.RIGHT;
                startSettle();
            }
        }
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public static void setViewAlpha(View v, float from, float to) {
        // Below API 11 View.setAlpha is unavailable, so a zero-length filled AlphaAnimation holds
        // the target alpha instead.
        if (Build.VERSION.SDK_INT < 11) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(from, to);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            v.startAnimation(alphaAnimation);
        } else {
            v.setAlpha(to);
        }
    }

    enum SwipeState {
        IN, OUT, NONE
    }

    enum SwipeDirection {
        LEFT, RIGHT, TOP, BOTTOM, NONE
    }

    public interface SwipeListener {

        void onSwipedLeft();

        void onSwipedRight();

        void onCardsChanged();
    }

}
