/*
 * Shows illness tags as cards with a name, cycle time and course time, supports a name filter, and
 * offers a long-press popup menu for deleting a tag. data is the displayed list and mArrayList the
 * full list; both start as the same list, and the filter replaces data with a new filtered list,
 * or restores mArrayList when the query is empty. The from string decides which host receives
 * callbacks: "activity" means Tags_Activity, "folder" means NewDocumentMain, and any other value
 * means LiveModeActivity. The context must be that class. Binding keeps AppGlobals.selected_list
 * in step with each bound tag's selected flag.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.NewDocumentMain;
import com.selnero.doctor.sixhundredthirtysix.activities.Tags_Activity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.IllnessTagsModel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Random;

public class TagManagementAdapter extends RecyclerView.Adapter<TagManagementAdapter.ViewHolder> implements Filterable{

    private ArrayList<IllnessTagsModel> data;
    /**
     * Filtering reads this list but never changes it. Filtered lists hold the same item objects,
     * so a selection toggled in a filtered view is still there after the filter is cleared.
     */
    private ArrayList<IllnessTagsModel> mArrayList;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Compared without regard to case against "activity" and "folder"; any other value sends
     * delete to LiveModeActivity, and filtering then gives no empty-state callback.
     */
    String from;

    public TagManagementAdapter(Context context, ArrayList<IllnessTagsModel> data,String from) {
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        this.from=from;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * pos is the bind-time index into data. rlbg shows the selected background while the menu is
     * open and returns to the unselected background on dismiss, whatever the tag's state, until
     * the row is next bound.
     */
    void showPopupWindow(View v, final int pos,final RelativeLayout rlbg) {

        PopupMenu popupMenu = new PopupMenu(context, v);
        // force the popup menu to show item icons via reflection
        try {
            // Looks for the field named mPopup and calls setForceShowIcon(true) on the object it
            // holds. If anything in this lookup fails, the stack trace is printed and the menu
            // still opens.
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popupMenu.getMenuInflater().inflate(R.menu.tab_tags_menu, popupMenu.getMenu());

        try {

            Menu menu = popupMenu.getMenu();

            MenuItem itemDelete = menu.findItem(R.id.action_tag_delete);
            MenuItem itemEdit = menu.findItem(R.id.action_tag_edit);

            // Only the edit entry is hidden. If the menu has no such item, the resulting exception
            // is ignored and the menu opens as inflated.
            itemEdit.setVisible(false);

        }
        catch (Exception e){

        }

        rlbg.setBackground(context.getResources().getDrawable(R.drawable.label_selected_bg));

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.action_tag_delete:
                        // Delete sends the tag id, not the position, to the host that from
                        // selects.
                        if(from.equalsIgnoreCase("activity"))
                           ((Tags_Activity)context).delete_tag(data.get(pos).getId());
                        else if(from.equalsIgnoreCase("folder"))
                            ((NewDocumentMain)context).delete_tag(data.get(pos).getId());
                        else
                            ((LiveModeActivity)context).delete_tag(data.get(pos).getId());
                        break;
                }
                // Returns true for any item, so every click counts as handled.
                return true;
            }
        });
        popupMenu.show();

        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                rlbg.setBackground(context.getResources().getDrawable(R.drawable.label_bg_new));
            }
        });

    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<IllnessTagsModel> result = data;
                try {
                    String charString = charSequence.toString();

                    if (charString.isEmpty()) {

                        // An empty query restores the full unfiltered list.
                        result = mArrayList;
                    } else {

                        ArrayList<IllnessTagsModel> filteredList = new ArrayList<IllnessTagsModel>();

                        // Example: the query "flu" keeps "Influenza" and "FLU B" and drops
                        // "Asthma".
                        for (IllnessTagsModel androidVersion : mArrayList) {

                            // The match is case-insensitive and looks for the query anywhere in
                            // the tag name; a null tag name throws, the error is logged,
                            // and data stays unchanged.
                            if (androidVersion.getTag_name().toLowerCase().contains(charString.toLowerCase())) {

                                filteredList.add(androidVersion);
                            }
                        }

                        result = filteredList;
                    }
                }catch (Exception e){
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
                }

                FilterResults filterResults = new FilterResults();
                // data itself is assigned only in publishResults.
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Filter delivers results on the main thread, so the list swap and
                // notifyDataSetChanged happen where view updates are allowed.
                data = (ArrayList<IllnessTagsModel>) filterResults.values;
                notifyDataSetChanged();

                // Each host's empty-state view is shown when the result has no tags and hidden
                // otherwise.
                if(from.equalsIgnoreCase("activity")){
                    if(data.size()>0)
                        ((Tags_Activity)context).no_data(false);
                    else
                        ((Tags_Activity)context).no_data(true);
                }
                else if(from.equalsIgnoreCase("folder")){
                    if(data.size()>0)
                        ((NewDocumentMain)context).no_data(false);
                    else
                        ((NewDocumentMain)context).no_data(true);
                }

            }
        };
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tag_new_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {

            // A "YES" tag adds its id to selected_list only if it is absent, so ids are never
            // duplicated; any other value removes the id. Only rows that get bound are synced.
            if (data.get(position).getIs_selected().equalsIgnoreCase("YES")) {
                holder.rlbg.setBackground(context.getResources().getDrawable(R.drawable.label_selected_bg));
                if(!AppGlobals.selected_list.contains(data.get(position).getId())) {
                    AppGlobals.selected_list.add(data.get(position).getId());
                }
            }
            else {
                holder.rlbg.setBackground(context.getResources().getDrawable(R.drawable.label_bg_new));
                if(AppGlobals.selected_list.contains(data.get(position).getId())) {
                    AppGlobals.selected_list.remove(data.get(position).getId());
                }
            }
            holder.txttags.setText(data.get(position).getTag_name());
            // An empty cycle time or course time is shown as the n_a string.
            if(data.get(position).getCycle_time().equalsIgnoreCase(""))
                holder.txtcycle.setText(context.getString(R.string.n_a));
            else
                holder.txtcycle.setText(data.get(position).getCycle_time());
            if(data.get(position).getCourse_time().equalsIgnoreCase(""))
                holder.txtduration.setText(context.getString(R.string.n_a));
            else
                holder.txtduration.setText(data.get(position).getCourse_time());

            // mutate() keeps the stroke change on this row's drawable instead of every view that
            // shares it. If the background is not a GradientDrawable, the cast throws, the catch
            // logs it, and the long-click listener is never set.
            final GradientDrawable sd= (GradientDrawable) holder.rlbg.getBackground().mutate().getCurrent();

            // random border colour for each tag
            Random rnd = new Random();
            // The stroke is 3 pixels wide and fully opaque. Its colour is picked again on every
            // bind, so it changes after each notifyDataSetChanged.
            sd.setStroke(3, Color.argb(255,rnd.nextInt(256) ,rnd.nextInt(256) ,rnd.nextInt(256)));

            holder.rlbg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the row's click handler does not
                    // also run.
                    showPopupWindow(v,position,holder.rlbg);
                    return true;
                }
            });

        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the currently displayed list, which after filtering is the filtered list.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txttags;
        private TextView txtcycle;
        private TextView txtduration;
        ImageView checked;
        RelativeLayout rlbg;

        public ViewHolder(View view) {
            super(view);
            txttags = (TextView) view.findViewById(R.id.txttags);
            txtcycle = (TextView) view.findViewById(R.id.txtcycle);
            txtduration = (TextView) view.findViewById(R.id.txtduration);
            rlbg = (RelativeLayout) view.findViewById(R.id.rlbg);
            checked = (ImageView) view.findViewById(R.id.checked);
            // Set once per holder, so it reads getAdapterPosition() at click time rather than a
            // bind-time position. A click while the position is unknown gives -1, and the
            // resulting index error is caught and logged. In "activity" mode the tag is passed to
            // setTags; otherwise its flag toggles between YES and NO, and the rebind updates
            // selected_list.
            rlbg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(from.equalsIgnoreCase("activity"))
                            ((Tags_Activity)context).setTags(data.get(getAdapterPosition()));
                        else if(from.equalsIgnoreCase("folder")){
                            if (data.get(getAdapterPosition()).getIs_selected().equalsIgnoreCase("YES"))
                                data.get(getAdapterPosition()).setIs_selected("NO");
                            else
                                data.get(getAdapterPosition()).setIs_selected("YES");
                            notifyDataSetChanged();
                        }
                        else {
                            if (data.get(getAdapterPosition()).getIs_selected().equalsIgnoreCase("YES"))
                                data.get(getAdapterPosition()).setIs_selected("NO");
                            else
                                data.get(getAdapterPosition()).setIs_selected("YES");
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
