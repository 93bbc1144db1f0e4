/*
 * The view registers for its own surface's events. Whenever the surface is created or changes, it
 * points the camera at the surface and starts the preview again. Camera failures are logged rather
 * than thrown, so they never reach the caller.
 */
package com.dalvirel.question.mediacapture.cameras;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalvirel.api.tools.CLog;

import java.io.IOException;

/**
 * Shows the live picture of a camera. The owner opens and releases the camera.
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
    private final Camera mCamera;


    public CameraPreview(Context context, Camera camera)
    {
        super(context);
        mCamera = camera;
        // Without this registration none of the surface callbacks below would run, and no preview
        // would ever start.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // A holder without a surface has nothing to draw to, so the restart is skipped.
        if (holder.getSurface() == null)
        {
            return;
        }
        try
        {
            // Stopping first lets the preview restart on the changed surface. An exception here
            // only means no preview was running.
            mCamera.stopPreview();
        }
        catch (Exception e)
        {
            // the preview was not running
        }
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    }

    private void startPreview(SurfaceHolder holder)
    {
        try
        {
            // setPreviewDisplay may throw IOException and startPreview a RuntimeException; both
            // are caught and logged alike.
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        }
        catch (IOException | RuntimeException e)
        {
            CLog.e("Camera preview failed", e.toString());
        }
    }
}
