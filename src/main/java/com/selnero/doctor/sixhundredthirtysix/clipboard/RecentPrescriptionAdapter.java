/*
 * Shows clipboard items in a RecyclerView using one of two layouts chosen by type_flag, and hands
 * a tapped item back to the hosting activity. Flag 0 items carry an in-memory bitmap and are
 * numbered. Flags 1 and 5 load an image from a thumbnail or a file path and show a shortened date.
 * A tap calls setbitmap or sethistory on LiveModeActivity, OidActivity or CanvasClipboardActivity,
 * depending on type_flag and the global CanvasClipflag. A long press opens the image at full size.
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
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.NewSmartPen.oidbluetooth.OidActivity;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPreviewModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.List;

public class RecentPrescriptionAdapter extends RecyclerView.Adapter<RecentPrescriptionAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    private List<ClipboardPreviewModel> data;
    private Context context;
    /**
     * type_flag is fixed at construction and decides layout, binding and click routing together.
     * The values the code tests for are 0, 1 and 5.
     */
    int type_flag;

    public RecentPrescriptionAdapter(Context context, List<ClipboardPreviewModel> data, int type_flag) {
        this.data = data;
        this.context = context;
        this.type_flag = type_flag;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecentPrescriptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only flag 0 gets the recent-item layout. Every other flag, including 1 and 5, inflates
        // the patient-history layout.
        if (type_flag == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.clipboard_recent_item, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.clipboard_patient_history_item, parent, false);
        }

        return new RecentPrescriptionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecentPrescriptionAdapter.ViewHolder holder, int position) {
        // Flags 1 and 5 bind from file data. Every other flag, including 0, binds a 1-based number
        // and the model's bitmap instead.
        if (type_flag == 1 || type_flag == 5) {
            // A null or empty thumbnail falls back to the full file path. file_placeholder is
            // passed to Util.loadImage in every case.
            if (data.get(position).getFile_thumbnail() == null) {
                Util.loadImage(holder.imageView, data.get(position).getFile_path(), R.drawable.file_placeholder);
            } else {

                if (!data.get(position).getFile_thumbnail().equalsIgnoreCase("")) {
                    Util.loadImage(holder.imageView, data.get(position).getFile_thumbnail(), R.drawable.file_placeholder);
                } else {
                    Util.loadImage(holder.imageView, data.get(position).getFile_path(), R.drawable.file_placeholder);
                }
            }

            String reverseDate = data.get(position).getDate();
            // A date with at least three dash-separated parts shows only the first two. For
            // example, "12-05-2020" becomes "12/05". A dashed date with fewer parts, or a date
            // with no dash, is shown as it is.
            if (reverseDate.contains("-")) {
                String[] dates = reverseDate.split("-");
                if (dates.length > 2) {
                    String s1 = dates[0];
                    String s2 = dates[1];
                    holder.date.setText(s1 + "/" + s2);
                } else {
                    holder.date.setText(reverseDate);
                }
            } else {
                holder.date.setText(data.get(position).getDate());
            }
        } else {
            // Numbers are 1-based, so the first row shows 1.
            holder.number.setText((position + 1) + "");
            holder.imageView.setImageBitmap(data.get(position).getBitmap());
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView number, date;
        ImageView imageView;
        CardView crd;

        public ViewHolder(View view) {
            super(view);
            number = (TextView) view.findViewById(R.id.number);
            date = (TextView) view.findViewById(R.id.date);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            crd = (CardView) view.findViewById(R.id.crd);

            Util.applyRippleEffect(crd);
            crd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // In live mode, type 0 sends the bitmap, file id and position to
                        // setbitmap. Type 5 sends the path and id to OidActivity.sethistory, and
                        // any other type sends them to LiveModeActivity.sethistory. In canvas
                        // mode, type 0 goes to setbitmap and every other type, including 5, goes
                        // to CanvasClipboardActivity.sethistory.
                        if (AppGlobals.CanvasClipflag == 0) {
                            if (type_flag == 0) {
                                ((LiveModeActivity) context).setbitmap(data.get(getAdapterPosition()).getBitmap(), data.get(getAdapterPosition())
                                        .getFile_id(), getAdapterPosition());
                            } else if (type_flag == 5) {
                                ((OidActivity) context).sethistory(data.get(getAdapterPosition()).getFile_path(), data.get(getAdapterPosition()).getFile_id());
                            } else {
                                ((LiveModeActivity) context).sethistory(data.get(getAdapterPosition()).getFile_path(), data.get(getAdapterPosition()).getFile_id());
                            }
                        } else {
                            if (type_flag == 0) {
                                ((CanvasClipboardActivity) context).setbitmap(data.get(getAdapterPosition()).getBitmap(),
                                        data.get(getAdapterPosition()).getFile_id(), getAdapterPosition());

                            } else {
                                ((CanvasClipboardActivity) context).sethistory(data.get(getAdapterPosition()).getFile_path(),
                                        data.get(getAdapterPosition()).getFile_id());

                            }
                        }
                    } catch (Exception ex) {
                        // Errors such as a failed cast of context or an index error are logged and
                        // printed here instead of propagating out of onClick.
                        AppGlobals.logger.error("" + Log.getStackTraceString(ex), context);
                        ex.printStackTrace();
                    }
                }
            });

            crd.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Type 0 passes the in-memory bitmap with an empty path and the "bitmap" mode.
                    // Other types pass the file path with the "clipboard" mode and no bitmap.
                    if (type_flag == 0) {
                        Util.showFullImage("", imageView, context, "bitmap",
                                data.get(getAdapterPosition()).getBitmap());
                    } else {
                        Util.showFullImage(data.get(getAdapterPosition()).getFile_path(), imageView, context,
                                "clipboard", null);
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire when the finger lifts.
                    return true;
                }
            });
        }
    }

}
