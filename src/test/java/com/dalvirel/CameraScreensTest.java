/*
 * Drives the photo and video capture screens under Robolectric. Each screen gets its output path
 * in the "filePath" extra and has its button pressed. The tests then check the result code, the
 * written file and whether the camera is released after the activity is torn down. The screen
 * helper runs each activity through setup, so its views exist before the clicks.
 */
package com.dalvirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.View;

import com.dalvirel.live.R;
import com.dalvirel.question.mediacapture.cameras.CustomCamera;
import com.dalvirel.question.mediacapture.cameras.VideoRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The manifest's camera screens, which no job starts, open and find their views. */
@RunWith(RobolectricTestRunner.class)
public class CameraScreensTest {

    @Test
    public void cameraScreensOpen() {
        String file = AppHost.context().getFilesDir() + "/capture";
        Activity camera = AppHost.start(new Intent(AppHost.context(), CustomCamera.class).putExtra("filePath", file + ".jpg"));
        assertNotNull(camera.findViewById(R.id.btnTakePhoto));
        Activity recorder = AppHost.start(new Intent(AppHost.context(), VideoRecorder.class)
                .putExtra("filePath", file + ".mp4").putExtra("duration", 30));
        assertNotNull(recorder.findViewById(R.id.btnController));
    }

    @Test
    public void photoSavedOrNotAndTheCameraGivenBack() {
        File saved = new File(AppHost.context().getFilesDir(), "capture.jpg");
        ActivityController<CustomCamera> screen = screen(CustomCamera.class, saved.getPath());
        // The camera is read from the activity before any teardown, so the same object can be
        // checked for release after destroy.
        Camera camera = ReflectionHelpers.getField(screen.get(), "mCamera");
        screen.get().findViewById(R.id.btnTakePhoto).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        assertTrue(saved.exists());
        screen.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());

        // A folder that isn't there: the picture can't be written, and the screen returns no file.
        ActivityController<CustomCamera> unsaved = screen(CustomCamera.class, saved.getParent() + "/none/capture.jpg");
        unsaved.get().findViewById(R.id.btnTakePhoto).performClick();
        // A finishing screen with RESULT_CANCELED shows that the failed write ends the screen
        // rather than leaving it open or returning OK.
        assertTrue(unsaved.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unsaved.get()).getResultCode());
    }

    @Test
    public void videoWithoutADurationStopsAt30sAndGivesTheCameraBack() {
        // Unlike the opening test, this one puts no "duration" extra, so the recorder falls back
        // to its own limit.
        ActivityController<VideoRecorder> screen = screen(VideoRecorder.class, AppHost.context().getFilesDir() + "/capture.mp4");
        Camera camera = ReflectionHelpers.getField(screen.get(), "mCamera");
        View control = screen.get().findViewById(R.id.btnController);
        control.performClick();
        MediaRecorder recorder = ReflectionHelpers.getField(screen.get(), "mMediaRecorder");
        // The limit is in milliseconds: 30000 ms is the 30 seconds in the test name.
        assertEquals(30000, shadowOf(recorder).getMaxDuration());
        // Two more presses follow the one that started recording, and only after them does the
        // screen report RESULT_OK.
        control.performClick();
        control.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        screen.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    /** Opens a camera screen as an app that asks for its file would. */
    private static <T extends Activity> ActivityController<T> screen(Class<T> type, String file) {
        // setup() runs create, start and resume, so findViewById works on the returned
        // controller's activity.
        return Robolectric.buildActivity(type, new Intent(AppHost.context(), type).putExtra("filePath", file)).setup();
    }
}
