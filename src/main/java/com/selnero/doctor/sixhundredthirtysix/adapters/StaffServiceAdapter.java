/*
 * Lists staff members, each with a checkbox, and keeps a list of the checked staff ids. Each bind
 * derives the checkbox state from the item's is_associated field. Until the first checkbox change,
 * binding also collects the ids of rows shown as checked. A checkbox change writes "YES" or "NO"
 * back into the item, adds or removes the id, and redraws the whole list. getSelectedString
 * returns that live id list.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.StaffListModel;
import com.selnero.doctor.sixhundredthirtysix.fragments.Dashboard;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class  StaffServiceAdapter extends RecyclerView.Adapter<StaffServiceAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener {

    private Context mContext;
    ArrayList<StaffListModel> data;
    TextView textView;
    ArrayList<Integer> selectedStrings = new ArrayList<>();
    Dashboard context;
    /**
     * Stays 1 until the first checkbox change; while it is 1, binding a checked row adds its id
     * unless it has already been collected.
     */
    int count=1;

    public StaffServiceAdapter(Context context, ArrayList<StaffListModel> model) {
        mContext = context;
        data=model;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.appointmentservicestafflistrow, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rlmain;
        public TextView name;
        public final View mView;
        public CircleImageView img1;
        CheckBox checkbox;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            rlmain=view.findViewById(R.id.a);
            name=(TextView)view.findViewById(R.id.name);

            img1=(CircleImageView)view.findViewById(R.id.img1);
            checkbox=(CheckBox)view.findViewById(R.id.chkbox);
            int position = getAdapterPosition();


        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,   int position) {

        holder.name.setText(data.get(position).getName());
        Util.loadImage(holder.img1,data.get(position).getProfile_photo(),R.drawable.appointment_service);

        // isChecked is recomputed from is_associated on every bind, so is_associated decides the
        // state; the change handler updates both fields to keep them aligned.
        if(data.get(position).getIs_associated().equalsIgnoreCase("YES")){
            data.get(position).setIsChecked(true);
        }else{
            data.get(position).setIsChecked(false);
        }


        // Clearing the listener first stops setChecked from firing the handler left over from a
        // previous position when a holder is recycled.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(data.get(position).getIsChecked());
        // Example: binding staff ids 5 and 7 as checked while count is 1 gives [5, 7], and
        // rebinding 5 adds nothing because of the contains check. After any change count is above
        // 1, and binding no longer collects ids.
        if(holder.checkbox.isChecked()&& count==1 && !selectedStrings.contains(Integer.valueOf(data.get(position).getStaff_id()))){
            selectedStrings.add(Integer.valueOf(data.get(position).getStaff_id()));
        }
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is the value captured at bind time; notifyDataSetChanged below rebinds
                // every row and installs a fresh listener with the current position.
                data.get(position).setIsChecked(isChecked);
                holder.checkbox.setChecked(isChecked);
                // Assigning ++count back to count raises it by one, so the first change takes it
                // from 1 to 2.
                count=++count;

                if(isChecked){
                    data.get(position).setIs_associated("YES");
                    // Unlike the bind path, this add does not check whether the id is already
                    // present.
                    selectedStrings.add(Integer.valueOf(data.get(position).getStaff_id()));
                }else {
                    data.get(position).setIs_associated("NO");
                    // remove(Integer) removes by value, not by index, and only the first matching
                    // entry is removed.
                    selectedStrings.remove(Integer.valueOf(data.get(position).getStaff_id()));
                }

                // Rebinding every row refreshes each checkbox from is_associated.
                notifyDataSetChanged();


            }
        });
    }


    /**
     * Returns the list itself, so later checkbox changes show up in the caller's reference.
     */
    public ArrayList<Integer> getSelectedString(){
        return selectedStrings;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        // Returning false means touches pass through to the rows; the other two touch callbacks do
        // nothing.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent event) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
