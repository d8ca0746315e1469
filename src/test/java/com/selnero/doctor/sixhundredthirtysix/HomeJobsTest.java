package com.selnero.doctor.sixhundredthirtysix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.activities.DrawerActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.SignUpActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.UserDetail;
import com.selnero.doctor.sixhundredthirtysix.fragments.Old_dashboard;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeJobsTest extends AppRun {

    /** Signs the owner in as FragVerifyCode does, lets the splash store the flags, and opens the home screen. */
    static DrawerActivity home() throws Exception {
        UserDetail u = new UserDetail();
        u.setUser_id("1");
        u.setMobile("+919876543210");
        u.setUsername("Asha");
        u.setRole_id(5);
        u.setThin_app_id(607);
        u.setIsVerified(1);
        SignUpActivity splash = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        AppPreferences.getInstance(splash).setUserDetail(u);
        click(splash, R.id.accept);
        Intent[] next = new Intent[1];
        until(() -> {
            for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(DrawerActivity.class.getName())) next[0] = i;
            return next[0] != null;
        });
        DrawerActivity home = Robolectric.buildActivity(DrawerActivity.class, next[0]).setup().get();
        until(() -> !server.sent("appointment_get_current_token").isEmpty() && tiles(home) != null);
        return home;
    }

    /** The tile grid of the Home tab, laid out so its tiles are there to read and tap. */
    static RecyclerView tiles(DrawerActivity home) {
        for (Fragment f : all(home.getSupportFragmentManager())) {
            if (f instanceof Old_dashboard && f.getView() != null) {
                RecyclerView grid = (RecyclerView) f.getView().findViewById(R.id.recgrid);
                grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
                grid.layout(0, 0, 1080, 6000);
                return grid;
            }
        }
        return null;
    }

    /** The fragments of a manager and, within them, of their own managers. */
    static List<Fragment> all(android.support.v4.app.FragmentManager manager) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : manager.getFragments()) {
            out.add(f);
            if (f.isAdded()) out.addAll(all(f.getChildFragmentManager()));
        }
        return out;
    }

    static List<String> tileTexts(DrawerActivity home) {
        List<String> out = new ArrayList<>();
        RecyclerView grid = tiles(home);
        for (int i = 0; i < grid.getChildCount(); i++)
            out.add(((TextView) grid.getChildAt(i).findViewById(R.id.text)).getText().toString());
        return out;
    }

    static void tapTile(DrawerActivity home, String text) {
        RecyclerView grid = tiles(home);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (((TextView) tile.findViewById(R.id.text)).getText().toString().equals(text)) {
                tile.performClick();
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no tile " + text + " in " + tileTexts(home));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void homeScreenShowsFlaggedTilesTokenStripAndCountsBannerTaps() throws Exception {
        ((Map<String, Object>) server.settings.get("features")).put("GULLAK", "NO");
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("token_number", 7);
        server.table("current_token").add(token);
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("index_number", "0");
        banner.put("path", server.url() + "/banners/b0.png");
        banner.put("url", "https://clinic.example/offer");
        ((List<Object>) server.settings.get("banner")).add(banner);

        DrawerActivity home = home();
        List<String> texts = tileTexts(home);
        System.out.println("tiles " + texts);
        assertTrue(texts.contains(home.getString(R.string.doctor_settings)));
        assertFalse(texts.contains(home.getString(R.string.doctor_My_Gullak)));

        until(() -> home.findViewById(R.id.rltokenmain).getVisibility() == View.VISIBLE);
        assertEquals("Current token 7", ((TextView) home.findViewById(R.id.txttoken)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.chatsupport).getVisibility());

        android.support.v4.view.ViewPager banners = (android.support.v4.view.ViewPager) home.findViewById(R.id.pager_introduction);
        if (banners.getChildCount() == 0)
            banners = (android.support.v4.view.ViewPager) home.findViewById(R.id.pager_introduction_top);
        banners.getChildAt(0).findViewById(R.id.img_pager_item).performClick();
        until(() -> !server.list("banner_stats").isEmpty());
        assertEquals(server.url() + "/banners/b0.png", server.list("banner_stats").get(0).get("path"));
        assertEquals("https://clinic.example/offer", shadowOf(home).getNextStartedActivity().getData().toString());

        click(home, R.id.location);
        assertEquals(View.VISIBLE, home.findViewById(R.id.linelocation).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rltokenmain).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theDrawerListsTheCmsPagesAndOpensOne() throws Exception {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("title", "Fees");
        page.put("description", "<b>Consultation</b> 500");
        ((List<Object>) server.settings.get("cms_pages")).add(page);
        DrawerActivity home = home();
        android.widget.ListView menu = (android.widget.ListView) home.findViewById(R.id.drawer_list);
        until(() -> "Fees".equals(menu.getAdapter().getItem(menu.getAdapter().getCount() - 1)));
        drawer(home, "Fees");
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Consultation 500", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aTicketRaisedFromTheHomeScreenIsCountedOpen() throws Exception {
        DrawerActivity home = home();
        tapTile(home, home.getString(R.string.doctor_Add_Complaints));
        android.app.Dialog form = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.message)).setText("Printer jams");
        form.findViewById(R.id.iv_send_message).performClick();
        until(() -> !server.list("ticket").isEmpty());
        Map<String, Object> ticket = server.list("ticket").get(0);
        assertEquals("Printer jams", ticket.get("title"));
        assertEquals("TEXT", ticket.get("ticket_type"));
        assertEquals("QUESTION", ticket.get("type"));

        tapTile(home, home.getString(R.string.doctor_complaints));
        Intent open = shadowOf(home).getNextStartedActivity();
        android.app.Activity counts = Robolectric.buildActivity(com.selnero.doctor.sixhundredthirtysix.activities.ComplaintDashboard.class, open).setup().get();
        until(() -> "1".equals(((TextView) counts.findViewById(R.id.opencount)).getText().toString()));
        assertEquals("1", ((TextView) counts.findViewById(R.id.quescount)).getText().toString());
        assertEquals("0", ((TextView) counts.findViewById(R.id.solvedcount)).getText().toString());
    }

    @Test
    public void thePollsTileTurnsTheHomeScreenToThePollList() throws Exception {
        DrawerActivity home = home();
        CommsJobsTest.poll(1, "Your first visit here?", "");
        tapTile(home, home.getString(R.string.doctor_polls));
        assertEquals(4, ((android.support.v4.view.ViewPager) home.findViewById(R.id.home_pager)).getCurrentItem());
        until(() -> {
            android.widget.ListView polls = (android.widget.ListView) home.findViewById(R.id.lvPollfactory);
            return polls.getAdapter() != null && polls.getAdapter().getCount() == 1;
        });
    }

    /**
     * Singletons outlive a test's application: the support library's broadcast manager (bound to
     * that test's looper) and the app's preferences (holding that test's signed-in user).
     */
    @org.junit.Before
    public void freshSingletons() throws Exception {
        resetSingletons();
    }

    @org.junit.After
    public void leaveNoSignedInUser() throws Exception {
        resetSingletons();
    }

    static void resetSingletons() throws Exception {
        java.lang.reflect.Field f = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
        java.lang.reflect.Field p = AppPreferences.class.getDeclaredField("instance");
        p.setAccessible(true);
        p.set(null, null);
    }

    /** Picks a row of a spinner as the user's tap does; the spinner reports it at the next layout. */
    static void pick(android.app.Activity a, int id, int position) {
        ((android.widget.Spinner) a.findViewById(id)).setSelection(position);
        settle(a);
    }

    /** Lays the screen out and runs what that posts (spinners report their selection then). */
    static boolean settle(android.app.Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return true;
    }

    /** Opens the screen a drawer entry names. */
    static Intent drawer(DrawerActivity home, String title) {
        android.widget.ListView menu = (android.widget.ListView) home.findViewById(R.id.drawer_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(menu.getAdapter().getItem(i))) {
                menu.performItemClick(null, i, i);
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no drawer entry " + title);
    }

    @Test
    public void theOwnerEditsTheProfileAndAboutShowsTheNewContact() throws Exception {
        Map<String, Object> dept = new LinkedHashMap<>();
        dept.put("id", 1);
        dept.put("name", "Cardiology");
        server.table("department").add(dept);
        String[][] places = {{"country", "1", null, "India"}, {"country", "2", null, "Nepal"},
                {"state", "1", "1", "Rajasthan"}, {"state", "2", "1", "Maharashtra"}, {"state", "3", "2", "Bagmati"},
                {"city", "1", "1", "Jaipur"}, {"city", "2", "1", "Udaipur"}, {"city", "3", "2", "Mumbai"},
                {"category", "1", null, "General Physician"}, {"category", "2", null, "Pediatrician"}};
        for (String[] p : places) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", p[1]);
            if (p[0].equals("state")) r.put("country_id", p[2]);
            if (p[0].equals("city")) r.put("state_id", p[2]);
            r.put(p[0].equals("category") ? "category_name" : "name", p[3]);
            server.table(p[0]).add(r);
        }
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("id", 1);
        place.put("place", "Clinic");
        place.put("address", "MI Road");
        server.table("address").add(place);
        DrawerActivity home = home();
        server.table("doctor_profile").clear();
        String[][] filled = {{"thin_app_id", "607"}, {"username", "Asha"}, {"mobile", "+919876543210"}, {"show_mobile", "YES"},
                {"subscriber_count", "0"}, {"enable_chat", "YES"},{"email", "asha@clinic.example"}, {"address", "MI Road, Jaipur"}, {"education", "MBBS"},
                {"registration_number", "R-12"}, {"fees", "300"}, {"current_working", "City Clinic"},
                {"description", "Family doctor"}, {"experience", "3.4"}, {"image", server.url() + "/p/asha.png"},
                {"address_id", "1"}, {"country_name", "India"}, {"state_name", "Rajasthan"}, {"city_name", "Jaipur"},
                {"category_name", "General Physician"}};
        tapTile(home, home.getString(R.string.doctor_profile));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("607", open.getStringExtra("ID"));
        Map<String, Object> saved = new LinkedHashMap<>();
        for (String[] f : filled) saved.put(f[0], f[1]);
        for (String k : new String[]{"department_id", "country_id", "state_id", "city_id", "category_id"}) saved.put(k, 1);
        server.table("doctor_profile").add(saved);

        android.app.Activity edit = Robolectric.buildActivity(com.selnero.doctor.sixhundredthirtysix.activities.EditProfileActivity.class, open).setup().get();
        until(() -> "MBBS".equals(((TextView) edit.findViewById(R.id.edtEducation)).getText().toString()));
        assertEquals("Asha", ((TextView) edit.findViewById(R.id.edtName)).getText().toString());
        click(edit, R.id.edit);
        // Laid out, the spinners editing shows select their first rows, each asking for the next
        // list behind a progress dialog; the photo is tapped once that is gone.
        until(() -> settle(edit) && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && settle(edit) && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // A new photo from the gallery goes to the S3 stand-in; the save sends its address.
        click(edit, R.id.image);
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(HomeAccountTest.jpeg("me.jpg"))));
        PaymentJobsTest.runStartedServices();
        until(() -> "Uploaded Successfully".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        String photo = server.objects.keySet().stream().filter(k -> k.startsWith("/profile-media/image/")).findFirst().get();
        type(edit, R.id.edtName, "Dr Asha Rao");
        type(edit, R.id.edtemail, "rao@clinic.example");
        pick(edit, R.id.countrySpinner, 1);
        // India's states come, the stored state (Rajasthan) is selected and its cities come.
        until(() -> settle(edit) && ((android.widget.Spinner) edit.findViewById(R.id.citySpinner)).getCount() == 3);
        pick(edit, R.id.citySpinner, 2);
        pick(edit, R.id.categorySpinner, 2);
        click(edit, R.id.submit);
        until(edit::isFinishing);
        Map<String, Object> profile = server.list("doctor_profile").get(0);
        assertEquals("Dr Asha Rao", profile.get("username"));
        assertEquals("Rajasthan", profile.get("state_name"));
        assertEquals("Udaipur", profile.get("city_name"));
        assertEquals("Pediatrician", profile.get("category_name"));
        assertEquals("1", profile.get("address_id"));
        assertEquals("https://profile-media.example" + photo.substring("/profile-media".length()), profile.get("image"));

        android.app.Activity about = Robolectric.buildActivity(com.selnero.doctor.sixhundredthirtysix.activities.AboutActivity.class, drawer(home, "About")).setup().get();
        until(() -> ((TextView) about.findViewById(R.id.email)).getText().toString().endsWith("rao@clinic.example"));
        // Tapping the contact lines hands on the bare address and number, not the labelled text.
        String shown = ((TextView) about.findViewById(R.id.phone)).getText().toString();
        String number = shown.substring(about.getString(R.string.call_us).length()).trim();
        while (shadowOf(about).getNextStartedActivity() != null) ;
        click(about, R.id.email);
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:rao@clinic.example", mail.getData().toString());
        click(about, R.id.phone);
        assertEquals("tel:" + number, shadowOf(about).getNextStartedActivity().getData().toString());
    }

    /** The fragment of a class an activity shows. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity a, Class<T> type) {
        for (Fragment f : all(a.getSupportFragmentManager()))
            if (type.isInstance(f)) return (T) f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void profileTabsSendAMessageShareTheAppAndMoveCoins() throws Exception {
        ((Map<String, Object>) server.settings.get("features")).put("GULLAK", "YES");
        Map<String, Object> earned = new LinkedHashMap<>();
        earned.put("mobile", "+919876543210");
        earned.put("coins", 50);
        server.table("coin").add(earned);
        DrawerActivity home = home();

        tapTile(home, home.getString(R.string.doctor_settings));
        android.support.v4.app.FragmentActivity settings = (android.support.v4.app.FragmentActivity)
                Robolectric.buildActivity(com.selnero.doctor.sixhundredthirtysix.activities.ProfileActivity.class,
                        shadowOf(home).getNextStartedActivity()).setup().get();
        View contact = fragment(settings, com.selnero.doctor.sixhundredthirtysix.fragments.Tab1.class).getView();
        ((TextView) contact.findViewById(R.id.edtmsg)).setText("Please call me back");
        contact.findViewById(R.id.txtsend).performClick();
        until(() -> !server.list("contact_us").isEmpty());
        assertEquals("Please call me back", server.list("contact_us").get(0).get("message"));
        fragment(settings, com.selnero.doctor.sixhundredthirtysix.fragments.Tab2.class).getView().findViewById(R.id.txtshare).performClick();
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());

        tapTile(home, home.getString(R.string.doctor_My_Gullak));
        android.support.v4.app.FragmentActivity gullak = (android.support.v4.app.FragmentActivity)
                Robolectric.buildActivity(com.selnero.doctor.sixhundredthirtysix.activities.ProfileActivity.class,
                        shadowOf(home).getNextStartedActivity()).setup().get();
        View coins = fragment(gullak, com.selnero.doctor.sixhundredthirtysix.fragments.Tab3.class).getView();
        TextView balance = (TextView) coins.findViewById(R.id.txtcoins);
        until(() -> "Coins : 50".equals(balance.getText().toString()));

        coins.findViewById(R.id.txtredeem).performClick();
        android.app.Dialog form = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // the choice made last is the one checked, and the one OK does
        form.findViewById(R.id.transfer).performClick();
        form.findViewById(R.id.redeem).performClick();
        assertFalse(((android.widget.RadioButton) form.findViewById(R.id.transfer)).isChecked());
        // an amount past int's range is refused as invalid, not a crash
        ((TextView) form.findViewById(R.id.editText1)).setText("99999999999");
        form.findViewById(R.id.button1).performClick();
        assertEquals("Please Enter Valid Amount!!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.editText1)).setText("60");
        form.findViewById(R.id.button1).performClick();
        until(() -> "You do not have enough coins".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        ((TextView) form.findViewById(R.id.editText1)).setText("20");
        form.findViewById(R.id.button1).performClick();
        until(() -> "Coins : 30".equals(balance.getText().toString()));

        coins.findViewById(R.id.txtredeem).performClick();
        android.app.Dialog transfer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        transfer.findViewById(R.id.transfer).performClick();
        ((TextView) transfer.findViewById(R.id.ettransfer)).setText("9123456789");
        ((TextView) transfer.findViewById(R.id.editText1)).setText("10");
        transfer.findViewById(R.id.button1).performClick();
        until(() -> !transfer.isShowing());
        long received = 0;
        for (Map<String, Object> r : server.list("coin"))
            if ("+919123456789".equals(r.get("mobile"))) received += ((Number) r.get("coins")).longValue();
        assertEquals(10, received);
    }

    @Test
    public void anotherDeviceIsLoggedOutWithTheOneTimeCode() throws Exception {
        Map<String, Object> other = new LinkedHashMap<>();
        other.put("login_stats_id", "900");
        other.put("device_id", "other-phone");
        other.put("mobile", "+919876543210");
        other.put("modal_name", "Pixel 7");
        other.put("status", "ACTIVE");
        server.table("login_device").add(other);
        DrawerActivity home = home();
        android.app.Activity devices = Robolectric.buildActivity(
                com.selnero.doctor.sixhundredthirtysix.activities.ActiveUserActivity.class, drawer(home, "Logged-in devices")).setup().get();
        RecyclerView list = (RecyclerView) devices.findViewById(R.id.active_user_recycle);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++)
            if ("Pixel 7".equals(((TextView) list.getChildAt(i).findViewById(R.id.active_user_model)).getText().toString()))
                row = list.getChildAt(i);
        row.findViewById(R.id.active_inactive_click).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> !server.outbox.isEmpty());
        String code = server.outbox.get(server.outbox.size() - 1)[1].replaceAll("\\D", "");
        until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.et_verificationCode) != null);
        android.app.Dialog otp = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) otp.findViewById(R.id.et_verificationCode)).setText(code.equals("0000") ? "1111" : "0000");
        otp.findViewById(R.id.btn_submit).performClick();
        until(() -> "Invalid verification code".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("ACTIVE", other.get("status"));
        ((TextView) otp.findViewById(R.id.et_verificationCode)).setText(code);
        otp.findViewById(R.id.btn_submit).performClick();
        until(() -> "INACTIVE".equals(other.get("status")));
        until(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                View r = list.getChildAt(i);
                if ("Pixel 7".equals(((TextView) r.findViewById(R.id.active_user_model)).getText().toString()))
                    return "INACTIVE".equals(((TextView) r.findViewById(R.id.active_inactive)).getText().toString());
            }
            return false;
        });
    }

    /** The latest screen of a class an activity started (permission requests aside). */
    static Intent started(android.app.Activity a, Class<?> screen) {
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        throw new AssertionError("did not start " + screen.getSimpleName());
    }

    /** The rows of a list, laid out so they are there to read and tap. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void addOnFeaturesAreChosenAndTheirPriceGoesToThePaymentPage() throws Exception {
        Map<String, Object> flags = (Map<String, Object>) server.settings.get("features");
        flags.put("TELEMEDICINE", "NO");
        flags.put("LAB", "YES");
        DrawerActivity home = home();
        android.app.Activity shop = Robolectric.buildActivity(
                com.selnero.doctor.sixhundredthirtysix.activities.AddFeatureActivity.class, drawer(home, "Add features")).setup().get();
        RecyclerView features = (RecyclerView) shop.findViewById(R.id.recFeatures);
        until(() -> features.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (View r : rows(features)) names.add(((TextView) r.findViewById(R.id.name)).getText().toString());
        assertEquals(java.util.Arrays.asList("Telemedicine", "Smart Clinic"), names);
        for (View r : rows(features)) r.findViewById(R.id.crd).performClick();
        assertEquals("800", ((TextView) shop.findViewById(R.id.txtprice)).getText().toString());
        rows(features).get(1).findViewById(R.id.crd).performClick();
        assertEquals("500", ((TextView) shop.findViewById(R.id.txtprice)).getText().toString());

        click(shop, R.id.txtpay);
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent pay = started(shop, com.selnero.doctor.sixhundredthirtysix.activities.AppSettingPaymentActivity.class);
        assertEquals("500", pay.getStringExtra("price"));
        assertEquals("feature", pay.getStringExtra("recharge_for"));
        assertEquals("1", AppGlobals.feature_id_list.get(0).getId());
        android.app.Activity payment = Robolectric.buildActivity(
                com.selnero.doctor.sixhundredthirtysix.activities.AppSettingPaymentActivity.class, pay).setup().get();
        click(payment, R.id.btn_pay);
        String page = shadowOf((android.webkit.WebView) payment.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.url()) && page.contains("order_amount=500") && page.contains("note=feature"));
        assertTrue(server.sent("buy_app_feature").isEmpty());
    }

    static List<String> folderNames(RecyclerView list) {
        List<String> out = new ArrayList<>();
        if (list.getVisibility() != View.VISIBLE) return out;
        for (View r : rows(list)) out.add(((TextView) r.findViewById(R.id.foldername)).getText().toString());
        return out;
    }

    static void addFolder(android.app.Activity book, String name) {
        click(book, R.id.add_folder);
        android.app.Dialog form = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.message)).setText(name);
        ((TextView) form.findViewById(R.id.description)).setText("Advice for " + name);
        form.findViewById(R.id.iv_send_message).performClick();
    }

    /** Opens a folder's menu and taps the entry with that title in the popup window it shows. */
    @SuppressWarnings("unchecked")
    static void folderMenu(RecyclerView list, int row, String title) throws Exception {
        rows(list).get(row).findViewById(R.id.openMenu).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        java.lang.reflect.Field views = Class.forName("android.view.WindowManagerGlobal").getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(android.view.WindowManagerGlobal.getInstance());
        android.widget.ListView items = findList(roots.get(roots.size() - 1));
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((android.view.MenuItem) items.getAdapter().getItem(i)).getTitle()))) {
                items.performItemClick(null, i, i);
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    static android.widget.ListView findList(View v) {
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.ListView l = findList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void instructionFoldersAreAddedSearchedRenamedDeletedAndOpened() throws Exception {
        DrawerActivity home = home();
        tapTile(home, home.getString(R.string.doctor_instruction));
        Intent open = started(home, com.selnero.doctor.sixhundredthirtysix.activities.InstructionActivity.class);
        assertEquals("instruction", open.getStringExtra("PARENT"));
        android.app.Activity book = Robolectric.buildActivity(com.selnero.doctor.sixhundredthirtysix.activities.InstructionActivity.class, open).setup().get();
        RecyclerView list = (RecyclerView) book.findViewById(R.id.recyclerview1);
        until(() -> book.findViewById(R.id.txtNomypersonalspace).getVisibility() == View.VISIBLE);

        addFolder(book, "Diabetes");
        until(() -> folderNames(list).equals(java.util.Arrays.asList("Diabetes")));
        addFolder(book, "Asthma");
        until(() -> folderNames(list).size() == 2);
        type(book, R.id.edtsearch, "asth");
        click(book, R.id.searchBtn);
        until(() -> folderNames(list).equals(java.util.Arrays.asList("Asthma")));

        folderMenu(list, 0, "Rename");
        android.app.Dialog rename = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Advice for Asthma", ((TextView) rename.findViewById(R.id.edtDescription)).getText().toString());
        ((TextView) rename.findViewById(R.id.edtName)).setText("Asthma care");
        rename.findViewById(R.id.submit).performClick();
        until(() -> folderNames(list).equals(java.util.Arrays.asList("Asthma care", "Diabetes"))
                || folderNames(list).equals(java.util.Arrays.asList("Diabetes", "Asthma care")));

        int diabetes = folderNames(list).indexOf("Diabetes");
        folderMenu(list, diabetes, "Delete");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        until(() -> folderNames(list).equals(java.util.Arrays.asList("Asthma care")));
        assertEquals(1, server.list("folder").size());

        rows(list).get(0).findViewById(R.id.img1).performClick();
        Intent detail = started(book, com.selnero.doctor.sixhundredthirtysix.activities.DocumentDetailActivity.class);
        assertEquals("Asthma care", detail.getStringExtra("title"));
        assertEquals("INSTRUCTION", detail.getStringExtra("WHERE"));
    }

    /** Delivers a push as the device does: the messaging service started with the message's data. */
    static void push(String... keyValues) {
        Intent delivery = new Intent(RuntimeEnvironment.getApplication(), com.selnero.doctor.sixhundredthirtysix.firebase.MyFirebaseMessagingService.class);
        delivery.putExtra("from", "app@fcm.example");
        for (int i = 0; i < keyValues.length; i += 2) delivery.putExtra(keyValues[i], keyValues[i + 1]);
        Robolectric.buildService(com.selnero.doctor.sixhundredthirtysix.firebase.MyFirebaseMessagingService.class, delivery)
                .create().startCommand(0, 1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPushIsStoredCountedShownAndABirthdayRestartsTheApp() throws Exception {
        DrawerActivity home = home();
        push("thinapp_id", "607", "APP_CATEGORY", "DOCTOR", "flag", "USER_PAYMENT", "module_type", "USER_PAYMENT", "module_type_id", "5",
                "channel_id", "0", "message", "Payment received", "description", "Rs 300 from Ravi",
                "notification_date", "2026-12-18 10:00:00", "transaction_id", "t1", "to_number", "+919876543210");
        assertEquals(1, AppGlobals.totalNotificationCount);
        android.app.NotificationManager nm = (android.app.NotificationManager) home.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        tapTile(home, home.getString(R.string.doctor_notifications));
        android.support.v4.app.FragmentActivity centre = (android.support.v4.app.FragmentActivity) Robolectric.buildActivity(
                com.selnero.doctor.sixhundredthirtysix.activities.NotificationDashboard.class,
                started(home, com.selnero.doctor.sixhundredthirtysix.activities.NotificationDashboard.class)).setup().get();
        RecyclerView list = (RecyclerView) fragment(centre, com.selnero.doctor.sixhundredthirtysix.fragments.ChatNotifyFragment.class)
                .getView().findViewById(R.id.lv3);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View row = rows(list).get(0);
        assertTrue(texts(row).contains("Payment received"));
        row.findViewById(R.id.rlMain).performClick();
        started(centre, com.selnero.doctor.sixhundredthirtysix.activities.DoctorPaymentActivity.class);

        push("thinapp_id", "607", "APP_CATEGORY", "DOCTOR", "flag", "BIRTHDAY_WISH", "module_type", "BIRTHDAY_WISH", "module_type_id", "0", "message", "Happy birthday",
                "description", "Happy birthday, Asha!");
        Intent restart = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(SignUpActivity.class.getName())) restart = i;
        assertEquals("Happy birthday, Asha!", restart.getStringExtra("MESSAGE"));
        SignUpActivity wish = Robolectric.buildActivity(SignUpActivity.class, restart).setup().get();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anErrorTheAppLogsReachesTheServerAndTheIssueTracker() throws Exception {
        server.settings.put("jira_username", "reporter");
        server.settings.put("jira_password", "secret");
        try {
            DrawerActivity home = home();
            // A stored profile without its fees: the profile screen cannot read the reply.
            Map<String, Object> broken = new LinkedHashMap<>();
            broken.put("thin_app_id", "607");
            broken.put("username", "Asha");
            server.table("doctor_profile").add(0, broken);
            tapTile(home, home.getString(R.string.doctor_profile));
            Robolectric.buildActivity(com.selnero.doctor.sixhundredthirtysix.activities.EditProfileActivity.class,
                    started(home, com.selnero.doctor.sixhundredthirtysix.activities.EditProfileActivity.class)).setup();
            until(() -> !server.sent("add_app_stack_trace").isEmpty());
            Map<String, Object> report = server.sent("add_app_stack_trace").get(0);
            assertTrue(String.valueOf(report.get("message")).startsWith("[ERROR] org.json.JSONException"));
            assertEquals("+919876543210", report.get("mobile"));
            until(() -> server.crashReports.stream().anyMatch(r -> r.contains("Crash Stack Trace") && r.contains("JSONException")));
        } finally {
            server.table("doctor_profile").removeIf(p -> !p.containsKey("fees"));
            server.settings.put("jira_username", "");
            server.settings.put("jira_password", "");
        }
    }
}
