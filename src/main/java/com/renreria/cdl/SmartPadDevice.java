/*
 * Adapts a SmartPadClient to the InkDevice interface so callers can connect to a pad, read and
 * write its properties, and switch it between ready, file transfer and live modes. connect()
 * builds a fresh client, registers the handlers below and starts an auto-connecting link. The
 * connection and handshake handlers then decide between direct authorization and a handshake, and
 * they ask the user for button actions through the event subscriber. A successful authorization
 * runs onConnectedAndAuthorized, which sets the clock, reads the note size, builds the data
 * processor, restores any mode requested while offline and replays queued property requests. The
 * services only record the wanted mode in requestedMode. currentMode follows once the client
 * reports the switch. All of these paths share the busy flag, the two mode fields and
 * requestedAction, and connect() must run before any property request or mode switch can reach the
 * pad.
 */
package com.renreria.cdl;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.Pair;

import com.renreria.bootstrap.lib.InvalidLicenseException;
import com.renreria.bootstrap.lib.LicenseBootstrap;
import com.renreria.cdl.callbacks.AlertsCallback;
import com.renreria.cdl.callbacks.EventCallback;
import com.renreria.cdl.callbacks.FileTransferCallback;
import com.renreria.cdl.callbacks.GetPropertiesCallback;
import com.renreria.cdl.callbacks.LiveModeCallback;
import com.renreria.cdl.callbacks.SetPropertyCallback;
import com.renreria.cdl.deviceservices.DeviceServiceType;
import com.renreria.cdl.deviceservices.EventDeviceService;
import com.renreria.cdl.deviceservices.FileTransferDeviceService;
import com.renreria.cdl.deviceservices.InkDeviceService;
import com.renreria.cdl.deviceservices.LiveModeDeviceService;
import com.renreria.cdl.enums.InkDeviceAlert;
import com.renreria.cdl.enums.InkDeviceError;
import com.renreria.cdl.enums.InkDeviceEvent;
import com.renreria.cdl.enums.InkDeviceProperty;
import com.renreria.cdl.enums.InkDeviceType;
import com.renreria.cdl.enums.UserAction;
import com.renreria.cdl.exceptions.DeviceIsBusyException;
import com.renreria.cdl.exceptions.InvalidOperationException;
import com.renreria.cdl.exceptions.InvalidValueTypeException;
import com.renreria.cdlcore.InkDocument;
import com.renreria.cdlcore.PenId;
import com.renreria.cdlcore.ToolType;
import com.renreria.smartpad.SmartPadClient;
import com.renreria.smartpad.callbacks.ConnectionCallback;
import com.renreria.smartpad.callbacks.GetSmartPadInfoCallback;
import com.renreria.smartpad.callbacks.HandshakeCallback;
import com.renreria.smartpad.callbacks.SetSmartPadInfoCallback;
import com.renreria.smartpad.callbacks.SmartPadEventsCallback;
import com.renreria.smartpad.callbacks.SmartPadRealTimeCallback;
import com.renreria.smartpad.callbacks.SmartPadSyncCallback;
import com.renreria.smartpad.clients.SmartPadClientFactory;
import com.renreria.smartpad.enums.DeviceMode;
import com.renreria.smartpad.enums.DeviceType;
import com.renreria.smartpad.enums.FirmwareType;
import com.renreria.smartpad.enums.PathPointPhase;
import com.renreria.smartpad.enums.PenType;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.enums.SmartPadParameter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Holds one client at a time. The services, the client handlers and the property calls all work on
 * the same fields, so a state change made by one is seen by the others.
 */
public class SmartPadDevice implements InkDevice
{
    // Constants --------------------------------------------------------------

    private static final boolean DEBUG = false;

    private static final boolean SMART_PAD_LOG_ENABLED = true;

    // Variables --------------------------------------------------------------

    private Context context = null;
    /**
     * Replaced on every connect(). The previous instance has its handlers detached and is stopped
     * first.
     */
    private SmartPadClient client = null;
    /**
     * The mode the caller wants. The services set it at once, whether or not the pad is connected,
     * and onConnectedAndAuthorized uses it to restore that mode after a reconnect.
     */
    private DeviceMode requestedMode = null;
    /**
     * The mode the pad is known to be in. It only changes when onModeSwitched copies requestedMode
     * into it, or when authorization resets it to READY.
     */
    private DeviceMode currentMode = null;


    /**
     * Created in connect() around the new client and used by setProperty. Its callback routes
     * results to setPropertyCallback.
     */
    private PropertyManager propertyManager = null;
    /**
     * Callback of the set request in flight. The connect-time PropertyManager callback reports to
     * whichever callback was stored here last.
     */
    private SetPropertyCallback setPropertyCallback = null;

    private LiveModeCallback liveModeCallback = null;
    private FileTransferCallback fileTransferCallback = null;
    private com.renreria.cdl.callbacks.ConnectionCallback connectionCallback = null;
    private AlertsCallback alertsCallback = null;
    /**
     * Built only after the first authorization that follows connect() has read the note width and
     * height. Until then it is null.
     */
    private SmartPadDataProcessor smartPadDataProcessor = null;

    /**
     * True only after authorization succeeds, not when the link comes up. It is cleared by
     * onDisconnected and by a repeat connect().
     */
    private boolean isConnected = false;
    /**
     * Set by connect() and cleared once the note size has been read. While it is true, every
     * authorization runs the clock and note-size setup again.
     */
    private boolean newConnectInvoked = false;

    /**
     * Filled by the constructor. getAvailableDeviceServices returns this list itself, not a copy.
     */
    private ArrayList<DeviceServiceType> availableServices = new ArrayList<>();

    private EventCallback eventCallback = null;
    /**
     * The event handlers check this flag before calling eventCallback.
     */
    private boolean isSubscribedForEvents = false;

    /**
     * The user action currently expected. Handlers compare against it so the same request is not
     * announced twice. For example, once HOLD_BUTTON_TO_ENTER_USER_CONFIRMATION_MODE is set, a
     * repeated handshake error does not notify again.
     */
    private UserAction requestedAction = null;

    /**
     * Client-side type chosen by the mapping in connect(). The live mode licence check and the
     * data processor both use it.
     */
    private DeviceType currentDeviceType;
    private InkDeviceType currentInkDeviceType;

    /**
     * Set by connect() when the device info was created less than 30000 ms before the call. For
     * example, info created 12000 ms earlier gives 12000 < 30000, so the flag is set. The next
     * onConnected consumes it and calls authorize() instead of checkAuthorization().
     */
    private boolean directlyAuthorizeOnNextConnection = false;

    /**
     * Guards against overlapping property requests. It is set by getProperties and setProperty and
     * cleared by their success paths and by a set-property error.
     */
    private boolean isBusy = false;
    /**
     * Position in the list being read by getProperties. It is a field shared across calls, so only
     * one read can run at a time, and isBusy enforces that.
     */
    private int currentPropertyIndex = 0;

    /**
     * Shared by file transfer and live mode, so at most one of them is enabled at once. connect()
     * resets it to false.
     */
    private boolean hasActiveMutuallyExclusiveService = false;

    /**
     * Get request made while disconnected. A newer offline request replaces it. It is cleared when
     * the replayed read completes, which is detected by identity of the list.
     */
    private List<InkDeviceProperty> undoneGetPropertiesRequest = null;
    /**
     * Callback for the queued get request, passed back in when the request is replayed.
     */
    private GetPropertiesCallback getPropertiesCallback;
    /**
     * Set request made while disconnected, as a property and value pair. A newer offline set
     * replaces it.
     */
    private Pair<InkDeviceProperty, Object> undoneSetPropertyRequest = null;
    /**
     * Callback of the queued set. onPropertySet compares it by identity to recognise that the
     * replayed set has finished.
     */
    private SetPropertyCallback undoneSetPropertyCallback = null;

    // Constructors -------------------------------------------------------------

    public SmartPadDevice(Context context, InkDeviceInfo deviceInfo)
    {
        // Both arguments are required. The device info is only used here to decide which services
        // are offered.
        if (context == null)
        {
            throw new NullPointerException("Context cannot be null.");
        }

        if (deviceInfo == null)
        {
            throw new NullPointerException("InkDeviceInfo cannot be null.");
        }

        // Kept for SmartPadClientFactory.createClient in connect().
        this.context = context;

        // PHU-111 does not support File Transfer, Bamboo Spark does not support Live Mode
        if (deviceInfo.getDeviceType() != InkDeviceType.PHU_111)
        {
            // Every device type except one gets file transfer, and every type except another gets
            // live mode, so the list holds two or three entries. They are always in the order file
            // transfer, live mode, event.
            availableServices.add(DeviceServiceType.FILE_TRANSFER_DEVICE_SERVICE);
        }

        if (deviceInfo.getDeviceType() != InkDeviceType.BAMBOO_SPARK)
        {
            availableServices.add(DeviceServiceType.LIVE_MODE_DEVICE_SERVICE);
        }

        availableServices.add(DeviceServiceType.EVENT_DEVICE_SERVICE);  // All InkDevices, along with SmartPadDevice, support EventDeviceService
    }

    // InkDevice implementation --------------------------------------------

    @Override
    public ArrayList<DeviceServiceType> getAvailableDeviceServices()
    {
        // Callers get the live list, so changes they make to it show up in later calls.
        return availableServices;
    }

    @Override
    public InkDeviceService getDeviceService(DeviceServiceType deviceServiceType)
    {
        // Returns the anonymous service instances created when this object was built, so repeated
        // calls give the same object. An unlisted type returns null, and a null argument makes the
        // enum switch throw NullPointerException.
        switch (deviceServiceType)
        {
            case FILE_TRANSFER_DEVICE_SERVICE:

                return fileTransferDeviceService;

            case LIVE_MODE_DEVICE_SERVICE:

                return liveModeDeviceService;

            case EVENT_DEVICE_SERVICE:

                return eventDeviceService;

            default:

                return null;
        }
    }

    @Override
    public void connect(final InkDeviceInfo deviceInfo, final byte[] appId, com.renreria.cdl.callbacks.ConnectionCallback callback)
    {
        // A null info, a null address or an empty address is rejected before any state changes.
        if ((deviceInfo == null) || (deviceInfo.getAddress() == null) || (deviceInfo.getAddress().isEmpty()))
        {
            throw new IllegalArgumentException("Passed invalid InkDeviceInfo.");
        }

        // The app id must be exactly 6 bytes. For example, 5 or 7 bytes throw here.
        if ((appId == null) || (appId.length != 6))
        {
            throw new IllegalArgumentException("App ID is invalid.");
        }

        // Stored before the 30 second check that follows.
        currentInkDeviceType = deviceInfo.getDeviceType();

        // Device info created within the last 30 seconds
        if ((deviceInfo.getCreationTime() + 30000) > System.currentTimeMillis())
        {
            // No need for handshake now, we can directly authorize
            directlyAuthorizeOnNextConnection = true;
        }


        // Makes the first authorization on this connection run the clock and note-size setup in
        // onConnectedAndAuthorized.
        newConnectInvoked = true;
        this.connectionCallback = callback;

        // Stopping client if already running
        if (client != null)
        {
            // Clearing the handlers before stop() detaches this object from the old client.
            // isConnected drops because the new client has to authorize again.
            client.setConnectionCallback(null);
            client.setHandshakeCallback(null);
            client.setGetDeviceInfoCallback(null);
            client.setRealTimeCallback(null);
            client.setSetDeviceInfoCallback(null);
            client.setSyncCallback(null);
            client.setSmartPadEventsCallback(null);
            client.stop();
            isConnected = false;
        }

        // Mapping InkDeviceType to SmartPad device type
        switch (deviceInfo.getDeviceType())
        {
            // Each supported device type maps to its own client type. Unlisted types fall back to
            // the same client type as the second case.
            case SKETCHPAD_PRO:
            {
                currentDeviceType = DeviceType.COLUMBIA_CREATIVE;
                break;
            }

            case BAMBOO_SLATE:
            {
                currentDeviceType = DeviceType.COLUMBIA_CONSUMER;
                break;
            }

            case INTUOS_PRO:
            {
                currentDeviceType = DeviceType.VIPER;
                break;
            }

            case BAMBOO_SPARK:
            {
                currentDeviceType = DeviceType.DISCOVERY;
                break;
            }

            case PHU_111:
            {
                currentDeviceType = DeviceType.BARBERA;
                break;
            }

            default:
            {
                currentDeviceType = DeviceType.COLUMBIA_CONSUMER;
            }
        }

        // Creation of SmartPadClient and its setup
        client = SmartPadClientFactory.createClient(context, currentDeviceType, appId);

        // Callback configuration
        client.setConnectionCallback(smartPadConnectionCallback);
        // All handlers are registered on the new client before connect() is called on it, so they
        // are in place when the link starts.
        client.setHandshakeCallback(handshakeCallback);
        client.setGetDeviceInfoCallback(getSmartPadInfoCallback);
        client.setRealTimeCallback(smartPadRealTimeCallback);
        client.setSetDeviceInfoCallback(setSmartPadInfoCallback);
        client.setSyncCallback(smartPadSyncCallback);
        client.setSmartPadEventsCallback(smartPadEventsCallback);

        // AutoConnect configuration
        client.setAutoConnect(true);
        // The handshake error path raises this delay to 6000 ms while the user confirms on the
        // pad. onConnected puts it back to 0.
        client.setAutoConnectDelay(0);  // No auto-reconnection delay by default

        // First connection
        client.setFirstConnection(true);

        // A new connection starts both modes at READY with no exclusive service active. A mode
        // wanted on this link has to be requested again through a service.
        requestedMode = DeviceMode.READY;
        currentMode = DeviceMode.READY;
        hasActiveMutuallyExclusiveService = false;

        // Connection
        client.connect(deviceInfo.getAddress());

        // Created after client.connect(). It reports only through the fields referenced below, so
        // setProperty must not run before connect().
        propertyManager = new PropertyManager(client, new PropertyManager.Callback()
        {
            @Override
            public void onPropertyValueReceived(InkDeviceProperty property, Object value)
            {
                // Puts this object's own info handler back on the client after a read.
                client.setGetDeviceInfoCallback(getSmartPadInfoCallback);
            }

            @Override
            public void onPropertySet(InkDeviceProperty property)
            {
                // isBusy is cleared before the caller's callback runs. This order is needed
                // because the clock-set callback in onConnectedAndAuthorized calls getProperties
                // at once, which would otherwise throw DeviceIsBusyException.
                isBusy = false;
                // Identity check: only the replayed offline set uses undoneSetPropertyCallback, so
                // a match means the queued request is done.
                if (setPropertyCallback == undoneSetPropertyCallback)
                {
                    undoneSetPropertyRequest = null;
                }
                setPropertyCallback.onPropertySet(property);
                client.setSetDeviceInfoCallback(setSmartPadInfoCallback);
            }

            @Override
            public void onError(InkDeviceError error)
            {
                // isBusy is cleared on this path as well, so later requests can proceed.
                isBusy = false;
                // In the connection setup chain, this error callback continues with the note-size
                // read.
                setPropertyCallback.onError(error);
            }
        });
    }

    @Override
    public void getProperties(final List<InkDeviceProperty> properties, final GetPropertiesCallback callback) throws DeviceIsBusyException
    {
        // Busy is checked before connection state, so a call made while a read or set is running
        // throws even when the pad is offline.
        if (isBusy)
        {
            throw new DeviceIsBusyException("Operation cannot be executed because the device is busy.");
        }

        if (isConnected)
        {
            // Set only on the connected path. Each terminal branch of the callback below clears it
            // again.
            isBusy = true;

            // Keyed by property. A property listed twice keeps only its last value, and a property
            // whose read fails has no entry.
            final TreeMap<InkDeviceProperty, Object> result = new TreeMap<>();

            currentPropertyIndex = 0;

            // A separate manager per call, bound to the current client. Its callback collects
            // results without touching the connect-time manager or setPropertyCallback.
            final PropertyManager propertyManager = new PropertyManager(client);

            propertyManager.setCallback(new PropertyManager.Callback()
            {
                @Override
                public void onPropertyValueReceived(InkDeviceProperty property, Object value)
                {
                    // Reads are chained: each result stores its value and then requests the next
                    // property. For a list [A, B] the sequence is get(A), then A's value triggers
                    // get(B), then B's value completes.
                    result.put(property, value);

                    currentPropertyIndex++;

                    if (currentPropertyIndex < properties.size())
                    {
                        propertyManager.getProperty(properties.get(currentPropertyIndex));
                    }
                    else
                    {
                        isBusy = false;
                        // Identity match with the queued list means this was the replay of the
                        // offline request, so the queue is emptied.
                        if (properties == undoneGetPropertiesRequest)
                        {
                            undoneGetPropertiesRequest = null;
                        }
                        // The callback runs once, after the last property, with everything that
                        // was read.
                        callback.onPropertiesRetrieved(result);
                    }
                }

                @Override
                public void onError(InkDeviceError error)
                {
                    // A failed property is skipped and left out of result. For example, with [A,
                    // B, C] and B failing, the caller receives {A, C}.
                    currentPropertyIndex++;

                    if (currentPropertyIndex < properties.size())
                    {
                        // The next read after an error is posted 20 ms later on the calling
                        // thread's Looper instead of being issued immediately. Success goes
                        // straight on to the next read.
                        new Handler().postDelayed(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // The index is read when the Runnable runs, which is after the
                                    // increment above.
                                    propertyManager.getProperty(properties.get(currentPropertyIndex));
                                }
                            },
                        20);
                    }
                    else
                    {
                        isBusy = false;
                        if (properties == undoneGetPropertiesRequest)
                        {
                            undoneGetPropertiesRequest = null;
                        }
                        callback.onPropertiesRetrieved(result);
                    }
                }

                @Override
                public void onPropertySet(InkDeviceProperty property)
                {
                }
            });

            // Starts the chain at index 0. The remaining reads are driven by the callback.
            propertyManager.getProperty(properties.get(currentPropertyIndex));
        }
        else
        {
            // Offline, the request is queued instead of failing. A later offline request
            // overwrites this one, and isBusy stays false.
            undoneGetPropertiesRequest = properties;
            getPropertiesCallback = callback;
            // The user is asked to tap the pad to bring the link back. Authorization then replays
            // the queue.
            requestedAction = UserAction.TAP_BUTTON_TO_RESTORE_CONNECTION;

            if (isSubscribedForEvents)
            {
                eventCallback.onUserActionExpected(requestedAction);
            }
        }
    }

    @Override
    public void setProperty(InkDeviceProperty property, Object value, SetPropertyCallback callback) throws UnsupportedEncodingException, InvalidValueTypeException, DeviceIsBusyException
    {
        if (isBusy)
        {
            throw new DeviceIsBusyException("Operation cannot be executed because the device is busy.");
        }

        if (isConnected)
        {
            // Cleared by the connect-time manager's onPropertySet or onError.
            isBusy = true;

            // Stored before the request is sent, because the result comes back through the
            // connect-time manager's callback.
            setPropertyCallback = callback;
            propertyManager.setProperty(property, value);
        }
        else
        {
            // Offline sets are queued in the same way as gets, and only the latest one is kept.
            undoneSetPropertyRequest = new Pair<>(property, value);
            undoneSetPropertyCallback = callback;
            requestedAction = UserAction.TAP_BUTTON_TO_RESTORE_CONNECTION;

            if (isSubscribedForEvents)
            {
                eventCallback.onUserActionExpected(requestedAction);
            }
        }
    }

    @Override
    public void subscribe(AlertsCallback alertsCallback)
    {
        // Only the ERROR_DEVICE_IN_USER_CONFIRMATION handshake path uses it. When no alerts
        // callback is set, that error gets no response.
        this.alertsCallback = alertsCallback;
    }

    @Override
    public void dispose()
    {
        // Stops the current client. The fields of this object are left unchanged.
        client.stop();
    }

    // Device services ---------------------------------------------------------

    private FileTransferDeviceService fileTransferDeviceService = new FileTransferDeviceService()
    {
        // Setting default "enabled" state for Mode Service
        private boolean enabled = false;
        // Starts as an identity Matrix. Each service keeps its own matrix, and the setter forwards
        // it to the shared data processor.
        private Matrix transformationMatrix = new Matrix();

        @Override
        public void enable(FileTransferCallback callback) throws InvalidOperationException
        {
            if (callback == null)
            {
                throw new NullPointerException("FileTransferCallback cannot be null.");
            }

            // Checking requestedMode as well rejects a second enable while the first switch is
            // still pending.
            if ((currentMode == DeviceMode.FILETRANSFER) || (requestedMode == DeviceMode.FILETRANSFER))
            {
                throw new InvalidOperationException("Device is currently in File Transfer Mode.");
            }


            if (hasActiveMutuallyExclusiveService)
            {
                throw new InvalidOperationException("Another mutually exclusive service is already enabled.");
            }

            enabled = true;

            hasActiveMutuallyExclusiveService = true;

            fileTransferCallback = callback;

            // Recorded even when offline. onConnectedAndAuthorized issues the switch after the
            // next authorization because requestedMode then differs from READY.
            requestedMode = DeviceMode.FILETRANSFER;

            if (isConnected)
            {
                // When the client confirms the switch, onModeSwitched starts the file sync.
                client.switchStateToFileTransfer();  // switch into FILETRANSFER mode right away
            }
        }

        @Override
        public void disable() throws InvalidOperationException
        {
            // Disable also works while the switch is only requested, which undoes a pending
            // enable.
            if ((currentMode != DeviceMode.FILETRANSFER) && (requestedMode != DeviceMode.FILETRANSFER))
            {
                throw new InvalidOperationException("Device is currently not in File Transfer Mode.");
            }

            enabled = false;

            hasActiveMutuallyExclusiveService = false;

            requestedMode = DeviceMode.READY;

            if (isConnected)
            {
                // The READY confirmation arrives in onModeSwitched, which does not disconnect when
                // leaving file transfer.
                client.switchStateToReady();
            }
        }

        @Override
        public boolean isEnabled()
        {
            return enabled;
        }

        @Override
        public Matrix getTransformationMatrix()
        {
            return transformationMatrix;
        }

        @Override
        public void setTransformationMatrix(Matrix matrix)
        {
            // The data processor has to exist already, which is only after the first authorization
            // has read the note size.
            transformationMatrix = matrix;
            smartPadDataProcessor.setTransformationMatrix(transformationMatrix);
        }
    };
    /**
     * Mirrors the file transfer service for REALTIME mode. It adds a licence check and asks the
     * user to restore the link when it is enabled offline.
     */
    private LiveModeDeviceService liveModeDeviceService = new LiveModeDeviceService()
    {
        // Setting default "enabled" state for Mode Service
        private boolean enabled = false;
        private Matrix transformationMatrix = new Matrix();

        @Override
        public void enable(LiveModeCallback callback) throws InvalidOperationException, InvalidLicenseException
        {
            // Passes when the live streaming right is held, or when the other right is held and
            // connect() mapped the device to the client type that right covers. This runs before
            // the null check, so missing rights throw first.
            if ((!LicenseBootstrap.hasRight("CDL_LIVE_STREAMING")) && ((!LicenseBootstrap.hasRight("CDL_PHU_111")) || (currentDeviceType != DeviceType.BARBERA)))
            {
                throw new InvalidLicenseException("You don't have rights for this operation.");
            }

            if (callback == null)
            {
                throw new NullPointerException("LiveModeCallback cannot be null.");
            }

            if ((currentMode == DeviceMode.REALTIME) || (requestedMode == DeviceMode.REALTIME))
            {
                throw new InvalidOperationException("Device is currently in Live Mode.");
            }


            if (hasActiveMutuallyExclusiveService)
            {
                throw new InvalidOperationException("Another mutually exclusive service is already enabled.");
            }

            enabled = true;

            hasActiveMutuallyExclusiveService = true;

            liveModeCallback = callback;

            // While requestedMode is REALTIME, a disconnect makes onDisconnected ask for a tap
            // once the switch has been confirmed.
            requestedMode = DeviceMode.REALTIME;

            if (isConnected)
            {
                client.switchStateToRealTime();  // switch into REAL TIME mode right away
            }
            else
            {
                // Request user to restore connection to device by tapping on it
                requestedAction = UserAction.TAP_BUTTON_TO_RESTORE_CONNECTION;

                if (isSubscribedForEvents)
                {
                    eventCallback.onUserActionExpected(requestedAction);
                }
            }
        }

        @Override
        public void disable() throws InvalidOperationException
        {
            if ((currentMode != DeviceMode.REALTIME) && (requestedMode != DeviceMode.REALTIME))
            {
                throw new InvalidOperationException("Device is currently not in Live Mode.");
            }

            enabled = false;

            hasActiveMutuallyExclusiveService = false;

            requestedMode = DeviceMode.READY;

            if (isConnected)
            {
                // Leaving REALTIME makes onModeSwitched disconnect the client once READY is
                // confirmed.
                client.switchStateToReady();
            }
        }

        @Override
        public boolean isEnabled()
        {
            return enabled;
        }

        @Override
        public Matrix getTransformationMatrix()
        {
            return transformationMatrix;
        }

        @Override
        public void setTransformationMatrix(Matrix matrix)
        {
            transformationMatrix = matrix;
            // Goes to the same processor the file transfer service updates, so the matrix set last
            // applies to both modes.
            smartPadDataProcessor.setTransformationMatrix(transformationMatrix);
        }
    };
    /**
     * Holds a single subscriber. subscribe replaces any earlier one.
     */
    private EventDeviceService eventDeviceService = new EventDeviceService()
    {
        @Override
        public void subscribe(EventCallback callback)
        {
            // Other paths mostly test only this flag before calling eventCallback.
            isSubscribedForEvents = true;
            eventCallback = callback;
        }

        @Override
        public void unsubscribe()
        {
            isSubscribedForEvents = false;
            eventCallback = null;
        }
    };

    // Callbacks --------------------------------------------------------------

    private ConnectionCallback smartPadConnectionCallback = new ConnectionCallback()
    {
        @Override
        public void onConnecting()
        {
        }

        // Picks one of three routes after the link comes up. If the user was asked to hold the
        // button, the reconnect means they did it, so authorization starts at once. Fresh device
        // info also authorizes directly. Otherwise a handshake runs and its result arrives in
        // handshakeCallback.
        @Override
        public void onConnected()
        {
            // Resets the 6000 ms pause that the handshake error path may have set.
            client.setAutoConnectDelay(0);  // No auto-reconnection delay by default

            if (requestedAction == UserAction.HOLD_BUTTON_TO_ENTER_USER_CONFIRMATION_MODE)
            {
                if (isSubscribedForEvents)
                {
                    eventCallback.onUserActionCompleted(requestedAction, true);
                }

                // Whichever of the first two routes runs, the user must then tap to confirm, and
                // success arrives in onUserConfirmationSuccess.
                client.authorize();  // Calling authorize() immediately without expecting SMARTPAD_ERROR_DEVICE_NOT_RECOGNIZED_AND_IN_USER_CONFIRMATION

                // Now we are waiting for TAP_BUTTON_TO_CONFIRM_CONNECTION
                requestedAction = UserAction.TAP_BUTTON_TO_CONFIRM_CONNECTION;

                if (isSubscribedForEvents)
                {
                    eventCallback.onUserActionExpected(requestedAction);
                }
            }
            else if (directlyAuthorizeOnNextConnection)
            {
                // Cleared first, so only this one connection skips the handshake.
                directlyAuthorizeOnNextConnection = false;

                client.authorize();

                // Now we are waiting for TAP_BUTTON_TO_CONFIRM_CONNECTION
                requestedAction = UserAction.TAP_BUTTON_TO_CONFIRM_CONNECTION;

                if (isSubscribedForEvents)
                {
                    eventCallback.onUserActionExpected(UserAction.TAP_BUTTON_TO_CONFIRM_CONNECTION);
                }
            }
            else
            {
                // Performing handshake
                client.checkAuthorization();
            }
        }

        @Override
        public void onDisconnected()
        {
            // Now we are not connected
            isConnected = false;

            // If we were in Live Mode stroke processing, we should request user to restore connection
            if (currentMode == DeviceMode.REALTIME)
            {
                // currentMode keeps REALTIME across the drop. After reauthorization,
                // onConnectedAndAuthorized sets currentMode to READY, sees that it differs from
                // requestedMode REALTIME and switches back.
                requestedAction = UserAction.TAP_BUTTON_TO_RESTORE_CONNECTION;

                if (isSubscribedForEvents)
                {
                    eventCallback.onUserActionExpected(UserAction.TAP_BUTTON_TO_RESTORE_CONNECTION);
                }
            }
        }

        @Override
        public void onConnectionFailed()
        {
        }
    };
    private HandshakeCallback handshakeCallback = new HandshakeCallback()
    {
        @Override
        public void onAuthorizationSuccess()
        {
            // Both success paths finish connection setup in onConnectedAndAuthorized.
            onConnectedAndAuthorized();
        }

        @Override
        public void onUserConfirmationSuccess()
        {
            // We are now connected
            if (isSubscribedForEvents)
            {
                eventCallback.onUserActionCompleted(UserAction.TAP_BUTTON_TO_CONFIRM_CONNECTION, true);
            }

            onConnectedAndAuthorized();
        }

        @Override
        public void onError(SmartPadError smartPadError)
        {
            // The pad is already waiting for confirmation, so authorize() is called directly. A
            // pending hold request counts as completed and is cleared.
            if (smartPadError == SmartPadError.ERROR_DEVICE_NOT_RECOGNIZED_AND_IN_USER_CONFIRMATION)
            {
                if (requestedAction == UserAction.HOLD_BUTTON_TO_ENTER_USER_CONFIRMATION_MODE)
                {
                    if (isSubscribedForEvents)
                    {
                        eventCallback.onUserActionCompleted(requestedAction, true);
                    }

                    requestedAction = null;
                }

                client.authorize();

                // Now we are waiting for TAP_BUTTON_TO_CONFIRM_CONNECTION
                if (isSubscribedForEvents)
                {
                    eventCallback.onUserActionExpected(UserAction.TAP_BUTTON_TO_CONFIRM_CONNECTION);
                }
            }
            else if (smartPadError == SmartPadError.ERROR_INVALID_STATE)
            {
                // Now we are waiting for HOLD_BUTTON_TO_ENTER_USER_CONFIRMATION_MODE
                if (requestedAction != UserAction.HOLD_BUTTON_TO_ENTER_USER_CONFIRMATION_MODE)
                {
                    requestedAction = UserAction.HOLD_BUTTON_TO_ENTER_USER_CONFIRMATION_MODE;

                    if (isSubscribedForEvents)
                    {
                        eventCallback.onUserActionExpected(requestedAction);
                    }
                }

                client.disconnect();
            }
            else if (smartPadError == SmartPadError.ERROR_DEVICE_IN_USER_CONFIRMATION)
            {
                // Only acts when an alerts callback is set: it raises the alert and then
                // authorizes.
                if (alertsCallback != null)
                {
                    alertsCallback.onAlert(InkDeviceAlert.DEVICE_TRYING_TO_CONNECT_TO_ANOTHER_APPLICATION);
                    client.authorize();

                    // Trying to authorize, waiting for TAP_BUTTON_TO_CONFIRM_CONNECTION
                    if (isSubscribedForEvents)
                    {
                        eventCallback.onUserActionExpected(UserAction.TAP_BUTTON_TO_CONFIRM_CONNECTION);
                    }
                }
            }
            else if ((smartPadError == SmartPadError.ERROR_CENTRAL_IS_NOT_RECOGNIZED) || (smartPadError == SmartPadError.ERROR_NOT_AUTH_FOR_DATA_SESSION))
            {
                // Client disconnection will automatically trigger connection, so we don't need to call connect() again (AutoConnect -> true)
                client.setAutoConnectDelay(6000);  // Pausing to prevent unnecessary connection attempts during user confirmation mode

                // Same hold-then-reconnect flow as the invalid state error, but auto-connect waits
                // 6000 ms before reconnecting.
                if (requestedAction != UserAction.HOLD_BUTTON_TO_ENTER_USER_CONFIRMATION_MODE)
                {
                    // Now we are waiting for  HOLD_BUTTON_TO_ENTER_USER_CONFIRMATION_MODE
                    requestedAction = UserAction.HOLD_BUTTON_TO_ENTER_USER_CONFIRMATION_MODE;

                    if (isSubscribedForEvents)
                    {
                        eventCallback.onUserActionExpected(requestedAction);
                    }
                }

                client.disconnect();
            }
            else if (smartPadError == SmartPadError.ERROR_USER_CONFIRMATION_TIMEOUT)
            {
                // Reported as an event only. No reconnect or request is made here.
                if (isSubscribedForEvents)
                {
                    eventCallback.onEvent(InkDeviceEvent.CONNECTION_CONFIRMATION_TIMEOUT, true);
                }
            }
        }
    };
    private SmartPadSyncCallback smartPadSyncCallback = new SmartPadSyncCallback()
    {
        @Override
        public void onSyncStarted(int fileCount)
        {
        }

        // The link is dropped once syncing finishes. Auto-connect and currentMode then decide what
        // follows on reconnect.
        @Override
        public void onSyncComplete()
        {
            // Sync finished - disconnect the client
            client.disconnect();
        }

        @Override
        public void onSyncInterrupted(SmartPadError smartPadError)
        {
        }

        @Override
        public void onPathDescriptor(long timestamp, PenType penType, byte[] penId, boolean isNewLayer)
        {
            // The processor is told about the new layer before the tool for that path is set.
            if (isNewLayer)
            {
                smartPadDataProcessor.notifyNewLayerCreated();
            }

            // Only ball and gel pens are mapped, and every other pen type becomes UNKNOWN. A null
            // pen id is passed on as null.
            ToolType penType_ = ToolType.UNKNOWN;

            if (penType == PenType.BALL_PEN)
            {
                penType_ = ToolType.BALL_PEN;
            }
            else if (penType == PenType.GEL_PEN)
            {
                penType_ = ToolType.GEL_PEN;
            }

            smartPadDataProcessor.setToolType(penType_, penId != null ? new PenId(penId) : null);
        }

        @Override
        public void onPathPoint(int x, int y, int pressure, PathPointPhase pathPointPhase, long timestamp)
        {
            smartPadDataProcessor.addPoint(x, y, pressure, pathPointPhase, timestamp);
        }

        @Override
        public boolean onFileTransferred(int fileSize, int docId, int fileId, long timestamp)
        {
            // The finished document is taken before notifyNewDocument starts the next one at this
            // timestamp, so the order of these two calls matters.
            InkDocument document = smartPadDataProcessor.getDocument();

            // Notifying the data processor of the new document
            smartPadDataProcessor.notifyNewDocument(timestamp);

            // The caller's boolean is returned to the client unchanged.
            return fileTransferCallback.onFileTransfered(document);
        }

        @Override
        public void onInvalidFileReceived(int messageId, int fileSize, int payloadSize, long timestamp)
        {
        }

        @Override
        public void onError(SmartPadError smartPadError)
        {
        }

        @Override
        public boolean onCRCFailed()
        {
            return false;
        }

        @Override
        public void onFileDeleted()
        {
        }
    };
    private SmartPadRealTimeCallback smartPadRealTimeCallback = new SmartPadRealTimeCallback()
    {
        @Override
        public void onPathDescriptor(long timestamp, PenType penType, byte[] penId)
        {
            // Same pen mapping as in file transfer, but without a layer flag.
            ToolType penType_ = ToolType.UNKNOWN;

            if (penType == PenType.BALL_PEN)
            {
                penType_ = ToolType.BALL_PEN;
            }
            else if (penType == PenType.GEL_PEN)
            {
                penType_ = ToolType.GEL_PEN;
            }

            smartPadDataProcessor.setToolType(penType_, penId != null ? new PenId(penId) : null);
        }

        @Override
        public void onPathPoint(int x, int y, int pressure, PathPointPhase pathPointPhase, long timestamp)
        {
            // The point is added first, so the path given to the live callback already includes
            // it.
            smartPadDataProcessor.addPoint(x, y, pressure, pathPointPhase, timestamp);

            // Live mode notifications
            switch (pathPointPhase)
            {
                case BEGIN:

                    liveModeCallback.onStrokeStart(smartPadDataProcessor.getCurrentPath());

                    break;

                case MOVE:

                    liveModeCallback.onStrokeStart(smartPadDataProcessor.getCurrentPath());

                    break;

                case END:

                    // The end of a stroke reports both the path and the finished stroke.
                    liveModeCallback.onStrokeEnd( smartPadDataProcessor.getCurrentPath(), smartPadDataProcessor.getCurrentStroke());

                    break;

                default:
            }
        }

        @Override
        public void onNewLayerCreated()
        {
            liveModeCallback.onNewLayerCreated();
        }

        @Override
        public void onError(SmartPadError smartPadError)
        {
        }
    };
    /**
     * Handles confirmations of settings written to the pad. Only the mode switch confirmation
     * changes state here.
     */
    private SetSmartPadInfoCallback setSmartPadInfoCallback = new SetSmartPadInfoCallback()
    {
        @Override
        public void onDeviceNameSet()
        {
        }

        @Override
        public void onParamSet()
        {
        }

        @Override
        public void onDateTimeSet()
        {
        }

        @Override
        public void onResetToDefaultsCompleted()
        {
        }

        @Override
        public void onAllFilesDeleted()
        {
        }

        @Override
        public void onModeSwitched(DeviceMode deviceMode)
        {
            // The reported deviceMode is not read. currentMode is taken from requestedMode. For
            // example, enabling live mode sets requestedMode to REALTIME, and this confirmation
            // then makes currentMode REALTIME.
            DeviceMode previousMode = currentMode;

            currentMode = requestedMode;

            // Entering file transfer starts the sync right away, and sync completion then
            // disconnects.
            if (currentMode == DeviceMode.FILETRANSFER)
            {
                client.sync(true);  // Starting to sync files
            }

            if (currentMode == DeviceMode.REALTIME)
            {
                // Closes the tap request issued when live mode was enabled offline or the link
                // dropped during live mode.
                if ((requestedAction == UserAction.TAP_BUTTON_TO_RESTORE_CONNECTION) && isSubscribedForEvents)
                {
                    eventCallback.onUserActionCompleted(requestedAction, true);
                }
            }

            if (currentMode == DeviceMode.READY)
            {
                // Only a change from REALTIME to READY disconnects. Going from file transfer to
                // READY keeps the link.
                if (previousMode == DeviceMode.REALTIME)
                {
                    client.disconnect();
                }
            }
        }

        @Override
        public void onError(SmartPadError smartPadError)
        {
        }
    };
    /**
     * Registered on the client and put back after property reads. Its handlers take no action, so
     * replies that arrive outside a PropertyManager read have no effect.
     */
    private GetSmartPadInfoCallback getSmartPadInfoCallback = new GetSmartPadInfoCallback()
    {
        public void onDeviceNameReceived(String deviceName)
        {
        }

        public void onFirmwareVersionReceived(FirmwareType firmwareType, String firmwareVersion)
        {
        }

        public void onNoteSizeReceived(int width, int height)
        {
        }

        public void onBatteryStatusReceived(int batteryLevel, boolean isCharging)
        {
        }

        public void onDeviceModeReceived(DeviceMode deviceMode)
        {
        }

        public void onElectronicSerialNumberReceived(String serialNumber)
        {
        }

        public void onDeviceIdReceived(String deviceId)
        {
        }

        public void onParamValueReceived(SmartPadParameter parameter, int paramValue)
        {
        }

        public void onSupportedParamsReceived(TreeMap<Short, Integer> params)
        {
        }

        public void onDateTimeReceived(long timestamp)
        {

        }

        @Override
        public void onError(SmartPadError smartPadError)
        {

        }
    };
    private SmartPadEventsCallback smartPadEventsCallback = new SmartPadEventsCallback()
    {
        @Override
        public void onBatteryStateEventReceived(int batteryLevel, boolean isCharging)
        {
            // Also checks eventCallback for null, unlike the other event paths.
            if (isSubscribedForEvents && (eventCallback != null))
            {
                // One pad report becomes two events: the level first, then the charging state.
                eventCallback.onEvent(InkDeviceEvent.BATTERY_LEVEL_EVENT, batteryLevel);
                eventCallback.onEvent(InkDeviceEvent.IS_CHARGING_EVENT, isCharging);
            }
        }

        @Override
        public void onButtonPressedEventReceived()
        {
            if (isSubscribedForEvents && (eventCallback != null))
            {
                eventCallback.onEvent(InkDeviceEvent.BUTTON_PRESSED_EVENT, true);
            }
        }

        @Override
        public void onBarcodeScanRecord(byte[] data)
        {
            if (isSubscribedForEvents && (eventCallback != null))
            {
                // The raw record bytes are passed through without being parsed.
                eventCallback.onEvent(InkDeviceEvent.BARCODE_SCAN_RECORD, data);
            }
        }
    };

    // Private methods ---------------------------------------------------------

    private void onConnectedAndAuthorized()
    {
        // Set before the setup below, so setProperty takes its connected path.
        isConnected = true;
        currentMode = DeviceMode.READY;

        // The first authorization after connect() syncs the clock, then reads the note size to
        // build the data processor, and only then reports onConnected. Reconnects after that skip
        // this chain.
        if (newConnectInvoked)
        {
            // If setProperty throws, the exception is printed and onConnected is not reported on
            // this authorization. newConnectInvoked stays true, so the next authorization tries
            // again.
            try
            {
                // Trying to synchronize device clock with the local clock
                setProperty(InkDeviceProperty.DATE_TIME, System.currentTimeMillis(), new SetPropertyCallback()
                {
                    // Step two of the chain runs after the clock set, whether it succeeds or falls
                    // through from onError.
                    @Override
                    public void onPropertySet(InkDeviceProperty property)
                    {
                        // Read in this order, width and then height, one after the other.
                        ArrayList<InkDeviceProperty> propertiesList = new ArrayList<InkDeviceProperty>();

                        propertiesList.add(InkDeviceProperty.NOTE_WIDTH);
                        propertiesList.add(InkDeviceProperty.NOTE_HEIGHT);

                        try
                        {
                            getProperties(
                                propertiesList,
                                new GetPropertiesCallback()
                                {
                                    @Override
                                    public void onPropertiesRetrieved(TreeMap<InkDeviceProperty, Object> result)
                                    {
                                        // A failed read leaves its value out of result. The pad is then
                                        // disconnected instead of reported connected, and auto-connect
                                        // runs this setup again.
                                        if (!result.containsKey(InkDeviceProperty.NOTE_WIDTH) || !result.containsKey(InkDeviceProperty.NOTE_HEIGHT))
                                        {
                                            client.disconnect();
                                            return;
                                        }

                                        // Getting scene size values
                                        int width = (int) result.get(InkDeviceProperty.NOTE_WIDTH);
                                        // Both values are cast to int, so PropertyManager has to
                                        // deliver them as Integer, otherwise the cast throws
                                        // ClassCastException.
                                        int height = (int) result.get(InkDeviceProperty.NOTE_HEIGHT);

                                        // Keeping data processor updated
                                        smartPadDataProcessor = new SmartPadDataProcessor(currentDeviceType, width, height);

                                        // Cleared only after the processor exists, so a failed
                                        // read reruns the whole chain on the next authorization.
                                        newConnectInvoked = false;

                                        // Device is connected and authorized, so this is no longer a first connection
                                        client.setFirstConnection(false);

                                        // Now we are connected
                                        connectionCallback.onConnected();
                                    }
                                }
                            );
                        }
                        catch (DeviceIsBusyException e)
                        {
                            // If a read is already in flight, the note size is not read and
                            // onConnected is not reported for this authorization.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(InkDeviceError error)
                    {
                        // The note size is still read when the clock cannot be set
                        onPropertySet(InkDeviceProperty.DATE_TIME);
                    }
                });
            }
            catch (InvalidValueTypeException e)
            {
                e.printStackTrace();
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            catch (DeviceIsBusyException e)
            {
                e.printStackTrace();
            }
        }

        // If current device mode is not equal to previous mode (which is preserved after disconnection)
        // we should to restore this previous mode
        if (requestedMode != currentMode)
        {
            // Runs straight after the setup request is sent, without waiting for it. READY falls
            // to the default case and does nothing.
            switch (requestedMode)
            {
                case FILETRANSFER:
                {
                    client.switchStateToFileTransfer();
                    break;
                }

                case REALTIME:
                {
                    client.switchStateToRealTime();
                    break;
                }

                default:
            }
        }

        // Replaying a queued request while another request holds isBusy throws
        // DeviceIsBusyException. The replay is then retried shortly afterwards while the device
        // stays connected.
        if (undoneGetPropertiesRequest != null)
        {
            // The setup chain above usually holds isBusy at this point, so the replay often throws
            // DeviceIsBusyException and is retried every 20 ms until the setup frees the busy
            // flag.
            replayUndoneGetPropertiesRequest();

            // Completion is reported when the replay starts, not when its results arrive.
            if ((requestedAction == UserAction.TAP_BUTTON_TO_RESTORE_CONNECTION) && isSubscribedForEvents)
            {
                eventCallback.onUserActionCompleted(requestedAction, true);
            }
        }

        if (undoneSetPropertyRequest != null)
        {
            replayUndoneSetPropertyRequest();

            if ((requestedAction == UserAction.TAP_BUTTON_TO_RESTORE_CONNECTION) && isSubscribedForEvents)
            {
                eventCallback.onUserActionCompleted(requestedAction, true);
            }
        }
    }

    private void replayUndoneGetPropertiesRequest()
    {
        try
        {
            // Passes the queued list itself, so the identity check in getProperties can clear the
            // queue when the read finishes.
            getProperties(undoneGetPropertiesRequest, getPropertiesCallback);
        }
        catch (DeviceIsBusyException e)
        {
            replayLater(new Runnable()
            {
                @Override
                public void run()
                {
                    // The check is needed because a replay that has already completed may have set
                    // the queue to null.
                    if (undoneGetPropertiesRequest != null)
                    {
                        replayUndoneGetPropertiesRequest();
                    }
                }
            });
        }
    }

    private void replayUndoneSetPropertyRequest()
    {
        try
        {
            setProperty(undoneSetPropertyRequest.first, undoneSetPropertyRequest.second, undoneSetPropertyCallback);
        }
        catch (UnsupportedEncodingException e)
        {
            // Encoding and value type failures are reported as property errors instead of being
            // thrown, because nothing above this call can catch them.
            undoneSetPropertyCallback.onError(InkDeviceError.UNSUPPORTED_PROPERTY);
        }
        catch (InvalidValueTypeException e)
        {
            undoneSetPropertyCallback.onError(InkDeviceError.READ_ONLY_PROPERTY);
        }
        catch (DeviceIsBusyException e)
        {
            replayLater(new Runnable()
            {
                @Override
                public void run()
                {
                    // Skips the retry if the queued set was completed or cleared in the meantime.
                    if (undoneSetPropertyRequest != null)
                    {
                        replayUndoneSetPropertyRequest();
                    }
                }
            });
        }
    }

    /** Runs a busy replay again shortly afterwards, while the device stays connected. */
    private void replayLater(final Runnable replay)
    {
        // Retries after 20 ms on the current Looper. If the link has dropped by then, the retry
        // chain stops and the queued request waits for the next authorization to replay it.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (isConnected)
                {
                    replay.run();
                }
            }
        }, 20);
    }
}
