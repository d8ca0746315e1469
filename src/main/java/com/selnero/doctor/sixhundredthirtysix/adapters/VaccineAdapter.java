/*
 * Binds vaccination entries to RecyclerView cards showing the child's name and image, vaccine name
 * and dose, dates and status, with a red border for SPECIAL_VACCINATION entries. Reschedule opens
 * a date picker, then a confirmation dialog, then give_Vaccination, which posts
 * update_child_vaccination with update_type RESCHEDULE. The img tap asks for confirmation, then
 * posts send_vaccination_alert with the day_type given to the constructor. Both requests name this
 * adapter as the listener, and onWSResultEvent closes both progress dialogs. Other taps open the
 * vaccination detail, the linked document folder or a zoomed image, and the call icon dials on
 * touch release.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.DocumentDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccinationDetail;
import com.selnero.doctor.sixhundredthirtysix.activities.ZoomActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccinationUpcpmmingListModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDsend_vaccination_alert;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDupdate_child_vaccination;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;

public class VaccineAdapter extends RecyclerView.Adapter<VaccineAdapter.ViewHolder> implements WSEventListener {

	private ArrayList<VaccinationUpcpmmingListModel> data;
	private Context context;
	boolean dateSelected = false;
	/**
	 * Fixed at construction and sent as day_type with every alert request from this adapter.
	 */
	String day_type;
	String flagnotify;
	int share_id, drive_id;
	int pos;

	/**
	 * Finds the card's views once and attaches every listener here rather than in
	 * onBindViewHolder; each listener reads getAdapterPosition() at tap time, so it acts on the
	 * row the holder currently shows.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
	LinearLayout lldelete;
		public TextView dr_name;
		private TextView dosename;
		public TextView vaccineName;
		private TextView due_date;
		public TextView vac_date;
		private TextView status;
		private CircleImageView child_img;
		private TextView reschedule;
		private TextView img;
		private LinearLayout llmainbg;
		private ImageView more;
		private ImageView call;

		LinearLayout llmain;

		public ViewHolder(View itemView) {
			super(itemView);

			dr_name = (TextView) itemView.findViewById(R.id.dr_name);
			dosename = (TextView) itemView.findViewById(R.id.dosename);
			vaccineName = (TextView) itemView.findViewById(R.id.vaccineName);
			due_date = (TextView) itemView.findViewById(R.id.due_date);
			vac_date = (TextView) itemView.findViewById(R.id.vac_date);
			status = (TextView) itemView.findViewById(R.id.status);
			child_img = (CircleImageView)itemView. findViewById(R.id.child_img);
			reschedule = (TextView) itemView.findViewById(R.id.reschedule);
			img=(TextView)itemView.findViewById(R.id.img);
			llmain=(LinearLayout)itemView.findViewById(R.id.llmain);
			llmainbg=(LinearLayout)itemView.findViewById(R.id.llmainbg);
			more = (ImageView) itemView. findViewById(R.id.more);
			call = (ImageView) itemView. findViewById(R.id.call);

			// Opens the entry's folder; FLAG is DELETE when the entry allows adding files and
			// UNSHARE otherwise, and CID is fixed at 0.
			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, DocumentDetailActivity.class);
					intent.putExtra("title", data.get(getAdapterPosition()).getFolder_name());
					intent.putExtra("ID", data.get(getAdapterPosition()).getFolder_id());

					if(data.get(getAdapterPosition()).getAllow_add_file().equalsIgnoreCase("YES")){
						intent.putExtra("FLAG", "DELETE");}
					else{
						intent.putExtra("FLAG", "UNSHARE");
					}
					intent.putExtra("WHERE", "DOCUMENT");
					intent.putExtra("CASE", "Other");
					intent.putExtra("CID", 0);
					context.startActivity(intent);
				}
			});


			// Dials when the touch on the call icon is released; a scroll cancels the touch
			// instead. Returning false leaves the event to the view's other handlers.
			call.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
						Util.call(context, data.get(getAdapterPosition()).getMobile());
					}
					return false;
				}
			});



			// vac_id and child_id are carried through the picker and confirmation dialog closures
			// until give_Vaccination sends them.
			reschedule.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startdate(data.get(getAdapterPosition()).getVac_id(), data.get(getAdapterPosition()).getChild_id());
				}
			});
			// Opens VaccinationDetail for this vaccine and child, with the vaccine name as NAME.
			llmain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, VaccinationDetail.class);
					intent.putExtra("ID", data.get(getAdapterPosition()).getVac_id());
					intent.putExtra("CHILD_ID", data.get(getAdapterPosition()).getChild_id());
					intent.putExtra("NAME", data.get(getAdapterPosition()).getVac_name());
					context.startActivity(intent);
				}
			});

			child_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Opens the zoom view only when Util.hasText returns true for the image;
					// the Pos extra is the adapter field pos, not this row.
					if (Util.hasText(data.get(getAdapterPosition()).getImage())) {
						Intent intent = new Intent();
						intent.setClass(context, ZoomActivity.class);
						intent.putExtra("TYPE", "IMAGE");
						intent.putExtra("Pos", pos);
						intent.putExtra("IMAGE", data.get(getAdapterPosition()).getImage());
						context.startActivity(intent);
					}

				}

			});


			// Opens the alert confirmation; onBindViewHolder shows this view only for PENDING rows
			// when the stored role id is 5.
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					show_send_alert_dialog(data.get(getAdapterPosition()).getChild_id(), data.get(getAdapterPosition()).getVac_id());
				}
			});

		}
	}

	public VaccineAdapter(Context context, ArrayList<VaccinationUpcpmmingListModel> data, String day_type) {
		this.data = data;
		this.context = context;
		this.day_type = day_type;
	}

	/**
	 * Sends the reschedule only when vac_date is non-null, non-empty and not the text "null";
	 * otherwise it shows a toast and sends nothing.
	 */
	public void give_Vaccination(String vac_date, int vac_id, int child_id) {

		if (vac_date != null && vac_date.length() > 0 && !vac_date.equals("") && !vac_date.equals("null")) {
			// Opens the second progress dialog, which onWSResultEvent closes along with the first.
			Util.showProDialog2(context);
			Cmd cmd = new CMDupdate_child_vaccination();
			cmd.addData("child_id", child_id);
			cmd.addData("vac_id", vac_id);
			// Image and remark are sent as empty strings; only the date and update type carry
			// values.
			cmd.addData("vac_image", "");
			cmd.addData("date", vac_date);
			cmd.addData("remark", "");
			cmd.addData("update_type", "RESCHEDULE");


			// No response class is given, so onWSResultEvent tells replies apart only by
			// response.action.
			WSInteraction.getInstance("post", cmd.getJsonData(), cmd
					.getCmd(), null, this).execute(new Void[0]);
		} else {
			Toast.makeText(context, "Please Select Vaccination Date", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens a date picker preset to today; after a date is set it goes on to the confirmation
	 * dialog, not straight to the request.
	 */
	public void startdate(final int vac_id, final int child_id) {
		Calendar cal = Calendar.getInstance();
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH);
		int d = cal.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
				try {
					// The dialog proceeds only while the picker view is displayed; otherwise the
					// callback does nothing.
					if (datePicker.isShown()) {
						// The picker's month is zero-based, hence i1 + 1, and nothing is
						// zero-padded: day 7 with month index 0 gives "7-1-" followed by the year.
						String x = i2 + "-" + (i1 + 1) + "-" + i;
						dateSelected = true;
						show_chat_dialog(x, vac_id, child_id);
					}
				} catch (Exception e) {
					// Failures are logged with the static context held by Time_line_adapter, then
					// printed; the user sees nothing.
					AppGlobals.logger.error("" + Log.getStackTraceString(e), Time_line_adapter.mContext);
					e.printStackTrace();
				}
			}
		}, y, m, d);
		datePickerDialog.show();
		// Set after show(), to one second before the current time, so earlier days cannot be
		// picked.
		datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

	}


	/**
	 * Uses the first progress dialog, unlike the reschedule path.
	 */
	public void send_vaccination_alert(int child_id, int vac_id) {
		Util.showProDialog(context);
		Cmd cmd = new CMDsend_vaccination_alert();
		cmd.addData("child_id", child_id);
		cmd.addData("vac_id", vac_id);
		cmd.addData("day_type", day_type);



		WSInteraction.getInstance("post", cmd.getJsonData(), cmd
				.getCmd(), null, this).execute(new Void[0]);
	}

	/**
	 * Reuses the smsconfirmdialog layout retitled for rescheduling; only yes sends the request,
	 * while no, the cross and back cancel without sending.
	 */
	private void show_chat_dialog(final String strdate, final int vac_id, final int child_id) {
		Util.hideKeyBordOnStartup(context);
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.smsconfirmdialog);
		dialog.setCancelable(true);

		ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
		TextView yes = (TextView) dialog.findViewById(R.id.yes);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView no = (TextView) dialog.findViewById(R.id.no);
		TextView msg = (TextView) dialog.findViewById(R.id.msg);
		title.setText("Reschedule");
		msg.setText("Are you sure you want to reschedule ?");

		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				give_Vaccination(strdate, vac_id, child_id);
				dialog.dismiss();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		cross.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	/**
	 * Same layout and button behaviour as show_chat_dialog, but yes calls send_vaccination_alert.
	 */
	private void show_send_alert_dialog(final int child_id, final int vac_id) {
		Util.hideKeyBordOnStartup(context);
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.smsconfirmdialog);
		dialog.setCancelable(true);

		ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
		TextView yes = (TextView) dialog.findViewById(R.id.yes);
		TextView no = (TextView) dialog.findViewById(R.id.no);
		TextView msg = (TextView) dialog.findViewById(R.id.msg);
		TextView title = (TextView) dialog.findViewById(R.id.title);

		title.setText("Send Alert");
		msg.setText("Do you want to send vaccination alert ?");

		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				send_vaccination_alert(child_id, vac_id);
				dialog.dismiss();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		cross.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Both progress dialogs are closed whatever the outcome, since the two request paths open
	 * different ones; a failed reply shows no message.
	 */
	@Override
	public void onWSResultEvent(NetworkResponse response) {
		if (response.isSuccess()) {
			Util.dimissProDialog();
			Util.dimissProDialog2();
			// The two actions show the server message the same way; a successful reply with any
			// other action only closes the dialogs.
			if (response.action.equals("send_vaccination_alert")) {
				Toast.makeText(context, "" + response.getMessage(),
						Toast.LENGTH_SHORT).show();
			} else if (response.action.equals("update_child_vaccination")) {
				Toast.makeText(context, "" + response.getMessage(),
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Util.dimissProDialog();
			Util.dimissProDialog2();
		}
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.vaccine_list_item, parent, false);
		return new ViewHolder(v);
	}

	/**
	 * Each visibility and background below is set in both branches because holders are reused and
	 * may carry a previous row's state.
	 */
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.dr_name.setText(data.get(position).getChild_name());
		holder.dosename.setText(data.get(position).getVac_name());
		holder.vaccineName.setText(data.get(position).getVac_dose());
		holder.vac_date.setText(data.get(position).getVac_date());
		Util.loadImage(holder.child_img, data.get(position).getImage(), R.drawable.boy);
		holder.status.setText(data.get(position).getStatus());

		// The more icon, which opens the linked folder, is shown only when the entry allows adding
		// files.
		if(data.get(position).getAllow_add_file().equalsIgnoreCase("YES")){
		holder.more.setVisibility(View.VISIBLE);
		}
		else{
			holder.more.setVisibility(View.GONE);
		}
		if(data.get(position).getCategory_type().equalsIgnoreCase("SPECIAL_VACCINATION")){
			holder.llmainbg.setBackground(context.getResources().getDrawable(R.drawable.borderlightred));
		}else{
			holder.llmainbg.setBackground(context.getResources().getDrawable(R.drawable.bg_img_card));
		}
		// Shows the due date when Util.hasText returns true, the same test the image tap
		// uses.
		if (Util.hasText(data.get(position).getDue_date())) {
			holder.due_date.setVisibility(View.VISIBLE);
			holder.due_date.setText("Due Date: " + data.get(position).getDue_date());

		} else {
			holder.due_date.setVisibility(View.GONE);
		}

		// Reschedule appears only for PENDING entries, and the alert view also needs role id 5;
		// INVISIBLE keeps their space so the card layout does not shift.
		if (data.get(position).getStatus().equalsIgnoreCase("PENDING")) {
			holder.reschedule.setVisibility(View.VISIBLE);
			if (AppPreferences.getInstance(context)
					.getRoleId()==5) {
				holder.img.setVisibility(View.VISIBLE);
			} else {
				holder.img.setVisibility(View.INVISIBLE);
			}

		} else {
			holder.img.setVisibility(View.INVISIBLE);
			holder.reschedule.setVisibility(View.INVISIBLE);
		}

		holder.call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

	}

	@Override
	public int getItemCount() {
		return data.size();
	}
}
