/*
 * Shows a list of on/off settings as toggle rows for an AppSetting screen and records the user's
 * changes. Each tap flips the item's permission between "YES" and "NO" in place, swaps the icon,
 * and asks the host activity to show its save icon. The static changedPermission points at the
 * very list the adapter displays, so getChangedList returns the live edited list, untouched rows
 * included. Whichever adapter was constructed last decides which list that is.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AppSetting;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppPermissionModel;

import java.util.ArrayList;

public class  SmsSettingAdapter extends RecyclerView.Adapter<SmsSettingAdapter.ViewHolder> {

    private ArrayList<AppPermissionModel> data;
    private LayoutInflater layoutInflater;
    int toggle = 0;
    private Context context;
    /**
     * Static, so it outlives any one adapter and is shared by every instance.
     */
    private static ArrayList<AppPermissionModel> changedPermission;

    public SmsSettingAdapter(Context context, ArrayList<AppPermissionModel> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // This aliases data rather than copying it, so an edit through either reference is the
        // same edit.
        changedPermission=data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.settings_list_item, parent, false);
        return new ViewHolder(view);


    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView date;

        private TextView settingName;
        ImageView settingRadio;
        CardView crdradio;



        public ViewHolder(View view) {
            super(view);

            settingName=view.findViewById(R.id.settingName);
            settingRadio=view.findViewById(R.id.settingRadio);
            crdradio=view.findViewById(R.id.crdradio);

            crdradio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The test ignores case, so "yes" counts as on and a tap turns it off; any
                    // other value counts as off and a tap turns it on. context must be an
                    // AppSetting activity for the cast in both branches to succeed.
                    if(data.get(getAdapterPosition()).getPermission().equalsIgnoreCase("YES")){
                        settingRadio.setImageResource(R.drawable.off);
                        // The static field is pointed back at this adapter's list before the edit,
                        // so getChangedList reflects the adapter being tapped.
                        changedPermission=data;
                        changedPermission.get(getAdapterPosition()).setPermission("NO");
                        ((AppSetting)context).showSaveIcon(1);

                    }else{
                        settingRadio.setImageResource(R.drawable.on);
                        changedPermission=data;
                        changedPermission.get(getAdapterPosition()).setPermission("YES");
                        ((AppSetting)context).showSaveIcon(1);

                    }
                }
            });

        }
    }



    /**
     * Returns the shared list itself rather than a copy; it is null until some adapter has been
     * constructed.
     */
    public static ArrayList<AppPermissionModel> getChangedList(){
        return changedPermission;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.settingName.setText(data.get(position).getLabel());

        // This uses the same case-insensitive test as the click handler, so the bound icon matches
        // the state a tap will flip from.
        if(data.get(position).getPermission().equalsIgnoreCase("YES")){
            holder.settingRadio.setImageResource(R.drawable.on);
        }else{
            holder.settingRadio.setImageResource(R.drawable.off);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
