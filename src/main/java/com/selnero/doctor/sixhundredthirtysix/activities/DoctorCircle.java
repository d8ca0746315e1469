/*
 * Shows a screen with a recent list and a paged list of doctors, both loaded from the server with
 * the get_circle_doc_list command. The search icon, the show-all label, scrolling, a local
 * "doctor_circle" broadcast and the first load in onCreate all request data through getDoctorList,
 * and the reply is handled in onWSResultEvent. That handler rebuilds the full list when the
 * request offset was 0 and otherwise appends a slice of the rows gathered so far. Paging state
 * (page, count, lastitemcount, calledPages, tempdetaillist) is shared by the scroll listener, the
 * reset paths and the reply handler, so the show-all, empty-search and broadcast paths clear it
 * before asking for offset 0.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.DoctorCircleAdapter;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DoclistModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResposneDoclist;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_circle_doc_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

/**
 * Implements WSEventListener so that replies for the get_circle_doc_list action come back to
 * onWSResultEvent.
 */
public class DoctorCircle extends BaseActivity implements WSEventListener {
    RecyclerView recycler_doctor_circle, recycler_recent_doctor_circle;
    EditText edtsearch;
    ImageView search_doctor, back;
    private LinearLayout recent;
    DoctorCircleAdapter drAdapter, recentdrAdapter;
    LinearLayoutManager drmanager, recentdrmanager;
    /**
     * Used only to delay showing the search box by 500 ms.
     */
    private Handler mHandler = new Handler();
    private TextView txtNosharedfiles, total_count, showall, header, all_docotr;
    /**
     * Offset sent by the latest getDoctorList call. onWSResultEvent reads it to choose between
     * replacing the list (0) and appending, so it reflects the last request sent rather than the
     * request that produced a given reply.
     */
    int offset;
    /**
     * doclist backs drAdapter. tempdetaillist gathers every doctor row received since the last
     * offset 0 reply, and recentlist is refilled on each reply.
     */
    ArrayList<DoclistModel> doclist = new ArrayList<>();
    ArrayList<DoclistModel> recentlist = new ArrayList<>();
    ArrayList<DoclistModel> tempdetaillist = new ArrayList<>();
    /**
     * count is how many tempdetaillist rows the append path has already copied into doclist,
     * starting at 20. page is the last page number the scroll listener requested.
     */
    int lastitemcount = 0, page, count = 20;
    /**
     * Rounded scroll positions that have already triggered a request, stored as boxed ints so
     * contains compares by value.
     */
    final ArrayList calledPages = new ArrayList();
    /**
     * Search term of the latest request, reused by the scroll listener so later pages keep the
     * same filter.
     */
    String currentSearch = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.doctor_circle_main);
            recycler_doctor_circle = (RecyclerView) findViewById(R.id.recycler_doctor_circle);
            recycler_recent_doctor_circle = (RecyclerView) findViewById(R.id.recycler_recent_doctor_circle);
            edtsearch = (EditText) findViewById(R.id.edtsearch);
            search_doctor = (ImageView) findViewById(R.id.search_doctor);
            back = (ImageView) findViewById(R.id.back);
            txtNosharedfiles = (TextView) findViewById(R.id.txtNosharedfiles);
            total_count = (TextView) findViewById(R.id.total_count);
            showall = (TextView) findViewById(R.id.showall);
            header = findViewById(R.id.header);
            all_docotr = findViewById(R.id.all_docotr);
            // Each label takes its text from AppGlobals.getLocalizedString, and the "" + prefix
            // turns the result into a String.
            header.setText("" + AppGlobals.getLocalizedString(R.string.doctor_circle, DoctorCircle.this));
            showall.setText("" + AppGlobals.getLocalizedString(R.string.show_all, DoctorCircle.this));
            edtsearch.setHint("" + AppGlobals.getLocalizedString(R.string.search, DoctorCircle.this));
            all_docotr.setText("" + AppGlobals.getLocalizedString(R.string.all_doctor, DoctorCircle.this));
            txtNosharedfiles.setText("" + AppGlobals.getLocalizedString(R.string.no_list, DoctorCircle.this));

            recent = (LinearLayout) findViewById(R.id.recent);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            page = 0;
            // Marks module type 1 "DOCTOR_CIRCLE" as read when the screen opens. The broadcast
            // receiver does the same after each reload.
            ChatDao.getInstance(DoctorCircle.this).updateReadStatusWithModuleType(1, "DOCTOR_CIRCLE");
            search_doctor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Three cases: a hidden box is revealed, a box with text runs a search, and an
                    // empty visible box reloads the unfiltered list.
                    if (edtsearch.getVisibility() == View.GONE) {
                        final Animation start_activity_animation = AnimationUtils.loadAnimation(DoctorCircle.this, R.anim.slide_from_right1);

                        edtsearch.startAnimation(start_activity_animation);
                        // Visibility changes only after the 500 ms delay, so a second tap within
                        // that window still sees GONE and starts the animation again.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                edtsearch.setVisibility(View.VISIBLE);
                            }
                        }, 500);

                    } else if (edtsearch.getVisibility() == View.VISIBLE && edtsearch.length() > 0) {
                        // The field is cleared after the request, so the next tap finds it empty
                        // and takes the reload branch.
                        getDoctorList(edtsearch.getText().toString(), 0);
                        edtsearch.setText("");
                    } else if (edtsearch.getVisibility() == View.VISIBLE && edtsearch.length() == 0) {
                        // Clears every paging field, calledPages included, so scrolling can
                        // trigger pages 1, 2 and so on again for the new list.
                        calledPages.clear();
                        count = 20;
                        page = 0;
                        lastitemcount = 0;
                        tempdetaillist.clear();
                        getDoctorList("", 0);
                    }
                }
            });
            // drmanager is kept as a field because the scroll listener reads visible positions
            // from it.
            drmanager = new LinearLayoutManager(DoctorCircle.this, LinearLayoutManager.VERTICAL, false);
            recentdrmanager = new LinearLayoutManager(DoctorCircle.this, LinearLayoutManager.VERTICAL, false);
            recycler_doctor_circle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);


                    // A page request fires each time the last visible position, rounded down to a
                    // multiple of 10, reaches a new one while scrolling down. calledPages remembers
                    // those positions, so scrolling back over one does not request it again.
                    int totalcount = drmanager.getItemCount();
                    if (drmanager instanceof LinearLayoutManager) {
                        int lastCompletelyVisibleItemPosition = drmanager.findLastVisibleItemPosition();
                        // Example: last visible position 27 becomes 27 - 7 = 20. Positions 0 to 9
                        // round to 0 and never trigger a request.
                        lastCompletelyVisibleItemPosition = lastCompletelyVisibleItemPosition - lastCompletelyVisibleItemPosition % 10;
                        // The dy > 0 check stops upward scrolls or a list at rest from matching.
                        if (lastCompletelyVisibleItemPosition >= 10 && dy > 0) {
                            lastitemcount = lastCompletelyVisibleItemPosition;
/*Item to trigger pagination*/
                            if (calledPages.contains(lastCompletelyVisibleItemPosition)) {
                                /*if already called don't call the web service again*/
                            } else {
/*Add the item when a webservice is called*/
                                page++;
                                calledPages.add(lastCompletelyVisibleItemPosition);
                                // The page counter is sent as the offset, so the server receives
                                // 1, 2, 3 and so on in the "offset" field, not row indexes.
                                getDoctorList(currentSearch, page);
                            }

                        }
                    }
                }
            });
            // Same reset as the empty-search branch, followed by an unfiltered load from offset 0.
            showall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    count = 20;
                    page = 0;
                    lastitemcount = 0;
                    calledPages.clear();
                    tempdetaillist.clear();
                    getDoctorList("", 0);
                }
            });

            // Initial load. The reply fills both lists through onWSResultEvent.
            getDoctorList("", 0);
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), DoctorCircle.this);
        }
    }

    /**
     * Called on every offset 0 reply. It leaves calledPages alone, so the callers that need a
     * clean set clear it themselves.
     */
    private void resetPaginatordata() {
        count = 20;
        page = 0;
        lastitemcount = 0;
        tempdetaillist.clear();
    }

    /**
     * Stores offset and search before sending so the reply handler and later scroll requests can
     * use them. The request carries role id and mobile number from AppPreferences.
     */
    public void getDoctorList(String search, int offset) {
        this.offset = offset;
        currentSearch = search;
        // The progress dialog is dismissed at the start of onWSResultEvent, on both success and
        // failure.
        Util.showProDialog(DoctorCircle.this);
        Cmd cmd = new CMDget_circle_doc_list();
        cmd.addData("role_id", AppPreferences.getInstance(DoctorCircle.this).getRoleId());
        cmd.addData("mobile", AppPreferences.getInstance(DoctorCircle.this).getMobileNo());
        cmd.addData("offset", offset);
        cmd.addData("search", search);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResposneDoclist.class, DoctorCircle.this);
        interaction.execute();
    }


    /**
     * Triggered by a local "doctor_circle" broadcast. It resets all paging state, reloads the
     * unfiltered list from offset 0 and marks the module read again. The message extra is only
     * logged.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
         /* Get extra data included in the Intent*/
                String message = intent.getStringExtra("message");
                Log.d("receiver", "Got message: " + message);
                tempdetaillist.clear();
                count = 20;
                page = 0;
                offset = 0;
                lastitemcount = 0;
                calledPages.clear();
                getDoctorList("", 0);
                ChatDao.getInstance(DoctorCircle.this).updateReadStatusWithModuleType(1, "DOCTOR_CIRCLE");
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), DoctorCircle.this);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
// Unregister since the activity is not visible
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
/* Register mMessageReceiver to receive messages. */
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("doctor_circle"));
    }

    /**
     * Requires drAdapter to exist, which setRecycler creates only when doclist is non-empty.
     */
    public void updateItem(int position) {
        drAdapter.notifyItemChanged(position);
    }

    @Override
    public void onWSResultEvent(NetworkResponse result) {
        Util.dimissProDialog();

        if (result.isSuccess()) {
            try {
                // Replies for any other action are ignored.
                if (result.action.equals("get_circle_doc_list")) {
                    // The recent list is replaced, never appended, on every successful reply.
                    recentlist.clear();
                    // A reply for offset 0 starts over. resetPaginatordata also sets lastitemcount
                    // to 0, so the append block below is skipped and the whole list is rebuilt
                    // instead.
                    if (offset == 0) {
                        tempdetaillist.clear();
                        doclist.clear();
                        resetPaginatordata();
                    }
                    ResposneDoclist responsever = (ResposneDoclist) result.data;
                    ArrayList<DoclistModel> detaillist = responsever.getDoctor_list();
                    // Rows from every page pile up here. The append block copies into doclist only
                    // the part beyond count.
                    for (DoclistModel model : detaillist) {
                        tempdetaillist.add(model);
                    }
                    // setRecentRecycler below sets the same visibility again from recentlist.
                    if (responsever.getRecent_list().size() > 0) {
                        recent.setVisibility(View.VISIBLE);
                        for (DoclistModel resModel : responsever.getRecent_list()) {
                            recentlist.add(resModel);
                        }
                    } else {
                        recent.setVisibility(View.GONE);
                    }
                    setRecentRecycler();

                    // The append path runs only after scrolling reached position 10 or later. Rows
                    // already in doclist are skipped by starting the slice at count. Example:
                    // count 20 and 45 rows held gives remainingsize 25, so rows 20 to 39 are added
                    // and count becomes 40. The next pass sees remainingsize 5, adds rows 40 to 44
                    // and moves count to 45.
                    if (lastitemcount >= 10) {
                        ArrayList lostsitem = new ArrayList<DoclistModel>();
                        ArrayList<DoclistModel> newUsers = tempdetaillist;
                        int remainingsize = tempdetaillist.size() - count;
                        if (remainingsize > 19) {
                            int oldSize = doclist.size();
                            // Copies exactly 20 rows starting at count, even when more than 20 new
                            // rows are waiting. Any extra rows are left for a later reply.
                            doclist.addAll(newUsers.subList(count, count + 20));
                            count = count + 20;
                            recycler_doctor_circle.getAdapter().notifyItemRangeInserted(oldSize, 20);

                        } else if (remainingsize > 0 && remainingsize < 20) {
                            int oldSize = doclist.size();
                            doclist.addAll(newUsers.subList(count, count + remainingsize));
                            count = count + remainingsize;
                            recycler_doctor_circle.getAdapter().notifyItemRangeInserted(oldSize, remainingsize);

                        }
                    }

                    // Every row gathered since the reset goes into doclist, and a new adapter is
                    // attached through setRecycler.
                    if (offset == 0) {
                        doclist.addAll(tempdetaillist);
                        setRecycler();
                    }


                }
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), DoctorCircle.this);
            }
        } else {
            // A failed reload at offset 0 empties both lists and shows the empty-list text. A
            // failed page request leaves the shown rows unchanged.
            if (offset == 0) {
                doclist.clear();
                resetPaginatordata();
                setRecycler();
                recentlist.clear();
                setRecentRecycler();
            }
        }
    }

    /**
     * The layout manager is set on every call. A new adapter over doclist replaces any previous
     * one, so appended rows are signalled to whichever adapter is attached at that moment.
     */
    public void setRecycler() {
        recycler_doctor_circle.setLayoutManager(drmanager);
        if (doclist.size() > 0) {
            recycler_doctor_circle.setVisibility(View.VISIBLE);
            txtNosharedfiles.setVisibility(View.GONE);
            drAdapter = new DoctorCircleAdapter(DoctorCircle.this, doclist);

            recycler_doctor_circle.setAdapter(drAdapter);
        } else {
            recycler_doctor_circle.setVisibility(View.GONE);
            txtNosharedfiles.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the recent adapter each time and hides the recent section when recentlist is empty.
     */
    public void setRecentRecycler() {
        if (recentlist.size() > 0) {
            recycler_recent_doctor_circle.setLayoutManager(recentdrmanager);
            recent.setVisibility(View.VISIBLE);
            recentdrAdapter = new DoctorCircleAdapter(DoctorCircle.this, recentlist);
            recycler_recent_doctor_circle.setAdapter(recentdrAdapter);
        } else {
            recent.setVisibility(View.GONE);
        }

    }
}
