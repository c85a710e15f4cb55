package typekeyboard.sinhala.singlish.sinhalakeyboard;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

/**
 * Toggles four buttons with a 500 ms alpha fade. buttonsVisible records the target state, not the
 * animation's progress.
 */
class FadeToggleClickListener implements View.OnClickListener {

    boolean buttonsVisible;
    final Button fourthButton;
    final Button thirdButton;
    final View thirdView;
    final Button secondButton;
    final View secondView;
    final Button firstButton;
    final View firstView;

    FadeToggleClickListener(KeyboardSettingsActivity activity, Button context, Button button, Button button2, Button button3, View view, View view2, View view3) {
        this.firstButton = context;
        this.secondButton = button;
        this.thirdButton = button2;
        this.fourthButton = button3;
        this.firstView = view;
        this.secondView = view2;
        this.thirdView = view3;
        this.buttonsVisible = false;
    }

    public void onClick(View view) {
        Animation fadeIn;
        if (!this.buttonsVisible) {
            // The flag flips before the fade starts, so a click during the fade-in already starts
            // a fade-out.
            this.buttonsVisible = true;

            fadeIn = new AlphaAnimation(0.0f, 1.0f);

            fadeIn.setDuration(500);
            this.firstButton.startAnimation(fadeIn);
            this.secondButton.startAnimation(fadeIn);
            this.thirdButton.startAnimation(fadeIn);
            this.fourthButton.startAnimation(fadeIn);
            // Visibility is set right after starting the animation, so the buttons are drawn while
            // alpha rises from 0.
            this.firstButton.setVisibility(View.VISIBLE);
            this.secondButton.setVisibility(View.VISIBLE);
            this.thirdButton.setVisibility(View.VISIBLE);
            this.fourthButton.setVisibility(View.VISIBLE);
            return;
        }
        fadeIn = new AlphaAnimation(1.0f, 0.0f);
        fadeIn.setDuration(500);
        fadeIn.setAnimationListener(new FadeOutAnimationListener(this));
        this.firstButton.startAnimation(fadeIn);
        this.secondButton.startAnimation(fadeIn);
        this.thirdButton.startAnimation(fadeIn);
        this.fourthButton.startAnimation(fadeIn);
        // The buttons stay visible until FadeOutAnimationListener hides them when the fade ends.
        this.buttonsVisible = false;
    }
}
