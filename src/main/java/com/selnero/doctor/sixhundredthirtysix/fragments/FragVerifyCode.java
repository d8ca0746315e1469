package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.UserDetail;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.SignUpHandler;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_resend_otp;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_verify_otp;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.FontTypeface;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

/**
 * Second sign-up screen: sends the sign-up for the number and name FragSignUp passed ("Serializable"
 * and "NAME"), takes the 4-digit one-time code the server sends, checks it with verify_otp, then
 * stores the verified user and runs the splash again, as a restart would: it asks for the settings
 * (role and flags) as that user, then opens DrawerActivity. A code can be asked for again by SMS or
 * by call once the 30 s countdown has run out.
 */
public class FragVerifyCode extends Fragment implements WSEventListener, View.OnClickListener {

    public String mName, mNumber;

    private View view;
    private EditText et_verificationCode;
    private ImageView digitCircle1, digitCircle2, digitCircle3, digitCircle4;
    private ImageView resend_sms_icon, resend_call_icon;
    private RelativeLayout resend_sms, resend_call;
    private TextView btn_submit, timer, btn_sms, btn_call, txt_verify_number;
    private int timer_value = 30;
    /**
     * Both resend options stay locked while the countdown runs.
     */
    private boolean is_locked = true;
    private Handler handler;
    private Runnable runnable;

    public FragVerifyCode() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_verify_code, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mNumber = (String) bundle.getSerializable("Serializable");
            mName = (String) bundle.getSerializable("NAME");
        }
        initialize();
        signUp();
        return view;
    }

    private void initialize() {
        et_verificationCode = (EditText) view.findViewById(R.id.et_verificationCode);
        digitCircle1 = (ImageView) view.findViewById(R.id.imageview_circle1);
        digitCircle2 = (ImageView) view.findViewById(R.id.imageview_circle2);
        digitCircle3 = (ImageView) view.findViewById(R.id.imageview_circle3);
        digitCircle4 = (ImageView) view.findViewById(R.id.imageview_circle4);
        resend_sms_icon = (ImageView) view.findViewById(R.id.resend_sms_icon);
        resend_call_icon = (ImageView) view.findViewById(R.id.resend_call_icon);
        resend_sms = (RelativeLayout) view.findViewById(R.id.resend_sms);
        resend_call = (RelativeLayout) view.findViewById(R.id.resend_call);
        btn_submit = (TextView) view.findViewById(R.id.btn_submit);
        timer = (TextView) view.findViewById(R.id.timer);
        btn_sms = (TextView) view.findViewById(R.id.btn_sms);
        btn_call = (TextView) view.findViewById(R.id.btn_call);
        txt_verify_number = (TextView) view.findViewById(R.id.txt_verify_number);

        txt_verify_number.setText(mNumber);
        digitCircle1.setImageResource(R.drawable.circle);
        digitCircle2.setImageResource(R.drawable.circle);
        digitCircle3.setImageResource(R.drawable.circle);
        digitCircle4.setImageResource(R.drawable.circle);
        btn_submit.setTypeface(FontTypeface.getTypeFace(getActivity(), "Roboto-Regular.ttf"));
        Util.applyRippleEffect(btn_submit);
        btn_submit.setOnClickListener(this);
        resend_sms.setOnClickListener(this);
        resend_call.setOnClickListener(this);

        et_verificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One filled circle for each typed digit, from left to right.
                int length = s.length();
                digitCircle1.setImageResource(length >= 1 ? R.drawable.circle2 : R.drawable.circle);
                digitCircle2.setImageResource(length >= 2 ? R.drawable.circle2 : R.drawable.circle);
                digitCircle3.setImageResource(length >= 3 ? R.drawable.circle2 : R.drawable.circle);
                digitCircle4.setImageResource(length >= 4 ? R.drawable.circle2 : R.drawable.circle);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The fourth digit sends the code at once.
                if (s.length() == 4) {
                    verifyCode();
                }
            }
        });

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null)
                    return;
                --timer_value;
                timer.setText(String.valueOf(timer_value));
                if (timer_value > 0) {
                    handler.postDelayed(runnable, 1000);
                } else {
                    is_locked = false;
                    btn_sms.setTextColor(Color.parseColor("#fbde3f"));
                    resend_sms_icon.setColorFilter(Color.parseColor("#fbde3f"));
                    btn_call.setTextColor(Color.parseColor("#fbde3f"));
                    resend_call_icon.setColorFilter(Color.parseColor("#fbde3f"));
                }
            }
        };
        startTimer();
    }

    private void startTimer() {
        is_locked = true;
        timer_value = 30;
        timer.setText(String.valueOf(timer_value));
        btn_sms.setTextColor(Color.GRAY);
        resend_sms_icon.setColorFilter(Color.GRAY);
        btn_call.setTextColor(Color.GRAY);
        resend_call_icon.setColorFilter(Color.GRAY);
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Sends the sign-up for the number; the server answers by sending the one-time code.
     */
    private void signUp() {
        if (mNumber == null)
            return;
        Util.showProDialog(getActivity());
        SignUpHandler.getInstance(getActivity(), mNumber, mName, this).execute();
    }

    private void verifyCode() {
        String verCode = et_verificationCode.getText().toString();
        if (verCode.equalsIgnoreCase("")) {
            et_verificationCode.setError("Please enter otp");
            return;
        }
        Util.hideKeyBordOnStartup(getActivity());
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_verify_otp();
        cmd.addData("mobile", mNumber);
        cmd.addData("otp", verCode);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), UserDetail.class, this).execute();
    }

    /**
     * Asks for a new code by "SMS" or "CALL". Also called on an instance that is never attached
     * (ActiveUserAdapter), so it relies on mNumber and the application context only.
     */
    public void resendVerificationCode(String mode) {
        try {
            Cmd cmd = new CMD_resend_otp();
            cmd.addData("mobile", mNumber);
            cmd.addData("username", mName);
            cmd.addData("type", mode);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), AppGlobals.appContext);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_submit) {
            verifyCode();
        } else if (i == R.id.resend_sms) {
            if (!is_locked) {
                startTimer();
                resendVerificationCode("SMS");
            }
        } else if (i == R.id.resend_call) {
            if (!is_locked) {
                startTimer();
                Toast.makeText(getActivity(), getString(R.string.wait_for_otp), Toast.LENGTH_SHORT).show();
                resendVerificationCode("CALL");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        Context context = getActivity() != null ? getActivity() : AppGlobals.appContext;
        try {
            if ("verify_otp".equals(response.action)) {
                UserDetail userDetail = response.data instanceof UserDetail ? (UserDetail) response.data : null;
                if (response.isSuccess() && userDetail != null && userDetail.getIsVerified() == 1) {
                    AppPreferences.getInstance(context).setUserDetail(userDetail);
                    if (getActivity() != null) {
                        Util.loadFragment(getActivity(), R.id.signupFragContainer2, new Splace_Screen_Fragment(), false);
                    }
                } else {
                    // A wrong code leaves the screen as it is, with the server's message.
                    Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                    if (et_verificationCode != null)
                        et_verificationCode.setText("");
                }
            } else if ("resend_otp".equals(response.action)) {
                Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // The sign-up reply: the code is on its way, or the server's reason why not.
                if (!response.isSuccess())
                    Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
        }
    }
}
