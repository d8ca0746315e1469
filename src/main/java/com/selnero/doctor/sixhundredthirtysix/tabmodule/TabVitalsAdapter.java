/*
 * Shows one editable row per vital and turns what the user typed into a JSON string. layout_for
 * picks the row layout; the vital id picks the keyboard type. printAllEditTextValues rebuilds
 * vital_values from the row holders on screen and the text last typed into rows that are not,
 * and then calls getValue. getValue pads vital_values to match data and writes
 * {"vital_array":[...]}, one object per vital. It returns an empty string when every value is
 * blank, so callers can tell that nothing was entered.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabVitalsAdapter extends RecyclerView.Adapter<TabVitalsAdapter.ViewHolder> {

    List<TabDataModal> data;
    /**
     * Filled by printAllEditTextValues. getValue pairs entry i with data entry i by index, not by
     * id.
     */
    List<TabDataModal> vital_values = new ArrayList<TabDataModal>();
    // Last text typed into each row, keyed by adapter position.
    private SparseArray<String> typed_values = new SparseArray<String>();
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * This must be the RecyclerView this adapter is attached to, because its holders are read back
     * by layout position.
     */
    RecyclerView tab_vitals_list;
    String layout_for;

    // data is passed into the constructor
    public TabVitalsAdapter(Context context, List<TabDataModal> data, RecyclerView tab_vitals_list,String layout_for) {

        this.data = data;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.tab_vitals_list = tab_vitals_list;
        this.layout_for = layout_for;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // "Prescription" (any case) selects the prescription row layout; any other value uses the
        // default vitals row.
        if(layout_for.equalsIgnoreCase("Prescription")){

            view = LayoutInflater.from(context).inflate(R.layout.tab_prescription_vitals_layout, parent, false);
        }else{

            view = LayoutInflater.from(context).inflate(R.layout.tab_vitals_list_layout, parent, false);
        }

        view.setLayoutParams(new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tab_vitals_name.setText(data.get(position).getVital_name());
        holder.tab_vitals_unit.setText(data.get(position).getVital_unit());
        // getVital_id must be non-null. The vital whose id is "9" gets a text input type; every
        // other vital gets a decimal number keypad.
        if(data.get(position).getVital_id().equalsIgnoreCase("9")){

            holder.tab_vitals_value.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        }else {
            holder.tab_vitals_value.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL |
                    InputType.TYPE_CLASS_NUMBER);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // every row gets its own view type so holders are not shared between rows
    @Override
    public int getItemViewType(int position) {
        // The existing row comment holds: since each position is its own type, a holder is never
        // rebound to a different vital.
        return position;
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tab_vitals_name,tab_vitals_unit;
        EditText tab_vitals_value;

        public ViewHolder(View itemView) {
            super(itemView);

            tab_vitals_name = (TextView) itemView.findViewById(R.id.tab_vitals_name);
            tab_vitals_unit = (TextView) itemView.findViewById(R.id.tab_vitals_unit);
            tab_vitals_value = (EditText) itemView.findViewById(R.id.tab_vitals_value);
            tab_vitals_value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int p = getAdapterPosition();
                    if (p != RecyclerView.NO_POSITION) {
                        typed_values.put(p, s.toString());
                    }
                }
            });

        }
    }

    /**
     * Call after vital_values has been filled, normally through printAllEditTextValues.
     */
    public String getValue(){

        boolean allItemSelected = false;

        JSONArray jsonArray = new JSONArray();

        // Appends blank entries only for indices past the current end. With 5 vitals and 3 values,
        // k=3 and k=4 are added with empty values, so the index loop below never runs out of
        // range.
        if(data.size() != vital_values.size()){
            for(int k=0;k<data.size();k++){
                if((k+1) > vital_values.size()){
                    TabDataModal dataModal = new TabDataModal();
                    dataModal.setVital_id(data.get(k).getVital_id());
                    dataModal.setVital_value("");

                    vital_values.add(dataModal);
                }
            }
        }
        //vital_values are ArrayList of model below is how model is formed
        for (int i = 0; i < data.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("vital_id", data.get(i).getVital_id());
                jsonObject.put("vital_name", data.get(i).getVital_name());
                jsonObject.put("vital_unit", data.get(i).getVital_unit());
                jsonObject.put("patient_vital_id", data.get(i).getPatient_vital_id());
                jsonObject.put("vital_columns", data.get(i).getVital_columns_name());

                // Both branches store the same value; the only difference is that any non-empty
                // value marks the result as worth returning.
                if (!vital_values.get(i).getVital_value().equalsIgnoreCase("")) {

                    allItemSelected = true;
                    jsonObject.put("value", vital_values.get(i).getVital_value());
                } else {

                    jsonObject.put("value", vital_values.get(i).getVital_value());
                }

            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), context);
            }
            jsonArray.put(jsonObject);
        }

        JSONObject json = new JSONObject();
        try {
            json.put("vital_array", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }

        // If all values are empty, for example 4 vitals left blank, the result is "" rather than
        // an array of empty values.
        if(!allItemSelected) {
            return "";
        }else {
            return json.toString();
        }
    }

    /**
     * Despite its name, this prints nothing: it collects values and returns getValue's JSON
     * string.
     */
    public String printAllEditTextValues() {
        vital_values.clear();
        // Every position is read, so vital_values keeps the same order as data.
        int count = data.size();
        for (int i = 0; i < count; i++) {

            // The instanceof test also fails on null, so a position without a bound holder uses
            // the last text typed into its row, or blank.
            RecyclerView.ViewHolder found = tab_vitals_list.findViewHolderForLayoutPosition(i);
            String value = found instanceof ViewHolder
                    ? ((ViewHolder) found).tab_vitals_value.getText().toString() : typed_values.get(i, "");
            if(vital_values.size() > 0){

                // Only the first value seen for each vital id is kept; later rows with a
                // duplicate id are dropped.
                boolean listContainsItem = false;
                for(int j=0;j<vital_values.size();j++){

                    if(vital_values.get(j).getVital_id().equalsIgnoreCase(data.get(i).getVital_id())){

                        listContainsItem = true;
                    }
                }

                if(!listContainsItem) {
                    TabDataModal dataModal = new TabDataModal();
                    dataModal.setVital_id(data.get(i).getVital_id());
                    dataModal.setVital_value(value);
                    vital_values.add(dataModal);
                }
            }else {

                TabDataModal dataModal = new TabDataModal();
                dataModal.setVital_id(data.get(i).getVital_id());
                dataModal.setVital_value(value);
                vital_values.add(dataModal);
            }
        }

        // The values were gathered from holders and typed text in the loop above; the result is ""
        // when every field is blank.
        return getValue();
    }
}
