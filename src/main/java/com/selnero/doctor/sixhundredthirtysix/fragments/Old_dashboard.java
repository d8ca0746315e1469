package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.Appointment.New_Quick_Appointment_Activity;
import com.selnero.doctor.sixhundredthirtysix.activities.Appointment_activity;
import com.selnero.doctor.sixhundredthirtysix.activities.ComplaintDashboard;
import com.selnero.doctor.sixhundredthirtysix.activities.ConfrencesList;
import com.selnero.doctor.sixhundredthirtysix.activities.DashboardPagesActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.DoctorCircle;
import com.selnero.doctor.sixhundredthirtysix.activities.EditProfileActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.HospitalStaffAddressListActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.InstructionActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.NewDocumentMain;
import com.selnero.doctor.sixhundredthirtysix.activities.NotificationDashboard;
import com.selnero.doctor.sixhundredthirtysix.activities.PatientList;
import com.selnero.doctor.sixhundredthirtysix.activities.PaymentDashboard;
import com.selnero.doctor.sixhundredthirtysix.activities.PaymentFactoryActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.PollActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.ProfileActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.SelneroChannelActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.StaffManagement;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccineChildrenList;
import com.selnero.doctor.sixhundredthirtysix.adapters.RecyclerDashboardAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DasboardGridModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

/**
 * The Home page of Dashboard's pager: the feature tiles Dashboard.appDashBoardIcon builds from the
 * feature flags in "MyPrefs", then the server's custom icons (AppGlobals.gridList). A tile opens its
 * screen.
 */
public class Old_dashboard extends Fragment implements RecyclerDashboardAdapter.OnTileClickListener {

    /**
     * Resource-name keys of the tiles, as Dashboard names them after the category prefix.
     */
    private static final String[] KEYS = {"My_Drive", "quick_appointment", "vac_schedule", "newsletter",
            "Message_Us", "emergency", "doctor_circle", "health_tip", "notifications", "instruction",
            "profile", "location", "payment", "subscriberlist", "settings", "Add_Conference",
            "conferences", "Create_Poll", "polls", "Add_Complaints", "complaints", "My_Gullak"};

    private View view;
    private RecyclerView recgrid;
    private final ArrayList<DasboardGridModel> gridList = new ArrayList<>();
    private RecyclerDashboardAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.old_dashboard, container, false);
        recgrid = (RecyclerView) view.findViewById(R.id.recgrid);
        recgrid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new RecyclerDashboardAdapter(getActivity(), gridList, this);
        recgrid.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTiles();
    }

    /**
     * The Dashboard hosting this page, found among the activity's fragments (Dashboard's pager uses
     * the activity's fragment manager).
     */
    private Dashboard getDashboard() {
        if (getActivity() == null)
            return null;
        for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Dashboard)
                return (Dashboard) fragment;
        }
        return null;
    }

    public void setTiles() {
        gridList.clear();
        try {
            Dashboard dashboard = getDashboard();
            if (dashboard != null) {
                dashboard.appDashBoardIcon();
                gridList.addAll(dashboard.gridList);
            }
        } catch (Exception e) {
            // A feature flag missing from the preferences leaves the built-in tiles out.
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
        }
        if (AppGlobals.gridList != null) {
            gridList.addAll(AppGlobals.gridList);
        }
        adapter.notifyDataSetChanged();
    }

    private String tileKey(DasboardGridModel tile) {
        if (tile.getResId() == R.drawable.document_dashboard && "Staff Management".equals(tile.getText()))
            return "Staff_Management";
        SharedPreferences prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String category = prefs.getString("APP_CATEGORY", "");
        String catName = category == null ? "" : category.toLowerCase() + "_";
        for (String key : KEYS) {
            if (String.valueOf(tile.getText()).equals(Util.getStringResourceByName(getActivity(), catName + key)))
                return key;
        }
        return "";
    }

    @Override
    public void onTileClick(DasboardGridModel tile, int position) {
        try {
            Context context = getActivity();
            if (tile.getResId() == 0) {
                // A custom icon from the server opens its link.
                if (Util.hasText(tile.getTarget_link()))
                    Util.openWebViewActivity(tile.getText(), tile.getTarget_link());
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            boolean owner = AppPreferences.getInstance(context).getRoleId() == 5;
            Intent intent = null;
            Dashboard dashboard = getDashboard();
            switch (tileKey(tile)) {
                case "Staff_Management":
                    intent = new Intent(context, StaffManagement.class);
                    break;
                case "My_Drive":
                    intent = new Intent(context, NewDocumentMain.class);
                    intent.putExtra("FRAGID", owner ? 0 : 1);
                    break;
                case "quick_appointment":
                    if ("YES".equalsIgnoreCase(AppGlobals.advance_quick_appointment))
                        intent = new Intent(context, New_Quick_Appointment_Activity.class);
                    else
                        intent = new Intent(context, Appointment_activity.class);
                    intent.putExtra("appointment_id", "0");
                    intent.putExtra("update_notification", "Dashboard");
                    break;
                case "vac_schedule":
                    intent = new Intent(context, VaccineChildrenList.class);
                    intent.putExtra("MOBILE", "");
                    break;
                case "newsletter":
                    intent = new Intent(context, SelneroChannelActivity.class);
                    intent.putExtra("TITLE", "SELNERO_CHANNEL");
                    break;
                case "Message_Us":
                case "settings":
                    intent = new Intent(context, ProfileActivity.class);
                    break;
                case "My_Gullak":
                    intent = new Intent(context, ProfileActivity.class);
                    AppGlobals.tabnumber = 10;
                    break;
                case "emergency":
                    intent = new Intent(context, DashboardPagesActivity.class);
                    intent.putExtra("TITLE", "EMERGENCY");
                    break;
                case "health_tip":
                    intent = new Intent(context, DashboardPagesActivity.class);
                    intent.putExtra("TITLE", "HEALTH_TIP");
                    break;
                case "doctor_circle":
                    intent = new Intent(context, DoctorCircle.class);
                    break;
                case "notifications":
                    intent = new Intent(context, NotificationDashboard.class);
                    break;
                case "instruction":
                    intent = new Intent(context, InstructionActivity.class);
                    intent.putExtra("ID", Integer.parseInt(prefs.getString("DEFAULT_CHANNEL_ID", "0")));
                    intent.putExtra("PARENT", "instruction");
                    break;
                case "profile":
                    intent = new Intent(context, EditProfileActivity.class);
                    intent.putExtra("ID", "607");
                    break;
                case "location":
                    intent = new Intent(context, HospitalStaffAddressListActivity.class);
                    break;
                case "payment":
                    if (owner) {
                        intent = new Intent(context, PaymentDashboard.class);
                    } else {
                        intent = new Intent(context, PaymentFactoryActivity.class);
                        intent.putExtra("PARENT", "ALL");
                    }
                    break;
                case "subscriberlist":
                    intent = new Intent(context, PatientList.class);
                    break;
                case "Add_Conference":
                    if (dashboard != null) {
                        // Asked for at every tap, so a channel made since is offered; the dialog
                        // opens when the channels arrive.
                        dashboard.get_channel_for_conference_list();
                    }
                    break;
                case "conferences":
                    intent = new Intent(context, ConfrencesList.class);
                    break;
                case "Create_Poll":
                    intent = new Intent(context, PollActivity.class);
                    break;
                case "polls":
                    ViewPager mViewpager = (ViewPager) getActivity().findViewById(R.id.home_pager);
                    AppGlobals.tabnumber = 4;
                    mViewpager.setCurrentItem(4);
                    break;
                case "Add_Complaints":
                    if (dashboard != null)
                        dashboard.sendMessageDialog();
                    break;
                case "complaints":
                    intent = new Intent(context, ComplaintDashboard.class);
                    break;
                default:
                    break;
            }
            if (intent != null)
                startActivity(intent);
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
        }
    }
}
