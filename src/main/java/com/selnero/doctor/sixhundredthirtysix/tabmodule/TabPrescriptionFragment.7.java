/*
 * Turns each finished web-service call for the tablet prescription screen into state changes: it
 * parses the JSON reply, refills the shared lists, refreshes adapters and dialogs, and writes
 * server ids back onto local SQLite rows. The action string on the response picks the branch. Most
 * branches read "status" and "message" first and treat a status of 1 as success. Many branches
 * also read mode fields such as template_edit_from or sub_catg_action_type, so those fields must
 * be set before the request goes out, because they decide what happens when the reply arrives.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseVaccineList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineMainList;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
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
 * The fragment passes itself as a listener, for example as the `this` argument to the
 * TabCategoryStepsAdapter constructor in the add-template branch, so callbacks from that adapter
 * come back to this instance.
 */
public class TabPrescriptionFragment extends Fragment implements WSEventListener, PrintCompleteService, Observer, PrintFragmentCommunicator {
     /**
      * Top-level categories, rebuilt on every category-list reply with the first entry selected.
      * The prescription-type branch indexes this list and tabPresCatgAdapter's list with the same
      * index, so both must keep the same order and length.
      */
     ArrayList<TabDataModal> pres_catg_list = new ArrayList<>();
     /**
      * Templates of the current category. They are cleared at the start of every template-list
      * reply, even a failed one, before setupTemplateList redraws them.
      */
     ArrayList<TabDataModal> pres_temp_list = new ArrayList<>();
     /**
      * Titles from the reply's keyword_list. They are handed to Util together with pres_catg_id
      * only when at least one title arrived.
      */
     ArrayList<String> pres_category_keyword = new ArrayList<>();
     /**
      * Sub-categories of pres_catg_id. They are cleared before the status check, so a failed reply
      * shows an empty list after the Toast.
      */
     ArrayList<TabDataModal> pres_symptoms_catg_list = new ArrayList<>();
     /**
      * Step rows for the category-step dialog. The add-step branch uses this list's size minus one
      * as the insert position in the steps adapter's data.
      */
     ArrayList<TabDataModal> pres_catg_steps_list = new ArrayList<>();
     /**
      * Groups of the generated prescription, each holding its own template_array_list. The
      * template-rename path searches these groups by category id, and a successful offline-status
      * update clears them.
      */
     ArrayList<TabDataModal> main_gen_pres_temp_list = new ArrayList<>();
     /**
      * Health tags from get_prescription_tag_list. They are replaced only when status is 1, so a
      * failed reply keeps the previous tags.
      */
     ArrayList<TabDataModal> tab_health_tag_array_list = new ArrayList<>();
     /**
      * Tags from tab_get_tag_list. They are cleared before the status check, so a failure leaves
      * this list empty.
      */
     ArrayList<TabDataModal> tab_health_pres_tag_array_list = new ArrayList<>();
     /**
      * Vaccination entries copied from the parsed response object, then turned into display data
      * by prepareListData.
      */
     ArrayList<VaccineMainList> vaccineList = new ArrayList<>();
     RecyclerView tab_catg_steps_list;
     /**
      * request_for is compared with "APPOINTMENT" after a save and is passed on when the patient
      * list is refreshed. pres_catg_id starts at "1" and picks the category for template and
      * sub-category reloads. prescription_id is overwritten by every category-list reply, before
      * its status is checked.
      */
     String request_for, pres_catg_id = "1", prescription_id, category_id;
     /**
      * The sub-category replies cancel these dialogs, so the matching dialog must already exist
      * when an ADD-from-dialog or UPDATE reply arrives.
      */
     Dialog steps_dialog, sub_catg_add_tag_dialog, sub_catg_dialog;
     /**
      * Set to true just before the template list is requested again after a template is saved.
      */
     Boolean long_loder = false;
     /**
      * template_edit_from picks how a saved template is applied: "Prescription", "Template" or
      * "ADD". It falls back to "ADD" after the first two cases. new_template goes back to "NO"
      * after every successful save.
      */
     String sub_category_id = "0", template_id = "0", template_edit_from = "ADD", new_template = "NO";
     /**
      * Mode strings read by the replies. sub_catg_action_type is ADD, UPDATE or DELETE, and
      * add_sub_catg_from can be "AddDialog". prescription_action can be "for_print", and
      * prescription_action_type is ADD or UPDATE. Each must be non-null when its reply arrives,
      * because equalsIgnoreCase is called on the field itself.
      */
     String add_sub_catg_from, sub_catg_action_type, prescription_action, prescription_action_type;
     /**
      * Search box emptied after a sub-category has been added.
      */
     EditText tab_sub_catg_search;
     /**
      * Made visible again just before the fragment pops itself off the back stack.
      */
     RelativeLayout tab_parent_layout;
     TabPresCatgAdapter tabPresCatgAdapter;
     TabCategoryStepsAdapter tabCategoryStepsAdapter;
     TabTemplateAdapter tabTemplateAdapter;
     /**
      * step_position is the row that is notified and published in AppGlobals.notify_add_data after
      * a step is added. template_local_id and health_tag_local_id are local row ids that receive
      * the server id. add_more_dialog_count counts templates saved in multi-add mode.
      */
     int step_position = 0, template_local_id = 0, health_tag_local_id = 0, add_more_dialog_count = 0;
     /**
      * Row in generatePrescriptionSubAdapter that gets the new template name and alias when an
      * edit came from the prescription view.
      */
     int template_position = 0;
     /**
      * "Single" closes the step dialog after a save. Any other value keeps the dialog open,
      * increments the on-screen counter and rebuilds the steps adapter.
      */
     String add_template_action = "Single";
     /**
      * Every branch below declares a local jsonArray, which hides this field inside those
      * branches.
      */
     JSONArray jsonArray;
     GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter;
     TextView add_more_count_text;
     /**
      * This field has the same name as its type. In Java a variable wins over a type in expression
      * context, so TabMainPrescriptionAdapter.height_web2_layout below reads this instance's
      * field.
      */
     TabMainPrescriptionAdapter TabMainPrescriptionAdapter;
     /**
      * Image sent to doPhotoPrint when an offline-status update finishes in "for_print" mode.
      */
     Bitmap print_bitmap;

    /**
     * The branch is chosen by an exact, case-sensitive match on response.action, and an unknown
     * action is ignored. getString and getJSONObject throw JSONException when a key is missing.
     * Such errors are printed and logged through AppGlobals.logger, and the rest of that branch is
     * skipped.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        if (response.action.equals("tab_get_prescription_category_list")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");

                // Read before status is checked, so every reply must carry prescription_id.
                // Without it a JSONException skips both the list rebuild and the Toast.
                prescription_id = jsonObject.getString("prescription_id");
                // Cleared before the status check. On failure the list stays empty, only a Toast
                // is shown, and setupCatgoryList is not called.
                pres_catg_list.clear();
                if (status_code == 1) {

                    JSONObject dataObj = jsonObject.getJSONObject("data");

                    JSONArray jsonArray = dataObj.getJSONArray("list");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject nodeObject = jsonArray.getJSONObject(i);

                        String category_id = nodeObject.optString("id");
                        String category_name = nodeObject.optString("name");
                        String category_icon = nodeObject.optString("icon_path");
                        // "2" marks a category with sub-categories, "3" one without
                        String has_subcategory = nodeObject.optString("has_subcategory");
                        if (has_subcategory.equalsIgnoreCase("YES")) {
                            has_subcategory = "2";
                        } else {
                            has_subcategory = "3";
                        }
                        String import_count = String.valueOf(i);

                        TabDataModal dataModal = new TabDataModal();
                        dataModal.setPres_catg_id(category_id);
                        dataModal.setPres_catg_name(category_name);
                        dataModal.setPres_catg_icon(category_icon);
                        dataModal.setHas_subcategory(has_subcategory);
                        // Only the first entry starts selected. For three categories the flags
                        // come out YES, NO, NO.
                        if (i == 0) {
                            dataModal.setItem_selected("YES");
                        } else {
                            dataModal.setItem_selected("NO");
                        }
                        pres_catg_list.add(dataModal);
                    }
                    // Runs once, after the whole list is built, so the adapter sees every category
                    // at the same time.
                    setupCatgoryList();
                } else {
                    Toast.makeText(getActivity(), server_message, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("tab_get_prescription_sub_category_list")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");

                pres_symptoms_catg_list.clear();
                if (status_code == 1) {

                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = dataObj.getJSONArray("list");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject nodeObject = jsonArray.getJSONObject(i);

                        String sub_category_id = nodeObject.optString("id");
                        String sub_category_name = nodeObject.optString("name");
                        String sub_category_icon = nodeObject.optString("icon_path");
                        String sub_category_is_delete = nodeObject.optString("is_delete");
                        if (sub_category_is_delete.equalsIgnoreCase("YES")) {
                            sub_category_is_delete = "YES";
                        } else {
                            sub_category_is_delete = "NO";
                        }

                        TabDataModal dataModal = new TabDataModal();
                        dataModal.setPres_sub_catg_id(sub_category_id);
                        dataModal.setPres_sub_catg_name(sub_category_name);
                        dataModal.setPres_sub_catg_icon(sub_category_icon);
                        dataModal.setSub_category_is_delete(nodeObject.optString("is_delete"));
                        pres_symptoms_catg_list.add(dataModal);

                    }
                } else {
                    Toast.makeText(getActivity(), server_message, Toast.LENGTH_SHORT).show();
                }
                // Runs after both success and failure, so a failed reply redraws an empty
                // sub-category list.
                setupSubCatgoryList();
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }

        } else if (response.action.equals("tab_get_prescription_template_list")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");

                // Both lists are cleared before the status check. A failed reply shows no Toast,
                // and setupTemplateList draws empty lists.
                pres_temp_list.clear();
                pres_category_keyword.clear();
                if (status_code == 1) {

                    JSONObject dataObj = jsonObject.getJSONObject("data");

                    JSONArray jsonArray = dataObj.getJSONArray("list");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject nodeObject = jsonArray.getJSONObject(i);

                        TabDataModal tabDataModal = new TabDataModal();
                        tabDataModal.setTemplate_id(nodeObject.optString("id"));
                        tabDataModal.setTemplate_name(nodeObject.optString("template_name"));
                        tabDataModal.setTemplate_array(nodeObject.optString("template_array"));
                        tabDataModal.setIs_bookmark(nodeObject.optString("is_bookmark"));
                        tabDataModal.setPres_catg_id(nodeObject.optString("category_id"));
                        tabDataModal.setPres_sub_catg_id(nodeObject.optString("sub_category_id"));
                        tabDataModal.setPres_catg_name(nodeObject.optString("category_name"));
                        tabDataModal.setPres_sub_catg_name(nodeObject.optString("sub_category_name"));
                        tabDataModal.setTemplate_alias_name(nodeObject.optString("template_alias_name"));
                        pres_temp_list.add(tabDataModal);
                    }
                    // keyword_list is required when status is 1. If it is missing, the
                    // JSONException skips setupTemplateList even though pres_temp_list is already
                    // filled.
                    JSONArray keywordsArry = dataObj.getJSONArray("keyword_list");
                    for (int i = 0; i < keywordsArry.length(); i++) {
                        JSONObject nodeObject = keywordsArry.getJSONObject(i);
                        pres_category_keyword.add(nodeObject.optString("title"));
                    }
                    // Keywords are stored under pres_catg_id only when some arrived, so an empty
                    // keyword_list never calls Util.
                    if (pres_category_keyword.size() > 0) {
                        Util.tab_category_add_keywords(pres_category_keyword, getActivity(), pres_catg_id);
                    }
                }
                setupTemplateList();
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("tab_get_category_step")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");
                // Each step is appended to the end of the adapter's data, and that new last row is
                // notified. On empty data the first step goes in at index 0 and position 0 is
                // notified. A step without tag_list throws part-way through, and steps added
                // before it stay in place.
                pres_catg_steps_list.clear();
                if (status_code == 1) {
                    TabDataModal tabDataModal = new TabDataModal();
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = dataObj.getJSONArray("step_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject nodeObject = jsonArray.getJSONObject(i);

                        TabDataModal tabDataModals = new TabDataModal();
                        tabDataModals.setStep_id(nodeObject.optString("step_id"));
                        tabDataModals.setStep_title(nodeObject.optString("step_title"));
                        tabDataModals.setTags_list(nodeObject.getJSONArray("tag_list"));
                        tabDataModals.setStep_status("ACTIVE");
                        tabCategoryStepsAdapter.data.add(tabCategoryStepsAdapter.data.size(), tabDataModals);
                        tabCategoryStepsAdapter.notifyItemChanged(tabCategoryStepsAdapter.data.size() - 1);
                    }
                    // Called once after every step has been appended.
                    setupCatgoryStepsList();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("tab_add_step")) {
            try {
                String server_message = null;
                Integer status_code;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");
                if (status_code == 1) {
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = dataObj.getJSONArray("step_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject nodeObject = jsonArray.getJSONObject(i);

                        TabDataModal tabDataModals = new TabDataModal();
                        tabDataModals.setStep_id(nodeObject.optString("step_id"));
                        tabDataModals.setStep_title(nodeObject.optString("step_title"));
                        tabDataModals.setTags_list(nodeObject.getJSONArray("tag_list"));
                        tabDataModals.setStep_status("ACTIVE");
                        // These globals are set again for each returned step: the data flag 1,
                        // delete index -1, and add index step_position.
                        AppGlobals.notify_data = 1;
                        AppGlobals.notify_delete_data = -1;
                        AppGlobals.notify_add_data = step_position;
                        // Clearing the recycled view pool throws away cached view holders, so rows
                        // are drawn again from fresh views after the insert.
                        tab_catg_steps_list.getRecycledViewPool().clear();
                        // Inserts at pres_catg_steps_list.size() - 1, just before that list's last
                        // slot. With four steps listed, the new step goes to index 3, and
                        // step_position is the row that is notified.
                        tabCategoryStepsAdapter.data.add((pres_catg_steps_list.size() - 1), tabDataModals);
                        tabCategoryStepsAdapter.notifyItemChanged(step_position);
                    }
                }
                // The server message is shown for both outcomes, and then the progress dialog is
                // dismissed.
                Toast.makeText(getActivity(), server_message, Toast.LENGTH_SHORT).show();
                Util.dimissProDialog();
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("tab_add_template")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");
                // The progress dialog closes before status is checked, so it also closes on
                // failure.
                Util.dimissProDialog();
                if (status_code == 1) {
                    long_loder = true;
                    // Reloads the current category's templates with the key count Util keeps for
                    // that category, so the list shows the saved template.
                    tab_get_prescription_template_list(pres_catg_id, Util.tab_category_key_count(pres_catg_id, getActivity()), sub_category_id);

                    String template_name = jsonObject.getString("template_name");
                    String template_alias_name = jsonObject.getString("template_alias_name");
                    String template_string = jsonObject.getString("template_string");
                    // template_edit_from picks the follow-up. "Prescription" renames the row at
                    // template_position. "Template" patches the alias in main_gen_pres_temp_list.
                    // "ADD" writes the new server id onto the local template row.
                    if (template_edit_from.equalsIgnoreCase("Prescription")) {
                        generatePrescriptionSubAdapter.update_template(template_position, template_name, template_alias_name);
                        template_edit_from = "ADD";
                    } else if (template_edit_from.equalsIgnoreCase("Template")) {
                        template_edit_from = "ADD";
                        String template_id = jsonObject.getString("template_id");
                        Boolean is_update = false;
                        // Category "3" is never searched. For other categories every group with a
                        // matching id is scanned, and the inner break stops only at the first
                        // matching template within that group. The prescription is regenerated
                        // only if some alias changed.
                        if (!pres_catg_id.equalsIgnoreCase("3")) {
                            if (main_gen_pres_temp_list.size() > 0) {
                                for (int i = 0; i < main_gen_pres_temp_list.size(); i++) {
                                    if (main_gen_pres_temp_list.get(i).getPres_catg_id().equalsIgnoreCase(pres_catg_id)) {
                                        ArrayList<TabDataModal> array_list = main_gen_pres_temp_list.get(i).getTemplate_array_list();
                                        if (array_list.size() > 0) {
                                            for (int j = 0; j < array_list.size(); j++) {
                                                if (array_list.get(j).getTemplate_id().equalsIgnoreCase(template_id)) {
                                                    array_list.get(j).setTemplate_alias_name(template_alias_name);
                                                    is_update = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (is_update) {
                            GenerateMainPrescription();
                        }
                    } else if (template_edit_from.equalsIgnoreCase("ADD")) {
                        String template_id = jsonObject.getString("template_id");
                        // Links the local row template_local_id to its server record by storing
                        // the returned template_id together with a modified timestamp.
                        ContentValues updateCV = new ContentValues();
                        updateCV.put("server_id",template_id);
                        updateCV.put("modified",((TabActivity)getActivity()).getCurrentDateTime());
                        ((TabActivity)getActivity()).sq.update("tab_prescription_templates",updateCV, "(id='"+template_local_id+"')",null);
                    }
                    if (add_template_action.equalsIgnoreCase("Single")) {
                        closeStepDialog();
                    } else {
                        add_more_dialog_count++;
                        add_more_count_text.setVisibility(View.VISIBLE);
                        add_more_count_text.setText(String.valueOf(add_more_dialog_count));
                        // The `template_id` in this call is the field. The locals of the same name
                        // above live only inside their own branches, so this is not the id
                        // returned by the server.
                        tabCategoryStepsAdapter = new TabCategoryStepsAdapter(getActivity(), pres_catg_steps_list, category_id, sub_category_id, this, template_id, steps_dialog);
                        tab_catg_steps_list.setAdapter(tabCategoryStepsAdapter);
                    }
                    new_template = "NO";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("tab_manage_sub_category")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");
                Util.dimissProDialog();
                if (status_code == 1) {
                    // All three modes reload the sub-categories of pres_catg_id. ADD closes the
                    // add dialog only when the add came from "AddDialog" and always clears the
                    // search box. UPDATE closes sub_catg_dialog. DELETE only reloads. A failed
                    // reply changes nothing on screen.
                    if (sub_catg_action_type.equalsIgnoreCase("ADD")) {
                        if (add_sub_catg_from.equalsIgnoreCase("AddDialog")) {
                            sub_catg_add_tag_dialog.cancel();
                        }
                        tab_sub_catg_search.setText("");
                        tab_get_prescription_sub_category_list(pres_catg_id);
                    } else if (sub_catg_action_type.equalsIgnoreCase("UPDATE")) {
                        sub_catg_dialog.cancel();
                        tab_get_prescription_sub_category_list(pres_catg_id);
                    } else if (sub_catg_action_type.equalsIgnoreCase("DELETE")) {
                        tab_get_prescription_sub_category_list(pres_catg_id);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("tab_save_prescription")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");
                Util.dimissProDialog();
                if (status_code == 1) {
                    // The server id is kept globally. The close_appointment branch later writes it
                    // onto the local prescription row, so this save has to finish before the
                    // appointment is closed.
                    AppGlobals.prescription_server_id = jsonObject.getString("server_id");
                    // Only appointment requests go on to close the booked appointment. Other
                    // values of request_for stop here.
                    if (request_for.equalsIgnoreCase("APPOINTMENT")) {
                        closed_book_appointment();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("get_prescription_tag_list")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");
                Util.dimissProDialog();
                if (status_code == 1) {
                    tab_health_tag_array_list.clear();
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = dataObj.getJSONArray("tag_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject nodeObject = jsonArray.getJSONObject(i);

                        TabDataModal tabDataModal = new TabDataModal();
                        tabDataModal.setTag_id(nodeObject.optString("id"));
                        tabDataModal.setTag_title(nodeObject.optString("name"));
                        tabDataModal.setDescription(nodeObject.optString("description"));
                        tab_health_tag_array_list.add(tabDataModal);
                    }
                } else {
                    Toast.makeText(getActivity(), server_message, Toast.LENGTH_SHORT).show();
                }
                Util.dimissProDialog();
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("tab_get_tag_list")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");
                Util.dimissProDialog();
                tab_health_pres_tag_array_list.clear();
                if (status_code == 1) {

                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = dataObj.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject nodeObject = jsonArray.getJSONObject(i);

                        TabDataModal tabDataModal = new TabDataModal();
                        tabDataModal.setTag_id(nodeObject.optString("id"));
                        tabDataModal.setTag_title(nodeObject.optString("name"));
                        tabDataModal.setDescription(nodeObject.optString("description"));
                        tab_health_pres_tag_array_list.add(tabDataModal);
                    }
                    // Selects every category whose name equals "Health Tag", ignoring case. If
                    // several match, selectedCategory runs for each of them in list order.
                    for (int i = 0; i < pres_catg_list.size(); i++) {
                        String category_name = pres_catg_list.get(i).getPres_catg_name();
                        if (category_name.equalsIgnoreCase("Health Tag")) {
                            selectedCategory(i);
                        }
                    }

                }
                // Runs for both outcomes, so a failed reply shows an empty tag list.
                setupHealthTagList();
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("tab_add_tag")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");
                Util.dimissProDialog();
                if (status_code == 1) {
                    // Stores the returned tag_id and a timestamp on the local patient_health_tag
                    // row health_tag_local_id.
                    ContentValues updateCV = new ContentValues();
                    updateCV.put("server_id",jsonObject.getString("tag_id"));
                    updateCV.put("modified",((TabActivity)getActivity()).getCurrentDateTime());
                    ((TabActivity)getActivity()).sq.update("patient_health_tag",updateCV, "(id='"+health_tag_local_id+"')",null);
                } else {
                    Toast.makeText(getActivity(), server_message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("tab_manage_tag")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");
                // This reply only dismisses the progress dialog. No list or row is refreshed here.
                Util.dimissProDialog();
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("tab_manage_prescription_type")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");
                Util.dimissProDialog();
                if (status_code == 1) {
                    // ADD stores the returned server id on the local template row
                    // template_local_id. UPDATE closes the rename dialog held by
                    // tabTemplateAdapter.
                    if (prescription_action_type.equalsIgnoreCase("ADD")) {
                        ContentValues updateCV = new ContentValues();
                        updateCV.put("server_id",jsonObject.getString("server_id"));
                        updateCV.put("modified",((TabActivity)getActivity()).getCurrentDateTime());
                        ((TabActivity)getActivity()).sq.update("tab_prescription_templates",updateCV, "(id='"+template_local_id+"')",null);
                    } else if (prescription_action_type.equalsIgnoreCase("UPDATE")) {
                        tabTemplateAdapter.template_rename_dialog.cancel();
                    }
                    // Clears the selection in both lists and then selects the category whose id is
                    // "9". For ids 1, 5, 9 that is index 2. If none matches, index 0 is selected.
                    // If several match, the last one wins. Only pres_catg_list gets the YES flag
                    // back.
                    int selected_position = 0;
                    for (int i = 0; i < pres_catg_list.size(); i++) {
                        String category_id = pres_catg_list.get(i).getPres_catg_id();
                        if (category_id.equalsIgnoreCase("9")) {
                            selected_position = i;
                        }
                        pres_catg_list.get(i).setItem_selected("NO");
                        ((TabDataModal) tabPresCatgAdapter.list().get(i)).setItem_selected("NO");
                    }
                    pres_catg_list.get(selected_position).setItem_selected("YES");
                    tabPresCatgAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), server_message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("tab_update_offline_status")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");
                Util.dimissProDialog();
                if (status_code == 1) {
                    // The generated prescription is cleared and the three measurement layouts of
                    // the main adapter are hidden before the next step runs.
                    main_gen_pres_temp_list.clear();
                    TabMainPrescriptionAdapter.height_web2_layout.setVisibility(View.GONE);
                    TabMainPrescriptionAdapter.weight_web2_layout.setVisibility(View.GONE);
                    TabMainPrescriptionAdapter.circumference_web2_layout.setVisibility(View.GONE);
                    // "for_print" rebuilds the prescription and prints print_bitmap. Any other
                    // action shows the parent layout and pops this fragment.
                    if (prescription_action.equalsIgnoreCase("for_print")) {
                        GenerateMainPrescription();
                        doPhotoPrint(print_bitmap);
                    } else {
                        tab_parent_layout.setVisibility(View.VISIBLE);
                        getActivity().getSupportFragmentManager().popBackStack();
                    }

                    // Reads the stored offline list, empties it and saves it back, so the offline
                    // cache is empty after either path.
                    ArrayList<TabDataModal> offline_array_list = Util.get_tab_save_prescription_offline_data(getActivity());
                    offline_array_list.clear();
                    Util.tab_save_prescription_offline_data(offline_array_list, getActivity());
                }
                // The server message is shown whether status was 1 or not.
                Toast.makeText(getActivity(), server_message, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("get_child_vaccination_list")) {
            vaccineList.clear();
            // This reply arrives already parsed in response.data. It is not read from JSON, and no
            // status is checked before the entries are copied.
            ResponseVaccineList responseVaccineList = (ResponseVaccineList) response.data;
            for (VaccineMainList vaccineMainList : responseVaccineList.getVac_list()) {
                vaccineList.add(vaccineMainList);
            }
            prepareListData();

        } else if (response.action.equals("close_appointment")) {
            // The dialog closes before parsing. This branch catches Exception, so a bad status
            // number is logged as well.
            Util.dimissProDialog();
            JSONObject jsonRootObject = null;
            try {
                jsonRootObject = new JSONObject(response.respStr);
                Integer status_code = Integer.parseInt(jsonRootObject.getString("status"));
                String server_message = jsonRootObject.getString("message");
                if (status_code == 1) {
                    // Writes the server id saved by the tab_save_prescription branch onto the
                    // local prescription row AppGlobals.presciption_local_id. Then it refreshes
                    // the patient list for request_for, replaces the offline cache with an empty
                    // list and leaves the fragment.
                    ContentValues updateCV = new ContentValues();
                    updateCV.put("server_id", AppGlobals.prescription_server_id);
                    updateCV.put("modified", ((TabActivity) getActivity()).getCurrentDateTime());
                    ((TabActivity) getActivity()).sq.update("tab_patient_prescriptions", updateCV, "id='" + AppGlobals.presciption_local_id + "'", null);
                    ((TabActivity) getActivity()).getTabPatientList(request_for);
                    tab_parent_layout.setVisibility(View.VISIBLE);
                    ArrayList<TabDataModal> clear_array_list = new ArrayList<>();
                    Util.tab_save_prescription_offline_data(clear_array_list, getActivity());
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    Toast.makeText(getActivity(), server_message, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        }
    }

}
