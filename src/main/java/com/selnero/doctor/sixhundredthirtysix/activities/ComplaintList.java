package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.TicketListAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseTickitList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.TicketGetListModal;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetTickitList;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The support tickets of one type or one status, opened from ComplaintDashboard with the extras
 * "type" and "status"; the literal "TYPE" or "STATUS" stands for any type or any status. The
 * rows (TicketListAdapter) delete a ticket and change its status; for a status change they call
 * back selectImage to attach a picture, which is uploaded to S3 and named in fileName, getlist to
 * reload, and removeItem after a delete.
 */
public class ComplaintList extends BaseActivity implements WSEventListener {

    private static final int PICK_IMAGE = 1234;

    /**
     * The S3 key of the picture attached to the status change, set when its upload has finished;
     * TicketListAdapter resets it when it opens the status dialog.
     */
    public String fileName;
    String type, status;
    ListView list;
    TextView header, nodata;
    ArrayList<TicketGetListModal> ticket_list = new ArrayList<>();
    TicketListAdapter adapter;
    TransferUtility transferUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaintlist_screen);
        type = getIntent().getStringExtra("type");
        status = getIntent().getStringExtra("status");
        header = (TextView) findViewById(R.id.complaintlist_header);
        nodata = (TextView) findViewById(R.id.complaintlist_empty);
        list = (ListView) findViewById(R.id.complaintlist_list);
        header.setText("TYPE".equals(type) ? status : type);
        adapter = new TicketListAdapter(this, ticket_list);
        list.setAdapter(adapter);
        getlist(type, status, "");
    }

    /**
     * Loads the tickets of the type and status given ("TYPE" / "STATUS" for any).
     */
    public void getlist(String type, String status, String search) {
        Util.showProDialog(this);
        Cmd cmd = new CMDGetTickitList();
        cmd.addData("type", type);
        cmd.addData("status", status);
        cmd.addData("search", search);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseTickitList.class, this).execute();
    }

    public void removeItem(int position) {
        if (position >= 0 && position < ticket_list.size()) {
            ticket_list.remove(position);
            adapter.notifyDataSetChanged();
        }
        nodata.setVisibility(ticket_list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        if (response.action.equals("get_ticket_list")) {
            ticket_list.clear();
            if (response.isSuccess() && response.data != null && ((ResponseTickitList) response.data).getTicket_list() != null) {
                ticket_list.addAll(((ResponseTickitList) response.data).getTicket_list());
            }
            adapter.notifyDataSetChanged();
            nodata.setVisibility(ticket_list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Picks a picture from the gallery for the status change.
     */
    public void selectImage() {
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                upload(data.getData(), Util.getPath(data.getData(), this));
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), ComplaintList.this);
                e.printStackTrace();
            }
        }
    }

    private void upload(final Uri uri, String filePath) {
        if (filePath == null) {
            Toast.makeText(this, "Not Valid File", Toast.LENGTH_LONG).show();
            return;
        }
        File file = new File(filePath);
        String[] nameParts = file.getName().split("\\.");
        final String key = "image/" + new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date()) + "_" + Math.random() + "." + nameParts[nameParts.length - 1];
        ObjectMetadata obj = new ObjectMetadata();
        obj.addUserMetadata("key", key);
        if (transferUtility == null) {
            transferUtility = Util.getTransferUtility(this);
        }
        Util.showProDialog(this);
        TransferObserver observer = transferUtility.upload("media-bucket", key, file, obj);
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (state == TransferState.COMPLETED) {
                    Util.dimissProDialog();
                    fileName = key;
                    if (adapter.imgVCCProfile != null) {
                        adapter.imgVCCProfile.setImageURI(uri);
                    }
                } else if (state == TransferState.FAILED || state == TransferState.CANCELED) {
                    Util.dimissProDialog();
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }

            @Override
            public void onError(int id, Exception ex) {
                Util.dimissProDialog();
                Toast.makeText(ComplaintList.this, "Error while file Uploading!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
