package app.player.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent layer over the video that reports a single tap and a double tap to its listener.
 */
public class GestureView extends View {

    public GestureListener gestureListener;
    public GestureDetector detector;

    public GestureView(Context context) {
        super(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // Confirmed only once no second tap follows, so a double tap is not also a single tap.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gestureListener != null) gestureListener.onSingleTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureListener != null) gestureListener.onDoubleTap();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public void setOnGestureListener(GestureListener listener) {
        gestureListener = listener;
    }

    public interface GestureListener {
        void onSingleTap();

        void onDoubleTap();

        void onSeekChanged(float seek, float delta);

        void onBrightnessChanged(float value, float delta);

        void onVolumeChanged(float volume, float delta);

        void onGestureEnd();
    }
}
