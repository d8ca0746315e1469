/*
 * Lists consents sent from this account, fetched from the server in pages and shown in a
 * RecyclerView, with an empty-state text when the first page fails or is empty. onResume asks for
 * offset 0 only for hospital USER or RECEPTIONIST roles, or otherwise for role id 1. Scrolling
 * down asks for further pages, and every reply comes back through onWSResultEvent, which merges it
 * into childlist. The scroll listener, getConsentList and the reply handler share offset, page,
 * count, lastitemcount, calledPages and tempdetaillist, and an offset 0 reply resets them. Tapping
 * a row opens ConsentDetailActivity with that consent's id.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.ConsentDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.adapters.RecyclerAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AlphaBetList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseSendConsentListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SentConsentListModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_sent_consent_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class ConsentListFragment extends Fragment implements WSEventListener {
    View view;
    RecyclerView folderlisting;
    ConsentListAdapter consentAdapter;
    LinearLayoutManager layoutManager;
    private TextView txtNosharedfiles;
    private TransferUtility transferUtility;
    RecyclerAdapter mAdapter;
    int flag = 0;
    /**
     * Rows on screen; the adapter keeps this same list object, so appending here and then calling
     * notifyItemRangeInserted updates the display.
     */
    ArrayList<SentConsentListModel> childlist = new ArrayList<>();
    int firstVisibleItemCount = 20;
    /**
     * Every item received since the last reset, across all pages; childlist shows the part of it
     * up to index count.
     */
    ArrayList<SentConsentListModel> tempdetaillist = new ArrayList<>();
    private Handler mHandler = new Handler();
    /**
     * The last multiple-of-10 threshold that triggered a page request; the reply handler appends
     * incrementally only when this is 10 or more.
     */
    int lastitemcount = 0;
    /**
     * Number of pages requested by scrolling since the last reset, sent as the offset, so the
     * first scroll request sends 1 and the next sends 2.
     */
    int page;
    /**
     * Index in tempdetaillist up to which items have been copied into childlist by paging; it
     * restarts at 20.
     */
    int count = 20;
    /**
     * Offset of the latest request, read by onWSResultEvent to choose between a full reset and an
     * append.
     */
    int offset;
    /**
     * Thresholds already requested, so each one triggers at most one request until
     * resetPaginatordata clears the list.
     */
    final ArrayList<Integer> calledPages = new ArrayList<Integer>();

    ArrayList<AlphaBetList> alphalist = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.consenttemplate, container, false);
        txtNosharedfiles = (TextView) view.findViewById(R.id.txtNosharedfiles);
        folderlisting = (RecyclerView) view.findViewById(R.id.folderlisting);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        txtNosharedfiles.setText(AppGlobals.getLocalizedString(R.string.no_consent_template, getActivity()));
        flag = 3;

        folderlisting.setLayoutManager(layoutManager);
        // Cleared when the view is created so thresholds can fire again in a new view.
        calledPages.clear();
        // Request the next page each time a multiple of 10 becomes the last visible item while scrolling down
        folderlisting.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int item = layoutManager.getItemCount();
                if (layoutManager instanceof LinearLayoutManager) {
                    try {
                        int lastvisibleitemposition = layoutManager.findLastVisibleItemPosition();
                        lastvisibleitemposition = lastvisibleitemposition - lastvisibleitemposition % 10;
                        // Fires only on downward scroll, with the last visible position rounded
                        // down to a multiple of 10, e.g. 10, 20, 30, so a fast scroll past one
                        // still fires.
                        if (lastvisibleitemposition >= 10 && dy > 0) {
                            lastitemcount = lastvisibleitemposition;
                            // For example, reaching position 37 rounds to 30, which sends page+1
                            // and records 30; scrolling back to 30 later sends nothing.
                            if (!calledPages.contains(lastitemcount)) {
                                page = page + 1;
                                calledPages.add(lastitemcount);
                                getConsentList(page);
                            }
                        }
                    } catch (Exception e) {
                        // Errors are logged rather than thrown, so a failed request attempt does
                        // not stop scrolling.
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Role gate: for a hospital app only USER and RECEPTIONIST load the list; otherwise
            // only stored role id 1 does. For other roles no request is made and setlist never
            // runs.
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER") || AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {
                    // Offset 0 makes the reply reset all paging state and rebuild the adapter, so
                    // each resume starts the list afresh.
                    getConsentList(0);
                }
            } else {
                if (AppPreferences.getInstance(getActivity()).getRoleId() == 1) {
                    getConsentList(0);
                }
            }

        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void getConsentList(int offset) {
        // Any dialog still open is dismissed before a new one is shown; onWSResultEvent dismisses
        // it again when the reply arrives.
        Util.dimissProDialog();

        Util.showProDialog(getActivity());
        // Stored before sending because the reply does not carry it; onWSResultEvent reads this
        // field to tell a first page from a later one.
        this.offset = offset;
        Cmd cmd = new CMDget_sent_consent_list();
        cmd.addData("offset", offset);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseSendConsentListModel.class, this).execute();
    }

    /**
     * Brings the paging counters back to their start: page 0 means the next scroll request sends
     * 1, and count 20 means the next append starts at index 20 of tempdetaillist.
     */
    private void resetPaginatordata() {
        count = 20;
        page = 0;
        lastitemcount = 0;
        calledPages.clear();
        tempdetaillist.clear();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        try {
            Util.dimissProDialog();
            if (response.isSuccess()) {
                if (response.action.equals("get_sent_consent_list")) {
                    try {
                        // A first-page reply empties both lists and the paging state before
                        // adding, so a reload replaces the rows instead of adding to them.
                        if (offset == 0) {
                            childlist.clear();
                            tempdetaillist.clear();
                            resetPaginatordata();
                        }

                        ResponseSendConsentListModel resp = (ResponseSendConsentListModel) response.data;
                        // Every received item goes into tempdetaillist, whether it belongs to the
                        // first page or a later one.
                        for (SentConsentListModel sentconsentlist : resp.getConcent_list()) {
                            tempdetaillist.add(sentconsentlist);

                        }
                        // A first-page reply skips this block because resetPaginatordata has just
                        // set lastitemcount to 0; only replies after a scroll request get here.
                        if (lastitemcount >= 10) {
                            ArrayList<SentConsentListModel> paginatorlist = new ArrayList<>();
                            paginatorlist = tempdetaillist;
                            // Worked example: after a first page of 20 and a second page of 20,
                            // tempdetaillist holds 40 and count is 20, so left is 20 and items 20
                            // to 39 are appended, leaving count at 40. If the second page held 7,
                            // left would be 7, items 20 to 26 would be added and count would
                            // become 27. A left of 0 or less adds nothing.
                            int left = tempdetaillist.size() - count;
                            if (left > 19) {
                                int start = childlist.size();
                                // At most 20 items are moved per reply, and the adapter already
                                // attached is told only about the new range.
                                childlist.addAll(paginatorlist.subList(count, count + 20));
                                count = count + 20;
                                folderlisting.getAdapter().notifyItemRangeInserted(start, childlist.size() - start);
                            } else if (left > 0 && left < 20) {
                                int start = childlist.size();
                                childlist.addAll(paginatorlist.subList(count, count + left));
                                count = count + left;
                                folderlisting.getAdapter().notifyItemRangeInserted(start, childlist.size() - start);
                            }
                        }
                        if (offset == 0) {
                            // The whole first page is copied across, and setlist builds a fresh
                            // adapter over childlist.
                            childlist.addAll(tempdetaillist);
                            setlist();
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());

                        e.printStackTrace();
                    }
                }
            } else {
                // A failed first page clears the rows and shows the empty state; a failure on a
                // later page leaves the rows already shown as they are.
                if (response.action.equals("get_sent_consent_list")) {
                    try {
                        if (offset == 0) {
                            childlist.clear();
                            resetPaginatordata();
                            setlist();

                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter on every call; the empty branch replaces the localized text set in
     * onCreateView with a fixed message.
     */
    private void setlist() {
        if (childlist.size() > 0) {
            txtNosharedfiles.setVisibility(View.GONE);
            folderlisting.setVisibility(View.VISIBLE);
            consentAdapter = new ConsentListAdapter(getActivity(), childlist);
            folderlisting.setAdapter(consentAdapter);
        } else {
            txtNosharedfiles.setText("No Consent Yet");
            folderlisting.setVisibility(View.GONE);
            txtNosharedfiles.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Binds one row per consent; it keeps the list it is given rather than a copy, so changes to
     * childlist show once the adapter is notified.
     */
    public class ConsentListAdapter extends RecyclerView.Adapter<ConsentListAdapter.ViewHolder> {

        private Context mContext;
        private ArrayList<SentConsentListModel> mDataSet;

        public ConsentListAdapter(Context context, ArrayList<SentConsentListModel> dataSet) {

            mContext = context;
            mDataSet = dataSet;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflate = LayoutInflater.from(mContext);
            View view = inflate.inflate(R.layout.onsentlistrow, parent, false);
            ViewHolder myViewHolder = new ViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {


            try {
                holder.mobile.setText("( " + mDataSet.get(position).getReceiver_mobile() + " )");
                // Util.hasText is used here as the test for showing the name, and the same
                // reading holds for the telemedicine id below.
                if (Util.hasText(mDataSet.get(position).getUsername())) {
                    holder.username.setVisibility(View.VISIBLE);
                    holder.username.setText(mDataSet.get(position).getUsername());
                } else {
                    holder.username.setText("");
                    holder.username.setVisibility(View.GONE);
                }

                // The telemedicine marker shows only when the id has text and is not "0"; an empty
                // id and "0" both hide it.
                if (Util.hasText(mDataSet.get(position).getTelemedicine_lead_id())) {
                    if (mDataSet.get(position).getTelemedicine_lead_id().equalsIgnoreCase("0")) {
                        holder.telemedicne_txt.setVisibility(View.GONE);
                    } else {
                        holder.telemedicne_txt.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.telemedicne_txt.setVisibility(View.GONE);
                }
                holder.title.setText(mDataSet.get(position).getConsent_title());
                holder.description.setText(mDataSet.get(position).getConsent_message());

                // Action types are compared without regard to case: PENDING shows the receiver's
                // view status, AGREE and DISAGREE show AGREED and DISAGREED, and any other value
                // is shown as it is.
                if (mDataSet.get(position).getAction_type().equalsIgnoreCase("PENDING")) {
                    holder.status.setText(mDataSet.get(position).getReceiver_view_status());
                } else if (mDataSet.get(position).getAction_type().equalsIgnoreCase("AGREE")) {
                    holder.status.setText("AGREED");
                } else if (mDataSet.get(position).getAction_type().equalsIgnoreCase("DISAGREE")) {
                    holder.status.setText("DISAGREED");
                } else {
                    holder.status.setText(mDataSet.get(position).getAction_type());
                }
            } catch (Exception e) {
                // A failing row is logged and left partly filled, so one bad item does not stop
                // the other rows from binding.
                AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                e.printStackTrace();
            }
        }


        @Override
        public int getItemCount() {
            return mDataSet.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            View mView;
            private TextView mobile;
            private TextView username;
            private TextView title;
            private TextView description;
            private TextView status;
            private TextView telemedicne_txt;
            private LinearLayout llmain;

            public ViewHolder(View itemView) {
                super(itemView);
                mView = itemView;
                this.mobile = (TextView) mView.findViewById(R.id.mobile);
                this.username = (TextView) mView.findViewById(R.id.username);
                this.title = (TextView) mView.findViewById(R.id.title);
                this.description = (TextView) mView.findViewById(R.id.description);
                this.status = (TextView) mView.findViewById(R.id.status);
                this.telemedicne_txt = (TextView) mView.findViewById(R.id.telemedicne_txt);
                this.llmain = (LinearLayout) mView.findViewById(R.id.llmain);
                llmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getActivity(), ConsentDetailActivity.class);
                        // The position is read when the tap happens rather than at bind time, so
                        // the id follows rows that moved after later pages were inserted.
                        in.putExtra("ID", mDataSet.get(ViewHolder.this.getAdapterPosition()).getConsent_id());
                        startActivity(in);
                    }
                });
            }
        }
    }
}
