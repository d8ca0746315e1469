/*
 * Shows the channel subscribers returned by a paged web-service command, and lets the user filter
 * them, open a chat, send an SMS invite or place a call. onCreateView inflates the view, finds the
 * host activity's search box and adds a scroll listener that calls getsubscriberList for further
 * pages. Each reply arrives in onWSResultEvent, which collects items in tempdetaillist and copies
 * them into subscriberList: the first page builds a new adapter through setRecycle1, and later
 * pages are appended with range-insert notifications. search copies matching loaded rows into
 * searchList and puts a new adapter on it, and the inner SubscriberAdapter chooses each row's
 * actions from its show_chat_icon flag. The fields offset, page, calledPages, lastitemcount and
 * initailCount are shared by the request and reply paths, so every request must go through
 * getsubscriberList, which sets them first.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.MainactivityMongoChat;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DefaultChannelSubscriber;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseDefaultChannelSubscriberList;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_default_channel_subscriber_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDsend_chat_link_sms;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

/**
 * Passes itself as the WSEventListener when it requests the subscriber list, so those replies come
 * back through onWSResultEvent on this instance.
 */
public class SubcriberFragment extends Fragment implements WSEventListener {
    View view;
    RecyclerView recyclerView;
    SubscriberAdapter adapter;
    /**
     * Once setRecycle1 has run, the adapter holds this same list object, so rows added here plus
     * notifyItemRangeInserted appear without a new adapter.
     */
    ArrayList<DefaultChannelSubscriber> subscriberList = new ArrayList<>();
    /**
     * Collects every item received since the last reset, across pages; initailCount tells how many
     * of its items have already been copied into subscriberList.
     */
    ArrayList<DefaultChannelSubscriber> tempdetaillist = new ArrayList<>();
    ArrayList<DefaultChannelSubscriber> searchList = new ArrayList<>();
    /**
     * The last trigger position from the scroll listener; the reply handler appends later pages
     * only when this is at least 10.
     */
    int lastitemcount = 0;
    /**
     * The number of tempdetaillist items already copied into subscriberList, used as the start
     * index for the next copy.
     */
    int initailCount = 20;
    LinearLayoutManager mLayoutManager1;
    EditText edtsearch;
    /**
     * page counts scroll-triggered requests and is sent as the offset, while offset keeps the
     * value of the latest request so the reply handler can tell a first page (0) from a later one.
     */
    int page, offset;
    private TextView txtNoCollaborator;
    /**
     * Trigger positions that have already sent a request, so that scrolling back over a position
     * does not fetch the same page again.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.subscriberchatlist, null, false);
        init(view);
        // The search field is part of the host activity's layout, not this fragment's view, so it
        // is looked up through getActivity(); the scroll listener reads its text so later pages
        // keep the same filter.
        edtsearch = getActivity().findViewById(R.id.edtsearch);
        // Created here but attached to the RecyclerView only in setRecycle1 or
        // setSearchChannellist; the scroll listener reads whichever manager this field holds at
        // that time.
        mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Emptied when the view is created again, so trigger positions used before can request
        // pages again.
        calledPages.clear();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {

                    mLayoutManager1.getItemCount();
                    if (mLayoutManager1 instanceof LinearLayoutManager) {
                        // Uses the last visible adapter position, rounded down to a multiple of 10,
                        // as the trigger. Positions 10, 20, 30 each request at most one page,
                        // because calledPages remembers them.
                        int c = mLayoutManager1.findLastVisibleItemPosition();
                        int expvalue = 10;
                        // For example, position 27 gives 27 - 27 % 10 = 20, and positions 0 to 9
                        // give 0, which the next check rejects.
                        c = c - c % expvalue;
                        // request the next page each time scrolling down reaches a new multiple of 10
                        if (c >= expvalue && dy > 0) {
                            // Set before the duplicate check, so after any downward scroll past
                            // position 10 the reply handler treats replies as later pages.
                            lastitemcount = c;
                            if (!calledPages.contains(c)) {
                                // page is incremented before the call and passed as the offset, so
                                // the first scroll request sends 1, the next sends 2, and
                                // resetData puts it back to 0.
                                page++;
                                calledPages.add(c);
                                getsubscriberList(page, edtsearch.getText().toString());
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }

            }

        });
        return view;
    }

    public void search(String search) {
        try {
            // A null argument throws here; the exception is caught and logged, and the list on
            // screen stays as it was.
            int len = search.length();
        /*NAME FILTER*/
            if (len > 0) {
                // A row matching on mobile is added once, and its username is then not checked.
                searchList.clear();
                // Only rows already loaded into subscriberList are searched; the server is not
                // asked again.
                for (int i = 0; i < subscriberList.size(); i++) {
                    if (subscriberList.get(i).getMobile() != null) {
                        // subSequence(0, len) is the whole lowercased search text, so this is a
                        // plain case-insensitive substring test: "98" matches mobile "+9198...".
                        if (subscriberList.get(i).getMobile().toString().toLowerCase()
                                .contains(search.toLowerCase().subSequence(
                                        0, len))) {
                            searchList.add(subscriberList.get(i));
                            continue;
                        }
                    }
                    if (subscriberList.get(i).getUsername() != null) {
                        if (subscriberList.get(i).getUsername().toString().toLowerCase()
                                .contains(search.toLowerCase().subSequence(
                                        0, len))) {
                            searchList.add(subscriberList.get(i));
                        }
                    }


                }
                // Runs even when nothing matched, so an empty searchList shows the no-results text
                // in place of the list.
                setSearchChannellist(search);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }

    }

    /**
     * Called only by getsubscriberList when the offset is 0, so the next reply is treated as a new
     * first page. subscriberList itself is emptied in onWSResultEvent, and only when that reply
     * succeeds.
     */
    private void resetData() {
        tempdetaillist.clear();
        calledPages.clear();
        initailCount = 20;
        page = 0;
        offset = 0;
        lastitemcount = 0;
    }

    /**
     * An offset of 0 starts over from the beginning; any other value asks for a further page and
     * keeps the items already collected.
     */
    public void getsubscriberList(int offset, String searchdata) {
        // Stored before the request is sent because onWSResultEvent reads this field, not the
        // reply, to decide whether to clear the lists; a new request sent before the last reply
        // arrives changes how that reply is handled.
        this.offset = offset;
        if (offset == 0) {
            resetData();
        }
        // Dismisses any progress dialog and shows it again; onWSResultEvent dismisses it when the
        // reply arrives.
        Util.dimissProDialog();
        Util.showProDialog(getActivity());
        Cmd cmdInstance = new CMDget_default_channel_subscriber_list();
        cmdInstance.addData("offset", offset);
        cmdInstance.addData("search", searchdata);
        // Compared without regard to case; only the HOSPITAL category adds the doctor id and user
        // role to the request.
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            cmdInstance.addData("doctor_id", AppGlobals.doctor_id);
            cmdInstance.addData("user_role", AppGlobals.appointment_user_role);
        }
        // Passes ResponseDefaultChannelSubscriberList as the reply type and this fragment as the
        // listener, which is why onWSResultEvent casts networkResponse.data to that class.
        WSInteraction wsInteraction = WSInteraction.getInstance("post",
                cmdInstance.getJsonData(), cmdInstance.getCmd(),
                ResponseDefaultChannelSubscriberList.class, this);

        wsInteraction.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse networkResponse) {
        // Dismissed before anything else, so the dialog also goes away for failed replies or
        // replies with another action.
        Util.dimissProDialog();
        try {
            if (networkResponse.isSuccess()) {
                // Both lists are emptied only for a first-page reply that succeeded; later pages
                // add to what is already there.
                if (offset == 0) {
                    tempdetaillist.clear();
                    subscriberList.clear();
                }
                // Replies for any other action do nothing here beyond dismissing the dialog.
                if (networkResponse.action
                        .equals("get_default_channel_subscriber_list")) {
                    // Every item in the reply is added to the collected list; an empty mobile list
                    // adds nothing, and the copy steps below then find no new rows.
                    for (DefaultChannelSubscriber item : ((ResponseDefaultChannelSubscriberList) networkResponse.data).getMobile_list()) {
                        tempdetaillist.add(item);
                    }
                    // On the first page everything collected is copied and initailCount is set to
                    // that size, so count below comes out 0 and the same rows are not added twice.
                    if (offset == 0) {
                        subscriberList.addAll(tempdetaillist);
                        initailCount = tempdetaillist.size();
                        setRecycle1();
                    }
                    if (lastitemcount >= 10) {
                        ArrayList<DefaultChannelSubscriber> strQes = tempdetaillist;
                        // For example, 20 rows already copied and a page of 20 more gives size 40
                        // and count 20, so indices 20 to 39 are copied, initailCount becomes 40
                        // and an insert of 20 rows at position 20 is reported.
                        int count = tempdetaillist.size() - initailCount;
                        // At most 20 new rows are copied per reply: if a page brings 25, count is
                        // 25 and only 20 are copied, and the other 5 stay in tempdetaillist until
                        // a later reply's count includes them.
                        if (count > 19) {
                            subscriberList.addAll(strQes.subList(initailCount, initailCount + 20));
                            initailCount = initailCount + 20;
                            recyclerView.getAdapter().notifyItemRangeInserted(initailCount - 20, 20);
                        } else if (count > 0 && count < 20) {
                            subscriberList.addAll(strQes.subList(initailCount, initailCount + count));
                            initailCount = initailCount + count;
                            recyclerView.getAdapter().notifyItemRangeInserted(initailCount - count, count);
                        }
                    }
                }
            } else {
                // A failed first page shows the empty-list message; a failed later page leaves the
                // rows already shown in place.
                if (offset == 0) {
                    subscriberList.clear();
                    setRecycle1();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }

    }

    /**
     * Keeps the list object it is given, so rows added to that list later appear once a notify
     * call is made. The touch-listener methods are left empty and the web-service reply handler
     * ignores its reply.
     */
    public class SubscriberAdapter extends RecyclerView.Adapter<SubscriberAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener {
        private Context mContext;
        DocumentPrivateGroupModel model;
        private ArrayList<DefaultChannelSubscriber> mDataSet;

        public SubscriberAdapter(Context context, ArrayList<DefaultChannelSubscriber> data) {
            mContext = context;
            mDataSet = data;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onWSResultEvent(NetworkResponse response) {

        }

        /**
         * Sends an invite SMS request from the mobile number in AppPreferences to the given
         * number. A null reply class is passed, and the reply goes to this adapter's empty
         * onWSResultEvent.
         */
        public void send_chat_link_sms(String mobile) {
            Cmd cmd = new CMDsend_chat_link_sms();
            cmd.addData("from_mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
            cmd.addData("to_mobile", mobile);
            WSInteraction wsInteraction = WSInteraction.getInstance("post",
                    cmd.getJsonData(), cmd.getCmd(), null, this);
            wsInteraction.execute();

        }

        /**
         * Asks the user to confirm before inviting a contact who has no chat icon; cancelable, so
         * tapping outside, no or the cross dismiss it without sending anything.
         */
        private void show_chat_dialog(String to_mobile, String firebase_token, String to_username) {
            Util.hideKeyBordOnStartup(mContext);
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.smsconfirmdialog);
            dialog.setCancelable(true);
            ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
            TextView yes = (TextView) dialog.findViewById(R.id.yes);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            TextView no = (TextView) dialog.findViewById(R.id.no);
            TextView msg = (TextView) dialog.findViewById(R.id.msg);
            title.setText("" + AppGlobals.getLocalizedString(R.string.chat, getActivity()));
            // The message puts the contact's username between two localized phrases; a null
            // username shows as the text "null".
            msg.setText("" + AppGlobals.getLocalizedString(R.string.do_you_want_text, getActivity()) + " " + to_username + " " + AppGlobals.getLocalizedString(R.string.chat_dialog, getActivity()));
            yes.setText("" + AppGlobals.getLocalizedString(R.string.yes, getActivity()));
            no.setText("" + AppGlobals.getLocalizedString(R.string.no, getActivity()));
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the chat screen with only the target mobile set; TO_USER and ID are
                    // passed as empty strings.
                    Intent chatIntent = new Intent(mContext, MainactivityMongoChat.class);
                    chatIntent.putExtra("TO", to_mobile);
                    chatIntent.putExtra("TO_USER", "");
                    chatIntent.putExtra("ID", "");
                    mContext.startActivity(chatIntent);
                    notifyDataSetChanged();

                    dialog.dismiss();
                    // The invite SMS is requested after the chat screen has been started and the
                    // dialog dismissed.
                    send_chat_link_sms(to_mobile);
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

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.patient_list_chat_item, parent, false);
            final ViewHolder recyclerViewHolder = new ViewHolder(view);
            return recyclerViewHolder;
        }

        /**
         * Each row is bound in one of three states: the user's own number hides all actions;
         * show_chat_icon "YES" shows the live chat label and chat button; any other value shows
         * the invite label and SMS button.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Set outside the try block, so the number is shown even when a later step throws and
            // leaves the row part-bound.
            holder.number.setText(mDataSet.get(position).getMobile());
            try {
                // Treats null, an empty string and the literal text "null" alike as no username,
                // showing a blank name.
                if (mDataSet.get(position).getUsername() != null && !mDataSet.get(position).getUsername().equals("") && !mDataSet.get(position).getUsername().equals("null")) {
                    holder.txtContactName.setText(mDataSet.get(position).getUsername());
                } else {
                    holder.txtContactName.setText("");
                }
                // The own number comes from AppPreferences and is compared without regard to case;
                // a null mobile on the row throws and is caught below.
                if (!mDataSet.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                    if (mDataSet.get(position).getShow_chat_icon().equalsIgnoreCase("YES")) {
                        holder.chattitle.setVisibility(View.VISIBLE);
                        holder.chattitle.setText("" + AppGlobals.getLocalizedString(R.string.livevhat, getActivity()));
                        holder.imgDContactDelete.setVisibility(View.VISIBLE);
                        holder.sms.setVisibility(View.GONE);
                    } else {
                        holder.chattitle.setVisibility(View.VISIBLE);
                        holder.chattitle.setText("" + AppGlobals.getLocalizedString(R.string.invite, getActivity()));
                        holder.imgDContactDelete.setVisibility(View.GONE);
                        holder.sms.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.chattitle.setVisibility(View.GONE);
                    holder.imgDContactDelete.setVisibility(View.GONE);
                    holder.sms.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        }


        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        /**
         * The click listeners are set once per holder and read getAdapterPosition() when tapped,
         * so they act on whichever row the recycled holder shows at that moment.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView number, chattitle, txtContactName;
            private ImageButton imgDContactDelete, sms, call;
            View mView;
            private LinearLayout llmain;

            public ViewHolder(View v) {
                super(v);
                mView = v;
                number = (TextView) v.findViewById(R.id.number);
                chattitle = (TextView) v.findViewById(R.id.chattitle);
                txtContactName = (TextView) v.findViewById(R.id.txtContactName);
                imgDContactDelete = (ImageButton) v.findViewById(R.id.imgDContactDelete);
                sms = (ImageButton) v.findViewById(R.id.sms);
                call = (ImageButton) v.findViewById(R.id.call);
                llmain = (LinearLayout) v.findViewById(R.id.llmain);
                llmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Tapping the row for the user's own number does nothing.
                            if (!mDataSet.get(getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                                // Contacts flagged "YES" go straight to the chat screen with their
                                // mobile and username; others get the confirmation dialog, which
                                // sends the invite.
                                if (mDataSet.get(getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {
                                    Intent chatIntent = new Intent(mContext, MainactivityMongoChat.class);
                                    chatIntent.putExtra("TO", mDataSet.get(getAdapterPosition()).getMobile());
                                    chatIntent.putExtra("TO_USER", mDataSet.get(getAdapterPosition()).getUsername());
                                    chatIntent.putExtra("ID", "");
                                    mContext.startActivity(chatIntent);
                                } else {
                                    show_chat_dialog(mDataSet.get(getAdapterPosition()).getMobile(), mDataSet.get(getAdapterPosition()).getFirebase_token(), mDataSet.get(getAdapterPosition()).getUsername());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                        }
                    }
                });
                // Behaves the same as a tap on the whole row.
                imgDContactDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (!mDataSet.get(getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                                if (mDataSet.get(getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {

                                    Intent chatIntent = new Intent(mContext, MainactivityMongoChat.class);
                                    chatIntent.putExtra("TO", mDataSet.get(getAdapterPosition()).getMobile());
                                    chatIntent.putExtra("TO_USER", mDataSet.get(getAdapterPosition()).getUsername());
                                    chatIntent.putExtra("ID", "");
                                    mContext.startActivity(chatIntent);
                                } else {
                                    show_chat_dialog(mDataSet.get(getAdapterPosition()).getMobile(), mDataSet.get(getAdapterPosition()).getFirebase_token(), mDataSet.get(getAdapterPosition()).getUsername());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                        }
                    }
                });
                // Util.call runs only when the touch is released, and returning false
                // lets the event go on to other handlers.
                call.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) while the
                        // holder is not bound to a position, and this check keeps that value from
                        // being used as a list index.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            Util.call(mContext, mDataSet.get(getAdapterPosition()).getMobile());
                        }
                        return false;
                    }
                });
                sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (!mDataSet.get(getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                                // The "YES" branch differs from the row and chat-button handlers
                                // by calling create_firebase_reference with the contact's number
                                // and the user's own number before opening the chat.
                                if (mDataSet.get(getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {
                                    com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.util.Util.create_firebase_reference(mDataSet.get(getAdapterPosition()).getMobile(), AppPreferences.getInstance(mContext).getMobileNo(), 607);
                                    Intent chatIntent = new Intent(mContext, MainactivityMongoChat.class);
                                    chatIntent.putExtra("TO", mDataSet.get(getAdapterPosition()).getMobile());
                                    chatIntent.putExtra("TO_USER", mDataSet.get(getAdapterPosition()).getUsername());
                                    chatIntent.putExtra("ID", "");
                                    mContext.startActivity(chatIntent);
                                } else {
                                    show_chat_dialog(mDataSet.get(getAdapterPosition()).getMobile(), mDataSet.get(getAdapterPosition()).getFirebase_token(), mDataSet.get(getAdapterPosition()).getUsername());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                        }
                    }
                });
            }
        }
    }

    /**
     * Must run before the scroll listener is added and before setRecycle1, since both use the
     * views found here.
     */
    private void init(View view) {
        recyclerView = view.findViewById(R.id.chatList);
        txtNoCollaborator = view.findViewById(R.id.txtNoCollaborator);
    }

    /**
     * Builds a new adapter on subscriberList each time it is called, and is called for each
     * first-page reply; later pages are added through range inserts, not through this method.
     */
    public void setRecycle1() {
        // With no rows, the list is hidden and the no-collaborator text is shown in its place.
        if (subscriberList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            recyclerView.setLayoutManager(mLayoutManager1);
            adapter = new SubscriberAdapter(getActivity(), subscriberList);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(mLayoutManager1);
        } else {
            recyclerView.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows searchList in a new adapter; if nothing matched, it shows the same empty-list text
     * that setRecycle1 uses.
     */
    private void setSearchChannellist(String search) {
        try {
            if (searchList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                txtNoCollaborator.setVisibility(View.GONE);
                // Replaces the field, so from now on the scroll listener reads positions from this
                // new manager.
                mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager1);
                adapter = new SubscriberAdapter(getActivity(), searchList);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                recyclerView.setLayoutManager(mLayoutManager1);

            } else {
                recyclerView.setVisibility(View.GONE);
                txtNoCollaborator.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

}
