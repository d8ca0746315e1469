/*
 * Lists hospital staff in a RecyclerView. Each row shows name, category, subtitle, photo, up to
 * three time slots and an online dot, plus an expandable strip of actions whose visibility depends
 * on the global user role and the row's staff type. Row actions start dial, chat, booking or
 * settings screens, hand edit and delete to the hosting StaffManagement activity, or fetch a
 * doctor's profile into a dialog. Both web-service requests answer in onWSResultEvent, which tells
 * them apart by the response action and uses state saved before the request (type, dialog3 and its
 * views). A Filter narrows the shown list data from the full list mArrayList, in a mode chosen by
 * AppGlobals.filtercategory.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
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
import com.selnero.doctor.sixhundredthirtysix.datamodels.HospitalDoctorDetailModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.HospitalDoctorListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.HospitalTimeArray;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseHospitalDoctorDetail;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_doctor_profile;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDhospital_get_doctor_detail;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Being Filterable lets a search box call getFilter().filter(text). Being a WSEventListener means
 * both requests sent from here report back to this adapter.
 */
public class HospitalMainAdapter extends RecyclerView.Adapter<HospitalMainAdapter.ViewHolder> implements Filterable, WSEventListener {
    String SHOW_DOCTOR_LIST_ON_DASHBOARD;
    private LayoutInflater layoutInflater;
    private Context context;
    Dialog confirm_dialog;
    /**
     * Full list that every search starts from; the filter reads it but never replaces it.
     */
    private ArrayList<HospitalDoctorListModel> mArrayList;
    /**
     * List currently shown. Every position and getAdapterPosition index refers to this list, so
     * after a search position 0 is the first match, not the first item of mArrayList.
     */
    private ArrayList<HospitalDoctorListModel> data;
    /**
     * type is saved by getDoctorDetailList and read when the detail response arrives. is_expand
     * "YES" turns off row toggling. mainStatus is scratch state that each bind resets before
     * working out a row's dot colour.
     */
    String type,DOCTOR_LIST,is_expand,mainStatus = "offline";


    /**
     * Both fields start as the same list reference. Flags set through data, such as is_expand,
     * therefore also change the objects held in mArrayList, while the filter only swaps data for a
     * new list.
     */
    public HospitalMainAdapter(Context con, ArrayList<HospitalDoctorListModel> arr, String is_expand) {
        this.data = arr;
        this.mArrayList = arr;
        this.context = con;
        this.is_expand = is_expand;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Role-based visibility is applied once, when the holder is created. onBindViewHolder then
     * adjusts llcall, llbook, llsetting, status and the icon tints per row, and because holders
     * are recycled those bind-time settings override what the constructor set.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView deptimg, status,imgdelete,imgprofile;
        TextView deptname, category, time,time2,time3, degree,t1;
        RelativeLayout crdmain;
        LinearLayout lledit, lldelete, lloption,llcall,llprofile,llbook,llsetting,llchat;
        LinearLayout llview;


        public ViewHolder(View view) {
            super(view);
            deptimg = view.findViewById(R.id.deptimg);
            status = view.findViewById(R.id.status);
            deptname = view.findViewById(R.id.deptname);
            category = view.findViewById(R.id.category);
            time = view.findViewById(R.id.time);
            time2 = view.findViewById(R.id.time2);
            time3 = view.findViewById(R.id.time3);
            degree = view.findViewById(R.id.degree);
            t1 = view.findViewById(R.id.t1);
            crdmain = view.findViewById(R.id.crdmain);
            lledit = view.findViewById(R.id.lledit);
            lldelete = view.findViewById(R.id.lldelete);
            lloption = view.findViewById(R.id.lloption);
            llcall = view.findViewById(R.id.llcall);
            llprofile = view.findViewById(R.id.llprofile);
            llbook = view.findViewById(R.id.llbook);
            llsetting = view.findViewById(R.id.llsetting);
            llchat=view.findViewById(R.id.llchat);
            imgdelete=view.findViewById(R.id.imgdelete);
            imgprofile=view.findViewById(R.id.imgprofile);


            // RECEPTIONIST gets edit and delete, with the profile button hidden, only when
            // SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR is "YES". ADMIN gets booking and loses the
            // profile button. USER loses edit, delete, call and settings. Any other role keeps the
            // layout defaults. A null global here throws, is only logged, and leaves the defaults.
            try {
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
                    imgdelete.setColorFilter(context.getResources().getColor(R.color.yellow));
                }
                else if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                    lledit.setVisibility(View.GONE);
                    lldelete.setVisibility(View.GONE);
                    llcall.setVisibility(View.GONE);
                    llsetting.setVisibility(View.GONE);
                    imgprofile.setColorFilter(context.getResources().getColor(R.color.green_color));
                }
            } catch (Exception e) {
                AppGlobals.logger.error(""+ Log.getStackTraceString(e),context);
                e.printStackTrace();
            }

            // getAdapterPosition is read at click time, so the profile opened is the row's current
            // entry in data rather than the one it held when bound.
            llprofile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    profileDialog(data.get(getAdapterPosition()));
                }
            });


            llbook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Both branches set appoint_hide_tab to 0, put the doctor's mobile in
                        // AppGlobals and send appointment_id "0". The quick path also stores
                        // doctor_id globally, while the other path passes it as the "hospital"
                        // extra.
                        if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                            AppGlobals.appoint_hide_tab = 0;
                            AppGlobals.hospital_doctor_number = data.get(getAdapterPosition()).getMobile();
                            AppGlobals.doctor_id=data.get(getAdapterPosition()).getDoctor_id();
                            Intent intent = new Intent(context, New_Quick_Appointment_Activity.class);
                            intent.putExtra("appointment_id", "0");
                            intent.putExtra("update_notification", "Dashboard");
                            context.startActivity(intent);
                        } else {
                            AppGlobals.appoint_hide_tab = 0;
                            AppGlobals.hospital_doctor_number = data.get(getAdapterPosition()).getMobile();
                            Intent intent = new Intent(context, Appointment_activity.class);
                            intent.putExtra("appointment_id", "0");
                            intent.putExtra("hospital", data.get(getAdapterPosition()).getDoctor_id());
                            intent.putExtra("update_notification", "Dashboard");
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error(""+ Log.getStackTraceString(e),context);
                        e.printStackTrace();
                    }
                }
            });


            llsetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The doctor id is parsed as an int. A non-numeric id throws
                        // NumberFormatException, which the catch below logs, and no screen opens.
                        if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                            AppGlobals.appoint_hide_tab = 0;
                            AppGlobals.hospital_doctor_number = data.get(getAdapterPosition()).getMobile();
                            AppGlobals.doctor_id=data.get(getAdapterPosition()).getDoctor_id();
                            AppGlobals.staff_id=Integer.parseInt(data.get(getAdapterPosition()).getDoctor_id());
                            Intent intent = new Intent(context, New_Quick_Appointment_Setting.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, AppointmentAddStaff.class);
                            intent.putExtra("ID",Integer.parseInt(data.get(getAdapterPosition()).getDoctor_id()));
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error(""+ Log.getStackTraceString(e),context);
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Builds the dialog and binds its views to the adapter's shared fields but does not show
         * it. onWSResultEvent shows and fills it when the get_doctor_profile response arrives.
         */
        private void profileDialog(HospitalDoctorListModel hospitalDoctorListModel) {
            modelmain=hospitalDoctorListModel;
            dialog3 = new Dialog(context);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.hospital_profile);
            dialog3.setCancelable(true);

            ImageView close = dialog3.findViewById(R.id.close);
            image = dialog3.findViewById(R.id.image);
            edtName = dialog3.findViewById(R.id.edtName);
            txtaddress = dialog3.findViewById(R.id.address);
            txtNumber = dialog3.findViewById(R.id.txtNumber);
            txtExpYear = dialog3.findViewById(R.id.txtExpYear);
            txtExpMonth = dialog3.findViewById(R.id.txtExpMonth);
            txtCategory = dialog3.findViewById(R.id.txtCategory);
            edtEducation = dialog3.findViewById(R.id.edtEducation);
            about_user = dialog3.findViewById(R.id.about_user);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog3.dismiss();
                }
            });

            // Called only after every view above is found, because the response writes into those
            // fields.
            get_doctor_profile(hospitalDoctorListModel.getDoctor_id());

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // profile_photo is set only by the profile response, so the full image opens
                    // only after that response has loaded a non-empty photo URL.
                    if (!profile_photo.equalsIgnoreCase("")) {
                        Util.showFullImage(profile_photo, image, context, "", null);
                    }
                }
            });

            dialog3.getWindow();
            // Transparent background and full-screen size are set now; the window animation is set
            // just before show() in onWSResultEvent.
            dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog3.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        }
    }

    /**
     * Shows the progress dialog and sends hospital_get_doctor_detail for the row's doctor_id. It
     * saves type so the response can pick a dialog mode, and the response is parsed into
     * ResponseHospitalDoctorDetail. Only "UPDATE" and "VIEW" lead to a dialog.
     */
    public void getDoctorDetailList(int pos, String type) {
        Util.showProDialog(context);
        Cmd cmd = null;
        cmd = new CMDhospital_get_doctor_detail();
        cmd.addData("doctor_id", data.get(pos).getDoctor_id());
        this.type = type;
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseHospitalDoctorDetail.class, this);
        interaction.execute();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.hospital_main_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * The click listeners capture the bind-time position, so they index data as it stood when this
     * row was bound. Each toggle or filter calls notifyDataSetChanged, which rebinds every row and
     * refreshes those captured positions.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        viewHolder.deptname.setText(data.get(position).getName());
        viewHolder.category.setText(data.get(position).getCategory());
        // Concatenating with "" passes a String to setText, so a null subtitle shows as the word
        // null.
        viewHolder.degree.setText(""+data.get(position).getSub_title());

        viewHolder.llcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling is allowed when the row's show_mobile is "YES" or the viewer is ADMIN.
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call; any other case shows a toast.
                if (data.get(position).getShow_mobile().equalsIgnoreCase("YES") || AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + data.get(position).getMobile()));
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "Doctor is not available on call", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // For USER viewers the call button and the profile icon tint follow each row's
        // show_mobile: yellow with call shown, green with call hidden. Other roles keep the
        // holder's settings.
        if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
            if (data.get(position).getShow_mobile().equalsIgnoreCase("YES")) {
                viewHolder.llcall.setVisibility(View.VISIBLE);
                viewHolder.imgprofile.setColorFilter(context.getResources().getColor(R.color.yellow));
            }else {
                viewHolder.llcall.setVisibility(View.GONE);
                viewHolder.imgprofile.setColorFilter(context.getResources().getColor(R.color.green_color));
            }
        }
        viewHolder.llchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chat needs a non-null, non-empty firebase token. USER viewers also need the
                // row's show_chat to be "YES", while other roles open chat straight away. Each
                // refusal shows the same toast, and the recipient is the mobile with "+91" put in
                // front and an empty ID.
                if (data.get(position).getFirebase_token() != null) {
                    if (!data.get(position).getFirebase_token().equalsIgnoreCase("")) {
                        if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                            try {
                                if (data.get(position).getShow_chat().equalsIgnoreCase("YES")) {
                                    Intent intent = new Intent(context, MainactivityMongoChat.class);
                                    intent.putExtra("TO", "+91" + data.get(position).getMobile());
                                    intent.putExtra("TO_USER", data.get(position).getName());
                                    intent.putExtra("ID", "");
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context, "Doctor is not available on chat", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                AppGlobals.logger.error(""+ Log.getStackTraceString(e),context);
                                e.printStackTrace();
                            }
                        } else {
                            Intent intent = new Intent(context, MainactivityMongoChat.class);
                            intent.putExtra("TO", "+91" + data.get(position).getMobile());
                            intent.putExtra("TO_USER", data.get(position).getName());
                            intent.putExtra("ID", "");
                            context.startActivity(intent);
                        }
                    } else {
                        Toast.makeText(context, "Doctor is not available on chat", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Doctor is not available on chat", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Shows the placeholder drawable as the fallback image.
        Util.loadImage(viewHolder.deptimg, data.get(position).getImage(), R.drawable.profileplaceholder);


        // lloption follows the model's is_expand flag, so an expanded row stays expanded after its
        // holder is recycled or rebound.
        if (data.get(position).is_expand()) {
            viewHolder.lloption.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lloption.setVisibility(View.GONE);
        }

        viewHolder.lledit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit only starts the detail request; the UPDATE dialog opens when the response
                // arrives.
                getDoctorDetailList(position, "UPDATE");
            }
        });

        viewHolder.lldelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_confirm_dialog(position);
            }
        });

        // All three time views are hidden and the status reset first, because a recycled holder
        // may still show an earlier row's slots. One view is then shown per entry for 1 to 3
        // entries, and any slot whose status equals "Online", ignoring case, makes the row online.
        // For example, slots ("9-12","Offline") and ("5-8","online") show two times and a green
        // dot. Four or more entries match none of the size checks, so no time is shown and the dot
        // stays red.
        mainStatus="offline";
        viewHolder.time.setVisibility(View.GONE);
        viewHolder.time2.setVisibility(View.GONE);
        viewHolder.time3.setVisibility(View.GONE);
        if (data.get(position).getTime_array().size() > 0) {
            ArrayList<HospitalTimeArray> arr = new ArrayList<>();
            arr = data.get(position).getTime_array();
            if (arr.size() == 1) {
                viewHolder.time.setVisibility(View.VISIBLE);
                viewHolder.time.setText(arr.get(0).getTime());
                if (arr.get(0).getStatus().equalsIgnoreCase("Online")) {
                    mainStatus="Online";
                }
            }
            if (arr.size() == 2) {
                viewHolder.time.setVisibility(View.VISIBLE);
                viewHolder.time.setText(arr.get(0).getTime());
                if (arr.get(0).getStatus().equalsIgnoreCase("Online")) {
                    mainStatus="Online";
                }
                viewHolder.time2.setVisibility(View.VISIBLE);
                viewHolder.time2.setText(arr.get(1).getTime());
                if (arr.get(1).getStatus().equalsIgnoreCase("Online")) {
                    mainStatus="Online";
                }
            }
            if (arr.size() == 3) {
                viewHolder.time.setVisibility(View.VISIBLE);
                viewHolder.time.setText(arr.get(0).getTime());
                if (arr.get(0).getStatus().equalsIgnoreCase("Online")) {
                    mainStatus="Online";
                }
                viewHolder.time2.setVisibility(View.VISIBLE);
                viewHolder.time2.setText(arr.get(1).getTime());
                if (arr.get(1).getStatus().equalsIgnoreCase("Online")) {
                    mainStatus="Online";
                }
                viewHolder.time3.setVisibility(View.VISIBLE);
                viewHolder.time3.setText(arr.get(2).getTime());
                if (arr.get(2).getStatus().equalsIgnoreCase("Online")) {
                    mainStatus="Online";
                }
            }
        }
        try {
            // The dot is green when at least one slot is online and red otherwise, including rows
            // with no slots.
            if (mainStatus.equalsIgnoreCase("Online")) {
                viewHolder.status.setColorFilter(context.getResources().getColor(R.color.green_color));
            } else {
                viewHolder.status.setColorFilter(context.getResources().getColor(R.color.red));
            }

            // RECEPTIONIST staff rows show t1, hide times, status and settings, hide booking for
            // ADMIN viewers, and tint the delete icon green. Other rows show booking to ADMIN only
            // for DOCTOR staff, show settings to RECEPTIONIST or ADMIN viewers, and tint delete
            // yellow. A null staff type throws into the catch, leaving the rest of this block
            // unapplied.
            if (data.get(position).getStaff_type().equalsIgnoreCase("RECEPTIONIST")) {
                viewHolder.t1.setVisibility(View.VISIBLE);
                viewHolder.time.setVisibility(View.GONE);
                viewHolder.time2.setVisibility(View.GONE);
                viewHolder.time3.setVisibility(View.GONE);
                viewHolder.status.setVisibility(View.GONE);
                viewHolder.llsetting.setVisibility(View.GONE);
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
                    viewHolder.llbook.setVisibility(View.GONE);
                }
                viewHolder.imgdelete.setColorFilter(context.getResources().getColor(R.color.green_color));
            } else {
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") && data.get(position).getStaff_type().equalsIgnoreCase("DOCTOR")) {
                    viewHolder.llbook.setVisibility(View.VISIBLE);
                }
                viewHolder.t1.setVisibility(View.GONE);
                viewHolder.status.setVisibility(View.VISIBLE);
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {
                    viewHolder.llsetting.setVisibility(View.VISIBLE);
                } else if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")){
                    viewHolder.llsetting.setVisibility(View.VISIBLE);
                }
                viewHolder.imgdelete.setColorFilter(context.getResources().getColor(R.color.yellow));
            }
        } catch (Exception e) {
            AppGlobals.logger.error(""+ Log.getStackTraceString(e),context);
            e.printStackTrace();
        }

        viewHolder.crdmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle is skipped when the adapter was built with is_expand "YES", but only
                // when Util.hasText(is_expand) is also true.
                if (Util.hasText(is_expand)) {
                    if (is_expand.equalsIgnoreCase("YES")) {
                        return;
                    }
                }


                // Works like an accordion. If this row's options are hidden, it is expanded and
                // every other row in data collapsed; otherwise only this row collapses. For
                // example, with row 0 open, tapping row 2 sets row 0 false and row 2 true.
                // notifyDataSetChanged then rebinds all rows so each lloption follows its flag.
                if (viewHolder.lloption.getVisibility() == View.GONE) {
                    for (int i = 0; i < data.size(); i++) {
                        if (i == position) {
                            data.get(i).setIs_expand(true);
                        } else {
                            data.get(i).setIs_expand(false);
                        }
                    }
                } else {
                    data.get(position).setIs_expand(false);
                }
                notifyDataSetChanged();
            }
        });
        // Runs last in the bind, so it overrides every earlier VISIBLE on llbook. When both
        // appointment flags are "NO", no row shows booking.
        if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("NO") && AppGlobals.quick_appointment.equalsIgnoreCase("NO")) {
            viewHolder.llbook.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard and shows a yes/no dialog. Yes casts the context to StaffManagement, so
     * the adapter must be hosted by that activity. It sends "DELETE" with the parsed doctor id and
     * an empty model, then asks the activity to remove row pos, an index into the shown list data,
     * and finally dismisses. No only dismisses.
     */
    private void show_confirm_dialog(final int pos) {
        Util.hideKeyBordOnStartup(context);
        confirm_dialog = new Dialog(context);
        confirm_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirm_dialog.setContentView(R.layout.hospital_confirm_dialog);
        confirm_dialog.setCancelable(true);
        CardView yes = (CardView) confirm_dialog.findViewById(R.id.crdyes);
        CardView no = (CardView) confirm_dialog.findViewById(R.id.crdNo);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HospitalDoctorDetailModel model = new HospitalDoctorDetailModel();
                ((StaffManagement) context).add_hospital_manage_department("DELETE", Integer.parseInt(data.get(pos).getDoctor_id()), model, "", 0, 0);
                ((StaffManagement) context).remove(pos);
                confirm_dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm_dialog.dismiss();
            }
        });
        confirm_dialog.show();
        confirm_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirm_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
        confirm_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so the row count shrinks with a search.
        return data.size();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter. Android's Filter runs performFiltering off the UI thread
        // and publishResults on it. The mode comes from AppGlobals.filtercategory, which the
        // caller sets before filtering.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<HospitalDoctorListModel> result;
                // An empty query, or "#" in first-letter mode, returns the full list. Both cases
                // reset the mode to 0.
                if (charString.isEmpty() || (charString.equalsIgnoreCase("#") && AppGlobals.filtercategory == 2)) {
                    AppGlobals.filtercategory = 0;
                    result = mArrayList;
                } else {
                    ArrayList<HospitalDoctorListModel> filteredList = new ArrayList<>();
                    for (HospitalDoctorListModel androidVersion : mArrayList) {

                        // Mode 1 keeps rows whose category contains the query, ignoring case:
                        // "card" keeps "Cardiology".
                        if (AppGlobals.filtercategory == 1) {
                            charString = charString.toLowerCase();
                            if (androidVersion.getCategory().toLowerCase().contains(charString)) {
                                filteredList.add(androidVersion);
                            }
                        }
                        else if (AppGlobals.filtercategory == 2) {
                            Character c = androidVersion.getName().charAt(0);
                            if (c.toString().equalsIgnoreCase(charString)) {
                                filteredList.add(androidVersion);
                            }
                        } else if (AppGlobals.filtercategory == 5) {
                            charString = charString.toLowerCase();
                            if (androidVersion.getCategory().toLowerCase().equalsIgnoreCase(charString) || charString.equalsIgnoreCase("all")) {
                                filteredList.add(androidVersion);
                            }
                        } else {
                            // Any other mode keeps rows whose name contains the query, ignoring
                            // case.
                            charString = charString.toLowerCase();
                            if (androidVersion.getName().toLowerCase().contains(charString)) {
                                filteredList.add(androidVersion);
                            }
                        }
                    }
                    // The mode is reset after every filtering, so the next search is a name search
                    // unless the caller sets filtercategory again.
                    AppGlobals.filtercategory = 0;
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // data is replaced only here, on the UI thread; getItemCount and
                // every click read the filtered list, while mArrayList stays the source for the
                // next search.
                data = (ArrayList<HospitalDoctorListModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The profile dialog and its views are shared between profileDialog and onWSResultEvent.
     * Opening a second profile replaces them, and the response fills whichever dialog was built
     * last.
     */
    Dialog dialog3;
    ImageView image;
    TextView edtName, txtaddress, txtNumber, edtEducation, about_user, txtCategory, txtExpYear, txtExpMonth;
    String profile_photo;
    HospitalDoctorListModel modelmain;

    public void get_doctor_profile(String doctor_id) {
        Util.showProDialog(context);
        Cmd cmd = null;
        cmd = new CMD_get_doctor_profile();
        cmd.addData("doctor_id", doctor_id);
        // Passing a null response class means this reply is read as raw JSON from nr.respStr, not
        // from nr.data.
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nr) {
        try {
            // The progress dialog is dismissed first for every response, including failures. A
            // failed response does nothing else.
            Util.dimissProDialog();
            if (nr.isSuccess()) {
                if (nr.action.equals("get_doctor_profile")) {
                    try {
                        // The window animation is set before show() so the dialog opens with
                        // DialogTheme2.
                        dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;

                        dialog3.show();
                        JSONObject object1 = new JSONObject(nr.respStr);
                        // optString keys (name, education, profile_photo) fall back to empty text.
                        // The getString keys (mobile, experience, description, address,
                        // category_name, show_mobile) throw JSONException into the catch when
                        // absent, and the already shown dialog then keeps its unfilled fields.
                        String name = object1.getJSONObject("data").getJSONObject("profile").optString("name");
                        String education = object1.getJSONObject("data").getJSONObject("profile").optString("education");
                        profile_photo = object1.getJSONObject("data").getJSONObject("profile").optString("profile_photo");
                        String mobile = object1.getJSONObject("data").getJSONObject("profile").getString("mobile");
                        String exp = object1.getJSONObject("data").getJSONObject("profile").getString("experience");
                        String description = object1.getJSONObject("data").getJSONObject("profile").getString("description");
                        String addressMain = object1.getJSONObject("data").getJSONObject("profile").getString("address");
                        String category = object1.getJSONObject("data").getJSONObject("profile").getString("category_name");
                        String show_mobile = object1.getJSONObject("data").getJSONObject("profile").getString("show_mobile");

                        String year = "";
                        String month = "";

                        // Experience is split on the dot: "5.3" gives year 5 and month 3, "5"
                        // gives year 5 and month 0, "5.3.1" gives year 5 and month 0, and an empty
                        // value leaves both empty.
                        if (!exp.equalsIgnoreCase("")) {
                            String[] tokens = exp.split("\\.");
                            year = tokens[0];
                            if (tokens.length == 2) {
                                month = tokens[1];
                            } else {
                                month = "0";
                            }
                        }
                        if(dialog3!=null) {
                            edtName.setText(name);
                            txtaddress.setText(addressMain);
                            txtNumber.setText(mobile);
                            // The number is masked when show_mobile is "NO", whatever the viewer's
                            // role.
                            if (show_mobile.equalsIgnoreCase("NO")) {
                                txtNumber.setText("**********");
                            }
                            txtExpMonth.setText(month);
                            txtExpYear.setText(year);
                            txtCategory.setText(category);
                            edtEducation.setText(education);
                            about_user.setText(description);

                            Util.loadImage(image, profile_photo, R.drawable.profileplaceholder);
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
                    }
                }
                else if (nr.action.equals("hospital_get_doctor_detail")) {
                    try {
                        HospitalDoctorDetailModel model = ((ResponseHospitalDoctorDetail) nr.data).getDetail();
                        // The dialog mode comes from the type saved by getDoctorDetailList; any
                        // other type does nothing. The cast again requires the context to be
                        // StaffManagement.
                        if (type.equalsIgnoreCase("UPDATE")) {
                            ((StaffManagement) context).show_add_dialog("UPDATE", model);
                        } else if (type.equalsIgnoreCase("VIEW")) {
                            ((StaffManagement) context).show_add_dialog("VIEW", model);
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
                        e.printStackTrace();
                    }
                } else {
                    // Any other successful action only shows the server's message.
                    Toast.makeText(context, "" + nr.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }catch (Exception e){
            AppGlobals.logger.error(""+ Log.getStackTraceString(e),context);
            e.printStackTrace();
        }
    }
}
