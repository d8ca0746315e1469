package com.selnero.doctor.sixhundredthirtysix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.content.Context;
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
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.activities.DoctorCircle;
import com.selnero.doctor.sixhundredthirtysix.activities.DashboardPagesActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.Heath_tip_detail_activity;
import com.selnero.doctor.sixhundredthirtysix.activities.MessageActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.SelneroChannelActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.SendPostActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.PostVisitChat;
import com.selnero.doctor.sixhundredthirtysix.activities.AppSettingPaymentActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.UserDetail;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Channel;
import com.selnero.doctor.sixhundredthirtysix.activities.ChannelDetailActivity;
import com.edmodo.cropper.CropActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.EditChannelActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.SubscribeChannelActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.SupportHistory;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDAddChannel;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_CreatePoll;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_manage_patient_illness_tag;
import com.selnero.doctor.sixhundredthirtysix.services.ChannelService;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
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

import java.io.File;
import java.io.FileOutputStream;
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
                "conference_minutes", "poll", "poll_choice", "poll_response", "poll_share", "illness_tag", "collaborator",
                "channel", "subscriber"}) {
            server.table(t).clear();
        }
        server.outbox.clear();
        server.objects.clear();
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

        // A further message on the only chat keeps it listed, with that message as its last.
        until(() -> server.socket().joined(DOCTOR));
        peer.emit("message", json("chat_id", SocketRelay.chatId(DOCTOR, PATIENT), "mobile", PATIENT, "to_mobile", DOCTOR,
                "username", "Ravi", "message", "Are you there?", "unique_id", "u2", "type", "TEXT"));
        until(() -> chats.getAdapter().getItemCount() == 1 && "Are you there?".equals(
                ((android.widget.TextView) PatientJobsTest.row(chats, 0).findViewById(R.id.lastchat)).getText().toString()));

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
        chat.put("created", java.time.LocalDate.now() + " 09:30:00");
        server.table("post_visit_chat").add(chat);

        // from the home screen the splash opened
        DrawerActivity home = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        PostVisitChat a = Robolectric.buildActivity(PostVisitChat.class, PatientJobsTest.drawer(home, "Post-visit chat")).setup().get();
        RecyclerView chats = (RecyclerView) a.findViewById(R.id.admin_history);
        until(() -> chats.getAdapter() != null && chats.getAdapter().getItemCount() == 1);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        Dialog setup = ShadowDialog.getLatestDialog();
        // a fee that is not a whole number is refused with a message, not a crash
        ((TextView) setup.findViewById(R.id.edt_post_chat_amount)).setText("12.5");
        setup.findViewById(R.id.srcsave).performClick();
        assertEquals("Enter a valid amount", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((TextView) setup.findViewById(R.id.edt_post_chat_amount)).setText("50");
        setup.findViewById(R.id.srcsave).performClick();
        until(() -> !server.list("post_visit_fees").isEmpty());
        assertEquals("50", server.list("post_visit_fees").get(0).get("fees"));
        // "No post-visit chat found" shows only while a search finds none, not over the list
        View none = a.findViewById(R.id.no_data);
        assertEquals(View.GONE, none.getVisibility());
        type(a, R.id.edt_search, "zz");
        click(a, R.id.search);
        until(() -> none.getVisibility() == View.VISIBLE);
        click(a, R.id.crdsmsReset);
        until(() -> chats.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, none.getVisibility());
        // filtered from today to today (both pickers open on today), today's chat is listed
        for (int day : new int[]{R.id.clickstart, R.id.clickend}) {
            click(a, day);
            ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        RecyclerView.Adapter<?> unfiltered = chats.getAdapter();
        click(a, R.id.apply);
        until(() -> chats.getAdapter() != unfiltered && chats.getAdapter().getItemCount() == 1);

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
        assertEquals(View.GONE, p.findViewById(R.id.no_data).getVisibility());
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        SendPostActivity a = Robolectric.buildActivity(SendPostActivity.class).setup().get();
        type(a, R.id.title, "Clinic closed");
        type(a, R.id.edittext, "Closed on Friday for the festival");
        // three pictures from the gallery
        click(a, R.id.upload_image);
        dialogWith(R.id.dialoggallery).findViewById(R.id.dialoggallery).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        java.util.ArrayList<in.myinnos.awesomeimagepicker.models.Image> pictures = new java.util.ArrayList<>();
        for (String n : new String[]{"ward.jpg", "desk.jpg", "gate.jpg"}) {
            pictures.add(new in.myinnos.awesomeimagepicker.models.Image(HomeAccountTest.jpeg(n).getPath()));
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", pictures));
        startTransfers();
        until(() -> "Uploaded successfully".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        click(a, R.id.send_files);
        dialogWith(R.id.crd_skip).findViewById(R.id.crd_skip).performClick();
        Dialog confirm = dialogWith(R.id.rdpatient);
        ((android.widget.RadioButton) confirm.findViewById(R.id.rdpatient)).setChecked(true);
        confirm.findViewById(R.id.yes).performClick();
        until(() -> a.isFinishing());
        Intent next = started(MessageActivity.class);
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PATIENT", server.sent("add_message_revised").get(0).get("send_pn_to"));

        MessageActivity m = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
        RecyclerView posts = (RecyclerView) m.findViewById(R.id.recmessages);
        until(() -> posts.getAdapter().getItemCount() == 1);
        posts.measure(0, 0);
        posts.layout(0, 0, 480, 1600);
        // the row shows the first picture and counts the other two
        assertEquals("+2", ((TextView) posts.getChildAt(0).findViewById(R.id.image_count)).getText().toString());
        posts.getChildAt(0).findViewById(R.id.lltop).performClick();
        Intent read = shadowOf(m).getNextStartedActivity();
        assertEquals(Doctors_blog_description.class.getName(), read.getComponent().getClassName());
        Doctors_blog_description blog = Robolectric.buildActivity(Doctors_blog_description.class, read).setup().get();
        until(() -> "Clinic closed".equals(((TextView) blog.findViewById(R.id.title)).getText().toString()));
        // the post's page pages through all three pictures
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) blog.findViewById(R.id.pager);
        assertTrue(pager.isShown());
        assertEquals(3, pager.getAdapter().getCount());
        // Read once: one view, and the stand-in keeps it; reading is no share.
        assertEquals("1 Views", ((TextView) blog.findViewById(R.id.viewtotal)).getText().toString());
        assertEquals(1, server.list("message_view").size());
        // (the statistics are asked once the VIEW is answered)
        until(() -> !server.sent("get_messages_static_data").isEmpty());
        assertEquals(1, server.sent("add_message_action").size());
        assertEquals(0, server.list("message_share").size());
        // a Like on the post in the channel is answered "Liked"
        posts.getChildAt(0).findViewById(R.id.likelayout).performClick();
        until(() -> "Liked".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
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
        for (String reader : new String[] {"9000000001", "9000000002", "9000000003"})
            server.table("cms_like").add(AppointmentJobsTest.row("page_id", "5", "mobile", reader));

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
        // no views before this one: the page reads one
        assertEquals("1 Views", ((TextView) d.findViewById(R.id.viewtotal1)).getText().toString());
        click(d, R.id.likelayout1);
        until(() -> server.list("cms_like").size() == 4);
        assertEquals(PATIENT, server.list("cms_like").get(3).get("mobile"));
        until(() -> d.findViewById(R.id.thnkimg1).getVisibility() == View.VISIBLE);
        // three liked it before: the page reads four
        assertEquals("4 Liked", ((TextView) d.findViewById(R.id.liketext1)).getText().toString());
    }

    @Test
    public void newsletterPostOpenedWithMoreCountsOneView() throws Exception {
        signIn(PATIENT, "Ravi", 1);
        cmsPage("7", "SELNERO_CHANNEL", "New Updates", "Clinic hours change");
        SelneroChannelActivity a = Robolectric.buildActivity(SelneroChannelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelneroChannelActivity.class).putExtra("TITLE", "SELNERO_CHANNEL"))
                .setup().get();
        RecyclerView posts = (RecyclerView) a.findViewById(R.id.recycler_dashboard_pages_circle);
        until(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 1 && posts.getChildCount() == 1);
        TextView views = (TextView) posts.getChildAt(0).findViewById(R.id.viewtotal);
        assertEquals("0 views", views.getText().toString());
        // the post opens whole: Less folds it, More opens it again and counts the view
        posts.getChildAt(0).findViewById(R.id.less).performClick();
        posts.getChildAt(0).findViewById(R.id.moreshow).performClick();
        assertEquals("1 views", views.getText().toString());
        until(() -> server.list("cms_view").size() == 1);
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
    public void doctorCircleLoadsTheNextPageWhenAFastScrollPassesRowTen() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        for (int i = 10; i < 35; i++) addUser("+9198000000" + i, "Dr " + i, 5);
        DoctorCircle a = Robolectric.buildActivity(DoctorCircle.class).setup().get();
        RecyclerView doctors = (RecyclerView) a.findViewById(R.id.recycler_doctor_circle);
        until(() -> doctors.getAdapter() != null && doctors.getAdapter().getItemCount() == 20);
        doctors.measure(0, 0);
        doctors.layout(0, 0, 480, 800);
        // one fling to the end of the first page: its last row is 19, never 10
        doctors.scrollBy(0, 100000);
        until(() -> doctors.getAdapter().getItemCount() == 25);
    }

    @Test
    public void addConferenceSaysWhenThereIsNoChannelAndOffersAChannelMadeLater() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        DrawerActivity home = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        until(() -> HomeJobsTest.tiles(home) != null);
        HomeJobsTest.tapTile(home, home.getString(R.string.doctor_Add_Conference));
        until(() -> "No channel found".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        addChannel("Rao Clinic");
        HomeJobsTest.tapTile(home, home.getString(R.string.doctor_Add_Conference));
        until(() -> conferenceFormOffers(1));
        ShadowDialog.getLatestDialog().dismiss();
        addChannel("Rao Clinic Camps");
        HomeJobsTest.tapTile(home, home.getString(R.string.doctor_Add_Conference));
        until(() -> conferenceFormOffers(2));
    }

    /** The Add Conference dialog is open and its channel choice lists that many channels. */
    static boolean conferenceFormOffers(int channels) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.spinnerchannel) != null
                && ((android.widget.Spinner) d.findViewById(R.id.spinnerchannel)).getCount() == channels;
    }

    @Test
    public void textConferenceScheduledListedAndJoinedCarriesMessagesBothWays() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        Channel channel = addChannel("Rao Clinic");
        // scheduled from the home screen's tile: one tap asks for the owner's channels, and the
        // dialog opens when they arrive
        DrawerActivity home = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        until(() -> HomeJobsTest.tiles(home) != null);
        HomeJobsTest.tapTile(home, home.getString(R.string.doctor_Add_Conference));
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.spinnerchannel) != null);
        Dialog form = ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.edttitle)).setText("Diabetes Q&A");
        ((TextView) form.findViewById(R.id.edtdesc)).setText("Ask anything");
        ((TextView) form.findViewById(R.id.txtStartDate)).setText("20-12-2026");
        ((TextView) form.findViewById(R.id.txtStartTime)).setText("18:30");
        // Audio, then Text: sent as Text
        form.findViewById(R.id.rbaudio).performClick();
        ((android.widget.RadioButton) form.findViewById(R.id.rbtext)).setChecked(true);
        for (int id : new int[]{R.id.spinnerchannel, R.id.spnduration}) {
            android.widget.Spinner choice = (android.widget.Spinner) form.findViewById(id);
            choice.getOnItemSelectedListener().onItemSelected(choice, null, 0, 0);
        }
        form.findViewById(R.id.submit).performClick();
        until(() -> !server.list("conference").isEmpty());
        assertEquals(channel.getChannel_id(), ((Number) server.list("conference").get(0).get("channel_id")).intValue());
        assertEquals("TEXT", server.list("conference").get(0).get("type"));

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
        assertFalse(form.findViewById(R.id.share).isShown());
        ((TextView) form.findViewById(R.id.edtquestion)).setText("Did the new timing suit you?");
        // Private, then Public: sent as Public
        form.findViewById(R.id.radioprivate).performClick();
        ((android.widget.RadioButton) form.findViewById(R.id.radiopublic)).setChecked(true);
        ((android.widget.RadioButton) form.findViewById(R.id.shareonpollfactory)).setChecked(true);
        form.findViewById(R.id.submit).performClick();
        until(() -> !server.list("poll").isEmpty());
        assertEquals("PUBLIC", server.list("poll").get(0).get("poll_publish"));
        int question = ((Number) server.list("poll").get(0).get("question_id")).intValue();
        // the home screen opens on the poll list tab, which shows the new poll
        DrawerActivity home = Robolectric.buildActivity(DrawerActivity.class, started(DrawerActivity.class)).setup().get();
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
        Intent chart = started(Pollchart.class);

        Pollchart c = Robolectric.buildActivity(Pollchart.class, chart).setup().get();
        until(() -> c.findViewById(R.id.llpiechart).getVisibility() == View.VISIBLE);
        // once the slices have grown, the one answer's slice carries its own choice's name
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        List<String> drawn = new java.util.ArrayList<>();
        c.findViewById(R.id.chart).draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                drawn.add(text);
            }
        });
        assertTrue(drawn.toString(), drawn.contains("No") && !drawn.contains("Yes"));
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
        android.content.SharedPreferences saved = a.getSharedPreferences(TestDrag.LAYOUT, Context.MODE_PRIVATE);
        assertEquals(0.8f, saved.getFloat("alpha", 0), 0.001f);
        assertEquals(1f, saved.getFloat("ratio", 0), 0.001f);

        TestDrag again = Robolectric.buildActivity(TestDrag.class).setup().get();
        assertEquals(0.8f, again.findViewById(R.id.imageView).getAlpha(), 0.001f);
    }

    @Test
    public void overlayKeepsItsSavedPlaceWhenOnlyItsAlphaIsChanged() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(TestDrag.LAYOUT, Context.MODE_PRIVATE).edit()
                .putInt("top_margin", 120).putInt("left_margin", 80).commit();
        TestDrag a = Robolectric.buildActivity(TestDrag.class).setup().get();
        click(a, R.id.alphaminus);
        click(a, R.id.crdsave);
        TestDrag again = Robolectric.buildActivity(TestDrag.class).setup().get();
        android.view.ViewGroup.MarginLayoutParams placed =
                (android.view.ViewGroup.MarginLayoutParams) again.findViewById(R.id.imageView).getLayoutParams();
        assertEquals(java.util.Arrays.asList(120, 80), java.util.Arrays.asList(placed.topMargin, placed.leftMargin));
    }

    @Test
    public void collaboratorInvitedByTheOwnerAcceptsTheRequest() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        Channel channel = addChannel("Rao Clinic");
        addUser("+919800000007", "Dr Sen", 5);
        AddCollaborator a = Robolectric.buildActivity(AddCollaborator.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCollaborator.class).putExtra("ID", channel.getChannel_id())).setup().get();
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

        // His channels now hold the one he collaborates on.
        ListView channels = myChannels().getListView();
        assertEquals("Rao Clinic", channels.getAdapter().getItem(0).toString());
    }

    @Test
    public void conversationSendsADocumentThroughS3DeletesItAndDownloadsAPhoto() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        patientOnline();
        List<JSONObject> deleted = new CopyOnWriteArrayList<>();
        peer.on("delete_message", args -> deleted.add((JSONObject) args[0]));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MainactivityMongoChat.class)
                .putExtra("TO", PATIENT).putExtra("TO_USER", "Ravi").putExtra("ID", "");
        MainactivityMongoChat a = Robolectric.buildActivity(MainactivityMongoChat.class, open).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.messageRecyclerView);
        until(() -> !server.sent("message_list").isEmpty());

        a.add_media.performClick();
        popupRow("Document").performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf(a, "report.pdf"))));
        startTransfers();
        until(() -> peerGot.size() == 1);
        JSONObject file = peerGot.get(0).getJSONObject("file");
        assertEquals("FILE", file.getString("type"));
        String key = file.getString("url_file").substring(file.getString("url_file").lastIndexOf('/'));
        assertTrue(key, server.objects.keySet().stream().anyMatch(k -> k.endsWith(key)));
        assertEquals(1, list.getAdapter().getItemCount());

        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.rlmain).performLongClick();
        assertEquals(View.VISIBLE, a.delete.getVisibility());
        a.delete.performClick();
        dialogWith(R.id.yes).findViewById(R.id.yes).performClick();
        until(() -> server.socket().messages.isEmpty() && deleted.size() == 1);
        assertEquals(0, list.getAdapter().getItemCount());

        // the patient's app puts a photo in S3 and sends it; the doctor downloads it
        byte[] photo = "photo of the rash".getBytes("UTF-8");
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/example-bucket/rash.jpg").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(photo);
        assertEquals(200, put.getResponseCode());
        JSONObject media = json("chat_id", SocketRelay.chatId(DOCTOR, PATIENT), "mobile", PATIENT, "to_mobile", DOCTOR,
                "username", "Ravi", "message", "", "unique_id", "u9", "type", "MEDIA");
        media.put("file", json("file_name", "rash.jpg", "url_file", "https://example-bucket.example/rash.jpg", "type", "IMAGE", "size_file", "0.1"));
        peer.emit("message", media);
        until(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View download = list.getChildAt(0).findViewById(R.id.download);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        startTransfers();
        File saved = new File(android.os.Environment.getExternalStorageDirectory(),
                a.getString(R.string.app_name) + "/chat/chat_downloads/rash.jpg");
        until(() -> saved.length() == photo.length);
        assertTrue(java.util.Arrays.equals(photo, java.nio.file.Files.readAllBytes(saved.toPath())));

        // a document named in capitals goes as well
        a.add_media.performClick();
        popupRow("Document").performClick();
        Intent pickAgain = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pickAgain, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf(a, "SCAN.PDF"))));
        startTransfers();
        until(() -> peerGot.size() == 2);
        assertEquals("FILE", peerGot.get(1).getJSONObject("file").getString("type"));
    }

    @Test
    public void channelPostCarriesADocumentATagAndColours() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        // a tag as the tag screen adds it
        Cmd tag = new CMD_manage_patient_illness_tag();
        tag.addData("action_type", "ADD");
        tag.addData("tag_name", "Diabetes");
        tag.addData("message", "");
        tag.addData("cycle_time", "");
        tag.addData("course_time", "");
        assertTrue(WSInteraction.sendApiRequest("post", tag.getJsonData(), tag.getCmd(), null).isSuccess());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);

        SendPostActivity a = Robolectric.buildActivity(SendPostActivity.class).setup().get();
        type(a, R.id.title, "Diet chart");
        type(a, R.id.edittext, "The chart for this month");
        click(a, R.id.ll_select_text_color);
        int textColour = pickColour(3);
        click(a, R.id.ll_select_bg_color);
        int bgColour = pickColour(7);
        assertEquals(textColour, ((TextView) a.findViewById(R.id.edittext)).getCurrentTextColor());

        assertFalse(a.findViewById(R.id.filename).isShown());
        click(a, R.id.upload_files);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf(a, "chart.pdf"))));
        startTransfers();
        until(() -> "Uploaded successfully".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(a.findViewById(R.id.filename).isShown());

        click(a, R.id.send_files);
        Dialog tags = dialogWith(R.id.crd_select_tag);
        RecyclerView tagList = (RecyclerView) tags.findViewById(R.id.tags_list2);
        until(() -> tagList.getAdapter() != null && tagList.getAdapter().getItemCount() == 1);
        tagList.measure(0, 0);
        tagList.layout(0, 0, 480, 800);
        tagList.getChildAt(0).findViewById(R.id.rlbg).performClick();
        tagList.measure(0, 0);
        tagList.layout(0, 0, 480, 800);
        tags.findViewById(R.id.crd_select_tag).performClick();
        Dialog confirm = dialogWith(R.id.rdpatient);
        ((android.widget.RadioButton) confirm.findViewById(R.id.rdpatient)).setChecked(true);
        confirm.findViewById(R.id.yes).performClick();
        until(() -> a.isFinishing());

        Map<String, Object> sent = server.sent("add_message_revised").get(0);
        assertEquals(server.list("illness_tag").get(0).get("id"), String.valueOf(sent.get("tags")));
        assertEquals(textColour, ((Number) sent.get("text_color")).intValue());
        assertEquals(bgColour, ((Number) sent.get("background_color")).intValue());
        assertEquals("FILE", sent.get("message_type"));
        String url = String.valueOf(server.list("channel_message").get(0).get("message_file_url"));
        String key = url.substring(url.lastIndexOf('/'));
        assertTrue(url, key.startsWith("/document") && server.objects.keySet().stream().anyMatch(k -> k.endsWith(key)));
    }

    @Test
    public void patientSubscribesOwnerManagesSubscribersEditsAndDeletesTheChannel() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        Channel channel = addChannel("Rao Clinic");

        signIn(PATIENT, "Ravi", 1);
        SubscribeChannelActivity s = menuFirst(SubscribeChannelActivity.class);
        ListView channels = (ListView) s.findViewById(R.id.lvSubscribeChannel);
        until(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 1);
        shadowOf(channels).populateItems();
        channels.getChildAt(0).findViewById(R.id.txtSubscribe).performClick();
        until(() -> server.list("subscriber").size() == 1);
        assertEquals(PATIENT, server.list("subscriber").get(0).get("mobile"));
        // a subscriber opens the channel's details from its row, without the owner's controls
        channels.getChildAt(0).performClick();
        ChannelDetailActivity seen = Robolectric.buildActivity(ChannelDetailActivity.class, started(ChannelDetailActivity.class)).setup().get();
        until(() -> "1".equals(((TextView) seen.findViewById(R.id.txtSubsCount)).getText().toString()));
        assertEquals(View.GONE, seen.findViewById(R.id.addsubuscriber).getVisibility());
        assertFalse(((android.support.v7.widget.Toolbar) seen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.collaborators).isVisible());

        signIn(DOCTOR, "Dr Rao", 5);
        addUser("+919800000003", "Meena", 1);
        ChannelDetailActivity d = Robolectric.buildActivity(ChannelDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class)
                        .putExtra("Serializable", channel).putExtra("item_postion", 0)).setup().get();
        TextView count = (TextView) d.findViewById(R.id.txtSubsCount);
        until(() -> "1".equals(count.getText().toString()));
        // (the screen ignores a tap within a second of the last)
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        click(d, R.id.addsubuscriber);
        Dialog invite = dialogWith(R.id.edtName);
        invite.findViewById(R.id.inputnumber).performClick();
        ((TextView) invite.findViewById(R.id.edtName)).setText("9800000003");
        invite.findViewById(R.id.submit).performClick();
        until(() -> "2".equals(count.getText().toString()));

        // the rows follow the header: the patient, then the invited number
        ListView subscribers = (ListView) d.findViewById(R.id.subscriberListView);
        shadowOf(subscribers).populateItems();
        subscribers.getChildAt(1).findViewById(R.id.imgDContactDelete).performClick();
        until(() -> "1".equals(count.getText().toString()));
        assertEquals("+919800000003", server.list("subscriber").get(0).get("mobile"));

        shadowOf(subscribers).populateItems();
        subscribers.getChildAt(0).findViewById(R.id.img_edit_group).performClick();
        Intent edit = shadowOf(d).getNextStartedActivity();
        EditChannelActivity e = Robolectric.buildActivity(EditChannelActivity.class, edit).setup().get();
        type(e, R.id.channel_name, "Rao Family Clinic");
        click(e, R.id.btn_done);
        until(() -> e.isFinishing());
        assertEquals("Rao Family Clinic", server.list("channel").get(0).get("channel_name"));

        subscribers.getChildAt(subscribers.getChildCount() - 1).findViewById(R.id.delete_channel_btn).performClick();
        ShadowLooper.idleMainLooper();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // (the stand-in drops the channel before its subscribers; its reply tells the user)
        until(() -> "Channel deleted".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(server.list("channel").isEmpty());
        assertTrue(server.list("subscriber").isEmpty());
        assertEquals(DrawerActivity.class.getName(), started(DrawerActivity.class).getComponent().getClassName());
    }

    @Test
    public void ownerMakesAChannelInTheHomeScreensListOpensItAndReachesItsCollaborators() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        android.support.v7.app.AlertDialog list = myChannels();
        assertEquals("No channel found", ((TextView) list.findViewById(android.R.id.message)).getText().toString());

        list.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        android.support.v7.app.AlertDialog name = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        find(name.getWindow().getDecorView(), android.widget.EditText.class).setText("Rao Clinic");
        name.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        list = nextChannelList(name);
        assertEquals(DOCTOR, server.list("channel").get(0).get("owner_mobile"));
        list.getListView().performItemClick(null, 0, 0);
        Intent open = started(ChannelDetailActivity.class);
        assertEquals("Rao Clinic", ((Channel) open.getSerializableExtra("Serializable")).getChannel_name());
        assertEquals(0, open.getIntExtra("item_postion", -1));

        ChannelDetailActivity d = Robolectric.buildActivity(ChannelDetailActivity.class, open).setup().get();
        until(() -> !server.sent("get_admin_subscriber_list").isEmpty());
        assertTrue(((android.support.v7.widget.Toolbar) d.findViewById(R.id.toolbar)).getMenu().findItem(R.id.collaborators).isVisible());
        shadowOf(d).clickMenuItem(R.id.collaborators);
        assertEquals(server.list("channel").get(0).get("channel_id"), started(AddCollaborator.class).getIntExtra("ID", 0));
    }

    /** A channel picture removed from the gallery after it was picked opens an empty crop screen, which cancels. */
    @Test
    public void ownerPicksAChannelPictureThatWasRemovedSinceAndCancelsTheCrop() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        Channel channel = addChannel("Rao Clinic");
        ChannelDetailActivity d = Robolectric.buildActivity(ChannelDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class)
                        .putExtra("Serializable", channel).putExtra("item_postion", 0)).setup().get();
        Robolectric.setupContentProvider(HomeAccountTest.LegacyMediaStore.class, android.provider.MediaStore.AUTHORITY);
        click(d, R.id.group_icon);
        Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, started(CropActivity.class)).setup().get();
        click(crop, R.id.btnCancel);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
    }

    /** Back from a channel's details hands the channel and its list position to the screen that opened it. */
    @Test
    public void backFromAChannelHandsItBack() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        Channel channel = addChannel("Rao Clinic");
        org.robolectric.android.controller.ActivityController<ChannelScreen> c = Robolectric.buildActivity(ChannelScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), ChannelScreen.class)
                        .putExtra("Serializable", channel).putExtra("item_postion", 2));
        c.get().setTheme(R.style.AppTheme_NoActionBar);
        ChannelScreen d = c.setup().get();
        d.onBackPressed();
        assertEquals(Integer.valueOf(Activity.RESULT_OK), d.code);
        assertEquals(2, d.data.getIntExtra("item_postion", -1));
        assertEquals("Rao Clinic", ((Channel) d.data.getSerializableExtra("Serializable")).getChannel_name());
    }

    /** The channel screen, noting the result it holds when it first finishes: what a device hands the opener. */
    public static class ChannelScreen extends ChannelDetailActivity {
        Integer code;
        Intent data;

        @Override
        public void finish() {
            if (!isFinishing()) {
                code = shadowOf(this).getResultCode();
                data = shadowOf(this).getResultIntent();
            }
            super.finish();
        }
    }

    /** The home screen's drawer item My channels, and the list it shows. */
    static android.support.v7.app.AlertDialog myChannels() throws InterruptedException {
        DrawerActivity home = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        ListView drawer = (ListView) home.findViewById(R.id.drawer_list);
        int at = ((android.widget.ArrayAdapter<String>) drawer.getAdapter()).getPosition("My channels");
        Dialog before = ShadowDialog.getLatestDialog();
        drawer.performItemClick(null, at, at);
        // (the poll page's refresh asks two seconds later)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return nextChannelList(before);
    }

    /** The channel list the home screen shows next, the channel service run each time the app starts it. */
    static android.support.v7.app.AlertDialog nextChannelList(Dialog before) throws InterruptedException {
        until(() -> {
            runService(ChannelService.class);
            return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog;
        });
        return (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A channel of the signed-in user, as the channel service creates it. */
    static Channel addChannel(String name) {
        Cmd add = new CMDAddChannel();
        add.addData("record_id", 0);
        add.addData("channel_name", name);
        add.addData("channel_desc", "Clinic news");
        add.addData("channel_status", "Y");
        add.addData("allow_sms", "Y");
        add.addData("is_searchable", "Y");
        add.addData("is_publish_mbroadcast", "N");
        add.addData("image_path", "");
        return (Channel) WSInteraction.sendApiRequest("post", add.getJsonData(), add.getCmd(), Channel.class).data;
    }

    @Test
    public void supportHistoryOpensADoctorsSupportChat() throws Exception {
        signIn("+919800000009", "Asha", 2);
        addUser(DOCTOR, "Dr Rao", 5);
        // the doctor wrote from the app's support screen
        Map<String, Object> asked = new java.util.LinkedHashMap<>();
        asked.put("text", "The prescription print is blank");
        asked.put("name", "Dr Rao");
        asked.put("mobile", DOCTOR);
        asked.put("msgType", "TEXT");
        asked.put("isSupportAdmin", "NO");
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference()
                .child("support_" + DOCTOR).child("messages").push().setValue(asked);

        SupportHistory h = Robolectric.buildActivity(SupportHistory.class).setup().get();
        RecyclerView apps = (RecyclerView) h.findViewById(R.id.history_list);
        until(() -> apps.getAdapter() != null && apps.getAdapter().getItemCount() == 1);
        apps.measure(0, 0);
        apps.layout(0, 0, 480, 800);
        apps.getChildAt(0).findViewById(R.id.rlMain).performClick();
        Intent open = shadowOf(h).getNextStartedActivity();
        assertEquals("support_" + DOCTOR, open.getStringExtra("chat_reference"));
        TextConference c = Robolectric.buildActivity(TextConference.class, open).setup().get();
        RecyclerView messages = (RecyclerView) c.findViewById(R.id.rvConf);
        until(() -> messages.getAdapter().getItemCount() == 1);
        type(c, R.id.edMessage, "Please update the app");
        click(c, R.id.send);
        until(() -> messages.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aFileInASupportChatOpensInTheDocumentViewer() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        // its own chat: supportHistoryOpensADoctorsSupportChat counts the messages of support_ + DOCTOR
        String chat = "support_+919800000011";
        String url = "https://selnero.s3.amazonaws.com/invoice 12.pdf";
        Map<String, Object> file = new java.util.LinkedHashMap<>();
        file.put("text", "Your invoice");
        file.put("name", "Asha");
        file.put("mobile", "+919800000009");
        file.put("msgType", "FILE");
        file.put("imageUrl", url);
        file.put("isSupportAdmin", "YES");
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference()
                .child(chat).child("messages").push().setValue(file);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TextConference.class).putExtra("chat_reference", chat);
        TextConference c = Robolectric.buildActivity(TextConference.class, open).setup().get();
        RecyclerView messages = (RecyclerView) c.findViewById(R.id.rvConf);
        until(() -> messages.getAdapter().getItemCount() == 1);
        messages.measure(0, 0);
        messages.layout(0, 0, 480, 800);
        messages.getChildAt(0).findViewById(R.id.img_chat).performClick();
        Intent viewer = shadowOf(c).getNextStartedActivity();
        assertEquals(com.selnero.doctor.sixhundredthirtysix.activities.BrowserActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(url, viewer.getStringExtra("URL"));
    }

    @Test
    public void pollQuestionsOfEveryOtherKindAreAnswered() throws Exception {
        signIn(DOCTOR, "Dr Rao", 5);
        int shortQ = poll(1, "Your first visit here?", ""), longQ = poll(2, "Tell us about your stay", ""),
                rating = poll(3, "Rate the clinic", ""), scaling = poll(5, "How is the pain?", ""),
                multi = poll(6, "Your symptoms?", "Fever,Cough,Cold"), dropdown = poll(7, "Preferred slot?", "Morning,Evening"),
                ranking = poll(8, "Rank our services", "Lab,Pharmacy,Consultation"),
                inputs = poll(9, "Your height and weight", "Height,Weight"), date = poll(10, "When can you come?", "");

        signIn(PATIENT, "Ravi", 1);
        PollResponseActivity r = answering(shortQ);
        type(r, R.id.etshortans, "Yes");
        assertEquals(java.util.Arrays.asList("Yes"), submitted(r, shortQ));

        r = answering(longQ);
        type(r, R.id.etlongans, "Short wait, kind staff");
        assertEquals(java.util.Arrays.asList("Short wait, kind staff"), submitted(r, longQ));

        r = answering(rating);
        // a tap on the middle of the 4th star as drawn (the bar's drawable is one star wide)
        android.widget.RatingBar stars = r.findViewById(R.id.rating);
        float x = 3.5f * stars.getProgressDrawable().getIntrinsicWidth();
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 20, 0));
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, 20, 0));
        assertEquals(java.util.Arrays.asList("4"), submitted(r, rating));
        assertEquals("4", choiceOf(rating));

        r = answering(scaling);
        ((android.widget.RadioButton) ((ViewGroup) ((ViewGroup) r.findViewById(R.id.scalingRadio)).getChildAt(0)).getChildAt(6)).setChecked(true);
        assertEquals(java.util.Arrays.asList("7"), submitted(r, scaling));

        r = answering(multi);
        ((android.widget.CheckBox) ((ViewGroup) ((ViewGroup) r.findViewById(R.id.llcheckbox)).getChildAt(0)).getChildAt(2)).setChecked(true);
        assertEquals(java.util.Arrays.asList("Fever", "Cold"), submitted(r, multi));

        r = answering(dropdown);
        android.widget.Spinner slots = (android.widget.Spinner) r.findViewById(R.id.dropdown);
        slots.getOnItemSelectedListener().onItemSelected(slots, null, 1, 1);
        assertEquals(java.util.Arrays.asList("Evening"), submitted(r, dropdown));

        // the order as listed ranks the first highest
        r = answering(ranking);
        assertEquals(java.util.Arrays.asList("3", "2", "1"), submitted(r, ranking));

        r = answering(inputs);
        ViewGroup fields = (ViewGroup) ((ViewGroup) r.findViewById(R.id.lledittextMltipleInpts)).getChildAt(0);
        ((TextView) fields.getChildAt(0)).setText("170");
        ((TextView) fields.getChildAt(1)).setText("68");
        assertEquals(java.util.Arrays.asList("170", "68"), submitted(r, inputs));

        r = answering(date);
        type(r, R.id.txtDate, "21-12-2026");
        type(r, R.id.txtTime, "10:30");
        assertEquals(java.util.Arrays.asList("21-12-2026 10:30"), submitted(r, date));
    }

    @Test
    public void aChatMessageWithNoModelLeavesTheStoredMessagesAndNotifications() {
        Context app = RuntimeEnvironment.getApplication();
        com.selnero.doctor.sixhundredthirtysix.datamodels.UnsendMessageModel draft = new com.selnero.doctor.sixhundredthirtysix.datamodels.UnsendMessageModel();
        draft.setChat_reference("chat_7_9");
        draft.setMessage("See you at 5");
        com.selnero.doctor.sixhundredthirtysix.database.ChatMessageDao messages = com.selnero.doctor.sixhundredthirtysix.database.ChatMessageDao.getInstance(app);
        messages.addNotification(draft);
        com.selnero.doctor.sixhundredthirtysix.datamodels.ChatModel notice = new com.selnero.doctor.sixhundredthirtysix.datamodels.ChatModel();
        notice.setModule_type("CHAT");
        com.selnero.doctor.sixhundredthirtysix.database.ChatDao notices = com.selnero.doctor.sixhundredthirtysix.database.ChatDao.getInstance(app);
        long kept = notices.addNotification(notice);

        messages.addNotification(null);
        assertEquals("See you at 5", messages.getUnreadNotifications("chat_7_9").get(0).getMessage());
        // (the notification is still stored; it is taken away, as no screen of the later tests shows it)
        assertTrue(notices.deleteOther(kept));
    }

    @Test
    public void channelSubscribersFetchedAreKeptUnderTheirChannel() {
        // the reply to get_channel_subscribers, parsed as the app's network layer parses it
        com.selnero.doctor.sixhundredthirtysix.datamodels.SubscriberListParser reply = (com.selnero.doctor.sixhundredthirtysix.datamodels.SubscriberListParser)
                com.selnero.doctor.sixhundredthirtysix.utilities.Util.getJsonToClassObject("{\"subscribers\":[{\"subscriber_id\":\"41\",\"channel_id\":7,"
                        + "\"mobile\":\"" + PATIENT + "\",\"name\":\"Ravi\",\"status\":\"SUBSCRIBED\"}]}", com.selnero.doctor.sixhundredthirtysix.datamodels.SubscriberListParser.class);
        com.selnero.doctor.sixhundredthirtysix.database.SubscriberDAO kept = com.selnero.doctor.sixhundredthirtysix.database.SubscriberDAO.getInstance(RuntimeEnvironment.getApplication());
        kept.addUpdateSubscribers(reply.getSubscribers());
        assertEquals(1, kept.getSubscribers(7L).size());
        assertEquals(PATIENT, kept.getSubscribers(7L).get(0).getMobile());
    }

    @Test
    public void offlineMessagesLoadedIntoTheSendListAreShown() {
        com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.UserModel from = new com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.UserModel();
        from.setName("Dr Rao");
        from.setMobile_from(DOCTOR);
        com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.ChatModel unsent = new com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.ChatModel();
        unsent.setUserModel(from);
        unsent.setMessage("See you at 5");
        unsent.setTimeStamp("1766300000000");
        com.selnero.doctor.sixhundredthirtysix.datamodels.OfflineMessageModel kept = new com.selnero.doctor.sixhundredthirtysix.datamodels.OfflineMessageModel();
        kept.setMessage_string(new com.google.gson.Gson().toJson(unsent));
        android.support.v4.app.FragmentActivity a = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        com.selnero.doctor.sixhundredthirtysix.fragments.Send_Chat_Fragment f = new com.selnero.doctor.sixhundredthirtysix.fragments.Send_Chat_Fragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();

        f.lerMessagensFirebase(new java.util.ArrayList<>(java.util.Collections.singletonList(kept)));
        List<View> rows = HomeJobsTest.rows(f.rvListMessage);
        assertEquals(1, rows.size());
        assertTrue(HomeJobsTest.texts(rows.get(0)).contains("See you at 5"));
    }

    /** A public poll as the poll screen creates it; its question id. */
    static int poll(int kind, String question, String options) {
        Cmd c = new CMD_CreatePoll();
        c.addData("question", question);
        c.addData("is_mandatory", "YES");
        c.addData("poll_publish", "PUBLIC");
        c.addData("share_on", "POLLFACTORY");
        c.addData("option", options);
        c.addData("share_on_mbroadcast", "NO");
        c.addData("poll_duration", "1 Days");
        c.addData("action_type_id", kind);
        assertTrue(WSInteraction.sendApiRequest("post", c.getJsonData(), c.getCmd(), null).isSuccess());
        return ((Number) server.list("poll").get(server.list("poll").size() - 1).get("question_id")).intValue();
    }

    static PollResponseActivity answering(int question) throws Exception {
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), PollResponseActivity.class)
                .putExtra("QUESTION_ID", question).putExtra("CHANNEL_ID", 1);
        PollResponseActivity r = Robolectric.buildActivity(PollResponseActivity.class, answer).setup().get();
        until(() -> ((TextView) r.findViewById(R.id.txtquestoin)).getText().length() > 0);
        return r;
    }

    /** Submits the answer; the answer the stand-in kept, value by value in the order of the choices. */
    static List<String> submitted(PollResponseActivity r, int question) throws Exception {
        click(r, R.id.submit);
        until(() -> server.list("poll_response").stream().anyMatch(x -> String.valueOf(question).equals(x.get("question_id"))));
        Map<?, ?> option = null;
        for (Map<String, Object> x : server.list("poll_response")) if (String.valueOf(question).equals(x.get("question_id"))) option = (Map<?, ?>) x.get("option");
        List<String> values = new java.util.ArrayList<>();
        for (Map<String, Object> c : server.list("poll_choice")) {
            Object v = option.get(String.valueOf(c.get("id")));
            if (v != null) values.add(v instanceof Double ? String.valueOf(((Double) v).longValue()) : String.valueOf(v));
        }
        started(Pollchart.class);
        return values;
    }

    /** The choice a rating was given under. */
    static String choiceOf(int question) {
        Map<?, ?> option = null;
        for (Map<String, Object> x : server.list("poll_response")) if (String.valueOf(question).equals(x.get("question_id"))) option = (Map<?, ?>) x.get("option");
        for (Map<String, Object> c : server.list("poll_choice")) if (option.containsKey(String.valueOf(c.get("id")))) return String.valueOf(c.get("choices"));
        return null;
    }

    /** Picks the colour at this place of the open colour grid; the colour. */
    static int pickColour(int position) {
        ShadowLooper.idleMainLooper();
        android.widget.GridView grid = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.GridView.class);
        int colour = (Integer) grid.getItemAtPosition(position);
        grid.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
        return colour;
    }

    static File pdf(Activity a, String name) throws Exception {
        File f = new File(a.getCacheDir(), name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write("%PDF-1.4\n1 0 obj << >> endobj\n%%EOF\n".getBytes("UTF-8"));
        }
        return f;
    }

    /** Starts the AWS transfer service the app asked for (Robolectric starts no service itself). */
    static void startTransfers() {
        runService(TransferService.class);
    }

    /** Starts the app's service of this kind each time the app asked for it. */
    static void runService(Class<? extends android.app.Service> type) {
        Intent svc;
        while ((svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (svc.getComponent() != null && svc.getComponent().getClassName().equals(type.getName())) {
                Robolectric.buildService(type, svc).create().startCommand(0, 1);
            }
        }
    }

    /** The row of the open popup list that shows this title. */
    static View popupRow(String title) {
        ShadowLooper.idleMainLooper();
        RecyclerView items = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.measure(0, 0);
        items.layout(0, 0, 480, 800);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView t = find(items.getChildAt(i), TextView.class);
            if (t != null && title.equals(t.getText().toString())) return items.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Opens a screen whose first reply reads its options menu; the reply is held until the menu
     * is made, as a device makes it with the first frame, long before a reply comes.
     */
    static <T extends Activity> T menuFirst(Class<T> type) {
        List<Runnable> held = new CopyOnWriteArrayList<>();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(held::add);
        T a;
        try {
            a = Robolectric.buildActivity(type).setup().get();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        } finally {
            org.robolectric.shadows.ShadowPausedAsyncTask.reset();
        }
        for (Runnable r : held) new Thread(r).start();
        return a;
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
                && RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("HELTH_TIP", null) != null);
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

    @Test
    public void aDocumentAfterAVideoInTheSupportChatShowsItsIcon() throws Exception {
        // its own chat: the fragment opens support_ + the signed-in mobile
        String me = "+919800000013";
        UserDetail u = new UserDetail();
        u.setMobile(me);
        u.setUsername("Dr Sen");
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserDetail(u);
        com.google.firebase.database.DatabaseReference chat = com.google.firebase.database.FirebaseDatabase.getInstance()
                .getReference().child("support_" + me);
        chat.push().setValue(fileMessage(me, "VIDEO", "visit.mp4"));
        chat.push().setValue(fileMessage(me, "file", "report.pdf"));
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new com.selnero.doctor.sixhundredthirtysix.fragments.Dashboard_Support_Fragment()).commitNow();
        RecyclerView messages = (RecyclerView) host.findViewById(R.id.rvListMessage);
        until(() -> messages.getAdapter().getItemCount() == 2);
        // the row that showed the video is reused for the document, as the list does on a scroll
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = messages.getAdapter();
        RecyclerView.ViewHolder row = rows.createViewHolder(messages, rows.getItemViewType(0));
        rows.bindViewHolder(row, 0);
        rows.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.img_chat).getVisibility());
    }

    /** A file message of the support chat as the app writes it. */
    static com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.ChatModel fileMessage(String from, String type, String name) {
        com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.UserModel user =
                new com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.UserModel();
        user.setName("Dr Sen");
        user.setPhoto_profile("");
        user.setMobile_from(from);
        com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.FileModel file =
                new com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.FileModel();
        file.setType(type);
        file.setName_file(name);
        file.setUrl_file("https://selnero.s3.amazonaws.com/" + name);
        com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.ChatModel m =
                new com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.ChatModel();
        m.setUserModel(user);
        m.setFile(file);
        m.setTimeStamp(String.valueOf(System.currentTimeMillis()));
        return m;
    }
}
