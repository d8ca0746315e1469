/*
 * Holds the features list of AppEnabledFunctionalityModel entries. The setter stores the given
 * list object without copying it, so changes the caller makes show through getFeatures.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseAppEnabledFunctionalityModel
{
    ArrayList<AppEnabledFunctionalityModel> features;

    public ArrayList<AppEnabledFunctionalityModel> getFeatures() {
        return features;
    }

    public void setFeatures(ArrayList<AppEnabledFunctionalityModel> features) {
        this.features = features;
    }
}
