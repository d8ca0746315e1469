/*
 * Lists staff who are not yet assigned to a service and posts the chosen staff ids back to the
 * server. onCreateView reads the service ID and FLAG arguments, wires the buttons and asks for the
 * unassigned staff list. onWSResultEvent handles both server replies by their action string. A
 * list reply refills staffList and builds a new adapter. An add reply moves on according to which
 * button was tapped and whether the screen is in ADD or EDIT mode. Each request shows a progress
 * dialog, and the callback closes it.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AddService;
import com.selnero.doctor.sixhundredthirtysix.activities.AppointmentServiceDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.adapters.StaffServiceAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseStaffList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.StaffListModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDAddAppointmentStaffToService;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDappointment_get_service_unassigned_staff_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.HashSet;

public class AddServiceStaffFragment extends Fragment implements WSEventListener {
    RecyclerView lvstaffList;
    ArrayList<StaffListModel> staffList=new ArrayList<>();
    StaffServiceAdapter adapter;
    /**
     * serviceId comes from the "ID" argument and is 0 when it is missing; it is sent with both
     * requests.
     */
    int serviceId,offset;
    View view;
    LinearLayout llsave;
    private TextView save,next;
    /**
     * Mode taken from the "FLAG" argument, compared case-insensitively as "EDIT", "Edit" or "ADD".
     */
    private String flag;
    Context mContext;
    Button back;
    /**
     * Records whether NEXT or SAVE started the add request, so the shared callback knows where to
     * go; it stays null until one of them is tapped.
     */
    String tap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.addservicestafflist,container,false);
        // Uses the decor view's window token to hide any soft keyboard still open when this screen
        // appears.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        Bundle bundle=getArguments();
        ((AddService) getActivity()).setTitle(getString(R.string.add_staff));
        if(bundle!=null){
          serviceId= bundle.getInt("ID",0);
          flag=bundle.getString("FLAG");
        }
       save=(TextView)view.findViewById(R.id.save);
       llsave=(LinearLayout)view.findViewById(R.id.llsave);
       back=(Button)view.findViewById(R.id.back);
    next=(TextView)view.findViewById(R.id.next);
      // Requires a FLAG argument. EDIT shows back and hides next; any other value does the
      // reverse.
      if(flag.equalsIgnoreCase("EDIT")){
          back.setVisibility(View.VISIBLE);
          next.setVisibility(View.GONE);
      }
      else {
          back.setVisibility(View.GONE);
          next.setVisibility(View.VISIBLE);
      }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the service detail screen without saving. CLEAR_TOP reuses an
                // existing instance of it, and this activity is finished.
                Intent intent = new Intent(getActivity(), AppointmentServiceDetailActivity.class);
                intent.putExtra("ID", serviceId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapter is set only once the staff list response arrives, so a tap before that
                // is ignored.
                if (adapter == null) {
                    return;
                }
                ArrayList<Integer> stafflist = adapter.getSelectedString();
                // Drops repeated ids, so [3, 5, 3] becomes {3, 5}. The array built from the set
                // has no guaranteed order.
                HashSet<Integer> hashSet = new HashSet<Integer>(stafflist);
                if (hashSet.size() > 0) {
                    // Set before the request is sent, because the reply is routed on this value.
                    tap="NEXT";
                    Integer[] stringArray = hashSet.toArray(new Integer[hashSet.size()]);
                    add_appointment_staff_to_service(stringArray);
                }
                else {
                    Toast.makeText(getActivity(), getString(R.string.wrongstafflist), Toast.LENGTH_SHORT).show();
                }
            }
        });
       save.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (adapter == null) {
                   return;
               }
             ArrayList<Integer> stafflist=adapter.getSelectedString();
               HashSet<Integer> hashSet = new HashSet<Integer>(stafflist);
               if(hashSet.size()>0){
                   tap="SAVE";
                   Integer[] stringArray = hashSet.toArray(new Integer[hashSet.size()]);
                 add_appointment_staff_to_service(stringArray);
               }
               else {
                   Toast.makeText(getActivity(), getString(R.string.wrongstafflist), Toast.LENGTH_SHORT).show();
               }
           }
       });
       lvstaffList=(RecyclerView)view.findViewById(R.id.lvstafflist);
       // mContext is passed to the layout manager here.
       LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
       lvstaffList.setLayoutManager(layoutManager);
       // First page, offset 0.
       getStaffList(0);
        return view;
}
    /**
     * Posts the service id and the chosen staff ids. The reply comes back to onWSResultEvent with
     * action "add_appointment_staff_to_service".
     */
    public void add_appointment_staff_to_service(Integer[] stringArray){
        offset=offset;
        Util.showProDialog(getActivity());
        Cmd cmd=new CMDAddAppointmentStaffToService();
        cmd.addData("service_id",serviceId);
        cmd.addData("staff_ids_array",stringArray);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseStaffList.class, this);
        interaction.execute();
    }

    /**
     * Asks for staff not yet on this service, starting at the given offset.
     */
    public void getStaffList(int offset) {
        Util.showProDialog(getActivity());
        Cmd cmd=new CMDappointment_get_service_unassigned_staff_list();
        cmd.addData("offset",offset);
        cmd.addData("service_id",serviceId);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseStaffList.class, this);
        interaction.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Closed before the success check, so the dialog goes away on failure too.
        Util.dimissProDialog();
        if(response.isSuccess()){
            try {
                if(response.action.equals("appointment_get_service_unassigned_staff_list")){
                    ResponseStaffList responseStaffList= (ResponseStaffList) response.data;
                    // Cleared so that each list reply replaces the rows instead of adding to them.
                    staffList.clear();
                    for (StaffListModel staffListModel: responseStaffList.getStaff_list()) {
                        staffList.add(staffListModel);
                    }
                    setStafList();
                }
                else if(response.action.equals("add_appointment_staff_to_service")){
                    // NEXT leads to the category step only in ADD mode. In EDIT mode next is
                    // hidden.
                    if(tap.equalsIgnoreCase("NEXT")) {
                        if (flag.equalsIgnoreCase("ADD")) {
                            AddServiceCategoryFragment addserviceCategoryFragment = new AddServiceCategoryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("ID", serviceId);
                            bundle.putString("FLAG", "ADD");
                            addserviceCategoryFragment.setArguments(bundle);
                            // Loads the category step into the activity's container with the same
                            // service id, still in ADD mode.
                            Util.loadFragment(getActivity(), R.id.addserviceFragContainer, addserviceCategoryFragment, true);
                            getActivity().overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
                        }
                    }
                    else {
                        // SAVE leaves the screen only in EDIT mode. In ADD mode the screen stays
                        // as it is after a successful save.
                        if (flag.equalsIgnoreCase("Edit")) {
                            Intent intent = new Intent(getActivity(), AppointmentServiceDetailActivity.class);
                            intent.putExtra("ID", serviceId);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                }
            }


            catch (Exception e) {
                // Any error from the casts or navigation above is printed and logged; nothing is
                // shown to the user.
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
            }
        }
        else
            Util.showCenteredToast(getActivity(), response.getMessage());
    }

    private void setStafList() {
        // The save bar is hidden when there is no staff to choose.
        if(staffList.size()>0)
            llsave.setVisibility(View.VISIBLE);
        else
            llsave.setVisibility(View.GONE);
        // A new adapter is made for each list reply, so any earlier check marks are lost.
        adapter = new StaffServiceAdapter(getActivity(), staffList);
        lvstaffList.setAdapter(adapter);
       }
    }
