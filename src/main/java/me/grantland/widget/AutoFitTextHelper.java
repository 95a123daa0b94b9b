/*
 * Shrinks a TextView's text size until its text fits the view's inner width within a line limit,
 * and puts the earlier size back when switched off. create builds the helper and reads optional
 * attributes, then setEnabled(true) attaches a text watcher and a layout listener. Each edit or
 * layout pass runs autoSizeText, which calls resizeText. resizeText measures with a private copy
 * of the view's paint and, when the text overflows at maxTextSize, bisects the size in
 * findTextSize. The updating flag links autoSizeText with setTextSizeInUnit, which otherwise
 * records outside size requests as the size to restore.
 */
package me.grantland.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import resources.AutoFitStyleable;

public class AutoFitTextHelper {

    private TextView textView;
    /**
     * Scratch paint copied from the view's paint before each measurement, so trial sizes never
     * touch the paint the view draws with.
     */
    private TextPaint paint;
    private ArrayList<OnTextSizeChangeListener> listeners;

    /**
     * Line limit used for fitting; values of 0 or below, such as the -1 from getInitialMaxLines,
     * or Integer.MAX_VALUE make resizeText leave the size alone.
     */
    private int maxLines;
    private float minTextSize;
    private float maxTextSize;
    /**
     * Pixel width of the size range at which findTextSize stops narrowing; smaller values mean
     * more recursive steps.
     */
    private float precision;
    /**
     * Size restored by setEnabled(false); it follows sizes set from outside, not the fitted size.
     */
    private float defaultTextSize;
    /* True while the helper itself resizes the text, so setTextSizeInUnit ignores those calls. */
    private boolean updating;
    /**
     * Starts false, so the setEnabled(true) call in create attaches the listeners exactly once.
     */
    private boolean enabled;

    /**
     * Held in fields so setEnabled(false) can remove the same instances it added.
     */
    private TextWatcher textWatcher = new TextChangeWatcher();
    private View.OnLayoutChangeListener layoutChangeListener = new LayoutChangeListener();


    /**
     * Private so instances come from create. setDefaultTextSize must run before maxTextSize copies
     * defaultTextSize, so by default fitting never grows text past its starting size. The minimum
     * defaults to 8 scaled pixels, e.g. 16 px at a scaled density of 2.0.
     */
    private AutoFitTextHelper(TextView textView) {
        DisplayMetrics displayMetrics = textView.getContext().getResources().getDisplayMetrics();
        float scaledDensity = displayMetrics.scaledDensity;

        this.textView = textView;
        paint = new TextPaint();

        setDefaultTextSize(textView.getTextSize());
        maxLines = getInitialMaxLines(textView);
        minTextSize = 8 * scaledDensity;
        maxTextSize = defaultTextSize;
        precision = 0.5f;
    }


    /**
     * Runs a fit and tells listeners only when the view's size really changed, comparing the size
     * read before and after.
     */
    private void autoSizeText() {
        float oldTextSize = textView.getTextSize();

        updating = true;

        resizeText(
                textView,
                paint,
                minTextSize,
                maxTextSize,
                maxLines,
                precision);

        updating = false;

        float newTextSize = textView.getTextSize();

        if (newTextSize != oldTextSize) {
            notifyTextSizeChanged(newTextSize, oldTextSize);
        }
    }

    /**
     * Sets the view's size to maxTextSize if the text already fits, otherwise to the bisected
     * size, never below minTextSize; it returns without change when there is no finite line limit
     * or no usable width.
     */
    private static void resizeText(TextView textView,
                                   TextPaint textPaint,
                                   float minTextSize,
                                   float maxTextSize,
                                   int lines,
                                   float precision) {
        if (lines <= 0 || lines == Integer.MAX_VALUE) return;

        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

        // Width is 0 before the view is measured; the layout listener runs autoSizeText again
        // after layout.
        if (width <= 0) return;

        CharSequence text = textView.getText();
        // Measures the text as displayed, after transformations such as single-line, rather than
        // the raw text.
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null) {
            text = method.getTransformation(text, textView);
        }

        Context context = textView.getContext();
        Resources r = context == null
                ? Resources.getSystem()
                : context.getResources();
        DisplayMetrics displayMetrics = r.getDisplayMetrics();

        textPaint.set(textView.getPaint());
        textPaint.setTextSize(maxTextSize);

        // For one line the unwrapped width decides, e.g. 300 px of text in 250 px overflows;
        // otherwise, or if that passes, the wrapped line count at maxTextSize is compared with
        // lines.
        if ((lines == 1 && textPaint.measureText(text, 0, text.length()) > width) ||
            getLineCount(text, textPaint, maxTextSize, width, displayMetrics) > lines) {
            // The search starts from 0 rather than minTextSize, so the clamp in the next statement
            // applies the minimum.
            maxTextSize = findTextSize(text, textPaint, width, lines, 0, maxTextSize, precision, displayMetrics);
        }

        // E.g. max 48 px, min 16 px and a search result of 12 px give 16 px, and the text may then
        // still overflow.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                maxTextSize < minTextSize ? minTextSize : maxTextSize);
    }

    public static AutoFitTextHelper create(TextView textView,
                                           AttributeSet attrs,
                                           int defStyleAttr) {
        AutoFitTextHelper instance = new AutoFitTextHelper(textView);

        boolean enabled = true;
        if (attrs != null) {
            final Context context = textView.getContext();
            // Attribute defaults come from the constructor's values; the minimum is cut to whole
            // pixels to suit getDimensionPixelSize.
            final int minTextSize = (int) instance.getMinTextSize();
            final float precision = instance.getPrecision();

            final TypedArray ta = context.obtainStyledAttributes(
                    attrs, AutoFitStyleable.attributes, defStyleAttr, 0);

            enabled = ta.getBoolean(AutoFitStyleable.enabled, true);
            final int minTextSizeValue = ta.getDimensionPixelSize(AutoFitStyleable.minTextSize, minTextSize);
            final float precisionValue = ta.getFloat(AutoFitStyleable.precision, precision);
            // The TypedArray is recycled as soon as its values are read, since the framework
            // reuses these arrays.
            ta.recycle();

            instance.setMinTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, minTextSizeValue)
                    .setPrecision(precisionValue);
        }

        // Called even without attributes, so every helper from create starts enabled unless the
        // layout sets enabled to false.
        instance.setEnabled(enabled);


        return instance;
    }

    /**
     * Recursive bisection over minTextSize to maxTextSize: each call tries the midpoint; too many
     * lines lowers the upper bound, too few raises the lower bound, and exactly maxLines compares
     * the widest line with width. When a test gives too many lines or exactly maxLines and the
     * range is narrower than precision, the lower bound is returned. E.g. a range of 0 to 40 with
     * precision 0.5 narrows 40, 20, 10 and so on, reaching 0.3125 after seven halvings.
     */
    private static float findTextSize(CharSequence text,
                                      TextPaint textPaint,
                                      float width,
                                      int maxLines,
                                      float minTextSize,
                                      float maxTextSize,
                                      float precision,
                                      DisplayMetrics metrics) {
        float mid = (maxTextSize + minTextSize) / 2;
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, metrics));

        int lineCount = 1;

        StaticLayout layout = null;
        // For one line no layout is built and lineCount stays 1, so single-line text always takes
        // the width branch below.
        if (maxLines != 1) {
            layout = new StaticLayout(
                    text, textPaint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            lineCount = layout.getLineCount();
        }

        if (lineCount > maxLines) {
            if (maxTextSize - minTextSize < precision) {
                return minTextSize;
            }

            return findTextSize(text,
                    textPaint,
                    width,
                    maxLines,
                    minTextSize,
                    mid,
                    precision,
                    metrics);
        } else if (lineCount >= maxLines) {
            float maxLineWidth = 0;

            // layout is null for one line, so the unwrapped text width is measured instead.
            if (maxLines == 1) {
                maxLineWidth = textPaint.measureText(text, 0, text.length());
            } else {
                for (int i = 0; i < lineCount; i++) {
                    if (layout.getLineWidth(i) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(i);
                    }
                }
            }

            if (maxTextSize - minTextSize < precision) {
                return minTextSize;
            }

            if (maxLineWidth > width) {
                return findTextSize(text,
                        textPaint,
                        width,
                        maxLines,
                        minTextSize,
                        mid,
                        precision,
                        metrics);
            } else if (maxLineWidth < width) {
                return findTextSize(text,
                        textPaint,
                        width,
                        maxLines,
                        mid,
                        maxTextSize,
                        precision,
                        metrics);
            } else {
                return mid;
            }
        } else {
            return findTextSize(text,
                    textPaint,
                    width,
                    maxLines,
                    mid,
                    maxTextSize,
                    precision,
                    metrics);
        }
    }

    /**
     * Builds a wrapped layout with the same spacing (multiplier 1.0, extra 0) and padding flag as
     * findTextSize, so both count lines alike.
     */
    private static int getLineCount(CharSequence text,
                                    TextPaint textPaint,
                                    float size,
                                    float width,
                                    DisplayMetrics metrics) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, metrics));
        StaticLayout layout = new StaticLayout(
                text, textPaint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        return layout.getLineCount();
    }

    private static int getInitialMaxLines(TextView textView) {
        // Start with unspecified
        int initialMaxLines = -1;

        // A single-line transformation means one line, otherwise use the view's maxLines
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null && method instanceof SingleLineTransformationMethod) {
            initialMaxLines = 1;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            initialMaxLines = textView.getMaxLines();
        }

        return initialMaxLines;
    }

    private void notifyTextSizeChanged(float newTextSize, float oldTextSize) {
        if (listeners == null) return;

        // Listeners run in the order they were added, with sizes in pixels.
        for (OnTextSizeChangeListener listener : listeners) {
            listener.onTextSizeChanged(newTextSize, oldTextSize);
        }
    }

    /**
     * Re-fits only when the value differs, so repeating a size costs nothing.
     */
    private void setMaxTextSizeInternal(float maxTextSize) {
        if (maxTextSize != this.maxTextSize) {
            this.maxTextSize = maxTextSize;

            autoSizeText();
        }
    }

    private void setMinTextSizeInternal(float minTextSize) {
        if (minTextSize != this.minTextSize) {
            this.minTextSize = minTextSize;

            autoSizeText();
        }
    }

    private void setDefaultTextSize(float size) {
        if (defaultTextSize != size) {
            defaultTextSize = size;
        }
    }

    public AutoFitTextHelper addOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<OnTextSizeChangeListener>();
        }
        // Duplicates are not filtered, so a listener added twice is called twice per change.
        listeners.add(listener);

        return this;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public float getPrecision() {
        return precision;
    }

    /**
     * Does nothing when the state is unchanged, so listeners are never attached twice; enabling
     * fits at once, disabling restores defaultTextSize in pixels.
     */
    public AutoFitTextHelper setEnabled(boolean enable) {
        if (this.enabled != enable) {
            this.enabled = enable;
            if (enable) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutChangeListener);

                autoSizeText();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutChangeListener);

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            }
        }

        return this;
    }

    /**
     * Re-fits on change; 0 or a negative value makes resizeText skip fitting.
     */
    public AutoFitTextHelper setMaxLines(int maxlines) {
        if (maxLines != maxlines) {
            maxLines = maxlines;

            autoSizeText();
        }

        return this;
    }

    /**
     * Takes scaled pixels; e.g. 20 sp at a scaled density of 2.0 becomes a 40 px maximum.
     */
    public AutoFitTextHelper setMaxTextSize(float size) {
        return setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public AutoFitTextHelper setMaxTextSizeInUnit(int unit, float size) {
        Context context = textView.getContext();
        Resources r = context == null
                ? Resources.getSystem()
                : context.getResources();
        DisplayMetrics displayMetrics = r.getDisplayMetrics();

        setMaxTextSizeInternal(TypedValue.applyDimension(unit, size, displayMetrics));

        return this;
    }

    public AutoFitTextHelper setMinTextSizeInUnit(int unit, float size) {
        Context context = textView.getContext();
        Resources r = context == null
                ? Resources.getSystem()
                : context.getResources();
        DisplayMetrics displayMetrics = r.getDisplayMetrics();

        setMinTextSizeInternal(TypedValue.applyDimension(unit, size, displayMetrics));

        return this;
    }

    public AutoFitTextHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;

            autoSizeText();
        }

        return this;
    }

    /**
     * Converts an outside size request to pixels and stores it as the size restored on disable; it
     * neither resizes nor changes maxTextSize.
     */
    public void setTextSizeInUnit(int unit, float size) {
        if (updating) return;

        Context context = textView.getContext();
        Resources r = context == null
                ? Resources.getSystem()
                : context.getResources();
        DisplayMetrics displayMetrics = r.getDisplayMetrics();

        setDefaultTextSize(TypedValue.applyDimension(
                unit,
                size,
                displayMetrics));
    }

    private class TextChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            // do nothing
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int after) {
            // Re-fits on every edit, using the new text.
            autoSizeText();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // do nothing
        }
    }

    private class LayoutChangeListener implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Any layout pass re-fits, which picks up width changes and the first non-zero width.
            autoSizeText();
        }
    }

    public interface OnTextSizeChangeListener {

        void onTextSizeChanged(float newTextSize, float oldTextSize);

    }
}
