package com.dalvirel.accounts;

import static com.dalvirel.accounts.LoginTest.newUser;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalvirel.AppHost;
import com.dalvirel.live.R;
import com.dalvirel.navigation.DrawOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountPhotoTest {

    private static void write(File file, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void photoFromGalleryOrCameraIsUploaded() throws IOException {
        String email = newUser(true);
        Activity login = AppHost.startToLogin();
        AppHost.logIn(login, email, "password9");
        Activity list = AppHost.waitForNext(login);
        AppHost.drawer(list, DrawOptions.UPDATE_PHOTO);
        Activity photo = AppHost.waitForNext(list);
        ShadowActivity shadow = shadowOf(photo);

        File picked = new File(AppHost.context().getCacheDir(), "picked.jpg");
        write(picked, 300);
        Uri uri = Uri.parse("content://test.gallery/images/7");
        shadowOf(photo.getContentResolver()).setCursor(uri, new BaseCursor() {
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            public boolean moveToFirst() {
                return true;
            }

            public String getString(int column) {
                return picked.getAbsolutePath();
            }

            public void close() {
            }
        });
        photo.findViewById(R.id.bGallery).performClick();
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("Media attached", ShadowToast.getTextOfLatestToast());

        AppHost.mediaProvider();
        photo.findViewById(R.id.bCapture).performClick();
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 500);
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        ((AlertDialog) AppHost.waitForDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        photo.findViewById(R.id.buttonAccountPhotoFinish).performClick();
        AppHost.waitFor(photo::isFinishing);
        Map<?, ?> onServer = (Map<?, ?>) AppHost.server().store.userJson(email).get("photo");
        assertEquals(500L, ((Number) onServer.get("file_size")).longValue());
    }
}
