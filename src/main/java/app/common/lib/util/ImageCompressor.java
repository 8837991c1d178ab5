package app.common.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture before upload: a file up to MAX_BYTES is returned as it is; a larger one is
 * decoded at most MAX_SIDE pixels on its longer side and written as a JPEG next to it. When that
 * fails the original file is returned.
 */
public class ImageCompressor {

    public static final long MAX_BYTES = 200 * 1024;
    public static final int MAX_SIDE = 1280;

    public static File compress(File file) {
        if (file.length() <= MAX_BYTES) {
            return file;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return file;
        }
        File out = new File(file.getParentFile(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out;
        } catch (IOException e) {
            out.delete();
            return file;
        } finally {
            bitmap.recycle();
        }
    }
}
