/*
 * Holds mobile_list, a list whose elements are DefaultChannelSubscriber objects. The setter stores
 * the given reference, and the getter returns it as it is.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseDefaultChannelSubscriberList
{
    ArrayList<DefaultChannelSubscriber> mobile_list;

    public ArrayList<DefaultChannelSubscriber> getMobile_list() {
        return mobile_list;
    }

    public void setMobile_list(ArrayList<DefaultChannelSubscriber> mobile_list) {
        this.mobile_list = mobile_list;
    }
}
