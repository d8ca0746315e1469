package com.renreria.cdl.enums;

/**
 * List of possible device events. Events can be subscribe to with {@link EventDeviceService#subscribe(EventCallback)}
 */
public enum InkDeviceEvent {
    /**
     * Battery level event
     */
    BATTERY_LEVEL_EVENT,
    /**
     * Is charging event
     */
    IS_CHARGING_EVENT,
    /**
     * Button pressed event
     */
    BUTTON_PRESSED_EVENT,

    /**
     * Barcode Scanner Service
     */
    @SuppressWarnings("unused")
    BARCODE_SCAN_RECORD,

    /**
     * Device consider the connection to be established after user confirmed new connection in 2 minutes timeout.If the device does not receive any response from app within that time period, it will inform the user about timeout, inform the application about that and disconnect. CONNECTION_CONFIRMATION_TIMEOUT property returns false event is an UserAction.HOLD_BUTTON_TO_ENTER_USER_CONFIRMATION_MODE and true for other affected events.
     */
    CONNECTION_CONFIRMATION_TIMEOUT
}
