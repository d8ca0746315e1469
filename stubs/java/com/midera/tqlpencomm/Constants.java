/*
 * Stand-in for the TQL pen SDK's Constants (com.midera.tqlpencomm): the ids of the three notify
 * characteristics PenCommAgent tells apart (strokes, command answers, offline data). The pen's
 * real ids are not in the first commit; these stand-in values only need to differ.
 */
package com.midera.tqlpencomm;

import java.util.UUID;

public class Constants {
    public static final UUID STROKE_NOTIFY_CHAR_UUID = UUID.fromString("0000fa01-0000-1000-8000-00805f9b34fb");
    public static final UUID COMMAND_NOTIFY_CHAR_UUID = UUID.fromString("0000fa02-0000-1000-8000-00805f9b34fb");
    public static final UUID OFFLINE_NOTIFY_CHAR_UUID = UUID.fromString("0000fa03-0000-1000-8000-00805f9b34fb");
}
