/*
 * Runs on the UI thread to mark the enable step done: it relabels, disables and greens the enable
 * button, and enables the select button.
 */
package typekeyboard.sinhala.singlish.sinhalakeyboard;

import android.graphics.Color;
import android.os.Build;

class ShowEnabledStepRunnable implements Runnable {
    final KeyboardSetupCheckTask task;

    ShowEnabledStepRunnable(KeyboardSetupCheckTask checkTask) {
        this.task = checkTask;
    }

    public void run() {
        this.task.enableButton.setText("1.Enable Keyboard(Done)");
        this.task.enableButton.setEnabled(false);
        this.task.selectButton.setEnabled(true);
        this.task.enableButton.setBackgroundColor(Color.GREEN);

        // setBackground exists only from API 16, so older devices keep the select button's
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.task.selectButton.setBackground(this.task.doneDrawable);
        }

    }
}
