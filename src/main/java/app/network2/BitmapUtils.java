package app.network2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes bitmap files. The format written follows the file name: PNG for ".png",
 * JPEG otherwise, so the upload's MIME type (taken from the name) matches the bytes.
 */
public class BitmapUtils {

    public static Bitmap decodeFile(File file) {
        return readBitmap(file.getPath());
    }

    public static Bitmap readBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        boolean png = path.toLowerCase().endsWith(".png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, png ? 100 : 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
