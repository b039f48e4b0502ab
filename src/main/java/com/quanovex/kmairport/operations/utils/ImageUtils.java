/*
 * Loads, rewrites and saves images. The static drawTextToRightBottom stamps text onto a copy of a
 * file and saves it as a JPEG. The lazily created singleton binds the app's picture directory for
 * compressImage, which downsamples, fixes EXIF rotation and lowers JPEG quality until a size limit
 * is met. The decodeSampledBitmap overloads each make two decode passes, one for bounds only, then
 * a full decode with a sample size from calculateInSampleSize, and isImage uses the bounds pass
 * alone.
 */
package com.quanovex.kmairport.operations.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.quanovex.devframework.common.encrypt.MD5;
import com.quanovex.devframework.common.utils.ConvertUtils;
import com.quanovex.devframework.common.utils.StorageUtils;
import com.quanovex.devframework.common.utils.lang3.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class ImageUtils {
    /**
     * Fixed by the first getInstance call; compressImage writes here directly, without the date
     * folder that drawTextToRightBottom adds.
     */
    private final File imgFile;

    private ImageUtils(Context context) {
        imgFile = StorageUtils.getAppStoragePictureDir(context);
    }

    /**
     * Public and set lazily without locking, so whichever context comes first decides the
     * directory.
     */
    public static ImageUtils utils;

    /**
     * Draws the text near the bottom-right corner and saves a new JPEG at quality 75 under a date
     * folder, with a random UUID name. Returns null if the source file is missing or is not a
     * decodable image. Returns null, or an unwritten file reference, if saving fails.
     */
    public static File drawTextToRightBottom(Context context, String imgPath, String text,
                                             int textSize, int textColor, int pxFromRight, int pxFromBottom) {
        File imgFile = null;
        Bitmap bitmap = null;
        try (FileInputStream in = new FileInputStream(imgPath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);// 字体颜色
        // textSize is in dp and goes through dip2px, like the two margins below.
        paint.setTextSize(ConvertUtils.dip2px(context, textSize));//字体大小
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // x is the width minus the text width minus the right margin, so with a 1000 px image, 200
        // px of text and a margin of 20 px the text starts at 780; y is the text baseline, so
        // descenders reach below the bottom margin.
        bitmap = ImageUtils.drawTextToBitmap(context, bitmap, text, paint, bounds,
                bitmap.getWidth() - bounds.width() - ConvertUtils.dip2px(context, pxFromRight),
                bitmap.getHeight() - ConvertUtils.dip2px(context, pxFromBottom));

        if (bitmap != null) {
            try {
                File parentDir = StorageUtils.getAppStoragePictureDir(context);
                parentDir = StorageUtils.wrapperDate(parentDir);
                imgFile = new File(parentDir, String.format("%s.jpeg", UUID.randomUUID().toString()));
                if (!imgFile.getParentFile().exists()) {
                    imgFile.getParentFile().mkdirs();
                }
                FileOutputStream out = new FileOutputStream(imgFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imgFile;
    }

    /**
     * Decoded bitmaps are immutable by default and a Canvas needs a mutable one, so the text is
     * drawn onto a mutable copy; a null config falls back to ARGB_8888 for that copy.
     */
    private static Bitmap drawTextToBitmap(Context gContext, Bitmap bitmap, String gText, Paint paint, Rect bounds, int paddingLeft,
                                           int paddingTop) {
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        paint.setDither(true); // 获取跟清晰的图像采样
        paint.setFilterBitmap(true);// 过滤一些
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        bitmap = bitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawText(gText, paddingLeft, paddingTop, paint);
        return bitmap;
    }

    public static ImageUtils getInstance(Context context) {
        if (utils == null) {
            utils = new ImageUtils(context);
        }
        return utils;
    }

    /**
     * @param imgFilePath 图片path
     * @param maxWidth    最大宽度
     * @param maxHeight   最大高度
     * @param maxSizeKB   输出大小
     */
    public File compressImage(String imgFilePath, int maxWidth, int maxHeight, int maxSizeKB, String fileName) {
        // EXIF orientation is read first because BitmapFactory does not apply it.
        int degree = readPicDegree(imgFilePath);
        // 读图片宽、高
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 设为true后，decodeStream的时候就不会把图片真的加载到内存，
        // 而是直接返回图片的宽，高。
        BitmapFactory.decodeFile(imgFilePath, options);
        options.inJustDecodeBounds = false;// 图片宽、高读到options里面了

        // 计算压缩比例
        int scale = 1;
        int w = options.outWidth;
        int h = options.outHeight;
        // Only the longer side is compared with its own limit; a square image takes the width's.
        if (w >= h) {
            if (w > maxWidth) {
                // A 4000×3000 image with maxWidth 1280 gives scale 3; the decoder may round a
                // sample size that is not a power of two down to one, here 2, giving 2000×1500.
                scale = options.outWidth / maxWidth;
            }
        } else if (w < h) {
            if (h > maxHeight) {
                scale = options.outHeight / maxHeight;
            }
        }
        // With a readable image and positive limits, scale is already at least 1, and an
        // unreadable file reports -1 sizes that leave it at 1.
        if (scale <= 0) {
            scale = 1;
        }
        options.inSampleSize = scale;//压缩

        Bitmap bm = BitmapFactory.decodeFile(imgFilePath, options);
        if (degree > 0 && bm != null) {
            bm = rotateBitmap(degree, bm);//旋转
        }
        // A file that cannot be decoded yields null before anything is written.
        if (bm == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        // Quality drops by 10 per pass (100, 90, 80 and so on) until the whole-KB size is at most
        // maxSizeKB, or down to quality 0, the smallest there is.
        while ((baos.toByteArray().length / 1024) > maxSizeKB && quality > 0) { // 循环判断如果压缩后图片是否大于maxSize,大于继续压缩
            quality -= 10; // 每次都减少10
            baos.reset(); // 重置baos即清空baos
            bm.compress(Bitmap.CompressFormat.JPEG, quality, baos); // 这里压缩quality%，把压缩后的数据存放到baos中
        }

        // A blank name becomes the MD5 hex of a random UUID with a ".jpg" ending.
        if (StringUtils.isBlank(fileName))
            fileName = MD5.md5Hex(UUID.randomUUID().toString()) + ".jpg";
        // No directory is created here; if the folder is missing, opening the stream fails and
        // null is returned.
        File file = new File(imgFile, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            baos.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                baos.close();
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    /**
     * 修正图片旋转的问题
     */
    public int readPicDegree(String filePath) {
        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exifInterface != null) {
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        return degree;
    }

    /**
     * 旋转图片
     */
    public Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * 通过Stream获取指定大小的图像
     *
     * @param inputStream 流
     * @param reqWidth    指定的宽度
     * @param reqHeight   指定的高度
     * @return Bitmap
     */
    public Bitmap decodeSampledBitmap(InputStream inputStream, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        //输入方式为输入流
        // The bounds pass reads the stream, so it is marked here and read again from the start.
        inputStream = new BufferedInputStream(inputStream);
        // The mark limit of Integer.MAX_VALUE lets the buffer keep everything the bounds pass
        // reads, so reset can rewind to the start; the caller's stream is not closed here.
        inputStream.mark(Integer.MAX_VALUE);
        BitmapFactory.decodeStream(inputStream, null, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            inputStream.reset();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return BitmapFactory.decodeStream(inputStream, null, options);
    }

    /**
     * 根据指定宽高获取Bitmap
     *
     * @param res       Resources
     * @param resId     int
     * @param reqWidth  指定的宽度
     * @param reqHeight 指定的高度
     * @return Bitmap
     */
    public Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        // Same two passes as the stream overload, but the resource is simply decoded again, so no
        // rewind is needed.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 根据指定的宽高获取Bitmap
     *
     * @param fd        图片文件
     * @param reqWidth  指定的宽度
     * @param reqHeight 指定的高度
     * @return Bitmap
     */
    public Bitmap decodeSampledBitmap(File fd, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fd.getPath(), options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(fd.getPath(), options);
    }


    public boolean isImage(File file) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // The bounds pass sets a MIME type only when the file can be decoded, so a missing or
        // non-image file returns false.
        return (options.outMimeType != null);
    }

    /**
     * 获取图片经过缩放的尺寸
     *
     * @param options   BitmapFactory.Options
     * @param reqWidth  指定宽度
     * @param reqHeight 指定高度
     * @return int
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
