/*
 * Binds a list of ChatModel messages to a RecyclerView, picking a left or right row layout. The
 * side depends on whether the sender's mobile number matches the stored one, and the layout on
 * whether the message carries a file or a map. onBindViewHolder fills each row. For VIDEO files it
 * also wires inline playback: a VideoView with play, pause, mute and seek controls, a
 * Handler-driven clock, and info listeners that toggle a buffering spinner. Rows whose file has no
 * local copy show a download button that calls beginDownload; its TransferListener drives one
 * shared progress dialog and rebinds the row when the download completes. A long press by a user
 * with role id 5 starts a multi-select mode, held in the adapter's is_selected flag and its
 * unique_id_list of timestamps.
 */
package com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.bumptech.glide.Glide;
import com.firebase.client.Firebase;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BrowserActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.ZoomActivity;
import com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.ChatModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Owns the message list and the selection state that every holder shares. It also owns the single
 * download dialog, its progress text and the position of the row being downloaded.
 */
public class ChatNewAdapter extends RecyclerView.Adapter<ChatNewAdapter.MyChatViewHolder> {

    /**
     * RIGHT_MSG, LEFT_MSG, RIGHT_MSG_IMG and LEFT_MSG_IMG are the values getItemViewType returns
     * and onCreateViewHolder switches on. Rows without a user get the separate type 123.
     */
    private final static int LEFT_MSG = 1;
    private final static int LEFT_MSG_FILE = 4;
    private final static int LEFT_MSG_IMG = 3;
    private final static int RIGHT_MSG = 0;
    private final static int RIGHT_MSG_IMG = 2;
    private final static int RIGHT_MSG_FILE = 4;
    private static int VIEW_ALIGN = -1;
    private static int IS_MEDIA = -1;
    Firebase firebase_ref;
    boolean isImage;
    boolean isriht;
    /**
     * Progress dialog of the current download; each beginDownload call replaces it together with
     * percentcount and cancel.
     */
    Dialog dialogs;
    /**
     * Adapter position of the row whose download was started last. UploadListener rebinds this row
     * on completion, so a newer download replaces the row that gets refreshed.
     */
    int downloadpos;
    TextView percentcount;
    ImageView cancel;
    Context mContext;
    /**
     * True while multi-select mode is on. A role-5 long press sets it, and removeItem clears it
     * once unique_id_list is empty. It is shared by every holder, so it changes what a tap on any
     * row does.
     */
    private boolean is_selected;
    private String nameUser;
    private File imageStorageFolder;
    /**
     * Timestamps of the selected messages, used as their ids; holders add and remove entries as
     * rows are toggled.
     */
    private ArrayList<String> unique_id_list = new ArrayList<>();
    private ArrayList<ChatModel> data;

    public ChatNewAdapter(Context mContext, ArrayList<ChatModel> data, Firebase firebase_ref) {
        this.mContext = mContext;
        this.data = data;
        this.firebase_ref = firebase_ref;
        // Local download folder: external storage, then mBroadcast, then the app name.
        // beginDownload writes into the same path, and onBindViewHolder checks for a file named
        // name_file here to choose between the download button and the play icon.
        imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/");
    }

    @Override
    public MyChatViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType. LEFT_MSG_IMG and any value not listed fall through
        // to the default left image layout.
        switch (viewType) {

            // Layout for rows whose model has no user; onBindViewHolder then hides their views.
            case 123: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.faltu_chat_layout, parent, false);
                return new MyChatViewHolder(itemView);
            }

            case RIGHT_MSG: {

                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dashboard_support_msg_right, parent, false);
                return new MyChatViewHolder(itemView);
            }

            case LEFT_MSG: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dashboard_support_msg_left, parent, false);
                return new MyChatViewHolder(itemView);
            }
            case RIGHT_MSG_IMG: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dashboard_support_msg_right_img, parent, false);
                return new MyChatViewHolder(itemView);
            }
            case LEFT_MSG_IMG:

            default: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dashboard_support_msg_left_img, parent, false);
                return new MyChatViewHolder(itemView);
            }
        }
    }

    @Override
    public void onBindViewHolder(final MyChatViewHolder holder, final int position) {
        // Writes the position being bound to a static global. It ends up holding whichever row was
        // bound last, which depends on scroll order rather than list order.
        AppGlobals.stafftabCount7 = position;
        final ChatModel model = data.get(position);

        // The highlight comes from the model's flag, not from the holder, so it stays correct when
        // a recycled holder is rebound to another row.
        if (model.is_selected()) {
            holder.rlmain.setBackgroundColor(mContext.getResources().getColor(R.color.chat_selected));
        } else {
            holder.rlmain.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }

        // Same user test as getItemViewType, so only rows that got type 123 reach the else branch
        // at the end.
        if (model.getUserModel() != null && !model.getUserModel().equals("") && !model.getUserModel().equals("null")) {
            holder.setIvUser(model.getUserModel().getPhoto_profile());
            // The download button shows only when the file has a remote URL and no local copy
            // named name_file exists. Otherwise the play icon is reset and the seek bar, mute icon
            // and time labels are hidden.
            if (model.getFile() != null) {
                if (Util.hasText(model.getFile().getUrl_file())) {
                    File file = new File(imageStorageFolder + "/" + model.getFile().getName_file());
                    if (!file.exists()) {
                        holder.download.setVisibility(View.VISIBLE);
                    } else {
                        holder.download.setVisibility(View.GONE);
                        holder.playicon.setVisibility(View.VISIBLE);
                        holder.pauseicon.setVisibility(View.GONE);
                        holder.muteicon.setVisibility(View.GONE);
                        holder.seekbar.setVisibility(View.GONE);
                        holder.currentduration.setVisibility(View.GONE);
                        holder.totalduration.setVisibility(View.GONE);
                    }
                } else {
                    holder.download.setVisibility(View.GONE);
                    holder.playicon.setVisibility(View.VISIBLE);
                    holder.pauseicon.setVisibility(View.GONE);
                    holder.muteicon.setVisibility(View.GONE);
                    holder.seekbar.setVisibility(View.GONE);
                    holder.currentduration.setVisibility(View.GONE);
                    holder.totalduration.setVisibility(View.GONE);
                }
                // The file type is read without a null check, so any message with a file entry
                // must carry a type.
                if (model.getFile().getType().equalsIgnoreCase("VIDEO")) {

                    holder.streaming.setVisibility(View.VISIBLE);
                    holder.videolayout.setVisibility(View.VISIBLE);
                    holder.medialayout.setVisibility(View.GONE);
                    holder.playicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play));
                    holder.muteicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mute));
                    // This path comes from the user model. Later in this bind, setIvChatPhoto is
                    // called with the file URL and type VIDEO, which sets the VideoView path
                    // again.
                    String filePath = model.getUserModel().getPhoto_profile();
                    holder.videoView.setVideoPath(filePath);

                    // A fresh Handler on each bind. The inline play branch posts runnablss on it,
                    // and runnablss removes itself from it when the clock reaches the total.
                    holder.hand = new Handler();
                    // Clock for inline playback. It moves the seek bar to the current position
                    // and, while the video plays, reposts itself every 100 ms and shows the
                    // position as HH:MM:SS. Example: 3725000 ms gives hours 1, minutes 62 − 60 = 2
                    // and seconds 3725 − 3720 = 5, so the label reads 01:02:05.
                    final Runnable runnablss = new Runnable() {
                        @Override
                        public void run() {
                            if (holder.seekbar != null) {
                                holder.seekbar.setProgress(holder.videoView.getCurrentPosition());
                            }
                            if (holder.videoView.isPlaying()) {
                                holder.seekbar.postDelayed(this, 100);
                                long millis = holder.videoView.getCurrentPosition();
                                holder.time = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                                        TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

                                holder.currentduration.setText(holder.time);
                                // The end of playback is found by comparing the two formatted
                                // labels, so it fires on a tick whose whole-second position equals
                                // the total. The controls and play icon then come back.
                                if (holder.currentduration.getText().toString().equals(holder.totalduration.getText().toString())) {
                                    holder.hand.removeCallbacks(this);
                                    holder.medialayout.setVisibility(View.VISIBLE);
                                    holder.playicon.setVisibility(View.VISIBLE);
                                    holder.pauseicon.setVisibility(View.GONE);
                                }
                            }
                        }
                    };
                    holder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Only drags by the user seek. The clock's own setProgress calls also
                            // reach this callback with fromUser false and are ignored, which keeps
                            // them from seeking in a loop.
                            if (fromUser) {
                                holder.videoView.seekTo(progress);

                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });

                    // Runs once the VideoView has loaded its path. It hides the spinner, shows the
                    // controls with the play icon, moves to 100 ms and mutes the audio.
                    holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            File file = new File(imageStorageFolder + "/" + model.getFile().getName_file());
                            holder.streaming.setVisibility(View.GONE);
                            holder.playicon.setVisibility(View.VISIBLE);
                            holder.pauseicon.setVisibility(View.GONE);
                            holder.medialayout.setVisibility(View.VISIBLE);
                            holder.currentduration.setText("00:00:00");
                            holder.videoView.seekTo(100);
                            // Spinner rule while previewing: buffering start shows it, while
                            // buffering end and the start of video rendering hide it. Returning
                            // false leaves each event unhandled here.
                            MediaPlayer.OnInfoListener listen = new MediaPlayer.OnInfoListener() {
                                @Override
                                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                    if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                        holder.streaming.setVisibility(View.GONE);

                                    }
                                    // Buffering start makes the spinner visible; buffering end
                                    // and the rendering-start event hide it.
                                    if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                                        holder.streaming.setVisibility(View.VISIBLE);
                                    }
                                    if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                                        holder.streaming.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                            };
                            if (mediaPlayer != null) {
                                holder.videoView.setOnInfoListener(listen);
                                // getDuration returns milliseconds, the same unit as seekTo and
                                // getCurrentPosition, so progress values map straight to playback
                                // positions.
                                holder.seekbar.setMax(holder.videoView.getDuration());
                                holder.seekbar.postDelayed(holder.runnabl, 1000);
                                holder.mediaPlayer = mediaPlayer;
                                holder.mediaPlayer = mediaPlayer;
                                // Audio starts muted, with the mute icon shown to match. The mute
                                // and speaker icons later switch the volume between 0 and 1.
                                holder.mediaPlayer.setVolume(0, 0);
                                holder.muteicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mute));
                                // Splits the duration into hours, minutes and seconds. Example:
                                // 90500 ms gives seconds 90, minutes 1, hours 0, then seconds 90 −
                                // 60 = 30, so the label reads 00:01:30.
                                final int finalTime = holder.mediaPlayer.getDuration();
                                int seconds = finalTime / 1000;
                                int minutes = seconds / 60;
                                int hours = seconds / 3600;
                                minutes = minutes - (hours * 60);
                                seconds = seconds - (hours * 3600 + minutes * 60);
                                String time1 = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                                holder.totalduration.setText(time1);
                            }
                            // Makes the same download-or-play decision as the start of the bind,
                            // but runs after preparation, using the folder's state at that moment.
                            if (Util.hasText(model.getFile().getUrl_file())) {
                                File file1 = new File(imageStorageFolder + "/" + model.getFile().getName_file());
                                if (!file1.exists()) {
                                    holder.download.setVisibility(View.VISIBLE);
                                } else {
                                    holder.download.setVisibility(View.GONE);
                                    holder.playicon.setVisibility(View.VISIBLE);
                                    holder.pauseicon.setVisibility(View.GONE);
                                    holder.muteicon.setVisibility(View.GONE);
                                    holder.seekbar.setVisibility(View.GONE);
                                    holder.currentduration.setVisibility(View.GONE);
                                    holder.totalduration.setVisibility(View.GONE);
                                }
                            } else {
                                holder.download.setVisibility(View.GONE);
                                holder.playicon.setVisibility(View.VISIBLE);
                                holder.pauseicon.setVisibility(View.GONE);
                                holder.muteicon.setVisibility(View.GONE);
                                holder.seekbar.setVisibility(View.GONE);
                                holder.currentduration.setVisibility(View.GONE);
                                holder.totalduration.setVisibility(View.GONE);
                            }

                        }
                    });
                    // Play has two paths. With a local copy it opens an external video viewer
                    // through ACTION_VIEW and resets the inline controls. Without one it streams
                    // inline in the row.
                    holder.playicon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            File file = new File(imageStorageFolder + "/" + model.getFile().getName_file());
                            if (file.exists()) {
                                Intent videoIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(model.getFile().getUrl_file()));
                                videoIntent.setDataAndType(Uri.parse(model.getFile().getUrl_file()), "video/*");
                                mContext.startActivity(videoIntent);
                                holder.streaming.setVisibility(View.GONE);
                                holder.medialayout.setVisibility(View.VISIBLE);
                                holder.playicon.setVisibility(View.VISIBLE);
                                holder.pauseicon.setVisibility(View.GONE);
                                holder.currentduration.setText("00:00:00");
                                holder.videoView.seekTo(100);
                                // Same spinner rule as in onPrepared. It also stores the
                                // callback's MediaPlayer on the holder, so the volume toggles have
                                // a player once any info event arrives.
                                MediaPlayer.OnInfoListener listener = new MediaPlayer.OnInfoListener() {
                                    @Override
                                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                                        holder.mediaPlayer = mediaPlayer;
                                        if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                            holder.streaming.setVisibility(View.GONE);
                                        }
                                        if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                                            holder.streaming.setVisibility(View.VISIBLE);

                                        }
                                        if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                                            holder.streaming.setVisibility(View.GONE);

                                        }
                                        return false;
                                    }
                                };
                                holder.videoView.setOnInfoListener(listener);

                                holder.seekbar.setMax(holder.videoView.getDuration());
                                holder.seekbar.postDelayed(holder.runnabl, 1000);

                                // holder.mediaPlayer is set only by onPrepared or by a later info
                                // callback. If neither has run yet, it is null here and the
                                // duration is left unset.
                                if (holder.mediaPlayer == null) return;
                                // Starts muted and fills the total-time label with the same
                                // HH:MM:SS split as onPrepared.
                                holder.mediaPlayer.setVolume(0, 0);
                                holder.muteicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mute));
                                final int finalTime = holder.mediaPlayer.getDuration();
                                int seconds = finalTime / 1000;
                                int minutes = seconds / 60;
                                int hours = seconds / 3600;
                                minutes = minutes - (hours * 60);
                                seconds = seconds - (hours * 3600 + minutes * 60);
                                String time1 = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                                holder.totalduration.setText(time1);


                            } else {
                                // Inline streaming: shows the pause icon, starts playback, hides
                                // the controls and starts the clock 100 ms later.
                                holder.streaming.setVisibility(View.GONE);
                                holder.playicon.setVisibility(View.GONE);
                                holder.pauseicon.setVisibility(View.VISIBLE);
                                holder.pauseicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
                                holder.videoView.start();
                                // The video area is clickable only while playing inline; the pause
                                // click turns this off again.
                                holder.videolayout.setClickable(true);
                                holder.medialayout.setVisibility(View.GONE);
                                holder.hand.postDelayed(runnablss, 100);
                                // Replaces the listener set in onPrepared. Buffering start or end
                                // schedules the controls to hide after one second. The new Handler
                                // and Runnable are kept on the holder so that pause can cancel the
                                // most recent one.
                                MediaPlayer.OnInfoListener listener = new MediaPlayer.OnInfoListener() {
                                    @Override
                                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                                        holder.mediaPlayer = mediaPlayer;
                                        if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                            holder.streaming.setVisibility(View.GONE);
                                        }
                                        if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                                            holder.streaming.setVisibility(View.VISIBLE);
                                            holder.handlers = new Handler();
                                            holder.runnables = new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        holder.medialayout.setVisibility(View.GONE);
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            };
                                            holder.handlers.postDelayed(holder.runnables, 1000);

                                        }
                                        if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                                            holder.handlers = new Handler();
                                            holder.runnables = new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        holder.medialayout.setVisibility(View.GONE);
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            };
                                            holder.handlers.postDelayed(holder.runnables, 1000);

                                        }
                                        return false;
                                    }
                                };
                                holder.videoView.setOnInfoListener(listener);

                            }
                        }
                    });

                    // Pause cancels only the most recently scheduled hide. It then stops playback,
                    // hides the spinner and shows the controls with the play icon.
                    holder.pauseicon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // no buffering event may have created the handler yet
                            if (holder.handlers != null) {
                                holder.handlers.removeCallbacks(holder.runnables);
                            }
                            holder.playicon.setVisibility(View.VISIBLE);
                            holder.pauseicon.setVisibility(View.GONE);
                            holder.streaming.setVisibility(View.GONE);
                            holder.videoView.pause();
                            holder.medialayout.setVisibility(View.VISIBLE);
                            holder.videolayout.setClickable(false);
                        }
                    });
                    // The mute and speaker icons take turns. Clicking the visible one swaps them
                    // and sets the volume to 1 or 0. mediaPlayer stays null until onPrepared or an
                    // info callback sets it, hence the check.
                    holder.muteicon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.muteicon.setVisibility(View.GONE);
                            holder.speakericon.setVisibility(View.VISIBLE);
                            holder.speakericon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.speaker));
                            if (holder.mediaPlayer != null)
                                holder.mediaPlayer.setVolume(1, 1);
                        }
                    });
                    holder.speakericon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.muteicon.setVisibility(View.VISIBLE);
                            holder.speakericon.setVisibility(View.GONE);
                            holder.muteicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mute));
                            if (holder.mediaPlayer != null)
                                holder.mediaPlayer.setVolume(0, 0);
                        }
                    });
                    // A touch while the controls are hidden and no buffering is shown brings the
                    // controls back. One second later it hides them again and, if a local copy
                    // exists, opens the external viewer. Returning false leaves the touch
                    // unconsumed, so other handlers on the view still receive it.
                    holder.videolayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (holder.medialayout.getVisibility() == View.GONE && holder.streaming.getVisibility() == View.GONE) {
                                holder.medialayout.setVisibility(View.VISIBLE);
                                holder.handlers = new Handler();
                                holder.runnables = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            holder.medialayout.setVisibility(View.GONE);
                                            File file = new File(imageStorageFolder + "/" + model.getFile().getName_file());
                                            if (file.exists()) {
                                                Intent videoIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(model.getFile().getUrl_file()));
                                                videoIntent.setDataAndType(Uri.parse(model.getFile().getUrl_file()), "video/*");
                                                mContext.startActivity(videoIntent);
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                };
                                holder.handlers.postDelayed(holder.runnables, 1000);
                            }
                            return false;
                        }
                    });
                }
            } else {
                // Messages without a file show their text here, including map messages, whose
                // image is set further down.
                holder.setTxtMessage(model.getMessage());

            }


            // The timestamp must be a millisecond count held as a string, because convertDate
            // parses it with Long.parseLong.
            holder.setTvTimestamp(model.getTimeStamp());
            holder.setTxtNumber(model.getUserModel().getName());

            holder.tvIsLocation(View.GONE);
            holder.setimgviewVisibility(View.VISIBLE);
            // setviewstatusimg hides the status icon for other people's messages, overriding the
            // VISIBLE just set above.
            holder.setviewstatusimg(model);
            if (model.getFile() != null) {
                holder.tvIsLocation(View.GONE);
                if (model.getFile().getType().equalsIgnoreCase("file")) {
                    // The extension is the text after the last dot. A name with no dot gives
                    // lastIndexOf −1, so substring returns the whole name. Both branches make the
                    // same call.
                    String url = model.getFile().getName_file();
                    String fileExt = url.substring(url.lastIndexOf(".") + 1);
                    if (fileExt.equalsIgnoreCase("PDF")) {
                        holder.setIvChatPhoto(model.getFile().getUrl_file(), model.getFile().getType());
                    } else {
                        holder.setIvChatPhoto(model.getFile().getUrl_file(), model.getFile().getType());
                    }

                } else {
                    holder.setIvChatPhoto(model.getFile().getUrl_file(), model.getFile().getType());
                }
            } else if (model.getMapModel() != null) {
                // Location messages pass an image URL built from the map model's latitude and
                // longitude, and show the location label.
                holder.setIvChatPhoto(com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.util.Util.local(model.getMapModel().getLatitude(), model.getMapModel().getLongitude()), "Img");
                holder.tvIsLocation(View.VISIBLE);
            }

        } else {
            // No user: hides the chat image, the status icon, the location label and, through
            // settxtmessageVisibility, the whole rlmain container.
            holder.setimgVisibility(View.GONE);
            holder.settxtmessageVisibility(View.GONE);
            holder.tvIsLocation(View.GONE);
            holder.setimgviewVisibility(View.GONE);

        }
    }

    /**
     * Swaps in the given list and redraws every row.
     */
    public void notifydata(int size, ArrayList<ChatModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Obtain the respective view type of the item at a given position
     *
     * @param position int
     * @return RIGHT_MSG, LEFT_MSG, RIGHT_MSG_IMG, LEFT_MSG_IMG, or 123 when the item has no user
     */

    @Override
    public int getItemViewType(int position) {
        ChatModel model = data.get(position);
        if (model.getUserModel() != null && !model.getUserModel().equals("") && !model.getUserModel().equals("null")) {
            // A message counts as the viewer's own, and goes on the right, when its mobile_from
            // equals the stored mobile number. Map and file messages both use the image layouts.
            boolean itsMe = model.getUserModel().getMobile_from().equals(AppPreferences.getInstance(AppGlobals.appContext).getMobileNo()) ? true : false;
            if (model.getMapModel() != null)
                return itsMe ? RIGHT_MSG_IMG : LEFT_MSG_IMG;
            else if (model.getFile() != null) {
                return itsMe ? RIGHT_MSG_IMG : LEFT_MSG_IMG;
            } else
                return itsMe ? RIGHT_MSG : LEFT_MSG;

        }
        return 123;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Formats a millisecond timestamp as day/month/year with 24-hour time and seconds.
     */
    private String converteTimestamp(String mileSegundos) {
        return convertDate(mileSegundos, "dd/MM/yyyy HH:mm:ss");

    }

    /**
     * Long.parseLong throws NumberFormatException for null or non-numeric input.
     * android.text.format.DateFormat renders the instant in the device's default time zone.
     */
    public static String convertDate(String timestamp, String datePattern) {
        return DateFormat.format(datePattern, Long.parseLong(timestamp)).toString();
    }

    /**
     * Downloads a message's file into the local folder under a non-cancelable progress dialog
     * whose cross icon cancels the transfer. Progress and completion arrive through
     * UploadListener, which reads the dialogs, percentcount and downloadpos fields that this
     * method and the download click set.
     */
    private void beginDownload(String link, final ChatModel model) {
        if (link == null) {
            Toast.makeText(mContext, "Could not find the filepath of the selected file", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        dialogs = new Dialog(mContext);
        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogs.setContentView(R.layout.progress_download);
        dialogs.setCancelable(false);
        dialogs.setTitle("Downloading...");
        percentcount = (TextView) dialogs.findViewById(R.id.percentdd);
        cancel = (ImageView) dialogs.findViewById(R.id.cross);
        cancel.setVisibility(View.VISIBLE);
        dialogs.show();
        String myString = link;
        // Splits on a fixed marker and keeps the last piece; a link without the marker is kept
        // whole.
        String[] stringList = myString.split("storage.example/");
        String target = stringList[stringList.length - 1];
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        File file = new File(extStorageDirectory + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/");

        // mkdirs also creates any missing parent folders, so the first download works on a fresh
        // device.
        if (!file.exists()) {
            file.mkdirs();
        }

        // The local file takes the message's name_file, the same name that onBindViewHolder and
        // the row click look for.
        File file1 = new File(file + "/" + model.getFile().getName_file());
        // Rejects names that resolve outside the folder, such as ones with ../ segments, before
        // the transfer starts. The dialog is closed so it does not stay on screen.
        if (!isInsideFolder(file, file1)) {
            Toast.makeText(mContext, "Error while file Downloading!", Toast.LENGTH_SHORT).show();
            dialogs.dismiss();
            return;
        }
        final TransferUtility transferUtility = Util.getTransferUtility(mContext);
        // The object key is name_file in a fixed bucket; the transfer writes into file1 and
        // reports to a new UploadListener.
        final TransferObserver downloadObserver = transferUtility.download("YOUR_S3_BUCKET", model.getFile().getName_file(), file1);
        downloadObserver.setTransferListener(new UploadListener());

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the transfer by its id, then closes the dialog and clears the percentage
                // text.
                transferUtility.cancel(downloadObserver.getId());
                dialogs.dismiss();
                percentcount.setText("");
            }
        });
    }

    /**
     * Compares canonical paths, which resolve . and .. segments and symbolic links. The trailing
     * separator keeps a sibling folder with the same prefix from passing: for folder /x/app,
     * /x/app/a.pdf is accepted but /x/app2/a.pdf is not. An IOException counts as outside.
     */
    private boolean isInsideFolder(File folder, File target) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Holds every view that any of the row layouts may contain. findViewById returns null for ids
     * the inflated layout lacks, which is why most setters return early on null. Its listeners act
     * through getAdapterPosition on the adapter's shared list and selection state.
     */
    public class MyChatViewHolder extends RecyclerView.ViewHolder {
        protected MediaPlayer mediaPlayer1;
        protected TextView date;
        protected RelativeLayout commentlayout;
        protected TextView likedtext;
        protected CircleImageView profile;
        /**
         * Player behind the VideoView, stored by onPrepared or by an info callback. It stays null
         * before either runs.
         */
        protected MediaPlayer mediaPlayer;
        protected RelativeLayout likelayout;
        protected RelativeLayout sharelayout;
        CircleImageView shareicon;
        /**
         * hand runs the playback clock; handlers and runnables hold the most recently scheduled
         * hide of the controls so that pause can cancel it.
         */
        protected Handler hand;
        protected Runnable runnabl;
        protected String time;
        protected Handler handlers;
        protected Runnable runnables;
        protected TextView day;
        protected TextView totalduration;
        protected TextView currentduration;
        protected TextView name;
        protected TextView textView;
        protected String user_id;
        protected String username;
        protected JSONObject post;
        protected TextView event_vanue;
        protected CardView postedcard;
        VideoView videoView;
        TextView tvTimestamp;
        TextView txtMessage;
        TextView tvLocation;
        ImageView ivChatPhoto;
        ImageView ivUser;
        RelativeLayout rlmain;
        protected RelativeLayout videolayout;
        protected RelativeLayout medialayout;
        protected CircleImageView playicon;
        protected CircleImageView pauseicon;
        protected CircleImageView speakericon;
        protected CircleImageView muteicon;
        protected SeekBar seekbar;
        protected RelativeLayout streaming;
        protected ImageView screen_size;
        protected JSONObject json = null;
        ImageView viewstatus, less, moreshow;
        TextView number;
        protected ImageView download;
        protected MenuItem items;

        public MyChatViewHolder(View v) {
            super(v);

            tvTimestamp = (TextView) v.findViewById(R.id.timestamp);
            txtMessage = (TextView) v.findViewById(R.id.txtMessage);
            tvLocation = (TextView) v.findViewById(R.id.tvLocation);
            ivChatPhoto = (ImageView) v.findViewById(R.id.img_chat);
            ivUser = (ImageView) v.findViewById(R.id.ivUserChat);
            download = (ImageView) v.findViewById(R.id.download);
            viewstatus = (ImageView) v.findViewById(R.id.viewstatus);
            number = (TextView) v.findViewById(R.id.number);
            rlmain = (RelativeLayout) v.findViewById(R.id.rlmain);
            videoView = (VideoView) v.findViewById(R.id.videoview);
            totalduration = (TextView) v.findViewById(R.id.totalduration);
            currentduration = (TextView) v.findViewById(R.id.currentduration);
            videolayout = (RelativeLayout) v.findViewById(R.id.videolayout);
            medialayout = (RelativeLayout) v.findViewById(R.id.medialayout);
            playicon = (CircleImageView) v.findViewById(R.id.play);
            screen_size = (ImageView) v.findViewById(R.id.screensize);
            pauseicon = (CircleImageView) v.findViewById(R.id.pause);
            speakericon = (CircleImageView) v.findViewById(R.id.speaker);
            muteicon = (CircleImageView) v.findViewById(R.id.mute);
            seekbar = (SeekBar) v.findViewById(R.id.seekbar);
            streaming = (RelativeLayout) v.findViewById(R.id.streaming);

            // A long press starts selection only for role id 5. Returning true consumes the press,
            // so the click listener does not also run.
            rlmain.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                        is_selected = true;
                        // The same timestamp is added only once.
                        if (!unique_id_list.contains(data.get(getAdapterPosition()).getTimeStamp()))
                            unique_id_list.add(data.get(getAdapterPosition()).getTimeStamp());
                        data.get(getAdapterPosition()).setIs_selected(true);
                        notifyItemChanged(getAdapterPosition());
                    }
                    return true;
                }
            });

            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records the row so that UploadListener rebinds it when the download
                    // completes.
                    downloadpos = getAdapterPosition();
                    beginDownload(data.get(getAdapterPosition()).getFile().getUrl_file(), data.get(getAdapterPosition()));
                }
            });
            rlmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!is_selected) {
                        int pos = getAdapterPosition();
                        ChatModel model = data.get(pos);
                        if (model.getMapModel() == null && model.getFile() != null) {
                            if (model.getFile().getType().equalsIgnoreCase("FILE")) {
                                Intent i = new Intent(mContext, BrowserActivity.class);
                                i.putExtra("URL", model.getFile().getUrl_file());
                                mContext.startActivity(i);
                            } else if (model.getFile().getUrl_file().endsWith(".jpg") || model.getFile().getUrl_file().endsWith(".jpeg") || model.getFile().getUrl_file().contains("image")) {
                                File f = new File(imageStorageFolder, model.getFile().getName_file());
                                if (f.exists()) {
                                    int requestCode = 0;
                                    Intent intent = new Intent();
                                    intent.putExtra("TYPE", "IMAGE");
                                    intent.putExtra("Pos", requestCode);
                                    String uri = "file://" + f.getAbsolutePath();
                                    intent.setClass(mContext, ZoomActivity.class);
                                    intent.putExtra("IMAGE", uri);
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    } else {
                        // In selection mode a tap toggles the row. Deselecting removes its
                        // timestamp, and removeItem ends selection mode once no timestamps remain.
                        if (!data.get(getAdapterPosition()).is_selected()) {
                            data.get(getAdapterPosition()).setIs_selected(true);
                            unique_id_list.add(data.get(getAdapterPosition()).getTimeStamp());
                        } else {
                            data.get(getAdapterPosition()).setIs_selected(false);
                            // Returns -1 when the timestamp is not listed, and nothing is removed
                            // then.
                            int postion = getpostionThroughId(data.get(getAdapterPosition()).getTimeStamp());
                            if (postion >= 0)
                                removeItem(postion);
                        }
                        notifyItemChanged(getAdapterPosition());
                    }
                }
            });
        }

        /**
         * Linear search that returns the index of the first entry equal to the timestamp, or −1
         * when there is none.
         */
        private int getpostionThroughId(String timeStamp) {
            for (int i = 0; i < unique_id_list.size(); i++) {
                if (unique_id_list.get(i).toString().equals(timeStamp)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Removes by index, not by value. When the list becomes empty, selection mode ends for
         * every row.
         */
        private void removeItem(int position) {
            unique_id_list.remove(position);
            if (unique_id_list.size() <= 0) {
                is_selected = false;
                unique_id_list.clear();
            }
        }

        //Setters

        public void setTxtMessage(String message) {
            if (txtMessage == null) return;
            txtMessage.setText(message);

        }

        /**
         * Shows the bundled manuser drawable as the avatar.
         */
        public void setIvUser(String urlPhotoUser) {
            if (ivUser == null) return;
            ivUser.setImageDrawable(mContext.getResources().getDrawable(R.drawable.manuser));

        }

        public void setTvTimestamp(String timestamp) {

            if (tvTimestamp == null) return;
            tvTimestamp.setText("" + converteTimestamp(timestamp));


        }

        /**
         * For the viewer's own messages, picks the tick icon from three status fields, then checks
         * isOpen. The checks run in order, so a later match overwrites an earlier one. Example:
         * from TRUE, to YES and SERVER give a white double tick, and an isOpen of READ then turns
         * it green. Other people's messages hide the icon. Any exception, such as from a null
         * field, is printed and leaves the icon as it was.
         */
        public void setviewstatusimg(ChatModel chatModel) {
            if (chatModel == null) return;

            try {
                boolean itsme = AppPreferences.getInstance(mContext).getMobileNo().equalsIgnoreCase(chatModel.getUserModel().getMobile_from()) ? true : false;
                if (itsme) {
                    viewstatus.setVisibility(View.VISIBLE);
                    if (chatModel.getMsg_from_status().equalsIgnoreCase("FALSE") && chatModel.getMsgToStatus().equalsIgnoreCase("NO") && chatModel.getMessage_status().equalsIgnoreCase("LOCAL")) {
                        viewstatus.setImageResource(R.drawable.view_eye);
                    }
                    if (chatModel.getMsg_from_status().equalsIgnoreCase("TRUE") && chatModel.getMsgToStatus().equalsIgnoreCase("NO") && chatModel.getMessage_status().equalsIgnoreCase("SERVER")) {
                        viewstatus.setColorFilter(mContext.getResources().getColor(R.color.white));
                        viewstatus.setImageResource(R.drawable.single_tick);
                    }
                    if (chatModel.getMsg_from_status().equalsIgnoreCase("TRUE") && chatModel.getMsgToStatus().equalsIgnoreCase("YES") && chatModel.getMessage_status().equalsIgnoreCase("SERVER")) {

                        viewstatus.setColorFilter(mContext.getResources().getColor(R.color.white));
                        viewstatus.setImageResource(R.drawable.double_checking);
                    }

                    if (chatModel.getIsOpen().equalsIgnoreCase("READ")) {
                        viewstatus.setColorFilter(mContext.getResources().getColor(R.color.green_color));
                        viewstatus.setImageResource(R.drawable.double_checking);
                    }

                } else {
                    viewstatus.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void setTxtNumber(String number1) {

            if (number == null)
                return;

            number.setText(number1);
        }

        /**
         * VIDEO shows the video layout and sets its path. IMAGE loads the URL through Glide, sized
         * to 200×200 with fit-center. Any other type shows the pdf drawable. Exceptions are
         * printed and leave the views as they were.
         */
        public void setIvChatPhoto(String photoUrl, String type) {
            try {
                if (mContext != null) {
                    if (type.equalsIgnoreCase("VIDEO")) {
                        videolayout.setVisibility(View.VISIBLE);
                        ivChatPhoto.setVisibility(View.GONE);
                        videoView.setVideoPath(photoUrl);
                    } else if (type.equalsIgnoreCase("IMAGE")) {
                        videolayout.setVisibility(View.GONE);
                        ivChatPhoto.setVisibility(View.VISIBLE);
                        if (ivChatPhoto == null) return;
                        Glide.with(ivChatPhoto.getContext()).load(photoUrl).override(200, 200).fitCenter().into(ivChatPhoto);


                    } else {
                        ivChatPhoto.setVisibility(View.VISIBLE);
                        videolayout.setVisibility(View.GONE);
                        ivChatPhoto.setImageResource(R.drawable.pdf);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Shows a drawable resource in the chat image slot and hides the video layout.
         */
        public void setIvChatdoc(int urlPhotoUser) {
            if (ivChatPhoto == null) return;
            videolayout.setVisibility(View.GONE);
            ivChatPhoto.setImageResource(urlPhotoUser);

        }

        public void tvIsLocation(int visibility) {
            if (tvLocation == null) return;
            tvLocation.setVisibility(visibility);
        }

        /**
         * Sets the visibility of rlmain, the row container, so GONE hides the whole row.
         */
        public void settxtmessageVisibility(int visibility) {
            if (rlmain == null) return;
            rlmain.setVisibility(visibility);
        }

        public void setimgVisibility(int visibility) {
            if (ivChatPhoto == null) return;
            ivChatPhoto.setVisibility(visibility);
        }

        public void setimgviewVisibility(int visibility) {
            if (viewstatus == null) return;
            viewstatus.setVisibility(visibility);
        }


    }

    /**
     * Receives callbacks for the transfer that beginDownload starts and drives the shared progress
     * dialog. It reads dialogs and percentcount when each callback runs, so it updates whichever
     * dialog was created last.
     */
    public class UploadListener implements TransferListener {
        @Override
        public void onError(int id, Exception e) {
            Toast.makeText(mContext, "Error while file Downloading!", Toast.LENGTH_SHORT).show();
            dialogs.dismiss();
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            if (bytesTotal != 0) {
                // Whole-number percent: 512 of 2048 bytes gives 51200 / 2048 = 25%. Multiplying
                // before dividing keeps the result from truncating to 0, and the zero check avoids
                // dividing by zero while the size is still unknown.
                long per = (bytesCurrent * 100) / bytesTotal;
                percentcount.setText(String.valueOf(per) + "%");
            }

        }

        @Override
        public void onStateChanged(int id, TransferState state) {
            // Matches on the state's name. On COMPLETED the dialog closes and the row at
            // downloadpos rebinds, now finds the file in the folder, and hides its download
            // button.
            if (state.name().equals("COMPLETED")) {
                dialogs.cancel();
                notifyItemChanged(downloadpos);
            }
        }
    }
}
