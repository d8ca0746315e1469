/*
 * Runs the app's entry screen: a consent panel, a three-page intro with a language picker and a
 * sign-up entry, and then a request for the app's enabled features. onCreateView wires the views
 * and listeners. A stored or fresh policy acceptance calls initSplash, which sends
 * get_app_enabled_functionality. onWSResultEvent copies the reply's flags into the MyPrefs
 * preferences and static AppGlobals fields, and for a verified user with ACTIVE status requests
 * tracker details and opens DrawerActivity. When the feature request fails, some users get an
 * offline clipboard dialog whose Bluetooth and GPS checks pass through onActivityResult, gps_alert
 * and onResume, sharing AppGlobals flags.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.text.HtmlCompat;
import android.support.v7.widget.CardView;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.DrawerActivity;
import com.selnero.doctor.sixhundredthirtysix.clipboard.ClipboardActivity;
import com.selnero.doctor.sixhundredthirtysix.clipboard.LiveModeActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Appointment_tracker_model;
import com.selnero.doctor.sixhundredthirtysix.datamodels.BannerData;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DasboardGridModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.AddUserLog;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetAppEnableFunctionality;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetAppStatus;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_appointment_tracker_details;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.services.TrackingService;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.views.LayoutTouchListener;
import com.selnero.doctor.sixhundredthirtysix.views.OnSwipeTouchListener_imp;
import com.renreria.bootstrap.lib.LicenseBootstrap;
import com.renreria.bootstrap.lib.LicenseTokenException;
import com.renreria.cdl.InkDeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request this class sends passes this fragment as its WSEventListener, so every reply lands
 * in onWSResultEvent and is told apart only by response.action. The fragment also keeps one shared
 * MyPrefs editor that several handlers write to before committing.
 */
public class Splace_Screen_Fragment extends Fragment implements WSEventListener {
    /**
     * Drives the 500 ms delay in next1, next2, back2 and back3. The delay lets the outgoing page's
     * slide animation play before that page is hidden and the next one is shown.
     */
    private Handler mHandler = new Handler();
    private TextView text1, text2, text3;
    TextView fTxt, sTxt;
    public Integer counter = 0;
    /**
     * Holds data.app_status from the most recent successful feature reply. Only the value
     * "ACTIVE", compared without regard to case, lets a verified user move on to DrawerActivity.
     */
    public String status;
    ImageView slide_up_icon;
    LinearLayout login_up;
    TextView slide_up_text;
    ImageView dot1, dot2, dot3;
    Integer llid = 1;
    RelativeLayout splace_screen_layout, rl_privacy, rl_permission;
    LinearLayout lltext1, lltext2, lltext3, llmain;
    LinearLayout lllogo;
    private TextView doconmob;
    /**
     * Starts true and is set false by initSplash for a verified user. Both the swipe-up gesture
     * and the sign-in tap check it, so once the user is verified they do nothing.
     */
    boolean signup = true;
    private boolean is_hindi_selected = true;
    SharedPreferences sharedpreferences;
    TextView accept, got_it, dataSharingTxt, content;
    /**
     * Created once in onCreateView on the MyPrefs file. It is reused by the accept and got_it
     * buttons, onWSResultEvent and save_banner_to_local. Puts stay pending in this one editor
     * until some commit() on it writes them.
     */
    SharedPreferences.Editor editor;
    /**
     * Name of the preferences file that holds the language choice, consent flags, banners and
     * every server feature flag. It is public static so other code can open the same file, as
     * onWSResultEvent does through Splace_Screen_Fragment.MyPREFERENCES.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * File for the prescription header, footer and side image paths. A second file named with this
     * value plus "2" holds the doctor signature (see onWSResultEvent).
     */
    public static final String PRESCRIPTION = "prescription_images";
    /**
     * File holding the dw and dh resolution strings from the last successful feature reply.
     * clipboard_dialog reads them back when the server cannot be reached.
     */
    public static final String SAVEDRESOLUTION = "saved_prescription";
    public Context context_c;
    List<Appointment_tracker_model> appointment_tracker_model;
    JSONArray appointment_tracker;
    String tracker_status, customer_mobile, customer_name, pev_token_number, current_token_number;
    String token_number, time_slot;
    /**
     * Opens the same MyPREFERENCES file as sharedpreferences, so LANGUAGE sits beside the feature
     * flags. It is edited through its own short-lived editors rather than the shared field editor.
     */
    SharedPreferences langsharedPref;
    Handler handler;
    Runnable runnable;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so one must
     * exist even though it does nothing.
     */
    public Splace_Screen_Fragment() {
    }

    Spinner spinner;
    String language_select;
    /**
     * Set only by the spinner's touch listener. A Spinner reports its initial selection once the
     * adapter is attached, and this flag keeps that automatic callback from overwriting the stored
     * language. Once true it stays true for the life of this view.
     */
    boolean is_touch_spinner;

    /**
     * Inflates the splash layout and looks up every view. It sets up the language spinner,
     * reapplies the stored locale, and hooks up the swipe, sign-in and consent controls. The
     * consent state decides whether initSplash runs now or waits for the accept button.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.splace_screen_layout, container, false);
        context_c = getActivity();
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        rl_privacy = (RelativeLayout) rootView.findViewById(R.id.rl_privacy);
        rl_permission = (RelativeLayout) rootView.findViewById(R.id.rl_permission);
        fTxt = (TextView) rootView.findViewById(R.id.fTxt);
        sTxt = (TextView) rootView.findViewById(R.id.sTxt);
        accept = (TextView) rootView.findViewById(R.id.accept);
        got_it = (TextView) rootView.findViewById(R.id.acceptClick);
        dataSharingTxt = (TextView) rootView.findViewById(R.id.dataSharingTxt);
        content = (TextView) rootView.findViewById(R.id.content);
        splace_screen_layout = (RelativeLayout) rootView.findViewById(R.id.splace_screen_layout);
        dot1 = (ImageView) rootView.findViewById(R.id.dot1);
        dot2 = (ImageView) rootView.findViewById(R.id.dot2);
        dot3 = (ImageView) rootView.findViewById(R.id.dot3);
        langsharedPref = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Read before any listener is attached. An empty result sends control to the else branch
        // below, which seeds ENGLISH into the file.
        String LANGUAGE = langsharedPref.getString("LANGUAGE", "");
        spinner = rootView.findViewById(R.id.spinner);
        ImageView logo = (ImageView) rootView.findViewById(R.id.logo);
        slide_up_icon = (ImageView) rootView.findViewById(R.id.slide_up_icon);
        login_up = (LinearLayout) rootView.findViewById(R.id.login_up);
        slide_up_text = (TextView) rootView.findViewById(R.id.slide_up_text);
        doconmob = (TextView) rootView.findViewById(R.id.doconmob);
        text1 = (TextView) rootView.findViewById(R.id.text1);
        text2 = (TextView) rootView.findViewById(R.id.text2);
        text3 = (TextView) rootView.findViewById(R.id.text3);
        lltext1 = (LinearLayout) rootView.findViewById(R.id.lltext1);
        lllogo = (LinearLayout) rootView.findViewById(R.id.lllogo);
        lltext2 = (LinearLayout) rootView.findViewById(R.id.lltext2);
        lltext3 = (LinearLayout) rootView.findViewById(R.id.lltext3);
        llmain = (LinearLayout) rootView.findViewById(R.id.llmain);
        // Each intro page gets its own LayoutTouchListener, given this fragment and the page
        // number 1, 2 or 3.
        lltext1.setOnTouchListener(new LayoutTouchListener(null, Splace_Screen_Fragment.this, 1));
        lltext2.setOnTouchListener(new LayoutTouchListener(null, Splace_Screen_Fragment.this, 2));
        lltext3.setOnTouchListener(new LayoutTouchListener(null, Splace_Screen_Fragment.this, 3));
        // Page 1 is visible first, so dot1 starts red. The page methods move the red filter from
        // dot to dot and paint the dot being left white, both with MULTIPLY.
        dot1.setColorFilter(getResources().getColor(R.color.red), android.graphics.PorterDuff.Mode.MULTIPLY);

        // spinner category adapter
        List<String> cat_model = Arrays.asList(getResources().getStringArray(R.array.language));
        // Any failure while building or attaching the adapter is logged and swallowed. The screen
        // still loads, with an empty spinner.
        try {
            SpinnerAdaptercategory adapter_cat = new SpinnerAdaptercategory(getActivity(), cat_model);
            spinner.setAdapter(adapter_cat);
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
        }

        // Returns false so the touch is not consumed and the spinner still opens its dropdown. Its
        // only job is to record that the user, not the framework, caused the next selection.
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                is_touch_spinner = true;
                return false;
            }
        });


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                try {

                    // Skips the selection the Spinner reports when it is first laid out. Without
                    // this guard every launch would write the first list entry over the stored
                    // LANGUAGE.
                    if (is_touch_spinner) {
                        language_select = parent.getItemAtPosition(position).toString();

                        // A fresh editor on the same file, separate from the shared field editor.
                        // Committing it writes only the LANGUAGE change made in this handler.
                        SharedPreferences.Editor editor = langsharedPref.edit();
                        // The label comes from R.array.language through the adapter's getItem and
                        // is compared against English names, ignoring case. A label that matches
                        // none of the branches changes nothing, but the empty commit and
                        // change_text still run.
                        if (language_select.equalsIgnoreCase("English")) {

                            // updateLocale receives a short language code, while the preference
                            // stores the upper-case name. The restore block further down maps that
                            // name back to a code on the next launch, e.g. "ENGLISH" goes back to
                            // "en".
                            AppGlobals.getInstance().updateLocale("en", (getActivity()));
                            editor.putString("LANGUAGE", "ENGLISH");

                        } else if (language_select.equalsIgnoreCase("Hindi")) {
                            AppGlobals.getInstance().updateLocale("hi", (getActivity()));
                            editor.putString("LANGUAGE", "HINDI");

                        } else if (language_select.equalsIgnoreCase("Urdu")) {
                            AppGlobals.getInstance().updateLocale("urd", (getActivity()));
                            editor.putString("LANGUAGE", "URDU");

                        } else if (language_select.equalsIgnoreCase("Gujrati")) {
                            AppGlobals.getInstance().updateLocale("gi", (getActivity()));
                            editor.putString("LANGUAGE", "GUJRATI");

                        } else if (language_select.equalsIgnoreCase("Kannad")) {
                            AppGlobals.getInstance().updateLocale("kn", (getActivity()));
                            editor.putString("LANGUAGE", "KANNAD");

                        } else if (language_select.equalsIgnoreCase("Malyalam")) {
                            AppGlobals.getInstance().updateLocale("ml", (getActivity()));
                            editor.putString("LANGUAGE", "MALYALAM");

                        } else if (language_select.equalsIgnoreCase("Marathi")) {
                            AppGlobals.getInstance().updateLocale("mr", (getActivity()));
                            editor.putString("LANGUAGE", "MARATHI");

                        } else if (language_select.equalsIgnoreCase("Punjabi")) {
                            AppGlobals.getInstance().updateLocale("pa", (getActivity()));
                            editor.putString("LANGUAGE", "PUNJABI");

                        } else if (language_select.equalsIgnoreCase("Sindhi")) {
                            AppGlobals.getInstance().updateLocale("si", (getActivity()));
                            editor.putString("LANGUAGE", "SINDHI");

                        } else if (language_select.equalsIgnoreCase("Tamil")) {
                            AppGlobals.getInstance().updateLocale("ta", (getActivity()));
                            editor.putString("LANGUAGE", "TAMIL");

                        } else if (language_select.equalsIgnoreCase("Telugu")) {
                            AppGlobals.getInstance().updateLocale("te", (getActivity()));
                            editor.putString("LANGUAGE", "TELGU");
                        }
                        // Committing before change_text means the preference is written even if
                        // refreshing the labels later throws into the catch below.
                        editor.commit();
                        change_text();
                    }

                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // The Util.hasText result is treated as "has a stored value": the first branch
        // reapplies the stored language, and the else branch seeds English. The stored values are
        // upper case ("ENGLISH", "TELGU"), and equalsIgnoreCase matches them.
        if (Util.hasText(LANGUAGE)) {

            // Each stored upper-case name is matched without regard to case to pick the code
            // passed to updateLocale. A stored value matching none of the branches leaves the
            // locale as it is.
            if (LANGUAGE.equalsIgnoreCase("English")) {

                AppGlobals.getInstance().updateLocale("en", (getActivity()));

            } else if (LANGUAGE.equalsIgnoreCase("Hindi")) {
                AppGlobals.getInstance().updateLocale("hi", (getActivity()));

            } else if (LANGUAGE.equalsIgnoreCase("Urdu")) {
                AppGlobals.getInstance().updateLocale("ur", (getActivity()));

            } else if (LANGUAGE.equalsIgnoreCase("Gujrati")) {
                AppGlobals.getInstance().updateLocale("gi", (getActivity()));

            } else if (LANGUAGE.equalsIgnoreCase("Kannad")) {
                AppGlobals.getInstance().updateLocale("kn", (getActivity()));

            } else if (LANGUAGE.equalsIgnoreCase("Malyalam")) {
                AppGlobals.getInstance().updateLocale("ml", (getActivity()));

            } else if (LANGUAGE.equalsIgnoreCase("Marathi")) {
                AppGlobals.getInstance().updateLocale("mr", (getActivity()));

            } else if (LANGUAGE.equalsIgnoreCase("Punjabi")) {
                AppGlobals.getInstance().updateLocale("pa", (getActivity()));

            } else if (LANGUAGE.equalsIgnoreCase("Sindhi")) {
                AppGlobals.getInstance().updateLocale("si", (getActivity()));

            } else if (LANGUAGE.equalsIgnoreCase("Tamil")) {
                AppGlobals.getInstance().updateLocale("ta", (getActivity()));

            } else if (LANGUAGE.equalsIgnoreCase("Telgu")) {
                AppGlobals.getInstance().updateLocale("te", (getActivity()));
            }
        } else {
            AppGlobals.getInstance().updateLocale("en", (getActivity()));

            // First launch: English is written right away, so the next launch takes the restore
            // branch instead of this one.
            SharedPreferences.Editor editor = langsharedPref.edit();
            editor.putString("LANGUAGE", "ENGLISH");
            editor.commit();
            is_hindi_selected = false;


        }
//Swipe Detect Listner
        splace_screen_layout.setOnTouchListener(new OnSwipeTouchListener_imp(getActivity()) {
            @Override
            public void onSwipeUp() {
                // Works only while signup is true. It plays the slide-up animation, then after
                // 1000 ms hides the splash layout and pops the back stack. Unlike the sign-in tap,
                // it loads no sign-up fragment first.
                if (signup) {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_comment);
                    splace_screen_layout.startAnimation(animation);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                splace_screen_layout.setVisibility(View.GONE);
                                // Runs a second after the swipe. If the fragment has been detached
                                // by then, getActivity() returns null and the resulting exception
                                // is dropped by the empty catch.
                                getActivity().getSupportFragmentManager().popBackStack();
                            } catch (Exception e) {

                            }

                        }
                    }, 1000);

                }
            }
        });

        //Swipe up Click Listener
        login_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same slide-up and delayed pop as the swipe. It is also ignored once initSplash
                // has found a verified user.
                if (signup) {

                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_comment);
                    splace_screen_layout.startAnimation(animation);
                    // FragSignUp is loaded into signupFragContainer before the 1000 ms delay, so
                    // it is already in place under the splash layout when that layout is hidden.
                    FragSignUp fragSelectLanguageVW = new FragSignUp();
                    Util.loadFragment(getActivity(), R.id.signupFragContainer, fragSelectLanguageVW, false);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                splace_screen_layout.setVisibility(View.GONE);
                                getActivity().getSupportFragmentManager().popBackStack();
                            } catch (Exception e) {
                                AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                            }
                        }
                    }, 1000);
                }


            }
        });

        // These two notices are built from app_name with fixed English text. change_text does not
        // refresh them after a language change.
        fTxt.setText(getString(R.string.app_name) + " requires access to phone calls,contacts and SMS to make video call,audio call,chat consultation and OTP auto filling.");
        sTxt.setText("Data privacy is very important to us. " + getString(R.string.app_name) + " does not source its data from contacts in your phonebook.");

        // Consent counts only when the stored value equals "ACCEPTED", ignoring case. An absent
        // key reads as "" and shows the panel, and initSplash then waits until the accept button
        // is pressed.
        if (sharedpreferences.getString("IS_PRIVACY_POLICY_ACCEPTED", "").equalsIgnoreCase("ACCEPTED")) {
            rl_permission.setVisibility(View.GONE);
            initSplash();
        } else {
            // HtmlCompat in legacy mode turns the two anchors into link spans. The
            // LinkMovementMethod set next is what makes them respond to taps.
            content.setText(HtmlCompat.fromHtml(getString(R.string.app_name) + " has updated <a href=\"https://app.example/privacy?thinapp=607\">Privacy Policy</a>"
                    + " and <a href=\"https://app.example/term?thinapp=607\">Terms and Condition</a>"
                    + ",by clicking I AGREE, You have read and agreed to " + getString(R.string.app_name) + "'s "
                    + "terms", HtmlCompat.FROM_HTML_MODE_LEGACY));
            content.setMovementMethod(LinkMovementMethod.getInstance());
            content.setLinkTextColor(getActivity().getResources().getColor(R.color.lightnluecolor));
            rl_permission.setVisibility(View.VISIBLE);
        }


        // The acceptance is committed before the panel is hidden and initSplash starts the feature
        // request. A relaunch after this tap therefore skips the panel.
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("IS_PRIVACY_POLICY_ACCEPTED", "ACCEPTED").commit();
                rl_permission.setVisibility(View.GONE);
                initSplash();
            }
        });


        // Records contact consent under its own key, IS_CONTACT_ACCEPTED, and hides rl_privacy.
        // Like accept, it then continues to initSplash.
        got_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("IS_CONTACT_ACCEPTED", "ACCEPTED").commit();
                rl_privacy.setVisibility(View.GONE);
                initSplash();

            }
        });

        return rootView;
    }

    /**
     * Re-reads the splash strings through AppGlobals.getLocalizedString after a language change.
     * Despite the name, it is called for every language picked in the spinner.
     */
    private void change_text() {
        slide_up_text.setText((AppGlobals.getLocalizedString(R.string.siginin, getActivity())));
        doconmob.setText((AppGlobals.getLocalizedString(R.string.app_name, getActivity())));
        text1.setText((AppGlobals.getLocalizedString(R.string.splashtext1, getActivity())));
        text2.setText((AppGlobals.getLocalizedString(R.string.splashtext2, getActivity())));
        text3.setText((AppGlobals.getLocalizedString(R.string.splashtext3, getActivity())));
    }

    /**
     * Moves from intro page 2 back to page 1: page 2 slides out to the right and, 500 ms later, is
     * hidden while page 1 slides in and the red dot moves from dot2 to dot1. The try covers only
     * loading the animation and posting. The delayed runnable runs later, outside it.
     */
    public void back2() {
        try {
            Animation animSlideRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_right1);
            lltext2.startAnimation(animSlideRight);
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    lltext2.setVisibility(View.GONE);
                    lltext1.setVisibility(View.VISIBLE);
                    Animation animLeftRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left1);
                    lltext1.startAnimation(animLeftRight);
                    dot1.setColorFilter(getResources().getColor(R.color.red), android.graphics.PorterDuff.Mode.MULTIPLY);
                    dot2.setColorFilter(getResources().getColor(R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                    // Drops the finished slide-out from page 2 once the page is hidden.
                    lltext2.clearAnimation();
                }
            }, 500);
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Moves from page 3 back to page 2 in the same way as back2, moving the red dot from dot3 to
     * dot2 after the 500 ms delay.
     */
    public void back3() {
        try {
            Animation animSlideRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_right1);
            lltext3.startAnimation(animSlideRight);
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    lltext3.setVisibility(View.GONE);
                    lltext2.setVisibility(View.VISIBLE);
                    Animation animLeftRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left1);
                    lltext2.startAnimation(animLeftRight);
                    dot2.setColorFilter(getResources().getColor(R.color.red), android.graphics.PorterDuff.Mode.MULTIPLY);
                    dot3.setColorFilter(getResources().getColor(R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                    lltext3.clearAnimation();
                }
            }, 500);
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Moves forward from page 1 to page 2: page 1 slides out to the left, and after 500 ms page 2
     * is shown sliding in while dot2 turns red. Unlike the back methods, this one has no try block
     * and no clearAnimation.
     */
    public void next1() {
        Animation animSlideLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_left_splas);
        lltext1.startAnimation(animSlideLeft);
        mHandler.postDelayed(new Runnable() {
            public void run() {
                lltext1.setVisibility(View.GONE);
                lltext2.setVisibility(View.VISIBLE);
                Animation animFromLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left_splas);
                lltext2.startAnimation(animFromLeft);
                dot1.setColorFilter(getResources().getColor(R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                dot2.setColorFilter(getResources().getColor(R.color.red), android.graphics.PorterDuff.Mode.MULTIPLY);
            }
        }, 500);
    }

    /**
     * Moves forward from page 2 to page 3, the last intro page, with the same 500 ms handoff. The
     * red filter moves from dot2 to dot3.
     */
    public void next2() {
        Animation animSlideLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_left_splas);
        lltext2.startAnimation(animSlideLeft);
        mHandler.postDelayed(new Runnable() {
            public void run() {
                lltext2.setVisibility(View.GONE);
                lltext3.setVisibility(View.VISIBLE);
                Animation animFromLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left_splas);
                lltext3.startAnimation(animFromLeft);
                dot2.setColorFilter(getResources().getColor(R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                dot3.setColorFilter(getResources().getColor(R.color.red), android.graphics.PorterDuff.Mode.MULTIPLY);
            }
        }, 500);
    }

    /**
     * Called once consent exists. A verified user loses the sign-in controls and gets the
     * analytics update; an unverified user gets a progress dialog. Both request the feature flags,
     * and onWSResultEvent dismisses the dialog for any reply.
     */
    public void initSplash() {

        if (AppPreferences.getInstance(getActivity()).isVerified()) {
            llmain.setVisibility(View.VISIBLE);

            slide_up_icon.setVisibility(View.GONE);
            slide_up_text.setVisibility(View.GONE);
            login_up.setVisibility(View.GONE);

            // With signup false, the swipe and sign-in handlers in onCreateView become no-ops for
            // this view.
            signup = false;


            addUserAnalytics();
            get_app_enabled_functionality();
        } else {
            llmain.setVisibility(View.VISIBLE);

            // The request is sent before the progress dialog is shown. For an unverified user a
            // successful reply stores the flags but does not navigate, so the intro stays on
            // screen.
            get_app_enabled_functionality();

            try {
                // A failure to show the progress dialog is ignored, because the request has
                // already been sent.
                Util.showProDialog(getActivity());
            } catch (Exception e) {

            }
        }
    }




    /**
     * Builds a non-cancelable dialog from the close_clipboard_dialog layout with fixed English
     * texts. "No" only dismisses it; "Yes" opens the autostart settings through addAutoStartup and
     * then dismisses.
     */
    public void close_alert() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.close_clipboard_dialog);
        dialog.setCancelable(false);

        CardView cancel = (CardView) dialog.findViewById(R.id.crdNo);
        CardView dis_connect = (CardView) dialog.findViewById(R.id.crdyes);
        TextView subhead = (TextView) dialog.findViewById(R.id.subhead);
        TextView head = (TextView) dialog.findViewById(R.id.head);
        subhead.setText("Please add this app in autostart for notification ");
        head.setText("Allow Permission");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dis_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addAutoStartup();
                dialog.dismiss();
            }
        });

        // The window background and width are set after show(), so the transparent background and
        // full-width layout apply to the window that is actually displayed.
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Chooses a system settings screen by comparing Build.MANUFACTURER, ignoring case, against six
     * names. An unlisted manufacturer leaves the intent without a component. Every exception,
     * including a failed launch, is only logged under the tag "exc".
     */
    private void addAutoStartup() {

        try {
            Intent intent = new Intent();
            String manufacturer = android.os.Build.MANUFACTURER;
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                // This one branch starts its own intent right away, without the resolve check
                // below. If the screen is missing, the failure goes to the outer catch and is
                // logged.
                Intent appInfoActivity = new Intent();
                appInfoActivity.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                startActivity(appInfoActivity);
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            } else if ("oneplus".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"));
            }

            // The intent is launched only when queryIntentActivities finds at least one match, so
            // a settings screen that does not exist on the device is skipped instead of failing.
            List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("exc", String.valueOf(e));
        }
    }

    /**
     * Tries three settings components in turn. Each startActivity that fails, for example because
     * the component is absent, falls through to the next nested attempt. Only when all three fail
     * is an error printed.
     */
    private static void autoLaunchVivo(Context context) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                context.startActivity(intent);
            } catch (Exception e1) {
                try {
                    Intent intent = new Intent();
                    intent.setClassName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                    context.startActivity(intent);
                } catch (Exception e2) {
                    e1.printStackTrace();
                }
            }
        }
    }


    /**
     * Sends the app-status command with this fragment as the listener. The reply arrives in
     * onWSResultEvent, where it is routed by its action string.
     */
    public void getvalidity() {

        Cmd cmd = new CMDGetAppStatus();
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }

    //Clipboard work-----------------------

    final int REQUEST_ENABLE_BT = 4524;


    /**
     * Resumes the clipboard flow after the Bluetooth prompt. Any result but RESULT_CANCELED counts
     * as enabled; RESULT_CANCELED shows a toast and closes the activity.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_ENABLE_BT) && (resultCode != Activity.RESULT_CANCELED)) {

            // From API 23 the flow also needs GPS, checked by whether LOCATION_PROVIDERS_ALLOWED
            // contains "gps". Without it gps_alert is shown, and onResume resumes the flow once
            // the user comes back from settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED).contains("gps")) {

                    gps_alert();

                } else {

                    // Marks clipboard mode as offline before any device work begins.
                    AppGlobals.clip_flag = "offline";


                    // A live_flag of 0 takes the saved-device path. Any other value is reset to 0
                    // and LiveModeActivity opens instead, so the next attempt takes the device
                    // path.
                    if (AppGlobals.live_flag == 0) {

                        SharedPreferences ink_pref;
                        ink_pref = getActivity().getSharedPreferences("ink_device", Context.MODE_PRIVATE);
                        Gson gson = new Gson();
                        String json = ink_pref.getString("MyObject", "");

                        // MyObject in the ink_device preferences holds the last device as JSON
                        // written by Gson. Empty or the literal "null", which is what Gson writes
                        // for a null object, means no device has been saved yet, so a first-time
                        // connection starts.
                        if (json.equalsIgnoreCase("") || (json.equalsIgnoreCase("null"))) {
                            //first time

                            Util.deviceReconnection("", "", "", "", getActivity());
                        } else {
                            //already scanned

                            Util.ReconnectionDialog(getActivity(), true, "Device Connection", "");

                            // The license is loaded from assets before the saved device is handed
                            // to startInkDevice.
                            clipboardLicense(getActivity());
                            InkDeviceInfo obj = gson.fromJson(json, InkDeviceInfo.class);
                            // ClipboardActivity is created with new, not launched. Only its
                            // startInkDevice method is used, with the host activity passed as the
                            // context.
                            ClipboardActivity clipboardActivity = new ClipboardActivity();
                            clipboardActivity.startInkDevice(obj, getActivity());
                        }

                    } else {
                        AppGlobals.live_flag = 0;
                        Intent reg = new Intent(getActivity(), LiveModeActivity.class);
                        getActivity().startActivity(reg);
                    }
                }
            } else {
                // Below API 23 the same steps run without the GPS check.
                AppGlobals.clip_flag = "offline";


                if (AppGlobals.live_flag == 0) {

                    SharedPreferences ink_pref;
                    ink_pref = getActivity().getSharedPreferences("ink_device", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    String json = ink_pref.getString("MyObject", "");

                    if (json.equalsIgnoreCase("") || (json.equalsIgnoreCase("null"))) {
                        //first time

                        Util.deviceReconnection("", "", "", "", getActivity());
                    } else {
                        //already scanned

                        Util.ReconnectionDialog(getActivity(), true, "Device Connection", "");

                        clipboardLicense(getActivity());
                        InkDeviceInfo obj = gson.fromJson(json, InkDeviceInfo.class);
                        ClipboardActivity clipboardActivity = new ClipboardActivity();
                        clipboardActivity.startInkDevice(obj, getActivity());
                    }

                } else {
                    AppGlobals.live_flag = 0;
                    Intent reg = new Intent(getActivity(), LiveModeActivity.class);
                    getActivity().startActivity(reg);
                }

            }

        } else if ((requestCode == REQUEST_ENABLE_BT) && (resultCode == Activity.RESULT_CANCELED)) {
            // Refusing Bluetooth ends the clipboard flow by closing the host activity, after a
            // short toast.
            Toast.makeText(getActivity(), "You need to allow bluetooth to use clipboard", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // gps_alert sets this flag just before opening location settings. Clearing it first means
        // the clipboard flow resumes once per return, not on every later resume.
        if (AppGlobals.clipboard_gps_flag) {
            AppGlobals.clipboard_gps_flag = false;
            // Bluetooth may have been switched off meanwhile. If so, it is requested again and the
            // flow continues in onActivityResult under REQUEST_ENABLE_BT.
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            } else {

                // The remaining steps repeat onActivityResult: a GPS check from API 23, then
                // either the live-mode activity or the saved or first-time device connection.
                // Changes to one copy need matching changes in the others, including the clipboard
                // dialog's start button.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED).contains("gps")) {

                        gps_alert();

                    } else {

                        AppGlobals.clip_flag = "offline";


                        if (AppGlobals.live_flag == 0) {

                            SharedPreferences ink_pref;
                            ink_pref = getActivity().getSharedPreferences("ink_device", Context.MODE_PRIVATE);
                            Gson gson = new Gson();
                            String json = ink_pref.getString("MyObject", "");

                            // Empty or "null" means no saved device, so Util.deviceReconnection
                            // starts a first-time connection with blank arguments.
                            if (json.equalsIgnoreCase("") || (json.equalsIgnoreCase("null"))) {
                                //first time

                                Util.deviceReconnection("", "", "", "", getActivity());

                            } else {
                                //already scanned

                                Util.ReconnectionDialog(getActivity(), true, "Device Connection", "");

                                clipboardLicense(getActivity());
                                InkDeviceInfo obj = gson.fromJson(json, InkDeviceInfo.class);
                                ClipboardActivity clipboardActivity = new ClipboardActivity();
                                clipboardActivity.startInkDevice(obj, getActivity());
                            }

                        } else {
                            AppGlobals.live_flag = 0;
                            Intent reg = new Intent(getActivity(), LiveModeActivity.class);
                            getActivity().startActivity(reg);
                        }
                    }
                } else {

                    // Pre-API-23 copy of the same sequence, without the location check.
                    AppGlobals.clip_flag = "offline";


                    if (AppGlobals.live_flag == 0) {

                        SharedPreferences ink_pref;
                        ink_pref = getActivity().getSharedPreferences("ink_device", Context.MODE_PRIVATE);
                        Gson gson = new Gson();
                        String json = ink_pref.getString("MyObject", "");

                        if (json.equalsIgnoreCase("") || (json.equalsIgnoreCase("null"))) {
                            //first time

                            Util.deviceReconnection("", "", "", "", getActivity());
                        } else {
                            //already scanned

                            Util.ReconnectionDialog(getActivity(), true, "Device Connection", "");

                            clipboardLicense(getActivity());
                            InkDeviceInfo obj = gson.fromJson(json, InkDeviceInfo.class);
                            ClipboardActivity clipboardActivity = new ClipboardActivity();
                            clipboardActivity.startInkDevice(obj, getActivity());
                        }

                    } else {
                        AppGlobals.live_flag = 0;
                        Intent reg = new Intent(getActivity(), LiveModeActivity.class);
                        getActivity().startActivity(reg);
                    }

                }
            }
        }
    }

    /**
     * Handles every reply this fragment requests. A successful feature reply stores flags and may
     * navigate. A successful tracker reply starts the tracking service. Failures show the server
     * message, and a failed feature request may also offer the offline clipboard.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Dismissed for every reply, which ends the progress dialog shown by initSplash. No other
        // request in this class shows one.
        Util.dimissProDialog();
        if (response.isSuccess()) {
            if (response.action.equals("get_app_enabled_functionality")) {
                try {

                    // Each getString and getJSONObject below throws JSONException for a missing
                    // key. That jumps to the outer catch, which skips the commit and the
                    // navigation further down, so one absent feature key blocks the whole update.
                    JSONObject json = new JSONObject(response.respStr);
                    // Each server feature flag is copied as a string into MyPREFERENCES, under the
                    // same key in most cases. A few keys differ from the JSON field, for example
                    // HELTH_TIP from HEALTH_TIP and SELNERO_SMARTPEN from SELNERO_SMART_PEN.
                    // Readers must use the stored key.
                    editor.putString("CREATE_CHANNEL_PERMISSION", json.getJSONObject("data").getJSONObject("features").getString("CREATE_CHANNEL_PERMISSION"));
                    editor.putString("POST_MESSAGE_TO_CHANNEL", json.getJSONObject("data").getJSONObject("features").getString("POST_MESSAGE_TO_CHANNEL"));
                    editor.putString("POST_SEND_NOTIFICATION_VIA_SMS", json.getJSONObject("data").getJSONObject("features").getString("POST_SEND_NOTIFICATION_VIA_SMS"));
                    editor.putString("CREATE_EVENT_PERMISSION", json.getJSONObject("data").getJSONObject("features").getString("CREATE_EVENT_PERMISSION"));
                    editor.putString("EVENT_SEND_NOTIFICATION_VIA_SMS", json.getJSONObject("data").getJSONObject("features").getString("EVENT_SEND_NOTIFICATION_VIA_SMS"));
                    editor.putString("CREATE_LOST_FOUND_PERMISSION", json.getJSONObject("data").getJSONObject("features").getString("CREATE_LOST_FOUND_PERMISSION"));
                    editor.putString("LOST_FOUND_SEND_NOTIFICATION_VIA_SMS", json.getJSONObject("data").getJSONObject("features").getString("LOST_FOUND_SEND_NOTIFICATION_VIA_SMS"));
                    editor.putString("CREATE_QUEST_BUY_SELL_PERMISSION", json.getJSONObject("data").getJSONObject("features").getString("CREATE_QUEST_BUY_SELL_PERMISSION"));
                    editor.putString("QUEST_BUY_SELL_SEND_NOTIFICATION_VIA_SMS", json.getJSONObject("data").getJSONObject("features").getString("QUEST_BUY_SELL_SEND_NOTIFICATION_VIA_SMS"));
                    editor.putString("CREATE_TEXT_CONFERENCE_PERMISSION", json.getJSONObject("data").getJSONObject("features").getString("CREATE_TEXT_CONFERENCE_PERMISSION"));
                    editor.putString("TEXT_CONFERENCE_SEND_NOTIFICATION_VIA_SMS", json.getJSONObject("data").getJSONObject("features").getString("TEXT_CONFERENCE_SEND_NOTIFICATION_VIA_SMS"));
                    editor.putString("CREATE_POLL_PERMISSION", json.getJSONObject("data").getJSONObject("features").getString("CREATE_POLL_PERMISSION"));
                    editor.putString("POLL_SEND_NOTIFICATION_VIA_SMS", json.getJSONObject("data").getJSONObject("features").getString("POLL_SEND_NOTIFICATION_VIA_SMS"));
                    editor.putString("CREATE_TICKET_PERMISSION", json.getJSONObject("data").getJSONObject("features").getString("CREATE_TICKET_PERMISSION"));
                    editor.putString("TICKETL_SEND_NOTIFICATION_VIA_SMS", json.getJSONObject("data").getJSONObject("features").getString("TICKETL_SEND_NOTIFICATION_VIA_SMS"));
                    editor.putString("USE_FACILITY_PERMISSION", json.getJSONObject("data").getJSONObject("features").getString("USE_FACILITY_PERMISSION"));
                    // Some values, such as is_parent, tele_doctor_id, is_doctor and
                    // quick_appointment, come straight from data rather than from data.features.
                    editor.putString("is_parent", json.getJSONObject("data").getString("is_parent"));
                    editor.putString("EVENT", json.getJSONObject("data").getJSONObject("features").getString("EVENT"));
                    editor.putString("LOST_FOUND", json.getJSONObject("data").getJSONObject("features").getString("LOST_FOUND"));
                    editor.putString("TEXT_CONFERENCE", json.getJSONObject("data").getJSONObject("features").getString("TEXT_CONFERENCE"));
                    editor.putString("QUEST_BUY_SELL", json.getJSONObject("data").getJSONObject("features").getString("QUEST_BUY_SELL"));
                    editor.putString("POLL", json.getJSONObject("data").getJSONObject("features").getString("POLL"));
                    editor.putString("FACILITY", json.getJSONObject("data").getJSONObject("features").getString("FACILITY"));
                    editor.putString("TICKET", json.getJSONObject("data").getJSONObject("features").getString("TICKET"));
                    editor.putString("GULLAK", json.getJSONObject("data").getJSONObject("features").getString("GULLAK"));
                    editor.putString("CHANNEL", json.getJSONObject("data").getJSONObject("features").getString("CHANNEL"));
                    editor.putString("MESSAGE_POST", json.getJSONObject("data").getJSONObject("features").getString("MESSAGE_POST"));
                    editor.putString("EVENT_FACTORY_PERMISSION", json.getJSONObject("data").getJSONObject("features").getString("EVENT_FACTORY_PERMISSION"));
                    editor.putString("POLL_FACTORY_PERMISSION", json.getJSONObject("data").getJSONObject("features").getString("POLL_FACTORY_PERMISSION"));
                    editor.putString("CONFERENCE_FACTORY_PERMISSION", json.getJSONObject("data").getJSONObject("features").getString("CONFERENCE_FACTORY_PERMISSION"));
                    editor.putString("LOST_FOUND_FACTORY_PERMISSION", json.getJSONObject("data").getJSONObject("features").getString("LOST_FOUND_FACTORY_PERMISSION"));

                    // APPOINTMENT is always stored as "NO" here, whatever the response holds.
                    editor.putString("APPOINTMENT", "NO");
                    editor.putString("PAYMENT", json.getJSONObject("data").getJSONObject("features").getString("PAYMENT"));
                    editor.putString("DOCUMENT_MANAGEMENT", json.getJSONObject("data").getJSONObject("features").getString("DOCUMENT_MANAGEMENT"));
                    editor.putString("SETTING", json.getJSONObject("data").getJSONObject("features").getString("SETTING"));
                    editor.putString("NOTIFICATION", json.getJSONObject("data").getJSONObject("features").getString("NOTIFICATION"));
                    editor.putString("IS_COLLABORAOTR", json.getJSONObject("data").getJSONObject("features").getString("IS_COLLABORAOTR"));
                    editor.putString("SHOW_DOCUMENT_TO_USER", json.getJSONObject("data").getJSONObject("features").getString("SHOW_DOCUMENT_TO_USER"));
                    editor.putString("SHOW_PAYMENT_TO_USER", json.getJSONObject("data").getJSONObject("features").getString("SHOW_PAYMENT_TO_USER"));
                    editor.putString("APP_CATEGORY", json.getJSONObject("data").getJSONObject("features").getString("APP_CATEGORY"));
                    // APP_CATEGORY is kept in both the preferences and AppGlobals.App_category.
                    // lab_user_role and lab_user_id exist only in memory and are gone after a
                    // restart until the next successful reply.
                    AppGlobals.App_category = json.getJSONObject("data").getJSONObject("features").getString("APP_CATEGORY");
                    AppGlobals.lab_role = json.getJSONObject("data").getJSONObject("features").getString("lab_user_role");
                    AppGlobals.lab_user_id = json.getJSONObject("data").getJSONObject("features").getString("lab_user_id");
                    editor.putString("DEFAULT_CHANNEL_ID", json.getJSONObject("data").getJSONObject("features").getString("DEFAULT_CHANNEL_ID"));
                    editor.putString("INSTRUCTION_BOOK", json.getJSONObject("data").getJSONObject("features").getString("INSTRUCTION_BOOK"));
                    editor.putString("NEW_LETTER", json.getJSONObject("data").getJSONObject("features").getString("NEW_LETTER"));
                    editor.putString("SHOW_INSTRUCTION_BOOK_TO_USER", json.getJSONObject("data").getJSONObject("features").getString("SHOW_INSTRUCTION_BOOK_TO_USER"));
                    editor.putString("SHOW_NEWS_LETTER_TO_USER", json.getJSONObject("data").getJSONObject("features").getString("SHOW_NEWS_LETTER_TO_USER"));
                    editor.putString("PROFILE", json.getJSONObject("data").getJSONObject("features").getString("PROFILE"));
                    editor.putString("SHOW_PROFILE_TO_USER", json.getJSONObject("data").getJSONObject("features").getString("SHOW_PROFILE_TO_USER"));
                    editor.putString("MY_LOCATIONS", json.getJSONObject("data").getJSONObject("features").getString("MY_LOCATIONS"));
                    editor.putString("SHOW_USER_TO_MY_ADDRESS_LOCATION", json.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_MY_ADDRESS_LOCATION"));
                    editor.putString("VACCINATION", json.getJSONObject("data").getJSONObject("features").getString("VACCINATION"));
                    editor.putString("SHOW_USER_TO_VACCINATION", json.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_VACCINATION"));
                    editor.putString("QUICK_APPOINTMENT", json.getJSONObject("data").getJSONObject("features").getString("QUICK_APPOINTMENT"));
                    editor.putString("SHOW_USER_TO_QUICK_APPOINTMENT", json.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_QUICK_APPOINTMENT"));

                    editor.putString("NEW_QUICK_APPOINTMENT", json.getJSONObject("data").getJSONObject("features").getString("NEW_QUICK_APPOINTMENT"));
                    editor.putString("SHOW_USER_TO_NEW_QUICK_APPOINTMENT", json.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_NEW_QUICK_APPOINTMENT"));
                    // The in-memory advance_quick_appointment mirrors the stored
                    // NEW_QUICK_APPOINTMENT value.
                    AppGlobals.advance_quick_appointment = json.getJSONObject("data").getJSONObject("features").getString("NEW_QUICK_APPOINTMENT");

                    editor.putString("EMERGENCY", json.getJSONObject("data").getJSONObject("features").getString("EMERGENCY"));
                    editor.putString("SHOW_USER_TO_EMERGENCY", json.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_EMERGENCY"));
                    editor.putString("HELTH_TIP", json.getJSONObject("data").getJSONObject("features").getString("HEALTH_TIP"));
                    editor.putString("SHOW_USER_TO_HEALTH_TIP", json.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_HEALTH_TIP"));
                    editor.putString("SUBSCRIBER_LIST", json.getJSONObject("data").getJSONObject("features").getString("SUBSCRIBER_LIST"));
                    editor.putString("SHOW_USER_TO_SUBSCRIBER_LIST", json.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_SUBSCRIBER_LIST"));
                    editor.putString("DOCTOR_CIRCLE", json.getJSONObject("data").getJSONObject("features").getString("DOCTOR_CIRCLE"));
                    editor.putString("SHOW_USER_TO_DOCTOR_CIRCLE", json.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_DOCTOR_CIRCLE"));
                    // The stored role is what the failure path reads back to decide on the offline
                    // clipboard dialog. The AppGlobals copy decides is_permission_allow further
                    // down.
                    editor.putString("appointment_user_role", json.getJSONObject("data").getJSONObject("features").getString("appointment_user_role"));
                    editor.putString("doctor_id", json.getJSONObject("data").getJSONObject("features").getString("doctor_id"));
                    editor.putString("tele_doctor_id", json.getJSONObject("data").getString("tele_doctor_id"));
                    editor.putString("is_doctor", json.getJSONObject("data").getString("is_doctor"));
                    AppGlobals.appointment_user_role = json.getJSONObject("data").getJSONObject("features").getString("appointment_user_role");
                    // An empty or non-numeric tele_doctor_id (an account that is no telemedicine
                    // doctor) leaves no doctor id, 0, and the flags are still committed.
                    try {
                        AppGlobals.telemedicine_doctor_id = Integer.parseInt(json.getJSONObject("data").getString("tele_doctor_id"));
                    } catch (NumberFormatException e) {
                        AppGlobals.telemedicine_doctor_id = 0;
                    }
                    // is_doctor and doctor_id are also kept in AppGlobals for in-memory reads,
                    // from data and data.features respectively.
                    AppGlobals.is_doctor = json.getJSONObject("data").getString("is_doctor");
                    AppGlobals.doctor_id = json.getJSONObject("data").getJSONObject("features").getString("doctor_id");

                    editor.putString("HOSPITAL_DASHBOARD_SETTING", json.getJSONObject("data").getJSONObject("features").getString("HOSPITAL_DASHBOARD_SETTING"));
                    editor.putString("SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR", json.getJSONObject("data").getJSONObject("features").getString("SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR"));
                    editor.putString("SHOW_RECEPTIONIST_TO_MANAGE_DEPARTMENT", json.getJSONObject("data").getJSONObject("features").getString("SHOW_RECEPTIONIST_TO_MANAGE_DEPARTMENT"));
                    editor.putString("SHOW_RECEPTIONIST_TO_MANAGE_ADDRESS", json.getJSONObject("data").getJSONObject("features").getString("SHOW_RECEPTIONIST_TO_MANAGE_ADDRESS"));
                    // The three receptionist permissions are held both in the preferences and in
                    // AppGlobals.
                    AppGlobals.SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR = json.getJSONObject("data").getJSONObject("features").getString("SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR");
                    AppGlobals.SHOW_RECEPTIONIST_TO_MANAGE_DEPARTMENT = json.getJSONObject("data").getJSONObject("features").getString("SHOW_RECEPTIONIST_TO_MANAGE_DEPARTMENT");
                    AppGlobals.SHOW_RECEPTIONIST_TO_MANAGE_ADDRESS = json.getJSONObject("data").getJSONObject("features").getString("SHOW_RECEPTIONIST_TO_MANAGE_ADDRESS");
                    editor.putString("SHOW_USER_TO_MANUAL_TRACKER", json.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_MANUAL_TRACKER"));
                    editor.putString("SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR_APPOINTMENT", json.getJSONObject("data").getJSONObject("features").getString("SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR_APPOINTMENT"));
                    editor.putString("MY_ACCOUNT", json.getJSONObject("data").getJSONObject("features").getString("MY_ACCOUNT"));
                    editor.putString("SHOW_USER_TO_MY_ACCOUNT", json.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_MY_ACCOUNT"));


                    // quick_appointment comes from data and is assigned to AppGlobals again a few
                    // lines below with the same value.
                    editor.putString("quick_appointment", json.getJSONObject("data").getString("quick_appointment"));
                    AppGlobals.quick_appointment = json.getJSONObject("data").getString("quick_appointment");
                    editor.putString("CONSENT", json.getJSONObject("data").getJSONObject("features").getString("CONSENT"));
                    editor.putString("SHOW_USER_TO_CONSENT", json.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_CONSENT"));
                    editor.putString("REMINDER", json.getJSONObject("data").getJSONObject("features").getString("REMINDER"));
                    editor.putString("SHOW_USER_TO_REMINDER", json.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_REMINDER"));
                    editor.putString("POST_VISIT_CHAT", json.getJSONObject("data").getJSONObject("features").getString("POST_VISIT_CHAT"));
                    editor.putString("SHOW_USER_TO_POST_VISIT_CHAT", json.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_POST_VISIT_CHAT"));

                    editor.putString("DIALOG_BEFORE_APPOINTMENT_BOOKING", json.getJSONObject("data").getJSONObject("features").getString("DIALOG_BEFORE_APPOINTMENT_BOOKING"));
                    editor.putString("DIALOG_BEFORE_ONLINE_PAYMENT", json.getJSONObject("data").getJSONObject("features").getString("DIALOG_BEFORE_ONLINE_PAYMENT"));
                    AppGlobals.quick_appointment = json.getJSONObject("data").getString("quick_appointment");
                    // The same key names appear at two levels:
                    // data.DIALOG_BEFORE_APPOINTMENT_BOOKING is read as the message text, while
                    // data.features.DIALOG_BEFORE_APPOINTMENT_BOOKING is the flag stored in the
                    // preferences and AppGlobals.
                    AppGlobals.DIALOG_BEFORE_APPOINTMENT_BOOKING_MESSAGE = json.getJSONObject("data").getString("DIALOG_BEFORE_APPOINTMENT_BOOKING");
                    AppGlobals.DIALOG_BEFORE_ONLINE_PAYMENT_MESSAGE = json.getJSONObject("data").getString("DIALOG_BEFORE_ONLINE_PAYMENT");

                    AppGlobals.DIALOG_BEFORE_APPOINTMENT_BOOKING = json.getJSONObject("data").getJSONObject("features").getString("DIALOG_BEFORE_APPOINTMENT_BOOKING");
                    AppGlobals.DIALOG_BEFORE_ONLINE_PAYMENT = json.getJSONObject("data").getJSONObject("features").getString("DIALOG_BEFORE_ONLINE_PAYMENT");

                    editor.putString("TIMELINE", json.getJSONObject("data").getJSONObject("features").getString("TIMELINE"));
                    editor.putString("SHOW_USER_TO_TIMELINE", json.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_TIMELINE"));
                    editor.putString("CHAT", json.getJSONObject("data").getJSONObject("features").getString("CHAT"));
                    editor.putString("SHOW_USER_TO_CHAT", json.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_CHAT"));
                    editor.putString("CONTEST", json.getJSONObject("data").getJSONObject("features").getString("CONTEST"));
                    editor.putString("SHOW_USER_TO_CONTEST", json.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_CONTEST"));
                    editor.putString("DOCTOR_LIST", json.getJSONObject("data").getJSONObject("features").getString("DOCTOR_LIST"));
                    editor.putString("SHOW_DOCTOR_LIST_ON_DASHBOARD", json.getJSONObject("data").getJSONObject("features").getString("SHOW_DOCTOR_LIST_ON_DASHBOARD"));
                    editor.putString("CHILD_MILESTONE", json.getJSONObject("data").getJSONObject("features").getString("CHILD_MILESTONE"));
                    editor.putString("SHOW_USER_TO_CHILD_MILESTONE", json.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_CHILD_MILESTONE"));

                    // The stored key CONTEST_OPEN_COUNT takes data.contest_count, a different name
                    // from the JSON field.
                    editor.putString("CONTEST_OPEN_COUNT", json.getJSONObject("data").getString("contest_count"));
                    editor.putString("SELNERO_CLIPBOARD", json.getJSONObject("data").getJSONObject("features").getString("SELNERO_CLIPBOARD"));
                    editor.putString("SELNERO_SMARTPEN", json.getJSONObject("data").getJSONObject("features").getString("SELNERO_SMART_PEN"));
                    editor.putString("UGEE_CLIPBOARD", json.getJSONObject("data").getJSONObject("features").getString("UGEE_CLIPBOARD"));
                    editor.putString("TELEMEDICINE", json.getJSONObject("data").getJSONObject("features").getString("TELEMEDICINE"));
                    editor.putString("SHOW_USER_TO_TELEMEDICINCE", json.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_TELEMEDICINCE"));
                    editor.putString("NEO_SMART_PEN", json.getJSONObject("data").getJSONObject("features").getString("NEO_SMART_PEN"));
                    editor.putString("TABLET", json.getJSONObject("data").getJSONObject("features").getString("TABLET"));
                    editor.putString("HANDWRITE_PRESCRIPTION", json.getJSONObject("data").getJSONObject("features").getString("HANDWRITE_PRESCRIPTION"));
                    // GAPI_ENCRYPT is held only in AppGlobals, while the other API_* encryption
                    // flags below are stored in the preferences.
                    AppGlobals.GAPI_ENCRYPT = json.getJSONObject("data").getJSONObject("features").getString("GAPI_ENCRYPT");
                    editor.putString("API_ENCRYPT", json.getJSONObject("data").getJSONObject("features").getString("API_ENCRYPT"));
                    editor.putString("API_END_ENCRYPT", json.getJSONObject("data").getJSONObject("features").getString("API_END_ENCRYPT"));
                    editor.putString("API_ACCOUNT_ENCRYPT", json.getJSONObject("data").getJSONObject("features").getString("API_ACCOUNT_ENCRYPT"));
                    editor.putString("API_AUTH_ENCRYPT", json.getJSONObject("data").getJSONObject("features").getString("API_AUTH_ENCRYPT"));
                    editor.putString("API_UNAUTH_ENCRYPT", json.getJSONObject("data").getJSONObject("features").getString("API_UNAUTH_ENCRYPT"));
                    // The doctor signature is stored here in MyPrefs and again in the PRESCRIPTION
                    // plus "2" file inside the optional block further down.
                    editor.putString("SIGNATURE", json.getJSONObject("data").getString("doctor_signature"));
                    editor.putString("PAY_TO_HOSPITAL", json.getJSONObject("data").getJSONObject("features").getString("PAY_TO_HOSPITAL"));
                    editor.putString("SUPPORT_CHAT", json.getJSONObject("data").getJSONObject("features").getString("SUPPORT_CHAT"));
                    editor.putString("JIRA_LOCK", json.getJSONObject("data").getJSONObject("features").getString("JIRA_LOCK"));
                    editor.putString("PRESCRIPTION_FOLLOWUP_DATE", json.getJSONObject("data").getJSONObject("features").getString("PRESCRIPTION_FOLLOWUP_DATE"));
                    editor.putString("jira_user", json.getJSONObject("data").getString("jira_username"));
                    // The tracker password is kept in memory for this run only, not in the
                    // preferences file; a copy stored by an earlier version is removed.
                    AppGlobals.jira_password = json.getJSONObject("data").getString("jira_password");
                    editor.remove("jira_password");

                    // SMART_CLINIC may be absent. Its own try stores "no" instead of letting the
                    // outer catch abort the update.
                    try {
                        editor.putString("smart_clinic", json.getJSONObject("data").getJSONObject("features").getString("SMART_CLINIC"));

                    } catch (Exception e) {
                        editor.putString("smart_clinic", "no");
                    }

                    // The custom_icon array is kept in AppGlobals, and setImageFromUrl converts it
                    // into the dashboard grid list straight away.
                    AppGlobals.custom_icons = json.getJSONObject("data").getJSONArray("custom_icon");

                    AppGlobals.load_custom_dialog = json.getJSONObject("data").getString("load_custom_dialog");
                    setImageFromUrl();
                    // The ehcc section is optional. A missing section or field is logged and the
                    // update goes on. The header, title, doctor, image and mobile keys are written
                    // only when dialog is "yes"; otherwise earlier stored values remain.
                    try {
                        editor.putString("EHCC_DIALOG_PERMISSION", json.getJSONObject("data").getJSONObject("ehcc").getString("dialog"));

                        if (json.getJSONObject("data").getJSONObject("ehcc").getString("dialog").equalsIgnoreCase("yes")) {
                            editor.putString("EHCC_DIALOG_HEADER", json.getJSONObject("data").getJSONObject("ehcc").getString("header"));
                            editor.putString("EHCC_DIALOG_TITLE", json.getJSONObject("data").getJSONObject("ehcc").getString("title"));
                            editor.putString("EHCC_DIALOG_DOCTOR_ID", json.getJSONObject("data").getJSONObject("ehcc").getString("doctor_id"));
                            editor.putString("EHCC_DIALOG_IMAGE", json.getJSONObject("data").getJSONObject("ehcc").getString("image"));
                            editor.putString("EHCC_DIALOG_MOBILE", json.getJSONObject("data").getJSONObject("ehcc").getString("mobile"));
                        }


                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                    }
                    // Set from the same data.is_parent value stored in the preferences above.
                    AppGlobals.is_parent = json.getJSONObject("data").getString("is_parent");

                    editor.putString("SHOW_USER_TO_LAB", json.getJSONObject("data").getJSONObject("features").getString("SHOW_USER_TO_LAB"));
                    editor.putString("LAB", json.getJSONObject("data").getJSONObject("features").getString("LAB"));

                    editor.putString("booking_convenience_fee", json.getJSONObject("data").getString("booking_convenience_fee"));
                    editor.putString("take_booking_convenience_fee", json.getJSONObject("data").getString("take_booking_convenience_fee"));

                    // NOTIFICATION is written a second time with the same value as earlier.
                    editor.putString("NOTIFICATION", json.getJSONObject("data").getJSONObject("features").getString("NOTIFICATION"));
                    editor.putString("BOTTOM_BAR_LOCATION", json.getJSONObject("data").getJSONObject("features").getString("BOTTOM_BAR_LOCATION"));


                    editor.putString("PRESCRIPTION_TAG", json.getJSONObject("data").getJSONObject("features").getString("PRESCRIPTION_TAG"));
                    AppGlobals.clipboard_permission = json.getJSONObject("data").getJSONObject("features").getString("SELNERO_CLIPBOARD");

                    // Banners are parsed from a second parse of respStr with optString, so a
                    // missing field becomes "" instead of throwing. save_banner_to_local then
                    // spreads them over five fixed slots.
                    ArrayList<BannerData> banner_list = new ArrayList<>();
                    JSONObject obj = new JSONObject(response.respStr);
                    JSONArray banner_array = obj.getJSONObject("data").getJSONArray("banner");
                    for (int i = 0; i < banner_array.length(); i++) {
                        JSONObject cat_object = banner_array.getJSONObject(i);
                        String index_number = cat_object.optString("index_number");
                        String path = cat_object.optString("path");
                        String banner_url = "";
                        try {
                            banner_url = cat_object.optString("url");
                        } catch (Exception e) {

                        }

                        BannerData bannerImagePath = new BannerData();
                        bannerImagePath.setIndex_number(index_number);
                        bannerImagePath.setPath(path);
                        bannerImagePath.setUrl(banner_url);
                        banner_list.add(bannerImagePath);
                    }


                    // save_banner_to_local commits this shared editor itself, so all flags put so
                    // far are written there. The commit just below saves whatever is still
                    // pending, which includes everything if the banner step failed before its own
                    // commit.
                    save_banner_to_local(banner_list, editor);


                    editor.commit();

                    // Social links, prescription layout and resolution live in their own try. A
                    // missing section is logged but no longer affects the flags already committed.
                    // Because the steps run in order, a missing social_setting also skips the
                    // prescription and resolution writes.
                    try {
                        String linkedin_url = json.getJSONObject("data").getJSONObject("social_setting").getString("linkedin_url");
                        String facebook_url = json.getJSONObject("data").getJSONObject("social_setting").getString("facebook_url");
                        String instagram_url = json.getJSONObject("data").getJSONObject("social_setting").getString("instagram_url");
                        String website_url = json.getJSONObject("data").getJSONObject("social_setting").getString("website_url");
                        String twitter_url = json.getJSONObject("data").getJSONObject("social_setting").getString("twitter_url");
                        String youtube_url = json.getJSONObject("data").getJSONObject("social_setting").getString("youtube_url");
                        String pinterest_url = json.getJSONObject("data").getJSONObject("social_setting").getString("pinterest_url");
                        String twitter_usename = json.getJSONObject("data").getJSONObject("social_setting").getString("twitter_usename");


                        // Each link replaces the AppGlobals value only when non-empty, so an empty
                        // server value keeps whatever the field held before.
                        if (Util.hasText(linkedin_url)) {
                            AppGlobals.drawer_linkedin = linkedin_url;
                        }

                        if (Util.hasText(facebook_url)) {
                            AppGlobals.drawer_facebook = facebook_url;
                        }

                        if (Util.hasText(instagram_url)) {
                            AppGlobals.drawer_instagram = instagram_url;
                        }

                        if (Util.hasText(website_url)) {
                            AppGlobals.drawer_website = website_url;
                        }

                        if (Util.hasText(twitter_url)) {
                            AppGlobals.drawer_twitter = twitter_url;
                        }

                        if (Util.hasText(youtube_url)) {
                            AppGlobals.drawer_youtube = youtube_url;
                        }

                        if (Util.hasText(pinterest_url)) {
                            AppGlobals.drawer_pinterest = pinterest_url;
                        }

                        if (Util.hasText(twitter_usename)) {
                            AppGlobals.twitter_usename = twitter_usename;
                        }

                        // The header, footer and side image paths go to AppGlobals for this run
                        // and to the PRESCRIPTION file for later runs.
                        String top = json.getJSONObject("data").getJSONObject("prescription_layout").getString("TOP");
                        String bottom = json.getJSONObject("data").getJSONObject("prescription_layout").getString("BOTTOM");
                        String left = json.getJSONObject("data").getJSONObject("prescription_layout").getString("LEFT");
                        String signature = json.getJSONObject("data").getString("doctor_signature");

                        AppGlobals.pre_header_path = top;
                        AppGlobals.pre_footer_path = bottom;
                        AppGlobals.pre_sideimg_path = left;


                        SharedPreferences sharedpreferences = Objects.requireNonNull(getActivity()).getSharedPreferences(Splace_Screen_Fragment.PRESCRIPTION, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = sharedpreferences.edit();
                        editor1.putString("TOP_HEADER", top);
                        editor1.putString("BOTTOM_FOOTER", bottom);
                        editor1.putString("SIDE_IMAGE", left);
                        editor1.commit();

                        // The signature sits in a separate file whose name is PRESCRIPTION plus
                        // "2", that is "prescription_images2".
                        SharedPreferences sharedpreferences2 = Objects.requireNonNull(getActivity().getSharedPreferences(Splace_Screen_Fragment.PRESCRIPTION + "2", Context.MODE_PRIVATE));
                        SharedPreferences.Editor editor2 = sharedpreferences2.edit();
                        editor2.putString("SIGNATURE", signature);
                        editor2.commit();

                        // dw and dh arrive as strings. They are parsed into AppGlobals floats
                        // ("1080.0" becomes 1080.0f) and kept as strings in SAVEDRESOLUTION so
                        // clipboard_dialog can restore them without the server.
                        String dw = json.getJSONObject("data").getJSONObject("float_resolution").getString("dw");
                        String dh = json.getJSONObject("data").getJSONObject("float_resolution").getString("dh");
                        AppGlobals.resolution_width = Float.parseFloat(dw);
                        AppGlobals.resolution_height = Float.parseFloat(dh);
                        SharedPreferences sharedpreferences1 = Objects.requireNonNull(getActivity().getSharedPreferences(Splace_Screen_Fragment.SAVEDRESOLUTION, Context.MODE_PRIVATE));
                        SharedPreferences.Editor editor3 = sharedpreferences1.edit();
                        editor3.putString("dw", dw);
                        editor3.putString("dh", dh);
                        editor3.commit();

                    } catch (JSONException e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }


                    // Navigation runs after all storage. Only a verified user moves on; an
                    // unverified user stays on the splash with the flags saved.
                    try {
                        JSONObject jsonObject = new JSONObject(response.respStr);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        status = dataObject.getString("app_status");

                        // Repeats the verification check made in initSplash, this time when the
                        // reply arrives.
                        if (AppPreferences.getInstance(getActivity()).isVerified()) {
                            if (status.equalsIgnoreCase("ACTIVE")) {

                                // Any non-empty role other than USER, such as ADMIN or STAFF,
                                // turns is_permission_allow on. Nothing here sets it back to
                                // false.
                                if (!AppGlobals.appointment_user_role.equalsIgnoreCase("") && !AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                                    AppGlobals.is_permission_allow = true;
                                }
                                // The tracker request goes out before the activity finishes. Its
                                // reply comes back to this fragment under the action
                                // appointment_tracker_detail.
                                appointment_tracker_details();
                                startActivity(new Intent(getActivity(), DrawerActivity.class));
                                getActivity().finish();
                            } else {
                                // For a status other than ACTIVE, the server's message is shown
                                // and the user stays here.
                                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        }
                    } catch (JSONException e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                    e.printStackTrace();
                }
            }
            else if (response.action.equals("appointment_tracker_detail")) {
                // The tracker reply is passed on as raw text. generateNotification parses it and
                // restarts TrackingService.
                generateNotification(response.respStr);
            }
        } else {
            // The feature request failed, so the decision uses the flags committed by the last
            // successful reply. Only a stored clipboard flag of YES together with role ADMIN or
            // STAFF opens the offline clipboard dialog. On a first run both are "", so nothing
            // opens.
            if (response.action.equals("get_app_enabled_functionality")) {
                SharedPreferences menu_api;
                menu_api = Objects.requireNonNull(getActivity().getSharedPreferences(Splace_Screen_Fragment.MyPREFERENCES, Context.MODE_PRIVATE));

                String menu_clipboard = menu_api.getString("SELNERO_CLIPBOARD", "");

                String is_doctor_user = menu_api.getString("appointment_user_role", "");
                // For example, a stored role of "STAFF" with the clipboard flag "yes" shows the
                // dialog, while "USER" or an empty role does not.
                if (menu_clipboard.equalsIgnoreCase("YES") && (( is_doctor_user.equalsIgnoreCase("ADMIN") || is_doctor_user.equalsIgnoreCase("STAFF")))) {

                    clipboard_dialog();
                }
            }
            // Tracker failures stay silent. Every other failed request, including the feature
            // request, shows the server message as a toast.
            if (!response.action.equals("appointment_tracker_detail")) {
                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Kept as a field so the click handlers can dismiss the dialog they belong to.
     */
    Dialog clipboard_dialog;

    /**
     * Offers three choices when the feature request fails: close the app, retry the request, or
     * start the clipboard offline. The dialog cannot be cancelled, so one of the three must be
     * chosen.
     */
    private void clipboard_dialog() {
        clipboard_dialog = new Dialog(getActivity());
        clipboard_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        clipboard_dialog.setContentView(R.layout.offline_clipboard_dialog);
        clipboard_dialog.setCancelable(false);

        CardView dialog_clipboard = (CardView) clipboard_dialog.findViewById(R.id.start_clipboard);
        CardView cancel = (CardView) clipboard_dialog.findViewById(R.id.cancel);
        CardView goto_dashboard = (CardView) clipboard_dialog.findViewById(R.id.dashboard);


        // Restores the resolution saved by the last successful reply, and only when both dw and dh
        // are non-empty, so the clipboard can work without a fresh server value.
        SharedPreferences savedresolution = getActivity().getSharedPreferences(Splace_Screen_Fragment.SAVEDRESOLUTION, Context.MODE_PRIVATE);

        String w = savedresolution.getString("dw", "");
        String h = savedresolution.getString("dh", "");
        if (!w.equalsIgnoreCase("") && !h.equalsIgnoreCase("")) {
            AppGlobals.resolution_width = Float.parseFloat(w);
            AppGlobals.resolution_height = Float.parseFloat(h);
        }


        // Cancel dismisses the dialog and finishes the host activity.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipboard_dialog.dismiss();
                getActivity().finish();
            }
        });

        // Retrying sends the feature request again. If it fails again, onWSResultEvent shows a new
        // dialog under the same conditions.
        goto_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipboard_dialog.dismiss();
                get_app_enabled_functionality();

            }
        });

        dialog_clipboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setMatrix is set before the Bluetooth check, so it is already true whichever
                // path continues the flow.
                AppGlobals.setMatrix = true;
                // With Bluetooth off, the flow continues in onActivityResult after the system
                // prompt. With it on, the same sequence runs here inline.
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {

                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED).contains("gps")) {

                            gps_alert();

                        } else {

                            // Same offline clipboard sequence as in onActivityResult and onResume.
                            AppGlobals.clip_flag = "offline";


                            if (AppGlobals.live_flag == 0) {

                                SharedPreferences ink_pref;
                                ink_pref = Objects.requireNonNull(getActivity().getSharedPreferences("ink_device", Context.MODE_PRIVATE));
                                Gson gson = new Gson();
                                String json = ink_pref.getString("MyObject", "");

                                if (json.equalsIgnoreCase("") || (json.equalsIgnoreCase("null"))) {
                                    //first time
                                    Util.deviceReconnection("", "", "", "", getActivity());
                                } else {
                                    //already scanned

                                    Util.ReconnectionDialog(getActivity(), true, "Device Connection", "");

                                    clipboardLicense(getActivity());
                                    InkDeviceInfo obj = gson.fromJson(json, InkDeviceInfo.class);
                                    ClipboardActivity clipboardActivity = new ClipboardActivity();
                                    clipboardActivity.startInkDevice(obj, getActivity());
                                }

                            } else {
                                AppGlobals.live_flag = 0;
                                Intent reg = new Intent(getActivity(), LiveModeActivity.class);
                                getActivity().startActivity(reg);
                            }
                        }
                    } else {

                        AppGlobals.clip_flag = "offline";


                        if (AppGlobals.live_flag == 0) {

                            SharedPreferences ink_pref;
                            ink_pref = getActivity().getSharedPreferences("ink_device", Context.MODE_PRIVATE);
                            Gson gson = new Gson();
                            String json = ink_pref.getString("MyObject", "");

                            if (json.equalsIgnoreCase("") || (json.equalsIgnoreCase("null"))) {
                                //first time

                                Util.deviceReconnection("", "", "", "", getActivity());
                            } else {
                                //already scanned

                                Util.ReconnectionDialog(getActivity(), true, "Device Connection", "");

                                clipboardLicense(getActivity());
                                InkDeviceInfo obj = gson.fromJson(json, InkDeviceInfo.class);
                                ClipboardActivity clipboardActivity = new ClipboardActivity();
                                clipboardActivity.startInkDevice(obj, getActivity());
                            }

                        } else {
                            AppGlobals.live_flag = 0;
                            Intent reg = new Intent(getActivity(), LiveModeActivity.class);
                            getActivity().startActivity(reg);
                        }

                    }
                }

            }
        });

        clipboard_dialog.show();
        Window window = clipboard_dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Reads the license.lic asset and initializes LicenseBootstrap with its bytes. An IOException
     * or LicenseTokenException is only printed, so callers go on to start the device even when
     * licensing failed.
     */
    public static void clipboardLicense(Context act) {

        AssetManager assetManager = act.getAssets();

        try {
            InputStream is = assetManager.open("license.lic");
            // readFully drains the whole asset stream into the form initLicense accepts.
            LicenseBootstrap.initLicense(act, LicenseBootstrap.readFully(is));
        } catch (IOException | LicenseTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain BaseAdapter over the language labels. The position is the id, and getItem returns the
     * label string that onItemSelected compares by name.
     */
    public class SpinnerAdaptercategory extends BaseAdapter {

        Context context;

        List<String> data;
        LayoutInflater inflter;

        public SpinnerAdaptercategory(Context context, List<String> items) {
            this.context = context;
            this.data = items;
            inflter = (LayoutInflater.from(context));
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Returns the label itself, which the selection listener turns back into a string with
         * toString.
         */
        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a fresh drop_down_language row on every call without reusing the passed view.
         * BaseAdapter's default getDropDownView calls getView, so the dropdown rows use this
         * layout too.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = inflter.inflate(R.layout.drop_down_language, null);
            TextView cat_name = (TextView) view.findViewById(R.id.textView);
            cat_name.setText(data.get(i).toString());
            return view;
        }


    }

    //GPS alert OF Clipboard
    public void gps_alert() {


        AlertDialog.Builder alertDialog;
        // From API 21 the dialog uses the Material alert theme; older versions use the default
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            alertDialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alertDialog = new AlertDialog.Builder(getActivity());
        }

        alertDialog.setTitle("Turn On Gps");

        // Setting Dialog Message
        alertDialog.setMessage("Clipboard required to access gps location and bluetooth");

        // On pressing Turn On button
        alertDialog.setPositiveButton("Turn On", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // clipboard_gps_flag is set only after the settings screen has been started,
                    // so onResume resumes the clipboard flow only when the user really went there.
                    // If the launch fails, a toast is shown and the flag stays unchanged.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    getActivity().startActivity(intent);
                    AppGlobals.clipboard_gps_flag = true;

                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "Error handling request", Toast.LENGTH_SHORT).show();
                }
                dialog.cancel();
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            // Cancel sets no flag, so the clipboard flow ends here until the user starts it again.
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Fills five fixed banner slots in MyPrefs, each with an image path and a URL, and commits the
     * editor that was passed in.
     */
    private void save_banner_to_local(ArrayList<BannerData> banner_list, SharedPreferences.Editor editor) {
        try {
            // All ten slot keys are cleared first, so a banner the server no longer sends does not
            // linger from a previous run.
            editor.putString("FirstImage", "");
            editor.putString("FirstImageUrl", "");
            editor.putString("SecondImage", "");
            editor.putString("SecondImageUrl", "");
            editor.putString("ThirdImage", "");
            editor.putString("ThirdImageUrl", "");
            editor.putString("FourthImage", "");
            editor.putString("FourthImageUrl", "");
            editor.putString("FifthImage", "");
            editor.putString("FifthImageUrl", "");


            // index_number "0" to "4" map to the First to Fifth slots, and any other value is
            // ignored. If two entries share an index, the later one wins. For example,
            // [{index_number "1", path "a.png"}] gives SecondImage "a.png" and leaves the other
            // slots "".
            for (int j = 0; j < banner_list.size(); j++) {
                if (banner_list.get(j).getIndex_number().equals("0")) {
                    editor.putString("FirstImage", "" + banner_list.get(j).getPath());
                    editor.putString("FirstImageUrl", "" + banner_list.get(j).getUrl());
                } else if (banner_list.get(j).getIndex_number().equals("1")) {
                    editor.putString("SecondImage", "" + banner_list.get(j).getPath());
                    editor.putString("SecondImageUrl", "" + banner_list.get(j).getUrl());
                } else if (banner_list.get(j).getIndex_number().equals("2")) {
                    editor.putString("ThirdImage", "" + banner_list.get(j).getPath());
                    editor.putString("ThirdImageUrl", "" + banner_list.get(j).getUrl());
                } else if (banner_list.get(j).getIndex_number().equals("3")) {
                    editor.putString("FourthImage", "" + banner_list.get(j).getPath());
                    editor.putString("FourthImageUrl", "" + banner_list.get(j).getUrl());
                } else if (banner_list.get(j).getIndex_number().equals("4")) {
                    editor.putString("FifthImage", "" + banner_list.get(j).getPath());
                    editor.putString("FifthImageUrl", "" + banner_list.get(j).getUrl());
                }
            }

            // Commits the caller's editor. When called from onWSResultEvent this also writes every
            // feature flag put before the banners.
            editor.commit();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Sends the tracker request for any user, but opens DrawerActivity and finishes only for a
     * verified user. Unlike onWSResultEvent, it does not look at app_status.
     */
    public void gotoNextScreen() {
        appointment_tracker_details();
        if (AppPreferences.getInstance(getActivity()).isVerified()) {
            startActivity(new Intent(getActivity(), DrawerActivity.class));
            getActivity().finish();
        }
    }

    /**
     * Keeps the current day of the year in the appInfo preferences. The stored default 0 never
     * matches a real day (1 to 366), so the first call always writes it.
     */
    public void addUserAnalytics() {
        Calendar calendar = Calendar.getInstance();
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        int todayDayOfYear = sharedPreferences.getInt("dayOfYear", 0);

        // Writes only when the day changed, so repeated launches on the same day leave the file
        // untouched.
        if (todayDayOfYear != dayOfYear) {

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("dayOfYear", dayOfYear);
            editor.commit();
        }
    }

    /**
     * Sends the device's ANDROID_ID as device_id with the user-log command. The reply is routed
     * through onWSResultEvent like every other request.
     */
    public void addUserLog() {
        Cmd cmd = new AddUserLog();
        String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        cmd.addData("device_id", android_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Sends the default display's width and height as decimal strings with the feature request.
     * The width is also kept in AppGlobals.d_width.
     */
    public void get_app_enabled_functionality() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int d_width = display.getWidth();
        int d_height = display.getHeight();

        // Only the width is kept in memory; the height goes out with the request alone.
        AppGlobals.d_width = d_width;

        Cmd cmd = new CMDGetAppEnableFunctionality();

        cmd.addData("d_height", d_height + "");
        cmd.addData("d_width", d_width + "");


        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Asks for tracker details with is_new_appointment set to "YES". The reply returns under the
     * action appointment_tracker_detail and is handed to generateNotification.
     */
    public void appointment_tracker_details() {
        Cmd cmd = new CMD_appointment_tracker_details();
        cmd.addData("is_new_appointment", "YES");

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }

    /**
     * Parses the tracker reply and, when status is 1, restarts TrackingService and gives it the
     * app_list array. A missing key or a non-numeric status throws into the catch, which logs it
     * and starts nothing.
     */
    public void generateNotification(String obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj);
            // status is a string in the reply, so it is parsed to an int first. For example, "1"
            // continues and "0" does nothing.
            if (Integer.parseInt(jsonObject.getString("status")) == 1) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                JSONArray appTrackerModelJSONArray = dataObject.getJSONArray("app_list");

                // The service is stopped before it is started again, so it begins fresh with the
                // new list rather than keeping an older run.
                Intent intent = new Intent(AppGlobals.appContext, TrackingService.class);
                AppGlobals.appContext.stopService(intent);
                // From API 26 a service started this way must go through startForegroundService,
                // which requires the service to move itself to the foreground soon after it
                // starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    AppGlobals.appContext.startForegroundService(intent);
                } else {
                    AppGlobals.appContext.startService(intent);
                }

                // The service's onCreate reads this fragment and the app_list array, handed over
                // right after the service start request.
                TrackingService.setAppointmentTrackers(this, appTrackerModelJSONArray);
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());

            e.printStackTrace();
        }
    }

    /**
     * Turns AppGlobals.custom_icons into DasboardGridModel entries for the dashboard. The result
     * replaces AppGlobals.gridList completely; when custom_icons is null the old list is kept.
     */
    public void setImageFromUrl() {

        if (AppGlobals.custom_icons != null) {
            ArrayList<DasboardGridModel> list = new ArrayList<>();
            for (int i = 0; i < AppGlobals.custom_icons.length(); i++) {
                try {
                    JSONObject object = AppGlobals.custom_icons.getJSONObject(i);
                    // Custom icons carry no drawable resource, so resId is 0, and the name, icon
                    // path and target link come from optString, which gives "" for a missing
                    // field. An entry that is not a JSON object is skipped.
                    DasboardGridModel gridModel = new DasboardGridModel(0, "");
                    gridModel.setResId(0);
                    gridModel.setText(object.optString("icon_name"));
                    gridModel.setIcon_path(object.optString("icon_path"));
                    gridModel.setTarget_link(object.optString("target_link"));
                    list.add(gridModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Assigned only after the loop, so the shared list changes once, to the complete new
            // set.
            AppGlobals.gridList = list;
        }


    }


}
