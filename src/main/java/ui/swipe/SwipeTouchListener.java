/*
 * Turns touch events on a view into left and right swipe callbacks. onTouch feeds each event to a
 * GestureDetector, whose inner listener judges each fling and calls onSwipeLeft or onSwipeRight;
 * both are empty here, so a subclass overrides them to react.
 */
package ui.swipe;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener{
    private final GestureDetector detector;

    public SwipeTouchListener (Context ctx){
        detector = new GestureDetector(ctx, new GestureListener());
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event keeps the detector receiving the rest of the gesture, so
            // flings can be seen.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();
            // Only flings that are more horizontal than vertical count.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                // For example, diffX -150, diffY 40 and velocityX -800 pass both thresholds and
                // call onSwipeLeft.
                if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
            }
            return false;
        }
    }
}
