/*
 * Lists staff addresses with a checkbox and from/to times, keeping each model's is_associated flag
 * and time strings updated as the user edits. Tapping a time parses its "hh:mm AM/PM" text into
 * 24-hour values in the shared hour and min fields. Time_Picker then opens a 24-hour TimePicker
 * dialog that writes each change back as AM/PM text through converttoampm. The shared fields
 * from_time_text, to_time_text, hour, min and current_position hold the state of the one open
 * dialog, so a click handler must set them before calling Time_Picker.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppointmentStaffAddressListModel;

import java.util.ArrayList;

public class CustomeAddressServiceAdapter extends RecyclerView.Adapter<CustomeAddressServiceAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener {

    private Context mContext;
    ArrayList<AppointmentStaffAddressListModel> serviceList = new ArrayList<>();
    int count=1;
    String from_time_text,to_time_text;
    int hour,min,current_position;
    TimePicker simpleTimePicker;
    public CustomeAddressServiceAdapter(Context context,ArrayList<AppointmentStaffAddressListModel> serviceData) {

        mContext = context;
        serviceList = serviceData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.staffaddressservicelistrow, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txtServiceName.setText(serviceList.get(position).getPlace());
        holder.addres.setText(serviceList.get(position).getAddress());
        holder.from_time.setText(serviceList.get(position).getFrom_time());
        holder.to_time.setText(serviceList.get(position).getTo_time());

        // The checkbox state is derived from is_associated on every bind, so is_associated is the
        // value that persists across rebinds.
        if(serviceList.get(position).getIs_associated().equalsIgnoreCase("YES"))
            serviceList.get(position).setIsChecked(true);
        else
            serviceList.get(position).setIsChecked(false);

        // The listener is removed before setChecked because a recycled holder still carries the
        // listener of its previous row; otherwise that listener would fire and overwrite another
        // model.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(serviceList.get(position).getIsChecked());

        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                serviceList.get(position).setIsChecked(isChecked);
                holder.checkbox.setChecked(isChecked);
                count++;
                if(isChecked){
                    // The checkbox change is mirrored into is_associated so that the next bind,
                    // triggered by notifyDataSetChanged, keeps it.
                    serviceList.get(position).setIs_associated("YES");
                }

                else{
                        serviceList.get(position).setIs_associated("NO");
                }notifyDataSetChanged();

            }
        });

        holder.from_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts are saved before the dialog opens so the cancel button can write them
                // back.
                from_time_text=holder.from_time.getText().toString();
                to_time_text=holder.to_time.getText().toString();

               // Text must look like "hh:mm AM" or "hh:mm PM"; other formats make the split or
               // parseInt throw. Example: "03:20 PM" gives hour 15 and min 20.
               hour=Integer.parseInt(setHour(holder.from_time.getText().toString()));
               min=Integer.parseInt(setMin(holder.from_time.getText().toString()));
               current_position=position;
                Time_Picker(holder.from_time,holder.from_time,"FROM",current_position);
            }
        });


        holder.to_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                from_time_text=holder.from_time.getText().toString();
                to_time_text=holder.to_time.getText().toString();
                hour=Integer.parseInt(setHour(holder.to_time.getText().toString()));
                min=Integer.parseInt(setMin(holder.to_time.getText().toString()));
                current_position=position;
                // The same TextView is passed as both val and val2, so the update path for either
                // flag writes to the tapped field.
                Time_Picker(holder.to_time,holder.to_time,"TO",current_position);

        }});

    }


    @Override
    public int getItemCount() {
        return serviceList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;

        public RelativeLayout rlmain;
        public TextView txtServiceName;
        public TextView serviceAmount;
        public TextView addres;
        public ImageView img1;
        CheckBox checkbox;
        TextView from_time,to_time;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            rlmain = (RelativeLayout) itemView.findViewById(R.id.rlmain);
            txtServiceName = (TextView) itemView.findViewById(R.id.txtServiceName);
            serviceAmount = (TextView) itemView.findViewById(R.id.serviceAmount);
            addres=(TextView)itemView.findViewById(R.id.addres);
            img1 = (ImageView) itemView.findViewById(R.id.img1);
            checkbox=(CheckBox)itemView.findViewById(R.id.checkbox);
            from_time=(TextView)itemView.findViewById(R.id.from_time);
            to_time=(TextView)itemView.findViewById(R.id.to_time);

        final int position = getAdapterPosition();



        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }





    public void Time_Picker(final TextView val, final TextView val2,
                            final String flag, final int position) {

        final Dialog d = new Dialog(mContext);
        if (flag.equalsIgnoreCase("FROM"))
            d.setTitle(mContext.getString(R.string.select_from_time));
        else
            d.setTitle(mContext.getString(R.string.select_to_time));

        d.setContentView(R.layout.spinner_time_picker_dialog);
        simpleTimePicker = (TimePicker)d.findViewById(R.id.simpleTimePicker); // initiate a time picker
        simpleTimePicker.setIs24HourView(true);
        Button set = (Button) d.findViewById(R.id.set_time);
        Button cancel = (Button) d.findViewById(R.id.cancel_time);

            // Reads the hour and min fields, so the click handler must set them before calling
            // this method.
            simpleTimePicker.setCurrentHour(hour);
            simpleTimePicker.setCurrentMinute(min);


        // Each wheel change immediately updates the TextView and the model at position, before Set
        // is pressed.
        simpleTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(android.widget.TimePicker timePicker, int selectedHour, int selectedMinute) {
                if(flag.equalsIgnoreCase("FROM"))
                { String a= converttoampm(timePicker, selectedHour, selectedMinute);
                    val.setText(a);
                    serviceList.get(position).setFrom_time(a);

                }
                else
                {  String b= converttoampm(timePicker, selectedHour, selectedMinute);
                    val2.setText(b);
                    serviceList.get(position).setTo_time(b);
                }

            }

        });

        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set only rebinds the list from the models that onTimeChanged already updated,
                // then closes the dialog.
                notifyDataSetChanged();
                d.cancel();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel writes the saved texts back to the model and rebinds the row (val and
                // val2 are the same tapped TextView), then closes the dialog.
                serviceList.get(position).setFrom_time(from_time_text);
                serviceList.get(position).setTo_time(to_time_text);
                notifyItemChanged(position);

                d.cancel();
            }
        });

        d.show();
        // Widens the dialog window to the full parent width while its height wraps the content.
        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }




    public String converttoampm(TimePicker timePicker, int selectedHour, int selectedMinute) {
        String AM_PM ;
        String minute,hour,finalTime;
        // Converts a 24-hour value to 12-hour form: 15 gives "03:05 PM" with minute 5, 0 gives
        // "12:.. AM", 12 stays "12 PM", and 9 gives "09 AM".
        if(selectedHour > 12) {
            selectedHour = selectedHour - 12;
            AM_PM = "PM";
        } else if (selectedHour == 0) {
            selectedHour = selectedHour + 12;
            AM_PM = "AM";
        } else if (selectedHour == 12){
            AM_PM = "PM";
        } else{
            AM_PM = "AM";
        }
        //get minute, make 2 digits formatting
        minute = selectedMinute < 10 ? ("0" + selectedMinute) : String.valueOf(selectedMinute);

        hour = String.valueOf(selectedHour);
        // Pads a single-digit hour to two digits, so the result always has the form "hh:mm AM"
        // that setHour and setMin parse.
        hour =selectedHour < 10 ? ("0" + selectedHour) : String.valueOf(selectedHour);


        finalTime = hour + ":" + minute + " " + AM_PM;
        return finalTime;
    }


    /**
     * Reverses converttoampm to a 24-hour hour string. "12:30 AM" gives "0", "09:15 AM" gives
     * "09", "12:45 PM" gives "12" and "03:20 PM" gives "15". Requires a space before AM/PM and a
     * colon, or array indexing throws.
     */
    public String setHour(String time){
        String[] full_time=time.split(" ");
        String[] space_time=full_time[0].split(":");
        if(full_time[1].equalsIgnoreCase("AM") && Integer.parseInt(space_time[0])<=12)
            return Integer.parseInt(space_time[0]) == 12 ? "0" : space_time[0];
        else if(Integer.parseInt(space_time[0]) == 12)
            return space_time[0];
        else
            return String.valueOf(Integer.parseInt(space_time[0])+12);
    }


    public String setMin(String time){
        String[] full_time=time.split(" ");
        String[] space_time=full_time[0].split(":");
         // Returns the text between the colon and the space, for example "20" from "03:20 PM",
         // unparsed.
         return space_time[1];
    }

}
