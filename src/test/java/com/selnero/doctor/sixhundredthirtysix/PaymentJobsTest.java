package com.selnero.doctor.sixhundredthirtysix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.activities.PaymentAdminDashboard;
import android.support.v7.widget.RecyclerView;

import com.selnero.doctor.sixhundredthirtysix.activities.AppSetting;
import com.selnero.doctor.sixhundredthirtysix.activities.AppSettingPaymentActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.DoctorPaymentActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.NewPaymentActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.PaymentActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.Quick_Payment_Activity;
import com.selnero.doctor.sixhundredthirtysix.activities.PaymentDashboard;
import com.selnero.doctor.sixhundredthirtysix.activities.PaymentDetail;
import com.selnero.doctor.sixhundredthirtysix.activities.PaymentFactoryActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.PaymentMyHistoryDetail;
import com.selnero.doctor.sixhundredthirtysix.datamodels.PaymentListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.UserDetail;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.PaymentPage;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PaymentJobsTest extends AppRun {

    @Before
    public void emptyStandIn() {
        server.tables.clear();
        server.received.clear();
    }

    static void signIn(int roleId) {
        UserDetail u = new UserDetail();
        u.setUser_id("7");
        u.setMobile("+919876543210");
        u.setUsername("Asha");
        u.setEmail("asha@example.com");
        u.setRole_id(roleId);
        u.setIsVerified(1);
        u.setThin_app_id(607);
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserDetail(u);
        Map<String, Object> known = new LinkedHashMap<>();
        known.put("user_id", "7");
        known.put("mobile", "+919876543210");
        known.put("username", "Asha");
        known.put("role_id", roleId);
        known.put("isVerified", 1);
        server.table("user").add(known);
        splash();
    }

    /** What the splash keeps of the settings the stand-in answers Asha: the feature flags in MyPrefs and AppGlobals. */
    @SuppressWarnings("unchecked")
    static void splash() {
        Map<String, Object> asha = new LinkedHashMap<>();
        asha.put("mobile", "+919876543210");
        Map<String, Object> features = (Map<String, Object>) ((Map<String, Object>) server.commands
                .get("get_app_enabled_functionality").handle(asha).data).get("features");
        android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> f : features.entrySet()) e.putString(f.getKey(), String.valueOf(f.getValue()));
        e.putString("tele_doctor_id", String.valueOf(server.settings.get("tele_doctor_id")));
        e.putString("is_doctor", String.valueOf(server.settings.get("is_doctor")));
        e.commit();
        AppGlobals.App_category = String.valueOf(features.get("APP_CATEGORY"));
        AppGlobals.advance_quick_appointment = String.valueOf(features.get("NEW_QUICK_APPOINTMENT"));
        AppGlobals.appointment_user_role = String.valueOf(features.get("appointment_user_role"));
        AppGlobals.doctor_id = String.valueOf(features.get("doctor_id"));
        AppGlobals.telemedicine_doctor_id = Integer.parseInt(String.valueOf(server.settings.get("tele_doctor_id")));
        AppGlobals.is_doctor = String.valueOf(server.settings.get("is_doctor"));
    }

    /** Runs the services the app started (the S3 transfer service), as the device would. */
    static void runStartedServices() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends android.app.Service> c = Class.forName(i.getComponent().getClassName())
                        .asSubclass(android.app.Service.class);
                Robolectric.buildService(c, i).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void wait(int ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The add-item form's image, from the gallery: writes a small photo to jpg; returns the pick it starts. */
    static Intent pickItemImage(PaymentDashboard a, File jpg) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.addimg).performClick();
        ShadowLooper.idleMainLooper();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        try (FileOutputStream o = new FileOutputStream(jpg)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
        }
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** Fills the add-item form's two pages (last date 2030-1-31, one each) and submits it. */
    static void submitItem(Dialog d, String title, String description) {
        ((TextView) d.findViewById(R.id.title)).setText(title);
        ((TextView) d.findViewById(R.id.lastdate)).setText("2030-1-31");
        d.findViewById(R.id.txtnext).performClick();
        wait(600);
        ((TextView) d.findViewById(R.id.description)).setText(description);
        ((TextView) d.findViewById(R.id.maxqty)).setText("1");
        d.findViewById(R.id.submit).performClick();
    }

    @Test
    public void adminCreatesAnItemWithAnImageAndRedeemsItsOrder() throws Exception {
        signIn(5);
        PaymentDashboard a = Robolectric.buildActivity(PaymentDashboard.class).setup().get();
        click(a, R.id.lladdpay);
        Dialog d = ShadowDialog.getLatestDialog();
        File jpg = new File(a.getCacheDir(), "item.jpg");
        Intent pick = pickItemImage(a, jpg);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        runStartedServices();
        until(() -> !server.objects.isEmpty());
        until(() -> "Uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));

        submitItem(d, "Health camp kit", "Kit for the camp");
        until(() -> !server.table("payment_item").isEmpty());
        Map<String, Object> item = server.table("payment_item").get(0);
        assertEquals("Health camp kit", item.get("title"));
        assertEquals("FREE", item.get("payment_type"));
        String key = String.valueOf(item.get("image_path")).replace("https://uploads.example/", "");
        assertTrue(server.objects.keySet().stream().anyMatch(k -> k.endsWith(key)));

        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", server.newId());
        order.put("payment_item_id", item.get("id"));
        order.put("mobile", "+919812345678");
        order.put("unique_id", "UID1");
        order.put("title", item.get("title"));
        order.put("total_amount", "0");
        order.put("quantity", "1");
        order.put("created", "2030-01-01 10:00:00");
        order.put("redeem_status", "NO");
        order.put("transaction_status", "SUCCESS");
        server.table("app_payment_transaction").add(order);
        Map<String, Object> other = new LinkedHashMap<>(order);
        other.put("id", server.newId());
        server.table("app_payment_transaction").add(other);

        click(a, R.id.lluserdashboard);
        Intent next = shadowOf(a).getNextStartedActivity();
        PaymentAdminDashboard admin = Robolectric.buildActivity(PaymentAdminDashboard.class, next).setup().get();
        ListView list = admin.findViewById(R.id.lvorderlist);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("UID1", ((TextView) row.findViewById(R.id.uid)).getText().toString());
        row.findViewById(R.id.redeemstatusno).performClick();
        until(() -> "YES".equals(order.get("redeem_status")));
        until(() -> server.sent("get_all_order_list").size() == 2
                && list.getAdapter().getView(0, null, list).findViewById(R.id.redeemStatus).getVisibility() == View.VISIBLE);
        // Filter, today's date (the picker opens on it), Search: only the order redeemed today
        click(admin, R.id.txtfilter);
        click(admin, R.id.btnStartDate);
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        click(admin, R.id.llsearch);
        until(() -> server.sent("get_all_order_list").size() == 3 && list.getAdapter().getCount() == 1);
    }

    @Test
    public void aFreeItemAskingTheQuantityWithUnlimitedStockIsAdded() throws Exception {
        signIn(5);
        PaymentDashboard a = Robolectric.buildActivity(PaymentDashboard.class).setup().get();
        click(a, R.id.lladdpay);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.quantno).performClick();
        assertTrue(d.findViewById(R.id.unlimited).isShown());
        ((TextView) d.findViewById(R.id.title)).setText("Sample strips");
        ((TextView) d.findViewById(R.id.lastdate)).setText("2030-1-31");
        d.findViewById(R.id.txtnext).performClick();
        shadowOf(android.os.Looper.getMainLooper()).runToEndOfTasks();
        assertTrue(d.findViewById(R.id.description).isShown());
        ((TextView) d.findViewById(R.id.description)).setText("Strips for the clinic");
        ((TextView) d.findViewById(R.id.maxqty)).setText("2");
        d.findViewById(R.id.submit).performClick();
        until(() -> !server.table("payment_item").isEmpty());
        assertEquals("YES", server.table("payment_item").get(0).get("ask_for_quanitiy"));
        assertEquals("UNLIMITED", server.table("payment_item").get(0).get("quantity_type"));
    }

    @Test
    public void anItemSharedOnAChannelGoesToTheChannelTheAdminPicks() throws Exception {
        signIn(5);
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("channel_id", Integer.parseInt(server.newId()));
        channel.put("channel_name", "Diabetes care");
        channel.put("channel_desc", "Tips for my patients");
        channel.put("owner_mobile", "+919876543210");
        server.table("channel").add(channel);

        PaymentDashboard a = Robolectric.buildActivity(PaymentDashboard.class).setup().get();
        until(() -> !server.sent("get_channel_dropdown_list").isEmpty());
        ShadowLooper.idleMainLooper();
        click(a, R.id.lladdpay);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.factory).performClick();
        android.widget.Spinner channels = d.findViewById(R.id.spnrchannel);
        assertEquals(View.VISIBLE, channels.getVisibility());
        until(() -> channels.getAdapter().getCount() == 1);
        assertEquals("Diabetes care", ((TextView) channels.getAdapter().getView(0, null, channels)
                .findViewById(android.R.id.text1)).getText().toString());
        channels.getOnItemSelectedListener().onItemSelected(channels, null, 0, 0);

        submitItem(d, "Sugar test", "Free test at the clinic");
        until(() -> !server.table("payment_item").isEmpty());
        Map<String, Object> item = server.table("payment_item").get(0);
        assertEquals("CHANNEL", item.get("share_on"));
        assertEquals(String.valueOf(channel.get("channel_id")), String.valueOf(item.get("channel_id")).replace(".0", ""));
    }

    @Test
    public void aPaidItemWithoutTheQuantityPromptIsAddedAndTheShopShowsItsPrice() throws Exception {
        signIn(5);
        PaymentDashboard a = Robolectric.buildActivity(PaymentDashboard.class).setup().get();
        click(a, R.id.lladdpay);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, d.findViewById(R.id.maxqty).getVisibility());
        // page one only, and a Free item asks no price; Paid asks it
        assertFalse(d.findViewById(R.id.price).isShown() || d.findViewById(R.id.description).isShown());
        d.findViewById(R.id.freeoff).performClick();
        assertTrue(d.findViewById(R.id.price).isShown());
        ((TextView) d.findViewById(R.id.title)).setText("Glucometer");
        ((TextView) d.findViewById(R.id.lastdate)).setText("2030-1-31");
        // a price that is not a whole number is refused with a message, on page one
        ((TextView) d.findViewById(R.id.price)).setText("499.50");
        d.findViewById(R.id.txtnext).performClick();
        assertEquals("Please Enter Valid Number", ShadowToast.getTextOfLatestToast());
        assertTrue(d.findViewById(R.id.txtnext).isShown());
        ((TextView) d.findViewById(R.id.price)).setText("500");
        d.findViewById(R.id.txtnext).performClick();
        wait(600);
        // page two, shared on Factory: no channel spinner
        assertTrue(d.findViewById(R.id.description).isShown() && !d.findViewById(R.id.title).isShown() && !d.findViewById(R.id.spnrchannel).isShown());
        ((TextView) d.findViewById(R.id.description)).setText("For the clinic");
        d.findViewById(R.id.submit).performClick();
        until(() -> !server.table("payment_item").isEmpty());
        assertEquals("AMOUNT", server.table("payment_item").get(0).get("payment_type"));
        assertEquals("NO", server.table("payment_item").get(0).get("ask_for_quanitiy"));

        signIn(1);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PaymentFactoryActivity.class).putExtra("PARENT", "ALL");
        PaymentFactoryActivity shop = Robolectric.buildActivity(PaymentFactoryActivity.class, i).setup().get();
        ListView all = shop.findViewById(R.id.lvfactory);
        until(() -> all.getAdapter() != null && all.getAdapter().getCount() == 1);
        View row = all.getAdapter().getView(0, null, all);
        assertEquals("500", ((TextView) row.findViewById(R.id.price)).getText().toString());
        // its last date shows; it has no discount to show
        assertTrue(shownIn(row, R.id.lastdate) && !shownIn(row, R.id.discount));
    }

    /** Whether the view of this id is visible and so is each of its parents up to the row. */
    static boolean shownIn(View row, int id) {
        for (View v = row.findViewById(id); v != row; v = (View) v.getParent()) if (v.getVisibility() != View.VISIBLE) return false;
        return row.getVisibility() == View.VISIBLE;
    }

    static Map<String, Object> item(String title, String paymentType, String amount) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", server.newId());
        item.put("title", title);
        item.put("description", title + " for the clinic");
        item.put("image_path", "");
        item.put("payment_type", paymentType);
        item.put("amount_type", "ADMIN_DEFINED");
        item.put("amount", amount);
        item.put("quantity", "10");
        item.put("last_date", "2030-1-31");
        item.put("show_last_date", "YES");
        item.put("question_to_ask", "");
        item.put("home_delivery", "NO");
        item.put("discount_enable", "NO");
        item.put("discount_type", "FIX_AMOUNT");
        item.put("discount_value", "");
        item.put("ask_for_quanitiy", "NO");
        item.put("maximum_order_quantity", "1");
        server.table("payment_item").add(item);
        return item;
    }

    /** Opens the shop as a user reaches it (PARENT=ALL) and taps the row of the given title. */
    static PaymentDetail openItem(String title) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PaymentFactoryActivity.class).putExtra("PARENT", "ALL");
        PaymentFactoryActivity shop = Robolectric.buildActivity(PaymentFactoryActivity.class, i).setup().get();
        ListView all = shop.findViewById(R.id.lvfactory);
        until(() -> all.getAdapter() != null && all.getAdapter().getCount() > 0);
        int pos = -1;
        for (int p = 0; p < all.getAdapter().getCount(); p++) {
            if (title.equals(((PaymentListModel) all.getAdapter().getItem(p)).getTitle())) pos = p;
        }
        all.performItemClick(all.getAdapter().getView(pos, null, all), pos, pos);
        Intent next = shadowOf(shop).getNextStartedActivity();
        PaymentDetail detail = Robolectric.buildActivity(PaymentDetail.class, next).setup().get();
        until(() -> title.equals(((TextView) detail.findViewById(R.id.title)).getText().toString()));
        return detail;
    }

    static PaymentActivity payPage(PaymentDetail detail) {
        click(detail, R.id.pay);
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        return Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
    }

    @Test
    public void userListsTheShopOrdersAFreeItemAndAnUnpaidPaymentMarksNothingPaid() throws Exception {
        signIn(1);
        Map<String, Object> free = item("Diet chart", "FREE", "0");
        item("Glucometer", "AMOUNT", "500");

        Intent i = new Intent(RuntimeEnvironment.getApplication(), PaymentFactoryActivity.class).putExtra("PARENT", "ALL");
        PaymentFactoryActivity shop = Robolectric.buildActivity(PaymentFactoryActivity.class, i).setup().get();
        ListView all = shop.findViewById(R.id.lvfactory);
        until(() -> all.getAdapter() != null && all.getAdapter().getCount() == 2);
        click(shop, R.id.mydues);
        ListView dues = shop.findViewById(R.id.lvMyDues);
        until(() -> dues.getAdapter() != null);
        assertEquals(1, dues.getAdapter().getCount());
        assertEquals("Glucometer", ((PaymentListModel) dues.getAdapter().getItem(0)).getTitle());

        PaymentDetail detail = openItem("Diet chart");
        // no discount, and no address, question or answer box on an item that asks neither
        for (int id : new int[]{R.id.discount, R.id.edthomedelivery, R.id.question, R.id.edtquesresponse}) assertFalse(detail.findViewById(id).isShown());
        click(detail, R.id.pay);
        until(() -> !server.sent("add_app_payment_transaction").isEmpty());
        started(PaymentFactoryActivity.class);
        Map<String, Object> order = server.table("app_payment_transaction").get(0);
        assertEquals(free.get("id"), String.valueOf(order.get("payment_item_id")).replace(".0", ""));
        assertEquals("SUCCESS", order.get("transaction_status"));

        PaymentActivity page = payPage(openItem("Glucometer"));
        assertEquals("1 x 500 = 500.0/-", ((TextView) page.findViewById(R.id.paypage_amount)).getText().toString());
        assertEquals("FAILED", PaymentPage.follow(server, page.findViewById(R.id.paypage_webview)));
        until(() -> server.sent("add_app_payment_transaction").size() == 2);
        until(page::isFinishing);
        assertTrue(ShadowToast.showedToast("Payment Failure"));
        for (Map<String, Object> sent : server.sent("add_app_payment_transaction")) {
            if ("500.0".equals(String.valueOf(sent.get("total_amount")))) {
                assertEquals("FAILURE", sent.get("transaction_status"));
            }
        }
        for (Intent n; (n = shadowOf(page).getNextStartedActivity()) != null; ) {
            assertTrue(n.getComponent() == null || !n.getComponent().getClassName().equals(PaymentFactoryActivity.class.getName()));
        }
        click(shop, R.id.mydues);
        until(() -> server.sent("get_my_dues_list").size() == 2);
        ShadowLooper.idleMainLooper();
        assertEquals(1, dues.getAdapter().getCount());
    }

    @Test
    public void aPaidItemIsOrderedOnlyWhenThePaymentPageSaysPaidAndItsOrderDetailShowsIt() throws Exception {
        signIn(1);
        item("Glucometer", "AMOUNT", "500");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PaymentFactoryActivity.class).putExtra("PARENT", "ALL");
        PaymentFactoryActivity shop = Robolectric.buildActivity(PaymentFactoryActivity.class, i).setup().get();
        click(shop, R.id.mydues);
        ListView dues = shop.findViewById(R.id.lvMyDues);
        until(() -> dues.getAdapter() != null && dues.getAdapter().getCount() == 1);
        PaymentPage.setPaid(server, true);
        try {
            PaymentActivity page = payPage(openItem("Glucometer"));
            assertEquals("SUCCESS", PaymentPage.follow(server, page.findViewById(R.id.paypage_webview)));
            until(() -> shadowOf(page).getNextStartedActivity() != null || page.isFinishing());
        } finally {
            PaymentPage.setPaid(server, false);
        }
        Map<String, Object> order = server.table("app_payment_transaction").get(0);
        assertEquals("SUCCESS", order.get("transaction_status"));
        assertTrue(String.valueOf(order.get("transaction_id")).startsWith("T"));

        Intent h = new Intent(RuntimeEnvironment.getApplication(), PaymentFactoryActivity.class).putExtra("PARENT", "HISTORY");
        PaymentFactoryActivity history = Robolectric.buildActivity(PaymentFactoryActivity.class, h).setup().get();
        ListView mine = history.findViewById(R.id.lvMyHistory);
        until(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
        mine.performItemClick(mine.getAdapter().getView(0, null, mine), 0, 0);
        PaymentMyHistoryDetail detail = Robolectric.buildActivity(PaymentMyHistoryDetail.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        until(() -> ((TextView) detail.findViewById(R.id.transid)).getText().length() > 0);
        assertEquals("Your payment is successfully completed with :", ((TextView) detail.findViewById(R.id.transstatus)).getText().toString());
        assertEquals("Unique ID : " + order.get("unique_id"), ((TextView) detail.findViewById(R.id.transid)).getText().toString());
        assertEquals("500", ((TextView) detail.findViewById(R.id.discountedAmount)).getText().toString());

        // The last due paid, the dues tab asked again shows no row.
        click(shop, R.id.mydues);
        until(() -> dues.getAdapter().getCount() == 0);
    }

    /** The payment screen a caller opens, its Pay tapped and the page followed; returns the page's status. */
    static String pay(Intent i) throws Exception {
        AppSettingPaymentActivity p = Robolectric.buildActivity(AppSettingPaymentActivity.class, i).setup().get();
        assertFalse(p.findViewById(R.id.radioWallet).isShown());
        click(p, R.id.btn_pay);
        String status = PaymentPage.follow(server, p.findViewById(R.id.webView1));
        ShadowLooper.idleMainLooper();
        assertTrue(p.isFinishing());
        return status;
    }

    @Test
    public void payTheDoctorAndTopUpTheWalletCountOnlyWhatThePageSaysPaid() throws Exception {
        signIn(1);
        DoctorPaymentActivity d = Robolectric.buildActivity(DoctorPaymentActivity.class).setup().get();
        assertTrue(d.findViewById(R.id.amount).isShown() && d.findViewById(R.id.txtPay).isShown());
        assertEquals("Pay to Doctor", ((TextView) d.findViewById(R.id.paymentHead)).getText().toString());
        assertFalse(d.findViewById(R.id.edtsearch).isShown() || d.findViewById(R.id.edt_start_date).isShown());
        // A partial amount leaves the price label at 0 rather than closing the screen.
        type(d, R.id.amount, ".");
        assertEquals("0", ((TextView) d.findViewById(R.id.txtPrice)).getText().toString());
        type(d, R.id.amount, "250");
        type(d, R.id.name, "Asha");
        type(d, R.id.email, "asha@mail.example");
        type(d, R.id.remarks, "Consultation");
        click(d, R.id.txtPay);
        Intent toPage = shadowOf(d).getNextStartedActivity();
        assertEquals("PAY", toPage.getStringExtra("recharge_for"));
        assertEquals("asha@mail.example", toPage.getStringExtra("email"));
        assertEquals("FAILED", pay(toPage));
        until(() -> !server.sent("add_user_payment").isEmpty());
        assertEquals("FAILURE", server.sent("add_user_payment").get(0).get("transaction_status"));
        assertTrue(ShadowToast.showedToast("Payment Failure"));

        PaymentPage.setPaid(server, true);
        try {
            assertEquals("SUCCESS", pay(toPage));
            until(() -> server.sent("add_user_payment").size() == 2);

            Intent fromTele = new Intent(RuntimeEnvironment.getApplication(), DoctorPaymentActivity.class).putExtra("FROM", "TELEMEDICINE");
            DoctorPaymentActivity top = Robolectric.buildActivity(DoctorPaymentActivity.class, fromTele).setup().get();
            type(top, R.id.amount, "300");
            type(top, R.id.name, "Asha");
            click(top, R.id.txtPay);
            Intent wallet = shadowOf(top).getNextStartedActivity();
            assertEquals("WALLET", wallet.getStringExtra("recharge_for"));
            assertEquals("SUCCESS", pay(wallet));
        } finally {
            PaymentPage.setPaid(server, false);
        }
        until(() -> !server.sent("add_user_payment_to_wallet").isEmpty());
        assertEquals(1, server.table("wallet").size());
        assertEquals("300", server.table("wallet").get(0).get("new_wallet_amount"));

        DoctorPaymentActivity again = Robolectric.buildActivity(DoctorPaymentActivity.class).setup().get();
        RecyclerView history = again.findViewById(R.id.history);
        until(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 2);
        history.measure(0, 0);
        history.layout(0, 0, 1000, 2000);
        List<String> heads = new java.util.ArrayList<>();
        for (int p = 0; p < 2; p++) {
            RecyclerView.ViewHolder h = history.getAdapter().createViewHolder(history, history.getAdapter().getItemViewType(p));
            history.getAdapter().bindViewHolder(h, p);
            heads.add(((TextView) h.itemView.findViewById(R.id.txtHead)).getText().toString());
            assertFalse(shownIn(h.itemView, R.id.paymentByNumber));
        }
        assertTrue(heads.contains("Payment Failed"));
        assertTrue(heads.contains("Payment Successful"));
    }

    @Test
    public void thePaymentPageReportsEachPurposeAndAnUnpaidPageMarksNothingPaid() throws Exception {
        signIn(5);
        String[] purposes = {"RENEW", "PAY", "feature", "WALLET", "postvisit", "SMS", "CLOUD"};
        String[] commands = {"add_annual_payment", "add_user_payment", "buy_app_feature", "add_user_payment_to_wallet",
                "start_post_visit_chat", "recharge_sms", "recharge_sms"};
        for (boolean paid : new boolean[]{false, true}) {
            PaymentPage.setPaid(server, paid);
            try {
                for (int k = 0; k < purposes.length; k++) {
                    server.received.clear();
                    AppGlobals.setFeature_id_list(new java.util.ArrayList<>());
                    Intent i = new Intent(RuntimeEnvironment.getApplication(), AppSettingPaymentActivity.class)
                            .putExtra("price", "120").putExtra("total_sms", "500").putExtra("total_storage", "2")
                            .putExtra("recharge_for", purposes[k]).putExtra("remark", "9").putExtra("name", "Asha")
                            .putExtra("email", "support@clinic.example");
                    assertEquals(paid ? "SUCCESS" : "FAILED", pay(i));
                    if (!paid && purposes[k].equals("postvisit")) {
                        ShadowLooper.idleMainLooper();
                        assertTrue(server.received.isEmpty());
                        continue;
                    }
                    String cmd = commands[k];
                    until(() -> !server.sent(cmd).isEmpty());
                    Map<String, Object> sent = server.sent(cmd).get(0);
                    String status = String.valueOf(sent.containsKey("payment_status") ? sent.get("payment_status")
                            : sent.getOrDefault("transaction_status", "SUCCESS"));
                    assertEquals(purposes[k], paid ? "SUCCESS" : "FAILURE", status);
                    if (purposes[k].equals("SMS")) assertEquals("500", String.valueOf(sent.get("total_sms")).replace(".0", ""));
                    if (purposes[k].equals("CLOUD")) assertEquals("2", String.valueOf(sent.get("total_storage")));
                }
            } finally {
                PaymentPage.setPaid(server, false);
            }
        }
        assertEquals(1, server.table("post_visit_chat").size());
        assertEquals(1, server.table("wallet").size());
    }

    @Test
    public void theSmsCloudAndAnnualRechargeNoticesLeadToThePageWithTheirPurposeAndListItOnReturn() throws Exception {
        signIn(5);
        String[][] cases = {{"SMS", "SMS", "recharge_sms", "  SMS  120  FAILURE"}, {"CLOUD", "CLOUD", "recharge_sms", "  CLOUD  120  FAILURE"},
                {"ANNUAL_RECHARGE", "RENEW", "add_annual_payment", "  120  FAILURE"}};
        for (String[] c : cases) {
            Intent notice = new Intent(RuntimeEnvironment.getApplication(), AppSetting.class).putExtra("type", c[0]);
            org.robolectric.android.controller.ActivityController<AppSetting> screen = Robolectric.buildActivity(AppSetting.class, notice).setup();
            AppSetting setting = screen.get();
            type(setting, R.id.rechargeAmount, "120");
            type(setting, R.id.rechargeCount, "500");
            click(setting, R.id.recharge);
            Intent toPage = started(AppSettingPaymentActivity.class);
            assertEquals(c[1], toPage.getStringExtra("recharge_for"));
            screen.pause().stop();
            assertEquals("FAILED", pay(toPage));
            until(() -> !server.sent(c[2]).isEmpty());
            // Back on the notice, its history shows the recharge or renewal of its own kind, with its amount and status.
            screen.restart().resume();
            ListView history = setting.findViewById(R.id.lvhistory);
            until(() -> history.getAdapter().getCount() == 1);
            String row = ((TextView) history.getAdapter().getView(0, null, history)).getText().toString();
            assertTrue(row, row.endsWith(c[3]));
        }
        Map<String, Object> sms = server.sent("recharge_sms").get(0);
        assertEquals("FAILURE", sms.get("transaction_status"));
        assertEquals("500", String.valueOf(sms.get("total_sms")).replace(".0", ""));
        assertEquals("500", String.valueOf(server.sent("recharge_sms").get(1).get("total_storage")));
        assertEquals("FAILURE", server.sent("add_annual_payment").get(0).get("transaction_status"));

        // The SMS notice's page lists the SMS switches; one turned off and saved is listed off when the page opens again.
        Intent smsNotice = new Intent(RuntimeEnvironment.getApplication(), AppSetting.class).putExtra("type", "SMS");
        AppSetting page = Robolectric.buildActivity(AppSetting.class, smsNotice).setup().get();
        View first = firstSwitch(page);
        assertEquals("Event send notification via sms", ((TextView) first.findViewById(R.id.settingName)).getText().toString());
        first.findViewById(R.id.crdradio).performClick();
        click(page, R.id.save);
        until(() -> page.findViewById(R.id.save).getVisibility() == View.GONE);
        ImageView listed = firstSwitch(Robolectric.buildActivity(AppSetting.class, smsNotice).setup().get()).findViewById(R.id.settingRadio);
        assertEquals(R.drawable.off, shadowOf(listed.getDrawable()).getCreatedFromResId());
        ((Map<String, Object>) server.settings.get("features")).put("EVENT_SEND_NOTIFICATION_VIA_SMS", "YES");
    }

    /** The first switch of an app settings page, once listed. */
    private static View firstSwitch(AppSetting page) throws InterruptedException {
        RecyclerView switches = page.findViewById(R.id.recpermission);
        until(() -> switches.getAdapter() != null && switches.getAdapter().getItemCount() > 0);
        switches.measure(0, 0);
        switches.layout(0, 0, 1000, 2000);
        return switches.getChildAt(0);
    }

    @Test
    public void theAppointmentFeeIsTakenFromTheWalletWhereItCoversItElseFromThePage() throws Exception {
        signIn(1);
        Map<String, Object> credit = new LinkedHashMap<>();
        credit.put("mobile", "+919876543210");
        credit.put("amount", "500");
        server.table("wallet").add(credit);
        Map<String, Object> first = appointment("300");
        Map<String, Object> second = appointment("300");

        Quick_Payment_Activity q = Robolectric.buildActivity(Quick_Payment_Activity.class, fee(first)).setup().get();
        until(() -> "500.0".equals(((TextView) q.findViewById(R.id.walletbalance)).getText().toString()));
        click(q, R.id.radioWallet);
        assertEquals("0.0", ((TextView) q.findViewById(R.id.totalAmount)).getText().toString());
        q.findViewById(R.id.btn_pay).performClick();
        until(() -> "SUCCESS".equals(first.get("payment_status")));
        assertEquals("wallet", first.get("transaction_id"));
        until(q::isFinishing);
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("quick_payment", back.getStringExtra("update_notification"));

        Quick_Payment_Activity q2 = Robolectric.buildActivity(Quick_Payment_Activity.class, fee(second)).setup().get();
        until(() -> "200.0".equals(((TextView) q2.findViewById(R.id.walletbalance)).getText().toString()));
        click(q2, R.id.radioWallet);
        assertEquals("100.0", ((TextView) q2.findViewById(R.id.totalAmount)).getText().toString());
        type(q2, R.id.name, "Asha");
        q2.findViewById(R.id.btn_pay).performClick();
        Intent toPage = shadowOf(q2).getNextStartedActivity();
        assertEquals(NewPaymentActivity.class.getName(), toPage.getComponent().getClassName());
        NewPaymentActivity page = Robolectric.buildActivity(NewPaymentActivity.class, toPage).setup().get();
        assertEquals("FAILED", PaymentPage.follow(server, page.findViewById(R.id.paypage_webview)));
        until(() -> !server.sent("update_appointment_payment_status").isEmpty()
                && server.sent("update_appointment_payment_status").size() == 2);
        assertEquals("FAILURE", server.sent("update_appointment_payment_status").get(1).get("status"));
        assertTrue(ShadowToast.showedToast("Payment Failure"));
        until(page::isFinishing);
        assertEquals("PENDING", second.get("payment_status"));
        assertEquals("200", String.valueOf(server.table("wallet").get(1).get("new_wallet_amount")));
        assertEquals(2, server.table("wallet").size());
    }

    @Test
    public void theFeeScreenOpensAgainAfterShowingAWalletBalanceWithPaise() throws Exception {
        signIn(1);
        server.table("wallet").add(AppointmentJobsTest.row("mobile", "+919876543210", "amount", "250.5"));
        Map<String, Object> fee = appointment("300");
        Quick_Payment_Activity q = Robolectric.buildActivity(Quick_Payment_Activity.class, fee(fee)).setup().get();
        until(() -> "250.5".equals(((TextView) q.findViewById(R.id.walletbalance)).getText().toString()));
        q.finish();

        Quick_Payment_Activity again = Robolectric.buildActivity(Quick_Payment_Activity.class, fee(fee)).setup().get();
        until(() -> "250.5".equals(((TextView) again.findViewById(R.id.walletbalance)).getText().toString()));
    }

    static Map<String, Object> appointment(String fee) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", server.newId());
        a.put("service_amount", fee);
        a.put("status", "NEW");
        a.put("payment_status", "PENDING");
        server.table("appointment").add(a);
        return a;
    }

    /** The extras "my appointments" passes for an appointment's fee. */
    static Intent fee(Map<String, Object> a) {
        return new Intent(RuntimeEnvironment.getApplication(), Quick_Payment_Activity.class)
                .putExtra("price", String.valueOf(a.get("service_amount")))
                .putExtra("appointment_id", String.valueOf(a.get("id")))
                .putExtra("patient_list", "patient_list");
    }

    @Test
    public void anItemImagePickedFromDownloadsByItsPathIsUploaded() throws Exception {
        signIn(5);
        PaymentDashboard a = Robolectric.buildActivity(PaymentDashboard.class).setup().get();
        click(a, R.id.lladdpay);
        File jpg = new File(a.getCacheDir(), "download.jpg");
        Intent pick = pickItemImage(a, jpg);
        // the Downloads provider of newer Android, which names a file by a "raw:" path, not a number
        android.content.pm.ProviderInfo downloads = new android.content.pm.ProviderInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.name = "com.android.providers.downloads.DownloadStorageProvider";
        downloads.authority = "com.android.providers.downloads.documents";
        shadowOf(a.getPackageManager()).addOrUpdateProvider(downloads);
        shadowOf(a.getPackageManager()).addIntentFilterForProvider(new android.content.ComponentName(downloads.packageName, downloads.name),
                new android.content.IntentFilter(android.provider.DocumentsContract.PROVIDER_INTERFACE));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(
                android.provider.DocumentsContract.buildDocumentUri(downloads.authority, "raw:" + jpg.getPath())));
        runStartedServices();
        until(() -> "Uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anItemSharedOnAChannelWhenThereIsNoneSaysSoAndLeavesNoWaitOnScreen() throws Exception {
        signIn(5);
        PaymentDashboard a = Robolectric.buildActivity(PaymentDashboard.class).setup().get();
        until(() -> !server.sent("get_channel_dropdown_list").isEmpty());
        ShadowLooper.idleMainLooper();
        click(a, R.id.lladdpay);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.factory).performClick();
        submitItem(d, "Sugar test", "Free test at the clinic");
        ShadowLooper.idleMainLooper();
        assertEquals("Channel Not Available", ShadowToast.getTextOfLatestToast());
        // the "Please wait..." the submit put up is gone, so the form can be used again
        Dialog last = ShadowDialog.getLatestDialog();
        assertTrue(last instanceof android.app.ProgressDialog);
        assertFalse(last.isShowing());
    }
}
