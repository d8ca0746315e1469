/*
 * Binds a list of chat messages to RecyclerView rows, picking one of four layouts from two facts:
 * whether the message type is TEXT, and whether its sender mobile number matches the one stored in
 * AppPreferences. Non-text rows show one of three things: an image, a document icon, or an inline
 * video player whose controls are wired in onBindViewHolder and keep their state on the view
 * holder. A long press can start a selection mode that collects message unique ids for the
 * activity's delete button. The download icon starts an S3 TransferUtility download into the app's
 * chat_downloads folder, and the row is rebound once the transfer completes.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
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
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BrowserActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.MainactivityMongoChat;
import com.selnero.doctor.sixhundredthirtysix.activities.ZoomActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MessageSubList;
import com.selnero.doctor.sixhundredthirtysix.fragments.MainFragment;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The adapter stores the caller's list reference as given, so selection flags it sets are seen by
 * anyone else holding that list, and every adapter position indexes straight into it.
 */
public class ChatNewAdapterMongo extends RecyclerView.Adapter<ChatNewAdapterMongo.MyChatViewHolder> {

    private static final int LEFT_MSG_FILE = 4;
    private ArrayList<MessageSubList> data;
    /**
     * Unique ids of the selected messages, in the order they were selected. The delete button
     * hands this same list to the fragment's confirm dialog, and removeItem ends selection mode
     * once it is empty.
     */
    public ArrayList<String> unique_id_list = new ArrayList<>();
    Context mContext;
    /**
     * getItemViewType only ever returns these four values: 0 and 2 for the user's own messages, 1
     * and 3 for messages from others.
     */
    private final static int RIGHT_MSG = 0;
    private final static int RIGHT_MSG_FILE = 4;
    private final static int LEFT_MSG = 1;
    private final static int LEFT_MSG_IMG = 3;
    private final static int RIGHT_MSG_IMG = 2;
    private String nameUser;
    private static int VIEW_ALIGN = -1;
    /**
     * Local copies of chat files are looked up here by their file name. beginDownload writes to
     * the same path, so a finished download is found here on the next bind.
     */
    private File imageStorageFolder;
    /**
     * Progress dialog of the latest download. UploadListener and the cancel button both reach it
     * through this shared field.
     */
    Dialog dialogs;
    boolean isImage;
    /**
     * Adapter-wide selection-mode flag. A long press sets it and removeItem clears it; while it is
     * set, tapping a row toggles that row's selection instead of opening its file.
     */
    private boolean is_selected;
    private static int IS_MEDIA = -1;
    MainFragment fragment;
    /**
     * Adapter position of the row whose download started last. The completion callback rebinds
     * this row, and a newer download overwrites it.
     */
    int downloadpos;
    boolean isriht;
    TextView percentcount;
    ImageView cancel;


    /**
     * Builds the download folder path from the external storage root, the app_name string and
     * "/chat/chat_downloads/". It does not create the folder; beginDownload calls mkdirs before
     * writing.
     */
    public ChatNewAdapterMongo(Context mContext, ArrayList<MessageSubList> data, MainFragment fragment) {
        this.mContext = mContext;
        this.data = data;
        this.fragment = fragment;
        imageStorageFolder = new File(Environment.getExternalStorageDirectory()
                .toString()
                + File.separator
                + this.mContext.getResources().getString(R.string.app_name)
                + "/chat/chat_downloads/");

    }

    /**
     * Inflates the layout for the type from getItemViewType. Types 0, 1 and 2 each have their own
     * layout, and any other value falls through to the left-image layout used for type 3.
     * Inflation errors are logged.
     */
    @Override
    public MyChatViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 123) {
            return null;
        } else {
            try {
                View v;
                if (viewType == RIGHT_MSG) {
                    v = LayoutInflater.from(viewGroup.getContext()).
                            inflate(R.layout.dashboard_support_msg_right, viewGroup, false);
                    MyChatViewHolder vh = new MyChatViewHolder(v);
                    return vh;
                } else if (viewType == LEFT_MSG) {
                    v = LayoutInflater.from(viewGroup.getContext()).
                            inflate(R.layout.dashboard_support_msg_left, viewGroup, false);
                    MyChatViewHolder vh = new MyChatViewHolder(v);
                    return vh;
                } else if (viewType == RIGHT_MSG_IMG) {
                    v = LayoutInflater.from(viewGroup.getContext()).
                            inflate(R.layout.dashboard_support_msg_right_img, viewGroup, false);
                    MyChatViewHolder vh = new MyChatViewHolder(v);
                    return vh;
                } else {
                    //left Type Image
                    v = LayoutInflater.from(viewGroup.getContext()).
                            inflate(R.layout.dashboard_support_msg_left_img, viewGroup, false);
                    MyChatViewHolder vh = new MyChatViewHolder(v);
                    return vh;
                }
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                e.printStackTrace();
                return null;
            }
        }

    }

    /**
     * Resets every part of a possibly reused row from the model, in this order: selection
     * background, long-press handler, timestamp, sender number, read status and avatar. It then
     * branches on the message type, and the VIDEO branch wires the whole inline player.
     */
    @Override
    public void onBindViewHolder(final MyChatViewHolder viewHolder, final int position) {
        final MessageSubList model = data.get(position);

        try {
            // Both branches must set a colour. A recycled holder would otherwise keep the
            // highlight of the message it showed before.
            if (model.is_selected()) {
                viewHolder.rlmain.setBackgroundColor(mContext.getResources().getColor(R.color.chat_selected));
            } else {
                viewHolder.rlmain.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }

        // Only acts when the stored role id equals 5, and always consumes the long press. The id
        // is added only if the row was not already selected, so repeated long presses leave no
        // duplicate ids. The cast requires the hosting context to be a MainactivityMongoChat.
        viewHolder.rlmain.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                    is_selected = true;
                    if (!data.get(position).is_selected()) {
                        unique_id_list.add(data.get(position).getUnique_id());
                    }
                    ((MainactivityMongoChat) mContext).delete.setVisibility(View.VISIBLE);
                    data.get(position).set_selected(true);
                    notifyItemChanged(position);
                }

                return true;
            }
        });

        // The date is read as epoch milliseconds in a string. converteTimestamp parses it with
        // Long.parseLong, which throws NumberFormatException on text that is not a number.
        viewHolder.setTvTimestamp(model.getDate());
        viewHolder.setTxtNumber(model.getFrom_mobile());
        viewHolder.tvIsLocation(View.GONE);
        // The read-status icon is shown only on the user's own messages, compared by mobile number
        // ignoring case.
        if (model.getFrom_mobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
            viewHolder.setimgviewVisibility(View.VISIBLE);
        } else {
            viewHolder.setimgviewVisibility(View.GONE);
        }

        // Only an is_read value equal to YES, ignoring case, gets the green double check. Any
        // other value, including an empty one, shows the grey eye.
        if (model.getIs_read().equalsIgnoreCase("YES")) {
            viewHolder.viewstatus.setColorFilter(mContext.getResources().getColor(R.color.green_color));
            viewHolder.viewstatus.setImageResource(R.drawable.double_checking);
        } else {
            viewHolder.viewstatus.setImageResource(R.drawable.view_eye);
            viewHolder.viewstatus.setColorFilter(mContext.getResources().getColor(R.color.lightgraycolor));
        }

        viewHolder.ivUser.setImageDrawable(mContext.getResources().getDrawable(R.drawable.manuser));

        // TEXT rows set only the message text. Every other type calls model.getFile() with no null
        // check, so a non-text message must carry a file.
        if (model.getType().equalsIgnoreCase("TEXT")) {
            viewHolder.setTxtMessage(model.getMessage());
        } else {

            // A file with a url shows the download icon only while its local copy is missing. An
            // empty url marks a file that exists only in local storage, so the icon is hidden.
            if (Util.hasText(model.getFile().getUrl_file())) {
                File f = new File(imageStorageFolder + "/" + model.getFile().getFile_name());
                if (!f.exists()) {
                    viewHolder.download.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.download.setVisibility(View.GONE);
                }
            } else {
                viewHolder.download.setVisibility(View.GONE);
            }

            // IMAGE rows hide the video area; setIvChatPhoto then loads either the local copy or
            // the url.
            if (model.getFile().getType().equalsIgnoreCase("IMAGE")) {
                viewHolder.videolayout.setVisibility(View.GONE);
                viewHolder.ivChatPhoto.setVisibility(View.VISIBLE);
                viewHolder.setIvChatPhoto(model.getFile().getUrl_file(), model.getFile().getType(), model.getFile().getFile_name());
            } else if (model.getFile().getType().equalsIgnoreCase("FILE")) {
                viewHolder.videolayout.setVisibility(View.GONE);
                viewHolder.setIvChatPhoto(model.getFile().getUrl_file(), model.getFile().getType(), model.getFile().getFile_name());
                String name = model.getFile().getFile_name();
                String extension = name.substring(name.lastIndexOf(".") + 1);
                if (extension.equalsIgnoreCase("PDF")) {
                    viewHolder.setIvChatPhoto(model.getFile().getUrl_file(), model.getFile().getType(), model.getFile().getFile_name());
                } else {
                    viewHolder.setIvChatPhoto(model.getFile().getUrl_file(), model.getFile().getType(), model.getFile().getFile_name());
                }
            } else if (model.getFile().getType().equalsIgnoreCase("VIDEO")) {
                // The streaming indicator stays visible until onPrepared hides it, and the control
                // overlay stays hidden until then.
                viewHolder.ivChatPhoto.setVisibility(View.GONE);
                viewHolder.streaming.setVisibility(View.VISIBLE);
                viewHolder.videolayout.setVisibility(View.VISIBLE);
                viewHolder.medialayout.setVisibility(View.GONE);
                viewHolder.playicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play));
                viewHolder.muteicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mute));

                final String video = model.getFile().getUrl_file();

                // Playback uses the local copy when one exists under the file name; otherwise it
                // streams straight from the url.
                File f = new File(imageStorageFolder + "/" + model.getFile().getFile_name());
                if (!f.exists()) {
                    viewHolder.videoView.setVideoPath(video);
                } else {
                    viewHolder.videoView.setVideoPath(f.getPath());
                }


                // A fresh handler on each bind. The playback ticker is posted on it and removed
                // from it, so a reused holder does not keep the previous row's handler.
                viewHolder.hand = new Handler();

                // Progress ticker. Each run moves the seekbar to the current position, and it
                // reschedules itself every 100 ms only while the video is playing, so it stops on
                // its own once playback stops. It catches its own exceptions so a failure cannot
                // escape the posted callback.
                final Runnable runnablss = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (viewHolder.seekbar != null) {
                                viewHolder.seekbar.setProgress(viewHolder.videoView.getCurrentPosition());
                            }
                            if (viewHolder.videoView.isPlaying()) {
                                viewHolder.seekbar.postDelayed(this, 100);
                                long totalDuration = viewHolder.videoView.getCurrentPosition();
                                // Formats the position as HH:MM:SS. For example, 75500 ms gives 0
                                // hours, 1 minute and 75 - 60 = 15 seconds, so the text is
                                // 00:01:15.
                                viewHolder.time = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(totalDuration),
                                        TimeUnit.MILLISECONDS.toMinutes(totalDuration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(totalDuration)),
                                        TimeUnit.MILLISECONDS.toSeconds(totalDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalDuration)));
                                viewHolder.currentduration.setText(viewHolder.time);

                                // The end is detected by comparing the formatted texts, which are
                                // exact to the second. When the current text reaches the total,
                                // for example 00:01:15 twice, the ticker stops and the play button
                                // comes back.
                                if (viewHolder.currentduration.getText().toString().equals(viewHolder.totalduration.getText().toString())) {
                                    viewHolder.hand.removeCallbacks(this);
                                    viewHolder.medialayout.setVisibility(View.VISIBLE);
                                    viewHolder.playicon.setVisibility(View.VISIBLE);
                                    viewHolder.pauseicon.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                            e.printStackTrace();
                        }
                    }
                };


                // Only user drags seek the video, because the fromUser flag is checked. The
                // ticker's own setProgress calls therefore never start a seek.
                viewHolder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        if (b) {
                            viewHolder.videoView.seekTo(i);
                        }
                    }


                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });


                // Runs once the VideoView has loaded its source. It shows the paused state, resets
                // the clock text, seeks 100 ms in, stores the player on the holder and trims the
                // controls for locally held files.
                viewHolder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(final MediaPlayer mp) {

                        File f = new File(imageStorageFolder + "/" + model.getFile().getFile_name());
                        viewHolder.streaming.setVisibility(View.GONE);
                        viewHolder.playicon.setVisibility(View.VISIBLE);
                        viewHolder.pauseicon.setVisibility(View.GONE);
                        viewHolder.medialayout.setVisibility(View.VISIBLE);

                        viewHolder.currentduration.setText("00:00:00");
                        viewHolder.videoView.seekTo(100);

                        // Shows or hides the streaming indicator for three specific info codes
                        // compared against the action argument. Returning false leaves the event
                        // unconsumed.
                        MediaPlayer.OnInfoListener onInfoToPlayStateListeners = new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mediaPlayer, int action, int i1) {
                                if (3 == action) {
                                    viewHolder.streaming.setVisibility(View.GONE);
                                }
                                if (701 == action) {
                                    viewHolder.streaming.setVisibility(View.VISIBLE);
                                }

                                if (702 == action) {
                                    viewHolder.streaming.setVisibility(View.VISIBLE);
                                }
                                return false;
                            }
                        };


                        if (mp != null) {
                            try {
                                viewHolder.videoView.setOnInfoListener(onInfoToPlayStateListeners);
                                // The seekbar max is the duration in milliseconds. That matches
                                // the units of getCurrentPosition, which the ticker feeds into
                                // setProgress.
                                viewHolder.seekbar.setMax(viewHolder.videoView.getDuration());
                                viewHolder.seekbar.postDelayed(viewHolder.runnabl, 1000);
                                // Storing the player here is what lets the mute and speaker
                                // buttons and the local-file play path change the volume later.
                                viewHolder.mediaPlayer = mp;
                                viewHolder.mediaPlayer = mp;
                                // Video always starts muted, and the mute icon is set to match.
                                viewHolder.mediaPlayer.setVolume(0f, 0f);
                                viewHolder.muteicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mute));
                                // The duration is turned into whole seconds and split. For
                                // example, 3725000 ms gives 3725 s, hours = 1, minutes = 62 - 60 =
                                // 2 and seconds = 3725 - 3600 - 120 = 5, so the text is 01:02:05.
                                int duration = viewHolder.mediaPlayer.getDuration() / 1000;
                                int hours = duration / 3600;
                                int minutes = (duration / 60) - (hours * 60);
                                int seconds = duration - (hours * 3600) - (minutes * 60);
                                String durations = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                                viewHolder.totalduration.setText(durations);
                            } catch (Exception e) {
                                AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                                e.printStackTrace();
                            }
                        }

                        // When a local copy exists, or the message has no url at all, the inline
                        // controls (mute, seekbar and both times) are hidden and only play
                        // remains. In that case play opens the file in another app rather than
                        // inline.
                        if (Util.hasText(model.getFile().getUrl_file())) {
                            File f1 = new File(imageStorageFolder + "/" + model.getFile().getFile_name());
                            if (!f1.exists()) {
                                viewHolder.download.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.download.setVisibility(View.GONE);
                                viewHolder.playicon.setVisibility(View.VISIBLE);
                                viewHolder.pauseicon.setVisibility(View.GONE);
                                viewHolder.muteicon.setVisibility(View.GONE);
                                viewHolder.seekbar.setVisibility(View.GONE);
                                viewHolder.currentduration.setVisibility(View.GONE);
                                viewHolder.totalduration.setVisibility(View.GONE);
                            }
                        } else {
                            viewHolder.download.setVisibility(View.GONE);
                            viewHolder.playicon.setVisibility(View.VISIBLE);
                            viewHolder.pauseicon.setVisibility(View.GONE);
                            viewHolder.muteicon.setVisibility(View.GONE);
                            viewHolder.seekbar.setVisibility(View.GONE);
                            viewHolder.currentduration.setVisibility(View.GONE);
                            viewHolder.totalduration.setVisibility(View.GONE);
                        }
                    }
                });


                // Play has two paths, chosen by whether a local copy of the file exists at tap
                // time.
                viewHolder.playicon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        File f = new File(imageStorageFolder + "/" + model.getFile().getFile_name());
                        // When a local copy exists, the play button hands the local file to an
                        // external video app instead of playing it inline.
                        if (f.exists()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The file is shared as a content URI from FileProvider, so the
                            // authority string has to match the app's registered provider. The
                            // read-permission flag lets the receiving video app open it.
                            intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.selnero.doctor.sixhundredthirtysix.provider", f), "video/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            mContext.startActivity(intent);
                            // After handing the file to another app, the inline row is reset to
                            // its paused state with the clock at 00:00:00.
                            viewHolder.streaming.setVisibility(View.GONE);
                            viewHolder.medialayout.setVisibility(View.VISIBLE);
                            viewHolder.playicon.setVisibility(View.VISIBLE);
                            viewHolder.pauseicon.setVisibility(View.GONE);
                            viewHolder.currentduration.setText("00:00:00");
                            viewHolder.videoView.seekTo(100);

                            MediaPlayer.OnInfoListener onInfoToPlayStateListeners = new MediaPlayer.OnInfoListener() {
                                @Override
                                public boolean onInfo(MediaPlayer mediaPlayer, int action, int i1) {
                                    viewHolder.mediaPlayer = mediaPlayer;
                                    if (action == 3) {
                                        viewHolder.streaming.setVisibility(View.GONE);
                                    }
                                    if (701 == action) {
                                        viewHolder.streaming.setVisibility(View.VISIBLE);
                                    }
                                    if (702 == action) {
                                        viewHolder.streaming.setVisibility(View.VISIBLE);
                                    }
                                    return false;
                                }
                            };
                            viewHolder.videoView.setOnInfoListener(onInfoToPlayStateListeners);
                            viewHolder.seekbar.setMax(viewHolder.videoView.getDuration());
                            viewHolder.seekbar.postDelayed(viewHolder.runnabl, 1000);
                            // Relies on onPrepared having already stored the player on the holder;
                            // the volume and duration are read from it.
                            viewHolder.mediaPlayer.setVolume(0f, 0f);
                            viewHolder.muteicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mute));
                            int duration = viewHolder.mediaPlayer.getDuration() / 1000;
                            int hours = duration / 3600;
                            int minutes = (duration / 60) - (hours * 60);
                            int seconds = duration - (hours * 3600) - (minutes * 60);
                            String durations = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                            viewHolder.totalduration.setText(durations);

                        } else {
                            // Streams inline from the url. It shows the pause button, starts
                            // playback, hides the overlay and starts the progress ticker after 100
                            // ms.
                            viewHolder.streaming.setVisibility(View.GONE);
                            viewHolder.playicon.setVisibility(View.GONE);
                            viewHolder.pauseicon.setVisibility(View.VISIBLE);
                            viewHolder.pauseicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
                            viewHolder.videoView.start();
                            // The video area is clickable only while playing; the pause button
                            // makes it unclickable again.
                            viewHolder.videolayout.setClickable(true);
                            viewHolder.medialayout.setVisibility(View.GONE);
                            viewHolder.hand.postDelayed(runnablss, 100);


                            // While streaming, the info listener also schedules the overlay to
                            // hide after one second on two of the info codes. The handler and
                            // runnable are kept on the holder so pause can cancel a hide that is
                            // still pending.
                            MediaPlayer.OnInfoListener onInfoToPlayStateListeners = new MediaPlayer.OnInfoListener() {
                                @Override
                                public boolean onInfo(MediaPlayer mediaPlayer, int action, int i1) {
                                    viewHolder.mediaPlayer = mediaPlayer;

                                    if (3 == action) {

                                        viewHolder.streaming.setVisibility(View.GONE);

                                    }
                                    if (701 == action) {
                                        viewHolder.streaming.setVisibility(View.VISIBLE);
                                        viewHolder.handlers = new Handler();
                                        viewHolder.runnables = new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    viewHolder.medialayout.setVisibility(View.GONE);
                                                } catch (Exception e) {
                                                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                                                }
                                            }
                                        };
                                        viewHolder.handlers.postDelayed(viewHolder.runnables, 1000);
                                    }
                                    if (702 == action) {
                                        viewHolder.handlers = new Handler();
                                        viewHolder.runnables = new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    viewHolder.medialayout.setVisibility(View.GONE);
                                                } catch (Exception e) {
                                                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                                                }
                                            }
                                        };
                                        viewHolder.handlers.postDelayed(viewHolder.runnables, 1000);
                                    }
                                    return false;
                                }
                            };

                            viewHolder.videoView.setOnInfoListener(onInfoToPlayStateListeners);
                        }
                    }
                });


                // Pausing first cancels any pending overlay hide, so the controls it then shows
                // stay on screen.
                viewHolder.pauseicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The handler only exists once buffering or a touch has scheduled a hide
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


                // The mute button unmutes, showing the speaker icon in its place; the speaker
                // button does the reverse. The null check covers taps made before onPrepared has
                // stored a player.
                viewHolder.muteicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolder.muteicon.setVisibility(View.GONE);
                        viewHolder.speakericon.setVisibility(View.VISIBLE);
                        viewHolder.speakericon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.speaker));
                        if (viewHolder.mediaPlayer != null) {
                            viewHolder.mediaPlayer.setVolume(1f, 1f);
                        }
                    }
                });


                viewHolder.speakericon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolder.muteicon.setVisibility(View.VISIBLE);
                        viewHolder.speakericon.setVisibility(View.GONE);
                        viewHolder.muteicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mute));
                        if (viewHolder.mediaPlayer != null) {
                            viewHolder.mediaPlayer.setVolume(0f, 0f);
                        }
                    }
                });


                // A touch shows the overlay only when the overlay and the streaming indicator are
                // both hidden, then schedules a hide after one second. Returning false lets the
                // touch go on to other handlers.
                viewHolder.videolayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        if (viewHolder.medialayout.getVisibility() == View.GONE && viewHolder.streaming.getVisibility() == View.GONE) {

                            viewHolder.medialayout.setVisibility(View.VISIBLE);
                            viewHolder.handlers = new Handler();
                            viewHolder.runnables = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        viewHolder.medialayout.setVisibility(View.GONE);

                                        // When the delayed hide runs and a local copy exists, it
                                        // also opens the message's url in an external video
                                        // viewer.
                                        File f1 = new File(imageStorageFolder + "/" + model.getFile().getFile_name());
                                        if (f1.exists()) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getFile().getUrl_file()));
                                            intent.setDataAndType(Uri.parse(model.getFile().getUrl_file()), "video/*");
                                            mContext.startActivity(intent);
                                        }


                                    } catch (Exception e) {
                                        AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                                    }
                                }
                            };
                            viewHolder.handlers.postDelayed(viewHolder.runnables, 1000);

                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Uses the same own-message test as onBindViewHolder. For example, a TEXT message from the
     * user's own number gives 0 (right), and a non-text message from another number gives 3 (left
     * image).
     */
    @Override
    public int getItemViewType(int position) {
        MessageSubList data_ = data.get(position);
        if (data_.getType().equalsIgnoreCase("TEXT")) {

            if (data_.getFrom_mobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                return RIGHT_MSG;
            } else {
                return LEFT_MSG;
            }
        } else {
            if (data_.getFrom_mobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                return RIGHT_MSG_IMG;
            } else {
                return LEFT_MSG_IMG;
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the views of all four layouts. findViewById returns null for ids a layout lacks, which
     * is why the setters check for null. The video player's handlers, runnables and MediaPlayer
     * also live here, per row.
     */
    public class MyChatViewHolder extends RecyclerView.ViewHolder {
        TextView tvTimestamp;
        TextView txtMessage;
        TextView tvLocation;
        ImageView ivChatPhoto;
        ImageView ivUser;
        protected ImageView download;
        ImageView viewstatus;
        TextView number;
        RelativeLayout rlmain;
        VideoView videoView;
        protected TextView totalduration, currentduration;
        protected String time;
        protected RelativeLayout videolayout, medialayout;
        protected CircleImageView playicon;
        protected ImageView screen_size;
        protected CircleImageView pauseicon, speakericon, muteicon;
        protected SeekBar seekbar;
        private RelativeLayout rl_click;
        protected Handler handlers;
        protected Handler hand;
        protected TextView day;
        protected Runnable runnabl;
        protected MediaPlayer mediaPlayer;
        protected CircleImageView profile;
        protected TextView name;
        protected TextView event_vanue;
        protected TextView date;
        protected TextView textView;
        protected MediaPlayer mediaPlayer1;
        protected RelativeLayout sharelayout;
        protected CardView postedcard;
        protected RelativeLayout likelayout;
        protected RelativeLayout commentlayout;
        protected TextView likedtext;
        protected JSONObject json = null;
        protected JSONObject post;
        protected String user_id;
        protected String username;
        protected MenuItem items;
        protected Runnable runnables;
        CircleImageView shareicon;
        ImageView moreshow;
        ImageView less;


        public MyChatViewHolder(View convertView) {
            super(convertView);
            tvTimestamp = (TextView) convertView.findViewById(R.id.timestamp);
            txtMessage = (TextView) convertView.findViewById(R.id.txtMessage);
            tvLocation = (TextView) convertView.findViewById(R.id.tvLocation);
            ivChatPhoto = (ImageView) convertView.findViewById(R.id.img_chat);
            ivUser = (ImageView) convertView.findViewById(R.id.ivUserChat);
            download = (ImageView) convertView.findViewById(R.id.download);
            viewstatus = (ImageView) convertView.findViewById(R.id.viewstatus);
            number = (TextView) convertView.findViewById(R.id.number);
            rlmain = (RelativeLayout) convertView.findViewById(R.id.rlmain);
            videoView = (VideoView) convertView.findViewById(R.id.videoview);
            totalduration = (TextView) convertView.findViewById(R.id.totalduration);
            currentduration = (TextView) convertView.findViewById(R.id.currentduration);
            videolayout = (RelativeLayout) convertView.findViewById(R.id.videolayout);
            medialayout = (RelativeLayout) convertView.findViewById(R.id.medialayout);
            playicon = (CircleImageView) convertView.findViewById(R.id.play);
            screen_size = (ImageView) convertView.findViewById(R.id.screensize);
            pauseicon = (CircleImageView) convertView.findViewById(R.id.pause);
            speakericon = (CircleImageView) convertView.findViewById(R.id.speaker);
            muteicon = (CircleImageView) convertView.findViewById(R.id.mute);
            seekbar = (SeekBar) convertView.findViewById(R.id.seekbar);
            streaming = (RelativeLayout) convertView.findViewById(R.id.streaming);
            rl_click = (RelativeLayout) convertView.findViewById(R.id.rl_click);

            // Records the adapter position before starting, so the completion callback can rebind
            // this row.
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadpos = getAdapterPosition();
                    beginDownload(data.get(getAdapterPosition()).getFile().getUrl_file(), data.get(getAdapterPosition()));
                }
            });

            ((MainactivityMongoChat) mContext).delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each holder set up reassigns the activity's single delete button listener.
                    // They all pass the same adapter list, so the one set last behaves like any
                    // other. Deletion is only offered online; offline it shows a toast.
                    if (AppGlobals.isOnline) {
                        fragment.add_confirm_dilog(unique_id_list);
                    } else {
                        Toast.makeText(mContext, "No Internet Connection !", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // Outside selection mode a tap opens the message's file. Inside selection mode it
            // toggles the row's selection and keeps unique_id_list in step.
            rlmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!is_selected) {
                        int pos = getAdapterPosition();
                        MessageSubList message = data.get(pos);
                        // Text messages carry no file and fall through to the rebind. FILE opens
                        // the url in BrowserActivity. Other types open only when the url ends in
                        // .jpg or .jpeg or contains "image", so video urls are not opened here.
                        if (message.getFile() != null) {
                            if (message.getFile().getType().equalsIgnoreCase("FILE")) {
                                Intent i = new Intent(mContext, BrowserActivity.class);
                                i.putExtra("URL", message.getFile().getUrl_file());
                                mContext.startActivity(i);
                            } else {
                                if (message.getFile().getUrl_file().endsWith(".jpg") || message.getFile().getUrl_file().endsWith(".jpeg") || message.getFile().getUrl_file().contains("image")) {
                                    File dirUrl = new File(imageStorageFolder, message.getFile().getFile_name());
                                    if (dirUrl.exists()) {
                                        int pos1 = 0;
                                        Intent intent = new Intent();
                                        intent.putExtra("TYPE", "IMAGE");
                                        intent.putExtra("Pos", pos1);
                                        String url = "file://" + dirUrl.getAbsolutePath();
                                        intent.setClass(mContext, ZoomActivity.class);
                                        intent.putExtra("IMAGE", url);
                                        mContext.startActivity(intent);
                                    } else {
                                        Util.showFullImage(message.getFile().getUrl_file(), ivChatPhoto, mContext, "", null);
                                    }
                                }
                            }
                        }
                        notifyItemChanged(getAdapterPosition());
                    } else {
                        // Selecting adds the id to the list. Deselecting finds the id's index and
                        // removes that entry, which can end selection mode.
                        if (!data.get(getAdapterPosition()).is_selected()) {
                            data.get(getAdapterPosition()).set_selected(true);
                            rlmain.setBackgroundColor(mContext.getResources().getColor(R.color.chat_selected));
                            unique_id_list.add(data.get(getAdapterPosition()).getUnique_id());
                        } else {
                            data.get(getAdapterPosition()).set_selected(false);
                            rlmain.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                            int position = getpostionThroughId(data.get(getAdapterPosition()).getUnique_id());
                            removeItem(position);
                        }
                    }
                }
            });
        }

        /**
         * Linear search that returns the first index holding the id. An id not in the list gives
         * 0.
         */
        private int getpostionThroughId(String id) {
            int pos = 0;
            for (int i = 0; i < unique_id_list.size(); i++) {
                if (unique_id_list.get(i).toString().equals(id)) {
                    pos = i;
                    break;
                }
            }
            return pos;
        }

        /**
         * Removes the entry at the given index when the list is not empty.
         */
        private void removeItem(int position) {
            // Selection mode ends once the list is empty after a deselect.
            if (unique_id_list.size() > 0) {
                unique_id_list.remove(position);
            }
            if (unique_id_list.isEmpty()) {
                is_selected = false;
                unique_id_list.clear();
                ((MainactivityMongoChat) mContext).delete.setVisibility(View.GONE);
            }
        }


        public void setTxtMessage(String message) {
            if (txtMessage == null) return;
            txtMessage.setText(message);
        }

        public void setIvUser(String url) {
            if (ivUser == null) return;
            ivUser.setImageDrawable(mContext.getResources().getDrawable(R.drawable.manuser));
        }

        public void setTvTimestamp(String timestamp) {
            if (tvTimestamp == null) return;
            // Parsing happens in converteTimestamp, so a non-numeric timestamp throws from here
            // during binding.
            tvTimestamp.setText("" + converteTimestamp(timestamp));
        }

        public void setTxtNumber(String mob) {
            if (number == null) return;
            number.setText(mob);
        }

        /**
         * Chooses the display by file type. VIDEO sets the video source, local copy first. IMAGE
         * decodes the local copy or loads the url with splash_bg as the placeholder. Any other
         * type, such as FILE, shows the document icon. Errors are logged, not rethrown.
         */
        public void setIvChatPhoto(String url, String type, String file_name) {
            try {
                if (mContext == null) {
                    return;
                } else {
                    if (type.equalsIgnoreCase("VIDEO")) {
                        videolayout.setVisibility(View.VISIBLE);
                        ivChatPhoto.setVisibility(View.GONE);
                        File f = new File(imageStorageFolder + "/" + file_name);
                        if (!f.exists()) {
                            videoView.setVideoPath(url);
                        } else {
                            videoView.setVideoPath(f.getPath());
                        }
                    } else if (type.equalsIgnoreCase("IMAGE")) {
                        videolayout.setVisibility(View.GONE);
                        ivChatPhoto.setVisibility(View.VISIBLE);
                        if (ivChatPhoto == null) return;
                        File f = new File(imageStorageFolder + "/" + file_name);
                        if (!f.exists()) {
                            Util.loadImage(ivChatPhoto, url, R.drawable.splash_bg);
                        } else {
                            // The whole local file is decoded at full size on the calling thread.
                            ivChatPhoto.setImageBitmap(BitmapFactory.decodeFile(f.getAbsolutePath()));
                        }
                    } else {
                        ivChatPhoto.setVisibility(View.VISIBLE);
                        videolayout.setVisibility(View.GONE);
                        ivChatPhoto.setImageResource(R.drawable.document_icon);
                    }
                }
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                e.printStackTrace();
            }
        }

        /**
         * Takes a drawable resource id, not a url, and shows it in the photo view with the video
         * area hidden.
         */
        public void setIvChatdoc(int file_url) {
            if (ivChatPhoto == null) return;
            videolayout.setVisibility(View.GONE);
            ivChatPhoto.setImageResource(file_url);
        }


        public void tvIsLocation(int visibility) {
            if (tvLocation == null) return;
            tvLocation.setVisibility(visibility);
        }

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


        protected RelativeLayout streaming;

    }

    /**
     * Always formats as dd/MM/yyyy HH:mm:ss, in the device's default time zone.
     */
    private String converteTimestamp(String mileSegundos) {
        return convertDate(mileSegundos, "dd/MM/yyyy HH:mm:ss");
    }

    /**
     * Long.parseLong throws NumberFormatException for null, empty or non-numeric input, so the
     * argument must be epoch milliseconds written as digits.
     */
    public static String convertDate(String dateMilis, String format) {
        return DateFormat.format(format, Long.parseLong(dateMilis))
                .toString();
    }

    /**
     * A null url only shows a toast, before any dialog is created. Otherwise it opens a
     * non-cancellable progress dialog and stores the dialog, its percent text and its cross button
     * in adapter fields for the listener. It then starts the transfer.
     */
    private void beginDownload(String url, MessageSubList data_) {
        if (url == null) {
            Toast.makeText(mContext, "Could not find the filepath of the selected file",
                    Toast.LENGTH_LONG).show();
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

        String imageId = "";
        String[] strings = url.split("chat-files.example/");
        imageId = strings[strings.length - 1];

        // Same path as imageStorageFolder; mkdirs also creates any missing parent folders.
        File storageFolder = new File(
                Environment.getExternalStorageDirectory().toString()
                        + File.separator
                        + this.mContext.getResources().getString(R.string.app_name)
                        + "/chat/chat_downloads/");

        if (!storageFolder.exists()) {
            storageFolder.mkdirs();
        }


        // The file name comes from the message. A name that resolves outside the download folder,
        // such as ../x, is refused with a toast, and the dialog is closed.
        File imageFile = new File(storageFolder + "/" + data_.getFile().getFile_name());
        if (!isInsideFolder(storageFolder, imageFile)) {
            Toast.makeText(mContext, "Error while file Downloading!", Toast.LENGTH_SHORT).show();
            dialogs.dismiss();
            return;
        }
        // Downloads the object keyed by the file name from the chat-files bucket into the local
        // file. Progress and completion reach UploadListener.
        final TransferUtility transferUtility = Util.getTransferUtility(mContext);

        final TransferObserver observer = transferUtility.download("chat-files", data_.getFile().getFile_name(), imageFile);
        observer.setTransferListener(new UploadListener());

        // The cross cancels this transfer by its observer id, closes the dialog and clears the
        // percent text.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transferUtility.cancel(observer.getId());
                dialogs.dismiss();
                percentcount.setText("");
            }
        });
    }


    /**
     * Canonical paths resolve .. segments and links before comparing. The trailing separator stops
     * a sibling folder whose name merely starts with the same text, such as chat_downloads2, from
     * passing the prefix test. Any IOException counts as outside.
     */
    private boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Despite its name, it receives download callbacks. It works on the shared dialog, percent
     * text and downloadpos from the latest beginDownload call.
     */
    public class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception e) {
            Toast.makeText(mContext, "Error while file Downloading!", Toast.LENGTH_SHORT).show();
            dialogs.dismiss();
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // A total of 0, meaning the size is not known yet, is skipped to avoid dividing by
            // zero. Otherwise, 512 of 2048 bytes gives 51200 / 2048 = 25, shown as 25%.
            if (bytesTotal != 0) {
                long percentage = (bytesCurrent * 100) / bytesTotal;
                percentcount.setText(String.valueOf(percentage + "%"));
            }
        }

        @Override
        public void onStateChanged(int id, TransferState state) {
            // On completion the row at downloadpos is rebound. onBindViewHolder then finds the
            // local copy, hides the download icon and plays or shows the local file.
            if (state.name().equals("COMPLETED")) {
                dialogs.cancel();
                notifyItemChanged(downloadpos);
            }
        }
    }

}
