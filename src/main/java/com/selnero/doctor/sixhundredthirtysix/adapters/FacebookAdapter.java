/*
 * Backs a ListView of posts, each row showing the post message in a light Roboto face, its created
 * time, and its picture loaded by Picasso into the icon view. Rows are recycled through a
 * ViewHolder kept in the view's tag. The class also receives web service results. It closes the
 * shared progress dialog and shows the server message as a centered toast. On a successful cancel
 * of a collaborator request it asks the host AddCollaborator screen to remove the item at pos, so
 * that screen must be the context for that path.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AddCollaborator;
import com.selnero.doctor.sixhundredthirtysix.datamodels.FacebookPost;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.utilities.FontTypeface;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FacebookAdapter extends BaseAdapter implements WSEventListener {
    private LayoutInflater layoutInflater;
    private ArrayList<FacebookPost> data;
    private Context context;
    /**
     * Index passed to AddCollaborator.removeItem when a cancel succeeds; it is package-visible and
     * starts at 0.
     */
    int pos;

    public FacebookAdapter(Context context, ArrayList<FacebookPost> data) {
        this.data = data;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Views are looked up only for a newly inflated row; reused rows get them back from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.my_facebook_list_row_item, null);
            holder.txtContactNumber = (TextView) convertView.findViewById(R.id.txtcontactnumber);
            holder.imgVChannelIcon = (ImageView) convertView.findViewById(R.id.imgVChannelIcon);
            holder.txtCollaboratorStatus = (TextView) convertView.findViewById(R.id.txtCollaboratorStatus);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The typeface is fetched and set on every bind, not only when the row is created.
        holder.txtContactNumber.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Light.ttf"));
        holder.txtCollaboratorStatus.setText(data.get(position).getCreated_time());
        holder.txtContactNumber.setText(data.get(position).getMessage());
        // Picasso loads the picture asynchronously; aiming it at the reused ImageView replaces any
        // load still pending for that view.
        Picasso.with(context).load(data.get(position).getPicture()).into(holder.imgVChannelIcon);


        return convertView;
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {

        // The progress dialog is dismissed first on every result, success or failure.
        Util.dimissProDialog();
        if (response.isSuccess()) {

            // Both known actions show the server message, but only a cancelled request also
            // changes the host list; other successful actions show nothing.
            if (response.action.equals("change_collaborator_role")) {
                Util.showCenteredToast(context, response.getMessage());

            } else
            if (response.action.equals("cancel_collaborator_request")) {
                Util.showCenteredToast(context, response.getMessage());
                ((AddCollaborator) context).removeItem(pos);
            }
        } else {
            // A failure of any action only shows the server message.
            Util.showCenteredToast(context, response.getMessage());
        }

    }

    class ViewHolder {

        TextView txtContactNumber,txtCollaboratorStatus;

        ImageView imgVChannelIcon;
    }
}
