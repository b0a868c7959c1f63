package com.tordalia.app.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the "url" extra in a WebView under the "name" extra as title. */
public class CommonWebActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("name"));
		WebView web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		setContentView(web);
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			web.loadUrl(url);
		}
	}
}
