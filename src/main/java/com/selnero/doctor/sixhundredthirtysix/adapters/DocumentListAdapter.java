/*
 * Binds a list of folder models to RecyclerView cards and turns taps, long presses and popup-menu
 * choices on each card into dialogs and server commands. Each row's ViewHolder attaches its own
 * click handlers and builds the rename, info, unshare, delete and sharable dialogs. Confirming a
 * dialog calls an adapter method that shows a progress dialog and posts a command through
 * WSInteraction, with this adapter as the listener. onWSResultEvent then hides the progress dialog
 * and, for the folder actions, asks the owning fragment to reload its document list, so row
 * contents change only after that reload. A separate subscriber dropdown path keeps paging
 * counters and lists that onWSResultEvent and setSubList both use.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.DocumentDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Channel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.NewFolderModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseSubscriberListForDropdown;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Subscriber;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SubscriberModelDropdown;
import com.selnero.doctor.sixhundredthirtysix.fragments.DocumentMyFolderFrag;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDDeleteDolder;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDRenameFolder;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDadd_file_to_folder_permission;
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
 * As a WSEventListener, this adapter receives the response of every command it posts, and
 * onWSResultEvent tells them apart by their action string. The OnItemTouchListener methods below
 * never intercept and ignore events, so touches always reach the row views.
 */
public class DocumentListAdapter extends RecyclerView.Adapter<DocumentListAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener {
    private Context mContext;
    private ArrayList<NewFolderModel> mDataSet;
    private Dialog dialog;
    private int flag;
    String searchname;
    private String name;
    /**
     * Static, so one list is shared by every adapter instance. Each constructor call clears it,
     * and getSelectedList hands out this same list object.
     */
    static ArrayList<NewFolderModel> selectedList = new ArrayList<>();
    Handler handler;
    Runnable runnable;
    RecyclerView spinnerSub;
    EditText edtPreview;
    LinearLayout llgroupSub;
    SpinnerAdapterSubscriber albumdataAdaptersub;
    LinearLayoutManager mLayoutManager1;
    Dialog dialog1;
    TextView countrycode;
    ImageView codebtn;
    private CountryPicker mCountryPicker;
    ArrayList<DocumentPrivateGroupModel> myList;
    /**
     * Chooses the row layout and which thumbnail view is bound: 1 means the detail layout with
     * img2, and any other value means the plain layout with img1.
     */
    int ltype;
    SubscriberModelDropdown modelsub;
    /**
     * Set to 1 once the server confirms a change to the folder's add-file permission.
     */
    int sharableChecked=0;
    DocumentPrivateGroupModel model;
    RelativeLayout rlPreview;
    ImageView clearEdtPreview;
    DocumentMyFolderFrag fragment;
    /**
     * A Handler built without an argument binds to the looper of the thread that constructs the
     * adapter, so the adapter must be created on a looper thread, normally the main thread.
     */
    Handler mhandler=new Handler();
    int flagSearch=0;
    /**
     * subscriberList holds every dropdown page received so far and is the list the dropdown
     * adapter shows. tempdetaillist holds only the most recent page.
     */
    ArrayList<SubscriberModelDropdown> subscriberList = new ArrayList<>();
    ArrayList<SubscriberModelDropdown> tempdetaillist = new ArrayList<>();
    int lastitemcount=0;
    /**
     * Counts the dropdown items treated as loaded. It starts at 20 and goes up by 20 for each
     * appended page. offset 0 marks the first page. resetData restores all of these counters.
     */
    int initailCount=20;
    int offset;
    int page;
    ArrayList<Integer> calledPages = new ArrayList<>();
    // Provide a suitable constructor (depends on the kind of dataset)
    public DocumentListAdapter(Context context, ArrayList<NewFolderModel> myDataset, int flag, String searchname, ArrayList<DocumentPrivateGroupModel> list, DocumentMyFolderFrag fragment, int ltype) {
        mContext = context;
        mDataSet = myDataset;
        this.flag = flag;
        this.searchname = searchname;
        mCountryPicker = CountryPicker.newInstance("Select Country");
        this.myList = list;
        this.ltype = ltype;
        this.fragment = fragment;
        selectedList.clear();
    }

    /**
     * The callback puts the chosen dial code into countrycode and the flag image into codebtn,
     * closes the picker and reopens dialog1. Those three fields must be set before a country is
     * picked. The listener attaches to whichever picker instance mCountryPicker holds when this
     * runs.
     */
    private void setListener() {
        try {
            mCountryPicker.setListener(new CountryPickerListener() {
                @Override
                public void onSelectCountry(String name, String code, String dialCode,
                                            int flagDrawableResID) {
                    countrycode.setText(dialCode);
                    codebtn.setImageResource(flagDrawableResID);
                    mCountryPicker.dismiss();
                    dialog1.show();
                }
            });
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e),mContext);
            e.printStackTrace();
        }
    }

    /**
     * Finds each child view once and attaches listeners that read getAdapterPosition when clicked,
     * not the position at bind time. This way a row that moved after binding still acts on its
     * current model.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public CardView mCardView;
        public TextView mTextView;
        public ImageView edit,share, link, delete,imgsharable,cross,folderShared;
        ImageView clipboard;
        public LinearLayout lldelete, lledit, llshare, lllink,llsharable;
        ImageView img1,img2;
        RelativeLayout rlmenu;
        public ImageView openmenu;
        ImageView checked;
        public TextView shareCount;
        private EditText edtname;
        public TextView unreadcount;
        LinearLayout llvertical;
        TextView filescount;

        Dialog description_dialog;

        Dialog info;
        Dialog unshare_Dialog;
        Dialog dialog3;
        Dialog sharable;
        int toggle = 0;
        LinearLayout Group,llgroup;
        ArrayList<Channel> channelList = new ArrayList<>();
        int selectionFlag = 1;

        public ViewHolder(final View view) {
            super(view);
            mView = view;
            // Each new holder replaces the adapter's shared picker with a fresh instance, and
            // setListener then attaches the country callback to that new instance.
            mCountryPicker = CountryPicker.newInstance("Select Country");
            setListener();
            mCardView = (CardView) mView.findViewById(R.id.card_view);
            clipboard=(ImageView)mView.findViewById(R.id.clipboard);
            llvertical=(LinearLayout)mView.findViewById(R.id.llvertical);
            rlmenu=(RelativeLayout)mView.findViewById(R.id.rlmenu);

            mTextView = (TextView) mView.findViewById(R.id.foldername);
            unreadcount = (TextView) mView.findViewById(R.id.unreadcount);
            shareCount = (TextView) mView.findViewById(R.id.shareCount);
            delete = (ImageView) mView.findViewById(R.id.delete);
            edit = (ImageView) mView.findViewById(R.id.edit);
            share = (ImageView) mView.findViewById(R.id.share);
            link = (ImageView) mView.findViewById(R.id.link);
            lldelete = (LinearLayout) mView.findViewById(R.id.lldelete);
            lledit = (LinearLayout) mView.findViewById(R.id.lledit);
            llshare = (LinearLayout) mView.findViewById(R.id.llshare);
            lllink = (LinearLayout) mView.findViewById(R.id.lllink);
            img1 = (ImageView) mView.findViewById(R.id.img1);
            img2 = (ImageView) mView.findViewById(R.id.img2);
            openmenu = (ImageView) mView.findViewById(R.id.openMenu);
            imgsharable = (ImageView) mView.findViewById(R.id.sharable);
            cross = (ImageView) mView.findViewById(R.id.cross);
            folderShared = (ImageView) mView.findViewById(R.id.folderShared);
            checked = (ImageView) mView.findViewById(R.id.checked);
            llsharable= (LinearLayout) mView.findViewById(R.id.llsharable);
            filescount=(TextView)mView.findViewById(R.id.filescount);

            // Tapping the sharable row opens the yes/no dialog that sets whether others may add
            // files to this folder.
            llsharable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    sharableDialog(pos);
                }
            });

            // The cross icon and a tap on the overlay itself both hide the inline action overlay.
            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlmenu.setVisibility(View.GONE);
                }
            });

            rlmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlmenu.setVisibility(View.GONE);
                }
            });

            lldelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = getAdapterPosition();
                    deletDialog(pos);
                }
            });
            lllink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    copyLink(pos);
                }
            });
            // A tap on the thumbnail opens the folder's detail screen, passing the folder name,
            // its numeric id and two fixed mode extras.
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        final int pos = getAdapterPosition();
                        // The tapped position is kept globally before the detail screen opens,
                        // and the flag tells NewDocumentMain to refresh the list on the way back.
                        AppGlobals.folder_back_pos = pos;
                        AppGlobals.folder_back = 1;
                        System.out.println("On Click Item interface");
                        Intent intent = new Intent(mContext, DocumentDetailActivity.class);
                        intent.putExtra("title", mDataSet.get(pos).getFolder_name());
                        // The folder id is held as a string. If it is not numeric, parseInt
                        // throws, the catch logs the error, and the detail screen does not open.
                        intent.putExtra("ID", Integer.parseInt(mDataSet.get(pos).getFolder_id()));
                        intent.putExtra("FLAG", "DELETE");
                        intent.putExtra("WHERE", "DOCUMENT");
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e),mContext);
                        e.printStackTrace();
                    }
                }

            });
            // A long press opens the same popup menu as the menu icon. It receives the pressed
            // view as the anchor.
            img1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        int pos = getAdapterPosition();
                        showPopupWindow(v, pos);
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e),mContext);
                        e.printStackTrace();
                    }
                    // Returning true consumes the long press, so the view does not also deliver
                    // its normal click afterwards.
                    return true;
                }
            });

            lledit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = getAdapterPosition();
                    // The rename dialog gets the parsed folder id and the row position, and it
                    // pre-fills its fields from the model at that position.
                    renamefolderDialog(Integer.parseInt(mDataSet.get(pos).getFolder_id()), pos);
                }
            });

            clipboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int pos = getAdapterPosition();
                        // Hands the folder's id, name, patient name and patient mobile to
                        // Util.deviceReconnection. Any exception it raises is logged.
                        Util.deviceReconnection(mDataSet.get(pos).getFolder_id(), mDataSet.get(pos).getFolder_name(), mDataSet.get(pos).getPatient_name(), mDataSet.get(pos).getPatient_mobile(), mContext);
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e),mContext);
                        e.printStackTrace();
                    }
                }
            });

        }

        /**
         * The card turns green while the menu is open, and the dismiss listener set at the end
         * turns it back to lightGray3. The menu resource and click handling depend on the model at
         * the holder's current adapter position.
         */
        void showPopupWindow(View v, int position) {
            PopupMenu popupMenu = new PopupMenu(mContext, v);
            mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.green_color));

            // Force the popup menu to show item icons
            try {
                // Reflection looks up PopupMenu's private mPopup field and calls
                // setForceShowIcon(true) on the helper it holds, so icons show next to the items.
                // If any step fails, the stack trace is printed and the menu appears without
                // icons.
                Field[] fields = popupMenu.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popupMenu);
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

            // A folder shared with the user is checked first and gets the shared menu. Otherwise
            // allow_add_file and is_instruction_bucket decide. For example, "YES"/"NO" gives the
            // sharable-checked menu, "NO"/"NO" gives the plain folder menu, and bucket "YES" gives
            // the instruction menu whatever allow_add_file is. If no case matches, the menu stays
            // empty.
            if (mDataSet.get(getAdapterPosition()).getShare_folder().equalsIgnoreCase("yes")) {
                popupMenu.getMenuInflater().inflate(R.menu.shared_folder_menu, popupMenu.getMenu());
            } else if (mDataSet.get(getAdapterPosition()).getAllow_add_file().equalsIgnoreCase("YES") && mDataSet.get(getAdapterPosition()).getIs_instruction_bucket().equalsIgnoreCase("NO")) {
                popupMenu.getMenuInflater().inflate(R.menu.folder_menu_sharable_checked, popupMenu.getMenu());
            } else if (mDataSet.get(getAdapterPosition()).getAllow_add_file().equalsIgnoreCase("NO") && mDataSet.get(getAdapterPosition()).getIs_instruction_bucket().equalsIgnoreCase("NO")){
                popupMenu.getMenuInflater().inflate(R.menu.folder_menu, popupMenu.getMenu());
            }else if (mDataSet.get(getAdapterPosition()).getIs_instruction_bucket().equalsIgnoreCase("YES")){
                popupMenu.getMenuInflater().inflate(R.menu.instruction_menu, popupMenu.getMenu());
            }

            // In the hospital category, delete, sharable, rename and share-list items appear only
            // when is_owner is "YES". A null is_owner leaves the inflated visibility as it is. If
            // the inflated menu lacks one of these ids, findItem returns null, and the exception
            // that follows is logged.
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                try {
                    Menu menu = popupMenu.getMenu();
                    MenuItem del = menu.findItem(R.id.delete2);
                    MenuItem share = menu.findItem(R.id.sharable2);
                    MenuItem edit = menu.findItem(R.id.edit2);
                    MenuItem shares = menu.findItem(R.id.shares);
                    if (mDataSet.get(getAdapterPosition()).getIs_owner() != null) {
                        if (mDataSet.get(getAdapterPosition()).getIs_owner().equalsIgnoreCase("YES")) {
                            del.setVisible(true);
                            share.setVisible(true);
                            edit.setVisible(true);
                            shares.setVisible(true);
                        } else {
                            del.setVisible(false);
                            share.setVisible(false);
                            edit.setVisible(false);
                            shares.setVisible(false);
                        }
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e),mContext);
                    e.printStackTrace();
                }
            }


            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    int i = item.getItemId();
                    // The share flag is checked again because the two menu families use different
                    // ids: shared menus use the ids ending in 3 and own folders those ending in 2.
                    // Both families handle info3.
                    if (mDataSet.get(getAdapterPosition()).getShare_folder().equalsIgnoreCase("yes")) {
                        if (i == R.id.info3) {
                            int pos = getAdapterPosition();
                            infoDialog(pos);
                        } else if (i == R.id.delete3) {
                            int pos = getAdapterPosition();
                            unshareDialog(pos);
                        } else if (i == R.id.share3) {
                            int pos = getAdapterPosition();
                        } else if (i == R.id.link3) {
                            int pos = getAdapterPosition();
                            copyLink(pos);
                        }
                    } else {
                        if (i == R.id.info3) {
                            int pos = getAdapterPosition();
                            infoDialog(pos);
                        } else if (i == R.id.delete2) {
                            int pos = getAdapterPosition();
                            deletDialog(pos);
                        } else if (i == R.id.sharable2) {
                            int pos = getAdapterPosition();
                            sharableDialog(pos);
                        } else if (i == R.id.share2) {
                            int pos = getAdapterPosition();
                        } else if (i == R.id.link2) {
                            int pos = getAdapterPosition();
                            copyLink(pos);
                        } else if (i == R.id.shares) {
                            int pos = getAdapterPosition();
                            // The fragment fetches the list of people this folder is shared with,
                            // identified by its numeric folder id.
                            fragment.get_folder_share_mobile(Integer.parseInt(mDataSet.get(pos).getFolder_id()));
                        }else if(i==R.id.desc){
                            int pos = getAdapterPosition();
                            // A null or empty description shows a toast instead of the description
                            // dialog.
                            if (mDataSet.get(pos).getDescription() != null) {
                                if (mDataSet.get(pos).getDescription().length() > 0) {
                                    description_dialog();
                                } else {
                                    Toast.makeText(mContext, "No description available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, "No description available", Toast.LENGTH_SHORT).show();
                            }
                        } else if (i == R.id.edit2) {
                            final int pos = getAdapterPosition();
                            renamefolderDialog(Integer.parseInt(mDataSet.get(pos).getFolder_id()), pos);
                        }
                    }
                    return true;
                }
            });

            // The dismiss listener is attached after show() and still runs whenever the menu later
            // closes, including after an item is picked.
            popupMenu.show();
            popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                    mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.lightGray3));
                    // Respond to popup being dismissed.
                }
            });
        }


        /**
         * Stored in a field so dismiss_desc_dialog can close it. That method may only be called
         * after this one has created the dialog.
         */
        private void description_dialog() {
            description_dialog = new Dialog(mContext);
            description_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            description_dialog.setContentView(R.layout.description_dialog);
            description_dialog.setCancelable(true);
            TextView desc = (TextView) description_dialog.findViewById(R.id.description);
            desc.setText(mDataSet.get(getAdapterPosition()).getDescription());

            description_dialog.show();
            Window window = description_dialog.getWindow();
            // The transparent window background lets the layout's own shape show. The MATCH_PARENT
            // width stretches the dialog across the screen, and the same setup is repeated for
            // every dialog in this holder.
            description_dialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            description_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }

        public void dismiss_desc_dialog() {
            description_dialog.dismiss();
        }

        /**
         * Uses the adapter-level dialog field, so opening a rename dialog from any row replaces
         * the previous reference. A null description is shown as an empty field so it can be
         * edited.
         */
        private void renamefolderDialog(final int folder_Id, final int position) {

            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.document_rename_popup);
            dialog.setCancelable(true);

            final EditText edtName = (EditText) dialog.findViewById(R.id.edtName);
            final EditText edtDescription = (EditText) dialog.findViewById(R.id.edtDescription);
            LinearLayout llEditDescription = (LinearLayout) dialog.findViewById(R.id.llEditDescription);
            llEditDescription.setVisibility(View.VISIBLE);
            edtName.setText(mDataSet.get(position).getFolder_name());
            if (mDataSet.get(position).getDescription() != null) {
                edtDescription.setText(mDataSet.get(position).getDescription());
            } else {
                edtDescription.setText("");
            }
            TextView submit = (TextView) dialog.findViewById(R.id.submit);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Only an empty name is rejected, and the dialog stays open with a toast.
                        // A name of two spaces has length 2 and is sent. The dialog closes right
                        // away, before the server replies, and the list reloads in
                        // onWSResultEvent.
                        if (edtName.getText().toString().length() > 0) {
                            renamefolder(Integer.parseInt(mDataSet.get(position).getFolder_id()), edtName, edtDescription);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(mContext, "" + mContext.getString(R.string.enter_folder_name), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e),mContext);
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
            Window window = dialog.getWindow();
            dialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));

            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Shows the patient name, patient mobile and creation date from the model, and always
         * hides the patient-id row. Only the submit button's listener closes the dialog in code.
         */
        private void infoDialog(int pos) {

            info = new Dialog(mContext);

            info.requestWindowFeature(Window.FEATURE_NO_TITLE);
            info.setContentView(R.layout.document_info_dialog);

            final TextView cname = (TextView) info.findViewById(R.id.created_name);
            final TextView cnumber = (TextView) info.findViewById(R.id.created_number);
            final TextView submit = (TextView) info.findViewById(R.id.submit);
            final TextView date = (TextView) info.findViewById(R.id.created_date);
            final TextView txthead = (TextView) info.findViewById(R.id.txthead);
            final TextView pId = (TextView) info.findViewById(R.id.pId);
            final LinearLayout llPId = (LinearLayout) info.findViewById(R.id.llPId);


            cname.setText(mDataSet.get(pos).getPatient_name());
            cnumber.setText(mDataSet.get(pos).getPatient_mobile());
            date.setText(mDataSet.get(pos).getCreated());
            llPId.setVisibility(View.GONE);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    info.dismiss();
                }
            });

            info.show();

            Window window = info.getWindow();
            info.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));

            info.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

        }


        /**
         * Confirming posts delete_share with the model's drive_share_id. It then marks this
         * folder's documents as read in the local ChatDao so the unread badge clears. The local
         * update runs right after posting and does not wait for the server's answer.
         */
        private void unshareDialog(final int pos) {

            unshare_Dialog = new Dialog(mContext);

            unshare_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            unshare_Dialog.setContentView(R.layout.unsharedialog);
            unshare_Dialog.setCancelable(true);

            TextView submit = (TextView) unshare_Dialog.findViewById(R.id.submit);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        unshaerfolder(Integer.parseInt(mDataSet.get(pos).getDrive_share_id()));
                        ChatDao chatDao = ChatDao.getInstance(mContext);
                        chatDao.updateDocumentReadStatus(1, Integer.parseInt(mDataSet.get(pos).getFolder_id()), "DOCUMENT");
                        unshare_Dialog.dismiss();
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e),mContext);
                        e.printStackTrace();
                    }

                }
            });


            unshare_Dialog.show();

            Window window = unshare_Dialog.getWindow();
            unshare_Dialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));

            unshare_Dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

        }

        /**
         * The heading changes only for an instruction bucket, which is checked first, or for a
         * child folder. Any other folder keeps the layout's default heading, and both special
         * headings use 18dp text.
         */
        private void deletDialog(final int pos) {

            dialog3 = new Dialog(mContext);

            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.documentdeltedialog);
            dialog3.setCancelable(true);

            final TextView submit = (TextView) dialog3.findViewById(R.id.submit);
            final TextView txthead = (TextView) dialog3.findViewById(R.id.txthead);

            if(mDataSet.get(pos).getIs_instruction_bucket().equalsIgnoreCase("YES")){
                txthead.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                txthead.setText(""+mContext.getString(R.string.delete_folder1));
            }else if(mDataSet.get(pos).getIs_child().equalsIgnoreCase("YES")){
                txthead.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                txthead.setText(""+mContext.getString(R.string.delete_child_folder));
            }

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The row is removed through the fragment as soon as the delete is posted,
                        // without waiting for the reply. A successful reply then reloads the whole
                        // list.
                        deletefolder(Integer.parseInt(mDataSet.get(pos).getFolder_id()));
                        fragment.remove(pos, 1);

                        dialog3.dismiss();

                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e),mContext);
                        e.printStackTrace();
                    }
                }
            });


            dialog3.show();

            Window window = dialog3.getWindow();
            dialog3.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));

            dialog3.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

        }

        /**
         * The yes button sends "YES" and the no button sends "NO", and both go to the
         * add_file_to_folder_permission command. Closing the dialog any other way sends nothing.
         */
        private void sharableDialog(final int pos) {

            sharable = new Dialog(mContext);

            sharable.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sharable.setContentView(R.layout.sharabledialog);
            sharable.setCancelable(true);

            final TextView submit = (TextView) sharable.findViewById(R.id.submit);
            final TextView no = (TextView) sharable.findViewById(R.id.no);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareFolderToOthers(Integer.parseInt(mDataSet.get(pos).getFolder_id()), "YES");
                    sharable.dismiss();
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareFolderToOthers(Integer.parseInt(mDataSet.get(pos).getFolder_id()), "NO");
                    sharable.dismiss();
                }
            });

            sharable.show();

            Window window = sharable.getWindow();
            sharable.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));

            sharable.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

        }

    }


    // Create new views (invoked by the layout manager)
    @Override
    public DocumentListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Select the layout resource for this list item based on
        // the list type
        View view = null;
        // ltype decides the row layout once per holder, so every row in one adapter shares the
        // same layout.
        if (ltype == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.document_list_item_detail, viewGroup, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.document_list_item, viewGroup, false);
        }
        DocumentListAdapter.ViewHolder holder = new DocumentListAdapter.ViewHolder(view);


        return holder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final DocumentListAdapter.ViewHolder holder, int position) {
        // All binding is inside one try block. If an exception occurs part-way, it is logged, and
        // the remaining views of a recycled holder keep the values from the row they showed
        // before.
        try{
            // - get element from your dataset at this position
            // - replace the contents of the view with that element

            String name = "";
            // The total file count arrives as a string. A non-numeric value throws here and skips
            // the rest of the binding.
            int count = Integer.parseInt(mDataSet.get(position).getTotal_file_count());
            count+=0;

            holder.filescount.setText(""+count);

            // The listener is replaced on every bind. showPopupWindow picks its model by the
            // holder's current adapter position, not by the captured position.
            holder.openmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.showPopupWindow(view,position);
                }
            });
            // Folders shared with the user get the received-folder icon with a transparent filter.
            // Own folders get the plain folder icon tinted colorFAB2, on img2 for the detail
            // layout and img1 otherwise.
            if (ltype == 1) {
                if(mDataSet.get(position).getShare_folder().equalsIgnoreCase("yes")){
                    holder.img2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.received_folder_thumb));
                    holder.img2.setColorFilter(mContext.getResources().getColor(R.color.transparent));
                }else {
                    holder.img2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.folder_thumb));
                    holder.img2.setColorFilter(mContext.getResources().getColor(R.color.colorFAB2));
                }
            } else {
                if(mDataSet.get(position).getShare_folder().equalsIgnoreCase("yes")){
                    holder.img1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.received_folder_thumb));
                    holder.img1.setColorFilter(mContext.getResources().getColor(R.color.transparent));
                }else{
                    holder.img1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.folder_thumb));
                    holder.img1.setColorFilter(mContext.getResources().getColor(R.color.colorFAB2));
                }
            }
            name = mDataSet.get(position).getFolder_name();

            holder.mTextView.setText(name);
            // The shared badge appears only for the user's own folders with a positive share
            // count. For example, share_count "3" with share_folder "NO" shows the icon and "3". A
            // received folder, or a count of "0", hides the icon and clears the text.
            if(Integer.parseInt(mDataSet.get(position).getShare_count())>0 && mDataSet.get(position).getShare_folder().equalsIgnoreCase("NO")){
                holder.folderShared.setVisibility(View.VISIBLE);
                holder.shareCount.setText(mDataSet.get(position).getShare_count());
            }else{
                holder.folderShared.setVisibility(View.GONE);
                holder.shareCount.setText("");
            }
            // The unread count is read from the local database on every bind. The badge is visible
            // for 1 or more, but its text is set even when the count is 0 and the badge is hidden.
            ChatDao chatDao = ChatDao.getInstance(mContext);
            int count1 = chatDao.getDocumentUnReadCount(Integer.parseInt(mDataSet.get(position).getFolder_id()));
            if (count1 >= 1) {
                holder.unreadcount.setVisibility(View.VISIBLE);
            } else {
                holder.unreadcount.setVisibility(View.GONE);
            }
            holder.unreadcount.setText("" + count1);
            // The sharable icon shows whether the folder currently allows others to add files.
            if(mDataSet.get(position).getAllow_add_file().equalsIgnoreCase("YES")){
                holder.imgsharable.setImageResource(R.drawable.sharable_checked);
            }else{
                holder.imgsharable.setImageResource(R.drawable.sharable3);
            }
        }catch (Exception e){
            AppGlobals.logger.error("" + Log.getStackTraceString(e),mContext);
            e.printStackTrace();
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Returning false means the RecyclerView never takes a gesture from its children through this
     * listener.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }


    /**
     * Copies the folder path to the clipboard under the label "Message". It then builds share text
     * in the form "<user> has shared folder <folder> click here <path>" and passes it to
     * Util.shareDocumaent. Any failure, such as a bad position, is logged.
     */
    public void copyLink(int pos) {
        try{
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Message", mDataSet.get(pos).getFolder_path());
            clipboard.setPrimaryClip(clip);
            String text = "";

            text = AppPreferences.getInstance(mContext).getUserName()+ " has shared folder " + mDataSet.get(pos).getFolder_name() + " click here " + mDataSet.get(pos).getFolder_path();
            Util.shareDocumaent(mContext, text);
        }catch (Exception e){
            AppGlobals.logger.error("" + Log.getStackTraceString(e),mContext);
            e.printStackTrace();
        }
    }
    /**
     * The Snackbar's "Action" button has a null listener, so tapping it only closes the bar.
     */
    public void showSnackBar(View v, String message) {
        Snackbar.make(v, "" + message, Snackbar.LENGTH_SHORT)
                .setAction("Action", null).show();
    }


    /**
     * data and mArrayList refer to the same list. setSubList passes subscriberList in, so pages
     * appended to subscriberList appear here after a notify call.
     */
    public class SpinnerAdapterSubscriber extends RecyclerView.Adapter<SpinnerAdapterSubscriber.ViewHolder> {
        Context context;
        ArrayList<SubscriberModelDropdown> data;
        LayoutInflater inflter;
        ArrayList<SubscriberModelDropdown> mArrayList;

        public SpinnerAdapterSubscriber(Context context, ArrayList<SubscriberModelDropdown> data) {
            this.context = context;
            this.data = data;
            mArrayList = data;
            inflter = (LayoutInflater.from(context));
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
                    public void onClick(View v) {
                        try{
                            // Picking an entry stores it in modelsub, fills the preview field with
                            // the same text the row shows, and hides the dropdown group.
                            modelsub = data.get(getAdapterPosition());

                            // A username counts as missing when it is null, the literal text
                            // "null", or empty. In that case only the mobile is shown. For
                            // example, username "null" with mobile 5550100 shows just 5550100.
                            if (data.get(getAdapterPosition()).getUsername() != null && !data.get(getAdapterPosition()).getUsername().equals("null") && !data.get(getAdapterPosition()).getUsername().equals("")) {
                                edtPreview.setText("" + data.get(getAdapterPosition()).getUsername() + " " + data.get(getAdapterPosition()).getMobile());
                            } else {
                                edtPreview.setText(data.get(getAdapterPosition()).getMobile());
                            }

                            llgroupSub.setVisibility(View.GONE);
                        }catch (Exception e){
                            AppGlobals.logger.error("" + Log.getStackTraceString(e),mContext);
                            e.printStackTrace();
                        }
                    }
                });

            }
        }

        @Override
        public SpinnerAdapterSubscriber.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.subscriber_item, parent, false);
            SpinnerAdapterSubscriber.ViewHolder holder = new SpinnerAdapterSubscriber.ViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(final SpinnerAdapterSubscriber.ViewHolder holder, int position) {


            if (data.get(position).getUsername() != null && !data.get(position).getUsername().equals("null") && !data.get(position).getUsername().equals("")) {
                holder.textView.setText("" + data.get(position).getUsername() + " " + data.get(position).getMobile());
            } else {
                holder.textView.setText(data.get(position).getMobile());
            }

        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }


    /**
     * Sends the folder id, the new name and the description as a post. The progress dialog shown
     * first is closed by onWSResultEvent when the reply arrives.
     */
    public void renamefolder(int folderid, EditText edtName, EditText edtDescription) {

        try {
            Util.showProDialog(mContext);

            Cmd cmd = new CMDRenameFolder();
            cmd.addData("drive_folder_id", folderid);
            cmd.addData("folder_name", edtName.getText().toString());
            cmd.addData("description", edtDescription.getText().toString());
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e),mContext);
            e.printStackTrace();
        }
    }

    /**
     * Removes this user's share by drive_share_id rather than by folder id.
     */
    public void unshaerfolder(int folder_share_id) {
        try {
            Util.showProDialog(mContext);
            Cmd cmd = new CMDdelete_share();
            cmd.addData("drive_share_id", folder_share_id);
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e),mContext);
            e.printStackTrace();
        }
    }

    /**
     * Posts the delete by folder id. The caller removes the row locally, and a successful reply
     * reloads the list.
     */
    public void deletefolder(int folderId) {

        try {
            Util.showProDialog(mContext);

            Cmd cmd = new CMDDeleteDolder();
            cmd.addData("drive_folder_id", folderId);
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e),mContext);
            e.printStackTrace();
        }
    }

    /**
     * status is "YES" or "NO" from sharableDialog and sets whether others may add files to the
     * folder.
     */
    public void shareFolderToOthers(int folderId, String status) {

        try {
            Util.showProDialog(mContext);

            Cmd cmd = new CMDadd_file_to_folder_permission();
            cmd.addData("drive_folder_id", folderId);
            cmd.addData("status", status);

            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e),mContext);
            e.printStackTrace();
        }
    }

    /**
     * Converts each Subscriber to JSON through Util. An exception stops the loop, and the array is
     * returned with the entries added so far.
     */
    private JSONArray getMultipleSelectSubscribers(ArrayList<Subscriber> subscribers) {
        JSONArray jsonarray = new JSONArray();
        try {
            for (Subscriber sub : subscribers) {
                jsonarray.put(Util.getClassObjectToJson(sub));
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e),mContext);
            e.printStackTrace();
        }
        return jsonarray;
    }


    /**
     * The progress dialog is closed first for every reply. On success, each of the four folder
     * actions sets documenttabcount to 1 and asks the fragment for a full reload with an empty
     * search and offset 0.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        if (response.isSuccess()) {
            if (response.action.equals("rename_folder")) {
                AppGlobals.documenttabcount = 1;
                fragment.getDocumentList("",0);
            }else if (response.action.equals("delete_share")) {
                AppGlobals.documenttabcount = 1;
                fragment.getDocumentList("",0);
            }else if (response.action.equals("delete_folder")) {
                AppGlobals.documenttabcount = 1;
                fragment.getDocumentList("",0);
            } else if (response.action.equals("add_file_to_folder_permission")) {
                sharableChecked = 1;
                AppGlobals.documenttabcount = 1;
                fragment.getDocumentList("",0);
            }
            else if (response.action.equals("get_subscriber_list_for_dropdown")) {
                // For the first page, both lists are cleared, the page is copied into
                // subscriberList, initailCount becomes the page size, and setSubList rebuilds the
                // dropdown adapter.
                if (offset == 0) {
                    tempdetaillist.clear();
                    subscriberList.clear();
                }
                tempdetaillist.clear();
                ResponseSubscriberListForDropdown responseSubscriberListForDropdown = ((ResponseSubscriberListForDropdown) response.data);
                ArrayList<SubscriberModelDropdown> list = responseSubscriberListForDropdown.getSubscriber_list();
                for (SubscriberModelDropdown Model : list) {
                    tempdetaillist.add(Model);
                }

                if (offset == 0) {
                    subscriberList.addAll(tempdetaillist);
                    initailCount = tempdetaillist.size();
                    setSubList();
                }
                try{
                    // Append the next page of 20 subscribers
                    if (lastitemcount >= 10) {
                        int lastItem = 0;
                        ArrayList<SubscriberModelDropdown> list1 = new ArrayList<>();
                        list1 = tempdetaillist;
                        int k = 20 - tempdetaillist.size();
                        if (k == 0) {
                            lastItem = subscriberList.size();
                            subscriberList.addAll(list1);
                            initailCount += 20;
                            spinnerSub.getAdapter().notifyItemChanged(initailCount - 19, subscriberList);
                        } else if (k > 0 && k < 20) {
                            subscriberList.addAll(list1);
                            initailCount += 20;
                            spinnerSub.getAdapter().notifyItemChanged(initailCount - 19, subscriberList);
                        }
                    }
                }catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e),mContext);
                    e.printStackTrace();
                }
            }

        } else {
            // If the dropdown request fails on the first page, the list is emptied with no
            // message. Every other failure shows the server's message as a centred toast.
            if (response.action.equals("get_subscriber_list_for_dropdown")){
                if(offset==0){
                    subscriberList.clear();
                }
            }else{
                Util.showCenteredToast(mContext, response.getMessage());
            }
        }
    }

    /**
     * Returns the static list object itself, so callers see and can change the shared selection.
     */
    public static ArrayList<NewFolderModel> getSelectedList() {
        return selectedList;
    }

    /**
     * Builds a new dropdown adapter over subscriberList on every call. spinnerSub and
     * mLayoutManager1 must already be set, and any failure is logged.
     */
    public void setSubList() {
        try{
            spinnerSub.setLayoutManager(mLayoutManager1);
            albumdataAdaptersub = new SpinnerAdapterSubscriber(mContext, subscriberList);
            spinnerSub.setAdapter(albumdataAdaptersub);
        }catch (Exception e){
            AppGlobals.logger.error("" + Log.getStackTraceString(e),mContext);
            e.printStackTrace();
        }
    }

    /**
     * With more than one subscriber, the preview names the first one and counts the rest. For
     * example, three subscribers give "<name>-<mobile> And 2 more..", or "<mobile> And 2 more.."
     * when the first has no name. An empty list throws at get(0), the error is logged, and the
     * preview stays as it was.
     */
    public void setContactPreview(ArrayList<Subscriber> subscribers) {
        try{
            if (subscribers.size() > 1) {
                if (subscribers.get(0).getName() != null) {
                    edtPreview.setText("" + subscribers.get(0).getName() + "-" + subscribers.get(0).getMobile() + " And " + (subscribers.size() - 1) + " more..");
                } else {
                    edtPreview.setText("" + subscribers.get(0).getMobile() + " And " + (subscribers.size() - 1) + " more..");
                }
            } else {
                if (subscribers.get(0).getName() != null) {
                    edtPreview.setText("" + subscribers.get(0).getName() + "-" + subscribers.get(0).getMobile());
                } else {
                    edtPreview.setText("" + subscribers.get(0).getMobile());
                }
            }
        }catch (Exception e){
            AppGlobals.logger.error("" + Log.getStackTraceString(e),mContext);
            e.printStackTrace();
        }
    }


    /**
     * A plain list adapter that shows channel names from DocumentPrivateGroupModel entries. It
     * uses each item's position as its id.
     */
    public class SpinnerAdapter extends BaseAdapter {
        Context context;
        ArrayList<DocumentPrivateGroupModel> data;
        LayoutInflater inflter;

        public SpinnerAdapter(Context context, ArrayList<DocumentPrivateGroupModel> data) {
            this.context = context;
            this.data = data;
            inflter = (LayoutInflater.from(context));
        }

        @Override
        public int getCount()
        {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row view is inflated on every call, and the recycled convertView passed in is
            // not reused.
            convertView = inflter.inflate(R.layout.drop_downon_xml, null);
            TextView Country_name = (TextView) convertView.findViewById(R.id.textView);

            // set the data to the respective textviews

            Country_name.setText(data.get(position).getChannel_name());

            return convertView;
        }

    }


    /**
     * Restores the dropdown paging state to first-page values. subscriberList itself is left
     * alone, and the next first-page reply with offset 0 clears it.
     */
    private void resetData(){
        tempdetaillist.clear();
        calledPages.clear();
        initailCount=20;
        page = 0;
        offset = 0;
        lastitemcount=0;
    }

}
