/*
 * Glide decoder that passes a File through as its own resource, so file requests reach the caller
 * without the content being read or converted.
 */
package io.fileloader;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.file.FileResource;

public class FileDecoder implements ResourceDecoder<File, File> {

  /**
   * Width, height and options are ignored; every call wraps the file in a new FileResource.
   */
  @Override
  public Resource<File> decode(File model, int width, int height,
      Options options) {
    return new FileResource(model);
  }

  @Override
  public boolean handles(File model, Options options) {
    // Every file is accepted.
    return true;
  }

}
