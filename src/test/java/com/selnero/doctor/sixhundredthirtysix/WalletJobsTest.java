package com.selnero.doctor.sixhundredthirtysix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.activities.DrawerActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.RefferAndEarn;
import com.selnero.doctor.sixhundredthirtysix.activities.Reffered_doctor;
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
        assertTrue(w.findViewById(R.id.lltext1).isShown() && w.findViewById(R.id.lltext2).isShown());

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

        Map<String, Object> offer = new LinkedHashMap<>();
        offer.put("title", "Full body check-up");
        offer.put("short_description", "From [PRICE] to [OFFER]");
        offer.put("price", "2000");
        offer.put("offer_price", "1500");
        offer.put("image", "");
        server.table("service_offer").add(offer);
        WalletDetail offers = open(w, R.id.lltextoffers);
        assertEquals(View.VISIBLE, offers.findViewById(R.id.rloffers).getVisibility());
        assertEquals(View.GONE, offers.findViewById(R.id.rlhistory).getVisibility());
        ListView list = offers.findViewById(R.id.ChannelListView1);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("1500", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.offerprice)).getText().toString());

        WalletVoucherActivity again = Robolectric.buildActivity(WalletVoucherActivity.class).setup().get();
        until(() -> "50".equals(text(again, R.id.txt_wallet_balance)));
    }

    @Test
    public void theOffersIconOpensTheOffersAndTheHistoryIconTheHistory() throws Exception {
        PaymentJobsTest.signIn(1);
        WalletVoucherActivity w = Robolectric.buildActivity(WalletVoucherActivity.class).setup().get();
        assertEquals(View.VISIBLE, open(w, R.id.imgoffer).findViewById(R.id.rloffers).getVisibility());
        assertEquals(View.VISIBLE, open(w, R.id.imghistory).findViewById(R.id.rlhistory).getVisibility());
    }

    @Test
    public void withNoOffersTheSubscriberButtonOpensTheHomeScreensConferencePageOnce() throws Exception {
        HomeJobsTest.home();
        WalletVoucherActivity w = Robolectric.buildActivity(WalletVoucherActivity.class).setup().get();
        WalletDetail offers = open(w, R.id.lltextoffers);
        until(() -> offers.findViewById(R.id.txtNoChannel).isShown());
        click(offers, R.id.subscriber);
        DrawerActivity home = Robolectric.buildActivity(DrawerActivity.class, started(DrawerActivity.class)).setup().get();
        assertEquals(3, ((ViewPager) home.findViewById(R.id.home_pager)).getCurrentItem());
        DrawerActivity later = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        assertEquals(0, ((ViewPager) later.findViewById(R.id.home_pager)).getCurrentItem());
    }

    @Test
    public void referAndEarnShowsThePointsOfRedeemedCodesAndOpensTheReferredFriends() throws Exception {
        PaymentJobsTest.signIn(1);
        server.table("user").get(0).put("referral_code", "REF73210");
        Map<String, Object> friend = new LinkedHashMap<>();
        friend.put("mobile", "+919812345678");
        friend.put("referral_code", "REF73210");
        server.commands.get("wallet_redeem_referral_code").handle(friend);

        RefferAndEarn r = Robolectric.buildActivity(RefferAndEarn.class).setup().get();
        until(() -> "50".equals(text(r, R.id.total_points)));
        click(r, R.id.reffered_friend_layout);
        Intent stats = started(Reffered_doctor.class);
        until(() -> !server.table("refer_log").isEmpty());
        Reffered_doctor page = Robolectric.buildActivity(Reffered_doctor.class, stats).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url()));
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("+919812345678"));
        }
    }
}
