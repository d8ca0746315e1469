package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.print.PrintHelper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_add_appointment_reminder;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_appointment_skip;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_closed_book_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_delete_appointment_reminder;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_all_patients_folders;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_tracker_manage_service;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintFragmentCommunicator;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.views.AnimatedExpandableListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The tablet screen: the patient queue (appointments, customers, children) on the left, the
 * selected patient's details (TabUserDetailAdapter) on the right, and TabPrescriptionFragment on
 * top of them for writing a prescription. Everything is kept in the local database selneRo.db
 * (field sq, opened here and used by the fragment and the tab adapters), which is copied from the
 * former external location /Tablet/Database or the app's assets on first start. The activity also
 * holds what the tab adapters share: reminders, the billing dialog, the service categories, the
 * offline prescription files and printing.
 */
public class TabActivity extends AppCompatActivity implements WSEventListener {

    private static final String TAG = "TabActivity";
    private static final String DB_NAME = "selneRo";

    /** The local tablet database. */
    public SQLiteDatabase sq;

    public PrintFragmentCommunicator mPrintFragmentCommunicator;

    // patient queue
    public String request_for = "APPOINTMENT";
    public ArrayList<TabDataModal> patient_list = new ArrayList<>();
    public ArrayList<TabDataModal> patient_list_filter = new ArrayList<>();
    public int selected_patient_pos = 0;
    TabPatientListAdapter tabPatientListAdapter;
    RecyclerView patient_recycler, user_detail_recycler;
    EditText tab_search;
    TextView appointment_tab, customer_tab, children_tab, no_patient_txt;

    // selected patient
    public String medical_history = "", patient_address = "", patient_mobile = "", parent_mobile = "",
            selected_patient_dob = "", temperature = "", last_prescription = "";
    public ArrayList<TabDataModal> vitals_list = new ArrayList<>();
    public ArrayList<String> vital_names_values_list = new ArrayList<>();
    String vitals_patient = "";

    // reminders
    public ArrayList<TabDataModal> reminder_list = new ArrayList<>();
    public TabReminderAdapter tabReminderAdapter;
    public TabSetReminderAdapter tabSetReminderAdapter;
    public String action_type = "ADD";
    public String reminder_id = "0";
    public int local_reminder_id = 0;
    public int reminder_item_pos = -1;
    public Dialog sms_template_dialog;

    // billing and services
    public TextView current_charges, previous_balance, total;
    public Dialog add_category_service_dialog;
    public TextView category_name_txt, service_name_txt, price_txt, delete;
    public LinearLayout category_name_layout, service_name_layout, price_layout;
    public EditText category_name;
    EditText service_name, price;
    ArrayList<TabDataModal> billing_category_list = new ArrayList<>();
    ArrayList<TabDataModal> selected_services = new ArrayList<>();
    TabCategoryServiceList category_service_list;

    // offline prescription files
    public ArrayList<TabDataModal> offline_files = new ArrayList<>();
    public ArrayList<TabDataModal> offline_files_data = new ArrayList<>();
    public TextView selectall_txt;

    Dialog zoom_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_activity);
        AppGlobals.tabActivity = this;
        // The doctor's letterhead details (kept by the writing screens) head the tablet's pages;
        // when none are kept, the tablet asks for them as the writing screens do.
        SharedPreferences letterhead = getSharedPreferences("letterhead", MODE_PRIVATE);
        AppGlobals.prescription_doctor_data = new org.json.JSONObject(letterhead.getAll());
        if (letterhead.getString("name", "").equals("") || letterhead.getString("education", "").equals("")) {
            Cmd cmd = new CMD_get_all_patients_folders();
            cmd.addData("list_for", "APPOINTMENT");
            cmd.addData("show_closed_appointment", "NO");
            cmd.addData("send_doctor_data", "YES");
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL"))
                cmd.addData("doctor_id", AppGlobals.doctor_id);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }

        sq = openDatabase(this);

        patient_recycler = (RecyclerView) findViewById(R.id.patient_recycler);
        user_detail_recycler = (RecyclerView) findViewById(R.id.user_detail_recycler);
        tab_search = (EditText) findViewById(R.id.tab_search);
        appointment_tab = (TextView) findViewById(R.id.appointment_tab);
        customer_tab = (TextView) findViewById(R.id.customer_tab);
        children_tab = (TextView) findViewById(R.id.children_tab);
        no_patient_txt = (TextView) findViewById(R.id.no_patient_txt);
        selectall_txt = (TextView) findViewById(R.id.selectall_txt);

        patient_recycler.setLayoutManager(new LinearLayoutManager(this));
        user_detail_recycler.setLayoutManager(new LinearLayoutManager(this));

        if (getIntent().hasExtra("request_for"))
            request_for = getIntent().getStringExtra("request_for");

        View.OnClickListener tabClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == appointment_tab) request_for = "APPOINTMENT";
                else if (v == customer_tab) request_for = "CUSTOMER";
                else request_for = "CHILDREN";
                selected_patient_pos = 0;
                getTabPatientList(request_for);
            }
        };
        appointment_tab.setOnClickListener(tabClick);
        customer_tab.setOnClickListener(tabClick);
        children_tab.setOnClickListener(tabClick);

        // A tap selects the patient; the row is looked up in the full list because the shown
        // list may be filtered.
        patient_recycler.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (tabPatientListAdapter == null || position < 0 || position >= tabPatientListAdapter.list2().size())
                    return;
                int index = patient_list.indexOf(tabPatientListAdapter.list2().get(position));
                if (index >= 0)
                    getCustomerDataOnClick(index);
            }
        }));

        tab_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (tabPatientListAdapter != null)
                    tabPatientListAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tabReminderAdapter = new TabReminderAdapter(this, reminder_list, this);
        // The set-reminder list always shows one form row more than its data.
        tabSetReminderAdapter = new TabSetReminderAdapter(this, new ArrayList<TabDataModal>(), this);

        // Handwriting over the page of the prescription shown (its "WRITING" page), while one is shown.
        final View handwrite = findViewById(R.id.tab_handwrite);
        handwrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (shown instanceof TabPrescriptionFragment)
                    ((TabPrescriptionFragment) shown).CallPreviewClass("WRITING");
            }
        });
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                handwrite.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        getTabPatientList(request_for);
    }

    @Override
    protected void onDestroy() {
        if (AppGlobals.tabActivity == this)
            AppGlobals.tabActivity = null;
        super.onDestroy();
    }

    // ------------------------------------------------------------------ database

    /**
     * Opens selneRo.db in the app's database folder, copying it first from /Tablet/Database (the
     * former location) or from the assets when it is not there yet.
     */
    public static SQLiteDatabase openDatabase(Context context) {
        File dbFile = context.getDatabasePath(DB_NAME + ".db");
        File dir = dbFile.getParentFile();
        if (dir != null && !dir.exists())
            dir.mkdirs();
        if (!dbFile.exists()) {
            try {
                File legacyDb = new File(android.os.Environment.getExternalStorageDirectory() + "/Tablet/Database/" + DB_NAME + ".db");
                boolean fromLegacy = legacyDb.exists();
                InputStream in = fromLegacy ? new FileInputStream(legacyDb) : context.getAssets().open(DB_NAME + ".db");
                OutputStream out = new FileOutputStream(dbFile);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
                out.flush();
                out.close();
                in.close();
                if (fromLegacy)
                    legacyDb.delete();
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), context);
            }
        }
        return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
    }

    public String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    private static String column(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        if (index < 0 || cursor.isNull(index))
            return "";
        return cursor.getString(index);
    }

    // ------------------------------------------------------------------ patients

    /** Loads the queue for request_for (see patients) and selects its patient. */
    public void getTabPatientList(String request_for) {
        this.request_for = request_for;
        patient_list.clear();
        patient_list.addAll(patients(this, sq, request_for));
        patient_list_filter.clear();
        patient_list_filter.addAll(patient_list);
        tabPatientListAdapter = new TabPatientListAdapter(this, patient_list, request_for, this);
        patient_recycler.setAdapter(tabPatientListAdapter);
        no_patient_txt.setVisibility(patient_list.isEmpty() ? View.VISIBLE : View.GONE);
        if (!patient_list.isEmpty()) {
            getCustomerDataOnClick(Math.min(selected_patient_pos, patient_list.size() - 1));
        } else {
            user_detail_recycler.setAdapter(null);
        }
    }

    /**
     * The queue for request_for in the tablet's database: customers from appointment_customers,
     * children from childrens, appointments from the appointment customers that have an
     * appointment id. The voice prescription screen lists the appointments too.
     */
    public static ArrayList<TabDataModal> patients(Context context, SQLiteDatabase sq, String request_for) {
        ArrayList<TabDataModal> patient_list = new ArrayList<>();
        String table = request_for.equalsIgnoreCase("CHILDREN") ? "childrens" : "appointment_customers";
        Cursor cursor = null;
        try {
            cursor = sq.query(table, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                TabDataModal model = new TabDataModal();
                model.setLocal_id(cursor.getInt(cursor.getColumnIndex("id")));
                model.setPatient_id(column(cursor, "server_id"));
                String name = column(cursor, "name");
                if (name.equalsIgnoreCase(""))
                    name = column(cursor, "child_name");
                model.setPatient_name(name);
                model.setParent_mobile(column(cursor, "mobile"));
                model.setDob(column(cursor, "dob"));
                model.setAge(column(cursor, "age"));
                model.setPatient_image(column(cursor, "image"));
                model.setAddress(column(cursor, "address"));
                model.setFolder_id(column(cursor, "folder_id"));
                model.setAppointment_id(column(cursor, "appointment_id"));
                model.setLabel(column(cursor, "label"));
                model.setIs_payed(column(cursor, "is_payed"));
                model.setIs_skip(column(cursor, "is_skip"));
                model.setItem_selected("NO");
                if (request_for.equalsIgnoreCase("APPOINTMENT") && model.getAppointment_id().equalsIgnoreCase(""))
                    continue;
                patient_list.add(model);
            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return patient_list;
    }

    /**
     * Selects the patient at pos and shows its details: general information, vitals and the last
     * prescription, read again from the database row.
     */
    public void getCustomerDataOnClick(int pos) {
        if (pos < 0 || pos >= patient_list.size())
            return;
        selected_patient_pos = pos;
        for (int i = 0; i < patient_list.size(); i++) {
            patient_list.get(i).setItem_selected(i == pos ? "YES" : "NO");
        }
        if (tabPatientListAdapter != null)
            tabPatientListAdapter.notifyDataSetChanged();

        TabDataModal patient = patient_list.get(pos);
        String table = request_for.equalsIgnoreCase("CHILDREN") ? "childrens" : "appointment_customers";
        // another patient starts with no vitals: those added are kept only for the patient they were added for
        if (!vitals_patient.equals(table + patient.getLocal_id())) {
            vitals_patient = table + patient.getLocal_id();
            vitals_list.clear();
            vital_names_values_list.clear();
        }
        Cursor cursor = null;
        try {
            cursor = sq.query(table, null, "id=?", new String[]{String.valueOf(patient.getLocal_id())}, null, null, null);
            if (cursor.moveToFirst()) {
                medical_history = column(cursor, "medical_history");
                patient_address = column(cursor, "address");
                patient_mobile = column(cursor, "mobile");
                parent_mobile = column(cursor, "parent_mobile");
                selected_patient_dob = column(cursor, "dob");
                temperature = column(cursor, "temperature");
                last_prescription = column(cursor, "last_prescription");
            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), this);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        reminder_list.clear();
        if (request_for.equalsIgnoreCase("APPOINTMENT")) {
            tabReminderAdapter.notifyDataSetChanged();
        } else {
            try {
                ensureReminderTable();
                loadLocalReminders();
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), this);
            }
        }
        ArrayList<TabDataModal> detail = new ArrayList<>();
        detail.add(patient);
        user_detail_recycler.setAdapter(new TabUserDetailAdapter(this, detail, this,
                request_for.equalsIgnoreCase("CHILDREN") ? "CHILDREN" : "CUSTOMER"));
    }

    private TabDataModal selectedPatient() {
        if (selected_patient_pos >= 0 && selected_patient_pos < patient_list.size())
            return patient_list.get(selected_patient_pos);
        return null;
    }

    /** Saves the general information edited in the detail panel back to the patient's row. */
    public void update_general_info_local() {
        TabDataModal patient = selectedPatient();
        if (patient == null)
            return;
        ContentValues values = new ContentValues();
        values.put("medical_history", medical_history);
        values.put("address", patient_address);
        values.put("modified", getCurrentDateTime());
        String table = request_for.equalsIgnoreCase("CHILDREN") ? "childrens" : "appointment_customers";
        sq.update(table, values, "(id=?)", new String[]{String.valueOf(patient.getLocal_id())});
        Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
    }

    /** Opens TabPrescriptionFragment for the selected patient. */
    public void tab_prescription() {
        TabDataModal patient = selectedPatient();
        if (patient == null) {
            Toast.makeText(this, "Please select a patient", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("patient_name", patient.getPatient_name());
        bundle.putString("patient_age", patient.getAge());
        bundle.putString("patient_address", patient_address);
        bundle.putString("patient_weight", "");
        bundle.putString("patient_height", "");
        bundle.putString("patient_bmi", "");
        bundle.putString("patient_temp", temperature);
        bundle.putString("patient_image", patient.getPatient_image());
        bundle.putString("patient_gender", "");
        bundle.putString("patient_date", selected_patient_dob);
        bundle.putString("prescription_loss_action", "NO");
        bundle.putString("mobile", patient.getParent_mobile());
        bundle.putString("graph_url", "");
        bundle.putString("folder_id", patient.getFolder_id());
        bundle.putString("patient_id", patient.getPatient_id());
        bundle.putInt("patient_local_id", patient.getLocal_id());
        bundle.putString("token_no", "");
        bundle.putString("patient_type", request_for.equalsIgnoreCase("CHILDREN") ? "CHILDREN" : "CUSTOMER");
        bundle.putString("request_for", request_for);
        // The prescription's vaccination list is asked for this child.
        if (request_for.equalsIgnoreCase("CHILDREN"))
            AppGlobals.child_id = Integer.parseInt(patient.getPatient_id());
        TabPrescriptionFragment fragment = new TabPrescriptionFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack("prescription")
                .commit();
    }

    public void tab_vaccination() {
        Toast.makeText(this, "Vaccination is managed from the child's vaccination screen", Toast.LENGTH_SHORT).show();
    }

    /** Shows a certificate text for the selected patient, to print or share. */
    public void patient_medical_certificate() {
        TabDataModal patient = selectedPatient();
        if (patient == null)
            return;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tab_text_dialog);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        final EditText text = (EditText) dialog.findViewById(R.id.dialog_text);
        TextView ok = (TextView) dialog.findViewById(R.id.dialog_ok);
        title.setText("Medical certificate");
        text.setText("This is to certify that " + patient.getPatient_name() + " was examined on "
                + new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date()) + ".");
        ok.setText("Print");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setCursorVisible(false);
                Bitmap bitmap = Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888);
                android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                text.draw(canvas);
                doPhotoPrint(bitmap);
                dialog.dismiss();
            }
        });
        showDialog(dialog);
    }

    // ------------------------------------------------------------------ vitals

    /**
     * Adds a vital (name and value) to the patient's vitals and to the prescription text list, and
     * hands the list on to the prescription open.
     */
    public void add_vitlas() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tab_vital_dialog);
        final EditText vital_name = (EditText) dialog.findViewById(R.id.vital_name);
        final EditText vital_value = (EditText) dialog.findViewById(R.id.vital_value);
        TextView save = (TextView) dialog.findViewById(R.id.vital_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = vital_name.getText().toString().trim();
                String value = vital_value.getText().toString().trim();
                if (name.isEmpty() || value.isEmpty()) {
                    Toast.makeText(TabActivity.this, "Please enter the vital and its value", Toast.LENGTH_SHORT).show();
                    return;
                }
                TabDataModal vital = new TabDataModal();
                vital.setVital_name(name);
                vital.setVital_value(value);
                vital.setVital_unit("");
                vital.setVital_id(String.valueOf(vitals_list.size() + 1));
                vitals_list.add(vital);
                vital_names_values_list.add(name + " " + value);
                ((TabPrescriptionFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container)).setVitalsInPrescription();
                dialog.dismiss();
            }
        });
        showDialog(dialog);
    }

    public void vital_graph(String vital_graph_url) {
        if (vital_graph_url == null || vital_graph_url.equalsIgnoreCase("")) {
            Toast.makeText(this, "No graph available", Toast.LENGTH_SHORT).show();
            return;
        }
        profile_zoom(vital_graph_url, null, "graph");
    }

    // ------------------------------------------------------------------ images and printing

    /**
     * Shows a picture full size: a bitmap when given, otherwise the url (or, for a
     * last_prescription stored as base64, the decoded image).
     */
    public void profile_zoom(String url, Bitmap bitmap, String from) {
        zoom_dialog = new Dialog(this);
        zoom_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        zoom_dialog.setContentView(R.layout.tab_image_zoom_dialog);
        ImageView image = (ImageView) zoom_dialog.findViewById(R.id.zoom_image);
        TextView close = (TextView) zoom_dialog.findViewById(R.id.zoom_close);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else if (url != null && !url.startsWith("http") && !url.startsWith("/") && !url.equalsIgnoreCase("")) {
            try {
                byte[] bytes = Base64.decode(url, Base64.DEFAULT);
                image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            } catch (Exception e) {
                Util.loadImage(image, url, R.drawable.file_placeholder);
            }
        } else {
            Util.loadImage(image, url, R.drawable.file_placeholder);
        }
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

    /** Prints every offline prescription file the user selected. */
    public void PrintFile() {
        if (offline_files.isEmpty()) {
            Toast.makeText(this, "Please select a prescription", Toast.LENGTH_SHORT).show();
            return;
        }
        for (TabDataModal file : offline_files) {
            Bitmap bitmap = null;
            String path = file.getFile_path();
            if (path != null && new File(path).exists()) {
                bitmap = BitmapFactory.decodeFile(path);
            } else if (path != null) {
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

    /**
     * Writes the document to Prescription/name.pdf in the app's external files and returns the
     * file (null when writing fails).
     */
    public File savePDFDocumentToStorage(PdfDocument document, String name) throws IOException {
        File dir = new File(getExternalFilesDir(null), "Prescription");
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(dir, name + ".pdf");
        FileOutputStream out = new FileOutputStream(file);
        try {
            document.writeTo(out);
        } finally {
            out.close();
            document.close();
        }
        return file;
    }

    // ------------------------------------------------------------------ documents

    /** Removes a row from the file list shown (flag 1: a file, 0: a share). */
    public void remove(int position, int flag) {
        if (position >= 0 && position < offline_files_data.size()) {
            offline_files_data.remove(position);
        }
    }

    /** Reloads the selected patient's prescriptions stored on the tablet. */
    public void getDocumentList2() {
        offline_files_data.clear();
        TabDataModal patient = selectedPatient();
        if (patient == null)
            return;
        Cursor cursor = null;
        try {
            cursor = sq.query("tab_patient_prescriptions", null, "patient_local_id=?",
                    new String[]{String.valueOf(patient.getLocal_id())}, null, null, "id DESC");
            while (cursor.moveToNext()) {
                TabDataModal file = new TabDataModal();
                file.setLocal_id(cursor.getInt(cursor.getColumnIndex("id")));
                file.setPrescription_id(column(cursor, "server_id"));
                file.setFile_path(column(cursor, "prescription_path"));
                file.setCreated(column(cursor, "created"));
                offline_files_data.add(file);
            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), this);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    // ------------------------------------------------------------------ appointments

    public void closed_book_appointment(String appointment_id, int position) {
        selected_patient_pos = position;
        Util.showProDialog(this);
        Cmd cmd = new CMD_closed_book_appointment();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("appointment_user_role", "Admin");
        cmd.addData("request_for", "TAB");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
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

    // ------------------------------------------------------------------ billing

    /**
     * The bill of the selected patient ("Invoice") or what was billed so far ("History"): the
     * services given, their charges, the previous balance and the total.
     */
    public void tab_invoice(String type) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tab_billing_dialog);
        TextView title = (TextView) dialog.findViewById(R.id.billing_title);
        RecyclerView services = (RecyclerView) dialog.findViewById(R.id.billing_services);
        current_charges = (TextView) dialog.findViewById(R.id.current_charges);
        previous_balance = (TextView) dialog.findViewById(R.id.previous_balance);
        total = (TextView) dialog.findViewById(R.id.total);
        TextView close = (TextView) dialog.findViewById(R.id.billing_close);
        dialog.findViewById(R.id.billing_categories).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_category_service_list();
            }
        });
        title.setText(type);
        float charges = 0;
        for (TabDataModal service : selected_services) {
            try {
                charges += Float.parseFloat(service.getPrice());
            } catch (Exception ignored) {
            }
        }
        current_charges.setText(new java.text.DecimalFormat("0.00").format(charges));
        previous_balance.setText("0.00");
        total.setText(new java.text.DecimalFormat("0.00").format(charges));
        services.setLayoutManager(new LinearLayoutManager(this));
        if (type.equalsIgnoreCase("Invoice"))
            services.setAdapter(new TabSelectedServicesGivenAdapter(this, selected_services, this));
        else
            services.setAdapter(new TabPaymentHistoryAdapter(this, selected_services, this));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        showDialog(dialog);
    }

    public void patient_payment_dialog() {
        tab_invoice("Invoice");
    }

    /** Reloads the service categories kept on the tablet, each with the services kept under it. */
    public void getBillingServicesList() {
        billing_category_list.clear();
        Cursor cursor = null;
        try {
            ensureServiceTable();
            cursor = sq.query("hospital_service_categories", null, "status=?", new String[]{"ACTIVE"}, null, null, null);
            while (cursor.moveToNext()) {
                TabDataModal category = new TabDataModal();
                category.setLocal_id(cursor.getInt(cursor.getColumnIndex("id")));
                category.setId(column(cursor, "server_id"));
                category.setName(column(cursor, "name"));
                category.setService_list(new ArrayList<TabDataModal>());
                billing_category_list.add(category);
                Cursor services = sq.query("hospital_services", null, "category_local_id=?",
                        new String[]{String.valueOf(category.getLocal_id())}, null, null, "id");
                while (services.moveToNext()) {
                    TabDataModal service = new TabDataModal();
                    service.setId(column(services, "server_id"));
                    service.setName(column(services, "name"));
                    service.setPrice(column(services, "price"));
                    category.getService_list().add(service);
                }
                services.close();
            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), this);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        if (category_service_list != null)
            category_service_list.notifyDataSetChanged();
    }

    /** The services of each service category, kept on the tablet under the category's local id. */
    private void ensureServiceTable() {
        sq.execSQL("CREATE TABLE IF NOT EXISTS hospital_services (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "category_local_id INTEGER, server_id TEXT, name TEXT, price TEXT)");
    }

    /** Shows the service categories (TabCategoryServiceList) in a list dialog. */
    public void show_category_service_list() {
        getBillingServicesList();
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AnimatedExpandableListView listView = new AnimatedExpandableListView(this);
        category_service_list = new TabCategoryServiceList(this, billing_category_list, this);
        listView.setAdapter(category_service_list);
        dialog.setContentView(listView);
        showDialog(dialog);
    }

    /**
     * Prepares the add/edit dialog for a category or a service; the caller hides the fields it
     * does not need and shows the dialog.
     */
    public void add_category_service_dialog(final int local_id, final int service_local_id, final String category_id,
                                            final String service_id, final String action, final String type) {
        add_category_service_dialog = new Dialog(this);
        add_category_service_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        add_category_service_dialog.setContentView(R.layout.tab_category_service_dialog);
        category_name_txt = (TextView) add_category_service_dialog.findViewById(R.id.category_name_txt);
        category_name_layout = (LinearLayout) add_category_service_dialog.findViewById(R.id.category_name_layout);
        category_name = (EditText) add_category_service_dialog.findViewById(R.id.category_name);
        service_name_txt = (TextView) add_category_service_dialog.findViewById(R.id.service_name_txt);
        service_name_layout = (LinearLayout) add_category_service_dialog.findViewById(R.id.service_name_layout);
        service_name = (EditText) add_category_service_dialog.findViewById(R.id.service_name);
        price_txt = (TextView) add_category_service_dialog.findViewById(R.id.price_txt);
        price_layout = (LinearLayout) add_category_service_dialog.findViewById(R.id.price_layout);
        price = (EditText) add_category_service_dialog.findViewById(R.id.price);
        delete = (TextView) add_category_service_dialog.findViewById(R.id.delete);
        TextView save = (TextView) add_category_service_dialog.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equalsIgnoreCase("CATEGORY")) {
                    String name = category_name.getText().toString().trim();
                    if (name.isEmpty()) {
                        Toast.makeText(TabActivity.this, "Please enter the category name", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ContentValues values = new ContentValues();
                    values.put("name", name);
                    values.put("is_updated", "YES");
                    values.put("modified", getCurrentDateTime());
                    if (action.equalsIgnoreCase("ADD")) {
                        values.put("server_id", "0");
                        values.put("status", "ACTIVE");
                        values.put("created", getCurrentDateTime());
                        sq.insert("hospital_service_categories", null, values);
                    } else {
                        sq.update("hospital_service_categories", values, "(id=? OR server_id=?)", new String[]{String.valueOf(local_id), category_id});
                    }
                    tab_manage_category_and_service(category_id, "0", name, "", action, "CATEGORY");
                } else {
                    String name = service_name.getText().toString().trim();
                    String amount = price.getText().toString().trim();
                    if (name.isEmpty() || amount.isEmpty()) {
                        Toast.makeText(TabActivity.this, "Please enter the service and its price", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    TabDataModal service = new TabDataModal();
                    service.setName(name);
                    service.setPrice(amount);
                    service.setId(service_id);
                    selected_services.add(service);
                    ContentValues values = new ContentValues();
                    values.put("category_local_id", local_id);
                    values.put("server_id", service_id);
                    values.put("name", name);
                    values.put("price", amount);
                    sq.insert("hospital_services", null, values);
                    tab_manage_category_and_service(category_id, service_id, name, amount, action, "SERVICE");
                }
                add_category_service_dialog.dismiss();
                getBillingServicesList();
            }
        });
        add_category_service_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Sends a category or service change (ADD, UPDATE, DELETE) to the server. */
    public void tab_manage_category_and_service(String category_id, String service_id, String name, String price,
                                                String action_type, String type) {
        Cmd cmd = new CMD_tab_manage_category_and_service();
        cmd.addData("category_id", category_id);
        cmd.addData("service_id", service_id);
        cmd.addData("name", name);
        cmd.addData("price", price);
        cmd.addData("action_type", action_type);
        cmd.addData("type", type);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /** Removes a doctor kept on the tablet (the server side is deleted by the adapter). */
    public void deleteDoctor(String local_id, int doctor_id) {
        try {
            ContentValues values = new ContentValues();
            values.put("status", "INACTIVE");
            values.put("modified", getCurrentDateTime());
            sq.update("appointment_doctors", values, "(id=? OR server_id=?)", new String[]{local_id, String.valueOf(doctor_id)});
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), this);
        }
    }

    // ------------------------------------------------------------------ reminders

    /** A reminder of a customer or child, kept on the tablet. */
    public void tabAddReminderLocal(String message, String date) {
        TabDataModal patient = selectedPatient();
        if (patient == null)
            return;
        ensureReminderTable();
        ContentValues values = new ContentValues();
        values.put("server_id", "0");
        values.put("patient_local_id", patient.getLocal_id());
        values.put("patient_type", request_for);
        values.put("reminder_date", date);
        values.put("reminder_message", message);
        values.put("created", getCurrentDateTime());
        values.put("modified", getCurrentDateTime());
        sq.insert("tab_patient_reminders", null, values);
        loadLocalReminders();
    }

    public void tabEditReminderLocal(int local_id, String reminder_id, String message, String date) {
        ensureReminderTable();
        ContentValues values = new ContentValues();
        values.put("reminder_date", date);
        values.put("reminder_message", message);
        values.put("modified", getCurrentDateTime());
        sq.update("tab_patient_reminders", values, "(id=?)", new String[]{String.valueOf(local_id)});
        action_type = "ADD";
        loadLocalReminders();
    }

    /** Puts a local reminder into the set-reminder form for editing. */
    public void tabSelectEditReminderLocal(int local_id, String reminder_id, String date, String message) {
        action_type = "UPDATE";
        local_reminder_id = local_id;
        this.reminder_id = reminder_id;
        Toast.makeText(this, "Edit the reminder and set it again", Toast.LENGTH_SHORT).show();
    }

    public void tabDeleteReminderLocal(int local_id, String reminder_id) {
        ensureReminderTable();
        sq.delete("tab_patient_reminders", "(id=?)", new String[]{String.valueOf(local_id)});
        loadLocalReminders();
    }

    /** A reminder of an appointment, kept on the server. */
    public void tabManageReminder(String reminder_id, String message, String date) {
        TabDataModal patient = selectedPatient();
        if (patient == null)
            return;
        Util.showProDialog(this);
        Cmd cmd = new CMD_add_appointment_reminder();
        cmd.addData("appointment_id", patient.getAppointment_id());
        cmd.addData("reminder_id", reminder_id);
        cmd.addData("reminder_date", date);
        cmd.addData("reminder_message", message);
        cmd.addData("appointment_user_role", "Admin");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        TabDataModal reminder = new TabDataModal();
        reminder.setReminder_id(reminder_id);
        reminder.setReminder_date(date);
        reminder.setReminder_message(message);
        if (reminder_id.equalsIgnoreCase("0")) {
            reminder_list.add(reminder);
        } else if (reminder_item_pos >= 0 && reminder_item_pos < reminder_list.size()) {
            reminder_list.set(reminder_item_pos, reminder);
        }
        action_type = "ADD";
        tabReminderAdapter.notifyDataSetChanged();
    }

    public void editReminder(String reminder_id, String date, String message) {
        action_type = "UPDATE";
        this.reminder_id = reminder_id;
        Toast.makeText(this, "Edit the reminder and set it again", Toast.LENGTH_SHORT).show();
    }

    public void deleteReminder(String reminder_id) {
        TabDataModal patient = selectedPatient();
        Util.showProDialog(this);
        Cmd cmd = new CMD_delete_appointment_reminder();
        cmd.addData("reminder_id", reminder_id);
        cmd.addData("appointment_id", patient != null ? patient.getAppointment_id() : "");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        if (reminder_item_pos >= 0 && reminder_item_pos < reminder_list.size()) {
            reminder_list.remove(reminder_item_pos);
            tabReminderAdapter.notifyDataSetChanged();
        }
    }

    private void ensureReminderTable() {
        sq.execSQL("CREATE TABLE IF NOT EXISTS tab_patient_reminders (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "server_id TEXT, patient_local_id INTEGER, patient_type TEXT, reminder_date TEXT, "
                + "reminder_message TEXT, created TEXT, modified TEXT)");
    }

    private void loadLocalReminders() {
        reminder_list.clear();
        TabDataModal patient = selectedPatient();
        if (patient != null) {
            Cursor cursor = sq.query("tab_patient_reminders", null, "patient_local_id=? AND patient_type=?",
                    new String[]{String.valueOf(patient.getLocal_id()), request_for}, null, null, "id DESC");
            while (cursor.moveToNext()) {
                TabDataModal reminder = new TabDataModal();
                reminder.setLocal_id(cursor.getInt(cursor.getColumnIndex("id")));
                reminder.setReminder_id(column(cursor, "server_id"));
                reminder.setReminder_date(column(cursor, "reminder_date"));
                reminder.setReminder_message(column(cursor, "reminder_message"));
                reminder_list.add(reminder);
            }
            cursor.close();
        }
        tabReminderAdapter.notifyDataSetChanged();
    }

    /** The SMS templates to fill a reminder's message from. */
    public void sms_templates_dialog(TabActivity tabActivity, TabSetReminderAdapter tabSetReminderAdapter) {
        sms_template_dialog = new Dialog(this);
        sms_template_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<TabDataModal> templates = new ArrayList<>();
        String[] texts = new String[]{"Your next visit is due.", "Please come for your follow-up.",
                "Your vaccination is due."};
        for (String text : texts) {
            TabDataModal template = new TabDataModal();
            template.setReminder_message(text);
            templates.add(template);
        }
        list.setAdapter(new TabSmsTemplatesAdapter(this, templates, tabActivity, tabSetReminderAdapter));
        sms_template_dialog.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showDialog(sms_template_dialog);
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
                    Toast.makeText(TabActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.action.equals("close_appointment") || response.action.equals("appointment_skip")) {
                    Toast.makeText(TabActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                    getTabPatientList(request_for);
                } else if (response.action.equals("get_all_patients_folders")) {
                    // the doctor's letterhead, kept as the writing screens keep it
                    try {
                        org.json.JSONObject doctor = new org.json.JSONObject(response.respStr).getJSONObject("doctor_data");
                        SharedPreferences.Editor editor = getSharedPreferences("letterhead", MODE_PRIVATE).edit();
                        for (String key : new String[]{"name", "mobile", "address", "profile_image", "working", "category", "education", "registration_number"}) {
                            String value = doctor.optString(key);
                            editor.putString(key, value.equalsIgnoreCase("null") ? "" : value);
                        }
                        editor.commit();
                        AppGlobals.prescription_doctor_data = new org.json.JSONObject(getSharedPreferences("letterhead", MODE_PRIVATE).getAll());
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), TabActivity.this);
                    }
                } else if (response.action.equals("tracker_manage_service")
                        || response.action.equals("add_appointment_reminder")
                        || response.action.equals("delete_appointment_reminder")
                        || response.action.equals("tab_manage_category_and_service")) {
                    Toast.makeText(TabActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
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
