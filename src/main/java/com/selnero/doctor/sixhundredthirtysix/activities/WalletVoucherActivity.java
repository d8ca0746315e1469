/*
 * Shows the wallet screen. On creation it binds the views, adds ripple feedback to the rows and
 * updates the read status of "USER_REFERRAL" chat entries. It then wires every icon and row to
 * open WalletDetail with a "type" extra and a shared-element transition from an icon. Each resume
 * sends a wallet_get_amount request through WSInteraction with this activity as listener, and
 * shows a progress dialog until the answer arrives. onWSResultEvent closes the dialog, puts the
 * balance in the text view and AppGlobals.wallet_balance, and shows or hides the redeem and refer
 * sections according to "referral_enable".
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_wallet_get_amount;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import org.json.JSONObject;

/**
 * Implements WSEventListener so it can pass itself to WSInteraction in wallet_get_amount and get
 * the reply back in onWSResultEvent.
 */
public class WalletVoucherActivity extends BaseActivity implements WSEventListener {

    /**
     * The icons both start navigation and act as the shared elements the transitions animate from;
     * several rows borrow an icon for their own transition.
     */
    ImageView imgProfile, imgredeem, imgmoney, imgoffer, imgrefer, imghistory;
    LinearLayout lltext1, lltext2, lltext3, lltext4, lltext5, lltextoffers;
    TextView txt_wallet_balance;
    ImageView back;

    /**
     * Both sections are shown or hidden together in onWSResultEvent, driven by the
     * "referral_enable" field of the wallet reply.
     */
    RelativeLayout referLayout, redeemLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_wallet_profile_voucher);
        imgProfile = (ImageView) findViewById(R.id.imgProfile);
        imgredeem = (ImageView) findViewById(R.id.imgredeem);
        imgmoney = (ImageView) findViewById(R.id.imgmoney);
        imgoffer = (ImageView) findViewById(R.id.imgoffer);
        imgrefer = (ImageView) findViewById(R.id.imgrefer);
        imghistory = (ImageView) findViewById(R.id.imghistory);
        lltext1 = (LinearLayout) findViewById(R.id.lltext1);
        txt_wallet_balance = (TextView) findViewById(R.id.txt_wallet_balance);
        lltext2 = (LinearLayout) findViewById(R.id.lltext2);
        lltext3 = (LinearLayout) findViewById(R.id.lltext3);
        lltext4 = (LinearLayout) findViewById(R.id.lltext4);
        lltext5 = (LinearLayout) findViewById(R.id.lltext5);
        lltextoffers = (LinearLayout) findViewById(R.id.lltextoffers);
        back = (ImageView) findViewById(R.id.back);
        referLayout = (RelativeLayout) findViewById(R.id.referLayout);
        redeemLayout = (RelativeLayout) findViewById(R.id.redeemLayout);


        // Only the rows get the ripple; the icons are bound to clicks without it.
        Util.applyRippleEffect(lltext1);
        Util.applyRippleEffect(lltext2);
        Util.applyRippleEffect(lltext3);
        Util.applyRippleEffect(lltext4);
        Util.applyRippleEffect(lltext5);
        Util.applyRippleEffect(lltextoffers);

        // Runs once per creation, not in onResume, so coming back from WalletDetail does not
        // repeat it.
        ChatDao.getInstance(this).updateReadStatusWithModuleType(1, "USER_REFERRAL");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Mapping of the "type" extra sent to WalletDetail: "Profile" from imgProfile and lltext3,
        // "voucher" from lltext2 and imgrefer, "offers" from lltextoffers and imgoffer, "Redeem"
        // from imgredeem and lltext1, "Money" from imgmoney and lltext5, "History" from lltext4
        // and imghistory.
        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletVoucherActivity.this, WalletDetail.class);
                intent.putExtra("type", "Profile");
                // The view and its transition name, read with ViewCompat, tell the framework which
                // element of the new screen should animate out of imgProfile.
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(WalletVoucherActivity.this, imgProfile, ViewCompat.getTransitionName(imgProfile));

                startActivity(intent, options.toBundle());

            }
        });
        // This row has no icon of its own in the transition and animates from imgrefer, the same
        // as the imgrefer click below.
        lltext2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletVoucherActivity.this, WalletDetail.class);
                intent.putExtra("type", "voucher");
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(WalletVoucherActivity.this, imgrefer, ViewCompat.getTransitionName(imgrefer));
                startActivity(intent, options.toBundle());
            }
        });

        lltextoffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletVoucherActivity.this, WalletDetail.class);
                intent.putExtra("type", "offers");
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(WalletVoucherActivity.this, imgoffer, ViewCompat.getTransitionName(imgoffer));
                startActivity(intent, options.toBundle());
            }
        });

        imgrefer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletVoucherActivity.this, WalletDetail.class);
                intent.putExtra("type", "voucher");
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(WalletVoucherActivity.this, imgrefer, ViewCompat.getTransitionName(imgrefer));
                startActivity(intent, options.toBundle());

            }
        });


        lltext3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletVoucherActivity.this, WalletDetail.class);
                intent.putExtra("type", "Profile");
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(WalletVoucherActivity.this, imgProfile, ViewCompat.getTransitionName(imgProfile));

                startActivity(intent, options.toBundle());

            }
        });


        imgredeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletVoucherActivity.this, WalletDetail.class);
                intent.putExtra("type", "Redeem");
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(WalletVoucherActivity.this, imgredeem, ViewCompat.getTransitionName(imgredeem));
                startActivity(intent, options.toBundle());
            }
        });
        // The Redeem row uses imgredeem as its transition source, so row and icon open the same
        // screen the same way.
        lltext1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletVoucherActivity.this, WalletDetail.class);
                intent.putExtra("type", "Redeem");
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(WalletVoucherActivity.this, imgredeem, ViewCompat.getTransitionName(imgredeem));
                startActivity(intent, options.toBundle());
            }
        });
        imgmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletVoucherActivity.this, WalletDetail.class);
                intent.putExtra("type", "Money");
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(WalletVoucherActivity.this, imgmoney, ViewCompat.getTransitionName(imgmoney));
                startActivity(intent, options.toBundle());
            }
        });
        lltext5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletVoucherActivity.this, WalletDetail.class);
                intent.putExtra("type", "Money");
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(WalletVoucherActivity.this, imgmoney, ViewCompat.getTransitionName(imgmoney));
                startActivity(intent, options.toBundle());
            }
        });
        // This icon mirrors the lltextoffers row, while the imghistory icon and the lltext4 row
        // below send type "History" and animate from imghistory.
        imgoffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletVoucherActivity.this, WalletDetail.class);
                intent.putExtra("type", "offers");
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(WalletVoucherActivity.this, imgoffer, ViewCompat.getTransitionName(imgoffer));
                startActivity(intent, options.toBundle());
            }
        });
        lltext4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletVoucherActivity.this, WalletDetail.class);
                intent.putExtra("type", "History");
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(WalletVoucherActivity.this, imghistory, ViewCompat.getTransitionName(imghistory));
                startActivity(intent, options.toBundle());
            }
        });
        // The history icon opens the same history as the lltext4 row.
        imghistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick runs lltext4's listener, so the "History" extra and the transition
                // from imghistory are set only there; changing that listener changes both entries.
                lltext4.performClick();
            }
        });


    }

    @Override
    protected void onResume() {
        // The fetch happens on every resume, which also covers the first showing after onCreate
        // and each return from WalletDetail, so the balance shown is refreshed each time.
        super.onResume();
        wallet_get_amount();
    }

    public void wallet_get_amount() {
        // This dialog stays up until onWSResultEvent dismisses it, whether the request succeeds or
        // not.
        Util.showProDialog(this);
        Cmd cmd = new CMD_wallet_get_amount();
        // Sends the command's JSON body under its command name as a POST; the reply is delivered
        // to onWSResultEvent and recognised by its action "wallet_get_amount".
        WSInteraction.getInstance(
                "post",
                cmd.getJsonData(),
                cmd.getCmd(),
                null,
                this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nwResp) {
        // Both dialogs are closed before any branching, so neither a failed reply nor a parse
        // error leaves a spinner on screen.
        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (nwResp.isSuccess()) {
            // Successful replies for any other action are ignored apart from closing the dialogs.
            if (nwResp.action.equals("wallet_get_amount")) {
                try {
                    // Both fields are read before anything is shown. If "referral_enable" is
                    // missing, getString throws after "data" was read but before setText, so the
                    // balance, the global value and the visibilities all stay as they were.
                    JSONObject js = new JSONObject(nwResp.respStr);
                    String data = js.getString("data");
                    String referralEnable = js.getString("referral_enable");
                    txt_wallet_balance.setText(data);
                    // Storing the balance in AppGlobals makes the latest value available outside
                    // this screen.
                    AppGlobals.wallet_balance = data;
                    // The check ignores case, so "yes" or "YES" shows both sections. Any other
                    // value, such as "no" or an empty string, hides them and shows the snackbar on
                    // the root content view.
                    if(referralEnable.equalsIgnoreCase("yes")) {
                        redeemLayout.setVisibility(View.VISIBLE);
                        referLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        redeemLayout.setVisibility(View.GONE);
                        referLayout.setVisibility(View.GONE);
                        Util.showSnackBar(findViewById(android.R.id.content),"Refer is disabled by the admin");
                    }
                } catch (Exception e) {

                }
            }
        } else {
            // The empty-string concatenation turns a null message into the text "null" instead of
            // failing.
            Toast.makeText(this, "" + nwResp.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
