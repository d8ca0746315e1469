/*
 * Shows and edits the sub-rows of one entry in the parent adapter's list, picked by
 * main_list_position. When that parent entry's key name is MEDICINE, each row builds its field
 * views fresh on every bind from the row's key_list and value_list, sorting values into column
 * layouts by key name. Otherwise each row is a single AutoCompleteTextView. Text watchers write
 * edits straight back into the SpeechDataModel objects and recolour headers and the shared
 * expandLayout. A rename dialog pairs edit_template, which stores position and update_text, with
 * update, which reads them; update runs only after edit_template has opened the dialog.
 */
package com.selnero.doctor.sixhundredthirtysix.speech;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

/**
 * Each adapter serves one parent entry. The parent adapter and the activity are kept so binding
 * can read the parent's key name and the activity's current title and suggestion state.
 */
public class Voice_Prescription_Sub_Adapter extends RecyclerView.Adapter<Voice_Prescription_Sub_Adapter.ViewHolder>{
    /**
     * The constructor replaces this empty list with the caller's list reference, so edits made
     * through the watchers change the caller's SpeechDataModel objects directly.
     */
    private ArrayList<SpeechDataModel> data = new ArrayList<SpeechDataModel>();
    public LayoutInflater layoutInflater;
    private Context context;
    Voice_Prescription_Adapter voicePrescriptionAdapter;
    MainVoiceActivity mainVoiceActivity;
    RelativeLayout expandLayout;
    /**
     * Index of this adapter's entry in voicePrescriptionAdapter.data. update also uses it as an
     * index into the stored "voice_offline_data" list.
     */
    int main_list_position;
    /**
     * Read only by the non-MEDICINE bind. When true, the row text is drawn in the light blue
     * colour; otherwise it is black.
     */
    boolean is_clickable = false;
    public Voice_Prescription_Sub_Adapter(Context context,Voice_Prescription_Adapter voicePrescriptionAdapter,int main_list_position, ArrayList<SpeechDataModel> data, MainVoiceActivity mainVoiceActivity, RelativeLayout expandLayout) {
        this.data = data;
        this.mainVoiceActivity = mainVoiceActivity;
        this.context = context;
        this.expandLayout = expandLayout;
        this.main_list_position = main_list_position;
        this.voicePrescriptionAdapter = voicePrescriptionAdapter;
        this.layoutInflater      = LayoutInflater.from(context);
        // A dialog exists from construction, so template_rename_dialog is not null before
        // edit_template runs. edit_template then replaces it with a fully built one.
        template_rename_dialog = new Dialog(mainVoiceActivity);
    }
    /**
     * Caches the views of one inflated row. The column layouts are emptied and refilled on each
     * MEDICINE bind, because a recycled holder still holds the views from its previous row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        AutoCompleteTextView sub_items;
        TextView line_number;
        LinearLayout medication_layout,type_layout,dose_layout,days_layout,frequency_layout,remark_layout;
        TextView  medication_txt,type_txt,dose_txt,nod,frequency_txt,remark_txt;
        RelativeLayout focus_layout;
        /**
         * Holds the watcher added at the latest non-MEDICINE bind, so the next bind can remove it
         * before adding its own.
         */
        TextWatcher sub_items_watcher;
        public ViewHolder(View itemView) {
            super(itemView);
            sub_items = (AutoCompleteTextView) itemView.findViewById(R.id.sub_items);
            line_number = (TextView) itemView.findViewById(R.id.line_numbers);
            medication_txt = (TextView)itemView.findViewById(R.id.medication_txt);
            type_txt = (TextView)itemView.findViewById(R.id.type_txt);
            frequency_txt = (TextView)itemView.findViewById(R.id.frequency_txt);
            dose_txt = (TextView)itemView.findViewById(R.id.dose_txt);
            nod = (TextView)itemView.findViewById(R.id.nod);
            remark_txt = (TextView)itemView.findViewById(R.id.remark_txt);

            medication_layout = (LinearLayout)itemView.findViewById(R.id.medication_layout);
            type_layout = (LinearLayout)itemView.findViewById(R.id.type_layout);
            dose_layout = (LinearLayout)itemView.findViewById(R.id.dose_layout);
            days_layout = (LinearLayout)itemView.findViewById(R.id.days_layout);
            frequency_layout = (LinearLayout)itemView.findViewById(R.id.frequency_layout);
            remark_layout = (LinearLayout)itemView.findViewById(R.id.remark_layout);

            focus_layout = (RelativeLayout)itemView.findViewById(R.id.focus_layout);

        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself. The parent
        // is passed only so the layout params from the XML are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.voice_prescription_sub_item_layout,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The mode is chosen by the parent entry's key name, ignoring case, not by this row. All
        // rows of one adapter therefore take the same branch.
        if (voicePrescriptionAdapter.data.get(main_list_position).getKey_name().equalsIgnoreCase("MEDICINE")){
            holder.sub_items.setVisibility(View.GONE);
            // Column headers are visible only on row 0, so they appear once above the first
            // medicine and not on every row.
            if (position == 0){
                holder.medication_txt.setVisibility(View.VISIBLE);
                holder.type_txt.setVisibility(View.VISIBLE);
                holder.frequency_txt.setVisibility(View.VISIBLE);
                holder.dose_txt.setVisibility(View.VISIBLE);
                holder.nod.setVisibility(View.VISIBLE);
                holder.remark_txt.setVisibility(View.VISIBLE);
            }
            else {
                holder.medication_txt.setVisibility(View.GONE);
                holder.type_txt.setVisibility(View.GONE);
                holder.frequency_txt.setVisibility(View.GONE);
                holder.dose_txt.setVisibility(View.GONE);
                holder.nod.setVisibility(View.GONE);
                holder.remark_txt.setVisibility(View.GONE);
            }
            // Fonts and sizes are set on every bind, whether or not the headers are visible, so a
            // recycled holder never keeps old styling.
            holder.medication_txt.setTypeface(AppGlobals.fontTypeface, Typeface.BOLD);
            holder.medication_txt.setTextSize(AppGlobals.speech_pres_sub_item_font_size);

            holder.type_txt.setTypeface(AppGlobals.fontTypeface, Typeface.BOLD);
            holder.type_txt.setTextSize(AppGlobals.speech_pres_sub_item_font_size);

            holder.frequency_txt.setTypeface(AppGlobals.fontTypeface, Typeface.BOLD);
            holder.frequency_txt.setTextSize(AppGlobals.speech_pres_sub_item_font_size);

            holder.dose_txt.setTypeface(AppGlobals.fontTypeface, Typeface.BOLD);
            holder.dose_txt.setTextSize(AppGlobals.speech_pres_sub_item_font_size);

            holder.nod.setTypeface(AppGlobals.fontTypeface, Typeface.BOLD);
            holder.nod.setTextSize(AppGlobals.speech_pres_sub_item_font_size);

            holder.remark_txt.setTypeface(AppGlobals.fontTypeface, Typeface.BOLD);
            holder.remark_txt.setTextSize(AppGlobals.speech_pres_sub_item_font_size);

            // Each key in the row picks its target column by name, ignoring case. Keys with any
            // other name add nothing. The loop variable i is kept as finalI/finalI1, so a watcher
            // can flag its own key later.
            ArrayList<SpeechDataModel> key_list = data.get(position).getKey_list();
            for (int i = 0; i < key_list.size() ; i++) {
            ArrayList<SpeechDataModel> value_list = key_list.get(i).getValue_list();
                if (key_list.get(i).getKey_name().equalsIgnoreCase("NAME")){
                    // The isExpanded flag, which the watchers set, decides the header colour when
                    // the row is rebound.
                    if (key_list.get(i).getIsExpanded()){
                        holder.medication_txt.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                    }
                    else {
                        holder.medication_txt.setTextColor(context.getResources().getColor(R.color.black));
                    }
                    // Emptying the layout removes the previous bind's value views. The header
                    // TextView is a child of this layout, so it must be added back first to stay
                    // above the values.
                    holder.medication_layout.removeAllViews();
                    holder.medication_layout.addView(holder.medication_txt);
                    for (int j = 0; j < value_list.size(); j++) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, 3, 0, 0);
                        // A new view is made for each value on each bind. Its listeners capture
                        // this bind's value_list and index, so they always write to the list that
                        // was shown.
                        final AutoCompleteTextView values = new AutoCompleteTextView(context);
                        values.setLayoutParams(lp);
                        values.setGravity(Gravity.START);
                        values.setText(value_list.get(j).getKey_value().toUpperCase());
                        values.setHint(value_list.get(j).getHint());
                        values.setTypeface(AppGlobals.fontTypeface);
                        // The id is the value's index within its own list, so ids repeat across
                        // columns and rows. They are not unique in the window.
                        values.setId(j);
                        // measure(0,0) passes an unspecified spec, which gives a natural measured
                        // height before layout. onTextChanged later stores getMeasuredHeight()
                        // into the model.
                        values.measure(0,0);
                        values.setEnabled(true);
                        values.setCursorVisible(true);
                        values.setGravity(Gravity.START | Gravity.TOP);
                        values.setTextColor(context.getResources().getColor(R.color.black));
                        values.setTextSize(AppGlobals.speech_pres_sub_item_font_size);
                        // Losing focus hides the soft keyboard for this field's window.
                        values.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean b) {
                                if (!b) {
                                    InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }
                            }
                        });
                        // Copies of the loop indices that the anonymous listeners can capture,
                        // since the loop variables themselves change.
                        final int finalJ = j;
                        final int finalI = i;
                        // The watcher is added after setText, so loading the stored value during
                        // bind does not run it. Only later edits, including a picked suggestion,
                        // do.
                        values.addTextChangedListener(new TextWatcher() {
                             @Override
                             public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                 // The model always holds the upper-cased text. For example,
                                 // typing "para" stores "PARA", even though the view still shows
                                 // what was typed.
                                 value_list.get(finalJ).setKey_value(charSequence.toString().toUpperCase());
                                 value_list.get(finalJ).setHeight(values.getMeasuredHeight());
                             }

                             @Override
                             public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                             }

                             @Override
                             public void afterTextChanged(Editable editable) {

                                 // Every key of this row is cleared first, then only this NAME key
                                 // is flagged when the text is not empty. The other headers keep
                                 // their current colour until the row is bound again.
                                 for (int d = 0; d < key_list.size() ; d++) {
                                     key_list.get(d).setIsExpanded(false);
                                     }
                                 // Only the first NAME value changes the shared expandLayout
                                 // background: one colour when it has text, the other when it is
                                 // empty. Later values only flag the key and recolour the
                                 // medication header.
                                 if (finalJ == 0){
                                     if (!editable.toString().equalsIgnoreCase("")){
                                         expandLayout.setBackgroundColor(0xFFADFAAD);
                                         key_list.get(finalI).setIsExpanded(true);
                                         holder.medication_txt.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                                     }
                                     else {
                                         expandLayout.setBackgroundColor(0xFFF3F3FD);
                                         key_list.get(finalI).setIsExpanded(false);
                                         holder.medication_txt.setTextColor(context.getResources().getColor(R.color.black));
                                     }
                                 }
                                 else {
                                     if (!editable.toString().equalsIgnoreCase("")){

                                         key_list.get(finalI).setIsExpanded(true);
                                         holder.medication_txt.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                                     }
                                     else {

                                         key_list.get(finalI).setIsExpanded(false);
                                         holder.medication_txt.setTextColor(context.getResources().getColor(R.color.black));
                                     }
                                 }

                             }
                         });
                        // Values are added in value_list order, below the header that was added
                        // back first.
                        holder.medication_layout.addView(values);
                        // Only the last value gets suggestions, and only if its model has a
                        // suggestion list. Earlier values are plain fields.
                        if (j == value_list.size() - 1 && value_list.get(j).getSuggestionList() != null){
                        final ArrayList<SpeechDataModel> finalValue_list = value_list;
                            final int finalJ1 = j;
                            // The adapter is backed by the model's suggestion array. Each dropdown
                            // row is 70 px high with 10 sp text, shown upper-cased from the model
                            // at display time.
                            values.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, value_list.get(j).getSuggestionList()) {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getView(position, convertView, parent);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, 70);
                                    TextView tv = (TextView) view;
                                    tv.setLayoutParams(lp);
                                    tv.setTextSize(10);
                                    tv.setText(finalValue_list.get(finalJ1).getSuggestionList()[position].toUpperCase());
                                    tv.setPadding(10, 0, 0, 0);
                                    return view;
                                }
                            });
                        // On a pick, the activity first gets the old typed key_value and the
                        // chosen suggestion, upper-cased. Then setText runs the watcher, which
                        // stores the same upper-cased choice; the explicit setKey_value writes
                        // that value again.
                        values.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Voice_Prescription_Sub_Adapter.this.mainVoiceActivity.selectedMedicine(finalValue_list.get(finalJ1).getKey_value(),finalValue_list.get(finalJ1).getSuggestionList()[i].toUpperCase());
                                values.setText(finalValue_list.get(finalJ1).getSuggestionList()[i].toUpperCase());
                                finalValue_list.get(finalJ1).setKey_value(finalValue_list.get(finalJ1).getSuggestionList()[i].toUpperCase());
                            }
                        });
                            // The dropdown opens after 200 ms, when the new view is attached. It
                            // opens only if the view is still attached (not removed by a later
                            // rebind or by leaving the screen), the recycler is not mid-layout and
                            // the activity is still on MEDICINE / NAME with suggestions enabled;
                            // the check runs when the delay ends, not at bind time.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (values.isAttachedToWindow() && !Voice_Prescription_Sub_Adapter.this.mainVoiceActivity.prescription_recycler.isComputingLayout() && Voice_Prescription_Sub_Adapter.this.mainVoiceActivity.title_key.equalsIgnoreCase("MEDICINE") && Voice_Prescription_Sub_Adapter.this.mainVoiceActivity.sub_title_key.equalsIgnoreCase("NAME") && Voice_Prescription_Sub_Adapter.this.mainVoiceActivity.showSuggestion)
                                        values.showDropDown();
                                }
                            },200);
                        }
                    }
                }
                else if (key_list.get(i).getKey_name().equalsIgnoreCase("COMMENTS")){
                    // COMMENTS values go into type_layout under the type header, built the same
                    // way as NAME values but without suggestions.
                    if (key_list.get(i).getIsExpanded()){
                        holder.type_txt.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                    }
                    else {
                        holder.type_txt.setTextColor(context.getResources().getColor(R.color.black));
                    }
                    // Cleared and given its header back before values are added, as with NAME.
                    holder.type_layout.removeAllViews();
                    holder.type_layout.addView(holder.type_txt);
                    for (int j = 0; j < value_list.size(); j++) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, 3, 0, 0);
                        final AutoCompleteTextView values = new AutoCompleteTextView(context);
                        values.setLayoutParams(lp);
                        values.setGravity(Gravity.START);
                        values.setText(value_list.get(j).getKey_value().toUpperCase());
                        values.setHint(value_list.get(j).getHint());
                        values.setTypeface(AppGlobals.fontTypeface);
                        values.setId(j);
                        values.setEnabled(true);
                        values.measure(0,0);
                        values.setCursorVisible(true);
                        values.setGravity(Gravity.START | Gravity.TOP);
                        values.setTextColor(context.getResources().getColor(R.color.black));
                        values.setTextSize(AppGlobals.speech_pres_sub_item_font_size);
                        values.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean b) {
                                if (!b) {
                                    InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }
                            }
                        });
                        // Index copies for the listeners. finalI1 points at the COMMENTS key in
                        // key_list.
                        final int finalJ = j;
                        final int finalI1 = i;
                        values.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                // Same write-back as NAME: upper-cased text, plus the measured
                                // height taken at bind.
                                value_list.get(finalJ).setKey_value(charSequence.toString().toUpperCase());
                                value_list.get(finalJ).setHeight(values.getMeasuredHeight());
                            }

                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                                // Clears every key's flag in the row, as the NAME watcher does.
                                // COMMENTS edits never change expandLayout, whichever value index
                                // is edited.
                                for (int d = 0; d < key_list.size() ; d++) {
                                    key_list.get(d).setIsExpanded(false);
                                }
                                        // Edits to a COMMENTS value recolour the type header,
                                        // the same header used when binding.
                                        if (!editable.toString().equalsIgnoreCase("")){
                                            key_list.get(finalI1).setIsExpanded(true);
                                            holder.type_txt.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                                        }
                                        else {
                                            key_list.get(finalI1).setIsExpanded(false);
                                            holder.type_txt.setTextColor(context.getResources().getColor(R.color.black));
                                        }
                                    }

                        });
                        holder.type_layout.addView(values);
                    }
                }else if (key_list.get(i).getKey_name().equalsIgnoreCase("DAYS")){
                    // DAYS values are not shown
                }
                else if (key_list.get(i).getKey_name().equalsIgnoreCase("DOSE")){
                    // DOSE values go into days_layout, under the nod header (which sits outside
                    // it). Like NAME and COMMENTS, this layout is cleared before views are added.
                    if (key_list.get(i).getIsExpanded()){
                        holder.nod.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                    }
                    else {
                        holder.nod.setTextColor(context.getResources().getColor(R.color.black));
                    }
                    // days_layout is emptied each bind, but unlike NAME and COMMENTS no header is
                    // added back into it.
                    holder.days_layout.removeAllViews();
                    for (int j = 0; j < value_list.size(); j++) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, 3, 0, 0);
                        final AutoCompleteTextView values = new AutoCompleteTextView(context);
                        values.setLayoutParams(lp);
                        values.setGravity(Gravity.START);
                        values.setText(value_list.get(j).getKey_value().toUpperCase());
                        values.setHint(value_list.get(j).getHint());
                        values.setTypeface(AppGlobals.fontTypeface);
                        values.setId(j);
                        // DOSE values are single-line and disabled, and they have no watcher, so
                        // they only show the model text and never write to it.
                        values.setSingleLine();
                        values.setEnabled(false);
                        values.setCursorVisible(true);
                        values.setTextColor(context.getResources().getColor(R.color.black));
                        values.setTextSize(AppGlobals.speech_pres_sub_item_font_size);
                        holder.days_layout.addView(values);
                    }
                }
                else if (key_list.get(i).getKey_name().equalsIgnoreCase("FREQUENCY")){
                    // FREQUENCY works like DOSE: the header colour comes from the flag, and the
                    // values are read-only single-line fields.
                    if (key_list.get(i).getIsExpanded()){
                        holder.frequency_txt.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                    }
                    else {
                        holder.frequency_txt.setTextColor(context.getResources().getColor(R.color.black));
                    }
                    // Only value views are added after clearing. The frequency header is not added
                    // back into this layout.
                    holder.frequency_layout.removeAllViews();
                    for (int j = 0; j < value_list.size(); j++) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, 3, 0, 0);
                        final AutoCompleteTextView values = new AutoCompleteTextView(context);
                        values.setLayoutParams(lp);
                        values.setGravity(Gravity.START);
                        values.setText(value_list.get(j).getKey_value().toUpperCase());
                        values.setHint(value_list.get(j).getHint());
                        values.setTypeface(AppGlobals.fontTypeface);
                        values.setId(j);
                        values.setSingleLine();
                        values.setEnabled(false);
                        values.setCursorVisible(true);
                        values.setTextColor(context.getResources().getColor(R.color.black));
                        values.setTextSize(AppGlobals.speech_pres_sub_item_font_size);
                        holder.frequency_layout.addView(values);
                    }
                }
                else if (key_list.get(i).getKey_name().equalsIgnoreCase("REMARK")){
                    if (key_list.get(i).getIsExpanded()){
                        holder.remark_txt.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                    }
                    else {
                        holder.remark_txt.setTextColor(context.getResources().getColor(R.color.black));
                    }
                    holder.remark_layout.removeAllViews();
                    for (int j = 0; j < value_list.size(); j++) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, 3, 0, 0);
                        final AutoCompleteTextView values = new AutoCompleteTextView(context);
                        values.setLayoutParams(lp);
                        values.setGravity(Gravity.START);
                        values.setText(value_list.get(j).getKey_value().toUpperCase());
                        values.setHint(value_list.get(j).getHint());
                        values.setTypeface(AppGlobals.fontTypeface);
                        values.setId(j);
                        values.setSingleLine();
                        values.setEnabled(false);
                        values.setCursorVisible(true);
                        values.setTextColor(context.getResources().getColor(R.color.black));
                        values.setTextSize(AppGlobals.speech_pres_sub_item_font_size);
                        holder.remark_layout.addView(values);
                    }
                }
            }
        }
        else {
            // In the non-MEDICINE branch, all column headers are hidden and only the single
            // sub_items field shows the row's value.
            holder.medication_txt.setVisibility(View.GONE);
            holder.type_txt.setVisibility(View.GONE);
            holder.frequency_txt.setVisibility(View.GONE);
            holder.dose_txt.setVisibility(View.GONE);
            holder.nod.setVisibility(View.GONE);
            holder.remark_txt.setVisibility(View.GONE);
            holder.sub_items.setVisibility(View.VISIBLE);
            // The hint comes from the row's own model, so an empty row shows its prompt.
            holder.sub_items.setHint(data.get(position).getHint());
            holder.sub_items.setTextSize(AppGlobals.speech_pres_sub_item_font_size);
            holder.sub_items.setTypeface(AppGlobals.fontTypeface);
            holder.sub_items.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b){
                        InputMethodManager mgr = (InputMethodManager) Voice_Prescription_Sub_Adapter.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            });
            // The previous watcher is removed before a new one is added on every bind, so a
            // recycled holder's field writes only to the position captured at the latest bind.
            if (holder.sub_items_watcher != null)
                holder.sub_items.removeTextChangedListener(holder.sub_items_watcher);
            holder.sub_items_watcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Writes the upper-cased text into the row captured at this bind. Because the
                    // old watcher was removed, only one row receives each edit.
                    data.get(position).setKey_value(charSequence.toString().toUpperCase());
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Only row 0 drives the shared expandLayout background, based on whether its
                    // text is empty.
                    if (position == 0){
                        if (!editable.toString().equalsIgnoreCase("")){
                            expandLayout.setBackgroundColor(0xFFADFAAD);
                        }
                        else {
                            expandLayout.setBackgroundColor(0xFFF3F3FD);
                        }
                    }
                }
            };
            // The watcher is added before the setText below, so binding runs it. The model gets
            // the upper-cased text again, and row 0 sets expandLayout's colour from the stored
            // value.
            holder.sub_items.addTextChangedListener(holder.sub_items_watcher);

            try {
                // The stored value is shown upper-cased. An empty value clears the text the view
                // already had.
                if (!data.get(position).getKey_value().equalsIgnoreCase("")){
                    String  s = data.get(position).getKey_value().toUpperCase();
                    holder.sub_items.setText(s);
                }
                else
                    holder.sub_items.setText("");
                if (is_clickable)
                    holder.sub_items.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                else
                    holder.sub_items.setTextColor(context.getResources().getColor(R.color.black));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), context);
            }
        }

        // Runs in both branches, so each row shows its line number in either mode.
        holder.line_number.setText(data.get(position).getLine_number());
    }
    @Override
    public int getItemCount() {
        // One row per entry in the shared list. An empty list shows no rows.
        return data.size();
    }
    /**
     * Set again on each edit_template call. update dismisses whichever dialog was last created.
     */
    public Dialog template_rename_dialog;
    AutoCompleteTextView update_text;
    /**
     * Row index stored by edit_template and read by update. It is separate from the bind position
     * parameter, which it shadows only within edit_template.
     */
    int position;
    InputMethodManager imm;
    /**
     * Builds a new dialog on each call, fills the field with name, and stores position for update.
     * It pauses the activity's speech input before showing and restarts it on dismiss.
     */
    public void edit_template(String name, final int position){
        template_rename_dialog = new Dialog(mainVoiceActivity);
        template_rename_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        template_rename_dialog.setContentView(R.layout.update_voice_prescription_template);
        // Kept in a field so update can read the edited text after the dialog's button is pressed.
        update_text = (AutoCompleteTextView) template_rename_dialog.findViewById(R.id.update_text);
        TextView update_template = (TextView) template_rename_dialog.findViewById(R.id.update_template);
        update_text.setText(name);
        update_text.requestFocus();
        this.position = position;
        update_template.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is forced open for the focused field. The dismiss listener toggles it with
        // HIDE_IMPLICIT_ONLY.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        template_rename_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                mainVoiceActivity.phonicStart("start");
            }
        });
        // Speech input is stopped before the dialog appears. The dismiss listener starts it again
        // however the dialog closes.
        mainVoiceActivity.phonicStart("stop");
        template_rename_dialog.show();
        // The transparent background and full-width size are set after show(), on the window the
        // dialog now holds.
        template_rename_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        template_rename_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }
    /**
     * Uses the position and update_text left by the latest edit_template call. The text is stored
     * as typed, not upper-cased, unlike the watchers.
     */
    public void update(){
        data.get(position).setKey_value(update_text.getText().toString());
        // The TypeToken gives Gson the full generic list type, which Java's type erasure would
        // otherwise hide.
        ArrayList<SpeechDataModel> list = Util.get_string_to_list("voice_offline_data", new TypeToken<ArrayList<SpeechDataModel>>() {}.getType(), context);
       // The same position indexes both the adapter's rows and this stored key_list of the parent
       // entry, so it assumes they line up row for row.
       ArrayList<SpeechDataModel> key_list = list.get(main_list_position).getKey_list();
        key_list.get(position).setKey_value(update_text.getText().toString());
        list.get(main_list_position).setKey_list(key_list);
        // The changed key_list is written into its entry, and the whole list is stored back under
        // the same key it was read from.
        Util.set_list_to_string("voice_offline_data",list,new TypeToken<ArrayList<SpeechDataModel>>() {}.getType(),context);
        // Dismissing runs the listener that restarts speech input. The activity's callFinalMethod
        // is then called after the change is stored.
        template_rename_dialog.dismiss();
        mainVoiceActivity.callFinalMethod();
    }
}
