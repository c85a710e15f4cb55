/*
 * Tests the settings screen against a faked input method state. The shadow InputMethodManager
 * lists SinhalaKeyboardService as enabled, and the secure "default_input_method" value decides
 * whether it is also the selected one. The setup check runs on a timer thread, so waitFor polls
 * with sleeps and drains the main looper. Each test's controller is destroyed afterwards.
 */
package typekeyboard.sinhala.singlish.sinhalakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class KeyboardSettingsActivityTest {
    private static final String PACKAGE = "typekeyboard.sinhala.singlish.sinhalakeyboard";
    private ActivityController<KeyboardSettingsActivity> controller;

    private KeyboardSettingsActivity start(String defaultInputMethod) {
        Context context = RuntimeEnvironment.getApplication();
        // Lists the keyboard as enabled; whether it is also selected comes from the
        // default_input_method value each test passes.
        shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
                Collections.singletonList(new InputMethodInfo(PACKAGE, PACKAGE + ".SinhalaKeyboardService", "Sinhala", null)));
        Settings.Secure.putString(context.getContentResolver(), "default_input_method", defaultInputMethod);
        controller = Robolectric.buildActivity(KeyboardSettingsActivity.class).setup();
        return controller.get();
    }

    /** The setup check runs on the timer's thread and posts to the main looper. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 tries 50 ms apart, about five seconds, idling the main looper each time so
        // updates posted from the timer thread are applied; the final assert fails if the
        // condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @After
    public void destroy() {
        // Destroying runs onDestroy, which cancels the timer unless the setup check already
        // cleared it.
        controller.destroy();
    }

    @Test
    public void stepOneMarksTheKeyboardEnabledAndOpensTheInputSettings() throws Exception {
        // Enabled but with another keyboard selected, so step one is done and step two stays open.
        KeyboardSettingsActivity activity = start("com.example.other/.Ime");
        Button enableButton = activity.findViewById(R.id.enable);
        Button selectButton = activity.findViewById(R.id.select);
        waitFor(() -> "1.Enable Keyboard(Done)".contentEquals(enableButton.getText()));
        assertTrue(selectButton.isEnabled());
        assertNotNull(activity.refreshTimer);

        enableButton.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void stepTwoMarksTheKeyboardSelectedAndStopsPolling() throws Exception {
        KeyboardSettingsActivity activity = start(PACKAGE + "/.SinhalaKeyboardService");
        // Once the keyboard is selected the check clears refreshTimer; the next idle applies what
        // it posted to the screen.
        waitFor(() -> activity.refreshTimer == null);
        shadowOf(Looper.getMainLooper()).idle();
        Button selectButton = activity.findViewById(R.id.select);
        assertTrue(selectButton.getText().toString().startsWith("යතුරුපුවරුව සක්‍රීයයි."));
        assertFalse(selectButton.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.enable).getVisibility());
    }

    @Test
    public void optionsFadeInAndOutAndOpenThePicturePicker() {
        KeyboardSettingsActivity activity = start("com.example.other/.Ime");
        View options = activity.findViewById(R.id.options);
        int[] optionIds = {R.id.picture, R.id.remove, R.id.show_letters, R.id.hide_letters};
        // Showing the options makes all four visible at once; the idle lets the fade-in finish.
        options.performClick();
        for (int id : optionIds) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        options.performClick();
        // During the fade-out the options stay visible; only after it ends are they GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.picture).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int id : optionIds) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }

        options.performClick();
        // The picture option opens ImagePickerActivity.
        activity.findViewById(R.id.picture).performClick();
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
