/*
 * Shows the current user's collaborator list, fetched from the server. onCreate binds the views
 * and shows the empty-state text, then sends CMDgetUserCollaboratorList through WSInteraction with
 * this activity as listener. The reply arrives in onWSResultEvent, which refills
 * userCollaboratorList and calls setlist to swap in a new adapter or show the empty text.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.UserCollaboratorAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Channel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.CollaboratorList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.CollaboratorResponse;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDgetUserCollaboratorList;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class UserCollaborator extends BaseActivity implements View.OnClickListener, WSEventListener {
    private ListView lvUserCollaborator;
    private ImageButton imgBtnAMSBack;
    /**
     * Backing list shared by the response handler and the adapter; it starts empty, so the first
     * setlist call from init shows nottext.
     */
    private ArrayList<CollaboratorList> userCollaboratorList = new ArrayList<>();
    private Channel channel;
    private TextView nottext;
    private UserCollaboratorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_collaborator);
        nottext=(TextView) findViewById(R.id.nottext) ;
        init();
        AppPreferences.getInstance(UserCollaborator.this).getRoleId();
        getUserCollaboratorList();
    }

    public void getUserCollaboratorList() {
        // The progress dialog stays up until onWSResultEvent dismisses it, whether the request
        // succeeds or fails.
        Util.showProDialog(UserCollaborator.this);
        Cmd cmd = new CMDgetUserCollaboratorList();
        WSInteraction wsi = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), CollaboratorResponse.class, UserCollaborator.this);
        wsi.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        // On failure the dialog closes and the list is left as it was. On success the list is
        // cleared before the action is checked, so only a user_as_collaborator_list reply refills
        // it and refreshes the view.
        if (response.isSuccess()) {
            userCollaboratorList.clear();
            if (response.action.equals("user_as_collaborator_list")) {
                //get collaborator's list
                CollaboratorResponse resp = (CollaboratorResponse) response.data;
                ArrayList<CollaboratorList> listCollaborator;
                listCollaborator = resp.getCollaborator();
                for (CollaboratorList list : listCollaborator) {
                    userCollaboratorList.add(list);
                }
                setlist();
            }
        }

    }

    private void init() {
        lvUserCollaborator = (ListView) findViewById(R.id.lvUserCollaborator);
        imgBtnAMSBack = (ImageButton) findViewById(R.id.imgBtnAMSBack);
        imgBtnAMSBack.setOnClickListener(UserCollaborator.this);
        setlist();

    }

    public void setlist()
    {
        if(userCollaboratorList.size()>0)
        {
            // A new adapter is built on every non-empty refresh instead of notifying an existing
            // one.
            adapter = new UserCollaboratorAdapter(UserCollaborator.this, userCollaboratorList);
            lvUserCollaborator.setAdapter(adapter);
            nottext.setVisibility(View.GONE);
        }
        else
        {
            nottext.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgBtnAMSBack) {
            finish();
            Util.hideKeyBordOnStartup(UserCollaborator.this);
        }
    }
}
