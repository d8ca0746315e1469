/*
 * Shows a patient's general details panel inside a RecyclerView, and sends every button tap to the
 * owning TabActivity. The ViewHolder constructor does not keep its views. It writes them into this
 * adapter's own fields, so onBindViewHolder first points the fields at the bound row's widgets,
 * attaches the click listeners to those fields and then calls setUpGeneralInfo,
 * which fills the fields from TabActivity's current state. The adapter is also the
 * DatePickerDialog callback, so a picked date is written into the date-of-birth field of the row
 * whose date icon was tapped.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TabUserDetailAdapter extends RecyclerView.Adapter<TabUserDetailAdapter.ViewHolder> implements DatePickerDialog.OnDateSetListener{

    /**
     * Only its size is read, in getItemCount.
     */
    private ArrayList<TabDataModal> data;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * These view fields are shared by the whole adapter rather than held per holder. Each new
     * ViewHolder overwrites them, and binding points them at the row being bound.
     */
    CircleImageView general_date_icon;
    TextView update_general_info;

    CardView tab_prescription_layout,tab_invoice_layout,tab_certificate_layout,tab_vacc_layout,tab_history_layout;

    ImageView tab_last_prescription;

    EditText tab_medical_history,tab_patient_address,tab_parent_mobile,tab_patient_mobile,tab_patient_dob;

    RecyclerView general_vitals_recycler;
    /**
     * setUpGeneralInfo replaces this with the list passed to it, which onBindViewHolder takes from
     * TabActivity.
     */
    List<TabDataModal> vitals_list = new ArrayList<>();

    /**
     * Must be non-null when the vaccination card is tapped. Only "CHILDREN" (any case) opens
     * vaccination.
     */
    String selected_patient_type;

    /**
     * Set when a ViewHolder is created. It seeds the date picker, so a holder must exist before
     * the date icon can be tapped.
     */
    Calendar now;
    TabActivity tabActivity;
    TabGeneralVitalsAdapter tabGeneralVitalsAdapter;

    // data is passed into the constructor
    public TabUserDetailAdapter(Context context, ArrayList<TabDataModal> data,TabActivity tabActivity,
String selected_patient_type) {

        this.data = data;
        // The constructor only stores its arguments; the view fields stay null until
        // onCreateViewHolder runs.
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.selected_patient_type = selected_patient_type;
        this.tabActivity = tabActivity;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tabuserdetaillayout, parent, false);
        // Forces full width and content height, whatever the inflated layout declares.
        view.setLayoutParams(new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The fields are pointed at this row's views first, as the last holder created pointed
        // them at its own row.
        holder.pointFieldsAtRow();

        // The tapped position indexes tabActivity.vitals_list. setUpGeneralInfo hands that same
        // list to the vitals adapter, so row positions match. Only the row's first bind adds the
        // listener (setUpGeneralInfo then gives the row its adapter), so a rebind adds no second.
        if (general_vitals_recycler.getAdapter() == null) general_vitals_recycler.addOnItemTouchListener(new RecyclerItemClickListener(context,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        String vital_graph_url = tabActivity.vitals_list.get(position).getVital_graph_url();
                        tabActivity.vital_graph(vital_graph_url);
                    }
                }));

        general_date_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picked date goes to this row's date of birth field.
                tab_patient_dob = (EditText) holder.itemView.findViewById(R.id.tab_patient_dob);
                // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so it is
                // passed unchanged; onDateSet adds the 1 back for display.
                new DatePickerDialog(tabActivity,TabUserDetailAdapter.this,
                        now.get(Calendar.YEAR),now.get(Calendar.MONTH),now.get(Calendar.DATE)).show();
            }
        });

        update_general_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The medical history and address typed in this row are what is saved.
                tabActivity.medical_history = ((EditText) holder.itemView.findViewById(R.id.tab_medical_history)).getText().toString();
                tabActivity.patient_address = ((EditText) holder.itemView.findViewById(R.id.tab_patient_address)).getText().toString();
                tabActivity.update_general_info_local();
            }
        });

        tab_last_prescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The null test must come first, because the equalsIgnoreCase calls would throw on
                // null. Empty, "N/A" and the literal "null" (any case) all mean there is no image
                // to zoom.
                if(tabActivity.last_prescription != null && !tabActivity.last_prescription.equalsIgnoreCase("") &&
                        !tabActivity.last_prescription.equalsIgnoreCase("N/A") && !tabActivity.last_prescription.equalsIgnoreCase("null")){

                    tabActivity.profile_zoom(tabActivity.last_prescription,null,"last_prescription");
                }
            }
        });

        tab_prescription_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tabActivity.tab_prescription();
            }
        });

        tab_vacc_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(selected_patient_type.equalsIgnoreCase("CHILDREN")){

                    tabActivity.tab_vaccination();
                }else {

                    Toast.makeText(context,"Children not added by doctor yet",Toast.LENGTH_SHORT).show();
                }
            }
        });

        tab_certificate_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tabActivity.patient_medical_certificate();
            }
        });

        tab_invoice_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // request_for must be non-null. "APPOINTMENT" opens the invoice; any other value
                // opens the payment dialog instead.
                if(tabActivity.request_for.equalsIgnoreCase("APPOINTMENT")) {

                    tabActivity.tab_invoice("Invoice");
                }else {

                    tabActivity.patient_payment_dialog();
                }
            }
        });

        tab_history_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reuses tab_invoice, with "History" in place of "Invoice".
                tabActivity.tab_invoice("History");
            }
        });

        // Runs on every bind, after the listeners are set. It reads TabActivity's fields as they
        // are at that moment, so a rebind shows the latest values.
        setUpGeneralInfo(tabActivity.medical_history,tabActivity.patient_address,tabActivity.patient_mobile,
        tabActivity.parent_mobile,tabActivity.selected_patient_dob,tabActivity.temperature,tabActivity.last_prescription,tabActivity.vitals_list);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // Always one more row than the list holds. An empty list still gives 1 row, so the panel
        // shows even when data is empty.
        return data.size()+1;
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            // Besides finding views, this constructor assigns the outer adapter's fields and
            // resets `now`.
            super(itemView);

            pointFieldsAtRow();

            // Vitals scroll horizontally, in normal (not reversed) order.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
            general_vitals_recycler.setLayoutManager(layoutManager);

            now = Calendar.getInstance();
            // MONTH is zero-based, hence the +1. Day 7 with MONTH index 2 in year y gives "7-3-y".
            // setUpGeneralInfo overwrites this default on bind.
            int month = now.get(Calendar.MONTH)+1;
            tab_patient_dob.setText(now.get(Calendar.DAY_OF_MONTH)+ "-"+month +"-"+ now.get(Calendar.YEAR));
        }

        /** Points the adapter's shared view fields at this holder's row. */
        void pointFieldsAtRow() {
            tab_medical_history = (EditText) itemView.findViewById(R.id.tab_medical_history);
            tab_patient_address = (EditText) itemView.findViewById(R.id.tab_patient_address);
            tab_patient_dob = (EditText) itemView.findViewById(R.id.tab_patient_dob);
            tab_parent_mobile = (EditText) itemView.findViewById(R.id.tab_parent_mobile);
            tab_patient_mobile = (EditText) itemView.findViewById(R.id.tab_patient_mobile);
            general_date_icon = (CircleImageView) itemView.findViewById(R.id.general_date_icon);
            general_vitals_recycler = (RecyclerView) itemView.findViewById(R.id.general_vitals_recycler);
            update_general_info = (TextView) itemView.findViewById(R.id.update_general_info);

            tab_last_prescription = (ImageView) itemView.findViewById(R.id.tab_last_prescription);

            tab_prescription_layout = (CardView) itemView.findViewById(R.id.tab_prescription_layout);
            tab_invoice_layout = (CardView) itemView.findViewById(R.id.tab_invoice_layout);
            tab_certificate_layout = (CardView) itemView.findViewById(R.id.tab_certificate_layout);
            tab_vacc_layout = (CardView) itemView.findViewById(R.id.tab_vacc_layout);
            tab_history_layout = (CardView) itemView.findViewById(R.id.tab_history_layout);
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {

        // i is the year, i1 the zero-based month and i2 the day, giving the same day-month-year
        // format as the holder's default.
        tab_patient_dob.setText(String.valueOf(i2) + "-" + String.valueOf(i1 + 1) + "-" + String.valueOf(i));
    }

    /**
     * The parameter values are written straight into the EditTexts; setText shows null as empty.
     * The last_prescription parameter is not read: the image comes from
     * tabActivity.last_prescription.
     */
    public void setUpGeneralInfo(String medical_history,String patient_address,String patient_mobile,String parent_mobile,
    String selected_patient_dob,String temperature, String last_prescription,List<TabDataModal> vitals_list){

        this.vitals_list = vitals_list;
        tab_medical_history.setText(medical_history);
        tab_patient_address.setText(patient_address);
        tab_patient_mobile.setText(patient_mobile);
        tab_parent_mobile.setText(parent_mobile);
        // selected_patient_dob must be non-null. An empty value or the literal "null" is shown as
        // "N/A".
        if (!selected_patient_dob.equalsIgnoreCase("null") && !selected_patient_dob.equalsIgnoreCase("")) {

            tab_patient_dob.setText(selected_patient_dob);
        } else {
            tab_patient_dob.setText("N/A");
        }

        // Every case except a usable URL-like value falls back to the same placeholder drawable.
        if (tabActivity.last_prescription != null) {
            if (!tabActivity.last_prescription.equalsIgnoreCase("") && !tabActivity.last_prescription.equalsIgnoreCase("N/A")
                    && !tabActivity.last_prescription.equalsIgnoreCase("null")) {

                Util.loadImage(tab_last_prescription, tabActivity.last_prescription, R.drawable.rx_symbol_placholder);
            } else {
                tab_last_prescription.setImageDrawable(context.getResources().getDrawable(R.drawable.rx_symbol_placholder));
            }
        } else {
            tab_last_prescription.setImageDrawable(context.getResources().getDrawable(R.drawable.rx_symbol_placholder));
        }

        // A fresh vitals adapter is built on each call, so the horizontal list always reflects the
        // list just passed in.
        tabGeneralVitalsAdapter = new TabGeneralVitalsAdapter(context,vitals_list);
        general_vitals_recycler.setAdapter(tabGeneralVitalsAdapter);
    }
}
