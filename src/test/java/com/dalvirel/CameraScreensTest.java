package com.dalvirel;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.dalvirel.live.R;
import com.dalvirel.question.mediacapture.cameras.CustomCamera;
import com.dalvirel.question.mediacapture.cameras.VideoRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
