/*
 * Wraps one TickitDetailModel in ticket_detail, returned as the same reference the setter stored.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class ResponseTickitDetail {
    TickitDetailModel ticket_detail;

    public TickitDetailModel getTicket_detail() {
        return ticket_detail;
    }

    public void setTicket_detail(TickitDetailModel ticket_detail) {
        this.ticket_detail = ticket_detail;
    }
}
