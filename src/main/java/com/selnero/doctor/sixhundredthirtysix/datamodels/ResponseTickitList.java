/*
 * Holds an ArrayList of TicketGetListModal in ticket_list, shared by reference and null until
 * setTicket_list runs.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseTickitList {
    ArrayList<TicketGetListModal> ticket_list;

    public ArrayList<TicketGetListModal> getTicket_list() {
        return ticket_list;
    }

    public void setTicket_list(ArrayList<TicketGetListModal> ticket_list) {
        this.ticket_list = ticket_list;
    }
}
