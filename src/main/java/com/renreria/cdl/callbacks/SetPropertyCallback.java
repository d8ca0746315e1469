package com.renreria.cdl.callbacks;

import com.renreria.cdl.enums.InkDeviceError;
import com.renreria.cdl.enums.InkDeviceProperty;

/**
 * Callback for {@link InkDevice#setProperty(InkDeviceProperty, Object, SetPropertyCallback)}
 */
public interface SetPropertyCallback {

    /**
     * Called when property been set
     *
     * @param deviceProperty property
     */
    void onPropertySet(InkDeviceProperty deviceProperty);

    /**
     * Called when error has happen during setting a property.
     *
     * @param errorType error type
     */
    void onError(InkDeviceError errorType);
}
