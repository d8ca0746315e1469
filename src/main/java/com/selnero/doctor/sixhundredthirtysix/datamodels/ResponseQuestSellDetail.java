/*
 * Wraps one QuestSellDetailModel in the private field sell_detail, so the getter and setter are
 * the only way in from outside.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class ResponseQuestSellDetail {
    private QuestSellDetailModel sell_detail;

    public QuestSellDetailModel getSell_detail() {
        return sell_detail;
    }

    public void setSell_detail(QuestSellDetailModel sell_detail) {
        this.sell_detail = sell_detail;
    }
}
