package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.NotificationDashboard;
import com.selnero.doctor.sixhundredthirtysix.adapters.NotifyListAdapter;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChatModel;
import com.selnero.doctor.sixhundredthirtysix.views.RecyclerItemTouchHelper;

import java.util.ArrayList;

/**
 * Lists unread notifications and lets a swipe in either direction mark one read, delete it and
 * refresh the dashboard count.
 */
public class ChatNotifyFragment extends Fragment {

    private final static float TOUCH_TOLERANCE = 4;
    View view;
    private RecyclerView notifyList;

    NotifyListAdapter adapter;
    LinearLayoutManager layoutManager;
    ArrayList<ChatModel> list = new ArrayList<>();

    TextView zeroNotifications;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.notification_tab_3, container, false);
        View.OnClickListener myOnlyhandler = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.callOnClick();
            }
        };

        notifyList = (RecyclerView) view.findViewById(R.id.lv3);
        zeroNotifications = view.findViewById(R.id.zeroNotifications);

        // Swiping an item left or right marks it read and removes it
        RecyclerItemTouchHelper itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, new RecyclerItemTouchHelper.RecyclerItemTouchHelperListener() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
                // The adapter position is used rather than the callback's own position argument,
                // so the index matches the current list after earlier removals.
                remove(viewHolder.getAdapterPosition());
            }
        });

        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(notifyList);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getList();
    }

    /**
     * Reloads from the database each time the fragment resumes; the field is replaced by the
     * returned list, so the adapter built in setList must be rebuilt to see it.
     */
    public void getList() {
        list.clear();
        list = ChatDao.getInstance(getActivity()).getUnreadNotifications();

        if (list.size() > 0) {
            setList();
        } else {
            list.clear();
            setList();
            zeroNotifications.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A fresh layout manager and adapter are created on every call, which discards any scroll
     * position.
     */
    private void setList() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        notifyList.setLayoutManager(layoutManager);
        adapter = new NotifyListAdapter(getActivity(), list, ChatNotifyFragment.this);
        notifyList.setAdapter(adapter);
    }

    /**
     * Order matters: both database calls read the notification id from the list, so the item must
     * still be in the list until after them. The host activity must be a NotificationDashboard or
     * the cast fails.
     */
    public void remove(int positon){
        ChatDao.getInstance(getActivity()).updateReadStatus(1, list.get(positon).getNotification_id(), 0);
        ChatDao.getInstance(getActivity()).deleteOther(list.get(positon).getNotification_id());
        ((NotificationDashboard) getActivity()).updateCount();
        list.remove(positon);
        adapter.notifyDataSetChanged();
        // When the last item is removed, getList reloads from the database and shows the
        // empty-state text.
        if (list.size() <= 0) {
            list.clear();
            getList();
        }
    }
}
