package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.PaymentDetail;
import com.selnero.doctor.sixhundredthirtysix.activities.PaymentMyHistoryDetail;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChatModel;

import java.util.ArrayList;

/**
 * List adapter for payment notifications held as ChatModel rows.
 */
public class PaymentNotifyAdapter extends BaseAdapter {
    private ArrayList<ChatModel> data;
    private LayoutInflater layoutInflater;
    private Context context;


    public PaymentNotifyAdapter(Context context, ArrayList<ChatModel> data) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.notification_list_item, parent, false);

            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.chat = (TextView) convertView.findViewById(R.id.chat);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An unread item (is_read "0") shows a blinking chat marker; read items hide it and clear
        // the animation, which matters for recycled rows.
        if (data.get(position).getIs_read().equalsIgnoreCase("0")) {
            blink(holder.chat);
            holder.chat.setVisibility(View.VISIBLE);
        } else {
            holder.chat.setVisibility(View.GONE);
            removeblink(holder.chat);
        }

        // Final copy of the holder so the click listener can reach it.
        final ViewHolder holder1 = holder;

        // The listener is set on every bind, replacing the one from the row's previous position,
        // so the captured position always matches the shown item.
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeblink(holder1.chat);
                holder1.chat.setVisibility(View.GONE);

                // The flag picks the detail screen; PAYMENT_ITEM also passes the transaction id.
                // Any other flag opens nothing but still marks the item read below.
                if (data.get(position).getFlag().equals("PAYMENT_ITEM")) {
                    Intent i1 = new Intent(context, PaymentMyHistoryDetail.class);
                    i1.putExtra("ID", data.get(position).getModule_type_id());
                    i1.putExtra("Transaction_id", data.get(position).getTransaction_id());
                    context.startActivity(i1);
                } else if (data.get(position).getFlag().equals("PAYMENT_VIA_FILE")) {
                    Intent i1 = new Intent(context, PaymentDetail.class);
                    i1.putExtra("ID", data.get(position).module_type_id);
                    context.startActivity(i1);
                }

                // The item is marked read in the local store after the screen starts; the data
                // list itself is not changed, so the marker returns on rebind unless the list is
                // reloaded.
                ChatDao.getInstance(context).updateReadStatus(1, data.get(position).getNotification_id(), 0);
                ChatDao.getInstance(context).deleteOther(data.get(position).getNotification_id());

            }
        });

        holder.message.setText(data.get(position).getModule_title());

        String type = data.get(position).getModule_type();
        // Underscores become spaces for display, e.g. "PAYMENT_ITEM" shows as "PAYMENT ITEM". A
        // null type throws here.
        type = type.replace("_", " ");

        holder.type.setText(type);

        return convertView;
    }

    /**
     * Starts the blink animation resource on the view; removeblink stops it.
     */
    public void blink(TextView textView) {
        Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);
        textView.startAnimation(startAnimation);
    }

    public void removeblink(TextView textView) {
        textView.clearAnimation();
    }


    class ViewHolder {
        private TextView message;
        private TextView chat;
        private TextView type;
    }
}
