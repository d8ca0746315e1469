/*
 * Lets the signed-in user start a payment by entering an amount, name, optional email and remark,
 * then hands these to the payment screen, and shows the user's payment history fetched from a
 * web-service command. Which panels appear depends on the app category and the user's role.
 * get_payment_history sends each request. onWSResultEvent receives the result, fills a short
 * preview list on the main screen and adds the rows to a list the full-history dialog shows. The
 * dialog asks for further pages as it scrolls, so offset, page, calledPages, flag and the stored
 * search and date filters are state shared by the button handlers, the scroll listener and the
 * response handler.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.PayDoctorModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_payment_history;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseDoctorPaymentList;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One activity serves two layouts: the payment form with a short history for ordinary users, and a
 * search-and-filter history view for the hospital non-USER role or role id 5. Network results
 * return to it through WSEventListener.
 */
public class DoctorPaymentActivity extends BaseActivity implements WSEventListener {
    ImageView cancel,cancel2, reload;
    MaterialEditText amount, remarks, editextemail, editextname;
    TextView txtPrice, txtPay, paymentHead, txtNoTrans;
    RecyclerView history;
    CardView loadMore, crdsmsReset;
    RelativeLayout rl2, rlhead, rlsearch;
    RecyclerView recAnnualList;
    LinearLayout llSearch,clickstart,clickend;
    Dialog dialog3;
    EditText edtsearch, edt_start_date, edt_end_date;
    LinearLayoutManager mLayoutManager1, mLayoutManager2;
    DoctorHistoryAdapter adapter;
    /**
     * Holds only the rows of the latest response, because onWSResultEvent clears it before adding
     * the new rows.
     */
    ArrayList<PayDoctorModel> historyList = new ArrayList<>();
    /**
     * Preview rows for the main screen, which are the first 4 or 8 rows of historyList, rebuilt on
     * each response while the dialog is closed.
     */
    ArrayList<PayDoctorModel> historyList2 = new ArrayList<>();
    /**
     * Rows from every response since the last first-page response. The dialog adapter is given
     * this list itself, so rows added here appear there after notifyDataSetChanged.
     */
    ArrayList<PayDoctorModel> tempHistorylist = new ArrayList<>();
    ImageView apply;
    /**
     * Page index of the request in flight. onWSResultEvent reads it to tell a fresh listing (0)
     * from a further page.
     */
    int offset=0;
    /**
     * page counts the pages the dialog's scroll listener has requested. firstVisibleItemCount is
     * used as the 20-row threshold and as the step added to count.
     */
    int page=0,lastitemcount = 0, firstVisibleItemCount = 20, count = 20;
    /**
     * Rounded scroll positions (10, 20, 30 and so on) that have already triggered a page request,
     * so each position fetches at most once. The list is cleared when a first-page response
     * arrives.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();
    /**
     * 1 while the full-history dialog is open, 0 otherwise.
     */
    int flag=0;
    /**
     * Filters of the current listing. Page requests from the dialog reuse them so later pages
     * match the first one.
     */
    String selected_start_date = "", selected_end_date = "", searched = "";
    /**
     * Replaced by the FROM intent extra when present. The value TELEMEDICINE switches the screen
     * to wallet top-up.
     */
    String from = "x-default";
    /**
     * Binds the views, applies the role rules to what is visible, wires every button, and finally
     * requests the first unfiltered page of history.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_payment_activity);

        paymentHead=(TextView)findViewById(R.id.paymentHead);
        txtPrice=(TextView)findViewById(R.id.txtPrice);
        txtPay=(TextView)findViewById(R.id.txtPay);
        txtNoTrans=(TextView)findViewById(R.id.txtNoTrans);
        cancel=(ImageView)findViewById(R.id.cancel);
        cancel2=(ImageView)findViewById(R.id.cancel2);
        reload=(ImageView)findViewById(R.id.reload);

        amount=(MaterialEditText)findViewById(R.id.amount);
        editextname=(MaterialEditText)findViewById(R.id.name);
        editextemail=(MaterialEditText)findViewById(R.id.email);
        remarks=(MaterialEditText)findViewById(R.id.remarks);
        history=(RecyclerView)findViewById(R.id.history);
        loadMore=(CardView)findViewById(R.id.loadMore);
        rl2=(RelativeLayout)findViewById(R.id.rl2);
        rlhead=(RelativeLayout)findViewById(R.id.rlhead);

        // The history list scrolls with its parent instead of on its own.
        history.setNestedScrollingEnabled(false);

        llSearch=(LinearLayout) findViewById(R.id.llSearch);
        rlsearch=(RelativeLayout) findViewById(R.id.rlsearch);

        edtsearch=(EditText)findViewById(R.id.edtsearch);
        edt_start_date=(EditText)findViewById(R.id.edt_start_date);
        edt_end_date=(EditText)findViewById(R.id.edt_end_date);

        clickstart=(LinearLayout) findViewById(R.id.clickstart);
        clickend=(LinearLayout) findViewById(R.id.clickend);

        crdsmsReset=(CardView) findViewById(R.id.crdsmsReset);

        apply=(ImageView) findViewById(R.id.apply);

        Util.hideKeyBordOnStartup(this);

        // Only an explicit FROM extra replaces the default, so callers that pass nothing get the
        // ordinary payment mode.
        if(getIntent().hasExtra("FROM")) {
            from = getIntent().getStringExtra("FROM");

        }

        // Search and reload are shown for the hospital category when the role is not USER, and
        // outside that category only for role id 5. Every other user gets neither.
        if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                rlsearch.setVisibility(View.GONE);
            } else {
                rlsearch.setVisibility(View.VISIBLE);
                reload.setVisibility(View.VISIBLE);
            }
        } else {
            if (AppPreferences.getInstance(this).getRoleId() == 5) {
                rlsearch.setVisibility(View.VISIBLE);
                reload.setVisibility(View.VISIBLE);
            } else {
                rlsearch.setVisibility(View.GONE);
            }
        }

        if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
            paymentHead.setText(getString(R.string.pay_to_hospital));
        }

        // Checked after the hospital heading, so the wallet heading wins when both apply.
        if (from.equalsIgnoreCase("TELEMEDICINE")){
            paymentHead.setText(getString(R.string.add_wallet));
        }

        // Clears every filter and fetches page 0 unfiltered. Because the offset is 0,
        // get_payment_history also stores the empty filters.
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtsearch.setText("");
                edt_start_date.setText("");
                edt_end_date.setText("");
                selected_end_date = "";
                selected_start_date = "";
                searched = "";
                get_payment_history(0,searched,selected_start_date,selected_end_date);
            }
        });

        // Sets flag before opening the dialog, so responses to the dialog's page requests leave
        // the main-screen preview alone.
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag=1;
                annualTransactionsDialog(tempHistorylist);
            }
        });

        // Only empties the inputs and date fields. It sends no request, and the stored search text
        // stays in place until the next first-page request.
        crdsmsReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_start_date.setText("");
                edt_end_date.setText("");
                edtsearch.setText("");
                selected_end_date = "";
                selected_start_date = "";
            }
        });

        // Filtering needs both dates. The search text goes along too, so an empty box filters by
        // date alone.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_start_date.getText().length()>0 && edt_end_date.getText().length()>0) {
                    selected_start_date = edt_start_date.getText().toString();
                    selected_end_date = edt_end_date.getText().toString();
                    get_payment_history(0,edtsearch.getText().toString(),edt_start_date.getText().toString(),edt_end_date.getText().toString());
                } else {
                    Toast.makeText(DoctorPaymentActivity.this, "Select date to filter", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Both date fields are filled only through setdate's picker, which enforces the allowed
        // range.
        clickstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setdate("from");
            }
        });

        clickend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setdate("end");
            }
        });

        // Follows the same role split as the search panel. Users who get search lose the payment
        // form (rl2, rlhead) and get the second close button instead.
        if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                cancel2.setVisibility(View.GONE);
            } else {
                rl2.setVisibility(View.GONE);
                rlhead.setVisibility(View.GONE);
                cancel2.setVisibility(View.VISIBLE);
            }
        } else {
            if (AppPreferences.getInstance(this).getRoleId() == 5) {
                rl2.setVisibility(View.GONE);
                rlhead.setVisibility(View.GONE);
                cancel2.setVisibility(View.VISIBLE);
            } else {
                cancel2.setVisibility(View.GONE);
            }
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Checks the amount and name, then starts AppSettingPaymentActivity with the form values
        // as extras.
        txtPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Placeholder email sent when the email box is empty.
                String name="payments@clinic.example";

                if(editextemail.getText().length()>0){
                    name= editextemail.getText().toString();
                }

                // Requires at least two characters and a value above 9. For example, 9 fails on
                // length and 10 passes. Text that is not a number throws from parseFloat before
                // the check completes.
                if(amount.getText().length()>1 && Float.parseFloat(amount.getText().toString())>9) {

                    // A name is required, and the email is optional because of the placeholder
                    // above.
                    if(editextname.getText().length()>0) {
                        Intent i = new Intent(DoctorPaymentActivity.this, AppSettingPaymentActivity.class);
                        i.putExtra("price", amount.getText().toString());
                        i.putExtra("total_sms", "0");
                        i.putExtra("total_storage", "0");
                        i.putExtra("recharge_for", "PAY");
                        i.putExtra("remark", remarks.getText().toString());
                        i.putExtra("name", editextname.getText().toString());
                        i.putExtra("email", name);
                        // A later putExtra with the same key replaces the earlier value, so
                        // telemedicine payments are sent as WALLET rather than PAY.
                        if(from.equalsIgnoreCase("TELEMEDICINE")) {
                            i.putExtra("FROM", "TELEMEDICINE");
                            i.putExtra("recharge_for", "WALLET");
                        }
                        startActivity(i);
                        // The form is cleared once the payment screen has been started, so
                        // returning here shows empty inputs.
                        editextemail.setText("");
                        editextname.setText("");
                        amount.setText("");
                        remarks.setText("");
                        // Wallet top-ups close this screen. Ordinary payments stay open so
                        // onResume can reload the history.
                        if(from.equalsIgnoreCase("TELEMEDICINE")) {
                            finish();
                        }
                    }else {
                        showSnackBar(view, "Enter valid name");
                    }

                }else
                    showSnackBar(view, " Amount can not be less than 10");
            }
        });

        // With search text: no start date searches without dates, a start date without an end date
        // only warns, and both dates search with them. Empty text fetches the unfiltered first
        // page.
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtsearch.getText().length()>0) {
                    // Only the start date is checked here, so an end date chosen without a start
                    // date is ignored and the search runs undated.
                    if (edt_start_date.getText().length() == 0) {
                        get_payment_history(0,edtsearch.getText().toString(),"","");
                    } else if (edt_start_date.getText().length()>0 && edt_end_date.getText().length()==0) {
                        Toast.makeText(DoctorPaymentActivity.this, "Select end date too", Toast.LENGTH_SHORT).show();
                    } else if (edt_start_date.getText().length()>0 && edt_end_date.getText().length()>0) {
                        selected_start_date = edt_start_date.getText().toString();
                        selected_end_date = edt_end_date.getText().toString();
                        get_payment_history(0,edtsearch.getText().toString(),edt_start_date.getText().toString(),edt_end_date.getText().toString());
                    }
                    // Recorded even on the warning branch, where no request is sent.
                    searched = edtsearch.getText().toString();
                } else {
                    get_payment_history(0,"","","");
                }
            }
        });

        // Mirrors the typed amount into txtPrice as a float, so 15 shows as 15.0. Empty or
        // unparsable text shows 0.
        amount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!amount.getText().toString().equalsIgnoreCase("") && amount.getText().toString().length()>0) {
                    try {
                        float totprice = Float.parseFloat(amount.getText().toString());
                        txtPrice.setText(""+ totprice);
                    } catch (NumberFormatException e) {
                        txtPrice.setText("0");
                    }
                }else{
                    txtPrice.setText("0");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Initial load: first page with no search or dates. Its response also resets the
        // accumulated lists.
        get_payment_history(0,"","","");
    }

    /**
     * Opens a date picker on today and validates the pick for the field named by dateField ("from"
     * or "end"). The pick is written as day-month-year with no zero padding and a one-based month.
     */
    public void setdate(final String dateField){

        Calendar c=Calendar.getInstance();
        int year=c.get(Calendar.YEAR);
        int month=c.get(Calendar.MONTH);
        int day=c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog=new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                try {

                    Calendar present=Calendar.getInstance();
                    int date=present.get(Calendar.DAY_OF_MONTH);
                    // The limit is tomorrow at the current time of day. A lenient Calendar rolls a
                    // day past the month's end into the next month, so today is the latest date
                    // before() accepts.
                    present.set(c.get(Calendar.YEAR),c.get(Calendar.MONTH),date+1);

                    Calendar choose=Calendar.getInstance();
                    // The chosen date keeps the current time of day, so it compares with the limit
                    // by whole days.
                    choose.set(year,month,dayOfMonth);

                    if(dateField.equalsIgnoreCase("from")) {
                        if (choose.before(present)) {
                            edt_start_date.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                        } else
                            Toast.makeText(DoctorPaymentActivity.this, "Please select past date", Toast.LENGTH_SHORT).show();

                    }else if(dateField.equalsIgnoreCase("end")) {

                        // An end date is checked against the start date, so the start must be
                        // chosen first.
                        if (edt_start_date.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(DoctorPaymentActivity.this, "Select start date first", Toast.LENGTH_SHORT).show();
                        }else {
                            // Splits the stored text on '-' into day, month and year. The month
                            // has 1 taken off because Calendar months count from zero.
                            String[] fromdate= edt_start_date.getText().toString().split("-");
                            Calendar staart =Calendar.getInstance();
                            staart.set(Integer.parseInt(fromdate[2]),Integer.parseInt(fromdate[1])-1,Integer.parseInt(fromdate[0]));

                            // The end must fall after the start and no later than today. staart is
                            // created after choose with the same time of day, so an end on the
                            // same day as the start ends up slightly earlier and is refused.
                            if (choose.after(staart) && choose.before(present)) {
                                edt_end_date.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                            } else
                                Toast.makeText(DoctorPaymentActivity.this, "Please select valid date", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },year, month, day);

        datePickerDialog.show();

    }

    /**
     * True only for non-null text that fully matches Android's standard email pattern.
     */
    public static boolean isValidEmail(CharSequence target) {
        return (target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    /**
     * Transactions history dialog
     */
    private void annualTransactionsDialog(final ArrayList<PayDoctorModel> list) {

        // Builds the full-history dialog over the given list, which is tempHistorylist from the
        // load-more button. Each opening creates a new dialog and a new scroll listener.
        dialog3 = new Dialog(this);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.transaction_history_dialog);
        dialog3.setCancelable(true);
        // Paging counts start over for each opening, while calledPages keeps its positions until a
        // first-page response clears it.
        page = 0;
        offset = 0;
        recAnnualList = (RecyclerView) dialog3.findViewById(R.id.recAnnualList);
        ImageView closeButton = (ImageView) dialog3.findViewById(R.id.close);
        TextView headText = (TextView) dialog3.findViewById(R.id.txthead);
        CardView noTransCard = (CardView) dialog3.findViewById(R.id.crdNoTrans);

        recAnnualList.setVisibility(View.VISIBLE);
        recAnnualList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scroll logic reads mLayoutManager1, the manager that setTransactionList2
                // attaches to the RecyclerView. This listener therefore depends on
                // setTransactionList2 having run before the first scroll.
                int itemCount = mLayoutManager1.getItemCount();
                if (mLayoutManager1 instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = mLayoutManager1;
                    int lastcompletevisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    lastcompletevisibleItemPosition = lastcompletevisibleItemPosition - lastcompletevisibleItemPosition%10;

                    // A further page is requested each time the last visible position, rounded
                    // down to a multiple of 10, reaches a new one while scrolling down, for example
                    // positions 10, 20 and 30, even when a fast scroll passes over them.
                    if(lastcompletevisibleItemPosition>=10 && dy>0){
                        lastitemcount = lastcompletevisibleItemPosition;
                        if(!calledPages.contains(lastcompletevisibleItemPosition)) {
                            page = page + 1;
                            calledPages.add(lastcompletevisibleItemPosition);
                            // The page number is what gets sent as the request's offset, so the
                            // server receives 1, 2, 3 and so on, not row counts.
                            offset = page;
                            get_payment_history(page,searched,selected_start_date,selected_end_date);
                        }
                    }
                }
            }
        });


        // An empty list shows the no-transactions card. The card is never hidden again while the
        // dialog is open.
        if(list.size()==0){
            noTransCard.setVisibility(View.VISIBLE);
        }

        setTransactionList2(list);


        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog3.dismiss();
            }
        });

        // Reset paging when the dialog goes away
        dialog3.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                page = 0;
                offset = 0;
                flag = 0;
            }
        });

        // Cancelling resets the paging counters but not flag. That reset is left to the dismiss
        // listener.
        dialog3.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                page = 0;
                offset = 0;
            }
        });

        dialog3.show();
        dialog3.getWindow();
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window is widened to full screen with a transparent background once it is showing.
        dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * Binds the given list to the transactions dialog
     */
    public void setTransactionList2(ArrayList<PayDoctorModel> list){
        // mLayoutManager1 is the wrapping manager attached to the RecyclerView and is kept for
        // the scroll listener's item counts.
        mLayoutManager1 = new WrapContentLinearLayoutManager(this , LinearLayoutManager.VERTICAL, false);
        // A fresh manager and adapter are made on each call, and the adapter keeps the passed list
        // itself, not a copy.
        recAnnualList.setLayoutManager(mLayoutManager1);
        adapter = new DoctorHistoryAdapter(this, list);
        recAnnualList.setAdapter(adapter);
    }


    /*
     * Reloads the history when coming back from a payment
     */
    @Override
    protected void onResume() {
        super.onResume();
        // When the shared flag is 4, it is set back to 0 before reloading, so the reload happens
        // once per return. Clearing flag lets the preview be rebuilt.
        if(AppGlobals.razerpaySmsBack==4) {
            AppGlobals.razerpaySmsBack = 0;
            flag=0;
            get_payment_history(0,"","","");

        }
    }

    /**
     * Short snackbar anchored to the given view. The action is labelled but does nothing.
     */
    public void showSnackBar(View view, String message) {

        Snackbar.make(view, "" + message, Snackbar.LENGTH_SHORT)
                .setAction("Action", null).show();
    }

    /**
     * Call API to get the payment history list for the given page and filters
     */
    public void get_payment_history(int offset,String search,String fromDate,String toDate){
        // The progress dialog stays up until onWSResultEvent dismisses it.
        Util.showProDialog(this);//Show Progress Dialog

        // Kept in the field so the response handler can tell a first page from a later one.
        this.offset = offset;
        // A first-page request stores its filters so that later pages reuse them.
        if (offset == 0) {
            searched = search;
            selected_start_date = fromDate;
            selected_end_date = toDate;
        }
        Cmd cmd = new CMD_get_payment_history();
        cmd.addData("offset", offset);
        cmd.addData("search", search);
        cmd.addData("from_date", fromDate);
        cmd.addData("to_date", toDate);

        // The user role goes into the request only for the hospital category.
        if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            cmd.addData("user_role", AppGlobals.appointment_user_role);
        }

        // Posts the command's JSON. The reply is parsed into ResponseDoctorPaymentList and handed
        // back to onWSResultEvent through this listener.
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDoctorPaymentList.class, this);
        interaction.execute();

    }

    /**
     * Response after fetching data from API
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Both progress dialogs are dismissed for success and failure alike.
        Util.dimissProDialog();
        Util.dimissProDialog2();

        if (response.isSuccess()) {
            if (response.action.equals("get_payment_history")) {
                try {

                    // A request for offset 0 starts a fresh listing, so the accumulated list and
                    // the record of scroll positions that already triggered a page are reset
                    // before the new rows are added. The stored filters come from that request.
                    if (offset==0) {
                        historyList.clear();
                        tempHistorylist.clear();
                        calledPages.clear();
                    }

                    // historyList is emptied on every response, so after this it holds only the
                    // rows just received. tempHistorylist is what accumulates across pages.
                    historyList.clear();
                    historyList2.clear();

                    ResponseDoctorPaymentList data = (ResponseDoctorPaymentList) response.data;

                    if(data.getPayment_list().size()>0){

                        for (PayDoctorModel list:data.getPayment_list()) {
                            historyList.add(list);
                        }
                    }

                    // Both branches append the received rows to tempHistorylist.
                    if (historyList.size() > 0 && historyList.size() < firstVisibleItemCount) {
                        tempHistorylist.addAll(historyList);
                    } else {
                        tempHistorylist.addAll(historyList);
                    }

                    // Only page responses from the dialog's scroll listener reach this branch. The
                    // field count is raised by 20 for any non-empty page, and the dialog's adapter
                    // is told to redraw.
                    if (offset > 0) {
                        ArrayList<PayDoctorModel> allVisits2 = new ArrayList<>();
                        allVisits2.addAll(historyList);
                        int val = historyList.size();
                        // Both branches add firstVisibleItemCount to count and refresh the dialog
                        // list, which holds every page loaded so far.
                        if (val > 19) {
                            count += firstVisibleItemCount;
                            recAnnualList.getAdapter().notifyDataSetChanged();
                        } else if (val > 0 && val < 20) {
                            count += firstVisibleItemCount;
                            recAnnualList.getAdapter().notifyDataSetChanged();
                        }
                    }

            // flag is 1 while the full-history dialog is open. While it is set, responses do not
            // rebuild the short preview list on the main screen; dismissing the dialog sets it back
            // to 0, as does onResume after a payment.
            if(flag!=1){
                // Preview size: 8 rows for role id 5, otherwise 4. For the hospital category it
                // depends on the role instead: 4 for USER, 8 for others. This local count hides
                // the count field.
                int count = AppPreferences.getInstance(this).getRoleId()==5

                        ?8

                        :4;

                if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                    if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                        count = 4;
                    } else {
                        count = 8;
                    }
                }

                // Capped at the rows received. For example, 3 rows with a cap of 8 shows 3.
                if(historyList.size()<count)
                    count = historyList.size();

                    // Copies the leading rows in order. Because count never exceeds historyList's
                    // size, get(i) stays in range.
                    for(int i=0;i<count;i++){
                        historyList2.add(i,historyList.get(i));
                    }

                if(historyList.size()==0){
                    history.setVisibility(View.GONE);
                } else {
                    history.setVisibility(View.VISIBLE);
                }

                // Load more appears when this response holds more than 4 rows, whichever preview
                // size applies.
                if(historyList.size()>4)
                   loadMore.setVisibility(View.VISIBLE);
                   else
                   loadMore.setVisibility(View.GONE);

                    // The preview gets a new manager and adapter each time. This replaces the
                    // adapter field, while the dialog keeps its own adapter through recAnnualList.
                    mLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    history.setLayoutManager(mLayoutManager2);

                    adapter = new DoctorHistoryAdapter(this, historyList2);
                    history.setAdapter(adapter);

                    if(historyList2.size()==0)
                        txtNoTrans.setVisibility(View.VISIBLE);
                    else
                        txtNoTrans.setVisibility(View.GONE);

            }


                } catch (Exception e) {
                }
            }
        } else {
            // On failure, the preview is cleared only for a first-page request while the dialog is
            // closed. Failed page requests and failures while the dialog is open change nothing.
            if (response.action.equals("get_payment_history")) {
                try {
                    if(flag!=1) {
                        if (offset==0) {
                            historyList.clear();
                            historyList2.clear();
                            history.setVisibility(View.GONE);
                            loadMore.setVisibility(View.GONE);
                            txtNoTrans.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (Exception e){
                }
            }
        }
    }

    /**
     * Adapter to fill the values from api
     */
    public class DoctorHistoryAdapter extends RecyclerView.Adapter<DoctorHistoryAdapter.ViewHolder> {

        /**
         * Reads the given list directly, so changes to that list show after a notify call.
         */
        private LayoutInflater layoutInflater;
        private ArrayList<PayDoctorModel> data;
        private Context context;

        public DoctorHistoryAdapter(Context c, ArrayList<PayDoctorModel> data) {
            this.data = data;
            this.context = c;
            layoutInflater = LayoutInflater.from(c);

        }

        /**
         * Count is taken from the shared list, so it follows rows added by the response handler.
         */
        public int getItemCount() {
            return data.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.doctor_payment_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Fills each row from its model: price, the date and time joined by " - ", and the
            // status text.
            holder.price.setText(data.get(position).getTotal_price());
            holder.date.setText(data.get(position).getDate() + " - " + data.get(position).getTime());
            holder.status.setText(data.get(position).getTransaction_status());

            // The remark line is shown only when the remark is non-empty.
            if(data.get(position).getRemark().length()>0){
                holder.remark.setVisibility(View.VISIBLE);
                holder.remark.setText(data.get(position).getRemark());
            }else
                holder.remark.setVisibility(View.GONE);

            // Any status equal to SUCCESS, ignoring case, gets the success heading and colour.
            // Every other status, including an empty one, counts as failed.
            if(data.get(position).getTransaction_status().equalsIgnoreCase("SUCCESS")) {
                holder.txtHead.setText("Payment Successful");
                holder.txtHead.setTextColor(DoctorPaymentActivity.this.getResources().getColor(R.color.colorPrimarySetting));

            }else {
                holder.txtHead.setText("Payment Failed");
                holder.txtHead.setTextColor(DoctorPaymentActivity.this.getResources().getColor(R.color.colorAccentSetting));
            }

            // Sender name and number are shown with the same role rule as the search panel and
            // hidden for everyone else.
            if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                    holder.llUserInfo.setVisibility(View.GONE);
                    holder.paymentByName.setVisibility(View.GONE);
                    holder.llnumber.setVisibility(View.GONE);
                } else {
                    holder.llUserInfo.setVisibility(View.VISIBLE);
                    holder.paymentByName.setText(data.get(position).getSender_name());
                    holder.paymentByNumber.setText(data.get(position).getPayment_sender());
                }
            } else {
                if (AppPreferences.getInstance(context).getRoleId() == 5) {
                    holder.llUserInfo.setVisibility(View.VISIBLE);
                    holder.paymentByName.setText(data.get(position).getSender_name());
                    holder.paymentByNumber.setText(data.get(position).getPayment_sender());
                } else {
                    holder.llUserInfo.setVisibility(View.GONE);
                    holder.paymentByName.setVisibility(View.GONE);
                    holder.llnumber.setVisibility(View.GONE);
                }
            }

        }

        /**
         * Looks up each row's views once per inflated row so binding only sets their values.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            ImageView img;
            private TextView price, date,status,remark,txtHead, paymentByName,paymentByNumber;
            LinearLayout llUserInfo, llnumber;

            public ViewHolder(View itemView) {
                super(itemView);
                txtHead=(TextView)itemView.findViewById(R.id.txtHead);
                date=(TextView)itemView.findViewById(R.id.date);
                status=(TextView)itemView.findViewById(R.id.status);
                price=(TextView)itemView.findViewById(R.id.price);
                remark=(TextView)itemView.findViewById(R.id.remark);
                paymentByName=(TextView)itemView.findViewById(R.id.paymentByName);
                paymentByNumber=(TextView)itemView.findViewById(R.id.paymentByNumber);
                llUserInfo=(LinearLayout)itemView.findViewById(R.id.llUserInfo);
                llnumber=(LinearLayout)itemView.findViewById(R.id.llnumber);
                img=(ImageView)itemView.findViewById(R.id.img);
            }
        }
    }

    /**
     * Linear layout manager used for the dialog's list.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context ,int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Catches an IndexOutOfBoundsException raised during layout and logs it instead of
            // letting it end the app, for example when the list's size and the item count the
            // RecyclerView expects do not match.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("probe", "meet a IOOBE in RecyclerView");
            }
        }
    }
}
