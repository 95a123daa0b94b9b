/*
 * Gives the AutoFitTextHelper styleable array and its attribute indexes shorter names; enabled is
 * the index of the sizeToFit attribute.
 */
package resources;

import ml.megamindcore.youtuberssub4sub20.R;

/**
 * AutoFitTextHelper's attributes, declared in res/values/attrs.xml.
 */
public final class AutoFitStyleable {
    public static final int[] attributes = R.styleable.AutoFitTextHelper;
    public static final int enabled = R.styleable.AutoFitTextHelper_sizeToFit;
    public static final int minTextSize = R.styleable.AutoFitTextHelper_minTextSize;
    public static final int precision = R.styleable.AutoFitTextHelper_precision;

    private AutoFitStyleable() {}
}
