/*
 * Shows drive items, either files of several types or colored memos, as cards whose layout and
 * visible controls depend on item type, screen size, the button mode, the calling screen, the
 * user's role and the app category. Row controls open a file from the app's external folder when a
 * local copy exists and from its remote path otherwise, start S3 downloads with a progress ring,
 * copy and share links, play audio and mark items for copying. Delete and unshare requests report
 * back to onWSResultEvent, which updates the hosting DocumentDetailActivity. A Filter narrows the
 * rows by replacing mDataSet while mArrayList keeps the full list.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BrowserActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.DocumentDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.ZoomActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DefaultChannelSubscriber;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentDetailListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseSubscriberListForDropdown;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Subscriber;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SubscriberModelDropdown;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDDelteFile;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDdelete_share;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.views.OnSwipeTouchListener_imp;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Also acts as the item touch listener, with methods that take no events, and as the web-service
 * result listener, so the adapter itself receives the replies to the requests it sends.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener, Filterable {
    private Context mContext;
    /**
     * Rows currently displayed; every bind and click indexes this list, and the filter's
     * publishResults replaces it with the filtered list.
     */
    private ArrayList<DocumentDetailListModel> mDataSet;
    /**
     * Full list searched by the filter; it starts as the same list object as mDataSet, so until a
     * filter runs both references see the same contents.
     */
    private ArrayList<DocumentDetailListModel> mArrayList;
    private int flag;
    private String name;
    int flagSearch = 0;

    /**
     * Name of the calling screen; only the value INSTRUCTION changes binding, hiding the bottom
     * bar and delete for role id 1.
     */
    String forwhere;
    /**
     * Button mode; the value UNSHARE hides unshare, delete and their separators, both when a
     * holder is built and again on each bind.
     */
    private String typeFlag;
    TransferUtility transferUtility;
    private Dialog dialog1;
    private CountryPicker mCountryPicker;
    ImageView codebtn;
    TextView countrycode;
    ArrayList<DocumentPrivateGroupModel> myList;
    String permission;
    /**
     * The passed list is kept by reference as both mDataSet and mArrayList, and the tablet flag is
     * computed here from the screen size bucket so onCreateViewHolder can choose the wide media
     * layout.
     */
    public FileListAdapter(Context context, ArrayList<DocumentDetailListModel> dataSet, int flag, String btnFlag, ArrayList<DocumentPrivateGroupModel> list, String forwhere, String permisssion) {
        mContext = context;
        mDataSet = dataSet;
        this.flag = flag;
        this.forwhere = forwhere;
        this.typeFlag = btnFlag;
        transferUtility = Util.getTransferUtility(mContext);
        // The picker is created once per adapter; its selection callback is attached only by
        // setListener.
        mCountryPicker = CountryPicker.newInstance("Select Country");
        this.myList = list;
        this.permission = permisssion;
        // Masking keeps just the size bits of screenLayout, which are then compared with the large
        // and extra-large constants.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        flag_tablet = screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        mArrayList = dataSet;
    }

    /**
     * Precondition: countrycode, codebtn and dialog1 must be assigned before a country is picked,
     * because the callback writes the dial code and flag into them, closes the picker and reopens
     * dialog1.
     */
    private void setListener() {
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

    }

    /**
     * Multiplies by the display density; for example, 16 dp on a screen with density 2.0 gives 32
     * px.
     */
    public float convertDpToPx(Context context,float dp){
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Each subscriber is converted by Util.getClassObjectToJson; because the try wraps the whole
     * loop, a failure on one entry stops the loop and the array holds only the entries converted
     * before it.
     */
    private JSONArray getMultipleSelectSubscribers(ArrayList<Subscriber> list) {
        JSONArray array = new JSONArray();
        try {
            for (Subscriber subscriber : list) {
                array.put(Util.getClassObjectToJson(subscriber));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    DefaultChannelSubscriber model;
    /**
     * spinnerSub, mLayoutManager1, edtPreview and llgroupSub must be assigned before setSubList,
     * the subscriber paging in onWSResultEvent, the subscriber row taps or setContactPreview run,
     * since those write into them directly.
     */
    RecyclerView spinnerSub;
    LinearLayoutManager mLayoutManager1;
    EditText edtPreview;
    RelativeLayout rlPreview;
    ImageView clearEdtPreview;
    SubscriberModelDropdown modelsub;

    /**
     * Last percentage computed by a download listener; it is one field shared by all rows.
     */
    int progress;
    DocumentCommentAdapter adapter;
    LinearLayout llgroupSub;

    /**
     * Receives S3 transfer callbacks for one download and updates the progress ring and download
     * button of the holder it was created with.
     */
    private class DownloadListener implements TransferListener {
        ViewHolder holder;

        public DownloadListener(ViewHolder holder){
            this.holder = holder;
        }

        @Override
        public void onError(int id, Exception e) {
            Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // A zero or unknown total is skipped, which also keeps the division from dividing by
            // zero. The percentage is computed in long before the cast, so 512 of 2048 bytes gives
            // 51200 / 2048 = 25. The downloading flag checked is that of the item at itempos, the
            // position recorded by the most recent beginDownload call.
            if (bytesTotal > 0) {
                if (mDataSet.get(itempos).isDwonloading()) {
                    progress = (int) (bytesCurrent * 100 / bytesTotal);
                    holder.dProgress.setProgress(progress);
                }else {
                    holder.dProgress.setProgress(0);
                }
            }
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            // The state is compared by enum name. COMPLETED hides the spinner; a FAILED or
            // CANCELED transfer hides it and shows the download button again.
            if (newState.name().equals("COMPLETED")){

                holder.dProgress.setVisibility(View.GONE);
                Toast.makeText(mContext, "Download Complete", Toast.LENGTH_SHORT).show();
            } else if (newState == TransferState.FAILED || newState == TransferState.CANCELED) {
                holder.dProgress.setVisibility(View.GONE);
                holder.download.setVisibility(View.VISIBLE);
            }
        }

    }
    /**
     * Downloads the object named fileName from the selnero bucket into the app's folder under
     * external storage, keeping the same name. Precondition: fileName must resolve inside that
     * folder, or IllegalArgumentException is thrown before any transfer starts; the download
     * button handler catches it, so the button stays visible and the ring stays hidden.
     */
    public void beginDownload(String fileName,int pos,ViewHolder holder) {
        // Recorded for DownloadListener.onProgressChanged, which reads this position rather than
        // the holder's own.
        itempos = pos;
        File fileDir = new File(Environment.getExternalStorageDirectory()
                .toString()
                + File.separator
                + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/");
        // mkdirs also creates missing parent folders; its result is not checked here.
        if (!fileDir.exists())
            fileDir.mkdirs();
        File file = new File(fileDir + "/" + fileName);
        // Rejects names such as ../x whose resolved path would lie outside the app folder.
        if (!isInsideFolder(fileDir, file)) {
            throw new IllegalArgumentException("Invalid file name: " + fileName);
        }
        TransferObserver observer = transferUtility.download("selnero", fileName, file);
        observer.setTransferListener(new DownloadListener(holder));
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. The separator is
     * appended so a sibling folder sharing a prefix, such as appname2 next to appname, does not
     * count as inside. Any IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    int itempos;

    /**
     * File type is checked first, so an IMAGE or VIDEO item yields 11 even when its listing type
     * is MEMO; other MEMO items yield 15 and everything else 12. Each value selects a layout in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {

        if (mDataSet.get(position).getFile_type().equalsIgnoreCase("IMAGE") || mDataSet.get(position).getFile_type().equalsIgnoreCase("VIDEO")) {
            return 11;
        } else if (mDataSet.get(position).getListing_type().equalsIgnoreCase("MEMO")) {
            return 15;
        } else {
            return 12;
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        // 12 uses the document layout, 15 the memo layout, and 11, the only other value
        // getItemViewType returns, the phone or tablet media layout.
        if (viewType == 12){
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.document_detail_docx, parent, false);
            return new ViewHolder(view);
        }else if (viewType == 15){
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.document_memo_item, parent, false);
            return new ViewHolder(view);
        }else {
            // flag_tablet is set in the adapter constructor and the ViewHolder constructor, from the
            // screen size, and it is never reset to false.
            if (flag_tablet) {
                View view = LayoutInflater.from(mContext)
                        .inflate(R.layout.documentdetaillistitem2, parent, false);
                return new ViewHolder(view);
            } else {
                View view = LayoutInflater.from(mContext)
                        .inflate(R.layout.documentdetaillistitem, parent, false);
                return new ViewHolder(view);
            }
        }


    }

    /**
     * Visibility is set in layers: the listing type branch first, then the UNSHARE mode, then the
     * INSTRUCTION screen for role id 1, then the Hospital category. Each later layer can override
     * what an earlier one set for delete, view1 and view2, so a change to one rule has to be
     * checked against the layers after it.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // In copy mode the selection overlay is shown and the image height is set to 265 dp
        // converted to pixels for this screen.
        if (mDataSet.get(position).isCopy_mode()) {
            holder.rlselection.setVisibility(View.VISIBLE);
            int dp = 265;
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    mContext.getResources().getDisplayMetrics());
            holder.image.getLayoutParams().height = px;
            
            // Binding keeps AppGlobals.copied_files in step with the selection: a selected item's
            // id is added once, because contains is checked first, and a deselected item's id is
            // removed; ids are stored as strings. The selection overlay calls notifyDataSetChanged
            // after toggling, so this is where a toggle reaches the shared list.
            if (mDataSet.get(position).getIs_selected().equalsIgnoreCase("yes")) {
                holder.imgcheck.setVisibility(View.VISIBLE);
                if (!AppGlobals.copied_files.contains(String.valueOf(mDataSet.get(position).getId()))) {
                    AppGlobals.copied_files.add(String.valueOf(mDataSet.get(position).getId()));
                }
            } else {
                holder.imgcheck.setVisibility(View.GONE);
                AppGlobals.copied_files.remove(String.valueOf(mDataSet.get(position).getId()));
            }
        }else {
            // Outside copy mode the image height returns to wrap content, undoing the fixed height
            // a recycled holder may carry from copy mode.
            holder.rlselection.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.image.setLayoutParams(params);
        }

        holder.txt_caption.setText(mDataSet.get(position).getFile_caption());

        // An empty file caption hides the comment icon, the comment panel and the comments toggle
        // together; a non-empty one shows all three.
        if (mDataSet.get(position).getFile_caption().toString().length() == 0) {
            holder.imgcomment.setVisibility(View.GONE);
            holder.ll_comments.setVisibility(View.GONE);
            holder.comments.setVisibility(View.GONE);
        }else {
            holder.imgcomment.setVisibility(View.VISIBLE);
            holder.ll_comments.setVisibility(View.VISIBLE);
            holder.comments.setVisibility(View.VISIBLE);
        }

        // A null size, the empty string and the literal text null all hide the size row.
        if (mDataSet.get(position).getFile_size() == null || mDataSet.get(position).getFile_size().equals("") || mDataSet.get(position).getFile_size().equals("null")) {
            holder.rlFileSize.setVisibility(View.GONE);
        } else {
            holder.rlFileSize.setVisibility(View.VISIBLE);
            holder.filesize.setText("" + mDataSet.get(position).getFile_size());

        }
        final DocumentDetailListModel model = mDataSet.get(position);
        holder.type.setText(mDataSet.get(position).getFile_type());
        holder.date.setText(mDataSet.get(position).getCreated());
        holder.name.setText(mDataSet.get(position).getName());

        // The caption row is hidden when the caption is null or empty.
        if (mDataSet.get(position).getCaption() != null && mDataSet.get(position).getCaption().length() > 0) {
            holder.caption.setVisibility(View.VISIBLE);
            holder.caption.setText(mDataSet.get(position).getCaption());
        } else {
            holder.caption.setVisibility(View.GONE);
        }

        // OTHER rows are file rows: share and link are offered and the card title shows the file
        // name. The preview is loaded from the file path with a placeholder chosen by file type,
        // and an unknown type gets the generic placeholder.
        if (mDataSet.get(position).getListing_type().equalsIgnoreCase("OTHER")) {
            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.VISIBLE);
            holder.share.setVisibility(View.VISIBLE);
            holder.link.setVisibility(View.VISIBLE);
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.title_text_color));
            holder.mTextView.setText(model.getFile_name());

            if (mDataSet.get(position).getFile_type().equalsIgnoreCase("IMAGE")) {
                holder.video_tag.setVisibility(View.GONE);
                holder.videoViewMsg.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);

                Util.loadImage(holder.image, model.getFile_path(), R.drawable.file_placeholder2);
            } else if (mDataSet.get(position).getFile_type().equalsIgnoreCase("AUDIO")) {
                Util.loadImage(holder.image, model.getFile_path(), R.drawable.mp3);
            } else if (mDataSet.get(position).getFile_type().equalsIgnoreCase("VIDEO")) {

                // Videos are previewed in the VideoView, which replaces the image.
                holder.video_tag.setVisibility(View.VISIBLE);
                holder.videoViewMsg.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                holder.videoViewMsg.setVideoPath(mDataSet.get(position).getFile_path());
                // Starting, seeking to 2000 ms and pausing leave the view on a frame two seconds
                // in; passing a null media controller leaves no playback controls attached.
                holder.videoViewMsg.start();
                holder.videoViewMsg.seekTo(2000);
                holder.videoViewMsg.pause();
                holder.videoViewMsg.canPause();
                holder.videoViewMsg.canSeekBackward();
                holder.videoViewMsg.setMediaController(null);
            } else if (mDataSet.get(position).getFile_type().equalsIgnoreCase("DOCUMENT")) {
                Util.loadImage(holder.image, model.getFile_path(), R.drawable.doc);
            } else if (mDataSet.get(position).getFile_type().equalsIgnoreCase("PDF")) {
                Util.loadImage(holder.image, model.getFile_path(), R.drawable.pdf);
            } else if (mDataSet.get(position).getFile_type().equalsIgnoreCase("APK")) {
                Util.loadImage(holder.image, model.getFile_path(), R.drawable.apk);
            }else {
                Util.loadImage(holder.image, model.getFile_path(), R.drawable.other);
            }


            // The download button is shown only for rows with a remote path and no local copy; the
            // copy is looked up by download key in the app's external folder, the same place
            // beginDownload writes to.
            if (!mDataSet.get(position).getFile_path().equals("")) {
                File file = new File(Environment.getExternalStorageDirectory()
                        .toString()
                        + File.separator
                        + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(position).getDownload_key());
                if (file.exists()) {
                    holder.download.setVisibility(View.GONE);
                } else {
                    holder.download.setVisibility(View.VISIBLE);
                }
            } else {
                holder.download.setVisibility(View.GONE);
            }
        } else {
            // Memo rows show no media, share or download controls, and the card title carries the
            // memo text.
            holder.caption.setVisibility(View.GONE);
            holder.view1.setVisibility(View.GONE);
            // For memo rows, delete is offered only to role id 5; the later blocks keep this
            // outside UNSHARE, and only the INSTRUCTION and Hospital rules may override it.
            if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                holder.view2.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);

            } else {
                holder.view2.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
            }
            holder.share.setVisibility(View.GONE);
            holder.link.setVisibility(View.VISIBLE);
            holder.download.setVisibility(View.GONE);
            holder.videoViewMsg.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.video_tag.setVisibility(View.GONE);

            // The caption is only made visible here; for an empty caption the view keeps its
            // current visibility.
            if (mDataSet.get(position).getFile_caption().length() > 0) {
                holder.txt_caption.setVisibility(View.VISIBLE);
            }
            holder.mTextView.setText(mDataSet.get(position).getMemo_text());
            // The label picks a sticky note background; any other label leaves whatever background
            // a recycled holder already had.
            if (mDataSet.get(position).getMemo_label().equalsIgnoreCase("RED")) {
                holder.mCardView.setBackgroundResource(R.drawable.sticky_note_red);
            } else if (mDataSet.get(position).getMemo_label().equalsIgnoreCase("YELLOW")) {
                holder.mCardView.setBackgroundResource(R.drawable.sticky_note);
            } else if (mDataSet.get(position).getMemo_label().equalsIgnoreCase("GREEN")) {
                holder.mCardView.setBackgroundResource(R.drawable.sticky_note_green);
            } else if (mDataSet.get(position).getMemo_label().equalsIgnoreCase("BLUE")) {
                holder.mCardView.setBackgroundResource(R.drawable.sticky_note_blue);
            }
        }

        // In UNSHARE mode delete, unshare and the separators are hidden, and memo rows also lose
        // view2, undoing the role id 5 branch above.
        if (typeFlag.equalsIgnoreCase("UNSHARE")) {
            holder.unshare.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.viewdelete.setVisibility(View.GONE);
            holder.view1.setVisibility(View.GONE);
            if (mDataSet.get(position).getListing_type().equalsIgnoreCase("MEMO")) {
                holder.view2.setVisibility(View.GONE);
            }
        } else {
            // Outside UNSHARE, file rows always get delete while memo rows keep the result of the
            // role id 5 check; unshare stays hidden in both modes.
            if (mDataSet.get(position).getListing_type().equalsIgnoreCase("OTHER")) {
                holder.delete.setVisibility(View.VISIBLE);
            }
            holder.unshare.setVisibility(View.GONE);
            holder.view1.setVisibility(View.VISIBLE);
        }
        // This follows the UNSHARE block, so on the INSTRUCTION screen role id 1 loses the whole
        // bottom bar in either mode.
        if (forwhere.equalsIgnoreCase("INSTRUCTION") && AppPreferences.getInstance(mContext).getRoleId() == 1) {
            holder.llbottom.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);

        } else {
            holder.llbottom.setVisibility(View.VISIBLE);
        }
        // The Hospital category decides delete last, from ownership: it is shown when is_owner is
        // YES or the stored user id equals the item's user id, and hidden when is_owner is null.
        // The stored id is parsed with Integer.parseInt, which throws NumberFormatException for a
        // non-numeric value once is_owner is not YES.
        if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
            if (mDataSet.get(position).getIs_owner() != null) {
                if (mDataSet.get(position).getIs_owner().equalsIgnoreCase("YES") || Integer.parseInt(AppPreferences.getInstance(mContext).getUserId()) == mDataSet.get(position).getUser_id()) {
                    holder.view2.setVisibility(View.VISIBLE);
                    holder.delete.setVisibility(View.VISIBLE);
                } else {
                    holder.view2.setVisibility(View.GONE);
                    holder.delete.setVisibility(View.GONE);
                }
            } else {
                holder.view2.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
            }
            // Non-memo rows also lose both separators in this category, even when delete was just
            // shown.
            if (!mDataSet.get(position).getListing_type().equalsIgnoreCase("MEMO")) {
                holder.view2.setVisibility(View.GONE);
                holder.view1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns RecyclerView.Adapter's default, NO_ID.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Holds one card's views and attaches every click handler once, when the holder is created.
     * Handlers read getAdapterPosition at click time, so they act on the item currently bound even
     * after rows move.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        Dialog deleteDialog;
        Dialog dialogplay;
        private TextView v1;
        private TextView v2;
        public View mView;
        RelativeLayout rlselection;
        ImageView imgcheck;
        public LinearLayout mCardView;
        private RelativeLayout llbottom;
        private LinearLayout llname;
        public TextView mTextView;
        private TextView loadMore;
        public TextView txtHeadMemo;
        public TextView viewdelete;
        TextView viewseparator;
        RecyclerView lv1;
        public TextView type;
        private TextView date;
        private TextView name;
        private TextView caption;
        private TextView filesize;
        public ImageView delete;
        public ImageView unshare;
        public ImageView image;
        ImageView video_tag;
        VideoView videoViewMsg;
        RelativeLayout rlmain;
        RelativeLayout rlmemo;
        private RelativeLayout rlFileSize;
        public View view1;
        public View view2;
        public ImageView share;
        public ImageView link;
        DonutProgress dProgress;
        ImageView download;
        ImageView comments;
        ImageView img_send_comment;
        EditText edt_comment;
        LinearLayout ll_comments;
        TextView comments_notify;
        TextView txt_caption;
        ImageView imgcomment;

        /**
         * Every layout chosen in onCreateViewHolder must contain the views given listeners here,
         * since calling a setter on a view that findViewById did not find throws
         * NullPointerException.
         */
        public ViewHolder(View v) {
            super(v);
            mView = v;
            rlselection = mView.findViewById(R.id.rlselection);
            imgcheck = mView.findViewById(R.id.imgcheck);
            mCardView = (LinearLayout) mView.findViewById(R.id.card_view);
            llbottom = (RelativeLayout) mView.findViewById(R.id.llbottom);
            llname = (LinearLayout) mView.findViewById(R.id.llname);
            mTextView = (TextView) mView.findViewById(R.id.foldername);
            loadMore = (TextView) mView.findViewById(R.id.loadMore);
            txtHeadMemo = (TextView) mView.findViewById(R.id.txtHeadMemo);
            viewdelete = (TextView) mView.findViewById(R.id.viewdelete);
            viewseparator = (TextView) mView.findViewById(R.id.viewseparator);
            lv1 = mView.findViewById(R.id.lv1);
            type = (TextView) mView.findViewById(R.id.type);
            date = (TextView) mView.findViewById(R.id.date);
            name = (TextView) mView.findViewById(R.id.name);
            caption = (TextView) mView.findViewById(R.id.txtMessage);
            filesize = (TextView) mView.findViewById(R.id.filesize);
            delete = (ImageView) mView.findViewById(R.id.delete);
            unshare = (ImageView) mView.findViewById(R.id.unshare);
            image = (ImageView) mView.findViewById(R.id.image);
            video_tag = (ImageView) mView.findViewById(R.id.video_tag);
            videoViewMsg = (VideoView) mView.findViewById(R.id.videoViewMsg);
            rlmain = (RelativeLayout) mView.findViewById(R.id.rlmain);
            rlmemo = (RelativeLayout) mView.findViewById(R.id.rlmemo);
            rlFileSize = (RelativeLayout) mView.findViewById(R.id.rlFileSize);
            view1 = mView.findViewById(R.id.view1);
            view2 = mView.findViewById(R.id.view2);
            share = (ImageView) mView.findViewById(R.id.share);
            link = (ImageView) mView.findViewById(R.id.link);
            dProgress = (DonutProgress) mView.findViewById(R.id.dProgress);
            download = (ImageView) mView.findViewById(R.id.download);
            comments = (ImageView) mView.findViewById(R.id.comments);
            img_send_comment = (ImageView) mView.findViewById(R.id.img_send_comment);
            edt_comment = (EditText) mView.findViewById(R.id.edt_comment);
            ll_comments = mView.findViewById(R.id.ll_comments);
            comments_notify = (TextView) mView.findViewById(R.id.comments_notify);
            txt_caption = (TextView) mView.findViewById(R.id.txt_caption);
            imgcomment = (ImageView) mView.findViewById(R.id.imgcomment);
            // Large and extra-large screens are treated as tablets
            boolean xlarge = ((mContext.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    4);
            boolean large = ((mContext.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_LARGE);
            if (xlarge == true || large == true) {
                flag_tablet = true;
            }

            // Toggles the comment panel between shown and gone; a panel that is INVISIBLE is left
            // unchanged.
            comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ll_comments.getVisibility() == View.GONE) {
                        ll_comments.setVisibility(View.VISIBLE);
                    }else if (ll_comments.getVisibility() == View.VISIBLE) {
                        ll_comments.setVisibility(View.GONE);

                    }
                }
            });


            // Cycles the item's is_selected value: null or no becomes yes, and any other value,
            // including yes, becomes no. The full refresh then rebinds every row, so
            // onBindViewHolder adds or removes the id in AppGlobals.copied_files.
            rlselection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDataSet.get(getAdapterPosition()).getIs_selected() == null) {
                        mDataSet.get(getAdapterPosition()).setIs_selected("yes");
                    } else if (mDataSet.get(getAdapterPosition()).getIs_selected().equalsIgnoreCase("no")) {
                        mDataSet.get(getAdapterPosition()).setIs_selected("yes");
                    }else{
                        mDataSet.get(getAdapterPosition()).setIs_selected("no");
                    }
                    notifyDataSetChanged();
                }
            });

            // Initial visibility for the mode; onBindViewHolder applies the same mode again on
            // each bind, together with its later overrides.
            if (typeFlag.equalsIgnoreCase("UNSHARE")) {
                unshare.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                viewdelete.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            } else {
                delete.setVisibility(View.VISIBLE);
                unshare.setVisibility(View.GONE);
                view1.setVisibility(View.VISIBLE);
            }


            // The expanded state is kept in the item's toggle field: 0 expands to unlimited lines
            // and stores 1, any other value collapses to five lines and stores 0.
            loadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDataSet.get(getAdapterPosition()).getToggle() == 0) {
                        mTextView.setMaxLines(Integer.MAX_VALUE);
                        mDataSet.get(getAdapterPosition()).setToggle(1);
                        loadMore.setText(mContext.getString(R.string.hide));

                    } else {
                        mTextView.setMaxLines(5);
                        mDataSet.get(getAdapterPosition()).setToggle(0);
                        loadMore.setText(mContext.getString(R.string.load_more));
                    }
                }
            });
            // This call resolves to the holder's own copyLink rather than the adapter's, so memos
            // copy their text and files their path.
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    copyLink(pos);
                    Snackbar snackbar = Snackbar
                            .make(v, "Copied", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    // The snackbar's text view is found by the support library id so its text can
                    // be colored white.
                    TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();

                }
            });

            // Returning false leaves the long click unconsumed; for file rows nothing else happens
            // here.
            mTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mDataSet.get(getAdapterPosition()).getListing_type().equalsIgnoreCase("MEMO")) {
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Message", mDataSet.get(getAdapterPosition()).getMemo_text());
                        clipboard.setPrimaryClip(clip);
                        Util.shareDocumaent(mContext, " Memo : " + mDataSet.get(getAdapterPosition()).getMemo_text());

                    }
                    return false;
                }
            });
            // Runs only while the device is online, so offline taps do nothing. The downloading
            // flag and visibility change only after beginDownload returns, so a rejected name
            // leaves the row as it was.
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isDeviceOnline(mContext)) {
                        int pos = getAdapterPosition();
                        try {
                            beginDownload(mDataSet.get(pos).getDownload_key(), pos, ViewHolder.this);
                            dProgress.setVisibility(View.VISIBLE);
                            mDataSet.get(pos).setDwonloading(true);
                            download.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Opens the tapped item by file type, again only while online. For IMAGE, PDF,
            // DOCUMENT, OTHER and AUDIO a copy under the download key in the app folder is used
            // first, and the remote file path otherwise. VIDEO rows are opened by the video view
            // and video tag listeners instead.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isDeviceOnline(mContext)) {
                        int pos = getAdapterPosition();
                        if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("IMAGE")) {
                            File file = new File(Environment.getExternalStorageDirectory()
                                    .toString()
                                    + File.separator
                                    + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());
                            if (file.exists()) {
                                // A local image opens in ZoomActivity with its position and remote
                                // path; without a local copy it is shown through
                                // Util.showFullImage.
                                Intent intent = new Intent();
                                intent.setClass(mContext, ZoomActivity.class);
                                intent.putExtra("TYPE", "IMAGE");
                                intent.putExtra("Pos", pos);
                                intent.putExtra("IMAGE", mDataSet.get(pos).getFile_path());
                                mContext.startActivity(intent);
                            } else {
                                Util.showFullImage(mDataSet.get(pos).getFile_path(), image, mContext, "clipboard", null);
                            }
                        } else if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("PDF")) {
                            File file = new File(Environment.getExternalStorageDirectory()
                                    .toString()
                                    + File.separator
                                    + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());
                            if (file.exists()) {
                                // A local file is passed as a FileProvider content URI, offered in
                                // a chooser, and the viewer is kept out of the back stack; a
                                // missing viewer app is caught and ignored.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri uri = FileProvider.getUriForFile(mContext, "com.selnero.doctor.sixhundredthirtysix.provider", file);
                                intent.setDataAndType(uri, "application/pdf");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                Intent shareIntent = Intent.createChooser(intent, "Open File");
                                try {
                                    mContext.startActivity(shareIntent);
                                } catch (ActivityNotFoundException e) {
                                }
                            }else {
                                // Without a local copy the remote path is opened in
                                // BrowserActivity.
                                Intent intent = new Intent(mContext,BrowserActivity.class);
                                intent.putExtra("URL",mDataSet.get(getAdapterPosition()).getFile_path());
                                mContext.startActivity(intent);
                            }
                        } else if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("DOCUMENT")) {
                            File file = new File(Environment.getExternalStorageDirectory()
                                    .toString()
                                    + File.separator
                                    + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());
                            if (file.exists()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);

                                Uri uri = FileProvider.getUriForFile(mContext, "com.selnero.doctor.sixhundredthirtysix.provider", file);
                                // Documents use a wildcard application type, so any app that
                                // accepts application data can be picked.
                                intent.setDataAndType(uri, "application/*");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                Intent shareIntent = Intent.createChooser(intent, "Open File");
                                try {
                                    mContext.startActivity(shareIntent);
                                } catch (ActivityNotFoundException e) {
                                }
                            } else {
                                Intent intent = new Intent(mContext,BrowserActivity.class);
                                intent.putExtra("URL",mDataSet.get(getAdapterPosition()).getFile_path());
                                mContext.startActivity(intent);
                            }
                        }else if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("OTHER")) {
                            File file = new File(Environment.getExternalStorageDirectory()
                                    .toString()
                                    + File.separator
                                    + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());
                            if (file.exists()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri uri = FileProvider.getUriForFile(mContext, "com.selnero.doctor.sixhundredthirtysix.provider", file);
                                // OTHER files are opened with the type guessed from the file
                                // extension, or any type when it is unknown.
                                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()).toLowerCase());
                                intent.setDataAndType(uri, mimeType != null ? mimeType : "*/*");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                Intent shareIntent = Intent.createChooser(intent, "Open File");
                                try {
                                    mContext.startActivity(shareIntent);
                                } catch (ActivityNotFoundException e) {
                                }
                            } else {
                                Intent intent = new Intent(mContext,BrowserActivity.class);
                                intent.putExtra("URL",mDataSet.get(getAdapterPosition()).getFile_path());
                                mContext.startActivity(intent);
                            }
                        } else if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("AUDIO")) {
                            File file = new File(Environment.getExternalStorageDirectory()
                                    .toString()
                                    + File.separator
                                    + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());

                            // The player gets the local file path when a copy exists, and the
                            // remote path otherwise.
                            if (file.exists()) {
                                media_player_dialog(file.getPath(), mDataSet.get(pos).getFile_name());
                            } else {
                                media_player_dialog(mDataSet.get(pos).getFile_path(), mDataSet.get(pos).getFile_name());
                            }
                        }else if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("APK")) {
                            // APK rows hand the remote path to any app that can view the URI, with
                            // no local lookup.
                            String CODE = mDataSet.get(pos).getFile_path();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(CODE));
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewGroup.LayoutParams params=mCardView.getLayoutParams();
                    int dp = 250;

                    // 250 dp is converted to pixels for the current screen. The long click
                    // then puts the activity into copy-selection mode, and this adapter must be
                    // hosted by DocumentDetailActivity for the cast to succeed.
                    params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                            mContext.getResources().getDisplayMetrics());
                    mCardView.setLayoutParams(params);
                    ((DocumentDetailActivity)mContext).selectCopy();
                    return false;
                }
            });
            // A tap on the video opens a local copy in ZoomActivity, passing its file path under
            // the IMAGE extra with position 0; without one the remote path goes to any app that
            // can view it. The swipe-up override only calls the base class.
            videoViewMsg.setOnTouchListener(new OnSwipeTouchListener_imp(mContext) {
                @Override
                public void onClick() {
                    int pos = getAdapterPosition();
                    if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("VIDEO")) {
                        File file = new File(Environment.getExternalStorageDirectory()
                                .toString()
                                + File.separator
                                + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());

                        if (file.exists()) {
                            Intent intent = new Intent();
                            intent.putExtra("TYPE", "VIDEO");
                            intent.putExtra("Pos", 0);
                            intent.setClass(mContext, ZoomActivity.class);
                            intent.putExtra("IMAGE", Environment.getExternalStorageDirectory()
                                    .toString()
                                    + File.separator
                                    + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());
                            mContext.startActivity(intent);
                        } else {
                            String CODE = mDataSet.get(pos).getFile_path();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(CODE));
                            mContext.startActivity(intent);
                        }
                    }
                }

                @Override
                public void onSwipeUp() {
                    super.onSwipeUp();

                }
            });
            // The video tag repeats the same open logic as a tap on the video view.
            video_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("VIDEO")) {
                        File file = new File(Environment.getExternalStorageDirectory()
                                .toString()
                                + File.separator
                                + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());

                        if (file.exists()) {
                            Intent intent = new Intent();
                            intent.putExtra("TYPE", "VIDEO");
                            intent.putExtra("Pos", 0);
                            intent.setClass(mContext, ZoomActivity.class);
                            intent.putExtra("IMAGE", Environment.getExternalStorageDirectory()
                                    .toString()
                                    + File.separator
                                    + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());
                            mContext.startActivity(intent);
                        } else {
                            String CODE = mDataSet.get(pos).getFile_path();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(CODE));
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
            // Deletion asks for confirmation first.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    deletDialog2(pos);
                }
            });
            // The position is stored on the adapter because the unshare reply, handled in
            // onWSResultEvent, carries no row; the reply removes whichever row positionToDelete
            // holds when it arrives.
            unshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    positionToDelete = pos;
                    deletDialog(pos);
                }
            });
        }

        /**
         * Confirmation dialog for unsharing; on confirm the item id is read from the position
         * captured when the dialog opened and sent through unshaerfolder.
         */
        private void deletDialog(int pos) {
            deleteDialog = new Dialog(mContext);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteDialog.setContentView(R.layout.unsharedialog);
            deleteDialog.setCancelable(true);
            final TextView txthead = (TextView) deleteDialog.findViewById(R.id.txthead);
            txthead.setText(mContext.getString(R.string.sure_unshare_file));
            final TextView submit = (TextView) deleteDialog.findViewById(R.id.submit);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                    unshaerfolder(mDataSet.get(pos).getId());
                }
            });
            deleteDialog.show();
            deleteDialog.getWindow();
            // The window background is made transparent and the dialog is stretched to full width
            // with its height wrapped.
            deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }

        Dialog dialog3;

        /**
         * Confirmation dialog for deleting a file or memo, with the heading chosen by listing
         * type.
         */
        private void deletDialog2(int pos) {
            dialog3 = new Dialog(mContext);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.documentdeltedialog);
            dialog3.setCancelable(true);
            final TextView submit = (TextView) dialog3.findViewById(R.id.submit);
            final TextView txthead = (TextView) dialog3.findViewById(R.id.txthead);
            final DocumentDetailListModel model = mDataSet.get(getAdapterPosition());
            if (model.getListing_type().equalsIgnoreCase("MEMO")) {
                txthead.setText(mContext.getString(R.string.sure_delete_chat));
            }else {
                txthead.setText(mContext.getString(R.string.sure_delete_file));
            }
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is removed and the list reloaded right after the request is started,
                    // without waiting for the reply, which only shows a message.
                    deletefolder(mDataSet.get(pos).getId());
                    ((DocumentDetailActivity)mContext).remove(pos,1);
                    ((DocumentDetailActivity)mContext).getDocumentList2();
                    dialog3.dismiss();
                }
            });
            dialog3.show();
            dialog3.getWindow();
            dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
        /**
         * Copies to the clipboard and then opens the share flow: for memos the memo text with a
         * Chat prefix, and for files a message with the user name, file name and path, while the
         * clipboard gets only the path.
         */
        public void copyLink(final int position) {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if (mDataSet.get(position).getListing_type().equalsIgnoreCase("MEMO")) {
                ClipData clip = ClipData.newPlainText("Message", mDataSet.get(position).getMemo_text());
                clipboard.setPrimaryClip(clip);
                Util.shareDocumaent(mContext, " Chat : " + mDataSet.get(position).getMemo_text());
            } else {
                ClipData clip = ClipData.newPlainText("Message", mDataSet.get(position).getFile_path());
                clipboard.setPrimaryClip(clip);
                Util.shareDocumaent(mContext, AppPreferences.getInstance(mContext).getUserName() + " has shared file "+mDataSet.get(position).getFile_name()+" click here " + mDataSet.get(position).getFile_path());
            }
        }

        /**
         * Plays a local path or a remote URL in a dialog that owns its MediaPlayer, so the player
         * lives only as long as the dialog.
         */
        private void media_player_dialog(String url, String filename) {
            dialogplay = new Dialog(mContext);
            dialogplay.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogplay.setContentView(R.layout.audio_play_dialog);
            final ImageView close = (ImageView) dialogplay.findViewById(R.id.close);
            final ImageView pause = (ImageView) dialogplay.findViewById(R.id.pause);
            final ImageView stop = (ImageView) dialogplay.findViewById(R.id.stop);
            final TextView file_name = (TextView) dialogplay.findViewById(R.id.file_name);
            // prepare() runs synchronously, so a remote URL blocks the UI thread until it is
            // buffered. If it fails, the exception is logged, the player is released and the
            // dialog is not opened.
            final MediaPlayer mediaPlayer = new MediaPlayer();
            file_name.setText(filename);
            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.release();
                Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
                return;
            }
            // On completion the icon is reset and the dialog dismissed, which stops and releases
            // the player through the dismiss listener.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    pause.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play));
                    dialogplay.dismiss();
                }
            });
            // Pauses or resumes depending on the current state and switches the icon to match.
            pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        pause.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play));
                    } else {
                        mediaPlayer.start();
                        pause.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
                    }

                }
            });
            // Stop and close both only dismiss; the player is stopped and released in the dismiss
            // listener.
            stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogplay.dismiss();
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogplay.dismiss();
                }
            });
            // Every way of closing the dialog, including completion, stop, close and cancel,
            // passes through this listener, so playback always stops and the player is released.
            dialogplay.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            });
            dialogplay.show();
            dialogplay.getWindow();
            dialogplay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogplay.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
    }

    /**
     * Counts the displayed list, which may be a filtered one.
     */
    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Shows the progress dialog and posts a delete request with the item id as drive_file_id;
     * onWSResultEvent dismisses the dialog when the delete_file reply comes back.
     */
    public void deletefolder(int id) {
        Util.showProDialog(mContext);
        Cmd cmdGetSchedule = new CMDDelteFile();
        cmdGetSchedule.addData("drive_file_id", id);
        WSInteraction interaction = WSInteraction.getInstance("post",
                cmdGetSchedule.getJsonData(), cmdGetSchedule.getCmd(),
                null, this);
        interaction.execute();
    }

    /**
     * Adapter-level variant that always copies the file path, even for memos, and words the share
     * message with link; holder taps use the holder's own copyLink.
     */
    public void copyLink(final int position) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Message", mDataSet.get(position).getFile_path());
        clipboard.setPrimaryClip(clip);
        Util.shareDocumaent(mContext, AppPreferences.getInstance(mContext).getUserName() + " has shared file "+mDataSet.get(position).getFile_name()+" link " + mDataSet.get(position).getFile_path());
    }

    /**
     * Same flow as deletefolder, with CMDdelete_share and drive_share_id; the delete_share reply
     * removes the row at positionToDelete.
     */
    public void unshaerfolder(int id) {
        Util.showProDialog(mContext);
        Cmd cmdGetSchedule = new CMDdelete_share();
        cmdGetSchedule.addData("drive_share_id", id);
        WSInteraction interaction = WSInteraction.getInstance("post",
                cmdGetSchedule.getJsonData(), cmdGetSchedule.getCmd(),
                null, this);
        interaction.execute();
    }

    /**
     * Subscriber paging state: subscriberList is the list shown by the spinner adapter,
     * tempdetaillist holds the latest page, and initailCount is set to the first page's size and
     * grows by 20 per appended page.
     */
    ArrayList<SubscriberModelDropdown> subscriberList = new ArrayList<>();
    ArrayList<SubscriberModelDropdown> tempdetaillist = new ArrayList<>();
    int lastitemcount = 0;
    int page,offset;
    int initailCount = 20;
    ArrayList<Integer> calledPages = new ArrayList<>();
    /**
     * Restores the paging fields to the first page with a count of 20; subscriberList itself is
     * left as it is until the next offset 0 reply clears it.
     */
    private void resetData(){
        tempdetaillist.clear();
        calledPages.clear();
        initailCount = 20;
        page=0;offset=0;
        lastitemcount = 0;
    }
    boolean flag_tablet = false;
    /**
     * Every reply first dismisses the progress dialog. Successful replies are dispatched by action
     * name; rename_folder is tested on its own, outside the chain that follows.
     */
    @Override
    public void onWSResultEvent(final NetworkResponse result) {
        Util.dimissProDialog();

        if (result.isSuccess()) {


            if (result.action.equals("rename_folder")) {
                Util.showCenteredToast(mContext, result.getMessage());

            }
            // delete_file only shows the server message, since deletes confirmed in deletDialog2
            // already removed the row; delete_share removes the row recorded by the unshare tap.
            if (result.action.equals("delete_file")) {
                Util.showCenteredToast(mContext, result.getMessage());
            } else if (result.action.equals("delete_share")) {
                ((DocumentDetailActivity)mContext).remove(positionToDelete,0);

            }else if (result.action.equals("get_subscriber_list_for_dropdown")) {

                // An offset 0 reply starts over: both lists are cleared, the page becomes the
                // whole list and the spinner adapter is rebuilt by setSubList. tempdetaillist is
                // cleared on every reply before the new page is copied in.
                if (offset == 0) {
                    tempdetaillist.clear();
                    subscriberList.clear();
                }
                tempdetaillist.clear();
                for (SubscriberModelDropdown modelSubsriberdropdown : ((ResponseSubscriberListForDropdown) result.data).getSubscriber_list()) {
                    tempdetaillist.add(modelSubsriberdropdown);
                }

                if (offset == 0) {
                    subscriberList.addAll(tempdetaillist);

                    initailCount = tempdetaillist.size();
                    setSubList();
                }
                // Later pages are appended only when lastitemcount is at least 10 and the page
                // holds 1 to 20 items, since dataremain, 20 minus the size, must be 0 to 19. For
                // example, a page of 15 gives dataremain 5, so it is appended, initailCount grows
                // by 20, and the item at initailCount - 19 is notified with subscriberList as
                // payload. newlist is the same object as tempdetaillist.
                if (lastitemcount >= 10) {
                    ArrayList<SubscriberModelDropdown> newlist = new ArrayList<>();
                    newlist = tempdetaillist;
                    int dataremain = 20 - tempdetaillist.size();
                    if (dataremain == 0) {
                        subscriberList.addAll(newlist);
                        initailCount = initailCount + 20;
                        spinnerSub.getAdapter().notifyItemChanged(initailCount - 19, subscriberList);
                    } else if (dataremain > 0 && dataremain < 20) {
                        subscriberList.addAll(newlist);
                        initailCount = initailCount + 20;
                        spinnerSub.getAdapter().notifyItemChanged(initailCount - 19, subscriberList);
                    }
                }
            }
        } else {
            // A failed subscriber request at offset 0 empties the list without a message; any
            // other failure shows the server message.
            if (result.action.equals("get_subscriber_list_for_dropdown")) {
                if (offset == 0) {
                    subscriberList.clear();

                }
            }else {
                Util.showCenteredToast(mContext, result.getMessage());
            }
        }
    }

    /**
     * Precondition: spinnerSub and mLayoutManager1 must already be set. The new adapter holds
     * subscriberList itself, so later appends to it appear after a notify without rebuilding.
     */
    public void setSubList() {
        spinnerSub.setLayoutManager(mLayoutManager1);
        albumdataAdaptersub = new SpinnerAdapterSubscriber(mContext, subscriberList);
        spinnerSub.setAdapter(albumdataAdaptersub);

    }

    SpinnerAdapterSubscriber albumdataAdaptersub;
    int positionToDelete;

    /**
     * Lists subscribers to pick from, holding the outer subscriberList by reference; a tap writes
     * the choice into the outer adapter's modelsub and preview field.
     */
    public class SpinnerAdapterSubscriber extends RecyclerView.Adapter<SpinnerAdapterSubscriber.ViewHolder> {

        Context context;
        ArrayList<SubscriberModelDropdown> data;
        ArrayList<SubscriberModelDropdown> mArrayList;
        LayoutInflater inflter;


        public SpinnerAdapterSubscriber(Context applicationContext,
                                        ArrayList<SubscriberModelDropdown> mDataSet) {
            this.context = applicationContext;
            this.data = mDataSet;
            this.mArrayList = mDataSet;
            inflter = (LayoutInflater.from(applicationContext));
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.subscriber_item, parent, false);

            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;
            private CardView card_view;

            public ViewHolder(final View mView) {
                super(mView);


                textView = (TextView) mView.findViewById(R.id.textView);
                card_view = (CardView) mView.findViewById(R.id.card_view);
                // A tap stores the picked subscriber in modelsub, fills the preview with user name
                // and mobile, or the mobile alone when the name is null, the text null or empty,
                // and hides the dropdown group.
                card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = getAdapterPosition();
                        modelsub = data.get(pos);
                        if (data.get(pos).getUsername() != null && !data.get(pos).getUsername().equals("null") && !data.get(pos).getUsername().equals("")) {
                            edtPreview.setText(data.get(pos).getUsername() + " " + data.get(pos).getMobile());

                        } else {
                            edtPreview.setText(data.get(pos).getMobile());
                        }
                        llgroupSub.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(SpinnerAdapterSubscriber.ViewHolder viewHolder, int i) {

            int pos = i;
            // Same name rule as the tap handler: user name N with mobile M shows N M, and a
            // missing name shows M alone.
            if (data.get(pos).getUsername() != null && !data.get(pos).getUsername().equals("null") && !data.get(pos).getUsername().equals("")) {

                viewHolder.textView.setText(data.get(pos).getUsername() + " " + data.get(pos).getMobile());
            } else {
                viewHolder.textView.setText(data.get(pos).getMobile());
            }

        }


        @Override
        public int getItemCount() {
            return data.size();
        }

    }

    /**
     * Always returns false, so this listener takes no touch events from the list; the other two
     * touch methods do nothing.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    /**
     * Precondition: the list holds at least one subscriber, since the first entry is read
     * unconditionally and an empty list throws IndexOutOfBoundsException. For three entries whose
     * first has name N and mobile M, the preview reads N-M And 2 more..; with a null name it
     * starts with the mobile instead.
     */
    public void setContactPreview(ArrayList<Subscriber> name) {
        if (name.size() > 1) {
            if (name.get(0).getName() != null) {
                edtPreview.setText(name.get(0).getName() + "-" + name.get(0).getMobile() + " And " + (name.size() - 1) + " more..");
            } else {
                edtPreview.setText(name.get(0).getMobile() + " And " + (name.size() - 1) + " more..");
            }
        } else {
            if (name.get(0).getName() != null) {
                edtPreview.setText(name.get(0).getName() + "-" + name.get(0).getMobile());
            } else {
                edtPreview.setText("" + name.get(0).getMobile());
            }
        }
    }

    /**
     * Each call builds a new Filter. Filtering always searches mArrayList, the full list, so
     * successive queries are not applied on top of each other.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The model fields and the query are both lowercased before the contains check.
                String charString = constraint.toString().toLowerCase();
                ArrayList<DocumentDetailListModel> result;
                // An empty query restores the full list object itself.
                if (charString.isEmpty()) {
                    result = mArrayList;
                } else {
                    ArrayList<DocumentDetailListModel> filteredList = new ArrayList<>();
                    for (DocumentDetailListModel model : mArrayList) {

                        // File rows match on file name or item name; memo rows match on memo text,
                        // label, listing type or name, so the query memo matches every memo row.
                        // For example, the query rep matches a file named Report.pdf.
                        if (model.getListing_type().equalsIgnoreCase("OTHER")) {
                            if (model.getFile_name().toLowerCase().contains(charString) || model.getName().toLowerCase().contains(charString)) {
                                filteredList.add(model);
                            }
                        }else {
                            if (model.getMemo_text().toLowerCase().contains(charString) || model.getMemo_label().toLowerCase().contains(charString) ||model.getListing_type().toLowerCase().contains(charString) || model.getName().toLowerCase().contains(charString)) {
                                filteredList.add(model);
                            }
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The filtered list replaces mDataSet and the whole list is redrawn, while
                // mArrayList stays unchanged.
                mDataSet = (ArrayList<DocumentDetailListModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
