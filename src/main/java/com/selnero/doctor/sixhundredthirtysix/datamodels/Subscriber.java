package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

/**
 * Entry of the list in ReponseSubscriber, SubscriberListParser (fields named as the server's JSON keys).
 */
public class Subscriber implements Serializable {

    private static final long serialVersionUID = 1L;

    private String subscriber_id;
    private String channel_id;
    private String mobile;
    private String name;

    public String getSubscriber_id() {
        return subscriber_id;
    }

    public void setSubscriber_id(String subscriber_id) {
        this.subscriber_id = subscriber_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }
}
