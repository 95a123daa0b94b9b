/*
 * Checks, under Robolectric, that a SwipeTouchListener subclass overriding only onSwipeRight
 * reacts to one right gesture. The test feeds it a left and a right gesture, each as down, move
 * and up events.
 */
package ui.swipe;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwipeTouchListenerTest {
    /** A listener that acts on right swipes only lets a left fling pass, and still takes right flings. */
    @Test
    public void hooksLeftUnsetDoNothing() {
        // A one-element array lets the anonymous class bump the count, since a captured local must
        // be effectively final.
        int[] rights = {0};
        View view = new View(RuntimeEnvironment.getApplication());
        SwipeTouchListener listener = new SwipeTouchListener(view.getContext()) {
            @Override
            public void onSwipeRight() {
                rights[0]++;
            }
        };
        // For -300 the x goes 400, 250, 100; for 300 it goes 400, 550, 700, at 0, 10 and 20 ms.
        for (int dx : new int[]{-300, 300}) {
            listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 100, 0));
            listener.onTouch(view, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 400 + dx / 2, 100, 0));
            listener.onTouch(view, MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 400 + dx, 100, 0));
        }
        // Only the +300 pass counts; a throw from the left pass would fail the test.
        assertEquals(1, rights[0]);
    }
}
