package com.renreria.cdl.callbacks;

import com.renreria.cdlcore.InkDocument;

/**
 * Callback for {@link FileTransferDeviceService}
 */
public interface FileTransferCallback {

    /**
     * Called on new document has been arrived from device. The document should be used inside the method as it will be recycled just after the method will return.
     *
     * @param inkDocument document that has arrived from device.
     * @return indication if the document should be processed in background.
     */
    boolean onFileTransfered(InkDocument inkDocument);
}
