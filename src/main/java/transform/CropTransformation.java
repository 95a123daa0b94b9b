/*
 * Crops a bitmap to a fixed size by scaling it to cover the target box. The excess is trimmed
 * evenly from left and right and, depending on CropType, from the top, the bottom or both. Width,
 * height and crop type also define equality and the disk cache key.
 */
package transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class CropTransformation extends BaseBitmapTransform {
    private int width;
    private int height;
    private CropTransformation.CropType cropType;

    public CropTransformation(int width, int height, CropTransformation.CropType cropType) {
        this.cropType = CropTransformation.CropType.CENTER;
        this.width = width;
        this.height = height;
        this.cropType = cropType;
    }

    /**
     * Gives the vertical offset of the scaled image. TOP keeps its top edge at 0, BOTTOM aligns
     * its bottom edge, and CENTER splits the overflow. The value is negative whenever the scaled
     * height exceeds the target.
     */
    private float computeOffset(int height, float scaledHeight) {
        switch(this.cropType) {
            case TOP:
            default:
                return 0.0F;
            case CENTER:
                return ((float)height - scaledHeight) / 2.0F;
            case BOTTOM:
                return (float)height - scaledHeight;
        }
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Feeds a fixed identifier plus width, height and crop type into the digest, so crops of a
        // different size or anchor get separate cache entries.
        messageDigest.update(("jp.wasabeef.glide.transformations.CropTransformation.1" + this.width + "x" + this.height + this.cropType).getBytes(Key.CHARSET));
    }

    @Override
    protected Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A configured width or height of 0 means the source bitmap's own dimension is used. A
        // missing config falls back to ARGB_8888.
        int width = this.width == 0?toTransform.getWidth():this.width;
        int height = this.height == 0?toTransform.getHeight():this.height;
        Bitmap.Config config = toTransform.getConfig() != null?toTransform.getConfig():Bitmap.Config.ARGB_8888;
        Bitmap toReuse = pool.get(width, height, config);
        toReuse.setHasAlpha(true);
        float widthPercentage = (float)width / (float)toTransform.getWidth();
        float heightPercentage = (float)height / (float)toTransform.getHeight();
        // The larger ratio makes the image cover the whole target. A 200x100 source drawn into
        // 100x100 gives ratios 0.5 and 1.0, scale 1.0, and left (100-200)/2 = -50; with CENTER,
        // top is 0, so 50 columns are cut from each side.
        float scale = Math.max(widthPercentage, heightPercentage);
        float scaledWidth = (float)toTransform.getWidth() * scale;
        float scaledHeight = (float)toTransform.getHeight() * scale;
        float left = ((float)width - scaledWidth) / 2.0F;
        float top = this.computeOffset(height, scaledHeight);
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Canvas canvas = new Canvas(toReuse);
        canvas.drawBitmap(toTransform, null, targetRect, null);
        return toReuse;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropTransformation && ((CropTransformation)o).width == this.width && ((CropTransformation)o).height == this.height && ((CropTransformation)o).cropType == this.cropType;
    }

    @Override
    public int hashCode() {
        return -1462327117 + this.width * 100000 + this.height * 1000 + this.cropType.ordinal() * 10;
    }

    @Override
    public String toString() {
        return "CropTransformation(width=" + this.width + ", height=" + this.height + ", cropType=" + this.cropType + ")";
    }

    public enum CropType {
        TOP,
        CENTER,
        BOTTOM
    }
}
