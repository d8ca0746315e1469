package com.selnero.doctor.sixhundredthirtysix.speech;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.print.PrintHelper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_appointment_skip;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_closed_book_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_tracker_manage_service;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.CMD_tab_get_prescription_template_list;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.CMD_tab_manage_prescription_type;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.TabActivity;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.TabDataModal;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.TabUploadFilesAdapter;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Voice prescription. The device's speech recogniser (run by MyService) hands every phrase to
 * onSpeechResult: a spoken section title (MEDICINE, COMPLAINTS, ...) or, inside MEDICINE, a field
 * title (NAME, DOSE, ...) moves the cursor there, "next line" starts a new line, and any other
 * phrase, after the user's replace commands are applied, is written into the current field.
 * The sections are shown by Voice_Prescription_Adapter and kept in the "voice_offline_data" list;
 * templates come from tab_get_prescription_template_list (SpeechTemplateAdapter); save renders the
 * prescription to an image and queues it, with its data, for the offline uploader
 * (Util.voice_prescription_file, Voice_offlline_pres_schedule_receiver), for the patient picked in
 * the list of the tablet's appointments.
 */
public class MainVoiceActivity extends AppCompatActivity implements SpeechDelegate, WSEventListener {

    private static final String TAG = "MainVoiceActivity";
    private static final int REQUEST_AUDIO = 1301;
    private static final Type SPEECH_LIST_TYPE = new TypeToken<ArrayList<SpeechDataModel>>() {
    }.getType();

    /** The section titles a new user starts with, in the order they are shown. */
    static final String[] SECTIONS = new String[]{"COMPLAINTS", "DIAGNOSIS", "MEDICINE", "INVESTIGATION", "ADVICE"};

    // speech cursor, read and set by the prescription adapters
    public boolean is_title = false;
    public String final_key = "";
    public String title_key = "";
    public String sub_title_key = "";
    public int SelectedSTPosition = 0;
    public String[] key_sub_title = new String[]{"NAME", "DOSE", "DAYS", "FREQUENCY", "REMARK", "COMMENTS"};
    public boolean showSuggestion = true;
    int current_line = 0;
    String line_title = "";

    public RecyclerView prescription_recycler;
    public ArrayList<SpeechDataModel> prescription_main_list = new ArrayList<>();
    Voice_Prescription_Adapter voice_prescription_adapter;

    // templates
    public View symptom_template_layout;
    RecyclerView template_recycler;
    public ArrayList<SpeechDataModel> pres_temp_list = new ArrayList<>();
    String category_id = "0", sub_category_id = "0";

    // replace and title commands
    ArrayList<SpeechDataModel> replace_list = new ArrayList<>();
    ArrayList<SpeechDataModel> title_list = new ArrayList<>();
    Dialog commands_dialog;
    RecyclerView commands_recycler;

    // patients: the tablet's appointments; the prescription is saved for the one picked
    public List<TabDataModal> patient_list_filter = new ArrayList<>();
    RecyclerView patient_recycler;
    TabDataModal patient;

    // offline files
    public ArrayList<TabDataModal> offline_files = new ArrayList<>();
    public ArrayList<TabDataModal> offline_files_data = new ArrayList<>();
    public TextView selectall_txt;
    Dialog zoom_dialog, files_dialog;

    TextView pres_recording_txt;
    Handler handler_dot;
    Runnable runnable_dot;
    int dot_count = 0;
    boolean listening = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_voice_activity);

        pres_recording_txt = (TextView) findViewById(R.id.pres_recording_txt);
        prescription_recycler = (RecyclerView) findViewById(R.id.prescription_recycler);
        symptom_template_layout = findViewById(R.id.symptom_template_layout);
        template_recycler = (RecyclerView) findViewById(R.id.template_recycler);
        patient_recycler = (RecyclerView) findViewById(R.id.patient_recycler);
        prescription_recycler.setLayoutManager(new LinearLayoutManager(this));
        template_recycler.setLayoutManager(new LinearLayoutManager(this));
        patient_recycler.setLayoutManager(new LinearLayoutManager(this));

        if (getIntent().hasExtra("category_id"))
            category_id = getIntent().getStringExtra("category_id");

        findViewById(R.id.btn_listen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phonicStart(listening ? "stop" : "start");
            }
        });
        findViewById(R.id.btn_templates).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (symptom_template_layout.getVisibility() == View.VISIBLE) {
                    symptom_template_layout.setVisibility(View.GONE);
                } else {
                    tab_get_prescription_template_list(category_id, 0, sub_category_id);
                }
            }
        });
        findViewById(R.id.btn_commands).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commands_dialog("Replace");
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_prescription();
            }
        });
        findViewById(R.id.btn_files).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offline_files_dialog();
            }
        });

        replace_list = readList("voice_replace_commands");
        title_list = readList("voice_title_commands");
        if (title_list.isEmpty()) {
            for (String title : SECTIONS) {
                SpeechDataModel command = new SpeechDataModel();
                command.setKey_name(title);
                command.setKey_value(title);
                title_list.add(command);
            }
        }
        prescription_main_list = readList("voice_offline_data");
        if (prescription_main_list.isEmpty())
            prescription_main_list = newPrescription();

        SQLiteDatabase sq = TabActivity.openDatabase(this);
        patient_list_filter.addAll(TabActivity.patients(this, sq, "APPOINTMENT"));
        sq.close();
        patient_recycler.setAdapter(new SpeechPatientListAdapter(this, patient_list_filter, "APPOINTMENT", this));
        // A tap picks the patient (the adapter keeps patient_list_filter as the rows shown).
        patient_recycler.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position >= 0 && position < patient_list_filter.size()) {
                    patient = patient_list_filter.get(position);
                    setTitle(patient.getPatient_name());
                }
            }
        }));
        callFinalMethod();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppGlobals.speechDelegate = this;
    }

    @Override
    protected void onDestroy() {
        phonicStart("stop");
        if (AppGlobals.speechDelegate == this)
            AppGlobals.speechDelegate = null;
        super.onDestroy();
    }

    private ArrayList<SpeechDataModel> readList(String key) {
        try {
            ArrayList<SpeechDataModel> list = Util.get_string_to_list(key, SPEECH_LIST_TYPE, this);
            return list != null ? list : new ArrayList<SpeechDataModel>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    // ------------------------------------------------------------------ prescription model

    private static SpeechDataModel value(String text) {
        SpeechDataModel value = new SpeechDataModel();
        value.setKey_name("");
        value.setKey_value(text);
        value.setSuggestionList(new String[0]);
        return value;
    }

    /** One medicine line: every field with one empty value. */
    private SpeechDataModel newMedicineLine() {
        SpeechDataModel line = new SpeechDataModel();
        line.setKey_name("LINE");
        line.setKey_value("");
        ArrayList<SpeechDataModel> fields = new ArrayList<>();
        for (String title : key_sub_title) {
            SpeechDataModel field = new SpeechDataModel();
            field.setKey_name(title);
            field.setKey_value("");
            ArrayList<SpeechDataModel> values = new ArrayList<>();
            values.add(value(""));
            field.setValue_list(values);
            fields.add(field);
        }
        line.setKey_list(fields);
        return line;
    }

    private static SpeechDataModel newTextLine() {
        SpeechDataModel line = new SpeechDataModel();
        line.setKey_name("LINE");
        line.setKey_value("");
        line.setKey_list(new ArrayList<SpeechDataModel>());
        return line;
    }

    private ArrayList<SpeechDataModel> newPrescription() {
        ArrayList<SpeechDataModel> list = new ArrayList<>();
        for (SpeechDataModel command : title_list) {
            String title = command.getKey_name().toUpperCase(Locale.ENGLISH);
            SpeechDataModel section = new SpeechDataModel();
            section.setKey_name(title);
            section.setKey_value("");
            ArrayList<SpeechDataModel> lines = new ArrayList<>();
            lines.add(title.equals("MEDICINE") ? newMedicineLine() : newTextLine());
            section.setKey_list(lines);
            list.add(section);
        }
        return list;
    }

    private SpeechDataModel section(String key) {
        for (SpeechDataModel section : prescription_main_list) {
            if (section.getKey_name().equalsIgnoreCase(key))
                return section;
        }
        return null;
    }

    /** Keeps the prescription and shows it again. */
    public void callFinalMethod() {
        Util.set_list_to_string("voice_offline_data", prescription_main_list, SPEECH_LIST_TYPE, this);
        voice_prescription_adapter = new Voice_Prescription_Adapter(this, prescription_main_list, prescription_recycler, this);
        prescription_recycler.setAdapter(voice_prescription_adapter);
    }

    /** A medicine picked from the suggestions is offered first next time. */
    public void selectedMedicine(String spoken, String medicine) {
        ArrayList<SpeechDataModel> chosen = readList("voice_selected_medicines");
        for (int i = 0; i < chosen.size(); i++) {
            if (chosen.get(i).getKey_value().equalsIgnoreCase(medicine)) {
                chosen.remove(i);
                break;
            }
        }
        SpeechDataModel model = new SpeechDataModel();
        model.setKey_name(spoken);
        model.setKey_value(medicine);
        chosen.add(0, model);
        Util.set_list_to_string("voice_selected_medicines", chosen, SPEECH_LIST_TYPE, this);
    }

    private String[] medicineSuggestions(String spoken) {
        ArrayList<String> suggestions = new ArrayList<>();
        for (SpeechDataModel model : readList("voice_selected_medicines")) {
            if (model.getKey_value().toLowerCase().startsWith(spoken.toLowerCase().substring(0, Math.min(2, spoken.length())))
                    || model.getKey_name().equalsIgnoreCase(spoken))
                suggestions.add(model.getKey_value());
        }
        return suggestions.toArray(new String[0]);
    }

    // ------------------------------------------------------------------ speech

    /** "start" listens (MyService) and animates the status; anything else stops both. */
    public void phonicStart(String action) {
        if (action.equalsIgnoreCase("start")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
                return;
            }
            Intent serviceIntent = new Intent(this, MyService.class);
            if (listening)
                stopService(serviceIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                startForegroundService(serviceIntent);
            else
                startService(serviceIntent);
            listening = true;
            start_animation();
        } else {
            if (listening)
                stopService(new Intent(this, MyService.class));
            listening = false;
            if (handler_dot != null)
                handler_dot.removeCallbacks(runnable_dot);
            if (pres_recording_txt != null)
                pres_recording_txt.setText("Tap to dictate");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_AUDIO && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            phonicStart("start");
    }

    private void start_animation() {
        if (handler_dot != null)
            handler_dot.removeCallbacks(runnable_dot);
        handler_dot = new Handler();
        runnable_dot = new Runnable() {
            @Override
            public void run() {
                dot_count = (dot_count + 1) % 3;
                pres_recording_txt.setText(dot_count == 0 ? "Listening." : dot_count == 1 ? "Listening.." : "Listening...");
                handler_dot.postDelayed(runnable_dot, 500);
            }
        };
        handler_dot.postDelayed(runnable_dot, 500);
    }

    @Override
    public void onStartOfSpeech() {
    }

    @Override
    public void onSpeechRmsChanged(float value) {
    }

    @Override
    public void onSpeechPartialResults(List<String> results) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onSpeechResult(String result) {
        if (TextUtils.isEmpty(result))
            return;
        String text = applyReplaceCommands(result.trim());
        String upper = text.toUpperCase(Locale.ENGLISH);

        // A section title, spoken or one of the user's title commands.
        String title = matchTitle(upper);
        if (title != null) {
            is_title = true;
            title_key = title;
            final_key = title;
            if (section(title).getKey_list() == null)
                section(title).setKey_list(new ArrayList<SpeechDataModel>());
            current_line = Math.max(0, section(title).getKey_list().size() - 1);
            line_title = title;
            for (SpeechDataModel section : prescription_main_list) {
                section.setIsExpanded(section.getKey_name().equalsIgnoreCase(title));
            }
            SelectedSTPosition = 0;
            sub_title_key = title.equals("MEDICINE") ? key_sub_title[0] : "";
            callFinalMethod();
            return;
        }
        SpeechDataModel section = section(title_key);
        if (section == null) {
            Toast.makeText(this, "Say a section first, e.g. MEDICINE", Toast.LENGTH_SHORT).show();
            return;
        }
        if (upper.equals("NEXT LINE") || upper.equals("NEXT")) {
            section.getKey_list().add(title_key.equalsIgnoreCase("MEDICINE") ? newMedicineLine() : newTextLine());
            current_line = section.getKey_list().size() - 1;
            line_title = title_key;
            SelectedSTPosition = 0;
            if (title_key.equalsIgnoreCase("MEDICINE"))
                sub_title_key = key_sub_title[0];
            callFinalMethod();
            return;
        }
        if (title_key.equalsIgnoreCase("MEDICINE")) {
            for (int i = 0; i < key_sub_title.length; i++) {
                if (key_sub_title[i].equalsIgnoreCase(upper)) {
                    SelectedSTPosition = i;
                    sub_title_key = key_sub_title[i];
                    return;
                }
            }
        }
        is_title = false;
        if (section.getKey_list() == null)
            section.setKey_list(new ArrayList<SpeechDataModel>());
        if (section.getKey_list().isEmpty())
            section.getKey_list().add(title_key.equalsIgnoreCase("MEDICINE") ? newMedicineLine() : newTextLine());
        // A section opened from the list (Voice_Prescription_Adapter) continues on its last line.
        if (!title_key.equalsIgnoreCase(line_title) || current_line < 0 || current_line >= section.getKey_list().size()) {
            current_line = section.getKey_list().size() - 1;
            line_title = title_key;
        }
        SpeechDataModel line = section.getKey_list().get(current_line);
        if (title_key.equalsIgnoreCase("MEDICINE")) {
            if (line.getKey_list() == null || SelectedSTPosition >= line.getKey_list().size())
                return;
            SpeechDataModel field = line.getKey_list().get(SelectedSTPosition);
            if (field.getValue_list() == null || field.getValue_list().isEmpty()) {
                ArrayList<SpeechDataModel> values = new ArrayList<>();
                values.add(value(""));
                field.setValue_list(values);
            }
            SpeechDataModel value = field.getValue_list().get(0);
            value.setKey_value(upper);
            if (sub_title_key.equalsIgnoreCase("NAME"))
                value.setSuggestionList(medicineSuggestions(text));
            // The cursor moves on to the next field and stays on the last one.
            if (SelectedSTPosition < key_sub_title.length - 1) {
                SelectedSTPosition++;
            }
            sub_title_key = key_sub_title[SelectedSTPosition];
        } else {
            String old = line.getKey_value();
            line.setKey_value(TextUtils.isEmpty(old) ? upper : old + " " + upper);
        }
        callFinalMethod();
    }

    private String applyReplaceCommands(String text) {
        String result = text;
        for (SpeechDataModel command : replace_list) {
            if (!TextUtils.isEmpty(command.getKey_name()) && result.equalsIgnoreCase(command.getKey_name()))
                return command.getKey_value();
        }
        return result;
    }

    private String matchTitle(String upper) {
        for (SpeechDataModel section : prescription_main_list) {
            if (section.getKey_name() != null && section.getKey_name().equalsIgnoreCase(upper))
                return section.getKey_name().toUpperCase(Locale.ENGLISH);
        }
        return null;
    }

    // ------------------------------------------------------------------ replace and title commands

    /** Lists the replace ("Replace") or title ("Title") commands, with a form to add one. */
    public void commands_dialog(final String request_for) {
        commands_dialog = new Dialog(this);
        commands_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        commands_dialog.setContentView(R.layout.voice_commands_dialog);
        TextView title = (TextView) commands_dialog.findViewById(R.id.commands_title);
        TextView switch_list = (TextView) commands_dialog.findViewById(R.id.commands_switch);
        final EditText spoken = (EditText) commands_dialog.findViewById(R.id.commands_spoken);
        final EditText meaning = (EditText) commands_dialog.findViewById(R.id.commands_meaning);
        TextView add = (TextView) commands_dialog.findViewById(R.id.commands_add);
        commands_recycler = (RecyclerView) commands_dialog.findViewById(R.id.commands_recycler);
        commands_recycler.setLayoutManager(new LinearLayoutManager(this));
        final boolean replace = request_for.equalsIgnoreCase("Replace");
        title.setText(replace ? "Replace commands" : "Title commands");
        spoken.setHint(replace ? "When I say" : "Section title (e.g. MEDICINE)");
        meaning.setHint("Write");
        meaning.setVisibility(replace ? View.VISIBLE : View.GONE);
        switch_list.setText(replace ? "Title commands" : "Replace commands");
        switch_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commands_dialog.dismiss();
                commands_dialog(replace ? "Title" : "Replace");
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String first = spoken.getText().toString().trim();
                String second = replace ? meaning.getText().toString().trim() : first.toUpperCase(Locale.ENGLISH);
                if (first.isEmpty() || second.isEmpty())
                    return;
                SpeechDataModel command = new SpeechDataModel();
                command.setKey_name(replace ? first : second);
                command.setKey_value(second);
                if (replace) {
                    replace_list.add(command);
                } else {
                    title_list.add(command);
                    addSection(second);
                }
                saveCommands();
                spoken.setText("");
                meaning.setText("");
                commands_recycler.getAdapter().notifyDataSetChanged();
            }
        });
        commands_recycler.setAdapter(new Voice_Replace_Commands_List(this, replace ? replace_list : title_list, request_for, this));
        showDialog(commands_dialog);
    }

    private void saveCommands() {
        Util.set_list_to_string("voice_replace_commands", replace_list, SPEECH_LIST_TYPE, this);
        Util.set_list_to_string("voice_title_commands", title_list, SPEECH_LIST_TYPE, this);
    }

    public void setReplaceItemUpdate(final int position, String key_name, String key_value) {
        editCommand(replace_list, position, key_name, key_value);
    }

    public void setReplaceItemRemove(int position) {
        if (position >= 0 && position < replace_list.size()) {
            replace_list.remove(position);
            saveCommands();
            if (commands_recycler != null)
                commands_recycler.getAdapter().notifyDataSetChanged();
        }
    }

    /** Renames a section title, in the list of titles and in the prescription being written. */
    public void setTitleItemUpdate(final int position, final String title) {
        if (position < 0 || position >= title_list.size())
            return;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.voice_command_edit_dialog);
        final EditText name = (EditText) dialog.findViewById(R.id.command_name);
        EditText value = (EditText) dialog.findViewById(R.id.command_value);
        TextView save = (TextView) dialog.findViewById(R.id.command_save);
        value.setVisibility(View.GONE);
        name.setText(title);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String new_title = name.getText().toString().trim().toUpperCase(Locale.ENGLISH);
                if (new_title.isEmpty())
                    return;
                SpeechDataModel section = section(title);
                if (section != null)
                    section.setKey_name(new_title);
                title_list.get(position).setKey_name(new_title);
                title_list.get(position).setKey_value(new_title);
                saveCommands();
                if (commands_recycler != null)
                    commands_recycler.getAdapter().notifyDataSetChanged();
                callFinalMethod();
                dialog.dismiss();
            }
        });
        showDialog(dialog);
    }

    private void addSection(String title) {
        if (section(title) != null)
            return;
        SpeechDataModel section = new SpeechDataModel();
        section.setKey_name(title);
        section.setKey_value("");
        ArrayList<SpeechDataModel> lines = new ArrayList<>();
        lines.add(title.equals("MEDICINE") ? newMedicineLine() : newTextLine());
        section.setKey_list(lines);
        prescription_main_list.add(section);
        callFinalMethod();
    }

    public void setTitleItemRemove(int position) {
        if (position >= 0 && position < title_list.size()) {
            title_list.remove(position);
            saveCommands();
            if (commands_recycler != null)
                commands_recycler.getAdapter().notifyDataSetChanged();
        }
    }

    private void editCommand(final ArrayList<SpeechDataModel> list, final int position, String first, String second) {
        if (position < 0 || position >= list.size())
            return;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.voice_command_edit_dialog);
        final EditText name = (EditText) dialog.findViewById(R.id.command_name);
        final EditText value = (EditText) dialog.findViewById(R.id.command_value);
        TextView save = (TextView) dialog.findViewById(R.id.command_save);
        name.setText(first);
        value.setText(second);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.get(position).setKey_name(name.getText().toString().trim());
                list.get(position).setKey_value(value.getText().toString().trim());
                saveCommands();
                if (commands_recycler != null)
                    commands_recycler.getAdapter().notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        showDialog(dialog);
    }

    // ------------------------------------------------------------------ templates

    public void tab_get_prescription_template_list(String category_id, int key_count, String sub_category_id) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_tab_get_prescription_template_list();
        cmd.addData("category_id", category_id);
        cmd.addData("sub_category_id", sub_category_id);
        cmd.addData("key_count", key_count);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    public void setupTemplateList() {
        template_recycler.setAdapter(new SpeechTemplateAdapter(this, pres_temp_list, this, "Prescription_Template", category_id, sub_category_id));
        symptom_template_layout.setVisibility(View.VISIBLE);
    }

    public void scrollTemplate(int position) {
        template_recycler.scrollToPosition(position);
    }

    /** Opens the template the user picked by hand (AppGlobals.voice_template_position). */
    public void callTemplatesSearch() {
        int position = AppGlobals.voice_template_position;
        if (position < 0 || position >= pres_temp_list.size())
            return;
        ArrayList<SpeechDataModel> list = Util.convert_string_to_list_speech(pres_temp_list.get(position).getTemplate_array(), this);
        if (list != null && !list.isEmpty()) {
            prescription_main_list = list;
            callFinalMethod();
        }
        AppGlobals.is_template_manual_selected = false;
        symptom_template_layout.setVisibility(View.GONE);
    }

    /**
     * Adds (template_string is the prescription), renames or deletes a prescription template.
     */
    public void tab_manage_prescription_type(String template_name, String template_string,
                                             String action_type, String prescription_type_id) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_tab_manage_prescription_type();
        cmd.addData("template_name", template_name);
        cmd.addData("template_string", template_string);
        cmd.addData("action_type", action_type);
        cmd.addData("prescription_type_id", prescription_type_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    // ------------------------------------------------------------------ save and files

    /**
     * Draws the prescription (every section with its spoken lines) into an image in
     * VoicePrescription/ and queues it with its data for the offline uploader, then starts a new
     * prescription. Refused without a picked patient or with nothing spoken.
     */
    public void save_prescription() {
        if (patient == null) {
            Toast.makeText(this, "Please select patient first", Toast.LENGTH_SHORT).show();
            return;
        }
        CharSequence page = pageText();
        if (page == null) {
            Toast.makeText(this, getString(R.string.write_pres), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            int width = prescription_recycler.getWidth() > 0 ? prescription_recycler.getWidth() : getResources().getDisplayMetrics().widthPixels;
            int margin = width / 20;
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, AppGlobals.speech_pres_title_font_size, getResources().getDisplayMetrics()));
            if (AppGlobals.fontTypeface != null)
                paint.setTypeface(AppGlobals.fontTypeface);
            StaticLayout lines = new StaticLayout(page, paint, width - 2 * margin, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
            Bitmap bitmap = Bitmap.createBitmap(width, lines.getHeight() + 2 * margin, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.translate(margin, margin);
            lines.draw(canvas);
            File dir = new File(getExternalFilesDir(null), "VoicePrescription");
            if (!dir.exists())
                dir.mkdirs();
            String stamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss", Locale.ENGLISH).format(new Date());
            File file = new File(dir, "voice_prescription_" + stamp + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

            ArrayList<TabDataModal> queued = Util.get_voice_prescription_file(this);
            TabDataModal entry = new TabDataModal();
            entry.setFolder_id(patient.getFolder_id());
            entry.setPatient_name(patient.getPatient_name());
            ArrayList<String> files = new ArrayList<>();
            files.add(file.getAbsolutePath());
            entry.setPrescription_file(files);
            entry.setPrescription_print_file(files);
            ArrayList<String> data = new ArrayList<>();
            data.add(new com.google.gson.Gson().toJson(prescription_main_list, SPEECH_LIST_TYPE));
            entry.setPrescription_data(data);
            entry.setFile_path(file.getAbsolutePath());
            queued.add(entry);
            Util.voice_prescription_file(queued, this);
            sendBroadcast(new Intent(this, Voice_offlline_pres_schedule_receiver.class).setAction("com.selnero.AN_INTENT"));

            prescription_main_list = newPrescription();
            title_key = "";
            sub_title_key = "";
            callFinalMethod();
            Toast.makeText(this, "Prescription saved; it is uploaded when online", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), this);
            Toast.makeText(this, "Could not save the prescription", Toast.LENGTH_SHORT).show();
        }
    }

    /** The page's text: each section's title (bold) with its spoken lines under it; null when nothing was spoken. */
    private CharSequence pageText() {
        SpannableStringBuilder page = new SpannableStringBuilder();
        boolean spoken = false;
        for (SpeechDataModel section : prescription_main_list) {
            int start = page.length();
            page.append(section.getKey_name().toUpperCase(Locale.ENGLISH)).append('\n');
            page.setSpan(new StyleSpan(Typeface.BOLD), start, page.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            for (SpeechDataModel line : section.getKey_list() != null ? section.getKey_list() : new ArrayList<SpeechDataModel>()) {
                // a text line is its value; a medicine line is its fields (NAME, DOSE, ...) with their values
                StringBuilder text = new StringBuilder(line.getKey_value() != null ? line.getKey_value() : "");
                for (SpeechDataModel field : line.getKey_list() != null ? line.getKey_list() : new ArrayList<SpeechDataModel>()) {
                    for (SpeechDataModel value : field.getValue_list() != null ? field.getValue_list() : new ArrayList<SpeechDataModel>()) {
                        if (!TextUtils.isEmpty(value.getKey_value()))
                            text.append(text.length() > 0 ? "   " : "").append(field.getKey_name()).append(": ").append(value.getKey_value());
                    }
                }
                if (text.toString().trim().length() > 0) {
                    page.append("    ").append(text).append('\n');
                    spoken = true;
                }
            }
        }
        return spoken ? page : null;
    }

    /** The prescriptions waiting for upload, to view or print. */
    public void offline_files_dialog() {
        offline_files.clear();
        offline_files_data = Util.get_voice_prescription_file(this);
        files_dialog = new Dialog(this);
        files_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        files_dialog.setContentView(R.layout.voice_files_dialog);
        selectall_txt = (TextView) files_dialog.findViewById(R.id.selectall_txt);
        RecyclerView files_recycler = (RecyclerView) files_dialog.findViewById(R.id.files_recycler);
        TextView print = (TextView) files_dialog.findViewById(R.id.files_print);
        files_recycler.setLayoutManager(new LinearLayoutManager(this));
        files_recycler.setAdapter(new TabUploadFilesAdapter(this, offline_files_data, files_recycler, null, this));
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintFile();
            }
        });
        if (offline_files_data.isEmpty())
            Toast.makeText(this, "No prescriptions waiting for upload", Toast.LENGTH_SHORT).show();
        showDialog(files_dialog);
    }

    public void profile_zoom(String url, Bitmap bitmap, String from) {
        zoom_dialog = new Dialog(this);
        zoom_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        zoom_dialog.setContentView(R.layout.tab_image_zoom_dialog);
        ImageView image = (ImageView) zoom_dialog.findViewById(R.id.zoom_image);
        TextView close = (TextView) zoom_dialog.findViewById(R.id.zoom_close);
        if (bitmap != null)
            image.setImageBitmap(bitmap);
        else
            Util.loadImage(image, url, R.drawable.file_placeholder);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_zoom_dialog();
            }
        });
        showDialog(zoom_dialog);
    }

    public void close_zoom_dialog() {
        if (zoom_dialog != null && zoom_dialog.isShowing())
            zoom_dialog.dismiss();
    }

    public void doPhotoPrint(Bitmap bitmap) {
        PrintHelper photoPrinter = new PrintHelper(this);
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        photoPrinter.printBitmap("Prescription", bitmap);
    }

    public void PrintFile() {
        if (offline_files.isEmpty()) {
            Toast.makeText(this, "Please select a prescription", Toast.LENGTH_SHORT).show();
            return;
        }
        for (TabDataModal file : offline_files) {
            String path = file.getFile_path();
            if (path == null)
                continue;
            Bitmap bitmap = new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
            if (bitmap == null) {
                try {
                    byte[] bytes = Base64.decode(path, Base64.DEFAULT);
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (Exception ignored) {
                }
            }
            if (bitmap != null)
                doPhotoPrint(bitmap);
        }
    }

    // ------------------------------------------------------------------ appointments

    public void closed_book_appointment(String appointment_id, int position) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_closed_book_appointment();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("appointment_user_role", "Admin");
        cmd.addData("request_for", "VOICE");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        if (position >= 0 && position < patient_list_filter.size()) {
            patient_list_filter.remove(position);
            patient_recycler.getAdapter().notifyDataSetChanged();
        }
    }

    public void appointment_skip(String appointment_id) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_appointment_skip();
        cmd.addData("appointment_id", appointment_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    public void tracker_manage_service(Integer appointment_id, String action_type, String list_array) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_tracker_manage_service();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("action_type", action_type);
        cmd.addData("list_array", list_array);
        cmd.addData("selected_type", "SERVICE");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    // ------------------------------------------------------------------ server replies

    @Override
    public void onWSResultEvent(final NetworkResponse response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Util.dimissProDialog();
                if (response == null)
                    return;
                if (!response.isSuccess()) {
                    Toast.makeText(MainVoiceActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    if (response.action.equals("tab_get_prescription_template_list")) {
                        pres_temp_list.clear();
                        JSONObject jsonObject = new JSONObject(response.respStr);
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        JSONArray jsonArray = dataObj != null ? dataObj.optJSONArray("list") : null;
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject node = jsonArray.getJSONObject(i);
                                SpeechDataModel template = new SpeechDataModel();
                                template.setTemplate_id(node.optString("id"));
                                template.setTemplate_name(node.optString("template_name"));
                                template.setTemplate_array(node.optString("template_array"));
                                template.setIs_bookmark(node.optString("is_bookmark"));
                                template.setPres_catg_id(node.optString("category_id"));
                                template.setPres_sub_catg_id(node.optString("sub_category_id"));
                                pres_temp_list.add(template);
                            }
                        }
                        setupTemplateList();
                    } else if (response.action.equals("tab_manage_prescription_type")) {
                        Toast.makeText(MainVoiceActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                        SpeechTemplateAdapter shown = (SpeechTemplateAdapter) template_recycler.getAdapter();
                        if (shown != null && shown.template_rename_dialog != null) shown.template_rename_dialog.cancel();
                        tab_get_prescription_template_list(category_id, 0, sub_category_id);
                    } else if (response.action.equals("close_appointment")
                            || response.action.equals("appointment_skip")
                            || response.action.equals("tracker_manage_service")) {
                        Toast.makeText(MainVoiceActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e), MainVoiceActivity.this);
                }
            }
        });
    }

    private void showDialog(Dialog dialog) {
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
