/*
 * Describes one device found by a scan: its name, address, the time this object was made and its
 * device type. The package-private constructor copies name and address from a scanner result and
 * maps the scanner's type onto the public type. The object is Serializable so it can be stored or
 * passed on before InkDeviceFactory creates a client from it.
 */
package com.renreria.cdl;

import com.renreria.cdl.enums.InkDeviceType;
import com.renreria.smartpad.scan.SmartPadInfo;

import java.io.Serializable;

public class InkDeviceInfo implements Serializable {

    private String address;
    private String name;
    private long creationTime;
    private InkDeviceType deviceType;

    /**
     * create InkDeviceInfo from SmartPadInfo
     *
     * @param smartPadInfo
     */
    InkDeviceInfo(SmartPadInfo smartPadInfo) {
        this.name = smartPadInfo.getName();
        this.address = smartPadInfo.getAddress();
        // Time this object was made, not the time the device was first seen.
        this.creationTime = System.currentTimeMillis();
        // Each known scanner type maps to exactly one public device type.
        switch (smartPadInfo.getDeviceType()) {
            case DISCOVERY:
                deviceType = InkDeviceType.BAMBOO_SPARK;
                break;
            case COLUMBIA_CONSUMER:
                deviceType = InkDeviceType.BAMBOO_SLATE;
                break;
            case COLUMBIA_CREATIVE:
                deviceType = InkDeviceType.SKETCHPAD_PRO;
                break;
            case VIPER:
                deviceType = InkDeviceType.INTUOS_PRO;
                break;
            case BARBERA:
                deviceType = InkDeviceType.PHU_111;
                break;
            // Any other scanner type leaves deviceType null.
            default:
                break;
        }
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public InkDeviceType getDeviceType() {
        return deviceType;
    }

    public long getCreationTime() {
        return creationTime;
    }

    @Override
    public String toString() {
        // For example "Pad (00:11:22:33:44:55)"; a missing name or address shows as "null".
        return name + " (" + address + ")";
    }

}
