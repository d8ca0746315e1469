package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.core.commands.CommandChain;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.enums.SmartPadParameter;

/**
 * Defines a command chain that issues two Get Parameter commands to get the paper note width and height
 * and informs the possible successful or error operation to the caller via a callback.
 *
 */
public class GetNoteSizeCommandChain extends CommandChain {

    private GetParam getNoteWidth;
    private GetParam getNoteHeight;
    private int width;
    private int height;
    private Callback callback;

    public GetNoteSizeCommandChain(Callback callback) {
        this.callback = callback;

        // Both commands are built once and reused, so a reset replays the same width-then-height
        // order.
        getNoteWidth = new GetParam(SmartPadParameter.NOTE_WIDTH, getWidthCallback);
        getNoteHeight = new GetParam(SmartPadParameter.NOTE_HEIGHT, getHeightCallback);
    }

    @Override
    protected void reset() {
        // Every run starts from the width request. Height is queued only after width succeeds.
        setNextCommand(getNoteWidth);
    }

    private GetParam.Callback getWidthCallback = new GetParam.Callback() {
        @Override
        public void onParamValueReceived(SmartPadParameter paramId, int paramValue) {
            // The returned ID is checked against the requested one before the value is trusted, so
            // a reply for another parameter cannot be stored as the width.
            if(paramId == SmartPadParameter.NOTE_WIDTH){
                width = paramValue;
                // The width is held in a field until the height arrives, because both are reported
                // in one callback.
                setNextCommand(getNoteHeight);
            } else {
                finish();
                callback.onError(SmartPadError.ERROR_UNKNOWN); //some programming error. Param IDs are wrong
            }
        }

        @Override
        public void onError(SmartPadError error) {
            callback.onError(error);
            finish();
        }
    };

    private GetParam.Callback getHeightCallback = new GetParam.Callback() {
        @Override
        public void onParamValueReceived(SmartPadParameter paramId, int paramValue) {
            if(paramId == SmartPadParameter.NOTE_HEIGHT){
                height = paramValue;
                // The result is reported before finish(), whereas the error paths call finish()
                // first. Keep that order in mind before adding logic to finish().
                callback.onNoteSizeReceived(width, height);
                finish();
            } else {
                finish();
                callback.onError(SmartPadError.ERROR_UNKNOWN); //some programming error. Param IDs are wrong
            }
        }

        @Override
        public void onError(SmartPadError error) {
            finish();
            callback.onError(error);
        }
    };

    public interface Callback{
        public void onNoteSizeReceived(int width, int height);
        public void onError(SmartPadError error);
    }
}
