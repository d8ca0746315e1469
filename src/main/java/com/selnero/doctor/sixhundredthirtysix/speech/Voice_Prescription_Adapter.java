/*
 * Shows prescription sections from a list of SpeechDataModel as expandable rows, each with a
 * nested list driven by a Voice_Prescription_Sub_Adapter. The adapter works on the caller's own
 * list. Sections with no entries are deleted from it during binding, and a refresh is posted. A
 * row's background color shows whether its first values are filled in. Tapping a row opens one
 * section at a time. It copies the section's key into MainVoiceActivity fields, then calls
 * phonicStart and callFinalMethod there.
 */
package com.selnero.doctor.sixhundredthirtysix.speech;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;

import java.util.ArrayList;

public class Voice_Prescription_Adapter extends RecyclerView.Adapter<Voice_Prescription_Adapter.ViewHolder>{


    /**
     * Replaced on every bind of a non-empty row, so it holds the sub adapter of the row bound most
     * recently, not any fixed row.
     */
    public Voice_Prescription_Sub_Adapter voice_prescription_sub_adapter;
    /**
     * Holds the reference passed in, so removals and expansion flags set here change the caller's
     * list as well.
     */
    protected ArrayList<SpeechDataModel> data;
    /**
     * Shared by every empty-row bind; each such bind replaces both handler and runnable.
     */
    Handler handler;
    Runnable runnable;

    public LayoutInflater layoutInflater;
    private Context context;
    /**
     * Checked before notifying, because RecyclerView rejects change notifications while it is
     * computing a layout.
     */
    RecyclerView prescription_recycler;
    /**
     * Receives the tapped section's keys and the speech calls when a row is expanded.
     */
    MainVoiceActivity mainVoiceActivity;



    public Voice_Prescription_Adapter(Context context,ArrayList<SpeechDataModel> data,
                                      RecyclerView prescription_recycler,MainVoiceActivity mainVoiceActivity) {
        this.data=data;

        this.mainVoiceActivity=mainVoiceActivity;
        this.context = context;
        this.prescription_recycler=prescription_recycler;


        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.voice_prescription_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Key names are shown in upper case, so "medicine" displays as "MEDICINE".
        holder.title.setText(data.get(position).getKey_name().
                toUpperCase());
        holder.title.setTextSize(AppGlobals.speech_pres_title_font_size);
        holder.hint_text.setTextSize(AppGlobals.speech_pres_title_font_size);

        holder.title.setTypeface(AppGlobals.fontTypeface);
        holder.hint_text.setTypeface(AppGlobals.fontTypeface);
        holder.line_number.setText(data.get(position).getLine_number());

        // Only sections with at least one entry get a nested adapter.
        if(data.get(position).getKey_list().size()>0) {
            voice_prescription_sub_adapter = new Voice_Prescription_Sub_Adapter(context,
                    this, position, data.get(position).getKey_list(), mainVoiceActivity,
                    holder.expand_collapse_layout);
            holder.prescription_sub_recyclerview.setAdapter(voice_prescription_sub_adapter);
        }else{
            //if key has no values inside then remove it
            data.remove(position);
            // After the removal, index position refers to the next section, or is past the end.
            handler=new Handler();
            // retry until the RecyclerView has finished its layout pass
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (!prescription_recycler.isComputingLayout()) {
                        // A full refresh is used because every later index has shifted by one.
                        notifyDataSetChanged();
                    } else {
                        // Posts itself again, so the check repeats on later message-loop turns
                        // until the layout pass ends.
                        handler.post(runnable);
                    }
                }
            };

            handler.post(runnable);

            // Returning here skips the styling below, which would otherwise read the shifted
            // index.
            return;
        }

        // MEDICINE sections are nested one level deeper. The first value of each of the first two
        // sub-entries is checked, and a color is picked only when both are empty. This needs at
        // least two sub-entries, each with a value.
        if(data.get(position).getKey_name().equalsIgnoreCase("MEDICINE")){
            if(data.get(position).getKey_list().get(0).getKey_list().get(0).getValue_list().get(0).getKey_value().equalsIgnoreCase("")&&
                    data.get(position).getKey_list().get(0).getKey_list().get(1).getValue_list().get(0).getKey_value().equalsIgnoreCase("")){

                holder.expand_collapse_layout.setBackgroundColor(0xFFF3F3FD);



            }else{
                holder.expand_collapse_layout.setBackgroundColor(0xFFADFAAD);




            }
        }else{
            // For other sections, only the first entry's key_value decides the color.
            if(data.get(position).getKey_list().get(0).getKey_value().equalsIgnoreCase("")){
                holder.expand_collapse_layout.setBackgroundColor(0xFFF3F3FD);

            }else{
                holder.expand_collapse_layout.setBackgroundColor(0xFFADFAAD);



            }
        }

        // The state is restored from the model's flag because holders are recycled between
        // positions.
        if(!data.get(position).getIsExpanded()) {
            holder.prescription_sub_recyclerview.setVisibility(View.GONE);
        }
        else {
            holder.prescription_sub_recyclerview.setVisibility(View.VISIBLE);
        }
        // The listener uses the position captured at bind time.
        holder.expand_collapse_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocusFromTouch();


                // The nested list's visibility serves as the open or closed state of this row.
                if (holder.prescription_sub_recyclerview.getVisibility() == View.VISIBLE) {
                    holder.prescription_sub_recyclerview.setVisibility(View.GONE);

                    holder.arrow_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.dropdownarrow2));


                    data.get(position).setIsExpanded(false);
                } else {
                    // Clears every section's flag so only the tapped one stays expanded. Other
                    // rows already on screen keep their visibility until they are bound again.
                    for(int i=0;i<data.size();i++){
                        data.get(i).setIsExpanded(false);
                    }
                    holder.prescription_sub_recyclerview.setVisibility(View.VISIBLE);

                    holder.arrow_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.dropdownarrow));

                    mainVoiceActivity.is_title=true;
                    mainVoiceActivity.final_key=data.get(position).getKey_name();
                    mainVoiceActivity.title_key=data.get(position).getKey_name();
                    // When the first entry has nested entries, sub-title index 0 is selected and
                    // that entry is marked expanded. key_sub_title must then have at least one
                    // element.
                    if(data.get(position).getKey_list().get(0).getKey_list()!=null &&
                            data.get(position).getKey_list().get(0).getKey_list().size()>0) {
                        mainVoiceActivity.SelectedSTPosition = 0;
                        mainVoiceActivity.sub_title_key = mainVoiceActivity.key_sub_title[0];
                        data.get(position).getKey_list().get(0).getKey_list().get(0).setIsExpanded(true);
                    }

                    // The activity's title and key fields are set above, before phonicStart and
                    // callFinalMethod are called.
                    mainVoiceActivity.phonicStart("start");
                    data.get(position).setIsExpanded(true);
                    mainVoiceActivity.callFinalMethod();

                }


            }
        });

    }



    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * A non-static inner class, so the constructor can use the adapter's context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView title;
        TextView hint_text;
        ImageView arrow_icon;
        RelativeLayout expand_collapse_layout;
        TextView line_number;
        RecyclerView prescription_sub_recyclerview;



        public ViewHolder(View v) {
            super(v);
            title=v.findViewById(R.id.title);
            hint_text=v.findViewById(R.id.hint_text);
            arrow_icon=v.findViewById(R.id.arrow_icon);
            expand_collapse_layout=v.findViewById(R.id.expand_collapse_layout);
            line_number=v.findViewById(R.id.line_number);
            prescription_sub_recyclerview=v.findViewById(R.id.prescription_sub_recyclerview);

            // Each nested list gets its own LinearLayoutManager, because a layout manager cannot
            // be shared between RecyclerViews.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
            prescription_sub_recyclerview.setLayoutManager(linearLayoutManager);
        }




    }
}
