/*
 * Shows a list of Subscriber names, each drawn in the Roboto-Medium typeface next to a delete
 * icon. Tapping the icon removes that subscriber from the backing list and redraws the list. Rows
 * are recycled through a ViewHolder kept in the view's tag.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Subscriber;
import com.selnero.doctor.sixhundredthirtysix.utilities.FontTypeface;

import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * This is the same list object the caller passed in, so deletions made here are also visible
	 * to the caller.
	 */
	private ArrayList<Subscriber> data;

	public ContactListAdapter(Context context, ArrayList<Subscriber> data) {
		this.data = data;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.mb_contact_list_row,
					parent, false);

			holder.txtContactName = (TextView) convertView
					.findViewById(R.id.txtContactName);
			holder.imgVContact = (ImageView) convertView
					.findViewById(R.id.imgVContact);
			holder.imgVContactDelete = (ImageView) convertView
					.findViewById(R.id.imgVContactDelete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The typeface is set on every bind, not only when the row is inflated, so FontTypeface is
		// asked for it each time.
		holder.txtContactName.setTypeface(FontTypeface.getTypeFace(context,
				"Roboto-Medium.ttf"));
		// The listener captures the subscriber object rather than the position, so a click removes
		// the right item even after earlier deletions have shifted positions; remove(Object) drops
		// the first element equal to it.
		final Subscriber SubscriberModel = data.get(position);
		holder.txtContactName.setText(SubscriberModel.getName());

		holder.imgVContactDelete.setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(View v) {
				            data.remove(SubscriberModel);
				            // Without this call the list keeps showing the removed row.
				            notifyDataSetChanged();
			        }
		        });
		return convertView;
	}

	public class ViewHolder {
		private TextView txtContactName;
		private ImageView imgVContact, imgVContactDelete;
	}

}
