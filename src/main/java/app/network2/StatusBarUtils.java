/*
 * Static helpers that change a screen's status bar: its colour and icon tone, drawing content
 * beneath it, or hiding it through the window's full-screen flag.
 */
package app.network2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar appearance of a screen.
 */
public class StatusBarUtils {

    /**
     * A white status bar with dark icons.
     */
    public static void setStatusBarDarkText(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.WHITE);
        View decor = window.getDecorView();
        // The new flag is ORed in so that system UI flags set earlier on the decor view are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Content is laid out under a transparent status bar.
     */
    public static void setTranslucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content extend under the bar, and LAYOUT_STABLE keeps the layout
        // from shifting when system bars appear or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void hideStatusBar(Activity activity) {
        // Passing the flag as both value and mask sets it and leaves other window flags alone;
        // ScreenArea.isFullScreen reads this same flag.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
