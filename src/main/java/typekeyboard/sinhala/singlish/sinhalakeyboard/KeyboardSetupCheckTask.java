/*
 * Polls from a Timer thread whether this app's input method is enabled, and then whether it is the
 * current default. It posts ShowEnabledStepRunnable and ShowSelectedStepRunnable to the UI thread
 * to update the buttons kept here. While the method is enabled but not the default, each run posts
 * the enabled-step update again. Once both checks pass, the task cancels the activity's
 * refreshTimer.
 */
package typekeyboard.sinhala.singlish.sinhalakeyboard;

import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import java.util.List;
import java.util.TimerTask;

class KeyboardSetupCheckTask extends TimerTask {
    final Drawable doneDrawable;
    final Button enableButton;
    final InputMethodManager inputMethodManager;
    final KeyboardSettingsActivity settingsActivity;
    final Button selectButton;

    KeyboardSetupCheckTask(KeyboardSettingsActivity activity, InputMethodManager manager, Button enableButton, Button selectButton, Drawable doneDrawable) {
        this.settingsActivity = activity;
        this.inputMethodManager = manager;
        this.enableButton = enableButton;
        this.selectButton = selectButton;
        this.doneDrawable = doneDrawable;
    }

    public void run() {
        String packageName = this.settingsActivity.getPackageName();
        boolean isEnabled = false;
        List<InputMethodInfo> inputMethodList = this.inputMethodManager.getEnabledInputMethodList();
        // A null list counts as no enabled methods, so nothing is posted and polling continues.
        if (inputMethodList != null) {
            for (InputMethodInfo inputMethod : inputMethodList) {
                if (inputMethod.getPackageName().equals(packageName)) {
                    isEnabled = true;
                    break;
                }
            }
        }
        if (isEnabled) {
            this.settingsActivity.runOnUiThread(new ShowEnabledStepRunnable(this));
            // default_input_method holds a component name of the form package/class, so a value
            // containing the package name means this app's method is current.
            String currentInputMethod = Settings.Secure.getString(this.settingsActivity.getContentResolver(), "default_input_method");

            if (currentInputMethod.toLowerCase().contains(this.settingsActivity.getPackageName())) {
                this.settingsActivity.runOnUiThread(new ShowSelectedStepRunnable(this));
                // Setup is complete, so stop polling.
                if (this.settingsActivity.refreshTimer != null) {
                    // Cancelling from inside a running task is allowed; purge clears the queue,
                    // and nulling the field makes later checks skip it.
                    try {
                        this.settingsActivity.refreshTimer.cancel();
                        this.settingsActivity.refreshTimer.purge();
                        this.settingsActivity.refreshTimer = null;
                    } catch (Throwable th) {
                    }
                }
            }
        }

    }
}
