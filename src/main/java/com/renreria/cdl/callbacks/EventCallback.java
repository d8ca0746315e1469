package com.renreria.cdl.callbacks;

import com.renreria.cdl.enums.InkDeviceEvent;
import com.renreria.cdl.enums.UserAction;

/**
 * Callback for the {@link EventDeviceService#subscribe} method.
 */
public interface EventCallback {

    /**
     * Called on new event arrived from the device.
     *
     * @param event a type of the new event
     * @param value a value of the new event
     */
    void onEvent(InkDeviceEvent event, Object value);

    /**
     * Called on new expected action for the user.
     *
     * @param action an action that user should perform.
     */
    void onUserActionExpected(UserAction action);

    /**
     * Called when a user action retrieved from the device was performed successfully or not
     *
     * @param action an action that user should perform.
     * @param isSuccessful a flag indicating whether user action was successful
     */
    void onUserActionCompleted(UserAction action, boolean isSuccessful);
}
