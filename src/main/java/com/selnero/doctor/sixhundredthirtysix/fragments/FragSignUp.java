/*
 * Collects a name and a 10-digit mobile number for sign-up and, once they pass the checks, moves
 * on to the verification-code fragment. initialize binds the views, sets the localized hints and
 * adds the text watchers that show or hide the dial-code field. The next button and the keyboard
 * action both call goToVerification. It validates the input in a fixed order and then calls
 * setVerificationData, which passes the full number and the name to FragVerifyCode in a bundle.
 * The country picker callback set in setListener updates dialCode, flagDrawableResId and the code
 * field. The terms and privacy texts open in the app's web view.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.utilities.FontTypeface;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;

public class FragSignUp extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener {

    private View view;
    private TextView signuptext, btn_next, txtchange;
    private EditText edtname;
    private EditText et_mobile_number;
    private TextView number_divider;
    private CountryPicker mCountryPicker;
    /**
     * Initial dial code, which initialize copies into txtCountryCode. goToVerification builds the
     * full number from that text field, not from this field.
     */
    String dialCode = "+91";
    private int flagDrawableResId = R.drawable.india;
    EditText txtCountryCode;
    TextView txtIsAgree, txtPrivacyPolicy;
    ImageView codebtn;
    ScrollView scroll_page;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.signup_layout, container, false);

        initialize();
        // Must run after initialize, because signuptext is only bound there and would be null
        // before.
        signuptext.setText(AppGlobals.getLocalizedString(R.string.signup, getActivity()));

        return view;

    }

    private final int READ_SMS_PERMISSION = 2;

    private void initialize() {
        // The picker is created with its title here. A selection later sets it to null, see
        // setListener.
        mCountryPicker = CountryPicker.newInstance("Select Country");
        scroll_page = (ScrollView) view.findViewById(R.id.scroll_page);
        // getting Component id's
        et_mobile_number = (EditText) view.findViewById(R.id.et_mobile_number);
        et_mobile_number.setHint(AppGlobals.getLocalizedString(R.string.entermobile, getActivity()));
        edtname = (EditText) view.findViewById(R.id.edtname);
        edtname.setHint(AppGlobals.getLocalizedString(R.string.entername, getActivity()));
        number_divider = (TextView) view.findViewById(R.id.number_divider);
        signuptext = (TextView) view.findViewById(R.id.signuptext);
        btn_next = (TextView) view.findViewById(R.id.btn_next);
        codebtn = (ImageView) view.findViewById(R.id.codebtn);

        txtCountryCode = (EditText) view.findViewById(R.id.txtCountryCode);
        txtCountryCode.setText(dialCode);

        txtchange = (TextView) view.findViewById(R.id.txtchange);

        txtIsAgree = (TextView) view.findViewById(R.id.txtIsAgree);
        txtPrivacyPolicy = (TextView) view.findViewById(R.id.privacypolicy);
        btn_next.setTypeface(FontTypeface.getTypeFace(getActivity(), "Roboto-Regular.ttf"));
        btn_next.setText(AppGlobals.getLocalizedString(R.string.genotp, getActivity()));
        // Html.fromHtml turns the font tag into a colored span, so only the linked words are
        // colored.
        txtIsAgree.setText(Html.fromHtml(
                "I agree to the <font color=\"#1a7c59\">Terms and Conditions</font>"));
        txtPrivacyPolicy.setText(Html.fromHtml(
                "and <font color=\"#1a7c59\">Privacy Policy.</font>"));
        // setting onclick listener to the components
        MaterialRippleLayout.on(btn_next)
                .rippleAlpha(0.2f)
                .rippleColor(0xFF585858)
                .rippleHover(true)
                .rippleOverlay(true)
                .create();
        // All three clickable texts share the one onClick, which tells them apart by view id.
        btn_next.setOnClickListener(this);
        txtIsAgree.setOnClickListener(this);
        txtPrivacyPolicy.setOnClickListener(this);
        et_mobile_number.setOnEditorActionListener(this);
        // The divider and country code are shown only while a number is typed. Example: deleting
        // the last digit hides both again, and any typed digit shows them and scrolls the page to
        // the bottom.
        et_mobile_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    number_divider.setVisibility(View.GONE);
                    txtCountryCode.setVisibility(View.GONE);
                } else {
                    number_divider.setVisibility(View.VISIBLE);
                    txtCountryCode.setVisibility(View.VISIBLE);
                    scroll_page.scrollTo(0, scroll_page.getMaxScrollAmount());

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtname.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Scrolls the page to its bottom on every change to the name.
                scroll_page.scrollTo(0, scroll_page.getMaxScrollAmount());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void setListener() {
        // Stores the chosen dial code and flag, shows the code, then dismisses the picker and sets
        // mCountryPicker to null. After one selection setListener would therefore throw until a
        // new picker is created.
        mCountryPicker.setListener(new CountryPickerListener() {
            @Override public void onSelectCountry(String name, String code, String dialCode,
                                                  int flagDrawableResID) {
                FragSignUp.this.dialCode = dialCode;
                FragSignUp.this.flagDrawableResId = flagDrawableResID;
                txtCountryCode.setText(dialCode);
                mCountryPicker.dismiss();
                mCountryPicker = null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        try {
            // Compares against the ids of the bound views, so the branches depend on initialize
            // having run.
            int i = v.getId();
            if (i == btn_next.getId()) {
                goToVerification();
            }else if (i == txtIsAgree.getId()) {
               Util.openWebViewActivity("Terms & Conditions", "https://clinic-portal.example/term?thinapp=607");

            }else if (i == txtPrivacyPolicy.getId()) {
                Util.openWebViewActivity("Privacy Policy", "https://clinic-portal.example/privacy?thinapp=607");

            }
        }catch (Exception e){
            // Errors from opening the web view are logged, not rethrown.
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
        }
    }

    private void goToVerification() {
        try {
            // email holds the text of edtname, the name field, and it is sent on as the name.
            String PN = et_mobile_number.getText().toString();
            String email = edtname.getText().toString();
            // Cancels the previous toast, so a new validation message replaces the old one rather
            // than queuing after it.
            Util.cancelCenteredToast();

            // throws NumberFormatException when the first character is not a digit
            if ((PN != null) && (PN.length() >= 1))
                Integer.parseInt(PN.substring(0, 1));
            // Checks run in a fixed order: empty number, then empty name, then a non-empty country
            // code, then length, then connectivity. Example: "98765" reaches the length check and
            // shows the 10-digit toast. If the country code text is empty, nothing happens at all.
            if (PN == null || PN.length() == 0) {
                et_mobile_number.setError("Enter your mobile number");
            }else if (email == null || email.length() == 0) {
                edtname.setError("Enter your name");
            }
            else
            if (txtCountryCode != null && txtCountryCode.getText().toString().length() > 0) {
                if (PN.length() == 10) {
                    if (AppGlobals.isOnline) {
                        // The call is negated, so the code goes ahead only when eTextValidation
                        // returns false.
                        if (!Util.eTextValidation(view.getContext(), edtname, "Please enter user name")) {
                            // The full number is the code text followed by the digits, for example
                            // "+91" + "9876543210" gives "+919876543210".
                            setVerificationData(txtCountryCode.getText().toString() + PN, email);
                        }
                    } else {
                        Util.showCenteredToast(view.getContext(), "No internet connection available !");
                    }
                } else {
                    Util.showCenteredToast(view.getContext(), "Please enter 10 digit mobile number");
                }
            }

        }catch (NumberFormatException e){
            // Reached when the parse of the first character fails. The number field then shows
            // this error in place of any toast.
            et_mobile_number.setError("Enter a valid mobile number");
        }catch (Exception e){
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
        }

    }

    /**
     * Passes the phone number under the key "Serializable" and the name under "NAME", hides the
     * keyboard, and then loads FragVerifyCode into signupFragContainer.
     */
    private void setVerificationData(String phone, String name) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("Serializable", phone);
            bundle.putSerializable("NAME", name);
            Util.hideKeyBordOnStartup(view.getContext());
            FragVerifyCode fragverifyCode = new FragVerifyCode();
            fragverifyCode.setArguments(bundle);

            Util.loadFragment(getActivity(), R.id.signupFragContainer, fragverifyCode, true);
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
        }
    }

    @Override
    public boolean onEditorAction(TextView tv, int id, KeyEvent key) {
        // A null KeyEvent comes from soft-keyboard actions. For key events only ACTION_DOWN is
        // handled, so a hardware Enter does not submit once on press and again on release.
        // Returning false lets the default handling go on.
        if (key == null || key.getAction() == KeyEvent.ACTION_DOWN)
            goToVerification();
        return false;
    }
}
