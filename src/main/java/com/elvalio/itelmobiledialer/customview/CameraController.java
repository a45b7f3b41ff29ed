/*
 * Drives one camera, kept in a static field shared by all instances, and copies each preview frame
 * into an encoder's input. Call open first, because configure, setEncoder, setPreviewDisplay and
 * startPreview all use that field; release clears it again.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

import java.io.IOException;

/** Runs the camera and feeds its frames to the encoder. */
public class CameraController implements Camera.PreviewCallback {
    private static Camera camera;
    private MediaCodec encoder;

    public CameraController(Context context) {
    }

    public static boolean isCameraOpen() {
        return camera != null;
    }

    public static boolean hasCamera(int id) {
        // Valid ids run from zero up to one below the device's camera count, so with two cameras
        // only 0 and 1 pass.
        return id < Camera.getNumberOfCameras();
    }

    public boolean open(int cameraId, int rotation) {
        try {
            camera = Camera.open(cameraId);
            camera.setDisplayOrientation(rotation);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean configure(int width, int height) {
        try {
            // A size the camera rejects makes setParameters throw, which is reported here as
            // false.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void setEncoder(MediaCodec encoder) {
        this.encoder = encoder;
        // The encoder is stored before callbacks are registered, because onPreviewFrame uses it.
        camera.setPreviewCallback(this);
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera source) {
        // A timeout of zero never blocks; with no free input buffer the index is negative and the
        // frame is dropped.
        int index = encoder.dequeueInputBuffer(0);
        if (index >= 0) {
            encoder.getInputBuffer(index).put(data);
            // Timestamps are in microseconds: a nanoTime of 5,000,000 gives 5000.
            encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
        }
    }
}
