package com.renreria.cdl.deviceservices;

/**
 * Base interface for all types of service that the device can provide.
 */
public interface InkDeviceService {
}
