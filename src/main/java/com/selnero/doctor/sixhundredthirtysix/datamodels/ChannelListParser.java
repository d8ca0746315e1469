package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

/**
 * The channel list reply (key "channels").
 */
public class ChannelListParser {

    private ArrayList<Channel> channels;

    public ArrayList<Channel> getChannels() {
        return channels;
    }
}
