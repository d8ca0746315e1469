/*
 * Fallback client that SmartPadClientFactory returns for any device type it does not map; it
 * declines every intent and reports firmware compliance level 1.
 */
package com.renreria.smartpad.clients;

import android.content.Context;
import android.content.Intent;

import com.renreria.smartpad.SmartPadClient;

public class DiscoveryClient extends SmartPadClient {

    public DiscoveryClient(Context context, byte[] appId) {
        super(context, appId);
    }

    @Override
    protected boolean onIntentReceived(Intent data) {
        return false;
    }

    @Override
    public int getFirmwareComplianceLevel() {
        return 1;
    }
}
