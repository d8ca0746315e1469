/*
 * Manages one Bluetooth Low Energy GATT connection on Android. It connects to an address and
 * reports each connection stage as an integer state through Callback. It then enables
 * notifications or indications on a given list of characteristics, one descriptor at a time, and
 * runs commands against the device. Connect, close, read and write steps are posted to a
 * main-looper Handler, while GATT results arrive through one BluetoothGattCallback that moves the
 * state forward and routes incoming data. STATE_GATT_READY is set only by enableCharacteristics,
 * and execute accepts a Command, CommandChain or ReadCommand only in that state and only while no
 * earlier work is unfinished. Writes go out one packet per acknowledged write, responses arriving
 * as characteristic changes are fed to the active command, and every change is also delivered to
 * EventSubscribers registered for that characteristic UUID.
 */
package com.renreria.smartpad.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renreria.smartpad.core.commands.BleExecutable;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.core.commands.CommandChain;
import com.renreria.smartpad.core.commands.EventSubscriber;
import com.renreria.smartpad.core.commands.ReadCommand;
import com.renreria.smartpad.core.commands.SpecificEventSubscriber;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The main BLE client - handles BLE connection and communication, as well as writing commands to the device and
 * receiving events
 */
public class BleClient
{
    /**
     * Receives every value passed to setGattState, on the thread that made the change, which for
     * GATT callbacks need not be the main looper.
     */
    public interface Callback
    {
        void onGattStateChanged(int newState);
    }

    /**
     * Lets the descriptor-write result from the GATT callback drive the sequence that
     * enableCharacteristics builds; processSetCharacteristicNotification also calls it directly
     * with GATT_SUCCESS when a characteristic has nothing to write.
     */
    private interface EnableCharacteristicsCallback
    {
        void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);
    }

    /**
     * Gates the verbose logging only; the connection and setup logs are written regardless.
     */
    private static final boolean DEBUG = true;

    // Device state
    public static final int STATE_GATT_DISCONNECTED = 0;
    /**
     * Each state is sent to Callback.onGattStateChanged through setGattState. The numbers do not
     * follow progress order, for example READY is 7 while SERVICES_DISCOVERED is 11, so the code
     * compares them only for equality.
     */
    public static final int STATE_GATT_CONNECTION_REQUESTED = 1;
    public static final int STATE_GATT_CONNECTING = 2;
    public static final int STATE_GATT_CONNECTED = 3;
    public static final int STATE_GATT_DISCONNECT_REQUESTED = 4;
    public static final int STATE_GATT_DISCONNECTING = 5;
    public static final int STATE_GATT_CONNECTION_FAILED = 6;
    public static final int STATE_GATT_READY = 7;
    public static final int STATE_GATT_SETUP_FAILED = 8;
    public static final int STATE_GATT_SERVICES_PROCESSED = 9;
    public static final int STATE_GATT_CHARACTERISTIC_NOTIFICATION_SUCCESS = 10;
    public static final int STATE_GATT_SERVICES_DISCOVERED = 11;
    public static final int STATE_GATT_SERVICES_DISCOVERED_FAILURE = 12;
    public static final int STATE_GATT_CONNECTION_REQUEST_FAILED = 13;
    public static final int STATE_GATT_DISCONNECTED_CLEANING = 14;
    public static final int STATE_GATT_ENABLING_CHARACTERISTICS = 15;

    // Command sending
    private Handler mainThreadHandler;

    /**
     * Only one of command, commandChain and readCommand is meant to hold live work, because
     * execute refuses new work while isDeviceBusy is true; close sets all three to null so late
     * GATT callbacks find nothing to act on.
     */
    private Command command;
    private CommandChain commandChain;
    private ReadCommand readCommand;
    /**
     * Set by execute; onCharacteristicChanged uses it to decide whether a response goes to the
     * chain's current command or to the single write command, and onCharacteristicWrite uses it to
     * pick which command is marked sent.
     */
    private int commandType;

    private static final int COMMAND_TYPE_WRITE_CMD = 0;
    private static final int COMMAND_TYPE_READ_CMD = 1;
    private static final int COMMAND_TYPE_CHAIN = 2;
    private static final int COMMAND_TYPE_QUEUE = 3;

    private static final int CHARACTERISTIC_TYPE_NOTIFY = 0;
    private static final int CHARACTERISTIC_TYPE_INDICATE = 1;

    // BLE Variables
    private BluetoothManager mBluetoothManager = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Replaced on each successful processConnect and set to null by processClose, so the read,
     * write and notification paths test it for null before use.
     */
    public BluetoothGatt mBluetoothGatt = null;

    /**
     * Maps a characteristic UUID to its subscribers. Every access locks the map itself, since
     * subscribe calls and change notifications can come from different threads.
     */
    private HashMap<UUID, List<EventSubscriber>> eventSubscriberMap = new HashMap<>();

    private boolean connected = false;
    private boolean autoConnectFlag = false;

    private final Context context;
    private List<BluetoothGattService> discoveredServices;
    /**
     * Starts at 0, which is STATE_GATT_DISCONNECTED, so the first connect passes the state check
     * in connectionActionRunnable.
     */
    private int gattState;
    private boolean disconnectRequested;
    /**
     * Delay in milliseconds used by connect only when autoConnectFlag and connected are both true;
     * otherwise the connect is posted with no delay.
     */
    private int autoConnectDelay;
    /**
     * Last address given to connect. reconnect reuses it, and connectionActionRunnable reads it
     * when it runs, so a later connect call changes the target of a connect that is already
     * posted.
     */
    private String address;
    private final Callback renreriaServiceCallback;
    private String connectedDeviceAddress;
    private boolean inDiscoverableMode;
    private boolean connecting;
    /**
     * Single callback instance handed to every connectGatt call, so all connections share the
     * command and state handling defined in the constructor.
     */
    private BluetoothGattCallback deviceManagerCallback;
    /**
     * Installed by enableCharacteristics; the GATT callback forwards descriptor writes to it, so
     * enableCharacteristics must have run before any descriptor write completes.
     */
    private EnableCharacteristicsCallback enableCharacteristicsCallback;

    /**
     * Builds the GATT callback first, then checks for the BLE feature, a BluetoothManager, an
     * adapter and that Bluetooth is on, throwing IllegalStateException at the first check that
     * fails. No connection is opened here.
     */
    public BleClient(final Context context,
                     Callback callback) throws IllegalStateException
    {
        // Connect, close, read, write and descriptor steps are all posted to this handler, so they
        // run one after another on the main thread.
        this.mainThreadHandler = new Handler(Looper.getMainLooper());
        this.context = context;

        this.renreriaServiceCallback = callback;

        deviceManagerCallback = new BluetoothGattCallback()
        {

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
            {
                if (DEBUG)
                {
                    // The first byte is the tag that SpecificEventSubscriber filters on; here it
                    // is read only for the log.
                    byte tag = characteristic.getValue()[0];
                    Logger.d(this, "onCharacteristicChanged | gatt = " + gatt + " | characteristic = "
                            + characteristic.getUuid() + " | value = " + Logger.bytesToHex(characteristic.getValue()) + " | tag = " +
                            Logger.bytesToHex(new byte[] { tag }));
                }

                // In chain mode a change on the current command's response characteristic is that
                // command's response; changes on other characteristics still reach the subscribers
                // below.
                if (commandType == COMMAND_TYPE_CHAIN)
                {
                    if (commandChain != null && commandChain.getCurrentCommand() != null)
                    {
                        if (characteristic.getUuid().equals(commandChain.getCurrentCommand()
                                .getResponseCharacteristic()))
                        {
                            if (DEBUG)
                            {
                                Logger.d(this, "SPARK_DEBUG | processing response for " + commandChain.getCurrentCommand()
                                        + " | "
                                        + Logger.bytesToHex(characteristic.getValue()));
                            }

                            // The returned flag is only logged. executeNextCommand checks
                            // isCurrentCommandFinished itself, so the chain advances only once the
                            // command has finished; an unfinished command stays current and waits
                            // for more responses.
                            boolean commandFinished = commandChain.getCurrentCommand().processResponse(characteristic.getValue());

                            if (DEBUG)
                            {
                                Logger.d(this, "SPARK_DEBUG SPARK_COMMAND | processing response for "
                                        + commandChain.getCurrentCommand() + " | command finished = " + commandFinished);
                            }

                            executeNextCommand();
                        }
                    }
                }
                else
                {
                    // A single write command takes responses only while it is unfinished and only
                    // in write mode; a read command gets its data through onCharacteristicRead
                    // instead.
                    if (command != null && !command.isFinished())
                    {
                        if (characteristic.getUuid().equals(command
                                .getResponseCharacteristic()) && commandType == COMMAND_TYPE_WRITE_CMD)
                        {
                            command.processResponse(characteristic.getValue());
                        }
                    }
                }

                // Copies the subscriber list under the lock and delivers outside it, so onData can
                // subscribe or unsubscribe without changing the list being walked and without
                // holding the lock during delivery.
                List<EventSubscriber> subscribers = null;
                synchronized (eventSubscriberMap)
                {
                    if (eventSubscriberMap.containsKey(characteristic.getUuid()))
                    {
                        subscribers = new ArrayList<>(eventSubscriberMap.get(characteristic.getUuid()));
                    }
                }
                if (subscribers != null)
                {
                    for (EventSubscriber subscriber : subscribers)
                    {
                        // A plain subscriber gets every value for its characteristic; a
                        // SpecificEventSubscriber gets only values whose first byte equals its
                        // tag, so tag 0x05 receives 05 1A but not 06 1A.
                        if (!(subscriber instanceof SpecificEventSubscriber) || (
                                (subscriber instanceof SpecificEventSubscriber) && (((SpecificEventSubscriber) subscriber)
                                        .getTag() == characteristic.getValue()[0])))
                        {
                            subscriber.onData(characteristic.getValue());
                        }
                    }
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                             int status)
            {

                Logger.d(this, "[SPARK_OK,mGattCallback] onCharacteristicRead" +
                        " | gatt = " + gatt +
                        " | ch = " + characteristic.getUuid() +
                        " | status = " + status);

                // readCommand.createCommand() returns the characteristic UUID that sendReadCommand
                // asked to read, so only the result for the pending read is forwarded.
                if (readCommand != null && characteristic.getUuid().equals(readCommand.createCommand()))
                {
                    readCommand.onCharacteristicRead(characteristic);
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                              int status)
            {
                if (BleClient.DEBUG)
                {
                    Logger.d(this, "[SPARK_OK,mGattCallback] onCharacteristicWrite | " +
                            "gatt = " + gatt + " | " +
                            "ch = " + characteristic.getUuid() + " | " +
                            "status = " + status);
                }
                if (status == BluetoothGatt.GATT_SUCCESS)
                {
                    // The expected characteristic comes from the single command if one is set,
                    // else from the chain's current command. execute clears command when a chain
                    // starts, so in chain mode this order picks the chain.
                    UUID writeCharacteristic = null;
                    if (command != null)
                    {
                        writeCharacteristic = command.getWriteCharacteristic();
                    }
                    else if (commandChain != null)
                    {
                        writeCharacteristic = commandChain.getCurrentCommand().getWriteCharacteristic();
                    }
                    else
                    {
                        // commands were stopped, no need to proceed
                        return;
                    }

                    // An acknowledgement for a different characteristic leaves command state and
                    // the packet index alone.
                    if (characteristic.getUuid().equals(writeCharacteristic))
                    {
                        switch (commandType)
                        {
                        case COMMAND_TYPE_WRITE_CMD:
                            // After the write is acknowledged the command moves to STATE_SENT.
                            // execute() sets STATE_STARTED before sending.
                            command.setState(Command.STATE_SENT);
                            break;

                        case COMMAND_TYPE_CHAIN:
                            if (commandChain.getCurrentCommand() != null)
                            {
                                commandChain.getCurrentCommand().setState(Command.STATE_SENT);
                            }
                            break;

                        case COMMAND_TYPE_QUEUE:
                            break;
                        }

                        // The next packet of a multi-packet command goes out only now that the
                        // previous one is acknowledged.
                        Command written = (command != null) ? command : commandChain.getCurrentCommand();
                        // With three packets, processWriteCharacteristic sends packet 0 and leaves
                        // currentPacket at 1; the first acknowledgement sends packet 1 (index 2),
                        // the next sends packet 2 (index 3), and the last finds 3 not below 3 and
                        // sends nothing. A single-packet command stops here at once, since 1 is
                        // not below 1.
                        if (currentPacket > 0 && currentPacket < written.getCommandPacketsCount())
                        {
                            // This overload posts the write without resetting currentPacket,
                            // unlike sendWriteCommand, so the packet index carries on from where
                            // it was.
                            writeCharacteristic(written.getService(), written.getWriteCharacteristic(), written, 0);
                        }
                    }
                }
                else
                {
                    if (DEBUG)
                    {
                        Logger.d(this, "Error sending command to the device: " + status);
                    }
                }
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
            {
                // newState values come from BluetoothProfile; status is checked only in the
                // connected case.
                switch (newState)
                {
                case BluetoothProfile.STATE_CONNECTED:
                {
                    if (status == BluetoothGatt.GATT_SUCCESS)
                    {
                        Logger.d(this, "SP_SERVICE::onConnectionStateChange | STATE_CONNECTED; SUCCESS");
                        setGattState(BleClient.STATE_GATT_CONNECTED);
                        // The link is not yet usable for commands. Discovery results arrive in
                        // onServicesDiscovered, and STATE_GATT_READY follows only after
                        // enableCharacteristics completes.
                        mBluetoothGatt.discoverServices();
                    }
                    else
                    {
                        // Drops any connect or close still queued on the handler before reporting
                        // the failure.
                        cleanupMainThreadHandler();
                        setGattState(BleClient.STATE_GATT_CONNECTION_FAILED);
                    }
                }
                break;

                case BluetoothProfile.STATE_CONNECTING:
                    setGattState(BleClient.STATE_GATT_CONNECTING);
                    break;

                case BluetoothProfile.STATE_DISCONNECTED:
                    // Any disconnect, requested or not, goes through close, which drops pending
                    // commands and releases the GATT object; the state ends at
                    // STATE_GATT_DISCONNECTED once processClose runs.
                    setGattState(BleClient.STATE_GATT_DISCONNECTED_CLEANING);
                    close();
                    break;

                case BluetoothProfile.STATE_DISCONNECTING:
                    setGattState(BleClient.STATE_GATT_DISCONNECTING);
                    break;

                default:
                    Logger.d(this, "SPARK_DEBUG SPARK_SERVICE | onConnectionStateChange UNKNOWN STATE?");
                    break;
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status)
            {
                Logger.d(this, "onServicesDiscovered | status = " + status);
                if (status == BluetoothGatt.GATT_SUCCESS)
                {
                    // Kept for getDiscoveredServices. A failed discovery leaves the previous list
                    // in place.
                    discoveredServices = mBluetoothGatt.getServices();
                    setGattState(BleClient.STATE_GATT_SERVICES_DISCOVERED);
                }
                else
                {
                    setGattState(BleClient.STATE_GATT_SERVICES_DISCOVERED_FAILURE);
                    Logger.d(this, "onServicesDiscovered | failed = " + status);
                }
            }

            @Override
            public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
            {
                Logger.d(this, "SP_SERVICE::onDescriptorWrite | gatt = " + gatt + " | status = " + status +
                        " | descriptor = " + descriptor);
                super.onDescriptorWrite(gatt, descriptor, status);

                enableCharacteristicsCallback.onDescriptorWrite(gatt, descriptor, status);
            }
        };

        if (!context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le"))
        {
            Logger.d(this, "Device does not support Bluetooth Low Energy");
            throw new IllegalStateException("Device does not support Bluetooth Low Energy");
        }

        Logger.d(this, "initialize | creating BluetoothManager & BluetoothAdapter...");
        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (mBluetoothManager == null)
        {
            Logger.d(this, "initialize | BluetoothManager failed.");
            throw new IllegalStateException("BluetoothManager failed to initialize.");
        }
        Logger.d(this, "initialize | BluetoothManager initialized.");

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null)
        {
            Logger.d(this, "initialize | BluetoothAdapter failed");
            throw new IllegalStateException("BluetoothAdapter failed to initialize.");
        }
        Logger.d(this, "initialize | BluetoothAdapter obtained.");

        // Bluetooth must be on when the client is created; isBluetoothEnabled can be called again
        // later to check the current setting.
        if (!isBluetoothEnabled())
        {
            throw new IllegalStateException("Bluetooth is not enabled.");
        }
        Logger.d(this, "initialize | SUCCCESS");
    }

    /**
     * Only posts connectionActionRunnable; the actual connect, and the check that the client is
     * disconnected, happen when it runs on the main thread. A second post of the same runnable
     * finds a state other than disconnected or failed and does nothing, unless the connection has
     * failed or closed meanwhile.
     */
    public void connect(String address)
    {
        this.address = address;

        int delay = 0;
        if (autoConnectFlag)
        {
            // For example, with autoConnectFlag and connected both true and autoConnectDelay 2000,
            // the connect runs two seconds later; in every other combination it is posted with
            // delay 0.
            if (connected) delay = autoConnectDelay;
        }
        Logger.d(this, "SP_SERVICE::connectionActionRunnable | delay=" + delay);
        mainThreadHandler.postDelayed(connectionActionRunnable, delay);
    }

    /**
     * Returns false without doing anything when no address was ever given or it is empty; true
     * only means a connect was posted, not that it succeeded.
     */
    public boolean reconnect()
    {
        boolean result = false;
        if (address != null && !address.isEmpty())
        {
            connect(address);
            result = true;
        }
        return result;
    }

    /**
     * Reports the cleaning state at once and tears down asynchronously through close;
     * STATE_GATT_DISCONNECTED arrives when processClose runs.
     */
    public void disconnect()
    {
        disconnectRequested = true;
        setGattState(BleClient.STATE_GATT_DISCONNECTED_CLEANING);
        close();
    }

    /**
     * Returns false only when an equal subscriber is already registered for its characteristic;
     * the list for a UUID is created with its first subscriber.
     */
    public boolean subscribeForEvents(EventSubscriber eventSubscriber)
    {
        boolean result = true;

        synchronized (eventSubscriberMap)
        {
            if (!eventSubscriberMap.containsKey(eventSubscriber.getCharacteristic()))
            {
                eventSubscriberMap.put(eventSubscriber.getCharacteristic(), new ArrayList<EventSubscriber>());
                eventSubscriberMap.get(eventSubscriber.getCharacteristic()).add(eventSubscriber);
            }
            else if (!eventSubscriberMap.get(eventSubscriber.getCharacteristic()).contains(eventSubscriber))
            {
                eventSubscriberMap.get(eventSubscriber.getCharacteristic()).add(eventSubscriber);
            }
            else
            {
                result = false;
            }
        }

        return result;
    }

    /**
     * Returns true only if the subscriber was registered. An emptied list stays in the map and
     * yields no deliveries.
     */
    public boolean unsubscribeForEvents(EventSubscriber eventSubscriber)
    {
        boolean result = false;

        synchronized (eventSubscriberMap)
        {
            if (eventSubscriberMap.containsKey(eventSubscriber.getCharacteristic()))
            {
                if (eventSubscriberMap.get(eventSubscriber.getCharacteristic()).contains(eventSubscriber))
                {
                    eventSubscriberMap.get(eventSubscriber.getCharacteristic()).remove(eventSubscriber);
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Clears the command slots right away, so GATT callbacks arriving before teardown find no
     * command, then posts processClose. Each call assigns a new runnable to closeActionRunnable,
     * so after two quick calls the field holds the second one, and when the first runs,
     * processClose removes the second and teardown happens once.
     */
    public void close()
    {
        commandChain = null;
        command = null;
        readCommand = null;

        closeActionRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                processClose();
            }
        };
        mainThreadHandler.postDelayed(closeActionRunnable, 0);
    }


    public boolean isBluetoothEnabled() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * Resets states Gatt related parameters
     */
    public void resetState()
    {
        // Calls finish on a chain before dropping it; the single and read command slots are left
        // as they are.
        if (commandChain != null)
        {
            commandChain.finish();
            commandChain = null;
        }
    }

    /**
     * Writes to a characteristic - via Bluetooth
     *
     * @param serviceUUID        - The service UUID, implicitly also, the Gatt server to perform the operation on
     * @param characteristicUUID - The characteristic UUID to perform the operation on
     * @param data               - The data to be written to slate
     * @return true - if the operation was successful, false if not
     */
    public boolean writeCharacteristic(UUID serviceUUID, UUID characteristicUUID, byte[] data)
    {
        // Writes the whole array in one call, right away on the calling thread and outside the
        // command tracking: no packet splitting and no state check beyond the GATT object. The
        // result only says whether the write was started, and its acknowledgement reaches
        // onCharacteristicWrite like any other.
        if (mBluetoothGatt == null)
        {
            return false;
        }

        BluetoothGattService service = mBluetoothGatt.getService(serviceUUID);
        if (service == null)
        {
            return false;
        }

        BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);
        if (characteristic == null)
        {
            return false;
        }

        characteristic.setValue(data);
        return mBluetoothGatt.writeCharacteristic(characteristic);
    }

    public boolean isDeviceReady()
    {
        // READY is set only by enableCharacteristics, so a connected link with discovered services
        // is not yet ready.
        return gattState == BleClient.STATE_GATT_READY;
    }

    public boolean isDeviceBusy()
    {
        // && binds tighter than ||, so this is true if any of the three slots holds unfinished
        // work; a null or finished slot does not block new work.
        return commandChain != null && commandChain.isRunning() ||
                command != null && !command.isFinished() ||
                readCommand != null && !readCommand.isFinished();
    }

    /**
     * Accepts work only when ready and idle, records it in the matching slot, sets commandType,
     * then posts the first write or read. A true result means the work was started, not completed;
     * any other BleExecutable type returns false.
     */
    public boolean execute(BleExecutable executableCommand)
    {
        if (DEBUG)
        {
            Logger.d(this, "SP_SERVICE::executeCommand (" + executableCommand.getClass().getSimpleName() + ") | " + executableCommand);
        }

        // check if there is a slate connected and ready to accept a command
        if (!isDeviceReady())
        {
            if (DEBUG)
            {
                Logger.d(this, "SP_SERVICE::executeCommand (chain) failed | There is no device connected!");
            }
            return false;
        }

        // get previous command chain and check it
        if (isDeviceBusy())
        {
            if (DEBUG)
            {
                Logger.d(this, "SP_SERVICE::executeCommand (chain) failed | The old command chain is still running. Device is busy!");
            }
            return false;
        }

        if (executableCommand instanceof Command)
        {
            commandType = COMMAND_TYPE_WRITE_CMD;
            command = (Command) executableCommand;

            if (command != null)
            {
                command.setState(Command.STATE_STARTED);

                sendWriteCommand(command, 0);
                return true;
            }

            if (DEBUG)
            {
                Logger.d(this, "SP_SERVICE::executeCommand failed | No command to execute!");
            }
            return false;
        }
        else if (executableCommand instanceof CommandChain)
        {
            commandChain = (CommandChain) executableCommand;
            commandType = COMMAND_TYPE_CHAIN;
            // Cleared so that onCharacteristicWrite, which prefers command over commandChain,
            // tracks the chain's current command.
            command = null;

            commandChain.start();

            sendWriteCommand(commandChain.getCurrentCommand(), 0);
            return true;
        }
        else if (executableCommand instanceof ReadCommand)
        {
            commandType = COMMAND_TYPE_READ_CMD;
            readCommand = (ReadCommand) executableCommand;

            if (readCommand != null)
            {
                readCommand.setState(ReadCommand.STATE_STARTED);

                // clearCache is true for every read started here, so each read first calls
                // refreshDeviceCache.
                sendReadCommand(readCommand, true);
                return true;
            }

            if (DEBUG)
            {
                Logger.d(this, "SP_SERVICE::executeCommand failed | No command to execute!");
            }
            return false;
        }
        else
        {
            return false;
        }
    }

    private void sendReadCommand(ReadCommand command, boolean clearCache)
    {
        if (DEBUG)
        {
            Logger.d(this, "SPARK_COMMAND sendReadCommand | cmd = " + command);
        }
        // createCommand supplies the characteristic UUID to read within the command's service.
        readCharacteristic(command.getServiceUUID(), command.createCommand(), clearCache);
    }

    /**
     * Reads data from a characteristic
     */
    private void readCharacteristic(final UUID serviceUUID, final UUID characteristicUUID, final boolean clearCache)
    {
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                processReadCharacteristic(serviceUUID, characteristicUUID, clearCache);
            }
        };
        // Reads wait 100 ms on the main thread before starting; processReadCharacteristic uses the
        // readCommand field as it is at run time, not a command passed in.
        mainThreadHandler.postDelayed(r, 100);
    }

    private void processReadCharacteristic(UUID serviceUUID, UUID characteristicUUID, boolean clearCache)
    {
        // close() clears readCommand; a read posted before that has no command left to report to.
        final ReadCommand readCommand = this.readCommand;
        if (readCommand == null)
        {
            return;
        }
        // The state can change between execute and this delayed run, so readiness is checked again
        // here and reported as a send failure.
        if (mBluetoothAdapter == null || mBluetoothGatt == null || gattState != STATE_GATT_READY)
        {
            Logger.d(this, "SP_SERVICE::processReadCharacteristic | BluetoothAdapter not initialized " + (mBluetoothAdapter
                    == null)
                    + " "
                    + (mBluetoothGatt == null) + " " + gattState);

            readCommand.onCommandSendFailed();
            return;
        }

        if (clearCache)
        {
            refreshDeviceCache();
        }

        BluetoothGattService service = mBluetoothGatt.getService(serviceUUID);

        if (service == null)
        {
            // The discovery started here later moves gattState to SERVICES_DISCOVERED or its
            // failure state in onServicesDiscovered, so isDeviceReady stays false until
            // enableCharacteristics runs again.
            mBluetoothGatt.discoverServices();
            readCommand.onCommandSendFailed();

            return;
        }

        BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);

        // A false result from readCharacteristic means no read was started and no
        // onCharacteristicRead will follow, so it is reported as a send failure.
        if (characteristic == null || !mBluetoothGatt.readCharacteristic(characteristic))
        {
            Logger.d(this, "SP_SERVICE::processReadCharacteristic | Read characteristic failed, service: "
                    + serviceUUID + " / " + "characteristic: " + characteristicUUID);
            readCommand.onCommandSendFailed();
            return;
        }

        // onCommandSent only means the request went out; the data arrives later through
        // onCharacteristicRead.
        readCommand.onCommandSent();
    }

    /**
     * Called after a chain command's response is processed and after a command's last packet is
     * written. It moves on only when the current command is finished and another follows, then
     * starts that one from packet 0 through sendWriteCommand; with no chain it only logs.
     */
    public void executeNextCommand() {
        if (commandChain != null && commandChain.isCurrentCommandFinished() && commandChain.hasNextCommand()) {
            commandChain.nextCommand();

            if (DEBUG) Logger.d(this, "SPARK_DEBUG | execute next command in CC" + commandChain.getCurrentCommand());
            sendWriteCommand(commandChain.getCurrentCommand(), 0);
        } else {
            if (DEBUG) Logger.d(this, "SPARK_DEBUG | no new commands in CC " + commandChain);
        }
    }

    /**
     * Index of the next packet to write for the command being sent. It is shared by
     * processWriteCharacteristic and the characteristic-write callback.
     */
    private int currentPacket = 0;

    /**
     * Index into the list given to enableCharacteristics; the initial loop and the callback both
     * advance it, so only one descriptor write is outstanding at a time.
     */
    private int currentCharacteristic = 0;

    /**
     * Enables the first descriptor of each characteristic that has one, one at a time: the first
     * write is posted here and each successful onDescriptorWrite posts the next. Characteristics
     * without descriptors are skipped, and an empty list, or one where no characteristic has a
     * descriptor, is ready at once. A failed write status stops the sequence with the state left
     * at STATE_GATT_ENABLING_CHARACTERISTICS.
     */
    public void enableCharacteristics(final List<BluetoothGattCharacteristic> characteristics)
    {
        setGattState(STATE_GATT_ENABLING_CHARACTERISTICS);

        currentCharacteristic = 0;

        enableCharacteristicsCallback = new EnableCharacteristicsCallback() {
            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                Logger.d(this,
                        "[SPARK_OK,mGattCallback,notifications] onDescriptorWrite" +
                                " | ch = " + characteristics.get(currentCharacteristic).getUuid() +
                                " gatt = " + gatt +
                                " | descriptor = " + descriptor +
                                " | status = " + status);

                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    }

                    currentCharacteristic++;

                    if (currentCharacteristic < characteristics.size()) {
                        Logger.d(this, "SP_SERVICE::onDescriptorWrite | check next characteristic");
                        while (currentCharacteristic < characteristics.size()) {
                            if (characteristics.get(currentCharacteristic).getDescriptors().size() > 0) {
                                enableCharacteristic(characteristics.get(currentCharacteristic),
                                        characteristics.get(currentCharacteristic).getDescriptors().get(0));
                                break;
                            }
                            currentCharacteristic++;
                        }
                        if (currentCharacteristic >= characteristics.size()) {
                            Logger.d(this, "SP_SERVICE::onDescriptorWrite | last | setting state to STATE_GATT_READY");
                            setGattState(STATE_GATT_READY);
                        }
                    } else {
                        Logger.d(this, "SP_SERVICE::onDescriptorWrite | last | setting state to STATE_GATT_READY");
                        setGattState(STATE_GATT_READY);
                    }
                } else {
                    // On failure the index is not advanced and nothing further is posted.
                    Logger.d(this, "SP_SERVICE::onDescriptorWrite | failed for " + characteristics.get(currentCharacteristic).getUuid());
                }

            }
        };

        // For [A with no descriptors, B with one, C with none], this loop skips A and enables B at
        // index 1; B's successful write moves the index to 2, the callback's loop skips C to 3,
        // and 3 is not below 3, so READY is set.
        while (currentCharacteristic < characteristics.size())
        {
            if (characteristics.get(currentCharacteristic).getDescriptors().size() > 0)
            {
                enableCharacteristic(characteristics.get(currentCharacteristic),
                        characteristics.get(currentCharacteristic).getDescriptors().get(0));
                break;
            }
            currentCharacteristic++;
        }
        if (currentCharacteristic >= characteristics.size())
        {
            Logger.d(this, "SP_SERVICE::onDescriptorWrite | last | setting state to STATE_GATT_READY");
            setGattState(STATE_GATT_READY);
        }
    }

    /**
     * Always enables, since enabled is passed as true; posting keeps the descriptor write on the
     * main thread with the other posted GATT work.
     */
    void enableCharacteristic(final BluetoothGattCharacteristic characteristic, final BluetoothGattDescriptor descriptor)
    {
        mainThreadHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                processSetCharacteristicNotification(characteristic, descriptor, true);
            }
        });
    }


    /**
     * Null until the first successful discovery; afterwards it is the list
     * BluetoothGatt.getServices returned at that time.
     */
    public List<BluetoothGattService> getDiscoveredServices()
    {
        return discoveredServices;
    }

    /**
     * setCharacteristicNotification only turns on local delivery; the descriptor write is what
     * asks the device to send. Notify is chosen over indicate when a characteristic supports both.
     */
    private void processSetCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                                      BluetoothGattDescriptor descriptor,
                                                      boolean enabled)
    {
        if (mBluetoothAdapter == null || mBluetoothGatt == null)
        {
            Logger.d(this, "SP_SERVICE::processSetCharacteristicNotification | BluetoothAdapter not initialized => mBluetoothAdapter = " + mBluetoothAdapter + " | mBluetoothGatt = " + mBluetoothGatt);
            return;
        }

        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        byte[] descriptorByte = null;

        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) ==
                BluetoothGattCharacteristic.PROPERTY_NOTIFY)
        {
            descriptorByte = enabled
                    ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        }
        else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) ==
                BluetoothGattCharacteristic.PROPERTY_INDICATE)
        {
            // Disabling an indicate-only characteristic leaves descriptorByte null, so it takes
            // the nothing-to-write path below.
            if (enabled)
            {
                descriptorByte = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
            }
        }


        if (descriptor != null && descriptorByte != null)
        {
            descriptor.setValue(descriptorByte);

            // A false result here produces no onDescriptorWrite, so the enabling sequence does not
            // advance and setup is reported as failed.
            if (mBluetoothGatt.writeDescriptor(descriptor))
            {
                Logger.d(this, "SP_SERVICE::processSetCharacteristicNotification | Notifications enabled for " + characteristic.getUuid());
            }
            else
            {
                Logger.d(this, "SP_SERVICE::processSetCharacteristicNotification | Can't write descriptor for " + characteristic.getUuid());
                setGattState(STATE_GATT_SETUP_FAILED);
            }
        }
        else
        {
            Logger.d(this, "SP_SERVICE::processSetCharacteristicNotification | Can't read descriptor for " + characteristic.getUuid());
            // Nothing to write for this characteristic, so the enabling sequence moves on.
            enableCharacteristicsCallback.onDescriptorWrite(mBluetoothGatt, descriptor, BluetoothGatt.GATT_SUCCESS);
        }
    }

    /**
     * Notifies synchronously on the calling thread, so the callback runs before the caller's next
     * step; processConnect's CONNECTING report, for example, comes before
     * connectionActionRunnable's CONNECTION_REQUESTED.
     */
    void setGattState(int gattState)
    {
        this.gattState = gattState;
        renreriaServiceCallback.onGattStateChanged(this.gattState);
    }

    /**
     * Opens a new GATT connection to the address after removing an existing bond and closing any
     * previous GATT object. Returns false on a missing adapter or address, a null device, an
     * exception while closing the old GATT object, or a null connectGatt result; autoConnect is
     * passed straight to connectGatt.
     */
    private boolean processConnect(String connectedDeviceAddress, boolean autoConnect)
    {
        Logger.d(this, "SP_SERVICE::processConnect | auto = " + autoConnect);

        if (mBluetoothAdapter == null)
        {
            Logger.d(this, "SP_SERVICE::processConnect | failed => no mBluetoothAdapter");
            return false;
        }

        if (connectedDeviceAddress == null)
        {
            Logger.d(this, "SP_SERVICE::processConnect | failed => no device address");
            return false;
        }

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(connectedDeviceAddress);

        if (device == null)
        {
            Logger.d(this, "SP_SERVICE::processConnect | failed => device not found");
            return false;
        }

        // remove an existing bond before connecting
        Logger.d(this, "SP_SERVICE::processConnect | device bond state = " + device.getBondState());
        // removeBond is not public API, so it is looked up by reflection; any failure is logged
        // and the connect continues.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED)
        {
            try
            {
                Logger.d(this, "SP_SERVICE::processConnect | remove bond");
                Method m = device.getClass().getMethod("removeBond", (Class[]) null);
                m.invoke(device, (Object[]) null);
            }
            catch (Exception e)
            {
                Logger.d(this, "SP_SERVICE::processConnect | can't remove device bond!");
            }
        }

        if (mBluetoothGatt != null)
        {
            Logger.d(this, "SP_SERVICE::processConnect | reset mBluetoothGatt");
            // A chain still running against the old connection is finished before that GATT object
            // goes away.
            resetState();

            try
            {
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
            }
            catch (Exception e)
            {
                Logger.d(this, "SP_SERVICE::processConnect | exception occurred while destroying mBluetoothGatt");
                mBluetoothGatt = null;
                return false;
            }
        }

        // Every result for this connection arrives through deviceManagerCallback.
        mBluetoothGatt = device.connectGatt(context, autoConnect, deviceManagerCallback);
        if (mBluetoothGatt != null)
        {
            // Applied to the new GATT object so its service list is not taken from a stale cache.
            refreshDeviceCache();

            Logger.d(this, "SP_SERVICE::processConnect | mBluetoothGatt created");

            this.connectedDeviceAddress = connectedDeviceAddress;
            this.connecting = true;

            setGattState(STATE_GATT_CONNECTING);
            return true;
        }
        else
        {
            return false;
        }
    }

    private void processClose()
    {
        // A pending close runnable is removed before teardown so it does not run after the close.
        // A connect requested meanwhile stays posted and runs once the close is done.
        mainThreadHandler.removeCallbacks(closeActionRunnable);
        resetState();

        if (mBluetoothGatt != null)
        {
            try
            {
                Logger.d(this, "SP_SERVICE::processClose");

                // Cache refresh, disconnect and close are tried in that order; an exception from
                // any of them is logged and the reference is still dropped, so the next connect
                // starts from null.
                refreshDeviceCache();

                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
            }
            catch (Exception ex)
            {
                Logger.d(this, "SP_SERVICE::processClose | failed with exception!");
                ex.printStackTrace();
            }
            mBluetoothGatt = null;
        }

        // Reached on every close, so connectionActionRunnable's state check passes for the next
        // connect.
        setGattState(STATE_GATT_DISCONNECTED);
    }

    /**
     * Removal is by identity: closeActionRunnable holds the runnable from the latest close, so a
     * close posted earlier is not removed.
     */
    private void cleanupMainThreadHandler()
    {
        mainThreadHandler.removeCallbacks(connectionActionRunnable);
        mainThreadHandler.removeCallbacks(closeActionRunnable);
    }


    /**
     * Starts a command from its first packet. currentPacket is shared, so only one command can be
     * in flight, which the busy check in execute keeps.
     */
    private void sendWriteCommand(Command command, long delay)
    {
        if (DEBUG)
        {
            Logger.d(this, "SPARK_COMMAND sendWriteCommand | cmd = " + command);
        }
        currentPacket = 0;
        writeCharacteristic(command.getService(), command.getWriteCharacteristic(), command, delay);
    }

    private void writeCharacteristic(final UUID service, final UUID characteristic, final Command command,
                                     long delay)
    {
        // Both branches run processWriteCharacteristic later on the main thread; a positive delay
        // only adds a wait before it.
        if (delay > 0)
        {
            Runnable r = new Runnable()
            {
                @Override
                public void run()
                {
                    processWriteCharacteristic(service, characteristic, command);
                }
            };
            mainThreadHandler.postDelayed(r, delay);
        }
        else
        {
            Runnable r = new Runnable()
            {
                @Override
                public void run()
                {
                    processWriteCharacteristic(service, characteristic, command);
                }
            };
            mainThreadHandler.post(r);
        }
    }

    private void processWriteCharacteristic(UUID service, UUID characteristic, Command command)
    {
        // Returns without sending or notifying the command when canWriteCommands is false.
        if (!canWriteCommands())
        {
            return;
        }

        BluetoothGattService mCustomService = mBluetoothGatt.getService(service);
        if (mCustomService == null)
        {
            // As with reads, a missing service starts discovery and this command is not sent.
            // As with reads, the command is reported as failed.
            mBluetoothGatt.discoverServices();
            command.onCommandSendFailed();
            command.getCallback().onError(SmartPadError.ERROR_COMMAND_SEND_FAILED);
            return;
        }

        BluetoothGattCharacteristic mWriteCharacteristic = mCustomService.getCharacteristic(characteristic);

        // Only one write can be pending, so one packet is written here; onCharacteristicWrite
        // writes the next one once this one is acknowledged.
        if (currentPacket < command.getCommandPacketsCount())
        {
            byte[] data = command.getCommandBytes(currentPacket++);

            mWriteCharacteristic.setValue(data);

            boolean status = mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);

            if (!status)
            {
                if (DEBUG)
                {
                    Logger.d(this, "SP_SERVICE::processWriteCharacteristic | write characteristic failed for " + characteristic + " | bytes = " + Logger.bytesToHex(data));
                }
                command.onCommandSendFailed();
                command.getCallback().onError(SmartPadError.ERROR_COMMAND_SEND_FAILED);
                return;
            }
            else
            {
                if (DEBUG)
                {
                    Logger.d(this, "SP_SERVICE::processWriteCharacteristic | write characteristic " + characteristic + " | bytes = " + Logger.bytesToHex(data));
                }
            }
        }

        // Packets remain: onCharacteristicWrite sends the rest, and onCommandSent waits for the
        // call that writes the last one.
        if (currentPacket < command.getCommandPacketsCount())
        {
            return;
        }

        // Runs once the last packet has been handed to the stack, before its acknowledgement. A
        // command that needs no response can already be finished here, and a chain then moves on
        // without waiting for a characteristic change.
        command.onCommandSent();

        if (command.isFinished())
        {
            executeNextCommand();
        }
    }

    /**
     * Same readiness rule as reads: an adapter, a GATT object and STATE_GATT_READY are all
     * required.
     */
    public boolean canWriteCommands()
    {
        boolean result = true;
        if (mBluetoothAdapter == null || mBluetoothGatt == null || gattState != BleClient.STATE_GATT_READY)
        {
            Logger.d(this, "[SPARK_IO,service] canWriteCommands | BluetoothAdapter not initialized | mBluetoothAdapter = " + mBluetoothAdapter + " | mBluetoothGatt = " + mBluetoothGatt + " | gattState = " + gattState);
            result = false;
        }
        return result;
    }

    /**
     * Calls BluetoothGatt.refresh by reflection since it is not public API. Every exception is
     * swallowed, including the NullPointerException when mBluetoothGatt is null, so callers need
     * not check first.
     */
    private void refreshDeviceCache()
    {
        Logger.d(this, "SP_SERVICE::refreshDeviceCache");
        try
        {
            Method localMethod = mBluetoothGatt.getClass().getMethod("refresh");
            if (localMethod != null)
                localMethod.invoke(mBluetoothGatt);
        }
        catch (Exception local)
        {
            if (DEBUG)
            {
                Logger.d(this, "An exception occured while refreshing device");
            }
        }
    }

    // -------------------------------------------------------------------------------
    // Runnables for main thread
    // -------------------------------------------------------------------------------
    Runnable connectionActionRunnable = new Runnable()
    {

        // Connects only from a disconnected, disconnect-requested or failed state, and only on the
        // first connect or when auto connect is on; otherwise the post does nothing. connected
        // doubles as connectGatt's autoConnect argument.
        @Override
        public void run()
        {
            Logger.d(this, (gattState == STATE_GATT_DISCONNECTED)
                    + " || " + (gattState == STATE_GATT_DISCONNECT_REQUESTED)
                    + " || " + (gattState == STATE_GATT_CONNECTION_FAILED));

            // Auto connect - check if the device is disconnected
            if ((gattState == STATE_GATT_DISCONNECTED || gattState == STATE_GATT_DISCONNECT_REQUESTED || gattState == BleClient
                    .STATE_GATT_CONNECTION_FAILED)
                    && (!connected || autoConnectFlag))
            {
                if (!connected)
                {
                    Logger.d(this, "SP_SERVICE::first connect");
                }
                else if (autoConnectFlag)
                {
                    Logger.d(this, "SP_SERVICE::auto connect");
                }
                inDiscoverableMode = false;
                Logger.d(this, "SP_SERVICE::connect | Connect to " + address);
                if (!processConnect(address, connected))
                {
                    Logger.d(this, "SP_SERVICE::connect | processConnect failed");
                    setGattState(STATE_GATT_CONNECTION_REQUEST_FAILED);
                }
                else
                {
                    Logger.d(this, "SP_SERVICE::connect | processConnect success");
                    // processConnect has already reported STATE_GATT_CONNECTING, so observers on
                    // this thread see CONNECTING and then CONNECTION_REQUESTED; the GATT callbacks
                    // move the state on from there.
                    setGattState(STATE_GATT_CONNECTION_REQUESTED);
                }
            }
        }
    };

    /**
     * Initial instance only. close replaces it with a new runnable each time, and processClose and
     * cleanupMainThreadHandler remove whichever instance the field holds.
     */
    Runnable closeActionRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            processClose();
        }
    };
}
