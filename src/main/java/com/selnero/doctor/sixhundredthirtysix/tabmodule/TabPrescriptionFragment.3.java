/*
 * Drives a tabbed prescription-writing screen: it sends server requests for categories,
 * sub-categories, templates, steps, tags, saves and vaccinations, then switches which panel is
 * visible and binds adapters to the results. Every request is built as a Cmd, posted through
 * WSInteraction with this fragment as the WSEventListener, and answered asynchronously. The setup
 * methods read the shared list fields, so those lists must already hold the response data when a
 * setup method runs. Many methods cast getActivity() to TabActivity to reach its reminder and
 * vital data, so the fragment only works when that activity hosts it.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseDocumentList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseVaccineList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineMainList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineSubList;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_child_vaccination_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.printer.observers.Observer;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintCompleteService;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintFragmentCommunicator;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintUtility;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.views.AnimatedExpandableListView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabPrescriptionFragment extends Fragment implements WSEventListener, PrintCompleteService, Observer, PrintFragmentCommunicator {
    TabPresCatgAdapter tabPresCatgAdapter;
    TabTemplateAdapter tabTemplateAdapter;
    TabSymptomCatgAdapter tabSymptomCatgAdapter;
    TabHealthTagAdapter tabHealthTagAdapter;
    RelativeLayout symptom_template_layout, symptom_catg_layout, prescription_layout_main, health_layout, graph_layout, vaccination_layout;
    LinearLayout prescription_setting;
    RecyclerView catg_list, template_list, tab_health_tag_list, set_reminder_recycle, symptoms_catg_list;
    ImageView template_back_icon;
    ToggleButton signatureState;
    TextView no_health_tags_txt, no_reminder_list_text, no_templates_txt;
    ListView tab_reminder_list;
    /**
     * Backing lists for the category, template, sub-category and health-tag adapters; the setup
     * methods below bind adapters to these same instances.
     */
    ArrayList<TabDataModal> pres_catg_list = new ArrayList<>();
    ArrayList<TabDataModal> pres_temp_list = new ArrayList<>();
    ArrayList<TabDataModal> pres_symptoms_catg_list = new ArrayList<>();
    ArrayList<TabDataModal> tab_health_pres_tag_array_list = new ArrayList<>();
    ArrayList<VaccineMainList> vaccineList = new ArrayList<>();
    /**
     * pres_catg_id starts at "1"; the id "9" is treated specially when listing templates and when
     * deciding whether to open the steps dialog.
     */
    String template_from, pres_catg_id = "1", patient_id, category_id, sub_catg_action_type, health_description;
    int pres_catg_local_id = 1;
    Boolean long_loder = false;
    /**
     * template_id "0" marks that no template is chosen; setupTemplateList resets it to "0" when a
     * category has no templates.
     */
    String get_patient_name, get_patient_dob, get_patient_age, get_patient_gender, get_patient_image, folder_id, prescription_id, patient_mobile, patient_type, template_id = "0", doctor_signature, health_title;
    String prescription_action_type, token_no, sub_category_id = "0";
    AnimatedExpandableListView expListView;
    TabVaccineAdapter listAdapter;
    List<VaccineMainList> listDataHeader;
    HashMap<Integer, List<VaccineSubList>> listDataChild;
    /**
     * Static, so every instance of this fragment shares the same print helper.
     */
    static PrintUtility mPrintUtility;
    private Activity mActivity;
    /**
     * is_visible is the two-state flag that the steps runnable flips on each run.
     */
    int template_local_id = 0, is_visible = 0;
    Dialog mPrintDialog;
    Handler handler;
    Runnable runnable;
    Dialog steps_dialog;
    TabMainPrescriptionAdapter TabMainPrescriptionAdapter;
    String category_name = "Symptoms";
    RelativeLayout show_steps_content;

    /**
     * Fills the reminder list from the host activity's reminder adapter, or shows the empty text
     * when TabActivity has no reminders, then always binds the set-reminder list.
     */
    protected void setFollowUpDateLayout(String title_name, String prescription_type) {
        if (((TabActivity) getActivity()).reminder_list.size() > 0) {
            tab_reminder_list.setVisibility(View.VISIBLE);
            no_reminder_list_text.setVisibility(View.GONE);
            tab_reminder_list.setAdapter(((TabActivity) getActivity()).tabReminderAdapter);
        }else{
            tab_reminder_list.setVisibility(View.GONE);
            no_reminder_list_text.setVisibility(View.VISIBLE);
        }
        set_reminder_recycle.setAdapter(((TabActivity) getActivity()).tabSetReminderAdapter);
        // Only the "ADD" title, compared without case, inserts a prescription entry, using the
        // current category, sub-category and name with template id "0".
        if(title_name.equalsIgnoreCase("ADD")) {
            add_template_prescription("", pres_catg_id, sub_category_id, category_name, "", "", "0", prescription_type);
        }
    }

    /**
     * Joins the host activity's vital strings with ", " into one prescription text, e.g. ["BP
     * 120/80", "Pulse 72"] becomes "BP 120/80, Pulse 72", and adds it under the current category.
     */
    public void setVitalsInPrescription() {
        String prescription_type = TextUtils.join(", ", ((TabActivity) getActivity()).vital_names_values_list);
        add_template_prescription("", pres_catg_id, sub_category_id, category_name, "", "", "0", prescription_type);
    }

    /**
     * Opens TabCanvasActivity for a preview, passing the patient, folder, prescription and token
     * details as intent extras.
     */
    public void CallPreviewClass(String preiew_pres_type) {
        Intent it = new Intent(getActivity(), TabCanvasActivity.class);
        it.putExtra("patient_id", patient_id);
        it.putExtra("patient_name", get_patient_name);
        it.putExtra("patient_age", get_patient_age);
        it.putExtra("patient_gender", get_patient_gender);
        it.putExtra("patient_date", get_patient_dob);
        it.putExtra("patient_image", get_patient_image);
        it.putExtra("folder_id", folder_id);
        it.putExtra("prescription_id", prescription_id);
        it.putExtra("patient_mobile", patient_mobile);
        it.putExtra("prescription_type", preiew_pres_type);
        it.putExtra("token_no", token_no);
        // The signature is sent only while the toggle is checked; otherwise an empty string is put
        // so the extra is always present.
        if(signatureState.isChecked())
            it.putExtra("doctor_signature", doctor_signature);
        else
            it.putExtra("doctor_signature", "");

        startActivity(it);
    }

    /**
     * Hides the graph container only when all three chart layouts are GONE; it never makes the
     * container visible again.
     */
    public void setGraphLayoutVisibility() {
        if(TabMainPrescriptionAdapter.height_web2_layout.getVisibility() == View.GONE &&
                TabMainPrescriptionAdapter.weight_web2_layout.getVisibility() == View.GONE &&
                TabMainPrescriptionAdapter.circumference_web2_layout.getVisibility() == View.GONE) {
            TabMainPrescriptionAdapter.graph_layout2.setVisibility(View.GONE);
        }
    }

    /**
     * catg_id is used as a list index, not a server id, so it must lie between 0 and size-1 or
     * get() throws.
     */
    public void selectedCategory(int catg_id) {
        for(int i=0; i<pres_catg_list.size(); i++) {
            // Clears the selected flag in both the fragment's list and the adapter's list before
            // marking the chosen entry.
            pres_catg_list.get(i).setItem_selected("NO");
            ((TabDataModal) tabPresCatgAdapter.list().get(i)).setItem_selected("NO");
        }
        // Only the entry in pres_catg_list is marked "YES", and notifyDataSetChanged then redraws
        // the list.
        pres_catg_list.get(catg_id).setItem_selected("YES");
        tabPresCatgAdapter.notifyDataSetChanged();

    }

    /**
     * Builds the progress dialog shown while printing; respondOnPrinterSelectCancelled needs it,
     * so this must run before that callback fires.
     */
    private void initPrintDialog() {
        mPrintDialog = new Dialog(mActivity);
        mPrintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mPrintDialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPrintDialog.setContentView(R.layout.tab_dialog_progressbar);
        // Cancelable stays true but outside touches are ignored, so the back key is the only way
        // to reach the cancel prompt.
        mPrintDialog.setCancelable(true);
        mPrintDialog.setCanceledOnTouchOutside(false);
        mPrintDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // The back key is intercepted to ask for confirmation instead of closing the
                // progress dialog directly.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(
                            mActivity);
                    alert.setMessage("Do you want to cancel printing?");
                    alert.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    dialog.dismiss();
                                    // Confirming closes only the alert; the print helper is told
                                    // to cancel, and the progress dialog itself is not dismissed
                                    // here.
                                    mPrintUtility.onPrintCancelled();
                                }
                            });
                    alert.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // Canceled.
                                    dialog.dismiss();
                                }
                            });

                    alert.show();
                    // Returning true consumes the back key so the dialog's default cancel does not
                    // run; other keys return false and keep default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Makes sure the progress dialog is on screen, then reports the cancelled printer choice to
     * the shared print helper.
     */
    @Override
    public void respondOnPrinterSelectCancelled() {
        if (!mPrintDialog.isShowing()) {
            mPrintDialog.show();
        }
        mPrintUtility.onPrintCancelled();
    }

    /**
     * Asks for the prescription categories of the current patient and patient type; a progress
     * dialog is shown and setupCatgoryList later dismisses it.
     */
    public void tab_get_prescription_category_list() {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_tab_get_prescription_category_list();
        cmd.addData("patient_id", patient_id);
        cmd.addData("patient_type", patient_type);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this);
        wsInteraction.execute();
    }

    public void tab_manage_prescription_type(String template_name, String template_string,
                                             String action_type, String prescription_type_id) {
        // The action type is stored in a field so the response handling can tell which manage
        // action is being answered.
        prescription_action_type = action_type;
        Cmd cmd = new CMD_tab_manage_prescription_type();
        cmd.addData("template_name", template_name);
        cmd.addData("template_string", template_string);
        cmd.addData("action_type", action_type);
        cmd.addData("prescription_type_id", prescription_type_id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this);
        wsInteraction.execute();
    }

    /**
     * The template_id parameter shadows the field; the save always sends prescription id "0" and
     * type "STANDARD", with the current folder_id.
     */
    public void tab_save_prescription(String prescription_image, String template_id) {
        Cmd cmd = new CMD_tab_save_prescription();
        cmd.addData("template_id_string", template_id);
        cmd.addData("prescription_id", "0");
        cmd.addData("prescription_image", prescription_image);
        cmd.addData("folder_id", folder_id);
        cmd.addData("prescription_type", "STANDARD");
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this);
        wsInteraction.execute();
    }

    /**
     * Reads health_title and health_description from fields, so both must be set before this is
     * called.
     */
    public void tab_add_tag() {
        Cmd cmd = new CMD_tab_add_tag();
        cmd.addData("doctor_id", AppGlobals.doctor_id);
        cmd.addData("name", health_title);
        cmd.addData("description", health_description);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this);
        wsInteraction.execute();
    }

    /**
     * Stores the sub-category id and action type before the request so the response handling can
     * use them; no other copy of them is kept.
     */
    public void tab_manage_sub_category(String category_id, String sub_category_name, String action_type, String sub_category_id) {
        this.sub_category_id = sub_category_id;
        sub_catg_action_type = action_type;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_tab_manage_sub_category();
        cmd.addData("category_id", category_id);
        cmd.addData("sub_category_id", sub_category_id);
        cmd.addData("sub_category_name", sub_category_name);
        cmd.addData("action_type", action_type);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this);
        wsInteraction.execute();
    }

    /**
     * Records the category and sub-category being loaded so the steps response can be matched to
     * them.
     */
    public void tab_get_category_step(String category_id, String sub_category_id, String template_id) {
        this.category_id = category_id;
        this.sub_category_id = sub_category_id;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_tab_get_category_step();
        cmd.addData("category_id", category_id);
        cmd.addData("sub_category_id", sub_category_id);
        cmd.addData("template_id", template_id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this);
        wsInteraction.execute();
    }

    /**
     * Like tab_get_category_step but sends no template id; it also overwrites the stored category
     * and sub-category ids.
     */
    public void tab_add_step(String category_id, String sub_category_id) {
        this.category_id = category_id;
        this.sub_category_id = sub_category_id;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_tab_add_step();
        cmd.addData("category_id", category_id);
        cmd.addData("sub_category_id", sub_category_id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this);
        wsInteraction.execute();
    }

    /**
     * Requests the sub-categories of one category; setupSubCatgoryList later binds them and
     * dismisses the progress dialog.
     */
    public void tab_get_prescription_sub_category_list(String category_id) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_tab_get_prescription_sub_category_list();
        cmd.addData("category_id", category_id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this);
        wsInteraction.execute();
    }

    public void tab_get_prescription_template_list(String category_id, int key_count, String sub_category_id) {
        Util.showProDialog(getActivity());
        // Category "9" marks templates as "Prescription_Template" and every other id as "Other";
        // e.g. "9" gives the first and "3" the second, and the value is later passed to
        // TabTemplateAdapter.
        if(category_id.equalsIgnoreCase("9")) {
            template_from = "Prescription_Template";
        }else{
            template_from = "Other";
        }

        Cmd cmd = new CMD_tab_get_prescription_template_list();
        cmd.addData("category_id", category_id);
        cmd.addData("sub_category_id", sub_category_id);
        cmd.addData("key_count", key_count);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this);
        wsInteraction.execute();
    }

    /**
     * Uses the second progress dialog, which prepareListData closes with dimissProDialog2; the
     * response is parsed as ResponseVaccineList.
     */
    public void get_Vaccine_List() {
        Util.showProDialog2(getActivity());
        Cmd cmd = new CMDget_child_vaccination_list();
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        cmd.addData("role_id", AppPreferences.getInstance(getActivity()).getRoleId());
        cmd.addData("child_id", AppGlobals.child_id);
        // The list is requested with type "DATE" for the child id held in AppGlobals.
        cmd.addData("list_type", "DATE");
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseVaccineList.class, this);
        wsInteraction.execute();
    }

    public void setupCatgoryList() {
        // The null check skips the work when the fragment is no longer attached to an activity,
        // which can happen once a response arrives late.
        if(getActivity() != null) {
            Util.dimissProDialog();
            tabPresCatgAdapter = new TabPresCatgAdapter(getActivity(), pres_catg_list, this);
            catg_list.setAdapter(tabPresCatgAdapter);
            // The back icon is hidden 10 ms later through a posted runnable instead of
            // immediately.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    template_back_icon.setVisibility(View.GONE);
                }
            }, 10);
        }
    }

    /**
     * Creates the handler and the two-state runnable, then schedules its first run 100 ms later.
     */
    public void setupCatgoryStepsList() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // The second run, 100 ms after the first, resets the flag to 0 and hides the main
                // prescription layout.
                if(is_visible == 1) {
                    is_visible = 0;
                    prescription_layout_main.setVisibility(View.GONE);
                }else{
                    // The first run sets the flag to 1, dismisses the progress dialog, reveals the
                    // steps content, schedules the second run and shows steps_dialog, which must
                    // already be created since there is no null check.
                    is_visible = 1;
                    Util.dimissProDialog();

                    show_steps_content.setVisibility(View.VISIBLE);
                    callHandler();
                    steps_dialog.show();
                }
            }
        };
        callHandler();
    }

    /**
     * Needs handler and runnable from setupCatgoryStepsList; called before that, both are null and
     * posting fails.
     */
    public void callHandler() {
        handler.postDelayed(runnable, 100);
    }

    /**
     * Both branches hide the other panels and show the health panel; a non-empty tag list gets an
     * adapter, an empty one shows the no-tags text.
     */
    public void setupHealthTagList() {
        try {
            if(tab_health_pres_tag_array_list.size() > 0) {
                symptom_template_layout.setVisibility(View.GONE);
                symptom_catg_layout.setVisibility(View.GONE);
                graph_layout.setVisibility(View.GONE);
                vaccination_layout.setVisibility(View.GONE);
                health_layout.setVisibility(View.VISIBLE);
                tab_health_tag_list.setVisibility(View.VISIBLE);
                no_health_tags_txt.setVisibility(View.GONE);
                prescription_setting.setVisibility(View.GONE);

                tabHealthTagAdapter = new TabHealthTagAdapter(getActivity(), tab_health_pres_tag_array_list, this);
                tab_health_tag_list.setAdapter(tabHealthTagAdapter);
            }else{
                symptom_template_layout.setVisibility(View.GONE);
                symptom_catg_layout.setVisibility(View.GONE);
                graph_layout.setVisibility(View.GONE);
                vaccination_layout.setVisibility(View.GONE);
                prescription_setting.setVisibility(View.GONE);
                health_layout.setVisibility(View.VISIBLE);
                tab_health_tag_list.setVisibility(View.GONE);
                no_health_tags_txt.setVisibility(View.VISIBLE);
            }
            Util.dimissProDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception is printed and also sent to the app logger with the host activity.
            AppGlobals.logger.error(Log.getStackTraceString(ex), getActivity());
        }
    }

    /**
     * Shows only the sub-category panel and binds pres_symptoms_catg_list, passing pres_catg_id so
     * the adapter knows its parent category.
     */
    public void setupSubCatgoryList() {
        try {
            symptom_template_layout.setVisibility(View.GONE);
            health_layout.setVisibility(View.GONE);
            graph_layout.setVisibility(View.GONE);
            prescription_setting.setVisibility(View.GONE);
            vaccination_layout.setVisibility(View.GONE);
            symptom_catg_layout.setVisibility(View.VISIBLE);
            tabSymptomCatgAdapter = new TabSymptomCatgAdapter(getActivity(), pres_symptoms_catg_list, this, pres_catg_id);
            symptoms_catg_list.setAdapter(tabSymptomCatgAdapter);
            Util.dimissProDialog();
            // Resets the long-loader flag once the list is bound.
            long_loder = false;
        } catch (Exception ex) {
            ex.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(ex), getActivity());
        }
    }

    /**
     * With templates, shows the template panel and binds the adapter; with none, clears the chosen
     * template and shows the empty text.
     */
    public void setupTemplateList() {
        try {
            Util.dimissProDialog();
            if(pres_temp_list.size() > 0) {
                symptom_template_layout.setVisibility(View.VISIBLE);
                symptom_catg_layout.setVisibility(View.GONE);
                health_layout.setVisibility(View.GONE);
                graph_layout.setVisibility(View.GONE);
                prescription_setting.setVisibility(View.GONE);
                vaccination_layout.setVisibility(View.GONE);
                no_templates_txt.setVisibility(View.GONE);
                template_list.setVisibility(View.VISIBLE);
                tabTemplateAdapter = new TabTemplateAdapter(getActivity(), pres_temp_list,
                        this, template_from, pres_catg_id, pres_catg_local_id, sub_category_id);
                template_list.setAdapter(tabTemplateAdapter);
                Util.dimissProDialog();
                long_loder = false;
            }else {
                // No template is chosen when the list is empty, so both the server id and the
                // local id go back to 0.
                template_id = "0";
                template_local_id = 0;
                // Every category except "9" opens the steps dialog directly when it has no
                // templates.
                if(!pres_catg_id.equalsIgnoreCase("9")) {
                    Steps_layout_Dialog(pres_catg_local_id, pres_catg_id);
                }

                symptom_template_layout.setVisibility(View.VISIBLE);
                no_templates_txt.setVisibility(View.VISIBLE);
                template_list.setVisibility(View.GONE);
                graph_layout.setVisibility(View.GONE);
                vaccination_layout.setVisibility(View.GONE);
                symptom_catg_layout.setVisibility(View.GONE);
                health_layout.setVisibility(View.GONE);
                prescription_setting.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(ex), getActivity());
        }
    }

    /**
     * Scrolls one row past the given position, e.g. position 3 scrolls to row 4.
     */
    public void scrollTemplate(int position) {
        template_list.smoothScrollToPosition((position+1));
    }

    /**
     * Closes the vaccination progress dialog, maps each group index to its sub-list, e.g. three
     * vaccine groups give keys 0, 1 and 2, then binds the adapter to vaccineList.
     */
    public void prepareListData() {
        Util.dimissProDialog2();
        listDataHeader = new ArrayList<VaccineMainList>();
        listDataChild = new HashMap<>();
        listDataChild.clear();
        int i=0;
        for(i=0; i<vaccineList.size(); i++) {
            listDataChild.put(
                    i, vaccineList.get(i).getList()); // Header, Child data
        }

        // The adapter must be set before expanding, because the loop below takes its group count
        // from this adapter.
        listAdapter = new TabVaccineAdapter(getActivity(), vaccineList, this);
        expListView.setAdapter(listAdapter);

        //Expanding of List_items Initialy
        for (i = 0; i < listAdapter.getGroupCount(); i++) {
            // Every group is expanded at once so all vaccines are visible without tapping.
            expListView.expandGroup(i);
        }
    }
}
