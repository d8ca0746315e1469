/*
 * Full-screen viewer that opens the address passed in the URL extra through the Google Docs
 * embedded viewer, inside a WebView with JavaScript and multiple windows enabled. MyBrowser keeps
 * links in the same view and shows a progress dialog while a page loads. PopupWebChromeClient can
 * show a window opened by script in place of its parent view and swap back when it closes.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnero.doctor.sixhundredthirtysix.R;

public class BrowserActivity extends AppCompatActivity {
    WebView myWebView;
    private String url;
    private ProgressDialog progDailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.browser_activity);
        // The URL extra is not checked here; loadurl receives whatever value the intent carries.
        url = getIntent().getStringExtra("URL");
        loadurl(url);
    }

    public void loadurl(String url){
        myWebView = (WebView)findViewById(R.id.webview);
        WebSettings webSettings = myWebView.getSettings();
        myWebView.getSettings().setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        myWebView.setVerticalScrollBarEnabled(true);
        myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // chromium, enable hardware acceleration
            myWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // older android version, disable hardware acceleration
            myWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        LinearLayout lin = (LinearLayout) findViewById(R.id.linear_layout_addcollaborator);
        LinearLayout.LayoutParams lprams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        myWebView.setWebChromeClient(new PopupWebChromeClient(this, myWebView, lin));
        // The target is percent-encoded with Uri.encode so that its own query string stays inside
        // the viewer's url parameter.
        myWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
        myWebView.setWebViewClient(new MyBrowser());
        myWebView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back first walks the WebView's history, one page per press (the key-down); only at
                // its start does the key reach the activity.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        myWebView.goBack();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    public class MyBrowser extends WebViewClient
    {
        ProgressDialog pd;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this same WebView rather than handing it to another app.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // Only one progress dialog exists at a time; redirects that start several pages in a
            // row reuse it.
            if (pd == null){
                pd = new ProgressDialog(BrowserActivity.this);

                pd.setMessage("Loading...");
                pd.show();
            }
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onPageFinished(WebView view, String url)
        {
            try{
                // Nulling pd after dismissing lets the next page start show a fresh dialog. The
                // try block also catches the case where no dialog was created.
                if(pd.isShowing()){
                    pd.dismiss();
                }
                pd=null;
            }catch (Exception e){
                e.printStackTrace();
            }
            super.onPageFinished(view, url);
        }
    }



    public class PopupWebChromeClient extends WebChromeClient {
        protected Activity activity;
        protected WebView parentWebView;
        protected LinearLayout container;
        protected WebView popupView;

        PopupWebChromeClient(Activity a, WebView w, LinearLayout l) {
            activity = a;
            parentWebView = w;
            container = l;
        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            parentWebView.setVisibility(View.GONE);

            popupView = new WebView(activity);
            popupView.getSettings().setJavaScriptEnabled(true);
            // The popup shares this client, so closing it triggers onCloseWindow here.
            popupView.setWebChromeClient(this);
            popupView.setWebViewClient(new ApkfWebViewClient(activity, true));

            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            popupView.setLayoutParams(p);
            container.addView(popupView);

            WebView.WebViewTransport t = (WebView.WebViewTransport) resultMsg.obj;
            t.setWebView(popupView);
            resultMsg.sendToTarget();

            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            // Only hides the popup; it stays in the container and the parent view is shown again.
            popupView.setVisibility(View.GONE);

            parentWebView.setVisibility(View.VISIBLE);
        }

        private class ApkfWebViewClient extends WebViewClient {
            public ApkfWebViewClient(Activity activity, boolean isPopup) {
            }
        }
    }
}
