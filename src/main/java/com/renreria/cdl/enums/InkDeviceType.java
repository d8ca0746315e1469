package com.renreria.cdl.enums;

/**
 * List of all devices that can be integrated using the CDL library.
 *
 * Besides wireless ones also paper and paperless notebooks offering integration via USB are supported.
 */
@SuppressWarnings("unused")
public enum InkDeviceType {

    /**
     * Bamboo Spark
     */
    BAMBOO_SPARK,

    /**
     * Bamboo Slate
     */
    BAMBOO_SLATE,

    /**
     * Sketchpad Pro
     */
    SKETCHPAD_PRO,

    /**
     * Renreria Intuos Pro
     */
    INTUOS_PRO,

    /**
     * SmartPad - smart paper device offering communication with your mobile device or PC via BLUETOOTH LE
     */
    PHU_111;
}
