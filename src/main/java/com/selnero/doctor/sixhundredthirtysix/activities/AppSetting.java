package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.MultiPrescriptionAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.SmsSettingAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.UserPermissionAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AnnualPayModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppPermissionModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultiPresModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseAppPermissionList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.TransactionHistoryModal;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.AbstractCmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_doctor_prescription_layout;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_update_prescription_layout;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseAnnualList;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseHistoryList;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseMultiPres;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * App settings of the owner: the app's permissions (SMS settings when opened with type SMS), the
 * prescription layouts (edit preview, delete), and the recharge history of the "type" extra (SMS,
 * CLOUD, ANNUAL_RECHARGE) a notification opens it with, and its recharge: the amount (and the
 * SMS count or storage typed) goes to AppSettingPaymentActivity as SMS, CLOUD or RENEW. A changed
 * switch shows the save icon.
 */
public class AppSetting extends BaseActivity implements WSEventListener {

    private static final String GET_PERMISSIONS = "get_app_permission_list";
    private static final String UPDATE_PERMISSIONS = "update_app_permission";
    private static final String GET_RECHARGE_HISTORY = "get_recharge_history";
    private static final String GET_ANNUAL_HISTORY = "get_annual_payment_history";

    private String type;
    private ImageView save, preview;
    private TextView previewName;
    private RecyclerView recpermission, recprescription;
    private ListView lvhistory;
    private final ArrayList<AppPermissionModel> permissionList = new ArrayList<>();
    private final ArrayList<MultiPresModel> prescriptionList = new ArrayList<>();
    private final ArrayList<String> historyList = new ArrayList<>();
    private ArrayAdapter<String> historyAdapter;
    private MultiPrescriptionAdapter prescriptionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_setting);
        type = getIntent().getStringExtra("type");
        ImageView back = (ImageView) findViewById(R.id.back);
        save = (ImageView) findViewById(R.id.save);
        preview = (ImageView) findViewById(R.id.preview);
        previewName = (TextView) findViewById(R.id.previewName);
        recpermission = (RecyclerView) findViewById(R.id.recpermission);
        recprescription = (RecyclerView) findViewById(R.id.recprescription);
        lvhistory = (ListView) findViewById(R.id.lvhistory);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        save.setVisibility(View.GONE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_permissions();
            }
        });
        recpermission.setLayoutManager(new LinearLayoutManager(this));
        recprescription.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        prescriptionAdapter = new MultiPrescriptionAdapter(this, prescriptionList, "SETTING");
        recprescription.setAdapter(prescriptionAdapter);
        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, historyList);
        lvhistory.setAdapter(historyAdapter);

        get_permissions();
        get_doctor_prescription_layout();
        if (type != null) {
            findViewById(R.id.llrecharge).setVisibility(View.VISIBLE);
            findViewById(R.id.rechargeCount).setVisibility("ANNUAL_RECHARGE".equalsIgnoreCase(type) ? View.GONE : View.VISIBLE);
            findViewById(R.id.recharge).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recharge();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // asked at every return, so a recharge just made is listed
        if (type != null)
            get_history();
    }

    private void recharge() {
        EditText amount = (EditText) findViewById(R.id.rechargeAmount);
        String count = ((EditText) findViewById(R.id.rechargeCount)).getText().toString();
        if (Util.eTextValidation(this, amount, "Please enter amount"))
            return;
        Intent intent = new Intent(this, AppSettingPaymentActivity.class);
        intent.putExtra("price", amount.getText().toString());
        intent.putExtra("total_sms", "SMS".equalsIgnoreCase(type) && !count.isEmpty() ? count : "0");
        intent.putExtra("total_storage", "CLOUD".equalsIgnoreCase(type) && !count.isEmpty() ? count : "0");
        intent.putExtra("recharge_for", "ANNUAL_RECHARGE".equalsIgnoreCase(type) ? "RENEW" : type);
        intent.putExtra("remark", "");
        intent.putExtra("name", AppPreferences.getInstance(this).getUserName());
        intent.putExtra("email", AppPreferences.getInstance(this).getEmailId());
        startActivity(intent);
    }

    /**
     * Called by the permission adapters when a switch changed: 1 shows the save icon.
     */
    public void showSaveIcon(int show) {
        save.setVisibility(show == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the tapped prescription layout for editing (MultiPrescriptionAdapter, "EDIT").
     */
    public void setPrescription(MultiPresModel model, String action) {
        if ("EDIT".equalsIgnoreCase(action)) {
            previewName.setText(model.getTemplate_name());
            Util.loadImage(preview, model.getPreview(), R.drawable.document_dashboard);
        }
    }

    public void update_prescription_layout(String action_type, int prescription_id) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_update_prescription_layout();
        cmd.addData("action_type", action_type);
        cmd.addData("prescription_id", prescription_id);
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL"))
            cmd.addData("doctor_id", AppGlobals.doctor_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    public void get_doctor_prescription_layout() {
        Cmd cmd = new CMD_get_doctor_prescription_layout();
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL"))
            cmd.addData("doctor_id", AppGlobals.doctor_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseMultiPres.class, this).execute();
    }

    private void get_permissions() {
        Util.showProDialog(this);
        Cmd cmd = newCmd(GET_PERMISSIONS);
        cmd.addData("type", type == null ? "" : type);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppPermissionList.class, this).execute();
    }

    private void update_permissions() {
        try {
            ArrayList<AppPermissionModel> changed = "SMS".equalsIgnoreCase(type) ? SmsSettingAdapter.getChangedList() : UserPermissionAdapter.getChangedList();
            if (changed == null)
                changed = permissionList;
            JSONArray array = new JSONArray();
            for (AppPermissionModel model : changed) {
                JSONObject object = new JSONObject();
                object.put("app_functionality_type_id", model.getApp_functionality_type_id());
                object.put("app_enable_functionality_id", model.getApp_enable_functionality_id());
                object.put("user_functionality_type_id", model.getUser_functionality_type_id());
                object.put("permission", model.getPermission());
                array.put(object);
            }
            Util.showProDialog(this);
            Cmd cmd = newCmd(UPDATE_PERMISSIONS);
            cmd.addData("permission_list", array);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
        }
    }

    private void get_history() {
        boolean annual = "ANNUAL_RECHARGE".equalsIgnoreCase(type);
        Cmd cmd = newCmd(annual ? GET_ANNUAL_HISTORY : GET_RECHARGE_HISTORY);
        cmd.addData("recharge_for", type);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                annual ? ResponseAnnualList.class : ResponseHistoryList.class, this).execute();
    }

    private static Cmd newCmd(final String action) {
        return new AbstractCmd() {
            @Override
            public String getCmd() {
                return action;
            }
        };
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        try {
            if (GET_PERMISSIONS.equals(response.action)) {
                permissionList.clear();
                if (response.isSuccess() && response.data instanceof ResponseAppPermissionList
                        && ((ResponseAppPermissionList) response.data).getPermission_list() != null) {
                    permissionList.addAll(((ResponseAppPermissionList) response.data).getPermission_list());
                }
                if ("SMS".equalsIgnoreCase(type))
                    recpermission.setAdapter(new SmsSettingAdapter(this, permissionList));
                else
                    recpermission.setAdapter(new UserPermissionAdapter(this, permissionList));
            } else if (UPDATE_PERMISSIONS.equals(response.action)) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                if (response.isSuccess())
                    showSaveIcon(0);
            } else if ("get_doctor_prescription_layout".equals(response.action)) {
                prescriptionList.clear();
                if (response.isSuccess() && response.data instanceof ResponseMultiPres
                        && ((ResponseMultiPres) response.data).getList() != null) {
                    for (MultiPresModel model : ((ResponseMultiPres) response.data).getList()) {
                        model.setSelected("NO");
                        prescriptionList.add(model);
                    }
                }
                prescriptionAdapter.notifyDataSetChanged();
            } else if ("update_prescription_layout".equals(response.action)) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                if (response.isSuccess())
                    get_doctor_prescription_layout();
            } else if (GET_RECHARGE_HISTORY.equals(response.action)) {
                historyList.clear();
                if (response.isSuccess() && response.data instanceof ResponseHistoryList
                        && ((ResponseHistoryList) response.data).getRecharge_list() != null) {
                    for (TransactionHistoryModal h : ((ResponseHistoryList) response.data).getRecharge_list()) {
                        historyList.add(h.getDate() + " " + h.getTime() + "  " + h.getRecharge_for() + "  "
                                + h.getTotal_price() + "  " + h.getTransaction_status());
                    }
                }
                historyAdapter.notifyDataSetChanged();
            } else if (GET_ANNUAL_HISTORY.equals(response.action)) {
                historyList.clear();
                if (response.isSuccess() && response.data instanceof ResponseAnnualList
                        && ((ResponseAnnualList) response.data).getTransaction_list() != null) {
                    for (AnnualPayModel h : ((ResponseAnnualList) response.data).getTransaction_list()) {
                        historyList.add(h.getDate() + "  " + h.getAmount() + "  " + h.getTransaction_status());
                    }
                }
                historyAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
        }
    }
}
