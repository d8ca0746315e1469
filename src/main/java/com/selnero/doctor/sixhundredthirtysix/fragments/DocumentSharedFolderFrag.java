/*
 * Shows the shared folders for the stored mobile number in a three-column grid, fetched page by
 * page with a document-list request and rebuilt or extended when the answer reaches
 * onWSResultEvent. Every load goes through getDocumentList, which runs only if
 * AppGlobals.documenttabcount was set to 2 just before and then sets it back to 0, so each caller
 * sets it first. The scroll listener turns visible positions into page numbers, while offset,
 * page, calledPages and lastitemcount carry paging state from a request to its answer. The same
 * callback also fills the share-contact dialog and the global subscriber list, and bulk mode
 * toggles checkboxes on the loaded rows.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.DocumentListAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.SharedDocumentListAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseDocumentMyFolderList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseSubscriberListForDropdown;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseUnshareList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResposneMyFolderList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ShareFolderList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Subscriber;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SubscriberModelDropdown;
import com.selnero.doctor.sixhundredthirtysix.datamodels.UnshareListModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_GET_DOCUMENT_LIST;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_GET_MY_FILE_LIST;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentSharedFolderFrag extends Fragment implements WSEventListener
{
    View view;
    Context mContext;
    RecyclerView mRecyclerView2;
    EditText edtsearch,edtClicksearch;
    RelativeLayout rlsearch,rlClickSearch;
    LinearLayout llSearch;
    ImageView hideSearch;
    private ImageView searchBtn;
    private TextView txtNomypersonalspace,txtNosharedfolder,txtNosharedfiles,all,myFolderCount,drFolderCount,sharedFolderCount;
    GridLayoutManager mLayoutManager1;
    DocumentListAdapter mAdapter;
    SharedDocumentListAdapter mAdapter2;
    DocumentModel all_list;
    /**
     * count starts at 20, is reset to 20 on each list answer and grows by 20 for each appended
     * page.
     */
    int count = 20,initailCount;
    /**
     * Rows shown in the grid; a first-page answer clears it and later pages are appended to it.
     */
    ArrayList<ShareFolderList> sharefolderlist=new ArrayList<>();
    /**
     * Holds only the rows of the most recent list answer, replaced on each one.
     */
    ArrayList<ShareFolderList> tempsharefolderlist=new ArrayList<>();
    ArrayList<ShareFolderList> tempsharefolderlist2=new ArrayList<>();
    ArrayList<DocumentPrivateGroupModel> mygrouplist=new ArrayList<>();
    ArrayList<SubscriberModelDropdown> subscriberList=new ArrayList<>();
    /**
     * Prefills the search box and is the search text of the first load.
     */
    String mobile="";
    Dialog dialog3;
    ImageView bulk_unshare,bulk_share,bulk_cancel;
    CardView crd_bulk_option;
    RecyclerAdapterShared shareAdapter;
    ArrayList<UnshareListModel> unsharelist=new ArrayList<>();
    private Handler mHandler = new Handler();
    int apiFlag = 1,flag=1;
    ArrayList<ShareFolderList> selectedList=new ArrayList<>();
    /**
     * offset is the value sent with the last list request and decides, when the answer comes,
     * whether rows replace or extend the list; page counts later pages asked for since the last
     * page 0; lastitemcount is the rounded position that triggered the latest page request.
     */
    int offset=0,page=0,lastitemcount=0;
    /**
     * Rounded positions already requested, so each bucket asks for its page only once; a failed
     * page is taken back out.
     */
    ArrayList<Integer> calledPages=new ArrayList<>();
    public ArrayList<Subscriber> selectedContacts = new ArrayList<Subscriber>();
    /**
     * Text of total_folder from the last parsed list answer; it keeps its earlier value if parsing
     * fails.
     */
    String total_folder="";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.document_shared_folder_frag, container, false);
        mRecyclerView2  = (RecyclerView) view.findViewById(R.id.recyclerview1);
        mContext = getActivity();

        try {
            mobile=AppGlobals.documentmobileintent;
        }
        catch (Exception e)
        {
            mobile="";
        }
        llSearch=(LinearLayout)view.findViewById(R.id.llSearch);
        rlsearch=(RelativeLayout)view.findViewById(R.id.rlsearch) ;
        hideSearch=(ImageView)view.findViewById(R.id.hideSearch);
        bulk_unshare=(ImageView)view.findViewById(R.id.bulk_delete);
        bulk_share=(ImageView)view.findViewById(R.id.bulk_share);
        bulk_cancel=(ImageView)view.findViewById(R.id.bulk_cancel);
        crd_bulk_option=(CardView)view.findViewById(R.id.crd_bulk_option);

        // Leaving bulk mode hides the checkbox on every row and rebuilds the adapter, and
        // setRecycle2 also marks each row unselected.
        bulk_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crd_bulk_option.setVisibility(View.GONE);
                for (int i=0;i<sharefolderlist.size();i++){
                    sharefolderlist.get(i).setShowcheck("NO");
                }
                setRecycle2(sharefolderlist,mygrouplist);
            }
        });

        bulk_unshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read from SharedDocumentListAdapter at tap time; only its size
                // is shown.
                selectedList= SharedDocumentListAdapter.getSelectedList();
                Toast.makeText(getActivity(), "Selected Items: "+selectedList.size(), Toast.LENGTH_SHORT).show();
            }
        });

        bulk_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedList=SharedDocumentListAdapter.getSelectedList();
                Toast.makeText(getActivity(), "Selected Items: "+selectedList.size(), Toast.LENGTH_SHORT).show();
            }
        });

        // A search always asks for offset 0, so its results replace the grid instead of being
        // appended.
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppGlobals.documenttabcount = 2;
                getDocumentList(edtsearch.getText().toString(),0);
            }
        });

        hideSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation slideToTopRL = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_bottom);
                rlsearch.startAnimation(slideToTopRL);
                // The bar is hidden only after 300 ms so the slide can play first; hiding it at
                // once would cut the animation off.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlsearch.setVisibility(View.GONE);
                    }
                }, 300);
            }
        });

        txtNomypersonalspace =(TextView) view.findViewById(R.id.txtNomypersonalspace);
        searchBtn = (ImageView) view.findViewById(R.id.searchBtn);
        edtsearch = (EditText) view.findViewById(R.id.edtsearch);
        edtsearch.setText(mobile);
        Util.hideKeyBordOnStartup(getActivity());

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation slideToTopRL = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_bottom);
                rlsearch.startAnimation(slideToTopRL);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlsearch.setVisibility(View.GONE);
                    }
                }, 300);
                // Without this, getDocumentList would do nothing, since it only runs when
                // documenttabcount is 2.
                AppGlobals.documenttabcount=2;
                getDocumentList(edtsearch.getText().toString(),0);
            }
        });

        apiFlag=2;

        // The first load runs only when documentapicount is 2; resetting it to 0 means a later
        // view creation does not load again unless it is set to 2 once more.
        if (AppGlobals.documentapicount==2) {
            AppGlobals.documenttabcount = 2;
            getDocumentList(mobile,0);
            AppGlobals.documentapicount=0;
        }

        calledPages.clear();

        // Request the next page whenever a multiple of 10 items becomes visible while scrolling down
        mRecyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // mLayoutManager1 stays null until setRecycle2 builds a grid, and instanceof is
                // false for null, so scrolling before a non-empty list loads requests nothing.
                if (mLayoutManager1 instanceof GridLayoutManager) {
                    int lastVisibleItem = mLayoutManager1.findLastVisibleItemPosition();
                    // The last visible position is rounded down to 9, 19, 29 and so on, and this
                    // fires only while scrolling down. For example, positions 19 to 28 give 19.
                    lastVisibleItem = lastVisibleItem - (lastVisibleItem + 1) % 10;
                    // Positions 0 to 8 all round to -1, for example 8 gives 8 - 9, so the first
                    // ten positions never trigger paging.
                    if (lastVisibleItem >= 9 && dy>0) {
                        lastitemcount=lastVisibleItem;
                        if(!calledPages.contains(lastVisibleItem)) {
                            // The page number, not a row count, is sent as offset: the first
                            // scroll request sends 1, the next 2.
                            page = page + 1;
                            calledPages.add(lastVisibleItem);

                            AppGlobals.documenttabcount = 2;
                            offset=page;
                            getDocumentList("", page);
                        }
                    }
                }
            }
        });

        return view;
    }

    /**
     * Shows the bulk bar and a checkbox on every loaded row, then rebuilds the adapter, which
     * resets every selection to NO.
     */
    public void enterBulkMode(){
        crd_bulk_option.setVisibility(View.VISIBLE);
        for (int i=0;i<sharefolderlist.size();i++){
            sharefolderlist.get(i).setShowcheck("YES");
        }
        setRecycle2(sharefolderlist,mygrouplist);
    }

    /**
     * Relies on mAdapter2 having been built by setRecycle2 from a non-empty list; before that it
     * is null.
     */
    public void refresh(){

        mAdapter2.notifyDataSetChanged();
    }

    /**
     * Closes the progress dialog, then either shows the empty-state text or installs a new
     * three-column grid and a new adapter over the given rows, after marking each row unselected.
     * The parameters shadow the fields of the same names. Because mLayoutManager1 is replaced
     * here, the scroll listener always reads positions from the current grid.
     */
    private void setRecycle2(ArrayList<ShareFolderList> sharefolderlist,ArrayList<DocumentPrivateGroupModel> mygrouplist){

        Util.dimissProDialog();

        if(sharefolderlist.size() > 0) {
            txtNomypersonalspace.setVisibility(View.GONE);
            mRecyclerView2.setVisibility(View.VISIBLE);
            mLayoutManager1 = new GridLayoutManager(getActivity(), 3,GridLayoutManager.VERTICAL,false);
                flag=2;
                mRecyclerView2.setLayoutManager(mLayoutManager1);

            for (int i=0;i<sharefolderlist.size();i++){
                sharefolderlist.get(i).setIs_selected("NO");
            }


            mAdapter2 = new SharedDocumentListAdapter(getActivity(), sharefolderlist,flag,mygrouplist,this);
                mRecyclerView2.setAdapter(mAdapter2);

        }
        else{
            mRecyclerView2.setVisibility(View.GONE);
            txtNomypersonalspace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts a my-file-list request for the stored mobile number, answered as ResposneMyFolderList
     * through onWSResultEvent; unlike getDocumentList it is not gated by documenttabcount and
     * shows no progress dialog.
     */
    public void getMyFileList(){
        Cmd cmd = new CMD_GET_MY_FILE_LIST();
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());

        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResposneMyFolderList.class , this);
        interaction.execute();
    }



    /**
     * Sends one shared-folder page request only when documenttabcount is 2, resetting it to 0 so a
     * second call without setting it again is ignored. Offset 0 also sets page back to 0 so scroll
     * paging restarts. The progress dialog shown here is closed in onWSResultEvent.
     */
    public void getDocumentList(String search_text,int offset){
        if(AppGlobals.documenttabcount==2) {
            AppGlobals.documenttabcount=0;
            // Kept so the answer knows whether to replace or append rows.
            this.offset=offset;
            if (offset==0) {
                page = 0;
            }
            Util.showProDialog(getActivity());

            Cmd cmd = new CMD_GET_DOCUMENT_LIST();
            cmd.addData("search_text", search_text);
            cmd.addData("list_for", "DOCUMENT");
            cmd.addData("offset", offset);
            cmd.addData("request_for", "SHARED_FOLDER");
            cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());

            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentMyFolderList.class, this);
            interaction.execute();
        }
    }

    /**
     * Opens a dialog listing unsharelist through RecyclerAdapterShared, which is handed this
     * fragment; the window is made transparent and full width once shown.
     */
    private void sharedcontacts() {
        dialog3=new Dialog(getActivity());
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.document_detail_shared_contact_list);
        dialog3.setCancelable(true);
        RecyclerView recsharedwith=(RecyclerView)dialog3.findViewById(R.id.recsharedwith);
        recsharedwith.setLayoutManager(new LinearLayoutManager(getActivity()));
        shareAdapter = new RecyclerAdapterShared(getActivity(),unsharelist,this);
        recsharedwith.setAdapter(shareAdapter);
        dialog3.show();
        Window window = dialog3.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Only empties selectedContacts.
     */
    public void selectContact() {

        selectedContacts.clear();
    }


    /**
     * Handles request code 1245 with RESULT_OK only: the serialized list under "list" replaces
     * selectedContacts and goes to mAdapter2 for preview. Exceptions here, including from a
     * mAdapter2 not yet built, are caught and printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1245) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    selectedContacts.clear();
                    // With a null intent the list is left empty.
                    if (intent != null) {
                        selectedContacts = (ArrayList<Subscriber>) intent.getSerializableExtra("list");
                        mAdapter2.setContactPreview(selectedContacts);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Both progress dialogs are closed for every answer, success or failure.
        Util.dimissProDialog();
        Util.dimissProDialog2();

        if (response.isSuccess()) {


            if (response.action.equals("get_my_drive_data")) {
                count=20;
                // Offset 0 means a fresh first page, so earlier rows and requested buckets are
                // dropped.
                if (offset==0) {
                    sharefolderlist.clear();
                    tempsharefolderlist.clear();
                    tempsharefolderlist2.clear();
                    calledPages.clear();
                }
                all_list = ((ResponseDocumentMyFolderList) response.data).getData_list();
                // The channel list replaces mygrouplist on every list answer, first page or later.
                mygrouplist=all_list.getChannelList();
                tempsharefolderlist= all_list.getShareFolderList();

                // A first page is handled even when empty, so the empty-state text can show; a
                // later page with no rows is ignored.
                if (offset==0 || tempsharefolderlist.size()>0) {

                    String totals;
                    try {
                        // totals is JSON text held in a string, so it is parsed a second time to
                        // read total_folder.
                        JSONObject obj = new JSONObject(response.respStr);
                        JSONObject jobj1 = obj.getJSONObject("data");
                        JSONObject jobj2 = jobj1.getJSONObject("data_list");
                        totals = jobj2.getString("totals");
                        JSONObject jobj3 = new JSONObject(totals);
                        total_folder=jobj3.get("total_folder").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (offset==0) {
                        sharefolderlist.addAll(tempsharefolderlist);
                        setRecycle2(sharefolderlist, mygrouplist);
                    }

                    // Runs for a later page requested from position 10 or beyond. Each pass
                    // raises count by 20. From 20, count becomes 40 and the appended rows are
                    // reported as inserted.
                    if (offset!=0 && lastitemcount>=10) {
                        ArrayList<ShareFolderList> arr = new ArrayList<>();
                        arr.addAll(tempsharefolderlist);
                        int startfrom = count;
                        sharefolderlist.addAll(arr);
                        count = count + 20;
                        // The inserted range starts at the old row count; with 30 rows and 15
                        // appended it covers positions 30 to 44.
                        mRecyclerView2.getAdapter().notifyItemRangeInserted(sharefolderlist.size() - arr.size(), arr.size());
                    }

                }

            }else if (response.action.equals("get_folder_share_mobile")) {
                // Cleared first so the dialog lists only this answer's contacts.
                unsharelist.clear();
                for (UnshareListModel item : ((ResponseUnshareList) response.data).getList()) {
                    unsharelist.add(item);
                }
                // An empty answer shows a message instead of the dialog.
                if(unsharelist.size()>0) {
                    sharedcontacts();
                }
                else
                {
                    Toast.makeText(getActivity(),"This folder is not shared with anyone",Toast.LENGTH_SHORT).show();
                }
            }else if(response.action.equals("get_subscriber_list_for_dropdown")){
                // subscriberList is not cleared first, so each answer adds to what earlier answers
                // left, and the whole list is stored globally.
                for (SubscriberModelDropdown item : ((ResponseSubscriberListForDropdown) response.data).getSubscriber_list()) {
                    subscriberList.add(item);
                }
                AppGlobals.setSubscriberListGlobal(subscriberList);
            }
        }
        else
        {
            // A failed share lookup shows the same message as an empty one.
            if (response.action.equals("get_folder_share_mobile")) {
                Toast.makeText(getActivity(), "This folder is not shared with anyone", Toast.LENGTH_SHORT).show();
            } else if (response.action.equals("get_my_drive_data") && offset!=0) {
                // A failed later page is forgotten, so scrolling there asks for it again.
                page = page - 1;
                calledPages.remove(Integer.valueOf(lastitemcount));
            }
        }
    }

    /**
     * Drops the contact at position from unsharelist, where an out-of-range position throws,
     * refreshes the dialog, then reloads the first page of folders. Setting documenttabcount to 2
     * is what lets that reload through.
     */
    public void removeItem(int position) {
        unsharelist.remove(position);
        shareAdapter.notifyDataSetChanged();
        AppGlobals.documenttabcount=2;
        getDocumentList("",0);
    }
}
