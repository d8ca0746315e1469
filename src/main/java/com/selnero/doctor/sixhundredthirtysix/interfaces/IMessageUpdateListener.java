/*
 * Callback that receives a ChannelMessage after it has been updated.
 */
package com.selnero.doctor.sixhundredthirtysix.interfaces;

import com.selnero.doctor.sixhundredthirtysix.datamodels.ChannelMessage;

public interface IMessageUpdateListener {
    void onMessageUpdated(ChannelMessage channelMessage);
}
