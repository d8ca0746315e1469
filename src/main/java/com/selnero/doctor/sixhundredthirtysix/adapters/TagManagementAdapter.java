/*
 * Lists illness tags with their cycle and course times and supports filtering by tag name. Each
 * bind mirrors the item's Is_selected flag into the shared AppGlobals.selected_list, adding or
 * removing the item id. When `from` is not "activity", tapping a tag flips that flag and rebinds
 * every row, and the rebind is what updates the shared list. `data` is the visible list and
 * `mArrayList` is the full list that filtering reads from; both start as the same list.
 * showPopupWindow highlights a tag while a popup menu is open and restores its normal background
 * when the menu is dismissed.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.IllnessTagsModel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Random;

public class TagManagementAdapter extends RecyclerView.Adapter<TagManagementAdapter.ViewHolder> implements Filterable {

    private ArrayList<IllnessTagsModel> data,mArrayList ;
    private LayoutInflater layoutInflater;
    private Context context;
    String from;
    /**
     * Reflectively finds the PopupMenu's private mPopup helper and calls its
     * setForceShowIcon(true), so menu items draw their icons. If the field or method can't be
     * reached, the stack trace is printed and the menu still shows, only without icons. rlbg
     * switches to the selected background for as long as the popup is open.
     */
    void showPopupWindow(View view, final int position,final RelativeLayout rlbg){
        PopupMenu popup = new PopupMenu(context, view);
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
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

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.tab_tags_menu, popup.getMenu());

        rlbg.setBackground(context.getResources().getDrawable(R.drawable.label_selected_bg));
        Menu menu;

        // Hides the edit entry so only delete is offered. Any exception, such as findItem
        // returning null when the menu lacks that id, is swallowed, and the popup still shows.
        try{
            menu = popup.getMenu();
            MenuItem item = menu.findItem(R.id.action_tag_delete);
            MenuItem item1 = menu.findItem(R.id.action_tag_edit);
            item1.setVisible(false);

        }
        catch (Exception e)
        {

        }


        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId()==R.id.action_tag_delete){
                    if(from.equalsIgnoreCase("activity")){
                    }
                }

                return true;
            }
        });

        popup.show();

        // The dismiss listener puts back label_bg_new, undoing the highlight applied before the
        // popup opened.
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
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
            protected FilterResults performFiltering(CharSequence constraint) {

                // result starts as the current visible list. If anything below throws, for example
                // a null constraint or a tag with a null name, the filter republishes what is
                // already shown.
                ArrayList<IllnessTagsModel> result = data;
                try {
                    String charString = constraint.toString();
                    // An empty query returns mArrayList itself rather than a copy, so data and
                    // mArrayList become the same list again.
                    if (charString.isEmpty()) {
                        result = mArrayList;
                    } else {
                        ArrayList<IllnessTagsModel> filteredList = new ArrayList<>();
                        // Matching is a case-insensitive substring test on the tag name, so the
                        // query "FLU" keeps a tag named "Influenza". Filtering always scans the
                        // full list, never the previously filtered one.
                        for (IllnessTagsModel countryModal : mArrayList) {
                            if (countryModal.getTag_name().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(countryModal);
                            }
                        }

                        result = filteredList;
                    }
                }catch (Exception e){
                    Log.e("TagManagementAdapter", "" + e);

                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // performFiltering only builds the result; data is replaced here on the UI thread
                // before refreshing.
                data = (ArrayList<IllnessTagsModel>) results.values;
                notifyDataSetChanged();

            }

        };
    }

    public TagManagementAdapter(Context context, ArrayList<IllnessTagsModel> data,String from) {
        this.data = data;
        // Both fields refer to the caller's list at first. Filtering later replaces `data` with a
        // new list, while `mArrayList` keeps the full one. Because both hold the same model
        // objects, a selection toggled while filtered persists after the filter is cleared.
        this.mArrayList = data;
        this.context = context;
        this.from=from;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.tag_new_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        // The "YES" check is case-insensitive. The contains checks keep AppGlobals.selected_list
        // free of duplicates when the same item is bound repeatedly, and remove the id once the
        // item becomes unselected. This makes the shared list track whatever selection state was
        // last bound.
        if(data.get(position).getIs_selected().equalsIgnoreCase("YES")){
            holder.rlbg.setBackground(context.getResources().getDrawable(R.drawable.label_selected_bg));
            if(!AppGlobals.selected_list.contains(data.get(position).getId())){
                AppGlobals.selected_list.add(data.get(position).getId());
            }
        }else{
            holder.rlbg.setBackground(context.getResources().getDrawable(R.drawable.label_bg_new));
            if(AppGlobals.selected_list.contains(data.get(position).getId())){
                AppGlobals.selected_list.remove(data.get(position).getId());
            }
       }
        holder.txttags.setText(data.get(position).getTag_name());
        // An empty cycle or course time shows the n_a string instead of a blank field.
        if(data.get(position).getCycle_time().equalsIgnoreCase("")){
            holder.txtcycle.setText(context.getString(R.string.n_a));
        }else{
            holder.txtcycle.setText(data.get(position).getCycle_time());
        }
        if(data.get(position).getCourse_time().equalsIgnoreCase("")){
            holder.txtduration.setText(context.getString(R.string.n_a));
        }else{
            holder.txtduration.setText(data.get(position).getCourse_time());
        }
        // mutate() gives this view its own copy of the drawable, so changing its stroke does not
        // recolour other views that share the resource. getCurrent() unwraps a state-based
        // drawable to the shape inside, and the cast requires that shape to be a GradientDrawable.
        // The stroke is 3 px, and a new colour is drawn on every bind, so a tag's outline changes
        // colour whenever it is rebound, for example after a toggle.
        GradientDrawable unwrappedDrawable = (GradientDrawable) holder.rlbg.getBackground().mutate().getCurrent();
        Random mRandom = new Random();

// Random stroke colour for each tag
        unwrappedDrawable.setStroke(3, Color.argb(255, mRandom.nextInt(256), mRandom.nextInt(256), mRandom.nextInt(256)));


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txttags,txtcycle,txtduration;
        RelativeLayout rlbg;
        ImageView checked;
        public ViewHolder(View view) {
            super(view);
            txttags = (TextView) view.findViewById(R.id.txttags);
            txtcycle = (TextView) view.findViewById(R.id.txtcycle);
            txtduration = (TextView) view.findViewById(R.id.txtduration);
            rlbg=view.findViewById(R.id.rlbg);
            checked=view.findViewById(R.id.checked);
            // Toggling calls notifyDataSetChanged rather than updating a single row, so
            // onBindViewHolder runs again for every visible item and resyncs both the backgrounds
            // and AppGlobals.selected_list.
            rlbg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!from.equalsIgnoreCase("activity")){
                        if(data.get(getAdapterPosition()).getIs_selected().equalsIgnoreCase("YES")){
                            data.get(getAdapterPosition()).setIs_selected("NO");
                        }else{
                            data.get(getAdapterPosition()).setIs_selected("YES");
                        }
                         notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
