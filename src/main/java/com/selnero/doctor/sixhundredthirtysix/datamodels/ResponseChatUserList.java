/*
 * Holds user_list of ChatUserListModel entries. The setter stores the given list reference, and
 * the getter hands back that same object.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseChatUserList
{
    ArrayList<ChatUserListModel> user_list;

    public ArrayList<ChatUserListModel> getUser_list() {
        return user_list;
    }

    public void setUser_list(ArrayList<ChatUserListModel> user_list) {
        this.user_list = user_list;
    }
}
