/*
 * Keeps a prescription under construction as a list of per-category entries, each holding JSON
 * step arrays, template records and vaccine or health-tag lists. When a template is added, its
 * steps are merged into the entry that has the same category id. The merge looks up the category
 * by id, updates or creates the entry, and then rebuilds the prescription through
 * GenerateMainPrescription. Editing a template first stores which template and adapter are being
 * changed and then opens the steps dialog, and removing a step rebuilds the step list's adapter.
 * Tag changes are posted through WSInteraction with this fragment as the listener, and the merge
 * reads fields that persist between calls, so the order of additions affects the result.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineSubList;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseClipboardTags;
import com.selnero.doctor.sixhundredthirtysix.printer.observers.Observer;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintCompleteService;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintFragmentCommunicator;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the web-service listener for its own tag requests and also implements the printer
 * callback and observer interfaces; the shown methods all work on the fields below, which live as
 * long as the fragment does.
 */
public class TabPrescriptionFragment extends Fragment implements WSEventListener, PrintCompleteService, Observer, PrintFragmentCommunicator {

    /**
     * Recycler view that shows pres_catg_steps_list; remove_step gives it a new adapter after
     * every removal.
     */
    RecyclerView tab_catg_steps_list;
    /**
     * Steps shown in the steps list; the pos passed to remove_step indexes into this list.
     */
    ArrayList<TabDataModal> pres_catg_steps_list = new ArrayList<>();
    /**
     * One entry per prescription category, matched by category id; add_template_prescription
     * creates an entry only after every existing one fails to match, so it never adds a second
     * entry for the same id.
     */
    ArrayList<TabDataModal> main_gen_pres_temp_list = new ArrayList<>();
    /**
     * Health tags given to category "7" entries; this list object itself is handed to the entry's
     * setter.
     */
    ArrayList<TabDataModal> presc_health_tag_list = new ArrayList<>();
    /**
     * Handed to every entry created here, and to matched entries of category "5" and of the
     * step-merging categories.
     */
    ArrayList<VaccineSubList> pres_vaccine_list = new ArrayList<>();
    TabCategoryStepsAdapter tabCategoryStepsAdapter;
    /**
     * Starts at "0"; edit_template overwrites it with its list_type argument, and remove_step
     * passes it to each new TabCategoryStepsAdapter.
     */
    String sub_category_id = "0";
    String category_id;
    /**
     * Starts at "0"; set by edit_template and passed to each rebuilt step adapter.
     */
    String template_id = "0";
    int template_local_id = 0;
    Dialog steps_dialog;
    int template_position = 0;
    /**
     * Holds "ADD" until edit_template stores the caller's edit_from value.
     */
    String template_edit_from = "ADD";
    /**
     * jsonArray_selected becomes the single step array of a newly created category entry; inside
     * the merge, a local jsonArray hides the field of the same name.
     */
    JSONArray jsonArray, jsonArray_selected;
    /**
     * Length of the longest step array the merge has met, with step_title pointing at that array;
     * add_template_prescription never resets either, so the maximum carries over from earlier
     * calls.
     */
    int step_title_size = 0;
    JSONArray step_title = null;
    GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter;
    String patient_id, health_tag_action_for;


    /**
     * Static, so it is shared by every instance of this fragment; the merge sets it to the largest
     * selected_tag count on one side just before it builds a missing step.
     */
    static int step_tag_size = 0;


    /**
     * Builds a tag-management command from the doctor id and the tag's id, name, action and
     * description, and sends it asynchronously; the caller gets no result here.
     */
    public void tab_mange_tag(String tag_name, String health_tag_id, String health_tag_description, String health_tag_action_for) {

        // Stored in a field as well as sent, so the value outlives this call while the request is
        // running.
        this.health_tag_action_for = health_tag_action_for;
        Cmd CMD_tab_manage_tag = new CMD_tab_manage_tag();
        CMD_tab_manage_tag.addData("doctor_id", AppGlobals.doctor_id);
        CMD_tab_manage_tag.addData("tag_id", health_tag_id);
        CMD_tab_manage_tag.addData("name", tag_name);
        CMD_tab_manage_tag.addData("action_type", health_tag_action_for);
        CMD_tab_manage_tag.addData("description", health_tag_description);
        // Posts the command's JSON to the command's endpoint; the reply is read as
        // ResponseClipboardTags and delivered to this fragment as its WSEventListener.
        WSInteraction.getInstance("post", CMD_tab_manage_tag.getJsonData(), CMD_tab_manage_tag.getCmd(), ResponseClipboardTags.class, TabPrescriptionFragment.this).execute();

    }

    /**
     * A pos outside the list makes ArrayList.remove throw IndexOutOfBoundsException before the
     * adapter is touched.
     */
    public void remove_step(int pos) {
        pres_catg_steps_list.remove(pos);
        // A new adapter is built instead of notifying the old one, so it also picks up any change
        // to category_id, sub_category_id, template_id or steps_dialog since the last build.
        tabCategoryStepsAdapter = new TabCategoryStepsAdapter(getActivity(), pres_catg_steps_list, category_id, sub_category_id, this, template_id, steps_dialog);
        tab_catg_steps_list.setAdapter(tabCategoryStepsAdapter);
    }

    /**
     * Stores the template being edited, its position, the calling adapter and the edit mode, then
     * opens the steps dialog for that template.
     */
    public void edit_template(int position, String template_id, int template_position, String edit_from, GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter, String category_id, int sub_category_id, String list_type) {

        template_edit_from = edit_from;
        this.template_position = template_position;
        this.template_id = template_id;
        template_local_id = position;
        // The field takes list_type, while the int sub_category_id argument goes only to
        // Steps_layout_Dialog; the category_id field is left unchanged here.
        this.sub_category_id = list_type;
        this.generatePrescriptionSubAdapter = generatePrescriptionSubAdapter;

        // Called last, so the dialog opens only after the template id, positions and adapter have
        // been stored.
        Steps_layout_Dialog(sub_category_id, category_id);

    }

    /**
     * Adds a template to the category entry whose id matches category_id, creating the entry if
     * there is none; how the template is stored depends on the category id, and the prescription
     * is rebuilt afterwards.
     */
    public void add_template_prescription(String main_bg_steps, String category_id, String subcatg_id, String category_name, String subcat_name, String template_name, String template_id, String template_alias_name) {

        try {

            // An empty list skips the search and creates the first entry directly in the else
            // branch below.
            if (main_gen_pres_temp_list.size() > 0) {

                // Stops at the first entry whose category id matches, ignoring case; with entries
                // for "3" and "7" and category_id "7", the second entry is updated.
                for (int subcat = 0; subcat < main_gen_pres_temp_list.size(); subcat++) {

                    if (main_gen_pres_temp_list.get(subcat).getPres_catg_id().equalsIgnoreCase(category_id)) {

                        // Category "5" only has its vaccine list set; it gets no steps and no
                        // template record.
                        if (category_id.equalsIgnoreCase("5")) {
                            main_gen_pres_temp_list.get(subcat).setVaccine_list(pres_vaccine_list);
                        } else if (category_id.equalsIgnoreCase("7")) {
                            // Category "7" only has its health tag list set.
                            main_gen_pres_temp_list.get(subcat).setHealth_array_list(presc_health_tag_list);
                        } else if (!category_id.equalsIgnoreCase("206") && !category_id.equalsIgnoreCase("209") && !category_id.equalsIgnoreCase("205")) {

                            // Merge the new template's steps with the steps already stored for this category
                            try {
                                main_bg_steps.replace("\\", "");
                                // Reads the new template's steps from the template_array key of
                                // main_bg_steps; if parsing fails, the catch at the end of this
                                // block leaves the entry unchanged.
                                JSONArray jsonArray = new JSONObject(main_bg_steps).getJSONArray("template_array");
                                ArrayList<JSONArray> arrayList = main_gen_pres_temp_list.get(subcat).getArrayList();
                                // Finds the longest stored step array; with stored lengths 3 and 5
                                // and step_title_size at 0, it ends at 5 with step_title on the
                                // second array.
                                for (int step = 0; step < arrayList.size(); step++) {
                                    JSONArray jsonArray1 = arrayList.get(step);
                                    if (step_title_size < jsonArray1.length()) {
                                        step_title_size = jsonArray1.length();
                                        step_title = jsonArray1;
                                    }
                                }
                                // The new array replaces the longest only if it is strictly
                                // longer; with a new length of 4, the stored array of length 5
                                // stays as step_title.
                                if (jsonArray.length() > step_title_size) {
                                    step_title_size = jsonArray.length();
                                    step_title = jsonArray;
                                }
                                // Walks every position up to the longest length for each stored
                                // array; the new array grows inside this loop, so later stored
                                // arrays see the steps appended for earlier ones.
                                for (int step = 0; step < arrayList.size(); step++) {
                                    for (int step_pos = 0; step_pos < step_title_size; step_pos++) {
                                        // getJSONObject throws JSONException when the index is
                                        // past the end or the value is not an object, so these two
                                        // probes record which side has a step at step_pos.
                                        boolean is_step_title = false;
                                        boolean is_template_array = false;
                                        try {
                                            arrayList.get(step).getJSONObject(step_pos);
                                            is_step_title = true;
                                        } catch (JSONException e) {

                                        }
                                        try {
                                            jsonArray.getJSONObject(step_pos);
                                            is_template_array = true;
                                        } catch (JSONException e) {

                                        }

                                        try {
                                            // The body runs only when both sides have the step;
                                            // otherwise getJSONObject throws and the catch below
                                            // fills the gap.
                                            if (arrayList.get(step).getJSONObject(step_pos) != null && jsonArray.getJSONObject(step_pos) != null) {
                                                JSONObject jsonObject_step_title = arrayList.get(step).getJSONObject(step_pos);
                                                JSONObject jsonObject_template = jsonArray.getJSONObject(step_pos);
                                                JSONArray selected_tag_array = jsonObject_step_title.getJSONArray("selected_tag");
                                                // Copies each stored tag's id, title, medicine type
                                                // and composition into the new step's selected_tag
                                                // array, stamped with the new template_id argument;
                                                // optString gives an empty string for a missing key,
                                                // and a tag that throws is skipped.
                                                for (int tag = 0; tag < selected_tag_array.length(); tag++) {
                                                    try {
                                                        JSONObject jsonObject1 = selected_tag_array.getJSONObject(tag);
                                                        String tag_title = jsonObject1.optString("tag_title");
                                                        String medicine_type = jsonObject1.optString("medicine_type");
                                                        String composition = jsonObject1.optString("composition");
                                                        String tag_id = jsonObject1.optString("tag_id");
                                                        JSONArray selected_tag_array1 = jsonObject_template.getJSONArray("selected_tag");
                                                        JSONObject jsonObject2 = new JSONObject();
                                                        jsonObject2.put("tag_id", tag_id);
                                                        jsonObject2.put("template_id", template_id);
                                                        jsonObject2.put("tag_title", tag_title);
                                                        jsonObject2.put("medicine_type", medicine_type);
                                                        jsonObject2.put("composition", composition);
                                                        selected_tag_array1.put(jsonObject2);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                }

                                            }
                                        } catch (JSONException step_exception) {
                                            // One side lacks this step: fill it in from the other side
                                            if (is_step_title && is_template_array == false) {
                                                // Stored step with no counterpart in the new array:
                                                // step_tag_size takes the largest tag count in the
                                                // new array, then a copy of the stored step is
                                                // appended with tags from returnJsonArray2. With a
                                                // new array of 2 steps and a stored one of 4,
                                                // positions 2 and 3 are appended in turn and land at
                                                // indexes 2 and 3.
                                                step_tag_size = 0;
                                                // The getJSONObject and getJSONArray calls in this
                                                // catch have no guard of their own, so a
                                                // JSONException here goes to the catch at the end of
                                                // the merge and drops the whole merge for this call.
                                                JSONObject jsonObject_step_title = arrayList.get(step).getJSONObject(step_pos);
                                                for (int size = 0; size < jsonArray.length(); size++) {
                                                    JSONObject template_array_object = jsonArray.getJSONObject(size);
                                                    JSONArray template_array_object_selected_tags = template_array_object.getJSONArray("selected_tag");
                                                    if (step_tag_size < template_array_object_selected_tags.length()) {
                                                        step_tag_size = template_array_object_selected_tags.length();
                                                    }
                                                }
                                                JSONObject jsonObject = new JSONObject();
                                                try {
                                                    jsonObject.put("step_id", jsonObject_step_title.optString("step_id"));
                                                    jsonObject.put("step_title", jsonObject_step_title.optString("step_title"));
                                                    jsonObject.put("medicine_type", jsonObject_step_title.optString("medicine_type"));
                                                    jsonObject.put("composition", jsonObject_step_title.optString("composition"));
                                                    jsonObject.put("selected_tag", returnJsonArray2(jsonObject_step_title));
                                                    jsonArray.put(jsonObject);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                            } else if (is_step_title == false && is_template_array) {

                                                // New step with no counterpart in the stored array:
                                                // step_tag_size takes the largest tag count in the
                                                // stored array being walked.
                                                step_tag_size = 0;
                                                for (int size = 0; size < arrayList.get(step).length(); size++) {
                                                    JSONObject jsonObject = arrayList.get(step).getJSONObject(size);
                                                    JSONArray selected_tag_array2 = jsonObject.getJSONArray("selected_tag");
                                                    if (step_tag_size < selected_tag_array2.length()) {
                                                        step_tag_size = selected_tag_array2.length();
                                                    }
                                                }

                                                // Overwrites the new step's id, title, medicine type
                                                // and composition with those of the longest array's
                                                // step at the same position, and replaces its
                                                // selected_tag with returnJsonArray of that step.
                                                JSONObject jsonObject = jsonArray.getJSONObject(step_pos);
                                                JSONObject jsonObject_step_title = step_title.getJSONObject(step_pos);

                                                jsonObject.put("step_id", jsonObject_step_title.optString("step_id"));
                                                jsonObject.put("step_title", jsonObject_step_title.optString("step_title"));
                                                jsonObject.put("medicine_type", jsonObject_step_title.optString("medicine_type"));
                                                jsonObject.put("composition", jsonObject_step_title.optString("composition"));
                                                jsonObject.put("selected_tag", returnJsonArray(jsonObject_step_title));

                                            } else if (is_step_title == false && is_template_array == false) {

                                                // Neither side has the step, so it is copied from
                                                // the longest array and appended, reusing that
                                                // step's selected_tag array.
                                                JSONObject jsonObject_step_title = step_title.getJSONObject(step_pos);
                                                JSONObject jsonObject = new JSONObject();
                                                try {
                                                    JSONArray selected_tag = new JSONArray();

                                                    jsonObject.put("step_id", jsonObject_step_title.optString("step_id"));
                                                    jsonObject.put("step_title", jsonObject_step_title.optString("step_title"));
                                                    jsonObject.put("medicine_type", jsonObject_step_title.optString("medicine_type"));
                                                    jsonObject.put("composition", jsonObject_step_title.optString("composition"));
                                                    jsonObject.put("selected_tag", jsonObject_step_title.getJSONArray("selected_tag"));
                                                    jsonArray.put(jsonObject);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            // The trace is printed in every gap case, after the
                                            // gap has been filled.
                                            step_exception.printStackTrace();
                                        }

                                    }

                                }
                                // Replaces all stored arrays with the merged one, so after a merge
                                // each category keeps a single combined array.
                                main_gen_pres_temp_list.get(subcat).getArrayList().clear();
                                main_gen_pres_temp_list.get(subcat).getArrayList().add(jsonArray);
                                // Records the added template alongside those already listed for
                                // the category.
                                TabDataModal tabDataModal1 = new TabDataModal();
                                tabDataModal1.setTemplate_id(template_id);
                                tabDataModal1.setTemplate_name(template_name);
                                tabDataModal1.setTemplate_alias_name(template_alias_name);
                                main_gen_pres_temp_list.get(subcat).setVaccine_list(pres_vaccine_list);
                                main_gen_pres_temp_list.get(subcat).getTemplate_array_list().add(tabDataModal1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {

                            // Categories 205, 206 and 209 keep no merged steps here; only a
                            // template record is added.
                            TabDataModal tabDataModal1 = new TabDataModal();
                            tabDataModal1.setTemplate_id(template_id);
                            tabDataModal1.setTemplate_name(template_name);
                            tabDataModal1.setTemplate_alias_name(template_alias_name);
                            // Category 206 keeps a single template: earlier records are cleared
                            // before the new one is added.
                            if (category_id.equalsIgnoreCase("206")) {
                                main_gen_pres_temp_list.get(subcat).getTemplate_array_list().clear();
                            }
                            main_gen_pres_temp_list.get(subcat).getTemplate_array_list().add(tabDataModal1);
                        }
                        // Ends the search after the first matching entry has been updated.
                        break;

                    } else if (main_gen_pres_temp_list.size() == subcat + 1) {
                        ArrayList<JSONArray> arrayList = new ArrayList<JSONArray>();
                        ArrayList<TabDataModal> tabDataModals = new ArrayList<TabDataModal>();

                        TabDataModal tabDataModal = new TabDataModal();
                        tabDataModal.setPatient_id(patient_id);
                        tabDataModal.setPres_catg_id(category_id);
                        tabDataModal.setPres_sub_catg_id(subcatg_id);
                        tabDataModal.setPres_catg_name(category_name);
                        tabDataModal.setPres_sub_catg_name(subcat_name);
                        // Category "5" starts with empty template and step lists.
                        if (category_id.equalsIgnoreCase("5")) {
                            tabDataModal.setVaccine_list(pres_vaccine_list);
                            tabDataModal.setTemplate_array_list(tabDataModals);
                            tabDataModal.setArrayList(arrayList);
                        } else if (category_id.equalsIgnoreCase("7")) {
                            // Category "7" gets a fixed display name that overrides category_name.
                            tabDataModal.setPres_catg_name("Health Instruction");
                            tabDataModal.setHealth_array_list(presc_health_tag_list);
                            tabDataModal.setVaccine_list(pres_vaccine_list);
                            tabDataModal.setTemplate_array_list(tabDataModals);
                            tabDataModal.setArrayList(arrayList);
                        } else if (!category_id.equalsIgnoreCase("206") && !category_id.equalsIgnoreCase("209")) {
                            arrayList.add(jsonArray_selected);
                            tabDataModal.setArrayList(arrayList);
                            TabDataModal tabDataModal1 = new TabDataModal();
                            tabDataModal1.setTemplate_id(template_id);
                            tabDataModal1.setTemplate_name(template_name);
                            tabDataModal1.setTemplate_alias_name(template_alias_name);
                            tabDataModals.add(tabDataModal1);
                            tabDataModal.setTemplate_array_list(tabDataModals);
                            tabDataModal.setVaccine_list(pres_vaccine_list);
                        } else {
                            // Categories 206 and 209 get a template record and an empty step list.
                            TabDataModal tabDataModal1 = new TabDataModal();
                            tabDataModal1.setTemplate_id(template_id);
                            tabDataModal1.setTemplate_name(template_name);
                            tabDataModal1.setTemplate_alias_name(template_alias_name);
                            tabDataModals.add(tabDataModal1);
                            tabDataModal.setTemplate_array_list(tabDataModals);
                            tabDataModal.setArrayList(arrayList);
                            tabDataModal.setVaccine_list(pres_vaccine_list);
                        }
                        main_gen_pres_temp_list.add(tabDataModal);
                        break;
                    }


                }
            } else {

                // First entry: set up as above, except that 206 and 209 also take
                // jsonArray_selected, and category "5" gets an empty health list.
                ArrayList<JSONArray> arrayList = new ArrayList<JSONArray>();
                ArrayList<TabDataModal> tabDataModals = new ArrayList<TabDataModal>();
                ArrayList<TabDataModal> tabDataModals1 = new ArrayList<TabDataModal>();

                TabDataModal tabDataModal = new TabDataModal();
                tabDataModal.setPatient_id(patient_id);
                tabDataModal.setPres_catg_id(category_id);
                tabDataModal.setPres_sub_catg_id(subcatg_id);
                tabDataModal.setPres_catg_name(category_name);
                tabDataModal.setPres_sub_catg_name(subcat_name);
                if (category_id.equalsIgnoreCase("5")) {
                    tabDataModal.setVaccine_list(pres_vaccine_list);
                    tabDataModal.setTemplate_array_list(tabDataModals);
                    tabDataModal.setArrayList(arrayList);
                    tabDataModal.setHealth_array_list(tabDataModals1);
                } else if (category_id.equalsIgnoreCase("7")) {
                    tabDataModal.setPres_catg_name("Health Instruction");
                    tabDataModal.setHealth_array_list(presc_health_tag_list);
                    tabDataModal.setVaccine_list(pres_vaccine_list);
                    tabDataModal.setTemplate_array_list(tabDataModals);
                    tabDataModal.setArrayList(arrayList);
                } else {
                    arrayList.add(jsonArray_selected);
                    tabDataModal.setArrayList(arrayList);
                    TabDataModal tabDataModal1 = new TabDataModal();
                    tabDataModal1.setTemplate_id(template_id);
                    tabDataModal1.setTemplate_name(template_name);
                    tabDataModal1.setTemplate_alias_name(template_alias_name);
                    tabDataModals.add(tabDataModal1);
                    tabDataModal.setTemplate_array_list(tabDataModals);
                    tabDataModal.setVaccine_list(pres_vaccine_list);
                }
                main_gen_pres_temp_list.add(tabDataModal);
            }

            // Runs after any add or merge, and is skipped when an exception is thrown above.
            GenerateMainPrescription();

        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception, including one from GenerateMainPrescription, is logged with its stack
            // trace through AppGlobals.logger together with the activity; changes already made to
            // the list stay in place.
            AppGlobals.logger.error(Log.getStackTraceString(ex), getActivity());
        }


    }
}
