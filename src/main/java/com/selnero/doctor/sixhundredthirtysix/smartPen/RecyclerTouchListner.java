package com.selnero.doctor.sixhundredthirtysix.smartPen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports taps and horizontal swipes on the rows of a RecyclerView.
 */
public class RecyclerTouchListner implements RecyclerView.OnItemTouchListener {

	private static final int SWIPE_DISTANCE = 100;
	private static final int SWIPE_VELOCITY = 100;

	private final GestureDetector gestureDetector;
	private final OnTouchActionListener listener;

	public interface OnTouchActionListener {
		void onLeftSwipe(View view, int position);

		void onRightSwipe(View view, int position);

		void onClick(View view, int position);
	}

	public RecyclerTouchListner(Context context, final RecyclerView recyclerView, OnTouchActionListener listener) {
		this.listener = listener;
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
				if (child != null && RecyclerTouchListner.this.listener != null) {
					int position = recyclerView.getChildAdapterPosition(child);
					if (position != RecyclerView.NO_POSITION)
						RecyclerTouchListner.this.listener.onClick(child, position);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || e2 == null || RecyclerTouchListner.this.listener == null)
					return false;
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				if (Math.abs(dx) <= Math.abs(dy) || Math.abs(dx) < SWIPE_DISTANCE || Math.abs(velocityX) < SWIPE_VELOCITY)
					return false;
				View child = recyclerView.findChildViewUnder(e1.getX(), e1.getY());
				if (child == null)
					return false;
				int position = recyclerView.getChildAdapterPosition(child);
				if (position == RecyclerView.NO_POSITION)
					return false;
				if (dx < 0)
					RecyclerTouchListner.this.listener.onLeftSwipe(child, position);
				else
					RecyclerTouchListner.this.listener.onRightSwipe(child, position);
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		gestureDetector.onTouchEvent(e);
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
