/*
 * Drives ImagePickerActivity along the user's path. It goes from the settings screen's options to
 * the picture button, through the picker's select button and a gallery result, to the copy button.
 * It checks the "im" preferences the picker writes ("bg" set to "PIC", "ur" set to the image path,
 * "kp" set to "kf"), which SinhalaKeyboardService reads, and the views it puts into rootLayout.
 * The copy test writes a large JPEG outside the app's folder and checks the copy's size and new
 * path.
 */
package typekeyboard.sinhala.singlish.sinhalakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {
    /** Starts the picker from the settings screen's "Keyboard Picture" option. */
    private ImagePickerActivity startFromSettings() {
        KeyboardSettingsActivity settings = Robolectric.buildActivity(KeyboardSettingsActivity.class).setup().get();
        // Stops the setup check so its timer thread doesn't keep running while the picker is
        // tested.
        settings.refreshTimer.cancel();
        settings.findViewById(R.id.options).performClick();
        settings.findViewById(R.id.picture).performClick();
        // Starts the picker with exactly the intent the settings screen sent.
        return Robolectric.buildActivity(ImagePickerActivity.class, shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Picks the file as the gallery would hand it back. */
    private ImagePickerActivity pick(File picture) {
        ImagePickerActivity activity = startFromSettings();
        // With the storage permission granted, the select click goes straight to the gallery
        // request; without it, as in the first test, only a request with code 124 is started.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.rootLayout.getChildAt(0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.intent.getData());
        assertEquals(106, request.requestCode);
        // Hands back a file Uri the way a gallery result carries the chosen image.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return activity;
    }

    @Test
    public void picksAPictureForTheKeyboard() {
        ImagePickerActivity activity = startFromSettings();
        Button selectButton = (Button) activity.rootLayout.getChildAt(0);
        assertEquals("Select a Picture", selectButton.getText().toString());
        selectButton.performClick();
        assertEquals(124, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // A cancelled result with no data leaves rootLayout with two children.
        activity.onActivityResult(106, Activity.RESULT_CANCELED, null);
        assertEquals(2, activity.rootLayout.getChildCount());

        // A picture from the source tree, found relative to the directory the tests run in.
        String path = new File("src/main/res/drawable/helaakuru.png").getAbsolutePath();
        activity = pick(new File(path));
        SharedPreferences prefs = activity.getSharedPreferences("im", 0);
        assertEquals("PIC", prefs.getString("bg", null));
        assertEquals(path, prefs.getString("ur", null));
        assertEquals("kf", prefs.getString("kp", null));
        // The message is the Sinhala text followed by the chosen path.
        assertTrue(((TextView) activity.rootLayout.getChildAt(0)).getText().toString().startsWith("යෙදීම සාර්ථකයි! " + path));
        assertEquals("Copy To App", ((Button) activity.rootLayout.getChildAt(1)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Native graphics so the JPEG is really encoded, scaled and decoded with real sizes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void copiesThePictureIntoTheAppScaledTo1920() throws Exception {
        File appData = new File(Environment.getDataDirectory(), "data/typekeyboard.sinhala.singlish.sinhalakeyboard");
        appData.mkdirs();
        // Two levels above the app's folder, so the copy has to land in a new place.
        File picture = new File(appData.getParentFile().getParentFile(), "camera.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Scaling 4000 by 3000 to a width of 1920 gives 3000 × 1920 / 4000 = 1440 high.
            Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImagePickerActivity activity = pick(picture);
        activity.rootLayout.getChildAt(1).performClick();

        File copy = new File(appData, "skp.jpg");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // inJustDecodeBounds fills in only the size, without decoding pixels.
        BitmapFactory.decodeFile(copy.getPath(), bounds);
        assertEquals(1920, bounds.outWidth);
        assertEquals(1440, bounds.outHeight);
        assertEquals(copy.getPath(), activity.getSharedPreferences("im", 0).getString("ur", null));
        // After the copy the message no longer ends with a path.
        assertEquals("යෙදීම සාර්ථකයි! ", ((TextView) activity.rootLayout.getChildAt(0)).getText().toString());
    }
}
