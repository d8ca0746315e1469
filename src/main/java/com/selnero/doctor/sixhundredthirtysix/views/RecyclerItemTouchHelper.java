package com.selnero.doctor.sixhundredthirtysix.views;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Swipe handling for list rows: a swiped row is reported to the listener, which removes it.
 */
public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

	private final RecyclerItemTouchHelperListener listener;

	public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
		super(dragDirs, swipeDirs);
		this.listener = listener;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		return false;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		if (listener != null)
			listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
	}

	public interface RecyclerItemTouchHelperListener {
		void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
	}
}
