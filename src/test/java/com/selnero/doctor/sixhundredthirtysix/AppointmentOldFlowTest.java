package com.selnero.doctor.sixhundredthirtysix;

import static com.selnero.doctor.sixhundredthirtysix.AppointmentJobsTest.page;
import static com.selnero.doctor.sixhundredthirtysix.AppointmentJobsTest.row;
import static com.selnero.doctor.sixhundredthirtysix.AppointmentJobsTest.openEveryDay;
import static com.selnero.doctor.sixhundredthirtysix.AppointmentJobsTest.signedInAsDrRao;
import static com.selnero.doctor.sixhundredthirtysix.AppointmentJobsTest.signedInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterDevice;
import com.selnero.doctor.sixhundredthirtysix.activities.Appointment_activity;
import com.selnero.doctor.sixhundredthirtysix.fragments.Doctor_quick_appointment;
import com.selnero.doctor.sixhundredthirtysix.fragments.Staff_appointment_list;
import com.selnero.doctor.sixhundredthirtysix.fragments.User_appointment_list;
import com.selnero.doctor.sixhundredthirtysix.activities.MainactivityMongoChat;
import com.selnero.doctor.sixhundredthirtysix.videocall.activity.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/** The appointment jobs of the old flow (the NEW_QUICK_APPOINTMENT feature off). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "h2000dp")
public class AppointmentOldFlowTest extends AppRun {

    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());

    /** A verified doctor (ADMIN of appointments, doctor 1, old flow), open every day 10:00-11:00. */
    @Before
    public void signedIn() throws Exception {
        server.tables.clear();
        server.received.clear();
        signedInAsDrRao();
        splash("ADMIN");
        server.table("appointment_staff").add(row("id", "1", "name", "Dr Rao", "sub_title", "MBBS", "fees", "200",
                "show_fees", "YES", "payment_mode", "CASH"));
        server.table("appointment_service").add(row("id", "11", "name", "Consultation", "service_amount", "200",
                "service_slot_duration", "30"));
        server.table("appointment_address").add(row("id", "21", "address", "12 Lake Road", "place", "Lake"));
        openEveryDay();
    }

    /** The practice back on the new flow, as the server's settings file has it. */
    @After
    public void newFlowAgain() {
        features().put("NEW_QUICK_APPOINTMENT", "YES");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> features() {
        return (Map<String, Object>) server.settings.get("features");
    }

    /** Runs the splash with the practice on the old flow; it stores the app's settings for the given role. */
    private static void splash(String role) throws InterruptedException {
        features().put("NEW_QUICK_APPOINTMENT", "NO");
        AppointmentJobsTest.splash(role);
    }

    /** The appointments screen as the home tile opens it when the new flow is off. */
    static AppCompatActivity openAppointments() {
        assertEquals("NO", AppGlobals.advance_quick_appointment);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Appointment_activity.class);
        open.putExtra("appointment_id", "0");
        open.putExtra("update_notification", "Dashboard");
        return Robolectric.buildActivity(Appointment_activity.class, open).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bookAnAppointmentForAFoundPatientPrintsTheReceipt() throws Exception {
        server.table("appointment").add(row("id", "41", "user_id", "1", "doctor_id", "1", "service_id", "11", "address_id", "21",
                "booking_date", "2026-11-02", "slot_time", "10:00 AM", "customer_id", "7", "children_id", "0",
                "customer_name", "Meera", "customer_mobile", "9123456780", "gender", "Female", "status", "CLOSED"));
        Printer printer = new Printer(0, 0, RuntimeEnvironment.getApplication());
        printer.connect(PrinterDevice.TARGET, Printer.PARAM_DEFAULT);
        AppGlobals.miniPrinter = printer;
        int printed = PrinterDevice.printed().size();

        // Dr Rao also sees patients by video, at the price of his general video call
        server.list("appointment_staff").get(0).put("is_online_consulting", "YES");
        server.list("appointment_staff").get(0).put("registration_number", "MMC 4321");
        server.table("telemedicine_availability").add(row("id", "95", "doctor_id", "1"));
        server.table("telemedicine_services").add(row("id", "96", "telemedicine_availability_id", "95",
                "attention_type", "GENERAL", "telemedicine_service_type", "VIDEO_CALL", "price", "300"));

        // the slot asks for the kind of visit, with the video call's price; the clinic, then the video call: it alone stays ticked
        View page = kindOfVisit();
        android.app.Dialog kind = ShadowDialog.getLatestDialog();
        assertEquals("Video Call - \u20b9300", ((TextView) kind.findViewById(R.id.rd_online)).getText().toString());
        kind.findViewById(R.id.rd_offline).performClick();
        kind.findViewById(R.id.rd_online).performClick();
        assertEquals(Arrays.asList(false, true), Arrays.asList(((android.widget.RadioButton) kind.findViewById(R.id.rd_offline)).isChecked(),
                ((android.widget.RadioButton) kind.findViewById(R.id.rd_online)).isChecked()));
        kind.findViewById(R.id.confirm).performClick();
        // the doctor's card reads whole (in lines of real height: native graphics), each price after its word, his registration last
        ShadowLooper.idleMainLooper();
        java.util.List<String> card = HomeJobsTest.texts(page.findViewById(R.id.vc_charge_ll));
        card.addAll(HomeJobsTest.texts(page.findViewById(R.id.show_fee_layout)));
        card.addAll(HomeJobsTest.texts((View) page.findViewById(R.id.regn_no).getParent()));
        assertEquals(Arrays.asList("Video call", "300 /-", "Clinic visit", "200 /-", "Registration no.", "MMC 4321"), card);
        android.view.ViewGroup pager = (android.view.ViewGroup) page.findViewById(R.id.doctor_details_list);
        for (int id : new int[]{R.id.vc_price, R.id.price, R.id.regn_no}) {
            android.graphics.Rect line = new android.graphics.Rect();
            page.findViewById(id).getDrawingRect(line);
            pager.offsetDescendantRectToMyCoords(page.findViewById(id), line);
            assertTrue(line.height() > 0 && line.bottom <= pager.getHeight());
        }
        // the patient step replaces the slot grid; the doctor's card shows his clinic fee, not the consult types he lacks;
        // the search box opens on its tap; the new-patient form stays closed beside the patient list
        assertEquals(Arrays.asList(false, false, true, false, false), Arrays.asList(shown(page, R.id.doctor_schedule_list),
                shown(page, R.id.search_item), shown(page, R.id.price), shown(page, R.id.ac_price), shown(page, R.id.customer_name)));
        page.findViewById(R.id.search_layout_click).performClick();
        assertTrue(shown(page, R.id.search_item));
        ((TextView) page.findViewById(R.id.search_item)).setText("Mee");
        RecyclerView patients = (RecyclerView) page.findViewById(R.id.customer_address_list);
        until(() -> patients.getAdapter() != null && patients.getAdapter().getItemCount() == 1 && patients.getChildCount() == 1);
        tap(patients, 0);

        page.findViewById(R.id.book_appointment1).performClick();
        // the confirmation: the fee and the time, no convenience fee (not taken), no online-payment note (Cash)
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_yes) != null);
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(Arrays.asList(true, true, false, false), Arrays.asList(shown(confirm, R.id.confirm_price),
                shown(confirm, R.id.confirm_slot), shown(confirm, R.id.confirm_token_price), shown(confirm, R.id.txt_msg)));
        // Confirm and Cancel come last, after the Cash/Online choice and the note
        java.util.List<String> words = HomeJobsTest.texts(confirm.findViewById(android.R.id.content));
        assertEquals(Arrays.asList("Confirm", "Cancel"), words.subList(words.size() - 2, words.size()));
        confirmBooking();
        until(() -> server.list("appointment").size() == 2);
        Map<String, Object> booked = server.list("appointment").get(1);
        assertEquals(TODAY, booked.get("booking_date"));
        assertEquals("10:00 AM", booked.get("slot_time"));
        assertEquals("7", booked.get("customer_id"));
        assertEquals("Meera", booked.get("customer_name"));
        assertEquals("VIDEO", booked.get("consult_type"));
        until(() -> PrinterDevice.printed().size() > printed);
        String receipt = PrinterDevice.printed().get(printed);
        assertTrue(receipt, receipt.contains("Token No: 1") && receipt.contains("Patient: Meera")
                && receipt.contains("Time: 10:00 AM") && receipt.contains("Payment: CASH"));
    }

    @Test
    public void theVisitTypeLeftAsItOpensBooksAClinicVisitAtTheClinicFee() throws Exception {
        server.list("appointment_staff").get(0).put("is_online_consulting", "YES");
        View page = kindOfVisit();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        page.findViewById(R.id.new_customer).performClick();
        ((TextView) page.findViewById(R.id.customer_name)).setText("Arjun");
        ((TextView) page.findViewById(R.id.customer_mobile)).setText("9123456780");
        page.findViewById(R.id.book_appointment1).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_yes) != null);
        assertEquals("200 /-", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_price)).getText().toString());
        assertEquals("Clinic visit", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.consutType)).getText().toString());
        confirmBooking();
        until(() -> server.list("appointment").size() == 1);
        assertEquals("OFFLINE", server.list("appointment").get(0).get("consult_type"));
    }

    @Test
    public void aDoctorWithoutClinicVisitsHasAConsultTypeChosenFirst() throws Exception {
        server.list("appointment_staff").get(0).put("is_online_consulting", "YES");
        server.list("appointment_staff").get(0).put("is_offline_consulting", "NO");
        kindOfVisit();
        android.app.Dialog kind = ShadowDialog.getLatestDialog();
        kind.findViewById(R.id.confirm).performClick();
        assertEquals("Please select Consultation type", ShadowToast.getTextOfLatestToast());
        assertTrue(kind.isShowing());
        kind.findViewById(R.id.rd_online).performClick();
        kind.findViewById(R.id.confirm).performClick();
        assertTrue(!kind.isShowing());
    }

    @Test
    public void aDoctorWhoHidesHisFeesShowsNoClinicFeeOnHisCard() throws Exception {
        server.list("appointment_staff").get(0).put("is_online_consulting", "YES");
        server.list("appointment_staff").get(0).put("show_fees", "NO");
        View page = kindOfVisit();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(true, false), Arrays.asList(shown(page, R.id.vc_price), shown(page, R.id.price)));
    }

    /** The slot booking page, its first slot picked, once the kind-of-visit dialog is open. */
    private static View kindOfVisit() throws InterruptedException {
        AppCompatActivity a = openAppointments();
        ((android.support.design.widget.TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        View page = page(a, Doctor_quick_appointment.class);
        pickSlot(page, 0);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rd_online) != null);
        return page;
    }

    @Test
    public void theFrontDeskBlocksReschedulesCallsChecksInSendsToTheLabAndCloses() throws Exception {
        Map<String, Object> me = server.list("appointment_staff").get(0);
        me.put("smart_clinic", "YES");
        server.table("user").add(row("user_id", "7", "mobile", "9123456780", "username", "Meera"));
        String[][] booked = {{"51", "Meera", "9123456780", "VIDEO"}, {"52", "Arjun", "9000000001", "OFFLINE"},
                {"53", "Ravi", "9000000002", "OFFLINE"}, {"54", "Sita", "9000000003", "OFFLINE"}};
        for (String[] p : booked) {
            server.table("appointment").add(row("id", p[0], "doctor_id", "1", "service_id", "11", "address_id", "21",
                    "booking_date", TODAY, "slot_time", "10:00 AM", "customer_id", "7", "children_id", "0",
                    "customer_name", p[1], "customer_mobile", p[2], "consult_type", p[3], "status", "BOOKED",
                    "payment_status", "PENDING", "queue_number", p[0].substring(1)));
        }
        AppCompatActivity a = openAppointments();
        RecyclerView list = (RecyclerView) page(a, Staff_appointment_list.class).findViewById(R.id.appointment_list);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        until(() -> "4".equals(((TextView) a.findViewById(R.id.total_new)).getText().toString()));
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date()),
                server.sent("get_doctor_appointment_list").get(0).get("booking_date"));

        menu(list, 0, R.id.block);
        until(() -> server.list("blocked").size() == 1);
        assertEquals("9123456780", server.list("blocked").get(0).get("patient"));

        // Arjun's visit moves to 10:30 through the row menu; the list is loaded again.
        menu(list, 1, R.id.skip_appointment);
        rescheduleToSecondSlot(null);
        until(() -> "10:30 AM".equals(server.list("appointment").get(1).get("slot_time")));
        assertEquals(TODAY, server.list("appointment").get(1).get("booking_date"));
        until(() -> server.sent("get_doctor_appointment_list").size() == 2 && list.getAdapter().getItemCount() == 4);

        item(list, 0).findViewById(R.id.video_call_smart).performClick();
        Intent[] call = {started(VideoActivity.class)};
        assertEquals(VideoActivity.class.getName(), call[0].getComponent().getClassName());
        Map<String, Object> kept = server.list("call").get(0);
        assertEquals("9123456780", kept.get("to_mobile"));
        assertEquals("APPOINTMENT", kept.get("module_type"));
        assertEquals(kept.get("token"), call[0].getStringExtra("token"));
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, call[0]).setup().get();
        assertEquals(VideoActivity.STATE_CALLING,
                ((TextView) video.findViewById(R.id.callscreen_state)).getText().toString());

        // A patient checked in, sent to the lab, skipped or closed leaves the list; the rows below,
        // seen before, then act for their own patients.
        assertEquals("Sita", ((TextView) item(list, 3).findViewById(R.id.patient_name)).getText().toString());
        item(list, 0).findViewById(R.id.smart_lc_in).performClick();
        until(() -> "LATE_CHECKIN".equals(server.list("appointment").get(0).get("check_in_type")));
        until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Sita", ((TextView) item(list, 2).findViewById(R.id.patient_name)).getText().toString());
        item(list, 2).findViewById(R.id.smart_lab).performClick();
        until(() -> "SENT".equals(server.list("appointment").get(3).get("lab")));
        until(() -> list.getAdapter().getItemCount() == 2 && "Patient sent to lab".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Ravi", ((TextView) item(list, 1).findViewById(R.id.patient_name)).getText().toString());
        item(list, 1).findViewById(R.id.smart_skip).performClick();
        positive();
        until(() -> "YES".equals(server.list("appointment").get(2).get("is_skip")));
        until(() -> list.getAdapter().getItemCount() == 1 && "Appointment skipped".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Arjun", ((TextView) item(list, 0).findViewById(R.id.patient_name)).getText().toString());
        item(list, 0).findViewById(R.id.smart_close).performClick();
        positive();
        until(() -> "CLOSED".equals(server.list("appointment").get(1).get("status")));
        until(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aRescheduleAfterTheNextPageLoadedListsTheFirstPageOnce() throws Exception {
        for (int i = 0; i < 25; i++) {
            server.table("appointment").add(row("id", String.valueOf(100 + i), "doctor_id", "1", "service_id", "11",
                    "address_id", "21", "booking_date", TODAY, "slot_time", "10:00 AM", "customer_id", "7", "children_id", "0",
                    "customer_name", "Patient " + i, "customer_mobile", "90000001" + (10 + i), "status", "BOOKED",
                    "payment_status", "PENDING", "queue_number", String.valueOf(i + 1)));
        }
        AppCompatActivity a = openAppointments();
        RecyclerView list = (RecyclerView) page(a, Staff_appointment_list.class).findViewById(R.id.appointment_list);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 20);
        item(list, 19);
        until(() -> list.getAdapter().getItemCount() == 25);

        menu(list, 1, R.id.skip_appointment);
        rescheduleToSecondSlot(null);
        until(() -> "10:30 AM".equals(server.list("appointment").get(1).get("slot_time")));
        // the reloaded first page replaces the list: its 20 rows, each once
        until(() -> list.getAdapter().getItemCount() == 20);
        ShadowLooper.idleMainLooper();
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void theFrontDesksRowActionsRemindExtendEditTagCancelPayAndRefund() throws Exception {
        server.table("appointment_service").add(row("id", "12", "name", "Dressing", "service_amount", "100",
                "service_slot_duration", "15"));
        for (String[] t : new String[][]{{"81", "Diabetes"}, {"82", "Asthma"}}) {
            server.table("illness_tag").add(row("id", t[0], "user_id", "1", "tag_name", t[1], "message", "",
                    "cycle_time", "", "course_time", ""));
        }
        server.table("patient_tag").add(row("patient_id", "8", "patient_type", "CUSTOMER", "tag_id", "81"));
        // Tenzin, a child, booked as an emergency on his parent's account (customer 10).
        String[][] booked = {{"61", "Arjun", "9000000001", "8", "0"}, {"62", "Meera", "9123456780", "7", "0"},
                {"63", "Tenzin", "9000000009", "10", "9"}};
        for (String[] p : booked) {
            server.table("appointment").add(row("id", p[0], "doctor_id", "1", "service_id", "11", "address_id", "21",
                    "booking_date", TODAY, "slot_time", "10:00 AM", "customer_id", p[3], "children_id", p[4],
                    "customer_name", p[1], "customer_mobile", p[2], "status", "BOOKED", "payment_status", "PENDING",
                    "queue_number", p[0].substring(1), "emergency_appointment", p[4].equals("0") ? "NO" : "YES"));
        }
        AppCompatActivity a = openAppointments();
        View page = page(a, Staff_appointment_list.class);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.appointment_list);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        Map<String, Object> arjun = server.list("appointment").get(0), meera = server.list("appointment").get(1);

        assertTrue(!menu(list, 0, R.id.appointment_reminder).getMenu().findItem(R.id.show_on_tracker).isVisible());
        android.app.Dialog remind = ShadowDialog.getLatestDialog();
        ((TextView) remind.findViewById(R.id.remark)).setText("Come fasting");
        remind.findViewById(R.id.set_reminder).performClick();
        until(() -> "Come fasting".equals(arjun.get("reminder_message")) && !remind.isShowing());
        java.util.Calendar now = java.util.Calendar.getInstance();
        assertEquals(now.get(java.util.Calendar.DAY_OF_MONTH) + "-" + (now.get(java.util.Calendar.MONTH) + 1) + "-"
                + now.get(java.util.Calendar.YEAR), arjun.get("reminder_date"));

        // The tracker: the booked service comes ticked; the dressing is added to it.
        menu(list, 0, R.id.tracker_time_extend);
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.service_list_recycler) != null);
        android.app.Dialog tracker = ShadowDialog.getLatestDialog();
        RecyclerView services = (RecyclerView) tracker.findViewById(R.id.service_list_recycler);
        until(() -> services.getChildCount() == 2);
        tap(services, 1);
        tracker.findViewById(R.id.done_listner).performClick();
        until(() -> Arrays.asList("11", "12").equals(arjun.get("tracker_services")) && !tracker.isShowing());

        menu(list, 0, R.id.edit_patient);
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.edtname)).setText("Arjun Rao");
        edit.findViewById(R.id.crdDone).performClick();
        until(() -> "Arjun Rao".equals(((TextView) item(list, 0).findViewById(R.id.patient_name)).getText().toString()));
        assertEquals("Arjun Rao", arjun.get("customer_name"));

        // The patient's tag comes ticked; ticking a second one keeps both.
        item(list, 0).findViewById(R.id.tag).performClick();
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tags_list2) != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog tags = ShadowDialog.getLatestDialog();
        RecyclerView tagList = (RecyclerView) tags.findViewById(R.id.tags_list2);
        until(() -> tagList.getChildCount() == 2);
        item(tagList, 1).findViewById(R.id.rlbg).performClick();
        ShadowLooper.idleMainLooper();
        tags.findViewById(R.id.crd_select_tag).performClick();
        until(() -> server.list("patient_tag").size() == 2 && !tags.isShowing());
        assertEquals(Arrays.asList("81", "82"), Arrays.asList(server.list("patient_tag").get(0).get("tag_id"),
                server.list("patient_tag").get(1).get("tag_id")));

        item(list, 0).findViewById(R.id.cancel).performClick();
        positive();
        until(() -> "CANCELED".equals(arjun.get("status")) && !item(list, 0).findViewById(R.id.cancel).isEnabled());

        // Meera pays her fee at the desk; the refund then takes her visit off the list.
        item(list, 1).findViewById(R.id.pay).performClick();
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.opd_pay) != null);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.opd_pay)).setText("200");
        positive();
        until(() -> "SUCCESS".equals(meera.get("payment_status")));
        assertEquals("200", server.sent("update_appointment_payment_status").get(0).get("opd"));
        until(() -> item(list, 1).findViewById(R.id.pay).getVisibility() == View.GONE);
        assertEquals(a.getString(R.string.payment_success),
                ((TextView) item(list, 1).findViewById(R.id.payment_status)).getText().toString());
        menu(list, 1, R.id.refund);
        positive();
        until(() -> "REFUNDED".equals(meera.get("payment_status")) && list.getAdapter().getItemCount() == 2);

        // Edit on the row after hers opens Tenzin, and so it does when a search leaves his row alone.
        assertTrue(menu(list, 1, R.id.edit_patient).getMenu().findItem(R.id.show_on_tracker).isVisible());
        assertEquals("Tenzin", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edtname)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        ((TextView) page.findViewById(R.id.search_templates)).setText("9000000009");
        until(() -> list.getAdapter().getItemCount() == 1);
        menu(list, 0, R.id.edit_patient);
        assertEquals("Tenzin", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edtname)).getText().toString());
    }

    /** Picks the slot at {@code position} in the slot grid on {@code page} (a page or a dialog's window), once the grid lists its slots. */
    /** Waits for a reschedule dialog other than the one given, picks its second slot and confirms. */
    static void rescheduleToSecondSlot(android.app.Dialog other) throws InterruptedException {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != other
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.reschedule_button) != null);
        android.app.Dialog move = ShadowDialog.getLatestDialog();
        pickSlot(move.getWindow().getDecorView(), 1);
        move.findViewById(R.id.reschedule_button).performClick();
    }

    static void pickSlot(View page, int position) throws InterruptedException {
        GridView slots = (GridView) page.findViewById(R.id.doctor_schedule_list);
        until(() -> slots.getAdapter() != null && slots.getAdapter().getCount() > 1);
        slots.performItemClick(slots.getAdapter().getView(position, null, slots), position, position);
    }

    /** Whether the view {@code id} in {@code root} is on screen (it and all its parents visible). */
    static boolean shown(View root, int id) {
        return root.findViewById(id).isShown();
    }

    /** Answers yes to the booking's confirmation dialog. */
    static void confirmBooking() throws InterruptedException {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_yes) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_yes).performClick();
    }

    private static void positive() throws InterruptedException {
        until(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aPatientCallsAndChatsWithHisDoctorAndReschedules() throws Exception {
        signedInAs("2", "+919811122233", "Ravi", 1);
        splash("USER");
        server.list("appointment_staff").get(0).put("mobile", "9811111111");
        server.table("appointment").add(row("id", "71", "user_id", "2", "doctor_id", "1", "service_id", "11", "address_id", "21",
                "booking_date", TODAY, "slot_time", "10:00 AM", "customer_id", "5", "children_id", "0",
                "customer_name", "Ravi", "customer_mobile", "9811122233", "consult_type", "CHAT", "status", "BOOKED",
                "payment_status", "PENDING", "queue_number", "1"));
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DAY_OF_MONTH, -1);
        server.table("appointment").add(row("id", "72", "user_id", "2", "doctor_id", "1", "service_id", "11", "address_id", "21",
                "booking_date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(yesterday.getTime()),
                "slot_time", "10:30 AM", "customer_id", "5", "children_id", "0", "customer_name", "Ravi",
                "customer_mobile", "9811122233", "consult_type", "VIDEO", "status", "BOOKED", "payment_status", "PENDING"));
        AppCompatActivity a = openAppointments();
        ((android.support.design.widget.TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        android.widget.ListView list = (android.widget.ListView) page(a, User_appointment_list.class).findViewById(R.id.list);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // The video visit's call button shows from its slot on; the call gets its token from the server.
        View call = list.getAdapter().getView(1, null, list).findViewById(R.id.start_chat);
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();
        Intent[] video = {started(VideoActivity.class)};
        assertEquals(VideoActivity.class.getName(), video[0].getComponent().getClassName());
        assertEquals("9811111111", server.list("call").get(0).get("to_mobile"));
        assertEquals(server.list("call").get(0).get("room"), video[0].getStringExtra("room"));
        assertEquals(72, video[0].getIntExtra("telemedicine_lead_id", 0));

        list.getAdapter().getView(0, null, list).findViewById(R.id.start_chat).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(MainactivityMongoChat.class.getName(), chat.getComponent().getClassName());
        assertEquals("9811111111", chat.getStringExtra("TO"));
        assertEquals("Dr Rao", chat.getStringExtra("TO_USER"));

        list.getAdapter().getView(0, null, list).findViewById(R.id.reschedule).performClick();
        rescheduleToSecondSlot(null);
        until(() -> "10:30 AM".equals(server.list("appointment").get(0).get("slot_time")));
        assertEquals(TODAY, server.list("appointment").get(0).get("booking_date"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tomorrowsVideoVisitHasNoCallYetAndAClosedRescheduleLendsNoDay() throws Exception {
        signedInAs("2", "+919811122233", "Ravi", 1);
        splash("USER");
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        String[][] booked = {{"71", TODAY, "CHAT"}, {"72", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(tomorrow.getTime()), "VIDEO"}};
        for (String[] b : booked) {
            server.table("appointment").add(row("id", b[0], "user_id", "2", "doctor_id", "1", "service_id", "11", "address_id", "21",
                    "booking_date", b[1], "slot_time", "10:00 AM", "customer_id", "5", "children_id", "0",
                    "customer_name", "Ravi", "customer_mobile", "9811122233", "consult_type", b[2], "status", "BOOKED",
                    "payment_status", "PENDING", "queue_number", "1"));
        }
        AppCompatActivity a = openAppointments();
        ((android.support.design.widget.TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        android.widget.ListView list = (android.widget.ListView) page(a, User_appointment_list.class).findViewById(R.id.list);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        java.util.List<com.selnero.doctor.sixhundredthirtysix.datamodels.MyCustomerListModel> shown =
                (java.util.List<com.selnero.doctor.sixhundredthirtysix.datamodels.MyCustomerListModel>) list.getAdapter().getItem(0);
        int video = shown.get(0).getAppointment_id() == 72 ? 0 : 1;

        // Tomorrow's video visit offers no call minutes later: its button waits for the slot.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.MINUTES);
        assertEquals(View.GONE, list.getChildAt(video - list.getFirstVisiblePosition()).findViewById(R.id.start_chat).getVisibility());

        // One visit's reschedule is opened and closed; the other is moved to 10:30 on its own day.
        list.getAdapter().getView(0, null, list).findViewById(R.id.reschedule).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.reschedule_button) != null);
        android.app.Dialog closed = ShadowDialog.getLatestDialog();
        closed.cancel();
        String moved = String.valueOf(shown.get(1).getAppointment_id());
        list.getAdapter().getView(1, null, list).findViewById(R.id.reschedule).performClick();
        rescheduleToSecondSlot(closed);
        java.util.function.Supplier<Map<String, Object>> visit = () -> server.list("appointment").stream()
                .filter(r -> moved.equals(String.valueOf(r.get("id")))).findFirst().get();
        until(() -> "10:30 AM".equals(visit.get().get("slot_time")));
        assertEquals(moved.equals("71") ? booked[0][1] : booked[1][1], visit.get().get("booking_date"));
    }

    /** A hospital's patient for whom the booking page is hidden gets one tab: his appointments. */
    @Test
    public void aHospitalPatientWithoutTheBookingPageSeesHisAppointmentsTab() throws Exception {
        signedInAs("2", "+919811122233", "Ravi", 1);
        Object kept = features().put("APP_CATEGORY", "HOSPITAL");
        try {
            splash("USER");
            AppGlobals.appoint_hide_tab = 1;
            AppCompatActivity a = openAppointments();
            android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) a.findViewById(R.id.tabs);
            assertEquals(1, tabs.getTabCount());
            assertEquals(a.getString(R.string.doctor_myappointment), ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        } finally {
            features().put("APP_CATEGORY", kept);
            AppGlobals.appoint_hide_tab = 0;
        }
    }

    /** Picks a (visible) item of the popup menu of a list row's menu button; the menu. */
    private static android.widget.PopupMenu menu(RecyclerView list, int position, int item) {
        item(list, position).findViewById(R.id.menu_icon).performClick();
        ShadowLooper.idleMainLooper();
        android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(item).isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        ShadowLooper.idleMainLooper();
        return popup;
    }

    /** The row of a list at a position, scrolled to as the user would. */
    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row of a list that hears taps through a RecyclerItemClickListener. */
    static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        ShadowLooper.idleMainLooper();
    }
}
