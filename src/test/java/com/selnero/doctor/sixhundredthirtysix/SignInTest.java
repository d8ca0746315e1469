package com.selnero.doctor.sixhundredthirtysix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupMenu;

import com.selnero.doctor.sixhundredthirtysix.activities.DrawerActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.SignUpActivity;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignInTest extends AppRun {

    @Test
    public void signInWithTheOneTimeCodeReachesTheHomeScreen() throws Exception {
        SignUpActivity a = askForTheCode("Asha", "9876543210");
        assertEquals("+919876543210", server.outbox.get(0)[0]);

        type(a, R.id.et_verificationCode, code().equals("0000") ? "1111" : "0000");
        until(() -> !server.sent("verify_otp").isEmpty());
        assertTrue(!AppPreferences.getInstance(a).isVerified());

        type(a, R.id.et_verificationCode, code());
        until(() -> AppPreferences.getInstance(a).isVerified());
        Intent next = started(DrawerActivity.class);
        assertEquals(DrawerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aStaffMemberTheOwnerAddedIsStaffRightAfterSigningIn() throws Exception {
        server.table("appointment_staff").add(AppointmentJobsTest.row("id", "2", "name", "Dr Iyer", "mobile", "9123456780"));
        SignUpActivity a = askForTheCode("Dr Iyer", "9123456780");
        type(a, R.id.et_verificationCode, code());
        started(DrawerActivity.class);
        assertEquals("STAFF", AppGlobals.appointment_user_role);

        AppointmentJobsTest.openBooking().findViewById(R.id.menu_icon).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The staff's menu: reminders without the practice's settings.
        assertTrue(popup.getMenu().findItem(R.id.appointment_reminder).isVisible());
        assertTrue(!popup.getMenu().findItem(R.id.appointment_setting).isVisible());
    }

    /** From the launcher: accepts the notice, taps Sign In and sends a name and number; the code is on its way. */
    private static SignUpActivity askForTheCode(String name, String mobile) throws InterruptedException {
        server.outbox.clear();
        int asked = server.sent("get_app_enabled_functionality").size();
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        click(a, R.id.accept);
        until(() -> server.sent("get_app_enabled_functionality").size() > asked);
        click(a, R.id.login_up);
        until(() -> a.findViewById(R.id.et_mobile_number) != null);
        type(a, R.id.edtname, name);
        type(a, R.id.et_mobile_number, mobile);
        click(a, R.id.btn_next);
        until(() -> !server.outbox.isEmpty());
        return a;
    }

    private String code() {
        return server.outbox.get(0)[1].replaceAll("\\D", "");
    }
}
