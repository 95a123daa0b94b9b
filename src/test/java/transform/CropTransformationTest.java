/*
 * Tests CropTransformation on bitmaps drawn inside the test, with native graphics so pixels hold
 * real colours. crop builds a half-red, half-blue source, crops it with the chosen type and
 * returns two sampled pixels. The second test checks that a zero size follows each input bitmap.
 */
package transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTransformationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** 100x200: red on top, blue below; cropped to 100x100 and sampled near the top and bottom. */
    private int[] crop(CropTransformation.CropType type) {
        Bitmap source = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        // Rows 0 to 99 become red; rows 100 to 199 keep the blue fill.
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                source.setPixel(x, y, Color.RED);
            }
        }
        Bitmap out = new CropTransformation(100, 100, type)
                .transform(context, BitmapResource.obtain(source, new BitmapPoolAdapter()), 100, 100).get();
        assertEquals(100, out.getWidth());
        assertEquals(100, out.getHeight());
        // TOP keeps source rows 0 to 99, so output row 90 is red. CENTER keeps rows 50 to 149, so
        // row 10 maps to 60 (red) and row 90 to 140 (blue). BOTTOM keeps rows 100 to 199, so row
        // 10 is blue.
        return new int[]{out.getPixel(50, 10), out.getPixel(50, 90)};
    }

    @Test
    public void keepsTheChosenPartOfTheImage() {
        assertEquals(Color.RED, crop(CropTransformation.CropType.TOP)[1]);
        int[] center = crop(CropTransformation.CropType.CENTER);
        assertEquals(Color.RED, center[0]);
        assertEquals(Color.BLUE, center[1]);
        assertEquals(Color.BLUE, crop(CropTransformation.CropType.BOTTOM)[0]);
    }

    /** A zero width and height take each bitmap's own size, and the transformation stays equal to a fresh one. */
    @Test
    public void zeroSizeFollowsEachBitmap() {
        CropTransformation crop = new CropTransformation(0, 0, CropTransformation.CropType.CENTER);
        int[][] sizes = {{100, 200}, {40, 30}};
        for (int[] size : sizes) {
            Bitmap source = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
            // A 10 by 10 request is passed, yet each output matches its source, first 100x200 then
            // 40x30. The size therefore comes from the bitmap, and the smaller second bitmap shows
            // nothing was kept from the first.
            Bitmap out = crop.transform(context, BitmapResource.obtain(source, new BitmapPoolAdapter()), 10, 10).get();
            assertEquals(size[0], out.getWidth());
            assertEquals(size[1], out.getHeight());
        }
        assertTrue(crop.equals(new CropTransformation(0, 0, CropTransformation.CropType.CENTER)));
    }
}
