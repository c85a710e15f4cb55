/*
 * Runs on the UI thread to mark the select step done: it greens and disables the select button,
 * hides the enable button and leaves a longer message as the select button's text.
 */
package typekeyboard.sinhala.singlish.sinhalakeyboard;

import android.graphics.Color;
import android.view.View;

class ShowSelectedStepRunnable implements Runnable {
    final KeyboardSetupCheckTask task;

    ShowSelectedStepRunnable(KeyboardSetupCheckTask checkTask) {
        this.task = checkTask;
    }

    public void run() {
        this.task.selectButton.setText("2.Select Keyboard(Done)");
        this.task.selectButton.setBackgroundColor(Color.GREEN);
        this.task.selectButton.setEnabled(false);

        task.enableButton.setVisibility(View.GONE);
        // This replaces the label set above within the same run, so only this message stays on the
        // button.
        this.task.selectButton.setText("\u0dba\u0dad\u0dd4\u0dbb\u0dd4\u0db4\u0dd4\u0dc0\u0dbb\u0dd4\u0dc0 \u0dc3\u0d9a\u0dca\u200d\u0dbb\u0dd3\u0dba\u0dba\u0dd2. \n \"\u0dc3\u0dd2\" \u0dc3\u0dc4 \"En\" \u0dba\u0dad\u0dd4\u0dbb \u0db8\u0d9c\u0dd2\u0db1\u0dca \u0dc3\u0dd2\u0d82\u0dc4\u0dbd \u0d89\u0d82\u0d9c\u0dca\u200d\u0dbb\u0dd3\u0dc3\u0dd2 \u0d85\u0dad\u0dbb \u0db8\u0dcf\u0dbb\u0dd4 \u0dc0\u0dd2\u0dba \u0dc4\u0dd0\u0d9a.");

    }
}
