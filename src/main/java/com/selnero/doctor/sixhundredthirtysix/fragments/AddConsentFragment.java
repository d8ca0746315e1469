/*
 * Shows the server's consent templates in a paged list and lets the user add, edit, delete and
 * send them. onResume asks for offset 0, and the scroll listener asks for later pages.
 * onWSResultEvent gathers each reply in tempdetaillist, then moves items into childlist, which the
 * fragment and ConsentListAdapter share as one list. The floating menu opens a dialog whose title,
 * description and telemedicine choice are posted as a new template, after which the list reloads
 * from offset 0. The adapter handles row actions through its own network listener: expand, edit in
 * place and save, confirm and delete, or send to a mobile number.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.RecyclerAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AlphaBetList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ConsentListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseConsentListModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDadd_consert_template;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDdelete_consent_template;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_consent_template_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDsend_consent;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDupdate_consent_template;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.List;

public class AddConsentFragment extends Fragment implements WSEventListener, View.OnClickListener {
    /**
     * Rows shown by the list. setlist passes this same list object to ConsentListAdapter, so adds
     * and removes here change the adapter's data and need a notify call or a new adapter.
     */
    ArrayList<ConsentListModel> childlist = new ArrayList<ConsentListModel>();

    private List<FloatingActionMenu> menus = new ArrayList<>();
    private Handler mHandler = new Handler();

    RecyclerView folderlisting;

    LinearLayoutManager mLayoutManager1;


    FloatingActionMenu menu;
    private FloatingActionButton fab_add_memo;

    ConsentListAdapter mAdapter3;
    RecyclerAdapter mAdapter;

    private TextView txtNosharedfiles;
    /**
     * Page counter, raised by one for each new scroll threshold and sent to the server as the
     * "offset" value. resetPaginatordata sets it back to 0.
     */
    int page;
    /**
     * Offset of the most recent list request. onWSResultEvent reads it to decide whether a reply
     * starts the list over, so it reflects the latest request sent when any reply arrives.
     */
    int offset;
    int flag = 0;
    int firstVisibleItemCount = 20;
    /**
     * Every item received since the last reset, in arrival order. childlist is filled from it, all
     * at once on offset 0 or in slices starting at count.
     */
    ArrayList<ConsentListModel> tempdetaillist = new ArrayList<>();
    /**
     * Last scroll threshold that passed the paging check. Once it is 10 or more, replies are
     * appended as slices instead of rebuilding the list.
     */
    int lastitemcount = 0;
    /**
     * Index in tempdetaillist up to which items have been moved into childlist by slicing. It
     * starts at 20, so the first slice begins at index 20.
     */
    int count = 20;
    /**
     * Thresholds, each a multiple of 10, that have already triggered a request, so scrolling back
     * over one does not fetch again.
     */
    final ArrayList<Integer> calledPages = new ArrayList<>();
    ArrayList<AlphaBetList> alphalist = new ArrayList<>();
    /**
     * Add dialog and its inputs. add_consent reads title, description and checkbox_telemedicine
     * from these fields, so it relies on addConsent having built the dialog first.
     */
    Dialog dialog;
    EditText description;
    EditText title;
    CheckBox checkbox_telemedicine;
    /**
     * Root view from onCreateView. The adapter's toasts take their context from it.
     */
    View view;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.add_consent_fragment, container, false);
        txtNosharedfiles = (TextView) view.findViewById(R.id.txtNosharedfiles);
        txtNosharedfiles.setText(AppGlobals.getLocalizedString(R.string.no_consent, getActivity()));
        folderlisting = (RecyclerView) view.findViewById(R.id.folderlisting);
        mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        flag = 3;
        folderlisting.setLayoutManager(mLayoutManager1);
        // A recreated view starts with no thresholds recorded.
        calledPages.clear();
        // Paging is driven by scroll position, not by item count. Another page is requested only
        // on a downward scroll (dy > 0) whose last visible position, rounded down to a multiple of
        // 10, is 10 or more.
        folderlisting.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = mLayoutManager1.getItemCount();
                if (mLayoutManager1 instanceof LinearLayoutManager) {
                    try {
                        int lastVisibleItem = mLayoutManager1.findLastVisibleItemPosition();
                        // For example, a last visible position of 27 becomes 20, while 9 becomes 0
                        // and fails the check below.
                        lastVisibleItem = lastVisibleItem - lastVisibleItem % 10;

                        // request the next page each time scrolling down reaches or passes a new multiple of 10
                        if (lastVisibleItem >= 10 && (dy > 0)) {
                            lastitemcount = lastVisibleItem;

                            // A threshold fires once per reset. Scrolling back up and down to 20
                            // again does nothing until resetPaginatordata clears calledPages.
                            if (!calledPages.contains(lastVisibleItem)) {
                                // Thresholds 10, 20 and 30 reached in order give pages 1, 2 and 3.
                                // A fling that skips several thresholds records only the one it
                                // reaches, so page still rises by one.
                                page++;
                                calledPages.add(lastVisibleItem);

                                getConsentList(page);
                            }
                        }


                    } catch (Exception e) {

                        // A failure here is logged and scrolling carries on.
                        AppGlobals.logger.error("" + Log.getStackTraceString(e),getActivity());
                        e.printStackTrace();
                    }
                }
            }
        });

        initialize(view);
        setUpFAB(view);
        return view;
    }

    private void initialize(View view) {
        menu = (FloatingActionMenu) view.findViewById(R.id.fab);
        // Every toggle, open or close, puts the add icon back on the menu button.
        menu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {

                Drawable dr = getResources().getDrawable(R.drawable.add_icon);
                menu.getMenuIconView().setImageDrawable(dr);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // The menu closes for any tap routed here, before the id is checked. Only add_memo goes on
        // to open the dialog.
        menu.close(true);
        menu.refreshDrawableState();
        switch (view.getId()) {

            case R.id.add_memo:

                // The dialog is built 500 ms later, posted on a new Handler bound to the calling
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        addConsent();
                    }
                }, 500);
                break;
        }
    }

    /**
     * Builds a fresh dialog on each call and replaces the dialog, title, description and
     * checkbox_telemedicine fields, so later reads see only the newest dialog.
     */
    private void addConsent() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_consent_dialog);
        dialog.setCancelable(true);
        description = (EditText) dialog.findViewById(R.id.description);
        title = (EditText) dialog.findViewById(R.id.message);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.cancel);
        checkbox_telemedicine = (CheckBox) dialog.findViewById(R.id.checkbox_telemedicine);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        final ImageView iv_send = (ImageView) dialog.findViewById(R.id.iv_send_message);
        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when eTextValidation returns false for the title and
                // hasText returns true for the description, as those helpers report.
                // Otherwise the user sees the description message.
                if (!Util.eTextValidation(getActivity(), title, "Please Enter Title")) {
                    if (Util.hasText(description.getText().toString())) {
                        add_consent();
                    } else {
                        Toast.makeText(getActivity(), "Please enter description", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        // The background is made transparent and the window is stretched to match the parent in
        // both directions, after show().
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        int width = getResources().getDisplayMetrics().widthPixels;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }


    private void setUpFAB(View view) {
        menus.add(menu);

        // Hiding without animation and then showing with animation makes the menu button animate
        // in when the view is created.
        menu.hideMenuButton(false);
        menu.showMenuButton(true);
        menu.setClosedOnTouchOutside(true);
        menu.setIconAnimated(false);
        fab_add_memo = (com.github.clans.fab.FloatingActionButton) view.findViewById(R.id.add_memo);
        fab_add_memo.setLabelText(AppGlobals.getLocalizedString(R.string.add_consent, getActivity()));
        // The fragment is the click listener, so this tap lands in onClick.
        fab_add_memo.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        getConsentList(0);


    }


    /**
     * Posts a new template with the title, the message and a YES or NO telemedicine flag taken
     * from the checkbox. No response class is given, and the reply is handled in onWSResultEvent
     * under the action add_consent_template.
     */
    public void add_consent() {
        Util.dimissProDialog();
        Util.showProDialog(getActivity());
        Cmd server_command = new CMDadd_consert_template();
        if (checkbox_telemedicine.isChecked()) {
            server_command.addData("for_telemedicine", "YES");
        } else {
            server_command.addData("for_telemedicine", "NO");
        }
        server_command.addData("consent_title", title.getText().toString());
        server_command.addData("consent_message", description.getText().toString());
        WSInteraction interaction = WSInteraction.getInstance("post", server_command.getJsonData(), server_command.getCmd(), null, this);

        interaction.execute();
    }

    /**
     * Requests one page of templates. The offset is stored before the request so the reply handler
     * can tell a fresh load (0) from a later page. The reply body is parsed as
     * ResponseConsentListModel.
     */
    public void getConsentList(int offset) {
        Util.dimissProDialog();
        Util.showProDialog(getActivity());
        this.offset = offset;
        Cmd server_command = new CMDget_consent_template_list();
        server_command.addData("offset", offset);

        WSInteraction interaction = WSInteraction.getInstance("post", server_command.getJsonData(), server_command.getCmd(), ResponseConsentListModel.class, this);

        interaction.execute();
    }

    /**
     * Redraws one row and scrolls to it. The adapter calls this with click_pos after an update
     * succeeds.
     */
    private void dataRefresh(int adapterPosition) {
        mAdapter3.notifyItemChanged(adapterPosition);
        folderlisting.smoothScrollToPosition(adapterPosition);
    }

    /**
     * Returns paging to its starting state: slicing from index 20, page counter 0, no threshold
     * reached or recorded, and no items collected. childlist itself is not cleared here.
     */
    private void resetPaginatordata() {
        count = 20;
        page = 0;
        lastitemcount = 0;
        calledPages.clear();
        tempdetaillist.clear();
    }

    @Override
    public void onWSResultEvent(NetworkResponse results) {

        // The progress dialog is dismissed for every reply, successful or not.
        Util.dimissProDialog();

        if (results.isSuccess()) {
            if (results.action.equals("get_consent_template_list")) {

                try {
                    // Offset 0 means a fresh load, so all shown and collected rows and the paging
                    // state are dropped before this reply's items are added.
                    if (offset == 0) {

                        childlist.clear();
                        tempdetaillist.clear();
                        resetPaginatordata();

                    }
                    ResponseConsentListModel resultObject = ((ResponseConsentListModel) results.data);
                    // Every item in the reply is appended to tempdetaillist. Nothing is shown
                    // until the steps below.
                    for (ConsentListModel mConsentListModel : resultObject.getTemplate_list()) {

                        tempdetaillist.add(mConsentListModel);


                    }

                    // Slices move only after scrolling has set lastitemcount to 10 or more. The
                    // first load after a reset skips this block.
                    if (lastitemcount >= 10) {
                        List<ConsentListModel> newList = new ArrayList<>();
                        List<ConsentListModel> list = tempdetaillist;

                        int listLength = tempdetaillist.size();
                        // Worked example: with 40 collected items and count at 20, 20 are left.
                        // The slice 20..40 is appended and count becomes 40. With 35 collected, 15
                        // are left. The slice 20..35 is appended and count moves to 35.
                        listLength = listLength - count;
                        // With 45 collected and count at 20, 25 are left. Only 20..40 is appended
                        // and count becomes 40, and the other 5 wait for a later reply.
                        if (listLength > 19) {

                            int a = childlist.size();

                            // subList is a view over tempdetaillist, and addAll copies its
                            // elements into childlist at once.
                            newList = list.subList(count, count + 20);

                            childlist.addAll(newList);
                            count = count + 20;

                            // The appended rows are reported as inserted, starting at the list
                            // size before the append.
                            folderlisting.getAdapter().notifyItemRangeInserted(a, newList.size());

                        } else if (listLength > 0 && listLength < 20) {

                            newList = list.subList(count, count + listLength);

                            childlist.addAll(newList);
                            count = count + listLength;
                            folderlisting.getAdapter().notifyItemRangeInserted(childlist.size() - newList.size(), newList.size());


                        }


                    }


                    // On a fresh load all collected items become the list and setlist sets a new
                    // adapter, so no insert notifications are needed.
                    if (offset == 0) {


                        childlist.addAll(tempdetaillist);

                        setlist();


                    }



                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e),getActivity());
                    e.printStackTrace();

                }
            } else if (results.action.equals("add_consent_template")) {
                try {
                    // After a successful add, the dialog closes and the list reloads from offset
                    // 0.
                    dialog.dismiss();
                    resetPaginatordata();
                    getConsentList(0);
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e),getActivity());
                    e.printStackTrace();

                }

            }

        } else {
            // A failed first-page request empties the list and shows the empty text. A failed
            // later page, or a failed add, leaves the screen as it is.
            try {
                if (results.action.equals("get_consent_template_list")) {
                    if (offset == 0) {
                        childlist.clear();
                        resetPaginatordata();
                        setlist();
                    }
                }
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e),getActivity());
                e.printStackTrace();

            }
        }


    }

    /**
     * Shows either the list or the empty message. A non-empty list gets a new ConsentListAdapter
     * over childlist, and mAdapter3 is only assigned here.
     */
    private void setlist() {
        if (childlist.size() > 0) {
            txtNosharedfiles.setVisibility(View.GONE);
            folderlisting.setVisibility(View.VISIBLE);
            mAdapter3 = new ConsentListAdapter(getActivity(), childlist);
            folderlisting.setAdapter(mAdapter3);


        } else {
            folderlisting.setVisibility(View.GONE);
            txtNosharedfiles.setVisibility(View.VISIBLE);

        }


    }

    /**
     * Removes the entry at the given list position, using the int overload of remove, and redraws
     * the whole list. Because the adapter holds childlist itself, the row disappears from it too.
     */
    private void remove_template(int id) {
        childlist.remove(id);
        mAdapter3.notifyDataSetChanged();

    }


    /**
     * Adapter over the fragment's childlist, with its own network listener for send, delete and
     * update replies. Each row's state lives in its ConsentListModel expand and editable flags,
     * and onBindViewHolder draws the row from them.
     */
    public class ConsentListAdapter extends RecyclerView.Adapter<ConsentListAdapter.ViewHolder> implements WSEventListener {
        TransferUtility transferUtility;
        EditText description;
        EditText title;

        private ArrayList<ConsentListModel> mDataSet;
        private Context mContext;

        public ConsentListAdapter(Context mContext, ArrayList<ConsentListModel> list) {
            this.mContext = mContext;

            mDataSet = list;
        }


        /**
         * Asks for confirmation before deleting the row at pos. The keyboard is hidden before the
         * dialog opens.
         */
        private void confirm_dialog(int pos) {

            Util.hideKeyBordOnStartup(getActivity());

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.smsconfirmdialog);
            dialog.setCancelable(true);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setText("" + AppGlobals.getLocalizedString(R.string.confirmation, getActivity()));
            ImageView crossbtn = (ImageView) dialog.findViewById(R.id.cross);
            final TextView btnyes = (TextView) dialog.findViewById(R.id.yes);
            final TextView btnno = (TextView) dialog.findViewById(R.id.no);
            TextView send_email_message_txt = (TextView) dialog.findViewById(R.id.msg);
            send_email_message_txt.setText("" + AppGlobals.getLocalizedString(R.string.are_you_sure_delete, getActivity()));
            btnyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The template id is read before remove_template, because after removal pos
                    // would point at the following row. The row is removed locally straight away,
                    // without waiting for the reply.
                    delete_consent_template(mDataSet.get(pos).getConsent_id());
                    remove_template(pos);
                    dialog.dismiss();


                }
            });
            btnno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            crossbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same view type.
            return super.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemLayoutView = null;

            itemLayoutView = LayoutInflater.from(mContext).inflate(R.layout.consenttemplatelistrow, parent, false);

            ViewHolder viewHolder = new ViewHolder(itemLayoutView);

            return viewHolder;
        }

        /**
         * The LOLLIPOP TargetApi annotation covers setShowSoftInputOnFocus, a call that exists
         * from API 21.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {


                // The read-only text views and the edit boxes both get the model's stored values
                // on every bind, so text typed and then cancelled is replaced.
                holder.title.setText(mDataSet.get(position).getConsent_title());
                holder.description.setText(mDataSet.get(position).getConsent_message());
                holder.txt_send.setText(AppGlobals.getLocalizedString(R.string.send, getActivity()));
                holder.txt_delete.setText(AppGlobals.getLocalizedString(R.string.delete, getActivity()));
                holder.cancel.setText(AppGlobals.getLocalizedString(R.string.cancel, getActivity()));
                holder.date.setText(mDataSet.get(position).getConsent_date());

                holder.edtdescription.setText(mDataSet.get(position).getConsent_message());
                holder.edttitle.setText(mDataSet.get(position).getConsent_title());

                // The telemedicine label shows only when hasText returns true for the value
                // and the value is "YES" in any case. In every other case it is hidden.
                if (Util.hasText(mDataSet.get(position).getFor_telemedicine())) {
                    if (mDataSet.get(position).getFor_telemedicine().equalsIgnoreCase("YES")) {
                        holder.telemedicne_txt.setVisibility(View.VISIBLE);
                    } else {
                        holder.telemedicne_txt.setVisibility(View.GONE);
                    }
                }else {
                    holder.telemedicne_txt.setVisibility(View.GONE);
                }
                // Expanded rows swap the title and message text views for the edit boxes and show
                // rledit. Collapsed rows show the reverse.
                if (mDataSet.get(position).is_expand()) {
                    holder.edtdescription.setVisibility(View.VISIBLE);
                    holder.edttitle.setVisibility(View.VISIBLE);
                    holder.description.setVisibility(View.GONE);
                    holder.title.setVisibility(View.GONE);
                    holder.rledit.setVisibility(View.VISIBLE);
                } else {
                    holder.edtdescription.setVisibility(View.GONE);
                    holder.edttitle.setVisibility(View.GONE);
                    holder.description.setVisibility(View.VISIBLE);
                    holder.title.setVisibility(View.VISIBLE);
                    holder.rledit.setVisibility(View.GONE);
                }

                // Editable rows enable both boxes, label the button with the save string, focus
                // the title and show the keyboard. Otherwise the boxes are read-only, the keyboard
                // is hidden and the button shows the edit string. The save listener later compares
                // this label to choose its action.
                if (mDataSet.get(position).is_editable()) {
                    holder.save.setText("" + AppGlobals.getLocalizedString(R.string.save, getActivity()));
                    holder.edttitle.setEnabled(true);
                    holder.edtdescription.setEnabled(true);
                    holder.edttitle.requestFocus();
                    holder.edtdescription.setShowSoftInputOnFocus(true);
                    Util.showKeyBordOnStartup(getActivity());
                } else {
                    holder.edttitle.setEnabled(false);
                    holder.edtdescription.setEnabled(false);
                    Util.hideKeyBordOnStartup(getActivity());

                    holder.save.setText("" + AppGlobals.getLocalizedString(R.string.edit, getActivity()));

                }


            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e),getActivity());
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        /**
         * Input and dialog of the most recent send dialog. sendapi reads the input, and a
         * successful send_consent reply dismisses the dialog.
         */
        private EditText et_mobile_number;
        Dialog send_consent_dialog;

        /**
         * Posts the template id and the full mobile number. The reply returns to this adapter's
         * onWSResultEvent as send_consent.
         */
        public void send_consent(int id, String mobile) {
            Util.dimissProDialog();
            Util.showProDialog(getActivity());
            Cmd server_command = new CMDsend_consent();
            server_command.addData("consent_template_id", id);
            server_command.addData("receiver_mobile", mobile);
            WSInteraction interaction = WSInteraction.getInstance("post", server_command.getJsonData(), server_command.getCmd(), null, this);

            interaction.execute();

        }

        /**
         * Posts a delete for the template id. confirm_dialog has already removed the row locally,
         * and the success branch does nothing more.
         */
        public void delete_consent_template(int id) {
            Util.dimissProDialog();
            Util.showProDialog(getActivity());
            Cmd server_command = new CMDdelete_consent_template();
            server_command.addData("consent_template_id", id);
            WSInteraction interaction = WSInteraction.getInstance("post", server_command.getJsonData(), server_command.getCmd(), null, this);

            interaction.execute();

        }

        /**
         * Posts the new title and message for the template id. On success the row at click_pos is
         * redrawn.
         */
        public void edit_consent_template(int id, String title, String description) {
            Util.dimissProDialog();
            Util.showProDialog(getActivity());
            Cmd server_command = new CMDupdate_consent_template();
            server_command.addData("consent_template_id", id);
            server_command.addData("consent_title", title);
            server_command.addData("consent_message", description);
            WSInteraction interaction = WSInteraction.getInstance("post", server_command.getJsonData(), server_command.getCmd(), null, this);

            interaction.execute();

        }

        /**
         * Position of the row last tapped or saved, set by the llmain and save listeners. The
         * update reply uses it to pick the row to redraw.
         */
        private int click_pos;

        @Override
        public void onWSResultEvent(NetworkResponse results) {
            Util.dimissProDialog();
            try {


                // A failed reply only closes the progress dialog. The send dialog stays open, and
                // a local delete or edit stays in place.
                if (results.isSuccess()) {
                    if (results.action.equals("send_consent")) {
                        send_consent_dialog.dismiss();

                    } else if (results.action.equals("delete_consent_template")) {

                    } else if (results.action.equals("update_consent_template")) {

                        dataRefresh(click_pos);


                    }


                }
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e),getActivity());
                e.printStackTrace();

            }


        }

        /**
         * Opens a dialog for entering a mobile number for template id. Its btn_next view calls
         * sendapi with the same id. Each call replaces the send_consent_dialog and
         * et_mobile_number fields.
         */
        private void send_consent_dialog(int id){

            send_consent_dialog = new Dialog(getActivity());
            send_consent_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            send_consent_dialog.setContentView(R.layout.send_consent_dialog);
            send_consent_dialog.setCancelable(true);

            TextView txt_no = (TextView) send_consent_dialog.findViewById(R.id.btn_next);
            et_mobile_number = (EditText) send_consent_dialog.findViewById(R.id.et_mobile_number);
            txt_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendapi(id);


                }
            });


            send_consent_dialog.show();
            Window window = send_consent_dialog.getWindow();


        }

        /**
         * Checks run in this order: empty input, first character 7, 8 or 9, exactly 10 characters,
         * online, then eTextValidation. The first check that fails shows its toast and nothing is
         * sent.
         */
        private void sendapi(int id) {
            try {
                int fistDigit = 0;

                String mobile = et_mobile_number.getText().toString();
                Util.cancelCenteredToast();

                if (mobile != null && mobile.length() >= 1) {
                    // If the first character is not a digit, fistDigit stays 0 and the
                    // "valid mobile number" toast is shown.
                    try {
                        // Only the first character is parsed. The remaining characters are counted
                        // by the length check but not parsed.
                        fistDigit = Integer.parseInt(mobile.substring(0, 1));
                    } catch (NumberFormatException e) {
                        fistDigit = 0;
                    }

                }

                if (mobile == null || mobile.length() == 0) {
                    Util.showCenteredToast((view.getContext()), "Please enter a mobile number");

                } else if (fistDigit == 7 || fistDigit == 8 || fistDigit == 9) {
                    // For example, an entry of 10 characters starting with 9 passes this check,
                    // while 11 characters get the 10-digit toast.
                    if (mobile.length() == 10) {
                        if (AppGlobals.isOnline) {
                            if (!Util.eTextValidation((view.getContext()), et_mobile_number, "Please enter mobile")) {


                                // The number is sent as +91 followed by the 10 characters typed.
                                send_consent(id, "+91" + mobile);


                            }

                        } else {
                            Util.showCenteredToast((view.getContext()),
                                    "No internet connection available !");
                        }

                    } else {
                        Util.showCenteredToast((view.getContext()),
                                "Please enter 10 digit mobile number");
                    }

                } else {
                    Util.showCenteredToast((view.getContext()),
                            "Please enter a Valid mobile number");
                }


            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e),getActivity());
                e.printStackTrace();
            }
        }

        /**
         * Holds the row views and wires each row action. Every listener reads getAdapterPosition
         * at tap time, so it acts on the row's current position even after rows above it were
         * removed.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView title;
            private TextView telemedicne_txt;
            private TextView txt_send;
            private TextView txt_delete;
            View mView;

            private TextView description;
            private TextView date;
            CardView delete;
            CardView send;
            private TextView save;
            private TextView cancel;
            private EditText edtdescription;
            private EditText edttitle;
            private LinearLayout rledit;
            private LinearLayout llmain;

            public ViewHolder(View itemView) {
                super(itemView);
                mView = itemView;
                title = (TextView) mView.findViewById(R.id.title);
                telemedicne_txt = (TextView) mView.findViewById(R.id.telemedicne_txt);
                txt_send = (TextView) mView.findViewById(R.id.txt_send);
                txt_delete = (TextView) mView.findViewById(R.id.txt_delete);
                description = (TextView) mView.findViewById(R.id.description);
                date = (TextView) mView.findViewById(R.id.date);
                save = (TextView) mView.findViewById(R.id.edit);
                cancel = (TextView) mView.findViewById(R.id.cancel);
                delete = (CardView) mView.findViewById(R.id.delete);
                send = (CardView) mView.findViewById(R.id.send);
                delete = (CardView) mView.findViewById(R.id.delete);
                llmain = (LinearLayout) mView.findViewById(R.id.llmain);
                rledit = (LinearLayout) mView.findViewById(R.id.rledit);
                edtdescription = (EditText) mView.findViewById(R.id.edtdescription);
                edttitle = (EditText) mView.findViewById(R.id.edttitle);

                // Send opens the number dialog for this row's template id.
                send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        send_consent_dialog(mDataSet.get(ViewHolder.this.getAdapterPosition()).getConsent_id());
                    }
                });
                // Delete goes through the confirmation dialog first.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        confirm_dialog(ViewHolder.this.getAdapterPosition());
                    }
                });
                // Tapping the row body expands it into the edit boxes, still read-only until edit
                // is tapped, and records it as click_pos.
                llmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDataSet.get(ViewHolder.this.getAdapterPosition()).setIs_expand(true);

                        click_pos = ViewHolder.this.getAdapterPosition();

                        notifyItemChanged(ViewHolder.this.getAdapterPosition());


                    }
                });
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The mode is chosen by comparing the button text with the
                            // R.string.save and R.string.edit resources. The text was set through
                            // getLocalizedString, so a tap does something only when the two strings
                            // are equal.
                            if (save.getText().toString().trim().equalsIgnoreCase("" + AppGlobals.resources.getString(R.string.save))) {
                                // Saving collapses the row, sends the update, then writes the
                                // edited text into the model. The row is redrawn only when the
                                // update reply succeeds, through dataRefresh.
                                mDataSet.get(ViewHolder.this.getAdapterPosition()).setIs_expand(false);

                                click_pos = ViewHolder.this.getAdapterPosition();


                                edit_consent_template(mDataSet.get(ViewHolder.this.getAdapterPosition()).getConsent_id(), edttitle.getText().toString(), edtdescription.getText().toString());

                                mDataSet.get(ViewHolder.this.getAdapterPosition()).setIs_editable(false);
                                mDataSet.get(ViewHolder.this.getAdapterPosition()).setConsent_title(edttitle.getText().toString());
                                mDataSet.get(ViewHolder.this.getAdapterPosition()).setConsent_message(edtdescription.getText().toString());

                            } else if (save.getText().toString().trim().equalsIgnoreCase("" + AppGlobals.resources.getString(R.string.edit))) {
                                // Edit turns on editing. The rebind enables the boxes and switches
                                // the label to save.
                                mDataSet.get(ViewHolder.this.getAdapterPosition()).setIs_editable(true);


                                notifyItemChanged(ViewHolder.this.getAdapterPosition());


                            }
                        } catch (Resources.NotFoundException e) {
                            AppGlobals.logger.error("" + Log.getStackTraceString(e),getActivity());
                            e.printStackTrace();
                        }


                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel collapses and locks the row. The rebind refills the boxes from
                        // the model, so unsaved text is dropped.
                        mDataSet.get(ViewHolder.this.getAdapterPosition()).setIs_expand(false);
                        mDataSet.get(ViewHolder.this.getAdapterPosition()).setIs_editable(false);

                        notifyItemChanged(ViewHolder.this.getAdapterPosition());


                    }
                });



            }
        }
    }

}
