/*
 * Decodes a real PNG through BaseImageDecoder and checks that the output size follows the
 * requested DownsampleStrategy. The test subclass only supplies the final decodeBitmap call with
 * the header listener it is given, so the sizing decision comes from the base class.
 */
package app.image;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric really encode and decode bitmaps, so the decoded width
 * and height are real values.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseImageDecoderTest {
    /**
     * decodeResource receives the listener the base class built from the requested size and
     * options, and decodeBitmap applies it when the header is read. BitmapPoolAdapter keeps no
     * bitmaps for reuse.
     */
    private final BaseImageDecoder<Bitmap> decoder = new BaseImageDecoder<Bitmap>() {
        @Override
        protected Resource<Bitmap> decodeResource(ImageDecoder.Source source, int width, int height,
                ImageDecoder.OnHeaderDecodedListener listener) throws IOException {
            return BitmapResource.obtain(ImageDecoder.decodeBitmap(source, listener), new BitmapPoolAdapter());
        }
    };

    @Test
    public void decodesToTheSizeTheStrategyGives() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The source is a blank 100 by 40 PNG, so only its dimensions matter.
        Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageDecoder.Source source = ImageDecoder.createSource(ByteBuffer.wrap(png.toByteArray()));
        Options options = new Options().set(DownsampleStrategy.OPTION, DownsampleStrategy.FIT_CENTER);

        // With a 50 by 50 target, FIT_CENTER scales by min(50/100, 50/40) = 0.5, giving 100 by 40
        // times 0.5, which is 50 by 20.
        Bitmap decoded = decoder.decode(source, 50, 50, options).get();
        assertEquals(50, decoded.getWidth());
        assertEquals(20, decoded.getHeight());
    }
}
