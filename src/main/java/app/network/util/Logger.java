/*
 * Static logging wrappers over android.util.Log that do nothing when the shared enabled flag is
 * off or the message is null or empty; methods without a tag argument use TAG.
 */
package app.network.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志打印统一调试开关
 */
public class Logger {
    // 日志打印Tag
    public static final String TAG = "QiYuanParent";
    /**
     * 日志打印开关
     */
    public static boolean enabled = true;

    public Logger() {
        throw new IllegalStateException("you can't instantiate me!");
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * The flag is static, so changing it affects every caller in the process.
     */
    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    /**
     * 使用默认的TAG，请尽量使用下面自定义TAG的警告日志方法
     *
     * @param msg 警告日志内容
     */
    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.w(tag, msg);
        }
    }

    /**
     * 使用默认的TAG，请尽量使用下面自定义TAG的调试日志方法
     *
     * @param msg 调试日志内容
     */
    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.d(tag, msg);
        }
    }

    /**
     * 输出超过4k的长句
     */
    public static void logLong(String msg) {
        logLong(TAG, msg);
    }


    /**
     * 输出超过4k的长句
     */
    public static void logLong(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            // msg is trimmed first and each chunk is trimmed again, so whitespace at chunk edges
            // does not appear in the output.
            msg = msg.trim();
            int index = 0;
            // Chunks are 3500 characters, e.g. an 8000-character message is logged as chunks of
            // 3500, 3500 and 1000 starting at index 0, 3500 and 7000.
            int maxLength = 3500;
            String sub;
            while (index < msg.length()) {
                if (msg.length() <= (index + maxLength)) {
                    sub = msg.substring(index);
                } else {
                    sub = msg.substring(index, index + maxLength);
                }
                index += maxLength;
                Log.d(tag, sub.trim());
            }
        }
    }
}
