/*
 * Carries two separate lists: FollowupListModel entries in reminder_list and TaglistModel entries
 * in tag_list. Each pair of accessors reads or writes only its own field, and both lists start
 * null.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseFolllowUp
{
    ArrayList<FollowupListModel> reminder_list;
    ArrayList<TaglistModel> tag_list;

    public ArrayList<FollowupListModel> getReminder_list() {
        return reminder_list;
    }

    public void setReminder_list(ArrayList<FollowupListModel> reminder_list) {
        this.reminder_list = reminder_list;
    }

    public ArrayList<TaglistModel> getTag_list() {
        return tag_list;
    }

    public void setTag_list(ArrayList<TaglistModel> tag_list) {
        this.tag_list = tag_list;
    }
}
