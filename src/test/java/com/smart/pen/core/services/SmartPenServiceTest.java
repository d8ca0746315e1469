package com.smart.pen.core.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.smart.pen.core.common.Listeners;
import com.smart.pen.core.model.Coordinates;
import com.smart.pen.core.model.FrameSizeObject;
import com.smart.pen.core.model.PointObject;
import com.smart.pen.core.symbol.ConnectState;
import com.smart.pen.core.symbol.SceneType;
import com.smart.pen.core.views.MultipleCanvasView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmartPenServiceTest {

    @Test
    public void paperFitsTheFrameKeepingItsProportions() {
        FrameSizeObject size = new FrameSizeObject();
        size.frameWidth = 1000;
        size.frameHeight = 1000;
        size.sceneWidth = SceneType.A4.getWidth();
        size.sceneHeight = SceneType.A4.getHeight();
        size.initWindowSize();
        assertEquals("707x1000+146+0", size.windowWidth + "x" + size.windowHeight + "+" + size.windowLeft + "+" + size.windowTop);
    }

    @Test
    public void penPointsReachTheListenerInPageCoordinates() {
        SmartPenService service = Robolectric.buildService(SmartPenService.class).create().get();
        PenService bound = ((PenService.LocalBinder) service.onBind(new Intent())).getService();
        final List<ConnectState> states = new ArrayList<ConnectState>();
        final List<String> stored = new ArrayList<String>();
        final MultipleCanvasView canvas = new MultipleCanvasView(RuntimeEnvironment.getApplication());
        final ArrayList<Coordinates> live = new ArrayList<Coordinates>();
        canvas.setSize(740, 1050);
        canvas.setArrayList(live, (Offline_Images_Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Offline_Images_Callback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        stored.add(method.getName());
                        return null;
                    }
                }));
        bound.setSceneType(SceneType.A5);
        bound.setOnPointChangeListener(new Listeners.OnPointChangeListener() {
            @Override
            public void change(PointObject point) {
                // as the app's writing screen does: scale to the canvas, then draw
                canvas.drawLine(point.getSceneX(canvas.getWindowWidth()), point.getSceneY(canvas.getWindowHeight()), point.isRoute);
            }
        });

        bound.receivePoint(new PointObject((short) 100, (short) 100, true));   // no pen yet: dropped
        assertEquals(ConnectState.CONNECT_FAIL, service.connectDevice(null, "not an address"));
        assertEquals(ConnectState.CONNECTING, service.connectDevice(new Listeners.OnConnectStateListener() {
            @Override
            public void stateChange(String address, ConnectState state) {
                states.add(state);
            }
        }, "00:11:22:33:44:55"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[CONNECTED, PEN_INIT_COMPLETE]", states.toString());

        bound.receivePoint(new PointObject((short) 740, (short) 1050, true));
        bound.receivePoint(new PointObject((short) 1480, (short) 2100, true));
        bound.receivePoint(new PointObject((short) 1480, (short) 2100, false));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, live.size());
        assertEquals("370.0,525.0 740.0,1050.0", live.get(0).getX() + "," + live.get(0).getY() + " " + live.get(1).getX() + "," + live.get(1).getY());
        assertEquals("[setLivePageComplete]", stored.toString());
    }
}
