/*
 * Loads a prescription category's steps and their tags from the local SQLite database of the host
 * TabActivity. It groups the joined step/tag rows into TabDataModal entries, each with a JSON tag
 * list, and appends them to the data of TabCategoryStepsAdapter. It also inserts health tags and
 * templates into local tables, then refreshes the related lists, and reacts to S3 upload transfer
 * events through an inner listener. These methods share state through fields: the category and
 * template ids set by inserts or selection are read by later queries, such as addMoreTemplate
 * reusing template_local_id. Every database call casts getActivity() to TabActivity, so the
 * fragment must be attached to that activity whenever these methods run.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.printer.observers.Observer;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintCompleteService;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintFragmentCommunicator;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that implements the web-service, print-complete, observer and print-communicator
 * callbacks; the print-related callbacks below do nothing, so its real work is the local database
 * loading and template handling.
 */
public class TabPrescriptionFragment extends Fragment implements WSEventListener, PrintCompleteService, Observer, PrintFragmentCommunicator {

    TabPresCatgAdapter tabPresCatgAdapter;
    ArrayList<TabDataModal> pres_catg_list = new ArrayList<>();
    ArrayList<TabDataModal> pres_catg_steps_list = new ArrayList<>();
    ArrayList<TabDataModal> main_gen_pres_temp_list = new ArrayList<>();
    ArrayList<TabDataModal> presc_health_tag_list = new ArrayList<>();
    TabCategoryStepsAdapter tabCategoryStepsAdapter;
    RecyclerView tab_catg_steps_list;
    /**
     * Defaults used until a selection replaces them: category server id "1" with sub-category and
     * template id "0"; category_id starts null and is passed unchanged to the steps adapter.
     */
    String pres_catg_id = "1", sub_category_id = "0", template_id = "0", category_id;
    /**
     * Local row ids; health_tag_local_id is overwritten with each new patient_health_tag row id.
     */
    int pres_catg_local_id = 1, health_tag_local_id = 0;
    Dialog tag_add_dialog;
    EditText health_titles, health_descriptions;
    String health_title, health_description;
    String patient_id, patient_type;
    TextView add_more_count_text;
    Dialog steps_dialog;
    int patient_local_id = 0;
    String fileName, _finalUrl;
    /**
     * Paths kept across uploads; the upload error callback empties it only when it holds exactly
     * one entry.
     */
    ArrayList<String> prescription_path = new ArrayList<>();
    CardView new_flow_click;
    JSONArray jsonArray;

    /**
     * Rebuilds the step entries of one category and appends them to the current steps adapter; a
     * template's stored selections mark which tags start as selected. Both the local id and the
     * server id must match for the category and for the template, because each join and filter
     * compares both columns.
     */
    public void getCategoryLocalStepsList(int category_local_id, String category_server_id, int template_local_id, String template_server_id) {
        // The left joins keep a step even when it has no active tag, giving one row whose tag
        // columns are null. A template that does not match turns template_array into 'N/A'.
        // Ordering by step_id keeps all rows of one step next to each other, which the grouping
        // loop below relies on.
        String rawQuery = "select tmps.id as step_id,tmps.server_id as step_server_id,tmps.step_title,tmpt.id as tag_id,tmpt.server_id as tag_server_id," +
                "tmpt.tag_name,IFNULL(tpt.template_array,'N/A') as template_array,ifnull(tmpt.composition,'N/A') as composition," +
                " ifnull(tmpt.company_name,'N/A') as company_name,ifnull(tmpt.medicine_notes,'N/A') as medicine_notes,tmpt.medicine_type from tab_master_prescription_steps as tmps " +
                "left join tab_master_prescription_tags as tmpt on tmpt.tab_master_prescription_step_id=tmps.id and " +
                "tmpt.tab_master_prescription_step_server_id=tmps.server_id and tmpt.status='ACTIVE' left join tab_prescription_templates as tpt on" +
                " tpt.id=? and tpt.server_id=? where tmps.tab_prescription_category_id=? and " +
                "tmps.tab_prescription_category_server_id=? and tmps.status='ACTIVE' ORDER BY step_id asc,tag_id desc";
        // Argument order follows the placeholders: template ids first (used in the join), then
        // category ids (used in the where clause).
        String[] queryArgs = new String[]{String.valueOf(template_local_id), String.valueOf(template_server_id),
                String.valueOf(category_local_id), String.valueOf(category_server_id)};
        Cursor cursor = ((TabActivity) TabPrescriptionFragment.this.getActivity()).sq.rawQuery(rawQuery, queryArgs);

        // With zero rows nothing is added and the adapter is not notified.
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {

                // pre_step_id starts at 0, so the first row always opens a new step, provided step
                // ids are not 0.
                int cur_step_id = 0;
                int pre_step_id = 0;

                do {
                    cur_step_id = cursor.getInt(cursor.getColumnIndex("step_id"));
                    // A fresh array is made for every row but is only used when the row begins a
                    // new step.
                    JSONArray tags_list = new JSONArray();
                    // A row repeating the previous step id adds one more tag to the entry already
                    // in the adapter. For example, rows with step ids 4, 4, 5 create step 4,
                    // append a second tag to it, then create step 5.
                    if (cur_step_id == pre_step_id) {
                        // Finds the existing entry by local id; every entry with that id in the
                        // adapter data gets the tag.
                        for (int i = 0; i < tabCategoryStepsAdapter.data.size(); i++) {
                            if (tabCategoryStepsAdapter.data.get(i).getLocal_id() == cur_step_id) {

                                // A null tag_id is the left-join row of a step without tags, so no
                                // tag object is added.
                                if (cursor.getString(cursor.getColumnIndex("tag_id")) != null) {
                                    JSONObject object = new JSONObject();
                                    try {

                                        object.put("tag_id", cursor.getString(cursor.getColumnIndex("tag_id")));
                                        object.put("tag_server_id", cursor.getString(cursor.getColumnIndex("tag_server_id")));
                                        object.put("tag_name", cursor.getString(cursor.getColumnIndex("tag_name")));
                                        object.put("composition",cursor.getString(cursor.getColumnIndex("composition")));
                                        object.put("company_name",cursor.getString(cursor.getColumnIndex("company_name")));
                                        object.put("medicine_notes",cursor.getString(cursor.getColumnIndex("medicine_notes")));
                                        object.put("medicine_type",cursor.getString(cursor.getColumnIndex("medicine_type")));

                                        // An "Hours" tag gets a default selected value of "1" and
                                        // choices 1 to 12, compared without regard to case.
                                        if (cursor.getString(cursor.getColumnIndex("tag_name")).equalsIgnoreCase("Hours")) {
                                            object.put("tag_selected_value", "1");
                                            object.put("value", "1,2,3,4,5,6,7,8,9,10,11,12");
                                        } else if (cursor.getString(cursor.getColumnIndex("tag_name")).equalsIgnoreCase("Days") ||
                                                cursor.getString(cursor.getColumnIndex("tag_name")).equalsIgnoreCase("Weeks") ||
                                                cursor.getString(cursor.getColumnIndex("tag_name")).equalsIgnoreCase("Months")) {
                                            object.put("tag_selected_value", "1");
                                            object.put("value", "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30");
                                        } else {
                                            // Every other tag has no choice list and no
                                            // tag_selected_value key.
                                            object.put("value", "N/A");
                                        }
                                        // 'N/A' means no matching template row, so the tag is
                                        // explicitly marked not selected.
                                        if (cursor.getString(cursor.getColumnIndex("template_array")).equalsIgnoreCase("N/A")) {
                                            object.put("is_selected", "NO");
                                        } else {
                                            {
                                                // The stored text must be an object with a
                                                // "template_array" array; each element holds a
                                                // "selected_tag" array. Any element whose tag_id
                                                // equals this row's tag_id sets is_selected to
                                                // "YES". When nothing matches, is_selected stays
                                                // absent instead of "NO".
                                                try {
                                                    JSONObject jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex("template_array")));
                                                    JSONArray jsonArray = jsonObject.getJSONArray("template_array");
                                                    for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i1);
                                                        for (int j = 0; j < jsonObject2.getJSONArray("selected_tag").length(); j++) {
                                                            JSONObject jsonObject3 = jsonObject2.getJSONArray("selected_tag").getJSONObject(j);
                                                            if (cursor.getString(cursor.getColumnIndex("tag_id")).equalsIgnoreCase(jsonObject3.optString("tag_id"))) {
                                                                object.put("is_selected", "YES");
                                                            }
                                                        }
                                                    }
                                                } catch (JSONException e1) {
                                                    // A parse failure is printed and logged, and the tag
                                                    // is still appended without is_selected.
                                                    e1.printStackTrace();
                                                    AppGlobals.logger.error(Log.getStackTraceString(e1),getActivity());
                                                }

                                            }
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                        AppGlobals.logger.error(Log.getStackTraceString(e1),getActivity());
                                    }
                                    // The object is appended even when a JSON exception stopped it
                                    // partway, so it may lack later keys.
                                    tabCategoryStepsAdapter.data.get(i).getTags_list().put(object);
                                }
                            }
                        }
                    } else {
                        // The first row of a new step creates its entry, carrying the tag from
                        // that same row if there is one.
                        TabDataModal tabDataModal = new TabDataModal();
                        tabDataModal.setLocal_id(cursor.getInt(cursor.getColumnIndex("step_id")));
                        tabDataModal.setStep_id(cursor.getString(cursor.getColumnIndex("step_server_id")));
                        tabDataModal.setStep_title(cursor.getString(cursor.getColumnIndex("step_title")));
                        // Status is fixed to ACTIVE because the query returns only active steps.
                        tabDataModal.setStep_status("ACTIVE");
                        if (cursor.getString(cursor.getColumnIndex("tag_id")) != null) {
                            JSONObject object = new JSONObject();
                            try {

                                object.put("tag_id", cursor.getString(cursor.getColumnIndex("tag_id")));
                                object.put("tag_server_id", cursor.getString(cursor.getColumnIndex("tag_server_id")));
                                object.put("tag_name", cursor.getString(cursor.getColumnIndex("tag_name")));
                                object.put("composition",cursor.getString(cursor.getColumnIndex("composition")));
                                object.put("company_name",cursor.getString(cursor.getColumnIndex("company_name")));
                                object.put("medicine_notes",cursor.getString(cursor.getColumnIndex("medicine_notes")));
                                object.put("medicine_type",cursor.getString(cursor.getColumnIndex("medicine_type")));
                                if (cursor.getString(cursor.getColumnIndex("tag_name")).equalsIgnoreCase("Hours")) {
                                    object.put("tag_selected_value", "1");
                                    object.put("value", "1,2,3,4,5,6,7,8,9,10,11,12");
                                } else if (cursor.getString(cursor.getColumnIndex("tag_name")).equalsIgnoreCase("Days") ||
                                        cursor.getString(cursor.getColumnIndex("tag_name")).equalsIgnoreCase("Weeks") ||
                                        cursor.getString(cursor.getColumnIndex("tag_name")).equalsIgnoreCase("Months")) {
                                    object.put("tag_selected_value", "1");
                                    object.put("value", "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30");
                                } else {
                                    object.put("value", "N/A");
                                }
                                if (cursor.getString(cursor.getColumnIndex("template_array")).equalsIgnoreCase("N/A")) {
                                    object.put("is_selected", "NO");
                                } else {
                                    {
                                        try {
                                            JSONObject jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex("template_array")));
                                            JSONArray jsonArray = jsonObject.getJSONArray("template_array");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                                for (int j = 0; j < jsonObject2.getJSONArray("selected_tag").length(); j++) {
                                                    JSONObject jsonObject3 = jsonObject2.getJSONArray("selected_tag").getJSONObject(j);
                                                    // Same matching rule as above: a tag id found in any
                                                    // selected_tag list marks the tag as selected.
                                                    if (cursor.getString(cursor.getColumnIndex("tag_id")).equalsIgnoreCase(jsonObject3.optString("tag_id"))) {
                                                        object.put("is_selected", "YES");
                                                    }
                                                }
                                            }
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                            AppGlobals.logger.error(Log.getStackTraceString(e1),getActivity());
                                        }

                                    }
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                AppGlobals.logger.error(Log.getStackTraceString(e1),getActivity());
                            }
                            tags_list.put(object);

                        }
                        // A step without tags still gets an empty, non-null tag array.
                        tabDataModal.setTags_list(tags_list);
                        // Appended at the end, so entries keep the step_id ascending order of the
                        // query.
                        tabCategoryStepsAdapter.data.add(tabCategoryStepsAdapter.data.size(), tabDataModal);
                        // Updated only when a step is created; tag rows of the same step leave it
                        // unchanged.
                        pre_step_id = cur_step_id;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Only the position of the last entry is signalled to the adapter after all rows are
            // added.
            tabCategoryStepsAdapter.notifyItemChanged(tabCategoryStepsAdapter.data.size() - 1);
        }
    }

    /**
     * Receives transfer events from the AWS S3 TransferUtility for the upload started elsewhere in
     * the fragment.
     */
    private class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception ex) {
            // A failed upload drops the stored path only when it is the sole one; with more paths
            // the list is kept. The error toast is shown and the progress dialog closed either
            // way.
            if (prescription_path.size() == 1) {
                prescription_path.clear();
            }
            Toast.makeText(getActivity(), getString(R.string.error_while_uploading), Toast.LENGTH_SHORT).show();
            Util.dimissProDialog();
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            // Only the COMPLETED state is handled, matched by the enum constant's name; other
            // states and progress updates are ignored.
            String state = newState.name();
            if (state.equals("COMPLETED")) {
                // fileName must already be set by the code that began the upload, or the URL ends
                // in "null".
                _finalUrl = "https://uploads.example/" + fileName;
                Toast.makeText(getActivity(), getString(R.string.uploaded_successfully), Toast.LENGTH_SHORT).show();
                Util.convert_list_to_string(main_gen_pres_temp_list, getActivity());
                Util.dimissProDialog();
            }
        }
    }

    /**
     * Saves the health title and description fields as a patient_health_tag row, clears the
     * inputs, and adds the tag to presc_health_tag_list. The list is first reset when the
     * prescription holds no category "7" entry. Both fields must be set before this is called.
     */
    public void AddLocalHealthTag() {
        ContentValues values = new ContentValues();
        values.put("name", health_title);
        values.put("description", health_description);
        values.put("created", ((TabActivity) getActivity()).getCurrentDateTime());
        values.put("modified", ((TabActivity) getActivity()).getCurrentDateTime());
        long row_id = ((TabActivity) getActivity()).sq.insert("patient_health_tag", null, values);
        // The row id is stored as returned; a failed insert gives -1.
        health_tag_local_id = Integer.parseInt(String.valueOf(row_id));
        health_titles.setText("");
        health_descriptions.setText("");
        int is_health_tag_is_there = 0;
        // An empty prescription list always starts the health tag list again.
        if (main_gen_pres_temp_list.size() == 0) {
            presc_health_tag_list.clear();
        } else {

            for (int i = 0; i < main_gen_pres_temp_list.size(); i++) {
                // The loop stops at the first entry with category id "7", leaving the flag at 1.
                if (main_gen_pres_temp_list.get(i).getPres_catg_id().equalsIgnoreCase("7")) {
                    is_health_tag_is_there = 1;
                    break;
                } else {
                    is_health_tag_is_there = 0;
                }
            }
            // Start a fresh health tag list when no health tag entry is in the prescription yet
            if (is_health_tag_is_there == 0) {
                presc_health_tag_list.clear();
            }
        }
        // New tag entries use the local row id, with server tag id "0".
        TabDataModal tabDataModal = new TabDataModal();
        tabDataModal.setLocal_id(health_tag_local_id);
        tabDataModal.setTag_id("0");
        tabDataModal.setTag_title(health_title);
        tabDataModal.setDescription(health_description);
        presc_health_tag_list.add(tabDataModal);
        // The dialog is cancelled before the prescription entry is added under the current
        // category id and name, then the health tag list is reloaded.
        tag_add_dialog.cancel();
        add_template_prescription("", pres_catg_id, "0", category_name, "", "", "0", "");
        getHealthTagLocalList();
    }

    /**
     * Inserts a step template for the current category and reloads that category's STEP_TEMPLATE
     * list; the new row id becomes template_local_id.
     */
    public void AddLocalTemplate(String array, String temp_name) {
        ContentValues values = new ContentValues();
        values.put("template_name", temp_name);
        values.put("template_array", array);
        values.put("tab_prescription_category_id", pres_catg_local_id);
        values.put("tab_prescription_category_server_id", pres_catg_id);
        // Patient columns are written only for category "205"; for other categories they are left
        // out of the insert.
        if (pres_catg_id.equalsIgnoreCase("205")) {
            values.put("patient_id", patient_id);
            values.put("patient_local_id", patient_local_id);
            values.put("patient_type", patient_type);
        }
        values.put("created", ((TabActivity) getActivity()).getCurrentDateTime());
        values.put("modified", ((TabActivity) getActivity()).getCurrentDateTime());
        long row_id = ((TabActivity) getActivity()).sq.insert("tab_prescription_templates", null, values);
        template_local_id = Integer.parseInt(String.valueOf(row_id));
        getCategoryTemplateLocalList(pres_catg_local_id, pres_catg_id,"STEP_TEMPLATE");
    }

    /**
     * Inserts a PRESCRIPTION_TEMPLATE under the fixed category "9", marks category "9" as the only
     * selected category, reloads its templates and hides new_flow_click.
     */
    public void AddLocalPrescriptionTemplate(String array, String temp_name) {
        ContentValues values = new ContentValues();
        values.put("template_name", temp_name);
        values.put("template_array", array);
        values.put("template_type","PRESCRIPTION_TEMPLATE");
        values.put("tab_prescription_category_id", "9");
        values.put("tab_prescription_category_server_id", "9");
        values.put("created", ((TabActivity) getActivity()).getCurrentDateTime());
        values.put("modified", ((TabActivity) getActivity()).getCurrentDateTime());
        long row_id = ((TabActivity) getActivity()).sq.insert("tab_prescription_templates", null, values);
        template_local_id = Integer.parseInt(String.valueOf(row_id));
        // k stays 0 when no category "9" exists, so the first category is selected instead; if
        // several match, the last one wins.
        int i,k = 0  ;

        // Indexes pres_catg_list and the adapter's list with the same i, so both lists must be at
        // least as long as pres_catg_list.
        for(i=0 ; i<pres_catg_list.size(); i++){
            if(pres_catg_list.get(i).getPres_catg_id().equalsIgnoreCase("9")){
                k = i;
            }
            pres_catg_list.get(i).setItem_selected("NO");
            ((TabDataModal) tabPresCatgAdapter.list().get(i)).setItem_selected("NO");
        }
        // An empty pres_catg_list makes this get(0) throw IndexOutOfBoundsException.
        pres_catg_list.get(k).setItem_selected("YES");
        tabPresCatgAdapter.notifyDataSetChanged();
        getCategoryTemplateLocalList(9,"9","PRESCRIPTION_TEMPLATE");
        new_flow_click.setVisibility(View.GONE);
    }

    /**
     * Print progress updates are ignored.
     */
    @Override
    public void updateObserverProgress(int taskComplete) {

    }

    /**
     * Print completion needs no action here.
     */
    @Override
    public void respondOnPrintComplete() {

    }

    /**
     * Wi-Fi switch notifications need no action here.
     */
    @Override
    public void respondAfterWifiSwitch() {

    }

    /**
     * Raises and shows the add-more counter, clears the steps list, and attaches a new steps
     * adapter built on that list. It then reloads the steps for the current category and template
     * into it. steps_dialog, add_more_count_text and tab_catg_steps_list must already be set.
     */
    public void addMoreTemplate() {
       add_more_dialog_count++;
       add_more_count_text.setVisibility(View.VISIBLE);
       add_more_count_text.setText(String.valueOf(add_more_dialog_count));
       pres_catg_steps_list.clear();
       tabCategoryStepsAdapter = new TabCategoryStepsAdapter(getActivity(), pres_catg_steps_list, category_id,
               sub_category_id, TabPrescriptionFragment.this, template_id,steps_dialog);
       tab_catg_steps_list.setAdapter(tabCategoryStepsAdapter);
       // Uses the template_local_id left by the last template insert, or 0 if none happened; 0
       // with template id "0" matches no template, so every tag gets is_selected "NO".
       getCategoryLocalStepsList(category_local_id, category_id, template_local_id, template_id);
    }
    /**
     * Start at 0 until a category is chosen or a template is inserted.
     */
    int category_local_id = 0,template_local_id = 0;
    /**
     * Only increases; nothing shown here resets it.
     */
    int add_more_dialog_count = 0 ;
    /**
     * Category name passed when a health tag entry is added to the prescription.
     */
    String category_name = "Symptoms";

}
