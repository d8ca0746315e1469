/*
 * Shows one month's timeline entries as swipeable pages, each with a child photo, a message, and
 * like and share counts tinted with a colour chosen by the month code. instantiateItem builds each
 * page from a TimeLine and wires its taps. A like tap sends a LIKE action at once. A share tap
 * saves a screenshot of the page to the media store and opens a chooser through the fragment, and
 * onActivityResult sends SHARE when it gets that chooser's request code. Both actions go through
 * add_timeline_action, and onWSResultEvent writes the new count into the list entry at
 * item_position, recolours the text and rebuilds the pages. A photo tap opens a full-screen dialog
 * that has its own share button.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.TimeLine;
import com.selnero.doctor.sixhundredthirtysix.fragments.Time_line_fragment;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd_add_timline_action;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.List;

import org.json.JSONObject;

/**
 * Pages are keyed by their own root view, which must be a RelativeLayout, and the adapter also
 * receives the web-service replies for the actions it sends.
 */
public class Timeline_days_wise_adapter extends PagerAdapter implements WSEventListener
{
    /**
     * The caller's list is kept, not copied. Successful actions write new counts and flags back
     * into its entries, so the caller's data changes too.
     */
    private List<TimeLine> feedItemList;
    Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * These fields hold the views of the most recently instantiated or tapped page, not of any one
     * fixed page. A like or share tap points them at its own page, so the server reply updates the
     * page the user tapped.
     */
    TextView like_count, share_count, text_like, text_share;
    /**
     * add_timeline_action reads timeline_id and timeline_media_id, so a tap handler must set both
     * before calling it.
     */
    String like_count_, share_count_, timeline_id, timeline_media_id, mobile;
    /**
     * A three-letter month code, compared ignoring case by both colour methods. Any other value
     * leaves all colours untouched.
     */
    private String month;
    /**
     * Index into feedItemList of the page tapped last. onWSResultEvent updates that entry, so if
     * two pages are tapped before a reply arrives, the reply goes to the later one.
     */
    int item_position = 0;
    String name;
    /**
     * This field and the image and layout fields below it refer to the views of the photo dialog
     * opened most recently.
     */
    Dialog dialog2;
    ImageView fitscreenimage, shareprofile, backicon;
    RelativeLayout fitscreenlayout;
    LinearLayout fitscreen;
    ViewPager days_pager_list;
    /**
     * The share chooser is started from this fragment so that the fragment receives its result for
     * request code 1886.
     */
    Time_line_fragment time_line_fragment;


    /**
     * All arguments are stored as given. No views are created until the pager asks for pages.
     */
    public Timeline_days_wise_adapter(Context context, List<TimeLine> feedItemList, String month, ViewPager days_pager_list, Time_line_fragment time_line_fragment)
    {
        this.mContext = context;
        this.feedItemList = feedItemList;
        this.month = month;
        this.days_pager_list = days_pager_list;
        this.time_line_fragment = time_line_fragment;

    }

    @Override
    public int getCount()
    {
        // The page count follows the list size, so an empty list shows no pages.
        return feedItemList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // This matches because instantiateItem returns the inflated view itself as the page key.
        // The cast fails if the layout root is not a RelativeLayout.
        return view == ((RelativeLayout)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        // The layout is inflated with no parent, and the view gets its layout params when the
        // pager adds it.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = mLayoutInflater.inflate(R.layout.time_line_show_days_list, null);

        // feedItem is the same object the list holds at this position, so later setters on the
        // list entry are seen through it.
        final TimeLine feedItem = feedItemList.get(position);
        final ImageView child_image = itemView.findViewById(R.id.child_image);
        final ImageView message_title = itemView.findViewById(R.id.message_title);
        ImageView like_icon = itemView.findViewById(R.id.like_icon);
        ImageView share_icon = itemView.findViewById(R.id.share_icon);
        TextView time_message_text = itemView.findViewById(R.id.time_message_text);
        // The pager can build pages next to the one in view, so these shared fields may refer to
        // an off-screen page until a tap points them back.
        text_share = itemView.findViewById(R.id.text_share);
        text_like = itemView.findViewById(R.id.text_like);
        like_count = itemView.findViewById(R.id.like_count);
        share_count = itemView.findViewById(R.id.share_count);
        like_count_ = feedItem.getLike_count();
        share_count_ = feedItem.getShare_count();
        String is_like = feedItem.getIs_like();
        String isShare = feedItem.getIs_share();


        like_count.setText(like_count_);
        share_count.setText(share_count_);
        LinearLayout like_layout = itemView.findViewById(R.id.like_layout);
        LinearLayout share_layout = itemView.findViewById(R.id.share_layout);
        String child_profile = feedItem.getChild_profile();
        String child_message = feedItem.getChild_message();
        Util.loadImage(child_image,child_profile,R.drawable.user_placeholder);
        time_message_text.setText(child_message);


        // Colours the like and share labels by their YES/NO flags, and tints the title and both
        // icons with the month colour.
        color_code_change(is_like,isShare,text_like,text_share,message_title, like_icon, share_icon);


        like_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                like_count_ = feedItemList.get(position).getLike_count();

                // A LIKE is sent only while the flag is "NO" (any case). After a successful reply
                // sets it to "YES", later taps on this page do nothing.
                String like_status = feedItem.getIs_like();

                if(like_status.equalsIgnoreCase("NO")){

                    // The shared fields are pointed at this page and its ids before sending,
                    // because onWSResultEvent writes into these views and add_timeline_action
                    // reads the ids.
                    item_position = position;
                    text_share = itemView.findViewById(R.id.text_share);
                    text_like = itemView.findViewById(R.id.text_like);
                    like_count = itemView.findViewById(R.id.like_count);
                    share_count = itemView.findViewById(R.id.share_count);
                    timeline_id = feedItemList.get(position).getTimeline_id();
                    timeline_media_id = feedItemList.get(position).getTimeline_media_id();
                    add_timeline_action("LIKE");

                }

            }
        });

        // Unlike the like handler, this one checks no flag, so every tap starts a new share.
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                share_count_ = feedItemList.get(position).getShare_count();

                RelativeLayout main_layout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
                item_position = position;
                text_share = itemView.findViewById(R.id.text_share);
                text_like = itemView.findViewById(R.id.text_like);
                like_count = itemView.findViewById(R.id.like_count);
                share_count = itemView.findViewById(R.id.share_count);
                timeline_id = feedItemList.get(position).getTimeline_id();
                timeline_media_id = feedItemList.get(position).getTimeline_media_id();
                // insertImage returns null when the screenshot cannot be stored, and the handler
                // then stops without sharing.
                String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),Util.getViewPgerScreenShot(main_layout) , "title", null);
                if(path == null){
                    return;
                }
                Uri imageUri = Uri.parse(path);

                // No SHARE action is sent here. It goes out only when onActivityResult is later
                // called with request code 1886.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("image/jpeg");
                i.putExtra(Intent.EXTRA_SUBJECT, "Share");
                i.putExtra(Intent.EXTRA_STREAM,imageUri);
                time_line_fragment.startActivityForResult(Intent.createChooser(i, "Share Via"), 1886);


            }
        });

        child_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast requires the thumbnail's drawable to be a BitmapDrawable. Its bitmap is
                // used only to colour the dialog background.
                BitmapDrawable drawable = (BitmapDrawable) child_image.getDrawable();
                Bitmap bitmap = drawable.getBitmap();

                dialog2 = new Dialog(mContext);
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.setContentView(R.layout.showimagelayout);

                dialog2.getWindow().setBackgroundDrawable(null);
                ViewGroup vg = (ViewGroup) dialog2.getWindow().getDecorView();
                // Applies the zoom animation to the dialog's content view.
                vg.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.zoom));

                backicon = (ImageView) dialog2.findViewById(R.id.backuser);
                shareprofile = (ImageView) dialog2.findViewById(R.id.shareimage);
                fitscreenimage = (ImageView) dialog2.findViewById(R.id.fullscreenimage);
                fitscreenlayout = (RelativeLayout) dialog2.findViewById(R.id.fullscreenlayout);
                fitscreen = (LinearLayout) dialog2.findViewById(R.id.fullscreen);
                // The placeholder shows first. Util.loadImage is then called with the same profile
                // address, using user_placeholder as its fallback.
                fitscreenimage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.placeholder));
                String mediafile = feedItemList.get(position).getChild_profile();

                Util.loadImage(fitscreenimage, mediafile, R.drawable.user_placeholder);

                // The background comes from the small thumbnail's bitmap, not from the full-screen
                // image.
                fitscreen.setBackgroundColor(getDominantColor(bitmap));

                shareprofile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shares whatever fitscreenimage holds at the moment of the tap, which may
                        // still be the placeholder if loading has not finished.
                        BitmapDrawable drawable = (BitmapDrawable) fitscreenimage.getDrawable();
                        Bitmap bitmap = drawable.getBitmap();

                        String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),bitmap , "title", null);
                        if(path == null){
                            return;
                        }
                        Uri imageUri = Uri.parse(path);

                        Intent i = new Intent(android.content.Intent.ACTION_SEND);
                        i.setType("image/*");
                        i.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        i.putExtra(Intent.EXTRA_STREAM,imageUri);
                        // Started from the context with no request code, so sharing from the
                        // dialog sends no SHARE action and changes no count.
                        mContext.startActivity(Intent.createChooser(i, "Share Via"));

                    }
                });

                backicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog2.cancel();

                    }
                });

                dialog2.show();
                // Widens the shown dialog's window to the full screen in both directions.
                dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            }
        });


        ((ViewPager) container).addView(itemView,0);

        // The view itself is the key that isViewFromObject matches and destroyItem removes.
        return itemView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ((ViewPager) container).removeView((RelativeLayout)object);
    }

    /**
     * For each flag, "YES" (any case) applies color and "NO" applies the parsed code. Any other
     * value, such as the empty string callers pass for the flag they are not changing, leaves that
     * label as it is. Exceptions, for example from a null flag or a bad colour code, are logged
     * rather than thrown.
     */
    public void like_share_text_color(String like, String share, TextView text_like, TextView text_share, int color, String code)
    {
        try
        {
            if(like.equalsIgnoreCase("YES"))
            {
                text_like.setTextColor(color);
            }

            else if(like.equalsIgnoreCase("NO"))
            {
                text_like.setTextColor(Color.parseColor(code));
            }

            if(share.equalsIgnoreCase("YES"))
            {
                text_share.setTextColor(color);
            }

            else if(share.equalsIgnoreCase("NO"))
            {
                text_share.setTextColor(Color.parseColor(code));
            }

        }

        catch(Exception e)
        {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
        }
    }

    /**
     * A progress dialog is shown first, and onWSResultEvent dismisses it when the reply arrives.
     * The request is posted with this adapter as listener, using whatever ids the last tap stored.
     */
    public void add_timeline_action(String action_type)
    {
        Util.showProDialog(mContext);
        Cmd cmd = new Cmd_add_timline_action();
        cmd.addData("timeline_id",timeline_id);
        cmd.addData("timeline_media_id",timeline_media_id);
        cmd.addData("action_type",action_type);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse r)
    {
        // Both progress dialogs are dismissed for every reply, before the action name is checked.
        Util.dimissProDialog();
        Util.dimissProDialog1();
        // Replies for any other action are ignored.
        if(r.action.equals("add_timeline_action"))
        {
            try
            {

                JSONObject jsonObject = new JSONObject(r.respStr);
                // The status arrives as text. A non-numeric value throws, and the catch below logs
                // it.
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");

                if(status==1)
                {
                    // The count to raise comes from the action_type in the reply, not from what
                    // was sent.
                    String action_type = jsonObject.getString("action_type");

                    if(action_type.equalsIgnoreCase("LIKE")){

                        // Adds one to the tapped page's stored count and displays the result.
                        // For example, "4" becomes 5. The TimeLine object keeps the new count and
                        // the liked status, so the item cannot be liked again.
                        int count = Integer.parseInt(feedItemList.get(item_position).getLike_count()) + 1;
                        like_count.setText(String.valueOf(count));
                        feedItemList.get(item_position).setLike_count(String.valueOf(count));
                        feedItemList.get(item_position).setIs_like("YES");

                        color_code_change_like_share("YES", "", text_like, text_share);
                        // Because getItemPosition returns POSITION_NONE, this call rebuilds every
                        // page from feedItemList, which now holds the incremented count.
                        notifyDataSetChanged();

                    }else if(action_type.equalsIgnoreCase("SHARE")){

                        // Same steps as for LIKE: a stored "2" becomes 3. The share handler checks
                        // no flag, so setting "YES" here does not stop later shares.
                        int count = Integer.parseInt(feedItemList.get(item_position).getShare_count()) + 1;
                        share_count.setText(String.valueOf(count));
                        feedItemList.get(item_position).setShare_count(String.valueOf(count));
                        feedItemList.get(item_position).setIs_share("YES");
                        color_code_change_like_share("", "YES", text_like, text_share);
                        notifyDataSetChanged();

                    }


                }

                else
                {
                    // Any status other than 1 shows the server's message, and nothing is updated.
                    Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                }
            }

            catch(Exception e)
            {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        }
    }






    /**
     * Maps each of the twelve month codes to its colour resource. Labels flagged "YES" get that
     * colour and "NO" labels get black. The same colour goes to Util.ColorCode2 for the three
     * images. An unmatched month changes nothing.
     */
    public void color_code_change(String is_like, String isShare, TextView text_like, TextView text_share, ImageView message_title, ImageView like_icon, ImageView share_icon)
    {

        if (month.equalsIgnoreCase("JAN")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_bright_pink),"#000000");
            Util.ColorCode2(message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_bright_pink));

        } else if (month.equalsIgnoreCase("FEB")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_orange),"#000000");
            Util.ColorCode2(message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_orange));
        } else if (month.equalsIgnoreCase("MAR")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_chartreuse),"#000000");
            Util.ColorCode2(message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_chartreuse));
        } else if (month.equalsIgnoreCase("APR")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_spring_green),"#000000");
            Util.ColorCode2(message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_spring_green));

        } else if (month.equalsIgnoreCase("MAY")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_azure),"#000000");
            Util.ColorCode2(message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_azure));
        } else if (month.equalsIgnoreCase("JUN")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_violet),"#000000");
            Util.ColorCode2(message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_violet));
        } else if (month.equalsIgnoreCase("JUL")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_red),"#000000");
            Util.ColorCode2(message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_red));
        } else if (month.equalsIgnoreCase("AUG")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_yellow),"#000000");
            Util.ColorCode2(message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_yellow));
        } else if (month.equalsIgnoreCase("SEP")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_green),"#000000");
            Util.ColorCode2(message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_green));
        } else if (month.equalsIgnoreCase("OCT")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_cyan),"#000000");
            Util.ColorCode2(message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_cyan));
        } else if (month.equalsIgnoreCase("NOV")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_blue),"#000000");
            Util.ColorCode2(message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_blue));
        } else if (month.equalsIgnoreCase("DEC")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_magenta),"#000000");
            Util.ColorCode2(message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_magenta));
        }
    }

    /**
     * Uses the same month-to-colour mapping as color_code_change but touches only the two labels.
     * onWSResultEvent calls it after a reply.
     */
    public void color_code_change_like_share(String is_like, String isShare, TextView text_like, TextView text_share)
    {

        if (month.equalsIgnoreCase("JAN")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_bright_pink),"#000000");
        } else if (month.equalsIgnoreCase("FEB")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_orange),"#000000");
        } else if (month.equalsIgnoreCase("MAR")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_chartreuse),"#000000");
        } else if (month.equalsIgnoreCase("APR")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_spring_green),"#000000");
        } else if (month.equalsIgnoreCase("MAY")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_azure),"#000000");
        } else if (month.equalsIgnoreCase("JUN")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_violet),"#000000");
        } else if (month.equalsIgnoreCase("JUL")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_red),"#000000");
        } else if (month.equalsIgnoreCase("AUG")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_yellow),"#000000");
        } else if (month.equalsIgnoreCase("SEP")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_green),"#000000");
        } else if (month.equalsIgnoreCase("OCT")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_cyan),"#000000");
        } else if (month.equalsIgnoreCase("NOV")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_blue),"#000000");
        } else if (month.equalsIgnoreCase("DEC")) {

            like_share_text_color(is_like, isShare, text_like, text_share, mContext.getResources().getColor(R.color.timeline_magenta),"#000000");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try
        {
            // 1886 is the request code the share chooser is started with. SHARE is then sent for
            // the ids the share tap stored.
            if(requestCode==1886)
            {
                add_timeline_action("SHARE");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * The filtered 1x1 scale returns an ARGB int, alpha included. The temporary bitmap is
     * recycled, and the caller's bitmap is left as it was.
     */
    public static int getDominantColor(Bitmap bitmap)
    {
        // Scaling down to a single pixel averages the image colours
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        final int color = newBitmap.getPixel(0, 0);
        newBitmap.recycle();
        return color;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every notifyDataSetChanged therefore rebuilds all live pages, which also points the
        // shared view fields at the newly built pages.
        return POSITION_NONE;
    }


}
