package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.MainactivityMongoChat;
import com.selnero.doctor.sixhundredthirtysix.activities.PostVisitChat;
import com.selnero.doctor.sixhundredthirtysix.datamodels.PostVisitModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Paid post-visit chats (PostVisitChat). "admin" rows are the doctor's chats with patients, and an
 * open one can be closed; "patient" rows are the user's own chats with the doctor. An open chat
 * opens the conversation as a post_visit chat.
 */
public class PostVisitAdapter extends RecyclerView.Adapter<PostVisitAdapter.ViewHolder> {

    private Context context;
    private ArrayList<PostVisitModel> data;
    private String type;

    public PostVisitAdapter(Context context, ArrayList<PostVisitModel> data, String type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    /**
     * The row's fields, read by name (the model maps the reply by field name).
     */
    static JSONObject fields(PostVisitModel model) {
        JSONObject object = Util.getClassObjectToJson(model);
        return object == null ? new JSONObject() : object;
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
            btnchat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    JSONObject row = fields(data.get(position));
                    boolean admin = "admin".equalsIgnoreCase(type);
                    Intent intent = new Intent(context, MainactivityMongoChat.class);
                    intent.putExtra("TO", admin ? row.optString("patient_mobile") : row.optString("doctor_mobile"));
                    intent.putExtra("TO_USER", admin ? row.optString("patient_name") : row.optString("doctor_name"));
                    intent.putExtra("From", AppPreferences.getInstance(context).getMobileNo());
                    intent.putExtra("Token", "");
                    intent.putExtra("Type", "post_visit");
                    intent.putExtra("doctor_id", row.optString("doctor_id"));
                    intent.putExtra("patient_id", row.optString("patient_id"));
                    intent.putExtra("post_visit_id", row.optString("id"));
                    intent.putExtra("from_username", AppPreferences.getInstance(context).getUserName());
                    intent.putExtra("ID", "");
                    intent.putExtra("status", row.optString("status").toLowerCase());
                    context.startActivity(intent);
                }
            });
            btnclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && context instanceof PostVisitChat)
                        ((PostVisitChat) context).close_post_visit_chat(fields(data.get(position)).optString("id"));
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
        JSONObject row = fields(data.get(position));
        boolean admin = "admin".equalsIgnoreCase(type);
        String name = admin ? row.optString("patient_name") : row.optString("doctor_name");
        String mobile = admin ? row.optString("patient_mobile") : row.optString("doctor_mobile");
        holder.txtname.setText(name + (mobile.length() > 0 ? "  " + mobile : ""));
        holder.txtdate.setText(row.optString("created"));
        String status = row.optString("status");
        boolean open = "ACTIVE".equalsIgnoreCase(status);
        holder.txtstatus.setText(status + (row.optString("fees").length() > 0 ? "  \u20B9" + row.optString("fees") : ""));
        holder.btnchat.setVisibility(open ? View.VISIBLE : View.GONE);
        holder.btnclose.setVisibility(open && admin ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
