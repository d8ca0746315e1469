/*
 * Lists payment notifications read from the local ChatDao store and opens a payment screen when
 * one is tapped. onResume reloads the list through getList and resets the dashboard notification
 * tab count. A tap routes by the item's flag to PaymentMyHistoryDetail or PaymentDetail. It then
 * marks the notification read and calls deleteOther with its ID.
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
import com.selnero.doctor.sixhundredthirtysix.activities.PaymentDetail;
import com.selnero.doctor.sixhundredthirtysix.activities.PaymentMyHistoryDetail;
import com.selnero.doctor.sixhundredthirtysix.adapters.PaymentNotifyAdapter;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChatModel;

import java.util.ArrayList;

public class PaymentNotifyFragment extends Fragment   {
    PaymentNotifyAdapter adapter;
    private ListView lv1;
    View view;
    ArrayList<ChatModel> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.post_list_tab,container, false);
        lv1 = (ListView) view.findViewById(R.id.lv3);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ChatModel chatModel = (ChatModel) adapterView.getItemAtPosition(i);

                // Flags other than these two open nothing, but the read update and deleteOther
                // below still run.
                if (chatModel.getFlag().equals("PAYMENT_ITEM")) {
                    Intent intent = new Intent(getActivity(), PaymentMyHistoryDetail.class);
                    intent.putExtra("ID",chatModel.getModule_type_id());
                    // PAYMENT_ITEM passes both the module type ID and the transaction ID;
                    // PAYMENT_VIA_FILE passes only the ID.
                    intent.putExtra("Transaction_id",chatModel.getTransaction_id());
                    startActivity(intent);
                }else if (chatModel.getFlag().equals("PAYMENT_VIA_FILE")) {
                    Intent intent = new Intent(getActivity(), PaymentDetail.class);
                    intent.putExtra("ID",chatModel.module_type_id);
                    startActivity(intent);
                }

                ChatDao.getInstance(getActivity()).updateReadStatus(1, chatModel.getNotification_id(), 0);
                ChatDao.getInstance(getActivity()).deleteOther(chatModel.getNotification_id());

            }
        });
        return view;
    }
    public void getList() {
        list = ChatDao.getInstance(getActivity()).getPaymentNotifications();
        // An empty result leaves any previously set adapter in place.
        if (list.size() > 0) {
            adapter= new PaymentNotifyAdapter(getActivity(),list);
            lv1.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getList();
        // Reset on every resume, after the list is reloaded.
        AppGlobals.dashBoardNotificationTabCount = 0 ;


    }
}
