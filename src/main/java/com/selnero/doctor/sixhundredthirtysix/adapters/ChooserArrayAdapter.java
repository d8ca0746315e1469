/*
 * Shows a list of package names as installed apps, using each app's label as the row text and its
 * icon on the left with 12dp padding. The base ArrayAdapter inflates or reuses the row and fills
 * in the raw package name first, then the text view given by textViewResourceId is overwritten. If
 * a package is not installed, the lookup throws and the row keeps the package name as its text.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ChooserArrayAdapter extends ArrayAdapter<String> {
    PackageManager mPm;
    int mTextViewResourceId;
    List<String> mPackages;

    public ChooserArrayAdapter(final Context context, int resource, int textViewResourceId, List<String> packages) {
        super(context, resource, textViewResourceId, packages);
        mPm = context.getPackageManager();
        mTextViewResourceId = textViewResourceId;
        mPackages = packages;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // mPackages is the same list handed to the base adapter, so this position names the same
        // item the base class binds.
        String pkg = mPackages.get(position);
        View v = super.getView(position, convertView, parent);
        try {
            ApplicationInfo app = mPm.getApplicationInfo(pkg, 0);
            CharSequence label = mPm.getApplicationLabel(app);
            Drawable icon = mPm.getApplicationIcon(pkg);
            TextView tv = (TextView) v.findViewById(mTextViewResourceId);
            tv.setText(label);
            tv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            // 12dp is converted to pixels for the current screen; at a density of 2.0 this gives
            // 24 pixels.
            tv.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return v;
    }
}
