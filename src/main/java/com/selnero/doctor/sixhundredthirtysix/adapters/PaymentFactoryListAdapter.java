package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AddCollaborator;
import com.selnero.doctor.sixhundredthirtysix.datamodels.PaymentListModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDChangeCollaboratorRole;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

/**
 * List adapter for payment items; also listens for web-service results from the collaborator-role
 * request it can send.
 */
public class PaymentFactoryListAdapter extends BaseAdapter implements WSEventListener {
    private ArrayList<PaymentListModel> data;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Row index used by the cancel-request result branch; nothing in this class assigns it, so it
     * stays 0 unless set elsewhere.
     */
    int pos;
    String role;
    boolean userSelect;

    public PaymentFactoryListAdapter(Context context, ArrayList<PaymentListModel> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the cell's
     * layout file to the View. </p> You can control exactly how this is done by setting the second
     * parameter of #(int, android.view.View, android.view.ViewGroup) but you should not call this
     * method yourself to do so.
     *
     * @param position    The position of the item within the adapter's data set of the item whose
     *                    view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible
     *                    to convert this view to display the correct data, this method can create a
     *                    new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no recycled row is available, so the row is inflated and its
        // views cached in a ViewHolder tag; otherwise the tag from the earlier inflation is
        // reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.payment_row_item,
                    parent, false);

            holder.homedelivery = (ImageView) convertView.findViewById(R.id.homedelivery);
            holder.lastdate = (TextView) convertView.findViewById(R.id.lastdate);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.discount = (TextView) convertView.findViewById(R.id.discount);
            holder.free = (TextView) convertView.findViewById(R.id.free);
            holder.rllastdate = (RelativeLayout) convertView.findViewById(R.id.rllastdate);
            holder.rlcutdiscount = (RelativeLayout) convertView.findViewById(R.id.rlcutdiscount);
            holder.image = (ImageView) convertView.findViewById(R.id.image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Appending "" turns a null value into the text "null" instead of passing null to setText.
        holder.lastdate.setText(data.get(position).getLast_date()+"");
        holder.title.setText(data.get(position).getTitle()+"");
        // The discount text is set only when the flag is "YES" in any case; a recycled row otherwise
        // keeps the discount text of the item it showed before.
        if(data.get(position).getDiscount_enable().equalsIgnoreCase("YES"))
        {
            holder.discount.setText(data.get(position).getAmount()+"");
        }
        // A null or empty total shows as "0" instead of blank or "null".
        if(data.get(position).getTotal_amount()==null || data.get(position).getTotal_amount().equals(""))
        {
            holder.price.setText(""+0);
        }
        else
        {
            holder.price.setText(data.get(position).getTotal_amount()+"");
        }
        // Each visibility flag is set in both branches because rows are recycled and would
        // otherwise keep the previous item's state. A null flag throws here.
        if(data.get(position).getHome_delivery().equalsIgnoreCase("YES"))
        {
            holder.homedelivery.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.homedelivery.setVisibility(View.GONE);
        }
        if(data.get(position).getShow_last_date().equalsIgnoreCase("YES"))
        {
            holder.rllastdate.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.rllastdate.setVisibility(View.GONE);
        }
        // Like the text check above, this test ignores case.
        if(data.get(position).getDiscount_enable().equalsIgnoreCase("YES"))
        {
            holder.rlcutdiscount.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.rlcutdiscount.setVisibility(View.GONE);
        }
        // Payment type overrides the visibility set above: FREE hides price and discount. Any type
        // other than FREE or AMOUNT leaves free/price visibility as the recycled row had it.
        if(data.get(position).getPayment_type().equalsIgnoreCase("FREE"))
        {
            holder.free.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.GONE);
            holder.rlcutdiscount.setVisibility(View.GONE);
        }
        else if(data.get(position).getPayment_type().equalsIgnoreCase("AMOUNT"))
        {
            // Only admin-defined amounts show a price; any other amount type hides price, free
            // label and discount.
            if(data.get(position).getAmount_type().equalsIgnoreCase("ADMIN_DEFINED"))
            {
                holder.free.setVisibility(View.GONE);
                holder.price.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.free.setVisibility(View.GONE);
                holder.price.setVisibility(View.GONE);
                holder.rlcutdiscount.setVisibility(View.GONE);
            }
        }


        // payment_banner is passed as the fallback image for the path.
        Util.loadImage(holder.image, data.get(position).getImage_path(), R.drawable.payment_banner);

        return convertView;
    }

    /**
     * Sends the role change for a collaborator; the progress dialog is closed in onWSResultEvent,
     * which this adapter receives as listener.
     */
    public void change_collaborator_role(String system_roles_id, String col_id) {
        Util.showProDialog(context);
        Cmd mCmd = new CMDChangeCollaboratorRole();
        mCmd.addData("role", system_roles_id);
        mCmd.addData("col_id", col_id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", mCmd.getJsonData(), mCmd.getCmd(), null, this);
        wsInteraction.execute();
    }


    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // The dialog is dismissed before any branch so it closes on failure too.
        Util.dimissProDialog();

        if (response.isSuccess()) {

            if (response.action.equals("change_collaborator_role")) {
                Util.showCenteredToast(context, response.getMessage());
            } else if (response.action.equals("cancel_collaborator_request")) {
                Util.showCenteredToast(context, response.getMessage());
                ((AddCollaborator) context).removeItem(pos);

            }
        } else {
            Util.showCenteredToast(context, response.getMessage());
        }


    }


    class ViewHolder {

        private TextView lastdate;
        private TextView title;
        private TextView price,discount,free;
        private ImageView image;
        private RelativeLayout rllastdate,rlcutdiscount;
        private ImageView homedelivery;

    }

}
