/*
 * Lists post notifications read from ChatDao and reloads them on every onResume, also resetting
 * AppGlobals.dashBoardNotificationTabCount. Tapping a row opens MessageActivity for that item's
 * channel. It then updates the notification's stored read status and calls deleteOther with its
 * id.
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

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.MessageActivity;
import com.selnero.doctor.sixhundredthirtysix.adapters.GroupNotifyAdapter;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChatModel;

import java.util.ArrayList;

public class GroupsTabFragment extends Fragment {
    View view;
    GroupNotifyAdapter adapter;
    ArrayList<ChatModel> list=new ArrayList<>();
    private ListView lv1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.post_list_tab, container, false);
        lv1=(ListView)view.findViewById(R.id.lv3);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // The item is taken from the adapter at the tapped position, so it comes from the
                // list set by getList.
                ChatModel item =(ChatModel)parent.getItemAtPosition(position);

                Intent intent = new Intent(getActivity(), MessageActivity.class);
                intent.putExtra("ID",item.getChannel_id());
                intent.putExtra("PARENT","notification");
                startActivity(intent);
                // startActivity returns at once, so these database calls run before the new screen
                // appears.
                ChatDao.getInstance(getActivity()).updateReadStatus(1,item.getNotification_id(),0);
                ChatDao.getInstance(getActivity()).deleteOther(item.getNotification_id());

            }
        });
        return view;
    }
    public void getList(){
        // Replaces list with a fresh query result on each call; lv1 must already exist from
        // onCreateView.
        list=ChatDao.getInstance(getActivity()).getPostNotifications();

        if(list.size()>0){
            adapter = new GroupNotifyAdapter(getActivity(), list);
            lv1.setAdapter(adapter);

        } else {
            // With no rows the adapter is cleared so stale notifications do not stay visible.
            adapter = null;
            lv1.setAdapter(null);
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        getList();

        // Reset after loading, so the count is zeroed whenever this tab resumes.
        AppGlobals.dashBoardNotificationTabCount=0;
    }
}
