package com.renreria.cdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.graphics.RectF;
import android.os.Looper;

import com.google.gson.Gson;
import com.renreria.bootstrap.lib.InvalidLicenseException;
import com.renreria.bootstrap.lib.LicenseBootstrap;
import com.renreria.bootstrap.lib.LicenseTokenException;
import com.renreria.cdl.enums.InkDeviceError;
import com.renreria.cdl.enums.InkDeviceProperty;
import com.renreria.cdlcore.InkNode;
import com.renreria.cdlcore.InkStroke;
import com.renreria.cdlcore.RawPoint;
import com.renreria.ink.boundary.BoundaryBuilder;
import com.renreria.ink.path.PathChunk;
import com.renreria.smartpad.callbacks.HandshakeCallback;
import com.renreria.smartpad.clients.SmartPadClientFactory;
import com.renreria.smartpad.enums.DeviceType;
import com.renreria.smartpad.enums.PathPointPhase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PenInkRulesTest {

    /**
     * Pad points go through the ball pen's pressure path builder and smoothener; the finished
     * stroke's path runs from the first to the last point (mapped to dp, 864/1188 a unit), with
     * widths in the pen's 1..2 range, and its outline covers it.
     */
    @Test
    public void padPointsBecomeASmoothedStrokePath() {
        SmartPadDataProcessor processor = new SmartPadDataProcessor(DeviceType.DISCOVERY, 1000, 1188);
        int[][] points = {{0, 0, 100}, {100, 40, 400}, {200, 0, 700}, {300, 40, 1000}, {400, 0, 1024}};
        for (int i = 0; i < points.length; i++) {
            PathPointPhase phase = i == 0 ? PathPointPhase.BEGIN : i == points.length - 1 ? PathPointPhase.END : PathPointPhase.MOVE;
            processor.addPoint(points[i][0], points[i][1], points[i][2], phase, 1000 + i * 10);
        }
        InkStroke stroke = null;
        for (InkNode node : processor.getDocument().getRoot()) {
            if (node instanceof InkStroke) {
                stroke = (InkStroke) node;
            }
        }
        PathChunk path = stroke.getPath();
        assertEquals(3, path.stride());
        int last = path.totalPointsSize() - path.stride();
        float scale = 864f / 1188f;
        assertEquals(0f, path.points().get(0), 1e-3);
        assertEquals(400 * scale, path.points().get(last), 1e-3);
        assertEquals(0f, path.points().get(last + 1), 1e-3);
        float maxY = 0f;
        for (int i = 0; i < path.totalPointsSize(); i += 3) {
            float width = path.points().get(i + 2);
            assertTrue("width " + width, width >= 1f && width <= 2f);
            maxY = Math.max(maxY, path.points().get(i + 1));
        }
        // The zig-zag between y 0 and 40 (29.1 dp) is smoothed.
        assertTrue("max y " + maxY, maxY < 40 * scale - 5);

        stroke.calculateBezierPath(new BoundaryBuilder());
        RectF bounds = new RectF();
        stroke.getBezierPath().computeBounds(bounds, true);
        assertEquals(-0.5f, bounds.left, 0.5f);
        assertEquals(400 * scale + 1f, bounds.right, 0.5f);
    }

    /**
     * Each stored stroke keeps its own raw points from its BEGIN point on, and a document taken
     * twice holds each stroke once.
     */
    @Test
    public void storedStrokesKeepTheirRawPointsOnce() {
        SmartPadDataProcessor processor = new SmartPadDataProcessor(DeviceType.DISCOVERY, 1000, 1188);
        for (int s = 0; s < 2; s++) {
            processor.addPoint(100 * s, 10, 500, PathPointPhase.BEGIN, 1000);
            processor.addPoint(100 * s + 20, 10, 500, PathPointPhase.MOVE, 1010);
            processor.addPoint(100 * s + 40, 10, 500, PathPointPhase.END, 1020);
        }
        processor.getDocument();
        int strokes = 0;
        for (InkNode node : processor.getDocument().getRoot()) {
            if (node instanceof InkStroke) {
                RawPoint[] raw = ((InkStroke) node).getRawPoints();
                assertEquals(3, raw.length);
                assertEquals(100 * strokes, raw[0].x);
                strokes++;
            }
        }
        assertEquals(2, strokes);
    }

    /**
     * Without a licence no pad client is made, and a licence that is not signed is refused.
     */
    @Test
    public void licenceCheckRefusesAClientWithoutALicence() throws Exception {
        InkDeviceInfo info = new Gson().fromJson("{\"address\":\"00:11:22:33:44:55\",\"name\":\"pad\",\"deviceType\":\"PHU_111\"}", InkDeviceInfo.class);
        try {
            InkDeviceFactory.createClient(RuntimeEnvironment.getApplication(), info);
            fail("a client was made without a licence");
        } catch (InvalidLicenseException expected) {
        }
        try {
            LicenseBootstrap.initLicense(RuntimeEnvironment.getApplication(), unsignedLicence().getBytes("UTF-8"));
            fail("an unsigned licence was taken");
        } catch (LicenseTokenException expected) {
        }
        assertFalse(LicenseBootstrap.hasRight("CDL_ACCESS"));
    }

    /**
     * A pad that answers a property read or write with an error other than an unknown parameter
     * (here: it is not connected) has that error reported, so the request does not wait forever.
     */
    @Test
    public void padErrorsOnPropertyReadsAndWritesAreReported() throws Exception {
        List<InkDeviceError> errors = new ArrayList<>();
        PropertyManager manager = manager(DeviceType.COLUMBIA_CREATIVE, new TreeMap<>(), errors);
        manager.getProperty(InkDeviceProperty.DEVICE_NAME);
        assertEquals(1, errors.size());
        manager.setProperty(InkDeviceProperty.DEVICE_NAME, "pad");
        assertEquals(2, errors.size());
    }

    /**
     * A Bamboo Spark's client (firmware level 1) reads no parameters; its note width and height,
     * which its connection needs, are the fixed note size that client reports.
     */
    @Test
    public void levelOnePadReportsItsFixedNoteSize() throws Exception {
        Map<InkDeviceProperty, Object> values = new TreeMap<>();
        PropertyManager manager = manager(DeviceType.DISCOVERY, values, new ArrayList<>());
        manager.getProperty(InkDeviceProperty.NOTE_WIDTH);
        shadowOf(Looper.getMainLooper()).idle();
        manager.getProperty(InkDeviceProperty.NOTE_HEIGHT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(21600, values.get(InkDeviceProperty.NOTE_WIDTH));
        assertEquals(14800, values.get(InkDeviceProperty.NOTE_HEIGHT));
    }

    /** A property manager over a pad client of that type, not connected, on a BLE-capable phone. */
    private static PropertyManager manager(DeviceType type, final Map<InkDeviceProperty, Object> values,
            final List<InkDeviceError> errors) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return new PropertyManager(SmartPadClientFactory.createClient(RuntimeEnvironment.getApplication(), type, new byte[16]),
                new PropertyManager.Callback() {
            public void onPropertySet(InkDeviceProperty property) {}
            public void onPropertyValueReceived(InkDeviceProperty property, Object value) { values.put(property, value); }
            public void onError(InkDeviceError error) { errors.add(error); }
        });
    }

    /** A token with every claim the check reads, whose signature is not the licence server's. */
    private static String unsignedLicence() throws Exception {
        String claims = "{\"exp\":4102444800,\"rights\":[\"CDL_ACCESS\",\"CDL_PHU_111\"],\"apps_android\":[\"a.b\"],"
                + "\"apps_ios\":[],\"apps_windows\":[],\"type\":\"t\",\"renreria_id\":\"r\",\"lic_name\":\"n\",\"lic_uid\":\"u\"}";
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString("{\"alg\":\"RS256\"}".getBytes("UTF-8")) + "."
                + b64.encodeToString(claims.getBytes("UTF-8")) + "." + b64.encodeToString(new byte[256]);
    }

    /**
     * A pad whose note size read fails once it has confirmed the connection (here: it is not
     * connected) is not reported connected, instead of the connection crashing on the missing size.
     */
    @Test
    public void padFailingItsNoteSizeReadIsNotReportedConnected() throws Exception {
        manager(DeviceType.COLUMBIA_CREATIVE, new TreeMap<>(), new ArrayList<>());  // a BLE-capable phone
        InkDeviceInfo info = new Gson().fromJson("{\"address\":\"00:11:22:33:44:55\",\"name\":\"pad\",\"deviceType\":\"SKETCHPAD_PRO\"}", InkDeviceInfo.class);
        SmartPadDevice device = new SmartPadDevice(RuntimeEnvironment.getApplication(), info);
        final List<String> connected = new ArrayList<>();
        device.connect(info, new byte[6], () -> connected.add("connected"));
        Field handshake = SmartPadDevice.class.getDeclaredField("handshakeCallback");
        handshake.setAccessible(true);
        // The pad accepts this app; the clock set and the note size read then fail.
        ((HandshakeCallback) handshake.get(device)).onAuthorizationSuccess();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertTrue(connected.isEmpty());
    }
}
