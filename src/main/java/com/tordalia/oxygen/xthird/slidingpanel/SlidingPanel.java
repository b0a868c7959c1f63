/*
 * Toggles its second child open and closed when the first child is tapped, optionally with a
 * slide. The state lives in the open flag. setOpen changes the flag, shows the content and runs a
 * 400 ms translate animation with the optional interpolator. It hides the content at the end of a
 * close and notifies the OnPanelListener. The layout needs at least two children once inflation
 * finishes.
 */
package com.tordalia.oxygen.xthird.slidingpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * A slide-out panel: child 0 is the handle (a tap toggles), child 1 the content, which slides in
 * from the panel's far side (horizontal orientation: from the right; vertical: from below).
 */
public class SlidingPanel extends LinearLayout {
    public interface OnPanelListener {
        void onPanelClosed(SlidingPanel panel);

        void onPanelOpened(SlidingPanel panel);
    }

    private boolean open;
    private Interpolator interpolator;
    private OnPanelListener listener;

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The panel starts closed, with the content hidden, to match open's default of false.
        getChildAt(1).setVisibility(GONE);
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpen(!open, true);
            }
        });
    }

    public boolean setOpen(boolean open, boolean animate) {
        // Returns false and notifies nobody when the state doesn't change.
        if (this.open == open) {
            return false;
        }
        this.open = open;
        final View content = getChildAt(1);
        content.clearAnimation();
        // The content is made visible even for a close, so the slide-out can be seen.
        content.setVisibility(VISIBLE);
        if (animate) {
            // h is 1 for horizontal and 0 for vertical, which picks the axis. Opening moves from
            // one own width or height away to 0, and closing moves from 0 to one away. For
            // example, a horizontal open moves X from 1.0 to 0 while Y stays 0.
            float far = open ? 1 : 0, near = open ? 0 : 1, h = getOrientation() == HORIZONTAL ? 1 : 0;
            int self = Animation.RELATIVE_TO_SELF;
            TranslateAnimation a = new TranslateAnimation(self, far * h, self, near * h, self, far * (1 - h), self, near * (1 - h));
            a.setDuration(400);
            if (interpolator != null) {
                a.setInterpolator(interpolator);
            }
            if (!open) {
                a.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        // Skips hiding if the panel was reopened before the slide-out ended.
                        if (!SlidingPanel.this.open) {
                            content.setVisibility(GONE);
                        }
                    }
                });
            }
            content.startAnimation(a);
        } else if (!open) {
            content.setVisibility(GONE);
        }
        // Listeners fire right away, not when the animation ends.
        if (listener != null) {
            if (open) {
                listener.onPanelOpened(this);
            } else {
                listener.onPanelClosed(this);
            }
        }
        return true;
    }

    public boolean isOpen() {
        return open;
    }

    public void setInterpolator(Interpolator i) {
        interpolator = i;
    }

    public void setOnPanelListener(OnPanelListener l) {
        listener = l;
    }
}
