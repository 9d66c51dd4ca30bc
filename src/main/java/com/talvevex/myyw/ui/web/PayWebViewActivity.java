/*
 * Opens a pay page URL, taken from an intent extra, in a WebView that reuses the common web layout
 * and runs JavaScript. Unlike the common web page, it adds no user-agent marker, and Back closes
 * the screen at once instead of going back through the page history.
 */
package com.talvevex.myyw.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvevex.myyw.R;

/** Shows a pay channel's H5 pay page (the URL the server's order gave) in a WebView. */
public class PayWebViewActivity extends AppCompatActivity {
    private static final String EXTRA_URL = "url";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, PayWebViewActivity.class).putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps redirects and link taps inside this WebView instead of
        // handing them to a browser app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        webView.loadUrl(url == null ? "" : url);
    }
}
