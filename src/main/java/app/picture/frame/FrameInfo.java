package app.picture.frame;

import android.graphics.PointF;

/**
 * The crop frame in view coordinates: top-left corner, size and width-to-height ratio.
 */
public interface FrameInfo {
    PointF getFramePosition();

    float getFrameWidth();

    float getFrameHeight();

    float getFrameScale();
}
