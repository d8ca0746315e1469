/*
 * Lists ticket notifications loaded from ChatDao and reloads them on every resume, so changes made
 * while another screen was open appear on return. Tapping a row updates that notification's read
 * status through updateReadStatus and then opens ComplaintDashboard with no extras.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.ComplaintDashboard;
import com.selnero.doctor.sixhundredthirtysix.adapters.TickitNotifyAdapter;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChatModel;

import java.util.ArrayList;

public  class TickitFragment extends Fragment {
    View view;
    private ListView lv1;
    TickitNotifyAdapter adapter;
    ArrayList<ChatModel> list = new ArrayList<>();
    public TickitFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.notification_tab_4, container, false);
        lv1 = (ListView) view.findViewById(R.id.lv4);
           lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

                ChatModel item = (ChatModel) adapterView.getItemAtPosition(pos);

                Intent intent = new Intent(getActivity(),ComplaintDashboard.class);
                // The status is written before the activity starts, so the reload in onResume
                // after returning already reflects it.
                ChatDao.getInstance(getActivity()).updateReadStatus(1,item.getNotification_id(),0);

                startActivity(intent);

             }
        });
        return view;
    }
    /**
     * Needs lv1 from onCreateView; it runs from onResume, which always comes after the view is
     * created.
     */
    public void getList()
    {
         // Each call replaces the list with a fresh query result instead of adding to it.
         list = ChatDao.getInstance(getActivity()).getTICKETNotifications();
         // An empty result clears the adapter, so no rows that are no longer current stay on screen.
         if(list.size()>0){
             adapter = new TickitNotifyAdapter(getActivity(),list);
             lv1.setAdapter(adapter);
        } else {
             lv1.setAdapter(null);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        getList();
    }

}
