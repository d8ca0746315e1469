/*
 * Shows patient rows in a RecyclerView in one of four modes, CHILDREN, APPOINTMENT, MEDICAL_RECORD
 * or CUSTOMER, chosen by the request_for string given at construction. The constructor copies the
 * given rows into two lists. mArrayList keeps the full set that searches run against, while data
 * holds the rows on screen and is what binding and getItemCount read. The filter from getFilter
 * matches the search words against fields that depend on the mode, replaces data, refills the
 * activity's patient_list_filter and then redraws. In APPOINTMENT mode a long press opens a menu
 * whose actions call back into the owning TabActivity with the row's appointment id and position.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import agency.tango.android.avatarview.IImageLoader;
import agency.tango.android.avatarview.loader.PicassoLoader;
import agency.tango.android.avatarview.views.AvatarView;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;

import java.util.ArrayList;
import java.util.List;

public class TabPatientListAdapter extends RecyclerView.Adapter<TabPatientListAdapter.ViewHolder> implements Filterable {
    /**
     * The list currently shown; the filter replaces it, and getItemCount and binding
     * read it.
     */
    public List<TabDataModal> data = new ArrayList();
    private LayoutInflater layoutInflater;
    private Context context;
    public int item_position = 0;
    /**
     * Mode string, compared ignoring case in both binding and filtering; a value matching none of
     * the four modes gets only its card background set when bound, and a non-empty search returns
     * no rows.
     */
    String request_for;
    TabActivity tabActivity;
    /**
     * Full row list, filled once by the constructor; every non-empty search scans it, and an empty
     * search copies it back into view.
     */
    private List<TabDataModal> mArrayList = new ArrayList<>();

    /**
     * Both lists get the caller's rows through addAll, so rows added to or removed from the
     * caller's list later don't appear here, while the row objects themselves are shared with the
     * caller.
     */
    public TabPatientListAdapter(Context context, List<TabDataModal> data, String request_for, TabActivity tabActivity) {
        this.data.addAll(data);
        this.mArrayList.addAll(data);
        this.context = context;
        this.request_for = request_for;
        this.tabActivity = tabActivity;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Returns the full list itself rather than a copy, so changes made through it alter what the
     * next search scans.
     */
    public List<TabDataModal> list() {
        return this.mArrayList;
    }

    /**
     * Returns the list on screen itself; after a search this is the filter's new list.
     */
    public List<TabDataModal> list2() {
        return this.data;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, then gives the row full parent width and
        // wrap-content height with LinearLayout params.
        View view = LayoutInflater.from(this.context).inflate(R.layout.tab_patient_list, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    /**
     * Holders are reused across rows, so each mode sets the visibility and content of the views it
     * uses on every bind.
     */
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // The card background is set first for every mode; item_selected equal to YES,
            // ignoring case, picks the selected colour, and any other value picks white.
            if ((this.data.get(position)).getItem_selected().equalsIgnoreCase("YES"))
                holder.item_view_card.setCardBackgroundColor(this.context.getResources().getColor(R.color.selected_item));
            else
                holder.item_view_card.setCardBackgroundColor(this.context.getResources().getColor(R.color.white));
            // A new loader is made on each bind; only the CHILDREN and CUSTOMER branches use it.
            IImageLoader imageLoader = new PicassoLoader();
            // This branch and CUSTOMER leave profile_img as the layout or an earlier bind of this
            // holder set it; APPOINTMENT and MEDICAL_RECORD hide it.
            if (this.request_for.equalsIgnoreCase("CHILDREN")) {
                holder.token_count_layout.setVisibility(View.GONE);
                holder.folder_icon.setVisibility(View.GONE);
                holder.paid_icon.setVisibility(View.GONE);
                // An empty label hides the rlbg badge and leaves the label text untouched; because
                // the badge is hidden, that old text does not show.
                if ((this.data.get(position)).getLabel().equalsIgnoreCase("")) {
                    holder.rlbg.setVisibility(View.GONE);
                } else {
                    holder.rlbg.setVisibility(View.VISIBLE);
                    holder.tab_child_label.setText((this.data.get(position)).getLabel());
                }
                holder.name.setText((this.data.get(position)).getPatient_name());
                holder.mobile.setText((this.data.get(position)).getParent_mobile());
                holder.tab_patient_dob.setText((this.data.get(position)).getDob());
                // An empty image string falls back to a fixed default image address; the patient
                // name is passed to the loader together with the address.
                if ((this.data.get(position)).getPatient_image().equalsIgnoreCase("")) {
                    imageLoader.loadImage(holder.avtar_img, "http:/example.com/user/DefaultUser.png", (this.data.get(position)).getPatient_name());
                } else {
                    imageLoader.loadImage(holder.avtar_img, (this.data.get(position)).getPatient_image(), (this.data.get(position)).getPatient_name());
                }
            } else if (this.request_for.equalsIgnoreCase("APPOINTMENT")) {
                holder.profile_img.setVisibility(View.GONE);
                holder.token_count_layout.setVisibility(View.VISIBLE);
                holder.folder_icon.setVisibility(View.GONE);
                holder.paid_icon.setVisibility(View.VISIBLE);
                // rlbg is set again on every bind, so a recycled holder whose row hid it shows it
                // again for labelled rows.
                if ((this.data.get(position)).getLabel().equalsIgnoreCase(""))
                    holder.rlbg.setVisibility(View.GONE);
                else
                    holder.rlbg.setVisibility(View.VISIBLE);
                // label carries the token number and the label text separated by "##"
                String[] store_arr = (this.data.get(position)).getLabel().split("##");
                // A label without "##" yields one element, and the label text is then empty. For
                // example "12##Follow up" shows token 12 and label "Follow up".
                String token = store_arr[0];
                String label = store_arr.length > 1 ? store_arr[1] : "";
                holder.tab_child_label.setText(label);
                holder.name.setText((this.data.get(position)).getPatient_name());
                holder.mobile.setText((this.data.get(position)).getParent_mobile());
                holder.token_count.setText(token);
                // The literal text null in dob, compared ignoring case, is shown as NA; any other
                // value, including empty, is shown as it is.
                if ((this.data.get(position)).getDob().equalsIgnoreCase("null")) {
                    holder.tab_patient_dob.setText("NA");
                } else {
                    holder.tab_patient_dob.setText((this.data.get(position)).getDob());
                }
                // is_payed equal to YES picks the paid drawable; any other value, including empty,
                // picks the pending one.
                if ((this.data.get(position)).getIs_payed().equalsIgnoreCase("YES")) {
                    holder.paid_icon.setBackground(this.context.getResources().getDrawable(R.drawable.paid_icon1));
                } else {
                    holder.paid_icon.setBackground(this.context.getResources().getDrawable(R.drawable.pending_icon1));
                }
                // A new listener replaces the old one on each bind and captures the position of
                // this bind; the menu handlers read data at that index when they run.
                holder.item_view_card.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        PopupMenu popup = new PopupMenu(TabPatientListAdapter.this.context, holder.item_view_card);
                        popup.getMenuInflater().inflate(R.menu.tab_appointment_menu, popup.getMenu());
                        MenuItem skip_item = popup.getMenu().findItem(R.id.skip_appointment);
                        // For a row already marked skipped the skip item is hidden; otherwise it
                        // is shown with a black title.
                        if ((TabPatientListAdapter.this.data.get(position)).getIs_skip().equalsIgnoreCase("YES")) {
                            SpannableString spanString = new SpannableString("Skip Appointment");
                            spanString.setSpan(new ForegroundColorSpan(Color.RED), 0, spanString.length(), 0);
                            skip_item.setTitle(spanString);
                            skip_item.setVisible(false);
                        } else {
                            SpannableString spanString = new SpannableString("Skip Appointment");
                            spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanString.length(), 0);
                            skip_item.setTitle(spanString);
                            skip_item.setVisible(true);
                        }
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                int id = item.getItemId();
                                // The position is stored in the activity before the close request,
                                // so the activity can find the row when handling it.
                                if (id == R.id.action_close) {
                                    TabPatientListAdapter.this.tabActivity.selected_patient_pos = position;
                                    TabPatientListAdapter.this.tabActivity.closed_book_appointment((TabPatientListAdapter.this.data.get(position)).getAppointment_id(), position);
                                    return true;
                                } else if (id == R.id.skip_appointment) {
                                    // The dialog is built on the activity, and
                                    // setCancelable(false) means only Yes or No closes it; Yes
                                    // stores the position and then requests the skip by
                                    // appointment id.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(TabPatientListAdapter.this.tabActivity);
                                    builder.setTitle(TabPatientListAdapter.this.context.getString(R.string.skip_appointment_title));
                                    builder.setCancelable(false)
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    TabPatientListAdapter.this.tabActivity.selected_patient_pos = position;
                                                    TabPatientListAdapter.this.tabActivity.appointment_skip((TabPatientListAdapter.this.data.get(position)).getAppointment_id());
                                                }
                                            })
                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                    AlertDialog audit_alert = builder.create();
                                    audit_alert.show();
                                    return true;
                                } else if (id == R.id.add_service) {
                                    TabActivity tabActivity = TabPatientListAdapter.this.tabActivity;
                                    String appointment_id = TabPatientListAdapter.this.data.get(position).getAppointment_id();
                                    String stringValue = "LIST";
                                    String cust_num = "";
                                    // appointment_id must parse as an int. This handler runs after
                                    // binding has finished, outside the try block of
                                    // onBindViewHolder, so a NumberFormatException here is not
                                    // caught by it.
                                    tabActivity.tracker_manage_service(Integer.valueOf(Integer.parseInt(appointment_id)), stringValue, cust_num);
                                    return true;
                                } else {
                                    // Any other menu item is reported as handled and does nothing.
                                    return true;
                                }

                            }
                        });
                        popup.show();
                        // Returning false reports the long click as not consumed.
                        return false;
                    }
                });
            } else if (this.request_for.equalsIgnoreCase("MEDICAL_RECORD")) {
                // Shows only the folder icon among the mode icons; no avatar image is loaded in
                // this mode.
                holder.profile_img.setVisibility(View.GONE);
                holder.token_count_layout.setVisibility(View.GONE);
                holder.folder_icon.setVisibility(View.VISIBLE);
                holder.paid_icon.setVisibility(View.GONE);
                if ((this.data.get(position)).getLabel().equalsIgnoreCase("")) {
                    holder.rlbg.setVisibility(View.GONE);
                } else {
                    holder.rlbg.setVisibility(View.VISIBLE);
                    holder.tab_child_label.setText((this.data.get(position)).getLabel());
                }
                holder.name.setText((this.data.get(position)).getPatient_name());
                holder.mobile.setText((this.data.get(position)).getParent_mobile());
                if ((this.data.get(position)).getDob().equalsIgnoreCase("null")) {
                    holder.tab_patient_dob.setText("NA");
                } else {
                    holder.tab_patient_dob.setText((this.data.get(position)).getDob());
                }
            }
            // A separate if rather than else-if; a CUSTOMER value matches none of the branches
            // above, so only this block runs for it.
            if (this.request_for.equalsIgnoreCase("CUSTOMER")) {
                holder.paid_icon.setVisibility(View.GONE);
                holder.token_count_layout.setVisibility(View.GONE);
                holder.folder_icon.setVisibility(View.GONE);
                if ((this.data.get(position)).getLabel().equalsIgnoreCase("")) {
                    holder.rlbg.setVisibility(View.GONE);
                } else {
                    holder.rlbg.setVisibility(View.VISIBLE);
                    holder.tab_child_label.setText((this.data.get(position)).getLabel());
                }
                holder.name.setText((this.data.get(position)).getPatient_name());
                holder.mobile.setText((this.data.get(position)).getParent_mobile());
                if ((this.data.get(position)).getDob().equalsIgnoreCase("null")) {
                    holder.tab_patient_dob.setText("NA");
                } else {
                    holder.tab_patient_dob.setText((this.data.get(position)).getDob());
                }
                if ((this.data.get(position)).getPatient_image().equalsIgnoreCase("")) {
                    imageLoader.loadImage(holder.avtar_img, "http:/example.com/user/DefaultUser.png", (this.data.get(position)).getPatient_name());
                } else {
                    imageLoader.loadImage(holder.avtar_img, (this.data.get(position)).getPatient_image(), (this.data.get(position)).getPatient_name());
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        } catch (NumberFormatException e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
            e.printStackTrace();
        }
    }

    public int getItemCount() {
        // Counts the rows on screen, so after a search it is the number of matches.
        return this.data.size();
    }

    /**
     * Each call returns a new Filter. performFiltering, which Filter runs on a worker thread, only
     * builds the result; publishResults swaps it into data and the activity's lists.
     */
    public Filter getFilter() {
        return new Filter() {
            // The query is split on runs of whitespace and each word is tested alone. A row is
            // kept if any word appears, ignoring case, in any field checked for the mode, so more
            // words widen the result. For example "ab 98" keeps rows whose name contains ab plus
            // rows whose mobile contains 98.
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                String char_search = charSequence.toString();
                // If anything below throws, the current data list is published unchanged.
                List<TabDataModal> result = TabPatientListAdapter.this.data;
                try {
                    if (char_search.isEmpty()) {
                        // An empty query gives a fresh copy of the full list, so the published
                        // list is never mArrayList itself.
                        result = new ArrayList<>(TabPatientListAdapter.this.mArrayList);
                    } else {
                        // Leading whitespace yields an empty first word, which every field
                        // contains, so " ab" lists every row.
                        String[] word_list = char_search.split("\\s+");
                        ArrayList<TabDataModal> newList = new ArrayList();
                        // for every word after the first, a matching item is added only when it is not already in the list
                        for (int j = 0; j < word_list.length; ++j) {
                            // Within each word's pass rows keep the order of mArrayList; rows
                            // first matched by a later word come after all rows matched by earlier
                            // words.
                            for (TabDataModal child : TabPatientListAdapter.this.mArrayList) {
                                if (TabPatientListAdapter.this.request_for.equalsIgnoreCase("CHILDREN")) {
                                    // CHILDREN mode matches on name, mobile, label and dob.
                                    if (child.getPatient_name().toLowerCase().contains(word_list[j].toLowerCase()) || child.getParent_mobile().toLowerCase().contains(word_list[j].toLowerCase()) || child.getLabel().toLowerCase().contains(word_list[j].toLowerCase()) ||
                                            child.getDob().toLowerCase().contains(word_list[j].toLowerCase())) {
                                        boolean ll = false;
                                        if (j > 0) {
                                            for (TabDataModal ch : newList) {
                                                // Duplicates are found by reference, not by equal
                                                // field values, so two distinct objects with the
                                                // same data are both kept.
                                                if (ch == child) {
                                                    ll = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (!ll)
                                            newList.add(child);
                                    }
                                } else if (TabPatientListAdapter.this.request_for.equalsIgnoreCase("APPOINTMENT") || TabPatientListAdapter.this.request_for.equalsIgnoreCase("MEDICAL_RECORD")) {
                                    // APPOINTMENT and MEDICAL_RECORD match on name, mobile and the
                                    // whole label; in APPOINTMENT mode the label includes the
                                    // token before the ## separator, so searching a token number
                                    // finds its row.
                                    if ((child.getPatient_name().toLowerCase().contains(word_list[j].toLowerCase()) || child.getParent_mobile().toLowerCase().contains(word_list[j].toLowerCase())
                                            || child.getLabel().toLowerCase().contains(word_list[j].toLowerCase()))) {
                                        boolean ll = false;
                                        if (j > 0) {
                                            for (TabDataModal ch : newList) {
                                                if (ch == child) {
                                                    ll = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (!ll)
                                            newList.add(child);
                                    }
                                } else if (TabPatientListAdapter.this.request_for.equalsIgnoreCase("CUSTOMER")) {
                                    // CUSTOMER mode matches only name and mobile.
                                    if (child.getPatient_name().toLowerCase().contains(word_list[j].toLowerCase()) || child.getParent_mobile().toLowerCase().contains(word_list[j].toLowerCase())) {
                                        boolean ll = false;
                                        if (j > 0) {
                                            for (TabDataModal ch : newList) {
                                                if (ch == child) {
                                                    ll = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (!ll)
                                            newList.add(child);
                                    }
                                }
                            }
                        }
                        result = newList;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), context);
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The rows go to patient_list_filter in every mode; patient_list stays the whole
                // list, which the activity's selected_patient_pos indexes.
                TabPatientListAdapter.this.data = (List<TabDataModal>) filterResults.values;
                if (TabPatientListAdapter.this.tabActivity.request_for.equalsIgnoreCase("APPOINTMENT")) {
                    TabPatientListAdapter.this.tabActivity.patient_list_filter.clear();
                    // The cast depends on values being an ArrayList, which every search gives.
                    TabPatientListAdapter.this.tabActivity.patient_list_filter.addAll((ArrayList<TabDataModal>) filterResults.values);
                } else {
                    TabPatientListAdapter.this.tabActivity.patient_list_filter.clear();
                    TabPatientListAdapter.this.tabActivity.patient_list_filter.addAll((ArrayList<TabDataModal>) filterResults.values);
                }
                // A full refresh, since the set of rows can change completely.
                TabPatientListAdapter.this.notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up each row view once when the holder is created, so binding only sets content and
     * visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mobile;
        TextView name;
        TextView token_count;
        TextView tab_patient_dob;
        TextView tab_child_label;
        CardView rlbg;
        CardView item_view_card;
        ImageView profile_img;
        AvatarView avtar_img;
        ImageView folder_icon;
        ImageView paid_icon;
        RelativeLayout token_count_layout, rlMain;

        public ViewHolder(View view) {
            super(view);
            mobile = view.findViewById(R.id.tab_patient_mobile);
            name = view.findViewById(R.id.tab_patient_name);
            tab_patient_dob = view.findViewById(R.id.tab_patient_dob);
            tab_child_label = view.findViewById(R.id.tab_child_label);
            token_count = view.findViewById(R.id.token_count);
            profile_img = view.findViewById(R.id.profile_img);
            avtar_img = view.findViewById(R.id.avtar_img);
            folder_icon = view.findViewById(R.id.folder_icon);
            paid_icon = view.findViewById(R.id.paid_icon);
            token_count_layout = view.findViewById(R.id.token_count_layout);
            rlbg = view.findViewById(R.id.rlbg);
            item_view_card = view.findViewById(R.id.item_view_card);
        }
    }
}
