/*
 * Wraps a single ReminderListModel, not a list, under the field name medicine_reminder_list, null
 * until the setter stores it.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class ResponseReminderData {
    ReminderListModel medicine_reminder_list;

    public ReminderListModel getMedicine_reminder_list() {
        return medicine_reminder_list;
    }

    public void setMedicine_reminder_list(ReminderListModel medicine_reminder_list) {
        this.medicine_reminder_list = medicine_reminder_list;
    }
}
