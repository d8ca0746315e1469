/*
 * Manages one BLE link to a SmartPad and turns app requests into firmware-specific commands. The
 * subclass reports a firmware compliance level, which picks an FwImpl once at construction. Most
 * request methods follow the same path: the FwImpl builds a BleExecutable with an inner callback,
 * checkCommandBeforeExecuting runs, and BleClient executes the command, with results posted to the
 * main thread for the matching app callback. Notification data from the pad reaches
 * EventSubscribers and then SmartPadDataParser, which turns it into event, real-time or
 * recorded-file callbacks; the parser is reset when switching into file-transfer or real-time
 * mode. Connection state comes from the GATT listener built in the constructor, and after a
 * disconnect a delayed reconnect either connects directly or scans for the stored address first.
 */
package com.renreria.smartpad;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.renreria.smartpad.FwImpl.FwImpl;
import com.renreria.smartpad.FwImpl.FwImplFactory;
import com.renreria.smartpad.FwImpl.callbacks.CommandResultCallback;
import com.renreria.smartpad.FwImpl.callbacks.CommandStringResultCallback;
import com.renreria.smartpad.FwImpl.callbacks.GetBatteryStateCallback;
import com.renreria.smartpad.FwImpl.callbacks.GetDateTimeCallback;
import com.renreria.smartpad.FwImpl.callbacks.GetDeviceModeCallback;
import com.renreria.smartpad.FwImpl.callbacks.GetFirmwareVersionCallback;
import com.renreria.smartpad.FwImpl.callbacks.GetNoteSizeCallback;
import com.renreria.smartpad.FwImpl.callbacks.GetParamCallback;
import com.renreria.smartpad.FwImpl.callbacks.GetSupportedParamsCallback;
import com.renreria.smartpad.FwImpl.callbacks.SyncFilesCommandCallback;
import com.renreria.smartpad.callbacks.ConnectionCallback;
import com.renreria.smartpad.callbacks.FirmwareUpdateCallback;
import com.renreria.smartpad.callbacks.GetSmartPadInfoCallback;
import com.renreria.smartpad.callbacks.HandshakeCallback;
import com.renreria.smartpad.callbacks.SetSmartPadInfoCallback;
import com.renreria.smartpad.callbacks.SmartPadCallback;
import com.renreria.smartpad.callbacks.SmartPadEventsCallback;
import com.renreria.smartpad.callbacks.SmartPadRealTimeCallback;
import com.renreria.smartpad.callbacks.SmartPadSyncCallback;
import com.renreria.smartpad.commands.fw000100.SyncFilesCommandChain;
import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.core.BleClient;
import com.renreria.smartpad.core.commands.BleExecutable;
import com.renreria.smartpad.core.commands.EventSubscriber;
import com.renreria.smartpad.enums.DeviceMode;
import com.renreria.smartpad.enums.FirmwareType;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.enums.SmartPadParameter;
import com.renreria.smartpad.scan.ScanCallback;
import com.renreria.smartpad.scan.SmartPadInfo;
import com.renreria.smartpad.scan.SmartPadScanner;
import com.renreria.smartpad.utils.ByteUtils;
import com.renreria.smartpad.utils.Logger;
import com.renreria.smartpad.utils.ResponseParser;
import com.renreria.smartpad.utils.SmartPadDataParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Implements basic functionalities of SmartPad, and controls SmartPad's state.
 * Provides a string of Callbacks to react on changes.
 */
public abstract class SmartPadClient {

    private static final boolean DEBUG = true;

    /**
     * Compliance levels compared with getFirmwareComplianceLevel; the constructor passes that
     * level to FwImplFactory, getNoteSize branches on FIRMWARE_0_0_1, and each real-time packet
     * parse receives the level.
     */
    public static final int FIRMWARE_0_0_1 = 1;
    public static final int FIRMWARE_1_2_2 = 2;
    public static final int FIRMWARE_2_1_2 = 3;
    public static final int FIRMWARE_2_1_3 = 4;
    public static final int FIRMWARE_2_2_0 = 5;

    public static final int SCAN_ERROR_LOCATION_DISABLED = 100;

    /**
     * Suggested value for setAutoConnectDelay; the delay field itself starts at 0 and only
     * setAutoConnectDelay changes it.
     */
    public static final int DEFAULT_AUTOCONNECT_DELAY = 2000;

    /**
     * Delay that onDisconnect passes to postDelayed before reconnect runs; with the default 0 the
     * reconnect is queued with no delay.
     */
    private int autoconnectDelayInMillis;

    /**
     * Built lazily by reconnect the first time the scan path runs and reused after that; stop()
     * stops and nulls it, and the found-device callback checks it for null before connecting.
     */
    private SmartPadScanner internalSmartPadScanner;
    /**
     * Set true by connect and set false when the GATT listener reports the connected state.
     */
    private boolean connecting;
    /**
     * Address given to connect; reconnect connects to it and the scanner compares each found
     * device with it using equals, so connect must run before any reconnect.
     */
    private String deviceAddress;
    private boolean autoConnectFlag;
    /**
     * The constructor reads this once to seed connected and then sets it to false, so by the time
     * the public setter can be called the seeding has already happened.
     */
    private boolean firstConnection = true;

    private boolean multipartTransactionRunning = false;


    /**
     * Main thread handler, needed to perform callbacks in main thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Defines, should library perform auto connect, when device is unexpectedly disconnected.
     */
    private boolean autoConnect = true;

    public void setFirstConnection(boolean firstConnection) {
        this.firstConnection = firstConnection;
    }

    public boolean isFirstConnection() {
        return firstConnection;
    }

    private boolean transactionFinished = false;

    /**
     * App ID. One of key components of connection process.
     */
    private byte[] appId;

    /**
     * Set true by handleGattReady and false by the disconnected and connection-failed handlers.
     */
    private boolean initialized;

    /**
     * Parameter needed for auto connect. stores connected status.
     */
    private boolean connected;


    /**
     * Application context.
     */
    private Context context;

    /**
     * Real time timestamp.
     */
    private long realTimeStartedTimestamp = 0;

    /**
     * Starts false, so the constructor's seeding takes the else branch; the constructor then sets
     * it true and nothing in this class sets it back, so connect and reconnect use the scanner
     * whenever autoConnect is on and autoConnectFlag is forced to false.
     */
    private boolean shouldManuallyAutoconnect = false;

    /**
     * Chosen once from the compliance level; its create methods build the command for each
     * request, and a null command is reported as ERROR_COMMAND_NOT_SUPPORTED_BY_THE_DEVICE by the
     * pre-check.
     */
    private FwImpl impl;

    /**
     * One parser is shared by events, real-time and recorded data; its reset is called by the
     * file-transfer and real-time switches before streaming starts.
     */
    private SmartPadDataParser smartPadDataParser;

    /**
     * BLE library wrapper.
     */
    private final BleClient ble;

    /**
     * The app callbacks below are mostly used without a null check inside posted runnables and the
     * pre-check, so each must be set before the requests that report to it; checkCallbacks tells
     * whether all seven are set.
     */
    private ConnectionCallback connectionCallback;

    private HandshakeCallback handshakeCallback;

    private SmartPadRealTimeCallback realTimeCallback;

    private GetSmartPadInfoCallback deviceInfoCallback;

    private SetSmartPadInfoCallback setDeviceInfoCallback;

    private SmartPadSyncCallback syncCallback;

    private SmartPadEventsCallback smartPadEventsCallback;

    /**
     * Subscriber to receive and forward to all callbacks Service events.
     */
    private EventSubscriber eventsSubscriber;

    /**
     * Subscriber to receive and forward to all callbacks Command events.
     */
    private EventSubscriber commandEventsSubscriber;

    /**
     * Created on the first switchStateToRealTime call and reused; both real-time subscribers feed
     * onRealTimeDataReceived, one on the notify characteristic and one on the indicate
     * characteristic.
     */
    private EventSubscriber realTimeEventsSubscriberIndicate;

    private EventSubscriber realTimeEventsSubscriberNotify;

    /**
     * Created and registered once, on the first sync call that passes the pre-check; both sync
     * subscribers feed onFileTransferDataReceived.
     */
    private EventSubscriber syncEventSubscriberIndicate;

    private EventSubscriber syncEventSubscriberNotify;

    /**
     * @param appId byte array for key.
     * @param ctx   Application context.
     */
    public SmartPadClient(Context ctx, byte[] appId) {
        this.appId = appId;
        // Only the application context is kept, not ctx itself, so the client does not hold on to
        // an Activity.
        this.context = ctx.getApplicationContext();

        // This abstract call runs during the superclass constructor, before subclass field
        // initializers, so an override must return its level without relying on subclass instance
        // fields.
        this.impl = FwImplFactory.createImpl(getFirmwareComplianceLevel());

        // The listener runs on whatever thread BleClient calls it from; the connected flags and
        // subscriber setup are done in place, while every app-visible callback is posted to
        // mainThreadHandler.
        BleClient.Callback callback = new BleClient.Callback() {
            @Override
            public void onGattStateChanged(int state) {
                Logger.d(this, "[SPARK_IO,ctrl,onReceive,activity,SPARK_CLIENT*] onReceive | " + Logger.getBleStateAsString(state));
                // The numeric states come from BleClient and are labelled by the comments below;
                // any other state is only logged.
                switch (state) {
                    // connecting
                    case 2:
                        // connectionCallback is called here without a null check, so it must be
                        // set before connect is called.
                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                connectionCallback.onConnecting();
                            }
                        });
                        break;
                    // connected
                    case 7:
                        // connected is the flag the non-scanning branch of reconnect checks before
                        // calling ble.connect again.
                        connected = true;
                        connecting = false;
                        // Subscriber setup runs on every connect, but its guard returns at once
                        // after the first time, so the first pair of event subscribers stays
                        // registered across reconnects.
                        enableEventsSubscriber();
                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getConnectionCallback().onConnected();
                            }
                        });
                        break;
                    // disconnected
                    case 0:
                        // onDisconnect posts once more and schedules the reconnect, so
                        // onDisconnected reaches the app one main-loop turn later than the other
                        // connection callbacks.
                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onDisconnect();
                            }
                        });
                        break;
                    // connection failed
                    case 6:
                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getConnectionCallback().onConnectionFailed();
                            }
                        });
                        break;
                    // services discovered
                    case 11:
                        // Flattens the characteristics of all discovered services into one list so
                        // they are enabled in a single call; for example two services with three
                        // and four characteristics give a list of seven.
                        List<BluetoothGattService> discoveredServices = ble.getDiscoveredServices();
                        List<BluetoothGattCharacteristic> list = new ArrayList<>();
                        for (BluetoothGattService service : discoveredServices) {
                            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                                list.add(characteristic);
                            }
                        }
                        ble.enableCharacteristics(list);
                        break;
                }
            }
        };

        ble = new BleClient(ctx, callback);

        // shouldManuallyAutoconnect is still false here, so the else branch runs: firstConnection
        // is true, connected becomes false, and firstConnection becomes false.
        if (shouldManuallyAutoconnect) {
            connected = false;
        } else {
            connected = !firstConnection;

            firstConnection = false;
        }

        int sdkVersion = Build.VERSION.SDK_INT;
        // From here on connect and reconnect take the scanner path whenever autoConnect is on, and
        // setAutoConnect and connect set autoConnectFlag to false.
        shouldManuallyAutoconnect = true;
        smartPadDataParser = new SmartPadDataParser();
    }


    // =================
    // Subscriber setup
    // =================

    /**
     * Create and enable EventsSubscriber and CommandEventsSubscriber.
     */
    private void enableEventsSubscriber() {

        // If either subscriber exists, setup has already run; returning keeps a reconnect from
        // registering a second pair.
        if ((eventsSubscriber != null) || (commandEventsSubscriber != null)) {
            return;
        }

        // Events characteristic: a response tagged as a new real-time layer goes to the real-time
        // callback, and every other response goes to the parser with the events callback.
        eventsSubscriber = new EventSubscriber(
                Protocol.CHARACTERISTIC_EVENTS_NOTIFY) {

            @Override
            public void onData(final byte[] response) {

                // The tag check runs on the BLE callback thread; only the callback work is posted
                // to the main thread, with response captured as a final reference.
                if (ResponseParser.getResponseTag(response) == Protocol.RESPONSE_TAG_REAL_TIME_NEW_LAYER) {
                    mainThreadHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // The real-time callback is checked here because it may be unset when
                            // real-time mode is not used.
                            if (getRealTimeCallback() != null) {
                                getRealTimeCallback().onNewLayerCreated();
                            }
                        }
                    });
                } else {

                    mainThreadHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // The events callback is passed as it currently is, which is null if
                            // the app never set one.
                            smartPadDataParser.parseEventData(getSmartPadEventsCallback(), response);

                        }
                    });
                }
            }
        };

        // Command-notify characteristic: only packets starting with RESPONSE_BUTTON_PRESSED
        // produce a callback, and any other data on this characteristic is ignored here.
        commandEventsSubscriber = new EventSubscriber(
                Protocol.CHARACTERISTIC_COMMAND_NOTIFY) {

            @Override
            public void onData(byte[] data) {

                if (ByteUtils.arrayStartsWith(Protocol.RESPONSE_BUTTON_PRESSED, data)) {
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike the real-time path, this button callback is called without a
                            // null check, so the events callback must be set once connected.
                            getSmartPadEventsCallback().onButtonPressedEventReceived();
                        }
                    });
                }
            }
        };

        // Both subscribers are registered only after both objects exist, in a fixed order: events
        // first, then command events.
        ble.subscribeForEvents(eventsSubscriber);
        ble.subscribeForEvents(commandEventsSubscriber);
    }

    /**
     * Returns the current SmartPadRealTimeCallback instance.
     * Can be null, if not used.
     *
     * @return SmartPadRealTimeCallback instance.
     */
    public SmartPadRealTimeCallback getRealTimeCallback() {
        return realTimeCallback;
    }

    public void setRealTimeCallback(SmartPadRealTimeCallback realTimeCallback) {
        this.realTimeCallback = realTimeCallback;
    }

    /**
     * @return SetSmartPadInfoCallback instance.
     */
    public SetSmartPadInfoCallback getSetDeviceInfoCallback() {
        return setDeviceInfoCallback;
    }

    public void setSetDeviceInfoCallback(SetSmartPadInfoCallback info) {
        this.setDeviceInfoCallback = info;
    }

    /**
     * @return SmartPadSyncCallback instance.
     */
    public SmartPadSyncCallback getSyncCallback() {
        return syncCallback;
    }

    public void setSyncCallback(SmartPadSyncCallback syncCallback) {
        this.syncCallback = syncCallback;
    }

    /**
     * @return getDeviceInfoCallback instance.
     */
    public GetSmartPadInfoCallback getDeviceInfoCallback() {
        return deviceInfoCallback;
    }

    public void setGetDeviceInfoCallback(GetSmartPadInfoCallback info) {
        this.deviceInfoCallback = info;
    }

    /**
     * @return SmartPadEventsCallback instance.
     */
    public SmartPadEventsCallback getSmartPadEventsCallback() {
        return smartPadEventsCallback;
    }

    public void setSmartPadEventsCallback(SmartPadEventsCallback callback) {
        this.smartPadEventsCallback = callback;
    }

    protected ConnectionCallback getConnectionCallback() {
        return connectionCallback;
    }

    public void setConnectionCallback(ConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    protected HandshakeCallback getHandshakeCallback() {
        return handshakeCallback;
    }

    public void setHandshakeCallback(HandshakeCallback handshakeCallback) {
        this.handshakeCallback = handshakeCallback;
    }

    /**
     * autoConnect selects between a direct connect and the scan-then-connect path; because
     * shouldManuallyAutoconnect is true after construction, autoConnectFlag always ends up false
     * here.
     */
    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;

        if (!shouldManuallyAutoconnect) {
            autoConnectFlag = autoConnect;
        } else {
            autoConnectFlag = false;
        }
    }

    /**
     * Read when onDisconnect schedules reconnect; Handler.postDelayed treats a negative delay as
     * zero, so negative values reconnect with no delay.
     */
    public void setAutoConnectDelay(int delayMillis) {
        this.autoconnectDelayInMillis = delayMillis;
    }

    /**
     * @return application context.
     */
    protected Context getContext() {
        return context;
    }

    /**
     * @param cmd      Ble command.
     * @param callback SmartPadCallback instance.
     * @return True if the command can be executed, false otherwise.
     */
    private boolean checkCommandBeforeExecuting(BleExecutable cmd, SmartPadCallback callback) {
        // The checks run in a fixed order and stop at the first failure: null command, device not
        // ready, device busy. The error goes to callback at once on the caller's thread, not
        // posted, so it arrives before the method returns false; callback must therefore be
        // non-null whenever a check can fail.
        if (cmd == null) {
            callback.onError(SmartPadError.ERROR_COMMAND_NOT_SUPPORTED_BY_THE_DEVICE);
            return false;
        } else if (!ble.isDeviceReady()) {
            callback.onError(SmartPadError.ERROR_DEVICE_NOT_CONNECTED);
            return false;
        } else if (ble.isDeviceBusy()) {
            callback.onError(SmartPadError.ERROR_DEVICE_IS_BUSY);
            return false;
        }

        return true;
    }

    /**
     * Sends Authorize command.
     * Result returned through the HandshakeCallback, onUserConfirmationSuccess.
     *
     * @return True if connection status is valid. False otherwise.
     */

    public boolean authorize() {
        // appId goes into the command; success, command errors and pre-check failures all reach
        // the handshake callback, the first two posted to the main thread.
        BleExecutable cmd = impl.createAuthorizeCommand(appId, new CommandResultCallback() {
            @Override
            public void onSuccess() {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getHandshakeCallback().onUserConfirmationSuccess();
                    }
                });
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getHandshakeCallback().onError(error);
                    }
                });
            }
        });
        // The method returns execute's result when the pre-check passes and false otherwise, so
        // false covers both a rejected pre-check and a command BleClient refused.
        if (checkCommandBeforeExecuting(cmd, getHandshakeCallback())) {
            return ble.execute(cmd);
        }
        return false;
    }

    /**
     * Checks the AppID. Result returned through the HandshakeCallback onAuthorizationSuccess.
     *
     * @return True if connection status is valid. False otherwise.
     */
    public boolean checkAuthorization() {

        // Same flow as authorize, built with the check-authorization command; success maps to
        // onAuthorizationSuccess instead of onUserConfirmationSuccess.
        BleExecutable cmd = impl.createCheckAuthorizationCommand(appId, new CommandResultCallback() {
            @Override
            public void onSuccess() {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getHandshakeCallback().onAuthorizationSuccess();
                    }
                });
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getHandshakeCallback().onError(error);
                    }
                });
            }
        });
        if (checkCommandBeforeExecuting(cmd, getHandshakeCallback())) {
            return ble.execute(cmd);
        }
        return false;
    }

    /**
     * Requests ID of the SmartPad from device.
     * Result returned through GetSmartPadInfoCallback interface, onDeviceIdReceived method.
     *
     * @return True if connection status is valid. False otherwise.
     */
    public boolean getDeviceID() {

        // The string requests for ID, ESN and name share one shape: the command's string result is
        // captured as final and posted to the matching GetSmartPadInfoCallback method.
        BleExecutable cmd = impl.createGetDeviceIDCommand(new CommandStringResultCallback() {
            @Override
            public void onSuccess(final String value) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceInfoCallback().onDeviceIdReceived(value);
                    }
                });
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceInfoCallback().onError(error);
                    }
                });
            }
        });
        if (checkCommandBeforeExecuting(cmd, getDeviceInfoCallback())) {
            return ble.execute(cmd);
        }
        return false;
    }

    /**
     * Requests electronic serial number of the SmartPad from device.
     * Result returned through GetSmartPadInfoCallback interface, onElectronicSerialNumberReceived method.
     *
     * @return True if connection status is valid. False otherwise.
     */
    public boolean getESN() {
        // The serial-number string is forwarded unchanged; errors and pre-check failures go to the
        // same device info callback.
        BleExecutable cmd = impl.createGetESNCommand(new CommandStringResultCallback() {
            @Override
            public void onSuccess(final String value) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceInfoCallback().onElectronicSerialNumberReceived(value);
                    }
                });
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceInfoCallback().onError(error);
                    }
                });
            }
        });
        if (checkCommandBeforeExecuting(cmd, getDeviceInfoCallback())) {
            return ble.execute(cmd);
        }
        return false;
    }

    /**
     * Requests The SmartPad user defined name from device.
     * Result returned through GetSmartPadInfoCallback interface, onDeviceNameReceived method.
     *
     * @return True if connection status is valid. False otherwise.
     */
    public boolean getDeviceName() {
        // Returns the user-set name as a string; errors and pre-check failures go to the device
        // info callback, as in getDeviceID.
        BleExecutable cmd = impl.createGetDeviceNameCommand(new CommandStringResultCallback() {
            @Override
            public void onSuccess(final String value) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceInfoCallback().onDeviceNameReceived(value);
                    }
                });
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceInfoCallback().onError(error);
                    }
                });
            }
        });
        if (checkCommandBeforeExecuting(cmd, getDeviceInfoCallback())) {
            return ble.execute(cmd);
        }
        return false;
    }

    /**
     * Requests from device the SmartPad's date and time.
     * Result returned through GetSmartPadInfoCallback interface, onDateTimeReceived() method.
     *
     * @return True if connection status is valid. False otherwise.
     */
    public boolean getDateTime() {

        // The long timestamp from the command is forwarded as delivered; this class applies no
        // unit conversion.
        BleExecutable cmd = impl.createGetDateTimeCommand(new GetDateTimeCallback() {
            @Override
            public void onSuccess(final long timestamp) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceInfoCallback().onDateTimeReceived(timestamp);
                    }
                });
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceInfoCallback().onError(error);
                    }
                });
            }
        });
        if (checkCommandBeforeExecuting(cmd, getDeviceInfoCallback())) {
            return ble.execute(cmd);
        }
        return false;
    }

    /**
     * Return noteSize (the recording area of the notepad) from device.
     * Result returned through GetSmartPadInfoCallback interface, onNoteSizeReceived() method.
     *
     * @return True if connection status is valid. False otherwise.
     */

    public boolean getNoteSize() {

        // For FIRMWARE_0_0_1 no command is built and no pre-check runs, so the fixed size is
        // posted and true returned even when no device is connected.
        if (getFirmwareComplianceLevel() == FIRMWARE_0_0_1) {
            // this firmware has no note size command, a fixed size is reported
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Fixed size for that firmware, handed to onNoteSizeReceived as width 21600
                    // and height 14800.
                    final int widthLetterFormat = 21600;
                    final int heightLetterFormat = 14800;
                    getDeviceInfoCallback().onNoteSizeReceived(widthLetterFormat, heightLetterFormat);
                }
            });
            return true;
        }

        // Later firmware reports the size from the device, and width and height are forwarded in
        // that order.
        BleExecutable cmd = impl.createGetNoteSizeCommand(new GetNoteSizeCallback() {
            @Override
            public void onSuccess(final int width, final int height) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceInfoCallback().onNoteSizeReceived(width, height);
                    }
                });
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceInfoCallback().onError(error);
                    }
                });
            }
        });
        if (checkCommandBeforeExecuting(cmd, getDeviceInfoCallback())) {
            return ble.execute(cmd);
        }
        return false;
    }

    /**
     * Requests battery state from device.
     * Result returned through GetSmartPadInfoCallback interface, onBatteryStatusReceived() method.
     *
     * @return True if connection status is valid. False otherwise.
     */
    public boolean getBatteryState() {

        // Battery level and charging flag are forwarded exactly as the command delivers them.
        BleExecutable cmd = impl.createGetBatteryStateCommand(new GetBatteryStateCallback() {
            @Override
            public void onSuccess(final int batteryLevel, final boolean isCharging) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceInfoCallback().onBatteryStatusReceived(batteryLevel, isCharging);
                    }
                });
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceInfoCallback().onError(error);
                    }
                });
            }
        });
        if (checkCommandBeforeExecuting(cmd, getDeviceInfoCallback())) {
            return ble.execute(cmd);
        }
        return false;
    }

    /**
     * Switches SmartPad mode to Ready mode.
     * Result returned through the SetSmartPadInfoCallback interface, onModeSwitched method.
     *
     * @return True if connection status is valid. False otherwise.
     */
    public boolean switchStateToReady() {

        // Unlike the file-transfer and real-time switches, this one leaves the parser state as it
        // is.
        BleExecutable cmd = impl.createSwitchModeCommand(DeviceMode.READY, new CommandResultCallback() {
            @Override
            public void onSuccess() {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSetDeviceInfoCallback().onModeSwitched(DeviceMode.READY);
                    }
                });
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSetDeviceInfoCallback().onError(error);
                    }
                });
            }
        });
        if (checkCommandBeforeExecuting(cmd, getSetDeviceInfoCallback())) {
            return ble.execute(cmd);
        }
        return false;
    }

    /**
     * Switches SmartPad mode to FileTransfer mode.
     * Result returned through the SetSmartPadInfoCallback interface, onModeSwitched method.
     *
     * @return True if connection status is valid. False otherwise.
     */

    public boolean switchStateToFileTransfer() {
        // The parser is reset before the command is built, so leftover state from an earlier mode
        // cannot mix into file data; the reset happens even when the pre-check then fails.
        smartPadDataParser.reset();
        BleExecutable cmd = impl.createSwitchModeCommand(DeviceMode.FILETRANSFER, new CommandResultCallback() {
            @Override
            public void onSuccess() {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSetDeviceInfoCallback().onModeSwitched(DeviceMode.FILETRANSFER);
                    }
                });
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSetDeviceInfoCallback().onError(error);
                    }
                });
            }
        });
        if (checkCommandBeforeExecuting(cmd, getSetDeviceInfoCallback())) {
            return ble.execute(cmd);
        }
        return false;
    }

    /**
     * Switches SmartPadClient mode to RealTime mode.
     * Result returned through the SetSmartPadInfoCallback interface, onModeSwitched method.
     *
     * @return True if connection status is valid. False otherwise.
     */
    public boolean switchStateToRealTime() {
        smartPadDataParser.reset();
        // Taken before the switch command is sent; every real-time packet in this session is
        // parsed against it, and each call of this method restarts it.
        realTimeStartedTimestamp = System.currentTimeMillis();

        // Subscribers are built lazily and reused, so later switches into real-time mode reuse the
        // same objects.
        if (realTimeEventsSubscriberNotify == null) {

            realTimeEventsSubscriberNotify = new EventSubscriber(
                    Protocol.CHARACTERISTIC_REAL_TIME_DATA_TRANSFER_NOTIFY) {

                @Override
                public void onData(final byte[] data) {
                    onRealTimeDataReceived(data);
                }
            };
        }

        if (realTimeEventsSubscriberIndicate == null) {

            realTimeEventsSubscriberIndicate = new EventSubscriber(
                    Protocol.CHARACTERISTIC_REAL_TIME_DATA_TRANSFER_INDICATE) {

                @Override
                public void onData(final byte[] data) {
                    onRealTimeDataReceived(data);
                }
            };

        }

        BleExecutable cmd = impl.createSwitchModeCommand(DeviceMode.REALTIME, new CommandResultCallback() {
            @Override
            public void onSuccess() {
                // Subscribing waits until the device confirms the switch, so real-time data is
                // routed only after the pad is in REALTIME; these calls run on the command
                // callback's thread, before onModeSwitched is posted.
                ble.subscribeForEvents(realTimeEventsSubscriberNotify);
                ble.subscribeForEvents(realTimeEventsSubscriberIndicate);

                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSetDeviceInfoCallback().onModeSwitched(DeviceMode.REALTIME);
                    }
                });
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSetDeviceInfoCallback().onError(error);
                    }
                });
            }
        });
        if (checkCommandBeforeExecuting(cmd, getSetDeviceInfoCallback())) {
            return ble.execute(cmd);
        }
        return false;
    }

    /**
     * Shared handler for the notify and indicate real-time subscribers; it runs on the BLE
     * callback thread and posts all callback work.
     */
    private void onRealTimeDataReceived(final byte[] data) {

        // Button presses can also arrive on the real-time characteristics; they are checked first
        // and dropped if no events callback is set.
        if (ByteUtils.arrayStartsWith(Protocol.RESPONSE_BUTTON_PRESSED, data)) {
            if (getSmartPadEventsCallback() != null) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSmartPadEventsCallback().onButtonPressedEventReceived();
                    }
                });
            }
        } else {

            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Parsing runs on the main thread with the whole packet length, the
                        // firmware level read at parse time and the session start timestamp.
                        smartPadDataParser.parseRealTimeData(getRealTimeCallback(), data, data.length, getFirmwareComplianceLevel(), realTimeStartedTimestamp);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        getRealTimeCallback().onError(SmartPadError.ERROR_INVALID_DATA_RECEIVED);
                    }
                }
            });
        }
    }

    /**
     * Latest command built by sync; the inner callbacks and onFileTransferDataReceived read this
     * field rather than a local, so calling sync again points answers and incoming data at the new
     * chain.
     */
    private BleExecutable syncCommand;

    /**
     * Start TransmissionMode.
     *
     * @return True if connection status is valid. False otherwise.
     */
    public boolean sync(boolean download) {

        // The command is built and stored before the pre-check, so syncCommand changes even when
        // this call returns false.
        syncCommand = impl.createSyncFilesCommand(download, new SyncFilesCommandCallback() {
            @Override
            public void onFileTransferred(final byte[] data, final int fileIndex,
                                          final int filesCount, final int fileSize, final long timestamp) {

                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // parseRecordedData returning true means the file went to the sync
                            // callback; the app's boolean answer from onFileTransferred is then
                            // sent back as the file-consumed response. False goes to the
                            // CRC-failure path instead.
                            if (smartPadDataParser.parseRecordedData(getSyncCallback(), data, timestamp)) {
                                boolean response = getSyncCallback().onFileTransferred(fileIndex, filesCount, fileSize, timestamp);
                                sendFileConsumed(syncCommand, response);
                            } else {
                                boolean response = getSyncCallback().onCRCFailed();
                                sendCRCFailResponse(syncCommand, response);
                            }
                        } catch (IllegalArgumentException e) {
                            boolean response = getSyncCallback().onCRCFailed();
                            sendCRCFailResponse(syncCommand, response);
                        } catch (Exception e) {
                            getSyncCallback().onInvalidFileReceived(fileIndex, filesCount, fileSize, timestamp);
                            sendCRCFailResponse(syncCommand, false);
                            Logger.d(this.getClass().getSimpleName(), "Invalid file received.");
                        }
                    }
                });
            }

            @Override
            public void onCRCFailed() {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean response = getSyncCallback().onCRCFailed();
                        sendCRCFailResponse(syncCommand, response);
                    }
                });
            }

            // The file count from the chain is forwarded before any file arrives.
            @Override
            public void onSyncStarted(final int filesCount) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSyncCallback().onSyncStarted(filesCount);
                    }
                });
            }

            // Interruption, completion and deletion events are forwarded to the sync callback on
            // the main thread with no reply to the chain.
            @Override
            public void onSyncInterrupted(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSyncCallback().onSyncInterrupted(error);
                    }
                });
            }

            @Override
            public void onSyncComplete() {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSyncCallback().onSyncComplete();
                    }
                });
            }

            @Override
            public void onFileDeleted() {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSyncCallback().onFileDeleted();
                    }
                });
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSyncCallback().onError(error);
                    }
                });
            }
        });

        // Sync subscribers are set up only after the pre-check passes, and only once per client.
        if (checkCommandBeforeExecuting(syncCommand, getSyncCallback())) {

            if (syncEventSubscriberNotify == null) {
                syncEventSubscriberNotify = new EventSubscriber(
                        Protocol.CHARACTERISTIC_RECORDING_MODE_NOTIFY) {

                    @Override
                    public void onData(final byte[] data) {
                        onFileTransferDataReceived(data);
                    }
                };
                // Each subscriber is registered right after it is built and before execute, so
                // file data that arrives once the command starts already has a receiver.
                ble.subscribeForEvents(syncEventSubscriberNotify);
            }

            if (syncEventSubscriberIndicate == null) {
                syncEventSubscriberIndicate = new EventSubscriber(
                        Protocol.CHARACTERISTIC_RECORDING_MODE_INDICATE) {

                    @Override
                    public void onData(final byte[] data) {
                        onFileTransferDataReceived(data);
                    }
                };
                ble.subscribeForEvents(syncEventSubscriberIndicate);
            }

            // On this path the return value is execute's result; pre-check failures went to the
            // sync callback.
            return ble.execute(syncCommand);
        }
        return false;
    }

    /**
     * Passes raw file data to whichever of the three sync chain classes syncCommand is; data that
     * arrives with no sync command, or with another command type, is dropped.
     */
    private void onFileTransferDataReceived(byte[] data) {
        if (syncCommand instanceof SyncFilesCommandChain) {
            ((SyncFilesCommandChain) syncCommand).onFileDataReceived(data);
        } else if (syncCommand instanceof com.renreria.smartpad.commands.fw010202.SyncFilesCommandChain) {
            ((com.renreria.smartpad.commands.fw010202.SyncFilesCommandChain) syncCommand).onFileDataReceived(data);
        } else if (syncCommand instanceof com.renreria.smartpad.commands.fw020102.SyncFilesCommandChain) {
            ((com.renreria.smartpad.commands.fw020102.SyncFilesCommandChain) syncCommand).onFileDataReceived(data);
        }
    }

    /**
     * Hands the app's answer to the chain's user-response callback, then tells ble to run its next
     * queued command; that last step runs whatever the command type. cmd must be non-null, because
     * its class is logged first.
     */
    private void sendCRCFailResponse(BleExecutable cmd, boolean response) {
        Logger.d(this.getClass().getSimpleName(), " sendCRCFailResponse | cmd = " + cmd.getClass() + " | response = " + response);
        if (cmd instanceof SyncFilesCommandChain) {
            ((SyncFilesCommandChain) cmd).getUserResponseCallback().onCRCFailResponse(response);
        } else if (cmd instanceof com.renreria.smartpad.commands.fw010202.SyncFilesCommandChain) {
            ((com.renreria.smartpad.commands.fw010202.SyncFilesCommandChain) cmd).getUserResponseCallback().onCRCFailResponse(response);
        } else if (cmd instanceof com.renreria.smartpad.commands.fw020102.SyncFilesCommandChain) {
            ((com.renreria.smartpad.commands.fw020102.SyncFilesCommandChain) cmd).getUserResponseCallback().onCRCFailResponse(response);
        }
        ble.executeNextCommand();
    }

    /**
     * Same dispatch as the CRC path but for a parsed file: the app's answer goes to
     * onFileConsumed, and the BLE queue is then advanced.
     */
    private void sendFileConsumed(BleExecutable cmd, boolean response) {
        if (cmd instanceof SyncFilesCommandChain) {
            ((SyncFilesCommandChain) cmd).getUserResponseCallback().onFileConsumed(response);
        } else if (cmd instanceof com.renreria.smartpad.commands.fw010202.SyncFilesCommandChain) {
            ((com.renreria.smartpad.commands.fw010202.SyncFilesCommandChain) cmd).getUserResponseCallback().onFileConsumed(response);
        } else if (cmd instanceof com.renreria.smartpad.commands.fw020102.SyncFilesCommandChain) {
            ((com.renreria.smartpad.commands.fw020102.SyncFilesCommandChain) cmd).getUserResponseCallback().onFileConsumed(response);
        }
        ble.executeNextCommand();
    }


    /**
     * Starts firmware update process.
     *
     * @param data     bin file with firmware data.
     * @param callback FirmwareUpdateCallback instance.
     * @return True if connection status is valid. False otherwise.
     */

    public boolean updateFirmware(byte[] data, FirmwareUpdateCallback callback) {
        // A null callback throws here rather than being reported, because the command receives
        // this callback directly.
        if (callback == null) {
            throw new RuntimeException("FirmwareUpdateCallback cannot be null.");
        } else {
            // callback goes to the command as given, so this class does not post its methods to
            // the main thread; only pre-check failures go elsewhere, to the device info callback.
            BleExecutable cmd = impl.createUpdateFirmwareCommand(data, callback);
            if (checkCommandBeforeExecuting(cmd, getDeviceInfoCallback())) {
                return ble.execute(cmd);
            }
            return false;
        }

    }

    /**
     * Get  Firmware version.
     * Result returned through the GetSmartPadInfoCallback interface, FirmwareVersionReceived method.
     *
     * @return True if connection status is valid. False otherwise.
     */
    public boolean getFirmwareVersion(final FirmwareType type) {

        // The callback forwards the type carried by the result, which shadows the argument,
        // together with the version string.
        BleExecutable cmd = impl.createGetFirmwareVersionCommand(type, new GetFirmwareVersionCallback() {
            @Override
            public void onSuccess(final FirmwareType type, final String version) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceInfoCallback().onFirmwareVersionReceived(type, version);
                    }
                });
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceInfoCallback().onError(error);
                    }
                });
            }
        });
        if (checkCommandBeforeExecuting(cmd, getDeviceInfoCallback())) {
            return ble.execute(cmd);
        }
        return false;

    }

    /**
     * Sends the device name to SmartPad.
     * Result returned through the SetSmartPadInfoCallback interface, onDeviceNameSet method.
     *
     * @param name New device name.
     * @return True if connection status is valid. False otherwise.
     * @throws UnsupportedEncodingException
     */
    public boolean setDeviceName(String name) throws UnsupportedEncodingException {
        // The declared UnsupportedEncodingException comes from building the command and propagates
        // before any pre-check runs.
        BleExecutable cmd = impl.createSetDeviceNameCommand(name, new CommandResultCallback() {
            @Override
            public void onSuccess() {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSetDeviceInfoCallback().onDeviceNameSet();
                    }
                });
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSetDeviceInfoCallback().onError(error);
                    }
                });
            }
        });
        if (checkCommandBeforeExecuting(cmd, getSetDeviceInfoCallback())) {
            return ble.execute(cmd);
        }
        return false;
    }

    /**
     * Sets date & time info of the SmartPad.
     * Result returned through SetSmartPadInfoCallback interface, onDateTimeSet() method.
     *
     * @param timestampSeconds Date & time timestamp.
     * @return True if connection status is valid. False otherwise.
     */

    public boolean setDateTime(long timestampSeconds) {

        // timestampSeconds goes to the command unchanged; this class does no conversion or range
        // check.
        BleExecutable cmd = impl.createSetDateTimeCommand(timestampSeconds, new CommandResultCallback() {
            @Override
            public void onSuccess() {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSetDeviceInfoCallback().onDateTimeSet();
                    }
                });
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSetDeviceInfoCallback().onError(error);
                    }
                });
            }
        });
        if (checkCommandBeforeExecuting(cmd, getSetDeviceInfoCallback())) {
            return ble.execute(cmd);
        }
        return false;
    }

    /**
     * Requests the specified pad's configuration parameter value from device.
     * Result returned through GetSmartPadInfoCallback interface, onParamValueReceived method.
     *
     * @param param Specify the parameter, that should be obtained, using SmartPadParameter enum.
     * @return True if connection status is valid. False otherwise.
     */

    public boolean getParam(final SmartPadParameter param) {
        // The result carries its own parameter, which is forwarded alongside the int value.
        BleExecutable cmd = impl.createGetParamCommand(param, new GetParamCallback() {
            @Override
            public void onSuccess(final SmartPadParameter param, final int value) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceInfoCallback().onParamValueReceived(param, value);
                    }
                });
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceInfoCallback().onError(error);
                    }
                });
            }
        });
        if (checkCommandBeforeExecuting(cmd, getDeviceInfoCallback())) {
            return ble.execute(cmd);
        }
        return false;
    }

    /**
     * Sets the specified pad's configuration parameter.
     * Result returned through SetSmartPadInfoCallback interface, onParamSet method.
     *
     * @param param Specify the parameter, that should be set, using SmartPadParameter enum.
     * @param val   New parameter value.
     * @return True if connection status is valid. False otherwise.
     */
    public boolean setParam(SmartPadParameter param, int val) {

        // val goes to the command as given with no range check here; a rejection comes back
        // through onError.
        BleExecutable cmd = impl.createSetParamCommand(param, val, new CommandResultCallback() {
            @Override
            public void onSuccess() {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSetDeviceInfoCallback().onParamSet();
                    }
                });
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSetDeviceInfoCallback().onError(error);
                    }
                });
            }
        });
        if (checkCommandBeforeExecuting(cmd, getSetDeviceInfoCallback())) {
            return ble.execute(cmd);
        }
        return false;
    }

    /**
     * Returns a list with all the supported parameters.
     * Result returned through GetSmartPadInfoCallback interface, onSupportedParamsReceived() method.
     *
     * @return True if connection status is valid. False otherwise.
     */
    public boolean getSupportedParams() {
        // The map is forwarded as delivered; as a TreeMap its Short keys iterate in ascending
        // order.
        BleExecutable cmd = impl.createGetSupportedParamsCommand(new GetSupportedParamsCallback() {
            @Override
            public void onSuccess(final TreeMap<Short, Integer> map) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceInfoCallback().onSupportedParamsReceived(map);
                    }
                });
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceInfoCallback().onError(error);
                    }
                });
            }
        });
        // Pre-check errors and results for this request both go to the device info callback.
        if (checkCommandBeforeExecuting(cmd, getDeviceInfoCallback())) {
            return ble.execute(cmd);
        }
        return false;
    }

    /**
     * Deletes the oldest file that is still on the pad.
     * Result returned through SmartPadSyncCallback interface, onFileDeleted() method.
     *
     * @return True if connection status is valid. False otherwise.
     */
    public boolean deleteOldestFile() {

        // Results go to the sync callback, using the same onFileDeleted that sync reports.
        BleExecutable cmd = impl.createDeleteOldestFileCommand(new CommandResultCallback() {
            @Override
            public void onSuccess() {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSyncCallback().onFileDeleted();
                    }
                });
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSyncCallback().onError(error);
                    }
                });
            }
        });
        if (checkCommandBeforeExecuting(cmd, getSyncCallback())) {
            return ble.execute(cmd);
        }
        return false;
    }

    /**
     * Obtains the current SmartPadClient mode.
     * Result returned through GetSmartPadInfoCallback interface, onDeviceModeReceived method.
     *
     * @return True if connection status is valid. False otherwise.
     */
    public boolean getDeviceState() {

        // The mode decoded by the command is forwarded as a DeviceMode value.
        BleExecutable cmd = impl.createGetModeCommand(new GetDeviceModeCallback() {
            @Override
            public void onSuccess(final DeviceMode mode) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceInfoCallback().onDeviceModeReceived(mode);
                    }
                });
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceInfoCallback().onError(error);
                    }
                });
            }
        });
        if (checkCommandBeforeExecuting(cmd, getDeviceInfoCallback())) {
            return ble.execute(cmd);
        }
        return false;
    }

    /**
     * Reset configuration parameters to default value.
     * Result returned through SetSmartPadInfoCallback interface, onResetToDefaultsCompleted method.
     *
     * @return True if connection status is valid. False otherwise.
     */
    public boolean resetToDefaults() {
        // Success and errors go to the set-device-info callback, as do pre-check failures.
        BleExecutable cmd = impl.createResetToDefaultsCommand(new CommandResultCallback() {
            @Override
            public void onSuccess() {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSetDeviceInfoCallback().onResetToDefaultsCompleted();
                    }
                });
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSetDeviceInfoCallback().onError(error);
                    }
                });
            }
        });
        if (checkCommandBeforeExecuting(cmd, getSetDeviceInfoCallback())) {
            return ble.execute(cmd);
        }
        return false;
    }

    /**
     * Deletes all files.
     * Result returned through SetSmartPadInfoCallback interface, onAllFilesDeleted method.
     *
     * @return True if connection status is valid. False otherwise.
     */

    public boolean deleteAllFiles() {
        // Success maps to onAllFilesDeleted on the set-device-info callback, and errors go to that
        // callback as well.
        BleExecutable cmd = impl.createDeleteAllFilesCommand(new CommandResultCallback() {
            @Override
            public void onSuccess() {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSetDeviceInfoCallback().onAllFilesDeleted();
                    }
                });
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSetDeviceInfoCallback().onError(error);
                    }
                });
            }
        });
        if (checkCommandBeforeExecuting(cmd, getSetDeviceInfoCallback())) {
            return ble.execute(cmd);
        }
        return false;
    }

    /**
     * Used to forcibly disconnect from the SmartPad.
     *
     * @param poweroffAfterDisconnect flag that specifies if notepad should turn off after disconnect.
     * @return True if connection status is valid. False otherwise.
     */
    public boolean forceDisconnect(boolean poweroffAfterDisconnect) {

        // Success posts nothing; pre-check failures go to the handshake callback, while command
        // errors go to the set-device-info callback.
        BleExecutable cmd = impl.createForceDisconnectCommand(poweroffAfterDisconnect, new CommandResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(final SmartPadError error) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSetDeviceInfoCallback().onError(error);
                    }
                });
            }
        });
        if (checkCommandBeforeExecuting(cmd, getHandshakeCallback())) {
            return ble.execute(cmd);
        }
        return false;
    }


    /*
     * BLE connection logic
     */

    /**
     * Call to start connect to the BT device.
     *
     * @param address address of the device to connect to.
     */

    public void connect(final String address) {
        // The address is stored first so reconnect and the scanner callback can use it.
        this.deviceAddress = address;
        connecting = true;

        // shouldManuallyAutoconnect is true after construction, so this sets autoConnectFlag to
        // false.
        if (!shouldManuallyAutoconnect) {
            this.autoConnectFlag = autoConnect;
        } else {
            autoConnectFlag = false;
        }

        Logger.d(this, "SF_CLIENT::connect | connect " + address);

        // Without auto connect the link is opened directly and no scanner is involved; with it,
        // reconnect takes the scan-then-connect path.
        if (!autoConnect) {
            ble.connect(address);
            return;
        }
        reconnect();
    }


    /**
     * Called from connect and, after each disconnect, from the delayed runnable in onDisconnect.
     */
    private void reconnect() {
        if (ble != null) {
            // With autoConnect off, for example after stop, this branch returns without
            // connecting, because the inner test also needs autoConnect. The direct ble.connect
            // runs only when shouldManuallyAutoconnect is false, autoConnect is on and connected
            // is true.
            if (!shouldManuallyAutoconnect || !autoConnect) {
                if (autoConnect && connected) {
                    ble.connect(deviceAddress);
                }
                return;
            }

            // autoconnect

            connected = false;

            // Connects only after the scanner reports a device whose address equals deviceAddress;
            // the scanner is built once and reused on later disconnects.
            if (internalSmartPadScanner == null) {
                internalSmartPadScanner = new SmartPadScanner(context, true, new ScanCallback() {
                    @Override
                    public void onDeviceFound(SmartPadInfo info) {
                        // The scan is stopped before connecting; the null check keeps a result
                        // delivered after stop() from opening a link.
                        if (info.getAddress().equals(deviceAddress)) {
                            if (internalSmartPadScanner != null) {
                                internalSmartPadScanner.stopDeviceScan();
                                ble.connect(deviceAddress);
                            }
                        }
                    }

                    @Override
                    public void onScanStarted() {

                    }

                    @Override
                    public void onScanError(int errorCode) {

                    }
                });

                // 20 * 1000 = 20000 is passed as the scan period before the first scan starts.
                internalSmartPadScanner.setScanPeriod(20 * 1000);
                internalSmartPadScanner.startDeviceScan();
            } else {
                // An existing scanner is restarted only when it is not already scanning, so
                // repeated disconnects do not start overlapping scans.
                if (!internalSmartPadScanner.isScanning()) {
                    internalSmartPadScanner.startDeviceScan();
                }
            }


        }

    }

    public void disconnect() {
        // If ble then reports the disconnected state, onDisconnect schedules reconnect, which
        // scans again while autoConnect is on; stop() clears autoConnect before calling this.
        ble.disconnect();
    }

    private void handleGattDisconnected() {

        Logger.d(this, "handleGattDisconnected");
        initialized = false;
    }

    private void handleGattReady() {
        initialized = true;
    }

    private void handleGattConnectionFailed() {
        // Assuming that not initialized
        Logger.d(this, "handleGattConnectionFailed");
        initialized = false;
    }

    /*
     * Client callback handling
     */
    public boolean checkCallbacks() {
        // True only when all seven callbacks are set; the request methods do not call this, so
        // callers check it themselves before use.
        return handshakeCallback != null
                && connectionCallback != null
                && deviceInfoCallback != null
                && realTimeCallback != null
                && setDeviceInfoCallback != null
                && syncCallback != null
                && smartPadEventsCallback != null;
    }

    protected abstract boolean onIntentReceived(Intent intent);

    private void switchToIdleState() {

    }


    public void stop() {
        // autoConnect is cleared first, so the reconnect scheduled by the coming disconnect
        // returns without scanning or touching context, which is nulled at the end.
        autoConnect = false;

        if (internalSmartPadScanner != null) {
            internalSmartPadScanner.stopDeviceScan();
            internalSmartPadScanner = null;
        }

        disconnect();

        context = null;
    }

    /**
     * Notifies the connection callback and schedules a reconnect attempt after the auto connect delay.
     */

    private void onDisconnect() {
        // Runs on the main thread, posted from the GATT listener, and posts again so
        // onDisconnected is delivered only if a connection callback is set.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getConnectionCallback() != null) {
                    getConnectionCallback().onDisconnected();
                }
            }
        });

        // new Handler() binds to the calling thread's looper; since onDisconnect runs on the main
        // thread, reconnect also runs there after autoconnectDelayInMillis, for example 2000 ms
        // when set to DEFAULT_AUTOCONNECT_DELAY.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SmartPadClient.this.reconnect();
            }
        }, autoconnectDelayInMillis);
    }

    /**
     * Compared with the FIRMWARE_ constants; it is read in the constructor to choose impl, in
     * getNoteSize and in each real-time parse, so a value that changed later would no longer match
     * the impl chosen at construction.
     */
    public abstract int getFirmwareComplianceLevel();
}
