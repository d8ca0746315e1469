/*
 * Lists document notifications read from the local ChatDao store, reloading them each time the
 * fragment resumes. Tapping a row opens DocumentActivity and then updates that notification in
 * ChatDao by its id.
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
import com.selnero.doctor.sixhundredthirtysix.activities.DocumentActivity;
import com.selnero.doctor.sixhundredthirtysix.adapters.DocumentNotifyAdapter;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChatModel;

import java.util.ArrayList;

public class DocumentNotifyFragment extends Fragment {

    ArrayList<ChatModel> list = new ArrayList<>();
    DocumentNotifyAdapter adapter;
    View view;
    private ListView notifyList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.post_list_tab, container, false);
        notifyList = view.findViewById(R.id.lv3);




        // The clicked row's ChatModel supplies the notification id; DocumentActivity is started
        // first, and updateReadStatus and deleteOther then run with that same id.
        notifyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ChatModel notification = (ChatModel) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), DocumentActivity.class);
                intent.putExtra("MOBILE", "");
                getActivity().startActivity(intent);

                ChatDao.getInstance(getActivity()).updateReadStatus(1, notification.getNotification_id(), 0);
                ChatDao.getInstance(getActivity()).deleteOther(notification.getNotification_id());
            }
        });


        return view;
    }

    /**
     * Reads the document notifications from ChatDao and binds a new adapter only when there is at
     * least one; with none, the list view keeps whatever adapter it already had, if any.
     */
    public void getList() {

        list = ChatDao.getInstance(getActivity()).getDocumentNotifications();
        if (list.size() > 0) {
            adapter = new DocumentNotifyAdapter(getActivity(), list);
            notifyList.setAdapter(adapter);
        }
    }

    /**
     * Reloading here picks up changes made while another screen was in front, such as the ChatDao
     * updates done after a tap, and the dashboard notification tab count is reset to 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        getList();
        AppGlobals.dashBoardNotificationTabCount = 0;
    }
}
