package com.selnero.doctor.sixhundredthirtysix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selnero.doctor.sixhundredthirtysix.activities.DrawerActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.SignUpActivity;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignInTest extends AppRun {

    @Test
    public void signInWithTheOneTimeCodeReachesTheHomeScreen() throws Exception {
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        click(a, R.id.accept);
        until(() -> !server.sent("get_app_enabled_functionality").isEmpty());
        click(a, R.id.login_up);
        until(() -> a.findViewById(R.id.et_mobile_number) != null);
        type(a, R.id.edtname, "Asha");
        type(a, R.id.et_mobile_number, "9876543210");
        click(a, R.id.btn_next);
        until(() -> !server.outbox.isEmpty());
        assertEquals("+919876543210", server.outbox.get(0)[0]);

        type(a, R.id.et_verificationCode, code().equals("0000") ? "1111" : "0000");
        until(() -> !server.sent("verify_otp").isEmpty());
        assertTrue(!AppPreferences.getInstance(a).isVerified());

        type(a, R.id.et_verificationCode, code());
        until(() -> AppPreferences.getInstance(a).isVerified());
        Intent next = started(DrawerActivity.class);
        assertEquals(DrawerActivity.class.getName(), next.getComponent().getClassName());
    }

    private String code() {
        return server.outbox.get(0)[1].replaceAll("\\D", "");
    }
}
