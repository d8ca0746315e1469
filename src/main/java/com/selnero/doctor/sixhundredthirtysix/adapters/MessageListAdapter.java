/*
 * Binds each ChannelMessage in a shared list to a post card and switches which parts of the card
 * are visible. The choice depends first on the list type (POST, BROADCAST, POLL, EVENT,
 * CONFERENCE) and, for posts and broadcasts, on the stored media type (image, video, file, multi
 * image). Taps on a card open a detail activity, a file viewer fragment, a zoom activity or a
 * share chooser. The overflow menu can delete the post, save its file through an S3 transfer, or
 * open a list fragment. Network calls are built as Cmd objects and sent through WSInteraction with
 * this adapter as listener, and onWSResultEvent routes each response by its action name. Row
 * positions are kept in adapter fields between a click and its later callback, so only one pending
 * delete and one pending download are tracked at a time.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.Doctors_blog_description;
import com.selnero.doctor.sixhundredthirtysix.activities.MessageActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.ZoomActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.BlogSliderModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChannelMessage;
import com.selnero.doctor.sixhundredthirtysix.fragments.ViewListFragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.Web_open_files;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDDeletePost;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDLikeStatus;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMSGetMessageStaticsData;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.CustomViewHolder> implements WSEventListener {
    /**
     * Holds the count string from the last add_message_action response whose status was 1.
     */
    String count;
    /**
     * deletePoistionDelete is set when the delete menu item is chosen and read again when the
     * delete_message response arrives. A second delete started before the first answer comes back
     * overwrites it.
     */
    int likePosition,deletePoistionDelete;
    int multi = 1;
    /**
     * Download progress dialog. beginDownload creates it and UploadListener dismisses or cancels
     * it, so it refers to the most recently started download.
     */
    Dialog dialogs;
    /**
     * The list is shared with the caller and is changed in place here (like type, like total,
     * share total). getItemCount treats a null list as empty.
     */
    private final ArrayList<ChannelMessage> feedItemList;
    /**
     * Used for resources, dialogs, toasts and starting activities. The delete result casts it to
     * MessageActivity, so that path needs the adapter to be created from one.
     */
    private Activity mContext;
    /**
     * Adapter-wide statistics filled by the get_messages_static_data response. They start at zero,
     * and because they are not stored per message, every bound row shows the same values until the
     * next response arrives.
     */
    int total_likes, total_super_like, total_excellent_like, total_mindblowing_like,
            total_wow_like, total_fb_share, total_gplus_share, total_whatsapp_share, total_other_share, total_broadcast_share;
    /**
     * Reassigned in every holder constructor, so it ends up holding the statistics layout of the
     * most recently created holder.
     */
    private RelativeLayout rlstaticsRelativlayouts;
    private ImageView image_count;
    /**
     * The activity whose fragment managers host Web_open_files and ViewListFragment in the
     * ccFragContainer view.
     */
    MessageActivity fragments;
    /**
     * Row index of the last save request. UploadListener reads it on completion to redraw that
     * row.
     */
    private int downloadPosition;
    /**
     * Folder on external storage where downloaded files are expected under each item's file name.
     * Sharing and the video click look files up here, and beginDownload writes to the same path.
     */
    public File imageStorageFolder;

    int staticsPos;
    /**
     * Overwritten on every bind, so it holds only the position of the most recently bound row.
     */
    int pos;
    /**
     * Stores the references and builds the storage folder path. The folder itself is not created
     * here; beginDownload creates it when it is missing.
     */
    public MessageListAdapter(Activity context, ArrayList<ChannelMessage> feedItemList, MessageActivity fragment) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        this.fragments = fragment;
        // The path is the external storage root, then "mBroadcast", then the app_name string, each
        // separated by a slash.
        imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/");
    }

    /**
     * Every row uses the same postedlayout, whatever its view type. The view is inflated with no
     * parent, so RecyclerView gives the root its own default layout parameters.
     */
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.postedlayout, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    /**
     * Holders are recycled, so each bind first resets the shared parts to a known state and then
     * turns on what the item's type needs. The final position and feedItem are captured for the
     * listeners created here, and each bind replaces the listeners set by the previous one.
     */
    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int i) {
        pos = i;
        final ChannelMessage feedItem = feedItemList.get(i);
        final int position = i;
        // A stored colour of 0 means none was chosen, and white is used instead. Because 0 is also
        // fully transparent black, that exact colour cannot be picked.
        int bgColor = feedItem.getBackground_color();
        if (bgColor != 0) {

            customViewHolder.lltop.setBackgroundColor(bgColor);

        } else {
            customViewHolder.lltop.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        }
        // The title strip gets the same fixed light blue on every row, whatever the item's
        // colours.
        customViewHolder.rltitle.setBackgroundColor(Color.rgb(170,200,247));
        // Follows the same rule as the background: 0 falls back to the black colour resource.
        final int textColor = feedItem.getText_color();
        if (textColor != 0) {
            customViewHolder.textView.setTextColor(textColor);
        } else {
            customViewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        // The title row is collapsed when Util.hasText rejects the title, so an empty title takes
        // no space.
        if (Util.hasText(feedItem.getTitle())) {
            customViewHolder.title.setText(feedItem.getTitle());
            customViewHolder.title.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.title.setVisibility(View.GONE);
        }
        // Prefixing "" makes the number a String. Passing an int to setText would be read as a
        // string resource id.
        customViewHolder.sharecount.setText("" + feedItem.getTotal_share());
        if (Util.hasText(feedItem.getMessage())) {
            customViewHolder.textView.setVisibility(View.VISIBLE);
            customViewHolder.textView.setText(feedItem.getMessage());
        } else {
            customViewHolder.textView.setVisibility(View.GONE);
        }
        customViewHolder.viewtotal.setText(feedItemList.get(i).getTotal_views() + " views");

        // These values come from the adapter-wide statistics fields, not from feedItem, so all
        // rows show the same figures.
        customViewHolder.wow.setText("" + total_wow_like);
        customViewHolder.mindblowing.setText("" + total_mindblowing_like);
        customViewHolder.superlike.setText("" + total_super_like);
        customViewHolder.excellent.setText("" + total_excellent_like);
        customViewHolder.fbcount.setText("" + total_fb_share);
        customViewHolder.broadcastcount.setText("" + total_broadcast_share);
        customViewHolder.gpluscount.setText("" + total_gplus_share);
        customViewHolder.whatsappcount.setText("" + total_whatsapp_share);
        customViewHolder.total_likeCount.setText("" + total_likes);

        // This value is compared with equals below, so a null list type throws here instead of
        // skipping every branch.
        String list_message_type = feedItem.getList_message_type();
        String strDate = feedItemList.get(i).getCreated();

        customViewHolder.date.setText(strDate);
        // These resets undo whatever a recycled holder showed for its previous item before the
        // type branches below run.
        customViewHolder.image_count.setVisibility(View.GONE);
        customViewHolder.videolayout.setVisibility(View.GONE);
        customViewHolder.showfilecard.setVisibility(View.GONE);
        // Cleared so rows outside POST and BROADCAST show no like label.
        customViewHolder.likedtext.setText("");
        if (list_message_type.equals("POST") || list_message_type.equals("BROADCAST")) {
            String messageType = feedItem.getDb_message_type();
            // Despite its name, this holds the like type. Any of the five reaction names marks the
            // row as "Liked". Anything else, including an empty value, shows "Like", which is the
            // text the like click handler checks for.
            String likesCount = feedItem.getLike_type();
            customViewHolder.likecount.setText(feedItem.getTotal_likes() + "");
            customViewHolder.likecount.setTextColor(Color.BLACK);
            if (likesCount.equals("LIKE") || likesCount.equals("SUPERLIKE") || likesCount.equals("EXCELLENT") || likesCount.equals("MINDBLOWING") || likesCount.equals("WOW")) {
                customViewHolder.likedtext.setText("Liked");
                customViewHolder.likedtext.setTextColor(Color.BLACK);
            } else {
                customViewHolder.likedtext.setTextColor(Color.BLACK);
                customViewHolder.likedtext.setText("Like");
            }
            // Plain image post: the image is shown and the video and file parts are hidden.
            if (messageType.equals("IMAGE")) {


                customViewHolder.image_count.setVisibility(View.GONE);
                customViewHolder.imgvideolayout.setVisibility(View.VISIBLE);

                customViewHolder.imageView.setVisibility(View.VISIBLE);
                customViewHolder.videolayout.setVisibility(View.GONE);
                customViewHolder.showfilecard.setVisibility(View.GONE);
                String filepath = feedItem.getMessage_file_url();
                // Util.loadImage is given the placeholder drawable to use for this image.
                Util.loadImage(customViewHolder.imageView, filepath, R.drawable.placeholder);


            } else if (messageType.equals("VIDEO")) {

                customViewHolder.image_count.setVisibility(View.GONE);
                customViewHolder.imgvideolayout.setVisibility(View.VISIBLE);

                customViewHolder.streaming.setVisibility(View.VISIBLE);
                customViewHolder.videolayout.setVisibility(View.VISIBLE);
                customViewHolder.medialayout.setVisibility(View.GONE);
                customViewHolder.imageView.setVisibility(View.GONE);
                customViewHolder.showfilecard.setVisibility(View.GONE);
                String filepath = feedItem.getMessage_file_url();

                // Preparation runs asynchronously after the path is set, and the results arrive in
                // the prepared listener below.
                customViewHolder.videoView.setVideoPath(filepath);

                // A new Handler is created on every bind of a video row.
                customViewHolder.hand = new Handler();
                // Progress ticker. It moves the seek bar to the current playback position in
                // milliseconds and, while playback continues, posts itself again every 100 ms.
                // Once playback stops it stops rescheduling.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (customViewHolder.seekbar != null) {
                            customViewHolder.seekbar.setProgress(customViewHolder.videoView.getCurrentPosition());

                        }
                        if (customViewHolder.videoView.isPlaying()) {
                            customViewHolder.seekbar.postDelayed(this, 100);
                            final double current = customViewHolder.videoView.getCurrentPosition() / 1000.0;
                            final int seconds = (int) current;
                        }
                    }
                };
                // Kept on the holder so the prepared listener can post the same ticker later.
                customViewHolder.runnabl = runnable;
                // Only drags by the user seek the video. The ticker's own setProgress calls arrive
                // with fromUser false, so they cause no seek back into the player.
                customViewHolder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int paramInt, boolean fromUser) {
                        if (fromUser) {
                            customViewHolder.videoView.seekTo(paramInt);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                // Once prepared, the spinner is hidden, the controls are shown and playback moves
                // to 100 ms into the clip.
                customViewHolder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        customViewHolder.streaming.setVisibility(View.GONE);
                        customViewHolder.medialayout.setVisibility(View.VISIBLE);
                        customViewHolder.videoView.seekTo(100);
                        // Shows the streaming indicator while the player buffers and hides it when
                        // buffering ends or the first video frame renders. Returning false reports
                        // the info as not consumed.
                        MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                    customViewHolder.streaming.setVisibility(View.GONE);
                                }
                                if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                                    customViewHolder.streaming.setVisibility(View.VISIBLE);

                                }
                                if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {

                                    customViewHolder.streaming.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        };
                        if (mp != null) {
                            try {
                                customViewHolder.videoView.setOnInfoListener(onInfoToPlayStateListener);
                                // The seek bar's maximum is the duration in milliseconds, the same
                                // unit getCurrentPosition uses, so progress and maximum stay
                                // comparable.
                                customViewHolder.seekbar.setMax(customViewHolder.videoView.getDuration());
                                // The first ticker run is one second after preparation. After that
                                // it runs every 100 ms while playing.
                                customViewHolder.seekbar.postDelayed(customViewHolder.runnabl, 1000);
                                customViewHolder.mediaPlayer = mp;
                                // Setting both channels to 0 mutes the clip.
                                customViewHolder.mediaPlayer.setVolume(0, 0);
                                // Splits whole seconds into h:m:s. For example, 3725 s gives hours
                                // 1, minutes 62 - 60 = 2 and seconds 3725 - 3600 - 120 = 5, which
                                // formats as "01:02:05".
                                int duration = customViewHolder.mediaPlayer.getDuration() / 1000;
                                int hours = duration / 3600;
                                int minutes = (duration / 60) - (hours * 60);
                                int seconds = duration - (hours * 3600) - (minutes * 60);
                                String total = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                            } catch (Exception e) {
                                AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);

                                e.printStackTrace();
                            }
                        }
                    }
                });
                // A touch on the video area shows the controls if they are hidden and schedules
                // them to hide again after 1000 ms. Returning false lets the click listener set
                // further down still receive the tap.
                customViewHolder.videolayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        if (customViewHolder.medialayout.getVisibility() == View.GONE) {
                            customViewHolder.medialayout.setVisibility(View.VISIBLE);
                            // A new handler and runnable are made only when the controls were
                            // hidden. Touches while they are visible do not extend the timer.
                            customViewHolder.handlers = new Handler();
                            customViewHolder.runnables = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        customViewHolder.medialayout.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                                    }


                                }
                            };
                            customViewHolder.handlers.postDelayed(customViewHolder.runnables, 1000);
                        }
                        return false;
                    }
                });

            } else if (messageType.equals("FILE")) {
                customViewHolder.image_count.setVisibility(View.GONE);
                customViewHolder.imgvideolayout.setVisibility(View.VISIBLE);

                customViewHolder.showfilecard.setVisibility(View.VISIBLE);
                customViewHolder.videolayout.setVisibility(View.GONE);
                customViewHolder.imageView.setVisibility(View.GONE);
                String filepath = feedItem.getMessage_file_url();
                // The URL is wrapped in a File only to take its last path segment as the display
                // name.
                File fileNew = new File(filepath);
                // The name is split on a literal dot. For "report.final.PDF" the last piece gives
                // "pdf". A name with no dot yields one piece, so the whole name is compared
                // against the extensions.
                String[] split_text = fileNew.getName().split("\\.");

                String format = split_text[split_text.length - 1].toLowerCase(Locale.ROOT);

                // The extension is lower-cased, so "PDF" matches the pdf branch. When no branch
                // matches, the name is shown without an icon.
                if (format.equals("doc") || format.equals("docx")) {

                    String name = fileNew.getName();
                    customViewHolder.showfileicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.docsfileformat));
                    customViewHolder.showfilename.setText(name);

                } else if (format.equals("odt")) {
                    String name = fileNew.getName();
                    customViewHolder.showfileicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.odtfileformat));
                    customViewHolder.showfilename.setText(name);

                } else if (format.equals("pdf")) {
                    String name = fileNew.getName();
                    customViewHolder.showfileicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pdffileformat));
                    customViewHolder.showfilename.setText(name);

                } else if (format.equals("rtf")) {
                    String name = fileNew.getName();
                    customViewHolder.showfileicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rtffileformat));
                    customViewHolder.showfilename.setText(name);

                } else if (format.equals("tex")) {
                    String name = fileNew.getName();
                    customViewHolder.showfileicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.texfileformat));
                    customViewHolder.showfilename.setText(name);

                } else if (format.equals("txt")) {
                    String name = fileNew.getName();
                    customViewHolder.showfileicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.txtfileformat));
                    customViewHolder.showfilename.setText(name);

                } else if (format.equals("wks") || format.equals("wps")) {
                    String name = fileNew.getName();
                    customViewHolder.showfileicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wpsfileformat));
                    customViewHolder.showfilename.setText(name);

                } else if (format.equals("wpd")) {
                    String name = fileNew.getName();
                    customViewHolder.showfileicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wpdfileformat));
                    customViewHolder.showfilename.setText(name);
                } else {
                    // Clearing the drawable keeps a recycled holder from showing the previous
                    // file's icon.
                    customViewHolder.showfileicon.setImageDrawable(null);
                    customViewHolder.showfilename.setText(fileNew.getName());
                }
            } else if (messageType.equalsIgnoreCase("multi_image")) {
                customViewHolder.image_count.setVisibility(View.VISIBLE);
                int mCount = feedItem.getMessage_file_array().size()-1;
                customViewHolder.image_count.setText("+"+mCount);
                customViewHolder.imgvideolayout.setVisibility(View.VISIBLE);

                customViewHolder.imageView.setVisibility(View.VISIBLE);
                customViewHolder.videolayout.setVisibility(View.GONE);
                customViewHolder.showfilecard.setVisibility(View.GONE);
                String filepath = feedItem.getMessage_file_url();
                // For this type the first array entry's path is what gets loaded, not the message
                // file URL.
                filepath = feedItem.getMessage_file_array().get(0).getPath();

                Util.loadImage(customViewHolder.imageView, filepath, R.drawable.placeholder);


            } else {


                // Any other media type, such as text, shows the launcher icon in the image slot.
                customViewHolder.image_count.setVisibility(View.GONE);

                customViewHolder.imageView.setVisibility(View.VISIBLE);
                customViewHolder.imgvideolayout.setVisibility(View.VISIBLE);

                customViewHolder.videolayout.setVisibility(View.GONE);
                customViewHolder.showfilecard.setVisibility(View.GONE);
                customViewHolder.imageView.setImageDrawable(mContext.
                        getResources().getDrawable(R.drawable.ic_launcher));


            }
        } else if (list_message_type.equals("POLL")) {
            // Polls load the item's file URL with the poll banner as placeholder.
            customViewHolder.imageView.setVisibility(View.VISIBLE);
            Util.loadImage(customViewHolder.imageView, feedItemList.get(i).getMessage_file_url(), R.drawable.channel_poll_banner);

        } else if (list_message_type.equals("EVENT")) {
            // Events load their banner the same way and put the title into the message text view.
            customViewHolder.imageView.setVisibility(View.VISIBLE);
            Util.loadImage(customViewHolder.imageView, feedItemList.get(i).getMessage_file_url(), R.drawable.channel_event_banner);

            customViewHolder.textView.setText(feedItemList.get(i).getTitle());
        } else if (list_message_type.equals("CONFERENCE")) {

            // Conferences load the item's file URL with the conference banner as placeholder.
            customViewHolder.imageView.setVisibility(View.VISIBLE);
            Util.loadImage(customViewHolder.imageView, feedItemList.get(i).getMessage_file_url(), R.drawable.channel_conference_banner);
        }
        // Only FILE items react to a tap on the file card. The type is read from the list at the
        // captured position each time the card is tapped.
        customViewHolder.showfilecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String types = feedItemList.get(position).getDb_message_type();
                if (types.equals("FILE")) {
                    try {


                        String filepath = feedItem.getMessage_file_url();

                        // Opens Web_open_files in ccFragContainer through the support fragment
                        // manager. It is added to the back stack so Back returns to the list, and
                        // the file URL is passed as the "file_path" argument.
                        Web_open_files fragment = new Web_open_files();
                        FragmentTransaction fragmentTransaction = fragments.getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.replace(R.id.ccFragContainer, fragment, "Home");
                        fragmentTransaction.commit();
                        Bundle bundle = new Bundle();
                        bundle.putString("file_path", filepath);
                        fragment.setArguments(bundle);
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);

                        e.printStackTrace();
                    }
                }
            }
        });
        // Opens ZoomActivity only when the downloaded copy exists locally. It passes type VIDEO,
        // the row position and the local path, with request code 87 so the activity's result comes
        // back to mContext.
        customViewHolder.videolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(imageStorageFolder + "/" + feedItemList.get(position).getFile_name());
                if (file.exists()) {
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "VIDEO");
                    intent.putExtra("Pos", position);
                    intent.setClass(mContext, ZoomActivity.class);
                    intent.putExtra("IMAGE", (imageStorageFolder + "/" + feedItemList.get(position).getFile_name()));
                    mContext.startActivityForResult(intent, 87);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    /**
     * Every network result first dismisses the progress dialog, whether it succeeded or not.
     * Failed results do nothing more, and any exception thrown while handling a result is caught
     * and logged at the end.
     */
    @Override
    public void onWSResultEvent(NetworkResponse result) {

        try {
            Util.dimissProDialog();

            if (result.isSuccess()) {
                // The count is stored and all rows are redrawn only when the status is 1. The
                // server message is shown as a toast whenever the JSON parses.
                if (result.action.equals("add_message_action")) {
                    try {
                        JSONObject object = new JSONObject(result.respStr);
                        if (object.getInt("status") == 1) {
                            count = object.getString("count");
                            notifyDataSetChanged();

                        }
                        Util.showCenteredToast(mContext, result.getMessage());
                    } catch (JSONException e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                        e.printStackTrace();
                    }

                } else if (result.action.equals("broadcast_message")) {

                    Util.showCenteredToast(mContext, result.getMessage());

                } else if (result.action.equals("get_messages_static_data")) {
                    try {

                        JSONObject object = new JSONObject(result.respStr);
                        total_broadcast_share = object.getJSONObject("data").getJSONObject("message").getInt("total_broadcast_share");
                        total_likes = object.getJSONObject("data").getJSONObject("message").getInt("total_likes");
                        total_super_like = object.getJSONObject("data").getJSONObject("message").getInt("total_super_like");
                        total_excellent_like = object.getJSONObject("data").getJSONObject("message").getInt("total_excellent_like");
                        total_mindblowing_like = object.getJSONObject("data").getJSONObject("message").getInt("total_mindblowing_like");
                        total_wow_like = object.getJSONObject("data").getJSONObject("message").getInt("total_wow_like");
                        total_fb_share = object.getJSONObject("data").getJSONObject("message").getInt("total_fb_share");
                        total_gplus_share = object.getJSONObject("data").getJSONObject("message").getInt("total_gplus_share");
                        total_whatsapp_share = object.getJSONObject("data").getJSONObject("message").getInt("total_whatsapp_share");
                        total_other_share = object.getJSONObject("data").getJSONObject("message").getInt("total_other_share");
                        total_broadcast_share = object.getJSONObject("data").getJSONObject("message").getInt("total_broadcast_share");
                        // Rebinds every row because the counters are shared by all of them.
                        notifyDataSetChanged();
                    } catch (JSONException e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                        e.printStackTrace();
                    }
                } else if (result.action.equals("delete_message")){
                    ((MessageActivity)mContext).remove(deletePoistionDelete);
                }
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }

    }

    /**
     * Shows the progress dialog that onWSResultEvent dismisses, then posts the item's message id
     * to the delete command.
     */
    public void deletePost(int position) {
        Util.showProDialog(mContext);
        Cmd cmd;
        cmd = new CMDDeletePost();
        cmd.addData("message_id", feedItemList.get(position).getMsg_id());
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    /**
     * The request sets the like flag to Y and like_type to LIKE, leaves every share field blank,
     * and takes action_type and list_message_type from the last two arguments. No progress dialog
     * is shown, but the result handler still calls the dismiss.
     */
    public void sendLikeStatus(String likeType, int position, String type, String type1) {
        Cmd cmd;
        cmd = new CMDLikeStatus();
        cmd.addData("message_id", feedItemList.get(position).getMsg_id());
        cmd.addData("user_id", AppPreferences.getInstance(mContext).getUserId());
        cmd.addData("like", "Y");
        cmd.addData("share_fb", "");
        cmd.addData("share_twitter", "");
        cmd.addData("share_gplus", "");
        cmd.addData("share_whatsaap", "");
        cmd.addData("share_others", "");
        cmd.addData("like_type", "LIKE");
        cmd.addData("action_type", type1);
        cmd.addData("list_message_type", type);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    /**
     * Requests the statistics for one message. The response fills the adapter-wide counters and
     * redraws all rows.
     */
    public void getMessageStatics(int position) {
        Util.showProDialog(mContext);
        Cmd cmd;
        cmd = new CMSGetMessageStaticsData();
        cmd.addData("message_id", feedItemList.get(position).getMsg_id());
        cmd.addData("list_message_type", feedItemList.get(position).getList_message_type());
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    /**
     * Each share method sends the same like-status command and differs only in which share_ field
     * carries Y. Like fields are blank, action_type comes from the third argument, and no
     * list_message_type is sent.
     */
    public void shareOnFB(int position, String type, String type2) {
        Cmd cmd;
        cmd = new CMDLikeStatus();
        cmd.addData("message_id", feedItemList.get(position).getMsg_id());
        cmd.addData("user_id", AppPreferences.getInstance(mContext).getUserId());
        cmd.addData("like", "");
        cmd.addData("share_fb", "Y");
        cmd.addData("share_twitter", "");
        cmd.addData("share_gplus", "");
        cmd.addData("share_whatsaap", "");
        cmd.addData("share_others", "");
        cmd.addData("like_type", "");
        cmd.addData("action_type", type2);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    /**
     * Same as shareOnFB, but with the share_gplus flag set.
     */
    public void shareOnGP(int position, String type, String type2) {
        Cmd cmd;
        cmd = new CMDLikeStatus();
        cmd.addData("message_id", feedItemList.get(position).getMsg_id());
        cmd.addData("user_id", AppPreferences.getInstance(mContext).getUserId());
        cmd.addData("like", "");
        cmd.addData("share_fb", "");
        cmd.addData("share_twitter", "");
        cmd.addData("share_gplus", "Y");
        cmd.addData("share_whatsaap", "");
        cmd.addData("share_others", "");
        cmd.addData("like_type", "");
        cmd.addData("action_type", type2);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    /**
     * Same as the other share calls, with share_twitter set to Y.
     */
    public void shareOnTW(int position, String type, String type2) {
        Cmd cmd;
        cmd = new CMDLikeStatus();
        cmd.addData("message_id", feedItemList.get(position).getMsg_id());
        cmd.addData("like_type", "");
        cmd.addData("user_id", AppPreferences.getInstance(mContext).getUserId());
        cmd.addData("like", "");
        cmd.addData("share_fb", "");
        cmd.addData("share_twitter", "Y");
        cmd.addData("share_gplus", "");
        cmd.addData("share_whatsaap", "");
        cmd.addData("share_others", "");
        cmd.addData("action_type", type2);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    /**
     * Same as the other share calls, with share_whatsaap set to Y.
     */
    public void shareOnWHATsAPP(int position, String type, String type2) {
        Cmd cmd;
        cmd = new CMDLikeStatus();
        cmd.addData("message_id", feedItemList.get(position).getMsg_id());
        cmd.addData("user_id", AppPreferences.getInstance(mContext).getUserId());
        cmd.addData("like", "");
        cmd.addData("share_fb", "");
        cmd.addData("share_twitter", "");
        cmd.addData("share_gplus", "");
        cmd.addData("share_whatsaap", "Y");
        cmd.addData("share_others", "");
        cmd.addData("like_type", "");
        cmd.addData("action_type", type2);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    /**
     * Used for any chooser target that matches none of the named packages.
     */
    public void shareOnOther(int position, String type, String type2) {
        Cmd cmd;
        cmd = new CMDLikeStatus();
        cmd.addData("message_id", feedItemList.get(position).getMsg_id());
        cmd.addData("user_id", AppPreferences.getInstance(mContext).getUserId());
        cmd.addData("like", "");
        cmd.addData("share_fb", "");
        cmd.addData("share_twitter", "");
        cmd.addData("share_gplus", "");
        cmd.addData("share_whatsaap", "");
        cmd.addData("share_others", "Y");
        cmd.addData("like_type", "");
        cmd.addData("action_type", type2);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    //this is our viewholder class that extends recyclerview viewholder
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageView;
        private LinearLayout lltop;

        TextView image_count;
        protected MenuItem items;
        static final int REQUEST_CODE_MY_PICK = 1;
        protected String user_id;
        protected TextView textView;
        protected TextView viewtotal;
        protected JSONObject post;
        protected TextView name;
        private TextView sharecount, title;
        protected CircleImageView profile;
        String onestar = "0";
        String twostar = "0";
        String threestar = "0";
        String fourstar = "0";
        String fivestar = "0";
        protected String message_id;
        protected String time, message_date;
        protected ImageView likeicon;
        protected ImageButton like1, like2, like3, like4, like5;
        protected LinearLayout like1layout, like2layout, like3layout, like4layout, like5layout;
        protected TextView avgrating;
        protected JSONObject json = null;
        protected PopupMenu popup;
        protected String userprofile;
        protected RelativeLayout videolayout;
        protected RelativeLayout medialayout;
        protected SharedPreferences SM;
        protected VideoView videoView;
        protected RelativeLayout streaming;
        protected Handler hand;
        protected MediaPlayer mediaPlayer;
        protected String username;
        CircleImageView shareicon;
        protected Animation slideUpAnimation;
        protected TextView date;
        protected ImageView showfileicon;
        private TextView likecount;
        protected RelativeLayout commentlayout;
        private TextView percentcount;
        protected TextView showfilename;
        protected RelativeLayout likelayout;
        protected CardView comment_cardview, postedcard;
        protected SeekBar seekbar;
        /**
         * runnabl is the seek bar ticker from the video bind, and runnables is the task that hides
         * the video controls.
         */
        protected Runnable runnabl, runnables;
        protected Handler handlers;
        protected ImageView imageicon;
        protected PopupWindow mpopup;
        protected CardView showfilecard;
        private RelativeLayout content;
        protected String starcount;
        protected TextView likedtext;
        protected RelativeLayout sharelayout;
        private RelativeLayout imgvideolayout;
        TextView wow, mindblowing, superlike, excellent, fbcount, gpluscount, broadcastcount, whatsappcount, total_likeCount;
        private RelativeLayout rlstaticsRelativlayout;
        private RelativeLayout rltitle;

        /**
         * Looks up every view once per holder and installs the listeners that do not depend on the
         * bound item.
         */
        public CustomViewHolder(View view) {
            super(view);
            this.likeicon = (ImageView) view.findViewById(R.id.likeicon);
            this.imageView = (ImageView) view.findViewById(R.id.imageView);
            this.image_count = (TextView) view.findViewById(R.id.image_count);
            this.textView = (TextView) view.findViewById(R.id.message);
            this.viewtotal = (TextView) view.findViewById(R.id.viewtotal);
            this.sharecount = (TextView) view.findViewById(R.id.sharecount);
            this.title = (TextView) view.findViewById(R.id.title);
            this.likecount = (TextView) view.findViewById(R.id.likecount);
            this.date = (TextView) view.findViewById(R.id.date);
            this.imageicon = (ImageView) view.findViewById(R.id.postitem);
            this.videoView = (VideoView) view.findViewById(R.id.videoview);
            this.showfileicon = (ImageView) view.findViewById(R.id.showfileicon);
            this.showfilename = (TextView) view.findViewById(R.id.showfilename);
            this.showfilecard = (CardView) view.findViewById(R.id.showfilecard);
            this.name = (TextView) view.findViewById(R.id.name);
            this.videolayout = (RelativeLayout) view.findViewById(R.id.videolayout);
            this.medialayout = (RelativeLayout) view.findViewById(R.id.medialayout);
            this.shareicon = (CircleImageView) view.findViewById(R.id.shareicon);
            this.seekbar = (SeekBar) view.findViewById(R.id.seekbar);
            this.streaming = (RelativeLayout) view.findViewById(R.id.streaming);
            this.likelayout = (RelativeLayout) view.findViewById(R.id.likelayout);
            this.lltop = (LinearLayout) view.findViewById(R.id.lltop);
            this.content = (RelativeLayout) view.findViewById(R.id.content);
            this.likedtext = (TextView) view.findViewById(R.id.liketext);
            this.postedcard = (CardView) view.findViewById(R.id.postedcard);
            this.sharelayout = (RelativeLayout) view.findViewById(R.id.sharelayout);
            this.rlstaticsRelativlayout = (RelativeLayout) view.findViewById(R.id.staticsrelativelayout);
            this.imgvideolayout = (RelativeLayout) view.findViewById(R.id.imgvideolayout);
            this.rltitle = (RelativeLayout) view.findViewById(R.id.rltitle);
            this.excellent = (TextView) view.findViewById(R.id.excellent);
            this.mindblowing = (TextView) view.findViewById(R.id.mindblowing);
            this.wow = (TextView) view.findViewById(R.id.wow);
            this.superlike = (TextView) view.findViewById(R.id.superlike);
            this.whatsappcount = (TextView) view.findViewById(R.id.whatsappcpunt);
            this.gpluscount = (TextView) view.findViewById(R.id.gpluscount);
            this.fbcount = (TextView) view.findViewById(R.id.fbcount);
            this.broadcastcount = (TextView) view.findViewById(R.id.broadcastcount);
            this.total_likeCount = (TextView) view.findViewById(R.id.total_likeCount);

            // Copies this holder's statistics layout into the adapter field, replacing any earlier
            // holder's layout.
            rlstaticsRelativlayouts = rlstaticsRelativlayout;
            /**Share Functionality*/
            sharelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (feedItemList.get(getAdapterPosition()).getMessage_file_url() != null) {
                        if (!feedItemList.get(getAdapterPosition()).getMessage_file_url().equals("")) {
                            File file = new File(imageStorageFolder + "/" + feedItemList.get(getAdapterPosition()).getFile_name());
                            if (file.exists()) {
                                shareDialog(getAdapterPosition(), feedItemList.get(getAdapterPosition()).getList_message_type(), feedItemList.get(getAdapterPosition()), textView);
                            } else {
                                Toast.makeText(mContext, "Please download file!!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            shareDialog(getAdapterPosition(), feedItemList.get(getAdapterPosition()).getList_message_type(), feedItemList.get(getAdapterPosition()), textView);
                        }
                    } else {
                        shareDialog(getAdapterPosition(), feedItemList.get(getAdapterPosition()).getList_message_type(), feedItemList.get(getAdapterPosition()), textView);
                    }
                }
            });

            // Builds the overflow menu each time it is opened. Each permission block is in its own
            // try, so an exception in one leaves that item with the state from the menu XML.
            imageicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The URL is captured when the menu opens, and the save action downloads using
                    // this value.
                    final String filepath = feedItemList.get(getAdapterPosition()).getMessage_file_url();


                    popup = new PopupMenu(mContext, imageicon);
                    popup.getMenuInflater().inflate(R.menu.postitem, popup.getMenu());
                    Menu menu = popup.getMenu();
                    try {
                        // In the HOSPITAL category, delete is enabled for the owner or the ADMIN
                        // role. Elsewhere it is enabled only for the owner.
                        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                            if (feedItemList.get(getAdapterPosition()).getIs_owner().equalsIgnoreCase("YES") || AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
                                menu.findItem(R.id.action_delete).setEnabled(true);
                            } else {
                                menu.findItem(R.id.action_delete).setEnabled(false);
                            }
                        } else {
                            if (feedItemList.get(getAdapterPosition()).getIs_owner().equalsIgnoreCase("YES")) {
                                menu.findItem(R.id.action_delete).setEnabled(true);
                            } else {
                                menu.findItem(R.id.action_delete).setEnabled(false);
                            }
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                        e.printStackTrace();
                    }
                    try {
                        if (feedItemList.get(getAdapterPosition()).getList_message_type().equals("POST") || feedItemList.get(getAdapterPosition()).getList_message_type().equals("BROADCAST")) {

                            // Save is offered for posts and broadcasts only when there is a file
                            // URL and the message type is not TEXT. For other list types the save
                            // item keeps its XML state.
                            if (Util.hasText(feedItemList.get(getAdapterPosition()).getMessage_file_url()) && (!feedItemList.get(getAdapterPosition()).getMessage_type().equalsIgnoreCase("TEXT"))) {
                                menu.findItem(R.id.action_save).setEnabled(true);

                            } else {
                                menu.findItem(R.id.action_save).setEnabled(false);

                            }
                        }
                        // The list item is shown to ADMIN or the owner in the HOSPITAL category.
                        // Elsewhere it is shown only when the stored role id equals 5.
                        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                            if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || feedItemList.get(getAdapterPosition()).getIs_owner().equalsIgnoreCase("YES")) {
                                menu.findItem(R.id.show_list).setVisible(true);
                            } else {
                                menu.findItem(R.id.show_list).setVisible(false);
                            }
                        } else {

                            if (AppPreferences.getInstance(mContext).getRoleId() == 5) {

                                menu.findItem(R.id.show_list).setVisible(true);
                            } else {
                                menu.findItem(R.id.show_list).setVisible(false);
                            }
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                        e.printStackTrace();
                    }
                    popup
                            .setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    int id = item.getItemId();
                                    if (id == R.id.action_delete) {
                                        // The position is remembered so the later delete_message
                                        // result knows which row to remove.
                                        deletePoistionDelete = getAdapterPosition();
                                        deletePost(getAdapterPosition());
                                        return true;
                                    }
                                    if (id == R.id.action_save) {
                                        // The position is remembered so completion of the download
                                        // can redraw the row.
                                        downloadPosition = getAdapterPosition();
                                        beginDownload(filepath, getAdapterPosition());
                                        return true;
                                    }
                                    if (id == R.id.show_list) {
                                        ViewListFragment fragment = new ViewListFragment();
                                        // This uses the platform fragment manager and
                                        // FragmentTransaction, while the file viewer uses the
                                        // support manager. Both replace ccFragContainer and add to
                                        // the back stack.
                                        android.app.FragmentTransaction fragmentTransaction = fragments.getFragmentManager().beginTransaction();
                                        fragmentTransaction.addToBackStack(null);
                                        fragmentTransaction.replace(R.id.ccFragContainer, fragment, "View");
                                        fragmentTransaction.commit();
                                        Bundle bundle = new Bundle();
                                        // The message id is passed as a long under "message_id".
                                        bundle.putLong("message_id", feedItemList.get(getAdapterPosition()).getMsg_id());
                                        fragment.setArguments(bundle);
                                        return true;
                                    }
                                    // Any other item is also reported as handled.
                                    return true;
                                }
                            });

                    popup.show();
                }
            });
            imageicon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Asks the parents not to take over this gesture as a scroll, so the tap
                    // reaches the icon. Returning false lets the click listener still run.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            // Tapping the card's top area or the message text opens Doctors_blog_description with
            // the message id and channel id.
            lltop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Doctors_blog_description.class);
                    intent.putExtra("ID", feedItemList.get(getAdapterPosition()).getMsg_id());
                    intent.putExtra("CHANNEL_ID",feedItemList.get(getAdapterPosition()).getChannel_id());
                    mContext.startActivity(intent);
                }
            });
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Doctors_blog_description.class);
                    intent.putExtra("ID", feedItemList.get(getAdapterPosition()).getMsg_id());
                    intent.putExtra("CHANNEL_ID",feedItemList.get(getAdapterPosition()).getChannel_id());
                    mContext.startActivity(intent);
                }
            });

            likelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Acts only while the label reads "Like". "Liked" does not match, so a second
                    // tap sends nothing.
                    if (likedtext.getText().toString().equalsIgnoreCase("like")) {
                        sendLikeStatus("LIKE", getAdapterPosition(), feedItemList.get(getAdapterPosition()).getList_message_type(), "LIKE");
                        // Updates the item before any reply arrives. The like type becomes LIKE
                        // and the total goes up by one, and the rebind then shows "Liked" and the
                        // new count.
                        feedItemList.get(getAdapterPosition()).setLike_type("LIKE");
                        feedItemList.get(getAdapterPosition()).setTotal_likes(feedItemList.get(getAdapterPosition()).getTotal_likes() + 1);
                        notifyItemChanged(getAdapterPosition());
                    }
                }
            });

            likelayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Keeps the parent from stealing the gesture, as with the menu icon, so the
                    // tap is delivered.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        }

        /**
         * Lists the activities that accept a text/plain ACTION_SEND, drops one excluded package,
         * and keeps packages and resInfosNew aligned index by index. With more than one target a
         * chooser dialog appears. With exactly one target it launches directly. With none nothing
         * happens.
         */
        public void shareDialog(final int position, final String listMessageType, final ChannelMessage feedItem, final TextView textView) {
            int i = 0;
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            final List<ResolveInfo> resInfos = mContext.getPackageManager().
                    queryIntentActivities(intent, 0);
            final List<String> packages = new ArrayList<>();
            final List<ResolveInfo> resInfosNew = new ArrayList<>();

            // The copy is what gets trimmed, so removing entries never disturbs the loop over
            // resInfos.
            resInfosNew.addAll(resInfos);

            if (!resInfos.isEmpty()) {
                System.out.println("Have package");
                for (ResolveInfo resInfo : resInfos) {
                    String packageName = resInfo.activityInfo.packageName;
                    // For example, given targets A, X, B where X is excluded: A is kept and i
                    // becomes 1, X is removed at index 1 leaving [A, B], and B is kept with i
                    // becoming 2. packages ends up as [A, B], matching resInfosNew.
                    Log.e("====", "+" + packageName);
                    // i tracks the index in resInfosNew, which shrinks on every removal
                    if (packageName.contains("com.facebook.katana"))
                        resInfosNew.remove(i);
                    else {
                        packages.add(packageName);
                        i++;
                    }
                }
            }
            // The chooser rows are the package name strings, so which indexes both lists at the
            // same entry.
            if (packages.size() > 1) {
                ChooserArrayAdapter chooserArrayAdapter = new ChooserArrayAdapter(mContext,
                        android.R.layout.select_dialog_item,
                        android.R.id.text1, packages);

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                AlertDialog alertDialog = builder.setTitle("Share with")
                        .setAdapter(chooserArrayAdapter,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Launches the chosen app first, then reports the share
                                        // through the call that matches its package name.
                                        invokeApplication(packages.get(which), resInfosNew.get(which), position, feedItem, textView);

                                        // For tracking status
                                        String packageStatus = packages.get(which);
                                        // Matching is by exact package name, ignoring case. Any
                                        // package not listed is reported through shareOnOther.
                                        if (packageStatus.equalsIgnoreCase("com.google.android.gm")) {
                                            shareOnGP(position, listMessageType, "SHARE");


                                        } else if (packageStatus.equalsIgnoreCase("com.whatsapp")) {
                                            shareOnWHATsAPP(position, listMessageType, "SHARE");


                                        } else if (packageStatus.equalsIgnoreCase("com.facebook.katana")) {
                                            shareOnFB(position, listMessageType, "SHARE");


                                        } else if (packageStatus.equalsIgnoreCase("com.twitter.android")) {
                                            shareOnTW(position, listMessageType, "SHARE");


                                        } else {

                                            shareOnOther(position, listMessageType, "SHARE");

                                        }
                                        // Raises the item's share total locally and rebinds the
                                        // row, without waiting for the server.
                                        feedItemList.get(position).setTotal_share(feedItemList.get(position).getTotal_share() + 1);

                                        notifyItemChanged(position);

                                    }
                                })
                        .show();
            } else if (packages.size() == 1) {
                // A single target is launched without a tracking request and without raising the
                // share count.
                invokeApplication(packages.get(0), resInfosNew.get(0), position, feedItem, textView);
            }


        }

        /**
         * There are three cases. If the downloaded copy exists, it is sent to the chosen activity
         * as an image stream with the message text and a store link. A multi-image message without
         * a local copy sends all of its image paths in one ACTION_SEND_MULTIPLE. Anything else
         * sends text only to the chosen activity.
         */
        private void invokeApplication(String packageName, ResolveInfo resInfo, int pos, ChannelMessage feedItem, TextView textView) {
            if (new File(imageStorageFolder + "/" + feedItemList.get(pos).getFile_name()).exists()) {
                Uri imageUri = null;
                File imagePath = new File(imageStorageFolder + "/" + feedItemList.get(pos).getFile_name());
                // FileProvider turns the local file into a content URI under this authority.
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // paths configured for that authority.
                imageUri = FileProvider.getUriForFile(mContext,
                        "com.selnero.doctor.sixhundredthirtysix.provider", imagePath);
                String appname = mContext.getPackageName();
                // The link is built from the app's own package name, so it points at this app's
                // store listing.
                String link = "http://play.google.com/store/apps/details?id=" + appname;
                Intent intent = new Intent();
                // The ComponentName targets exactly the activity picked in the chooser, not just
                // its package.
                ComponentName cn = new ComponentName(packageName, resInfo.activityInfo.name);
                intent.setComponent(cn);
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent.setType("image/jpeg");
                // Without the read grant the receiving app could not open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_TEXT, feedItem.getMessage() + "\nClick here to download \n" + link);
                intent.setPackage(packageName);
                mContext.startActivity(intent);
            } else {

                // This branch sets no component or package, so the system resolves which app
                // handles the multiple-image send.
                if (feedItem.getDb_message_type().equalsIgnoreCase("multi_image")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                    intent.setType("image/jpeg");

                    ArrayList imageUris = new ArrayList();
                    // Every entry's path is wrapped through the same FileProvider authority. A
                    // path outside the configured roots makes getUriForFile throw.
                    for (BlogSliderModel myImage : feedItem.getMessage_file_array()) {
                        File imageFile = new File(myImage.getPath());
                        Uri uri = FileProvider.getUriForFile(mContext,
                                "com.selnero.doctor.sixhundredthirtysix.provider", imageFile);
                        imageUris.add(uri);
                    }
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                    mContext.startActivity(intent);
                }else {
                    // Text-only share: the message body plus the store link, sent to the chosen
                    // activity.
                    String appname = mContext.getPackageName();
                    String link = "http://play.google.com/store/apps/details?id=" + appname;
                    Intent intent = new Intent();
                    ComponentName cn = new ComponentName(packageName, resInfo.activityInfo.name);
                    intent.setComponent(cn);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, feedItem.getMessage() + "\nClick here to download \n" + link);
                    intent.setPackage(packageName);
                    mContext.startActivity(intent);
                }
            }
        }

        /**
         * Draws a view into a new bitmap of the view's current size. The background drawable is
         * painted first, or white when there is none, and then the view itself. A view with zero
         * width or height makes createBitmap throw IllegalArgumentException.
         */
        public Bitmap takeScreenshot(View v, Bitmap.Config config) {


            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), config);
            Canvas c = new Canvas(b);
            Drawable bgDrawable = v.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(c);
            } else {
                c.drawColor(Color.WHITE);
            }
            v.draw(c);
            return b;
        }

        /**
         * Starts an S3 download of the item's file into the app folder and shows a progress dialog
         * the user cannot dismiss. A null path only shows a toast. Any exception closes the dialog
         * and is logged.
         */
        private void beginDownload(String s, int pos) {
            try {
                String filepath = s;
                if (filepath == null) {
                    Toast.makeText(mContext, "Could not find the filepath of the selected file", Toast.LENGTH_LONG).show();
                    return;
                }
                dialogs = new Dialog(mContext);
                dialogs.setContentView(R.layout.progress_download);
                dialogs.setCancelable(false);
                dialogs.setTitle("Downloading...");
                // The holder's percentcount field points at the dialog's text, and UploadListener
                // writes the percentage into it.
                percentcount = (TextView) dialogs.findViewById(R.id.percentdd);
                dialogs.show();
                String baseurl = "selnero.s3.amazonaws.com/";
                // split takes a regular expression, so each "." in the base URL matches any
                // character. The last piece is the object path after the bucket host. For example,
                // ".../selnero.s3.amazonaws.com/a/b.jpg" gives "a/b.jpg".
                String[] split_text = filepath.split(baseurl);
                String values = split_text[split_text.length - 1];

                // This is the same folder path as imageStorageFolder, so sharing and the video
                // zoom find the file written here.
                File filemedia = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/");
                if (!filemedia.exists()) {

                    // mkdirs also creates any missing parent folders.
                    filemedia.mkdirs();
                }

                File file = new File(filemedia + "/" + feedItemList.get(pos).getFile_name());

                // The object key passed to the transfer is the item's file name, and the local
                // target is that same name in the app folder.
                TransferObserver observer = Util.getTransferUtility(mContext).download("selnero", feedItemList.get(pos).getFile_name(), file);

                observer.setTransferListener(new UploadListener());

            } catch (Exception e) {
                if (dialogs != null && dialogs.isShowing()) {
                    dialogs.dismiss();
                }
                AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);

                e.printStackTrace();
            }
        }

        /**
         * Despite its name, this listener follows the download started by beginDownload and drives
         * its dialog.
         */
        public class UploadListener implements TransferListener {


            @Override
            public void onError(int id, Exception e) {
                // On error the user sees a toast and the progress dialog is closed.
                Toast.makeText(mContext, "Error while file Downloading!", Toast.LENGTH_SHORT).show();
                dialogs.dismiss();
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // A total of 0 means the size is not known yet, so nothing is shown and no
                // division by zero happens.
                if (bytesTotal != 0) {

                    // Integer division rounds down. For example, 512000 of 2048000 bytes gives
                    // 51200000 / 2048000 = 25, shown as "25%".
                    long percentageSize = (bytesCurrent * 100) / bytesTotal;
                    percentcount.setText(String.valueOf(percentageSize) + "%");
                }
            }

            @Override
            public void onStateChanged(int id, TransferState newState) {

                // Compares the enum's name with "COMPLETED". Other states do not close the dialog.
                if (newState.name().equals("COMPLETED")) {

                    dialogs.cancel();
                    // Redraws the row stored when save was chosen. If another save started in
                    // between, that later row is the one redrawn.
                    notifyItemChanged(downloadPosition);
                }
            }
        }
    }
}
