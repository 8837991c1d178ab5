package app.network2;

import android.content.Context;

/**
 * Converts dp to pixels for the current screen density.
 */
public class DensityUtils {

    /**
     * Rounded to the nearest pixel: 2.5dp at density 3 gives 8px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
