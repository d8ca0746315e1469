/*
 * Declares the factory methods one firmware layer must provide. Each takes the inputs for one
 * device command plus a callback, and returns a BleExecutable for the caller to run. Results come
 * back through the callback types of the callbacks package, which share onError from
 * CommandCallback, so one implementation per firmware version can hide differences between command
 * classes. FwImplFactory chooses the implementation.
 */
package com.renreria.smartpad.FwImpl;

import com.renreria.smartpad.FwImpl.callbacks.CommandResultCallback;
import com.renreria.smartpad.FwImpl.callbacks.CommandStringResultCallback;
import com.renreria.smartpad.FwImpl.callbacks.GetBatteryStateCallback;
import com.renreria.smartpad.FwImpl.callbacks.GetDateTimeCallback;
import com.renreria.smartpad.FwImpl.callbacks.GetDeviceModeCallback;
import com.renreria.smartpad.FwImpl.callbacks.GetFirmwareVersionCallback;
import com.renreria.smartpad.FwImpl.callbacks.GetNoteSizeCallback;
import com.renreria.smartpad.FwImpl.callbacks.GetParamCallback;
import com.renreria.smartpad.FwImpl.callbacks.GetSupportedParamsCallback;
import com.renreria.smartpad.FwImpl.callbacks.SyncFilesCommandCallback;
import com.renreria.smartpad.callbacks.FirmwareUpdateCallback;
import com.renreria.smartpad.core.commands.BleExecutable;
import com.renreria.smartpad.enums.DeviceMode;
import com.renreria.smartpad.enums.FirmwareType;
import com.renreria.smartpad.enums.SmartPadParameter;

import java.io.UnsupportedEncodingException;

public interface FwImpl {
    BleExecutable createAuthorizeCommand(byte[] authData, CommandResultCallback callback);
    BleExecutable createCheckAuthorizationCommand(byte[] authData, CommandResultCallback callback);
    BleExecutable createGetDateTimeCommand(GetDateTimeCallback callback);
    BleExecutable createGetSupportedParamsCommand(GetSupportedParamsCallback callback);

    /**
     * Implementations may throw UnsupportedEncodingException while building the command, so
     * callers must handle it when creating the command.
     */
    BleExecutable createSetDeviceNameCommand(String name, CommandResultCallback callback) throws UnsupportedEncodingException;
    BleExecutable createGetDeviceNameCommand(CommandStringResultCallback callback);

    BleExecutable createSetDateTimeCommand(long millis, CommandResultCallback callback);

    BleExecutable createForceDisconnectCommand(boolean sendHasBonds, CommandResultCallback callback);
    BleExecutable createResetToDefaultsCommand(CommandResultCallback callback);
    /**
     * The firmware image is passed as a byte array, and progress goes to FirmwareUpdateCallback
     * from the smartpad.callbacks package rather than to a type from this package.
     */
    BleExecutable createUpdateFirmwareCommand(byte[] firmwareData, FirmwareUpdateCallback callback);

    /**
     * firmwareType selects which firmware's version is requested, and the callback reports a type
     * together with the version string.
     */
    BleExecutable createGetFirmwareVersionCommand(FirmwareType firmwareType, GetFirmwareVersionCallback callback);

    BleExecutable createGetBatteryStateCommand(GetBatteryStateCallback callback);

    BleExecutable createSwitchModeCommand(DeviceMode deviceMode, CommandResultCallback callback);
    BleExecutable createGetModeCommand(GetDeviceModeCallback callback);
    BleExecutable createGetNoteSizeCommand(GetNoteSizeCallback callback);

    BleExecutable createGetESNCommand(CommandStringResultCallback callback);
    BleExecutable createGetDeviceIDCommand(CommandStringResultCallback callback);

    /**
     * Commands for the files sync process.
     */
    BleExecutable createSyncFilesCommand(boolean syncAll, SyncFilesCommandCallback callback);
    /**
     * paramId picks one SmartPadParameter, and GetParamCallback returns a parameter together with
     * its int value.
     */
    BleExecutable createGetParamCommand(SmartPadParameter paramId, GetParamCallback callback);
    /**
     * Writes paramValue to the given parameter, and success carries no value.
     */
    BleExecutable createSetParamCommand(SmartPadParameter paramId, int paramValue, CommandResultCallback callback);
    BleExecutable createDeleteOldestFileCommand(CommandResultCallback callback);
    BleExecutable createDeleteAllFilesCommand(CommandResultCallback callback);
}
