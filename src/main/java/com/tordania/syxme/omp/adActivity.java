/*
 * Shows the web page whose address arrives in the "website_address" extra.
 */
package com.tordania.syxme.omp;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class adActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        WebView page = findViewById(R.id.page);
        page.loadUrl(getIntent().getStringExtra("website_address"));
    }
}
