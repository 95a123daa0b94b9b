package io.fileloader;

import java.io.File;

import io.fileloader.b_2;

import w0.i_2;
import w0.k_2;

import z0.v_2;

public class FileModelLoaderFactory implements k_2<File, File> {

  /**
   * Width, height and options are ignored; every call wraps the file in a new b_2.
   */
  @Override
  public v_2<File> a(File model, int width, int height,
      i_2 options) {
    return new b_2(model);
  }

  @Override
  public boolean b(File model, i_2 options) {
    // Every file is accepted.
    return true;
  }

}
