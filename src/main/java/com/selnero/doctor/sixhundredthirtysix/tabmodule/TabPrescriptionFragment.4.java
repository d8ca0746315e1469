/*
 * Builds the dialogs of a tabbed prescription screen and sends its template and tag requests to
 * the web service. The dialogs are a horizontal steps dialog for a chosen category, a zoom dialog
 * listing the working prescription, dialogs to add or rename a sub-category tag, and a dialog to
 * add or edit a health tag. Category, sub-category and template ids, the open dialogs and the edit
 * mode are fields shared between dialogs and requests, so they must be set before a request reads
 * them. Every request passes this fragment as its listener, so responses come back here.
 * Health-tag edits update the local patient_health_tag table first, reload the local list, then
 * send the same change to the server.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseDocumentList;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_prescription_tag_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseClipboardTags;
import com.selnero.doctor.sixhundredthirtysix.printer.observers.Observer;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintCompleteService;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintFragmentCommunicator;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Because every WSInteraction call below passes this object as the listener, the fragment itself
 * receives the responses for templates, prescription tags and health tags.
 */
public class TabPrescriptionFragment extends Fragment implements WSEventListener, PrintCompleteService, Observer, PrintFragmentCommunicator {

    /**
     * Backing list for the steps adapter. It is cleared each time the steps dialog is rebuilt, so
     * it only ever holds the steps of the current category.
     */
    ArrayList<TabDataModal> pres_catg_steps_list = new ArrayList<>();
    RecyclerView tab_catg_steps_list;
    TabCategoryStepsAdapter tabCategoryStepsAdapter;
    RelativeLayout prescription_layout_main;
    /**
     * Defaults to "1" until another category is chosen; the value "205" switches the steps dialog
     * to its save-and-print-only layout.
     */
    String pres_catg_id = "1";
    int step_position = 0;
    String sub_category_id = "0";
    /**
     * Only template_id gets "0" here; category_id starts as null until the steps dialog or another
     * caller assigns it.
     */
    String category_id, template_id = "0";
    SharedPreferences mSharedPrefs;
    Dialog sub_catg_add_tag_dialog, tag_add_dialog;
    int category_local_id = 0, template_local_id = 0;
    JSONArray jsonArray;
    EditText health_titles;
    EditText health_descriptions;
    String health_title;
    JSONArray jsonArray_selected;
    String health_description;
    RelativeLayout print_internal, save_internal, add_more_dialog;
    String add_sub_catg_from;
    RelativeLayout save_as_template, show_all, save_template_dialog, show_steps_content;
    Dialog steps_dialog, sub_catg_dialog, zoom_dialog;

    /**
     * Edit mode of the steps dialog. "Prescription" or "Template" hides the add-more button; the
     * default "ADD" shows it.
     */
    String template_edit_from = "ADD";
    String new_template = "NO", template_array, patient_type;
    String patient_id;
    /**
     * Set to false for the 100 ms between a back key press and the cancel of the steps dialog,
     * then set back to true.
     */
    boolean back_pressed= true;

    ArrayList<TabDataModal> main_gen_pres_temp_list = new ArrayList<>();
    GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter;
    /**
     * Static, so the position of the health tag being edited is shared by every instance of this
     * fragment, not kept per screen.
     */
    static int health_position;
    int add_more_dialog_count = 0;
    TextView add_more_count_text;
    String request_for;

    /**
     * Rebuilds the steps dialog from scratch on each call. It resets both JSON arrays and the
     * add-more count, picks which buttons are visible, binds a new adapter to a cleared list, and
     * then loads the local steps for the given category and template ids. The parameter
     * category_id shadows the field, so the adapter and the click listener use the value passed
     * in.
     */
    public void Steps_layout_Dialog(int category_local_id, String category_id) {
        steps_dialog = new Dialog(getActivity());
        steps_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        steps_dialog.setContentView(R.layout.tab_steps_dialog_layout);
        steps_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        show_steps_content = steps_dialog.findViewById(R.id.show_steps_content);
        save_template_dialog = steps_dialog.findViewById(R.id.save_template_dialog);
        add_more_dialog = steps_dialog.findViewById(R.id.add_more_dialog);
        add_more_count_text = steps_dialog.findViewById(R.id.add_more_count_text);
        save_as_template = steps_dialog.findViewById(R.id.save_as_template);
        save_internal = steps_dialog.findViewById(R.id.save_internal);
        print_internal = steps_dialog.findViewById(R.id.print_internal);
        show_all = steps_dialog.findViewById(R.id.show_all);
        tab_catg_steps_list = steps_dialog.findViewById(R.id.tab_catg_steps_list);
        // Horizontal, so the steps scroll sideways as a strip.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        tab_catg_steps_list.setLayoutManager(linearLayoutManager);
        jsonArray = new JSONArray();
        jsonArray_selected = new JSONArray();
        this.category_id = pres_catg_id;
        add_more_dialog_count = 0;

        // This check runs before the category 205 check, so for category 205 the add-more button
        // ends up hidden whatever the edit mode is.
        if (template_edit_from.equalsIgnoreCase("Prescription") || template_edit_from.equalsIgnoreCase("Template"))
            add_more_dialog.setVisibility(View.GONE);
        else
            add_more_dialog.setVisibility(View.VISIBLE);

        // Category 205 only offers internal save and print
        if (pres_catg_id.equalsIgnoreCase("205")) {
            save_as_template.setVisibility(View.GONE);
            add_more_dialog.setVisibility(View.GONE);
            save_template_dialog.setVisibility(View.GONE);
            show_all.setVisibility(View.GONE);
            save_internal.setVisibility(View.VISIBLE);
            print_internal.setVisibility(View.VISIBLE);
        }

        tab_catg_steps_list.setVisibility(View.VISIBLE);
        // Cleared before the new adapter is built, so steps from a previously opened category
        // never show up with the new ones.
        pres_catg_steps_list.clear();
        tabCategoryStepsAdapter = new TabCategoryStepsAdapter(getActivity(), pres_catg_steps_list, category_id,
                sub_category_id, this, template_id, steps_dialog);
        tab_catg_steps_list.setAdapter(tabCategoryStepsAdapter);
        this.category_id = category_id;
        this.category_local_id = category_local_id;

        // Loading uses the local ids together with the server ids. template_local_id keeps
        // whatever value it had before, which is 0 unless it was set elsewhere.
        getCategoryLocalStepsList(category_local_id, category_id, template_local_id, template_id);

        setupCatgoryStepsList();

        // Tapping the placeholder step opens the add-step flow
        tab_catg_steps_list.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View childView, int position) {
                        // Only a step titled "Dummy" (compared without regard to case) reacts to a
                        // tap; taps on real steps are ignored here. The position is stored before
                        // the add-step flow starts so that flow knows which slot it fills.
                        if (pres_catg_steps_list.get(position).getStep_title().equalsIgnoreCase("Dummy")) {
                            step_position = position;
                            tab_add_step(category_id, sub_category_id);
                        }
                    }
                }));

        steps_dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so the dialog's own cancel does not run at
                // once. The main layout is shown first, and the cancel follows 100 ms later
                // through the Handler.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    back_pressed = false;
                    prescription_layout_main.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            back_pressed = true;
                            steps_dialog.cancel();
                        }
                    }, 100);
                    return true;
                }
                return false;
            }
        });

        // The window is made transparent and full screen so the layout's own background and size
        // are what the user sees.
        steps_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        steps_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Shows the whole working list, main_gen_pres_temp_list, in a vertical list with the "medium"
     * adapter mode. The dialog cannot be dismissed by back or an outside touch, so the done button
     * is the way out; it regenerates the main prescription before cancelling the dialog.
     */
    public void Zoom_layout_Dialog() {
        zoom_dialog = new Dialog(getActivity());
        zoom_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        zoom_dialog.setContentView(R.layout.tab_zoom_layout);
        zoom_dialog.setCancelable(false);
        CardView done_click = zoom_dialog.findViewById(R.id.done_click);
        RelativeLayout close_dialog = zoom_dialog.findViewById(R.id.close_dialog);
        RecyclerView tab_catg_steps_list = zoom_dialog.findViewById(R.id.tab_catg_steps_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        tab_catg_steps_list.setLayoutManager(linearLayoutManager);
        // A fresh adapter over the shared list, so changes made in this dialog act on the same
        // items the main prescription uses.
        tab_catg_steps_list.setAdapter(new GeneratePrescriptionAdapter(getActivity(), main_gen_pres_temp_list, this,
                null, tab_catg_steps_list, "medium"));
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        done_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenerateMainPrescription();
                zoom_dialog.cancel();
            }
        });

        // Reset to 0 right before the dialog appears.
        AppGlobals.close_data_dialog = 0;
        zoom_dialog.show();
        zoom_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        zoom_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Reuses the add-tag layout as a rename dialog. The tag list, upload area and extra layout are
     * hidden, and the text box is prefilled with the current name with the cursor at its end.
     * tag_name must not be null, because its length is read. Saving sends an "UPDATE" for the
     * given sub_category_id under the current pres_catg_id.
     */
    public void sub_catg_layout_Dialog(final String sub_category_id, String tag_name) {
        sub_catg_dialog = new Dialog(getActivity());
        sub_catg_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sub_catg_dialog.setContentView(R.layout.tab_add_tag_dialog);
        RelativeLayout close_dialog = sub_catg_dialog.findViewById(R.id.close_dialog);
        RecyclerView taglayout = sub_catg_dialog.findViewById(R.id.taglayout);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        taglayout.setLayoutManager(flowLayoutManager);
        TextView tab_add_tag_title = sub_catg_dialog.findViewById(R.id.tab_add_tag_title);
        RelativeLayout layout = sub_catg_dialog.findViewById(R.id.layout);
        CardView upload_tags = sub_catg_dialog.findViewById(R.id.upload_tags);
        final AutoCompleteTextView add_step_tags = sub_catg_dialog.findViewById(R.id.add_step_tags);
        add_step_tags.setText(tag_name);
        // Puts the cursor after the prefilled name; for a name of "Fever" the selection index is
        // 5.
        add_step_tags.setSelection(tag_name.length());
        ImageView save_tags = sub_catg_dialog.findViewById(R.id.save_tags);

        tab_add_tag_title.setText(getString(R.string.edit_tag));
        add_step_tags.setHint(getString(R.string.enter_tag_name));
        taglayout.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
        upload_tags.setVisibility(View.GONE);
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub_catg_dialog.cancel();
            }
        });

        save_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab_manage_sub_category(pres_catg_id, add_step_tags.getText().toString(), "UPDATE", sub_category_id);
            }
        });

        sub_catg_dialog.show();
        sub_catg_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sub_catg_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Same layout as the rename dialog, but used to create a sub-category. An empty name only
     * shows an error on the field. Otherwise the origin is marked as "AddDialog" and an "ADD"
     * request is sent with sub-category id "0", since no id exists yet.
     */
    public void sub_catg_add_tag_Dialog() {
        sub_catg_add_tag_dialog = new Dialog(getActivity());
        sub_catg_add_tag_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sub_catg_add_tag_dialog.setContentView(R.layout.tab_add_tag_dialog);
        RelativeLayout close_dialog = sub_catg_add_tag_dialog.findViewById(R.id.close_dialog);
        RecyclerView taglayout = sub_catg_add_tag_dialog.findViewById(R.id.taglayout);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        taglayout.setLayoutManager(flowLayoutManager);
        TextView tab_add_tag_title = sub_catg_add_tag_dialog.findViewById(R.id.tab_add_tag_title);
        RelativeLayout layout = sub_catg_add_tag_dialog.findViewById(R.id.layout);
        CardView upload_tags = sub_catg_add_tag_dialog.findViewById(R.id.upload_tags);
        final AutoCompleteTextView add_step_tags = sub_catg_add_tag_dialog.findViewById(R.id.add_step_tags);
        TextView add_tags = sub_catg_add_tag_dialog.findViewById(R.id.add_tags);

        tab_add_tag_title.setText(getString(R.string.add_new_tag));
        add_step_tags.setHint(getString(R.string.enter_tag_name));
        taglayout.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
        upload_tags.setVisibility(View.GONE);
        add_tags.setText(getString(R.string.add_caps));

        add_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The comparison is against an empty string only, so a name made of spaces passes
               // and is sent.
               if (add_step_tags.getText().toString().equalsIgnoreCase(""))
                   add_step_tags.setError(getString(R.string.enter_tag_name));
               else {
                   add_sub_catg_from = "AddDialog";
                   tab_manage_sub_category(pres_catg_id, add_step_tags.getText().toString(), "ADD", "0");
               }
            }
        });

        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub_catg_add_tag_dialog.cancel();
            }
        });

        sub_catg_add_tag_dialog.show();
        sub_catg_add_tag_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sub_catg_add_tag_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Opens the add or edit dialog for a health tag. The sub-adapter and position are stored in
     * fields before the dialog is built, so they are available after it closes. "Add" (matched
     * without regard to case) restores the draft text; any other value prefills the fields from
     * health_tag_list at position.
     */
    public void add_health_tag_dialog(final String health_tag_action_for, final int position, final ArrayList<TabDataModal> health_tag_list
            , GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter) {
        this.generatePrescriptionSubAdapter = generatePrescriptionSubAdapter;
        health_position = position;
        tag_add_dialog = new Dialog(getActivity());
        tag_add_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tag_add_dialog.setContentView(R.layout.tab_add_health_tag_layout);
        health_titles = tag_add_dialog.findViewById(R.id.health_title);
        RelativeLayout close_health_dialog = tag_add_dialog.findViewById(R.id.close_health_dialog);
        health_descriptions = tag_add_dialog.findViewById(R.id.health_description);
        CardView health_done = tag_add_dialog.findViewById(R.id.health_done);
        // Any failure while prefilling, such as a position outside the list or a null title or
        // description, is logged and the dialog is still shown, only without the prefilled text.
        try {
            if (health_tag_action_for.equalsIgnoreCase("Add")) {
                // Restore any draft input saved when the dialog was last dismissed
                if (!mSharedPrefs.getString("health_titles", "").equalsIgnoreCase("")) {
                    health_titles.setText(mSharedPrefs.getString("health_titles", ""));
                    health_titles.setSelection(mSharedPrefs.getString("health_titles", "").length());
                } else
                    health_titles.setText("");
                if (!mSharedPrefs.getString("health_descriptions", "").equalsIgnoreCase("")) {
                    health_descriptions.setText(mSharedPrefs.getString("health_descriptions", ""));
                    health_descriptions.setSelection(mSharedPrefs.getString("health_descriptions", "").length());
                }
                else
                    health_descriptions.setText("");
            } else {
                health_titles.setText(health_tag_list.get(position).getTag_title());
                health_descriptions.setText(health_tag_list.get(position).getDescription());
                health_titles.setSelection(health_tag_list.get(position).getTag_title().length());
                health_descriptions.setSelection(health_tag_list.get(position).getDescription().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
        health_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is checked first, so when both fields are empty only the title shows
                // an error.
                if (health_titles.getText().toString().equalsIgnoreCase("")) {
                    health_titles.setError("Please Enter Health Title");
                } else if (health_descriptions.getText().toString().equalsIgnoreCase("")) {
                    health_descriptions.setError("Please Enter Health Description");
                } else {
                    health_title = health_titles.getText().toString();
                    health_description = health_descriptions.getText().toString();
                    // For "Add" the tag is stored locally and then sent to the server. For an edit
                    // the local row is updated first, matched by the item's local id, with a fresh
                    // modified time. The dialog is then closed, the local list reloaded, and the
                    // update sent under the item's server tag id.
                    if (health_tag_action_for.equalsIgnoreCase("Add")) {
                        AddLocalHealthTag();
                        tab_add_tag();
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("name", health_title);
                        values.put("description", health_description);
                        // Both the timestamp and the database handle come from TabActivity, so
                        // this fragment must be hosted by that activity or the cast fails.
                        values.put("modified", ((TabActivity) getActivity()).getCurrentDateTime());
                        ((TabActivity) getActivity()).sq.update("patient_health_tag", values,
                                "(id=?)", new String[]{String.valueOf(health_tag_list.get(position).getLocal_id())});
                        tag_add_dialog.cancel();
                        getHealthTagLocalList();
                        health_titles.setText("");
                        health_descriptions.setText("");
                        // health_title and health_description were copied into fields before the
                        // input boxes were cleared, so this call still sends the entered values.
                        tab_mange_tag(health_title, health_tag_list.get(position).getTag_id(), health_description, "UPDATE");
                    }
                }
            }
        });
        close_health_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag_add_dialog.cancel();
            }
        });

        // Runs on every dismissal, whether from close, back or done, and stores the current text
        // as the draft for the next "Add". Each field is saved with its own synchronous commit.
        tag_add_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mSharedPrefs.edit().putString("health_titles", health_titles.getText().toString()).commit();
                mSharedPrefs.edit().putString("health_descriptions", health_descriptions.getText().toString()).commit();
            }
        });

        tag_add_dialog.show();
        tag_add_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tag_add_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * Flags new_template as "YES" and keeps the raw data array in template_array before posting.
     * All other ids come from fields, so category_id, sub_category_id, template_id, patient_id and
     * patient_type must already be set; template_id is "0" and sub_category_id is "0" unless
     * changed.
     */
    public void tab_add_template(String dataArray, String template_name) {
        new_template = "YES";
        template_array = dataArray;
        Cmd cmd = new CMD_tab_add_template();
        cmd.addData("category_id", category_id);
        cmd.addData("sub_category_id", sub_category_id);
        cmd.addData("data_array", dataArray);
        cmd.addData("template_name", template_name);
        cmd.addData("template_id", template_id);
        cmd.addData("patient_id", patient_id);
        cmd.addData("patient_type", patient_type);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();
    }

    public void get_prescription_tag_list(String request_for, String gender) {
        // Kept on the fragment so the value stays available after this call returns.
        this.request_for = request_for;
        // A progress dialog is shown before the request goes out.
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_get_prescription_tag_list();
        cmd.addData("request_for", request_for);
        cmd.addData("gender", gender);
        WSInteraction.getInstance("post",
                cmd.getJsonData(),
                cmd.getCmd(),
                ResponseClipboardTags.class,
                this).execute();
    }

    /**
     * Requests the health tag list for the doctor id held in AppGlobals. It shows a progress
     * dialog first, and its response is parsed into the same ResponseClipboardTags class as the
     * prescription tag list.
     */
    public void get_health_tag_list() {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_tab_get_tag_list();
        cmd.addData("doctor_id", AppGlobals.doctor_id);
        WSInteraction.getInstance("post",
                cmd.getJsonData(),
                cmd.getCmd(),
                ResponseClipboardTags.class,
                this).execute();
    }
}
