/*
 * Shows one doctor-blog message in detail and lets the user view, like, share and download its
 * media. onCreate reads the message and channel ids from the launching intent, binds the views in
 * init and asks the server for the message through get_detail. Every request names this activity
 * as its WSEventListener, so all replies arrive in onWSResultEvent, which tells them apart by
 * action name and passes the parsed ChannelMessage to image_video_handle. That method fills in the
 * texts and counts, picks an image, video, file or multi-image layout, and installs click handlers
 * that capture the message. Sharing runs from shareDialog through invokeApplication, and downloads
 * go through an S3 TransferUtility whose progress UploadListener shows.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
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
import com.selnero.doctor.sixhundredthirtysix.adapters.ChooserArrayAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.CustomPagerAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChannelMessage;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseDoctorBlogDescription;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDLikeStatus;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_doctor_blog_message_detail;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDupdate_doc_cms_share_count;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMSGetMessageStaticsData;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because it implements WSEventListener, each network command it sends hands this instance to
 * WSInteraction, and every reply, success or failure, returns through onWSResultEvent.
 */
public class Doctors_blog_description extends BaseActivity implements WSEventListener {
    private TextView txt_share;
    /**
     * Last playback position formatted by the seekbar runnable as hh:mm:ss; the runnable compares
     * it with the total-duration label to detect the end of the video.
     */
    String time;
    static final int REQUEST_CODE_MY_PICK = 1;
    protected RelativeLayout likelayout;
    protected RelativeLayout commentlayout;
    protected RelativeLayout sharelayout;
    /**
     * Message id taken from the "ID" extra, defaulting to 0 when the extra is missing; it is sent
     * as message_id in the detail request.
     */
    long id;
    protected JSONObject json = null;
    private ImageView back;
    protected RelativeLayout medialayout, videolayout;
    private RelativeLayout bottom,rlmain,rlviewpager,rlmainlayout;
    private ViewPager pager;
    TextView moreshow;
    private LinearLayout lltitle;
    protected CircleImageView pauseicon, playicon, muteicon, speakericon;
    CircleImageView shareicon;
    protected TextView likedtext, viewtotal, currentduration, totalduration, name;
    private TextView sharecount;
    protected MediaPlayer mediaPlayer1;
    protected RelativeLayout streaming;
    protected TextView textView;
    private TextView title, likecount;
    private TextView header;
    protected ImageView imageView, imageicon, doawnload, likeicon, showfileicon;
    protected TextView showfilename;
    private CardView showfilecard;
    /**
     * Pager adapter that only a multi-image message creates; until then it stays null and
     * refresh_view does nothing.
     */
    CustomPagerAdapter adapter;
    /**
     * Channel id taken from the "CHANNEL_ID" extra, 0 when missing, and sent with the detail
     * request.
     */
    private int channel_id;

    protected VideoView videoView;
    protected SeekBar seekbar;
    /**
     * Handler created each time a video message is laid out; it posts the seekbar progress
     * runnable, and the runnable removes itself through it at the end of playback.
     */
    protected Handler hand;
    /**
     * Shared by the play, pause and touch listeners: each buffering event or touch replaces this
     * handler and the runnable below, so pause can only cancel the most recently scheduled hide of
     * the controls.
     */
    protected Handler handlers;
    protected Runnable runnables;
    /**
     * Download progress dialog that beginDownload creates and shows; UploadListener cancels it
     * when the transfer completes and dismisses it on error.
     */
    Dialog dialogs;
    /**
     * Percentage label inside the download dialog, rewritten on every progress callback.
     */
    private TextView percentcount;
    protected MenuItem items;
    /**
     * Folder on external storage where downloaded message files are kept; the share and open
     * handlers decide whether a file is local by looking up its file name here.
     */
    private File imageStorageFolder;
    protected String user_id;
    protected PopupMenu popup;
    protected JSONObject post;
    protected Runnable runnabl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views are bound in init before get_detail starts the request, so the reply handler can
        // fill them in; the header and share labels are set after that, which is fine because the
        // reply arrives asynchronously.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctors_blog_description);
        // Without the extra, 0 is requested as the message id.
        id = getIntent().getLongExtra("ID", 0);
         channel_id = getIntent().getIntExtra("CHANNEL_ID", 0);
// Path is the external storage root plus a fixed subfolder and the app name; beginDownload and
// several handlers rebuild the same path locally, so all of them must stay in step for downloaded
// files to be found.
imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) + "/");
        init();
        get_detail(id,channel_id);
        header = (TextView) findViewById(R.id.header);
        txt_share=(TextView)findViewById(R.id.txt_share);
       // The share label and the header text go through AppGlobals.getLocalizedString instead of
       // plain getString, so their wording comes from that helper.
       txt_share.setText(""+AppGlobals.getLocalizedString(R.string.share,Doctors_blog_description.this));
        header.setText(""+AppGlobals.getLocalizedString(R.string.blog_description,Doctors_blog_description.this));
        back = (ImageView) findViewById(R.id.back);
        bottom = (RelativeLayout) findViewById(R.id.bottom);
        // The bottom bar and the title bar use the same light blue so that they match.
        bottom.setBackgroundColor(Color.rgb(170, 200, 247));
        lltitle = (LinearLayout) findViewById(R.id.lltitle);
rlmainlayout=(RelativeLayout)findViewById(R.id.rlmainlayout);
        lltitle.setBackgroundColor(Color.rgb(170, 200, 247));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // When this activity is the only one in its task, finishing it would leave the app, so
        // DrawerActivity is started first to give the user a screen to return to; otherwise it
        // just finishes.
        super.onBackPressed();
        if (isTaskRoot()) {
            startActivity(new Intent(Doctors_blog_description.this, DrawerActivity.class));
            finish();
        } else {

            finish();
        }
    }

    /**
     * Setting the same adapter again makes the pager rebuild every page, and setCurrentItem then
     * moves to the given page; nothing happens before a multi-image message has created the
     * adapter.
     */
    public void refresh_view(int position) {
        if (adapter != null) {
            pager.setAdapter(adapter);
            pager.setCurrentItem(position);
        }

    }

    /**
     * Binds every view this screen uses into the fields. A failure is only logged, so any view not
     * yet bound stays null and the code that uses it later would fail.
     */
    private void init() {
        try {
            likeicon = (ImageView) findViewById(R.id.likeicon);
            imageView = (ImageView) findViewById(R.id.imgProfile);
            doawnload = (ImageView) findViewById(R.id.download);
            textView = (TextView) findViewById(R.id.message);
            viewtotal = (TextView) findViewById(R.id.viewtotal);
            sharecount = (TextView) findViewById(R.id.sharecount);
            title = (TextView) findViewById(R.id.title);
            likecount = (TextView) findViewById(R.id.likecount);
            moreshow = (TextView) findViewById(R.id.moreshow);
            imageicon = (ImageView) findViewById(R.id.postitem);
            videoView = (VideoView) findViewById(R.id.videoview);
            showfileicon = (ImageView) findViewById(R.id.showfileicon);
            showfilename = (TextView) findViewById(R.id.showfilename);
            showfilecard = (CardView) findViewById(R.id.showfilecard);
            name = (TextView) findViewById(R.id.name);
            totalduration = (TextView) findViewById(R.id.totalduration);
            currentduration = (TextView) findViewById(R.id.currentduration);
            videolayout = (RelativeLayout) findViewById(R.id.videolayout);
            medialayout = (RelativeLayout) findViewById(R.id.medialayout);
            playicon = (CircleImageView) findViewById(R.id.play);
            shareicon = (CircleImageView) findViewById(R.id.shareicon);
            pauseicon = (CircleImageView) findViewById(R.id.pause);
            speakericon = (CircleImageView) findViewById(R.id.speaker);
            muteicon = (CircleImageView) findViewById(R.id.mute);
            seekbar = (SeekBar) findViewById(R.id.seekbar);
            streaming = (RelativeLayout) findViewById(R.id.streaming);
            likelayout = (RelativeLayout) findViewById(R.id.likelayout);
            likedtext = (TextView) findViewById(R.id.likedtext);
            sharelayout = (RelativeLayout) findViewById(R.id.sharelayout);

            rlviewpager = (RelativeLayout) findViewById(R.id.rlviewpager);
            rlmain=(RelativeLayout)findViewById(R.id.rlmain);
pager = (ViewPager) findViewById(R.id.pager);

        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), Doctors_blog_description.this);
            e.printStackTrace();
        }
    }

    /**
     * Renders the loaded message and wires all of its interactions. Shared parts come first
     * (colours, counts, view reporting), then the layout chosen by list type and, for POST or
     * BROADCAST, by db message type. Every listener captures feedItem, so a later tap always acts
     * on this message.
     */
    private void image_video_handle(final ChannelMessage feedItem) {

        rlmain.setVisibility(View.VISIBLE);


        // A colour of 0 counts as unset and falls back to white for the background and to
        // title_text_color for the text; because 0 is also fully transparent black, that colour
        // cannot be chosen explicitly.
        if (feedItem.getBackground_color() != 0)
            rlmainlayout.setBackgroundColor(feedItem.getBackground_color());
        else
            rlmainlayout.setBackgroundColor(getResources().getColor(R.color.white));
        if (feedItem.getText_color() != 0)
            textView.setTextColor(feedItem.getText_color());
        else
            textView.setTextColor(getResources().getColor(R.color.title_text_color));

        if (Util.hasText(feedItem.getTitle())) {
            title.setText(feedItem.getTitle());
            title.setVisibility(View.VISIBLE);

        } else {
            title.setVisibility(View.GONE);
        }





        // The share count comes straight from the message; shareDialog raises it locally by one
        // after each choice made in the chooser.
        sharecount.setText("" + feedItem.getTotal_share());


        if (Util.hasText(feedItem.getMessage())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(feedItem.getMessage());

        } else {
            textView.setVisibility(View.GONE);

        }
        // Opening the detail counts as a view: a VIEW action is reported through the two-argument
        // shareOnOther, the statistics are requested, and the local count goes up by one so the
        // label includes this visit; for example, 41 views from the server shows as 42.
        shareOnOther(feedItem, "VIEW");
        getMessageStatics(feedItem);


        feedItem.setTotal_views(feedItem.getTotal_views() + 1);


        viewtotal.setText(feedItem.getTotal_views() + " " + AppGlobals.getLocalizedString(R.string.views, Doctors_blog_description.this));


        // The download button is shown only for media posts whose file is not stored locally yet
        if (feedItem.getList_message_type().equals("POST") || feedItem.getList_message_type().equals("BROADCAST")) {
            // The control visibilities here are set again in onPrepared for video, because
            // preparation makes the play and mute icons visible.
            if (!Util.hasText(feedItem.getMessage_file_url()) || (feedItem.getMessage_type().equalsIgnoreCase("TEXT"))) {
                doawnload.setVisibility(View.GONE);
                playicon.setVisibility(View.VISIBLE);
                pauseicon.setVisibility(View.GONE);
                muteicon.setVisibility(View.GONE);
                seekbar.setVisibility(View.GONE);
                currentduration.setVisibility(View.GONE);
                totalduration.setVisibility(View.GONE);

            } else
            {

                // Local copy lives at folder + "/" + file name; when it is missing, the download
                // button appears for this message.
                File imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) + "/");
                File file = new File(imageStorageFolder + "/" + feedItem.getFile_name());
                if (!file.exists()) {
                    doawnload.setVisibility(View.VISIBLE);
                } else
                {
                    doawnload.setVisibility(View.GONE);
                    playicon.setVisibility(View.VISIBLE);
                    pauseicon.setVisibility(View.GONE);
                    muteicon.setVisibility(View.GONE);
                    seekbar.setVisibility(View.GONE);
                    currentduration.setVisibility(View.GONE);
                    totalduration.setVisibility(View.GONE);

                }
            }
        }

        // Downloads the file named by the message's file name; the URL is passed only for the null
        // check in beginDownload.
        doawnload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beginDownload(feedItem.getMessage_file_url(), feedItem);
            }
        });

        // A message with a file URL can be shared only after its files are downloaded, because
        // invokeApplication attaches the local files as content URIs.
        sharelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedItem.getDb_message_type().equalsIgnoreCase("MULTI_IMAGE"))
                {
                    // An empty image array does nothing at all, with no toast and no dialog.
                    if (feedItem.getMessage_file_array().size() > 0)
                    {
                        // j counts the files found so far and reaches the array size only on the
                        // last pass, so shareDialog opens once and only after every file exists;
                        // with three images all present, j becomes 3 on the third pass. The first
                        // missing file stops the loop with a toast.
                        for (int i = 0, j = 0; i < feedItem.getMessage_file_array().size(); i++)
                        {
                            File file = new File(imageStorageFolder + "/" + feedItem.getMessage_file_array().get(i).getFile_name());
                            if (!file.exists())
                            {
                                Toast.makeText(Doctors_blog_description.this, "Please download all images", Toast.LENGTH_SHORT).show();
                                return;

                            }
                            ++j;
                            if (j == feedItem.getMessage_file_array().size()) {
                                shareDialog(feedItem, feedItem.getList_message_type());

                            }
                        }
                    }

                }
                else
                {
                    // With a file URL, the local copy must exist before sharing; with no URL (a
                    // text-only post), the dialog opens at once.
                    if (feedItem.getMessage_file_url() != null && !feedItem.getMessage_file_url().equals("")) {

                        File file = new File(imageStorageFolder + "/" + feedItem.getFile_name());
                        if (file.exists()) {
                            shareDialog(feedItem, feedItem.getList_message_type());
                        } else {
                            Toast.makeText(Doctors_blog_description.this, "Please download file!!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        shareDialog(feedItem, feedItem.getList_message_type());
                    }

                }
            }
        });
        likelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Acts only while the label reads the like string, so after the first tap turns it
                // into "liked" further taps do nothing and no unlike is sent. The shown count is
                // total likes rounded to an int plus one, for example 12 becomes 13, without
                // waiting for the server.
                if (likedtext.getText().toString().equalsIgnoreCase(AppGlobals.resources.getString(R.string.like)))
                {
                    sendLikeStatus(feedItem, "LIKE");
                    int val = Math.round(feedItem.getTotal_likes());
                    val = val + 1;
                    likecount.setText("" + val);
                    likedtext.setText("" + AppGlobals.getLocalizedString(R.string.liked,Doctors_blog_description.this));
                    likedtext.setTextColor(Color.BLUE);
                    likecount.setTextColor(Color.BLUE);
                    likeicon.setImageDrawable(getResources().getDrawable(R.drawable.icon_thanks));
                }

            }
        });

        // Only POST and BROADCAST messages get the like state and a media layout; POLL, EVENT and
        // CONFERENCE just show a banner image.
        String list_message_type = feedItem.getList_message_type();
        if (list_message_type.equals("POST")||list_message_type.equals("BROADCAST")) {
            final String db_message_type = feedItem.getDb_message_type();
            final String like_type = feedItem.getLike_type();
            likecount.setText("" + feedItem.getTotal_likes());
            likecount.setTextColor(Color.BLUE);
            // Any of these five reaction types counts as already liked and shows the blue liked
            // state; any other value, including an empty one, shows the black like state.
            if (like_type.equals("LIKE") || like_type.equals("SUPERLIKE") || like_type.equals("EXCELLENT") || like_type.equals("MINDBLOWING") || like_type.equals("WOW")) {
                likeicon.setImageDrawable(getResources().getDrawable(R.drawable.icon_thanks));
                likedtext.setText("" + AppGlobals.getLocalizedString(R.string.liked,Doctors_blog_description.this));
                likedtext.setTextColor(Color.BLUE);
                likecount.setTextColor(Color.BLUE);

            } else {
                likedtext.setTextColor(Color.BLACK);
                likecount.setTextColor(Color.BLACK);
                likedtext.setText("" + AppGlobals.getLocalizedString(R.string.like,Doctors_blog_description.this));
                likeicon.setImageDrawable(getResources().getDrawable(R.drawable.like_icon));
            }

            // Image posts show the remote image, loaded by Util.loadImage with a placeholder until
            // it arrives, and hide the video and file views.
            if (db_message_type.equals("IMAGE")) {
                imageView.setVisibility(View.VISIBLE);
                videolayout.setVisibility(View.GONE);
                showfilecard.setVisibility(View.GONE);
                feedItem.getCreated();
                final String imageurl = feedItem.getMessage_file_url();
                Util.loadImage(imageView, imageurl, R.drawable.placeholder);

            } else if (db_message_type.equals("VIDEO")) {
                feedItem.getCreated();
                // The streaming spinner stays visible until onPrepared hides it, covering the time
                // while the remote video is prepared.
                streaming.setVisibility(View.VISIBLE);
                videolayout.setVisibility(View.VISIBLE);
                medialayout.setVisibility(View.GONE);
                playicon.setImageDrawable(getResources().getDrawable(R.drawable.play));
                muteicon.setImageDrawable(getResources().getDrawable(R.drawable.mute));
                imageView.setVisibility(View.GONE);
                showfilecard.setVisibility(View.GONE);
                String url = feedItem.getMessage_file_url();
                 videoView.setVideoPath(url);
                hand = new Handler();
                // Moves the seekbar to the current position and reschedules itself every 100 ms,
                // but only while the video plays, so a pause ends the loop until play posts it
                // again.
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (seekbar != null) {
                            seekbar.setProgress(videoView.getCurrentPosition());
                        }
                        if (videoView.isPlaying()) {
                            seekbar.postDelayed(this, 100);
                            long millis = videoView.getCurrentPosition();
                            // Splits milliseconds into hours, the remaining minutes and the
                            // remaining seconds; for example 3725000 ms gives 1 h, 62 − 60 = 2 min
                            // and 3725 − 3720 = 5 s, formatted as "01:02:05".
                            time = (String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))
                                    , TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))));
                            currentduration.setText(time);
                            // Both labels have one-second precision, so the end is detected during
                            // the last second; the controls and play icon then come back.
                            if (currentduration.getText().toString().equals(totalduration.getText().toString())) {
                                hand.removeCallbacks(this);
                                medialayout.setVisibility(View.VISIBLE);
                                playicon.setVisibility(View.VISIBLE);
                                pauseicon.setVisibility(View.GONE);
                            }
                        }
                    }
                };
                seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        // Only changes made by the user seek the video; without the fromUser
                        // check, every setProgress from the runnable would trigger a seek of its
                        // own.
                        if (b) {
                            videoView.seekTo(i);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        streaming.setVisibility(View.GONE);
                        medialayout.setVisibility(View.VISIBLE);
                        pauseicon.setVisibility(View.GONE);
                        playicon.setVisibility(View.VISIBLE);
                        // Seeking 100 ms in shows a frame of the video instead of a blank view
                        // before playback starts.
                        videoView.seekTo(100);
                        muteicon.setVisibility(View.VISIBLE);
                        MediaPlayer.OnInfoListener listener;
                        listener = new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mediaPlayer, int leftduration, int rightduration) {
                                // Until play is pressed, this listener keeps the spinner in step
                                // with rendering and buffering; the play handler replaces it with
                                // one that also hides the controls.
                                if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == leftduration) {

                                    streaming.setVisibility(View.GONE);
                                }
                                if (MediaPlayer.MEDIA_INFO_BUFFERING_START == leftduration) {
                                    streaming.setVisibility(View.VISIBLE);
                                }
                                if (MediaPlayer.MEDIA_INFO_BUFFERING_END == leftduration) {
                                    streaming.setVisibility(View.GONE);

                                }
                                return false;
                            }
                        };
                        if (mp != null) {
                            videoView.setOnInfoListener(listener);
                            // The seekbar maximum is the duration in milliseconds, so
                            // getCurrentPosition values can be used as progress directly.
                            seekbar.setMax(videoView.getDuration());
                            seekbar.postDelayed(runnabl, 1000);
                             // The player is kept for the mute and speaker icons, and the video
                             // starts muted; those icons switch the volume between 0 and 1 on this
                             // player.
                             mediaPlayer1 = mp;
                            mediaPlayer1.setVolume(0.0f, 0.0f);
                            // Integer arithmetic splits the duration; for example 3725000 ms gives
                            // sec 3725, hour 1, mint 62 − 60 = 2 and sec 3725 − 3720 = 5,
                            // formatted "01:02:05", the same format as the position label so the
                            // end check can compare them.
                            int millis = mp.getDuration();
                            int sec = millis / 1000;
                            int hour = sec / 3600;
                            int mint = (sec / 60) - (hour * 60);
                            sec = sec - (hour * 3600 + mint * 60);
                            String duration = String.format("%02d:%02d:%02d", hour, mint, sec);
                            totalduration.setText(duration);
                        }


                        // Runs again after preparation because the lines above just made the play
                        // and mute controls visible; this applies the same download-or-play
                        // visibility rule as the earlier block.
                        if (feedItem.getList_message_type().equals("POST") || feedItem.getList_message_type().equals("BROADCAST"))

                        {
                            if (!Util.hasText(feedItem.getMessage_file_url()) || (feedItem.getMessage_type().equalsIgnoreCase("TEXT"))) {
                                doawnload.setVisibility(View.GONE);
                                playicon.setVisibility(View.VISIBLE);
                                pauseicon.setVisibility(View.GONE);
                                muteicon.setVisibility(View.GONE);
                                seekbar.setVisibility(View.GONE);
                                currentduration.setVisibility(View.GONE);
                                totalduration.setVisibility(View.GONE);

                            } else {
                                File imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) + "/");
                                File file = new File(imageStorageFolder + "/" + feedItem.getFile_name());
                                if (!file.exists()) {
                                    doawnload.setVisibility(View.VISIBLE);
                                } else {
                                    doawnload.setVisibility(View.GONE);
                                    playicon.setVisibility(View.VISIBLE);
                                    pauseicon.setVisibility(View.GONE);
                                    muteicon.setVisibility(View.GONE);
                                    seekbar.setVisibility(View.GONE);
                                    currentduration.setVisibility(View.GONE);
                                    totalduration.setVisibility(View.GONE);

                                }
                            }


                        }

                    }

                });

                // When the file is already downloaded, play opens ZoomActivity with the local path
                // and request code 87; otherwise the remote video plays in place and the progress
                // loop starts.
                playicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) + "/");
                        File file = new File(imageStorageFolder + "/" + feedItem.getFile_name());
                        if (file.exists()) {
                            Intent in = new Intent();
                            in.putExtra("TYPE", "VIDEO");
                            in.setClass(Doctors_blog_description.this, ZoomActivity.class);
                            in.putExtra("IMAGE", imageStorageFolder + "/" + feedItem.getFile_name());
                            startActivityForResult(in, 87);
                        } else {
                            streaming.setVisibility(View.GONE);
                            playicon.setVisibility(View.GONE);
                            pauseicon.setVisibility(View.VISIBLE);
                            pauseicon.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                            videoView.start();
                            videolayout.setClickable(true);
                            medialayout.setVisibility(View.GONE);
                            // Starts the seekbar progress loop 100 ms after playback begins.
                            hand.postDelayed(runnable, 100);
                            MediaPlayer.OnInfoListener listener;
                            listener = new MediaPlayer.OnInfoListener() {
                                @Override
                                public boolean onInfo(MediaPlayer mplayer, int leftduration, int rightduration) {
                                    // The player delivered to the info callback replaces the one
                                    // stored in onPrepared, so mute and speaker act on it.
                                    mediaPlayer1 = mplayer;
                                    if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == leftduration) {
                                        streaming.setVisibility(View.GONE);
                                    }
                                    // When buffering starts the spinner is shown, and when it ends
                                    // the spinner is hidden; in both cases the media controls are
                                    // hidden after one second through the shared handlers and
                                    // runnables fields.
                                    if (MediaPlayer.MEDIA_INFO_BUFFERING_START == leftduration) {
                                        streaming.setVisibility(View.VISIBLE);
                                        handlers = new Handler();
                                        runnables = new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    medialayout.setVisibility(View.GONE);
                                                } catch (Exception e) {

                                                    AppGlobals.logger.error("" + Log.getStackTraceString(e), Doctors_blog_description.this);

                                                }
                                            }
                                        };
                                        handlers.postDelayed(runnables, 1000);
                                    }
                                    if (MediaPlayer.MEDIA_INFO_BUFFERING_END == leftduration) {


                                        streaming.setVisibility(View.GONE);
                                        handlers = new Handler();
                                        runnables = new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    medialayout.setVisibility(View.GONE);
                                                } catch (Exception e) {

                                                    AppGlobals.logger.error("" + Log.getStackTraceString(e), Doctors_blog_description.this);

                                                }
                                            }
                                        };
                                        handlers.postDelayed(runnables, 1000);
                                    }
                                    return false;
                                }
                            };
                            videoView.setOnInfoListener(listener);

                        }


                    }
                });

                pauseicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancels only the latest scheduled hide, so the controls stay visible
                        // after pausing; handlers is first assigned by a buffering event or a
                        // touch.
                        handlers.removeCallbacks(runnables);
                        playicon.setVisibility(View.VISIBLE);
                        pauseicon.setVisibility(View.GONE);
                        streaming.setVisibility(View.GONE);
                        // Pausing also ends the progress loop, because the runnable reschedules
                        // itself only while the video plays.
                        videoView.pause();
                        medialayout.setVisibility(View.VISIBLE);
                        videolayout.setClickable(false);
                    }
                });

                muteicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unmuting swaps to the speaker icon and sets full volume on the stored
                        // player; the speaker icon does the reverse.
                        muteicon.setVisibility(View.GONE);
                        speakericon.setVisibility(View.VISIBLE);
                        speakericon.setImageDrawable(getResources().getDrawable(R.drawable.speaker));
                        mediaPlayer1.setVolume(1.0f, 1.0f);
                    }
                });

                speakericon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        muteicon.setVisibility(View.VISIBLE);
                        speakericon.setVisibility(View.GONE);
                        muteicon.setImageDrawable(getResources().getDrawable(R.drawable.mute));
                        mediaPlayer1.setVolume(0.0f, 0.0f);
                    }
                });

                // A touch shows the media controls and hides them again after a second
                videolayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // A touch does something only while the controls and spinner are both
                        // hidden. It shows the controls and hides them one second later. Returning
                        // true consumes the touch event.
                        if (medialayout.getVisibility() == View.GONE && streaming.getVisibility() == View.GONE) {
                            medialayout.setVisibility(View.VISIBLE);
                            handlers = new Handler();
                            runnables = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        medialayout.setVisibility(View.GONE);
                                        File file = new File(imageStorageFolder + "/" + feedItem.getFile_name());
                                        // After hiding the controls, an external viewer opens on
                                        // the remote URL only when the file is local and the list
                                        // type is VIDEO; any failure here is ignored.
                                        if (file.exists() && feedItem.getList_message_type().equalsIgnoreCase("VIDEO")) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(feedItem.getMessage_file_url()));
                                            intent.setDataAndType(Uri.parse(feedItem.getMessage_file_url()), "video/*");
                                            startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            };
                            handlers.postDelayed(runnables, 1000);
                        }
                        return true;
                    }
                });
            } else if (db_message_type.equals("FILE")) {
                feedItem.getCreated();
                showfilecard.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                videolayout.setVisibility(View.GONE);
                String filepath = feedItem.getMessage_file_url();
                File fileNew = new File(filepath);
                // A name with no dot yields the whole name as the extension, and any extension not
                // listed leaves the card's icon and name text as they were.
                String[] filenames = fileNew.getName().split("\\.");
                String extension = filenames[filenames.length - 1];
                if (extension.equals("doc") || extension.equals("docx")) {
                    String filename = fileNew.getName();
                    showfileicon.setImageDrawable(getResources().getDrawable(R.drawable.docsfileformat));
                    showfilename.setText(filename);
                } else if (extension.equals("odt")) {
                    String filename = fileNew.getName();
                    showfileicon.setImageDrawable(getResources().getDrawable(R.drawable.odtfileformat));
                    showfilename.setText(filename);
                } else if (extension.equals("pdf")) {
                    String filename = fileNew.getName();
                    showfileicon.setImageDrawable(getResources().getDrawable(R.drawable.pdffileformat));
                    showfilename.setText(filename);
                } else if (extension.equals("rtf")) {
                    String filename = fileNew.getName();
                    showfileicon.setImageDrawable(getResources().getDrawable(R.drawable.rtffileformat));
                    showfilename.setText(filename);
                } else if (extension.equals("tex")) {
                    String filename = fileNew.getName();
                    showfileicon.setImageDrawable(getResources().getDrawable(R.drawable.texfileformat));
                    showfilename.setText(filename);
                } else if (extension.equals("txt")) {
                    String filename = fileNew.getName();
                    showfileicon.setImageDrawable(getResources().getDrawable(R.drawable.txtfileformat));
                    showfilename.setText(filename);
                } else if (extension.equals("wks") || extension.equals("wps")) {
                    String filename = fileNew.getName();
                    showfileicon.setImageDrawable(getResources().getDrawable(R.drawable.wpsfileformat));
                    showfilename.setText(filename);
                } else if (extension.equals("wpd")) {
                    String filename = fileNew.getName();
                    showfileicon.setImageDrawable(getResources().getDrawable(R.drawable.wpdfileformat));
                    showfilename.setText(filename);
                }

            } else if(db_message_type.equalsIgnoreCase("multi_image")){
                rlviewpager.setVisibility(View.VISIBLE);
                 adapter = new CustomPagerAdapter(Doctors_blog_description.this,feedItem.getMessage_file_array());
                pager.setAdapter(adapter);
                imageView.setVisibility(View.GONE);
                videolayout.setVisibility(View.GONE);
            }
            else {
                feedItem.getCreated();
                imageView.setVisibility(View.GONE);
                videolayout.setVisibility(View.GONE);
            }
        } else if (list_message_type.equals("POLL")) {
            feedItem.getCreated();
            imageView.setVisibility(View.VISIBLE);
            Util.loadImage(imageView, feedItem.getMessage_file_url(), R.drawable.channel_poll_banner);

        } else if (list_message_type.equals("EVENT")) {
            imageView.setVisibility(View.VISIBLE);
            Util.loadImage(imageView, feedItem.getMessage_file_url(), R.drawable.channel_event_banner);
            String[] date = feedItem.getEvent_date().split("##");
            textView.setText(feedItem.getTitle());
        } else if (list_message_type.equals("CONFERENCE")) {
            feedItem.getCreated();
            imageView.setVisibility(View.VISIBLE);
            Util.loadImage(imageView, feedItem.getMessage_file_url(), R.drawable.channel_conference_banner);
        }

        // Acts only when the video file is already local, and starts an activity for request code
        // 87 with the local path and type VIDEO.
        videolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                File imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) + "/");
                File file = new File(imageStorageFolder + "/" + feedItem.getFile_name());
                if (file.exists()) {
                    Intent in = new Intent();
                    in.putExtra("TYPE", "VIDEO");
                    in.putExtra("IMAGE", imageStorageFolder + "/" + feedItem.getFile_name());
                    startActivityForResult(in, 87);
                }
            }
        });

        // The file card opens documents (PDF, DOC, DOCX, TXT, TEXT, XLS, XLSX) in BrowserActivity
        // and any other type through ACTION_VIEW. Both the local and non-local branches pass the
        // remote URL, not the local file. Polls open PollResponseActivity and conferences
        // TextConference, keyed by the message type id.
        showfilecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (feedItem.getList_message_type().equalsIgnoreCase("POST")||feedItem.getList_message_type().equalsIgnoreCase("BROADCAST"))
                {
                    // A null message type makes the tap do nothing for POST and BROADCAST.
                    if (feedItem.getMessage_type() != null)
                    {
                        File file = new File(imageStorageFolder, feedItem.getFile_name());
                        if (file.exists())
                        {
                            if (feedItem.getMessage_type().equals("PDF") || feedItem.getMessage_type().equals("DOC") || feedItem.getMessage_type().equals("DOCX") || feedItem.getMessage_type().equals("TXT") || feedItem.getMessage_type().equals("TEXT") || feedItem.getMessage_type().equals("XLS") || feedItem.getMessage_type().equals("XLSX"))
                            {
                                Intent intent = new Intent(Doctors_blog_description.this, BrowserActivity.class);
                                intent.putExtra("URL", feedItem.getMessage_file_url());
                                startActivity(intent);

                            }
                            else
                            {


                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(feedItem.getMessage_file_url()));
                                startActivity(intent);
                            }


                        } else {

                            if (feedItem.getMessage_type().equals("PDF") || feedItem.getMessage_type().equals("DOC") || feedItem.getMessage_type().equals("DOCX") || feedItem.getMessage_type().equals("TXT") || feedItem.getMessage_type().equals("TEXT") || feedItem.getMessage_type().equals("XLS") || feedItem.getMessage_type().equals("XLSX")) {

                                Intent intent = new Intent(Doctors_blog_description.this, BrowserActivity.class);
                                intent.putExtra("URL", feedItem.getMessage_file_url());
                                startActivity(intent);
                            } else {

                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(feedItem.getMessage_file_url()));
                                startActivity(intent);
                            }
                        }


                    }
                }
                else {
                    if (feedItem.getList_message_type().equalsIgnoreCase("POLL"))
                    {
                        Intent intent = new Intent(Doctors_blog_description.this, PollResponseActivity.class);
                        intent.putExtra("QUESTION_ID", feedItem.getMessage_type_id());
                        intent.putExtra("CHANNEL_ID", feedItem.getChannel_id());
                        startActivity(intent);

                    }

                    else if (feedItem.getList_message_type().equalsIgnoreCase("CONFERENCE")) {
                        Intent intent = new Intent(Doctors_blog_description.this, TextConference.class);
                        intent.putExtra("ID", feedItem.getMessage_type_id());
                        startActivity(intent);
                    }



                }

            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedItem.getList_message_type().equalsIgnoreCase("POST")||feedItem.getList_message_type().equalsIgnoreCase("BROADCAST"))
                {
                    if (feedItem.getMessage_type() != null) {
                        File file = new File(imageStorageFolder, feedItem.getFile_name());
                        if (file.exists()) {

                            if (feedItem.getMessage_type().equals("IMAGE")) {
                                Intent intent = new Intent();
                                intent.setClass(Doctors_blog_description.this, ZoomActivity.class);
                                intent.putExtra("TYPE", "IMAGE");
                                intent.putExtra("Pos", 0);
                                intent.putExtra("IMAGE", "file://" + file.getAbsolutePath());
                                startActivityForResult(intent, 87);
                            } else if (feedItem.getMessage_type().equals("VIDEO")) {
                                Intent in = new Intent();
                                in.putExtra("TYPE", "VIDEO");
                                in.putExtra("Pos", 0);
                                in.setClass(Doctors_blog_description.this, ZoomActivity.class);
                                in.putExtra("IMAGE", imageStorageFolder + feedItem.getFile_name());
                                startActivityForResult(in, 87);
                            } else if (feedItem.getMessage_type().equals("AUDIO")) {
                                String url = feedItem.getMessage_file_url();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            } else if (feedItem.getMessage_type().equals("PDF") || feedItem.getMessage_type().equals("DOC") || feedItem.getMessage_type().equals("DOCX") || feedItem.getMessage_type().equals("TXT") || feedItem.getMessage_type().equals("TEXT") || feedItem.getMessage_type().equals("XLS") || feedItem.getMessage_type().equals("XLSX")) {
                                String url = feedItem.getMessage_file_url();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);

                            } else if (feedItem.getMessage_type().equals("VIDEO")) {
                                String url = feedItem.getMessage_file_url();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }


                        } else {

                            if (feedItem.getMessage_type().equals("PDF") || feedItem.getMessage_type().equals("DOC") || feedItem.getMessage_type().equals("DOCX") || feedItem.getMessage_type().equals("TXT") || feedItem.getMessage_type().equals("TEXT") || feedItem.getMessage_type().equals("XLS") || feedItem.getMessage_type().equals("XLSX")) {

                                Intent intent = new Intent(Doctors_blog_description.this, BrowserActivity.class);
                                intent.putExtra("URL", feedItem.getMessage_file_url());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(feedItem.getMessage_file_url()));
                                startActivity(intent);
                            }
                        }


                    }
                }
                else {
                    if (feedItem.getList_message_type().equalsIgnoreCase("POLL"))
                    {
                        Intent intent = new Intent(Doctors_blog_description.this, PollResponseActivity.class);
                        intent.putExtra("QUESTION_ID", feedItem.getMessage_type_id());
                        intent.putExtra("CHANNEL_ID", feedItem.getChannel_id());
                        startActivity(intent);

                    }

                    else if (feedItem.getList_message_type().equalsIgnoreCase("CONFERENCE")) {
                        Intent intent = new Intent(Doctors_blog_description.this, TextConference.class);
                        intent.putExtra("ID", feedItem.getMessage_type_id());
                        startActivity(intent);
                    }




                }


            }
        });
    }

    /**
     * Reports a share of a page, sending the stored mobile number and the page id; the null
     * response class means the reply carries only the raw response string.
     */
    public void updateShareStatus(int page_id) {
        Util.showProDialog2(Doctors_blog_description.this);
        CMDupdate_doc_cms_share_count cmd = new CMDupdate_doc_cms_share_count();
        cmd.addData("mobile", AppPreferences.getInstance(Doctors_blog_description.this).getMobileNo());
        cmd.addData("page_id",page_id);
        WSInteraction consent = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        consent.execute();
    }
    /**
     * Requests the message detail; passing ResponseDoctorBlogDescription makes the reply's data
     * that parsed type, which onWSResultEvent casts under the "get_doctor_blog_message_detail"
     * action.
     */
    public void get_detail(long id,int channel_id) {
        Util.showProDialog(Doctors_blog_description.this);
        CMDget_doctor_blog_message_detail cmd = new CMDget_doctor_blog_message_detail();
        cmd.addData("message_id",id);
        cmd.addData("channel_id",channel_id);
        WSInteraction consent = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDoctorBlogDescription.class, this);
        consent.execute();
    }
    /**
     * Asks for the message's statistics by message id and list type. It shows the progress dialog
     * again while the detail reply is being handled, and the next reply to arrive dismisses it.
     */
    public void getMessageStatics(ChannelMessage feedItem){
        Util.showProDialog(Doctors_blog_description.this);
        CMSGetMessageStaticsData cmd = new CMSGetMessageStaticsData();
        cmd.addData("message_id", feedItem.getMsg_id());
        cmd.addData("list_message_type", feedItem.getList_message_type());
        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(), null, this).execute();
    }
    /**
     * Reports a non-share action such as VIEW with the same flags as a share to another app
     * (share_others "Y", everything else empty); the three-argument overload is the one the share
     * chooser uses.
     */
    public void shareOnOther(final ChannelMessage feedItem, String action_type) {


        CMDLikeStatus cmd = new CMDLikeStatus();

        cmd.addData("message_id", feedItem.getMsg_id());
        cmd.addData("user_id", AppPreferences.getInstance(Doctors_blog_description.this).getUserId());
        cmd.addData("like", "");
        cmd.addData("share_fb", "");
        cmd.addData("share_twitter", "");
        cmd.addData("share_gplus", "");
        cmd.addData("share_whatsaap", "");
        cmd.addData("share_others", "Y");
        cmd.addData("like_type", "");
            cmd.addData("action_type", action_type);


        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {

        // Dismisses the progress dialog for every reply, failures included, before checking for
        // success; failed replies are then ignored.
        Util.dimissProDialog();
        if (response.isSuccess()) {
            if (response.action.equals("get_doctor_blog_message_detail")) {

                try {
                    // Any error while casting the data or rendering the message is logged and the
                    // screen stays unfilled.
                    image_video_handle(((ResponseDoctorBlogDescription)response.data).getMessage());
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), Doctors_blog_description.this);

                }
            } else if (response.action.equals("add_message_action")) {

                try {
                    // The reply string is parsed as JSON and its status is read; a JSON error is
                    // only logged.
                    JSONObject jsonData = new JSONObject(response.respStr);

                    int status = jsonData.getInt("status");


                } catch (JSONException e) {

                    AppGlobals.logger.error("" + Log.getStackTraceString(e), Doctors_blog_description.this);
                    e.printStackTrace();
                }


            }
            else if (response.action.equals("broadcast_message"))

            {
                // Broadcast replies show the server's message in a centred toast.
                Util.showCenteredToast(Doctors_blog_description.this, response.getMessage());

            } else if (response.action.equals("get_messages_static_data")) {
                try {


                    // Reads data.message.total_likes from the raw reply; a missing key throws
                    // JSONException, which is only logged.
                    JSONObject jsonobject = new JSONObject(response.respStr);
                    JSONObject data = jsonobject.getJSONObject("data");
                    JSONObject message = data.getJSONObject("message");

                    int total_likes = message.getInt("total_likes");


                } catch (JSONException e) {

                    AppGlobals.logger.error("" + Log.getStackTraceString(e), Doctors_blog_description.this);
                    e.printStackTrace();
                }
            } else if (response.action.equals("delete_message"))

            {


            }
        }
    }
    /**
     * Lists every activity that can receive a plain-text ACTION_SEND. pkgAppsList and resInfosNew
     * hold the same entries in the same order, so the index the dialog returns picks both the
     * package and its activity. With several targets the user chooses; with exactly one, it opens
     * directly without reporting or raising the share count; with none, nothing happens.
     */
    public void shareDialog(final ChannelMessage feedItem, final String list_Message_type) {
        final List<String> pkgAppsList = new ArrayList<String>();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        final List<ResolveInfo> resInfosNew = new ArrayList<ResolveInfo>();
        final List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
        // The query result is copied into a final list so the dialog listener can index it after
        // this method returns.
        resInfosNew.addAll(resInfos);

        if (!resInfos.isEmpty()) {
            System.out.println("Have package");
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                Log.e("====", "+" + packageName);
                pkgAppsList.add(packageName);
            }
        }

        if (pkgAppsList.size() > 1) {

                final ChooserArrayAdapter arrayAdapter = new ChooserArrayAdapter(this, android.R.layout.select_dialog_item,
                        android.R.id.text1, pkgAppsList);

                AlertDialog.Builder builder =
                        new AlertDialog.Builder(this);

                builder.setTitle("Share with")
                        .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The chosen entry's package and activity info are passed to
                                // invokeApplication, which builds and starts the share intent.
                                String chosen = pkgAppsList.get(id);
                                invokeApplication(chosen, resInfosNew.get(id), feedItem);
                                // The package name decides which share flag is reported: four
                                // fixed package names map to the Gmail, WhatsApp, Facebook and
                                // Twitter flags, and any other app counts as a share to another
                                // app.
                                if (chosen.equalsIgnoreCase("com.google.android.gm")) {
                                    shareOnGP(feedItem, list_Message_type, "SHARE");
                                } else if (chosen.equalsIgnoreCase("com.whatsapp")) {
                                    shareOnWHATsAPP(feedItem, list_Message_type, "SHARE");
                                } else if (chosen.equalsIgnoreCase("com.facebook.katana")) {
                                    shareOnFB(feedItem, list_Message_type, "SHARE");
                                } else if (chosen.equalsIgnoreCase("com.twitter.android")) {
                                    shareOnTW(feedItem, list_Message_type, "SHARE");
                                } else {
                                    shareOnOther(feedItem, list_Message_type, "SHARE");
                                }

                                // The share count goes up locally by one right after the choice,
                                // whether or not the user completes the share in the other app.
                                feedItem.setTotal_share(feedItem.getTotal_share() + 1);
                                sharecount.setText(feedItem.getTotal_share() + "");

                            }
                        }).show();


        } else if (pkgAppsList.size() == 1) {
            invokeApplication(pkgAppsList.get(0), resInfos.get(0), feedItem);
        }
    }

    /**
     * Builds the share intent for the chosen app. Multi-image messages attach every image and need
     * all of them downloaded, and a missing one stops with a toast. Other messages attach the
     * local file when it exists and otherwise share text only. The text is always the message
     * followed by a store link built from this app's package name.
     */
    private void invokeApplication(String packageName, ResolveInfo resolveInfo, ChannelMessage feedItem) {

        if (feedItem.getDb_message_type().equalsIgnoreCase("MULTI_IMAGE"))
        {
            if (feedItem.getMessage_file_array().size() > 0)
            {
                ArrayList<Uri> imageUris = new ArrayList<Uri>();
                for (int i = 0; i < feedItem.getMessage_file_array().size(); i++)
                {
                    File file = new File(imageStorageFolder + "/" + feedItem.getMessage_file_array().get(i).getFile_name());
                    if (!file.exists())
                    {
                        Toast.makeText(Doctors_blog_description.this, "Please download all images", Toast.LENGTH_SHORT).show();
                        return;

                    }
                    // FileProvider, under the app's provider authority, turns each local file into
                    // a content URI that the receiving app can read; a raw file URI would make
                    // newer Android versions throw when it leaves the app.
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                            "com.selnero.doctor.sixhundredthirtysix.provider",
                            file);

                    imageUris.add(photoURI);
                }
                share_multi_image( imageUris,packageName,resolveInfo,feedItem);
            }

        }
        else
        {
            File file = new File(imageStorageFolder + "/" + feedItem.getFile_name());
            if (file.exists()) {
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                        "com.selnero.doctor.sixhundredthirtysix.provider",
                        file);

                String Msg = "http://play.google.com/store/apps/details?id=" + this.getPackageName();

                Intent targetShareIntent = new Intent();
                // The component is set to the exact activity chosen in the dialog, so the intent
                // skips the system chooser.
                targetShareIntent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                targetShareIntent.setAction(Intent.ACTION_SEND);
                targetShareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                targetShareIntent.setType(getContentResolver().getType(photoURI));
                // Read permission lets the receiving app open the content URI; without it the
                // attachment cannot be read.
                targetShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                targetShareIntent.putExtra(Intent.EXTRA_TEXT, feedItem.getMessage() + "\nClick here to download \n" + Msg);
                targetShareIntent.setPackage(packageName);
                startActivity(targetShareIntent);
            } else {
                String Msg = "http://play.google.com/store/apps/details?id=" + this.getPackageName();
                Intent targetShareIntent = new Intent();
                targetShareIntent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));

                targetShareIntent.setAction(Intent.ACTION_SEND);
                targetShareIntent.setType("text/plain");
                targetShareIntent.putExtra(Intent.EXTRA_TEXT, feedItem.getMessage() + "\nClick here to download \n" + Msg);
                targetShareIntent.setPackage(packageName);
                startActivity(targetShareIntent);

            }
        }
    }


    /**
     * Sends all image URIs in one ACTION_SEND_MULTIPLE intent with the same text and store link,
     * aimed at the chosen activity and granting read permission on every URI.
     */
    private void share_multi_image(ArrayList<Uri> imageUris,String packagName,ResolveInfo resolveInfo,ChannelMessage feedtem)
    {
        final Intent multipleIntent = new Intent();
        multipleIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        multipleIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

        String Msg = "http://play.google.com/store/apps/details?id=" + this.getPackageName();
        multipleIntent.putExtra(Intent.EXTRA_TEXT, feedtem.getMessage() + "\nClick here to download \n" + Msg);

// Set the type of a list of images
        multipleIntent.setType("image/*");
        multipleIntent.setComponent(new ComponentName(packagName, resolveInfo.activityInfo.name));
// Put the image Uris.
        multipleIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);


        startActivity(multipleIntent);


    }
    /**
     * Draws a view into a new bitmap the size of the view. The background, or white when there is
     * none, is painted first so that transparent areas come out opaque. The view must already be
     * laid out, because a zero width or height makes createBitmap throw.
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
     * Starts an S3 download of the message's file into the local storage folder and shows a dialog
     * the user cannot cancel; only UploadListener closes it. A null URL shows a toast and returns
     * before the dialog appears.
     */
    private void beginDownload(String filepath, final ChannelMessage feedItem) {
        try {
            if (filepath == null) {

                Toast.makeText(Doctors_blog_description.this, "Could not find the filepath of the selected file", Toast.LENGTH_LONG).show();
                return;
            }
            dialogs = new Dialog(Doctors_blog_description.this);
            dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogs.setContentView(R.layout.progress_download);
            dialogs.setCancelable(false);
            dialogs.setTitle("Downloading...");
            percentcount = (TextView) dialogs.findViewById(R.id.percentdd);
            dialogs.show();
            String[] str = filepath.split("example-bucket.s3.example/");
            String keycode = str[str.length - 1];

            File imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) + "/");
            // Creates the storage folder, with any missing parents, before the transfer writes
            // into it.
            if (!imageStorageFolder.exists()) {
                imageStorageFolder.mkdirs();
            }


            File file = new File(imageStorageFolder + "/" + feedItem.getFile_name());

            TransferUtility transferUtility = Util.getTransferUtility(Doctors_blog_description.this);


            // The object key is the message's file name, and the target is a file of the same
            // name, which is how the other handlers later find the file locally.
            TransferObserver observer = transferUtility.download(
                    "example-bucket",     /* The bucket to download from */
                    feedItem.getFile_name(),    /* The key for the object to download */
                    file        /* The file to download the object to */
            );
            // The listener is attached after download returns; it updates the dialog's percentage
            // and hides the download button when the transfer completes.
            observer.setTransferListener(new UploadListener());
        } catch (Resources.NotFoundException e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), Doctors_blog_description.this);
            e.printStackTrace();

        }
    }

    /**
     * Sends a like: like "Y", like_type LIKE and the given action type, and unlike the share
     * reports it also includes the list message type. The like handler calls it before updating
     * the label.
     */
    public void sendLikeStatus(ChannelMessage feedItem, String action_type) {
        CMDLikeStatus cmd = new CMDLikeStatus();
        cmd.addData("message_id", feedItem.getMsg_id());
        cmd.addData("user_id", AppPreferences.getInstance(Doctors_blog_description.this).getUserId());
        cmd.addData("like", "Y");
        cmd.addData("share_fb", "");
        cmd.addData("share_twitter", "");
        cmd.addData("share_gplus", "");
        cmd.addData("share_whatsaap", "");
        cmd.addData("share_others", "");
        cmd.addData("like_type", "LIKE");
        cmd.addData("action_type", action_type);
        cmd.addData("list_message_type",feedItem.getList_message_type());

        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(), null, this).execute();

    }

    /**
     * Reports a share through the Facebook target by setting share_fb to "Y" and leaving the other
     * flags empty; the list type argument is not sent.
     */
    public void shareOnFB(final ChannelMessage feedItem, String list_message_type, String action_type) {
        CMDLikeStatus cmd = new CMDLikeStatus();


        cmd.addData("message_id", feedItem.getMsg_id());
        cmd.addData("user_id", AppPreferences.getInstance(Doctors_blog_description.this).getUserId());
        cmd.addData("like", "");
        cmd.addData("share_fb", "Y");
        cmd.addData("share_twitter", "");
        cmd.addData("share_gplus", "");
        cmd.addData("share_whatsaap", "");
        cmd.addData("share_others", "");
        cmd.addData("like_type", "");
            cmd.addData("action_type", action_type);


        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }
    /**
     * Reports a share to the Gmail package by setting share_gplus to "Y"; that mapping comes from
     * shareDialog.
     */
    public void shareOnGP(final ChannelMessage feedItem, String list_message_type, String action_type) {
        CMDLikeStatus cmd = new CMDLikeStatus();


        cmd.addData("message_id", feedItem.getMsg_id());
        cmd.addData("user_id", AppPreferences.getInstance(Doctors_blog_description.this).getUserId());
        cmd.addData("like", "");
        cmd.addData("share_fb", "");
        cmd.addData("share_twitter", "");
        cmd.addData("share_gplus", "Y");
        cmd.addData("share_whatsaap", "");
        cmd.addData("share_others", "");
        cmd.addData("like_type", "");
            cmd.addData("action_type", action_type);


        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }

    /**
     * Reports a share through the Twitter target by setting share_twitter to "Y"; the other flags
     * stay empty.
     */
    public void shareOnTW(final ChannelMessage feedItem, String list_message_type, String action_type) {
        CMDLikeStatus cmd = new CMDLikeStatus();

        cmd.addData("message_id", feedItem.getMsg_id());
        cmd.addData("like_type", "");
        cmd.addData("user_id", AppPreferences.getInstance(Doctors_blog_description.this).getUserId());
        cmd.addData("like", "");
        cmd.addData("share_fb", "");
        cmd.addData("share_twitter", "Y");
        cmd.addData("share_gplus", "");
        cmd.addData("share_whatsaap", "");
        cmd.addData("share_others", "");
        cmd.addData("action_type", action_type);

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }
    /**
     * Reports a WhatsApp share by setting share_whatsaap to "Y", the key name the server command
     * uses.
     */
    public void shareOnWHATsAPP(final ChannelMessage feedItem, String list_message_type, String action_type) {
        CMDLikeStatus cmd = new CMDLikeStatus();


        cmd.addData("message_id", feedItem.getMsg_id());
        cmd.addData("user_id", AppPreferences.getInstance(Doctors_blog_description.this).getUserId());
        cmd.addData("like", "");
        cmd.addData("share_fb", "");
        cmd.addData("share_twitter", "");
        cmd.addData("share_gplus", "");
        cmd.addData("share_whatsaap", "Y");
        cmd.addData("share_others", "");
        cmd.addData("like_type", "");
            cmd.addData("action_type", action_type);


        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }
    /**
     * Reports a share to any app not matched by package name, with share_others "Y"; apart from
     * taking a list type it ignores, it sends the same as the two-argument overload.
     */
    public void shareOnOther(final ChannelMessage feedItem, String list_message_type, String action_type) {


        CMDLikeStatus cmd = new CMDLikeStatus();

        cmd.addData("message_id", feedItem.getMsg_id());
        cmd.addData("user_id", AppPreferences.getInstance(Doctors_blog_description.this).getUserId());
        cmd.addData("like", "");
        cmd.addData("share_fb", "");
        cmd.addData("share_twitter", "");
        cmd.addData("share_gplus", "");
        cmd.addData("share_whatsaap", "");
        cmd.addData("share_others", "Y");
        cmd.addData("like_type", "");
            cmd.addData("action_type", action_type);

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }

    /**
     * Receives the callbacks of the transfer started in beginDownload and updates the dialog and
     * download button of this activity.
     */
    public class UploadListener implements TransferListener {
        @Override
        public void onStateChanged(int id, TransferState state) {
            // Matches the state by name; only COMPLETED closes the dialog and hides the download
            // button, and other states such as CANCELED are ignored.
            if (state.name().equals("COMPLETED")) {
                dialogs.cancel();
                doawnload.setVisibility(View.GONE);

            }

        }

        @Override
        public void onProgressChanged(int id, long current, long total) {
            // The zero check avoids dividing by zero before the size is known. Long integer
            // division rounds down, so 1023 of 2048 bytes shows 49% and the label reaches 100%
            // only when current equals total.
            if (total != 0) {
                try {
                    long percentage = (current * 100 / total);
                    percentcount.setText(String.valueOf(percentage) + "%");
                } catch (Exception e) {

                    AppGlobals.logger.error("" + Log.getStackTraceString(e), Doctors_blog_description.this);
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onError(int id, Exception ex) {
            // On any transfer error the user gets a toast and the dialog closes, so the screen is
            // usable again; the download button stays visible for another try.
            Toast.makeText(Doctors_blog_description.this, "Error while file Downloading!", Toast.LENGTH_SHORT).show();
            dialogs.dismiss();
        }
    }
}
