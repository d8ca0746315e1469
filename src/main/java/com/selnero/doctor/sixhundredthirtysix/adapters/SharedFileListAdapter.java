/*
 * A RecyclerView adapter lists shared files, showing each row's name, thumbnail and video marker,
 * and gives each row these actions: open a detail screen, show info, copy and share the link, or
 * unshare. Unsharing posts a delete_share command through WSInteraction with this adapter as
 * listener, so the reply comes back to onWSResultEvent; that method sets
 * AppGlobals.documenttabcount and asks the owning DocumentSharedFileFrag to reload. The same
 * callback also handles paged get_subscriber_list_for_dropdown replies, which fill subscriberList
 * for the nested SpinnerAdapterSubscriber. Choosing a subscriber from that list writes its label
 * into edtPreview. The static selectedList is shared by every instance and is emptied whenever an
 * adapter is built.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.DocumentFileDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.NewDocumentMain;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseSubscriberListForDropdown;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ShareFileList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Subscriber;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SubscriberModelDropdown;
import com.selnero.doctor.sixhundredthirtysix.fragments.DocumentSharedFileFrag;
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

/**
 * Also acts as a touch listener that never intercepts, and as the network listener for the
 * requests it sends.
 */
public class SharedFileListAdapter extends RecyclerView.Adapter<SharedFileListAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener {

    /**
     * One list for the whole process, not one per adapter. getSelectedList hands out this same
     * object, so callers see its current contents.
     */
    static ArrayList<ShareFileList> selectedList = new ArrayList<>();
    SpinnerAdapterSubscriber albumdataAdaptersub;
    ImageView clearEdtPreview;
    int flagSearch = 0;
    /**
     * The list that the subscriber dropdown adapter holds by reference, so appending here and then
     * notifying that adapter shows the new rows.
     */
    ArrayList<SubscriberModelDropdown> subscriberList = new ArrayList<>();
    /**
     * Holds only the page from the latest dropdown response; it is cleared before each page is
     * copied in.
     */
    ArrayList<SubscriberModelDropdown> tempdetaillist = new ArrayList<>();
    int lastitemcount = 0;
    /**
     * Starts at 20, is set to the first page's size and grows by the size of each page appended;
     * resetData puts it back to 20.
     */
    int initailCount = 20;
    ArrayList<Integer> calledPages = new ArrayList<>();
    EditText edtPreview;
    RecyclerView spinnerSub;
    RelativeLayout rlPreview;
    LinearLayout llgroupSub;
    LinearLayoutManager mLayoutManager1;
    /**
     * An offset of 0 marks a dropdown response as the first page, which causes the lists to be
     * rebuilt instead of extended.
     */
    int page, offset;
    SubscriberModelDropdown modelsub;
    ArrayList<DocumentPrivateGroupModel> myList;
    DocumentSharedFileFrag fragment;
    private Context mContext;
    private ArrayList<ShareFileList> mDataSet;
    private int flag;
    private CountryPicker mCountryPicker;
    private ImageView codebtn;
    private TextView countrycode;
    private String name;
    private Dialog dialog;

    /**
     * flag picks the row layout in onCreateViewHolder. Clearing the static selectedList here means
     * selections never carry over from a previous adapter.
     */
    public SharedFileListAdapter(Context context, ArrayList<ShareFileList> arrayList, int flag, ArrayList<DocumentPrivateGroupModel> myList, DocumentSharedFileFrag fragment) {
        mContext = context;
        mDataSet = arrayList;
        this.flag = flag;
        mCountryPicker = CountryPicker.newInstance("Select Country");
        this.myList = myList;
        this.fragment = fragment;
        selectedList.clear();
    }

    /**
     * Once a country is picked, its dial code and flag icon are written into countrycode and
     * codebtn, the picker is closed and the stored dialog is shown again. Those three fields must
     * be set before a pick arrives.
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
     * Each subscriber is converted with Util.getClassObjectToJson. If a conversion throws, the
     * error is logged and the array is returned holding only the items converted before the
     * failure.
     */
    private JSONArray getMultipleSelectSubscribers(ArrayList<Subscriber> list) {
        JSONArray jsonArray = new JSONArray();
        try {

            for (Subscriber subscriber : list) {
                jsonArray.put(Util.getClassObjectToJson(subscriber));
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * The progress dialog shown here is dismissed at the start of onWSResultEvent. Passing this
     * adapter as the listener sends the delete_share reply to that method.
     */
    public void unshaerfolder(int id) {
        try {
            Util.showProDialog(mContext);
            Cmd mCmd = new CMDdelete_share();
            mCmd.addData("drive_share_id", id);
            WSInteraction ws = WSInteraction.getInstance("post", mCmd.getJsonData(), mCmd.getCmd(), null, this);
            ws.execute();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }

    }

    /**
     * Returns dropdown paging to its first-page state. subscriberList itself is left alone; it is
     * cleared when the next offset-0 reply arrives.
     */
    private void resetData() {
        tempdetaillist.clear();
        calledPages.clear();
        initailCount = 20;
        page = 0;
        offset = 0;
        lastitemcount = 0;
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        if (response.isSuccess()) {
            if (response.action.equals("delete_file")) {

                // The tab index differs by action: 2 after delete_file and 3 after delete_share.
                // The fragment then reloads with an empty string and 0.
                AppGlobals.documenttabcount = 2;

                fragment.getDocumentList("", 0);
            } else if (response.action.equals("delete_share")) {
                AppGlobals.documenttabcount = 3;
                fragment.getDocumentList("", 0);

            } else if (response.action.equals("get_subscriber_list_for_dropdown")) {
                // On the first page, both the page buffer and the shown list are emptied before
                // the new data is copied in.
                if (offset == 0) {
                    tempdetaillist.clear();
                    subscriberList.clear();
                }
                tempdetaillist.clear();
                for (SubscriberModelDropdown g : ((ResponseSubscriberListForDropdown) response.data).getSubscriber_list()) {
                    tempdetaillist.add(g);
                }
                // On the first page, the whole dropdown is rebuilt by setSubList, which creates a
                // fresh adapter, so no range notification is needed.
                if (offset == 0) {
                    subscriberList.addAll(tempdetaillist);
                    initailCount = tempdetaillist.size();
                    setSubList();
                }
                // A page is appended only when lastitemcount is at least 10. tempList ends up
                // pointing at tempdetaillist itself. spaceinarray = 20 minus the page size: a full
                // page of 20 gives 0, and a page of 7 gives 13. In both cases the page is
                // appended, so with 20 rows shown a page of 7 inserts rows 20 to 26 and
                // initailCount becomes 27. An empty page gives 20, and a page larger than 20 gives
                // a negative value; neither one matches a branch, so nothing is appended.
                if (lastitemcount >= 10) {
                    try {
                        ArrayList<SubscriberModelDropdown> tempList = new ArrayList<>();
                        tempList = tempdetaillist;
                        int spaceinarray = 20 - tempdetaillist.size();
                        if (spaceinarray == 0) {
                            int size = subscriberList.size();
                            subscriberList.addAll(tempList);
                            // initailCount grows by the number of items received, so it matches
                            // subscriberList.size().
                            initailCount += tempList.size();
                            // The appended rows are announced as inserted after the rows already
                            // shown.
                            spinnerSub.getAdapter().notifyItemRangeInserted(size, tempList.size());
                        } else if (spaceinarray > 0 && spaceinarray < 20) {
                            int size = subscriberList.size();
                            subscriberList.addAll(tempList);
                            initailCount += tempList.size();
                            spinnerSub.getAdapter().notifyItemRangeInserted(size, tempList.size());
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                        e.printStackTrace();
                    }
                }

            }
        } else {
            // A failed dropdown request shows no toast, and it clears the shown list only when it
            // was a first-page request. Every other failed action shows the server's message.
            if (response.action.equals("get_subscriber_list_for_dropdown")) {
                if (offset == 0) {
                    subscriberList.clear();
                }
            } else {
                Util.showCenteredToast(mContext, response.getMessage());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout depends on flag: 1 gives document_list_item, 2 gives shared_document_item,
        // and any other value gives ducument_file_item. All three are wrapped in the same
        // ViewHolder.
        if (flag == 1) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.document_list_item, parent, false);
            ViewHolder vh = new ViewHolder(v);

            return vh;
        } else if (flag == 2) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.shared_document_item, parent, false);
            ViewHolder vh = new ViewHolder(v);

            return vh;
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.ducument_file_item, parent, false);
            ViewHolder vh = new ViewHolder(v);

            return vh;
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The file type is compared ignoring case. Only "Video" uses the trans placeholder and
        // shows the video overlay; IMAGE and every other type use file_placeholder. The overlay's
        // visibility is set in every branch because holders are recycled and would otherwise keep
        // a previous row's state.
        holder.mTextView.setText(mDataSet.get(position).getFile_name());
        if (mDataSet.get(position).getFile_type().equalsIgnoreCase("IMAGE")) {
            Util.loadImage(holder.img1, mDataSet.get(position).getFile_path(), R.drawable.file_placeholder);
            holder.video.setVisibility(View.GONE);
        } else if (mDataSet.get(position).getFile_type().equalsIgnoreCase("Video")) {
            Util.loadImage(holder.img1, mDataSet.get(position).getFile_path(), R.drawable.trans);
            holder.video.setVisibility(View.VISIBLE);
        } else {
            Util.loadImage(holder.img1, mDataSet.get(position).getFile_path(), R.drawable.file_placeholder);
            holder.video.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Returns the shared static list itself, not a copy.
     */
    public static ArrayList<ShareFileList> getSelectedList() {
        return selectedList;
    }

    /**
     * The new adapter wraps subscriberList directly, so later addAll calls on that list become
     * visible once notifyItemRangeInserted is sent.
     */
    public void setSubList() {
        spinnerSub.setLayoutManager(mLayoutManager1);
        albumdataAdaptersub = new SpinnerAdapterSubscriber(mContext, subscriberList);
        spinnerSub.setAdapter(albumdataAdaptersub);
    }

    /**
     * The list must hold at least one contact, since element 0 is always read. For example, three
     * contacts whose first has name N and mobile M give "N-M And 2 more..". A null name drops the
     * name and its dash and shows only the mobile.
     */
    public void setContactPreview(
            ArrayList<Subscriber>
                    contactArrayList) {
        if (contactArrayList.size() > 1) {
            if (contactArrayList.get(0).getName() != null) {
                edtPreview.setText(contactArrayList.get(0).getName() + "-" +
                        contactArrayList.get(0).getMobile() + " And " +
                        (contactArrayList.size() - 1) + " more..");

            } else {
                edtPreview.setText(contactArrayList.get(0).getMobile() +
                        " And " + (contactArrayList.size() - 1) + " more..");


            }

        } else {
            if (contactArrayList.get(0).getName() != null) {
                edtPreview.setText(contactArrayList.get(0).getName() + "-" +
                        contactArrayList.get(0).getMobile());

            } else {
                edtPreview.setText("" + contactArrayList.get(0).getMobile());

            }
        }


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
     * Every click handler reads getAdapterPosition when the click happens rather than when the row
     * is bound, so each action targets the row's current position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView mTextView;
        public ImageView img1, checked, video, fileinfo;
        public ImageView link, share, delete;
        public CardView mCardView;
        public ImageView edit, openMenu;
        Dialog deleteDialog;
        Dialog info;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            mCardView = (CardView) view.findViewById(R.id.card_view);
            mTextView = (TextView) view.findViewById(R.id.foldername);
            delete = (ImageView) view.findViewById(R.id.delete);
            share = (ImageView) view.findViewById(R.id.share);
            link = (ImageView) view.findViewById(R.id.link);
            img1 = (ImageView) view.findViewById(R.id.img1);
            video = (ImageView) view.findViewById(R.id.video);
            fileinfo = (ImageView) view.findViewById(R.id.info);
            openMenu = (ImageView) view.findViewById(R.id.openMenu);
            checked = (ImageView) view.findViewById(R.id.checked);
            openMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupWindow(v);
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    deletDialog(pos);
                }
            });
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    copyLink(pos);
                }
            });
            fileinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    infoDialog(pos);
                }
            });

            // This local variable shadows the field of the same name but finds the same view.
            ImageView img1 = (ImageView) view.findViewById(R.id.img1);

            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the row's key, name, size, share id, caption,
                    // type, path and date, along with FLAG "UNSHARE" and the position. It is
                    // started for result with request code 200 on the hosting NewDocumentMain. If
                    // the context is a different class, the cast throws and the error is only
                    // logged.
                    try {
                        int pos = getAdapterPosition();
                        Intent intent = new Intent(mContext, DocumentFileDetailActivity.class);
                        intent.putExtra("title", mDataSet.get(pos).getDownload_key());
                        intent.putExtra("KEY", mDataSet.get(pos).getFile_name());
                        intent.putExtra("SIZE", mDataSet.get(pos).getFile_size());
                        intent.putExtra("ID", mDataSet.get(pos).getDrive_share_id());
                        intent.putExtra("FLAG", "UNSHARE");
                        intent.putExtra("CAPTION", mDataSet.get(pos).getCaption());
                        intent.putExtra("TYPE", mDataSet.get(pos).getFile_type());
                        intent.putExtra("POS", pos);
                        intent.putExtra("IMAGE_URL", mDataSet.get(pos).getFile_path());
                        intent.putExtra("DATE", mDataSet.get(pos).getCreated());
                        ((NewDocumentMain) mContext).startActivityForResult(intent, 200);
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                        e.printStackTrace();
                    }
                }
            });
            img1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        showPopupWindow(v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true consumes the long press, so the click handler does not also
                    // run after the menu opens.
                    return true;
                }
            });

        }

        /**
         * The card turns green while the menu is open, and the dismiss listener below turns it
         * back to lightGray3.
         */
        void showPopupWindow(View view) {
            PopupMenu popup = new PopupMenu(mContext, view);
            mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.green_color));
            // Force the popup menu to show item icons via its internal helper
            try {
                // The loop stops at the first field named mPopup. If no field has that name, or
                // any reflective step throws, the menu is still shown, just without the forced
                // icons.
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
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.shared_folder_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    try {

                        // These menu ids lead to the same actions as the row's icons: info3 opens
                        // the info dialog, delete3 opens the unshare confirmation and link3 copies
                        // the link. Returning true marks the click as handled.
                        switch (item.getItemId()) {
                            case R.id.info3:
                                int pos = getAdapterPosition();
                                infoDialog(pos);
                                break;
                            case R.id.delete3:
                                int pos1 = getAdapterPosition();
                                deletDialog(pos1);
                                break;
                            case R.id.share3:
                                int pos3 = getAdapterPosition();
                                break;
                            case R.id.link3:
                                int pos2 = getAdapterPosition();
                                copyLink(pos2);
                                break;
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                        e.printStackTrace();
                    }
                    return true;
                }
            });
            popup.show();
            // This listener is attached after show(). Its only job is to restore the card's normal
            // background color.
            popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                    mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.lightGray3));
                }
            });

        }

        /**
         * pos is captured when the dialog opens. On confirm, the unshare request is sent with that
         * row's share id and the fragment is told to remove the row right away, with 3, without
         * waiting for the server's reply.
         */
        private void deletDialog(final int pos) {
            deleteDialog = new Dialog(mContext);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteDialog.setContentView(R.layout.unsharedialog);
            deleteDialog.setCancelable(true);
            TextView txt = (TextView) deleteDialog.findViewById(R.id.txthead);
            txt.setText(mContext.getString(R.string.sure_unshare_file));
            TextView done = (TextView) deleteDialog.findViewById(R.id.submit);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        deleteDialog.dismiss();
                        unshaerfolder(mDataSet.get(pos).getDrive_share_id());
                        fragment.remove(pos, 3);
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                        e.printStackTrace();
                    }

                }
            });
            deleteDialog.show();
            // The window is changed after show(): a transparent background lets the layout's own
            // shape show, and the width is stretched to match the parent while the height wraps
            // the content.
            Window window = deleteDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        /**
         * The file path is copied to the clipboard with the label "Message". Then a sentence built
         * from the stored user name, the file name and the path is passed to Util.shareDocumaent.
         * Any exception is logged and the remaining steps are skipped.
         */
        public void copyLink(int position) {
            try {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Message", mDataSet.get(position).getFile_path());
                clipboard.setPrimaryClip(clip);

                Util.shareDocumaent(mContext, AppPreferences.getInstance(mContext).getUserName() + " has shared file " + mDataSet.get(position).getFile_name() + " link " + mDataSet.get(position).getFile_path());
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                e.printStackTrace();
            }

        }

        /**
         * The dialog shows who shared the file, their mobile number and the share time. Its submit
         * button only closes the dialog.
         */
        private void infoDialog(int pos) {
            info = new Dialog(mContext);
            info.requestWindowFeature(Window.FEATURE_NO_TITLE);
            info.setContentView(R.layout.document_info_dialog);
            TextView txtname = (TextView) info.findViewById(R.id.created_name);
            TextView number = (TextView) info.findViewById(R.id.created_number);
            TextView submit = (TextView) info.findViewById(R.id.submit);
            TextView date = (TextView) info.findViewById(R.id.created_date);
            txtname.setText(mDataSet.get(pos).getUsername());
            number.setText(mDataSet.get(pos).getShare_from_mobile());
            date.setText(mDataSet.get(pos).getShare_time());
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.dismiss();
                }
            });
            info.show();
            Window window = info.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }


    }

    /**
     * Both data and mArrayList refer to the list passed in, which setSubList supplies as the outer
     * subscriberList, so rows appended by the outer class appear here without any copy.
     */
    public class SpinnerAdapterSubscriber extends RecyclerView.Adapter<SpinnerAdapterSubscriber.ViewHolder> {
        Context context;
        ArrayList<SubscriberModelDropdown> data;
        LayoutInflater inflter;
        ArrayList<SubscriberModelDropdown> mArrayList;

        public SpinnerAdapterSubscriber(Context applicationContext, ArrayList<SubscriberModelDropdown> data) {
            this.context = applicationContext;
            this.data = data;
            mArrayList = data;

            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.subscriber_item, parent, false);
            SpinnerAdapterSubscriber.ViewHolder vh = new SpinnerAdapterSubscriber.ViewHolder(v);

            return vh;
        }

        @Override
        public void onBindViewHolder(SpinnerAdapterSubscriber.ViewHolder holder, int position) {
            try {
                // The username is shown, followed by the mobile, only when it is non-null, not the
                // literal text "null" and not empty; otherwise only the mobile is shown.
                if (data.get(position).getUsername() != null && !data.get(position).getUsername().equals("null") && !data.get(position).getUsername().equals("")) {
                    holder.textView.setText(data.get(position).getUsername() + " " + data.get(position).getMobile());

                } else {
                    holder.textView.setText(data.get(position).getMobile());

                }
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                e.printStackTrace();
            }


        }

        @Override
        public int getItemCount() {

            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;
            private CardView card_view;

            /**
             * A tap stores the chosen model in the outer modelsub, writes the same label used for
             * binding into edtPreview and hides llgroupSub. Errors are logged and do not
             * propagate.
             */
            public ViewHolder(View v) {
                super(v);
                textView = (TextView) v.findViewById(R.id.textView);
                card_view = (CardView) v.findViewById(R.id.card_view);
                card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            modelsub = data.get(getAdapterPosition());
                            if (data.get(getAdapterPosition()).getUsername() != null && !data.get(getAdapterPosition()).getUsername().equals("null") && !data.get(getAdapterPosition()).getUsername().equals("")) {
                                edtPreview.setText(data.get(getAdapterPosition()).getUsername() + " " + data.get(getAdapterPosition()).getMobile());
                            } else {
                                edtPreview.setText(data.get(getAdapterPosition()).getMobile());
                            }

                            llgroupSub.setVisibility(View.GONE);
                        } catch (Exception e) {
                            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                            e.printStackTrace();
                        }


                    }
                });
            }

        }
    }
}
