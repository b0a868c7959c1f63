package com.tordalia.myyAggregation.activity;

import android.app.Activity;
import android.content.Intent;

import com.tordalia.myyAggregation.base.BaseActivity;

/**
 * Base of screens that share a link through Android's share sheet.
 */
public class ThreeShareActivity extends BaseActivity {

    /** Opens the share sheet with the text and the url; the image url and icon are not carried. */
    public void shareUrl(Activity activity, String url, String imageUrl, String text, int iconRes) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, text);
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        activity.startActivity(Intent.createChooser(intent, text));
    }
}
