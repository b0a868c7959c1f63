package com.tordalia.myyAggregation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The share detail's video player.
 */
public class MyViewVideo extends VideoView {
    public MyViewVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
