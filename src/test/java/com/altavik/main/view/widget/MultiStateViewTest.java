/*
 * Inflates the order message screen and checks its MultiStateView. State 1 maps to the error
 * layout and state 2 to the empty layout, and the view starts in state 0. Setting each state from
 * 3 down to 0 leaves exactly that child visible and the other three gone.
 */
package com.altavik.main.view.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.altavik.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiStateViewTest {

    @Test
    public void showsOneStateViewAtATime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View screen = LayoutInflater.from(activity).inflate(R.layout.order_msg_mgr_main_layout, null);
        MultiStateView stateView = (MultiStateView) screen.findViewById(R.id.msv_mult_state_view);

        assertEquals(R.id.rl_error_view_layout, stateView.getStateView(1).getId());
        assertEquals(R.id.rl_empty_view, stateView.getStateView(2).getId());
        assertVisibleOnly(stateView, 0);
        // Counting down means each state is entered from a different one, and the loop ends back
        // at state 0.
        for (int state = 3; state >= 0; state--) {
            stateView.setViewState(state);
            assertVisibleOnly(stateView, state);
        }
    }

    private static void assertVisibleOnly(MultiStateView stateView, int state) {
        for (int i = 0; i < 4; i++) {
            assertEquals("child " + i + " in state " + state, i == state ? View.VISIBLE : View.GONE,
                    stateView.getStateView(i).getVisibility());
        }
    }
}
