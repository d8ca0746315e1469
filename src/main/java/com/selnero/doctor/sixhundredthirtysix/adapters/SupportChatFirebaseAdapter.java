/*
 * Binds a Firebase chat list to a RecyclerView, showing each message as a right-side bubble when
 * its sender's mobile number matches the one saved in preferences and a left-side bubble
 * otherwise. getItemViewType picks one of four bubble layouts (text or media, either side) or a
 * placeholder type for entries without a user; onCreateViewHolder inflates the matching layout and
 * populateViewHolder fills it. Media rows show a Glide image, a document icon, a map image built
 * from the message coordinates, or an inline video player. That player's play, pause, mute, seek
 * and fade-out logic is wired on each bind through listeners and Handler callbacks stored on the
 * holder. Binding also switches the support fragment's list and empty-text views through its
 * static instance and flag, and a tap on the media image goes to the supplied click listener.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.adapter.ClickListenerChatFirebase;
import com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.ChatModel;
import com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.util.Util;
import com.selnero.doctor.sixhundredthirtysix.fragments.Dashboard_Support_Fragment;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Keyed on ChatModel; the holder keeps each row's video playback state (player, handlers, pending
 * callbacks) between the callbacks that drive it.
 */
public class SupportChatFirebaseAdapter extends FirebaseRecyclerAdapter<ChatModel, SupportChatFirebaseAdapter.MyChatViewHolder> {
    /**
     * Codes 0 to 3 select the four bubble layouts in onCreateViewHolder; 123 is returned
     * separately for placeholder rows.
     */
    private static final int RIGHT_MSG = 0;
    private static final int LEFT_MSG = 1;
    private static final int RIGHT_MSG_IMG = 2;
    private static final int LEFT_MSG_IMG = 3;
    private static final int RIGHT_MSG_FILE = 4;
    private static final int LEFT_MSG_FILE = 4;
    private static  int VIEW_ALIGN = -1;
    private static  int IS_MEDIA = -1;
    private String nameUser;
    /**
     * Receives taps on a message's image, map or document preview from MyChatViewHolder.onClick.
     */
    private ClickListenerChatFirebase mClickListenerChatFirebase;
    /**
     * Used for drawables, colours and starting the external video viewer; holders read it through
     * the outer instance.
     */
    Context mContext;
 boolean   isImage;

    boolean isriht;
    /**
     * ref is the Firebase location whose children become the rows. The layout given to super does
     * not decide what rows show, since onCreateViewHolder inflates by view type.
     */
    public SupportChatFirebaseAdapter(DatabaseReference ref, String nameUser, ClickListenerChatFirebase mClickListenerChatFirebase,boolean isriht,Context mContext) {
        super(ChatModel.class, R.layout.item_message_left, MyChatViewHolder.class, ref);
        this.nameUser = nameUser;
        this.mClickListenerChatFirebase = mClickListenerChatFirebase;
        this.isriht=isriht;
        this.mContext=mContext;

    }

    /**
     * Layouts are inflated with attachToRoot false, as RecyclerView adds the view itself. Any type
     * other than 123, 0, 1 or 2 falls to the left image layout, so 3 and any unknown code share
     * it.
     */
    @Override
    public MyChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        if(viewType==123){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faltu_chat_layout, parent, false);
            return new SupportChatFirebaseAdapter.MyChatViewHolder(view);
        }
        else {
            if (viewType == RIGHT_MSG) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_support_msg_right, parent, false);
                return new SupportChatFirebaseAdapter.MyChatViewHolder(view);
            } else if (viewType == LEFT_MSG) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_support_msg_left, parent, false);
                return new SupportChatFirebaseAdapter.MyChatViewHolder(view);
            } else if (viewType == RIGHT_MSG_IMG) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_support_msg_right_img, parent, false);
                return new SupportChatFirebaseAdapter.MyChatViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_support_msg_left_img, parent, false);
                return new SupportChatFirebaseAdapter.MyChatViewHolder(view);
            }
        }
    }

    /**
     * Map and file messages both get the image layouts, so video and document rows are bound into
     * the same layout as photos; a message with neither gets a text layout. Example: a file
     * message from the stored number returns 2, the same message from someone else returns 3.
     */
    @Override
    public int getItemViewType(int position) {
        ChatModel model = getItem(position);
          if (model.getUserModel()!=null&&!model.getUserModel().equals("")&&!model.getUserModel().equals("null")
                ) {
            // Side is decided by an exact, case-sensitive match between the message's sender
            // mobile and the number saved in AppPreferences.
            boolean itsMe =model.getUserModel().getMobile_from().equals(AppPreferences.getInstance(AppGlobals.appContext).getMobileNo());

            if (model.getMapModel() != null) {
                if (itsMe) {
                    return RIGHT_MSG_IMG;
                } else {
                    return LEFT_MSG_IMG;
                }

            } else if (model.getFile() != null) {

                if (itsMe) {
                    return RIGHT_MSG_IMG;
                } else {
                    return LEFT_MSG_IMG;
                }

            } else {
                if (itsMe) {
                    return RIGHT_MSG;
                } else {
                    return LEFT_MSG;
                }
            }


        }
        else {
            // entries without a user get the placeholder layout
            return 123;
        }
    }


    /**
     * Called by the Firebase adapter for each row as it is bound. Real messages mark the fragment
     * as having content and show its list. Placeholder rows hide every part of the bubble, and
     * they hide the list only while no real message has been bound yet.
     */
    @Override
    protected void populateViewHolder(MyChatViewHolder viewHolder, ChatModel model, int position) {
        // Stores the position of the row bound most recently in a shared global, so the value
        // follows scroll order rather than the newest message.
        AppGlobals.stafftabCount7=position;
        if (model.getUserModel()!=null&&!model.getUserModel().equals("")&&!model.getUserModel().equals("null")) {
            // Set once a real message is bound and never cleared here, so later placeholder rows
            // cannot hide the list again.
            Dashboard_Support_Fragment.is_content=true;
            // getinstance can return null when no fragment instance is registered; the fragment's
            // views are touched only when it exists.
            if (Dashboard_Support_Fragment.getinstance() != null) {
                Dashboard_Support_Fragment.getinstance().rvListMessage.setVisibility(View.VISIBLE);
                Dashboard_Support_Fragment.getinstance().notext.setVisibility(View.GONE);

            }

        viewHolder.setIvUser(model.getUserModel().getPhoto_profile());

        if (model.getFile() != null) {
            // The inline player is wired only for files whose type is VIDEO, compared
            // case-insensitively; other files go straight to the icon or image handling further
            // down.
            if(model.getFile().getType().equalsIgnoreCase("VIDEO")) {
                // Starts with the buffering indicator shown and the controls hidden until the
                // player reports it is prepared.
                viewHolder.streaming.setVisibility(View.VISIBLE);
                viewHolder.videolayout.setVisibility(View.VISIBLE);
                viewHolder.medialayout.setVisibility(View.GONE);
                viewHolder.playicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play));
                viewHolder.muteicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mute));
                String	chatprofile = model.getUserModel().getPhoto_profile();
                viewHolder.videoView.setVideoPath(chatprofile);
                // Opens the file URL through ACTION_VIEW so another app can show it full screen;
                // the model used is the one captured at bind time.
                viewHolder.screen_size.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(model.getFile().getUrl_file()));
                        mContext.startActivity(i);
                    }
                });
                // A fresh Handler on each bind drives the progress ticker posted below.
                viewHolder.hand = new Handler();

                // Progress ticker: while the video plays it reposts itself every 100 ms, moves the
                // seek bar to the current position in milliseconds and shows that position as
                // HH:MM:SS. Once playback stops it does not repost, so the loop ends by itself.
                // Example: 3,725,000 ms gives 1 hour, 62 minus 60 = 2 minutes and 3725 minus 3720
                // = 5 seconds, shown as 01:02:05.
                final Runnable runnablss=new Runnable() {
                    @Override
                    public void run() {
                        if (viewHolder.seekbar != null) {
                            viewHolder.seekbar.setProgress(viewHolder.videoView.getCurrentPosition());
                        }
                        if (viewHolder.videoView.isPlaying()) {
                            viewHolder.seekbar.postDelayed(this, 100);
                            long millis = viewHolder.videoView.getCurrentPosition();
                            viewHolder.time = (String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))));
                            viewHolder.currentduration.setText(viewHolder.time);
                            // The end is detected when the elapsed and total HH:MM:SS texts are
                            // equal, that is, within the same second. The ticker is then cancelled
                            // and the play control shown again.
                            if( viewHolder.currentduration.getText().toString().equals(viewHolder.totalduration.getText().toString())) {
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
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        // Seeks only when the user drags; the ticker's own setProgress calls
                        // arrive with false here, so they do not seek the video onto its own
                        // position.
                        if (b == true) {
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
                // Runs once the video can play: it hides the buffering indicator, shows the
                // controls in the paused state and resets the elapsed time to zero.
                viewHolder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        viewHolder.streaming.setVisibility(View.GONE);
                        viewHolder.medialayout.setVisibility(View.VISIBLE);
                        viewHolder.playicon.setVisibility(View.VISIBLE);
                        viewHolder.pauseicon.setVisibility(View.GONE);
                        viewHolder.currentduration.setText("00:00:00");
                        // Until play is tapped, the buffering indicator follows the player's
                        // rendering and buffering events; returning false reports the event as not
                        // handled.
                        MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                    viewHolder.streaming.setVisibility(View.GONE);
                                }
                                if (android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                                    viewHolder.streaming.setVisibility(View.GONE);
                                }

                                if (android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {


                                    viewHolder.streaming.setVisibility(View.VISIBLE);

                                }
                                return false;
                            }
                        };
                        viewHolder.videoView.setOnInfoListener(onInfoToPlayStateListener);
                        // The seek bar's range is the duration in milliseconds, the same unit the
                        // ticker feeds it from getCurrentPosition.
                        viewHolder.seekbar.setMax(viewHolder.videoView.getDuration());
                        viewHolder.seekbar.postDelayed(viewHolder.runnabl, 1000);
                        // The player is kept on the holder so the mute and speaker taps can change
                        // its volume later; playback starts silent.
                        viewHolder.mediaPlayer = mediaPlayer;
                        viewHolder.mediaPlayer.setVolume(0f, 0f);
                        // Total time is split by integer division. Example: 95,400 ms is 95 s,
                        // giving 0 hours, 1 minute and 35 seconds, shown as 00:01:35; leftover
                        // milliseconds are dropped.
                        int millis =  viewHolder.mediaPlayer.getDuration();
                        int timeSeconds = millis / 1000;
                        int hours = timeSeconds / 3600;
                        int minutes = timeSeconds / 60 - hours * 60;
                        int seconds = timeSeconds - (hours * 3600) - (minutes * 60);
                        String formattedDuration = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                        viewHolder.totalduration.setText(formattedDuration);
                    }
                });
                // Play starts the video, swaps to the pause icon, hides the controls and starts
                // the ticker after 100 ms. It also replaces the onPrepared info listener with one
                // that hides the controls one second after buffering starts or ends. That hide is
                // a Runnable kept on the holder so pause can cancel it.
                viewHolder.playicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolder.playicon.setVisibility(View.GONE);
                        viewHolder.pauseicon.setVisibility(View.VISIBLE);
                        viewHolder.pauseicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
                        viewHolder.videoView.start();
                        viewHolder.videolayout.setClickable(true);
                        viewHolder.medialayout.setVisibility(View.GONE);
                        viewHolder.hand.postDelayed(runnablss,100);
                        MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                    viewHolder.streaming.setVisibility(View.GONE);
                                }
                                if (android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                                       viewHolder.streaming.setVisibility(View.GONE);
                                    // Each buffering event replaces handlers and runnables, so
                                    // only the newest pending hide is the one pause can cancel.
                                    viewHolder.handlers = new Handler();
                                    viewHolder.runnables=new Runnable() {
                                        @Override
                                        public void run() {
                                            try {

                                                viewHolder.medialayout.setVisibility(View.GONE);
                                            }
                                            catch (Exception e)
                                            {

                                            }
                                        }
                                    };
                                    viewHolder.handlers.postDelayed(viewHolder.runnables,1000);
                                }
                                if (android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {


                                    viewHolder.streaming.setVisibility(View.VISIBLE);
                                    viewHolder.handlers = new Handler();
                                    viewHolder.runnables=new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                viewHolder.medialayout.setVisibility(View.GONE);
                                            }
                                            catch (Exception e)
                                            {

                                            }
                                        }
                                    };
                                    viewHolder.handlers.postDelayed(viewHolder.runnables,1000);
                                }
                                return false;
                            }
                        };
                        viewHolder.videoView.setOnInfoListener(onInfoToPlayStateListener);
                    }
                });
                 // Pause cancels the pending hide, pauses playback, shows the controls with the
                 // play icon and makes the video area unclickable, so a tap there does not
                 // schedule another hide.
                 viewHolder.pauseicon.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         viewHolder.handlers.removeCallbacks(viewHolder.runnables);
                         viewHolder.playicon.setVisibility(View.VISIBLE);
                         viewHolder.pauseicon.setVisibility(View.GONE);
                         viewHolder.streaming.setVisibility(View.GONE);
                         viewHolder.videoView.pause();
                         viewHolder.medialayout.setVisibility(View.VISIBLE);
                         viewHolder.videolayout.setClickable(false);

                     }
                 });
                // The mute and speaker icons swap with each other: tapping mute sets full volume
                // and shows the speaker icon, tapping the speaker sets volume back to zero. Both
                // use the player saved in onPrepared.
                viewHolder.muteicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolder.muteicon.setVisibility(View.GONE);
                        viewHolder.speakericon.setVisibility(View.VISIBLE);
                        viewHolder.speakericon.setImageDrawable(mContext.getResources().getDrawable(R.drawable. speaker));
                        viewHolder.mediaPlayer.setVolume(1f, 1f);
                    }
                });
                viewHolder.speakericon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolder.muteicon.setVisibility(View.VISIBLE);
                        viewHolder.speakericon.setVisibility(View.GONE);
                        viewHolder.muteicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mute));
                        viewHolder.mediaPlayer.setVolume(0f, 0f);
                    }
                });
                // Tapping the video while its controls are hidden shows them and hides them again
                // after one second; tapping while they are shown does nothing.
                viewHolder.videolayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(viewHolder.medialayout.getVisibility()==View.GONE){
                            viewHolder.medialayout.setVisibility(View.VISIBLE);
                            viewHolder.handlers = new Handler();
                            viewHolder.runnables=new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        viewHolder.medialayout.setVisibility(View.GONE);
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                }
                            };
                            viewHolder.handlers.postDelayed(viewHolder.runnables,1000);

                        }
                    }
                });
            }

          }
           else {
            // Text is set for every message without a file, map messages included; file messages
            // do not set it here.
            viewHolder.setTxtMessage(model.getMessage());

           }
        // Shared by all real messages: the time, the sender name in the number view, a hidden
        // location label and the read-status tick.
        viewHolder.setTvTimestamp(model.getTimeStamp());
        viewHolder.setTxtNumber(model.getUserModel().getName());
        viewHolder.tvIsLocation(View.GONE);
            viewHolder.setimgviewVisibility(View.VISIBLE);
            // getIsOpen drives the tick colour, as handled in setviewstatusimg.
            viewHolder.setviewstatusimg(model.getIsOpen());


             // Preview choice: a FILE type gets a PDF or generic document icon, any other file
             // type goes to setIvChatPhoto, and a map message shows an image loaded from the
             // string Util.local builds from its coordinates, with the location label shown.
             if(model.getFile() != null) {
                viewHolder.tvIsLocation(View.GONE);
                if (model.getFile().getType().equalsIgnoreCase("file")) {
                    String chatimagecv = model.getFile().getName_file();
                    // The extension is the text after the last dot, compared case-insensitively.
                    // Example: report.PDF gives PDF and the pdf icon, notes.docx gives the doc
                    // icon. A name with no dot yields the whole name, so it gets the doc icon
                    // unless the name is exactly pdf.
                    String ext = chatimagecv.substring((chatimagecv.lastIndexOf(".")) + 1);
                    if (ext.equalsIgnoreCase("PDF")) {
                        viewHolder.setIvChatdoc(R.drawable.pdf);
                    } else {
                        viewHolder.setIvChatdoc(R.drawable.doc);
                    }


                } else {
                    // For a VIDEO file this runs after the player wiring above and sets the video
                    // path to the file URL, replacing the path set there.
                    viewHolder.setIvChatPhoto(model.getFile().getUrl_file(), model.getFile().getType());


                }
            } else if (model.getMapModel() != null) {
                viewHolder.setIvChatPhoto(Util.local(model.getMapModel().getLatitude(), model.getMapModel().getLongitude()), "Img");
                viewHolder.tvIsLocation(View.VISIBLE);
            }
        }
          else{
              if (Dashboard_Support_Fragment.getinstance() != null) {
                  if(!Dashboard_Support_Fragment.is_content) {
                      Dashboard_Support_Fragment.getinstance().rvListMessage.setVisibility(View.GONE);
                      Dashboard_Support_Fragment.getinstance().notext.setVisibility(View.VISIBLE);
                  }

              }
              // Hides the image, the bubble container, the location label and the status tick, so
              // a placeholder row shows none of them even on a reused holder.
              viewHolder. setimgVisibility(View.GONE);
              viewHolder.settxtmessageVisibility(View.GONE);
              viewHolder.tvIsLocation(View.GONE);
              viewHolder.setimgviewVisibility(View.GONE);
          }


    }

    /**
     * Formats a millisecond epoch string as day/month/year with 24-hour time in the device's time
     * zone.
     */
    private String converteTimestamp(String mileSegundos) {
        return convertDate(mileSegundos,"dd/MM/yyyy HH:mm:ss");
    }

    /**
     * Long.parseLong throws NumberFormatException for a null, empty or non-numeric string, so
     * callers must pass digits only; DateFormat.format reads the number as milliseconds since the
     * epoch.
     */
    public static String convertDate(String date, String dateFormat) {
        return DateFormat.format(dateFormat, Long.parseLong(date)).toString();
    }

    /**
     * Inner class, so its setters can reach mContext, getItem and the click listener. Views that
     * the inflated layout lacks stay null, which is why most setters return early on a null view.
     */
    public class MyChatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTimestamp, txtMessage,number,tvLocation;
        ImageView ivChatPhoto,ivUser,viewstatus;
        RelativeLayout rlmain;
        VideoView        videoView;
        protected TextView         totalduration;
        protected TextView         currentduration;
        protected RelativeLayout videolayout;
        protected RelativeLayout         medialayout;
        protected CircleImageView  playicon;
        protected ImageView         screen_size;

        protected CircleImageView  pauseicon;
        protected CircleImageView  speakericon;
        protected CircleImageView muteicon;
        protected SeekBar seekbar;
        protected Handler hand;
        protected Handler          handlers;
        protected RelativeLayout streaming;
        protected MediaPlayer mediaPlayer;
        protected String time;
        protected TextView day;
        protected TextView date;

        protected Runnable         runnables;
        protected TextView         name;
        protected TextView         likedtext;
        protected MenuItem         items;
        protected RelativeLayout    likelayout;
        protected RelativeLayout    commentlayout;
        protected RelativeLayout   sharelayout;
        protected String           username;

        protected TextView     event_vanue;
        protected TextView     textView;
        protected CircleImageView profile;
        protected JSONObject post;
        ImageView moreshow,less;
        protected String         user_id;
        protected CardView       postedcard;

        protected Runnable runnabl;
        CircleImageView shareicon;
        protected JSONObject json       =null;
    /**
     * Looks up every view any of the row layouts might hold; ids absent from the current layout
     * give null.
     */
    public MyChatViewHolder(View itemView) {
        super(itemView);
        tvTimestamp = (TextView) itemView.findViewById(R.id.timestamp);
        txtMessage = (TextView) itemView.findViewById(R.id.txtMessage);
        tvLocation = (TextView) itemView.findViewById(R.id.tvLocation);
        ivChatPhoto = (ImageView) itemView.findViewById(R.id.img_chat);
        ivUser = (ImageView) itemView.findViewById(R.id.ivUserChat);
        viewstatus = (ImageView) itemView.findViewById(R.id.viewstatus);
        number = (TextView) itemView.findViewById(R.id.number);
        rlmain=(RelativeLayout) itemView.findViewById(R.id.rlmain);

        videoView= (VideoView) itemView.findViewById(R.id.videoview);
        totalduration= (TextView) itemView.findViewById(R.id. totalduration);
        currentduration= (TextView) itemView.findViewById(R.id.currentduration);

        videolayout= (RelativeLayout) itemView.findViewById(R.id.videolayout);

        medialayout= (RelativeLayout) itemView.findViewById(R.id.medialayout);


        playicon= (CircleImageView) itemView.findViewById(R.id.play);
        screen_size= (ImageView) itemView.findViewById(R.id.screensize);

        pauseicon= (CircleImageView) itemView.findViewById(R.id.pause);
        speakericon= (CircleImageView) itemView.findViewById(R.id.speaker);
        muteicon= (CircleImageView) itemView.findViewById(R.id.mute);

        seekbar= (SeekBar) itemView.findViewById(R.id.seekbar);

        streaming= (RelativeLayout) itemView.findViewById(R.id.streaming);
    }

    /**
     * Only the image view gets this listener, from setIvChatPhoto and setIvChatdoc. The model is
     * read at the current adapter position, not the one at bind time. Map messages report their
     * coordinates. Otherwise FILE types report FILE and every other file type reports IMAGE,
     * together with the sender name, photo and file URL.
     */
    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
       ChatModel model = getItem(position);
        if (model.getMapModel() != null) {
            mClickListenerChatFirebase.clickImageMapChat(view, position, model.getMapModel().getLatitude(), model.getMapModel().getLongitude());
        }
        else {
            if (model.getFile().getType().equalsIgnoreCase("FILE")) {
                mClickListenerChatFirebase.clickImageChat(view, position, model.getUserModel().getName(), model.getUserModel().getPhoto_profile(), model.getFile().getUrl_file(), "FILE");
            } else {
                mClickListenerChatFirebase.clickImageChat(view, position, model.getUserModel().getName(), model.getUserModel().getPhoto_profile(), model.getFile().getUrl_file(), "IMAGE");
            }
        }
    }

    public void setTxtMessage(String message) {

        if (txtMessage == null)
            return;
        txtMessage.setText(message);
    }

    /**
     * Shows the built-in user drawable for every message.
     */
    public void setIvUser(String url) {
        if (ivUser == null)
            return;
        ivUser.setImageDrawable(mContext.getResources().getDrawable(R.drawable. manuser));
    }

    /**
     * The empty-string prefix only forces String concatenation; a non-numeric timestamp throws
     * from convertDate.
     */
    public void setTvTimestamp(String timestamp) {
        if (tvTimestamp == null)
            return;
        tvTimestamp.setText("" + converteTimestamp(timestamp));
    }
    /**
     * READ in any case tints the tick red and any other non-null value tints it light grey; null
     * leaves whatever tint a reused holder already had.
     */
    public void setviewstatusimg(String url) {
       if(url!=null) {
           if (url.equalsIgnoreCase("READ")) {
               viewstatus.setColorFilter(mContext.getResources().getColor(R.color.timeline_red));
           }
           else
           {
               viewstatus.setColorFilter(mContext.getResources().getColor(R.color.lightgraycolor));
           }
       }
    }
    public void setTxtNumber(String message) {
        if (number == null)
            return;
        number.setText( message);
    }

 /**
  * VIDEO shows the video area and hides the image. Any other type loads the URL with Glide at 200
  * by 200 pixels, scaled to fit, and makes the image clickable so taps reach onClick.
  */
 public void setIvChatPhoto(String url,String type) {


   if(type.equalsIgnoreCase("VIDEO")) {
        videolayout.setVisibility(View.VISIBLE);
        ivChatPhoto.setVisibility(View.GONE);
        videoView.setVideoPath(url);

   }
 else {
     videolayout.setVisibility(View.GONE);
     ivChatPhoto.setVisibility(View.VISIBLE);
     if (ivChatPhoto == null)
         return;

     Glide.with(ivChatPhoto.getContext())
             .load(url)
             .override(200, 200)
             .fitCenter()
             .into(ivChatPhoto);
     ivChatPhoto.setOnClickListener(this);
      }

    }
    /**
     * Shows a fixed document icon instead of the file itself and hides the video area; the image
     * is shown again, as a holder reused from a video row has it hidden. The click then opens the
     * file through the listener.
     */
    public void setIvChatdoc(int drawable) {

        if (ivChatPhoto == null)
            return;
        videolayout.setVisibility(View.GONE);
        ivChatPhoto.setVisibility(View.VISIBLE);
        ivChatPhoto.setImageResource(drawable);
        ivChatPhoto.setOnClickListener(this);
    }

    /**
     * These visibility setters each ignore the call when their view is absent from the current
     * layout.
     */
    public void tvIsLocation(int visibility) {
        if (tvLocation == null)
            return;
        tvLocation.setVisibility(visibility);
    }
    /**
     * Acts on the whole bubble container rlmain, not only the text view.
     */
    public void settxtmessageVisibility(int visibility) {
        if (rlmain == null)
            return;
        rlmain.setVisibility(visibility);
    }
    public void setimgVisibility(int visibility) {
        if (ivChatPhoto == null)
            return;
        ivChatPhoto.setVisibility(visibility);
    }
    public void setimgviewVisibility(int visibility) {
        if (viewstatus == null)
            return;
        viewstatus.setVisibility(visibility);
    }
}
}
