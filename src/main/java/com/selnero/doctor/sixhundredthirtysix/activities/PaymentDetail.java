/*
 * Shows one payment item fetched from the server by the ID passed in the launching intent, and
 * lets the user set a quantity, answer an optional question and give a delivery address before
 * paying. onCreate binds the views, wires the listeners and posts the detail request, and
 * onWSResultEvent stores the returned model and lays the screen out through setData. The pay
 * button reads the shared model and the quantity text. For an AMOUNT item it copies the inputs
 * into the model and hands it to PaymentActivity. For a FREE item it posts a transaction itself,
 * and a successful reply opens the payment history screen.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.PaymentDetailModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponsePaymentDetail;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDAddAppPaymentTransaction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDPaymentItemDetail;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

public class PaymentDetail extends BaseActivity implements WSEventListener {

    /**
     * Null until the detail response arrives, so the pay and image listeners do nothing before
     * then; the pay listener also writes the user's answer, address, quantity and amount into this
     * same object before passing it on.
     */
    PaymentDetailModel model;
    private ImageView image, back;
    private TextView title, description, originalprice, discountPrice, price, question, freebottom, discount, comment;
    TextView lastdate;
    private TextView pay;
    /**
     * Falls back to 0 when the intent carries no "ID" extra, and that 0 is then sent as the item
     * id in the detail request.
     */
    int payment_id;
    LinearLayout lldelivery, llquestion, lledtquesresponse, lllastdate, llprice, llfree, lledtresponse;
    RelativeLayout rldiscount;
    ImageView imgbg;
    private EditText edthomedelivery, edtuseramount, edtquesresponse;
    private LinearLayout llcomment;
    private LinearLayout llpricedate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_detail);
        // Read before init and the listeners so that get_payment_detail, called at the end of
        // onCreate, has the id to send.
        payment_id = getIntent().getIntExtra("ID", 0);
        init();

        // Each input is checked only when the model flag that asks for it is set, not by whether
        // its edit box is expanded. For example, with home delivery "YES" and an empty question,
        // only the address box is validated, and the question box is ignored even if it is open.
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (model != null) {
                    // A successful earlier click replaces home_delivery with the typed address
                    // text. The delivery row stays visible because setData showed it for "YES", so
                    // this restores "YES" before branching. Without it, a second click after
                    // returning from PaymentActivity would compare the address text to "YES", skip
                    // the address branch, and leave the new address unread.
                    if (lldelivery.getVisibility() == View.VISIBLE) model.setHome_delivery("YES");
                    // Only "AMOUNT" and "FREE" are handled; any other payment type makes the click
                    // do nothing.
                    if (model.getPayment_type().equalsIgnoreCase("AMOUNT")) {
                        if (model.getAmount_type().equalsIgnoreCase("ADMIN_DEFINED")) {
                            if (model.getHome_delivery().equalsIgnoreCase("YES")) {
                                // The question counts as enabled only when it is non-null and
                                // non-empty, the same test setData uses to show the question row.
                                if (model.getQuestion_to_ask() != null && !model.getQuestion_to_ask().equals("")) {

                                    //If Both enable
                                    if (!Util.eTextValidation(PaymentDetail.this, edtquesresponse, "Please Answer The Question")) {
                                        if (!Util.eTextValidation(PaymentDetail.this, edthomedelivery, "Please Enter Home Delivery Address")) {
                                            model.setAnswer_of_question(edtquesresponse.getText().toString());
                                            model.setHome_delivery(edthomedelivery.getText().toString());
                                            // The quantity is taken as the displayed text, which
                                            // setData resets to "1" and the plus and minus buttons
                                            // keep between 1 and maxQunatity.
                                            model.setQuantity(txtquantity.getText().toString());
                                            Intent intent = new Intent(PaymentDetail.this, PaymentActivity.class);
                                            intent.putExtra("PARENT", "PAYMENT");
                                            // The whole mutated model travels under the key
                                            // "List", with "PARENT" set to "PAYMENT" and "ID" set
                                            // to 0; every AMOUNT branch below builds this same
                                            // intent.
                                            intent.putExtra("List", model);
                                            intent.putExtra("ID", 0);
                                            startActivity(intent);
                                        }
                                    }
                                } else {

                                    // If Home Delivery enable
                                    if (!Util.eTextValidation(PaymentDetail.this, edthomedelivery, "Please Enter Home Delivery Address")) {
                                        model.setHome_delivery(edthomedelivery.getText().toString());
                                        model.setQuantity(txtquantity.getText().toString());
                                        Intent intent = new Intent(PaymentDetail.this, PaymentActivity.class);
                                        intent.putExtra("PARENT", "PAYMENT");
                                        intent.putExtra("List", model);
                                        intent.putExtra("ID", 0);
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                if (model.getQuestion_to_ask() != null && !model.getQuestion_to_ask().equals("")) {

                                    // If Question enable
                                    if (!Util.eTextValidation(PaymentDetail.this, edtquesresponse, "Please Answer The Question")) {

                                        model.setAnswer_of_question(edtquesresponse.getText().toString());
                                        model.setQuantity(txtquantity.getText().toString());
                                        Intent intent = new Intent(PaymentDetail.this, PaymentActivity.class);
                                        intent.putExtra("PARENT", "PAYMENT");
                                        intent.putExtra("List", model);
                                        intent.putExtra("ID", 0);
                                        startActivity(intent);
                                    }
                                } else {
                                    // If Both Disable
                                    model.setQuantity(txtquantity.getText().toString());
                                    Intent intent = new Intent(PaymentDetail.this, PaymentActivity.class);
                                    intent.putExtra("PARENT", "PAYMENT");
                                    intent.putExtra("List", model);
                                    intent.putExtra("ID", 0);
                                    startActivity(intent);

                                }
                            }
                        } else {
                            // User defined amount
                            if (!Util.eTextValidation(PaymentDetail.this, edtuseramount, "Please Enter Amount")) {
                                // Storing the typed amount in total_amount means PaymentActivity
                                // sees the user's figure rather than the one from the server.
                                model.setTotal_amount(edtuseramount.getText().toString());
                                if (model.getHome_delivery().equalsIgnoreCase("YES")) {
                                    if (model.getQuestion_to_ask() != null && !model.getQuestion_to_ask().equals("")) {

                                        //If Both enable
                                        if (!Util.eTextValidation(PaymentDetail.this, edtquesresponse, "Please Answer The Question")) {
                                            if (!Util.eTextValidation(PaymentDetail.this, edthomedelivery, "Please Enter Home Delivery Address")) {
                                                model.setAnswer_of_question(edtquesresponse.getText().toString());
                                                model.setHome_delivery(edthomedelivery.getText().toString());
                                                model.setQuantity(txtquantity.getText().toString());
                                                Intent intent = new Intent(PaymentDetail.this, PaymentActivity.class);
                                                intent.putExtra("PARENT", "PAYMENT");
                                                intent.putExtra("List", model);
                                                intent.putExtra("ID", 0);
                                                startActivity(intent);
                                            }
                                        }
                                    } else {

                                        // If Home Delivery enable
                                        if (!Util.eTextValidation(PaymentDetail.this, edthomedelivery, "Please Enter Home Delivery Address")) {
                                            model.setHome_delivery(edthomedelivery.getText().toString());
                                            model.setQuantity(txtquantity.getText().toString());
                                            Intent intent = new Intent(PaymentDetail.this, PaymentActivity.class);
                                            intent.putExtra("PARENT", "PAYMENT");
                                            intent.putExtra("List", model);
                                            intent.putExtra("ID", 0);
                                            startActivity(intent);
                                        }
                                    }
                                }
                                else {
                                    if (model.getQuestion_to_ask() != null && !model.getQuestion_to_ask().equals("")) {

                                        // If Question enable
                                        if (!Util.eTextValidation(PaymentDetail.this, edtquesresponse, "Please Answer The Question")) {
                                            model.setAnswer_of_question(edtquesresponse.getText().toString());
                                            model.setQuantity(txtquantity.getText().toString());
                                            Intent intent = new Intent(PaymentDetail.this, PaymentActivity.class);
                                            intent.putExtra("PARENT", "PAYMENT");
                                            intent.putExtra("List", model);
                                            intent.putExtra("ID", 0);
                                            startActivity(intent);
                                        }
                                    } else {

                                        // If Both Disable
                                        model.setQuantity(txtquantity.getText().toString());
                                        Intent intent = new Intent(PaymentDetail.this, PaymentActivity.class);
                                        intent.putExtra("PARENT", "PAYMENT");
                                        intent.putExtra("List", model);
                                        intent.putExtra("ID", 0);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                        //FREE
                    } else if (model.getPayment_type().equalsIgnoreCase("FREE")) {
                        if (model.getHome_delivery().equalsIgnoreCase("YES")) {
                            if (model.getQuestion_to_ask() != null && !model.getQuestion_to_ask().equals("")) {

                                //If Both enable
                                if (!Util.eTextValidation(PaymentDetail.this, edtquesresponse, "Please Answer The Question")) {
                                    if (!Util.eTextValidation(PaymentDetail.this, edthomedelivery, "Please Enter Home Delivery Address")) {
                                        model.setAnswer_of_question(edtquesresponse.getText().toString());
                                        model.setHome_delivery(edthomedelivery.getText().toString());
                                        // The answer and address are written into the model first
                                        // because sendRequestToserver reads them back from the
                                        // model, not from the edit boxes.
                                        sendRequestToserver(model);
                                    }
                                }
                            } else {

                                // If Home Delivery enable
                                if (!Util.eTextValidation(PaymentDetail.this, edthomedelivery, "Please Enter Home Delivery Address")) {
                                    model.setHome_delivery(edthomedelivery.getText().toString());
                                    sendRequestToserver(model);
                                }
                            }
                        } else {
                            if (model.getQuestion_to_ask() != null && !model.getQuestion_to_ask().equals("")) {

                                // If Question enable
                                if (!Util.eTextValidation(PaymentDetail.this, edtquesresponse, "Please Answer The Question")) {
                                    model.setAnswer_of_question(edtquesresponse.getText().toString());
                                    sendRequestToserver(model);
                                }
                            } else {

                                // If Both Disable
                                sendRequestToserver(model);
                            }
                        }
                    }
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        plus = (ImageView) findViewById(R.id.plus);
        minus = (ImageView) findViewById(R.id.minus);
        txtquantity = (TextView) findViewById(R.id.txtquantity);

        // Each tap flips isEdtAddressVisible, which starts false, to show or hide the address box.
        // Showing it also requests focus on the container.
        lldelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEdtAddressVisible) {
                    isEdtAddressVisible = true;

                    lledtresponse.setVisibility(View.VISIBLE);
                    lledtresponse.requestFocus();
                } else {
                    isEdtAddressVisible = false;
                    lledtresponse.setVisibility(View.GONE);
                }
            }
        });

        // Toggles the answer box in the same way as the address box above, using
        // isQuestionVisible.
        llquestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isQuestionVisible) {
                    isQuestionVisible = true;

                    lledtquesresponse.setVisibility(View.VISIBLE);
                    lledtquesresponse.requestFocus();
                } else {
                    isQuestionVisible = false;
                    lledtquesresponse.setVisibility(View.GONE);
                }
            }
        });

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current count is re-read from the text each time, so the display is the
                // single source of the quantity; text that is not a number makes Integer.parseInt
                // throw.
                quant = Integer.parseInt(txtquantity.getText().toString());

                // The upper bound comes from setData. Until the detail response sets it,
                // maxQunatity is 0 and plus does nothing; with a maximum of 3, "2" becomes "3" and
                // a further tap leaves "3".
                if (quant < maxQunatity) {
                    quant++;
                    txtquantity.setText(quant + "");
                }
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                quant = Integer.parseInt(txtquantity.getText().toString());
                // The lower bound is 1, so "1" stays "1" and "2" becomes "1".
                if (quant > 1) {
                    quant--;
                    txtquantity.setText(quant + "");
                }
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full-screen view opens only once a model with an image path exists, passing
                // the path under "IMAGE", "TYPE" set to "IMAGE" and position 0.
                if (model != null && model.getImage_path() != null) {
                    Intent intent = new Intent();
                    intent.setClass(PaymentDetail.this, ZoomActivity.class);
                    intent.putExtra("TYPE", "IMAGE");
                    intent.putExtra("Pos", 0);
                    intent.putExtra("IMAGE", model.getImage_path());
                    startActivity(intent);
                }
            }
        });
        // Runs last so that every view and listener is bound before the progress dialog shows and
        // the reply can reach setData.
        get_payment_detail();
    }

    /**
     * Looks up every view from the payment_detail layout; it must run after setContentView, or
     * findViewById would find none of these ids.
     */
    private void init() {
        llcomment = (LinearLayout) findViewById(R.id.llcomment);
        llpricedate = (LinearLayout) findViewById(R.id.llpricedate);
        comment = (TextView) findViewById(R.id.comment);
        image = (ImageView) findViewById(R.id.image);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        description = (TextView) findViewById(R.id.description);
        originalprice = (TextView) findViewById(R.id.originalprice);
        discountPrice = (TextView) findViewById(R.id.discountPrice);
        price = (TextView) findViewById(R.id.price);
        lastdate = (TextView) findViewById(R.id.lastdate);
        question = (TextView) findViewById(R.id.question);
        freebottom = (TextView) findViewById(R.id.freebottom);
        pay = (TextView) findViewById(R.id.pay);
        imgbg = (ImageView) findViewById(R.id.imgbg);
        discount = (TextView) findViewById(R.id.discount);
        lldelivery = (LinearLayout) findViewById(R.id.lldelivery);
        llquestion = (LinearLayout) findViewById(R.id.llquestion);
        lledtquesresponse = (LinearLayout) findViewById(R.id.lledtquesresponse);
        lllastdate = (LinearLayout) findViewById(R.id.lllastdate);
        llprice = (LinearLayout) findViewById(R.id.llprice);
        llfree = (LinearLayout) findViewById(R.id.llfree);

        lledtresponse = (LinearLayout) findViewById(R.id.lledtresponse);

        plus = (ImageView) findViewById(R.id.plus);
        minus = (ImageView) findViewById(R.id.minus);
        txtquantity = (TextView) findViewById(R.id.txtquantity);

        edthomedelivery = (EditText) findViewById(R.id.edthomedelivery);
        edtuseramount = (EditText) findViewById(R.id.edtuseramount);
        edtquesresponse = (EditText) findViewById(R.id.edtquesresponse);

        rldiscount = (RelativeLayout) findViewById(R.id.rldiscount);
    }

    /**
     * Lays the screen out from the model in a fixed order: text fields first, then the visibility
     * of optional rows, and finally the payment-type block. That last block can hide rows an
     * earlier step showed, such as the discount area.
     */
    private void setData(PaymentDetailModel model) {

        // Util.loadImage receives payment_banner as the fallback drawable alongside the model's
        // image path.
        Util.loadImage(image, model.getImage_path(), R.drawable.payment_banner);

        title.setText(model.getTitle());

        if (model.getComment() != null && !model.getComment().equals("")) {
            comment.setText(model.getComment());
            llcomment.setVisibility(View.VISIBLE);
        } else {
            llcomment.setVisibility(View.GONE);

        }

        // The same total amount fills both price and originalprice, while discountPrice and
        // discount both show the model's amount value.
        price.setText(model.getTotal_amount() + "");

        description.setText(model.getDescription());
        // Uses equals, unlike the case-insensitive checks elsewhere, so only an exact "YES" shows
        // the last-date row.
        if (model.getShow_last_date().equals("YES")) {

            lllastdate.setVisibility(View.VISIBLE);

            lastdate.setText(model.getLast_date());
        } else {

            lastdate.setText("No Date");
            lllastdate.setVisibility(View.GONE);
        }

        // The quantity restarts at "1" on every render, even when the plus and minus buttons are
        // hidden, so the quantity sent is then always 1.
        txtquantity.setText("1");

        originalprice.setText(model.getTotal_amount() + "");
        discountPrice.setText(model.getAmount());

        // Shows the discount area from the flag here, but the FREE and USER_DEFINED branches below
        // hide it again whatever the flag says.
        if (model.getDiscount_enable().equalsIgnoreCase("YES")) {
            rldiscount.setVisibility(View.VISIBLE);
        } else {
            rldiscount.setVisibility(View.GONE);
        }

        discount.setText(model.getAmount());

        question.setText("Question : " + model.getQuestion_to_ask());

        // Sets the plus button's limit; a non-numeric or null maximum makes Integer.parseInt throw
        // here.
        maxQunatity = Integer.parseInt(model.getMaximum_order_quantity());

        // This visibility is what the pay listener tests to restore home_delivery to "YES" before
        // branching.
        if (model.getHome_delivery().equalsIgnoreCase("YES")) {
            lldelivery.setVisibility(View.VISIBLE);
        } else {
            lldelivery.setVisibility(View.GONE);
        }

        if (model.getQuestion_to_ask() != null && !model.getQuestion_to_ask().equals("")) {

            llquestion.setVisibility(View.VISIBLE);
        } else {
            llquestion.setVisibility(View.GONE);
        }

        if (model.getAsk_for_quanitiy().equalsIgnoreCase("YES")) {

            plus.setVisibility(View.VISIBLE);
            minus.setVisibility(View.VISIBLE);
        } else {

            plus.setVisibility(View.GONE);
            minus.setVisibility(View.GONE);
        }
        // FREE swaps the button label to "Get It Now" and shows the free rows in place of the
        // price and amount views. AMOUNT shows the background image and then splits on
        // amount_type.
        if (model.getPayment_type().equalsIgnoreCase("FREE")) {
            pay.setText("Get It Now");
            imgbg.setVisibility(View.GONE);
            llfree.setVisibility(View.VISIBLE);
            originalprice.setVisibility(View.GONE);
            freebottom.setVisibility(View.VISIBLE);
            rldiscount.setVisibility(View.GONE);
            edtuseramount.setVisibility(View.GONE);
        } else if (model.getPayment_type().equalsIgnoreCase("AMOUNT")) {
            pay.setText("Pay");
            imgbg.setVisibility(View.VISIBLE);

            // Admin-defined prices show the fixed price and hide the amount box, so the pay
            // listener never reads edtuseramount for these items.
            if (model.getAmount_type().equalsIgnoreCase("ADMIN_DEFINED")) {
                originalprice.setVisibility(View.VISIBLE);
                freebottom.setVisibility(View.GONE);
                llfree.setVisibility(View.GONE);
                edtuseramount.setVisibility(View.GONE);
                llprice.setVisibility(View.VISIBLE);
            } else if (model.getAmount_type().equalsIgnoreCase("USER_DEFINED")) {

                // The price-and-date row appears only when a last date string of at least one
                // character is present.
                if (model.getLast_date() != null && model.getLast_date().length() > 0) {
                    llpricedate.setVisibility(View.VISIBLE);
                } else {
                    llpricedate.setVisibility(View.GONE);
                }

                llprice.setVisibility(View.GONE);
                originalprice.setVisibility(View.GONE);
                freebottom.setVisibility(View.GONE);
                llfree.setVisibility(View.GONE);
                rldiscount.setVisibility(View.GONE);
                edtuseramount.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // The progress dialog is dismissed for every reply, including failures, which are
        // otherwise ignored.
        Util.dimissProDialog();
        if (response.isSuccess()) {
            // Replies are told apart by their action string; both requests ask for
            // ResponsePaymentDetail as the response class.
            if (response.action.equals("get_payment_item_detail")) {
                // Replaces the shared model, so later pay clicks work on this object.
                model = ((ResponsePaymentDetail) response.data).getPayment_item();
                setData(model);
            } else if (response.action.equals("add_app_payment_transaction")) {
                // After a successful transaction the server message is shown, the factory screen
                // opens with "PARENT" set to "HISTORY", and this screen finishes so that back does
                // not return to it.
                Util.showCenteredToast(this, response.getMessage());
                Intent intent = new Intent(PaymentDetail.this , PaymentFactoryActivity.class);
                intent.putExtra("PARENT" ,"HISTORY");
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Quantity state shared by the plus and minus listeners, setData and the pay listener. The
     * ints start at 0 and the flags at false until setData or the toggles change them.
     */
    ImageView plus, minus;
    TextView txtquantity;
    int maxQunatity, quant;
    boolean isEdtAddressVisible, isQuestionVisible;

    /**
     * Used only for FREE items. It reads the delivery address and answer back from the model,
     * which the pay listener filled just before calling.
     */
    private void sendRequestToserver(PaymentDetailModel model) {
        Util.showProDialog(this);
        Cmd cmd = new CMDAddAppPaymentTransaction();
        // The stored mobile number is sent as both the contact and the mobile value.
        cmd.addData("contact", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("amount", model.getTotal_amount());
        // Sends the quantity as the displayed text, not as a parsed number.
        cmd.addData("quantity", txtquantity.getText());
        // The total is sent as 0 for these items, while amount carries the model's total_amount.
        cmd.addData("total_amount", 0);
        cmd.addData("discount_type", model.getDiscount_type());
        cmd.addData("discount_value", model.getDiscount_value());
        cmd.addData("payment_item_id", model.getId());
        cmd.addData("delivery_address", model.getHome_delivery());
        cmd.addData("answer_of_question", model.getAnswer_of_question());
        // The status is always sent as "SUCCESS", since no payment step comes before this request.
        cmd.addData("transaction_status", "SUCCESS");

        // Posts asynchronously with this activity as the listener, so the reply arrives in
        // onWSResultEvent, which also closes the dialog opened above.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponsePaymentDetail.class, this).execute();
    }


    /**
     * Fetches the item for payment_id; the reply is stored and rendered in onWSResultEvent, which
     * in turn calls setData.
     */
    public void get_payment_detail() {
        Util.showProDialog(this);
        Cmd cmd = new CMDPaymentItemDetail();
        cmd.addData("payment_item_id", payment_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponsePaymentDetail.class, this).execute();
    }
}
