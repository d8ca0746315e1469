package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.jjoe64.graphview.GraphView;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChildrenListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPreviewModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardTagsModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.LocalPrescriptionModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultiPresModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultipleFilesModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseClipboardPatient;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseClipboardTags;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseMultiPres;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponsePatientHistory;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanvasClipboardActivity extends AppCompatActivity implements WSEventListener {

    Clipboardadapter adapter;
    RecyclerView patient_list;
    TextView txtName, txtAddress, txtMobile, txtCategory, txtEducation;
    Dialog description_dialog;
    RelativeLayout rlExistPatient;
    CardView submit;
    ArrayList<ClipboardPatientModel> patientList = new ArrayList<ClipboardPatientModel>();
    ArrayList<ClipboardPatientModel> patientListTop = new ArrayList<ClipboardPatientModel>();
    ArrayList<ClipboardPreviewModel> historyList = new ArrayList<ClipboardPreviewModel>();
    ArrayList<ClipboardPatientModel> existingPatientList = new ArrayList<ClipboardPatientModel>();
    String category;
    ClipboardAdapter2 adaptertop;
    RecyclerView recPatient, top_appoint;
    RecyclerView rec_patient_history;
    ImageView headerlogo;
    boolean enableLiveMode = true;
    SharedPreferences.Editor editor;
    Dialog tags_dialog;
    RecyclerView rectags;
    ArrayList<ClipboardTagsModel> tagslist = new ArrayList<ClipboardTagsModel>();
    ClipboardTagsAdapter tagsadapter;
    RelativeLayout lltopclick;
    ImageView imgModifyPrescription;
    ImageView undo;
    TextView txtpage_number;
    String fileName;
    List<ClipboardPreviewModel> preview_prescription = new ArrayList<>();
    ArrayList<ChildrenListModel> childlist = new ArrayList<>();
    ArrayList<String> presArray = new ArrayList<>();
    int txt_id = 0;
    int file_id = 0;
    boolean is_modify = false;
    String current_appointment_id = "";
    String current_appoint_status = "";
    int multipleFIlesCount = 0;
    ArrayList<LocalPrescriptionModel> selected_list = new ArrayList<>();
    ArrayList<MultipleFilesModel> resultlist = new ArrayList<>();
    boolean singleflag = false;
    int topFlag = 0, top_rec_open = 0;
    int dataflag = 0;
    int closeflag = 0;
    int closeflag2 = 0;
    int showtoast = 0;
    int firstAppointFlag = 0, nextAppoint = 0, modeappointflag = 0;
    int onlinefileflag = 0;
    GraphView heightgraph;
    GraphView weightgraph;
    GraphView CIRCUMFERENCEGraph;
    TextView textheight;
    TextView textweight;
    TextView textcircumf;
    ImageView hidecircle;
    ImageView hideheight;
    ImageView hideweight;
    boolean printflag = false;
    ArrayList<MultiPresModel> prescriptionList = new ArrayList<MultiPresModel>();

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        Util.dimissProDialog2();
        is_modify = false;

        singleflag = false;

        if (response.isSuccess()) {
            if (response.action.equals("get_all_patients_folders")) {

                if (topFlag == 0) {
                    patientList.clear();

                } else {
                    patientListTop.clear();

                }

                try {
                    ResponseClipboardPatient data = (ResponseClipboardPatient) response.data;

                    if (data.getFolder_list().size() > 0) {
                        for (ClipboardPatientModel current : data.getFolder_list()) {

                            if (topFlag == 0) {
                                patientList.add(current);

                            } else {
                                patientListTop.add(current);

                            }
                        }
                    }

                    if (topFlag == 0) {
                        for (int i = 0; i < patientList.size(); i++) {
                            patientList.get(i).setIs_open("close");
                            patientList.get(i).setIs_populated("no");
                        }

                    } else {
                        for (int i = 0; i < patientListTop.size(); i++) {
                            patientListTop.get(i).setIs_open("close");
                            patientListTop.get(i).setIs_populated("no");
                            patientListTop.get(i).setSelected_appoint("NO");
                        }
                    }

                    if ((closeflag2 == 1) && (patientListTop.size() == 0)) {
                        if (enableLiveMode == false) {

                            lltopclick.setVisibility(View.GONE);

                            setupQuickAccess();
                        }
                        closeflag2 = 0;
                    }

                    if (topFlag == 1) {

                        topFlag = 0;

                        top_appoint.setVisibility(View.VISIBLE);

                        adaptertop = new ClipboardAdapter2(CanvasClipboardActivity.this, patientListTop, "Appointment", 1);

                        top_appoint.setAdapter(adaptertop);

                        if ((firstAppointFlag == 1) && (patientListTop.size() == 1)) {

                            enableLiveMode = true;

                            setInfo(patientListTop.get(0), "");

                            firstAppointFlag = 0;

                            top_rec_open = 1;

                        } else if ((firstAppointFlag == 1) && (patientListTop.size() > 1) && (patientListTop.get(0).getStatus().equalsIgnoreCase("CLOSED"))) {

                            // open the first appointment that is not closed, else the first one
                            int tp = 0;

                            boolean dummy = true;

                            for (int i = 0; i < patientListTop.size(); i++) {
                                if (!patientListTop.get(i).getStatus().equalsIgnoreCase("CLOSED")) {

                                    dummy = false;

                                    tp = i;

                                    break;
                                }

                            }

                            if (dummy == true) {
                                tp = 0;
                            }

                            enableLiveMode = true;

                            setInfo(patientListTop.get(tp), "");

                            firstAppointFlag = 0;

                            top_rec_open = 1;

                            top_appoint.scrollToPosition(tp);

                        } else if ((firstAppointFlag == 1) && (patientListTop.size() > 1) && (patientListTop.get(0).getStatus().equalsIgnoreCase("CLOSED") == false)) {

                            enableLiveMode = true;

                            setInfo(patientListTop.get(0), "");

                            firstAppointFlag = 0;

                            top_rec_open = 1;
                        }

                        if ((nextAppoint == 1) && (patientListTop.size() > 1)) {

                            // open the first appointment that is not closed, else the first one
                            int next = 0;

                            boolean dummy = true;

                            for (int i = 0; i < patientListTop.size(); i++) {
                                if (!patientListTop.get(i).getStatus().equalsIgnoreCase("CLOSED")) {

                                    dummy = false;

                                    next = i;

                                    break;
                                }

                            }

                            if (dummy == true) {
                                next = 0;
                            }

                            setInfo(patientListTop.get(next), "");

                            nextAppoint = 0;

                            top_rec_open = 1;

                            top_appoint.scrollToPosition(next);

                        } else if ((nextAppoint == 1) && (patientListTop.size() == 1)) {

                            setInfo(patientListTop.get(0), "");

                            nextAppoint = 0;

                            top_rec_open = 1;

                        } else if ((modeappointflag == 1) && (patientListTop.size() == 1)) {

                            setInfo(patientListTop.get(0), "");

                            modeappointflag = 0;

                            top_rec_open = 1;

                        } else if ((modeappointflag == 1) && (patientListTop.size() > 1)) {

                            // open the first appointment that is not closed, else the first one
                            int next = 0;

                            boolean dummy = true;

                            for (int i = 0; i < patientListTop.size(); i++) {
                                if (!patientListTop.get(i).getStatus().equalsIgnoreCase("CLOSED")) {

                                    dummy = false;

                                    next = i;

                                    break;
                                }

                            }

                            if (dummy == true) {
                                next = 0;
                            }

                            setInfo(patientListTop.get(next), "");

                            modeappointflag = 0;

                            top_rec_open = 1;

                            top_appoint.scrollToPosition(next);
                        }

                    } else {

                        adapter = new Clipboardadapter(CanvasClipboardActivity.this, patientList, category, 0);
                        patient_list.setAdapter(adapter);

                        description_dialog.show();
                        description_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        description_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                    }

                } catch (Exception e) {
                }

                try {
                    JSONObject jr = new JSONObject(response.respStr);
                    String name = jr.getJSONObject("doctor_data").getString("name");
                    String mobile = jr.getJSONObject("doctor_data").getString("mobile");
                    String address = jr.getJSONObject("doctor_data").getString("address");
                    String profile_image = jr.getJSONObject("doctor_data").getString("profile_image");
                    String working = jr.getJSONObject("doctor_data").getString("working");
                    String category = jr.getJSONObject("doctor_data").getString("category");
                    String education = jr.getJSONObject("doctor_data").getString("education");
                    String registration_number = jr.getJSONObject("doctor_data").getString("registration_number");

                    SharedPreferences setpref = getSharedPreferences("letterhead", 0);
                    SharedPreferences.Editor editor = setpref.edit();
                    editor.putString("name", name);
                    editor.putString("mobile", mobile);
                    editor.putString("address", address);
                    editor.putString("profile_image", profile_image);
                    editor.putString("working", working);
                    editor.putString("category", category);
                    editor.putString("education", education);
                    editor.putString("registration_number", registration_number);
                    editor.commit();

                    txtCategory.setText(category);
                    txtEducation.setText(education);

                    txtAddress.setText(address);
                    txtName.setText(name);
                    txtMobile.setText("Ph: " + mobile);

                    Util.loadImage(headerlogo, profile_image, R.drawable.logo);

                    dataflag = 0;

                } catch (Exception e) {
                }
            } else if (response.action.equals("close_appointment")) {

                Toast.makeText(CanvasClipboardActivity.this, "Appointment has been closed", Toast.LENGTH_SHORT).show();

                if (description_dialog == null) {
                    Util.dimissProDialog();

                    Util.dimissProDialog2();
                    nextAppoint = 1;
                    get_all_patients_folders("APPOINTMENT", 1);
                }

                try {
                    if (description_dialog != null) {
                        description_dialog.dismiss();
                    }
                } catch (Exception e) {
                }

            } else if (response.action.equals("get_doctor_prescription_layout")) {
                prescriptionList.clear();

                try {
                    ResponseMultiPres data = (ResponseMultiPres) response.data;

                    if (data.getList().size() > 0) {
                        for (MultiPresModel current : data.getList()) {
                            prescriptionList.add(current);
                        }

                        for (int i = 0; i < prescriptionList.size(); i++) {
                            prescriptionList.get(i).setSelected("NO");
                        }

                        setPrescriptionList(prescriptionList);
                    }
                } catch (Exception e) {
                }
            } else if (response.action.equals("cancel_appointment")) {
                Toast.makeText(CanvasClipboardActivity.this, "Appointment has been canceled", Toast.LENGTH_SHORT).show();
                Util.dimissProDialog();
                Util.dimissProDialog2();
                nextAppoint = 1;
                get_all_patients_folders("APPOINTMENT", 1);

            } else if (response.action.equals("get_folder_prescription_list")) {
                historyList.clear();

                try {
                    ResponsePatientHistory responseMedicine = (ResponsePatientHistory) response.data;

                    if (responseMedicine.getList().size() > 0) {
                        for (ClipboardPreviewModel current : responseMedicine.getList()) {
                            historyList.add(current);
                        }
                    }

                    LinearLayoutManager mlayout = new LinearLayoutManager(CanvasClipboardActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    rec_patient_history.setLayoutManager(mlayout);
                    RecentPrescriptionAdapter mAdapter = new RecentPrescriptionAdapter(CanvasClipboardActivity.this, historyList, 1);
                    rec_patient_history.setAdapter(mAdapter);
                } catch (Exception e) {
                }
            } else if (response.action.equals("writing_save_prescription")) {

                fileName = "";

                try {
                    imgModifyPrescription.setImageDrawable(getResources().getDrawable(
                            R.drawable.save_button));

                    undo.setVisibility(View.GONE);

                    file_id = 0;

                    txtpage_number.setText(String.valueOf(preview_prescription.size() + 1));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Util.showSnackBar(findViewById(android.R.id.content), "Local prescriptions uploaded to patient folder");

                is_modify = false;

                try {
                    List<String> success_files = new ArrayList<String>();
                    JSONObject jr = new JSONObject(response.respStr);
                    JSONArray jArray = jr.getJSONArray("success_files");

                    for (int i = 0; i < jArray.length(); i++) {
                        success_files.add(jArray.getString(i));
                    }

                    if (success_files.size() > 0) {
                        for (int j = 0; j < success_files.size(); j++) {
                            new File(success_files.get(j)).delete();
                        }

                        resultlist.clear();
                        multipleFIlesCount = 0;
                        selected_list.clear();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                setInfo(AppGlobals.clipGlobalmodel, "");

            } else if (response.action.equals("add_file")) {
                fileName = "";
                AppGlobals.close_flag = 0;
                AppGlobals.pre_saving = false;
                Util.showSnackBar(findViewById(android.R.id.content), "prescription uploaded to patient folder");

                initializeInkView();

                onlinefileflag = 0;

                if (!current_appointment_id.equalsIgnoreCase("")) {

                    if (current_appoint_status.equalsIgnoreCase("CLOSED") || current_appoint_status.equalsIgnoreCase("CANCELED")) {

                        setInfo(AppGlobals.clipGlobalmodel, "");

                    } else {
                        nextAppoint = 1;
                        closed_book_appointment(Integer.parseInt(current_appointment_id));
                    }

                } else {
                    setInfo(AppGlobals.clipGlobalmodel, "");
                }

                heightgraph.setVisibility(View.GONE);
                weightgraph.setVisibility(View.GONE);
                textheight.setVisibility(View.GONE);
                textweight.setVisibility(View.GONE);
                textcircumf.setVisibility(View.GONE);
                CIRCUMFERENCEGraph.setVisibility(View.GONE);
                hidecircle.setVisibility(View.GONE);
                hideheight.setVisibility(View.GONE);
                hideweight.setVisibility(View.GONE);

                if (printflag) {
                    doPhotoPrint();
                    printflag = false;
                }

            } else if (response.action.equals("update_prescription_layout")) {

                presArray.clear();

                Util.showSnackBar(findViewById(android.R.id.content), "" + response.getMessage());

            } else if (response.action.equals("get_prescription_tag_list")) {
                tagslist.clear();

                try {
                    ResponseClipboardTags data = (ResponseClipboardTags) response.data;

                    if (data.getTag_list().size() > 0) {
                        for (ClipboardTagsModel current : data.getTag_list()) {
                            tagslist.add(current);
                        }
                    }

                    txt_id = 0;

                    StaggeredGridLayoutManager mlayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                    rectags.setLayoutManager(mlayoutManager);

                    tagsadapter = new ClipboardTagsAdapter(CanvasClipboardActivity.this, tagslist);

                    rectags.setAdapter(tagsadapter);


                } catch (Exception e) {
                }
            } else if (response.action.equals("add_new_patient_folder")) {
                existingPatientList.clear();
                try {
                    ResponseClipboardPatient data = (ResponseClipboardPatient) response.data;
                    if (data.getFolder_list().size() > 0) {
                        for (ClipboardPatientModel current : data.getFolder_list()) {
                            existingPatientList.add(current);
                        }
                    }

                    for (int i = 0; i < existingPatientList.size(); i++) {
                        existingPatientList.get(i).setIs_open("close");
                        existingPatientList.get(i).setIs_populated("no");
                    }

                    ClipboardPatientModel model = new ClipboardPatientModel();
                    if (existingPatientList.get(0).getPatient_id() != null && !existingPatientList.get(0).getPatient_id().equalsIgnoreCase("")) {
                        model.setFolder_id(existingPatientList.get(0).getPatient_id());
                    } else {
                        model.setFolder_id(existingPatientList.get(0).getFolder_id());
                    }
                    model.setFolder_name(existingPatientList.get(0).getFolder_name());
                    model.setName(existingPatientList.get(0).getName());
                    model.setPatient_mobile(existingPatientList.get(0).getPatient_mobile());

                    setInfo(model, "");

                    close_quick_access();

                } catch (Exception e) {
                }
            } else if (response.action.equals("get_child_graph")) {

                childlist.clear();

                heightgraph.setVisibility(View.VISIBLE);

                List<String> mlistheight = new ArrayList<>();
                List<String> mlistweight = new ArrayList<>();
                List<String> mlistcirc = new ArrayList<>();
                try {
                    JSONObject jr = new JSONObject(response.respStr);
                    JSONArray HEIGHT_ARRAY = jr.getJSONObject("data").getJSONObject("graph_data").getJSONArray("HEIGHT");
                    JSONArray WEIGHT_ARRAY = jr.getJSONObject("data").getJSONObject("graph_data").getJSONArray("WEIGHT");
                    JSONArray CIRCUMFERENCE_ARRAY = jr.getJSONObject("data").getJSONObject("graph_data").getJSONArray("CIRCUMFERENCE");

                    mlistcirc.clear();
                    mlistheight.clear();
                    mlistweight.clear();

                    for (int i = 0; i < HEIGHT_ARRAY.length(); i++) {

                        mlistheight.add(HEIGHT_ARRAY.optString(i).toString());
                    }

                    for (int j = 0; j < WEIGHT_ARRAY.length(); j++) {
                        mlistweight.add(WEIGHT_ARRAY.optString(j).toString());
                    }

                    for (int k = 0; k < CIRCUMFERENCE_ARRAY.length(); k++) {
                        mlistcirc.add(CIRCUMFERENCE_ARRAY.optString(k).toString());
                    }

                    drawGraph1(mlistheight);
                    drawGraph2(mlistweight);
                    drawGraph3(mlistcirc);

                    heightgraph.setVisibility(View.VISIBLE);
                    weightgraph.setVisibility(View.VISIBLE);
                    CIRCUMFERENCEGraph.setVisibility(View.VISIBLE);
                    textheight.setVisibility(View.VISIBLE);
                    textweight.setVisibility(View.VISIBLE);
                    textcircumf.setVisibility(View.VISIBLE);
                    hidecircle.setVisibility(View.VISIBLE);
                    hideheight.setVisibility(View.VISIBLE);
                    hideweight.setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            if (response.action.equals("get_all_patients_folders")) {

                if (topFlag == 1) {
                    top_appoint.setVisibility(View.GONE);
                }

                if (firstAppointFlag == 1) {

                    close_quick_access();

                    firstAppointFlag = 0;

                }

                if (showtoast == 1) {
                    Toast.makeText(CanvasClipboardActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

                    showtoast = 0;
                }

                if (topFlag != 1) {
                    Toast.makeText(CanvasClipboardActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                }

                if ((closeflag2 == 1) && (enableLiveMode == false)) {
                    lltopclick.setVisibility(View.GONE);
                    setupQuickAccess();
                    closeflag2 = 0;
                    closeflag = 0;
                }

                try {
                    JSONObject jr = new JSONObject(response.respStr);
                    String name = jr.getJSONObject("doctor_data").getString("name");
                    String mobile = jr.getJSONObject("doctor_data").getString("mobile");
                    String address = jr.getJSONObject("doctor_data").getString("address");
                    String profile_image = jr.getJSONObject("doctor_data").getString("profile_image");
                    String working = jr.getJSONObject("doctor_data").getString("working");
                    String category = jr.getJSONObject("doctor_data").getString("category");
                    String education = jr.getJSONObject("doctor_data").getString("education");
                    String registration_number = jr.getJSONObject("doctor_data").getString("registration_number");
                    SharedPreferences setpref = getSharedPreferences("letterhead", 0);
                    SharedPreferences.Editor editor = setpref.edit();
                    editor.putString("name", name);
                    editor.putString("mobile", mobile);
                    editor.putString("address", address);
                    editor.putString("profile_image", profile_image);
                    editor.putString("working", working);
                    editor.putString("category", category);
                    editor.putString("education", education);
                    editor.putString("registration_number", registration_number);
                    editor.commit();

                    txtCategory.setText(category);
                    txtEducation.setText(education);

                    txtAddress.setText(address);
                    txtName.setText(name);
                    txtMobile.setText("Ph: " + mobile);

                    Util.loadImage(headerlogo, profile_image, R.drawable.logo);

                    dataflag = 0;
                    patientListTop.clear();
                } catch (Exception e) {
                }

            } else if (response.action.equals("get_folder_prescription_list"))

            {
                historyList.clear();
                LinearLayoutManager mlayout = new LinearLayoutManager(CanvasClipboardActivity.this, LinearLayoutManager.HORIZONTAL, false);
                ArrayList<ClipboardPreviewModel> list = new ArrayList<>();
                rec_patient_history.setLayoutManager(mlayout);
                RecentPrescriptionAdapter mAdapter = new RecentPrescriptionAdapter(CanvasClipboardActivity.this, list, 1);
                rec_patient_history.setAdapter(mAdapter);
            } else if (response.action.equals("get_prescription_tag_list")) {
                tags_dialog.dismiss();
                Toast.makeText(CanvasClipboardActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

            } else if (response.action.equals("add_file")) {

                AppGlobals.close_flag = 0;

                AppGlobals.pre_saving = false;

                Toast.makeText(CanvasClipboardActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();

            } else if (response.action.equals("add_new_patient_folder")) {
                Toast.makeText(CanvasClipboardActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                existingPatientList.clear();
                try {
                    ResponseClipboardPatient data = (ResponseClipboardPatient) response.data;
                    if (data.getFolder_list().size() > 0) {
                        for (ClipboardPatientModel current : data.getFolder_list()) {
                            existingPatientList.add(current);
                        }
                    }

                    for (int i = 0; i < existingPatientList.size(); i++) {
                        existingPatientList.get(i).setIs_open("close");
                        existingPatientList.get(i).setIs_populated("no");
                    }

                    LinearLayoutManager homeLinearLayoutManager = new LinearLayoutManager(CanvasClipboardActivity.this, LinearLayoutManager.VERTICAL, false);
                    rlExistPatient.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.GONE);
                    recPatient.setLayoutManager(homeLinearLayoutManager);
                    Clipboardadapter patientsAdapter = new Clipboardadapter(CanvasClipboardActivity.this, existingPatientList, "exist", 0);
                    recPatient.setAdapter(patientsAdapter);
                } catch (Exception e) {
                }
            } else if (response.action.equals("get_doctor_prescription_layout")) {
                prescriptionList.clear();
                setPrescriptionList(prescriptionList);
            }
        }
    }
}
