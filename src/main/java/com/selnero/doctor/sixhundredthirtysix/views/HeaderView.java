package com.selnero.doctor.sixhundredthirtysix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The title block of a collapsing toolbar: one copy floats over the header image, the other sits
 * in the toolbar and is shown once the header has collapsed. Its text views come from the layout.
 */
public class HeaderView extends LinearLayout {

	public HeaderView(Context context) {
		super(context);
	}

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
