/*
 * Drives a RecyclerView list in one of two modes chosen by request_for. "Replace" rows show a key
 * name and value with update and delete buttons; any other value shows title rows whose manage
 * card opens a full-screen template dialog. Row update and remove clicks are passed to
 * MainVoiceActivity with the bound position. The dialog's views are kept in adapter fields, so
 * manage_dialog must run before setTitleItemUpdate or personal_list touch them. Templates are read
 * from and written back to the "main_manage_data_list" entry through Util as a list of groups
 * keyed "Medicine" or "Other", each with its own template list; manage_position decides whether
 * submit appends a template or overwrites one.
 */
package com.selnero.doctor.sixhundredthirtysix.speech;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Each bound row keeps only one of its two layouts visible, so a single item layout serves both
 * modes.
 */
public class Voice_Replace_Commands_List extends RecyclerView.Adapter<Voice_Replace_Commands_List.ViewHolder> {

    private Context context;
    /**
     * Rows shown by the adapter; getItemCount returns its size and every click handler reads from
     * it at the position the row was bound with.
     */
    public List<SpeechDataModel> data;
    private LayoutInflater layoutInflater;
    /**
     * Compared with "Replace" ignoring case in onBindViewHolder; any other value selects title
     * mode.
     */
    String request_for;
    /**
     * Receives the row update and remove requests, and is the Context the manage dialog and its
     * list layout manager are built with.
     */
    MainVoiceActivity mainVoiceActivity;

    public int item_position = 0;
    /**
     * -1 means the next submit appends a new template; any other value is the index, inside the
     * matching group's template list, of the template submit overwrites. manage_dialog, the add
     * tab and each successful submit reset it to -1, and setTitleItemUpdate sets it.
     */
    public int manage_position = -1;

    /**
     * Dialog views held as fields so setTitleItemUpdate and personal_list can reach them; each
     * manage_dialog call rebinds them to the newest dialog, and they stay null until the first
     * call.
     */
    Dialog manage_dialog;
    TextView add, list;
    LinearLayout add_layout, list_layout;
    AutoCompleteTextView medication, strength, frequency, title, description;

    public Voice_Replace_Commands_List(Context context, List<SpeechDataModel> data, String request_for, MainVoiceActivity mainVoiceActivity) {
        this.data = data;
        this.context = context;
        this.request_for = request_for;
        this.layoutInflater = LayoutInflater.from(context);
        this.mainVoiceActivity = mainVoiceActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, then given LinearLayout params so each
        // row spans the full width and wraps its height whatever the item layout's root declares.
        View view = LayoutInflater.from(context).inflate(R.layout.voice_replace_commands_list_item_layout, viewGroup, false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new Voice_Replace_Commands_List.ViewHolder(view);
    }

    /**
     * Holds the views of both row layouts; onBindViewHolder shows one set and hides the other.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView key_name, key_value, title, manage_txt;
        RelativeLayout replace_commands_layout, titles_commands_layout;
        CardView update_replace_commands, delete_update_commands, update_title_commands, delete_title_commands, manage;

        public ViewHolder(View v) {
            super(v);

            this.key_name = v.findViewById(R.id.key_name);
            this.key_value = v.findViewById(R.id.key_value);
            this.title = v.findViewById(R.id.title);
            this.manage_txt = v.findViewById(R.id.manage_txt);

            this.manage = v.findViewById(R.id.manage);
            this.update_replace_commands = v.findViewById(R.id.update_replace_commands);
            this.update_title_commands = v.findViewById(R.id.update_title_commands);
            this.delete_update_commands = v.findViewById(R.id.delete_update_commands);
            this.delete_title_commands = v.findViewById(R.id.delete_title_commands);

            this.replace_commands_layout = v.findViewById(R.id.replace_commands_layout);
            this.titles_commands_layout = v.findViewById(R.id.titles_commands_layout);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception while binding, such as a null key name reaching toLowerCase, is printed
        // and logged with its stack trace instead of propagating, which can leave the row only
        // partly bound.
        try {
            // Replace mode: key name and value rows; edits and removals are handled by
            // MainVoiceActivity.
            if (request_for.equalsIgnoreCase("Replace")) {
                holder.replace_commands_layout.setVisibility(View.VISIBLE);
                holder.titles_commands_layout.setVisibility(View.GONE);

                holder.key_name.setText(data.get(position).getKey_name());
                holder.key_value.setText(data.get(position).getKey_value());

                // Listeners capture the position this row was bound at, so a click reports that
                // index and reads the key name and value from data at that index when the click
                // happens.
                holder.update_replace_commands.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainVoiceActivity.setReplaceItemUpdate(position, data.get(position).getKey_name(), data.get(position).getKey_value());
                    }
                });

                holder.delete_update_commands.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainVoiceActivity.setReplaceItemRemove(position);
                    }
                });
            } else {
                // Title mode: the title row, its update and delete buttons and the collapsible
                // manage card.
                holder.replace_commands_layout.setVisibility(View.GONE);
                holder.titles_commands_layout.setVisibility(View.VISIBLE);

                holder.title.setText(data.get(position).getKey_name());
                // For a key name "Medicine" the label reads "Manage medicine".
                holder.manage_txt.setText("Manage " + data.get(position).getKey_name().toLowerCase());

                holder.update_title_commands.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainVoiceActivity.setTitleItemUpdate(position, data.get(position).getKey_name());
                    }
                });

                holder.delete_title_commands.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainVoiceActivity.setTitleItemRemove(position);
                    }
                });

                // Tapping the title flips the manage card between shown and hidden; its starting
                // visibility comes from the item layout.
                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.manage.getVisibility() == View.VISIBLE) {
                            holder.manage.setVisibility(View.GONE);
                        } else {
                            holder.manage.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // Only a key name equal to "Medicine", ignoring case, opens the medicine form;
                // every other key name, for example "Allergies", opens the Other form.
                holder.manage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.get(position).getKey_name().equalsIgnoreCase("Medicine")) {
                            manage_dialog("Medicine");
                        } else {
                            manage_dialog("Other");
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Loads one stored template into the open dialog's form for editing: position goes into
     * manage_position so the next submit overwrites that template, the medicine fields or the
     * title and description fields are filled from data at that position, and the add tab is
     * selected. Here data is the template list passed in, not the adapter's rows, and the form
     * fields exist only after manage_dialog has run.
     */
    public void setTitleItemUpdate(int position, String request_for, ArrayList<SpeechDataModel> data) {
        this.manage_position = position;
        if (request_for.equalsIgnoreCase("Medicine")) {
            medication.setText(data.get(position).getMedicine_name());
            strength.setText(data.get(position).getMedicine_strength());
            frequency.setText(data.get(position).getMedicine_frequency());
        } else {
            title.setText(data.get(position).getTitle());
            description.setText(data.get(position).getDescription());
        }
        // Marks the add tab as selected and shows the form instead of the saved list.
        personal_list("add");
        add_layout.setVisibility(View.VISIBLE);
        list_layout.setVisibility(View.GONE);
    }

    /**
     * Builds and shows a full-screen dialog with an add tab holding a form and a list tab holding
     * saved templates. request_for picks the medicine form (medication, strength, frequency) or
     * the Other form (title, description), and the same value chooses which stored group the list
     * tab reads and submit writes.
     */
    public void manage_dialog(final String request_for) {

        // A new dialog starts in append mode, so an edit index left by an earlier dialog does not
        // carry into this one.
        manage_position = -1;
        manage_dialog = new Dialog(mainVoiceActivity);
        manage_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        manage_dialog.setContentView(R.layout.voice_manage_dialog_layout);

        add = manage_dialog.findViewById(R.id.add);
        list = manage_dialog.findViewById(R.id.list);

        final TextView no_data_available = manage_dialog.findViewById(R.id.no_data_available);

        /******** Medicine Template ***********/
        medication = manage_dialog.findViewById(R.id.medication);
        strength = manage_dialog.findViewById(R.id.strength);
        frequency = manage_dialog.findViewById(R.id.frequency);

        /******** Other Template ***********/
        title = manage_dialog.findViewById(R.id.title);
        description = manage_dialog.findViewById(R.id.description);

        add_layout = manage_dialog.findViewById(R.id.add_layout);
        list_layout = manage_dialog.findViewById(R.id.list_layout);

        LinearLayout medicine_layout = manage_dialog.findViewById(R.id.medicine_layout);
        LinearLayout other_layout = manage_dialog.findViewById(R.id.other_layout);

        CardView submit = manage_dialog.findViewById(R.id.submit);

        // The list recycler gets a vertical layout manager now; its adapter is set only when the
        // list tab is opened.
        final RecyclerView manage_data_list_recycler = manage_dialog.findViewById(R.id.manage_data_list_recycler);
        manage_data_list_recycler.setLayoutManager(new LinearLayoutManager(mainVoiceActivity, LinearLayoutManager.VERTICAL, false));

        // Only the form matching request_for is visible.
        if (request_for.equalsIgnoreCase("Medicine")) {
            medicine_layout.setVisibility(View.VISIBLE);
            other_layout.setVisibility(View.GONE);
        } else {
            medicine_layout.setVisibility(View.GONE);
            other_layout.setVisibility(View.VISIBLE);
        }

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing add leaves edit mode, so submit appends even if a template was loaded
                // for editing.
                manage_position = -1;
                personal_list("add");
                add_layout.setVisibility(View.VISIBLE);
                list_layout.setVisibility(View.GONE);
            }
        });

        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personal_list("list");
                list_layout.setVisibility(View.VISIBLE);
                add_layout.setVisibility(View.GONE);

                // The stored groups are read again each time the tab opens, so templates saved by
                // submit since the dialog opened appear.
                ArrayList<SpeechDataModel> main_manage_list = Util.get_string_to_list("main_manage_data_list", new TypeToken<ArrayList<SpeechDataModel>>() {
                }.getType(), context);
                if (main_manage_list != null) {
                    if (main_manage_list.size() > 0) {
                        boolean is_manage_list_available = false;

                        if (request_for.equalsIgnoreCase("Medicine")) {
                            for (int i = 0; i < main_manage_list.size(); i++) {
                                // Every group whose key name matches gets an adapter built from
                                // its index i, its template list and this adapter, so if more than
                                // one group matches, the last one stays on the recycler.
                                if (main_manage_list.get(i).getKey_name().equalsIgnoreCase(request_for)) {
                                    Voice_manage_data_list_adapter voice_manage_data_list_adapter = new Voice_manage_data_list_adapter(context, i, main_manage_list.get(i).getMedicine_template_list(), request_for, Voice_Replace_Commands_List.this);
                                    manage_data_list_recycler.setAdapter(voice_manage_data_list_adapter);
                                    is_manage_list_available = true;
                                }
                            }
                        } else {
                            for (int i = 0; i < main_manage_list.size(); i++) {
                                if (main_manage_list.get(i).getKey_name().equalsIgnoreCase(request_for)) {
                                    Voice_manage_data_list_adapter voice_manage_data_list_adapter = new Voice_manage_data_list_adapter(context, i, main_manage_list.get(i).getOther_template_list(), request_for, Voice_Replace_Commands_List.this);
                                    manage_data_list_recycler.setAdapter(voice_manage_data_list_adapter);
                                    is_manage_list_available = true;
                                }
                            }
                        }

                        // The no data message shows when the stored list is missing, empty, or has
                        // no group for this request.
                        if (is_manage_list_available) {
                            no_data_available.setVisibility(View.GONE);
                            manage_data_list_recycler.setVisibility(View.VISIBLE);
                        } else {
                            no_data_available.setVisibility(View.VISIBLE);
                            manage_data_list_recycler.setVisibility(View.GONE);
                        }

                    } else {
                        no_data_available.setVisibility(View.VISIBLE);
                        manage_data_list_recycler.setVisibility(View.GONE);
                    }
                } else {
                    no_data_available.setVisibility(View.VISIBLE);
                    manage_data_list_recycler.setVisibility(View.GONE);
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (request_for.equalsIgnoreCase("Medicine")) {
                    // Fields are checked in order and only the first empty one gets an error; a
                    // field holding only spaces is not empty here and passes.
                    if (medication.getText().toString().equalsIgnoreCase("")) {
                        medication.setError("Please enter medication");
                    } else if (strength.getText().toString().equalsIgnoreCase("")) {
                        strength.setError("Please enter medicine strength");
                    } else if (frequency.getText().toString().equalsIgnoreCase("")) {
                        frequency.setError("Please enter medicine frequency");
                    } else {
                        // A missing or empty stored list, or one without a Medicine group, falls
                        // through to manage_medicine_template, which appends a new Medicine group
                        // holding this one template.
                        ArrayList<SpeechDataModel> main_manage_list = Util.get_string_to_list("main_manage_data_list", new TypeToken<ArrayList<SpeechDataModel>>() {
                        }.getType(), context);
                        if (main_manage_list != null) {
                            if (main_manage_list.size() > 0) {
                                boolean is_manage_list_available = false;

                                // In append mode the template text joins the three fields with
                                // single spaces, for example "Aspirin", "75 mg" and "daily" give
                                // "Aspirin 75 mg daily".
                                if (manage_position == -1) {
                                    /************* Add Template ***********/

                                    SpeechDataModel speechDataModel = new SpeechDataModel();
                                    speechDataModel.setMedicine_name(medication.getText().toString());
                                    speechDataModel.setMedicine_strength(strength.getText().toString());
                                    speechDataModel.setMedicine_frequency(frequency.getText().toString());
                                    speechDataModel.setMedicine_template(medication.getText().toString() + " " + strength.getText().toString() + " " + frequency.getText().toString());

                                    // The new template is added to every group keyed "Medicine",
                                    // so duplicate groups each receive a copy.
                                    for (int i = 0; i < main_manage_list.size(); i++) {
                                        if (main_manage_list.get(i).getKey_name().equalsIgnoreCase("Medicine")) {
                                            main_manage_list.get(i).getMedicine_template_list().add(speechDataModel);
                                            is_manage_list_available = true;
                                        }
                                    }
                                } else {
                                    /************* Update Template ***********/

                                    for (int i = 0; i < main_manage_list.size(); i++) {
                                        // Overwrites the template at manage_position in each
                                        // Medicine group; the index must lie within that group's
                                        // template list. If no Medicine group exists, the edit is
                                        // appended as a new group instead.
                                        if (main_manage_list.get(i).getKey_name().equalsIgnoreCase("Medicine")) {
                                            main_manage_list.get(i).getMedicine_template_list().get(manage_position).setMedicine_name(medication.getText().toString());
                                            main_manage_list.get(i).getMedicine_template_list().get(manage_position).setMedicine_strength(strength.getText().toString());
                                            main_manage_list.get(i).getMedicine_template_list().get(manage_position).setMedicine_frequency(frequency.getText().toString());
                                            main_manage_list.get(i).getMedicine_template_list().get(manage_position).setMedicine_template(medication.getText().toString() + " " + strength.getText().toString() + " " + frequency.getText().toString());
                                            is_manage_list_available = true;
                                        }
                                    }
                                }

                                // Saving the whole group list back replaces the stored entry; the
                                // form then returns to append mode and is cleared.
                                if (is_manage_list_available) {
                                    Util.set_list_to_string("main_manage_data_list", main_manage_list, new TypeToken<ArrayList<SpeechDataModel>>() {
                                    }.getType(), context);
                                    manage_position = -1;
                                    medication.setText("");
                                    strength.setText("");
                                    frequency.setText("");
                                    Toast.makeText(context, "Template added successfully", Toast.LENGTH_SHORT).show();
                                } else {
                                    manage_medicine_template();
                                }
                            } else {
                                manage_medicine_template();
                            }
                        } else {
                            manage_medicine_template();
                        }
                    }
                } else {
                    // Same first-empty-field check as the medicine form, for title then
                    // description.
                    if (title.getText().toString().equalsIgnoreCase("")) {
                        title.setError("Please enter title");
                    } else if (description.getText().toString().equalsIgnoreCase("")) {
                        description.setError("Please write description of title");
                    } else {
                        // As with medicines, a missing, empty or Other-less stored list is handled
                        // by manage_other_template, which appends a new Other group.
                        ArrayList<SpeechDataModel> main_manage_list = Util.get_string_to_list("main_manage_data_list", new TypeToken<ArrayList<SpeechDataModel>>() {
                        }.getType(), context);
                        if (main_manage_list != null) {
                            if (main_manage_list.size() > 0) {
                                boolean is_manage_list_available = false;

                                if (manage_position == -1) {
                                    /************* Add Template ***********/

                                    SpeechDataModel speechDataModel = new SpeechDataModel();
                                    speechDataModel.setTitle(title.getText().toString());
                                    speechDataModel.setDescription(description.getText().toString());
                                    // Other templates also keep their text in the medicine
                                    // template field, as title and description joined by a space,
                                    // for example "Diet" and "Low salt" give "Diet Low salt".
                                    speechDataModel.setMedicine_template(title.getText().toString() + " " + description.getText().toString());

                                    for (int i = 0; i < main_manage_list.size(); i++) {
                                        // Added to every group keyed "Other".
                                        if (main_manage_list.get(i).getKey_name().equalsIgnoreCase("Other")) {
                                            main_manage_list.get(i).getOther_template_list().add(speechDataModel);
                                            is_manage_list_available = true;
                                        }
                                    }
                                } else {
                                    /************* Update Template ***********/

                                    for (int i = 0; i < main_manage_list.size(); i++) {
                                        // Overwrites the template at manage_position in each Other
                                        // group, so the index must be within that list.
                                        if (main_manage_list.get(i).getKey_name().equalsIgnoreCase("Other")) {
                                            main_manage_list.get(i).getOther_template_list().get(manage_position).setTitle(title.getText().toString());
                                            main_manage_list.get(i).getOther_template_list().get(manage_position).setDescription(description.getText().toString());
                                            main_manage_list.get(i).getOther_template_list().get(manage_position).setMedicine_template(title.getText().toString() + " " + description.getText().toString());
                                            is_manage_list_available = true;
                                        }
                                    }
                                }

                                // Save, return to append mode and clear the form.
                                if (is_manage_list_available) {
                                    Util.set_list_to_string("main_manage_data_list", main_manage_list, new TypeToken<ArrayList<SpeechDataModel>>() {
                                    }.getType(), context);
                                    manage_position = -1;
                                    title.setText("");
                                    description.setText("");
                                    Toast.makeText(context, "Template updated successfully", Toast.LENGTH_SHORT).show();
                                } else {
                                    manage_other_template();
                                }
                            } else {
                                manage_other_template();
                            }
                        } else {
                            manage_other_template();
                        }
                    }
                }
            }
        });

        // Once shown, the dialog window gets a transparent background behind the layout and is
        // stretched to fill the screen.
        manage_dialog.show();
        manage_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        manage_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Appends a new Medicine group holding one template built from the form, keeping whatever
     * groups are already stored, then saves, clears the form and shows a toast. It does not look
     * for an existing Medicine group, so each call adds one more group.
     */
    public void manage_medicine_template() {
        // Keep templates already stored under other keys
        ArrayList<SpeechDataModel> main_manage_list = Util.get_string_to_list("main_manage_data_list", new TypeToken<ArrayList<SpeechDataModel>>() {
        }.getType(), context);
        // A missing stored entry starts from an empty list.
        if (main_manage_list == null) {
            main_manage_list = new ArrayList<>();
        }
        ArrayList<SpeechDataModel> manage_list = new ArrayList<>();

        SpeechDataModel speechDataModel = new SpeechDataModel();
        speechDataModel.setMedicine_name(medication.getText().toString());
        speechDataModel.setMedicine_strength(strength.getText().toString());
        speechDataModel.setMedicine_frequency(frequency.getText().toString());
        speechDataModel.setMedicine_template(medication.getText().toString() + " " + strength.getText().toString() + " " + frequency.getText().toString());

        manage_list.add(speechDataModel);

        // The variable is reused for the wrapping group, whose key name marks it as the Medicine
        // group that submit and the list tab search for.
        speechDataModel = new SpeechDataModel();
        speechDataModel.setKey_name("Medicine");
        speechDataModel.setMedicine_template_list(manage_list);

        main_manage_list.add(speechDataModel);

        Util.set_list_to_string("main_manage_data_list", main_manage_list, new TypeToken<ArrayList<SpeechDataModel>>() {
        }.getType(), context);

        /***** Reset Fields ******/
        medication.setText("");
        strength.setText("");
        frequency.setText("");

        Toast.makeText(context, "Template added successfully", Toast.LENGTH_SHORT).show();
    }

    /**
     * Mirror of manage_medicine_template for the Other form: appends a new Other group with one
     * title and description template, saves, clears the fields and shows a toast.
     */
    public void manage_other_template() {
        // Keep templates already stored under other keys
        ArrayList<SpeechDataModel> main_manage_list = Util.get_string_to_list("main_manage_data_list", new TypeToken<ArrayList<SpeechDataModel>>() {
        }.getType(), context);
        if (main_manage_list == null) {
            main_manage_list = new ArrayList<>();
        }
        ArrayList<SpeechDataModel> manage_list = new ArrayList<>();

        SpeechDataModel speechDataModel = new SpeechDataModel();
        speechDataModel.setTitle(title.getText().toString());
        speechDataModel.setDescription(description.getText().toString());
        speechDataModel.setMedicine_template(title.getText().toString() + " " + description.getText().toString());

        manage_list.add(speechDataModel);

        // The wrapping group's key name "Other" is what submit and the list tab match against.
        speechDataModel = new SpeechDataModel();
        speechDataModel.setKey_name("Other");
        speechDataModel.setOther_template_list(manage_list);

        main_manage_list.add(speechDataModel);

        Util.set_list_to_string("main_manage_data_list", main_manage_list, new TypeToken<ArrayList<SpeechDataModel>>() {
        }.getType(), context);

        /***** Reset Fields ******/
        title.setText("");
        description.setText("");

        Toast.makeText(context, "Template added successfully", Toast.LENGTH_SHORT).show();
    }

    /**
     * Styles the dialog's two tab labels: the selected one gets the light green background with
     * white text and the other the reverse. "add", ignoring case, selects the add tab and any
     * other value the list tab. It needs manage_dialog to have set add and list, and any failure
     * is logged rather than thrown.
     */
    public void personal_list(String request_for) {
        try {
            if (request_for.equalsIgnoreCase("add")) {
                add.setBackgroundColor(ContextCompat.getColor(context, R.color.lightgreencolor));
                list.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

                add.setTextColor(ContextCompat.getColor(context, R.color.white));
                list.setTextColor(ContextCompat.getColor(context, R.color.lightgreencolor));
            } else {
                add.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                list.setBackgroundColor(ContextCompat.getColor(context, R.color.lightgreencolor));

                add.setTextColor(ContextCompat.getColor(context, R.color.lightgreencolor));
                list.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }
    }
}
