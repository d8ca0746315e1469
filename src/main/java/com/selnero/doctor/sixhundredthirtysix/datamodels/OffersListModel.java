package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseOffersList (fields named as the server's JSON keys).
 */
public class OffersListModel {

    private String image;
    private String title;
    private String price;
    private String short_description;
    private String offer_price;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getShort_description() {
        return short_description;
    }

    public String getOffer_price() {
        return offer_price;
    }
}
