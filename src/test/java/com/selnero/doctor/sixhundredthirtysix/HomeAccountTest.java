package com.selnero.doctor.sixhundredthirtysix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.activities.DrawerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The home screen's branch picker, the admin's banner edit, tickets with attachments and push kinds. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeAccountTest extends AppRun {

    @Before
    public void freshSingletons() throws Exception {
        HomeJobsTest.resetSingletons();
        server.objects.clear();
        server.table("ticket").clear();
    }

    @After
    public void leaveNoSignedInUser() throws Exception {
        HomeJobsTest.resetSingletons();
    }

    /** The dialog on top that holds a view of that id. */
    static Dialog dialogWith(int id) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(id) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    static File jpeg(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aHospitalAppPicksItsBranchAndSendsItWithEachCommand() throws Exception {
        Map<String, Object> flags = (Map<String, Object>) server.settings.get("features");
        flags.put("APP_CATEGORY", "HOSPITAL");
        String[][] addresses = {{"City Hospital Jaipur", "MI Road, Jaipur"}, {"City Hospital Udaipur", "Lake Road, Udaipur"}};
        String udaipur = null;
        for (String[] a : addresses) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", server.newId());
            r.put("place", a[0]);
            r.put("address", a[1]);
            server.table("hospital_address").add(r);
            udaipur = (String) r.get("id");
        }
        try {
            DrawerActivity home = HomeJobsTest.home();
            Dialog picker = dialogWith(R.id.reclocation);
            assertFalse("a branch must be chosen first", shadowOf(picker).isCancelable());
            RecyclerView list = (RecyclerView) picker.findViewById(R.id.reclocation);
            assertEquals(2, HomeJobsTest.rows(list).size());
            ((TextView) picker.findViewById(R.id.edtsearch)).setText("lake");
            until(() -> HomeJobsTest.rows(list).size() == 1);
            View row = HomeJobsTest.rows(list).get(0);
            assertEquals("Lake Road, Udaipur", ((TextView) row.findViewById(R.id.address)).getText().toString());
            int asked = server.sent("appointment_get_current_token").size();
            row.performClick();
            ShadowLooper.idleMainLooper();

            assertFalse(picker.isShowing());
            assertEquals("City Hospital Udaipur", String.valueOf(((android.support.v7.widget.Toolbar) home.findViewById(R.id.toolbar)).getSubtitle()));
            until(() -> server.sent("appointment_get_current_token").size() > asked);
            List<Map<String, Object>> asks = server.sent("appointment_get_current_token");
            assertEquals(udaipur, asks.get(asks.size() - 1).get("branch_id"));
        } finally {
            flags.put("APP_CATEGORY", "DOCTOR");
            server.table("hospital_address").clear();
        }
    }

    /**
     * The media store of a device before scoped storage (the app's minimum SDK): a row inserted
     * with its file path (_data) is written to that file and read back as that path.
     */
    public static class LegacyMediaStore extends android.content.ContentProvider {
        final Map<Uri, String> rows = new LinkedHashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            Uri row = android.content.ContentUris.withAppendedId(uri, rows.size() + 1);
            rows.put(row, values.getAsString(MediaStore.MediaColumns.DATA));
            return row;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            if (rows.containsKey(uri)) c.addRow(new Object[]{rows.get(uri)});
            return c;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(new File(rows.get(uri)), android.os.ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theAdminReplacesABannerWithACroppedUploadAndItsLink() throws Exception {
        DrawerActivity home = HomeJobsTest.home();
        android.support.v4.view.ViewPager banners = (android.support.v4.view.ViewPager) home.findViewById(R.id.pager_introduction);
        if (banners.getChildCount() == 0)
            banners = (android.support.v4.view.ViewPager) home.findViewById(R.id.pager_introduction_top);
        View first = banners.getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.edit).getVisibility());
        first.findViewById(R.id.edit).performClick();
        ShadowLooper.idleMainLooper();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = jpeg("offer.jpg");
        LegacyMediaStore media = org.robolectric.Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Dialog crop = dialogWith(R.id.cropImageView);
        crop.findViewById(R.id.crop).performClick();
        until(() -> !crop.isShowing());

        PaymentJobsTest.runStartedServices();
        Dialog link = dialogWith(R.id.banner_url);
        until(() -> server.objects.size() == 1);
        String key = server.objects.keySet().iterator().next();
        assertTrue(key, key.startsWith("/selnero/image/"));
        File cropped = new File(media.rows.values().iterator().next());
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), server.objects.get(key));
        ((TextView) link.findViewById(R.id.banner_url)).setText("clinic.example/camp");
        link.findViewById(R.id.banner_submit).performClick();
        until(() -> !link.isShowing());

        Map<String, Object> banner = null;
        for (Object o : (List<Object>) server.settings.get("banner"))
            if ("0".equals(((Map<String, Object>) o).get("index_number"))) banner = (Map<String, Object>) o;
        assertEquals("https://selnero.s3.amazonaws.com" + key.substring("/selnero".length()), banner.get("path"));
        assertEquals("clinic.example/camp", banner.get("url"));
    }

    @Test
    public void ticketsCarryAnAttachedFileOrADrawingUploadedFirst() throws Exception {
        DrawerActivity home = HomeJobsTest.home();
        HomeJobsTest.tapTile(home, home.getString(R.string.doctor_Add_Complaints));
        Dialog form = dialogWith(R.id.iv_send_message);
        form.findViewById(R.id.document).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File report = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.pdf");
        Files.write(report.toPath(), "%PDF-1.4 printer log".getBytes("UTF-8"));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
        PaymentJobsTest.runStartedServices();
        until(() -> "Uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        String key = server.objects.keySet().iterator().next();
        assertTrue(key, key.startsWith("/selnero/image/") && key.endsWith(".pdf"));

        ((TextView) form.findViewById(R.id.message)).setText("Printer log attached");
        form.findViewById(R.id.iv_send_message).performClick();
        until(() -> !server.list("ticket").isEmpty());
        Map<String, Object> ticket = server.list("ticket").get(0);
        assertEquals("FILE", ticket.get("ticket_type"));
        assertEquals("https://selnero.s3.amazonaws.com" + key.substring("/selnero".length()), ticket.get("media"));
        assertEquals("Printer log attached", ticket.get("title"));

        // A drawing: the drawing screen returns the saved picture, which is uploaded and sent as an image.
        HomeJobsTest.tapTile(home, home.getString(R.string.doctor_Add_Complaints));
        Dialog second = dialogWith(R.id.iv_send_message);
        second.findViewById(R.id.drawing).performClick();
        Intent draw = shadowOf(home).getNextStartedActivityForResult().intent;
        com.selnero.doctor.sixhundredthirtysix.activities.DrawingActivity pad = org.robolectric.Robolectric.buildActivity(
                com.selnero.doctor.sixhundredthirtysix.activities.DrawingActivity.class, draw).setup().get();
        HomeJobsTest.settle(pad);
        View canvas = ((android.view.ViewGroup) pad.findViewById(android.R.id.content)).getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 300, 200, 0));
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 300, 200, 0));
        shadowOf(pad).clickMenuItem(R.id.action_send);
        assertTrue(pad.isFinishing());
        Intent drawn = shadowOf(pad).getResultIntent();
        File picture = new File(drawn.getStringExtra("DRAWINGIMAGE"));
        assertTrue(picture.length() > 0);
        int uploads = server.objects.size();
        shadowOf(home).receiveResult(draw, shadowOf(pad).getResultCode(), drawn);
        PaymentJobsTest.runStartedServices();
        until(() -> server.objects.size() == uploads + 1);
        ((TextView) second.findViewById(R.id.message)).setText("Where the paper jams");
        second.findViewById(R.id.iv_send_message).performClick();
        until(() -> server.list("ticket").size() == 2);
        Map<String, Object> sketch = server.list("ticket").get(1);
        assertEquals("IMAGE", sketch.get("ticket_type"));
        String media = String.valueOf(sketch.get("media"));
        byte[] stored = server.objects.get("/selnero" + media.substring("https://selnero.s3.amazonaws.com".length()));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), stored);
    }

    @Test
    public void aComplaintsPhotoStaysWithItsTicketAndOpensNoBannerEditor() throws Exception {
        DrawerActivity home = HomeJobsTest.home();
        // the admin starts a banner's edit and cancels it
        android.support.v4.view.ViewPager banners = (android.support.v4.view.ViewPager) home.findViewById(R.id.pager_introduction);
        if (banners.getChildCount() == 0)
            banners = (android.support.v4.view.ViewPager) home.findViewById(R.id.pager_introduction_top);
        banners.getChildAt(0).findViewById(R.id.edit).performClick();
        ShadowLooper.idleMainLooper();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);

        HomeJobsTest.tapTile(home, home.getString(R.string.doctor_Add_Complaints));
        Dialog form = dialogWith(R.id.iv_send_message);
        form.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        org.robolectric.Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("rash.jpg"))));
        dialogWith(R.id.cropImageView).findViewById(R.id.crop).performClick();
        PaymentJobsTest.runStartedServices();
        until(() -> "Uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse("the banner editor opened", d.isShowing() && d.findViewById(R.id.banner_url) != null);

        ((TextView) form.findViewById(R.id.message)).setText("Rash after the new tablets");
        form.findViewById(R.id.iv_send_message).performClick();
        until(() -> !server.list("ticket").isEmpty());
        String key = server.objects.keySet().iterator().next();
        assertEquals("IMAGE", server.list("ticket").get(0).get("ticket_type"));
        assertEquals("https://selnero.s3.amazonaws.com" + key.substring("/selnero".length()), server.list("ticket").get(0).get("media"));
    }

    /** The screen the app (not the test) started last, by class name, and its intent. */
    static Intent startedByApp(String... classNames) {
        Intent found = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && java.util.Arrays.asList(classNames).contains(i.getComponent().getClassName())) found = i;
        if (found == null) throw new AssertionError("did not start " + java.util.Arrays.toString(classNames));
        return found;
    }

    @Test
    public void pushKindsAreStoredOrSilentOrOpenTheirOwnScreen() throws Exception {
        DrawerActivity home = HomeJobsTest.home();
        android.app.NotificationManager nm = (android.app.NotificationManager) home.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        HomeJobsTest.push("thinapp_id", "607", "APP_CATEGORY", "DOCTOR", "flag", "APPOINTMENT", "module_type", "APPOINTMENT", "module_type_id", "41",
                "channel_id", "0", "staff_id", "3", "service_id", "2", "customer_id", "9", "doctor_id", "3", "role", "ADMIN",
                "message", "New appointment", "description", "Ravi at 10:00", "notification_date", "2026-12-18 09:00:00");
        com.selnero.doctor.sixhundredthirtysix.database.ChatDao kept = com.selnero.doctor.sixhundredthirtysix.database.ChatDao.getInstance(home);
        assertEquals(1, kept.getUnreadModuleTypeCount("APPOINTMENT"));
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // A silent channel post is kept, with nothing posted to the status bar.
        nm.cancelAll();
        HomeJobsTest.push("thinapp_id", "607", "APP_CATEGORY", "DOCTOR", "flag", "SELNERO_CHANNEL", "module_type", "SELNERO_CHANNEL", "module_type_id", "5",
                "channel_id", "3", "silent", "YES", "message", "Clinic closed on Sunday", "description", "Clinic closed on Sunday",
                "notification_date", "2026-12-18 09:30:00");
        assertEquals(1, kept.getUnreadModuleTypeCount("SELNERO_CHANNEL"));
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        HomeJobsTest.tapTile(home, home.getString(R.string.doctor_notifications));
        android.support.v4.app.FragmentActivity centre = (android.support.v4.app.FragmentActivity) org.robolectric.Robolectric.buildActivity(
                com.selnero.doctor.sixhundredthirtysix.activities.NotificationDashboard.class,
                HomeJobsTest.started(home, com.selnero.doctor.sixhundredthirtysix.activities.NotificationDashboard.class)).setup().get();
        RecyclerView list = (RecyclerView) HomeJobsTest.fragment(centre, com.selnero.doctor.sixhundredthirtysix.fragments.ChatNotifyFragment.class)
                .getView().findViewById(R.id.lv3);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        for (View row : HomeJobsTest.rows(list))
            if (HomeJobsTest.texts(row).contains("New appointment")) row.findViewById(R.id.rlMain).performClick();
        Intent appointment = startedByApp(com.selnero.doctor.sixhundredthirtysix.activities.Appointment_activity.class.getName(),
                com.selnero.doctor.sixhundredthirtysix.Appointment.New_Quick_Appointment_Activity.class.getName());
        assertEquals("41", appointment.getStringExtra("appointment_id"));

        // A medicine reminder and a message to the app's admins are not stored; each opens its screen.
        HomeJobsTest.push("thinapp_id", "607", "APP_CATEGORY", "DOCTOR", "flag", "MEDICINE_REMINDER", "module_type", "MEDICINE_REMINDER",
                "module_type_id", "0", "message", "Reminder", "description", "Take 10 units of insulin");
        assertEquals("Take 10 units of insulin", startedByApp(
                com.selnero.doctor.sixhundredthirtysix.activities.ReminderAlarmActivity.class.getName()).getStringExtra("MESSAGE"));
        HomeJobsTest.push("thinapp_id", "607", "APP_CATEGORY", "DOCTOR", "flag", "CUSTOM_MESSAGE", "module_type", "CUSTOM_MESSAGE",
                "module_type_id", "0", "show_message_to", "ADMIN", "message", "Server maintenance at 22:00");
        startedByApp(com.selnero.doctor.sixhundredthirtysix.activities.OpenCustomMessageDialog.class.getName());
        assertEquals("Server maintenance at 22:00", home.getSharedPreferences("MyPrefs", android.content.Context.MODE_PRIVATE).getString("CUSTOM_MESSAGE", null));
        assertEquals(0, kept.getUnreadModuleTypeCount("MEDICINE_REMINDER") + kept.getUnreadModuleTypeCount("CUSTOM_MESSAGE"));
    }
}
