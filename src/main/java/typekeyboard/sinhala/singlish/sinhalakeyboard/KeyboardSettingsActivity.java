/*
 * Builds the launcher screen and keeps it in step with the keyboard's setup. Six buttons share
 * onClick, which dispatches on view id. The options view gets its own FadeToggleClickListener
 * holding the four option buttons and three dividers. A Timer runs KeyboardSetupCheckTask against
 * the enable and select buttons. The option buttons write the "im" preferences that
 * SinhalaKeyboardService reads whenever it shows a layout, so a change reaches the keyboard at its
 * next layout switch.
 */
package typekeyboard.sinhala.singlish.sinhalakeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import java.util.Timer;

/**
 * The launcher screen: the two setup steps, polled every second by KeyboardSetupCheckTask, and the
 * option buttons that the options button fades in and out.
 */
public class KeyboardSettingsActivity extends Activity implements View.OnClickListener {
    /**
     * Package-private so the tests can cancel it; once the keyboard is the default input method
     * the tests expect it to become null, which onDestroy allows for.
     */
    Timer refreshTimer;
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Button enableButton = findViewById(R.id.enable);
        Button selectButton = findViewById(R.id.select);
        Button pictureButton = findViewById(R.id.picture);
        Button removeButton = findViewById(R.id.remove);
        Button showLettersButton = findViewById(R.id.show_letters);
        Button hideLettersButton = findViewById(R.id.hide_letters);
        for (Button button : new Button[]{enableButton, selectButton, pictureButton, removeButton, showLettersButton, hideLettersButton}) {
            button.setOnClickListener(this);
        }
        findViewById(R.id.options).setOnClickListener(new FadeToggleClickListener(this, pictureButton, removeButton,
                showLettersButton, hideLettersButton, findViewById(R.id.divider1), findViewById(R.id.divider2), findViewById(R.id.divider3)));

        refreshTimer = new Timer();
        // A delay of 0 and a period of 1000 ms run the first check at once, on the timer's own
        // thread rather than the main thread.
        refreshTimer.schedule(new KeyboardSetupCheckTask(this, inputMethodManager, enableButton, selectButton,
                getResources().getDrawable(R.drawable.ddf)), 0, 1000);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.enable) {
            startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
        } else if (id == R.id.select) {
            inputMethodManager.showInputMethodPicker();
        } else if (id == R.id.picture) {
            startActivity(new Intent(this, ImagePickerActivity.class));
        } else if (id == R.id.remove) {
            // The keyboard falls back to its plain background without these.
            getSharedPreferences("im", MODE_PRIVATE).edit().remove("bg").remove("ur").apply();
        } else {
            // Only show_letters and hide_letters reach this branch, so "sl" becomes true or false;
            // the keyboard treats a missing "sl" as true.
            getSharedPreferences("im", MODE_PRIVATE).edit().putBoolean("sl", id == R.id.show_letters).apply();
        }
    }

    @Override
    protected void onDestroy() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        super.onDestroy();
    }
}
