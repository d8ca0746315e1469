package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.epson.epos2.printer.ReceiveListener;
import com.selnero.doctor.sixhundredthirtysix.Appointment.Appointment_tracker_manage_service_adapter;
import com.selnero.doctor.sixhundredthirtysix.Appointment.NewQuickAppointmentModel;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.FeedItem;
import com.selnero.doctor.sixhundredthirtysix.datamodels.IllnessTagsModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.StaffAppointmentModel;
import com.selnero.doctor.sixhundredthirtysix.fragments.Staff_appointment_list;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds staff appointment rows and also receives web-service, date-picker and printer callbacks.
 * Filterable support works over the two list pairs set in the constructor.
 */
public class Appointment_history_adapter extends RecyclerView.Adapter<Appointment_history_adapter.CustomViewHolder>
        implements WSEventListener, DatePickerDialog.OnDateSetListener, ReceiveListener, Filterable {

    private LayoutInflater layoutInflater;
    TextView date;
    TextView day;
    TextView month;
    CardView crdreset, crdadd;
    TextView set_reminder;
    Dialog reminder_dialog;
    String to_mobile,to_name;
    EditText reminder_date, remark;
    TextView slot_not_available;
    TextView txtNomypersonalspace2;
    TextView textView;
    WebView myWebView;
    int selected_date, selected_month, selected_years;
    String action_type;
    /**
     * These flags start out true so that the first load and the first spinner callback can be told
     * apart from selections the user makes later.
     */
    boolean first_loading = true;
    boolean is_spinner_call = true;
    boolean is_drop_down_select = false;
    boolean is_time_slect = false;
    boolean is_service_time_slect = false;
    List<String> address_string_list;
    List<String> doctor_string_list;
    List<String> service_string_list;
    ArrayAdapter<String> address_adapter;
    ArrayAdapter<String> doctor_adapter;
    ArrayAdapter<String> service_adapter;
    Spinner address_spinner;
    Spinner doctor_spinner;
    Spinner service_spinner;
    List<NewQuickAppointmentModel> doctor_list;
    ArrayList<NewQuickAppointmentModel> service_list;
    String appointment_date;
    String selecte_date;
    String patient_id;
    String patient_type;
    String telemedicine_lead_id;
    String doctor_id;
    String address_id;
    int appointment_id;
    CircleImageView select_date_icon;
    LinearLayout time_slot_icon_layout;
    List<FeedItem> date_list;
    List<FeedItem> time_slot_list;
    DateListAdapter dateListAdapter;
    TimeSlotAdapter timeSlotAdapter;
    RecyclerView date_list_view;
    GridView date_slot_view;
    String selected_service_id;
    /**
     * A value of -1 means no item is selected yet, because every real adapter position is 0 or
     * greater.
     */
    int last_selected_item = -1;
    String load_doctor_list = "YES";
    /**
     * "Blank" is the placeholder for no chosen time slot. Like default_date and reschedule_date,
     * it is compared as text, not checked for null.
     */
    String time_slot = "Blank";
    /**
     * The token number is kept as a string, starting at "0".
     */
    String token_number = "0";

    String appointment_status;

    String doctor_name;
    Staff_appointment_list fragment;
    Dialog dialog, service_dialog, taggDialog, edit_dialog;
    TagManagementAdapter tagsadapter2;
    ArrayList<IllnessTagsModel> illnesstagslist = new ArrayList<>();
    RecyclerView tags_list2;
    Spinner type_spnr, type_spnr2;
    String default_date = "Blank";
    String reschedule_date = "Blank";
    int item_position = 0;

    String gender = "MALE";
    String ptype = "CUSTOMER";
    String is_block = "";

    ClipboardPatientModel editedmodel = new ClipboardPatientModel();
    String video = "";
    String tag_flag = "";
    String cycle_type = "Minutes";
    String duration_type = "Minutes";

    EditText edt_tag_name, edt_message, edt_duration, edt_cycle;

    private Context mContext;

    Cursor cursor;

    Appointment_tracker_manage_service_adapter appointment_tracker_manage_service_adapter;
    Appointment_tracker_manage_service_adapter appointment_tracker_time_adapter;

    ArrayList<NewQuickAppointmentModel> hours;
    ArrayAdapter<NewQuickAppointmentModel> hours_adapter;
    Spinner hours_spinner;
    int hours_select_pos = 0;

    Spinner mins_spinner;
    ArrayList<NewQuickAppointmentModel> mins;
    ArrayAdapter<NewQuickAppointmentModel> mins_adapter;
    int mins_select_pos = 0;

    int doctor_position = 0;
    int service_position = 0;
    int address_position = 0;

    String selection_hour, selection_min;
    ArrayList<NewQuickAppointmentModel> times_list;
    String service_duration;

    List<StaffAppointmentModel> data;
    List<StaffAppointmentModel> mArrayList;
    List<ClipboardPatientModel> appointment_list_data;
    List<ClipboardPatientModel> mArrayList_appointment_list_data;

    String appointment_user_role, show_user_to_vaccination, vaccination,
            document_managment, show_user_to_document;
    int positions;

    public Appointment_history_adapter(Context context, List<StaffAppointmentModel> data, List<ClipboardPatientModel> appointment_list_data, String appointment_status,String default_date,String doctor_name,Staff_appointment_list fragment,String video) {
        this.mContext = context;
        this.data = data;
        // mArrayList and data start as the same list object, not a copy. Until either field is
        // reassigned, changes made through one are visible through the other.
        this.mArrayList = data;
        this.video = video;

        this.appointment_list_data = appointment_list_data;
        // As with data, both appointment-list fields refer to one shared list at construction.
        this.mArrayList_appointment_list_data = appointment_list_data;

        this.default_date = default_date;
        this.appointment_status = appointment_status;
        this.fragment = fragment;
        this.doctor_name = doctor_name;

        layoutInflater = LayoutInflater.from(this.mContext);

        // Preferences are read once, at construction. Later changes to "MyPrefs" are not seen by
        // this adapter instance.
        SharedPreferences sharedPreferences = this.mContext.getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        // Each of these settings stays null if the key was never stored in "MyPrefs". Code reading
        // them has to handle null as well as the stored string values.
        appointment_user_role = sharedPreferences.getString("appointment_user_role", null);
        show_user_to_vaccination = sharedPreferences.getString("SHOW_USER_TO_VACCINATION", null);
        vaccination = sharedPreferences.getString("VACCINATION", null);
        document_managment = sharedPreferences.getString("DOCUMENT_MANAGEMENT", null);
        show_user_to_document = sharedPreferences.getString("SHOW_DOCUMENT_TO_USER", null);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The inflater comes from the parent's context, so rows pick up the hosting view's theme
        // rather than the one held in mContext.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.doctor_appointment_list, null, false);
        // Inflating with a null parent drops the layout's root width and height, so the row gets
        // explicit params here: full list width, height wrapping its content.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        // create ViewHolder
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

}
