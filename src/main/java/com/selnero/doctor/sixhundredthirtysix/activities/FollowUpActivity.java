/*
 * Lists follow-up reminders fetched from the server for a date range, a tag picked from an
 * autocomplete box and a name search. Each row can trigger an alert or show its tags in a dialog.
 * Every list request goes through getFollowUpList, which stores the offset in a field; the
 * asynchronous reply arrives in onWSResultEvent, which reads that offset to decide whether to
 * rebuild the list or append to it. Scrolling requests further pages, while tempdetaillist, count,
 * page, lastitemcount and calledPages track what has been fetched and what has been moved into
 * follow_up_list, the list the row adapter reads. Each reply also feeds tag suggestions into
 * taglist, and the picked suggestion supplies the tag id for later requests.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.FollowupListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.IllnessTagsModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseFolllowUp;
import com.selnero.doctor.sixhundredthirtysix.datamodels.TaglistModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDsend_follow_up_alert;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.GET_APPOINTMENT_FOLLOUPS;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Passes itself as the listener of every WSInteraction it starts, so list replies and alert
 * replies both come back through onWSResultEvent on this instance.
 */
public class FollowUpActivity extends BaseActivity implements WSEventListener {

    @Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.followup_activity);


		recycle_follow_up = findViewById(R.id.recycle_follow_up);

		llenddate = findViewById(R.id.llenddate);
		llstartdate = findViewById(R.id.llstartdate);
		txt_end_date = findViewById(R.id.txt_end_date);
		txtNosharedfiles = findViewById(R.id.txtNosharedfiles);
		edtsearch = findViewById(R.id.edtsearch);
		back = findViewById(R.id.back);
		llapply = findViewById(R.id.llapply);
		llreset = findViewById(R.id.llreset);
		// Today's date is read once here; the reset button reuses these captured values rather
		// than reading the clock again.
		final Calendar cal = Calendar.getInstance();
		final int mYear = cal.get(Calendar.YEAR);
		final int mMonth = cal.get(Calendar.MONTH);
		final int mDay = cal.get(Calendar.DAY_OF_MONTH);
		tag = findViewById(R.id.tag);
		txt_start_date = findViewById(R.id.txt_start_date);
		lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		llapply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Apply always restarts from offset 0, which makes onWSResultEvent clear the list
				// and the paging state; the city filter is always sent empty.
				getFollowUpList(0, 0, "" + txt_start_date.getText().toString().trim(), "" + txt_end_date.getText().toString().trim(), "", edtsearch.getText().toString().trim());
			}
		});
		llreset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reset empties the search and tag text and sets both dates back to the captured
				// day. For example, day 5 with month index 2 becomes "5-3-" followed by the year,
				// because Calendar months start at 0 and no zero padding is added.
				edtsearch.setText("");
				txt_start_date.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);
				txt_end_date.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);
				tag.setText("");
				model = null;
				getFollowUpList(0, 0, "" + txt_start_date.getText().toString().trim(), "" + txt_end_date.getText().toString().trim(), "", "");
			}
		});
		Util.applyRippleEffect(llreset);
		Util.applyRippleEffect(llapply);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Runs before any data exists, so follow_up_list is empty and the empty-state text shows
		// until the first reply arrives.
		setRecycler();
		llstartdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startdate(1);
			}
		});
		llenddate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startdate(2);
			}
		});


		txt_start_date.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);
		txt_end_date.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);
		// calledPages records last-visible positions that have already triggered a page load;
		// starting it empty lets the first threshold crossing load a page.
		calledPages.clear();
		recycle_follow_up.addOnScrollListener(new RecyclerView.OnScrollListener() {
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				try {
					lm.getItemCount();
					RecyclerView.LayoutManager layoutManager = lm;
					if (layoutManager instanceof LinearLayoutManager) {
						int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
						lastVisibleItemPosition = lastVisibleItemPosition - lastVisibleItemPosition % 10;
						// Load the next page each time a new multiple of 10 is reached or passed while scrolling down
						if (lastVisibleItemPosition >= 10) {
							// Only downward scrolls load more, and calledPages makes each
							// qualifying position fire once, so scrolling back and forth over
							// position 20 sends one request. The offset sent is the incremented
							// page counter, not an item index: the first load uses 0, the next 1,
							// and so on.
							if (dy > 0) {
								// Storing the position here is what enables the append branch in
								// onWSResultEvent, which runs only once lastitemcount is at least
								// 10.
								lastitemcount = lastVisibleItemPosition;
								if (!calledPages.contains(lastVisibleItemPosition)) {
									page++;
									calledPages.add(lastVisibleItemPosition);
									getFollowUpList(page, 0, ""+txt_start_date.getText().toString().trim(),""+txt_end_date.getText().toString().trim(),"",""+edtsearch.getText().toString().trim());

								}
							}
						}
					}
				} catch (Exception e) {
					AppGlobals.logger.error("" + Log.getStackTraceString(e), FollowUpActivity.this);
					e.printStackTrace();
				}
			}
		});


		// Initial load for today's range, with no tag and no name.
		getFollowUpList(0, 0, txt_start_date.getText().toString().trim(), txt_end_date.getText().toString().trim(), "", "");

	}


	/**
	 * Stores offset before sending so the reply handler can tell a first page (0) from a later
	 * one; only the most recent call's offset is kept. A progress dialog that is already showing
	 * is dismissed before a new one is shown, and onWSResultEvent dismisses it when the reply
	 * arrives.
	 */
	public void getFollowUpList(int offset, int doctor_id, String from_date, String end_date, String city, String name) {
		this.offset = offset;

		Util.dimissProDialog();
		Util.showProDialog(this);
		Cmd cmd = new GET_APPOINTMENT_FOLLOUPS();
		cmd.addData("offset", offset);
		// The payload carries 0 for doctor_id, whatever the argument is.
		cmd.addData("doctor_id", 0);
		// The tag id comes from the last suggestion picked through set_tag; before any pick, 0 is
		// sent.
		if(model!=null)
		{
			cmd.addData("tag", model.getId());

		}
		else {
			cmd.addData("tag", 0);
		}


		cmd.addData("from_date", from_date);
		cmd.addData("end_date", end_date);
		cmd.addData("city", city);
		cmd.addData("name", name);
		// The reply is parsed into ResponseFolllowUp, and onWSResultEvent recognises it by the
		// action "get_appointment_reminder".
		WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseFolllowUp.class, FollowUpActivity.this);

		wsInteraction.execute();
	}

	/**
	 * Asks the server to send an alert for one follow-up id. No response class is given, and the
	 * reply only produces a toast of the server message.
	 */
	public void send_follow_up_alert(int follow_up_id){

		Util.dimissProDialog();
		Util.showProDialog(this);
		Cmd cmd = new CMDsend_follow_up_alert();
		cmd.addData("follow_up_id", follow_up_id);
		WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, FollowUpActivity.this);

		wsInteraction.execute();
	}
	/**
	 * Installs a fresh FollowUpAdapter over follow_up_list itself, not a copy, so later addAll
	 * calls on that list reach the adapter once it is notified. With an empty list no adapter is
	 * set, and the empty-state text is shown instead.
	 */
	public void setRecycler() {
		recycle_follow_up.setLayoutManager(lm);
		if (follow_up_list.size() > 0) {
			txtNosharedfiles.setVisibility(View.GONE);
			recycle_follow_up.setVisibility(View.VISIBLE);
			adapter = new FollowUpAdapter(FollowUpActivity.this, follow_up_list);
			recycle_follow_up.setAdapter(adapter);


		} else {
			txtNosharedfiles.setVisibility(View.VISIBLE);
			recycle_follow_up.setVisibility(View.GONE);
		}
	}
	/**
	 * Returns paging to its first-page baseline: count goes back to 20, the index from which the
	 * next append copies out of tempdetaillist. Page and lastitemcount return to 0, and
	 * calledPages is emptied so every scroll threshold can fire again.
	 */
	private void resetPaginatordata() {
		count = 20;
		page = 0;
		lastitemcount = 0;
		calledPages.clear();
		tempdetaillist.clear();

	}

	@Override
	public void onWSResultEvent(NetworkResponse response) {
		try {
			Util.dimissProDialog();
			if (response.isSuccess()) {
				if (response.action.equals("get_appointment_reminder")) {
					try {


						// A reply to an offset 0 request replaces everything, so both lists and
						// the paging counters are reset before the new entries are collected.
						if (offset == 0) {
							follow_up_list.clear();
							tempdetaillist.clear();
							resetPaginatordata();
						}


						ResponseFolllowUp responseFolllowUp = (ResponseFolllowUp) response.data;

						// Every reply is appended to tempdetaillist, which gathers all fetched
						// entries across pages until the next reset.
						for (FollowupListModel entity : responseFolllowUp.getReminder_list())
							tempdetaillist.add(entity);

						// Tags from each reply replace the contents of taglist, and the
						// suggestion adapter is rebuilt over it.
						taglist.clear();
						for (TaglistModel entity1 : responseFolllowUp.getTag_list())
							taglist.add(entity1);
                        set_tag();



						// Later pages move entries from tempdetaillist into follow_up_list in
						// steps of up to 20, starting at index count. For example, with count 20
						// and 55 entries fetched, misscountt is 35: entries 20 to 39 are appended,
						// count becomes 40 and the appended rows are notified as inserted. With 28 entries instead,
						// misscountt is 8: entries 20 to 27 are appended and count rises by 8 to
						// 28. A misscountt of 0 or less appends nothing.
						if (lastitemcount >= 10) {
							// fetched refers to the same list object as tempdetaillist, not a copy.
							ArrayList<FollowupListModel> fetched = tempdetaillist;
							int misscountt = fetched.size() - count;
							if (misscountt > 19) {
								int start = follow_up_list.size();
								follow_up_list.addAll(fetched.subList(count, (count + 20)));
								count = count + 20;
								int f = count - 19;
								// The appended rows are notified as an inserted range.
								recycle_follow_up.getAdapter().notifyItemRangeInserted(start, 20);

							} else {
								if (misscountt > 0 && misscountt < 20) {
									int start = follow_up_list.size();
									follow_up_list.addAll(fetched.subList(count, (count + misscountt)));
									count = count + misscountt;
									int f = count - 19;
									recycle_follow_up.getAdapter().notifyItemRangeInserted(start, misscountt);

								}
							}

						}

						// For a first page the lists were emptied above and the append branch was
						// skipped because the reset set lastitemcount to 0. So all of
						// tempdetaillist becomes the shown list, and setRecycler builds a new
						// adapter for it.
						if (offset == 0) {

							follow_up_list.addAll(tempdetaillist);
							setRecycler();

						}





					}catch (Exception e) {
						AppGlobals.logger.error("" + Log.getStackTraceString(e), FollowUpActivity.this);
						e.printStackTrace();

					}
				}


				else if (response.action.equals("send_follow_up_alert")) {
					// Alert replies only show the server message.
					Toast.makeText(this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				// A failed first-page request empties the screen and shows the empty-state text; a
				// failed later page leaves the shown rows as they are.
				if (response.action.equals("get_appointment_reminder")) {
					try {

					if (offset == 0) {
						follow_up_list.clear();
						resetPaginatordata();
						setRecycler();
					}

					}catch (Exception e) {
						AppGlobals.logger.error("" + Log.getStackTraceString(e), FollowUpActivity.this);
						e.printStackTrace();

					}
				}

			}
		} catch (Exception e) {
			AppGlobals.logger.error("" + Log.getStackTraceString(e), FollowUpActivity.this);
			e.printStackTrace();

		}
	}

	/**
	 * Builds a new suggestion adapter over taglist on every reply, and threshold 1 makes
	 * suggestions appear after one typed character. Picking a suggestion stores it in model, whose
	 * id is sent as the tag on the next getFollowUpList call, and replaces the typed text with the
	 * full tag name.
	 */
	private void set_tag() {
		AutoCompleteAdapter autoCompleteAdapter = new AutoCompleteAdapter(FollowUpActivity.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, taglist);
		tag.setThreshold(1);
		tag.setAdapter(autoCompleteAdapter);
		tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				model = (TaglistModel) parent.getItemAtPosition(position);
				FollowUpActivity.this.tag.setText(model.getTag_name());
			}
		});
	}


	/**
	 * cntrl 1 writes the chosen date into the start field and 2 into the end field; any other
	 * value changes nothing. The picker always opens on today, not on the date already shown. It
	 * writes the same unpadded day-month-year format, adding 1 because DatePicker months start at
	 * 0.
	 */
	public void startdate(final int cntrl) {

		final Calendar cal = Calendar.getInstance();

		int mYear = cal.get(Calendar.YEAR);
		int mMonth = cal.get(Calendar.MONTH);
		int mDay = cal.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dp = new DatePickerDialog(FollowUpActivity.this, DatePickerDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
				try {
					if (cntrl == 1) {
						txt_start_date.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
					} else if (cntrl == 2) {
						txt_end_date.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, mYear, mMonth, mDay);
		dp.show();
	}

	TextView txtNosharedfiles;
	RecyclerView recycle_follow_up;
	LinearLayoutManager lm;
	TextView txt_start_date, txt_end_date;
	LinearLayout llstartdate, llenddate;
	LinearLayout llapply, llreset;
	EditText edtsearch;
	ImageView back;
	AutoCompleteTextView tag;
	/**
	 * Last-visible positions that have already triggered a page request.
	 */
	final ArrayList<Integer> calledPages = new ArrayList<>();
	private ArrayList<TaglistModel> taglist = new ArrayList<>();
	/**
	 * Counter sent as the offset of scroll-triggered requests; resetPaginatordata sets it back to
	 * 0.
	 */
	int page;
	/**
	 * Offset of the most recent list request, read by onWSResultEvent to choose between replacing
	 * and appending.
	 */
	int offset;
	/**
	 * Last-visible position that triggered a page load; at 10 or more the reply handler appends
	 * from tempdetaillist.
	 */
	int lastitemcount = 0;
	/**
	 * Index in tempdetaillist where the next append starts.
	 */
	int count = 20;
	/**
	 * Rows the adapter shows; FollowUpAdapter holds this same list object.
	 */
	ArrayList<FollowupListModel> follow_up_list = new ArrayList<>();
	/**
	 * All entries received since the last reset, in arrival order.
	 */
	ArrayList<FollowupListModel> tempdetaillist = new ArrayList<>();

	Dialog taggDialog;
	CardView crdadd, crdreset;
	RecyclerView tags_list2;
	EditText edt_tag_name, edt_message, edt_cycle, edt_duration;
	Spinner type_spnr;
	Spinner type_spnr2;
	String tag_flag = "", cycle_type = "Minutes", duration_type = "Minutes";
	TagManagementAdapter tagsadapter2;
	TextView txtNomypersonalspace2;
	/**
	 * Last picked tag suggestion, null until one is picked; supplies the tag id for requests.
	 */
	TaglistModel model;
	FollowUpAdapter adapter;
	/**
	 * Binds follow-up entries to rows. The list is held by reference, so the adapter shows
	 * whatever follow_up_list contains after a notify.
	 */
	public class FollowUpAdapter extends RecyclerView.Adapter<FollowUpAdapter.ViewHolder> {

		private ArrayList<FollowupListModel> data;
		private Context context;

		public FollowUpAdapter(Context context, ArrayList<FollowupListModel> data) {
			this.data = data;
			this.context = context;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// create a new view
			LayoutInflater inflater = LayoutInflater.from(context);
			View itemView = inflater.inflate(R.layout.followups_list_item, parent, false);
			ViewHolder viewHolder = new ViewHolder(itemView);
			return viewHolder;
		}

		@SuppressLint("SetTextI18n")
		@Override
		public void onBindViewHolder(FollowUpAdapter.ViewHolder holder, final int position) {
			try {

				holder.name.setText("" + data.get(position).getPatient_name());
				holder.mobile.setText("" + data.get(position).getPatient_mobile());
				holder.date.setText("" + data.get(position).getReminder_date());
				holder.location.setText("" + data.get(position).getCity());
				holder.tag.setText("" + data.get(position).getTag_name());
				// Age is written with its label only when Util.hasText returns true for it.
				// Otherwise the field is cleared, so a recycled row keeps no earlier age.
				if (Util.hasText(data.get(position).getCustomer_age())) {
					holder.txt_age.setText("Age: " + data.get(position).getCustomer_age());
				} else {
					holder.txt_age.setText("");
				}

				holder.tag.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Under the same Util.hasText check, the tag string is split on
						// commas into one IllnessTagsModel per piece and shown in the tag dialog.
						// For example, "a,b" gives two entries; spaces around commas stay in the
						// names.
						if (Util.hasText(data.get(position).getTag_name())) {
							ArrayList<IllnessTagsModel> tagnamelist = new ArrayList<>();
							String[] alltags = data.get(position).getTag_name().split(",");
							for (int i = 0; i < alltags.length; i++) {
								IllnessTagsModel model = new IllnessTagsModel();
								model.setTag_name(alltags[i]);
								tagnamelist.add(model);
							}


							Select_tag_dialog(tagnamelist);

						}

					}
				});
				Util.applyRippleEffect(holder.ll_send);

				holder.ll_send.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Sends the alert for this row's follow-up id.
						send_follow_up_alert(data.get(position).getId());

					}
				});

			}
			catch (Exception e) {
				AppGlobals.logger.error("" + Log.getStackTraceString(e), FollowUpActivity.this);
				e.printStackTrace();

			}
		}

		@Override
		public int getItemCount() {
			return data.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			private TextView name, mobile, location, date,tag,txt_age;
			LinearLayout upload;
			LinearLayout share,ll_send;



			public ViewHolder(View v) {
				super(v);
				name =v.findViewById(R.id.name);
				mobile = v.findViewById(R.id.mobile);
				date = v.findViewById(R.id.date);
				location = v.findViewById(R.id.location);
				tag = v.findViewById(R.id.tag);
				txt_age = v.findViewById(R.id.txt_age);
				ll_send=v.findViewById(R.id.ll_send);





			}
		}
	}

	/**
	 * Suggestion adapter for the tag box. getCount and getItem read fullList, which publishResults
	 * replaces with each filter result. mOriginalValues keeps a copy of the full tag list, taken
	 * at construction, so each filter runs against all tags.
	 */
	public class AutoCompleteAdapter extends ArrayAdapter<TaglistModel> implements Filterable {
		int id;
		int textViewResourceId;
		private ArrayList<TaglistModel> fullList;
		private ArrayList<TaglistModel> mOriginalValues;
		private ArrayFilter mFilter;

		public AutoCompleteAdapter(Context context, int resource, int textViewResourceId, List<TaglistModel> objects) {
			super(context, resource, textViewResourceId, objects);
			id = resource;
			this.textViewResourceId = textViewResourceId;
			// The cast needs an ArrayList; the caller passes taglist, which is one. fullList
			// starts as that same list object.
			fullList = (ArrayList<TaglistModel>) objects;
			mOriginalValues = new ArrayList<TaglistModel>(fullList);
		}


		@Override
		public int getCount() {
			return fullList.size();
		}

		@Override
		public TaglistModel getItem(int position) {
			return fullList.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(id, parent, false);
				}

				TaglistModel objArs = getItem(position);
				((TextView) convertView.findViewById(textViewResourceId)).setText(objArs.getTag_name());
			} catch (NullPointerException npe) {
				AppGlobals.logger.error("" + Log.getStackTraceString(npe), FollowUpActivity.this);
				npe.printStackTrace();
			} catch (Exception e) {
				AppGlobals.logger.error("" + Log.getStackTraceString(e), FollowUpActivity.this);
				e.printStackTrace();
			}
			return convertView;
		}


		@Override
		public Filter getFilter() {
			if (mFilter == null) {
				mFilter = new ArrayFilter();
			}
			return mFilter;
		}

		private class ArrayFilter extends Filter {
			private Object lock = new Object();

			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				FilterResults results = new FilterResults();

				if (mOriginalValues == null) {
					synchronized (lock) {
						mOriginalValues = new ArrayList<TaglistModel>(fullList);
					}
				}

				if (prefix == null || prefix.length() == 0) {
					ArrayList<TaglistModel> list;
					synchronized (lock) {
						list = new ArrayList<TaglistModel>(mOriginalValues);
					}
					results.values = list;
					results.count = list.size();
				} else {
					String prefixString = prefix.toString().toLowerCase();

					ArrayList<TaglistModel> values = mOriginalValues;

					final int count = values.size();
					final ArrayList<TaglistModel> newValues = new ArrayList<TaglistModel>(count);

					for (int i = 0; i < count; i++) {
						final TaglistModel value = values.get(i);
						final String valueText = value.getTag_name().toLowerCase();

						if (valueText.contains(prefixString)) {
							newValues.add(value);
						}

					}

					results.values = newValues;
					results.count = newValues.size();
				}

				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				//noinspection unchecked
				if (results.values != null) {
					fullList = (ArrayList<TaglistModel>) results.values;
				} else {
					fullList = new ArrayList<TaglistModel>();
				}
				// With zero matches the adapter signals invalidation instead of a refresh;
				// otherwise the dropdown redraws from the new fullList.
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}
	}

	/**
	 * Opens a dialog that shows the given tags in a two-column staggered grid. Only the back icon
	 * and the select card respond, and both just dismiss the dialog; the remaining views are
	 * looked up but given no listeners. The window animation, transparent background and
	 * full-width layout are applied after show(), to the window that show() created.
	 */
	public void Select_tag_dialog(ArrayList<IllnessTagsModel> tagnamelist1) {

		taggDialog = new Dialog(FollowUpActivity.this);
		taggDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		taggDialog.setContentView(R.layout.followup_tags);
		taggDialog.setCancelable(true);

		ImageView back = taggDialog.findViewById(R.id.back);
		crdadd =taggDialog.findViewById(R.id.crdadd);
		LinearLayout rladd = taggDialog.findViewById(R.id.rladd);
		tags_list2  =taggDialog.findViewById(R.id.tags_list2);
		edt_duration  =taggDialog.findViewById(R.id.edt_duration);
		type_spnr =taggDialog.findViewById(R.id.type_spnr);
		type_spnr2   =taggDialog.findViewById(R.id.type_spnr2);
		edt_tag_name  =taggDialog.findViewById(R.id.edt_tag_name);
		edt_cycle  =taggDialog.findViewById(R.id.edt_cycle);
		edt_message  =taggDialog.findViewById(R.id.edt_message);
		crdreset = taggDialog.findViewById(R.id.crdreset);
		EditText edt_search = taggDialog.findViewById(R.id.edt_search);
		txtNomypersonalspace2   =taggDialog.findViewById(R.id.txtNomypersonalspace2);
		CardView crd_select_tag =taggDialog.findViewById(R.id.crd_select_tag);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				taggDialog.dismiss();
			}
		});

		crd_select_tag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				taggDialog.dismiss();

			}
		});
		taggDialog.show();

		taggDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;

		// Two columns.
		StaggeredGridLayoutManager tagsLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		tags_list2.setLayoutManager(tagsLayoutManager);

		tagsadapter2 = new TagManagementAdapter(FollowUpActivity.this, tagnamelist1, "BLOG");
		tags_list2.setAdapter(tagsadapter2);




		taggDialog.getWindow();
		taggDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		taggDialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

	}

	/**
	 * Shows tag names as chips with a randomly coloured border. data is what gets bound and
	 * mArrayList is the full list; both start as the same list object, and the filter points data
	 * either at that full list or at a new filtered list.
	 */
	public class TagManagementAdapter extends RecyclerView.Adapter<FollowUpActivity.TagManagementAdapter.ViewHolder> implements Filterable{
		private ArrayList<IllnessTagsModel> data;
		private ArrayList<IllnessTagsModel> mArrayList;
		String from;
		private Context context;
		private LayoutInflater layoutInflater;
		public TagManagementAdapter(Context context, ArrayList<IllnessTagsModel> data, String blog) {
			this.data = data;
			this.mArrayList = data;
			this.context = context;
			this.from = blog;

			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public Filter getFilter() {
			return new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence charSequence) {
					ArrayList<IllnessTagsModel> result = data;
					try {
						String charString = charSequence.toString();
						if (charString.isEmpty()) {
							result = mArrayList;
						} else {
							ArrayList<IllnessTagsModel> filteredList = new ArrayList<>();
							for (IllnessTagsModel tagModel : mArrayList) {
								// Only the tag name is lowercased before the contains test; the
								// query is used as typed.
								if (tagModel.getTag_name().toLowerCase().contains(charString)) {
									filteredList.add(tagModel);
								}
							}
							result = filteredList;
						}
					} catch (Exception e) {
						AppGlobals.logger.error("" + Log.getStackTraceString(e), FollowUpActivity.this);
						Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();

					}

					FilterResults filterResults = new FilterResults();
					filterResults.values = result;
					return filterResults;

				}

				@Override
				protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
					data = (ArrayList<IllnessTagsModel>) filterResults.values;
					notifyDataSetChanged();
				}
			};
		}



		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// create a new view

			View itemView = LayoutInflater.from(context).inflate(R.layout.followup_tag_item, parent, false);
			ViewHolder viewHolder = new ViewHolder(itemView);
			return viewHolder;
		}

		@SuppressLint("ResourceType")
		@Override
		public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
			try {
				// The background is set again on every bind. Its current state is then treated as
				// a GradientDrawable and given a 3-pixel stroke in a random opaque colour, so a
				// chip's border colour changes each time it is bound.
				viewHolder.rlbg.setBackground(context.getResources().getDrawable(R.drawable.label_bg_new).mutate());

				viewHolder.txttags.setText(data.get(position).getTag_name());
				GradientDrawable shape = (GradientDrawable) viewHolder.rlbg.getBackground().getCurrent();
				Random rnd = new Random();
				int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

				shape.setStroke(3, color);


			} catch (Resources.NotFoundException e) {
				AppGlobals.logger.error("" + Log.getStackTraceString(e), FollowUpActivity.this);
				e.printStackTrace();
			}
		}

		@Override
		public int getItemCount() {
			return data.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			private TextView txttags,txtcycle,txtduration;
			RelativeLayout rlbg;
			ImageView checked;


			public ViewHolder(View v) {
				super(v);
				txttags = v.findViewById(R.id.txttags);
				txtcycle = v.findViewById(R.id.txtcycle);
				txtduration = v.findViewById(R.id.txtduration);
				rlbg= v.findViewById(R.id.rlbg);
				checked= v.findViewById(R.id.checked);



			}
		}
	}




}
