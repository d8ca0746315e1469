/*
 * Shows a child timeline screen with a personal tab (one child's timeline entries), a paged public
 * tab of children, a horizontal strip of the user's children, and a collage maker that fetches
 * random timeline images. Each loader hides the lists, may show a progress dialog and posts a
 * command through WSInteraction. Replies come back through onWSResultEvent, which dispatches on
 * the reply's action, fills a TimeLine list, builds an adapter and toggles the panels. The fields
 * child_id, default_child_id, from_child_list, type_of_list and the paging counters carry state
 * between the click handlers, the reply handler and the back-key listener.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredthirtysix.adapters.Time_line_adapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.Time_line_public_adapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.Timeline_child_list_adapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.TimeLine;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd_get_child_timeline;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd_get_public_child_timeline_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd_get_random_child_timeline_image;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd_get_timeline_children_list;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.views.PaginationScrollListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the WSEventListener of every request it sends, so all four kinds of reply
 * arrive in onWSResultEvent on this one instance.
 */
public class Time_line_fragment extends Fragment implements WSEventListener {
    RecyclerView time_line_recycler,child_recycler;
    TextView internet_connection, show_msg,personal_list,public_list;
    /**
     * public_timeline_list collects every public page and is the list handed to the public
     * adapter; public_timeline_list2 holds only the latest extra page before it is appended.
     * timeline_list and children_list stay null until their first successful reply.
     */
    List<TimeLine> timeline_list,public_timeline_list =new ArrayList<>(),children_list,public_timeline_list2=new ArrayList<>();
    Time_line_adapter time_line_adapter;
    Timeline_child_list_adapter timeline_child_list_adapter;
    Time_line_public_adapter time_line_public_adapter;
    LinearLayout server_not_response,two_tab_layout,frame_one,frame_two,frame_three,frame_four;
    RelativeLayout child_not_added,child_layout_click,child_list_layout,frame_one1,frame_two2,frame_three3,frame_four4;
    Animation slideUpAnimation;
    ImageView back_child_list,shareimage,backicon;
    RecyclerView public_time_line_recycler;
    /**
     * child_id is the child used for collage requests and back navigation, overwritten by each
     * personal reply; default_child_id is the id last passed to personal_list; from_child_list is
     * "YES" once a child was chosen from the strip; frame_count is the collage size as text, "3"
     * to "6".
     */
    String appointment_user_role, child_id="0",default_child_id="0",from_child_list ="NO",type_of_list="personal",frame_count="0";
    FloatingActionButton collage_click;
    /**
     * Set true when the scroll listener asks for a page; reset to false in public_list and after a
     * successful reply for a page above 0.
     */
    Boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Starts at 3 but is replaced by the server's total_pages on each successful public reply, so
     * the limit in get_public_child_timeline_list follows the server.
     */
    private int TOTAL_PAGES = 3;
    private int currentPage = 0;
    /**
     * Holds "personal" or "public", written by personal_list and public_list; the retry panel's
     * click handler reads it to decide which list to reload.
     */
    String server_error_in;
    /**
     * Collage image addresses taken from the collage reply; slots above the current frame_count
     * keep values from an earlier collage but are not read for a smaller frame.
     */
    String image1,image2,image3,image4,image5,image6,pathofBmp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.time_line_fragment, container, false);

        // A missing role yields null here; the role checks below then throw, and their catch
        // blocks only log it.
        SharedPreferences settings = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        appointment_user_role = settings.getString("appointment_user_role", null);
        two_tab_layout=(LinearLayout)rootView.findViewById(R.id.two_tab_layout);
        time_line_recycler = (RecyclerView) rootView.findViewById(R.id.time_line_recycler);
        public_time_line_recycler=(RecyclerView)rootView.findViewById(R.id.public_time_line_recycler);
        child_recycler=(RecyclerView)rootView.findViewById(R.id.child_recycler);
        child_layout_click=(RelativeLayout)rootView.findViewById(R.id.child_layout_click);
        child_list_layout=(RelativeLayout)rootView.findViewById(R.id.child_list_layout);
        back_child_list=(ImageView)rootView.findViewById(R.id.back_child_list);
        personal_list=(TextView)rootView.findViewById(R.id.personal);
        public_list=(TextView)rootView.findViewById(R.id.public_);
        show_msg = (TextView) rootView.findViewById(R.id.show_msg);
        internet_connection = (TextView) rootView.findViewById(R.id.internet_connection);
        collage_click=(FloatingActionButton)rootView.findViewById(R.id.collage_click);
        child_not_added = (RelativeLayout) rootView.findViewById(R.id.child_not_added);
        server_not_response = (LinearLayout) rootView.findViewById(R.id.server_not_response);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        final LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        final LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        time_line_recycler.setLayoutManager(linearLayoutManager);
        public_time_line_recycler.setLayoutManager(linearLayoutManager1);
        child_recycler.setLayoutManager(linearLayoutManager2);

        // Admin users see only the public list, so the personal/public tab bar is hidden for them.
        try {
            if (appointment_user_role.equalsIgnoreCase("ADMIN")){
                two_tab_layout.setVisibility(View.GONE);
            }else{
                two_tab_layout.setVisibility(View.VISIBLE);
            }
        }catch(Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }

        // Infinite scrolling for the public list: each load request advances currentPage by one
        // and fetches that page, and the three getters expose the fragment's paging fields to the
        // listener.
        public_time_line_recycler.addOnScrollListener(new PaginationScrollListener(linearLayoutManager1) {
            @Override
            protected void loadMoreItems() {
                // isLoading is raised before the request so further scroll events do not start a
                // second fetch for the same page while this one is pending.
                isLoading = true;
                currentPage += 1;
                get_public_child_timeline_list();
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        personal_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  personal_list("0","personal");
            }
        });

        // Resetting currentPage here makes the fetch start again from page 0; public_list also
        // resets the rest of the paging state.
        public_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 0;
                public_list();
            }
        });

        // Tapping the server error panel retries whichever list last failed, as recorded in
        // server_error_in.
        server_not_response.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (server_error_in.equalsIgnoreCase("personal")){
                    personal_list("0","personal");
                }else if (server_error_in.equalsIgnoreCase("public")){
                    public_list();
                }

            }
        });

        // The "no children" panel is tappable and retries the default personal timeline with child
        // id "0".
        child_not_added.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personal_list("0","personal");
            }
        });

        // Opens the child strip: the strip slides in, the trigger slides out, and the strip
        // becomes visible.
        child_layout_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    slideUpAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_from_left1);
                    child_list_layout.startAnimation(slideUpAnimation);

                    slideUpAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_to_left1);
                    child_layout_click.startAnimation(slideUpAnimation);

                    child_list_layout.setVisibility(View.VISIBLE);


                    // Both animations are cleared straight after they start, so the strip stays
                    // visible through its visibility flag rather than through the animation.
                    child_list_layout.clearAnimation();
                    child_layout_click.clearAnimation();

                }catch (Resources.NotFoundException e){
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        });

        // Mirror of the open handler: swaps the two slide animations and hides the strip again.
        back_child_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    slideUpAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_to_left1);
                    child_list_layout.startAnimation(slideUpAnimation);

                    slideUpAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_from_left1);
                    child_layout_click.startAnimation(slideUpAnimation);

                    child_list_layout.setVisibility(View.GONE);


                    child_list_layout.clearAnimation();
                    child_layout_click.clearAnimation();

                 }catch (Resources.NotFoundException e){
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        });

        // A tap on a child in the strip loads that child's personal timeline using the id from
        // children_list at the tapped position.
        child_recycler.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {

                         String child_id_=children_list.get(position).getChild_id();
                         // personal_list runs first and stores the id in default_child_id; the two
                         // fields below are set after the request has already been sent.
                         personal_list(child_id_,"personal");
                         // Marking the child as chosen from the strip makes the back key skip its
                         // first branch, which would otherwise jump to the public list.
                         from_child_list ="YES";
                         child_id=child_id_;

                    }
                })
        );
        // The collage button opens a full-screen dialog with four layout choices; each choice
        // stores its image count in frame_count and requests that many random images for the
        // current child_id.
        collage_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog frame_dialog = new Dialog(getActivity());
                frame_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                frame_dialog.setContentView(R.layout.frame_option_layout);
                frame_dialog.getWindow().setBackgroundDrawable(null);

                // backicon and the frame_* fields are reassigned every time the dialog opens, and
                // create_collage_frame reassigns backicon again for its own dialog.
                backicon = (ImageView)frame_dialog.findViewById(R.id.backuser);
                frame_one = (LinearLayout)frame_dialog.findViewById(R.id.frame_one);
                frame_two = (LinearLayout)frame_dialog.findViewById(R.id.frame_two);
                frame_three = (LinearLayout)frame_dialog.findViewById(R.id.frame_three);
                frame_four = (LinearLayout)frame_dialog.findViewById(R.id.frame_four);

                frame_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The option dialog is not closed here; when the images arrive,
                        // create_collage_frame opens a second dialog on top of it.
                        frame_count="3";
                        get_random_child_timeline_image(frame_count);
                    }
                });

                frame_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        frame_count="4";
                        get_random_child_timeline_image(frame_count);
                    }
                });

                frame_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        frame_count="5";
                        get_random_child_timeline_image(frame_count);
                    }
                });

                frame_four.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        frame_count="6";
                        get_random_child_timeline_image(frame_count);
                    }
                });

                backicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frame_dialog.cancel();
                    }
                });

                // The window is sized to fill the screen only after show(); the layout's own size
                // is replaced by MATCH_PARENT in both directions.
                frame_dialog.show();
                frame_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                        .MATCH_PARENT);
            }
        });
        // First load: admins get page 0 of the public list; other users get the default personal
        // timeline plus the children strip, as two separate requests whose replies may arrive in
        // either order.
        try {
            if (appointment_user_role.equalsIgnoreCase("ADMIN")) {
                public_list();
            } else {
                personal_list("0", "personal");
                get_timeline_children_list();
            }
        }catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }

        return rootView;
    }

    /**
     * Hides both lists, shows a progress dialog and posts the timeline command for childId; the
     * reply's branch in onWSResultEvent restores visibility and closes the dialog.
     */
    public void get_child_timeline(String childId){
        time_line_recycler.setVisibility(View.GONE);
        public_time_line_recycler.setVisibility(View.GONE);
        Util.showProDialog(getActivity());
        Cmd cmd= new Cmd_get_child_timeline();
        cmd.addData("child_id", childId);
        WSInteraction ws=WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),null,this);
        ws.execute();
    }
    /**
     * Fetches page currentPage of the public list while currentPage does not exceed TOTAL_PAGES.
     * With TOTAL_PAGES 3, pages 0, 1, 2 and 3 are requested, and reaching page 4 only sets
     * isLastPage without sending anything.
     */
    public void get_public_child_timeline_list(){
         try {
             if (currentPage <= TOTAL_PAGES) {
                 time_line_recycler.setVisibility(View.GONE);
                 // Only the first page hides the public list while loading; later pages leave the
                 // existing rows on screen and just show the progress dialog.
                 if (currentPage == 0) {
                     public_time_line_recycler.setVisibility(View.GONE);
                     Util.showProDialog(getActivity());
                 } else {
                     Util.showProDialog(getActivity());
                 }
                 Cmd cmd = new Cmd_get_public_child_timeline_list();
                 // The "offset" value sent is the page index, not a row count.
                 cmd.addData("offset", currentPage);
                 WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
                 ws.execute();

             } else {
                 isLastPage=true;
             }
         }catch (Exception e){
        e.printStackTrace();
        AppGlobals.logger.error(Log.getStackTraceString(e), getActivity()); }
    }
    /**
     * Requests the user's children for the horizontal strip; no progress dialog is shown, though
     * its reply handler still calls close_progress_dialog.
     */
    public void get_timeline_children_list(){
        Cmd cmd= new Cmd_get_timeline_children_list();
        WSInteraction ws=WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),null,this);
        ws.execute();
    }

    /**
     * Posts a request for frame_size random images of the child in child_id; that id comes from
     * the latest personal reply or from a strip tap, and is "0" before either.
     */
    public void get_random_child_timeline_image(String frame_size){
        Cmd cmd= new Cmd_get_random_child_timeline_image();
        cmd.addData("child_id", child_id);
        cmd.addData("collage_count", frame_size);
        WSInteraction ws=WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),null,this);
        ws.execute();

    }

    /**
     * Dispatches on nr.action. Each branch parses respStr as JSON and turns the "status" string
     * into an int; a non-numeric status or a missing key throws, and the catch only logs, leaving
     * panels and any progress dialog as they were.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nr) {
        if(nr.action.equals("get_child_timeline")){
            try {
                JSONObject obj = new JSONObject(nr.respStr);

                String status = obj.getString("status");
                int status_code=Integer.parseInt(status);

                // Status 1 is success: the timeline list is shown. The child strip trigger and
                // collage button appear only when the list type is "personal".
                if(status_code==1){
                    if (type_of_list.equalsIgnoreCase("personal")) {
                        child_layout_click.setVisibility(View.VISIBLE);
                        collage_click.setVisibility(View.VISIBLE);
                    }
                    child_not_added.setVisibility(View.GONE);
                    time_line_recycler.setVisibility(View.VISIBLE);
                    public_time_line_recycler.setVisibility(View.GONE);
                    server_not_response.setVisibility(View.GONE);

                    JSONObject InnerObj = obj.getJSONObject("data");
                    JSONArray timeline_array = InnerObj.getJSONArray("timeline_list");
                    // A fresh list is built on every reply, so the adapter below never shares rows
                    // with an earlier reply.
                    timeline_list=new ArrayList<>();

                    for (int i =0 ; i<timeline_array.length();i++) {
                        JSONObject json = timeline_array.getJSONObject(i);
                        TimeLine timeline = new TimeLine();
                        timeline.setTimeline_id(json.optString("timeline_id"));
                        timeline.setChild_id(json.optString("children_id"));
                        timeline.setChild_name(json.optString("child_name"));
                        timeline.setChild_message(json.optString("message"));
                        timeline.setUpdate_status(json.optString("update_status"));
                        timeline.setChild_profile(json.optString("image"));
                        timeline.setDay(json.optString("day"));
                        timeline.setMonth(json.optString("month"));
                        timeline.setYear(json.optString("year"));
                        timeline.setIs_owner(json.optString("is_owner"));
                        timeline.setIs_like(json.optString("is_like"));
                        timeline.setIs_share(json.optString("is_share"));
                        timeline.setIs_view(json.optString("is_view"));
                        timeline.setLike_count(json.optString("like_count"));
                        timeline.setShare_count(json.optString("share_count"));
                        timeline.setTimeline_media_id(json.optString("timeline_media_id"));
                        timeline.setTotal_media_count(json.optString("total_media_count"));
                        timeline.setChild_age_label(json.optString("child_age_label"));
                        // The first entry's child id becomes child_id, so later collage requests
                        // and the back key act on the child whose timeline is shown. An empty
                        // array leaves child_id unchanged.
                        if (i==0) {
                              child_id=json.optString("children_id");
                        }
                        timeline_list.add(timeline);
                    }

                    // The adapter receives this fragment, the list type and the current child_id;
                    // it is rebuilt for every reply, and onActivityResult forwards results to the
                    // most recent one.
                    time_line_adapter = new Time_line_adapter(getActivity(),timeline_list,this,time_line_recycler,type_of_list,child_id);
                    time_line_recycler.setAdapter(time_line_adapter);
                    close_progress_dialog();
                }else if(status_code==0) {
                    if (AppGlobals.isOnline) {
                        internet_connection.setText(getString(R.string.children_not_added));
                     }
                    else{
                        internet_connection.setText(getString(R.string.no_internet_connection));
                    }
                    collage_click.setVisibility(View.GONE);
                    child_not_added.setVisibility(View.VISIBLE);
                    server_not_response.setVisibility(View.GONE);
                    time_line_recycler.setVisibility(View.GONE);
                    public_time_line_recycler.setVisibility(View.GONE);
                    child_layout_click.setVisibility(View.GONE);
                    close_progress_dialog();
                }
                else{
                    collage_click.setVisibility(View.GONE);
                    child_not_added.setVisibility(View.GONE);
                    server_not_response.setVisibility(View.VISIBLE);
                    time_line_recycler.setVisibility(View.GONE);
                    public_time_line_recycler.setVisibility(View.GONE);
                    child_layout_click.setVisibility(View.GONE);
                    close_progress_dialog();
                }

            }
            catch(Exception e){
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        }else if(nr.action.equals("get_public_child_timeline_list")){
            try {
                JSONObject obj = new JSONObject(nr.respStr);
                String status = obj.getString("status");
                int status_code=Integer.parseInt(status);

                if(status_code==1) {
                    child_not_added.setVisibility(View.GONE);
                    server_not_response.setVisibility(View.GONE);
                    time_line_recycler.setVisibility(View.GONE);
                    public_time_line_recycler.setVisibility(View.VISIBLE);

                    JSONObject InnerObj = obj.getJSONObject("data");
                    JSONArray timeline_array = InnerObj.getJSONArray("children_list");
                    TOTAL_PAGES=InnerObj.getInt("total_pages");
                    // For pages after the first, public_timeline_list2 is emptied so it holds only
                    // this page's rows before being appended to the main list.
                    if (currentPage>0 && public_timeline_list2.size()>0){
                        public_timeline_list2.clear();
                    }

                    for (int i=0 ; i<timeline_array.length();i++){
                        JSONObject json = timeline_array.getJSONObject(i);
                        TimeLine timeline = new TimeLine();
                        timeline.setTimeline_id(json.optString("timeline_id"));
                        timeline.setChild_id(json.optString("child_id"));
                        timeline.setChild_name(json.optString("child_name"));
                        timeline.setLike_count(json.optString("like_count"));
                        timeline.setView_count(json.optString("view_count"));
                        timeline.setChild_status(json.optString("child_status"));
                        timeline.setTotal_month(json.optString("total_month"));
                        timeline.setChild_profile(json.optString("image"));
                        timeline.setChild_date(json.optString("dob"));
                        timeline.setGender(json.optString("gender"));
                        timeline.setIs_owner(json.optString("is_owner"));
                        timeline.setIs_like(json.optString("is_like"));
                        timeline.setIs_share(json.optString("is_share"));
                        timeline.setIs_view(json.optString("is_view"));
                        timeline.setTimeline_media_id(json.optString("timeline_media_id"));

                        // Page 0 rows go straight into public_timeline_list, which public_list has
                        // just cleared; later pages go to public_timeline_list2.
                        if (currentPage ==0){
                            public_timeline_list.add(timeline);
                        }else {
                            public_timeline_list2.add(timeline);
                        }

                    }

                        // Appends the extra page. Example: page 0 gives 10 rows (list 10, list2
                        // empty, nothing added); page 1 gives 10 more, list2 is refilled with
                        // those 10 and the list grows to 20.
                        public_timeline_list.addAll(public_timeline_list2);

                    // Later pages reuse the adapter built on page 0, which holds the same
                    // public_timeline_list object, so notifyDataSetChanged shows the appended
                    // rows. That adapter exists only if page 0 returned rows.
                    if (currentPage>0){
                        time_line_public_adapter.notifyDataSetChanged();
                        close_progress_dialog();
                        isLoading = false;
                    }else{
                    // Page 0 with rows builds a new adapter over public_timeline_list; with no
                    // rows the server error panel is shown instead, and a tap retries the public
                    // list because server_error_in is "public".
                    if (public_timeline_list.size()>0){
                        time_line_public_adapter=new Time_line_public_adapter(getActivity(),public_timeline_list,this);
                        public_time_line_recycler.setAdapter(time_line_public_adapter);

                    }else{
                        if (AppGlobals.isOnline) {
                            show_msg.setText(getString(R.string.public_timeline_not_avail));
                        }
                        else{
                            show_msg.setText(getString(R.string.no_internet_connection));
                        }
                        show_msg.setTextColor(ContextCompat.getColor(getActivity(),R.color.timeline_azure));
                        child_not_added.setVisibility(View.GONE);
                        server_not_response.setVisibility(View.VISIBLE);
                        time_line_recycler.setVisibility(View.GONE);
                        public_time_line_recycler.setVisibility(View.GONE);

                        }
                        close_progress_dialog();
                    }
               } else if(status_code==0) {
                    if (AppGlobals.isOnline) {
                        show_msg.setText(getString(R.string.public_timeline_not_avail));
                    }
                    else{
                        show_msg.setText(getString(R.string.no_internet_connection));
                    }
                    show_msg.setTextColor(ContextCompat.getColor(getActivity(),R.color.timeline_azure));
                    child_not_added.setVisibility(View.GONE);
                    server_not_response.setVisibility(View.VISIBLE);
                    time_line_recycler.setVisibility(View.GONE);
                    public_time_line_recycler.setVisibility(View.GONE);
                    close_progress_dialog();
                } else{
                    show_msg.setText(getString(R.string.high_traffic));
                    show_msg.setTextColor(ContextCompat.getColor(getActivity(),R.color.red));
                    child_not_added.setVisibility(View.GONE);
                    server_not_response.setVisibility(View.VISIBLE);
                    time_line_recycler.setVisibility(View.GONE);
                    public_time_line_recycler.setVisibility(View.GONE);
                    close_progress_dialog();
                }

            }
            catch(Exception e){
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        }else if(nr.action.equals("get_timeline_children_list")){
            try {
                JSONObject obj = new JSONObject(nr.respStr);
                String status = obj.getString("status");
                int status_code = Integer.parseInt(status);

                if(status_code==1) {
                    child_not_added.setVisibility(View.GONE);
                    server_not_response.setVisibility(View.GONE);
                    // This success path also shows the personal list and hides the public one,
                    // whatever tab is active.
                    time_line_recycler.setVisibility(View.VISIBLE);
                    public_time_line_recycler.setVisibility(View.GONE);

                    JSONObject InnerObj = obj.getJSONObject("data");
                    JSONArray timeline_array = InnerObj.getJSONArray("children_list");
                    children_list=new ArrayList<>();

                    for (int i = 0 ; i<timeline_array.length();i++){
                        JSONObject json = timeline_array.getJSONObject(i);
                        TimeLine timeline = new TimeLine();
                        timeline.setChild_id(json.optString("children_id"));
                        timeline.setChild_name(json.optString("children_name"));
                        timeline.setChild_profile(json.optString("image"));
                        timeline.setChild_date(json.optString("dob"));
                        timeline.setGender(json.optString("gender"));
                        children_list.add(timeline);
                    }


                    timeline_child_list_adapter=new Timeline_child_list_adapter(getActivity(),children_list);
                    child_recycler.setAdapter(timeline_child_list_adapter);
                    close_progress_dialog();
                 }
                else {
                    if (AppGlobals.isOnline) {
                        internet_connection.setText(getString(R.string.children_not_added));
                    }
                    else{
                        internet_connection.setText(getString(R.string.no_internet_connection));
                    }
                    child_not_added.setVisibility(View.VISIBLE);
                    time_line_recycler.setVisibility(View.GONE);
                    public_time_line_recycler.setVisibility(View.GONE);
                    close_progress_dialog();
                }
            }

            catch(Exception e){
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        }else if (nr.action.equals("get_random_child_timline_image")){
            try {
                    JSONObject obj=new JSONObject(nr.respStr);
                    String status = obj.getString("status");
                    int status_code = Integer.parseInt(status);
                    // "message" is read with getString before the status check, so a reply without
                    // it falls into the catch even when status is 1.
                    String msg = obj.getString("message");
                    if(status_code==1) {
                        JSONObject InnerObj = obj.getJSONObject("data");
                        JSONArray collage_array=InnerObj.getJSONArray("collage_list");

                        // frame_count is read when the reply arrives, not when the request was
                        // sent. A collage_list shorter than the count makes getString throw, and
                        // no collage is built.
                        if (frame_count.equalsIgnoreCase("3")){
                            image1=collage_array.getString(0);
                            image2=collage_array.getString(1);
                            image3=collage_array.getString(2);
                            create_collage_frame();
                        }else if (frame_count.equalsIgnoreCase("4")){
                            image1=collage_array.getString(0);
                            image2=collage_array.getString(1);
                            image3=collage_array.getString(2);
                            image4=collage_array.getString(3);
                            create_collage_frame();
                        }else if (frame_count.equalsIgnoreCase("5")){
                            image1=collage_array.getString(0);
                            image2=collage_array.getString(1);
                            image3=collage_array.getString(2);
                            image4=collage_array.getString(3);
                            image5=collage_array.getString(4);
                            create_collage_frame();
                        }else if (frame_count.equalsIgnoreCase("6")){
                            image1=collage_array.getString(0);
                            image2=collage_array.getString(1);
                            image3=collage_array.getString(2);
                            image4=collage_array.getString(3);
                            image5=collage_array.getString(4);
                            image6=collage_array.getString(5);
                            create_collage_frame();
                        }

                    }else {
                        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                    }

            }catch (Exception e){
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        }
    }

    /**
     * Only successful results are forwarded, to the most recent personal timeline adapter; that
     * adapter exists only after a successful personal reply. The share chooser is started through
     * the activity, not this fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
               time_line_adapter.onActivityResult(requestCode, resultCode, data);
         }
    }

    /**
     * Switches to a timeline for child_id; "0" is the value used for the default timeline. The tab
     * views are null before onCreateView has run, and then nothing happens.
     */
    public void personal_list(String child_id,String type){
        try {
            if (personal_list != null && public_list != null) {
                // type_of_list must be set before the request because the reply branch reads it to
                // decide whether to show the strip trigger and collage button.
                default_child_id = child_id;
                type_of_list=type;

                // The "personal" type highlights the personal tab and records "personal" for the
                // retry panel before fetching.
                if (type.equalsIgnoreCase("personal")) {
                    server_error_in="personal";
                    personal_list.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.lightgreencolor));
                    public_list.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                    personal_list.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    public_list.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightgreencolor));
                    get_child_timeline(child_id);
                } else {
                    server_error_in="public";
                    child_layout_click.clearAnimation();
                    child_layout_click.setVisibility(View.GONE);
                    collage_click.setVisibility(View.GONE);
                    get_child_timeline(child_id);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Starts the public list over from page 0: resets the paging flags and empties both public
     * lists so the page 0 reply rebuilds the adapter from scratch.
     */
    public void public_list(){
        try {
            currentPage=0;
            isLastPage = false;
            isLoading=false;
            if (public_timeline_list2.size()>0){
                public_timeline_list2.clear();
            }
            if (public_timeline_list.size()>0){
                public_timeline_list.clear();
            }

            // The lists are cleared even when the tab views are still null; only the UI changes
            // and the fetch depend on them.
            if (personal_list != null && public_list != null) {
                child_layout_click.clearAnimation();
                child_layout_click.setVisibility(View.GONE);
                server_error_in="public";
                collage_click.setVisibility(View.GONE);
                time_line_recycler.setVisibility(View.GONE);
                public_time_line_recycler.setVisibility(View.VISIBLE);
                public_list.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.lightgreencolor));
                personal_list.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                public_list.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                personal_list.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightgreencolor));
                get_public_child_timeline_list();
            }
        }catch(Exception e){
        e.printStackTrace();
        AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());}
    }

    /**
     * Every reply branch that finishes updating its panels ends here, calling both Util dismiss
     * helpers.
     */
    public void close_progress_dialog() {
        Util.dimissProDialog();
        Util.dimissProDialog1();
    }

    /**
     * Handles the hardware back key inside the fragment so it can move between the public and
     * personal lists before the activity closes.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
         try {
             // The root view must be focusable in touch mode and hold focus, or its OnKeyListener
             // receives no key events.
             getView().setFocusableInTouchMode(true);
             getView().requestFocus();
             getView().setOnKeyListener(new View.OnKeyListener() {
                 @Override
                 public boolean onKey(View v, int keyCode, KeyEvent event) {
                     // Acts only on ACTION_DOWN of the back key; the matching ACTION_UP and every
                     // other key return false and go to the activity.
                     if (event.getAction() == KeyEvent.ACTION_DOWN){
                         if (keyCode == KeyEvent.KEYCODE_BACK) {
                             // A non-"0" default_child_id that was not set from the child strip
                             // sends the user to the public list and consumes the key. A child
                             // tapped in the strip sets from_child_list to "YES", so this branch
                             // is skipped.
                             if (!default_child_id.equalsIgnoreCase("0") && !from_child_list.equalsIgnoreCase("YES")) {
                                 public_list();
                                 default_child_id = "0";
                                 from_child_list = "NO";
                                 return true;
                             } else {

                                 // When the public list is showing, admins get false, so the
                                 // activity handles back, since they have no personal tab; other
                                 // users return to the personal timeline of child_id.
                                 if (public_time_line_recycler.getVisibility() == View.VISIBLE) {
                                     if (appointment_user_role.equalsIgnoreCase("ADMIN")){
                                         return false;
                                     }else {
                                         // personal_list stores child_id as default_child_id, and
                                         // the next lines reset it and the strip flag. Example:
                                         // child_id "12" requests child 12's timeline, then
                                         // default_child_id becomes "0" and child_id "0".
                                         personal_list(child_id, "personal");
                                         default_child_id = "0";
                                         from_child_list = "NO";
                                         child_id = "0";
                                         return true;
                                     }
                                 } else {
                                     // Back on the personal list with default state is not
                                     // consumed, so the activity handles it.
                                     return false;
                                 }
                             }
                          }

                        }
                     return false;
                 }
             });
         }catch (Exception e){
             e.printStackTrace();
             AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
         }
    }

    /**
     * Builds the full-screen collage dialog: only the container for frame_count is made visible,
     * and its image views are filled from image1 onward with a placeholder while loading.
     */
    public void create_collage_frame(){
        final Dialog collage_dialog = new Dialog(getActivity());
        collage_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        collage_dialog.setContentView(R.layout.create_frame_layout);
        collage_dialog.getWindow().setBackgroundDrawable(null);

        backicon = (ImageView)collage_dialog.findViewById(R.id.backuser);
        shareimage = (ImageView)collage_dialog.findViewById(R.id.shareimage);

        frame_one1 = (RelativeLayout)collage_dialog.findViewById(R.id.frame_one);
        frame_two2 = (RelativeLayout)collage_dialog.findViewById(R.id.frame_two);
        frame_three3 = (RelativeLayout)collage_dialog.findViewById(R.id.frame_three);
        frame_four4 = (RelativeLayout)collage_dialog.findViewById(R.id.frame_four);
        // A frame_count outside "3" to "6" shows no container; the share handler then falls back
        // to the pathofBmp kept from before.
        try  {
            if (frame_count.equalsIgnoreCase("3")){
                frame_one1.setVisibility(View.VISIBLE);
                ImageView frame_one_image1=(ImageView)collage_dialog.findViewById(R.id.frame_one_image1);
                ImageView frame_one_image2=(ImageView)collage_dialog.findViewById(R.id.frame_one_image2);
                ImageView frame_one_image3=(ImageView)collage_dialog.findViewById(R.id.frame_one_image3);

                Util.loadImage(frame_one_image1,image1, R.drawable.user_placeholder);
                Util.loadImage(frame_one_image2,image2, R.drawable.user_placeholder);
                Util.loadImage(frame_one_image3,image3, R.drawable.user_placeholder);
            }else if (frame_count.equalsIgnoreCase("4")){
                 frame_two2.setVisibility(View.VISIBLE);
                ImageView frame_two_image1=(ImageView)collage_dialog.findViewById(R.id.frame_two_image1);
                ImageView frame_two_image2=(ImageView)collage_dialog.findViewById(R.id.frame_two_image2);
                ImageView frame_two_image3=(ImageView)collage_dialog.findViewById(R.id.frame_two_image3);
                ImageView frame_two_image4=(ImageView)collage_dialog.findViewById(R.id.frame_two_image4);
                Util.loadImage(frame_two_image1,image1, R.drawable.user_placeholder);
                Util.loadImage(frame_two_image2,image2, R.drawable.user_placeholder);
                Util.loadImage(frame_two_image3,image3, R.drawable.user_placeholder);
                Util.loadImage(frame_two_image4,image4, R.drawable.user_placeholder);
            }else if (frame_count.equalsIgnoreCase("5")){
                frame_three3.setVisibility(View.VISIBLE);
                ImageView frame_three_image1=(ImageView)collage_dialog.findViewById(R.id.frame_three_image1);
                ImageView frame_three_image2=(ImageView)collage_dialog.findViewById(R.id.frame_three_image2);
                ImageView frame_three_image3=(ImageView)collage_dialog.findViewById(R.id.frame_three_image3);
                ImageView frame_three_image4=(ImageView)collage_dialog.findViewById(R.id.frame_three_image4);
                ImageView frame_three_image5=(ImageView)collage_dialog.findViewById(R.id.frame_three_image5);
                Util.loadImage(frame_three_image1,image1, R.drawable.user_placeholder);
                Util.loadImage(frame_three_image2,image2, R.drawable.user_placeholder);
                Util.loadImage(frame_three_image3,image3, R.drawable.user_placeholder);
                Util.loadImage(frame_three_image4,image4, R.drawable.user_placeholder);
                Util.loadImage(frame_three_image5,image5, R.drawable.user_placeholder);
            }else if (frame_count.equalsIgnoreCase("6")){
                // The six-image layout mixes circular views at odd slots with plain image views at
                // even slots; both are loaded with the same helper.
                frame_four4.setVisibility(View.VISIBLE);
                CircleImageView frame_four_image1=(CircleImageView)collage_dialog.findViewById(R.id.frame_four_image1);
                ImageView frame_four_image2=(ImageView)collage_dialog.findViewById(R.id.frame_four_image2);
                CircleImageView frame_four_image3=(CircleImageView)collage_dialog.findViewById(R.id.frame_four_image3);
                ImageView frame_four_image4=(ImageView)collage_dialog.findViewById(R.id.frame_four_image4);
                CircleImageView frame_four_image5=(CircleImageView)collage_dialog.findViewById(R.id.frame_four_image5);
                ImageView frame_four_image6=(ImageView)collage_dialog.findViewById(R.id.frame_four_image6);
                Util.loadImage(frame_four_image1,image1, R.drawable.user_placeholder);
                Util.loadImage(frame_four_image2,image2, R.drawable.user_placeholder);
                Util.loadImage(frame_four_image3,image3, R.drawable.user_placeholder);
                Util.loadImage(frame_four_image4,image4, R.drawable.user_placeholder);
                Util.loadImage(frame_four_image5,image5, R.drawable.user_placeholder);
                Util.loadImage(frame_four_image6,image6, R.drawable.user_placeholder);
            }
        } catch(Exception e){
              e.printStackTrace();
              AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }

        // Sharing takes a screenshot of the visible container, stores it in the device's
        // MediaStore titled "Baby Collage", and offers the stored image through a send chooser.
        shareimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Each tap inserts a new image into MediaStore, even when the same collage is
                // shared again.
                if (frame_count.equalsIgnoreCase("3")) {
                     pathofBmp = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),Util.getScreenShot(frame_one1),"Baby Collage", null);

                } else if (frame_count.equalsIgnoreCase("4")) {

                    pathofBmp = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),Util.getScreenShot(frame_two2),"Baby Collage", null);

                }else if (frame_count.equalsIgnoreCase("5")) {

                    pathofBmp = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),Util.getScreenShot(frame_three3),"Baby Collage",null);

                } else if (frame_count.equalsIgnoreCase("6")) {
                    pathofBmp = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),Util.getScreenShot(frame_four4),"Baby Collage", null);

                }

                // pathofBmp keeps the previous value if frame_count matches no branch. insertImage
                // can also return null, and then nothing is shared.
                if (pathofBmp == null) {
                    return;
                }
                // insertImage returns a content URI string, which is parsed back into the Uri put
                // into EXTRA_STREAM.
                Uri bmpUri= Uri.parse(pathofBmp);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                // The chooser is started on the activity with request code 1884, so the activity
                // receives its result first, not this fragment.
                getActivity().startActivityForResult(Intent.createChooser(shareIntent, "Share Via"), 1884);
            }
        });

        // backicon now points to this dialog's back button; the option dialog's button kept its
        // own listener from when it was set.
        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collage_dialog.cancel();
            }
        });

        // As with the option dialog, the window is stretched to full screen only after show();
        // closing this dialog leaves the option dialog beneath it open.
        collage_dialog.show();
        collage_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
    }

}
