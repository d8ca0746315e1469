/*
 * Holds an ArrayList of OffersListModel in offer_list, shared by reference through the getter and
 * setter and null until set.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseOffersList {
    ArrayList<OffersListModel> offer_list;

    public ArrayList<OffersListModel> getOffer_list() {
        return offer_list;
    }

    public void setOffer_list(ArrayList<OffersListModel> offer_list) {
        this.offer_list = offer_list;
    }
}
