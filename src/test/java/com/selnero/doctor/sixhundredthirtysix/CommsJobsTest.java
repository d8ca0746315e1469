package com.selnero.doctor.sixhundredthirtysix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.activities.ChatUserListActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.FirebaseChat;
import com.selnero.doctor.sixhundredthirtysix.activities.MainactivityMongoChat;
import com.selnero.doctor.sixhundredthirtysix.activities.PatientList;
import com.selnero.doctor.sixhundredthirtysix.activities.SignUpActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.AddCollaborator;
import com.selnero.doctor.sixhundredthirtysix.activities.UserCollaborator;
import com.selnero.doctor.sixhundredthirtysix.activities.DrawerActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.Doctors_blog_description;
import com.selnero.doctor.sixhundredthirtysix.activities.TestDrag;
import com.selnero.doctor.sixhundredthirtysix.activities.Tags_Activity;
import com.selnero.doctor.sixhundredthirtysix.activities.PollActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.PollResponseActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.Pollchart;
import com.selnero.doctor.sixhundredthirtysix.activities.ConfrencesList;
import com.selnero.doctor.sixhundredthirtysix.activities.TextConference;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDAddConfrence;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.activities.DoctorCircle;
import com.selnero.doctor.sixhundredthirtysix.activities.DashboardPagesActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.Heath_tip_detail_activity;
import com.selnero.doctor.sixhundredthirtysix.activities.MessageActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.SendPostActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.PostVisitChat;
import com.selnero.doctor.sixhundredthirtysix.activities.AppSettingPaymentActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.UserDetail;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.socket.client.IO;
import io.socket.client.Socket;
import stubserver.SocketRelay;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommsJobsTest extends AppRun {

    static final String DOCTOR = "+919800000001", PATIENT = "+919800000002";
    private Socket peer;
    private final List<JSONObject> peerGot = new CopyOnWriteArrayList<>();

    /**
     * The app's socket client shares one HTTP client, which allows 5 open connections to a host;
     * the socket's connections of the earlier tests' app instances stay open, so the tests give
     * it a client with room for them.
     */
    @BeforeClass
    public static void roomForSockets() {
        okhttp3.Dispatcher d = new okhttp3.Dispatcher();
        d.setMaxRequestsPerHost(256);
        d.setMaxRequests(256);
        okhttp3.OkHttpClient c = new okhttp3.OkHttpClient.Builder().dispatcher(d).build();
        io.socket.engineio.client.Socket.setDefaultOkHttpCallFactory(c);
        io.socket.engineio.client.Socket.setDefaultOkHttpWebSocketFactory(c);
    }

    @Before
    public void freshServer() {
        server.socket().messages.clear();
        for (String t : new String[]{"user", "blocked", "child", "post_visit_chat", "post_visit_fees", "appointment",
                "channel_message", "message_like", "cms_page", "cms_like", "cms_view", "circle", "conference",
                "conference_minutes", "poll", "poll_choice", "poll_response", "poll_share", "illness_tag", "collaborator"}) {
            server.table(t).clear();
        }
        server.outbox.clear();
    }

    @After
    public void closePeer() {
        if (peer != null) peer.close();
    }

    @Test
    public void chatHubListsChatsAndInvitesANumberBySms() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        patientOnline();
        peer.emit("message", json("chat_id", "", "mobile", PATIENT, "to_mobile", DOCTOR, "username", "Ravi",
                "message", "Hello doctor", "unique_id", "u1", "type", "TEXT"));
        until(() -> server.socket().messages.size() == 1);

        FirebaseChat a = Robolectric.buildActivity(FirebaseChat.class).setup().get();
        RecyclerView chats = (RecyclerView) a.findViewById(R.id.lvCollaborator);
        until(() -> chats.getAdapter() != null && chats.getAdapter().getItemCount() == 1);

        click(a, R.id.add_memo);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_contact) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.TextView) d.findViewById(R.id.et_contact)).setText("9800000003");
        d.findViewById(R.id.addchat).performClick();
        until(() -> !server.outbox.isEmpty());
        assertEquals("+919800000003", server.outbox.get(0)[0]);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainactivityMongoChat.class.getName(), next.getComponent().getClassName());
        assertEquals("+919800000003", next.getStringExtra("TO"));
    }

    @Test
    public void conversationShowsHistorySendsAndReceivesOverTheSocket() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        patientOnline();
        peer.emit("message", json("chat_id", "", "mobile", PATIENT, "to_mobile", DOCTOR, "username", "Ravi",
                "message", "Fever since Monday", "unique_id", "u1", "type", "TEXT"));
        until(() -> server.socket().messages.size() == 1);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), MainactivityMongoChat.class)
                .putExtra("TO", PATIENT).putExtra("TO_USER", "Ravi").putExtra("ID", "");
        MainactivityMongoChat a = Robolectric.buildActivity(MainactivityMongoChat.class, open).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.messageRecyclerView);
        until(() -> list.getAdapter().getItemCount() == 1);

        a.edMessage.setText("Take paracetamol");
        a.buttonMessage.performClick();
        until(() -> peerGot.size() == 1);
        assertEquals("Take paracetamol", peerGot.get(0).getString("message"));
        assertEquals(DOCTOR, peerGot.get(0).getString("from_mobile"));
        assertEquals(2, list.getAdapter().getItemCount());

        peer.emit("message", json("chat_id", SocketRelay.chatId(DOCTOR, PATIENT), "mobile", PATIENT,
                "to_mobile", DOCTOR, "username", "Ravi", "message", "Thank you", "unique_id", "u3", "type", "TEXT"));
        until(() -> list.getAdapter().getItemCount() == 3);
        // the doctor's screen marked the patient's message read
        until(() -> "YES".equals(server.socket().messages.get(2).get("is_read")));
    }

    @Test
    public void chatUsersListOpensTheChatWithAPerson() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        patientOnline();
        peer.emit("message", json("chat_id", "", "mobile", PATIENT, "to_mobile", DOCTOR, "username", "Ravi",
                "message", "Hello", "unique_id", "u1", "type", "TEXT"));
        until(() -> server.socket().messages.size() == 1);

        ChatUserListActivity a = Robolectric.buildActivity(ChatUserListActivity.class).setup().get();
        ListView users = (ListView) a.findViewById(R.id.lvCollaborator);
        until(() -> users.getAdapter() != null && users.getAdapter().getCount() == 1);
        shadowOf(users).populateItems();
        users.getChildAt(0).findViewById(R.id.rlItem).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainactivityMongoChat.class.getName(), next.getComponent().getClassName());
        assertEquals(PATIENT, next.getStringExtra("TO"));
        assertEquals("Ravi", next.getStringExtra("TO_USER"));
    }

    @Test
    public void patientListBlocksAPatient() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        addUser(PATIENT, "Ravi", 1);
        Map<String, Object> patient = new java.util.LinkedHashMap<>();
        patient.put("id", server.newId());
        patient.put("child_name", "Ravi");
        patient.put("mobile", PATIENT);
        server.table("child").add(patient);

        PatientList a = Robolectric.buildActivity(PatientList.class).setup().get();
        RecyclerView rows = (RecyclerView) a.findViewById(R.id.chatList);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals(" (1)", a.count.getText().toString());
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(0).findViewById(R.id.optionmenu).performClick();
        assertTrue(menuItem("Block") != null);
        menuItem("Block").performClick();
        until(() -> !server.list("blocked").isEmpty());
        assertEquals(PATIENT, server.list("blocked").get(0).get("patient"));

        rows.getChildAt(0).findViewById(R.id.optionmenu).performClick();
        assertTrue(menuItem("Unblock") != null);
    }

    @Test
    public void postVisitChatDoctorSetsFeeAndClosesAPatientPaysToStart() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        addUser(PATIENT, "Ravi", 1);
        // a chat a patient started after paying, as start_post_visit_chat keeps it
        Map<String, Object> chat = new java.util.LinkedHashMap<>();
        chat.put("id", "41");
        chat.put("mobile", PATIENT);
        chat.put("appointment_id", "6");
        chat.put("fees", "30");
        chat.put("status", "ACTIVE");
        server.table("post_visit_chat").add(chat);

        PostVisitChat a = Robolectric.buildActivity(PostVisitChat.class).setup().get();
        RecyclerView chats = (RecyclerView) a.findViewById(R.id.admin_history);
        until(() -> chats.getAdapter() != null && chats.getAdapter().getItemCount() == 1);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        Dialog setup = ShadowDialog.getLatestDialog();
        ((TextView) setup.findViewById(R.id.edt_post_chat_amount)).setText("50");
        setup.findViewById(R.id.srcsave).performClick();
        until(() -> !server.list("post_visit_fees").isEmpty());
        assertEquals("50", server.list("post_visit_fees").get(0).get("fees"));

        chats.measure(0, 0);
        chats.layout(0, 0, 480, 800);
        chats.getChildAt(0).findViewById(R.id.btnclose).performClick();
        until(() -> "CLOSED".equals(chat.get("status")));

        // the patient, with an appointment at this doctor, pays the fee to start a chat
        signIn(PATIENT, "Ravi", 1);
        Map<String, Object> visit = new java.util.LinkedHashMap<>();
        visit.put("id", "7");
        visit.put("mobile", PATIENT);
        visit.put("doctor_name", "Dr Rao");
        server.table("appointment").add(visit);
        PostVisitChat p = Robolectric.buildActivity(PostVisitChat.class).setup().get();
        RecyclerView visits = (RecyclerView) p.findViewById(R.id.patient_appoints);
        until(() -> visits.getAdapter() != null && visits.getAdapter().getItemCount() == 1);
        visits.measure(0, 0);
        visits.layout(0, 0, 480, 800);
        visits.getChildAt(0).findViewById(R.id.btnchat).performClick();
        dialogWith(R.id.crdDone).findViewById(R.id.crdDone).performClick();
        Intent pay = shadowOf(p).getNextStartedActivity();
        assertEquals(AppSettingPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("50", pay.getStringExtra("price"));
        assertEquals("postvisit", pay.getStringExtra("recharge_for"));
        assertEquals("7", pay.getStringExtra("remark"));
    }

    @Test
    public void channelPostComposedIsListedInTheChannel() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        SendPostActivity a = Robolectric.buildActivity(SendPostActivity.class).setup().get();
        type(a, R.id.title, "Clinic closed");
        type(a, R.id.edittext, "Closed on Friday for the festival");
        click(a, R.id.send_files);
        dialogWith(R.id.crd_skip).findViewById(R.id.crd_skip).performClick();
        Dialog confirm = dialogWith(R.id.rdpatient);
        ((android.widget.RadioButton) confirm.findViewById(R.id.rdpatient)).setChecked(true);
        confirm.findViewById(R.id.yes).performClick();
        until(() -> a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PATIENT", server.sent("add_message_revised").get(0).get("send_pn_to"));

        MessageActivity m = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
        RecyclerView posts = (RecyclerView) m.findViewById(R.id.recmessages);
        until(() -> posts.getAdapter().getItemCount() == 1);
        posts.measure(0, 0);
        posts.layout(0, 0, 480, 1600);
        posts.getChildAt(0).findViewById(R.id.lltop).performClick();
        Intent read = shadowOf(m).getNextStartedActivity();
        assertEquals(Doctors_blog_description.class.getName(), read.getComponent().getClassName());
        Doctors_blog_description blog = Robolectric.buildActivity(Doctors_blog_description.class, read).setup().get();
        until(() -> "Clinic closed".equals(((TextView) blog.findViewById(R.id.title)).getText().toString()));
        // another channel has no posts
        MessageActivity other = Robolectric.buildActivity(MessageActivity.class,
                new Intent(m, MessageActivity.class).putExtra("ID", 99)).setup().get();
        until(() -> other.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void healthTipsListByCategoryThenDetailCountsTheViewAndTheLike() throws Exception {
        signIn(PATIENT, "Ravi", 1);
        cmsPage("5", "HEALTH_TIP", "Diet", "Drink water");
        cmsPage("6", "HEALTH_TIP", "Sleep", "Sleep eight hours");
        cmsPage("8", "EMERGENCY", "Burns", "Cool the burn");

        DashboardPagesActivity a = Robolectric.buildActivity(DashboardPagesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DashboardPagesActivity.class).putExtra("TITLE", "HEALTH_TIP"))
                .setup().get();
        RecyclerView pages = (RecyclerView) a.findViewById(R.id.recycler_dashboard_pages_circle);
        until(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 2);
        pages.measure(0, 0);
        pages.layout(0, 0, 480, 1600);
        pages.getChildAt(0).findViewById(R.id.llmain).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(5, open.getIntExtra("ID", 0));
        assertEquals("HEALTHTIP", open.getStringExtra("TITLE"));

        Heath_tip_detail_activity d = Robolectric.buildActivity(Heath_tip_detail_activity.class, open).setup().get();
        until(() -> server.list("cms_view").size() == 1);
        until(() -> d.findViewById(R.id.mainlayout).getVisibility() == View.VISIBLE);
        click(d, R.id.likelayout1);
        until(() -> server.list("cms_like").size() == 1);
        assertEquals(PATIENT, server.list("cms_like").get(0).get("mobile"));
        until(() -> d.findViewById(R.id.thnkimg1).getVisibility() == View.VISIBLE);
    }

    @Test
    public void doctorCircleListsOtherDoctorsAndAddsOneToTheCircle() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        addUser("+919800000005", "Dr Mehta", 5);
        addUser("+919800000006", "Dr Iyer", 5);
        addUser(PATIENT, "Ravi", 1);

        DoctorCircle a = Robolectric.buildActivity(DoctorCircle.class).setup().get();
        RecyclerView doctors = (RecyclerView) a.findViewById(R.id.recycler_doctor_circle);
        until(() -> doctors.getAdapter() != null && doctors.getAdapter().getItemCount() == 2);
        doctors.measure(0, 0);
        doctors.layout(0, 0, 480, 1600);
        doctors.getChildAt(0).findViewById(R.id.favourite).performClick();
        dialogWith(R.id.yes).findViewById(R.id.yes).performClick();
        until(() -> server.list("circle").size() == 1);
        assertEquals("+919800000005", server.list("circle").get(0).get("add_with_mobile"));

        DoctorCircle again = Robolectric.buildActivity(DoctorCircle.class).setup().get();
        until(() -> again.findViewById(R.id.recent).getVisibility() == View.VISIBLE);
    }

    @Test
    public void textConferenceScheduledListedAndJoinedCarriesMessagesBothWays() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        // scheduled as the home screen's conference dialog sends it
        Cmd add = new CMDAddConfrence();
        add.addData("title", "Diabetes Q&A");
        add.addData("description", "Ask anything");
        add.addData("channel_id", 1);
        add.addData("start_datetime", "20-12-2026 18:30");
        add.addData("type", "TEXT");
        add.addData("duration", 60);
        assertTrue(WSInteraction.sendApiRequest("post", add.getJsonData(), add.getCmd(), null).isSuccess());

        ConfrencesList a = Robolectric.buildActivity(ConfrencesList.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lvConference_list);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(a).getNextStartedActivity();
        String id = String.valueOf(open.getExtras().get("ID"));
        assertEquals(server.list("conference").get(0).get("conference_id"), id);

        TextConference c = Robolectric.buildActivity(TextConference.class, open).setup().get();
        RecyclerView messages = (RecyclerView) c.findViewById(R.id.rvConf);
        type(c, R.id.edMessage, "Welcome all");
        click(c, R.id.send);
        until(() -> messages.getAdapter().getItemCount() == 1);
        // a participant on another phone answers
        Map<String, Object> reply = new java.util.LinkedHashMap<>();
        reply.put("text", "Thank you doctor");
        reply.put("name", "Ravi");
        reply.put("mobile", PATIENT);
        reply.put("msgType", "TEXT");
        reply.put("isSupportAdmin", "NO");
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference()
                .child("conference_" + id).child("messages").push().setValue(reply);
        until(() -> messages.getAdapter().getItemCount() == 2);
    }

    @Test
    public void yesNoPollCreatedAnsweredAndCharted() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        PollActivity a = Robolectric.buildActivity(PollActivity.class).setup().get();
        android.widget.GridView kinds = (android.widget.GridView) a.findViewById(R.id.grid);
        until(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 10);
        shadowOf(kinds).populateItems();
        kinds.performItemClick(kinds.getChildAt(3), 3, 3);
        Dialog form = dialogWith(R.id.edtquestion);
        ((TextView) form.findViewById(R.id.edtquestion)).setText("Did the new timing suit you?");
        ((android.widget.RadioButton) form.findViewById(R.id.radiopublic)).setChecked(true);
        ((android.widget.RadioButton) form.findViewById(R.id.shareonpollfactory)).setChecked(true);
        form.findViewById(R.id.submit).performClick();
        until(() -> !server.list("poll").isEmpty());
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        int question = ((Number) server.list("poll").get(0).get("question_id")).intValue();
        // the home screen opens on the poll list tab, which shows the new poll
        DrawerActivity home = Robolectric.buildActivity(DrawerActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        until(() -> {
            ListView polls = (ListView) home.findViewById(R.id.lvPollfactory);
            return polls != null && polls.getAdapter() != null && polls.getAdapter().getCount() == 1;
        });

        // a patient answers "No"
        signIn(PATIENT, "Ravi", 1);
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), PollResponseActivity.class)
                .putExtra("QUESTION_ID", question).putExtra("CHANNEL_ID", 1);
        PollResponseActivity r = Robolectric.buildActivity(PollResponseActivity.class, answer).setup().get();
        android.widget.RadioGroup group = (android.widget.RadioGroup) r.findViewById(R.id.radiogroup);
        until(() -> group.getChildCount() == 1);
        android.widget.RadioGroup choices = (android.widget.RadioGroup) group.getChildAt(0);
        assertEquals("No", ((TextView) choices.getChildAt(1)).getText().toString());
        ((android.widget.RadioButton) choices.getChildAt(1)).setChecked(true);
        click(r, R.id.submit);
        until(() -> !server.list("poll_response").isEmpty());
        Intent chart = shadowOf(r).getNextStartedActivity();
        assertEquals(Pollchart.class.getName(), chart.getComponent().getClassName());

        Pollchart c = Robolectric.buildActivity(Pollchart.class, chart).setup().get();
        until(() -> c.findViewById(R.id.llpiechart).getVisibility() == View.VISIBLE);
    }

    @Test
    public void illnessTagsAddedListedInBothOrdersEditedAndDeleted() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        Tags_Activity a = Robolectric.buildActivity(Tags_Activity.class).setup().get();
        RecyclerView tags = (RecyclerView) a.findViewById(R.id.tags_list);
        until(() -> !server.sent("patient_illness_tag_list").isEmpty());
        for (String name : new String[]{"Asthma", "Thyroid"}) {
            int before = server.list("illness_tag").size();
            type(a, R.id.edt_tag_name, name);
            click(a, R.id.crdadd);
            until(() -> server.list("illness_tag").size() == before + 1);
        }
        // after an add the list comes newest first
        until(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() == 2);
        assertEquals("Thyroid", tagAt(tags, 0));

        tags.getChildAt(0).findViewById(R.id.rlbg).performClick();
        type(a, R.id.edt_tag_name, "Thyroid care");
        click(a, R.id.crdupdate);
        until(() -> "Thyroid care".equals(server.list("illness_tag").get(1).get("tag_name")));

        // opened again the list is by name
        Tags_Activity b = Robolectric.buildActivity(Tags_Activity.class).setup().get();
        RecyclerView byName = (RecyclerView) b.findViewById(R.id.tags_list);
        until(() -> byName.getAdapter() != null && byName.getAdapter().getItemCount() == 2);
        assertEquals("Asthma", tagAt(byName, 0));
        byName.getChildAt(0).findViewById(R.id.rlbg).performLongClick();
        menuItem("Delete").performClick();
        until(() -> server.list("illness_tag").size() == 1);
        assertEquals("Thyroid care", server.list("illness_tag").get(0).get("tag_name"));
    }

    static String tagAt(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return ((TextView) list.getChildAt(i).findViewById(R.id.txttags)).getText().toString();
    }

    @Test
    public void overlayPlacementSavedAndRestored() throws Exception {
        TestDrag a = Robolectric.buildActivity(TestDrag.class).setup().get();
        click(a, R.id.alphaminus);
        click(a, R.id.alphaminus);
        click(a, R.id.crdsave);
        android.content.SharedPreferences saved = a.getSharedPreferences(TestDrag.LAYOUT, 0);
        assertEquals(0.8f, saved.getFloat("alpha", 0), 0.001f);
        assertEquals(1f, saved.getFloat("ratio", 0), 0.001f);

        TestDrag again = Robolectric.buildActivity(TestDrag.class).setup().get();
        assertEquals(0.8f, again.findViewById(R.id.imageView).getAlpha(), 0.001f);
    }

    @Test
    public void collaboratorInvitedByTheOwnerAcceptsTheRequest() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        addUser("+919800000007", "Dr Sen", 5);
        AddCollaborator a = Robolectric.buildActivity(AddCollaborator.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCollaborator.class).putExtra("ID", 1)).setup().get();
        until(() -> !server.sent("get_collaborator_list").isEmpty());
        click(a, R.id.add_collaboator);
        Dialog invite = dialogWith(R.id.et_contact);
        ((TextView) invite.findViewById(R.id.et_contact)).setText("9800000007");
        invite.findViewById(R.id.addascollaborator).performClick();
        ListView list = (ListView) a.findViewById(R.id.lvCollaborator);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("PENDING", server.list("collaborator").get(0).get("col_status"));

        signIn("+919800000007", "Dr Sen", 5);
        UserCollaborator u = Robolectric.buildActivity(UserCollaborator.class).setup().get();
        ListView mine = (ListView) u.findViewById(R.id.lvUserCollaborator);
        until(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
        shadowOf(mine).populateItems();
        mine.getChildAt(0).findViewById(R.id.accept).performClick();
        until(() -> "ACTIVE".equals(server.list("collaborator").get(0).get("col_status")));
    }

    /** The last dialog shown that holds this view. */
    static Dialog dialogWith(int id) {
        ShadowLooper.idleMainLooper();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).findViewById(id) != null) return shown.get(i);
        throw new AssertionError("no dialog with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
    }

    static void cmsPage(String id, String category, String sub, String title) {
        Map<String, Object> p = new java.util.LinkedHashMap<>();
        p.put("id", id);
        p.put("category", category);
        p.put("sub_category_name", sub);
        p.put("title", title);
        p.put("description", title + ".");
        p.put("image", "");
        p.put("media_type", "TEXT");
        p.put("created_date", "2026-12-01");
        server.table("cms_page").add(p);
    }

    /** The row of the open popup menu that shows this title. */
    static View menuItem(String title) {
        ShadowLooper.idleMainLooper();
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = find(w.getContentView(), ListView.class);
        items.measure(0, 0);
        items.layout(0, 0, 480, 800);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView t = find(items.getChildAt(i), TextView.class);
            if (t != null && title.equals(t.getText().toString())) {
                final int position = i;
                View row = items.getChildAt(i);
                row.setOnClickListener(v -> items.performItemClick(row, position, items.getItemIdAtPosition(position)));
                return row;
            }
        }
        return null;
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** A signed-in user as the sign-in leaves it, and the app's socket joined under that mobile. */
    static void signIn(String mobile, String name, int role) throws Exception {
        UserDetail u = new UserDetail();
        u.setMobile(mobile);
        u.setUsername(name);
        u.setUser_id("1");
        u.setRole_id(role);
        u.setIsVerified(1);
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserDetail(u);
        // the app's settings, as the splash stores them
        int asked = server.sent("get_app_enabled_functionality").size();
        SignUpActivity splash = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        click(splash, R.id.accept);
        until(() -> server.sent("get_app_enabled_functionality").size() > asked
                && RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).getString("HELTH_TIP", null) != null);
        // (the screens the splash goes on to are not part of the job)
        while (shadowOf(splash).getNextStartedActivity() != null) {
        }
        addUser(mobile, name, role);
        // the app joins the socket on connect with the signed-in mobile: its connect handlers run
        // again for the new user (a new connection per sign-in would use up the client's pool)
        Socket s = ((AppGlobals) RuntimeEnvironment.getApplication()).getSocket();
        // (a connection an earlier test's screens lost is opened again, as the app does on start)
        if (!s.connected()) s.connect();
        until(s::connected);
        long before = joins(mobile);
        for (io.socket.emitter.Emitter.Listener l : s.listeners(Socket.EVENT_CONNECT)) l.call();
        until(() -> joins(mobile) > before);
    }

    static long joins(String mobile) {
        return server.socket().events.stream()
                .filter(e -> e[0].equals("join") && mobile.equals(String.valueOf(((Map<?, ?>) e[1]).get("mobile")))).count();
    }

    /** The patient's own app, as a second socket client. */
    void patientOnline() throws Exception {
        addUser(PATIENT, "Ravi", 1);
        IO.Options fresh = new IO.Options();
        fresh.forceNew = true;
        // its own HTTP client: the shared one allows only 5 open connections to a host
        okhttp3.OkHttpClient own = new okhttp3.OkHttpClient();
        fresh.callFactory = own;
        fresh.webSocketFactory = own;
        peer = IO.socket("http://127.0.0.1:" + server.socketPort(), fresh);
        peer.on("message_received", args -> peerGot.add((JSONObject) args[0]));
        peer.on(Socket.EVENT_CONNECT, args -> peer.emit("join", json("mobile", PATIENT)));
        peer.connect();
        until(() -> server.socket().joined(PATIENT));
    }

    /** A user as sign-up leaves it in the stand-in. */
    static void addUser(String mobile, String name, int role) {
        Map<String, Object> row = new java.util.LinkedHashMap<>();
        row.put("user_id", server.newId());
        row.put("mobile", mobile);
        row.put("username", name);
        row.put("role_id", role);
        server.table("user").add(row);
    }

    static JSONObject json(String... kv) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
            return o;
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }
}
