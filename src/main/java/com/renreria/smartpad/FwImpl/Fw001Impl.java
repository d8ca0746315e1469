/*
 * Builds the BLE commands for one firmware generation by wrapping command classes from the
 * fw000100 package in anonymous callbacks that turn each command's own events into the shared
 * callback types. A factory method builds a new command, may apply a setting such as a handshake
 * mode or the sync-all flag, and returns it as a BleExecutable for the caller to run; nothing here
 * runs a command. Results come back later through the command's own Callback, which the adapter
 * passes on to the caller's callback, with errors as SmartPadError values. Authorization and
 * authorization check both go through one handshake builder and differ only in the mode number
 * passed to it.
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
import com.renreria.smartpad.commands.fw000100.DeleteAllFiles;
import com.renreria.smartpad.commands.fw000100.GetDeviceBatteryStatusCommand;
import com.renreria.smartpad.commands.fw000100.GetDeviceDateCommand;
import com.renreria.smartpad.commands.fw000100.GetDeviceFirmwareVersionCommand;
import com.renreria.smartpad.commands.fw000100.GetDeviceIdCommand;
import com.renreria.smartpad.commands.fw000100.GetDeviceName;
import com.renreria.smartpad.commands.fw000100.HandShakeCommandChain;
import com.renreria.smartpad.commands.fw000100.SetDeviceDateCommand;
import com.renreria.smartpad.commands.fw000100.SetDevicenNameCommandChain;
import com.renreria.smartpad.commands.fw000100.SwitchToRealTimeModeCommand;
import com.renreria.smartpad.commands.fw000100.SwitchToUploadModeCommand;
import com.renreria.smartpad.commands.fw000100.SyncFilesCommandChain;
import com.renreria.smartpad.commands.fw000100.UpdateFirmwareCommandChain;
import com.renreria.smartpad.core.commands.BleExecutable;
import com.renreria.smartpad.enums.DeviceMode;
import com.renreria.smartpad.enums.FirmwareType;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.enums.SmartPadParameter;

import java.io.UnsupportedEncodingException;

/**
 * Each create method returns a new, unstarted command object, so the caller owns running it and
 * may build several before running any.
 */
public class Fw001Impl implements FwImpl {

    /**
     * Holds the handshake chain built most recently; each call to getHandshakeCommandChain
     * replaces it with a new instance.
     */
    private HandShakeCommandChain handshakeCommandChain;

    /**
     * Builds a handshake chain for the given key, sets its mode and returns it. The caller's
     * CommandResultCallback sees only success or a SmartPadError, whichever of the chain's four
     * outcomes fires.
     */
    private HandShakeCommandChain getHandshakeCommandChain(byte[] authorizationKey,
                                                           int mode,
                                                           final CommandResultCallback callback) {
        // The adapter turns the handshake's four callbacks into two outcomes: two report success
        // and two report an error.
        handshakeCommandChain = new HandShakeCommandChain(authorizationKey, new HandShakeCommandChain.Callback() {
            @Override
            public void onCheckAuthorizationSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onCheckAuthorizationFailed(SmartPadError error) {
                // The error from a failed authorization check is passed on unchanged, so the
                // caller sees the chain's own SmartPadError.
                callback.onError(error);
            }

            @Override
            public void onUserConfirmationTimeout() {
                // A confirmation timeout has no error value of its own, so it is reported as
                // ERROR_USER_CONFIRMATION_TIMEOUT.
                callback.onError(SmartPadError.ERROR_USER_CONFIRMATION_TIMEOUT);
            }

            @Override
            public void onUserConfirmationSuccess() {
                // The same onSuccess is used after a passed authorization check and after user
                // confirmation, so the caller cannot tell which of the two the device went
                // through.
                callback.onSuccess();
            }
        });
        // The mode is set after the chain is built but before it is returned, so the chain is
        // already set up when the caller first gets it.
        handshakeCommandChain.setMode(mode);
        return handshakeCommandChain;
    }

    @Override
    public BleExecutable createAuthorizeCommand(byte[] authorizationKey,
                                                final CommandResultCallback callback) {
        // Mode 2: new authorization
        return getHandshakeCommandChain(authorizationKey,
                2, callback);
    }

    @Override
    public BleExecutable createCheckAuthorizationCommand(byte[] authorizationKey,
                                                         final CommandResultCallback callback) {
        // Mode 1: check existing authorization
        return getHandshakeCommandChain(authorizationKey,
                1, callback);
    }

    @Override
    public BleExecutable createGetDeviceIDCommand(final CommandStringResultCallback callback) {
        // The device ID string is passed to the caller unchanged through
        // CommandStringResultCallback.onSuccess.
        return new GetDeviceIdCommand(new GetDeviceIdCommand.Callback() {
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
    public BleExecutable createGetDeviceNameCommand(final CommandStringResultCallback callback) {
        // The name string reaches the caller exactly as GetDeviceName reports it.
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
        // The date and time arrive as a long and are passed on as they are; no unit or time zone
        // conversion happens here.
        return new GetDeviceDateCommand(new GetDeviceDateCommand.Callback() {
            @Override
            public void onDeviceDateReceived(long dateAndTime) {
                callback.onSuccess(dateAndTime);
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public BleExecutable createGetBatteryStateCommand(final GetBatteryStateCallback callback) {
        // Battery level and charging flag are passed to the caller in the same order the command
        // reports them.
        return new GetDeviceBatteryStatusCommand(new GetDeviceBatteryStatusCommand.Callback() {
            @Override
            public void onDeviceBatteryStateReceived(int batteryLevel, boolean isBatteryCharging) {
                callback.onSuccess(batteryLevel, isBatteryCharging);
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public BleExecutable createGetFirmwareVersionCommand(FirmwareType firmwareType, final GetFirmwareVersionCallback callback) {
        // Inside the callback the firmwareType parameter hides the method argument, so the type
        // passed on is the one the command reports, not the one requested.
        return new GetDeviceFirmwareVersionCommand(firmwareType, new GetDeviceFirmwareVersionCommand.Callback() {
            @Override
            public void onDeviceFirmwareVirsionReceived(FirmwareType firmwareType, String version) {
                callback.onSuccess(firmwareType, version);
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public BleExecutable createDeleteAllFilesCommand(final CommandResultCallback callback) {
        // The command's onComplete is the caller's success signal; there is no result value to
        // pass on.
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
    public BleExecutable createSetDateTimeCommand(long dateAndTime, final CommandResultCallback callback) {
        // dateAndTime goes to the command unchanged; it is encoded for the device inside
        // SetDeviceDateCommand.
        return new SetDeviceDateCommand(dateAndTime, new SetDeviceDateCommand.Callback() {
            @Override
            public void onDeviceDateSet() {
                callback.onSuccess();
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public BleExecutable createSetDeviceNameCommand(String newName, final CommandResultCallback callback) throws UnsupportedEncodingException {
        // Any UnsupportedEncodingException raised while the chain is built reaches the caller;
        // nothing here catches it.
        return new SetDevicenNameCommandChain(newName, new SetDevicenNameCommandChain.Callback() {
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
    public BleExecutable createSwitchModeCommand(DeviceMode deviceMode, final CommandResultCallback callback) {
        // Each supported mode has its own command class: FILETRANSFER builds
        // SwitchToUploadModeCommand and REALTIME builds SwitchToRealTimeModeCommand.
        switch (deviceMode) {
            case FILETRANSFER:
                return new SwitchToUploadModeCommand(new SwitchToUploadModeCommand.Callback() {
                    @Override
                    public void onSwitchToUploadMode() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(SmartPadError error) {
                        callback.onError(error);
                    }
                });
            case REALTIME:
                return new SwitchToRealTimeModeCommand(new SwitchToRealTimeModeCommand.Callback() {
                    @Override
                    public void onSwitchToRealTimeMode() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(SmartPadError error) {
                        callback.onError(error);
                    }
                });
            default:
                return null;
        }
    }

    @Override
    public BleExecutable createSyncFilesCommand(boolean syncAll, final SyncFilesCommandCallback callback) {
        // Of the sync chain's callbacks, the transfer result, CRC failure, start, interruption,
        // completion and deletion events are passed to the caller; the per-file progress, file
        // count and onError events stop here.
        SyncFilesCommandChain syncFilesCommandChain = new SyncFilesCommandChain(new SyncFilesCommandChain.Callback() {
            @Override
            public void onFileTransferred(byte[] fileData, int checksum, int bytesTransferred, int bytesAvailable, long fileIndexInfoOffset) {
                // All five values are passed on in their original order, so the caller's
                // parameters line up one to one with the chain's.
                callback.onFileTransferred(fileData, checksum, bytesTransferred, bytesAvailable, fileIndexInfoOffset);
            }

            // Progress within a file is dropped, so the caller learns only of whole files, through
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

            // This onError carries no error value; the caller hears of failures only through
            // onCRCFailed and onSyncInterrupted.
            @Override
            public void onError() {
                // Not needed for the current FW version
            }

            @Override
            public void onSyncStarted(int filesCount) {
                // The file count reaches the caller here at sync start, because the separate
                // onFilesCount event is not passed on.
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
        // The sync-all flag is set before the chain is returned, so it is in place before the
        // chain can start.
        syncFilesCommandChain.setSyncAllFilesFlag(syncAll);
        return syncFilesCommandChain;
    }

    @Override
    public BleExecutable createUpdateFirmwareCommand(byte[] FWData, FirmwareUpdateCallback callback) {
        // The caller's FirmwareUpdateCallback is given straight to the chain with no adapter, so
        // firmware update events reach the caller exactly as the chain reports them.
        return new UpdateFirmwareCommandChain(FWData, callback);
    }

    @Override
    public BleExecutable createGetParamCommand(SmartPadParameter parameter, GetParamCallback callback) {
        return null;
    }

    @Override
    public BleExecutable createResetToDefaultsCommand(CommandResultCallback callback) {
        return null;
    }

    @Override
    public BleExecutable createSetParamCommand(SmartPadParameter parameter, int value, CommandResultCallback callback) {
        return null;
    }

    @Override
    public BleExecutable createForceDisconnectCommand(boolean keepState, CommandResultCallback callback) {
        return null;
    }

    @Override
    public BleExecutable createGetModeCommand(GetDeviceModeCallback callback) {
        return null;
    }

    @Override
    public BleExecutable createGetNoteSizeCommand(GetNoteSizeCallback callback) {
        return null;
    }

    @Override
    public BleExecutable createDeleteOldestFileCommand(CommandResultCallback callback) {
        return null;
    }

    @Override
    public BleExecutable createGetESNCommand(CommandStringResultCallback callback) {
        return null;
    }

    @Override
    public BleExecutable createGetSupportedParamsCommand(GetSupportedParamsCallback callback) {
        return null;
    }
}
