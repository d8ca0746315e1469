/*
 * Shows prescription or step templates in a RecyclerView, one numbered row each, with a
 * collapsible menu to rename, delete, select or bookmark a template. Row actions write straight to
 * the local tab_prescription_templates table through the hosting TabActivity and then ask
 * TabPrescriptionFragment to reload its list; selecting a template hands its parsed contents to
 * the fragment instead. Two web-service calls, one to rename or delete and one to bookmark, report
 * back through onWSResultEvent, which relies on the action, name and row position stored on the
 * adapter before the request. A Filter narrows the shown list by word matches on the template
 * name, while mArrayList keeps the list it searches.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseDocumentList;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabTemplateAdapter  extends RecyclerView.Adapter<TabTemplateAdapter.ViewHolder> implements Filterable, WSEventListener {

    /**
     * Every click handler casts this to TabActivity to reach sq and getCurrentDateTime, so the
     * adapter must be built with a TabActivity context.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * data is the list shown and counted; mArrayList is the list the filter searches. Both start
     * as the same object passed to the constructor, so until a non-empty filter runs, a change to
     * one is a change to the other.
     */
    private ArrayList<TabDataModal> mArrayList,data;
    /**
     * template_from chooses the behaviour: "Prescription_Template", in any case, gives
     * prescription handling; any other value is treated as a step template.
     */
    String template_from,category_id,sub_category_id;
    int category_local_id;
    /**
     * Kept as a field so onWSResultEvent can close it after a successful UPDATE; it holds only the
     * most recently opened rename dialog.
     */
    Dialog template_rename_dialog;
    /**
     * Row index saved before an action so the web-service response can find the row again; read
     * for UPDATE and DELETE results.
     */
    int template_position=0;
    /**
     * Values from the latest request, kept for the response handler to act on.
     */
    String action_type,template_name,is_bookmark;
    TabPrescriptionFragment tabPrescriptionFragment;


    /**
     * The list is stored, not copied, so later changes by the caller show up in the adapter.
     */
    public TabTemplateAdapter(Context context, ArrayList<TabDataModal> data,TabPrescriptionFragment prescriptionFragment,String template_from,String category_id,int category_local_id,String subcategory_id) {

        this.data=data;
        this.mArrayList= data;
        this.tabPrescriptionFragment =prescriptionFragment;
        this.context =context;
        this.template_from=template_from;
        this.category_id=category_id;
        this.category_local_id=category_local_id;
        this.sub_category_id=subcategory_id;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.templet_list_layout, parent, false);
        // Forces full width and wrapped height whatever the inflated layout declares.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The try covers only the binding itself; the click listeners run later, outside it, so
        // exceptions thrown inside them are not caught here.
        try{
            // Prescription rows get weight 3 with the bookmark control hidden; other rows get
            // weight 4 with it shown. The edit item is hidden in both cases.
            if(template_from.equalsIgnoreCase("Prescription_Template")){
                holder.template_menu.setWeightSum(3);
                holder.template_edit.setVisibility(View.GONE);
                holder.template_bookmarks.setVisibility(View.GONE);
            }else{
                holder.template_menu.setWeightSum(4);
                holder.template_edit.setVisibility(View.GONE);
                holder.template_bookmarks.setVisibility(View.VISIBLE);
            }
            // Collapsed on every bind so a recycled row does not keep the menu that was open for
            // another template.
            holder.template_menu.setVisibility(View.GONE);

            // position is zero-based, so the first row with template "Cold" reads "1. Cold".
            holder.template.setText((position+1)+". "+data.get(position). getTemplate_name());
                // Icon and cross_view show only for a flag of "YES" in any case; a null flag
                // throws here and is caught below.
                if((data.get(position). getIs_bookmark()).equalsIgnoreCase("YES")){
                    holder.bookmark_icon.setVisibility(View.VISIBLE);
                    holder.cross_view.setVisibility(View.VISIBLE);
                }else{
                    holder.bookmark_icon.setVisibility(View.GONE);
                    holder.cross_view.setVisibility(View.GONE);
                }

                // Each listener captures the position given at bind time; it stays fixed until the
                // row is bound again. This one toggles the menu and asks the fragment to scroll to
                // the row.
                holder.open_template_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (holder.template_menu.getVisibility() == View.GONE) {
                            holder.template_menu.setVisibility(View.VISIBLE);
                        } else {
                            holder.template_menu.setVisibility(View.GONE);
                        }
                        tabPrescriptionFragment. scrollTemplate(position);
                    }
                });

                holder.template_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The name goes into AppGlobals before the fragment's edit call, which
                        // gets the local id, server id, row position, the "Template" type and the
                        // category ids.
                        AppGlobals. template_name=data.get(position). getTemplate_name();
                        tabPrescriptionFragment.  edit_template(data.get(position). getLocal_id(),data.get(position). getTemplate_id(),position,"Template",null,category_id,category_local_id,sub_category_id);
                    }
                });

                holder.template_rename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A new dialog is built on every tap, reusing the tag dialog layout.
                        template_rename_dialog = new Dialog(context);
                        template_rename_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        template_rename_dialog .setContentView(R.layout.tab_add_tag_dialog);

                        TextView add_tag =(TextView) view.findViewById(R.id.add_tags);
                        RelativeLayout close_layout=(RelativeLayout)template_rename_dialog.findViewById(R.id.close_dialog);
                        RecyclerView taglayout=(RecyclerView)template_rename_dialog.findViewById(R.id.taglayout);
                        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
                        flowLayoutManager.setAutoMeasureEnabled(true);
                        taglayout.setLayoutManager(flowLayoutManager);
                        TextView title=  (TextView)template_rename_dialog.findViewById(R.id.tab_add_tag_title);
                        RelativeLayout layout=(RelativeLayout)template_rename_dialog. findViewById(R.id.layout);
                        CardView upload_tags=(CardView)template_rename_dialog. findViewById(R.id.upload_tags);
                        final AutoCompleteTextView add_step_tags=(AutoCompleteTextView)template_rename_dialog. findViewById(R.id.add_step_tags);
                        ImageView save_tags=(ImageView)template_rename_dialog. findViewById(R.id.save_tags);

                        title. setText(context.getString(R.string.rename_template));
                        add_step_tags. setHint(context.getString(R.string.enter_template_name));
                        // Tag list, extra layout and upload card are hidden so only the name field
                        // and the save icon remain.
                        taglayout.setVisibility(View.GONE);
                        layout.setVisibility(View.GONE);
                        upload_tags.setVisibility(View.GONE);
                        add_step_tags.setText(data.get(position). getTemplate_name());
                        // Cursor placed after the last character of the prefilled name.
                        add_step_tags.setSelection(data.get(position). getTemplate_name().length());

                        save_tags.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Saving updates only the local table, matching the row by both
                                // local id and server id; no web-service call is made here.
                                ContentValues contentValue = new ContentValues();
                                contentValue.put("template_name", add_step_tags.getText().toString());
                                // The alias column is written too when the fragment's current
                                // category id is "205".
                                if(tabPrescriptionFragment.pres_catg_id.equalsIgnoreCase("205")){
                                    contentValue.put("template_alias_name", add_step_tags.getText().toString());
                                }
                                contentValue.put("is_updated", "YES");
                                contentValue.put("modified", ((TabActivity) context).getCurrentDateTime());
                                ((TabActivity) context). sq.update("tab_prescription_templates", contentValue, "(id=? AND server_id=?)", new String[]{String.valueOf(data.get(position). getLocal_id()), String.valueOf(data.get(position). getTemplate_id())});

                                // The list is reloaded from local data: prescription templates
                                // with the fixed arguments 9 and "9", step templates with the
                                // fragment's current category. template_position is recorded only
                                // for step templates.
                                if(template_from.equalsIgnoreCase("Prescription_Template")){
                                    tabPrescriptionFragment.  getCategoryTemplateLocalList(9,"9","PRESCRIPTION_TEMPLATE");
                                }else{
                                    template_position =position;
                                    tabPrescriptionFragment.  getCategoryTemplateLocalList(tabPrescriptionFragment.pres_catg_local_id,tabPrescriptionFragment.pres_catg_id,"STEP_TEMPLATE");
                                }
                                template_rename_dialog.cancel();

                            }
                        });

                        close_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                template_rename_dialog.cancel();

                            }
                        });
                        template_rename_dialog.show();
                        template_rename_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        template_rename_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                });

                holder.template_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Deletion is soft: the row stays in the table with status INACTIVE,
                        // is_updated YES and a new modified time, and the reload then works from
                        // local data.
                        ContentValues contentValue = new   ContentValues();
                        contentValue.put("status", "INACTIVE");
                        contentValue.put("is_updated", "YES");
                        contentValue.put("modified", ((TabActivity) context).getCurrentDateTime());

                        ((TabActivity) context). sq.update("tab_prescription_templates", contentValue, "(id=? AND server_id=?)", new String[]{String.valueOf(data.get(position). getLocal_id()), String.valueOf(data.get(position). getTemplate_id())});

                        if(template_from.equalsIgnoreCase("Prescription_Template")){
                            tabPrescriptionFragment.  getCategoryTemplateLocalList(tabPrescriptionFragment.pres_catg_local_id,tabPrescriptionFragment.pres_catg_id,"PRESCRIPTION_TEMPLATE");

                        }else{
                            template_position =position;
                            tabPrescriptionFragment.  getCategoryTemplateLocalList(tabPrescriptionFragment.pres_catg_local_id,tabPrescriptionFragment.pres_catg_id,"STEP_TEMPLATE");
                        }

                    }
                });

                holder.template_selecte.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A prescription template is expanded into rows and passed to the fragment
                        // for generation; a step template is chosen by position through
                        // select_template.
                        if(template_from.equalsIgnoreCase("Prescription_Template")){
                            // clear empties the list object the fragment held before it is
                            // replaced below, so any other holder of that object also sees it
                            // emptied.
                            tabPrescriptionFragment.main_gen_pres_temp_list.clear();
                            ArrayList<TabDataModal> temp_pres_datas=Util. convert_string_to_list(data.get(position). getTemplate_array(),context);
                            for(int i=0;i<temp_pres_datas.size();i++){
                                ArrayList<JSONArray> temp_pres_datas_arry1 =new ArrayList<>();
                                String array_string= temp_pres_datas.get(i).getArray_string();
                                if(array_string!=null){
                                    // Every backslash is removed before parsing, turning escaped
                                    // quotes such as \" into plain quotes; backslashes that belong
                                    // to the data are removed as well.
                                    array_string =array_string.replace("\\", "");
                                    JSONArray temp_pres_datas_arry = null;
                                    // If parsing fails, the wrapper list stays empty and the entry
                                    // still receives it below. Entries whose array_string is null
                                    // are left unchanged.
                                    try {
                                        JSONObject jsnobject = new JSONObject(array_string);
                                        temp_pres_datas_arry = jsnobject.getJSONArray("template_array");
                                        temp_pres_datas_arry1.add(temp_pres_datas_arry);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    ( temp_pres_datas.get(i)).setArrayList(temp_pres_datas_arry1);
                                }

                            }
                            tabPrescriptionFragment.main_gen_pres_temp_list=temp_pres_datas;
                            tabPrescriptionFragment.GenerateMainPrescription();
                        }else{
                            tabPrescriptionFragment.select_template(position);
                        }
                    }
                });

                // Tapping the name itself does the same as the select item.
                holder.template.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(template_from.equalsIgnoreCase("Prescription_Template")){
                            tabPrescriptionFragment.main_gen_pres_temp_list.clear();
                            ArrayList<TabDataModal> temp_pres_datas=Util. convert_string_to_list(data.get(position). getTemplate_array(),context);
                            for(int i=0;i<temp_pres_datas.size();i++){
                                ArrayList<JSONArray> temp_pres_datas_arry1 =new ArrayList<>();
                                String array_string= temp_pres_datas.get(i).getArray_string();
                                if(array_string!=null){
                                    array_string =array_string.replace("\\", "");
                                    JSONArray temp_pres_datas_arry = null;
                                    try {
                                        JSONObject jsnobject = new JSONObject(array_string);
                                        temp_pres_datas_arry = jsnobject.getJSONArray("template_array");
                                        temp_pres_datas_arry1.add(temp_pres_datas_arry);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    ( temp_pres_datas.get(i)).setArrayList(temp_pres_datas_arry1);
                                }

                            }
                            tabPrescriptionFragment.main_gen_pres_temp_list=temp_pres_datas;
                            tabPrescriptionFragment.GenerateMainPrescription();

                        }else{
                            tabPrescriptionFragment.select_template(position);
                        }
                    }
                });

                holder.template_bookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Position saved, though this path changes only local data.
                        template_position=position;
                        // Only a flag equal to "NO", in any case, becomes YES; any other value,
                        // including YES, becomes NO. Only is_bookmark and modified are written;
                        // is_updated is not set here, unlike rename and delete.
                        if((data.get(position). getIs_bookmark()).equalsIgnoreCase("NO")){

                            ContentValues contentValue = new ContentValues();
                            contentValue.put("is_bookmark", "YES");
                            contentValue.put("modified", ((TabActivity) context).getCurrentDateTime());
                            ((TabActivity) context). sq.update("tab_prescription_templates", contentValue, "(id=? AND server_id=?)", new String[]{String.valueOf(data.get(position). getLocal_id()), String.valueOf(data.get(position). getTemplate_id())});

                            if(template_from.equalsIgnoreCase("Prescription_Template")){
                                tabPrescriptionFragment.  getCategoryTemplateLocalList(tabPrescriptionFragment.pres_catg_local_id,tabPrescriptionFragment.pres_catg_id,"PRESCRIPTION_TEMPLATE");
                            }else{
                                tabPrescriptionFragment.  getCategoryTemplateLocalList(tabPrescriptionFragment.pres_catg_local_id,tabPrescriptionFragment.pres_catg_id,"STEP_TEMPLATE");
                            }
                        }
                        else{

                            ContentValues contentValue = new ContentValues();
                            contentValue.put("is_bookmark", "NO");
                            contentValue.put("modified", ((TabActivity) context).getCurrentDateTime());
                            ((TabActivity) context). sq.update("tab_prescription_templates", contentValue, "(id=? AND server_id=?)", new String[]{String.valueOf(data.get(position). getLocal_id()), String.valueOf(data.get(position). getTemplate_id())});

                            if(template_from.equalsIgnoreCase("Prescription_Template")){
                                tabPrescriptionFragment.  getCategoryTemplateLocalList(tabPrescriptionFragment.pres_catg_local_id,tabPrescriptionFragment.pres_catg_id,"PRESCRIPTION_TEMPLATE");
                            }
                            else{
                                tabPrescriptionFragment.  getCategoryTemplateLocalList(tabPrescriptionFragment.pres_catg_local_id,tabPrescriptionFragment.pres_catg_id,"STEP_TEMPLATE");
                            }
                        }

                    }
                });
        }catch (Exception ex){
            // Failures are printed and also sent to AppGlobals.logger; the row may stay partly
            // bound.
            ex.printStackTrace();
            AppGlobals. logger.error(Log.getStackTraceString(ex), context);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, not the full one.
        return data.size();
    }

    /**
     * Stores the action and name, shows the progress dialog and posts the command with this
     * adapter as listener; the result comes back in onWSResultEvent under the action
     * "tab_mangage_template". For UPDATE the handler also uses template_position and
     * template_rename_dialog, which are set elsewhere.
     */
    public void tab_manage_template(String action, String template_id,String template_name) {

        this.action_type=action;
        this.template_name=template_name;
        Util.  showProDialog(context);
        Cmd cmd = new CMD_tab_mangage_template();
        cmd.addData("action_type", action);
        cmd.addData("template_id", template_id);
        cmd.addData("template_name", template_name);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();
    }

    /**
     * Remembers the flag, shows the progress dialog and posts the bookmark command;
     * onWSResultEvent handles the reply.
     */
    public void tab_manage_template_bookmark(String template_id,String is_bookmark) {

        this.is_bookmark=is_bookmark;
        Util.  showProDialog(context);
        Cmd cmd = new CMD_tab_manage_template_bookmark();
        cmd.addData("template_id", template_id);
        cmd.addData("is_bookmark", is_bookmark);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();
    }


    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Responses are routed by their action string; any other action is ignored.
        if (response.action.equals("tab_mangage_template")) {
            try {
                JSONObject jsonObject = new JSONObject(response.respStr);
                // status arrives as a string and is parsed to an int; a non-numeric value throws
                // NumberFormatException, which the JSONException catch below does not handle.
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");


                if (status == 1) {
                    // UPDATE closes the rename dialog, sets the new name on the row at
                    // template_position and redraws only that row. If no rename dialog was ever
                    // opened the field is still null here.
                    if (action_type.equalsIgnoreCase("UPDATE")) {

                        template_rename_dialog.cancel();
                        data.get(template_position).setTemplate_name(template_name);
                        notifyItemChanged(template_position);
                    } else  if (action_type.equalsIgnoreCase("DELETE")) {
                        // DELETE removes the row from data, which is also mArrayList when no
                        // filter is active, and the fragment then rebuilds its list.
                        data.remove(template_position);
                        tabPrescriptionFragment.setupTemplateList();
                    }

                }
                // The dialog is dismissed and the server message shown whatever the status.
                Util. dimissProDialog();

                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            } catch (JSONException e) {
                Util. dimissProDialog();
                e.printStackTrace();
                AppGlobals. logger.error(Log.getStackTraceString(e), context);
            }
        }
       else if (response.action.equals("tab_manage_template_bookmark")) {
            try {
                JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                // In this branch the dialog is dismissed before the status is checked.
                Util. dimissProDialog();

                if (status == 1) {

                    // On success the template list is fetched again from the server with the
                    // category id, 0 and the sub-category id.
                    tabPrescriptionFragment. tab_get_prescription_template_list(category_id,0,sub_category_id);
                }

                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            } catch (JSONException e) {
                Util. dimissProDialog();
                e.printStackTrace();
                AppGlobals. logger.error(Log.getStackTraceString(e), context);
            }
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // A null query would throw at toString.
                String charString = charSequence.toString();
                ArrayList<TabDataModal> mylist =new ArrayList<>();
                if (charString.isEmpty()) {
                    // An empty query returns the searched list itself, not a copy, so publishing
                    // it makes data the same object as mArrayList again.
                    mylist = mArrayList;

                } else {
                    // Each whitespace-separated word of the trimmed query is matched separately
                    // against the full list, case-insensitively. For the first word, every
                    // template containing it is added. For later words, a template is added only
                    // if it is not already in the result. Example with templates "Cold", "Cold
                    // fever" and "Fever" and the query "cold fever": the first pass adds "Cold" and
                    // "Cold fever". The second pass adds "Fever" only.
                    String[] search_query = charString.trim().split("\\s+");
                    for(int x = 0; x<search_query.length; x++) {
                        for (TabDataModal temp : mArrayList) {

                            // Lowercasing uses the default locale, and partial matches count, so
                            // "fev" matches "Fever".
                            if (temp.getTemplate_name().toLowerCase().contains(search_query[x].toLowerCase())) {
                                // for later words, skip if this template is already in the result
                                boolean isPresent = false;
                                    if(x>0){
                                        for(TabDataModal data : mylist){
                                            // Comparison is by identity, so two separate entries
                                            // with the same name are both kept.
                                            if(data == temp){
                                                isPresent = true;
                                                break;
                                            }
                                        }
                                    }
                                    if(!isPresent){
                                        mylist.add(temp);
                                    }
                            }

                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = mylist;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the UI thread, so data is assigned only here before the
                // refresh.
                data = (ArrayList<TabDataModal>) filterResults.values;
                // The fragment's pres_temp_list becomes the same list object as data.
                tabPrescriptionFragment. pres_temp_list=(ArrayList<TabDataModal>)filterResults.values;
                // A full refresh because the filtered set can change in any way.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up each row's views once when a row is inflated, so onBindViewHolder can reuse them
     * for whichever template it binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {

        private TextView template;
        ImageView open_template_menu,bookmark_icon;
        LinearLayout template_menu,template_edit,template_rename,template_delete,template_selecte, template_bookmark;
        RelativeLayout template_bookmarks;
        View cross_view;

        public ViewHolder(View view) {
            super(view);
            template = (TextView) view.findViewById(R.id.template);
            template_menu = (LinearLayout)view.findViewById(R.id.template_menu);
            template_edit = (LinearLayout)view.findViewById(R.id.template_edit);
            template_rename = (LinearLayout)view.findViewById(R.id.template_rename);
            template_delete = (LinearLayout)view.findViewById(R.id.template_delete);
            template_selecte = (LinearLayout)view.findViewById(R.id.template_selecte);
            template_bookmark = (LinearLayout)view.findViewById(R.id.template_bookmark);
            open_template_menu = (ImageView) view.findViewById(R.id.open_template_menu);
            bookmark_icon = (ImageView) view.findViewById(R.id.bookmark_icon);
            template_bookmarks = (RelativeLayout) view.findViewById(R.id.template_bookmarks);
            cross_view = view.findViewById(R.id.cross_view);
        }
    }
}
