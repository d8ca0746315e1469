/*
 * Shows admins a list of payment orders fetched from a web service, with filters for redeem
 * status, unique id, date and mobile number, and lets them mark a pending order as redeemed. Every
 * fetch goes through orderList, which stores offset, isSet and postion in fields before sending a
 * GetAllOrderList command. When the reply arrives, onWSResultEvent reads those fields to decide
 * whether to clear the list and which row to scroll to, so a newer request sent before an older
 * reply arrives overwrites them. The inner adapter draws the rows and sends
 * ChangeOrderRedeemStatus for a tapped row; on success it reloads with isSet true so the list
 * scrolls back to that row.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AllOrderListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseAllOrderList;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ChangeOrderRedeemStatus;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.GetAllOrderList;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Calendar;

public class PaymentAdminDashboard extends BaseActivity implements WSEventListener {


    public int offsetCounter;

    private ProgressBar progressBar;

    private View footerLayout;
    /**
     * Row selected after a reload when isSet is false; it defaults to 0, so such reloads show the
     * top of the list unless another class assigns it.
     */
    public int value;

    /**
     * Row index to restore after a redeem-status change, copied from the last orderList call.
     */
    int postion;
    /**
     * When true, setList scrolls to postion instead of value.
     */
    private boolean isSet;

    PaymentAdminAdapter adapter;
    private TextView completed, txtpending;
    /**
     * Tracks whether the filter card is showing; the filter button toggles it and the search
     * button clears it.
     */
    boolean isVisible;
    private TextView txtfilter;
    private TextView txtNoChannel;
    private ImageView back;
    /**
     * Offset of the most recent request: 0 makes the reply replace the list, any other value
     * appends to it.
     */
    int offset;
    private LinearLayout filtercard, llsearch;
    private TextView btnStartDate;
    private MaterialEditText date;
    private int mYear, mMonth, mDay;
    MaterialEditText mobile;
    MaterialEditText uidcode;
    /**
     * Shared row store filled by onWSResultEvent; each new adapter receives this same list
     * instance.
     */
    ArrayList<AllOrderListModel> orderList = new ArrayList<>();
    ListView lvorderlist;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_admin_dashboard);
        mobile = findViewById(R.id.mobile);
        date = findViewById(R.id.date);
        uidcode = findViewById(R.id.uidcode);
        lvorderlist = findViewById(R.id.lvorderlist);
        txtfilter = findViewById(R.id.txtfilter);
        txtpending = findViewById(R.id.txtpending);
        completed = findViewById(R.id.completed);
        txtNoChannel = findViewById(R.id.txtNoChannel);
        filtercard = findViewById(R.id.filtercard);
        llsearch = findViewById(R.id.llsearch);
        btnStartDate = findViewById(R.id.btnStartDate);
        date = findViewById(R.id.date);
        Util.applyRippleEffect(completed);
        Util.applyRippleEffect(txtpending);

        back = findViewById(R.id.back);
        Util.applyRippleEffect(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                datepicker();
            }
        });
        llsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the filter card before searching, so the results are not covered by it.
                isVisible = false;
                filtercard.setVisibility(View.GONE);
                // An empty redeem status means no status filter, while the three text fields act
                // as the other filters; the offset is 0, so the current rows are replaced.
                orderList(0, "", uidcode.getText().toString(), date.getText().toString(), mobile.getText().toString(), false, 0);
            }
        });
        txtfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVisible == false) {
                    isVisible = true;
                    filtercard.setVisibility(View.VISIBLE);
                } else {
                    isVisible = false;
                    filtercard.setVisibility(View.GONE);
                }
            }
        });
        txtpending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "NO" lists pending orders and clears the other filters; the completed button
                // does the same with "YES".
                orderList(0, "NO", "", "", "", false, 0);

            }
        });
        completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderList(0, "YES", "", "", "", false, 0);


            }
        });


        footerLayout = getLayoutInflater().inflate(R.layout.listview_footer, null);
        progressBar = footerLayout.findViewById(R.id.load_progress_bar);
        // First load has no filters and starts at offset 0.
        orderList(0, "", "", "", "", false, 0);


    }

    /**
     * Opens a date picker set to today and writes the chosen date into the date field, which the
     * search button then sends as redeem_time.
     */
    public void datepicker() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(PaymentAdminDashboard.this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                try {

                    // DatePicker months are zero-based, hence the +1, and nothing is zero-padded:
                    // month index 2 with day 5 produces "-3-5" after the year, not "-03-05".
                    date.setText(year + "-" + (month + 1) + "-" + dayOfMonth);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Shows a blocking progress dialog that is only dismissed in onWSResultEvent. The fields set
     * here are read when the asynchronous reply comes back, so they must be assigned before the
     * request runs.
     */
    public void orderList(int offset, String redeem_status, String unique_id, String redeem_time, String mobile, boolean isSet, int postion) {
        this.offset = offset;
        this.isSet = isSet;
        this.postion = postion;
        Util.showProDialog(PaymentAdminDashboard.this);
        Cmd cmd = new GetAllOrderList();
        cmd.addData("offset", offset);
        cmd.addData("redeem_status", redeem_status);
        cmd.addData("unique_id", unique_id);
        cmd.addData("redeem_time", redeem_time);
        cmd.addData("mobile", mobile);
        // The reply is parsed as ResponseAllOrderList and delivered to this activity's
        // onWSResultEvent.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAllOrderList.class, this).execute();
    }

    /**
     * Builds a new adapter on every call, which resets the scroll position; the setSelection call
     * afterwards restores a row instead.
     */
    private void setList() {
        if (orderList.size() > 0) {
            txtNoChannel.setVisibility(View.GONE);
            lvorderlist.setVisibility(View.VISIBLE);
            adapter = new PaymentAdminAdapter(this, orderList);
            lvorderlist.setAdapter(adapter);

            if (isSet) {
                lvorderlist.setSelection(postion);
            } else {
                lvorderlist.setSelection(value);
            }


        } else {
            txtNoChannel.setVisibility(View.VISIBLE);
            lvorderlist.setVisibility(View.GONE);
        }
    }

    /**
     * Replies are matched by action name. With offset 0 the old rows are dropped first, otherwise
     * new rows are appended for paging. After a failure, the empty-state message is shown only if
     * no rows were loaded before, so existing rows stay visible.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        if (response.isSuccess()) {
            if (response.action.equals("get_all_order_list")) {
                if (offset == 0) {
                    orderList.clear();
                }
                for (AllOrderListModel model : ((ResponseAllOrderList) response.data).getOrder_list()) {
                    orderList.add(model);
                }
                setList();
            }
        } else {
            if (orderList.size() == 0) {
                orderList.clear();
                setList();
            }
        }
    }

    /**
     * Implements WSEventListener itself, so redeem-status replies reach the adapter rather than
     * the activity.
     */
    public class PaymentAdminAdapter extends BaseAdapter implements WSEventListener {
        ArrayList<AllOrderListModel> data;
        /**
         * Index of the row whose status change is in flight, read again when the reply arrives.
         */
        int pos;

        public PaymentAdminAdapter(Context c, ArrayList<AllOrderListModel> d) {
            mInflater = LayoutInflater.from(c);
            context = c;
            data = d;
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView1, ViewGroup parent) {

            View convertView = convertView1;
            ViewHolder holder;

            // A ViewHolder keeps references to children views to avoid unnecessary calls
            // to findViewById() on each row.
            if (convertView == null) {
                holder = new ViewHolder();

                // Inflate a new view and setup the view holder for future use
                convertView = mInflater.inflate(R.layout.payment_admin_list_item, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.imgcompleted = (ImageView) convertView.findViewById(R.id.imgcompleted);
                holder.imgpending = (ImageView) convertView.findViewById(R.id.imgpending);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.mobile = (TextView) convertView.findViewById(R.id.mobile);
                holder.uid = (TextView) convertView.findViewById(R.id.uid);
                holder.qty = (TextView) convertView.findViewById(R.id.qty);
                holder.redeemStatus = (TextView) convertView.findViewById(R.id.redeemStatus);
                holder.redeemstatusno = (TextView) convertView.findViewById(R.id.redeemstatusno);
                holder.Amount = (TextView) convertView.findViewById(R.id.Amount);
                holder.dateposted = (TextView) convertView.findViewById(R.id.dateposted);
                holder.llredeem = (LinearLayout) convertView.findViewById(R.id.llredeem);
                convertView.setTag(holder);
            } else {
                // View is being recycled, retrieve the viewHolder object from tag
                holder = (ViewHolder) convertView.getTag();
            }

            Util.loadImage(holder.image, data.get(position).getImage_path(), R.drawable.defoult_img1);
            holder.title.setText(data.get(position).getTitle());
            holder.mobile.setText(data.get(position).getMobile());
            holder.uid.setText(data.get(position).getUnique_id());
            holder.Amount.setText(data.get(position).getTotal_amount());
            holder.dateposted.setText(data.get(position).getCreated());
            // A "YES" status shows the redeemed label; any other value shows redeemstatusno, which
            // is the tappable control.
            if (data.get(position).getRedeem_status().equalsIgnoreCase("YES")) {
                holder.redeemStatus.setVisibility(View.VISIBLE);
                holder.redeemstatusno.setVisibility(View.GONE);
            } else {
                holder.redeemStatus.setVisibility(View.GONE);
                holder.redeemstatusno.setVisibility(View.VISIBLE);
            }
            // The listener is set again on every bind, so a recycled view always acts on the
            // position it currently shows.
            holder.redeemstatusno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    change_order_redeem_status(position);
                }
            });
            // FAILED payments hide the redeem area but keep its space, so they cannot be redeemed
            // from the list.
            if (data.get(position).getTransaction_status().equalsIgnoreCase("FAILED")) {
                holder.llredeem.setVisibility(View.INVISIBLE);
            } else {
                holder.llredeem.setVisibility(View.VISIBLE);
            }
            // Concatenating with an empty string turns the quantity into text before it is passed
            // to setText.
            holder.qty.setText("" + data.get(position).getQuantity());
            // Only "SUCCESS" shows the completed icon; every other transaction status, including
            // FAILED, shows the pending one.
            if (data.get(position).getTransaction_status().equalsIgnoreCase("SUCCESS")) {
                holder.imgpending.setVisibility(View.GONE);
                holder.imgcompleted.setVisibility(View.VISIBLE);
            } else {
                holder.imgpending.setVisibility(View.VISIBLE);
                holder.imgcompleted.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Sends the id of the tapped row; a null response class is passed because only the success
         * flag and action name are used.
         */
        private void change_order_redeem_status(int position) {
            pos = position;
            Util.showProDialog(context);
            Cmd cmd = new ChangeOrderRedeemStatus();
            cmd.addData("app_payment_transaction_id", data.get(pos).getId());
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }

        /**
         * On success, reloads from offset 0 with no filters and isSet true, so the list scrolls
         * back to pos but any active filter is dropped. On failure, only the progress dialog is
         * closed.
         */
        public void onWSResultEvent(NetworkResponse response) {
            Util.dimissProDialog();
            if (response.isSuccess()) {
                if (response.action.equals("change_order_redeem_status")) {
                    orderList(0, "", "", "", "", true, pos);
                }
            }
        }

        /**
         * Caches the row's child views in the row's tag, so getView looks them up only when a row
         * is first inflated.
         */
        private class ViewHolder {
            private ImageView image, imgcompleted, imgpending;
            private LinearLayout llredeem;
            private TextView title, mobile, uid, qty, redeemStatus, redeemstatusno, Amount, dateposted;
        }

        private LayoutInflater mInflater;
        private Context context;
    }

}
