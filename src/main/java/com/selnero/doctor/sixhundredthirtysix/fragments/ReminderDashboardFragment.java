/*
 * Shows a doctor's medicine reminders split into morning, afternoon, evening and night sections,
 * each with its own RecyclerView, header row and add icon. Each time the fragment resumes, it
 * posts a reminder-list request through WSInteraction with itself as listener. onWSResultEvent
 * then parses the reply: it highlights the period the server names as current, shows the server
 * date, wires the header taps, and converts each period's JSON array into ReminderListModel lists
 * that the four setRecycler methods bind to ReminderList adapters. Header taps open
 * ReminderListFragment for a non-empty section or AddReminderFragment for an empty one; the add
 * icons always open AddReminderFragment. The period lists are shared between the response handler
 * and the tap listeners, which read them at tap time.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.ReminderActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ReminderListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseReminderData;
import com.selnero.doctor.sixhundredthirtysix.interfaces.OnBackPressedListener;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDmedicine_reminder_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WSEventListener so the reminder-list reply is delivered to onWSResultEvent, and
 * OnBackPressedListener so a back press can be routed to onBackPressed.
 */
public class ReminderDashboardFragment extends Fragment implements WSEventListener,OnBackPressedListener{
    private View view;

    /**
     * One vertical list per period; a layout manager is set on every response, but an adapter is
     * attached only when that period's new list is non-empty.
     */
    private RecyclerView morninglistview;
    private RecyclerView noonlistview;
    private RecyclerView eveninglistview;
    private RecyclerView nightlistview;

    /**
     * Replaced with a fresh manager by the matching setRecycler method on every successful
     * response.
     */
    LinearLayoutManager morningmanager;
    LinearLayoutManager noonmanager;
    LinearLayoutManager eveningmanager;
    LinearLayoutManager nightmanager;

    private LinearLayout morningborder;
    private  LinearLayout nightborder;
    private  LinearLayout eveningborder;
    private  LinearLayout noonborder;

    /**
     * Per-period add icons, wired once in onCreateView; they open the add screen whatever the list
     * holds.
     */
    private ImageView morningclick;
    private ImageView noonclick;
    private ImageView eveningclick;
    private ImageView nightclick;

    /**
     * Section header rows; this class gives them listeners only in listclick, which runs after a
     * reply whose date fields parse, so before that these taps do nothing here.
     */
    private RelativeLayout mclick;
    private RelativeLayout anclick;
    private RelativeLayout enclick;
    private RelativeLayout niclick;

    private TextView currentdate;

    /**
     * Read by the header tap listeners and handed to the adapters. onWSResultEvent replaces these
     * references with new lists, while an existing adapter keeps the list object it was built
     * with.
     */
    ArrayList<ReminderListModel> morningList = new ArrayList<>();
    ArrayList<ReminderListModel> eveninglist = new ArrayList<>();
    ArrayList<ReminderListModel> noonlist = new ArrayList<>();
    ArrayList<ReminderListModel> nightlist = new ArrayList<>();

    /**
     * Null until a response brings a non-empty list for that period; later responses replace an
     * adapter only when the new list is non-empty.
     */
    private ReminderList morningadapter;
    private ReminderList noonadapter;
    private ReminderList eveningadapter;
    private ReminderList nightadapter;

    private TextView morningtext;
    private TextView noontext;
    private TextView eveningtext;
    private TextView nighttext;

    /**
     * Period name from data.current_time in the reply; onclick compares it, ignoring case, with
     * MORNING, AFTERNOON, EVENING and NIGHT.
     */
    String current_time;

    /**
     * Tinted by onclick: green for the current period, black for the rest.
     */
    private ImageView morningicon;
    private ImageView noonicon;
    private ImageView eveningicon;
    private ImageView nighticon;


    /**
     * Host activity, stored by onAttach; onclick reads most of its colors through it.
     */
    ReminderActivity activity;

    public ReminderDashboardFragment(){}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        view = inflater.inflate(R.layout.reminderdasboardfragment, container, false);

        //store all view id here..
        morninglistview = view.findViewById(R.id.morninglistview);
        noonlistview = view.findViewById(R.id.noonlistview);
        eveninglistview = view.findViewById(R.id.eveninglistview);
        nightlistview = view.findViewById(R.id.nightlistview);

        morningborder = view.findViewById(R.id.morningborder);
        morningclick = view.findViewById(R.id.morningclick);
        noonclick = view.findViewById(R.id.noonclick);
        eveningclick = view.findViewById(R.id.eveningclick);
        nightclick = view.findViewById(R.id.nightclick);
        nightborder = view.findViewById(R.id.nightborder);
        eveningborder = view.findViewById(R.id.eveningborder);
        noonborder = view.findViewById(R.id.noonborder);
        mclick = view.findViewById(R.id.mclick);
        anclick = view.findViewById(R.id.anclick);
        enclick = view.findViewById(R.id.enclick);
        niclick = view.findViewById(R.id.niclick);
        currentdate=view.findViewById(R.id.currentdate);

        morningtext=view.findViewById(R.id.morningtext);
        noontext=view.findViewById(R.id.noontext);
        eveningtext=view.findViewById(R.id.eveningtext);
        nighttext=view.findViewById(R.id.nighttext);

        // The header sits in the host activity's layout, not in this fragment's view, so it is
        // found through getActivity and needs the fragment attached when this runs.
        TextView tv = getActivity().findViewById(R.id.header);
        // Appending "" turns whatever getLocalizedString returns into a String before setText.
        tv.setText(AppGlobals.getLocalizedString(R.string.doctor_reminder, getActivity()) + "");

        // Section labels come from localized strings, so they follow the app's language rather
        // than being fixed in the layout.
        morningtext.setText(AppGlobals.getLocalizedString(R.string.morning, getActivity()) + "");
        noontext.setText(AppGlobals.getLocalizedString(R.string.noon, getActivity()) + "");
        eveningtext.setText(AppGlobals.getLocalizedString(R.string.evening, getActivity()) + "");
        nighttext.setText(AppGlobals.getLocalizedString(R.string.night, getActivity()) + "");


        morningicon=view.findViewById(R.id.morningicon);
        noonicon=view.findViewById(R.id.noonicon);
        eveningicon=view.findViewById(R.id.eveningicon);
        nighticon=view.findViewById(R.id.nighticon);

        // Each add icon opens AddReminderFragment with ACTION ADD and its period as TYPE,
        // replacing the content of signupFragContainer and adding the transaction to the back
        // stack. Popping that entry returns here, and onResume then reloads the list.
        morningclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddReminderFragment tf1=new AddReminderFragment();
                FragmentTransaction ft1= getActivity().getSupportFragmentManager().beginTransaction()
                        .addToBackStack("add_fragement");
                Bundle bundle1=new Bundle();
                bundle1.putString("ACTION","ADD");
                bundle1.putString("TYPE","MORNING");
                tf1.setArguments(bundle1);
                ft1.replace(R.id.signupFragContainer,tf1,"add_fragement");
                ft1.commit();

            }
        });

        // Same as the morning icon, with TYPE NOON.
        noonclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddReminderFragment tf1=new AddReminderFragment();
                FragmentTransaction ft1= getActivity().getSupportFragmentManager().beginTransaction()
                        .addToBackStack("add_fragement");
                Bundle bundle1=new Bundle();
                bundle1.putString("ACTION","ADD");
                bundle1.putString("TYPE","NOON");
                tf1.setArguments(bundle1);
                ft1.replace(R.id.signupFragContainer,tf1,"add_fragement");
                ft1.commit();

            }
        });

        // Same as the morning icon, with TYPE EVENING.
        eveningclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddReminderFragment tf1=new AddReminderFragment();
                FragmentTransaction ft1= getActivity().getSupportFragmentManager().beginTransaction()
                        .addToBackStack("add_fragement");
                Bundle bundle1=new Bundle();
                bundle1.putString("ACTION","ADD");
                bundle1.putString("TYPE","EVENING");
                tf1.setArguments(bundle1);
                ft1.replace(R.id.signupFragContainer,tf1,"add_fragement");
                ft1.commit();

            }
        });

        // Same as the morning icon, with TYPE NIGHT.
        nightclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddReminderFragment tf1=new AddReminderFragment();
                FragmentTransaction ft1= getActivity().getSupportFragmentManager().beginTransaction()
                        .addToBackStack("add_fragement");
                Bundle bundle1=new Bundle();
                bundle1.putString("ACTION","ADD");
                bundle1.putString("TYPE","NIGHT");
                tf1.setArguments(bundle1);
                ft1.replace(R.id.signupFragContainer,tf1,"add_fragement");
                ft1.commit();

            }
        });

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ReminderActivity)activity;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetches on every resume, including each return from the add or list screens, so
        // changes made there appear without a separate refresh.
        get_medicine_list();
    }

    /**
     * Dismisses any shown progress dialog, then shows a fresh one that onWSResultEvent dismisses
     * when the reply arrives. The reply comes back to onWSResultEvent because this fragment is
     * passed as the listener.
     */
    public void get_medicine_list() {

        Util.dimissProDialog2();
        Util.showProDialog2(getActivity());
        Cmd cmd = new CMDmedicine_reminder_list();
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseReminderData.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {

        try {
            // Dismissed first so the dialog closes even when parsing below fails.
            Util.dimissProDialog2();
            JSONObject jobj;
            try {
                jobj = new JSONObject(response.respStr);
                current_time = jobj.getJSONObject("data").getString("current_time");
                String current_date = jobj.getJSONObject("data").getString("current_date");
                currentdate.setText(current_date + "");

                // onclick must follow the current_time assignment it compares against. If either
                // date field is missing, getString throws before these calls, so this reply
                // changes neither the highlight nor the header listeners.
                onclick();
                listclick();
            } catch (JSONException e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                e.printStackTrace();
            }
            if (response.isSuccess() && response.action.equals("medicine_reminder_list")) {

                // The old lists are cleared before the references are replaced because each
                // existing adapter still holds its old list object. Clearing and notifying empties
                // every section shown so far, and setRecycler attaches a new adapter only where
                // the new list is non-empty. For example, if morning had 2 items and the new reply
                // has none, the old list is cleared, the old adapter shows 0 rows, and no new
                // adapter is made.
                morningList.clear();
                noonlist.clear();
                eveninglist.clear();
                nightlist.clear();
                if (morningadapter != null) morningadapter.notifyDataSetChanged();
                if (noonadapter != null) noonadapter.notifyDataSetChanged();
                if (eveningadapter != null) eveningadapter.notifyDataSetChanged();
                if (nightadapter != null) nightadapter.notifyDataSetChanged();


                try {

                    jobj = new JSONObject(response.respStr);
                    // The server key afternoon fills noonlist. If any of the four keys is missing,
                    // the exception skips all four conversions, and every section stays empty
                    // after the clear above.
                    JSONArray morning = jobj.getJSONObject("data").getJSONObject("medicine_reminder_list").getJSONArray("morning");
                    JSONArray noon = jobj.getJSONObject("data").getJSONObject("medicine_reminder_list").getJSONArray("afternoon");
                    JSONArray evening = jobj.getJSONObject("data").getJSONObject("medicine_reminder_list").getJSONArray("evening");
                    JSONArray night = jobj.getJSONObject("data").getJSONObject("medicine_reminder_list").getJSONArray("night");

                    morningList = convert(morning);
                    noonlist = convert(noon);
                    eveninglist = convert(evening);
                    nightlist = convert(night);

                    // Each call touches only its own period, so their order does not matter.
                    setRecycler();
                    setRecycler1();
                    setRecycler2();
                    setRecycler3();

                } catch (JSONException e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            // Any other exception from the steps above is logged here instead of leaving this
            // callback.
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }

    }

    /**
     * Reassigned on every reply that parses. Each listener checks its period list's size at tap
     * time, so it acts on the lists from the latest successful reply.
     */
    private void listclick() {

        mclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-empty: pass the whole list as a Serializable under the key List with its
                // period as TYPE. Empty: go straight to adding a reminder for that period.
                if(morningList.size() >0){

                    ReminderListFragment tf=new ReminderListFragment();
                    FragmentTransaction ft= getActivity().getSupportFragmentManager().beginTransaction()
                            .addToBackStack("list_fragement");
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("List",morningList);
                    bundle.putString("TYPE","MORNING");
                    tf.setArguments(bundle);
                    ft.replace(R.id.signupFragContainer,tf,"list_fragement");
                    ft.commit();

                }
                else {
                    AddReminderFragment tf=new AddReminderFragment();
                    FragmentTransaction ft= getActivity().getSupportFragmentManager().beginTransaction()
                            .addToBackStack("add_fragement");
                    Bundle bundle=new Bundle();
                    bundle.putString("ACTION","ADD");
                    bundle.putString("TYPE","MORNING");
                    tf.setArguments(bundle);
                    ft.replace(R.id.signupFragContainer,tf,"add_fragement");
                    ft.commit();

                }

            }
        });

        // Same pattern as the morning header, using eveninglist and TYPE EVENING.
        enclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(eveninglist.size() >0){

                    ReminderListFragment tf1=new ReminderListFragment();
                    FragmentTransaction ft1= getActivity().getSupportFragmentManager().beginTransaction()
                            .addToBackStack("list_fragement");
                    Bundle bundle1=new Bundle();
                    bundle1.putSerializable("List",eveninglist);
                    bundle1.putString("TYPE","EVENING");
                    tf1.setArguments(bundle1);
                    ft1.replace(R.id.signupFragContainer,tf1,"list_fragement");
                    ft1.commit();

                }
                else {
                    AddReminderFragment tf1=new AddReminderFragment();
                    FragmentTransaction ft1= getActivity().getSupportFragmentManager().beginTransaction()
                            .addToBackStack("add_fragement");
                    Bundle bundle1=new Bundle();
                    bundle1.putString("ACTION","ADD");
                    bundle1.putString("TYPE","EVENING");
                    tf1.setArguments(bundle1);
                    ft1.replace(R.id.signupFragContainer,tf1,"add_fragement");
                    ft1.commit();

                }

            }
        });

        anclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The afternoon header passes TYPE AFTERNOON to the list screen but TYPE NOON to
                // the add screen, the same value the noon add icon uses.
                if(noonlist.size() >0){

                    ReminderListFragment tf1=new ReminderListFragment();
                    FragmentTransaction ft1= getActivity().getSupportFragmentManager().beginTransaction()
                            .addToBackStack("list_fragement");
                    Bundle bundle1=new Bundle();
                    bundle1.putSerializable("List",noonlist);
                    bundle1.putString("TYPE","AFTERNOON");
                    tf1.setArguments(bundle1);
                    ft1.replace(R.id.signupFragContainer,tf1,"list_fragement");
                    ft1.commit();

                }
                else {
                    AddReminderFragment tf2=new AddReminderFragment();
                    FragmentTransaction ft2= getActivity().getSupportFragmentManager().beginTransaction()
                            .addToBackStack("add_fragement");
                    Bundle bundle2=new Bundle();
                    bundle2.putString("ACTION","ADD");
                    bundle2.putString("TYPE","NOON");
                    tf2.setArguments(bundle2);
                    ft2.replace(R.id.signupFragContainer,tf2,"add_fragement");
                    ft2.commit();

                }

            }
        });

        // Same pattern as the morning header, using nightlist and TYPE NIGHT.
        niclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(nightlist.size() >0){

                    ReminderListFragment tf2=new ReminderListFragment();
                    FragmentTransaction ft2= getActivity().getSupportFragmentManager().beginTransaction()
                            .addToBackStack("list_fragement");
                    Bundle bundle2=new Bundle();
                    bundle2.putSerializable("List",nightlist);
                    bundle2.putString("TYPE","NIGHT");
                    tf2.setArguments(bundle2);
                    ft2.replace(R.id.signupFragContainer,tf2,"list_fragement");
                    ft2.commit();

                }
                else {
                    AddReminderFragment tf2=new AddReminderFragment();
                    FragmentTransaction ft2= getActivity().getSupportFragmentManager().beginTransaction()
                            .addToBackStack("add_fragement");
                    Bundle bundle2=new Bundle();
                    bundle2.putString("ACTION","ADD");
                    bundle2.putString("TYPE","NIGHT");
                    tf2.setArguments(bundle2);
                    ft2.replace(R.id.signupFragContainer,tf2,"add_fragement");
                    ft2.commit();

                }

            }
        });


    }

    /**
     * Tints the icon and label of the period equal to current_time green and the other three
     * black. Matching ignores case, so morning or Morning both take the first branch. A value
     * matching none of the four leaves all colors as they were.
     */
    private void onclick() {
        try {
            if (current_time.equalsIgnoreCase("MORNING")) {

                if(getActivity() != null){
                    morningicon.setColorFilter(activity.getResources().getColor(R.color.green_color));
                }

                noonicon.setColorFilter(activity.getResources().getColor(R.color.black));
                eveningicon.setColorFilter(activity.getResources().getColor(R.color.black));
                nighticon.setColorFilter(activity.getResources().getColor(R.color.black));

                morningtext.setTextColor(activity.getResources().getColor(R.color.green_color));
                noontext.setTextColor(activity.getResources().getColor(R.color.black));
                eveningtext.setTextColor(activity.getResources().getColor(R.color.black));
                nighttext.setTextColor(activity.getResources().getColor(R.color.black));

            } else if (current_time.equalsIgnoreCase("AFTERNOON")) {
                noonicon.setColorFilter(activity.getResources().getColor(R.color.green_color));
                morningicon.setColorFilter(activity.getResources().getColor(R.color.black));
                eveningicon.setColorFilter(activity.getResources().getColor(R.color.black));
                nighticon.setColorFilter(activity.getResources().getColor(R.color.black));

                noontext.setTextColor(activity.getResources().getColor(R.color.green_color));
                morningtext.setTextColor(activity.getResources().getColor(R.color.black));
                eveningtext.setTextColor(activity.getResources().getColor(R.color.black));
                nighttext.setTextColor(activity.getResources().getColor(R.color.black));

            } else if (current_time.equalsIgnoreCase("NIGHT")) {
                nighticon.setColorFilter(activity.getResources().getColor(R.color.green_color));
                morningicon.setColorFilter(activity.getResources().getColor(R.color.black));
                eveningicon.setColorFilter(activity.getResources().getColor(R.color.black));
                noonicon.setColorFilter(activity.getResources().getColor(R.color.black));

                // These label colors are read through the fragment's own getResources, which needs
                // the fragment attached; the other branches read through activity.
                nighttext.setTextColor(getResources().getColor(R.color.green_color));
                noontext.setTextColor(getResources().getColor(R.color.black));
                eveningtext.setTextColor(getResources().getColor(R.color.black));
                morningtext.setTextColor(getResources().getColor(R.color.black));

            } else if (current_time.equalsIgnoreCase("EVENING")) {
                eveningicon.setColorFilter(activity.getResources().getColor(R.color.green_color));
                morningicon.setColorFilter(activity.getResources().getColor(R.color.black));
                noonicon.setColorFilter(activity.getResources().getColor(R.color.black));
                nighticon.setColorFilter(activity.getResources().getColor(R.color.black));

                eveningtext.setTextColor(activity.getResources().getColor(R.color.green_color));
                noontext.setTextColor(activity.getResources().getColor(R.color.black));
                nighttext.setTextColor(activity.getResources().getColor(R.color.black));
                morningtext.setTextColor(activity.getResources().getColor(R.color.black));

            }
        }catch (Exception e){
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }
    }

    /**
     * In LinearLayoutManager(context, 1, false), 1 is the vertical orientation constant, and false
     * keeps items in normal order. The adapter is created only for a non-empty list, so an empty
     * morning list leaves any previous adapter in place.
     */
    public void setRecycler(){
        morningmanager = new LinearLayoutManager(getActivity(),1,false);
        morninglistview.setLayoutManager(morningmanager);

        if(morningList.size() > 0){
            morningadapter = new ReminderList(getActivity(), morningList,"MORNING");
            morninglistview.setAdapter(morningadapter);
        }
    }

    /**
     * Same as setRecycler, for noonlist with the label NOON.
     */
    public void setRecycler1(){
        noonmanager = new LinearLayoutManager(getActivity(),1,false);
        noonlistview.setLayoutManager(noonmanager);

        if(noonlist.size() > 0){
            noonadapter = new ReminderList(getActivity(), noonlist,"NOON");
            noonlistview.setAdapter(noonadapter);
        }
    }

    /**
     * Same as setRecycler, for eveninglist with the label EVENING.
     */
    public void setRecycler2(){
        eveningmanager = new LinearLayoutManager(getActivity(),1,false);
        eveninglistview.setLayoutManager(eveningmanager);

        if(eveninglist.size() > 0){
            eveningadapter = new ReminderList(getActivity(), eveninglist,"EVENING");
            eveninglistview.setAdapter(eveningadapter);
        }
    }

    /**
     * Same as setRecycler, for nightlist with the label NIGHT.
     */
    public void setRecycler3(){
        nightmanager = new LinearLayoutManager(getActivity(),1,false);
        nightlistview.setLayoutManager(nightmanager);

        if(nightlist.size() > 0){
            nightadapter = new ReminderList(getActivity(), nightlist,"NIGHT");
            nightlistview.setAdapter(nightadapter);
        }
    }


    /**
     * Adapter with one row per reminder, showing only the medicine name; day_type holds the period
     * label passed by the setRecycler methods.
     */
    public class ReminderList extends RecyclerView.Adapter<ReminderList.ViewHolder> {

        private Context context;

        private ArrayList<ReminderListModel> data;
        private ArrayList<ReminderListModel> data_list;

        String day_type;

        public ReminderList(Context context, ArrayList<ReminderListModel> data, String day_type) {
            // Keeps the caller's list object itself, which is why clearing the fragment's list and
            // notifying empties the rows shown.
            this.data = data;
            this.context = context;
            this.day_type = day_type;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated from reminderdashboardfragmentlistrow without attaching, because
            // RecyclerView attaches them itself.
            View v1 = LayoutInflater.from(context).inflate(R.layout.reminderdashboardfragmentlistrow, parent, false);


            ViewHolder viewHolder = new ViewHolder(v1);

            return viewHolder;
        }

        int pos;

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            // Binds only the medicine name; position runs from 0 to getItemCount() minus 1 of the
            // held list.
            holder.medicinename.setText(data.get(position).getMedicine_name());


        }

        @Override
        public int getItemCount() {
            // Follows the held list, so it drops to 0 once onWSResultEvent clears that list.
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {


            public TextView medicinename;
            private LinearLayout rlmain;

            /**
             * Looks up the row views once per holder, so binding does not repeat findViewById.
             */
            public ViewHolder(View itemView1) {
                super(itemView1);

                medicinename=itemView1.findViewById(R.id.medicinename);
                rlmain = itemView1.findViewById(R.id.rlmain);

            }
        }
    }

    /**
     * Maps each JSON object to a ReminderListModel by copying eleven fields: ten read as strings
     * and medicine_reminder_id read as an int.
     */
    public  ArrayList<ReminderListModel> convert(JSONArray input) {
        ArrayList<ReminderListModel> reminders = new ArrayList<ReminderListModel>();

        // A JSONException skips only the bad entry and is not rethrown, so the returned list holds
        // every well-formed entry. For example, if entry 2 of 5 is malformed, entries 0, 1, 3 and 4
        // are returned. An empty array returns an empty list.
        for (int a = 0; a < input.length(); a++) {
            try {

                ReminderListModel reminderListModel = new ReminderListModel();

                // getJSONObject throws when entry a is not an object, so the catch below skips
                // that entry.
                JSONObject reminder = input.getJSONObject(a);

                // Every key read here is required; one missing key throws before the add, which
                // drops the whole entry.
                String medicine_name = reminder.getString("medicine_name");
                String start_date = reminder.getString("start_date");
                String end_date = reminder.getString("end_date");
                String duration = reminder.getString("duration");
                String remind_at_morning = reminder.getString("remind_at_morning");
                String remind_at_afternoon = reminder.getString("remind_at_afternoon");
                String remind_at_evening = reminder.getString("remind_at_evening");
                String remind_at_night = reminder.getString("remind_at_night");

                String is_forever = reminder.getString("is_forever");

                // getInt throws when the value cannot be read as a number, which also drops the
                // entry.
                int medicine_reminder_id = reminder.getInt("medicine_reminder_id");

                String status = reminder.getString("status");

                reminderListModel.setMedicine_name(medicine_name);
                reminderListModel.setStart_date(start_date);
                reminderListModel.setDuration(duration);
                reminderListModel.setEnd_date(end_date);
                reminderListModel.setRemind_at_morning(remind_at_morning);
                reminderListModel.setRemind_at_afternoon(remind_at_afternoon);
                reminderListModel.setRemind_at_evening(remind_at_evening);
                reminderListModel.setRemind_at_night(remind_at_night);
                reminderListModel.setIs_forever(is_forever);
                reminderListModel.setStatus(status);
                reminderListModel.setMedicine_reminder_id(medicine_reminder_id);

                // Added only after every read has succeeded, so a partly read entry never appears
                // in the result.
                reminders.add(reminderListModel);
            }catch (JSONException e) {
                // Only logs, then the loop moves on to the next index.
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        }

        return reminders;
    }

    @Override
    public void onBackPressed() {

        // Back from the dashboard closes the whole host activity instead of popping a fragment.
        getActivity().finish();
    }
}
