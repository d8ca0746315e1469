/*
 * Holds one SentConsentListModel under the name consent_detail. It starts null and changes only
 * through the setter or code in the same package.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class ResponseConsentDetail
{
    SentConsentListModel consent_detail;

    public SentConsentListModel getConsent_detail() {
        return consent_detail;
    }

    public void setConsent_detail(SentConsentListModel consent_detail) {
        this.consent_detail = consent_detail;
    }
}
