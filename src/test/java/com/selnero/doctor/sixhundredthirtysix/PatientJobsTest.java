package com.selnero.doctor.sixhundredthirtysix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.view.inputmethod.EditorInfo;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineMainList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineSubList;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.activities.DrawerActivity;
import com.selnero.doctor.sixhundredthirtysix.telemedicine.TelemedicineMainActivity;
import com.selnero.doctor.sixhundredthirtysix.telemedicine.TelemedicinePatientActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.SignUpActivity;
import com.jjoe64.graphview.GraphView;
import android.support.v4.app.Fragment;

import android.webkit.WebView;

import com.selnero.doctor.sixhundredthirtysix.activities.BrowserActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.GraphActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.ZoomActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.LabPharmaDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.MessageActivity;
import com.selnero.doctor.sixhundredthirtysix.fragments.ViewListFragment;
import com.selnero.doctor.sixhundredthirtysix.activities.LabPrescriptionList;
import com.selnero.doctor.sixhundredthirtysix.activities.NewDocumentMain;
import com.selnero.doctor.sixhundredthirtysix.activities.PatientList;
import com.selnero.doctor.sixhundredthirtysix.fragments.TopDownloadFragment;
import com.selnero.doctor.sixhundredthirtysix.activities.GrowthActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.ReminderActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.ReminderAlarmActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.ConsentActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.ConsentDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.TimelineActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccinationActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineMainModel;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccinationDetail;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccineChildrenList;
import com.selnero.doctor.sixhundredthirtysix.Appointment.New_My_Appointment;
import com.selnero.doctor.sixhundredthirtysix.Appointment.New_Quick_Appointment_Activity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.UserDetail;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;

import android.support.v7.app.AlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PatientJobsTest extends AppRun {

    /** A signed-in doctor, with the settings the splash stores, as after a sign-in. */
    static void signedInDoctor() throws Exception {
        signedIn(5, "+919876543210");
    }

    /** Signs in as signedIn does and opens the home screen the splash goes on to. */
    static DrawerActivity home(int role, String mobile) throws Exception {
        return Robolectric.buildActivity(DrawerActivity.class, signedIn(role, mobile)).setup().get();
    }

    /** Taps a drawer entry of the home screen; returns the screen it starts. */
    static Intent drawer(DrawerActivity home, String title) {
        android.widget.ListView menu = home.findViewById(R.id.drawer_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(menu.getAdapter().getItem(i))) {
                menu.performItemClick(null, i, i);
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no drawer entry " + title);
    }

    /** The drawer shows a flagged screen as the home tiles show theirs; Telemedicine opens the owner's or the patient's side. */
    @Test
    @SuppressWarnings("unchecked")
    public void flaggedScreensAreInTheDrawerAsTheHomeTilesShowThem() throws Exception {
        Map<String, Object> features = (Map<String, Object>) server.settings.get("features");
        features.put("SHOW_USER_TO_CONSENT", "NO");
        features.put("TIMELINE", "NO");
        try {
            DrawerActivity doctor = home(5, "+919876543210");
            assertEquals(TelemedicineMainActivity.class.getName(), drawer(doctor, "Telemedicine").getComponent().getClassName());
            assertEquals(ConsentActivity.class.getName(), drawer(doctor, "Consents").getComponent().getClassName());
            DrawerActivity patient = home(1, "+919812345678");
            assertEquals(TelemedicinePatientActivity.class.getName(), drawer(patient, "Telemedicine").getComponent().getClassName());
            android.widget.Adapter menu = ((android.widget.ListView) patient.findViewById(R.id.drawer_list)).getAdapter();
            for (int i = 0; i < menu.getCount(); i++)
                assertTrue(menu.getItem(i) + "", !"Consents".equals(menu.getItem(i)) && !"Timeline".equals(menu.getItem(i)));
        } finally {
            features.put("SHOW_USER_TO_CONSENT", "YES");
            features.put("TIMELINE", "YES");
        }
    }

    static Intent signedIn(int role, String mobile) throws Exception {
        UserDetail u = new UserDetail();
        u.setUser_id(role == 5 ? "1" : "2");
        u.setMobile(mobile);
        u.setUsername(role == 5 ? "Dr Asha" : "Ravi");
        u.setRole_id(role);
        u.setIsVerified(1);
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserDetail(u);
        // The stand-in keeps the user, as the sign-up made him.
        if (server.list("user").stream().noneMatch(k -> mobile.equals(k.get("mobile")))) {
            Map<String, Object> known = new LinkedHashMap<>();
            known.put("user_id", u.getUser_id());
            known.put("mobile", mobile);
            known.put("username", u.getUsername());
            known.put("role_id", role);
            server.table("user").add(known);
        }
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        View accept = a.findViewById(R.id.accept);
        if (accept != null && accept.isShown()) click(a, R.id.accept);
        return started(DrawerActivity.class);
    }

    static Map<String, Object> addChild(String name, String mobile) {
        return addChild(name, mobile, "1-2-2020");
    }

    /** A child as the add dialog sends it; the stand-in gives it its schedule from the birth date. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> addChild(String name, String mobile, String dob) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("child_name", name);
        b.put("mobile", mobile);
        b.put("dob", dob);
        b.put("gender", "MALE");
        return (Map<String, Object>) server.commands.get("add_child").handle(b).data;
    }

    static String daysFromToday(int days) {
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("d-M-yyyy"));
    }

    /** Lays a list out tall enough for all its rows, and returns row pos. */
    static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        if (h == null) throw new AssertionError("no row " + pos + " of " + rv.getAdapter().getItemCount() + "; sent " + actions());
        return h.itemView;
    }

    static String actions() {
        StringBuilder b = new StringBuilder();
        for (Object[] r : server.received) b.append(r[0]).append(' ');
        return b.toString();
    }

    @Before
    public void emptyServer() {
        server.tables.clear();
        server.received.clear();
        server.objects.clear();
        server.outbox.clear();
    }

    static int count(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        return rv == null || rv.getAdapter() == null || !rv.isShown() ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void childrenListShowsAPageTheIndexFiltersAndARowOpensTheSchedule() throws Exception {
        signedInDoctor();
        for (int i = 0; i < 22; i++) addChild((i < 15 ? "Aarav " : "Bina ") + i, "+9190000000" + (10 + i));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VaccineChildrenList.class).putExtra("MOBILE", "");
        VaccineChildrenList a = Robolectric.buildActivity(VaccineChildrenList.class, open).setup().get();
        until(() -> count(a, R.id.folderlisting) == 20 && count(a, R.id.alphaRecycleView) == 2);
        assertTrue(((TextView) a.findViewById(R.id.appname)).getText().toString().contains("22"));

        // At 360x640 a finger drags the list up to its end: every child shows, the last two from the next page.
        RecyclerView rows = a.findViewById(R.id.folderlisting);
        java.util.Set<CharSequence> seen = new java.util.HashSet<>();
        int[] at = new int[2];
        rows.getLocationInWindow(at);
        float x = at[0] + 20, y = at[1] + rows.getHeight() - 20, up = rows.getHeight() - 40;
        for (int n = 0; n < 60; n++) {
            until(() -> !com.selnero.doctor.sixhundredthirtysix.utilities.Util.progressVisible());
            for (int i = 0; i < rows.getChildCount(); i++) seen.add(((TextView) rows.getChildAt(i).findViewById(R.id.txtName)).getText());
            if (!rows.canScrollVertically(1)) break;
            View screen = a.getWindow().getDecorView();
            screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 5; i++) screen.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, x, y - up * i / 5, 0));
            screen.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_MOVE, x, y - up, 0));
            screen.dispatchTouchEvent(MotionEvent.obtain(0, 310, MotionEvent.ACTION_UP, x, y - up, 0));
            ShadowLooper.idleMainLooper();
        }
        assertEquals(22, seen.size());
        assertEquals(1, ((Number) server.sent("get_child_list").get(1).get("offset")).intValue());

        RecyclerView letters = a.findViewById(R.id.alphaRecycleView);
        row(letters, 1).findViewById(R.id.llmain).performClick();
        until(() -> count(a, R.id.folderlisting) == 7);
        assertEquals("B", server.sent("get_child_list").get(server.sent("get_child_list").size() - 1).get("search"));

        RecyclerView list = a.findViewById(R.id.folderlisting);
        row(list, 0).findViewById(R.id.llmain).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VaccinationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Bina 15", next.getStringExtra("NAME"));

        // ⋮ → My Appointments opens the appointment screen on the doctor's appointment list
        click(a, R.id.more);
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_myappointment));
        android.support.v7.app.AppCompatActivity mine = Robolectric.buildActivity(New_Quick_Appointment_Activity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        android.support.v4.view.ViewPager pager = mine.findViewById(R.id.viewPager);
        until(() -> {
            android.support.v4.app.Fragment shown = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
            return shown instanceof New_My_Appointment && shown.getView() != null && shown.getView().isShown();
        });
        // on either tab, both tabs' labels read on their fills (4.5:1 or more), and the two fills differ
        for (int tab : new int[]{R.id.my_appointment_tab, R.id.book_appointment_tab}) {
            mine.findViewById(tab).performClick();
            int[] fills = new int[2];
            for (int i = 0; i < 2; i++) {
                fills[i] = ((android.graphics.drawable.GradientDrawable) mine.findViewById(i == 0 ? R.id.my_appointment_tab : R.id.book_appointment_tab)
                        .getBackground()).getColor().getDefaultColor();
                int label = ((TextView) mine.findViewById(i == 0 ? R.id.my_appointment_txt : R.id.book_appointment_txt)).getCurrentTextColor();
                assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(label, fills[i]) >= 4.5);
            }
            assertTrue(fills[0] != fills[1]);
        }
    }

    @Test
    public void addEditWithAPhotoAndDeleteAChild() throws Exception {
        signedInDoctor();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VaccineChildrenList.class).putExtra("MOBILE", "");
        VaccineChildrenList a = Robolectric.buildActivity(VaccineChildrenList.class, open).setup().get();
        until(() -> !server.sent("get_child_list").isEmpty());

        click(a, R.id.add_memo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog add = ShadowDialog.getLatestDialog();
        // the blood group choices open from their button
        assertFalse(add.findViewById(R.id.typespinner).isShown());
        add.findViewById(R.id.bloodgrp).performClick();
        assertTrue(add.findViewById(R.id.typespinner).isShown());
        ((TextView) add.findViewById(R.id.name)).setText("Meera");
        ((TextView) add.findViewById(R.id.mobile)).setText("9123456789");
        add.findViewById(R.id.lladdchild).performClick();
        until(() -> count(a, R.id.folderlisting) == 1);
        Map<String, Object> child = server.table("child").get(0);
        assertEquals("+919123456789", child.get("mobile"));

        // Edit: a new photo from the gallery goes to the S3 stand-in, then the edit sends its URL.
        RecyclerView list = a.findViewById(R.id.folderlisting);
        row(list, 0).findViewById(R.id.editchild).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.gallery).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("child", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        startTransfers();
        until(() -> "Uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        String key = server.objects.keySet().iterator().next();
        assertTrue(key, key.startsWith("/selnero/image/"));

        ((TextView) edit.findViewById(R.id.name)).setText("Meera K");
        edit.findViewById(R.id.lladdchild).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        until(() -> server.sent("get_child_list").size() == 3 && count(a, R.id.folderlisting) == 1
                && "Meera K".equals(((TextView) row(list, 0).findViewById(R.id.txtName)).getText().toString()));
        assertEquals("https://media.example/" + key.substring("/selnero/".length()), child.get("image"));
        assertEquals("+919123456789", child.get("mobile"));

        row(list, 0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        until(() -> server.table("child").isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void vaccinationsDueByWindowAndNameThenAlertAndReschedule() throws Exception {
        signedInDoctor();
        Map<String, Object> child = addChild("Kabir", "+919000000001", daysFromToday(-42));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VaccineChildrenList.class).putExtra("MOBILE", "");
        VaccineChildrenList a = Robolectric.buildActivity(VaccineChildrenList.class, open).setup().get();
        until(() -> count(a, R.id.folderlisting) == 1);
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        // Today: the three six-week doses; 30 days adds the three ten-week doses.
        until(() -> count(a, R.id.recycler_vaccines) == 3);
        click(a, R.id.llMonthly);
        until(() -> count(a, R.id.recycler_vaccines) == 6);
        click(a, R.id.by_vaccine);
        type(a, R.id.edtvaccine, "dtwp");
        ((TextView) a.findViewById(R.id.edtvaccine)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> count(a, R.id.recycler_vaccines) == 2);

        RecyclerView list = a.findViewById(R.id.recycler_vaccines);
        row(list, 0).findViewById(R.id.img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        until(() -> !server.outbox.isEmpty());
        assertEquals("+919000000001", server.outbox.get(0)[0]);
        assertTrue(server.outbox.get(0)[1].contains("DTwP"));

        try {
            row(list, 0).findViewById(R.id.reschedule).performClick();
        } catch (IllegalArgumentException e) {
            // Robolectric's legacy calendar view refuses the picker's minimum date (now) as later
            // than its selected day (midnight); the picker is already shown by then.
        }
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate later = LocalDate.now().plusDays(3);
        picker.updateDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        until(() -> server.sent("update_child_vaccination").size() == 1 && "Vaccination rescheduled successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> dose = server.table("vaccination").stream()
                .filter(v -> child.get("id").equals(v.get("child_id")) && "DTwP".equals(v.get("vac_name")) && "Dose 1".equals(v.get("dose")))
                .findFirst().get();
        assertEquals(later.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), dose.get("vac_date"));
    }

    /** The schedule screen of a child, opened from its row in the children list. */
    static VaccinationActivity openSchedule() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VaccineChildrenList.class).putExtra("MOBILE", "");
        VaccineChildrenList list = Robolectric.buildActivity(VaccineChildrenList.class, open).setup().get();
        until(() -> count(list, R.id.folderlisting) == 1);
        row(list.findViewById(R.id.folderlisting), 0).findViewById(R.id.llmain).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(VaccinationActivity.class, next).setup().get();
    }

    /** One dose row of the date-wise list (group g, dose c), laid out as on screen. */
    static View dose(ExpandableListView lv, int g, int c) {
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 40000);
        int flat = lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
        return lv.getChildAt(flat - lv.getFirstVisiblePosition()).findViewById(R.id.rlLayout);
    }

    static Map<String, Object> stored(Map<String, Object> child, String vaccine, String dose) {
        return server.table("vaccination").stream()
                .filter(v -> child.get("id").equals(v.get("child_id")) && vaccine.equals(v.get("vac_name")) && dose.equals(v.get("dose")))
                .findFirst().get();
    }

    @Test
    public void scheduleBulkCombineThenRollBackOneDose() throws Exception {
        signedInDoctor();
        Map<String, Object> child = addChild("Kabir", "+919000000001", daysFromToday(-42));
        VaccinationActivity v = openSchedule();
        ExpandableListView lv = v.findViewById(R.id.lvExp);
        until(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() == 5);
        assertEquals("6 Weeks", ((VaccineMainList) lv.getExpandableListAdapter().getGroup(1)).getTitle());

        // Select the six-week DTwP and IPV doses and give them together today.
        dose(lv, 1, 0).performLongClick();
        dose(lv, 1, 1).performClick();
        click(v, R.id.combine);
        ShadowDialog.getLatestDialog().findViewById(R.id.addchild).performClick();
        int loads = server.sent("get_child_vaccination_list").size();
        until(() -> server.sent("get_child_vaccination_list").size() > loads);
        assertEquals("DONE", stored(child, "DTwP", "Dose 1").get("status"));
        assertEquals("DONE", stored(child, "IPV", "Dose 1").get("status"));
        assertEquals("PENDING", stored(child, "Rotavirus", "Dose 1").get("status"));
        assertEquals(Arrays.asList("GREEN", "GREEN", "YELLOW"), labels(lv, 1));

        // Roll the DTwP dose back to pending.
        dose(lv, 1, 0).performLongClick();
        click(v, R.id.pending);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        until(() -> "PENDING".equals(stored(child, "DTwP", "Dose 1").get("status")));
        assertEquals("DONE", stored(child, "IPV", "Dose 1").get("status"));
    }

    @Test
    public void giveOneDoseWithTwoPhotos() throws Exception {
        signedInDoctor();
        Map<String, Object> child = addChild("Kabir", "+919000000001", daysFromToday(-42));
        VaccinationActivity v = openSchedule();
        ExpandableListView lv = v.findViewById(R.id.lvExp);
        until(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() == 5);
        dose(lv, 1, 2).performClick();
        Intent open = shadowOf(v).getNextStartedActivity();
        assertEquals(VaccinationDetail.class.getName(), open.getComponent().getClassName());
        VaccinationDetail d = Robolectric.buildActivity(VaccinationDetail.class, open).setup().get();
        until(() -> ((TextView) d.findViewById(R.id.childName)).getText().toString().contains("Kabir"));
        // a pending first dose: no given date, no reschedule date, no previous history
        for (int label : new int[]{R.id.given_date, R.id.reschedule_date, R.id.txt_prvous_history}) assertFalse(d.findViewById(label).isShown());
        // the doctor's one give line, in the words the screen sets
        assertEquals(Arrays.asList("Give Vaccine"), HomeJobsTest.texts(d.findViewById(R.id.llgive)));

        for (int slot : new int[]{R.id.imgVCCProfile, R.id.imgVCCProfile1}) {
            click(d, slot);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
            Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
            shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
            int uploads = server.objects.size();
            startTransfers();
            until(() -> "Uploaded successfully".equals(ShadowToast.getTextOfLatestToast()) && server.objects.size() == uploads + 1);
            ShadowToast.reset();
        }
        assertEquals(2, server.objects.size());
        click(d, R.id.llgive);
        until(d::isFinishing);
        Map<String, Object> given = stored(child, "Rotavirus", "Dose 1");
        assertEquals("DONE", given.get("status"));
        assertTrue(String.valueOf(given.get("vac_image")).startsWith("https://vaccine-images.example/image/"));
        assertTrue(String.valueOf(given.get("vac_image_2")).startsWith("https://vaccine-images.example/image/"));
        assertEquals("", given.get("vac_image_3"));
    }

    @Test
    public void reschedulingARescheduledDoseOpensThePickerOnItsRescheduleDate() throws Exception {
        signedInDoctor();
        Map<String, Object> child = addChild("Kabir", "+919000000001", daysFromToday(-42));
        VaccinationActivity v = openSchedule();
        ExpandableListView lv = v.findViewById(R.id.lvExp);
        until(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() == 5);
        LocalDate moved = LocalDate.now().plusDays(5);
        stored(child, "Rotavirus", "Dose 1").put("vac_date", moved.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        dose(lv, 1, 2).performClick();
        VaccinationDetail d = Robolectric.buildActivity(VaccinationDetail.class, shadowOf(v).getNextStartedActivity()).setup().get();
        until(() -> d.findViewById(R.id.reschedule_date).isShown());
        ((CheckBox) d.findViewById(R.id.chkreschedule)).setChecked(true);
        android.widget.DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertEquals(moved, LocalDate.of(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
    }

    @Test
    public void recordGrowthThenChartAndYearTable() throws Exception {
        signedInDoctor();
        String dob = LocalDate.now().minusMonths(6).minusDays(3).format(DateTimeFormatter.ofPattern("d-M-yyyy"));
        addChild("Kabir", "+919000000001", dob);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VaccineChildrenList.class).putExtra("MOBILE", "");
        VaccineChildrenList list = Robolectric.buildActivity(VaccineChildrenList.class, open).setup().get();
        until(() -> count(list, R.id.folderlisting) == 1);
        row(list.findViewById(R.id.folderlisting), 0).findViewById(R.id.growthchart).performClick();
        GraphActivity g = Robolectric.buildActivity(GraphActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        GraphView chart = g.findViewById(R.id.heightgraph);
        until(() -> chart.getSeries().size() >= 5);

        click(g, R.id.addgrowth);
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.weight)).setText("7.9");
        ((TextView) add.findViewById(R.id.height)).setText("67");
        ((TextView) add.findViewById(R.id.bhs)).setText("43");
        add.findViewById(R.id.lladdchild).performClick();
        ExpandableListView weights = g.findViewById(R.id.weightlist);
        until(() -> weights.getExpandableListAdapter() != null);
        VaccineMainModel year1 = (VaccineMainModel) weights.getExpandableListAdapter().getGroup(0);
        assertEquals("7.9", year1.getList().get(6).getValue());
        assertEquals("0", year1.getList().get(5).getValue());
        assertEquals("67", server.table("growth").get(0).get("HEIGHT"));
    }

    @Test
    public void medicineReminderAddEditSwitchOffDeleteAndTheAlarm() throws Exception {
        signedInDoctor();
        ReminderAlarmActivity alarm = Robolectric.buildActivity(ReminderAlarmActivity.class,
                new Intent().putExtra("MESSAGE", "Time for your medicine")).setup().get();
        click(alarm, R.id.rldismiss);
        Intent next = shadowOf(alarm).getNextStartedActivity();
        assertEquals(ReminderActivity.class.getName(), next.getComponent().getClassName());
        ReminderActivity r = Robolectric.buildActivity(ReminderActivity.class, next).setup().get();
        until(() -> !server.sent("medicine_reminder_list").isEmpty());

        click(r, R.id.morningclick);
        type(r, R.id.edtmedicinename, "Amoxicillin");
        click(r, R.id.card_status);
        until(() -> count(r, R.id.morninglistview) == 1);
        Map<String, Object> stored = server.table("reminder").get(0);
        assertEquals("YES", stored.get("remind_at_morning"));
        assertEquals("NO", stored.get("remind_at_night"));

        click(r, R.id.mclick);
        RecyclerView rows = r.findViewById(R.id.morninglistview);
        row(rows, 0).findViewById(R.id.status).performClick();
        until(() -> "INACTIVE".equals(stored.get("status")));

        row(rows, 0).findViewById(R.id.rledit).performClick();
        ShadowLooper.idleMainLooper();
        type(r, R.id.edtmedicinename, "Amoxicillin 500");
        click(r, R.id.card_status);
        until(() -> "Amoxicillin 500".equals(stored.get("medicine_name")) && count(r, R.id.morninglistview) == 1);

        click(r, R.id.mclick);
        RecyclerView again = r.findViewById(R.id.morninglistview);
        row(again, 0).findViewById(R.id.rldelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        until(() -> server.table("reminder").isEmpty());
        assertEquals(0, again.getAdapter().getItemCount());
    }

    @Test
    public void aReminderKeptWithoutADurationLeavesTheNextOnTheDashboard() throws Exception {
        signedInDoctor();
        server.table("reminder").add(AppointmentJobsTest.row("medicine_reminder_id", "71", "user_id", "1", "medicine_name", "Iron",
                "start_date", "2026-12-01", "end_date", "", "is_forever", "YES", "status", "ACTIVE",
                "remind_at_morning", "YES", "remind_at_afternoon", "NO", "remind_at_evening", "NO", "remind_at_night", "NO"));
        server.table("reminder").add(AppointmentJobsTest.row("medicine_reminder_id", "72", "user_id", "1", "medicine_name", "Zinc",
                "start_date", "2026-12-01", "end_date", "", "duration", "Daily", "is_forever", "YES", "status", "ACTIVE",
                "remind_at_morning", "YES", "remind_at_afternoon", "NO", "remind_at_evening", "NO", "remind_at_night", "NO"));
        ReminderActivity r = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        until(() -> count(r, R.id.morninglistview) == 1);
        assertEquals("Zinc", ((TextView) row(r.findViewById(R.id.morninglistview), 0).findViewById(R.id.medicinename)).getText().toString());
    }

    @Test
    public void aReminderSavedWithoutAMedicineNameAsksForOne() throws Exception {
        signedInDoctor();
        ReminderActivity r = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        until(() -> !server.sent("medicine_reminder_list").isEmpty());

        click(r, R.id.morningclick);
        click(r, R.id.card_status);
        until(() -> "Please enter medicine name".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.table("reminder").isEmpty());
    }

    @Test
    public void doctorWritesEditsSendsAndDeletesAConsentTemplate() throws Exception {
        DrawerActivity home = home(5, "+919876543210");
        Intent open = drawer(home, "Consents");
        assertEquals(ConsentActivity.class.getName(), open.getComponent().getClassName());
        ConsentActivity c = Robolectric.buildActivity(ConsentActivity.class, open).setup().get();
        until(() -> !server.sent("get_consent_template_list").isEmpty());

        click(c, R.id.add_memo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.message)).setText("Vaccination consent");
        ((TextView) add.findViewById(R.id.description)).setText("I agree to the vaccination.");
        add.findViewById(R.id.iv_send_message).performClick();
        until(() -> count(c, R.id.folderlisting) == 1 && !add.isShowing());
        Map<String, Object> template = server.table("consent_template").get(0);
        assertEquals("NO", template.get("for_telemedicine"));

        // Open the row, switch it to editing, change the title and save.
        RecyclerView rows = c.findViewById(R.id.folderlisting);
        row(rows, 0).findViewById(R.id.llmain).performClick();
        ShadowLooper.idleMainLooper();
        row(rows, 0).findViewById(R.id.edit).performClick();
        ShadowLooper.idleMainLooper();
        ((TextView) row(rows, 0).findViewById(R.id.edttitle)).setText("Vaccination consent (MMR)");
        row(rows, 0).findViewById(R.id.edit).performClick();
        until(() -> "Vaccination consent (MMR)".equals(template.get("consent_title"))
                && "Vaccination consent (MMR)".equals(((TextView) row(rows, 0).findViewById(R.id.title)).getText().toString()));
        assertEquals("I agree to the vaccination.", template.get("consent_message"));

        row(rows, 0).findViewById(R.id.send).performClick();
        Dialog send = ShadowDialog.getLatestDialog();
        // A number typed with its +91 is refused and the dialog stays open.
        ((TextView) send.findViewById(R.id.et_mobile_number)).setText("+919812345678");
        send.findViewById(R.id.btn_next).performClick();
        until(() -> "Please enter a Valid mobile number".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(send.isShowing() && server.table("consent").isEmpty());
        ((TextView) send.findViewById(R.id.et_mobile_number)).setText("9812345678");
        send.findViewById(R.id.btn_next).performClick();
        until(() -> !send.isShowing());
        Map<String, Object> sent = server.table("consent").get(0);
        assertEquals("+919812345678", sent.get("receiver_mobile"));
        assertEquals("Vaccination consent (MMR)", sent.get("consent_title"));

        row(rows, 0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        until(() -> server.table("consent_template").isEmpty());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void patientReadsAndSignsAConsentTheDoctorSent() throws Exception {
        Map<String, Object> doctor = new LinkedHashMap<>();
        doctor.put("user_id", "1");
        doctor.put("consent_title", "Vaccination consent");
        doctor.put("consent_message", "I agree to the vaccination of my child.");
        Object template = ((Map<?, ?>) server.commands.get("add_consent_template").handle(doctor).data).get("consent_id");
        doctor.put("consent_template_id", template);
        doctor.put("receiver_mobile", "+919812345678");
        server.commands.get("send_consent").handle(doctor);
        Map<String, Object> consent = server.table("consent").get(0);

        DrawerActivity home = home(1, "+919812345678");
        org.robolectric.android.controller.ActivityController<ConsentActivity> list =
                Robolectric.buildActivity(ConsentActivity.class, drawer(home, "Consents")).setup();
        until(() -> count(list.get(), R.id.folderlisting) == 1);
        RecyclerView rows = list.get().findViewById(R.id.folderlisting);
        assertEquals("NOT_SEEN", ((TextView) row(rows, 0).findViewById(R.id.status)).getText().toString());
        row(rows, 0).findViewById(R.id.llmain).performClick();
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        list.pause();
        ConsentDetailActivity c = Robolectric.buildActivity(ConsentDetailActivity.class, open).setup().get();
        until(() -> "SEEN".equals(consent.get("receiver_view_status")));
        assertEquals("Vaccination consent", ((TextView) c.findViewById(R.id.title)).getText().toString());
        // a pending consent: the choice, the read box and Agree, and no "agreed on" line
        assertTrue(c.findViewById(R.id.rdagree).isShown() && c.findViewById(R.id.checkread).isShown() && c.findViewById(R.id.agree).isShown());
        assertFalse(c.findViewById(R.id.givendate).isShown());

        // Sign on the pad, tick "read" and agree: the signature goes to S3, then AGREE with its URL.
        ViewGroup pad = c.findViewById(R.id.llsignature);
        View dv = pad.getChildAt(pad.getChildCount() - 1);
        dv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        dv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 120, 0));
        dv.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 150, 120, 0));
        ((RadioButton) c.findViewById(R.id.rdagree)).setChecked(true);
        ((CheckBox) c.findViewById(R.id.checkread)).setChecked(true);
        click(c, R.id.agree);
        startTransfers();
        until(c::isFinishing);
        assertEquals("AGREE", consent.get("action_type"));
        String key = server.objects.keySet().iterator().next();
        assertEquals("https://selnero.s3.amazonaws.com/" + key.substring("/selnero/".length()), consent.get("signature_image"));

        // Back on the list, the consent shows as agreed.
        list.resume();
        until(() -> "AGREED".equals(((TextView) row(rows, 0).findViewById(R.id.status)).getText().toString()));

        // A consent sent while the list is open is announced by a CONSENT push, and listed.
        server.commands.get("send_consent").handle(doctor);
        LocalBroadcastManager.getInstance(list.get()).sendBroadcast(new Intent("CONSENT"));
        until(() -> count(list.get(), R.id.folderlisting) == 2);

        // On it, Agree then Disagree: one choice ticked, and DISAGREE is sent.
        row(rows, 1).findViewById(R.id.llmain).performClick();
        ConsentDetailActivity d = Robolectric.buildActivity(ConsentDetailActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        click(d, R.id.rdagree);
        click(d, R.id.rddisagree);
        assertFalse(((RadioButton) d.findViewById(R.id.rdagree)).isChecked());
        click(d, R.id.agree);
        until(() -> "DISAGREE".equals(server.table("consent").get(1).get("action_type")));
    }

    @Test
    public void milestonesByAgeGroup() throws Exception {
        milestone(2, "GROWTH", "Motor skills", "Lifts the head");
        milestone(2, "ARTICLE", "Sleep", "Newborns sleep 16 hours");
        milestone(3, "GROWTH", "Language", "Says a few words");
        milestone(3, "ARTICLE", "Play", "Stacks blocks");
        milestone(3, "ARTICLE", "Food", "Eats with a spoon");
        Map<String, Object> heading = new LinkedHashMap<>();
        heading.put("age_id", 3);
        heading.put("top_title", "Toddler (1-3 years)");
        server.table("milestone_age").add(heading);
        DrawerActivity home = home(5, "+919876543210");
        Intent open = drawer(home, "Milestones");
        assertEquals(GrowthActivity.class.getName(), open.getComponent().getClassName());
        GrowthActivity g = Robolectric.buildActivity(GrowthActivity.class, open).setup().get();
        until(() -> count(g, R.id.recMain) == 1);
        assertEquals("Motor skills", ((TextView) g.findViewById(R.id.category1)).getText().toString());
        click(g, R.id.lltoddler);
        until(() -> count(g, R.id.recMain) == 2);
        assertEquals("Language", ((TextView) g.findViewById(R.id.category1)).getText().toString());
        assertEquals("Toddler (1-3 years)", ((TextView) g.findViewById(R.id.toptitle)).getText().toString());
    }

    /** After a group of three entries, a group of one leaves the other two titles empty and inert. */
    @Test
    public void milestoneTitlesTheNextGroupLacksAreEmpty() throws Exception {
        milestone(2, "GROWTH", "Motor skills", "Lifts the head");
        milestone(2, "GROWTH", "Senses", "Follows a face");
        milestone(2, "GROWTH", "Social", "Smiles back");
        milestone(3, "GROWTH", "Language", "Says a few words");
        GrowthActivity g = Robolectric.buildActivity(GrowthActivity.class, drawer(home(5, "+919876543210"), "Milestones")).setup().get();
        TextView second = g.findViewById(R.id.category2), third = g.findViewById(R.id.category3), head = g.findViewById(R.id.subhead);
        until(() -> "Social".equals(third.getText().toString()));
        click(g, R.id.lltoddler);
        until(() -> "Language".equals(((TextView) g.findViewById(R.id.category1)).getText().toString()));
        assertEquals("", second.getText().toString());
        assertEquals("", third.getText().toString());
        click(g, R.id.category2);
        click(g, R.id.category3);
        assertEquals("Says a few words", head.getText().toString());
        assertFalse(g.isFinishing());
    }

    /** A group's entries step forward and back; another group opens on its first entry with next usable. */
    @Test
    public void milestoneEntriesStepForwardAndBackInEachGroup() throws Exception {
        milestone(2, "GROWTH", "Motor skills", "Lifts the head");
        milestone(2, "GROWTH", "Senses", "Follows a face");
        milestone(2, "GROWTH", "Social", "Smiles back");
        milestone(3, "GROWTH", "Language", "Says a few words");
        milestone(3, "GROWTH", "Walking", "Walks alone");
        GrowthActivity g = Robolectric.buildActivity(GrowthActivity.class, drawer(home(5, "+919876543210"), "Milestones")).setup().get();
        TextView head = g.findViewById(R.id.subhead);
        until(() -> "Lifts the head".equals(head.getText().toString()));
        click(g, R.id.next1);
        click(g, R.id.next1);
        assertEquals("Smiles back", head.getText().toString());
        click(g, R.id.lltoddler);
        until(() -> "Says a few words".equals(head.getText().toString()));
        assertEquals(View.VISIBLE, g.findViewById(R.id.next1).getVisibility());
        click(g, R.id.next1);
        assertEquals("Walks alone", head.getText().toString());
        click(g, R.id.back1);
        assertEquals("Says a few words", head.getText().toString());
    }

    static void milestone(int age, String list, String title, String description) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("age_id", age);
        m.put("list", list);
        m.put("title", title);
        m.put("description", description);
        m.put("image", "");
        server.table("milestone").add(m);
    }

    @Test
    public void patientsAndAppUsersWithAChatInvitation() throws Exception {
        addChild("Meera", "+919123456789");
        addChild("Kabir", "+919000000001");
        appUser("3", "+919811111111", "Sunil", 1);
        appUser("4", "+919822222222", "Rita", 0);
        signedInDoctor();
        PatientList p = Robolectric.buildActivity(PatientList.class).setup().get();
        until(() -> " (2)".equals(p.count.getText().toString()) && " (2)".equals(p.tabcount.getText().toString()));

        TopDownloadFragment users = null;
        for (Fragment f : p.getSupportFragmentManager().getFragments()) if (f instanceof TopDownloadFragment) users = (TopDownloadFragment) f;
        RecyclerView rows = users.getView().findViewById(R.id.chatList);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Rita has not signed in yet: the chat button offers an invitation by SMS.
        row(rows, 1).findViewById(R.id.sms).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        until(() -> !server.outbox.isEmpty());
        assertEquals("+919822222222", server.outbox.get(0)[0]);
    }

    @Test
    public void theDoctorSeesWhoViewedAndLikedAPost() throws Exception {
        appUser("3", "+919811111111", "Sunil", 1);
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("user_id", "1");
        post.put("mobile", "+919876543210");
        post.put("channel_id", 5);
        post.put("title", "Clinic closed");
        post.put("message", "Closed on Friday");
        post.put("message_type", "TEXT");
        Object id = ((Map<?, ?>) server.commands.get("add_message_revised").handle(post).data).get("msg_id");
        // Sunil's app opens the post, then likes it.
        Map<String, Object> reader = new LinkedHashMap<>();
        reader.put("message_id", id);
        reader.put("mobile", "+919811111111");
        server.commands.get("get_doctor_blog_message_detail").handle(reader);
        reader.put("like", "Y");
        server.commands.get("add_message_action").handle(reader);

        signedInDoctor();
        MessageActivity m = Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("ID", 5)).setup().get();
        until(() -> count(m, R.id.recmessages) == 1);
        row(m.findViewById(R.id.recmessages), 0).findViewById(R.id.postitem).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().findItem(R.id.show_list).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.show_list));
        ShadowLooper.idleMainLooper();
        ViewListFragment who = (ViewListFragment) m.getFragmentManager().findFragmentByTag("View");
        RecyclerView viewed = who.getView().findViewById(R.id.llsahrerecycle);
        RecyclerView liked = who.getView().findViewById(R.id.weightlist);
        until(() -> viewed.getAdapter() != null && viewed.getAdapter().getItemCount() == 1
                && liked.getAdapter() != null && liked.getAdapter().getItemCount() == 1);
        assertEquals("Sunil", ((TextView) row(viewed, 0).findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, who.getView().findViewById(R.id.nodatasharelist).getVisibility());
    }

    static void appUser(String id, String mobile, String name, int verified) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("user_id", id);
        u.put("mobile", mobile);
        u.put("username", name);
        u.put("isVerified", verified);
        u.put("role_id", 1);
        server.table("user").add(u);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void labUploadsListedThenFilteredByStatus() throws Exception {
        Map<String, Object> lab = new LinkedHashMap<>();
        lab.put("id", 7);
        lab.put("name", "City Lab");
        lab.put("is_inhouse", "YES");
        server.table("lab").add(lab);
        upload(7, "Meera", "NEW", daysFromToday(0));
        upload(7, "Kabir", "CLOSED", daysFromToday(-3)).put("medicine_prescribed_days", 10);
        upload(7, "Ravi", "IN_PROGRESS", daysFromToday(-1));
        upload(8, "Sunil", "NEW", daysFromToday(0));
        // the lab the settings name for the signed-in lab
        ((Map<String, Object>) server.settings.get("features")).put("lab_user_id", "7");

        LabPrescriptionList l = Robolectric.buildActivity(LabPrescriptionList.class, drawer(home(5, "+919876543210"), "Lab reports")).setup().get();
        until(() -> count(l, R.id.recgrid) == 3);
        assertTrue(l.findViewById(R.id.llreceive).isShown() && l.findViewById(R.id.spndoctor).isShown());
        click(l, R.id.llreceive);
        click(l, R.id.lldone);
        click(l, R.id.llsearch);
        until(() -> count(l, R.id.recgrid) == 2);
        RecyclerView rows = l.findViewById(R.id.recgrid);
        assertEquals("Meera", ((TextView) row(rows, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("Kabir", ((TextView) row(rows, 1).findViewById(R.id.name)).getText().toString());
        // Kabir's row: its status, and his ten days of medicine, three of them gone by.
        String[] shown = new String[4];
        int[] ids = {R.id.status, R.id.prescribe_day, R.id.taken_day, R.id.due_days};
        for (int i = 0; i < 4; i++) shown[i] = ((TextView) row(rows, 1).findViewById(ids[i])).getText().toString();
        assertEquals(Arrays.asList("CLOSED", "10 Days", "3 Days", "7 Days"), Arrays.asList(shown));

        // Typing in the search box narrows the rows shown.
        type(l, R.id.edtsearch, "kab");
        until(() -> count(l, R.id.recgrid) == 1);
        assertEquals("Kabir", ((TextView) row(rows, 0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void oneLabRequestShowsItsDetailAndReloadsWhenItsStatusChanges() throws Exception {
        Map<String, Object> request = upload(7, "Meera", "NEW", daysFromToday(0));
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("file_path", "https://selnero.s3.amazonaws.com/prescription/meera.jpg");
        ((List<Object>) request.get("file_list")).add(file);
        signedInDoctor();
        // As the LAB_NEW_REQUEST notification opens it.
        LabPharmaDetailActivity l = Robolectric.buildActivity(LabPharmaDetailActivity.class,
                new Intent().putExtra("ID", ((Number) request.get("id")).intValue())).setup().get();
        TextView detail = l.findViewById(R.id.lab_detail);
        until(() -> detail.getText().toString().contains("patient name: Meera"));
        assertTrue(detail.getText().toString().contains("status: NEW"));
        assertTrue(detail.getText().toString().contains("prescription/meera.jpg"));

        request.put("status", "IN_PROGRESS");
        LocalBroadcastManager.getInstance(l).sendBroadcast(new Intent("LAB_UPDATE_STATUS"));
        until(() -> detail.getText().toString().contains("status: IN_PROGRESS"));
    }

    static Map<String, Object> upload(int lab, String patient, String status, String date) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", Integer.parseInt(server.newId()));
        u.put("lab_pharmacy_user_id", lab);
        u.put("patient_name", patient);
        u.put("patient_mobile", "+919000000009");
        u.put("status", status);
        u.put("date", date);
        u.put("appointment_datetime", date);
        u.put("queue_number", "1");
        u.put("file_list", new ArrayList<>());
        server.table("lab_upload").add(u);
        return u;
    }

    @Test
    public void myFoldersLoadThenAddTwo() throws Exception {
        signedInDoctor();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewDocumentMain.class).putExtra("MOBILE", "").putExtra("FRAGID", 0);
        NewDocumentMain d = Robolectric.buildActivity(NewDocumentMain.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        until(() -> !server.sent("new_get_my_folder_list").isEmpty());

        for (String name : new String[]{"Reports Meera", "Xray Kabir"}) {
            click(d, R.id.add_folder);
            Dialog add = ShadowDialog.getLatestDialog();
            ((TextView) add.findViewById(R.id.message)).setText(name);
            add.findViewById(R.id.iv_send_message).performClick();
            until(() -> server.table("folder").size() == (name.startsWith("R") ? 1 : 2) && !add.isShowing());
        }
        until(() -> count(d, R.id.recyclerview1) == 2);
        assertEquals("+919876543210", server.table("folder").get(0).get("patient_mobile"));
    }

    @Test
    public void viewersZoomAPhotoAndShowADocumentInTheBrowser() throws Exception {
        Map<String, Object> child = addChild("Meera", "+919123456789");
        child.put("image", "https://media.example/image/meera.jpg");
        signedInDoctor();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VaccineChildrenList.class).putExtra("MOBILE", "");
        VaccineChildrenList list = Robolectric.buildActivity(VaccineChildrenList.class, open).setup().get();
        until(() -> count(list, R.id.folderlisting) == 1);
        row(list.findViewById(R.id.folderlisting), 0).findViewById(R.id.image).performClick();
        Intent zoom = shadowOf(list).getNextStartedActivity();
        assertEquals(ZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals("IMAGE", zoom.getStringExtra("TYPE"));
        // The photo is the one kept in the S3 stand-in; the viewer shows it once it is fetched.
        server.objects.put("/selnero/image/meera.jpg", java.nio.file.Files.readAllBytes(photo().toPath()));
        ZoomActivity z = Robolectric.buildActivity(ZoomActivity.class, zoom).setup().get();
        android.widget.ImageView shown = z.findViewById(R.id.zoomView);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // Picasso hands results over in batches 200 ms apart: let that time pass.
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return shown.getDrawable() != null;
        });

        String pdf = "https://selnero.s3.amazonaws.com/report 1.pdf";
        BrowserActivity b = Robolectric.buildActivity(BrowserActivity.class, new Intent().putExtra("URL", pdf)).setup().get();
        WebView web = b.findViewById(R.id.webview);
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(pdf), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void publicTimelineListsChildrenAndALikeCounts() throws Exception {
        addChild("Meera", "+919123456789", daysFromToday(-400));
        addChild("Kabir", "+919000000001", daysFromToday(-42));
        signedInDoctor();
        TimelineActivity t = Robolectric.buildActivity(TimelineActivity.class).setup().get();
        until(() -> count(t, R.id.public_time_line_recycler) == 2);
        RecyclerView feed = t.findViewById(R.id.public_time_line_recycler);
        assertEquals("Meera", ((TextView) row(feed, 0).findViewById(R.id.child_name)).getText().toString());
        row(feed, 0).findViewById(R.id.like_layout).performClick();
        until(() -> "1".equals(((TextView) row(feed, 0).findViewById(R.id.like_count)).getText().toString()));
        assertEquals("LIKE", server.table("timeline_action").get(0).get("action_type"));
    }

    @Test
    public void aParentAddsAPhotoToTheTimelineThenSeesItDayWise() throws Exception {
        String dob = LocalDate.now().minusMonths(2).minusDays(3).format(DateTimeFormatter.ofPattern("d-M-yyyy"));
        Map<String, Object> child = addChild("Meera", "+919123456789", dob);
        signedIn(1, "+919123456789");
        TimelineActivity t = Robolectric.buildActivity(TimelineActivity.class).setup().get();
        // The personal timeline: birth, one month and two months; the child strip holds Meera.
        until(() -> count(t, R.id.time_line_recycler) == 3 && ((RecyclerView) t.findViewById(R.id.child_recycler)).getAdapter() != null);
        RecyclerView feed = t.findViewById(R.id.time_line_recycler);
        assertEquals("2 Months", ((TextView) row(feed, 2).findViewById(R.id.time_progress_text)).getText().toString());

        // The two-month entry gets a photo from the gallery (to the S3 stand-in) and a message.
        row(feed, 2).findViewById(R.id.time_camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialoggallery).performClick();
        Intent pick = shadowOf(t).getNextStartedActivityForResult().intent;
        shadowOf(t).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        Dialog form = ShadowDialog.getLatestDialog();
        startTransfers();
        until(() -> "Uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        String key = server.objects.keySet().iterator().next();
        assertTrue(key, key.startsWith("/media-bucket/image/"));
        ((TextView) form.findViewById(R.id.time_line_message)).setText("First smile");
        form.findViewById(R.id.add_timeline).performClick();
        until(() -> !form.isShowing() && "First smile".equals(((TextView) row(feed, 2).findViewById(R.id.time_message_text)).getText().toString()));
        Map<String, Object> media = server.table("timeline_media").get(0);
        assertEquals("https://media-bucket.s3.example/" + key.substring("/media-bucket/".length()), media.get("image"));

        // The entry now opens day-wise, with the photo just added.
        row(feed, 2).findViewById(R.id.child_profile).performClick();
        until(() -> {
            RecyclerView pictures = ShadowDialog.getLatestDialog().findViewById(R.id.timeline_days_list);
            return pictures != null && ShadowDialog.getLatestDialog().isShowing()
                    && pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 1;
        });
        assertEquals(String.valueOf(child.get("id")), server.sent("get_timeline_list_day_wise").get(0).get("child_id"));
        ShadowDialog.getLatestDialog().dismiss();

        // A three-picture collage once the birth and one-month entries have pictures too.
        for (Map<String, Object> entry : server.table("timeline")) {
            if (((Number) entry.get("month")).intValue() == 2) continue;
            Map<String, Object> m = new LinkedHashMap<>(media);
            m.put("timeline_media_id", Integer.parseInt(server.newId()));
            m.put("timeline_id", entry.get("timeline_id"));
            server.table("timeline_media").add(m);
        }
        click(t, R.id.collage_click);
        Dialog frames = ShadowDialog.getLatestDialog();
        frames.findViewById(R.id.frame_one).performClick();
        until(() -> ShadowDialog.getLatestDialog() != frames && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.frame_one).getVisibility());
        assertEquals("3", String.valueOf(server.sent("get_random_child_timline_image").get(0).get("collage_count")));
    }

    static File photo() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return photo;
    }

    static List<String> labels(ExpandableListView lv, int g) throws Exception {
        until(() -> ((VaccineMainList) lv.getExpandableListAdapter().getGroup(g)).getList().get(0).getStatus().equals("DONE"));
        List<String> out = new ArrayList<>();
        for (VaccineSubList d : ((VaccineMainList) lv.getExpandableListAdapter().getGroup(g)).getList()) out.add(d.getLabel());
        return out;
    }

    /** Starts the AWS transfer service the app asked for (Robolectric starts no service itself). */
    static void startTransfers() {
        Intent svc;
        while ((svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (svc.getComponent().getClassName().equals(TransferService.class.getName())) {
                Robolectric.buildService(TransferService.class, svc).create().startCommand(0, 1);
            }
        }
    }

    @Test
    public void aRefusedLongPressLeavesTheSessionToCancelItsPendingDoses() throws Exception {
        signedInDoctor();
        Map<String, Object> child = addChild("Kabir", "+919000000001", daysFromToday(-42));
        stored(child, "BCG", "Dose 1").put("status", "DONE");
        VaccinationActivity v = openSchedule();
        ExpandableListView lv = v.findViewById(R.id.lvExp);
        until(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() == 5);
        dose(lv, 1, 0).performLongClick();
        // The given BCG dose cannot join the pending DTwP one.
        dose(lv, 0, 0).performLongClick();
        assertEquals("Please select same type vaccine only", ShadowToast.getTextOfLatestToast());
        click(v, R.id.cancel);
        int loads = server.sent("get_child_vaccination_list").size();
        ShadowDialog.getLatestDialog().findViewById(R.id.addchild).performClick();
        until(() -> server.sent("rollback_vaccination_action").size() == 1);
        assertEquals("PENDING", server.sent("rollback_vaccination_action").get(0).get("action_from"));
        until(() -> server.sent("get_child_vaccination_list").size() > loads);
        assertEquals("CANCELED", stored(child, "DTwP", "Dose 1").get("status"));
        assertEquals("DONE", stored(child, "BCG", "Dose 1").get("status"));
    }

    @Test
    public void aDoseLongPressedTwiceLeavesTheSelectionWithOneTap() throws Exception {
        signedInDoctor();
        addChild("Kabir", "+919000000001", daysFromToday(-42));
        VaccinationActivity v = openSchedule();
        ExpandableListView lv = v.findViewById(R.id.lvExp);
        until(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() == 5);
        dose(lv, 1, 0).performLongClick();
        dose(lv, 1, 0).performLongClick();
        // One tap takes the dose out and ends the selection, so the next tap opens it.
        dose(lv, 1, 0).performClick();
        dose(lv, 1, 0).performClick();
        assertEquals(new android.content.ComponentName(v, VaccinationDetail.class), shadowOf(v).getNextStartedActivity().getComponent());
    }
}
