/*
 * Shows the call screen, registers a callback on its preview surface, and builds the encoder that
 * receives camera frames. The camera id, rotation and preview view are static, so every instance
 * sees the values last stored.
 */
package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.fonogulf.oxi_plus_new.R;

/** The video call screen. */
public class VideoCallFrameActivity extends Activity {
    static int cameraId;
    static int cameraRotation;
    static SurfaceView localPreviewView;
    CameraController cameraController;
    MediaCodec encoder;
    /**
     * The default encode size is 320 by 240; createEncoder reads these fields, so change them
     * before calling it.
     */
    int frameWidth = 320;
    int frameHeight = 240;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.video_call_frame);
        localPreviewView = findViewById(R.id.localPreviewView);
        localPreviewView.getHolder().addCallback(new VideoSurfaceCallback(this));
    }

    MediaCodec createEncoder() {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", frameWidth, frameHeight);
        format.setInteger("color-format", 21);
        // The target is 256000 bits per second at 15 frames per second, with a key frame requested
        // every second.
        format.setInteger("bitrate", 256000);
        format.setInteger("frame-rate", 15);
        format.setInteger("i-frame-interval", 1);
        try {
            MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
            codec.configure(format, null, null, 1);
            codec.start();
            return codec;
        } catch (Exception e) {
            // Any failure to create, configure or start the codec yields null, so callers must
            // check the result.
            return null;
        }
    }

    static void handleError(VideoCallFrameActivity activity, String message) {
        Log.e("VideoCallFrameActivity", message);
        activity.finish();
    }
}
