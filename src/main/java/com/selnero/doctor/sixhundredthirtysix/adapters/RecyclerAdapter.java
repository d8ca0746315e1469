/*
 * Shows the contacts a folder is shared with, one row per UnshareListModel, and lets the user call
 * them, chat or invite them, or unshare the folder from them. The delete icon opens a confirm
 * dialog. Confirming records the row in pendingUnshare and sends a delete_share request through
 * WSInteraction, with this adapter as the listener. onWSResultEvent then finds that row again and
 * asks the fragment to remove it and reload. The chat and SMS buttons either open
 * MainactivityMongoChat directly or show an invite dialog, which sends send_chat_link_sms before
 * opening the chat. The list given to the constructor is used as is, so adapter and fragment share
 * it.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.MainactivityMongoChat;
import com.selnero.doctor.sixhundredthirtysix.datamodels.UnshareListModel;
import com.selnero.doctor.sixhundredthirtysix.fragments.DocumentMyFolderFrag;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDdelete_share;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDsend_chat_link_sms;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.CustomViewHolder> implements WSEventListener {
    /**
     * Used for dialogs, intents, preferences and the Util calls, so it must be a context that can
     * show dialogs and start activities.
     */
    private Context mContext;
    /**
     * Row data. Positions in it are what the fragment's removeItem receives, and indexOf on it
     * finds the pending row.
     */
    private ArrayList<UnshareListModel> list;
    /**
     * Receives removeItem and setsharedAdapter after a successful unshare.
     */
    DocumentMyFolderFrag fragment;
    /**
     * Holds the most recently built confirm dialog so its Unshare listener can dismiss it; each
     * deletDialog call replaces it.
     */
    Dialog dialog3;
    /**
     * The one row awaiting a delete_share reply. Confirming a second unshare before the first
     * reply arrives replaces it, and it is cleared after a successful reply.
     */
    private UnshareListModel pendingUnshare;

    /**
     * Stores the references without copying the list.
     */
    public RecyclerAdapter(Context context, ArrayList<UnshareListModel> feedItemList, DocumentMyFolderFrag fragment) {
        this.list = feedItemList;
        this.mContext = context;
        this.fragment = fragment;
    }

    /**
     * Sends a delete_share request for the given share id. The row is removed locally only once
     * the reply reports success, so a failed request leaves it listed.
     */
    public void unshaerfolder(int id) {
        Cmd cmd = new CMDdelete_share();
        cmd.addData("drive_share_id", id);
        // Posts the command's JSON under its command name with this adapter as listener, so the
        // outcome arrives in onWSResultEvent.
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute(new Void[0]);

    }

    @Override
    public void onWSResultEvent(NetworkResponse networkResponse) {
        // Runs for every response this adapter requested, including send_chat_link_sms. Only a
        // successful delete_share removes the unshared row and reloads the fragment's shared
        // list; the progress dialog is dismissed in every case.
        Util.dimissProDialog();
        if (networkResponse.isSuccess() && networkResponse.action.equals("delete_share")) {
            // Looks the row up again because its position may have changed since the dialog
            // opened. When pendingUnshare is null or the row is gone, indexOf gives -1.
            int pos = list.indexOf(pendingUnshare);
            // With -1 nothing is removed, but the fragment's shared list is still reloaded below.
            if (pos >= 0) {
                fragment.removeItem(pos);
            }
            pendingUnshare = null;
            fragment.setsharedAdapter();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so the view type is the constant 1 and
        // onCreateViewHolder ignores it.
        return 1;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates against the parent for its layout params without attaching; RecyclerView
        // attaches the row itself.
        View mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.document_detail_shared_contact_item, viewGroup, false);
        return (new CustomViewHolder(mView));

    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        // Kept in a separate variable. It is the bind-time position and can go stale if rows move
        // without a rebind, so the touch listener and click handlers use getAdapterPosition().
        int position = i;
        // The name is shown only when Util.hasText returns true, and the number below
        // follows the same rule. Any change to that helper's meaning flips which rows show these
        // fields.
        if (Util.hasText(list.get(i).getName())) {
            customViewHolder.name.setVisibility(View.VISIBLE);
            customViewHolder.name.setText(list.get(i).getName());

        } else {
            customViewHolder.name.setVisibility(View.GONE);
        }if (Util.hasText(list.get(i).getShare_with_mobile())) {
            // The empty-string prefix turns the value into text for setText.
            customViewHolder.nummber.setText("" + list.get(i).getShare_with_mobile());
            customViewHolder.nummber.setVisibility(View.VISIBLE);

        } else {
            customViewHolder.nummber.setVisibility(View.GONE);
        }

        // The match ignores case, so "yes" also counts. App users get the chat button titled Live
        // Chat; everyone else gets the SMS button titled Invite. The title stays visible either
        // way.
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
        // The call button is hidden for the user's own number. Otherwise it appears only when the
        // stored role id is 5. For example, role 5 and a different number shows it, while role 3
        // hides it.
        if(list.get(i).getShare_with_mobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())){
            customViewHolder.call.setVisibility(View.GONE);
        }else
        if (AppPreferences.getInstance(mContext).getRoleId()==5){
            customViewHolder.call.setVisibility(View.VISIBLE);
        }else{
            customViewHolder.call.setVisibility(View.GONE);
        }



        // Returning false lets the touch event continue to the button's normal handling. Util.call
        // runs only when the finger is lifted, once per tap.
        final CustomViewHolder holder = customViewHolder;
        // A view holds one touch listener, so rebinding a recycled row replaces the previous
        // listener rather than adding another.
        customViewHolder.call.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The position is read at touch time so a moved row still calls the right number.
                int pos = holder.getAdapterPosition();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && pos != RecyclerView.NO_POSITION) {
                    Util.call(mContext, list.get(pos).getShare_with_mobile());
                }
                return false;
            }
        });

    }

    /**
     * Loads the framework slide-in-from-left animation and starts it on the given view each time
     * it is called.
     */
    private void setAnimation(FrameLayout viewToAnimate, int position) {
        Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
        viewToAnimate.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return list.size();

    }

    /**
     * Looks up the row's views once per holder. The click listeners are attached here rather than
     * in onBindViewHolder, so they read the current row through getAdapterPosition() at tap time.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView nummber, name, chattitle;
        private ImageButton call;
        ImageView delete;
        private ImageButton imgDContactDelete, sms;
        FrameLayout container;

        public CustomViewHolder(View view) {
            super(view);
            this.nummber = (TextView) view.findViewById(R.id.nummber);
            this.name = (TextView) view.findViewById(R.id.name);
            this.call = (ImageButton) view.findViewById(R.id.call);
            this.chattitle = (TextView) view.findViewById(R.id.chattitle);
            this.delete = (ImageView) view.findViewById(R.id.delete);
            this.imgDContactDelete = (ImageButton) view.findViewById(R.id.imgDContactDelete);
            this.sms = (ImageButton) view.findViewById(R.id.sms);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() returns NO_POSITION (-1) while the adapter is
                    // mid-update; the tap is then ignored rather than reading list.get(-1).
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        deletDialog(getAdapterPosition());
                    }
                }
            });
            // This button is visible only on rows whose is_app_available is YES. A YES row opens
            // the chat screen with the contact's number as TO, the name as TO_USER and an empty
            // ID. Any other row opens the invite dialog.
            imgDContactDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            // Bound visible only for rows that are not YES, so as bound its tap opens the invite
            // dialog. It shares the same two branches as the chat button.
            sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
     * Confirms before unsharing. On confirm it sends the delete request for the share at pos and
     * closes the dialog; the row is removed once the server confirms.
     */
    private void deletDialog(final int pos) {
        // A new dialog is built on every tap.
        dialog3 = new Dialog(mContext);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.documentdeltedialog);
        // Back or an outside tap closes the dialog without sending anything.
        dialog3.setCancelable(true);
        TextView btYes = (TextView) (dialog3.findViewById(R.id.submit));
        TextView txthead = (TextView) (dialog3.findViewById(R.id.txthead));
        btYes.setText("Unshare");
        txthead.setText("Are you sure you want to unshare this folder?");
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the row the dialog was opened for; it is removed in onWSResultEvent once
                // the server reports success.
                pendingUnshare = list.get(pos);
                unshaerfolder(pendingUnshare.getId());
                dialog3.dismiss();

            }
        });
        // The window is adjusted after show(). It gets a transparent background in place of the
        // default one, full width, and a height that wraps the content.
        dialog3.show();
        Window window3 = dialog3.getWindow();
        window3.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window3.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
    /**
     * Asks the user whether to invite the contact to live chat. The prompt is built from un; a
     * null name appears as "null" through string concatenation.
     */
    private void show_chat_dialog(final String mobile, String token, final String un) {
        // Hides the soft keyboard through Util before the dialog appears.
        Util.hideKeyBordOnStartup(mContext);
        final Dialog dialog4 = new Dialog(mContext);
        dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog4.setContentView(R.layout.smsconfirmdialog);
        dialog4.setCancelable(true);
        ImageView cross = (ImageView) (dialog4.findViewById(R.id.cross));
        TextView yes = (TextView) (dialog4.findViewById(R.id.yes));
        TextView no = (TextView) (dialog4.findViewById(R.id.no));
        TextView msg = (TextView) (dialog4.findViewById(R.id.msg));
        String s1 = "Do you want to invite " + un + " for live chat ?";
        msg.setText(s1);


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Yes the dialog closes, the SMS link request is sent and the chat screen opens
                // at once, without waiting for the SMS reply.
                dialog4.dismiss();
                send_chat_link_sms(mobile);
                Intent intent = new Intent(mContext, MainactivityMongoChat.class);
                intent.putExtra("TO", mobile);
                intent.putExtra("TO_USER", un);
                intent.putExtra("ID", "");
                mContext.startActivity(intent);
            }
        });
        // No and the cross only close the dialog; nothing is sent.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog4.dismiss();

            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog4.dismiss();

            }
        });
        dialog4.show();

    }



    /**
     * Sends the stored user's mobile as from_mobile and the contact's as to_mobile. The reply goes
     * through onWSResultEvent like the unshare reply.
     */
    public void send_chat_link_sms(final String toMobile) {
        Cmd cmd = new CMDsend_chat_link_sms();
        cmd.addData("from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
        cmd.addData("to_mobile", toMobile);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute(new Void[0]);

    }


}
