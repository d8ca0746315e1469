/*
 * Shows one of several wallet and profile sections on a single screen, chosen by the "type" Intent
 * extra: profile editing, voucher redeeming, add money, referral voucher sharing, transaction
 * history or offers. Requests go out through WSInteraction with this activity as the listener, and
 * replies arrive in onWSResultEvent. That method branches on the action name to fill views,
 * AppPreferences and the shared AppGlobals.wallet_balance. A profile photo comes from the camera
 * or the gallery, is resolved to a local file path, previewed and uploaded to an S3 bucket through
 * TransferUtility. The generated object key is kept in fileName so that a later profile save sends
 * the new image address; a successful save writes the returned details to AppPreferences and
 * switches the section back to read-only text.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.WalletHistoryAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseWalletHistory;
import com.selnero.doctor.sixhundredthirtysix.datamodels.UserDetail;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VoucherHistoryModel;
import com.selnero.doctor.sixhundredthirtysix.fragments.OffersFragment;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_update_user_profile;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_wallet_get_history;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_wallet_get_user_referral_code;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_wallet_redeem_referral_code;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Passes itself to WSInteraction.getInstance for every request it sends, so all four request types
 * share the single onWSResultEvent callback.
 */
public class WalletDetail extends AppCompatActivity implements WSEventListener {

    /**
     * Section headers and their content panels. onCreate shows one header and content pair and
     * hides the others according to type; rlhistory is only touched by the History and offers
     * branches.
     */
    RelativeLayout rlprofile, rlprofilecontent, rlredeem, rlmoney, rlAddMoneyContent, rlhistory, rlsharevoucher, rlredeemcontent, rlvouchercontent, rloffers;
    RecyclerView rec, rec2;
    WalletHistoryAdapter adapter;
    CardView redeemvoucher, save_profile;
    RelativeLayout rlredeemmsg;
    LinearLayout shareCode, whatsapp, facebook;
    /**
     * Referral code taken from the wallet_get_user_referral_code reply; read by the copy, share
     * and messaging-app listeners.
     */
    String voucher;
    /**
     * Section selector from the launching Intent's "type" extra, compared case-insensitively in
     * onCreate.
     */
    String type;

    /**
     * Local path of the chosen or captured image, set by the gallery or camera handler and handed
     * to beginUpload.
     */
    private String filePath;
    /**
     * Path derived from a re-encoded bitmap through the Util helpers; set by
     * cameraViewResultHandler and compressImage.
     */
    private String compressedRealPath;
    /**
     * File the camera app writes into. getImageFromCamera creates it and cameraViewResultHandler
     * reads it and then clears it.
     */
    private File tempImageHolder = null;
    ImageView imgeditcamera, imageclick, editsetting;
    ImageView imgProfile;
    EditText edtmobile, edtemail, edtoccupation, edtaddress, edtname;
    TextView txtmobile, txtemail, txtoccupation, txtaddress;
    RelativeLayout llname;
    TextView user_name, voucher_code, txt_wallet_balance,txt_wallet_balance3, redeemmsg;
    EditText edtvoucher;
    CollapsingToolbarLayout toolbar_layout;
    CoordinatorLayout coordinator_layout;
    /**
     * Full-screen profile image dialog, rebuilt on each tap of imgProfile.
     */
    Dialog sharable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Must be assigned before any upload, because beginUpload calls transferUtility without a
        // null check.
        transferUtility=Util.getTransferUtility(WalletDetail.this);

        rlprofile = findViewById(R.id.rlprofile);
        rlprofilecontent = findViewById(R.id.rlprofilecontent);
        rlredeem = findViewById(R.id.rlredeem);
        rlredeemcontent = findViewById(R.id.rlredeemcontent);
        rlmoney = findViewById(R.id.rlmoney);
        rlAddMoneyContent = findViewById(R.id.rlAddMoneyContent);
        rlhistory = findViewById(R.id.rlhistory);
        rlsharevoucher = findViewById(R.id.rlsharevoucher);
        rlvouchercontent = findViewById(R.id.rlvouchercontent);
        rloffers = findViewById(R.id.rloffers);

        rec = findViewById(R.id.rec);
        rec2 = findViewById(R.id.rec2);
        redeemvoucher = findViewById(R.id.redeemvoucher);
        rlredeemmsg = findViewById(R.id.rlredeemmsg);
        imgeditcamera = findViewById(R.id.imgeditcamera);
        imageclick = findViewById(R.id.imageclick);
        editsetting = findViewById(R.id.editsetting);

        imgProfile = findViewById(R.id.imgProfile);
        edtmobile = findViewById(R.id.edtmobile);
        edtemail = findViewById(R.id.edtemail);
        edtoccupation = findViewById(R.id.edtoccupation);
        edtaddress = findViewById(R.id.edtaddress);

        txtmobile=findViewById(R.id.txtmobile);
        txtemail=findViewById(R.id.txtemail);
        txtoccupation=findViewById(R.id.txtoccupation);
        txtaddress=findViewById(R.id.txtaddress);

        edtname = findViewById(R.id.edtname);
        llname = findViewById(R.id.llname);
        user_name = findViewById(R.id.user_name);
        voucher_code = findViewById(R.id.voucher_code);
        save_profile = findViewById(R.id.save_profile);
        shareCode = findViewById(R.id.shareCode);
        whatsapp = findViewById(R.id.whatsapp);
        facebook = findViewById(R.id.facebook);
        txt_wallet_balance3 = findViewById(R.id.txt_wallet_balance3);
        txt_wallet_balance = findViewById(R.id.txt_wallet_balance);
        redeemmsg = findViewById(R.id.redeemmsg);
        edtvoucher = findViewById(R.id.edtvoucher);
        toolbar_layout=findViewById(R.id.rlbg);
        coordinator_layout=findViewById(R.id.coordinator_layout);

        // Tapping the profile picture opens the enlarged image dialog.
        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharableDialog();
            }
        });

        // A missing "type" extra leaves type null, and the first equalsIgnoreCase call further
        // down then throws a NullPointerException.
        type=getIntent().getStringExtra("type");
        // Switches the profile section into edit mode. The editable fields replace the read-only
        // texts and the save card appears, but the mobile number stays disabled. The name field is
        // refilled from preferences, which drops any text typed earlier and not saved.
        editsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgeditcamera.setVisibility(View.VISIBLE);
                imageclick.setVisibility(View.VISIBLE);
                user_name.setVisibility(View.GONE);
                llname.setVisibility(View.VISIBLE);
                edtname.setEnabled(true);
                edtname.setText(AppPreferences.getInstance(WalletDetail.this).getUserName());
                edtmobile.setEnabled(false);
                edtemail.setEnabled(true);
                edtoccupation.setEnabled(true);
                edtaddress.setEnabled(true);

                edtemail.setVisibility(View.VISIBLE);
                edtoccupation.setVisibility(View.VISIBLE);
                edtaddress.setVisibility(View.VISIBLE);
                txtemail.setVisibility(View.GONE);
                txtoccupation.setVisibility(View.GONE);
                txtaddress.setVisibility(View.GONE);
                save_profile.setVisibility(View.VISIBLE);

            }
        });

        // Sends the current edit field contents; the view only returns to read-only mode when the
        // server reports success.
        save_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update_user_profile();
            }
        });

        // Opens the photo source chooser. The snackbar appears at once, before any image has been
        // picked.
        imageclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
                Util.showSnackBar(view, "Upload Image");
            }
        });

        redeemvoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only codes longer than four characters are sent. For example "ABCD" gets the
                // snackbar, while "ABCDE" goes to wallet_redeem_referral_code.
                if(edtvoucher.getText().length()>4){
                wallet_redeem_referral_code(edtvoucher.getText().toString());}
                else{
                    Util.showSnackBar(view, "Please enter valid voucher code");
                }
            }
        });

        // setPackage limits the SEND intent to one messaging app package. When that app is absent,
        // startActivity throws ActivityNotFoundException and a toast is shown instead of a
        // chooser.
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appLink = "http://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.whatsapp");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Download the app with my Voucher Code- " + voucher + " and get instant balance"+ " Download the App From "+appLink);
                try {
                    startActivity(sendIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(WalletDetail.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same message and fallback as the listener above, aimed at a different messaging app
        // package.
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appLink = "http://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.facebook.orca");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Download the app with my Voucher Code- " + voucher + " and get instant balance"+ " Download the App From "+appLink);
                try {
                    startActivity(sendIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(WalletDetail.this, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Copies only the bare referral code to the clipboard.
        voucher_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Message", voucher);
                clipboard.setPrimaryClip(clip);
                Util.showSnackBar(view, "Voucher Copied");

            }
        });

        // Copies the full invitation sentence to the clipboard and also passes a share text to
        // Util.shareDocumaent. The shared text carries a " Voucher : " prefix that the clipboard
        // copy lacks.
        shareCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Message", "Download the app with my Voucher Code- " + voucher + " and get instant balance");
                clipboard.setPrimaryClip(clip);

                Util.shareDocumaent(WalletDetail.this, " Voucher : " + "Download the app with my Voucher Code- " + voucher + " and get instant balance");


            }
        });


        // Profile section: fills both the edit fields and the read-only texts from AppPreferences.
        // An empty or null email, address or occupation puts a prompt in the read-only text and
        // leaves the edit field untouched. A type that matches none of the six strings changes no
        // visibility and keeps the layout defaults.
        if (type.equalsIgnoreCase("Profile")) {

            edtmobile.setText(AppPreferences.getInstance(this).getMobileNo());
            txtmobile.setText(AppPreferences.getInstance(this).getMobileNo());

            user_name.setText(AppPreferences.getInstance(WalletDetail.this).getUserName());
            edtname.setText(AppPreferences.getInstance(WalletDetail.this).getUserName());

            if (AppPreferences.getInstance(this).getEmailId()!=null && AppPreferences.getInstance(this).getEmailId().length()!=0) {
                edtemail.setText(AppPreferences.getInstance(this).getEmailId());
                txtemail.setText(AppPreferences.getInstance(this).getEmailId());
            }else {
                txtemail.setText("Enter your Email");
            }

            if (AppPreferences.getInstance(this).getADDRESS()!=null && AppPreferences.getInstance(this).getADDRESS().length()!=0) {
                edtaddress.setText(AppPreferences.getInstance(this).getADDRESS());
                txtaddress.setText(AppPreferences.getInstance(this).getADDRESS());
            }else {
                txtaddress.setText("Enter your address");
            }

            // Any exception while reading occupation leaves those two views unchanged, and setup
            // goes on with the image and visibilities.
            try {
                if (AppPreferences.getInstance(this).getOCCUPATION() != null &&AppPreferences.getInstance(this).getOCCUPATION().length()!=0) {
                    edtoccupation.setText(AppPreferences.getInstance(this).getOCCUPATION());
                    txtoccupation.setText(AppPreferences.getInstance(this).getOCCUPATION());
                } else {
                    txtoccupation.setText("Enter your occupation");
                }
            }catch (Exception e){}

            String imageUrl = AppPreferences.getInstance(WalletDetail.this).getProfileImage();
            Util.loadImage(imgProfile, imageUrl, R.drawable.profileplaceholder);

            // Exactly one header and content pair is made visible in each branch; the others are
            // hidden explicitly.
            rlprofile.setVisibility(View.VISIBLE);
            rlprofilecontent.setVisibility(View.VISIBLE);
            rlredeem.setVisibility(View.GONE);
            rlredeemcontent.setVisibility(View.GONE);
            rlmoney.setVisibility(View.GONE);
            rlAddMoneyContent.setVisibility(View.GONE);
            rlsharevoucher.setVisibility(View.GONE);
            rlvouchercontent.setVisibility(View.GONE);
            rloffers.setVisibility(View.GONE);
        } else if (type.equalsIgnoreCase("Redeem")) {
            rlprofile.setVisibility(View.GONE);
            rlprofilecontent.setVisibility(View.GONE);
            rlredeem.setVisibility(View.VISIBLE);
            rlredeemcontent.setVisibility(View.VISIBLE);
            rlmoney.setVisibility(View.GONE);
            rlAddMoneyContent.setVisibility(View.GONE);
            rlsharevoucher.setVisibility(View.GONE);
            rlvouchercontent.setVisibility(View.GONE);
            rloffers.setVisibility(View.GONE);
            txt_wallet_balance.setText(AppGlobals.wallet_balance);
            coordinator_layout.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (type.equalsIgnoreCase("money")) {
            rlprofile.setVisibility(View.GONE);
            rlprofilecontent.setVisibility(View.GONE);
            rlredeem.setVisibility(View.GONE);
            rlredeemcontent.setVisibility(View.GONE);
            rlmoney.setVisibility(View.VISIBLE);
            rlAddMoneyContent.setVisibility(View.VISIBLE);
            rlsharevoucher.setVisibility(View.GONE);
            rlvouchercontent.setVisibility(View.GONE);
            rloffers.setVisibility(View.GONE);
        } else if (type.equalsIgnoreCase("voucher")) {
            rlprofile.setVisibility(View.GONE);
            rlprofilecontent.setVisibility(View.GONE);
            rlredeem.setVisibility(View.GONE);
            rlredeemcontent.setVisibility(View.GONE);
            rlmoney.setVisibility(View.GONE);
            rlAddMoneyContent.setVisibility(View.GONE);
            rloffers.setVisibility(View.GONE);
            rlsharevoucher.setVisibility(View.VISIBLE);
            rlvouchercontent.setVisibility(View.VISIBLE);
            wallet_get_user_referral_code();
            coordinator_layout.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (type.equalsIgnoreCase("History")) {
            rlprofile.setVisibility(View.GONE);
            rlprofilecontent.setVisibility(View.GONE);
            rlredeem.setVisibility(View.GONE);
            rlredeemcontent.setVisibility(View.GONE);
            rlmoney.setVisibility(View.GONE);
            rlAddMoneyContent.setVisibility(View.GONE);
            rlhistory.setVisibility(View.VISIBLE);
            rlsharevoucher.setVisibility(View.GONE);
            rlvouchercontent.setVisibility(View.GONE);
            rloffers.setVisibility(View.GONE);
            rec.setVisibility(View.VISIBLE);
            txt_wallet_balance3.setText(""+AppGlobals.wallet_balance);
            wallet_get_history();
        } else if (type.equalsIgnoreCase("offers")) {
            rlprofile.setVisibility(View.GONE);
            rlprofilecontent.setVisibility(View.GONE);
            rlredeem.setVisibility(View.GONE);
            rlredeemcontent.setVisibility(View.GONE);
            rlmoney.setVisibility(View.GONE);
            rlAddMoneyContent.setVisibility(View.GONE);
            rlhistory.setVisibility(View.GONE);
            rlsharevoucher.setVisibility(View.GONE);
            rlvouchercontent.setVisibility(View.GONE);
            rec2.setVisibility(View.VISIBLE);
            rloffers.setVisibility(View.VISIBLE);
            coordinator_layout.setBackgroundColor(getResources().getColor(R.color.white));
            OffersFragment offers = new OffersFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.rloffers, offers).commitNow();
            offers.getOffersList(0);
        }


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

    /**
     * Builds a cancelable dialog without a title that loads the stored profile image URL, with a
     * placeholder drawable. The back image dismisses it. The window background and size are set
     * after show(), which makes the dialog transparent and full-screen.
     */
    private void sharableDialog() {
        sharable = new Dialog(this);
        sharable.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sharable.setContentView(R.layout.image_zoom_dialog);
        sharable.setCancelable(true);
        ImageView sharableImage = (ImageView) sharable.findViewById(R.id.image);
        ImageView places_img3 =  sharable.findViewById(R.id.back);
        Util.loadImage(sharableImage, AppPreferences.getInstance(this).getProfileImage(), R.drawable.profileplaceholder);

        places_img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharable.dismiss();
            }
        });

        sharable.show();

        Window window = sharable.getWindow();
        sharable.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        sharable.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

    }

    /**
     * Shows a progress dialog and posts the history command. ResponseWalletHistory is the class
     * the reply data is read as, and onWSResultEvent closes the dialog.
     */
    public void wallet_get_history(){
        Util.showProDialog(this);
        Cmd cmd = new CMD_wallet_get_history();
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseWalletHistory.class, this);
        wsInteraction.execute();
    }

    /**
     * Sends all five profile fields in one command. An empty field is sent as an empty string, so
     * clearing a field sends "" rather than keeping the stored value.
     */
    public void update_user_profile() {
        Util.showProDialog(this);
        Cmd cmd = new CMD_update_user_profile();
        String username;
        String email_id;
        String address;
        String occupation;
        String image;

        if (edtname.getText().length()> 0 && edtname.getText() != null) {
            username = edtname.getText().toString();
        } else {
            username = "";
        }

        if (edtemail.getText().length()> 0 && edtemail.getText() != null) {
            email_id = edtemail.getText().toString();
        } else {
            email_id = "";
        }
        if (edtaddress.getText().length()> 0 && edtaddress.getText() != null) {
            address = edtaddress.getText().toString();
        } else {
            address = "";
        }
        if (edtoccupation.getText().length()> 0 && edtoccupation.getText() != null) {
            occupation = edtoccupation.getText().toString();
        } else {
            occupation = "";
        }
        // beginUpload sets fileName as soon as an upload starts. When it is set, the key is
        // appended to the bucket base address; otherwise the profile image already held in
        // preferences is sent again.
        if(fileName!=null && fileName.length()>0){
            image="https://sample-bucket.example/"+fileName;
        }else{
            image=AppPreferences.getInstance(this).getProfileImage();
        }


        cmd.addData("address", address);
        cmd.addData("username", username);
        cmd.addData("email", email_id);
        cmd.addData("occupation", occupation);
        cmd.addData("image", image);


        // UserDetail is the type that the update_user_profile branch of onWSResultEvent casts the
        // reply data to.
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), UserDetail.class, this);
        wsInteraction.execute();
    }

    /**
     * No reply class is given, so the redeem branch of onWSResultEvent parses the raw respStr JSON
     * itself.
     */
    public void wallet_redeem_referral_code(String code){
        Util.showProDialog(this);
        Cmd cmd = new CMD_wallet_redeem_referral_code();
        cmd.addData("referral_code",code);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    /**
     * Like the redeem request, this passes no reply class; the code is read from respStr's "data"
     * object in onWSResultEvent.
     */
    public void wallet_get_user_referral_code(){
        Util.showProDialog(this);
        Cmd cmd = new CMD_wallet_get_user_referral_code();
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    /**
     * Last profile returned by update_user_profile, written into preferences.
     */
    private UserDetail userDetails;
    /**
     * Replaced by each successful history reply and passed to a new WalletHistoryAdapter.
     */
    ArrayList<VoucherHistoryModel> history_list=new ArrayList<>();

    @Override
    public void onWSResultEvent(NetworkResponse result) {
        // Both progress dialogs are closed before branching, for every action and for success or
        // failure alike.
        Util.dimissProDialog();
        Util.dimissProDialog2();

        if(result.isSuccess()){

            // The reply's total both updates the visible balance and overwrites
            // AppGlobals.wallet_balance, which other code reads too. The adapter is attached only
            // for a non-empty list; an empty one keeps any earlier list and shows a snackbar. Any
            // exception here, such as data that is not a ResponseWalletHistory, is swallowed.
            if (result.action.equals("wallet_get_history")) {
                try{
                    ResponseWalletHistory history = (ResponseWalletHistory) result.data;
                    history_list = history.getUser_wallet_history();
                    String wallet_balance=history.getTotal_amount();
                    txt_wallet_balance3.setText(wallet_balance);
                    AppGlobals.wallet_balance=wallet_balance;

                    final LinearLayoutManager mLayoutManager = new LinearLayoutManager(WalletDetail.this, LinearLayoutManager.VERTICAL, false);
                    if(history_list.size()>0){
                        rec.setLayoutManager(mLayoutManager);

                        adapter = new WalletHistoryAdapter(WalletDetail.this, history_list,1);

                        rec.setAdapter(adapter);

                    }else{
                        Util.showSnackBar(findViewById(android.R.id.content), "No History Available");
                    }
                } catch (Exception e){
                }
            } else if(result.action.equals("wallet_redeem_referral_code")) {
                // The server message is shown before parsing, so it appears even when the balance
                // can't be read. The new balance comes from data.updated_balance in the raw reply,
                // and AppGlobals.wallet_balance is not changed here.
                redeemmsg.setText(result.getMessage());
                rlredeemmsg.setVisibility(View.VISIBLE);
                try{
                    JSONObject object=new JSONObject(result.respStr);
                    JSONObject object2=object.getJSONObject("data");
                    String wallet_balance=object2.getString("updated_balance");
                    txt_wallet_balance.setText(wallet_balance);
                } catch (Exception e){
                }
            } else if(result.action.equals("wallet_get_user_referral_code")) {
                // Stores the code in voucher for the share and copy listeners and shows it; a
                // parse failure leaves both unchanged.
                try{
                    JSONObject object=new JSONObject(result.respStr);
                    JSONObject object2=object.getJSONObject("data");
                    voucher=object2.getString("referral_code");
                    voucher_code.setText(voucher);
                } catch (Exception e){
                }
            } else if (result.action.equals("update_user_profile")){
                // isVerified is forced to 1 before saving. Address and occupation are stored
                // separately as well as inside the whole UserDetail. The views are then refilled
                // from preferences, not from userDetails directly, in the same way as the Profile
                // branch of onCreate.
                userDetails = (UserDetail) result.data;
                userDetails.setIsVerified(1);
                AppPreferences.getInstance(WalletDetail.this).setAddress(userDetails.getAddress());
                AppPreferences.getInstance(WalletDetail.this).setOCCUPATION(userDetails.getOccupation());
                AppPreferences.getInstance(WalletDetail.this).setUserDetail(userDetails);
                AppPreferences.getInstance(this).setOCCUPATION(userDetails.getOccupation());

                edtmobile.setText(AppPreferences.getInstance(this).getMobileNo());
                txtmobile.setText(AppPreferences.getInstance(this).getMobileNo());

                user_name.setText(AppPreferences.getInstance(WalletDetail.this).getUserName());
                edtname.setText(AppPreferences.getInstance(WalletDetail.this).getUserName());

                if (AppPreferences.getInstance(this).getEmailId()!=null && AppPreferences.getInstance(this).getEmailId().length()!=0) {
                    edtemail.setText(AppPreferences.getInstance(this).getEmailId());
                    txtemail.setText(AppPreferences.getInstance(this).getEmailId());
                }else {
                    txtemail.setText("Enter your Email");
                }

                if (AppPreferences.getInstance(this).getADDRESS()!=null && AppPreferences.getInstance(this).getADDRESS().length()!=0) {
                    edtaddress.setText(AppPreferences.getInstance(this).getADDRESS());
                    txtaddress.setText(AppPreferences.getInstance(this).getADDRESS());
                }else {
                    txtaddress.setText("Enter your address");
                }
                if (AppPreferences.getInstance(this).getOCCUPATION() != null &&AppPreferences.getInstance(this).getOCCUPATION().length()!=0) {

                    edtoccupation.setText(AppPreferences.getInstance(this).getOCCUPATION());
                    txtoccupation.setText(AppPreferences.getInstance(this).getOCCUPATION());
                } else {
                    txtoccupation.setText("Enter your occupation");
                }
                String imageUrl = AppPreferences.getInstance(WalletDetail.this).getProfileImage();
                Util.loadImage(imgProfile, imageUrl, R.drawable.profileplaceholder);

                // Returns to read-only mode, undoing what the editsetting listener showed;
                // edtmobile is hidden here as well.
                edtmobile.setVisibility(View.GONE);
                txtmobile.setVisibility(View.VISIBLE);
                user_name.setVisibility(View.VISIBLE);
                edtemail.setVisibility(View.GONE);
                txtemail.setVisibility(View.VISIBLE);
                edtaddress.setVisibility(View.GONE);
                txtaddress.setVisibility(View.VISIBLE);
                edtoccupation.setVisibility(View.GONE);
                txtoccupation.setVisibility(View.VISIBLE);
                imgeditcamera.setVisibility(View.GONE);
                imageclick.setVisibility(View.GONE);
                llname.setVisibility(View.GONE);
                save_profile.setVisibility(View.GONE);
                Util.showSnackBar(findViewById(android.R.id.content), "Profile Saved Successfully");
            }
        } else {
            // Only redeem and history failures are shown to the user. A failed profile update or
            // referral code request just closes the progress dialog.
            if (result.action.equals("wallet_redeem_referral_code")) {
                redeemmsg.setText(result.getMessage());
                rlredeemmsg.setVisibility(View.VISIBLE);
            } else if (result.action.equals("wallet_get_history")) {
                Util.showSnackBar(findViewById(android.R.id.content), result.getMessage());
            }
        }
    }

    /**
     * Request code 1234 routes the picked image to galleryViewResultHandler through
     * onActivityResult.
     */
    private void getImageToUpload() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, 1234);
    }

    private void selectImage() {
        // The chooser matches the clicked item by its label text, so a renamed label must change
        // in both the array and the comparisons.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    getImageFromCamera();
                } else if (options[item].equals("Choose from Gallery")) {
                    getImageToUpload();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @SuppressLint("SimpleDateFormat")
    private void getImageFromCamera() {

        Util.hideKeyBordOnStartup(this);
        // The file name has one-second resolution, so two captures within the same second map to
        // the same file.
        String CurrentDateAndTime = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        String string = "image_" + CurrentDateAndTime;
        File direct = new File(Environment.getExternalStorageDirectory().toString() + java.io.File.separator + "mBroadcast/Sent");
        if (!direct.exists()) {
            direct.mkdirs();
        }
        tempImageHolder = new File(direct, string + ".jpg");

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // getUriForFile needs a FileProvider configured with this authority and a path covering
        // this folder. EXTRA_OUTPUT makes the camera write the full-size photo into
        // tempImageHolder instead of returning a thumbnail; request code 1888 routes the result to
        // cameraViewResultHandler.
        Uri mImageUri = FileProvider.getUriForFile(WalletDetail.this, "com.selnero.doctor.sixhundredthirtysix.provider", tempImageHolder);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(cameraIntent, 1888);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception from either handler, including a null data Intent on the gallery path, is
        // printed and otherwise ignored.
        try {
            switch (requestCode) {
                case 1888:

                    cameraViewResultHandler(resultCode);
                    break;

                case 1234:
                    galleryViewResultHandler(data.getData(), resultCode);
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resolves the picked URI to a file path, previews it and uploads it when the path is
     * non-empty. A URISyntaxException from getPath leaves filePath at its previous value; a
     * cancelled pick shows the error toast.
     */
    private void galleryViewResultHandler(final Uri selectedImage, int resultCode) {
        if (resultCode == RESULT_OK) {
            try {

                filePath = getPath(selectedImage);
                if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.M)) {
                    try {
                        filePath = getPath(selectedImage);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }


            imgProfile.setImageURI(Uri.parse(filePath));

            if (filePath != null) {
                if (filePath.toString().length() > 0) {
                    beginUpload(filePath);
                }

            }

        } else {
            Util.showCenteredToast(this, "Error getting selected image");
        }
    }

    /**
     * These three helpers compare the URI authority with the system storage, downloads and media
     * document providers; getPath uses them to choose how to turn a document URI into something it
     * can query.
     */
    public static boolean isExternalStorageDocument(Uri uri) {

        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {

        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {

        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    @SuppressLint("NewApi")
    private String getPath(Uri uri) throws URISyntaxException {
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String selection = null;
        String[] selectionArgs = null;
        // From KitKat (API 19) on, document URIs have to be resolved to a queryable content URI first
        if (needToCheckUri && DocumentsContract.isDocumentUri(getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // An id such as "primary:Pictures/a.jpg" splits at the colon, and only the part
                // after it is appended to the external storage directory, giving "<external
                // dir>/Pictures/a.jpg" without any query.
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                // The downloads document id is parsed as a number and becomes a row URI under the
                // public downloads content URI. A non-numeric id throws NumberFormatException,
                // which getPath does not catch.
                final String id = DocumentsContract.getDocumentId(uri);
                uri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
                // An id such as "image:42" picks the images table by its prefix and the row by the
                // selection _id = 42. An unknown prefix keeps the document URI but still adds the
                // _id selection.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        // Content URIs are queried for the DATA column of the first row. Any failure, including a
        // null cursor, is caught and falls through to return null, and the cursor is closed in
        // every case.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(uri, projection, selection,
                        selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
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
     * Parses the string as a URI and queries it. A null cursor returns the URI's path part;
     * otherwise it returns the DATA column of the first row.
     */
    private String getRealPathFromURI(String contentUri) {
        Uri uri = Uri.parse(contentUri);
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }

    /**
     * Picks the smaller rounded ratio of actual to requested size, then raises it until the
     * sampled pixel count is at most twice the requested area. For a 4000 by 3000 image with a
     * request of 2000 by 400, the ratios are 2 and 8, so it starts at 2. The cap is 1,600,000 and
     * 12,000,000 / 4 = 3,000,000 is above it, so it steps to 3, where 12,000,000 / 9 = 1,333,333
     * fits.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int bheight = Math.round((float) height / (float) reqHeight);
            final int bwidth = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(bheight, bwidth);
        }

        final float totalpixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalpixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Decodes the image behind a content URI to roughly 1.2 million pixels while keeping its
     * aspect ratio; images already at or below that size are decoded at full size. It returns null
     * on any IOException.
     */
    private Bitmap getBitmap(String path) {

        Uri uri = Uri.parse(path);
        InputStream in = null;
        try {
            final int IMAGE_MAX_SIZE = 1200000; // 1.2MP
            in = this.getContentResolver().openInputStream(uri);

            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the bounds. The stream is then closed and reopened because
            // decoding consumed it.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);

            in.close();


            // Finds the first integer scale whose squared reduction brings the pixel count to the
            // limit or below. For 4000 by 3000 (12,000,000 pixels), scale 3 still gives 1,333,333,
            // so the loop stops at 4 with 750,000.
            int scale = 1;
            while ((o.outWidth * o.outHeight) * (1 / Math.pow(scale, 2)) >
                    IMAGE_MAX_SIZE) {
                scale++;
            }

            Bitmap b = null;
            in = this.getContentResolver().openInputStream(uri);
            if (scale > 1) {
                scale--;
                // scale to max possible inSampleSize that still yields an image
                // larger than target
                o = new BitmapFactory.Options();
                o.inSampleSize = scale;
                b = BitmapFactory.decodeStream(in, null, o);

                // resize to desired dimensions
                int height = b.getHeight();
                int width = b.getWidth();

                // Solves width times height = IMAGE_MAX_SIZE at the decoded aspect ratio. For a
                // 4:3 bitmap, y = sqrt(1,200,000 / 1.333) ≈ 948 and x ≈ 1264, about 1.2 million
                // pixels whatever size the sampled decode produced.
                double y = Math.sqrt(IMAGE_MAX_SIZE
                        / (((double) width) / height));
                double x = (y / height) * width;

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, (int) x,
                        (int) y, true);
                b.recycle();
                b = scaledBitmap;

                System.gc();
            } else {
                b = BitmapFactory.decodeStream(in);
            }
            in.close();
            return b;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Resolves imageUri to a file path, fits the image inside 612 by 816, draws it centred into a
     * new bitmap, applies the EXIF rotation and writes a JPEG at quality 80 into a timestamped
     * file. The returned value is compressedRealPath from the Util helpers, not the path of the
     * written file.
     */
    public String compressImage(String imageUri, String type) {
        String filePath = getRealPathFromURI(imageUri);
        Bitmap scaledBitmap = null;
        Bitmap bmp = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        bmp = getBitmap(filePath);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        // Fitting example: for bounds of 3000 wide by 4000 tall, imgRatio is 0 (integer division),
        // which is below 0.75. The scale becomes 816 / 4000 = 0.204, so the width becomes 612 and
        // the height 816.
        float imgRatio = actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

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

        // The sample size is computed from the fitted target dimensions so the full decode is not
        // much larger than the canvas it is drawn on.
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            //  load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // ratioX and ratioY map the decoded size onto the target. Scaling about the centre while
        // drawing the bitmap centred makes it fill the target bitmap.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));


        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            // The image is rotated to display upright; any other orientation leaves it unrotated.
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
            // Rebuilds the bitmap with the rotation matrix; a 90 or 270 degree turn swaps its
            // width and height, and with no rotation tag the matrix is identity.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(),
                    scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        String CurrentDateAndTime = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        String string = "image_" + CurrentDateAndTime;
        String exten = ".jpg";

        // Only the extension depends on type; the data written is always JPEG.
        if (type.equalsIgnoreCase("VIDEO")) {
            exten = ".mp4";
        }

        File direct = new File(Environment.getExternalStorageDirectory().toString() + java.io.File.separator + "mBroadcast/Sent");
        if (!direct.exists()) {
            direct.mkdirs();
        }

        File imageFile = new File(direct, string + exten);

        try {
            out = new FileOutputStream(imageFile);
            // The JPEG goes to imageFile. The returned path, however, comes from saving
            // scaledBitmap again through Util.getImageUri.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            compressedRealPath = Util.getRealPathFromURI(Util.getImageUri(this, scaledBitmap, getContentResolver()), this);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return compressedRealPath;

    }


    /**
     * Only a RESULT_OK capture is processed; otherwise nothing happens and tempImageHolder keeps
     * its file.
     */
    private void cameraViewResultHandler(int resultCode) {
        if (resultCode == RESULT_OK) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 3 decodes the photo at about a third of each side, and the decoder may
            // round this to a power of two. The smaller bitmap is saved through Util.getImageUri,
            // and that saved copy's path is what gets uploaded.
            options.inSampleSize = 3;
            compressedRealPath = Util.getRealPathFromURI(Util.getImageUri(this, BitmapFactory.decodeFile(tempImageHolder.toString(), options), getContentResolver()), this);
            System.out.println("COMPRESSED PATH : " + compressedRealPath);

            filePath = compressedRealPath;

            // Cleared once read; the next capture creates a new file.
            tempImageHolder = null;

            imgProfile.setImageURI(Uri.parse(filePath));

            if (filePath != null) {
                if (filePath.toString().length() > 0) {
                    beginUpload(filePath);
                }

            }

        }
    }


    /**
     * Object key of the latest upload. It is set when the upload starts, not when it completes,
     * and update_user_profile reads it to build the image address.
     */
    String fileName;
    private TransferUtility transferUtility;
    /**
     * Builds a unique key and starts the S3 upload with a progress dialog that UploadListener
     * closes.
     */
    private void beginUpload(String filePath) {

        if (filePath == null) {
            Toast.makeText(this, "Could not find the filepath of the selected file", Toast.LENGTH_LONG).show();
            return;
        }
        File file = new File(filePath);
        Util.showProDialog(this);
        String CurrentDateAndTime = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        String rand = String.valueOf(Math.random());
        String[] tokens = file.getName().split("\\.");
        // Key format: "image/" + timestamp + "_" + a random double + "." + the text after the last
        // dot. For example "photo.jpg" gives "image/<timestamp>_0.42.jpg", while a name without a
        // dot such as "photo" gives the suffix ".photo".
        fileName = "image/" + CurrentDateAndTime + "_" + rand + "." + tokens[tokens.length - 1];

        if (fileName == null) {
            Toast.makeText(this, "Not Valid File", Toast.LENGTH_LONG).show();
            return;
        }
        ObjectMetadata metadata = new ObjectMetadata();
        // The key is also stored as user metadata on the object, and a clone of the metadata is
        // passed to upload.
        metadata.addUserMetadata("key", fileName);
        System.out.println("Content type is========" + metadata.getContentType());
        TransferObserver observer = transferUtility.upload("sample-bucket", fileName, file, metadata.clone());
        observer.setTransferListener(new UploadListener());

    }

    /**
     * Closes the progress dialog opened by beginUpload when an error is reported or the transfer
     * reaches COMPLETED. onStateChanged reacts to no other state.
     */
    private class UploadListener implements TransferListener {
        @Override
        public void onError(int i, Exception e) {
            Util.dimissProDialog();
            Toast.makeText(WalletDetail.this, "Error while file uploading !", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProgressChanged(int i, long l, long l1) {

        }

        @Override
        public void onStateChanged(int i, TransferState transferState) {
            // The state is compared by its enum name, so only the COMPLETED constant triggers the
            // success toast.
            if (transferState.name().equals("COMPLETED")) {
                Toast.makeText(WalletDetail.this, "Uploaded Successfully", Toast.LENGTH_SHORT).show();
                Util.dimissProDialog();
            }
        }

    }
}
