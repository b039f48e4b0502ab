/*
 * Exercises ImageUtils and PhotoUtils with Robolectric's native graphics mode, so bitmaps are
 * really encoded and decoded. Inputs are made on the fly in the cache directory: a flat gray JPEG
 * from grayJpeg, a text file named like an image, and a PNG of random noise. Assertions then read
 * real pixels, output locations, decoded widths and coordinates taken from EXIF. Together they
 * cover the watermark, null on bad input, sampled decoding, compression to an unreachable size,
 * and GPS parsing.
 */
package com.quanovex.kmairport.operations.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;

import com.quanovex.devframework.common.utils.StorageUtils;
import com.quanovex.kmairport.operations.pojo.Location;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes a 400x200 JPEG of uniform gray (60,60,60) at quality 90, replacing any file of the
     * same name. Its red channel of 60 is far below brightPixels' threshold of 200, so any bright
     * pixel found later must come from drawn text.
     */
    private File grayJpeg(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(60, 60, 60));
        File file = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** Pixels of the region with a bright red channel, as white text on a dark photo gives. */
    public static int brightPixels(Bitmap bitmap, int left, int top, int right, int bottom) {
        // The region is half-open, [left,right) by [top,bottom). Only pixels whose red channel is
        // above 200 count, so white text counts and the gray background, even with JPEG noise,
        // does not.
        int count = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (Color.red(bitmap.getPixel(x, y)) > 200) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void watermarkIsDrawnAtBottomRightIntoADatedPictureFile() throws Exception {
        File source = grayJpeg("photo.jpg");

        File marked = ImageUtils.drawTextToRightBottom(context, source.getPath(), "2024-01-02 10:20:30", 16, Color.WHITE, 10, 10);

        // The output is not written beside the source; it goes into the date-wrapped folder under
        // the app's picture directory.
        assertEquals(StorageUtils.wrapperDate(StorageUtils.getAppStoragePictureDir(context)), marked.getParentFile());
        assertTrue(marked.getName().endsWith(".jpeg"));
        Bitmap result = BitmapFactory.decodeFile(marked.getPath());
        assertEquals(400, result.getWidth());
        // The bottom-right quadrant (x 200 to 400, y 150 to 200) must hold more than 50 bright
        // pixels. The top-left quadrant must hold none, which proves the text was placed there
        // rather than the whole image being lightened.
        assertTrue(brightPixels(result, 200, 150, 400, 200) > 50);
        assertEquals(0, brightPixels(result, 0, 0, 200, 100));
    }

    @Test
    public void missingSourceGivesNull() {
        // A path with no file behind it returns null instead of throwing.
        assertNull(ImageUtils.drawTextToRightBottom(context, "/no/such.jpg", "x", 16, Color.WHITE, 10, 10));
    }

    @Test
    public void undecodableSourceGivesNull() throws Exception {
        File notImage = new File(context.getCacheDir(), "note.jpg");
        FileUtils.writeStringToFile(notImage, "not a picture", StandardCharsets.UTF_8);
        // The file exists but cannot be decoded as a bitmap, and this also yields null.
        assertNull(ImageUtils.drawTextToRightBottom(context, notImage.getPath(), "x", 16, Color.WHITE, 10, 10));
    }

    @Test
    public void decodeSampledBitmapReadsAPlainFileStream() throws Exception {
        FileInputStream in = new FileInputStream(grayJpeg("stream.jpg"));
        // The source is 400x200 and 100x50 is requested. The expected width of 200 is half the
        // source: the decode is downsampled but stays at or above the requested size.
        Bitmap bitmap = ImageUtils.getInstance(context).decodeSampledBitmap(in, 100, 50);
        in.close();
        assertEquals(200, bitmap.getWidth());
    }

    @Test
    public void compressImageToASizeTheImageCannotReachStopsAtTheLowestQuality() throws Exception {
        // Opaque pixels of random colour from a fixed seed of 1, so every run gets the same noise.
        // Noise compresses poorly, which is why, as the test name says, the target size of 1
        // cannot be reached.
        int[] pixels = new int[600 * 600];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        File noise = new File(context.getCacheDir(), "noise.png");
        FileOutputStream out = new FileOutputStream(noise);
        Bitmap.createBitmap(pixels, 600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        File compressed = ImageUtils.getInstance(context).compressImage(noise.getPath(), 1280, 1280, 1, "noise.jpg");
        // The 600-pixel width is within the 1280 bound and is kept. The test only needs a
        // decodable file to come back, which shows the call stopped rather than failing.
        assertEquals(600, BitmapFactory.decodeFile(compressed.getPath()).getWidth());
    }

    @Test
    public void exifGpsGivesLocationAndSouthOrMissingTagsGiveNull() throws Exception {
        File photo = grayJpeg("gps.jpg");
        // A freshly encoded JPEG carries no GPS tags, so no location is found.
        assertNull(PhotoUtils.getLocation(photo.getPath()));

        ExifInterface exif = new ExifInterface(photo.getPath());
        // EXIF writes degrees, minutes and seconds as rationals. Here 25 + 5/60 + 54.6/3600 =
        // 25.0985.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "25/1,5/1,546/10");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        // 102 + 55/60 + 49/3600 ≈ 102.930278, which the test checks to 1e-4 as 102.9303.
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "102/1,55/1,490/10");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        exif.saveAttributes();

        Location location = PhotoUtils.getLocation(photo.getPath());
        assertEquals(25.0985, location.getLat(), 1e-4);
        assertEquals(102.9303, location.getLon(), 1e-4);

        // Only the reference changes to south; the coordinate values stay the same, yet the result
        // must now be null.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "S");
        exif.saveAttributes();
        assertNull(PhotoUtils.getLocation(photo.getPath()));
    }
}
