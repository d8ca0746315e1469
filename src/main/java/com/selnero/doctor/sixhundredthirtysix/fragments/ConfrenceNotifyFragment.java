/*
 * Shows the locally stored text-conference notifications in a list and reloads them from ChatDao
 * on every resume. Tapping a row opens TextConference with that row's module type id, then marks
 * the notification read and calls deleteOther for it.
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
import com.selnero.doctor.sixhundredthirtysix.activities.TextConference;
import com.selnero.doctor.sixhundredthirtysix.adapters.ConferenceNotifyAdapter;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChatModel;

import java.util.ArrayList;

public class ConfrenceNotifyFragment extends Fragment {

    View view;
    private ListView listView;
    ConferenceNotifyAdapter adapter;
    /**
     * Replaced by each getList call; the adapter built there keeps this list, so rows reflect the
     * latest query.
     */
    ArrayList<ChatModel> list=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.notification_tab_2,container,false);
        listView=(ListView)view.findViewById(R.id.lv2);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,final View view, int position, long id) {
                // The item comes from the adapter set in getList, so it is the ChatModel drawn at
                // that position.
                final ChatModel item = (ChatModel) parent.getItemAtPosition(position);
                Intent intent=new Intent(getActivity(),TextConference.class);
                intent.putExtra("ID",item.getModule_type_id());
                startActivity(intent);
                // These database calls run after startActivity is requested and do not touch the
                // list on screen; onResume reloads it when the fragment is shown again.
                ChatDao.getInstance(getActivity()).updateReadStatus(1, item.getNotification_id(), 0);
                ChatDao.getInstance(getActivity()).deleteOther(item.getNotification_id());

            }
        });

        return view;
    }

    /**
     * When the query returns nothing, the adapter is cleared so no earlier load stays on screen.
     */
    public void getList(){
        list=ChatDao.getInstance(getActivity()).getTEXT_CONFERENCENotifications();
        if (list.size()>0) {
            adapter = new ConferenceNotifyAdapter(getActivity(), list);
            listView.setAdapter(adapter);
        } else {
            adapter = null;
            listView.setAdapter(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up notifications changed while the fragment was hidden,
        // including the one just tapped.
        getList();
    }
}
