/*
 * Lists font names, each shown next to a sample text drawn in that font. One row is created per
 * entry of the given array. Each row's typeface is loaded from the app assets at
 * "fonts/<name>.ttf".
 */
package com.selnero.doctor.sixhundredthirtysix.speech;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;

public class Voice_Prescription_Fonts_List_Adapter extends RecyclerView.Adapter<Voice_Prescription_Fonts_List_Adapter.ViewHolder>{


    /**
     * Its order and length fix the rows, so getItemCount is its length.
     */
    private String[] font_list;
    public LayoutInflater layoutInflater;
    private Context context;


    public Voice_Prescription_Fonts_List_Adapter(Context context, String[] font_list) {
        this.font_list = font_list;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.voice_prescripton_font_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.font_name.setText(font_list[position]);
        // A new Typeface is created from assets on every bind, including rebinds of recycled rows.
        // Each name must match an asset file without its ".ttf" extension. For example, "Roboto"
        // loads "fonts/Roboto.ttf", and a missing file makes createFromAsset fail.
        Typeface sample=Typeface.createFromAsset(context.getAssets(),"fonts/" + font_list[position] + ".ttf");
        holder.sample_font.setTypeface(sample);

    }


    @Override
    public int getItemCount() {
        return font_list.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView font_name;
        TextView sample_font;

        public ViewHolder(View v) {
            super(v);
            font_name=v.findViewById(R.id.font_name);
            sample_font=v.findViewById(R.id.sample_font);
        }
    }


}
