package com.tordalia.app.ui.activity;

import com.tordalia.app.ui.base.CommonWebActivity;

/** A web page: "url" under "name". */
public class MarketDetailWebActivity extends CommonWebActivity {
}
