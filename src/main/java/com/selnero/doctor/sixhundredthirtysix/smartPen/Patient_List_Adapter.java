/*
 * Binds a list of DigitalPenModel entries to cards showing token, name and mobile, colours
 * selected entries differently, and sends taps on a card's circle area to
 * DigitalPen.setPatientData. Each view holder reads the RecyclerView's layout params into the
 * static params1 and sizes its circle from that height; onBindViewHolder then derives text sizes
 * from the same params1, which RecyclerView guarantees by creating a holder before binding it. The
 * context, RecyclerView and params1 are static, so constructing another adapter replaces the
 * values every holder uses.
 */
package com.selnero.doctor.sixhundredthirtysix.smartPen;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;

import java.util.ArrayList;

public class Patient_List_Adapter extends RecyclerView.Adapter<Patient_List_Adapter.CustomViewHolder> {

    private static Context mContext;
    public ArrayList<DigitalPenModel> digitalPenModels;
    static RecyclerView recyclerView;
    DigitalPen digitalPen;

    /**
     * Written by each CustomViewHolder constructor; the cast there requires the RecyclerView's
     * parent to be a RelativeLayout.
     */
    static RelativeLayout.LayoutParams params1;
    static int position;


    public Patient_List_Adapter(Context context, RecyclerView recyclerView, ArrayList<DigitalPenModel> digitalPenModels, DigitalPen digitalPen) {
        mContext = context;
        this.recyclerView = recyclerView;
        this.digitalPenModels = digitalPenModels;
        this.digitalPen = digitalPen;
    }


    @Override
    public CustomViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout root's XML layout parameters are not
        // applied.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.patient_list_layout, null, false);
        CustomViewHolder vh = new CustomViewHolder(layoutView);

        return vh;
    }


    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {


        // From a RecyclerView height of 220 up the sizes are fixed; below it they are the height
        // divided by 14, 15 and 13 with integer division, in sp, so a height of 140 gives 10, 9
        // and 10.
        if (params1.height >= 220) {
            holder.token_number.setTextSize(14);
        } else {
            holder.token_number.setTextSize(params1.height / 14);
        }
        if (params1.height >= 220) {
            holder.patient_name.setTextSize(15);
        } else {
            holder.patient_name.setTextSize(params1.height / 15);
        }
        if (params1.height >= 220) {
            holder.patient_mobile.setTextSize(13);
        } else {
            holder.patient_mobile.setTextSize(params1.height / 13);
        }


        if (digitalPenModels.get(position).getIs_selected()) {
            holder.card.setCardBackgroundColor(Color.parseColor("#e9a166"));
        } else {
            holder.card.setCardBackgroundColor(Color.parseColor("#527b8b"));
        }


        holder.token_number.setText("Token " + digitalPenModels.get(position).getToken_number());

        holder.patient_name.setText(digitalPenModels.get(position).getPatient_name());
        holder.patient_mobile.setText(digitalPenModels.get(position).getPatient_mobile());


        // The listener passes neither the position nor the model, so every row makes the same
        // setPatientData call.
        holder.circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                digitalPen.setPatientData();

            }
        });


    }

    /**
     * Both overrides only return the default results.
     */
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    public int getItemCount() {
        return this.digitalPenModels.size();
    }


    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView token_number, patient_mobile;
        TextView patient_name;
        private RelativeLayout circle;
        CardView card;


        public CustomViewHolder(View itemView) {
            super(itemView);
            try {
                circle = (RelativeLayout) itemView.findViewById(R.id.circle);
                token_number = (TextView) itemView.findViewById(R.id.token_number);
                patient_name = (TextView) itemView.findViewById(R.id.patient_name);
                patient_mobile = (TextView) itemView.findViewById(R.id.patient_mobile);
                card = (CardView) itemView.findViewById(R.id.card);

                // The circle's own width and height are overwritten at once; with a RecyclerView
                // height of 200 the circle becomes 195 high and 240 wide.
                FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(circle.getWidth(), circle.getHeight());
                params1 = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                parms.height = params1.height - 5;
                parms.width = params1.height + 40;


                circle.setLayoutParams(parms);
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }

        }
    }

}
