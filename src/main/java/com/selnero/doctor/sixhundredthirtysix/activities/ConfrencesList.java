/*
 * Loads the conference list from the server and opens a chosen conference. onCreate binds the
 * views and sends a POST request. The reply arrives in onWSResultEvent, which copies the returned
 * conferences into confrencesList and binds an adapter over that list. Tapping a row starts
 * TextConference with that conference's id. The progress dialog shown before the request is
 * dismissed in the callback, whether or not the request succeeded.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.ConferencesListAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseConferencesList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.TextConferenceModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_GET_CONFERENCE_LIST;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class ConfrencesList extends BaseActivity implements View.OnClickListener,WSEventListener{

	private ListView lvConferences;
	private ImageButton imgBtnAMSBack;
	/**
	 * Backing list for the adapter: the response callback refills this same instance, and setlist
	 * wraps it in a new adapter.
	 */
	private ArrayList<TextConferenceModel> confrencesList=new ArrayList<>();
	private ConferencesListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confrences_list);
		init();
		getConferencesList();
	}

	
	public void getConferencesList() {
		Util.showProDialog(this);
		Cmd cmd = new CMD_GET_CONFERENCE_LIST();
		// The response class tells WSInteraction how to parse the reply, and this activity, as
		// WSEventListener, receives the parsed result in onWSResultEvent.
		WSInteraction asyncWebServiceCall = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),ResponseConferencesList.class, this);
		asyncWebServiceCall.execute();
	}

	@Override
	public void onWSResultEvent(NetworkResponse response) {
		Util.dimissProDialog();
		if (response.isSuccess()) {
			// Any successful response clears the list, but it is refilled and rebound only when
			// the action is get_conference_list.
			confrencesList.clear();
			if (response.action.equals("get_conference_list")) {
				ResponseConferencesList responseconferenceList=(ResponseConferencesList) response.data;
				for (TextConferenceModel textConferenceModel : responseconferenceList.getConference_list()) {
					confrencesList.add(textConferenceModel);
				}		
				setlist();
			}
		} 
	}
	
	private void init() {
		lvConferences=(ListView)findViewById(R.id.lvConference_list);
		imgBtnAMSBack = (ImageButton) findViewById(R.id.imgBtnAMSBack);
		imgBtnAMSBack.setOnClickListener(this);
		lvConferences.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
			 // getItemAtPosition reads from the adapter, so this is the TextConferenceModel shown
			 // in the tapped row; its id is passed under the key "ID".
			 TextConferenceModel item	= (TextConferenceModel) parent.getItemAtPosition(position);
			 Intent intent =new Intent(ConfrencesList.this, TextConference.class);
			 intent.putExtra("ID", item.getConference_id());
			 startActivity(intent);
			}
		});

	}
	//// SetAdapter
	public void setlist(){
		// A fresh adapter is built on every call instead of notifying the old one, so the ListView
		// always shows the current contents of confrencesList.
		adapter = new ConferencesListAdapter(ConfrencesList.this, confrencesList);
		lvConferences.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.imgBtnAMSBack:
			finish();
			Util.hideKeyBordOnStartup(this);
		break;
		}
		
	}
}
