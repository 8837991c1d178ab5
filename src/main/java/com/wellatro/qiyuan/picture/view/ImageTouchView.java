/*
 * An image view that the user pans with one finger and zooms with two by editing the image matrix,
 * with helpers that link it to a FrameInfo crop frame such as RectFrameView. onTouchEvent rebuilds
 * currentMatrix from savedMatrix, the snapshot taken at gesture start, and applies it after every
 * event. fitToFrame replaces currentMatrix, so later touches start from the fitted placement.
 * cropToFrame cuts the rendered view down to the frame rectangle. loadImage decodes a downsampled
 * bitmap sized to the view through calculateInSampleSize and decodeSampledBitmap.
 */
package com.wellatro.qiyuan.picture.view;

import androidx.appcompat.widget.AppCompatImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.picture.frame.FrameInfo;

public class ImageTouchView extends AppCompatImageView {
    public Matrix currentMatrix;
    /**
     * Snapshot of the image matrix taken at ACTION_DOWN or when a second finger lands. Each move
     * rebuilds from it instead of stacking onto the previous move.
     */
    public Matrix savedMatrix;
    public static final int MODE_DRAG = 1;
    public static final int MODE_ZOOM = 2;
    /**
     * 0 means no gesture is active; otherwise it holds MODE_DRAG or MODE_ZOOM.
     */
    public int mode = 0;
    public float oldDistance = 0.0F;
    public PointF midPoint;
    /**
     * Set only at ACTION_DOWN, so a drag's translation is the total offset since the finger went
     * down.
     */
    public PointF lastPoint;
    public float viewWidth;
    public float viewHeight;

    public ImageTouchView(Context context) {
        super(context);
        this.lastPoint = new PointF();
        this.currentMatrix = new Matrix();
        this.savedMatrix = new Matrix();
    }

    public ImageTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.lastPoint = new PointF();
        this.currentMatrix = new Matrix();
        this.savedMatrix = new Matrix();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = (float) w;
        this.viewHeight = (float) h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index from the action, so multi-finger events match the cases
        // below.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.mode = MODE_DRAG;
                this.savedMatrix.set(this.getImageMatrix());
                this.lastPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            // Lifting either finger ends the gesture; with one finger still down, moves do nothing
            // until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                this.mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float delta;
                float dis;
                // Example: a finger that went down at (100, 200) and is now at (130, 180)
                // translates the saved matrix by (30, -20).
                if (this.mode == MODE_DRAG) {
                    delta = event.getX() - this.lastPoint.x;
                    dis = event.getY() - this.lastPoint.y;
                    this.currentMatrix.set(this.savedMatrix);
                    this.currentMatrix.postTranslate(delta, dis);
                } else if (this.mode == MODE_ZOOM) {
                    dis = spacing(event);
                    // Spacings of 10 px or less are ignored. Example: fingers 200 px apart at
                    // touch-down and 300 px apart now scale by 1.5 about the midpoint.
                    if (dis > 10.0F) {
                        delta = dis / this.oldDistance;
                        this.currentMatrix.set(this.savedMatrix);
                        this.currentMatrix.postScale(delta, delta, this.midPoint.x, this.midPoint.y);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.mode = MODE_ZOOM;
                this.oldDistance = spacing(event);
                if (this.oldDistance > 10.0F) {
                    this.midPoint = calculateMidPoint(event);
                    this.savedMatrix.set(this.getImageMatrix());
                }
        }

        // This runs on every event, ACTION_DOWN included, so currentMatrix must hold the placement
        // on screen or a tap snaps the image to an older matrix.
        this.setImageMatrix(this.currentMatrix);
        return true;
    }

    /**
     * Reads pointer index 1, so it relies on the second finger that ACTION_POINTER_DOWN
     * guarantees.
     */
    public static PointF calculateMidPoint(MotionEvent event) {
        float x = event.getX(1) + event.getX(0);
        float y = event.getY(1) + event.getY(0);
        return new PointF(x / 2.0F, y / 2.0F);
    }

    /**
     * Distance between the first two pointers; for example, (0, 0) and (300, 400) give 500.
     */
    public static float spacing(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt((double) (x * x + y * y));
    }

    /**
     * Crops the rendered view, with the image matrix applied, to the frame. A negative frame
     * position is clamped to 0, and a frame past the right or bottom edge is cut there. Returns
     * null when info is null.
     */
    public Bitmap cropToFrame(FrameInfo info) {
        if (info == null) {
            return null;
        } else {
            // The drawing cache renders the view as it is shown, image matrix included, so the
            // crop matches what the user sees.
            this.setDrawingCacheEnabled(true);
            this.buildDrawingCache();
            int cropX = 0;
            int cropY = 0;
            if (info.getFramePosition().x > 0.0F) {
                cropX = (int) info.getFramePosition().x;
            }

            if (info.getFramePosition().y > 0.0F) {
                cropY = (int) info.getFramePosition().y;
            }

            int cropWidth;
            // Example: a frame at x 108 that is 864 wide, in a 1080-wide view, ends at 972 < 1080,
            // so the full 864 is kept.
            if (cropX + info.getFrameWidth() < this.viewWidth) {
                cropWidth = (int) info.getFrameWidth();
            } else {
                cropWidth = (int) this.viewWidth - cropX;
            }

            int cropHeight;
            if (cropY + info.getFrameHeight() < this.viewHeight) {
                cropHeight = (int) info.getFrameHeight();
            } else {
                cropHeight = (int) this.viewHeight - cropY;
            }

            Bitmap bitmap = Bitmap.createBitmap(this.getDrawingCache(), cropX, cropY, cropWidth, cropHeight);
            this.destroyDrawingCache();
            return bitmap;
        }
    }

    /**
     * Covers the frame with the drawable along the frame's short side and centres it on the frame.
     * The result is stored as currentMatrix so the next touch starts from it. Does nothing without
     * a drawable or a frame.
     */
    public void fitToFrame(FrameInfo frame) {
        if (this.getDrawable() != null && frame != null) {
            float rectX = frame.getFramePosition().x;
            float rectY = frame.getFramePosition().y;
            float paddingX = 0.0F;
            float paddingY = 0.0F;
            float rectWidth = frame.getFrameWidth();
            float rectHeight = frame.getFrameHeight();
            float imageWidth = (float) this.getDrawable().getIntrinsicWidth();
            float imageHeight = (float) this.getDrawable().getMinimumHeight();
            float targetWidth;
            float targetHeight;
            if (imageWidth > imageHeight) {
                targetWidth = rectHeight * imageWidth / imageHeight;
                paddingX = targetWidth - rectWidth;
                targetHeight = rectHeight;
            } else {
                targetHeight = rectWidth * imageHeight / imageWidth;
                paddingY = targetHeight - rectHeight;
                targetWidth = rectWidth;
            }

            // Example: a frame at (108, 528) sized 864x864 with an image 2000 wide and 1000 high
            // gives targetWidth 1728 and paddingX 864. targetRect is then (-756, 528, 1836, 1392).
            // CENTER scales by 0.864 to 1728x864, spanning x from -324 to 1404 around the frame
            // centre, 540.
            RectF targetRect = new RectF(rectX - paddingX, rectY - paddingY, rectX + targetWidth, rectY + targetHeight);
            RectF imageRect = new RectF(0.0F, 0.0F, imageWidth, imageHeight);
            Matrix matrix = new Matrix();
            matrix.setRectToRect(imageRect, targetRect, Matrix.ScaleToFit.CENTER);
            this.setImageMatrix(matrix);
            this.currentMatrix = matrix;
            this.invalidate();
        }
    }

    /**
     * Returns 1 unless a side exceeds ratio times its request; otherwise returns the smaller
     * rounded side ratio. Example: a 4000x3000 image with a 1000x1000 request and ratio 2 exceeds
     * 2000, giving min(3, 4) = 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, int ratio) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (height > reqHeight * ratio || width > reqWidth * ratio) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight, int ratio) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without decoding pixels; the second
        // pass decodes with the computed inSampleSize.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight, ratio);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    public static Bitmap loadSampledBitmap(String pathName, int requestWidth, int requestHeight, int ratio) {
        return decodeSampledBitmap(pathName, requestWidth, requestHeight, ratio);
    }

    public void loadImage(String imagePath, int resizeRatio) {
        // Posted, so the decode runs later on the UI thread and reads viewWidth and viewHeight at
        // that time; a null decode result leaves the current image.
        this.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ImageTouchView.loadSampledBitmap(imagePath, (int) ImageTouchView.this.viewWidth, (int) ImageTouchView.this.viewHeight, resizeRatio);
                if (bitmap != null) {
                    ImageTouchView.this.setImageBitmap(bitmap);
                }

            }
        });
    }
}
