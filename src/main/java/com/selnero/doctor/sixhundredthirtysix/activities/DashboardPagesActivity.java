/*
 * Shows a scrolling feed of health-tip or emergency pages for the category in the "TITLE" extra,
 * with a horizontal strip of subcategory chips that refilter it. get_page_List posts a dashboard
 * request, and onWSResultEvent either replaces the feed (offset 0) or appends the next block when
 * the scroll listener asks for another page. setRecycle and setRecycle1 rebuild the feed and the
 * chip strip. The feed adapter binds each page as an image or an inline muted video and handles
 * thanks, sharing, S3 downloads and a visitor list through its own web requests. A local broadcast
 * received while the screen is resumed resets paging and reloads.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.ChooserArrayAdapter;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.CmsListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DashboardPages;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.HealthTipSubCategoryModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseDashboardPages;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResposneCmsViewList;
import com.selnero.doctor.sixhundredthirtysix.interfaces.OnLoadMoreListener;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDcms_doc_dashboard;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_cms_view_user_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDupdate_doc_cms_like;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDupdate_doc_cms_share_count;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDupdate_doc_cms_view_count;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The activity is the WSEventListener for feed requests, so dashboard responses land in its
 * onWSResultEvent. The like, share-count, view-count and visitor-list requests use the feed
 * adapter as their listener instead.
 */
public class DashboardPagesActivity extends BaseActivity implements WSEventListener {
    private ImageView back;
    private Handler mHandler = new Handler();
    private TextView header;
    DashboardPagesAdapter drAdapter;
    /**
     * Backing list of the feed. DashboardPagesAdapter keeps this same list object, so items
     * appended here appear after a range-insert notification without building a new adapter.
     */
    private ArrayList<DashboardPages> pageList = new ArrayList<>();
    private TextView nodata;
    private String category;
    LinearLayoutManager drmanager;
    protected Handler handler;
    private boolean isDown;
    private TextView showall;
    int firstVisibleItemCount = 20;
    /**
     * Holds every page item received since the last reset, in arrival order. pageList is filled
     * from it, all at once on a fresh load or in blocks while paging.
     */
    ArrayList<DashboardPages> tempdetaillist = new ArrayList<>();
    boolean isLoading = false;
    int previousTotal = 0;
    boolean loading = false;
    int visibleThreshold = 5;
    /**
     * Number of items from tempdetaillist already moved into pageList on the paged path; starts at
     * 20 and grows by the size of each appended block.
     */
    int count = 20;
    CmsViewAdapter cmsAdapter;
    /**
     * Last visible position, rounded down to a multiple of 10, at which a scroll load was sent.
     * Once it is 10 or more, responses take the append path in onWSResultEvent; it goes back to 0
     * on any reset.
     */
    int lastitemcount = 0;
    /**
     * Page counter sent as the offset of scroll loads. It rises by one for each new scroll trigger
     * and is set back to 0 on a fresh load, the chip reset or a broadcast reload.
     */
    int page;
    int itemCounter = 0;
    /**
     * Rounded scroll positions that have already sent a page request, so each multiple of ten
     * loads at most once until the list is reset.
     */
    final ArrayList<Integer> calledPages = new ArrayList<Integer>();
    Dialog dialog3;
    /**
     * Registered for the "dashboard_pages" local action only between onResume and onPause. Each
     * message clears all paging state and reloads the currently selected subcategory from offset
     * 0.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            String message = intent.getStringExtra("message");
            Log.d("receiver", "Got message: " + message);
            // Same reset as resetdata, done before the reload so the response rebuilds the list
            // from scratch rather than appending to old items.
            tempdetaillist.clear();
            count = 20;
            page = 0;
            offset = 0;
            lastitemcount = 0;
            pageList.clear();
            calledPages.clear();
            // Marks the shown category's items read, as onCreate does.
            ChatDao.getInstance(DashboardPagesActivity.this).updateReadStatusWithModuleType(1, "HEALTH_TIP".equalsIgnoreCase(category) ? "HEALTH_TIP" : "EMERGENCY");
            get_page_List(selecedName, offset);

        }
    };
    /**
     * Folder under external storage where downloads land. The share code looks here for a page's
     * file by its image name, so sharing media needs a download first.
     */
    public File imageStorageFolder;
    String subcategory_name;
    /**
     * Offset of the most recent feed request: 0 for a fresh load, otherwise the page number of a
     * scroll load. onWSResultEvent reads it to choose between replacing and appending.
     */
    int offset;
    /**
     * Set on every dashboard response, success or failure. Subcategory chips ignore taps while it
     * is false, so only one chip request is in flight at a time.
     */
    private boolean is_response;
    private ArrayList<HealthTipSubCategoryModel> subcategory_list = new ArrayList<>();
    private LinearLayout llsubcategory;
    /**
     * Subcategory currently shown, sent with scroll loads and broadcast reloads so they stay
     * within the same filter; it starts as "All".
     */
    private String selecedName;

    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView recyclerView;
    GridLayoutManager mLayoutManager1;
    /**
     * Position the subcategory strip scrolls to when rebuilt; nothing in this class changes it
     * from 0.
     */
    int pos = 0;
    HealthTipSubcategoryAdapter mAdapter;
    RecyclerView recycler_dashboard_pages_circle;

    /**
     * Percentage label inside the download dialog. beginDownload points it at the newest dialog,
     * and UploadListener writes progress into it.
     */
    private TextView percentcount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboardpageslist);
       recycler_dashboard_pages_circle = (RecyclerView) findViewById(R.id.recycler_dashboard_pages_circle);
        // The "TITLE" extra picks the category. It is sent with every feed request and compared
        // with "HEALTH_TIP" to choose the header, the read-status module type and the empty text.
        // A missing extra makes the comparison below throw, and the catch logs it.
        category = this.getIntent().getStringExtra("TITLE");
        header = (TextView) findViewById(R.id.header);
        nodata = (TextView) findViewById(R.id.nodata);
        showall = (TextView) findViewById(R.id.showall);
        showall.setText(""+ AppGlobals.getLocalizedString(R.string.show_all,DashboardPagesActivity.this));
        nodata.setText(""+AppGlobals.getLocalizedString(R.string.no_data,DashboardPagesActivity.this));

        // Same folder that beginDownload writes into, so a downloaded file is found here when the
        // share button checks for it.
        imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString()
                + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) + "/");
        try {
            if (category.equalsIgnoreCase("HEALTH_TIP")) {

                header.setText(""+AppGlobals.getLocalizedString(R.string.health_tp,DashboardPagesActivity.this));
                // Marks items of this module type as read in the local database when the screen
                // opens; the broadcast receiver repeats this on each reload.
                ChatDao.getInstance(this).updateReadStatusWithModuleType(1, "HEALTH_TIP");
            } else {
                header.setText(""+AppGlobals.getLocalizedString(R.string.emergency,DashboardPagesActivity.this));

                ChatDao.getInstance(this).updateReadStatusWithModuleType(1, "EMERGENCY");
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), DashboardPagesActivity.this);
        }
        // The first load shows all subcategories.
        selecedName = "All";
        handler = new Handler();


        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview1);
        llsubcategory = (LinearLayout) findViewById(R.id.llsubcategory);
        // Horizontal grid with a single row, so the subcategory chips lay out as one scrollable
        // line.
        mLayoutManager1 = new GridLayoutManager(this,1,GridLayoutManager.HORIZONTAL,false);



        // Paging trigger for the feed. It relies on drmanager, which setRecycle creates, and the
        // response for each requested page is merged in onWSResultEvent.
        recycler_dashboard_pages_circle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = drmanager.getItemCount();

                if (drmanager instanceof LinearLayoutManager) {
                    try {
                        // Request the next page once per multiple of ten reached while scrolling down
                        int lastVisibleItemPosition = drmanager.findLastVisibleItemPosition();
                        lastVisibleItemPosition = lastVisibleItemPosition - lastVisibleItemPosition % 10;
                        // A load fires when the last visible position, rounded down to a multiple
                        // of 10, reaches a new one while scrolling down, even on a fast scroll past
                        // it. For example, reaching position 10 sends page 1 and reaching position
                        // 20 sends page 2; scrolling back up, or returning to a position already in
                        // calledPages, sends nothing.
                        if (lastVisibleItemPosition >= 10) {
                            if (dy > 0) {
                                // Recorded even for a position already requested, so a later
                                // response still takes the append path.
                                lastitemcount = lastVisibleItemPosition;
                                if (!calledPages.contains(lastVisibleItemPosition)) {
                                    page = page + 1;
                                    calledPages.add(lastVisibleItemPosition);
                                    get_page_List(selecedName, page);

                                }

                            }

                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), DashboardPagesActivity.this);
                    }
                }


            }
        });



            // Shows every subcategory again, restarting from offset 0 so the response replaces the
            // feed instead of appending to it.
            showall.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     // selecedName becomes "All", so later scroll loads and broadcast reloads use it.
                     selecedName = "All";
                     page = 0;
                     offset = 0;
                     get_page_List("All", offset);
                 }
             }
            );

            // First request; the feed stays empty until its response reaches setRecycle.
            get_page_List(selecedName, offset);

        }

    /**
     * When this screen is the only one in its task, the drawer screen is started so back does not
     * leave the app with nothing open. Otherwise the screen just finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(isTaskRoot()){
            Intent intent = new Intent(DashboardPagesActivity.this,DrawerActivity.class);
            startActivity(intent);
            finish();
        }else{
            finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered here so broadcast reloads only happen while the screen is in the
        // foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("dashboard_pages"));
    }


    /**
     * Holder that keeps the progressBar1 spinner of a loading row.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    public void loadNextDataFromApi(int offset) {

    }

    /**
     * Posts a dashboard request for the current category and one subcategory; the result returns
     * in onWSResultEvent with action "cms_doc_dashboard". The offset is saved on the activity
     * first because the response handler uses it to decide how to merge the result.
     */
    public void get_page_List(String subcategory_name,int offset) {
        this.subcategory_name = subcategory_name;
        this.pageIndex = 0;
        this.offset=offset;
        // Dismissing before showing keeps a single progress dialog on screen when requests
        // overlap.
        Util.dimissProDialog2();
        Util.showProDialog2(DashboardPagesActivity.this);
        Cmd cmd = new CMDcms_doc_dashboard();
        cmd.addData("mobile", AppPreferences.getInstance(DashboardPagesActivity.this).getMobileNo());
        cmd.addData("category", category);
        cmd.addData("sub_category_name", subcategory_name);
        // 0 for a fresh load, or the scroll page number (1, 2, ...) when paging.
        cmd.addData("offset", offset);


        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDashboardPages.class, this).execute(new Void[0]);

    }

    int pageIndex;

    /**
     * Returns all paging state to the start: nothing collected, 20 items counted as shown, no page
     * sent and no position recorded.
     */
    private void resetdata() {
        tempdetaillist.clear();
        count = 20;
        page = 0;
        offset = 0;
        lastitemcount = 0;
        pageList.clear();
        calledPages.clear();
    }



    @Override
    public void onWSResultEvent(NetworkResponse nwResponse) {
        // Hides the dialog shown by get_page_List, whether or not the call succeeded.
        Util.dimissProDialog2();
        if (nwResponse.isSuccess()) {

            // Unlocks the subcategory chips for the next tap.
            is_response=true;
            if (nwResponse.action.equals("cms_doc_dashboard")) {
                try {
                    isLoading = false;



                                // Chips are rebuilt from each response, so a selection flag set
                                // locally on a tapped chip is replaced by the server's list.
                                subcategory_list.clear();
                                // offset is the value the request sent. resetdata sets it to 0
                                // again, so this branch and the check further down agree.
                                if(offset==0){
                                    pageList.clear();
                                    tempdetaillist.clear();

                                    resetdata();
                                }
                        ResponseDashboardPages redashboardpages = (ResponseDashboardPages) nwResponse.data;
                                for (DashboardPages rtd :
                                redashboardpages.getPages()) {
                           tempdetaillist.add(rtd);
                                }
                                // Each returned subcategory is added and the strip is shown. When
                                // the list is empty the loop body never runs, so the strip keeps
                                // whatever visibility it had.
                                for (HealthTipSubCategoryModel rtd : redashboardpages.getSubcategory_list()
                                ) {

                            if(redashboardpages.getSubcategory_list().size()>0)
                            {
                                llsubcategory.setVisibility(View.VISIBLE);
                                subcategory_list.add(rtd);
                            }
                            else
                            {
                                llsubcategory.setVisibility(View.GONE);
                            }
                            }


                        // Runs only after a scroll load has been sent. Example: after a first load
                        // of 20 items, scrolling to position 10 sends page 1. If that returns 20
                        // more, tempdetaillist holds 40, the difference below is 20, items 20 to
                        // 39 are appended and count becomes 40.
                        if (lastitemcount >= 10) {
                        ArrayList<DashboardPages> fetched = new ArrayList<>();
                        fetched = tempdetaillist;

                        // Items collected but not yet shown. With count 20 and 45 collected this
                        // is 25, which appends items 20 to 39 and moves count to 40; with 30
                        // collected it is 10, which appends items 20 to 29 and moves count to
                        // 30.
                        int sizedecrement=fetched.size()-count;

                        // A difference of exactly 20 lands here, so a full block is appended at
                        // once. A difference of 0 or less appends nothing.
                        if (sizedecrement>19) {


                            int tmpSize = pageList.size();
                            pageList.addAll(fetched.subList(count, count + 20));
                            count = count + 20;
                            // The adapter holds pageList itself, so this insert notification shows
                            // the new rows without rebuilding the adapter.
                            recycler_dashboard_pages_circle.getAdapter().notifyItemRangeInserted(tmpSize, 20);
                        } else if(sizedecrement>0&&sizedecrement<20){
                            pageList.addAll(fetched.subList(count, count + sizedecrement));
                            count = count + sizedecrement;
                            recycler_dashboard_pages_circle.getAdapter().notifyItemRangeInserted(pageList.size() - sizedecrement, sizedecrement);
                        }
                    }

                        // A fresh load shows everything collected and builds a new adapter and
                        // layout manager through setRecycle.
                        if(offset==0) {
                            int tmpSize = pageList.size();
                            pageList.clear();
                            pageList.addAll(tempdetaillist);
                            setRecycle();
                        }
                        // The chip strip is rebuilt after the feed on every successful response.
                        setRecycle1(subcategory_list);



                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), DashboardPagesActivity.this);
                }

            }
        } else {
            // A failed request also unlocks the chips. On a fresh load the feed is cleared so the
            // empty message appears instead of stale items.
            is_response=true;
            if(offset==0) {
                pageList.clear();
                setRecycle();
            }

        }
    }


    /**
     * Binds pageList to the feed with a new vertical layout manager and adapter, or shows the
     * category's empty text when the list is empty. drmanager, which the scroll listener reads, is
     * replaced here.
     */
    public void setRecycle() {
        try {

            // Swapping the adapter while the RecyclerView is laying out raises an
            // IllegalStateException, so during layout this call does nothing.
            if (!recycler_dashboard_pages_circle.isComputingLayout()) {
                if (pageList.size() > 0) {
                    drmanager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    recycler_dashboard_pages_circle.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    recycler_dashboard_pages_circle.setLayoutManager(drmanager);
                    drAdapter = new DashboardPagesAdapter(this, pageList, recycler_dashboard_pages_circle);
                    recycler_dashboard_pages_circle.setAdapter(drAdapter);
                    // Posted so the refresh runs after the current layout pass.
                    recycler_dashboard_pages_circle.post(new Runnable() {
                        public void run() {
                            drAdapter.notifyDataSetChanged();
                        }
                    });
                } else {

                    nodata.setVisibility(View.VISIBLE);
                    if(category.equalsIgnoreCase("HEALTH_TIP"))
                    {
                        nodata.setText(" "+AppGlobals.getLocalizedString(R.string.no_healthtip,DashboardPagesActivity.this));
                    }
                    else

                    {
                        nodata.setText(" "+AppGlobals.getLocalizedString(R.string.no_emergency,DashboardPagesActivity.this));
                    }


                    recycler_dashboard_pages_circle.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), DashboardPagesActivity.this);
        }
    }
    /**
     * Rebinds the subcategory chips with a new adapter; an empty list leaves the strip as it was.
     */
    private void setRecycle1(ArrayList<HealthTipSubCategoryModel> subcategory_list) {

        if(subcategory_list.size()>0) {
            recyclerView.setLayoutManager(mLayoutManager1);
            recyclerView.smoothScrollToPosition(pos);
            mAdapter = new HealthTipSubcategoryAdapter(DashboardPagesActivity.this, subcategory_list);
            recyclerView.getLayoutManager().scrollToPosition(pos);
            recyclerView.setAdapter(mAdapter);
        }

    }

    /**
     * Chip adapter. A tap requests the feed for that subcategory and stores its name in
     * selecedName, so later paging and reloads use the same filter.
     */
    public class HealthTipSubcategoryAdapter extends RecyclerView.Adapter<HealthTipSubcategoryAdapter.ViewHolder>{

        private ArrayList<HealthTipSubCategoryModel> mDataSet;
        private Context mContext;
        private String name;
        String searchname;
        DocumentPrivateGroupModel model;
        public HealthTipSubcategoryAdapter(Context context, ArrayList<HealthTipSubCategoryModel> dataSet) {
            this.mContext = context;
            this.mDataSet = dataSet;
        }

        @Override
        public HealthTipSubcategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.healthtipsubcategorylistitem,
                    parent,
                    false);
            return new HealthTipSubcategoryAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final HealthTipSubcategoryAdapter.ViewHolder holder, final int position) {



            String name = mDataSet.get(position).getName();


            holder.name.setText(name);
            // Selected chips get the theme-colour border and the rest get the green border; the
            // flag comes from the server's data.
            if(mDataSet.get(position).is_selected())
            {
                holder.name.setBackground(mContext.getResources().getDrawable(R.drawable.bordermainthemecolor));
            }
            else
            {
                holder.name.setBackground(mContext.getResources().getDrawable(R.drawable.borderchatgreen));

            }
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // is_response blocks a second request before the first returns. It is cleared
                    // here and set again in onWSResultEvent.
                    if(is_response)
                    {
                        mDataSet.get(position).setIs_selected(true);
                        // Offset 0 makes the response replace the feed rather than append to it.
                        offset=0;
                        selecedName=mDataSet.get(position).getName();
                        get_page_List(mDataSet.get(position).getName(),offset);
                        is_response =false;
                    }

                }
            });


        }


        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position as the view type gives every row its own type, so RecyclerView
         * never reuses one chip's holder for another position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            View mView;
            public TextView name;

            public ViewHolder(View itemView) {
                super(itemView);
                mView = itemView;
                name = (TextView) itemView.findViewById(R.id.name);
            }
        }
        /**
         * Dropdown adapter over group models that shows each channel name. getView inflates a new
         * row on every call and does not reuse the recycled view.
         */
        public class SpinnerAdapter extends BaseAdapter {
            Context context;
            ArrayList<DocumentPrivateGroupModel> data;
            LayoutInflater inflter;

            public SpinnerAdapter(Context applicationContext, ArrayList<DocumentPrivateGroupModel> documentPrivateGroup_list) {
                this.context = applicationContext;
                this.data = documentPrivateGroup_list;
                inflter = (LayoutInflater.from(applicationContext));
            }

            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int i) {
                return data.get(i);
            }



            @Override
            public long getItemId(int i) {
                return i;
            }


            @Override
            public View getView(final int position, View view, ViewGroup parent) {

                view = inflter.inflate(R.layout.drop_downon_xml, null);
                TextView name = (TextView) view.findViewById(R.id.textView);
                name.setText(data.get(position).getChannel_name());

                return view;
            }
        }
    }


    /**
     * Feed adapter over the activity's pageList. Besides binding rows, it sends like, share-count,
     * view-count and visitor-list requests with itself as listener, and downloads attached files
     * from S3.
     */
    public class DashboardPagesAdapter extends RecyclerView.Adapter<DashboardPagesAdapter.ViewHolder> implements WSEventListener{
        static final int REQUEST_CODE_MY_PICK = 1;
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        private int lastVisibleItem, totalItemCount;
        private boolean loading;
        private int visibleThreshold = 5;
        private Context context;
        private ArrayList<DashboardPages> data;
        private OnLoadMoreListener onLoadMoreListener;

        private static final int FADE_DURATION = 1000;
        protected RelativeLayout commentlayout, likelayout, sharelayout;
        Dialog dialogs;
        int drive_id;
        String flagnotify;
        int pos;
        int share_id;
        private  ArrayList<CmsListModel>  cmsViewList = new ArrayList<>();

        public DashboardPagesAdapter(Context context1,
                                ArrayList<DashboardPages> posts,
                                RecyclerView recycler_dashboard_pages) {

            data = posts;
            context = context1;


        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.dashboardpageslistitem,
                            parent,
                            false);
            return new ViewHolder(view);
        }

        /**
         * Scales a view from nothing to full size around its centre over FADE_DURATION
         * milliseconds.
         */
        private void setScaleAnimation(View view) {
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(DashboardPagesAdapter.FADE_DURATION);
            view.startAnimation(anim);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.rltitle.setBackgroundColor(Color.rgb(170, 200, 247));
            holder.txtcount.setText(String.valueOf(data.get(position).getView_count()));
            holder.llmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row opens the detail screen with the page ID. The TITLE extra is
                    // "HEALTHTIP", without the underscore used by this screen's category, or
                    // "EMERGENCY".
                    Intent intent = new Intent(DashboardPagesActivity.this, Heath_tip_detail_activity.class);
                    intent.putExtra("ID", data.get(position).getId());
                    if (category.equalsIgnoreCase("HEALTH_TIP")) {
                        intent.putExtra("TITLE", "HEALTHTIP");
                    } else {
                        intent.putExtra("TITLE", "EMERGENCY");
                    }
                    context.startActivity(intent);
                    DashboardPagesActivity.this.overridePendingTransition(R.anim.shift_left, R.anim.slide_to_right);
                }
            });
            holder.title.setText(Html.fromHtml(data.get(position).getTitle()));
            holder.created.setText(Html.fromHtml(data.get(position).getCreated_date()));
            holder.description.setText(Html.fromHtml(data.get(position).getDescription()));
            holder.subcatagory.setText(Html.fromHtml(data.get(position).getSub_category_name()));
            holder.viewtotal.setText(data.get(position).getView_count() + " views");
            // is_liked is compared as text, ignoring case. The like tap sets it to "TRUE" and
            // rebinds, which switches this row to the thank-you state.
            if (data.get(position).getIs_liked().equalsIgnoreCase("TRUE")) {
                holder.likeicon.setVisibility(View.INVISIBLE);
                holder.liketext.setText("Thank You");
                holder.thnkimg.setVisibility(View.VISIBLE);
            } else {
                holder.likeicon.setVisibility(View.VISIBLE);
                holder.thnkimg.setVisibility(View.INVISIBLE);
                holder.liketext.setText("Say Thanks");
            }
            String media_type = data.get(position).getMedia_type();
            if (media_type.equals("IMAGE")) {
                holder.imgProfile.setVisibility(View.VISIBLE);
                holder.videolayout.setVisibility(View.GONE);
                String image = data.get(position).getImage();
                // An empty image string loads nothing into the view.
                if (image.equals("")) {
                    if (holder.imgProfile == null) {
                        return;
                    }
                } else {
                    Util.loadImage(holder.imgProfile, image, R.drawable.splash_bg);
                }
            } else if (media_type.equals("VIDEO")) {
                holder.streaming.setVisibility(View.VISIBLE);
                holder.videolayout.setVisibility(View.VISIBLE);
                holder.medialayout.setVisibility(View.GONE);
                holder.muteicon.setImageDrawable(context.getResources().getDrawable(R.drawable.mute));
                holder.imgProfile.setVisibility(View.GONE);
                String videoUrl = data.get(position).getImage();
                // For video pages the image field holds the video URL.
                holder.videoView.setVideoPath(videoUrl);
                // Each bind gives the holder a new handler for progress updates.
                holder.hand = new Handler();
                // Updates the seek bar and elapsed time while the video plays
                final Runnable progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (holder.seekbar != null) {
                                holder.seekbar.setProgress(holder.videoView.getCurrentPosition());
                            }
                            // The runnable posts itself again every 100 ms only while the video
                            // plays, so it stops by itself once playback pauses or ends.
                            if (holder.videoView.isPlaying()) {
                                holder.seekbar.postDelayed(this, 100);
                                long millis = holder.videoView.getCurrentPosition();
                                // Elapsed time as hours, minutes and seconds; for example 3723000
                                // ms gives 01:02:03.
                                holder.time = String.format("%02d:%02d:%02d",
                                        TimeUnit.MILLISECONDS.toHours(millis),
                                        TimeUnit.MILLISECONDS.toMinutes(millis)
                                                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                                        TimeUnit.MILLISECONDS.toSeconds(millis)
                                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                                holder.currentduration.setText(holder.time);
                                // Playback counts as finished when the elapsed text equals the
                                // total text. At that point the controls are shown again and the
                                // pause icon is hidden.
                                if (holder.currentduration.getText().toString()
                                        .equals(holder.totalduration.getText().toString())) {
                                    holder.hand.removeCallbacks(this);
                                    holder.medialayout.setVisibility(View.VISIBLE);
                                    holder.pauseicon.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            AppGlobals.logger.error("" + Log.getStackTraceString(e), DashboardPagesActivity.this);
                        }
                    }
                };
                holder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only user drags seek. Progress set by the runnable reports fromUser as
                        // false, so it does not seek the video back.
                        if (fromUser) {
                            holder.videoView.seekTo(progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        holder.streaming.setVisibility(View.GONE);
                        holder.medialayout.setVisibility(View.VISIBLE);
                        holder.currentduration.setText("00:00:00");
                        holder.pauseicon.setVisibility(View.VISIBLE);
                        holder.pauseicon.setImageDrawable(context.getResources().getDrawable(R.drawable.pause));
                        holder.videoView.start();
                        holder.videolayout.setClickable(true);
                        holder.medialayout.setVisibility(View.GONE);
                        holder.hand.postDelayed(progressRunnable, 100);
                        MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer player, int what, int extra) {
                                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                    holder.streaming.setVisibility(View.GONE);
                                }
                                // Buffering shows the spinner, and a handler hides the controls a
                                // second later. Each event replaces holder.handlers and
                                // holder.runnables, so the pause button can cancel only the latest
                                // one.
                                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                                    holder.streaming.setVisibility(View.VISIBLE);
                                    holder.handlers = new Handler();
                                    holder.runnables = new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                holder.medialayout.setVisibility(View.GONE);
                                            } catch (Exception e) {
                                                AppGlobals.logger.error("" + Log.getStackTraceString(e), DashboardPagesActivity.this);
                                            }
                                        }
                                    };
                                    holder.handlers.postDelayed(holder.runnables, 1000);
                                }
                                // Buffering end hides the spinner.
                                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                                    holder.streaming.setVisibility(View.GONE);
                                    holder.handlers = new Handler();
                                    holder.runnables = new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                holder.medialayout.setVisibility(View.GONE);
                                            } catch (Exception e) {
                                                AppGlobals.logger.error("" + Log.getStackTraceString(e), DashboardPagesActivity.this);
                                            }
                                        }
                                    };
                                    holder.handlers.postDelayed(holder.runnables, 1000);
                                }
                                return false;
                            }
                        };
                        if (mp != null) {
                            try {
                                holder.videoView.setOnInfoListener(infoListener);
                                holder.seekbar.setMax(holder.videoView.getDuration());
                                holder.seekbar.postDelayed(holder.runnabl, 1000);
                                // The player is kept so the mute and speaker buttons can change
                                // its volume later. Before this point those buttons only swap
                                // icons.
                                holder.mediaPlayer1 = mp;
                                holder.mediaPlayer = mp;
                                // Videos start muted
                                holder.mediaPlayer.setVolume(0f, 0f);
                                // Total time from the duration. For example, 125000 ms gives 125
                                // seconds, 0 hours and 2 minutes, leaving 5 seconds, shown as
                                // 00:02:05.
                                int totalSeconds = holder.mediaPlayer.getDuration() / 1000;
                                int hours = totalSeconds / 3600;
                                int minutes = totalSeconds / 60 - hours * 60;
                                holder.totalduration.setText(String.format("%02d:%02d:%02d", hours, minutes, totalSeconds - hours * 3600 - minutes * 60));
                            } catch (Exception e) {
                                AppGlobals.logger.error("" + Log.getStackTraceString(e), DashboardPagesActivity.this);
                            }
                        }
                    }
                });
                // Resumes a paused video and restarts the progress runnable, installing the same
                // buffering listener that onPrepared sets.
                holder.playicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.playicon.setVisibility(View.GONE);
                        holder.pauseicon.setVisibility(View.VISIBLE);
                        holder.pauseicon.setImageDrawable(context.getResources().getDrawable(R.drawable.pause));
                        holder.videoView.start();
                        holder.videolayout.setClickable(true);
                        holder.medialayout.setVisibility(View.GONE);
                        holder.hand.postDelayed(progressRunnable, 100);
                        MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer player, int what, int extra) {
                                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                    holder.streaming.setVisibility(View.GONE);
                                }
                                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                                    holder.streaming.setVisibility(View.VISIBLE);
                                    holder.handlers = new Handler();
                                    holder.runnables = new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                holder.medialayout.setVisibility(View.GONE);
                                            } catch (Exception e) {
                                                AppGlobals.logger.error("" + Log.getStackTraceString(e), DashboardPagesActivity.this);
                                            }
                                        }
                                    };
                                    holder.handlers.postDelayed(holder.runnables, 1000);
                                }
                                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                                    holder.streaming.setVisibility(View.GONE);
                                    holder.handlers = new Handler();
                                    holder.runnables = new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                holder.medialayout.setVisibility(View.GONE);
                                            } catch (Exception e) {
                                                AppGlobals.logger.error("" + Log.getStackTraceString(e), DashboardPagesActivity.this);
                                            }
                                        }
                                    };
                                    holder.handlers.postDelayed(holder.runnables, 1000);
                                }
                                return false;
                            }
                        };
                        holder.videoView.setOnInfoListener(infoListener);
                    }
                });
                // Cancels the latest pending hide of the controls before pausing, so the controls
                // stay visible while paused.
                holder.pauseicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.handlers != null) {
                            holder.handlers.removeCallbacks(holder.runnables);
                        }
                        holder.pauseicon.setVisibility(View.GONE);
                        holder.streaming.setVisibility(View.GONE);
                        holder.playicon.setVisibility(View.VISIBLE);
                        holder.videoView.pause();
                        holder.medialayout.setVisibility(View.VISIBLE);
                        holder.videolayout.setClickable(false);
                    }
                });
                // Unmute swaps to the speaker icon and sets full volume on both channels.
                holder.muteicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.muteicon.setVisibility(View.GONE);
                        holder.speakericon.setVisibility(View.VISIBLE);
                        holder.speakericon.setImageDrawable(context.getResources().getDrawable(R.drawable.speaker));
                        if (holder.mediaPlayer1 != null) {
                            holder.mediaPlayer1.setVolume(1f, 1f);
                        }
                    }
                });
                // Mute swaps back to the mute icon and sets both channels to zero.
                holder.speakericon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.muteicon.setVisibility(View.VISIBLE);
                        holder.speakericon.setVisibility(View.GONE);
                        holder.muteicon.setImageDrawable(context.getResources().getDrawable(R.drawable.mute));
                        if (holder.mediaPlayer1 != null) {
                            holder.mediaPlayer1.setVolume(0f, 0f);
                        }
                    }
                });
            }
        }

        /**
         * Sends the thanks for one page. The icon is tinted green at once, and the response is not
         * acted on.
         */
        public void updateLikeStatus(int pageid, ViewHolder holder) {
            Util.showProDialog2(context);
            Cmd cmd = new CMDupdate_doc_cms_like();
            cmd.addData("mobile", AppPreferences.getInstance(DashboardPagesActivity.this).getMobileNo());
            cmd.addData("page_id", pageid);


            // The colour resource is resolved to its colour value first.
            holder.likeicon.setColorFilter(context.getResources().getColor(R.color.green_color));


            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute(new Void[0]);
        }

        /**
         * Posts one share for the page; only the chooser path of shareDialog calls it.
         */
        public void updateShareStatus(int pageid) {
            Util.showProDialog2(context);
            Cmd cmd = new CMDupdate_doc_cms_share_count();
            cmd.addData("mobile", AppPreferences.getInstance(DashboardPagesActivity.this).getMobileNo());
            cmd.addData("page_id", pageid);


            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute(new Void[0]);
        }

        /**
         * Posts a view for the page without showing a progress dialog.
         */
        public void updateviewcount(int pageid) {
            Cmd cmd = new CMDupdate_doc_cms_view_count();
            cmd.addData("mobile", AppPreferences.getInstance(DashboardPagesActivity.this).getMobileNo());
            cmd.addData("page_id", pageid);


            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute(new Void[0]);
        }

        /**
         * Requests the users who viewed a page. It uses showProDialog rather than showProDialog2,
         * which is why the response handler dismisses both.
         */
        public void get_viewList(int pageid) {
            Util.showProDialog(DashboardPagesActivity.this);
            Cmd cmd = new CMDget_cms_view_user_list();
            cmd.addData("mobile", AppPreferences.getInstance(DashboardPagesActivity.this).getMobileNo());
            cmd.addData("page_id", pageid);


            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResposneCmsViewList.class, this).execute(new Void[0]);
        }


        @Override
        public void onWSResultEvent(NetworkResponse nwResponse) {
            Util.dimissProDialog2();
            Util.dimissProDialog();
            if (nwResponse.isSuccess()) {
                try {
                    if (nwResponse.action.equals("update_doc_cms_like")) {

                    }
                    else if(nwResponse.action.equals("update_doc_cms_share_count"))
                    {

                    }
                    else if(nwResponse.action.equals("update_doc_cms_view_count"))
                    {

                    }
                    else if(nwResponse.action.equals("get_cms_view_user_list"))
                    {
                        ResposneCmsViewList resposnecmsliked =(ResposneCmsViewList) nwResponse.data;
                        // Cleared first so each request shows only its own visitors.
                        cmsViewList.clear();
                                for (CmsListModel rtd :
                                        resposnecmsliked.getUser_list()) {
                                    cmsViewList.add(rtd);
                                }

                        viewList(cmsViewList);



                    }


                }catch (Exception e)
                {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), DashboardPagesActivity.this);
                }

            }else {
                if(nwResponse.action.equals("get_cms_view_user_list"))
                {
                    Toast.makeText(context, nwResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Clears the adapter's loading flag.
         */
        public void setLoaded() {
            loading = false;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position gets its own view type, so holders and the video state they carry are
         * never reused across rows.
         */
        @Override
        public int getItemViewType(int position) {
            return  position;
        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener1) {
            this.onLoadMoreListener = onLoadMoreListener1;
        }


        @Override
        public int getItemCount() {

            return data.size();

        }


        /**
         * Follows one S3 download and updates the dialog that beginDownload created.
         */
        public class UploadListener implements TransferListener {

            @Override
            public void onError(int id, Exception e) {
                Toast.makeText(DashboardPagesActivity.this,"Error while file Downloading!",Toast.LENGTH_SHORT).show();
                dialogs.dismiss();
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                if (bytesTotal != 0) {
                    // Percent done, truncated; for example 512 of 2048 bytes gives 25. A zero
                    // total is skipped so there is no division by zero.
                    long percent = (bytesCurrent * 100)/bytesTotal;
                    percentcount.setText(String.valueOf(percent)+"%");
                }
            }

            @Override
            public void onStateChanged(int id, TransferState newState) {

                // On completion the dialog closes and the downloaded row is rebound.
                if (newState.name().equals("COMPLETED")) {
                    dialogs.cancel();
                    notifyItemChanged(downloadPosition);
                }

            }
        }

        /**
         * Row that started the latest download. It is set before beginDownload so the completion
         * handler rebinds the right row.
         */
        public int downloadPosition;

        /**
         * Shows a progress dialog that cannot be cancelled and downloads the page's object, keyed
         * by its image name, from the "selnero" bucket. The file goes into the same folder as
         * imageStorageFolder, where sharing looks for it.
         */
        private void beginDownload(String file, int adapterPosition) {
            try {



                if (file == null) {
                    // You can't access the file if you haven't selected one.
                    Toast.makeText(context,
                            "Could not find the filepath of the selected file",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                dialogs = new Dialog(context);
                dialogs.setContentView(R.layout.progress_download);
                dialogs.setCancelable(false);
                dialogs.setTitle("Downloading...");
                percentcount = (TextView)dialogs.findViewById(R.id.percentdd);
                dialogs.show();

                String imageUrl = file;
                // Splitting on the bucket host leaves the part after it as the last piece, or the
                // whole URL if the host is absent.
                String[] separated = imageUrl.split("selnero.s3.amazonaws.com/");
                String image_name = separated[separated.length-1];


                File dir = new File(Environment.getExternalStorageDirectory().toString()
                        + File.separator + "mBroadcast/" + context.getResources().getString(R.string.app_name) + "/");
                // mkdirs also creates any missing parent folders.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File tempFile =  new File(dir  +"/"+ data.get(adapterPosition).getImage_name());

                TransferUtility transferUtility = Util.getTransferUtility(DashboardPagesActivity.this);
                TransferObserver observer = transferUtility.download(
                        "selnero",     // The bucket to download from
                        data.get(adapterPosition).getImage_name(),
                        // The key for the object to download
                        tempFile        // The file to download the object to
                );
                observer.setTransferListener(new UploadListener());
            }
            catch (Exception e)
            {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), DashboardPagesActivity.this);
            }

        }

        /**
         * Holds one feed row's views plus its video state. The player, handlers and runnables are
         * set while binding and used by the control buttons.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{

            private ImageView imgProfile,download;
            public TextView title;
            private TextView txt_count;
            CircleImageView likedicon,likeicon;
            private ImageView thnkimg;
            private TextView created;
            private TextView sharecount;
            RelativeLayout viewcount;
            private LinearLayout llmain;
            private TextView liketext;
            TextView viewtotal;
            public TextView subcatagory;
            TextView description, moreshow;

            protected TextView totalduration,currentduration;
            protected RelativeLayout videolayout;
            private RelativeLayout likelayout,rltitle;
            protected RelativeLayout medialayout;
            protected CircleImageView playicon,pauseicon,speakericon,muteicon;
            protected SeekBar seekbar;
            protected RelativeLayout streaming;
            protected VideoView videoView;
            protected MediaPlayer mediaPlayer,mediaPlayer1;
            protected Handler hand;
            protected  Handler handlers;
            protected Runnable runnables,runnabl;
            protected String time;
            private TextView txtcount;


            LinearLayout llnotify,lldelete;
            int pos;
            protected TextView name;
            protected TextView textView;

            protected CardView showfilecard;
            protected TextView showfilename;

            protected String userprofile, username;


            public ViewHolder(View itemView) {
                super(itemView);
                imgProfile = (ImageView) itemView.findViewById(R.id.imgProfile);
                 moreshow = (TextView) itemView.findViewById(R.id.moreshow);
                txt_count = (TextView) itemView.findViewById(R.id.txt_count);
                moreshow.setText(AppGlobals.getLocalizedString(R.string.view,DashboardPagesActivity.this));
                txt_count.setText(AppGlobals.getLocalizedString(R.string.views,DashboardPagesActivity.this));
                rltitle = (RelativeLayout) itemView.findViewById(R.id.rltitle);
                likeicon = (CircleImageView) itemView.findViewById(R.id.likeicon);
                thnkimg = (ImageView) itemView.findViewById(R.id.thnkimg);
                download =  (ImageView) itemView.findViewById(R.id.download);
                title = (TextView) itemView.findViewById(R.id.title);
                created = (TextView) itemView.findViewById(R.id.created);
                sharecount = (TextView) itemView.findViewById(R.id.sharecount);
                viewcount = (RelativeLayout) itemView.findViewById(R.id.viewcount);
                llmain = (LinearLayout) itemView.findViewById(R.id.llmain);
                liketext = (TextView) itemView.findViewById(R.id.liketext);
                viewtotal = (TextView) itemView.findViewById(R.id.viewtotal);
                subcatagory = (TextView) itemView.findViewById(R.id.subcatagory);
                description = (TextView) itemView.findViewById(R.id.description);

                totalduration = (TextView) itemView.findViewById(R.id.totalduration);
                currentduration = (TextView) itemView.findViewById(R.id.currentduration);
                videolayout = (RelativeLayout) itemView.findViewById(R.id.videolayout);
                likelayout = (RelativeLayout) itemView.findViewById(R.id.likelayout);
                sharelayout = (RelativeLayout) itemView.findViewById(R.id.sharelayout);
                medialayout = (RelativeLayout) itemView.findViewById(R.id.medialayout);
                playicon = (CircleImageView) itemView.findViewById(R.id.play);
                pauseicon = (CircleImageView) itemView.findViewById(R.id.pause);
                speakericon = (CircleImageView) itemView.findViewById(R.id.speaker);
                muteicon = (CircleImageView) itemView.findViewById(R.id.mute);
                seekbar = (SeekBar) itemView.findViewById(R.id.seekbar);
                streaming = (RelativeLayout) itemView.findViewById(R.id.streaming);
                videoView = (VideoView) itemView.findViewById(R.id.videoview);
                txtcount = (TextView) itemView.findViewById(R.id.count);






                // A page with media can be shared only after its file exists in the download
                // folder. A page without media opens the share dialog straight away.
                sharelayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                                if(Util.hasText(data.get(getAdapterPosition()).getImage())) {
                                    File f = new File(imageStorageFolder +"/" +data.get(getAdapterPosition()).getImage_name());
                                    if(f.exists()) {
                                        shareDialog(getAdapterPosition(),data.get(getAdapterPosition()).getMedia_type(),data.get(getAdapterPosition()));
                                    }
                                    else
                                    {
                                        Toast.makeText(context, "Please download file!!", Toast.LENGTH_SHORT).show();
                                    }

                                }
                                else

                                {
                                    shareDialog(getAdapterPosition(),data.get(getAdapterPosition()).getMedia_type(),data.get(getAdapterPosition()));
                                }
                            }
                        });


                download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadPosition = getAdapterPosition();
                        beginDownload(data.get(getAdapterPosition()).getImage(),getAdapterPosition());
                    }
                });

                viewcount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only users with role id 5 can open the visitor list.
                        if(AppPreferences.getInstance(DashboardPagesActivity.this).getRoleId()==5)
                        {
                        get_viewList(data.get(getAdapterPosition()).getId());
                        }
                    }
                });

                likeicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Updates the view and model before the request, then rebinds so the row
                        // shows the thank-you text.
                        likeicon.setVisibility(View.INVISIBLE);
                        thnkimg.setVisibility(View.VISIBLE);
                        data.get(getAdapterPosition()).setIs_liked("TRUE");
                        updateLikeStatus(data.get(getAdapterPosition()).getId(),ViewHolder.this);
                        notifyItemChanged(getAdapterPosition());
                    }
                });
                // Image pages open the zoom screen with the image URL. Other pages hand the URL to
                // any app that can view it.
                imgProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(data.get(getAdapterPosition()).getMedia_type().equalsIgnoreCase("IMAGE"))
                        {
                            Intent ii = new Intent();
                            ii.putExtra("TYPE","IMAGE");
                            ii.putExtra("Pos",0);
                            ii.setClass(DashboardPagesActivity.this, ZoomActivity.class);
                            ii.putExtra("IMAGE", data.get(getAdapterPosition()).getImage());
                            startActivity(ii);
                        }
                        else
                        {
                            Intent i2 = new Intent(Intent.ACTION_VIEW);
                            String YOUTUBE_URL= data.get(getAdapterPosition()).getImage();
                            i2.setData(Uri.parse(YOUTUBE_URL));
                            startActivity(i2);
                        }
                    }
                });




            }
        }
        /**
         * Offers text share targets. It collects the package names of apps that handle a
         * plain-text ACTION_SEND, leaving Facebook out. With more than one, a chooser appears, and
         * picking an app shares the page, posts a share and raises the local count. With exactly
         * one it shares directly, and with none nothing happens.
         */
        public void shareDialog(int pos,String media_type,DashboardPages dashboardPages) {

            List<String> packages=new ArrayList<String>();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            List<ResolveInfo> resInfosNew=new ArrayList<ResolveInfo>();
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(intent, 0);
            resInfosNew.addAll(resInfos);
            if (!resInfos.isEmpty()) {
                System.out.println("Have package");
                int pos1=0;


                // Facebook is left out of the share targets
                for (ResolveInfo info : resInfos) {
                    String packageName=info.activityInfo.packageName;
                    Log.e("====","+"+packageName);
                    if (packageName.contains("com.facebook.katana")) {
                        resInfosNew.remove(pos1);
                    } else {
                        packages.add(packageName);
                    }
                    pos1=pos1+1;
                }
            }
            // The tapped index is used both in packages and in resInfosNew.
            if(packages.size()>1) {
                ChooserArrayAdapter adapter = new ChooserArrayAdapter(context, android.R.layout.select_dialog_item, android.R.id.text1, packages);
                new android.app.AlertDialog.Builder(context)
                        .setTitle("Share with")
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                invokeApplication(packages.get(which), resInfosNew.get(which), pos, dashboardPages);

                                updateShareStatus(data.get(pos).getId());
                                String s = packages.get(which);
                                // The share count is raised by one locally and the row rebound,
                                // without waiting for the server.
                                int count = data.get(pos).getTotal_share_count();
                                count = count + 1;
                                data.get(pos).setTotal_share_count(count);
                                notifyItemChanged(pos);

                            }

                        })
                        .show();
            }
            else if(packages.size()==1)
            {
                invokeApplication(packages.get(0),resInfos.get(0),pos,dashboardPages);
            }


        }

        private void invokeApplication(String s, ResolveInfo resolveInfo, int pos, DashboardPages dashboardPages) {

            File f = new File(imageStorageFolder +"/" +data.get(pos).getImage_name());

            String app_url = "http://play.google.com/store/apps/details?id="+context.getPackageName();

            if(f.exists()) {

                // The authority string names this app's FileProvider, which turns the downloaded
                // file into a content URI another app can open.
                Uri uri = FileProvider.getUriForFile(context, "com.selnero.doctor.sixhundredthirtysix.provider", f);


                Intent whatsappIntent = new Intent();
                whatsappIntent.setComponent(new ComponentName(s, resolveInfo.activityInfo.name));
                whatsappIntent.setAction(Intent.ACTION_SEND);
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                whatsappIntent.setType(dashboardPages.getMedia_type().equalsIgnoreCase("VIDEO") ? "video/*" : "image/jpeg");
                // The receiving app can read the content URI only through this granted permission.
                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(dashboardPages.getDescription())+"\nClick here to download \n" + app_url);
                whatsappIntent.setPackage(s);
                context.startActivity(whatsappIntent);
            }
            else
            {

                Intent whatsappIntent = new Intent();
                whatsappIntent.setComponent(new ComponentName(s, resolveInfo.activityInfo.name));
                whatsappIntent.setAction(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(dashboardPages.getDescription())+"\nClick here to download \n" + app_url);
                whatsappIntent.setPackage(s);
                context.startActivity(whatsappIntent);
            }
        }






    }

    /**
     * Shows the visitor list in a dialog with no title, a transparent background, full screen
     * width and height fitted to its content; the cross closes it.
     */
    private void viewList(final ArrayList<CmsListModel> cmsviewlist) {
        dialog3 = new Dialog(this);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.document_detail_shared_contact_list);
        dialog3.setCancelable(true);
        TextView header_dialog = (TextView) dialog3.findViewById(R.id.header);
        header_dialog.setText("Visitors List");
        RecyclerView recyclerView = (RecyclerView) dialog3.findViewById(R.id.recsharedwith);
        recyclerView.setLayoutManager(new LinearLayoutManager(DashboardPagesActivity.this));
        cmsAdapter = new CmsViewAdapter(DashboardPagesActivity.this, cmsviewlist);
        ImageView cross = (ImageView) dialog3.findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                dialog3.dismiss();

            }
        });
        recyclerView.setAdapter(cmsAdapter);
        dialog3.show();
        dialog3.getWindow();
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Lists visitors by username and mobile number.
     */
    public class CmsViewAdapter extends RecyclerView.Adapter<CmsViewAdapter.CustomViewHolder> {
        ArrayList<CmsListModel> data;
        Context context;
        LayoutInflater inflter;

        public CmsViewAdapter(Context applicationContext, ArrayList<CmsListModel> cmslist) {
            this.context = applicationContext;
            this.data = cmslist;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cmsviewlist, parent, false);
            return new CustomViewHolder(view);
        }


        @Override
        public void onBindViewHolder(CustomViewHolder holder, final int i) {

            holder.names.setText(data.get(i).getUsername());
            holder.number.setText(data.get(i).getMobile());


        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView names,number;


            public CustomViewHolder(View itemView) {
                super(itemView);
                names = (TextView) itemView.findViewById(R.id.name);
                number = (TextView) itemView.findViewById(R.id.number);
            }
        }
    }

}
