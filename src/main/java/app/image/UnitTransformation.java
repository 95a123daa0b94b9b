/*
 * Shared no-op Transformation: the single untyped instance is cast to any type parameter,
 * transform returns the given resource unchanged, and nothing is added to the disk cache key, so
 * applying it leaves both the image and its cache identity as they were.
 */
package app.image;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

public final class UnitTransformation<T> implements Transformation<T> {

    private static final Transformation<?> INSTANCE = new UnitTransformation();

    private UnitTransformation() {

    }

    @SuppressWarnings("unchecked")
    public static <T> UnitTransformation<T> getInstance() {
        return (UnitTransformation<T>) INSTANCE;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    @Override
    @NonNull
    public Resource<T> transform(
            @NonNull Context context,
            @NonNull Resource<T> resource,
            int outWidth,
            int outHeight) {
        return resource;
    }
}
