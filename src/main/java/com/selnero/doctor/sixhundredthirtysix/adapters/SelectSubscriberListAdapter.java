/*
 * Fills ListView rows of subscribers from a list of Contact objects. Each row shows a rounded
 * drawable built from the name, the name, the number and a checkbox mirroring the contact's
 * selected flag. When search text is given, each literal occurrence of it in the name is wrapped
 * in a coloured font tag and rendered through Html.fromHtml.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Contact;
import com.selnero.doctor.sixhundredthirtysix.utilities.FontTypeface;

import java.util.ArrayList;

public class SelectSubscriberListAdapter extends BaseAdapter {
	ArrayList<Contact> searchedContactsList;
	ViewHolder viewHolder;
	Context context;
	String searchText;

	public SelectSubscriberListAdapter(Context context ,
			ArrayList<Contact> searchedContactsList, String searchText) {
		this.searchedContactsList = searchedContactsList;
		this.context = context;
// A null search text leaves the field null, which later selects plain name display.
if(searchText!=null)
	this.searchText=searchText;
	
	}

	public int getCount() {
		return searchedContactsList.size();
	}

	/**
	 * Always returns null; no Contact is exposed through this method.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no view to reuse. Its holder is stored as the tag,
		// so a reused row skips findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
				convertView = inflater.inflate(R.layout.mb_select_subscribers_row, parent, false);
			viewHolder.SubscriberName = (TextView) convertView.findViewById(R.id.txtContactName);
			 viewHolder.SubscriberNumber=(TextView) convertView.findViewById(R.id.txtContactNumber);
			 viewHolder.checkName=(CheckBox) convertView.findViewById(R.id.check);
			 viewHolder.contactImageView = (ImageView) convertView.findViewById(R.id.imvContact);
				 convertView.setTag(viewHolder);

		} else {
			viewHolder.SubscriberName.setTypeface(FontTypeface.getTypeFace(context,"Roboto-Medium.ttf"));
		}
		viewHolder.SubscriberNumber.setTypeface(FontTypeface.getTypeFace(context,"Roboto-Medium.ttf"));
		// The holder is always re-read from this row's tag, so the views set below belong to the
		// view being returned.
		viewHolder = (ViewHolder) convertView.getTag();
		  viewHolder.contactImageView.setBackground(AppGlobals.getRoundedTextDrawable(searchedContactsList.get(position).getName()));
		viewHolder.SubscriberName.setTypeface(FontTypeface.getTypeFace(context,"Roboto-Medium.ttf"));
		viewHolder.SubscriberNumber.setTypeface(FontTypeface.getTypeFace(context,"Roboto-Medium.ttf"));
		if(searchText!=null){
		// Matching is case-sensitive and wraps every occurrence. For example, name "Anand" with
		// search "an" becomes "An<font color=#00aff0>an</font>d".
		String changeStrings = highlightMatches(searchedContactsList.get(position).getName(), searchText);
		viewHolder.SubscriberName.setText(Html.fromHtml(changeStrings));
		}
		else{
			viewHolder.SubscriberName.setText(searchedContactsList.get(position).getName());	
		}
		viewHolder.SubscriberNumber.setText(searchedContactsList.get(position).getContact());
		// The checkbox only reflects the contact's selected flag; nothing here writes a change
		// back to the Contact.
		viewHolder.checkName.setChecked(searchedContactsList.get(position).isSelected());

		return convertView;
	}

	private String highlightMatches(String name, String search) {
		if (search.isEmpty())
			return TextUtils.htmlEncode(name);
		StringBuilder sb = new StringBuilder();
		int start = 0;
		int index;
		while ((index = name.indexOf(search, start)) != -1) {
			sb.append(TextUtils.htmlEncode(name.substring(start, index)));
			sb.append("<font color=#00aff0>").append(TextUtils.htmlEncode(search)).append("</font>");
			start = index + search.length();
		}
		sb.append(TextUtils.htmlEncode(name.substring(start)));
		return sb.toString();
	}

	class ViewHolder {
		TextView SubscriberName;
		TextView SubscriberNumber;
		CheckBox checkName;
		ImageView contactImageView;
	}

}
