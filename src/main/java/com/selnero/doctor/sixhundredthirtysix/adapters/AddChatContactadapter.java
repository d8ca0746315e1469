/*
 * Shows each string of a list as the text of one row's TextView.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;

import java.util.ArrayList;

public class AddChatContactadapter extends RecyclerView.Adapter<AddChatContactadapter.ViewHolder> {

    String flagnotify;

    int drive_id, share_id, pos;

    private Context context;

    private ArrayList<String> data;
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv1;
        public ViewHolder(View v) {
            super(v);
            tv1 = (TextView) v.findViewById(R.id.textview);
        }
    }
    public AddChatContactadapter(Context context, ArrayList<String> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false keeps the row's XML layout params
        // without adding the row to the parent.
        View v = LayoutInflater.from(context).inflate(R.layout.add_chat_contact_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String mSettings = data.get(position);
        // Concatenating with "" turns a null entry into the text "null" instead of passing null.
        holder.tv1.setText(""+mSettings);
    }


    @Override
    public int getItemCount() {
        // There is no null check, so the list must be non-null.
        return data.size();
    }
}
