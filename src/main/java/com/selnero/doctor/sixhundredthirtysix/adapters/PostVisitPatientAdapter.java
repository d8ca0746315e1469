package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.PostVisitChat;
import com.selnero.doctor.sixhundredthirtysix.datamodels.PostVisitModel;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The patient's appointments that still allow a paid post-visit chat (PostVisitChat): a tap asks
 * to start the chat, which goes to payment with the fee and the appointment.
 */
public class PostVisitPatientAdapter extends RecyclerView.Adapter<PostVisitPatientAdapter.ViewHolder> {

    private Context context;
    private ArrayList<PostVisitModel> data;

    public PostVisitPatientAdapter(Context context, ArrayList<PostVisitModel> data) {
        this.context = context;
        this.data = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtname, txtdate, txtstatus, btnchat, btnclose;

        public ViewHolder(View itemView) {
            super(itemView);
            txtname = (TextView) itemView.findViewById(R.id.txtname);
            txtdate = (TextView) itemView.findViewById(R.id.txtdate);
            txtstatus = (TextView) itemView.findViewById(R.id.txtstatus);
            btnchat = (TextView) itemView.findViewById(R.id.btnchat);
            btnclose = (TextView) itemView.findViewById(R.id.btnclose);
            btnclose.setVisibility(View.GONE);
            btnchat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || !(context instanceof PostVisitChat))
                        return;
                    JSONObject row = PostVisitAdapter.fields(data.get(position));
                    ((PostVisitChat) context).chat_complete_dialog("start", row.optString("fees"),
                            row.optString("patient_name"), row.optString("appointment_id"));
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.post_visit_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject row = PostVisitAdapter.fields(data.get(position));
        holder.txtname.setText(row.optString("doctor_name"));
        holder.txtdate.setText(row.optString("appointment_date"));
        holder.txtstatus.setText(row.optString("fees").length() > 0 ? "\u20B9" + row.optString("fees") : "");
        holder.btnchat.setText("Start chat");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
