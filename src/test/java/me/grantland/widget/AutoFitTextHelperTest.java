/*
 * Runs the auto-fit helper through a real measure and layout in Robolectric. A single line of 40
 * px text, too long for a 400 px view, must end up smaller than 40 but above 10, fit within 400,
 * and reach the listener once. A minimum of 30 then lifts the size to 30, and disabling brings
 * back 40.
 */
package me.grantland.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoFitTextHelperTest {
    @Test
    public void shrinksTextToFitTheWidthButNotBelowTheMinimum() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        view.setMaxLines(1);
        view.setText("A line of text far too long for the view at forty pixels");
        AutoFitTextHelper helper = AutoFitTextHelper.create(view, null, 0);
        List<Float> changes = new ArrayList<>();
        helper.addOnTextSizeChangeListener((newSize, oldSize) -> changes.add(newSize));

        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 100);
        float fitted = view.getTextSize();
        assertTrue(fitted < 40 && fitted > 10);
        assertTrue(view.getPaint().measureText(view.getText().toString()) <= 400);
        // The listener must see exactly one change, carrying the final size, so no trial sizes
        // from the fitting may be reported.
        assertEquals(List.of(fitted), changes);

        helper.setMinTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, 30);
        assertEquals(30, view.getTextSize(), 0f);
        helper.setEnabled(false);
        assertEquals(40, view.getTextSize(), 0f);
    }
}
