package com.selnero.doctor.sixhundredthirtysix.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selnero.doctor.sixhundredthirtysix.views.PhotoViewAttacherNew;

/**
 * An ImageView the user can pinch-zoom, drag and double-tap.
 */
public class TouchImageView extends ImageView {

	public TouchImageView(Context context) {
		super(context);
		init();
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		new PhotoViewAttacherNew(this);
	}
}
