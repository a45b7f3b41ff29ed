/*
 * Ties the local preview surface's lifecycle to the camera and encoder held by
 * VideoCallFrameActivity. When the surface is created, it opens and configures a camera unless one
 * is already open, builds a new encoder, then gives the encoder and surface to the camera
 * controller and starts the preview. Any failure along that path finishes the activity. When the
 * surface is destroyed, it releases the camera and stops and releases the encoder, using the
 * activity's instance and static fields as shared state.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.fonogulf.oxi_plus_new.R;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final VideoCallFrameActivity activity;

    VideoSurfaceCallback(VideoCallFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.i("encodingCallback", "surfaceCreated");
        // Camera setup is skipped only when a controller exists and a camera is already open, so a
        // recreated surface reuses that camera.
        if (this.activity.cameraController == null || !CameraController.isCameraOpen()) {
            this.activity.cameraController = new CameraController(this.activity.getApplicationContext());
            // Prefer camera 1 when present; otherwise use camera 0 and hide the switch button
            if (CameraController.hasCamera(1)) {
                VideoCallFrameActivity.cameraId = 1;
            } else {
                VideoCallFrameActivity.cameraId = 0;
                this.activity.findViewById(R.id.cameraSwitchButton).setVisibility(View.GONE);
            }
            if (!this.activity.cameraController.open(VideoCallFrameActivity.cameraId, VideoCallFrameActivity.cameraRotation)) {
                Log.e("Camera", "Failed to open camera");
                this.activity.finish();
                return;
            } else if (!this.activity.cameraController.configure(this.activity.frameWidth, this.activity.frameHeight)) {
                Log.e("Camera", "Failed to access camera");
                this.activity.finish();
                return;
            }
        }
        // A fresh encoder is built on every surfaceCreated, even when the camera is reused.
        this.activity.encoder = this.activity.createEncoder();
        if (this.activity.encoder == null) {
            Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
            Toast.makeText(this.activity.getApplicationContext(), "Video not available! Encoder is null.", Toast.LENGTH_LONG).show();
            this.activity.finish();
            return;
        }
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");
        try {
            // The encoder and display surface are attached before the preview starts; an exception
            // from any of these three calls ends the activity.
            this.activity.cameraController.setEncoder(this.activity.encoder);
            this.activity.cameraController.setPreviewDisplay(surfaceHolder);
            this.activity.cameraController.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.finish();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
        // Keeps the local preview drawn above other surfaces each time the surface changes.
        VideoCallFrameActivity.localPreviewView.setZOrderOnTop(true);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");
        try {
            // Each resource is null-checked on its own, so a partial setup still releases whatever
            // was created; any exception here goes to handleError with an empty message.
            if (this.activity.cameraController != null) {
                this.activity.cameraController.release();
            }
            if (this.activity.encoder != null) {
                this.activity.encoder.stop();
                this.activity.encoder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            VideoCallFrameActivity.handleError(this.activity, "");
        }
    }
}
