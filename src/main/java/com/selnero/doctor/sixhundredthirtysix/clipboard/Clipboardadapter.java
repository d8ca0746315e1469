/*
 * Binds a list of clipboard patient models to RecyclerView rows in one of three modes chosen by
 * click_flag: folder rows ("FOLDER" or "exist"), child rows ("CHILD") or appointment rows
 * ("APPOINTMENT"). topflag picks the row layout. Row taps are forwarded to the hosting activity,
 * which is cast to LiveModeActivity when AppGlobals.CanvasClipflag is 0 and to
 * CanvasClipboardActivity otherwise, so the context must be the matching activity. Whether a row's
 * prescription strip is open is stored on each model's is_open field and restored on bind.
 * getFilter narrows the shown list while the full list is kept.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.PreviousFileModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class Clipboardadapter extends RecyclerView.Adapter<Clipboardadapter.ViewHolder> implements Filterable {
    private Context context;
    /**
     * data is the list that adapter positions index into, and mArrayList is the unfiltered source.
     * The constructor points both at the same list, so model changes such as setIs_open are seen
     * through either. Only publishResults later points data at a different list.
     */
    private ArrayList<ClipboardPatientModel> data,mArrayList;
    private LayoutInflater layoutInflater;
    /**
     * 0 selects the clipboard_patient_item layout and any other value selects the top appointment
     * layout. It is also passed on to each nested child adapter.
     */
    int topflag=0;
    /**
     * Compared ignoring case, both when binding and when filtering. The row mode and the searched
     * fields both depend on it.
     */
    String click_flag;
    /**
     * One field shared by every holder, so it refers to whichever nested adapter was created by
     * the most recent appointment-row expand.
     */
    ClipboardParentChildAdapter2 adapter;

    public Clipboardadapter(Context context, ArrayList<ClipboardPatientModel> data,
                            String click_flag,int topflag)     {
        this.data = data;
        this.mArrayList=data;
        this.context = context;
        this.topflag=topflag;
        this.click_flag=click_flag;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * viewType is ignored, so every holder in one adapter uses the same layout. Either layout must
     * contain child_list, folder_layout, clip_child_layout, drop_image_folder, close_appointment,
     * cancel_appointment and appointment_layout, because the ViewHolder constructor calls methods
     * on them without null checks.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        if(topflag==0) {
            View view = LayoutInflater.from(context).inflate(R.layout.clipboard_patient_item, parent, false);
            viewHolder = new ViewHolder(view);
        }
        else
        {
            View view = LayoutInflater.from(context).inflate(R.layout.clipboard_top_appointment_item, parent, false);
            viewHolder = new ViewHolder(view);
        }
            return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The open state is kept on the model, not the holder, because holders are recycled. A
        // closed row clears any prescription thumbnails that a recycled holder may still hold. An
        // open row clears them too and rebuilds its own through the dropdown's click handler.
        if (data.get(position).getIs_open().equalsIgnoreCase("open")) {
            holder.hScroll.setVisibility(View.GONE);
            holder.llLastPrescription.removeAllViews();
            holder.drop_image_folder.callOnClick();
        }
        else{
            holder.hScroll.setVisibility(View.GONE);
            holder.llLastPrescription.removeAllViews();
        }
        // A status of "closed", in any case, shows the closed label in the accent colour. Any
        // other status shows the close action in green. An exception here, such as one from a null
        // status, is swallowed, so the label and colours keep whatever the holder showed before.
        try {
            if (data.get(position).getStatus().equalsIgnoreCase("closed")) {
                holder.close_appointment.setText(context.getString(R.string.closed_appointment));
                holder.close_appointment.setTextColor(context.getResources().getColor(R.color.colorAccentSetting));
                holder.crdclose.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccentSetting));
            }
            else{
                holder.close_appointment.setText(context.getString(R.string.close_appoint));
                holder.close_appointment.setTextColor(context.getResources().getColor(R.color.green_color));
                    holder.crdclose.setCardBackgroundColor(context.getResources().getColor(R.color.green_color));
            }
        }
        catch (Exception ex)
        {

        }
        try {
            //Folder
            if (click_flag.equalsIgnoreCase("FOLDER")||click_flag.equalsIgnoreCase("exist")) {
                if(click_flag.equalsIgnoreCase("FOLDER")) {
                    if (data.get(position).getLast_prescription().size() == 0) {
                        holder.drop_image_folder.setVisibility(View.GONE);
                    } else {
                            holder.drop_image_folder.setVisibility(View.GONE);
                    }
                }
                // Exactly one of the three sections is made visible and the other two are hidden,
                // so a holder shows only the section for this mode.
                holder.folder_main.setVisibility(View.VISIBLE);
                holder.clip_child_layout.setVisibility(View.GONE);
                holder.appointment_layout.setVisibility(View.GONE);
                holder.folder_name.setText(data.get(position).getFolder_name());
                holder.patient_name.setText(data.get(position).getName());
                holder.patient_mobile.setText(data.get(position).getPatient_mobile());
                // The patient id field falls back to folder_id when patient_id is null or empty.
                // For example, patient_id "" with folder_id "F12" shows "F12".
                if(data.get(position).getPatient_id()!=null) {
                    if (data.get(position).getPatient_id().equalsIgnoreCase(""))
                        holder.patient_id.setText(data.get(position).getFolder_id());
                    else
                        holder.patient_id.setText(data.get(position).getPatient_id());
                }
                else
                    holder.patient_id.setText(data.get(position).getFolder_id());



            }//Child
            else if (click_flag.equalsIgnoreCase("CHILD")) {
                // Child rows show name, mobile, patient id and date of birth. They hide the
                // prescription strip and the other two sections.
                holder.hScroll.setVisibility(View.GONE);
                holder.clip_child_layout.setVisibility(View.VISIBLE);
                holder.appointment_layout.setVisibility(View.GONE);
                holder.folder_main.setVisibility(View.GONE);
                holder.vpatient_name.setText(data.get(position).getName());
                holder.vpatient_mobile.setText(data.get(position).getPatient_mobile());
                holder.vpatient_id.setText(data.get(position).getPatient_id());
                holder.dob.setText(data.get(position).getDob());


                //Appointment
            } else if (click_flag.equalsIgnoreCase("APPOINTMENT")) {
                holder.hScroll.setVisibility(View.GONE);
                // The nested list is collapsed on every bind, so a recycled holder never shows
                // another row's expanded numbers. drop_image appears only when number_list has
                // entries.
                holder.child_list.setVisibility(View.GONE);
                if (data.get(position).getNumber_list().size() == 0) {
                    holder.drop_image.setVisibility(View.GONE);
                } else {
                        holder.drop_image.setVisibility(View.VISIBLE);
                }
                holder.appointment_layout.setVisibility(View.VISIBLE);
                holder.folder_main.setVisibility(View.GONE);
                holder.clip_child_layout.setVisibility(View.GONE);
                holder.apatient_name.setText(data.get(position).getName());
                holder.apatient_mobile.setText(data.get(position).getPatient_mobile());
                // Appointment rows put folder_id, not patient_id, in their id field.
                holder.apatient_id.setText(data.get(position).getFolder_id());
                holder.date_time.setText(data.get(position).getAppointment_datetime());
                holder.token_count.setText(data.get(position).getQueue_number());
                holder.txtappoint_time.setText(data.get(position).getAppointment_time());

            }
        }
        catch (Exception ex){
            // Any failure while binding the mode fields is logged through AppGlobals.logger and
            // printed. The row is left bound only up to the failing step.
            AppGlobals.logger.error(""+Log.getStackTraceString(ex),context);
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the possibly filtered list, not mArrayList.
        return data.size();
    }

    /**
     * An inner class, so its listeners read the adapter's current data, context and topflag. Each
     * listener resolves its row with getAdapterPosition at click time rather than the bind
     * position. As a result, a click made after filtering reads the model now at that index.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView folder_name;
        HorizontalScrollView hScroll;
        LinearLayout llLastPrescription;
        RecyclerView child_list;
        CardView crdclose;
        ImageView drop_image;
        private TextView patient_name,patient_mobile,patient_id,vpatient_name,vpatient_mobile,
                vpatient_id,dob,apatient_name,apatient_mobile,apatient_id,token_count,
                date_time,cancel_appointment,close_appointment,txtappoint_time;
        ImageView drop_image_folder;

        RelativeLayout folder_layout,folder_main,clip_child_layout,appointment_layout,rlmain;
        public ViewHolder(View itemView) {
            super(itemView);
            folder_name = (TextView) itemView.findViewById(R.id.folder_name);
            hScroll = (HorizontalScrollView) itemView.findViewById(R.id.hScroll);
            llLastPrescription = (LinearLayout) itemView.findViewById(R.id.llLastPrescription);
            child_list=(RecyclerView) itemView.findViewById(R.id.child_list);
            crdclose=(CardView) itemView.findViewById(R.id.crdclose);
            drop_image = (ImageView) itemView.findViewById(R.id.drop_image);
            patient_name = (TextView) itemView.findViewById(R.id.patient_name);
            patient_mobile = (TextView) itemView.findViewById(R.id.patient_mobile);
            patient_id = (TextView) itemView.findViewById(R.id.patient_id);
            close_appointment = (TextView) itemView.findViewById(R.id.close_appointment);
            cancel_appointment = (TextView) itemView.findViewById(R.id.cancel_appointment);
            txtappoint_time = (TextView) itemView.findViewById(R.id.txtappoint_time);
            vpatient_name = (TextView) itemView.findViewById(R.id.vpatient_name);
            vpatient_mobile = (TextView) itemView.findViewById(R.id.vpatient_mobile);
            vpatient_id = (TextView) itemView.findViewById(R.id.vpatient_id);
            dob = (TextView) itemView.findViewById(R.id.dob);
            drop_image_folder = (ImageView) itemView.findViewById(R.id.drop_image_folder);
            apatient_name = (TextView) itemView.findViewById(R.id.apatient_name);
            apatient_mobile = (TextView) itemView.findViewById(R.id.apatient_mobile);
            apatient_id = (TextView) itemView.findViewById(R.id.apatient_id);
            token_count = (TextView) itemView.findViewById(R.id.token_count);
            date_time = (TextView) itemView.findViewById(R.id.appointment_datetime);
            folder_layout = (RelativeLayout) itemView.findViewById(R.id.folder_layout);
            folder_main = (RelativeLayout) itemView.findViewById(R.id.folder_main);
            clip_child_layout = (RelativeLayout) itemView.findViewById(R.id.clip_child_layout);
            appointment_layout = (RelativeLayout) itemView.findViewById(R.id.appointment_layout);
            rlmain = (RelativeLayout) itemView.findViewById(R.id.rlmain);

            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            // Each holder's nested list gets its own vertical LinearLayoutManager once. The
            // adapter is only attached when an appointment row is expanded.
            child_list.setLayoutManager(layoutManager);
            // A folder row tap sends its model with an empty tag, while a child row tap sends the
            // tag "child".
            folder_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(AppGlobals.CanvasClipflag==0) {
                        ((LiveModeActivity) context).setInfo(data.get(getAdapterPosition()), "");
                    }
                    else
                    ((CanvasClipboardActivity) context).setInfo(data.get(getAdapterPosition()), "");
                }
            });
            clip_child_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(AppGlobals.CanvasClipflag==0) {
                        ((LiveModeActivity) context).setInfo(data.get(getAdapterPosition()), "child");
                    }
                    else
                        ((CanvasClipboardActivity) context).setInfo(data.get(getAdapterPosition()), "child");
                }
            });
            drop_image_folder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A hScroll that is GONE means the strip is closed. Opening it marks the model
                    // "open" and adds one thumbnail per entry in last_prescription. Closing it
                    // clears the mark and removes the thumbnails.
                    if(hScroll.getVisibility()==View.GONE) {
                        try {
                            hScroll.setVisibility(View.VISIBLE);
                            data.get(getAdapterPosition()).setIs_open("open");
                            for (int i = 0; i < data.get(getAdapterPosition()).getLast_prescription().size(); i++) {
                                // Each thumbnail is 135 pixels wide, because LayoutParams takes
                                // raw pixels, and it fills the strip's height.
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(135, RelativeLayout.LayoutParams.MATCH_PARENT);
                                final ImageView imageView = new ImageView(context);
                                // The id stores the list index plus one, and the handlers below
                                // subtract one to get it back. For example, the third thumbnail
                                // gets id 3 and reads last_prescription entry 2.
                                imageView.setId(i + 1);
                                imageView.setLayoutParams(lp);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                imageView.setPadding(0, 0, 8, 0);
                                // Loads the file path into the thumbnail, with file_placeholder2
                                // as the placeholder image.
                                Util.loadImage(imageView,data.get(getAdapterPosition()).getLast_prescription().get(i).getFile_path(),R.drawable.file_placeholder2);
                                llLastPrescription.addView(imageView);
                                // A tap first selects the row's model in the host activity, then
                                // passes that prescription's file path and file id.
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                            if(AppGlobals.CanvasClipflag==0) {
                                                ((LiveModeActivity) context).setInfo(data.get(getAdapterPosition()), "");
                                                ((LiveModeActivity) context).setprescription(data.get(getAdapterPosition()).
                                                                getLast_prescription().get(imageView.getId() - 1).getFile_path(),
                                                        data.get(getAdapterPosition()).getLast_prescription().get(imageView.getId() - 1).getFile_id());


                                            }
                                            else
                                            {
                                                ((CanvasClipboardActivity) context).setInfo(data.get(getAdapterPosition()), "");
                                                ((CanvasClipboardActivity) context).setprescription(data.get(getAdapterPosition()).getLast_prescription().get(imageView.getId() - 1).getFile_path(),
                                                        data.get(getAdapterPosition()).getLast_prescription().get(imageView.getId() - 1).getFile_id());


                                            }

                                    }
                                });
                                // A long press opens the prescription in Util.showFullImage with
                                // the "clipboard" tag.
                                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        Util.showFullImage(data.get(getAdapterPosition()).getLast_prescription().get(imageView.getId() - 1).getFile_path(),imageView,context,"clipboard",null);
                                        // Returning true consumes the long press.
                                        return true;
                                    }
                                });
                            }
                            // Records the last toggled row as position plus one, so row 0 is
                            // stored as 1. The close branch stores the same value.
                            AppGlobals.visibleopenpresc = getAdapterPosition() + 1;
                        } catch (Exception ex) {
                            // The strip has already been made visible and marked open at this
                            // point. A failure partway through can leave only some thumbnails
                            // added.
                            AppGlobals.logger.error(""+Log.getStackTraceString(ex),context);
                            ex.printStackTrace();
                        }
                    }
                    else
                    {
                        hScroll.setVisibility(View.GONE);
                        data.get(getAdapterPosition()).setIs_open("");
                        AppGlobals.visibleopenpresc = getAdapterPosition() + 1;
                        llLastPrescription.removeAllViews();
                    }

                }
            });
            close_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only an appointment that is not already "closed" opens the confirmation
                    // dialog. Tapping a closed one does nothing.
                    if(!data.get(getAdapterPosition()).getStatus().equalsIgnoreCase("closed")) {
                        AlertDialog.Builder alertDialogBuilder;
                        // On Lollipop and later the dialog uses the platform Material alert theme.
                        // Older versions use the default builder theme.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            alertDialogBuilder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            alertDialogBuilder = new AlertDialog.Builder(context);
                        }
                        alertDialogBuilder.setTitle(context.getString(R.string.close_appoint))
                                .setMessage(context.getString(R.string.sure_close_appoint))
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // appointment_id must be a decimal integer string, because
                                        // Integer.parseInt throws NumberFormatException otherwise.
                                        if(AppGlobals.CanvasClipflag==0)
                                            ((LiveModeActivity) context).closed_book_appointment(Integer.parseInt(data.get(getAdapterPosition()).getAppointment_id()));
                                        else
                                            ((CanvasClipboardActivity) context).closed_book_appointment(Integer.parseInt(data.get(getAdapterPosition()).getAppointment_id()));

                                        // Cancelling the dialog dismisses it once the host
                                        // activity has been called.
                                        dialog.cancel();

                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.cancel();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
            });
            // Unlike closing, cancelling asks for confirmation whatever the appointment's status
            // is.
            cancel_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder alertDialogBuilder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        alertDialogBuilder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        alertDialogBuilder = new AlertDialog.Builder(context);
                    }
                    alertDialogBuilder.setTitle(context.getString(R.string.cancel_appoint))
                            .setMessage(context.getString(R.string.sure_cancel_appoint))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    if(AppGlobals.CanvasClipflag==0)
                                        ((LiveModeActivity) context).cancel_book_appointment(Integer.parseInt(data.get(getAdapterPosition()).getAppointment_id()));
                                    else
                                        ((CanvasClipboardActivity) context).cancel_book_appointment(Integer.parseInt(data.get(getAdapterPosition()).getAppointment_id()));

                                    dialog.cancel();

                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.cancel();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });
            appointment_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An appointment with no numbers is selected directly in the host activity.
                    // Otherwise the tap toggles the nested list instead of selecting.
                    if(data.get(getAdapterPosition()).getNumber_list().size()==0) {
                        if(AppGlobals.CanvasClipflag==0)
                        ((LiveModeActivity) context).setInfo(data.get(getAdapterPosition()), "");
                        else
                            ((CanvasClipboardActivity) context).setInfo(data.get(getAdapterPosition()), "");
                    }
                    else{
                        if(child_list.getVisibility()==View.GONE) {
                            child_list.setVisibility(View.VISIBLE);
                            // Each expand builds a new child adapter from the current model's
                            // number_list, appointment id and status. As a result, the nested rows
                            // reflect the model as it is now rather than at bind time.
                            adapter = new ClipboardParentChildAdapter2(context,data.get(getAdapterPosition()).getNumber_list(),topflag,child_list,999,null,
                                    data.get(getAdapterPosition()).getAppointment_id(),data.get(getAdapterPosition()).getStatus());
                            child_list.setAdapter(adapter);
                        }
                        else if(child_list.getVisibility()==View.VISIBLE)
                            child_list.setVisibility(View.GONE);
                    }

                }
            });

        }
    }
    @Override
    public Filter getFilter() {
        // Each call returns a new Filter that reads and replaces this adapter's lists.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Starting from data means that if matching throws, the shown list is returned
                // unchanged.
                ArrayList<ClipboardPatientModel> filtered = data;
                try {
                    // Matching is a case-insensitive substring test. The query and every field are
                    // lowercased before the contains check.
                    String charString = charSequence.toString().toLowerCase();
                    if (charString.isEmpty()) {

                        // An empty query restores the full unfiltered list.
                        filtered = mArrayList;
                    } else {

                        ArrayList<ClipboardPatientModel> filteredList = new ArrayList<>();

                        // Searching always runs over mArrayList, so each query matches against
                        // every row rather than the previous result. For example, typing "98" and
                        // then "9" widens the result again.
                        for (ClipboardPatientModel user : mArrayList) {

                            // CHILD rows match on mobile, folder name or patient id. FOLDER rows
                            // match on mobile, name, folder name or folder id. Any other mode
                            // matches on mobile, name or queue number.
                            if(click_flag.equalsIgnoreCase("CHILD")) {

                                if (user.getPatient_mobile().toLowerCase().contains(charString) ||
                                        user.getFolder_name().toLowerCase().contains(charString) ||
                                        user.getPatient_id().toLowerCase().contains(charString)) {
                                    filteredList.add(user);
                                }
                            }
                            else if(click_flag.equalsIgnoreCase("FOLDER")){
                                if (user.getPatient_mobile().toLowerCase().contains(charString) ||
                                        user.getName().toLowerCase().contains(charString) ||
                                        user.getFolder_name().toLowerCase().contains(charString) ||
                                        user.getFolder_id().toLowerCase().contains(charString)) {
                                    filteredList.add(user);
                                }
                            }
                            else
                            {
                                if (user.getPatient_mobile().toLowerCase().contains(charString) ||
                                        user.getName().toLowerCase().contains(charString) ||
                                        user.getQueue_number().toLowerCase().contains(charString)) {
                                    filteredList.add(user);
                                }
                            }
                        }

                        // This line is reached only after the whole loop completes. A null field
                        // in any row throws before it, so filtered keeps its starting value.
                        filtered = filteredList;
                    }
                }
                catch (Exception ex){
                    Toast.makeText(context, ""+ex, Toast.LENGTH_SHORT).show();
                }


                FilterResults filterResults = new FilterResults();
                // performFiltering only builds the result on the worker thread. publishResults
                // sets data on the main thread before notifying.
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // data now refers to the result list, and mArrayList still holds every row for
                // later queries.
                data = (ArrayList<ClipboardPatientModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
