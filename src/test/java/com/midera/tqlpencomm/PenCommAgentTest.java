package com.midera.tqlpencomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.bluetooth.BluetoothGattCharacteristic;

import com.midera.tqlpencomm.listener.TQLPenSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PenCommAgentTest {

    /** The pen's command answers, each as it arrives on the command characteristic; what the agent reports, by callback. */
    private static Map<String, Object> answers(byte[]... replies) {
        Map<String, Object> got = new HashMap<String, Object>();
        PenCommAgent agent = PenCommAgent.GetInstance(RuntimeEnvironment.getApplication());
        agent.setTQLPenSignalListener((TQLPenSignal) Proxy.newProxyInstance(TQLPenSignal.class.getClassLoader(),
                new Class<?>[]{TQLPenSignal.class}, (proxy, method, args) -> {
                    got.put(method.getName(), args == null ? null : args[0]);
                    return null;
                }));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(
                Constants.COMMAND_NOTIFY_CHAR_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        for (byte[] reply : replies) {
            notify.setValue(reply);
            agent.onReceiveData(notify);
        }
        return got;
    }

    @Test
    public void pressureValuesAbove255AreKept() {
        PenStatus status = (PenStatus) answers(new byte[]{-39, 4, 0x01, 0x2C, 0x01, (byte) 0x90}, new byte[]{-19, 1, 1})
                .get("onReceivePenAllStatus");
        assertEquals(300, status.mPenTwentyPressure);
        assertEquals(400, status.mPenThirdPressure);
    }

    @Test
    public void oid4FormatKeepsAllItsBytes() {
        assertEquals(0x010203040586L, answers(new byte[]{-31, 12, (byte) 0x80, 0, 0, 0, 0, 0, 0x01, 0x02, 0x03, 0x04, 0x05, (byte) 0x86})
                .get("onReceiveOIDFormat"));
    }

    /** One short stroke as the pen sends it: a dot pressed at (10, 10), then the same dot lifted. */
    private static final byte[] STROKE = {
            (byte) 0xFC, 0, 0x64, 0x28, 0x04, 0x28, 0, 0, 0x64, 0,
            (byte) 0xFC, 0, 0x64, 0x28, 0x04, 0x28, 0, 0, 0, 0};

    /** Listens to the agent: each callback it makes, as {name, first argument}, in the order made. */
    private static BlockingQueue<Object[]> listen() {
        BlockingQueue<Object[]> calls = new LinkedBlockingQueue<Object[]>();
        PenCommAgent.GetInstance(RuntimeEnvironment.getApplication()).setTQLPenSignalListener((TQLPenSignal) Proxy.newProxyInstance(
                TQLPenSignal.class.getClassLoader(), new Class<?>[]{TQLPenSignal.class}, (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args == null ? null : args[0]});
                    return null;
                }));
        return calls;
    }

    /** Data arriving on the pen's characteristic with the given id. */
    private static void receive(UUID uuid, byte[] data) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        characteristic.setValue(data);
        PenCommAgent.GetInstance(RuntimeEnvironment.getApplication()).onReceiveData(characteristic);
    }

    /** The types of the dots given to the named callback, up to the stroke's pen-up (each waited for 20 s at most). */
    private static List<Dot.DotType> stroke(BlockingQueue<Object[]> calls, String callback) throws InterruptedException {
        List<Dot.DotType> types = new ArrayList<Dot.DotType>();
        while (!types.contains(Dot.DotType.PEN_UP)) {
            Object[] call = calls.poll(20, TimeUnit.SECONDS);
            assertNotNull("no " + callback + " after " + types, call);
            if (call[0].equals(callback))
                types.add(((Dot) call[1]).type);
        }
        return types;
    }

    @Test
    public void offlineDotsStillArriveAfterAnEmptyOfflinePacket() throws InterruptedException {
        BlockingQueue<Object[]> calls = listen();
        receive(Constants.OFFLINE_NOTIFY_CHAR_UUID, new byte[0]);
        receive(Constants.OFFLINE_NOTIFY_CHAR_UUID, STROKE);
        assertEquals(Arrays.asList(Dot.DotType.PEN_DOWN, Dot.DotType.PEN_UP), stroke(calls, "onReceiveOfflineStrokes"));
    }

    @Test
    public void realTimeStrokeStillArrivesAfterOfflineDotsOvershootTheListedCount() throws InterruptedException {
        answers(new byte[]{-63, 4, 10, 0, 0, 0}); // the pen lists one dot (10 bytes) offline
        BlockingQueue<Object[]> calls = listen();
        receive(Constants.OFFLINE_NOTIFY_CHAR_UUID, STROKE); // and two arrive
        assertEquals(Arrays.asList(Dot.DotType.PEN_DOWN, Dot.DotType.PEN_UP), stroke(calls, "onReceiveOfflineStrokes"));
        receive(Constants.STROKE_NOTIFY_CHAR_UUID, STROKE);
        assertEquals(Arrays.asList(Dot.DotType.PEN_DOWN, Dot.DotType.PEN_UP), stroke(calls, "onReceiveDot"));
    }
}
