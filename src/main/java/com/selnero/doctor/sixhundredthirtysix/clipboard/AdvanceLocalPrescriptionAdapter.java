package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.LocalPrescriptionModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

/**
 * Strip of barcode ("advance") prescriptions saved offline in the offlinemyscript folder. Each
 * file holds fields joined by "xsaperatorx": barcode, stroke JSON, base64 PNG of the page, ... ;
 * the row shows the page image and the barcode, and a tap reopens the draft through
 * LiveModeActivity.advance_preview_click.
 */
public class AdvanceLocalPrescriptionAdapter extends RecyclerView.Adapter<AdvanceLocalPrescriptionAdapter.ViewHolder> {
    private Context context;
    private ArrayList<LocalPrescriptionModel> data;

    public AdvanceLocalPrescriptionAdapter(Context context, ArrayList<LocalPrescriptionModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.advance_local_pres_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String path = data.get(position).getPath();
        String[] fields = readFields(path);
        // Field 0 is the barcode; field 2 the page as base64 PNG.
        String name = fields.length > 0 && !fields[0].trim().isEmpty() ? fields[0].trim() : new File(path).getName();
        holder.name.setText(name);
        holder.img.setImageBitmap(null);
        if (fields.length > 2) {
            try {
                byte[] bytes = Base64.decode(fields[2].trim(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null)
                    holder.img.setImageBitmap(bitmap);
            } catch (Exception ignored) {
            }
        }
    }

    private String[] readFields(String path) {
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(path));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line).append('\n');
            }
            br.close();
        } catch (Exception ignored) {
        }
        return text.toString().split("xsaperatorx");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LiveModeActivity) context).advance_preview_click(data.get(getAdapterPosition()).getPath());
                }
            });
        }
    }
}
