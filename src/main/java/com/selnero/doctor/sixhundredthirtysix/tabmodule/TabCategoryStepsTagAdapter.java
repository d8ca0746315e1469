/*
 * Shows the tags of one prescription step as chips in a RecyclerView, where each chip has a plain
 * state and a selected state. Two lists are kept: mArrayList is the full set, and data is the set
 * on screen. Both start as the same list, and the filter swaps data for a subset. Selection lives
 * on each TabDataModal's tag_selected value and on the parent TabCategoryStepsAdapter's
 * is_any_data_selected flag. The parent also receives tag deletes and renames through
 * tab_manage_step_tag. Long-press offers edit or delete, writing to tab_master_prescription_tags
 * through TabActivity, so context must be a TabActivity. Category "3" allows a single selection,
 * and step "4" shows medicine type and composition in the title.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.Random;

public class TabCategoryStepsTagAdapter extends RecyclerView.Adapter<TabCategoryStepsTagAdapter.ViewHolder> implements Filterable {

private LayoutInflater layoutInflater;
/**
 * Full, unfiltered list. Selection clearing and the recount of is_any_data_selected scan this
 * list, not the filtered one.
 */
public ArrayList<TabDataModal> mArrayList;
/**
 * List currently shown. Every position in binding and in the click handlers indexes into this
 * list.
 */
public ArrayList<TabDataModal> data;
/**
 * Set true while a non-empty query is applied and false for an empty one.
 */
boolean is_search = false;
/**
 * Holds both chip variants. Binding makes exactly one of rlbg and rlbg_selected visible.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private TextView txttags,txttags_selected;
    RelativeLayout rlbg;
    CardView rlbg_selected;

    public ViewHolder(View itemView) {
        super(itemView);
        txttags = (TextView) itemView.findViewById(R.id.txttags);
        txttags_selected = (TextView) itemView.findViewById(R.id.txttags_selected);
        rlbg = (RelativeLayout) itemView.findViewById(R.id.rlbg);
        rlbg_selected=(CardView) itemView.findViewById(R.id.rlbg_selected);

    }
}

private Context context;
/**
 * "4" switches on the composed title and hides the edit menu item.
 */
String step_id;
/**
 * "3" makes selection single-choice through selectItems.
 */
String category_id;
/**
 * Position of this step in the parent adapter, passed along with tag deletes and updates.
 */
int step_position;
/**
 * Kept as a field so cancel_dialog can close the edit dialog from outside.
 */
Dialog tag_update_dialog;
/**
 * Assigned when the edit dialog opens, and used afterwards by that dialog's buttons to toggle the
 * keyboard.
 */
InputMethodManager imm;
TabCategoryStepsAdapter tabCategoryStepsAdapter;

public TabCategoryStepsTagAdapter(Context context, ArrayList<TabDataModal> mArrayList,TabCategoryStepsAdapter tabCategoryStepsAdapter,String step_id,int step_position,String category_id) {
        this.mArrayList = mArrayList;
        this.data = mArrayList;
        this.context=context;
        this.step_id=step_id;
        this.category_id=category_id;
        this.step_position=step_position;
        layoutInflater = LayoutInflater.from(context);
        this.tabCategoryStepsAdapter=tabCategoryStepsAdapter;
        }

@Override
public Filter getFilter() {
        return new Filter() {
// An empty query restores the full list. Otherwise the tags matching any word are collected, in
// word order and without duplicates. Exceptions are reported in a Toast, and results with no
// values are returned.
protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        try {
        String charString = constraint.toString();
        if (charString.isEmpty()){
        filterResults.values = mArrayList;
        is_search=false;
        }else {

        /*
        Split the search text into words.
         */
        is_search = true;
        // Splits on runs of whitespace, so "pain  relief" gives the two words "pain" and "relief".
        String[] searchParams = charString.split("\\s+");
        ArrayList<TabDataModal> filteredMemberlist = new ArrayList<TabDataModal>();
        boolean alreadyadded;
        for(int i = 0; i < searchParams.length; i++){
        /*
        Here we will compare one by one each member data with search parameter array and according to it
        we will show the search results.
         */
        for (TabDataModal searchDemoDataModal : mArrayList) {
            // Each word adds every tag whose title contains it. From the second word on, a match
            // is skipped if it is already in the result. So "pain relief" keeps the "pain"
            // matches and adds each "relief" match not already listed.
            if (searchDemoDataModal.getTag_title().toLowerCase().contains(searchParams[i].toLowerCase())){
                alreadyadded = false;

                // The first word cannot produce duplicates, because each tag is visited once per
                // word. Only later words need the check.
                if (i > 0) {
                    for (TabDataModal lastModal : filteredMemberlist) {
                        // Compares object identity, not content.
                        if (lastModal == searchDemoDataModal) {
                            alreadyadded = true;

                            break;
                        }

                    }
                }
                if (!alreadyadded) {
                    filteredMemberlist.add(searchDemoDataModal);
                }

            }
        }
        }
        filterResults.values = filteredMemberlist;

        }

        } catch (Exception e1) {
        Toast.makeText(context, ""+e1, Toast.LENGTH_SHORT).show();
        }

        return filterResults;
        }
protected void publishResults(CharSequence constraint, FilterResults results) {
        // Only data is replaced and mArrayList is left untouched, so an empty query brings every
        // tag back.
        data = (ArrayList<TabDataModal>) results.values;
        notifyDataSetChanged();
        }
        };
        }

@Override
public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_steps_tag_layout, parent, false);
        return new ViewHolder(view);
        }

@Override
public void onBindViewHolder(final ViewHolder holder, final int position) {

        // For step "4" the title is the uppercased tag name plus " (TYPE)" unless the type is N/A
        // or empty. A second line holds the composition unless that is N/A or empty. Example:
        // "Paracetamol", type "Tab", composition "500mg" gives "PARACETAMOL (TAB)\n500MG". The
        // composition span covers 11+6+1=18 up to 18+5=23.
        String tag_title_str = "";
        CharSequence tag_title = SpannableString.valueOf(tag_title_str);
        if (data.get(position).getMedicine_type().equalsIgnoreCase("N/A") || data.get(position).getMedicine_type().equalsIgnoreCase("")) {
                tag_title_str = "";
                } else {
                tag_title_str = " (" + data.get(position).getMedicine_type() + ")";
                }

        if (data.get(position).getComposition().equalsIgnoreCase("N/A") || data.get(position).getComposition().equalsIgnoreCase("")) {
                tag_title = new SpannableString(data.get(position).getTag_title().toUpperCase() + tag_title_str.toUpperCase());
                } else {
                Spannable spannableString = new SpannableString(data.get(position).getTag_title().toUpperCase() + tag_title_str.toUpperCase() + "\n" + data.get(position).getComposition().toUpperCase());
                // Span bounds come from the lengths before uppercasing. The composition is drawn
                // at 70% size.
                spannableString.setSpan(new RelativeSizeSpan(0.7f),data.get(position).getTag_title().length() + tag_title_str.length()+"\n".length(),data.get(position).getTag_title().length() + tag_title_str.length()+"\n".length()+data.get(position).getComposition().length(),0);
                spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), data.get(position).getTag_title().length() + tag_title_str.length()+"\n".length(),data.get(position).getTag_title().length() + tag_title_str.length()+"\n".length()+data.get(position).getComposition().length(), 0); // set color

                tag_title = spannableString;
                }
        // Steps other than "4" show only the raw tag title.
        if (step_id.equalsIgnoreCase("4")) {
                holder.txttags.setText(tag_title);
                holder.txttags_selected.setText(tag_title);
                } else {
                holder.txttags.setText(data.get(position).getTag_title());
                holder.txttags_selected.setText(data.get(position).getTag_title());
                }

        // mutate() gives this row its own drawable state, so the stroke change stays on this chip.
        // A new random colour is drawn on every bind, so a chip's border colour changes when it is
        // rebound.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.rlbg.getBackground().mutate().getCurrent();
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        gradientDrawable.setStroke(2,color);

        holder.rlbg.setOnLongClickListener(new View.OnLongClickListener() {
@Override
public boolean onLongClick(View view) {

        PopupMenu popup = new PopupMenu(context, holder.rlbg);
        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.tab_tags_menu, popup.getMenu());

        // The item looked up here is the edit action. It is hidden for step "4", leaving only
        // delete.
        MenuItem delete = popup.getMenu()
        .findItem(R.id.action_tag_edit);
        if (step_id.equalsIgnoreCase("4")) {
        delete.setVisible(false);
        }
        //adding click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
@Override
public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
        case R.id.action_tag_delete:
        // Soft delete: marks the tag INACTIVE and updated in the local table. The parent is then
        // told of the DELETE with the tag id and both positions, and notifyDeleteTags is called.
        ContentValues values = new ContentValues();
        values.put("status", "INACTIVE");
        values.put("is_updated", "YES");
        values.put("modified", ((TabActivity) context).getCurrentDateTime());
        ((TabActivity) context).sq.update("tab_master_prescription_tags", values, "(id=? OR server_id=?)", new String[]{String.valueOf(data.get(position).getLocal_id()), String.valueOf(data.get(position).getTag_id())});
        tabCategoryStepsAdapter.tab_manage_step_tag("","","","",step_id,"DELETE","",data.get(position).getTag_id(),position,step_position);
        tabCategoryStepsAdapter.notifyDeleteTags(position);

        return true;
        case R.id.action_tag_edit:

        // A new dialog is built on every edit, replacing the one held in the field.
        tag_update_dialog = new Dialog(context);
        tag_update_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tag_update_dialog.setContentView(R.layout.tab_update_tag);

        RelativeLayout close_dialog= (RelativeLayout)tag_update_dialog.findViewById(R.id.close_dialog);
        final EditText update_step_tags = (EditText)tag_update_dialog.findViewById(R.id.update_step_tags);
        TextView update_tag=(TextView)tag_update_dialog.findViewById(R.id.update_tag);

        // Prefilled with the chip's displayed text, and the cursor is placed at its end.
        update_step_tags.setText(holder.txttags.getText().toString());
        update_step_tags.setSelection(holder.txttags.getText().toString().length());

        update_tag.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        String new_tag_name=update_step_tags.getText().toString();
        // An empty name only shows an error, and nothing is written.
        if(new_tag_name.equalsIgnoreCase(""))
        {
        update_step_tags.setError("Please enter tag name");
        }else{

        // Toggles the keyboard that was forced open when the dialog appeared.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        ContentValues values = new ContentValues();
        values.put("tag_name", new_tag_name);
        values.put("is_updated", "YES");
        values.put("modified", ((TabActivity) context).getCurrentDateTime());
        ((TabActivity) context).sq.update("tab_master_prescription_tags", values, "(id=? OR server_id=?)", new String[]{String.valueOf(data.get(position).getLocal_id()), String.valueOf(data.get(position).getTag_id())});
        // Sends the new name to the parent as an UPDATE, with the tag id and both positions.
        tabCategoryStepsAdapter.tab_manage_step_tag("","","","",step_id,"UPDATE",new_tag_name,data.get(position).getTag_id(),position,step_position);
        tabCategoryStepsAdapter.closeDialog();

        }
        }
        });

        close_dialog.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        // Toggles only when the keyboard is showing, because toggling while hidden would open it.
        if(Util.isKeyboardVisible((TabActivity)context)) {


        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        tag_update_dialog.cancel();

        }else{
        tag_update_dialog.cancel();
        }


        }
        });


        tag_update_dialog.show();

        // Forces the keyboard open for the name field, and keeps imm for the buttons above.
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


        // Window settings are applied after show(): a transparent background and full-screen size.
        tag_update_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        tag_update_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        return true;
        default:
        }
        return true;
        }
        });
        popup.show(); //showing popup menu
        return true;
        }
        });

        holder.rlbg.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {

        // In category "3", selectItems clears every tag and selects this one. Other categories
        // switch just this chip to its selected look and raise the shared flag.
        if (category_id.equalsIgnoreCase("3")) {
        selectItems(position, true);
        } else {
        holder.rlbg.setVisibility(View.GONE);
        holder.rlbg_selected.setVisibility(View.VISIBLE);
        data.get(position).setTag_selected("YES");
        tabCategoryStepsAdapter.is_any_data_selected = true;
        }

        // tag_value is a comma-separated option list. Choosing an option stores its 1-based index,
        // so with "Once,Twice" picking "Twice" stores "2", and the row is rebound.
        if(data.get(position).getTag_value()!= null && !data.get(position).getTag_value().equalsIgnoreCase("N/A")){
        final String[] tag_values = data.get(position).getTag_value().split(",");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select");
        builder.setItems(tag_values, new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int which) {
        data.get(position).setTag_selected_value(String.valueOf(which + 1));
        notifyItemChanged(position);
        dialog.dismiss();

        }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());

        // Fixed size of 400×600 pixels, applied after show().
        layoutParams.width = 400;
        layoutParams.height = 600;

// Set the layout parameters for alert dialog

        alertDialog.getWindow().setAttributes(layoutParams);
        }
        }
        });

        holder.rlbg_selected.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        // In category "3", tapping the selected chip clears all selections and selects nothing.
        if (category_id.equalsIgnoreCase("3")) {
        selectItems(position, false);
        } else {
        holder.rlbg.setVisibility(View.VISIBLE);
        holder.rlbg_selected.setVisibility(View.GONE);
        data.get(position).setTag_selected("NO");
        // The shared flag stays set while any tag in the full list is still selected.
        tabCategoryStepsAdapter.is_any_data_selected = false;
        for (TabDataModal modal : mArrayList) {
        if ("YES".equalsIgnoreCase(modal.getTag_selected())) {
        tabCategoryStepsAdapter.is_any_data_selected = true;
        }
        }
        }

        }
        });


        // Visibility is recomputed from the model on each bind because holders are reused. A
        // selected tag raises the shared flag here, but an unselected one does not lower it.
        if (data.get(position).getTag_selected().equalsIgnoreCase("YES")) {
        holder.rlbg.setVisibility(View.GONE);
        holder.rlbg_selected.setVisibility(View.VISIBLE);
        tabCategoryStepsAdapter.is_any_data_selected = true;
        } else {
        holder.rlbg.setVisibility(View.VISIBLE);
        holder.rlbg_selected.setVisibility(View.GONE);
        }

        }

@Override
public int getItemCount() {
        // Counts the shown list, so a filter changes the item count.
        return data.size();

        }


/**
 * Does nothing if no edit dialog has been created yet.
 */
public void cancel_dialog() {
        if (tag_update_dialog != null) {

        tag_update_dialog.cancel();
        }
        }

/**
 * Marks every tag in the full list "NO" and lowers the shared flag. When is_selected is true, it
 * then marks the tag at position in the shown list and raises the flag again, and finally rebinds
 * all rows.
 */
public void selectItems(int position, boolean is_selected) {

        for (int i = 0; i < mArrayList.size(); i++) {
        mArrayList.get(i).setTag_selected("NO");
        tabCategoryStepsAdapter.is_any_data_selected = false;
        }

        if (is_selected) {
        data.get(position).setTag_selected("YES");
        tabCategoryStepsAdapter.is_any_data_selected = true;
        }
        notifyDataSetChanged();

        }
        }
