package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.SendPostActivity;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.File;
import java.util.ArrayList;

import in.myinnos.awesomeimagepicker.models.Image;

/**
 * Thumbnails of the images picked for a post (SendPostActivity); the cross removes one through
 * SendPostActivity.remove(position).
 */
public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Image> data;

    public ImagePreviewAdapter(Context context, ArrayList<Image> data) {
        this.context = context;
        this.data = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image, remove;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.preview_image);
            remove = (ImageView) itemView.findViewById(R.id.preview_remove);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && context instanceof SendPostActivity)
                        ((SendPostActivity) context).remove(position);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_preview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String path = data.get(position).path;
        if (path != null && new File(path).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            holder.image.setImageBitmap(BitmapFactory.decodeFile(path, options));
        } else {
            Util.loadImage(holder.image, path, R.drawable.defoult_img1);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
