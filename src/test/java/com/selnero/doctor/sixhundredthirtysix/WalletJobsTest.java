package com.selnero.doctor.sixhundredthirtysix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.activities.WalletDetail;
import com.selnero.doctor.sixhundredthirtysix.activities.WalletVoucherActivity;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WalletJobsTest extends AppRun {

    @Before
    public void emptyStandIn() {
        server.tables.clear();
        server.received.clear();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps an entry of the wallet screen and opens the detail it starts. */
    static WalletDetail open(WalletVoucherActivity w, int id) {
        click(w, id);
        Intent i = shadowOf(w).getNextStartedActivity();
        return Robolectric.buildActivity(WalletDetail.class, i).setup().get();
    }

    @Test
    public void theWalletShowsBalanceProfileReferralCodesHistoryAndOffers() throws Exception {
        PaymentJobsTest.signIn(1);
        Map<String, Object> friend = new LinkedHashMap<>();
        friend.put("user_id", "8");
        friend.put("mobile", "+919812345678");
        friend.put("username", "Ravi");
        friend.put("referral_code", "REF85678");
        server.table("user").add(friend);

        WalletVoucherActivity w = Robolectric.buildActivity(WalletVoucherActivity.class).setup().get();
        until(() -> "0".equals(text(w, R.id.txt_wallet_balance)));
        assertEquals(View.VISIBLE, w.findViewById(R.id.redeemLayout).getVisibility());

        WalletDetail profile = open(w, R.id.lltext3);
        click(profile, R.id.editsetting);
        type(profile, R.id.edtname, "Asha Rao");
        type(profile, R.id.edtemail, "asha.rao@example.com");
        type(profile, R.id.edtoccupation, "Teacher");
        click(profile, R.id.save_profile);
        until(() -> "Asha Rao".equals(AppPreferences.getInstance(profile).getUserName()));
        assertEquals("Teacher", text(profile, R.id.txtoccupation));
        assertEquals("asha.rao@example.com", server.table("user").get(0).get("email"));

        WalletDetail redeem = open(w, R.id.lltext1);
        type(redeem, R.id.edtvoucher, "REF85678");
        click(redeem, R.id.redeemvoucher);
        until(() -> "50".equals(text(redeem, R.id.txt_wallet_balance)));
        assertTrue(text(redeem, R.id.redeemmsg).startsWith("Referral code redeemed"));
        click(redeem, R.id.redeemvoucher);
        until(() -> text(redeem, R.id.redeemmsg).equals("You have already redeemed a referral code"));
        assertEquals(2, server.table("wallet").size());

        WalletDetail mine = open(w, R.id.lltext2);
        until(() -> text(mine, R.id.voucher_code).startsWith("REF7"));
        WalletDetail mine2 = open(w, R.id.lltext2);
        until(() -> text(mine2, R.id.voucher_code).equals(text(mine, R.id.voucher_code)));

        WalletDetail history = open(w, R.id.lltext4);
        RecyclerView rec = history.findViewById(R.id.rec);
        until(() -> rec.getAdapter() != null);
        assertEquals(1, rec.getAdapter().getItemCount());
        assertEquals("50", text(history, R.id.txt_wallet_balance3));

        WalletDetail offers = open(w, R.id.lltextoffers);
        assertEquals(View.VISIBLE, offers.findViewById(R.id.rloffers).getVisibility());
        assertEquals(View.GONE, offers.findViewById(R.id.rlhistory).getVisibility());

        WalletVoucherActivity again = Robolectric.buildActivity(WalletVoucherActivity.class).setup().get();
        until(() -> "50".equals(text(again, R.id.txt_wallet_balance)));
    }
}
