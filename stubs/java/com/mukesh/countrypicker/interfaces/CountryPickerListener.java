// Stand-in for com.mukesh.countrypicker.interfaces.CountryPickerListener (country-picker-android,
// served only by JitPack).
package com.mukesh.countrypicker.interfaces;

public interface CountryPickerListener {
    /**
     * name in English, code the ISO 3166 two-letter code ("IN"), dialCode with its plus sign
     * ("+91"); the stand-in has no flag images, so flagDrawableResID is 0.
     */
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
