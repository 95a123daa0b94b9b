package bytes;

import util.ByteArrayUtils;

import resource.Resource;

public class ByteArrayFetcher implements Resource<byte[]> {
  private final byte[] data;

  public ByteArrayFetcher(byte[] data) {
    this.data = ByteArrayUtils.checkNotNull(data);
  }

  @Override public int getSize() {
    return data.length;
  }

  @Override public Class<byte[]> getDataClass() {
    return byte[].class;
  }

  @Override public void cleanup() {
    // Do nothing.
  }

  @Override
  public byte[] get() {
    // Returns the held array itself, so changes made by a caller show in every later call.
    return data;
  }
}
