/*
 * Lists SMS reminder templates inside the activity's template dialog. Tapping a template's text or
 * checking its radio button copies that text into the remark field of the given
 * TabSetReminderAdapter. It then cancels the dialog, so each choice both fills the form and closes
 * the list.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;

import java.util.List;

public class TabSmsTemplatesAdapter extends RecyclerView.Adapter<TabSmsTemplatesAdapter.ViewHolder> {

    private List<TabDataModal> data;
    private Context context;
    private LayoutInflater layoutInflater;
    TabActivity tabActivity;
    /**
     * This is the form whose remark field receives the chosen template; it is the same adapter
     * that opened the dialog.
     */
    TabSetReminderAdapter tabSetReminderAdapter;


    public TabSmsTemplatesAdapter(Context context, List<TabDataModal> data, TabActivity tabActivity, TabSetReminderAdapter tabSetReminderAdapter) {
        this.data = data;
        this.context = context;
        this.tabActivity = tabActivity;
        this.tabSetReminderAdapter = tabSetReminderAdapter;

        this.layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(
                context)
                .inflate(R.layout.tab_sms_templates_item_layout, parent, false);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.message.setText(data.get(position).getReminder_message());


        // Copies the text currently shown in the row, not a re-read from data, and then closes the
        // dialog.
        holder.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabSetReminderAdapter.remark.setText(holder.message.getText().toString());
                tabActivity.sms_template_dialog.cancel();
            }
        });


        holder.selction_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check acts; an uncheck is ignored, so the radio path behaves like the
                // text click.
                if (isChecked) {
                    tabSetReminderAdapter.remark.setText(holder.message.getText().toString());
                    tabActivity.sms_template_dialog.cancel();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per template, with no extra rows.
        return (data.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView message;
        RadioButton selction_radio;


        public ViewHolder(View itemView) {
            super(itemView);

            message = (TextView) itemView.findViewById(R.id.message);

            selction_radio = (RadioButton) itemView.findViewById(R.id.selction_radio);


        }
    }


}
