/*
 * Lists a doctor's past telemedicine leads, filtered by a date range and by chat, audio and video
 * toggles, and loads more pages as the list scrolls. Every web-service command sent here reports
 * back to onWSResultEvent, which branches on the response action. History pages pass through
 * tempdetaillist into history_list, and status or refund replies close the shared confirmation
 * dialog. Row buttons in the nested adapter open that dialog, send a status or refund command, or
 * start an image pick or capture that is resized, uploaded through TransferUtility and then
 * registered with add_telemedicine_media. Fields such as offset, selected_pos, action, add_mobile,
 * fileName and filesize carry state from a request to its later callback, so a second request of
 * the same kind overwrites what the pending one will read.
 */
package com.selnero.doctor.sixhundredthirtysix.telemedicine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.CallHistory;
import com.selnero.doctor.sixhundredthirtysix.activities.MainactivityMongoChat;
import com.selnero.doctor.sixhundredthirtysix.activities.NewDocumentMain;
import com.selnero.doctor.sixhundredthirtysix.activities.TelemedicineLeadsResponse;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetTelemedicineHistory;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDaccept_telemedicine_lead;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDadd_telemedicine_media;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDrefund_telemedicine;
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

/**
 * Passes itself as the WSEventListener to every WSInteraction it starts, so all network results,
 * whatever their action, return to this one instance through onWSResultEvent.
 */
public class HistoryFragment extends Fragment implements WSEventListener {
    private TextView txt_start_date, txt_end_date, txt_reset, txt_apply, txt_chat, txt_audio, txt_video, txt_paid, txtnodata;
    private ImageView img_from_date, chat, audio, video, paid, img_to_date;
    private LinearLayout llchat, llaudio, llvideo, llpaid;
    RecyclerView list;
    LinearLayoutManager mLayoutManager;
    /**
     * The list the adapter displays. setList hands this same ArrayList to LeadsListAdapter, so
     * anything added here appears only after a notify call or a new setList.
     */
    ArrayList<TelemedicineLeadsModel> history_list = new ArrayList<>();
    /**
     * Holds every item received since the last reset, across pages. count is the index of the
     * first item here not yet copied into history_list by a scroll load.
     */
    ArrayList<TelemedicineLeadsModel> tempdetaillist = new ArrayList<>();
    LeadsListAdapter leadsAdapter;
    /**
     * The chat, audio and video flags become the hasChat, hasAudio and hasVideo values in
     * get_history. The tiles and the reset button set and clear all four flags.
     */
    boolean is_chat_selected, is_audio_selected, is_video_selected, is_paid_selected;
    /**
     * Last-visible positions that have already triggered a page request. Scrolling back over the
     * same position then sends no second request. The list is cleared when the view is created and
     * by resetPaginatordata.
     */
    final ArrayList<Integer> calledPages = new ArrayList<>();
    /**
     * page counts the scroll-triggered requests and is sent as their offset. count starts at 20.
     * lastitemcount is the position that triggered the latest scroll load. offset is the argument
     * of the latest get_history call. selected_pos is the row whose dialog action is pending.
     */
    int page, count = 20, lastitemcount = 0, offset, selected_pos;
    private RelativeLayout rllist;
    EditText edreason;
    /**
     * The latest confirmation dialog. It is kept as a field so onWSResultEvent can dismiss it when
     * a status or refund reply arrives.
     */
    Dialog dialog;
    TransferUtility transferUtility;
    /**
     * The file the camera writes to. getImageFromCamera sets it, and cameraViewResultHandler reads
     * it and then clears it.
     */
    private File tempImageHolder;
    /**
     * filePath is the local file chosen for upload. compressedRealPath holds the path produced by
     * compressImage or the camera handler. add_mobile is the mobile number of the row whose
     * prescription or invoice button was tapped, and it is sent when the media is registered.
     */
    private String compressedRealPath, filePath, add_mobile;
    /**
     * The upload key built in beginUpload, such as image/<timestamp>_<random>.jpg. UploadListener
     * and add_telemedicine_media read it later, and selectImage clears it.
     */
    String fileName;
    /**
     * Decides what a finished upload is registered as. The default "other" matches neither branch
     * in UploadListener.onStateChanged, so such an upload is not registered.
     */
    private String action = "other";
    /**
     * File size in decimal megabytes, computed in beginUpload as bytes × 0.000001. For example,
     * 2,500,000 bytes gives 2.5.
     */
    double filesize;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.telemedicine_history_list, container, false);
        // Must run before get_history, because that method reads the date text views that init
        // looks up.
        init(view);

        list = (RecyclerView) view.findViewById(R.id.list);
        // The manager is not attached here. setList attaches it once data arrives.
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        transferUtility = Util.getTransferUtility(getActivity());

        // Clears the pages from an earlier view, so a recreated view can request the same
        // positions again.
        calledPages.clear();

        // Loads another page when the last visible position is a multiple of 10 while scrolling
        // down. For example, reaching position 10 with dy > 0 makes page 1, stores 10 in
        // calledPages and calls get_history(1). Reaching 20 then makes page 2.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // mLayoutManager is declared as LinearLayoutManager, so this check fails only when
                // the field is null.
                if (mLayoutManager instanceof LinearLayoutManager) {
                    try {
                        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

                        // dy > 0 limits loads to downward scrolls. Reaching a multiple of 10 while
                        // scrolling up requests nothing.
                        if ((lastVisibleItemPosition % 10) == 0 && dy > 0) {
                            lastitemcount = lastVisibleItemPosition;
                            boolean isPageCalled = calledPages.contains(lastVisibleItemPosition);

                            if (!isPageCalled) {
                                // page is incremented before the call, so the first scroll load
                                // sends offset 1. Offset 0 is kept for fresh loads, which replace
                                // the whole list.
                                page++;
                                calledPages.add(lastVisibleItemPosition);

                                get_history(page);
                            }
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }
                }
            }
        });

        // A fresh load. Its reply clears both lists and builds the adapter through setList.
        get_history(0);

        return view;
    }

    /**
     * Sends the history query with the current dates and toggles. The offset is stored so
     * onWSResultEvent can tell a fresh load (0) from an appended page. Any open progress dialog is
     * closed before a new one is shown, so repeated calls leave only one on screen.
     */
    public void get_history(int offset) {
        this.offset = offset;
        Util.dimissProDialog2();
        Util.showProDialog2(getActivity());

        Cmd cmd = new CMDGetTelemedicineHistory();
        // The dates are sent as the text views hold them: empty after reset, otherwise the
        // unpadded day-month-year text written by startdate.
        cmd.addData("fromDate", txt_start_date.getText().toString());
        cmd.addData("toDate", txt_end_date.getText().toString());
        cmd.addData("doctor_id", AppGlobals.telemedicine_doctor_id);

        // Each toggle is always sent, as Y or N, so an unselected type sends N rather than leaving
        // the key out.
        if (is_chat_selected)
            cmd.addData("hasChat", "Y");
        else
            cmd.addData("hasChat", "N");

        if (is_audio_selected)
            cmd.addData("hasAudio", "Y");
        else
            cmd.addData("hasAudio", "N");

        if (is_video_selected)
            cmd.addData("hasVideo", "Y");
        else
            cmd.addData("hasVideo", "N");

        // The scroll listener passes page numbers (1, 2, 3…), not item indexes.
        cmd.addData("offset", offset);

        // Only this request passes a response class. Here the reply data is cast to
        // TelemedicineLeadsResponse in onWSResultEvent. The other commands pass null.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), TelemedicineLeadsResponse.class, this).execute();
    }

    /**
     * Returns paging state to its starting values. history_list is left alone here, and the
     * offset-0 reply clears it. The apply button calls this before get_history(0), and the result
     * handler calls it again on that reply.
     */
    private void resetPaginatordata() {
        count = 20;
        page = 0;
        lastitemcount = 0;
        calledPages.clear();
        tempdetaillist.clear();
    }

    /**
     * The single callback for every command sent here. Both progress dialogs are dismissed first,
     * because any of the requests may have shown either one. The reply is then routed by its
     * action string. Any exception is logged rather than thrown.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        try {
            Util.dimissProDialog2();
            Util.dimissProDialog();

            if (response.isSuccess()) {
                if (response.action.equals("get_telemedicine_history")) {
                    // A reply to offset 0 replaces everything. Both lists and the paging counters
                    // are emptied, so only this page remains.
                    if (offset == 0) {
                        history_list.clear();
                        tempdetaillist.clear();
                        resetPaginatordata();
                    }
                    // Every received item is first appended to tempdetaillist. It reaches
                    // history_list either as a block copy below, or all at once in the offset-0
                    // branch.
                    for (TelemedicineLeadsModel item : ((TelemedicineLeadsResponse) response.data).getList()) {
                        tempdetaillist.add(item);
                    }

                    // Runs only after a scroll load at position 10 or more. On a fresh load,
                    // resetPaginatordata has just set lastitemcount to 0, so this block is
                    // skipped.
                    if (lastitemcount >= 10) {
                        ArrayList<TelemedicineLeadsModel> sublist = new ArrayList<>();
                        sublist = tempdetaillist;
                        // The number of buffered items past count. For example, after a 20-item
                        // first page and a 20-item second page, size is 40 and presentcount is 20.
                        // Indexes 20 to 39 are copied and count becomes 40.
                        int presentcount = tempdetaillist.size() - count;
                        // A full block of 20 is appended when at least 20 new items are waiting.
                        // Otherwise the remainder (1 to 19) is appended, and count advances by it.
                        if (presentcount > 19) {
                            // subList is a view over tempdetaillist. addAll copies those elements
                            // into history_list, so later changes to the buffer do not alter rows
                            // already added.
                            history_list.addAll(sublist.subList(count, count + 20));
                            count = count + 20;
                            // The start index is computed after addAll, so history_list.size() -
                            // 20 is the first inserted row. With 40 rows, rows 20 to 39 are
                            // announced.
                            list.getAdapter().notifyItemRangeInserted(history_list.size() - 20, 20);
                        } else if (presentcount > 0 && presentcount < 20) {
                            history_list.addAll(sublist.subList(count, count + presentcount));
                            count = count + presentcount;
                            list.getAdapter().notifyItemRangeInserted(history_list.size() - presentcount, presentcount);
                        }
                    }
                    // A fresh load copies the whole buffer and builds a new adapter through
                    // setList, rather than notifying the old one.
                    if (offset == 0) {
                        history_list.addAll(tempdetaillist);
                        setList();
                    }

                } else if (response.action.equals("update_status_telemedicine_lead")) {
                    // A status reply closes the dialog and redraws only the row in selected_pos.
                    // The row's new lead status was already set on the model when Yes was tapped.
                    if (dialog != null)
                        dialog.dismiss();
                    leadsAdapter.notifyItemChanged(selected_pos);
                } else if (response.action.equals("refund_telemedicine")) {
                    // A refund reply closes the dialog and shows the server's message. The row
                    // itself is not redrawn here.
                    if (dialog != null)
                        dialog.dismiss();
                    Toast.makeText(getActivity(), "" + response.getMessage(), Toast.LENGTH_SHORT).show();

                }
            } else {
                // A failed fresh load empties the list and shows the no-data view. A failed later
                // page leaves the rows already shown.
                if (response.action.equals("get_telemedicine_history")) {
                    if (offset == 0) {
                        history_list.clear();
                        setList();
                    }
                }
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }
    }

    /**
     * Looks up the filter views and attaches their listeners. Each tile toggles between a selected
     * style (white text and icon on a green background) and an unselected style. Toggling sends no
     * request: new filters take effect only when apply is tapped.
     */
    private void init(View view) {
        txt_start_date = (TextView) view.findViewById(R.id.txt_start_date);
        txt_end_date = (TextView) view.findViewById(R.id.txt_end_date);
        txt_reset = (TextView) view.findViewById(R.id.txt_reset);
        txt_apply = (TextView) view.findViewById(R.id.txt_apply);
        txt_chat = (TextView) view.findViewById(R.id.txt_chat);
        txt_audio = (TextView) view.findViewById(R.id.txt_audio);
        txt_video = (TextView) view.findViewById(R.id.txt_video);
        txt_paid = (TextView) view.findViewById(R.id.txt_paid);
        txtnodata = view.findViewById(R.id.txtnodata);

        img_from_date = (ImageView) view.findViewById(R.id.img_from_date);
        chat = (ImageView) view.findViewById(R.id.chat);
        audio = (ImageView) view.findViewById(R.id.audio);
        video = (ImageView) view.findViewById(R.id.video);
        paid = (ImageView) view.findViewById(R.id.paid);
        img_to_date = (ImageView) view.findViewById(R.id.img_to_date);

        llchat = (LinearLayout) view.findViewById(R.id.llchat);
        llaudio = (LinearLayout) view.findViewById(R.id.llaudio);
        llvideo = (LinearLayout) view.findViewById(R.id.llvideo);
        llpaid = (LinearLayout) view.findViewById(R.id.llpaid);
        rllist = view.findViewById(R.id.rllist);
        LinearLayout llstartdate = (LinearLayout) view.findViewById(R.id.llstartdate);
        LinearLayout llenddate = (LinearLayout) view.findViewById(R.id.llenddate);

        // Both date rows open the same picker. The argument 1 or 2 selects which text view
        // receives the date.
        llstartdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startdate(1);
            }
        });
        llenddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startdate(2);
            }
        });

        // The chat, audio, video and paid tiles follow the same pattern. The current flag decides
        // which style is applied, and then the flag is flipped.
        llchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!is_chat_selected) {
                    is_chat_selected = true;
                    txt_chat.setTextColor(getActivity().getResources().getColor(R.color.white));
                    chat.setColorFilter(getActivity().getResources().getColor(R.color.white));
                    llchat.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_green_bg));

                } else {
                    is_chat_selected = false;
                    txt_chat.setTextColor(getActivity().getResources().getColor(R.color.title_text_color));
                    chat.setColorFilter(getActivity().getResources().getColor(R.color.tele_title_text_color));
                    llchat.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_border));
                }
            }
        });
        llaudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!is_audio_selected) {
                    is_audio_selected = true;
                    txt_audio.setTextColor(getActivity().getResources().getColor(R.color.white));
                    audio.setColorFilter(getActivity().getResources().getColor(R.color.white));
                    llaudio.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_green_bg));

                } else {
                    is_audio_selected = false;
                    txt_audio.setTextColor(getActivity().getResources().getColor(R.color.title_text_color));
                    audio.setColorFilter(getActivity().getResources().getColor(R.color.tele_title_text_color));
                    llaudio.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_border));
                }
            }
        });
        llvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!is_video_selected) {
                    is_video_selected = true;
                    txt_video.setTextColor(getActivity().getResources().getColor(R.color.white));
                    video.setColorFilter(getActivity().getResources().getColor(R.color.white));
                    llvideo.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_green_bg));

                } else {
                    is_video_selected = false;
                    txt_video.setTextColor(getActivity().getResources().getColor(R.color.title_text_color));
                    video.setColorFilter(getActivity().getResources().getColor(R.color.tele_title_text_color));
                    llvideo.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_border));
                }
            }
        });
        llpaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!is_paid_selected) {
                    is_paid_selected = true;
                    txt_paid.setTextColor(getActivity().getResources().getColor(R.color.white));
                    paid.setColorFilter(getActivity().getResources().getColor(R.color.white));
                    llpaid.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_green_bg));

                } else {
                    is_paid_selected = false;
                    txt_paid.setTextColor(getActivity().getResources().getColor(R.color.title_text_color));
                    paid.setColorFilter(getActivity().getResources().getColor(R.color.title_text_color));
                    llpaid.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_border));
                }
            }
        });


        Util.applyRippleEffect(txt_reset);
        Util.applyRippleEffect(txt_apply);

        // Clears all four flags, restores the unselected styles and empties both dates. Nothing is
        // reloaded until apply is tapped.
        txt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_paid_selected = false;
                txt_paid.setTextColor(getActivity().getResources().getColor(R.color.title_text_color));
                paid.setColorFilter(getActivity().getResources().getColor(R.color.tele_title_text_color));
                llpaid.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_border));

                is_video_selected = false;
                txt_video.setTextColor(getActivity().getResources().getColor(R.color.title_text_color));
                video.setColorFilter(getActivity().getResources().getColor(R.color.tele_title_text_color));
                llvideo.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_border));

                is_audio_selected = false;
                txt_audio.setTextColor(getActivity().getResources().getColor(R.color.title_text_color));
                audio.setColorFilter(getActivity().getResources().getColor(R.color.tele_title_text_color));
                llaudio.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_border));

                is_chat_selected = false;
                txt_chat.setTextColor(getActivity().getResources().getColor(R.color.title_text_color));
                chat.setColorFilter(getActivity().getResources().getColor(R.color.tele_title_text_color));
                llchat.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_border));

                txt_end_date.setText("");
                txt_start_date.setText("");
            }
        });

        // Resets paging before the fresh request, so scroll state from the old results cannot
        // trigger block copies into the new list.
        txt_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPaginatordata();
                get_history(0);
            }
        });
    }

    /**
     * Opens a date picker on today's date and writes the chosen date into the start or end field.
     * A dateType other than 1 or 2 changes neither field.
     */
    public void startdate(final int dateType) {

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePicker = new DatePickerDialog(getActivity(), android.app.AlertDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                try {
                    // The picker's month is zero-based, hence month + 1. The text has no zero
                    // padding: for example, day 5 of month index 2 becomes "5-3-" followed by the
                    // year.
                    if (dateType == 1)
                        txt_start_date.setText(day + "-" + (month + 1) + "-" + year);
                    else if (dateType == 2)
                        txt_end_date.setText(day + "-" + (month + 1) + "-" + year);

                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                    e.printStackTrace();
                }

            }
        }, year, month, day);
        datePicker.show();
        // Caps the picker at the current moment, so future dates cannot be chosen. This call runs
        // after show.
        datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

    }

    /**
     * Builds a new adapter over history_list each time it is called, and attaches the layout
     * manager along with it. An empty list hides the list container and shows the no-data text.
     */
    private void setList() {
        if (history_list.size() > 0) {
            rllist.setVisibility(View.VISIBLE);
            txtnodata.setVisibility(View.GONE);
            list.setLayoutManager(mLayoutManager);
            list.setHasFixedSize(true);
            leadsAdapter = new LeadsListAdapter(getActivity(), history_list);
            list.setAdapter(leadsAdapter);
        } else {
            txtnodata.setVisibility(View.VISIBLE);
            rllist.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a status change for one lead. The null response class means the reply reaches
     * onWSResultEvent without typed data.
     */
    public void accept_telemedicine_lead(int telemedicine_lead_id, String status) {

        Cmd cmd = new CMDaccept_telemedicine_lead();
        cmd.addData("doctor_id", AppGlobals.telemedicine_doctor_id);
        cmd.addData("telemedicine_lead_id", telemedicine_lead_id);
        cmd.addData("status", status);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Binds each lead row and its options panel. mDataSet is the fragment's history_list, passed
     * by reference in setList, so the model changes made here are what the fragment redraws. Row
     * actions write the fragment fields selected_pos, add_mobile and action before starting work
     * whose result arrives later.
     */
    public class LeadsListAdapter extends RecyclerView.Adapter<LeadsListAdapter.ViewHolder> {
        private Context mContext;
        private ArrayList<TelemedicineLeadsModel> mDataSet;
        String language_select = "";
        Dialog info_dialog;

        public LeadsListAdapter(Context context, ArrayList<TelemedicineLeadsModel> mDataSet) {
            mContext = context;
            this.mDataSet = mDataSet;
        }


        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Builds the confirmation dialog into the fragment fields dialog and edreason, so
         * onWSResultEvent can dismiss it later. status sets the title and decides the input:
         * REFUND asks for an amount, ALLOW hides the input, and other statuses ask for a reason.
         */
        public void showInputDialog(final int position, final String status) {
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.tele_confirm_dialog);

            TextView head = (TextView) dialog.findViewById(R.id.head);
            TextView subhead = (TextView) dialog.findViewById(R.id.subhead);
            edreason = (EditText) dialog.findViewById(R.id.edreason);
            head.setText(status);

            LinearLayout llyes = (LinearLayout) dialog.findViewById(R.id.llyes);
            LinearLayout llno = (LinearLayout) dialog.findViewById(R.id.llno);
            ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
            ImageView icon = dialog.findViewById(R.id.icon);
            TextView txtno = (TextView) dialog.findViewById(R.id.txtno);
            TextView txtyes = (TextView) dialog.findViewById(R.id.txtyes);

            // Sets the icon by service type. Other types keep the layout's own icon.
            if (mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("CHAT"))
                icon.setImageResource(R.drawable.chat2);
            else if (mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("AUDIO_CALL"))
                icon.setImageResource(R.drawable.voice2);
            else if (mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("VIDEO_CALL"))
                icon.setImageResource(R.drawable.video2);


            try {
                // Status is compared without regard to case, so "refund" and "REFUND" take the
                // same branch.
                if (status.equalsIgnoreCase("REFUND")) {
                    subhead.setText(getResources().getString(R.string.are_u_sure_refund));
                    edreason.setHint(getString(R.string.please_enter_amount));
                } else {
                    if (status.equalsIgnoreCase("ALLOW"))
                        edreason.setVisibility(View.GONE);
                    else
                        edreason.setVisibility(View.VISIBLE);

                    edreason.setHint(getString(R.string.please_enter_reason));
                    // CLOSE and HOLD have their own messages. ALLOW, and every other status, build
                    // "are you sure <status> this user" from string resources.
                    if (status.equalsIgnoreCase("CLOSE"))
                        subhead.setText("" + getString(R.string.r_u_sure_close));
                    else if (status.equalsIgnoreCase("ALLOW"))
                        subhead.setText(getResources().getString(R.string.are_u_sure) + " " + status + " " + getResources().getString(R.string.this_user));
                    else if (status.equalsIgnoreCase("HOLD"))
                        subhead.setText("" + getString(R.string.hold_msg));
                    else
                        subhead.setText(getResources().getString(R.string.are_u_sure) + " " + status + " " + getResources().getString(R.string.this_user));

                }
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                e.printStackTrace();
            }

            llyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (status.equalsIgnoreCase("REFUND")) {
                            // A refund needs text in the field. With an empty field a toast is
                            // shown, nothing is sent and the dialog stays open.
                            if (Util.hasText(edreason.getText().toString())) {
                                // The model's lead status is changed before the refund request is
                                // sent, and nothing here reverts it if the request fails.
                                mDataSet.get(position).setLead_status(status);
                                refund(mDataSet.get(position).getId(), edreason.getText().toString());
                            } else {
                                Toast.makeText(mContext, "" + getString(R.string.please_enter_amount), Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            // Every non-refund confirmation sets is_allowed, whichever status was
                            // chosen.
                            mDataSet.get(position).setIs_allowed(true);

                            accept_telemedicine_lead(mDataSet.get(position).getId(), status);
                            // The status is stored on the model after the request is sent. The row
                            // shows it when the reply triggers notifyItemChanged(selected_pos).
                            mDataSet.get(position).setLead_status(status);
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }

                }
            });

            // No and the cross icon both only dismiss the dialog, and the model is left unchanged.
            llno.setOnClickListener(new View.OnClickListener() {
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
            // These window changes are made after show, and the layout call stretches the dialog
            // to full width at its content height.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
            dialog.getWindow();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext)
                    .inflate(R.layout.telemedicine_home_list_item, parent, false);

            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        /**
         * Fills a row from the model at position and attaches listeners that capture that
         * position. A listener therefore acts on the row index it was bound with until the next
         * bind.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            holder.txtName.setText("" + mDataSet.get(position).getUsername());
            holder.mobile.setText("" + mDataSet.get(position).getMobile());
            holder.lead_status.setText("" + mDataSet.get(position).getLead_status());

            // Tapping a collapsed row expands it and collapses every other row. Tapping an
            // expanded row collapses only that row. notifyDataSetChanged then rebinds every row,
            // so each panel follows its model flag.
            holder.crdmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.lloption.getVisibility() == View.GONE) {
                        for (int i = 0; i < mDataSet.size(); i++) {
                            if (i == position)
                                mDataSet.get(i).setIs_expand(true);
                            else
                                mDataSet.get(i).setIs_expand(false);
                        }
                    } else {
                        mDataSet.get(position).setIs_expand(false);
                    }
                    notifyDataSetChanged();
                }
            });
            try {
                // Picks the row icon for the four known service types. For any other type the
                // image is not set in this method.
                if (mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("CHAT"))
                    holder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.chat2));
                else if (mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("AUDIO_CALL"))
                    holder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.voice2));
                else if (mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("VIDEO_CALL"))
                    holder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.video2));
                else if (mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("EMAIL"))
                    holder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.email2));
            } catch (Resources.NotFoundException e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            }


            holder.price.setText("" + mDataSet.get(position).getPrice());

            try {
                // The paid case shows the price in green and the unpaid case in red, so a
                // recycled row does not keep the earlier color.
                if (mDataSet.get(position).getIs_paid().equalsIgnoreCase("YES")) {
                    holder.imgpaid.setColorFilter(mContext.getResources().getColor(R.color.green_color));
                    holder.price.setTextColor(mContext.getResources().getColor(R.color.green_color));
                } else {
                    holder.imgpaid.setColorFilter(mContext.getResources().getColor(R.color.red));
                    holder.price.setTextColor(mContext.getResources().getColor(R.color.red));
                }

                // The emergency badge is shown or hidden on every bind, so a recycled row never
                // keeps an earlier badge.
                if (mDataSet.get(position).getAttention_type().equalsIgnoreCase("EMERGENCY")) {
                    holder.emergency.setVisibility(View.VISIBLE);
                } else {
                    holder.emergency.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                e.printStackTrace();
            }

            // Panel visibility comes from the model flag rather than the view, so it survives
            // recycling and rebinding.
            if (mDataSet.get(position).is_expand()) {
                holder.lloption.setVisibility(View.VISIBLE);
            } else {
                holder.lloption.setVisibility(View.GONE);
            }

            holder.llprescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's mobile number and the media type are stored on the fragment before
                    // the image chooser opens. The upload finishes later, and UploadListener and
                    // add_telemedicine_media read these fields then.
                    add_mobile = mDataSet.get(position).getMobile();
                    action = "PRESCRIPTION";
                    selectImage();
                }
            });

            holder.llinvoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_mobile = mDataSet.get(position).getMobile();
                    action = "INVOICE";
                    selectImage();
                }
            });

            // FRAGID is chosen by role. In the Hospital category, a USER role gets 1 and any other
            // role gets 0. Otherwise, role id 5 gets 0 and any other role gets 1. If the lookup
            // throws, no FRAGID is added. MOBILE is always sent empty.
            holder.llmedicalrecords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, NewDocumentMain.class);
                    try {
                        if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
                            if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                                i.putExtra("FRAGID", 1);
                            } else {
                                i.putExtra("FRAGID", 0);
                            }

                        } else {
                            if (AppPreferences.getInstance(mContext).getRoleId() == 5)
                                i.putExtra("FRAGID", 0);
                            else
                                i.putExtra("FRAGID", 1);
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }
                    i.putExtra("MOBILE", "");
                    mContext.startActivity(i);
                }
            });

            // Opens the conversation screen for this lead, identified by its id, with ACTION set
            // to CONVERSATION.
            holder.llinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), TelemedicineChatActivity.class);
                    i.putExtra("ID", mDataSet.get(position).getId());
                    i.putExtra("ACTION", "CONVERSATION");
                    startActivity(i);
                }
            });

            // A lead whose is_refunded is YES cannot be refunded again. The permission-denied text
            // is shown and no dialog opens.
            holder.llrefund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDataSet.get(position).getIs_refunded().equalsIgnoreCase("YES")) {
                        Toast.makeText(mContext, "" + getString(R.string.permission_deny), Toast.LENGTH_SHORT).show();
                    } else {
                        selected_pos = position;
                        showInputDialog(position, "REFUND");
                    }

                }
            });
            // Each status button stores the row in selected_pos before opening the dialog, so the
            // status reply redraws that row.
            holder.llallow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected_pos = position;
                    showInputDialog(position, "ALLOW");
                }
            });
            holder.llreject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected_pos = position;
                    showInputDialog(position, "REJECT");
                }
            });
            holder.llclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected_pos = position;
                    showInputDialog(position, "CLOSE");
                }
            });

            holder.llhold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected_pos = position;
                    showInputDialog(position, "HOLD");
                }
            });
            holder.llavailable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected_pos = position;
                    showInputDialog(position, "AVAILABLE");
                }
            });

            // Audio and video leads open the call history for the lead id. Chat leads open the
            // chat screen with the counterpart's mobile and username. Any other type does nothing.
            holder.llcallhistroy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if ((mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("VIDEO_CALL") ||
                            mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("AUDIO_CALL"))) {
                        Intent i = new Intent(getActivity(), CallHistory.class);
                        i.putExtra("ID", mDataSet.get(position).getId());
                        startActivity(i);
                    } else if ((mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("CHAT"))) {
                        Intent i = new Intent(getActivity(), MainactivityMongoChat.class);
                        i.putExtra("TO", mDataSet.get(position).getTo_mobile());
                        i.putExtra("TO_USER", mDataSet.get(position).getTo_username());
                        i.putExtra("ID", "");
                        startActivity(i);
                    }
                }
            });
        }

        /**
         * Shows the lead's username and its to_mobile number, and closes only through the cancel
         * row.
         */
        public void info_dialog(TelemedicineLeadsModel model) {
            info_dialog = new Dialog(getActivity());
            info_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            info_dialog.setContentView(R.layout.tele_info_dialog);

            LinearLayout llcancel = (LinearLayout) info_dialog.findViewById(R.id.llcancel);

            TextView txtname = (TextView) info_dialog.findViewById(R.id.txtname);
            TextView txtmobile = (TextView) info_dialog.findViewById(R.id.txtmobile);
            txtname.setText("" + model.getUsername());
            txtmobile.setText("" + model.getTo_mobile());

            llcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info_dialog.dismiss();
                }
            });
            info_dialog.show();
            info_dialog.getWindow();
            info_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        /**
         * Looks up every row view once, when the holder is created, so binding reuses these
         * references instead of searching the layout each time.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            View mView;
            private TextView txtName, mobile, price, lead_status;
            private ImageView img, imgpaid, emergency;
            private RelativeLayout crdmain;
            private LinearLayout lloption, llhold, llprescription, llallow, llclose, lltext, llreject, llinfo,
                    llavailable, llmedicalrecords, llinvoice, llcallhistroy, llrefund;

            public ViewHolder(View itemView) {
                super(itemView);
                mView = itemView;
                txtName = (TextView) mView.findViewById(R.id.name);
                mobile = (TextView) mView.findViewById(R.id.mobile);
                price = (TextView) mView.findViewById(R.id.price);
                lead_status = (TextView) mView.findViewById(R.id.lead_status);
                img = (ImageView) mView.findViewById(R.id.img);
                imgpaid = (ImageView) mView.findViewById(R.id.imgpaid);
                emergency = (ImageView) mView.findViewById(R.id.emergency);

                crdmain = (RelativeLayout) mView.findViewById(R.id.crdmain);
                lloption = (LinearLayout) mView.findViewById(R.id.lloption);
                llhold = (LinearLayout) mView.findViewById(R.id.llhold);
                llprescription = (LinearLayout) mView.findViewById(R.id.llprescription);
                llallow = (LinearLayout) mView.findViewById(R.id.llallow);
                llclose = (LinearLayout) mView.findViewById(R.id.llclose);
                lltext = (LinearLayout) mView.findViewById(R.id.lltext);
                llreject = (LinearLayout) mView.findViewById(R.id.llreject);
                llinfo = (LinearLayout) mView.findViewById(R.id.llinfo);
                llavailable = (LinearLayout) mView.findViewById(R.id.llavailable);
                llmedicalrecords = (LinearLayout) mView.findViewById(R.id.llmedicalrecords);
                llinvoice = (LinearLayout) mView.findViewById(R.id.llinvoice);
                llcallhistroy = (LinearLayout) mView.findViewById(R.id.llcallhistroy);
                llrefund = (LinearLayout) mView.findViewById(R.id.llrefund);
            }
        }

    }

    /**
     * Clears fileName so a key from an earlier upload is not reused. It then offers camera,
     * gallery or cancel, matched by the option's label text.
     */
    private void selectImage() {
        fileName = null;
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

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
     * Picks an image from the external media store. The result returns to onActivityResult under
     * request code 1234.
     */
    private void getImageToUpload() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1234);
    }

    @SuppressLint("SimpleDateFormat")
    private void getImageFromCamera() {
        Util.hideKeyBordOnStartup(getActivity());
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
        String strDate = sdfDate.format(new Date());

        String fileName = "image_" + strDate;
        File sentImagesFolder = new File(Environment.getExternalStorageDirectory().
                toString() + File.separator + "mBroadcast/Sent");

        // mkdirs creates any missing parent folders as well. Its result is not checked.
        if (!sentImagesFolder.exists()) {
            sentImagesFolder.mkdirs();
        }
        tempImageHolder = new File(sentImagesFolder, fileName + ".jpg");
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "com.selnero.doctor.sixhundredthirtysix.provider", tempImageHolder));
        startActivityForResult(intent, 1888);

    }

    /**
     * Routes a result by request code, and ignores any other code. A canceled gallery pick may
     * bring null data, and data.getData() then throws a NullPointerException, which is caught and
     * printed here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            switch (requestCode) {
                case 1234:
                    galleryViewResultHandler(data.getData(), resultCode);
                    break;
                case 1888:
                    cameraViewResultHandler(resultCode);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A result other than RESULT_OK does nothing. Otherwise the chosen URI is resolved to a file
     * path. Above API level M that path is uploaded as it is. At M or below, the path is first
     * passed through compressImage, and the compressed file's path is uploaded.
     */
    private void galleryViewResultHandler(Uri selectedImage, int resultCode) {
        Activity activity = getActivity();
        if (resultCode != activity.RESULT_OK) {
        } else {

            try {
                filePath = getPath(selectedImage);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                    filePath = getPath(selectedImage);

                else
                    filePath = compressImage(filePath, "IMAGE");
            } catch (URISyntaxException e) {
                e.printStackTrace();
                AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            }

            // The progress dialog is shown before upload. It is closed here when there is no
            // path, and otherwise by beginUpload or UploadListener.
            Util.showProDialog(getActivity());
            if (filePath != null && filePath.toString().length() > 0)
                beginUpload(filePath);
            else
                Util.dimissProDialog();
        }
    }

    /**
     * The three authority checks choose the branch in getPath that turns a document id into a
     * queryable URI or a path.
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
     * Turns a picked URI into a file-system path. Document URIs are first rewritten: an
     * external-storage id becomes a path directly; a downloads id becomes a public-downloads
     * content URI; a media id becomes its collection URI plus an _id selection. A content URI is
     * then queried for its DATA column, and a file URI returns its path. Any other scheme, an
     * empty result or any exception returns null.
     */
    @SuppressLint("NewApi")
    private String getPath(Uri uri) throws URISyntaxException {

        final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String selection = null;
        String[] selectionArgs = null;
        try {
            // Uri is different in versions after KITKAT (Android 4.4), we need to
            // deal with different Uris.
            if (needToCheckUri && DocumentsContract.isDocumentUri(getActivity().getApplicationContext(), uri)) {
                if (isExternalStorageDocument(uri)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    // The document id has the form volume:relative-path. For example,
                    // "primary:DCIM/a.jpg" gives split[1] "DCIM/a.jpg", which is appended to the
                    // storage root.
                    String[] split = docId.split(":");
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                } else if (isDownloadsDocument(uri)) {
                    final String id = DocumentsContract.getDocumentId(uri);
                    // Long.valueOf throws on a non-numeric id. The outer catch logs it and the
                    // method returns null.
                    uri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } else if (isMediaDocument(uri)) {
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

                    // The part of the id after the colon is bound as the _id in whichever media
                    // collection the type chose.
                    selection = "_id=?";
                    selectionArgs = new String[]{
                            split[1]
                    };
                }
            }
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                String[] projection = {
                        MediaStore.Images.Media.DATA
                };
                Cursor cursor = null;
                try {
                    cursor = getActivity().getContentResolver()
                            .query(uri, projection, selection, selectionArgs, null);
                    // If the cursor has no rows, moveToFirst is false and the method falls through
                    // to return null. Query errors are swallowed by the empty catch, and the
                    // cursor is still closed.
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst()) {
                        return cursor.getString(column_index);
                    }
                } catch (Exception e) {
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Parses the string as a URI and queries it. With no cursor, the URI's own path is returned.
     * Otherwise the DATA column of the first row is returned, and the cursor is closed in every
     * case.
     */
    private String getRealPathFromURI(String uri) {
        Uri contentUri = Uri.parse(uri);
        Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            try {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                return cursor.getString(index);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Picks a decode sample size. It starts from the smaller rounded ratio of actual to requested
     * size, then raises it until the pixel count divided by the size squared is at most twice the
     * requested pixels. For example, a 3264×2448 image requested at 612×459 gives both ratios 5.
     * 7,990,272 / 25 ≈ 319,611, which is under 561,816, so 5 is returned.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        final int height;
        final int width;
        try {
            height = options.outHeight;
            width = options.outWidth;
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
            return 0;
        }
        int inSampleSize = 1;


        try {
            // An image already within both requested dimensions keeps size 1, unless the pixel-cap
            // loop below raises it.
            if (height > reqHeight || width > reqWidth) {

                final int heightRatio = Math.round((float) height
                        / (float) reqHeight);
                final int widthRatio = Math.round((float) width / (float) reqWidth);

                inSampleSize = heightRatio < widthRatio ? heightRatio
                        : widthRatio;
            }

            final float totalPixels = width * height;

            final float totalReqPixelsCap = reqWidth * reqHeight * 2;


            // Each step reduces the pixel count by the square of the sample size. The loop ends as
            // soon as the cap is met.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }


        } catch (Exception e) {

            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }
        return inSampleSize;
    }

    /**
     * Reads the image bounds, fits the target size within 612×816 keeping the aspect ratio,
     * decodes at a reduced sample, and draws the result scaled to exactly the target size. It then
     * applies the EXIF rotation, writes a quality-80 JPEG into the Sent folder and stores the
     * bitmap through Util.getImageUri. The returned path comes from that URI. type only changes
     * the written file's extension.
     */
    public String compressImage(String imageUri, String type) {
        compressedRealPath = null;
        try {

            String filePath = getRealPathFromURI(imageUri);
            Bitmap scaledBitmap = null;

            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, no pixels are decoded: bmp is null and only outWidth
            // and outHeight are filled.
            Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;

            // 0.75 is the target shape, 612 / 816. The ratio decides whether height or width is
            // clamped.
            float imgRatio = (float) actualWidth / actualHeight;

            float maxHeight = 816.0f;
            float maxWidth = 612.0f;

            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                // Taller than the target, so height is clamped to 816 and width scaled to match.
                // For example, 1500×3000 has ratio 0.5 and becomes 408×816.
                if (imgRatio < 0.75f) {
                    actualWidth = (int) ((maxHeight / actualHeight) * actualWidth);
                    actualHeight = (int) maxHeight;
                } else if (imgRatio > 0.75f) {
                    actualHeight = (int) ((maxWidth / actualWidth) * actualHeight);
                    actualWidth = (int) maxWidth;
                } else {
                    actualHeight = (int) maxHeight;
                    actualWidth = (int) maxWidth;
                }
            }

            // Computed from the original bounds still held in options, against the fitted target
            // size.
            options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // Gives the decoder a 16 KB scratch buffer.
            options.inTempStorage = new byte[16 * 1024];

            try {
                bmp = BitmapFactory.decodeFile(filePath, options);
            } catch (OutOfMemoryError exception) {
                AppGlobals.logger.error("" + Log.getStackTraceString(exception), getActivity());
                exception.printStackTrace();
            }
            try {
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }

            // After the full decode, outWidth and outHeight describe the decoded bitmap. These
            // ratios therefore scale that bitmap so it fills the target exactly.
            float ratioX = actualWidth / (float) options.outWidth;
            float ratioY = actualHeight / (float) options.outHeight;
            float middleX = actualWidth / 2.0f;
            float middleY = actualHeight / 2.0f;

            Matrix scaleMatrix = new Matrix();
            // The bitmap is scaled about the canvas centre and drawn centred on it, so the scaled
            // image covers the whole target bitmap.
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

            try {
                //check the rotation of the image and display it properly
                ExifInterface exif;
                exif = new ExifInterface(filePath);

                // Other orientations leave the bitmap as it is.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                Log.d("EXIF", "Exif: " + orientation);
                Matrix matrix = new Matrix();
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
                // Applies the rotation as a new bitmap. For other orientations the matrix is the
                // identity and the copy has the same content.
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                        scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix,
                        true);
            } catch (IOException e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                e.printStackTrace();
            }

            String strDate = "";
            FileOutputStream out = null;
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
            strDate = sdfDate.format(new Date());
            String fileName = "image_" + strDate;

            String extension = ".jpg";

            if (type.equalsIgnoreCase("VIDEO")) {
                extension = ".mp4";
            }
            File sentImagesFolder = new File(Environment.getExternalStorageDirectory().
                    toString() + File.separator + "mBroadcast/Sent");

            if (!sentImagesFolder.exists()) {
                sentImagesFolder.mkdirs();
            }
            File f = new File(sentImagesFolder, fileName + extension);


            try {
                out = new FileOutputStream(f);
                // Writes the JPEG at quality 80 to the Sent folder. The path returned, however,
                // comes from the separate copy stored through Util.getImageUri.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                Uri imgUri = Util.getImageUri(getActivity(), scaledBitmap, getActivity().getContentResolver());
                compressedRealPath = Util.getRealPathFromURI(imgUri, getActivity());
            } catch (FileNotFoundException e) {

                AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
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

        } catch (Exception ex) {
            AppGlobals.logger.error("" + Log.getStackTraceString(ex), getActivity());
            ex.printStackTrace();
        }
        // compressedRealPath is cleared first, so if any step fails, null is returned.
        return compressedRealPath;
    }

    /**
     * A result other than RESULT_OK does nothing. Otherwise the captured file is decoded at
     * reduced size, stored through Util.getImageUri, resolved to a path and uploaded.
     */
    private void cameraViewResultHandler(int resultCode) {
        Activity activity = getActivity();
        if (resultCode != activity.RESULT_OK) {

        } else {
            Bitmap bitmap;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a reduced size, which keeps the bitmap passed to Util.getImageUri small.
            // No other resizing is done on this path.
            options.inSampleSize = 3;
            bitmap = BitmapFactory.decodeFile(tempImageHolder.toString(), options);
            Uri imgUri = Util.getImageUri(getActivity(), bitmap, getActivity().getContentResolver());
            compressedRealPath = Util.getRealPathFromURI(imgUri, getActivity());
            System.out.println("COMPRESSED PATH : " + compressedRealPath);

            filePath = compressedRealPath;
            // Cleared after use, so a later camera result cannot decode an old capture.
            tempImageHolder = null;

            Util.showProDialog(getActivity());
            if (filePath != null && filePath.toString().length() > 0)
                beginUpload(filePath);
            else
                Util.dimissProDialog();
        }
    }


    /**
     * Uploads one local file with TransferUtility under a new key, after a null check and a size
     * check. The progress dialog stays open until UploadListener reports an error or completion,
     * or until the size check or an early return closes it.
     */
    private void beginUpload(final String filePath) {

        try {
            if (filePath == null) {
                Util.dimissProDialog();
                Toast.makeText(getActivity(), "Could not find the filepath of the selected file", Toast.LENGTH_LONG).show();
                return;
            }
            File file = new File(filePath);
            long sizeInBytes = Util.getFolderSize(file);
            // Decimal megabytes. For example, 26,000,000 bytes gives 26.0, which is over 25 and is
            // rejected.
            filesize = (double) sizeInBytes * 0.000001;
            // An oversize or empty file is not uploaded; the progress dialog is closed and a
            // message is shown.
            if (filesize <= 25 && sizeInBytes > 0) {
                String strDate = "";
                SimpleDateFormat sdfDate = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                strDate = sdfDate.format(new Date());
                // The random number's text includes its own decimal point, such as "0.42…". The
                // key's extension is therefore taken from the file name's last dot-separated part.
                String random = String.valueOf((Math.random()));
                // A name without a dot yields a single part, so the whole name becomes the
                // extension in the key.
                String a[] = file.getName().split("\\.");
                fileName = "image/" + strDate + "_" + random + "." + a[a.length - 1];
                if (fileName == null) {
                    Toast.makeText(getActivity(), "Not Valid File", Toast.LENGTH_LONG).show();
                    return;
                }
                ObjectMetadata objectMetadata = new ObjectMetadata();
                // The key is also stored as user metadata, and a clone of the metadata object is
                // passed to the upload.
                objectMetadata.addUserMetadata("key", fileName);
                System.out.println("Content type is========" + objectMetadata.getContentType());

                // upload starts the transfer and returns an observer right away. The result comes
                // only through the listener set next.
                TransferObserver transferObserver = transferUtility.upload(
                        "clinic-uploads",
                        fileName,
                        file,
                        objectMetadata.clone()
                );

                transferObserver.setTransferListener(new UploadListener());
            } else {
                Util.dimissProDialog();
                Toast.makeText(getActivity(), "File is empty or larger than 25 MB", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }
    }


    /**
     * Closes the progress dialog on an error or on completion, and registers a completed
     * prescription or invoice upload. Progress updates are ignored.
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

        @SuppressLint("NewApi")
        @Override
        public void onStateChanged(int id, TransferState transferState) {
            // The state is matched by name, so only COMPLETED acts. Every other state leaves the
            // progress dialog open.
            if (transferState.name().equals("COMPLETED")) {
                Toast.makeText(getActivity(), "Uploaded successfully", Toast.LENGTH_SHORT).show();
                Util.dimissProDialog();
                // fileName is read when the transfer completes, so it must still hold the key set
                // by beginUpload. The file's address is built by appending that key to a fixed
                // prefix.
                if (fileName != null && fileName.toString().length() > 0) {
                    String Image_Url = "https://clinic-uploads.example/" + fileName;

                    if (action.equalsIgnoreCase("PRESCRIPTION"))
                        add_telemedicine_media("PRESCRIPTION", Image_Url);
                    else if (action.equalsIgnoreCase("INVOICE"))
                        add_telemedicine_media("INVOICE", Image_Url);


                }

            }
        }
    }

    /**
     * Registers an uploaded file for the mobile number stored in add_mobile. It sends the type,
     * the file's address, the size in megabytes and the upload key. The reply reaches
     * onWSResultEvent without typed data, which dismisses the progress dialog shown here.
     */
    public void add_telemedicine_media(final String action, String file_path) {
        // When offline, nothing is sent and no message is shown.
        if (AppGlobals.isOnline) {
            Util.showProDialog(getActivity());
            Cmd cmd = new CMDadd_telemedicine_media();
            cmd.addData("type", action);
            cmd.addData("add_to_mobile", add_mobile);
            cmd.addData("file_path", file_path);
            cmd.addData("file_size", filesize);
            cmd.addData("file_name", fileName);

            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, HistoryFragment.this).execute();

        }
    }

    /**
     * Sends the lead id and the amount exactly as typed. When offline nothing is sent, so the
     * confirmation dialog stays open.
     */
    public void refund(int id, String refund_amount) {
        if (AppGlobals.isOnline) {
            Util.showProDialog(getActivity());
            Cmd cmd = new CMDrefund_telemedicine();
            cmd.addData("telemedicine_lead_id", id);
            cmd.addData("amount", refund_amount);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, HistoryFragment.this).execute();
        }
    }
}
