/*
 * Shows the appointments fetched from the server in a list and lets the user act on each row: pay,
 * cancel with a message, reschedule into a new slot, open a chat or a video call, and open the
 * vaccine or document screens from a popup menu. The fragment requests a page with an offset and
 * the appointment user role read from shared preferences. Its onWSResultEvent fills customerList,
 * and setList then rebuilds the adapter. The inner CustomStaffAdapter binds the rows and is also a
 * WSEventListener, so its cancel, reschedule, slot and video-token replies come back to its own
 * onWSResultEvent, which on success asks the fragment to reload from offset 0. Rescheduling runs
 * in a dialog whose doctor, service, address, day and slot choices live in adapter fields that the
 * click handlers and the reply parser share.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.Appointment.NewQuickAppointmentModel;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.MainactivityMongoChat;
import com.selnero.doctor.sixhundredthirtysix.activities.NewDocumentMain;
import com.selnero.doctor.sixhundredthirtysix.activities.Quick_Payment_Activity;
import com.selnero.doctor.sixhundredthirtysix.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccineChildrenList;
import com.selnero.doctor.sixhundredthirtysix.adapters.DateListAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.TimeSlotAdapter;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.CustomerList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.FeedItem;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MyCustomerListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseMyCustomer;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetCustomerAppointmentList;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_cancel_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_doctor_time_slot;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_reschedule_book_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_twilio_vedio_token;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.videocall.activity.VideoActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment registers itself as the listener of its own list request, so the reply lands in
 * onWSResultEvent below. Between them, the offset field and customerList decide whether a reply
 * replaces the rows or adds to them.
 */
public class User_appointment_list extends Fragment implements WSEventListener {

    ListView list;
    private TextView txtNoChannel;
    private View footerLayout;
    private ProgressBar progressBar;
    /**
     * These are the rows the adapter shows. The list is cleared only when a reply arrives for
     * offset 0, and replies for other offsets are appended. The adapter constructor stores this
     * same list object as data and as its original values.
     */
    ArrayList<MyCustomerListModel> customerList = new ArrayList<>();
    CustomStaffAdapter adapter;
    RelativeLayout my_customer_list;
    TextView  service_name;
    /**
     * setList passes value to setSelection after every rebuild. As an int field it starts at 0, so
     * a rebuild shows the top of the list unless value is set elsewhere.
     */
    public int offsetCounter,value;
    /**
     * offset holds the offset of the last request, so the reply handler can tell a fresh load (0)
     * from a further page.
     */
    int offset,customer_id;
    CustomerList model;
    /**
     * onCreateView replaces this starting value with the hosting activity's intent extra, and
     * getStringExtra returns null when that extra is absent.
     */
    String appointment_id = "0";
    /**
     * Read from the appointment_user_role key in shared preferences and sent with every list
     * request. It is null when the key was never stored.
     */
    String appointment_user_role;

    /**
     * Inflates the list layout, reads the role and the intent's appointment_id, and loads the
     * first page only when AppGlobals.stafftabCount4 is -1. For other values, onResume does the
     * load once the counter is 1.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.mycustomerlist, container, false);

        SharedPreferences preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        appointment_user_role = preferences.getString("appointment_user_role", null);

        my_customer_list = (RelativeLayout) view.findViewById(R.id.my_customer_list);
        appointment_id = getActivity().getIntent().getStringExtra("appointment_id");
        service_name=(TextView)view.findViewById(R.id.service_name);
        list = (ListView) view.findViewById(R.id.list);
        txtNoChannel = (TextView) view.findViewById(R.id.no_patient_list);

        // The footer is inflated with a null root, so its top view gets no layout params from a
        // parent. Only its progress bar reference is kept.
        footerLayout = inflater.inflate(R.layout.listview_footer, null);
        progressBar = (ProgressBar) footerLayout.findViewById(R.id.load_progress_bar);

        if(AppGlobals.stafftabCount4==-1) {
            get_appointment_customer_list(0);
        }
        return view;
    }

    /**
     * Starts a page request. It stores the offset for the reply handler, shows the progress dialog
     * and hides the whole list container until the reply arrives, then posts the offset and role.
     * The reply is parsed into ResponseMyCustomer and delivered to this fragment's
     * onWSResultEvent, which dismisses the dialog. The adapter calls this method with 0 after a
     * successful cancel or reschedule, so the list is rebuilt from scratch.
     */
    public void get_appointment_customer_list(int offset) {

        this.offset=offset;
        Util.showProDialog(getActivity());
        // The container stays hidden until setList runs. setList runs on a failed reply, or on a
        // successful reply for get_customer_appointment_list.
        my_customer_list.setVisibility(View.GONE);

        Cmd cmd = new CMDGetCustomerAppointmentList();

        cmd.addData("offset", offset);
        cmd.addData("appointment_user_role", appointment_user_role);


        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseMyCustomer.class, this);
        interaction.execute();
    }

    /**
     * Reloads from offset 0 when AppGlobals.stafftabCount4 is 1, then sets the counter to 0 so the
     * next resume does not reload again. When appoint_hide_tab is 0, both progress dialogs are
     * dismissed right after the request starts, so no spinner is left up during that load.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Any exception is printed and logged through AppGlobals.logger with the activity instead
        // of being rethrown, so a failed resume leaves the screen as it was.
        try {
            if (AppGlobals.stafftabCount4 == 1) {
                get_appointment_customer_list(0);
                AppGlobals.stafftabCount4=0;
                if(AppGlobals.appoint_hide_tab==0) {
                    Util.dimissProDialog();
                    Util.dimissProDialog1();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error( Log.getStackTraceString(e),getActivity());
        }

    }

    /**
     * Handles the list reply. A successful get_customer_appointment_list reply clears the rows
     * when offset is 0 and appends every returned row. A failed reply keeps the current rows and
     * still calls setList, so the container reappears. For example, offset 0 with 5 rows gives 5
     * entries, and a later reply for another offset with 3 rows gives 8.
     */
    @Override
    public void onWSResultEvent(NetworkResponse resp) {
        Util.dimissProDialog();

        try {
            if (resp.isSuccess()) {

                if (resp.action.equals("get_customer_appointment_list")) {
                    if (offset == 0)
                        customerList.clear();

                    ResponseMyCustomer response = (ResponseMyCustomer) resp.data;
                    // A null appointment list from the response throws into the catch below, which
                    // leaves the rows unchanged and the container hidden.
                    for (MyCustomerListModel model : response.getAppointment_list()) {
                        customerList.add(model);
                    }

                    setList();

                }
            } else {
                setList();
            }
        }catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error( Log.getStackTraceString(e),getActivity());
        }

    }

    /**
     * Each call creates a new adapter over customerList instead of notifying the old one, restores
     * the scroll position from value and reveals the container. A non-empty list also marks chat
     * entries of module type APPOINTMENT through ChatDao, passing 1. An empty list hides the
     * ListView and shows the no-patient text instead.
     */
    public void setList() {
        if (customerList.size() > 0) {
            list.setVisibility(View.VISIBLE);
            txtNoChannel.setVisibility(View.GONE);
            adapter = new CustomStaffAdapter(getActivity(), customerList, this);
            list.setAdapter(adapter);
            list.setSelection(value);
            list.setTextFilterEnabled(true);

            my_customer_list.setVisibility(View.VISIBLE);

            ChatDao chatDao = ChatDao.getInstance(getActivity());
            chatDao.updateReadStatusWithModuleType(1,"APPOINTMENT");

        } else {
            my_customer_list.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
            txtNoChannel.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Opens the system app-details settings page for this package, addressed by a package: URI,
     * and shows a toast asking for the permissions. The fragment must be attached, because
     * getActivity supplies both the package name and the toast context.
     */
    public void OpenPermissionScreen() {

        Intent intent = new Intent();
        intent.setAction( android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
        Toast.makeText(getActivity(), "Please provide first required permissions",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Binds the appointment rows over the list it is given and handles each row's actions. Feature
     * flags are read once from shared preferences in the constructor and decide which popup items
     * appear. The adapter keeps a reference to the fragment so that a successful cancel or
     * reschedule reply can trigger a reload.
     */
    public class CustomStaffAdapter extends BaseAdapter implements WSEventListener {

        private Context mContext;
        private LayoutInflater layoutInflater;
        /**
         * getView and getCount read data. mOriginalValues keeps the unfiltered rows for the
         * filter, and mDisplayedValues starts as the same list. All three start as the list object
         * passed in.
         */
        ArrayList<MyCustomerListModel> data;
        private ArrayList<MyCustomerListModel> mOriginalValues, mDisplayedValues;

        /**
         * The document and vaccination flags for plain users, the role, and the VACCINATION and
         * DOCUMENT_MANAGEMENT flags used for ADMIN and STAFF popups. Each one is null when its key
         * was never stored.
         */
        String show_user_to_document,show_user_to_vaccination, appointment_user_role, vaccination, document_managment;
        User_appointment_list fragment;

       /**
        * Each preference value is read once here, so a change made later in shared preferences
        * takes effect only in an adapter built afterwards. setList builds a new adapter on every
        * reply.
        */
       public CustomStaffAdapter(Context context, ArrayList<MyCustomerListModel> data, User_appointment_list fragment) {
            mContext = context;
            this.data = data;
            this.mOriginalValues = data;
            this.mDisplayedValues = data;
            this.fragment = fragment;
            layoutInflater = LayoutInflater.from(mContext);
            SharedPreferences preferences = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            appointment_user_role = preferences.getString("appointment_user_role", null);
            show_user_to_vaccination= preferences.getString("SHOW_USER_TO_VACCINATION", null);

            vaccination = preferences.getString("VACCINATION", null);
            document_managment = preferences.getString("DOCUMENT_MANAGEMENT", null);
           show_user_to_document= preferences.getString("SHOW_DOCUMENT_TO_USER", null);
        }

        /**
         * The count follows data, and publishResults can replace data with a filtered list, so the
         * row count shrinks with the filter.
         */
        @Override
        public int getCount() {
            return data.size();
        }

       @Override
       public Object getItem(int i) {
           return data;
       }

       @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Caches one row's views in the row's tag, so a recycled row skips the findViewById
         * lookups.
         */
        public class ViewHolder {
            private TextView stafname,status, doctor_address, date, time, cancel, reschedule, pay,patient_name,payment_status,token_count,start_chat,payment_via_txt,designation,txt_message_string,price;
            private ImageView doctor_image;
            private ImageView more;
            private LinearLayout function_layout,ll_grren_patti;
            private RelativeLayout token_count_layout,rlfees,menu_icon;
        }

        /**
         * Binds the row at position from data and reuses the holder of a recycled view. Because
         * rows are recycled, any visibility or text set for an earlier row stays unless a branch
         * below sets it again. The click listeners capture position and read data when the click
         * happens, so after a filter, a click refers to the row now at that position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row inflates the layout against parent without attaching it, then stores its
            // holder as the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.myappointmentlist, parent, false);

                holder.doctor_image = (ImageView) convertView.findViewById(R.id.doctor_image);
                holder.more = (ImageView) convertView.findViewById(R.id.more);
                holder.start_chat = (TextView) convertView.findViewById(R.id.start_chat);
                holder.stafname = (TextView) convertView.findViewById(R.id.stafname);
                holder.payment_via_txt = (TextView) convertView.findViewById(R.id.payment_via_txt);
                holder.doctor_address = (TextView) convertView.findViewById(R.id.doctor_address);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.status = (TextView) convertView.findViewById(R.id.status);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.designation = (TextView) convertView.findViewById(R.id.designation);
                holder.pay = ((TextView) convertView.findViewById(R.id.pay));
                holder.payment_status = ((TextView) convertView.findViewById(R.id.payment_status));
                holder.patient_name = (TextView) convertView.findViewById(R.id.patient_name);
                holder.reschedule = (TextView) convertView.findViewById(R.id.reschedule);
                holder.cancel = (TextView) convertView.findViewById(R.id.cancel);
                holder.txt_message_string = (TextView) convertView.findViewById(R.id.txt_message_string);
                holder.function_layout = (LinearLayout) convertView.findViewById(R.id.click_layout);
                holder.ll_grren_patti = (LinearLayout) convertView.findViewById(R.id.ll_grren_patti);
                holder.token_count = (TextView) convertView.findViewById(R.id.token_count);
                holder.token_count_layout = (RelativeLayout) convertView.findViewById(R.id.token_count_layout);
                holder.rlfees = (RelativeLayout) convertView.findViewById(R.id.rlfees);
                holder.menu_icon = (RelativeLayout) convertView.findViewById(R.id.menu_icon);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // An empty message string hides the message text and shows the green strip and menu
            // icon. Only a non-empty message shows the text view (hasText is true for text).
            if (!Util.hasText(data.get(position).getMessage_string())) {
                holder.txt_message_string.setVisibility(View.GONE);
                holder.ll_grren_patti.setVisibility(View.VISIBLE);
                holder.menu_icon.setVisibility(View.VISIBLE);
            } else {
                holder.txt_message_string.setVisibility(View.VISIBLE);
                holder.ll_grren_patti.setVisibility(View.GONE);
                holder.txt_message_string.setText(data.get(position).getMessage_string());
                holder.menu_icon.setVisibility(View.GONE);

            }

            // The image URL is passed to Util.loadImage together with the user placeholder
            // drawable.
            String profileImage = data.get(position).getDoctor_image();
            Util.loadImage(holder.doctor_image, profileImage, R.drawable.user_placeholder);

            holder.stafname.setText(data.get(position).getStaff_name());
            holder.doctor_address.setText(data.get(position).getAddress());

            // The amount is shown with a " /-" suffix appended. For example, a service amount of
            // 500 is shown as "500 /-".
            holder.price.setText(data.get(position).getService_amount()+" /-");


            // The empty-string prefix turns each value into text, so a null field is shown as the
            // word null instead of throwing.
            holder.date.setText("" + data.get(position).getAppointment_datetime());
            holder.time.setText("" + data.get(position).getAppointment_time());
            holder.designation.setText("" + data.get(position).getDesignation());


            // Only the status Pending, in any letter case, shows the pending text. Every other
            // value, including an empty one, shows the success text. A null payment status throws
            // NullPointerException here.
            if (data.get(position).getPayment_status().equalsIgnoreCase("Pending")) {
                holder.payment_status.setText("" + mContext.getResources().getString(R.string.payment_pending));
            } else {
                holder.payment_status.setText("" + mContext.getResources().getString(R.string.payment_success));
            }

            holder.patient_name.setText("" + data.get(position).getCustomer_name());

            holder.payment_via_txt.setText("" + data.get(position).getPayment_via());

            // These three flags and the payment status drive which action buttons the BOOKED
            // branch keeps. They are compared ignoring case.
            String status = data.get(position).getStatus();
            String cancel = data.get(position).getCancel();
            String reschedule = data.get(position).getReschedule();
            String payement_status = data.get(position).getPayment_status();

            final String queue_number = data.get(position).getQueue_number();

            try {
                // The token badge appears only for a queue number that is neither "0" nor empty.
                // For example, "7" shows the badge with 7, and "0" hides it. A null queue number
                // throws into the catch below, which skips the rest of the button setup for this
                // row.
                if(!(queue_number.equals("0") || queue_number.equals(""))){
                    holder.token_count_layout.setVisibility(View.VISIBLE);
                    holder.token_count.setText(queue_number);
                }else {
                    holder.token_count_layout.setVisibility(View.GONE);
                }

                // The fees row shows only when show_fees is YES in any letter case. A null
                // show_fees throws into the same catch.
                if (data.get(position).getShow_fees().equalsIgnoreCase("YES")) {
                    holder.rlfees.setVisibility(View.VISIBLE);
                }else {
                    holder.rlfees.setVisibility(View.GONE);
                }

        // The row actions depend on the status. BOOKED offers cancel, reschedule and pay in a bar
        // whose weight sum follows the number of visible buttons. CANCELED, CLOSED and any other
        // status show only a disabled cancel button, relabelled canceled, closed or expired.
        if (status.equalsIgnoreCase("BOOKED")) {
            holder.function_layout.setVisibility(View.VISIBLE);
            // A weight sum of 3 fits all three buttons, and the checks below lower it as they hide
            // buttons. The label, enabled state and clickable state are reset because a recycled
            // row may have come from a cancelled one.
            holder.function_layout.setWeightSum(3);
            holder.cancel.setVisibility(View.VISIBLE);
            holder.reschedule.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.VISIBLE);

            holder.cancel.setText(getString(R.string.cancel));
            holder.cancel.setEnabled(true);
            holder.cancel.setClickable(true);


            // For the HOSPITAL app category, pay follows show_fees. The pay-flag check at the end
            // of getView sets pay again and decides its final visibility.
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                if (data.get(position).getShow_fees().equalsIgnoreCase("YES")) {
                    holder.pay.setVisibility(View.VISIBLE);
                }else {
                    holder.pay.setVisibility(View.GONE);
                }
            }

            // The first matching case wins, so the order matters. Cancel NO, reschedule NO and
            // payment SUCCESS hide the whole bar. Cancel NO and reschedule NO with another payment
            // status keep only pay. Reschedule NO with SUCCESS keeps only cancel, and cancel NO
            // with SUCCESS keeps only reschedule. Each of these uses weight 1. When no case
            // matches, all three buttons stay with weight 3.
            if (cancel.equalsIgnoreCase("NO") && reschedule.equalsIgnoreCase("NO") && payement_status.equalsIgnoreCase("SUCCESS")) {
                holder.function_layout.setVisibility(View.GONE);
            } else if (cancel.equalsIgnoreCase("NO") && reschedule.equalsIgnoreCase("NO")) {
                holder.function_layout.setWeightSum(1);
                holder.cancel.setVisibility(View.GONE);
                holder.reschedule.setVisibility(View.GONE);

            } else if (reschedule.equalsIgnoreCase("NO") && payement_status.equalsIgnoreCase("SUCCESS")) {
                holder.function_layout.setWeightSum(1);
                holder.reschedule.setVisibility(View.GONE);
                holder.pay.setVisibility(View.GONE);

            } else if (cancel.equalsIgnoreCase("NO") && payement_status.equalsIgnoreCase("SUCCESS")) {
                holder.function_layout.setWeightSum(1);
                holder.cancel.setVisibility(View.GONE);
                holder.pay.setVisibility(View.GONE);

            } else if (cancel.equalsIgnoreCase("NO")) {
                holder.function_layout.setWeightSum(2);
                holder.cancel.setVisibility(View.GONE);

            } else if (reschedule.equalsIgnoreCase("NO")) {
                holder.function_layout.setWeightSum(2);
                holder.reschedule.setVisibility(View.GONE);

            } else if (payement_status.equalsIgnoreCase("SUCCESS")) {
                holder.function_layout.setWeightSum(2);
                holder.pay.setVisibility(View.GONE);
            }

        } else if (status.equalsIgnoreCase("CANCELED")) {
            holder.function_layout.setVisibility(View.VISIBLE);
            holder.function_layout.setWeightSum(1);
            holder.reschedule.setVisibility(View.GONE);
            holder.pay.setVisibility(View.GONE);

            holder.cancel.setVisibility(View.VISIBLE);
            holder.cancel.setText(getString(R.string.canceled));
            holder.cancel.setEnabled(false);
            holder.cancel.setClickable(false);


        } else if (status.equalsIgnoreCase("CLOSED")) {
            holder.function_layout.setVisibility(View.VISIBLE);
            holder.function_layout.setWeightSum(1);

            holder.reschedule.setVisibility(View.GONE);
            holder.pay.setVisibility(View.GONE);

            holder.cancel.setVisibility(View.VISIBLE);

            holder.cancel.setText(getString(R.string.closeds));
            holder.cancel.setEnabled(false);
            holder.cancel.setClickable(false);

        } else {
            holder.function_layout.setVisibility(View.VISIBLE);
            holder.function_layout.setWeightSum(1);

            holder.reschedule.setVisibility(View.GONE);
            holder.pay.setVisibility(View.GONE);

            holder.cancel.setVisibility(View.VISIBLE);

            holder.cancel.setText(getString(R.string.expired));
            holder.cancel.setEnabled(false);
            holder.cancel.setClickable(false);
        }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error( Log.getStackTraceString(e),getActivity());
            }

            // When chat is YES, a chat link is shown and the video flag is not checked. Otherwise,
            // video YES labels the link Video and starts a countdown to the appointment time.
            // Otherwise, the link is hidden.
            if (data.get(position).getChat().equalsIgnoreCase("YES")) {
                holder.start_chat.setVisibility(View.VISIBLE);
                holder.start_chat.setText("| Chat");


            }else if (data.get(position).getVideo().equalsIgnoreCase("YES") ) {

                // The server timestamp is read as seconds since the epoch and compared with the
                // current time in seconds. For example, a timestamp 300 ahead of now gives 300, which
                // the timer takes in milliseconds. A non-numeric timestamp throws before the try below.
                String timestamp = data.get(position).getTimestamp();

                // Both values are whole seconds, so their difference is a count of seconds.
                Long tsLong = System.currentTimeMillis()/1000;
                Long millisecond_difference = Long.valueOf(timestamp) - tsLong;
                holder.start_chat.setText("| Video");

                try {
                    // Multiplying by 1000 turns the seconds gap into milliseconds, with a tick
                    // every second. For example, 300 gives 300000 ms, which is five minutes. A
                    // past timestamp gives a negative duration, and CountDownTimer then calls
                    // onFinish at once. A non-numeric timestamp has already thrown
                    // NumberFormatException before this try.
                    new CountDownTimer(millisecond_difference * 1000, 1000) {

                        // Pads a value below 10 with a leading zero. For example, 7 gives "07", 0
                        // gives "00" and 12 gives "12". A negative value such as -3 gives "0-3".
                        private String twoDigitString(long number) {
                            if (number == 0) {
                                return "00";
                            }
                            if (number / 10 == 0) {
                                return "0" + number;
                            }
                            return String.valueOf(number);
                        }

                        public void onTick(long millisUntilFinished) {

                        }

                        // When the countdown ends, the link captured in this holder is made
                        // visible, and notifyDataSetChanged rebinds the visible rows through
                        // getView.
                        public void onFinish() {
                            holder.start_chat.setVisibility(View.VISIBLE);
                            notifyDataSetChanged();


                        }

                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.start_chat.setVisibility(View.GONE);
            }

            // A video row asks the server for a video token, passing the staff name, the doctor's
            // mobile and the appointment id as the telemedicine lead id. The reply opens the video
            // screen through start_activity. Any other row opens the chat activity with the
            // doctor's mobile and name, the allow-send-text flag and an empty ID.
            holder.start_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (data.get(position).getVideo().equalsIgnoreCase("YES") ) {
                        get_twilio_vedio_token(data.get(position).getStaff_name(),data.get(position).getDoctor_mobile(), ""+data.get(position).getAppointment_id());
                    }else {

                        Intent chat = new Intent(mContext, MainactivityMongoChat.class);
                        chat.putExtra("TO", data.get(position).getDoctor_mobile());
                        chat.putExtra("TO_USER", data.get(position).getStaff_name());
                        chat.putExtra("ALLOW_SEND_TEXT", data.get(position).getAllow_send_text());
                        chat.putExtra("ID", "");
                        mContext.startActivity(chat);
                    }
                }
            });

            // Opens the quick payment screen with the amount, the appointment id as a string and a
            // patient_list marker. The fragment's startActivity is used, so the fragment must be
            // attached.
            holder.pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent pay = new Intent(mContext, Quick_Payment_Activity.class);
                    pay.putExtra("price", data.get(position).getService_amount());
                    pay.putExtra("appointment_id", String.valueOf(data.get(position).getAppointment_id()));
                    pay.putExtra("patient_list", "patient_list");
                    startActivity(pay);
                    notifyDataSetChanged();
                }
            });

            // Resets the dialog state left by an earlier reschedule: no slot, token 0, no chosen
            // date, default date Blank and no highlighted slot. It then copies this row's ids.
            // Because first_loading becomes true, the reply handler builds a new dialog instead of
            // refreshing an old one. The appointment date is reformatted with
            // Util.set_appointment_date before the slot request.
            holder.reschedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        first_loading = true;
                        time_slot = "Blank";
                        token_number = "0";
                        reschedule_date = "Blank";
                        default_date = "Blank";
                        last_selected_item = -1;
                        appointment_id = data.get(position).getAppointment_id();
                        doctor_id = data.get(position).getDoctor_id();
                        address_id = data.get(position).getAddress_id();
                        appointment_date = data.get(position).getAppointment_datetime();
                        service_duration = data.get(position).getService_duration();
                        service_id = data.get(position).getService_id();
                        String formatDateTime = Util.set_appointment_date(appointment_date);
                         get_time_slote(doctor_id, address_id, formatDateTime, service_duration);
                    }catch (Exception e){
                        e.printStackTrace();
                        AppGlobals.logger.error( Log.getStackTraceString(e),getActivity());
                    }
                }
            });

            // Builds a confirm dialog from the shared delete layout, showing its cancel section
            // and hiding the warning. Yes sends the cancel request with the typed message, and No
            // only closes the dialog.
            holder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView = inflater.inflate(R.layout.delete_appointment_setting_item_dialog, null);
                    alertDialogBuilder.setView(dialogView);

                    LinearLayout warning_layout = (LinearLayout) dialogView.findViewById(R.id.warning_layout);
                    LinearLayout cancel_layout = (LinearLayout) dialogView.findViewById(R.id.cancel_layout);

                    cancel_layout.setVisibility(View.VISIBLE);
                    warning_layout.setVisibility(View.GONE);

                    final TextView increase_count = (TextView) dialogView.findViewById(R.id.increase_count);
                    final TextView decrease_count = (TextView) dialogView.findViewById(R.id.decrease_count);

                    TextView dialog_title=(TextView) dialogView.findViewById(R.id.dialog_title);
                    dialog_title.setText(getString(R.string.cancel_appointment));

                    EditText message = (EditText) dialogView.findViewById(R.id.message_cancel_appointment);

                    // The character limit comes from the starting text of decrease_count in the
                    // layout, so that text must be an integer or parseInt throws.
                    final int total_character_count = Integer.parseInt(decrease_count.getText().toString());

                    final EditText finalMessage = message;
                    message.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            // The counters show the typed length and the room left. For example,
                            // with a limit of 200 and 15 characters typed, they read 15 and 185.
                            String show_increase_count = String.valueOf(s.length());
                            increase_count.setText(show_increase_count);
                            decrease_count.setText(String.valueOf(total_character_count - s.length()));

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });


                    alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // The appointment id is read from data when Yes is tapped, so the row
                            // at that position at that moment is the one cancelled.
                            cancel_book_appointment(data.get(position).getAppointment_id(), finalMessage.getText().toString());

                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            });

           // The menu icon hides only when both the document flag and the vaccination flag for
           // users are NO, ignoring case.
           if( show_user_to_document.equalsIgnoreCase("NO") && show_user_to_vaccination.equalsIgnoreCase("NO")){
               holder.more.setVisibility(View.GONE);
           }

            // The popup is built on each tap, and the chat item is always hidden. ADMIN sees the
            // reminder and setting items, STAFF sees the reminder but not the setting, and any
            // other role sees neither. For ADMIN and STAFF, the vaccine and document items follow
            // VACCINATION and DOCUMENT_MANAGEMENT. For everyone else they follow
            // SHOW_USER_TO_VACCINATION and SHOW_DOCUMENT_TO_USER.
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(mContext, holder.more);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.menu_appointment, popup.getMenu());
                    Menu menu = popup.getMenu();
                    MenuItem patient_reminder = menu.findItem(R.id.action_patient);
                    MenuItem document_reminder = menu.findItem(R.id.action_medical_report);
                    MenuItem action_setting = menu.findItem(R.id.appointment_reminder);
                    MenuItem appointment_setting = menu.findItem(R.id.appointment_setting);
                    MenuItem chat = menu.findItem(R.id.action_chat);
                    chat.setVisible(false);
                    // A null role or flag throws inside this try, and the popup then still shows,
                    // with the visibility set up to that point.
                    try {
                    if(appointment_user_role.equalsIgnoreCase("ADMIN")) {
                        action_setting.setVisible(true);
                        appointment_setting.setVisible(true);
                        if (vaccination.equalsIgnoreCase("YES")) {
                            patient_reminder.setVisible(true);
                        }else {
                            patient_reminder.setVisible(false);
                        }
                        if (document_managment.equalsIgnoreCase("YES")) {
                            document_reminder.setVisible(true);
                        }else {
                            document_reminder.setVisible(false);
                        }

                    }else if(appointment_user_role.equalsIgnoreCase("STAFF")) {
                        action_setting.setVisible(true);
                        appointment_setting.setVisible(false);
                        if (vaccination.equalsIgnoreCase("YES")) {
                            patient_reminder.setVisible(true);
                        }else {
                            patient_reminder.setVisible(false);
                        }
                        if (document_managment.equalsIgnoreCase("YES")) {
                            document_reminder.setVisible(true);
                        }else {
                            document_reminder.setVisible(false);
                        }
                    }else {
                        action_setting.setVisible(false);
                        appointment_setting.setVisible(false);
                        if (show_user_to_vaccination.equalsIgnoreCase("YES")) {
                            patient_reminder.setVisible(true);
                        }else {
                            patient_reminder.setVisible(false);
                        }
                        if (show_user_to_document.equalsIgnoreCase("YES")) {
                            document_reminder.setVisible(true);
                        }else {
                            document_reminder.setVisible(false);
                        }
                    }
                    }catch (Exception e){
                        e.printStackTrace();
                        AppGlobals.logger.error( Log.getStackTraceString(e),getActivity());
                    }
                    // The vaccine and document items open their screens with the row's mobile
                    // number. Every item returns true, whether or not it is handled, so the click
                    // is always consumed.
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.action_patient:
                                    Intent intent = new Intent(mContext, VaccineChildrenList.class);
                                    intent.putExtra("MOBILE",data.get(position).getMobile());
                                    mContext.startActivity(intent);
                                    return true;

                                case R.id.action_medical_report:
                                    Intent document = new Intent(mContext, NewDocumentMain.class);
                                    document.putExtra("MOBILE",data.get(position).getMobile());
                                    mContext.startActivity(document);

                                    return true;

                                default:
                            }
                            return true;
                        }
                    });
                    popup.show();

                }
            });

            // This final check sets pay visibility for every status from the row's pay flag,
            // replacing what the status branches chose.
            if (data.get(position).getPay().equalsIgnoreCase("YES")) {
                holder.pay.setVisibility(View.VISIBLE);
            }else {
                holder.pay.setVisibility(View.GONE);
            }

            return convertView;
        }

        // Filter Class
        public Filter getFilter() {
            return new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The result replaces data, so getCount and getView show the filtered rows.
                    // mOriginalValues still holds the full list for the next query.
                    data = (ArrayList<MyCustomerListModel>) results.values;

                    notifyDataSetChanged();

                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults results = new FilterResults();

                    ArrayList<MyCustomerListModel> FilteredArrayNames = new ArrayList<MyCustomerListModel>();

                    // The constructor sets mOriginalValues to the list it is given, so this copy
                    // is taken only when that list was null.
                    if (mOriginalValues == null) {
                        // saves the original data in mOriginalValues
                        mOriginalValues = new ArrayList<MyCustomerListModel>(
                                data);
                    }
                    if (constraint == null || constraint.length() == 0) {

                        results.count = mOriginalValues.size();
                        results.values = mOriginalValues;
                    } else {

                        // The query is lowercased once, and each candidate is lowercased when it
                        // is compared. For example, the query "ann" matches the name "Anna".
                        constraint = constraint.toString().toLowerCase();

                        for (int i = 0; i < mOriginalValues.size(); i++) {

                            String dataNames = mOriginalValues.get(i)
                                    .getCustomer_name();
                            String dataNumbers = mOriginalValues.get(i)
                                    .getAppointment_datetime();

                            if (dataNames.toLowerCase().contains(
                                    constraint.toString())) {
                                // The arguments are passed in the order this model constructor
                                // expects, so adding or reordering fields in the model means
                                // updating both copies here.
                                FilteredArrayNames.add(new MyCustomerListModel
                                        (
                                        mOriginalValues.get(i)
                                                .getAppointment_id(),
                                        mOriginalValues.get(i).getService_name(),
                                        mOriginalValues.get(i).getStaff_name(),
                                        mOriginalValues.get(i)
                                                .getCustomer_name(),
                                        mOriginalValues.get(i)
                                                .getAppointment_datetime(),
                                        mOriginalValues.get(i).getService_amount(),
                                        mOriginalValues.get(i).getStatus(),
                                        mOriginalValues.get(i)
                                                .getAppointment_time(),
                                        mOriginalValues.get(i).getDesignation(),
                                        mOriginalValues.get(i)
                                                .getPayment_status(),
                                        mOriginalValues.get(i).getCancel(),
                                        mOriginalValues.get(i).getReschedule(),
                                        mOriginalValues.get(i).getAddress(),
                                        mOriginalValues.get(i).getDoctor_image(),
                                        mOriginalValues.get(i)
                                                .getService_duration(),
                                        mOriginalValues.get(i).getAddress_id(),
                                        mOriginalValues.get(i).getDoctor_id(
                                                )
                                ));
                            } else if (dataNumbers.toLowerCase().contains(
                                    constraint.toString())) {
                                // A date match builds the same copy. The else-if keeps a single
                                // entry when the name has already matched.
                                FilteredArrayNames.add(new MyCustomerListModel
                                        (
                                        mOriginalValues.get(i)
                                                .getAppointment_id(),
                                        mOriginalValues.get(i).getService_name(),
                                        mOriginalValues.get(i).getStaff_name(),
                                        mOriginalValues.get(i)
                                                .getCustomer_name(),
                                        mOriginalValues.get(i)
                                                .getAppointment_datetime(),
                                        mOriginalValues.get(i).getService_amount(),
                                        mOriginalValues.get(i).getStatus(),
                                        mOriginalValues.get(i)
                                                .getAppointment_time(),
                                        mOriginalValues.get(i).getDesignation(),
                                        mOriginalValues.get(i)
                                                .getPayment_status(),
                                        mOriginalValues.get(i).getCancel(),
                                        mOriginalValues.get(i).getReschedule(),
                                        mOriginalValues.get(i).getAddress(),
                                        mOriginalValues.get(i).getDoctor_image(),
                                        mOriginalValues.get(i)
                                                .getService_duration(),
                                        mOriginalValues.get(i).getAddress_id(),
                                        mOriginalValues.get(i).getDoctor_id(
                                                )));
                            }
                        }

                        // set the Filtered result to return

                        results.count = FilteredArrayNames.size();
                        results.values = FilteredArrayNames;
                    }
                    return results;
                }
            };
        }

        /**
         * State of the reschedule dialog, shared by the click handlers, the spinner listeners and
         * the slot reply parser. doctor_list holds doctors, each doctor holds services, and each
         * service holds addresses. The position fields index the entries the server marked
         * selected.
         */
        List<NewQuickAppointmentModel> doctor_list;
        DateListAdapter dateListAdapter;
        String appointment_date;
        /**
         * The adapter's own int appointment_id, set from the tapped row. Inside the adapter it
         * hides the fragment's String field of the same name.
         */
        int appointment_id;
        String doctor_id;
        String selected_service_id;
        String address_id;
        String service_id;
        String service_duration;
        GridView date_slot_view;
        TimeSlotAdapter timeSlotAdapter;
        TextView slot_not_available;
        List<String> service_string_list, address_string_list, doctor_string_list;
        ArrayAdapter<String> doctor_adapter;
        ArrayAdapter<String> service_adapter;
        ArrayAdapter<String> address_adapter;
        Spinner doctor_spinner, service_spinner, address_spinner;
        String selecte_date;
        List<FeedItem> date_list, time_slot_list;
        RecyclerView date_list_view;
        Dialog dialog;
        TextView textView;
        Cursor cursor;
        /**
         * The text Blank marks an unset default date, slot or reschedule date, and these fields
         * are compared against Blank rather than null.
         */
        String default_date = "Blank";
        /**
         * first_loading decides whether the next slot reply builds the dialog (true) or only
         * refreshes the slot grid (false). The spinner listeners act only while is_spinner_call is
         * false, and a touch on any spinner sets both flags to false.
         */
        boolean first_loading = true, is_spinner_call = true;
        /**
         * last_selected_item is the index of the slot the user picked, or -1 when none is picked.
         * position is the index of the day the server marked selected, and the failure branch
         * highlights that day.
         */
        int last_selected_item = -1, position;
        TextView date, day, month;
        LinearLayout time_slot_icon_layout;
        String time_slot = "Blank";
        /**
         * YES asks the server to return the doctor tree along with the slots.
         * get_time_slote_by_date sends NO to get slots only, and the reply parser then skips the
         * tree.
         */
        String load_doctor_list = "YES";
        /**
         * A token of 0 means no queue number is chosen. The slot grid click sets it from the
         * picked slot.
         */
        String token_number = "0";
        int doctor_position = 0;
        int service_position = 0;
        int address_position = 0;
        int date_position = 0;
        String reschedule_date = "Blank";

        /**
         * Stored before a video token request, so start_activity can pass them to the video screen
         * when the reply arrives.
         */
        String to_mobile, to_name, telemedicine_lead_id;

        /**
         * Dispatches on the reply's action. Each branch dismisses its own progress dialog and
         * parses resp.respStr as JSON itself, because these requests register no response class.
         */
        @Override
        public void onWSResultEvent(NetworkResponse resp) {
            if (resp.action.equals("get_doctor_time_slot")) {
                Util.dimissProDialog();
                try {

                    // The status comes as a string and is parsed. 1 leads to the success path, and
                    // any other integer leads to the else branch. Text that is not a number throws
                    // into the catch.
                    JSONObject object=new JSONObject(resp.respStr);
                    if(Integer.parseInt(object.getString("status"))==1) {
                        JSONArray array;
                        // The doctor tree is read only when the request asked for it and only when
                        // new_appointment is NO. Doctors, their services and each service's
                        // addresses are walked in JSON key order. At each level, the index and id
                        // of the entry flagged is_selected YES are recorded so the spinners can
                        // preselect it. For example, if a doctor's second service is flagged,
                        // service_position becomes 1.
                        if (load_doctor_list.equalsIgnoreCase("YES")) {
                            doctor_list = new ArrayList<>();
                            String new_appointment = object.getJSONObject("data").getString("new_appointment");
                            JSONObject doctor_list_object = object.getJSONObject("data").getJSONObject("doctor_list");

                            if (new_appointment.equalsIgnoreCase("NO")) {

                                Iterator doctor_iterator = doctor_list_object.keys();
                                // doctor_string_list is rebuilt for each reply. A new service name
                                // list is created for every doctor, and a new address name list
                                // for every service, so each model keeps its own list.
                                doctor_string_list = new ArrayList<String>();
                                while (doctor_iterator.hasNext()) {
                                    String doctor_key = (String) doctor_iterator.next();

                                    ArrayList<NewQuickAppointmentModel> array_list = new ArrayList<>();
                                    service_string_list = new ArrayList<>();
                                    NewQuickAppointmentModel doctor_model = new NewQuickAppointmentModel();
                                    JSONObject doctor_object = doctor_list_object.getJSONObject(doctor_key);
                                    doctor_model.setDoctor_id(doctor_object.getString("doctor_id"));
                                    doctor_model.setDoctor_name(doctor_object.getString("doctor_name"));
                                    doctor_string_list.add(doctor_object.getString("doctor_name"));
                                    Iterator service_iterator = doctor_object.getJSONObject("service").keys();

                                    while (service_iterator.hasNext()) {
                                        ArrayList<NewQuickAppointmentModel> array_list_service = new ArrayList<>();
                                        address_string_list = new ArrayList<String>();

                                        NewQuickAppointmentModel service_model = new NewQuickAppointmentModel();
                                        String service_key = (String) service_iterator.next();
                                        JSONObject service_object = doctor_object.getJSONObject("service").getJSONObject(service_key);

                                        service_model.setService_id(service_object.getString("service_id"));
                                        service_model.setService_name(service_object.getString("service_name"));
                                        service_string_list.add(service_object.getString("service_name"));

                                        Iterator address_iterator = service_object.getJSONObject("address").keys();
                                        while (address_iterator.hasNext()) {
                                            NewQuickAppointmentModel address_model = new NewQuickAppointmentModel();
                                            String address_key = (String) address_iterator.next();
                                            JSONObject address_object = service_object.getJSONObject("address").getJSONObject(address_key);
                                            address_model.setAddress_id(address_object.getString("address_id"));
                                            address_model.setAddress(address_object.getString("address"));
                                            address_string_list.add(address_object.getString("address"));
                                            array_list_service.add(address_model);

                                            if (address_object.getString("is_selected").equalsIgnoreCase("YES")) {
                                                // size()-1 is the index of the entry just added. The
                                                // position fields are not reset between doctors or
                                                // services, so the last flagged entry anywhere in
                                                // the tree wins.
                                                address_position = array_list_service.size() - 1;
                                                address_id = address_object.getString("address_id");
                                            }
                                        }
                                        service_model.setAddress_string_list(address_string_list);
                                        service_model.setAddress_array_list(array_list_service);
                                        array_list.add(service_model);

                                        if (service_object.getString("is_selected").equalsIgnoreCase("YES")) {
                                            service_position = array_list.size() - 1;
                                            selected_service_id = service_object.getString("service_id");
                                        }
                                    }
                                    doctor_model.setService_string_list(service_string_list);
                                    doctor_model.setService_array_list(array_list);
                                    doctor_list.add(doctor_model);
                                    if (doctor_object.getString("is_selected").equalsIgnoreCase("YES")) {
                                        doctor_position = doctor_list.size() - 1;
                                        doctor_id = doctor_object.getString("doctor_id");
                                    }
                                }

                            }
                        }
                        // The slots are rebuilt on every successful reply. Every slot starts
                        // UNSELECTED, except BLOCKED slots, which are marked SELECTED so that
                        // tapping them in the grid changes nothing.
                        array = object.getJSONObject("data").getJSONArray("slot_list");
                        time_slot_list = new ArrayList<>();

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object1 = array.getJSONObject(i);

                            FeedItem itemWrapper = new FeedItem();
                            itemWrapper.setSlot(object1.optString("slot"));
                            itemWrapper.setStatus(object1.optString("status"));
                            itemWrapper.setShow_appointment_time(object1.optString("show_appointment_time"));
                            itemWrapper.setShow_appointment_token(object1.optString("show_appointment_token"));
                            itemWrapper.setQueue_number(object1.optString("queue_number"));
                            itemWrapper.setSet_selected_slot("UNSELECTED");
                            if (object1.optString("status").equalsIgnoreCase("BLOCKED")){
                                itemWrapper.setSet_selected_slot("SELECTED");
                            }

                            time_slot_list.add(itemWrapper);
                        }

                        // Outside advance mode, the day strip comes from day_list. In advance
                        // mode, setTimeSlotAdapter takes the dates from the selected doctor's
                        // model instead.
                        if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("NO")) {
                            array = object.getJSONObject("data").getJSONArray("day_list");
                            date_list = new ArrayList<>();

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.getJSONObject(i);

                                FeedItem itemWrapper = new FeedItem();
                                itemWrapper.setDate(object1.optString("date"));
                                itemWrapper.setSelected_date(object1.optString("is_selected"));
                                itemWrapper.setIs_date_blocked(object1.optString("is_date_blocked"));
                                selecte_date = object1.optString("is_selected");
                                date_list.add(itemWrapper);

                                // default_date is fixed by the first day the server marks
                                // selected. It is then not replaced until the next reschedule
                                // tap, because it no longer reads "Blank".
                                if (selecte_date.equals("YES") && default_date.equalsIgnoreCase("Blank")) {
                                    position = i;
                                    default_date = Util.set_appointment_date(object1.optString("date"));

                                }
                            }

                        }
                        // The first reply after a reschedule tap builds the dialog. Later replies,
                        // after a spinner or day change, only replace the slot grid.
                        if (first_loading) {
                            setTimeSlotAdapter();
                        } else {
                            time_slot_adpter();
                        }
                    }else {
                        // A status other than 1 hides the slot grid and legend, shows the
                        // open-slot message and moves the day highlight to position. When no slot
                        // list has been built yet, time_slot_list is null and the catch logs the
                        // exception.
                        if(time_slot_list.size()>=0){
                            slot_not_available.setText(getString(R.string.open_appointment_slot));
                            slot_not_available.setVisibility(View.VISIBLE);
                            date_slot_view.setVisibility(View.GONE);
                            time_slot_icon_layout.setVisibility(View.GONE);
                            if(dateListAdapter!=null){
                                dateListAdapter.setSelected(position);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error( Log.getStackTraceString(e),getActivity());
                }

            }else if (resp.action.equals("reschedule_appointment")) {
                Util.dimissProDialog();
                try {
                    JSONObject jsonObject=new JSONObject(resp.respStr);
                    int status=Integer.parseInt(jsonObject.getString("status"));
                    String message=jsonObject.getString("message");

                    if(status==1){
                        dialog.cancel();
                        fragment.get_appointment_customer_list(0);

                    }else {
                        Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error( Log.getStackTraceString(e),getActivity());
                }
            }
            else if (resp.action.equals("cancel_appointment")) {
                Util.dimissProDialog();
                try {
                    JSONObject jsonObject=new JSONObject(resp.respStr);
                    int status=Integer.parseInt(jsonObject.getString("status"));
                    String message=jsonObject.getString("message");

                    if(status==1){
                        fragment.get_appointment_customer_list(0);
                    }else {
                        Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error( Log.getStackTraceString(e),getActivity());
                }
            }
            else if (resp.action.equals("get_twilio_vedio_token")) {
                Util.dimissProDialog2();
                try {
                    start_activity(resp);
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                    e.printStackTrace();
                }
            }
        }

        /**
         * Reads identity, room and token from the data object and opens the video screen with the
         * stored mobile and name and the APPOINTMENT module type. telemedicine_lead_id is parsed
         * to an int. If it is not numeric, NumberFormatException escapes this JSONException catch
         * and is logged by the caller's catch.
         */
        private void start_activity(NetworkResponse resp) {

            String token = "";
            String identity = "", room = "";
            try {
                JSONObject jobj = new JSONObject(resp.respStr);
                identity = jobj.getJSONObject("data").getString("identity");
                room = jobj.getJSONObject("data").getString("room");
                token = jobj.getJSONObject("data").getString("token");


                Intent intent = new Intent(mContext, VideoActivity.class);
                intent.putExtra("token", token);
                intent.putExtra("room", room);
                intent.putExtra("to_mobile", to_mobile);
                intent.putExtra("name", to_name);
                intent.putExtra("module_type", "APPOINTMENT");
                intent.putExtra("telemedicine_lead_id", Integer.parseInt(telemedicine_lead_id));

                mContext.startActivity(intent);

            } catch (JSONException e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                e.printStackTrace();

            }
        }

        /**
         * Posts the cancel with the cancel_by CUSTOMER marker, the role and the typed message. The
         * reply is handled in the cancel_appointment branch of this adapter's onWSResultEvent.
         */
        public void cancel_book_appointment(int id, String message) {

            Util.showProDialog(mContext);

            Cmd cmd = new CMD_cancel_appointment();
            cmd.addData("appointment_id", id);
            cmd.addData("cancel_by", "CUSTOMER");
            cmd.addData("appointment_user_role", appointment_user_role);
            cmd.addData("message", message);

            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();
        }

        /**
         * The first slot request of a reschedule. It asks for the doctor tree as well
         * (load_doctor_list YES) and sends the tapped row's service_id. The reply builds the
         * dialog, because the reschedule tap set first_loading.
         */
        public void get_time_slote(String doctor_id, String address_id, String booking_date, String service_slot) {

            Util.showProDialog(mContext);

            load_doctor_list = "YES";
            Cmd cmd = new CMD_get_doctor_time_slot();
            cmd.addData("doctor_id", doctor_id);
            cmd.addData("service_slot_duration", service_slot);
            cmd.addData("address_id", address_id);
            cmd.addData("service_id", service_id);
            cmd.addData("booking_date", booking_date);
            cmd.addData("appointment_id", appointment_id);
            cmd.addData("load_doctor_list", load_doctor_list);
            cmd.addData("appointment_user_role", appointment_user_role);


            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();
        }

        /**
         * Builds and shows the reschedule dialog from the parsed reply: the day strip, the slot
         * grid, and the doctor, service and address spinners preselected at the server's
         * positions. In advance mode, layout rules reorder the cards so the address card sits
         * under the doctor spinner, the service spinner under the address card and the slot grid
         * under the address spinner. The reply must have included the doctor tree, because the
         * spinners read doctor_list and doctor_string_list.
         */
        public void setTimeSlotAdapter() {

            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.reschedule_book_appointment);

            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            date_list_view = (RecyclerView) dialog.findViewById(R.id.doctor_date_list);
            date_slot_view = (GridView) dialog.findViewById(R.id.doctor_schedule_list);
            slot_not_available = (TextView) dialog.findViewById(R.id.slot_not_available);
            time_slot_icon_layout = (LinearLayout) dialog.findViewById(R.id.time_slot_icon_layout);
            Button book_slot = (Button) dialog.findViewById(R.id.reschedule_button);

            doctor_spinner = (Spinner) dialog.findViewById(R.id.doctor_spinner);
            service_spinner = (Spinner) dialog.findViewById(R.id.service_spinner);
            address_spinner = (Spinner) dialog.findViewById(R.id.address_spinner);

            date_list_view.setLayoutManager(horizontalLayoutManager);

            try {
                if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {

                    RelativeLayout service_spinner_layout = (RelativeLayout) dialog.findViewById(R.id.service_spinner_layout);
                    RelativeLayout address_layout_ = (RelativeLayout) dialog.findViewById(R.id.card2);
                    RelativeLayout time_slot_layout = (RelativeLayout) dialog.findViewById(R.id.time_slot);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) address_layout_.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.doctor_spinner_layout);

                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) service_spinner_layout.getLayoutParams();
                    layoutParams1.addRule(RelativeLayout.BELOW, R.id.card2);

                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) time_slot_layout.getLayoutParams();
                    layoutParams2.addRule(RelativeLayout.BELOW, R.id.address_spinner_layout);

                    // In advance mode, the day list comes from the selected doctor rather than
                    // from day_list.
                    date_list = doctor_list.get(doctor_position).getDates_array_list();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error( Log.getStackTraceString(e),getActivity());
            }

            dateListAdapter = new DateListAdapter(mContext, date_list, null);
            date_list_view.setAdapter(dateListAdapter);

            timeSlotAdapter = new TimeSlotAdapter(mContext, time_slot_list);
            date_slot_view.setAdapter(timeSlotAdapter);

            setDoctorAdapter();
            if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                // In advance mode, services and addresses come from the selected date of the
                // selected doctor. Otherwise, they come straight from the doctor.
                setServiceAdapter(doctor_list.get(doctor_position).getDates_array_list().get(date_position).getService_string_list());
                setAddressAdapter(doctor_list.get(doctor_position).getDates_array_list().get(date_position).getService_array_list().get(service_position).getAddress_string_list());
            } else {
                setServiceAdapter(doctor_list.get(doctor_position).getService_string_list());
                setAddressAdapter(doctor_list.get(doctor_position).getService_array_list().get(service_position).getAddress_string_list());
            }

            // The listeners below act only when is_spinner_call is false, and a touch makes it
            // false, so these selections made by code are ignored until the user touches a
            // spinner.
            doctor_spinner.setSelection(doctor_position);
            service_spinner.setSelection(service_position);
            address_spinner.setSelection(address_position);

            try {
            // A single slot for the USER role counts as all slots booked, and that message
            // replaces the grid. Two or more slots show the grid. No slots show the slot message
            // with its layout text. One slot for any other role changes no visibility.
            if (time_slot_list.size() == 1 && appointment_user_role.equalsIgnoreCase("USER")) {
                slot_not_available.setText(mContext.getString(R.string.all_slots_book));
                slot_not_available.setVisibility(View.VISIBLE);
                date_slot_view.setVisibility(View.GONE);
                time_slot_icon_layout.setVisibility(View.GONE);
            }
            if (time_slot_list.size() < 1) {
                slot_not_available.setVisibility(View.VISIBLE);
                date_slot_view.setVisibility(View.GONE);
                time_slot_icon_layout.setVisibility(View.GONE);

            } else if (time_slot_list.size() > 1) {
                slot_not_available.setVisibility(View.GONE);
                date_slot_view.setVisibility(View.VISIBLE);
                time_slot_icon_layout.setVisibility(View.VISIBLE);
            }
            }catch (Exception e){
                e.printStackTrace();
                AppGlobals.logger.error( Log.getStackTraceString(e),getActivity());
            }

            // A touch marks the next selection as made by the user. Returning false lets the
            // spinner still open its dropdown.
            doctor_spinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    first_loading = false;
                    is_spinner_call = false;
                    return false;
                }
            });
            service_spinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    first_loading = false;
                    is_spinner_call = false;
                    return false;
                }
            });
            address_spinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    first_loading = false;
                    is_spinner_call = false;
                    return false;
                }
            });

            // Finds the doctor by the displayed name, so duplicate names resolve to the first one.
            // In advance mode, it also swaps in that doctor's dates, sets reschedule_date from the
            // first date, rebuilds the day strip, and loads the services and addresses of date 0.
            // Otherwise, it loads the doctor's services and the first service's addresses. No slot
            // request is sent until an address is picked.
            doctor_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                    try {
                        if (!is_spinner_call) {
                            String item = adapterView.getItemAtPosition(position).toString();
                            if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                                for (int i = 0; i < doctor_list.size(); i++) {
                                    if (doctor_list.get(i).getDoctor_name().equals(item)) {
                                        doctor_id = doctor_list.get(i).getDoctor_id();
                                        date_list = doctor_list.get(i).getDates_array_list();
                                        // Parts 0, 2 and 3 of the first date, split on ##, are
                                        // joined with dashes. For example, "a##b##c##d" becomes
                                        // "a-c-d".
                                        String[] s = date_list.get(0).getDate().split("##");
                                        String day = s[0];
                                        String month1 = s[2];
                                        String date = s[3];
                                        String date_ex = day + "-" + month1 + "-" + date;

                                        reschedule_date = date_ex;
                                        dateListAdapter = new DateListAdapter(mContext, date_list, null);
                                        date_list_view.setAdapter(dateListAdapter);

                                        setServiceAdapter(doctor_list.get(i).getDates_array_list().get(0).getService_string_list());
                                        setAddressAdapter(doctor_list.get(i).getDates_array_list().get(0).getService_array_list().get(0).getAddress_string_list());

                                        return;
                                    }
                                }
                            } else {
                                for (int i = 0; i < doctor_list.size(); i++) {
                                    if (doctor_list.get(i).getDoctor_name().equals(item)) {
                                        doctor_id = doctor_list.get(i).getDoctor_id();
                                        setServiceAdapter(doctor_list.get(i).getService_string_list());
                                        setAddressAdapter(doctor_list.get(i).getService_array_list().get(0).getAddress_string_list());
                                        return;
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        AppGlobals.logger.error( Log.getStackTraceString(e),getActivity());
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // Matches by service name. Advance mode searches the services of the date at
            // date_position, and otherwise every service of every doctor is searched. A match sets
            // selected_service_id and refills the address spinner. The break leaves only the inner
            // loop, so a later doctor with the same service name overrides the earlier match.
            service_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                    try {

                        if (!is_spinner_call) {
                            String item = adapterView.getItemAtPosition(position).toString();
                            if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                                for (int i = 0; i < date_list.get(date_position).getService_array_list().size(); i++) {
                                    if (date_list.get(date_position).getService_array_list().get(i).getService_name().equals(item)) {
                                        selected_service_id = date_list.get(date_position).getService_array_list().get(i).getService_id();

                                        setAddressAdapter(date_list.get(date_position).getService_array_list().get(i).getAddress_string_list());
                                        return;
                                    }
                                }
                            } else {
                                for (int i = 0; i < doctor_list.size(); i++) {
                                    for (int j = 0; j < doctor_list.get(i).getService_array_list().size(); j++) {
                                        if (doctor_list.get(i).getService_array_list().get(j).getService_name().equals(item)) {
                                            selected_service_id = doctor_list.get(i).getService_array_list().get(j).getService_id();

                                            setAddressAdapter(doctor_list.get(i).getService_array_list().get(j).getAddress_string_list());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppGlobals.logger.error( Log.getStackTraceString(e),getActivity());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Picking an address sets address_id and requests slots. is_spinner_call then goes
            // back to true, so selections the code makes after the reply are ignored. Outside
            // advance mode, it also clears the picked slot, highlights day 0 and requests slots
            // for the first date. In advance mode, it keeps the current reschedule_date.
            address_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    try {
                        if (!is_spinner_call) {
                            String item = adapterView.getItemAtPosition(position).toString();

                            if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                                for (int i = 0; i < date_list.get(date_position).getService_array_list().size(); i++) {
                                    for (int j = 0; j < date_list.get(date_position).getService_array_list().get(i).getAddress_array_list().size(); j++) {
                                        if (date_list.get(date_position).getService_array_list().get(i).getAddress_array_list().get(j).getAddress().equals(item)) {
                                            address_id = date_list.get(date_position).getService_array_list().get(i).getAddress_array_list().get(j).getAddress_id();
                                            String formatDateTime = Util.set_appointment_date(reschedule_date);
                                            get_time_slote_by_date(formatDateTime);
                                            is_spinner_call = true;
                                            break;
                                        }
                                    }
                                }
                            } else {
                                for (int i = 0; i < doctor_list.size(); i++) {

                                    for (int j = 0; j < doctor_list.get(i).getService_array_list().size(); j++) {

                                        for (int k = 0; k < doctor_list.get(i).getService_array_list().get(j).getAddress_array_list().size(); k++) {
                                            if (doctor_list.get(i).getService_array_list().get(j).getAddress_array_list().get(k).getAddress().equals(item)) {
                                                address_id = doctor_list.get(i).getService_array_list().get(j).getAddress_array_list().get(k).getAddress_id();
                                                time_slot = "Blank";
                                                token_number = "0";
                                                first_loading = false;
                                                last_selected_item = -1;
                                                dateListAdapter.setSelected(0);

                                                // The first date is rebuilt from its ##-separated
                                                // parts 0, 2 and 3 joined with dashes, the same way
                                                // the doctor listener builds it, and becomes
                                                // reschedule_date.
                                                String[] s = date_list.get(0).getDate().split("##");
                                                String day = s[0];
                                                String month = s[2];
                                                String date = s[3];
                                                String date_ex = day + "-" + month + "-" + date;

                                                reschedule_date = date_ex;
                                                String formatDateTime = Util.set_appointment_date(reschedule_date);
                                                get_time_slote_by_date(formatDateTime);
                                                is_spinner_call = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppGlobals.logger.error( Log.getStackTraceString(e),getActivity());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // A day tap clears the picked slot and marks later slot replies as refreshes.
            // reschedule_date is built from the tapped cell's date and month texts plus the fourth
            // ##-part of the stored date. For example, cells showing d and m, with a stored date
            // whose fourth part is y, give d-m-y. Advance mode refills the spinners from that
            // date, and otherwise slots are requested for it right away.
            date_list_view.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            try {
                                is_spinner_call = false;
                                time_slot = "Blank";
                                token_number = "0";
                                first_loading = false;
                                last_selected_item = -1;
                                date_position = position;
                                if (date_list.get(position).getSelected_date().equals("YES")) {
                                    dateListAdapter.setSelected(position);
                                } else {
                                    dateListAdapter.setSelected(position);
                                }
                                date = (TextView) view.findViewById(R.id.dates);
                                day = (TextView) view.findViewById(R.id.days);
                                month = (TextView) view.findViewById(R.id.months);

                                String date_ex = date.getText().toString();
                                String year = date_list.get(position).getDate().split("##")[3];
                                String month_ex = month.getText().toString();
                                String date1 = date_ex + "-" + month_ex + "-" + year;

                                reschedule_date = date1;

                                if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                                    setServiceAdapter(date_list.get(position).getService_string_list());
                                    setAddressAdapter(date_list.get(position).getService_array_list().get(0).getAddress_string_list());
                                } else {
                                    get_time_slote_by_date(date1);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                AppGlobals.logger.error( Log.getStackTraceString(e),getActivity());
                            }

                        }
                    })
            );


            // A tap first frees the slot picked before, setting it back to AVAILABLE and
            // UNSELECTED. A slot that is neither AVAILABLE nor SELECTED cannot be picked:
            // time_slot goes back to Blank and the slot shows as BOOKED. Any other slot, except a
            // BLOCKED slot marked SELECTED, becomes the pick. It is marked BOOKED and SELECTED,
            // and time_slot takes the cell's text.
            date_slot_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    try {
                        // token_number is taken from the tapped slot before the checks and is set
                        // back to 0 when the slot cannot be picked.
                        token_number = time_slot_list.get(position).getQueue_number();
                        TextView date = (TextView) view.findViewById(R.id.time_slot);

                        String slot_status = time_slot_list.get(position).getStatus();
                        String selected_unselected = time_slot_list.get(position).getSet_selected_slot();

                        if (last_selected_item >= 0) {
                            time_slot_list.get(last_selected_item).setStatus("AVAILABLE");
                            time_slot_list.get(last_selected_item).setSet_selected_slot("UNSELECTED");
                        }

                        if (!slot_status.equals("AVAILABLE") && !selected_unselected.equals("SELECTED")) {
                            time_slot = "Blank";
                            token_number = "0";

                            time_slot_list.get(position).setStatus("BOOKED");
                            timeSlotAdapter.notifyDataSetChanged();
                        } else if (!slot_status.equals("BLOCKED") || !selected_unselected.equals("SELECTED")) {

                            last_selected_item = position;

                            time_slot_list.get(position).setStatus("BOOKED");
                            time_slot_list.get(position).setSet_selected_slot("SELECTED");
                            timeSlotAdapter.notifyDataSetChanged();
                            time_slot = date.getText().toString();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        AppGlobals.logger.error( Log.getStackTraceString(e),getActivity());
                    }


                }
            });

            // Booking needs a picked slot, and without one a toast asks for it. The dialog closes
            // before the request is sent. The date is the user's reschedule_date or, if no day was
            // chosen, the server's default date, and either one goes through
            // Util.set_appointment_date again.
            book_slot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        if (time_slot.equals("Blank")) {
                            Toast.makeText(mContext, mContext.getString(R.string.selecte_time_slot), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dialog.cancel();
                        if (reschedule_date.equalsIgnoreCase("Blank")) {
                            reschedule_appointment(appointment_id, Util.set_appointment_date(default_date), time_slot, doctor_id);
                        } else {
                            reschedule_appointment(appointment_id, Util.set_appointment_date(reschedule_date), time_slot, doctor_id);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        AppGlobals.logger.error( Log.getStackTraceString(e),getActivity());
                    }
                }
            });
            dialog.show();
            // The window size is set after show, so the dialog spans the screen width and wraps
            // its content height.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }


        /**
         * The refresh path for later slot replies. It replaces the grid adapter with one over the
         * new slot list and applies the same visibility rules as setTimeSlotAdapter, leaving the
         * spinners and day strip as they are.
         */
        public void time_slot_adpter() {
            try {
                timeSlotAdapter = new TimeSlotAdapter(mContext, time_slot_list);
                date_slot_view.setAdapter(timeSlotAdapter);

                if (time_slot_list.size() == 1 && appointment_user_role.equalsIgnoreCase("USER")) {
                    slot_not_available.setText(mContext.getString(R.string.all_slots_book));
                    slot_not_available.setVisibility(View.VISIBLE);
                    date_slot_view.setVisibility(View.GONE);
                    time_slot_icon_layout.setVisibility(View.GONE);
                }

                if (time_slot_list.size() < 1) {
                    slot_not_available.setVisibility(View.VISIBLE);
                    date_slot_view.setVisibility(View.GONE);
                    time_slot_icon_layout.setVisibility(View.GONE);

                } else if (time_slot_list.size() > 1) {
                    slot_not_available.setVisibility(View.GONE);
                    date_slot_view.setVisibility(View.VISIBLE);
                    time_slot_icon_layout.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
                AppGlobals.logger.error( Log.getStackTraceString(e),getActivity());
            }
        }

        /**
         * Requests slots only (load_doctor_list NO) for the given date, using the selected doctor,
         * service and address fields. The reply refreshes the grid when first_loading is false.
         */
        public void get_time_slote_by_date(String booking_date) {

            Util.showProDialog(mContext);
            load_doctor_list = "NO";
            Cmd cmd = new CMD_get_doctor_time_slot();
            cmd.addData("doctor_id", doctor_id);
            cmd.addData("service_slot_duration", service_duration);
            cmd.addData("service_id", selected_service_id);
            cmd.addData("address_id", address_id);
            cmd.addData("booking_date", booking_date);
            cmd.addData("appointment_id", appointment_id);
            cmd.addData("load_doctor_list", load_doctor_list);
            cmd.addData("appointment_user_role", appointment_user_role);

            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();
        }


        /**
         * Sends the new date, the slot text, the doctor, the selected service, the address, the
         * role and the queue token, with reschedule_by set to DOCTOR. The reply is handled in the
         * reschedule_appointment branch.
         */
        public void reschedule_appointment(int appointment_id, String date, String slot_time, String doctor_id) {

            Util.showProDialog(mContext);

            Cmd cmd = new CMD_reschedule_book_appointment();
            cmd.addData("appointment_id", appointment_id);
            cmd.addData("booking_date", date);
            cmd.addData("slot_time", slot_time);
            cmd.addData("doctor_id", doctor_id);
            cmd.addData("service_id", selected_service_id);
            cmd.addData("address_id", address_id);
            cmd.addData("reschedule_by", "DOCTOR");
            cmd.addData("appointment_user_role",appointment_user_role);
            cmd.addData("queue_number",token_number);

            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();
        }

        /**
         * Closes any open second progress dialog before showing a new one, so a repeated tap
         * leaves a single dialog. It then stores the callee details for start_activity and posts
         * the request with the APPOINTMENT module type.
         */
        public void get_twilio_vedio_token(String name, String mobile, String telemedicine_lead_id) {

            Util.dimissProDialog2();

            Util.showProDialog2(mContext);

            Cmd cmd = new CMDget_twilio_vedio_token();
            this.to_mobile = mobile;
            this.to_name = name;
            this.telemedicine_lead_id = telemedicine_lead_id;
            cmd.addData("to_mobile", mobile);
            cmd.addData("telemedicine_lead_id", telemedicine_lead_id);
            cmd.addData("module_type", "APPOINTMENT");

            WSInteraction cs = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            cs.execute();

        }


        /**
         * Replaces the doctor spinner's adapter with a dropdown over doctor_string_list, which is
         * built only when a reply carries the doctor tree.
         */
        public void setDoctorAdapter() {
            doctor_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, doctor_string_list);
            doctor_spinner.setAdapter(doctor_adapter);
        }

        /**
         * Replaces the service spinner's adapter with a dropdown over the given names. The doctor,
         * date and day handlers call it to switch the service choices.
         */
        public void setServiceAdapter(List<String> service_string_list) {
            service_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, service_string_list);
            service_spinner.setAdapter(service_adapter);
        }

        /**
         * Replaces the address spinner's adapter with a dropdown over the given addresses. The
         * address listener then matches the picked text back to an address id.
         */
        public void setAddressAdapter(List<String> address_string_list) {
            address_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, address_string_list);
            address_spinner.setAdapter(address_adapter);
        }
    }
}
