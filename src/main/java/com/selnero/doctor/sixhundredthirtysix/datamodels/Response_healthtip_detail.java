/*
 * Wraps one DashboardPages object in health_detail, returned as the same reference the setter
 * stored.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class Response_healthtip_detail {
   DashboardPages health_detail;

    public DashboardPages getHealth_detail() {
        return health_detail;
    }

    public void setHealth_detail(DashboardPages health_detail) {
        this.health_detail = health_detail;
    }
}
