/*
 * The start (not part of the app): starts StubServer, points the app at it through the server
 * setting, launches the manifest's launcher activity with the app's Application in Robolectric,
 * lets it run and prints the texts each screen shows: the splash (accepting the privacy notice;
 * screenshot target/start.png), the sign-in with a mobile number and the one-time code the
 * stand-in "sends", and the home screen (screenshot target/start-home.png).
 * Run by `mvn -B -q test-compile exec:exec@start` (README).
 */
package stubserver;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Start {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(StartRun.class);
        for (Failure f : r.getFailures()) {
            System.out.println("The start failed: " + f.getMessage());
            System.out.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
