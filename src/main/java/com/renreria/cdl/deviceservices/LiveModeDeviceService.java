package com.renreria.cdl.deviceservices;

import android.graphics.Matrix;

import com.renreria.bootstrap.lib.InvalidLicenseException;
import com.renreria.cdl.callbacks.LiveModeCallback;
import com.renreria.cdl.exceptions.InvalidOperationException;

/**
 * Service that handles retrieving data from the device in a real-time mode where every point is transferred from the PHU-111 device separately. Service can be retrieve from the {@link InkDevice#getService(DeviceServiceType)}.
 */
public interface LiveModeDeviceService extends InkDeviceService {

    /**
     * Enables real time service.
     * @param callback callback to be set
     * @throws InvalidOperationException thrown if some low level error will happen
     */
    void enable(LiveModeCallback callback) throws InvalidOperationException, InvalidLicenseException;

    /**
     * Disables real time service.
     * @throws InvalidOperationException thrown if some low level error will happen
     */
    void disable() throws InvalidOperationException;

    /**
     * Method for checking if service is currently enabled
     *
     * @return enabled indication
     */
    boolean isEnabled();

    /**
     * Setting transformation matrix to be used by services
     *
     * @param matrix transformation that should be used for calculating pixels on every screen based on points from the PHU-111.
     */
    void setTransformationMatrix(Matrix matrix);

    /**
     * Method returning a transformation matrix currently used by a service.
     * @return transformation matrix
     */
    Matrix getTransformationMatrix();
}
