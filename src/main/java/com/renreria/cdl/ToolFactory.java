/*
 * Builds the Tool for a ToolType, picking the pressure normalization range from the DeviceType,
 * and only BALL_PEN and GEL_PEN can be built.
 */
package com.renreria.cdl;

import com.renreria.cdlcore.ToolType;
import com.renreria.smartpad.enums.DeviceType;

class ToolFactory {

    private static final float NORMALIZATION_MAX_DISCOVERY = 1024;
    private static final float NORMALIZATION_MIN_DISCOVERY = 0;

    private static final float NORMALIZATION_MAX_COLUMBIA_CREATIVE = 2047;
    private static final float NORMALIZATION_MIN_COLUMBIA_CREATIVE = 334;

    private static final float NORMALIZATION_MAX_VIPER = 8192;
    private static final float NORMALIZATION_MIN_VIPER = 150;

    private static final float NORMALIZATION_MAX_COLUMBIA_CONSUMER = 2047;
    private static final float NORMALIZATION_MIN_COLUMBIA_CONSUMER = 334;

    /**
     * The chosen minimum and maximum are handed to the tool constructor. Three device types have
     * their own ranges, two of them with identical values, and every other device type falls back
     * to 0 and 1024.
     */
    static Tool createTool(ToolType type, DeviceType deviceType) {

        float normalizationMax;
        float normalizationMin;

        switch (deviceType) {
            case COLUMBIA_CREATIVE:
                normalizationMax = NORMALIZATION_MAX_COLUMBIA_CREATIVE;
                normalizationMin = NORMALIZATION_MIN_COLUMBIA_CREATIVE;
                break;
            case VIPER:
                normalizationMax = NORMALIZATION_MAX_VIPER;
                normalizationMin = NORMALIZATION_MIN_VIPER;
                break;
            case COLUMBIA_CONSUMER:
                normalizationMax = NORMALIZATION_MAX_COLUMBIA_CONSUMER;
                normalizationMin = NORMALIZATION_MIN_COLUMBIA_CONSUMER;
                break;
            default:
                normalizationMax = NORMALIZATION_MAX_DISCOVERY;
                normalizationMin = NORMALIZATION_MIN_DISCOVERY;
                break;
        }

        switch (type) {
            case BALL_PEN:
                return new BallPenTool(normalizationMin, normalizationMax);
            case GEL_PEN:
                return new GelPenTool(normalizationMin, normalizationMax);
            // Any other tool type throws here, which reaches SmartPadDataProcessor.setToolType
            // whenever it selects such a type for the first time.
            default:
                throw new UnsupportedOperationException("Not implemented");
        }
    }
}
