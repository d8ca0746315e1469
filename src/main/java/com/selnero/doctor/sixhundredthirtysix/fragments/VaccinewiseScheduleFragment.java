/*
 * Shows a child's vaccination schedule as an expandable list of vaccine groups, each holding its
 * individual doses. Every time the fragment resumes, get_Vaccine_List posts a request for
 * AppGlobals.child_id. onWSResultEvent then copies the returned groups into vaccineList, and
 * prepareListData maps each group index to its child list, installs a fresh adapter and expands
 * every group. Group taps toggle expansion with animation, and child taps open VaccinationDetail
 * for the tapped dose. vaccineList is shared by the response handler, the adapter and the
 * child-click handler, so positions reported by the view index straight into it.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccinationDetail;
import com.selnero.doctor.sixhundredthirtysix.adapters.ChatNotifyAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.VaccinewiseScheduleAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChatModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseVaccineList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineMainList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineSubList;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_child_vaccination_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.views.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VaccinewiseScheduleFragment extends Fragment implements WSEventListener {
    View view;
    private TextView share;
    ArrayList<ChatModel> list=new ArrayList<>();
    private ListView lv1;
    ChatNotifyAdapter adapter;
    List<VaccineMainList> listDataHeader;
    HashMap<Integer, List<VaccineSubList>> listDataChild;
    AnimatedExpandableListView expListView;
    private int previousGroup = -1;
    private TextView pending, given, cancel, missed, upcomming;
    /**
     * Holds the groups from the latest successful response. It is cleared and refilled rather than
     * replaced, so the field's reference never changes across refreshes.
     */
    private ArrayList<VaccineMainList> vaccineList = new ArrayList<>();


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.vaccinationfragmenttabone, container, false);
        lv1 = view.findViewById(R.id.lv3);
        expListView = view.findViewById(R.id.lvExp);
        pending = view.findViewById(R.id.pending);
        given = view.findViewById(R.id.given);
        cancel = view.findViewById(R.id.cancel);
        missed = view.findViewById(R.id.missed);
        upcomming = view.findViewById(R.id.upcomming);


        // The leading "" concatenation turns whatever getLocalizedString returns into a String, so a
        // null result shows as the text "null".
        pending.setText("" + AppGlobals.getLocalizedString(R.string.pending, getActivity()));
        given.setText("" + AppGlobals.getLocalizedString(R.string.given, getActivity()));
        cancel.setText("" + AppGlobals.getLocalizedString(R.string.cancelvac, getActivity()));
        missed.setText("" + AppGlobals.getLocalizedString(R.string.missed, getActivity()));
        upcomming.setText("" + AppGlobals.getLocalizedString(R.string.upcomming, getActivity()));



        // Returning true consumes the click, so the list's default non-animated toggle does not
        // run on top of the animated one chosen here.
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent,
                                        View v, int groupPosition, long id) {
                if (expListView.isGroupExpanded(groupPosition)) {
                    expListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    expListView.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                // groupPosition indexes vaccineList directly, and childPosition indexes that
                // group's getList(). These are the same lists handed to the adapter through
                // listDataChild, so the extras match the tapped row. For example, the second dose
                // of the third group reads vaccineList.get(2).getList().get(1).
                VaccineMainList vaccineMainList = vaccineList.get(groupPosition);
                Intent ii = new Intent(getActivity(), VaccinationDetail.class);
                ii.putExtra("ID", vaccineMainList.getList().get(childPosition).getId());
                ii.putExtra("CHILD_ID", AppGlobals.child_id);
                ii.putExtra("NAME", vaccineMainList.getSub_title());
                startActivity(ii);

                return false;


            }
        });


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Util.hideKeyBordOnStartup(getActivity());
    }


    /**
     * Rebuilds listDataChild keyed by group index, so three groups give keys 0, 1 and 2, each
     * pointing at that group's own sub-list. It then replaces the adapter outright instead of
     * updating the old one. Any exception is caught, logged through AppGlobals.logger and printed
     * instead of propagating.
     */
    public void prepareListData() {


        try {

            listDataHeader = new ArrayList<>();
            listDataChild = new HashMap<Integer, List<VaccineSubList>>();
            listDataChild.clear();

            for (int i = 0; i < vaccineList.size(); i++) {
                listDataChild.put(i, vaccineList.get(i).getList());

            }
            VaccinewiseScheduleAdapter listAdapter = new VaccinewiseScheduleAdapter(
                    getActivity(), vaccineList, listDataChild, AppGlobals.child_id);

            // setting list adapter
            expListView.setAdapter(listAdapter);
            // Every group is expanded after each load, so all doses are visible without a tap.
            for (int i = 0; i < listAdapter.getGroupCount(); i++)

                expListView.expandGroup(i);

        } catch (Exception ex) {
            AppGlobals.logger.error("" + Log.getStackTraceString(ex), getActivity());
            ex.printStackTrace();
        }


    }

    /**
     * The dismiss call comes before the show call, as this method runs again on every resume. The
     * request carries the stored mobile number and role id, the current child id and list_type
     * HEADING. WSInteraction reports back to this fragment through onWSResultEvent.
     */
    public void get_Vaccine_List() {
        Util.dimissProDialog2();
        Util.showProDialog2(getActivity());
        Cmd cmd = new CMDget_child_vaccination_list();
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        cmd.addData("role_id", AppPreferences.getInstance(getActivity()).getRoleId());
        cmd.addData("child_id", AppGlobals.child_id);
        cmd.addData("list_type","HEADING");

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseVaccineList.class, this)
                .execute(new Void[0]);


    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        try {
            // The dialog is dismissed before any check, so it is closed on failed responses too.
            Util.dimissProDialog2();
            if (response.isSuccess()) {

                // The list is emptied on any successful response, before the action is checked.
                // Only a get_child_vaccination_list response refills it and rebuilds the view.
                vaccineList.clear();
                if (response.action.equals("get_child_vaccination_list")) {

                    // The cast matches ResponseVaccineList, the class passed to WSInteraction in
                    // get_Vaccine_List. A null vac_list would throw in the loop and be caught
                    // below.
                    ResponseVaccineList eventList = (ResponseVaccineList) response.data;
                    for (VaccineMainList data : eventList.getVac_list()) {
                        vaccineList.add(data);
                    }
                    prepareListData();
                }

            }


        } catch (Exception ex) {
            AppGlobals.logger.error("" + Log.getStackTraceString(ex), getActivity());
            ex.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreateView means the schedule is reloaded each time the
        // user comes back to the screen, for example from VaccinationDetail.
        get_Vaccine_List();
    }


}
