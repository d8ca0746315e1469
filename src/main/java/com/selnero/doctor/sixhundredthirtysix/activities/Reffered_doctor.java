/*
 * Displays a web page inside an embedded WebView, using the URL from the launching intent's
 * "stats_path" extra. Open_Api loads that URL, attaches MyBrowser, enables JavaScript and sends
 * the hardware back key into the WebView's history first. MyBrowser keeps links in the same view
 * and covers each page load with the shared progress dialog from Util. The back image simply
 * finishes the activity.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

public class Reffered_doctor extends BaseActivity {
    ImageView back;
    WebView web1;
    /**
     * Replaced in Open_Api by the intent extra; getStringExtra returns null when the extra is
     * absent.
     */
    String file_path = "Blank";
    Bundle bundle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reffered_doctor);
        back = (ImageView) findViewById(R.id.back);
        web1 = (WebView) findViewById(R.id.webView1);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Runs after web1 is bound, because Open_Api uses it straight away.
        Open_Api();
    }


    public void Open_Api() {
        file_path = getIntent().getStringExtra("stats_path");

        web1.loadUrl(file_path);
        web1.setWebViewClient(new MyBrowser());
        web1.getSettings().setJavaScriptEnabled(true);
        web1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // When the page has history, the key is consumed (true) for both down and up
                // events, but goBack runs only on ACTION_DOWN, so one press steps back one page.
                // With no history it returns false, and the activity handles back as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && web1.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        web1.goBack();
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Keeps navigation inside web1 and brackets each page load with Util's progress dialog.
     */
    public class MyBrowser extends WebViewClient {
        ProgressDialog pd;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true makes the WebView handle the link itself
            // instead of passing it to another app.
            view.loadUrl(url);
            return true;
        }

        public void onPageStarted(WebView view, String url, Bitmap picture) {
            Util.showProDialog(Reffered_doctor.this);
            super.onPageStarted(view, url, picture);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Both dismiss helpers are called; any exception is printed and logged through
            // AppGlobals.logger, and the page callback still completes.
            try {
                Util.dimissProDialog();
                Util.dimissProDialog1();
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), Reffered_doctor.this.getApplicationContext());

            }

            super.onPageFinished(view, url);
        }
    }

}
