package com.selnero.doctor.sixhundredthirtysix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups can open and close with their child rows fading in and
 * out. Its adapters extend {@link AnimatedExpandableListAdapter} and give their rows through
 * getRealChildView and getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView {

	private static final long ANIMATION_DURATION = 250;

	public AnimatedExpandableListView(Context context) {
		super(context);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Opens the group; its rows fade in.
	 */
	public boolean expandGroupWithAnimation(int groupPos) {
		AnimatedExpandableListAdapter adapter = animatedAdapter();
		if (adapter != null)
			adapter.animateGroup(groupPos);
		return expandGroup(groupPos);
	}

	/**
	 * Fades the group's rows out, then closes it.
	 */
	public boolean collapseGroupWithAnimation(final int groupPos) {
		AnimatedExpandableListAdapter adapter = animatedAdapter();
		if (adapter == null || !isGroupExpanded(groupPos))
			return collapseGroup(groupPos);
		boolean animated = false;
		for (int i = 0; i < getChildCount(); i++) {
			long position = getExpandableListPosition(getFirstVisiblePosition() + i);
			if (getPackedPositionType(position) == PACKED_POSITION_TYPE_CHILD
					&& getPackedPositionGroup(position) == groupPos) {
				AlphaAnimation fade = new AlphaAnimation(1f, 0f);
				fade.setDuration(ANIMATION_DURATION);
				getChildAt(i).startAnimation(fade);
				animated = true;
			}
		}
		if (!animated)
			return collapseGroup(groupPos);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				collapseGroup(groupPos);
			}
		}, ANIMATION_DURATION);
		return true;
	}

	private AnimatedExpandableListAdapter animatedAdapter() {
		if (getExpandableListAdapter() instanceof AnimatedExpandableListAdapter)
			return (AnimatedExpandableListAdapter) getExpandableListAdapter();
		return null;
	}

	/**
	 * Adapter of an AnimatedExpandableListView.
	 */
	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		private int animatingGroup = -1;

		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		void animateGroup(int groupPosition) {
			animatingGroup = groupPosition;
		}

		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			if (groupPosition == animatingGroup && view != null) {
				Animation fade = new AlphaAnimation(0f, 1f);
				fade.setDuration(ANIMATION_DURATION);
				view.startAnimation(fade);
				if (isLastChild)
					animatingGroup = -1;
			}
			return view;
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			return getRealChildrenCount(groupPosition);
		}
	}
}
