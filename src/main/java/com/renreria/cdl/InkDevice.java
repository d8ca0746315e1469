/*
 * Contract for a connected pen input device, as returned by InkDeviceFactory. A client connects
 * with the scan result and calibration bytes, learns the outcome through a ConnectionCallback, and
 * can then subscribe to alerts and reach device services by type. Properties are read and written
 * asynchronously through callbacks. Both calls may throw DeviceIsBusyException instead of queuing,
 * and setProperty also rejects a value whose type does not fit the property. dispose ends the
 * device's use.
 */
package com.renreria.cdl;

import com.renreria.cdl.callbacks.AlertsCallback;
import com.renreria.cdl.callbacks.ConnectionCallback;
import com.renreria.cdl.callbacks.GetPropertiesCallback;
import com.renreria.cdl.callbacks.SetPropertyCallback;
import com.renreria.cdl.deviceservices.DeviceServiceType;
import com.renreria.cdl.deviceservices.InkDeviceService;
import com.renreria.cdl.enums.InkDeviceProperty;
import com.renreria.cdl.exceptions.DeviceIsBusyException;
import com.renreria.cdl.exceptions.InvalidValueTypeException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public interface InkDevice {

    /**
     *
     * @param inkDeviceInfo
     * @param calibrationTransform
     */
    void connect(InkDeviceInfo inkDeviceInfo, byte[] calibrationTransform, ConnectionCallback callback);

    void dispose();

    /**
     *
     * @param propertyCallback
     */
    void subscribe(AlertsCallback propertyCallback);

    /**
     *
     * @return
     */
    public ArrayList<DeviceServiceType> getAvailableDeviceServices();

    /**
     *
     * @param deviceServiceType
     * @return
     */
    public InkDeviceService getDeviceService(DeviceServiceType deviceServiceType);

    /**
     *
     * @param properties
     * @throws com.renreria.cdl.exceptions.DeviceIsBusyException
     */
    public void getProperties(List<InkDeviceProperty> properties, GetPropertiesCallback callback)
            throws DeviceIsBusyException;

    /**
     *
     * @param property
     * @param value
     * @param callback
     * @throws UnsupportedEncodingException
     * @throws com.renreria.cdl.exceptions.InvalidValueTypeException
     * @throws com.renreria.cdl.exceptions.DeviceIsBusyException
     */
    public void setProperty(InkDeviceProperty property, Object value, SetPropertyCallback callback)
            throws UnsupportedEncodingException, InvalidValueTypeException, DeviceIsBusyException;

}
