/*
 * Shows app features as cards whose layout and tap behaviour depend on flag. With flag 1 the cards
 * act as toggles: a tap flips the model's selected state, tells AddFeatureActivity to add or
 * remove that price, and rebinds every row so selected cards turn light blue and the others white.
 * With any other flag the cards use the add-on layout, hide the image and open a description
 * dialog on tap. In both modes the details area opens the same dialog, which the ViewHolder builds
 * from the model's name, price and description.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AddFeatureActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppFeatureModel;

import java.util.ArrayList;

public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.ViewHolder> {


    private ArrayList<AppFeatureModel> data;
    private Context context;
    /**
     * Mode switch read when creating holders, binding and clicking; 1 selects toggle mode and
     * every other value the add-on mode.
     */
    int flag;
    private LayoutInflater layoutInflater;

    public FeatureAdapter(Context context, ArrayList<AppFeatureModel> data, int flag) {
        this.data = data;
        this.context = context;
        this.flag = flag;
        this.layoutInflater = LayoutInflater.from(context);

    }


    @Override
    public FeatureAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FeatureAdapter.ViewHolder holder = null;
        if (flag == 1) {
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.add_feature_item, parent, false);
            holder = new FeatureAdapter.ViewHolder(v);
        } else {
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.feature_addon_item, parent, false);
            holder = new FeatureAdapter.ViewHolder(v);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final FeatureAdapter.ViewHolder holder, final int position) {

        // Listeners are set again on every bind and capture this bind's position, which stays
        // current because every toggle calls notifyDataSetChanged and rebinds all rows.
        holder.crd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag == 1) {
                    // Example: tapping an unselected card sets selected to true and calls setprice
                    // with 1, and the rebind paints it light blue; tapping it again passes 0 and
                    // turns it white.
                    if (data.get(position).isSelected()) {
                        data.get(position).setSelected(false);
                        ((AddFeatureActivity) context).setprice(data.get(position), 0);
                        notifyDataSetChanged();
                    } else {
                        data.get(position).setSelected(true);
                        ((AddFeatureActivity) context).setprice(data.get(position), 1);
                        notifyDataSetChanged();
                    }
                } else {
                    holder.description_dialog(data.get(position));
                }

            }
        });
        holder.rldetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.description_dialog(data.get(position));
            }
        });


        holder.name.setText(data.get(position).getName());
        holder.price.setText(data.get(position).getPrice());

        // Card color is set only in toggle mode; in add-on mode the card keeps its layout's color
        // and the image is hidden instead.
        if (flag == 1) {
            if (data.get(position).isSelected()) {
                holder.crd.setCardBackgroundColor(context.getResources().getColor(R.color.lightblue));
            } else {
                holder.crd.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            }
        } else {
            holder.img.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the card's views and the last description dialog it opened; it is an inner class
     * because the dialog is built with the adapter's context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView price;
        ImageView img;
        CardView crd;
        RelativeLayout rldetails;
        /**
         * Set anew by each description_dialog call so that the close button's listener dismisses
         * the dialog it belongs to.
         */
        Dialog description_dialog;


        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            price = (TextView) view.findViewById(R.id.price);
            img = (ImageView) view.findViewById(R.id.img);
            crd = (CardView) view.findViewById(R.id.crd);
            rldetails = (RelativeLayout) view.findViewById(R.id.rldetails);


        }

        /**
         * Builds a new Dialog on every call, with no title bar and cancelable with back, and fills
         * it from the given model rather than from the adapter list.
         */
        private void description_dialog(final AppFeatureModel data) {


            description_dialog = new Dialog(context);
            description_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            description_dialog.setContentView(R.layout.description_dialog1);
            description_dialog.setCancelable(true);
            TextView description = (TextView) description_dialog.findViewById(R.id.description);
            TextView name = (TextView) description_dialog.findViewById(R.id.name);
            TextView price = (TextView) description_dialog.findViewById(R.id.price);
            ImageView close = (ImageView) description_dialog.findViewById(R.id.close);
            ImageView img = (ImageView) description_dialog.findViewById(R.id.img);
            description.setText(data.getDescription());
            name.setText(data.getName());
            price.setText(data.getPrice());

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    description_dialog.dismiss();
                }
            });


            // The window is changed after show: the transparent background lets the layout's own
            // shape show, and the width fills the screen while the height wraps the content.
            description_dialog.show();
            description_dialog.getWindow();
            description_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            description_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        }


    }


}
