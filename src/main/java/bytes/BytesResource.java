/*
 * Presents a byte array to Glide as a resource whose size is the array length in bytes.
 */
package bytes;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class BytesResource implements Resource<byte[]> {
  private final byte[] data;

  public BytesResource(byte[] data) {
    // A null array is rejected at construction with a NullPointerException.
    this.data = Preconditions.checkNotNull(data);
  }

  @Override public int getSize() {
    return data.length;
  }

  @Override public Class<byte[]> getResourceClass() {
    return byte[].class;
  }

  @Override public void recycle() {
    // Do nothing.
  }

  @Override
  public byte[] get() {
    // Returns the held array itself, so changes made by a caller show in every later call.
    return data;
  }
}
