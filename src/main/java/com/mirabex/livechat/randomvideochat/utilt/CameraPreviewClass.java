/*
 * Shows a Camera's live preview on a SurfaceView. The holder's surface callbacks start, restart or
 * stop the preview, and refreshCamera swaps in a camera opened elsewhere. Whoever supplies the
 * camera owns it: this view only stops the preview and never releases the camera.
 */
package com.mirabex.livechat.randomvideochat.utilt;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreviewClass extends SurfaceView implements SurfaceHolder.Callback {
    public SurfaceHolder mHolder;
    public Camera mCamera;

    public CameraPreviewClass(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        mHolder = getHolder();
        // Registering this view as the holder's callback makes the surface lifecycle drive the
        // preview, so nothing shows until the surface exists.
        mHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A size or format change can arrive with no surface or no camera yet, and there is then
        // nothing to restart.
        if (mHolder.getSurface() == null || mCamera == null) {
            return;
        }
        // The preview is stopped before it is rebound to the changed surface, so the restart never
        // runs on top of a live preview.
        mCamera.stopPreview();
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Connection releases the camera when it is destroyed
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    public void refreshCamera(Camera camera) {
        // Connection has already released the old camera
        mCamera = camera;
        startPreview();
    }

    /**
     * A null camera leaves the view blank without error, and a failed display binding is only
     * logged, so callers never see an exception from here.
     */
    private void startPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.d("TAG", "Error starting camera preview: " + e.getMessage());
        }
    }
}
