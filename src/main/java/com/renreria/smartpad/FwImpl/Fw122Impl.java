/*
 * Builds the BLE commands for a later firmware generation, mainly from the fw010202 command
 * package, with the firmware update chain taken from the fw000100 package. Each factory method
 * builds a new command with an anonymous callback that turns the command's own success event into
 * the caller's shared callback and passes every error on as a SmartPadError. The class keeps no
 * fields, so calls are independent and may come in any order. Two factories apply a setting
 * through a setter before returning: the keep-state flag for force disconnect and the sync-all
 * flag for file sync.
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
import com.renreria.smartpad.commands.fw000100.UpdateFirmwareCommandChain;
import com.renreria.smartpad.commands.fw010202.Authorize;
import com.renreria.smartpad.commands.fw010202.CheckAuthorization;
import com.renreria.smartpad.commands.fw010202.DeleteAllFiles;
import com.renreria.smartpad.commands.fw010202.DeleteOldestFile;
import com.renreria.smartpad.commands.fw010202.ForceDisconnect;
import com.renreria.smartpad.commands.fw010202.GetBatteryState;
import com.renreria.smartpad.commands.fw010202.GetDateTime;
import com.renreria.smartpad.commands.fw010202.GetDeviceID;
import com.renreria.smartpad.commands.fw010202.GetDeviceName;
import com.renreria.smartpad.commands.fw010202.GetESN;
import com.renreria.smartpad.commands.fw010202.GetFirmwareVersion;
import com.renreria.smartpad.commands.fw010202.GetMode;
import com.renreria.smartpad.commands.fw010202.GetNoteSizeCommandChain;
import com.renreria.smartpad.commands.fw010202.GetParam;
import com.renreria.smartpad.commands.fw010202.ResetToDefaults;
import com.renreria.smartpad.commands.fw010202.SetDateTime;
import com.renreria.smartpad.commands.fw010202.SetDevicenNameCommandChain;
import com.renreria.smartpad.commands.fw010202.SetParam;
import com.renreria.smartpad.commands.fw010202.SwitchMode;
import com.renreria.smartpad.commands.fw010202.SyncFilesCommandChain;
import com.renreria.smartpad.core.commands.BleExecutable;
import com.renreria.smartpad.enums.DeviceMode;
import com.renreria.smartpad.enums.FirmwareType;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.enums.SmartPadParameter;

import java.io.UnsupportedEncodingException;

/**
 * Authorization and authorization check here use separate command classes that take the key
 * directly, with no mode number.
 */
public class Fw122Impl implements FwImpl {

    @Override
    public BleExecutable createAuthorizeCommand(byte[] authorizationKey, final CommandResultCallback callback) {
        // Success for a new authorization is the device's acknowledgement of user confirmation;
        // that is the only event reported to the caller as onSuccess.
        return new Authorize(authorizationKey, new Authorize.Callback() {
            @Override
            public void onUserConfirmationAcknowledged() {
                callback.onSuccess();
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public BleExecutable createCheckAuthorizationCommand(byte[] authorizationKey, final CommandResultCallback callback) {
        // CheckAuthorization reports one success event, which becomes the caller's onSuccess;
        // every failure comes through onError.
        return new CheckAuthorization(authorizationKey, new CheckAuthorization.Callback() {
            @Override
            public void onAuthorizationSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public BleExecutable createGetDeviceIDCommand(final CommandStringResultCallback callback) {
        // The device ID string is passed to the caller as it is.
        return new GetDeviceID(new GetDeviceID.Callback() {
            @Override
            public void onDeviceIdReceived(String deviceId) {
                callback.onSuccess(deviceId);
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public BleExecutable createGetESNCommand(final CommandStringResultCallback callback) {
        // The ESN reaches the caller through the same string callback type as the device ID and
        // name, so the caller's callback alone cannot tell them apart.
        return new GetESN(new GetESN.Callback() {
            @Override
            public void onESNReceived(String esn) {
                callback.onSuccess(esn);
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public BleExecutable createGetDeviceNameCommand(final CommandStringResultCallback callback) {
        return new GetDeviceName(new GetDeviceName.Callback() {
            @Override
            public void onDeviceNameReceived(String deviceName) {
                callback.onSuccess(deviceName);
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public BleExecutable createGetDateTimeCommand(final GetDateTimeCallback callback) {
        // The time value arrives as a long and is passed on unchanged.
        return new GetDateTime(new GetDateTime.Callback() {
            @Override
            public void onDateTimeReceived(long timeDate) {
                callback.onSuccess(timeDate);
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public BleExecutable createGetBatteryStateCommand(final GetBatteryStateCallback callback) {
        // Battery level and charging flag keep their order on the way to the caller.
        return new GetBatteryState(new GetBatteryState.Callback() {
            @Override
            public void onBatteryStateReceived(int batteryLevel, boolean isCharging) {
                callback.onSuccess(batteryLevel, isCharging);
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public BleExecutable createGetFirmwareVersionCommand(FirmwareType firmwareType,
                                                         final GetFirmwareVersionCallback callback) {
        // The firmwareType parameter in the callback hides the method argument, so the value
        // passed on is the type the command reports back.
        return new GetFirmwareVersion(firmwareType, new GetFirmwareVersion.Callback() {
            @Override
            public void onFirmwareVirsionReceived(FirmwareType firmwareType, String version) {
                callback.onSuccess(firmwareType, version);
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public BleExecutable createGetParamCommand(SmartPadParameter parameter, final GetParamCallback callback) {
        // The parameter given to the caller comes from the command's callback, which hides the
        // method argument of the same name, so it matches the value the command actually read.
        return new GetParam(parameter, new GetParam.Callback() {
            @Override
            public void onParamValueReceived(SmartPadParameter parameter, int value) {
                callback.onSuccess(parameter, value);
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public BleExecutable createDeleteAllFilesCommand(final CommandResultCallback callback) {
        // onComplete has no result value; it becomes a plain onSuccess.
        return new DeleteAllFiles(new DeleteAllFiles.Callback() {
            @Override
            public void onComplete() {
                callback.onSuccess();
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public BleExecutable createForceDisconnectCommand(boolean keepState, final CommandResultCallback callback) {
        // The command is kept in a local variable so that keepState can be set on it before it is
        // returned.
        ForceDisconnect forceDisconnect = new ForceDisconnect(new ForceDisconnect.Callback() {
            @Override
            public void onForceDisconnect() {
                callback.onSuccess();
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
        // keepState goes on through a setter rather than the constructor; it is set before return,
        // so the command is configured before it runs.
        forceDisconnect.setKeepState(keepState);

        return forceDisconnect;
    }

    @Override
    public BleExecutable createResetToDefaultsCommand(final CommandResultCallback callback) {
        // A successful reset becomes a plain onSuccess with no result value.
        return new ResetToDefaults(new ResetToDefaults.Callback() {

            @Override
            public void onResetSuccessful() {
                callback.onSuccess();
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public BleExecutable createSetDateTimeCommand(long dateAndTime, final CommandResultCallback callback) {
        // dateAndTime is given to SetDateTime unchanged; any encoding for the device happens
        // inside that command.
        return new SetDateTime(dateAndTime, new SetDateTime.Callback() {
            @Override
            public void onDateTimeSet() {
                callback.onSuccess();
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public BleExecutable createSetDeviceNameCommand(String deviceName, final CommandResultCallback callback) throws UnsupportedEncodingException {
        // An UnsupportedEncodingException raised while the chain is built goes to the caller; it
        // is not caught here.
        return new SetDevicenNameCommandChain(deviceName, new SetDevicenNameCommandChain.Callback() {
            @Override
            public void onDeviceNameSet() {
                callback.onSuccess();
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public BleExecutable createGetNoteSizeCommand(final GetNoteSizeCallback callback) {
        // Width and height are passed on in that order, matching GetNoteSizeCallback.onSuccess.
        return new GetNoteSizeCommandChain(new GetNoteSizeCommandChain.Callback() {
            @Override
            public void onNoteSizeReceived(int width, int height) {
                callback.onSuccess(width, height);
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public BleExecutable createSetParamCommand(SmartPadParameter parameter, int value, final CommandResultCallback callback) {
        // Both the parameter and its value go to SetParam as given; no range check happens here.
        return new SetParam(parameter, value, new SetParam.Callback() {
            @Override
            public void onParamSet() {
                callback.onSuccess();
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public BleExecutable createSwitchModeCommand(DeviceMode deviceMode, final CommandResultCallback callback) {
        // The requested DeviceMode goes straight to SwitchMode, so choosing what to send for each
        // mode is left to that command.
        return new SwitchMode(deviceMode, new SwitchMode.Callback() {
            @Override
            public void onModeSwitchedSuccessfully() {
                callback.onSuccess();
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public BleExecutable createGetModeCommand(final GetDeviceModeCallback callback) {
        // The mode the device reports is passed on as a DeviceMode.
        return new GetMode(new GetMode.Callback() {
            @Override
            public void onDeviceModeReceived(DeviceMode mode) {
                callback.onSuccess(mode);
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public BleExecutable createDeleteOldestFileCommand(final CommandResultCallback callback) {
        // Deleting the oldest file has no result value, so it is reported as a plain onSuccess.
        return new DeleteOldestFile(new DeleteOldestFile.Callback() {
            @Override
            public void onOldestFileDeleted() {
                callback.onSuccess();
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public BleExecutable createSyncFilesCommand(boolean syncAll, final SyncFilesCommandCallback callback) {
        // The sync chain's transfer, CRC, start, interruption, completion and deletion events are
        // passed on; per-file progress and file count events stop in this adapter.
        SyncFilesCommandChain syncFilesCommandChain = new SyncFilesCommandChain(new SyncFilesCommandChain.Callback() {
            @Override
            public void onFileTransferred(byte[] fileData, int checksum, int bytesTransferred, int bytesAvailable, long fileIndexInfoOffset) {
                callback.onFileTransferred(fileData, checksum, bytesTransferred, bytesAvailable, fileIndexInfoOffset);
            }

            // In-file progress is dropped, so the caller is told only of finished files through
            // onFileTransferred.
            @Override
            public void onFileTransferring(int fileTransferredBytesCount, int fileSize, int fileIndex) {
                // Not needed for the current FW version
            }

            @Override
            public void onFilesCount(int filesCount) {
                // Not needed for the current FW version
            }

            @Override
            public void onCRCFailed() {
                callback.onCRCFailed();
            }

            @Override
            public void onSyncStarted(int filesCount) {
                // The file count reaches the caller only here, at sync start, since onFilesCount
                // is not passed on.
                callback.onSyncStarted(filesCount);
            }

            @Override
            public void onSyncInterrupted(SmartPadError error) {
                callback.onSyncInterrupted(error);
            }

            @Override
            public void onSyncComplete() {
                callback.onSyncComplete();
            }

            @Override
            public void onFileDeleted() {
                callback.onFileDeleted();
            }
        });

        // The sync-all flag is set before the chain is returned, so it is in place when the caller
        // runs it.
        syncFilesCommandChain.setSyncAllFilesFlag(syncAll);

        return syncFilesCommandChain;
    }

    @Override
    public BleExecutable createUpdateFirmwareCommand(byte[] FWData, FirmwareUpdateCallback callback) {
        // The fw000100 firmware update chain is used with the caller's callback as it is, so
        // update events are not turned into any other callback type.
        return new UpdateFirmwareCommandChain(FWData, callback);
    }

    @Override
    public BleExecutable createGetSupportedParamsCommand(GetSupportedParamsCallback callback) {
        return null;
    }
}
