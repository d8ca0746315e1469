package com.selnero.doctor.sixhundredthirtysix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.Appointment.New_Quick_Appointment_Activity;
import com.selnero.doctor.sixhundredthirtysix.Appointment.New_Quick_Appointment_Doctor_Schedule_Activity;
import com.selnero.doctor.sixhundredthirtysix.Appointment.New_Quick_Book_Appointment;
import com.selnero.doctor.sixhundredthirtysix.Appointment.New_Quick_Appointment_Setting;
import com.selnero.doctor.sixhundredthirtysix.Appointment.New_My_Appointment;
import com.selnero.doctor.sixhundredthirtysix.activities.Appointment_patient_history_activity;
import com.selnero.doctor.sixhundredthirtysix.activities.Appointment_reminder_activity;
import com.selnero.doctor.sixhundredthirtysix.activities.Appointment_tracker_activity;
import com.selnero.doctor.sixhundredthirtysix.activities.FollowUpActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.Appointment_setting_activity;
import com.selnero.doctor.sixhundredthirtysix.activities.AppointmentAddDetail;
import com.selnero.doctor.sixhundredthirtysix.activities.AppointmentAddStaff;
import com.selnero.doctor.sixhundredthirtysix.activities.AddCategory;
import com.selnero.doctor.sixhundredthirtysix.activities.AddService;
import com.selnero.doctor.sixhundredthirtysix.activities.LocationActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.HospitalAddressDetailPage;
import com.selnero.doctor.sixhundredthirtysix.activities.HospitalStaffAddressListActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.Quick_Payment_Activity;
import com.selnero.doctor.sixhundredthirtysix.fragments.Appointment_department_fragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.StaffDetailFragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.StaffHoursFragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.Appointment_address_fragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.Appointment_doctor_fragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.Appointment_service_fragment;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Appointment_tracker_model;
import com.selnero.doctor.sixhundredthirtysix.activities.SignUpActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.UserDetail;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
// A tall screen: the pages are long, and their lists lie below many fields.
@Config(qualifiers = "h2000dp")
public class AppointmentJobsTest extends AppRun {

    /** A verified doctor (ADMIN of appointments, doctor 1, new flow), as after sign-in and the splash. */
    @Before
    public void signedIn() throws Exception {
        server.tables.clear();
        signedInAsDrRao();
        splash("ADMIN");
        // The doctor's profile, one service and one address, open every day 10:00-11:00.
        server.table("appointment_staff").add(row("id", "1", "name", "Dr Rao", "sub_title", "MBBS", "fees", "200",
                "show_fees", "YES", "payment_mode", "ONLINE", "allow_emergency_appointment", "YES"));
        server.table("appointment_service").add(row("id", "11", "name", "Consultation", "service_amount", "200",
                "service_slot_duration", "30"));
        server.table("appointment_address").add(row("id", "21", "address", "12 Lake Road", "place", "Lake"));
        openEveryDay();
    }

    /** Doctor 1's setting: service 11 at address 21, open every day 10:00-11:00. */
    static void openEveryDay() {
        List<Map<String, Object>> days = new ArrayList<>();
        for (int d = 1; d <= 7; d++) days.add(row("day_id", String.valueOf(d)));
        Map<String, Object> setting = row("id", "31", "doctor_id", "1", "setting_type", "DAY");
        setting.put("day_array_list", days);
        setting.put("service_array_list", Arrays.asList(row("service_id", "11")));
        Map<String, Object> address = row("address_id", "21");
        address.put("time_array_list", Arrays.asList(row("from_time", "10:00 AM", "to_time", "11:00 AM")));
        setting.put("address_array_list", Arrays.asList(address));
        server.table("doctor_setting").add(setting);
    }

    /** Dr Rao (user 1, the app's owner), verified, as after sign-in. */
    static void signedInAsDrRao() {
        signedInAs("1", "+919876543210", "Dr Rao", 5);
    }

    /** A verified user, kept by the stand-in as the sign-up made him and signed in on the device. */
    static void signedInAs(String id, String mobile, String name, int role) {
        UserDetail u = new UserDetail();
        u.setUser_id(id);
        u.setMobile(mobile);
        u.setUsername(name);
        u.setRole_id(role);
        u.setIsVerified(1);
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserDetail(u);
        server.table("user").add(row("user_id", id, "mobile", mobile, "username", name, "role_id", String.valueOf(role)));
    }

    /** Runs the splash, which stores the app's settings with the signed-in user's appointment role. */
    static void splash(String role) throws InterruptedException {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().remove("appointment_user_role").commit();
        Activity splash = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        View accept = splash.findViewById(R.id.accept);
        if (accept != null && accept.isShown()) click(splash, R.id.accept);
        until(() -> role.equals(ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("appointment_user_role", null)));
    }

    @Test
    public void aPatientSeesCancelsAndPaysHisAppointments() throws Exception {
        signedInAs("2", "+919811122233", "Ravi", 1);
        splash("USER");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(new java.util.Date());
        for (String[] p : new String[][]{{"91", "10:00 AM"}, {"92", "10:30 AM"}}) {
            server.table("appointment").add(row("id", p[0], "user_id", "2", "doctor_id", "1", "service_id", "11", "address_id", "21",
                    "booking_date", today, "slot_time", p[1], "customer_id", "5", "children_id", "0", "customer_name", "Ravi",
                    "customer_mobile", "9811122233", "status", "BOOKED", "payment_status", "PENDING"));
        }
        AppCompatActivity a = openBooking();
        assertTrue(onPageZero(a));
        // the patient's slots offer no "Book more"
        RecyclerView slots = (RecyclerView) page(a, New_Quick_Book_Appointment.class).findViewById(R.id.timeslot_recyclert);
        until(() -> slots.getAdapter() != null && slots.getChildCount() > 1);
        assertFalse(slots.getChildAt(0).findViewById(R.id.book_more).isShown() || slots.getChildAt(1).findViewById(R.id.book_more).isShown());
        ListView list = (ListView) page(a, New_My_Appointment.class).findViewById(R.id.list);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);

        list.getAdapter().getView(0, null, list).findViewById(R.id.cancel).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        // the reason to cancel, without the booking's payment choice
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.message_cancel_appointment).isShown());
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.cash_pay).isShown());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_cancel_appointment)).setText("Travelling");
        positive();
        until(() -> "Travelling".equals(server.list("appointment").get(0).get("cancel_message")));
        assertEquals("CANCELED", server.list("appointment").get(0).get("status"));
        until(() -> server.sent("get_customer_appointment_list").size() == 2);
        until(() -> a.getString(R.string.canceled).equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.cancel)).getText().toString()));

        View pay1 = list.getAdapter().getView(1, null, list).findViewById(R.id.pay);
        assertEquals(View.VISIBLE, pay1.getVisibility());
        pay1.performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(Quick_Payment_Activity.class.getName(), pay.getComponent().getClassName());
        assertEquals("92", pay.getStringExtra("appointment_id"));
        assertEquals("200", pay.getStringExtra("price"));
    }

    @Test
    public void bookAnAppointmentNewFlowGoesToTheFeeScreen() throws Exception {
        AppCompatActivity a = openBooking();
        assertTrue(onPageZero(a));
        View page = bookFirstSlot(a);
        assertEquals("12 Lake Road", ((TextView) page.findViewById(R.id.selected_address_name)).getText().toString());
        // its chip reads the address once, in the selected card
        View chip = item((RecyclerView) page.findViewById(R.id.address_recyler), 0);
        assertTrue(chip.findViewById(R.id.address_selected).isShown() && !chip.findViewById(R.id.address).isShown());
        positive();
        until(() -> !server.list("appointment").isEmpty());
        Map<String, Object> booked = server.list("appointment").get(0);
        assertEquals("10:00 AM", booked.get("slot_time"));
        assertEquals("Meera", booked.get("customer_name"));
        Intent next = started(Quick_Payment_Activity.class);
        assertEquals("200", next.getStringExtra("price"));
        assertEquals(booked.get("id"), next.getStringExtra("appointment_id"));
    }

    @Test
    public void aCashDoctorsBookingIsKeptAsCashWithoutThePaymentPage() throws Exception {
        server.table("appointment_staff").get(0).put("payment_mode", "CASH");
        AppCompatActivity a = openBooking();
        bookFirstSlot(a);
        android.widget.RadioButton cash = ShadowDialog.getLatestDialog().findViewById(R.id.cash_pay);
        assertTrue(cash.isChecked() && cash.isShown());
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.message_cancel_appointment).isShown());
        positive();
        until(() -> "Appointment booked successfully".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("CASH", server.list("appointment").get(0).get("payment_type"));
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            assertTrue(i.getComponent() == null || !Quick_Payment_Activity.class.getName().equals(i.getComponent().getClassName()));
    }

    /** Books the first free slot for Meera on the booking page, up to the confirmation on screen; the page. */
    private static View bookFirstSlot(AppCompatActivity a) throws InterruptedException {
        View page = page(a, New_Quick_Book_Appointment.class);
        RecyclerView slots = (RecyclerView) page.findViewById(R.id.timeslot_recyclert);
        until(() -> slots.getAdapter() != null && slots.getChildCount() > 0);
        slots.getChildAt(0).findViewById(R.id.click_listner).performClick();
        // an admin gets the add-patient form, not the recent-patient search, and its age fields, not the child's date of birth
        assertEquals(Arrays.asList(false, true, false), Arrays.asList(page.findViewById(R.id.search_patient).isShown(),
                page.findViewById(R.id.patient_year_edittext).isShown(), page.findViewById(R.id.patient_dob_editext).isShown()));
        ((TextView) page.findViewById(R.id.patient_name_editext)).setText("Meera");
        ((TextView) page.findViewById(R.id.patient_mobile_editext)).setText("9123456780");
        page.findViewById(R.id.book_appointment).performClick();
        // past the loading dialog of the validity check, to the confirmation
        until(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return page;
    }

    @Test
    public void blockAndUnblockATimeSlot() throws Exception {
        AppCompatActivity a = openBooking();
        View page = page(a, New_Quick_Book_Appointment.class);
        RecyclerView slots = (RecyclerView) page.findViewById(R.id.timeslot_recyclert);
        until(() -> slots.getAdapter() != null && slots.getChildCount() > 1);
        RecyclerView.Adapter<?> before = slots.getAdapter();
        slots.getChildAt(1).findViewById(R.id.click_listner).performLongClick();
        confirmBlock(page, "Doctor away");
        until(() -> slots.getAdapter() != before && slots.getChildCount() > 1);
        Map<String, Object> block = server.list("blocked_slot").get(0);
        assertEquals("10:30 AM", block.get("slot_string"));
        RecyclerView chips = (RecyclerView) page.findViewById(R.id.taglayout);
        assertEquals(1, chips.getAdapter().getItemCount());

        RecyclerView.Adapter<?> blocked = slots.getAdapter();
        slots.getChildAt(1).findViewById(R.id.click_listner).performLongClick();
        confirmBlock(page, "Back again");
        until(() -> slots.getAdapter() != blocked);
        assertTrue(server.list("blocked_slot").isEmpty());
        assertEquals("CLEAR", server.sent("blocked_appointment_slot").get(1).get("slot_string"));
    }

    @Test
    public void theDaysAppointmentsAreCancelledAndClosedFromTheList() throws Exception {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(new java.util.Date());
        for (String[] p : new String[][]{{"41", "Meera", "10:00 AM"}, {"42", "Arjun", "10:30 AM"}}) {
            server.table("appointment").add(row("id", p[0], "doctor_id", "1", "service_id", "11", "address_id", "21",
                    "booking_date", today, "slot_time", p[2], "customer_id", "0", "customer_name", p[1],
                    "customer_mobile", "9123456780", "status", "BOOKED", "payment_status", "PENDING", "queue_number", "1"));
        }
        AppCompatActivity a = openBooking();
        View page = page(a, New_My_Appointment.class);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.appointment_list_recycler);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Meera", ((TextView) item(list, 0).findViewById(R.id.patient_name)).getText().toString());

        item(list, 0).findViewById(R.id.cancel).performClick();
        positive();
        until(() -> "CANCELED".equals(server.list("appointment").get(0).get("status")));
        until(() -> !item(list, 0).findViewById(R.id.cancel).isEnabled());

        item(list, 1).findViewById(R.id.closed).performClick();
        positive();
        until(() -> "CLOSED".equals(server.list("appointment").get(1).get("status")));
        until(() -> a.getString(R.string.closeds).equals(
                ((TextView) item(list, 1).findViewById(R.id.closed)).getText().toString()));
    }

    @Test
    public void aRowsPatientIsEditedTaggedAndRescheduled() throws Exception {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(new java.util.Date());
        server.table("appointment").add(row("id", "44", "doctor_id", "1", "service_id", "11", "address_id", "21",
                "booking_date", today, "slot_time", "10:00 AM", "customer_id", "6", "children_id", "0",
                "customer_name", "Farah", "customer_mobile", "9000000006", "status", "BOOKED",
                "payment_status", "SUCCESS", "queue_number", "1"));
        server.table("appointment").add(row("id", "45", "doctor_id", "1", "service_id", "11", "address_id", "21",
                "booking_date", today, "slot_time", "10:00 AM", "customer_id", "7", "children_id", "0",
                "customer_name", "Meera", "customer_mobile", "9123456780", "gender", "FEMALE", "status", "BOOKED",
                "payment_status", "PENDING", "queue_number", "1", "emergency_appointment", "YES"));
        server.table("illness_tag").add(row("id", "71", "user_id", "1", "tag_name", "Diabetes", "is_selected", "NO",
                "message", "", "cycle_time", "", "course_time", ""));
        AppCompatActivity a = openBooking();
        RecyclerView list = (RecyclerView) page(a, New_My_Appointment.class).findViewById(R.id.appointment_list_recycler);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // Farah's refund takes her row off; only an emergency visit is offered to the tracker.
        assertTrue(!rowMenu(list, R.id.refund).getMenu().findItem(R.id.show_on_tracker).isVisible());
        positive();
        until(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(rowMenu(list, R.id.edit_patient).getMenu().findItem(R.id.show_on_tracker).isVisible());
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        TextView name = (TextView) edit.findViewById(R.id.edtname);
        assertEquals("Meera", name.getText().toString());
        name.setText("Meera Rao");
        edit.findViewById(R.id.crdDone).performClick();
        until(() -> "Meera Rao".equals(server.list("appointment").get(1).get("customer_name")));
        assertEquals("Farah", server.list("appointment").get(0).get("customer_name"));
        until(() -> "Meera Rao".equals(((TextView) item(list, 0).findViewById(R.id.patient_name)).getText().toString()));

        item(list, 0).findViewById(R.id.tag).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tags_list2) != null);
        android.app.Dialog tags = ShadowDialog.getLatestDialog();
        RecyclerView tagList = (RecyclerView) tags.findViewById(R.id.tags_list2);
        until(() -> tagList.getChildCount() == 1);
        item(tagList, 0).findViewById(R.id.rlbg).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        tags.findViewById(R.id.crd_select_tag).performClick();
        until(() -> server.list("patient_tag").size() == 1);
        assertEquals("71", server.list("patient_tag").get(0).get("tag_id"));
        assertEquals("7", server.list("patient_tag").get(0).get("patient_id"));

        rowMenu(list, R.id.skip_appointment);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.reschedule_button) != null);
        android.app.Dialog move = ShadowDialog.getLatestDialog();
        AppointmentOldFlowTest.pickSlot(move.getWindow().getDecorView(), 1);
        move.findViewById(R.id.reschedule_button).performClick();
        until(() -> "10:30 AM".equals(server.list("appointment").get(1).get("slot_time")));
        assertEquals(today, server.list("appointment").get(1).get("booking_date"));
    }

    @Test
    public void aSecondRescheduleStartsWithNoSlotPicked() throws Exception {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(new java.util.Date());
        for (String[] p : new String[][]{{"44", "Farah", "6"}, {"45", "Meera", "7"}}) {
            server.table("appointment").add(row("id", p[0], "doctor_id", "1", "service_id", "11", "address_id", "21",
                    "booking_date", today, "slot_time", "10:00 AM", "customer_id", p[2], "children_id", "0",
                    "customer_name", p[1], "customer_mobile", "9000000006", "status", "BOOKED",
                    "payment_status", "PENDING", "queue_number", "1"));
        }
        AppCompatActivity a = openBooking();
        RecyclerView list = (RecyclerView) page(a, New_My_Appointment.class).findViewById(R.id.appointment_list_recycler);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        rowMenu(list, 0, R.id.skip_appointment);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.reschedule_button) != null);
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        AppointmentOldFlowTest.pickSlot(first.getWindow().getDecorView(), 1);
        first.findViewById(R.id.reschedule_button).performClick();
        until(() -> "10:30 AM".equals(server.list("appointment").get(0).get("slot_time")));
        int sent = server.sent("reschedule_appointment").size();

        // Meera's reschedule opens with no slot picked: the earlier pick is not sent for her
        rowMenu(list, 1, R.id.skip_appointment);
        until(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.reschedule_button) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.reschedule_button).performClick();
        until(() -> a.getString(R.string.selecte_time_slot).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("10:00 AM", server.list("appointment").get(1).get("slot_time"));
        assertEquals(sent, server.sent("reschedule_appointment").size());
    }

    @Test
    public void aRowRescheduledToAnotherDayShowsThatDay() throws Exception {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(new java.util.Date());
        server.table("appointment").add(row("id", "44", "doctor_id", "1", "service_id", "11", "address_id", "21",
                "booking_date", today, "slot_time", "10:00 AM", "customer_id", "6", "children_id", "0",
                "customer_name", "Farah", "customer_mobile", "9000000006", "status", "BOOKED",
                "payment_status", "PENDING", "queue_number", "1"));
        AppCompatActivity a = openBooking();
        RecyclerView list = (RecyclerView) page(a, New_My_Appointment.class).findViewById(R.id.appointment_list_recycler);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        rowMenu(list, R.id.skip_appointment);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.reschedule_button) != null);
        android.app.Dialog move = ShadowDialog.getLatestDialog();
        int asked = server.sent("get_doctor_time_slot").size();
        AppointmentOldFlowTest.tap((RecyclerView) move.findViewById(R.id.doctor_date_list), 1);
        until(() -> server.sent("get_doctor_time_slot").size() > asked);
        AppointmentOldFlowTest.pickSlot(move.getWindow().getDecorView(), 1);
        move.findViewById(R.id.reschedule_button).performClick();
        until(() -> !today.equals(server.list("appointment").get(0).get("booking_date")));
        String day = com.selnero.doctor.sixhundredthirtysix.utilities.Util.set_appointment_date((String) server.list("appointment").get(0).get("booking_date"));
        until(() -> day.equals(((TextView) item(list, 0).findViewById(R.id.date)).getText().toString()));
    }

    /** Picks an item of the popup menu of a list row's menu button; the menu. */
    private static android.widget.PopupMenu rowMenu(RecyclerView list, int item) {
        return rowMenu(list, 0, item);
    }

    /** Picks an item of the popup menu of the menu button of the list's row at a position; the menu. */
    private static android.widget.PopupMenu rowMenu(RecyclerView list, int position, int item) {
        item(list, position).findViewById(R.id.menu_icon).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(item).isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return popup;
    }

    @Test
    public void aPatientsHistoryWithTheDoctorOpensFromHisRow() throws Exception {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(new java.util.Date());
        String[][] booked = {{"61", "Meera", "7", today, "BOOKED"}, {"62", "Arjun", "8", today, "BOOKED"},
                {"63", "Meera", "7", "2026-11-02", "CLOSED"}};
        for (String[] p : booked) {
            server.table("appointment").add(row("id", p[0], "doctor_id", "1", "service_id", "11", "address_id", "21",
                    "booking_date", p[3], "slot_time", "10:00 AM", "customer_id", p[2], "children_id", "0",
                    "customer_name", p[1], "customer_mobile", "9123456780", "status", p[4], "payment_status", "PENDING"));
        }
        AppCompatActivity a = openBooking();
        RecyclerView list = (RecyclerView) page(a, New_My_Appointment.class).findViewById(R.id.appointment_list_recycler);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        item(list, 0).findViewById(R.id.doc_details).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Appointment_patient_history_activity.class.getName(), open.getComponent().getClassName());

        Activity history = Robolectric.buildActivity(Appointment_patient_history_activity.class, open).setup().get();
        RecyclerView visits = (RecyclerView) history.findViewById(R.id.appointment_list);
        until(() -> visits.getAdapter() != null && visits.getAdapter().getItemCount() == 2);
        assertEquals("7", server.sent("get_customer_appointment_history").get(0).get("customer_id"));
        // no token was given: the visit shows its fee (the doctor shows fees) and no token line
        View visit = item(visits, 0);
        assertTrue(visit.findViewById(R.id.price).isShown() && !visit.findViewById(R.id.token_count).isShown());
        // the title bar heads the page, above the visits
        assertTrue(history.findViewById(R.id.toolbar).getBottom() <= visits.getTop());
    }

    @Test
    public void aVisitPaidFromThePatientsHistoryNoLongerOffersPay() throws Exception {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(new java.util.Date());
        server.table("appointment").add(row("id", "61", "doctor_id", "1", "service_id", "11", "address_id", "21",
                "booking_date", today, "slot_time", "10:00 AM", "customer_id", "7", "children_id", "0",
                "customer_name", "Meera", "customer_mobile", "9123456780", "status", "BOOKED", "payment_status", "PENDING"));
        AppCompatActivity a = openBooking();
        RecyclerView list = (RecyclerView) page(a, New_My_Appointment.class).findViewById(R.id.appointment_list_recycler);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        item(list, 0).findViewById(R.id.doc_details).performClick();
        Activity history = Robolectric.buildActivity(Appointment_patient_history_activity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView visits = (RecyclerView) history.findViewById(R.id.appointment_list);
        until(() -> visits.getAdapter() != null && visits.getAdapter().getItemCount() == 1);
        item(visits, 0).findViewById(R.id.pay).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.opd_pay) != null);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.opd_pay)).setText("200");
        positive();
        until(() -> "SUCCESS".equals(server.list("appointment").get(0).get("payment_status")));
        until(() -> !item(visits, 0).findViewById(R.id.pay).isShown());
    }

    @Test
    public void remindersAreListedEditedAndDeleted() throws Exception {
        server.table("appointment").add(row("id", "51", "doctor_id", "1", "customer_name", "Meera",
                "customer_mobile", "9123456780", "status", "BOOKED", "reminder_date", "20-1-2027", "reminder_message", "Bring reports"));
        server.table("appointment").add(row("id", "52", "doctor_id", "1", "customer_name", "Arjun",
                "customer_mobile", "9000000001", "status", "BOOKED", "reminder_date", "21-1-2027", "reminder_message", "Fasting"));
        Activity a = Robolectric.buildActivity(Appointment_reminder_activity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.reminder_list);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        menu(list, 0, R.id.action_reminder_edit);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.remark)).setText("Bring old reports");
        d.findViewById(R.id.set_reminder).performClick();
        until(() -> "Bring old reports".equals(server.list("appointment").get(0).get("reminder_message")));
        until(() -> "Bring old reports".equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.remark_text)).getText().toString()));

        menu(list, 1, R.id.action_reminder_delete);
        until(() -> list.getAdapter().getCount() == 1);
        assertTrue(server.list("appointment").get(1).get("reminder_date") == null);
    }

    @Test
    public void followUpsAreFilteredByNameAndAlerted() throws Exception {
        java.util.Calendar c = java.util.Calendar.getInstance();
        String today = c.get(java.util.Calendar.DAY_OF_MONTH) + "-" + (c.get(java.util.Calendar.MONTH) + 1) + "-" + c.get(java.util.Calendar.YEAR);
        server.table("illness_tag").add(row("id", "71", "tag_name", "Diabetes"));
        server.table("follow_up").add(row("id", "81", "patient_name", "Meera", "patient_mobile", "9123456780",
                "reminder_date", today, "city", "Pune", "tag_ids", "71", "customer_age", "34"));
        server.table("follow_up").add(row("id", "82", "patient_name", "Arjun", "patient_mobile", "9000000001",
                "reminder_date", today, "city", "Pune", "tag_ids", "", "customer_age", "40"));
        server.table("follow_up").add(row("id", "83", "patient_name", "Meena", "patient_mobile", "9000000002",
                "reminder_date", "1-1-2030", "city", "Pune", "tag_ids", "", "customer_age", "50"));
        Activity a = Robolectric.buildActivity(FollowUpActivity.class).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycle_follow_up);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        type(a, R.id.edtsearch, "Mee");
        click(a, R.id.llapply);
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Diabetes", ((TextView) item(list, 0).findViewById(R.id.tag)).getText().toString());
        item(list, 0).findViewById(R.id.ll_send).performClick();
        until(() -> !server.outbox.isEmpty() && "9123456780".equals(server.outbox.get(server.outbox.size() - 1)[0]));
        assertEquals("SENT", server.list("follow_up").get(0).get("reminder_status"));
    }

    @Test
    public void theTrackerShowsWhereTheSignedInPatientWaits() throws Exception {
        List<Appointment_tracker_model> queue = new com.google.gson.Gson().fromJson("["
                + "{'user_name':'Meera','user_mobile':'9123456780','status':'CLOSED','time_slot':'10:00 AM','queue_number':'1','start_time':'10:00 AM','end_time':''},"
                + "{'user_name':'Dr Rao','user_mobile':'+919876543210','status':'PENDING','time_slot':'10:30 AM','queue_number':'2','start_time':'','end_time':'11:00 AM'}]",
                new com.google.gson.reflect.TypeToken<ArrayList<Appointment_tracker_model>>() { }.getType());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Appointment_tracker_activity.class);
        open.putExtra("list", (java.io.Serializable) queue);
        Activity a = Robolectric.buildActivity(Appointment_tracker_activity.class, open).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.live_tracker_status);
        until(() -> list.getChildCount() == 2);
        assertEquals("CLOSED", ((TextView) item(list, 0).findViewById(R.id.tracker_status)).getText().toString());
        assertEquals(View.GONE, item(list, 0).findViewById(R.id.you_are_here).getVisibility());
        assertEquals("PENDING", ((TextView) item(list, 1).findViewById(R.id.tracker_status)).getText().toString());
        assertEquals(View.VISIBLE, item(list, 1).findViewById(R.id.you_are_here).getVisibility());
    }

    /** Picks an item of a list row's popup menu. */
    private static void menu(ListView list, int position, int item) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.menu_icon).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The row of a list at a position, scrolled to as the user would. */
    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Answers yes to the dialog on screen. */
    private static void positive() throws InterruptedException {
        until(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static AppCompatActivity openBooking() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), New_Quick_Appointment_Activity.class);
        open.putExtra("appointment_id", "0");
        open.putExtra("update_notification", "Dashboard");
        return Robolectric.buildActivity(New_Quick_Appointment_Activity.class, open).setup().get();
    }

    /** Whether the tabs open with page 0's look: the left one dark blue with a white label, the right one brown with a light blue one. */
    static boolean onPageZero(Activity a) {
        int[] look = {0xFF0D47A1, 0xFFFFFFFF, 0xFF5D2600, 0xFF90CAF9};
        int[][] views = {{R.id.book_appointment_tab, R.id.book_appointment_txt}, {R.id.my_appointment_tab, R.id.my_appointment_txt}};
        for (int i = 0; i < 2; i++) {
            android.graphics.drawable.Drawable fill = a.findViewById(views[i][0]).getBackground();
            if (!(fill instanceof android.graphics.drawable.GradientDrawable)
                    || ((android.graphics.drawable.GradientDrawable) fill).getColor().getDefaultColor() != look[2 * i]
                    || ((TextView) a.findViewById(views[i][1])).getCurrentTextColor() != look[2 * i + 1]) return false;
        }
        return true;
    }

    /** Saves the pending block changes with a reason, through the block dialog. */
    private static void confirmBlock(View page, String reason) throws InterruptedException {
        page.findViewById(R.id.save_click).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message_cancel_appointment) != null);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.message_cancel_appointment)).setText(reason);
        d.findViewById(R.id.confirm).performClick();
        until(() -> !d.isShowing());
    }

    @Test
    public void theDoctorOpensASecondAddressOnMondays() throws Exception {
        server.table("appointment_address").add(row("id", "22", "address", "3 Hill Street", "place", "Hill"));
        AppCompatActivity host = openBooking();
        host.findViewById(R.id.menu_icon).performClick();
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.appointment_setting));
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(New_Quick_Appointment_Setting.class.getName(), open.getComponent().getClassName());

        Activity a = Robolectric.buildActivity(New_Quick_Appointment_Setting.class, open).setup().get();
        RecyclerView addresses = (RecyclerView) a.findViewById(R.id.address_recyler);
        until(() -> addresses.getAdapter() != null && addresses.getAdapter().getItemCount() == 2);
        android.widget.CheckBox hill = (android.widget.CheckBox) item(addresses, 1).findViewById(R.id.address_checked);
        assertTrue(!hill.isChecked());
        hill.setChecked(true);
        a.findViewById(R.id.done_listner).performClick();
        positive();
        until(() -> addresses(1) == 2);
        assertEquals(1, addresses(2));
    }

    @Test
    public void aStaffMemberTheOwnerAddedSignsInAsStaffAndReachesTheReminders() throws Exception {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AppointmentAddDetail.class).putExtra("AppointmentDashboard", "Appointment");
        Activity form = Robolectric.buildActivity(AppointmentAddDetail.class, add).setup().get();
        type(form, R.id.edtname, "Dr Iyer");
        type(form, R.id.mobile, "9123456780");
        click(form, R.id.save);
        until(form::isFinishing);

        signedInAs("3", "+919123456780", "Dr Iyer", 1);
        splash("STAFF");
        AppCompatActivity host = openBooking();
        host.findViewById(R.id.menu_icon).performClick();
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // Reminders without the practice's settings: the staff's menu (the owner has both, a patient neither).
        assertTrue(popup.getMenu().findItem(R.id.appointment_reminder).isVisible());
        assertTrue(!popup.getMenu().findItem(R.id.appointment_setting).isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.appointment_reminder));
        started(Appointment_reminder_activity.class);
    }

    /** How many addresses the doctor's kept setting opens on a weekday (1 Monday ... 7 Sunday). */
    private static int addresses(int day) {
        Map<String, Object> on = null;
        for (Map<String, Object> r : server.list("doctor_setting")) {
            for (Object d : (List<?>) r.get("day_array_list")) {
                if (String.valueOf(day).equals(((Map<?, ?>) d).get("day_id"))) on = r;
            }
        }
        return on == null ? 0 : ((List<?>) on.get("address_array_list")).size();
    }

    @Test
    public void theSettingsHubDeletesStaffAndListsServicesAndAddresses() throws Exception {
        server.table("appointment_staff").add(row("id", "2", "name", "Dr Iyer", "sub_title", "MD"));
        AppCompatActivity a = Robolectric.buildActivity(Appointment_setting_activity.class).setup().get();
        View staffPage = page(a, Appointment_doctor_fragment.class);
        ListView staff = (ListView) staffPage.findViewById(R.id.list);
        until(() -> staff.getAdapter() != null && staff.getAdapter().getCount() == 2);
        staff.getAdapter().getView(1, null, staff).findViewById(R.id.delete_icon).performClick();
        positive();
        until(() -> server.list("appointment_staff").size() == 1);
        until(() -> staff.getAdapter().getCount() == 1);

        ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        ListView services = (ListView) page(a, Appointment_service_fragment.class).findViewById(R.id.list);
        until(() -> services.getAdapter() != null && services.getAdapter().getCount() == 1);
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(3);
        ListView addresses = (ListView) page(a, Appointment_address_fragment.class).findViewById(R.id.lvcategorylist);
        until(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 1);
    }

    @Test
    public void aStaffProfileIsShownAndSaved() throws Exception {
        Map<String, Object> me = server.list("appointment_staff").get(0);
        me.put("mobile", "9876543210");
        me.put("experience", "5.3");
        me.put("description", "General physician");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppointmentAddStaff.class);
        open.putExtra("ID", 1);
        AppCompatActivity a = Robolectric.buildActivity(AppointmentAddStaff.class, open).setup().get();
        View form = page(a, StaffDetailFragment.class);
        until(() -> "9876543210".equals(((TextView) form.findViewById(R.id.edtmob_number)).getText().toString()));
        assertEquals("5", ((TextView) form.findViewById(R.id.year)).getText().toString());
        assertEquals("3", ((TextView) form.findViewById(R.id.month)).getText().toString());

        ((TextView) form.findViewById(R.id.edtmsg)).setText("Physician and diabetologist");
        form.findViewById(R.id.both).performClick();
        form.findViewById(R.id.txtsend).performClick();
        until(() -> "Physician and diabetologist".equals(me.get("description")));
        assertEquals("BOTH", me.get("payment_mode"));
        assertEquals("5.3", me.get("experience"));
    }

    @Test
    public void aStaffMemberOpensMondays() throws Exception {
        // The old flow's host sets the settings mode, which gives the staff screen its hours tab.
        AppGlobals.appointment_setting_for = "OLD";
        AppCompatActivity hub = Robolectric.buildActivity(Appointment_setting_activity.class).setup().get();
        ListView staff = (ListView) page(hub, Appointment_doctor_fragment.class).findViewById(R.id.list);
        until(() -> staff.getAdapter() != null && staff.getAdapter().getCount() == 1);
        staff.performItemClick(staff.getAdapter().getView(0, null, staff), 0, 0);
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("ID", 0));
        AppCompatActivity a = Robolectric.buildActivity(AppointmentAddStaff.class, open).setup().get();
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        View hours = page(a, StaffHoursFragment.class);
        TextView monday = (TextView) hours.findViewById(R.id.mondayIsclosed);
        until(() -> "CLOSED".equals(monday.getText().toString()));
        assertTrue(!hours.findViewById(R.id.mondayfromTime).isShown());
        hours.findViewById(R.id.mondayimg).performClick();
        // opening Monday shows its times; closed Tuesday keeps them hidden
        assertTrue(hours.findViewById(R.id.mondayfromTime).isShown() && !hours.findViewById(R.id.tuesdayFromTime).isShown());
        hours.findViewById(R.id.saveDetail).performClick();
        until(() -> "OPEN".equals(server.list("staff_hours").get(0).get("status")));
        assertEquals("CLOSED", server.list("staff_hours").get(1).get("status"));

        // back on the hours page, Tuesday is opened too and the week saved again
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        hours.findViewById(R.id.tuesdayimg).performClick();
        hours.findViewById(R.id.saveDetail).performClick();
        until(() -> "OPEN".equals(server.list("staff_hours").get(1).get("status")));
        assertEquals("OPEN", server.list("staff_hours").get(0).get("status"));
    }

    @Test
    public void aCategoryIsAddedWithItsServiceThenDeleted() throws Exception {
        org.robolectric.android.controller.ActivityController<Appointment_setting_activity> back =
                Robolectric.buildActivity(Appointment_setting_activity.class).setup();
        AppCompatActivity hub = back.get();
        ((android.support.v4.view.ViewPager) hub.findViewById(R.id.viewpager)).setCurrentItem(2);
        View categories = page(hub, Appointment_department_fragment.class);
        categories.findViewById(R.id.add_category_button).performClick();
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals("ADD", open.getStringExtra("PARENT"));

        Activity add = Robolectric.buildActivity(AddCategory.class, open).setup().get();
        until(() -> add.findViewById(R.id.category_name) != null);
        type(add, R.id.category_name, "Skin");
        click(add, R.id.next);
        until(() -> add.findViewById(R.id.lvcategorylist) != null
                && ((ListView) add.findViewById(R.id.lvcategorylist)).getAdapter() != null);
        ListView services = (ListView) add.findViewById(R.id.lvcategorylist);
        until(() -> services.getAdapter().getCount() == 1);
        ((android.widget.CheckBox) services.getAdapter().getView(0, null, services).findViewById(R.id.chkbox)).setChecked(true);
        click(add, R.id.save);
        Map<String, Object> skin = server.list("appointment_category").get(0);
        until(() -> Arrays.asList("11").equals(skin.get("service_ids")));
        assertEquals("Skin", skin.get("name"));

        ListView list = (ListView) categories.findViewById(R.id.lvcategorylist);
        back.pause().resume();
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete_icon).performClick();
        positive();
        until(() -> server.list("appointment_category").isEmpty());
    }

    @Test
    public void aServiceIsMadeInFourSteps() throws Exception {
        server.table("appointment_category").add(row("id", "61", "name", "Skin", "image", ""));
        server.list("appointment_category").get(0).put("service_ids", new ArrayList<String>());
        AppCompatActivity hub = Robolectric.buildActivity(Appointment_setting_activity.class).setup().get();
        ((android.support.v4.view.ViewPager) hub.findViewById(R.id.viewpager)).setCurrentItem(1);
        page(hub, Appointment_service_fragment.class).findViewById(R.id.add_service_button).performClick();
        Intent open = shadowOf(hub).getNextStartedActivity();
        Activity w = Robolectric.buildActivity(AddService.class, open).setup().get();

        until(() -> w.findViewById(R.id.service_name) != null);
        type(w, R.id.service_name, "Skin check");
        type(w, R.id.service_amount, "300");
        type(w, R.id.service_slot_duration, "15");
        click(w, R.id.next);
        View step = checkFirst(w, null);
        click(w, R.id.next);
        step = checkFirst(w, step);
        click(w, R.id.next);
        checkFirst(w, step);
        click(w, R.id.save);
        until(() -> !((List<?>) server.list("appointment_category").get(0).get("service_ids")).isEmpty());

        Map<String, Object> made = server.list("appointment_service").get(1);
        assertEquals("Skin check", made.get("name"));
        assertEquals(Arrays.asList("21"), made.get("address_ids"));
        assertEquals(Arrays.asList("1"), made.get("staff_ids"));
        assertEquals(Arrays.asList(made.get("id")), server.list("appointment_category").get(0).get("service_ids"));
    }

    /** Waits for the wizard step's list (another than the last step's), then ticks its first row; the list. */
    private static View checkFirst(Activity w, View last) throws InterruptedException {
        until(() -> {
            RecyclerView l = (RecyclerView) w.findViewById(R.id.lvstafflist);
            return l != null && l != last && l.getAdapter() != null && l.getAdapter().getItemCount() > 0 && l.getChildCount() > 0;
        });
        RecyclerView l = (RecyclerView) w.findViewById(R.id.lvstafflist);
        ((android.widget.CheckBox) item(l, 0).findViewById(R.id.chkbox)).setChecked(true);
        return l;
    }

    @Test
    public void anAddressIsAddedWithItsPlaceAndAPointOnTheMap() throws Exception {
        server.table("country").add(row("id", "1", "name", "India"));
        server.table("state").add(row("id", "2", "name", "Maharashtra", "country_id", "1", "parent_id", "1"));
        server.table("city").add(row("id", "3", "name", "Pune", "state_id", "2", "parent_id", "2"));
        AppCompatActivity hub = Robolectric.buildActivity(Appointment_setting_activity.class).setup().get();
        ((android.support.v4.view.ViewPager) hub.findViewById(R.id.viewpager)).setCurrentItem(3);
        ListView addresses = (ListView) page(hub, Appointment_address_fragment.class).findViewById(R.id.lvcategorylist);
        until(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 1);
        page(hub, Appointment_address_fragment.class).findViewById(R.id.add_address_button).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.country_name) != null);
        android.app.Dialog form = fillAddressForm(hub);
        form.findViewById(R.id.save).performClick();
        until(() -> server.list("appointment_address").size() == 2);
        Map<String, Object> added = server.list("appointment_address").get(1);
        assertEquals("4 River Road,Pune,Maharashtra,India-411001", added.get("address"));
        assertEquals("Pune", added.get("city"));
        assertEquals(18.52, (Double) added.get("latitude"), 1e-9);
        until(() -> addresses.getAdapter().getCount() == 2);
    }

    /** Fills the latest address form: India, Maharashtra, Pune, a point picked on the map, 4 River Road, 411001. */
    static android.app.Dialog fillAddressForm(AppCompatActivity hub) throws Exception {
        android.app.Dialog form = ShadowDialog.getLatestDialog();
        pick(form, R.id.country_name, "India");
        pick(form, R.id.state_name, "Maharashtra");
        pick(form, R.id.city_name, "Pune");

        form.findViewById(R.id.map).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult map = shadowOf(hub).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(LocationActivity.class, map.intent).setup().get();
        type(picker, R.id.latitude_text, "18.52");
        type(picker, R.id.longitude_text, "73.85");
        click(picker, R.id.select);
        shadowOf(hub).receiveResult(map.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        ((TextView) form.findViewById(R.id.addressName)).setText("4 River Road");
        ((TextView) form.findViewById(R.id.zipcode)).setText("411001");
        return form;
    }

    @Test
    public void aRefusedFirstAddressKeepsItsForm() throws Exception {
        server.table("appointment_address").clear();
        server.table("country").add(row("id", "1", "name", "India"));
        server.table("state").add(row("id", "2", "name", "Maharashtra", "country_id", "1", "parent_id", "1"));
        server.table("city").add(row("id", "3", "name", "Pune", "state_id", "2", "parent_id", "2"));
        AppCompatActivity hub = Robolectric.buildActivity(Appointment_setting_activity.class).setup().get();
        ((android.support.v4.view.ViewPager) hub.findViewById(R.id.viewpager)).setCurrentItem(3);
        // With no address yet, the page opens the form by itself.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.country_name) != null);
        android.app.Dialog form = fillAddressForm(hub);

        stubserver.StubServer.Command add = server.commands.put("add_appointment_address", b -> stubserver.StubServer.refuse("Address not accepted"));
        try {
            form.findViewById(R.id.save).performClick();
            until(() -> "Address not accepted".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        } finally {
            server.commands.put("add_appointment_address", add);
        }
        assertTrue(form.isShowing() && !hub.isFinishing());
        assertEquals("411001", ((TextView) form.findViewById(R.id.zipcode)).getText().toString());
        form.findViewById(R.id.backuser).performClick();
        assertTrue(hub.isFinishing());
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
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void aHospitalBranchOpensWithCallAndDirections() throws Exception {
        server.table("city").add(row("id", "3", "name", "Pune", "state_id", "2"));
        server.table("hospital_address").add(row("id", "41", "place", "City branch", "address", "7 Station Road",
                "city_id", "3", "latitude", "18.52", "longitude", "73.85", "contact_number", "0201234567",
                "emergency_number", "0207654321", "pincode", "411001", "image", ""));
        Activity list = Robolectric.buildActivity(HospitalStaffAddressListActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.mainrec);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        item(rows, 0).findViewById(R.id.crdmain).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(41, open.getIntExtra("ID", 0));

        Activity detail = Robolectric.buildActivity(HospitalAddressDetailPage.class, open).setup().get();
        until(() -> "Pune".equals(((TextView) detail.findViewById(R.id.title)).getText().toString()));
        while (shadowOf(detail).getNextStartedActivity() != null) { }
        click(detail, R.id.llnumber);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0201234567", call.getDataString());
        click(detail, R.id.mapimg);
        Intent directions = shadowOf(detail).getNextStartedActivity();
        assertTrue(directions.getDataString().contains("18.52,73.85"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aBranchsMapPinsTheBranchAndTakesATouch() throws Exception {
        server.table("city").add(row("id", "3", "name", "Pune", "state_id", "2"));
        server.table("hospital_address").add(row("id", "41", "place", "City branch", "address", "7 Station Road",
                "city_id", "3", "latitude", "18.52", "longitude", "73.85", "image", ""));
        AppCompatActivity detail = Robolectric.buildActivity(HospitalAddressDetailPage.class, new Intent().putExtra("ID", 41)).setup().get();
        View map = detail.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // No location permission is granted: the pin still stands at the map's centre.
        until(() -> {
            if (map.getWidth() == 0) return false;
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(map.getWidth(), map.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            map.draw(new android.graphics.Canvas(b));
            int pin = b.getPixel(map.getWidth() / 2, map.getHeight() / 2 - 3);
            return android.graphics.Color.red(pin) > 200 && android.graphics.Color.green(pin) < 100;
        });
        long t = android.os.SystemClock.uptimeMillis();
        detail.findViewById(R.id.rlmap).dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void theDoctorsScheduleListsTheOpenDaysWithHours() throws Exception {
        Activity a = Robolectric.buildActivity(New_Quick_Appointment_Doctor_Schedule_Activity.class).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.schedule_list);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
    }

    /** The view of the pager's page that holds a fragment of the given class. */
    static View page(AppCompatActivity a, Class<?> type) throws InterruptedException {
        until(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) return true;
            return false;
        });
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError();
    }

    static Map<String, Object> row(String... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void aBranchsPageClosedWithLocationAllowedAsksForNoMoreLocation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        server.table("city").add(row("id", "3", "name", "Pune", "state_id", "2"));
        server.table("hospital_address").add(row("id", "41", "place", "City branch", "address", "7 Station Road",
                "city_id", "3", "latitude", "18.52", "longitude", "73.85", "image", ""));
        org.robolectric.android.controller.ActivityController<HospitalAddressDetailPage> page =
                Robolectric.buildActivity(HospitalAddressDetailPage.class, new Intent().putExtra("ID", 41)).setup();
        until(() -> "Pune".equals(((TextView) page.get().findViewById(R.id.title)).getText().toString()));
        click(page.get(), R.id.back);
        page.pause().stop().destroy();
        android.location.LocationManager location = (android.location.LocationManager) page.get().getSystemService(Context.LOCATION_SERVICE);
        assertEquals(new ArrayList<>(), shadowOf(location).getLocationUpdateListeners());
    }
}
