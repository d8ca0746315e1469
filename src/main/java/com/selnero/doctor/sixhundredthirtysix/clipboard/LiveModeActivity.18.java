/*
 * Hosts the live-mode screen's dialogs for looking up and registering patients, plus its in-app
 * web pages. main_search_dialog builds a full-screen search dialog on every call and binds its
 * views into the activity's fields. Its listeners read the search text and the checked category
 * radio into search_text and search_category and pass them to clipboard_main_search. They also
 * collect name, number, gender, patient type and date of birth and pass them through
 * main_add_action to add_new_patient_folder2. Because main_search_action and main_add_action read
 * those view fields directly, main_search_dialog must run before either is reached. tab_invoice
 * and setWebViewContent set up WebViews with the two WebViewClient subclasses, and MyBrowser1 adds
 * a progress dialog around each page load.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MainSearchModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.SelneroWebView;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The class body holds only dialog and WebView logic. Its view fields are rebound by every call to
 * main_search_dialog, so after a second call they refer to the newest dialog's views.
 */
public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback,
        Offline_Images_Callback, IBleUsbDataReturnInterface, View.OnClickListener {

    /**
     * These are views from the search dialog. They stay null until main_search_dialog binds them
     * and are reassigned each time it runs.
     */
    ImageView searchicon, img_male, img_female, img_back, close_add, clear_search, clear_name, clear_number, clear_dob;
    TextView txtadd;
    RadioButton radiopatient, radiochild;
    RadioButton rad_all, rad_folder, rad_appoint, rad_child;
    RecyclerView mainRec;
    EditText edtsearch, edtname2, edtnumber2, edtsearchauto, edtage2;
    EditText edtage;
    MaterialEditText edtnumber, edtname;
    CardView crdAddpatient, crdDone;
    /**
     * This is the most recently built search dialog. The back icon and the dismiss listener act on
     * this field, not on a captured local.
     */
    Dialog MainSearchDialog;
    Clipboardadapter adapter;
    RelativeLayout rlLoading;
    /**
     * This is a shared result list. The clear-search button empties it in place and hands it to a
     * new MainSearchAdapter, so anything else holding this same list object sees it empty as well.
     */
    ArrayList<MainSearchModel> searchList = new ArrayList<>();
    /**
     * Both search paths set this to 1 just before calling clipboard_main_search, and nothing in
     * this class resets it.
     */
    int search_main_flag = 0;
    /**
     * This is the gender sent with a new patient. It starts as MALE and changes only through the
     * two gender icons, so the last choice carries over to later dialog openings.
     */
    String gender = "MALE";
    /**
     * This is the patient type for add_new_patient_folder2. main_add_action overwrites it from the
     * type radios, but if neither radio is checked the previous value is kept.
     */
    String ptype = "CUSTOMER";
    /**
     * This is the category passed to the search. The search paths overwrite it with ALL,
     * APPOINTMENT, PATIENT or FOLDER, and if no category radio is checked the last value stays.
     */
    String search_category = "all";
    /**
     * This holds the text of the last search that passed the non-empty check.
     */
    String search_text = "";

    private RelativeLayout clear;

    public class MyBrowser extends WebViewClient {
        ProgressDialog pd;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The requested URL is loaded in the same WebView here, and then the base class's
            // default decision is returned.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }


    public class MyBrowser1 extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The progress dialog from Util is shown as each page begins. onPageFinished makes the
            // matching call that hides it.
            Util.showProDialog(LiveModeActivity.this);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Dismissal is wrapped so that any exception from Util is only printed and the base
            // callback below still runs.
            try {
                Util.dimissProDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPageFinished(view, url);
        }
    }

    /**
     * When flag is 0, the add-patient card starts hidden; any other value leaves the card as the
     * layout declares it. A fresh Dialog is inflated on every call, and the activity fields are
     * pointed at its views.
     */
    public void main_search_dialog(int flag) {

        int addPatientFlag = flag;
        MainSearchDialog = new Dialog(this);
        MainSearchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MainSearchDialog.setContentView(R.layout.dialog_main_search);
        MainSearchDialog.setCancelable(true);
        edtsearchauto = MainSearchDialog.findViewById(R.id.edtsearch);
        edtname2 = MainSearchDialog.findViewById(R.id.edtname);
        edtnumber2 = MainSearchDialog.findViewById(R.id.edtnumber);
        clear_dob = MainSearchDialog.findViewById(R.id.clear_dob);
        edtage2 = MainSearchDialog.findViewById(R.id.edtage);
        crdAddpatient = MainSearchDialog.findViewById(R.id.crdAddpatient);
        crdDone = MainSearchDialog.findViewById(R.id.crdDone);
        searchicon = MainSearchDialog.findViewById(R.id.searchicon);
        img_male = MainSearchDialog.findViewById(R.id.img_male);
        img_female = MainSearchDialog.findViewById(R.id.img_female);
        img_back = MainSearchDialog.findViewById(R.id.back);
        close_add = MainSearchDialog.findViewById(R.id.close_add);
        clear_search = MainSearchDialog.findViewById(R.id.clear_search);
        clear_name = MainSearchDialog.findViewById(R.id.clear_name);
        clear_number = MainSearchDialog.findViewById(R.id.clear_number);
        txtadd = MainSearchDialog.findViewById(R.id.txtadd);
        radiopatient = MainSearchDialog.findViewById(R.id.radiopatient);
        radiochild = MainSearchDialog.findViewById(R.id.radiochild);
        rad_all = MainSearchDialog.findViewById(R.id.rad_all);
        rad_folder = MainSearchDialog.findViewById(R.id.rad_folder);
        rad_appoint = MainSearchDialog.findViewById(R.id.rad_appoint);
        rad_child = MainSearchDialog.findViewById(R.id.rad_child);
        mainRec = MainSearchDialog.findViewById(R.id.mainRec);
        rlLoading = MainSearchDialog.findViewById(R.id.rlLoading);
        // Tapping this row reveals the add-patient card, which is how a dialog opened with flag 0
        // reaches the add form.
        RelativeLayout rladdpatient = MainSearchDialog.findViewById(R.id.rladd_patient);

        if (addPatientFlag == 0) {
            crdAddpatient.setVisibility(View.GONE);
        }
        // The two gender icons work as a toggle. Each tap stores the gender and swaps both
        // drawables so that exactly one shows as active.
        img_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender = "MALE";
                img_male.setImageDrawable(getResources().getDrawable(R.drawable.male_active));
                img_female.setImageDrawable(getResources().getDrawable(R.drawable.female_inactive));
            }
        });
        img_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender = "FEMALE";
                img_male.setImageDrawable(getResources().getDrawable(R.drawable.male_inactive));
                img_female.setImageDrawable(getResources().getDrawable(R.drawable.female_active));
            }
        });

        rladdpatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crdAddpatient.setVisibility(View.VISIBLE);
            }
        });
        clear_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtname2.setText("");
            }
        });
        clear_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtnumber2.setText("");
            }
        });
        clear_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtage2.setText("");
            }
        });
        // Clearing the search also empties the shared searchList and attaches a new adapter over
        // the empty list. It then hides the add card and brings back the search icon.
        clear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtsearchauto.setText("");
                searchList.clear();
                MainSearchAdapter searchAdapter = new MainSearchAdapter(LiveModeActivity.this, searchList);
                crdAddpatient.setVisibility(View.GONE);
                searchicon.setVisibility(View.VISIBLE);
                mainRec.setAdapter(searchAdapter);
            }
        });

        // The keyboard's search action runs the same path as the search icon. Other editor actions
        // return false, so their default handling still applies.
        edtsearchauto.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    main_search_action();
                    return true;
                }
                return false;
            }
        });

        // used for date dd/mm/yyyy
        edtage2.addTextChangedListener(new TextWatcher() {
            // current holds the last formatted text this watcher wrote back. Comparing against it
            // is what keeps setText below from re-entering the formatting step without end.
            private String current = "";
            // The tail of this placeholder pads short input at the same position. Typing 1 gives
            // 1DMMYYYY, which is shown as 1D/MM/YYYY.
            private String ddmmyyyy = "DDMMYYYY";
            // This Calendar is reused only to find how many days the entered month and year have.
            private Calendar cal = Calendar.getInstance();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(current)) {
                    // Both strings are cut down to digits, dropping slashes, dots and the D, M and
                    // Y placeholders, so clean holds exactly what the user has typed.
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    // sel starts at the digit count and gains one for each slash that comes before
                    // the cursor. Three digits give sel 4, as in 12/3, and five digits give 7, as
                    // in 12/34/5.
                    int cl = clean.length();
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    // Fewer than 8 digits are padded from the placeholder, so 1203 becomes
                    // 1203YYYY and is shown as 12/03/YYYY. The date is only checked once all 8
                    // digits are in.
                    if (clean.length() < 8) {
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day = Integer.parseInt(clean.substring(0, 2));
                        int mon = Integer.parseInt(clean.substring(2, 4));
                        int year = Integer.parseInt(clean.substring(4, 8));

                        // The month is clamped to 1 to 12, so 13 becomes 12 and 00 becomes 1.
                        if (mon < 1)
                            mon = 1;
                        else if (mon > 12)
                            mon = 12;


                        cal.set(Calendar.MONTH, mon - 1);
                        // The year is clamped to 1900 to 2100, which also keeps it at exactly four
                        // digits for the format below.
                        if (year < 1900)
                            year = 1900;
                        else if (year > 2100)
                            year = 2100;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        if (day > cal.getActualMaximum(Calendar.DATE))
                            day = cal.getActualMaximum(Calendar.DATE);

                        // With 31022013 the month is 2, and February 2013 has 28 days, so day
                        // becomes 28 and this yields 28022013.
                        clean = String.format("%02d%02d%02d", day, mon, year);
                    }

                    // clean always has 8 characters here, whether padded or rebuilt, so the three
                    // substrings always fit and give the DD/MM/YYYY shape.
                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    // A negative cursor is raised to 0, and a cursor past the end is cut to the
                    // text length before setSelection.
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    // setText fires onTextChanged again, but s then equals current, so that nested
                    // call does nothing.
                    edtage2.setText(current);
                    edtage2.setSelection(sel < current.length() ? sel : current.length());


                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Any change to this radio, checked or unchecked, reruns the search when the box has text.
        // It then hides both Util progress dialogs and shows the in-dialog rlLoading overlay in
        // their place.
        rad_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (edtsearchauto.getText() != null) {
                    if (edtsearchauto.getText().length() > 0) {
                        main_search_action();
                        Util.dimissProDialog();
                        Util.dimissProDialog2();
                        rlLoading.setVisibility(View.VISIBLE);
                    }
                }

            }

        });
        // This is handled the same way as rad_all; the category it leads to is FOLDER.
        rad_folder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (edtsearchauto.getText() != null) {
                    if (edtsearchauto.getText().length() > 0) {
                        main_search_action();
                        Util.dimissProDialog();
                        Util.dimissProDialog2();
                        rlLoading.setVisibility(View.VISIBLE);
                    }
                }

            }

        });
        // This is handled the same way as rad_all; the category it leads to is APPOINTMENT.
        rad_appoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (edtsearchauto.getText() != null) {
                    if (edtsearchauto.getText().length() > 0) {
                        main_search_action();
                        Util.dimissProDialog();
                        Util.dimissProDialog2();
                        rlLoading.setVisibility(View.VISIBLE);
                    }
                }

            }

        });
        // This is handled the same way as rad_all; this radio leads to the PATIENT category.
        rad_child.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (edtsearchauto.getText() != null) {
                    if (edtsearchauto.getText().length() > 0) {
                        main_search_action();
                        Util.dimissProDialog();
                        Util.dimissProDialog2();
                        rlLoading.setVisibility(View.VISIBLE);
                    }
                }

            }

        });

        // Patient is the default type, so main_add_action sends CUSTOMER unless the child radio is
        // picked.
        radiopatient.setChecked(true);


        close_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crdAddpatient.setVisibility(View.GONE);
                searchicon.setVisibility(View.VISIBLE);
            }
        });

        // The Done card and the add text both submit the same form through main_add_action.
        crdDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main_add_action();
            }
        });

        txtadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main_add_action();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mainRec.setLayoutManager(linearLayoutManager);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainSearchDialog.dismiss();
            }
        });

        // This follows the same steps as main_search_action, but reports empty input with the
        // localized input_text_for_result string rather than a fixed English message.
        searchicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtsearchauto.getText() != null) {
                    if (edtsearchauto.getText().length() > 0) {
                        search_text = edtsearchauto.getText().toString();

                        // The checks run in the order ALL, APPOINTMENT, PATIENT, FOLDER and none
                        // excludes the others, so if several radios were checked the last one
                        // wins. rad_child maps to PATIENT.
                        if (rad_all.isChecked()) {
                            search_category = "ALL";
                        }
                        if (rad_appoint.isChecked()) {
                            search_category = "APPOINTMENT";
                        }
                        if (rad_child.isChecked()) {
                            search_category = "PATIENT";

                        }
                        if (rad_folder.isChecked()) {
                            search_category = "FOLDER";
                        }
                        search_main_flag = 1;

                        clipboard_main_search(search_text, search_category);

                    } else {

                        Util.showSnackBar(view, "" + getString(R.string.input_text_for_result));
                    }
                } else {
                    Util.showSnackBar(view, "" + getString(R.string.input_text_for_result));
                }
            }
        });

        // On dismissal, a visible rlLoading overlay is hidden; otherwise dismiss is called again
        // on the same dialog.
        MainSearchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                if (rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                } else {
                    MainSearchDialog.dismiss();
                }

            }
        });
        // The window background, animation style and full-screen size are set after show, on the
        // window the dialog is now using.
        MainSearchDialog.show();
        MainSearchDialog.getWindow();
        MainSearchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MainSearchDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
        MainSearchDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * Opens the given URL in a full-screen dialog holding a SelneroWebView with JavaScript turned
     * on, and the back icon cancels the dialog. A new dialog is built on each call, and no field
     * keeps a reference to it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void tab_invoice(String weburl) {

        final Dialog detailDialog = new Dialog(this);
        detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailDialog.setContentView(R.layout.patient_history_layout);
        final ImageView close = (ImageView) detailDialog.findViewById(R.id.history_back_icon);
        final SelneroWebView webView = (SelneroWebView) detailDialog.findViewById(R.id.invoice_webview);

        webView.loadUrl(weburl);

        webView.setWebViewClient(new MyBrowser1());
        webView.getSettings().setJavaScriptEnabled(true);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailDialog.cancel();
            }
        });

        detailDialog.show();
        detailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        detailDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }



    /**
     * Applies a fixed set of WebSettings to a WebView supplied by the caller and attaches
     * MyBrowser, which shows no progress dialog. Any exception while applying them is logged
     * through AppGlobals.logger and printed, and the settings applied before it stay in place.
     */
    public void setWebViewContent(WebView webView) {

        try {

            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // Pages are fetched without the HTTP cache and with the app cache off, so each load
            // goes to the network.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setAppCacheEnabled(false);
            // Images from the network are blocked while automatic image loading stays on, so only
            // images that do not come over the network are shown.
            webView.getSettings().setBlockNetworkImage(true);
            webView.getSettings().setLoadsImagesAutomatically(true);

            webView.getSettings().setGeolocationEnabled(false);
            webView.getSettings().setNeedInitialFocus(false);

            webView.getSettings().setSaveFormData(false);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
            // The smallest initial scale, combined with overview mode and a wide viewport below,
            // zooms the page out to fit the width of the view.
            webView.setInitialScale(1);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webView.setVerticalScrollBarEnabled(true);

            // These calls run only on API 21 and above. Mixed-content compatibility mode lets an
            // HTTPS page load some HTTP content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                webView.getSettings().setAllowFileAccessFromFileURLs(false);
                webView.setNestedScrollingEnabled(true);
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new MyBrowser());

        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
            e.printStackTrace();
        }
    }

    /**
     * Reads the search box and the category radios into search_text and search_category and hands
     * them to clipboard_main_search. Empty text only shows a snackbar on the activity's content
     * view. Because it reads the dialog's view fields, it must follow main_search_dialog.
     */
    private void main_search_action() {
        if (edtsearchauto.getText() != null) {
            if (edtsearchauto.getText().length() > 0) {
                search_text = edtsearchauto.getText().toString();

                if (rad_all.isChecked()) {
                    search_category = "ALL";
                }
                if (rad_appoint.isChecked()) {
                    search_category = "APPOINTMENT";
                }
                if (rad_child.isChecked()) {
                    search_category = "PATIENT";
                }
                if (rad_folder.isChecked()) {
                    search_category = "FOLDER";
                }
                search_main_flag = 1;
                clipboard_main_search(search_text, search_category);
            } else {
                Util.showSnackBar(findViewById(android.R.id.content), "Please input some text for results");
            }
        } else
            Util.showSnackBar(findViewById(android.R.id.content), "Please input some text for results");
    }

    /**
     * Checks the add-patient form in a fixed order and stops at the first failure with a toast: a
     * non-empty name, then a number of exactly 10 characters, then the date of birth. Any
     * exception is logged and printed rather than thrown.
     */
    private void main_add_action() {

        try {
            if (edtname2.getText() != null) {
                if (edtname2.getText().length() > 0) {
                    if (edtnumber2.getText() != null) {
                        // Only the length is tested; what the 10 characters are is not checked.
                        if (edtnumber2.getText().length() == 10) {
                            // ptype is overwritten only when one of the type radios is checked.
                            if (radiopatient.isChecked()) {
                                ptype = "CUSTOMER";
                            }
                            if (radiochild.isChecked()) {
                                ptype = "CHILDREN";
                            }
                            // A non-empty date field is sorted three ways. A partly typed date
                            // such as 12/MM/YYYY is refused, the untouched DD/MM/YYYY placeholder
                            // sends an empty date, and a complete date such as 28/02/2013 is sent
                            // as typed.
                            if (edtage2.getText() != null) {
                                if (edtage2.getText().length() > 0) {
                                    // an unfinished date still holds the D/M/Y placeholders
                                    if ((edtage2.getText().toString().contains("D") || edtage2.getText().toString().contains("M") || edtage2.getText().toString().contains("Y")) && !edtage2.getText().toString().equalsIgnoreCase("DD/MM/YYYY")) {

                                        Toast.makeText(LiveModeActivity.this, "" + getString(R.string.enter_dob), Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (edtage2.getText().toString().equalsIgnoreCase("DD/MM/YYYY")) {
                                            add_new_patient_folder2(edtname2.getText().toString(), edtnumber2.getText().toString(), "", gender, ptype);
                                        } else {
                                            add_new_patient_folder2(edtname2.getText().toString(), edtnumber2.getText().toString(), edtage2.getText().toString(), gender, ptype);
                                        }
                                    }
                                } else if (ptype.equalsIgnoreCase("CHILDREN")) {
                                    // This branch is reached when the date field is empty. For a
                                    // child, every inner path ends in the enter_dob toast, so a
                                    // child cannot be added from here without a date.
                                    if (edtage2.getText() != null) {
                                        if (edtage2.getText().length() > 0) {
                                            if ((edtage2.getText().toString().contains("D") || edtage2.getText().toString().contains("M") || edtage2.getText().toString().contains("Y"))) {
                                                Toast.makeText(LiveModeActivity.this, "" + getString(R.string.enter_dob), Toast.LENGTH_SHORT).show();
                                            } else {
                                                add_new_patient_folder2(edtname2.getText().toString(), edtnumber2.getText().toString(), edtage2.getText().toString(), gender, ptype);
                                            }
                                        } else {
                                            Toast.makeText(LiveModeActivity.this, "" + getString(R.string.enter_dob), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(LiveModeActivity.this, "" + getString(R.string.enter_dob), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // For a customer, an empty date field is sent as an empty
                                    // date.
                                    add_new_patient_folder2(edtname2.getText().toString(), edtnumber2.getText().toString(), "", gender, ptype);
                                }
                            } else if (ptype.equalsIgnoreCase("CHILDREN")) {
                                // This branch is reached when getText returns null. For a child it
                                // ends in the enter_dob toast; otherwise the patient is added
                                // below with an empty date.
                                if (edtage2.getText() != null) {
                                    if (edtage2.getText().length() > 0) {
                                        if ((edtage2.getText().toString().contains("D") || edtage2.getText().toString().contains("M") || edtage2.getText().toString().contains("Y"))) {
                                            Toast.makeText(LiveModeActivity.this, "" + getString(R.string.enter_dob), Toast.LENGTH_SHORT).show();
                                        } else {
                                            add_new_patient_folder2(edtname2.getText().toString(), edtnumber2.getText().toString(), edtage2.getText().toString(), gender, ptype);
                                        }
                                    } else {
                                        Toast.makeText(LiveModeActivity.this, "" + getString(R.string.enter_dob), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(LiveModeActivity.this, "" + getString(R.string.enter_dob), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                add_new_patient_folder2(edtname2.getText().toString(), edtnumber2.getText().toString(), "", gender, ptype);
                            }
                        } else {
                            Toast.makeText(LiveModeActivity.this, "" + getString(R.string.enter_valid_p_name), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(LiveModeActivity.this, "" + getString(R.string.enter_valid_p_name), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LiveModeActivity.this, "" + getString(R.string.enter_p_name), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LiveModeActivity.this, "" + getString(R.string.enter_p_name), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }


}
