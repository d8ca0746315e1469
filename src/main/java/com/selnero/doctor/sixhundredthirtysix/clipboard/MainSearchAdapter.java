/*
 * Shows search results in a RecyclerView, each row giving a name, mobile number, id and an icon
 * chosen by the entry's data type, with a queue number shown only for appointments. The host
 * context must be a LiveModeActivity. A tap copies the row's fields into a ClipboardPatientModel,
 * passes it to setInfo with an empty second argument, then calls close_search. A long press builds
 * the same model and passes it to edit_search instead. Null appointment, patient, edit-patient,
 * age and gender values become empty strings before they reach the model.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MainSearchModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.List;

public class MainSearchAdapter extends RecyclerView.Adapter<MainSearchAdapter.ViewHolder>{
    /**
     * The constructor keeps the caller's list reference, and getItemCount reads its current size,
     * so changes made to it elsewhere reach the screen only after the adapter is notified.
     */
    private List<MainSearchModel> data;
    private LayoutInflater layoutInflater;
    /**
     * Used for inflating and resource lookups, and cast to LiveModeActivity by the row listeners,
     * so any other kind of context fails with ClassCastException when a row is tapped or
     * long-pressed.
     */
    private Context context;



    public MainSearchAdapter(Context context, List<MainSearchModel> data) {
        this.data = data;
        this.context=context;
        this.layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to attach it.
        View view = LayoutInflater.from(context).inflate(R.layout.main_search_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtname.setText(data.get(position).getName());
        holder.txtmobile.setText(data.get(position).getMobile());
        // The comparison ignores case, so "Folder" or "FOLDER" also take this branch. Any value
        // other than folder or appointment falls to the default children icon, and a null data
        // type throws NullPointerException here.
        if(data.get(position).getData_type().equalsIgnoreCase("folder")){
            holder.imgcategory.setImageDrawable(context.getResources().getDrawable(R.drawable.folder_thumb));
            holder.imgcategory.setColorFilter(context.getResources().getColor(R.color.yellow));
            holder.txtid.setText(data.get(position).getFolder_id());
            // Every branch sets the token layout visibility explicitly because holders are
            // recycled. Without this, a row that last showed an appointment would keep its queue
            // number visible.
            holder.token_count_layout.setVisibility(View.GONE);
        }else if(data.get(position).getData_type().equalsIgnoreCase("Appointment")){
            holder.imgcategory.setImageDrawable(context.getResources().getDrawable(R.drawable.appointment1));
            holder.imgcategory.setColorFilter(context.getResources().getColor(R.color.colorFAB2));
            // Appointment rows still show the folder id as their id, not the appointment id.
            holder.txtid.setText(data.get(position).getFolder_id());
            holder.token_count_layout.setVisibility(View.VISIBLE);
            holder.token_count.setText(data.get(position).getQueue_number());
        }else
        {
            holder.imgcategory.setImageDrawable(context.getResources().getDrawable(R.drawable.children));
            holder.imgcategory.setColorFilter(context.getResources().getColor(R.color.dasboardtabcolor));
            // The default branch also fills txtid, so a recycled holder never keeps the id of the
            // row it showed before.
            holder.txtid.setText(data.get(position).getFolder_id());
            holder.token_count_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * These views are looked up once per holder, so each bind only sets their contents.
         */
        private TextView txtname,txtmobile,txtid,token_count;
        ImageView imgcategory;
        CardView crd;
        RelativeLayout token_count_layout;



        public ViewHolder(View view) {
            super(view);
            txtmobile=(TextView)view.findViewById(R.id.txtmobile);
            txtname=(TextView)view.findViewById(R.id.txtname);
            txtid=(TextView)view.findViewById(R.id.txtid);
            token_count=(TextView)view.findViewById(R.id.token_count);
            imgcategory=(ImageView) view.findViewById(R.id.imgcategory);
            crd=(CardView)view.findViewById(R.id.crd);
            token_count_layout=(RelativeLayout) view.findViewById(R.id.token_count_layout);
            // The ripple is applied to the card that also receives both listeners, so the feedback
            // covers the whole row.
            Util.applyRippleEffect(crd);
            // Listeners are attached once per holder, not per bind, so they look up the current
            // row through getAdapterPosition each time they fire instead of keeping a fixed
            // position.
            crd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception while building the model or calling the activity is logged
                    // with its stack trace through AppGlobals.logger, and the tap then does
                    // nothing more. One example is getAdapterPosition returning NO_POSITION (-1)
                    // after the row has gone, which makes an ArrayList get throw.
                    try {
                        // The model is filled first, then handed to setInfo, and only after that
                        // is the search closed.
                        ClipboardPatientModel clipboardPatientModel=new ClipboardPatientModel();
                        clipboardPatientModel.setFolder_id(data.get(getAdapterPosition()).getFolder_id());
                        // Missing ids are stored as empty strings, so the activity receives "" for
                        // a row that has no appointment, not null.
                        if(data.get(getAdapterPosition()).getAppointment_id()!=null) {
                            clipboardPatientModel.setAppointment_id(data.get(getAdapterPosition()).getAppointment_id());
                        }
                        else
                        {
                            clipboardPatientModel.setAppointment_id("");
                        }
                        if(data.get(getAdapterPosition()).getPatient_id()!=null) {
                            clipboardPatientModel.setPatient_id(data.get(getAdapterPosition()).getPatient_id());
                        }
                        else
                        {
                            clipboardPatientModel.setPatient_id("");
                        }
                        if(data.get(getAdapterPosition()).getEdit_patient_id()!=null) {
                            clipboardPatientModel.setEdit_patient_id(data.get(getAdapterPosition()).getEdit_patient_id());
                        }
                        else
                        {
                            clipboardPatientModel.setEdit_patient_id("");
                        }
                        // Mobile and name are copied without a null check, unlike the optional
                        // fields around them, so a null here reaches the model unchanged.
                        clipboardPatientModel.setPatient_mobile(data.get(getAdapterPosition()).getMobile());
                        clipboardPatientModel.setName(data.get(getAdapterPosition()).getName());
                        if (data.get(getAdapterPosition()).getAge() != null) {
                            clipboardPatientModel.setAge(data.get(getAdapterPosition()).getAge());
                        } else {
                            clipboardPatientModel.setAge("");
                        }
                        if (data.get(getAdapterPosition()).getGender() != null) {
                            clipboardPatientModel.setGender(data.get(getAdapterPosition()).getGender());
                        } else {
                            clipboardPatientModel.setGender("");
                        }
                        ((LiveModeActivity)context).setInfo(clipboardPatientModel,"");
                        ((LiveModeActivity)context).close_search();
                    }
                    catch (Exception ex){
                        AppGlobals.logger.error(""+Log.getStackTraceString(ex),context);
                        ex.printStackTrace();
                    }
                }
            });
            // Unlike the tap handler, this one has no try/catch. An exception here, such as one
            // from a stale position or a failed cast, propagates instead of being logged.
            crd.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The model is built field by field exactly as in the tap handler, with the
                    // same empty-string defaults, so edit_search and setInfo receive the same
                    // shape of data.
                    ClipboardPatientModel clipboardPatientModel=new ClipboardPatientModel();
                    clipboardPatientModel.setFolder_id(data.get(getAdapterPosition()).getFolder_id());
                    if(data.get(getAdapterPosition()).getAppointment_id()!=null) {
                        clipboardPatientModel.setAppointment_id(data.get(getAdapterPosition()).getAppointment_id());
                    }
                    else
                    {
                        clipboardPatientModel.setAppointment_id("");
                    }
                    if(data.get(getAdapterPosition()).getPatient_id()!=null) {
                        clipboardPatientModel.setPatient_id(data.get(getAdapterPosition()).getPatient_id());
                    }
                    else
                    {
                        clipboardPatientModel.setPatient_id("");
                    }
                    if(data.get(getAdapterPosition()).getEdit_patient_id()!=null) {
                        clipboardPatientModel.setEdit_patient_id(data.get(getAdapterPosition()).getEdit_patient_id());
                    }
                    else
                    {
                        clipboardPatientModel.setEdit_patient_id("");
                    }
                    clipboardPatientModel.setPatient_mobile(data.get(getAdapterPosition()).getMobile());
                    clipboardPatientModel.setName(data.get(getAdapterPosition()).getName());
                    if (data.get(getAdapterPosition()).getAge() != null) {
                        clipboardPatientModel.setAge(data.get(getAdapterPosition()).getAge());
                    } else {
                        clipboardPatientModel.setAge("");
                    }
                    if (data.get(getAdapterPosition()).getGender() != null) {
                        clipboardPatientModel.setGender(data.get(getAdapterPosition()).getGender());
                    } else {
                        clipboardPatientModel.setGender("");
                    }
                    ((LiveModeActivity)context).edit_search(clipboardPatientModel);
                    // Returning true consumes the long press, so the view does not also deliver
                    // its click, which would call setInfo and close_search after edit_search.
                    return true;
                }
            });

        }

    }
}
