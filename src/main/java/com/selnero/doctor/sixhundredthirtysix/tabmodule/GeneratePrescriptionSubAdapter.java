/*
 * Fills the rows of one block that sits inside a parent list, picking the row kind by data_type
 * (medicine step groups, vaccine doses, health tags or templates) and the layout by
 * prescription_size (small, medium or large). Medicine rows are parsed from JSON into TabDataModal
 * steps and handed to a nested GeneratePrescriptionSub2Adapter. A row whose first step has no
 * selected tags is dropped through a Handler once layout ends. Vaccine, health and template rows
 * open a popup menu whose delete removes the item from the in-memory list and from the stored list
 * of entry main_list_position, then redraws through the parent GeneratePrescriptionAdapter. Edits
 * go out to TabPrescriptionFragment, and update_template and update_heath_tag write changes back
 * to both copies.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineSubList;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.xiaofeng.flowlayoutmanager.Alignment;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the parent adapter, the fragment and the outer RecyclerView so that deletes and edits made
 * in a row can redraw the parent or call the fragment.
 */
public class GeneratePrescriptionSubAdapter extends RecyclerView.Adapter<GeneratePrescriptionSubAdapter.ViewHolder> {
    private Context context;
    private ArrayList<JSONArray> data;
    /**
     * Template rows, used when data_type is none of Medicine, Vaccine or Health. Deletes and
     * renames use the same index in the stored template list of entry main_list_position, so the
     * two lists must stay in step index for index.
     */
    private ArrayList<TabDataModal> template_list;
    /**
     * Health tag rows, read when data_type is Health. Deletes and edits apply the same index to
     * the stored health list of entry main_list_position.
     */
    private ArrayList<TabDataModal> health_list;
    private ArrayList<JSONArray> mArrayList;
    /**
     * Vaccine dose rows, read when data_type is Vaccine. A delete removes the same index from the
     * stored vaccine list of entry main_list_position.
     */
    private ArrayList<VaccineSubList> _listDataHeader;
    /**
     * prescription_size is compared case-insensitively. For vaccine, health and template rows, any
     * value other than small or medium falls to the large layout. Medicine checks only for large,
     * giving it the wider left padding and every other value the narrower one.
     */
    String prescription_size,category_id,sub_category_id;
    int main_list_position;
    private LayoutInflater layoutInflater;
    GeneratePrescriptionAdapter generatePrescriptionAdapter;
    TabPrescriptionFragment tabPrescriptionFragment;
    String show_step_title = "NO";
    int category_local_id;
    ArrayList<ArrayList> tag_arraylist_list= new ArrayList<>();
    /**
     * Set only in the Medicine branch of onBindViewHolder and read at its end. As a field it keeps
     * its last value between binds, and in adapters of any other data_type it stays false.
     */
    boolean is_notify=false;
    /**
     * Compared case-insensitively everywhere, so Medicine and medicine choose the same branch.
     */
    String data_type;
    /**
     * handler and runnable hold the latest pending empty-row removal. The runnable re-posts itself
     * through these fields, so each new removal replaces them.
     */
    Handler handler;
    /**
     * Written with the row position just before an edit is handed to TabPrescriptionFragment.
     */
    int template_position;
    Runnable runnable;
    /**
     * The outer list, queried only through isComputingLayout before the parent adapter is
     * notified.
     */
    RecyclerView main_recyclerview;
    /**
     * The nested adapter for the most recently bound Medicine row that had tags. Each such bind
     * replaces it.
     */
    private GeneratePrescriptionSub2Adapter generatePrescriptionSub2Adapter;
    /**
     * data and mArrayList refer to the same list. Which of data, template_list, health_list or listDataHeader is
     * used depends on data_type, and main_list_position is this block's row in the parent adapter
     * and in the saved offline list.
     */
    public GeneratePrescriptionSubAdapter(Context context, ArrayList<TabDataModal> health_list, ArrayList<JSONArray> data, ArrayList<TabDataModal> template_list, TabPrescriptionFragment tabPrescriptionFragment, ArrayList<VaccineSubList> listDataHeader,
                                          String data_type, int main_list_position, String prescription_size, RecyclerView main_recyclerview, GeneratePrescriptionAdapter generatePrescriptionAdapter, String category_id, int category_local_id, String sub_category_id) {
        // Lists are stored by reference, not copied, so removals made here change the caller's
        // lists, and the caller's changes show up here.
        this.data = data;
        this.template_list = template_list;
        this.health_list = health_list;
        this._listDataHeader = listDataHeader;
        this.main_list_position = main_list_position;
        this.generatePrescriptionAdapter=generatePrescriptionAdapter;
        mArrayList = data;
        this.prescription_size = prescription_size;

        this.tabPrescriptionFragment = tabPrescriptionFragment;
        this.context = context;
        this.data_type = data_type;
        this.category_id=category_id;
        this.category_local_id=category_local_id;
        this.sub_category_id=sub_category_id;
        this.main_recyclerview=main_recyclerview;

        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * RecyclerView passes the view type as i. Because getItemViewType returns the position, i
     * equals the row position, but it is not used.
     */
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.generate_prescription_sub_item, viewGroup, false);
        // The inflated root gets full-width, wrap-height RelativeLayout params, so each row spans
        // the list width and grows with its content.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new ViewHolder(view);
    }

    /**
     * Fills one row from the list that data_type selects. position indexes that list, which is why
     * getItemCount must count the same list. The listeners created here capture this bind's
     * position, so a click acts on the index the row had when it was last bound.
     */
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Stays null unless the Medicine row must be dropped. The pending removal at the end of
        // the bind uses it.
        JSONArray empty_row = null;
        // A fresh FlowLayoutManager is made on every bind, because a layout manager can be
        // attached to only one RecyclerView. Tags flow from the left and wrap, and auto-measure
        // lets the nested list size itself to its content.
        FlowLayoutManager flowlayoutManager = new FlowLayoutManager();
        flowlayoutManager.setAutoMeasureEnabled(true);
        flowlayoutManager.setAlignment(Alignment.LEFT);
        holder.gen_pres_sub_list.setLayoutManager(flowlayoutManager);
        if (data_type.equalsIgnoreCase("Medicine")) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Example: large gives the nested list a 30-pixel left inset, while small or medium
            // gives 15. The top, right and bottom stay at 2 pixels.
            if (prescription_size.equalsIgnoreCase("large")) {
                holder.gen_pres_sub_list.setPadding(30, 2, 2, 2);
            } else {
                holder.gen_pres_sub_list.setPadding(15, 2, 2, 2);
            }
            holder.gen_pres_sub_list.setVisibility(View.VISIBLE);
            // Collects one TabDataModal per step of this row for the nested adapter.
            ArrayList<TabDataModal> save_medicine_list = new ArrayList<>();
            JSONArray jsonArray = data.get(position);
            // Each element is parsed on its own. A step that throws is logged and left out, and
            // the loop goes on with the next one.
            for (int i =0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    TabDataModal tabDataModal = new TabDataModal();
                    // optString falls back to a default for a missing step_title or step_id
                    // without throwing. getJSONArray throws on a missing or non-array
                    // selected_tag, which drops only that step.
                    tabDataModal.setStep_title(jsonObject.optString("step_title"));
                    tabDataModal.setStep_id(jsonObject.optString("step_id"));
                    tabDataModal.setTags_list(jsonObject.getJSONArray("selected_tag"));
                    save_medicine_list.add(tabDataModal);
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),context);
                }
            }

            // Only the first step's selected_tag array decides the whole row. If it is empty,
            // this row's JSONArray is removed from data and the parent row redrawn after the bind
            // (is_notify). Otherwise a nested GeneratePrescriptionSub2Adapter is built
            // from the steps parsed above. A JSONException here, such as an empty jsonArray or a
            // missing selected_tag, is logged and leaves both is_notify and the nested list
            // unchanged.
            try {
                JSONObject jsonObject=jsonArray.getJSONObject(0);
                JSONArray selected_tag=jsonObject.getJSONArray("selected_tag");
                if (selected_tag.length() == 0) {
                    // It is removed once layout is done, below; removing it now would shift the
                    // rows still to be bound. data and mArrayList refer to the same list.
                    empty_row = jsonArray;
                    is_notify=true;
                } else {
                    is_notify = false;
                    // The nested adapter gets the parsed steps together with this adapter, the
                    // parent adapter, the outer list, main_list_position for the block and
                    // position for the row.
                    generatePrescriptionSub2Adapter=new GeneratePrescriptionSub2Adapter(context,save_medicine_list,this,main_list_position,position,prescription_size,generatePrescriptionAdapter,main_recyclerview,main_list_position);
                    holder.gen_pres_sub_list.setAdapter(generatePrescriptionSub2Adapter);
                }
            }catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),context);
            }

        } else if (data_type.equalsIgnoreCase("Vaccine")) {
            // Small vaccine rows open their menu on a long press. The medium and large variants
            // open it on a plain tap.
            if (prescription_size.equalsIgnoreCase("small")) {
                // Only the last dose hides its divider. With three doses, position 2 gives size 3
                // == 2 + 1 and hides it, while positions 0 and 1 show it.
                if (_listDataHeader.size() == position + 1) {
                    holder.vaccine_view.setVisibility(View.GONE);
                } else {
                    holder.vaccine_view.setVisibility(View.VISIBLE);
                }
                holder.rlLayout.setVisibility(View.VISIBLE);
                // The label picks the round background. A label outside GRAY, RED, GREEN, YELLOW
                // and BLACK sets none, so the background is left untouched.
                if (this._listDataHeader.get(position).getLabel().equalsIgnoreCase("GRAY")) {
                    holder.llimg.setBackground(context.getResources().getDrawable(R.drawable.circlegray));
                } else if (this._listDataHeader.get(position).getLabel().equalsIgnoreCase("RED")) {
                    holder.llimg.setBackground(context.getResources().getDrawable(R.drawable.circlered));
                } else if (this._listDataHeader.get(position).getLabel().equalsIgnoreCase("GREEN")) {
                    holder.llimg.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
                } else if (this._listDataHeader.get(position).getLabel().equalsIgnoreCase("YELLOW")) {
                    holder.llimg.setBackground(context.getResources().getDrawable(R.drawable.yellow_circle));
                } else if (this._listDataHeader.get(position).getLabel().equalsIgnoreCase("BLACK")) {
                    holder.llimg.setBackground(context.getResources().getDrawable(R.drawable.black_circle));
                }
                // ORAL shows the dropper icon and INJECTABLE the vaccine icon. Any other type
                // leaves the image as it was.
                if (this._listDataHeader.get(position).getVac_type().equalsIgnoreCase("ORAL")) {
                    holder.vaccineimg.setImageResource(R.drawable.dropper);
                } else if (this._listDataHeader.get(position).getVac_type().equalsIgnoreCase("INJECTABLE")) {
                    holder.vaccineimg.setImageResource(R.drawable.vaccine);
                }
                // Dose name, due label, given label and due date are written as text. The two
                // labels get Due- and Given- prefixes, so a null label shows as the word null
                // after its prefix.
                holder.txtListChild.setText(this._listDataHeader.get(position).getDose_name());
                holder.due_date.setText("Due- " + this._listDataHeader.get(position).getLabel_vac_date());
                holder.givendate.setText("Given- " + this._listDataHeader.get(position).getLabel_given_date());
                holder.subtitle.setText(this._listDataHeader.get(position).getDue_date());

                holder.rlLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {

                        // Every popup in this adapter, for every row type and size, is anchored to
                        // holder.template.
                        PopupMenu popup = new PopupMenu(context, holder.template);
                        popup.getMenuInflater().inflate(R.menu.tab_template_menu, popup.getMenu());
                        Menu popup_Menu = popup.getMenu();
                        MenuItem edit =popup_Menu.findItem(R.id.action_template_edit);
                        MenuItem delete=popup_Menu.findItem(R.id.action_template_delete);
                        // The template menu is reused here. Edit is hidden and delete is
                        // relabelled, so a vaccine row offers only deletion.
                        edit.setVisible(false);
                        delete.setTitle(context.getString(R.string.delete_vaccination));
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.action_template_delete:
                                        // The in-memory list is changed first and the whole parent
                                        // list redrawn, then the stored copy loses the same index.
                                        // Both removals use the position from the last bind, so
                                        // the two lists must match index for index.
                                        _listDataHeader.remove(position);
                                        generatePrescriptionAdapter.notifyDataSetChanged();
                                        // The stored list is read fresh through Util. The dose at
                                        // position is removed from the vaccine list of entry
                                        // main_list_position, that list is set back on the entry,
                                        // and the whole stored list is written again.
                                        ArrayList<TabDataModal> tabDataModalArrayList = Util.get_tab_save_prescription_offline_data(context);
                                        ArrayList<VaccineSubList> vaccineSubListArrayList = tabDataModalArrayList.get(main_list_position).getVaccine_list();
                                        vaccineSubListArrayList.remove(position);
                                        tabDataModalArrayList.get(main_list_position).setVaccine_list(vaccineSubListArrayList);
                                        Util.tab_save_prescription_offline_data(tabDataModalArrayList,context);
                                        return true;
                                }
                                // Any other menu item is also reported as handled.
                                return true;
                            }
                        });
                        popup.show();
                        // Returning true marks the long press as consumed, so no click is
                        // delivered after it.
                        return true;
                    }
                });
            } else if (prescription_size.equalsIgnoreCase("medium")) {

                if (_listDataHeader.size() == position + 1) {
                    holder.vaccine_view_medium.setVisibility(View.GONE);
                } else {
                    holder.vaccine_view_medium.setVisibility(View.VISIBLE);
                }

                holder.rlLayout_medium.setVisibility(View.VISIBLE);
                if (this._listDataHeader.get(position).getLabel().equalsIgnoreCase("GRAY")) {
                    holder.llimg_medium.setBackground(context.getResources().getDrawable(R.drawable.circlegray));
                } else if (this._listDataHeader.get(position).getLabel().equalsIgnoreCase("RED")) {
                    holder.llimg_medium.setBackground(context.getResources().getDrawable(R.drawable.circlered));
                } else if (this._listDataHeader.get(position).getLabel().equalsIgnoreCase("GREEN")) {
                    holder.llimg_medium.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
                } else if (this._listDataHeader.get(position).getLabel().equalsIgnoreCase("YELLOW")) {
                    holder.llimg_medium.setBackground(context.getResources().getDrawable(R.drawable.yellow_circle));
                } else if (this._listDataHeader.get(position).getLabel().equalsIgnoreCase("BLACK")) {
                    holder.llimg_medium.setBackground(context.getResources().getDrawable(R.drawable.black_circle));
                }
                if (this._listDataHeader.get(position).getVac_type().equalsIgnoreCase("ORAL")) {
                    holder.vaccineimg_medium.setImageResource(R.drawable.dropper);
                } else if (this._listDataHeader.get(position).getVac_type().equalsIgnoreCase("INJECTABLE")) {
                    holder.vaccineimg_medium.setImageResource(R.drawable.vaccine);
                }
                holder.txtListChild_medium.setText(this._listDataHeader.get(position).getDose_name());
                holder.due_date_medium.setText("Due- " + this._listDataHeader.get(position).getLabel_vac_date());
                holder.givendate_medium.setText("Given- " + this._listDataHeader.get(position).getLabel_given_date());
                holder.subtitle_medium.setText(this._listDataHeader.get(position).getDue_date());
                // A tap opens the same delete-only menu that the small row opens on long press.
                holder.rlLayout_medium.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        PopupMenu popup = new PopupMenu(context, holder.template);
                        popup.getMenuInflater().inflate(R.menu.tab_template_menu, popup.getMenu());
                        Menu popup_Menu = popup.getMenu();
                        MenuItem edit =popup_Menu.findItem(R.id.action_template_edit);
                        MenuItem delete=popup_Menu.findItem(R.id.action_template_delete);
                        edit.setVisible(false);
                        delete.setTitle(context.getString(R.string.delete_vaccination));
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.action_template_delete:
                                        // This is the same two-step delete as the small row:
                                        // in-memory list and parent redraw first, then the stored
                                        // vaccine list of entry main_list_position.
                                        _listDataHeader.remove(position);
                                        generatePrescriptionAdapter.notifyDataSetChanged();
                                        ArrayList<TabDataModal> tabDataModalArrayList = Util.get_tab_save_prescription_offline_data(context);
                                        ArrayList<VaccineSubList> vaccineSubListArrayList = tabDataModalArrayList.get(main_list_position).getVaccine_list();
                                        vaccineSubListArrayList.remove(position);
                                        tabDataModalArrayList.get(main_list_position).setVaccine_list(vaccineSubListArrayList);
                                        Util.tab_save_prescription_offline_data(tabDataModalArrayList, context);
                                        return true;
                                }
                                return true;
                            }
                        });
                        popup.show();
                    }
                });
            } else {
                if (_listDataHeader.size() == position + 1) {
                    holder.vaccine_view_large.setVisibility(View.GONE);
                } else {
                    holder.vaccine_view_large.setVisibility(View.VISIBLE);
                }
                holder.rlLayout_large.setVisibility(View.VISIBLE);
                if (this._listDataHeader.get(position).getLabel().equalsIgnoreCase("GRAY")) {
                    holder.llimg_large.setBackground(context.getResources().getDrawable(R.drawable.circlegray));
                } else if (this._listDataHeader.get(position).getLabel().equalsIgnoreCase("RED")) {
                    holder.llimg_large.setBackground(context.getResources().getDrawable(R.drawable.circlered));
                } else if (this._listDataHeader.get(position).getLabel().equalsIgnoreCase("GREEN")) {
                    holder.llimg_large.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
                } else if (this._listDataHeader.get(position).getLabel().equalsIgnoreCase("YELLOW")) {
                    holder.llimg_large.setBackground(context.getResources().getDrawable(R.drawable.yellow_circle));
                } else if (this._listDataHeader.get(position).getLabel().equalsIgnoreCase("BLACK")) {
                    holder.llimg_large.setBackground(context.getResources().getDrawable(R.drawable.black_circle));
                }
                if (this._listDataHeader.get(position).getVac_type().equalsIgnoreCase("ORAL")) {
                    holder.vaccineimg_large.setImageResource(R.drawable.dropper);
                } else if (this._listDataHeader.get(position).getVac_type().equalsIgnoreCase("INJECTABLE")) {
                    holder.vaccineimg_large.setImageResource(R.drawable.vaccine);
                }
                holder.txtListChild_large.setText(this._listDataHeader.get(position).getDose_name());
                holder.due_date_large.setText("Due- " + this._listDataHeader.get(position).getLabel_vac_date());
                holder.givendate_large.setText("Given- " + this._listDataHeader.get(position).getLabel_given_date());
                holder.subtitle_large.setText(this._listDataHeader.get(position).getDue_date());
                holder.rlLayout_large.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(context, holder.template);
                        popup.getMenuInflater().inflate(R.menu.tab_template_menu, popup.getMenu());
                        Menu popup_Menu = popup.getMenu();
                        MenuItem edit =popup_Menu.findItem(R.id.action_template_edit);
                        MenuItem delete=popup_Menu.findItem(R.id.action_template_delete);
                        edit.setVisible(false);
                        delete.setTitle(context.getString(R.string.delete_vaccination));
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.action_template_delete:
                                        // This is the same delete path as the other sizes; only
                                        // the bound views differ.
                                        _listDataHeader.remove(position);
                                        generatePrescriptionAdapter.notifyDataSetChanged();
                                        ArrayList<TabDataModal> tabDataModalArrayList = Util.get_tab_save_prescription_offline_data(context);
                                        ArrayList<VaccineSubList> vaccineSubListArrayList = tabDataModalArrayList.get(main_list_position).getVaccine_list();
                                        vaccineSubListArrayList.remove(position);
                                        tabDataModalArrayList.get(main_list_position).setVaccine_list(vaccineSubListArrayList);
                                        Util.tab_save_prescription_offline_data(tabDataModalArrayList, context);
                                        return true;
                                }
                                return true;
                            }
                        });
                        popup.show();
                    }
                });
            }

        } else if(data_type.equalsIgnoreCase("Health")) {
            if(prescription_size.equalsIgnoreCase("small")) {

                // As with vaccines, only the last health row hides its divider.
                if(health_list.size()==position+1){
                    holder.health_view.setVisibility(View.GONE);
                }else{
                    holder.health_view.setVisibility(View.VISIBLE);
                }
                holder.health_layout.setVisibility(View.VISIBLE);
                holder.health_title.setText(health_list.get(position).getTag_title());
                holder.health_description.setText(health_list.get(position).getDescription());
                // Small health rows react to a long press; medium and large rows react to a tap.
                holder.health_layout.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(final View v) {

                        PopupMenu popup = new PopupMenu(context, holder.template);
                        popup.getMenuInflater().inflate(R.menu.tab_tags_menu, popup.getMenu());
                        Menu popup_Menu = popup.getMenu();
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    // Edit records the position, then hands the position,
                                    // health_list and this adapter to the fragment's health tag
                                    // dialog in UPDATE mode. update_heath_tag is this adapter's
                                    // method for writing an edited tag back.
                                    case R.id.action_tag_edit:
                                        template_position=position;
                                        tabPrescriptionFragment.add_health_tag_dialog("UPDATE",position,health_list,GeneratePrescriptionSubAdapter.this);

                                        return true;
                                    case R.id.action_tag_delete:

                                        // Removes the health tag from health_list and redraws only the
                                        // parent row at main_list_position, then removes the same
                                        // index from the saved health list and writes the full
                                        // offline data back.
                                        health_list.remove(position);
                                        generatePrescriptionAdapter.notifyItemChanged(main_list_position);
                                        ArrayList<TabDataModal> tabDataModalArrayList=Util.get_tab_save_prescription_offline_data(context);
                                        ArrayList<TabDataModal> tabDataModalArrayList1=tabDataModalArrayList.get(main_list_position).getHealth_array_list();
                                        tabDataModalArrayList1.remove(position);
                                        tabDataModalArrayList.get(main_list_position).setHealth_array_list(tabDataModalArrayList1);
                                        Util.tab_save_prescription_offline_data(tabDataModalArrayList,context);
                                        return true;
                                }
                                return true;
                            }
                        });
                        popup.show();

                        // Consumes the long press.
                        return true;
                    }
                });

            }else if(prescription_size.equalsIgnoreCase("medium")){

                if(health_list.size()==position+1){
                    holder.health_view_medium.setVisibility(View.GONE);
                }else{
                    holder.health_view_medium.setVisibility(View.VISIBLE);
                }
                holder.health_layout_medium.setVisibility(View.VISIBLE);
                holder.health_title_medium.setText(health_list.get(position).getTag_title());
                holder.health_description_medium.setText(health_list.get(position).getDescription());
                holder.health_layout_medium.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {

                        PopupMenu popup = new PopupMenu(context, holder.template);
                        popup.getMenuInflater().inflate(R.menu.tab_tags_menu, popup.getMenu());
                        Menu popup_Menu = popup.getMenu();
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.action_tag_edit:
                                        template_position=position;
                                        tabPrescriptionFragment.add_health_tag_dialog("UPDATE",position,health_list,GeneratePrescriptionSubAdapter.this);
                                        return true;
                                    case R.id.action_tag_delete:
                                        // Health deletes redraw only the parent row at
                                        // main_list_position. Template and vaccine deletes redraw
                                        // the whole parent list instead.
                                        health_list.remove(position);
                                        generatePrescriptionAdapter.notifyItemChanged(main_list_position);
                                        ArrayList<TabDataModal> tabDataModalArrayList=Util.get_tab_save_prescription_offline_data(context);
                                        ArrayList<TabDataModal> tabDataModalArrayList1=tabDataModalArrayList.get(main_list_position).getHealth_array_list();
                                        tabDataModalArrayList1.remove(position);
                                        tabDataModalArrayList.get(main_list_position).setHealth_array_list(tabDataModalArrayList1);
                                        Util.tab_save_prescription_offline_data(tabDataModalArrayList,context);
                                        return true;
                                }
                                return true;
                            }
                        });
                        popup.show();

                    }
                });
            }else{
                if(health_list.size()==position+1){
                    holder.health_view_large.setVisibility(View.GONE);
                }else{
                    holder.health_view_large.setVisibility(View.VISIBLE);
                }
                holder.health_layout.setVisibility(View.GONE);
                holder.health_layout_large.setVisibility(View.VISIBLE);
                holder.health_title_large.setText(health_list.get(position).getTag_title());
                holder.health_description_large.setText(health_list.get(position).getDescription());
                holder.health_layout_large.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {

                        PopupMenu popup = new PopupMenu(context, holder.template);
                        popup.getMenuInflater().inflate(R.menu.tab_tags_menu, popup.getMenu());
                        Menu popup_Menu = popup.getMenu();
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.action_tag_edit:
                                        template_position=position;
                                        // This is the same UPDATE hand-off as the smaller sizes.
                                        tabPrescriptionFragment.add_health_tag_dialog("UPDATE",position,health_list,GeneratePrescriptionSubAdapter.this);
                                        return true;
                                    case R.id.action_tag_delete:
                                        health_list.remove(position);
                                        generatePrescriptionAdapter.notifyItemChanged(main_list_position);
                                        ArrayList<TabDataModal> tabDataModalArrayList=Util.get_tab_save_prescription_offline_data(context);
                                        ArrayList<TabDataModal> tabDataModalArrayList1=tabDataModalArrayList.get(main_list_position).getHealth_array_list();
                                        tabDataModalArrayList1.remove(position);
                                        tabDataModalArrayList.get(main_list_position).setHealth_array_list(tabDataModalArrayList1);
                                        Util.tab_save_prescription_offline_data(tabDataModalArrayList,context);
                                        return true;
                                }
                                return true;
                            }
                        });
                        popup.show();

                    }
                });
            }
        }
        else {
            // Template rows are the fallback for any data_type other than Medicine, Vaccine or
            // Health, and they show the template alias name.
            if (prescription_size.equalsIgnoreCase("small")) {

                holder.template_layout.setVisibility(View.VISIBLE);
                // Only the last template hides its divider. A single template at position 0 gives
                // 1 == 0 + 1, so no divider shows.
                if (template_list.size() == (position + 1)) {
                    holder.template_view.setVisibility(View.GONE);
                } else {
                    holder.template_view.setVisibility(View.VISIBLE);
                }
                holder.template.setText(template_list.get(position).getTemplate_alias_name());
                // The long-press target is the alias text itself, not its container.
                holder.template.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(final View v) {

                        PopupMenu popup = new PopupMenu(context, holder.template);
                        popup.getMenuInflater().inflate(R.menu.tab_template_menu, popup.getMenu());
                        Menu popup_Menu = popup.getMenu();
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    // Edit stores the row position and puts the template name in
                                    // AppGlobals.template_name. It then passes the local id,
                                    // template id, position, the Prescription type, this adapter
                                    // and the category ids to the fragment.
                                    case R.id.action_template_edit:
                                        template_position=position;
                                        // AppGlobals.template_name is global, so it holds the name
                                        // of whichever template last had edit chosen.
                                        AppGlobals.template_name=template_list.get(position).getTemplate_name();
                                        tabPrescriptionFragment.edit_template(template_list.get(position).getLocal_id(), template_list.get(position).getTemplate_id(),position,"Prescription",GeneratePrescriptionSubAdapter.this,category_id,category_local_id,sub_category_id);

                                        return true;
                                    case R.id.action_template_delete:
                                        // Removes the template from template_list and redraws the whole
                                        // parent list, then removes the same index from the saved
                                        // template list at main_list_position and stores the full
                                        // offline data again.
                                        template_list.remove(position);
                                        generatePrescriptionAdapter.notifyDataSetChanged();

                                        ArrayList<TabDataModal> tabDataModalArrayList=Util.get_tab_save_prescription_offline_data(context);
                                        ArrayList<TabDataModal> tabDataModalArrayList1=tabDataModalArrayList.get(main_list_position).getTemplate_array_list();
                                        tabDataModalArrayList1.remove(position);
                                        tabDataModalArrayList.get(main_list_position).setTemplate_array_list(tabDataModalArrayList1);
                                        Util.tab_save_prescription_offline_data(tabDataModalArrayList,context);
                                        return true;
                                }
                                return true;
                            }
                        });
                        popup.show();

                        // Consumes the long press.
                        return true;
                    }
                });
            } else if (prescription_size.equalsIgnoreCase("medium")) {

                // Medium templates open their menu on a tap of the alias text.
                holder.template_layout_medium.setVisibility(View.VISIBLE);
                if (template_list.size() == (position + 1)) {
                    holder.template_view_medium.setVisibility(View.GONE);
                } else {
                    holder.template_view_medium.setVisibility(View.VISIBLE);
                }
                holder.template_medium.setText(template_list.get(position).getTemplate_alias_name());

                holder.template_medium.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {

                        PopupMenu popup = new PopupMenu(context, holder.template);
                        popup.getMenuInflater().inflate(R.menu.tab_template_menu, popup.getMenu());
                        Menu popup_Menu = popup.getMenu();
                        // Edit is hidden for medium templates, so the menu shows only delete.
                        MenuItem edit =popup_Menu.findItem(R.id.action_template_edit);
                        edit.setVisible(false);
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.action_template_edit:
                                        template_position=position;
                                        AppGlobals.template_name=template_list.get(position).getTemplate_name();
                                        tabPrescriptionFragment.edit_template(template_list.get(position).getLocal_id(), template_list.get(position).getTemplate_id(),position,"Prescription",GeneratePrescriptionSubAdapter.this,category_id,category_local_id,sub_category_id);
                                        return true;
                                    case R.id.action_template_delete:
                                        // This is the same delete path as the small template row:
                                        // in-memory list, full parent redraw, then the stored
                                        // template list of entry main_list_position.
                                        template_list.remove(position);
                                        generatePrescriptionAdapter.notifyDataSetChanged();
                                        ArrayList<TabDataModal> tabDataModalArrayList=Util.get_tab_save_prescription_offline_data(context);
                                        ArrayList<TabDataModal> tabDataModalArrayList1=tabDataModalArrayList.get(main_list_position).getTemplate_array_list();
                                        tabDataModalArrayList1.remove(position);
                                        tabDataModalArrayList.get(main_list_position).setTemplate_array_list(tabDataModalArrayList1);
                                        Util.tab_save_prescription_offline_data(tabDataModalArrayList,context);

                                        return true;
                                }
                                return true;
                            }
                        });
                        popup.show();

                    }
                });
            } else {

                // Large or any other size: besides showing the large template layout, this hides
                // the nested list and the small and large vaccine layouts in this row.
                holder.template_layout_large.setVisibility(View.VISIBLE);
                if (template_list.size() == (position + 1)) {
                    holder.template_view_large.setVisibility(View.GONE);
                } else {
                    holder.template_view_large.setVisibility(View.VISIBLE);
                }
                holder.template_large.setText(template_list.get(position).getTemplate_alias_name());
                holder.gen_pres_sub_list.setVisibility(View.GONE);
                holder.rlLayout.setVisibility(View.GONE);
                holder.rlLayout_large.setVisibility(View.GONE);
                // Both edit and delete stay visible for large templates.
                holder.template_large.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {

                        PopupMenu popup = new PopupMenu(context, holder.template);
                        popup.getMenuInflater().inflate(R.menu.tab_template_menu, popup.getMenu());
                        Menu popup_Menu = popup.getMenu();
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.action_template_edit:
                                        template_position=position;
                                        AppGlobals.template_name=template_list.get(position).getTemplate_name();
                                        // This is the same edit hand-off as the small template
                                        // row.
                                        tabPrescriptionFragment.edit_template(template_list.get(position).getLocal_id(), template_list.get(position).getTemplate_id(),position,"Prescription",GeneratePrescriptionSubAdapter.this,category_id,category_local_id,sub_category_id);

                                        return true;
                                    case R.id.action_template_delete:

                                        template_list.remove(position);
                                        generatePrescriptionAdapter.notifyDataSetChanged();

                                        ArrayList<TabDataModal> tabDataModalArrayList=Util.get_tab_save_prescription_offline_data(context);
                                        ArrayList<TabDataModal> tabDataModalArrayList1=tabDataModalArrayList.get(main_list_position).getTemplate_array_list();
                                        tabDataModalArrayList1.remove(position);
                                        tabDataModalArrayList.get(main_list_position).setTemplate_array_list(tabDataModalArrayList1);
                                        Util.tab_save_prescription_offline_data(tabDataModalArrayList,context);
                                        return true;
                                }
                                return true;
                            }
                        });
                        popup.show();

                    }
                });
            }
        }

        // When the Medicine branch found an empty row, the parent adapter has to drop it and redraw
        // this block (the parent drops the block once no row is left). RecyclerView does not allow
        // changes while it is computing a layout, so the runnable re-posts itself to the main
        // looper until main_recyclerview reports that layout is done, and only then removes the
        // row and notifies the parent row at main_list_position.
        if(is_notify) {
            // empty_row is assigned after its declaration, so it is not effectively final and
            // cannot be captured directly. The final copy lets the runnable use the row after this
            // bind returns.
            final JSONArray removed_row = empty_row;
            // Re-post until the parent list has finished laying out before notifying it.
            handler=new Handler();
            runnable=new Runnable() {
                @Override
                public void run() {
                    // Example: if the parent is still mid-layout on the first run, the runnable
                    // posts itself again. It checks on the next pass of the message loop and
                    // repeats until layout has ended.
                    if (!main_recyclerview.isComputingLayout()) {
                        // remove drops the row by object and returns false if it is already gone.
                        // This adapter is redrawn only when a row was actually removed, while the
                        // parent row is notified either way.
                        if (data.remove(removed_row)) notifyDataSetChanged();
                        generatePrescriptionAdapter.notifyItemChanged(main_list_position);
                    } else
                        handler.post(runnable);
                }
            };
            handler.post(runnable);
        }
    }

    /**
     * The item count comes from the list that matches data_type: data for Medicine,
     * _listDataHeader for Vaccine, health_list for Health, and template_list for anything else. It must match
     * the list that onBindViewHolder indexes.
     */
    public int getItemCount() {
        int count = 0;
        if(data_type.equalsIgnoreCase("Medicine")) {
            count=data.size();
        }else{
            if (data_type.equalsIgnoreCase("Vaccine")) {
                count = _listDataHeader.size();
            } else {
                if (data_type.equalsIgnoreCase("Health")) {
                    count = health_list.size();
                } else {
                    count = template_list.size();
                }
            }
        }
        return count;
    }
    /**
     * Ids are the row positions, so an id names a position rather than a particular item.
     */
    public long getItemId(int position){
        return position;
    }

    /**
     * Each position gets its own view type. RecyclerView therefore reuses a holder only at the
     * same position, and onCreateViewHolder runs for every new position.
     */
    public int getItemViewType(int position) {

        return position;
    }

    /**
     * Renames the template alias at position both in template_list and in the saved offline template list
     * for main_list_position. The row redraws before the save, and any exception, such as an
     * out-of-range position, is logged and stops the remaining steps. template_name is not used.
     */
    public void update_template(int position, String template_name, String template_alias_name){
        try {
            template_list.get(position).setTemplate_alias_name(template_alias_name);
            // Only this row of this adapter is redrawn, then the stored copy is updated. Example:
            // renaming position 1 sets the alias on template_list item 1, redraws row 1, sets it
            // on item 1 of the stored template list of entry main_list_position, and saves.
            notifyItemChanged(position);
            ArrayList<TabDataModal> tabDataModalArrayList = Util.get_tab_save_prescription_offline_data(context);
            ArrayList<TabDataModal> tabDataModalArrayList1 = tabDataModalArrayList.get(main_list_position).getTemplate_array_list();
            tabDataModalArrayList1.get(position).setTemplate_alias_name(template_alias_name);
            tabDataModalArrayList.get(main_list_position).setTemplate_array_list(tabDataModalArrayList1);
            Util.tab_save_prescription_offline_data(tabDataModalArrayList,context);
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),context);
        }
    }
    /**
     * Updates the title and description of the health tag at position in health_list and in the saved
     * offline health list for main_list_position. The row is redrawn first, and any exception is
     * logged and skips the rest.
     */
    public void update_heath_tag(int position, String tag_name,  String description){
        try {
            health_list.get(position).setTag_title(tag_name);
            health_list.get(position).setDescription(description);
            notifyItemChanged(position);
            ArrayList<TabDataModal> tabDataModalArrayList = Util.get_tab_save_prescription_offline_data(context);
            ArrayList<TabDataModal> tabDataModalArrayList1 = tabDataModalArrayList.get(main_list_position).getHealth_array_list();
            // The stored copy sets the description before the title, while the in-memory copy does
            // the reverse. The order has no effect, because nothing is saved until both are set.
            tabDataModalArrayList1.get(position).setDescription(description);
            tabDataModalArrayList1.get(position).setTag_title(tag_name);
            tabDataModalArrayList.get(main_list_position).setHealth_array_list(tabDataModalArrayList1);
            Util.tab_save_prescription_offline_data(tabDataModalArrayList,context);
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),context);
        }
    }
    /**
     * Holds the views of generate_prescription_sub_item for every row type and size. Each bind
     * makes visible only the views its branch needs.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlLayout,rlLayout_large,rlLayout_medium,template_layout,template_layout_large,template_layout_medium,health_layout,health_layout_large,health_layout_medium;
        ImageView vaccineimg,vaccineimg_large,vaccineimg_medium;
        TextView txtListChild,txtListChild_large,txtListChild_medium,due_date,due_date_large,due_date_medium,subtitle,subtitle_large,subtitle_medium,givendate,givendate_large,givendate_medium,template,template_large,template_medium,health_title,health_description,health_title_large,health_description_large,health_title_medium,health_description_medium;
        View vaccine_view,vaccine_view_large,vaccine_view_medium,template_view,template_view_large,template_view_medium,health_view,health_view_large,health_view_medium;
        RecyclerView gen_pres_sub_list;
        LinearLayout llimg,llimg_medium,llimg_large;

        public ViewHolder(View view) {
            super(view);

            // Health title, description and container for each size.
            health_description =  view.findViewById(R.id.health_description);
            health_description_large =  view.findViewById(R.id.health_description_large);
            health_description_medium =  view.findViewById(R.id.health_description_medium);
            health_title =  view.findViewById(R.id.health_title);
            health_title_large =  view.findViewById(R.id.health_title_large);
            health_title_medium =  view.findViewById(R.id.health_title_medium);
            health_layout =  view.findViewById(R.id.health_layout);
            health_layout_medium =  view.findViewById(R.id.health_layout_medium);
            health_layout_large =  view.findViewById(R.id.health_layout_large);

            // Template containers for each size. The alias text views are looked up along with the
            // vaccine layouts.
            template_layout =  view.findViewById(R.id.template_layout);
            template_layout_medium =  view.findViewById(R.id.template_layout_medium);
            template_layout_large =  view.findViewById(R.id.template_layout_large);

            // Vaccine row containers and template alias texts, followed by the nested list that
            // holds medicine steps.
            rlLayout =  view.findViewById(R.id.rlLayout);
            rlLayout_large =  view.findViewById(R.id.rlLayout_large);
            rlLayout_medium =  view.findViewById(R.id.rlLayout_medium);
            template =  view.findViewById(R.id.template);
            template_large =  view.findViewById(R.id.template_large);
            template_medium =  view.findViewById(R.id.template_medium);
            gen_pres_sub_list =  view.findViewById(R.id.gen_pres_sub_list);
            // Dose names use the lblListItem ids.
            txtListChild= view.findViewById(R.id.lblListItem);
            txtListChild_large= view.findViewById(R.id.lblListItem_large);
            txtListChild_medium= view.findViewById(R.id.lblListItem_medium);
            // Due date, due-date subtitle and given date texts for each size.
            due_date=view.findViewById(R.id.due_date);
            due_date_large=view.findViewById(R.id.due_date_large);
            due_date_medium=view.findViewById(R.id.due_date_medium);
            subtitle=view.findViewById(R.id.subtitle);
            givendate=view.findViewById(R.id.givendate);
            subtitle_large=view.findViewById(R.id.subtitle_large);
            subtitle_medium=view.findViewById(R.id.subtitle_medium);
            givendate_large=view.findViewById(R.id.givendate_large);
            givendate_medium=view.findViewById(R.id.givendate_medium);
            // Vaccine icon and its round background for each size.
            vaccineimg=view.findViewById(R.id.vaccineimg);
            llimg =view.findViewById(R.id.llimg);
            llimg_large =view.findViewById(R.id.llimg_large);
            llimg_medium =view.findViewById(R.id.llimg_medium);

            vaccineimg_large=view.findViewById(R.id.vaccineimg_large);
            vaccineimg_medium=view.findViewById(R.id.vaccineimg_medium);

            // Dividers that are hidden on the last row of each list type.
            template_view=view.findViewById(R.id.template_view);
            template_view_large=view.findViewById(R.id.template_view_large);
            template_view_medium=view.findViewById(R.id.template_view_medium);
            vaccine_view =  view.findViewById(R.id.vaccine_view);
            vaccine_view_medium =  view.findViewById(R.id.vaccine_view_medium);
            vaccine_view_large =  view.findViewById(R.id.vaccine_view_large);

            health_view =  view.findViewById(R.id.health_view);
            health_view_large =  view.findViewById(R.id.health_view_large);
            health_view_medium =  view.findViewById(R.id.health_view_medium);
        }
    }
}
