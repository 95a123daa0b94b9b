/*
 * Adapts Android's ImageDecoder to Glide's ResourceDecoder contract. decode reads the request's
 * Glide options and builds an OnHeaderDecodedListener, then leaves the decode itself to the
 * subclass's decodeResource, which receives that listener. Once the image header is known, the
 * listener sets the target color space, picks hardware or software allocation, applies a low-RAM
 * policy for RGB_565 requests, makes partial images fail and sets a target size scaled by the
 * request's DownsampleStrategy. The listener captures the options read in that call, so they apply
 * to that one decode only.
 */
package app.image;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.graphics.ImageDecoder.DecodeException;
import android.graphics.ImageDecoder.ImageInfo;
import android.graphics.ImageDecoder.OnHeaderDecodedListener;
import android.graphics.ImageDecoder.OnPartialImageListener;
import android.graphics.ImageDecoder.Source;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.PreferredColorSpace;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;

public abstract class BaseImageDecoder<T> implements ResourceDecoder<Source, T> {
  /**
   * Fetched once per decoder instance from the shared HardwareConfigState; the header listener
   * asks it whether the hardware allocator may be used.
   */
  final HardwareConfigState hardwareConfigState;

  /**
   * Subclasses decode source here; the header settings below only take effect if listener is
   * handed to ImageDecoder, and the requested sizes arrive exactly as decode received them.
   */
  protected abstract Resource<T> decodeResource(
      Source source, int requestedWidth, int requestedHeight,
      OnHeaderDecodedListener listener) throws IOException;

  public BaseImageDecoder() {
    hardwareConfigState = HardwareConfigState.getInstance();
  }

  @Override
  public final Resource<T> decode(Source source, int requestedWidth,
                                  int requestedHeight, Options options) throws IOException {
    DecodeFormat decodeFormat = options.get(Downsampler.DECODE_FORMAT);
    DownsampleStrategy downsampleStrategy = options.get(DownsampleStrategy.OPTION);
    // The option is a boxed Boolean, so the null check keeps a missing value from unboxing into a
    // NullPointerException and treats it as not allowed.
    boolean requestedAllowHardware =
        options.get(Downsampler.ALLOW_HARDWARE_CONFIG) != null
            && options.get(Downsampler.ALLOW_HARDWARE_CONFIG);
    PreferredColorSpace preferredColorSpace = options.get(Downsampler.PREFERRED_COLOR_SPACE);

    return decodeResource(
        source, requestedWidth, requestedHeight,
        new OnHeaderDecodedListener() {
          @Override
          public void onHeaderDecoded(
              ImageDecoder decoder, ImageInfo info, Source source) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
              // Display P3 is chosen only when it was requested and the source itself is wide
              // gamut; otherwise, including when the source reports no color space, the output is
              // sRGB.
              boolean isP3Eligible =
                  preferredColorSpace == PreferredColorSpace.DISPLAY_P3
                      && info.getColorSpace() != null
                      && info.getColorSpace().isWideGamut();
              decoder.setTargetColorSpace(
                  ColorSpace.get(isP3Eligible ? ColorSpace.Named.DISPLAY_P3
                      : ColorSpace.Named.SRGB));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
            }

            if (hardwareConfigState.isHardwareConfigAllowed(
                requestedWidth, requestedHeight, requestedAllowHardware, false)) {
              decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
            } else {
              decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
            }
            if (decodeFormat == DecodeFormat.PREFER_RGB_565) {
              decoder.setMemorySizePolicy(
                  ImageDecoder.MEMORY_POLICY_LOW_RAM);
            }

            // Returning false makes an incomplete or corrupt image fail with the DecodeException
            // instead of yielding a partly decoded bitmap.
            decoder.setOnPartialImageListener(
                new OnPartialImageListener() {
                  @Override
                  public boolean onPartialImage(DecodeException e) {
                    return false;
                  }
                });

            Size size = info.getSize();
            // SIZE_ORIGINAL is replaced by the image's own dimension, so on that axis the strategy
            // compares the source against itself.
            int targetWidth =
                requestedWidth == Target.SIZE_ORIGINAL
                    ? size.getWidth()
                    : requestedWidth;
            int targetHeight =
                requestedHeight == Target.SIZE_ORIGINAL
                    ? size.getHeight()
                    : requestedHeight;

            float scaleFactor =
                downsampleStrategy.getScaleFactor(
                    size.getWidth(),
                    size.getHeight(),
                    targetWidth,
                    targetHeight);

            // For a 4000x3000 image and a strategy that returns 0.25, rounding gives a 1000x750
            // target; both axes use the same factor, so the aspect ratio is kept up to rounding.
            int resizeWidth = Math.round(size.getWidth() * scaleFactor);
            int resizeHeight = Math.round(size.getHeight() * scaleFactor);

            if (Log.isLoggable("ImageDecoder", Log.VERBOSE)) {
              Log.v(
                  "ImageDecoder",
                  "Resizing from ["
                      + size.getWidth()
                      + "x"
                      + size.getHeight()
                      + "] to ["
                      + resizeWidth
                      + "x"
                      + resizeHeight
                      + "] scaleFactor: "
                      + scaleFactor);
            }

            decoder.setTargetSize(resizeWidth, resizeHeight);
          }
        });
  }

  /**
   * Accepts every source whatever the options; no format or size check happens before decode.
   */
  @Override
  public final boolean handles(Source source, Options options) {
    return true;
  }
}
