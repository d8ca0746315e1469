/*
 * Shows a doctor's patient list in a RecyclerView, loads it page by page from the server, and
 * offers chat, call, block, delete and history actions for each row. getsubscriberList sends the
 * request and onWSResultEvent merges each reply. A page 0 reply replaces the list and rebuilds the
 * adapter, while a later page is copied from tempdetaillist into subscriberList in slices counted
 * by initailCount. The scroll listener set up in onCreateView asks for further pages, and onResume
 * reloads page 0 when a global flag is set. SubscriberAdapter binds rows, runs their popup menu
 * and takes the replies to its own block and delete requests.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DefaultChannelSubscriber;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseDefaultChannelSubscriberList;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_default_channel_subscriber_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDinactive_patient_status;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDsend_chat_link_sms;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd_manage_block_patient;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.SelneroWebView;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own list request and for the chat-link SMS request, so every such
 * reply arrives in onWSResultEvent below.
 */
public class SubscriberListForChat extends Fragment implements WSEventListener {
    View view;
    /**
     * Rows shown when not searching. setRecycle1 hands this same list object to the adapter, so
     * rows appended here later appear once notifyItemRangeInserted is called.
     */
    ArrayList<DefaultChannelSubscriber> subscriberList = new ArrayList<>();
    /**
     * Every row fetched since the last page 0 reply, in arrival order; subscriberList is filled
     * from it in slices.
     */
    ArrayList<DefaultChannelSubscriber> tempdetaillist = new ArrayList<>();
    /**
     * Matches built by search, shown through an adapter of their own.
     */
    ArrayList<DefaultChannelSubscriber> searchList = new ArrayList<>();

    private TextView txtNoCollaborator;
    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager1;
    /**
     * Last visible position recorded while scrolling down past row 10. The reply handler appends a
     * later page only when this is at least 10.
     */
    int lastitemcount = 0;
    /**
     * How many rows of tempdetaillist have already been copied into subscriberList; it starts at
     * 20, the size the first page is taken to have.
     */
    int initailCount = 20;
    SubscriberAdapter adapter;
    /**
     * Page number sent with the last request, read back in onWSResultEvent to tell a first page
     * from a later one.
     */
    int offset;
    /**
     * Page counter advanced by the scroll listener; reset_data sets it back to 0.
     */
    int page ;
    EditText edtsearch;
    /**
     * Multiples of 10 already reached by scrolling, so that each one triggers a page request only
     * once.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();

    public SubscriberListForChat() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.subscriberlistforchat, container, false);
        init(view);
        // Built here but only attached to the RecyclerView by setRecycle1. The scroll listener
        // reads this field, so after setSearchChannellist replaces it the listener follows the new
        // manager.
        mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Cleared in case the fragment instance outlives its view and is inflated again; old marks
        // would otherwise stop those pages from being requested.
        calledPages.clear();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int total = mLayoutManager1.getItemCount();
                RecyclerView.LayoutManager mLayoutManager = mLayoutManager1;
                if (mLayoutManager instanceof LinearLayoutManager) {
                    try {
                        int lastvisible = mLayoutManager1.findLastVisibleItemPosition();
                        // Paging fires once for each multiple of 10 that the last visible position
                        // reaches or passes while the list is scrolling down. For example, reaching
                        // positions 10 and 20 asks for pages 1 and 2.
                        if (lastvisible >= 10) {
                            int mark = lastvisible - lastvisible % 10;
                            if (dy > 0) {
                                // Stored only on downward scrolls past row 10, so the reply
                                // handler's test against 10 sees the latest such position.
                                lastitemcount = lastvisible;
                                if (!calledPages.contains(mark)) {
                                    page += 1;
                                    calledPages.add(mark);
                                    // The page counter is passed as the offset, so the server
                                    // receives 1, 2, 3 and so on rather than a row index.
                                    getsubscriberList(page, "");
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error(""+ Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }
                }
            }
        });
        return view;
    }

    /**
     * Puts paging back to its first-page state. It leaves subscriberList and the adapter alone, so
     * a page 0 request is needed to refill the screen.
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
     * Filters subscriberList by keyword, without regard to case, against mobile and username, then
     * shows the matches. An empty keyword does nothing, so the current view and searchList stay as
     * they are. A row whose mobile and username both contain the keyword is added twice; for
     * example, keyword "ab" against username "Abby" and mobile "555" adds the row once.
     */
    private void search(String keyword) {
        try {
            int textLength = keyword.length();
            if (textLength > 0) {
                searchList.clear();
                for (int i = 0; i < subscriberList.size(); i++) {
                    if (subscriberList.get(i).getMobile() != null) {
                        // subSequence(0, textLength) is the whole lowercased keyword, so this is a
                        // plain substring test.
                        if (subscriberList.get(i).getMobile().toString().toLowerCase().contains(keyword.toLowerCase().subSequence(0, textLength))) {
                            searchList.add(subscriberList.get(i));
                        }
                    }
                    if (subscriberList.get(i).getUsername() != null) {
                        if (subscriberList.get(i).getUsername().toString().toLowerCase().contains(keyword.toLowerCase().subSequence(0, textLength))) {
                            searchList.add(subscriberList.get(i));
                        }
                    }
                }
                setSearchChannellist(keyword);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one page request; offset is a page number from the scroll listener, or 0 from
     * onResume. Any open progress dialog is closed before a new one opens, so only one is on
     * screen, and the reply handler closes it.
     */
    public void getsubscriberList(int offset, String search) {
        this.offset = offset;
        Util.dimissProDialog();
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_default_channel_subscriber_list();
        cmd.addData("offset", offset);
        cmd.addData("search", search);
        // The list kind is fixed, while role and doctor id come from globals that must be set
        // before the first call.
        cmd.addData("list_for", "PATIENT");
        cmd.addData("user_role", AppGlobals.appointment_user_role);
        cmd.addData("doctor_id", AppGlobals.doctor_id);
        // The reply is parsed into ResponseDefaultChannelSubscriberList and delivered to
        // onWSResultEvent on this fragment.
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDefaultChannelSubscriberList.class, this);
        wsInteraction.execute();
    }

    /**
     * Handles every reply sent with this fragment as listener. It first updates the total shown by
     * the host activity, then, for a successful list reply, merges rows. A page 0 reply clears
     * both lists, refills subscriberList and rebuilds the adapter; a later page is appended as a
     * slice starting at initailCount.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        try {
            JSONObject jsonobject = new JSONObject(response.respStr);
            // Read from the raw JSON before the success check, so the total is updated even for a
            // failure reply when the field is present; a missing field only logs the
            // JSONException.
            String subscriber_count = jsonobject.getString("total_subscriber");
            if (getActivity() != null) {
                ((PatientList) getActivity()).count.setText(" (" + subscriber_count + ")");
                ((PatientList) getActivity()).count.setText(" (" + subscriber_count + ")");
            }
        } catch (JSONException e) {
            AppGlobals.logger.error(""+ Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }
        if (response.isSuccess()) {
            // The action check keeps other replies, such as the chat-link SMS one, away from the
            // lists.
            if (response.action.equals("get_default_channel_subscriber_list") || response.action.equals("hospital_get_patient_list")) {
                try {
                    // A first page replaces whatever was loaded before, including rows from
                    // earlier paging.
                    if (offset == 0) {
                        tempdetaillist.clear();
                        subscriberList.clear();
                    }
                   for (DefaultChannelSubscriber obj:((ResponseDefaultChannelSubscriberList) response.data).getMobile_list()) {
                        tempdetaillist.add(obj);
                    }
                   // Only page 0 copies rows straight across and rebuilds the adapter; later pages
                   // go through the slice step below so the inserted range can be announced to the
                   // existing adapter.
                   if(offset==0) {
                       subscriberList.addAll(tempdetaillist);
                       setRecycle1();
                   }
                    // lastitemcount reaches 10 only through the scroll listener, so after
                    // reset_data this step is skipped until the user has scrolled that far down.
                    if (lastitemcount >= 10) {
                        ArrayList<DefaultChannelSubscriber> arrayList = new ArrayList<>();
                        // A second name for tempdetaillist, not a copy, so subList reads straight
                        // from it.
                        ArrayList<DefaultChannelSubscriber> addinRecyclerviewList = tempdetaillist;
                        // Rows fetched but not yet shown. For example, with 40 fetched and
                        // initailCount 20, deleted is 20, so the branch below adds rows 20 to 39
                        // after the current end and initailCount becomes 40.
                        int deleted = tempdetaillist.size() - initailCount;
                        if ((deleted) > 19) {
                            int posStart = (subscriberList.size());
                            subscriberList.addAll(addinRecyclerviewList.subList(initailCount, initailCount + 20));
                            initailCount = initailCount + 20;
                            // The adapter holds subscriberList itself, so announcing the 20 new
                            // positions is enough without rebuilding it.
                            recyclerView.getAdapter().notifyItemRangeInserted(posStart, 20);

                        } else {
                            // A short final page is also appended. For example, with 35 fetched
                            // and initailCount 20, deleted is 15, so rows 20 to 34 are added.
                            // initailCount moves on by 15, to 35.
                            if (deleted > 0 && deleted < 20) {
                                int posStart = subscriberList.size();
                                subscriberList.addAll(addinRecyclerviewList.subList(initailCount, initailCount + deleted));
                                initailCount = initailCount + deleted;
                                recyclerView.getAdapter().notifyItemRangeInserted(posStart, deleted);
                            }
                        }
                    }

                } catch (Exception e) {
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e), getActivity());
                    e.printStackTrace();
                }
            }
        } else {
            // A failed first page empties the list so the no-data text shows instead of old rows;
            // a failed later page leaves the list as it is.
            if (offset == 0 && (response.action.equals("get_default_channel_subscriber_list") || response.action.equals("hospital_get_patient_list"))) {
                subscriberList.clear();
                setRecycle1();
            }
        }
    }

    /**
     * Finds the list and the empty-state text and fills the latter with the localized no-data
     * string; the layout manager is attached later by setRecycle1.
     */
    private void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.chatList);
        txtNoCollaborator = view.findViewById(R.id.txtNoCollaborator);
        txtNoCollaborator.setText("" + AppGlobals.getLocalizedString(R.string.no_data,getActivity()));
    }

    /**
     * Shows subscriberList through a new adapter, or hides the list and shows the no-data text
     * when it is empty. Because the adapter keeps subscriberList itself, later appends in
     * onWSResultEvent need only an insert notice.
     */
    private void setRecycle1() {
        if (subscriberList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            recyclerView.setLayoutManager(mLayoutManager1);
            adapter = new SubscriberAdapter(getActivity(),subscriberList);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(mLayoutManager1);
        } else {
            recyclerView.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * position is the row's place in the list the adapter shows, the search results or the whole
     * list; the row leaves that list and the whole list.
     */
    private void remove(int position){
        subscriberList.remove(adapter.mDataSet.remove(position));
        // A full refresh, since every row after position moves up by one.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows searchList through a new adapter and a new layout manager, or the no-data text when
     * there are no matches. Replacing mLayoutManager1 means the paging scroll listener now
     * measures the search results.
     */
    private void setSearchChannellist(String value) {
        if (searchList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager1);
            adapter = new SubscriberAdapter(getActivity(),searchList);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            recyclerView.setLayoutManager(mLayoutManager1);
        } else {
            recyclerView.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds subscriber rows from whichever list it is given and handles row taps, the call button
     * and the options menu. The block and delete requests it sends report back to its own
     * onWSResultEvent; item_position and is_block carry the row and the requested state from the
     * menu click to that reply.
     */
    public class SubscriberAdapter extends RecyclerView.Adapter<SubscriberAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener {

        /**
         * The very list passed in, not a copy, so changes the fragment makes to it show once a
         * notify call follows.
         */
        private ArrayList<DefaultChannelSubscriber> mDataSet;
        private Context mContext;
        DocumentPrivateGroupModel model;
        /**
         * Row chosen in the options menu; the block reply updates this position.
         */
        int item_position;
        /**
         * Block state requested last, written into the row only when the server answers with
         * status 1.
         */
        String is_block = "";

        /**
         * Looks up a row's views once and wires its listeners. Each listener reads
         * getAdapterPosition at tap time, so it acts on the row's current place even after inserts
         * or removals.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            View mView;
            private TextView number,txtContactName;
            private CircleImageView subscribericon;
            ImageView optionmenu;
            private ImageButton call;
            private LinearLayout llmain;
            public ViewHolder(View v) {
                super(v);
                mView = v;
                number = v.findViewById(R.id.number);
                txtContactName = v.findViewById(R.id.txtContactName);
                subscribericon = v.findViewById(R.id.subscribericon);
                optionmenu = v.findViewById(R.id.optionmenu);
                call = v.findViewById(R.id.call);
                llmain= v.findViewById(R.id.llmain);


                llmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping does nothing on the user's own number. Otherwise, when
                        // show_chat_icon is YES the chat screen opens directly; any other value
                        // first asks whether to send a chat link by SMS.
                        if(!mDataSet.get(getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())){
                            if(mDataSet.get(getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")){
                                Intent intent = new Intent(getActivity(), MainactivityMongoChat.class);
                                intent.putExtra("TO", mDataSet.get(getAdapterPosition()).getMobile());
                                intent.putExtra("TO_USER", mDataSet.get(getAdapterPosition()).getUsername());
                                intent.putExtra("ID", "");
                                startActivity(intent);

                            }else {
                                show_chat_dialog(mDataSet.get(getAdapterPosition()).getMobile(),mDataSet.get(getAdapterPosition()).getFirebase_token(),mDataSet.get(getAdapterPosition()).getUsername());
                            }

                        }
                    }
                });

                optionmenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Saved so the block reply can update this row later.
                        item_position = getAdapterPosition();
                        showPopupWindow(view,mDataSet.get(getAdapterPosition()),item_position);
                    }
                });

                call.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // The call starts when the finger lifts; returning false leaves the event
                        // for the button's normal handling.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            Util.call(mContext, mDataSet.get(getAdapterPosition()).getMobile());
                        }
                        return false;
                    }
                });


            }
        }

        /**
         * Keeps the list reference it is given; rows are read from it on each bind.
         */
        public SubscriberAdapter(Context context, ArrayList<DefaultChannelSubscriber> data) {
            mContext = context;
            mDataSet = data;
        }

        @Override
        public SubscriberAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            View rowView = mInflater.inflate(R.layout.defaultsubscriberlist, viewGroup, false);

            return new ViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            try {
                // Falls back to the default drawable when the row has no usable image.
                Util.loadImage(viewHolder.subscribericon,mDataSet.get(position).getImage(),R.drawable.defoult_img1);
                viewHolder.number.setText(mDataSet.get(position).getMobile());
                // A null, empty or literal "null" username shows as a blank name; setting "" also
                // clears text left over in a recycled holder.
                if(mDataSet.get(position).getUsername()!=null && !mDataSet.get(position).getUsername().equals("") && !mDataSet.get(position).getUsername().equals("null")) {
                    viewHolder.txtContactName.setText(mDataSet.get(position).getUsername());
                }else {
                    viewHolder.txtContactName.setText("");
                }

                // The options button is hidden only on the user's own row; both chat states show
                // it.
                if(!mDataSet.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())){
                    if(mDataSet.get(position).getShow_chat_icon().equalsIgnoreCase("YES")){
                        viewHolder.optionmenu.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.optionmenu.setVisibility(View.VISIBLE);
                    }

                }else {
                    viewHolder.optionmenu.setVisibility(View.GONE);
                }

                if(!mDataSet.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())){
                    // The call button shows only for role id 5 and never on the user's own row.
                    if(AppPreferences.getInstance(mContext).getRoleId()==5) {
                        viewHolder.call.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.call.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.call.setVisibility(View.GONE);
                }




            } catch (Exception e) {
                // A failure stops binding part-way and is only logged, so the row may keep views
                // from a recycled holder.
                AppGlobals.logger.error(""+ Log.getStackTraceString(e), getActivity());
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            // Returning false lets every touch pass through to the rows.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {

        }

        /**
         * Handles replies to the block and delete requests sent from this adapter. For a block
         * reply it reads status and message from the raw JSON; status 1 writes the pending
         * is_block into the row at item_position and redraws it, and the message is toasted in
         * either case. A delete reply needs no work here, because the row was removed when the
         * menu item was chosen.
         */
        @Override
        public void onWSResultEvent(NetworkResponse response) {
            Util.dimissProDialog();
            if (response.action.equals("manage_block_patient")) {
                try {
                    Util.dimissProDialog();
                    JSONObject object = new JSONObject(response.respStr);
                    // status arrives as a string and is parsed to an int; a non-number lands in
                    // the catch, so no toast is shown.
                    int status_code=Integer.parseInt(object.getString("status"));
                    String message=object.getString("message");
                    if(status_code==1){
                        mDataSet.get(item_position).setIs_block(is_block);
                        notifyItemChanged(item_position);
                    }

                    Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();

                }catch (Exception e){
                    AppGlobals.logger.error(""+ Log.getStackTraceString(e), mContext);
                }
            }else if(response.action.equals("inactive_patient_status")){

            }
        }

        /**
         * Builds the options menu for one row. It forces icons on, sets the block and chat titles
         * from the row's state, shows delete only to admins for rows with a patient id, and routes
         * each choice to its action.
         */
        void showPopupWindow(View view, final DefaultChannelSubscriber data, final int position) {
            PopupMenu popup = new PopupMenu(getActivity(), view);
            try {
                // The icon switch is found by reflection on the popup's mPopup field; if any step
                // fails the menu still opens, only without icons.
                Field[] fields = popup.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popup);
                        Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                        Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                        setForceIcons.invoke(menuPopupHelper, true);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            popup.getMenuInflater().inflate(R.menu.patient_list_menu, popup.getMenu());
            Menu menu = popup.getMenu();
            MenuItem show_patient_history = menu.findItem(R.id.show_patient_history);
            MenuItem send_invite = menu.findItem(R.id.send_invite);
            MenuItem delete= menu.findItem(R.id.delete);
            MenuItem block = menu.findItem(R.id.block);

            // The title offers the opposite of the row's current state: Unblock in red for a
            // blocked row, Block in black otherwise.
            if(data.getIs_block().equalsIgnoreCase("BLOCK")){
                SpannableString s = new SpannableString("Unblock");
                s.setSpan(new ForegroundColorSpan(Color.RED), 0, s.length(), 0);
                block.setTitle(s);
            }else {
                SpannableString s = new SpannableString("Block");
                s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
                block.setTitle(s);
            }

            // The same item reads as live chat when show_chat_icon is YES and as invite otherwise;
            // the click handler below follows the same test.
            if(data.getShow_chat_icon().equalsIgnoreCase("YES")){
                send_invite.setTitle(""+AppGlobals.getLocalizedString(R.string.livevhat, getActivity()));
            }else {
                send_invite.setTitle(""+AppGlobals.getLocalizedString(R.string.invite, getActivity()));
            }

            // Delete shows only when the global role is Admin and Util.hasText accepts the row's
            // patient id.
            if(AppGlobals.appointment_user_role.equalsIgnoreCase("Admin")) {
                if(Util.hasText(data.getPatient_id())) {
                    delete.setVisible(true);
                }else {
                    delete.setVisible(false);

                }
            }else {
                delete.setVisible(false);
            }

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.show_patient_history:{
                            patient_history(data.getHistory_url());
                        } break;
                        case R.id.send_invite:{
                            // Same rules as tapping the row: nothing on the user's own number,
                            // direct chat when show_chat_icon is YES, else the SMS-link prompt.
                            if(!data.getMobile().equalsIgnoreCase(AppPreferences.getInstance(getActivity()).getMobileNo())) {
                                if(data.getShow_chat_icon().equalsIgnoreCase("YES")){
                                    Intent intent = new Intent(getActivity(), MainactivityMongoChat.class);
                                    intent.putExtra("TO", data.getMobile());
                                    intent.putExtra("TO_USER", data.getUsername());
                                    intent.putExtra("ID", "");
                                    startActivity(intent);
                                }else {
                                    show_chat_dialog(data.getMobile(),data.getFirebase_token(),data.getUsername());
                                }

                            }
                        } break;
                        case R.id.delete:{
                            // The row is removed locally right after the request is sent, without
                            // waiting for the reply.
                            inactive_patient_status(data.getPatient_id(), data.getPatient_type());
                            remove(position);
                        } break;
                        case R.id.block:{
                            // is_block is set to the requested state before sending, because the
                            // reply handler reads only status and message and takes the new state
                            // from this field.
                            if(data.getIs_block().equalsIgnoreCase("BLOCK")){
                                is_block="UNBLOCK";
                                manage_block_patient(is_block, data.getMobile());
                            }else {
                                is_block="BLOCK";
                                manage_block_patient(is_block, data.getMobile());
                            }

                        } break;

                    }
                    // Every item counts as handled.
                    return true;
                }
            });
            popup.show(); //showing popup menu
            popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu arg0) {

                }
            });

        }


        /**
         * Sends a block or unblock request for the given mobile. The adapter is the listener, so
         * its onWSResultEvent closes the progress dialog and applies the result.
         */
        public void manage_block_patient(String action, String mobile) {
            Util.showProDialog(getActivity());
            Cmd cmd = new Cmd_manage_block_patient();
            cmd.addData("patient_mobile",mobile);
            cmd.addData("action",action);
            WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(),cmd.getCmd(), null,this);
            wsInteraction.execute();
        }

        /**
         * Sends a request to mark the patient inactive; for this action the adapter's reply
         * handler only closes the progress dialog.
         */
        public void inactive_patient_status(String patient_id, String patient_type) {
            Util.showProDialog(getActivity());
            Cmd cmd = new CMDinactive_patient_status();
            cmd.addData("patient_id",patient_id);
            cmd.addData("patient_type",patient_type);
            WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(),cmd.getCmd(), null,this);
            wsInteraction.execute();
        }


    }

    /**
     * Reloads from page 0 only when Patient_list_tab is 1, then clears the flag so the reload
     * happens once each time it is set. Paging fields are not reset here; the page 0 reply clears
     * both lists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(AppGlobals.Patient_list_tab==1){
            getsubscriberList(0, "");
            AppGlobals.Patient_list_tab = 0;
        }
    }

    /**
     * Asks whether to start a chat with a subscriber whose show_chat_icon is not YES. Yes sends
     * the chat-link SMS request and opens the chat screen, while No and the cross only close the
     * dialog.
     */
    private void show_chat_dialog( String mobile, String topic_name,  String username ) {
           Util.hideKeyBordOnStartup(getActivity());
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);

        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        final TextView yes = (TextView) dialog.findViewById(R.id.yes);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        final TextView no = (TextView) dialog.findViewById(R.id.no);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);

        title.setText("" + AppGlobals.getLocalizedString(R.string.chat, getActivity()));
        // The question is built from two localized pieces with the username between them.
        msg.setText(AppGlobals.getLocalizedString(R.string.do_you_want_text, getActivity()) + " " + username + " "+AppGlobals.getLocalizedString(R.string.chat_dialog, getActivity()));
        yes.setText("" + AppGlobals.getLocalizedString(R.string.yes, getActivity()));
        no.setText("" + AppGlobals.getLocalizedString(R.string.no, getActivity()));

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), MainactivityMongoChat.class);
                intent.putExtra("TO", mobile);
                intent.putExtra("TO_USER", username);
                intent.putExtra("ID", "");
                // The SMS request goes out without a progress dialog; its reply reaches the
                // fragment's onWSResultEvent, which leaves the lists alone for that action.
                send_chat_link_sms(mobile);
                startActivity(intent);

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
            public void onClick(View v) {
                dialog.dismiss();

            }

        });


        dialog.show();
    }

    public void send_chat_link_sms(String to_mobile) {
        Cmd cmd = new CMDsend_chat_link_sms();
        // The sender is the user's own number from AppPreferences.
        cmd.addData("from_mobile",AppPreferences.getInstance(getActivity()).getMobileNo());
        cmd.addData("to_mobile",to_mobile);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(),cmd.getCmd(), null,this);
        wsInteraction.execute();
    }

    /**
     * Opens a full-screen dialog with a web view showing the given history URL; links open inside
     * the same view through MyBrowser1, and the back icon cancels the dialog.
     */
    public void patient_history(String history_url) {
        final Dialog tab_invoice = new Dialog(getActivity());
        tab_invoice.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tab_invoice.setContentView(R.layout.patient_history_layout);
        ImageView back = (ImageView)tab_invoice.findViewById(R.id.history_back_icon);

        SelneroWebView webview_invoice = (SelneroWebView)tab_invoice.findViewById(R.id.invoice_webview);
        webview_invoice.loadUrl(history_url);
        webview_invoice.setWebViewClient(new MyBrowser1());
        webview_invoice.getSettings().setJavaScriptEnabled(true);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab_invoice.cancel();
            }
        });

        tab_invoice.show();
        // The window is made transparent and resized after show(), so the dialog fills the screen
        // instead of keeping its default size.
        tab_invoice.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        tab_invoice.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

    }


    /**
     * Keeps navigation inside the web view and shows a progress dialog from page start to page
     * finish; setWebViewContent installs it.
     */
    public class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // Loading the URL here and returning true keeps links in this view instead of letting
            // the system pass them to another app.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Util.showProDialog(getActivity());
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Closing is wrapped so a failure only prints the trace and the page still
                // finishes.
                Util.dimissProDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPageFinished(view, url);
        }
    }

    /**
     * Same in-view navigation as MyBrowser but without a progress dialog; the history dialog uses
     * it.
     */
    public class MyBrowser1 extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Configures a web view for loading without cache, with JavaScript and DOM storage on and the
     * page fitted to width, then attaches MyBrowser. NewApi is suppressed because the newer calls
     * are guarded by the version check below.
     */
    @SuppressLint("NewApi")
    public void setWebViewContent(WebView contentView) {
        contentView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        contentView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        contentView.getSettings().setAppCacheEnabled(false);
        // Network images are blocked even though automatic image loading is on, so only images
        // from other sources load.
        contentView.getSettings().setBlockNetworkImage(true);
        contentView.getSettings().setLoadsImagesAutomatically(true);
        contentView.getSettings().setGeolocationEnabled(false);
        contentView.getSettings().setNeedInitialFocus(false);
        contentView.getSettings().setSaveFormData(false);
        contentView.getSettings().setDomStorageEnabled(true);
        contentView.getSettings().setAllowFileAccess(true);
        contentView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // This call overrides the one before it, leaving plugins on demand.
        contentView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Initial scale 1 with overview mode and a wide viewport below lets the page start zoomed
        // out to its full width.
        contentView.setInitialScale(1);
        contentView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        contentView.setVerticalScrollBarEnabled(true);

        // These settings exist only from API 21, hence the guard; older devices keep their
        // defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            contentView.getSettings().setAllowFileAccessFromFileURLs(false);
            contentView.setNestedScrollingEnabled(true);
            contentView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        contentView.getSettings().setLoadWithOverviewMode(true);
        contentView.getSettings().setUseWideViewPort(true);
        contentView.getSettings().setJavaScriptEnabled(true);
        contentView.setWebViewClient(new MyBrowser());
    }

}
