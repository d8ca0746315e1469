/*
 * Client for COLUMBIA_CREATIVE devices: hands context and app id to SmartPadClient, returns false
 * from onIntentReceived for every intent, and reports firmware compliance level 4.
 */
package com.renreria.smartpad.clients;

import android.content.Context;
import android.content.Intent;

import com.renreria.smartpad.SmartPadClient;

public class ColumbiaCreativeClient extends SmartPadClient {

    public  ColumbiaCreativeClient(Context context, byte[] appId) {
        super(context, appId);
    }

    @Override
    protected boolean onIntentReceived(Intent data) {
        return false;
    }

    @Override
    public int getFirmwareComplianceLevel() {
        return 4;
    }
}
