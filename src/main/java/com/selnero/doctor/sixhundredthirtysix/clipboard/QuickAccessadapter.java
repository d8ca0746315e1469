/*
 * Shows quick-access actions in a RecyclerView and turns a tap on one into a dialog or action on
 * the hosting activity. Each QuickAccessModel's type string picks the icon and the tap action, and
 * its name is the label. Binding and clicking both test the type with equalsIgnoreCase in a fixed
 * chain, so the first matching branch wins. The global AppGlobals.CanvasClipflag chooses the host
 * for most actions: 0 casts the context to LiveModeActivity, and any other value casts it to
 * CanvasClipboardActivity. The context passed in must therefore be the matching activity for those
 * casts to succeed. A Filter narrows the shown items by name and leaves the full list unchanged.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccineChildrenList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.QuickAccessModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.File;
import java.util.ArrayList;

public class QuickAccessadapter extends RecyclerView.Adapter<QuickAccessadapter.ViewHolder> implements Filterable {

    private LayoutInflater layoutInflater;
    /**
     * data is the list that is shown, and binding and clicks index into it. mArrayList keeps the
     * full list that the filter searches. Both start as the same list object. Only publishResults
     * replaces data, with either mArrayList itself or a newly built filtered list.
     */
    private ArrayList<QuickAccessModel> data, mArrayList;
    private Context context;

    /**
     * The given list is kept by reference, not copied, so both fields share the same object until
     * the first filter result is published.
     */
    public QuickAccessadapter(Context context, ArrayList<QuickAccessModel> data) {
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public QuickAccessadapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same layout, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.quick_acess_item, parent, false);
        return new QuickAccessadapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuickAccessadapter.ViewHolder holder, int position) {
        // Each branch sets the icon for one type and the label from getName. Matching ignores
        // case, so "add" also reaches this branch. "Vaccination" and "vaccine" are still two
        // distinct types with different icons. A type that matches no branch, like "edit", sets
        // neither icon nor label here.
        if (data.get(position).getType().equalsIgnoreCase("Add")) {
            holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.clipboard_add_patient));
            holder.text.setText(data.get(position).getName());

        } else if (data.get(position).getType().equalsIgnoreCase("Folder")) {
            holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.document_dashboard_fact));

            holder.text.setText(data.get(position).getName());
        } else if (data.get(position).getType().equalsIgnoreCase("Appointment")) {
            holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.appointment_dashboard));

            holder.text.setText(data.get(position).getName());
        } else if (data.get(position).getType().equalsIgnoreCase("Vaccination")) {

            holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.children));
            holder.text.setText(data.get(position).getName());
        } else if (data.get(position).getType().equalsIgnoreCase("vaccine")) {

            holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.tab_vaccination));
            holder.text.setText(data.get(position).getName());
        }  else if (data.get(position).getType().equalsIgnoreCase("edit")) {
            // "edit" items are left as inflated
        }
         else if (data.get(position).getType().equalsIgnoreCase("tags")) {
            holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.clipboard_tags));
            holder.text.setText(data.get(position).getName());

        } else if (data.get(position).getType().equalsIgnoreCase("milestone")) {
            holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.clipboard_milestone));
            holder.text.setText(data.get(position).getName());

        } else if (data.get(position).getType().equalsIgnoreCase("exit")) {
            holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.clipboard_exit));
            holder.text.setText(data.get(position).getName());

        } else if (data.get(position).getType().equalsIgnoreCase("graph")) {
            holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.growth_chart_icon));
            holder.text.setText(data.get(position).getName());

        } else if (data.get(position).getType().equalsIgnoreCase("offline")) {
            holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.clipboard_upload));
            holder.text.setText(data.get(position).getName());

        } else if (data.get(position).getType().equalsIgnoreCase("recordings")) {
            holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.recording_upload));
            holder.text.setText(data.get(position).getName());

        } else if (data.get(position).getType().equalsIgnoreCase("version")) {
            holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.revert1));
            holder.text.setText(data.get(position).getName());

        } else if (data.get(position).getType().equalsIgnoreCase("tagging")) {

            holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.tag1));

            holder.text.setText(data.get(position).getName());
        } else if (data.get(position).getType().equalsIgnoreCase("change_mode")) {
            holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.shuffle2));
            holder.text.setText(data.get(position).getName());

        } else if (data.get(position).getType().equalsIgnoreCase("announcement")) {
            holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.announcement));
            holder.text.setText(data.get(position).getName());
        }
    }

    @Override
    public int getItemCount() {
        // Counts the current list, which may be filtered. The count shrinks after a narrowing
        // query and returns to the full size after an empty one.
        return data.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. In the Android Filter class, performFiltering runs
        // on a worker thread and publishResults runs on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<QuickAccessModel> result;
                // An empty query hands back the full list object itself, not a copy, so the shown
                // list becomes mArrayList again.
                if (charString.isEmpty()) {
                    result = mArrayList;
                } else {
                    ArrayList<QuickAccessModel> filteredList = new ArrayList<>();
                    // Searching always starts from mArrayList, never from the current data. Typing
                    // "fol" and then "fo" therefore widens the result again instead of searching
                    // an already filtered list.
                    for (QuickAccessModel androidVersion : mArrayList) {

                        // Both the item name and the query are lowered, so matching ignores
                        // case. For example, "fol" and "Fol" both match "Folder".
                        if (androidVersion.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(androidVersion);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swapping the shown list and calling notifyDataSetChanged redraws every row.
                // Later clicks index into this new list, so a position refers to the filtered
                // order.
                data = (ArrayList<QuickAccessModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Holds the label, icon and clickable container for one row. The click handler is wired once,
     * when the holder is created, not on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        ImageView img1;
        RelativeLayout rlMain;

        public ViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.text);
            rlMain = (RelativeLayout) view.findViewById(R.id.rlmain);
            img1 = (ImageView) view.findViewById(R.id.img1);

            Util.applyRippleEffect(rlMain);

            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception from the branches below, such as a failed cast of context or
                    // an index error, is caught at the end and logged, and the tap then does
                    // nothing more.
                    try {
                        // The position is read at tap time. A recycled holder therefore acts on
                        // whatever item it currently shows in the current data list.
                        int pos = getAdapterPosition();
                        if (data.get(pos).getType().equalsIgnoreCase("Add")) {
                            // Flag 0 sends the request to LiveModeActivity and any other value
                            // sends it to CanvasClipboardActivity. The same split repeats in most
                            // branches below.
                            if (AppGlobals.CanvasClipflag == 0) {
                                ((LiveModeActivity) context).add_patient_dialog_show();

                            } else {
                                ((CanvasClipboardActivity) context).add_patient_dialog_show();
                            }
                        } else if (data.get(pos).getType().equalsIgnoreCase("Folder")) {

                            // Folder, Appointment and Vaccination all open the description dialog
                            // and differ only in the key passed: FOLDER, APPOINTMENT or CHILD.
                            // Each then resets the page number after opening it.
                            if (AppGlobals.CanvasClipflag == 0) {
                                ((LiveModeActivity) context).description_dialog("FOLDER");
                                ((LiveModeActivity) context).resetPagenumber();
                            } else {
                                ((CanvasClipboardActivity) context).description_dialog("FOLDER");
                                ((CanvasClipboardActivity) context).resetPagenumber();

                            }


                        } else if (data.get(pos).getType().equalsIgnoreCase("Appointment")) {
                            if (AppGlobals.CanvasClipflag == 0) {
                                ((LiveModeActivity) context).description_dialog("APPOINTMENT");
                                ((LiveModeActivity) context).resetPagenumber();
                            } else {
                                ((CanvasClipboardActivity) context).description_dialog("APPOINTMENT");
                                ((CanvasClipboardActivity) context).resetPagenumber();
                            }

                        } else if (data.get(pos).getType().equalsIgnoreCase("Vaccination")) {
                            if (AppGlobals.CanvasClipflag == 0) {
                                ((LiveModeActivity) context).description_dialog("CHILD");
                                ((LiveModeActivity) context).resetPagenumber();
                            } else {
                                ((CanvasClipboardActivity) context).description_dialog("CHILD");
                                ((CanvasClipboardActivity) context).resetPagenumber();
                            }


                        } else if (data.get(pos).getType().equalsIgnoreCase("vaccine")) {
                            ((LiveModeActivity) context).close_quick_access();
                            // Unlike the branches around it, this one does not check
                            // CanvasClipflag. It closes quick access on LiveModeActivity, then
                            // launches VaccineChildrenList with an empty MOBILE extra.
                            Intent schedule = new Intent(context, VaccineChildrenList.class);
                            schedule.putExtra("MOBILE", "");
                            context.startActivity(schedule);
                        } else if (data.get(pos).getType().equalsIgnoreCase("edit")) {
                            // "edit" items do nothing on click
                        }
                        else  if (data.get(pos).getType().equalsIgnoreCase("offline")) {
                            // Offline upload goes through check_internet(0) in live mode, while
                            // the canvas activity shows its own upload alert instead.
                            if (AppGlobals.CanvasClipflag == 0) {
                                ((LiveModeActivity) context).check_internet(0);
                            } else {
                                ((CanvasClipboardActivity) context).upload_alert();
                            }
                        } else if (data.get(pos).getType().equalsIgnoreCase("recordings")) {
                            // The folder path is external storage, then the app name, then
                            // offlinemyscript. It is created when missing so that the file count
                            // below reads an existing directory.
                            File folder = new File(Environment.getExternalStorageDirectory() +
                                    File.separator + context.getResources().getString(R.string.app_name) +
                                    File.separator + "offlinemyscript" + File.separator);
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                            int length = folder.listFiles().length;
                            // Only an empty folder lets recordings proceed through
                            // check_internet(1). Any file in it blocks the step with a toast
                            // asking for prescriptions to be uploaded first. For example, two
                            // pending files give length 2, which shows the toast.
                            if (length == 0) {
                                ((LiveModeActivity) context).check_internet(1);
                            } else {
                                Toast.makeText(context, "Upload Prescriptions First", Toast.LENGTH_SHORT).show();
                            }
                        } else if (data.get(pos).getType().equalsIgnoreCase("version")) {
                            ((LiveModeActivity) context).change_version();
                            ((LiveModeActivity) context).close_quick_access();
                        } else if (data.get(pos).getType().equalsIgnoreCase("tagging")) {
                            // Tagging opens taggingdialog on whichever host the flag selects, with
                            // no graph check, unlike the tags and milestone branches below.
                            if (AppGlobals.CanvasClipflag == 0) {
                                ((LiveModeActivity) context).taggingdialog();
                            } else {
                                ((CanvasClipboardActivity) context).taggingdialog();
                            }
                        } else if (data.get(pos).getType().equalsIgnoreCase("tags")) {
                            if (AppGlobals.CanvasClipflag == 0) {
                                // More than two visible graphs blocks the tags dialog. At
                                // visiblegraphs 3 the snackbar asks for a save, and at 2 or fewer
                                // the PRESCRIPTION_TAG dialog opens. The milestone branch applies
                                // the same limit before opening CHILD_MILESTONE.
                                if (AppGlobals.visiblegraphs > 2) {
                                    Util.showSnackBar(view, "You still have unsaved graphs save to continue");
                                } else {
                                    ((LiveModeActivity) context).tags_dialog("PRESCRIPTION_TAG");
                                }

                            } else {
                                if (AppGlobals.visiblegraphs > 2) {
                                    Util.showSnackBar(view, "You still have unsaved graphs save to continue");
                                } else {
                                    ((CanvasClipboardActivity) context).tags_dialog("PRESCRIPTION_TAG");
                                }

                            }

                        } else if (data.get(pos).getType().equalsIgnoreCase("milestone")) {
                            if (AppGlobals.CanvasClipflag == 0) {
                                if (AppGlobals.visiblegraphs > 2) {
                                    Util.showSnackBar(view, "You still have unsaved graphs save to continue");
                                } else {
                                    ((LiveModeActivity) context).tags_dialog("CHILD_MILESTONE");
                                }

                            } else {
                                if (AppGlobals.visiblegraphs > 2) {
                                    Util.showSnackBar(view, "You still have unsaved graphs save to continue");
                                } else {
                                    ((CanvasClipboardActivity) context).tags_dialog("CHILD_MILESTONE");
                                }


                            }

                        } else if (data.get(pos).getType().equalsIgnoreCase("graph")) {
                            if (AppGlobals.CanvasClipflag == 0) {
                                // enableGraph gates the growth chart. When it is set, quick access
                                // closes first and the chart list is requested for graphChildId.
                                // graphChildId must parse as a decimal integer, or the
                                // NumberFormatException ends up in the catch block.
                                if (AppGlobals.enableGraph) {
                                    ((LiveModeActivity) context).close_quick_access();
                                    ((LiveModeActivity) context).getGraphList(Integer.parseInt(AppGlobals.graphChildId));
                                } else {
                                    // The HTML font tag colours the message white, and the red
                                    // background is set on the snackbar's own view before show is
                                    // called.
                                    Snackbar snackbar = Snackbar
                                            .make(view, Html.fromHtml("<font color=\"#ffffff\">Select Vaccine Child to show growth chart</font>"), Snackbar.LENGTH_LONG)
                                            .setAction("Action", null);
                                    View sbView = snackbar.getView();
                                    sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
                                    snackbar.show();
                                }

                            } else {
                                if (AppGlobals.enableGraph) {

                                    ((CanvasClipboardActivity) context).close_quick_access();
                                    ((CanvasClipboardActivity) context).getGraphList(Integer.parseInt(AppGlobals.graphChildId));
                                } else {
                                    Snackbar snackbar = Snackbar
                                            .make(view, Html.fromHtml("<font color=\"#ffffff\">Select Vaccine Child to show growth chart</font>"), Snackbar.LENGTH_LONG)
                                            .setAction("Action", null);
                                    View sbView = snackbar.getView();
                                    sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
                                    snackbar.show();
                                }


                            }

                        } else if (data.get(pos).getType().equalsIgnoreCase("exit")) {
                            if (AppGlobals.CanvasClipflag == 0) {
                                ((LiveModeActivity) context).close_alert();
                            } else {
                                ((CanvasClipboardActivity) context).close_alert();
                            }


                        } else if (data.get(pos).getType().equalsIgnoreCase("change_mode")) {
                            // Mode change and announcement act only when the flag is 0. With any
                            // other flag, the tap does nothing.
                            if (AppGlobals.CanvasClipflag == 0) {
                                ((LiveModeActivity) context).clipboard_mode_dialog(false, "yes");
                            }

                        } else if (data.get(pos).getType().equalsIgnoreCase("announcement")) {
                            if (AppGlobals.CanvasClipflag == 0) {
                                ((LiveModeActivity) context).close_quick_access();
                                ((LiveModeActivity) context).record_announcement_dialog();
                            }


                        }
                    } catch (Exception ex) {
                        // The stack trace goes to the app logger and is also printed, instead of
                        // the exception propagating out of onClick.
                        AppGlobals.logger.error("" + Log.getStackTraceString(ex), context);
                        ex.printStackTrace();
                    }

                }
            });
        }
    }

}
