package com.renreria.cdl.enums;

/**
 *  List of user action related to device events.
 */
public enum UserAction {

    /**
     * To confirm new connection from the device you should pin the SmartPad's button
     */
    TAP_BUTTON_TO_CONFIRM_CONNECTION,

    /**
     * To apply property set on the handheld device you should pin the SmartPad's button
     */
    TAP_BUTTON_TO_RESTORE_CONNECTION,

    /**
     * To enter SmartPad to user confirmation mode where you can operate on the handheld device you should hold SmartPad's button for several seconds
     */
    HOLD_BUTTON_TO_ENTER_USER_CONFIRMATION_MODE
}
