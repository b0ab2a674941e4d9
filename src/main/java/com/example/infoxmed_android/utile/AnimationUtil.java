package com.example.infoxmed_android.utile;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * Drop-down menus: the menu slides in from above its place while the backdrop fades in, and the
 * reverse on the way out.
 */
public class AnimationUtil {
    private static final long DURATION = 300;

    /**
     * show: true slides in, false slides out and then calls animInterface.animEnd() (may be null).
     */
    public static void createAnimation(boolean show, View backdrop, LinearLayout menu, final AnimInterface animInterface) {
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, show ? -1 : 0, Animation.RELATIVE_TO_SELF, show ? 0 : -1);
        Animation fade = new AlphaAnimation(show ? 0 : 1, show ? 1 : 0);
        slide.setDuration(DURATION);
        fade.setDuration(DURATION);
        slide.setFillAfter(!show);
        fade.setFillAfter(!show);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animInterface != null) {
                    animInterface.animEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        backdrop.startAnimation(fade);
        menu.startAnimation(slide);
    }

    public interface AnimInterface {
        void animEnd();
    }
}
