/*
 * Maps animation progress 0..1 onto a bounce-out curve made of four parabolic segments; the easing
 * type argument is ignored.
 */
package com.tordalia.oxygen.xthird.slidingpanel;

import android.view.animation.Interpolator;

/** Bounce easing that bounces at the end (OUT). */
public class BounceInterpolator implements Interpolator {
    public BounceInterpolator(EasingType.Type type) {
    }

    @Override
    public float getInterpolation(float t) {
        // The segments meet at their ends. For example, at t = 1 the last branch gives 7.5625 ×
        // (0.125/2.75)² + 0.984375 = 1.
        if (t < 1 / 2.75f) {
            return 7.5625f * t * t;
        } else if (t < 2 / 2.75f) {
            t -= 1.5f / 2.75f;
            return 7.5625f * t * t + 0.75f;
        } else if (t < 2.5f / 2.75f) {
            t -= 2.25f / 2.75f;
            return 7.5625f * t * t + 0.9375f;
        }
        t -= 2.625f / 2.75f;
        return 7.5625f * t * t + 0.984375f;
    }
}
