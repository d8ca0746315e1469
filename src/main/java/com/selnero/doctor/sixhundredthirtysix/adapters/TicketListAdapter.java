/*
 * Backs a ListView of support tickets in which owners can delete a ticket and app owners can
 * change its status through a popup dialog. Requests go through WSInteraction with this adapter as
 * the listener, and onWSResultEvent tells the two replies apart by their action name. The hosting
 * context must be a ComplaintList, because it is cast to that type to pick an image, read the
 * attachment file name, reload the list and remove a row. State shared between the click handlers
 * and the reply handler lives in fields: pos for a pending delete, plus dialog, comment and status
 * for the status update. changeStatus therefore depends on add_dialog having run first.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.ComplaintList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.TicketGetListModal;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDupdate_ticket_status;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CmdDelteTickit;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class TicketListAdapter extends BaseAdapter implements WSEventListener {

    String role;
    EditText comment;
    /**
     * Text of the spinner item most recently chosen in the status dialog; it is sent as the status
     * value.
     */
    String status;
    public ImageView imgVCCProfile;
    Dialog dialog;
    /**
     * Row of the most recent delete request. The reply handler uses it to remove that row, since
     * the server reply carries no position.
     */
    int pos;
    int pos1;
    boolean userSelect;
    private ArrayList<TicketGetListModal> data ;
    private LayoutInflater layoutInflater;
    private Context context;


    public TicketListAdapter(Context context, ArrayList<TicketGetListModal> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(final int position,  View view, ViewGroup viewGroup   )
    {
        TicketListAdapter.ViewHolder holder = null;
        if (view == null) {
            holder = new TicketListAdapter.ViewHolder();
            view = layoutInflater.inflate(R.layout.ticket_list_item, viewGroup, false);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.date = (TextView) view.findViewById(R.id.date);
            holder.mobile = (TextView) view.findViewById(R.id.mobile);
            holder.status = (TextView) view.findViewById(R.id.status);
            holder.type = (TextView) view.findViewById(R.id.type);
            holder.delete = view.findViewById(R.id.delete);
            holder.edit = view.findViewById(R.id.edit);
            holder.updatestatus = view.findViewById(R.id.updatestatus);
            holder.image = (ImageView) view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (TicketListAdapter.ViewHolder) view.getTag();
        }
        // Bound on every call so that recycled rows act on their current ticket
        if(data.get(position).getIs_owner().equalsIgnoreCase("YES")){
            holder. delete.setVisibility(View.VISIBLE);
        }else{
            holder. delete.setVisibility(View.GONE);
        }

        if(data.get(position).getIs_app_owner().equalsIgnoreCase("YES")){
            holder. updatestatus.setVisibility(View.VISIBLE);
        }else{
            holder. updatestatus.setVisibility(View.GONE);
        }
        // New listeners are attached on every getView call, capturing this call's final position.
        // This way, a recycled row deletes or updates the ticket it currently shows.
        holder. delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos=position;
                deletTickit(position);
            }
        });
        holder. updatestatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos1=position;
                add_dialog(position);
            }
        });
        holder.title.setText(data.get(position).getDescription());
        holder.mobile.setText(data.get(position).getCreated_by());
        holder.status.setText(data.get(position).getStatus());
        holder.type.setText(data.get(position).getType());
        holder.date.setText(data.get(position).getDate());

        Util.loadImage(holder. image, data.get(position).getImage(), R.drawable.defoult_img1);
        return view;
    }
    /**
     * Clears the host's fileName first, so an attachment picked for an earlier ticket is not sent.
     * media_path is filled only if fileName is set again after this dialog opens. The pos
     * parameter shadows the field of the same name, so opening this dialog does not change the
     * pending delete row.
     */
    private void add_dialog(final int pos) {
        Util.hideKeyBordOnStartup(context);
        ((ComplaintList)context).fileName =null;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ticket_status_popup);
        dialog.setCancelable(true);
        comment = dialog.findViewById(R.id.comment);
        imgVCCProfile = dialog.findViewById(R.id.imgVCCProfile);
        imgVCCProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ComplaintList)context).selectImage();
            }
        });
        // The status choices come from the tickits string array. Each selection stores the chosen
        // item's text in the status field.
        Spinner spinner = dialog.findViewById(R.id.statusspinner);
// Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.tickits, android.R.layout.simple_spinner_item);
// Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
// Apply the adapter to the spinner
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                status=adapterView.getItemAtPosition(i).toString();
                
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Submit leaves the dialog open; it is closed only when a successful update_ticket_status
        // reply arrives.
        TextView  msubmit= dialog.findViewById(R.id.submit);
        msubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeStatus(pos);

            }
        });

        TextView mcross = dialog.findViewById(R.id.cross);
        mcross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    /**
     * Shows the progress dialog and posts only the ticket id. The reply comes back through
     * onWSResultEvent.
     */
    public void deletTickit(int pos){
        Util.showProDialog(context);
        Cmd cmd = new CmdDelteTickit();
        cmd.addData("ticket_id", data.get(pos).getId());
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        ws.execute();
    }
    /**
     * A comment is required. When ComplaintList has a fileName, media_path is a fixed URL prefix
     * followed by that name (a fileName of "a.jpg" ends the path with "a.jpg"); otherwise
     * media_path is sent as an empty string. Both branches send the same ticket_id, status and
     * comment.
     */
    public void changeStatus(int position)
    {
        if(comment.getText().toString().length() > 0)
        {

            if (((ComplaintList)context).fileName!=null)
            {
                String url= "https://media-files.example/"+((ComplaintList)context).fileName;
                Util.showProDialog(context);
                Cmd cmd = new CMDupdate_ticket_status();
                cmd.addData("ticket_id", data.get(position).getId());
                cmd.addData("status", status);
                cmd.addData("comment", comment.getText().toString());
                cmd.addData("media_path",url);
                WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
                ws.execute();
            }
            else
            {
                Util.showProDialog(context);
                Cmd cmd = new CMDupdate_ticket_status();
                cmd.addData("ticket_id", data.get(position).getId());
                cmd.addData("status", status);
                cmd.addData("comment", comment.getText().toString());
                cmd.addData("media_path","");
                WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
                ws.execute();
            }
        }
        else
        {
            // With an empty comment, no request is sent and the dialog stays open for another try.
            Toast.makeText(context, "Please Enter Comment", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onWSResultEvent(NetworkResponse nwResponse) {
        // The progress dialog is dismissed before any branch, so it closes on both success and
        // failure.
        Util.dimissProDialog();
        if (nwResponse.isSuccess()) {
            // On a status update, the list is reloaded from the server through
            // ComplaintList.getlist and then the dialog is dismissed. On a delete, the row at pos
            // is removed locally without reloading.
            if (nwResponse.action.equals("update_ticket_status")) {
                Util.showCenteredToast(context, nwResponse.getMessage());
              ((ComplaintList)context).getlist("TYPE","STATUS","");
                dialog.dismiss();
            }
            else if (nwResponse.action.equals("delete_ticket"))
            {
                Util.showCenteredToast(context, nwResponse.getMessage());
                ((ComplaintList)context).removeItem(pos);
            }

        } else {
            // On failure the server's message is shown and nothing else changes, so an open status
            // dialog stays up for another attempt.
            Util.showCenteredToast (context, nwResponse.getMessage() );
        }
    }

    //Holds the views of one ticket row
    class ViewHolder {

        private TextView title;
        private TextView date;
        private TextView mobile;
        private TextView status;
        private TextView updatestatus;
        private TextView delete;
        private TextView edit;
        private TextView type;
        private ImageView image;
    }
}
