/*
 * Shows a payment screen with three tabbed lists (all payment items, the user's dues and the
 * user's order history), each fetched from a web service by the mobile number stored in
 * AppPreferences. A tab tap, or the PARENT intent extra at start, toggles which ListView and which
 * highlight images are visible, then calls one of the get_ methods with offset 0. Each get_ method
 * shows a progress dialog and posts a command through WSInteraction with this activity as
 * listener. onWSResultEvent later dismisses the dialog, picks the list by the response's action
 * string, fills it and rebuilds that list's adapter. The two inner adapters draw dues and history
 * rows from the same row layout, and item taps open a detail screen with the row's id.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.PaymentFactoryListAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.PaymentListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponsePaymentList;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetListAllPaymentItem;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetMyDuesList;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetMyOrderHistory;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

/**
 * Acts as the listener for all three web-service requests, so every response to the get_ methods
 * below arrives in onWSResultEvent on this instance.
 */
public class PaymentFactoryActivity extends BaseActivity implements WSEventListener {

    ListView lvfactoryList;
    ListView lvmyduesList;
    ListView lvMyHistory;
    PaymentFactoryListAdapter adapter;
    PaymentMyDuesListAdapter myduesAdapter;
    /**
     * Backing data for the three lists; each adapter is built over the same ArrayList instance, so
     * onWSResultEvent changes rows by editing these lists and then installing a fresh adapter.
     */
    ArrayList<PaymentListModel> factoryList = new ArrayList<PaymentListModel>();
    ArrayList<PaymentListModel> myduesList = new ArrayList<PaymentListModel>();
    ArrayList<PaymentListModel> myhistoryList = new ArrayList<PaymentListModel>();
    private ImageView mydues;
    private ImageView allitms;
    private ImageView historybtn;
    private ImageView back;
    /**
     * offset is stored by get_list_all_payment_item and offset1 by get_my_history_list;
     * onWSResultEvent reads them to decide whether a response starts a fresh list (zero) or is
     * appended.
     */
    int offset, offset1;
    /**
     * List positions passed to setSelection when an adapter is installed: value for the all-items
     * list, value2 for both the dues and history lists.
     */
    public int value, value1, value2;
    public int offsetCounter, offsetCounter1, offsetCounter2;
    PaymentMyHistoryListAdapter myHistoryAdapter;
    private String parent;
    /**
     * Each tab has two highlight images: the "2" variant is shown for the active tab and the plain
     * one for inactive tabs, and every tab switch sets all six so exactly one tab looks selected.
     */
    private ImageView selecteddues;
    private ImageView selectedallitms;
    private ImageView selectedhistroy;
    private ImageView selecteddues2;
    private ImageView selectedallitms2;
    private ImageView selectedhistroy2;
    private TextView txtheader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_factory);
        // init must run after setContentView, because findViewById only finds views of the
        // inflated layout, and before the listeners below, which dereference the fields it sets.
        init();

        // Read here but used only at the end of onCreate to choose the starting tab: "HISTORY" or
        // "ALL", matched ignoring case.
        parent = getIntent().getStringExtra("PARENT");

        // Switches to the dues tab: shows only lvmyduesList, marks dues active and requests dues
        // from offset 0.
        mydues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lvmyduesList.setVisibility(View.VISIBLE);
                lvfactoryList.setVisibility(View.GONE);
                lvMyHistory.setVisibility(View.GONE);
                selecteddues2.setVisibility(View.VISIBLE);
                selecteddues.setVisibility(View.GONE);
                selectedallitms2.setVisibility(View.GONE);
                selectedhistroy2.setVisibility(View.GONE);
                selectedallitms.setVisibility(View.VISIBLE);
                selectedhistroy.setVisibility(View.VISIBLE);

                get_my_dues_list(0);
                txtheader.setText("My Dues");
            }
        });

        // Switches to the all-items tab; get_list_all_payment_item(0) records offset 0, so the
        // response clears factoryList before filling it.
        allitms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lvmyduesList.setVisibility(View.GONE);
                lvMyHistory.setVisibility(View.GONE);
                lvfactoryList.setVisibility(View.VISIBLE);
                selectedallitms2.setVisibility(View.VISIBLE);
                selectedallitms.setVisibility(View.GONE);
                selecteddues2.setVisibility(View.GONE);
                selectedhistroy2.setVisibility(View.GONE);
                selecteddues.setVisibility(View.VISIBLE);
                selectedhistroy.setVisibility(View.VISIBLE);
                get_list_all_payment_item(0);
                txtheader.setText("All Items");
            }
        });

        // Switches to the history tab; the history response always replaces myhistoryList,
        // whatever the offset.
        historybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lvfactoryList.setVisibility(View.GONE);
                lvmyduesList.setVisibility(View.GONE);
                lvMyHistory.setVisibility(View.VISIBLE);
                selectedallitms2.setVisibility(View.GONE);
                selecteddues2.setVisibility(View.GONE);
                selectedallitms.setVisibility(View.VISIBLE);
                selecteddues.setVisibility(View.VISIBLE);
                selectedhistroy2.setVisibility(View.VISIBLE);
                selectedhistroy.setVisibility(View.GONE);
                get_my_history_list(0);
                txtheader.setText("My History");
            }
        });

        // getItemAtPosition goes through the adapter's getItem, so the cast holds because each
        // adapter here is built over a PaymentListModel list. The row's id goes to PaymentDetail
        // under the key "ID".
        lvfactoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PaymentListModel model = (PaymentListModel) parent.getItemAtPosition(position);
                Intent intent = new Intent(PaymentFactoryActivity.this, PaymentDetail.class);
                intent.putExtra("ID", Integer.parseInt(model.getId()));
                startActivity(intent);
            }
        });

        // Dues rows open the same PaymentDetail screen as all-items rows, with the same "ID"
        // extra.
        lvmyduesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PaymentListModel model = (PaymentListModel) parent.getItemAtPosition(position);
                Intent intent = new Intent(PaymentFactoryActivity.this, PaymentDetail.class);
                intent.putExtra("ID", Integer.parseInt(model.getId()));
                startActivity(intent);
            }
        });

        // History rows open PaymentMyHistoryDetail instead and also pass the row's app payment
        // transaction id under "Transaction_id".
        lvMyHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PaymentListModel model = (PaymentListModel) parent.getItemAtPosition(position);
                Intent intent = new Intent(PaymentFactoryActivity.this, PaymentMyHistoryDetail.class);
                intent.putExtra("ID", Integer.parseInt(model.getId()));
                intent.putExtra("Transaction_id", model.getApp_payment_transaction_id());
                startActivity(intent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Repeats the history tab listener's visibility and fetch steps once at start. Any PARENT
        // value other than these two marks no tab and sends no request.
        if (parent.equalsIgnoreCase("HISTORY")) {
            lvfactoryList.setVisibility(View.GONE);
            lvmyduesList.setVisibility(View.GONE);
            lvMyHistory.setVisibility(View.VISIBLE);
            selectedallitms2.setVisibility(View.GONE);
            selecteddues2.setVisibility(View.GONE);
            selectedallitms.setVisibility(View.VISIBLE);
            selecteddues.setVisibility(View.VISIBLE);
            selectedhistroy2.setVisibility(View.VISIBLE);
            selectedhistroy.setVisibility(View.GONE);
            get_my_history_list(0);
            txtheader.setText("My History");

        } else if (parent.equalsIgnoreCase("ALL")) {
            lvmyduesList.setVisibility(View.GONE);
            lvMyHistory.setVisibility(View.GONE);
            lvfactoryList.setVisibility(View.VISIBLE);
            selectedallitms2.setVisibility(View.VISIBLE);
            selectedallitms.setVisibility(View.GONE);
            selecteddues2.setVisibility(View.GONE);
            selectedhistroy2.setVisibility(View.GONE);
            selecteddues.setVisibility(View.VISIBLE);
            selectedhistroy.setVisibility(View.VISIBLE);
            get_list_all_payment_item(0);
            txtheader.setText("All Items");
        }
    }

    /**
     * Looks up every view the listeners and the tab logic use; the casts assume each id names the
     * widget type written here.
     */
    private void init() {

        lvfactoryList = (ListView) findViewById(R.id.lvfactory);
        lvmyduesList = (ListView) findViewById(R.id.lvMyDues);
        lvMyHistory = (ListView) findViewById(R.id.lvMyHistory);

        mydues = (ImageView) findViewById(R.id.mydues);
        allitms = (ImageView) findViewById(R.id.allitms);
        historybtn = (ImageView) findViewById(R.id.historybtn);
        back = (ImageView) findViewById(R.id.back);
        selecteddues = (ImageView) findViewById(R.id.selecteddues);
        selectedallitms = (ImageView) findViewById(R.id.selectedallitms);
        selectedhistroy = (ImageView) findViewById(R.id.selectedhistroy);
        selecteddues2 = (ImageView) findViewById(R.id.selecteddues2);
        selectedallitms2 = (ImageView) findViewById(R.id.selectedallitms2);
        selectedhistroy2 = (ImageView) findViewById(R.id.selectedhistroy2);
        txtheader = (TextView) findViewById(R.id.txtheader);
    }

    /**
     * Installs a new adapter over factoryList on each response instead of notifying the old one,
     * then scrolls to position value, so an appended page is shown by rebuilding all rows.
     */
    private void setFactoryList() {
        adapter = new PaymentFactoryListAdapter(this, factoryList);
        lvfactoryList.setAdapter(adapter);
        lvfactoryList.setSelection(value);
    }

    /**
     * Works like setFactoryList, but for the dues list, scrolling to value2.
     */
    private void setMyDuesList() {
        myduesAdapter = new PaymentMyDuesListAdapter(this, myduesList);
        lvmyduesList.setAdapter(myduesAdapter);
        lvmyduesList.setSelection(value2);
    }

    /**
     * Shares value2 with setMyDuesList, so both lists scroll to the same position.
     */
    private void setMyHistoryList() {
        myHistoryAdapter = new PaymentMyHistoryListAdapter(this, myhistoryList);
        lvMyHistory.setAdapter(myHistoryAdapter);
        lvMyHistory.setSelection(value2);
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // The progress dialog is dismissed before the success check, so a failed request also
        // closes it; on failure no list changes.
        Util.dimissProDialog();
        if (response.isSuccess()) {
            // Dispatches on the action string of the response; a response whose action matches
            // none of the three branches is ignored apart from closing the dialog.
            if (response.action.equals("get_list_all_payment_item")) {
                // Offset 0 means a fresh first page, so old rows are dropped; any other offset
                // appends after the rows already held. Example: offset 0 with 10 items gives 10
                // rows, then offset 10 with 5 items gives 15.
                if (offset == 0) {
                    factoryList.clear();
                }
                // The cast holds because every request here asks WSInteraction for
                // ResponsePaymentList.
                ResponsePaymentList responsePaymentList = (ResponsePaymentList) response.data;
                for (PaymentListModel paymentListModel : responsePaymentList.getPayment_list()) {
                    factoryList.add(paymentListModel);
                }
                setFactoryList();
            } else if (response.action.equals("get_my_dues_list")) {
                if (offset1 == 0) {
                    myduesList.clear();
                }
                ResponsePaymentList responsePaymentList = (ResponsePaymentList) response.data;
                for (PaymentListModel paymentListModel1 : responsePaymentList.getPayment_list()) {
                    myduesList.add(paymentListModel1);
                }
                setMyDuesList();
            } else if (response.action.equals("get_my_order_hisotry")) {
                // History is cleared unconditionally, so each history response replaces the whole
                // list whatever offset1 was.
                myhistoryList.clear();
                ResponsePaymentList responseMyHistoryList = (ResponsePaymentList) response.data;
                for (PaymentListModel paymentListModel2 : responseMyHistoryList.getPayment_list()) {
                    myhistoryList.add(paymentListModel2);
                }
                setMyHistoryList();
            }
        }
    }

    /**
     * Stores the offset for onWSResultEvent before sending, then posts the offset and the saved
     * mobile number; the result is delivered to onWSResultEvent, which also closes the dialog
     * opened here.
     */
    public void get_list_all_payment_item(int offset) {
        this.offset = offset;
        Util.showProDialog(this);
        Cmd cmd = new CMDGetListAllPaymentItem();
        cmd.addData("offset", offset);
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponsePaymentList.class, this).execute();
    }

    /**
     * Unlike the other two requests, this one does not store its offset in a field.
     */
    public void get_my_dues_list(int offset) {
        Util.showProDialog(this);
        Cmd cmd = new CMDGetMyDuesList();
        cmd.addData("offset", offset);
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponsePaymentList.class, this).execute();
    }

    /**
     * Records offset1 before posting, then sends the same offset and mobile fields as the other
     * requests.
     */
    public void get_my_history_list(int offset1) {
        this.offset1 = offset1;
        Util.showProDialog(this);
        Cmd cmd = new CMDGetMyOrderHistory();
        cmd.addData("offset", offset1);
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponsePaymentList.class, this).execute();
    }

    /**
     * Renders dues rows from payment_row_item; it holds the activity's myduesList itself, so rows
     * reflect whatever that list contains when the ListView asks.
     */
    public class PaymentMyDuesListAdapter extends BaseAdapter {
        String role;
        boolean userSelect;
        int pos;
        private ArrayList<PaymentListModel> data;
        private Context context;
        private LayoutInflater layoutInflater;

        public PaymentMyDuesListAdapter(Context context, ArrayList<PaymentListModel> data) {
            this.data = data;
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int pos) {
            return data.get(pos);
        }

        /**
         * The row position doubles as the id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row and caches its child views in a ViewHolder only for new rows;
            // recycled rows reuse the holder stored in the tag, so a field not set on every path
            // below keeps the previous row's value.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.payment_row_item, parent, false);
                holder.homedelivery = (ImageView) convertView.findViewById(R.id.homedelivery);
                holder.lastdate = (TextView) convertView.findViewById(R.id.lastdate);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.discount = (TextView) convertView.findViewById(R.id.discount);
                holder.rllastdate = (RelativeLayout) convertView.findViewById(R.id.rllastdate);
                holder.rlcutdiscount = (RelativeLayout) convertView.findViewById(R.id.rlcutdiscount);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The empty-string prefix turns the values into text, so a null date or title shows as
            // "null".
            holder.lastdate.setText("" + data.get(position).getLast_date());
            holder.title.setText("" + data.get(position).getTitle());

            // Discount text is written only when the flag is exactly "YES"; when it is off the
            // text is left as is and the rlcutdiscount row is hidden below instead.
            if (data.get(position).getDiscount_enable().equals("YES")) {
                holder.discount.setText("" + data.get(position).getDiscount_value());
            }
            // A null or empty amount shows as "0"; any other string is shown as given.
            if (data.get(position).getAmount() == null || data.get(position).getAmount().equals("")) {
                holder.price.setText("0");
            } else {
                holder.price.setText("" + data.get(position).getAmount());
            }

            // These flags are compared ignoring case, so "yes" and "YES" both show the home
            // delivery icon or the last date row.
            if (data.get(position).getHome_delivery().equalsIgnoreCase("YES")) {
                holder.homedelivery.setVisibility(View.VISIBLE);
            } else {
                holder.homedelivery.setVisibility(View.GONE);
            }

            if (data.get(position).getShow_last_date().equalsIgnoreCase("YES")) {
                holder.rllastdate.setVisibility(View.VISIBLE);
            } else {
                holder.rllastdate.setVisibility(View.GONE);
            }

            if (data.get(position).getDiscount_enable().equalsIgnoreCase("YES")) {
                holder.rlcutdiscount.setVisibility(View.VISIBLE);
            } else {
                holder.rlcutdiscount.setVisibility(View.GONE);
            }

            Util.loadImage(holder.image, data.get(position).getImage_path(), R.drawable.payment_banner);
            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs once per inflated row, not on every
         * bind.
         */
        class ViewHolder {
            private ImageView homedelivery;
            private TextView lastdate;
            private TextView title;
            private TextView price;
            private TextView discount;
            RelativeLayout rllastdate;
            RelativeLayout rlcutdiscount;
            ImageView image;
        }
    }

    /**
     * Renders history rows from the same layout as dues, adding the free label and deriving the
     * price from total_amount rather than amount.
     */
    public class PaymentMyHistoryListAdapter extends BaseAdapter {

        String role;
        boolean userSelect;
        int pos;
        private ArrayList<PaymentListModel> data;
        private Context context;
        private LayoutInflater layoutInflater;

        public PaymentMyHistoryListAdapter(Context context, ArrayList<PaymentListModel> data) {
            this.data = data;
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int pos) {
            return data.get(pos);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.payment_row_item, parent, false);
                holder.homedelivery = (ImageView) convertView.findViewById(R.id.homedelivery);
                holder.lastdate = (TextView) convertView.findViewById(R.id.lastdate);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.discount = (TextView) convertView.findViewById(R.id.discount);
                holder.rllastdate = (RelativeLayout) convertView.findViewById(R.id.rllastdate);
                holder.rlcutdiscount = (RelativeLayout) convertView.findViewById(R.id.rlcutdiscount);
                holder.rlcutdiscount = (RelativeLayout) convertView.findViewById(R.id.rlcutdiscount);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.free = (TextView) convertView.findViewById(R.id.free);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.lastdate.setText("" + data.get(position).getLast_date());
            holder.title.setText("" + data.get(position).getTitle());
            // In history rows the discount text shows the amount field, not discount_value as in
            // dues rows.
            if (data.get(position).getDiscount_enable().equals("YES")) {
                holder.discount.setText("" + data.get(position).getAmount());
            }
            // A null or empty total shows "0". Otherwise total_amount is parsed as a float, and a
            // non-numeric string makes Float.parseFloat throw; only totals of at least 1 are
            // written, in float form: "250" shows as "250.0", while "0.5" clears the price text.
            if (data.get(position).getTotal_amount() == null || data.get(position).getTotal_amount().equals("")) {
                holder.price.setText("0");
            } else {
                float total_amount = Float.parseFloat(data.get(position).getTotal_amount());
                if (total_amount >= 1) {
                    holder.price.setText("" + Float.parseFloat(data.get(position).getTotal_amount()));
                } else {
                    holder.price.setText("");
                }
            }

            if (data.get(position).getHome_delivery().equalsIgnoreCase("YES")) {
                holder.homedelivery.setVisibility(View.VISIBLE);
            } else {
                holder.homedelivery.setVisibility(View.GONE);
            }

            if (data.get(position).getShow_last_date().equalsIgnoreCase("YES")) {
                holder.rllastdate.setVisibility(View.VISIBLE);
            } else {
                holder.rllastdate.setVisibility(View.GONE);
            }

            if (data.get(position).getDiscount_enable().equalsIgnoreCase("YES")) {
                holder.rlcutdiscount.setVisibility(View.VISIBLE);
            } else {
                holder.rlcutdiscount.setVisibility(View.GONE);
            }
            // Payment type FREE swaps the price for the free label and AMOUNT swaps back, ignoring
            // case; any other type leaves both visibilities as they were.
            if (data.get(position).getPayment_type().equalsIgnoreCase("FREE")) {
                holder.free.setVisibility(View.VISIBLE);
                holder.price.setVisibility(View.GONE);
            } else if (data.get(position).getPayment_type().equalsIgnoreCase("AMOUNT")) {
                holder.free.setVisibility(View.GONE);
                holder.price.setVisibility(View.VISIBLE);
            }

            Util.loadImage(holder.image, data.get(position).getImage_path(), R.drawable.payment_banner);
            return convertView;
        }

        /**
         * Holds the same cached views as the dues holder, plus the free label.
         */
        class ViewHolder {
            private ImageView homedelivery;
            private TextView lastdate;
            private TextView title;
            private TextView price;
            private TextView discount;
            private TextView free;
            RelativeLayout rllastdate;
            RelativeLayout rlcutdiscount;
            ImageView image;
        }
    }
}
