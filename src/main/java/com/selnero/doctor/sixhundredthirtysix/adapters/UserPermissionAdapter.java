/*
 * Shows app permission settings in a RecyclerView, where each row has a label and an on/off image
 * for whether the entry's permission is "YES". Tapping a row's card flips that permission between
 * YES and NO in the model list itself and swaps the image. It then calls showSaveIcon(1) on the
 * hosting AppSetting activity, so the context must be an AppSetting. The static changedPermission
 * refers to the same list passed to the constructor. getChangedList returns it, so other code can
 * read the edited models without holding the adapter.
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

public class UserPermissionAdapter extends RecyclerView.Adapter<UserPermissionAdapter.ViewHolder> {
    private ArrayList<AppPermissionModel> data;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Static, so it holds the list of the most recently constructed adapter; it is assigned the
     * same list object as data, so an edit through either name changes both.
     */
    private static ArrayList<AppPermissionModel> changedPermission;
    int toggle=0;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView date;
        private TextView settingName;
        ImageView settingRadio;
        CardView crdradio;
        public ViewHolder(View itemView) {
            super(itemView);
            settingName =(TextView)itemView.findViewById(R.id.settingName);
            settingRadio=(ImageView)itemView. findViewById(R.id.settingRadio);
            crdradio=(CardView)itemView. findViewById(R.id.crdradio);
            // getAdapterPosition is read at tap time, so the listener set once here follows
            // whichever row the holder currently shows.
            crdradio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any value other than YES in any case counts as off: "yes" becomes "NO",
                    // while "no" or "" becomes "YES".
                    if(data.get(getAdapterPosition()).getPermission().equalsIgnoreCase("YES")){
                        settingRadio.setImageResource(R.drawable.off);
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

    public UserPermissionAdapter(Context context, ArrayList<AppPermissionModel> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // Set here as well as on each tap, so getChangedList returns the full list even before any
        // tap.
        changedPermission=data;
    }

    @Override
    public UserPermissionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.settings_list_item,parent,false);
        return new UserPermissionAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(UserPermissionAdapter.ViewHolder holder, int position) {
    holder.settingName.setText(data.get(position).getLabel());
        // Uses the same YES test as the tap handler, so a rebound row shows the value the tap
        // stored.
        if(data.get(position).getPermission().equalsIgnoreCase("YES")){
            holder.settingRadio.setImageResource(R.drawable.on);
        }else{
            holder.settingRadio.setImageResource(R.drawable.off);
        }

    }

    /**
     * Returns null until an adapter has been constructed, because the static field starts unset.
     */
    public static ArrayList<AppPermissionModel> getChangedList(){
        return changedPermission;
    }
    @Override
    public int getItemCount() {
        return data.size();
    }


}
