/*
 * Pairs an int id and an int tabResId with a tab name. The fields are package-private, each with a
 * getter and a setter. Unset ints read as 0 and an unset name reads as null.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class NotificationTabMenus {
    int id;
    int tabResId;
    String tabname;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTabResId() {
        return tabResId;
    }

    public void setTabResId(int tabResId) {
        this.tabResId = tabResId;
    }

    public String getTabname() {
        return tabname;
    }

    public void setTabname(String tabname) {
        this.tabname = tabname;
    }
}
