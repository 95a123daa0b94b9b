/*
 * Reads a view's corner radius, enabled flag and background drawable from its XML attributes once,
 * in the constructor, and exposes them through getters. Elevation is never read from attributes;
 * it stays 0 until setElevation is called.
 */
package drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DrawableStyle {

    private float cornerRadius;
    private boolean enabled = true;
    private Drawable background;
    private float elevation;

    /**
     * Converts density-independent pixels to pixels using the screen density; for example, 10 at a
     * density of 2.0 gives 20.0.
     */
    public static float dpToPx(Context context, int valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    public DrawableStyle(Context context, AttributeSet attrs) {

        // Assigned before the lookup so the field already holds a white fill if no background
        // attribute is found.
        background = new ColorDrawable(Color.WHITE);

        TypedArray ta = context.obtainStyledAttributes(attrs, DrawableStyleable.styleable, 0, 0);
        // Falls back to 10dp, converted to pixels through dpToPx, when the attribute is absent.
        cornerRadius = ta.getDimension(DrawableStyleable.cornerRadius, dpToPx(context, 10));
        // Only an absent attribute or a value of 0 leaves the style enabled; any other integer,
        // such as 1, disables it.
        enabled = ta.getInt(DrawableStyleable.enabled, 0) == 0;
        TypedArray keys = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background, android.R.attr.layout_gravity});

        // Without android:background the white default stays.
        if (keys.hasValue(0)) {
            background = keys.getDrawable(0);
        }
        // Each TypedArray must be recycled after its last read, and neither may be read
        // afterwards.
        keys.recycle();
        ta.recycle();

    }

    public float getCornerRadius() {
        return this.cornerRadius;
    }

    public Drawable getBackground() {
        return this.background;
    }

    public float getElevation() {
        return this.elevation;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
    }
}
