/*
 * Shows short toasts through the application context, so a toast can still appear after the
 * calling screen is gone.
 */
package app.network2;

import android.text.TextUtils;
import android.widget.Toast;

import com.wellatro.qiyuan.base.APP;

/**
 * Short toasts through the application context.
 */
public class ToastUtils {

    public static void show(String msg) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(APP.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(int resId) {
        // The resource is resolved to text and sent through the same empty-text check.
        show(APP.getInstance().getString(resId));
    }
}
