/*
 * Shows a child's timeline entries in a RecyclerView, one row per entry, coloured by month, with
 * actions to like, share, open a day-wise viewer and add a photo with a message. A click copies
 * the row's ids and index into fields shared by all rows (timeline_id, child_id,
 * timeline_media_id, item_position) and then sends a web-service command with this adapter as
 * listener. onWSResultEvent applies each reply to whichever row those fields last named, updates
 * feedItemList in place and refreshes that row. The add-photo path runs in order: a camera or
 * gallery intent is started from the fragment, onActivityResult opens the form and resolves an
 * image path, beginUpload sends the file, UploadListener sets _finalUrl on completion, and the
 * form's submit sends edit_timeline with that URL.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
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

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.bumptech.glide.gifencoder.AnimatedGifEncoder;
import com.cunoraz.gifview.library.GifView;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.TimeLine;
import com.selnero.doctor.sixhundredthirtysix.fragments.Time_line_fragment;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd_add_timline_action;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd_edit_timeline;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd_get_timeline_day_wise;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Time_line_adapter extends RecyclerView.Adapter<Time_line_adapter.CustomViewHolder> implements
        WSEventListener {
    /**
     * Holds the same value as Activity.RESULT_OK (-1), so result codes passed through from the
     * fragment can be compared here.
     */
    private static final int RESULT_OK = -1;
    /**
     * Static, so every constructor call replaces it and all instances then use the most recently
     * supplied context.
     */
    static public Context mContext;
    static int position;
    /**
     * Frames read by generateGIF; being static, the list is shared by every instance of the
     * adapter.
     */
    static ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Ids and values copied from the clicked row; the command builders and the reply handler read
     * them later, so they describe only the latest click.
     */
    String child_id;
    String like_count_, message_, timeline_media_id, timeline_id;
    ImageView arrow_next, arrow_back, child_image_profile;
    /**
     * Target file for the camera app; created in getImageFromCamera, then decoded and set back to
     * null in cameraViewResultHandler.
     */
    File tempImageHolder;
    /**
     * Storage key of the latest upload, assigned in beginUpload; UploadListener builds _finalUrl
     * from it and the form's submit requires it to be non-empty.
     */
    String fileName;
    List<TimeLine> time_line_days_list;
    String share_count_;
    /**
     * Set by a successful LIKE reply; the next row bound plays the zoom animation on its like icon
     * and clears the flag.
     */
    boolean zoom = false;
    Animation slideUpAnimation;
    /**
     * _finalUrl is the public URL of the finished upload, sent as "image" in edit_timeline and
     * stored as the row's profile image; month_for_color is the clicked row's month, passed to the
     * day-wise adapter.
     */
    String type_of_list, _finalUrl, children_id, month_for_color;
    Time_line_fragment time_line_fragment;
    RecyclerView days_pager_list, time_line_recycler;
    /**
     * Index of the row that a pending reply or upload belongs to; onWSResultEvent reads and writes
     * feedItemList at this index.
     */
    int item_position;
    /**
     * Created only when the day-wise reply arrives; the arrow listeners and request code 1886 both
     * depend on it existing by then.
     */
    Timeline_days_adapter timeline_days_wise_adapter;
    GifView progress_bar;
    EditText message;
    /**
     * List supplied by the caller and mutated in place by the reply handlers, so the caller sees
     * the new counts and statuses.
     */
    private List<TimeLine> feedItemList;
    private String filePath;
    private FileOutputStream outStream;
    /**
     * Path produced by compressImage or cameraViewResultHandler; compressImage resets it to null
     * on entry.
     */
    private String compressedRealPath;
    /**
     * dialog2 is the add-photo form and days_dialog the day-wise viewer; each is rebuilt on every
     * open.
     */
    Dialog dialog2, days_dialog;
    /**
     * Handle to the latest upload, kept so that closing the form can cancel the transfer by id.
     */
    TransferObserver observer;
    View view;
    /**
     * Obtained in onCreateViewHolder, so beginUpload relies on at least one row having been
     * created first.
     */
    private TransferUtility transferUtility;
    String more_count;

    /**
     * Only stores its arguments; nothing is loaded or sent until a row is clicked. type_of_list
     * decides whether the camera button is shown, and children_id is kept as given.
     */
    public Time_line_adapter(Context context, List<TimeLine> feedItemList, Time_line_fragment time_line_fragment, RecyclerView time_line_recycler, String type_of_list, String children_id) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        this.time_line_fragment = time_line_fragment;
        this.time_line_recycler = time_line_recycler;
        this.type_of_list = type_of_list;
        this.children_id = children_id;
    }

    /**
     * Inflates without a parent, which drops the root's layout params, so full width and
     * wrap-content height are set explicitly. The transfer utility is fetched again for each new
     * holder.
     */
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        view = LayoutInflater.from(viewGroup
                .getContext()).inflate(R.layout.time_line_adapter, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        transferUtility = Util.getTransferUtility(mContext);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        // Captured as final so the click listeners can check this row's status and like flag; they
        // also use the bind-time position to read the list again.
        final TimeLine feedItem = feedItemList.get(position);

        String child_profile = feedItem.getChild_profile();
        String day = feedItem.getDay();
        String month = feedItem.getMonth();
        String year = feedItem.getYear();
        String child_message = feedItem.getChild_message();
        String child_name = feedItem.getChild_name();
        holder.child_name.setText(child_name);
        like_count_ = feedItem.getLike_count();
        share_count_ = feedItem.getShare_count();
        String is_like = feedItem.getIs_like();
        String is_share = feedItem.getIs_share();
        String child_age_label = feedItem.getChild_age_label();
        more_count = feedItem.getTotal_media_count();
        holder.like_count.setText(like_count_);
        holder.share_count.setText(share_count_);
        Util.loadImage(holder.child_profile, child_profile, R.drawable.user_placeholder);
        holder.date_arrow.setText(day);
        holder.month_arrow.setText(month);
        holder.year_arrow.setText(year);
        holder.time_message_text.setText(child_message);
        String timePart1 = null, timePart2 = null;
        try {
            // The age label holds two parts joined by "##", e.g. "A##B" shows A on the first line
            // and B on the second. Without the separator tokens[1] throws, the catch logs it, and
            // the first line shows the whole label while the second is left empty.
            String[] tokens = child_age_label.split("##");
            timePart1 = tokens[0];
            timePart2 = tokens[1];
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }


        holder.time_progress_text.setText(timePart1);
        holder.time_progress_text2.setText(timePart2);
        // Consumes the flag set by a LIKE reply, so the animation plays once; clearAnimation first
        // stops any animation still running on a recycled view.
        if (zoom) {
            holder.like_icon.clearAnimation();
            slideUpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.zoom);
            holder.like_icon.startAnimation(slideUpAnimation);
            zoom = false;
        }
        // A count that is not an integer throws here; nothing in this method catches it, so the
        // exception leaves the bind.
        int total_media_count_number = Integer.parseInt(more_count);

        // One image is on screen, so the badge counts the rest: a count of 4 shows "+3", while 1
        // or 0 hides the badge.
        int more_by = total_media_count_number - 1;
        if (more_by > 0) {
            holder.more_image_count.setText("+" + more_by);
            holder.more_image_count.setVisibility(View.VISIBLE);
        } else {
            holder.more_image_count.setVisibility(View.GONE);
        }
        int size = feedItemList.size();

        // Only the last row shows the coming-month message; every other row hides it, which also
        // resets recycled views.
        if ((size - 1) == position) {
            holder.coming_month_message.setVisibility(View.VISIBLE);
        } else {
            holder.coming_month_message.setVisibility(View.GONE);
        }

        // The camera button, and with it the add-photo flow, is shown only when the list type is
        // "personal", compared ignoring case.
        if (type_of_list.equalsIgnoreCase("personal")) {
            holder.time_camera.setVisibility(View.VISIBLE);
        } else {
            holder.time_camera.setVisibility(View.GONE);
        }
        // The month is matched as a three-letter abbreviation ignoring case, and each branch picks
        // one colour for both the like/share text and the decorations set by Util.ColorCode. Any
        // other value sets no colour, so a recycled view keeps the colours of its earlier row.
        if (month.equalsIgnoreCase("JAN")) {
            like_share_text_color(is_like, is_share, holder.text_like, holder.text_share, mContext.getResources().getColor(R.color.timeline_bright_pink), "#99000000");
            Util.ColorCode(holder.like_circle, holder.share_circle, holder.half_circle, holder.message_title, holder.like_icon, holder.share_icon, holder.color_arrow, mContext.getResources().getColor(R.color.timeline_bright_pink), holder.child_name_text);
        } else if (month.equalsIgnoreCase("FEB")) {
            like_share_text_color(is_like, is_share, holder.text_like, holder.text_share, mContext.getResources().getColor(R.color.timeline_orange), "#99000000");
            Util.ColorCode(holder.like_circle, holder.share_circle, holder.half_circle, holder.message_title, holder.like_icon, holder.share_icon, holder.color_arrow, mContext.getResources().getColor(R.color.timeline_orange), holder.child_name_text);
        } else if (month.equalsIgnoreCase("MAR")) {
            like_share_text_color(is_like, is_share, holder.text_like, holder.text_share, mContext.getResources().getColor(R.color.timeline_chartreuse), "#99000000");
            Util.ColorCode(holder.like_circle, holder.share_circle, holder.half_circle, holder.message_title, holder.like_icon, holder.share_icon, holder.color_arrow, mContext.getResources().getColor(R.color.timeline_chartreuse), holder.child_name_text);
        } else if (month.equalsIgnoreCase("APR")) {
            like_share_text_color(is_like, is_share, holder.text_like, holder.text_share, mContext.getResources().getColor(R.color.timeline_spring_green), "#99000000");
            Util.ColorCode(holder.like_circle, holder.share_circle, holder.half_circle, holder.message_title, holder.like_icon, holder.share_icon, holder.color_arrow, mContext.getResources().getColor(R.color.timeline_spring_green), holder.child_name_text);
        } else if (month.equalsIgnoreCase("MAY")) {
            like_share_text_color(is_like, is_share, holder.text_like, holder.text_share, mContext.getResources().getColor(R.color.timeline_azure), "#99000000");
            Util.ColorCode(holder.like_circle, holder.share_circle, holder.half_circle, holder.message_title, holder.like_icon, holder.share_icon, holder.color_arrow, mContext.getResources().getColor(R.color.timeline_azure), holder.child_name_text);
        } else if (month.equalsIgnoreCase("JUN")) {
            like_share_text_color(is_like, is_share, holder.text_like, holder.text_share, mContext.getResources().getColor(R.color.timeline_violet), "#99000000");
            Util.ColorCode(holder.like_circle, holder.share_circle, holder.half_circle, holder.message_title, holder.like_icon, holder.share_icon, holder.color_arrow, mContext.getResources().getColor(R.color.timeline_violet), holder.child_name_text);
        } else if (month.equalsIgnoreCase("JUL")) {
            like_share_text_color(is_like, is_share, holder.text_like, holder.text_share, mContext.getResources().getColor(R.color.timeline_red), "#99000000");
            Util.ColorCode(holder.like_circle, holder.share_circle, holder.half_circle, holder.message_title, holder.like_icon, holder.share_icon, holder.color_arrow, mContext.getResources().getColor(R.color.timeline_red), holder.child_name_text);
        } else if (month.equalsIgnoreCase("AUG")) {
            like_share_text_color(is_like, is_share, holder.text_like, holder.text_share, mContext.getResources().getColor(R.color.timeline_yellow), "#99000000");
            Util.ColorCode(holder.like_circle, holder.share_circle, holder.half_circle, holder.message_title, holder.like_icon, holder.share_icon, holder.color_arrow, mContext.getResources().getColor(R.color.timeline_yellow), holder.child_name_text);
        } else if (month.equalsIgnoreCase("SEP")) {
            like_share_text_color(is_like, is_share, holder.text_like, holder.text_share, mContext.getResources().getColor(R.color.timeline_green), "#99000000");
            Util.ColorCode(holder.like_circle, holder.share_circle, holder.half_circle, holder.message_title, holder.like_icon, holder.share_icon, holder.color_arrow, mContext.getResources().getColor(R.color.timeline_green), holder.child_name_text);
        } else if (month.equalsIgnoreCase("OCT")) {
            like_share_text_color(is_like, is_share, holder.text_like, holder.text_share, mContext.getResources().getColor(R.color.timeline_cyan), "#99000000");
            Util.ColorCode(holder.like_circle, holder.share_circle, holder.half_circle, holder.message_title, holder.like_icon, holder.share_icon, holder.color_arrow, mContext.getResources().getColor(R.color.timeline_cyan), holder.child_name_text);
        } else if (month.equalsIgnoreCase("NOV")) {
            like_share_text_color(is_like, is_share, holder.text_like, holder.text_share, mContext.getResources().getColor(R.color.timeline_blue), "#99000000");
            Util.ColorCode(holder.like_circle, holder.share_circle, holder.half_circle, holder.message_title, holder.like_icon, holder.share_icon, holder.color_arrow, mContext.getResources().getColor(R.color.timeline_blue), holder.child_name_text);
        } else if (month.equalsIgnoreCase("DEC")) {
            like_share_text_color(is_like, is_share, holder.text_like, holder.text_share, mContext.getResources().getColor(R.color.timeline_magenta), "#99000000");
            Util.ColorCode(holder.like_circle, holder.share_circle, holder.half_circle, holder.message_title, holder.like_icon, holder.share_icon, holder.color_arrow, mContext.getResources().getColor(R.color.timeline_magenta), holder.child_name_text);
        }

        // The day-wise viewer opens only for rows whose update status is COMPLETED; any other
        // status shows a toast instead.
        holder.child_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedItem.getUpdate_status().equalsIgnoreCase("COMPLETED")) {
                    // These three values must be set before get_timeline_day_wise, which sends the
                    // first two; the month colours the day-wise adapter.
                    timeline_id = feedItemList.get(position).getTimeline_id();
                    child_id = feedItemList.get(position).getChild_id();
                    month_for_color = feedItemList.get(position).getMonth();
                    days_dialog = new Dialog(mContext);
                    days_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    days_dialog.setContentView(R.layout.timeline_day_wise_dialog);
                    days_dialog.getWindow().setBackgroundDrawable(null);
                    // Not cancelable by touch, so it is closed through the key listener below.
                    days_dialog.setCancelable(false);
                    days_pager_list = (RecyclerView) days_dialog.findViewById(R.id.timeline_days_list);
                    arrow_back = (ImageView) days_dialog.findViewById(R.id.arrow_days1);
                    arrow_next = (ImageView) days_dialog.findViewById(R.id.arrow_days2);
                    // The request is sent before the list is set up; the dialog is not shown here
                    // but in the reply handler, which also creates and attaches the adapter.
                    get_timeline_day_wise();
                    LinearLayoutManager manager = new LinearLayoutManager(mContext,
                            LinearLayoutManager.HORIZONTAL, false);
                    days_pager_list.setLayoutManager(manager);
                    SnapHelper snapHelper = new PagerSnapHelper();
                    snapHelper.attachToRecyclerView(days_pager_list);
                    // Scrolls one page back from the last fully visible day; e.g. from day 1 it
                    // goes to day 0, where the back arrow is hidden.
                    arrow_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int last_item = ((LinearLayoutManager) days_pager_list.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                            days_pager_list.scrollToPosition(last_item - 1);
                            if (last_item == 1) {
                                arrow_back.setVisibility(View.GONE);
                                arrow_next.setVisibility(View.VISIBLE);
                            } else {
                                arrow_back.setVisibility(View.VISIBLE);
                                arrow_next.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    arrow_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Scrolls one page forward; e.g. with 5 days and day 3 visible it goes
                            // to day 4, which equals getItemCount() - 1, so the next arrow is
                            // hidden.
                            int last_item = ((LinearLayoutManager) days_pager_list.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                            days_pager_list.scrollToPosition(last_item + 1);

                            if (timeline_days_wise_adapter.getItemCount() - 1 == (last_item + 1)) {
                                arrow_next.setVisibility(View.GONE);
                                arrow_back.setVisibility(View.VISIBLE);
                            } else {
                                arrow_next.setVisibility(View.VISIBLE);
                                arrow_back.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    days_pager_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            // Arrows are recalculated only when scrolling comes to rest, and only
                            // when there is more than one day.
                            if (time_line_days_list.size() > 1) {
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    // At rest, the last fully visible index sets both arrows: with
                                    // 3 days, index 2 hides next and shows back, index 0 hides
                                    // back and shows next, and index 1 shows both.
                                    int last_item = ((LinearLayoutManager) days_pager_list.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                                    if ((timeline_days_wise_adapter.getItemCount() - 1) == last_item) {
                                        arrow_next.setVisibility(View.GONE);
                                        arrow_back.setVisibility(View.VISIBLE);
                                    } else {
                                        arrow_next.setVisibility(View.VISIBLE);

                                    }
                                    if (last_item == 0) {
                                        arrow_back.setVisibility(View.GONE);
                                        arrow_next.setVisibility(View.VISIBLE);

                                    } else {

                                        arrow_back.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });

                    // Cancels the dialog on any key event it receives and consumes the back key.
                    days_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            days_dialog.cancel();
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                return true;
                            }
                            return false;
                        }
                    });


                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.update_timeline_first), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Saves the row and ids that the later edit_timeline will use, then lets the user pick
        // camera or gallery. Both start an activity from the fragment, so the image comes back
        // through onActivityResult with request code 1888 or 1234.
        holder.time_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_position = position;
                timeline_id = feedItemList.get(position).getTimeline_id();
                child_id = feedItemList.get(position).getChild_id();
                timeline_media_id = feedItemList.get(position).getTimeline_media_id();
                final Dialog dialog = new Dialog(mContext);
                dialog.setContentView(R.layout.dialoglayout);
                dialog.setTitle("");
                TextView dialogcamera = (TextView) dialog.findViewById(R.id.dialogcamera);
                TextView dialoggallery = (TextView) dialog.findViewById(R.id.dialoggallery);
                dialogcamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getImageFromCamera();
                        dialog.cancel();

                    }
                });
                dialoggallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getImageToUpload();
                        dialog.cancel();

                    }
                });
                dialog.show();
            }
        });
        holder.time_line_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read again at click time because binding overwrites like_count_ for
                // every row. The LIKE response adds one to the row's stored count.
                like_count_ = feedItemList.get(position).getLike_count();
                // A like is sent only for a COMPLETED row that is not yet liked; clicking a row
                // already marked YES does nothing.
                if (feedItem.getUpdate_status().equalsIgnoreCase("COMPLETED")) {
                    if (feedItem.getIs_like().equalsIgnoreCase("NO")) {
                        item_position = position;
                        timeline_id = feedItemList.get(position).getTimeline_id();
                        timeline_media_id = feedItemList.get(position).getTimeline_media_id();
                        add_timeline_action("LIKE");
                    }
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.update_timeline_first), Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.time_line_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at click time because binding overwrites share_count_ for each row.
                share_count_ = feedItemList.get(position).getShare_count();
                if (feedItem.getUpdate_status().equalsIgnoreCase("COMPLETED")) {
                    item_position = position;
                    timeline_id = feedItemList.get(position).getTimeline_id();
                    timeline_media_id = feedItemList.get(position).getTimeline_media_id();
                    // The row is captured as an image and inserted into MediaStore, so other apps
                    // get a content URI to share. The type is declared as the JPEG that the bitmap
                    // insert writes.
                    Bitmap bitmap = Util.getRecyclerViewScreenshot(time_line_recycler, position);
                    // insertImage returns null when the insert fails, in which case nothing is
                    // shared and no SHARE action is sent.
                    String inserted = android.provider.MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, "title", null);
                    if (inserted == null) {
                        return;
                    }
                    Uri path = Uri.parse(inserted);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, path);
                    // Request code 1887 is matched in onActivityResult, which sends the SHARE
                    // action once the chooser returns, whatever its result code.
                    time_line_fragment.startActivityForResult(Intent.createChooser(shareIntent, "Share Via"), 1887);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.update_timeline_first), Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * A null list counts as empty, so the RecyclerView shows no rows.
     */
    @Override
    public int getItemCount() {
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    /**
     * Dispatches on the reply's action name. Both progress dialogs are dismissed first so no
     * spinner stays up on any branch, and each branch treats status 1 as success and shows the
     * server message otherwise.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        try {
            Util.dimissProDialog();
            Util.dimissProDialog1();
            if (response.action.equals("edit_timeline")) {
                try {
                    JSONObject jsonObjectAll = new JSONObject(response.respStr);
                    int status = Integer.parseInt(jsonObjectAll.getString("status"));
                    String message = jsonObjectAll.getString("message");
                    if (status == 1) {
                        // The row gains one media item, e.g. "2" becomes "3", so the badge shows
                        // "+2" after rebinding. Its image, message and COMPLETED status come from
                        // the finished upload and the form, and the form is closed.
                        int total_count = Integer.parseInt(feedItemList.get(item_position).getTotal_media_count());
                        int sum = total_count + 1;
                        feedItemList.get(item_position).setTotal_media_count(String.valueOf(sum));
                        feedItemList.get(item_position).setChild_profile(_finalUrl);
                        feedItemList.get(item_position).setChild_message(message_);
                        feedItemList.get(item_position).setUpdate_status("COMPLETED");
                        notifyItemChanged(item_position);
                        dialog2.cancel();
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                    e.printStackTrace();
                }
            } else if (response.action.equals("get_timeline_list_day_wise")) {
                try {
                    JSONObject jsonObjectAll = new JSONObject(response.respStr);
                    int status = Integer.parseInt(jsonObjectAll.getString("status"));
                    String message = jsonObjectAll.getString("message");
                    if (status == 1) {
                        JSONObject dataobject = jsonObjectAll.getJSONObject("data");

                        JSONArray image_array = dataobject.getJSONArray("timeline_list");
                        // A fresh list on every reply; optString yields an empty string for any
                        // missing key, so absent fields do not fail the parse.
                        time_line_days_list = new ArrayList<TimeLine>();
                        for (int i = 0; i < image_array.length(); i++) {
                            JSONObject obj1 = image_array.getJSONObject(i);
                            TimeLine item2 = new TimeLine();
                            item2.setChild_id(obj1.optString("child_id"));
                            item2.setCreate_date(obj1.optString("timeline_date"));
                            item2.setChild_name(obj1.optString("child_name"));
                            item2.setChild_message(obj1.optString("message"));
                            item2.setChild_profile(obj1.optString("image"));
                            item2.setChild_date(obj1.optString("dob"));
                            item2.setLike_count(obj1.optString("like_count"));
                            item2.setShare_count(obj1.optString("share_count"));
                            item2.setIs_like(obj1.optString("is_like"));
                            item2.setIs_share(obj1.optString("is_share"));
                            item2.setIs_view(obj1.optString("is_view"));
                            item2.setTimeline_media_id(obj1.optString("timeline_media_id"));
                            item2.setTimeline_id(obj1.optString("timeline_id"));
                            time_line_days_list.add(item2);
                        }
                        // The viewer starts at day 0, so back is always hidden; next is shown only
                        // when there is more than one day.
                        if (time_line_days_list.size() > 1) {
                            arrow_back.setVisibility(View.GONE);
                            arrow_next.setVisibility(View.VISIBLE);
                        } else {
                            arrow_back.setVisibility(View.GONE);
                            arrow_next.setVisibility(View.GONE);
                        }
                        // The month captured at click time is passed along so the day pages use
                        // the same colour as the row.
                        timeline_days_wise_adapter = new Timeline_days_adapter(mContext, time_line_days_list, month_for_color, time_line_fragment, days_pager_list);
                        days_pager_list.setAdapter(timeline_days_wise_adapter);
                        // Shown only after data arrives, then sized to fill the screen.
                        days_dialog.show();
                        Window window = days_dialog.getWindow();
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                    e.printStackTrace();
                }
            } else if (response.action.equals("add_timeline_action")) {
                try {
                    JSONObject jsonObjectAll = new JSONObject(response.respStr);
                    int status = Integer.parseInt(jsonObjectAll.getString("status"));
                    String message = jsonObjectAll.getString("message");
                    if (status == 1) {
                        // The server echoes the action type, and that, rather than the request
                        // sent, decides which count is incremented.
                        String action_status = jsonObjectAll.getString("action_type");

                        if (action_status.equalsIgnoreCase("LIKE")) {
                            zoom = true;
                            // The new count is the stored count of the acted-on row plus one.
                            int value1 = Integer.parseInt(feedItemList.get(item_position).getLike_count());
                            int sum = value1 + 1;
                            feedItemList.get(item_position).setLike_count(String.valueOf(sum));
                            feedItemList.get(item_position).setIs_like("YES");
                            notifyItemChanged(item_position);
                        } else {
                            if (action_status.equalsIgnoreCase("SHARE")) {
                                // Same as the LIKE branch for the share count: e.g. "7" becomes
                                // "8" and is_share becomes YES. Any other action type changes
                                // nothing.
                                int value1 = Integer.parseInt(feedItemList.get(item_position).getShare_count());
                                int sum = value1 + 1;
                                feedItemList.get(item_position).setShare_count(String.valueOf(sum));
                                feedItemList.get(item_position).setIs_share("YES");
                                notifyItemChanged(item_position);
                            }
                        }
                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }
    }

    /**
     * Names the photo image_ plus the current day_month_year_hour_minute_second, in a folder under
     * external storage that is created when absent. The FileProvider content URI lets the camera
     * app write into that file, and the result returns with request code 1888.
     */
    private void getImageFromCamera() {
        Util.hideKeyBordOnStartup(mContext);
        String mDateTimeStamp;
        SimpleDateFormat formatter = new SimpleDateFormat(
                "dd_MM_yyyy_HH_mm_ss");
        Date now = new Date();
        mDateTimeStamp = formatter.format(now);
        String fileName = "image_" + mDateTimeStamp;
        File mediaStorageDir = new File(
                Environment.getExternalStorageDirectory() + File.separator
                        + "mBroadcast/Sent");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        tempImageHolder = new File(mediaStorageDir, fileName + ".jpg");
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileProvider.getUriForFile(mContext, "com.selnero.doctor.sixhundredthirtysix.provider", tempImageHolder);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        time_line_fragment.startActivityForResult(intent, 1888);
    }

    /**
     * Opens the image picker on external media; the result returns with request code 1234 and
     * carries the chosen URI.
     */
    private void getImageToUpload() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        time_line_fragment.startActivityForResult(intent, 1234);
    }

    /**
     * Acts only on RESULT_OK. Above Android M the resolved path is uploaded as is; on M and below
     * the image is first scaled and re-encoded by compressImage, whose output path is uploaded
     * instead.
     */
    private void galleryViewResultHandler(Uri selectedImageUri, int resultCode) {
        if (resultCode == RESULT_OK) {
            try {
                filePath = getPath(selectedImageUri);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    try {
                        filePath = getPath(selectedImageUri);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    filePath = compressImage(filePath, "IMAGE");
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            // Upload only when a file path was resolved.
            if (filePath != null && filePath.toString().length() > 0) {
                beginUpload(filePath);
            }
        }

    }

    /**
     * Authority checks used by getPath to choose how a document URI maps to a file path.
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
     * Turns a picked URI into a file path. An external-storage document "primary:DCIM/a.jpg"
     * becomes the storage root plus "DCIM/a.jpg". A download document is rewritten to the public
     * downloads URI with its numeric id. A media document "image:42" becomes the images collection
     * filtered by _id=42. A content URI is then queried for its DATA column and a file URI returns
     * its path; any other case or any exception yields null.
     */
    @SuppressLint("NewApi")
    private String getPath(Uri uri) throws URISyntaxException {
        try {
            final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            String selection = null;
            String[] selectionArgs = null;
            // Uri is different in versions after KITKAT (Android 4.4), we need to
            // deal with different Uris.
            if (needToCheckUri && DocumentsContract.isDocumentUri(mContext, uri)) {
                if (isExternalStorageDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                } else if (isDownloadsDocument(uri)) {
                    final String id = DocumentsContract.getDocumentId(uri);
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
                    cursor = mContext.getContentResolver()
                            .query(uri, projection, selection, selectionArgs, null);
                    // A null cursor throws here; the catch logs it and the method falls through to
                    // return null.
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst()) {
                        return cursor.getString(column_index);
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resolves a string URI to a file path: with no cursor the URI's path part is returned,
     * otherwise the DATA column of the first row.
     */
    private String getRealPathFromURI(String imageUri) {
        Uri contentUri = Uri.parse(imageUri);
        Cursor cursor = mContext.getContentResolver().query(
                contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }

    /**
     * Returns the sample size that brings the decoded image near the requested size.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height;
        // Example: a 3024x4032 image requested at 612x816 rounds both ratios of about 4.94 to 5.
        // The pixel check gives 12,192,768 / 25 = 487,710, which is under the cap of 998,784, so 5
        // is returned. Any exception returns 0.
        final int width;
        int inSampleSize = 1;
        try {
            height = options.outHeight;
            width = options.outWidth;

            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = Math.round((float) height / (float) reqHeight);
                final int halfWidth = Math.round((float) width / (float) reqWidth);
                inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
            }

            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // Raises the sample size one step at a time until the decoded pixel count is at most
            // twice the requested pixel count.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }

        } catch (Exception e) {
            inSampleSize = 0;
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }
        return inSampleSize;
    }

    /**
     * Scales an image file to fit 612x816 and keeps its aspect ratio, applies the EXIF rotation,
     * and writes it as JPEG. It first decodes only the bounds to size the target, then decodes a
     * subsampled bitmap and draws it scaled onto a canvas of the target size. The returned path
     * comes from Util.getImageUri, not from the file written here.
     */
    public String compressImage(String imageUri, String media_type) {
        try {
            compressedRealPath = null;
            String filePath = getRealPathFromURI(imageUri);
            Bitmap scaledBitmap = null;

            BitmapFactory.Options options = new BitmapFactory.Options();

//	        by setting this field as true, the actual bitmap pixels are not
//	        loaded in the memory. Just the bounds are loaded. If
//	        you try the use the bitmap here, you will get null.
            options.inJustDecodeBounds = true;
            Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;
//	        max Height and width values of the compressed image is taken as 816x612

            float maxHeight = 816.0f;
            float maxWidth = 612.0f;
            // The ratio is divided as floats, so a 3024x4032 image gives exactly 0.75.
            float imgRatio = (float) actualWidth / actualHeight;
            float rat1 = 0.75f;
//	        width and height values are set maintaining the aspect ratio of the image
            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                // A taller image is fitted by height: 600x1632 has ratio 0.37, scales by 816/1632
                // = 0.5 and becomes 300x816. A wider one is fitted by width: 2448x1224 scales by
                // 612/2448 = 0.25 and becomes 612x306. An image within both limits keeps its size.
                if (imgRatio < rat1) {
                    imgRatio = maxHeight / actualHeight;
                    actualWidth = (int) (imgRatio * actualWidth);
                    actualHeight = (int) maxHeight;
                } else if (imgRatio > rat1) {
                    imgRatio = maxWidth / actualWidth;
                    actualHeight = (int) (imgRatio * actualHeight);
                    actualWidth = (int) maxWidth;
                } else {
                    actualHeight = (int) maxHeight;
                    actualWidth = (int) maxWidth;

                }
            }
//	        setting inSampleSize value allows to load a scaled down version of the original image
            options.inSampleSize = calculateInSampleSize(options, actualWidth,
                    actualHeight);
//	        inJustDecodeBounds set to false to load the actual bitmap
            options.inJustDecodeBounds = false;

//	        this options allow android to claim the bitmap memory if it runs low on
//	        memory
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];
            try {
//	            load the bitmap from its path
                bmp = BitmapFactory.decodeFile(filePath, options);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }
            try {
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight,
                        Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError exception) {
                AppGlobals.logger.error("" + Log.getStackTraceString(exception), mContext);
                exception.printStackTrace();
            }
            // options now holds the decoded, subsampled size, so these ratios map the decoded
            // bitmap exactly onto the target width and height.
            float ratioX = actualWidth / (float) options.outWidth;
            float ratioY = actualHeight / (float) options.outHeight;
            float middleX = actualWidth / 2.0f;
            float middleY = actualHeight / 2.0f;
            Matrix scaleMatrix = new Matrix();
            // Pivoting the scale at the canvas centre, together with drawing the bitmap centred on
            // that point, makes the scaled image fill the canvas.
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            // The bitmap is placed centred on the canvas before the matrix scales it. If the
            // earlier decode failed, bmp is null and the outer catch ends the method, returning
            // null.
            canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2,
                    new Paint(Paint.FILTER_BITMAP_FLAG));
            //check the rotation of the image and display it properly
            try {
                // The orientation is read from the source file, because the scaled bitmap carries
                // no EXIF data; a 90 or 270 rotation swaps the output's width and height.
                ExifInterface exif = new ExifInterface(filePath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                Log.d("EXIF", "Exif: " + orientation);
                Matrix matrix = new Matrix();
                // Any other orientation leaves the identity matrix, and the bitmap is copied unrotated.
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
                        scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix,
                        true);
            } catch (IOException e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                e.printStackTrace();
            }

            String mDateTimeStamp;
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "dd_MM_yyyy_HH_mm_ss");
            Date now = new Date();
            mDateTimeStamp = formatter.format(now);
            String fileName = "image_" + mDateTimeStamp;
            // "VIDEO" only changes the file extension to .mp4; the content written is always the
            // JPEG-compressed bitmap.
            String extansionType = "";
            if (media_type.equalsIgnoreCase("VIDEO")) {
                extansionType = ".mp4";
            } else {
                extansionType = ".jpg";
            }
            File mediaStorageDir = new File(
                    Environment.getExternalStorageDirectory() + File.separator
                            + "mBroadcast/Sent");
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
            File file1 = new File(mediaStorageDir, fileName + extansionType);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file1);
                // Written at JPEG quality 80 into the timestamped file. The scaled bitmap is also
                // passed to Util.getImageUri, and the path resolved from that URI becomes the
                // return value.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                compressedRealPath = Util.getRealPathFromURI(Util.getImageUri(
                        mContext, scaledBitmap, mContext.getContentResolver()), (Activity) mContext);
            } catch (FileNotFoundException e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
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

        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }
        // The field is returned, not a local. It is cleared on entry, so a failure hands back
        // null.
        return compressedRealPath;

    }

    /**
     * Must receive the fragment's activity results, since every intent here is started from the
     * fragment. For camera (1888) and gallery (1234) the form is opened before the image is
     * handled, so dialog2, progress_bar and child_image_profile exist before UploadListener
     * touches them. 1886 goes to the day-wise adapter, 1887 sends SHARE, and any other code is
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1888:
                try {
                    Add_time_line_form();
                    cameraViewResultHandler(resultCode);
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                    e.printStackTrace();
                }
                break;
            case 1234:
                try {
                    Add_time_line_form();
                    // A cancelled pick can deliver null data; the exception is caught and logged,
                    // leaving the form open with no upload.
                    Uri selectedImageUri = data.getData();
                    galleryViewResultHandler(selectedImageUri, resultCode);
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                    e.printStackTrace();
                }
                break;
            case 1886:
                try {
                    timeline_days_wise_adapter.onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                    e.printStackTrace();
                }
                break;
            case 1887:
                try {
                    // Uses the ids saved by the share click, so it relies on no other row action
                    // having run in between.
                    add_timeline_action("SHARE");
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Acts only on RESULT_OK. It decodes the camera file at reduced size, stores the bitmap
     * through Util.getImageUri, resolves that URI to a path for filePath, and uploads it when the
     * path is non-empty. tempImageHolder is cleared afterwards.
     */
    private void cameraViewResultHandler(int resultCode) {
        if (resultCode == RESULT_OK) {

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 3;
            Bitmap yourBitmap = BitmapFactory.decodeFile(
                    tempImageHolder.toString(), options);
            Uri uri = Util.getImageUri(mContext, yourBitmap, mContext.getContentResolver());
            compressedRealPath = Util.getRealPathFromURI(uri, (Activity) mContext);
            System.out.println("COMPRESSED PATH : " + compressedRealPath);
            filePath = compressedRealPath;
            tempImageHolder = null;
            // Upload only when a file path was resolved.
            if (filePath != null && filePath.toString().length() > 0) {
                beginUpload(filePath);
            }

        }
    }

    /**
     * Builds the storage key as "image/" plus a timestamp, "_", a Math.random() value and the
     * original extension. For "photo.jpg" the extension is "jpg", and a name with no dot uses the
     * whole name. The upload is started with a user metadata entry holding the key, and its
     * observer is kept for cancelling.
     */
    private void beginUpload(String filePath1) {
        try {
            if (filePath1 == null) {
                Toast.makeText(mContext, mContext.getString(R.string.could_not_find_file_path), Toast.LENGTH_LONG)
                        .show();
                return;
            }
            File file = new File(filePath1);
            String mDateTimeStamp;
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "dd_MM_yyyy_HH_mm_ss");
            Date now = new Date();
            mDateTimeStamp = formatter.format(now);
            double randomValueLocal = Math.random();
            String randomnumber = String.valueOf(randomValueLocal);

            String filename = file.getName();
            String[] fileArr = filename.split("\\.");
            fileName = "image/" + mDateTimeStamp + "_" + randomnumber + "." + fileArr[fileArr.length - 1];
            if (fileName == null) {
                Toast.makeText(mContext, "Not Valid File", Toast.LENGTH_LONG)
                        .show();
                return;
            }


            ObjectMetadata meta = new ObjectMetadata();
            meta.addUserMetadata("key", fileName);
            System.out.println("Content type is========" + meta.getContentType());
            // Returns at once; progress and completion arrive on UploadListener.
            observer = transferUtility.upload("media-bucket",
                    fileName, file, meta.clone());
            observer.setTransferListener(new UploadListener());
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }
    }

    /**
     * Builds the add-photo form and shows it full screen. The counter's limit is the number the
     * layout first shows in decrease_count: with a limit of 100 and 30 characters typed, the
     * counters read 30 and 70. Text there that is not an integer makes the parse throw.
     */
    public void Add_time_line_form() {
        dialog2 = new Dialog(mContext);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.time_line_add_form);
        dialog2.setCancelable(false);
        dialog2.getWindow().setBackgroundDrawable(null);
        child_image_profile = (ImageView) dialog2.findViewById(R.id.child_image_profile);
        progress_bar = (GifView) dialog2.findViewById(R.id.progress_bar);
        final TextView increase_count = (TextView) dialog2.findViewById(R.id.increase_count);
        final TextView decrease_count = (TextView) dialog2.findViewById(R.id.decrease_count);
        TextView add_timeline = (TextView) dialog2.findViewById(R.id.add_timeline);
        message = (EditText) dialog2.findViewById(R.id.time_line_message);
        final int total_character_count = Integer.parseInt(decrease_count.getText().toString());
        CircleImageView close_dialog = (CircleImageView) dialog2.findViewById(R.id.close_dialog);
        message.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s1 = String.valueOf(s.length());
                increase_count.setText(s1);
                String s2 = String.valueOf(total_character_count - s.length());
                decrease_count.setText(s2);
            }
        });
        // Closing the form also cancels the latest upload, when one was started.
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (observer != null) {
                    final int obid = observer.getId();
                    transferUtility.cancel(obid);
                }
                dialog2.cancel();
            }
        });
        // Submits only with a non-empty message and a non-empty fileName, which beginUpload sets
        // when an upload starts. The message is kept in message_ because the edit reply stores it
        // on the row.
        add_timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message_ = message.getText().toString();
                if (message_.equalsIgnoreCase("")) {
                    message.setError("Please enter message");
                } else {
                    if (fileName == null || fileName.equalsIgnoreCase("")) {
                        Toast.makeText(mContext, mContext.getString(R.string.again_upload_baby_pic), Toast.LENGTH_SHORT).show();
                    } else {
                        edit_child_timeline(message_);
                    }
                }
            }
        });
        // Shows the uploaded image full size from _finalUrl.
        child_image_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showFullImage(_finalUrl, child_image_profile, mContext, "", null);
            }
        });
        dialog2.show();
        Window window = dialog2.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Sends edit_timeline with the ids saved by the camera click and the uploaded URL; the reply
     * is handled in onWSResultEvent under "edit_timeline".
     */
    public void edit_child_timeline(String message_text) {
        Util.showProDialog(mContext);
        Cmd cmd = new Cmd_edit_timeline();
        cmd.addData("timeline_id", timeline_id);
        cmd.addData("child_id", child_id);
        cmd.addData("timeline_media_id", timeline_media_id);
        cmd.addData("image", _finalUrl);
        cmd.addData("message", message_text);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), null, this);
        interaction.execute();
    }

    /**
     * Requests the day-wise list for the saved timeline and child; the reply is handled under
     * "get_timeline_list_day_wise", which fills and shows days_dialog.
     */
    public void get_timeline_day_wise() {
        Util.showProDialog(mContext);
        Cmd cmd = new Cmd_get_timeline_day_wise();
        cmd.addData("timeline_id", timeline_id);
        cmd.addData("child_id", child_id);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), null, this);
        interaction.execute();
    }

    /**
     * Sends a LIKE or SHARE with action_screen always "personal"; the reply, matched as
     * "add_timeline_action", echoes action_type to choose which count changes.
     */
    public void add_timeline_action(String type) {
        Util.showProDialog(mContext);
        Cmd cmd = new Cmd_add_timline_action();
        cmd.addData("timeline_id", timeline_id);
        cmd.addData("timeline_media_id", timeline_media_id);
        cmd.addData("action_type", type);
        cmd.addData("action_screen", "personal");
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), null, this);
        interaction.execute();
    }

    /**
     * Each text gets the month colour when its flag is YES, ignoring case; any other value,
     * including empty, gets the default colour parsed from the string. A null flag throws.
     */
    public void like_share_text_color(String is_like, String is_share, TextView text_like, TextView text_share, int color_code, String default_color_code) {
        if (is_like.equalsIgnoreCase("YES")) {
            text_like.setTextColor(color_code);
        } else {
            text_like.setTextColor(Color.parseColor(default_color_code));
        }


        if (is_share.equalsIgnoreCase("YES")) {
            text_share.setTextColor(color_code);
        } else {
            text_share.setTextColor(Color.parseColor(default_color_code));
        }
    }

    /**
     * Callbacks for the upload started in beginUpload. An error shows a toast and closes the form;
     * completion enables the message box, previews the local file, builds _finalUrl from fileName
     * and hides the progress animation.
     */
    private class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception e) {
            Toast.makeText(mContext, mContext.getString(R.string.error_while_uploading), Toast.LENGTH_SHORT).show();
            Util.dimissProDialog();
            dialog2.cancel();
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            // Matches the enum by its name, so only COMPLETED acts; every other state, including
            // cancelled, is ignored.
            if (newState.name().equals("COMPLETED")) {
                message.setEnabled(true);
                child_image_profile.setImageURI(Uri.parse(filePath));
                _finalUrl = "https://media-bucket.s3.example/" + fileName;
                Toast.makeText(mContext, mContext.getString(R.string.uploaded_successfully), Toast.LENGTH_SHORT).show();
                progress_bar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Encodes the shared bitmaps as an animated GIF in memory, 500 ms per frame, with repeat 0
     * meaning the animation loops without end.
     */
    public byte[] generateGIF() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.setDelay(500);
        encoder.setRepeat(0);
        encoder.start(bos);
        for (Bitmap bitmap : bitmaps) {
            encoder.addFrame(bitmap);
        }
        encoder.finish();
        return bos.toByteArray();
    }

    /**
     * Looks up each row's views once when the holder is created, so binding only sets values and
     * listeners.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView time_progress_text, time_progress_text2, text_share, text_like, time_message_text, month_arrow, date_arrow, year_arrow, like_count, share_count, more_image_count, coming_month_message, child_name, child_name_text;
        CircleImageView child_profile;
        ImageView half_circle, time_camera, color_arrow, share_icon, like_icon, message_title, like_circle, share_circle;
        RelativeLayout time_line_like, time_line_share;
        LinearLayout parent_layout;


        public CustomViewHolder(View view) {
            super(view);
            this.time_progress_text = (TextView) view.findViewById(R.id.time_progress_text);
            this.time_progress_text2 = (TextView) view.findViewById(R.id.time_progress_text2);
            this.text_share = (TextView) view.findViewById(R.id.text_share);
            this.text_like = (TextView) view.findViewById(R.id.text_like);
            this.time_message_text = (TextView) view.findViewById(R.id.time_message_text);
            this.month_arrow = (TextView) view.findViewById(R.id.month_arrow);
            this.date_arrow = (TextView) view.findViewById(R.id.date_arrow);
            this.year_arrow = (TextView) view.findViewById(R.id.year_arrow);
            this.like_count = (TextView) view.findViewById(R.id.like_count);
            this.share_count = (TextView) view.findViewById(R.id.share_count);
            this.more_image_count = (TextView) view.findViewById(R.id.more_image_count);
            this.coming_month_message = (TextView) view.findViewById(R.id.coming_month_message);
            this.child_name = (TextView) view.findViewById(R.id.child_name);
            this.child_name_text = (TextView) view.findViewById(R.id.child_name_text);
            this.child_profile = (CircleImageView) view.findViewById(R.id.child_profile);
            this.half_circle = (ImageView) view.findViewById(R.id.half_circle);
            this.time_camera = (ImageView) view.findViewById(R.id.time_camera);
            this.color_arrow = (ImageView) view.findViewById(R.id.color_arrow);
            this.share_icon = (ImageView) view.findViewById(R.id.share_icon);
            this.like_icon = (ImageView) view.findViewById(R.id.like_icon);
            this.message_title = (ImageView) view.findViewById(R.id.message_title);
            this.like_circle = (ImageView) view.findViewById(R.id.like_circle);
            this.share_circle = (ImageView) view.findViewById(R.id.share_circle);
            this.time_line_like = (RelativeLayout) view.findViewById(R.id.time_line_like);
            this.time_line_share = (RelativeLayout) view.findViewById(R.id.time_line_share);
            this.parent_layout = (LinearLayout) view.findViewById(R.id.parent_layout);


        }
    }
}
