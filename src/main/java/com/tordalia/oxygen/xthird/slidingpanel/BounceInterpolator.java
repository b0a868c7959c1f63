package com.tordalia.oxygen.xthird.slidingpanel;

import android.view.animation.Interpolator;

/** Bounce easing (IN: bounces at the start, OUT: at the end, INOUT: both halves). */
public class BounceInterpolator implements Interpolator {
    private final EasingType.Type type;

    public BounceInterpolator(EasingType.Type type) {
        this.type = type;
    }

    @Override
    public float getInterpolation(float t) {
        if (type == EasingType.Type.IN) {
            return 1 - out(1 - t);
        }
        if (type == EasingType.Type.OUT) {
            return out(t);
        }
        return t < 0.5f ? (1 - out(1 - 2 * t)) / 2 : (1 + out(2 * t - 1)) / 2;
    }

    private static float out(float t) {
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
