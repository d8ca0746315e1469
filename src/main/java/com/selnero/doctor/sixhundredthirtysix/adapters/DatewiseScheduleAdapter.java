/*
 * Backs an animated expandable list in which each group is a vaccine heading and each child row is
 * one dose, coloured by its label and marked with an oral or injectable icon. A staff long-press
 * on an editable dose starts a multi-select session: the tab strip is hidden, an action bar
 * (lltop) shows buttons chosen by the dose's status, and later short taps add or remove doses of
 * that same status. The action buttons open dialogs that collect a date, a remark and up to three
 * images (picked through the fragment), then post a command through WSInteraction with the ids in
 * selectedList. onWSResultEvent receives the reply, dismisses the open dialog, asks the fragment
 * to reload the list and brings the tabs back. The selection fields (selectedList, selectedStatus,
 * the three status flags, count, isSelected and selectedVaccine) are shared by the row listeners,
 * the dialogs and the reply handler, so a session must be started by a long-press before the
 * action buttons have anything to send.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccinationDetail;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineMainList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineSubList;
import com.selnero.doctor.sixhundredthirtysix.fragments.DatewiseScheduleFragment;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDgive_combine_vaccination;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDrollback_vaccination_action;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.views.AnimatedExpandableListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts both as the list adapter and as the network listener, so every request it posts reports
 * back to onWSResultEvent on this same instance.
 */
public class DatewiseScheduleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements WSEventListener {
    /**
     * Used to inflate rows, read colours and drawables, show toasts, build dialogs and start the
     * detail screen.
     */
    private Context _context;
    /**
     * The adapter reads the caller's list in place; each group's getList() holds the dose rows,
     * and the selection flag is set directly on those dose objects.
     */
    private List<VaccineMainList> _listDataHeader; // header titles
    /**
     * Image slots of the given-elsewhere dialog, reassigned every time that dialog opens; being
     * public and static, they can be reached without holding this adapter.
     */
    public static CircleImageView imgVCCProfile, imgVCCProfile1, imgVCCProfile2;
    /**
     * Image slots of the combine dialog, reassigned every time that dialog opens.
     */
    public static CircleImageView img_combine, img_combine1, img_combine2;
    /**
     * Supplies the image-picking state (imagecount, selectImage, fileName fields) and
     * get_Vaccine_List, which reloads the data after a successful request.
     */
    DatewiseScheduleFragment fragment;
    TabLayout tabLayout;
    public File tempImageHolder;
    /**
     * Action bar and its buttons are looked up from the host screen on each child bind, so these
     * fields always refer to the most recently bound host's views.
     */
    LinearLayout lltop;
    ScrollView scrollView;
    /**
     * dialog is the given-elsewhere dialog and dialog1 the combine dialog; both are kept as fields
     * so the network reply can dismiss them.
     */
    Dialog dialog, dialog1;
    /**
     * Date label of the given-elsewhere dialog, written by the date picker in startdate.
     */
    TextView date;
    /**
     * Doses currently picked in the session, in the order they were picked; their ids form
     * vac_id_array in every request.
     */
    ArrayList<VaccineSubList> selectedList = new ArrayList<>();
    /**
     * True while a selection session is running; it decides whether a short tap opens the detail
     * screen or toggles the dose.
     */
    private boolean isSelected;
    TextView elsewhere, cancel, combine, pending, reschedule, done;
    /**
     * Names the active dialog ("elsewhere", "combine" or "reschedule"); startdate uses it to
     * choose which date label to fill, give_Vaccination to choose the request fields, and
     * onWSResultEvent to choose which dialog to close.
     */
    private String selectedVaccine = "";
    TextView combine_dialog_date;
    private TextView reschedule_date;
    /**
     * Status of the dose that began the session; short taps accept only doses whose status matches
     * it.
     */
    private String selectedStatus = "Start";
    /**
     * String flags set to "true" by the long-press branch that opened the session, so later
     * long-presses of the same status are accepted while count is above zero.
     */
    private String selectedPending = "false";
    private String selectedCancelled = "false";
    private String selectedDone = "false";

    /**
     * Number of long-presses accepted in the current session; zero means no session, so a dose of
     * any status may start one.
     */
    private int count = 0;
    /**
     * Runs the delayed visibility changes after the action bar's slide animations.
     */
    Handler mHandler = new Handler();

    /**
     * Keeps references only; the header list is not copied, so changes the caller makes show on
     * the next refresh.
     */
    public DatewiseScheduleAdapter(Context context, List<VaccineMainList> listDataHeader, DatewiseScheduleFragment fragment) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this.fragment = fragment;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Returns the dose object itself, so callers see and change the same instance the rows are
        // drawn from.
        return this._listDataHeader.get(groupPosition).getList().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The row position serves as the id, which is why hasStableIds reports false.
        return childPosition;
    }

    /**
     * Draws one dose row and attaches its tap and long-press handlers, and also rebinds the shared
     * action bar buttons; everything is recomputed on each call, so a recycled row takes its look
     * from the current dose and its selection flag.
     */
    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.vaccinationlistitem, null);

        }
        // AppGlobals.fragment_from picks which host screen holds the action bar; any lookup error
        // is logged and the fields keep whatever they held before.
        try {
            if (AppGlobals.fragment_from.equalsIgnoreCase("VaccinationActivity")) {
                lltop = AppGlobals.vaccinationActivity.findViewById(R.id.lltop);
                tabLayout = AppGlobals.vaccinationActivity.findViewById(R.id.tabs);
                elsewhere = AppGlobals.vaccinationActivity.findViewById(R.id.elsewhere);
                cancel = AppGlobals.vaccinationActivity.findViewById(R.id.cancel);
                combine = AppGlobals.vaccinationActivity.findViewById(R.id.combine);
                pending = AppGlobals.vaccinationActivity.findViewById(R.id.pending);
                reschedule = AppGlobals.vaccinationActivity.findViewById(R.id.reschedule);
                done = AppGlobals.vaccinationActivity.findViewById(R.id.done);
            } else {
                lltop = AppGlobals.tabVaccination.findViewById(R.id.lltop);
                tabLayout = AppGlobals.tabVaccination.findViewById(R.id.tabs);
                elsewhere = AppGlobals.tabVaccination.findViewById(R.id.elsewhere);
                cancel = AppGlobals.tabVaccination.findViewById(R.id.cancel);
                combine = AppGlobals.tabVaccination.findViewById(R.id.combine);
                pending = AppGlobals.tabVaccination.findViewById(R.id.pending);
                reschedule = AppGlobals.tabVaccination.findViewById(R.id.reschedule);
                done = AppGlobals.tabVaccination.findViewById(R.id.done);
            }

        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), _context);
            e.printStackTrace();
        }
        final TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);

        final TextView duedate = (TextView) convertView
                .findViewById(R.id.due_date);
        final TextView givendate = (TextView) convertView
                .findViewById(R.id.givendate);
        final TextView subtitle = (TextView) convertView
                .findViewById(R.id.subtitle);
        LinearLayout llimg = (LinearLayout) convertView
                .findViewById(R.id.llimg);

        // The dose's label, compared without case, selects one of five circle backgrounds: GRAY,
        // RED, GREEN, YELLOW or BLACK.
        if (_listDataHeader.get(groupPosition).getList().get(childPosition).getLabel().equalsIgnoreCase("GRAY")) {
            llimg.setBackground(_context.getResources().getDrawable(R.drawable.circlegray));
        } else if (_listDataHeader.get(groupPosition).getList().get(childPosition).getLabel().equalsIgnoreCase("RED")) {
            llimg.setBackground(_context.getResources().getDrawable(R.drawable.circlered));
        } else if (_listDataHeader.get(groupPosition).getList().get(childPosition).getLabel().equalsIgnoreCase("GREEN")) {
            llimg.setBackground(_context.getResources().getDrawable(R.drawable.circle_green));
        } else if (_listDataHeader.get(groupPosition).getList().get(childPosition).getLabel().equalsIgnoreCase("YELLOW")) {
            llimg.setBackground(_context.getResources().getDrawable(R.drawable.yellow_circle));
        } else if (_listDataHeader.get(groupPosition).getList().get(childPosition).getLabel().equalsIgnoreCase("BLACK")) {
            llimg.setBackground(_context.getResources().getDrawable(R.drawable.black_circle));
        }

        RelativeLayout LL = (RelativeLayout) convertView
                .findViewById(R.id.rlLayout);
        // LL and rl both refer to the same row container: LL receives the listeners and rl the
        // highlight colour.
        final RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.rlLayout);

        ImageView vaccineimg = (ImageView) convertView.findViewById(R.id.vaccineimg);


        // Highlight follows the model's selection flag, so after notifyDataSetChanged every
        // visible row shows the current selection.
        if (_listDataHeader.get(groupPosition).getList().get(childPosition).isSelected()) {
            rl.setBackgroundColor(_context.getResources().getColor(R.color.lightblue));
        } else {
            rl.setBackgroundColor(_context.getResources().getColor(R.color.white));
        }


        // A short tap outside a session opens the dose's detail screen; inside a session it adds
        // or removes the dose.
        LL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isSelected) {
                    // The detail screen receives the dose id, the current child id and the dose
                    // name, and vaccinationtabcount is set to 2 before it opens.
                    Intent intent = new Intent(_context, VaccinationDetail.class);
                    intent.putExtra("ID", _listDataHeader.get(groupPosition).getList().get(childPosition).getId());
                    intent.putExtra("CHILD_ID", AppGlobals.child_id);
                    AppGlobals.vaccinationtabcount = 2;
                    intent.putExtra("NAME", _listDataHeader.get(groupPosition).getList().get(childPosition).getDose_name());
                    (_context).startActivity(intent);
                } else {
                    // An unselected dose is added only if it is editable and its status matches
                    // selectedStatus; for example, after a session starts on a PENDING dose,
                    // tapping a DONE dose shows a toast and the selection stays as it was.
                    if (!_listDataHeader.get(groupPosition).getList().get(childPosition).isSelected()) {
                        if (_listDataHeader.get(groupPosition).getList().get(childPosition).getAllow_edit().equalsIgnoreCase("YES")) {
                            if (selectedStatus.equalsIgnoreCase("PENDING")) {
                                if (_listDataHeader.get(groupPosition).getList().get(childPosition).getStatus().equalsIgnoreCase(selectedStatus)) {
                                    _listDataHeader.get(groupPosition).getList().get(childPosition).setSelected(true);
                                    selectedList.add(_listDataHeader.get(groupPosition).getList().get(childPosition));
                                } else {
                                    Toast.makeText(_context, "Please select Pending (Grey,Yellow and Red) vaccines only", Toast.LENGTH_SHORT).show();
                                    // Returning here skips the refresh because nothing was
                                    // changed.
                                    return;
                                }
                            } else if (selectedStatus.equalsIgnoreCase("Done")) {
                                if (_listDataHeader.get(groupPosition).getList().get(childPosition).getStatus().equalsIgnoreCase("Done")) {
                                    _listDataHeader.get(groupPosition).getList().get(childPosition).setSelected(true);
                                    selectedList.add(_listDataHeader.get(groupPosition).getList().get(childPosition));
                                } else {
                                    Toast.makeText(_context, "Please select Done (Green) vaccines only", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (selectedStatus.equalsIgnoreCase("CANCELED")) {
                                if (_listDataHeader.get(groupPosition).getList().get(childPosition).getStatus().equalsIgnoreCase("CANCELED")) {
                                    _listDataHeader.get(groupPosition).getList().get(childPosition).setSelected(true);
                                    selectedList.add(_listDataHeader.get(groupPosition).getList().get(childPosition));
                                } else {
                                    Toast.makeText(_context, "Please select Canceled vaccines only", Toast.LENGTH_SHORT).show();
                                    return;

                                }
                            }
                        } else {
                            // A dose that may not be edited shows its own message from the data
                            // instead of being selected.
                            Toast.makeText(_context, _listDataHeader.get(groupPosition).getList().get(childPosition).getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Tapping a selected dose clears its flag and removes it from selectedList
                        // by id; removing the last one ends the session in removeItem.
                        _listDataHeader.get(groupPosition).getList().get(childPosition).setSelected(false);
                        int position = getpostionThroughId(_listDataHeader.get(groupPosition).getList().get(childPosition).getId());
                        removeItem(position);

                    }
                    // Redraws the rows so their highlight follows the changed selection flags.
                    notifyDataSetChanged();
                }
            }
        });
        // Long-press starts or extends a session; only staff users and editable doses get here,
        // and the PENDING, CANCELED and DONE branches each set which action buttons appear.
        LL.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (Util.is_staff()) {
                    if (_listDataHeader.get(groupPosition).getList().get(childPosition).getAllow_edit().equalsIgnoreCase("YES")) {
                        if (_listDataHeader.get(groupPosition).getList().get(childPosition).getStatus().equalsIgnoreCase("PENDING")) {
                            // A new dose is accepted if no session is running (count 0) or if the
                            // session was started by this same status. Only an accepted dose sets
                            // the session status, so a refused one leaves it as it was.
                            if (count == 0 || selectedPending.equalsIgnoreCase("true")) {
                                selectedPending = "true";
                                selectedStatus = _listDataHeader.get(groupPosition).getList().get(childPosition).getStatus();
                                _listDataHeader.get(groupPosition).getList().get(childPosition).setSelected(true);
                                isSelected = true;
                                // The bar is shown and the tabs hidden below, so the action
                                // buttons take the tab strip's place while selecting.
                                lltop.setVisibility(View.VISIBLE);
                                rl.setBackgroundColor(_context.getResources().getColor(R.color.lightblue));
                                // A dose long-pressed again is already in the list, so it
                                // is not added twice.
                                if (!selectedList.contains(_listDataHeader.get(groupPosition).getList().get(childPosition))) {
                                    selectedList.add(_listDataHeader.get(groupPosition).getList().get(childPosition));
                                }
                                startAnimation();
                                tabLayout.setVisibility(View.GONE);
                                // A PENDING session offers cancel, reschedule, given-elsewhere and
                                // combine; a weight sum of 4 splits the bar evenly across those
                                // four buttons.
                                if (!selectedStatus.equalsIgnoreCase("DONE")) {
                                    lltop.setWeightSum(4f);
                                    cancel.setVisibility(View.VISIBLE);
                                    reschedule.setVisibility(View.VISIBLE);
                                    elsewhere.setVisibility(View.VISIBLE);
                                    combine.setVisibility(View.VISIBLE);
                                    done.setVisibility(View.GONE);
                                    pending.setVisibility(View.GONE);
                                }
                                notifyDataSetChanged();
                                // count rises even when the dose was already in the list, so it
                                // counts accepted long-presses rather than selected doses.
                                count++;
                            } else {
                                Toast.makeText(_context, "Please same type vaccine only", Toast.LENGTH_SHORT).show();
                            }
                            // Returning true consumes the long press, so the tap handler does not
                            // also run for it.
                            return true;
                        } else if (_listDataHeader.get(groupPosition).getList().get(childPosition).getStatus().equalsIgnoreCase("CANCELED")) {
                            if (count == 0 || selectedCancelled.equalsIgnoreCase("true")) {
                                selectedCancelled = "true";
                                selectedStatus = _listDataHeader.get(groupPosition).getList().get(childPosition).getStatus();
                                _listDataHeader.get(groupPosition).getList().get(childPosition).setSelected(true);
                                isSelected = true;
                                lltop.setVisibility(View.VISIBLE);
                                rl.setBackgroundColor(_context.getResources().getColor(R.color.lightblue));
                                if (!selectedList.contains(_listDataHeader.get(groupPosition).getList().get(childPosition))) {
                                    selectedList.add(_listDataHeader.get(groupPosition).getList().get(childPosition));
                                }
                                startAnimation();
                                tabLayout.setVisibility(View.GONE);
                                lltop.setWeightSum(2);
                                cancel.setVisibility(View.GONE);
                                reschedule.setVisibility(View.GONE);
                                elsewhere.setVisibility(View.GONE);
                                combine.setVisibility(View.GONE);
                                done.setVisibility(View.VISIBLE);
                                pending.setVisibility(View.VISIBLE);
                                notifyDataSetChanged();
                                count++;
                            } else {
                                Toast.makeText(_context, "Please select same type vaccine only", Toast.LENGTH_SHORT).show();
                            }
                            return true;
                        } else if (_listDataHeader.get(groupPosition).getList().get(childPosition).getStatus().equalsIgnoreCase("DONE")) {
                            if (count == 0 || selectedDone.equalsIgnoreCase("true")) {
                                selectedDone = "true";
                                selectedStatus = _listDataHeader.get(groupPosition).getList().get(childPosition).getStatus();
                                _listDataHeader.get(groupPosition).getList().get(childPosition).setSelected(true);
                                isSelected = true;
                                lltop.setVisibility(View.VISIBLE);
                                rl.setBackgroundColor(_context.getResources().getColor(R.color.lightblue));
                                if (!selectedList.contains(_listDataHeader.get(groupPosition).getList().get(childPosition))) {
                                    selectedList.add(_listDataHeader.get(groupPosition).getList().get(childPosition));
                                }
                                startAnimation();
                                tabLayout.setVisibility(View.GONE);
                                if (selectedStatus.equalsIgnoreCase("DONE")) {
                                    lltop.setWeightSum(2);
                                    cancel.setVisibility(View.VISIBLE);
                                    reschedule.setVisibility(View.GONE);
                                    elsewhere.setVisibility(View.GONE);
                                    combine.setVisibility(View.GONE);
                                    done.setVisibility(View.GONE);
                                    pending.setVisibility(View.VISIBLE);
                                }
                                notifyDataSetChanged();
                                count++;
                            } else {
                                Toast.makeText(_context, "Please select same type vaccine only", Toast.LENGTH_SHORT).show();
                            }
                            return true;
                        }
                    } else {
                        Toast.makeText(_context, _listDataHeader.get(groupPosition).getList().get(childPosition).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Returns false for non-staff users, non-editable doses and other statuses,
                // leaving the press unconsumed.
                return false;
            }
        });
        // These action bar listeners are set again on each row bind; each call replaces the
        // previous listener on the same button.
        elsewhere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedVaccine is set before the dialog opens so the date picker and
                // give_Vaccination know which dialog's fields to use.
                selectedVaccine = "elsewhere";
                give_vaccine_elsewhere_dialog();

            }
        });

        reschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedVaccine = "reschedule";
                give_vaccine_reschedule_dialog();
            }
        });

        // Cancel sends a rollback from the session's status (PENDING or DONE) to CANCELED after
        // the remark dialog is submitted; with any other status it does nothing.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedStatus.equalsIgnoreCase("PENDING")) {
                    give_vaccine_cancel_dialog("PENDING", "CANCELED", "", "Cancel Vaccine");
                } else if (selectedStatus.equalsIgnoreCase("DONE")) {
                    give_vaccine_cancel_dialog("DONE", "CANCELED", "", "Cancel Vaccine");

                }
            }
        });

        combine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedVaccine = "combine";
                give_vaccine_combine_dialog();
            }
        });

        // Pending sends a rollback from CANCELED or DONE back to PENDING, but only after a yes in
        // the confirmation dialog.
        pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedStatus.equalsIgnoreCase("CANCELED")) {
                    confirm_dialog("CANCELED", "PENDING", "", "Pending Vaccine");
                } else if (selectedStatus.equalsIgnoreCase("DONE")) {
                    confirm_dialog("DONE", "PENDING", "", "Pending Vaccine");
                }
            }
        });

        // Done reuses the combine dialog, so marking doses done sends the same COMBINE request
        // with its date, remark and images.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedVaccine = "combine";
                give_vaccine_combine_dialog();
            }
        });


        // The vaccine type, compared without case, picks a dropper icon for ORAL and a syringe
        // icon for INJECTABLE.
        if (_listDataHeader.get(groupPosition).getList().get(childPosition).getVac_type().equalsIgnoreCase("ORAL")) {
            vaccineimg.setImageResource(R.drawable.dropper);
        } else if (_listDataHeader.get(groupPosition).getList().get(childPosition).getVac_type().equalsIgnoreCase("INJECTABLE")) {
            vaccineimg.setImageResource(R.drawable.vaccine);
        }

        // Due and given dates are shown with "Due- " and "Given- " prefixes; the subtitle shows
        // the raw due date; a failure while binding is logged and the view is still returned.
        try {
            txtListChild.setText(_listDataHeader.get(groupPosition).getList().get(childPosition).getDose_name());
            duedate.setText("Due- " + _listDataHeader.get(groupPosition).getList().get(childPosition).getLabel_vac_date());
            givendate.setText("Given- " + _listDataHeader.get(groupPosition).getList().get(childPosition).getLabel_given_date());
            subtitle.setText(_listDataHeader.get(groupPosition).getList().get(childPosition).getDue_date());
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), _context);
            e.printStackTrace();
        }

        return convertView;
    }

    // Index of the first selected item with the given id, or 0 if there is none
    private int getpostionThroughId(int id) {
        // Matches on id rather than object identity, so a dose can be found by its id alone.
        for (int i = 0; i < selectedList.size(); i++) {
            if (selectedList.get(i).getId() == id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Removes the dose at the given index; once the list is empty, every session field goes back
     * to its idle value, count returns to 0 and the action bar slides away, which also brings the
     * tabs back.
     */
    private void removeItem(int position) {
        selectedList.remove(position);
        if (selectedList.size() <= 0) {
            isSelected = false;
            selectedList.clear();
            selectedStatus = "start";
            selectedCancelled = "false";
            selectedDone = "false";
            selectedPending = "fasle";
            count = 0;
            hideAnimation();

        }

    }

    private void open_dialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        builder.setTitle("Please Select Option");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // set the positive (yes) button
        builder.setPositiveButton("ElseWhere", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                give_vaccine_elsewhere_dialog();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2; //style id
        dialog.show();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return _listDataHeader.get(groupPosition).getList()
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return _listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    /**
     * Draws a group header: an up arrow when expanded and a down arrow when collapsed, the title
     * in bold, and the subtitle filled but always hidden.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }
        ImageView iv = (ImageView) convertView
                .findViewById(R.id.arrow);
        if (isExpanded) {
            iv.setImageResource(R.drawable.up_blue);
        } else {
            iv.setImageResource(R.drawable.down_blue);
        }

        VaccineMainList headerTitle = (VaccineMainList) getGroup(groupPosition);
        TextView title = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        TextView subtitle = (TextView) convertView
                .findViewById(R.id.subtitle);
        title.setTypeface(null, Typeface.BOLD);
        title.setText(headerTitle.getTitle());
        subtitle.setText(headerTitle.getSub_title());
        subtitle.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Opens the given-elsewhere dialog: the date label opens the picker, each of three image slots
     * asks the fragment to pick an image in "elsewhere" mode, and submitting calls
     * give_Vaccination with the remark and the reschedule-upcoming checkbox.
     */
    private void give_vaccine_elsewhere_dialog() {
        // imagecount 0 means no slot is being filled yet; each slot tap sets it to 1, 2 or 3 so
        // the fragment knows which slot the picked image belongs to.
        fragment.imagecount = 0;
        dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.given_elsewhere_dialog);

        TextView header = (TextView) dialog.findViewById(R.id.header);
        header.setText("Do you want to Give Vaccine for all selected Vaccination, If they have Given Earlier?");
        // Unlike the combine and reschedule dialogs, this date label is not pre-filled with
        // today's date here.
        date = (TextView) dialog.findViewById(R.id.date);
        ScrollView sc = (ScrollView) dialog.findViewById(R.id.scroll);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        CheckBox chk_rescheduleupcomming_given_elsewhere = (CheckBox) dialog.findViewById(R.id.chkrescheduleupcomming);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startdate();
            }
        });
        dialog.setCancelable(true);
        // The static slot fields are rebound to this new dialog's views each time it opens.
        imgVCCProfile = (CircleImageView) dialog.findViewById(R.id.imgVCCProfile);
        imgVCCProfile1 = (CircleImageView) dialog.findViewById(R.id.imgVCCProfile1);
        imgVCCProfile2 = (CircleImageView) dialog.findViewById(R.id.imgVCCProfile2);

        imgVCCProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.imagecount = 1;
                fragment.selectImage("elsewhere");

            }
        });

        imgVCCProfile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.imagecount = 2;
                fragment.selectImage("elsewhere");
            }
        });

        imgVCCProfile2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.imagecount = 3;
                fragment.selectImage("elsewhere");
            }
        });
        final EditText remark = (EditText) dialog.findViewById(R.id.remark);
        final TextView addchild = (TextView) dialog.findViewById(R.id.addchild);
        addchild.setText("Given Earlier");
        scrollView = dialog.findViewById(R.id.scroll);
        // Submitting leaves the dialog open; it is dismissed only when a successful reply arrives
        // in onWSResultEvent.
        addchild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                give_Vaccination(remark.getText().toString(), chk_rescheduleupcomming_given_elsewhere.isChecked());
            }
        });
        // Touching the remark field first moves focus to the date label; returning false lets the
        // field still handle the touch as usual.
        remark.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                date.setFocusable(true);
                date.requestFocus();
                return false;

            }
        });
        remark.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Scrolls toward the bottom on every edit so the remark stays in view above the
                // keyboard; the extra 500 overshoots and the scroll view limits it to its last
                // position.
                sc.scrollTo(0, sc.getMaxScrollAmount() + 500);
            }
        });
        dialog.show();
        // Window settings are applied after show: resize for the keyboard, a transparent
        // background so the layout's own shape shows, and full screen width.
        dialog.getWindow();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Opens the combine dialog from the same layout as the given-elsewhere dialog, but with its
     * own slot fields, the "combine" picking mode and the date pre-filled with today.
     */
    private void give_vaccine_combine_dialog() {
        fragment.imagecount = 0;
        dialog1 = new Dialog(_context);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.given_elsewhere_dialog);
        combine_dialog_date = (TextView) dialog1.findViewById(R.id.date);
        ScrollView sc = (ScrollView) dialog1.findViewById(R.id.scroll);

        TextView header = (TextView) dialog1.findViewById(R.id.header);
        header.setText("Do you want to give combine vaccine for all selected?");
        final EditText remark = dialog1.findViewById(R.id.remark);
        final Calendar cal = Calendar.getInstance();
        final int cur_year = cal.get(Calendar.YEAR);
        final int cur_month = cal.get(Calendar.MONTH);
        final int cur_date = cal.get(Calendar.DAY_OF_MONTH);
        CheckBox chk_rescheduleupcomming_given_elsewhere = (CheckBox) dialog1.findViewById(R.id.chkrescheduleupcomming);
        // Calendar months start at 0, hence the +1; day 5 with month index 2 gives "5-3-" followed
        // by the year, with no zero padding.
        combine_dialog_date.setText(cur_date + "-" + (cur_month + 1) + "-" + cur_year);
        ImageView cross = (ImageView) dialog1.findViewById(R.id.cross);

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        // The picker writes into this label because selectedVaccine is "combine" while this dialog
        // is open.
        combine_dialog_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startdate();
            }
        });

        img_combine = (CircleImageView) dialog1.findViewById(R.id.imgVCCProfile);
        img_combine1 = (CircleImageView) dialog1.findViewById(R.id.imgVCCProfile1);
        img_combine2 = (CircleImageView) dialog1.findViewById(R.id.imgVCCProfile2);

        img_combine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.imagecount = 1;
                fragment.selectImage("combine");

            }
        });

        img_combine1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.imagecount = 2;
                fragment.selectImage("combine");
            }
        });

        img_combine2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.imagecount = 3;
                fragment.selectImage("combine");
            }
        });


        final TextView addchild = (TextView) dialog1.findViewById(R.id.addchild);
        addchild.setText("Combine Done");
        addchild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the given-elsewhere dialog, submitting does not close this one; the success
                // reply dismisses dialog1.
                give_Vaccination(remark.getText().toString(), chk_rescheduleupcomming_given_elsewhere.isChecked());
            }
        });
        dialog1.setCancelable(true);
        remark.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                sc.scrollTo(0, sc.getMaxScrollAmount() + 500);
            }
        });
        dialog1.show();
        dialog1.getWindow();
        dialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


    }

    Dialog cancel_dialog;

    /**
     * Opens the remark dialog for a cancel; action_from and action_to go straight to
     * rollback_vaccination_action when it is submitted.
     */
    private void give_vaccine_cancel_dialog(final String action_from, final String action_to, final String status, String title) {
        cancel_dialog = new Dialog(_context);
        cancel_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancel_dialog.setContentView(R.layout.give_cancel_dialog);
        final TextView addchild = (TextView) cancel_dialog.findViewById(R.id.addchild);
        final EditText remark = cancel_dialog.findViewById(R.id.remark);
        addchild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remark is trimmed before sending; the dialog stays open until
                // onWSResultEvent dismisses it after a successful rollback.
                rollback_vaccination_action(action_from, action_to, status, remark.getText().toString().trim());
            }
        });
        ImageView cross = (ImageView) cancel_dialog.findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_dialog.dismiss();
            }
        });
        cancel_dialog.setCancelable(true);
        cancel_dialog.show();
        cancel_dialog.getWindow();
        cancel_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        cancel_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    Dialog reschedule_dialog;

    /**
     * Opens the reschedule dialog with today's date pre-filled as day-month-year; submitting sends
     * the reschedule request with reschedule-upcoming off.
     */
    private void give_vaccine_reschedule_dialog() {
        reschedule_dialog = new Dialog(_context);
        reschedule_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reschedule_dialog.setContentView(R.layout.give_reschedule_dialog);
        final TextView addchild = (TextView) reschedule_dialog.findViewById(R.id.addchild);
        final EditText remark = reschedule_dialog.findViewById(R.id.remark);
        final Calendar cal = Calendar.getInstance();
        final int cur_year = cal.get(Calendar.YEAR);
        final int cur_month = cal.get(Calendar.MONTH);
        final int cur_date = cal.get(Calendar.DAY_OF_MONTH);
        reschedule_date = (TextView) reschedule_dialog.findViewById(R.id.date);
        reschedule_date.setText(cur_date + "-" + (cur_month + 1) + "-" + cur_year);
        addchild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reschedule branch of give_Vaccination never reads this flag, so false is
                // passed.
                give_Vaccination(remark.getText().toString(), false);
            }
        });
        // Since selectedVaccine is "reschedule" here, the picker allows future dates.
        reschedule_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startdate();
            }
        });
        ImageView cross = (ImageView) reschedule_dialog.findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reschedule_dialog.dismiss();
            }
        });
        reschedule_dialog.setCancelable(true);
        reschedule_dialog.show();
        reschedule_dialog.getWindow();
        reschedule_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        reschedule_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows a date picker starting at today and writes the chosen day-month-year (month +1) into
     * the date label of the dialog named by selectedVaccine; any other value leaves every label
     * unchanged.
     */
    public void startdate() {
        final Calendar cal = Calendar.getInstance();
        int cur_year = cal.get(Calendar.YEAR);
        int cur_month = cal.get(Calendar.MONTH);
        int cur_date = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(_context,
                DatePickerDialog.THEME_HOLO_DARK,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        try {
                            if (selectedVaccine.equalsIgnoreCase("elsewhere")) {
                                date.setText(dayOfMonth + "-" + (monthOfYear + 1)
                                        + "-" + year);
                            } else if (selectedVaccine.equalsIgnoreCase("combine")) {
                                combine_dialog_date.setText(dayOfMonth + "-" + (monthOfYear + 1)
                                        + "-" + year);
                            } else if (selectedVaccine.equalsIgnoreCase("reschedule")) {
                                reschedule_date.setText(dayOfMonth + "-" + (monthOfYear + 1)
                                        + "-" + year);
                            }


                        } catch (Exception e) {
                            AppGlobals.logger.error("" + Log.getStackTraceString(e), _context);
                            e.printStackTrace();
                        }
                    }
                }, cur_year, cur_month, cur_date);
        dialog.show();
        // Except when rescheduling, the latest selectable date is the current moment, so given
        // dates cannot lie in the future.
        if (!selectedVaccine.equalsIgnoreCase("reschedule")) {
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }

    }

    /**
     * Slides the action bar in only when it is hidden; after 500 ms it becomes visible and the
     * animation is cleared.
     */
    private void startAnimation() {
        if (lltop.getVisibility() == View.GONE) {
            final Animation animSlideDown = AnimationUtils.loadAnimation(this._context,
                    R.anim.slide_from_right1);
            lltop.startAnimation(animSlideDown);
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    lltop.setVisibility(View.VISIBLE);
                    lltop.clearAnimation();

                }
            }, 500);
        }
    }

    /**
     * Clears the fragment's picked file names and slot counter so the next dialog starts with no
     * images.
     */
    private void resetdata() {
        fragment.fileName = null;
        fragment.fileName1 = null;
        fragment.fileName2 = null;
        fragment.fileName3 = null;
        fragment.imagecount = 0;
    }

    /**
     * Slides the action bar out only when it is visible; after 500 ms it is hidden and the tab
     * strip is shown again.
     */
    private void hideAnimation() {
        if (lltop.getVisibility() == View.VISIBLE) {
            final Animation animSlideDown;
            animSlideDown = AnimationUtils.loadAnimation(this._context,
                    R.anim.slide_to_right1);
            lltop.startAnimation(animSlideDown);
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    lltop.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.VISIBLE);
                    lltop.clearAnimation();
                }
            }, 500);
        }
    }

    /**
     * Builds one give_combine_vaccination request from the current selection; the reply goes to
     * onWSResultEvent, which also dismisses the progress dialog shown here.
     */
    public void give_Vaccination(String remarks, boolean rescheduleupcomminggivenElsewhere) {
        // This branch sends no images: the date comes from the reschedule dialog's label for
        // "reschedule", and is empty for "cancel".
        if (selectedVaccine.equalsIgnoreCase("cancel") || selectedVaccine.equalsIgnoreCase("reschedule")) {
            Util.showProDialog2(_context);
            Cmd cmd = new CMDgive_combine_vaccination();
            cmd.addData("child_id", AppGlobals.child_id);
            cmd.addData("vac_image", "");
            cmd.addData("remark", remarks);
            cmd.addData("vac_id_array", getMultipleSelectedId(selectedList));
            if (selectedVaccine.equalsIgnoreCase("reschedule")) {
                cmd.addData("date", reschedule_date.getText().toString());
                cmd.addData("update_type", "RESCHEDULE");
            } else if (selectedVaccine.equalsIgnoreCase("cancel")) {
                cmd.addData("date", "");
                cmd.addData("update_type", "CANCEL");
            }
            WSInteraction.getInstance("post", cmd.getJsonData(),
                    cmd.getCmd(), null, this).execute();
        } else {
            // Each image address is a fixed prefix plus a file name from the fragment; null, an
            // empty string or the text "null" all count as no image and become an empty string.
            String img1 = "https://uploads.example/" + fragment.fileName1;
            if (fragment.fileName1 == null || fragment.fileName1.equals("") || fragment.fileName1.equals("null")) {
                img1 = "";
            }
            String img2 = "https://uploads.example/" + fragment.fileName2;
            if (fragment.fileName2 == null || fragment.fileName2.equals("") || fragment.fileName2.equals("null")) {
                img2 = "";
            }

            String img3 = "https://uploads.example/" + fragment.fileName3;
            if (fragment.fileName3 == null || fragment.fileName3.equals("") || fragment.fileName3.equals("null")) {
                img3 = "";
            }
            Util.showProDialog2(_context);
            Cmd cmd = new CMDgive_combine_vaccination();
            cmd.addData("child_id", AppGlobals.child_id);
            // Empty strings are sent for missing images, so every image key is always present in
            // the request.
            if (Util.hasText(img1)) {
                cmd.addData("vac_image", img1);
            } else {
                cmd.addData("vac_image", "");

            }

            if (Util.hasText(img2)) {
                cmd.addData("vac_image2", img2);
            } else {
                cmd.addData("vac_image2", "");

            }
            if (Util.hasText(img3)) {
                cmd.addData("vac_image3", img3);
            } else {
                cmd.addData("vac_image3", "");
            }
            // The checkbox maps to "YES" or "NO".
            if (rescheduleupcomminggivenElsewhere) {
                cmd.addData("reschedule_upcoming", "YES");
            } else {
                cmd.addData("reschedule_upcoming", "NO");
            }
            // The update type and date come from the dialog named by selectedVaccine: the
            // given-elsewhere dialog's date for ELSEWHERE, the combine dialog's date for COMBINE.
            if (selectedVaccine.equalsIgnoreCase("elsewhere")) {
                cmd.addData("update_type", "ELSEWHERE");
                cmd.addData("date", date.getText().toString());
            } else if (selectedVaccine.equalsIgnoreCase("combine")) {
                cmd.addData("update_type", "COMBINE");
                cmd.addData("date", combine_dialog_date.getText().toString());
            }
            cmd.addData("remark", remarks);
            // The id array is built at send time, so it holds every dose selected at that moment,
            // in selection order.
            cmd.addData("vac_id_array", getMultipleSelectedId(selectedList));
            WSInteraction.getInstance("post", cmd.getJsonData(),
                    cmd.getCmd(), null, this).execute();
        }
    }

    Dialog confirdialog;

    /**
     * Hides the keyboard, then asks "Are you sure ?" under the given title; yes sends the rollback
     * with an empty remark and closes at once, while no and the cross only close.
     */
    private void confirm_dialog(final String action_from, final String action_to, final String status, String title) {
        Util.hideKeyBordOnStartup(_context);
        confirdialog = new Dialog(_context);
        confirdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirdialog.setContentView(R.layout.smsconfirmdialog);
        confirdialog.setCancelable(true);
        TextView title_header = (TextView) confirdialog.findViewById(R.id.title);
        title_header.setText(title);
        ImageView cross = (ImageView) confirdialog.findViewById(R.id.cross);
        TextView yes = (TextView) confirdialog.findViewById(R.id.yes);
        TextView no = (TextView) confirdialog.findViewById(R.id.no);
        TextView msg = (TextView) confirdialog.findViewById(R.id.msg);
        msg.setText("Are you sure ?");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rollback_vaccination_action(action_from, action_to, status, "");
                confirdialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirdialog.dismiss();
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirdialog.dismiss();
            }
        });
        confirdialog.show();
    }


    /**
     * Sends a rollback moving every selected dose from action_from to action_to along with the
     * remark; the reply arrives in onWSResultEvent.
     */
    public void rollback_vaccination_action(String action_from, String action_to, String status, String remark) {
        Util.showProDialog2(_context);
        Cmd cmd = new CMDrollback_vaccination_action();
        cmd.addData("child_id", AppGlobals.child_id);
        cmd.addData("action_from", action_from);
        cmd.addData("action_to", action_to);
        cmd.addData("remark", remark);
        cmd.addData("vac_id_array", getMultipleSelectedId(selectedList));
        WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse _nwResp) {
        // The progress dialog is dismissed for every reply; a failed reply changes nothing else,
        // so the dialogs and the selection stay as they were.
        Util.dimissProDialog2();
        if (_nwResp.isSuccess()) {
            // After a successful give request the list is reloaded through the fragment, the tabs
            // return and the bar is hidden at once without the slide animation.
            if (_nwResp.action.equals("give_combine_vaccination")) {
                fragment.get_Vaccine_List();
                tabLayout.setVisibility(View.VISIBLE);
                lltop.setVisibility(View.GONE);
                fragment.fileName = null;

                // selectedVaccine tells which dialog sent the request; the given-elsewhere and
                // combine paths also clear the picked images.
                if (selectedVaccine.equalsIgnoreCase("elsewhere")) {
                    dialog.dismiss();
                    resetdata();
                } else if (selectedVaccine.equalsIgnoreCase("combine")) {
                    resetdata();
                    dialog1.dismiss();
                } else if (selectedVaccine.equalsIgnoreCase("cancel")) {
                    cancel_dialog.dismiss();
                } else if (selectedVaccine.equalsIgnoreCase("reschedule")) {
                    reschedule_dialog.dismiss();
                }
            } else if (_nwResp.action.equals("rollback_vaccination_action")) {
                // Either dialog may never have been created in this adapter, so each is checked
                // for null before dismissing.
                if (confirdialog != null) {
                    confirdialog.dismiss();
                }
                if (cancel_dialog != null) {
                    cancel_dialog.dismiss();
                }
                fragment.get_Vaccine_List();
                tabLayout.setVisibility(View.VISIBLE);
                lltop.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Turns each selected dose into JSON through Util and collects its int "id"; three doses with
     * ids 11, 12 and 13 give [11,12,13], and an exception stops the loop, keeping the ids gathered
     * so far.
     */
    private JSONArray getMultipleSelectedId(ArrayList<VaccineSubList> _subLists) {
        JSONArray _jsonArray = new JSONArray();
        try {
            for (VaccineSubList _selectedDrVisit : _subLists) {
                JSONObject _json = Util.getClassObjectToJson(_selectedDrVisit);
                int _termChartId = _json.getInt("id");
                _jsonArray.put(_termChartId);
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), _context);
            e.printStackTrace();
        }
        return _jsonArray;
    }
}
