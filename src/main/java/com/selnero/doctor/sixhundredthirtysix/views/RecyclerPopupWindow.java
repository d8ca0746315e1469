package com.selnero.doctor.sixhundredthirtysix.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.selnero.doctor.sixhundredthirtysix.adapters.RecyclerPopupWindowAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Item;
import com.selnero.doctor.sixhundredthirtysix.fragments.MainFragment;

import java.util.List;

/**
 * The chat's attachment menu (Camera, Gallery, Document, Video) in a popup above the attach
 * button. A chosen row starts that source in the chat fragment; closing the popup reports its
 * last choice to the callback.
 */
public class RecyclerPopupWindow {

	private final List<Item> items;
	private final MainFragment fragment;
	private PopupWindow popupWindow;
	private CallBack callBack;
	private String chosen = "";

	public RecyclerPopupWindow(List<Item> items, MainFragment fragment) {
		this.items = items;
		this.fragment = fragment;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Shows the menu width x height pixels large just above the anchor.
	 */
	public void showPopupWindow(Activity activity, View anchor, int width, int height, boolean focusable) {
		RecyclerView list = new RecyclerView(activity);
		list.setLayoutManager(new LinearLayoutManager(activity));
		list.setBackgroundColor(Color.WHITE);
		RecyclerPopupWindowAdapter adapter = new RecyclerPopupWindowAdapter(items);
		adapter.setOnItemClickListener(new RecyclerPopupWindowAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				choose(position);
			}
		});
		list.setAdapter(adapter);

		popupWindow = new PopupWindow(list, width, height, focusable);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (callBack != null)
					callBack.callback(chosen);
			}
		});
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] - height);
	}

	private void choose(int position) {
		chosen = items.get(position).getTitle();
		dismiss();
		switch (position) {
			case 0:
				fragment.click_camera();
				break;
			case 1:
				fragment.photoGalleryIntent();
				break;
			case 2:
				fragment.getDocumentToUpload();
				break;
			case 3:
				fragment.click_video();
				break;
			default:
				break;
		}
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
	}

	public interface CallBack {
		void callback(String value);
	}
}
