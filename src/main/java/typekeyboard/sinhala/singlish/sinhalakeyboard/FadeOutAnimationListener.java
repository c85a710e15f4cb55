/*
 * Finishes a fade-out started by FadeToggleClickListener. When the animation ends, it sets all
 * seven views held by that listener to GONE, so the buttons disappear only after they have visibly
 * faded. Start and repeat events are ignored.
 */
package typekeyboard.sinhala.singlish.sinhalakeyboard;

import android.view.View;
import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener {
    final FadeToggleClickListener toggleListener;

    FadeOutAnimationListener(FadeToggleClickListener listener) {
        toggleListener = listener;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        toggleListener.firstView.setVisibility(View.GONE);
        toggleListener.secondView.setVisibility(View.GONE);
        toggleListener.thirdView.setVisibility(View.GONE);
        toggleListener.firstButton.setVisibility(View.GONE);
        toggleListener.secondButton.setVisibility(View.GONE);
        toggleListener.thirdButton.setVisibility(View.GONE);
        toggleListener.fourthButton.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
