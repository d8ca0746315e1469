/* Part of the start (see Start): the run itself, inside Robolectric, from the splash through the sign-in to the home screen. */
package stubserver;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp")
public class StartRun {

    static final String LAUNCHER = "com.selnero.doctor.sixhundredthirtysix.activities.SignUpActivity";

    static StubServer server;

    /** The server first: the app's Application posts as it is created, before the test runs. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The package signed as on a device (the sign-up sends the signature's hash).
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).signatures = new Signature[]{new Signature("3082010a")};
        // Start's exit ends the server, so replies still on their way reach it, not the real hosts.
        Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(LAUNCHER))
                .setup().get();
        run(3000);
        show(a, null);

        // As a person would: accept the privacy notice, sign in with a mobile number and the
        // one-time code the stand-in "sent" to it.
        click(a, "accept");
        run(2000);
        show(a, "target/start.png");
        click(a, "login_up");
        run(2000);
        show(a, null);
        type(a, "edtname", "Asha");
        type(a, "et_mobile_number", "9876543210");
        click(a, "btn_next");
        for (int i = 0; i < 100 && server.outbox.isEmpty(); i++) run(100);
        String[] sms = server.outbox.get(server.outbox.size() - 1);
        System.out.println("SMS to " + sms[0] + ": " + sms[1]);
        show(a, null);
        type(a, "et_verificationCode", sms[1].replaceAll("\\D", ""));
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            run(100);
            next = Shadows.shadowOf(a).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("no screen started after sign-in");
        Activity home = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
                .setup().get();
        run(3000);
        show(home, "target/start-home.png");
    }

    private static View view(Activity a, String id) {
        View v = a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
        if (v == null) throw new AssertionError("no view " + id + " on " + a.getClass().getSimpleName());
        return v;
    }

    static void click(Activity a, String id) {
        System.out.println("Click: " + id);
        view(a, id).performClick();
    }

    static void type(Activity a, String id, String text) {
        System.out.println("Type in " + id + ": " + text);
        ((TextView) view(a, id)).setText(text);
    }

    /** Lets the app's main looper and its background work run for about ms milliseconds. */
    static void run(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Prints the texts the activity's screen shows and saves a screenshot of it. */
    static void show(Activity a, String png) throws Exception {
        View root = a.getWindow().getDecorView();
        System.out.println("Screen: " + a.getClass().getSimpleName());
        texts(root, "");
        if (png == null) return;
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    private static void texts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (t != null && t.length() > 0) System.out.println("  " + t);
            else if (hint != null && hint.length() > 0) System.out.println("  [" + hint + "]");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), indent);
        }
    }
}
