/*
 * Binds a list of DocumentDetailListModel rows, which are either file listings or memos, to three
 * card layouts chosen from each row's file type and listing type. Each ViewHolder wires its click
 * handlers once, when it is created, and those handlers read the current row through
 * getAdapterPosition and mDataSet, so they act on whatever list is currently shown. Files open
 * from a local copy under external storage when one exists, and otherwise from their remote path.
 * Downloads go through the S3 TransferUtility, and a DownloadListener tied to the holder reports
 * their progress. Delete and unshare send web-service commands with this adapter as listener, and
 * onWSResultEvent closes the progress dialog and reacts by action name; getFilter narrows mDataSet
 * from the full mArrayList, and a nested subscriber adapter filters its own list the same way.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.selnero.doctor.sixhundredthirtysix.activities.ZoomActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DefaultChannelSubscriber;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentDetailListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentPrivateGroupModel;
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
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Also registered as a RecyclerView.OnItemTouchListener, but all three touch methods at the end of
 * the class either do nothing or decline the event.
 */
public class TabFileListAdapter extends RecyclerView.Adapter<TabFileListAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener,Filterable {

    /**
     * One holder class serves all three item layouts. The constructor dereferences comments,
     * loadMore, link, mTextView, download, image, videoViewMsg, video_tag, delete and unshare
     * without null checks, so every inflated layout must contain those ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * view1 and view2 carry no content of their own; their visibility is switched on and off
         * together with the delete, share and link icons.
         */
        public View mView,view1,view2;
        private TextView v1,v2;
        public LinearLayout mCardView;
        public TextView mTextView,type,txtHeadMemo,viewdelete;
        TextView viewseparator;
        private TextView date,name,loadMore,caption;
        private TextView filesize;
        RecyclerView lv1;
        public ImageView share,delete,unshare,link,edit,image,print;
        RelativeLayout rlmain,rlmemo;
        private RelativeLayout llbottom,rlFileSize;
        private LinearLayout llname;
        SelneroWebView selneroWebView;
        Dialog dialog3,deleteDialog;
        VideoView videoViewMsg;
        DonutProgress dProgress;
        ImageView video_tag,download,comments,img_send_comment,imgcomment;
        EditText edt_comment;
        LinearLayout ll_comments;
        TextView comments_notify,txt_caption;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            selneroWebView = (SelneroWebView) v.findViewById(R.id.print_image_webview);
            mCardView = (LinearLayout) v.findViewById(R.id.card_view);
            llbottom = (RelativeLayout) v.findViewById(R.id.llbottom);
            llname = (LinearLayout)v.findViewById(R.id.llname);
            mTextView = (TextView) v.findViewById(R.id.foldername);
            loadMore = (TextView) v.findViewById(R.id.loadMore);
            txtHeadMemo = (TextView) v.findViewById(R.id.txtHeadMemo);
            viewdelete = (TextView) v.findViewById(R.id.viewdelete);
            viewseparator = (TextView)v.findViewById(R.id.viewseparator);
            lv1 = (RecyclerView) v.findViewById(R.id.lv1);
            type = (TextView) v.findViewById(R.id.type);
            date = (TextView) v.findViewById(R.id.date);
            name = (TextView) v.findViewById(R.id.name);
            caption = (TextView) v.findViewById(R.id.txtMessage);
            filesize = (TextView) v.findViewById(R.id.filesize);
            delete = (ImageView) v.findViewById(R.id.delete);
            unshare = (ImageView) v.findViewById(R.id.unshare);
            image = (ImageView)v.findViewById(R.id.image);
            print = (ImageView) v.findViewById(R.id.print);
            video_tag = (ImageView)v.findViewById(R.id.video_tag);
            videoViewMsg = (VideoView)v.findViewById(R.id.videoViewMsg);
            rlmain = (RelativeLayout) v.findViewById(R.id.rlmain);
            rlmemo = (RelativeLayout) v.findViewById(R.id.rlmemo);
            rlFileSize = (RelativeLayout)v.findViewById(R.id.rlFileSize);
            view1 = v.findViewById(R.id.view1);
            view2 = v.findViewById(R.id.view2);
            share = (ImageView) v.findViewById(R.id.share);
            link = (ImageView) v.findViewById(R.id.link);

            dProgress = (DonutProgress)v.findViewById(R.id.dProgress);
            download = (ImageView)v.findViewById(R.id.download);
            comments = (ImageView)v.findViewById(R.id.comments);
            img_send_comment = (ImageView)v.findViewById(R.id.img_send_comment);
            edt_comment = (EditText)v.findViewById(R.id.edt_comment);
            ll_comments = (LinearLayout)v.findViewById(R.id.ll_comments);
            comments_notify = (TextView)v.findViewById(R.id.comments_notify);
            txt_caption = (TextView)v.findViewById(R.id.txt_caption);
            imgcomment = (ImageView)v.findViewById(R.id.imgcomment);


            // Toggles the comment panel open or closed. If the panel is INVISIBLE rather than GONE
            // or VISIBLE, neither branch matches and nothing changes.
            comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ll_comments.getVisibility() == View.GONE){
                        ll_comments.setVisibility(View.VISIBLE);
                    }
                    else if(ll_comments.getVisibility() == View.VISIBLE){
                        ll_comments.setVisibility(View.GONE);
                    }
                }
            });

            // Sets the starting visibility of delete and unshare from the adapter's typeFlag.
            // onBindViewHolder applies the same rules again for every row, because a recycled
            // holder may have been changed by a memo or file row in between.
            if(typeFlag.equalsIgnoreCase("UNSHARE")){
                unshare.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                viewdelete.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);

            }else {
                delete.setVisibility(View.VISIBLE);
                unshare.setVisibility(View.GONE);
                view1.setVisibility(View.VISIBLE);
            }

            // The expanded state is stored on the model through setToggle rather than on the view,
            // so it survives recycling; onBindViewHolder reads getToggle to restore it. Example:
            // toggle 0 lets the text use all its lines, stores 1 and shows the hide label; the
            // next tap returns it to 5 lines and stores 0.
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
                        loadMore.setText(R.string.load_more);
                    }

                }
            });

            // Calls the holder's own copyLink, not the adapter-level copyLink, so memo rows share
            // their text and file rows share a message that ends with "click here" and the path. A
            // "Copied" snackbar confirms the action.
            link.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    copyLink(pos);
                    Snackbar snackbar = Snackbar.make(view, "Copied", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    // The snackbar's text view is found by the design library's resource id so
                    // that its text can be made white.
                    TextView tv = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
                    tv.setTextColor(Color.WHITE);
                    snackbar.show();
                }
            });

            // Long-pressing a memo row copies its text and opens sharing; file rows are ignored
            // here. Returning false leaves the long click unconsumed.
            mTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if(mDataSet.get(getAdapterPosition()).getListing_type().equalsIgnoreCase("MEMO")){
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Message", mDataSet.get(getAdapterPosition()).getMemo_text());
                        clipboard.setPrimaryClip(clip);
                        Util.shareDocumaent(mContext," Memo : "+mDataSet.get(getAdapterPosition()).getMemo_text());
                    }
                    return false;
                }
            });

            // Downloads only start while the device is online. If beginDownload throws, for
            // example because the key resolves outside the download folder, the catch skips the
            // three lines that follow. The progress ring then stays hidden, the downloading flag
            // stays unset and the button stays visible.
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Util.isDeviceOnline(mContext))
                    {
                        int pos= getAdapterPosition();
                        try {
                            beginDownload(mDataSet.get(pos).getDownload_key(), pos, ViewHolder.this);
                            dProgress.setVisibility(View.VISIBLE);
                            // The downloading flag on the model gates
                            // DownloadListener.onProgressChanged: while it is false, the ring is
                            // held at zero.
                            mDataSet.get(pos).setDwonloading(true);
                            download.setVisibility(View.GONE);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Opens the tapped file according to its file type, and only while online. The local
            // copy is looked for at external storage plus mBroadcast/, the app name and the
            // download key; onBindViewHolder and beginDownload build the same path, so all three
            // must stay in step. A file type not matched below does nothing.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Util.isDeviceOnline(mContext))
                    {
                        int pos = getAdapterPosition();


                        // Whether or not a local copy exists, images open through
                        // tabActivity.profile_zoom with the remote file path.
                        if( mDataSet.get(pos).getFile_type().equalsIgnoreCase("IMAGE")) {
                            File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key() );
                            if(file.exists()) {
                                tabActivity.profile_zoom(mDataSet.get(pos).getFile_path(),null,"folder");
                            }else {
                                tabActivity.profile_zoom(mDataSet.get(pos).getFile_path(),null,"folder");
                            }
                        }else if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("PDF")) {
                            final File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());
                            // For a local PDF, the file is wrapped in a FileProvider content URI.
                            // The authority string must match a provider declared for the app, or
                            // getUriForFile throws IllegalArgumentException.
                            if (file.exists())
                            {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                Uri fileurl = FileProvider.getUriForFile(mContext, "com.selnero.doctor.sixhundredthirtysix.provider", file);
                                i.setDataAndType(fileurl, "application/pdf");
                                // FLAG_ACTIVITY_NO_HISTORY keeps the chosen viewer out of the back
                                // stack once the user leaves it.
                                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                Intent intent = Intent.createChooser(i, "Open File");

                                try {
                                    mContext.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                                }

                            }
                            else
                            {
                                // With no local copy, the remote path opens in the in-app
                                // BrowserActivity, passed in the "URL" extra.
                                Intent mainIntent = new Intent(mContext, BrowserActivity.class);
                                mainIntent.putExtra("URL", mDataSet.get(getAdapterPosition()).getFile_path());

                                mContext.startActivity(mainIntent);
                            }
                        }
                        else if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("DOCUMENT")) {
                            final File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());

                            if(file.exists()){
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                Uri fileurl = FileProvider.getUriForFile(mContext, "com.selnero.doctor.sixhundredthirtysix.provider", file);
                                i.setDataAndType(fileurl, "application/*");
                                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                Intent intent = Intent.createChooser(i, "Open File");

                                try {
                                    mContext.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                                }
                            }else
                            {
                                Intent mainIntent = new Intent(mContext, BrowserActivity.class);
                                mainIntent.putExtra("URL", mDataSet.get(getAdapterPosition()).getFile_path());
                                mContext.startActivity(mainIntent);
                            }
                        }
                        else if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("OTHER"))
                        {

                            // OTHER files follow the same local-then-browser rule as PDFs and
                            // documents.
                            File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());
                            if(file.exists()){
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                Uri fileurl = FileProvider.getUriForFile(mContext, "com.selnero.doctor.sixhundredthirtysix.provider", file);
                                // OTHER files are offered to viewers of any type, since their
                                // format is not known.
                                i.setDataAndType(fileurl, "*/*");
                                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                Intent intent = Intent.createChooser(i, "Open File");

                                try {
                                    mContext.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                                }
                            }else
                            {
                                Intent mainIntent = new Intent(mContext, BrowserActivity.class);
                                mainIntent.putExtra("URL", mDataSet.get(getAdapterPosition()).getFile_path());
                                mContext.startActivity(mainIntent);
                            }

                        }
                        else if ( mDataSet.get(pos).getFile_type().equalsIgnoreCase("AUDIO")) {


                            File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());
                            if(file.exists()){
                                Intent i = new Intent();
                                i.setAction(android.content.Intent.ACTION_VIEW);
                                Uri fileurl = FileProvider.getUriForFile(mContext, "com.selnero.doctor.sixhundredthirtysix.provider", file);
                                i.setDataAndType(fileurl, "audio/*");
                                mContext.startActivity(i);
                            }else
                            {
                                String strImg = mDataSet.get(pos).getFile_path();
                                Intent intent;
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(strImg));
                                mContext.startActivity(intent);
                            }

                        }else if ( mDataSet.get(pos).getFile_type().equalsIgnoreCase("APK")) {
                            String strImg = mDataSet.get(pos).getFile_path();
                            Intent intent;
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(strImg));
                            mContext.startActivity(intent);
                        }
                    }
                }
            });

            // Taps on the video preview arrive through OnSwipeTouchListener_imp's onClick. A local
            // copy plays in ZoomActivity with TYPE "VIDEO", Pos 0 and the local path in the
            // "IMAGE" extra; otherwise the remote path goes to a plain view intent.
            videoViewMsg.setOnTouchListener(new OnSwipeTouchListener_imp(mContext) {
                @Override
                public void onClick() {
                    int pos = getAdapterPosition();
                    if ( mDataSet.get(pos).getFile_type().equalsIgnoreCase("VIDEO")) {
                        File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());
                        if (file.exists()) {
                            Intent mainIntent = new Intent();
                            mainIntent.putExtra("TYPE", "VIDEO");
                            mainIntent.putExtra("Pos", 0);
                            mainIntent.setClass(mContext, ZoomActivity.class);
                            mainIntent.putExtra("IMAGE", Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string
                                    .app_name)
                                    + "/" + mDataSet.get(pos).getDownload_key());
                            mContext.startActivity(mainIntent);

                        } else {
                            String strImg = mDataSet.get(pos).getFile_path();
                            Intent intent;
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(strImg));
                            mContext.startActivity(intent);
                        }
                    }
                }

                // The swipe-up override adds nothing beyond the base listener's behaviour.
                @Override
                public void onSwipeUp() {
                    super.onSwipeUp();

                }
            });

            // The play badge over the preview does exactly what tapping the video view does.
            video_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    if ( mDataSet.get(pos).getFile_type().equalsIgnoreCase("VIDEO")) {
                        File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(pos).getDownload_key());
                        if (file.exists()) {
                            Intent mainIntent = new Intent();
                            mainIntent.putExtra("TYPE", "VIDEO");
                            mainIntent.putExtra("Pos", 0);
                            mainIntent.setClass(mContext, ZoomActivity.class);
                            mainIntent.putExtra("IMAGE", Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string
                                    .app_name)
                                    + "/" + mDataSet.get(pos).getDownload_key());
                            mContext.startActivity(mainIntent);

                        } else {
                            String strImg = mDataSet.get(pos).getFile_path();
                            Intent intent;
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(strImg));
                            mContext.startActivity(intent);
                        }
                    }
                }
            });


            // Asks for confirmation first; the file or memo is only deleted from the dialog's
            // submit button.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int pos = getAdapterPosition();
                    deletDialog2(pos);
                }
            });

            // The row position is kept in the adapter because the delete_share reply reaches
            // onWSResultEvent without any position. Only one pending position is kept, so a second
            // unshare started before the first reply replaces it.
            unshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    positionToDelete = pos;
                    deletDialog(pos);
                }
            });

        }

        /**
         * Shows the unshare confirmation. Submit closes the dialog, then sends the delete_share
         * command with the row's id. Cancelling, which setCancelable allows, sends nothing.
         */
        private void deletDialog(final int pos) {

            deleteDialog = new Dialog(mContext);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            deleteDialog.setContentView(R.layout.unsharedialog);
            deleteDialog.setCancelable(true);

            TextView txtHead = (TextView) deleteDialog.findViewById(R.id.txthead);

            txtHead.setText(mContext.getString(R.string.unshare_file_title));

            TextView btnSubmit = (TextView) deleteDialog.findViewById(R.id.submit);

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteDialog.dismiss();
                    unshaerfolder(mDataSet.get(pos).getId());
                }
            });

            deleteDialog.show();
            deleteDialog.getWindow();
            // The transparent window background lets the layout's own background show. The window
            // is sized after show(), with full width and height fitted to the content.
            deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Shows the delete confirmation with a memo or file title, chosen from the row at the
         * holder's current position when the dialog opens.
         */
        private void deletDialog2(final int pos) {

            dialog3 = new Dialog(mContext);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog3.setContentView(R.layout.documentdeltedialog);
            dialog3.setCancelable(true);

            TextView btnSubmit = (TextView) dialog3.findViewById(R.id.submit);
            TextView txtHead = (TextView)dialog3.findViewById(R.id.txthead);
            if(mDataSet.get(getAdapterPosition()).getListing_type().equalsIgnoreCase("MEMO")) {
                txtHead.setText(mContext.getString(R.string.delete_memo_title));
            }else
            {
                txtHead.setText(mContext.getString(R.string.delete_file_title));
            }
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete request is sent, and the row is removed and the list reloaded
                    // right away without waiting for the server. mContext must be a TabActivity,
                    // or the casts below throw ClassCastException.
                    deletefolder(mDataSet.get(pos).getId());
                    ((TabActivity)mContext).remove(pos,1);
                    ((TabActivity)mContext).getDocumentList2();
                    dialog3.dismiss();

                }
            });

            dialog3.show();
            dialog3.getWindow();
            dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }


        /**
         * Memo rows copy and share the memo text. File rows copy the file path and share "<user>
         * has shared file <name> click here <path>", with the user name taken from AppPreferences.
         */
        public void copyLink(int pos){

            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if(mDataSet.get(pos).getListing_type().equalsIgnoreCase("MEMO")){
                ClipData clip = ClipData.newPlainText("Message", mDataSet.get(pos).getMemo_text());
                clipboard.setPrimaryClip(clip);
                Util.shareDocumaent(mContext," Memo : "+mDataSet.get(pos).getMemo_text());
            }else {
                ClipData clip = ClipData.newPlainText("Message", mDataSet.get(pos).getFile_path());
                clipboard.setPrimaryClip(clip);
                String message = AppPreferences.getInstance(mContext).getUserName() + " has shared file " + mDataSet.get(pos).getFile_name() + " click here " + mDataSet.get(pos).getFile_path();
                Util.shareDocumaent(mContext, message);
            }
        }

    }

    /**
     * The country picker is created in the constructor; setListener is the only place that gives
     * it a selection callback.
     */
    private CountryPicker mCountryPicker;
    ImageView clearEdtPreview,codebtn;
    private Dialog dialog1;
    EditText edtPreview;
    TextView countrycode;
    RelativeLayout rlPreview;
    TabActivity tabActivity;
    ArrayList<SubscriberModelDropdown> subscriberList;
    SpinnerAdapterSubscriber albumdataAdaptersub;
    LinearLayout llgroupSub;
    DefaultChannelSubscriber model;
    String forwhere,permission;
    /**
     * Holds the last percentage computed by any DownloadListener; every download writes this one
     * field.
     */
    int progress;
    int pos;
    int positionToDelete;

    /**
     * Obtained once in the constructor; beginDownload reuses it for every transfer.
     */
    TransferUtility transferUtility;

    private Context mContext;
    /**
     * When equal to "UNSHARE", ignoring case, the delete, unshare and viewdelete icons are hidden
     * on every row.
     */
    private String typeFlag;
    private int flag;
    int itempos;

    /**
     * mArrayList is the full list that filters search, and mDataSet is the list shown. The
     * constructor makes both point at the same list object, so they only diverge once a filter
     * publishes a new list.
     */
    private ArrayList<DocumentDetailListModel> mArrayList;
    private ArrayList<DocumentDetailListModel> mDataSet;
    ArrayList<DocumentPrivateGroupModel> myList;

    private String name;
    int flagSearch = 0;
    /**
     * typeFlag and forwhere are later compared with equalsIgnoreCase without null checks, so both
     * must be non-null. dataList is kept by reference, not copied.
     */
    public TabFileListAdapter(Context context,ArrayList<DocumentDetailListModel> dataList, int flag, String typeFlag,ArrayList<DocumentPrivateGroupModel> myList, String forwhere,String permission,TabActivity tabActivity) {
        this.tabActivity = tabActivity;
        this.mContext = context;
        this.mDataSet = dataList;
        this.flag = flag;
        this.forwhere = forwhere;
        this.typeFlag = typeFlag;
        transferUtility = Util.getTransferUtility(mContext);
        mCountryPicker = CountryPicker.newInstance("Select Country");
        this.myList = myList;
        this.permission = permission;
        this.mArrayList = dataList;
    }

    /**
     * When a country is chosen, its dial code and flag go into countrycode and codebtn, the picker
     * closes and dialog1 is shown again. Those three fields must be assigned before a selection
     * arrives.
     */
    private void setListener() {

        mCountryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                countrycode.setText(dialCode);
                codebtn.setImageResource(flagDrawableResID);
                mCountryPicker.dismiss();
                dialog1.show();
            }
        });
    }

    /**
     * Each subscriber is converted with Util.getClassObjectToJson. If any conversion throws, the
     * error is logged and the entries added so far are returned. A null list makes the loop throw,
     * which is caught, so an empty array comes back.
     */
    private JSONArray getMultipleSelectSubscribers(ArrayList<Subscriber> subscribersList){
        JSONArray jsArray = new JSONArray();
        try {
            for(Subscriber subscriber : subscribersList){
                jsArray.put(Util.getClassObjectToJson(subscriber));
            }
        }catch (Exception ex){
            ex.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(ex), mContext);
        }
        return jsArray;
    }

    /**
     * Opens a progress dialog, which onWSResultEvent closes, and posts the delete-file command
     * with the id under "drive_file_id". The adapter itself is passed as the result listener.
     */
    public void deletefolder(int id){
        Util.showProDialog(mContext);
        Cmd cmd = new CMDDelteFile();
        cmd.addData("drive_file_id",id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd
                .getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    /**
     * Adapter-level variant of copying a link. It always copies the file path, even for memos, and
     * its shared message says "link" where the holder's version says "click here".
     */
    public void copyLink(int pos){

        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Message", mDataSet.get(pos).getFile_path());
        clipboard.setPrimaryClip(clip);

        String message = AppPreferences.getInstance(mContext).getUserName()+" has shared file "+mDataSet.get(pos).getFile_name()+" link "+mDataSet.get(pos).getFile_path();
        Util.shareDocumaent(mContext,message);
    }

    /**
     * Posts the delete-share command with the id under "drive_share_id". The reply is matched as
     * "delete_share" in onWSResultEvent, which then removes positionToDelete.
     */
    public void unshaerfolder(int id){
        Util.showProDialog(mContext);
        Cmd cmd = new CMDdelete_share();
        cmd.addData("drive_share_id",id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd
                .getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    /**
     * The progress dialog is dismissed first, for every response. On success, rename and delete
     * replies show the server message, an unshare reply removes the stored row through
     * TabActivity, and any other action is ignored. Every failure shows the server message.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        if(response.isSuccess()){
            if(response.action.equals("rename_folder")){
                Util.showCenteredToast(mContext,response.getMessage());
            }else if(response.action.equals("delete_file")){
                Util.showCenteredToast(mContext,response.getMessage());
            }else if(response.action.equals("delete_share")){
                  ((TabActivity) mContext).remove(positionToDelete,0);
            }
        }
        else{
            Util.showCenteredToast(mContext,response.getMessage());
        }
    }

    /**
     * fileName is the row's download key. It is used both as the local file name and as the object
     * key for the download, and listener.item captures the model so progress updates go to that
     * item even if mDataSet is filtered later.
     */
    public void beginDownload(String fileName, int pos, ViewHolder holder) {
        // Only the most recent download's row index is kept here; progress callbacks check the
        // item captured for their own transfer.
        this.itempos = pos;
        // The download folder, with its parents, is created on first use.
        File destinationDir = new File(Environment.getExternalStorageDirectory().toString()+ java.io.File.separator +"mBroadcast/"+mContext.getResources().getString(R.string.app_name)+"/");

        if (!destinationDir.exists()) {
            destinationDir.mkdirs();
        }
        // The key is joined to the folder path as given, so a key containing separators or ".." is
        // only caught by the check that follows.
        File destinationFile = new File(destinationDir + "/" + fileName);
        // Example: with folder /s/mBroadcast/App/ and key "../x.pdf", the canonical path
        // /s/mBroadcast/x.pdf does not start with the folder path, so the download is refused with
        // IllegalArgumentException.
        if (!isWithinDirectory(destinationDir, destinationFile)) {
            throw new IllegalArgumentException("Invalid file name: " + fileName);
        }
        // Downloads from a fixed bucket. The returned observer reports state and progress to the
        // listener set two lines below.
        TransferObserver observer = transferUtility.download("selnero",fileName,destinationFile);
        DownloadListener listener = new DownloadListener(holder);
        listener.item = mDataSet.get(pos);
        observer.setTransferListener(listener);
    }

    /**
     * A separator is appended to the folder's canonical path before the prefix test, so /a/dir
     * does not accept /a/dir2/f. An IOException while resolving either path counts as outside and
     * returns false.
     */
    private boolean isWithinDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /**
     * File type is tested before listing type: IMAGE or VIDEO gives 11 and the media layout, MEMO
     * gives 15, and anything else gives 12. A memo row whose file type is IMAGE would therefore
     * get view type 11.
     */
    @Override
    public int getItemViewType(int position) {
        if(mDataSet.get(position).getFile_type().equalsIgnoreCase("IMAGE") || mDataSet.get(position).getFile_type().equalsIgnoreCase("VIDEO")){
            return 11;
        }else if(mDataSet.get(position).getListing_type().equalsIgnoreCase("MEMO")){
            return 15;
        }

        return 12;
    }

    /**
     * 12 inflates the document card and 15 the memo card; every other value, in practice 11,
     * inflates the media card.
     */
    @Override
    public TabFileListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if(viewType == 12){
            v = LayoutInflater.from(mContext).inflate(R.layout.document_detail_docx, parent, false);
        }else if (viewType == 15){
            v = LayoutInflater.from(mContext).inflate(R.layout.document_memo_item, parent, false);
        }else{
            v = LayoutInflater.from(mContext).inflate(R.layout.documentdetaillistitem, parent, false);
        }
        TabFileListAdapter.ViewHolder vh = new TabFileListAdapter.ViewHolder(v);
        return vh;
    }

    /**
     * Rules are applied in order: caption and comments, file size, the file or memo branch, the
     * typeFlag rules, and finally the INSTRUCTION rule, so a later step overrides an earlier one.
     * Holders are reused, so each visibility a row needs must be set here.
     */
    @Override
    public void onBindViewHolder(final TabFileListAdapter.ViewHolder holder, final int position) {

        holder.txt_caption.setText(mDataSet.get(position).getFile_caption());

        // An empty file caption hides the comment icon, panel and toggle. A non-empty one shows
        // them, with the panel open.
        if( mDataSet.get(position).getFile_caption().toString().length() == 0){
            holder.imgcomment.setVisibility(View.GONE);
            holder.ll_comments.setVisibility(View.GONE);
            holder.comments.setVisibility(View.GONE);
        }else {
            holder.imgcomment.setVisibility(View.VISIBLE);
            holder.ll_comments.setVisibility(View.VISIBLE);
            holder.comments.setVisibility(View.VISIBLE);
        }

        // The size is shown only when it is present and is neither empty nor the literal text
        // "null".
        if(mDataSet.get(position).getFile_size() != null && !mDataSet.get(position).getFile_size().equals("") && !mDataSet.get(position).getFile_size().equals("null")){
            holder.rlFileSize.setVisibility(View.VISIBLE);
            holder.filesize.setText( "" +mDataSet.get(position).getFile_size());
        }else {
            holder.rlFileSize.setVisibility(View.GONE);
        }

        final  DocumentDetailListModel model = mDataSet.get(position);
        holder.type.setText(mDataSet.get(position).getFile_type());
        holder.date.setText(mDataSet.get(position).getCreated());
        holder.name.setText(mDataSet.get(position).getName());
        // The caption is shown only when it is non-null and non-empty; memo rows hide it again
        // below.
        if(mDataSet.get(position).getCaption() !=null && mDataSet.get(position).getCaption().length()>0) {
            holder.caption.setVisibility(View.VISIBLE);
            holder.caption.setText(mDataSet.get(position).getCaption());
        }else
        {
            holder.caption.setVisibility(View.GONE);
        }

        // Listing type "OTHER" marks a file row. Every other listing type takes the memo branch
        // below.
        if(mDataSet.get(position).getListing_type().equalsIgnoreCase("OTHER")){

            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.VISIBLE);
            holder.share.setVisibility(View.VISIBLE);
            holder.link.setVisibility(View.VISIBLE);
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.title_text_color));
            holder.mTextView.setText(model.getFile_name());
            holder.image.setVisibility(View.VISIBLE);
            holder.videoViewMsg.setVisibility(View.GONE);
            holder.video_tag.setVisibility(View.GONE);

            if(mDataSet.get(position).getFile_type().equalsIgnoreCase("IMAGE")){
                holder.print.setVisibility(View.VISIBLE);
                Util.loadImage(holder.image,model.getFile_path(),R.drawable.file_placeholder2);
                // The print listener is only set for images. It casts whatever drawable is in the
                // image view when tapped, so it expects a BitmapDrawable at that time.
                holder.print.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tabActivity.doPhotoPrint(((BitmapDrawable) holder.image.getDrawable()).getBitmap());
                    }
                });
            }else if(mDataSet.get(position).getFile_type().equalsIgnoreCase("AUDIO")){
                Util.loadImage(holder.image,model.getFile_path(),R.drawable.mp3);
            }else if(mDataSet.get(position).getFile_type().equalsIgnoreCase("VIDEO")){

                // Shows a still frame rather than playing: the video starts, seeks to 2000 ms and
                // pauses, so the frame at two seconds stays visible. Clearing the media controller
                // hides the playback controls.
                holder.video_tag.setVisibility(View.VISIBLE);
                holder.videoViewMsg.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                holder.videoViewMsg.setVideoPath(mDataSet.get(position).getFile_path());
                holder.videoViewMsg.start();
                holder.videoViewMsg.seekTo(2000);
                holder.videoViewMsg.pause();

                holder.videoViewMsg.canPause();
                holder.videoViewMsg.canSeekBackward();
                holder.videoViewMsg.setMediaController(null);
            }else if(mDataSet.get(position).getFile_type().equalsIgnoreCase("DOCUMENT")){
                Util.loadImage(holder.image,model.getFile_path(),R.drawable.doc);
            }else if(mDataSet.get(position).getFile_type().equalsIgnoreCase("PDF")){
                Util.loadImage(holder.image,model.getFile_path(),R.drawable.pdf);
            }else if(mDataSet.get(position).getFile_type().equalsIgnoreCase("APK")){
                Util.loadImage(holder.image,model.getFile_path(),R.drawable.apk);
            }else{
                Util.loadImage(holder.image,model.getFile_path(),R.drawable.other);
            }

            if(!mDataSet.get(position).getFile_path().equals("")){
                File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/" + mDataSet.get(position).getDownload_key());
                if(file.exists()){
                    holder.download.setVisibility(View.GONE);
                }else
                {
                    holder.download.setVisibility(View.VISIBLE);
                }
            }else {
                holder.download.setVisibility(View.GONE);
            }
        }else {

            // Memo rows hide every file control. Only the link icon stays, plus delete and view2
            // for role 5.
            holder.caption.setVisibility(View.GONE);
            holder.view1.setVisibility(View.GONE);
            // Only role 5 sees delete for memos; the typeFlag block below keeps this for memo rows.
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

            // The caption line is made visible when the memo has a file caption; otherwise its
            // visibility is left unchanged.
            if(mDataSet.get(position).getFile_caption().length()>0){
                holder.txt_caption.setVisibility(View.VISIBLE);
            }
            holder.mTextView.setText(mDataSet.get(position).getMemo_text());
            // Restores the expanded or collapsed state stored by the loadMore handler, so a
            // recycled holder shows this memo's own state.
            if (model.getToggle() == 0) {
                holder.mTextView.setMaxLines(5);
                holder.loadMore.setText(R.string.load_more);
            } else {
                holder.mTextView.setMaxLines(Integer.MAX_VALUE);
                holder.loadMore.setText(mContext.getString(R.string.hide));
            }

            // The memo label picks the sticky-note background. Any other label keeps whatever
            // background the reused view already had.
            if(mDataSet.get(position).getMemo_label().equalsIgnoreCase("RED")){
                holder.mCardView.setBackgroundResource(R.drawable.sticky_note_red);
            }else if(mDataSet.get(position).getMemo_label().equalsIgnoreCase("YELLOW")){
                holder.mCardView.setBackgroundResource(R.drawable.sticky_note);
            }else if(mDataSet.get(position).getMemo_label().equalsIgnoreCase("GREEN")){
                holder.mCardView.setBackgroundResource(R.drawable.sticky_note_green);
            }else if(mDataSet.get(position).getMemo_label().equalsIgnoreCase("BLUE")){
                holder.mCardView.setBackgroundResource(R.drawable.sticky_note_blue);
            }
        }



        // These visibility rules run after the per-type ones above and take precedence over them,
        // except that outside UNSHARE a memo row keeps the delete its role rule set.
        if(typeFlag.equalsIgnoreCase("UNSHARE")){
            holder.unshare.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.viewdelete.setVisibility(View.GONE);
            holder.view1.setVisibility(View.GONE);
            // Under UNSHARE, memo rows also lose view2, which the role rule may have shown.
            if(mDataSet.get(position).getListing_type().equalsIgnoreCase("MEMO"))
                holder.view2.setVisibility(View.GONE);
        }else {
            // Outside UNSHARE, file rows always show delete, while memo rows keep the value set by
            // the role check.
            if(mDataSet.get(position).getListing_type().equalsIgnoreCase("OTHER"))
                holder.delete.setVisibility(View.VISIBLE);
            holder.unshare.setVisibility(View.GONE);
            holder.view1.setVisibility(View.VISIBLE);
        }

        // Applied last, so for an INSTRUCTION list viewed by role 1 the bottom bar, delete and
        // view2 are hidden whatever the earlier rules set.
        if(forwhere.equalsIgnoreCase("INSTRUCTION") && AppPreferences.getInstance(mContext).getRoleId() == 1){
            holder.llbottom.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);

        }else {
            holder.llbottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts the list currently shown, which is the filtered list once a filter has published.
     */
    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Fills the preview with the first subscriber and a count of the rest. The list must be
     * non-empty, since element 0 is read unconditionally. Example: three subscribers, the first
     * named "A" with mobile "100", gives "A-100 And 2 more..".
     */
    public void setContactPreview(ArrayList<Subscriber> list) {
        if(list.size()>1) {
            if(list.get(0).getName()!=null) {
                edtPreview.setText(list.get(0).getName() + "-" + list.get(0).getMobile() + " And " + (list.size() - 1) + " more..");
            }else {
                edtPreview.setText(list.get(0).getMobile() + " And " + (list.size() - 1) + " more..");
            }
        }else {
            if(list.get(0).getName()!=null) {
                edtPreview.setText(list.get(0).getName() + "-" + list.get(0).getMobile());
            }else {
                edtPreview.setText(""+list.get(0).getMobile());
            }
        }
    }

    /**
     * The subscriber most recently tapped in SpinnerAdapterSubscriber.
     */
    SubscriberModelDropdown modelsub;

    /**
     * Lists subscribers for picking one. Taps write into the outer adapter's edtPreview and hide
     * llgroupSub, so both must be assigned before a card is tapped.
     */
    public class SpinnerAdapterSubscriber extends RecyclerView.Adapter<SpinnerAdapterSubscriber.ViewHolder> implements Filterable {
        LayoutInflater inflter;
        Context context;
        ArrayList<SubscriberModelDropdown> data;
        ArrayList<SubscriberModelDropdown> mArrayList;


        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;
            private CardView card_view;

            public ViewHolder(View itemView) {
                super(itemView);
                textView = (TextView)itemView.findViewById(R.id.textView);
                card_view = (CardView) itemView.findViewById(R.id.card_view);
                // A tap stores the subscriber in modelsub and writes "username mobile" into the
                // preview, or only the mobile when the username is missing. It then closes the
                // dropdown group.
                card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        modelsub =data.get(getAdapterPosition());
                        if(  data.get(getAdapterPosition()).getUsername()!=null && !data.get(getAdapterPosition()).getUsername().equals("null") && !data.get(getAdapterPosition()).getUsername().equals("")){
                            edtPreview.setText(data.get(getAdapterPosition()).getUsername()+" "+data.get(getAdapterPosition()).getMobile());
                        }
                        else {
                            edtPreview.setText( data.get(getAdapterPosition()).getMobile());
                        }
                        llgroupSub.setVisibility(View.GONE);
                    }
                });
            }
        }
        /**
         * data is the shown list and mArrayList the full one; both start as the same list object.
         */
        public SpinnerAdapterSubscriber(Context applicationContext, ArrayList<SubscriberModelDropdown> data) {
            this.context = applicationContext;
            this.data = data;
            this.mArrayList = data;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public SpinnerAdapterSubscriber.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            v = LayoutInflater.from(context).inflate(R.layout.subscriber_item, parent, false);
            SpinnerAdapterSubscriber.ViewHolder vh = new SpinnerAdapterSubscriber.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(SpinnerAdapterSubscriber.ViewHolder holder, int position) {
            // The username is shown only when it is non-null, non-empty and not the literal text
            // "null"; otherwise only the mobile is shown.
            if(  data.get(position).getUsername()!=null && !data.get(position).getUsername().equals("null") && !data.get(position).getUsername().equals("")){
                holder.textView.setText(data.get(position).getUsername()+" "+data.get(position).getMobile());
            }
            else {
                holder.textView.setText( data.get(position).getMobile());
            }

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public Filter getFilter() {

            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {

                    // An empty query restores the full list. Otherwise a subscriber matches when
                    // the query appears anywhere in the mobile or username, ignoring case.
                    // Example: "55" matches mobile "0555".
                    String charString = charSequence.toString().toLowerCase();
                    ArrayList<SubscriberModelDropdown> result;
                    if (charString.isEmpty()) {
                        result = mArrayList;
                    } else {
                        ArrayList<SubscriberModelDropdown> filteredList = new ArrayList<>();
                        for (SubscriberModelDropdown androidVersion : mArrayList) {

                            // The query is lowercased like the names it is matched with; a null
                            // username or mobile throws here.
                            if (androidVersion.getMobile().toLowerCase().contains(charString) || androidVersion.getUsername().toLowerCase().contains(charString) ) {
                                filteredList.add(androidVersion);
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
                    // Swaps in the filtered list and redraws; mArrayList keeps the full list for
                    // the next query.
                    data = (ArrayList<SubscriberModelDropdown>) filterResults.values;
                    notifyDataSetChanged();
                }

            };

        }

    }

    /**
     * Never intercepts touches, so item views handle their own; the other two touch callbacks are
     * empty.
     */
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
     * File rows match on file name or name. Every other row matches on memo text, label, listing
     * type or name. Example: "red" matches memos labelled RED, and "memo" matches every row whose
     * listing type is MEMO, because that listing type, once lowercased, contains the query.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString().toLowerCase();
                ArrayList<DocumentDetailListModel> result;
                if (charString.isEmpty()) {
                    result = mArrayList;
                } else {
                    ArrayList<DocumentDetailListModel> filteredList = new ArrayList<>();
                    for (DocumentDetailListModel androidVersion : mArrayList) {
                        if(  androidVersion.getListing_type().equalsIgnoreCase("OTHER")){
                            if (androidVersion.getFile_name().toLowerCase().contains(charString) || androidVersion.getName().toLowerCase().contains(charString) ) {
                                filteredList.add(androidVersion);
                            }
                        }else {
                            if (androidVersion.getMemo_text().toLowerCase().contains(charString) || androidVersion.getMemo_label().toLowerCase().contains(charString) || androidVersion.getListing_type().toLowerCase().contains(charString) || androidVersion.getName().toLowerCase().contains(charString) ) {
                                filteredList.add(androidVersion);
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
                // mDataSet now points at the filtered list while mArrayList keeps the full one.
                // Row positions in the click handlers and dialogs then index the filtered list.
                mDataSet = (ArrayList<DocumentDetailListModel>) filterResults.values;
                notifyDataSetChanged();
            }

        };
    }

    /**
     * One listener per transfer. It keeps the holder and the model item that beginDownload gave
     * it, and updates that holder's ring and button.
     */
    private class DownloadListener implements TransferListener {
        ViewHolder holder;
        DocumentDetailListModel item;

        public DownloadListener(ViewHolder holder) {
            this.holder = holder;

        }

        /**
         * Only a short "error" toast is shown; the ring and button are changed only through
         * onStateChanged.
         */
        @Override
        public void onError(int id, Exception e) {
            Toast.makeText(mContext,"error",Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // A zero total is skipped, which avoids dividing by zero. Example: 512 of 2048 bytes
            // gives (512×100)/2048 = 25; multiplying first keeps whole-percent accuracy, and the
            // long arithmetic keeps the product from overflowing.
            if(bytesTotal>0) {

                if(item.isDwonloading()) {
                    progress = (int) ((bytesCurrent * 100) / bytesTotal);
                    holder.dProgress.setProgress(progress);
                }else {
                    holder.dProgress.setProgress(0);
                }
            }

        }

        /**
         * Receives state changes for the observer it was registered on in beginDownload.
         */
        @Override
        public void onStateChanged(int id, TransferState state) {
            // The completed state hides the ring; failed or cancelled transfers also hide it,
            // show the download button again and clear the downloading flag.
            if(state.name().equals("COMPLETED")){
                holder.dProgress.setVisibility(View.GONE);
                Toast.makeText(mContext, mContext.getString(R.string.download_complete), Toast.LENGTH_SHORT).show();
            }else if(state == TransferState.FAILED || state == TransferState.CANCELED){
                holder.dProgress.setVisibility(View.GONE);
                holder.download.setVisibility(View.VISIBLE);
                item.setDwonloading(false);
            }
        }

    }


}
