package com.selnero.doctor.sixhundredthirtysix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.activities.DrawerActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.SignUpActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.UserDetail;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The start: opening the app, a signed-in user's later start, and the check every screen runs on resume. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartJobsTest extends AppRun {

    private Context ctx;
    private SharedPreferences myPrefs;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        myPrefs = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        server.received.clear();
        server.outbox.clear();
        server.settings.put("is_maintenance", "NO");
        server.settings.put("active_login", "ACTIVE");
        server.settings.put("app_version", "1.0");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void openingTheAppStoresTheLanguageTheConsentAndTheFeatureFlags() throws Exception {
        ((Map<String, Object>) server.settings.get("features")).put("PAYMENT", "NO");
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_permission).getVisibility());

        Spinner language = a.findViewById(R.id.spinner);
        language.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 1, 1, 0));
        language.setSelection(1);
        until(() -> "HINDI".equals(myPrefs.getString("LANGUAGE", "")));
        assertEquals("hi", AppGlobals.resources.getConfiguration().locale.getLanguage());
        assertTrue(server.sent("get_app_enabled_functionality").isEmpty());

        click(a, R.id.accept);
        assertEquals("ACCEPTED", myPrefs.getString("IS_PRIVACY_POLICY_ACCEPTED", ""));
        until(() -> myPrefs.getString("PAYMENT", null) != null);
        assertEquals("NO", myPrefs.getString("PAYMENT", null));
        assertEquals("YES", myPrefs.getString("DOCUMENT_MANAGEMENT", null));
        // Not signed in: the splash stays, with its sign-in.
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_up).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aFeatureReplyWithoutATelemedicineDoctorStillStoresTheFlags() throws Exception {
        server.settings.put("tele_doctor_id", "");
        try {
            SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
            click(a, R.id.accept);
            until(() -> myPrefs.getString("PAYMENT", null) != null);
            assertEquals("", myPrefs.getString("tele_doctor_id", null));
            assertEquals(0, AppGlobals.telemedicine_doctor_id);
        } finally {
            server.settings.put("tele_doctor_id", "1");
        }
    }

    @Test
    public void theIssueTrackerPasswordIsNotStoredYetAnErrorStillReachesTheTracker() throws Exception {
        server.settings.put("jira_username", "reporter");
        server.settings.put("jira_password", "secret");
        try {
            SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
            click(a, R.id.accept);
            until(() -> "reporter".equals(myPrefs.getString("jira_user", null)));
            assertFalse(myPrefs.getAll().containsValue("secret"));
            server.crashReports.clear();
            AppGlobals.logger.error("a test error", a);
            until(() -> server.crashReports.stream().anyMatch(r -> r.contains("a test error")));
        } finally {
            server.settings.put("jira_username", "");
            server.settings.put("jira_password", "");
        }
    }

    @Test
    public void theCodeCanBeResentBySmsOrCallOnlyAfterHalfAMinute() throws Exception {
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        click(a, R.id.accept);
        click(a, R.id.login_up);
        // The splash drops itself from the back stack a second after the tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        type(a, R.id.edtname, "Asha");
        type(a, R.id.et_mobile_number, "9876543210");
        click(a, R.id.btn_next);
        until(() -> server.outbox.size() == 1);

        click(a, R.id.resend_sms);
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        click(a, R.id.resend_call);
        assertTrue(server.sent("resend_otp").isEmpty());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        click(a, R.id.resend_sms);
        until(() -> server.outbox.size() == 2);
        assertEquals("SMS", server.sent("resend_otp").get(0).get("type"));
        assertEquals("+919876543210", server.outbox.get(1)[0]);
        click(a, R.id.resend_call);
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        click(a, R.id.resend_call);
        until(() -> server.outbox.size() == 3);
        assertEquals("CALL", server.sent("resend_otp").get(1).get("type"));
        assertEquals(2, server.sent("resend_otp").size());

        type(a, R.id.et_verificationCode, server.outbox.get(2)[1].replaceAll("\\D", ""));
        until(() -> AppPreferences.getInstance(a).isVerified());
    }

    @Test
    public void aSignedInUserStartsStraightOnTheHomeScreen() throws Exception {
        AppGlobals.chat_reference = "";
        DrawerActivity home = signedInStart().setup().get();
        assertTrue(server.sent("signup").isEmpty());
        assertTrue(home.findViewById(R.id.viewpager).isShown());
        // The installed version is the current one: the version check's reply brings no update notice.
        until(() -> "support_+919876543210".equals(AppGlobals.chat_reference));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown == null || shown.findViewById(R.id.txtCCNext) == null);
    }

    @Test
    public void maintenanceShowsItsNoticeAndAnOldVersionTheUpdateDialog() throws Exception {
        server.settings.put("is_maintenance", "YES");
        server.settings.put("maintenance_message", "Back at six");
        ActivityController<DrawerActivity> c = signedInStart().setup();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog maintenance = ShadowDialog.getLatestDialog();
        assertEquals("Back at six", ((TextView) maintenance.findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, maintenance.findViewById(R.id.txtCCNext).getVisibility());

        server.settings.put("is_maintenance", "NO");
        server.settings.put("app_version", "99.0");
        c.pause().resume();
        until(() -> ShadowDialog.getLatestDialog() != maintenance);
        assertFalse(maintenance.isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("Update", ((TextView) update.findViewById(R.id.txtCCNext)).getText().toString());
        assertEquals("A newer version of the app is available.", ((TextView) update.findViewById(R.id.message)).getText().toString());
        assertEquals("1.0", server.sent("checkappversion").get(1).get("version_name"));
    }

    @Test
    public void resumingWhileTheServerIsNewerShowsOneUpdateNotice() throws Exception {
        ActivityController<DrawerActivity> c = signedInStart().setup();
        server.settings.put("app_version", "99.0");
        c.pause().resume();
        until(() -> updateNotices() == 1);
        int checks = server.sent("checkappversion").size();
        c.pause().resume();
        c.pause().resume();
        // Once the last check has reached the server, the one before it has been answered.
        until(() -> server.sent("checkappversion").size() >= checks + 2 && updateNotices() == 1);
    }

    /** The update notices on screen. */
    private static int updateNotices() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View update = d.findViewById(R.id.txtCCNext);
            if (d.isShowing() && update != null && update.getVisibility() == View.VISIBLE) n++;
        }
        return n;
    }

    @Test
    public void anInactiveLoginSignsTheUserOut() throws Exception {
        server.settings.put("active_login", "INACTIVE");
        signedInStart().setup();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        until(() -> shadowOf(am).isApplicationUserDataCleared());
        assertEquals("YES", server.sent("checkappversion").get(0).get("check_active_status"));
    }

    /** A user signed in earlier (as FragVerifyCode leaves it) starts the app; the splash sends them home. */
    private ActivityController<DrawerActivity> signedInStart() throws Exception {
        UserDetail user = new UserDetail();
        user.setUser_id("7");
        user.setMobile("+919876543210");
        user.setUsername("Asha");
        user.setRole_id(5);
        user.setIsVerified(1);
        AppPreferences.getInstance(ctx).setUserDetail(user);
        // The stand-in knows her as sign-up left her: the owner, so the splash's role is ADMIN.
        server.table("user").add(new java.util.HashMap<>(Map.of("user_id", "7", "mobile", "+919876543210", "role_id", "5")));
        myPrefs.edit().putString("IS_PRIVACY_POLICY_ACCEPTED", "ACCEPTED").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);

        SignUpActivity splash = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        Intent[] next = {started(DrawerActivity.class)};
        assertEquals(DrawerActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(DrawerActivity.class, next[0]);
    }
}
