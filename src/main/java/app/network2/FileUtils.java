package app.network2;

import java.io.File;

/**
 * File system helpers.
 */
public class FileUtils {

    /**
     * Creates the folder and its missing parents; true when it exists afterwards.
     */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * True when the file was deleted.
     */
    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
