/*
 * Manages a doctor's illness tags: it lists them in a two-column grid, filters them from a search
 * box, and adds, updates or deletes them through web-service commands. The form has a tag name, a
 * reminder message, a cycle number and a duration number, each number with a unit spinner. Every
 * request shows a progress dialog and sends its reply to onWSResultEvent. A list reply rebuilds
 * the grid and clears the form, and a successful manage reply starts a new list request. The
 * fields id, cycle_type and duration_type are shared between the form handlers, setTags and
 * manage_patient_illness_tag.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.clipboard.TagManagementAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.IllnessTagsModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_manage_patient_illness_tag;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_patient_illness_tag_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseIllnessTags;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

/**
 * Acts as its own WSEventListener, so the activity itself receives every command it sends through
 * WSInteraction in onWSResultEvent.
 */
public class Tags_Activity extends BaseActivity implements WSEventListener {

    ImageView img_expand, back, search;
    RecyclerView tags_list;
    CardView crdadd, crdadd2, crdreset, crdupdate;
    LinearLayout rladd;
    RelativeLayout rlup;
    EditText edt_tag_name, edt_message, edt_duration, edt_cycle, edt_search;
    Spinner type_spnr, type_spnr2;
    /**
     * Backing list handed to the grid adapter; it is cleared and refilled in place on each list
     * reply.
     */
    ArrayList<IllnessTagsModel> illnesstagslist = new ArrayList<>();
    /**
     * Assigned only when a list reply arrives, so it stays null until the first reply.
     */
    TagManagementAdapter tagsadapter;
    /**
     * cycle_type and duration_type hold the unit last picked in type_spnr and type_spnr2, and
     * manage_patient_illness_tag appends them to the numbers it sends. id is the tag being edited,
     * is sent as tag_id, and is reset to "0" by the reset button and by every list reply.
     */
    String cycle_type = "Minutes", duration_type = "Minutes", id = "";
    /**
     * Empty-state view, shown when there are no tags to display.
     */
    TextView txtNomypersonalspace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_management_activity);

        img_expand = findViewById(R.id.img_expand);
        back = findViewById(R.id.back);
        rladd = findViewById(R.id.rladd);
        rlup = findViewById(R.id.rlup);
        crdadd2 = findViewById(R.id.crdadd2);
        crdadd = findViewById(R.id.crdadd);
        crdupdate = findViewById(R.id.crdupdate);
        crdreset = findViewById(R.id.crdreset);
        tags_list = findViewById(R.id.tags_list);

        edt_tag_name = findViewById(R.id.edt_tag_name);
        type_spnr = findViewById(R.id.type_spnr);
        type_spnr2 = findViewById(R.id.type_spnr2);
        edt_message = findViewById(R.id.edt_message);
        edt_duration = findViewById(R.id.edt_duration);
        edt_cycle = findViewById(R.id.edt_cycle);
        edt_search = findViewById(R.id.edt_search);
        search = findViewById(R.id.search);
        txtNomypersonalspace = findViewById(R.id.txtNomypersonalspace);
        try {
            edt_search.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touching the search box collapses the add form if it is open, the same way
                    // the expand icon does, so the grid has room for results.
                    if (rladd.getVisibility() == v.VISIBLE) {
                        rladd.setVisibility(v.GONE);
                        crdadd2.setVisibility(v.VISIBLE);
                        img_expand.setRotation(180);
                    }
                    // Returning false leaves the touch unconsumed, so the EditText still takes
                    // focus and places the cursor.
                    return false;
                }
            });
            edt_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                          int arg3) {
                    // The list is filled only when a list reply is handled, and tagsadapter is
                    // created in that same step, so a non-empty list means the adapter exists to
                    // filter.
                    if (illnesstagslist.size() > 0) {
                        // When user changed the Text
                        tagsadapter.getFilter().filter(cs);
                        txtNomypersonalspace.setVisibility(View.GONE);
                    } else {
                        txtNomypersonalspace.setVisibility(View.VISIBLE);
                    }
                }
            });
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // Puts the form back into add mode: fields cleared, units back to Minutes, id "0", and
            // the update button swapped for the add button.
            crdreset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    edt_cycle.setText("");
                    edt_duration.setText("");
                    edt_tag_name.setText("");
                    edt_message.setText("");
                    type_spnr.setSelection(0);
                    type_spnr2.setSelection(0);
                    id = "0";
                    crdupdate.setVisibility(view.GONE);
                    crdadd.setVisibility(view.VISIBLE);
                }
            });
            // Toggles the add form. A rotation of 180 marks the collapsed state, with crdadd2
            // shown as the way to reopen it.
            img_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rladd.getVisibility() == view.VISIBLE) {
                        rladd.setVisibility(view.GONE);
                        crdadd2.setVisibility(view.VISIBLE);
                        img_expand.setRotation(180);
                    } else {
                        rladd.setVisibility(view.VISIBLE);
                        crdadd2.setVisibility(view.GONE);
                        img_expand.setRotation(0);

                    }
                }
            });
            // Does the same toggle as the expand icon, so both controls keep rladd, crdadd2 and
            // the icon rotation in step.
            crdadd2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rladd.getVisibility() == view.VISIBLE) {
                        rladd.setVisibility(view.GONE);
                        crdadd2.setVisibility(view.VISIBLE);
                        img_expand.setRotation(180);
                    } else {
                        rladd.setVisibility(view.VISIBLE);
                        crdadd2.setVisibility(view.GONE);
                        img_expand.setRotation(0);

                    }
                }
            });
            crdadd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tag name alone is enough when both cycle and duration are empty. If either
                    // one is filled in, both numbers and a message are required. For example, name
                    // "Fever" with cycle "8" and an empty duration gives "Please enter duration
                    // time".
                    if (edt_tag_name.getText().length() > 0 && edt_cycle.getText().length() == 0 && edt_duration.getText().length() == 0) {
                        manage_patient_illness_tag("ADD", edt_tag_name.getText().toString(), edt_message.getText().toString(), edt_cycle.getText().toString(), edt_duration.getText().toString());
                    } else if (edt_tag_name.getText().length() > 0 && (edt_cycle.getText().length() > 0 || edt_duration.getText().length() > 0)) {
                        if (edt_cycle.getText().length() > 0) {
                            if (edt_duration.getText().length() > 0) {
                                if (edt_message.getText().length() > 0) {
                                    manage_patient_illness_tag("ADD", edt_tag_name.getText().toString(), edt_message.getText().toString(), edt_cycle.getText().toString(), edt_duration.getText().toString());
                                } else {
                                    Toast.makeText(Tags_Activity.this, "Please enter reminder message", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(Tags_Activity.this, "Please enter duration time", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(Tags_Activity.this, "Please enter cycle time", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Tags_Activity.this, "Please enter tag name", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            crdupdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Follows the same checks as add. The UPDATE request takes its tag_id from id,
                    // which setTags has set.
                    if (edt_tag_name.getText().length() > 0 && edt_cycle.getText().length() == 0 && edt_duration.getText().length() == 0) {
                        manage_patient_illness_tag("UPDATE", edt_tag_name.getText().toString(), edt_message.getText().toString(), edt_cycle.getText().toString(), edt_duration.getText().toString());
                    } else if (edt_tag_name.getText().length() > 0 && (edt_cycle.getText().length() > 0 || edt_duration.getText().length() > 0)) {
                        if (edt_cycle.getText().length() > 0) {
                            if (edt_duration.getText().length() > 0) {
                                if (edt_message.getText().length() > 0) {
                                    manage_patient_illness_tag("UPDATE", edt_tag_name.getText().toString(), edt_message.getText().toString(), edt_cycle.getText().toString(), edt_duration.getText().toString());
                                } else {
                                    Toast.makeText(Tags_Activity.this, "Please enter reminder message", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(Tags_Activity.this, "Please enter duration time", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(Tags_Activity.this, "Please enter cycle time", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Tags_Activity.this, "Please enter tag name", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The order matters: setTags maps unit names to these positions, 0 for Minutes through
            // 5 for Years.
            final ArrayList list_array = new ArrayList<>();
            list_array.add("Minutes");
            list_array.add("Hours");
            list_array.add("Days");
            list_array.add("Weeks");
            list_array.add("Months");
            list_array.add("Years");
            // Both spinners share one adapter, so they show the same six units.
            SpinnerAdapter adapter = new SpinnerAdapter(this, list_array);
            type_spnr.setAdapter(adapter);
            type_spnr2.setAdapter(adapter);
            // These listeners consume nothing and only let the spinners handle touches as usual.
            type_spnr.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            type_spnr2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            // Keeps cycle_type in step with the spinner, so the unit sent is whatever is showing
            // when the user saves.
            type_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    cycle_type = (String) list_array.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            type_spnr2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    duration_type = (String) list_array.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Initial load of the grid; the reply arrives later in onWSResultEvent.
            patient_illness_tag_list("ALPHABATIC");

        } catch (Exception e) {
            // Any exception during setup is logged and swallowed, so the activity can stay open
            // with only part of its listeners set.
            AppGlobals.logger.error(Log.getStackTraceString(e), this);
            e.printStackTrace();
        }

    }

    /**
     * Sends a DELETE for the given tag. The name, message and time fields are sent empty, because
     * only tag_id identifies the target.
     */
    public void delete_tag(String id) {
        Util.showProDialog(Tags_Activity.this);
        Cmd cmd = new CMD_manage_patient_illness_tag();
        cmd.addData("action_type", "DELETE");
        cmd.addData("tag_name", "");
        cmd.addData("message", "");
        cmd.addData("cycle_time", "");
        cmd.addData("course_time", "");
        // Uses the parameter rather than the id field, so deleting a tag leaves any edit in
        // progress untouched.
        cmd.addData("tag_id", id);

        // Passes null as the response class, like manage_patient_illness_tag, because only the
        // list reply carries data that gets parsed.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, Tags_Activity.this).execute();

    }

    /**
     * Loads a tag into the form for editing and switches the add button to update. Values saved by
     * manage_patient_illness_tag have the form "number unit", and that form is split back into a
     * field and a spinner here.
     */
    public void setTags(IllnessTagsModel illnessTagsModel) {
        try {
            // Stored so that the later UPDATE sends this tag's id as tag_id.
            id = illnessTagsModel.getId();
            crdadd.setVisibility(View.GONE);
            crdupdate.setVisibility(View.VISIBLE);

            edt_tag_name.setText(illnessTagsModel.getTag_name());
            edt_message.setText(illnessTagsModel.getMessage());
            // An empty cycle time clears the field and leaves the unit spinner where it was.
            if (illnessTagsModel.getCycle_time().equalsIgnoreCase("")) {
                edt_cycle.setText("");
            } else {
                // For example, "8 Hours" splits into ["8", "Hours"]: 8 goes into the field and
                // position 1 is selected. A value with no space makes index 1 throw, which the
                // catch below logs, after the number has already been set.
                String[] cycle_string = illnessTagsModel.getCycle_time().split(" ");
                edt_cycle.setText(cycle_string[0]);
                // The position selected here lets the spinner's item-selected listener bring
                // cycle_type back in line with the stored unit. A unit not among the six leaves
                // the spinner unchanged.
                if (cycle_string[1].equalsIgnoreCase("Minutes")) {
                    type_spnr.setSelection(0, true);
                } else if (cycle_string[1].equalsIgnoreCase("Hours")) {
                    type_spnr.setSelection(1, true);
                } else if (cycle_string[1].equalsIgnoreCase("Days")) {
                    type_spnr.setSelection(2, true);
                } else if (cycle_string[1].equalsIgnoreCase("Weeks")) {
                    type_spnr.setSelection(3, true);
                } else if (cycle_string[1].equalsIgnoreCase("Months")) {
                    type_spnr.setSelection(4, true);
                } else if (cycle_string[1].equalsIgnoreCase("Years")) {
                    type_spnr.setSelection(5, true);
                }
            }

            // Course time is handled the same way as cycle time, using the duration field and
            // type_spnr2.
            if (illnessTagsModel.getCourse_time().equalsIgnoreCase("")) {
                edt_duration.setText("");
            } else {
                String[] duration_string = illnessTagsModel.getCourse_time().split(" ");
                edt_duration.setText(duration_string[0]);
                if (duration_string[1].equalsIgnoreCase("Minutes")) {
                    type_spnr2.setSelection(0, true);
                } else if (duration_string[1].equalsIgnoreCase("Hours")) {
                    type_spnr2.setSelection(1, true);
                } else if (duration_string[1].equalsIgnoreCase("Days")) {
                    type_spnr2.setSelection(2, true);
                } else if (duration_string[1].equalsIgnoreCase("Weeks")) {
                    type_spnr2.setSelection(3, true);
                } else if (duration_string[1].equalsIgnoreCase("Months")) {
                    type_spnr2.setSelection(4, true);
                } else if (duration_string[1].equalsIgnoreCase("Years")) {
                    type_spnr2.setSelection(5, true);
                }
            }

        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the empty-state view directly.
     */
    public void no_data(boolean show) {
        if (show) {
            txtNomypersonalspace.setVisibility(View.VISIBLE);
        } else {
            txtNomypersonalspace.setVisibility(View.GONE);
        }
    }

    /**
     * order_by is passed through unchanged. This class sends "ALPHABATIC" on first load and
     * "RECENT" after each successful change.
     */
    public void patient_illness_tag_list(String order_by) {
        Util.showProDialog(Tags_Activity.this);
        Cmd cmd = new CMD_patient_illness_tag_list();
        cmd.addData("order_by", order_by);

        // Passing ResponseIllnessTags.class is what allows onWSResultEvent to cast resp.data for
        // this reply.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseIllnessTags.class, Tags_Activity.this).execute();

    }

    /**
     * Builds an ADD, UPDATE or DELETE request. Each number is joined with the unit currently held
     * in cycle_type or duration_type.
     */
    public void manage_patient_illness_tag(String action_type, String tag_name, String message, String cycle_time, String course_time) {
        try {
            Util.showProDialog(Tags_Activity.this);
            Cmd cmd = new CMD_manage_patient_illness_tag();
            cmd.addData("action_type", action_type);
            cmd.addData("tag_name", tag_name);
            cmd.addData("message", message);
            // Trimming means a field holding only spaces counts as empty and is sent as "".
            String c_time = cycle_time.trim();
            String cd_time = course_time.trim();
            if (c_time.equalsIgnoreCase("")) {
                cmd.addData("cycle_time", "");
            } else {
                // For example, cycle "8" with cycle_type "Hours" is sent as "8 Hours", which is
                // the form setTags later splits.
                cmd.addData("cycle_time", c_time + " " + cycle_type);
            }
            if (cd_time.equalsIgnoreCase("")) {
                cmd.addData("course_time", "");
            } else {
                cmd.addData("course_time", cd_time + " " + duration_type);
            }


            // ADD sends no tag_id at all. For updates, id comes from the last setTags call.
            if (action_type.equalsIgnoreCase("UPDATE") || action_type.equalsIgnoreCase("DELETE")) {
                cmd.addData("tag_id", id);
            }
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, Tags_Activity.this).execute();
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), this);
            e.printStackTrace();
        }

    }

    /**
     * Dismisses both progress dialogs on every reply, whichever request it answers.
     */
    @Override
    public void onWSResultEvent(NetworkResponse resp) {
        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (resp.isSuccess()) {
            if (resp.action.equals("patient_illness_tag_list")) {
                // A list reply always resets the form and sets id to "0". So after any save the
                // screen drops out of edit mode, because the save's reload lands here.
                this.illnesstagslist.clear();
                edt_cycle.setText("");
                edt_duration.setText("");
                edt_tag_name.setText("");
                edt_message.setText("");
                type_spnr.setSelection(0);
                type_spnr2.setSelection(0);
                id = "0";
                try {
                    ResponseIllnessTags tags = (ResponseIllnessTags) resp.data;
                    // With zero items the empty-state view is left as it was, and the grid is
                    // still rebuilt, now empty.
                    if (tags.getList().size() > 0) {
                        txtNomypersonalspace.setVisibility(View.GONE);
                        for (IllnessTagsModel m : tags.getList()) {
                            this.illnesstagslist.add(m);
                        }
                    }
                    StaggeredGridLayoutManager staggeredGridLayoutManager;
                    // A new two-column vertical staggered layout is set on each reply.
                    staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    tags_list.setLayoutManager(staggeredGridLayoutManager);
                    // A new adapter is created on each reply over the same backing list, so search
                    // filters whatever was loaded last.
                    tagsadapter = new TagManagementAdapter(Tags_Activity.this, illnesstagslist, "activity");
                    tags_list.setAdapter(tagsadapter);


                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e), this);
                    e.printStackTrace();
                }
            } else if (resp.action.equals("manage_patient_illness_tag")) {
                // After a successful add, update or delete, the list is reloaded newest first, and
                // that reload clears the form.
                patient_illness_tag_list("RECENT");
            }

        } else {
            // A failed list reply is treated as "no tags": the form is cleared, the empty-state
            // view is shown, and an empty grid is bound.
            if (resp.action.equals("patient_illness_tag_list")) {
                this.illnesstagslist.clear();
                edt_cycle.setText("");
                edt_duration.setText("");
                edt_tag_name.setText("");
                edt_message.setText("");
                type_spnr.setSelection(0);
                type_spnr2.setSelection(0);
                txtNomypersonalspace.setVisibility(View.VISIBLE);
                id = "0";

                try {

                    StaggeredGridLayoutManager staggeredGridLayoutManager;
                    staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    tags_list.setLayoutManager(staggeredGridLayoutManager);
                    tagsadapter = new TagManagementAdapter(Tags_Activity.this, illnesstagslist, "activity");
                    // Binding the empty list removes any tags the grid showed before.
                    tags_list.setAdapter(tagsadapter);
                } catch (Exception e) {

                }
            } else if (resp.action.equals("manage_patient_illness_tag")) {
                // Failed manage requests show the server's message. The form keeps its contents so
                // the user can correct and retry.
                Toast.makeText(Tags_Activity.this, "" + resp.getMessage(), Toast.LENGTH_SHORT).show();
            }


        }
    }


    /**
     * Adapter for the unit spinners. Each row is one string from the list, drawn with the
     * drop-down layout.
     */
    public class SpinnerAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> data;
        LayoutInflater inflter;

        public SpinnerAdapter(Context applicationContext, ArrayList<String> list) {
            this.context = applicationContext;
            this.data = list;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions serve as item ids, because the list is fixed and has no ids of its own.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the passed-in view is not reused; this is
            // workable for a six-item list.
            view = inflter.inflate(R.layout.drop_downon_xml, null);
            TextView tv_drop_down_item = (TextView) view.findViewById(R.id.textView);
            tv_drop_down_item.setText(data.get(i));
            return view;
        }
    }
}
