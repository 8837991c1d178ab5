/*
 * Helpers to detect percent-encoded text in a string.
 */
package app.network.util;

public class UrlUtils {

    public UrlUtils() {
        throw new IllegalStateException("you can't instantiate me!");
    }

    // 只判断第一个后面跟有两个字符的'%'
    public static boolean hasPercentEncoding(String str) {
        // E.g. "a%2F" gives true, while "%zz%20" gives false because the first '%' with two
        // characters after it decides the result.
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '\u0025' && i + 2 < str.length()) {
                char c1 = str.charAt(i + 1);
                char c2 = str.charAt(i + 2);
                return isHexDigit(c1) && isHexDigit(c2);
            }
        }
        return false;
    }

    public static boolean isHexDigit(char c) {
        return ('0' <= c && c <= '9') || ('a' <= c && c <= 'f') || ('A' <= c && c <= 'F');
    }

}
