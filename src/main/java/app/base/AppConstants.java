package app.base;

import com.wellatro.qiyuan.base.APP;

/**
 * App-wide constants.
 */
public class AppConstants {

    /**
     * Folder for camera captures and crops, in the app's cache. It ends with "/", so file names
     * are joined to it directly.
     */
    public static final String TEMP_DIR = APP.getInstance().getCacheDir().getAbsolutePath() + "/temp/";
}
