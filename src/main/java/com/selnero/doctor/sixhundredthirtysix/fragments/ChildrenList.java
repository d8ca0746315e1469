/*
 * Shows a paged, letter-filtered list of children and patients for the signed-in user, and lets
 * them add, view, edit and delete entries with an optional profile photo uploaded through the S3
 * TransferUtility. Every server request goes through WSInteraction with this fragment as listener,
 * and onWSResultEvent picks a branch by each reply's action name to refill the list, the letter
 * index or the title count. Paging state lives in shared fields (page, offset, count,
 * lastitemcount, calledPages, tempdetaillist). The scroll listener, getChildrenList,
 * resetPaginatordata and the reply handler must update these together. The add and edit dialogs
 * share several view fields. A photo passes through selectImage, onActivityResult and beginUpload,
 * and the upload key stored in fileName later becomes the image URL sent with the add or edit
 * command.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.github.clans.fab.FloatingActionMenu;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.Appointment.New_Quick_Appointment_Activity;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.Appointment_activity;
import com.selnero.doctor.sixhundredthirtysix.activities.DocumentActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.GraphActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccinationActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccineChildrenList;
import com.selnero.doctor.sixhundredthirtysix.activities.ZoomActivity;
import com.selnero.doctor.sixhundredthirtysix.adapters.RecyclerAdapter;
import com.selnero.doctor.sixhundredthirtysix.clipboard.LiveModeActivity;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AlphaBetList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChildrenListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseChildAlphaBetList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseChildrenList;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDadd_child;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDdelete_child;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDedit_child;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_child_alpha_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_child_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own WSEventListener, so every command it sends reports back to onWSResultEvent. It
 * is also the click listener for the add_memo view. onClick and onResume cast the host activity to
 * VaccineChildrenList, so the fragment must be placed in that activity.
 */
public class ChildrenList extends Fragment implements WSEventListener, View.OnClickListener {
    private TextView add_files2;
    View view;
    private TextView addchild;
    private LinearLayout llmenu;
    private ImageView more;
    RecyclerView folderlisting, alphaRecycleView;
    private TextView txtNosharedfiles;
    private TextView appname;
    /**
     * Last total_child value read from a successful reply's data object. The title and the scroll
     * snackbar both show it, and it stays null until a reply carrying it has arrived.
     */
    String total_child;
    String description_response;
    int flag = 0;
    LinearLayoutManager mLayoutManager1, mLayoutManager2;
    /**
     * Rows currently shown. setlist passes this same list object to ChildListAdapter, so later
     * addAll and remove calls on it change what the adapter draws, as long as a matching notify
     * call follows.
     */
    ArrayList<ChildrenListModel> childlist = new ArrayList<>();
    private List<FloatingActionMenu> menus = new ArrayList<>();
    int firstVisibleItemCount = 20;
    /**
     * Every row received since the last reset, in arrival order. After the first page, new rows
     * land here first. They are then moved into childlist in chunks of at most 20, with count
     * marking the first row not yet shown.
     */
    ArrayList<ChildrenListModel> tempdetaillist = new ArrayList<>();
    /**
     * Main-thread handler that delays hiding or un-animating the blood group panel by 500 ms, so
     * the slide animations can finish first.
     */
    private Handler mHandler = new Handler();
    /**
     * Last visible position that triggered a page load from the scroll listener. The reply handler
     * appends buffered rows to childlist only when this is at least 10, and resetPaginatordata
     * puts it back to 0.
     */
    int lastitemcount = 0;
    /**
     * Index into tempdetaillist of the first row not yet copied into childlist by the paging
     * branch. It starts at 20 and grows by the number of rows appended each time.
     */
    int count = 20;

    /**
     * Builds a fresh AlphaListAdapter for the letter index whenever the list has entries. An empty
     * list leaves the current adapter and visibility as they were, so an index shown earlier stays
     * on screen.
     */
    private void setAlphalist(ArrayList<AlphaBetList> list) {
        if (list.size() > 0) {
            alphaRecycleView.setVisibility(View.VISIBLE);
            AlphaListAdapter mAdapter = new AlphaListAdapter(getActivity(), list);
            alphaRecycleView.setAdapter(mAdapter);
        }
    }

    /**
     * Receives events for the photo uploads started in beginUpload. Both an error and completion
     * dismiss the progress dialog that the gallery and camera handlers open just before uploading.
     * Progress updates are ignored.
     */
    private class UploadListener implements TransferListener {
        @Override
        public void onError(int id, Exception e) {
            Util.dimissProDialog();
            Toast.makeText(getActivity(), "Error while file uploading !", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            // Comparing the state's name is the same as comparing with TransferState.COMPLETED.
            // Other states, such as in-progress ones, leave the progress dialog showing.
            if (newState.name().equals("COMPLETED")) {
                Toast.makeText(getActivity(), "Uploaded successfully", Toast.LENGTH_SHORT).show();
                Util.dimissProDialog();
                // editImage is "true" only for a photo picked from the edit dialog. Clearing
                // serverImage then makes editchild fall back to the URL built from fileName, so
                // the new photo replaces the old one. Until this runs, saving an edit still sends
                // the old image URL.
                if (editImage.equals("true")) {
                    serverImage = null;
                }
            }
        }
    }

    /**
     * Binds each ChildrenListModel in the shared list to a childrenlistrow view. Most click
     * handlers read the row through getAdapterPosition when tapped, so they use the row's current
     * position. The delete handler instead keeps the position given at bind time.
     */
    public class ChildListAdapter extends RecyclerView.Adapter<ChildListAdapter.ViewHolder> {

        private Context mContext;
        private ArrayList<ChildrenListModel> mDataSet;
        String forwhere;
        TransferUtility transferUtility;
        int positionToDelete;
        ArrayList<DocumentPrivateGroupModel> myList;

        public ChildListAdapter(Context context, ArrayList<ChildrenListModel> dataSet) {
            mContext = context;
            mDataSet = dataSet;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Shows the child's special remark in a simple dialog. The parameter carries the remark
         * text, not a position. It assigns the fragment's shared dialog field, so after it runs
         * that field no longer refers to the add-child dialog.
         */
        public void showInputDialog(String postion) {
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.special_reamrk_dialog);
            TextView message = (TextView) dialog.findViewById(R.id.message);
            message.setText(postion);
            TextView nextCC = (TextView) dialog.findViewById(R.id.txtCCNext);
            nextCC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            dialog.getWindow();
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Looks up the row views once and attaches listeners. Each listener reads the current row
         * through getAdapterPosition when tapped, so a recycled holder acts on the row it now
         * shows.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            View mView;
            private TextView txtName;
            private TextView txtinstall;
            private TextView key;
            private TextView txtbloodgrp;
            private TextView txtgender;
            private ImageView clipboard;
            private TextView txtdob;
            private TextView txtmobile;
            private TextView growthchart;
            private TextView vaccination;
            private ImageView image;
            ImageButton call;
            private ImageView remark;
            private TextView editchild, view, delete;
            private LinearLayout llmain;

            public ViewHolder(View binder) {
                super(binder);
                mView = binder;

                txtName = mView.findViewById(R.id.txtName);
                txtinstall = mView.findViewById(R.id.txtinstall);
                key = mView.findViewById(R.id.key);
                txtbloodgrp = mView.findViewById(R.id.txtbloodgrp);
                txtgender = mView.findViewById(R.id.txtgender);
                txtdob = mView.findViewById(R.id.txtdob);
                txtmobile = mView.findViewById(R.id.txtmobile);
                growthchart = mView.findViewById(R.id.growthchart);
                vaccination = mView.findViewById(R.id.vaccination);
                image = mView.findViewById(R.id.image);
                call = mView.findViewById(R.id.call);
                remark = mView.findViewById(R.id.remark);
                editchild = mView.findViewById(R.id.editchild);
                view = mView.findViewById(R.id.view);
                delete = mView.findViewById(R.id.delete);
                llmain = mView.findViewById(R.id.llmain);
                clipboard = mView.findViewById(R.id.clipboard);

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only a row with image text opens the zoom screen. Rows without a photo
                        // do nothing on tap, even though a placeholder drawable is drawn for them.
                        if (Util.hasText(mDataSet.get(getAdapterPosition()).getImage())) {
                            Intent intent = new Intent();
                            intent.putExtra("TYPE", "IMAGE");
                            intent.putExtra("Pos", 0);
                            intent.setClass(getActivity(), ZoomActivity.class);
                            intent.putExtra("IMAGE", mDataSet.get(getAdapterPosition()).getImage());
                            startActivity(intent);
                        }
                    }
                });
                clipboard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();
                        ClipboardPatientModel clip_model = new ClipboardPatientModel();
                        clip_model.setName(mDataSet.get(position).getChild_name());
                        clip_model.setFolder_name(mDataSet.get(position).getFolder_name());
                        clip_model.setFolder_id("" + mDataSet.get(position).getFolder_id());
                        clip_model.setPatient_mobile(mDataSet.get(position).getMobile());
                        // A null age is stored in the clipboard model as an empty string rather
                        // than null.
                        if (mDataSet.get(position).getChild_age() == null) {
                            clip_model.setAge("");
                        } else {
                            clip_model.setAge(mDataSet.get(position).getChild_age());
                        }
                        clip_model.setGender(mDataSet.get(position).getGender());
                        AppGlobals.clipGlobalmodel = clip_model;
                        // Both branches see the shared model already stored in AppGlobals. With
                        // live_flag at 0 the device reconnection path runs. Otherwise the flag is
                        // reset to 0 and LiveModeActivity opens directly, so the next tap takes
                        // the reconnection path again.
                        if (AppGlobals.live_flag == 0) {
                            Util.deviceReconnection("", "", "", "", mContext);
                        } else {
                            AppGlobals.live_flag = 0;
                            Intent i = new Intent(mContext, LiveModeActivity.class);
                            mContext.startActivity(i);
                        }
                    }
                });
                // This is a touch listener, not a click listener, so the call starts when the
                // finger lifts. Returning false leaves the event to other handlers.
                call.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            Util.call(mContext, mDataSet.get(getAdapterPosition()).getMobile());
                        }
                        return false;
                    }
                });
                // Edit and delete controls are set once, when the holder is created. They are
                // visible for role id 5 or when the stored is_parent value is YES in any case, and
                // hidden otherwise. onBindViewHolder does not change them, so a recycled holder
                // keeps the same choice.
                if (AppPreferences.getInstance(getActivity()).getRoleId() == 5 || is_parent.equalsIgnoreCase("YES")) {
                    editchild.setVisibility(View.VISIBLE);
                    delete.setVisibility(View.VISIBLE);
                } else {
                    editchild.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                }
                editchild.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Edit and view open the same dialog with the same row values. Only the
                        // last argument differs: true here, so the fields are editable and the
                        // bottom button saves through edit_confirm_dialog.
                        edit_child_dialog(mDataSet.get(getAdapterPosition()).getChild_name(), mDataSet.get(getAdapterPosition()).getGender(), mDataSet.get(getAdapterPosition()).getBirth_weigh(), mDataSet.get(getAdapterPosition()).getBirth_height(), mDataSet.get(getAdapterPosition()).getBirth_head_circumference(), mDataSet.get(getAdapterPosition()).getBlood_group(), mDataSet.get(getAdapterPosition()).getMobile(), mDataSet.get(getAdapterPosition()).getDob(), mDataSet.get(getAdapterPosition()).getImage(), mDataSet.get(getAdapterPosition()).getId()
                                , mDataSet.get(getAdapterPosition()).getSpecial_remark(), mDataSet.get(getAdapterPosition()).getParents_mobile(), mDataSet.get(getAdapterPosition()).getDob_editable(), mDataSet.get(getAdapterPosition()).getPatient_address(), mDataSet.get(getAdapterPosition()).getPatient_profession(), true);
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passing false opens the dialog read-only. enable_data disables the
                        // inputs and hides the gallery button, the gender and date taps do
                        // nothing, and the bottom button only closes the dialog.
                        edit_child_dialog(mDataSet.get(getAdapterPosition()).getChild_name(), mDataSet.get(getAdapterPosition()).getGender(), mDataSet.get(getAdapterPosition()).getBirth_weigh(), mDataSet.get(getAdapterPosition()).getBirth_height(), mDataSet.get(getAdapterPosition()).getBirth_head_circumference(), mDataSet.get(getAdapterPosition()).getBlood_group(), mDataSet.get(getAdapterPosition()).getMobile(), mDataSet.get(getAdapterPosition()).getDob(), mDataSet.get(getAdapterPosition()).getImage(), mDataSet.get(getAdapterPosition()).getId()
                                , mDataSet.get(getAdapterPosition()).getSpecial_remark(), mDataSet.get(getAdapterPosition()).getParents_mobile(), mDataSet.get(getAdapterPosition()).getDob_editable(), mDataSet.get(getAdapterPosition()).getPatient_address(), mDataSet.get(getAdapterPosition()).getPatient_profession(), false);
                    }
                });
                growthchart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), GraphActivity.class);
                        intent.putExtra("ID", mDataSet.get(getAdapterPosition()).getId());
                        intent.putExtra("NAME", mDataSet.get(getAdapterPosition()).getChild_name());
                        intent.putExtra("SUBTITLE", mDataSet.get(getAdapterPosition()).getTitle());
                        startActivity(intent);
                    }
                });
                llmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the row body opens the vaccination screen for this child. Its
                        // id, name, title, folder id, folder name and add-file permission go along
                        // as extras.
                        Intent intent = new Intent(getActivity(), VaccinationActivity.class);
                        intent.putExtra("ID", mDataSet.get(getAdapterPosition()).getId());
                        intent.putExtra("NAME", mDataSet.get(getAdapterPosition()).getChild_name());
                        intent.putExtra("SUBTITLE", mDataSet.get(getAdapterPosition()).getTitle());
                        intent.putExtra("FOLDER_ID", mDataSet.get(getAdapterPosition()).getFolder_id());
                        intent.putExtra("FOLDER_NAME", mDataSet.get(getAdapterPosition()).getFolder_name());

                        intent.putExtra("ADD_ALLOW_FILE", mDataSet.get(getAdapterPosition()).getAllow_add_file());
                        startActivity(intent);
                    }
                });

                remark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showInputDialog(mDataSet.get(getAdapterPosition()).getSpecial_remark());
                    }
                });
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.childrenlistrow, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // The clipboard icon needs both the global clipboard permission set to yes (in any
            // case) and role id 5; if either is missing it is hidden. Visibility is set on every
            // bind because holders are reused between rows.
            if (AppGlobals.clipboard_permission.equalsIgnoreCase("yes")) {
                if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                    holder.clipboard.setVisibility(View.VISIBLE);
                } else {
                    holder.clipboard.setVisibility(View.GONE);
                }
            } else {
                holder.clipboard.setVisibility(View.GONE);
            }
            holder.txtName.setText(mDataSet.get(position).getChild_name());
            holder.key.setText(mDataSet.get(position).getChild_number());
            if (Util.hasText(mDataSet.get(position).getSpecial_remark())) {
                holder.remark.setVisibility(View.VISIBLE);
            } else {
                holder.remark.setVisibility(View.GONE);
            }
            if (Util.hasText(mDataSet.get(position).getBlood_group())) {
                holder.txtbloodgrp.setText(mDataSet.get(position).getBlood_group());
            } else {
                holder.txtbloodgrp.setText("N/A");
            }
            // The install label is shown only to role id 5, but its text and color are still set
            // for every row from the row's install flag.
            if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                holder.txtinstall.setVisibility(View.VISIBLE);
            } else {
                holder.txtinstall.setVisibility(View.GONE);
            }
            if (mDataSet.get(position).getIs_app_installed().equalsIgnoreCase("YES")) {
                holder.txtinstall.setText("Installed");
                holder.txtinstall.setTextColor(getActivity().getResources().getColor(R.color.green_color));

            } else {
                holder.txtinstall.setText("UnInstalled");
                holder.txtinstall.setTextColor(getActivity().getResources().getColor(R.color.red));
            }

            holder.txtgender.setText(mDataSet.get(position).getGender());
            holder.txtdob.setText(mDataSet.get(position).getDob());
            holder.txtmobile.setText(mDataSet.get(position).getMobile());
            Util.loadImage(holder.image, mDataSet.get(position).getImage(), R.drawable.children);
            // The listener captures the bind-time position. After confirmation, remove uses it as
            // the index into childlist.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delete_confirm_dialog(mDataSet.get(position).getId(), position);
                }
            });
            // A row whose mobile matches the signed-in user's own number never shows the call
            // button. Other rows show it only for role id 5. The comparison ignores case and needs
            // a non-null mobile on the row.
            if (mDataSet.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                holder.call.setVisibility(View.GONE);
            } else {
                if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                    holder.call.setVisibility(View.VISIBLE);
                } else {
                    holder.call.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }
    }

    /**
     * The text set through snackbar_text replaces the message given to make, so a count of 57
     * reads "Total Child : 57". Before any reply has set total_child, the null value is joined as
     * the text "null".
     */
    public void showSnackBarLong(View view, String childCount) {
        Snackbar snackbar = Snackbar.make(view, childCount, Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(getResources().getColor(R.color.colorFAB2));
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        // The childCount argument is the total count, and it is shown with a fixed prefix.
        textView.setText("Total Child : " + childCount);
        textView.setTextColor(getResources().getColor(R.color.white));


        snackbar.show();

    }

    /**
     * Input fields for the add and edit dialogs. editname is shared by both: add_child_dialog and
     * edit_child_dialog each point it at their own name field. As a result, addchild and editchild
     * read the name from whichever dialog was built most recently.
     */
    EditText weight, editweight, height, bhs, editbhs, editname, name, mobile, editmobile, bloodgroups, editbloodgroups, edtheight, parentmobile, patient_address, petient_profession;
    LinearLayout lladdchild, editlladdchild;
    private RelativeLayout llspinner, editllspinner;
    private ImageView bloodgrp;
    ImageView gallery, editgallery;
    private TextView date, male, female;
    private TextView editdate, editmale, editfemale;
    Spinner spinner, editspinner;
    ImageView imgVCCProfile, editimgVCCProfile;
    /**
     * is_parent and appointment_user_role are loaded from the MyPrefs preferences in onCreateView
     * and are null when never stored. filePath holds the local path of the photo being uploaded.
     */
    private String filePath, is_parent, appointment_user_role;
    Dialog dialog, editdialog;
    /**
     * Target file for the camera app's output. getImageFromCamera sets it, and
     * cameraViewResultHandler reads it back and then clears it.
     */
    private File tempImageHolder;
    private String compressedRealPath;
    String preous_screen_mobile;
    EditText remark;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.childrenlist, container, false);
        // The role strings are read before anything else, because the row holders, show_fab_icon
        // and the popup menu all depend on is_parent and appointment_user_role.
        SharedPreferences sharedPref = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        is_parent = sharedPref.getString("is_parent", null);
        appointment_user_role = sharedPref.getString("appointment_user_role", null);
        transferUtility = Util.getTransferUtility(getActivity());
        txtNosharedfiles = (TextView) view.findViewById(R.id.txtNosharedfiles);
        txtNosharedfiles.setText("" + AppGlobals.getLocalizedString(R.string.no_data_child, getActivity()));
        add_files2 = (TextView) view.findViewById(R.id.add_files2);
        add_files2.setText("" + AppGlobals.getLocalizedString(R.string.addchild, getActivity()));
        addchild = (TextView) view.findViewById(R.id.addchild);
        folderlisting = (RecyclerView) view.findViewById(R.id.folderlisting);
        alphaRecycleView = (RecyclerView) view.findViewById(R.id.alphaRecycleView);
        ImageView imageBack = (ImageView) view.findViewById(R.id.back);
        Util.applyRippleEffect(imageBack);
        // This local more shadows the field with the same name, and the popup below is anchored to
        // this local view.
        ImageView more = (ImageView) view.findViewById(R.id.more);
        Util.applyRippleEffect(more);
        Util.applyRippleEffect(addchild);
        appname = (TextView) getActivity().findViewById(R.id.appname);
        llmenu = (LinearLayout) view.findViewById(R.id.llmenu1);
        view.findViewById(R.id.add_memo).setOnClickListener(this);

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(getActivity(), more);
                popup.getMenuInflater()
                        .inflate(R.menu.add_patients_option, popup.getMenu());
                MenuItem item = popup.getMenu().findItem(R.id.action_myappointment);

                // The appointment entry is hidden only when both appointment settings are NO, in
                // any case. If either one is enabled, the entry is shown.
                if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("NO") && AppGlobals.quick_appointment.equalsIgnoreCase("NO")) {
                    item.setVisible(false);
                } else {
                    item.setVisible(true);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_myappointment:
                                // Appointment notifications are marked as read before this code
                                // decides which screen to open.
                                ChatDao.getInstance(getActivity()).updateReadStatusWithModuleType(1, "APPOINTMENT");
                                // The appointment screen opens only when Util.hasText holds
                                // for the stored role. Otherwise an empty toast is shown.
                                if (Util.hasText(appointment_user_role)) {
                                    // With advanced quick appointments set to YES, the
                                    // quick-appointment screen opens; otherwise the classic
                                    // appointment screen opens. Both receive appointment_id "0".
                                    if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                                        Intent intent = new Intent(getActivity(), New_Quick_Appointment_Activity.class);
                                        intent.putExtra("appointment_id", "0");
                                        intent.putExtra("update_notification", "Undashboard");
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(), Appointment_activity.class);
                                        intent.putExtra("appointment_id", "0");
                                        startActivity(intent);
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            // Show all clears the paging counters and reloads the first page with
                            // an empty search and no request source.
                            case R.id.action_showall:
                                resetPaginatordata();
                                getChildrenList("", 0, "");
                                return true;
                            case R.id.action_medical_report:
                                Intent intent = new Intent(getActivity(), DocumentActivity.class);
                                intent.putExtra("MOBILE", "");
                                startActivity(intent);
                                return true;
                            default:
                                return true;
                        }
                    }
                });
                popup.show();
            }
        });
        addchild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Two layout managers are needed because a LayoutManager can serve only one RecyclerView.
        // mLayoutManager1 also gives the scroll listener its visible positions.
        mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        flag = 3;

        folderlisting.setLayoutManager(mLayoutManager1);
        alphaRecycleView.setLayoutManager(mLayoutManager2);
        if (AppPreferences.getInstance(getActivity()).getRoleId() == 5) {
            addchild.setVisibility(View.VISIBLE);
        } else {
            addchild.setVisibility(View.GONE);
        }
        // Clearing the requested positions lets a rebuilt view load pages again from the start.
        calledPages.clear();
        folderlisting.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Loads the next page when a downward scroll brings a multiple of 10 to the last
                // visible slot. Example: reaching position 10 for the first time raises page from
                // 0 to 1, records 10 and requests offset 1 with the selected letter. Reaching 10
                // again later only shows the snackbar, because 10 is already in calledPages.
                int totalItemCount = mLayoutManager1.getItemCount();
                if (mLayoutManager1 instanceof LinearLayoutManager) {
                    try {
                        int lastVisablePosition = mLayoutManager1.findLastVisibleItemPosition();
                        // dy > 0 limits this to downward scrolls. The total-count snackbar appears
                        // on every such event at a multiple of 10, even when no request is sent.
                        if ((lastVisablePosition % 10 == 0) && (dy > 0)) {

                            lastitemcount = lastVisablePosition;

                            showSnackBarLong(view, total_child);
                            if (!calledPages.contains(lastVisablePosition)) {
                                page++;
                                calledPages.add(lastVisablePosition);
                                getChildrenList(selected_charcter, page, "");
                            }

                        }

                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }
                }

            }
        });


        return view;
    }

    /**
     * Opens the host activity's add dialog after 500 ms, not this fragment's own add_child_dialog.
     * getActivity() must be a VaccineChildrenList, or the cast throws when the delayed task runs.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_memo:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((VaccineChildrenList) getActivity()).add_child_dialog();
                    }
                }, 500);
                break;

            default:

                break;
        }
    }

    /**
     * page counts the pages requested by scrolling and is sent as the offset. offset keeps the
     * value of the latest getChildrenList call, so the reply handler can tell a first page (0)
     * from a later one.
     */
    int page, offset;

    /**
     * The list reloads on resume only when childrenTabCount is 1, and the count is reset to 0
     * first so the next resume does not reload again. addChildFromAppointment is not changed in
     * this method, so the activity's add dialog opens on every resume while that flag stays true.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppGlobals.childrenTabCount == 1) {
            AppGlobals.childrenTabCount = 0;
            getAlphaList();
            getChildrenList(preous_screen_mobile, 0, "");
        }
        if (AppGlobals.addChildFromAppointment) {
            ((VaccineChildrenList) getActivity()).add_child_dialog();
        }
    }

    /**
     * Sends one list request, whose reply arrives in onWSResultEvent. search is empty for all rows
     * or holds the tapped letter. offsetNew is a page number, 0 for a fresh list. request_from is
     * "INDEX" for letter taps and empty otherwise. Any earlier progress dialog is dismissed before
     * a new one is shown, so overlapping calls leave only one on screen.
     */
    public void getChildrenList(String search, int offsetNew, String request_from) {
        Util.dimissProDialog();
        Util.showProDialog(getActivity());
        // Only the latest call's offset is kept, so if two requests overlap, both replies are
        // handled with this value.
        offset = offsetNew;
        Cmd cmd = new CMDget_child_list();
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        cmd.addData("role_id", AppPreferences.getInstance(getActivity()).getRoleId());
        cmd.addData("offset", offsetNew);
        cmd.addData("request_from", request_from);
        cmd.addData("search", search);
        // The reply is parsed into ResponseChildrenList, which the handler reads back from
        // nwr.data and casts.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseChildrenList.class, ChildrenList.this).execute();
        show_fab_icon();

    }

    /**
     * Decides whether the add menu shows. For the HOSPITAL app category it shows for the ADMIN or
     * STAFF appointment role, or for a parent. For other categories it shows for role id 5 or a
     * parent. Any preference string that gets evaluated must be non-null, because equalsIgnoreCase
     * is called on it.
     */
    private void show_fab_icon() {
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            if (appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF") || is_parent.equalsIgnoreCase("YES")) {
                llmenu.setVisibility(View.VISIBLE);
            } else {
                llmenu.setVisibility(View.GONE);
            }
        } else {
            if (!(AppPreferences.getInstance(getActivity()).getRoleId() == 5 || is_parent.equalsIgnoreCase("YES"))) {
                llmenu.setVisibility(View.GONE);
            } else {
                llmenu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requests the letters that have children. Unlike getChildrenList it opens no progress dialog.
     * The reply rebuilds the letter index through setAlphalist.
     */
    public void getAlphaList() {
        Cmd cmd = new CMDget_child_alpha_list();
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseChildAlphaBetList.class, ChildrenList.this).execute();
    }

    /**
     * Returns paging to its state before any scroll load: page 0, count 20, no trigger position,
     * no requested positions and an empty buffer. childlist itself is left alone; the reply
     * handler clears it when a page-0 reply arrives.
     */
    private void resetPaginatordata() {
        page = 0;
        count = 20;
        lastitemcount = 0;
        calledPages.clear();
        tempdetaillist.clear();
    }

    ArrayList<AlphaBetList> alphalist = new ArrayList<>();

    /**
     * Single callback for every command sent from this fragment. The progress dialog is dismissed
     * first, whatever the outcome. On success, any reply whose data carries total_child updates
     * the title, and the action name then picks a branch. Replies for other actions stop after the
     * title update. Exceptions in any branch are logged and not passed on.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nwr) {
        try {
            Util.dimissProDialog();
            if (nwr.isSuccess()) {
                try {
                    JSONObject jsonObject = new JSONObject(nwr.respStr);
                    JSONObject object = jsonObject.getJSONObject("data");
                    total_child = object.getString("total_child");
                    // The title reads the localized vaccination label, then the count and the
                    // localized children label in parentheses, for example "label (57
                    // children-label)".
                    appname.setText(AppGlobals.getLocalizedString(R.string.vaccination, getActivity()) + " (" + total_child + " " + AppGlobals.getLocalizedString(R.string.childs, getActivity()) + ")");
                } catch (JSONException e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                    e.printStackTrace();
                }
                if (nwr.action.equals("get_child_list")) {
                    try {
                        // A page-0 reply starts over: both lists and the paging counters are
                        // cleared before the new rows are buffered, so rows from an earlier search
                        // or letter do not remain.
                        if (offset == 0) {
                            childlist.clear();
                            tempdetaillist.clear();
                            resetPaginatordata();
                        }
                        for (ChildrenListModel folder : ((ResponseChildrenList) nwr.data).getChild_list()) {
                            tempdetaillist.add(folder);
                        }

                        // Later pages move rows from the buffer only after a scroll load has set
                        // lastitemcount. Example: a first page of 20 rows leaves count at 20. A
                        // second page of 20 makes the buffer 40, so a is 20; rows 20 to 39 are
                        // appended, count becomes 40 and 20 insertions are announced. With a above
                        // 20, only 20 rows move and the rest wait in the buffer. With a at 0 or
                        // below, nothing moves.
                        if (lastitemcount >= 10) {
                            ArrayList<ChildrenListModel> list = tempdetaillist;
                            int a = tempdetaillist.size() - count;
                            if (a > 19) {
                                int start = childlist.size();
                                childlist.addAll(list.subList(count, count + 20));
                                count = count + 20;
                                folderlisting.getAdapter().notifyItemRangeInserted(start, 20);

                            } else if (a > 0 && a < 20) {
                                int start = childlist.size();
                                childlist.addAll(list.subList(count, count + a));
                                // count moves on by the number of rows appended. With a = 7, rows
                                // count..count+6 are added and count moves by 7.
                                count = count + a;
                                folderlisting.getAdapter().notifyItemRangeInserted(start, a);
                            }
                        }
                        // For a first page, the whole buffer becomes the list and setlist installs
                        // a new adapter. The paging branch above was skipped, because the reset
                        // put lastitemcount back to 0.
                        if (offset == 0) {
                            childlist.addAll(tempdetaillist);
                            setlist();
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }
                } else if (nwr.action.equals("edit_child")) {
                    // A successful edit closes the edit dialog, forgets the uploaded file name,
                    // and reloads both the first page and the letter index.
                    editdialog.dismiss();
                    fileName = null;
                    getChildrenList("", 0, "");
                    getAlphaList();
                } else if (nwr.action.equals("delete_child")) {
                    getAlphaList();
                } else if (nwr.action.equals("get_child_alpha_list")) {
                    try {
                        // The letter list is rebuilt from the reply each time, and setAlphalist
                        // gives it a new adapter when it is non-empty.
                        alphalist.clear();
                        for (AlphaBetList folder : ((ResponseChildAlphaBetList) nwr.data).getAlphabet()) {
                            alphalist.add(folder);
                        }
                        setAlphalist(alphalist);
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }
                }
            } else {
                // A failed first page empties the list and shows the empty-state text, while a
                // failed later page changes nothing. A failed edit shows the server's message and
                // leaves the edit dialog open.
                if (nwr.action.equals("get_child_list")) {
                    if (offset == 0) {
                        childlist.clear();
                        resetPaginatordata();
                        setlist();
                    }
                } else if (nwr.action.equals("edit_child")) {
                    Toast.makeText(getActivity(), nwr.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }
    }

    RecyclerAdapter mAdapter;
    ChildListAdapter mAdapter3;

    /**
     * Installs a new ChildListAdapter over childlist when it has rows. An empty list hides the
     * RecyclerView and shows the no-data text instead.
     */
    private void setlist() {
        if (childlist.size() > 0) {
            txtNosharedfiles.setVisibility(View.GONE);
            folderlisting.setVisibility(View.VISIBLE);
            mAdapter3 = new ChildListAdapter(getActivity(), childlist);
            folderlisting.setAdapter(mAdapter3);
        } else {
            folderlisting.setVisibility(View.GONE);
            txtNosharedfiles.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gender choice for the add and edit dialogs. Both start as male. edit_child_dialog sets
     * editisMale from the row before showing, and addchild and editchild send MALE or FEMALE from
     * these flags.
     */
    boolean isMale = true, editisMale = true;
    private ImageView editbloodgrp;
    /**
     * Letter last tapped in the index, empty at start. Scroll-triggered page loads send it as the
     * search, so later pages stay filtered by that letter.
     */
    String selected_charcter = "";


    /**
     * Builds the full-screen add dialog and stores its views in the shared fields that addchild
     * reads later. Saving passes through field validation and then a birth date confirmation
     * before addchild sends the request.
     */
    private void add_child_dialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_child_dialog);
        dialog.setCancelable(true);
        ImageView cross = dialog.findViewById(R.id.cross);
        editname = (EditText) dialog.findViewById(R.id.name);
        llspinner = (RelativeLayout) dialog.findViewById(R.id.llspinner);
        bloodgrp = (ImageView) dialog.findViewById(R.id.bloodgrp);
        weight = (EditText) dialog.findViewById(R.id.weight);
        height = (EditText) dialog.findViewById(R.id.height);
        bhs = (EditText) dialog.findViewById(R.id.bhs);
        bloodgroups = (EditText) dialog.findViewById(R.id.bloodgroups);
        mobile = (EditText) dialog.findViewById(R.id.mobile);
        lladdchild = (LinearLayout) dialog.findViewById(R.id.lladdchild);
        imgVCCProfile = (ImageView) dialog.findViewById(R.id.imgVCCProfile);
        gallery = (ImageView) dialog.findViewById(R.id.gallery);
        male = (TextView) dialog.findViewById(R.id.male);
        female = (TextView) dialog.findViewById(R.id.female);

        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isMale = true;
                female.setBackground(getResources().getDrawable(R.drawable.borderrectgray));
                male.setBackground(getResources().getDrawable(R.drawable.borderchatgreen));
            }
        });
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isMale = false;
                male.setBackground(getResources().getDrawable(R.drawable.borderrectgray));
                female.setBackground(getResources().getDrawable(R.drawable.borderchatgreen));
            }
        });
        date = (TextView) dialog.findViewById(R.id.date);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Month 0 is January
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // The date text has no zero padding: day 5 of month index 2 shows as "5-3-" followed by
        // the year. startdate writes the same format, and addchild sends it unchanged as dob.
        date.setText(day + "-" + (month + 1) + "-" + year);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startdate();
            }
        });
        lladdchild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Util.eTextValidation returns true the save stops. The name and then the
                // mobile must be filled in before the confirmation dialog appears.
                if (Util.eTextValidation(getActivity(), editname, "Please Add Name"))
                    return;
                if (Util.eTextValidation(getActivity(), mobile, "Please Add Mobile"))
                    return;
                add_confirm_dilog(date.getText().toString());

            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        bloodgrp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The blood group panel slides in only when it is hidden. The animation is cleared
                // after the 500 ms it runs, and the panel stays visible.
                if (llspinner.getVisibility() == View.GONE) {
                    Animation slide;
                    slide = AnimationUtils.loadAnimation(getActivity(),
                            R.anim.slide_from_right1);
                    llspinner.startAnimation(slide);

                    llspinner.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            llspinner.clearAnimation();
                        }
                    }, 500);

                }
            }


        });
        spinner = (Spinner) dialog.findViewById(R.id.typespinner);


        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.blood_grp, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // A Spinner also calls onItemSelected by itself when its adapter is set. The touch flag
        // separates that call from the user's own picks, so only a selection that follows a touch
        // copies the group into the text field.
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                istouchtype = true;

                return false;
            }
        });


        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        if (istouchtype) {
                            // On selecting a spinner item
                            String item = parent.getItemAtPosition(pos).toString();
                            bloodgroups.setText(item);
                            // After a user pick, the panel slides out. 500 ms later it is hidden
                            // and the touch flag is reset, ready for the next pick.
                            if (llspinner.getVisibility() == View.VISIBLE) {
                                Animation slide;
                                slide = AnimationUtils.loadAnimation(getActivity(),
                                        R.anim.slide_to_right1);
                                llspinner.startAnimation(slide);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        llspinner.setVisibility(View.GONE);
                                        llspinner.clearAnimation();
                                        istouchtype = false;
                                    }
                                }, 500);


                            }

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });


        // The cross only hides the blood group panel when it is open. It never closes the add
        // dialog.
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llspinner.getVisibility() == View.VISIBLE) {
                    Animation slide;
                    slide = AnimationUtils.loadAnimation(getActivity(),
                            R.anim.slide_to_right1);
                    llspinner.startAnimation(slide);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            llspinner.setVisibility(View.GONE);
                            llspinner.clearAnimation();
                            istouchtype = false;
                        }
                    }, 500);
                }
            }
        });
        dialog.show();
        dialog.getWindow();

        // The transparent background removes the default dialog frame, and the layout call
        // stretches the window over the whole screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
    }

    boolean istouchtype;
    boolean editistouchtype;

    /**
     * Opens a dark date picker that starts on today and writes the choice into the add dialog's
     * date text as day-month-year. The picker's month is zero-based, so one is added for display.
     * setMaxDate(now) keeps future birth dates from being chosen.
     */
    public void startdate() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Month 0 is January
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dp = new DatePickerDialog(
                getActivity(), DatePickerDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
            // when a date is set, below method will be called.
            @Override
            public void onDateSet(DatePicker view, int selectedYear,
                                  int selectedMonth, int selectedDay) {
                try {
                    int startyear = selectedYear;
                    int startmonth =  selectedMonth + 1;
                    int startday =  selectedDay;
                    date.setText(startday + "-" + startmonth + "-" + startyear);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, year, month, day);
        dp.show();
        long now = System.currentTimeMillis();
        dp.getDatePicker().setMaxDate(now);
    }

    /**
     * Asks the user to confirm the birth date before sending. Only yes calls addchild. No and the
     * cross close this confirmation and leave the add dialog open for changes.
     */
    private void add_confirm_dilog(String date) {
        Util.hideKeyBordOnStartup(getActivity());
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);
        TextView heading = dialog.findViewById(R.id.title);
        heading.setText("New Patient/Child :");
        final TextView title = dialog.findViewById(R.id.msg);
        ImageView cross = dialog.findViewById(R.id.cross);
        TextView yes = dialog.findViewById(R.id.yes);
        TextView no = dialog.findViewById(R.id.no);
        title.setText("Patient Date of Birth is " + date + " Confirm ?");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addchild();
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Sends the new child using the add dialog's fields. Birth measurements and blood group go as
     * typed, even when empty. The image URL is built from fileName, which beginUpload set when a
     * photo was uploaded.
     */
    public void addchild() {
        // The image URL is built from fileName, and is null when no upload happened.
        String tempserverimage = "https://media.example/" + fileName;
        if (!Util.hasText(fileName)) {
            tempserverimage = null;
        }
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDadd_child();
        // "+91" is always put in front of what was typed, with no check for a prefix already
        // present.
        cmd.addData("mobile", "+91"+mobile.getText().toString());
        cmd.addData("child_name", editname.getText().toString());
        cmd.addData("dob", date.getText().toString());
        if (isMale) {
            cmd.addData("gender", "MALE");
        } else {
            cmd.addData("gender", "FEMALE");
        }
        cmd.addData("birth_weight", weight.getText().toString());
        cmd.addData("birth_height", height.getText().toString());
        cmd.addData("birth_head_circumference", bhs.getText().toString());
        cmd.addData("blood_group", bloodgroups.getText().toString());
        cmd.addData("image", tempserverimage);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, ChildrenList.this).execute();
    }

    /**
     * Clears fileName and marks the next photo as an add-dialog photo before offering camera or
     * gallery. The edit dialog sets editImage to "true" right after calling this, and that only
     * works because the reset happens here first.
     */
    private void selectImage() {
        fileName = null;
        editImage = "false";
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Options are matched by their text, so renaming an entry in the array also
                // requires changing these comparisons.
                if (options[item].equals("Take Photo")) {
                    getImageFromCamera();
                } else if (options[item].equals("Choose from Gallery")) {
                    getImageToUpload();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Request codes that onActivityResult uses to tell gallery results from camera results.
     */
    private static final int PICK_FROM_GALLERY = 1234;
    private static final int REQUEST_IMAGE_CAPTURE = 1888;

    private void getImageToUpload() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, PICK_FROM_GALLERY);
    }

    /**
     * Builds a timestamped file name ("image_" followed by day, month, year, hour, minute and
     * second) under mBroadcast/Sent in external storage, then asks the camera app to write its
     * photo there. cameraViewResultHandler reads the photo back from tempImageHolder.
     */
    @SuppressLint("SimpleDateFormat")
    private void getImageFromCamera() {
        Util.hideKeyBordOnStartup(getActivity());
        String DATEFORMAT = "dd_MM_yyyy_HH_mm_ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT);
        String dateString = sdf.format(new Date());
        String fName = "image_" + dateString + ".jpg";
        File rootFile = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/Sent");
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        tempImageHolder = new File(rootFile, fName);
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera runs in another app, so it gets a content URI from the app's FileProvider
        // authority instead of a raw file path.
        Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.selnero.doctor.sixhundredthirtysix.provider", tempImageHolder);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * Routes picker and camera results by request code and ignores any other code. A cancelled
     * gallery pick that returns no Intent makes data.getData() throw, and the catch absorbs it, so
     * nothing else happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (requestCode) {
                case PICK_FROM_GALLERY:
                    galleryViewResultHandler(data.getData(), resultCode);
                    break;
                case REQUEST_IMAGE_CAPTURE:
                    cameraViewResultHandler(resultCode);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the picked image to a file path, shows it in the add or edit preview depending on
     * editImage, and starts the upload. A result other than RESULT_OK only shows a toast.
     */
    private void galleryViewResultHandler(Uri uri, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                filePath = getPath(uri);
                if (filePath == null) {
                    beginUpload(filePath);
                    return;
                }
                // On API 24 and above, the resolved path is used as it is. Only older versions go
                // through compressImage. A null path from getPath is reported by beginUpload
                // before either branch.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    try {
                        filePath = getPath(uri);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    filePath = compressImage(filePath, "IMAGE");
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            if (editImage.equalsIgnoreCase("false")) {
                imgVCCProfile.setImageURI(Uri.parse(filePath));
            } else {
                editimgVCCProfile.setImageURI(Uri.parse(filePath));
            }
            // UploadListener closes this progress dialog when the upload fails or completes.
            Util.showProDialog(getActivity());
            if (filePath != null && filePath.toString().length() > 0) {
                beginUpload(filePath);
            }

        } else {
            Util.showCenteredToast(getActivity(), "Error getting selected image");
        }
    }

    /**
     * These three checks recognise a documents-provider URI by its authority: external storage,
     * downloads or media. getPath uses them to decide how to turn a document ID into a file path.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Turns a picker URI into a filesystem path, or returns null when no path can be found.
     * Document URIs are first rewritten into a content query or a direct path, then content and
     * file schemes are handled.
     */
    @SuppressLint("NewApi")
    private String getPath(Uri uri) throws URISyntaxException {
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String selection = null;
        String[] selectionArgs = null;
        // Document URIs (KITKAT and later) are resolved to their backing content or file location
        if (needToCheckUri && DocumentsContract.isDocumentUri(getActivity().getApplicationContext(), uri)) {
            // An external-storage document ID has the form volume:relative-path. For example,
            // "primary:Pictures/a.jpg" becomes the external storage root plus "/Pictures/a.jpg".
            // The volume part is dropped.
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                // A downloads document ID is a number. It is appended to the public downloads URI
                // and resolved by the content query below. A non-numeric ID makes Long.valueOf
                // throw.
                final String id = DocumentsContract.getDocumentId(uri);
                uri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
                // A media document ID such as "image:42" picks the images, video or audio table
                // from its prefix, and the query below then looks up _id 42 in that table.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        // Content URIs are resolved by reading the DATA column of the first matching row. Any
        // exception during the query is swallowed, and the method returns null. File URIs already
        // carry the path.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };

            // The cursor is closed on every path.
            Cursor cursor = null;
            try {
                cursor = getActivity().getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Parses the string as a URI and returns the _data column of its first row. When the resolver
     * gives back no cursor, the URI's own path part is returned instead.
     */
    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            try {
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndex("_data"));
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Picks the integer decode divisor. It starts from the smaller of the rounded height and width
     * ratios, then raises it until the decoded pixel count is at most twice the requested area.
     * Example: a 3000x4000 image with a 612x816 request gives ratios of about 4.9, rounded to 5 on
     * both sides. 12,000,000 / 25 = 480,000 is below the 998,784 cap, so 5 is returned.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                     int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = Math.round((float) height / (float) reqHeight); //round the height
            final int halfWidth = Math.round((float) width / (float) reqWidth);   //round the width

            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Used for gallery picks on API 23 and below. It reads the image bounds, fits the image into
     * 612x816 keeping its aspect ratio, applies the EXIF rotation and saves a JPEG at quality 80.
     * The returned path comes from the copy that Util.getImageUri stores, not from the file
     * written under mBroadcast/Sent.
     */
    public String compressImage(String filepath, String filetype) {
        String orgfilepath = getRealPathFromURI(filepath);
        Bitmap scaledBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode only fills the image size into options. The
        // pixels are decoded later with a sample size.
        Bitmap bmp = BitmapFactory.decodeFile(orgfilepath, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        // The ratio is divided as floats, so a 3000x4000 portrait gives 0.75.
        float imgRatio = (float) actualWidth / actualHeight;
        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        float maxRatio = maxWidth / maxHeight;

        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            // Example: width 2000, height 4000 gives imgRatio 0.5, which is below 0.75. The height
            // is pinned to 816 and the width scaled by 816/4000 to 408.
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                // Wider images pin the width instead. 4000x2000 gives imgRatio 2.0, so the width
                // becomes 612 and the height 2000 x 612/4000 = 306.
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                // An exact 0.75 ratio, such as 3000x4000, lands here and becomes 612x816 directly.
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }
        // inSampleSize is chosen against the fitted size. The second decode then returns the image
        // shrunk by that integer factor, and the canvas scaling below closes the remaining gap.
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            bmp = BitmapFactory.decodeFile(orgfilepath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        // options.outWidth and outHeight now hold the sampled size. Example: 3000x4000 decoded at
        // sample size 5 gives 600x800. Drawing it scaled by 1.02 on both axes about the centre
        // fills the 612x816 bitmap.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        ExifInterface exif;
        try {
            exif = new ExifInterface(orgfilepath);
            // Any other orientation, including the default, leaves the bitmap unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            // ROTATE_90, ROTATE_180 and ROTATE_270 become the matching rotation, and a rotated
            // copy of the bitmap is made. For 90 and 270 that copy has its width and height
            // swapped.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                    matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String DATEFORMAT = "dd_MM_yyyy_HH_mm_ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT);
        String dateString = sdf.format(new Date());
        // The extension follows filetype. Any value other than VIDEO, including the IMAGE passed
        // by the gallery handler, gives ".jpg".
        String extension = filetype.equalsIgnoreCase("VIDEO") ? ".mp4" : ".jpg";
        String folderpathh = "image_" + dateString + extension;
        File rootFile = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/Sent");
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        File fileToupload = new File(rootFile, folderpathh);
        Bitmap bitmap = scaledBitmap;

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileToupload);
            // The JPEG written to fileToupload and the media-store copy from Util.getImageUri are
            // both made from the same scaled and rotated bitmap.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            Uri uri = Util.getImageUri(getActivity(), bitmap, getActivity().getContentResolver());

            compressedRealPath = Util.getRealPathFromURI(uri, getActivity());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The stream opened above is closed in the finally block.
        return compressedRealPath;

    }

    /**
     * Reads the camera's output at half width and half height (a quarter of the pixels) and stores
     * it through Util.getImageUri. The resolved path is used for both the preview and the upload.
     * Any result other than RESULT_OK does nothing and keeps tempImageHolder.
     */
    private void cameraViewResultHandler(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap myBitmap = BitmapFactory.decodeFile(tempImageHolder.toString(), options);
            Uri uri = Util.getImageUri(getActivity(), myBitmap, getActivity().getContentResolver());
            compressedRealPath = Util.getRealPathFromURI(uri, getActivity());
            System.out.println("COMPRESSED PATH : " + compressedRealPath);
            filePath = compressedRealPath;
            // tempImageHolder is cleared after reading, and the next capture creates a new
            // timestamped file.
            tempImageHolder = null;
            if (editImage.equalsIgnoreCase("false")) {
                imgVCCProfile.setImageURI(Uri.parse(filePath));
            } else {
                editimgVCCProfile.setImageURI(Uri.parse(filePath));
            }
            Util.showProDialog(getActivity());
            if (filePath != null && filePath.toString().length() > 0) {
                beginUpload(filePath);
            }
        }
    }

    /**
     * Uploads the file under a key made of "image/", the current time, an underscore, a random
     * number and the file's last dot-separated part as extension. For example, a.jpg gets a key
     * ending in ".jpg", while a name without a dot uses the whole name as its extension. The key
     * is kept in fileName, which addchild and editchild turn into the image URL.
     */
    private void beginUpload(String filePath) {
        if (filePath == null) {
            // When there is no path, this closes any progress dialog and shows a toast instead of
            // uploading.
            Util.dimissProDialog();
            Toast.makeText(getActivity(), "Could not find the filepath of the selected file", Toast.LENGTH_LONG).show();
            return;
        }

        File file = new File(filePath);

        String DATEFORMAT = "dd_MM_yyyy_HH_mm_ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT);
        String dateString = sdf.format(new Date());

        String rand = String.valueOf(Math.random());
        String[] nameParts = file.getName().split("\\.");
        String extension = "." + nameParts[nameParts.length - 1];
        String name = dateString + "_" + rand;

        fileName = "image/" + name + extension;
        if (fileName == null) {
            Toast.makeText(getActivity(), "Not Valid File", Toast.LENGTH_LONG).show();
            return;
        }
        ObjectMetadata metadata = new ObjectMetadata();
        // The key is also attached as user metadata, and a clone of the metadata goes with the
        // upload request.
        metadata.addUserMetadata("key", fileName);
        System.out.println("Content type is========" + metadata.getContentType());
        transferUtility.upload(
                "selnero",
                fileName,
                file,
                metadata.clone()).setTransferListener(new UploadListener());
    }

    private TransferUtility transferUtility;
    /**
     * editImage is "true" when the current photo belongs to the edit dialog and "false" for the
     * add dialog. serverImage holds the edited child's existing image URL until an edit upload
     * completes. fileName is the key of the latest upload, or null when none has started.
     */
    String editImage, serverImage, fileName;

    /**
     * Builds the edit or view dialog for one child. It fills the dialog from the row values and
     * stores its views in shared fields that editchild and enable_data read. isenable chooses
     * between editing and read-only viewing. fileName is cleared first, so an earlier upload is
     * not attached to this child.
     */
    private void edit_child_dialog(String name, String birth_gender, String birth_weight, String al_birth_height, String al_birth_head_circumference, String blood_group, String parents_mobile, String al_dob, String al_image, int al_id, String al_special_remark, String al_parents_mobile, String dob_editable, String al_address, String al_profession, boolean isenable) {
        fileName = null;
        editdialog = new Dialog(getActivity());
        editdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editdialog.setContentView(R.layout.edit_child_diloag);
        transferUtility = Util.getTransferUtility(getActivity());
        editdialog.setCancelable(true);
        serverImage = al_image;
        ScrollView scrollview = editdialog.findViewById(R.id.scrollview);
        editname = (EditText) editdialog.findViewById(R.id.name);
        TextView heading = editdialog.findViewById(R.id.header);
        heading.setText(AppGlobals.getLocalizedString(R.string.editchild, getActivity()));
        patient_address = (EditText) editdialog.findViewById(R.id.patient_address);
        petient_profession = (EditText) editdialog.findViewById(R.id.petient_profession);
        parentmobile = (EditText) editdialog.findViewById(R.id.parentmobile);
        editllspinner = (RelativeLayout) editdialog.findViewById(R.id.llspinner);
        editbloodgrp = (ImageView) editdialog.findViewById(R.id.bloodgrp);
        editweight = (EditText) editdialog.findViewById(R.id.weight);
        remark = (EditText) editdialog.findViewById(R.id.remark);
        edtheight = (EditText) editdialog.findViewById(R.id.height);
        editbhs = (EditText) editdialog.findViewById(R.id.bhs);
        editbloodgroups = (EditText) editdialog.findViewById(R.id.bloodgroups);
        editmobile = (EditText) editdialog.findViewById(R.id.mobile);
        editlladdchild = (LinearLayout) editdialog.findViewById(R.id.lladdchild);
        editimgVCCProfile = (ImageView) editdialog.findViewById(R.id.imgVCCProfile);
        editgallery = (ImageView) editdialog.findViewById(R.id.gallery);
        ImageView cross = editdialog.findViewById(R.id.back);
        TextView txt_gender = editdialog.findViewById(R.id.txt_gender);
        Util.loadImage(editimgVCCProfile, al_image, R.drawable.tell_a_friend_img);
        editmale = (TextView) editdialog.findViewById(R.id.male);
        editfemale = (TextView) editdialog.findViewById(R.id.female);
        remark.setText(al_special_remark);
        TextView txt_dob = editdialog.findViewById(R.id.txt_dob);
        txt_gender.setText("" + AppGlobals.getLocalizedString(R.string.gender, getActivity()));
        editname.setHint("" + AppGlobals.getLocalizedString(R.string.name, getActivity()));
        editmale.setText("" + AppGlobals.getLocalizedString(R.string.male, getActivity()));
        editfemale.setText("" + AppGlobals.getLocalizedString(R.string.female, getActivity()));
        remark.setHint("" + AppGlobals.getLocalizedString(R.string.special_remark, getActivity()));
        patient_address.setHint("" + AppGlobals.getLocalizedString(R.string.patient_address, getActivity()));
        petient_profession.setHint("" + AppGlobals.getLocalizedString(R.string.patient_profession, getActivity()));
        editmobile.setHint("" + AppGlobals.getLocalizedString(R.string.mobile, getActivity()));
        parentmobile.setHint("" + AppGlobals.getLocalizedString(R.string.parent_mobile, getActivity()));
        txt_dob.setText("" + AppGlobals.getLocalizedString(R.string.dob, getActivity()));
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editdialog.dismiss();
            }
        });
        editname.setText("" + name);
        parentmobile.setText("" + al_parents_mobile);
        patient_address.setText("" + al_address);
        petient_profession.setText("" + al_profession);
        if (birth_gender.equalsIgnoreCase("MALE")) {
            editfemale.setBackground(getResources().getDrawable(R.drawable.borderrectgray));
            editmale.setBackground(getResources().getDrawable(R.drawable.borderchatgreen));
            editisMale = true;
        } else {
            editisMale = false;
            editmale.setBackground(getResources().getDrawable(R.drawable.borderrectgray));
            editfemale.setBackground(getResources().getDrawable(R.drawable.borderchatgreen));
        }
        // A stored "0" for weight, height or head circumference is shown as an empty field. Saving
        // without typing then sends an empty string rather than "0".
        if (birth_weight.equalsIgnoreCase("0")) {
            editweight.setText("");
        } else {

            editweight.setText("" + birth_weight);

        }
        if (al_birth_height.equalsIgnoreCase("0")) {
            edtheight.setText("");

        } else {
            edtheight.setText(al_birth_height);

        }
        if (al_birth_head_circumference.equalsIgnoreCase("0")) {
            editbhs.setText("");
        } else {

            editbhs.setText("" + al_birth_head_circumference);

        }
        editbloodgroups.setText(blood_group);
        // The mobile field is filled from the row's main mobile, which arrives in the
        // parents_mobile parameter. The separate parents' number goes to parentmobile above.
        editmobile.setText(parents_mobile);
        editmale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isenable) {
                    editisMale = true;

                    editfemale.setBackground(getResources().getDrawable(R.drawable.borderrectgray));
                    editmale.setBackground(getResources().getDrawable(R.drawable.borderchatgreen));
                }
            }
        });
        editfemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isenable) {
                    editisMale = false;
                    editmale.setBackground(getResources().getDrawable(R.drawable.borderrectgray));
                    editfemale.setBackground(getResources().getDrawable(R.drawable.borderchatgreen));
                }
            }
        });
        editdate = (TextView) editdialog.findViewById(R.id.date);
        editdate.setText(al_dob);

        editdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date opens a picker only when the row allows birth date edits and the dialog
                // is editable. The text is split on dashes into day, month and year for
                // editstartdate.
                if (dob_editable.equalsIgnoreCase("YES")) {
                    String[] dob = al_dob.split("-");
                    if (isenable)
                        editstartdate(dob);
                }
            }
        });
        TextView addchild = editdialog.findViewById(R.id.addchild);
        if (isenable) {
            addchild.setText("" + AppGlobals.getLocalizedString(R.string.edit_child, getActivity()));
        } else {
            addchild.setText("" + AppGlobals.getLocalizedString(R.string.cancel, getActivity()));
        }
        editlladdchild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isenable) {
                    // The name must be non-empty and must not be the literal text "null". The "" +
                    // name above produces that text when the row's name is null.
                    if (!(editname != null && !editname.getText().toString().equals("") && !editname.getText().toString().equals("null") && editname.getText().toString().length() > 0)) {
                        Toast.makeText(getActivity(), "Please enter name", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    if (Util.eTextValidation(getActivity(), editmobile, "Please Add Mobile"))
                        return;
                    // When a parents' number is given, it must differ from the main mobile,
                    // compared ignoring case. An empty parents' number skips this check.
                    if (parentmobile.getText().toString().length() > 0) {
                        if (editmobile.getText().toString().equalsIgnoreCase(parentmobile.getText().toString())) {
                            Toast.makeText(getActivity(), "Both mobile number can not be same", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            edit_confirm_dialog(editdate.getText().toString(), al_id);
                        }
                    } else {
                        edit_confirm_dialog(editdate.getText().toString(), al_id);

                    }
                } else {
                    editdialog.dismiss();
                }

            }
        });
        editgallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
                // Set after selectImage, which first resets it to "false". Photos picked here
                // therefore go to the edit preview, and their upload clears serverImage when it
                // completes.
                editImage = "true";
            }
        });
        editbloodgrp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editllspinner.getVisibility() == View.GONE) {
                    Animation slide;
                    slide = AnimationUtils.loadAnimation(getActivity(),
                            R.anim.slide_from_right1);
                    editllspinner.startAnimation(slide);

                    editllspinner.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editllspinner.clearAnimation();
                        }
                    }, 500);

                }
            }


        });

        editspinner = (Spinner) editdialog.findViewById(R.id.typespinner);
        String b_gr[] = getResources().getStringArray(R.array.blood_grp);
        // The spinner starts on the row's blood group when the array contains it. With -1, for no
        // match or a null group, the spinner keeps its default first item.
        int pos = getPosfromArray(b_gr, blood_group);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.blood_grp, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        editspinner.setAdapter(adapter);
        if (pos != -1) {
            editspinner.setSelection(pos);
        }
        editspinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                editistouchtype = true;

                return false;
            }
        });


        editspinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        // Only selections that follow a touch change the text, so the spinner's
                        // own selection callback does not overwrite the stored blood group.
                        if (editistouchtype) {
                            // On selecting a spinner item
                            String item = parent.getItemAtPosition(pos).toString();
                            editbloodgroups.setText(item);

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
        editname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing in the name or height field scrolls the dialog well past its maximum
                // scroll amount. ScrollView clamps that to the bottom of its content.
                scrollview.scrollTo(0, scrollview.getMaxScrollAmount() + 500);

            }
        });
        edtheight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                scrollview.scrollTo(0, scrollview.getMaxScrollAmount() + 1000);

            }
        });
        if (isenable) {
            enable_data(true);
        } else {
            enable_data(false);
        }
        editdialog.show();
        editdialog.getWindow();

        editdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        editdialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

    }

    /**
     * Enables or disables every text input and the blood group spinner together, and hides the
     * gallery button when disabled. The gender and date taps check isenable on their own.
     */
    private void enable_data(boolean isEnable) {
        editname.setEnabled(isEnable);
        editweight.setEnabled(isEnable);
        edtheight.setEnabled(isEnable);
        editbhs.setEnabled(isEnable);
        remark.setEnabled(isEnable);
        editbloodgroups.setEnabled(isEnable);
        editmobile.setEnabled(isEnable);
        parentmobile.setEnabled(isEnable);
        patient_address.setEnabled(isEnable);
        petient_profession.setEnabled(isEnable);
        if (isEnable) {
            editgallery.setVisibility(View.VISIBLE);
        } else {
            editgallery.setVisibility(View.GONE);
        }
        editspinner.setEnabled(isEnable);
    }

    /**
     * Returns the index of the first entry equal to bl_gr ignoring case. It returns -1 when
     * nothing matches, which includes a null bl_gr.
     */
    private int getPosfromArray(String[] grp, String bl_gr) {
        for (int i = 0; i < grp.length; i++) {
            if (grp[i].equalsIgnoreCase(bl_gr)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sends the edited fields for child id. An existing serverImage is sent first when present. It
     * is cleared only when an edit upload completes, and then the URL built from fileName is sent.
     * With neither, the image is null. Example: editing only the name sends the old image URL
     * unchanged.
     */
    public void editchild(int id) {

        // tempserverimage is the uploaded URL only when Util.hasText(fileName) holds.
        // Otherwise it becomes null.
        String tempserverimage = "https://media.example/" + fileName;
        if (!Util.hasText(fileName)) {
            tempserverimage = null;
        }
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDedit_child();
        // The field shows the stored number, which already carries the "+91" prefix.
        cmd.addData("mobile", editmobile.getText().toString().startsWith("+91") ? editmobile.getText().toString() : "+91"+editmobile.getText().toString());
        cmd.addData("child_name", editname.getText().toString());
        cmd.addData("dob", editdate.getText().toString());
        cmd.addData("child_id", id);
        if (editisMale) {
            cmd.addData("gender", "MALE");
        } else {
            cmd.addData("gender", "FEMALE");
        }
        cmd.addData("birth_weight", editweight.getText().toString());
        cmd.addData("patient_address", patient_address.getText().toString());
        cmd.addData("patient_profession", petient_profession.getText().toString());
        cmd.addData("special_remark", remark.getText().toString());
        cmd.addData("parents_mobile", parentmobile.getText().toString());
        cmd.addData("birth_height", edtheight.getText().toString());
        cmd.addData("birth_head_circumference", editbhs.getText().toString());
        cmd.addData("blood_group", editbloodgroups.getText().toString());
        if (Util.hasText(serverImage)) {
            cmd.addData("image", serverImage);
        } else {
            cmd.addData("image", tempserverimage);
        }
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, ChildrenList.this).execute();
    }

    /**
     * Sends only the child id. The row is removed from the list right after this call, without
     * waiting for the reply, and a successful reply only refreshes the letter index.
     */
    public void deletChild(int id) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDdelete_child();
        cmd.addData("child_id", id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, ChildrenList.this).execute();
    }

    /**
     * Last-visible positions that have already triggered a page request since the last reset, so
     * each multiple of 10 loads at most one page.
     */
    final ArrayList<Integer> calledPages = new ArrayList<>();

    /**
     * Shows the letter index. A tap filters the child list by that letter and moves the highlight
     * to it.
     */
    public class AlphaListAdapter extends RecyclerView.Adapter<AlphaListAdapter.CustomViewHolder> {
        ArrayList<AlphaBetList> data;
        LayoutInflater inflter;
        Context context;
        /**
         * -1 means no letter is highlighted, which is the state of every newly built index.
         */
        private int selectedPosition = -1;

        public AlphaListAdapter(Context context, ArrayList<AlphaBetList> data) {
            if (context == null) {
                return;
            }
            this.context = context;
            this.data = data;
            inflter = (LayoutInflater.from(context));

        }

        @Override
        public int getItemCount() {
            return data.size();
        }


        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alphalistitem, parent, false);
            return new CustomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CustomViewHolder holder, int position) {

            // The tapped letter is drawn in the highlight color and all other letters in black.
            // After a tap, notifyDataSetChanged rebinds every row, so the highlight moves to the
            // new letter.
            if (selectedPosition == position) {
                holder.names.setTextColor(Color.parseColor("#ff5726"));
            } else {
                holder.names.setTextColor(Color.parseColor("#000000"));
            }

            holder.names.setText(data.get(position).getCharactor());

        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView names;
            private RelativeLayout llmain;


            public CustomViewHolder(View itemView) {
                super(itemView);

                names = itemView.findViewById(R.id.name);
                llmain = itemView.findViewById(R.id.llmain);
                llmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Paging is reset and the letter is stored before page 0 is requested with
                        // request_from INDEX. Later scroll loads then keep sending this letter as
                        // the search.
                        resetPaginatordata();
                        selected_charcter = data.get(getAdapterPosition()).getCharactor();
                        selectedPosition = getAdapterPosition();
                        getChildrenList(data.get(getAdapterPosition()).getCharactor(), 0, "INDEX");
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Confirms a delete. Yes sends the delete request and removes the row at the bind-time
     * position right away. No and the cross only close the confirmation.
     */
    private void delete_confirm_dialog(int id, int position) {
        Util.hideKeyBordOnStartup(getActivity());
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);
        ImageView cross = dialog.findViewById(R.id.cross);
        TextView yes = dialog.findViewById(R.id.yes);
        TextView no = dialog.findViewById(R.id.no);
        TextView title = dialog.findViewById(R.id.title);
        title.setText("Confirmation ");
        TextView msg = dialog.findViewById(R.id.msg);
        msg.setText("Are You Sure You Want To Delete Patient/Child ?");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletChild(id);
                remove(position);
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Removes the row at position from childlist, the list the adapter draws, and then rebinds all
     * rows.
     */
    public void remove(int position) {
        childlist.remove(position);
        mAdapter3.notifyDataSetChanged();
    }

    /**
     * Opens a picker preset to the edit dialog's current date. dob holds the day, month and year
     * as text, for example "7", "11" and the year. The month there is 1-based, so one is
     * subtracted for the picker and added back when writing. Each of the three parts must parse as
     * a number, or parseInt throws.
     */
    public void editstartdate(String[] dob) {
        final Calendar c = Calendar.getInstance();
        int year = Integer.parseInt(dob[2]);
        int month = Integer.parseInt(dob[1]);
        int day = Integer.parseInt(dob[0]);
        DatePickerDialog dp = new DatePickerDialog(
                getActivity(), new DatePickerDialog.OnDateSetListener() {
            // when a date is set, below method will be called.
            @Override
            public void onDateSet(DatePicker view, int selectedYear,
                                  int selectedMonth, int selectedDay) {
                try {
                    int startyear = selectedYear;
                    int startmonth = 1 + selectedMonth;
                    int startday = selectedDay;
                    editdate.setText(startday + "-" + startmonth + "-" + startyear);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, year, month - 1, day);
        dp.show();
        long now = System.currentTimeMillis();
        dp.getDatePicker().setMaxDate(now);
    }

    /**
     * Confirms the birth date before editchild sends the edit. No and the cross only close this
     * confirmation and leave the edit dialog open with its values.
     */
    private void edit_confirm_dialog(String date, int id) {
        Util.hideKeyBordOnStartup(getActivity());
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);
        TextView heading = dialog.findViewById(R.id.title);
        heading.setText("Edit Confirmation");
        final TextView title = dialog.findViewById(R.id.msg);
        ImageView cross = dialog.findViewById(R.id.cross);
        TextView yes = dialog.findViewById(R.id.yes);
        TextView no = dialog.findViewById(R.id.no);
        title.setText("Patient Date of Birth is " + date + " Confirm ?");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editchild(id);
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
