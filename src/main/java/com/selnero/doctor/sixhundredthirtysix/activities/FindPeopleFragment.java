/*
 * Shows a web page under a header, taking the URL from the "DESCRIPTION" intent extra and the
 * title from "HEADER". loadurl enables JavaScript and multiple windows and keeps link navigation
 * inside the same WebView. It shows a progress dialog that onPageFinished closes.
 * PopupWebChromeClient answers window-open requests by hiding the main WebView and adding a new
 * one to the linear_layout_addcollaborator container; closing that window swaps visibility back.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

public class FindPeopleFragment extends BaseActivity {
    RelativeLayout relativeLayout;
    private TextView txtTitle, txtdescription;
    private ImageButton imgBtnProfileBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_find_people);

        // The DESCRIPTION extra is used as the URL to load.
        String description = getIntent().getStringExtra("DESCRIPTION");
        String headerTitle = getIntent().getStringExtra("HEADER");
        txtdescription = (TextView) findViewById(R.id.description);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(headerTitle);
        imgBtnProfileBack = (ImageButton) findViewById(R.id.imgBtnProfileBack);
        loadurl(description);
        imgBtnProfileBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void loadurl(String url) {
        WebView wv = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Lets page scripts open windows, which WebView routes to
        // PopupWebChromeClient.onCreateWindow.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        wv.setVerticalScrollBarEnabled(true);

        LinearLayout addcollab = (LinearLayout) findViewById(R.id.linear_layout_addcollaborator);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        wv.setWebChromeClient(new
                PopupWebChromeClient(this, wv, addcollab));


        wv.loadUrl(url);


        Util.showProDialog(FindPeopleFragment.this);

        // Links load in this WebView itself, and returning true tells WebView the URL has been
        // handled.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Util.dimissProDialog();
            }
        });
        // Loaded again once the WebViewClient is set, so in-view navigation and the dialog
        // dismissal apply to this load.
        wv.loadUrl(url);
    }

    // Opens popup windows in a new WebView inside the container, hiding the parent meanwhile
    public class PopupWebChromeClient extends WebChromeClient {
        protected Activity activity;
        protected LinearLayout container;
        protected WebView parentWebView;
        protected WebView popupView;

        PopupWebChromeClient(
                Activity a,
                WebView parent,
                LinearLayout c) {
            activity = a;
            parentWebView = parent;
            container = c;

        }

        @Override
        public boolean onCreateWindow(
                WebView view,
                boolean dialog,
                boolean userGesture,
                Message resultMsg) {


            // The parent is hidden first so the popup can fill the space it leaves.
            parentWebView.setVisibility(View.GONE);
            popupView = new WebView(activity);
            WebSettings webSettings = popupView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            popupView.setWebChromeClient(this);
            popupView.setWebViewClient(new ApkfWebViewClient(activity, true));

            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            popupView.setLayoutParams(parms);
            container.addView(popupView);


            ((WebView.WebViewTransport) resultMsg.obj).setWebView(popupView);
            resultMsg.sendToTarget();

            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            // The closed popup is removed from the container and destroyed. popupView refers only
            // to the most recently created popup.
            container.removeView(window);
            window.destroy();
            parentWebView.setVisibility(View.VISIBLE);
        }


        private class ApkfWebViewClient extends WebViewClient {
            public ApkfWebViewClient(Activity activity, boolean b) {

            }
        }

    }


}
