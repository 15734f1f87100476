/*
 * Each test calls one helper on a freshly set-up confirmation screen, then checks the result
 * through Robolectric shadows: the latest dialog, the latest toast, the drawable a background was
 * built from, and the next activity started for a result.
 */
package com.quarevel.consul.ConsulCustomerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** BaseActivity's helpers, on the confirmation screen, one of the screens built on it. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * JUnit creates a new test instance for each test, so this initializer builds a new screen
     * every time. setup() carries it through create, start and resume.
     */
    private final Submitted_Activity screen = Robolectric.buildActivity(Submitted_Activity.class).setup().get();

    @Test
    public void theProgressDialogShowsAndHides() {
        screen.showProgressDialog();
        // The dialog is captured once, so the later check sees the same object dismissed rather
        // than a new one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        screen.hideProgressDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aMandatoryFieldIsFlaggedWhenEmptyAndPassesWhenFilled() {
        EditText field = new EditText(screen);
        // Whitespace alone counts as empty: two spaces make getEditTextValue return true, meaning
        // missing, and raise the toast. Real text returns false and sets the rounded background.
        field.setText("  ");
        assertTrue(screen.getEditTextValue(field));
        assertEquals("Mandatory field missing", ShadowToast.getTextOfLatestToast());
        field.setText("Asha");
        assertFalse(screen.getEditTextValue(field));
        assertEquals(R.drawable.edit_text_full_rounded, shadowOf(field.getBackground()).getCreatedFromResId());
    }

    @Test
    public void theOlderCameraLaunchesKeepTheirListPosition() {
        // Both launchers record their argument in pos. Position 2 is stored, and the camera starts
        // with CAMERA_PIC_REQUEST_PM as the request code.
        screen.openCamera(2);
        assertEquals(2, screen.pos);
        assertEquals(BaseActivity.CAMERA_PIC_REQUEST_PM, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        screen.openCameraBarcode(3);
        assertEquals(3, screen.pos);
    }

    @Test
    public void takePictureStartsTheCameraWithAFileProviderUri() {
        // Gives Robolectric a public external directory, so takePicture has a place to create its
        // photo file.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Registers a camera activity so that the capture intent has something to resolve to.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(capture, camera);
        screen.takePicture();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BaseActivity.CAMERA_PIC_REQUEST, started.requestCode);
        Uri photo = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output must be a content URI under the app's provider authority, not a raw file
        // path.
        assertEquals("content", photo.getScheme());
        assertEquals("com.quarevel.consul.ConsulCustomerApp.provider", photo.getAuthority());
    }
}
