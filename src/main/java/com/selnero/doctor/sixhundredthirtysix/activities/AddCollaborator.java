/*
 * Manages the collaborators of one channel, identified by the ID intent extra. onCreate binds the
 * views, shows the empty state and posts get_collaborator_list. The add button or the empty-state
 * text opens a dialog in which a 10-character number can be sent as send_collaborator_request.
 * Both requests are parsed into CollaboratorResponse. onWSResultEvent replaces collaboratorList
 * with the returned collaborators and rebuilds the adapter through setlist, while removeItem drops
 * a single row locally by index.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.CollaboratorAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.CollaboratorList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.CollaboratorResponse;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Contact;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDSendCollaboratorRequest;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDgetCollaboratorList;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.FontTypeface;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class AddCollaborator extends Activity implements View.OnClickListener, WSEventListener {
    private ListView lvCollaborator;
    private ImageButton imgBtnAMSBack,btn_add_collaborator;
    private TextView txtNoCollaborator;
    private CollaboratorAdapter adapter;
    private ArrayList<Contact> contactlist = new ArrayList<>();
    private ArrayList<CollaboratorList> collaboratorList=new ArrayList<>();
    /**
     * channel_id falls back to 0 when the intent has no ID extra, and it is sent with both
     * requests.
     */
    int channel_id;
    final int RESULT_PICK_CONTACT = 9876;
    private TextView txtNoChannel;
    private EditText et_contact;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_collaborator);
        channel_id = getIntent().getIntExtra("ID", 0);
        // init runs before the fetch; its setlist call on the still-empty list shows the "no
        // collaborator" prompt until data arrives.
        init();
        txtNoChannel = (TextView) findViewById(R.id.txtNoChannel);
        getCollaboratorList();

    }

    /**
     * position must be a valid index into collaboratorList, or remove throws. The adapter is then
     * told to redraw.
     */
    public void removeItem(int position) {
        collaboratorList.remove(position);
        adapter.notifyDataSetChanged();
    }
    public void getCollaboratorList(){
        Util.showProDialog(this);
        Cmd cmd = new CMDgetCollaboratorList();
        cmd.addData("channel_id", channel_id);

        // The handler casts result.data to CollaboratorResponse, matching the class passed here.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), CollaboratorResponse.class, this).execute();
    }
    public void sendcollaboratorrequest(String mobile){
        Util.showProDialog(this);
        Cmd cmd = new CMDSendCollaboratorRequest();
        cmd.addData("channel_id", channel_id);
        // The number is sent as typed, after trimming; the dialog offers sending only when it is
        // exactly 10 characters.
        cmd.addData("col_mobile", mobile);

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), CollaboratorResponse.class, this).execute();
    }
    @Override
    public void onWSResultEvent(NetworkResponse result) {
        // The dialog is dismissed first, and a failed result leaves the list as it was.
        Util.dimissProDialog();

        if(result.isSuccess()){
            if(result.action.equals("send_collaborator_request")){
                // The send response is handled like a list fetch: its collaborators replace the
                // current list entirely.
                collaboratorList.clear();
                for(CollaboratorList channels: ((CollaboratorResponse) result.data).getCollaborator() )
                    collaboratorList.add(channels);
                setlist();
            }else  if(result.action.equals("get_collaborator_list")){
                collaboratorList.clear();
                for(CollaboratorList channels: ((CollaboratorResponse) result.data).getCollaborator() )
                    collaboratorList.add(channels);
                setlist();
            }
        }
    }
    private void add_collaborator_dialog() {
        // Hides the keyboard before the dialog opens.
        Util.hideKeyBordOnStartup(AddCollaborator.this);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_collaborator_dialog);
        dialog.setCancelable(true);
        ImageView cross_button = dialog.findViewById(R.id.cross);
        TextView selectfromcontact = dialog.findViewById(R.id.selectfromcontact);
        TextView addcollaborator = dialog.findViewById(R.id.addascollaborator);
        et_contact = dialog.findViewById(R.id.et_contact);
        et_contact.setTypeface(FontTypeface.getTypeFace(AddCollaborator.this, "Roboto-Light.ttf"));
        addcollaborator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the request and closes the dialog at once; the list updates later through
                // onWSResultEvent.
                sendcollaboratorrequest(et_contact.getText().toString().trim());
                dialog.dismiss();

            }
        });
        et_contact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Exactly 10 trimmed characters swaps the buttons. With 9 digits "select from
                // contact" shows; typing the 10th shows "add as collaborator", and an 11th brings
                // the first button back.
                if (et_contact.getText().toString().trim().length() == 10) {
                    selectfromcontact.setVisibility(View.GONE);
                    addcollaborator.setVisibility(View.VISIBLE);

                } else {
                    addcollaborator.setVisibility(View.GONE);
                    selectfromcontact.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        selectfromcontact.setTypeface(FontTypeface.getTypeFace(AddCollaborator.this, "Roboto-Light.ttf"));
        addcollaborator.setTypeface(FontTypeface.getTypeFace(AddCollaborator.this, "Roboto-Light.ttf"));
        cross_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    private void init() {
        lvCollaborator = (ListView) findViewById(R.id.lvCollaborator);
        imgBtnAMSBack = (ImageButton) findViewById(R.id.imgBtnAMSBack);
        btn_add_collaborator=(ImageButton) findViewById(R.id.add_collaboator);
        txtNoCollaborator = (TextView) findViewById(R.id.txtNoCollaborator);
        txtNoCollaborator.setTypeface(FontTypeface.getTypeFace(AddCollaborator.this, "Roboto-Light.ttf"));
        txtNoCollaborator.setOnClickListener(this);
        imgBtnAMSBack.setOnClickListener(this);
        btn_add_collaborator.setOnClickListener(this);
        lvCollaborator.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        setlist();

    }
    public void setlist(){
        // An empty list shows the prompt text, which itself opens the add dialog when tapped.
        if (collaboratorList.size() <= 0) {
            txtNoCollaborator.setVisibility(View.VISIBLE);
        } else {
            txtNoCollaborator.setVisibility(View.GONE);
        }
        // A new adapter is built on every call over the same collaboratorList, so the ListView
        // always shows the current contents.
        adapter = new CollaboratorAdapter(this, collaboratorList);
        lvCollaborator.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {


        // check whether the result is ok
        if (resultCode != RESULT_OK) {
            Log.e("MainActivity", "Failed to pick contact");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgBtnAMSBack) {
            // Finishes the screen first, then hides the keyboard.
            finish();
            Util.hideKeyBordOnStartup(AddCollaborator.this);
        } else if(view.getId() == R.id.add_collaboator){
            add_collaborator_dialog();
        }else if(view.getId() == R.id.txtNoCollaborator){
            // The empty-state prompt opens the same dialog as the add button.
            add_collaborator_dialog();
        }
    }
}
