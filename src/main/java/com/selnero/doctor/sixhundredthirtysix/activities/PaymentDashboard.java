/*
 * Runs the screen where an admin creates a payment item. On creation it asks the server for the
 * channel list. Tapping the add row opens a two-page dialog whose paired toggle icons set the
 * string flags that are later posted. An optional picture is picked from the gallery or taken with
 * the camera, optionally shrunk, and uploaded through TransferUtility; when the upload completes,
 * its URL is kept in _finalUrl. Submit validates the fields and posts everything with
 * WSInteraction. onWSResultEvent handles both responses by action name, and the dialog's spinner
 * is built on the same channelList instance that setListData refills.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.SpinnerAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Channel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChannelListParser;
import com.selnero.doctor.sixhundredthirtysix.datamodels.CollaboratorResponse;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_add_payment_object;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_channel_for_payment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.rengwuxian.materialedittext.MaterialEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements WSEventListener so that both network requests made here report back to
 * onWSResultEvent on this activity.
 */
public class PaymentDashboard extends BaseActivity implements WSEventListener {
    private ImageView back;
    /**
     * Assigned in onResume and used only by beginUpload, so an upload depends on onResume having
     * run first.
     */
    private TransferUtility transferUtility;
    private TextView submit;
    private LinearLayout llhistory, lluserdashboard;
    LinearLayout ll1, ll2;
    private int checkedIndex;
    private LinearLayout lladdpay;
    private static final int INDEX_NOT_CHECKED = -1;
    LinearLayout llquantity, llpaymenttype, lldis, linearLayout1;
    private LinearLayout lldiscount;

    /**
     * Filled by datepicker with today's date, which becomes the date picker's initial selection.
     */
    private int mYear, mMonth, mDay;
    private TextView btnLastDate;
    boolean isll1Visible;
    /**
     * The file the camera app writes into. getImageFromCamera sets it, cameraViewResultHandler
     * reads it and then sets it back to null.
     */
    private File tempImageHolder;
    /**
     * Path returned by compressImage and by the camera handler: the real path of the URI that
     * Util.getImageUri gives for the processed bitmap.
     */
    private String compressedRealPath;
    private MaterialEditText title, description, quantity, lastdate, price, queshead, discount;

    /**
     * These flags are sent to the server verbatim. Their initial values match resetVariable, and
     * each toggle pair in the dialog flips exactly one of them between two values.
     */
    private String payment_type = "FREE";
    private String amount_type = "ADMIN_DEFINED";
    private String ask_for_quanitiy = "NO";
    private String quantity_type = "UNLIMITED";
    private String show_last_date = "YES";
    private String home_delivery = "NO";
    private String discount_enable = "NO";
    private String discount_type = "FIX_AMOUNT";
    private String share_on = "FACTORY";
    private TextView txtfreepaid, txtadminuser, txtquantyesno, txtlimit, txtnext, txtdateyesno, txtdeliveryyesno, txtdisyesno, txtdistype, txtchannelfact, txtback;
    /**
     * setListData clears and refills this same instance, and addPaymentDialog hands it to the
     * spinner adapter, so both share one list.
     */
    ArrayList<Channel> channelList = new ArrayList<>();
    private CircleImageView addimg;
    private Dialog dialog;
    private TextView maxqty;
    /**
     * Handler on the main thread that runs the 500 ms delayed steps of the page-switch animations.
     */
    private Handler mHandler = new Handler();
    ImageView freeoff, paidon, adminoff, useron, quantno, quantyes, unlimited, limited, dateyes, dateno, disyes, disno
            , disamount, dispercent, deliveryno, deliveryyes, cancel, factory, channelimg, discountrupee, discountpercent;

    AppCompatSpinner spnrdiscount, spnrchannel;
    /**
     * The channel last picked in the spinner. It stays null until a selection happens, and a
     * CHANNEL submission needs it to be non-null.
     */
    private Channel channel;
    /**
     * S3 object key built by beginUpload, in the form image/<timestamp>_<random>.<extension>.
     * UploadListener reads it to build _finalUrl.
     */
    String fileName;
    private String service_name;
    /**
     * resetVariable sets this to null, and submitFindLostEvent rebuilds _finalUrl from fileName
     * only while it is non-null.
     */
    private String imgFilePath;
    File file;
    /**
     * Sent as image_path. UploadListener sets it when an upload completes, and it is cleared to
     * null after add_payment_item succeeds.
     */
    String _finalUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Wires the dashboard rows and fetches the channel list at once, so the list can arrive
        // before the admin opens the create dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_dashboard);

        back = (ImageView) findViewById(R.id.back);
        lladdpay = (LinearLayout) findViewById(R.id.lladdpay);
        lluserdashboard = (LinearLayout) findViewById(R.id.lluserdashboard);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        lladdpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on every tap, so the view fields always refer to the views
                // of the newest dialog.
                addPaymentDialog();
            }
        });


        llhistory = (LinearLayout) findViewById(R.id.llhistory);
        llhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PaymentDashboard.this, PaymentFactoryActivity.class);
                // The "ALL" value of the PARENT extra is the same one sent after a successful add,
                // so both paths open the same list view.
                i.putExtra("PARENT", "ALL");
                startActivity(i);
            }
        });

        lluserdashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PaymentDashboard.this, PaymentAdminDashboard.class));
            }
        });
        // Asynchronous: the reply reaches onWSResultEvent with the action
        // get_channel_dropdown_list.
        get_channel_for_payment_list();
    }

    /**
     * Restores every flag to the default that the fresh dialog layout shows, so a second dialog
     * does not post toggles or an image left over from the first. channel is not touched here.
     */
    private void resetVariable() {
        payment_type = "FREE";
        amount_type = "ADMIN_DEFINED";
        ask_for_quanitiy = "NO";
        quantity_type = "UNLIMITED";
        show_last_date = "YES";
        home_delivery = "NO";
        discount_enable = "NO";
        discount_type = "FIX_AMOUNT";
        share_on = "FACTORY";
        imgFilePath = null;
        file = null;
        fileName = null;
        _finalUrl = null;
    }

    private void resetDiscount() {
        disyes.setVisibility(View.GONE);
        disno.setVisibility(View.VISIBLE);
        txtdisyesno.setText("No");
        discount_enable = "NO";
        lldis.setVisibility(View.GONE);
    }

    private void addPaymentDialog() {
        resetVariable();
        // Replaces the dialog field. onWSResultEvent dismisses whichever dialog this field holds
        // when the add succeeds.
        dialog = new Dialog(PaymentDashboard.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payment_create);
        dialog.setCancelable(true);
        maxqty = (TextView) dialog.findViewById(R.id.maxqty);
        lldiscount = (LinearLayout) dialog.findViewById(R.id.lldiscount);
        addimg = (CircleImageView) dialog.findViewById(R.id.addimg);

        title = (MaterialEditText) dialog.findViewById(R.id.title);
        freeoff = (ImageView) dialog.findViewById(R.id.freeoff);
        cancel = (ImageView) dialog.findViewById(R.id.cancel);
        paidon = (ImageView) dialog.findViewById(R.id.paidon);
        txtadminuser = (TextView) dialog.findViewById(R.id.txtadminuser);
        txtfreepaid = (TextView) dialog.findViewById(R.id.txtfreepaid);
        adminoff = (ImageView) dialog.findViewById(R.id.adminoff);
        price = (MaterialEditText) dialog.findViewById(R.id.price);
        txtquantyesno = (TextView) dialog.findViewById(R.id.txtquantyesno);
        useron = (ImageView) dialog.findViewById(R.id.useron);
        quantno = (ImageView) dialog.findViewById(R.id.quantno);
        quantyes = (ImageView) dialog.findViewById(R.id.quantyes);
        txtlimit = (TextView) dialog.findViewById(R.id.txtlimit);
        txtback = (TextView) dialog.findViewById(R.id.txtback);
        unlimited = (ImageView) dialog.findViewById(R.id.unlimited);
        limited = (ImageView) dialog.findViewById(R.id.limited);
        quantity = (MaterialEditText) dialog.findViewById(R.id.quantity);
        txtdateyesno = (TextView) dialog.findViewById(R.id.txtdateyesno);
        dateyes = (ImageView) dialog.findViewById(R.id.dateyes);
        dateno = (ImageView) dialog.findViewById(R.id.dateno);

        lastdate = (MaterialEditText) dialog.findViewById(R.id.lastdate);
        queshead = (MaterialEditText) dialog.findViewById(R.id.queshead);
        deliveryno = (ImageView) dialog.findViewById(R.id.deliveryno);
        deliveryyes = (ImageView) dialog.findViewById(R.id.deliveryyes);
        description = (MaterialEditText) dialog.findViewById(R.id.description);
        discount = (MaterialEditText) dialog.findViewById(R.id.discount);
        btnLastDate = (TextView) dialog.findViewById(R.id.btnStartDate);
        txtdisyesno = (TextView) dialog.findViewById(R.id.txtdisyesno);
        disyes = (ImageView) dialog.findViewById(R.id.disyes);
        disno = (ImageView) dialog.findViewById(R.id.disno);
        txtdeliveryyesno = (TextView) dialog.findViewById(R.id.txtdeliveryyesno);

        llpaymenttype = (LinearLayout) dialog.findViewById(R.id.llpaymenttype);

        llquantity = (LinearLayout) dialog.findViewById(R.id.llquantity);
        lldis = (LinearLayout) dialog.findViewById(R.id.lldis);
        linearLayout1 = (LinearLayout) dialog.findViewById(R.id.linearLayout1);
        txtchannelfact = (TextView) dialog.findViewById(R.id.txtchannelfact);
        spnrchannel = (AppCompatSpinner) dialog.findViewById(R.id.spnrchannel);
        discountrupee = (ImageView) dialog.findViewById(R.id.discountrupee);
        discountpercent = (ImageView) dialog.findViewById(R.id.discountpercent);
        dispercent = (ImageView) dialog.findViewById(R.id.dispercent);
        disamount = (ImageView) dialog.findViewById(R.id.disamount);
        txtdistype = (TextView) dialog.findViewById(R.id.txtdistype);
        channelimg = (ImageView) dialog.findViewById(R.id.channelimg);
        factory = (ImageView) dialog.findViewById(R.id.factory);
        ll1 = (LinearLayout) dialog.findViewById(R.id.llpage1);
        ll2 = (LinearLayout) dialog.findViewById(R.id.llpage2);
        txtnext = (TextView) dialog.findViewById(R.id.txtnext);
        submit = (TextView) dialog.findViewById(R.id.submit);

        addimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Image_Picker_Dialog();
            }
        });

        // Every setting is a pair of icons of which only one is visible; tapping the visible one
        // hides it, shows its partner, updates the label and sets the flag. Here Free becomes
        // Paid, which also shows the discount and payment-type sections.
        freeoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freeoff.setVisibility(View.GONE);
                paidon.setVisibility(View.VISIBLE);
                txtfreepaid.setText("Paid");
                payment_type = "AMOUNT";
                lldiscount.setVisibility(View.VISIBLE);
                llpaymenttype.setVisibility(View.VISIBLE);
            }
        });
        paidon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to Free hides the discount and payment-type sections; payment_type
                // FREE takes the first branch of the Next validation.
                paidon.setVisibility(View.GONE);
                freeoff.setVisibility(View.VISIBLE);
                txtfreepaid.setText("Free");
                payment_type = "FREE";
                resetDiscount();
                lldiscount.setVisibility(View.GONE);
                lldiscount.setVisibility(View.GONE);
                llpaymenttype.setVisibility(View.GONE);


            }
        });

        // Admin to User: hides the price field and the discount section, and the Next validation
        // for USER_DEFINED then skips every price check.
        adminoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adminoff.setVisibility(View.GONE);
                useron.setVisibility(View.VISIBLE);
                lldiscount.setVisibility(View.GONE);
                lldiscount.setVisibility(View.GONE);
                txtadminuser.setText("User");
                amount_type = "USER_DEFINED";
                resetDiscount();
                price.setVisibility(View.GONE);


            }
        });


        // User to Admin brings back the price field, the discount section and the payment-type
        // section, and restores the price check on Next.
        useron.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useron.setVisibility(View.GONE);
                adminoff.setVisibility(View.VISIBLE);
                txtadminuser.setText("Admin");
                amount_type = "ADMIN_DEFINED";
                lldiscount.setVisibility(View.VISIBLE);
                llpaymenttype.setVisibility(View.VISIBLE);
                price.setVisibility(View.VISIBLE);


            }
        });


        // Turning quantity off also hides maxqty. Submit compares maxqty with quantity only while
        // maxqty is visible and the quantity is LIMITED.
        quantyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantyes.setVisibility(View.GONE);
                quantno.setVisibility(View.VISIBLE);
                txtquantyesno.setText("No");
                ask_for_quanitiy = "NO";
                maxqty.setVisibility(View.GONE);
                llquantity.setVisibility(View.GONE);

            }
        });

        // Turning quantity on shows maxqty and the quantity section, which turns on the maxqty
        // against quantity check at submit.
        quantno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantno.setVisibility(View.GONE);
                quantyes.setVisibility(View.VISIBLE);
                txtquantyesno.setText("Yes");
                ask_for_quanitiy = "YES";
                maxqty.setVisibility(View.VISIBLE);
                llquantity.setVisibility(View.VISIBLE);

            }
        });

        // The quantity field is shown only for LIMITED, and only LIMITED makes Next check that
        // quantity is at least 1.
        unlimited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlimited.setVisibility(View.GONE);
                limited.setVisibility(View.VISIBLE);
                txtlimit.setText("Limited");
                quantity_type = "LIMITED";
                quantity.setVisibility(View.VISIBLE);
            }
        });

        limited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limited.setVisibility(View.GONE);
                unlimited.setVisibility(View.VISIBLE);
                txtlimit.setText("Unlimited");
                quantity_type = "UNLIMITED";
                quantity.setVisibility(View.GONE);
            }
        });

        // Yes to No hides linearLayout1, the block around the last-date input; with show_last_date
        // NO, Next checks only the title.
        dateyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateyes.setVisibility(View.GONE);
                dateno.setVisibility(View.VISIBLE);
                txtdateyesno.setText("No");
                show_last_date = "NO";
                lastdate.requestFocus();
                linearLayout1.setVisibility(View.GONE);
            }
        });

        dateno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateno.setVisibility(View.GONE);
                dateyes.setVisibility(View.VISIBLE);
                txtdateyesno.setText("Yes");
                show_last_date = "YES";
                linearLayout1.setVisibility(View.VISIBLE);
            }
        });

        // The delivery toggles change only the label and home_delivery; no field's visibility
        // depends on them.
        deliveryno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryno.setVisibility(View.GONE);
                deliveryyes.setVisibility(View.VISIBLE);
                txtdeliveryyesno.setText("Yes");
                home_delivery = "YES";

            }
        });

        deliveryyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryyes.setVisibility(View.GONE);
                deliveryno.setVisibility(View.VISIBLE);
                txtdeliveryyesno.setText("No");
                home_delivery = "NO";
            }
        });

        // Turning discount off hides lldis, and submit then skips the discount checks entirely.
        disyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disyes.setVisibility(View.GONE);
                disno.setVisibility(View.VISIBLE);
                txtdisyesno.setText("No");
                discount_enable = "NO";
                lldis.setVisibility(View.GONE);

            }
        });

        disno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disno.setVisibility(View.GONE);
                disyes.setVisibility(View.VISIBLE);
                txtdisyesno.setText("Yes");
                discount_enable = "YES";
                lldis.setVisibility(View.VISIBLE);
            }
        });

        // Switches to PERCENTAGE and swaps the currency icon for the percent icon. Submit then
        // accepts discounts from 1 to 99.
        disamount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disamount.setVisibility(View.GONE);
                dispercent.setVisibility(View.VISIBLE);
                txtdistype.setText("Percent");
                discount_type = "PERCENTAGE";
                discountrupee.setVisibility(View.GONE);
                discountpercent.setVisibility(View.VISIBLE);
            }
        });

        // Back to FIX_AMOUNT, where submit requires the discount to be at least 1 and below the
        // price.
        dispercent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispercent.setVisibility(View.GONE);
                disamount.setVisibility(View.VISIBLE);
                txtdistype.setText("Amount");
                discount_type = "FIX_AMOUNT";
                discountpercent.setVisibility(View.GONE);
                discountrupee.setVisibility(View.VISIBLE);
            }
        });

        // The channel spinner is visible only while share_on is CHANNEL, and only that value makes
        // submitFindLostEvent read channel.
        factory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                factory.setVisibility(View.GONE);
                channelimg.setVisibility(View.VISIBLE);
                txtchannelfact.setText("Channel");
                share_on = "CHANNEL";
                spnrchannel.setVisibility(View.VISIBLE);

            }
        });

        channelimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channelimg.setVisibility(View.GONE);
                factory.setVisibility(View.VISIBLE);
                txtchannelfact.setText("Factory");
                share_on = "FACTORY";
                spnrchannel.setVisibility(View.GONE);

            }
        });
        // datepicker writes the chosen date into lastdate.
        btnLastDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datepicker();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        //Populate Spinner
        Spinner s = (Spinner) dialog.findViewById(R.id.spnrchannel);
        // The adapter gets the shared channelList, so its contents are whatever setListData last
        // loaded.
        s.setAdapter(new SpinnerAdapter(getApplicationContext(), channelList)); // Set the custom adapter to the spinner
        // Remember the channel picked in the spinner
        s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                // Stores the Channel object at the picked position; submitFindLostEvent reads its
                // id.
                channel = (Channel) parentView.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        //Show Next layout
        txtnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The branch is chosen by payment_type, then amount_type, show_last_date,
                // ask_for_quanitiy and quantity_type. An empty block after Util.eTextValidation
                // means the call returned true, which this code treats as a failed field, so
                // nothing more happens. startAnimation moves to page two. A price or quantity
                // that is not a whole number shows a message instead.
                try {
                if (payment_type.equalsIgnoreCase("Free")) {
                    if (show_last_date.equalsIgnoreCase("YES")) {

                        if (ask_for_quanitiy.equalsIgnoreCase("No")) {
                            // With no quantity prompt, quantity is forced to "1", so the posted
                            // quantity is 1.
                            quantity.setText("1");
                            if (Util.eTextValidation(PaymentDashboard.this, title, getString(R.string.enter_title))) {
                            } else if (Util.eTextValidation(PaymentDashboard.this, lastdate, "Please enter last date")) {
                            } else {
                                startAnimation();
                            }
                        } else {
                            // Free with a LIMITED quantity needs a quantity of at least 1, for
                            // example "0" shows the minimum-quantity toast, then a title and a
                            // last date.
                            if (quantity_type.equalsIgnoreCase("LIMITED")) {
                                if (Util.eTextValidation(PaymentDashboard.this, quantity, getString(R.string.payment_toast_edtquantity))) {
                                } else if (Integer.parseInt(quantity.getText().toString()) >= 1) {

                                    if (Util.eTextValidation(PaymentDashboard.this, title, getString(R.string.enter_title))) {
                                    } else if (Util.eTextValidation(PaymentDashboard.this, lastdate, "Please enter last date")) {
                                    } else {
                                        startAnimation();
                                    }
                                } else {
                                    Toast.makeText(PaymentDashboard.this, "Minimum Required Quantity 1", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                if (Util.eTextValidation(PaymentDashboard.this, title, getString(R.string.enter_title))) {
                                } else if (Util.eTextValidation(PaymentDashboard.this, lastdate, "Please enter last date")) {
                                } else {
                                    startAnimation();
                                }
                            }
                        }
                    } else {
                        // When no last date is shown, only the title is required.
                        if (Util.eTextValidation(PaymentDashboard.this, title, getString(R.string.enter_title))) {
                        } else {
                            startAnimation();
                        }
                    }
                } else if (payment_type.equalsIgnoreCase("AMOUNT")) {
                    // Paid with an admin-set amount: the price must parse to at least 1. A price
                    // of "0" fails this test and no other branch shows a message.
                    if (amount_type.equalsIgnoreCase("ADMIN_DEFINED")) {
                        if (show_last_date.equalsIgnoreCase("YES")) {
                            if (ask_for_quanitiy.equalsIgnoreCase("No")) {
                                if (Util.eTextValidation(PaymentDashboard.this, price, "Please Enter Amount")) {
                                } else if (Integer.parseInt(price.getText().toString()) >= 1) {
                                    if (Util.eTextValidation(PaymentDashboard.this, title, getString(R.string.enter_title))) {
                                    } else if (Util.eTextValidation(PaymentDashboard.this, lastdate, "Please Enter Last Date")) {
                                    } else {
                                        startAnimation();
                                    }
                                }
                            } else {
                                // A LIMITED quantity is checked first, then the title and last
                                // date; for example quantity "2" passes this step.
                                if (quantity_type.equalsIgnoreCase("LIMITED")) {
                                    if (Util.eTextValidation(PaymentDashboard.this, quantity, getString(R.string.payment_toast_edtquantity))) {
                                    } else {
                                        if (Integer.parseInt(quantity.getText().toString()) >= 1) {
                                            if (Util.eTextValidation(PaymentDashboard.this, title, getString(R.string.enter_title))) {
                                            } else if (Util.eTextValidation(PaymentDashboard.this, lastdate, "Please enter last date")) {
                                            } else {
                                                startAnimation();
                                            }
                                        } else {
                                            Toast.makeText(PaymentDashboard.this, "Minimum Required Quantity 1", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else if (payment_type.equalsIgnoreCase("AMOUNT")) {
                                    if (amount_type.equalsIgnoreCase("ADMIN_DEFINED")) {
                                        if (show_last_date.equalsIgnoreCase("YES")) {
                                            if (Util.eTextValidation(PaymentDashboard.this, price, "Please Enter Amount")) {
                                            } else if (Integer.parseInt(price.getText().toString()) >= 1) {
                                                if (Util.eTextValidation(PaymentDashboard.this, title, getString(R.string.enter_title))) {
                                                } else if (Util.eTextValidation(PaymentDashboard.this, lastdate, "Please Enter Last Date")) {
                                                } else {
                                                    startAnimation();
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (Util.eTextValidation(PaymentDashboard.this, title, getString(R.string.enter_title))) {
                                    } else {
                                        startAnimation();
                                    }
                                }
                            }

                        } else {
                            // Paid, admin amount, no last date shown: only the title is checked.
                            if (Util.eTextValidation(PaymentDashboard.this, title, getString(R.string.enter_title))) {
                            } else {
                                startAnimation();
                            }
                        }
                    } else {
                        // USER_DEFINED amount: no price is checked, only the title and, when
                        // shown, the last date.
                        if (show_last_date.equalsIgnoreCase("YES")) {
                            if (Util.eTextValidation(PaymentDashboard.this, title, getString(R.string.enter_title))) {
                            } else if (Util.eTextValidation(PaymentDashboard.this, lastdate, "Please Enter Last Date")) {
                            } else {
                                startAnimation();
                            }
                        } else {
                            if (Util.eTextValidation(PaymentDashboard.this, title, getString(R.string.enter_title))) {
                            } else {
                                startAnimation();
                            }
                        }
                    }
                }
                } catch (NumberFormatException e) {
                    Toast.makeText(PaymentDashboard.this, "Please Enter Valid Number", Toast.LENGTH_SHORT).show();
                }
            }
        });




        //Go to previous layout
        txtback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page two slides out to the right. After 500 ms it is hidden and its animation
                // cleared, and page one slides in from the left. Runnables posted with the same
                // delay run in the order they were posted.
                txtback.setVisibility(View.GONE);
                submit.setVisibility(View.GONE);
                Animation slide = AnimationUtils.loadAnimation(PaymentDashboard.this, R.anim.slide_to_right1);
                ll2.startAnimation(slide);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll2.setVisibility(View.GONE);
                        ll2.clearAnimation();
                    }
                }, 500);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll2.setVisibility(View.GONE);
                        ll1.setVisibility(View.VISIBLE);
                        Animation slide = AnimationUtils.loadAnimation(PaymentDashboard.this, R.anim.slide_from_left);
                        ll1.startAnimation(slide);
                    }
                }, 500);
                // Next is shown at once and again after the delay, so it stays visible once page
                // one returns.
                txtnext.setVisibility(View.VISIBLE);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        txtnext.setVisibility(View.VISIBLE);
                    }
                }, 500);


            }
        });

       //Add Payment
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // maxqty must be non-empty and at least 1, whether or not it is visible. For
                // example an empty value shows the max-quantity toast. A price, discount or
                // quantity that is not a whole number shows a message instead.
                try {
                if(maxqty.getText().toString().length()>0 && Integer.parseInt(maxqty.getText().toString())>=1){
                if (discount_enable.equalsIgnoreCase("YES")) {
                    if (Util.eTextValidation(PaymentDashboard.this, description, getString(R.string.payment_toast_edtdesc))) {
                    } else if (Util.eTextValidation(PaymentDashboard.this, discount, getString(R.string.payment_toast_edtdiscount))) {
                    } else {
                        // Both values are parsed as int here. With FIX_AMOUNT and price 500, a
                        // discount of 499 passes and 500 is rejected.
                        int price1 = Integer.parseInt(price.getText().toString());
                        int discount1 = Integer.parseInt(discount.getText().toString());
                        if (discount_type.equalsIgnoreCase("FIX_AMOUNT")) {

                            if (discount1 < price1 && discount1 >= 1) {
                                // While maxqty is shown for a LIMITED quantity it may not exceed
                                // quantity: maxqty 5 with quantity 3 shows the toast, while 3 with 3 is accepted.
                                if(maxqty.getVisibility()==View.VISIBLE && quantity_type.equalsIgnoreCase("LIMITED")) {
                                    if (Integer.parseInt(maxqty.getText().toString()) <= Integer.parseInt(quantity.getText().toString())) {
                                        submitFindLostEvent();
                                    } else {
                                        Toast.makeText(PaymentDashboard.this, "Max Quantity Must Be Less Than Quantity", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    submitFindLostEvent();
                                }
                            } else {
                                Toast.makeText(PaymentDashboard.this, "Discount Value Could Not Be More Than Total Amount", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A percentage discount must be from 1 to 99 inclusive. 100 and 0 both
                            // show the invalid-discount toast.
                            if (discount1 >= 1 && discount1 <=99) {
                                if(maxqty.getVisibility()==View.VISIBLE && quantity_type.equalsIgnoreCase("LIMITED")) {
                                    if (Integer.parseInt(maxqty.getText().toString()) <= Integer.parseInt(quantity.getText().toString())) {
                                        submitFindLostEvent();
                                    } else {
                                        Toast.makeText(PaymentDashboard.this, "Max Quantity Must Be Less Than Quantity", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    submitFindLostEvent();
                                }

                            } else {
                                Toast.makeText(PaymentDashboard.this, "Enter Valid Discount Value", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }else {

                    // Without a discount only the description is required before the same maxqty
                    // against quantity check.
                    if (Util.eTextValidation(PaymentDashboard.this, description, getString(R.string.payment_toast_edtdesc))) {
                    } else {

                        if(maxqty.getVisibility()==View.VISIBLE && quantity_type.equalsIgnoreCase("LIMITED")) {
                            if (Integer.parseInt(maxqty.getText().toString()) <= Integer.parseInt(quantity.getText().toString())) {
                                submitFindLostEvent();
                            } else {
                                Toast.makeText(PaymentDashboard.this, "Max Quantity Must Be Less Than Quantity", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            submitFindLostEvent();
                        }

                    }
                }
                }
                else {
                    Toast.makeText(PaymentDashboard.this, "Please Enter Max Order Quantity ", Toast.LENGTH_SHORT).show();
                }
                } catch (NumberFormatException e) {
                    Toast.makeText(PaymentDashboard.this, "Please Enter Valid Number", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // The dialog is shown before its window is resized to full width. Adjust-resize lets the
        // window shrink when the keyboard opens.
        dialog.show();
        dialog.getWindow();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void startAnimation() {
        // Next is hidden at once. Page one slides left, and after 500 ms page one is hidden, page
        // two slides in from the right, and submit and back appear, all three in posting order.
        txtnext.setVisibility(View.GONE);

        Animation slide = AnimationUtils.loadAnimation(PaymentDashboard.this, R.anim.slide_to_left);
        ll1.startAnimation(slide);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ll1.setVisibility(View.GONE);
            }
        }, 500);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ll2.setVisibility(View.VISIBLE);
                Animation slide = AnimationUtils.loadAnimation(PaymentDashboard.this, R.anim.slide_from_right1);
                ll2.startAnimation(slide);
            }
        }, 500);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                submit.setVisibility(View.VISIBLE);

                txtback.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    /**
     * Gallery leads to request code 1234 and Camera to 1888. onActivityResult matches these codes.
     */
    public void Image_Picker_Dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Pictures Option");
        builder.setMessage("Select Picture Mode");
        builder.setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getImageToUpload();
            }
        });
        builder.setNegativeButton("Camera", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getImageFromCamera();
            }
        });
        builder.show();
    }

    @SuppressLint("SimpleDateFormat")
    private void getImageFromCamera() {

        Util.hideKeyBordOnStartup(PaymentDashboard.this);
        // The name is a timestamp to the second, so two captures in the same second get the same
        // file name.
        String Timestamp = "image_"
                + new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        File imageStorageDir = new File(Environment.getExternalStorageDirectory()
                .toString() + File.separator + "mBroadcast/Sent");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        tempImageHolder = new File(imageStorageDir, Timestamp + ".jpg"); //file that receives the captured image
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // FileProvider turns the file into a content URI the camera app can write to. The
        // full-size photo lands in tempImageHolder rather than in the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, "com.selnero.doctor.sixhundredthirtysix.provider", tempImageHolder));
        startActivityForResult(intent, 1888);
    }

    //get image file for uploading on server
    private void getImageToUpload() {
        // Picks from the external images collection; the result comes back with request code 1234.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, 1234);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1234:
                // data is null when the picker is cancelled, so null is passed on. The handler
                // checks resultCode before the URI is used.
                galleryViewResultHandler(data != null ? data.getData() : null, resultCode);
                break;
            case 1888:
                cameraViewResultHandler(resultCode);
                break;
        }
    }

    /**
     * Local path of the latest picked or captured image, shared by both result handlers.
     */
    private String filePath;

    //Resolve selected image from gallery
    private void galleryViewResultHandler(Uri uri, int resultCode) {
        // Resolves the URI to a path with getPath. On API 23 and lower the path then goes through
        // compressImage and becomes the path of the processed copy; newer versions upload the
        // resolved file itself. The preview and progress dialog are set before the upload starts.
        if (resultCode == RESULT_OK) {
            try {
                filePath = getPath(uri);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

                    try {
                        filePath = getPath(uri);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else if (filePath != null) {
                    filePath = compressImage(filePath, "IMAGE");
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            if (filePath == null || filePath.toString().length() <= 0) {
                Util.showCenteredToast(this, "Error getting selected image");
            } else {
                addimg.setImageURI(Uri.parse(filePath));
                Util.showProDialog(this);
                beginUpload(filePath);
            }

        } else {
            // Shown when the gallery returns anything other than RESULT_OK.
            Util.showCenteredToast(this, "Error getting selected image");
        }
    }

    /**
     * getPath uses these three authority tests to tell what kind of document ID it is looking at.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri
                .getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri
                .getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri
                .getAuthority());
    }

    @SuppressLint("NewApi")
    private String getPath(Uri uri) throws URISyntaxException {
        // Document URIs exist from API 19, so the DocumentsContract branch runs only on 19 and
        // above.
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String selection = null;
        String[] selectionArgs = null;
        if (needToCheckUri
                && DocumentsContract.isDocumentUri(
                getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // A document ID splits on ":" into a type and a rest; for example an ID of the
                // form primary:Pictures/a.jpg gives the path Pictures/a.jpg under the external
                // storage root.
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/"
                        + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // A "raw:" ID is the file's path itself. A numeric ID is appended to the public
                // downloads URI, and the DATA query below then resolves it; any other ID, such as
                // msf:123, is left to the DATA query on the document URI itself.
                if (id.startsWith("raw:")) {
                    return id.substring(4);
                } else if (id.matches("\\d+")) {
                    uri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(id));
                }
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // For an ID such as image:42 the type selects the images table, and the query
                // below uses the row _id 42.
                final String type = split[0];
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "_id=?";
                selectionArgs = new String[] { split[1] };
            }
        }
        // Content URIs are resolved by querying the DATA column; any exception, or a cursor with
        // no rows, ends in null. File URIs return their own path, and any other scheme returns
        // null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = { MediaStore.Images.Media.DATA };
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(uri, projection,
                        selection, selectionArgs, null);
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Treats the string as a URI. When the query yields no cursor the URI's own path is returned,
     * so a plain file path comes back unchanged; otherwise the DATA column of the first row is
     * returned.
     */
    private String getRealPathFromURI(String contentUri) {
        Uri contentUri2 = Uri.parse(contentUri);
        Cursor cursor = getContentResolver().query(contentUri2, null, null,
                null, null);
        if (cursor == null) {
            return contentUri2.getPath();
        } else {
            try {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                return cursor.getString(index);
            } finally {
                cursor.close();
            }
        }
    }

    /*-----------------Compression algorithm added here-------------------------------*/
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);

            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;// 2 pixels
        // for every 1

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Decodes only the bounds first, fits the size into 612x816, decodes a subsampled bitmap,
     * draws it scaled onto a bitmap of exactly that size and rotates it by EXIF. It writes a JPEG
     * into a timestamped file and returns the path that Util.getRealPathFromURI gives for
     * Util.getImageUri of the bitmap.
     */
    public String compressImage(String imageUri, String fileType) {
        String filePath = getRealPathFromURI(imageUri);

        Bitmap scaledBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight, so no pixel memory is used yet.
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        float imgRatio = (float) actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

        // Example: 1224x1632 gives imgRatio 0.75 here, equal to maxRatio, so the height becomes 816
        // and the width becomes 612. Images already within 612x816 keep
        // their size.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

        // setting inSampleSize value allows to load a scaled down version of the original image
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

        // inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

        // this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            // load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            // The output bitmap has exactly the target size. If allocation fails with
            // OutOfMemoryError, scaledBitmap stays null for the drawing below.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // outWidth and outHeight now hold the subsampled size, so these ratios scale the decoded
        // bitmap to the target. Scaling about the centre together with the centred draw makes it
        // fill the canvas.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        // check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            // Any other orientation, including the default, leaves an identity matrix, and
            // createBitmap then returns an unrotated copy.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String Timestamp = "image_" + new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        String mFileType = ".jpg";
        // fileType changes only the extension; the only shown caller passes IMAGE.
        if (fileType.equalsIgnoreCase("VIDEO")) {
            mFileType = ".mp4";
        }
        File imageStorageDir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/Sent");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        File pictureImage = new File(imageStorageDir, Timestamp + mFileType);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(pictureImage);
            // JPEG at quality 60 is written to pictureImage, while the path returned by this
            // method comes from the Util calls below.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            Uri imageUri1 = Util.getImageUri(this, scaledBitmap,getContentResolver());
            compressedRealPath = Util.getRealPathFromURI(imageUri1,this);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return compressedRealPath;
    }

    /*------------------Camera view result handler------------------------------------*/
    private void cameraViewResultHandler(int resultCode) {
        // Does nothing when the camera is cancelled. Otherwise the captured file is decoded with a
        // sample factor of 3, which BitmapFactory may apply by its own rounding rules. It is then
        // turned into a URI and a real path through Util, previewed and uploaded.
        if (resultCode == RESULT_OK && tempImageHolder != null) {
            //decode bitmap and set to view
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 3;
            String realPath = tempImageHolder.toString();
            Bitmap bitmap = BitmapFactory.decodeFile(realPath, options);

            Uri tempUri = Util.getImageUri(this, bitmap,getContentResolver());
            compressedRealPath = Util.getRealPathFromURI(tempUri,this);
            System.out.println("COMPRESSED PATH : " + compressedRealPath);
            filePath = compressedRealPath;
            // Cleared after use; the next camera launch creates a new target file.
            tempImageHolder = null; // clean up resources
            addimg.setImageURI(Uri.parse(filePath));
            Util.showProDialog(this);
            if (filePath == null || filePath.toString().length() <= 0) {

            } else {
                beginUpload(filePath);
            }
        }
    }

    /**
     * The key is "image/", a timestamp, "_", the text of Math.random(), a dot and the part after
     * the file name's last dot. For IMG_1.jpg the ending is jpg; a name without a dot is used
     * whole as the ending. The key is also stored as user metadata.
     */
    private void beginUpload(String filePath) {
        if (filePath == null) {
            Toast.makeText(this, "Could not find the filepath of the selected file", Toast.LENGTH_LONG).show();
            return;
        }
        File file = new File(filePath);
        SimpleDateFormat dateTemplate = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
        String Timestamp = dateTemplate.format(new Date());
        String randomNumber = String.valueOf(Math.random());
        String newFileName[] = file.getName().split("\\.");
        fileName = "image/" + Timestamp + "_" + randomNumber + "." + newFileName[newFileName.length - 1];
        if (fileName == null) {
            Toast.makeText(this, "Not Valid File", Toast.LENGTH_LONG).show();
            return;
        }
        ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.addUserMetadata("key", fileName);
        System.out.println("Content type is========" + objectMetadata.getContentType());
        // Starts the asynchronous upload of the file to the bucket under the key; UploadListener
        // receives its state changes.
        TransferObserver transferObserver = transferUtility.upload("selnero", fileName, file, objectMetadata.clone());
        transferObserver.setTransferListener(new UploadListener());
    }

    private class UploadListener implements TransferListener {

        @Override
        public void onStateChanged(int id, TransferState state) {
            // Compares the enum name text; only COMPLETED stores the URL. Every other state,
            // including progress, changes nothing.
            if (state.name().equals("COMPLETED")) {
                Toast.makeText(PaymentDashboard.this, "Uploaded successfully", Toast.LENGTH_SHORT).show();
                Util.dimissProDialog();
                if (fileName == null || fileName.toString().length() <= 0) {
                } else {
                    // The public URL is a fixed base plus the key, so it matches whatever
                    // beginUpload last put in fileName.
                    _finalUrl = "https://uploads.example/" + fileName;
                }
            }
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        }

        @Override
        public void onError(int id, Exception ex) {
            // On failure the progress dialog is closed and _finalUrl keeps its earlier value.
            Toast.makeText(PaymentDashboard.this, "Error while file uploading !", Toast.LENGTH_SHORT).show();
            Util.dimissProDialog();
        }
    }

    /**
     * Opens a date picker on today and writes the result as year-month-day without zero padding.
     * Month indexes start at 0, so index 0 and day 7 give <year>-1-7.
     */
    public void datepicker() {

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        final DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {


                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {


                        try {

                            lastdate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
        // The minimum is one second before now, so today stays selectable and earlier days are
        // disabled.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on every resume, so beginUpload always uses the instance from the latest
        // resume.
        transferUtility = Util.getTransferUtility(this);
        checkedIndex = INDEX_NOT_CHECKED;

    }


    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // The progress dialog is closed for every reply, and a reply that is not a success changes
        // nothing else on screen.
        Util.dimissProDialog();
        if (response.isSuccess()) {
            if (response.action.equals("add_payment_item")) {
                // After a successful add the image URL is cleared, so the next item starts without
                // it. The item list opens and the create dialog is dismissed.
                _finalUrl=null;
                Intent i = new Intent(PaymentDashboard.this, PaymentFactoryActivity.class);
                i.putExtra("PARENT", "ALL");
                startActivity(i);
                dialog.dismiss();
            }
            else if (response.action.equals("get_channel_dropdown_list")) {
                setListData(response);
            }
        }
    }

    /**
     * Clears and copies into the existing list rather than replacing it, so the adapter holding
     * channelList sees the same instance. response.data is cast to ChannelListParser, the class
     * requested in get_channel_for_payment_list.
     */
    private void setListData(NetworkResponse response) {
        channelList.clear();
        for (Channel channelItem : ((ChannelListParser) response.data).getChannels()) {
            channelList.add(channelItem);
        }

    }

    /**
     * Builds the add_payment_object payload from the flags and every text field, including fields
     * that are hidden, such as discount_value when the discount is off. FACTORY sends channel_id
     * 0. CHANNEL needs a selected channel, otherwise it closes the progress dialog, shows a toast
     * and sends nothing.
     */
    public void submitFindLostEvent() {
        Cmd cmd = new CMD_add_payment_object();
        Util.showProDialog(PaymentDashboard.this);
        if (share_on.equalsIgnoreCase("FACTORY")) {
            // Only when imgFilePath is set is _finalUrl rebuilt from fileName; both are then
            // cleared, so this happens at most once per image.
            if (imgFilePath != null) {
                _finalUrl = "https://uploads.example/" + fileName;
                imgFilePath = null;
                fileName = null;
            }
            cmd.addData("title", title.getText().toString());
            cmd.addData("description", description.getText().toString());
            cmd.addData("image_path", _finalUrl);
            cmd.addData("payment_type", payment_type);
            cmd.addData("amount_type", amount_type);
            cmd.addData("amount", price.getText().toString());
            cmd.addData("quantity", quantity.getText().toString());
            cmd.addData("last_date", lastdate.getText().toString());
            cmd.addData("question_to_ask", queshead.getText().toString());
            cmd.addData("discount_value", discount.getText().toString());
            cmd.addData("ask_for_quanitiy", ask_for_quanitiy);
            cmd.addData("quantity_type", quantity_type);
            cmd.addData("show_last_date", show_last_date);
            cmd.addData("home_delivery", home_delivery);
            cmd.addData("discount_enable", discount_enable);
            cmd.addData("discount_type", discount_type);
            cmd.addData("share_on", "FACTORY");
            cmd.addData("maximum_order_quantity", maxqty.getText().toString());
            cmd.addData("channel_id", 0);
            WSInteraction wInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                    CollaboratorResponse.class, this);
            wInteraction.execute();
        } else if (share_on.equalsIgnoreCase("CHANNEL")) {
            if (imgFilePath != null) {
                _finalUrl = "https://uploads.example/" + fileName;
                imgFilePath = null;
                fileName = null;
            }
            if (channel != null) {
                cmd.addData("title", title.getText().toString());
                cmd.addData("description", description.getText().toString());
                cmd.addData("image_path", _finalUrl);
                cmd.addData("payment_type", payment_type);
                cmd.addData("amount_type", amount_type);
                cmd.addData("amount", price.getText().toString());
                cmd.addData("quantity", quantity.getText().toString());
                cmd.addData("last_date", lastdate.getText().toString());
                cmd.addData("question_to_ask", queshead.getText().toString());
                cmd.addData("discount_value", discount.getText().toString());
                cmd.addData("ask_for_quanitiy", ask_for_quanitiy);
                cmd.addData("quantity_type", quantity_type);
                cmd.addData("show_last_date", show_last_date);
                cmd.addData("discount_enable", discount_enable);
                cmd.addData("home_delivery", home_delivery);
                cmd.addData("discount_type", discount_type);
                cmd.addData("share_on", "CHANNEL");
                cmd.addData("channel_id", channel.getChannel_id());
                cmd.addData("maximum_order_quantity",maxqty.getText().toString());
                WSInteraction wInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), CollaboratorResponse.class, this);
                wInteraction.execute();
            } else {
                Util.dimissProDialog();
                Toast.makeText(PaymentDashboard.this, "Channel Not Available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private String channel_id;

    /**
     * Asks for the channels tied to the mobile number stored in AppPreferences; the reply is
     * parsed as ChannelListParser and handled by setListData.
     */
    public void get_channel_for_payment_list() {
        Cmd cmd = new CMD_get_channel_for_payment();
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        WSInteraction wInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ChannelListParser.class, this);
        wInteraction.execute();
    }
}
