/*
 * Shows the share, like and view lists of one message, whose id arrives in the fragment arguments
 * under message_id; each row is a user name and mobile number. onCreateView wires three cards that
 * act as tabs, each revealing one of three panels, and immediately posts
 * get_message_user_action_list. onWSResultEvent stores the returned ViewListMainModel and hands it
 * to setRecycler. setRecycler fills each of the three RecyclerViews with a ViewListAdapter, or
 * shows its no-data label, and a failed request shows all three labels. Results that arrive after
 * the fragment has left its activity are dropped.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.CmsListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseViewList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ViewListMainModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_message_user_action_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class ViewListFragment extends Fragment implements WSEventListener {
    View view;
    private TextView shareHeight;
    /**
     * Three separate managers are needed because a RecyclerView LayoutManager can be attached to
     * only one RecyclerView at a time.
     */
    LinearLayoutManager shareManager;
    LinearLayoutManager likeManager;
    LinearLayoutManager viewManager;
    private LinearLayout llheight, llweight, llshare;
    private Long message_id;
    private RecyclerView sharelistview, likelistview, viewlistview;
    private CardView heightCrd, weightCrd, headCrd, maincard;
    private TextView txthead, txtheight, txtweight, nodatasharelist, nodatalikelist, nodataviewlist;
    int flag = 0;


    ViewListMainModel model;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_list_fragment, container, false);
        // getArguments() must be non-null here. A missing message_id key yields 0 from getLong
        // rather than failing.
        message_id = getArguments().getLong("message_id");

        heightCrd = view.findViewById(R.id.heightCrd);
        weightCrd = view.findViewById(R.id.weightCrd);
        headCrd = view.findViewById(R.id.headCrd);
        maincard = view.findViewById(R.id.cardmain);
        nodatasharelist = view.findViewById(R.id.nodatasharelist);
        nodatalikelist = view.findViewById(R.id.nodatalikelist);
        nodataviewlist = view.findViewById(R.id.nodataviewlist);

        txthead = view.findViewById(R.id.txthead);
        txtheight = view.findViewById(R.id.txtheight);
        txtweight = view.findViewById(R.id.txtweight1);

        shareHeight = view.findViewById(R.id.shareHeight);
        llheight = view.findViewById(R.id.llheight);
        llweight = view.findViewById(R.id.llweight);
        llshare = view.findViewById(R.id.llshare);

        sharelistview = view.findViewById(R.id.heightlist);
        likelistview = view.findViewById(R.id.weightlist);
        viewlistview = view.findViewById(R.id.llsahrerecycle);


        likeManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        shareManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        viewManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);


        // Each card click makes its own panel visible and hides the other two. It also recolours
        // the three labels so that only its own is lightGreen. heightCrd pairs with llheight and
        // txtheight, weightCrd with llweight and txtweight, and headCrd with llshare and txthead.
        heightCrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llheight.setVisibility(View.VISIBLE);
                llweight.setVisibility(View.GONE);
                llshare.setVisibility(View.GONE);

                txthead.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                txtweight.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                txtheight.setTextColor(getActivity().getResources().getColor(R.color.lightGreen));


            }
        });

        weightCrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llheight.setVisibility(View.GONE);
                llweight.setVisibility(View.VISIBLE);
                llshare.setVisibility(View.GONE);


                txthead.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                txtheight.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                txtweight.setTextColor(getActivity().getResources().getColor(R.color.lightGreen));


            }
        });

        headCrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llheight.setVisibility(View.GONE);
                llweight.setVisibility(View.GONE);
                llshare.setVisibility(View.VISIBLE);

                txtweight.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                txtheight.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                txthead.setTextColor(getActivity().getResources().getColor(R.color.lightGreen));

            }
        });

        // The request starts while the view is being built, so it runs each time the view is
        // recreated, not on every resume.
        get_message_user_action_list();

        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the host's search item; a host menu without one (the channel posts) has nothing
        // to hide.
        MenuItem item = menu.findItem(R.id.search);
        if (item != null) item.setVisible(false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the host never calls onPrepareOptionsMenu for this fragment, and the
        // search item would stay visible.
        setHasOptionsMenu(true);
    }


    /**
     * The request carries only message_id. The reply is delivered to onWSResultEvent, which also
     * dismisses the progress dialog shown here.
     */
    public void get_message_user_action_list() {

        Util.dimissProDialog();
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_message_user_action_list();
        cmd.addData("message_id", message_id);


        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseViewList.class, this)
                .execute(new Void[0]);

    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        // This check comes after the dismiss, so the dialog is closed even once the fragment has
        // left its activity. It comes before setRecycler, whose adapters need a non-null context
        // for LayoutInflater.from.
        if (getActivity() == null) return;
        if (response.isSuccess()) {

            // A successful response with any other action changes nothing on screen.
            if (response.action.equals("get_message_user_action_list")) {

                model = ((ResponseViewList) response.data).getMain_list();
                setRecycler(model, true);
            }
        } else {
            // On failure the stored model is passed, which is still null if no call has succeeded
            // yet. It is not read, because flag is false.
            setRecycler(model, false);

        }
    }


    /**
     * Both parameters shadow the fields of the same names. With flag true, every list in model
     * must be non-null. Each list gets its own adapter when it has at least one entry, or is
     * swapped for its no-data label when empty. For example, two shares, no likes and five views
     * show the share and view lists and the like label. With flag false, model is not touched and
     * all three labels show.
     */
    public void setRecycler(ViewListMainModel model, boolean flag) {
        sharelistview.setLayoutManager(shareManager);
        likelistview.setLayoutManager(likeManager);
        viewlistview.setLayoutManager(viewManager);

        if (flag) {
            if (model.getShare_list().size() > 0) {
                sharelistview.setVisibility(View.VISIBLE);
                nodatasharelist.setVisibility(View.GONE);
                ViewListAdapter homeAdapter = new ViewListAdapter(getActivity(), model.getShare_list());
                sharelistview.setAdapter(homeAdapter);
            } else {
                nodatasharelist.setVisibility(View.VISIBLE);
                sharelistview.setVisibility(View.GONE);
            }

            if (model.getLike_list().size() > 0) {
                likelistview.setVisibility(View.VISIBLE);
                nodatalikelist.setVisibility(View.GONE);
                ViewListAdapter homeAdapter = new ViewListAdapter(getActivity(), model.getLike_list());
                likelistview.setAdapter(homeAdapter);
            } else {
                nodatalikelist.setVisibility(View.VISIBLE);
                likelistview.setVisibility(View.GONE);
            }


            if (model.getView_list().size() > 0) {
                viewlistview.setVisibility(View.VISIBLE);
                nodataviewlist.setVisibility(View.GONE);
                ViewListAdapter homeAdapter = new ViewListAdapter(getActivity(), model.getView_list());
                viewlistview.setAdapter(homeAdapter);
            } else {
                nodataviewlist.setVisibility(View.VISIBLE);
                viewlistview.setVisibility(View.GONE);
            }

        } else {
            sharelistview.setVisibility(View.GONE);
            nodatasharelist.setVisibility(View.VISIBLE);

            nodatalikelist.setVisibility(View.VISIBLE);
            likelistview.setVisibility(View.GONE);

            nodataviewlist.setVisibility(View.VISIBLE);
            viewlistview.setVisibility(View.GONE);
        }


    }


    /**
     * Inner, non-static adapter that binds each CmsListModel to a cmsviewlist row showing the user
     * name and mobile number. It keeps the list it is given, so later changes to that list appear
     * only after the adapter is notified.
     */
    public class ViewListAdapter extends RecyclerView.Adapter<ViewListAdapter.CustomViewHolder> {

        Context context;
        ArrayList<CmsListModel> data;
        LayoutInflater inflter;

        public ViewListAdapter(Context mcontext, ArrayList<CmsListModel> data) {
            this.context = mcontext;
            this.data = data;
            inflter = LayoutInflater.from(mcontext);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Delegating to super gives every row the same view type, so onCreateViewHolder can
            // ignore viewType.
            return super.getItemViewType(position);
        }

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows inflate from the parent's context, not the stored one. attachToRoot is false
            // because RecyclerView attaches each row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cmsviewlist, parent, false);
            return new CustomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final CustomViewHolder holder, final int position) {
            holder.names.setText(data.get(position).getUsername());
            holder.number.setText(data.get(position).getMobile());


        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, so they do not stay tied to an entry if data changes
            // order.
            return position;
        }


        /**
         * Looks up the name and number views once per row view, so binding does not repeat
         * findViewById.
         */
        class CustomViewHolder extends RecyclerView.ViewHolder {

            TextView names, number;

            public CustomViewHolder(View view) {
                super(view);

                names = view.findViewById(R.id.name);
                number = view.findViewById(R.id.number);


            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
