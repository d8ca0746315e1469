/*
 * Shows a doctor's telemedicine leads in a scrolling list, lets the user act on each lead through
 * a confirmation dialog, and uploads a prescription or invoice photo for a lead. onCreateView
 * requests the leads, and onWSResultEvent receives every server reply and routes it by
 * response.action; the lead reply refills leads_list and setList builds the adapter over that same
 * list. Row buttons open showInputDialog, which stores the dialog and its text field in fragment
 * fields that accept_telemedicine_lead, refund and the reply handler then use. Photos go through
 * selectImage, the camera or gallery, onActivityResult, beginUpload, an S3 TransferUtility upload
 * and UploadListener, then add_telemedicine_media. The fields action, add_mobile, fileName and
 * filesize carry state across that chain, and they are reset when the server confirms the media.
 */
package com.selnero.doctor.sixhundredthirtysix.telemedicine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.CallHistory;
import com.selnero.doctor.sixhundredthirtysix.activities.MainactivityMongoChat;
import com.selnero.doctor.sixhundredthirtysix.activities.NewDocumentMain;
import com.selnero.doctor.sixhundredthirtysix.activities.TelemedicineLeadsResponse;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDTELE_GET_TELEMEDICINE_LEAD;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDaccept_telemedicine_lead;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDadd_telemedicine_media;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDrefund_telemedicine;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the WSEventListener for every request it sends, so each reply, whatever its kind,
 * arrives at onWSResultEvent on this fragment.
 */
public class LeadsFragment extends Fragment implements WSEventListener {
    RecyclerView list;
    LinearLayoutManager mLayoutManager;
    /**
     * The adapter receives this same list object rather than a copy, so clearing or refilling it
     * here changes what the adapter shows after the next notify or rebuild.
     */
    ArrayList<TelemedicineLeadsModel> leads_list = new ArrayList<>();
    LeadsListAdapter leadsAdapter;
    private TextView txtnodata;

    /**
     * Holds the latest confirmation dialog from showInputDialog, which replaces it on each call; a
     * successful status or refund reply dismisses it.
     */
    Dialog dialog;
    /**
     * Row index recorded by each action button before its dialog opens, so the status reply
     * refreshes that row alone.
     */
    int selected_pos;
    /**
     * Reason or amount field of the current confirmation dialog; accept_telemedicine_lead reads
     * it, so showInputDialog must have run first.
     */
    EditText edreason;
    /**
     * Target file for the camera photo, set in getImageFromCamera, read in cameraViewResultHandler
     * and then set to null.
     */
    private File tempImageHolder;
    private String filePath, compressedRealPath;
    TransferUtility transferUtility;

    /**
     * action starts as OTHER, and UploadListener only reports an upload to the server when a row
     * click has set it to PRESCRIPTION or INVOICE; fileName is the S3 key built in beginUpload,
     * and add_mobile is the mobile of the row that asked for the upload.
     */
    String action = "OTHER", fileName, add_mobile;
    /**
     * Size of the file being uploaded in megabytes, computed as bytes times 1e-6 in beginUpload
     * and sent as file_size.
     */
    double filesize;

    /**
     * Inflates the layout and prepares the layout manager and S3 transfer helper, then starts the
     * lead request; the list stays without an adapter until the reply reaches setList.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.leads_fragment, container, false);
        list = v.findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        transferUtility = Util.getTransferUtility(getActivity());
        txtnodata =  v.findViewById(R.id.txtnodata);
        get_leads_List();
        return v;
    }

    /**
     * Builds a fresh adapter on every non-empty call and attaches the layout manager then; with no
     * leads it hides the list and shows the no-data text, leaving any earlier adapter in place.
     */
    private void setList() {
        if (leads_list.size() > 0) {
            list.setVisibility(View.VISIBLE);
            txtnodata.setVisibility(View.GONE);
            list.setLayoutManager(mLayoutManager);
            list.setHasFixedSize(true);
            leadsAdapter = new LeadsListAdapter(getActivity(), leads_list);
            list.setAdapter(leadsAdapter);
        } else {
            txtnodata.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }
    }

    /**
     * Passes TelemedicineLeadsResponse as the response class, so onWSResultEvent can cast
     * response.data to it; the other requests here pass null because their handlers do not read
     * data.
     */
    public void get_leads_List() {
        Util.dimissProDialog2();
        // The dialog from Util.showProDialog2 stays up until onWSResultEvent, which calls both
        // dismiss helpers for every reply.
        Util.showProDialog2(getActivity());
        Cmd cmd = new CMDTELE_GET_TELEMEDICINE_LEAD();
        cmd.addData("doctor_id", AppGlobals.telemedicine_doctor_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), TelemedicineLeadsResponse.class, this).execute();
    }

    /**
     * Sends the chosen status for a lead together with whatever text the dialog's reason field
     * holds; with ALLOW the field is hidden but its text is still read and sent, and unlike refund
     * there is no online check.
     */
    public void accept_telemedicine_lead(int id, String status) {
        Cmd cmd = new CMDaccept_telemedicine_lead();
        cmd.addData("doctor_id", AppGlobals.telemedicine_doctor_id);
        cmd.addData("telemedicine_lead_id", id);
        cmd.addData("reason", edreason.getText().toString());
        cmd.addData("status", status);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }

    /**
     * Sends nothing when AppGlobals.isOnline is false, and then the confirmation dialog stays
     * open; the amount goes to the server as the typed string.
     */
    public void refund(int lead_id, String amount) {

        if (AppGlobals.isOnline) {
            Util.showProDialog(getActivity());
            Cmd cmd = new CMDrefund_telemedicine();
            cmd.addData("telemedicine_lead_id", lead_id);
            cmd.addData("amount", amount);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }

    }

    /**
     * The single reply handler for all requests, chosen by the action string in the response; both
     * dismiss helpers run first, so any dialog shown for a request closes whatever the outcome.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        try {
            Util.dimissProDialog2();
            Util.dimissProDialog();
            // On success there are four cases: the lead list, a status update, a refund and an
            // added media item; any other action only closes the dialogs.
            if (response.isSuccess()) {
                if (response.action.equals("get_telemedicine_lead")) {
                    try {
                        // The list is replaced as a whole, so a refetch drops every local change
                        // made to rows, including expansion and status set in the dialogs.
                        leads_list.clear();
                        for (TelemedicineLeadsModel data : ((TelemedicineLeadsResponse) response.data).getList()) {
                            leads_list.add(data);
                        }
                        setList();

                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e)+"", getActivity());
                        e.printStackTrace();
                    }
                } else if (response.action.equals("update_status_telemedicine_lead")) {
                    try {
                        if (dialog != null)
                            dialog.dismiss();
                        // Only the row recorded in selected_pos is rebound; its model already got
                        // the new status in the dialog's yes handler before the request went out.
                        leadsAdapter.notifyItemChanged(selected_pos);
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e)+"", getActivity());
                        e.printStackTrace();
                    }
                }else if (response.action.equals("refund_telemedicine")) {
                    try {
                        // The refund reply closes the dialog and shows the server message but does
                        // not rebind the row, so its REFUND status text appears only on a later
                        // bind.
                        if (dialog != null)
                            dialog.dismiss();
                        Toast.makeText(getActivity(),""+response.getMessage(),Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e)+"", getActivity());
                        e.printStackTrace();
                    }
                }else if (response.action.equals("add_telemedicine_media")) {
                    // Clears the upload state once the server has recorded the media, so the next
                    // upload starts without the previous key, size or mobile.
                    fileName = "";
                    filePath = "";
                    filesize = 0;
                    add_mobile = "";

                }
            } else {

                // On failure only the lead request is handled, by emptying the list so setList
                // shows the no-data text; failed status, refund or media requests just close the
                // dialogs.
                if (response.action.equals("get_telemedicine_lead")) {
                    try {
                        leads_list.clear();
                        setList();
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e)+"", getActivity());
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e)+"", getActivity());
            e.printStackTrace();
        }

    }

    /**
     * Inner, non-static adapter, so its click handlers can call the fragment's request methods and
     * write the fragment fields dialog, edreason and selected_pos.
     */
    public class LeadsListAdapter extends RecyclerView.Adapter<LeadsListAdapter.ViewHolder> {
        String language_select = "";
        private ArrayList<TelemedicineLeadsModel> mDataSet;
        private Context mContext;
        /**
         * Dialog built by info_dialog, kept so its cancel button can dismiss it.
         */
        Dialog info_dialog;

        // Provide a suitable constructor (depends on the kind of dataset)
        public LeadsListAdapter(Context con, ArrayList<TelemedicineLeadsModel> myDataset) {
            mContext = con;
            mDataSet = myDataset;

        }

        /**
         * Returns the default type, so every row uses the single layout inflated in
         * onCreateViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Looks up all the row's views once when the row is inflated, so binding only sets their
         * content and listeners.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            View mView;
            private ImageView img, imgpaid, emergency;
            private TextView txtName, mobile, price, lead_status;

            private RelativeLayout crdmain;

            private LinearLayout lloption, llhold, llrefund, llprescription, llallow, llclose, lltext, llreject, llinfo, llavailable, llmedicalrecords, llinvoice, llcallhistroy;

            public ViewHolder(View v) {
                super(v);
                mView = v;
                this.txtName = (TextView) mView.findViewById(R.id.name);
                this.mobile = (TextView) mView.findViewById(R.id.mobile);
                this.price = (TextView) mView.findViewById(R.id.price);
                this.lead_status = (TextView) mView.findViewById(R.id.lead_status);
                this.img = mView.findViewById(R.id.img);
                this.imgpaid = mView.findViewById(R.id.imgpaid);
                this.emergency = mView.findViewById(R.id.emergency);
                this.crdmain = mView.findViewById(R.id.crdmain);
                this.lloption = mView.findViewById(R.id.lloption);
                this.llhold = mView.findViewById(R.id.llhold);
                this.llrefund = mView.findViewById(R.id.llrefund);
                this.llprescription = mView.findViewById(R.id.llprescription);
                this.llallow = mView.findViewById(R.id.llallow);
                this.llclose = mView.findViewById(R.id.llclose);
                this.lltext = mView.findViewById(R.id.lltext);
                this.llreject = mView.findViewById(R.id.llreject);
                this.llinfo = mView.findViewById(R.id.llinfo);
                this.llavailable = mView.findViewById(R.id.llavailable);
                this.llmedicalrecords = mView.findViewById(R.id.llmedicalrecords);
                this.llinvoice = mView.findViewById(R.id.llinvoice);
                this.llcallhistroy = mView.findViewById(R.id.llcallhistroy);
            }
        }


        /**
         * Builds and shows a confirmation dialog for one status on one row and stores it and its
         * text field in the fragment fields, replacing any earlier ones. The title is the raw
         * status string; the icon follows the lead's service type. The yes button sends the
         * request but does not close the dialog; a successful reply closes it in onWSResultEvent,
         * while No and the cross close it without sending anything.
         */
        public void showInputDialog(int position, String status) {

            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.tele_confirm_dialog);
            final TextView title = (TextView) dialog.findViewById(R.id.head);
            final TextView subhead = (TextView) dialog.findViewById(R.id.subhead);
            edreason = (EditText) dialog.findViewById(R.id.edreason);

            title.setText(status);
            LinearLayout llyes = dialog.findViewById(R.id.llyes);
            LinearLayout llno = dialog.findViewById(R.id.llno);
            ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
            ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
            TextView txtno = (TextView) dialog.findViewById(R.id.txtno);
            TextView txtyes = (TextView) dialog.findViewById(R.id.txtyes);

            // Only CHAT, AUDIO_CALL and VIDEO_CALL change the icon; any other service type, such
            // as EMAIL, keeps the layout's own image.
            if (mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("CHAT")) {
                icon.setImageResource(R.drawable.chat2);
            } else if (mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("AUDIO_CALL")) {
                icon.setImageResource(R.drawable.voice2);
            } else if (mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("VIDEO_CALL")) {
                icon.setImageResource(R.drawable.video2);
            }
            try {


                // REFUND reuses the text field for the amount; the other statuses use it for a
                // reason.
                if (status.equalsIgnoreCase("REFUND")) {
                    subhead.setText(getResources().getString(R.string.are_u_sure_refund));
                    edreason.setHint(getString(R.string.please_enter_amount));
                } else {


                    // ALLOW is the only status that hides the text field.
                    if (status.equalsIgnoreCase("ALLOW")) {
                        edreason.setVisibility(View.GONE);
                    } else {
                        edreason.setVisibility(View.VISIBLE);
                    }




                    edreason.setHint(getString(R.string.please_enter_reason));

                    // CLOSE and HOLD have their own messages; ALLOW and the rest share one
                    // template built from the status, for example "are you sure" + " REJECT " +
                    // "this user" with the localized strings.
                    if (status.equalsIgnoreCase("CLOSE")) {
                        subhead.setText(getString(R.string.r_u_sure_close) + "");
                    } else {

                        if (status.equalsIgnoreCase("ALLOW")) {
                            subhead.setText(getResources().getString(R.string.are_u_sure) + " " + status + " " + getResources().getString(R.string.this_user));
                        } else if (status.equalsIgnoreCase("HOLD")) {

                            subhead.setText(getString(R.string.hold_msg) + "");
                        } else {

                            subhead.setText(getResources().getString(R.string.are_u_sure) + " " + status + " " + getResources().getString(R.string.this_user));
                        }
                    }

                }

            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e)+"", getActivity());
                e.printStackTrace();
            }

            llyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A refund is sent only when Util.hasText accepts the typed amount;
                        // otherwise a message asks for one and the dialog stays open for another
                        // try.
                        if (status.equalsIgnoreCase("REFUND")) {
                            if (Util.hasText(edreason.getText().toString())){
                                // The local status becomes REFUND before the request is sent,
                                // whatever the server later answers.
                                mDataSet.get(position).setLead_status(status);
                                refund(mDataSet.get(position).getId(),edreason.getText().toString());
                            }
                            else {
                                Toast.makeText(mContext, getString(R.string.please_enter_amount)+"", Toast.LENGTH_SHORT).show();

                            }

                        }else {
                            // Every status other than REFUND marks the lead as allowed, then sends
                            // the status and stores it locally; onWSResultEvent later rebinds
                            // selected_pos so the new status text shows.
                            mDataSet.get(position).setIs_allowed(true);
                            accept_telemedicine_lead(mDataSet.get(position).getId(), status);
                            mDataSet.get(position).setLead_status(status);
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e)+"", getActivity());
                        e.printStackTrace();
                    }
                }
            });
            llno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // The animation and full-width layout are applied after show, when the dialog window
            // is in use.
            dialog.show();
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
            dialog.getWindow();
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates one lead row; the ViewHolder then holds its views for reuse.
            View v =
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.telemedicine_home_list_item, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            holder.txtName.setText(mDataSet.get(position).getUsername() + "");
            holder.mobile.setText(mDataSet.get(position).getMobile() + "");
            holder.lead_status.setText(mDataSet.get(position).getLead_status() + "");

            // Tapping a collapsed row expands it and collapses every other row, so after a tap at
            // most one row is open; tapping an open row closes it. For example, with row 1 open,
            // tapping row 2 sets row 2 to true and rows 0 and 1 to false, then
            // notifyDataSetChanged rebinds all rows.
            holder.crdmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.lloption.getVisibility() == View.GONE) {
                        for (int i = 0; i < mDataSet.size(); i++) {
                            if (i == position)
                                mDataSet.get(i).setIs_expand(true);
                            else
                                mDataSet.get(i).setIs_expand(false);
                        }
                    } else {
                        mDataSet.get(position).setIs_expand(false);
                    }
                    notifyDataSetChanged();
                }
            });


            try {
                // Four service types have icons; any other type leaves the image as it was.
                if (mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("CHAT")) {
                    holder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.chat2));
                } else if (mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("AUDIO_CALL")) {
                    holder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.voice2));
                } else if (mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("VIDEO_CALL")) {
                    holder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.video2));
                } else if (mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("EMAIL")) {
                    holder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.email2));
                }
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e)+"", getActivity());
                e.printStackTrace();
            }
            holder.price.setText(mDataSet.get(position).getPrice() + "");

            try {
                // A YES paid flag, in any case, turns the paid icon and price green; every other
                // value turns them red.
                if (mDataSet.get(position).getIs_paid().equalsIgnoreCase("YES")) {
                    holder.imgpaid.setColorFilter(mContext.getResources().getColor(R.color.green_color));
                    holder.price.setTextColor(mContext.getResources().getColor(R.color.green_color));
                } else {
                    holder.imgpaid.setColorFilter(mContext.getResources().getColor(R.color.red));
                    holder.price.setTextColor(mContext.getResources().getColor(R.color.red));
                }


                if (mDataSet.get(position).getAttention_type().equalsIgnoreCase("EMERGENCY")) {
                    holder.emergency.setVisibility(View.VISIBLE);
                } else {
                    holder.emergency.setVisibility(View.GONE);

                }
                // The options panel follows the model's is_expand flag rather than the view, so
                // expansion is set again on every bind of a reused row.
                if (mDataSet.get(position).is_expand()) {
                    holder.lloption.setVisibility(View.VISIBLE);
                } else {
                    holder.lloption.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e)+"", getActivity());
                e.printStackTrace();
            }

            // The row's mobile and the media type are stored before the picker opens, since they
            // are needed only after the upload completes, in UploadListener and
            // add_telemedicine_media.
            holder.llprescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    add_mobile = mDataSet.get(position).getMobile();
                    action = "PRESCRIPTION";
                    selectImage();
                }
            });
            holder.llinvoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    add_mobile = mDataSet.get(position).getMobile();
                    action = "INVOICE";
                    selectImage();
                }
            });
            // Every branch passes FRAGID 0, so the category and role checks do not change the
            // intent; the row's mobile is passed as MOBILE.
            holder.llmedicalrecords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(mContext, NewDocumentMain.class);
                        if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
                            if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                                intent.putExtra("FRAGID", 0);
                            } else {
                                intent.putExtra("FRAGID", 0);
                            }
                        } else {
                            if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                                intent.putExtra("FRAGID", 0);
                            } else {
                                intent.putExtra("FRAGID", 0);
                            }
                        }
                        intent.putExtra("MOBILE", mDataSet.get(position).getMobile());
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e)+"", getActivity());
                        e.printStackTrace();
                    }

                }
            });

            // Opens the chat screen for the lead by its id, with ACTION set to CONVERSATION.
            holder.llinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), TelemedicineChatActivity.class);
                    intent.putExtra("ID", mDataSet.get(position).getId());
                    intent.putExtra("ACTION", "CONVERSATION");
                    startActivity(intent);
                }

            });
            // Like the REFUND, REJECT, CLOSE, HOLD and AVAILABLE buttons below, it records the row
            // in selected_pos before opening the dialog, so the status reply refreshes the right
            // row.
            holder.llallow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selected_pos = position;
                    showInputDialog(position, "ALLOW");
                }
            });
            holder.llrefund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selected_pos = position;
                    showInputDialog(position, "REFUND");
                }
            });
            holder.llreject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selected_pos = position;
                    showInputDialog(position, "REJECT");
                }
            });

            holder.llclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selected_pos = position;
                    showInputDialog(position, "CLOSE");
                }
            });
            holder.llhold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selected_pos = position;
                    showInputDialog(position, "HOLD");
                }
            });
            holder.llavailable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selected_pos = position;
                    showInputDialog(position, "AVAILABLE");
                }
            });


            // Audio and video leads open the call history by lead id; chat leads open the chat
            // screen with the other party's mobile and name and an empty ID; any other service
            // type does nothing.
            holder.llcallhistroy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        if (mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("VIDEO_CALL") || mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("AUDIO_CALL")) {
                            Intent intent = new Intent(getActivity(), CallHistory.class);
                            intent.putExtra("ID", mDataSet.get(position).getId());
                            startActivity(intent);
                        } else if (mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("CHAT")) {
                            Intent intent = new Intent(getActivity(), MainactivityMongoChat.class);
                            intent.putExtra("TO", mDataSet.get(position).getTo_mobile());
                            intent.putExtra("TO_USER", mDataSet.get(position).getTo_username());
                            intent.putExtra("ID", "");
                            startActivity(intent);
                        }

                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e)+"", getActivity());
                        e.printStackTrace();
                    }
                }
            });



        }

        /**
         * Shows the lead's user name and the to-mobile number in a simple dialog that only the
         * cancel button closes.
         */
        public void info_dialog(TelemedicineLeadsModel data) {

            info_dialog = new Dialog(getActivity());
            info_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            info_dialog.setContentView(R.layout.tele_info_dialog);
            final LinearLayout llcancel = (LinearLayout) info_dialog.findViewById(R.id.llcancel);
            final TextView txtname = (TextView) info_dialog.findViewById(R.id.txtname);
            final TextView txtmobile = (TextView) info_dialog.findViewById(R.id.txtmobile);

            txtname.setText(data.getUsername() + "");
            txtmobile.setText(data.getTo_mobile() + "");
            llcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    info_dialog.dismiss();
                }
            });
            info_dialog.show();
            info_dialog.getWindow();
            info_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public int getItemCount() {
            // The count is the shared list's size, so it follows leads_list after each refill.
            return mDataSet.size();
        }

    }

    /**
     * Clears fileName so a leftover key is not reported, then offers camera, gallery or cancel;
     * the choice is matched by comparing the option labels.
     */
    private void selectImage() {
        fileName = null;
        final CharSequence[] options = {"Take Photo", "Choose from Gallery",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    getImageFromCamera();
                } else if (options[item].equals("Choose from Gallery")) {
                    getImageToUpload();
                } else if (options[item].equals("Cancel")) {

                    dialog.dismiss();
                }
            }

        });
        builder.show();
    }


    private void getImageToUpload() {
        // Request code 1234 routes the picked image to galleryViewResultHandler in
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1234);
    }

    @SuppressLint("SimpleDateFormat")
    private void getImageFromCamera() {
        try {
            Util.hideKeyBordOnStartup(getActivity());
            String ts = "image" + "_" + new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());

            File file = new File(Environment.getExternalStorageDirectory().toString() +
                    File.separator + "mBroadcast" + "/Sent");
            if (file.exists()) {
            } else {
                file.mkdirs();
            }

            tempImageHolder = new File(file, ts + ".jpg");

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            Uri photoURI = FileProvider.getUriForFile(
                    getActivity(),
                    "com.selnero.doctor.sixhundredthirtysix" + ".provider",
                    tempImageHolder);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

            // Request code 1888 routes the result to cameraViewResultHandler, which reads the
            // photo from tempImageHolder.
            startActivityForResult(intent, 1888);
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e)+"", getActivity());
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {
            case 1234:
                try {
                    Uri selectedImageUri = data.getData();
                    galleryViewResultHandler(selectedImageUri, resultCode);
                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e)+"", getActivity());
                    e.printStackTrace();
                }
                break;
            case 1888:
                try {
                    cameraViewResultHandler(resultCode);
                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e)+"", getActivity());
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Only RESULT_OK proceeds. The spinner is shown before the null check, and beginUpload, which
     * handles a null path, is skipped only when the path is empty.
     */
    private void galleryViewResultHandler(Uri selectedImageUri, int resultCode) {
        Activity activity = getActivity();
        if (resultCode == activity.RESULT_OK) {
            try {
                // The path is first resolved from the picked URI; above Android M it is used as
                // is, while on M and below it is replaced by compressImage's output, which is null
                // when compression fails.
                filePath = getPath(selectedImageUri);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    filePath = getPath(selectedImageUri);

                } else {
                    filePath = compressImage(filePath, "IMAGE");
                }

            } catch (URISyntaxException e) {
                AppGlobals.logger.error(Log.getStackTraceString(e)+"", getActivity());
                e.printStackTrace();
            }
            // The dialog shown here is dismissed by beginUpload on a null or rejected file, or by
            // UploadListener when the upload ends.
            Util.showProDialog(getActivity());

            if (filePath == null || filePath.toString().length() > 0) {
                beginUpload(filePath);
            }
        }
    }

    /**
     * Checks the authority of a storage-access-framework document URI, which getPath uses to pick
     * how to resolve it; isDownloadsDocument and isMediaDocument below work the same way.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri
                .getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri
                .getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri
                .getAuthority());
    }

    @SuppressLint("NewApi")
    private String getPath(Uri uri) throws URISyntaxException {
        try {

            final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            String selection = null;
            String[] selectionArgs = null;


            if (needToCheckUri && DocumentsContract.isDocumentUri(getActivity().getApplicationContext(), uri)) {
                if (isExternalStorageDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    return Environment.getExternalStorageDirectory() + "/"
                            + split[1];
                } else if (isDownloadsDocument(uri)) {
                    final String id = DocumentsContract.getDocumentId(uri);
                    // A downloads id that is not a number throws NumberFormatException, which the
                    // outer catch logs before null is returned.
                    uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } else if (isMediaDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    final String type = split[0];
                    // The type before the colon chooses the table; the part after it becomes the
                    // row id in the selection.
                    if ("image".equals(type)) {
                        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    selection = "_id=?";
                    selectionArgs = new String[]{split[1]};
                }
            }
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = null;
                // Any failure in the query, including a null cursor or a missing DATA column, is
                // swallowed and the method returns null; the cursor is closed in every case.
                try {
                    cursor = getActivity().getContentResolver()
                            .query(uri, projection, selection, selectionArgs, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst()) {
                        return cursor.getString(column_index);
                    }
                } catch (Exception e) {
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }

            return null;
        } catch (NumberFormatException e) {
            AppGlobals.logger.error(Log.getStackTraceString(e)+"", getActivity());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the string as a URI and queries it; with no cursor it returns the URI's own path,
     * otherwise the DATA column of the first row.
     */
    private String getRealPathFromURI(String contentUri) {
        Uri contentUri1 = Uri.parse(contentUri);
        Cursor cursor = getActivity().getContentResolver().query(contentUri1, null, null, null, null);
        if (cursor == null) {
            return contentUri1.getPath();
        } else {
            try {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                return cursor.getString(index);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Chooses a decode sample size from the bounds in options and a target size. For a 1200x1600
     * image and a 612x816 target, both ratios round to 2, so the size is 2; the pixel check then
     * gives 1,920,000 / 4 = 480,000, which is under the cap of 612 * 816 * 2 = 998,784, so it
     * stays 2. It returns 0 only if an exception is thrown before the first assignment, such as
     * with null options.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 0;
        try {
            // Raw height and width of image
            int height = options.outHeight;
            int width = options.outWidth;
            inSampleSize = 1;

            if (height > reqHeight || width > reqWidth) {
                // Calculate ratios of height and width to requested height and width
                int heightRatio = Math.round((float) height / (float) reqHeight);
                int widthRatio = Math.round((float) width / (float) reqWidth);
                // Choose the smallest ratio as inSampleSize value, this will guarantee
                // a final image with both dimensions larger than or equal to the
                // requested height and width.
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into the memory allocated.
            final float totalPixels = width * height;

            // Anything more than 2x the requested pixels we'll sample down further
            final int MAX_ALLOWED_RATIO = 2;

            // The cap is computed in int arithmetic and then stored as a float.
            final float totalReqPixelsCap = reqWidth * reqHeight * MAX_ALLOWED_RATIO;

            // Increases the sample size one step at a time until the decoded pixel count fits the
            // cap, for very wide or very tall images.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e)+"", getActivity());
            e.printStackTrace();
        }
        return inSampleSize;
    }

    /**
     * Decodes the image at reduced size, fits it within 612x816 while keeping its aspect ratio,
     * applies the EXIF rotation, and saves a JPEG at quality 80. It returns the path from
     * compressedRealPath, which is null if this run fails.
     */
    public String compressImage(String imageUri, String mediatype) {

        // Reset first so a failure anywhere below returns null rather than the path from an
        // earlier call.
        compressedRealPath = null;
        try {
            // The incoming string is parsed as a URI and resolved to a file path before decoding.
            String filePath = getRealPathFromURI(imageUri);
            Bitmap scaledBitmap = null;


            BitmapFactory.Options options = new BitmapFactory.Options();

// by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
// you try the use the bitmap here, you will get null.
            options.inJustDecodeBounds = true;
            Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;
            // The ratio is width divided by height as a fraction.
            float ratioBitmap = (float) actualWidth / actualHeight;
            // Only images larger than 612x816 in either dimension are shrunk. For example, a
            // portrait 1200x1600 image (ratio 0.75) becomes 612x816.
            if (actualHeight > 816 || actualWidth > 612) {
                // A ratio under 0.75 means narrower than 3:4, so the height is fixed at 816: a
                // 600x1600 image becomes 306x816. A ratio over 0.75 fixes the width at 612: a
                // 1600x1200 image becomes 612x459.
                if (ratioBitmap < 0.75) {
                    actualWidth = (int) ((816f / actualHeight) * actualWidth);
                    actualHeight = 816;
                } else if (ratioBitmap > 0.75) {
                    actualHeight = (int) ((612f / actualWidth) * actualHeight);
                    actualWidth = 612;
                } else {
                    actualHeight = 816;
                    actualWidth = 612;
                }
            }
            // The sample size is computed against the fitted target size, so decoding loads
            // roughly that many pixels instead of the full image.
            options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // Gives the decoder a 16 KB scratch buffer.
            options.inTempStorage = new byte[16 * 1024];
            try {

// load the bitmap from its path
                bmp = BitmapFactory.decodeFile(filePath, options);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();

            }
            try {
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError exception) {
                AppGlobals.logger.error(Log.getStackTraceString(exception)+"", getActivity());
                exception.printStackTrace();
            }
            // After the real decode, options holds the decoded bitmap's size, so these ratios
            // scale the sampled bitmap to the target exactly: 1200x1600 sampled by 2 decodes to
            // 600x800, giving ratioX 612 / 600 = 1.02.
            float ratioX = actualWidth / (float) options.outWidth;
            float ratioY = actualHeight / (float) options.outHeight;
            float middleX = actualWidth / 2.0f;
            float middleY = actualHeight / 2.0f;
            Matrix scaleMatrix = new Matrix();
            // Scaling about the canvas centre, together with drawing the bitmap centred on that
            // point, makes the decoded image fill the target bitmap.
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
// check the rotation of the image and display it properly
            ExifInterface exif;
            try {
                // The orientation comes from the original file's EXIF data; a 90 or 270 degree
                // rotation swaps the width and height of the result.
                exif = new ExifInterface(filePath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                Log.d("EXIF", "Exif: " + orientation);
                Matrix matrix = new Matrix();
                // Other orientations leave the bitmap unrotated.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.postRotate(90);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.postRotate(180);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270);
                    Log.d("EXIF", "Exif: " + orientation);
                }
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            } catch (IOException e) {
                AppGlobals.logger.error(Log.getStackTraceString(e)+"", getActivity());
                e.printStackTrace();
            }
            FileOutputStream out = null;
            // The extension follows mediatype: .mp4 for VIDEO and .jpg otherwise; the only caller
            // here passes IMAGE.
            String ts = "image" + "_" + new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
            String modified_filename = "";
            if (mediatype.equalsIgnoreCase("VIDEO")) {
                modified_filename = ts + ".mp4";
            } else {
                modified_filename = ts + ".jpg";
            }


            File file = new File(Environment.getExternalStorageDirectory().toString() +
                    File.separator + "mBroadcast" + "/Sent");
            if (file.exists()) {
            } else {
                file.mkdirs();
            }

            File tempImageFile = new File(file, modified_filename);
            try {
                // The JPEG goes to a timestamped file in mBroadcast/Sent, but the returned path is
                // the one Util.getRealPathFromURI resolves from the URI that Util.getImageUri
                // gives for the same bitmap.
                out = new FileOutputStream(tempImageFile);
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
                Uri imagUri = Util.getImageUri(getActivity(), scaledBitmap, getActivity().getContentResolver());
                compressedRealPath = Util.getRealPathFromURI(imagUri, getActivity());
            } catch (FileNotFoundException e) {
                AppGlobals.logger.error(Log.getStackTraceString(e)+"", getActivity());
                e.printStackTrace();
            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e)+"", getActivity());
            e.printStackTrace();
        }
        return compressedRealPath;

    }


    /**
     * Only RESULT_OK proceeds. The photo is decoded from tempImageHolder at reduced size with
     * sample size 3, then passed through Util.getImageUri and Util.getRealPathFromURI to get the
     * path that is uploaded.
     */
    private void cameraViewResultHandler(int resultCode) {
        Activity myActivity = getActivity();
        if (resultCode == myActivity.RESULT_OK) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 3;
            final Bitmap bitmap = BitmapFactory.decodeFile(tempImageHolder.toString(), options);
            Uri imagUri = Util.getImageUri(getActivity(), bitmap, getActivity().getContentResolver());
            compressedRealPath = Util.getRealPathFromURI(imagUri, getActivity());
            System.out.println("COMPRESSED PATH : " + compressedRealPath);
            filePath = compressedRealPath;
            // Cleared after use, so a later camera result needs a new getImageFromCamera call to
            // set it.
            tempImageHolder = null;
            Util.showProDialog(getActivity());
            // As in the gallery handler, beginUpload runs for a null path, where it shows its own
            // message, and for any non-empty path.
            if (filePath == null || filePath.toString().length() > 0) {
                beginUpload(filePath);
            }
        }
    }


    /**
     * Checks the file and starts an asynchronous S3 upload; the dialog stays open until
     * UploadListener reports an error or completion. fileName and filesize are set here for
     * UploadListener and add_telemedicine_media to read later.
     */
    private void beginUpload(String filepath) {
        File file;
        try {
            if (filepath == null) {
                Util.dimissProDialog();
                Toast.makeText(getActivity(), "Could not find the filepath of the selected file",
                        Toast.LENGTH_LONG).show();
                return;
            }
            file = new File(filepath);

            long size = Util.getFolderSize(file);
            // Bytes are converted to megabytes by multiplying by 1e-6, so 5,000,000 bytes gives
            // 5.0.
            filesize = Double.valueOf(size) * 1e-6;
            // Files over 25 MB and files of zero or unknown size are not uploaded; the progress
            // dialog is dismissed and a message is shown.
            if (filesize > 25 || size <= 0) {
                Util.dimissProDialog();
                Toast.makeText(getActivity(), "Not Valid File", Toast.LENGTH_SHORT).show();
            } else {
                String name = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
                Double d = Math.random();

                String fil = file.getName();
                String[] arr = fil.split("\\.");
                // The extension is the text after the last dot, so photo.jpg gives jpg, and a name
                // without a dot uses the whole name.
                String extention = arr[arr.length - 1];


                // The key joins a timestamp and a random double, such as
                // image/<dd_MM_yyyy_HH_mm_ss>_0.123.jpg, which makes a clash between two uploads
                // in the same second unlikely.
                fileName = "image/" + name + "_" + d + "." + extention;
                if (fileName == null) {
                    Toast.makeText(getActivity(), "Not Valid File", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                ObjectMetadata myObjectMetadata = new ObjectMetadata();
                // The key is stored in the object's user metadata under "key", and the upload
                // receives a clone of this metadata.
                myObjectMetadata.addUserMetadata("key", fileName);
                System.out.println("Content type is========" + myObjectMetadata.getContentType());
                TransferObserver observer = transferUtility.upload("media-bucket", fileName, file, myObjectMetadata.clone());

                // Progress and completion reach UploadListener, which decides whether the server
                // is told about the file.
                observer.setTransferListener(new UploadListener());

            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e) + "", getActivity());
            e.printStackTrace();
        }
    }

    /**
     * Reacts to the S3 transfer started by beginUpload: errors dismiss the dialog and show a
     * message, progress is ignored, and completion reports the file to the server.
     */
    private class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception e) {
            Util.dimissProDialog();
            Toast.makeText(getActivity(), "Error while file uploading !", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            // The state is matched by its enum name; only COMPLETED leads to further work.
            if (newState.name().equals("COMPLETED")) {


                Toast.makeText(getActivity(), "Uploaded successfully", Toast.LENGTH_SHORT).show();
                Util.dimissProDialog();


                // Uses the fragment's fileName at the time the upload completes; selectImage sets
                // it to null when the next pick starts, and a confirmed media reply empties it.
                if (fileName != null && fileName.toString().length() > 0) {

                    // The public URL is the bucket's base address followed by the S3 key.
                    String url = "https://media-bucket.example/" + fileName;
                    try {
                        // Only PRESCRIPTION and INVOICE are reported; with the default OTHER the
                        // file stays uploaded but the server is not told about it.
                        if (action.equalsIgnoreCase("PRESCRIPTION")) {
                            add_telemedicine_media("PRESCRIPTION", url);
                        } else if (action.equalsIgnoreCase("INVOICE")) {
                            add_telemedicine_media("INVOICE", url);
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e) + "", getActivity());
                        e.printStackTrace();
                    }
                }

            }
        }
    }


    /**
     * Sends nothing when AppGlobals.isOnline is false. Otherwise it sends the media type, the
     * stored mobile, the file URL, the size in megabytes and the S3 key; onWSResultEvent clears
     * these shared fields when the server confirms.
     */
    public void add_telemedicine_media(String actionType, String url) {
        if (AppGlobals.isOnline) {
            Util.showProDialog(getActivity());
            Cmd cmd = new CMDadd_telemedicine_media();
            cmd.addData("type", actionType);
            cmd.addData("add_to_mobile", add_mobile);
            cmd.addData("file_path", url);
            cmd.addData("file_size", filesize);
            cmd.addData("file_name", fileName);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }

    }

}
