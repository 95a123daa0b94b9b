/*
 * Checks that DrawableStyle, built from a Robolectric attribute set, reads its corner radius,
 * enabled flag and background, and that it falls back to fixed defaults when the set is empty. The
 * expected radii go through DrawableStyle.dpToPx, so they follow the test device's density.
 */
package drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import ml.megamindcore.youtuberssub4sub20.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawableStyleTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readsItsAttributes() {
        DrawableStyle style = new DrawableStyle(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cornerRadius, "4dp")
                .addAttribute(R.attr.enabled, "1")
                .addAttribute(android.R.attr.background, "#ff0000")
                .build());
        // The 0.01 delta allows for float rounding in the dp-to-pixel conversion.
        assertEquals(DrawableStyle.dpToPx(context, 4), style.getCornerRadius(), 0.01f);
        assertFalse(style.isEnabled());
        assertEquals(Color.RED, ((ColorDrawable) style.getBackground()).getColor());
    }

    @Test
    public void absentAttributesKeepTheDefaults() {
        DrawableStyle style = new DrawableStyle(context, Robolectric.buildAttributeSet().build());
        // The defaults are a 10 dp corner, enabled, and a white ColorDrawable background. The
        // casts throw ClassCastException if the background is any other Drawable type.
        assertEquals(DrawableStyle.dpToPx(context, 10), style.getCornerRadius(), 0.01f);
        assertTrue(style.isEnabled());
        assertEquals(Color.WHITE, ((ColorDrawable) style.getBackground()).getColor());
    }
}
