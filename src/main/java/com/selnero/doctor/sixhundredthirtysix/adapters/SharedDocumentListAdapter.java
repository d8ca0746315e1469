/*
 * Shows the user's shared folders as cards in a RecyclerView and handles the actions on each card:
 * open, info, unshare and copy link. Each card shows the folder name, the sum of its file and memo
 * counts, and an unread badge read from ChatDao. Unsharing posts a delete_share command through
 * WSInteraction with this adapter as listener, and onWSResultEvent then asks the owning fragment
 * to reload. The same callback also pages subscriber rows from get_subscriber_list_for_dropdown
 * into subscriberList, which the inner SpinnerAdapterSubscriber renders. Choosing a row there
 * writes into edtPreview, so spinnerSub, mLayoutManager1, edtPreview and llgroupSub must be set
 * before such a response or tap arrives.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.DocumentDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseSubscriberListForDropdown;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ShareFolderList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Subscriber;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SubscriberModelDropdown;
import com.selnero.doctor.sixhundredthirtysix.fragments.DocumentSharedFolderFrag;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDdelete_share;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;

public class SharedDocumentListAdapter extends RecyclerView.Adapter<SharedDocumentListAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener {
    private int flag;
    private Context mContext;
    private ArrayList<ShareFolderList> mDataSet;
    /**
     * Static, so every instance shares one list, and each constructor call empties it.
     */
    static ArrayList<ShareFolderList> selectedList = new ArrayList<ShareFolderList>();
    RelativeLayout rlPreview;
    EditText edtPreview;
    ImageView clearEdtPreview;
    LinearLayout llgroupSub;
    RecyclerView spinnerSub;
    SpinnerAdapterSubscriber albumdataAdaptersub;
    SubscriberModelDropdown modelsub;
    /**
     * Gate for appending later subscriber pages: onWSResultEvent appends a page only when this is
     * at least 10; resetData sets it to 0.
     */
    int lastitemcount=0;
    /**
     * Counts subscriber rows already shown; onWSResultEvent sets it to the first page size and
     * then adds the row count of each later page.
     */
    int initailCount=20;
    int page;
    /**
     * Zero marks a first-page response: onWSResultEvent then clears both subscriber lists and
     * rebuilds the dropdown adapter instead of appending.
     */
    int offset;
    int ltype;
    ArrayList<Integer> calledPages = new ArrayList<>();
    int flagSearch=0;
    LinearLayoutManager mLayoutManager1;
    DocumentSharedFolderFrag fragment;




    /**
     * SpinnerAdapterSubscriber gets this exact list in setSubList, so rows appended here appear
     * after notifyItemRangeInserted without building a new adapter.
     */
    ArrayList<SubscriberModelDropdown> subscriberList = new ArrayList<>();
    /**
     * Holds only the most recent page of subscribers; each response clears it before refilling it.
     */
    ArrayList<SubscriberModelDropdown> tempdetaillist = new ArrayList<SubscriberModelDropdown>();

    ArrayList<DocumentPrivateGroupModel> myList;
    private CountryPicker mCountryPicker;
    private ImageView codebtn;
    private TextView countrycode;
    private Dialog dialog;
    private String name;

    /**
     * Creates the country picker titled "Select Country" and clears the shared static
     * selectedList.
     */
    public SharedDocumentListAdapter(Context context, ArrayList<ShareFolderList> list, int flag, ArrayList<DocumentPrivateGroupModel> parrentList, DocumentSharedFolderFrag fragment) {
        this.mContext = context;
        this.mDataSet = list;
        this.flag = flag;
        mCountryPicker = CountryPicker.newInstance("Select Country");
        this.myList = parrentList;
        selectedList.clear();
        this.fragment=fragment;
    }

    /**
     * Shows a progress dialog, then posts a delete_share command carrying drive_share_id;
     * onWSResultEvent dismisses the dialog when the reply comes back.
     */
    public void unshaerfolder(int id){
        Util.showProDialog(mContext);
        Cmd cmd = new CMDdelete_share();
        cmd.addData("drive_share_id",id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }

    /**
     * Converts each Subscriber through Util.getClassObjectToJson; an exception ends the loop, so
     * the array keeps only the entries added before it. An empty input gives an empty array.
     */
    private JSONArray getMultipleSelectSubscribers(ArrayList<Subscriber> subscriberList) {
        JSONArray subscriberIdsArr = new JSONArray();

        try {
            for (Subscriber subscriber : subscriberList)  {
                subscriberIdsArr.put(Util.getClassObjectToJson(subscriber));
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return subscriberIdsArr;
    }

    /**
     * Puts the folder path on the clipboard as plain text labelled "Message", then also hands
     * Util.shareDocumaent a sentence of the form "<user> has shared folder <name> link <path>".
     */
    public void copyLink(int adapterPosition) {
        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip;
        String text = mDataSet.get(adapterPosition).getFolder_path();
        myClip = ClipData.newPlainText("Message", text);
        myClipboard.setPrimaryClip(myClip);

        Util.shareDocumaent(mContext, AppPreferences.getInstance(mContext).getUserName()+" has shared folder "+mDataSet.get(adapterPosition).getFolder_name()+" link "+mDataSet.get(adapterPosition).getFolder_path() );
    }
    /**
     * Returns the paging state to first-page values. subscriberList is left as is here; it is
     * emptied when the next offset-0 response arrives.
     */
    private void resetData() {
        tempdetaillist.clear();
        calledPages.clear();
        initailCount=20;
        page=0;
        offset=0;
        lastitemcount = 0;
    }
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // The progress dialog is dismissed first for every response, whether it succeeded or
        // failed and whatever its action.
        Util.dimissProDialog();
        if (response.isSuccess()) {
            if(response.action.equals("delete_share") ) {
                // Sets the document tab counter to 2 before asking the fragment to reload its list
                // with an empty query at offset 0.
                AppGlobals.documenttabcount = 2;
                fragment.getDocumentList("",0);

            }
            else if (response.action.equals("get_subscriber_list_for_dropdown")){
                // On a first-page reply both lists are emptied, so rows from an earlier search do
                // not stay in the dropdown.
                if(offset==0){
                    this.tempdetaillist.clear();
                    subscriberList.clear();
                }
                if (this.tempdetaillist.size() > 0)
                    this.tempdetaillist.clear();
                ResponseSubscriberListForDropdown subscriberListForDropdown = ((ResponseSubscriberListForDropdown) response.data);
                for (SubscriberModelDropdown subscriber : subscriberListForDropdown.getSubscriber_list()) {
                    tempdetaillist.add(subscriber);
                }
                // The first page replaces the whole dropdown: initailCount becomes the page size
                // and setSubList attaches a fresh adapter.
                if(offset==0) {
                    subscriberList.addAll(tempdetaillist);
                    initailCount = tempdetaillist.size();
                    setSubList();
                }

                if(lastitemcount >= 10) {
                    ArrayList<SubscriberModelDropdown> arrayList = new ArrayList<SubscriberModelDropdown>();
                    arrayList = tempdetaillist;
                    int remaining;
                    // Uses a page size of 20. Example: a 20-row page gives remaining 0 and the
                    // first branch; a 7-row page gives 13 and the second branch. Both branches
                    // append the page the same way. A 0-row page gives 20 and a page over 20 rows
                    // gives a negative value, and neither of those appends anything.
                    remaining = 20 - tempdetaillist.size();

                    if (remaining == 0) {
                        int size = subscriberList.size();
                        for (SubscriberModelDropdown sub : arrayList) {
                            subscriberList.add(sub);
                        }
                        // Goes up by the number of rows received, so it matches the real row count.
                        initailCount = initailCount + arrayList.size();
                        // Announces the appended rows as inserted after the rows already shown.
                        spinnerSub.getAdapter().notifyItemRangeInserted(size, arrayList.size());
                    } else if (remaining > 0 && remaining < 20) {
                        int size = subscriberList.size();
                        for (SubscriberModelDropdown sub : arrayList) {
                            subscriberList.add(sub);
                        }
                        initailCount = initailCount + arrayList.size();
                        spinnerSub.getAdapter().notifyItemRangeInserted(size, arrayList.size());
                    }
                }
            }
        }else {
            // A failed subscriber fetch shows no toast; on a first page it only empties the list.
            // Failures for every other action show the server message.
            if (response.action.equals("get_subscriber_list_for_dropdown")){
                if(offset==0){
                    subscriberList.clear();
                }
            }else {
            Util.showCenteredToast(mContext,response.getMessage());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = LayoutInflater.from(mContext).
                inflate(R.layout.shared_document_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both counts arrive as strings; Integer.parseInt throws NumberFormatException on null or
        // non-numeric text. Example: "3" files and "2" memos show "5".
        int filesCount = Integer.parseInt(mDataSet.get(position).getTotal_file_count());
        int memoCount = Integer.parseInt(mDataSet.get(position).getTotal_memo_count());
        int count = filesCount + memoCount;
        holder.filescount.setText(""+count);
        holder.mTextView.setText(mDataSet.get(position).getFolder_name());
        // Unread count comes from the local ChatDao for this folder id. The badge is visible only
        // when it is 1 or more, but its text is set in every case.
        int unreadCount = ChatDao.getInstance(mContext).getDocumentUnReadCount(mDataSet.get(position).getId());
        if (unreadCount >= 1) {
            holder.unreadcount.setVisibility(View.VISIBLE);
        } else {
            holder.unreadcount.setVisibility(View.GONE);
        }
        holder.unreadcount.setText(unreadCount + "");
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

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
     * Returns the shared static list itself, so changes made by a caller are seen by every
     * instance.
     */
    public static ArrayList<ShareFolderList> getSelectedList() {
        return selectedList;
    }


    /**
     * Wires the click handlers once per inflated view. Each handler reads getAdapterPosition at
     * click time, so a recycled holder acts on the row it currently shows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public CardView mCardView;
        public TextView mTextView;
        public ImageView edit, delete,share,link;
        public ImageView checked;
        int selectionFlag = 1;
        public TextView filescount;
        public  TextView unreadcount;
        public ImageView openmenu;
        LinearLayout Group,llgroup;
        /**
         * Dialogs are kept in fields so that their own button listeners can dismiss them.
         */
        Dialog info;
        Dialog dialog1;
        Dialog deleteDialog;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mCardView = (CardView) mView.findViewById(R.id.card_view);
            mTextView = (TextView) mView.findViewById(R.id.foldername);
            delete = (ImageView) mView.findViewById(R.id.delete);
            unreadcount=(TextView) mView.findViewById(R.id.unreadcount);
            share = (ImageView) mView.findViewById(R.id.share);
            link = (ImageView) mView.findViewById(R.id.link);
            openmenu = (ImageView) mView.findViewById(R.id.openMenu);

            checked = (ImageView) mView.findViewById(R.id.checked);
            filescount = (TextView) mView.findViewById(R.id.filescount);


            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getAdapterPosition can be NO_POSITION (-1) while the list is changing
                    // layout; the tap is then ignored.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    deletDialog(adapterPosition);

                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int adapterPosition = getAdapterPosition();

                }
            });
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int adapterPosition = getAdapterPosition();
                    copyLink(adapterPosition);

                }
            });
            openmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showPopupWindow(view);

                }
            });
            ImageView mageView = (ImageView) mView.findViewById(R.id.img1);
            mageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the detail screen with the folder name as title, FLAG "UNSHARE", WHERE
                    // "DOCUMENT" and the folder id as ID.
                    int selectedIndex = getAdapterPosition();
                    System.out.println("On Click Item interface");
                    Intent i = new Intent(mContext, DocumentDetailActivity.class);
                    i.putExtra("title", mDataSet.get(selectedIndex).getFolder_name());
                    i.putExtra("FLAG", "UNSHARE");
                    i.putExtra("WHERE", "DOCUMENT");
                    i.putExtra("ID", mDataSet.get(selectedIndex).getId());
                    mContext.startActivity(i);
                }
            });


            mageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPopupWindow(v);
                    // Returns true, so the long press is consumed and the tap does not also open
                    // the folder.
                    return true;
                }
            });

        }

        /**
         * Turns the card green while the popup is open; the dismiss listener turns it back to
         * lightGray3. The reflection below looks for PopupMenu's mPopup field and calls
         * setForceShowIcon(true) on it.
         */
        void showPopupWindow(View view) {
            PopupMenu popup = new PopupMenu(mContext, view);
            mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.green_color));

            // Force the popup menu to show item icons via its internal helper
            try {
                Field[] fields = popup.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popup);
                        // Resolves the helper's class from its runtime class name, so
                        // setForceShowIcon is looked up on the concrete helper type.
                        Class<?> classPopupHelper = Class.forName(menuPopupHelper
                                .getClass().getName());
                        Method setForceIcons = classPopupHelper.getMethod(
                                "setForceShowIcon", boolean.class);
                        setForceIcons.invoke(menuPopupHelper, true);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.shared_folder_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Each case reads the adapter position when the item is clicked rather than
                    // when the menu was opened. The method returns true for every item, so the
                    // click is always consumed.
                    switch (item.getItemId()) {
                        case R.id.info3:
                            int position = getAdapterPosition();
                            infoDialog(position);
                            break;
                        case R.id.delete3:
                            int position1 = getAdapterPosition();
                            deletDialog(position1);
                            break;
                        case R.id.share3:
                            break;

                        case R.id.link3:
                            int position3 = getAdapterPosition();
                            copyLink(position3);
                            break;
                    }

                    return true;
                }
            });

            popup.show();

            // Set after show() and still in effect, because the listener runs when the popup is
            // dismissed later.
            popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                    mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.lightGray3));
                }
            });
        }

        /**
         * Builds a confirmation dialog for unsharing the row at pos. It is cancelable, so back or
         * an outside tap closes it without sending anything.
         */
        private void deletDialog(int pos) {

            deleteDialog = new Dialog(mContext);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteDialog.setContentView(R.layout.unsharedialog);
            deleteDialog.setCancelable(true);

            TextView sendinfo = (TextView) deleteDialog.findViewById(R.id.submit);

            sendinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // pos is the index captured when the dialog opened, and the row's
                    // drive_share_id and id are read at confirm time.
                    unshaerfolder(mDataSet.get(pos).getDrive_share_id());
                    // Marks the folder's document entries with read status 1 in the local store
                    // right after the request is queued, without waiting for the server reply.
                    ChatDao.getInstance(mContext).updateDocumentReadStatus(1,mDataSet.get(pos).getId(),"DOCUMENT");
                    deleteDialog.dismiss();
                }

            });

            deleteDialog.show();
            deleteDialog.getWindow();
            // The transparent window background lets the layout's own shape show, and width is
            // stretched to the screen; both are applied after show().
            deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }

        /**
         * When a country is picked, its dial code and flag go into countrycode and codebtn, the
         * picker closes and dialog is shown again, so all three fields must be set before a pick.
         */
        private void setListener() {
            mCountryPicker.setListener(new CountryPickerListener() {
                @Override
                public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                    countrycode.setText(dialCode);
                    codebtn.setImageResource(flagDrawableResID);
                    mCountryPicker.dismiss();
                    dialog.show();

                }
            });

        }


        /**
         * Fills the creator name, sharer mobile and share time from the row; the submit button
         * only dismisses the dialog.
         */
        private void infoDialog(int position) {

            info = new Dialog(mContext);
            info.requestWindowFeature(Window.FEATURE_NO_TITLE);
            info.setContentView(R.layout.document_info_dialog);

            TextView created_name = (TextView) info.findViewById(R.id.created_name);
            TextView sendinfo = (TextView) info.findViewById(R.id.submit);
            TextView created_number = (TextView) info.findViewById(R.id.created_number);
            TextView created_date = (TextView) info.findViewById(R.id.created_date);

            created_name.setText(mDataSet.get(position).getUsername());
            created_number.setText(mDataSet.get(position).getShare_from_mobile());
            created_date.setText(mDataSet.get(position).getShare_time());

            sendinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    info.dismiss();
                }

            });

            info.show();
            info.getWindow();
            info.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            info.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }

    }

    /**
     * Attaches mLayoutManager1 and a new SpinnerAdapterSubscriber over subscriberList each time it
     * is called. A LayoutManager can belong to only one RecyclerView.
     */
    public void setSubList(){

        spinnerSub.setLayoutManager(mLayoutManager1);
        albumdataAdaptersub = new SpinnerAdapterSubscriber(mContext,subscriberList);
        spinnerSub.setAdapter(albumdataAdaptersub);
    }



    /**
     * With more than one contact it shows the first one and a remainder count. Example: 3 contacts
     * give "name-mobile And 2 more..". A null name leaves only the mobile, and an empty list
     * throws IndexOutOfBoundsException at get(0).
     */
    public void setContactPreview(ArrayList<Subscriber> contactPreviewList) {

        if (contactPreviewList.size() > 1) {
            if (contactPreviewList.get(0).getName() != null) {
                edtPreview.setText(contactPreviewList.get(0).getName() + "-" + contactPreviewList.get(0).getMobile() + " And " + (contactPreviewList.size() - 1) + " more..");
            } else {
                edtPreview.setText(contactPreviewList.get(0).getMobile() + " And " + (contactPreviewList.size() - 1) + " more..");
            }
        } else {
            if (contactPreviewList.get(0).getName() != null) {
                edtPreview.setText(contactPreviewList.get(0).getName() + "-" + contactPreviewList.get(0).getMobile());
            } else {
                edtPreview.setText( contactPreviewList.get(0).getMobile() + "");
            }
        }
    }


    /**
     * Renders subscriber rows for the dropdown. data and mArrayList both refer to the list given
     * to the constructor, with no copy made.
     */
    public class SpinnerAdapterSubscriber extends RecyclerView.Adapter<SpinnerAdapterSubscriber.ViewHolder> {


        Context context;
        ArrayList<SubscriberModelDropdown> data;
        ArrayList<SubscriberModelDropdown> mArrayList;

        LayoutInflater inflter;

        public SpinnerAdapterSubscriber(Context applicationContext, ArrayList<SubscriberModelDropdown> arrayList) {
            this.context = applicationContext;
            this.data = arrayList;
            this.mArrayList = data;

            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public SpinnerAdapterSubscriber.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // create a new view
            View v = LayoutInflater.from(context).
                    inflate(R.layout.subscriber_item, parent, false);
            SpinnerAdapterSubscriber.ViewHolder vh = new SpinnerAdapterSubscriber.ViewHolder(v);
            return vh;
        }


        @Override
        public void onBindViewHolder(SpinnerAdapterSubscriber.ViewHolder holder, int position) {
            // A username counts as missing when it is null, the literal text "null", or empty;
            // then only the mobile number is shown.
            if (data.get(position).getUsername() != null && !(data.get(position).getUsername().equals("null")) && !(data.get(position).getUsername().equals(""))) {
                holder.textView.setText( data.get(position).getUsername() + " " + data.get(position).getMobile());
            } else {
                holder.textView.setText(data.get(position).getMobile());
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView textView;
            private CardView card_view;

            public ViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.textView);
                card_view = (CardView) itemView.findViewById(R.id.card_view);

                card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Stores the tapped row in the outer adapter's modelsub, copies the same
                        // label into edtPreview and hides the dropdown container.
                        modelsub = data.get(getAdapterPosition());
                        if (data.get(getAdapterPosition()).getUsername() != null && !(data.get(getAdapterPosition()).getUsername().equals("null")) && !(data.get(getAdapterPosition()).getUsername().equals(""))) {

                            edtPreview.setText( data.get(getAdapterPosition()).getUsername() + " " + data.get(getAdapterPosition()).getMobile());
                        } else {
                            edtPreview.setText(data.get(getAdapterPosition()).getMobile());
                        }
                        llgroupSub.setVisibility(View.GONE);
                    }
                });
            }

        }
    }


}
