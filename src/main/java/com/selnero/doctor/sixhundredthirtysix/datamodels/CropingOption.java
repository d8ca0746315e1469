/*
 * Bundles a title, an icon and an Intent as public fields.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropingOption
{
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
