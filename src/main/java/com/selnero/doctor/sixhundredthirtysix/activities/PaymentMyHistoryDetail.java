/*
 * Shows the details of one payment transaction. onCreate reads the item ID and the transaction ID
 * from the launching Intent, looks up the views, and detail() posts both IDs to the server while a
 * progress dialog is shown. The reply arrives in onWSResultEvent, which stores the parsed model in
 * the model field and then calls setdata to fill the screen, so setdata and the image click
 * handler depend on that field being set first. Both the back arrow and the system back key return
 * to PaymentFactoryActivity.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MyHistoryDetailModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseMyHistoryDetail;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetPAymentItemOrder;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

public class PaymentMyHistoryDetail extends BaseActivity implements WSEventListener {
    String transaction_id;
    int payment_id;
    /**
     * Set only in onWSResultEvent, so it stays null until the detail reply arrives.
     */
    MyHistoryDetailModel model;
    private TextView title, price,
            free,
            discount, finalAmount,
            createddate, discountedAmount, transstatus, transid, qty;

    private ImageView image, back;
    private LinearLayout llsuccess, llfailure;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_landing_page);
        // Defaults to 0 when the Intent carries no ID extra; transaction_id is null when its extra
        // is absent.
        payment_id = getIntent().getIntExtra("ID", 0);
        transaction_id = getIntent().getStringExtra("Transaction_id");
        // Must run before the listeners below are attached, because they are set on the views it
        // looks up.
        init();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent mIntent = new Intent(PaymentMyHistoryDetail.this, PaymentFactoryActivity.class);
                mIntent.putExtra("PARENT", "ALL");
                // CLEAR_TOP removes any activities above an existing PaymentFactoryActivity in the
                // task, and finish closes this screen, so the user lands on that screen instead of
                // stacking another copy above this one.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
                finish();
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zoom opens only when the loaded transaction has an image path, which is passed
                // as the IMAGE extra at position 0.
                if (model != null && model.getImage_path() != null) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(PaymentMyHistoryDetail.this, ZoomActivity.class);
                    mIntent.putExtra("TYPE", "IMAGE");
                    mIntent.putExtra("Pos", 0);
                    mIntent.putExtra("IMAGE", model.getImage_path());
                    startActivity(mIntent);
                }
            }
        });
        // The request is sent last, after all views and listeners exist, so the reply can fill
        // them.
        detail();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent mIntent = new Intent(this, PaymentFactoryActivity.class);
        mIntent.putExtra("PARENT", "ALL");
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        finish();
    }

    private void init() {
        image = (ImageView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
        price = (TextView) findViewById(R.id.price);
        createddate = (TextView) findViewById(R.id.createddate);
        discount = (TextView) findViewById(R.id.discount);
        finalAmount = (TextView) findViewById(R.id.finalAmount);
        discountedAmount = (TextView) findViewById(R.id.discountedAmount);
        transstatus = (TextView) findViewById(R.id.transstatus);
        llsuccess = (LinearLayout) findViewById(R.id.llsuccess);
        llfailure = (LinearLayout) findViewById(R.id.llfailure);
        back = (ImageView) findViewById(R.id.back);
        qty = (TextView) findViewById(R.id.qty);
        free = (TextView) findViewById(R.id.free);
        transid = (TextView) findViewById(R.id.transid);
    }


    /**
     * Reads almost every value from the model field rather than the parameter, so it expects the
     * field to hold the same object, as onWSResultEvent arranges. Numbers are prefixed with an
     * empty string so that setText receives a String and not an int resource ID.
     */
    public void setdata(MyHistoryDetailModel model) {
        Util.loadImage(image, model.getImage_path(), R.drawable.payment_banner);
        title.setText(this.model.getTitle());
        createddate.setText(this.model.getCreated());
        qty.setText("" + this.model.getQuantity());
        discount.setText("" + this.model.getDiscount_value());
        // The icon marks the discount's unit: a percent sign for PERCENTAGE (case ignored) and a
        // rupee sign for every other type.
        if (this.model.getDiscount_type().equalsIgnoreCase("PERCENTAGE")) {
            discount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.percent, 0);
        } else {
            discount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rupee_blue, 0);
        }
        discountedAmount.setText("" + this.model.getDiscounted_price());
        price.setText("" + this.model.getAmount());
        // A total below 1, for example 0, leaves finalAmount with whatever text the layout gave
        // it.
        if (this.model.getTotal_amount() >= 1) {
            finalAmount.setText("" + this.model.getTotal_amount());

        }
        // SUCCESS and FAILED (case ignored) show fixed messages; any other status shows the
        // failure panel with the model's getReson text. The unique ID is shown in all three cases.
        if (this.model.getTransaction_status().equalsIgnoreCase("SUCCESS")) {
            transstatus.setText("Your payment is successfully completed with :");
            transid.setText("Unique ID : " + this.model.getUnique_id());
            llsuccess.setVisibility(View.VISIBLE);
            llfailure.setVisibility(View.GONE);
        } else if (this.model.getTransaction_status().equalsIgnoreCase("FAILED")) {
            transstatus.setText("Transaction Failure with : ");
            transid.setText("Unique ID : " + this.model.getUnique_id());
            llfailure.setVisibility(View.VISIBLE);
            llsuccess.setVisibility(View.GONE);
        } else {
            transstatus.setText(this.model.getReson());
            transid.setText("Unique ID : " + this.model.getUnique_id());
            llfailure.setVisibility(View.VISIBLE);
            llsuccess.setVisibility(View.GONE);
        }

        // A FREE payment shows the free label in place of the final amount; any other payment type
        // shows the amount.
        if (model.getPayment_type().equalsIgnoreCase("FREE")) {
            free.setVisibility(View.VISIBLE);
            finalAmount.setVisibility(View.GONE);
        } else {
            free.setVisibility(View.GONE);
            finalAmount.setVisibility(View.VISIBLE);
        }
    }

    private void detail() {
        // The dialog opened here is dismissed in onWSResultEvent.
        Util.showProDialog(this);
        Cmd cmd = new CMDGetPAymentItemOrder();
        cmd.addData("payment_item_id", payment_id);
        cmd.addData("app_payment_transaction_id", transaction_id);
        // The reply is parsed into ResponseMyHistoryDetail and delivered to this activity's
        // onWSResultEvent.
        WSInteraction interaction = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(), ResponseMyHistoryDetail.class, this);
        interaction.execute();

    }


    @Override
    public void onWSResultEvent(NetworkResponse R) {
        // Dismissed before the success check, so a failed request also clears the dialog; a
        // failure otherwise changes nothing on screen.
        Util.dimissProDialog();
        if (R.isSuccess()) {
            // Only the detail action is handled, and its data is cast to the class passed in
            // detail().
            if (R.action.equals("get_payment_item_order_detail")) {
                ResponseMyHistoryDetail mResponse = (ResponseMyHistoryDetail) R.data;
                model = mResponse.getTransaction();
                setdata(model);
            }

        }
    }


}
