package com.selnero.doctor.sixhundredthirtysix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.activities.DoctorPaymentActivity;
import com.selnero.doctor.sixhundredthirtysix.telemedicine.TelemedicineChatActivity;
import com.selnero.doctor.sixhundredthirtysix.telemedicine.TelemedicineMainActivity;
import com.selnero.doctor.sixhundredthirtysix.telemedicine.TelemedicinePatientActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TelemedicineJobsTest extends AppRun {

    static final String PATIENT = "+919812345678";

    @Before
    public void emptyStandIn() {
        server.tables.clear();
        server.received.clear();
    }

    /** The doctor's availability and a paid general chat, as the settings screen sends them. */
    static Map<String, Object> chatService(String price) {
        Map<String, Object> av = new LinkedHashMap<>();
        av.put("id", server.newId());
        av.put("doctor_id", 1.0);
        av.put("audio_call_mobile", "+919876543210");
        av.put("enable_chat", "Y");
        av.put("enable_audio", "N");
        av.put("enable_video", "N");
        av.put("enable_email", "N");
        av.put("enable_patient_call", "N");
        server.table("telemedicine_availability").add(av);
        Map<String, Object> sv = new LinkedHashMap<>();
        sv.put("id", server.newId());
        sv.put("attention_type", "GENERAL");
        sv.put("telemedicine_service_type", "CHAT");
        sv.put("payment_type", "FIXED");
        sv.put("price", price);
        sv.put("validity_type", "DAY");
        sv.put("validity", "1");
        sv.put("description", "Chat with the doctor for a day");
        sv.put("response_time_type", "HOUR");
        sv.put("response_time", "2");
        sv.put("doctor_id", 1.0);
        sv.put("telemedicine_availability_id", av.get("id"));
        server.table("telemedicine_services").add(sv);
        return sv;
    }

    static void credit(String mobile, String amount) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mobile", mobile);
        m.put("amount", amount);
        server.table("wallet").add(m);
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(h, position);
        return h;
    }

    @Test
    public void thePatientSeesTheServicesIsHeldToTheBalanceRuleAndAsksForAConsultation() throws Exception {
        PaymentJobsTest.signIn(1);
        Map<String, Object> sv = chatService("200");
        credit("+919876543210", "100");

        TelemedicinePatientActivity a = Robolectric.buildActivity(TelemedicinePatientActivity.class, fromHome(1)).setup().get();
        until(() -> "\u20b9200".equals(((TextView) a.findViewById(R.id.txtchat)).getText().toString()));
        // no emergency chat offered: asking for one is turned down, the dialog stays
        click(a, R.id.rdemergency);
        click(a, R.id.llchatmain);
        assertEquals("Not Available", ((TextView) a.findViewById(R.id.txtchat)).getText().toString());
        click(a, R.id.ll_consult_now);
        Dialog emergency = ShadowDialog.getLatestDialog();
        emergency.findViewById(R.id.llok).performClick();
        assertTrue(emergency.isShowing());
        assertTrue(server.sent("add_telemedicine_lead").isEmpty());
        emergency.findViewById(R.id.cross).performClick();
        click(a, R.id.rdgen);
        click(a, R.id.llchatmain);
        assertEquals("\u20b9200", ((TextView) a.findViewById(R.id.txtchat)).getText().toString());
        click(a, R.id.ll_consult_now);
        Dialog wallet = ShadowDialog.getLatestDialog();
        assertEquals("100", ((TextView) wallet.findViewById(R.id.wallet_amount)).getText().toString());
        wallet.findViewById(R.id.llok).performClick();
        TextView low = wallet.findViewById(R.id.txt_low_amount);
        assertEquals(View.VISIBLE, low.getVisibility());
        assertEquals("You should have minimum account balance \u20b9200", low.getText().toString());
        assertTrue(server.sent("add_telemedicine_lead").isEmpty());
        wallet.findViewById(R.id.llrefill).performClick();
        Intent refill = shadowOf(a).getNextStartedActivity();
        assertEquals(DoctorPaymentActivity.class.getName(), refill.getComponent().getClassName());
        assertEquals("TELEMEDICINE", refill.getStringExtra("FROM"));

        credit("+919876543210", "150");
        TelemedicinePatientActivity b = Robolectric.buildActivity(TelemedicinePatientActivity.class).setup().get();
        until(() -> "\u20b9200".equals(((TextView) b.findViewById(R.id.txtchat)).getText().toString()));
        click(b, R.id.rdgen);
        click(b, R.id.llchatmain);
        click(b, R.id.ll_consult_now);
        Dialog wallet2 = ShadowDialog.getLatestDialog();
        // opens for oneself: no relation, name or mobile to give, and Someone else still offered
        assertTrue(((android.widget.RadioButton) wallet2.findViewById(R.id.rdself)).isChecked());
        assertFalse(wallet2.findViewById(R.id.child).isShown() || wallet2.findViewById(R.id.et_name).isShown());
        assertTrue(wallet2.findViewById(R.id.rdother).isShown());
        wallet2.findViewById(R.id.llok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        until(() -> !server.table("telemedicine_lead").isEmpty());
        Map<String, Object> lead = server.table("telemedicine_lead").get(0);
        assertEquals(sv.get("id"), String.valueOf(lead.get("telemedicine_service_id")).replace(".0", ""));
        assertEquals("self", lead.get("consult_for"));
        Intent chat = started(TelemedicineChatActivity.class);
        assertEquals(TelemedicineChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(Integer.parseInt(String.valueOf(lead.get("id"))), chat.getIntExtra("ID", 0));
        assertEquals("HOME", chat.getStringExtra("ACTION"));
        assertEquals("50", server.table("wallet").get(2).get("new_wallet_amount"));

        // the chat asks the lead's first question; the answer is listed under it, the next is asked
        TelemedicineChatActivity talk = Robolectric.buildActivity(TelemedicineChatActivity.class, chat).setup().get();
        TextView question = talk.findViewById(R.id.telechat_question);
        until(() -> "What is troubling you?".equals(question.getText().toString()));
        type(talk, R.id.telechat_answer, "Fever");
        click(talk, R.id.telechat_send);
        until(() -> "Since when?".equals(question.getText().toString()));
        android.widget.ListView rows = talk.findViewById(R.id.telechat_list);
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("Fever", ((TextView) first.findViewById(R.id.telechat_row_answer)).getText().toString());

        // left half answered: reopened from Conversations, the chat asks the next question
        click(b, R.id.llconversation);
        RecyclerView talks = b.findViewById(R.id.list);
        until(() -> talks.getAdapter() != null && talks.getAdapter().getItemCount() == 1);
        row(talks, 0).itemView.findViewById(R.id.crdmain).performClick();
        TextView next = Robolectric.buildActivity(TelemedicineChatActivity.class, started(TelemedicineChatActivity.class)).setup().get().findViewById(R.id.telechat_question);
        until(() -> next.isShown() && "Since when?".equals(next.getText().toString()));
    }

    @Test
    public void theDoctorAllowsRefundsSendsAPrescriptionAndClosesTheLeadThePatientFindsThePrescription() throws Exception {
        PaymentJobsTest.signIn(5);
        chatService("200");
        Map<String, Object> lead = new LinkedHashMap<>();
        lead.put("id", server.newId());
        lead.put("doctor_id", 1.0);
        lead.put("mobile", PATIENT);
        lead.put("username", "Ravi");
        lead.put("telemedicine_service_type", "CHAT");
        lead.put("attention_type", "GENERAL");
        lead.put("payment_type", "FIXED");
        lead.put("price", 200);
        lead.put("amount", 200);
        lead.put("is_paid", "YES");
        lead.put("is_refund", "NO");
        lead.put("lead_status", "NEW");
        server.table("telemedicine_lead").add(lead);

        TelemedicineMainActivity a = Robolectric.buildActivity(TelemedicineMainActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.list);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder h = row(list, 0);
        assertEquals("Ravi", ((TextView) h.itemView.findViewById(R.id.name)).getText().toString());

        h.itemView.findViewById(R.id.llallow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llyes).performClick();
        until(() -> "ALLOW".equals(lead.get("lead_status")));

        h.itemView.findViewById(R.id.llrefund).performClick();
        Dialog refund = ShadowDialog.getLatestDialog();
        ((TextView) refund.findViewById(R.id.edreason)).setText("100");
        refund.findViewById(R.id.llyes).performClick();
        until(() -> "YES".equals(lead.get("is_refund")));
        until(() -> ShadowToast.showedToast("Amount refunded to the patient's wallet"));
        assertEquals("100", server.table("wallet").get(0).get("new_wallet_amount"));
        assertEquals(PATIENT, server.table("wallet").get(0).get("mobile"));

        h.itemView.findViewById(R.id.llprescription).performClick();
        android.support.v7.app.AlertDialog pick = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        pick.getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, forResult.intent.getAction());
        File jpg = new File(a.getCacheDir(), "rx.jpg");
        try (FileOutputStream o = new FileOutputStream(jpg)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(a).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        PaymentJobsTest.runStartedServices();
        until(() -> !server.table("telemedicine_media").isEmpty());
        Map<String, Object> media = server.table("telemedicine_media").get(0);
        assertEquals("PRESCRIPTION", media.get("type"));
        assertEquals(PATIENT, media.get("add_to_mobile"));

        h.itemView.findViewById(R.id.llclose).performClick();
        Dialog close = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, close.findViewById(R.id.edreason).getVisibility());
        ((TextView) close.findViewById(R.id.edreason)).setText("Consultation done");
        close.findViewById(R.id.llyes).performClick();
        until(() -> "CLOSE".equals(lead.get("lead_status")));
        assertEquals("Consultation done", lead.get("reason"));

        asPatient();
        TelemedicinePatientActivity p = Robolectric.buildActivity(TelemedicinePatientActivity.class).setup().get();
        click(p, R.id.llprescription);
        until(() -> !server.sent("get_telemedicine_folder_data").isEmpty());
        RecyclerView rx = p.findViewById(R.id.recgrid);
        until(() -> rx.getAdapter() != null && rx.getAdapter().getItemCount() == 1);
    }

    /** The Telemedicine entry of the home screen the splash opens for this role. */
    static Intent fromHome(int role) throws Exception {
        return PatientJobsTest.drawer(PatientJobsTest.home(role, "+919876543210"), "Telemedicine");
    }

    /** The patient of the leads signs in on the phone. */
    static void asPatient() {
        com.selnero.doctor.sixhundredthirtysix.datamodels.UserDetail u = new com.selnero.doctor.sixhundredthirtysix.datamodels.UserDetail();
        u.setUser_id("8");
        u.setMobile(PATIENT);
        u.setUsername("Ravi");
        u.setRole_id(1);
        u.setIsVerified(1);
        com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setUserDetail(u);
    }

    static Dialog dialogWith(int id) throws InterruptedException {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theDoctorSetsAvailabilityServiceChargesAndLanguages() throws Exception {
        PaymentJobsTest.signIn(5);
        TelemedicineMainActivity a = Robolectric.buildActivity(TelemedicineMainActivity.class, fromHome(5)).setup().get();
        click(a, R.id.llsetting);
        click(a, R.id.availability);
        Dialog av = dialogWith(R.id.chk_chat);
        assertEquals("9876543210", ((TextView) av.findViewById(R.id.edt_mobile)).getText().toString());
        ((CheckBox) av.findViewById(R.id.chk_chat)).setChecked(true);
        ((CheckBox) av.findViewById(R.id.chk_video)).setChecked(true);
        av.findViewById(R.id.llsave).performClick();
        until(() -> !server.table("telemedicine_availability").isEmpty());
        Map<String, Object> saved = server.table("telemedicine_availability").get(0);
        assertEquals("Y", saved.get("enable_chat"));
        assertEquals("Y", saved.get("enable_video"));
        assertEquals("N", saved.get("enable_audio"));
        assertEquals("9876543210", saved.get("audio_call_mobile"));

        // saving the availability leads on to the service charges, on general chat first
        Dialog fees = dialogWith(R.id.edt_fix_charge);
        assertFalse(fees.findViewById(R.id.rd_per_min_charge).isShown());
        ((TextView) fees.findViewById(R.id.edt_fix_charge)).setText("150");
        ((TextView) fees.findViewById(R.id.edt_description)).setText("Chat with the doctor for a day");
        fees.findViewById(R.id.llsave).performClick();
        assertTrue(ShadowToast.showedToast("Please enter validity"));
        ((TextView) fees.findViewById(R.id.edt_validity)).setText("1");
        ((TextView) fees.findViewById(R.id.reponse_time)).setText("2");
        fees.findViewById(R.id.llsave).performClick();
        until(() -> server.table("telemedicine_services").size() == 1);
        Map<String, Object> chat = server.table("telemedicine_services").get(0);
        assertEquals("GENERAL", chat.get("attention_type"));
        assertEquals("CHAT", chat.get("telemedicine_service_type"));
        assertEquals("FIXED", chat.get("payment_type"));
        assertEquals(150, (int) Double.parseDouble(String.valueOf(chat.get("price"))));
        assertEquals(saved.get("id"), String.valueOf(chat.get("telemedicine_availability_id")).replace(".0", ""));
        until(() -> fees.findViewById(R.id.rd_per_min_charge).isShown());
        // the kept fee reopened and saved as it stands is saved again and the form goes on
        click(a, R.id.service_charge);
        until(() -> ShadowDialog.getLatestDialog() != fees && ShadowDialog.getLatestDialog().findViewById(R.id.edt_fix_charge) != null);
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.llsave).performClick();
        until(() -> server.sent("add_telemedicine_services").size() == 2);
        assertEquals(2, (int) Double.parseDouble(String.valueOf(server.sent("add_telemedicine_services").get(1).get("response_time"))));
        until(() -> again.findViewById(R.id.rd_per_min_charge).isShown());

        click(a, R.id.language);
        Dialog lang = dialogWith(R.id.chk_english);
        ((CheckBox) lang.findViewById(R.id.chk_english)).setChecked(true);
        lang.findViewById(R.id.llsave).performClick();
        until(() -> saved.get("language_arr") != null);
        assertEquals("[english]", String.valueOf(saved.get("language_arr")));

        click(a, R.id.language);
        ShadowLooper.idleMainLooper();
        until(() -> ShadowDialog.getLatestDialog() != lang && ShadowDialog.getLatestDialog().findViewById(R.id.chk_english) != null);
        Dialog lang2 = ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) lang2.findViewById(R.id.chk_english)).isChecked());
        assertTrue(!((CheckBox) lang2.findViewById(R.id.chk_hindi)).isChecked());
        // no language left ticked: nothing is sent, the saved one stays
        ((CheckBox) lang2.findViewById(R.id.chk_english)).setChecked(false);
        lang2.findViewById(R.id.llsave).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("Please select language"));
        assertEquals(1, server.sent("add_telemedicine_languages").size());
        assertEquals("[english]", String.valueOf(saved.get("language_arr")));

        // a saved availability without a call-back number opens with the doctor's own number
        saved.put("audio_call_mobile", "");
        click(a, R.id.availability);
        Dialog av2 = dialogWith(R.id.chk_chat);
        assertEquals("9876543210", ((TextView) av2.findViewById(R.id.edt_mobile)).getText().toString());
        assertTrue(((CheckBox) av2.findViewById(R.id.chk_video)).isChecked());
    }

    static Map<String, Object> lead(String kind, String created) {
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("id", server.newId());
        l.put("doctor_id", 1.0);
        l.put("mobile", PATIENT);
        l.put("username", "Ravi");
        l.put("telemedicine_service_type", kind);
        l.put("attention_type", "GENERAL");
        l.put("payment_type", "FIXED");
        l.put("price", 200);
        l.put("amount", 200);
        l.put("is_paid", "YES");
        l.put("lead_status", "CLOSE");
        l.put("created", created);
        server.table("telemedicine_lead").add(l);
        return l;
    }

    @Test
    public void theDoctorFiltersTheHistorySendsAnInvoiceFromItAndSeesTheConversations() throws Exception {
        PaymentJobsTest.signIn(5);
        Map<String, Object> chat = lead("CHAT", "2030-01-05 10:00:00");
        for (String q : new String[]{"1", "2"}) {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("telemedicine_lead_id", Double.parseDouble(String.valueOf(chat.get("id"))));
            answer.put("question_id", q);
            answer.put("answer", "Since Monday");
            server.table("telemedicine_answer").add(answer);
        }
        lead("VIDEO_CALL", "2030-01-10 11:00:00");
        lead("AUDIO_CALL", "2030-02-01 09:00:00");
        TelemedicineMainActivity a = Robolectric.buildActivity(TelemedicineMainActivity.class).setup().get();
        // no open lead: the leads list says so
        TextView none = a.findViewById(R.id.txtnodata);
        until(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No lead found", none.getText().toString());
        click(a, R.id.llhistory);
        RecyclerView history = a.findViewById(R.id.list);
        until(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 3);
        click(a, R.id.llvideo);
        click(a, R.id.txt_apply);
        until(() -> server.sent("get_telemedicine_history").size() == 2);
        until(() -> history.getAdapter().getItemCount() == 1);
        assertEquals("Ravi", ((TextView) row(history, 0).itemView.findViewById(R.id.name)).getText().toString());
        click(a, R.id.txt_reset);
        ((TextView) a.findViewById(R.id.txt_start_date)).setText("1-1-2030");
        ((TextView) a.findViewById(R.id.txt_end_date)).setText("31-1-2030");
        click(a, R.id.txt_apply);
        until(() -> server.sent("get_telemedicine_history").size() == 3);
        until(() -> history.getAdapter().getItemCount() == 2);

        // an invoice sent from a closed consultation reaches the patient's invoices
        // the row's options (Add invoice among them) show once the row is tapped
        assertTrue(!history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llinvoice).isShown());
        row(history, 0).itemView.findViewById(R.id.crdmain).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llinvoice).isShown());
        RecyclerView.ViewHolder open = row(history, 0);
        // a picked image whose file cannot be found does not leave the screen waiting
        open.itemView.findViewById(R.id.llinvoice).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/404")));
        ShadowLooper.idleMainLooper();
        assertFalse(com.selnero.doctor.sixhundredthirtysix.utilities.Util.progressVisible());
        open.itemView.findViewById(R.id.llinvoice).performClick();
        android.support.v7.app.AlertDialog pick = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        pick.getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(a).getNextStartedActivityForResult();
        File jpg = new File(a.getCacheDir(), "bill.jpg");
        try (FileOutputStream o = new FileOutputStream(jpg)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(a).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        PaymentJobsTest.runStartedServices();
        until(() -> !server.table("telemedicine_media").isEmpty());
        Map<String, Object> media = server.table("telemedicine_media").get(0);
        assertEquals("INVOICE", media.get("type"));
        assertEquals(PATIENT, media.get("add_to_mobile"));
        String key = String.valueOf(media.get("file_path")).replace("https://clinic-uploads.example/", "");
        assertTrue(server.objects.keySet().stream().anyMatch(k -> k.endsWith(key)));

        click(a, R.id.llconversation);
        until(() -> !server.sent("get_telemedicine_lead_user_list").isEmpty());
        RecyclerView talks = a.findViewById(R.id.list);
        until(() -> talks.getAdapter() != null && talks.getAdapter().getItemCount() == 3);
        // the answered chat opens as a conversation, the others ask their questions
        row(talks, 0).itemView.findViewById(R.id.crdmain).performClick();
        Intent answered = started(TelemedicineChatActivity.class);
        assertEquals("CONVERSATION", answered.getStringExtra("ACTION"));
        // the chat shows that lead (not lead 0's "No record found")
        TextView info = Robolectric.buildActivity(TelemedicineChatActivity.class, answered).setup().get().findViewById(R.id.telechat_lead_info);
        until(() -> info.getText().toString().startsWith("CHAT  CLOSE"));
        row(talks, 1).itemView.findViewById(R.id.crdmain).performClick();
        assertEquals("HOME", started(TelemedicineChatActivity.class).getStringExtra("ACTION"));

        asPatient();
        TelemedicinePatientActivity p = Robolectric.buildActivity(TelemedicinePatientActivity.class).setup().get();
        click(p, R.id.llinvoice);
        until(() -> !server.sent("get_telemedicine_folder_data").isEmpty());
        assertEquals("MEDICAL BILL", server.sent("get_telemedicine_folder_data").get(0).get("type"));
        RecyclerView bills = p.findViewById(R.id.recgrid);
        until(() -> bills.getAdapter() != null && bills.getAdapter().getItemCount() == 1);
    }
}
