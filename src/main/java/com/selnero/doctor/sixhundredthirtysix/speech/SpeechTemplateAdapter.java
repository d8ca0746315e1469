/*
 * Shows speech templates as numbered RecyclerView rows, each with a collapsible action menu, and
 * runs the edit, rename, delete, select, open and bookmark actions for them. The template_from
 * value splits the behaviour: in "Prescription_Template" mode most actions are handed to
 * MainVoiceActivity, while in other modes rename and delete post a command through
 * tab_manage_template, and bookmark changes post one through tab_manage_template_bookmark. Both
 * requests use WSInteraction with this adapter as the listener. onWSResultEvent then applies the
 * reply using the fields that were saved when the request was sent. getFilter narrows the rows
 * from the full list by the words of a query and passes the result to the activity as well.
 */
package com.selnero.doctor.sixhundredthirtysix.speech;

import android.app.Dialog;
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
import com.selnero.doctor.sixhundredthirtysix.tabmodule.CMD_tab_manage_template_bookmark;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.CMD_tab_mangage_template;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechTemplateAdapter extends RecyclerView.Adapter<SpeechTemplateAdapter.ViewHolder> implements Filterable, WSEventListener {

    /**
     * Rows are drawn from data, while mArrayList is the full list the filter searches. The
     * constructor points both at the same list, so until a filter publishes, removing a row from
     * data also removes it from mArrayList.
     */
    private ArrayList<SpeechDataModel> data;
    private ArrayList<SpeechDataModel> mArrayList;
    private Context context;
    private LayoutInflater layoutInflater;
    MainVoiceActivity tabPrescriptionFragment;
    /**
     * Only the mode compares template_from; category_id and sub_category_id are used only to
     * reload the list after a bookmark change succeeds.
     */
    String template_from, category_id,sub_category_id;
    /**
     * This is the text box of the rename dialog. It is reassigned each time that dialog opens, and
     * update() reads it when the user saves.
     */
    public AutoCompleteTextView add_step_tags;
    Dialog template_rename_dialog;
    /**
     * Each request writes these fields before it is sent, and onWSResultEvent reads action_type
     * and template_name to decide how to apply the reply, so each new request overwrites what the
     * previous one stored.
     */
    String action_type, template_name, is_bookmark;
    /**
     * template_position is the row a pending manage reply applies to, and positions is the row
     * whose rename dialog is open; update() copies positions into template_position before a
     * non-prescription UPDATE.
     */
    int template_position = 0, positions;

    public SpeechTemplateAdapter(Context ctx,
                                 ArrayList<SpeechDataModel> list,
                                 MainVoiceActivity tabPrescriptionFragment,
                                 String template_from, String category_id,String sub_category_id) {
        this.data = list;
        this.mArrayList = list;
        this.tabPrescriptionFragment = tabPrescriptionFragment;
        this.context = ctx;
        this.template_from = template_from;
        this.category_id = category_id;
        this.sub_category_id=sub_category_id;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.templet_list_layout, parent, false);
        // Replaces the layout params from inflation so each row spans the parent's width and takes
        // its height from its content.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // An exception anywhere in binding is logged and swallowed, so a bad row is left partly
        // bound instead of stopping the list.
        try {
            // Prescription mode hides the edit and bookmark items and lowers the menu's weight sum
            // from 5 to 3, one for each of the two hidden items.
            if (template_from.equalsIgnoreCase("Prescription_Template")) {
                holder.template_menu.setWeightSum(3);
                holder.template_edit.setVisibility(View.GONE);
                holder.template_bookmarks.setVisibility(View.GONE);
            } else {
                holder.template_menu.setWeightSum(5);
                holder.template_edit.setVisibility(View.VISIBLE);
                holder.template_bookmarks.setVisibility(View.VISIBLE);
            }
            // The menu is collapsed on every bind, so a recycled view never shows a menu that was
            // opened on another row.
            holder.template_menu.setVisibility(View.GONE);
            // Numbers start at 1 from the adapter position: position 0 shows "1. " followed by the
            // name, and after filtering the numbers follow the filtered order.
            holder.template.setText(String.valueOf(position + 1) + ". " + data.get(position).getTemplate_name());
            // Only "YES", in any letter case, shows the bookmark icon and cross view; any other
            // value hides both.
            if (data.get(position).getIs_bookmark().equalsIgnoreCase("YES")) {
                holder.bookmark_icon.setVisibility(View.VISIBLE);
                holder.cross_view.setVisibility(View.VISIBLE);
            } else {
                holder.bookmark_icon.setVisibility(View.GONE);
                holder.cross_view.setVisibility(View.GONE);
            }
            holder.open_template_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.template_menu.getVisibility() == View.GONE)
                        holder.template_menu.setVisibility(View.VISIBLE);
                    else
                        holder.template_menu.setVisibility(View.GONE);
                    // The activity is asked to scroll to this row on every toggle, whether the
                    // menu is opening or closing.
                    tabPrescriptionFragment.scrollTemplate(position);
                }
            });
            holder.template_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Edit sends no request; it only stores the row's name in
                    // AppGlobals.template_name.
                    AppGlobals.template_name = data.get(position).getTemplate_name();
                }
            });
            holder.template_rename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is remembered here because update() runs later from the save button
                    // and reads positions, not this click's position.
                    positions = position;
                    // A new dialog is built on each click and kept in a field, so a successful
                    // UPDATE reply can cancel it.
                    template_rename_dialog = new Dialog(tabPrescriptionFragment);
                    template_rename_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    template_rename_dialog.setContentView(R.layout.tab_add_tag_dialog);
                    TextView add_tags = (TextView) v.findViewById(R.id.add_tags);
                    RelativeLayout dialog_rel = (RelativeLayout) template_rename_dialog.findViewById(R.id.close_dialog);
                    RecyclerView taglayout = (RecyclerView) template_rename_dialog.findViewById(R.id.taglayout);
                    FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
                    flowLayoutManager.setAutoMeasureEnabled(true);
                    taglayout.setLayoutManager(flowLayoutManager);
                    TextView title = (TextView) template_rename_dialog.findViewById(R.id.tab_add_tag_title);
                    RelativeLayout layout = (RelativeLayout) template_rename_dialog.findViewById(R.id.layout);
                    CardView upload_tags = (CardView) template_rename_dialog.findViewById(R.id.upload_tags);
                    add_step_tags = (AutoCompleteTextView) template_rename_dialog.findViewById(R.id.add_step_tags);
                    ImageView save_tags = (ImageView) template_rename_dialog.findViewById(R.id.save_tags);
                    title.setText(context.getString(R.string.rename_template));
                    add_step_tags.setHint(context.getString(R.string.enter_template_name));
                    // The shared tag dialog layout is reused here; hiding the tag list, extra
                    // layout and upload card turns it into a one-field rename box.
                    taglayout.setVisibility(View.GONE);
                    layout.setVisibility(View.GONE);
                    upload_tags.setVisibility(View.GONE);
                    // Only prescription mode fills in the current name with the cursor at its end;
                    // in other modes the field starts empty.
                    if (template_from.equalsIgnoreCase("Prescription_Template")) {
                        add_step_tags.setText(data.get(position).getTemplate_name());
                        add_step_tags.setSelection(data.get(position).getTemplate_name().length());
                    }
                    save_tags.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            update();
                        }
                    });
                    dialog_rel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                    // Prescription deletes go to the activity with empty name fields. Other modes
                    // set template_position first, so the DELETE reply removes the right row.
                    if (template_from.equalsIgnoreCase("Prescription_Template")) {
                        tabPrescriptionFragment.tab_manage_prescription_type("", "", "DELETE", data.get(position).getTemplate_id());
                    } else {
                        template_position = position;
                        tab_manage_template("DELETE", data.get(position).getTemplate_id(), "");
                    }
                }
            });
            // Select does something only in prescription mode: it sets the manual-selection flag
            // and stores the position in AppGlobals, then starts the activity's template search.
            holder.template_selecte.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (template_from.equalsIgnoreCase("Prescription_Template")) {
                        AppGlobals.is_template_manual_selected = true;
                        AppGlobals.voice_template_position = position;
                        tabPrescriptionFragment.callTemplatesSearch();
                    }
                }
            });
            holder.template.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (template_from.equalsIgnoreCase("Prescription_Template")) {
                        // The old list is cleared in place and then replaced by entries parsed
                        // from this template's template_array string, before the activity rebuilds
                        // its view and hides the symptom template layout.
                        tabPrescriptionFragment.prescription_main_list.clear();
                        ArrayList<SpeechDataModel> tab_templetList = Util.convert_string_to_list_speech(data.get(position).getTemplate_array(), context);
                        tabPrescriptionFragment.prescription_main_list = tab_templetList;
                        tabPrescriptionFragment.callFinalMethod();
                        tabPrescriptionFragment.symptom_template_layout.setVisibility(View.GONE);
                    }
                }
            });
            holder.template_bookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    template_position = position;
                    // This toggles the bookmark: "NO" sends "YES", and every other value,
                    // including "yes" or "YES", sends "NO".
                    if (data.get(position).getIs_bookmark().equalsIgnoreCase("NO")) {
                        tab_manage_template_bookmark(data.get(position).getTemplate_id(), "YES");
                    } else {
                        tab_manage_template_bookmark(data.get(position).getTemplate_id(), "NO");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows data, so after a filter it is the number of matching rows.
        return data.size();
    }

    /**
     * Each inflated row looks up its views once, and the same holder is reused on every bind of
     * that view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView template;
        LinearLayout template_menu, template_edit, template_rename, template_delete, template_selecte, template_bookmark;
        RelativeLayout template_bookmarks;
        ImageView open_template_menu, bookmark_icon;
View cross_view;
        public ViewHolder(View itemView) {
            super(itemView);
            template = (TextView) itemView.findViewById(R.id.template);
            template_menu = (LinearLayout) itemView.findViewById(R.id.template_menu);
            template_edit = (LinearLayout) itemView.findViewById(R.id.template_edit);
            template_rename = (LinearLayout) itemView.findViewById(R.id.template_rename);
            template_delete = (LinearLayout) itemView.findViewById(R.id.template_delete);
            template_selecte = (LinearLayout) itemView.findViewById(R.id.template_selecte);
            template_bookmark = (LinearLayout) itemView.findViewById(R.id.template_bookmark);
            open_template_menu = (ImageView) itemView.findViewById(R.id.open_template_menu);
            bookmark_icon = (ImageView) itemView.findViewById(R.id.bookmark_icon);
            template_bookmarks = (RelativeLayout) itemView.findViewById(R.id.template_bookmarks);
            cross_view = itemView.findViewById(R.id.cross_view);
        }
    }

    /**
     * A progress dialog is shown here and is closed in onWSResultEvent. For DELETE the name sent
     * is "", and for UPDATE it is the text from the rename box.
     */
    public void tab_manage_template(String action_type, String template_id, String template_name) {
        this.action_type = action_type;
        this.template_name = template_name;
        Util.showProDialog(context);
        Cmd cmds = new CMD_tab_mangage_template();
        cmds.addData("action_type", action_type);
        cmds.addData("template_id", template_id);
        cmds.addData("template_name", template_name);
        WSInteraction interactions = WSInteraction.getInstance("post", cmds.getJsonData(), cmds.getCmd(), ResponseDocumentList.class, this);
        interactions.execute();
    }

    /**
     * The stored is_bookmark value is not read by the reply handler; a successful reply reloads
     * the whole list instead of editing the row.
     */
    public void tab_manage_template_bookmark(String template_id, String is_bookmark) {
        this.is_bookmark = is_bookmark;
        Util.showProDialog(context);
        Cmd cmds = new CMD_tab_manage_template_bookmark();
        cmds.addData("template_id", template_id);
        cmds.addData("is_bookmark", is_bookmark);
        WSInteraction interactions = WSInteraction.getInstance("post", cmds.getJsonData(), cmds.getCmd(), ResponseDocumentList.class, this);
        interactions.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse anetwork_response) {
        // Replies are matched on their action string, and replies with any other action are
        // ignored here.
        if (anetwork_response.action.equals("tab_mangage_template")) {
            try {
                JSONObject jsonObject = new JSONObject(anetwork_response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                if (status == 1) {
                    // UPDATE closes the rename dialog, renames row template_position in data and
                    // redraws only that row. DELETE removes the row and lets the activity rebuild
                    // its list. Any other action type only shows the message.
                    if (action_type.equalsIgnoreCase("UPDATE")) {
                        template_rename_dialog.cancel();
                        data.get(template_position).setTemplate_name(template_name);
                        notifyItemChanged(template_position);
                    } else if (action_type.equalsIgnoreCase("DELETE")) {
                        data.remove(template_position);
                        tabPrescriptionFragment.setupTemplateList();
                    }
                }
                // The progress dialog is dismissed and the message shown whatever the status; the
                // dialog is also dismissed when the JSON fails to parse.
                Util.dimissProDialog();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                Util.dimissProDialog();
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), context);
            }
        } else if (anetwork_response.action.equals("tab_manage_template_bookmark")) {
            try {
                JSONObject jsonObject = new JSONObject(anetwork_response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                // Here the progress dialog is closed before the status is checked, so it closes
                // whether or not the change succeeded.
                Util.dimissProDialog();
                if (status == 1) {
                    // The list is reloaded for the stored category and subcategory, so the
                    // bookmark icons show what the server now holds.
                    tabPrescriptionFragment.tab_get_prescription_template_list(category_id, 0,sub_category_id);
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                Util.dimissProDialog();
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), context);
            }
        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter is created on each call. performFiltering builds the result from
        // mArrayList, and publishResults applies it to the adapter.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String CharString = charSequence.toString();
                ArrayList<SpeechDataModel> result;
                // An empty query returns mArrayList itself, so publishing it makes data the full
                // list object again.
                if (CharString.isEmpty()) {
                    result = mArrayList;
                } else {
                    // Leading and trailing whitespace is trimmed before splitting, so " ab cd"
                    // splits into "ab" and "cd".
                    String[] variable_parts = CharString.trim().split("\\s+");
                    ArrayList<SpeechDataModel> filteredList = new ArrayList<>();
                    for (int part = 0; part < variable_parts.length; part++) {
                        // For the first word, every matching row is added. A later word adds its
                        // matches only if that row is not already in the result, so no row is
                        // added twice.
                        for (SpeechDataModel row : mArrayList) {

                            // Matching is a case-insensitive substring test, and a row matches if
                            // any word matches. For example, the query "cold cou" on "Fever cold",
                            // "Cough" and "Headache" first adds "Fever cold" for "cold", then
                            // "Cough" for "cou", and leaves out "Headache".
                            if (row.getTemplate_name().toLowerCase().contains(variable_parts[part].toLowerCase())) {
                                boolean isPresent = false;

                                // for later words, skip the row if it is already in the result
                                if (part > 0) {
                                    for (SpeechDataModel row_temp : filteredList) {
                                        // Rows are compared by identity, so two distinct rows with
                                        // the same name can both appear.
                                        if (row_temp == row) {
                                            isPresent = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isPresent) {
                                    filteredList.add(row);
                                }
                            }
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The same result list becomes both the adapter's data and the activity's
                // pres_temp_list, and then every row is redrawn.
                data = (ArrayList<SpeechDataModel>) filterResults.values;
                tabPrescriptionFragment.pres_temp_list = (ArrayList<SpeechDataModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Called from the rename dialog's save button. Prescription mode passes the typed text to the
     * activity as the new name; other modes copy positions into template_position and post an
     * UPDATE with the typed text. The text is sent as typed, with no check for an empty value.
     */
    public void update() {
        if (template_from.equalsIgnoreCase("Prescription_Template")) {
            tabPrescriptionFragment.tab_manage_prescription_type(add_step_tags.getText()
                    .toString(), "", "UPDATE", data.get(positions).getTemplate_id());
        } else {
            template_position = positions;
            tab_manage_template("UPDATE", data.get(positions).getTemplate_id(), add_step_tags.getText().toString());
        }
    }

}
