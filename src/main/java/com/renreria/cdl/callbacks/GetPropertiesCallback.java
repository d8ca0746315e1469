package com.renreria.cdl.callbacks;

import com.renreria.cdl.enums.InkDeviceProperty;

import java.util.TreeMap;

/**
 * Callback from {@link InkDevice#getProperties}
 */
public interface GetPropertiesCallback {

    /**
     * Called on requested properties has been retrieved from the device.
     *
     * @param properties map containing requested properties.
     */
    void onPropertiesRetrieved(TreeMap<InkDeviceProperty, Object> properties);
}
