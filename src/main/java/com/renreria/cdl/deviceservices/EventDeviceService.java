package com.renreria.cdl.deviceservices;

import com.renreria.cdl.callbacks.EventCallback;

/**
 * Device service realising a subscription to important device events (alerts, errors etc.). Service can be retrieve from the {@link InkDevice#getService(DeviceServiceType)}.
 */
public interface EventDeviceService extends InkDeviceService {

    /**
     * Method for subscribing to the key device's events.
     *
     * @param eventCallback callback to set
     */
    void subscribe(EventCallback eventCallback);

    /**
     * Method for unsubscribing from device events.
     */
    void unsubscribe();
}
