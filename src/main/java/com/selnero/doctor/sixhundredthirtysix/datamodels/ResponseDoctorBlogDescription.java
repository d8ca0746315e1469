/*
 * Holds one private ChannelMessage under the name message, which is null until setMessage stores
 * it.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class ResponseDoctorBlogDescription
{
    private ChannelMessage message;

    public ChannelMessage getMessage() {
        return message;
    }

    public void setMessage(ChannelMessage message) {
        this.message = message;
    }
}
