/*
 * Adapts a list of share entries to RecyclerView rows. Each row shows a name, a mobile number, and
 * either a live-chat button or an invite button, chosen by whether is_app_available is YES.
 * Tapping the delete icon opens a confirmation dialog; confirming stores the row in pendingUnshare
 * and posts a delete_share request, and onWSResultEvent then finds that row and asks
 * DocumentSharedFileFrag to remove it. The chat buttons either open MainactivityMongoChat directly
 * or, for contacts without the app, show an invite dialog that posts a send_chat_link_sms request
 * before opening the chat. Both requests report back to onWSResultEvent on this adapter.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.MainactivityMongoChat;
import com.selnero.doctor.sixhundredthirtysix.datamodels.UnshareListModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDdelete_share;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDsend_chat_link_sms;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

class RecyclerAdapterFile  extends RecyclerView.Adapter<RecyclerAdapterFile.CustomViewHolder> implements WSEventListener {
    /**
     * Most recently opened delete dialog; each deletDialog call replaces it.
     */
    Dialog dialog3;
    /**
     * Row whose delete is waiting for server confirmation. Only one is tracked at a time, so a
     * second confirmation before the reply arrives replaces it.
     */
    private UnshareListModel pendingUnshare;
    /**
     * Rows to display; the list passed to the constructor is stored as the same object, not
     * copied, so changes the caller makes to it appear here after a notify.
     */
    private ArrayList<UnshareListModel> list;
    private Context mContext;
    /**
     * Receives removeItem calls once the server confirms a delete.
     */
    DocumentSharedFileFrag fragment;


    public RecyclerAdapterFile(Context context, ArrayList<UnshareListModel> intentModelList,DocumentSharedFileFrag frag) {
        this.list = intentModelList;
        this.mContext = context;
        this.fragment = frag;

    }

    /**
     * Sends drive_share_id with no response class, so the reply reaches onWSResultEvent without
     * parsed data; any exception while building or sending is only printed.
     */
    public void unshaerfolder(int id) {


        try{
            Cmd cmd = new CMDdelete_share();
            cmd.addData("drive_share_id",id);
            // The row is removed locally only once the result handler sees the server confirm.
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onWSResultEvent(NetworkResponse resp) {

        // Dismisses the shared Util progress dialog for every reply, including send_chat_link_sms
        // replies, which cause no other action here.
        Util.dimissProDialog();
        if(resp.isSuccess()){
            if (resp.action.equals("delete_share")){
                // The pending row is found with indexOf rather than the index saved when the
                // dialog opened, so rows shifted by an earlier removal still resolve: if row 3 was
                // confirmed and row 1 was removed in the meantime, it is found at 2. A row no
                // longer in the list gives -1, and nothing is removed.
                int pos = list.indexOf(pendingUnshare);
                if (pos >= 0) {
                    fragment.removeItem(pos);
                }
                // Cleared after a successful reply, so a later delete_share reply with no new
                // confirmation removes nothing.
                pendingUnshare = null;
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one view type, and onCreateViewHolder never reads the viewType argument.
        return 1;
    }
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the row gets the parent's layout params
        // while RecyclerView does the attaching.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_detail_shared_contact_item, parent, false);
        return new CustomViewHolder(v);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView nummber, name,chattitle;
        FrameLayout container;
        ImageView delete;
        private ImageButton imgDContactDelete, sms;

        public CustomViewHolder(View itemView) {
            super(itemView);


            nummber = (TextView) itemView.findViewById(R.id.nummber);
            name = (TextView) itemView.findViewById(R.id.name);
            chattitle = (TextView)itemView.findViewById(R.id.chattitle);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            imgDContactDelete = (ImageButton) itemView.findViewById(R.id.imgDContactDelete);
            sms = (ImageButton) itemView.findViewById(R.id.sms);
            // Listeners are attached once per holder and read getAdapterPosition at click time, so
            // they act on whichever row the holder currently shows.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is reported when the holder no longer maps to a row, for example
                    // after its row is removed; the tap is then ignored.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        deletDialog(getAdapterPosition());
                    }



                }
            });
            // Both chat buttons run the same logic, and onBindViewHolder makes only one of them
            // visible per row. Any exception raised inside is logged through AppGlobals.logger and
            // printed.
            imgDContactDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if(list.get(getAdapterPosition()).getIs_app_available().equalsIgnoreCase("YES")){
                            Intent intent = new Intent(mContext, MainactivityMongoChat.class);
                            intent.putExtra("TO", list.get(getAdapterPosition()).getShare_with_mobile());
                            intent.putExtra("TO_USER", list.get(getAdapterPosition()).getName());
                            intent.putExtra("ID", "");
                            mContext.startActivity(intent);
                        }else{
                            // For contacts without the app, a confirmation dialog comes first
                            // instead of opening the chat.
                            show_chat_dialog(list.get(getAdapterPosition()).getShare_with_mobile(),list.get(getAdapterPosition()).getFirebase_token(),list.get(getAdapterPosition()).getName());
                        }
                    }catch(Exception e){
                        AppGlobals.logger.error(""+Log.getStackTraceString(e),mContext);
                        e.printStackTrace();
                    }
                }
            });
            sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if(list.get(getAdapterPosition()).getIs_app_available().equalsIgnoreCase("YES")){
                            Intent intent = new Intent(mContext, MainactivityMongoChat.class);
                            intent.putExtra("TO", list.get(getAdapterPosition()).getShare_with_mobile());
                            intent.putExtra("TO_USER", list.get(getAdapterPosition()).getName());
                            intent.putExtra("ID", "");
                            mContext.startActivity(intent);
                        }else{
                            show_chat_dialog(list.get(getAdapterPosition()).getShare_with_mobile(),list.get(getAdapterPosition()).getFirebase_token(),list.get(getAdapterPosition()).getName());
                        }

                    }catch(Exception e){
                        AppGlobals.logger.error(""+Log.getStackTraceString(e),mContext);
                        e.printStackTrace();
                    }

                }
            });


        }


    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        // Util.hasText is treated here as the condition for showing the field, so a true
        // result makes the name visible and a false one hides it.
        if (Util.hasText(list.get(position).getName())) {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(list.get(position).getName());
        } else {
            holder.name.setVisibility(View.GONE);
        }
        if (Util.hasText(list.get(position).getShare_with_mobile())) {
            holder.nummber.setText("" + list.get(position).getShare_with_mobile());
            holder.nummber.setVisibility(View.VISIBLE);
        } else{
            holder.nummber.setVisibility(View.GONE);
        }
        // The comparison ignores case, so yes or Yes also count, and any other value shows the
        // invite button with the Invite label. Both branches set the visibility of both buttons
        // and the title, so a recycled holder never keeps the previous row's state.
        if(list.get(position).getIs_app_available().equalsIgnoreCase("YES")){
            holder.imgDContactDelete.setVisibility(View.VISIBLE);
            holder.sms.setVisibility(View.GONE);
            holder.chattitle.setText("Live Chat");
            holder.chattitle.setVisibility(View.VISIBLE);
        }else{
            holder.imgDContactDelete.setVisibility(View.GONE);
            holder.sms.setVisibility(View.VISIBLE);
            holder.chattitle.setVisibility(View.VISIBLE);
            holder.chattitle.setText("Invite");
        }


    }

    /**
     * Starts the platform slide-in-left animation on the given view; position plays no part.
     */
    private void setAnimation(FrameLayout view, int position) {
            Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
            view.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
    return list.size();
}

    /**
     * The position is captured when the dialog opens; the row at that index is kept and removed
     * locally once the server confirms.
     */
    private void deletDialog(final int pos) {
        // FEATURE_NO_TITLE is requested before setContentView, because Android requires window
        // features to be set before content is added.
        dialog3 = new Dialog(mContext);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.documentdeltedialog);
        dialog3.setCancelable(true);
        TextView submit = (TextView) dialog3.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is read at the captured index only when submit is tapped, so the list
                // must still hold that index at that moment.
                pendingUnshare = list.get(pos);
                unshaerfolder(pendingUnshare.getId());
                dialog3.dismiss();
            }
        });

        dialog3.show();
        // Once the dialog is showing, its window background is made transparent and its layout is
        // set to full width, with height fitting the content.
        Window window = dialog3.getWindow();
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    /**
     * Hides the keyboard, then asks whether to invite userName for live chat; only the yes button
     * sends anything.
     */
    private void show_chat_dialog(final String mobile, String token, final String userName) {
        Util.hideKeyBordOnStartup(mContext);
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        TextView no = (TextView) dialog.findViewById(R.id.no);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        msg.setText("Do you want to invite "+userName+" for live chat ?");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // On yes the dialog closes, the SMS request is posted, and the chat opens
                    // straight away without waiting for the SMS reply.
                    dialog.dismiss();
                    Intent intent = new Intent(mContext, MainactivityMongoChat.class);
                    intent.putExtra("TO", mobile);
                    intent.putExtra("TO_USER", userName);
                    intent.putExtra("ID", "");
                    send_chat_link_sms(mobile);
                    mContext.startActivity(intent);
                }catch(Exception e){
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e),mContext);
                    e.printStackTrace();
                }
            }
        });
        // The no button and the cross icon both just close the dialog.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    public void send_chat_link_sms(String mobile) {

        try{
            Cmd cmd = new CMDsend_chat_link_sms();
            // The sender is the mobile number stored in app preferences. The reply needs no parsed
            // data and, in onWSResultEvent, only closes the progress dialog.
            cmd.addData("from_mobile",AppPreferences.getInstance(mContext).getMobileNo() );
            cmd.addData("to_mobile", mobile);
            WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),null,this).execute();
        }catch(Exception e){
            AppGlobals.logger.error(""+ Log.getStackTraceString(e),mContext);
            e.printStackTrace();
        }
    }
}
