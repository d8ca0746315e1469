/*
 * Shows patient rows in a RecyclerView in one of four modes picked by request_for: CHILDREN,
 * APPOINTMENT, MEDICAL_RECORD or CUSTOMER. Each bind sets icon visibility, label, name, mobile and
 * date of birth for that mode. In APPOINTMENT mode a long press opens a menu that calls back into
 * MainVoiceActivity. The adapter keeps two lists. mArrayList is the full source. data is what is
 * on screen. The Filter searches mArrayList word by word and sets the result into data and into
 * the activity's patient_list_filter before redrawing.
 */
package com.selnero.doctor.sixhundredthirtysix.speech;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.TabDataModal;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.List;

public class SpeechPatientListAdapter extends RecyclerView.Adapter<SpeechPatientListAdapter.ViewHolder> implements Filterable {
    /**
     * Full unfiltered list. performFiltering always reads from it, and nothing here reassigns it
     * after the constructor.
     */
    private List<TabDataModal> mArrayList;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Rows currently displayed. getItemCount and onBindViewHolder read it, and publishResults
     * replaces it.
     */
    public List<TabDataModal> data;
    /**
     * Mode string, compared ignoring case. It must not be null, because each bind calls
     * equalsIgnoreCase on it. Any other value leaves rows with only the white background reset,
     * and any non-empty query then filters to nothing.
     */
    String request_for;
    /**
     * Gets the menu actions and the filtered list, and builds the skip dialog.
     */
    MainVoiceActivity tabActivity;
    /**
     * Row index of the last appointment confirmed for skipping.
     */
    public int item_position = 0;


    /**
     * Both fields get the same list reference, so list() and list2() return the same object until
     * the first filter publishes.
     */
    public SpeechPatientListAdapter(Context context, List<TabDataModal> data, String request_for, MainVoiceActivity activity) {
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        this.request_for = request_for;
        this.tabActivity = activity;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates a fresh row and forces full-width, content-height layout parameters on it.
        View convertView = LayoutInflater.from(context)
                .inflate(R.layout.tab_patient_list, parent, false);
        convertView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(convertView);
    }


    /**
     * Looks up each child view once per inflated row, so binds only set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlMain;
        TextView mobile, name, tab_child_label, tab_patient_dob, token_count;
        RelativeLayout token_count_layout;
        CardView item_view_card;
        CardView rlbg;
        ImageView profile_img, folder_icon, paid_icon;

        public ViewHolder(View view) {
            super(view);
            mobile = (TextView) view.findViewById(R.id.tab_patient_mobile);
            name = (TextView) view.findViewById(R.id.tab_patient_name);
            tab_patient_dob = (TextView) view.findViewById(R.id.tab_patient_dob);
            tab_child_label = (TextView) view.findViewById(R.id.tab_child_label);
            token_count = (TextView) view.findViewById(R.id.token_count);
            profile_img = (ImageView) view.findViewById(R.id.profile_img);
            folder_icon = (ImageView) view.findViewById(R.id.folder_icon);
            paid_icon = (ImageView) view.findViewById(R.id.paid_icon);
            token_count_layout = (RelativeLayout) view.findViewById(R.id.token_count_layout);
            rlbg = (CardView) view.findViewById(R.id.rlbg);
            item_view_card = (CardView) view.findViewById(R.id.item_view_card);
        }
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        final int position = i;
        // Resets the card colour, so a recycled row starts white whatever it showed before.
        holder.item_view_card.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        //For child recycler view adapter
        if (request_for.equalsIgnoreCase("CHILDREN")) {
            // Children show the profile picture and hide the token, folder and payment icons.
            holder.profile_img.setVisibility(View.VISIBLE);
            holder.token_count_layout.setVisibility(View.GONE);
            holder.folder_icon.setVisibility(View.GONE);
            holder.paid_icon.setVisibility(View.GONE);

            // An empty label hides the label card rather than showing a blank one.
            if (data.get(i).getLabel().equalsIgnoreCase("")) {
                holder.rlbg.setVisibility(View.GONE);
            } else {
                holder.rlbg.setVisibility(View.VISIBLE);
                holder.tab_child_label.setText(data.get(i).getLabel());
            }
            holder.name.setText(data.get(i).getPatient_name());
            holder.mobile.setText(data.get(i).getParent_mobile());
            holder.tab_patient_dob.setText(data.get(i).getDob());

            // Loads the patient picture, showing user_placeholder in its place.
            Util.loadImage(holder.profile_img, data.get(i).getPatient_image(), R.drawable.user_placeholder);
        } else if (request_for.equalsIgnoreCase("APPOINTMENT")) {
            // Appointments show the token counter and payment icon, with no picture or folder.
            holder.profile_img.setVisibility(View.GONE);
            holder.token_count_layout.setVisibility(View.VISIBLE);
            holder.folder_icon.setVisibility(View.GONE);
            holder.paid_icon.setVisibility(View.VISIBLE);

            // The empty-label branch hides the label card but does not return, so an empty label
            // still reaches the split below; a label without "##" shows no type.
            if (data.get(i).getLabel().equalsIgnoreCase("")) {
                holder.rlbg.setVisibility(View.GONE);
            }
            // label has the form "token##type"
            String label[] = data.get(i).getLabel().split("##");
            String token = label[0];
            String type = label.length > 1 ? label[1] : "";
            holder.tab_child_label.setText(type);
            holder.name.setText(data.get(i).getPatient_name());
            holder.mobile.setText(data.get(i).getParent_mobile());
            holder.token_count.setText(token);

            // A date of birth holding the literal text "null" is shown as "NA".
            if (data.get(i).getDob().equalsIgnoreCase("null")) {
                holder.tab_patient_dob.setText("NA");
            } else {
                holder.tab_patient_dob.setText(data.get(i).getDob());
            }

            // Only "YES", ignoring case, shows the paid drawable. Every other value shows the
            // pending one.
            if (data.get(i).getIs_payed().equalsIgnoreCase("YES")) {
                holder.paid_icon.setBackground(context.getResources().getDrawable(R.drawable.paid_icon1));
            } else {
                holder.paid_icon.setBackground(context.getResources().getDrawable(R.drawable.pending_icon1));
            }
            // The listener reads data when the press happens, so the row shown then decides the
            // menu.
            holder.item_view_card.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Anchors the popup to the pressed card.
                    PopupMenu popup = new PopupMenu(context, holder.item_view_card);
                    //inflating menu from xml resource
                    popup.getMenuInflater().inflate(R.menu.tab_appointment_menu, popup.getMenu());
                    MenuItem menu_skip_appointment = popup.getMenu().findItem(R.id.skip_appointment);

                    // An appointment already skipped hides the skip item. Otherwise it is shown
                    // with a black title.
                    if (data.get(i).getIs_skip().equalsIgnoreCase("YES")) {
                        SpannableString s = new SpannableString("Skip Appointment");
                        s.setSpan(new ForegroundColorSpan(Color.RED), 0, s.length(), 0);
                        menu_skip_appointment.setTitle(s);
                        menu_skip_appointment.setVisible(false);
                    } else {
                        SpannableString s = new SpannableString("Skip Appointment");
                        s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
                        menu_skip_appointment.setTitle(s);
                        menu_skip_appointment.setVisible(true);
                    }

                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Each handled item returns true to mark the click consumed.
                            switch (item.getItemId()) {
                                case R.id.action_close:
                                    // Passes both the appointment id and the row position bound to
                                    // this holder.
                                    tabActivity.closed_book_appointment(data.get(position).getAppointment_id(), position);
                                    return true;

                                case R.id.skip_appointment:
                                    // The dialog is built on the activity, which gives it the
                                    // window a dialog needs.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(tabActivity);
                                    builder.setTitle(context.getString(R.string.skip_appointment_title));
                                    // Not cancelable, so the dialog closes only through Yes or No.
                                    builder.setCancelable(false)
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // User clicked Yes button
                                                    item_position = position;
                                                    // appointment_skip receives only the id, and the row
                                                    // index is left in item_position.
                                                    tabActivity.appointment_skip(data.get(position).getAppointment_id());
                                                }
                                            })
                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // No closes the dialog without any call to the
                                                    // activity.
                                                    dialog.cancel();
                                                }
                                            });

                                    AlertDialog alert = builder.create();
                                    alert.show();
                                    return true;

                                case R.id.add_service:
                                    // The appointment id is parsed as an integer, so a non-numeric
                                    // id throws NumberFormatException here.
                                    tabActivity.tracker_manage_service(Integer.valueOf(data.get(position).getAppointment_id()), "LIST", "");
                                    return true;
                            }
                            // Menu items not listed above are also reported as handled.
                            return true;
                        }
                    });
                    popup.show();
                    // Returns false, so the long press is reported as not consumed.
                    return false;
                }
            });

        } else if (request_for.equalsIgnoreCase("MEDICAL_RECORD")) {
            // Medical records show the folder icon only. The date of birth gets the same "null" to
            // "NA" handling as appointments.
            holder.profile_img.setVisibility(View.GONE);
            holder.token_count_layout.setVisibility(View.GONE);
            holder.folder_icon.setVisibility(View.VISIBLE);
            holder.paid_icon.setVisibility(View.GONE);

            if (data.get(i).getLabel().equalsIgnoreCase("")) {
                holder.rlbg.setVisibility(View.GONE);
            } else {
                holder.rlbg.setVisibility(View.VISIBLE);
                holder.tab_child_label.setText(data.get(i).getLabel());
            }
            holder.name.setText(data.get(i).getPatient_name());
            holder.mobile.setText(data.get(i).getParent_mobile());

            if (data.get(i).getDob().equalsIgnoreCase("null")) {
                holder.tab_patient_dob.setText("NA");
            } else {
                holder.tab_patient_dob.setText(data.get(i).getDob());
            }

        }

        // This is a separate if rather than an else-if. Because request_for holds one value, at
        // most one mode block runs per bind.
        if (request_for.equalsIgnoreCase("CUSTOMER")) {
            holder.paid_icon.setVisibility(View.GONE);
            holder.profile_img.setVisibility(View.VISIBLE);
            holder.token_count_layout.setVisibility(View.GONE);
            holder.folder_icon.setVisibility(View.GONE);


            if (data.get(i).getLabel().equalsIgnoreCase("")) {
                holder.rlbg.setVisibility(View.GONE);
            } else {
                holder.rlbg.setVisibility(View.VISIBLE);
                holder.tab_child_label.setText(data.get(i).getLabel());

            }

            holder.name.setText(data.get(i).getPatient_name());
            holder.mobile.setText(data.get(i).getParent_mobile());

            if (data.get(i).getDob().equalsIgnoreCase("null")) {
                holder.tab_patient_dob.setText("NA");
            } else {
                holder.tab_patient_dob.setText(data.get(i).getDob());
            }
            // Customers, like children, show a profile picture with the same placeholder.
            Util.loadImage(holder.profile_img, data.get(i).getPatient_image(), R.drawable.user_placeholder);
        }
    }

    @Override
    public int getItemCount() {
        // Counts data rather than mArrayList, so the row count follows the active filter.
        return data.size();
    }


    /**
     * Full list, whatever filter is active.
     */
    public List<TabDataModal> list() {
        return mArrayList;
    }

    /**
     * Currently displayed list, which after filtering may be a new list.
     */
    public List<TabDataModal> list2() {
        return data;
    }


    @Override
    public Filter getFilter() {
        // Returns a new Filter on each call. By android.widget.Filter's contract, performFiltering
        // runs on a worker thread and publishResults on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence)
            {
                String charString = charSequence.toString();
                List<TabDataModal> result;
                // Empty text returns mArrayList itself, not a copy, so data becomes the full
                // source list again.
                if (charString.isEmpty()) {
                    result = mArrayList;
                } else {
                    // Words are handled one after another over the full list, so the result is a
                    // union, not an intersection. For a later word, a row is added only when it is
                    // not already in the result. Leading and trailing whitespace is trimmed first,
                    // so " ann" does not give an empty word that matches every row.
                    String[] seperated = charString.trim().split("\\s+");
                    boolean matched = false;
                    // A new list on every pass, so earlier results are never changed in place.
                    List<TabDataModal> filteredList = new ArrayList<>();
                    for (int x = 0; x < seperated.length; x++) {
                        // Searches the full source on every pass, not the previously shown rows,
                        // so deleting characters can widen the results again.
                        for (TabDataModal android : mArrayList) {
                            // Children match on name, mobile, label or date of birth, ignoring
                            // case.
                            if (request_for.equalsIgnoreCase("CHILDREN")) {
                                matched = false;
                                if (android.getPatient_name().toLowerCase().contains(seperated[x].toLowerCase())
                                        || android.getParent_mobile().toLowerCase().contains(seperated[x].toLowerCase())
                                        || android.getLabel().toLowerCase().contains(seperated[x].toLowerCase())
                                        || android.getDob().toLowerCase().contains(seperated[x].toLowerCase())) {
                                    // Example: for "ann 98", "ann" adds every Ann row. For "98",
                                    // each row matching "98" is added unless it is already there.
                                    if (x > 0) {
                                        // The duplicate check compares references, not equals(),
                                        // so only the same row object counts as already added.
                                        // Each check scans the whole result, so the cost grows
                                        // with words × rows × matches.
                                        for (TabDataModal android1 : filteredList) {
                                            if (android1 == android) {
                                                matched = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!matched)
                                        filteredList.add(android);
                                }
                            } else if (request_for.equalsIgnoreCase("APPOINTMENT") || request_for.equalsIgnoreCase("MEDICAL_RECORD")) {
                                matched = false;
                                // Appointments and medical records match on name, mobile or label.
                                // The date of birth is not searched.
                                if (android.getPatient_name().toLowerCase().contains(seperated[x].toLowerCase())
                                        || android.getParent_mobile().toLowerCase().contains(seperated[x].toLowerCase())
                                        || android.getLabel().toLowerCase().contains(seperated[x].toLowerCase())) {
                                    if (x > 0) {
                                        for (TabDataModal android1 : filteredList) {
                                            if (android1 == android) {
                                                matched = true;
                                                break;
                                            }
                                        }
                                        if (!matched)
                                            filteredList.add(android);
                                    } else {
                                        filteredList.add(android);
                                    }
                                }
                            } else if (request_for.equalsIgnoreCase("CUSTOMER")) {
                                matched = false;
                                // Customers match only on name or mobile.
                                if (android.getPatient_name().toLowerCase().contains(seperated[x].toLowerCase())
                                        || android.getParent_mobile().toLowerCase().contains(seperated[x].toLowerCase())) {
                                    if (x > 0) {
                                        for (TabDataModal android1 : filteredList) {
                                            if (android1 == android) {
                                                matched = true;
                                                break;
                                            }
                                        }
                                        if (!matched)
                                            filteredList.add(android);
                                    } else {
                                        filteredList.add(android);
                                    }
                                }
                            }
                        }
                    }
                    // For a mode outside the three searched above, no row is added and a non-empty
                    // query shows an empty list.
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Both the adapter and the activity must point at the same filtered list so
                // that positions used by the activity match the visible rows.
                // The cast assumes an ArrayList. A caller-supplied list of another type passed
                // back on empty text would throw ClassCastException.
                data = (ArrayList<TabDataModal>) filterResults.values;
                tabActivity.patient_list_filter = (ArrayList<TabDataModal>) filterResults.values;
                // Redraws every row after the list reference has changed.
                notifyDataSetChanged();
            }
        };
    }


}
