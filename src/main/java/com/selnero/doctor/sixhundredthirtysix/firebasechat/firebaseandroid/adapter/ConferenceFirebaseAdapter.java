/*
 * Shows the messages under a Firebase database reference as rows of a conference chat in a
 * RecyclerView. getItemViewType picks one of four row types from who sent the message and whether
 * it has a media URL, onCreateViewHolder inflates the layout for that type, and populateViewHolder
 * fills a MyConfViewHolder with text, a thumbnail or an inline video player. beginDownload copies
 * a message's S3 object into a folder named after the app on external storage through
 * TransferUtility, and DownloadListener closes the shared progress dialog when the transfer
 * completes or reports an error. Whether that local copy exists decides both whether the download
 * icon shows and whether a video plays from disk or streams from its URL. Tapping a thumbnail
 * opens ZoomActivity for images and BrowserActivity for files and videos.
 */
package com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BrowserActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.TextConference;
import com.selnero.doctor.sixhundredthirtysix.activities.ZoomActivity;
import com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.ConfMessageModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Each child under the database reference is mapped to a ConfMessageModel and bound to a
 * MyConfViewHolder, which holds the views of all four row layouts.
 */
public class ConferenceFirebaseAdapter extends FirebaseRecyclerAdapter<ConfMessageModel, ConferenceFirebaseAdapter.MyConfViewHolder> {
//Constant for right and left
    private static final int RIGHT_MSG = 0;
    private static final int LEFT_MSG = 1;
    /**
     * The image variants are returned for any message whose image URL is non-empty, including FILE
     * and VIDEO messages, so those rows use the media layouts.
     */
    private static final int RIGHT_MSG_IMG = 2;
    private static final int LEFT_MSG_IMG = 3;
    private static int IS_MEDIA = -1;
    private static int VIEW_ALIGN = -1;
    private String nameUser;
    private ClickListenerConfFirebase mClickListenerConfFirebase;
    String isAdmin, status, isSupportAdmin;
    /**
     * Used for resources, for starting activities and, in populateViewHolder, as a cast to
     * TextConference, so the adapter must be created with a TextConference context whenever
     * left-side rows are bound for a non-support user.
     */
    private Context mContext;
    int flag_left = 0;
    /**
     * Obtained once from Util in the constructor and reused by every call to beginDownload.
     */
    TransferUtility transferUtility;
    /**
     * Kept on the adapter rather than per download so that DownloadListener can dismiss it; each
     * beginDownload call creates a new dialog and replaces this reference.
     */
    ProgressDialog progressDialog;
    private File imageStorageFolder;
    int progress;
    public ConferenceFirebaseAdapter(Context context, DatabaseReference ref, String name, ClickListenerConfFirebase clickListenerConfFirebase, String Isadmin, String isStatus, String isSupportAdmin) {

        // The layout passed to the superclass is not the one rows use, because onCreateViewHolder
        // below inflates its own layout for each view type.
        super(ConfMessageModel.class, R.layout.item_message_left, MyConfViewHolder.class, ref);
        this.nameUser = name;
        this.mClickListenerConfFirebase = clickListenerConfFirebase;
        this.isAdmin = Isadmin;
        this.status = isStatus;
        this.isSupportAdmin = isSupportAdmin;
        mContext = context;
        transferUtility = Util.getTransferUtility(mContext);
    }


    /**
     * Maps the code from getItemViewType to a layout: 0 gives the right text row, 1 the left text
     * row, 2 the right media row, and any other value falls to the left media row.
     */
    @Override
    public MyConfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == RIGHT_MSG) {
            flag_left = 0;
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dashboard_support_msg_right, parent, false);
            return new MyConfViewHolder(view);
        } else if (viewType == LEFT_MSG) {
            flag_left = 1;
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dashboard_support_msg_left, parent, false);
            return new MyConfViewHolder(view);
        } else if (viewType == RIGHT_MSG_IMG) {
            flag_left = 0;
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dashboard_support_msg_right_img, parent, false);
            return new MyConfViewHolder(view);
        } else {
            flag_left = 1;
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dashboard_support_msg_left_img, parent, false);
            return new MyConfViewHolder(view);
        }
    }
    /**
     * Work is done in stages: the download icon's visibility is settled first, then the
     * type-specific views are configured, and the shared text fields are filled last. The VIDEO
     * branch reads the download icon's visibility to pick its source, so the first stage has to
     * run before it.
     */
    @Override
    protected void populateViewHolder(final MyConfViewHolder viewHolder, final ConfMessageModel model, final int position) {

        viewHolder.viewstatus.setVisibility(View.GONE);
        // This first check is only final for messages whose type is not IMAGE, FILE or VIDEO; for
        // those three types the block below recomputes the icon's visibility from the
        // external-storage folder.
        if (Util.hasText(model.getImageUrl())) {

            File file = new File(imageStorageFolder+"/" + model.getName());
            if (!file.exists()) {
                viewHolder.download.setVisibility(View.VISIBLE);
            } else {
                viewHolder.download.setVisibility(View.GONE);
            }
        } else {
            viewHolder.download.setVisibility(View.GONE);
        }

        // The expected local copy lives at external storage, then the app_name folder, then the
        // name Util extracts from the URL. The icon is shown only when that file is missing, and
        // it is hidden when the extracted name or the URL is empty.
        if (model.getMsgType().equalsIgnoreCase("IMAGE")||model.getMsgType().equalsIgnoreCase("FILE")||model.getMsgType().equalsIgnoreCase("VIDEO")) {

            String filename = Util.getFileNameFromAwsUrl(model.getImageUrl());
            if (filename.length()>0){
            if (!model.getImageUrl().equals("")) {
                File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + mContext.getResources().getString(R.string.app_name) + "/" + filename);
                if (file.exists()) {
                    viewHolder.download.setVisibility(View.GONE);
                } else {
                    viewHolder.download.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.download.setVisibility(View.GONE);
            }
        }
        else {
                viewHolder.download.setVisibility(View.GONE);
            }
        }
        // Hides whichever blocks the previous binding of a recycled holder left visible, because
        // every branch sets videolayout's visibility for its own type.
        if (model.getMsgType().equalsIgnoreCase("IMAGE")) {
            viewHolder.videolayout.setVisibility(View.GONE);
            if (model.getImageUrl() != null) {
                viewHolder.tvIsLocation(View.GONE);
                viewHolder.ivChatPhoto.setVisibility(View.VISIBLE);
                viewHolder.setIvChatPhoto(model.getImageUrl(),model.getMsgType());
            }
        } else if (model.getMsgType().equalsIgnoreCase("VIDEO")) {
            // The streaming overlay stays visible until the player is prepared, and the mute icon
            // is shown because onPrepared starts playback at zero volume.
            viewHolder.streaming.setVisibility(View.VISIBLE);
            viewHolder.videolayout.setVisibility(View.VISIBLE);
            viewHolder.medialayout.setVisibility(View.GONE);
            viewHolder.playicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play));
            viewHolder.muteicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mute));
            // Stream from the remote URL until the file has been downloaded locally
            String videopath = "";
            // A visible download icon means there is no local file, so the video streams from its
            // remote URL. Otherwise it plays the downloaded copy from the app folder.
            if (viewHolder.download.getVisibility()==View.VISIBLE){
                videopath=model.getImageUrl();
            }else{
                videopath=Environment.getExternalStorageDirectory().toString() + File.separator + mContext.getResources().getString(R.string.app_name) + "/" + Util.getFileNameFromAwsUrl(model.getImageUrl());

            }
            viewHolder.videoView.setVideoPath(videopath);
            // The full-screen button hands the remote URL to whatever activity handles
            // ACTION_VIEW, even when a local copy exists.
            viewHolder.screen_size.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getImageUrl()));
                    mContext.startActivity(intent);
                }
            });
            // Created on each bind and stored on the holder, so progressUpdater can remove itself
            // from the same queue when playback reaches the end.
            viewHolder.hand = new Handler();

            // Keeps the seek bar and the elapsed-time label in step with playback. It reschedules
            // itself every 100 ms only while the video is playing, so the chain stops on pause and
            // is restarted by the play button.
            final Runnable progressUpdater = new Runnable() {
                @Override
                public void run() {
                    if (viewHolder.seekbar != null) {
                        // Progress is in milliseconds, because onPrepared sets the seek bar's
                        // maximum to the video duration in milliseconds.
                        viewHolder.seekbar.setProgress(viewHolder.videoView.getCurrentPosition());
                    }
                    if (viewHolder.videoView.isPlaying()) {
                        viewHolder.seekbar.postDelayed(this, 100);
                        long duration = viewHolder.videoView.getCurrentPosition();

                        // Formats the position as hours, minutes and seconds left over after whole
                        // larger units. For example, 3725000 ms gives 1 hour, 62 − 60 = 2 minutes
                        // and 3725 − 3720 = 5 seconds, which is "01:02:05".
                        viewHolder.time = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(duration), TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)), TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));

                        viewHolder.currentduration.setText(viewHolder.time);

                        // Both labels use whole seconds in the same format, so they match once
                        // playback reaches the last second. That ends the update loop and brings
                        // back the play controls.
                        if (viewHolder.currentduration.getText().toString().equals(viewHolder.totalduration.getText().toString())) {
                            viewHolder.hand.removeCallbacks(this);
                            viewHolder.medialayout.setVisibility(View.VISIBLE);
                            viewHolder.playicon.setVisibility(View.VISIBLE);
                            viewHolder.pauseicon.setVisibility(View.GONE);
                        }
                    }
                }
            };

            viewHolder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user seek the video. Calls to setProgress from
                    // progressUpdater also reach this listener, and seeking on them would pull
                    // playback back.
                    if (fromUser) {
                        viewHolder.videoView.seekTo(progress);
                    }
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Runs once the VideoView has loaded its source. It hides the buffering overlay, shows
            // the play controls, and fills in the seek bar range and the total-duration label from
            // the player.
            viewHolder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    viewHolder.streaming.setVisibility(View.GONE);
                    viewHolder.medialayout.setVisibility(View.VISIBLE);
                    viewHolder.playicon.setVisibility(View.VISIBLE);
                    viewHolder.pauseicon.setVisibility(View.GONE);
                    viewHolder.currentduration.setText("00:00:00");
                    viewHolder.videoView.seekTo(100);
                    // This listener only toggles the buffering overlay. Pressing play replaces it
                    // with a listener that also schedules hiding the controls.
                    MediaPlayer.OnInfoListener OnInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer Player, int what, int Extra) {
                            // The buffering overlay is hidden once rendering starts or
                            // buffering ends. Buffering start shows it.
                            if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                viewHolder.streaming.setVisibility(View.GONE);
                            }
                            if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                                viewHolder.streaming.setVisibility(View.VISIBLE);
                            }
                            if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                                viewHolder.streaming.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    };
                    viewHolder.videoView.setOnInfoListener(OnInfoToPlayStateListener);
                    viewHolder.seekbar.setMax(viewHolder.videoView.getDuration());
                    viewHolder.seekbar.postDelayed(viewHolder.runnabl, 1000);
                    // Stored so that the mute and speaker buttons can change the volume. Those
                    // buttons need the video to be prepared first, because only this callback and
                    // the play listener's onInfo assign the field.
                    viewHolder.mediaPlayer = mp;
                    viewHolder.mediaPlayer.setVolume(0, 0);

                    // Converts milliseconds to whole seconds, then splits them. For example,
                    // 3725400 ms gives 3725 s, hours 1, minutes 62 − 60 = 2 and seconds 3725 −
                    // 3600 − 120 = 5, shown as "01:02:05".
                    int duration = viewHolder.mediaPlayer.getDuration() / 1000;
                    int hours = duration / 3600;
                    int minutes = (duration / 60) - (hours * 60);
                    int seconds = duration - (hours * 3600) - (minutes * 60);
                    String totalTimeNd = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                    viewHolder.totalduration.setText(totalTimeNd);
                }
            });
            // Starts playback, swaps the play icon for pause, hides the control overlay and begins
            // progressUpdater after 100 ms.
            viewHolder.playicon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    viewHolder.playicon.setVisibility(View.GONE);
                    viewHolder.pauseicon.setVisibility(View.VISIBLE);
                    viewHolder.pauseicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
                    viewHolder.videoView.start();
                    viewHolder.videolayout.setClickable(true);
                    viewHolder.medialayout.setVisibility(View.GONE);
                    viewHolder.hand.postDelayed(progressUpdater, 100);
                    // Each buffering start or end also schedules the controls to hide after one
                    // second. The Handler and Runnable go into the holder's fields so that the
                    // pause button can cancel the pending hide.
                    MediaPlayer.OnInfoListener OnInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer, int what, int Extra) {
                            viewHolder.mediaPlayer = mediaPlayer;
                            if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                viewHolder.streaming.setVisibility(View.GONE);
                            }
                            if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                                viewHolder.streaming.setVisibility(View.VISIBLE);
                                viewHolder.handlers = new Handler();
                                viewHolder.runnables = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            viewHolder.medialayout.setVisibility(View.GONE);
                                        } catch (Exception ignored) {

                                        }
                                    }
                                };
                                viewHolder.handlers.postDelayed(viewHolder.runnables, 1000);
                            }
                            if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                                viewHolder.streaming.setVisibility(View.GONE);
                                viewHolder.handlers = new Handler();
                                viewHolder.runnables = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            viewHolder.medialayout.setVisibility(View.GONE);
                                        } catch (Exception ignored) {

                                        }
                                    }
                                };
                                viewHolder.handlers.postDelayed(viewHolder.runnables, 1000);
                            }
                            return false;
                        }
                    };
                    viewHolder.videoView.setOnInfoListener(OnInfoToPlayStateListener);
                }
            });

            // For VIDEO rows this replaces the download listener set in the holder constructor.
            // Both start beginDownload with the name taken from the message URL and hide the icon
            // at once, before the transfer finishes.
            viewHolder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        String filename = Util.getFileNameFromAwsUrl(model.getImageUrl());
                        beginDownload(filename);
                        viewHolder.download.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Cancels any pending hide first, so the controls stay visible while paused. handlers
            // is null until play or a touch has created it, which is why it is checked.
            viewHolder.pauseicon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (viewHolder.handlers != null) {
                        viewHolder.handlers.removeCallbacks(viewHolder.runnables);
                    }
                    viewHolder.playicon.setVisibility(View.VISIBLE);
                    viewHolder.pauseicon.setVisibility(View.GONE);
                    viewHolder.streaming.setVisibility(View.GONE);
                    viewHolder.videoView.pause();
                    viewHolder.medialayout.setVisibility(View.VISIBLE);
                    viewHolder.videolayout.setClickable(false);
                }
            });

            // The mute icon stands for the muted state, so tapping it turns the sound on at full
            // volume and shows the speaker icon. Tapping the speaker icon does the reverse.
            viewHolder.muteicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.muteicon.setVisibility(View.GONE);
                    viewHolder.speakericon.setVisibility(View.VISIBLE);
                    viewHolder.speakericon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.speaker));
                    viewHolder.mediaPlayer.setVolume(1, 1);
                }
            });

            viewHolder.speakericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.muteicon.setVisibility(View.VISIBLE);
                    viewHolder.speakericon.setVisibility(View.GONE);
                    viewHolder.muteicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mute));
                    viewHolder.mediaPlayer.setVolume(0, 0);
                }
            });


            // A touch on the video while the controls are hidden and nothing is buffering shows
            // them for one second. Returning false leaves the touch for other handlers.
            viewHolder.videolayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (viewHolder.medialayout.getVisibility() == View.GONE && viewHolder.streaming.getVisibility() == View.GONE) {
                        viewHolder.medialayout.setVisibility(View.VISIBLE);
                        viewHolder.handlers = new Handler();
                        viewHolder.runnables = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    viewHolder.medialayout.setVisibility(View.GONE);
                                } catch (Exception ignored) {

                                }
                            }
                        };
                        viewHolder.handlers.postDelayed(viewHolder.runnables, 1000);
                    }
                    return false;
                }
            });

        } else if (model.getMsgType().equalsIgnoreCase("FILE")) {
            viewHolder.videolayout.setVisibility(View.GONE);
            if (model.getImageUrl() != null) {
                viewHolder.tvIsLocation(View.GONE);
                viewHolder.ivChatPhoto.setVisibility(View.VISIBLE);

                viewHolder.setIvChatPhoto(model.getImageUrl(),model.getMsgType());
            }
        } else {

            viewHolder.videolayout.setVisibility(View.GONE);
        }

        // Fields shared by every message type are filled after the type-specific setup, and the
        // setters skip views that a row layout does not have.
        viewHolder.setIvUser(model.getPhotoUrl());
        viewHolder.setTxtMessage(model.getText());
        viewHolder.setTxtNumber(model.getName());
        // Support users see the sender's mobile number and name on every row. Other users do not,
        // and each left-side row instead passes the sender's name and number to the hosting
        // TextConference.
        if (AppGlobals.is_support_user.equalsIgnoreCase("YES")) {
            viewHolder.txtInfo.setVisibility(View.VISIBLE);
            viewHolder.txtInfo.setText(model.getMobile()+" - "+ model.getName());
        } else {
            viewHolder.txtInfo.setVisibility(View.GONE);
            if (viewHolder.getItemViewType() == LEFT_MSG || viewHolder.getItemViewType() == LEFT_MSG_IMG){

                ((TextConference) mContext).setSupportName(model.getName()+" "+model.getMobile());
            }
        }
        // The stored timestamp is shown as its plain string form, with no date formatting.
        viewHolder.setTvTimestamp(model.getTimeStamp() + "");
        viewHolder.tvIsLocation(View.GONE);
    }

    /**
     * The sender's mobile number is compared with the one saved in AppPreferences to decide the
     * side, and a non-empty image URL selects the media layout. For example, for a non-support
     * user, another person's text message gives LEFT_MSG (1), while their image message gives
     * LEFT_MSG_IMG (3).
     */
    @Override
    public int getItemViewType(int position) {
        ConfMessageModel model = getItem(position);

        boolean isMe = model.getMobile().equals(AppPreferences.getInstance(AppGlobals.appContext).getMobileNo());
        if (AppGlobals.is_support_user.equalsIgnoreCase("NO")) {
            if (model.getImageUrl() != null && !model.getImageUrl().equals("")) {
                if (isMe)
                    return RIGHT_MSG_IMG;
                else
                    return LEFT_MSG_IMG;
            } else {
                if (isMe)
                    return RIGHT_MSG;
                else
                    return LEFT_MSG;
            }

        }
        else {
            // Support users see messages from other support admins on the right side
            if (model.getImageUrl() != null && !model.getImageUrl().equals("")) {
                if (isMe)
                    return RIGHT_MSG_IMG;
                else {
                    // Only messages flagged "NO" go on the left for support users, so replies from
                    // any support admin sit on the right with the user's own messages.
                    if (model.getIsSupportAdmin().equalsIgnoreCase("NO")){
                        return LEFT_MSG_IMG;
                    }else {
                        return RIGHT_MSG_IMG;
                    }
                }
            } else {
                if (isMe)
                    return RIGHT_MSG;
                else {
                    if (model.getIsSupportAdmin().equalsIgnoreCase("NO")){
                        return LEFT_MSG;
                    }else {
                        return RIGHT_MSG;
                    }
                }
            }
        }
    }




    private CharSequence converteTimestamp(String mileSegundos) {
        return DateUtils.getRelativeTimeSpanString(Long.parseLong(mileSegundos), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * Holds the views of whichever of the four layouts was inflated. Views missing from that
     * layout stay null, which the setters check for. It also keeps each row's playback state: its
     * handlers, pending Runnables, MediaPlayer and formatted position. populateViewHolder uses
     * download, viewstatus and videolayout without null checks, so every row layout must define
     * those ids.
     */
    public class MyConfViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTimestamp;
        TextView txtMessage;
        TextView number;
        TextView txtInfo;
        TextView tvLocation;
        ImageView ivChatPhoto;
        ImageView ivUser;
        ImageView viewstatus;
        ImageView download;
        RelativeLayout videolayout, medialayout, streaming;
        VideoView videoView;
        protected TextView totalduration;
        protected TextView currentduration;
        protected CircleImageView playicon;
         ImageView screen_size;
        protected CircleImageView pauseicon;
        protected CircleImageView speakericon;
        protected CircleImageView muteicon;
        protected SeekBar seekbar;
        protected Handler hand;
        protected Handler handlers;
        protected Runnable runnabl;
        protected Runnable runnables;
        protected MediaPlayer mediaPlayer;
        /**
         * Holds the elapsed time most recently formatted by progressUpdater, in "HH:MM:SS" form.
         */
        String time;
        protected TextView name;
        protected TextView textView;
        int downloadpos;

        public MyConfViewHolder(View itemView) {
            super(itemView);
            tvTimestamp = (TextView) itemView.findViewById(R.id.timestamp);
            txtMessage = (TextView) itemView.findViewById(R.id.txtMessage);
            number = (TextView) itemView.findViewById(R.id.number);
            txtInfo = (TextView) itemView.findViewById(R.id.txtInfo);
            tvLocation = (TextView) itemView.findViewById(R.id.tvLocation);
            ivChatPhoto = (ImageView) itemView.findViewById(R.id.img_chat);
            ivUser = (ImageView) itemView.findViewById(R.id.ivUserChat);
            viewstatus = (ImageView) itemView.findViewById(R.id.viewstatus);
            download = (ImageView) itemView.findViewById(R.id.download);
            videolayout = (RelativeLayout) itemView.findViewById(R.id.videolayout);
            medialayout = (RelativeLayout) itemView.findViewById(R.id.medialayout);
            streaming = (RelativeLayout) itemView.findViewById(R.id.streaming);
            videoView = (VideoView) itemView.findViewById(R.id.videoview);
            totalduration = (TextView) itemView.findViewById(R.id.totalduration);
            currentduration = (TextView) itemView.findViewById(R.id.currentduration);
            playicon = (CircleImageView) itemView.findViewById(R.id.play);
            screen_size = (ImageView) itemView.findViewById(R.id.screensize);
            pauseicon = (CircleImageView) itemView.findViewById(R.id.pause);
            speakericon = (CircleImageView) itemView.findViewById(R.id.speaker);
            muteicon = (CircleImageView) itemView.findViewById(R.id.mute);
            seekbar = (SeekBar) itemView.findViewById(R.id.seekbar);


            // FILE and VIDEO thumbnails are passed to the holder's onClick, which opens the
            // browser. Other rows open ZoomActivity here with a fixed Pos of 1, not the adapter
            // position that onClick sends.
            ivChatPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int Pos = getAdapterPosition();
                    ConfMessageModel model = getItem(Pos);
                    if (model.getMsgType().equalsIgnoreCase("FILE")||model.getMsgType().equalsIgnoreCase("VIDEO")) {
                        MyConfViewHolder.this.onClick(view);
                        return;
                    }
                    if (model.getImageUrl() != null) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ZoomActivity.class);
                        intent.putExtra("TYPE", "IMAGE");
                        intent.putExtra("Pos", 1);
                        intent.putExtra("IMAGE", model.getImageUrl());
                        mContext.startActivity(intent);
                    }
                }
            });

            // Looks up the message from the holder's current adapter position when tapped, not
            // from the bind, so a recycled holder downloads the message it currently shows. Any
            // exception is printed and the icon stays visible.
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        int Pos = getAdapterPosition();
                        ConfMessageModel model = getItem(Pos);

                        String filename = Util.getFileNameFromAwsUrl(model.getImageUrl());
                        beginDownload(filename);
                        download.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Opens FILE and VIDEO URLs in BrowserActivity and everything else in ZoomActivity,
         * passing the adapter position as Pos. Nothing happens when the URL is null.
         */
        @Override
        public void onClick(View view) {
            int Pos = getAdapterPosition();
            ConfMessageModel model = getItem(Pos);

            if (model.getMsgType().equalsIgnoreCase("FILE")||model.getMsgType().equalsIgnoreCase("VIDEO")){
                if (model.getImageUrl() != null) {
                    String imageUrl = model.getImageUrl();
                    Intent intent = new Intent(mContext, BrowserActivity.class);
                    // BrowserActivity encodes the URL itself for the viewer.
                    intent.putExtra("URL", imageUrl);
                    mContext.startActivity(intent);
                }
            }
            else {
                if (model.getImageUrl() != null) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ZoomActivity.class);
                    intent.putExtra("TYPE", "IMAGE");
                    intent.putExtra("Pos", Pos);
                    intent.putExtra("IMAGE", model.getImageUrl());
                    mContext.startActivity(intent);
                }
            }
        }

        public void setTxtMessage(String message) {
            if (txtMessage == null) return;
            txtMessage.setText(message);
        }

        public void setTxtNumber(String mobile) {
            if (number == null) return;
            number.setText(mobile);
        }

        public void setStatus(String message) {
            if (message == null) return;
            if (message.equalsIgnoreCase("ONLINE")) {
            }
        }

        /**
         * Loads the bundled R.drawable.manuser image with centerCrop and CircleTransform, at an
         * override size of 40 by 40. Any exception from Glide is swallowed so that binding
         * continues.
         */
        public void setIvUser(String photoUrl) {
            try {
                if (ivUser == null) return;

                Glide.with(ivUser.getContext())
                        .load(R.drawable.manuser)
                        .centerCrop()
                        .transform(new CircleTransform(ivUser.getContext()))
                        .override(40, 40)
                        .into(ivUser);
            } catch (Exception e) {

            }
        }

        public void setTvTimestamp(String timestamp) {
            if (tvTimestamp == null) return;
            tvTimestamp.setText(timestamp);
        }

        /**
         * FILE messages show the bundled document icon instead of fetching their URL. Every other
         * type loads the URL itself as an image, scaled with fitCenter.
         */
        public void setIvChatPhoto(String url,String type) {
            if (ivChatPhoto == null) return;

            if (type.equalsIgnoreCase("FILE")){
                Glide.with(ivChatPhoto.getContext())
                        .load(R.drawable.add_doc_file)
                        .fitCenter()
                        .into(ivChatPhoto);
            }
            else {
                Glide.with(ivChatPhoto.getContext())
                        .load(url)
                        .fitCenter()
                        .into(ivChatPhoto);
            }
        }

        /**
         * Takes a visibility constant such as View.GONE and does nothing in layouts that have no
         * location view.
         */
        public void tvIsLocation(int gone) {
            if (tvLocation == null) return;
            tvLocation.setVisibility(gone);
        }

    }

    /**
     * The name is used both as the S3 object key and as the local file name. The dialog cannot be
     * cancelled, so it stays up until DownloadListener sees COMPLETED or an error. A name that
     * resolves outside the app folder is refused before any transfer starts.
     */
    public void beginDownload(String filename) {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("Downloading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Creates the app-named folder on external storage if it is missing, so that the transfer
        // has a directory to write into.
        File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + mContext.getResources().getString(R.string.app_name) + "/");
        if (!file.exists()) {
            file.mkdirs();
        }
        File file1 = new File(file + "/" + filename);
        if (!isInsideFolder(file, file1)) {
            progressDialog.dismiss();
            Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
            return;
        }
        // The transfer runs asynchronously; this method returns as soon as the observer has its
        // listener attached.
        TransferObserver observer = transferUtility.download(
                "selnero",    /* The bucket to download from */
                filename,    /* The key for the object to download */
                file1       /* The file to download the object to */
        );
        observer.setTransferListener(new DownloadListener());

    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments. For example, with folder
     * /sdcard/App and name "../x", the target becomes /sdcard/x, which does not start with
     * "/sdcard/App/", so the result is false. The added separator stops a sibling such as
     * /sdcard/AppOther from passing the prefix test. Any IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File target) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

//------------download file------------------------------
    private class DownloadListener implements TransferListener {

        /**
         * Only the COMPLETED state closes the dialog. Other states leave it open, and onError
         * closes it when the transfer fails.
         */
        @Override
        public void onStateChanged(int id, TransferState state) {
            if (state.name().equals("COMPLETED")) {
                progressDialog.dismiss();
                Toast.makeText(mContext, "Download Complete", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Progress updates are ignored, so the dialog shows only its title until the transfer
         * ends.
         */
        @Override
        public void onProgressChanged(int id, long current, long total) {
        }

        @Override
        public void onError(int id, Exception ex) {
            Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();

            progressDialog.dismiss();
        }

    }
}
