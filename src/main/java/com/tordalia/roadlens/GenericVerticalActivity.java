package com.tordalia.roadlens;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.tordalia.myyAggregation.R;

/** A page titled by "TITLE"; its one page (the glance package purchase) is not rebuilt. */
public class GenericVerticalActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("TITLE"));
        TextView text = new TextView(this);
        // Payment is not rebuilt: the package page answers unpaid, saying it can't be bought here.
        text.setText(R.string.glance_pkg_unavailable);
        setContentView(text);
    }
}
