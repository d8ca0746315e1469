package com.renreria.cdl;

import android.content.Context;

import com.renreria.bootstrap.lib.InvalidLicenseException;
import com.renreria.bootstrap.lib.LicenseBootstrap;
import com.renreria.cdl.enums.InkDeviceType;

/**
 * Creates device clients, but only for a license that grants the needed rights.
 */
public class InkDeviceFactory {

    public static InkDevice createClient(Context context, InkDeviceInfo inkDeviceInfo)
            throws InvalidLicenseException {
        // Every device needs this right, so LicenseBootstrap.initLicense must have succeeded
        // before this call.
        if (!LicenseBootstrap.hasRight("CDL_ACCESS")) {
            throw new InvalidLicenseException("You don't have rights for this operation.");
        }
        // One device type needs an extra right on top of general access. A null device type skips
        // this check.
        if (inkDeviceInfo.getDeviceType() == InkDeviceType.PHU_111
                && !LicenseBootstrap.hasRight("CDL_PHU_111")) {
            throw new InvalidLicenseException("You don't have rights for this operation.");
        }
        // Every device that passes the checks gets the same client class.
        return new SmartPadDevice(context, inkDeviceInfo);
    }

}
