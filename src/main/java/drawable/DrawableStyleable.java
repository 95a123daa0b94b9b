/*
 * Copies the DrawableStyle attribute set and its cornerRadius and enabled indexes out of R, so the
 * package can read them from a TypedArray.
 */
package drawable;

import ml.megamindcore.youtuberssub4sub20.R;

/**
 * DrawableStyle's attributes, declared in res/values/attrs.xml.
 */
final class DrawableStyleable {
    static final int[] styleable = R.styleable.DrawableStyle;
    static final int cornerRadius = R.styleable.DrawableStyle_cornerRadius;
    static final int enabled = R.styleable.DrawableStyle_enabled;

    private DrawableStyleable() {}
}
