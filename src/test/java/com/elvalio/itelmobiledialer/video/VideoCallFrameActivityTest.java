/*
 * Checks under Robolectric that the preview surface's callbacks start the camera preview on that
 * surface, route its frames to the encoder, put the view on top and release the camera.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.MediaCodec;

import com.elvalio.itelmobiledialer.customview.CameraController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFrameActivityTest {
    @Test
    public void surfaceCallbacksDriveCameraAndEncoder() {
        var activity = Robolectric.setupActivity(VideoCallFrameActivity.class);
        var holder = shadowOf(VideoCallFrameActivity.localPreviewView).getFakeSurfaceHolder();
        var callback = holder.getCallbacks().iterator().next();
        callback.surfaceCreated(holder);
        // The camera is private and static in CameraController, so it is read by reflection.
        var camera = shadowOf((Camera) ReflectionHelpers.getStaticField(CameraController.class, "camera"));
        assertTrue(camera.isPreviewing());
        assertSame(holder, camera.getPreviewDisplay());
        // A 3-byte frame goes through onPreviewFrame into the encoder's input.
        camera.invokePreviewCallback(new byte[3]);
        var info = new MediaCodec.BufferInfo();
        activity.encoder.dequeueOutputBuffer(info, 0);
        // The size is checked only after a second dequeue, which by then must report the 3 bytes
        // queued.
        activity.encoder.dequeueOutputBuffer(info, 0);
        assertEquals(3, info.size);
        callback.surfaceChanged(holder, 0, 1, 1);
        assertTrue(VideoCallFrameActivity.localPreviewView.isZOrderedOnTop());
        callback.surfaceDestroyed(holder);
        assertTrue(camera.isReleased());
    }
}
