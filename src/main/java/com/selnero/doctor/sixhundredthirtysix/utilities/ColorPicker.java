package com.selnero.doctor.sixhundredthirtysix.utilities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * A grid of colour swatches; each item of its adapter is the colour (an Integer).
 */
public class ColorPicker {

	private static final int[] COLORS = {
			0xFF000000, 0xFF424242, 0xFF757575, 0xFFBDBDBD, 0xFFFFFFFF,
			0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5,
			0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
			0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800,
			0xFFFF5722, 0xFF795548, 0xFF607D8B, 0xFF1B5E20, 0xFF880E4F
	};

	public static View getColorPicker(final Context context) {
		final int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		final int gap = (int) (8 * context.getResources().getDisplayMetrics().density);
		GridView grid = new GridView(context);
		grid.setNumColumns(5);
		grid.setVerticalSpacing(gap);
		grid.setHorizontalSpacing(gap);
		grid.setPadding(gap, gap, gap, gap);
		grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return COLORS.length;
			}

			@Override
			public Object getItem(int position) {
				return COLORS[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View swatch = convertView != null ? convertView : new View(context);
				swatch.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
				GradientDrawable shape = new GradientDrawable();
				shape.setShape(GradientDrawable.OVAL);
				shape.setColor(COLORS[position]);
				shape.setStroke(2, Color.LTGRAY);
				swatch.setBackground(shape);
				return swatch;
			}
		});
		return grid;
	}
}
