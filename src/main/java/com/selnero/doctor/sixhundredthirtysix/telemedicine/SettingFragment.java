/*
 * Lets a doctor edit telemedicine settings through three dialogs: which services are offered plus
 * a call-back number, the fee terms of each service for general and emergency attention, and the
 * consultation languages. A card click only records a mode in action and calls get_data. The
 * dialog opens later, when onWSResultEvent has parsed the settings reply into tele_mdicine_id, the
 * language flags and eight TeleServiceModel fields. Save buttons post commands whose replies
 * return to the same callback, which dismisses or advances the dialogs. The dialogs therefore show
 * saved values only after a settings reply has been parsed.
 */
package com.selnero.doctor.sixhundredthirtysix.telemedicine;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.CMDget_telemedicine_setting_data;
import com.selnero.doctor.sixhundredthirtysix.datamodels.TeleAvailabiltiyModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.TeleServiceModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDAddTelemedicineLanguage;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDTELE_ADD_TELEMEDICINE_AVAILABILITY;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDadd_telemedicine_services;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request passes this fragment as its WSEventListener, so all replies arrive in
 * onWSResultEvent and are told apart only by response.action; one callback serves four commands.
 * Form state lives in fields rather than locals because that callback runs after the dialog
 * builders have returned, and it still has to read and repaint the open dialog's views.
 */
public class SettingFragment extends Fragment implements WSEventListener {

    /**
     * Only availability, service_charge and language get click listeners in onCreateView. Each
     * listener just stores a mode in action and starts a fetch.
     */
    private CardView availability, language, response_time, description, service_charge;
    /**
     * Id of the availability record as last parsed from a reply. It starts at 0 and is sent as
     * telemedicine_availability_id by add_telemedicine_language and
     * add_telemedicine_service_charge, so those commands carry 0 until some reply has been parsed.
     */
    private int tele_mdicine_id = 0;
    /**
     * Each dialog builder creates a new Dialog and overwrites its field. After a successful save,
     * onWSResultEvent dismisses through these fields, so each field must still point at the dialog
     * that sent the request.
     */
    Dialog available_service_dialog, language_dialog, service_charge_dialog;
    /**
     * Chooses which dialog the next settings reply opens. The card clicks set "availability",
     * "service" or "language". A successful availability save switches it to "service", and after
     * a fetch opens the fee dialog it becomes "other", so later fetches only refresh data.
     * Example: tap availability and press save; the reply sets "service" and refetches, and that
     * second reply opens the fee dialog.
     */
    private String action = "availability";
    /**
     * Holds the text of the item the language spinner last reported. Android also reports the
     * initial selection after layout, so this holds the first entry's text even if the doctor
     * never touches the spinner. As a field, it keeps its last value across dialogs.
     */
    String language_select = "";
    /**
     * Holds the language names sent by add_telemedicine_language. language_dialog empties it when
     * it builds the dialog, and every press of save empties it before appending, so each save
     * sends only the names chosen for that press.
     */
    ArrayList<String> l_select = new ArrayList<>();
    /**
     * Views of the fee dialog, kept in fields because the tab-advance code in onWSResultEvent
     * repaints them after a save reply. They are null until service_charge_dialog has run once,
     * and after that they refer to the newest fee dialog.
     */
    LinearLayout llchat, llpermin, llaudio, llvideo, llemail;
    TextView txtchat, txtaudio, txtvideo, txtemail;
    ImageView cross;
    /**
     * rdgen and rdemergency form the general/emergency switch, and rd_per_min_charge and
     * rd_fix_charge the charging mode. Their change listeners uncheck the partner by hand, so any
     * code that checks one of them also triggers the form reloads those listeners perform.
     */
    RadioButton rdgen, rdemergency, rd_per_min_charge, rd_fix_charge;
    /**
     * Hold form values in the spellings the server sends and expects. attention_type and
     * payment_type are recomputed from the radios at save. validity_type and response_time_type
     * follow spinner picks and loaded models. The fee dialog's reset restores the four defaults
     * shown here, and service_charge_dialog puts attention_type and telemedicine_service_type back
     * to "GENERAL" and "CHAT" each time it opens.
     */
    String attention_type = "GENERAL";
    String telemedicine_service_type = "CHAT";
    String payment_type = "MINUTE";
    String validity_type = "MINS";
    String response_time_type = "MINS";
    /**
     * Fee parsed at save from the per-minute or the fixed field, whichever radio is checked. Being
     * a field, it keeps the previous value when neither radio is checked at save time.
     */
    int price;
    /**
     * Inputs of the fee dialog. All but the description are read with Integer.parseInt at save, so
     * their text must be plain whole numbers by then.
     */
    EditText edt_per_min_charge, edtreponse_time, edt_fix_charge, edt_validity, edt_description;
    /**
     * Language flags from the last settings reply. is_english and is_hindi tick their boxes only
     * when they equal "true" ignoring case, and is_other is matched against R.array.other_language
     * to preset the spinner.
     */
    String is_english, is_hindi, is_other;
    /**
     * Last loaded terms for each service and attention type, filled from the reply's GENERAL and
     * EMERGENCY groups. A model is created only when its entry reports has_data "YES" and is never
     * set back to null, so a later reply without data leaves the previous values in place. Null
     * means nothing has been loaded yet, and every reader checks for it first.
     */
    TeleServiceModel chat_model;
    TeleServiceModel emergency_chat_model;
    TeleServiceModel audio_model;
    TeleServiceModel emergency_audio_model;
    TeleServiceModel video_model;
    TeleServiceModel emergency_video_model;
    TeleServiceModel email_model;
    TeleServiceModel emergency_email_model;
    /**
     * Set by the first touch on the validity spinner and never cleared. Until then that spinner's
     * onItemSelected ignores selections, so neither the layout pass nor the setSelection calls
     * made while loading a model can overwrite validity_type before the doctor picks a unit.
     */
    boolean is_validity_type;
    boolean is_response_spinner_touch;

    /**
     * Inflates the settings screen and wires the three cards. No dialog is built here: every click
     * only sets action and calls get_data, and the matching dialog appears when onWSResultEvent
     * handles the reply. A card tapped while offline therefore shows only the toast from get_data.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.telemedicine_setting, container, false);
        availability = (CardView) v.findViewById(R.id.availability);
        language = (CardView) v.findViewById(R.id.language);
        response_time = (CardView) v.findViewById(R.id.response_time);
        description = (CardView) v.findViewById(R.id.description);
        service_charge = (CardView) v.findViewById(R.id.service_charge);
        // The availability dialog opens from the settings reply, once the record id, flags and
        // number have been loaded.
        availability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action = "availability";
                get_data();
            }
        });
        // Fetches in "service" mode; the reply opens service_charge_dialog and then moves action
        // to "other".
        service_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action = "service";
                get_data();
            }
        });
        // Fetches in "language" mode, so the language flags are fresh when language_dialog ticks
        // its boxes.
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action = "language";
                get_data();
            }
        });
        return v;
    }

    /**
     * Shows the availability dialog: five service checkboxes, a call-back number, and reset, next
     * and save actions, preset from the given model. Next and save both pass the ticked boxes and
     * the trimmed number to add_availability_data. Only save checks the number field first and
     * closes the dialog before sending; next leaves the dialog open until onWSResultEvent
     * dismisses it after a successful reply. It is called from the reply handler, never directly
     * by a card click.
     */
    public void available_service_dialog(TeleAvailabiltiyModel teleAvailabiltiyModel) {
        available_service_dialog = new Dialog(getActivity());
        // requestWindowFeature must come before setContentView, because Android throws once
        // content has been added to the window. Every dialog builder here follows this order.
        available_service_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        available_service_dialog.setContentView(R.layout.tele_availabile_service_dialog);
        CheckBox chk_patient_can_call = (CheckBox) available_service_dialog.findViewById(R.id.chk_patient_can_call);
        CheckBox chk_chat = (CheckBox) available_service_dialog.findViewById(R.id.chk_chat);
        CheckBox chk_audio = (CheckBox) available_service_dialog.findViewById(R.id.chk_audio);
        CheckBox chk_video = (CheckBox) available_service_dialog.findViewById(R.id.chk_video);
        CheckBox chk_email = (CheckBox) available_service_dialog.findViewById(R.id.chk_email);
        LinearLayout reset = (LinearLayout) available_service_dialog.findViewById(R.id.llreset);
        LinearLayout save = (LinearLayout) available_service_dialog.findViewById(R.id.llsave);
        LinearLayout next = (LinearLayout) available_service_dialog.findViewById(R.id.llnext);
        EditText edt_mobile = (EditText) available_service_dialog.findViewById(R.id.edt_mobile);
        ImageView cross = (ImageView) available_service_dialog.findViewById(R.id.cross);
        // Closing with the cross sends nothing, and the settings already loaded stay in the
        // fields.
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                available_service_dialog.dismiss();
            }
        });
        // There are three ways to fill the form. A model with a non-zero id is a saved record, so
        // its own number and flags are shown. A model with id 0, or a null model, falls back to
        // the number kept in AppPreferences and leaves every checkbox as the layout defines it.
        if (teleAvailabiltiyModel != null) {
            if (teleAvailabiltiyModel.getId() != 0) {
                // When Util.hasText returns true for the saved number, a value starting with
                // "+91" is shown without those three characters, keeping characters 3 to 12. For
                // example, a 13-character value made of "+91" and ten digits shows just the ten
                // digits. A value without the prefix is shown whole.
                if (Util.hasText(teleAvailabiltiyModel.getAudio_call_mobile())) {
                    edt_mobile.setText("" + (teleAvailabiltiyModel.getAudio_call_mobile().startsWith("+91") ? teleAvailabiltiyModel.getAudio_call_mobile().substring(3, 13) : teleAvailabiltiyModel.getAudio_call_mobile()));
                } else {
                    edt_mobile.setText("" + AppPreferences.getInstance(getActivity()).getMobileNo().substring(3, 13));
                }
                // Each enable flag ticks its box only for "Y" in any case; "N" or any other text
                // leaves it unticked. add_availability_data sends the same five flags back as "Y"
                // or "N".
                if (teleAvailabiltiyModel.getEnable_chat().equalsIgnoreCase("Y")) {
                    chk_chat.setChecked(true);
                } else {
                    chk_chat.setChecked(false);
                }
                if (teleAvailabiltiyModel.getEnable_audio().equalsIgnoreCase("Y")) {
                    chk_audio.setChecked(true);
                } else {
                    chk_audio.setChecked(false);
                }
                if (teleAvailabiltiyModel.getEnable_video().equalsIgnoreCase("Y")) {
                    chk_video.setChecked(true);
                } else {
                    chk_video.setChecked(false);
                }
                if (teleAvailabiltiyModel.getEnable_email().equalsIgnoreCase("Y")) {
                    chk_email.setChecked(true);
                } else {
                    chk_email.setChecked(false);
                }
                if (teleAvailabiltiyModel.getEnable_patient_call().equalsIgnoreCase("Y")) {
                    chk_patient_can_call.setChecked(true);
                } else {
                    chk_patient_can_call.setChecked(false);
                }
            } else {
                // Precondition: the stored preference number has at least 13 characters.
                // substring(3, 13) keeps the ten characters after the first three and throws
                // StringIndexOutOfBoundsException for anything shorter.
                edt_mobile.setText("" + AppPreferences.getInstance(getActivity()).getMobileNo().substring(3, 13));
            }
        } else {
            // Same preference fallback when no model was passed at all.
            edt_mobile.setText("" + AppPreferences.getInstance(getActivity()).getMobileNo().substring(3, 13));
        }
        // Reset restores chat only with an empty number. The patient-call box keeps its current
        // state, and nothing is sent until next or save is pressed.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chk_chat.setChecked(true);
                chk_audio.setChecked(false);
                chk_email.setChecked(false);
                chk_video.setChecked(false);
                edt_mobile.setText("");
            }
        });
        // Next sends without checking the number field here; add_availability_data applies its own
        // check when audio is ticked. The dialog stays open until onWSResultEvent dismisses it on
        // success, and that handler also switches action to "service" so the fee dialog follows.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one of chat, audio, email and video must be ticked. The patient-call
                // box alone does not count as a service.
                if (!chk_chat.isChecked() && !chk_audio.isChecked() && !chk_email.isChecked() && !chk_video.isChecked()) {
                    Toast.makeText(getActivity(), "Please Select Service ", Toast.LENGTH_SHORT).show();
                } else {
                    add_availability_data(edt_mobile.getText().toString().trim(), chk_chat.isChecked(), chk_audio.isChecked(), chk_video.isChecked(), chk_email.isChecked(), chk_patient_can_call.isChecked());
                }
            }
        });
        // Save proceeds only when Util.eTextValidation returns false for the number field, which
        // it is given along with the prompt text. It then applies the same one-service rule as
        // next.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Util.eTextValidation(getActivity(), edt_mobile, "Please Enter Mobile")) {

                    if (!chk_chat.isChecked() && !chk_audio.isChecked() && !chk_email.isChecked() && !chk_video.isChecked()) {
                        Toast.makeText(getActivity(), "Please Select Service ", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog is dismissed before sending, so a failed request leaves no
                        // dialog open. On success, onWSResultEvent calls dismiss again on this
                        // same instance.
                        available_service_dialog.dismiss();
                        add_availability_data(edt_mobile.getText().toString().trim(), chk_chat.isChecked(), chk_audio.isChecked(), chk_video.isChecked(), chk_email.isChecked(), chk_patient_can_call.isChecked());
                    }
                }

            }
        });
        // The window is sized after show(): full screen width, with the height wrapping the
        // content. The other two dialog builders end the same way.
        available_service_dialog.show();
        Window window = available_service_dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the language dialog: Hindi and English checkboxes and a spinner of other languages
     * from R.array.other_language, preset from is_english, is_hindi and is_other. Save collects
     * the choices into l_select and posts them with add_telemedicine_language. The dialog closes
     * only when onWSResultEvent receives a successful "add_telemedicine_languages" reply. It also
     * ends the fee-dialog sequence, opening after the emergency video tab is saved.
     */
    public void language_dialog() {
        language_dialog = new Dialog(getActivity());
        // Clearing here, before any save, keeps names from an earlier dialog out of this dialog's
        // request.
        l_select.clear();
        language_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        language_dialog.setContentView(R.layout.tele_language_dilog);
        Spinner spinner1 = (Spinner) language_dialog.findViewById(R.id.typespinner);
        LinearLayout reset = (LinearLayout) language_dialog.findViewById(R.id.llreset);
        LinearLayout save = (LinearLayout) language_dialog.findViewById(R.id.llsave);
        ImageView cross = (ImageView) language_dialog.findViewById(R.id.cross);
        CheckBox chk_hindi = (CheckBox) language_dialog.findViewById(R.id.chk_hindi);
        CheckBox chk_english = (CheckBox) language_dialog.findViewById(R.id.chk_english);
        // The spinner entries come from R.array.other_language, the same array used below to find
        // the position of is_other, so the lookup index always matches the spinner.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.other_language, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(adapter);
        // Stores the item text on every selection, including the one Android reports after layout
        // and the ones made by setSelection below. language_select therefore matches the spinner
        // as soon as the dialog is shown.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                language_select = adapter.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language_dialog.dismiss();
            }
        });
        // Reset restores English only, with the spinner at index 0. Like the other resets, it
        // sends nothing.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chk_english.setChecked(true);
                chk_hindi.setChecked(false);
                spinner1.setSelection(0);
            }
        });
        // Both tests are needed: Util.hasText decides whether the flag is used at all, and
        // only "true" in any case then ticks the box. Every other outcome leaves it unticked.
        if (Util.hasText(is_english)) {
            if (is_english.equalsIgnoreCase("true")) {
                chk_english.setChecked(true);
            } else {
                chk_english.setChecked(false);
            }
        } else {
            chk_english.setChecked(false);
        }
        if (Util.hasText(is_hindi)) {
            if (is_hindi.equalsIgnoreCase("true")) {
                chk_hindi.setChecked(true);
            } else {
                chk_hindi.setChecked(false);
            }
        } else {
            chk_hindi.setChecked(false);
        }

        // getpostion_from_arr returns 0 both for the first entry and for no match, so an unknown
        // saved language shows the spinner's first entry. Both branches then select that same
        // index.
        if (Util.hasText(is_other)) {
            int languageIndex = getpostion_from_arr(getResources().getStringArray(R.array.other_language), is_other);
            if (languageIndex == 0) {
                spinner1.setSelection(0);
            } else {
                spinner1.setSelection(languageIndex);
            }

        } else {
            spinner1.setSelection(0);
        }
        // A toast blocks the save when neither box is ticked and the spinner is empty or on its
        // "Select" entry. Otherwise the list is built and sent.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!chk_hindi.isChecked() && !chk_english.isChecked() && (!Util.hasText(language_select) || language_select.equalsIgnoreCase("Select"))) {
                    Toast.makeText(getActivity(), "Please select language", Toast.LENGTH_SHORT).show();
                } else {
                    l_select.clear();
                    // Names are added in a fixed order: Hindi, then English, then the spinner
                    // pick. The two boxes add lower-case names, and the spinner adds its array
                    // text. For example, both boxes ticked with the spinner on an entry spelled
                    // "Select" gives ["hindi", "english"], because that entry is skipped
                    // regardless of case.
                    if (chk_hindi.isChecked()) {
                        l_select.add("hindi");
                    }
                    if (chk_english.isChecked()) {
                        l_select.add("english");
                    }
                    // The spinner text is added only when Util.hasText returns true for it
                    // and it is not the "Select" entry.
                    if (Util.hasText(language_select) && !language_select.equalsIgnoreCase("Select")) {
                        l_select.add(language_select);
                    }
                    // The request leaves the dialog open; the reply handler dismisses it on
                    // success. After a failure the dialog stays open, with l_select still holding
                    // this attempt's names.
                    add_telemedicine_language(5, l_select);
                }
            }
        });
        // Sized after show(), like the availability dialog.
        language_dialog.show();
        Window window = language_dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns the index of the first entry equal to wanted, ignoring case, or 0 when nothing
     * matches; a null wanted matches nothing, because equalsIgnoreCase(null) is false. Example:
     * with entries {"Select", "A", "B"}, "b" gives 2, while "C" gives 0, the same result as a
     * match on the first entry. Callers therefore cannot tell those two cases apart.
     */
    private int getpostion_from_arr(String[] entries, String wanted) {
        for (int i = 0; i < entries.length; i++) {
            if ((entries[i]).equalsIgnoreCase(wanted)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Builds and shows the fee dialog: tabs for chat, audio, email and video, a general/emergency
     * switch, per-minute or fixed charging, validity and response time each with a unit spinner,
     * and a description. Tapping a tab or the switch reloads the form from the matching
     * TeleServiceModel. Save or next posts the current tab through
     * add_telemedicine_service_charge, and the reply moves onWSResultEvent to the next tab. The
     * dialog always opens on the general chat tab.
     */
    public void service_charge_dialog() {
        service_charge_dialog = new Dialog(getActivity());
        // Tab and attention type are reset so the dialog starts on general chat, whatever the last
        // dialog showed. get_data then refetches. When this method is called from the fetch
        // handler, action becomes "other" right after it returns, so that refetch only refreshes
        // the models.
        telemedicine_service_type = "CHAT";
        attention_type = "GENERAL";
        get_data();
        // As in the other builders, the window feature is requested before any content is set.
        service_charge_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        service_charge_dialog.setContentView(R.layout.tele_service_charges_dialog);
        // spinner1 holds the validity unit, and responsespinner below holds the response-time
        // unit; both list R.array.reponse_time.
        Spinner spinner1 = (Spinner) service_charge_dialog.findViewById(R.id.typespinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.reponse_time, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(adapter);
        // Returning false leaves the touch to the spinner so it still opens. The flag only records
        // that the doctor has interacted with it.
        spinner1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                is_validity_type = true;
                return false;
            }
        });
        // Updates validity_type only after a touch, so the layout pass and any selections made
        // while loading a model before the first touch leave the loaded value alone. After the
        // first touch, every later selection writes the item text, programmatic ones included.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                if (is_validity_type) {
                    validity_type = adapter.getItemAtPosition(position).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Response-time units use the same R.array.reponse_time list as validity, so one array
        // serves the lookup of a server unit string for both spinners.
        Spinner responsespinner = (Spinner) service_charge_dialog.findViewById(R.id.responsespinner);
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(getActivity(),
                R.array.reponse_time, android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        responsespinner.setAdapter(adapter1);
        responsespinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                is_response_spinner_touch = true;
                return false;
            }
        });
        // Unlike the validity spinner, this listener has no guard. Every selection writes
        // response_time_type, including the one after layout and each setSelection made while
        // loading a model.
        responsespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                is_response_spinner_touch = true;
                response_time_type = adapter.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Stored in fields so the listeners below, and the tab advance in onWSResultEvent, can
        // reach them.
        llchat = (LinearLayout) service_charge_dialog.findViewById(R.id.llchat);
        llpermin = (LinearLayout) service_charge_dialog.findViewById(R.id.llpermin);
        llaudio = (LinearLayout) service_charge_dialog.findViewById(R.id.llaudio);
        llvideo = (LinearLayout) service_charge_dialog.findViewById(R.id.llvideo);
        llemail = (LinearLayout) service_charge_dialog.findViewById(R.id.llemail);
        txtchat = (TextView) service_charge_dialog.findViewById(R.id.txtchat);
        txtaudio = (TextView) service_charge_dialog.findViewById(R.id.txtaudio);
        txtvideo = (TextView) service_charge_dialog.findViewById(R.id.txtvideo);
        txtemail = (TextView) service_charge_dialog.findViewById(R.id.txtemail);
        cross = (ImageView) service_charge_dialog.findViewById(R.id.cross);
        rdemergency = (RadioButton) service_charge_dialog.findViewById(R.id.rdemergency);
        rdgen = (RadioButton) service_charge_dialog.findViewById(R.id.rdgen);
        rd_per_min_charge = (RadioButton) service_charge_dialog.findViewById(R.id.rd_per_min_charge);
        rd_fix_charge = (RadioButton) service_charge_dialog.findViewById(R.id.rd_fix_charge);
        edt_per_min_charge = (EditText) service_charge_dialog.findViewById(R.id.edt_per_min_charge);
        edtreponse_time = (EditText) service_charge_dialog.findViewById(R.id.reponse_time);
        edt_fix_charge = (EditText) service_charge_dialog.findViewById(R.id.edt_fix_charge);
        edt_validity = (EditText) service_charge_dialog.findViewById(R.id.edt_validity);
        edt_description = (EditText) service_charge_dialog.findViewById(R.id.edt_description);

        // Prefills the form with the saved general chat terms, because the dialog opens on that
        // tab. Without a chat model the text fields stay empty and both spinners stay on their
        // first item.
        if (chat_model != null) {
            // Payment types other than "MINUTE" and "FIXED" (ignoring case) leave both radios and
            // both price fields unchanged.
            if (chat_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                // The radio is checked before the price is written because checking it fires the
                // listener that empties the other field. Writing the text last keeps the loaded
                // price.
                rd_per_min_charge.setChecked(true);
                edt_fix_charge.setEnabled(false);
                rd_fix_charge.setChecked(false);
                edt_per_min_charge.setText("" + chat_model.getPrice());
            } else if (chat_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                // Checking fixed fires its listener, which unchecks per-minute. That runs the
                // per-minute listener with false, which enables the fixed field and empties the
                // per-minute one before the fixed price is written here.
                rd_fix_charge.setChecked(true);
                edt_per_min_charge.setEnabled(false);
                rd_per_min_charge.setChecked(false);
                edt_fix_charge.setText("" + chat_model.getPrice());
            }
            edt_validity.setText("" + chat_model.getValidity());
            edtreponse_time.setText("" + chat_model.getResponse_time());
            // The description is shown only when Util.hasText returns true for it; otherwise
            // the box is set empty.
            if (Util.hasText(chat_model.getDescription())) {
                edt_description.setText("" + chat_model.getDescription());
            } else {
                edt_description.setText("");
            }
            // Response unit: the saved string is looked up in R.array.reponse_time, and if
            // Util.hasText returns false for it the spinner goes to index 0. Example: a unit
            // found at index 2 selects 2, and an unknown one selects 0. The unguarded response
            // listener then writes that item text back into response_time_type.
            response_time_type = chat_model.getResponse_time_type();
            String response_typejsone = chat_model.getResponse_time_type();
            if (Util.hasText(response_typejsone)) {
                int itemPosition = getpostion_from_arr(getResources().getStringArray(R.array.reponse_time), response_time_type);
                if (itemPosition == 0) {
                    responsespinner.setSelection(0);
                } else {
                    responsespinner.setSelection(itemPosition);
                }
            } else {
                responsespinner.setSelection(0);
            }
            // The validity unit is loaded the same way. validity_type is set first, and before the
            // doctor's first touch the guarded validity listener ignores this selection, so the
            // field keeps the model's string.
            String validity_type_json = chat_model.getValidity_type();
            validity_type = chat_model.getValidity_type();
            if (Util.hasText(validity_type_json)) {
                int itemPosition = getpostion_from_arr(getResources().getStringArray(R.array.reponse_time), validity_type);
                if (itemPosition == 0) {
                    spinner1.setSelection(0);
                } else {
                    spinner1.setSelection(itemPosition);
                }
            } else {
                spinner1.setSelection(0);
            }
        }
        // Enables exactly one price field to match the radios. With neither radio checked, as when
        // no chat model was loaded, the per-minute field is the one enabled.
        if (rd_fix_charge.isChecked()) {
            edt_fix_charge.setEnabled(true);
            edt_per_min_charge.setEnabled(false);
        } else {
            edt_per_min_charge.setEnabled(true);
            edt_fix_charge.setEnabled(false);
        }
        // Switching to emergency unchecks rdgen and, if loaded, replaces the form with the current
        // tab's emergency model. Without that model the form keeps whatever the previous attention
        // type showed.
        rdemergency.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rdgen.setChecked(false);
                    // Chat has no per-minute row. Audio and video show it, and email leaves the
                    // row as it was.
                    if (telemedicine_service_type.equalsIgnoreCase("CHAT")) {
                        llpermin.setVisibility(View.GONE);
                        if (emergency_chat_model != null) {
                            // Loads the emergency chat terms with the same radio-then-text order
                            // as the prefill, so the cascading radio listeners cannot wipe the
                            // price just written.
                            if (emergency_chat_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                                rd_per_min_charge.setChecked(true);
                                edt_fix_charge.setEnabled(false);
                                rd_fix_charge.setChecked(false);
                                edt_per_min_charge.setText("" + emergency_chat_model.getPrice());
                            } else if (emergency_chat_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                                rd_fix_charge.setChecked(true);
                                edt_per_min_charge.setEnabled(false);
                                rd_per_min_charge.setChecked(false);
                                edt_fix_charge.setText("" + emergency_chat_model.getPrice());
                            }
                            // response_time_type is taken from the model before the spinner moves;
                            // the unguarded response listener then writes the same item text back.
                            response_time_type = emergency_chat_model.getResponse_time_type();
                            edt_validity.setText("" + emergency_chat_model.getValidity());
                            edtreponse_time.setText("" + emergency_chat_model.getResponse_time());
                            // The description box is always overwritten, either with the model's
                            // text or with an empty string, so no text from the previously shown
                            // tab remains.
                            if (Util.hasText(emergency_chat_model.getDescription())) {
                                edt_description.setText("" + emergency_chat_model.getDescription());
                            } else {
                                edt_description.setText("");
                            }
                            String type = emergency_chat_model.getResponse_time_type();
                            if (Util.hasText(type)) {
                                String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                                int unitIndex = getpostion_from_arr(timeUnits, response_time_type);
                                if (unitIndex == 0) {
                                    responsespinner.setSelection(0);
                                } else {
                                    responsespinner.setSelection(unitIndex);
                                }
                            } else {
                                responsespinner.setSelection(0);
                            }
                            String type1 = emergency_chat_model.getValidity_type();
                            validity_type = emergency_chat_model.getValidity_type();
                            if (Util.hasText(type1)) {
                                String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                                int unitIndex = getpostion_from_arr(timeUnits, validity_type);
                                if (unitIndex == 0) {
                                    spinner1.setSelection(0);
                                } else {
                                    spinner1.setSelection(unitIndex);
                                }
                            } else {
                                spinner1.setSelection(0);
                            }
                        }
                    } else if (telemedicine_service_type.equalsIgnoreCase("AUDIO_CALL")) {
                        llpermin.setVisibility(View.VISIBLE);
                        if (emergency_audio_model != null) {
                            if (emergency_audio_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                                rd_per_min_charge.setChecked(true);
                                edt_fix_charge.setEnabled(false);
                                rd_fix_charge.setChecked(false);
                                edt_per_min_charge.setText("" + emergency_audio_model.getPrice());
                            } else if (emergency_audio_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                                rd_fix_charge.setChecked(true);
                                edt_per_min_charge.setEnabled(false);
                                rd_per_min_charge.setChecked(false);
                                edt_fix_charge.setText("" + emergency_audio_model.getPrice());
                            }
                            response_time_type = emergency_audio_model.getResponse_time_type();
                            edt_validity.setText("" + emergency_audio_model.getValidity());
                            edtreponse_time.setText("" + emergency_audio_model.getResponse_time());
                            if (Util.hasText(emergency_audio_model.getDescription())) {
                                edt_description.setText("" + emergency_audio_model.getDescription());
                            } else {
                                edt_description.setText("");
                            }
                            String type = emergency_audio_model.getResponse_time_type();
                            if (Util.hasText(type)) {
                                String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                                int unitIndex = getpostion_from_arr(timeUnits, response_time_type);
                                if (unitIndex == 0) {
                                    responsespinner.setSelection(0);
                                } else {
                                    responsespinner.setSelection(unitIndex);
                                }
                            } else {
                                responsespinner.setSelection(0);
                            }
                            String type1 = emergency_audio_model.getValidity_type();
                            validity_type = emergency_audio_model.getValidity_type();
                            if (Util.hasText(type1)) {
                                String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                                int unitIndex = getpostion_from_arr(timeUnits, validity_type);
                                if (unitIndex == 0) {
                                    spinner1.setSelection(0);
                                } else {
                                    spinner1.setSelection(unitIndex);
                                }
                            } else {
                                spinner1.setSelection(0);
                            }
                        }
                    } else if (telemedicine_service_type.equalsIgnoreCase("VIDEO_CALL")) {
                        llpermin.setVisibility(View.VISIBLE);
                        if (emergency_video_model != null) {
                            if (emergency_video_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                                rd_per_min_charge.setChecked(true);
                                edt_fix_charge.setEnabled(false);
                                rd_fix_charge.setChecked(false);
                                edt_per_min_charge.setText("" + emergency_video_model.getPrice());
                            } else if (emergency_video_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                                rd_fix_charge.setChecked(true);
                                edt_per_min_charge.setEnabled(false);
                                rd_per_min_charge.setChecked(false);
                                edt_fix_charge.setText("" + emergency_video_model.getPrice());
                            }
                            response_time_type = emergency_video_model.getResponse_time_type();
                            edt_validity.setText("" + emergency_video_model.getValidity());
                            edtreponse_time.setText("" + emergency_video_model.getResponse_time());
                            if (Util.hasText(emergency_video_model.getDescription())) {
                                edt_description.setText("" + emergency_video_model.getDescription());
                            } else {
                                edt_description.setText("");
                            }
                            String type = emergency_video_model.getResponse_time_type();
                            if (Util.hasText(type)) {
                                String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                                int unitIndex = getpostion_from_arr(timeUnits, response_time_type);
                                if (unitIndex == 0) {
                                    responsespinner.setSelection(0);
                                } else {
                                    responsespinner.setSelection(unitIndex);
                                }
                            } else {
                                responsespinner.setSelection(0);
                            }
                            String type1 = emergency_video_model.getValidity_type();
                            validity_type = emergency_video_model.getValidity_type();
                            if (Util.hasText(type1)) {
                                String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                                int unitIndex = getpostion_from_arr(timeUnits, validity_type);
                                if (unitIndex == 0) {
                                    spinner1.setSelection(0);
                                } else {
                                    spinner1.setSelection(unitIndex);
                                }
                            } else {
                                spinner1.setSelection(0);
                            }
                        }
                    } else if (telemedicine_service_type.equalsIgnoreCase("EMAIL")) {
                        if (emergency_email_model != null) {
                            if (emergency_email_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                                rd_per_min_charge.setChecked(true);
                                edt_fix_charge.setEnabled(false);
                                rd_fix_charge.setChecked(false);
                                edt_per_min_charge.setText("" + emergency_email_model.getPrice());
                            } else if (emergency_email_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                                rd_fix_charge.setChecked(true);
                                edt_per_min_charge.setEnabled(false);
                                rd_per_min_charge.setChecked(false);
                                edt_fix_charge.setText("" + emergency_email_model.getPrice());
                            }
                            edt_validity.setText("" + emergency_email_model.getValidity());
                            edtreponse_time.setText("" + emergency_email_model.getResponse_time());
                            if (Util.hasText(emergency_email_model.getDescription())) {
                                edt_description.setText("" + emergency_email_model.getDescription());
                            } else {
                                edt_description.setText("");
                            }
                        }
                    }
                } else {
                    rdemergency.setChecked(false);
                }
            }
        });

        // Switching to general mirrors the emergency listener, using the general models.
        // rdemergency is unchecked first, and its listener does nothing further on false.
        rdgen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rdemergency.setChecked(false);
                    // For chat the fixed radio is forced first, which empties the per-minute price
                    // through the listeners. A saved chat model may then switch back to per-minute
                    // and write its own price.
                    if (telemedicine_service_type.equalsIgnoreCase("CHAT")) {
                        llpermin.setVisibility(View.GONE);
                        rd_fix_charge.setChecked(true);
                        edt_fix_charge.setEnabled(true);
                        if (chat_model != null) {
                            if (chat_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                                rd_per_min_charge.setChecked(true);
                                edt_fix_charge.setEnabled(false);
                                rd_fix_charge.setChecked(false);
                                edt_per_min_charge.setText("" + chat_model.getPrice());
                            } else if (chat_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                                rd_fix_charge.setChecked(true);
                                edt_per_min_charge.setEnabled(false);
                                rd_per_min_charge.setChecked(false);
                                edt_fix_charge.setText("" + chat_model.getPrice());
                            }
                            edt_validity.setText("" + chat_model.getValidity());
                            edtreponse_time.setText("" + chat_model.getResponse_time());
                            if (Util.hasText(chat_model.getDescription())) {
                                edt_description.setText("" + chat_model.getDescription());
                            } else {
                                edt_description.setText("");
                            }
                            response_time_type = chat_model.getResponse_time_type();
                            if (Util.hasText(response_time_type)) {
                                String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                                int unitIndex = getpostion_from_arr(timeUnits, response_time_type);
                                if (unitIndex == 0) {
                                    responsespinner.setSelection(0);
                                } else {
                                    responsespinner.setSelection(unitIndex);
                                }
                            } else {
                                responsespinner.setSelection(0);
                            }
                            String type1 = chat_model.getValidity_type();
                            validity_type = chat_model.getValidity_type();
                            if (Util.hasText(type1)) {
                                String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                                int unitIndex = getpostion_from_arr(timeUnits, validity_type);
                                if (unitIndex == 0) {
                                    spinner1.setSelection(0);
                                } else {
                                    spinner1.setSelection(unitIndex);
                                }
                            } else {
                                spinner1.setSelection(0);
                            }
                        }
                    } else if (telemedicine_service_type.equalsIgnoreCase("AUDIO_CALL")) {
                        llpermin.setVisibility(View.VISIBLE);
                        if (audio_model != null) {
                            if (audio_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                                rd_per_min_charge.setChecked(true);
                                edt_fix_charge.setEnabled(false);
                                rd_fix_charge.setChecked(false);
                                edt_per_min_charge.setText("" + audio_model.getPrice());
                            } else if (audio_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                                rd_fix_charge.setChecked(true);
                                edt_per_min_charge.setEnabled(false);
                                rd_per_min_charge.setChecked(false);
                                edt_fix_charge.setText("" + audio_model.getPrice());
                            }
                            edt_validity.setText("" + audio_model.getValidity());
                            edtreponse_time.setText("" + audio_model.getResponse_time());
                            if (Util.hasText(audio_model.getDescription())) {
                                edt_description.setText("" + audio_model.getDescription());
                            } else {
                                edt_description.setText("");
                            }
                            response_time_type = audio_model.getResponse_time_type();
                            if (Util.hasText(response_time_type)) {
                                String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                                int unitIndex = getpostion_from_arr(timeUnits, response_time_type);
                                if (unitIndex == 0) {
                                    responsespinner.setSelection(0);
                                } else {
                                    responsespinner.setSelection(unitIndex);
                                }
                            } else {
                                responsespinner.setSelection(0);
                            }
                            String type1 = audio_model.getValidity_type();
                            validity_type = audio_model.getValidity_type();
                            if (Util.hasText(type1)) {
                                String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                                int unitIndex = getpostion_from_arr(timeUnits, validity_type);
                                if (unitIndex == 0) {
                                    spinner1.setSelection(0);
                                } else {
                                    spinner1.setSelection(unitIndex);
                                }
                            } else {
                                spinner1.setSelection(0);
                            }
                        }
                    } else if (telemedicine_service_type.equalsIgnoreCase("VIDEO_CALL")) {
                        llpermin.setVisibility(View.VISIBLE);
                        if (video_model != null) {
                            if (video_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                                rd_per_min_charge.setChecked(true);
                                edt_fix_charge.setEnabled(false);
                                rd_fix_charge.setChecked(false);
                                edt_per_min_charge.setText("" + video_model.getPrice());
                            } else if (video_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                                rd_fix_charge.setChecked(true);
                                edt_per_min_charge.setEnabled(false);
                                rd_per_min_charge.setChecked(false);
                                edt_fix_charge.setText("" + video_model.getPrice());
                            }
                            edt_validity.setText("" + video_model.getValidity());
                            edtreponse_time.setText("" + video_model.getResponse_time());
                            if (Util.hasText(video_model.getDescription())) {
                                edt_description.setText("" + video_model.getDescription());
                            } else {
                                edt_description.setText("");
                            }
                            response_time_type = video_model.getResponse_time_type();
                            if (Util.hasText(response_time_type)) {
                                String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                                int unitIndex = getpostion_from_arr(timeUnits, response_time_type);
                                if (unitIndex == 0) {
                                    responsespinner.setSelection(0);
                                } else {
                                    responsespinner.setSelection(unitIndex);
                                }
                            } else {
                                responsespinner.setSelection(0);
                            }
                            String type1 = video_model.getValidity_type();
                            validity_type = video_model.getValidity_type();
                            if (Util.hasText(type1)) {
                                String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                                int unitIndex = getpostion_from_arr(timeUnits, validity_type);
                                if (unitIndex == 0) {
                                    spinner1.setSelection(0);
                                } else {
                                    spinner1.setSelection(unitIndex);
                                }
                            } else {
                                spinner1.setSelection(0);
                            }
                        }
                    } else if (telemedicine_service_type.equalsIgnoreCase("EMAIL")) {
                        // As in the emergency listener, the email case leaves the unit spinners
                        // and their type strings untouched.
                        if (email_model != null) {
                            if (email_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                                rd_per_min_charge.setChecked(true);
                                edt_fix_charge.setEnabled(false);
                                rd_fix_charge.setChecked(false);
                                edt_per_min_charge.setText("" + email_model.getPrice());
                            } else if (email_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                                rd_fix_charge.setChecked(true);
                                edt_per_min_charge.setEnabled(false);
                                rd_per_min_charge.setChecked(false);
                                edt_fix_charge.setText("" + email_model.getPrice());
                            }
                            edt_validity.setText("" + email_model.getValidity());
                            edtreponse_time.setText("" + email_model.getResponse_time());
                            if (Util.hasText(email_model.getDescription())) {
                                edt_description.setText("" + email_model.getDescription());
                            } else {
                                edt_description.setText("");
                            }
                        }
                    }
                } else {
                    rdgen.setChecked(false);
                }
            }
        });
        // Keeps the two charging modes exclusive and the matching field enabled. Checking
        // per-minute unchecks fixed, disables and empties the fixed price, and focuses the
        // per-minute field. Unchecking does the reverse and empties the per-minute price. Example:
        // a model with payment "FIXED" checks fixed, whose listener unchecks per-minute, and that
        // lands here with b false.
        rd_per_min_charge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rd_fix_charge.setChecked(false);
                    edt_fix_charge.setEnabled(false);
                    edt_per_min_charge.setEnabled(true);
                    edt_fix_charge.setText("");
                    edt_per_min_charge.requestFocus();
                } else {
                    rd_per_min_charge.setChecked(false);
                    edt_fix_charge.setEnabled(true);
                    edt_per_min_charge.setEnabled(false);
                    edt_per_min_charge.setText("");
                    edt_fix_charge.requestFocus();
                }
            }
        });
        // Checking fixed only unchecks per-minute; enabling, clearing and focusing the fields
        // happen in the per-minute listener that this triggers.
        rd_fix_charge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rd_per_min_charge.setChecked(false);
                } else {
                    rd_fix_charge.setChecked(false);
                }
            }
        });

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service_charge_dialog.dismiss();
            }
        });

        // Chat tab: sets telemedicine_service_type, hides the per-minute row and highlights the
        // tab, then loads the general or emergency chat model depending on rdgen.
        llchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                telemedicine_service_type = "CHAT";
                llpermin.setVisibility(View.GONE);
                llchat.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_bg));
                llaudio.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                llvideo.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                llemail.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                txtchat.setTextColor(getActivity().getResources().getColor(R.color.themeColorBlue));
                txtaudio.setTextColor(getActivity().getResources().getColor(R.color.white));
                txtemail.setTextColor(getActivity().getResources().getColor(R.color.white));
                txtvideo.setTextColor(getActivity().getResources().getColor(R.color.white));
                // Only rdgen decides which model loads. With rdgen unchecked, the emergency chat
                // model loads even if rdemergency is unchecked too.
                if (rdgen.isChecked()) {
                    if (chat_model != null) {
                        if (chat_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                            rd_per_min_charge.setChecked(true);
                            edt_fix_charge.setEnabled(false);
                            rd_fix_charge.setChecked(false);
                            edt_per_min_charge.setText("" + chat_model.getPrice());
                        } else if (chat_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                            rd_fix_charge.setChecked(true);
                            edt_per_min_charge.setEnabled(false);
                            rd_per_min_charge.setChecked(false);
                            edt_fix_charge.setText("" + chat_model.getPrice());
                        }
                        response_time_type = chat_model.getResponse_time_type();
                        edt_validity.setText("" + chat_model.getValidity());
                        edtreponse_time.setText("" + chat_model.getResponse_time());
                        if (Util.hasText(chat_model.getDescription())) {
                            edt_description.setText("" + chat_model.getDescription());
                        } else {
                            edt_description.setText("");
                        }
                        String type = chat_model.getResponse_time_type();
                        if (Util.hasText(type)) {
                            String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                            int unitIndex = getpostion_from_arr(timeUnits, response_time_type);
                            if (unitIndex == 0) {
                                responsespinner.setSelection(0);
                            } else {
                                responsespinner.setSelection(unitIndex);
                            }
                        } else {
                            responsespinner.setSelection(0);
                        }
                        String type1 = chat_model.getValidity_type();
                        validity_type = chat_model.getValidity_type();
                        if (Util.hasText(type1)) {
                            String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                            int unitIndex = getpostion_from_arr(timeUnits, validity_type);
                            if (unitIndex == 0) {
                                spinner1.setSelection(0);
                            } else {
                                spinner1.setSelection(unitIndex);
                            }
                        } else {
                            spinner1.setSelection(0);
                        }
                    }
                } else {
                    // With rdgen unchecked, the emergency chat model fills the same fields in the
                    // same order as the general branch.
                    if (emergency_chat_model != null) {
                        if (emergency_chat_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                            rd_per_min_charge.setChecked(true);
                            edt_fix_charge.setEnabled(false);
                            rd_fix_charge.setChecked(false);
                            edt_per_min_charge.setText("" + emergency_chat_model.getPrice());
                        } else if (emergency_chat_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                            rd_fix_charge.setChecked(true);
                            edt_per_min_charge.setEnabled(false);
                            rd_per_min_charge.setChecked(false);
                            edt_fix_charge.setText("" + emergency_chat_model.getPrice());
                        }
                        edt_validity.setText("" + emergency_chat_model.getValidity());
                        edtreponse_time.setText("" + emergency_chat_model.getResponse_time());
                        if (Util.hasText(emergency_chat_model.getDescription())) {
                            edt_description.setText("" + emergency_chat_model.getDescription());
                        } else {
                            edt_description.setText("");
                        }
                        response_time_type = emergency_chat_model.getResponse_time_type();
                        if (Util.hasText(response_time_type)) {
                            String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                            int unitIndex = getpostion_from_arr(timeUnits, response_time_type);
                            if (unitIndex == 0) {
                                responsespinner.setSelection(0);
                            } else {
                                responsespinner.setSelection(unitIndex);
                            }
                        } else {
                            responsespinner.setSelection(0);
                        }
                        String type1 = emergency_chat_model.getValidity_type();
                        validity_type = emergency_chat_model.getValidity_type();
                        if (Util.hasText(type1)) {
                            String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                            int unitIndex = getpostion_from_arr(timeUnits, validity_type);
                            if (unitIndex == 0) {
                                spinner1.setSelection(0);
                            } else {
                                spinner1.setSelection(unitIndex);
                            }
                        } else {
                            spinner1.setSelection(0);
                        }
                    }
                }
            }
        });
        // Audio tab: the same steps as chat, but with the audio models and the per-minute row
        // shown.
        llaudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                telemedicine_service_type = "AUDIO_CALL";
                llpermin.setVisibility(View.VISIBLE);
                llchat.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                llaudio.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_bg));
                llvideo.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                llemail.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                txtchat.setTextColor(getActivity().getResources().getColor(R.color.white));
                txtaudio.setTextColor(getActivity().getResources().getColor(R.color.themeColorBlue));
                txtemail.setTextColor(getActivity().getResources().getColor(R.color.white));
                txtvideo.setTextColor(getActivity().getResources().getColor(R.color.white));
                // Which audio model loads depends only on rdgen, read at click time.
                if (rdgen.isChecked()) {
                    if (audio_model != null) {
                        if (audio_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                            rd_per_min_charge.setChecked(true);
                            edt_fix_charge.setEnabled(false);
                            rd_fix_charge.setChecked(false);
                            edt_per_min_charge.setText("" + audio_model.getPrice());
                        } else if (audio_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                            rd_fix_charge.setChecked(true);
                            edt_per_min_charge.setEnabled(false);
                            rd_per_min_charge.setChecked(false);
                            edt_fix_charge.setText("" + audio_model.getPrice());
                        }
                        edt_validity.setText("" + audio_model.getValidity());
                        edtreponse_time.setText("" + audio_model.getResponse_time());
                        if (Util.hasText(audio_model.getDescription())) {
                            edt_description.setText("" + audio_model.getDescription());
                        } else {
                            edt_description.setText("");
                        }
                        response_time_type = audio_model.getResponse_time_type();
                        if (Util.hasText(response_time_type)) {
                            String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                            int unitIndex = getpostion_from_arr(timeUnits, response_time_type);
                            if (unitIndex == 0) {
                                responsespinner.setSelection(0);
                            } else {
                                responsespinner.setSelection(unitIndex);
                            }
                        } else {
                            responsespinner.setSelection(0);
                        }
                        String type1 = audio_model.getValidity_type();
                        validity_type = audio_model.getValidity_type();
                        if (Util.hasText(type1)) {
                            String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                            int unitIndex = getpostion_from_arr(timeUnits, validity_type);
                            if (unitIndex == 0) {
                                spinner1.setSelection(0);
                            } else {
                                spinner1.setSelection(unitIndex);
                            }
                        } else {
                            spinner1.setSelection(0);
                        }
                    }
                } else {
                    if (emergency_audio_model != null) {
                        if (emergency_audio_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                            rd_per_min_charge.setChecked(true);
                            edt_fix_charge.setEnabled(false);
                            rd_fix_charge.setChecked(false);
                            edt_per_min_charge.setText("" + emergency_audio_model.getPrice());
                        } else if (emergency_audio_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                            rd_fix_charge.setChecked(true);
                            edt_per_min_charge.setEnabled(false);
                            rd_per_min_charge.setChecked(false);
                            edt_fix_charge.setText("" + emergency_audio_model.getPrice());
                        }
                        edt_validity.setText("" + emergency_audio_model.getValidity());
                        edtreponse_time.setText("" + emergency_audio_model.getResponse_time());
                        if (Util.hasText(emergency_audio_model.getDescription())) {
                            edt_description.setText("" + emergency_audio_model.getDescription());
                        } else {
                            edt_description.setText("");
                        }
                        response_time_type = emergency_audio_model.getResponse_time_type();
                        if (Util.hasText(response_time_type)) {
                            String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                            int unitIndex = getpostion_from_arr(timeUnits, response_time_type);
                            if (unitIndex == 0) {
                                responsespinner.setSelection(0);
                            } else {
                                responsespinner.setSelection(unitIndex);
                            }
                        } else {
                            responsespinner.setSelection(0);
                        }
                        String type1 = emergency_audio_model.getValidity_type();
                        validity_type = emergency_audio_model.getValidity_type();
                        if (Util.hasText(type1)) {
                            String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                            int unitIndex = getpostion_from_arr(timeUnits, validity_type);
                            if (unitIndex == 0) {
                                spinner1.setSelection(0);
                            } else {
                                spinner1.setSelection(unitIndex);
                            }
                        } else {
                            spinner1.setSelection(0);
                        }
                    }
                }
            }
        });
        // Video tab: the same as audio, but with the video models.
        llvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                telemedicine_service_type = "VIDEO_CALL";
                llpermin.setVisibility(View.VISIBLE);
                llchat.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                llaudio.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                llvideo.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_bg));
                llemail.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                txtchat.setTextColor(getActivity().getResources().getColor(R.color.white));
                txtaudio.setTextColor(getActivity().getResources().getColor(R.color.white));
                txtemail.setTextColor(getActivity().getResources().getColor(R.color.white));
                txtvideo.setTextColor(getActivity().getResources().getColor(R.color.themeColorBlue));
                if (rdgen.isChecked()) {
                    if (video_model != null) {
                        if (video_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                            rd_per_min_charge.setChecked(true);
                            edt_fix_charge.setEnabled(false);
                            rd_fix_charge.setChecked(false);
                            edt_per_min_charge.setText("" + video_model.getPrice());
                        } else if (video_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                            rd_fix_charge.setChecked(true);
                            edt_per_min_charge.setEnabled(false);
                            rd_per_min_charge.setChecked(false);
                            edt_fix_charge.setText("" + video_model.getPrice());
                        }
                        edt_validity.setText("" + video_model.getValidity());
                        edtreponse_time.setText("" + video_model.getResponse_time());
                        if (Util.hasText(video_model.getDescription())) {
                            edt_description.setText("" + video_model.getDescription());
                        } else {
                            edt_description.setText("");
                        }
                        response_time_type = video_model.getResponse_time_type();
                        if (Util.hasText(response_time_type)) {
                            String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                            int unitIndex = getpostion_from_arr(timeUnits, response_time_type);
                            if (unitIndex == 0) {
                                responsespinner.setSelection(0);
                            } else {
                                responsespinner.setSelection(unitIndex);
                            }
                        } else {
                            responsespinner.setSelection(0);
                        }
                        String type1 = video_model.getValidity_type();
                        validity_type = video_model.getValidity_type();
                        if (Util.hasText(type1)) {
                            String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                            int unitIndex = getpostion_from_arr(timeUnits, validity_type);
                            if (unitIndex == 0) {
                                spinner1.setSelection(0);
                            } else {
                                spinner1.setSelection(unitIndex);
                            }
                        } else {
                            spinner1.setSelection(0);
                        }
                    }
                } else {
                    if (emergency_video_model != null) {
                        if (emergency_video_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                            rd_per_min_charge.setChecked(true);
                            edt_fix_charge.setEnabled(false);
                            rd_fix_charge.setChecked(false);
                            edt_per_min_charge.setText("" + emergency_video_model.getPrice());
                        } else if (emergency_video_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                            rd_fix_charge.setChecked(true);
                            edt_per_min_charge.setEnabled(false);
                            rd_per_min_charge.setChecked(false);
                            edt_fix_charge.setText("" + emergency_video_model.getPrice());
                        }
                        edt_validity.setText("" + emergency_video_model.getValidity());
                        edtreponse_time.setText("" + emergency_video_model.getResponse_time());
                        if (Util.hasText(emergency_video_model.getDescription())) {
                            edt_description.setText("" + emergency_video_model.getDescription());
                        } else {
                            edt_description.setText("");
                        }
                        response_time_type = emergency_video_model.getResponse_time_type();
                        if (Util.hasText(response_time_type)) {
                            String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                            int unitIndex = getpostion_from_arr(timeUnits, response_time_type);
                            if (unitIndex == 0) {
                                responsespinner.setSelection(0);
                            } else {
                                responsespinner.setSelection(unitIndex);
                            }
                        } else {
                            responsespinner.setSelection(0);
                        }
                        String type1 = emergency_video_model.getValidity_type();
                        validity_type = emergency_video_model.getValidity_type();
                        if (Util.hasText(type1)) {
                            String[] timeUnits = getResources().getStringArray(R.array.reponse_time);
                            int unitIndex = getpostion_from_arr(timeUnits, validity_type);
                            if (unitIndex == 0) {
                                spinner1.setSelection(0);
                            } else {
                                spinner1.setSelection(unitIndex);
                            }
                        } else {
                            spinner1.setSelection(0);
                        }
                    }
                }
            }
        });
        // Email tab: highlights the tab and loads the email models. It leaves the per-minute row's
        // visibility and both unit spinners as they were, and writes the description without the
        // Util.hasText test the other tabs use.
        llemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llchat.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                llaudio.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                llvideo.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                llemail.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_bg));
                telemedicine_service_type = "EMAIL";
                txtchat.setTextColor(getActivity().getResources().getColor(R.color.white));
                txtaudio.setTextColor(getActivity().getResources().getColor(R.color.white));
                txtemail.setTextColor(getActivity().getResources().getColor(R.color.themeColorBlue));
                txtvideo.setTextColor(getActivity().getResources().getColor(R.color.white));
                if (rdgen.isChecked()) {
                    if (email_model != null) {
                        if (email_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                            rd_per_min_charge.setChecked(true);
                            edt_fix_charge.setEnabled(false);
                            rd_fix_charge.setChecked(false);
                            edt_per_min_charge.setText("" + email_model.getPrice());
                        } else if (email_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                            rd_fix_charge.setChecked(true);
                            edt_per_min_charge.setEnabled(false);
                            rd_per_min_charge.setChecked(false);
                            edt_fix_charge.setText("" + email_model.getPrice());
                        }
                        edt_validity.setText("" + email_model.getValidity());
                        edtreponse_time.setText("" + email_model.getResponse_time());
                        edt_description.setText("" + email_model.getDescription());
                    }
                } else {
                    if (emergency_email_model != null) {
                        if (emergency_email_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                            rd_per_min_charge.setChecked(true);
                            edt_fix_charge.setEnabled(false);
                            rd_fix_charge.setChecked(false);
                            edt_per_min_charge.setText("" + emergency_email_model.getPrice());
                        } else if (emergency_email_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                            rd_fix_charge.setChecked(true);
                            edt_per_min_charge.setEnabled(false);
                            rd_per_min_charge.setChecked(false);
                            edt_fix_charge.setText("" + emergency_email_model.getPrice());
                        }
                        edt_validity.setText("" + emergency_email_model.getValidity());
                        edtreponse_time.setText("" + emergency_email_model.getResponse_time());
                        edt_description.setText("" + emergency_email_model.getDescription());
                    }
                }
            }
        });

        // reset, save and next are locals; their listeners reach the other views through the
        // fields set above.
        LinearLayout reset = (LinearLayout) service_charge_dialog.findViewById(R.id.llreset);
        LinearLayout save = (LinearLayout) service_charge_dialog.findViewById(R.id.llsave);
        LinearLayout next = (LinearLayout) service_charge_dialog.findViewById(R.id.llnext);

        // Reset checks general first. If general was not already checked, its listener reloads the
        // current tab's general model, and the lines after then blank the text fields, so the
        // blanks win. The four type strings return to their defaults, the spinners stay where they
        // are, and nothing is sent.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rdgen.setChecked(true);
                edt_fix_charge.setText("");
                edt_per_min_charge.setText("");
                edt_validity.setText("");
                attention_type = "GENERAL";
                payment_type = "MINUTE";
                validity_type = "MINS";
                response_time_type = "MINS";
                edtreponse_time.setText("");
                edt_description.setText("");
            }
        });
        // Save and next run the same steps. They take attention and payment type from the radios,
        // then check price, validity, response time and finally description, in that order, and
        // post the current tab. Neither dismisses the dialog; the reply moves the form to the next
        // tab.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rdgen.isChecked()) {
                    attention_type = "GENERAL";
                } else if (rdemergency.isChecked()) {
                    attention_type = "EMERGENCY";
                }
                // If neither charging radio is checked, payment_type keeps its previous value. For
                // chat, add_telemedicine_service_charge sends "FIXED" in any case.
                if (rd_fix_charge.isChecked()) {
                    payment_type = "FIXED";
                } else if (rd_per_min_charge.isChecked()) {
                    payment_type = "MINUTE";
                }
                // Each check raises its toast when Util.hasText returns false for the
                // field's text. Only the price field of the checked mode is tested, and the first
                // failing check stops the save.
                if (rd_per_min_charge.isChecked() && !Util.hasText(edt_per_min_charge.getText().toString())) {
                    Toast.makeText(getActivity(), "Please enter price", Toast.LENGTH_SHORT).show();
                } else if (rd_fix_charge.isChecked() && !Util.hasText(edt_fix_charge.getText().toString())) {
                    Toast.makeText(getActivity(), "Please enter price", Toast.LENGTH_SHORT).show();
                } else if (!Util.hasText(edt_validity.getText().toString())) {
                    Toast.makeText(getActivity(), "Please enter validity", Toast.LENGTH_SHORT).show();
                } else if (!Util.hasText(edtreponse_time.getText().toString())) {
                    Toast.makeText(getActivity(), "Please enter response time", Toast.LENGTH_SHORT).show();
                } else {
                    // Integer.parseInt throws NumberFormatException for text that is not a whole
                    // number, such as "12.5", and for values beyond the int range. Nothing in this
                    // handler catches it.
                    if (rd_per_min_charge.isChecked()) {
                        price = Integer.parseInt(edt_per_min_charge.getText().toString());
                    } else if (rd_fix_charge.isChecked()) {
                        price = Integer.parseInt(edt_fix_charge.getText().toString());
                    }
                    int validity = Integer.parseInt(edt_validity.getText().toString());
                    int response_time = Integer.parseInt(edtreponse_time.getText().toString());
                    // The description is validated last, after the numbers are parsed. The units
                    // sent are the current validity_type and response_time_type fields, not values
                    // read from the spinners here.
                    if (!Util.eTextValidation(getActivity(), edt_description, "Please enter description")) {
                        add_telemedicine_service_charge(attention_type, telemedicine_service_type, payment_type, price, validity_type, validity, response_time_type, response_time, edt_description.getText().toString());
                    }
                }
            }
        });
        // Next repeats save step for step; both post the current tab and rely on the reply to
        // advance.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rdgen.isChecked()) {
                    attention_type = "GENERAL";
                } else if (rdemergency.isChecked()) {
                    attention_type = "EMERGENCY";
                }
                if (rd_fix_charge.isChecked()) {
                    payment_type = "FIXED";
                } else if (rd_per_min_charge.isChecked()) {
                    payment_type = "MINUTE";
                }
                if (rd_per_min_charge.isChecked() && !Util.hasText(edt_per_min_charge.getText().toString())) {
                    Toast.makeText(getActivity(), "Please enter price", Toast.LENGTH_SHORT).show();
                } else if (rd_fix_charge.isChecked() && !Util.hasText(edt_fix_charge.getText().toString())) {
                    Toast.makeText(getActivity(), "Please enter price", Toast.LENGTH_SHORT).show();
                } else if (!Util.hasText(edt_validity.getText().toString())) {
                    Toast.makeText(getActivity(), "Please enter validity", Toast.LENGTH_SHORT).show();
                } else if (!Util.hasText(edtreponse_time.getText().toString())) {
                    Toast.makeText(getActivity(), "Please enter response time", Toast.LENGTH_SHORT).show();
                } else {
                    if (rd_per_min_charge.isChecked()) {
                        price = Integer.parseInt(edt_per_min_charge.getText().toString());
                    } else if (rd_fix_charge.isChecked()) {
                        price = Integer.parseInt(edt_fix_charge.getText().toString());
                    }
                    int validity = Integer.parseInt(edt_validity.getText().toString());
                    int response_time = Integer.parseInt(edtreponse_time.getText().toString());
                    if (!Util.eTextValidation(getActivity(), edt_description, "Please enter description")) {
                        add_telemedicine_service_charge(attention_type, telemedicine_service_type, payment_type, price, validity_type, validity, response_time_type, response_time, edt_description.getText().toString());
                    }
                }

            }
        });
        // Runs after the model prefill above, so on the chat tab the fixed radio always ends up
        // checked and the fixed field shows the chat price, even when the saved chat payment type
        // is "MINUTE". This matches add_telemedicine_service_charge, which posts "FIXED" for chat
        // whatever payment_type holds.
        if (telemedicine_service_type.equalsIgnoreCase("CHAT")) {
            llpermin.setVisibility(View.GONE);
            rd_fix_charge.setEnabled(true);
            // Checking fixed here cascades through both radio listeners and empties the per-minute
            // field.
            rd_fix_charge.setChecked(true);
            edt_fix_charge.setEnabled(true);
            if (chat_model != null) {
                edt_fix_charge.setText("" + chat_model.getPrice());
            }
        } else {
            llpermin.setVisibility(View.VISIBLE);
        }
        service_charge_dialog.show();
        Window window = service_charge_dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Posts the availability settings: the number, the doctor id from AppGlobals.doctor_id and the
     * five flags as "Y" or "N". Offline it only shows a toast. Online it shows a progress dialog
     * that onWSResultEvent closes, and the "add_telemedicine_availability" reply leads on to the
     * fee dialog.
     */
    public void add_availability_data(String mobile_NO, boolean is_chat, boolean is_audio, boolean is_video, boolean is_email, boolean is_patient_call) {
        Cmd cmd = null;

        if (AppGlobals.isOnline) {
            // With audio ticked the number is required: the request stops when Util.hasText
            // returns false for it. With audio unticked the number is sent as given.
            if (is_audio && !Util.hasText(mobile_NO)) {
                Toast.makeText(getActivity(), "Please enter email", Toast.LENGTH_SHORT).show();
            } else {
                // The progress dialog shown here is closed at the top of onWSResultEvent for every
                // reply, success or failure.
                Util.showProDialog(getActivity());
                cmd = new CMDTELE_ADD_TELEMEDICINE_AVAILABILITY();
                cmd.addData("audio_call_mobile", mobile_NO);
                cmd.addData("doctor_id", AppGlobals.doctor_id);
                // Every flag is sent, with "N" for unticked boxes, so each save carries the
                // complete set of five rather than only the changes.
                if (is_chat) {
                    cmd.addData("enable_chat", "Y");
                } else {
                    cmd.addData("enable_chat", "N");
                }
                if (is_audio) {
                    cmd.addData("enable_audio", "Y");
                } else {
                    cmd.addData("enable_audio", "N");
                }
                if (is_video) {
                    cmd.addData("enable_video", "Y");
                } else {
                    cmd.addData("enable_video", "N");
                }
                if (is_email) {
                    cmd.addData("enable_email", "Y");
                } else {
                    cmd.addData("enable_email", "N");
                }
                if (is_patient_call) {
                    cmd.addData("enable_patient_call", "Y");
                } else {
                    cmd.addData("enable_patient_call", "N");
                }
                // The fragment is passed as the listener, so the reply returns through
                // onWSResultEvent. execute() starts the request, and this method returns without a
                // result.
                WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
                wsInteraction.execute();
            }


        } else {
            Toast.makeText(getActivity(), "" + getActivity().getResources().getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Posts the chosen language names for the availability record tele_mdicine_id under
     * AppGlobals.telemedicine_doctor_id. The "add_telemedicine_languages" reply closes the
     * language dialog. Offline it shows a toast and sends nothing.
     */
    public void add_telemedicine_language(int type_value, ArrayList<String> language_select) {
        Cmd cmd = null;
        if (AppGlobals.isOnline) {
            Util.showProDialog(getActivity());
            cmd = new CMDAddTelemedicineLanguage();
            cmd.addData("telemedicine_availability_id", tele_mdicine_id);
            cmd.addData("language_arr", language_select);
            cmd.addData("doctor_id", AppGlobals.telemedicine_doctor_id);
            WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            wsInteraction.execute();
        } else {
            Toast.makeText(getActivity(), "" + getActivity().getResources().getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches all telemedicine settings for AppGlobals.doctor_id. Every dialog opens from this
     * reply, chosen by action, so an offline fetch opens nothing. A failed reply opens a blank
     * availability dialog.
     */
    public void get_data() {
        Cmd cmd = null;
        if (AppGlobals.isOnline) {
            Util.showProDialog(getActivity());
            cmd = new CMDget_telemedicine_setting_data();
            cmd.addData("doctor_id", AppGlobals.doctor_id);
            WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            wsInteraction.execute();
        } else {
            Toast.makeText(getActivity(), "" + getActivity().getResources().getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Posts one service's terms. Every value comes from the caller except the doctor and
     * availability ids. Example: a general audio tab at 10 per minute, validity 30 and response 2
     * posts attention "GENERAL", service "AUDIO_CALL", payment "MINUTE", price 10, validity 30 and
     * response_time 2, along with the unit strings passed in.
     */
    public void add_telemedicine_service_charge(String attention_type, String telemedicine_service_type, String payment_type, int price, String validity_type, int validity, String response, int response_time, String desciption) {
        Cmd cmd = null;
        if (AppGlobals.isOnline) {
            Util.showProDialog(getActivity());
            cmd = new CMDadd_telemedicine_services();
            cmd.addData("attention_type", attention_type);
            cmd.addData("telemedicine_service_type", telemedicine_service_type);
            // Chat is always posted as "FIXED", whatever payment_type holds; the fee dialog
            // matches this by forcing the fixed radio on the chat tab.
            if (telemedicine_service_type.equalsIgnoreCase("CHAT")) {
                cmd.addData("payment_type", "FIXED");
            } else {
                cmd.addData("payment_type", payment_type);
            }
            cmd.addData("price", price);
            cmd.addData("validity_type", validity_type);
            cmd.addData("validity", validity);
            cmd.addData("description", desciption);
            cmd.addData("response_time_type", response);
            cmd.addData("response_time", response_time);
            cmd.addData("doctor_id", AppGlobals.telemedicine_doctor_id);
            cmd.addData("telemedicine_availability_id", tele_mdicine_id);
            WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            wsInteraction.execute();
        } else {
            Toast.makeText(getActivity(), "" + getActivity().getResources().getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Single entry point for every reply. The progress dialog closes first because every request
     * shows one. Successful replies are routed by action. A failed settings fetch opens the
     * availability dialog with a new, empty model, and any other failure only closes the progress
     * dialog.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        if (response.isSuccess()) {
            // After availability is saved, the fetch runs again in "service" mode so the fee
            // dialog opens from fresh data. Dismissing the availability dialog afterwards does not
            // affect that reply.
            if (response.action.equals("add_telemedicine_availability")) {
                action = "service";
                get_data();
                available_service_dialog.dismiss();
            } else if (response.action.equals("add_telemedicine_languages")) {
                language_dialog.dismiss();
            } else if (response.action.equals("add_telemedicine_services")) {
                JSONObject respObj;
                JSONObject jsonObject, jsonObject_GEN, jsonObject_EMEGRNCY, jsonObject_CHAT, jsonObject_AUDIO,
                        jsonObject_VIDEO, jsonObject_EMAIL, emergency_CHAT, emergency_AUDIO_CALL, emergency_VIDEO_CAL;
                try {
                    respObj = new JSONObject(response.respStr);
                    // Availability and language are read first. A missing key throws
                    // JSONException, and the catch skips all later parsing while leaving fields
                    // already updated in place.
                    jsonObject = respObj.getJSONObject("data").getJSONObject("availability");
                    JSONObject language = respObj.getJSONObject("data").getJSONObject("language");
                    // The three language strings are stored raw; language_dialog interprets them
                    // when it next opens.
                    is_english = language.getString("is_english");
                    is_hindi = language.getString("is_hindi");
                    is_other = language.getString("is_other");
                    TeleAvailabiltiyModel teleAvailabiltiyModel = new TeleAvailabiltiyModel();
                    teleAvailabiltiyModel.setId(jsonObject.getInt("id"));
                    // tele_mdicine_id is refreshed from every parsed reply; later language and
                    // service posts take the record id from it.
                    tele_mdicine_id = teleAvailabiltiyModel.getId();
                    teleAvailabiltiyModel.setAudio_call_mobile(jsonObject.getString("audio_call_mobile"));
                    teleAvailabiltiyModel.setConsult_email(jsonObject.getString("consult_email"));
                    teleAvailabiltiyModel.setEnable_chat(jsonObject.getString("enable_chat"));
                    teleAvailabiltiyModel.setEnable_audio(jsonObject.getString("enable_audio"));
                    teleAvailabiltiyModel.setEnable_video(jsonObject.getString("enable_video"));
                    teleAvailabiltiyModel.setEnable_email(jsonObject.getString("enable_email"));
                    teleAvailabiltiyModel.setEnable_patient_call(jsonObject.getString("enable_patient_call"));
                    if (action.equalsIgnoreCase("availability")) {
                        available_service_dialog(teleAvailabiltiyModel);
                    }
                    // service holds GENERAL and EMERGENCY groups, each keyed by CHAT, AUDIO_CALL,
                    // VIDEO_CALL and EMAIL. Every entry has a has_data string, and only "YES" in
                    // any case counts as saved terms.
                    JSONObject service = respObj.getJSONObject("data").getJSONObject("service");
                    jsonObject_GEN = service.getJSONObject("GENERAL");
                    jsonObject_EMEGRNCY = service.getJSONObject("EMERGENCY");

                    jsonObject_CHAT = jsonObject_GEN.getJSONObject("CHAT");
                    String has_data = jsonObject_CHAT.getString("has_data");

                    emergency_CHAT = jsonObject_EMEGRNCY.getJSONObject("CHAT");
                    String emergency_chat_has_data = emergency_CHAT.getString("has_data");

                    // chat_model is replaced only when general chat has data; otherwise the object
                    // from an earlier reply stays.
                    if (has_data.equalsIgnoreCase("YES")) {
                        chat_model = new TeleServiceModel();
                        chat_model.setId(jsonObject_CHAT.getInt("id"));
                        chat_model.setPrice(jsonObject_CHAT.getInt("price"));
                        chat_model.setValidity(jsonObject_CHAT.getString("validity"));
                        chat_model.setTelemedicine_availability_id(jsonObject_CHAT.getInt("telemedicine_availability_id"));
                        chat_model.setAttention_type(jsonObject_CHAT.getString("attention_type"));
                        chat_model.setTelemedicine_service_type(jsonObject_CHAT.getString("telemedicine_service_type"));
                        chat_model.setPayment_type(jsonObject_CHAT.getString("payment_type"));
                        chat_model.setValidity_type(jsonObject_CHAT.getString("validity_type"));
                        chat_model.setDescription(jsonObject_CHAT.getString("description"));
                        chat_model.setResponse_time_type(jsonObject_CHAT.getString("response_time_type"));
                        chat_model.setResponse_time(jsonObject_CHAT.getString("response_time"));
                    }
                    // The emergency chat model depends only on its own flag, not on the general
                    // one.
                    if (emergency_chat_has_data.equalsIgnoreCase("YES")) {
                        emergency_chat_model = new TeleServiceModel();
                        emergency_chat_model.setId(emergency_CHAT.getInt("id"));
                        emergency_chat_model.setPrice(emergency_CHAT.getInt("price"));
                        emergency_chat_model.setValidity(emergency_CHAT.getString("validity"));
                        emergency_chat_model.setTelemedicine_availability_id(emergency_CHAT.getInt("telemedicine_availability_id"));
                        emergency_chat_model.setAttention_type(emergency_CHAT.getString("attention_type"));
                        emergency_chat_model.setTelemedicine_service_type(emergency_CHAT.getString("telemedicine_service_type"));
                        emergency_chat_model.setPayment_type(emergency_CHAT.getString("payment_type"));
                        emergency_chat_model.setValidity_type(emergency_CHAT.getString("validity_type"));
                        emergency_chat_model.setDescription(emergency_CHAT.getString("description"));
                        emergency_chat_model.setResponse_time_type(emergency_CHAT.getString("response_time_type"));
                        emergency_chat_model.setResponse_time(emergency_CHAT.getString("response_time"));

                    }
                    jsonObject_AUDIO = jsonObject_GEN.getJSONObject("AUDIO_CALL");
                    emergency_AUDIO_CALL = jsonObject_EMEGRNCY.getJSONObject("AUDIO_CALL");

                    String audio_has_data = jsonObject_AUDIO.getString("has_data");
                    String emergency_audio_has_data = emergency_AUDIO_CALL.getString("has_data");
                    // The general audio model is built when either the general or the emergency
                    // audio entry has data, and it reads the general entry's fields. The general
                    // entry must therefore carry all eleven keys whenever either entry reports
                    // data; otherwise getInt or getString throws and the parse ends here.
                    if (audio_has_data.equalsIgnoreCase("YES") || emergency_audio_has_data.equalsIgnoreCase("YES")) {

                        audio_model = new TeleServiceModel();
                        audio_model.setId(jsonObject_AUDIO.getInt("id"));
                        audio_model.setPrice(jsonObject_AUDIO.getInt("price"));
                        audio_model.setValidity(jsonObject_AUDIO.getString("validity"));
                        audio_model.setTelemedicine_availability_id(jsonObject_AUDIO.getInt("telemedicine_availability_id"));
                        audio_model.setAttention_type(jsonObject_AUDIO.getString("attention_type"));
                        audio_model.setTelemedicine_service_type(jsonObject_AUDIO.getString("telemedicine_service_type"));
                        audio_model.setPayment_type(jsonObject_AUDIO.getString("payment_type"));
                        audio_model.setValidity_type(jsonObject_AUDIO.getString("validity_type"));
                        audio_model.setDescription(jsonObject_AUDIO.getString("description"));
                        audio_model.setResponse_time_type(jsonObject_AUDIO.getString("response_time_type"));
                        audio_model.setResponse_time(jsonObject_AUDIO.getString("response_time"));

                    }
                    // The emergency audio model depends only on its own flag.
                    if (emergency_audio_has_data.equalsIgnoreCase("YES")) {
                        emergency_audio_model = new TeleServiceModel();
                        emergency_audio_model.setId(emergency_AUDIO_CALL.getInt("id"));
                        emergency_audio_model.setPrice(emergency_AUDIO_CALL.getInt("price"));
                        emergency_audio_model.setValidity(emergency_AUDIO_CALL.getString("validity"));
                        emergency_audio_model.setTelemedicine_availability_id(emergency_AUDIO_CALL.getInt("telemedicine_availability_id"));
                        emergency_audio_model.setAttention_type(emergency_AUDIO_CALL.getString("attention_type"));
                        emergency_audio_model.setTelemedicine_service_type(emergency_AUDIO_CALL.getString("telemedicine_service_type"));
                        emergency_audio_model.setPayment_type(emergency_AUDIO_CALL.getString("payment_type"));
                        emergency_audio_model.setValidity_type(emergency_AUDIO_CALL.getString("validity_type"));
                        emergency_audio_model.setDescription(emergency_AUDIO_CALL.getString("description"));
                        emergency_audio_model.setResponse_time_type(emergency_AUDIO_CALL.getString("response_time_type"));
                        emergency_audio_model.setResponse_time(emergency_AUDIO_CALL.getString("response_time"));

                    }
                    jsonObject_VIDEO = jsonObject_GEN.getJSONObject("VIDEO_CALL");
                    String video_has_data = jsonObject_VIDEO.getString("has_data");
                    emergency_VIDEO_CAL = jsonObject_EMEGRNCY.getJSONObject("VIDEO_CALL");
                    String emergency_video_has_data = emergency_VIDEO_CAL.getString("has_data");
                    // Video follows the audio rule: the general model is built on either flag, and
                    // the emergency model on its own flag.
                    if (video_has_data.equalsIgnoreCase("YES") || emergency_video_has_data.equalsIgnoreCase("YES")) {
                        video_model = new TeleServiceModel();
                        video_model.setId(jsonObject_VIDEO.getInt("id"));
                        video_model.setPrice(jsonObject_VIDEO.getInt("price"));
                        video_model.setValidity(jsonObject_VIDEO.getString("validity"));
                        video_model.setTelemedicine_availability_id(jsonObject_VIDEO.getInt("telemedicine_availability_id"));
                        video_model.setAttention_type(jsonObject_VIDEO.getString("attention_type"));
                        video_model.setTelemedicine_service_type(jsonObject_VIDEO.getString("telemedicine_service_type"));
                        video_model.setPayment_type(jsonObject_VIDEO.getString("payment_type"));
                        video_model.setValidity_type(jsonObject_VIDEO.getString("validity_type"));
                        video_model.setDescription(jsonObject_VIDEO.getString("description"));
                        video_model.setResponse_time_type(jsonObject_VIDEO.getString("response_time_type"));
                        video_model.setResponse_time(jsonObject_VIDEO.getString("response_time"));

                    }
                    if (emergency_video_has_data.equalsIgnoreCase("YES")) {
                        emergency_video_model = new TeleServiceModel();
                        emergency_video_model.setId(emergency_VIDEO_CAL.getInt("id"));
                        emergency_video_model.setPrice(emergency_VIDEO_CAL.getInt("price"));
                        emergency_video_model.setValidity(emergency_VIDEO_CAL.getString("validity"));
                        emergency_video_model.setTelemedicine_availability_id(emergency_VIDEO_CAL.getInt("telemedicine_availability_id"));
                        emergency_video_model.setAttention_type(emergency_VIDEO_CAL.getString("attention_type"));
                        emergency_video_model.setTelemedicine_service_type(emergency_VIDEO_CAL.getString("telemedicine_service_type"));
                        emergency_video_model.setPayment_type(emergency_VIDEO_CAL.getString("payment_type"));
                        emergency_video_model.setValidity_type(emergency_VIDEO_CAL.getString("validity_type"));
                        emergency_video_model.setDescription(emergency_VIDEO_CAL.getString("description"));
                        emergency_video_model.setResponse_time_type(emergency_VIDEO_CAL.getString("response_time_type"));
                        emergency_video_model.setResponse_time(emergency_VIDEO_CAL.getString("response_time"));

                    }
                    // Email also builds its general model on either flag.
                    jsonObject_EMAIL = jsonObject_GEN.getJSONObject("EMAIL");
                    String email_has_data = jsonObject_EMAIL.getString("has_data");
                    // jsonObject_EMEGRNCY is reused for the emergency EMAIL entry and no longer
                    // refers to the whole EMERGENCY group, so any read of another emergency
                    // service must come before this line.
                    jsonObject_EMEGRNCY = jsonObject_EMEGRNCY.getJSONObject("EMAIL");
                    String emergency_email_has_data = jsonObject_EMEGRNCY.getString("has_data");
                    if (email_has_data.equalsIgnoreCase("YES") || emergency_email_has_data.equalsIgnoreCase("YES")) {
                        email_model = new TeleServiceModel();
                        email_model.setId(jsonObject_EMAIL.getInt("id"));
                        email_model.setPrice(jsonObject_EMAIL.getInt("price"));
                        email_model.setValidity(jsonObject_EMAIL.getString("validity"));
                        email_model.setTelemedicine_availability_id(jsonObject_EMAIL.getInt("telemedicine_availability_id"));
                        email_model.setAttention_type(jsonObject_EMAIL.getString("attention_type"));
                        email_model.setTelemedicine_service_type(jsonObject_EMAIL.getString("telemedicine_service_type"));
                        email_model.setPayment_type(jsonObject_EMAIL.getString("payment_type"));
                        email_model.setValidity_type(jsonObject_EMAIL.getString("validity_type"));
                        email_model.setDescription(jsonObject_EMAIL.getString("description"));
                        email_model.setResponse_time_type(jsonObject_EMAIL.getString("response_time_type"));
                        email_model.setResponse_time(jsonObject_EMAIL.getString("response_time"));
                    }
                    // emergency_email_model reads the reassigned jsonObject_EMEGRNCY, which is now
                    // the EMAIL entry itself.
                    if (emergency_email_has_data.equalsIgnoreCase("YES")) {
                        emergency_email_model = new TeleServiceModel();
                        emergency_email_model.setId(jsonObject_EMEGRNCY.getInt("id"));
                        emergency_email_model.setPrice(jsonObject_EMEGRNCY.getInt("price"));
                        emergency_email_model.setValidity(jsonObject_EMEGRNCY.getString("validity"));
                        emergency_email_model.setTelemedicine_availability_id(jsonObject_EMEGRNCY.getInt("telemedicine_availability_id"));
                        emergency_email_model.setAttention_type(jsonObject_EMEGRNCY.getString("attention_type"));
                        emergency_email_model.setTelemedicine_service_type(jsonObject_EMEGRNCY.getString("telemedicine_service_type"));
                        emergency_email_model.setPayment_type(jsonObject_EMEGRNCY.getString("payment_type"));
                        emergency_email_model.setValidity_type(jsonObject_EMEGRNCY.getString("validity_type"));
                        emergency_email_model.setDescription(jsonObject_EMEGRNCY.getString("description"));
                        emergency_email_model.setResponse_time_type(jsonObject_EMEGRNCY.getString("response_time_type"));
                        emergency_email_model.setResponse_time(jsonObject_EMEGRNCY.getString("response_time"));
                    }
                    // Opens another fee dialog only if action still reads "service". The get_data
                    // started by service_charge_dialog is answered later through the fetch branch
                    // below.
                    if (action.equalsIgnoreCase("service")) {
                        service_charge_dialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Move on to the next service tab (general chat -> audio -> video, then emergency) after a save
                if (telemedicine_service_type.equalsIgnoreCase("CHAT") && rdgen.isChecked()) {
                    // Precondition: the fee dialog has been built, because rdgen and the other
                    // views are its fields. Email is never selected by this chain, so a save on
                    // the email tab leaves the form on that tab. After emergency video, the
                    // language dialog follows.
                    telemedicine_service_type = "AUDIO_CALL";
                    llpermin.setVisibility(View.VISIBLE);
                    llchat.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                    llaudio.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_bg));
                    llvideo.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                    llemail.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                    txtchat.setTextColor(getActivity().getResources().getColor(R.color.white));
                    txtaudio.setTextColor(getActivity().getResources().getColor(R.color.themeColorBlue));
                    txtemail.setTextColor(getActivity().getResources().getColor(R.color.white));
                    txtvideo.setTextColor(getActivity().getResources().getColor(R.color.white));
                    // rdgen is checked in this branch, so the general audio model loads. Unlike a
                    // tab click, this load does not move the unit spinners, so validity_type and
                    // response_time_type keep the previous tab's strings.
                    if (rdgen.isChecked()) {
                        if (audio_model != null) {
                            if (audio_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                                rd_per_min_charge.setChecked(true);
                                edt_fix_charge.setEnabled(false);
                                rd_fix_charge.setChecked(false);
                                edt_per_min_charge.setText("" + audio_model.getPrice());
                            } else if (audio_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                                rd_fix_charge.setChecked(true);
                                edt_per_min_charge.setEnabled(false);
                                rd_per_min_charge.setChecked(false);
                                edt_fix_charge.setText("" + audio_model.getPrice());
                            }
                            edt_validity.setText("" + audio_model.getValidity());
                            edtreponse_time.setText("" + audio_model.getResponse_time());
                            if (Util.hasText(audio_model.getDescription())) {
                                edt_description.setText("" + audio_model.getDescription());
                            } else {
                                edt_description.setText("");
                            }
                        }
                    } else {
                        if (emergency_audio_model != null) {
                            if (emergency_audio_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                                rd_per_min_charge.setChecked(true);
                                edt_fix_charge.setEnabled(false);
                                rd_fix_charge.setChecked(false);
                                edt_per_min_charge.setText("" + emergency_audio_model.getPrice());
                            } else if (emergency_audio_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                                rd_fix_charge.setChecked(true);
                                edt_per_min_charge.setEnabled(false);
                                rd_per_min_charge.setChecked(false);
                                edt_fix_charge.setText("" + emergency_audio_model.getPrice());
                            }
                            edt_validity.setText("" + emergency_audio_model.getValidity());
                            edtreponse_time.setText("" + emergency_audio_model.getResponse_time());
                            if (Util.hasText(emergency_audio_model.getDescription())) {
                                edt_description.setText("" + emergency_audio_model.getDescription());
                            } else {
                                edt_description.setText("");
                            }
                        }
                    }
                } else if (telemedicine_service_type.equalsIgnoreCase("AUDIO_CALL") && rdgen.isChecked()) {
                    // General audio saved: the video tab loads from video_model, with the units
                    // left untouched.
                    telemedicine_service_type = "VIDEO_CALL";
                    llpermin.setVisibility(View.VISIBLE);
                    llchat.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                    llaudio.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                    llvideo.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_bg));
                    llemail.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                    txtchat.setTextColor(getActivity().getResources().getColor(R.color.white));
                    txtaudio.setTextColor(getActivity().getResources().getColor(R.color.white));
                    txtemail.setTextColor(getActivity().getResources().getColor(R.color.white));
                    txtvideo.setTextColor(getActivity().getResources().getColor(R.color.themeColorBlue));
                    if (rdgen.isChecked()) {
                        if (video_model != null) {
                            if (video_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                                rd_per_min_charge.setChecked(true);
                                edt_fix_charge.setEnabled(false);
                                rd_fix_charge.setChecked(false);
                                edt_per_min_charge.setText("" + video_model.getPrice());
                            } else if (video_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                                rd_fix_charge.setChecked(true);
                                edt_per_min_charge.setEnabled(false);
                                rd_per_min_charge.setChecked(false);
                                edt_fix_charge.setText("" + video_model.getPrice());
                            }
                            edt_validity.setText("" + video_model.getValidity());
                            edtreponse_time.setText("" + video_model.getResponse_time());
                            if (Util.hasText(video_model.getDescription())) {
                                edt_description.setText("" + video_model.getDescription());
                            } else {
                                edt_description.setText("");
                            }
                        }
                    } else {
                        if (emergency_video_model != null) {
                            if (emergency_video_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                                rd_per_min_charge.setChecked(true);
                                edt_fix_charge.setEnabled(false);
                                rd_fix_charge.setChecked(false);
                                edt_per_min_charge.setText("" + emergency_video_model.getPrice());
                            } else if (emergency_video_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                                rd_fix_charge.setChecked(true);
                                edt_per_min_charge.setEnabled(false);
                                rd_per_min_charge.setChecked(false);
                                edt_fix_charge.setText("" + emergency_video_model.getPrice());
                            }
                            edt_validity.setText("" + emergency_video_model.getValidity());
                            edtreponse_time.setText("" + emergency_video_model.getResponse_time());
                            if (Util.hasText(emergency_video_model.getDescription())) {
                                edt_description.setText("" + emergency_video_model.getDescription());
                            } else {
                                edt_description.setText("");
                            }
                        }
                    }
                } else if (telemedicine_service_type.equalsIgnoreCase("VIDEO_CALL") && rdgen.isChecked()) {
                    // Leaving general: unchecking rdgen fires its listener with false, which
                    // changes nothing. Checking rdemergency fires its listener while the tab is
                    // still video, so the emergency video model loads, including its unit strings
                    // and spinner positions. The lines after then switch to chat and overwrite
                    // price, validity, response time and description with the emergency chat terms
                    // when that model exists.
                    rdgen.setChecked(false);
                    rdemergency.setChecked(true);
                    telemedicine_service_type = "CHAT";
                    // Hides the per-minute row again after the emergency listener showed it for
                    // video.
                    llpermin.setVisibility(View.GONE);
                    llchat.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_bg));
                    llaudio.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                    llvideo.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                    llemail.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                    txtchat.setTextColor(getActivity().getResources().getColor(R.color.themeColorBlue));
                    txtaudio.setTextColor(getActivity().getResources().getColor(R.color.white));
                    txtemail.setTextColor(getActivity().getResources().getColor(R.color.white));
                    txtvideo.setTextColor(getActivity().getResources().getColor(R.color.white));
                    // rdgen was just unchecked, so the emergency chat branch is the one that runs.
                    if (rdgen.isChecked()) {
                        if (chat_model != null) {
                            if (chat_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                                rd_per_min_charge.setChecked(true);
                                edt_fix_charge.setEnabled(false);
                                rd_fix_charge.setChecked(false);
                                edt_per_min_charge.setText("" + chat_model.getPrice());
                            } else if (chat_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                                rd_fix_charge.setChecked(true);
                                edt_per_min_charge.setEnabled(false);
                                rd_per_min_charge.setChecked(false);
                                edt_fix_charge.setText("" + chat_model.getPrice());
                            }
                            edt_validity.setText("" + chat_model.getValidity());
                            edtreponse_time.setText("" + chat_model.getResponse_time());
                            if (Util.hasText(emergency_video_model.getDescription())) {
                                edt_description.setText("" + emergency_video_model.getDescription());
                            } else {
                                edt_description.setText("");
                            }
                        }
                    } else {
                        if (emergency_chat_model != null) {
                            if (emergency_chat_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                                rd_per_min_charge.setChecked(true);
                                edt_fix_charge.setEnabled(false);
                                rd_fix_charge.setChecked(false);
                                edt_per_min_charge.setText("" + emergency_chat_model.getPrice());
                            } else if (emergency_chat_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                                rd_fix_charge.setChecked(true);
                                edt_per_min_charge.setEnabled(false);
                                rd_per_min_charge.setChecked(false);
                                edt_fix_charge.setText("" + emergency_chat_model.getPrice());
                            }
                            edt_validity.setText("" + emergency_chat_model.getValidity());
                            edtreponse_time.setText("" + emergency_chat_model.getResponse_time());
                            if (Util.hasText(emergency_chat_model.getDescription())) {
                                edt_description.setText("" + emergency_chat_model.getDescription());
                            } else {
                                edt_description.setText("");
                            }
                        }
                    }
                } else if (telemedicine_service_type.equalsIgnoreCase("CHAT") && rdemergency.isChecked()) {
                    // Emergency chat saved: the audio tab loads the emergency audio model, since
                    // rdgen stays unchecked.
                    telemedicine_service_type = "AUDIO_CALL";
                    llpermin.setVisibility(View.VISIBLE);
                    llchat.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                    llaudio.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_bg));
                    llvideo.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                    llemail.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                    txtchat.setTextColor(getActivity().getResources().getColor(R.color.white));
                    txtaudio.setTextColor(getActivity().getResources().getColor(R.color.themeColorBlue));
                    txtemail.setTextColor(getActivity().getResources().getColor(R.color.white));
                    txtvideo.setTextColor(getActivity().getResources().getColor(R.color.white));
                    if (rdgen.isChecked()) {
                        if (audio_model != null) {
                            if (audio_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                                rd_per_min_charge.setChecked(true);
                                edt_fix_charge.setEnabled(false);
                                rd_fix_charge.setChecked(false);
                                edt_per_min_charge.setText("" + audio_model.getPrice());
                            } else if (audio_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                                rd_fix_charge.setChecked(true);
                                edt_per_min_charge.setEnabled(false);
                                rd_per_min_charge.setChecked(false);
                                edt_fix_charge.setText("" + audio_model.getPrice());
                            }
                            edt_validity.setText("" + audio_model.getValidity());
                            edtreponse_time.setText("" + audio_model.getResponse_time());
                            if (Util.hasText(audio_model.getDescription())) {
                                edt_description.setText("" + audio_model.getDescription());
                            } else {
                                edt_description.setText("");
                            }
                        }
                    } else {
                        if (emergency_audio_model != null) {
                            if (emergency_audio_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                                rd_per_min_charge.setChecked(true);
                                edt_fix_charge.setEnabled(false);
                                rd_fix_charge.setChecked(false);
                                edt_per_min_charge.setText("" + emergency_audio_model.getPrice());
                            } else if (emergency_audio_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                                rd_fix_charge.setChecked(true);
                                edt_per_min_charge.setEnabled(false);
                                rd_per_min_charge.setChecked(false);
                                edt_fix_charge.setText("" + emergency_audio_model.getPrice());
                            }
                            edt_validity.setText("" + emergency_audio_model.getValidity());
                            edtreponse_time.setText("" + emergency_audio_model.getResponse_time());
                            if (Util.hasText(emergency_audio_model.getDescription())) {
                                edt_description.setText("" + emergency_audio_model.getDescription());
                            } else {
                                edt_description.setText("");
                            }
                        }
                    }
                } else if (telemedicine_service_type.equalsIgnoreCase("AUDIO_CALL") && rdemergency.isChecked()) {
                    // Emergency audio saved: the video tab loads the emergency video model.
                    telemedicine_service_type = "VIDEO_CALL";
                    llpermin.setVisibility(View.VISIBLE);
                    llchat.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                    llaudio.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                    llvideo.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_bg));
                    llemail.setBackground(getActivity().getResources().getDrawable(R.drawable.trans));
                    txtchat.setTextColor(getActivity().getResources().getColor(R.color.white));
                    txtaudio.setTextColor(getActivity().getResources().getColor(R.color.white));
                    txtemail.setTextColor(getActivity().getResources().getColor(R.color.white));
                    txtvideo.setTextColor(getActivity().getResources().getColor(R.color.themeColorBlue));
                    if (rdgen.isChecked()) {
                        if (video_model != null) {
                            if (video_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                                rd_per_min_charge.setChecked(true);
                                edt_fix_charge.setEnabled(false);
                                rd_fix_charge.setChecked(false);
                                edt_per_min_charge.setText("" + video_model.getPrice());
                            } else if (video_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                                rd_fix_charge.setChecked(true);
                                edt_per_min_charge.setEnabled(false);
                                rd_per_min_charge.setChecked(false);
                                edt_fix_charge.setText("" + video_model.getPrice());
                            }
                            edt_validity.setText("" + video_model.getValidity());
                            edtreponse_time.setText("" + video_model.getResponse_time());
                            if (Util.hasText(video_model.getDescription())) {
                                edt_description.setText("" + video_model.getDescription());
                            } else {
                                edt_description.setText("");
                            }
                        }
                    } else {
                        if (emergency_video_model != null) {
                            if (emergency_video_model.getPayment_type().equalsIgnoreCase("MINUTE")) {
                                rd_per_min_charge.setChecked(true);
                                edt_fix_charge.setEnabled(false);
                                rd_fix_charge.setChecked(false);
                                edt_per_min_charge.setText("" + emergency_video_model.getPrice());
                            } else if (emergency_video_model.getPayment_type().equalsIgnoreCase("FIXED")) {
                                rd_fix_charge.setChecked(true);
                                edt_per_min_charge.setEnabled(false);
                                rd_per_min_charge.setChecked(false);
                                edt_fix_charge.setText("" + emergency_video_model.getPrice());
                            }
                            edt_validity.setText("" + emergency_video_model.getValidity());
                            edtreponse_time.setText("" + emergency_video_model.getResponse_time());
                            if (Util.hasText(emergency_video_model.getDescription())) {
                                edt_description.setText("" + emergency_video_model.getDescription());
                            } else {
                                edt_description.setText("");
                            }
                        }
                    }
                } else if (telemedicine_service_type.equalsIgnoreCase("VIDEO_CALL") && rdemergency.isChecked()) {
                    // Last step: the fee dialog closes and the language dialog opens, using the
                    // language flags parsed from this reply.
                    service_charge_dialog.dismiss();
                    language_dialog();
                }
            } else if (response.action.equals("get_telemedicine_setting_data")) {
                JSONObject respObj;
                JSONObject jsonObject, jsonObject_GEN, jsonObject_EMEGRNCY, jsonObject_CHAT, jsonObject_AUDIO,
                        jsonObject_VIDEO, jsonObject_EMAIL, emergency_CHAT, emergency_AUDIO_CALL, emergency_VIDEO_CAL;
                try {
                    respObj = new JSONObject(response.respStr);
                    jsonObject = respObj.getJSONObject("data").getJSONObject("availability");
                    JSONObject language = respObj.getJSONObject("data").getJSONObject("language");
                    is_english = language.getString("is_english");
                    is_hindi = language.getString("is_hindi");
                    is_other = language.getString("is_other");
                    TeleAvailabiltiyModel teleAvailabiltiyModel = new TeleAvailabiltiyModel();
                    teleAvailabiltiyModel.setId(jsonObject.getInt("id"));
                    // Every fetch refreshes the record id used by later posts.
                    tele_mdicine_id = teleAvailabiltiyModel.getId();
                    teleAvailabiltiyModel.setAudio_call_mobile(jsonObject.getString("audio_call_mobile"));
                    teleAvailabiltiyModel.setConsult_email(jsonObject.getString("consult_email"));
                    teleAvailabiltiyModel.setEnable_chat(jsonObject.getString("enable_chat"));
                    teleAvailabiltiyModel.setEnable_audio(jsonObject.getString("enable_audio"));
                    teleAvailabiltiyModel.setEnable_video(jsonObject.getString("enable_video"));
                    teleAvailabiltiyModel.setEnable_email(jsonObject.getString("enable_email"));
                    teleAvailabiltiyModel.setEnable_patient_call(jsonObject.getString("enable_patient_call"));
                    // Opened before the service part is parsed, so a JSONException in the service
                    // groups still leaves the availability dialog on screen.
                    if (action.equalsIgnoreCase("availability")) {
                        available_service_dialog(teleAvailabiltiyModel);
                    }
                    JSONObject service = respObj.getJSONObject("data").getJSONObject("service");
                    jsonObject_GEN = service.getJSONObject("GENERAL");
                    jsonObject_EMEGRNCY = service.getJSONObject("EMERGENCY");

                    jsonObject_CHAT = jsonObject_GEN.getJSONObject("CHAT");
                    String has_data = jsonObject_CHAT.getString("has_data");

                    emergency_CHAT = jsonObject_EMEGRNCY.getJSONObject("CHAT");
                    String emergency_chat_has_data = emergency_CHAT.getString("has_data");

                    // The same has_data rule applies here: only "YES" replaces chat_model, so an
                    // entry reporting no data leaves the older terms in this fragment.
                    if (has_data.equalsIgnoreCase("YES")) {
                        chat_model = new TeleServiceModel();
                        chat_model.setId(jsonObject_CHAT.getInt("id"));
                        chat_model.setPrice(jsonObject_CHAT.getInt("price"));
                        chat_model.setValidity(jsonObject_CHAT.getString("validity"));
                        chat_model.setTelemedicine_availability_id(jsonObject_CHAT.getInt("telemedicine_availability_id"));
                        chat_model.setAttention_type(jsonObject_CHAT.getString("attention_type"));
                        chat_model.setTelemedicine_service_type(jsonObject_CHAT.getString("telemedicine_service_type"));
                        chat_model.setPayment_type(jsonObject_CHAT.getString("payment_type"));
                        chat_model.setValidity_type(jsonObject_CHAT.getString("validity_type"));
                        chat_model.setDescription(jsonObject_CHAT.getString("description"));
                        chat_model.setResponse_time_type(jsonObject_CHAT.getString("response_time_type"));
                        chat_model.setResponse_time(jsonObject_CHAT.getString("response_time"));
                    }
                    if (emergency_chat_has_data.equalsIgnoreCase("YES")) {
                        emergency_chat_model = new TeleServiceModel();
                        emergency_chat_model.setId(emergency_CHAT.getInt("id"));
                        emergency_chat_model.setPrice(emergency_CHAT.getInt("price"));
                        emergency_chat_model.setValidity(emergency_CHAT.getString("validity"));
                        emergency_chat_model.setTelemedicine_availability_id(emergency_CHAT.getInt("telemedicine_availability_id"));
                        emergency_chat_model.setAttention_type(emergency_CHAT.getString("attention_type"));
                        emergency_chat_model.setTelemedicine_service_type(emergency_CHAT.getString("telemedicine_service_type"));
                        emergency_chat_model.setPayment_type(emergency_CHAT.getString("payment_type"));
                        emergency_chat_model.setValidity_type(emergency_CHAT.getString("validity_type"));
                        emergency_chat_model.setDescription(emergency_CHAT.getString("description"));
                        emergency_chat_model.setResponse_time_type(emergency_CHAT.getString("response_time_type"));
                        emergency_chat_model.setResponse_time(emergency_CHAT.getString("response_time"));

                    }
                    jsonObject_AUDIO = jsonObject_GEN.getJSONObject("AUDIO_CALL");
                    emergency_AUDIO_CALL = jsonObject_EMEGRNCY.getJSONObject("AUDIO_CALL");

                    String audio_has_data = jsonObject_AUDIO.getString("has_data");
                    String emergency_audio_has_data = emergency_AUDIO_CALL.getString("has_data");
                    // The same either-flag rule as in the services branch: the general audio entry
                    // is read whenever either audio entry reports data.
                    if (audio_has_data.equalsIgnoreCase("YES") || emergency_audio_has_data.equalsIgnoreCase("YES")) {

                        audio_model = new TeleServiceModel();
                        audio_model.setId(jsonObject_AUDIO.getInt("id"));
                        audio_model.setPrice(jsonObject_AUDIO.getInt("price"));
                        audio_model.setValidity(jsonObject_AUDIO.getString("validity"));
                        audio_model.setTelemedicine_availability_id(jsonObject_AUDIO.getInt("telemedicine_availability_id"));
                        audio_model.setAttention_type(jsonObject_AUDIO.getString("attention_type"));
                        audio_model.setTelemedicine_service_type(jsonObject_AUDIO.getString("telemedicine_service_type"));
                        audio_model.setPayment_type(jsonObject_AUDIO.getString("payment_type"));
                        audio_model.setValidity_type(jsonObject_AUDIO.getString("validity_type"));
                        audio_model.setDescription(jsonObject_AUDIO.getString("description"));
                        audio_model.setResponse_time_type(jsonObject_AUDIO.getString("response_time_type"));
                        audio_model.setResponse_time(jsonObject_AUDIO.getString("response_time"));

                    }
                    if (emergency_audio_has_data.equalsIgnoreCase("YES")) {
                        emergency_audio_model = new TeleServiceModel();
                        emergency_audio_model.setId(emergency_AUDIO_CALL.getInt("id"));
                        emergency_audio_model.setPrice(emergency_AUDIO_CALL.getInt("price"));
                        emergency_audio_model.setValidity(emergency_AUDIO_CALL.getString("validity"));
                        emergency_audio_model.setTelemedicine_availability_id(emergency_AUDIO_CALL.getInt("telemedicine_availability_id"));
                        emergency_audio_model.setAttention_type(emergency_AUDIO_CALL.getString("attention_type"));
                        emergency_audio_model.setTelemedicine_service_type(emergency_AUDIO_CALL.getString("telemedicine_service_type"));
                        emergency_audio_model.setPayment_type(emergency_AUDIO_CALL.getString("payment_type"));
                        emergency_audio_model.setValidity_type(emergency_AUDIO_CALL.getString("validity_type"));
                        emergency_audio_model.setDescription(emergency_AUDIO_CALL.getString("description"));
                        emergency_audio_model.setResponse_time_type(emergency_AUDIO_CALL.getString("response_time_type"));
                        emergency_audio_model.setResponse_time(emergency_AUDIO_CALL.getString("response_time"));

                    }
                    jsonObject_VIDEO = jsonObject_GEN.getJSONObject("VIDEO_CALL");
                    String video_has_data = jsonObject_VIDEO.getString("has_data");
                    emergency_VIDEO_CAL = jsonObject_EMEGRNCY.getJSONObject("VIDEO_CALL");
                    String emergency_video_has_data = emergency_VIDEO_CAL.getString("has_data");
                    // The general video model also uses the either-flag rule.
                    if (video_has_data.equalsIgnoreCase("YES") || emergency_video_has_data.equalsIgnoreCase("YES")) {
                        video_model = new TeleServiceModel();
                        video_model.setId(jsonObject_VIDEO.getInt("id"));
                        video_model.setPrice(jsonObject_VIDEO.getInt("price"));
                        video_model.setValidity(jsonObject_VIDEO.getString("validity"));
                        video_model.setTelemedicine_availability_id(jsonObject_VIDEO.getInt("telemedicine_availability_id"));
                        video_model.setAttention_type(jsonObject_VIDEO.getString("attention_type"));
                        video_model.setTelemedicine_service_type(jsonObject_VIDEO.getString("telemedicine_service_type"));
                        video_model.setPayment_type(jsonObject_VIDEO.getString("payment_type"));
                        video_model.setValidity_type(jsonObject_VIDEO.getString("validity_type"));
                        video_model.setDescription(jsonObject_VIDEO.getString("description"));
                        video_model.setResponse_time_type(jsonObject_VIDEO.getString("response_time_type"));
                        video_model.setResponse_time(jsonObject_VIDEO.getString("response_time"));

                    }
                    if (emergency_video_has_data.equalsIgnoreCase("YES")) {
                        emergency_video_model = new TeleServiceModel();
                        emergency_video_model.setId(emergency_VIDEO_CAL.getInt("id"));
                        emergency_video_model.setPrice(emergency_VIDEO_CAL.getInt("price"));
                        emergency_video_model.setValidity(emergency_VIDEO_CAL.getString("validity"));
                        emergency_video_model.setTelemedicine_availability_id(emergency_VIDEO_CAL.getInt("telemedicine_availability_id"));
                        emergency_video_model.setAttention_type(emergency_VIDEO_CAL.getString("attention_type"));
                        emergency_video_model.setTelemedicine_service_type(emergency_VIDEO_CAL.getString("telemedicine_service_type"));
                        emergency_video_model.setPayment_type(emergency_VIDEO_CAL.getString("payment_type"));
                        emergency_video_model.setValidity_type(emergency_VIDEO_CAL.getString("validity_type"));
                        emergency_video_model.setDescription(emergency_VIDEO_CAL.getString("description"));
                        emergency_video_model.setResponse_time_type(emergency_VIDEO_CAL.getString("response_time_type"));
                        emergency_video_model.setResponse_time(emergency_VIDEO_CAL.getString("response_time"));

                    }
                    jsonObject_EMAIL = jsonObject_GEN.getJSONObject("EMAIL");
                    String email_has_data = jsonObject_EMAIL.getString("has_data");
                    // Reassigned to the emergency email entry, as in the services branch; the
                    // group reference is not needed after this.
                    jsonObject_EMEGRNCY = jsonObject_EMEGRNCY.getJSONObject("EMAIL");
                    String emergency_email_has_data = jsonObject_EMEGRNCY.getString("has_data");
                    if (email_has_data.equalsIgnoreCase("YES") || emergency_email_has_data.equalsIgnoreCase("YES")) {
                        email_model = new TeleServiceModel();
                        email_model.setId(jsonObject_EMAIL.getInt("id"));
                        email_model.setPrice(jsonObject_EMAIL.getInt("price"));
                        email_model.setValidity(jsonObject_EMAIL.getString("validity"));
                        email_model.setTelemedicine_availability_id(jsonObject_EMAIL.getInt("telemedicine_availability_id"));
                        email_model.setAttention_type(jsonObject_EMAIL.getString("attention_type"));
                        email_model.setTelemedicine_service_type(jsonObject_EMAIL.getString("telemedicine_service_type"));
                        email_model.setPayment_type(jsonObject_EMAIL.getString("payment_type"));
                        email_model.setValidity_type(jsonObject_EMAIL.getString("validity_type"));
                        email_model.setDescription(jsonObject_EMAIL.getString("description"));
                        email_model.setResponse_time_type(jsonObject_EMAIL.getString("response_time_type"));
                        email_model.setResponse_time(jsonObject_EMAIL.getString("response_time"));
                    }
                    // Reads the emergency email entry through the reassigned variable.
                    if (emergency_email_has_data.equalsIgnoreCase("YES")) {
                        emergency_email_model = new TeleServiceModel();
                        emergency_email_model.setId(jsonObject_EMEGRNCY.getInt("id"));
                        emergency_email_model.setPrice(jsonObject_EMEGRNCY.getInt("price"));
                        emergency_email_model.setValidity(jsonObject_EMEGRNCY.getString("validity"));
                        emergency_email_model.setTelemedicine_availability_id(jsonObject_EMEGRNCY.getInt("telemedicine_availability_id"));
                        emergency_email_model.setAttention_type(jsonObject_EMEGRNCY.getString("attention_type"));
                        emergency_email_model.setTelemedicine_service_type(jsonObject_EMEGRNCY.getString("telemedicine_service_type"));
                        emergency_email_model.setPayment_type(jsonObject_EMEGRNCY.getString("payment_type"));
                        emergency_email_model.setValidity_type(jsonObject_EMEGRNCY.getString("validity_type"));
                        emergency_email_model.setDescription(jsonObject_EMEGRNCY.getString("description"));
                        emergency_email_model.setResponse_time_type(jsonObject_EMEGRNCY.getString("response_time_type"));
                        emergency_email_model.setResponse_time(jsonObject_EMEGRNCY.getString("response_time"));
                    }
                    // Language and service modes open their dialogs only after every model is
                    // parsed, so both read complete data.
                    if (action.equalsIgnoreCase("language")) {
                        language_dialog();
                    }
                    // service_charge_dialog starts another fetch before returning. Setting "other"
                    // immediately afterwards means that fetch's reply refreshes the models without
                    // opening a second fee dialog.
                    if (action.equalsIgnoreCase("service")) {
                        service_charge_dialog();
                        action = "other";
                    }

                } catch (JSONException e) {
                    // A parse failure here is only printed, so the dialog named by action does not
                    // open, and the progress dialog has already been closed.
                    e.printStackTrace();
                }
            }
        } else if (response.action.equals("get_telemedicine_setting_data")) {
            // A failed fetch opens the availability dialog with a newly created model instead of
            // server data, whatever action was requested. The dialog's own id and null checks
            // decide how the number is filled.
            TeleAvailabiltiyModel teleAvailabiltiyModel = new TeleAvailabiltiyModel();
            available_service_dialog(teleAvailabiltiyModel);
        }
    }

}
