package com.renreria.cdl.deviceservices;

import android.graphics.Matrix;

import com.renreria.cdl.callbacks.FileTransferCallback;
import com.renreria.cdl.exceptions.InvalidOperationException;

/**
 * Service that handles retrieving data from the device by transferring files. Service can be retrieved form the {@link InkDevice#getService(DeviceServiceType)}
 */
public interface FileTransferDeviceService extends InkDeviceService {

    /**
     * Enables file transfer service.
     * @param callback callback to be set
     * @throws InvalidOperationException thrown if some low level error will happen
     */
    void enable(FileTransferCallback callback) throws InvalidOperationException;

    /**
     * Disables file transfer service.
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
     * Setting a transformation matrix to be used by services for all operations. You have to be able to get a good result with this matrix for all InkBoxes separately
     *
     * @param matrix transformation that should be used for calculating pixels on every screen based on points from the InkBox.
     */
    void setTransformationMatrix(Matrix matrix);

    /**
     * Method returning a transformation matrix currently used by service.
     * @return transformation matrix
     */
    Matrix getTransformationMatrix();
}
