package com.selnero.doctor.sixhundredthirtysix.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;

/**
 * Shows the practice's social page in a WebView: its website when "FROM" is "WEBSITE", otherwise
 * its Facebook page (the links the splash stored in AppGlobals). "Token" is passed along by
 * callers and not needed to show a public page.
 */
public class MyFacebook extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_facebook);
        String from = getIntent().getStringExtra("FROM");
        TextView title = (TextView) findViewById(R.id.title);
        final ProgressBar progress = (ProgressBar) findViewById(R.id.progress);
        WebView webview = (WebView) findViewById(R.id.webview);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String url;
        if ("WEBSITE".equalsIgnoreCase(from)) {
            title.setText("Website");
            url = AppGlobals.drawer_website;
        } else {
            title.setText("Facebook");
            url = AppGlobals.drawer_facebook;
        }
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        if (url != null && url.trim().length() > 0) {
            if (!url.startsWith("http"))
                url = "http://" + url.trim();
            webview.loadUrl(url);
        } else {
            progress.setVisibility(View.GONE);
        }
    }
}
