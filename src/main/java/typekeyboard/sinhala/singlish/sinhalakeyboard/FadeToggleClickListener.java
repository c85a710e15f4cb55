/*
 * Toggles four buttons between shown and hidden, with a 500 ms alpha fade on each click. The
 * buttonsVisible flag decides the direction and is flipped on every click, so clicks alternate
 * between fade-in and fade-out even while an animation is still running. A fade-out hands off to
 * FadeOutAnimationListener, which hides the buttons and three extra views once the fade completes.
 */
package typekeyboard.sinhala.singlish.sinhalakeyboard;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

class FadeToggleClickListener implements View.OnClickListener {

    /**
     * False at construction, so the first click fades the buttons in.
     */
    boolean buttonsVisible;
    final Button fourthButton;
    final Button thirdButton;
    final View thirdView;
    final Button secondButton;
    final View secondView;
    final Button firstButton;
    final View firstView;

    FadeToggleClickListener(KeyboardSettingsActivity activity, Button firstButton, Button secondButton, Button thirdButton, Button fourthButton, View firstView, View secondView, View thirdView) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.buttonsVisible = false;
    }

    public void onClick(View view) {
        Animation fade;
        if (!this.buttonsVisible) {
            this.buttonsVisible = true;

            fade = new AlphaAnimation(0.0f, 1.0f);

            fade.setDuration(500);
            this.firstButton.startAnimation(fade);
            this.secondButton.startAnimation(fade);
            this.thirdButton.startAnimation(fade);
            this.fourthButton.startAnimation(fade);
            // Visibility is set right after the animation starts, so the buttons appear at once
            // and are drawn rising from alpha 0.
            this.firstButton.setVisibility(View.VISIBLE);
            this.secondButton.setVisibility(View.VISIBLE);
            this.thirdButton.setVisibility(View.VISIBLE);
            this.fourthButton.setVisibility(View.VISIBLE);
            return;
        }
        fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setDuration(500);
        fade.setAnimationListener(new FadeOutAnimationListener(this));
        this.firstButton.startAnimation(fade);
        this.secondButton.startAnimation(fade);
        this.thirdButton.startAnimation(fade);
        this.fourthButton.startAnimation(fade);
        this.buttonsVisible = false;
    }
}
