package com.midera.tqlpencomm;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothGattCharacteristic;

import com.midera.tqlpencomm.listener.TQLPenSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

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
}
