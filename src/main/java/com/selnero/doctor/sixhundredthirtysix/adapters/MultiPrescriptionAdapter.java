/*
 * Shows prescription templates as thumbnail cards whose tap, long-press and delete behaviour
 * depends on the from string "SETTING", "LIVE" or "PEN", compared ignoring case. Each mode
 * forwards the tapped MultiPresModel to a different host activity by casting the context, so the
 * context type must fit the mode. In SETTING mode the adapter also keeps a single-selection rule
 * by marking one model "YES" and the rest "NO", and onBindViewHolder colours the highlight card
 * from that field. Deletion is confirmed in a dialog and then handed to the host's
 * update_prescription_layout with "DELETE" and the model's id parsed as an int.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.NewSmartPen.oidbluetooth.OidActivity;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AppSetting;
import com.selnero.doctor.sixhundredthirtysix.clipboard.CanvasClipboardActivity;
import com.selnero.doctor.sixhundredthirtysix.clipboard.LiveModeActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultiPresModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.List;

public class MultiPrescriptionAdapter extends RecyclerView.Adapter<MultiPrescriptionAdapter.ViewHolder> {

    private List<MultiPresModel> data;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Mode string; a value that is neither LIVE nor PEN still gets a delete dialog that targets
     * AppSetting.
     */
    String from;

    public MultiPrescriptionAdapter(Context context, List<MultiPresModel> data, String from) {
        this.data = data;
        this.from = from;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder holder;

        View photoView = LayoutInflater.from(context).inflate(R.layout.multi_preview_item,
                parent, false);
        holder = new ViewHolder(photoView);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The thumbnail uses preview when it is not empty and falls back to top when preview is
        // ""; both fields must be non-null strings.
        if (data.get(position).getPreview().equalsIgnoreCase("")) {
            Util.loadImage(holder.imageView, data.get(position).getTop(), R.drawable.file_placeholder);
        } else {
            Util.loadImage(holder.imageView, data.get(position).getPreview(), R.drawable.file_placeholder);
        }

        holder.name.setText(data.get(position).getTemplate_name());

        // Only "YES" in any letter case turns the card green; anything else, including "NO", shows
        // white.
        if (data.get(position).getSelected().equalsIgnoreCase("YES")) {
            holder.crdHighlight.setCardBackgroundColor(context.getResources().getColor(R.color.green_color));
        } else {
            holder.crdHighlight.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView,delete;
        TextView name;
        CardView crdHighlight,crdname;

        public ViewHolder(View itemView) {

            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            crdHighlight = (CardView) itemView.findViewById(R.id.crdHighlight);
            crdname = (CardView) itemView.findViewById(R.id.crdname);
            name = (TextView) itemView.findViewById(R.id.name);


            // Set once per holder: from never changes for an adapter, so the hidden name card
            // needs no reset on bind.
            if(from.equalsIgnoreCase("SETTING")){
                crdname.setVisibility(View.GONE);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (from.equalsIgnoreCase("SETTING")) {

                        // The empty catch ignores a host failure, so the selection below still
                        // updates.
                        try {
                            ((AppSetting) context).setPrescription(data.get(getAdapterPosition()), "EDIT");
                        } catch (Exception e) {
                        }
                        // Walks every model so only the tapped row ends "YES"; tapping position 2
                        // in a four-item list gives NO, NO, YES, NO, and notifyDataSetChanged
                        // rebinds all rows so the old highlight clears.
                        for (int i = 0; i < data.size(); i++) {
                            if (i == getAdapterPosition()) {
                                data.get(i).setSelected("YES");
                            } else {
                                data.get(i).setSelected("NO");
                            }
                        }
                        notifyDataSetChanged();
                    } else if (from.equalsIgnoreCase("LIVE")) {

                        try {
                            // CanvasClipflag 0 sends to LiveModeActivity and any other value to
                            // CanvasClipboardActivity; an exception, including a failed cast, is
                            // printed and dropped.
                            if (AppGlobals.CanvasClipflag == 0) {
                                ((LiveModeActivity) context).saveCurrentModel(data.get(getAdapterPosition()));
                            } else {
                                ((CanvasClipboardActivity) context).saveCurrentModel(data.get(getAdapterPosition()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (from.equalsIgnoreCase("PEN")) {

                        try {
                            ((OidActivity) context).saveCurrentModel(data.get(getAdapterPosition()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

            // Long-press shows a full image only in LIVE mode and prefers top over preview, the
            // reverse of the thumbnail's order. Returning false leaves the press unconsumed, so on
            // release the click listener above also runs.
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (from.equalsIgnoreCase("LIVE")) {

                        if (data.get(getAdapterPosition()).getTop().equalsIgnoreCase("")) {
                            Util.showFullImage(data.get(getAdapterPosition()).getPreview(), imageView, context, "clipboard", null);
                        } else {
                            Util.showFullImage(data.get(getAdapterPosition()).getTop(), imageView, context, "clipboard", null);
                        }
                    }
                    return false;
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder;
                    // Lollipop and newer use the platform Material alert theme; older devices get
                    // the default dialog theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(context);
                    }
                    builder.setTitle(context.getString(R.string.delete_pres))
                            .setMessage(context.getString(R.string.sure_delete_pres))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // LIVE deletes only when the context really is a
                                    // LiveModeActivity, PEN casts straight to OidActivity, and
                                    // every other mode goes to AppSetting. The id must parse as an
                                    // int or Integer.parseInt throws NumberFormatException.
                                    if (from.equalsIgnoreCase("LIVE")) {
                                        if (context instanceof LiveModeActivity) {
                                            ((LiveModeActivity)context).update_prescription_layout("DELETE",Integer.parseInt(data.get(getAdapterPosition()).getId()));
                                        }
                                    }else if (from.equalsIgnoreCase("PEN")) {
                                        ((OidActivity)context).update_prescription_layout("DELETE",Integer.parseInt(data.get(getAdapterPosition()).getId()));
                                    } else {
                                        ((AppSetting)context).update_prescription_layout("DELETE", Integer.parseInt(data.get(getAdapterPosition()).getId()));
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });
        }
    }
}
