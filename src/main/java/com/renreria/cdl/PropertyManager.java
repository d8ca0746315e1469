/*
 * Translates reads and writes of InkDeviceProperty values into SmartPadClient requests, and turns
 * the client's asynchronous answers back into calls on a Callback. getProperty and setProperty
 * save the client's current get and set callbacks, install one of this class's two listeners,
 * record requestedProperty and then send the matching device request. The listener reports
 * whatever arrives under requestedProperty, without checking which request it answers, so only one
 * request should be outstanding at a time because a second call overwrites requestedProperty.
 * Every error path goes through throwInkDeviceError, which reinstalls the saved client callbacks
 * before telling the Callback.
 */
package com.renreria.cdl;

import com.renreria.cdl.enums.InkDeviceError;
import com.renreria.cdl.enums.InkDeviceProperty;
import com.renreria.cdl.exceptions.InvalidValueTypeException;
import com.renreria.smartpad.SmartPadClient;
import com.renreria.smartpad.callbacks.GetSmartPadInfoCallback;
import com.renreria.smartpad.callbacks.SetSmartPadInfoCallback;
import com.renreria.smartpad.enums.DeviceMode;
import com.renreria.smartpad.enums.FirmwareType;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.enums.SmartPadParameter;

import java.io.UnsupportedEncodingException;
import java.util.TreeMap;

class PropertyManager {

    private SmartPadClient client;
    /**
     * The client's callbacks as they were at the start of the latest getProperty or setProperty.
     * Each call overwrites them, and only throwInkDeviceError puts them back.
     */
    private GetSmartPadInfoCallback originalGetCallback;
    private SetSmartPadInfoCallback originalSetCallback;
    /**
     * The property named by the most recent request. Every value and every set confirmation is
     * reported under it, so it must stay unchanged until that request's answer arrives.
     */
    private InkDeviceProperty requestedProperty;
    /**
     * With the one-argument constructor this stays null until setCallback is called. That must
     * happen before any request, because answers and errors are passed straight to it.
     */
    private Callback callback;

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    PropertyManager(SmartPadClient client) {
        this.client = client;
    }

    PropertyManager(SmartPadClient client, Callback callback) {
        this.client = client;
        this.callback = callback;
    }

    /**
     * Starts an asynchronous read, and the value arrives later through getSmartPadInfoCallback.
     * Errors for level 1 firmware or an unmapped property reach callback.onError before this
     * method returns, with no device round trip.
     */
    void getProperty(InkDeviceProperty property) {
        // Saved before anything else, because throwInkDeviceError can run within this call and
        // needs them. The set callback is saved as well, even though only the get callback is
        // replaced here.
        this.originalGetCallback = client.getDeviceInfoCallback();
        this.originalSetCallback = client.getSetDeviceInfoCallback();
        client.setGetDeviceInfoCallback(getSmartPadInfoCallback);

        // Set before the request is sent, so the answer finds the property it belongs to.
        requestedProperty = property;

        switch (property) {
            // BATTERY_LEVEL and IS_CHARGING share one battery request, and onBatteryStatusReceived
            // picks the level or the charging flag by requestedProperty.
            case BATTERY_LEVEL:
                client.getBatteryState();
                break;
            case IS_CHARGING:
                client.getBatteryState();
                break;
            case CONNECTION_INTERVAL:
                // Parameter reads go through getParam, which refuses them on compliance level 1.
                getParam(SmartPadParameter.CONNECTION_INTERVAL);
                break;
            case DATA_SESSION_ACCEPT_DURATION:
                getParam(SmartPadParameter.DATA_SESSION_ACCEPT_DURATION);
                break;
            case DATE_TIME:
                client.getDateTime();
                break;
            case DEVICE_ID:
                client.getDeviceID();
                break;
            case DEVICE_NAME:
                client.getDeviceName();
                break;
            case ELECTRONIC_SERIAL_NUMBER:
                // On compliance level 1 the serial number is reported as unsupported at once,
                // without asking the device.
                if(client.getFirmwareComplianceLevel() == 1) {
                    throwInkDeviceError(InkDeviceError.UNSUPPORTED_PROPERTY);
                }
                else {
                    client.getESN();
                }
                break;
            // NOTE_WIDTH and NOTE_HEIGHT are read through the note size request, which level 1
            // firmware, reading no parameters, answers with its fixed size; onNoteSizeReceived
            // picks the width or the height by requestedProperty.
            case NOTE_WIDTH:
            case NOTE_HEIGHT:
                client.getNoteSize();
                break;
            case BATTERY_LEVEL_REPORT_CHANGE:
                getParam(SmartPadParameter.BATTERY_LEVEL_REPORT_CHANGE);
                break;
            case FILE_TRANSFER_SERVICE_REPORTING_TYPE:
                getParam(SmartPadParameter.FILE_TRANSFER_SERVICE_REPORTING_TYPE);
                break;
            case REAL_TIME_SERVICE_REPORTING_TYPE:
                getParam(SmartPadParameter.REAL_TIME_SERVICE_REPORTING_TYPE);
                break;
            case USER_CONFIRMATION_TIMEOUT:
                getParam(SmartPadParameter.USER_CONFIRMATION_TIMEOUT);
                break;
            case USER_CONFIRMATION_START_ACK_DURATION:
                getParam(SmartPadParameter.USER_CONFIRMATION_START_ACK_DURATION);
                break;
            case REPORT_DATA_SESSION_EVENTS:
                getParam(SmartPadParameter.REPORT_DATA_SESSION_EVENTS);
                break;
            case SMARTPAD_FW_PROTOCOL_LEVEL:
                getParam(SmartPadParameter.SMARTPAD_FW_PROTOCOL_LEVEL);
                break;
            case PEN_DETECTED_NOTIFICATION_FLAG:
                getParam(SmartPadParameter.PEN_DETECTED_NOTIFICATION_FLAG);
                break;
            case PEN_DETECTED_INDICATION_LED_MODE:
                getParam(SmartPadParameter.PEN_DETECTED_INDICATION_LED_MODE);
                break;
            case PEN_DETECTED_INDICATION_SOUND_EFFECT:
                getParam(SmartPadParameter.PEN_DETECTED_INDICATION_SOUND_EFFECT);
                break;
            case PEN_DETECTED_INDICATION_SOUND_VOL:
                getParam(SmartPadParameter.PEN_DETECTED_INDICATION_SOUND_VOL);
                break;
            case POINTS_RATE:
                getParam(SmartPadParameter.POINTS_RATE);
                break;
            case POINT_SIZE:
                getParam(SmartPadParameter.POINT_SIZE);
                break;
            case CURRENT_OPERATIONAL_STATE:
                if(client.getFirmwareComplianceLevel() == 1) {
                    throwInkDeviceError(InkDeviceError.UNSUPPORTED_PROPERTY);
                }
                else {
                    client.getDeviceState();
                }
                break;
            // Any property without a case is reported as unsupported without contacting the
            // device.
            default:
                throwInkDeviceError(InkDeviceError.UNSUPPORTED_PROPERTY);
                break;
        }
    }

    /**
     * Starts an asynchronous write, confirmed through setSmartPadInfoCallback. A null value or a
     * wrong value type throws synchronously, while read-only and unsupported properties go to
     * callback.onError. For example, DEVICE_NAME with an Integer throws InvalidValueTypeException,
     * and BATTERY_LEVEL with any non-null value gives READ_ONLY_PROPERTY.
     */
    public void setProperty(InkDeviceProperty property, Object value) throws UnsupportedEncodingException, InvalidValueTypeException {
        this.originalGetCallback = client.getDeviceInfoCallback();
        this.originalSetCallback = client.getSetDeviceInfoCallback();
        // requestedProperty tells onPropertySet which property was written.
        client.setSetDeviceInfoCallback(setSmartPadInfoCallback);

        requestedProperty = property;

        // Checked before the switch, so every branch, including the read-only ones, rejects null
        // the same way.
        if (value == null) {
            throw new NullPointerException("Property value cannot be null.");
        }

        switch (property) {
            case BATTERY_LEVEL:
                // Read-only properties fail through the callback rather than by exception, and the
                // saved client callbacks are restored.
                throwInkDeviceError(InkDeviceError.READ_ONLY_PROPERTY);
                break;
            case CONNECTION_INTERVAL:
                // Numeric parameters need an Integer value, and on compliance level 1 setParam
                // refuses them.
                setParam(SmartPadParameter.CONNECTION_INTERVAL, value);
                break;
            case DATA_SESSION_ACCEPT_DURATION:
                setParam(SmartPadParameter.DATA_SESSION_ACCEPT_DURATION, value);
                break;
            case DATE_TIME:
                // Only a boxed Long passes, so an Integer timestamp is rejected rather than
                // widened.
                if (!(value instanceof Long)) {
                    throw new InvalidValueTypeException("Long expected!");
                }
                long date = (long) value;
                client.setDateTime(date);
                break;
            case DEVICE_ID:
                throwInkDeviceError(InkDeviceError.READ_ONLY_PROPERTY);
                break;
            case DEVICE_NAME:
                if (!(value instanceof String)) {
                    throw new InvalidValueTypeException("String expected!");
                }
                String name = (String) value;
                client.setDeviceName(name);
                break;
            case ELECTRONIC_SERIAL_NUMBER:
                throwInkDeviceError(InkDeviceError.READ_ONLY_PROPERTY);
                break;
            case NOTE_WIDTH:
                throwInkDeviceError(InkDeviceError.READ_ONLY_PROPERTY);
                break;
            case NOTE_HEIGHT:
                throwInkDeviceError(InkDeviceError.READ_ONLY_PROPERTY);
                break;
            case BATTERY_LEVEL_REPORT_CHANGE:
                setParam(SmartPadParameter.BATTERY_LEVEL_REPORT_CHANGE, value);
                break;
            case FILE_TRANSFER_SERVICE_REPORTING_TYPE:
                setParam(SmartPadParameter.FILE_TRANSFER_SERVICE_REPORTING_TYPE, value);
                break;
            case REAL_TIME_SERVICE_REPORTING_TYPE:
                setParam(SmartPadParameter.REAL_TIME_SERVICE_REPORTING_TYPE, value);
                break;
            case USER_CONFIRMATION_TIMEOUT:
                setParam(SmartPadParameter.USER_CONFIRMATION_TIMEOUT, value);
                break;
            case USER_CONFIRMATION_START_ACK_DURATION:
                setParam(SmartPadParameter.USER_CONFIRMATION_START_ACK_DURATION, value);
                break;
            case CURRENT_OPERATIONAL_STATE:
                throwInkDeviceError(InkDeviceError.READ_ONLY_PROPERTY);
                break;
            case REPORT_DATA_SESSION_EVENTS:
                setParam(SmartPadParameter.REPORT_DATA_SESSION_EVENTS, value);
                break;
            case SMARTPAD_FW_PROTOCOL_LEVEL:
                setParam(SmartPadParameter.SMARTPAD_FW_PROTOCOL_LEVEL, value);
                break;
            case PEN_DETECTED_NOTIFICATION_FLAG:
                setParam(SmartPadParameter.PEN_DETECTED_NOTIFICATION_FLAG, value);
                break;
            case PEN_DETECTED_INDICATION_LED_MODE:
                setParam(SmartPadParameter.PEN_DETECTED_INDICATION_LED_MODE, value);
                break;
            case PEN_DETECTED_INDICATION_SOUND_EFFECT:
                setParam(SmartPadParameter.PEN_DETECTED_INDICATION_SOUND_EFFECT, value);
                break;
            case PEN_DETECTED_INDICATION_SOUND_VOL:
                setParam(SmartPadParameter.PEN_DETECTED_INDICATION_SOUND_VOL, value);
                break;
            case POINTS_RATE:
                setParam(SmartPadParameter.POINTS_RATE, value);
                break;
            case POINT_SIZE:
                setParam(SmartPadParameter.POINT_SIZE, value);
                break;
            // IS_CHARGING has no case here, so it ends up as UNSUPPORTED_PROPERTY rather than
            // READ_ONLY_PROPERTY, as does anything else unlisted.
            default:
                throwInkDeviceError(InkDeviceError.UNSUPPORTED_PROPERTY);
                break;
        }
    }

    /**
     * Refused locally on compliance level 1. On any other level the value comes back through
     * onParamValueReceived.
     */
    private void getParam(SmartPadParameter parameter) {
        if(client.getFirmwareComplianceLevel() == 1) {
            throwInkDeviceError(InkDeviceError.UNSUPPORTED_PROPERTY);
        }
        else {
            client.getParam(parameter);
        }
    }

    /**
     * The type check comes before the firmware check, so a non-Integer value throws even where the
     * write would be refused anyway. For example, Long 5L throws InvalidValueTypeException, while
     * Integer 5 on a level other than 1 is sent to the device as 5.
     */
    private void setParam(SmartPadParameter parameter, Object value) throws InvalidValueTypeException {
        if (!(value instanceof Integer)) {
            throw new InvalidValueTypeException("Integer expected!");
        }
        int val = (int) value;
        if(client.getFirmwareComplianceLevel() == 1) {
            throwInkDeviceError(InkDeviceError.UNSUPPORTED_PROPERTY);
        }
        else {
            client.setParam(parameter, val);
        }
    }

    private void onPropertyValueReceived(InkDeviceProperty property, Object value) {
        callback.onPropertyValueReceived(property, value);
    }

    /**
     * Installed by getProperty. It never compares an answer with the request that caused it; each
     * value is reported under requestedProperty.
     */
    GetSmartPadInfoCallback getSmartPadInfoCallback = new GetSmartPadInfoCallback() {
        @Override
        public void onDeviceNameReceived(String s) {
            onPropertyValueReceived(requestedProperty, s);
        }

        @Override
        public void onFirmwareVersionReceived(FirmwareType firmwareType, String s) {
            throw new UnsupportedOperationException("Not implemented");
        }

        @Override
        public void onDeviceIdReceived(String s) {
            onPropertyValueReceived(requestedProperty, s);
        }

        @Override
        public void onElectronicSerialNumberReceived(String s) {
            onPropertyValueReceived(requestedProperty, s);
        }

        // One answer carries both the level and the charging flag. If requestedProperty is neither
        // battery property, the answer is dropped and the callback hears nothing.
        @Override
        public void onBatteryStatusReceived(int i, boolean b) {
            if(requestedProperty == InkDeviceProperty.BATTERY_LEVEL) {
                onPropertyValueReceived(requestedProperty, i);
            }
            else if(requestedProperty == InkDeviceProperty.IS_CHARGING) {
                onPropertyValueReceived(requestedProperty, b);
            }
        }

        // The long is boxed to a Long, the same type setProperty demands for DATE_TIME, so a value
        // read can be written back unchanged.
        @Override
        public void onDateTimeReceived(long l) {
            onPropertyValueReceived(requestedProperty, l);
        }

        @Override
        public void onSupportedParamsReceived(TreeMap<Short, Integer> treeMap) {
        }

        // The parameter id in the answer is ignored, and the int is passed on boxed as an Integer
        // under requestedProperty.
        @Override
        public void onParamValueReceived(SmartPadParameter smartPadParameter, int i) {
            onPropertyValueReceived(requestedProperty, i);
        }

        // The mode is reported as its toString() text rather than as the DeviceMode itself, so
        // readers of CURRENT_OPERATIONAL_STATE receive a String.
        @Override
        public void onDeviceModeReceived(DeviceMode deviceMode) {
            onPropertyValueReceived(requestedProperty, deviceMode.toString());
        }

        @Override
        public void onNoteSizeReceived(int width, int height) {
            if(requestedProperty == InkDeviceProperty.NOTE_WIDTH) {
                onPropertyValueReceived(requestedProperty, width);
            }
            else if(requestedProperty == InkDeviceProperty.NOTE_HEIGHT) {
                onPropertyValueReceived(requestedProperty, height);
            }
        }

        @Override
        public void onError(SmartPadError smartPadError) {
            // Any failed read, not only an unknown parameter id, is reported, so the caller is
            // not left waiting; UNSUPPORTED_PROPERTY is the error a read can take.
            throwInkDeviceError(InkDeviceError.UNSUPPORTED_PROPERTY);
        }
    };

    /**
     * Installed by setProperty. Every success callback confirms requestedProperty, whichever
     * operation actually completed.
     */
    SetSmartPadInfoCallback setSmartPadInfoCallback = new SetSmartPadInfoCallback() {
        @Override
        public void onDateTimeSet() {
            callback.onPropertySet(requestedProperty);
        }

        @Override
        public void onParamSet() {
            callback.onPropertySet(requestedProperty);
        }

        @Override
        public void onDeviceNameSet() {
            callback.onPropertySet(requestedProperty);
        }

        @Override
        public void onModeSwitched(DeviceMode deviceMode) {
            callback.onPropertySet(requestedProperty);
        }

        @Override
        public void onAllFilesDeleted() {
            callback.onPropertySet(requestedProperty);
        }

        @Override
        public void onResetToDefaultsCompleted() {
            callback.onPropertySet(requestedProperty);
        }

        @Override
        public void onError(SmartPadError smartPadError) {
            // Only a read-only rejection keeps its own meaning.
            if(smartPadError == SmartPadError.ERROR_READONLY_PARAMETER) {
                throwInkDeviceError(InkDeviceError.READ_ONLY_PROPERTY);
            }
            else {
                // an unknown parameter id or any other failure of the write
                throwInkDeviceError(InkDeviceError.UNSUPPORTED_PROPERTY);
            }
        }
    };

    // Restores the client's previous callbacks before reporting the error.
    private void throwInkDeviceError(InkDeviceError error) {
        // Both saved callbacks are put back even when only one was replaced. A successful answer
        // takes a different path, leaving this class's listener installed.
        client.setGetDeviceInfoCallback(originalGetCallback);
        client.setSetDeviceInfoCallback(originalSetCallback);
        // Reported after the restore, so code reacting to the error finds the client's earlier
        // callbacks in place.
        callback.onError(error);
    }

    /**
     * Receives every outcome: onPropertyValueReceived for reads, onPropertySet for writes, and
     * onError for either.
     */
    interface Callback {
        void onPropertySet(InkDeviceProperty property);
        void onPropertyValueReceived(InkDeviceProperty property, Object value);
        void onError(InkDeviceError error);
    }

    interface GetPropertyCallback {
        void onPropertyReceived(InkDeviceProperty property, Object value);
        void onError(InkDeviceError error);
    }
}
