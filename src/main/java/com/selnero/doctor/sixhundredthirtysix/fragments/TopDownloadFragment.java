/*
 * Shows a paged list of channel subscribers for the current doctor and lets the user call them,
 * open a live chat or invite them. onCreateView builds the list, resets paging state and requests
 * the first page. A scroll listener requests further pages, and onWSResultEvent merges each reply
 * into tempdetaillist, then moves rows into subscriberList, which the adapter displays by
 * reference. The offset field records the latest request, so each reply is read against whatever
 * was asked for last. The inner adapter binds each subscriber row and sends row, chat and invite
 * taps either straight to MainactivityMongoChat or through a confirmation dialog that first posts
 * a send-chat-link command.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.selnero.doctor.sixhundredthirtysix.activities.PatientList;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own WSEventListener, so every web-service reply started by getsubscriberList comes
 * back through onWSResultEvent on this fragment.
 */
public class TopDownloadFragment extends Fragment implements WSEventListener {
    RecyclerView recyclerView;
    View view;
    private TextView all;
    EditText edtsearch;
    private TextView txtNoCollaborator;
    LinearLayoutManager mLayoutManager1;
    /**
     * Rows the adapter shows. setRecycle1 hands this same list object to the adapter, so appending
     * here and notifying the adapter is enough to grow the screen.
     */
    ArrayList<DefaultChannelSubscriber> subscriberList = new ArrayList<>();
    /**
     * Every subscriber received since the last offset-0 reply, in arrival order. After the first
     * page, rows are copied from here into subscriberList in blocks of twenty.
     */
    ArrayList<DefaultChannelSubscriber> tempdetaillist = new ArrayList<>();
    /**
     * Filtered results built by search and shown by setSearchChannellist in place of
     * subscriberList.
     */
    ArrayList<DefaultChannelSubscriber> searchList = new ArrayList<>();
    SubscriberAdapter adapter;
    ImageView search_doctor;
    private Handler mHandler = new Handler();
    /**
     * Last visible position that triggered a page load. onWSResultEvent only appends later pages
     * once this is at least 10.
     */
    int lastitemcount = 0;
    /**
     * Index in tempdetaillist of the first row not yet copied by the block logic in
     * onWSResultEvent. It starts at 20 because the first page is copied whole and later blocks
     * begin after its first twenty rows.
     */
    int initailCount = 20;
    /**
     * offset holds the value sent with the most recent request and decides whether a reply
     * replaces or extends the list. page counts scroll-triggered loads and is itself sent as the
     * next offset, giving 1, 2, 3 and so on.
     */
    int offset, page;
    /**
     * Scroll positions, not page numbers, that have already triggered a load.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.subscriberlistforchat, container, false);
        init(view);

        // Kept in a field because the scroll listener reads positions from it and setRecycle1
        // installs it; setSearchChannellist later replaces it with a new instance.
        mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        // Resetting here means a recreated view pages again from the first page.
        reset_data();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = mLayoutManager1.getItemCount();

                if (mLayoutManager1 instanceof LinearLayoutManager) {
                    try {
                        int lastVisibleItem = mLayoutManager1.findLastVisibleItemPosition();
                        int mod = lastVisibleItem % 10;

                        // Load the next page each time scrolling down reaches a multiple of ten
                        if (mod == 0 && dy > 0) {
                            // Recorded before the duplicate check, so onWSResultEvent knows a
                            // scroll load has happened even when this position was already
                            // requested.
                            lastitemcount = lastVisibleItem;
                            // Example: scrolling down until position 10 is the last visible row
                            // sets page to 1 and requests offset 1, and reaching 20 requests
                            // offset 2. Scrolling up and back down to 10 does nothing, because 10
                            // is already in calledPages. The dy > 0 test keeps upward scrolls from
                            // loading.
                            if (!calledPages.contains(lastVisibleItem)) {
                                page += 1;
                                calledPages.add(lastVisibleItem);
                                getsubscriberList(page, "");
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while reading positions is logged, and that scroll event is
                        // otherwise ignored.
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                    }
                }

            }
        });

        // The first page loads with the view; later pages load on scrolling.
        getsubscriberList(0, "");
        return view;
    }


    /**
     * Returns paging state to its first-page values. subscriberList is not touched here; it is
     * cleared instead when the offset-0 reply arrives.
     */
    public void reset_data() {

        tempdetaillist.clear();
        initailCount = 20;
        page = 0;
        calledPages.clear();
        offset = 0;
        lastitemcount = 0;


    }

    /**
     * Case-insensitive substring match of text against each subscriber's mobile and username.
     * Empty text leaves searchList and the screen unchanged.
     */
    private void search(String text) {

        try {
            int textlength = text.length();
            if (textlength > 0) {
                searchList.clear();
                for (int i = 0; i < subscriberList.size(); i++) {

                    // The two fields are tested separately, so a subscriber matching both is added
                    // to searchList twice. subSequence(0, textlength) is the whole lowercased
                    // text.
                    if (subscriberList.get(i).getMobile() != null && subscriberList.get(i).getMobile().toString().toLowerCase().contains(text.toLowerCase().subSequence(0, textlength))) {
                        searchList.add(subscriberList.get(i));
                    }
                    if (subscriberList.get(i).getUsername() != null && subscriberList.get(i).getUsername().toString().toLowerCase().contains(text.toLowerCase().subSequence(0, textlength))) {
                        searchList.add(subscriberList.get(i));
                    }
                }
                setSearchChannellist(text);

            }

        } catch (Exception e) {
            // Errors, such as a null text, are printed, and the displayed list stays as it was.
            e.printStackTrace();
        }

    }

    /**
     * Stores offset for onWSResultEvent, replaces any open progress dialog with a new one and
     * posts the subscriber-list command. The reply is parsed as
     * ResponseDefaultChannelSubscriberList and delivered to this fragment's onWSResultEvent.
     */
    public void getsubscriberList(int offset, String search) {
        this.offset = offset;
        Util.dimissProDialog();
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_default_channel_subscriber_list();
        cmd.addData("offset", offset);
        cmd.addData("search", search);
        cmd.addData("list_for", "USER");
        // user_role and doctor_id are read from AppGlobals at call time, so they must already be
        // set when the fragment loads.
        cmd.addData("user_role", AppGlobals.appointment_user_role);
        cmd.addData("doctor_id", AppGlobals.doctor_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDefaultChannelSubscriberList.class, this).execute();
    }


    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Closes the dialog opened by getsubscriberList, whether or not the call succeeded.
        Util.dimissProDialog();
        try {
            // The total is read from the raw reply before the success check. A reply without
            // total_subscriber throws JSONException, which is logged, and list handling still
            // runs.
            JSONObject obj = new JSONObject(response.respStr);
            String total = obj.getString("total_subscriber");
            // The tab label is only updated when the host is PatientList; for example, a total of
            // 42 shows as " (42)".
            if (getActivity() instanceof PatientList) {
                ((PatientList) getActivity()).tabcount.setText(" (" + total + ")");
            }
        } catch (JSONException e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }


        if (response.isSuccess()) {
            // Both action names are handled the same way, and other successful replies are
            // ignored.
            if (response.action.equals("get_default_channel_subscriber_list") || response.action.equals("hospital_get_patient_list")) {
                try {

                    // An offset of 0 means a fresh load, so both lists start empty before the new
                    // rows go in.
                    if (offset == 0) {
                        tempdetaillist.clear();
                        subscriberList.clear();
                    }
                    for (DefaultChannelSubscriber subsc : ((ResponseDefaultChannelSubscriberList) response.data).getMobile_list()) {
                        tempdetaillist.add(subsc);
                    }
                    // The first page is shown whole through a new adapter over subscriberList.
                    // Later pages only extend tempdetaillist here and are copied over below.
                    if (offset == 0) {
                        subscriberList.addAll(tempdetaillist);
                        setRecycle1(subscriberList);
                    }

                    // Later pages are copied from tempdetaillist in blocks of twenty, starting at
                    // initailCount. Example: a first page of 20 rows plus a second reply of 20
                    // gives 40 in tempdetaillist. size is 40 - 20 = 20, so rows 20 to 39 are
                    // appended at position 20 and initailCount becomes 40.
                    if (lastitemcount >= 10) {
                        final ArrayList<DefaultChannelSubscriber> data_to_add_one = new ArrayList<>();
                        final ArrayList<DefaultChannelSubscriber> datalistsample = tempdetaillist;
                        int size = datalistsample.size() - initailCount;
                        if (size > 19) {
                            // This local offset is subscriberList's size before appending, and it
                            // is the start position for the insert notification.
                            int offset = subscriberList.size();
                            subscriberList.addAll(datalistsample.subList(initailCount, initailCount + 20));
                            initailCount = initailCount + 20;
                            recyclerView.getAdapter().notifyItemRangeInserted(offset, 20);
                        } else if (size > 0 && size < 20) {
                            subscriberList.addAll(datalistsample.subList(initailCount, initailCount + size));
                            initailCount = initailCount + 20;
                            recyclerView.getAdapter().notifyItemRangeInserted(subscriberList.size() - size, size);
                        }

                    }


                } catch (Exception e) {
                    // Failures while merging, for example a reply whose data is not of the
                    // expected type, are logged. Rows added before the failure remain.
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                    e.printStackTrace();
                }
            }

        } else {
            // A failed fresh load shows the no-data label; a failed later page leaves the current
            // rows in place.
            if (offset == 0) {
                subscriberList.clear();
                setRecycle1(subscriberList);
            }

        }
    }

    /**
     * Looks up the list and the empty-state label and sets that label's localized no-data text. It
     * must run before setRecycle1 or onWSResultEvent touch these views.
     */
    private void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.chatList);
        txtNoCollaborator = (TextView) view.findViewById(R.id.txtNoCollaborator);
        txtNoCollaborator.setText("" + AppGlobals.getLocalizedString(R.string.no_data, getActivity()));

    }

    /**
     * Shows categoryList through a new SubscriberAdapter, or hides the list and shows the no-data
     * label when it is empty. The adapter keeps this same list object, which is what lets
     * onWSResultEvent append rows and notify only the inserted ranges.
     */
    private void setRecycle1(ArrayList<DefaultChannelSubscriber> categoryList) {
        if (categoryList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            recyclerView.setLayoutManager(mLayoutManager1);

            adapter = new SubscriberAdapter(getActivity(), categoryList);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(mLayoutManager1);
        } else {
            recyclerView.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Same as setRecycle1 but for searchList, with a fresh LinearLayoutManager stored in
     * mLayoutManager1. From then on, the scroll listener reads positions from this new manager.
     */
    private void setSearchChannellist(String search) {
        if (searchList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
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

    }


    /**
     * Binds subscriber rows to item views and handles their buttons. It is also the listener for
     * the chat-link command it sends, whose reply it ignores.
     */
    public class SubscriberAdapter extends RecyclerView.Adapter<SubscriberAdapter.ViewHolder>
            implements RecyclerView.OnItemTouchListener, WSEventListener {
        DocumentPrivateGroupModel model;
        private Context mContext;
        /**
         * The list passed in by the fragment, kept as the same object, so rows the fragment
         * appends show up once it notifies the adapter.
         */
        private ArrayList<DefaultChannelSubscriber> mDataSet;

        public SubscriberAdapter(Context mContext, ArrayList<DefaultChannelSubscriber> mDataSet) {
            this.mContext = mContext;
            this.mDataSet = mDataSet;

        }


        /**
         * Posts the send-chat-link command from the user's own stored mobile number to the given
         * number. No response class is given, and this adapter's onWSResultEvent does nothing with
         * the reply.
         */
        public void send_chat_link_sms(String mobile) {
            Cmd cmd = new CMDsend_chat_link_sms();
            cmd.addData("from_mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
            cmd.addData("to_mobile", mobile);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

        }

        /**
         * Asks for confirmation before inviting username. The dialog is cancelable, so the back
         * key closes it without sending, just like No and the cross.
         */
        private void show_chat_dialog(String mobile, String firecode, String username) {

            Util.hideKeyBordOnStartup(mContext);
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.smsconfirmdialog);
            dialog.setCancelable(true);
            ImageView cross = (ImageView) dialog.findViewById(R.id.cross);

            TextView yes = (TextView) dialog.findViewById(R.id.yes);
            TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
            tvTitle.setText("Chat");
            TextView no = (TextView) dialog.findViewById(R.id.no);
            TextView msg = (TextView) dialog.findViewById(R.id.msg);
            msg.setText("Do you want to invite " + username + " for live chat ?");

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // The link is sent before the chat screen opens, with the same mobile and
                    // username passed as TO and TO_USER and an empty ID.
                    send_chat_link_sms(mobile);
                    Intent intent = new Intent(getActivity(), MainactivityMongoChat.class);
                    intent.putExtra("TO", mobile);
                    intent.putExtra("TO_USER", username);
                    intent.putExtra("ID", "");
                    startActivity(intent);

                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }


                }
            });
            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                }
            });
            dialog.show();


        }

        // Create new views (invoked by the layout manager)
        @Override
        public SubscriberAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View view = LayoutInflater.from(mContext).inflate(R.layout.topdownload_fragment, parent, false);
            SubscriberAdapter.ViewHolder holder = new SubscriberAdapter.ViewHolder(view);
            return holder;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final SubscriberAdapter.ViewHolder holder, final int position) {
            // The mobile number is always shown; the name and action buttons below depend on the
            // row.
            holder.number.setText(mDataSet.get(position).getMobile());

            try {
                // Null, empty and the literal text "null" all show as a blank name.
                if (mDataSet.get(position).getUsername() != null && !mDataSet.get(position).getUsername().equals("") && !mDataSet.get(position).getUsername().equals("null")) {
                    holder.txtContactName.setText(mDataSet.get(position).getUsername());
                } else {
                    holder.txtContactName.setText("");
                }
                // The user's own row, matched by mobile number ignoring case, gets no chat or
                // invite controls.
                if (!mDataSet.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                    holder.chattitle.setVisibility(View.VISIBLE);

                    // A show_chat_icon of YES shows the Live Chat button, and anything else shows
                    // the Invite button. A null value throws inside the try and is logged, which
                    // leaves the recycled row's earlier visibility in place.
                    if (mDataSet.get(position).getShow_chat_icon().equalsIgnoreCase("YES")) {
                        holder.chattitle.setText("Live Chat");
                        holder.imgDContactDelete.setVisibility(View.VISIBLE);
                        holder.sms.setVisibility(View.GONE);
                    } else {
                        holder.chattitle.setText("Invite");
                        holder.imgDContactDelete.setVisibility(View.GONE);
                        holder.sms.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.chattitle.setVisibility(View.GONE);
                    holder.imgDContactDelete.setVisibility(View.GONE);
                    holder.sms.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                e.printStackTrace();
            }

            // Call is offered only on other users' rows, and only when the stored role id is 5.
            if (mDataSet.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                holder.call.setVisibility(View.GONE);
            } else if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                holder.call.setVisibility(View.VISIBLE);
            } else {
                holder.call.setVisibility(View.GONE);
            }

        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        /**
         * These touch-listener methods never intercept or consume events.
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {


            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {


        }

        /**
         * Replies to send_chat_link_sms arrive here and are not used.
         */
        @Override
        public void onWSResultEvent(NetworkResponse response) {
        }


        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {

            View mView;
            private TextView number, chattitle, txtContactName;
            private ImageButton imgDContactDelete, sms, call;
            private LinearLayout llmain;

            /**
             * Looks up the row views once and attaches their listeners. Each listener reads the
             * row through getAdapterPosition at tap time, so it acts on whichever subscriber the
             * recycled view currently shows.
             */
            public ViewHolder(View view) {
                super(view);
                mView = view;
                number = (TextView) mView.findViewById(R.id.number);
                chattitle = (TextView) mView.findViewById(R.id.chattitle);
                txtContactName = (TextView) mView.findViewById(R.id.txtContactName);
                imgDContactDelete = (ImageButton) mView.findViewById(R.id.imgDContactDelete);
                sms = (ImageButton) mView.findViewById(R.id.sms);
                call = (ImageButton) mView.findViewById(R.id.call);

                llmain = (LinearLayout) mView.findViewById(R.id.llmain);
                // Tapping the row, the chat button or the SMS button does the same thing. Nothing
                // happens on the user's own row; otherwise the chat opens directly when
                // show_chat_icon is YES, or show_chat_dialog asks first.
                llmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!mDataSet.get(getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {

                            if (mDataSet.get(getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {
                                Intent intent = new Intent(getActivity(), MainactivityMongoChat.class);
                                intent.putExtra("TO", mDataSet.get(getAdapterPosition()).getMobile());
                                intent.putExtra("TO_USER", mDataSet.get(getAdapterPosition()).getUsername());
                                intent.putExtra("ID", "");

                                startActivity(intent);
                            } else {
                                show_chat_dialog(mDataSet.get(getAdapterPosition()).getMobile(), mDataSet.get(getAdapterPosition()).getFirebase_token(), mDataSet.get(getAdapterPosition()).getUsername());
                            }
                        }
                    }
                });
                imgDContactDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!mDataSet.get(getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {

                            if (mDataSet.get(getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {
                                Intent intent = new Intent(getActivity(), MainactivityMongoChat.class);
                                intent.putExtra("TO", mDataSet.get(getAdapterPosition()).getMobile());
                                intent.putExtra("TO_USER", mDataSet.get(getAdapterPosition()).getUsername());
                                intent.putExtra("ID", "");

                                startActivity(intent);
                            } else {
                                show_chat_dialog(mDataSet.get(getAdapterPosition()).getMobile(), mDataSet.get(getAdapterPosition()).getFirebase_token(), mDataSet.get(getAdapterPosition()).getUsername());
                            }

                        }
                    }
                });

                // Dials on ACTION_UP through Util.call. Returning false leaves the event to the
                // button's normal handling.
                call.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            Util.call(mContext, mDataSet.get(getAdapterPosition()).getMobile());
                        }
                        return false;
                    }
                });

                sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mDataSet.get(getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {

                            if (mDataSet.get(getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {
                                Intent intent = new Intent(getActivity(), MainactivityMongoChat.class);
                                intent.putExtra("TO", mDataSet.get(getAdapterPosition()).getMobile());
                                intent.putExtra("TO_USER", mDataSet.get(getAdapterPosition()).getUsername());
                                intent.putExtra("ID", "");

                                startActivity(intent);
                            } else {
                                show_chat_dialog(mDataSet.get(getAdapterPosition()).getMobile(), mDataSet.get(getAdapterPosition()).getFirebase_token(), mDataSet.get(getAdapterPosition()).getUsername());
                            }
                        }
                    }
                });


            }

        }

    }
}
