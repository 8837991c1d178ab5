package app.network2.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture, given by a URL or a local file path, into an ImageView through Glide. The load
 * runs in the background and the picture is set on the main thread when it arrives; a failed load
 * leaves the view as it was. Glide is bound to the application context, so no loading fragment is
 * added to the caller's activity and a load may start after that activity is gone.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void display(Context context, String url, ImageView view) {
        Glide.with(context.getApplicationContext()).load(url).into(view);
    }

    /**
     * Decodes the picture at width x height pixels instead of the view's size.
     */
    public void display(Context context, String url, ImageView view, int width, int height) {
        Glide.with(context.getApplicationContext()).load(url).override(width, height).into(view);
    }
}
