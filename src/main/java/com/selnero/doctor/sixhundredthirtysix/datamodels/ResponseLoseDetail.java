/*
 * Wraps one LoseDetail under the field name lose_detail, null until setLose_detail stores a
 * reference.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class ResponseLoseDetail {
    LoseDetail lose_detail;

    public LoseDetail getLose_detail() {
        return lose_detail;
    }

    public void setLose_detail(LoseDetail lose_detail) {
        this.lose_detail = lose_detail;
    }
}
