/*
 * Shows the instruction folders from the server in a three-column grid and lets permitted users
 * add, rename and delete them. Each list load goes through getDocumentList. Its reply reaches
 * onWSResultEvent, and setRecycle1 turns it into a fresh InstructionAdapter. Folder creation runs
 * from the add dialog through createTextMessage and addfolder. Rename and delete run inside the
 * adapter, which is its own network listener and reloads the list through the activity when the
 * server reports success. The stored APP_CATEGORY and appointment_user_role decide who sees the
 * add button and each item's menu.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AddFolder;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MyFolderList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MyFolderListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseDocumentMyFolderList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ShareFileList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ShareFolderList;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDDeleteDolder;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDRenameFolder;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_ADD_FOLDER;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_GET_DOCUMENT_LIST;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * The fields hold views, the latest server lists and dialog state shared across callbacks. dialog,
 * description and fmessage are set by sendMessageDialog and read later by createTextMessage,
 * addfolder and onWSResultEvent.
 */
public class InstructionActivity extends BaseActivity implements WSEventListener{LinearLayout llspinner;
    FloatingActionButton fab_add_folder;GridLayoutManager mLayoutManager1;RecyclerView mRecyclerView2;
    String APP_CATEGORY;InstructionAdapter mAdapter;String appointment_user_role;Dialog dialog;
    EditText description;String type;Context mContext;
    LinearLayout llmsg;EditText fmessage;CheckBox chkbucket;private TextView txtNomypersonalspace;
    RecyclerView mRecyclerView3;int flag = 1;LinearLayout mainlayout; MyFolderList model;
    ArrayList<MyFolderList> myfolderlist = new ArrayList<>();ArrayList<ShareFolderList> sharefolderlist = new ArrayList<>();
    DocumentModel all_list;ArrayList<ShareFileList> sharefilelist = new ArrayList<>();ArrayList<DocumentPrivateGroupModel> mygrouplist = new ArrayList<>();
    EditText edtsearch;private LinearLayout searchBtn;private TextView txtNosharedfiles,txtNosharedfolder;RecyclerView recyclerView;
    String driveType;private ImageView back,refresh;private FloatingActionMenu menu;
    public File file=null;public String fileName=null;ArrayList<MyFolderListModel> channelList = new ArrayList<>();String _finalUrl;
    /**
     * Back, refresh, search and add listeners are attached before the preferences are read, so
     * they stay wired even if a later step in the try block throws.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);
        setContentView(R.layout.instruction);fab_add_folder =findViewById(R.id.add_folder);txtNosharedfiles = findViewById(R.id.txtNosharedfiles);
        txtNosharedfolder = findViewById(R.id.txtNosharedfolder);txtNomypersonalspace = findViewById(R.id.txtNomypersonalspace);
        searchBtn = findViewById(R.id.searchBtn);edtsearch = findViewById(R.id.edtsearch);recyclerView = findViewById(R.id.recyclerview1);
        back = findViewById(R.id.back);back.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {finish();}});
        refresh = findViewById(R.id.refresh);
        try{ Util.applyRippleEffect(refresh);
            refresh.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {getDocumentList("");}});
            searchBtn.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
                getDocumentList(edtsearch.getText().toString());}});
            fab_add_folder.setOnClickListener(new View.OnClickListener()
            {@Override  public void onClick(View v) {sendMessageDialog("FOLDER");}});
            SharedPreferences prefs = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // Both values come back null when their keys are absent. The comparisons below then
            // throw, the catch logs the stack trace, and the first load is skipped.
            APP_CATEGORY = prefs.getString("APP_CATEGORY",null);appointment_user_role  = prefs.getString("appointment_user_role",null);
            // Add button rule: in the HOSPITAL category only the STAFF or ADMIN roles see it, and
            // in any other category only role id 5 does. onBindViewHolder repeats the same rule
            // for each item's menu icon.
            if(APP_CATEGORY.equalsIgnoreCase("HOSPITAL")){
                if(appointment_user_role.equalsIgnoreCase("STAFF") || appointment_user_role.equalsIgnoreCase("ADMIN")){fab_add_folder.setVisibility(View.VISIBLE);}
            else { fab_add_folder.setVisibility(View.GONE);}
            } else if(AppPreferences.getInstance(this).getRoleId() == 5){fab_add_folder.setVisibility(View.VISIBLE);}
            else {fab_add_folder.setVisibility(View.GONE);}
            getDocumentList("");}catch(Exception e){AppGlobals.logger.error("" + Log.getStackTraceString(e), this);e.printStackTrace();}
    }

   /**
    * Shows the progress dialog, then posts a list request tagged INSTRUCTION for the stored mobile
    * number. Refresh and the first load pass an empty searchName, and the search button passes the
    * typed text. The reply is parsed as ResponseDocumentMyFolderList and delivered to this
    * activity's onWSResultEvent.
    */
   public void getDocumentList(String searchName){Util.showProDialog(this);
       Cmd cmd = new CMD_GET_DOCUMENT_LIST();cmd.addData("search_text",searchName);
       cmd.addData("list_for","INSTRUCTION");cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
       WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(),cmd.getCmd(), ResponseDocumentMyFolderList.class, this);
       interaction.execute();
   }

    /**
     * Both progress dialogs are dismissed first, so a failed request still clears the spinner
     * before the toast. Only get_my_drive_data and add_folder are handled here. Rename and delete
     * replies go to the adapter, which registers itself as their listener.
     */
    @Override public void onWSResultEvent(NetworkResponse result) {Util.dimissProDialog();Util.dimissProDialog2();
        if (result.isSuccess()) {
            // clear() empties the previous list objects, including the one the current adapter
            // holds, before the fields are pointed at the new lists from the response.
            if(result.action.equals("get_my_drive_data")){ myfolderlist.clear();sharefolderlist.clear();sharefilelist.clear();
                ResponseDocumentMyFolderList response = (ResponseDocumentMyFolderList) result.data;all_list = response.getData_list();
                myfolderlist = all_list.getMyFolderList();sharefolderlist = all_list.getShareFolderList();sharefilelist = all_list.getShareFileList();
                // The grid is built from my folders plus the channel list. After an add_folder
                // reply the list is reloaded and dialog is dismissed. dialog is the activity field
                // last assigned by either the add dialog or the rename dialog.
                mygrouplist = all_list.getChannelList();setRecycle1(myfolderlist,mygrouplist);}
                else if (result.action.equals("add_folder")) {getDocumentList("");dialog.dismiss();}
        } else {
            // Any failed action, whether a list load or an add, shows the server's message.
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new adapter on every load instead of updating the old one. With folders, a
     * GridLayoutManager of three columns is attached; orientation 1 is vertical and false means
     * not reversed. An empty list hides the grid and shows the empty-state text instead.
     */
    private void setRecycle1(ArrayList<MyFolderList> documentArrayList, ArrayList<DocumentPrivateGroupModel> documentArrayList1) {Util.dimissProDialog();Util.dimissProDialog2();
        if (documentArrayList.size() > 0) { txtNomypersonalspace.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);mLayoutManager1 = new GridLayoutManager(InstructionActivity.this, 3,1,false);
            flag = 1;recyclerView.setLayoutManager(mLayoutManager1);
            mAdapter = new InstructionAdapter(InstructionActivity.this, documentArrayList, flag,"",documentArrayList1);
            recyclerView.setAdapter(mAdapter);recyclerView.setLayoutManager(mLayoutManager1);
        } else { recyclerView.setVisibility(View.GONE); txtNomypersonalspace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * type and driveType both get TYPE. The send handler checks type and addfolder checks
     * driveType, so only "FOLDER" leads to a request. The dialog and its input fields are kept in
     * activity fields because later steps read them after this method returns.
     */
    private void sendMessageDialog(String TYPE) {type =TYPE;driveType=TYPE; dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);dialog.setContentView(R.layout.add_folder_dialog);
        dialog.setCancelable(true);description = (EditText) dialog.findViewById(R.id.description);
        TextView txtHead =dialog.findViewById(R.id.txthead);chkbucket = dialog.findViewById(R.id.chkbucket);
        fmessage = (EditText) dialog.findViewById(R.id.message);ImageView imgClose = dialog.findViewById(R.id.cancel);
        imgClose.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {dialog.dismiss();}});
        // The dialog layout is shared, so the title is set here and the bucket checkbox hidden for
        // the instruction case.
        txtHead.setText("Add Instruction Folder");chkbucket.setVisibility(View.GONE);llmsg = (LinearLayout)dialog.findViewById(R.id.llmsg);
        ImageView messageSendImageView = (ImageView) dialog.findViewById(R.id.iv_send_message);
        messageSendImageView.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
                AddFolder afd = new AddFolder();
                if(type.equalsIgnoreCase("FOLDER")){
                    // The name is checked after trimming. createTextMessage then sends the
                    // trimmed text.
                    if(fmessage.getText().toString().trim().length()>0) {
                        afd.setFolder_name(fmessage.getText().toString());createTextMessage(afd);
                    }else {Toast.makeText(InstructionActivity.this,"Please Enter Folder Name",Toast.LENGTH_SHORT).show();}
                }
            }});dialog.show();dialog.getWindow();
        // A transparent window background lets the layout's own background show, and the window is
        // stretched to fill the screen in both directions.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        DisplayMetrics dm = getResources().getDisplayMetrics();int width = dm.widthPixels;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Reads fmessage again rather than the name already set on afd, so it relies on the add dialog
     * still being the one held in the field.
     */
    private void createTextMessage(AddFolder afd) {
        afd.setFolder_name(fmessage.getText().toString().trim());
        addfolder(afd);
    }

    /**
     * Posts the new folder as a public instruction bucket with listing_type OTHER. File fields are
     * blank or whatever afd carries, and the description is read from the open dialog. No response
     * class is passed, and the reply comes back to onWSResultEvent under the add_folder action.
     */
    public void addfolder(AddFolder afd) {
        if(driveType.equalsIgnoreCase("FOLDER")){
            Util.showProDialog(this);
            Cmd cmd = new CMD_ADD_FOLDER();cmd.addData("mobile",AppPreferences.getInstance(this).getMobileNo());
            cmd.addData("folder_name",afd.getFolder_name());cmd.addData("folder_type","Public");
            cmd.addData("file_type",afd.getFile_type());cmd.addData("file_path",afd.getFile_path());
            cmd.addData("file_name","");cmd.addData("file_size","");cmd.addData("description",description.getText().toString());
            cmd.addData("memo_text","");cmd.addData("is_instruction_bucket","YES");cmd.addData("listing_type","OTHER");
            cmd.addData("memo_label","");
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),null, this);
            interaction.execute();
        }
    }

    /**
     * Binds one card per folder and owns the per-item menu actions. It registers itself as the
     * listener for rename and delete requests so it can trigger a reload on success.
     */
    public class InstructionAdapter extends RecyclerView.Adapter<InstructionAdapter.ViewHolder>
            implements RecyclerView.OnItemTouchListener, WSEventListener {DocumentPrivateGroupModel model;String searchname;
        private ArrayList<MyFolderList> mDataSet;private Context mContext;ArrayList<DocumentPrivateGroupModel> myList;
        /**
         * mContext must be an InstructionActivity, because the result handler casts it back to
         * call getDocumentList.
         */
        public InstructionAdapter(Context mContext, ArrayList<MyFolderList> myData, int flag, String searchname,ArrayList<DocumentPrivateGroupModel> myList) {
            this.mContext = mContext;this.mDataSet = myData;
            this.searchname=searchname;this.myList=myList;
        }

        /**
         * Deletes by server folder id, not by adapter position. The list refreshes only after the
         * server confirms.
         */
        public void deletefolder(int posId) {Util.showProDialog(mContext);
            Cmd cmd = new CMDDeleteDolder();
            cmd.addData("drive_folder_id",posId);
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(),cmd.getCmd(), null, this);
            interaction.execute();}

        /**
         * Sends the text of both fields as they are, without trimming. The caller only checks that
         * the name is not empty.
         */
        public void renamefolder(int posId, EditText edtName,EditText edtDescription) {Util.showProDialog(mContext);
            Cmd cmd = new CMDRenameFolder();cmd.addData("drive_folder_id",posId);
            cmd.addData("folder_name",edtName.getText().toString());cmd.addData("description",edtDescription.getText().toString());
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(),cmd.getCmd(), null, this);
            interaction.execute();}

        /**
         * Both successful actions reload the full list with no search text, which rebuilds the
         * adapter. A failure shows a centered toast.
         */
        @Override public void onWSResultEvent(NetworkResponse result) {Util.dimissProDialog();Util.dimissProDialog2();
            if (result.isSuccess()) {
            if(result.action.equals("rename_folder")){
                ((InstructionActivity)mContext).getDocumentList("");
            } else if(result.action.equals("delete_folder")){
                ((InstructionActivity)mContext).getDocumentList("");}
            }else {Util.showCenteredToast(mContext, result.getMessage());}
        }
 /**
  * Maps each channel model to a row showing its channel name. Item ids are simply positions.
  */
 public class SpinnerAdapter extends BaseAdapter {ArrayList<DocumentPrivateGroupModel> data;Context context;LayoutInflater inflter;

     public SpinnerAdapter(Context applicationContext, ArrayList<DocumentPrivateGroupModel> data) {
         this.context = applicationContext;this.data = data;inflter = (LayoutInflater.from(applicationContext));
     }

     @Override public int getCount() {return data.size();}
     @Override public Object getItem(int position) {return data.get(position);}
     @Override public long getItemId(int position) {return position;}

     /**
      * A new row is inflated on each call, and the passed-in view is not reused.
      */
     @Override public View getView(final int i, View view, ViewGroup viewGroup) {view = inflter.inflate(R.layout.drop_downon_xml, null);
         TextView currencyName = (TextView) view.findViewById(R.id.textView);
         currencyName.setText(data.get(i).getChannel_name());return view;
     }
 }

        @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.instruction_list_item, parent, false);return new ViewHolder(view);
        }

        /**
         * Sets the folder name, then shows the overflow menu icon under the same role rule that
         * controls the add button in onCreate. It reads the activity's APP_CATEGORY and
         * appointment_user_role fields directly.
         */
        @Override  public void onBindViewHolder(final ViewHolder holder, int position) {
            String name = mDataSet.get(position).getFolder_name();
            holder.mTextView.setText(name);
            if(APP_CATEGORY.equalsIgnoreCase("HOSPITAL")){
                if(appointment_user_role.equalsIgnoreCase("STAFF") || appointment_user_role.equalsIgnoreCase("ADMIN")){
                    holder.openmenu.setVisibility(View.VISIBLE);
                }else {holder.openmenu.setVisibility(View.GONE);}
            } else if(AppPreferences.getInstance(mContext).getRoleId() == 5){
                holder.openmenu.setVisibility(View.VISIBLE);}
            else {holder.openmenu.setVisibility(View.GONE);}
        }

        @Override public int getItemCount() {return mDataSet.size();}
        /**
         * The touch hooks do nothing and never intercept, so touches reach the items' own click
         * listeners.
         */
        @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {return false;}
        @Override  public void onTouchEvent(RecyclerView rv, MotionEvent e) { }
        @Override  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

/**
 * Holds one card's views. Clicks resolve the item through getAdapterPosition at click time, so
 * they act on the card's current position.
 */
public class ViewHolder extends RecyclerView.ViewHolder {public final View mView;public TextView mTextView;public CardView  mCardView;

    ImageView img1;Dialog dialog3;private ImageView openmenu;
    public ViewHolder(View view) { super(view);mView = view;mCardView = (CardView) mView.findViewById(R.id.card_view);
        mTextView = (TextView)  mView.findViewById(R.id.foldername);openmenu = (ImageView) mView.findViewById(R.id.openMenu);
        img1 = (ImageView) mView.findViewById(R.id.img1);img1.setOnClickListener(new View.OnClickListener() {
            // Marks the folder read in the local chat store, with status 1 and kind DOCUMENT. It
            // then opens the detail screen, passing the folder's name, its id and the INSTRUCTION
            // origin as extras.
            @Override  public void onClick(View v) {int pos=getAdapterPosition();
                Intent intent = new Intent(mContext, DocumentDetailActivity.class);
                intent.putExtra("title",mDataSet.get(pos).getFolder_name());intent.putExtra("ID",mDataSet.get(pos).getId());
                intent.putExtra("FLAG","other");intent.putExtra("WHERE","INSTRUCTION");
                ChatDao.getInstance(mContext).updateDocumentReadStatus(1,mDataSet.get(pos).getId(), "DOCUMENT");
                mContext.startActivity(intent);}});
        openmenu.setOnClickListener(new View.OnClickListener()
        {@Override public void onClick(View v) {showPopupWindow(v,getAdapterPosition());}});}

   /**
    * Tints the card green while the menu is open, and the dismiss listener restores lightGray3.
    */
   void showPopupWindow(View anchorView,int position) {
       PopupMenu popup = new PopupMenu(mContext, anchorView);mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.green_color));
       // Force the popup menu to show item icons via its internal helper
       try {
           // Looks for the private mPopup field and calls setForceShowIcon(true) on it. The loop
           // stops at the first match, and any reflection failure is only printed, leaving the
           // menu without forced icons.
           Field[] fields = popup.getClass().getDeclaredFields();
           for (Field field : fields) {
               if ("mPopup".equals(field.getName())) {
                   field.setAccessible(true); Object menuPopupHelper = field.get(popup);
                   Class<?> classPopupHelper;classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                   Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                   setForceIcons.invoke(menuPopupHelper, true);
                   break;
               }
           }
       } catch (Exception e) {
           e.printStackTrace();
       }
       popup.getMenuInflater().inflate(R.menu.instruction_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            // Edit and delete use getAdapterPosition rather than the position argument. Returning
            // true marks the click as handled.
            @Override  public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if(id==R.id.delete2){ int pos=getAdapterPosition(); deletDialog(pos);
                }else if(id==R.id.edit2){ int pos=getAdapterPosition(); renamefolderDialog(mDataSet.get(pos).getId(),pos);
                    }
                return true;
            }
        });
        popup.show();
        // Set after show(), which still works because it only fires when the menu later closes.
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {@Override  public void onDismiss(PopupMenu menu) {
                mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.lightGray3));}});
    }

    /**
     * Confirmation dialog. The headline is replaced, at 18dp, only when the folder's
     * is_instruction_bucket is YES; otherwise the layout's own text stays. Confirming deletes by
     * folder id and closes the dialog before the reply arrives.
     */
    private void deletDialog(final int position) {
        dialog3 = new Dialog(mContext);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);dialog3.setContentView(R.layout.documentdeltedialog);
        dialog3.setCancelable(true);TextView submitButton = (TextView) dialog3.findViewById(R.id.submit);
        TextView txtHead=(TextView)dialog3.findViewById(R.id.txthead);
        if(mDataSet.get(position).getIs_instruction_bucket().equalsIgnoreCase("YES")){
            txtHead.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            txtHead.setText("You Sure You Want To Delete this Instruction Folder?");
        }
        submitButton.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
                deletefolder(mDataSet.get(position).getId());dialog3.dismiss();
            }
        });dialog3.show();dialog3.getWindow();
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Assigns the activity's dialog field, the same one the add dialog uses, so whichever opened
     * last is the one dismissed after an add_folder reply. The id sent comes from mDataSet at pos.
     */
    private void renamefolderDialog(final int folderId, int pos) {
        dialog = new Dialog(mContext);dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.document_rename_popup);dialog.setCancelable(true);
        EditText edtName = (EditText)dialog.findViewById(R.id.edtName);EditText edtDescription = (EditText)dialog.findViewById(R.id.edtDescription);
        LinearLayout llEditDescription = (LinearLayout)dialog.findViewById(R.id.llEditDescription);llEditDescription.setVisibility(View.VISIBLE);
        // A null description becomes an empty field, so saving sends an empty string for it.
        edtName.setText(mDataSet.get(pos).getFolder_name());if (mDataSet.get(pos).getDescription()!=null ) {edtDescription.setText(mDataSet.get(pos).getDescription());}
        else { edtDescription.setText("");}
        TextView submitButton = (TextView) dialog.findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
                // Checks the raw length, so a name made only of spaces is accepted here, unlike
                // the trimmed check in the add dialog.
                if(edtName.getText().toString().length()>0){renamefolder(mDataSet.get(pos).getId(),edtName,edtDescription);
                    dialog.dismiss();} else{ Toast.makeText(mContext,"Please Enter Folder Name",Toast.LENGTH_SHORT).show();}
            }
        });dialog.show();dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
}
}
