/*
 * Loads prescription data for a tab screen from the local database owned by the hosting
 * TabActivity. It reads health tags, prescription categories, templates and medicines into the
 * fragment's lists, then passes each list to its own setup method. A dialog adds a medicine to one
 * category step: it inserts a new tag row or reactivates an inactive row with the same name, then
 * puts the entry at the front of that step's list in tabCategoryStepsAdapter. One method posts an
 * offline string for the current prescription through WSInteraction, with this fragment as the
 * listener. Every query casts getActivity() to TabActivity, so these methods need the fragment
 * attached to that activity.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseDocumentList;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.printer.observers.Observer;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintCompleteService;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintFragmentCommunicator;
import java.util.ArrayList;

public class TabPrescriptionFragment extends Fragment implements WSEventListener, PrintCompleteService, Observer, PrintFragmentCommunicator {
    /**
     * Defaults to "1". getCategoryTemplateLocalList compares it with "205" to decide whether to
     * add the patient filter and read alias names.
     */
    String pres_catg_id = "1";

    /**
     * Set only by the spinner listener in the add dialog. It is a field, so the last choice
     * carries over into every insert or reactivation until the spinner changes it again.
     */
    String medicine_type;
    /**
     * The dialog views are reassigned each time add_medicine_dialog runs. getAllMedicineLocalList
     * writes to them, so it needs a dialog to have been built first.
     */
    Dialog add_medicine_dialog;
    TextView add_medicine_tab, all_medicine_tab,all_medicine_list_not_found;
    RelativeLayout add_medicine_layout;
    RecyclerView all_medicine_list;

    /**
     * In the code shown, these three fields are read only as extra template filters when
     * pres_catg_id is "205".
     */
    int patient_local_id = 0;
    String patient_id;
    String patient_type;

    /**
     * Sent with every offline status post. It is never assigned in the code shown.
     */
    String prescription_id;

    /**
     * Set on each template load to "Prescription_Template" when the sub category server id is "9",
     * and to "Other" for any other id.
     */
    String template_from;

    /**
     * Both lists are cleared and refilled by their loaders, so repeated loads replace entries
     * instead of adding duplicates.
     */
    ArrayList<TabDataModal> pres_catg_list = new ArrayList<>();
    ArrayList<TabDataModal> pres_temp_list = new ArrayList<>();

    /**
     * The save handler writes into its tag_arraylist_list and calls notifyTags and
     * tab_manage_step_tag, so it must be set before a medicine is saved.
     */
    TabCategoryStepsAdapter tabCategoryStepsAdapter;

    ArrayList<TabDataModal> tab_health_pres_tag_array_list = new ArrayList<>();

    /**
     * Refilled by getAllMedicineLocalList and shown in the dialog's list tab.
     */
    ArrayList<TabDataModal> all_medicine_arraylist = new ArrayList<>();

    /**
     * Builds a command whose prescription_type is fixed to "WRITING" and posts it. The response is
     * parsed as ResponseDocumentList and delivered to this fragment as the WSEventListener.
     */
    public void tab_update_offline_status(String offlineString) {
        Cmd cmd = new CMD_tab_update_offline_status();
        cmd.addData("offline_string", offlineString);
        cmd.addData("prescription_id", prescription_id);
        cmd.addData("prescription_type", "WRITING");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();
    }

    /**
     * Builds and shows the add-medicine dialog. catg_local_id and catg_server_id tie saved rows to
     * one prescription step. tag_position is the index in
     * tabCategoryStepsAdapter.tag_arraylist_list that receives the new entry.
     */
    public void add_medicine_dialog(int catg_local_id, String catg_server_id, int tag_position) {

        add_medicine_dialog = new Dialog(getActivity());
        add_medicine_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        add_medicine_dialog.setContentView(R.layout.tab_add_medicine_dialog_layout);
        add_medicine_tab = add_medicine_dialog.findViewById(R.id.add_medicine);
        all_medicine_tab = add_medicine_dialog.findViewById(R.id.medicine_list);
        all_medicine_list_not_found=add_medicine_dialog.findViewById(R.id.all_medicine_list_not_found);
        add_medicine_layout = add_medicine_dialog.findViewById(R.id.add_medicine_layout);
        all_medicine_list = add_medicine_dialog.findViewById(R.id.all_medicine_list);

        Spinner medicine_type_spinner = add_medicine_dialog.findViewById(R.id.medicine_type_spinner);
        AutoCompleteTextView medicine_name = add_medicine_layout.findViewById(R.id.medicine_name);
        AutoCompleteTextView composition = add_medicine_layout.findViewById(R.id.composition);
        AutoCompleteTextView company_name = add_medicine_layout.findViewById(R.id.company_name);
        AutoCompleteTextView medicine_notes = add_medicine_layout.findViewById(R.id.medicine_notes);
        RelativeLayout rlcanceldialog = add_medicine_dialog.findViewById(R.id.rlcanceldialog);
        CardView save_medicine = add_medicine_layout.findViewById(R.id.save_medicine);

        // A one-column vertical grid, so the medicines display as a plain list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager( getActivity(),1,GridLayoutManager.VERTICAL,false);
        all_medicine_list.setLayoutManager(gridLayoutManager);

        /*-----------------Manage Medicine Type------------------*/
        String[] medicine_type_array = new String[]{"N/A", "TABLET", "CAPSULE", "SYRUP", "DRY SYRUP", "LIQUID", "AMPOULE", "INJECTION", "PRE-FILLED SYRINGE", "CREAM", "LOTION", "OINTMENT", "GEL", "VIAL", "DROPS", "SPRAY", "DPI", "MDI", "POWDER", "INJECTABLE POWDER", "DUSTING POWDER", "SUSPENSION", "DRY SUSPENSION", "DISPERSIBLE TABLET", "POUCH", "SACHET", "INHALER", "BUCCAL PASTE", "KIT", "ROTACAPS", "RESPULES", "SOFTGELS"};
        // Position 0 is "N/A", and both save paths reset the spinner to it.
        medicine_type_spinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, medicine_type_array));

        medicine_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                medicine_type = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Switches to the add form: it swaps the two tabs' colors, shows the form, and hides both
        // the list and the empty message.
        add_medicine_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_medicine_tab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.lightgreencolor));
                all_medicine_tab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                add_medicine_tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                all_medicine_tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightgreencolor));
                add_medicine_layout.setVisibility(View.VISIBLE);
                all_medicine_list.setVisibility(View.GONE);
                all_medicine_list_not_found.setVisibility(View.GONE);
            }
        });
        // Reloads the medicines for this step on each tap. getAllMedicineLocalList applies the
        // opposite colors and hides the form.
        all_medicine_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAllMedicineLocalList(catg_local_id, catg_server_id);
            }
        });
        save_medicine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name stops the save. The text is not trimmed, so a name made only of
                // spaces passes this check.
                if (medicine_name.getText().toString().equalsIgnoreCase("")) {
                    medicine_name.setError("Please enter medicine name");
                } else {
                    // The lookup ignores case, so typing "ABC" matches a stored "abc" and takes
                    // the existing-row branch instead of inserting.
                    String qry = "Select id,status from tab_master_prescription_tags where tag_name =? COLLATE NOCASE";
                    Cursor tag_sq_cursor = ((TabActivity) getActivity()).sq.rawQuery(qry, new String[]{medicine_name.getText().toString()});
                    // No row has this name, so a new tag row is inserted for the step.
                    if(tag_sq_cursor.getCount() <= 0){
                        ContentValues insertValues = new ContentValues();
                        insertValues.put("tag_name", medicine_name.getText().toString());
                        insertValues.put("composition", composition.getText().toString());
                        insertValues.put("company_name", company_name.getText().toString());
                        insertValues.put("medicine_notes", medicine_notes.getText().toString());
                        insertValues.put("medicine_type", medicine_type);
                        insertValues.put("tab_master_prescription_step_id", catg_local_id);
                        insertValues.put("tab_master_prescription_step_server_id", catg_server_id);
                        // The created and modified columns both get the same current timestamp
                        // from TabActivity.
                        insertValues.put("created", ((TabActivity) getActivity()).getCurrentDateTime());
                        insertValues.put("modified", ((TabActivity) getActivity()).getCurrentDateTime());
                        // insert returns the new row id as a long. It is turned into an int
                        // through its decimal string so it can become the model's local id.
                        int tag_local_id = Integer.parseInt(String.valueOf(((TabActivity) getActivity()).sq.insert("tab_master_prescription_tags", null, insertValues)));

                        Toast.makeText(getActivity(), "Medicine saved successfully", Toast.LENGTH_SHORT).show();
                        // The new entry starts unselected ("NO") and carries the same details that
                        // were just written to the row.
                        TabDataModal tabDataModal = new TabDataModal();
                        tabDataModal.setLocal_id(tag_local_id);
                        tabDataModal.setTag_title(medicine_name.getText().toString());
                        tabDataModal.setTag_selected("NO");
                        tabDataModal.setMedicine_type(medicine_type);
                        tabDataModal.setComposition(composition.getText().toString());
                        tabDataModal.setCompany_name(company_name.getText().toString());
                        tabDataModal.setMedicine_notes(medicine_notes.getText().toString());
                        // Index 0 puts the new medicine at the top of the list for tag_position.
                        // Only after that does the adapter refresh and receive the "ADD" call.
                        tabCategoryStepsAdapter.tag_arraylist_list.get(tag_position).add(0, tabDataModal);
                        tabCategoryStepsAdapter.notifyTags();
                        tabCategoryStepsAdapter.tab_manage_step_tag(medicine_type, composition.getText().toString(), company_name.getText().toString(), medicine_notes.getText().toString(), catg_server_id, "ADD", medicine_name.getText().toString(), "0", 0, tag_position);
                        // Clearing the fields and resetting the spinner to "N/A" readies the form
                        // for the next entry without closing the dialog.
                        medicine_name.setText("");
                        composition.setText("");
                        company_name.setText("");
                        medicine_notes.setText("");
                        medicine_type_spinner.setSelection(0);
                        tag_sq_cursor.close();
                    }else{


                        // Each row with this name is handled on its own. For example, if one
                        // inactive and one active row match, the first is reactivated and added to
                        // the list, and the second shows "This medicine already exists", so both
                        // toasts appear.
                        if (tag_sq_cursor.moveToFirst()) {
                            do {

                                // An inactive tag with the same name is reactivated instead of inserted again
                                if(tag_sq_cursor.getString(tag_sq_cursor.getColumnIndex("status")).equalsIgnoreCase("INACTIVE")){
                                    // Reactivation overwrites status, details and modified time
                                    // but leaves tag_name alone. The row keeps its stored spelling
                                    // while the list entry shows the typed text.
                                    ContentValues args = new ContentValues();
                                    args.put("status", "ACTIVE");

                                    args.put("composition", composition.getText().toString());
                                    args.put("company_name", company_name.getText().toString());
                                    args.put("medicine_notes", medicine_notes.getText().toString());
                                    args.put("medicine_type", medicine_type);

                                    args.put("modified", ((TabActivity) getActivity()).getCurrentDateTime());
                                    ((TabActivity) getActivity()).sq.update("tab_master_prescription_tags", args, "id='" + tag_sq_cursor.getString(tag_sq_cursor.getColumnIndex("id")) + "'", null);

                                    TabDataModal tabDataModal = new TabDataModal();
                                    // The list entry reuses the existing row id rather than a new
                                    // one, so it points to the reactivated row.
                                    tabDataModal.setLocal_id( tag_sq_cursor.getInt(tag_sq_cursor.getColumnIndex("id")));
                                    tabDataModal.setTag_title(medicine_name.getText().toString());
                                    tabDataModal.setTag_selected("NO");
                                    tabDataModal.setMedicine_type(medicine_type);
                                    tabDataModal.setComposition(composition.getText().toString());
                                    tabDataModal.setCompany_name(company_name.getText().toString());
                                    tabDataModal.setMedicine_notes(medicine_notes.getText().toString());
                                    // Like the insert path, the entry goes to the front of the
                                    // same step list.
                                    tabCategoryStepsAdapter.tag_arraylist_list.get(tag_position).add(0, tabDataModal);



                                    tabCategoryStepsAdapter.notifyTags();


                                    medicine_name.setText("");
                                    composition.setText("");
                                    company_name.setText("");
                                    medicine_notes.setText("");
                                    medicine_type_spinner.setSelection(0);

                                    Toast.makeText(getActivity(), "Medicine saved successfully", Toast.LENGTH_SHORT).show();

                                }else{
                                    // An already active row with the same name is left unchanged,
                                    // and only the toast is shown.
                                    Toast.makeText(getActivity(), "This medicine already exists", Toast.LENGTH_SHORT).show();
                                }

                            } while (tag_sq_cursor.moveToNext());
                        }

                    }
                    tag_sq_cursor.close();
                }
            }
        });

        rlcanceldialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling only dismisses the dialog. Nothing typed into the form is saved.
                add_medicine_dialog.cancel();
            }
        });
        // The transparent background and full-screen size are applied after show() so that they
        // act on the window being displayed.
        add_medicine_dialog.show();
        add_medicine_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        add_medicine_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }


    /**
     * Rebuilds the list of health tags from rows whose status is ACTIVE. Each row's local id,
     * server id, name and description go into a model.
     */
    public void getHealthTagLocalList() {
        tab_health_pres_tag_array_list.clear();
        /*-- Get All Active Health Tags --*/
        String health_tag_qry = "select id,server_id,name,description from patient_health_tag where status='ACTIVE' ";
        Cursor health_tag_sq_cursor = ((TabActivity) getActivity()).sq.rawQuery(health_tag_qry, null);
        // With no rows, the list stays empty after the clear, and setupHealthTagList is still
        // called.
        if (health_tag_sq_cursor.getCount() > 0) {

            if (health_tag_sq_cursor.moveToFirst()) {
                do {
                    TabDataModal tabDataModal = new TabDataModal();
                    tabDataModal.setLocal_id(health_tag_sq_cursor.getInt(health_tag_sq_cursor.getColumnIndex("id")));
                    tabDataModal.setTag_id(health_tag_sq_cursor.getString(health_tag_sq_cursor.getColumnIndex("server_id")));
                    tabDataModal.setTag_title(health_tag_sq_cursor.getString(health_tag_sq_cursor.getColumnIndex("name")));
                    tabDataModal.setDescription(health_tag_sq_cursor.getString(health_tag_sq_cursor.getColumnIndex("description")));
                    tab_health_pres_tag_array_list.add(tabDataModal);

                } while (health_tag_sq_cursor.moveToNext());
            }
            health_tag_sq_cursor.close();

        }
        // Runs on every call, so the display is refreshed even when no tags were found.
        setupHealthTagList();
    }

    /**
     * Rebuilds the category list in ascending order of the index column. The column name is quoted
     * because INDEX is a reserved word in SQL.
     */
    public void getCategoryLocalList() {
        pres_catg_list.clear();

        String catg_qry = "select id,server_id,name,icon_path from tab_prescription_categories  ORDER BY `index` asc";
        Cursor health_tag_sq_cursor = ((TabActivity) getActivity()).sq.rawQuery(catg_qry, null);
        // An empty table leaves pres_catg_list empty, and setupCatgoryList still runs.
        if (health_tag_sq_cursor.getCount() > 0) {

            if (health_tag_sq_cursor.moveToFirst()) {
                do {
                    TabDataModal tabDataModal = new TabDataModal();
                    tabDataModal.setLocal_id(health_tag_sq_cursor.getInt(health_tag_sq_cursor.getColumnIndex("id")));
                    tabDataModal.setPres_catg_id(health_tag_sq_cursor.getString(health_tag_sq_cursor.getColumnIndex("server_id")));
                    tabDataModal.setPres_catg_name(health_tag_sq_cursor.getString(health_tag_sq_cursor.getColumnIndex("name")));
                    tabDataModal.setPres_catg_icon(health_tag_sq_cursor.getString(health_tag_sq_cursor.getColumnIndex("icon_path")));
                    // The first category starts out selected
                    if (pres_catg_list.size() == 0)
                        tabDataModal.setItem_selected("YES");
                    else
                        tabDataModal.setItem_selected("NO");


                    pres_catg_list.add(tabDataModal);

                } while (health_tag_sq_cursor.moveToNext());
            }

            health_tag_sq_cursor.close();
        }

        setupCatgoryList();
    }

    /**
     * Loads the ACTIVE medicines of one step, matched on both its local and server ids, newest id
     * first. It then switches the dialog to its list tab.
     */
    public void getAllMedicineLocalList(int catg_local_id, String catg_server_id) {
        all_medicine_arraylist.clear();
        // ifnull turns a missing composition, company name or notes into the text 'N/A', so those
        // model fields never receive null from this query. medicine_type gets no such default.
        String medicine_qry = "select " +
                "tmpt.id,tmpt.server_id,tmpt.tag_name,ifnull(tmpt.composition,'N/A') as composition," +
                " ifnull(tmpt.company_name,'N/A') as company_name,ifnull(tmpt.medicine_notes,'N/A') as medicine_notes," +
                "tmpt.medicine_type " +
                "from tab_master_prescription_tags as tmpt " +
                "where tmpt.tab_master_prescription_step_id='" + catg_local_id + "' and tmpt.tab_master_prescription_step_server_id='" + catg_server_id + "' and status='ACTIVE' ORDER BY tmpt.id desc";
        Cursor medicine_sq_cursor = ((TabActivity) getActivity()).sq.rawQuery(medicine_qry, null);
        if (medicine_sq_cursor.getCount() > 0) {

            if (medicine_sq_cursor.moveToFirst()) {
                do {
                    TabDataModal tabDataModal = new TabDataModal();
                    tabDataModal.setLocal_id(medicine_sq_cursor.getInt(medicine_sq_cursor.getColumnIndex("id")));
                    tabDataModal.setTag_id(medicine_sq_cursor.getString(medicine_sq_cursor.getColumnIndex("server_id")));
                    tabDataModal.setTag_title(medicine_sq_cursor.getString(medicine_sq_cursor.getColumnIndex("tag_name")));
                    tabDataModal.setComposition(medicine_sq_cursor.getString(medicine_sq_cursor.getColumnIndex("composition")));
                    tabDataModal.setCompany_name(medicine_sq_cursor.getString(medicine_sq_cursor.getColumnIndex("company_name")));
                    tabDataModal.setMedicine_notes(medicine_sq_cursor.getString(medicine_sq_cursor.getColumnIndex("medicine_notes")));
                    tabDataModal.setMedicine_type(medicine_sq_cursor.getString(medicine_sq_cursor.getColumnIndex("medicine_type")));

                    all_medicine_arraylist.add(tabDataModal);

                } while (medicine_sq_cursor.moveToNext());
            }
            medicine_sq_cursor.close();
        }

        // These colors are the reverse of the add-tab handler, which marks the list tab as the
        // active one.
        add_medicine_tab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        all_medicine_tab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.lightgreencolor));
        add_medicine_tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightgreencolor));
        all_medicine_tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        add_medicine_layout.setVisibility(View.GONE);

        // A new adapter is attached on every call, so the list always reflects the query just run.
        TabAllMedicineAdapter tabAllMedicineAdapter = new TabAllMedicineAdapter(getActivity(), all_medicine_arraylist);
        all_medicine_list.setAdapter(tabAllMedicineAdapter);

        // With zero rows the list is hidden and the not-found text is shown instead. This applies
        // to the first open as well as after every medicine has been deactivated.
        if(all_medicine_arraylist.size()>0){
            all_medicine_list.setVisibility(View.VISIBLE);
            all_medicine_list_not_found.setVisibility(View.GONE);
        }else{
            all_medicine_list.setVisibility(View.GONE);
            all_medicine_list_not_found.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the ACTIVE templates of the given type whose category matches both the local id and
     * the server id. The join supplies the category name.
     */
    public void getCategoryTemplateLocalList(int sub_catg_local_id, String sub_catg_server_id, String template_type) {
        pres_temp_list.clear();


        // template_from is set before the query and whether or not any rows come back. For
        // example, sub_catg_server_id "9" gives "Prescription_Template".
        template_from = sub_catg_server_id.equalsIgnoreCase("9") ? "Prescription_Template" : "Other";

        String temp_qry = "select tpt.id,tpt.server_id,tpt.template_name,tpt.template_array,tpt.is_bookmark,tpc.name as category_name," +
                "tpt.tab_prescription_category_id as category_local_id,tpt.tab_prescription_category_server_id as category_server_id," +
                "tpc.name,tpt.template_alias_name from tab_prescription_templates as tpt " +
                "join tab_prescription_categories as tpc " +
                "on tpt.tab_prescription_category_id=tpc.id and tpt.tab_prescription_category_server_id=tpc.server_id " +
                "where tpc.id='" + sub_catg_local_id + "' and tpc.server_id='" + sub_catg_server_id + "' and tpt.status='ACTIVE' and tpt.template_type='" + template_type + "'";

        // Category 205 holds patient specific templates
        if(pres_catg_id.equalsIgnoreCase("205")){
            // The extra filter compares patient_local_id, patient_id and patient_type as quoted
            // strings. It is appended only when pres_catg_id is "205".
            temp_qry =  temp_qry +" and patient_local_id='"+patient_local_id+"' and patient_id='"+patient_id+"' and patient_type='"+patient_type+"'";
        }
        Cursor temp_sq_cursor = ((TabActivity) getActivity()).sq.rawQuery(temp_qry, null);

        if (temp_sq_cursor.getCount() > 0) {

            if (temp_sq_cursor.moveToFirst()) {
                do {
                    TabDataModal tabDataModal = new TabDataModal();
                    tabDataModal.setLocal_id(temp_sq_cursor.getInt(temp_sq_cursor.getColumnIndex("id")));
                    // Each template keeps its row id, server id, name, stored template_array text
                    // and is_bookmark value, exactly as read from the database.
                    tabDataModal.setTemplate_id(temp_sq_cursor.getString(temp_sq_cursor.getColumnIndex("server_id")));
                    tabDataModal.setTemplate_name(temp_sq_cursor.getString(temp_sq_cursor.getColumnIndex("template_name")));
                    tabDataModal.setTemplate_array(temp_sq_cursor.getString(temp_sq_cursor.getColumnIndex("template_array")));
                    tabDataModal.setIs_bookmark(temp_sq_cursor.getString(temp_sq_cursor.getColumnIndex("is_bookmark")));
                    // The category server id and category local id come from the template row
                    // itself rather than the join, so they always match the filter values passed
                    // in.
                    tabDataModal.setPres_catg_id(temp_sq_cursor.getString(temp_sq_cursor.getColumnIndex("category_server_id")));
                    tabDataModal.setSub_local_id(temp_sq_cursor.getInt(temp_sq_cursor.getColumnIndex("category_local_id")));
                    // Templates loaded here have no sub category, so the sub category id is fixed
                    // to "0" and the name to an empty string.
                    tabDataModal.setPres_sub_catg_id("0");
                    tabDataModal.setPres_catg_name(temp_sq_cursor.getString(temp_sq_cursor.getColumnIndex("category_name")));
                    tabDataModal.setPres_sub_catg_name("");
                    // The alias name is read only under category "205". Under every other category
                    // it is set to an empty string.
                    if(pres_catg_id.equalsIgnoreCase("205")){
                        tabDataModal.setTemplate_alias_name(temp_sq_cursor.getString(temp_sq_cursor.getColumnIndex("template_alias_name")));
                    }else{
                        tabDataModal.setTemplate_alias_name("");
                    }
                    pres_temp_list.add(tabDataModal);
                } while (temp_sq_cursor.moveToNext());
            }
            temp_sq_cursor.close();
        }
        // Called on every load, so an empty result still clears what is displayed through
        // setupTemplateList.
        setupTemplateList();
    }

}
