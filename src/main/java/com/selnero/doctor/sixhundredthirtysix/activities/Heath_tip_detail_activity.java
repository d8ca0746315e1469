/*
 * Shows one health tip or emergency item fetched from the server by the ID extra: a title, an HTML
 * body in a WebView, an image or a streamed video with custom controls, and like, share, view and
 * download actions. onCreate sends the detail request, and onWSResultEvent passes the parsed
 * DashboardPages to image_video_handle, which fills the views and wires every click listener
 * around that one data object. Like, view and share counters are posted back to the server through
 * the same WSInteraction path, and the result handler picks a branch by the action name. Downloads
 * go through TransferUtility into imageStorageFolder. That folder's file is what later decides
 * whether sharing attaches the file and whether play opens an external player.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.selnero.doctor.sixhundredthirtysix.datamodels.DashboardPages;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Response_healthtip_detail;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_health_tip_detail;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDupdate_doc_cms_like;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDupdate_doc_cms_share_count;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDupdate_doc_cms_view_count;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the WSEventListener for every request it sends, so all four command results arrive in
 * onWSResultEvent and are told apart only by nr.action.
 */
public class Heath_tip_detail_activity extends BaseActivity implements WSEventListener {

    private ImageView download;
    private TextView share;
    private ImageView back;
    private TextView txtheader;
    WebView webview;
    private LinearLayout lltitle;
    TextView description;

    /**
     * Server-side ID of the item, read from the ID extra; 0 when the extra is missing.
     */
    private int id ;
    int pos;
    private ImageView imgProfile;
    public TextView title;
    Dialog dialogs;
    private String category;
    private String header;
    private RelativeLayout mainlayout;
    protected RelativeLayout likelayout;
    protected TextView name;
    private TextView liketext;
    TextView viewtotal;
    private  TextView sharecount;
    protected RelativeLayout sharelayout;
    private RelativeLayout bottom;
    CircleImageView likeicon1;
      TextView percentcount;
    ImageView cancel;
    protected TextView textView;
    protected VideoView videoView;
    /**
     * Runs the playback-progress runnable. It is created only in the VIDEO branch of
     * image_video_handle, before the play button can start that runnable.
     */
    protected Handler hand;
    protected RelativeLayout medialayout;
    /**
     * Holds only the most recently scheduled auto-hide task for the video controls; each buffering
     * event or touch replaces both fields, so pause can cancel only that latest task.
     */
    protected Handler handlers;
    protected Runnable runnables;
    protected CircleImageView playicon;
    protected CircleImageView pauseicon;
    protected  RelativeLayout likelayout1;
    protected RelativeLayout videolayout;
    protected RelativeLayout streaming;
    /**
     * The player handed to onPrepared or onInfo; the mute and speaker buttons change volume only
     * once this has been set.
     */
    protected MediaPlayer mediaPlayer1;
    protected CircleImageView muteicon;
    protected CircleImageView speakericon;
    protected SeekBar seekbar;
    protected  TextView totalduration;
    private ImageView thnkimg1;
    protected TextView currentduration;
    protected Runnable runnabl;
    /**
     * Last elapsed-time string shown; the progress runnable compares it against the total duration
     * text to detect the end of the video.
     */
    protected String time;
    protected String username;
    /**
     * Local folder shared by download, share, play and zoom: a file named by getImage_name()
     * inside it counts as downloaded.
     */
    private File imageStorageFolder;
    private File downloadFile;
    RelativeLayout viewcount;
    TextView moreshow;
    static final int REQUEST_CODE_MY_PICK = 1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helath_tip_detail);
        // IntExtra falls back to 0 when no ID is passed, and that 0 is then sent as health_tip_id.
        id = getIntent().getIntExtra("ID",0);
        header = getIntent().getStringExtra("TITLE");
        // Built before get_detail so the folder is set before any result reaches
        // image_video_handle.
        imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) +"/");
        // The request is sent before init() and the later findViewById calls, so every view
        // image_video_handle touches has to be bound by the time the result is delivered.
        get_detail(id);
        init();
        back = (ImageView)findViewById(R.id.back);
        txtheader=(TextView)findViewById(R.id.header);
        // The TITLE extra only picks the heading: HEALTHTIP in any letter case shows the health
        // tip string, and any other value shows the emergency string.
        if (header.equalsIgnoreCase("HEALTHTIP")){
            txtheader.setText(""+ AppGlobals.getLocalizedString(R.string.health_tp,this));

        }
        else {
            txtheader.setText("" + AppGlobals.getLocalizedString(R.string.emergency, this));
        }
        bottom = (RelativeLayout)findViewById(R.id.bottom);
        bottom.setBackgroundColor(Color.rgb(170,200,247));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webview=(WebView)findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        lltitle = (LinearLayout) findViewById(R.id.lltitle);
        lltitle.setBackgroundColor(Color.rgb(170, 200, 247));


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When this screen is the only one in the task, for example when it was opened straight
        // from outside the app, the drawer screen is started so that back does not leave the app.
        if (isTaskRoot()) {
            startActivity(new Intent(Heath_tip_detail_activity.this, DrawerActivity.class));
            finish();
        } else {
            finish();
        }
    }

    /**
     * Binds the detail, counter and video-control views that image_video_handle and the click
     * listeners use; it must run before the detail result is handled.
     */
    private void init() {
        imgProfile = (ImageView) findViewById(R.id.imgProfile);
        moreshow=(TextView)findViewById(R.id.moreshow);
        mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);
        likeicon1 = ( CircleImageView) findViewById(R.id.likeicon1);
        thnkimg1 = (ImageView) findViewById(R.id.thnkimg1);
        download = (ImageView) findViewById(R.id.download);
        title = (TextView) findViewById(R.id.title);
        sharecount = (TextView) findViewById(R.id.sharecount1);
        viewcount = (RelativeLayout)findViewById(R.id.viewcount1);
        liketext = (TextView) findViewById(R.id.liketext1);
        viewtotal = (TextView) findViewById(R.id.viewtotal1);
        share = (TextView)findViewById(R.id.share);
        share.setText(""+ AppGlobals.getLocalizedString(R.string.share,this));
        description = (TextView) findViewById(R.id.message);
        totalduration=(TextView)findViewById(R.id.totalduration);
        currentduration=(TextView)findViewById(R.id.currentduration);
        videolayout=(RelativeLayout)findViewById(R.id.videolayout);
        likelayout1 = (RelativeLayout)findViewById(R.id.likelayout1);
        sharelayout = (RelativeLayout) findViewById(R.id.sharelayout1);
        medialayout=(RelativeLayout)findViewById(R.id.medialayout);
        playicon=(CircleImageView)findViewById(R.id.play);
        pauseicon=(CircleImageView)findViewById(R.id.pause);
        speakericon=(CircleImageView)findViewById(R.id.speaker);
        muteicon=(CircleImageView)findViewById(R.id.mute);
        seekbar=(SeekBar)findViewById(R.id.seekbar);
        streaming=(RelativeLayout)findViewById(R.id.streaming);
        videoView=(VideoView)findViewById(R.id.videoview);


    }

     /**
      * Fills the screen from the server item and attaches all listeners, each closing over the
      * same data object, so like and share changes made to it are seen by later taps. It also
      * posts one view-count update every time it runs.
      */
     private void image_video_handle(final DashboardPages data) {
        // When Util.hasText reports true for the image URL, the download button shows only
        // while no local copy exists; in every other case, download is hidden and only the play
        // button of the video controls stays visible.
        if(Util.hasText(data.getImage())){
            File file = new File(imageStorageFolder + "/"+ data.getImage_name());
            if (!file.exists()) {
                download.setVisibility(View.VISIBLE);
            } else {
                download.setVisibility(View.GONE);
                playicon.setVisibility(View.VISIBLE);
                pauseicon.setVisibility(View.GONE);
                muteicon.setVisibility(View.GONE);
                seekbar.setVisibility(View.GONE);
                currentduration.setVisibility(View.GONE);
                totalduration.setVisibility(View.GONE);
            }
        }else{
            download.setVisibility(View.GONE);
            playicon.setVisibility(View.VISIBLE);
            pauseicon.setVisibility(View.GONE);
            muteicon.setVisibility(View.GONE);
            seekbar.setVisibility(View.GONE);
            currentduration.setVisibility(View.GONE);
            totalduration.setVisibility(View.GONE);
        }

        String sharecon =  data.getTotal_share_count()+"";
        sharecount.setText(""+sharecon);
        title.setText(Html.fromHtml(data.getTitle()));
        Util.loadImage(imgProfile, data.getImage(), R.drawable.splash_bg);
        // The description is loaded as HTML text with an empty base URL, and JavaScript was
        // enabled on this WebView in onCreate.
        webview.loadDataWithBaseURL("", data.getDescription(), "text/html", "UTF-8", "");
        // Shows the server count plus one, counting the view posted on the next line; for example,
        // a view_count of 41 displays as 42.
        viewtotal.setText(data.getView_count()+1+" "+AppGlobals.getLocalizedString(R.string.views,Heath_tip_detail_activity.this));
        updateviewcount(data.getId());
        likeicon1.setVisibility(View.VISIBLE);
        thnkimg1.setVisibility(View.INVISIBLE);
        // is_liked is a string flag compared without case, and anything other than TRUE is treated
        // as not liked.
        if(data.getIs_liked().equalsIgnoreCase("TRUE")){
            likeicon1.setVisibility(View.INVISIBLE);
            liketext.setText(data.getLike_count()+" "+AppGlobals.getLocalizedString(R.string.liked,Heath_tip_detail_activity.this));
            thnkimg1.setVisibility(View.VISIBLE);
        }
        else {
            likeicon1.setVisibility(View.VISIBLE);
            thnkimg1.setVisibility(View.INVISIBLE);
            liketext.setText(data.getLike_count()+" "+AppGlobals.getLocalizedString(R.string.like,Heath_tip_detail_activity.this));
        }
        sharelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items with no image name, or with an empty image URL, are shared at once;
                // otherwise the file must first exist locally, or a toast asks for a download.
                if(data.getImage_name() == null || data.getImage().equals("")){
                    shareDialog(data.getMedia_type(),data);
                } else {
                    File file = new File(imageStorageFolder +"/"+ data.getImage_name());
                    if (file.exists()) {
                        shareDialog(data.getMedia_type(),data);
                    } else {
                        Toast.makeText(Heath_tip_detail_activity.this, "Please download file!!", Toast.LENGTH_SHORT).show();
                }
                }

            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginDownload(data.getImage(),data);
            }
        });
        // Only acts while is_liked is FALSE. Setting it to TRUE right away makes further taps do
        // nothing, even before the server answers.
        likelayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data.getIs_liked().equalsIgnoreCase("FALSE")) {
                    likeicon1.setVisibility(View.INVISIBLE);
                    thnkimg1.setVisibility(View.VISIBLE);
                    data.setIs_liked("TRUE");
                    updateLikeStatus(data.getId());
                    data.getView_count();
                    // The shown count is the server like_count plus this tap, so 10 becomes 11
                    // liked; data's like_count itself is not changed.
                    liketext.setText(data.getLike_count() + 1+" "+AppGlobals.getLocalizedString(R.string.liked,Heath_tip_detail_activity.this));
                    likeicon1.setVisibility(View.INVISIBLE);
                    thnkimg1.setVisibility(View.VISIBLE);

                }
            }
        });

     imgProfile.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             if(data.getMedia_type().equalsIgnoreCase("IMAGE")){
                 File file = new File(imageStorageFolder, data.getImage_name());
                 if (file.exists()) {
                     Intent intent = new Intent();
                     intent.putExtra("TYPE", "IMAGE");
                     intent.putExtra("Pos", 0);
                     String imagee = "file://"+ file.getAbsolutePath();
                     intent.setClass(Heath_tip_detail_activity.this, ZoomActivity.class);
                     intent.putExtra("IMAGE",imagee);
                     startActivity(intent);
                 }}
            else {
                 String url = data.getImage();
                 Intent i = new Intent(Intent.ACTION_VIEW);
                 i.setData(Uri.parse(url));
                 startActivity(i);
             }
         }
     });

        String media_type = data.getMedia_type();

        if (media_type.equals("IMAGE")) {


            imgProfile.setVisibility(View.VISIBLE);
            videolayout.setVisibility(View.GONE);
            String image = data.getImage();
            // With an empty image URL nothing more is loaded here; the loadImage call above has
            // already run with the same value.
            if (image.equals("")) {
                if (imgProfile == null) {
                    return;
                }
            } else {

                Util.loadImage(imgProfile, image, R.drawable.splash_bg);
            }

        } else if (media_type.equals("VIDEO")) {
            // Video starts with the buffering indicator shown and the controls hidden until
            // onPrepared, and the image view is hidden in favour of the VideoView.
            streaming.setVisibility(View.VISIBLE);
            videolayout.setVisibility(View.VISIBLE);
            medialayout.setVisibility(View.GONE);
            playicon.setImageDrawable(getResources().getDrawable(R.drawable.play));
            muteicon.setImageDrawable(getResources().getDrawable(R.drawable.mute));
            imgProfile.setVisibility(View.GONE);
            String image = data.getImage();
                    // The image field holds the video's remote URL and is streamed straight into
                    // the VideoView.
                    videoView.setVideoPath(image);
            hand = new Handler();
            // The one-element array and finalRunnable let the anonymous play listener refer to the
            // progress runnable as a final value.
            final Runnable[] runnable = new Runnable[1];
            // Keeps the seek bar and the elapsed time in step with playback
            Runnable runnable1 = new Runnable() {
                // Runs on the UI thread and reschedules itself every 100 ms only while the video
                // is playing, so it stops on its own after a pause or the end.
                public void run() {
                    if (seekbar!= null) {
                        seekbar.setProgress(videoView.getCurrentPosition());
                    }
                    if(videoView.isPlaying())
                    {
                        seekbar.postDelayed(this, 100);
                        long millis=videoView.getCurrentPosition();
                        {
                    // Splits the position into hours, minutes and seconds with the whole hours and
                    // minutes taken out; 65,000 ms gives 00:01:05.
                    time = String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millis),
                            TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                    currentduration.setText(time);
                            // Playback counts as finished when the elapsed text equals the total
                            // text at one-second resolution. The controls come back with play
                            // visible so the user can restart.
                            if ((currentduration.getText().toString()).equals(totalduration.getText().toString())){
                                hand.removeCallbacks(this);
                                medialayout.setVisibility(View.VISIBLE);
                                playicon.setVisibility(View.VISIBLE);
                                pauseicon.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            };
            runnable[0] = runnable1;
            final Runnable finalRunnable = runnable[0];

            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user seek the video; the progress runnable's own
                    // setProgress calls arrive with fromUser false and are ignored.
                    if (fromUser) {
                        videoView.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Fires once the stream is ready. It hides the buffering indicator, shows the controls
            // from 00:00:00 and sets up the seek bar and total time, with the sound muted.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    streaming.setVisibility(View.GONE);
                    medialayout.setVisibility(View.VISIBLE);
                    currentduration.setText("00:00:00");
                    pauseicon.setVisibility(View.GONE);
                    playicon.setVisibility(View.VISIBLE);
                    // Moves the player to 100 ms, so the frame shown before play is taken from
                    // just after the start.
                    videoView.seekTo(100);
                    muteicon.setVisibility(View.VISIBLE);
                    MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            switch (what) {
                                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                    streaming.setVisibility(View.GONE);


                                    break;
                                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                    streaming.setVisibility(View.VISIBLE);


                                    break;

                                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                    streaming.setVisibility(View.GONE);


                                    break;
                            }
                            return false;
                        }
                    };
                    if (mp != null) {
                        videoView.setOnInfoListener(onInfoToPlayStateListener);
                        // The seek bar range is the duration in milliseconds, which matches the
                        // positions the progress runnable and seekTo use.
                        seekbar.setMax(videoView.getDuration());
                        seekbar.postDelayed(runnabl, 10000);
                        mediaPlayer1 = mp;
                        // Playback always starts muted, which is why the mute icon, not the
                        // speaker icon, is shown first.
                        mediaPlayer1.setVolume(0f,0f);
                        // Whole seconds are split into h:m:s. For example, 3,725,000 ms gives 3725
                        // s, hr 1, min 62 - 60 = 2, sec 3725 - 3600 - 120 = 5, shown as 01:02:05.
                        int millis = mp.getDuration()/1000;
                        int hr = millis/ 3600;
                        int min = millis / 60 - hr*60;
                        int sec = millis- hr*3600 - min*60;
                        String times = String.format("%02d:%02d:%02d",hr,min,sec);
                        totalduration.setText(times);
                    }

                    // Repeats the control visibility rules from the top of the method once the
                    // player is ready, because the lines above had just made the mute icon visible
                    // again.
                    if(Util.hasText(data.getImage())){
                        File file = new File(imageStorageFolder + "/"+ data.getImage_name());
                        if (!file.exists()) {
                            download.setVisibility(View.VISIBLE);
                        } else {
                            download.setVisibility(View.GONE);
                            playicon.setVisibility(View.VISIBLE);
                            pauseicon.setVisibility(View.GONE);
                            muteicon.setVisibility(View.GONE);
                            seekbar.setVisibility(View.GONE);
                            currentduration.setVisibility(View.GONE);
                            totalduration.setVisibility(View.GONE);
                        }
                    }else{
                        download.setVisibility(View.GONE);
                        playicon.setVisibility(View.VISIBLE);
                        pauseicon.setVisibility(View.GONE);
                        muteicon.setVisibility(View.GONE);
                        seekbar.setVisibility(View.GONE);
                        currentduration.setVisibility(View.GONE);
                        totalduration.setVisibility(View.GONE);
                    }
                }
            });

        playicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A local copy sends VIDEO items to an external player through ACTION_VIEW with
                // the remote URL. With no local copy the video plays inline and the progress
                // runnable starts 100 ms later.
                File file = new File(imageStorageFolder +"/"+ data.getImage_name());
                if (file.exists()) {

                    if(data.getMedia_type().equalsIgnoreCase("VIDEO")) {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(data.getImage()));
                        intent.setDataAndType(Uri.parse(data.getImage()), "video/*");
                        startActivity(intent);
                    }
                }

                else{
                        playicon.setVisibility(View.GONE);
                        pauseicon.setVisibility(View.VISIBLE);
                        pauseicon.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                        videoView.start();


                        medialayout.setVisibility(View.GONE);
                        videolayout.setClickable(true);
                        hand.postDelayed(finalRunnable, 100);

                        // Replaces the info listener from onPrepared. While buffering, the
                        // indicator shows and the controls auto-hide after 1 s; when buffering
                        // ends the indicator hides and the controls auto-hide after 5 s.
                        MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                mediaPlayer1=mp;
                                switch (what) {
                                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                        streaming.setVisibility(View.GONE);


                                        break;
                                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                        streaming.setVisibility(View.VISIBLE);
                                        handlers = new Handler();
                               runnables = new Runnable() {
                            public void run() {
                                try {
                                    medialayout.setVisibility(View.GONE);

                                } catch (Exception e) {

                                    AppGlobals.logger.error(Log.getStackTraceString(e), Heath_tip_detail_activity.this);
                                }
                            }
                                };
                                handlers.postDelayed(runnables, 1000);


                                        break;

                                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                        streaming.setVisibility(View.GONE);
                                        handlers = new Handler();
                                        runnables = new Runnable() {
                                            public void run() {
                                                try {
                                                    medialayout.setVisibility(View.GONE);

                                                } catch (Exception e) {

                                                    AppGlobals.logger.error(Log.getStackTraceString(e), Heath_tip_detail_activity.this);
                                                }
                                            }
                                        };
                                        handlers.postDelayed(runnables, 5000);

                                        break;
                                }
                                return false;
                            }
                        };
                        videoView.setOnInfoListener(onInfoToPlayStateListener);
                    }
                }
        });

        // Cancels the latest pending auto-hide first, so the controls shown here are not hidden
        // again by a timer set during playback.
        pauseicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (handlers != null) {
                    handlers.removeCallbacks(runnables);
                }
                playicon.setVisibility(View.VISIBLE);
                pauseicon.setVisibility(View.GONE);
                streaming.setVisibility(View.GONE);

                videoView.pause();

                medialayout.setVisibility(View.VISIBLE);
                                        videolayout.setClickable(false);

            }
        });
        // Unmutes by setting full volume on both channels and swapping to the speaker icon; the
        // speaker button reverses this.
        muteicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                muteicon.setVisibility(View.GONE);
                speakericon.setVisibility(View.VISIBLE);
                speakericon.setImageDrawable(getResources().getDrawable(R.drawable.speaker));
                if (mediaPlayer1 != null) {
                    mediaPlayer1.setVolume(1f, 1f);
                }
            }


        });

        speakericon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                muteicon.setVisibility(View.VISIBLE);
                speakericon.setVisibility(View.GONE);
                muteicon.setImageDrawable(getResources().getDrawable(R.drawable.mute));
                if (mediaPlayer1 != null) {
                    mediaPlayer1.setVolume(0f, 0f);
                }
            }


        });

        videolayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch only shows the controls while they are hidden and no buffering indicator
                // is visible, and it schedules them to hide again after 10 s. Returning true
                // consumes every touch on the video area.
                if(medialayout.getVisibility()==View.GONE){
                    if(streaming.getVisibility()==View.GONE){
                        medialayout.setVisibility(View.VISIBLE);
                        handlers = new Handler();
                        runnables = new Runnable() {
                            public void run() {
                                try {
                                    medialayout.setVisibility(View.GONE);

                                    // When that timer fires and a local copy of a VIDEO item
                                    // exists, the video is also handed to an external player.
                                    File file = new File(imageStorageFolder +"/"+ data.getImage_name());
                                    if (file.exists()) {
                                        if(data.getMedia_type().equalsIgnoreCase("VIDEO")) {
                                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(data.getImage()));
                                            intent.setDataAndType(Uri.parse(data.getImage()), "video/*");
                                            startActivity(intent);
                                        }
                                    }
                                } catch (Exception e) {

                                    AppGlobals.logger.error(Log.getStackTraceString(e), Heath_tip_detail_activity.this);
                                }
                            }
                        };
                        handlers.postDelayed(runnables, 10000);
                    }
                }
                return true;


            }


        });
    }}

    /**
     * Posts the share counter for the page; no response type is given since the result is only
     * used to dismiss the progress dialog.
     */
    public void updateShareStatus(int page_id) {
        Util.showProDialog2(Heath_tip_detail_activity.this);

        Cmd cmd = new CMDupdate_doc_cms_share_count ();
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("page_id", page_id);

        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null,this);
        ws.execute();
    }

    /**
     * Asks for the full item, and the result is parsed as Response_healthtip_detail, which
     * onWSResultEvent unwraps and passes to image_video_handle.
     */
    public void get_detail(int health_tip_id) {
        Util.showProDialog2(Heath_tip_detail_activity.this);

        Cmd cmd = new CMDget_health_tip_detail();
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("health_tip_id",health_tip_id);

        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), Response_healthtip_detail.class,this);
        ws.execute();


    }

    /**
     * Shows no progress dialog, so the view count is posted in the background while the item is
     * already on screen.
     */
    public void updateviewcount(int page_id) {
        Cmd cmd = new CMDupdate_doc_cms_view_count();
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("page_id", page_id);

        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null,this);
        ws.execute();
    }

    /**
     * Shows a progress dialog that onWSResultEvent dismisses once the like result comes back.
     */
    public void updateLikeStatus(int page_id) {
        Util.showProDialog2(Heath_tip_detail_activity.this);

        Cmd cmd = new CMDupdate_doc_cms_like();
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("page_id",page_id);

        likeicon1.setColorFilter(getResources().getColor(R.color.green_color));

        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null,this);
        ws.execute();
    }

    /**
     * Both progress dialog variants are dismissed first for any result, success or not, so every
     * request that opened one has it closed here.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nr) {

        Util.dimissProDialog2();
        Util.dimissProDialog();

        try {
            if (nr.isSuccess()) {
                // A successful like keeps the liked icon shown, matching what the tap already
                // displayed; share and view results need nothing more.
                if (nr.action.equals("update_doc_cms_like")) {
                    likeicon1.setVisibility(View.INVISIBLE);
                    thnkimg1.setVisibility(View.VISIBLE);

                }
                if (nr.action.equals("update_doc_cms_share_count")) {

                } else if (nr.action.equals("update_doc_cms_view_count")) {

                } else if (nr.action.equals("get_health_tip_detail")) {
                    // The main layout stays hidden until the detail arrives, so the user never
                    // sees the unfilled views.
                    mainlayout.setVisibility(View.VISIBLE);
                    image_video_handle(((Response_healthtip_detail) nr.data).getHealth_detail());

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from handling a result, such as a cast or a null field, are logged and
            // swallowed, so the activity stays open.
            AppGlobals.logger.error(Log.getStackTraceString(e), this);
        }

    }

    /**
     * Starts a transfer of the item's file into the local folder and shows a progress dialog
     * driven by UploadListener. The dialog can only be closed by its cross button or by the
     * listener.
     */
    @SuppressLint("SdCardPath")
    private void beginDownload(String image, DashboardPages data) {


        String[] splitString;
        try {
            // A null URL stops before any dialog is shown.
            if (image == null) {
                Toast.makeText(this,

                        "Could not find the filepath of the selected file",
                        Toast.LENGTH_LONG).show();
                return;
            }
            else{
                dialogs = new Dialog(Heath_tip_detail_activity.this);
                dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogs.setContentView(R.layout.progress_download);
                // Not cancelable, so back or an outside tap cannot hide the progress dialog while
                // the transfer runs.
                dialogs.setCancelable(false);
                dialogs.setTitle("Downloading...");
                percentcount = (TextView)dialogs.findViewById(R.id.percentdd);
                cancel = (ImageView)dialogs.findViewById(R.id.cross);
                cancel.setVisibility(View.VISIBLE);
                dialogs.show();
                splitString = image.split("media-bucket.example/");

               String key = splitString[splitString.length-1];
                // Creates the folder if needed; a failed mkdirs is not checked here, and the
                // download itself will then fail and reach onError.
                File dir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) +"/");
                boolean isDirectoryCreated = dir.exists();
                if (!isDirectoryCreated) {
                    isDirectoryCreated = dir.mkdirs();
                }

                final File localFile = new File(dir+"/"+data.getImage_name());
                // Refuses image names that resolve outside the folder once made canonical, and
                // closes the dialog it had opened.
                if (!isInFolder(dir, localFile)) {
                    Toast.makeText(Heath_tip_detail_activity.this, "Error while file Downloading!", Toast.LENGTH_SHORT).show();
                    dialogs.dismiss();
                    return;
                }
                downloadFile = localFile;
                final TransferUtility transferUtility = Util.getTransferUtility(this);



                // The object key sent is the item's image name, inside a fixed bucket, and it is
                // written to the same path that the share and play checks look for.
                final TransferObserver observer = transferUtility.download("selnero",data.getImage_name(),localFile);


                observer.setTransferListener(new UploadListener());
                // Cancel stops this transfer by its observer ID, removes the partial local file
                // and closes the dialog.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        transferUtility.cancel(observer.getId());
                        localFile.delete();
                        dialogs.dismiss();
                        percentcount.setText("");
                    }
                });


            }




        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths with a trailing separator so a sibling folder sharing the prefix
     * does not pass. For example, a name of ../x.jpg resolves to the parent folder and returns
     * false.
     */
    private boolean isInFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Receives the transfer callbacks for the download started in beginDownload and reports them
     * through the dialog and percentcount fields set there.
     */
    public class UploadListener implements TransferListener {
        @Override
        public void onStateChanged(int id, TransferState state) {
            // Only the COMPLETED state closes the dialog and hides the download button; other
            // states leave the dialog open.
            if (state.name().equals("COMPLETED")){

              dialogs.cancel();
                download.setVisibility(View.GONE);

            }
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // Skips updates while the total size is still 0, which avoids dividing by zero before
            // the size is known.
            if(bytesTotal!=0)
            {
                // Multiplies before dividing so that integer division keeps the precision; 512,000
                // of 2,048,000 bytes gives 25%.
                long downloadPercentage =(bytesCurrent*100)/bytesTotal;
                percentcount.setText(String.valueOf(downloadPercentage) + "%");
            }
        }

        @Override
        public void onError(int id, Exception ex) {
            Toast.makeText(Heath_tip_detail_activity.this, "Error while file Downloading!", Toast.LENGTH_SHORT).show();
            dialogs.dismiss();
            if (downloadFile != null) {
                downloadFile.delete();
            }


        }

    }

    /**
     * Lists the apps that accept a plain-text ACTION_SEND, drops the filtered package, and either
     * asks the user to pick one or goes straight to the only one left.
     */
    public void shareDialog(final String media_type, final DashboardPages data) {

        final List<String> packages = new ArrayList<String>();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Starts as a full copy of the query result, so removing the filtered entries keeps it
        // index-aligned with packages.
        final List<ResolveInfo> resInfosNew = new ArrayList<>();


        final List<ResolveInfo> resInfos = getPackageManager()
                .queryIntentActivities(shareIntent, 0);
        resInfosNew.addAll(resInfos);
        if (!resInfos.isEmpty()){
            System.out.println("Have package");
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                Log.e("====","+" + packageName);


                // Facebook is left out; packages and resInfosNew stay in the same order
                if(packageName.contains("com.facebook.katana")){
                    resInfosNew.remove(resInfo);
                } else {

                    packages.add(packageName);
                }
            }
        }

        // With two or more targets a chooser is shown. With exactly one it opens directly, and
        // with none nothing happens.
        if (packages.size()>1) {
            ChooserArrayAdapter adapter = new
                    ChooserArrayAdapter(this, android.R.layout.select_dialog_item, android.R.id.text1, packages);


            new AlertDialog.Builder(this)
                    .setTitle("Share with")
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // which indexes both packages and resInfosNew, which is valid only
                            // because the two lists were built in the same order.
                            invokeApplication(packages.get(which), resInfosNew.get(which),pos,data);
                            String packageName = packages.get(which);
                            updateShareStatus(data.getId());

                            // The shown share count is raised locally by one after posting it,
                            // without waiting for the server.
                            data.setTotal_share_count(data.getTotal_share_count() + 1);
                            sharecount.setText(""+ data.getTotal_share_count());

                        }
                    }).show();
        } else if (packages.size()==1) {
            // This direct path does not post a share count or change the shown count.
            invokeApplication(packages.get(0), resInfosNew.get(0),pos,data);

        }

    }

    /**
     * Sends to one chosen activity. The local file is attached as a content URI with the
     * description and a store link when the file exists; otherwise only that text is sent.
     */
    private void invokeApplication(String string, ResolveInfo resolveInfo, int pos, DashboardPages broadcastReceiver) {
        File file = new File(imageStorageFolder +"/"+ broadcastReceiver.getImage_name());
        if (file.exists()) {

            // The file path goes through FileProvider with the app's provider authority, so the
            // receiving app gets a content URI instead of a raw file path.
            Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "com.selnero.doctor.sixhundredthirtysix.provider", file);
            final String appPackageName = getPackageName(); // package name of the app

            String shareBody = ("http://play.google.com/store/apps/details?id=" + appPackageName);

            String link="";
            Intent share = new Intent();
            ComponentName comp = new ComponentName(string, resolveInfo.activityInfo.name);
            share.setComponent(comp);
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, photoURI);
            share.setType(broadcastReceiver.getMedia_type().equalsIgnoreCase("VIDEO") ? "video/*" : "image/jpeg");
            // The HTML description is turned into plain text, so tags do not appear in the shared
            // message.
            link =String.valueOf(Html.fromHtml(broadcastReceiver.getDescription()));


            // Grants the target app read access to the content URI; without it the target app
            // cannot open the attachment.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_TEXT,link + "\n"+"Click here to download " + "\n" +shareBody);
            share.setPackage(string);

            startActivity(share);



        } else{
            // Text-only path used when no local copy exists: the description and store link are
            // sent as text/plain to the same chosen component.
            final String appPackageName = getPackageName(); // package name of the app

            String shareBody = ("http://play.google.com/store/apps/details?id=" + appPackageName);

            Intent shareIntent = new Intent();
            ComponentName comp = new ComponentName(string, resolveInfo.activityInfo.name);
            shareIntent.setComponent(comp);
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(broadcastReceiver.getDescription())+ "\n"+"Click here to download " + "\n" +shareBody);
            shareIntent.setPackage(string);
            startActivity(shareIntent);

        }

    }

    }
