/*
 * Stand-in for the smart-pen SDK's PenApplication (com.smart.pen.core): the SDK's Application
 * class. The app only takes its name as the pen service's log tag.
 */
package com.smart.pen.core;

import android.app.Application;

public class PenApplication extends Application {
}
