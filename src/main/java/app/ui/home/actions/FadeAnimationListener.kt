package app.ui.home.actions

import android.view.animation.AlphaAnimation
import android.view.animation.Animation

/**
 * Starts [fadeAnimation] on the fragment's fading view when the observed
 * animation ends; the other two callbacks are empty.
 */
class FadeAnimationListener(
    private val fragment: DiscoverFragment,
    private val fadeAnimation: AlphaAnimation,
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) = Unit

    override fun onAnimationRepeat(animation: Animation?) = Unit

    /**
     * Chains the fade after the observed animation. binding is asserted non-null, so this must not
     * fire after the view is destroyed.
     */
    override fun onAnimationEnd(animation: Animation?) {
        fragment.binding!!.fadeView.startAnimation(fadeAnimation)
    }
}
