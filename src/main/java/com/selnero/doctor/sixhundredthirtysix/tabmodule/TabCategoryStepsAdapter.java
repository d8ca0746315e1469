package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredthirtysix.adapters.TagsAdapter;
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

/**
 * Implements Filterable so the step list can be narrowed by category name, and WSEventListener so
 * it receives the replies to the step and tag requests it sends itself.
 */
public class TabCategoryStepsAdapter extends RecyclerView.Adapter<TabCategoryStepsAdapter.ViewHolder>
		implements Filterable ,WSEventListener{

	private LayoutInflater layoutInflater;

	/**
	 * Points at the tag RecyclerView of the card being bound; both the ViewHolder constructor and
	 * each bind overwrite it, so it only holds the right view during the current bind.
	 */
	RecyclerView tab_catg_steps_list;

	private Context context;

	/**
	 * Chip adapter for the pending tag names shown in the add-tag dialog; a new one is built each
	 * time names changes.
	 */
	TagsAdapter gridViewAdapter;

	/**
	 * Steps currently shown. It starts as the constructor's list and the filter replaces it with
	 * either mArrayList or a new list of matches; getItemCount, the bind and getValue all index
	 * into it.
	 */
	public ArrayList<TabDataModal> data;

	/**
	 * The unfiltered step list, used as the filter's source and returned as it is when the search
	 * text is empty.
	 */
	private ArrayList<TabDataModal> mArrayList;

	/**
	 * Like tab_catg_steps_list, the empty-tags text of the card being bound.
	 */
	TextView no_tags_txt;

	/**
	 * Sent with step requests and passed to every tag adapter; the value "3" hides the
	 * add-from-search button.
	 */
	String category_id;

	String sub_category_id;

	/**
	 * Host fragment whose buttons, jsonArray and dialog helpers this adapter drives.
	 */
	TabPrescriptionFragment tabPrescriptionFragment;

	/**
	 * Chip list inside the add-tag dialog that is open at the moment.
	 */
	RecyclerView add_tag_list;

	/**
	 * Last JSON string produced by getValue, set by saveTemplate and by the add-more button.
	 */
	String selected_data;

	/**
	 * Copied into every selected tag that getValue2 writes.
	 */
	String template_id;
	/**
	 * Context kept by tab_manage_step_tag for the reply handler: the tag index that an UPDATE
	 * renames.
	 */
	int tag_position;
	/**
	 * Scratch list that the bind and getValue fill from a step's tags JSON; it survives only when
	 * it is appended to tag_arraylist_list.
	 */
	ArrayList<TabDataModal> pres_catg_steps_tag_list;
	/**
	 * One tag adapter per step, indexed like data during the first binding pass; the search
	 * watcher, the add flows, the delete helpers and the reply handler all reach a step's adapter
	 * here.
	 */
	ArrayList<TabCategoryStepsTagAdapter> tag_adapter_list = new ArrayList<>();
	/**
	 * One tag model list per step. Once a step has an entry here, getValue and the bind read its
	 * tags from this list and no longer from the step's JSON.
	 */
	ArrayList<ArrayList> tag_arraylist_list = new ArrayList<>();
	/**
	 * Tag names waiting to be uploaded. Every add-tag dialog shares this list, so names left over
	 * from a closed dialog show up again as chips next time; it is cleared after a successful ADD
	 * reply and at the start of an add-from-search.
	 */
	ArrayList<String> names = new ArrayList<>();

	/**
	 * Assigned only when a tag dialog opens or the edit item starts rename mode; the later
	 * hide-keyboard calls in upload, rename, cancel and close all run after one of those.
	 */
	InputMethodManager imm;

	TabCategoryStepsTagAdapter tabCategoryStepsTagAdapter;

	/**
	 * True when the last getValue call found at least one tag marked "YES"; the save, print,
	 * add-more and save-as buttons check it.
	 */
	boolean is_any_data_selected = false;

	/**
	 * Alias that addTemplateInPrescription builds from the last jsonArray entry it processes; the
	 * save and print buttons use it as the template name.
	 */
	String template_alias_name;

	/**
	 * Search field to clear once an ADD reply arrives; set to the card's field when an add starts
	 * from that card.
	 */
	EditText search_text;

	String add_sub_catg_from;

	/**
	 * New title kept by tab_mangage_step until its UPDATE reply arrives.
	 */
	String step_title;

	/**
	 * Action of the last tag request; the reply handler uses it to choose ADD, UPDATE or DELETE
	 * handling.
	 */
	String action_type;

	/**
	 * Step index of the last tag request; closeDialog, notifyDeleteTags, notifyTags, the
	 * delete-refresh bind and the reply handler all act on this step.
	 */
	int step_position;

	/**
	 * Tag name of the last tag request: the comma-joined list of names for an ADD, or the new
	 * title for an UPDATE.
	 */
	String tag_name;

	/**
	 * Title view per step, filled in bind order; the rename reply passes this entry as the change
	 * payload.
	 */
	ArrayList<TextView> step_title_list = new ArrayList<>();

	/**
	 * Tag RecyclerView and no-tags view per step, so replies and tag changes can switch visibility
	 * without a rebind.
	 */
	ArrayList<RecyclerView> step_tag_recycler_list = new ArrayList<>();
	ArrayList<TextView> step_no_tag_list = new ArrayList<>();

	/**
	 * Action and step index of the last step request, read by its reply and by clear.
	 */
	String step_action_type;
	int step_action_position;

	/**
	 * tag_add_dialog and template_name_dialog are built anew each time they open, and their own
	 * buttons cancel them.
	 */
	Dialog tag_add_dialog;
	Dialog template_name_dialog;
	Dialog steps_dialog;

   @Override
   public void setHasStableIds(boolean hasStableIds) {
      super.setHasStableIds(hasStableIds);
   }

   /**
    * Ids equal positions; they only take effect if stable ids are turned on.
    */
   @Override
   public long getItemId(int position) {
      return position;
   }

   /**
    * Each position is its own view type, so RecyclerView only hands a recycled holder back to the
    * same position. This keeps the holder views stored per step tied to their step.
    */
   @Override
   public int getItemViewType(int position) {
      return position;
   }

	/**
	 * Resets the shared AppGlobals flags to the first-pass state, with notify_data at 0 and no
	 * delete pending, and empties the per-step lists so that the first bind of each position
	 * appends fresh entries. data and mArrayList start as the same list object.
	 */
	public TabCategoryStepsAdapter(Context context, ArrayList<TabDataModal> data,
								   String category_id, String sub_category_id,
								   TabPrescriptionFragment tabPrescriptionFragment, String template_id, Dialog steps_dialog) {
		this.names.clear();
		AppGlobals.notify_data = 0;
		AppGlobals.notify_delete_data = -1;
		this.tag_arraylist_list.clear();
		this.tag_adapter_list.clear();
		this.step_title_list.clear();
		this.step_tag_recycler_list.clear();
		this.step_no_tag_list.clear();
		this.steps_dialog = steps_dialog;
		this.category_id = category_id;
		this.sub_category_id = sub_category_id;
		this.tabPrescriptionFragment = tabPrescriptionFragment;
		this.data = data;
		this.mArrayList = data;
		this.context = context;
		this.template_id = template_id;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Runs after a successful DELETE reply. The step stays in data but is marked INACTIVE, so the
	 * rebind shows delete_step_layout and getValue leaves the step out.
	 */
	public void clear() {
		data.get(step_action_position).setStep_status("INACTIVE");
		notifyItemChanged(step_action_position);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder viewHolder;
		View v = LayoutInflater.from(context).inflate(R.layout.tab_steps_layout, parent, false);
		// Every row uses tab_steps_layout with wrap-content LinearLayout params; the bind decides
		// what each row shows.
		v.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		viewHolder = new ViewHolder(v);
		return viewHolder;
	}



	/**
	 * Binds one step card and wires its listeners. A step titled "Dummy" shows only the add-step
	 * layout. Every other step shows the delete layout when it is INACTIVE and the added-steps
	 * layout otherwise, followed by its tag list, search box and buttons. Once a position has a
	 * stored tag list, the tags come from tag_arraylist_list and not from data, so tags added or
	 * changed since the first bind survive a rebind.
	 */
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		if (!data.get(position).getStep_title().equalsIgnoreCase("Dummy")) {
			if(data.get(position).getStep_status().equalsIgnoreCase("INACTIVE")){
				holder.delete_step_layout.setVisibility(View.VISIBLE);
				holder.add_step_layout.setVisibility(View.GONE);
				holder.already_added_steps_layout.setVisibility(View.GONE);
			}else {
				holder.add_step_layout.setVisibility(View.GONE);
				holder.delete_step_layout.setVisibility(View.GONE);
				holder.already_added_steps_layout.setVisibility(View.VISIBLE);
			}

			// Each bind starts the card outside rename mode, with the menu and cancel buttons
			// hidden.
			holder.rename_title.setVisibility(View.GONE);
			holder.tab_steps_heade_text.setVisibility(View.VISIBLE);
			holder.menu_icon.setVisibility(View.GONE);
			holder.cancel.setVisibility(View.GONE);
			holder.tab_steps_heade_text.setText(data.get(position).getStep_title());

			// tab_catg_steps_list and no_tags_txt are adapter fields that the ViewHolder
			// constructor overwrites. They are pointed at this holder's views before use.
			tab_catg_steps_list = (RecyclerView) holder.itemView.findViewById(R.id.tab_catg_steps_list);
			no_tags_txt = (TextView) holder.itemView.findViewById(R.id.no_tags_txt);
			// The flow layout manager lays the tags out in flowing rows; auto-measure lets the
			// nested list size itself to its contents.
			FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
			flowLayoutManager.setAutoMeasureEnabled(true);
			tab_catg_steps_list.setLayoutManager(flowLayoutManager);

			// Missing keys become empty strings or 0 through optString and optInt. A malformed
			// entry stops the parse and keeps the tags read so far.
			JSONArray jsonArray = data.get(position).getTags_list();
			pres_catg_steps_tag_list = new ArrayList<>();
			if (jsonArray.length() > 0) {
				tab_catg_steps_list.setVisibility(View.VISIBLE);
				no_tags_txt.setVisibility(View.GONE);
				pres_catg_steps_tag_list.clear();
				try {
					// The loop index reuses the name tag_arraylist_list; inside the loop it is an
					// int and hides the field.
					for (int tag_arraylist_list = 0; tag_arraylist_list < jsonArray.length(); tag_arraylist_list++) {
						JSONObject object = jsonArray.getJSONObject(tag_arraylist_list);
						TabDataModal pres_catg_steps_tag_modal = new TabDataModal();
						pres_catg_steps_tag_modal.setLocal_id(object.optInt("tag_id"));
						pres_catg_steps_tag_modal.setTag_id(object.optString("tag_server_id"));
						pres_catg_steps_tag_modal.setTag_title(object.optString("tag_name"));
						pres_catg_steps_tag_modal.setComposition(object.optString("composition"));
						pres_catg_steps_tag_modal.setCompany_name(object.optString("company_name"));
						pres_catg_steps_tag_modal.setMedicine_notes(object.optString("medicine_notes"));
						pres_catg_steps_tag_modal.setMedicine_type(object.optString("medicine_type"));
						pres_catg_steps_tag_modal.setTag_selected(object.optString("is_selected"));
						pres_catg_steps_tag_modal.setTag_selected_value(object.optString("tag_selected_value"));
						pres_catg_steps_tag_modal.setTag_value(object.optString("value"));
						pres_catg_steps_tag_list.add(pres_catg_steps_tag_modal);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}



			// While notify_delete_data is 1, each bind rebuilds its tag adapter from the stored
			// list; the flag returns to -1 at step_position, or below at the last position.
			if (AppGlobals.notify_delete_data == 1) {
				tabCategoryStepsTagAdapter = new TabCategoryStepsTagAdapter(context, tag_arraylist_list.get(position), TabCategoryStepsAdapter.this, data.get(position).getStep_id(), position, category_id);
				tab_catg_steps_list.setAdapter(tabCategoryStepsTagAdapter);
				// This only switches the list on; the check near the end of the bind hides an
				// empty list.
				if(tag_arraylist_list.get(position).size() > 0){
					tab_catg_steps_list.setVisibility(View.VISIBLE);
					no_tags_txt.setVisibility(View.GONE);
				}
				if(position == step_position)
					AppGlobals.notify_delete_data = -1;
			}

			// Binding the last position always ends a pending delete refresh.
			if( data.size() - 1 == position)
			AppGlobals.notify_delete_data = -1;

				// notify_data == 0 marks the first binding pass. Each position bound for the first
				// time appends one entry to every per-step list, so index i in tag_arraylist_list,
				// tag_adapter_list, step_title_list, step_tag_recycler_list and step_no_tag_list
				// refers to step i. This holds only if rows bind in position order. A rebind of a
				// stored position replaces its entries.
				if (AppGlobals.notify_data == 0 && position < tag_adapter_list.size()) {
					tabCategoryStepsTagAdapter = new TabCategoryStepsTagAdapter(context, tag_arraylist_list.get(position), TabCategoryStepsAdapter.this, data.get(position).getStep_id(), position, category_id);
					tab_catg_steps_list.setAdapter(tabCategoryStepsTagAdapter);
					tag_adapter_list.set(position, tabCategoryStepsTagAdapter);
					step_title_list.set(position, holder.tab_steps_heade_text);
					step_tag_recycler_list.set(position, tab_catg_steps_list);
					step_no_tag_list.set(position, no_tags_txt);
				} else if (AppGlobals.notify_data == 0) {
					// The freshly parsed list becomes this step's stored tag list. It has to be
					// added before the adapter is built, because the adapter is given
					// tag_arraylist_list.get(position).
					tag_arraylist_list.add(pres_catg_steps_tag_list);
					step_title_list.add(holder.tab_steps_heade_text);
					tabCategoryStepsTagAdapter = new TabCategoryStepsTagAdapter(context, tag_arraylist_list.get(position), TabCategoryStepsAdapter.this, data.get(position).getStep_id(), position, category_id);
					tab_catg_steps_list.setAdapter(tabCategoryStepsTagAdapter);
					tag_adapter_list.add(tabCategoryStepsTagAdapter);
					step_tag_recycler_list.add(tab_catg_steps_list);
					step_no_tag_list.add(no_tags_txt);
				}

				// A newly added step at notify_add_data gets new entries appended. The parsed list
				// is cleared before it is appended, so the step starts with no tags. The flag goes
				// back to -1 so that only one bind appends.
				if (AppGlobals.notify_add_data == position) {
					ArrayList pres_catg_steps_tag_list2 = pres_catg_steps_tag_list;
					pres_catg_steps_tag_list2.clear();
					tag_arraylist_list.add(pres_catg_steps_tag_list2);
					AppGlobals.notify_add_data = -1;
					step_title_list.add(holder.tab_steps_heade_text);
					tabCategoryStepsTagAdapter = new TabCategoryStepsTagAdapter(context, tag_arraylist_list.get(position), TabCategoryStepsAdapter.this, data.get(position).getStep_id(), position, category_id);
					tab_catg_steps_list.setAdapter(tabCategoryStepsTagAdapter);
					tag_adapter_list.add(tabCategoryStepsTagAdapter);
					step_tag_recycler_list.add(tab_catg_steps_list);
					step_no_tag_list.add(no_tags_txt);
				}

				// After the first pass (notify_data 1), and with no add or delete pending, the
				// card is redrawn from its stored list. An empty list shows the no-tags text and
				// keeps the old adapter in place.
				if (AppGlobals.notify_data == 1 && AppGlobals.notify_add_data == -1 && AppGlobals.notify_delete_data == -1) {
					if (tag_arraylist_list.get(position).size() == 0) {
						tab_catg_steps_list.setVisibility(View.GONE);
						no_tags_txt.setVisibility(View.VISIBLE);
					} else {
						tabCategoryStepsTagAdapter = new TabCategoryStepsTagAdapter(context, tag_arraylist_list.get(position), TabCategoryStepsAdapter.this, data.get(position).getStep_id(), position, category_id);
						tab_catg_steps_list.setAdapter(tabCategoryStepsTagAdapter);
						tab_catg_steps_list.setVisibility(View.VISIBLE);
						no_tags_txt.setVisibility(View.GONE);
					}
				}

			// Each bind replaces the previous watcher on this EditText. It filters the tag
			// adapter stored at this position.
			if (holder.tag_search_watcher != null)
				holder.tab_tag_search.removeTextChangedListener(holder.tag_search_watcher);
			holder.tag_search_watcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Non-empty text shows the clear button and, outside category "3", the
					// add-from-search button; empty text hides both.
					if (s.length() != 0) {
						if(category_id.equalsIgnoreCase("3"))
							holder.add_tag_search.setVisibility(View.GONE);
						else
							holder.add_tag_search.setVisibility(View.VISIBLE);
						holder.clear_tag_search.setVisibility(View.VISIBLE);
					} else {
						holder.add_tag_search.setVisibility(View.GONE);
						holder.clear_tag_search.setVisibility(View.GONE);
					}

					// Uses the adapter stored at this row's position, so a search narrows only
					// this step's tags.
					if (tag_adapter_list.get(position) != null)
						tag_adapter_list.get(position).getFilter().filter(s);
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			};
			holder.tab_tag_search.addTextChangedListener(holder.tag_search_watcher);


			// These fragment buttons are shared, so every bind replaces their listeners. The
			// handlers below use only adapter-wide state and never the row's position or holder,
			// so it does not matter which row was bound last.
			tabPrescriptionFragment.save_template_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Saves the current selection with call_tag true, so each jsonArray entry is
					// passed to add_template_prescription, and then closes the step dialog.
					TabCategoryStepsAdapter.this.saveTemplate("", true);
					tabPrescriptionFragment.closeStepDialog();
				}
			});

			tabPrescriptionFragment.add_more_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The selection is appended as one jsonArray entry, {"template_array_main":
					// <getValue string>}, only when some tag is selected; add_template_action is
					// set to "Multiple" in either case.
					selected_data = getValue();
					tabPrescriptionFragment.add_template_action = "Multiple";
					if(!is_any_data_selected)
						Toast.makeText(context, context.getString(R.string.minimum_select_tag), Toast.LENGTH_SHORT).show();
					else{
						tabPrescriptionFragment.new_template = "YES";
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("template_array_main", selected_data);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						tabPrescriptionFragment.jsonArray.put(jsonObject);
						tabPrescriptionFragment.addMoreTemplate();
					}

				}
			});

			// Lists every jsonArray entry as one line. Within a step the selected tag titles are
			// joined with "," and steps are joined with " : ". The titles Hours, Days, Weeks and
			// Months get their tag_selected_value in front, so a step with Paracetamol and Days
			// valued 5 reads "Paracetamol,5 Days".
			tabPrescriptionFragment.show_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					ArrayList<String> arrayList = new ArrayList<>();

					// A malformed entry is skipped and the other entries are still listed.
					for(int i=0; i<tabPrescriptionFragment.jsonArray.length(); i++){
						try {
							JSONObject jsonObject1 = tabPrescriptionFragment.jsonArray.getJSONObject(i);
							JSONObject jsonObject = new JSONObject(jsonObject1.optString("template_array_main"));
							JSONArray jsonArray1 = jsonObject.getJSONArray("template_array");
							ArrayList<String> array_list = new ArrayList<>();
							for (int j = 0; j < jsonArray1.length(); j++) {
								JSONObject jsonObject2 = jsonArray1.getJSONObject(j);

								ArrayList<String> array_list2 = new ArrayList<>();
								for(int k=0; k<jsonObject2.getJSONArray("selected_tag").length(); k++){
									JSONObject jsonObject3 = jsonObject2.getJSONArray("selected_tag").getJSONObject(k);
									if(jsonObject3.optString("tag_title").equalsIgnoreCase("Hours") || jsonObject3.optString("tag_title").equalsIgnoreCase("Days") || jsonObject3.optString("tag_title").equalsIgnoreCase("Weeks") || jsonObject3.optString("tag_title").equalsIgnoreCase("Months")){
										array_list2.add(jsonObject3.optString("tag_selected_value")+" "+jsonObject3.optString("tag_title"));
									}else{
										array_list2.add(jsonObject3.optString("tag_title"));
									}
								}
								array_list.add(TextUtils.join(",", array_list2));
							}
							arrayList.add(TextUtils.join(" : ", array_list));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The lines are joined with "##" and split again. With no lines the joined
					// string is empty, the split gives one empty string, and the toast is shown
					// instead of the dialog.
					String listString = TextUtils.join("##", arrayList);

					String[] strings = listString.split("##");
					if(!strings[0].equalsIgnoreCase("")) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
						alertDialogBuilder.setTitle("All Added");
						alertDialogBuilder.setItems(strings, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								arg0.dismiss();
							}
						});
						AlertDialog alert = alertDialogBuilder.create();
						alert.show();

						// The window attributes are copied, set to 400 by 600 pixels and applied
						// after show.
						WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
						lp.copyFrom(alert.getWindow().getAttributes());
						lp.width = 400;
						lp.height = 600;
						alert.getWindow().setAttributes(lp);
					}else{
						Toast.makeText(context, "No templates added yet", Toast.LENGTH_SHORT).show();
					}
				}
			});

			// Appends the selection without calling add_template_prescription (call_tag false). If
			// a tag was selected, it then sends the whole jsonArray, wrapped as
			// {"template_array_param": [...]}, to AddLocalTemplate and tab_add_template under the
			// alias built by addTemplateInPrescription.
			tabPrescriptionFragment.save_internal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TabCategoryStepsAdapter.this.saveTemplate("", false);
					tabPrescriptionFragment.closeStepDialog();
					if(TabCategoryStepsAdapter.this.is_any_data_selected){
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("template_array_param", tabPrescriptionFragment.jsonArray);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						String data_array = jsonObject.toString();
						tabPrescriptionFragment.AddLocalTemplate(data_array, TabCategoryStepsAdapter.this.template_alias_name);

						tabPrescriptionFragment.tab_add_template(data_array, TabCategoryStepsAdapter.this.template_alias_name);

					}
				}
			});


			// Works like save_internal, except that saveTemplate also passes each entry to
			// add_template_prescription.
			tabPrescriptionFragment.print_internal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TabCategoryStepsAdapter.this.saveTemplate("", true);
					tabPrescriptionFragment.closeStepDialog();
					if(TabCategoryStepsAdapter.this.is_any_data_selected){
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("template_array_param", tabPrescriptionFragment.jsonArray);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							String data_array = jsonObject.toString();
							tabPrescriptionFragment.AddLocalTemplate(data_array, TabCategoryStepsAdapter.this.template_alias_name);

							tabPrescriptionFragment.tab_add_template(data_array, TabCategoryStepsAdapter.this.template_alias_name);
						}
				}
			});


			tabPrescriptionFragment.save_as_template.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The template-name dialog is only offered when some tag is selected. getValue()
					// refreshes the flag first.
					getValue();
					if(!is_any_data_selected)
						Toast.makeText(context, context.getString(R.string.minimum_select_tag), Toast.LENGTH_SHORT).show();
					else {
						// The template-name dialog is built anew each time it opens.
						template_name_dialog = new Dialog(context);
						template_name_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						template_name_dialog.setContentView(R.layout.tab_template_name_layout);

						final AutoCompleteTextView add_step_tags = (AutoCompleteTextView) template_name_dialog.findViewById(R.id.add_step_tags);
						final CardView template_yes = (CardView) template_name_dialog.findViewById(R.id.template_yes);
						final CardView template_no = (CardView) template_name_dialog.findViewById(R.id.template_no);
						final TextView add_tag_title = (TextView) template_name_dialog.findViewById(R.id.tab_add_tag_title);
						final TextView text_cancel = (TextView) template_name_dialog.findViewById(R.id.text_cancel);
						text_cancel.setText(context.getString(R.string.cancel));
						add_tag_title.setText(context.getString(R.string.template_name));
						add_step_tags.setHint(context.getString(R.string.enter_template_name));
						template_yes.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// An empty name only sets an error and keeps the dialog open. A
								// non-empty name goes to add_template_prescription and, in place
								// of the alias, is used as the template name for the local and
								// server saves.
								String template_name = add_step_tags.getText().toString();
								if (template_name.equalsIgnoreCase(""))
									add_step_tags.setError("Enter Template Name");
								else {
									TabCategoryStepsAdapter.this.saveTemplate(template_name, true);
									template_name_dialog.cancel();
									tabPrescriptionFragment.closeStepDialog();
										JSONObject jsonObject = new JSONObject();
										try {
											jsonObject.put("template_array_param", tabPrescriptionFragment.jsonArray);
										} catch (JSONException e) {
											e.printStackTrace();
										}

										String data_array = jsonObject.toString();
										tabPrescriptionFragment.AddLocalTemplate(data_array, template_name);

										tabPrescriptionFragment.tab_add_template(data_array, template_name);
								}
							}
						});
						template_no.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								TabCategoryStepsAdapter.this.template_name_dialog.cancel();
							}
						});

						template_name_dialog.show();
						template_name_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						template_name_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					}
				}
			});



			// Step id "4" hands the adding over to the fragment's add_medicine_dialog; any other
			// step opens the tag dialog built below.
			holder.add_new_tags.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if(data.get(position).getStep_id().equalsIgnoreCase("4")){
						tabPrescriptionFragment.add_medicine_dialog(data.get(position).getLocal_id(), data.get(position).getStep_id(), position);
					}else {

					tag_add_dialog = new Dialog(context);
					tag_add_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					tag_add_dialog.setContentView(R.layout.tab_add_tag_dialog);

					add_tag_list = (RecyclerView) tag_add_dialog.findViewById(R.id.taglayout);
					FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
					flowLayoutManager.setAutoMeasureEnabled(true);
					add_tag_list.setLayoutManager(flowLayoutManager);
					final RelativeLayout layout = (RelativeLayout) tag_add_dialog.findViewById(R.id.layout);
					RelativeLayout close_dialog = (RelativeLayout) tag_add_dialog.findViewById(R.id.close_dialog);
					CardView upload_tags = (CardView) tag_add_dialog.findViewById(R.id.upload_tags);
					final AutoCompleteTextView add_step_tags = (AutoCompleteTextView) tag_add_dialog.findViewById(R.id.add_step_tags);

					// The autocomplete field takes its suggestions from
					// Util.tab_get_category_key_list for this category.
					ArrayList<String> tab_get_category_key_list = Util.tab_get_category_key_list(category_id, context);
					final ArrayAdapter<String> keyword_adapter = new ArrayAdapter<String>
							(context, android.R.layout.select_dialog_item, tab_get_category_key_list);
					add_step_tags.setAdapter(keyword_adapter);

					// names can already hold entries from an earlier dialog, and these show as
					// chips straight away.
					if (names.size() > 0) {
						layout.setVisibility(View.VISIBLE);
						gridViewAdapter = new TagsAdapter(context, names);
						add_tag_list.setAdapter(gridViewAdapter);

					} else {
						layout.setVisibility(View.GONE);
					}
					// Remembers this card's search field so that the ADD reply clears it.
					search_text = holder.tab_tag_search;
					add_step_tags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							names.add(keyword_adapter.getItem(position));
							if (names.size() > 0) {
								layout.setVisibility(View.VISIBLE);
								gridViewAdapter = new TagsAdapter(context, names);
								add_tag_list.setAdapter(gridViewAdapter);
								add_step_tags.setText("");
							} else {
								layout.setVisibility(View.GONE);
							}
						}
					});

					TextView add_tags = (TextView) tag_add_dialog.findViewById(R.id.add_tags);
					add_tags.setText("Add");
					add_tags.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The typed text is added as one name; empty text only sets an error.
							String edit_value = add_step_tags.getText().toString();
							if (edit_value.equalsIgnoreCase("")) {
								add_step_tags.setError("Please Enter Tag Name");
							} else {
								names.add(edit_value);
								if (names.size() > 0) {
									layout.setVisibility(View.VISIBLE);
									gridViewAdapter = new TagsAdapter(context, names);
									add_tag_list.setAdapter(gridViewAdapter);
									add_step_tags.setText("");
								} else {
									layout.setVisibility(View.GONE);
								}
							}
						}
					});

					// Stores every pending name before the server call. Each name is inserted
					// through the activity into tab_master_prescription_tags with the step's local
					// and server ids, and the int form of the insert's return value becomes the
					// model's local id.
					upload_tags.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							add_sub_catg_from = "AddDialog";
							String notes = TextUtils.join(",", names);

							imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
							for (int i = 0; i < names.size(); i++) {
								ContentValues k = new ContentValues();
								k.put("tag_name", names.get(i));
								k.put("tab_master_prescription_step_id", data.get(position).getLocal_id());
								k.put("tab_master_prescription_step_server_id", data.get(position).getStep_id());
								k.put("created", ((TabActivity) context).getCurrentDateTime());
								k.put("modified", ((TabActivity) context).getCurrentDateTime());
								int key_values = Integer.parseInt(String.valueOf(((TabActivity) context).sq.insert("tab_master_prescription_tags", null, k)));

								TabDataModal pres_catg_steps_tag_modal = new TabDataModal();
								pres_catg_steps_tag_modal.setLocal_id(key_values);
								pres_catg_steps_tag_modal.setTag_title(names.get(i));
								pres_catg_steps_tag_modal.setTag_selected("NO");
								pres_catg_steps_tag_modal.setMedicine_type("N/A");
								pres_catg_steps_tag_modal.setComposition("N/A");
								// Inserting at index i puts the new tags at the front, in their
								// original order: names [A, B] with stored tags [X] give [A, B,
								// X]. The ADD reply depends on this when it writes the returned
								// ids onto entries 0, 1 and so on.
								tag_arraylist_list.get(position).add(i, pres_catg_steps_tag_modal);
							}
							// The step's adapter is pointed back at the full stored list, which
							// also drops any search filter, before the dialog closes.
							tag_adapter_list.get(position).data = tag_arraylist_list.get(position);
							tag_adapter_list.get(position).notifyDataSetChanged();
							tag_add_dialog.cancel();

							// The server receives all the names as one comma-joined tag_name, with
							// tag_id "0" and tag_position 0.
							tab_manage_step_tag("", "", "",
									"", data.get(position).getStep_id(), "ADD", notes, "0", 0, position);
						}
					});
					// Tapping a chip removes that name; position here is the chip's index.
					add_tag_list.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int position) {
							names.remove(position);
							if (names.size() > 0) {
								layout.setVisibility(View.VISIBLE);
								gridViewAdapter = new TagsAdapter(context, names);
								add_tag_list.setAdapter(gridViewAdapter);
							} else {
								layout.setVisibility(View.GONE);
							}
						}
					}));
					close_dialog.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The keyboard is hidden first when Util.isKeyboardVisible reports it
							// as open; the dialog is cancelled in both cases.
							if(Util.isKeyboardVisible((TabActivity)context)) {
								imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
								tag_add_dialog.cancel();
							}else {
								tag_add_dialog.cancel();
							}
						}
					});
					tag_add_dialog.show();
					// imm is fetched here, after show, and the keyboard is forced open for the
					// autocomplete field; the later hide calls reuse this imm.
					imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

					// Window styling runs after show: a transparent background and a full-screen
					// layout.
					tag_add_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					tag_add_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				}
				}
			});

			holder.menu_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The add-tag item is hidden, so the menu offers only its other items.
					PopupMenu popupMenu = new PopupMenu(context, holder.menu_icon);
					popupMenu.getMenuInflater().inflate(R.menu.tab_steps_menu, popupMenu.getMenu());
					popupMenu.getMenu().findItem(R.id.action_add_tag).setVisible(false);
					popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							switch (item.getItemId()) {
								case R.id.action_step_edit:
									// Switches the card to rename mode: the title hides, the edit
									// row and cancel button show, and the keyboard is forced open
									// with focus in the field.
									holder.rename_title.setVisibility(View.VISIBLE);
									holder.tab_steps_heade_text.setVisibility(View.GONE);
									holder.menu_icon.setVisibility(View.GONE);
									holder.cancel.setVisibility(View.VISIBLE);
									holder.tab_steps_heade_edittext.requestFocus();
									imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
									return true;
								case R.id.action_step_delete:
									// Asks the server to delete the step; the card changes only
									// when the reply succeeds, through clear.
									tab_mangage_step(data.get(position).getStep_id(), "", "DELETE", category_id, sub_category_id, position);
									return true;
								case R.id.action_add_tag:
									// Builds a tag dialog for this step in the same way as
									// add_new_tags.
									tag_add_dialog = new Dialog(context);
									tag_add_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									tag_add_dialog.setContentView(R.layout.tab_add_tag_dialog);

									add_tag_list = (RecyclerView) tag_add_dialog.findViewById(R.id.taglayout);
									FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
									flowLayoutManager.setAutoMeasureEnabled(true);
									add_tag_list.setLayoutManager(flowLayoutManager);
									final RelativeLayout layout = (RelativeLayout) tag_add_dialog.findViewById(R.id.layout);
									RelativeLayout close_dialog = (RelativeLayout) tag_add_dialog.findViewById(R.id.close_dialog);
									CardView upload_tags = (CardView) tag_add_dialog.findViewById(R.id.upload_tags);
									final AutoCompleteTextView add_step_tags = (AutoCompleteTextView) tag_add_dialog.findViewById(R.id.add_step_tags);

									ArrayList<String> tab_get_category_key_list = Util.tab_get_category_key_list(category_id, context);
									final ArrayAdapter<String> keyword_adapter = new ArrayAdapter<String>
											(context, android.R.layout.select_dialog_item, tab_get_category_key_list);
									add_step_tags.setAdapter(keyword_adapter);

									if (names.size() > 0) {
										layout.setVisibility(View.VISIBLE);
										gridViewAdapter = new TagsAdapter(context, names);
										add_tag_list.setAdapter(gridViewAdapter);

									} else {
										layout.setVisibility(View.GONE);
									}
									search_text = holder.tab_tag_search;
									add_step_tags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											names.add(keyword_adapter.getItem(position));
											if (names.size() > 0) {
												layout.setVisibility(View.VISIBLE);
												gridViewAdapter = new TagsAdapter(context, names);
												add_tag_list.setAdapter(gridViewAdapter);
												add_step_tags.setText("");
											} else {
												layout.setVisibility(View.GONE);
											}
										}
									});

									TextView add_tags = (TextView) tag_add_dialog.findViewById(R.id.add_tags);
									add_tags.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											String edit_value = add_step_tags.getText().toString();
											if (edit_value.equalsIgnoreCase("")) {
												add_step_tags.setError("Please Enter Tag Name");
											} else {
												names.add(edit_value);
												if (names.size() > 0) {
													layout.setVisibility(View.VISIBLE);
													gridViewAdapter = new TagsAdapter(context, names);
													add_tag_list.setAdapter(gridViewAdapter);
													add_step_tags.setText("");
												} else {
													layout.setVisibility(View.GONE);
												}
											}
										}
									});

									upload_tags.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Upload sends the comma-joined names as an ADD
											// request for this step.
											add_sub_catg_from = "AddDialog";
											String notes = TextUtils.join(",", names);
											imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
											tab_manage_step_tag("", "", "",
													"", data.get(position).getStep_id(), "ADD", notes, "0", 0, position);
										}
									});
									add_tag_list.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
										@Override
										public void onItemClick(View view, int position) {
											names.remove(position);
											if (names.size() > 0) {
												layout.setVisibility(View.VISIBLE);
												gridViewAdapter = new TagsAdapter(context, names);
												add_tag_list.setAdapter(gridViewAdapter);
											} else {
												layout.setVisibility(View.GONE);
											}
										}
									}));
									close_dialog.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if(Util.isKeyboardVisible((TabActivity)context)) {
												imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
												tag_add_dialog.cancel();
											}else {
												tag_add_dialog.cancel();
											}
										}
									});
									tag_add_dialog.show();
									imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

									tag_add_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
									tag_add_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

									return true;
								default:
									return true;
							}
						}
					});
					popupMenu.show();
				}
			});

			// imm is set at this point, because rename mode is only reached through the edit item.
			holder.save_rename.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty title only sets an error. Otherwise an UPDATE is sent, and the
					// shown title changes only when the reply succeeds, through data and a rebind.
					if (holder.tab_steps_heade_edittext.getText().toString().equalsIgnoreCase("")) {
						holder.tab_steps_heade_edittext.setError("Please Enter Step Name");
					} else {
						imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
						tab_mangage_step(data.get(position).getStep_id(), holder.tab_steps_heade_edittext.getText().toString(), "UPDATE", category_id,
								sub_category_id, position);
					}
				}
			});

			holder.cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Leaves rename mode without sending anything; the edit field keeps its text.
					holder.tab_steps_heade_edittext.clearFocus();
					holder.rename_title.setVisibility(View.GONE);
					holder.tab_steps_heade_text.setVisibility(View.VISIBLE);
					holder.menu_icon.setVisibility(View.VISIBLE);
					holder.cancel.setVisibility(View.GONE);
					imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

				}
			});

			holder.add_tag_search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Adds the search text itself as a new tag for this step. names is emptied
					// first so the request carries only this name, a row is inserted through the
					// activity, the model goes to index 0 of the stored list, and an ADD is sent.
					search_text = holder.tab_tag_search;
					add_sub_catg_from = "Search";
					names.clear();
					String tag_name = holder.tab_tag_search.getText().toString();
					ContentValues k = new ContentValues();
					k.put("tag_name", tag_name);
					k.put("tab_master_prescription_step_id", data.get(position).getLocal_id());
					k.put("tab_master_prescription_step_server_id", data.get(position).getStep_id());
					k.put("created", ((TabActivity) context).getCurrentDateTime());
					k.put("modified", ((TabActivity) context).getCurrentDateTime());
					int key_values = Integer.parseInt(String.valueOf(((TabActivity) context).sq.insert("tab_master_prescription_tags", null, k)));

					TabDataModal pres_catg_steps_tag_modal = new TabDataModal();
					pres_catg_steps_tag_modal.setLocal_id(key_values);
					pres_catg_steps_tag_modal.setTag_title(tag_name);
					pres_catg_steps_tag_modal.setTag_selected("NO");
					pres_catg_steps_tag_modal.setMedicine_type("N/A");
					pres_catg_steps_tag_modal.setComposition("N/A");
					tag_arraylist_list.get(position).add(0, pres_catg_steps_tag_modal);
					tag_adapter_list.get(position).data = tag_arraylist_list.get(position);
					tag_adapter_list.get(position).notifyDataSetChanged();
					// Clearing the search box fires the watcher, which hides both search buttons
					// and filters this step's adapter with empty text.
					search_text.setText("");
					names.add(tag_name);
					String notes = TextUtils.join(",", names);
					tab_manage_step_tag("", "", "",
							"", data.get(position).getStep_id(), "ADD", notes, "0", 0, position);
				}
			});

			holder.clear_tag_search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The watcher reacts to the empty text in the same way as a manual clear.
					holder.tab_tag_search.setText("");
				}
			});

			// Final visibility always follows the stored list and overrides what the branches
			// above set during this bind.
			if(tag_arraylist_list.get(position).size() == 0){
				tab_catg_steps_list.setVisibility(View.GONE);
				no_tags_txt.setVisibility(View.VISIBLE);
			}else{
				tab_catg_steps_list.setVisibility(View.VISIBLE);
				no_tags_txt.setVisibility(View.GONE);
			}

		}else{
			// A "Dummy" entry is a placeholder row that only offers adding a step; its delete
			// layout is not touched here.
			holder.add_step_layout.setVisibility(View.VISIBLE);
			holder.already_added_steps_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * Reads the current selection and appends it to the fragment's jsonArray only if some tag is
	 * selected. With nothing selected, addTemplateInPrescription still runs over the earlier
	 * entries when add_more_dialog_count is above zero; otherwise nothing happens, and
	 * is_any_data_selected stays false for the caller's check.
	 */
	public void saveTemplate(String template_name, boolean call_tag){
		this.selected_data = getValue();
		this.tabPrescriptionFragment.add_template_action = "Single";
		if(!this.is_any_data_selected){
			if(this.tabPrescriptionFragment.add_more_dialog_count > 0) {
				addTemplateInPrescription(template_name, call_tag);
			}
		}else{
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("template_array_main", this.selected_data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.tabPrescriptionFragment.jsonArray.put(jsonObject);
			addTemplateInPrescription(template_name, call_tag);

		}
	}

	/**
	 * Walks every jsonArray entry, so entries added earlier through add-more are passed on again
	 * together with the current one. For each entry it rebuilds template_alias_name and, when
	 * call_tag is true, hands the entry to add_template_prescription. At the end,
	 * jsonArray_selected and template_alias_name describe the last entry.
	 */
	public void addTemplateInPrescription(String template_name, boolean call_tag){

		for(int i = 0; i< this.tabPrescriptionFragment.jsonArray.length(); i++) {
			JSONObject json_object = null;
			try {
				json_object = this.tabPrescriptionFragment.jsonArray.getJSONObject(i);
				JSONObject jsonObject = new JSONObject(json_object
						.optString("template_array_main"));

				this.tabPrescriptionFragment.jsonArray_selected = jsonObject.getJSONArray("template_array");

				ArrayList<String> array_list = new ArrayList<>();

				for (int j = 0; j < this.tabPrescriptionFragment.jsonArray_selected.length(); j++) {
					JSONObject jsonObject2 = this.tabPrescriptionFragment.jsonArray_selected.getJSONObject(j);
					ArrayList<String> array_list2 = new ArrayList<>();
					// Steps with no selected tags add nothing to the alias here, while show_all
					// writes an empty part for them. Example: step one with Paracetamol and Days
					// valued 5, and step two with nothing selected, give the alias "Paracetamol,5
					// Days".
					if (jsonObject2.getJSONArray("selected_tag").length() > 0) {
						for (int k = 0; k < jsonObject2.getJSONArray("selected_tag").length(); k++) {
							JSONObject jsonObject3 = jsonObject2.getJSONArray("selected_tag").getJSONObject(k);
							if (jsonObject3.optString("tag_title").equalsIgnoreCase("Hours") || jsonObject3.optString("tag_title").equalsIgnoreCase("Days") || jsonObject3.optString("tag_title").equalsIgnoreCase("Weeks") || jsonObject3.optString("tag_title").equalsIgnoreCase("Months")) {
								array_list2.add(jsonObject3.optString("tag_selected_value") + " " + jsonObject3.optString("tag_title"));
							} else {
								array_list2.add(jsonObject3.optString("tag_title"));
							}
						}
						array_list.add(TextUtils.join(",", array_list2));
					}
				}

				this.template_alias_name = TextUtils.join(" : ", array_list);

				if(call_tag) {
					this.tabPrescriptionFragment.add_template_prescription(json_object
									.optString("template_array_main"), this.category_id, this.sub_category_id,
							this.tabPrescriptionFragment.category_name, "", template_name, "0", this.template_alias_name);
				}
			} catch (JSONException e) {
				// A malformed entry is skipped and the loop moves on.
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getItemCount() {
		// Counts data, so after filtering it counts only the matches.
		return data.size();
	}


	/**
	 * Serialises the ACTIVE steps and their selected tags as {"template_array":[{step_id,
	 * step_title, selected_tag}]}. It first clears is_any_data_selected, which getValue2 sets
	 * again for each selected tag, and brings tag_arraylist_list to exactly data.size() entries.
	 */
	public String getValue() {
		is_any_data_selected = false;
		// drop tag lists beyond the current number of steps
		int size = tag_arraylist_list.size();
		// Trims from the end while the index is beyond data. With 5 stored lists and 3 steps, the
		// last list is removed at i = 3 and again at i = 4, leaving 3.
		for(int i=0; i<size; i++){
			if(data.size() <= i){
				tag_arraylist_list.remove(tag_arraylist_list.size() - 1);
			}
		}
		// Steps that were never bound have no list yet, so their tags are parsed here from data.
		// Unlike onBindViewHolder, tag_id here is read from "tag_id" and no local id is set. Such
		// steps have no views yet; the bind shows their tags.
		if (data.size() != tag_arraylist_list.size()){
			// m starts at the first step that has no stored list, so existing stored lists are
			// never replaced.
			for(int m=tag_arraylist_list.size(); m<data.size(); m++){
				JSONArray jsonArray = data.get(m).getTags_list();
				pres_catg_steps_tag_list = new ArrayList<>();
				if (jsonArray.length() > 0) {
					pres_catg_steps_tag_list.clear();
					try {
						// As in the bind, the loop index hides the tag_arraylist_list field.
						for (int tag_arraylist_list = 0; tag_arraylist_list < jsonArray.length(); tag_arraylist_list++) {
							JSONObject object = jsonArray.getJSONObject(tag_arraylist_list);
							TabDataModal pres_catg_steps_tag_modal = new TabDataModal();
							pres_catg_steps_tag_modal.setTag_id(object.optString("tag_id"));
							pres_catg_steps_tag_modal.setTag_title(object.optString("tag_name"));
							pres_catg_steps_tag_modal.setMedicine_type(object.optString("medicine_type"));
							pres_catg_steps_tag_modal.setComposition(object.optString("composition"));
							pres_catg_steps_tag_modal.setTag_selected_value(object.optString("tag_selected_value"));
							pres_catg_steps_tag_modal.setTag_value(object.optString("value"));
							pres_catg_steps_tag_modal.setTag_selected(object.optString("is_selected"));
							pres_catg_steps_tag_list.add(pres_catg_steps_tag_modal);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Appended even when empty, so that each step keeps exactly one list.
				tag_arraylist_list.add(pres_catg_steps_tag_list);
			}
		}

		JSONArray steps = new JSONArray();

			// Index j reads both data and tag_arraylist_list, which the steps above made the same
			// size. Only ACTIVE steps are written, and an ACTIVE step with nothing selected still
			// appears with an empty selected_tag array.
			for (int j = 0; j < tag_arraylist_list.size(); j++) {
				JSONObject object = new JSONObject();

				if(data.get(j).getStep_status().equalsIgnoreCase("ACTIVE")) {

					try {
						object.put("step_id", data.get(j).getStep_id());
						object.put("step_title", data.get(j).getStep_title());
						object.put("selected_tag", getValue2(tag_arraylist_list.get(j)));
					} catch (JSONException e) {
						e.printStackTrace();
					}

					steps.put(object);
				}
			}

		JSONObject object = new JSONObject();

		try {
			object.put("template_array", steps);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data_array = object.toString();
		return data_array;
	}

	/**
	 * Returns only the tags marked "YES". Any hit sets is_any_data_selected; getValue resets it
	 * to false before its steps are read.
	 */
	public JSONArray getValue2(ArrayList<TabDataModal> tag_arraylist) {
		JSONArray steps = new JSONArray();
		if (tag_arraylist.size() > 0) {
			for (int j = 0; j < tag_arraylist.size(); j++) {
				JSONObject object = new JSONObject();

				try {
					// A tag counts as selected only when its value equals "YES" ignoring case; any
					// other value, including the empty string optString gives for a missing key,
					// leaves it out.
					if (tag_arraylist.get(j).getTag_selected().equalsIgnoreCase("YES")) {
						object.put("tag_id", tag_arraylist.get(j).getTag_id());
						object.put("template_id", template_id);
						object.put("tag_title", tag_arraylist.get(j).getTag_title());
						object.put("medicine_type", tag_arraylist.get(j).getMedicine_type());
						object.put("composition", tag_arraylist.get(j).getComposition());
						object.put("tag_selected_value", tag_arraylist.get(j).getTag_selected_value());
						object.put("value", tag_arraylist.get(j).getTag_value());
						steps.put(object);
						is_any_data_selected = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return steps;
	}

	public void saveLocalTemplates(){

	}

	/**
	 * A step matches when its catg_name contains the whole search text, ignoring case, and the
	 * contains check keeps each match only once. Empty text restores mArrayList.
	 */
	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence charSequence) {
				String searchString = charSequence.toString();
				ArrayList<TabDataModal> result;
				if(searchString.isEmpty()) {
					result = mArrayList;
				}
				else {
					String[] temp_data = searchString.split("\\s+");
					ArrayList<TabDataModal> mArrayList_new = new ArrayList<>();
					for(int i = 0; i < temp_data.length; i++) {
						for (TabDataModal androidVersion : mArrayList) {

							if (androidVersion.getCatg_name().toLowerCase().contains(searchString.toLowerCase())
									&& !mArrayList_new.contains(androidVersion)) {
								mArrayList_new.add(androidVersion);
							}
						}
					}
					result = mArrayList_new;
				}

				FilterResults filterResults = new FilterResults();
				filterResults.values = result;
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
				// Replacing data changes what each position means for the bind, getValue and
				// getItemCount; notifyDataSetChanged redraws every row.
				data = (ArrayList<TabDataModal>) filterResults.values;
				notifyDataSetChanged();
			}
		};
	}

	/**
	 * Calls cancel_dialog on the tag adapter of step_position, the step of the last tag request.
	 */
	public void closeDialog(){
		tag_adapter_list.get(step_position).cancel_dialog();
	}

	/**
	 * Removes the tag at pos from the step_position adapter. While that adapter is searching, pos
	 * indexes its filtered data, so the tag is looked up in mArrayList by local id and removed
	 * from both lists; if no local id matches, nothing is removed. Otherwise pos indexes
	 * mArrayList directly.
	 */
	public void notifyDeleteTags(int pos){
		if(tag_adapter_list.get(step_position).is_search) {
			for(int i =0; i < tag_adapter_list.get(step_position).mArrayList.size(); i++){
				if(tag_adapter_list.get(step_position).data.get(pos).getLocal_id() == tag_adapter_list.get(step_position).mArrayList.get(i).getLocal_id()){
					tag_adapter_list.get(step_position).data.remove(pos);
					tag_adapter_list.get(step_position).mArrayList.remove(i);
					break;
				}
			}
		}else{
			tag_adapter_list.get(step_position).mArrayList.remove(pos);
		}
		notifyTags();
	}

	/**
	 * Redraws the step_position tag adapter and shows either its tag list or the no-tags text,
	 * using the views stored for that step.
	 */
	public void notifyTags(){
		tag_adapter_list.get(step_position).notifyDataSetChanged();
		if (tag_adapter_list.get(step_position).data.size() > 0) {
			step_tag_recycler_list.get(step_position).setVisibility(View.VISIBLE);
			step_no_tag_list.get(step_position).setVisibility(View.GONE);
		} else {
			step_tag_recycler_list.get(step_position).setVisibility(View.GONE);
			step_no_tag_list.get(step_position).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends a tag request for one step. The tag position, name, action and step position are
	 * stored first because the reply handler reads them from these fields; a second request sent
	 * before the first reply arrives overwrites them.
	 */
	public void tab_manage_step_tag(String tag_type, String composition, String company_name,
									String tag_notes, String step_id, String action_type, String tag_name, String tag_id, int tag_position, int step_position){
		this.tag_position = tag_position;
		this.tag_name = tag_name;
		this.action_type = action_type;
		this.step_position = step_position;
		Cmd cmd = new CMD_tab_manage_step_tag();
		cmd.addData("step_id", step_id);
		cmd.addData("action_type", action_type);
		cmd.addData("tag_name", tag_name);
		cmd.addData("tag_type", tag_type);
		cmd.addData("composition", composition);
		cmd.addData("company_name", company_name);
		cmd.addData("tag_notes", tag_notes);
		cmd.addData("tag_id", tag_id);

		// onWSResultEvent handles the reply whose action is "tab_manage_step_tag".
		WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
				ResponseDocumentList.class, this).execute();
	}

	/**
	 * Shows a progress dialog. It is dismissed when a "tab_mangage_step" response is handled.
	 */
	public void tab_mangage_step(String step_id, String step_title, String action_type,
									String category_id, String sub_category_id, int step_position){
		// Stored for the reply handler, in the same way as tab_manage_step_tag stores its context.
		this.step_action_type = action_type;
		this.step_action_position = step_position;
		Util.showProDialog(context);
		this.step_title = step_title;
		Cmd cmd = new CMD_tab_mangage_step();
		cmd.addData("step_id", step_id);
		cmd.addData("action_type", action_type);
		cmd.addData("step_title", step_title);
		cmd.addData("category_id", category_id);
		cmd.addData("sub_category_id", sub_category_id);

		WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
				ResponseDocumentList.class, this).execute();
	}

	/**
	 * Dispatches on response.action. Both kinds of reply are parsed as JSON with status and
	 * message, only status 1 changes any state, and the progress dialog is dismissed once handling
	 * ends.
	 */
	@Override
	public void onWSResultEvent(NetworkResponse response) {
		if(response.action.equals("tab_manage_step_tag")) {
			JSONObject jObject;
			try {
				jObject = new JSONObject(response.respStr);
				int status = Integer.parseInt(jObject.getString("status"));
				String message = jObject.getString("message");
				if (status == 1) {
					if(action_type.equalsIgnoreCase("ADD")){
						String tag_ids = jObject.getString("tag_id");
						// tag_id holds comma-separated server ids. Id i is written onto entry i of
						// the step's adapter data, where the new tags sit at the front, and is
						// copied into that tag's row as server_id. Example: "31,32" sets entries 0
						// and 1.
						String[] tag_array = tag_ids.split(",");
						for(int i=0; i<tag_array.length; i++) {
							tag_adapter_list.get(step_position).data.get(i).setTag_id(tag_array[i]);
							ContentValues contentvalues = new ContentValues();
							contentvalues.put("server_id", tag_array[i]);
							contentvalues.put("modified", ((TabActivity) context).getCurrentDateTime());
							((TabActivity) context).sq.update("tab_master_prescription_tags", contentvalues, "(id='" + tag_adapter_list.get(step_position).data.get(i).getLocal_id() + "')", null);
						}
						// Points the adapter back at the full stored list, which drops any search
						// filter.
						tag_adapter_list.get(step_position).data = tag_arraylist_list.get(step_position);

						if (search_text != null) {
							search_text.setText("");
						}

						if (tag_adapter_list.get(step_position).data.size() > 0) {
							step_tag_recycler_list.get(step_position).setVisibility(View.VISIBLE);
							step_no_tag_list.get(step_position).setVisibility(View.GONE);
						} else {
							step_tag_recycler_list.get(step_position).setVisibility(View.GONE);
							step_no_tag_list.get(step_position).setVisibility(View.VISIBLE);
						}
						// Pending names are cleared only after a successful ADD.
						this.names.clear();
						tag_adapter_list.get(step_position).notifyDataSetChanged();

					} else {
						// UPDATE renames the tag at tag_position in both the stored list and the
						// adapter data, then redraws only that item.
						if(action_type.equalsIgnoreCase("UPDATE")){

							((TabDataModal) tag_arraylist_list.get(step_position).get(tag_position)).setTag_title(tag_name);
							tag_adapter_list.get(step_position).data.get(tag_position).setTag_title(tag_name);
							tag_adapter_list.get(step_position).notifyItemChanged(tag_position);
						}
						else {
							if(action_type.equalsIgnoreCase("DELETE")){
							}
						}
					}
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}

			// Dismissed even when the reply could not be parsed.
			Util.dimissProDialog();
		}
		else{
			if(response.action.equals("tab_mangage_step")) {
				JSONObject jObject;
				try {
					jObject = new JSONObject(response.respStr);
					int status = Integer.parseInt(jObject.getString("status"));
					String message = jObject.getString("message");
					if (status == 1) {
						// A successful rename updates data and sets notify_data to 1, so the
						// rebind takes the redraw branch and reuses the stored tags; the stored
						// title view is passed as the change payload.
						if(step_action_type.equalsIgnoreCase("UPDATE")){
							data.get(step_action_position).setStep_title(step_title);
							AppGlobals.notify_data = 1;
							if (tag_adapter_list.get(step_action_position).data.size() > 0) {
								step_tag_recycler_list.get(step_action_position).setVisibility(View.VISIBLE);
								step_no_tag_list.get(step_action_position).setVisibility(View.GONE);
							} else {
								step_tag_recycler_list.get(step_action_position).setVisibility(View.GONE);
								step_no_tag_list.get(step_action_position).setVisibility(View.VISIBLE);
							}
							notifyItemChanged(step_action_position, step_title_list.get(step_action_position));
						}
						else if(step_action_type.equalsIgnoreCase("DELETE")){
							// DELETE marks the step INACTIVE through clear.
							clear();
						}
					}
					// The server message is shown whatever the status; a parse failure dismisses
					// the dialog without a toast.
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					Util.dimissProDialog();
				}catch (JSONException e) {
					e.printStackTrace();
					Util.dimissProDialog();
				}
			}
		}


	}

	/**
	 * Holds the views of one step card. tag_search_watcher keeps the watcher attached to
	 * tab_tag_search, so the next bind can detach it before adding its own.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView tab_steps_heade_text;
		EditText tab_steps_heade_edittext;
		EditText tab_tag_search;
		RelativeLayout menu_icon;
		RelativeLayout cancel;
		TextView add_tag_search, clear_tag_search;
		RelativeLayout save_template;
		RelativeLayout add_new_tag;
		RelativeLayout add_new_tags;
		LinearLayout rename_title;
		ImageView save_rename;
		RelativeLayout add_step_layout;
		RelativeLayout delete_step_layout;
		RelativeLayout already_added_steps_layout;
		TextWatcher tag_search_watcher;

		public ViewHolder(View view) {
			super(view);
			tab_steps_heade_text = (TextView) view.findViewById(R.id.tab_steps_heade_text);
			tab_steps_heade_edittext = (EditText) view.findViewById(R.id.tab_steps_heade_edittext);
			menu_icon = (RelativeLayout) view.findViewById(R.id.menu_icon);
			cancel = (RelativeLayout) view.findViewById(R.id.cancel);
			no_tags_txt = (TextView) view.findViewById(R.id.no_tags_txt);
			add_tag_search = (TextView) view.findViewById(R.id.add_tag_search);
			clear_tag_search = (TextView) view.findViewById(R.id.clear_tag_search);
			tab_catg_steps_list = (RecyclerView) view.findViewById(R.id.tab_catg_steps_list);
			save_template = (RelativeLayout) view.findViewById(R.id.save_template);
			add_new_tag = (RelativeLayout) view.findViewById(R.id.add_new_tag);
			add_new_tags = (RelativeLayout) view.findViewById(R.id.add_new_tags);
			add_step_layout = (RelativeLayout) view.findViewById(R.id.add_step_layout);
			delete_step_layout = (RelativeLayout) view.findViewById(R.id.delete_step_layout);
			already_added_steps_layout = (RelativeLayout) view.findViewById(R.id.already_added_steps_layout);
			rename_title = (LinearLayout) view.findViewById(R.id.rename_title);
			save_rename = (ImageView) view.findViewById(R.id.save_rename);
			tab_tag_search = (EditText) view.findViewById(R.id.tab_tags_search);


		}
	}
}
