package com.selnero.doctor.sixhundredthirtysix.dragndrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A ListView whose rows can be reordered: a long press lifts a row, dragging moves it over the
 * others, and the list given to {@link #setCheeseList(ArrayList)} is reordered to match.
 */
public class DynamicListView extends ListView {

	private ArrayList<?> cheeseList;
	private BitmapDrawable hoverCell;
	private Rect hoverBounds;
	private int downY = -1;
	private int hoverTop;
	private int mobilePosition = INVALID_POSITION;
	private View mobileView;

	public DynamicListView(Context context) {
		super(context);
		init();
	}

	public DynamicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				startDrag(view, position);
				return true;
			}
		});
	}

	/**
	 * The list shown by the adapter; dragging reorders it in place.
	 */
	public void setCheeseList(ArrayList<?> cheeseList) {
		this.cheeseList = cheeseList;
	}

	private void startDrag(View view, int position) {
		if (cheeseList == null)
			return;
		mobilePosition = position;
		mobileView = view;
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		hoverCell = new BitmapDrawable(getResources(), bitmap);
		hoverTop = view.getTop();
		hoverBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		hoverCell.setBounds(hoverBounds);
		view.setVisibility(INVISIBLE);
		getParent().requestDisallowInterceptTouchEvent(true);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = (int) event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (hoverCell != null) {
					int offset = (int) event.getY() - downY;
					hoverBounds.offsetTo(hoverBounds.left, hoverTop + offset);
					hoverCell.setBounds(hoverBounds);
					swapIfCrossed();
					invalidate();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (hoverCell != null) {
					endDrag();
					return true;
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Swaps the lifted row with its neighbour once the lifted row's middle passes the
	 * neighbour's middle.
	 */
	private void swapIfCrossed() {
		int middle = hoverBounds.centerY();
		int target = INVALID_POSITION;
		View above = getChildAt(mobilePosition - 1 - getFirstVisiblePosition());
		View below = getChildAt(mobilePosition + 1 - getFirstVisiblePosition());
		if (below != null && middle > (below.getTop() + below.getBottom()) / 2)
			target = mobilePosition + 1;
		else if (above != null && middle < (above.getTop() + above.getBottom()) / 2)
			target = mobilePosition - 1;
		if (target == INVALID_POSITION || target < 0 || target >= cheeseList.size())
			return;
		Collections.swap(cheeseList, mobilePosition, target);
		int movedBy = target - mobilePosition;
		mobilePosition = target;
		// the lifted row now sits one row further; keep the hover cell under the finger
		View neighbour = movedBy > 0 ? below : above;
		int rowHeight = neighbour.getHeight();
		hoverTop += movedBy * rowHeight;
		downY += movedBy * rowHeight;
		if (mobileView != null)
			mobileView.setVisibility(VISIBLE);
		notifyAdapter();
		mobileView = getChildAt(mobilePosition - getFirstVisiblePosition());
		if (mobileView != null)
			mobileView.setVisibility(INVISIBLE);
	}

	private void notifyAdapter() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof BaseAdapter)
			((BaseAdapter) adapter).notifyDataSetChanged();
		layoutChildren();
	}

	private void endDrag() {
		if (mobileView != null)
			mobileView.setVisibility(VISIBLE);
		hoverCell = null;
		mobileView = null;
		mobilePosition = INVALID_POSITION;
		downY = -1;
		notifyAdapter();
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (hoverCell != null)
			hoverCell.draw(canvas);
	}
}
