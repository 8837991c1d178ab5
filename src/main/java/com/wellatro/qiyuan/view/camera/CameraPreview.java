package com.wellatro.qiyuan.view.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * Shows the camera's preview in portrait. Preview and picture take the supported sizes closest
 * to 16:9; pictures are rotated 90 degrees, which leaves front-camera shots upside down (the
 * camera screen turns those back). The camera is released when the surface goes.
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size preview = closestTo16x9(parameters.getSupportedPreviewSizes());
            if (preview != null) {
                parameters.setPreviewSize(preview.width, preview.height);
            }
            Camera.Size picture = closestTo16x9(parameters.getSupportedPictureSizes());
            if (picture != null) {
                parameters.setPictureSize(picture.width, picture.height);
            }
            parameters.setRotation(90);
            camera.setParameters(parameters);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // The camera was released before the surface came up.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            camera.stopPreview();
            camera.release();
        } catch (RuntimeException e) {
            // Already released by the camera screen when it switched cameras.
        }
    }

    /** Largest size whose landscape ratio is nearest 16:9. */
    private static Camera.Size closestTo16x9(List<Camera.Size> sizes) {
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            double diff = Math.abs((double) size.width / size.height - 16.0 / 9);
            if (best == null || diff < bestDiff - 0.01
                    || (Math.abs(diff - bestDiff) <= 0.01 && size.width > best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
