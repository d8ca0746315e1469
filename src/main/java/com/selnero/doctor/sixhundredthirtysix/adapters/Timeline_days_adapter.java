/*
 * Shows one month's timeline entries as RecyclerView rows, each with a profile image, message text
 * and like and share counts, tinted with a color picked from a three-letter month code. Tapping
 * like sends a LIKE action for that row. Tapping share saves a screenshot of the row to the media
 * store and opens a share chooser, and onActivityResult then sends a SHARE action. Both actions go
 * through add_timeline_action, which reads the ids and row index that the last tap left in fields;
 * onWSResultEvent uses the same row index to add one to the count, mark the row YES and rebind it.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Acts as its own WSEventListener, so every network reply for an action started here arrives in
 * onWSResultEvent on this adapter.
 */
public class Timeline_days_adapter extends RecyclerView.Adapter<Timeline_days_adapter.CustomViewHolder> implements WSEventListener {
    Context mContext;
    private List<TimeLine> feedItemList;
    /**
     * Index of the row whose like or share was last tapped. The click listeners set it and
     * onWSResultEvent reads it, so only one pending action is tracked at a time, and a second tap
     * before the reply replaces it.
     */
    int item_position;
    /**
     * Three-letter month code (JAN to DEC, any case) that picks the tint. It must be non-null,
     * because color_code_change calls equalsIgnoreCase on it at every bind.
     */
    private String month;
    String name,mobile;
    /**
     * timeline_id and timeline_media_id are copied from the tapped row, and add_timeline_action
     * sends them.
     */
    String timeline_id,timeline_media_id,like_count_,share_count_;
    Animation slideUpAnimation;
    Time_line_fragment time_line_fragment;
    RecyclerView timeline_days_recycler;

    /**
     * A successful LIKE reply sets this to true. The first bind after that plays the zoom
     * animation on its like icon and resets it to false.
     */
    boolean zoom = false;
    public Timeline_days_adapter(Context mContext, List<TimeLine> feedItemList
            ,String month_,Time_line_fragment time_line_fragment,RecyclerView timeline_days_recycler) {
        this.mContext = mContext;
        this.feedItemList = feedItemList;
        this.month = month_;
        this.time_line_fragment = time_line_fragment;
        this.timeline_days_recycler = timeline_days_recycler;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // Inflating with the parent keeps the layout params from the row's root element, so the
        // row keeps its declared sizing.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_line_show_days_list, parent, false);


        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        // The click listeners below capture position as final, so each listener acts on the index
        // the row had when it was bound.
        final TimeLine feedItem = feedItemList.get(position);

        like_count_ = feedItem.getLike_count();
        share_count_ = feedItem.getShare_count();


        String is_like = feedItem.getIs_like();
        String is_share = feedItem.getIs_share();

        // Counts are shown as the raw strings from the data model.
        holder.like_count .setText(like_count_);
        holder.share_count.setText(share_count_);

        String child_profile = feedItem.getChild_profile();
        String child_message = feedItem.getChild_message();
        // user_placeholder is passed as the fallback image for the profile picture.
        Util.loadImage(holder.child_image,child_profile,R.drawable.user_placeholder);
        holder.time_message_text.setText(child_message);

        try{
            // Animate the like icon once after a successful like
            if(zoom) {
                holder.like_icon.clearAnimation();
                slideUpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.zoom);
                holder.like_icon.startAnimation(slideUpAnimation);
                zoom = false;
            }
        }
        catch (Resources.NotFoundException e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
        }

        // Colors are set again at every bind because rows are recycled and may still show another
        // entry's like or share state.
        color_code_change(is_like,is_share, holder.text_like,holder.text_share,holder.message_title,
                holder.like_icon,holder.share_icon);

        holder.like_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is stored now; onWSResultEvent adds one to the tapped row's own count.
                like_count_ = feedItemList.get(position).getLike_count();
                // Only an entry whose is_like is NO sends a LIKE; YES or any other value makes the
                // tap do nothing.
                if(feedItem.getIs_like().equalsIgnoreCase("NO")){
                    item_position =  position;
                    timeline_id = feedItemList.get(position).getTimeline_id();
                    timeline_media_id = feedItemList.get(position).getTimeline_media_id();
                    add_timeline_action("LIKE");
                }
            }
        });


        holder.share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_count_ = feedItemList.get(position).getShare_count();
                item_position = position;
                timeline_id = feedItemList.get(position).getTimeline_id();
                timeline_media_id = feedItemList.get(position).getTimeline_media_id();
                // Share a screenshot of the row; the share action is sent when the chooser returns
                Bitmap screen_bm = Util.getRecyclerViewScreenshot( timeline_days_recycler,position);
                // insertImage writes the bitmap into the device image store and returns its
                // content URI as a string, or null when the insert fails. On null, no chooser is
                // shown and no SHARE action is sent.
                String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                        screen_bm,"title",null);
                if(path == null){
                    return;
                }
                Uri imageUri =  Uri.parse(path);

                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_SUBJECT, "Share");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                // Started from the fragment so the result comes back through it; 1886 is the
                // request code that onActivityResult below checks for.
                time_line_fragment.startActivityForResult(Intent.createChooser(share, "Share Via"), 1886);
            }
        });

        holder.child_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String image = feedItemList.get(position).getChild_profile();
                String child_name = "";
                // Opens the row's profile image full size, with an empty name.
                Util.showFullImage(image, holder.child_image ,mContext,child_name,null);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than causing a crash.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    /**
     * Looks up each child view once per inflated row, so binds reuse the references.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView child_image,message_title,like_icon,share_icon;
        TextView time_message_text,text_share,text_like,like_count,share_count;
        LinearLayout like_layout, share_layout;

        public CustomViewHolder(View view) {
            super(view);

            child_image = (ImageView) view.findViewById(R.id.child_image);
            message_title = (ImageView) view.findViewById(R.id.message_title);
            like_icon = (ImageView) view.findViewById(R.id.like_icon);
            share_icon = (ImageView) view.findViewById(R.id.share_icon);
            time_message_text = (TextView) view.findViewById(R.id.time_message_text);
            text_share = (TextView) view.findViewById(R.id.text_share);
            text_like = (TextView) view.findViewById(R.id.text_like);
            like_count = (TextView) view.findViewById(R.id.like_count);
            share_count = (TextView) view.findViewById(R.id.share_count);
            like_layout = (LinearLayout) view.findViewById(R.id.like_layout);
            share_layout = (LinearLayout) view.findViewById(R.id.share_layout);
        }

    }
    /**
     * Colors the like and share labels independently. YES uses the month color, NO uses the hex
     * color (black from both callers), and any other value leaves the label's current color. A
     * null state throws NullPointerException, which is caught and logged, and any label not yet
     * colored is skipped.
     */
    public void like_share_text_color(String is_like, String is_share, TextView text_like,
                                      TextView text_share,int color,String color_hex){

        try{
            if(is_like.equalsIgnoreCase("YES")) {
                text_like.setTextColor(color);
            }
            else if(is_like.equalsIgnoreCase("NO")) {
                text_like.setTextColor(Color.parseColor(color_hex));
            }

            if(is_share.equalsIgnoreCase("YES")) {
                text_share.setTextColor(color);
            }
            else if(is_share.equalsIgnoreCase("NO")) {
                text_share.setTextColor(Color.parseColor(color_hex));
            }
        }
        catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
        }
    }

    /**
     * Sends the action for the row recorded in timeline_id and timeline_media_id, so callers must
     * set those fields first. A progress dialog is shown here and dismissed in onWSResultEvent
     * when the reply arrives. The action_screen value days tags the request with this screen.
     */
    public void add_timeline_action(String action_type){
        Util.showProDialog(mContext);
        Cmd cmd = new Cmd_add_timline_action();
        cmd.addData("timeline_id",timeline_id);
        cmd.addData("timeline_media_id",timeline_media_id);
        cmd.addData("action_type",action_type);
        cmd.addData("action_screen","days");
        // The reply comes back to this adapter because it passes itself as the listener.
        WSInteraction task = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        task.execute();

    }


    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Both dialogs are dismissed before the action is checked, so any reply clears the
        // spinner.
        Util.dimissProDialog();
        Util.dimissProDialog1();
        if(response.action.equals("add_timeline_action")){
            try{
                JSONObject response_obj = new JSONObject(response.respStr);
                int status = Integer.parseInt(response_obj.getString("status"));
                // message is read before status is checked, so a reply without it falls into the
                // catch even when status is 1.
                String errMsg = response_obj.getString("message");
                if(status == 1){
                    // The branch follows the action_type echoed in the reply, not the one that was
                    // sent.
                    String action_type = response_obj.getString("action_type");
                    if(action_type.equalsIgnoreCase("LIKE")){
                        zoom = true;
                        // The new count is the tapped row's current count plus one.
                        int old_like_count = Integer.parseInt(feedItemList.get(item_position).getLike_count());
                        // A stored count of "4" becomes "5". A non-numeric count throws
                        // NumberFormatException in the line above; the catch below handles it and
                        // the row stays unchanged.
                        int new_count = old_like_count + 1;
                        feedItemList.get(item_position).setLike_count(String.valueOf(new_count));
                        feedItemList.get(item_position).setIs_like("YES");
                        // Rebinding the row shows the new count, colors the like label for YES and
                        // plays the zoom, because zoom was set above.
                        notifyItemChanged(item_position);

                    }
                    else if(action_type.equalsIgnoreCase("SHARE")){
                        // Same update as for LIKE, applied to the share count and without the zoom
                        // animation: "7" becomes "8".
                        int old_share_count = Integer.parseInt(feedItemList.get(item_position).getShare_count());
                        int new_count = old_share_count + 1;
                        feedItemList.get(item_position).setShare_count(String.valueOf(new_count));
                        feedItemList.get(item_position).setIs_share("YES");
                        notifyItemChanged(item_position);
                    }
                }
                else{
                    // A status other than 1 shows the server's message and changes no row.
                    Toast.makeText(mContext,errMsg,Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e){
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
            }

        }
    }

    /**
     * Picks one color per month code and applies it to the like and share labels and, through
     * Util.ColorCode2, to the three icons. A code outside JAN to DEC leaves every view's colors as
     * they were.
     */
    public void color_code_change(String is_like, String is_share, TextView text_like,TextView text_share,
                               ImageView message_title, ImageView like_icon, ImageView share_icon){
        if(month.equalsIgnoreCase("JAN")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_bright_pink),"#000000");
            Util.ColorCode2( message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_bright_pink));
        }
        else if(month.equalsIgnoreCase("FEB")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_orange),"#000000");
            Util.ColorCode2( message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_orange));
        }
        else if(month.equalsIgnoreCase("MAR")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_chartreuse),"#000000");
            Util.ColorCode2( message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_chartreuse));
        }
        else if(month.equalsIgnoreCase("APR")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_spring_green),"#000000");
            Util.ColorCode2( message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_spring_green));
        }
        else if(month.equalsIgnoreCase("MAY")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_azure),"#000000");
            Util.ColorCode2( message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_azure));
        }
        else if(month.equalsIgnoreCase("JUN")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_violet),"#000000");
            Util.ColorCode2( message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_violet));
        }
        else if(month.equalsIgnoreCase("JUL")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_red),"#000000");
            Util.ColorCode2( message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_red));
        }
        else if(month.equalsIgnoreCase("AUG")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_yellow),"#000000");
            Util.ColorCode2( message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_yellow));
        }
        else if(month.equalsIgnoreCase("SEP")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_green),"#000000");
            Util.ColorCode2( message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_green));
        }
        else if(month.equalsIgnoreCase("OCT")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_cyan),"#000000");
            Util.ColorCode2( message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_cyan));
        }
        else if(month.equalsIgnoreCase("NOV")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_blue),"#000000");
            Util.ColorCode2( message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_blue));
        }
        else if(month.equalsIgnoreCase("DEC")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_magenta),"#000000");
            Util.ColorCode2( message_title,like_icon,share_icon,mContext.getResources().getColor(R.color.timeline_magenta));
        }
    }

    /**
     * Uses the same month-to-color mapping as color_code_change but colors only the two labels and
     * leaves the icons untouched.
     */
    public void color_code_change_like_share(String is_like, String is_share, TextView text_like,TextView text_share){
        if(month.equalsIgnoreCase("JAN")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_bright_pink),"#000000");
        }
        else if(month.equalsIgnoreCase("FEB")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_orange),"#000000");
        }
        else if(month.equalsIgnoreCase("MAR")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_chartreuse),"#000000");

        }
        else if(month.equalsIgnoreCase("APR")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_spring_green),"#000000");
        }
        else if(month.equalsIgnoreCase("MAY")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_azure),"#000000");
        }
        else if(month.equalsIgnoreCase("JUN")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_violet),"#000000");
        }
        else if(month.equalsIgnoreCase("JUL")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_red),"#000000");
        }
        else if(month.equalsIgnoreCase("AUG")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_yellow),"#000000");
        }
        else if(month.equalsIgnoreCase("SEP")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_green),"#000000");
        }
        else if(month.equalsIgnoreCase("OCT")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_cyan),"#000000");
        }
        else if(month.equalsIgnoreCase("NOV")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_blue),"#000000");
        }
        else if(month.equalsIgnoreCase("DEC")) {
            like_share_text_color(is_like, is_share, text_like, text_share,
                    mContext.getResources().getColor(R.color.timeline_magenta),"#000000");
        }
    }

    /**
     * Does not override any adapter method, so it runs only if the host forwards results to it.
     * For request code 1886 it sends SHARE whatever resultCode is, so a dismissed chooser still
     * sends it, for the row the share tap recorded.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1886){
            try{
                add_timeline_action("SHARE");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
