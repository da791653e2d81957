/*
 * Activity with empty animation-listener callbacks that exposes two public static request-code
 * values for other code to read.
 */
package app.image;

import android.app.Activity;
import android.view.animation.Animation;

public class AnimationActivity extends Activity implements Animation.AnimationListener {

    public static int requestCodeA = 52441;
    public static int requestCodeB = 52443;

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
