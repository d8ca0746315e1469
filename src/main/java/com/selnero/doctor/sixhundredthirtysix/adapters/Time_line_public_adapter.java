/*
 * Binds public timeline cards, one per TimeLine, each showing the child's photo, name, status with
 * a gender label and an age text split on "##". Each card also shows like and view counts, tinted
 * by whether the user already liked or viewed it. A tap on the open icon or the like area stores
 * the tapped index and timeline ids in adapter fields, then calls add_timeline_action, with this
 * adapter as the listener. onWSResultEvent reads the same index, increments the matching count on
 * the model and rebinds that card. The open icon also asks the owning Time_line_fragment to show
 * that child's list in personal or public mode.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class Time_line_public_adapter extends RecyclerView.Adapter<Time_line_public_adapter.CustomViewHolder> implements WSEventListener {
    private List<TimeLine> feedItemList;
    Time_line_fragment time_line_fragment;
    /**
     * Static, so the context of the most recently constructed adapter is shared by every instance,
     * including for dialogs and toasts.
     */
    private static Context mContext;
    static int position;
    Animation slideUpAnimation;
    String like_count_, view_count;
    /**
     * item_position, timeline_id and timeline_media_id describe the last tapped card. They must
     * not change between a request and its response, since onWSResultEvent updates whichever item
     * item_position names when the response arrives.
     */
    int item_position;
    String timeline_id, timeline_media_id;
    String mobile;
    String name;
    /**
     * Set true by a successful LIKE response. The next bind plays the zoom animation on its like
     * icon and resets the flag, so exactly one bind animates.
     */
    boolean zoom = false;


    public Time_line_public_adapter(Context context, List<TimeLine> feedItemList, Time_line_fragment time_line_fragment) {
        this.feedItemList = feedItemList;
        mContext = context;
        this.time_line_fragment = time_line_fragment;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root params are lost and replaced on the next line
        // with full width and wrap-content height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_line_public_list, null,false);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int index) {

        final TimeLine timeLine = feedItemList.get(index);
        String child_profile = timeLine.getChild_profile();
        String child_name = timeLine.getChild_name();
        String child_status = timeLine.getChild_status();

        String total_month = timeLine.getTotal_month();
        String gender = timeLine.getGender();
        // like_count_ and view_count are shared adapter fields, overwritten on every bind; only
        // the holder's TextViews keep each card's own values.
        like_count_ = timeLine.getLike_count();
        view_count = timeLine.getView_count();
        String is_like = timeLine.getIs_like();
        String is_view = timeLine.getIs_view();


        customViewHolder.like_count.setText(like_count_);
        customViewHolder.view_count.setText(view_count);

        try {
            if (zoom) {
                customViewHolder.like_icon.clearAnimation();
                slideUpAnimation = AnimationUtils.loadAnimation(mContext,
                        R.anim.zoom);
                customViewHolder.like_icon.startAnimation(slideUpAnimation);
                zoom = false;
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
        }
        // A colour is picked at random from R.array.timeline_rainbow on every bind, so a card can
        // change colour when rebound, e.g. after notifyItemChanged. The array must not be empty,
        // since nextInt(0) throws.
        int[] colors = mContext.getResources().getIntArray(R.array.timeline_rainbow);
        int random_idx = new Random().nextInt(colors.length);
        int random_color = colors[random_idx];
        customViewHolder.time_line_open.setColorFilter(random_color);
        // The half-circle drawable is mutated before tinting so each card keeps its own random
        // colour; setStroke takes its width of 1 in pixels.
        final GradientDrawable half_circle_drawable = (GradientDrawable) customViewHolder.half_circle.getBackground().mutate().getCurrent();
        half_circle_drawable.setColor(random_color);
        half_circle_drawable.setStroke(1, Color.parseColor("#80000000"));

        final GradientDrawable square_layout = (GradientDrawable) customViewHolder.square_layout.getBackground().getCurrent();
        square_layout.setColor(mContext.getResources().getColor(R.color.white));
        square_layout.setStroke(1, Color.parseColor("#80000000"));
        try {
            // The YES branches set only the icon tint, while the other branches also recolour the
            // caption text, so a recycled holder keeps the caption colour from its last non-YES
            // bind. A null flag throws a NullPointerException, which this NotFoundException catch
            // does not handle.
            if (is_like.equalsIgnoreCase("YES")) {
                customViewHolder.like_icon.setColorFilter(mContext.getResources().getColor(R.color.lightgreencolor));
            } else {
                customViewHolder.text_like.setTextColor(Color.parseColor("#90000000"));
                customViewHolder.like_icon.setColorFilter(Color.parseColor("#90000000"));
            }
            if (is_view.equalsIgnoreCase("YES")) {
                customViewHolder.view_icon.setColorFilter(mContext.getResources().getColor(R.color.lightgreencolor));
            } else {
                customViewHolder.text_view.setTextColor(Color.parseColor("#90000000"));
                customViewHolder.view_icon.setColorFilter(Color.parseColor("#90000000"));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
        }

        Util.loadImage(customViewHolder.child_profile, child_profile, R.drawable.user_placeholder);
        customViewHolder.child_name.setText(child_name);
        // Any gender other than "MALE" (any case) gets the girl label; a null gender throws.
        if (gender.equalsIgnoreCase("MALE")) {
            customViewHolder.child_status.setText(child_status + " " + "Baby Boy");
        } else {
            customViewHolder.child_status.setText(child_status + " " + "Baby Girl");
        }

        // total_month must contain "##"; e.g. "5##Months" shows "5" and "Months", while a value
        // without "##" makes data[1] throw ArrayIndexOutOfBoundsException.
        String[] data = total_month.split("##");
        String val1 = data[0];
        String val2 = data[1];

        customViewHolder.time_progress_text.setText(val1);
        customViewHolder.time_progress_text2.setText(val2);
        // Both branches record the card and send a VIEW action, then open the child's list at once
        // without waiting for the response. They differ only in the mode passed: "personal" when
        // is_owner is YES, "public" otherwise.
        customViewHolder.time_line_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_count = feedItemList.get(index).getView_count();
                String is_owner = timeLine.getIs_owner();
                if (is_owner.equalsIgnoreCase("YES")) {
                    item_position = index;
                    timeline_id = feedItemList.get(index).getTimeline_id();
                    timeline_media_id = feedItemList.get(index).getTimeline_media_id();
                    add_timeline_action("VIEW");
                    time_line_fragment.personal_list(feedItemList.get(index).getChild_id(), "personal");
                } else {
                    item_position = index;
                    timeline_id = feedItemList.get(index).getTimeline_id();
                    timeline_media_id = feedItemList.get(index).getTimeline_media_id();
                    add_timeline_action("VIEW");
                    time_line_fragment.personal_list(feedItemList.get(index).getChild_id(), "public");
                }
            }
        });
        customViewHolder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showFullImage(feedItemList.get(index).getChild_profile(), customViewHolder.child_profile, mContext, "", null);
            }
        });
        // A LIKE is sent only while is_like is exactly "NO" (any case). A successful response sets
        // "YES" on this same model object, so later taps on the card do nothing.
        customViewHolder.like_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like_count_ = feedItemList.get(index).getLike_count();
                String is_like = timeLine.getIs_like();
                if (is_like.equalsIgnoreCase("NO")) {
                    like_count_ = feedItemList.get(index).getLike_count();
                    item_position = index;
                    timeline_id = feedItemList.get(index).getTimeline_id();
                    timeline_media_id = feedItemList.get(index).getTimeline_media_id();
                    add_timeline_action("LIKE");
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    /**
     * Looks up every child view once per inflated card; onBindViewHolder then only sets values and
     * listeners.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView time_progress_text, time_progress_text2;
        TextView child_name, child_status, text_like, like_count, view_count, text_view;
        ImageView time_line_open, like_icon, view_icon, half_circle;
        CircleImageView child_profile;
        RelativeLayout like_layout, main_layout, square_layout;
        CardView parent_public_list;

        public CustomViewHolder(View view) {
            super(view);
            this.time_progress_text = (TextView) view.findViewById(R.id.time_progress_text);
            this.time_progress_text2 = (TextView) view.findViewById(R.id.time_progress_text2);
            this.child_name = (TextView) view.findViewById(R.id.child_name);
            this.child_status = (TextView) view.findViewById(R.id.child_time);
            this.time_line_open = (ImageView) view.findViewById(R.id.public_open);
            this.text_like = (TextView) view.findViewById(R.id.text_like);
            this.like_count = (TextView) view.findViewById(R.id.like_count);
            this.view_count = (TextView) view.findViewById(R.id.view_count);
            this.text_view = (TextView) view.findViewById(R.id.text_view);
            this.child_profile = (CircleImageView) view.findViewById(R.id.child_profile);
            this.like_layout = (RelativeLayout) view.findViewById(R.id.like_layout);
            this.main_layout = (RelativeLayout) view.findViewById(R.id.main_layout);
            this.square_layout = (RelativeLayout) view.findViewById(R.id.square_layout);
            this.like_icon = (ImageView) view.findViewById(R.id.like_icon);
            this.view_icon = (ImageView) view.findViewById(R.id.view_icon);
            this.half_circle = (ImageView) view.findViewById(R.id.half_circle);
            this.parent_public_list = (CardView) view.findViewById(R.id.parent_public_list);
        }

    }

    /**
     * Both progress dialogs are dismissed for every response, although add_timeline_action opens
     * one only for LIKE.
     */
    @Override
    public void onWSResultEvent(NetworkResponse result) {
        Util.dimissProDialog();
        Util.dimissProDialog1();

        // Counts are updated locally by adding one to the tapped item's current count, e.g. "7"
        // becomes "8"; a non-number count throws and is only logged.
        if (result.action.equals("add_timeline_action")) {
            try {
                JSONObject jobj = new JSONObject(result.respStr);
                // status must parse as an integer; 1 means success, and any other value shows the
                // server's message as a toast.
                int resultStatus = Integer.parseInt(jobj.getString("status"));
                String message = jobj.getString("message");
                if (resultStatus == 1) {
                    // Which counter changes is decided by action_type in the response, not by the
                    // request sent; values other than LIKE and VIEW change nothing.
                    String action_type = jobj.getString("action_type");
                    if (action_type.equalsIgnoreCase("LIKE")) {
                        zoom = true;
                        int plus_one = Integer.parseInt(feedItemList.get(item_position).getLike_count());
                        int final_value = plus_one + 1;
                        feedItemList.get(item_position).setLike_count(String.valueOf(final_value));
                        feedItemList.get(item_position).setIs_like("YES");
                        // notifyItemChanged rebinds only this card, which shows the new count and
                        // the green tint and, because zoom is set, plays the like animation.
                        notifyItemChanged(item_position);
                    } else if (action_type.equalsIgnoreCase("VIEW")) {
                        int plus_one = Integer.parseInt(feedItemList.get(item_position).getView_count());
                        int final_value = plus_one + 1;
                        feedItemList.get(item_position).setView_count(String.valueOf(final_value));
                        feedItemList.get(item_position).setIs_view("YES");
                        notifyItemChanged(item_position);
                    }

                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        }

    }



    /**
     * Reads timeline_id and timeline_media_id, so the tap handlers must assign them before
     * calling. A progress dialog is shown only for LIKE. The request is posted with action_screen
     * "public", and its result comes back to onWSResultEvent.
     */
    public void add_timeline_action(String action) {
        if (action.equalsIgnoreCase("LIKE")) {
            Util.showProDialog(mContext);
        }
        Cmd cmd = new Cmd_add_timline_action();
        cmd.addData("timeline_id", timeline_id);
        cmd.addData("timeline_media_id", timeline_media_id);
        cmd.addData("action_type", action);
        cmd.addData("action_screen", "public");

        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }



}
