package com.selnero.doctor.sixhundredthirtysix.views;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.selnero.doctor.sixhundredthirtysix.fragments.Splace_Screen_Fragment;

/**
 * Horizontal swipes on an intro page of the splash: a swipe to the left goes to the next page,
 * a swipe to the right back to the previous one (page 1 has no previous, page 3 no next).
 */
public class LayoutTouchListener implements View.OnTouchListener {

	private static final int MIN_DISTANCE = 100;

	private final Activity activity;
	private final Splace_Screen_Fragment fragment;
	private final int page;
	private float downX, downY;

	public LayoutTouchListener(Activity activity, Splace_Screen_Fragment fragment, int page) {
		this.activity = activity;
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				return true;
			case MotionEvent.ACTION_UP:
				float dx = event.getX() - downX;
				float dy = event.getY() - downY;
				if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < Math.abs(dy))
					return false;
				if (dx < 0)
					onLeftSwipe();
				else
					onRightSwipe();
				return true;
			default:
				return false;
		}
	}

	private void onLeftSwipe() {
		if (page == 1)
			fragment.next1();
		else if (page == 2)
			fragment.next2();
	}

	private void onRightSwipe() {
		if (page == 2)
			fragment.back2();
		else if (page == 3)
			fragment.back3();
	}
}
