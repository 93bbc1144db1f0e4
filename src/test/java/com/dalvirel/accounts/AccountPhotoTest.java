/*
 * Tests the account photo screen, reached from the project list drawer. A picture is chosen
 * through the gallery chooser, may be replaced by a camera shot, and is sent to the stub server,
 * whose stored file_size shows which picture arrived. photoScreenWithGalleryPicture does the
 * shared setup, and each test finishes the screen itself. The second test turns the screen while
 * the server's store lock holds the upload back.
 */
package com.dalvirel.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dalvirel.AppHost;
import com.dalvirel.live.R;
import com.dalvirel.navigation.DrawOptions;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountPhotoTest {

    /** From the new user's project list, through the drawer, to the photo screen with a 300-byte gallery picture chosen. */
    private static Activity photoScreenWithGalleryPicture(String email) throws IOException {
        Activity list = AppHost.startToProjectList(email, "password9");
        AppHost.drawer(list, DrawOptions.UPDATE_PHOTO);
        Activity photo = AppHost.waitForNext(list);
        ShadowActivity shadow = shadowOf(photo);

        // The picked file is given to AppHost.MediaProvider before the click, so the gallery
        // result uri below resolves to these 300 bytes.
        AppHost.mediaProvider();
        File picked = new File(AppHost.context().getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), new byte[300]);
        AppHost.MediaProvider.sPicked = picked.getAbsolutePath();
        photo.findViewById(R.id.bGallery).performClick();
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        // The result goes straight to the activity, as the chooser would send it, carrying a media
        // uri rather than a file path.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("Media attached", ShadowToast.getTextOfLatestToast());
        return photo;
    }

    @Test
    public void photoFromGalleryOrCameraIsUploaded() throws IOException {
        String email = AppHost.newUser(true);
        Activity photo = photoScreenWithGalleryPicture(email);
        ShadowActivity shadow = shadowOf(photo);

        photo.findViewById(R.id.bCapture).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadow.peekNextStartedActivityForResult().intent.getAction());
        // A 500-byte shot taken after the gallery pick replaces it, as the 500 stored on the
        // server confirms.
        AppHost.takePhoto(photo, new byte[500]);

        photo.findViewById(R.id.buttonAccountPhotoFinish).performClick();
        AppHost.waitFor(photo::isFinishing);
        Map<?, ?> onServer = (Map<?, ?>) AppHost.server().store.userJson(email).get("photo");
        assertEquals(500L, ((Number) onServer.get("file_size")).longValue());
    }

    @Test
    public void turningTheScreenDuringTheUploadTakesTheOldScreensDialogAway() throws IOException {
        String email = AppHost.newUser(true);
        Activity photo = photoScreenWithGalleryPicture(email);
        Fragment fragment = ((FragmentActivity) photo).getSupportFragmentManager().findFragmentById(R.id.accountPhotoFragment);

        Activity turned;
        // The server keeps its answer while the test holds its store: the screen turns during the upload.
        synchronized (AppHost.server().store) {
            photo.findViewById(R.id.buttonAccountPhotoFinish).performClick();
            Dialog uploading = AppHost.dialog();
            // Frames are let through only while the activity is recreated and destroyed, then held
            // again afterward.
            ShadowChoreographer.setPaused(false);
            photo.recreate();
            AppHost.waitFor(photo::isDestroyed);
            ShadowChoreographer.setPaused(true);
            // The dialog shown by the old activity must be gone once that activity is destroyed,
            // not left attached to it.
            assertFalse(uploading.isShowing());
            // The same fragment object now reports the recreated activity, which is the screen
            // that finishes the upload.
            turned = fragment.getActivity();
        }
        AppHost.waitFor(turned::isFinishing);
        Map<?, ?> onServer = (Map<?, ?>) AppHost.server().store.userJson(email).get("photo");
        // 300 bytes is the gallery picture, since this test takes no camera shot.
        assertEquals(300L, ((Number) onServer.get("file_size")).longValue());
    }
}
