/*
 * Lists collaborator entries in a ListView and shows each entry's mobile number, role and status.
 * The accept and decline buttons appear only on rows whose status is PENDING, in any letter case.
 * A tap stores the row index in pos, then acceptCollaboratorRequest posts that entry's col_id with
 * status ACTIVE or DECLINE through WSInteraction, with this adapter as the listener.
 * onWSResultEvent closes the progress dialog and shows the server message. On a successful
 * accept_collaborator_request it asks the hosting UserCollaborator activity to reload the list, so
 * the context must be that activity.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.UserCollaborator;
import com.selnero.doctor.sixhundredthirtysix.datamodels.CollaboratorList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.CollaboratorResponse;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.AcceptCollaboratorRequest;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class UserCollaboratorAdapter extends BaseAdapter implements
		WSEventListener {

	private ArrayList<CollaboratorList> data;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Index of the row whose button was tapped last; acceptCollaboratorRequest reads it, so it
	 * must be set before that call.
	 */
	int pos;
	String role;
	public UserCollaboratorAdapter(Context context,
			ArrayList<CollaboratorList> data) {
		this.data = data;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches a row's views so a recycled convertView skips the findViewById lookups; it is stored
	 * as the row view's tag.
	 */
	class ViewHolder {
		TextView accept;
		TextView decline;
		TextView txtContactNumber;
		TextView txtCollaboratorStatus;
		TextView role;
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View vi = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			vi = layoutInflater.inflate(R.layout.user_collaborator_list_row, parent, false);
			
			holder.txtContactNumber = (TextView) vi.findViewById(R.id.txtcontactnumber);
			holder.accept = (TextView) vi.findViewById(R.id.accept);
			holder.decline = (TextView) vi.findViewById(R.id.decline);
			holder.txtCollaboratorStatus = (TextView) vi.findViewById(R.id.txtCollaboratorStatus);
			holder.role = (TextView) vi.findViewById(R.id.role);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		
		// Both branches set visibility on every bind because a recycled row may still carry the
		// other state; INVISIBLE keeps the buttons' space in the layout.
		if(data.get(position).getCol_status().equalsIgnoreCase("PENDING")){
			holder.accept.setVisibility(View.VISIBLE);
			holder.decline.setVisibility(View.VISIBLE);
		}else{
			holder.accept.setVisibility(View.INVISIBLE);
			holder.decline.setVisibility(View.INVISIBLE);
		}
		
		// Listeners are replaced on each bind so the captured position matches the row now shown,
		// and the PENDING test is repeated at tap time.
		holder.accept.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(data.get(position).getCol_status().equalsIgnoreCase("PENDING")){
					pos = position;
				acceptCollaboratorRequest("ACTIVE");
				}
			}
		});
		holder.decline.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(data.get(position).getCol_status().equalsIgnoreCase("PENDING")){
				pos = position;
				acceptCollaboratorRequest("DECLINE");
				}
			}
		});
		// Concatenating with "" turns a null status into the text "null" instead of passing null
		// to setText.
		holder.txtCollaboratorStatus.setText("" + data.get(position).getCol_status());
		holder.txtContactNumber.setText(data.get(position).getCol_mobile());
		holder.role.setText(data.get(position).getCol_role());
		return vi;
	}
	
	/**
	 * Builds the request from data.get(pos), so pos must already point at the tapped row; the
	 * progress dialog opened here is closed in onWSResultEvent.
	 */
	public void acceptCollaboratorRequest(String status){
		Util.showProDialog(context);
		Cmd request =
				new AcceptCollaboratorRequest();
		request.addData("col_id", data.get(pos).getCol_id());
		request.addData("status", status);
		WSInteraction.getInstance("post", request.getJsonData(), request.getCmd(),
				CollaboratorResponse.class, this).execute(new Void[0]);
	}

	@Override
	public void onWSResultEvent(NetworkResponse response) {
		Util.dimissProDialog();
		// Only a successful accept_collaborator_request action triggers the list reload; a failure
		// shows the server message and leaves the list as it is.
		if (response.isSuccess()) {
			if (response.action.equals("accept_collaborator_request")) {
				Util.showCenteredToast(context, response.getMessage());
				((UserCollaborator) context).getUserCollaboratorList();
			}

		}else {
			Util.dimissProDialog();
			Util.showCenteredToast(context, response.getMessage());
		}
	}
	

}
