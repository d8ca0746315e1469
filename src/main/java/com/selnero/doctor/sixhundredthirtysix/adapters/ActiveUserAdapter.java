/*
 * Shows one card per ActiveUser record, with name, mobile, device model, IMEI, brand and status,
 * and then runs the OTP flow that logs that device out. Only rows whose status reads ACTIVE expose
 * a control. After a Yes/No confirmation, that control stores the row index in position and asks
 * ActiveUserActivity to send a login verification OTP for the row's login stats id. generateOTP
 * builds a full-screen dialog for typing the code, and its submit button passes the code, position
 * and that row's login stats id to logout_from_device. A 30-second Handler countdown gates the SMS
 * and call resend buttons through the shared timer_value, is_sms and is_calling fields. position
 * is set only by the Yes handler, so until a row is confirmed it stays 0 and submit would act on
 * the first row.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.ActiveUserActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ActiveUser;
import com.selnero.doctor.sixhundredthirtysix.fragments.FragVerifyCode;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.FontTypeface;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.List;

public class ActiveUserAdapter extends RecyclerView.Adapter<ActiveUserAdapter.CustomViewHolder>
{
    /**
     * Used for system services, strings, preferences and toasts; the countdown runnable checks it
     * for null before each tick.
     */
    private Context mContext;
    /**
     * Read by index both when binding and in the OTP submit handler, so edits to this list must
     * keep indexes lined up with the stored position.
     */
    public List<ActiveUser> feedItemList;
    /**
     * Owner of both dialogs and target of the OTP request and logout calls.
     */
    ActiveUserActivity activeUserActivity;
    private LayoutInflater layoutinflater;
    /**
     * Assigned only inside generateOTP, so it refers to the most recently built OTP dialog.
     */
    private EditText et_verificationCode;

    public ActiveUserAdapter(Context context, List<ActiveUser> feedItemList, ActiveUserActivity activeUserActivity)
    {
        this.feedItemList = feedItemList;
        mContext = context;
        this.activeUserActivity = activeUserActivity;

        // Fetched once here and reused for every row inflation in onCreateViewHolder.
        layoutinflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // Inflated with a null parent, so the root's XML layout params are dropped; the next line
        // gives the row RecyclerView's own LayoutParams type, sized to wrap its content.
        View view = layoutinflater.inflate(R.layout.active_user_item_layout, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int i)
    {
        // i is final so the click listeners below capture the index this row had when it was
        // bound.
        final ActiveUser active_user = feedItemList.get(i);

        customViewHolder.active_user_name.setText(active_user.getActive_user_name());
        customViewHolder.active_user_mobile.setText(active_user.getActive_user_mobile());

        customViewHolder.active_user_model.setText(active_user.getMobile_model());
        customViewHolder.active_user_emei.setText(active_user.getMobile_emei());
        customViewHolder.active_user_mobile_brand.setText(active_user.getMobile_brand());

        customViewHolder.active_inactive.setText(active_user.getIs_active());

        // The case-insensitive match runs on the displayed status, so "active" and "Active" both
        // count as active.
        if (!customViewHolder.active_inactive.getText().toString().equalsIgnoreCase("ACTIVE"))
        {
            // Non-active rows get layout1 weight 1.5 and hide the action control; active rows get
            // 0.9 and show it. Both branches set weight and visibility because holders are
            // recycled and would otherwise keep the previous row's values.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) customViewHolder.layout1.getLayoutParams();
            param.weight = 1.5f;
            customViewHolder.layout1.setLayoutParams(param);
            LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) customViewHolder.layout1.getLayoutParams();
            param1.weight = 1.5f;
            customViewHolder.layout1.setLayoutParams(param1);

            customViewHolder.active_inactive_click.setVisibility(View.GONE);
        }
        else
        {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) customViewHolder.layout1.getLayoutParams();
            param.weight = 0.9f;
            customViewHolder.layout1.setLayoutParams(param);
            LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) customViewHolder.layout1.getLayoutParams();
            param1.weight = 0.9f;
            customViewHolder.layout1.setLayoutParams(param1);

            customViewHolder.active_inactive_click.setVisibility(View.VISIBLE);
        }
        // Attached on every bind, even for rows where the control is GONE; a GONE view receives no
        // clicks.
        customViewHolder.active_inactive_click.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The builder uses the activity as its context because a dialog needs an activity
                // window to show in.
                AlertDialog.Builder builder = new AlertDialog.Builder(activeUserActivity);
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                @SuppressLint("InflateParams") final View dialoglayout = inflater.inflate(R.layout.delete_appointment_setting_item_dialog, null);
                builder.setView(dialoglayout);

                LinearLayout warning_layout = (LinearLayout) dialoglayout.findViewById(R.id.warning_layout);
                LinearLayout cancel_layout = (LinearLayout) dialoglayout.findViewById(R.id.cancel_layout);
                // The shared dialog layout is reused here, with its cancel section hidden and its
                // warning section shown.
                cancel_layout.setVisibility(View.GONE);
                warning_layout.setVisibility(View.VISIBLE);
                TextView dialog_title = (TextView) dialoglayout.findViewById(R.id.dialog_title);
                // The title is built as title1, a space, the device model, a space, then title2.
                dialog_title.setText(mContext.getString(R.string.inactive_user_title1) + " " + active_user.getMobile_model() + " " + mContext.getString(R.string.inactive_user_title2));

                TextView warning_text = (TextView) dialoglayout.findViewById(R.id.warning_text);
                warning_text.setText(mContext.getString(R.string.inactive_user_warning));

                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // Stores the row index before the OTP request, so the submit
                                // handler that generateOTP sets up later acts on the same row.
                                position = i;
                                activeUserActivity.send_login_verification_otp(active_user.getLogin_stats_id());
                            }
                        }).setNegativeButton("No",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // A null list yields zero rows rather than an exception.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    /**
     * Caches each row's views, found once per inflated layout, so binding skips repeated lookups.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder
    {
        TextView active_user_name, active_user_mobile, active_user_model,
                active_user_emei, active_user_mobile_brand, active_inactive;
        RelativeLayout active_inactive_click;
        LinearLayout layout1, layout2;

        public CustomViewHolder(View view)
        {
            super(view);

            this.active_user_name = (TextView) view.findViewById(R.id.active_user_name);
            this.active_user_mobile = (TextView) view.findViewById(R.id.active_user_mobile);
            this.active_user_emei = (TextView) view.findViewById(R.id.active_user_emei);
            this.active_user_model = (TextView) view.findViewById(R.id.active_user_model);
            this.active_user_mobile_brand = (TextView) view.findViewById(R.id.active_user_mobile_brand);
            this.active_inactive = (TextView) view.findViewById(R.id.active_inactive);
            this.active_inactive_click = (RelativeLayout) view.findViewById(R.id.active_inactive_click);
            this.layout1 = (LinearLayout) view.findViewById(R.id.layout1);
            this.layout2 = (LinearLayout) view.findViewById(R.id.layout2);

        }
    }

    /**
     * These dialog widgets and state fields are overwritten each time generateOTP runs.
     */
    public Dialog dialog;
    RelativeLayout resend_call, resend_sms;
    TextView btn_call, btn_sms;
    /**
     * Seconds left in the resend countdown, restarted at 30.
     */
    int timer_value = 30;
    ImageView digitCircle1, digitCircle2, digitCircle3, digitCircle4;
    private TextView btn_submit;
    ImageView resend_sms_icon, resend_call_icon;
    /**
     * Index into feedItemList of the row last confirmed with Yes.
     */
    int position;
    TextView timer;
    /**
     * is_sms starts true, so both resend buttons stay locked until the first countdown reaches
     * zero, which clears both flags.
     */
    boolean is_calling = false, is_sms = true;
    /**
     * Kept as fields so the runnable can repost itself and the dismiss control can remove it.
     */
    Handler handler;
    Runnable runnable;
    public void generateOTP()
    {
        // Resets the counter so every new dialog starts a full 30-second countdown.
        timer_value = 30;
        dialog = new Dialog(activeUserActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.active_user_otp_layout);
        // Back presses and outside touches do not close the dialog; rldismisss below is the close
        // control set up here.
        dialog.setCancelable(false);

        resend_sms_icon = (ImageView) dialog.findViewById(R.id.resend_sms_icon);
        resend_call_icon = (ImageView) dialog.findViewById(R.id.resend_call_icon);

        resend_sms = (RelativeLayout) dialog.findViewById(R.id.resend_sms);
        resend_call = (RelativeLayout) dialog.findViewById(R.id.resend_call);

        et_verificationCode = (EditText) dialog.findViewById(R.id.et_verificationCode);
        digitCircle1 = (ImageView) dialog.findViewById(R.id.imageview_circle1);
        digitCircle2 = (ImageView) dialog.findViewById(R.id.imageview_circle2);
        digitCircle3 = (ImageView) dialog.findViewById(R.id.imageview_circle3);
        digitCircle4 = (ImageView) dialog.findViewById(R.id.imageview_circle4);

        btn_submit = (TextView) dialog.findViewById(R.id.btn_submit);

        timer = (TextView) dialog.findViewById(R.id.timer);
        this.btn_call = (TextView) dialog.findViewById(R.id.btn_call);
        this.btn_sms = (TextView) dialog.findViewById(R.id.btn_sms);
        // The text colours are captured before any recolouring, so a resend can restore the locked
        // look.
        final ColorStateList lockedSmsColor = btn_sms.getTextColors();
        final ColorStateList lockedCallColor = btn_call.getTextColors();

        btn_submit.setTypeface(FontTypeface.getTypeFace(mContext, "Roboto-Regular.ttf"));
        Util.applyRippleEffect(btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only an empty code is rejected here; any non-empty input goes to the activity
                // together with the stored position.
                String verCode = et_verificationCode.getText().toString();
                if (verCode.equalsIgnoreCase(""))
                    et_verificationCode.setError("Please enter otp");
                else
                    activeUserActivity.logout_from_device(feedItemList.get(position).getLogin_stats_id(), verCode, position);
            }
        });

        handler = new Handler();
        // Each tick lowers and shows the counter and reposts itself while it is above 0. From 30,
        // the first tick shows 29 and the thirtieth shows 0. At 0 it stops, clears both flags and
        // tints both resend labels and icons with a fixed highlight colour to show they are
        // usable.
        runnable = new Runnable()
        {
            @Override
            public void run()
            {
                if (mContext != null)
                {
                    --timer_value;
                    timer.setText(String.valueOf(timer_value));
                    if (timer_value > 0)
                        handler.postDelayed(runnable, 1000);
                    else
                    {
                        is_calling = false;
                        is_sms = false;
                        btn_sms.setTextColor(Color.parseColor("#fbde3f"));
                        resend_sms_icon.setColorFilter(Color.parseColor("#fbde3f"));
                        btn_call.setTextColor(Color.parseColor("#fbde3f"));
                        resend_call_icon.setColorFilter(Color.parseColor("#fbde3f"));
                    }
                }
            }
        };
        // The first tick fires one second after setup.
        handler.postDelayed(runnable, 1000);

        resend_sms.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Resend works only once both flags are clear, which happens only after the
                // runnable has stopped reposting, so this post never overlaps a pending tick. It
                // relocks the buttons, restarts the countdown, restores the locked colours and
                // requests a new SMS code for the stored user name and mobile number.
                if (!is_sms && !is_calling)
                {
                    is_sms = true;
                    timer_value = 30;
                    handler.postDelayed(runnable, 1000);
                    btn_sms.setTextColor(lockedSmsColor);
                    resend_sms_icon.clearColorFilter();
                    btn_call.setTextColor(lockedCallColor);
                    resend_call_icon.clearColorFilter();

                    FragVerifyCode code = new FragVerifyCode();
                    code.mName = AppPreferences.getInstance(mContext).getUserName();
                    code.mNumber = AppPreferences.getInstance(mContext).getMobileNo();
                    code.resendVerificationCode("SMS");

                }
            }
        });

        resend_call.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Follows the same gate as the SMS resend and relocks through is_sms. It also
                // shows a wait toast and requests the code by call instead.
                if (!is_calling && !is_sms)
                {
                    is_sms = true;
                    timer_value = 30;
                    handler.postDelayed(runnable, 1000);
                    btn_sms.setTextColor(lockedSmsColor);
                    resend_sms_icon.clearColorFilter();
                    btn_call.setTextColor(lockedCallColor);
                    resend_call_icon.clearColorFilter();

                    Toast.makeText(mContext, mContext.getString(R.string.wait_for_otp), Toast.LENGTH_SHORT).show();

                    FragVerifyCode code = new FragVerifyCode();
                    code.mName = AppPreferences.getInstance(mContext).getUserName();
                    code.mNumber = AppPreferences.getInstance(mContext).getMobileNo();
                    code.resendVerificationCode("CALL");
                }
            }
        });


        // circle2 marks an entered digit and circle marks an empty slot, filled from circle1
        // upward. With 2 characters, circles 1 and 2 are filled and 3 and 4 are empty. Lengths
        // above 4 match no branch, so the circles keep their last state.
        et_verificationCode.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (s.length() == 4)
                {
                    digitCircle4.setImageResource(R.drawable.circle2);
                    digitCircle3.setImageResource(R.drawable.circle2);
                    digitCircle2.setImageResource(R.drawable.circle2);
                    digitCircle1.setImageResource(R.drawable.circle2);
                }
                else if (s.length() == 3)
                {
                    digitCircle4.setImageResource(R.drawable.circle);
                    digitCircle3.setImageResource(R.drawable.circle2);
                    digitCircle2.setImageResource(R.drawable.circle2);
                    digitCircle1.setImageResource(R.drawable.circle2);
                }
                else if (s.length() == 2)
                {
                    digitCircle4.setImageResource(R.drawable.circle);
                    digitCircle3.setImageResource(R.drawable.circle);
                    digitCircle2.setImageResource(R.drawable.circle2);
                    digitCircle1.setImageResource(R.drawable.circle2);
                }
                else if (s.length() == 1)
                {
                    digitCircle4.setImageResource(R.drawable.circle);
                    digitCircle3.setImageResource(R.drawable.circle);
                    digitCircle2.setImageResource(R.drawable.circle);
                    digitCircle1.setImageResource(R.drawable.circle2);
                }
                else if (s.length() == 0)
                {
                    digitCircle4.setImageResource(R.drawable.circle);
                    digitCircle3.setImageResource(R.drawable.circle);
                    digitCircle2.setImageResource(R.drawable.circle);
                    digitCircle1.setImageResource(R.drawable.circle);

                    if (start == 0)
                    {
                        if (s.length() == 0)
                        {
                            digitCircle1.setImageResource(R.drawable.circle);
                        }
                        else
                        {
                            digitCircle1.setImageResource(R.drawable.circle2);
                        }
                    }
                    else if (start == 1)
                    {
                        if (s.length() == 1)
                        {
                            digitCircle2.setImageResource(R.drawable.circle);
                        }
                        else
                        {
                            digitCircle2.setImageResource(R.drawable.circle2);
                        }
                    }
                    else if (start == 2)
                    {
                        if (s.length() == 2)
                        {
                            digitCircle3.setImageResource(R.drawable.circle);
                        }
                        else
                        {
                            digitCircle3.setImageResource(R.drawable.circle2);
                        }
                    }
                    else if (start == 3)
                    {
                        if (s.length() == 3)
                        {
                            digitCircle4.setImageResource(R.drawable.circle);
                        }
                        else
                        {
                            digitCircle4.setImageResource(R.drawable.circle2);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        // Stops the countdown before dismissing so the runnable does not keep ticking against a
        // closed dialog, and resets the counter.
        CardView rldismisss = (CardView) dialog.findViewById(R.id.rldismisss);
        rldismisss.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handler.removeCallbacks(runnable);
                timer_value = 30;
                dialog.dismiss();
            }
        });

        dialog.show();
        // The transparent background and MATCH_PARENT size are applied after show(), once the
        // window exists.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

}
