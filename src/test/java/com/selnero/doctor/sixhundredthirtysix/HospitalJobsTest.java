package com.selnero.doctor.sixhundredthirtysix;

import static com.selnero.doctor.sixhundredthirtysix.AppointmentJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.selnero.doctor.sixhundredthirtysix.activities.AddCategory;
import com.selnero.doctor.sixhundredthirtysix.activities.AddService;
import com.selnero.doctor.sixhundredthirtysix.activities.AppointmentAddDetail;
import com.selnero.doctor.sixhundredthirtysix.activities.AppointmentAddStaff;
import com.selnero.doctor.sixhundredthirtysix.activities.AppointmentServiceDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.DrawerActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.EditProfileActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.Appointment_setting_activity;
import com.selnero.doctor.sixhundredthirtysix.activities.LocationActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.Quick_Payment_Activity;
import com.selnero.doctor.sixhundredthirtysix.activities.StaffAdressManagement;
import com.selnero.doctor.sixhundredthirtysix.activities.StaffDepartmentMgmt;
import com.selnero.doctor.sixhundredthirtysix.activities.StaffManagement;
import com.selnero.doctor.sixhundredthirtysix.fragments.Appointment_department_fragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.Appointment_doctor_fragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.Appointment_service_fragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.Doctor_quick_appointment;
import com.selnero.doctor.sixhundredthirtysix.fragments.StaffAddressFragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.StaffDetailFragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.StaffServiceFragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.User_appointment_list;
import com.selnero.doctor.sixhundredthirtysix.fragments.AppointmentBreak;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The staff, service, category and hospital jobs of the appointment settings. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
// A tall screen: the forms are long, and their lists lie below many fields.
@Config(qualifiers = "h2000dp")
public class HospitalJobsTest extends AppRun {

    /** A verified doctor (ADMIN of appointments, doctor 1), with one service and one address. */
    @Before
    public void signedIn() throws Exception {
        server.tables.clear();
        server.objects.clear();
        server.received.clear();
        AppointmentJobsTest.signedInAsDrRao();
        AppointmentJobsTest.splash("ADMIN");
        // The old flow's settings, which give the staff screen all its tabs.
        AppGlobals.appointment_setting_for = "OLD";
        server.table("appointment_staff").add(row("id", "1", "name", "Dr Rao", "sub_title", "MBBS", "mobile", "9876543210",
                "experience", "5.3", "description", "General physician", "payment_mode", "CASH", "allow_emergency_appointment", "NO"));
        server.table("appointment_service").add(row("id", "11", "name", "Consultation", "service_amount", "200",
                "service_slot_duration", "30"));
        server.list("appointment_service").get(0).put("staff_ids", new ArrayList<>(Arrays.asList("1")));
        server.table("appointment_address").add(row("id", "21", "address", "12 Lake Road", "place", "Lake"));
    }

    @Test
    public void aStaffMemberIsAddedFromTheSettingsHub() throws Exception {
        ActivityController<Appointment_setting_activity> back = Robolectric.buildActivity(Appointment_setting_activity.class).setup();
        AppCompatActivity hub = back.get();
        View staffPage = page(hub, Appointment_doctor_fragment.class);
        ListView staff = (ListView) staffPage.findViewById(R.id.list);
        until(() -> staff.getAdapter() != null && staff.getAdapter().getCount() == 1);
        staffPage.findViewById(R.id.add_doctor_button).performClick();
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals("Appointment", open.getStringExtra("AppointmentDashboard"));

        Activity add = Robolectric.buildActivity(AppointmentAddDetail.class, open).setup().get();
        type(add, R.id.edtname, "Dr Iyer");
        type(add, R.id.subtitle, "MD");
        type(add, R.id.mobile, "9123456780");
        type(add, R.id.exp_year, "4");
        type(add, R.id.exp_month, "2");
        click(add, R.id.save);
        until(add::isFinishing);
        Map<String, Object> iyer = server.list("appointment_staff").get(1);
        assertEquals("Dr Iyer", iyer.get("name"));
        // Experience travels as year.month, as the staff profile reads it back.
        assertEquals("4.2", iyer.get("experience"));
        back.pause().resume();
        until(() -> staff.getAdapter().getCount() == 2);

        // His profile opens from his row with what was added.
        staff.performItemClick(staff.getAdapter().getView(1, null, staff), 1, 1);
        AppointmentAddStaff profile = Robolectric.buildActivity(AppointmentAddStaff.class, started(AppointmentAddStaff.class)).setup().get();
        View form = page(profile, StaffDetailFragment.class);
        until(() -> "Dr Iyer".equals(profile.edtname.getText().toString()));
        assertEquals("9123456780", ((TextView) form.findViewById(R.id.edtmob_number)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aHospitalsHomeTilesAreLabelled() throws Exception {
        Map<String, Object> features = (Map<String, Object>) server.settings.get("features");
        Object kept = features.put("APP_CATEGORY", "HOSPITAL");
        try {
            DrawerActivity home = HomeJobsTest.home();
            List<String> tiles = HomeJobsTest.tileTexts(home);
            assertTrue(tiles.toString(), tiles.size() > 1 && !tiles.contains(""));
            // The new owner's Profile opens with what he signed up with, no place or category chosen yet.
            HomeJobsTest.tapTile(home, home.getString(R.string.doctor_profile));
            Activity profile = Robolectric.buildActivity(EditProfileActivity.class, started(EditProfileActivity.class)).setup().get();
            until(() -> "Dr Rao".equals(((TextView) profile.findViewById(R.id.edtName)).getText().toString()));
            assertEquals("", ((TextView) profile.findViewById(R.id.country)).getText().toString());
        } finally {
            features.put("APP_CATEGORY", kept);
        }
    }

    @Test
    public void aStaffPhotoGoesToStorageAndIntoTheProfile() throws Exception {
        AppointmentAddStaff a = openStaff();
        View form = page(a, StaffDetailFragment.class);
        until(() -> "9876543210".equals(((TextView) form.findViewById(R.id.edtmob_number)).getText().toString()));
        click(a, R.id.imgVCCProfile);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("staff", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        startTransfers();
        until(() -> a.fileName != null && server.objects.keySet().stream().anyMatch(k -> k.endsWith("/" + a.fileName)));

        form.findViewById(R.id.cash).performClick();
        form.findViewById(R.id.txtsend).performClick();
        Map<String, Object> me = server.list("appointment_staff").get(0);
        until(() -> ("https://media.example/" + a.fileName).equals(me.get("profile_photo")));
    }

    @Test
    public void aStaffMemberIsGivenAnAddressABreakAndAService() throws Exception {
        for (int day = 1; day <= 7; day++) {
            server.table("staff_hours").add(row("appointment_staff_hour_id", String.valueOf(100 + day), "staff_id", "1",
                    "day", String.valueOf(day), "time_from", "09:00 AM", "time_to", "05:00 PM", "status", day == 1 ? "OPEN" : "CLOSED"));
        }
        server.table("appointment_service").add(row("id", "12", "name", "Dermatology", "service_amount", "300",
                "service_slot_duration", "15"));
        AppointmentAddStaff a = openStaff();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);

        pager.setCurrentItem(2);
        View addresses = page(a, StaffAddressFragment.class);
        RecyclerView places = (RecyclerView) addresses.findViewById(R.id.list);
        until(() -> places.getAdapter() != null && places.getChildCount() == 1);
        // A time moved in the picker and then cancelled is neither shown nor saved.
        item(places, 0).findViewById(R.id.from_time).performClick();
        cancelAfterMoving(11);
        assertEquals("09:00 AM", ((TextView) item(places, 0).findViewById(R.id.from_time)).getText().toString());
        ((CheckBox) item(places, 0).findViewById(R.id.checkbox)).setChecked(true);
        addresses.findViewById(R.id.save).performClick();
        until(() -> pager.getCurrentItem() == 3);
        Map<String, Object> kept = server.list("staff_address").get(0);
        assertEquals("21", kept.get("address_id"));
        assertEquals("09:00 AM", kept.get("from_time"));

        // Saving the address moves on to the breaks: Monday is open, the other days closed.
        View breaks = page(a, AppointmentBreak.class);
        View monday = breaks.findViewById(R.id.mondayAdd);
        until(() -> monday.isShown() && breaks.findViewById(R.id.tuesdayAdd).getVisibility() == View.GONE);
        monday.performClick();
        item((RecyclerView) breaks.findViewById(R.id.recyclerview1), 0).findViewById(R.id.llfromtime).performClick();
        cancelAfterMoving(11);
        breaks.findViewById(R.id.saveDetail).performClick();
        until(() -> pager.getCurrentItem() == 4);
        Map<String, Object> pause = server.list("staff_break").get(0);
        assertEquals("101", pause.get("appointment_day_time_id"));
        assertEquals("08:00 AM", pause.get("time_from"));

        // Then the service: he gives Dermatology instead of the consultation.
        View services = page(a, StaffServiceFragment.class);
        RecyclerView list = (RecyclerView) services.findViewById(R.id.list);
        until(() -> list.getAdapter() != null && list.getChildCount() == 2);
        tap(list, 1);
        services.findViewById(R.id.save).performClick();
        until(a::isFinishing);
        assertEquals(Arrays.asList("1"), server.list("appointment_service").get(1).get("staff_ids"));
        assertTrue(((List<?>) server.list("appointment_service").get(0).get("staff_ids")).isEmpty());
    }

    /** Moves the hour of the time picker dialog on screen, then presses its Cancel. */
    private static void cancelAfterMoving(int hour) {
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((android.widget.TimePicker) picker.findViewById(R.id.simpleTimePicker)).setCurrentHour(hour);
        picker.findViewById(R.id.cancel_time).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aServiceIsViewedGivenMoreStaffAndDeleted() throws Exception {
        server.table("appointment_staff").add(row("id", "2", "name", "Dr Iyer", "sub_title", "MD"));
        server.list("appointment_service").get(0).put("address_ids", new ArrayList<>(Arrays.asList("21")));
        server.table("appointment_category").add(row("id", "61", "name", "General", "image", ""));
        server.list("appointment_category").get(0).put("service_ids", new ArrayList<>(Arrays.asList("11")));
        AppCompatActivity hub = Robolectric.buildActivity(Appointment_setting_activity.class).setup().get();
        ((ViewPager) hub.findViewById(R.id.viewpager)).setCurrentItem(1);
        ListView services = (ListView) page(hub, Appointment_service_fragment.class).findViewById(R.id.list);
        until(() -> services.getAdapter() != null && services.getAdapter().getCount() == 1);
        services.performItemClick(services.getAdapter().getView(0, null, services), 0, 0);
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals(11, open.getIntExtra("ID", 0));

        ActivityController<AppointmentServiceDetailActivity> detail = Robolectric.buildActivity(AppointmentServiceDetailActivity.class, open).setup();
        Activity d = detail.get();
        until(() -> "Consultation".equals(text(d, R.id.service_name)));
        assertEquals("Dr Rao", text(d, R.id.staff_names));
        assertEquals("General", text(d, R.id.category_names));
        assertEquals("12 Lake Road", text(d, R.id.address_names));

        click(d, R.id.edit_staff);
        Intent edit = shadowOf(d).getNextStartedActivity();
        assertEquals("STAFF", edit.getStringExtra("PARENT"));
        Activity w = Robolectric.buildActivity(AddService.class, edit).setup().get();
        until(() -> {
            RecyclerView l = (RecyclerView) w.findViewById(R.id.lvstafflist);
            return l != null && l.getAdapter() != null && l.getChildCount() == 1;
        });
        ((CheckBox) item((RecyclerView) w.findViewById(R.id.lvstafflist), 0).findViewById(R.id.chkbox)).setChecked(true);
        click(w, R.id.save);
        until(w::isFinishing);
        Intent backToDetail = started(AppointmentServiceDetailActivity.class);
        assertEquals(AppointmentServiceDetailActivity.class.getName(), backToDetail.getComponent().getClassName());
        detail.newIntent(backToDetail);
        until(() -> "Dr Rao\nDr Iyer".equals(text(d, R.id.staff_names)));

        click(d, R.id.delete_service);
        positive();
        until(d::isFinishing);
        assertTrue(server.list("appointment_service").isEmpty());
        assertTrue(((List<?>) server.list("appointment_category").get(0).get("service_ids")).isEmpty());
    }

    @Test
    public void aCategoryIsRenamedAndGivenAnotherService() throws Exception {
        server.table("appointment_service").add(row("id", "12", "name", "Dermatology", "service_amount", "300",
                "service_slot_duration", "15"));
        server.table("appointment_category").add(row("id", "61", "name", "Skin", "image", ""));
        server.list("appointment_category").get(0).put("service_ids", new ArrayList<>(Arrays.asList("11")));
        AppCompatActivity hub = Robolectric.buildActivity(Appointment_setting_activity.class).setup().get();
        ((ViewPager) hub.findViewById(R.id.viewpager)).setCurrentItem(2);
        ListView categories = (ListView) page(hub, Appointment_department_fragment.class).findViewById(R.id.lvcategorylist);
        until(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 1);
        categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0);
        Intent open = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals("EDIT", open.getStringExtra("PARENT"));

        Activity edit = Robolectric.buildActivity(AddCategory.class, open).setup().get();
        until(() -> edit.findViewById(R.id.category_name) != null);
        type(edit, R.id.category_name, "Skin care");
        click(edit, R.id.next);
        until(() -> edit.findViewById(R.id.lvcategorylist) != null
                && ((ListView) edit.findViewById(R.id.lvcategorylist)).getChildCount() == 2);
        ListView services = (ListView) edit.findViewById(R.id.lvcategorylist);
        assertTrue(((CheckBox) services.getChildAt(0).findViewById(R.id.chkbox)).isChecked());
        ((CheckBox) services.getChildAt(1).findViewById(R.id.chkbox)).setChecked(true);
        click(edit, R.id.save);
        Map<String, Object> skin = server.list("appointment_category").get(0);
        until(() -> Arrays.asList("11", "12").equals(skin.get("service_ids")));
        assertEquals("Skin care", skin.get("name"));
    }

    @Test
    public void aCategorysServiceBelowTheFirstScreenStaysLinkedWhenAnotherIsTicked() throws Exception {
        for (int i = 12; i <= 40; i++) {
            server.table("appointment_service").add(row("id", "" + i, "name", "Service " + i, "service_amount", "100",
                    "service_slot_duration", "15"));
        }
        server.table("appointment_category").add(row("id", "61", "name", "Skin", "image", ""));
        server.list("appointment_category").get(0).put("service_ids", new ArrayList<>(Arrays.asList("11", "40")));
        AppCompatActivity hub = Robolectric.buildActivity(Appointment_setting_activity.class).setup().get();
        ((ViewPager) hub.findViewById(R.id.viewpager)).setCurrentItem(2);
        ListView categories = (ListView) page(hub, Appointment_department_fragment.class).findViewById(R.id.lvcategorylist);
        until(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 1);
        categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0);
        Activity edit = Robolectric.buildActivity(AddCategory.class, shadowOf(hub).getNextStartedActivityForResult().intent).setup().get();
        until(() -> edit.findViewById(R.id.category_name) != null);
        type(edit, R.id.category_name, "Skin");
        click(edit, R.id.next);
        until(() -> edit.findViewById(R.id.lvcategorylist) != null
                && ((ListView) edit.findViewById(R.id.lvcategorylist)).getChildCount() > 1);
        ListView services = (ListView) edit.findViewById(R.id.lvcategorylist);
        assertTrue(services.getLastVisiblePosition() < 29);
        ((CheckBox) services.getChildAt(1).findViewById(R.id.chkbox)).setChecked(true);
        click(edit, R.id.save);
        Map<String, Object> skin = server.list("appointment_category").get(0);
        until(() -> Arrays.asList("11", "12", "40").equals(skin.get("service_ids")));
    }

    @Test
    public void theHospitalAddsUpdatesAndDeletesADoctor() throws Exception {
        hospital();
        server.table("hospital_doctor").add(row("id", "91", "name", "Dr Mehta", "education", "MD", "doctor_mobile", "9000000001",
                "department_id", "71", "category_id", "81", "address_id", "41", "role", "DOCTOR", "experience", "10.2",
                "show_mobile", "YES", "show_fees", "YES", "fees", "500", "email", "", "address", "", "description", "", "profile_photo", ""));
        Activity a = Robolectric.buildActivity(StaffManagement.class).setup().get();
        RecyclerView doctors = (RecyclerView) a.findViewById(R.id.mainrec);
        until(() -> doctors.getAdapter() != null && doctors.getAdapter().getItemCount() == 1);

        click(a, R.id.fab);
        android.app.Dialog form = ShadowDialog.getLatestDialog();
        RecyclerView departments = (RecyclerView) form.findViewById(R.id.deptlist);
        RecyclerView categories = (RecyclerView) form.findViewById(R.id.categoryrecycle);
        RecyclerView branches = (RecyclerView) form.findViewById(R.id.addresslist);
        // The dialog's lists run sideways and show one row at a time.
        until(() -> count(departments) == 2 && count(categories) == 1 && count(branches) == 1);
        ((TextView) form.findViewById(R.id.edtName)).setText("Dr Shah");
        ((TextView) form.findViewById(R.id.txtNumber)).setText("9123456780");
        tap(categories, 0);
        tap(departments, 1);
        ((CheckBox) item(branches, 0).findViewById(R.id.checkbox)).setChecked(true);
        form.findViewById(R.id.rlsubmit).performClick();
        until(() -> server.list("hospital_doctor").size() == 2 && !form.isShowing());
        Map<String, Object> shah = server.list("hospital_doctor").get(1);
        assertEquals("Dr Shah", shah.get("name"));
        assertEquals("72", shah.get("department_id"));
        assertEquals("81", shah.get("category_id"));
        assertEquals("41", shah.get("address_id"));
        until(() -> doctors.getAdapter().getItemCount() == 2);

        // Dr Mehta's details open in the form; he keeps his department.
        item(doctors, 0).findViewById(R.id.crdmain).performClick();
        item(doctors, 0).findViewById(R.id.lledit).performClick();
        // (the profile's "Please wait" and the profile itself come first)
        until(() -> ShadowDialog.getLatestDialog() != form && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rlsubmit) != null);
        android.app.Dialog update = ShadowDialog.getLatestDialog();
        TextView name = (TextView) update.findViewById(R.id.edtName);
        assertEquals("Dr Mehta", name.getText().toString());
        RecyclerView his = (RecyclerView) update.findViewById(R.id.addresslist);
        until(() -> count(his) == 1 && count((RecyclerView) update.findViewById(R.id.deptlist)) == 2);
        name.setText("Dr Mehta K");
        assertTrue("his branch comes ticked", ((CheckBox) item(his, 0).findViewById(R.id.checkbox)).isChecked());
        update.findViewById(R.id.rlsubmit).performClick();
        Map<String, Object> mehta = server.list("hospital_doctor").get(0);
        until(() -> "Dr Mehta K".equals(mehta.get("name")));
        assertEquals("71", mehta.get("department_id"));
        assertEquals("41", mehta.get("address_id"));
        until(() -> server.sent("hospital_get_doctor_list").size() == 3
                && "Dr Mehta K".equals(((TextView) item(doctors, 0).findViewById(R.id.deptname)).getText().toString()));

        item(doctors, 1).findViewById(R.id.lldelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.crdyes).performClick();
        until(() -> server.list("hospital_doctor").size() == 1);
        assertEquals("Dr Mehta K", server.list("hospital_doctor").get(0).get("name"));
        until(() -> doctors.getAdapter().getItemCount() == 1);
    }

    @Test
    public void theStaffFormsBackClosesTheFormAndLeavesTheStaffList() throws Exception {
        hospital();
        Activity a = Robolectric.buildActivity(StaffManagement.class).setup().get();
        click(a, R.id.fab);
        android.app.Dialog form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.back).performClick();
        assertTrue(!form.isShowing() && !a.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aReceptionistAllowedToManageDoctorsSeesEditAndDeleteOnADoctorsRow() throws Exception {
        ((Map<String, Object>) server.settings.get("features")).put("SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR", "YES");
        server.table("hospital_doctor").add(row("id", "91", "name", "Dr Mehta", "doctor_mobile", "9000000001",
                "department_id", "71", "category_id", "81", "address_id", "41", "role", "DOCTOR"));
        server.table("hospital_doctor").add(row("id", "92", "name", "Meena", "doctor_mobile", "9000000002",
                "department_id", "71", "category_id", "81", "address_id", "41", "role", "RECEPTIONIST"));
        AppointmentJobsTest.signedInAs("5", "+919000000002", "Meena", 1);
        AppointmentJobsTest.splash("RECEPTIONIST");
        hospital();
        Activity a = Robolectric.buildActivity(StaffManagement.class).setup().get();
        RecyclerView doctors = (RecyclerView) a.findViewById(R.id.mainrec);
        until(() -> doctors.getAdapter() != null && doctors.getAdapter().getItemCount() == 2);
        item(doctors, 0).findViewById(R.id.crdmain).performClick();
        assertTrue(item(doctors, 0).findViewById(R.id.lledit).isShown());
        assertTrue(item(doctors, 0).findViewById(R.id.lldelete).isShown());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aHospitalDoctorBooksFromQuickAppointmentAndPaysFromHisAppointments() throws Exception {
        AppointmentJobsTest.openEveryDay();
        server.table("hospital_doctor").add(row("id", "91", "name", "Dr Mehta", "doctor_mobile", "9000000001",
                "department_id", "71", "category_id", "81", "address_id", "41", "role", "DOCTOR"));
        Map<String, Object> features = (Map<String, Object>) server.settings.get("features");
        features.put("NEW_QUICK_APPOINTMENT", "NO");
        try {
            AppointmentJobsTest.signedInAs("5", "+919000000001", "Dr Mehta", 1);
            AppointmentJobsTest.splash("DOCTOR");
            hospital();
            AppCompatActivity a = AppointmentOldFlowTest.openAppointments();
            View page = page(a, Doctor_quick_appointment.class);
            AppointmentOldFlowTest.pickSlot(page, 0);
            page.findViewById(R.id.new_customer).performClick();
            // a man booked for himself as the form starts (Male, Self): Self is sent as OTHER
            ((TextView) page.findViewById(R.id.customer_name)).setText("Arjun");
            ((TextView) page.findViewById(R.id.customer_mobile)).setText("9123456780");
            page.findViewById(R.id.book_appointment1).performClick();
            AppointmentOldFlowTest.confirmBooking();
            until(() -> server.list("appointment").size() == 1);
            assertEquals(Arrays.asList("Male", "OTHER"), Arrays.asList(server.list("appointment").get(0).get("gender"),
                    server.list("appointment").get(0).get("appointment_for")));
            ListView list = (ListView) page(a, User_appointment_list.class).findViewById(R.id.list);
            until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            View mine = list.getAdapter().getView(0, null, list);
            assertEquals("200 /-", ((TextView) mine.findViewById(R.id.price)).getText().toString());
            mine.findViewById(R.id.pay).performClick();
            Intent pay = started(Quick_Payment_Activity.class);
            assertEquals("200", pay.getStringExtra("price"));
            Activity q = Robolectric.buildActivity(Quick_Payment_Activity.class, pay).setup().get();
            assertEquals("200.0/-", text(q, R.id.totalAmount));
        } finally {
            features.put("NEW_QUICK_APPOINTMENT", "YES");
        }
    }

    @Test
    public void theHospitalAddsRenamesAndDeletesADepartment() throws Exception {
        hospital();
        Activity a = Robolectric.buildActivity(StaffDepartmentMgmt.class).setup().get();
        RecyclerView rows = (RecyclerView) a.findViewById(R.id.mainrec);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);

        click(a, R.id.fab);
        android.app.Dialog form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.uploadimage).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        startTransfers();
        until(() -> !server.objects.isEmpty());
        until(() -> "Uploaded Successfully".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        String key = server.objects.keySet().iterator().next();
        ((TextView) form.findViewById(R.id.edtdepartment)).setText("Orthopaedics");
        form.findViewById(R.id.rlsubmit).performClick();
        until(() -> server.list("hospital_department").size() == 3);
        Map<String, Object> ortho = server.list("hospital_department").get(2);
        assertEquals("Orthopaedics", ortho.get("name"));
        assertTrue(key.endsWith(((String) ortho.get("image")).replace("https://media-bucket.example", "")));
        until(() -> rows.getAdapter().getItemCount() == 3);

        item(rows, 2).findViewById(R.id.rltop).performClick();
        item(rows, 2).findViewById(R.id.lledit).performClick();
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.edtdepartment)).setText("Orthopaedics and Spine");
        edit.findViewById(R.id.rlsubmit).performClick();
        until(() -> "Orthopaedics and Spine".equals(ortho.get("name")));
        assertEquals(ortho.get("image"), server.sent("hospital_manage_department").get(1).get("image"));

        item(rows, 1).findViewById(R.id.lldelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.crdyes).performClick();
        until(() -> server.list("hospital_department").size() == 2);
        assertEquals("Cardiology", server.list("hospital_department").get(0).get("name"));
    }

    @Test
    public void theHospitalAddsABranchPickedOnTheMapThenDeletesIt() throws Exception {
        hospital();
        server.table("country").add(row("id", "1", "name", "India"));
        server.table("state").add(row("id", "2", "name", "Maharashtra", "country_id", "1"));
        server.table("city").add(row("id", "3", "name", "Pune", "state_id", "2"));
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        Activity a = Robolectric.buildActivity(StaffAdressManagement.class).setup().get();
        RecyclerView rows = (RecyclerView) a.findViewById(R.id.mainrec);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);

        click(a, R.id.fab);
        android.app.Dialog form = ShadowDialog.getLatestDialog();
        pick(form, R.id.country_name, "India");
        pick(form, R.id.state_name, "Maharashtra");
        pick(form, R.id.city_name, "Pune");
        form.findViewById(R.id.map).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult map = shadowOf(a).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(LocationActivity.class, map.intent).setup().get();
        type(picker, R.id.latitude_text, "18.6");
        type(picker, R.id.longitude_text, "73.8");
        click(picker, R.id.select);
        shadowOf(a).receiveResult(map.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        until(() -> !server.sent("hospital_get_department_list").isEmpty());
        RecyclerView departments = (RecyclerView) form.findViewById(R.id.list);
        until(() -> count(departments) == 2);
        ((CheckBox) item(departments, 0).findViewById(R.id.checkbox)).setChecked(true);
        ((TextView) form.findViewById(R.id.edaddress)).setText("9 Hill Road");
        ((TextView) form.findViewById(R.id.edtscontact)).setText("0209999999");
        ((TextView) form.findViewById(R.id.edtpin)).setText("411002");
        form.findViewById(R.id.rlsubmit).performClick();
        until(() -> server.list("hospital_address").size() == 2);
        Map<String, Object> added = server.list("hospital_address").get(1);
        assertEquals("9 Hill Road", added.get("address"));
        assertEquals("3", added.get("city_id"));
        assertEquals("71", added.get("department_string"));
        assertEquals("18.6", added.get("latitude"));
        until(() -> rows.getAdapter().getItemCount() == 2);

        item(rows, 1).findViewById(R.id.lldelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.crdyes).performClick();
        until(() -> server.list("hospital_address").size() == 1);
        assertEquals("7 Station Road", server.list("hospital_address").get(0).get("address"));
    }

    @Test
    public void aBranchIsFoundBySearchingWithACapitalBeforeAnyFormIsOpened() throws Exception {
        hospital();
        server.table("hospital_address").add(row("id", "42", "place", "Hill branch", "address", "9 Hill Road",
                "city_id", "3", "latitude", "18.6", "longitude", "73.8", "contact_number", "0209999999",
                "emergency_number", "0208888888", "pincode", "411002", "image", "", "is_associated", "NO"));
        Activity a = Robolectric.buildActivity(StaffAdressManagement.class).setup().get();
        RecyclerView rows = (RecyclerView) a.findViewById(R.id.mainrec);
        until(() -> count(rows) == 2);
        type(a, R.id.edtsearch, "Station");
        until(() -> count(rows) == 1);
        assertEquals("City branch", ((TextView) item(rows, 0).findViewById(R.id.palace)).getText().toString());
    }

    /** Types a place into its field and taps it among the suggestions the field then shows. */
    private static void pick(android.app.Dialog form, int id, String name) throws InterruptedException {
        android.widget.AutoCompleteTextView field = (android.widget.AutoCompleteTextView) form.findViewById(id);
        until(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        field.setText(name);
        int[] at = {-1};
        until(() -> {
            for (int i = 0; i < field.getAdapter().getCount(); i++) {
                if (name.equals(field.getAdapter().getItem(i))) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        field.getOnItemClickListener().onItemClick(null, null, at[0], at[0]);
        ShadowLooper.idleMainLooper();
    }

    /** A hospital: two departments, a doctors' category and a branch. */
    private static void hospital() {
        AppGlobals.App_category = "HOSPITAL";
        server.table("hospital_department").add(row("id", "71", "name", "Cardiology", "image", ""));
        server.table("hospital_department").add(row("id", "72", "name", "Neurology", "image", ""));
        server.table("doctor_category").add(row("id", "81", "category_name", "Consultant"));
        server.table("hospital_address").add(row("id", "41", "place", "City branch", "address", "7 Station Road",
                "city_id", "3", "latitude", "18.52", "longitude", "73.85", "contact_number", "0201234567",
                "emergency_number", "0207654321", "pincode", "411001", "image", "", "is_associated", "NO"));
    }

    private static File photo() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return photo;
    }

    /** The staff screen of doctor 1, as the staff tab opens it. */
    private static AppointmentAddStaff openStaff() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppointmentAddStaff.class);
        open.putExtra("ID", 1);
        return Robolectric.buildActivity(AppointmentAddStaff.class, open).setup().get();
    }

    /** Runs the S3 transfers the app started. */
    private static void startTransfers() {
        Intent svc;
        while ((svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (svc.getComponent().getClassName().equals(TransferService.class.getName())) {
                Robolectric.buildService(TransferService.class, svc).create().startCommand(0, 1);
            }
        }
    }

    /** A finger's tap on a row of a list whose rows answer touches. */
    private static void tap(RecyclerView list, int position) {
        View row = item(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view of the pager's page that holds a fragment of the given class. */
    private static View page(AppCompatActivity a, Class<?> type) throws InterruptedException {
        until(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) return true;
            return false;
        });
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError();
    }

    /** The row of a list at a position, scrolled to as the user would. */
    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        for (int i = 0; i < 50 && row == null; i++) {
            // A list given a new adapter lays its rows out on the next frame.
            list.requestLayout();
            ShadowLooper.idleMainLooper();
            row = list.findViewHolderForAdapterPosition(position);
        }
        return row.itemView;
    }

    /** Answers yes to the dialog on screen. */
    private static void positive() throws InterruptedException {
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
