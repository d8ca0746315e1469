/*
 * Lists a hospital's doctors, its departments and an alphabet index in three recycler views, all
 * loaded by one web-service request and filtered by a shared search box. hospital_get_doctor_list
 * posts an offset and search text. onWSResultEvent refills the three lists and builds fresh
 * adapters, giving each department a random opaque color and collapsing each doctor row. Typing
 * filters the doctor and department adapters, which exist only after a reply has filled their
 * lists, so the text watcher checks list sizes before filtering. A failed reply still applies
 * whichever sections it carries.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.HospitalDepartmentAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.HospitalMainAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.HospitalScrollAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AlphaBetList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DepartmentListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.HospitalDoctorListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseDoctorDepartment;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_hospital_get_doctor_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.Random;

public class HospitalDoctorMgtActivity extends BaseActivity implements WSEventListener {
    /**
     * Doctors for mainrec. Each load replaces this list, and the adapter is built over it.
     */
    ArrayList<HospitalDoctorListModel> list = new ArrayList<>();
    /**
     * Departments for deptrec; on load each one gets a random color and is marked unselected.
     */
    ArrayList<DepartmentListModel> listdept = new ArrayList<>();
    /**
     * Alphabet entries passed to setAlphalist for siderec.
     */
    ArrayList<AlphaBetList> alphalist = new ArrayList<>();
    HospitalMainAdapter adapter;
    HospitalScrollAdapter adapter2;
    HospitalDepartmentAdapter adapter3;
    RecyclerView mainrec,deptrec,siderec;
    ImageView back,refresh,searchtype;
    EditText search;
    TextView txtNosharedfiles2,txtNosharedfiles;
    String searchflag;
    /**
     * Last offset passed to hospital_get_doctor_list; every call in this file passes 0.
     */
    int offset  = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hospital_doctor_mgmt);
        deptrec = (RecyclerView)findViewById(R.id.deptrec);
        mainrec = (RecyclerView)findViewById(R.id.mainrec);
        siderec = (RecyclerView)findViewById(R.id.siderec);
        back = (ImageView)findViewById(R.id.back);
        refresh = (ImageView)findViewById(R.id.refresh);
        searchtype = (ImageView)findViewById(R.id.searchtype);
        search = (EditText)findViewById(R.id.search);
        FloatingActionButton fab = (FloatingActionButton)findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        txtNosharedfiles2 = (TextView)findViewById(R.id.txtNosharedfiles2);
        txtNosharedfiles = (TextView)findViewById(R.id.txtNosharedfiles);
        searchflag = "doctor";

        Util.hideKeyBordOnStartup(HospitalDoctorMgtActivity.this);

        // CALL_PHONE is requested at start when not already granted; the answer comes back under
        // REQUEST_PHONE_CALL.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads from offset 0 with no search term, replacing all three lists.
                hospital_get_doctor_list("",0);
            }
        });
        searchtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Clearing the text fires onTextChanged with an empty query. That hides this
                    // button and filters both adapters with the empty query.
                    search.setText("");
                } catch (Exception e) {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),HospitalDoctorMgtActivity.this);
                }
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {
                // The clear button shows only while the box holds text.
                if (query.length()>0){
                    searchtype.setVisibility(View.VISIBLE);
                }else{
                    searchtype.setVisibility(View.GONE);
                }
                // adapter and adapter3 are created only when a reply filled their list. The size
                // check therefore also keeps filter() off an adapter that was never built; an
                // empty list shows the matching no-items text view instead.
                if (list.size()>0) {
                    adapter.getFilter().filter(query);
                    txtNosharedfiles2.setVisibility(View.GONE);
                }else{
                    txtNosharedfiles2.setVisibility(View.VISIBLE);
                }
                if (listdept.size()>0) {
                    adapter3.getFilter().filter(query);
                    txtNosharedfiles.setVisibility(View.GONE);
                }else{
                    txtNosharedfiles.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Doctors and the alphabet scroll vertically, departments horizontally.
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager llm2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager llm3 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mainrec.setLayoutManager(llm);
        deptrec.setLayoutManager(llm2);
        siderec.setLayoutManager(llm3);
        // Initial load: first page, no search term.
        hospital_get_doctor_list("",0);
    }
    /**
     * Needs adapter to exist, which happens only once a reply has held at least one doctor.
     */
    public void filterDoctor(String query){
        adapter.getFilter().filter(query);
    }
    /**
     * Records the offset, shows the progress dialog, and posts offset and search. The reply is
     * parsed as ResponseDoctorDepartment and delivered to onWSResultEvent.
     */
    public void hospital_get_doctor_list(String search,int offset){

        this.offset = offset;
        Util.showProDialog(HospitalDoctorMgtActivity.this);
        Cmd c = new CMD_hospital_get_doctor_list();
        c.addData("offset",offset);
        c.addData("search",search);
        WSInteraction wsInteraction = WSInteraction.getInstance("post",c.getJsonData(),c.getCmd(), ResponseDoctorDepartment.class,HospitalDoctorMgtActivity.this);
        wsInteraction.execute();
    }
    @Override
    public void onWSResultEvent(NetworkResponse result) {
        try {
            // Both progress dialogs are dismissed before the result is inspected, so a failure
            // also clears them.
            Util.dimissProDialog();
            Util.dimissProDialog2();
            if (result.isSuccess()) {
                if (result.action.equals("hospital_get_doctor_list")) {
                    try {
                        // All three lists are cleared before refilling, so a success replaces the
                        // earlier data entirely. If a section is null, its loop throws and the
                        // catch logs it, and that section and every later one stay empty.
                        alphalist.clear();
                        listdept.clear();
                        list.clear();
                        siderec.setAdapter(null);
                        deptrec.setAdapter(null);
                        mainrec.setAdapter(null);
                        ResponseDoctorDepartment data = (ResponseDoctorDepartment) result.data;
                        for (AlphaBetList item : data.getAlphabet()) {
                            alphalist.add(item);
                        }
                        // An empty alphabet does not rebuild the siderec adapter.
                        if (alphalist.size() > 0) {
                            setAlphalist(alphalist);
                        }
                        for (DepartmentListModel item : data.getDepartment()) {
                            listdept.add(item);
                        }
                        if (listdept.size() > 0) {
                            for (int i = 0; i < listdept.size(); i++) {
                                // Each department gets an opaque color: alpha 255, with red, green
                                // and blue each drawn from 0 to 255, for example argb(255, 12,
                                // 200, 90). The colors change on every load.
                                Random rnd = new Random();
                                int color = Color.argb(255,rnd.nextInt(256),rnd.nextInt(256),rnd.nextInt(256));
                                listdept.get(i).setColor(color);
                                listdept.get(i).setIs_selected(false);
                            }
                            adapter3 = new HospitalDepartmentAdapter(HospitalDoctorMgtActivity.this,listdept);
                            deptrec.setAdapter(adapter3);
                        }
                        for (HospitalDoctorListModel item : data.getList()) {
                            list.add(item);
                        }
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                // Every doctor row starts collapsed after a load.
                                list.get(i).setIs_expand(false);
                            }
                            adapter = new HospitalMainAdapter(HospitalDoctorMgtActivity.this,list,"no");
                            mainrec.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error(""+ Log.getStackTraceString(e),HospitalDoctorMgtActivity.this);
                    }
                }
            } else {
                // On failure each section sits in its own try and is touched only when present. A
                // missing or broken section keeps its list from the previous load while the other
                // sections are still refreshed.
                if (result.action.equals("hospital_get_doctor_list")) {
                    // If data is null, each section's getter throws inside its own try; each catch
                    // logs it and no list changes.
                    ResponseDoctorDepartment data = (ResponseDoctorDepartment) result.data;
                    try {
                        if (data.getAlphabet()!=null){
                            alphalist.clear();
                            for (AlphaBetList item : data.getAlphabet()) {
                                alphalist.add(item);
                            }
                            if (alphalist.size() > 0) {
                                setAlphalist(alphalist);
                            }
                        }
                    } catch (Exception e){
                        AppGlobals.logger.error(""+ Log.getStackTraceString(e),HospitalDoctorMgtActivity.this);
                    }
                    try {
                        if (data.getDepartment() != null) {
                            listdept.clear();
                            for (DepartmentListModel item : data.getDepartment()) {
                                listdept.add(item);
                            }
                            if (listdept.size() > 0) {
                                for (int i = 0; i < listdept.size(); i++) {
                                    Random rnd = new Random();
                                    int color = Color.argb(255,rnd.nextInt(256),rnd.nextInt(256),rnd.nextInt(256));
                                    listdept.get(i).setColor(color);
                                    listdept.get(i).setIs_selected(false);
                                }
                                adapter3 = new HospitalDepartmentAdapter(HospitalDoctorMgtActivity.this, listdept);
                                deptrec.setAdapter(adapter3);
                            }
                        }
                    } catch (Exception e){
                        AppGlobals.logger.error(""+ Log.getStackTraceString(e),HospitalDoctorMgtActivity.this);
                    }
                    try {
                        if (data.getList() != null) {
                            list.clear();
                            for (HospitalDoctorListModel item : data.getList()) {
                                list.add(item);
                            }
                            if (list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setIs_expand(false);
                                }
                                adapter = new HospitalMainAdapter(HospitalDoctorMgtActivity.this, list, "no");
                                mainrec.setAdapter(adapter);
                            }
                        }
                    } catch (Exception e){
                        AppGlobals.logger.error(""+ Log.getStackTraceString(e),HospitalDoctorMgtActivity.this);
                    }
                }
            }
        }catch (Exception e){
            AppGlobals.logger.error("" + Log.getStackTraceString(e), HospitalDoctorMgtActivity.this);
            e.printStackTrace();
        }
    }

    /**
     * Builds a new scroll adapter over the given list on every call instead of notifying the old
     * one.
     */
    public void setAlphalist(ArrayList<AlphaBetList> alphalist) {
        adapter2 = new HospitalScrollAdapter(HospitalDoctorMgtActivity.this,alphalist);
        siderec.setAdapter(adapter2);
    }

    /**
     * Request code for the CALL_PHONE permission request in onCreate.
     */
    private static final int REQUEST_PHONE_CALL=2345;

}
