package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

/**
 * Entry of the list in AdolscentVaccinationListModel; no present caller reads its fields.
 */
public class RelatedVacListModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
