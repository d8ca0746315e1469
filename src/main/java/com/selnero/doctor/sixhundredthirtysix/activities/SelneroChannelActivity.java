/*
 * Shows a paged feed of channel posts for the category passed in the "TITLE" extra, with a
 * horizontal strip of subcategories above it. get_page_List sends a cms_doc_dashboard request for
 * the current subcategory name and offset. onWSResultEvent gathers each reply in tempdetaillist
 * and copies it into pageList, which the posts adapter holds as its own list, so both sides see
 * the same items. Subcategory taps, the show-all link and a local "selnero_channel" broadcast all
 * reset the same paging fields before reloading from offset zero, while the scroll listener asks
 * for a further page as the list passes each multiple of ten. The posts adapter handles likes,
 * shares, view counts, file downloads into imageStorageFolder and inline video playback, and each
 * local file lookup in the file goes through fileInFolder.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.animation.ObjectAnimator;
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Gets the replies to its own feed requests through onWSResultEvent and acts only on the
 * cms_doc_dashboard action. The posts adapter registers itself as the listener for its like,
 * share, view-count and visitor-list requests, so those replies never reach the activity's
 * handler.
 */
public class SelneroChannelActivity extends BaseActivity implements WSEventListener {
    ImageView back;
    private String category;
    LinearLayoutManager drmanager;
    RecyclerView recyclerView, recycler_dashboard_pages_circle;
    HealthTipSubcategoryAdapter mAdapter;
    GridLayoutManager mLayoutManager1;
    /**
     * Subcategory name that scroll paging and broadcast refreshes send with their requests. It
     * starts as "All" and is replaced by the tapped subcategory or by "New Updates", so later
     * pages stay in the same subcategory as the first.
     */
    private String selecedName;
    private LinearLayout llsubcategory;
    protected Handler handler;
    private TextView percentcount, nodata;
    SelneroPostsAdapter drAdapter;
    CmsViewAdapter cmsAdapter;
    Dialog dialog3;
    private TextView header, showall;
    private boolean isDown;
    String subcategory_name;
    private Handler mHandler = new Handler();
    /**
     * Items on screen in the posts list. setRecycle passes this same list object to
     * SelneroPostsAdapter, so clearing or appending here changes what the adapter draws, and each
     * change must be followed by a notify call or a new adapter.
     */
    private ArrayList<DashboardPages> pageList = new ArrayList<>();
    /**
     * page counts the scroll milestones reached since the last reset and is sent as the offset of
     * the next scroll request; every reset puts it back to 0.
     */
    int page, pageIndex;
    /**
     * offset holds the offset of the latest request. onWSResultEvent reads it to choose between
     * replacing the list (offset 0) and appending to it.
     */
    int firstVisibleItemCount = 20, offset;

    /**
     * All items received since the last reset, in the order they arrived; count marks how many of
     * them have already been copied into pageList.
     */
    ArrayList<DashboardPages> tempdetaillist = new ArrayList<DashboardPages>();
    boolean isRequesting = false;
    int previousTotal = 0;
    boolean loading = false;
    /**
     * lastitemcount holds the last rounded scroll position of 10 or more, and a value of 10 or
     * more is what sends a reply down the append path in onWSResultEvent. Every reset puts count
     * back to 20 and lastitemcount back to 0.
     */
    int visibleThreshold = 5, count = 20, lastitemcount = 0, pageCounter = 0;
    /**
     * Rounded positions that have already triggered a request, so each multiple of ten asks for at
     * most one page until the next reset clears the list. The field is final, so resets empty this
     * one list object and never replace it.
     */
    final ArrayList<Integer> calledPages = new ArrayList<>();
    /**
     * Folder on external storage where downloads are saved and where the adapter looks for them.
     * It is only assigned in onCreate, so the adapters can use it only after that.
     */
    public File imageStorageFolder;
    /**
     * Registered in onResume and unregistered in onPause, so this receiver only runs while the
     * activity is in the foreground.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            Log.d("receiver", "Got message: " + intent.getStringExtra("message"));
            // A "selnero_channel" broadcast resets all paging state the same way as the
            // subcategory taps, marks the channel as read and reloads from offset zero for the
            // current subcategory.
            tempdetaillist.clear();
            count = 20;
            page = 0;
            offset = 0;
            lastitemcount = 0;
            pageList.clear();
            calledPages.clear();

            ChatDao.getInstance(SelneroChannelActivity.this).updateReadStatusWithModuleType(1, "SELNERO_CHANNEL");
            get_page_List(selecedName, offset);
        }
    };
    /**
     * Subcategories from the latest successful reply. setRecycle1 passes this same list to
     * HealthTipSubcategoryAdapter, which is why each reply clears it and refills it in place.
     */
    private ArrayList<HealthTipSubCategoryModel> subcategory_list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selnero_channel_activity);

        recycler_dashboard_pages_circle =(RecyclerView) findViewById(R.id.recycler_dashboard_pages_circle);

        // The category from the launching intent is sent with every feed request, and setRecycle
        // uses it to pick the empty-list text.
        category = getIntent().getStringExtra("TITLE");
        header = (TextView) findViewById(R.id.header);
        nodata = (TextView) findViewById(R.id.nodata);
        showall = (TextView) findViewById(R.id.showall);

        // Built the same way as myDir in beginDownload, so downloads land in the folder that the
        // bind and share code search.
        imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) + "/");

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
        llsubcategory=(LinearLayout)findViewById(R.id.llsubcategory);
        // mLayoutManager1 lays the subcategory strip out as a single horizontal row. drmanager
        // lays the posts out vertically and is the manager the scroll listener reads positions
        // from.
        mLayoutManager1 = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL,false);
        drmanager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_dashboard_pages_circle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                drmanager.getItemCount();

                if (drmanager instanceof LinearLayoutManager) {
                    try {
                        int lastitem = drmanager.findLastVisibleItemPosition();
                        lastitem = lastitem - lastitem % 10;
                        // Loads the next page when the last visible position, rounded down to a
                        // multiple of ten, is 10 or more and the list is scrolling down, so a fast
                        // scroll past a multiple of ten still loads.
                        if (lastitem >= 10 && dy > 0) {
                            lastitemcount = lastitem;

                            // Worked example: a last visible position of 27 rounds to 20, and
                            // because 20 is not yet in calledPages, page goes from 0 to 1 and a
                            // request is sent with offset 1. A later scroll that ends at 29 also
                            // rounds to 20, finds it in calledPages and sends nothing.
                            if (!calledPages.contains(lastitem)) {
                                page++;
                                calledPages.add(lastitem);
                                get_page_List(selecedName, page);
                            }
                        }
                    } catch (Exception e) {
                        // A failure here is logged and swallowed, so one bad scroll event does not
                        // stop later ones from paging.
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), SelneroChannelActivity.this);
                        e.printStackTrace();
                    }
                }
            }
        });

        // "Show all" resets paging and loads the "New Updates" subcategory, and records it in
        // selecedName so later scroll pages and broadcast refreshes use the same name.
        showall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tempdetaillist.clear();
                count = 20;
                page = 0;
                offset = 0;
                lastitemcount = 0;
                pageList.clear();
                calledPages.clear();
                selecedName = "New Updates";
                get_page_List("New Updates", 0);
            }
        });
        // The first load uses "All" at offset 0. The channel is then marked as read, the same call
        // the broadcast receiver makes before it reloads.
        get_page_List(selecedName, 0);
        ChatDao.getInstance(SelneroChannelActivity.this).updateReadStatusWithModuleType(1, "SELNERO_CHANNEL");

    }
    @Override
    public void onBackPressed() {
        // When this activity is the only one in its task, it starts DrawerActivity before
        // finishing, so leaving lands on that screen and does not close the task. Otherwise it
        // just finishes.
        super.onBackPressed();
        if (isTaskRoot()) {
            Intent mHomeActivity = new Intent(this, DrawerActivity.class);
            startActivity(mHomeActivity);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the receiver is never registered twice
        // while the activity goes through pause and resume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("selnero_channel"));
    }

    public void get_page_List(String subcategory_name, int offset) {
        // The subcategory name and offset are stored in fields before the request goes out,
        // because onWSResultEvent only gets the reply and reads this.offset to choose between
        // replacing and appending. A second call made before the first reply arrives overwrites
        // these fields.
        this.subcategory_name = subcategory_name;
        this.pageIndex = 0;
        this.offset = offset;
        // Any progress dialog that is already showing is dismissed before a new one is shown, so
        // overlapping requests leave only one dialog up. onWSResultEvent dismisses it again.
        Util.dimissProDialog2();
        Util.showProDialog2(this);
        Cmd cmd = new CMDcms_doc_dashboard();
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("category", category);
        cmd.addData("sub_category_name", subcategory_name);
        cmd.addData("offset", offset);
        // The reply is parsed into ResponseDashboardPages and sent back to this activity's
        // onWSResultEvent.
        WSInteraction inter = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDashboardPages.class, this);
        inter.execute();

    }
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // The progress dialog is dismissed before the success check, so it also goes away when the
        // request fails.
        Util.dimissProDialog2();
        if (response.isSuccess()) {
            try {
                // Cleared on every successful reply before the action is checked, and refilled
                // below from this reply's subcategories.
                subcategory_list.clear();
                if (response.action.equals("cms_doc_dashboard")) {
                    isRequesting = false;
                    // Offset 0 means a fresh load, so earlier items are dropped and this reply
                    // replaces the list instead of adding to it.
                    if (offset == 0) {
                        pageList.clear();
                        tempdetaillist.clear();
                    }

                    ResponseDashboardPages data = (ResponseDashboardPages) response.data;
                    for (DashboardPages pages : data.getPages()) {
                        tempdetaillist.add(pages);
                    }
                    // The visibility of the strip is set inside the loop. When the reply has no
                    // subcategories the loop body does not run, so llsubcategory keeps whatever
                    // visibility it had before.
                    for (HealthTipSubCategoryModel subCategoryModel : data.getSubcategory_list()) {

                        if (data.getSubcategory_list().size() > 0) {
                            llsubcategory.setVisibility(View.VISIBLE);
                            subcategory_list.add(subCategoryModel);

                        } else {
                            llsubcategory.setVisibility(View.GONE);
                        }
                    }
                    // lastitemcount is only 10 or more after the scroll listener has requested a
                    // page. On that path items are appended to the existing adapter with range
                    // notifications, and the adapter is not rebuilt.
                    if (lastitemcount >= 10) {
                        ArrayList<DashboardPages> fetched = new ArrayList<>();
                        // fetched refers to the same list as tempdetaillist, not a copy, so the
                        // sublists read the accumulated items directly.
                        fetched = tempdetaillist;
                        // count is how many items of tempdetaillist are already in pageList. For
                        // example, with 45 accumulated items and count 20, deleft is 25, so items
                        // 20..39 are appended and count becomes 40; the next reply with 45 items
                        // leaves deleft 5, so items 40..44 are appended and count becomes 45.
                        int deleft = tempdetaillist.size() - count;
                        if (deleft > 19) {
                            pageList.addAll(fetched.subList(count, count + 20));
                            count = count + 20;
                            // The start index is computed after addAll, so pageList.size() - 20 is
                            // the first new row. For example, pageList growing from 20 to 40 items
                            // notifies positions 20 to 39.
                            recycler_dashboard_pages_circle.getAdapter().notifyItemRangeInserted(pageList.size() - 20, 20);
                        } else if (deleft > 0 && deleft < 20) {

                            pageList.addAll(fetched.subList(count, count + deleft));
                            count = count + deleft;
                            recycler_dashboard_pages_circle.getAdapter().notifyItemRangeInserted(pageList.size() - deleft, deleft);
                        }
                    }
                    // A fresh load copies everything received into pageList and rebuilds the
                    // adapter through setRecycle.
                    if (offset == 0) {
                        pageList.addAll(tempdetaillist);
                        setRecycle();
                    }

                    // The subcategory strip is rebuilt after every successful reply, including
                    // replies to scroll pages.
                    setRecycle1(subcategory_list);
                }
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), SelneroChannelActivity.this);
                e.printStackTrace();
            }
        } else {
            // A failed fresh load empties the list and shows the no-data text. A failed scroll
            // page leaves the items already on screen in place.
            if (offset == 0) {
                pageList.clear();
                setRecycle();
            }
        }
    }

    /**
     * A new SelneroPostsAdapter is created on each call, wrapping pageList itself. Swapping the
     * adapter redraws the list from its first row, so this is only called for fresh loads and
     * failures.
     */
    public void setRecycle() {
        try {
            if (pageList.size() > 0) {
                recycler_dashboard_pages_circle.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                recycler_dashboard_pages_circle.setLayoutManager(drmanager);
                drAdapter=new SelneroPostsAdapter(SelneroChannelActivity.this,pageList,recycler_dashboard_pages_circle);
                recycler_dashboard_pages_circle.setAdapter(drAdapter);
                drAdapter.notifyDataSetChanged();
            } else {
                nodata.setVisibility(View.VISIBLE);
                // The category is compared ignoring case. Any category other than HEALTH_TIP or
                // SELNERO_CHANNEL gets the emergency text.
                if (category.equalsIgnoreCase("HEALTH_TIP")) {
                    nodata.setText("No Health Tip ");
                } else if(category.equalsIgnoreCase("SELNERO_CHANNEL")){
                    nodata.setText("No Channel List ");
                }else {
                    nodata.setText("No Emergency List ");
                }
                recycler_dashboard_pages_circle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), SelneroChannelActivity.this);
            e.printStackTrace();
        }
    }

    /**
     * An empty list leaves the previous subcategory adapter in place. Otherwise a new adapter is
     * created each time over the activity's subcategory_list.
     */
    private void setRecycle1(ArrayList<HealthTipSubCategoryModel> subcategory_list) {
        if (subcategory_list.size() > 0) {

            recyclerView.setLayoutManager(mLayoutManager1);
            mAdapter = new HealthTipSubcategoryAdapter(SelneroChannelActivity.this, subcategory_list);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(mLayoutManager1);
        }
    }

    public void loadNextDataFromApi(int offset) {
    }

    /**
     * Resolves both the folder and folder-plus-name to canonical paths, which removes ".." parts
     * and follows symbolic links. The file is accepted only if its path starts with the folder
     * path plus a separator. For example, with the folder /x/app, "a.jpg" gives /x/app/a.jpg and
     * is returned, while "../app2/a.jpg" gives /x/app2/a.jpg, which does not start with "/x/app/",
     * so null is returned.
     */
    private File fileInFolder(File folder, String name) {
        if (name == null) {
            return null;
        }
        try {
            File base = folder.getCanonicalFile();
            File candidate = new File(folder, name).getCanonicalFile();
            if (candidate.getPath().startsWith(base.getPath() + File.separator)) {
                return candidate;
            }
        } catch (IOException e) {
            // Canonical resolution reads the file system and can throw IOException. The failure is
            // printed and the method falls through to return null, the same result as a rejected
            // name.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Draws one chip per subcategory. A tap marks that chip selected and reloads the feed from
     * offset 0 for its name.
     */
    public class HealthTipSubcategoryAdapter extends RecyclerView.Adapter<HealthTipSubcategoryAdapter.ViewHolder> {
        DocumentPrivateGroupModel model;

        private ArrayList<HealthTipSubCategoryModel> mDataSet;
        private Context mContext;
        private String name;
        String searchname;

        public HealthTipSubcategoryAdapter(Context con, ArrayList<HealthTipSubCategoryModel> list) {
            mContext = con;
            mDataSet = list;

        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.selnero_channel_category_item, parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Both text views get the name. The selected flag decides whether the elevated card or
            // the plain name2 text is visible.
            String name = mDataSet.get(position).getName();
            holder.name.setText(name);
            holder.name2.setText(name);
            if(mDataSet.get(position).is_selected()) {
                holder.card_status.setVisibility(View.VISIBLE);
                holder.name2.setVisibility(View.GONE);
            }else{
                holder.card_status.setVisibility(View.GONE);
                holder.name2.setVisibility(View.VISIBLE);
            }

        }


        @Override
        public int getItemCount() {
            return mDataSet.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public CardView card_status;
            public TextView name;
            public TextView name2;
            public LinearLayout txt_status_btm;

            public ViewHolder(View v) {
                super(v);
                mView = v;
                name = (TextView) v.findViewById(R.id.name);
                name2 = (TextView) v.findViewById(R.id.name2);
                txt_status_btm = (LinearLayout) v.findViewById(R.id.txt_status_btm);
                card_status = (CardView) v.findViewById(R.id.card_status);
                // A tap animates the card's elevation from 5 to 20, marks the item selected and
                // resets the same paging fields as the show-all link. It stores the name in
                // selecedName so that scroll pages follow the new subcategory, reloads from offset
                // 0, then redraws this chip so its selected look appears.
                card_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ObjectAnimator anim = ObjectAnimator.ofFloat(card_status, "cardElevation", 5f, 20f);
                        anim.start();
                        mDataSet.get(getAdapterPosition()).setIs_selected(true);
                        tempdetaillist.clear();
                        count = 20;
                        page = 0;
                        offset = 0;
                        lastitemcount = 0;
                        pageList.clear();
                        calledPages.clear();
                        selecedName = mDataSet.get(getAdapterPosition()).getName();
                        get_page_List(mDataSet.get(getAdapterPosition()).getName(), 0);
                        notifyItemChanged(getAdapterPosition());

                    }
                });
                // A tap on the plain name does the same as a tap on the card: it marks the item,
                // resets paging, stores the name and reloads from offset 0.
                name2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ObjectAnimator anim = ObjectAnimator.ofFloat(card_status, "cardElevation", 5f, 20f);
                        anim.start();
                        mDataSet.get(getAdapterPosition()).setIs_selected(true);
                        tempdetaillist.clear();
                        count = 20;
                        page = 0;
                        offset = 0;
                        lastitemcount = 0;
                        pageList.clear();
                        calledPages.clear();
                        selecedName=mDataSet.get(getAdapterPosition()).getName();
                        get_page_List(mDataSet.get(getAdapterPosition()).getName(), 0);
                        notifyItemChanged(getAdapterPosition());
                    }
                });
            }

            View mView;
        }

        /**
         * List adapter over DocumentPrivateGroupModel items that shows each item's channel name.
         * getView inflates a new row on each call instead of reusing the view passed in.
         */
        public class SpinnerAdapter extends BaseAdapter {
            Context context;
            ArrayList<DocumentPrivateGroupModel> data;
            LayoutInflater inflter;

            public SpinnerAdapter(Context applicationContext, ArrayList<DocumentPrivateGroupModel> data) {
                this.context = applicationContext;
                this.data = data;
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
            public View getView(final int i, View view, ViewGroup viewGroup) {
                view = inflter.inflate(R.layout.drop_downon_xml, null);
                TextView names = (TextView) view.findViewById(R.id.textView);
                names.setText(data.get(i).getChannel_name());
                return view;
            }
        }
    }
    /**
     * Binds each DashboardPages post, with its media, like, share, download and view-count
     * controls. It is also the WSEventListener for the requests those controls send.
     */
    public class SelneroPostsAdapter extends RecyclerView.Adapter<SelneroPostsAdapter.ViewHolder> implements WSEventListener {
        private ArrayList<DashboardPages> data;
        private Context context;

        private final int VIEW_ITEM = 1;
        private OnLoadMoreListener onLoadMoreListener;

        private final int VIEW_PROG = 0;

        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;
        private boolean loading;
        static final int REQUEST_CODE_MY_PICK = 1;
        String flagnotify;
        Dialog dialogs;
        protected RelativeLayout commentlayout, likelayout, sharelayout;
        /**
         * Refilled from each visitor-list reply and handed to viewList, whose dialog adapter holds
         * this same list.
         */
        private ArrayList<CmsListModel> cmsViewList = new ArrayList<>();

        int pos;
        int drive_id, share_id;
/**
 * Position of the most recent download tap. The UploadListener redraws this row when the transfer
 * completes so that its download icon can hide.
 */
public int downloadPosition;
        public SelneroPostsAdapter(Context con, ArrayList<DashboardPages> mDataSet, RecyclerView recyclerView) {
            // data is the activity's pageList itself, so the activity's appends and clears are
            // what this adapter shows.
            this.data = mDataSet;
            this.context=con;
        }


        /**
         * Listeners set in this constructor live as long as the holder, so they look up the
         * current item through getAdapterPosition when clicked and keep working after the holder
         * is bound to another row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView download;
            private ImageView imgProfile;
            private ImageView thnkimg;
            public TextView title;
            public TextView subcatagory;
            public CircleImageView likedicon;
            private TextView sharecount;
            protected RelativeLayout likelayout, medialayout, videolayout,streaming;
            private TextView liketext, viewtotal;
            TextView moreshow, less;
            CircleImageView likeicon;
            RelativeLayout viewcount;
            CardView showfilecard;
            TextView textView, showfilename;

            private EditText description;
            EditText faltuedit;
            protected String userprofile;
            protected String username;
            int pos;

            protected VideoView videoView;
            protected CircleImageView playicon;
            protected CircleImageView pauseicon;
            protected CircleImageView speakericon;
            protected CircleImageView muteicon;
            protected SeekBar seekbar;
            LinearLayout lldelete, llnotify;
            protected TextView totalduration;
            protected TextView currentduration;
            protected Handler hand;
            protected String time;
            protected Runnable runnabl;
            protected MediaPlayer mediaPlayer;
            protected Runnable runnables;
            protected Handler handlers;
            protected TextView name;

            public ViewHolder(View v) {
                super(v);

                imgProfile = (ImageView) v.findViewById(R.id.imgProfile);
                moreshow = (TextView) v.findViewById(R.id.moreshow);
                less = (TextView) v.findViewById(R.id.less);
                likeicon = (CircleImageView) v.findViewById(R.id.likeicon);
                thnkimg = (ImageView) v.findViewById(R.id.thnkimg);
                download = (ImageView) v.findViewById(R.id.download);
                title = (TextView) v.findViewById(R.id.title);
                sharecount = (TextView) v.findViewById(R.id.sharecount);
                viewcount = (RelativeLayout) v.findViewById(R.id.viewcount);
                liketext = (TextView) v.findViewById(R.id.liketext);
                viewtotal = (TextView) v.findViewById(R.id.viewtotal);
                subcatagory = (TextView) v.findViewById(R.id.subcatagory);
                description = (EditText) v.findViewById(R.id.description);
                faltuedit = (EditText) v.findViewById(R.id.faltuedit);
                totalduration = (TextView) v.findViewById(R.id.totalduration);
                currentduration = (TextView) v.findViewById(R.id.currentduration);
                videolayout = (RelativeLayout) v.findViewById(R.id.videolayout);
                likelayout = (RelativeLayout) v.findViewById(R.id.likelayout);
                sharelayout = (RelativeLayout) v.findViewById(R.id.sharelayout);
                medialayout = (RelativeLayout) v.findViewById(R.id.medialayout);
                playicon = (CircleImageView) v.findViewById(R.id.play);
                pauseicon = (CircleImageView) v.findViewById(R.id.pause);
                speakericon = (CircleImageView) v.findViewById(R.id.speaker);
                muteicon = (CircleImageView) v.findViewById(R.id.mute);
                seekbar = (SeekBar) v.findViewById(R.id.seekbar);
               streaming= (RelativeLayout) v.findViewById(R.id.streaming);
                videoView = (VideoView) v.findViewById(R.id.videoview);
                sharelayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A post with an image URL can only be shared once its file exists in
                        // imageStorageFolder; otherwise the user is asked to download it first.
                        // Posts with no image go straight to the share dialog as text.
                        if(Util.hasText(data.get(getAdapterPosition()).getImage())) {
                            File sharedFile = fileInFolder(imageStorageFolder, data.get(getAdapterPosition()).getImage_name());
                            if (sharedFile != null && sharedFile.exists()) {
                                shareDialog(getAdapterPosition(), data.get(getAdapterPosition()).getMedia_type(), data.get(getAdapterPosition()));
                            } else {
                                Toast.makeText(context, "Please download file!!", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            shareDialog(getAdapterPosition(), data.get(getAdapterPosition()).getMedia_type(), data.get(getAdapterPosition()));
                        }

                    }
                });
                download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is recorded before the transfer starts so the completion
                        // callback knows which row to redraw.
                        downloadPosition=getAdapterPosition();
                        beginDownload(data.get(getAdapterPosition()).getImage(),getAdapterPosition());
                    }
                });
                viewcount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The visitor list is only requested when the stored role id is 5. For any
                        // other role the tap does nothing.
                        if (AppPreferences.getInstance(SelneroChannelActivity.this).getRoleId() == 5) {
                            get_viewList(data.get(getAdapterPosition()).getId());
                        }
                    }
                });
                likeicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row switches to the thanked state before the request is sent. The
                        // adapter's reply handler takes no action for the like reply, so the row
                        // keeps this state whatever the server answers.
                        likeicon.setVisibility(View.INVISIBLE);
                        thnkimg.setVisibility(View.VISIBLE);
                        liketext.setText("Thank You");
                        updateLikeStatus(data.get(getAdapterPosition()).getId(), ViewHolder.this);


                    }
                });
                imgProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Image posts open in ZoomActivity with the image URL. Any other media
                        // type hands the URL to whichever app handles ACTION_VIEW.
                        if (data.get(getAdapterPosition()).getMedia_type().equalsIgnoreCase("IMAGE")) {
                            Intent intent = new Intent();
                            intent.putExtra("TYPE", "IMAGE");
                            intent.putExtra("Pos", 0);
                            intent.setClass(SelneroChannelActivity.this, ZoomActivity.class);
                            intent.putExtra("IMAGE", data.get(getAdapterPosition()).getImage());
                            startActivity(intent);
                        } else {
                            String url = data.get(getAdapterPosition()).getImage();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        }
                    }
                });
                less.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Collapses only from the expanded state (more hidden, less shown). It
                        // moves focus to faltuedit so the description field no longer holds it.
                        if (moreshow.getVisibility() == View.GONE && less.getVisibility() == View.VISIBLE) {
                            faltuedit.requestFocus();
                            description.setMaxLines(3);
                            moreshow.setVisibility(View.VISIBLE);
                            less.setVisibility(View.GONE);
                            isDown = true;
                        }
                    }
                });
                // A tap on the description toggles between the collapsed and expanded states.
                // Unlike the more link, expanding here does not add a view or send a view-count
                // request.
                description.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (moreshow.getVisibility() == View.GONE && less.getVisibility() == View.VISIBLE) {
                            faltuedit.requestFocus();
                            description.setMaxLines(3);
                            moreshow.setVisibility(View.VISIBLE);
                            less.setVisibility(View.GONE);
                            isDown = true;
                        } else if (moreshow.getVisibility() == View.VISIBLE && less.getVisibility() == View.GONE) {
                            description.setMaxLines(Integer.MAX_VALUE);
                            isDown = true;
                            faltuedit.clearFocus();
                            moreshow.setVisibility(View.GONE);
                            less.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }
        }

        /**
         * The int argument is sent as page_id, and the callers pass the post id. The icon is
         * tinted green before the request goes out, and a null response class means the reply is
         * not parsed into a data object.
         */
        public void updateLikeStatus(int Status, final ViewHolder dialogsfile) {

            Util.showProDialog2(context);
            Cmd cmd = new CMDupdate_doc_cms_like();
            cmd.addData("mobile", AppPreferences.getInstance(SelneroChannelActivity.this).getMobileNo());
            cmd.addData("page_id", Status);
            dialogsfile.likeicon.setColorFilter(context.getResources().getColor(R.color.green_color));
            WSInteraction inter = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            inter.execute();


        }

        /**
         * Sends the post id as page_id for the share counter and shows the progress dialog that
         * the adapter's reply handler dismisses.
         */
        public void updateShareStatus(int stats) {
            Util.showProDialog2(context);
            Cmd cmd = new CMDupdate_doc_cms_share_count();
            cmd.addData("mobile", AppPreferences.getInstance(SelneroChannelActivity.this).getMobileNo());
            cmd.addData("page_id", stats);
            WSInteraction inter = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            inter.execute();

        }

        /**
         * No progress dialog is shown, because this runs each time a description is expanded
         * through the more link.
         */
        public void updateviewcount(int statuss) {
            Cmd cmd = new CMDupdate_doc_cms_view_count();
            cmd.addData("mobile", AppPreferences.getInstance(SelneroChannelActivity.this).getMobileNo());
            cmd.addData("page_id", statuss);
            WSInteraction inter = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            inter.execute();
        }

        public void get_viewList(int pageId) {
            // This uses showProDialog instead of showProDialog2, which is why the adapter's reply
            // handler dismisses both kinds.
            Util.showProDialog(SelneroChannelActivity.this);
            Cmd cmd = new CMDget_cms_view_user_list();
            cmd.addData("mobile", AppPreferences.getInstance(SelneroChannelActivity.this).getMobileNo());
            cmd.addData("page_id", pageId);
            WSInteraction inter = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResposneCmsViewList.class, this);
            inter.execute();
        }

        @Override
        public void onWSResultEvent(NetworkResponse response) {
            // Both dialog kinds are dismissed because this one handler serves requests that show
            // either of them.
            Util.dimissProDialog2();
            Util.dimissProDialog();

            if (response.isSuccess()) {
                if (response.action.equals("update_doc_cms_like")) {

                } else if (response.action.equals("update_doc_cms_share_count")) {

                } else if (response.action.equals("update_doc_cms_view_count")) {

                } else if (response.action.equals("get_cms_view_user_list")) {
                    // The reply's users are copied into cmsViewList, the list the dialog adapter
                    // will read, and the dialog is then opened.
                    ResposneCmsViewList groupList = (ResposneCmsViewList) response.data;
                    cmsViewList.clear();
                    for (CmsListModel model : groupList.getUser_list()) {
                        cmsViewList.add(model);
                    }
                    viewList(cmsViewList);
                }
            } else {
                // Only a failed visitor-list request shows the server message; failed like, share
                // and view-count requests stay silent.
                if (response.action.equals("get_cms_view_user_list")) {
                    Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }
        }

        @Override
        public SelneroPostsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.selnero_post_item, parent, false);
            return new ViewHolder(v);
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
                // The download icon is hidden when the post has no image URL or when the named
                // file already sits inside imageStorageFolder. notifyItemChanged after a completed
                // download runs this check again.
                if(Util.hasText(data.get(position).getImage())) {

                    File fileWithinMyDir = fileInFolder(imageStorageFolder, data.get(position).getImage_name());
                    if (fileWithinMyDir != null && fileWithinMyDir.exists()) {
                        holder.download.setVisibility(View.GONE);
                    } else {
                        holder.download.setVisibility(View.VISIBLE);
                    }
                }else {
                    holder.download.setVisibility(View.GONE);
                }
                holder.sharecount.setText("" + data.get(position).getTotal_share_count());
                // Set at bind time because it captures this row's position. Expanding adds one
                // view locally and sends the view-count request; for example a post showing 12
                // views shows 13 right away.
                holder.moreshow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (holder.moreshow.getVisibility() == View.VISIBLE && holder.less.getVisibility() == View.GONE) {
                            data.get(position).setView_count(data.get(position).getView_count() + 1);
                            holder.viewtotal.setText(data.get(position).getView_count() + " views");
                            holder.description.setMaxLines(Integer.MAX_VALUE);
                            pos = position;

                            isDown = true;
                            holder.moreshow.setVisibility(View.GONE);
                            holder.less.setVisibility(View.VISIBLE);
                            updateviewcount(data.get(position).getId());
                        }

                    }
                });

                // Title, description and subcategory go through Html.fromHtml, so the markup in
                // them is shown as formatting.
                holder.title.setText(Html.fromHtml(data.get(position).getTitle()));
                holder.description.setText(Html.fromHtml(data.get(position).getDescription()));
                holder.subcatagory.setText(Html.fromHtml(data.get(position).getSub_category_name()));
                holder.viewtotal.setText(data.get(position).getView_count() + " views");
                // The liked flag is a string compared ignoring case with "TRUE"; any other value
                // shows the say-thanks state.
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

                // The media type is matched case-sensitively here, unlike the click handler's
                // equalsIgnoreCase. Types other than IMAGE and VIDEO fall through both branches
                // and leave these views as the last binding set them.
                if (media_type.equals("IMAGE")) {
                    holder.imgProfile.setVisibility(View.VISIBLE);
                    holder.videolayout.setVisibility(View.GONE);
                    String strImagePath = data.get(position).getImage();
                    if (strImagePath.equals("")) {
                        if (holder.imgProfile == null) {
                            return;
                        }
                        holder.imgProfile.setImageResource(R.drawable.placeholder);
                    } else {
                        Util.loadImage(holder.imgProfile, strImagePath, R.drawable.placeholder);
                    }

                } else if (media_type.equals("VIDEO")) {
                    // Setting the path starts preparing the video. The streaming spinner stays up
                    // until onPrepared hides it.
                    holder.streaming.setVisibility(View.VISIBLE);
                    holder.videolayout.setVisibility(View.VISIBLE);
                    holder.medialayout.setVisibility(View.GONE);
                    holder.playicon.setImageDrawable(context.getResources().getDrawable(R.drawable.play));
                    holder.muteicon.setImageDrawable(context.getResources().getDrawable(R.drawable.mute));
                    holder.imgProfile.setVisibility(View.GONE);
                    String strImagePath = data.get(position).getImage();
                    holder.videoView.setVideoPath(strImagePath);
                    holder.hand = new Handler();

                    // Runs every 100 ms while the video plays: it moves the seekbar to the current
                    // position and shows the elapsed time as hh:mm:ss, so 3,725,000 ms shows
                    // 01:02:05. It stops posting itself once playback stops, and when the elapsed
                    // text equals the total text it also brings back the play controls.
                    final Runnable progressUpdater = new Runnable() {
                        @Override
                        public void run() {
                            if (holder.seekbar != null) {
                                holder.seekbar.setProgress(holder.videoView.getCurrentPosition());
                            }
                            if (holder.videoView.isPlaying()) {
                                holder.seekbar.postDelayed(this, 100);
                                long millis = holder.videoView.getCurrentPosition();
                                holder.time = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                                        TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                                holder.currentduration.setText(holder.time);
                                if (holder.currentduration.getText().toString().equals(holder.totalduration.getText().toString())) {
                                    holder.hand.removeCallbacks(this);
                                    holder.medialayout.setVisibility(View.VISIBLE);
                                    holder.playicon.setVisibility(View.VISIBLE);
                                    holder.pauseicon.setVisibility(View.GONE);
                                }
                            }
                        }
                    };
                    // Only drags by the user seek the video. The updater's own setProgress calls
                    // arrive with fromUser false, so they do not seek and cannot feed back into
                    // playback.
                    holder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
                        public void onPrepared(final MediaPlayer mp) {
                            // Playback starts as soon as the video is prepared. The spinner is
                            // hidden, the pause icon is shown and the progress updater is
                            // scheduled.
                            holder.streaming.setVisibility(View.GONE);
                            holder.medialayout.setVisibility(View.VISIBLE);
                            holder.currentduration.setText("00:00:00");
                            holder.playicon.setVisibility(View.GONE);
                            holder.pauseicon.setVisibility(View.VISIBLE);
                            holder.pauseicon.setImageDrawable(context.getResources().getDrawable(R.drawable.pause));
                            holder.videoView.start();
                            holder.videolayout.setClickable(true);
                            holder.medialayout.setVisibility(View.GONE);
                            holder.hand.postDelayed(progressUpdater, 100);
                            // On buffering start the spinner shows and the controls are hidden one
                            // second later. On buffering end the spinner hides and the same
                            // one-second hide is scheduled. Each event replaces holder.handlers
                            // and holder.runnables, so pause can only cancel the latest pending
                            // hide.
                            MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {

                                @Override
                                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                    if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                        holder.streaming.setVisibility(View.GONE);


                                    }
                                    if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                                        holder.streaming.setVisibility(View.VISIBLE);
                                        holder.handlers=new Handler();
                                        holder.runnables=new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    holder.medialayout.setVisibility(View.GONE);
                                                }catch (Exception e){

                                                }

                                            }
                                        };
                                        holder.handlers.postDelayed(holder.runnables, 1000);
                                    }
                                    if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                                        holder.streaming.setVisibility(View.GONE);
                                        holder.handlers=new Handler();
                                        holder.runnables=new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    holder.medialayout.setVisibility(View.GONE);
                                                }catch (Exception e){

                                                }

                                            }
                                        };
                                        holder.handlers.postDelayed(holder.runnables, 1000);

                                    }
                                    return false;
                                }
                            };
                            holder.videoView.setOnInfoListener(onInfoToPlayStateListener);
                            // The seekbar maximum is the duration in milliseconds, the same unit
                            // as getCurrentPosition in the updater, so progress and seek values
                            // line up.
                            holder.seekbar.setMax(holder.videoView.getDuration());

                            holder.seekbar.postDelayed(holder.runnabl, 1000);
                            holder.mediaPlayer = mp;
                            // The video starts muted; the mute and speaker icons switch the volume
                            // later through this stored player.
                            holder.mediaPlayer.setVolume(0, 0);

                            // The duration is cut to whole seconds and split into parts. For
                            // 3,725,000 ms that is 3725 s, giving hour 1, min 62 - 60 = 2 and
                            // seconds 3725 - 3600 - 120 = 5, shown as 01:02:05. The updater
                            // compares this text with the elapsed text to detect the end.
                            final int totalDuration = holder.mediaPlayer.getDuration() / 1000;
                            final int hour = totalDuration / 3600;
                            final int min = (totalDuration / 60) - (hour * 60);
                            final int seconds = totalDuration - (hour * 3600) - (min * 60);

                            String totaltime = String.format("%02d:%02d:%02d", hour, min, seconds);
                            holder.totalduration.setText(totaltime);


                        }
                    });


                    // Play resumes the video, restarts the progress updater and installs the same
                    // buffering listener as onPrepared.
                    holder.playicon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.playicon.setVisibility(View.GONE);
                            holder.pauseicon.setVisibility(View.VISIBLE);
                            holder.pauseicon.setImageDrawable(context.getResources().getDrawable(R.drawable.pause));
                            holder.videoView.start();
                            holder.videolayout.setClickable(true);
                            holder.medialayout.setVisibility(View.GONE);
                            holder.hand.postDelayed(progressUpdater, 100);
                            MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {

                                @Override
                                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                    if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                        holder.streaming.setVisibility(View.GONE);

                                    }
                                    if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                                        holder.streaming.setVisibility(View.VISIBLE);
                                        holder.handlers=new Handler();
                                        holder.runnables=new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    holder.medialayout.setVisibility(View.GONE);
                                                }catch (Exception e){

                                                }

                                            }
                                        };
                                        holder.handlers.postDelayed(holder.runnables, 1000);
                                    }
                                    if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                                        holder.streaming.setVisibility(View.GONE);
                                        holder.handlers=new Handler();
                                        holder.runnables=new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    holder.medialayout.setVisibility(View.GONE);
                                                }catch (Exception e){

                                                }

                                            }
                                        };
                                        holder.handlers.postDelayed(holder.runnables, 1000);
                                    }
                                    return false;
                                }
                            };
                            holder.videoView.setOnInfoListener(onInfoToPlayStateListener);

                        }
                    });
                    holder.pauseicon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The pending hide is cancelled so the controls stay visible while
                            // paused, and the video area stops taking taps until play is pressed.
                            if (holder.handlers != null) {
                                holder.handlers.removeCallbacks(holder.runnables);
                            }
                            holder.playicon.setVisibility(View.VISIBLE);
                            holder.pauseicon.setVisibility(View.GONE);
                            holder.streaming.setVisibility(View.GONE);
                            holder.videoView.pause();
                            holder.medialayout.setVisibility(View.VISIBLE);
                            holder.videolayout.setClickable(false);

                        }
                    });
                    // Turns the sound on through holder.mediaPlayer, which is only assigned in
                    // onPrepared, so the video must be prepared first.
                    holder.muteicon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.muteicon.setVisibility(View.GONE);
                            holder.speakericon.setVisibility(View.VISIBLE);
                            holder.speakericon.setImageDrawable(context.getResources().getDrawable(R.drawable.speaker));
                            holder.mediaPlayer.setVolume(1, 1);


                        }
                    });
                    // Mutes again by setting both channel volumes on the stored player back to 0.
                    holder.speakericon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.muteicon.setVisibility(View.VISIBLE);
                            holder.speakericon.setVisibility(View.GONE);
                            holder.muteicon.setImageDrawable(context.getResources().getDrawable(R.drawable.mute));
                            holder.mediaPlayer.setVolume(0, 0);


                        }
                    });
                    // A tap on the video while the controls are hidden shows them for one second.
                    holder.videolayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (holder.medialayout.getVisibility() == View.GONE) {
                                holder.medialayout.setVisibility(View.VISIBLE);
                                holder.handlers=new Handler();
                                holder.runnables=new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            holder.medialayout.setVisibility(View.GONE);
                                        }catch (Exception e){

                                        }

                                    }
                                };
                                holder.handlers.postDelayed(holder.runnables, 1000);

                            }
                        }
                    });
                }
        }

        private void beginDownload(String action, int position) {
            File file = null;
            String filepath = action;
            // A null URL shows a message and returns before the dialog is created.
            if (filepath == null) {
                Toast.makeText(context,
                        "Could not find the filepath of the selected file",
                        Toast.LENGTH_LONG).show();
                return;
            }
            // The progress dialog cannot be cancelled, so it stays until the listener cancels it
            // on completion or dismisses it on error. percentcount is the activity field the
            // listener writes the percentage into.
            dialogs = new Dialog(context);
            dialogs.setContentView(R.layout.progress_download);
            dialogs.setCancelable(false);
            dialogs.setTitle("Downloading...");
            percentcount = (TextView) dialogs.findViewById(R.id.percentdd);
            dialogs.show();
            try {
                String s[] = filepath.split("your-bucket.s3.example/");
                String key = s[s.length - 1];
                File myDir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + context.getResources().getString(R.string.app_name) + "/");
                // The folder tree is created if missing so the transfer has a place to write the
                // file.
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                // The target is resolved by image name through fileInFolder. A rejected name
                // closes the dialog and reports an error without starting a transfer.
                file = fileInFolder(myDir, data.get(position).getImage_name());
                if (file == null) {
                    dialogs.dismiss();
                    Toast.makeText(SelneroChannelActivity.this, "Error while file Downloading!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The image name is used as the object key, and the file is written to the
                // resolved target. UploadListener tracks progress, errors and completion.
                Util.getTransferUtility(SelneroChannelActivity.this).download("YOUR_S3_BUCKET", data.get(position).getImage_name(), file)
                        .setTransferListener(new UploadListener());
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), this.context);
                e.printStackTrace();
            }

        }

        /**
         * Finds the activities that accept a text/plain ACTION_SEND. With two or more packages
         * left after filtering, a chooser opens, and a pick launches the app and increments the
         * share count locally and on the server. With exactly one package the app launches
         * directly without a share-count update. With none, nothing happens.
         */
        public  void shareDialog(final int pos, String media_type, final DashboardPages model) {
            final List<String> packages = new ArrayList<String>();

            final Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            final List<ResolveInfo> resInfosNew = new ArrayList<ResolveInfo>();
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(sharingIntent, 0);
            resInfosNew.addAll(resInfos);
            if (resInfos.isEmpty()) {

            } else {
                System.out.println("Have package");
                int position = 0;
                for (ResolveInfo info : resInfos) {
                    String string = info.activityInfo.packageName;
                    Log.e("====", "+" + string);


                    // Entries are removed from resInfosNew by object, so it stays aligned with
                    // packages.
                    if (string.contains("com.facebook.katana")) {
                        resInfosNew.remove(info);
                    } else {
                        packages.add(string);
                    }
                    position++;

                }

            }
            if (packages.size() > 1) {

                ChooserArrayAdapter chooserArrayAdapter = new ChooserArrayAdapter(context,
                        android.R.layout.select_dialog_item, android.R.id.text1, packages);

                new AlertDialog.Builder(context)
                        .setTitle("Share with")
                        .setAdapter(chooserArrayAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The chosen index reads both lists, which works because the
                                // filtering loop kept them in the same order.
                                invokeApplication(packages.get(which), resInfosNew.get(which), pos, model);
                                updateShareStatus(data.get(pos).getId());//set share count
                                String chosenPackage = packages.get(which);
                                data.get(pos).setTotal_share_count(data.get(pos).getTotal_share_count() + +1);
                                // The row is redrawn so that the share count text set in
                                // onBindViewHolder shows the new value.
                                notifyItemChanged(pos);
                            }
                        })
                        .show();


            } else if (packages.size() == 1) {

                invokeApplication(packages.get(0), resInfosNew.get(0), pos, model);


            }

        }

        /**
         * The intent names both the component and the package, so the picked app opens directly
         * without a system chooser. The first argument is the package name.
         */
        private  void invokeApplication(String x, ResolveInfo resolveInfo, int pos, DashboardPages message) {
            final File existingFile = fileInFolder(imageStorageFolder, data.get(pos).getImage_name());
            if (existingFile != null && existingFile.exists()) {

                // A downloaded file is shared as an image/jpeg stream through FileProvider, using
                // the authority package name plus ".provider", with read permission granted. The
                // description and store link go along as text.
                Uri URI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", existingFile);
                String appPackageName = context.getPackageName(); // current App package
                String appLink = "http://play.google.com/store/apps/details?id=" + appPackageName;
                Intent sharingIntent = new Intent();
                sharingIntent.setComponent(new ComponentName(x, resolveInfo.activityInfo.name));
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, URI);
                sharingIntent.setType("image/jpeg");
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message.getDescription()) + "\nClick here to download \n" + appLink);
                sharingIntent.setPackage(x);

                context.startActivity(sharingIntent);
            } else {

                // With no local file only the description text and store link are sent.
                String appPackageName = context.getPackageName(); // current App package
                String appLink = "http://play.google.com/store/apps/details?id=" + appPackageName;
                Intent sharingIntent = new Intent();
                sharingIntent.setComponent(new ComponentName(x, resolveInfo.activityInfo.name));
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message.getDescription()) + "\nClick here to download \n" + appLink);
                sharingIntent.setPackage(x);
                context.startActivity(sharingIntent);

            }
        }

        public void setLoaded() {
            loading = false;
        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return data != null ? data.size() : 0;
        }

        /**
         * Receives the transfer callbacks for downloads started by beginDownload.
         */
        public class UploadListener implements TransferListener {

            @Override
            public void onError(int id, Exception e) {
                // On error the message is shown and the progress dialog is dismissed.
                Toast.makeText(SelneroChannelActivity.this, "Error while file Downloading!", Toast.LENGTH_SHORT).show();
                dialogs.dismiss();
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                if (bytesTotal != 0) {
                    // Percent done is computed in whole numbers: 512,000 of 2,048,000 bytes gives
                    // 25%. A total of 0 skips the update, which avoids dividing by zero.
                    long progress = (bytesCurrent * 100) / bytesTotal;
                    percentcount.setText(String.valueOf(progress) + "%");
                }

            }

            @Override
            public void onStateChanged(int id, TransferState newState) {
                // Completion is detected by the state name. The dialog is cancelled and the
                // recorded row is redrawn, so its bind finds the file and hides the download icon.
                if (newState.name().equals("COMPLETED")) {
                    dialogs.cancel();
                    notifyItemChanged(downloadPosition);
                }
            }
        }
    }

    /**
     * Opens a cancelable dialog listing the users who viewed a post, with a transparent
     * background, full width and content height. The cross icon closes it.
     */
    private void viewList(final ArrayList<CmsListModel> cmsViewList) {


        dialog3 = new Dialog(this);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.document_detail_shared_contact_list);
        dialog3.setCancelable(true);
        TextView texts = (TextView) dialog3.findViewById(R.id.header);
        texts.setText("Visitors List");
        RecyclerView recyclerView = (RecyclerView) dialog3.findViewById(R.id.recsharedwith);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        cmsAdapter = new CmsViewAdapter(this, cmsViewList);
        ImageView cross = (ImageView) dialog3.findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog3.dismiss();
            }
        });
        recyclerView.setAdapter(cmsAdapter);
        dialog3.show();
        dialog3.getWindow();
        dialog3.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows each viewer's username and mobile number in a row of the visitors dialog.
     */
    public class CmsViewAdapter extends RecyclerView.Adapter<CmsViewAdapter.CustomViewHolder> {
        LayoutInflater inflter;
        Context context;
        ArrayList<CmsListModel> data;

        public CmsViewAdapter(Context applicationContext, ArrayList<CmsListModel> cmsViewList) {
            this.context = applicationContext;
            this.data = cmsViewList;
            inflter = (LayoutInflater.from(applicationContext));
        }


        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the default type, so every row uses the single cmsviewlist layout.
            return super.getItemViewType(position);

        }

        @Override
        public SelneroChannelActivity.CmsViewAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cmsviewlist, parent, false);
            SelneroChannelActivity.CmsViewAdapter.CustomViewHolder viewHolder = new SelneroChannelActivity.CmsViewAdapter.CustomViewHolder(convertView);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(SelneroChannelActivity.CmsViewAdapter.CustomViewHolder viewHolder, int position) {

            viewHolder.names.setText(data.get(position).getUsername());
            viewHolder.number.setText(data.get(position).getMobile());

        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        class CustomViewHolder extends RecyclerView.ViewHolder {

            TextView names, number;

            public CustomViewHolder(final View itemView) {
                super(itemView);
                names = (TextView) itemView.findViewById(R.id.name);
                number = (TextView) itemView.findViewById(R.id.number);

            }

        }
    }
    /**
     * Holder for a row whose view contains progressBar1, kept in the progressBar field.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
