/*
 * Shows one piece of content in a WebView, chosen by the file_path argument. The options are a
 * bundled instruction page, a contest page for the current user, a custom-icons page, or any other
 * value taken as a document URL opened through an online viewer. Open_Api picks the source, then
 * installs MyBrowser, which keeps links in the WebView and shows a progress dialog for non-contest
 * page loads, and enables JavaScript. A key listener changes BACK: in contest mode leaving takes a
 * second press within two seconds, and elsewhere BACK first walks back through the WebView
 * history. file_path is read by Open_Api, the key listener and MyBrowser, so all three act on the
 * same mode.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import com.selnero.doctor.sixhundredthirtysix.network.NetworkMgr;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.interfaces.OnBackPressedListener;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Web_open_files extends Fragment  implements OnBackPressedListener {
    WebView web1;
    Bundle bundle;
    ProgressDialog pd;

    /**
     * Overwritten from the arguments in Open_Api and then compared case-insensitively by every
     * mode check.
     */
    String file_path ="Blank";
    /**
     * True for two seconds after a first BACK press in contest mode. A BACK press while it is true
     * is let through so the user leaves.
     */
    boolean back = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_open_file, container, false);
        web1 = view.findViewById(R.id.webView1);
        Open_Api();
        return view;
    }


    @Override
    public void onBackPressed() {
        // Pops the top entry of the host activity's support back stack when a back press is
        // forwarded through OnBackPressedListener.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    public void Open_Api() {


        if (web1 != null) {
            bundle = getArguments();
            // The arguments must contain file_path, because a null value would throw at the first
            // equalsIgnoreCase below.
            file_path = bundle.getString("file_path");

            if(file_path.equalsIgnoreCase("instruction")){
                // try-with-resources closes both the reader and the asset stream. readLine strips
                // line ends, so "\n" is appended to keep the page's line breaks. Failures are only
                // logged, and nothing is loaded.
                try (InputStream is = getActivity().getAssets().open("instruction.html");
                     BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }

                   // A null base URL loads the string as a standalone page with no base for
                   // relative links to resolve against.
                   web1.loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8", null);
                } catch (Exception e) {
                    Log.e("ContentValues", "Load assets/page.html", e);
                }
            }
            else if(file_path.equalsIgnoreCase("contest")){
                // The stored user id is appended after '#', as the URL fragment, and the whole
                // address passes through NetworkMgr.resolve before loading.
                String roll_id = AppPreferences.getInstance(AppGlobals.appContext).getUserId();
                web1.loadUrl(NetworkMgr.resolve("https://app-server.example/doctor/staging_site/contest/#"+roll_id));
            }

            else if(file_path.equalsIgnoreCase("custom_icon")){
                web1.loadUrl(AppGlobals.custom_icons_url);
            }
            else{
                // Any other value is treated as a document URL and passed to the viewer as an
                // encoded query parameter.
                web1.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(file_path));

            }

            web1.setWebViewClient(new MyBrowser());
            web1.getSettings().setJavaScriptEnabled(true);
             web1.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent e) {

                    // In contest mode only the key-down of BACK is handled. The first press is
                    // consumed with a toast and sets back, and a second press within 2000 ms
                    // returns false so the host handles it. The posted Runnable clears back after
                    // the delay.
                    if(file_path.equalsIgnoreCase("contest")) {
                        if (e.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if (back) {
                                    return false;
                                } else if (!back) {
                                    Toast.makeText(getActivity(), "Please click BACK again to leave contest", Toast.LENGTH_SHORT).show();
                                    back = true;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            back = false;
                                        }
                                    }, 2000);


                                    return true;

                                }
                            }
                        }
                    }else if(keyCode == KeyEvent.KEYCODE_BACK && web1.canGoBack()) {
                        if (e.getAction() == KeyEvent.ACTION_DOWN) {
                            web1.goBack();
                        }
                        return true;
                    }



                    // Other keys fall through to default handling, and so does BACK outside
                    // contest mode when there is no history.
                    return false;
                }

            });

        }

    }


    public class MyBrowser extends WebViewClient {
        ProgressDialog pd;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The URL is loaded here and true is returned, so links open once inside this
            // WebView rather than an external browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Contest pages load without the dialog. Every other page shows it when loading
            // starts, including each link followed inside the WebView.
            if(!file_path.equalsIgnoreCase("contest")) {
                Util.showProDialog(getActivity());
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Both dismiss variants run inside a try, so a failing dismiss is printed instead
                // of interrupting the page callback.
                if(!file_path.equalsIgnoreCase("contest")) {
                    Util.dimissProDialog();
                    Util.dimissProDialog1();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            super.onPageFinished(view, url);
        }
    }

}
