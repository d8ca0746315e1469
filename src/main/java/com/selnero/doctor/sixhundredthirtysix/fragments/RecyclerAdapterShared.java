/*
 * Shows the contacts a document folder is shared with, one row per entry of the list passed in,
 * with name and mobile shown only when present and a chat or invite control chosen by whether the
 * contact has the app. The delete icon opens a confirmation dialog, and confirming posts a
 * delete_share request; the row goes away through the owning fragment only when a successful reply
 * arrives. Contacts without the app get an invite dialog that opens the chat screen and posts a
 * send_chat_link_sms request. The adapter is the listener for both requests, so every reply
 * reaches one handler, which tells them apart by the response action.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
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

class RecyclerAdapterShared extends RecyclerView.Adapter<RecyclerAdapterShared.CustomViewHolder> implements WSEventListener {

    /**
     * Holds the most recent delete confirmation dialog; each call to deletDialog replaces it, and
     * the submit handler dismisses whichever one this field holds.
     */
    Dialog dialog;
    /**
     * The entry the user confirmed for unsharing, kept until a delete_share reply arrives; null
     * when no unshare is waiting.
     */
    private UnshareListModel pendingUnshare;
    private ArrayList<UnshareListModel> list;
    private Context mContext;
    DocumentSharedFolderFrag fragment;

    public RecyclerAdapterShared(Context context, ArrayList<UnshareListModel> feedItemList, DocumentSharedFolderFrag fragment) {
        this.list = feedItemList;
        this.mContext = context;
        this.fragment = fragment;

    }

    /**
     * Builds a delete_share command carrying the share id and posts it with this adapter as
     * listener, so the outcome arrives in onWSResultEvent rather than being returned here.
     */
    public void unshaerfolder(int drive_share_id) {
        Cmd cmd = new CMDdelete_share();
        cmd.addData("drive_share_id", drive_share_id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {

        // Runs for every reply, successful or not, including those to send_chat_link_sms, which
        // needs nothing beyond this.
        Util.dimissProDialog();
        if (response.isSuccess()) {
            String action = response.action;
            // The row is removed locally only once the server confirms the delete_share.
            if (action.equals("delete_share")) {
                // The position is looked up again at reply time instead of reusing the one
                // captured when the dialog opened, so rows that shifted in between still map to
                // the right entry; -1 means the entry is gone and nothing is removed.
                int pos = list.indexOf(pendingUnshare);
                if (pos >= 0) {
                    fragment.removeItem(pos);
                }
                pendingUnshare = null;
            }
        }

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.document_detail_shared_contact_item, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int i) {
        // Each text line collapses with GONE when empty, so a row with only a mobile shows no
        // blank name line.
        if (Util.hasText(list.get(i).getName())) {
            customViewHolder.name.setVisibility(View.VISIBLE);
            customViewHolder.name.setText(list.get(i).getName());
        } else {
            customViewHolder.name.setVisibility(View.GONE);

        }

        if (Util.hasText(list.get(i).getShare_with_mobile())) {
            customViewHolder.nummber.setText("" + list.get(i).getShare_with_mobile());
            customViewHolder.nummber.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.nummber.setVisibility(View.GONE);
        }
        // The flag is compared case-insensitively, so "yes" or "Yes" also counts: such a row shows
        // the chat button and "Live Chat", while any other value shows the SMS button and
        // "Invite".
        if (list.get(i).getIs_app_available().equalsIgnoreCase("YES")) {
            customViewHolder.imgDContactDelete.setVisibility(View.VISIBLE);
            customViewHolder.sms.setVisibility(View.GONE);
            customViewHolder.chattitle.setText("Live Chat");
            customViewHolder.chattitle.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.imgDContactDelete.setVisibility(View.GONE);
            customViewHolder.sms.setVisibility(View.VISIBLE);
            customViewHolder.chattitle.setVisibility(View.VISIBLE);
            customViewHolder.chattitle.setText("Invite");
        }
    }

    private void setAnimation(FrameLayout viewToAnimate, int position) {
        Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
        viewToAnimate.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up its views once and attaches the click handlers, which resolve the row through
     * getAdapterPosition at click time so a recycled holder always acts on the item it currently
     * shows.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView nummber, name;
        ImageView delete;
        FrameLayout container;
        TextView chattitle;
        private ImageButton imgDContactDelete, sms;

        public CustomViewHolder(View itemView) {
            super(itemView);
            nummber = (TextView) itemView.findViewById(R.id.nummber);
            name = (TextView) itemView.findViewById(R.id.name);
            chattitle = (TextView) itemView.findViewById(R.id.chattitle);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            imgDContactDelete = (ImageButton) itemView.findViewById(R.id.imgDContactDelete);
            sms = (ImageButton) itemView.findViewById(R.id.sms);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION is reported while a row is being removed or laid out, and taps
                    // in that window are ignored rather than indexing the list with -1.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        deletDialog(getAdapterPosition());
                    }
                }
            });
            imgDContactDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Both buttons run the same check: a contact with the app opens the chat
                    // screen with the mobile as TO, the name as TO_USER and an empty ID; any other
                    // contact gets the invite confirmation first.
                    if (list.get(getAdapterPosition()).getIs_app_available().equalsIgnoreCase("YES")) {
                        Intent intent = new Intent(mContext, MainactivityMongoChat.class);
                        intent.putExtra("TO", list.get(getAdapterPosition()).getShare_with_mobile());
                        intent.putExtra("TO_USER", list.get(getAdapterPosition()).getName());
                        intent.putExtra("ID", "");
                        mContext.startActivity(intent);
                    } else {
                        show_chat_dialog(list.get(getAdapterPosition()).getShare_with_mobile(), list.get(getAdapterPosition()).getFirebase_token(), list.get(getAdapterPosition()).getName());
                    }
                }
            });
            sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (list.get(getAdapterPosition()).getIs_app_available().equalsIgnoreCase("YES")) {
                        Intent intent = new Intent(mContext, MainactivityMongoChat.class);
                        intent.putExtra("TO", list.get(getAdapterPosition()).getShare_with_mobile());
                        intent.putExtra("TO_USER", list.get(getAdapterPosition()).getName());
                        intent.putExtra("ID", "");
                        mContext.startActivity(intent);
                    } else {

                        show_chat_dialog(list.get(getAdapterPosition()).getShare_with_mobile(), list.get(getAdapterPosition()).getFirebase_token(), list.get(getAdapterPosition()).getName());
                    }
                }
            });
        }
    }

    /**
     * The position is read when submit is tapped, so the entry taken is whichever is then at that
     * index in the list.
     */
    private void deletDialog(int pos) {
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.documentdeltedialog);
        dialog.setCancelable(true);

        TextView submit = (TextView) dialog.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the row the dialog was opened for; it is removed locally only after
                // the server reply reports success.
                pendingUnshare = list.get(pos);
                unshaerfolder(pendingUnshare.getId());
                // The fragment owns the removal, so the list shared with this adapter changes
                // there, in onWSResultEvent.
                dialog.dismiss();

            }
        });
        // The window is restyled after show(), giving it a transparent background so only the
        // layout's own shape is drawn, spanning the screen width and wrapping its height.
        dialog.show();
        dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The yes handler opens the chat screen, closes the dialog and then posts the SMS invite; no
     * and the cross icon only close it.
     */
    private void show_chat_dialog(final String mobile, String firebasetoke,final String name) {
        Util.hideKeyBordOnStartup(mContext);
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        TextView no = (TextView) dialog.findViewById(R.id.no);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        msg.setText("Do you want to invite " + name + " for live chat ?");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MainactivityMongoChat.class);
                intent.putExtra("TO", mobile);
                intent.putExtra("TO_USER", name);
                intent.putExtra("ID", "");
                mContext.startActivity(intent);
                dialog.dismiss();
                send_chat_link_sms(mobile);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the stored own mobile as sender and the contact's mobile as recipient; the reply only
     * reaches onWSResultEvent, which takes no action for this command.
     */
    public void send_chat_link_sms(String mobile) {

        Cmd cmd = new CMDsend_chat_link_sms();
        cmd.addData("from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
        cmd.addData("to_mobile", mobile);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one constant view type is reported for all positions.
        return 1;
    }
}
