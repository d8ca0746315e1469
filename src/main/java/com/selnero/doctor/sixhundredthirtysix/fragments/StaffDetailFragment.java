/*
 * Edits a staff member's appointment profile. onCreateView binds the form widgets and wires their
 * listeners. onResume fetches the saved profile once when AppGlobals.stafftabCount is 1, and
 * onWSResultEvent fills the form through setdata. Tapping the send text turns the payment radio
 * choice into a code, then AppointmentEditStaffProfile validates the fields and posts every form
 * value as one edit command. The name, subtitle, profile image and file name live on the host
 * AppointmentAddStaff activity, so the fragment must be attached to that activity type.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AppointmentAddStaff;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppointmentStaffProfileModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseAppointmentStaffProfile;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDAppointmentEditStaffProfile;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.get_appointment_staff_profile;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;

/**
 * Implements WSEventListener so that both the profile fetch and the edit post deliver their
 * replies to onWSResultEvent, which tells them apart by response.action.
 */
public class StaffDetailFragment extends Fragment implements WSEventListener {
    EditText edtmsg, year, month, edtmob_number;
    RadioGroup payment_mode;
    RadioButton cash, online, both;
    private TextView txtsend;
    private CheckBox chkbox, show_mobile, show_fee, show_time, show_token, check_is_online_consulting, check_is_offline_consulting;
    private CheckBox is_audio_consulting, is_chat_consulting;
    CheckBox show_emergency;
    /**
     * The last profile loaded from the server, replaced on every successful fetch before setdata
     * copies it into the form.
     */
    AppointmentStaffProfileModel model;
    private TextView countrycode;
    private ImageView codebtn;
    private CountryPicker mCountryPicker;
    /**
     * payment_mode_status holds CASH, ONLINE or BOTH. The send click sets it just before the edit
     * request reads it, and it stays null until the first click.
     */
    String leave_current_page = "0", payment_mode_status;
    EditText emergency_amount;
    ScrollView scroll;
    /**
     * Root of the inflated layout, kept so the send click can look up the checked radio button by
     * id.
     */
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.staffdetailfragment, container, false);
        edtmsg = (EditText) view.findViewById(R.id.edtmsg);
        year = (EditText) view.findViewById(R.id.year);
        month = (EditText) view.findViewById(R.id.month);
        edtmob_number = (EditText) view.findViewById(R.id.edtmob_number);
        payment_mode = (RadioGroup) view.findViewById(R.id.payment_mode);
        cash = (RadioButton) view.findViewById(R.id.cash);
        online = (RadioButton) view.findViewById(R.id.online);
        both = (RadioButton) view.findViewById(R.id.both);
        txtsend = (TextView) view.findViewById(R.id.txtsend);
        chkbox = (CheckBox) view.findViewById(R.id.chkbox);
        check_is_online_consulting = (CheckBox) view.findViewById(R.id.check_is_online_consulting);
        check_is_offline_consulting = (CheckBox) view.findViewById(R.id.check_is_offline_consulting);
        show_mobile = (CheckBox) view.findViewById(R.id.show_mobile);
        show_fee = (CheckBox) view.findViewById(R.id.show_fee);
        show_time = (CheckBox) view.findViewById(R.id.show_time);
        show_token = (CheckBox) view.findViewById(R.id.show_token);
        show_emergency = (CheckBox) view.findViewById(R.id.show_emergency);
        is_audio_consulting = (CheckBox) view.findViewById(R.id.is_audio_consulting);
        is_chat_consulting = (CheckBox) view.findViewById(R.id.is_chat_consulting);
        emergency_amount = (EditText) view.findViewById(R.id.emergency_amount);
        scroll = (ScrollView) view.findViewById(R.id.scroll);

        // Shows the fee field only while emergency appointments are allowed. When checked, it
        // scrolls down and focuses the field so it is ready for typing; when unchecked, it hides
        // the field without clearing it.
        show_emergency.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    emergency_amount.setVisibility(View.VISIBLE);
                    // Scrolls by more than the maximum amount plus 100 pixels. ScrollView clamps
                    // the position, so this lands at the bottom, where the fee field sits.
                    scroll.scrollBy(0, scroll.getMaxScrollAmount() + 100);
                    emergency_amount.setFocusable(true);
                    emergency_amount.requestFocus();
                }else{
                    emergency_amount.setVisibility(View.GONE);
                }
            }
        });
        // Only the HOSPITAL category reveals the chat checkbox, and setdata restores its state
        // under the same condition.
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            chkbox.setVisibility(View.VISIBLE);
        }

        // At least one of time / token must stay checked
        show_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    show_time.setChecked(true);
                } else {
                    // Unchecking time forces token on if it was off, so the profile always shows
                    // at least one of the two. setChecked with the current state fires no
                    // callback, so the self-calls and the mirrored listener below do not loop.
                    if (!show_token.isChecked()) {
                        show_token.setChecked(true);
                    }
                    show_time.setChecked(false);
                }
            }
        });

        // Mirror of the time rule. For example, with time off and token on, unchecking token
        // checks time and leaves token off.
        show_token.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    show_token.setChecked(true);
                } else {
                    if (!show_time.isChecked()) {
                        show_time.setChecked(true);
                    }
                    show_token.setChecked(false);

                }
            }
        });


        txtsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Maps the checked radio button's visible label to the code the server expects,
                // comparing case-insensitively. A label that matches none of the three leaves
                // payment_mode_status at its previous value.
                final int selectedId = payment_mode.getCheckedRadioButtonId();
                // Goes through the fragment's root view because the click parameter shadows the
                // field name view.
                final RadioButton radioButton = (RadioButton) StaffDetailFragment.this.view.findViewById(selectedId);
                String paymode = radioButton.getText().toString();
                if (paymode.equalsIgnoreCase("CASH")) {
                    payment_mode_status = "CASH";
                } else if (paymode.equalsIgnoreCase("ONLINE")) {
                    payment_mode_status = "ONLINE";
                } else if (paymode.equalsIgnoreCase("CASH AND ONLINE")) {
                    payment_mode_status = "BOTH";
                }
                AppointmentEditStaffProfile();
            }
        });

        countrycode = (TextView) view.findViewById(R.id.countrycode);
        codebtn = (ImageView) view.findViewById(R.id.codebtn);
        // Created once per view. setListener must run before the picker is shown so that a choice
        // updates the dial code and the flag.
        mCountryPicker = CountryPicker.newInstance("Select Country");
        setListener();
        codebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCountryPicker.show(getActivity().getSupportFragmentManager(), "COUNTRY_PICKER");
            }
        });


        // Let the description field scroll itself once it grows past 7 lines
        edtmsg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (edtmsg.getLineCount() < 7) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the touch to the EditText's own handling, which then does
                // the inner scrolling.
                return false;
            }
        });

        return view;
    }


    /**
     * Copies the chosen country's dial code into countrycode, which the edit request sends as
     * country_code. It also shows the country's flag on the button and closes the picker.
     */
    private void setListener() {
        mCountryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                countrycode.setText(dialCode);
                codebtn.setImageResource(flagDrawableResID);
                mCountryPicker.dismiss();
            }
        });
    }

    /**
     * Checks name, mobile, year and month in that order and stops at the first one
     * Util.eTextValidation flags, each with its own message resource. The empty branches only end
     * the chain, and the form is posted only when all four pass.
     */
    private void AppointmentEditStaffProfile() {
        if (Util.eTextValidation(getActivity(), ((AppointmentAddStaff) getActivity()).edtname, getString(R.string.enter_name))) {

        } else if (Util.eTextValidation(getActivity(), edtmob_number, getString(R.string.enter_mobile_number))) {

        } else if (Util.eTextValidation(getActivity(), year, getString(R.string.enter_year))) {

        } else if (Util.eTextValidation(getActivity(), month, getString(R.string.month))) {

        } else {
            String monthplus = month.getText().toString();
            String monthInt = "0";
            // A month above 12 puts an error on the month field and sends nothing.
            if (Integer.parseInt(monthplus) > 12) {
                month.setError(getString(R.string.enter_correct_month));
            } else {
                // Experience is year and month joined by a dot, so year 5 and month 3 give 5.3.
                // Month 11 gives 5.11, so the value is not a decimal fraction of years.
                monthInt = year.getText().toString() + "." + month.getText().toString();
                // This progress dialog is dismissed at the top of onWSResultEvent.
                Util.showProDialog(getActivity());
                // The image value is a fixed base address followed by the host activity's
                // fileName, while profile_photo is sent empty.
                String image = "https://media.example/" + ((AppointmentAddStaff) getActivity()).fileName;
                CMDAppointmentEditStaffProfile profile = new CMDAppointmentEditStaffProfile();
                profile.addData("staff_id", AppGlobals.staff_id);
                profile.addData("name", ((AppointmentAddStaff) getActivity()).edtname.getText().toString());
                profile.addData("sub_title", ((AppointmentAddStaff) getActivity()).subtitle.getText().toString());
                profile.addData("profile_photo", "");
                profile.addData("mobile", edtmob_number.getText().toString());
                profile.addData("image", image);
                profile.addData("experience", monthInt);
                profile.addData("payment_mode", payment_mode_status);
                profile.addData("description", edtmsg.getText().toString());
                profile.addData("country_code", countrycode.getText().toString());

                // When emergency appointments are off, the fee is sent as 0 whatever the hidden
                // field still holds.
                if (show_emergency.isChecked()) {
                    profile.addData("allow_emergency_appointment", "YES");
                    profile.addData("emergency_appointment_fee", emergency_amount.getText().toString());
                } else {
                    profile.addData("allow_emergency_appointment", "NO");
                    profile.addData("emergency_appointment_fee", "0");
                }


                // Each checkbox below is sent as the string YES or NO, and setdata restores them
                // from the matching model fields with case-insensitive YES checks.
                if (chkbox.isChecked()) {
                    profile.addData("enable_chat", "YES");
                } else {
                    profile.addData("enable_chat", "NO");
                }

                if (check_is_online_consulting.isChecked()) {
                    profile.addData("is_online_consulting", "YES");
                } else {
                    profile.addData("is_online_consulting", "NO");
                }

                if (check_is_offline_consulting.isChecked()) {
                    profile.addData("is_offline_consulting", "YES");
                } else {
                    profile.addData("is_offline_consulting", "NO");
                }


                if (show_mobile.isChecked()) {
                    profile.addData("show_mobile", "YES");
                } else {
                    profile.addData("show_mobile", "NO");
                }
                if (show_fee.isChecked()) {
                    profile.addData("show_fees", "YES");
                } else {
                    profile.addData("show_fees", "NO");
                }
                if (show_time.isChecked()) {
                    profile.addData("show_appointment_time", "YES");
                } else {
                    profile.addData("show_appointment_time", "NO");
                }
                if (show_token.isChecked()) {
                    profile.addData("show_appointment_token", "YES");
                } else {
                    profile.addData("show_appointment_token", "NO");
                }

                if (is_audio_consulting.isChecked()) {
                    profile.addData("is_audio_consulting", "YES");
                } else {
                    profile.addData("is_audio_consulting", "NO");
                }

                if (is_chat_consulting.isChecked()) {
                    profile.addData("is_chat_consulting", "YES");
                } else {
                    profile.addData("is_chat_consulting", "NO");
                }


                // The null response class means the edit reply carries no parsed data.
                // onWSResultEvent uses only its action and message.
                WSInteraction interaction = WSInteraction.getInstance("post",
                        profile.getJsonData(), profile.getCmd(), null, this);
                interaction.execute();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // stafftabCount acts as a one-shot flag. The profile is fetched on the first resume
            // after it becomes 1, and resetting it to 0 keeps later resumes from reloading and
            // overwriting unsaved edits.
            if (AppGlobals.stafftabCount == 1) {
                get_appointment_staff_profile();
                AppGlobals.stafftabCount = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Requests the profile for the static AppointmentAddStaff.staffid. The reply is parsed into
     * ResponseAppointmentStaffProfile and handed to setdata through onWSResultEvent.
     */
    public void get_appointment_staff_profile() {
        Util.showProDialog(getActivity());
        Cmd offerRequest = new get_appointment_staff_profile();
        offerRequest.addData("staff_id", AppointmentAddStaff.staffid);
        WSInteraction interaction = WSInteraction.getInstance("post", offerRequest.getJsonData(), offerRequest.getCmd(), ResponseAppointmentStaffProfile.class, this);
        interaction.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Dismisses the dialog first so that it closes on success, on failure and on exceptions
        // alike.
        Util.dimissProDialog();
        try {
            if (response.isSuccess()) {
                // After a successful edit in the OLD setting flow, the host ViewPager moves to its
                // second page before the server message is shown.
                if (response.action.equals("appointment_edit_staff_profile")) {
                    if (AppGlobals.appointment_setting_for.equalsIgnoreCase("OLD")) {
                        ViewPager vp = ((ViewPager) getActivity().findViewById(R.id.viewpager));
                        vp.setCurrentItem(1);
                    }
                    Util.showCenteredToast(getActivity(), response.getMessage());
                } else if (response.action.equals("get_appointment_staff_profile")) {
                    ResponseAppointmentStaffProfile profileResponse = (ResponseAppointmentStaffProfile) response.data;
                    model = profileResponse.getService_detail();
                    setdata(model);
                }

            } else {
                Util.showCenteredToast(getActivity(), response.getMessage());
            }

        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }
    }

    /**
     * Copies a fetched profile into the form and into the host activity's name, subtitle and
     * profile image. Each YES/NO flag is applied only when Util.hasText returns true for it;
     * otherwise that checkbox keeps its current state. The body is one try block, so an exception
     * stops filling at that point and leaves the later fields unchanged.
     */
    public void setdata(AppointmentStaffProfileModel model) {
        try {
            Util.loadImage(((AppointmentAddStaff) getActivity()).imgVCCProfile, model.getProfile_photo(), R.drawable.defoult_img1);
            // The empty-string prefix converts the mobile value to text whatever its type.
            edtmob_number.setText("" + model.getMobile());
            edtmsg.setText(model.getDescription());
            year.setText(model.getYear());
            month.setText(model.getMonth());
            if (Util.hasText(model.getIs_audio_consulting())) {
                if (model.getIs_audio_consulting().equalsIgnoreCase("YES")) {
                    is_audio_consulting.setChecked(true);
                } else {
                    is_audio_consulting.setChecked(false);
                }
            }

            if (Util.hasText(model.getIs_chat_consulting())) {
                if (model.getIs_chat_consulting().equalsIgnoreCase("YES")) {
                    is_chat_consulting.setChecked(true);
                } else {
                    is_chat_consulting.setChecked(false);
                }
            }


            if (Util.hasText(model.getShow_fees())) {
                if (model.getShow_fees().equalsIgnoreCase("YES")) {
                    show_fee.setChecked(true);
                } else {
                    show_fee.setChecked(false);
                }
            }

            if (Util.hasText(model.getIs_online_consulting())) {
                if (model.getIs_online_consulting().equalsIgnoreCase("YES")) {
                    check_is_online_consulting.setChecked(true);
                } else {
                    check_is_online_consulting.setChecked(false);
                }
            }

            if (Util.hasText(model.getIs_offline_consulting())) {
                if (model.getIs_offline_consulting().equalsIgnoreCase("YES")) {
                    check_is_offline_consulting.setChecked(true);
                } else {
                    check_is_offline_consulting.setChecked(false);
                }
            }


            // Checking show_emergency here also fires its listener, which reveals, scrolls to and
            // focuses the fee field; unchecking hides it.
            if (model.getAllow_emergency_appointment().equals("YES")) {
                show_emergency.setChecked(true);
                emergency_amount.setText(""+model.getEmergency_appointment_fee());

            } else {
                show_emergency.setChecked(false);
                emergency_amount.setText("");
            }


            if (Util.hasText(model.getShow_mobile())) {
                if (model.getShow_mobile().equalsIgnoreCase("YES")) {
                    show_mobile.setChecked(true);
                } else {
                    show_mobile.setChecked(false);
                }
            }

            // These setChecked calls pass through the time and token listeners, so the
            // at-least-one rule still holds. With both flags NO, time off turns token on, then
            // token off turns time back on, ending with time checked.
            if (Util.hasText(model.getShow_appointment_time())) {
                if (model.getShow_appointment_time().equalsIgnoreCase("YES")) {
                    show_time.setChecked(true);
                } else {
                    show_time.setChecked(false);
                }
            }


            if (Util.hasText(model.getShow_appointment_token())) {
                if (model.getShow_appointment_token().equalsIgnoreCase("YES")) {
                    show_token.setChecked(true);
                } else {
                    show_token.setChecked(false);
                }
            }


            ((AppointmentAddStaff) getActivity()).edtname.setText(model.getName());
            ((AppointmentAddStaff) getActivity()).subtitle.setText(model.getSub_title());
            // A payment mode other than CASH, ONLINE or BOTH leaves the radio buttons as they
            // were.
            if (model.getPayment_mode().equalsIgnoreCase("CASH")) {
                cash.setChecked(true);
                online.setChecked(false);
                both.setChecked(false);
            } else if (model.getPayment_mode().equalsIgnoreCase("ONLINE")) {
                cash.setChecked(false);
                online.setChecked(true);
                both.setChecked(false);
            } else if (model.getPayment_mode().equalsIgnoreCase("BOTH")) {
                cash.setChecked(false);
                online.setChecked(false);
                both.setChecked(true);
            }

            // Chat state is restored only for HOSPITAL, the only category where the checkbox is
            // shown.
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                if (model.getEnable_chat().equalsIgnoreCase("YES")) {
                    chkbox.setChecked(true);
                } else {
                    chkbox.setChecked(false);
                }
            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }
    }

}
