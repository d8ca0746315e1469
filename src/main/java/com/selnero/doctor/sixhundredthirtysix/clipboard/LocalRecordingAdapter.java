package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.LocalPrescriptionModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Audio recordings kept on the device (recorded_files folder) in LiveModeActivity's recordings
 * dialog. A tap plays or stops the file through LiveModeActivity.media_player; delete removes the
 * file after a confirmation and reloads the list with setOfflinelist(type).
 */
public class LocalRecordingAdapter extends RecyclerView.Adapter<LocalRecordingAdapter.ViewHolder> {
    private Context context;
    private ArrayList<LocalPrescriptionModel> data;
    int flag;
    String mode = "";
    String type = "";

    public LocalRecordingAdapter(Context context, ArrayList<LocalPrescriptionModel> data, int flag, String mode, String type) {
        this.context = context;
        this.data = data;
        this.flag = flag;
        this.mode = mode;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recording_local_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LocalPrescriptionModel model = data.get(position);
        holder.date.setText(model.getDate());
        holder.checkbox.setVisibility(View.GONE);
        if ("yes".equalsIgnoreCase(model.getIs_playing())) {
            holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.pause));
        } else {
            holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.play));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        ImageView img, delete;
        CheckBox checkbox;

        public ViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.date);
            img = (ImageView) itemView.findViewById(R.id.img);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int pos = getAdapterPosition();
                        boolean start = data.get(pos).getIs_playing() == null || data.get(pos).getIs_playing().equalsIgnoreCase("");
                        ((LiveModeActivity) context).media_player(data.get(pos).getPath(), start ? "start" : "stop", mode, type);
                        // At most one row shows the pause icon.
                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).setIs_playing(start && i == pos ? "yes" : "");
                        }
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
                    }
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete_alert(data.get(getAdapterPosition()).getPath());
                }
            });
        }

        void delete_alert(final String path) {
            final Dialog close_dialog = new Dialog(context);
            close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            close_dialog.setContentView(R.layout.close_clipboard_dialog);
            close_dialog.setCancelable(false);
            CardView yes = (CardView) close_dialog.findViewById(R.id.crdyes);
            CardView no = (CardView) close_dialog.findViewById(R.id.crdNo);
            TextView headText = (TextView) close_dialog.findViewById(R.id.head);
            TextView subheadText = (TextView) close_dialog.findViewById(R.id.subhead);
            headText.setText("Delete Recording?");
            subheadText.setText("Are you sure you want to delete the recording?");
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close_dialog.dismiss();
                }
            });
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new File(path).delete();
                    ((LiveModeActivity) context).setOfflinelist(type);
                    close_dialog.dismiss();
                }
            });
            close_dialog.show();
            close_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            close_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
