/*
 * Shows the chat users for the logged-in mobile number: onCreate wires the views, draws an empty
 * state, then posts a get_chat_user_list request whose reply arrives in onWSResultEvent. That
 * handler appends the returned users to staffArraylist and calls setlist again, which switches
 * between the list and the no-collaborator message depending on whether the list holds any
 * entries.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.ChatUserListADapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChatUserListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseChatUserList;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_chat_user_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class ChatUserListActivity extends BaseActivity implements View.OnClickListener, WSEventListener {
    private ImageButton imgBtnAMSBack;
    private ListView lvChatList;
    private ChatUserListADapter adapter;
    private TextView txtNoCollaborator;
    /**
     * Filled only by onWSResultEvent and never cleared, so each successful reply adds to what
     * earlier replies left.
     */
    private ArrayList<ChatUserListModel> staffArraylist = new ArrayList<ChatUserListModel>();

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatuserlist);
        lvChatList = (ListView) findViewById(R.id.lvCollaborator);
        txtNoCollaborator = (TextView) findViewById(R.id.txtNoCollaborator);
        // The two lookups above must come before init, because init calls setlist, which touches
        // both views; with the list still empty it shows the message instead of the list.
        init();
        getChatUserList();
    }


    public void getChatUserList() {
        Util.showProDialog(this);
        Cmd cmd = new CMDget_chat_user_list();
        cmd.addData("from_mobile", AppPreferences.getInstance(this).getMobileNo());
        // The reply is mapped to ResponseChatUserList and delivered back to this activity through
        // onWSResultEvent.
        WSInteraction async = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseChatUserList.class, this);
        async.execute();
    }


    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // The dialog is dismissed for every response, but the list only changes when the request
        // succeeded and the action matches.
        Util.dimissProDialog();
        if (response.isSuccess() && response.action.equals("get_chat_user_list")) {
            for (ChatUserListModel model : ((ResponseChatUserList) response.data).getUser_list()) {
                staffArraylist.add(model);
            }
            setlist();
        }
    }

    private void init() {
        imgBtnAMSBack = (ImageButton) findViewById(R.id.imgBtnAMSBack);
        imgBtnAMSBack.setOnClickListener(this);

        setlist();
    }

    public void setlist() {
        if (staffArraylist.size() > 0) {
            lvChatList.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            // A new adapter is built over the whole list each time, so the ListView shows every
            // entry collected so far.
            adapter = new ChatUserListADapter(ChatUserListActivity.this, staffArraylist);
            lvChatList.setAdapter(adapter);
        } else {
            lvChatList.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtnAMSBack:
                finish();
                Util.hideKeyBordOnStartup(ChatUserListActivity.this);

                break;

        }

    }
}
