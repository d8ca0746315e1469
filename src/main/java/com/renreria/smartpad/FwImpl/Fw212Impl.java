/*
 * Builds command objects for one firmware level from the fw020102 command package. It overrides a
 * set of Fw122Impl factory methods and inherits the rest. Each method constructs a command with an
 * anonymous callback that turns the command's own event names into the generic success and error
 * calls of the FwImpl callbacks, so callers depend only on those shared types. Commands are only
 * created here, not run: the caller executes the returned object and the adapter relays its
 * outcome. The sync method also sets a flag on the chain before returning it.
 */
package com.renreria.smartpad.FwImpl;

import com.renreria.smartpad.FwImpl.callbacks.CommandResultCallback;
import com.renreria.smartpad.FwImpl.callbacks.CommandStringResultCallback;
import com.renreria.smartpad.FwImpl.callbacks.GetDateTimeCallback;
import com.renreria.smartpad.FwImpl.callbacks.GetFirmwareVersionCallback;
import com.renreria.smartpad.FwImpl.callbacks.GetSupportedParamsCallback;
import com.renreria.smartpad.FwImpl.callbacks.SyncFilesCommandCallback;
import com.renreria.smartpad.commands.fw020102.Authorize;
import com.renreria.smartpad.commands.fw020102.CheckAuthorization;
import com.renreria.smartpad.commands.fw020102.GetDateTime;
import com.renreria.smartpad.commands.fw020102.GetDeviceName;
import com.renreria.smartpad.commands.fw020102.GetFirmwareVersion;
import com.renreria.smartpad.commands.fw020102.GetSupportedParams;
import com.renreria.smartpad.commands.fw020102.SetDateTime;
import com.renreria.smartpad.commands.fw020102.SetDeviceName;
import com.renreria.smartpad.commands.fw020102.SyncFilesCommandChain;
import com.renreria.smartpad.core.commands.BleExecutable;
import com.renreria.smartpad.enums.FirmwareType;
import com.renreria.smartpad.enums.SmartPadError;

import java.io.UnsupportedEncodingException;
import java.util.TreeMap;

/**
 * Package-private, so code outside this package gets it as an FwImpl, for example from
 * FwImplFactory with index 3.
 */
class Fw212Impl extends Fw122Impl {

    /**
     * Authorization counts as success once the command signals that the user's confirmation was
     * acknowledged. Any SmartPadError is passed on unchanged.
     */
    @Override
    public Authorize createAuthorizeCommand(final byte[] authData, final CommandResultCallback callback) {
        return new Authorize(authData, new Authorize.Callback() {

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

    /**
     * Success here means the command reported the supplied authData as authorized, and the
     * command's own error goes straight to the caller's onError.
     */
    @Override
    public CheckAuthorization createCheckAuthorizationCommand(final byte[] authData, final CommandResultCallback callback) {
        return new CheckAuthorization(authData, new CheckAuthorization.Callback() {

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

    /**
     * Relays the name string the command delivers to onSuccess as is, with no check for null or
     * empty values.
     */
    @Override
    public GetDeviceName createGetDeviceNameCommand(final CommandStringResultCallback callback) {
        return new GetDeviceName(new GetDeviceName.Callback() {

            @Override
            public void onDeviceNameReceived(String name) {
                callback.onSuccess(name);
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * The long delivered by GetDateTime is handed to the GetDateTimeCallback untouched, and no
     * unit conversion happens in this layer.
     */
    @Override
    public GetDateTime createGetDateTimeCommand(final GetDateTimeCallback callback) {
        return new GetDateTime(new GetDateTime.Callback() {

            @Override
            public void onDateTimeReceived(long dateTime) {
                callback.onSuccess(dateTime);
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Declared to return BleExecutable rather than the concrete GetFirmwareVersion, which lets
     * Fw213Impl override it with a command class from another package. The requested firmwareType
     * goes to the command, but the type forwarded with the version is the one the command reports
     * back.
     */
    @Override
    public BleExecutable createGetFirmwareVersionCommand(FirmwareType firmwareType, final GetFirmwareVersionCallback callback) {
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

    /**
     * The TreeMap from the command reaches the caller as the same object, with Short keys in
     * ascending natural order.
     */
    @Override
    public GetSupportedParams createGetSupportedParamsCommand(final GetSupportedParamsCallback callback) {
        return new GetSupportedParams(new GetSupportedParams.Callback() {

            @Override
            public void onSupportedParametersReceived(TreeMap<Short, Integer> parameters) {
                callback.onSuccess(parameters);
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * millis goes to SetDateTime unchanged, and completion is reported as a plain onSuccess with
     * no value.
     */
    @Override
    public SetDateTime createSetDateTimeCommand(long millis, final CommandResultCallback callback) {
        return new SetDateTime(millis, new SetDateTime.Callback() {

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

    /**
     * If building SetDeviceName throws UnsupportedEncodingException, it propagates to the caller
     * and no command is returned.
     */
    @Override
    public SetDeviceName createSetDeviceNameCommand(String name, final CommandResultCallback callback) throws UnsupportedEncodingException {
        return new SetDeviceName(name, new SetDeviceName.Callback() {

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

    /**
     * Only events that SyncFilesCommandCallback declares are relayed, each with its arguments
     * unchanged. Sync failures use onSyncInterrupted, and the generic onError from CommandCallback
     * is never called by this adapter.
     */
    @Override
    public SyncFilesCommandChain createSyncFilesCommand(boolean syncAll, final SyncFilesCommandCallback callback) {
        SyncFilesCommandChain chain = new SyncFilesCommandChain(new SyncFilesCommandChain.Callback() {
            @Override
            public void onFileTransferred(byte[] fileData, int fileNumber, int fileCount, int syncPercentage, long syncTotalRemaining) {
                // fileData is passed by reference along with the progress figures the chain
                // computed, and this layer does no arithmetic on syncPercentage or
                // syncTotalRemaining.
                callback.onFileTransferred(fileData, fileNumber, fileCount, syncPercentage, syncTotalRemaining);
            }

            @Override
            public void onFileTransferring(int fileNumber, int fileCount, int syncPercentage) {

            }

            @Override
            public void onCRCFailed() {
                callback.onCRCFailed();
            }

            @Override
            public void onSyncStarted(int totalBytes) {
                callback.onSyncStarted(totalBytes);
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

            @Override
            public void onFilesCount(int count) {

            }
        });
        // The flag is set after construction but before the chain is returned, so it is already in
        // place when the caller executes the chain.
        chain.setSyncAllFilesFlag(syncAll);
        return chain;
    }
}
