/*
 * Shows the shared files returned by the document-list web service in a three-column grid, with
 * search, paging on scroll and a bulk-selection mode. getDocumentList sends each page request
 * through WSInteraction, and onWSResultEvent handles the reply: a reply at offset 0 rebuilds the
 * grid through setRecycle3, while later pages are staged in tempsharefilelist2 and appended in
 * place. A scroll listener decides when to ask for the next page, with page, offset,
 * lastitemcount, count and calledPages as shared paging state. The same result callback also fills
 * the unshare contact dialog and the global subscriber list.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.selnero.doctor.sixhundredthirtysix.adapters.SharedFileListAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseDocumentMyFolderList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseSubscriberListForDropdown;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseUnshareList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResposneMyFolderList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ShareFileList;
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

public class DocumentSharedFileFrag extends Fragment implements WSEventListener {

    public ArrayList<Subscriber> selectedContacts = new ArrayList<>();

    ImageView bulk_unshare;
    ImageView bulk_cancel;

    Dialog dialog3;
    ImageView bulk_share;
    Context mContext;
    RecyclerView mRecyclerView3;
    SharedFileListAdapter mAdapter3;
    GridLayoutManager mLayoutManager1;
    View view;
    RelativeLayout rlClickSearch;
    /**
     * Items bound to the grid adapter; onWSResultEvent clears it on a first-page reply and appends
     * to it as staged pages are released.
     */
    ArrayList<ShareFileList> sharefilelist = new ArrayList<>();
    /**
     * Holds only the file list of the latest reply, replaced on every get_my_drive_data result.
     */
    ArrayList<ShareFileList> tempsharefilelist = new ArrayList<>();
    /**
     * Staging list: a copy of the items already shown followed by each later page, from which
     * onWSResultEvent moves the tail not yet shown into sharefilelist.
     */
    ArrayList<ShareFileList> tempsharefilelist2 = new ArrayList<>();
    ArrayList<ShareFileList> selectedList = new ArrayList<>();
    ArrayList<DocumentPrivateGroupModel> mygrouplist = new ArrayList<>();
    ArrayList<SubscriberModelDropdown> subscriberList = new ArrayList<>();
    EditText edtClicksearch;
    CardView crd_bulk_option;
    DocumentModel all_list;
    EditText edtsearch;
    RelativeLayout rlsearch;
    LinearLayout llSearch;
    ImageView hideSearch;
    RecyclerAdapterFile shareAdapter;
    String mobile = "";
    ArrayList<UnshareListModel> unsharelist = new ArrayList<>();
    private ImageView searchBtn;
    private TextView txtNosharedfolder, txtNomypersonalspace;
    private Handler mHandler = new Handler();
    int initailCount;
    /**
     * Number of staged items already moved into sharefilelist; the starting 20 is overwritten with
     * sharefilelist.size() whenever staging begins from an empty tempsharefilelist2.
     */
    int count = 20;
    int apiFlag = 1;
    int flag = 1;
    /**
     * Page index of the most recent request; onWSResultEvent reads it to tell a first-page reply
     * (0) from a later one.
     */
    int offset = 0;
    int page = 0;
    /**
     * Rounded last visible position of the latest page trigger; it is the key stored in
     * calledPages and decides whether staged items are released.
     */
    int lastitemcount = 0;
    /**
     * Trigger positions that have already requested a page, so each one asks only once until a
     * first-page reply or a failed request removes it.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();
    private TextView txtNosharedfiles;
    private TextView sharedFolderCount;
    private TextView drFolderCount;
    private TextView all;
    private TextView myFolderCount;
    String total_folder = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.document_shared_file_frag, container, false);

        mRecyclerView3 = (RecyclerView) view.findViewById(R.id.recyclerview1);
        mContext = getActivity();


        // The search box is prefilled with AppGlobals.documentmobileintent, and the same value
        // filters the first load; the catch leaves mobile empty.
        try {
            mobile = AppGlobals.documentmobileintent;
        } catch (Exception e) {
            mobile = "";
        }

        llSearch = view.findViewById(R.id.llSearch);
        rlsearch = view.findViewById(R.id.rlsearch);
        hideSearch = view.findViewById(R.id.hideSearch);
        bulk_unshare = view.findViewById(R.id.bulk_delete);
        bulk_share = view.findViewById(R.id.bulk_share);
        bulk_cancel = view.findViewById(R.id.bulk_cancel);
        crd_bulk_option = view.findViewById(R.id.crd_bulk_option);

        // Leaves bulk mode: hides the bulk bar and every checkbox, then rebuilds the adapter,
        // which also resets every item's selection.
        bulk_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    crd_bulk_option.setVisibility(View.GONE);
                    for (int i = 0; i < sharefilelist.size(); i++) {
                        sharefilelist.get(i).setShowcheck("NO");
                    }
                    setRecycle3(sharefilelist, mygrouplist);
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);

                    e.printStackTrace();
                }
            }
        });
        // Both bulk buttons only read the adapter's static selection and report its size in a
        // toast.
        bulk_unshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    selectedList = SharedFileListAdapter.getSelectedList();
                    Toast.makeText(getActivity(), "Selected Items: " + selectedList.size(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);

                    e.printStackTrace();
                }
            }
        });
        bulk_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    selectedList = SharedFileListAdapter.getSelectedList();
                    Toast.makeText(getActivity(), "Selected Items: " + selectedList.size(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);

                    e.printStackTrace();
                }

            }
        });
        // Runs a fresh first-page search with the typed text; documenttabcount must be 3 for
        // getDocumentList to act.
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppGlobals.documenttabcount = 3;
                getDocumentList(edtsearch.getText().toString(), 0);
            }
        });
        hideSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is hidden 300 ms after the slide-out starts, so it stays visible while
                // the animation plays.
                Animation slide_to_bottom = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_bottom);
                rlsearch.startAnimation(slide_to_bottom);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlsearch.setVisibility(View.GONE);
                    }
                }, 300);

            }
        });
        txtNomypersonalspace = view.findViewById(R.id.txtNomypersonalspace);
        searchBtn = view.findViewById(R.id.searchBtn);
        edtsearch = view.findViewById(R.id.edtsearch);
        edtsearch.setText(mobile);
        Util.hideKeyBordOnStartup(getActivity());
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same slide-out as hideSearch, followed by a first-page search with the typed
                // text.
                Animation slide_to_bottom = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_bottom);
                rlsearch.startAnimation(slide_to_bottom);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlsearch.setVisibility(View.GONE);
                    }
                }, 300);
                AppGlobals.documenttabcount = 3;
                getDocumentList(edtsearch.getText().toString(), 0);

            }
        });
        apiFlag = 2;

        // Loads the first page, filtered by the incoming mobile, only when
        // AppGlobals.documentapicount is 3, then resets it so a recreated view does not load on
        // its own unless it is set to 3 again.
        if (AppGlobals.documentapicount == 3) {
            AppGlobals.documenttabcount = 3;
            getDocumentList(mobile, 0);
            AppGlobals.documentapicount = 0;
        }
        // Paging triggers start empty each time the view is created.
        calledPages.clear();
        mRecyclerView3.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mLayoutManager1 is null until setRecycle3 has shown a non-empty list, so
                // scrolling requests nothing before then.
                if (mLayoutManager1 instanceof GridLayoutManager) {
                    try {
                        int lastvisible = mLayoutManager1.findLastVisibleItemPosition();
                        // Request the next page once every tenth item comes into view while scrolling
                        // down; a fast scroll past it counts as reaching it.
                        lastvisible = lastvisible - (lastvisible + 1) % 10;
                        // Example: last visible 14 rounds to 9 and 25 rounds to 19, so positions
                        // 9–18 share one trigger key; a key not yet in calledPages asks for page +
                        // 1 and is remembered.
                        if (lastvisible >= 9 && dy > 0) {
                            lastitemcount = lastvisible;
                            if (!calledPages.contains(lastvisible)) {
                                page++;
                                calledPages.add(lastvisible);
                                AppGlobals.documenttabcount = 3;
                                offset = page;
                                // Later pages always send an empty search text, whatever is in the
                                // search box.
                                getDocumentList("", page);
                            }
                        }

                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);

                        e.printStackTrace();
                    }
                }
            }
        });
        return view;
    }

    /**
     * Rebuilds the grid from scratch with a new three-column GridLayoutManager and a new adapter,
     * after resetting every item's is_selected to NO; an empty list shows the empty message and
     * hides the grid instead. It also dismisses the progress dialog.
     */
    private void setRecycle3(ArrayList<ShareFileList> shareFileList, ArrayList<DocumentPrivateGroupModel> mygrouplists) {

        try {
            Util.dimissProDialog();
            if (shareFileList.size() > 0) {
                txtNomypersonalspace.setVisibility(View.GONE);
                mRecyclerView3.setVisibility(View.VISIBLE);

                mLayoutManager1 = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
                int flag1 = 3;
                flag = flag1;
                mRecyclerView3.setLayoutManager(mLayoutManager1);

                for (int j = 0; j < shareFileList.size(); j++) {
                    shareFileList.get(j).setIs_selected("NO");
                }
                mAdapter3 = new SharedFileListAdapter(getActivity(), shareFileList, flag1, mygrouplists, DocumentSharedFileFrag.this);
                mRecyclerView3.setAdapter(mAdapter3);
            } else {
                txtNomypersonalspace.setVisibility(View.VISIBLE);
                mRecyclerView3.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);

            e.printStackTrace();
        }
    }


    /**
     * Shows the bulk bar and a checkbox on every item, then rebuilds the adapter so the items are
     * drawn with their checkboxes.
     */
    public void enterBulkMode() {
        try {
            crd_bulk_option.setVisibility(View.VISIBLE);
            for (int i = 0; i < sharefilelist.size(); i++) {
                sharefilelist.get(i).setShowcheck("YES");
            }
            setRecycle3(sharefilelist, mygrouplist);
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);

            e.printStackTrace();
        }
    }

    /**
     * Needs an adapter from an earlier setRecycle3 call with a non-empty list; mAdapter3 is null
     * before that.
     */
    public void refresh() {
        mAdapter3.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Removes one shown item and rebuilds the grid, which also resets every selection;
     * tempsharefilelist2 and count are not touched.
     */
    public void remove(int pos_to_del, int flag) {
        sharefilelist.remove(pos_to_del);

        setRecycle3(sharefilelist, mygrouplist);
    }

    /**
     * Requests the user's own file list with the stored mobile number; the reply arrives in
     * onWSResultEvent like every other request here.
     */
    public void getMyFileList() {
        Cmd cmd = new CMD_GET_MY_FILE_LIST();
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        WSInteraction vbInt = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResposneMyFolderList.class, DocumentSharedFileFrag.this);
        vbInt.execute();
    }

    /**
     * Acts only while AppGlobals.documenttabcount is 3 and sets it back to 0, so each caller sets
     * it to 3 right before calling and a call without that does nothing. The page argument becomes
     * both offset and this.page and is sent as the offset field.
     */
    public void getDocumentList(String string, int page) {
        if (AppGlobals.documenttabcount == 3) {
            try {
                AppGlobals.documenttabcount = 0;
                offset = page;
                this.page = page;
                // This progress dialog is dismissed at the start of onWSResultEvent.
                Util.showProDialog(getActivity());
                Cmd cmd = new CMD_GET_DOCUMENT_LIST();
                cmd.addData("search_text", string);
                cmd.addData("list_for", "DOCUMENT");
                cmd.addData("offset", page);
                cmd.addData("request_for", "SHARED_FILE");
                cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
                WSInteraction vbInt = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentMyFolderList.class, DocumentSharedFileFrag.this);
                vbInt.execute();
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);

                e.printStackTrace();
            }
        }
    }

    /**
     * Lists unsharelist in a dialog through RecyclerAdapterFile, which is given this fragment; the
     * window is made transparent and full-width once show() has run.
     */
    private void sharedcontacts() {
        dialog3 = new Dialog(getActivity());
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.document_detail_shared_contact_list);
        dialog3.setCancelable(true);
        RecyclerView recsharedwith = dialog3.findViewById(R.id.recsharedwith);
        recsharedwith.setLayoutManager(new LinearLayoutManager(getActivity()));
        shareAdapter = new RecyclerAdapterFile(getActivity(), unsharelist, DocumentSharedFileFrag.this);
        recsharedwith.setAdapter(shareAdapter);
        dialog3.show();
        dialog3.getWindow();
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog3.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    public void selectContact() {
        try {
            selectedContacts.clear();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);

            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1245 with RESULT_OK, the list returned under the extra "list" replaces
        // selectedContacts and goes to the grid adapter's contact preview; the earlier list is
        // cleared even when no data comes back.
        if (requestCode == 1245 && resultCode == Activity.RESULT_OK) {
            try {
                selectedContacts.clear();
                if (data != null) {
                    selectedContacts = (ArrayList<Subscriber>) data.getSerializableExtra("list");
                    mAdapter3.setContactPreview(selectedContacts);
                }
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);

                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWSResultEvent(NetworkResponse result) {
        // Both progress dialogs are dismissed first, whatever the action or outcome.
        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (result.isSuccess()) {


            if (result.action.equals("get_my_drive_data")) {
                ResponseDocumentMyFolderList response = (ResponseDocumentMyFolderList) result.data;
                // A first-page reply resets all paging state, calledPages included, so the grid
                // starts over.
                if (offset == 0) {
                    sharefilelist.clear();
                    tempsharefilelist.clear();
                    tempsharefilelist2.clear();
                    calledPages.clear();
                }

                all_list = response.getData_list();
                // The group list is replaced on every reply, later pages included.
                mygrouplist = all_list.getChannelList();
                tempsharefilelist = all_list.getShareFileList();
                // A later page that comes back empty is ignored: nothing is staged, released or
                // parsed.
                if (offset == 0 || tempsharefilelist.size() > 0) {

                    // Staging starts from a copy of the items already shown. After a first-page
                    // reply this copy is empty, so the next later page copies the first page here
                    // and sets count to its size.
                    if (tempsharefilelist2.isEmpty()) {
                        tempsharefilelist2.addAll(sharefilelist);
                        count = sharefilelist.size();
                    }

                    if (tempsharefilelist.size() > 0) {
                        if (offset == 0) {
                            // At most 20 items are taken from one reply: fewer than 20 are taken
                            // whole, 20 or more are cut to the first 20.
                            if (tempsharefilelist.size() > 0 && tempsharefilelist.size() < 20)
                                sharefilelist.addAll(tempsharefilelist);
                            else
                                sharefilelist.addAll(tempsharefilelist.subList(0, 20));

                        } else {
                            // Later pages are staged in tempsharefilelist2 after a copy of the
                            // items already shown, and are then released below.
                            if (tempsharefilelist.size() > 0 && tempsharefilelist.size() < 20)
                                tempsharefilelist2.addAll(tempsharefilelist);
                            else
                                tempsharefilelist2.addAll(tempsharefilelist.subList(0, 20));
                        }
                    }

                    try {
                        String str = null;
                        try {

                            // The folder total is read from the raw JSON, where
                            // data.data_list.totals is read as a string and parsed again as JSON;
                            // a parse failure is only logged and leaves total_folder as it was.
                            JSONObject jsonObj = new JSONObject(result.respStr);

                            JSONObject js = jsonObj.getJSONObject("data");
                            JSONObject js1 = js.getJSONObject("data_list");
                            str = js1.getString("totals");

                            JSONObject jobj = new JSONObject(str);
                            total_folder = jobj.get("total_folder").toString();
                        } catch (final JSONException e) {
                            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);

                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);

                        e.printStackTrace();
                    }
                    // Only a first-page reply rebuilds the grid; later pages are appended without
                    // replacing the adapter.
                    if (offset == 0)
                        setRecycle3(sharefilelist, mygrouplist);

                    // Staged items are moved into the grid only while lastitemcount is at least
                    // 10; a reply that arrives while it is 9 stays staged until a later reply
                    // releases it together with its own items.
                    if (lastitemcount >= 10) {
                        try {
                            ArrayList<ShareFileList> newlist = new ArrayList<>();
                            newlist.addAll(tempsharefilelist2);
                            // count is the number of staged items already shown, so this releases
                            // every staged item not shown yet. Example: 20 shown + 20 new = 40
                            // staged, so newvalue 20 appends items 20–39 and count becomes 40.
                            int newvalue = tempsharefilelist2.size() - count;
                            if (newvalue > 0) {
                                sharefilelist.addAll(newlist.subList(count, count + newvalue));
                                count = count + newvalue;
                                // Inserting only the new range keeps the existing rows in place,
                                // unlike a full setRecycle3 rebuild.
                                mRecyclerView3.getAdapter().notifyItemRangeInserted(count - newvalue, newvalue);
                            }
                        } catch (Exception e) {
                            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);

                            e.printStackTrace();
                        }
                    }
                }
            } else if (result.action.equals("get_folder_share_mobile")) {
                // The contact list is rebuilt from each reply; a non-empty one opens the unshare
                // dialog.
                unsharelist.clear();
                ResponseUnshareList response = (ResponseUnshareList) result.data;
                ArrayList<UnshareListModel> temp_list = response.getList();
                for (UnshareListModel model : temp_list) {
                    unsharelist.add(model);

                }
                if (unsharelist.size() > 0)
                    sharedcontacts();
                else
                    Toast.makeText(getActivity(), "This folder is not shared with anyone", Toast.LENGTH_SHORT).show();
            } else if (result.action.equals("get_subscriber_list_for_dropdown")) {
                ResponseSubscriberListForDropdown response = (ResponseSubscriberListForDropdown) result.data;
                ArrayList<SubscriberModelDropdown> temp_list = response.getSubscriber_list();
                for (SubscriberModelDropdown model : temp_list) {
                    // Subscribers are appended without clearing first, so the list given to
                    // AppGlobals grows with each reply of this kind.
                    subscriberList.add(model);
                }
                AppGlobals.setSubscriberListGlobal(subscriberList);
            }
        } else {
            // A failed share lookup gets the same message as an empty one. A failed later page is
            // forgotten, so scrolling there asks for it again.
            if (result.action.equals("get_folder_share_mobile"))
                Toast.makeText(getActivity(), "This folder is not shared with anyone", Toast.LENGTH_SHORT).show();
            else if (result.action.equals("get_my_drive_data") && offset != 0) {
                page--;
                calledPages.remove(Integer.valueOf(lastitemcount));
            }
        }
    }

    /**
     * Takes a position in unsharelist: drops that contact, refreshes the dialog and reloads the
     * first page with an empty search.
     */
    public void removeItem(int pos_to_del) {
        unsharelist.remove(pos_to_del);
        shareAdapter.notifyDataSetChanged();
        AppGlobals.documenttabcount = 3;
        getDocumentList("", 0);
    }

}
