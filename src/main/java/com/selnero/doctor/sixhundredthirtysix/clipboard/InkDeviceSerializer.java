package com.selnero.doctor.sixhundredthirtysix.clipboard;

import com.renreria.cdl.InkDeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the paired ink device (the smart clipboard) in a file in the app's data directory, so
 * the pairing survives a restart. forgetInkDevice removes it, after which the device has to be
 * paired again in ClipboardActivity.
 */
public class InkDeviceSerializer {

    private static final String FILE_NAME = "ink_device_info";

    private final File file;

    public InkDeviceSerializer(String dataDir) {
        file = new File(dataDir, FILE_NAME);
    }

    public void saveInkDevice(InkDeviceInfo inkDeviceInfo) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(inkDeviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The saved device, or null when none is saved or the file cannot be read.
     */
    public InkDeviceInfo readInkDevice() {
        if (!file.exists())
            return null;
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return (InkDeviceInfo) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
    }

    public void forgetInkDevice() {
        if (file.exists())
            file.delete();
    }
}
