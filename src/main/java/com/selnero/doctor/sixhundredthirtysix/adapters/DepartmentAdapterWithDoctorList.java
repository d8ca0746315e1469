/*
 * Shows departments as expandable groups and their staff as child rows, with each row's action
 * buttons switched on or off by the signed-in role held in AppGlobals and by flags on the staff
 * model. Tapping a row sets an is_expand flag on the models and refreshes, so the option row's
 * state lives in the data rather than in recycled views. The profile and edit actions send web
 * service requests with this adapter as listener, and onWSResultEvent branches on the response
 * action. That handler relies on fields set before each request: dialog3 and its view fields from
 * profileDialog, and type from getDoctorDetailList. Filtering swaps the displayed list for a
 * subset of mArrayList, using AppGlobals.filtercategory as the mode and resetting it to 0
 * afterwards.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.Appointment.New_Quick_Appointment_Activity;
import com.selnero.doctor.sixhundredthirtysix.Appointment.New_Quick_Appointment_Setting;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AppointmentAddStaff;
import com.selnero.doctor.sixhundredthirtysix.activities.Appointment_activity;
import com.selnero.doctor.sixhundredthirtysix.activities.MainactivityMongoChat;
import com.selnero.doctor.sixhundredthirtysix.activities.StaffManagement;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DepartmentListWithDoctor;
import com.selnero.doctor.sixhundredthirtysix.datamodels.HospitalDoctorDetailModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.HospitalDoctorListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.HospitalTimeArray;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseHospitalDoctorDetail;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineSubList;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_doctor_profile;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDhospital_get_doctor_detail;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.views.AnimatedExpandableListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the adapter, as the web service listener for its own profile and detail requests, and as
 * the source of the department filter, so all three roles share the same fields.
 */
public class DepartmentAdapterWithDoctorList extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements WSEventListener,Filterable {

    private Context _context;
    /**
     * The list currently on screen. Every position-based lookup in this class reads it, and the
     * filter replaces it, while mArrayList keeps the full list.
     */
    private List<DepartmentListWithDoctor> _listDataHeader; // header titles
    TabLayout tabLayout;
    ArrayList<VaccineSubList> selectedList = new ArrayList<>();
    private boolean isSelected;

    private String selectedVaccine="";
    private String selectedStatus="Start";
    private String selectedPending="false";
    private String selectedCancelled="false";
    private String selectedDone="false";
    private int count=0;
    /**
     * Scratch value shared by all rows. It is reset to "offline" at each child bind and raised to
     * "Online" by any time slot, so it only means something during one getRealChildView call.
     */
    String mainStatus="offline";
    /**
     * Set to the doctor whose profile dialog was opened most recently.
     */
    HospitalDoctorListModel modelmain;
    /**
     * The profile dialog built by profileDialog. It is shown only in onWSResultEvent once the
     * profile response arrives, so a second profile tap before the first reply replaces it.
     */
    Dialog dialog3;
    /**
     * Filled from the profile response and read when the dialog image is tapped, so it stays null
     * until the first profile reply has been handled.
     */
    String profile_photo;
    /**
     * Views of the profile dialog, looked up in profileDialog and filled later in onWSResultEvent.
     * They always point at the most recently built dialog.
     */
    ImageView image;
    TextView about_user;
    TextView edtName, txtaddress, txtNumber,  edtEducation;
    TextView txtExpMonth, txtExpYear, txtCategory;
    TextView cancel, combine, done, elsewhere, pending, reschedule;
    LinearLayout lltop;

    /**
     * Both references start on the same list object. The filter only ever reassigns
     * _listDataHeader, so mArrayList keeps pointing at the list that was passed in.
     */
    public DepartmentAdapterWithDoctorList(Context context,
                                           List<DepartmentListWithDoctor> listDataHeader
    ) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this.mArrayList = listDataHeader;
    }
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Reads from the displayed (possibly filtered) list, so positions are relative to the
        // current filter.
        return this._listDataHeader.get(groupPosition).getDoctor_list().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is just the position. Because hasStableIds returns false, the list does not
        // expect ids to survive a filter or a data change.
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        View convertView=view;
        // Reuses a recycled row when one is given. Every visibility the code does not set again
        // keeps whatever the previous binding left.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(_context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.hospital_main_item, null);
        }

        final HospitalDoctorListModel model = _listDataHeader.get(groupPosition).getDoctor_list().get(childPosition);

        ImageView deptimg = (ImageView) convertView.findViewById(R.id.deptimg);
        ImageView status = (ImageView) convertView.findViewById(R.id.status);
        TextView deptname = (TextView) convertView.findViewById(R.id.deptname);
        TextView category = (TextView) convertView.findViewById(R.id.category);
        TextView time1 = (TextView) convertView.findViewById(R.id.time);
        TextView time2 = (TextView) convertView.findViewById(R.id.time2);
        TextView time3 = (TextView) convertView.findViewById(R.id.time3);
        TextView t1 = (TextView) convertView.findViewById(R.id.t1);
        RelativeLayout crdmain = (RelativeLayout) convertView.findViewById(R.id.crdmain);
        LinearLayout lledit = (LinearLayout) convertView.findViewById(R.id.lledit);
        LinearLayout lldelete = (LinearLayout) convertView.findViewById(R.id.lldelete);
        LinearLayout lloption = (LinearLayout) convertView.findViewById(R.id.lloption);
        LinearLayout llcall = (LinearLayout) convertView.findViewById(R.id.llcall);
        LinearLayout llprofile = (LinearLayout) convertView.findViewById(R.id.llprofile);
        LinearLayout llbook = (LinearLayout) convertView.findViewById(R.id.llbook);
        LinearLayout llsetting = (LinearLayout) convertView.findViewById(R.id.llsetting);
        LinearLayout llchat = (LinearLayout) convertView.findViewById(R.id.llchat);
        ImageView imgdelete = (ImageView) convertView.findViewById(R.id.imgdelete);
        ImageView imgprofile = (ImageView) convertView.findViewById(R.id.imgprofile);

        deptname.setText(model.getName());
        // This local variable shadows the field of the same name and refers to the same view as
        // deptimg. The image is loaded with a default drawable as fallback.
        ImageView image = (ImageView) convertView.findViewById(R.id.deptimg);
        Util.loadImage(image, _listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getImage(), R.drawable.defoult_img1);

        try {


            // Role-based visibility. Receptionists get edit and delete only when the global manage
            // flag is "YES", admins always get booking, and plain users lose edit, delete, call
            // and settings. A null role string throws here and is logged by the catch below.
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {
                if (AppGlobals.SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR.equalsIgnoreCase("YES")) {
                    lledit.setVisibility(View.VISIBLE);
                    lldelete.setVisibility(View.VISIBLE);
                    llprofile.setVisibility(View.GONE);
                } else {
                    lledit.setVisibility(View.GONE);
                    lldelete.setVisibility(View.GONE);
                }
            } else if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
                llbook.setVisibility(View.VISIBLE);
                llprofile.setVisibility(View.GONE);
                imgdelete.setColorFilter(_context.getResources().getColor(R.color.yellow));
            } else if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                lledit.setVisibility(View.GONE);
                lldelete.setVisibility(View.GONE);
                llcall.setVisibility(View.GONE);
                llsetting.setVisibility(View.GONE);
                imgprofile.setColorFilter(_context.getResources().getColor(R.color.green_color));
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e),_context);
            e.printStackTrace();
        }

        llprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile dialog for this row's model. The dialog itself appears only
                // after the profile request returns.
                profileDialog(_listDataHeader.get(groupPosition).getDoctor_list().get(childPosition));
            }
        });

        llbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Two booking paths. In the advanced quick mode the doctor id and mobile are
                    // handed over through AppGlobals, and otherwise the doctor id travels as the
                    // "hospital" extra. Both paths send appointment_id "0" and reset
                    // appoint_hide_tab.
                    if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                        AppGlobals.appoint_hide_tab = 0;
                        AppGlobals.hospital_doctor_number = _listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getMobile();
                        AppGlobals.doctor_id = _listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getDoctor_id();
                        Intent intent = new Intent(_context, New_Quick_Appointment_Activity.class);
                        intent.putExtra("appointment_id", "0");
                        intent.putExtra("update_notification", "Dashboard");
                        _context.startActivity(intent);
                    }else {
                        AppGlobals.appoint_hide_tab = 0;
                        AppGlobals.hospital_doctor_number = _listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getMobile();
                        Intent intent = new Intent(_context, Appointment_activity.class);
                        intent.putExtra("appointment_id", "0");
                        intent.putExtra("hospital", _listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getDoctor_id());
                        intent.putExtra("update_notification", "Dashboard");
                        _context.startActivity(intent);
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e),_context);
                    e.printStackTrace();
                }
            }
        });

        llsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                        AppGlobals.appoint_hide_tab = 0;
                        AppGlobals.hospital_doctor_number = _listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getMobile();
                        AppGlobals.doctor_id = _listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getDoctor_id();
                        // The doctor id must be numeric. Otherwise parseInt throws
                        // NumberFormatException, which the catch logs, and no screen opens.
                        AppGlobals.staff_id = Integer.parseInt(_listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getDoctor_id());
                        Intent intent = new Intent(_context, New_Quick_Appointment_Setting.class);
                        _context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(_context, AppointmentAddStaff.class);
                        // Passes the id as an int extra under "ID", unlike the quick path, which
                        // uses globals.
                        intent.putExtra("ID", Integer.parseInt(_listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getDoctor_id()));
                        _context.startActivity(intent);
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e),_context);
                    e.printStackTrace();
                }
            }
        });


        category.setText(_listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getCategory());
        llcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dialing is allowed when the doctor's show_mobile is "YES" or the viewer is an
                // admin. ACTION_DIAL only opens the dialer with the number filled in and places no
                // call.
                if (_listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getShow_mobile().equalsIgnoreCase("YES") || AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + _listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getMobile()));
                    _context.startActivity(callIntent);
                } else {
                    Toast.makeText(_context, "Doctor is not available on call", Toast.LENGTH_SHORT).show();
                }


            }
        });

        // For plain users this overrides the earlier role block. The call button and the profile
        // icon tint follow the doctor's show_mobile flag, so the button reappears when the doctor
        // has "YES".
        if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
            if (_listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getShow_mobile().equalsIgnoreCase("YES")) {
                llcall.setVisibility(View.VISIBLE);
                imgprofile.setColorFilter(_context.getResources().getColor(R.color.yellow));
            } else {
                llcall.setVisibility(View.GONE);
                imgprofile.setColorFilter(_context.getResources().getColor(R.color.green_color));
            }
        }

        llchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Chat needs a non-null, non-empty firebase token. Users must also pass the
                // doctor's show_chat "YES" check, while every other role skips it. Each failed
                // check shows the same toast.
                if (_listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getFirebase_token() != null) {
                    if (!_listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getFirebase_token().equalsIgnoreCase("")) {
                        if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                            try {
                                if (_listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getShow_chat().equalsIgnoreCase("YES")) {
                                    Intent intent = new Intent(_context, MainactivityMongoChat.class);
                                    // The recipient is the doctor's mobile with "+91" prepended,
                                    // so a stored mobile of 9876543210 becomes "+919876543210". ID
                                    // is sent empty.
                                    intent.putExtra("TO", "+91"+_listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getMobile());
                                    intent.putExtra("TO_USER", _listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getName());
                                    intent.putExtra("ID", "");
                                    _context.startActivity(intent);
                                } else {
                                    Toast.makeText(_context, "Doctor is not available on chat", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                AppGlobals.logger.error("" + Log.getStackTraceString(e), _context);
                            }
                        } else {
                            Intent intent = new Intent(_context, MainactivityMongoChat.class);
                            intent.putExtra("TO", "+91"+_listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getMobile());
                            intent.putExtra("TO_USER", _listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getName());
                            intent.putExtra("ID", "");
                            _context.startActivity(intent);
                        }
                    } else {
                        Toast.makeText(_context, "Doctor is not available on chat", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(_context, "Doctor is not available on chat", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The option row follows the model's is_expand flag, so a recycled view shows the right
        // state for the row it now holds.
        if (_listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).is_expand()) {
            lloption.setVisibility(View.VISIBLE);
        } else {
            lloption.setVisibility(View.GONE);
        }

        lledit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches full details in "UPDATE" mode. The reply reaches onWSResultEvent, which
                // hands the model to the hosting StaffManagement screen.
                getDoctorDetailList(Integer.parseInt(_listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getDoctor_id()), "UPDATE");
            }
        });

        lldelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first. The row positions are captured now and used after
                // the user confirms.
                show_confirm_dialog(Integer.parseInt(_listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getDoctor_id()),groupPosition,childPosition);
            }
        });

        // A row counts as online when any of its time slots has status "Online". Only lists of one
        // to three slots fill the time views. For example, two slots of "Offline" and "Online"
        // show time1 and time2 and turn the status icon green, while four or more slots fill no
        // time view and leave the row offline.
        mainStatus = "offline";
        time1.setVisibility(View.GONE);
        time2.setVisibility(View.GONE);
        time3.setVisibility(View.GONE);
        if (_listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getTime_array().size() > 0) {
            ArrayList<HospitalTimeArray> list = new ArrayList<>();
            list = _listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getTime_array();

            if (list.size() == 1) {
                time1.setVisibility(View.VISIBLE);
                time1.setText(list.get(0).getTime());
                if (list.get(0).getStatus().equalsIgnoreCase("Online")) {
                    mainStatus = "Online";
                }
            }
            if (list.size() == 2) {
                time1.setVisibility(View.VISIBLE);
                time1.setText(list.get(0).getTime());
                if (list.get(0).getStatus().equalsIgnoreCase("Online")) {
                    mainStatus = "Online";
                }
                time2.setVisibility(View.VISIBLE);
                time2.setText(list.get(1).getTime());
                if (list.get(1).getStatus().equalsIgnoreCase("Online")) {
                    mainStatus = "Online";
                }
            }
            if (list.size() == 3) {
                time1.setVisibility(View.VISIBLE);
                time1.setText(list.get(0).getTime());
                if (list.get(0).getStatus().equalsIgnoreCase("Online")) {
                    mainStatus = "Online";
                }
                time2.setVisibility(View.VISIBLE);
                time2.setText(list.get(1).getTime());
                if (list.get(1).getStatus().equalsIgnoreCase("Online")) {
                    mainStatus = "Online";
                }
                time3.setVisibility(View.VISIBLE);
                time3.setText(list.get(2).getTime());
                if (list.get(2).getStatus().equalsIgnoreCase("Online")) {
                    mainStatus = "Online";
                }
            }
        }

        if (mainStatus.equalsIgnoreCase("Online")) {
            status.setColorFilter(_context.getResources().getColor(R.color.green_color));
        } else {
            status.setColorFilter(_context.getResources().getColor(R.color.red));
        }
        // Receptionist staff rows show t1 instead of times and status, hide settings, hide booking
        // for admins, and tint the delete icon green. Other staff types get the status dot and,
        // for admins and receptionists, settings.
        if (_listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getStaff_type().equalsIgnoreCase("RECEPTIONIST")) {
            t1.setVisibility(View.VISIBLE);
            time1.setVisibility(View.GONE);
            time2.setVisibility(View.GONE);
            time3.setVisibility(View.GONE);
            status.setVisibility(View.GONE);
            llsetting.setVisibility(View.GONE);
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
                llbook.setVisibility(View.GONE);
            }
            imgdelete.setColorFilter(_context.getResources().getColor(R.color.green_color));

        } else {
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
                // Admins can book only with staff whose type is "DOCTOR".
                if (_listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).getStaff_type().equalsIgnoreCase("DOCTOR")) {
                    llbook.setVisibility(View.VISIBLE);
                }
            }
            t1.setVisibility(View.GONE);
            status.setVisibility(View.VISIBLE);
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {
                llsetting.setVisibility(View.VISIBLE);
            } else if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
                llsetting.setVisibility(View.VISIBLE);
            }
            imgdelete.setColorFilter(_context.getResources().getColor(R.color.yellow));
        }
        // An effectively final copy, so the anonymous listener can capture the option row.
        LinearLayout finalLloption = lloption;
        crdmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one doctor per department shows its option row at a time
                if (finalLloption.getVisibility() == View.GONE) {
                    // Marks only the tapped child as expanded in its group. Tapping child 2 in a
                    // group of four leaves the flags false, false, true, false. Tapping again
                    // while the row is open clears only that child. notifyDataSetChanged then
                    // rebinds every row from these flags.
                    for (int i = 0; i < _listDataHeader.get(groupPosition).getDoctor_list().size(); i++) {
                        if (i==childPosition){
                            _listDataHeader.get(groupPosition).getDoctor_list().get(i).setIs_expand(true);
                        }else {
                            _listDataHeader.get(groupPosition).getDoctor_list().get(i).setIs_expand(false);
                        }
                    }
                } else {
                    _listDataHeader.get(groupPosition).getDoctor_list().get(childPosition).setIs_expand(false);
                }
                notifyDataSetChanged();
            }
        });
        // Runs last so it overrides every earlier booking visibility. Booking is hidden whenever
        // both quick appointment settings are "NO".
        if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("NO") && AppGlobals.quick_appointment.equalsIgnoreCase("NO")) {
            llbook.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Builds the profile dialog and stores its views in fields without showing it. The profile
     * request is fired next, and the response handler shows the dialog and fills the views.
     */
    private void profileDialog(HospitalDoctorListModel model) {
        modelmain = model;
        dialog3 = new Dialog(_context);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.hospital_profile);
        dialog3.setCancelable(true);
        ImageView close = (ImageView) dialog3.findViewById(R.id.close);
        image = (ImageView) dialog3.findViewById(R.id.image);
        edtName = (TextView) dialog3.findViewById(R.id.edtName);
        txtaddress = (TextView) dialog3.findViewById(R.id.address);
        txtNumber = (TextView) dialog3.findViewById(R.id.txtNumber);
        txtExpYear = (TextView) dialog3.findViewById(R.id.txtExpYear);
        txtExpMonth = (TextView) dialog3.findViewById(R.id.txtExpMonth);
        txtCategory = (TextView) dialog3.findViewById(R.id.txtCategory);
        edtEducation = (TextView) dialog3.findViewById(R.id.edtEducation);
        about_user = (TextView) dialog3.findViewById(R.id.about_user);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog3.dismiss();
            }
        });

        // The dialog is shown once the profile response arrives
        get_doctor_profile(model.getDoctor_id());

        // Opens the full image only when a photo path came back. This reads profile_photo at tap
        // time, so it uses the value from the latest profile reply.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!profile_photo.equalsIgnoreCase("")) {
                    Util.showFullImage(profile_photo,image,_context,"",null);
                }
            }
        });

        dialog3.getWindow();
        // A colour value of 0 gives a transparent window background, so only the layout's own
        // drawing shows. The layout then fills the screen in both directions.
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog3.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return this._listDataHeader.get(groupPosition).getDoctor_list().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Follows the displayed list, so the group count drops after a filter.
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(_context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.dept_with_dr_list_group, null);
        }
        ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);
        ImageView dropdown = (ImageView) convertView.findViewById(R.id.profile);
        if (isExpanded) {
            arrow.setImageResource(R.drawable.up_blue);
        } else {
            arrow.setImageResource(R.drawable.down_blue);
        }
        DepartmentListWithDoctor headerTitle = (DepartmentListWithDoctor) getGroup(groupPosition);
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.dept_name);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle.getName());
        Util.loadImage(dropdown, _listDataHeader.get(groupPosition).getImage(), R.drawable.defoult_img1);
        return convertView;
    }


    /**
     * Shows a progress dialog, which onWSResultEvent dismisses for every reply. No response class
     * is passed, so the handler parses respStr itself.
     */
    public void get_doctor_profile(String id) {
        Util.showProDialog(_context);
        Cmd cmd = new CMD_get_doctor_profile();
        cmd.addData("doctor_id", id);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                null, this);
        ws.execute();
    }

    /**
     * The full, unfiltered department list, used as the source for every filter pass and restored
     * when the query is cleared.
     */
    private List<DepartmentListWithDoctor> mArrayList;

    @Override
    public Filter getFilter() {
        // A new Filter is created on each call. performFiltering runs off the UI thread and
        // only builds the result there, and publishResults assigns it to _listDataHeader before
        // refreshing.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<DepartmentListWithDoctor> result;
                // Nothing to filter on, or "#" in first-letter mode: restore the full list
                if (charString.isEmpty() || ((charString.equalsIgnoreCase("#") && AppGlobals.filtercategory==2))) {
                    // The mode is reset to 0 after every pass, whatever the branch, so callers
                    // must set AppGlobals.filtercategory again before each filter call.
                    AppGlobals.filtercategory = 0;
                    result = mArrayList;
                } else {
                    ArrayList<DepartmentListWithDoctor> filteredList = new ArrayList<>();

                    for (DepartmentListWithDoctor item : mArrayList) {
                        // Mode 1 and the default mode keep names containing the query, ignoring
                        // case, so "card" keeps "Cardiology". Mode 2 compares only the first
                        // character, so "c" keeps "Cardiology" but "ca" matches nothing. Mode 5
                        // needs the whole name to match, ignoring case.
                        if (AppGlobals.filtercategory == 1) {
                            charString = charString.toLowerCase();
                                if (item.getName().toLowerCase().contains(charString)) {
                                filteredList.add(item);
                            }
                        } else if (AppGlobals.filtercategory == 2) {
                                Character char2=item.getName().charAt(0);
                                String charToString=char2.toString();
                                if (charToString.equalsIgnoreCase(charString)) {
                                filteredList.add(item);
                            }
                        } else if (AppGlobals.filtercategory == 5) {
                            charString = charString.toLowerCase();
                                if (item.getName().toLowerCase().equalsIgnoreCase(charString)) {
                                filteredList.add(item);
                            }
                        } else {
                            charString = charString.toLowerCase();
                                if (item.getName().toLowerCase().contains(charString)) {
                                filteredList.add(item);
                            }
                        }
                    }
                    // Duplicate names in mArrayList all survive the filter. An empty result is
                    // published as an empty list, which shows no groups.
                    AppGlobals.filtercategory = 0;
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast requires the stored list to be an ArrayList. That holds for filtered
                // results and, for the restored full list, depends on what the constructor
                // received.
                _listDataHeader = (ArrayList<DepartmentListWithDoctor>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onWSResultEvent(NetworkResponse nwResponse) {
        try {
            Util.dimissProDialog();
            if (nwResponse.isSuccess()) {
                if (nwResponse.action.equals("get_doctor_profile")) {
                    try {
                        // The dialog is shown before the fields are parsed, so it appears even
                        // when parsing below fails and the catch only logs.
                        dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
                        dialog3.show();

                        JSONObject jsonObject = new JSONObject(nwResponse.respStr);
                        // Every field is read from data.profile with getString. A missing key
                        // throws JSONException, which the catch around this block logs.
                        String name = jsonObject.getJSONObject("data").getJSONObject("profile").getString("name");
                        String education = jsonObject.getJSONObject("data").getJSONObject("profile").getString("education");
                        profile_photo = jsonObject.getJSONObject("data").getJSONObject("profile").getString("profile_photo");
                        String mobile = jsonObject.getJSONObject("data").getJSONObject("profile").getString("mobile");
                        String experience = jsonObject.getJSONObject("data").getJSONObject("profile").getString("experience");
                        String description = jsonObject.getJSONObject("data").getJSONObject("profile").getString("description");
                        String address = jsonObject.getJSONObject("data").getJSONObject("profile").getString("address");
                        String category_name = jsonObject.getJSONObject("data").getJSONObject("profile").getString("category_name");
                        String show_mobile = jsonObject.getJSONObject("data").getJSONObject("profile").getString("show_mobile");

                        // Experience comes as "years.months"
                        String exp_year = "";
                        String exp_month = "";
                        if (!experience.equalsIgnoreCase("")) {
                            // Splits on a literal dot. "5.3" gives 5 years and 3 months, "7" gives
                            // 7 years and month "0", and an empty value leaves both fields empty.
                            String[] splited = experience.split("\\.");
                            exp_year = splited[0];
                            if (splited.length == 2) {
                                exp_month = splited[1];
                            } else {
                                exp_month = "0";
                            }
                        }

                        if (dialog3 != null) {
                            edtName.setText(name);
                            txtaddress.setText(address);
                            txtNumber.setText(mobile);
                            // When the doctor hides the number, asterisks replace the mobile that
                            // was set just before.
                            if (show_mobile.equalsIgnoreCase("NO")) {
                                txtNumber.setText("**********");
                            }
                            txtExpMonth.setText(exp_month);
                            txtExpYear.setText(exp_year);
                            txtCategory.setText(category_name);
                            edtEducation.setText(education);
                            about_user.setText(description);
                            Util.loadImage(image, profile_photo, R.drawable.profileplaceholder);
                        }

                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e),_context);
                    }
                }else  if (nwResponse.action.equals("hospital_get_doctor_detail")) {
                    try {
                        // The typed response class was registered by getDoctorDetailList. The
                        // remembered type picks the mode for the add dialog, which requires the
                        // context to be StaffManagement, and a failed cast is caught and logged.
                        HospitalDoctorDetailModel model = ((ResponseHospitalDoctorDetail) nwResponse.data).getDetail();
                        if(type.equalsIgnoreCase("UPDATE")) {
                            ((StaffManagement) (_context)).show_add_dialog("UPDATE", model);
                        }else if(type.equalsIgnoreCase("VIEW")) {
                            ((StaffManagement) (_context)).show_add_dialog("VIEW", model);
                        }

                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e),_context);
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(_context, "" + nwResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e),_context);
            e.printStackTrace();
        }

    }

    Dialog confirm_dialog;
    /**
     * Hides the keyboard, then builds a yes/no dialog. Yes sends a DELETE with an empty model and
     * removes the row at the positions captured when the row was bound.
     */
    private void show_confirm_dialog(int id,int groupPosition,int childPosition) {
        Util.hideKeyBordOnStartup(_context);
        confirm_dialog = new Dialog(_context);
        confirm_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirm_dialog.setContentView(R.layout.hospital_confirm_dialog);
        confirm_dialog.setCancelable(true);
        final CardView crdyes=(CardView) confirm_dialog.findViewById(R.id.crdyes);
        final CardView crdNo=(CardView) confirm_dialog.findViewById(R.id.crdNo);
        crdyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HospitalDoctorDetailModel model = new HospitalDoctorDetailModel();
                ((StaffManagement) (_context)).add_hospital_manage_department("DELETE", id, model, "", 0, 0);
                ((StaffManagement) (_context)).remove_from_expandable_list(groupPosition, childPosition);
                confirm_dialog.dismiss();

            }
        });
        crdNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm_dialog.dismiss();
            }
        });
        // The window background, animation and width are set after show. The dialog spans the full
        // width and wraps its height.
        confirm_dialog.show();
        confirm_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        confirm_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
        confirm_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


    }

    /**
     * The mode for the pending detail request, read when the reply arrives. A second request
     * before the first reply overwrites it.
     */
    String type;
    /**
     * Stores the mode, then posts the doctor id as an int with ResponseHospitalDoctorDetail as the
     * expected response class, so nwResponse.data arrives typed.
     */
    public void getDoctorDetailList(int doctor_id, String type) {
        Util.showProDialog(_context);
        Cmd cmd = new CMDhospital_get_doctor_detail();
        cmd.addData("doctor_id", doctor_id);
        this.type=type;
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseHospitalDoctorDetail.class, this);
        ws.execute();
    }

    public File tempImageHolder;
}
