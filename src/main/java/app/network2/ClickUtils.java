package app.network2;

/**
 * Tells a click that follows the previous one too closely, so one tap does not act twice.
 */
public class ClickUtils {
    public static final long MIN_CLICK_INTERVAL = 500;
    public static long lastClickTime;

    /**
     * True when less than MIN_CLICK_INTERVAL ms have passed since the last click that was let
     * through; such a click does not move the mark.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
