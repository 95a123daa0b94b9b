/*
 * Wraps one non-null value as a Glide Resource: its size is reported as 1, its resource class is
 * the value's runtime class, and recycling releases nothing.
 */
package app.image;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class SimpleResource<T> implements Resource<T> {
   protected final T value;

   public SimpleResource(@NonNull T value) {
      this.value = Preconditions.checkNotNull(value);
   }

   @NonNull
   public final T get() {
      return this.value;
   }

   public final int getSize() {
      return 1;
   }

   @Override
   @NonNull
   public Class<T> getResourceClass() {
      return (Class<T>) this.value.getClass();
   }

   @Override
   public void recycle() {

   }
}
