/*
 * Shows a list of prescription items as either image rows or recording rows, using the local
 * layout when mode is "offline" and the online layout otherwise. A row whose date is empty is
 * treated as an image: its path is loaded into the image view, and a checkbox mirrors the item's
 * selected flag. Any other row shows its date and a play or pause icon driven by the item's
 * is_playing string. Tapping the icon asks the hosting LiveModeActivity to start or stop playback,
 * then rewrites is_playing across the whole list so at most the tapped row reads "yes". Checkbox
 * taps send the whole list back to the host activity, and delete taps open a confirmation dialog
 * that removes an offline file and asks the activity to reload its list.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.LocalPrescriptionModel;
import com.selnero.doctor.sixhundredthirtysix.views.PhotoViewAttacherNew;

import java.io.File;
import java.util.ArrayList;

/**
 * The adapter keeps a reference to the caller's list rather than a copy, and changes its items in
 * place, so selection and playback state are shared with the activity that passed the list in.
 */
public class OnlineRecordingAdapter extends RecyclerView.Adapter<OnlineRecordingAdapter.ViewHolder> {
    private Context context;
    private ArrayList<LocalPrescriptionModel> data;
    private LayoutInflater layoutInflater;
    /**
     * flag equal to 1 hides the checkbox on image rows. mode decides the row layout and whether
     * getPath or getFile_path is played. type is only passed on to media_player and
     * setOfflinelist.
     */
    boolean playing = false;
    String mode = "";
    int flag;
    String type = "";

    public OnlineRecordingAdapter(Context context, ArrayList<LocalPrescriptionModel> data, int flag, String mode, String type) {
        this.data = data;
        this.context = context;
        this.flag = flag;
        layoutInflater = LayoutInflater.from(context);
        this.mode = mode;
        this.type = type;
    }


    @Override
    public OnlineRecordingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        OnlineRecordingAdapter.ViewHolder holder = null;
        // The comparison ignores case, and any value other than "offline", including "", falls to
        // the online layout. mode must not be null, because equalsIgnoreCase is called on it.
        if (mode.equalsIgnoreCase("offline")) {
            View view = LayoutInflater.from(context).inflate(R.layout.recording_local_item, parent, false);
            holder = new OnlineRecordingAdapter.ViewHolder(view);

        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.recording_item_online, parent, false);
            holder = new OnlineRecordingAdapter.ViewHolder(view);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(OnlineRecordingAdapter.ViewHolder holder, final int position) {


        // An empty date marks an image row. Every item therefore needs a non-null date, or this
        // call throws.
        if (data.get(position).getDate().equalsIgnoreCase("")) {
            holder.img.setImageURI(Uri.parse(data.get(position).getPath()));
            // Only flag 1 hides the checkbox, so any other value, such as 0 or 2, shows it.
            if (flag == 1) {
                holder.checkbox.setVisibility(View.GONE);
            } else {
                holder.checkbox.setVisibility(View.VISIBLE);
            }
            // The checked state is set on every bind because holders are recycled. Without this, a
            // reused checkbox would keep the state of the row it showed before.
            if (data.get(position).isSelected()) {
                holder.checkbox.setChecked(true);
            } else {
                holder.checkbox.setChecked(false);
            }

        } else {
            // Recording rows show their date and a play icon first. The block below may then
            // switch that icon to pause.
            holder.date.setText(data.get(position).getDate());
            holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.play));

        }
        // Runs after both branches above; image rows keep the image set there, and other rows
        // show pause only when is_playing is "yes" (case-insensitive), and play otherwise.
        if (data.get(position).getDate().equalsIgnoreCase("")) {
            // Image rows keep the image loaded from their path.
        } else if (data.get(position).getIs_playing().equalsIgnoreCase("yes")) {
            // Pause is shown only when is_playing equals "yes" ignoring case. The values "no" and
            // "" both lead to the play icon.
            holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.pause));
        } else {
            holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.play));

        }

    }

    /**
     * Marks every item "no", which is not "yes", so all icons return to play and the next tap on
     * any row starts playback. The full refresh redraws every visible row.
     */
    public void update_list() {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setIs_playing("no");
        }
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Each holder wires its click listeners once, in the constructor, and looks up the current
     * item through getAdapterPosition() at click time. This keeps the listeners correct after rows
     * move or are rebound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView date;
        ImageView img, delete;
        Dialog description_dialog2;
        CardView crdimg;
        CheckBox checkbox;


        public ViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.date);
            img = (ImageView) itemView.findViewById(R.id.img);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            crdimg = (CardView) itemView.findViewById(R.id.crdimg);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);

            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Flips the selected flag of the tapped item in the shared list.
                    if (data.get(getAdapterPosition()).isSelected()) {
                        data.get(getAdapterPosition()).setSelected(false);

                    } else {
                        data.get(getAdapterPosition()).setSelected(true);
                    }
                    // When CanvasClipflag is 0 the host is cast to LiveModeActivity, and otherwise
                    // to CanvasClipboardActivity. The whole list is passed, so the host sees every
                    // selection, not just this one.
                    if (AppGlobals.CanvasClipflag == 0) {
                        ((LiveModeActivity) context).selectedlist(data);
                    } else {
                        ((CanvasClipboardActivity) context).selectedlist(data);
                    }
                    // Only this row is rebound, so its checkbox state comes again from the model.
                    notifyItemChanged(getAdapterPosition());

                }
            });


            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Offline items play from getPath() and online items from getFile_path().
                        // Otherwise the two branches rewrite state the same way.
                        if (mode.equalsIgnoreCase("offline")) {
                            // Playback starts unless is_playing is "yes", so rows set to "no" by
                            // update_list() also start on a tap.
                            if (!data.get(getAdapterPosition()).getIs_playing().equalsIgnoreCase("yes")) {
                                ((LiveModeActivity) context).media_player(data.get(getAdapterPosition()).getPath(), "start", mode, type);
                                // On start, the tapped row gets "yes" and every other row gets "".
                                // For example, tapping row 1 of three gives ["", "yes", ""], so
                                // only one pause icon remains.
                                for (int i = 0; i < data.size(); i++) {
                                    if (i == getAdapterPosition()) {
                                        data.get(getAdapterPosition()).setIs_playing("yes");
                                    } else {
                                        data.get(i).setIs_playing("");
                                    }
                                }

                            } else {
                                ((LiveModeActivity) context).media_player(data.get(getAdapterPosition()).getPath(), "stop", mode, type);
                                // On stop, every row, the tapped one included, is set to "", so
                                // all icons return to play.
                                for (int i = 0; i < data.size(); i++) {
                                    if (i == getAdapterPosition()) {
                                        data.get(getAdapterPosition()).setIs_playing("");
                                    } else {
                                        data.get(i).setIs_playing("");
                                    }
                                }

                            }
                        } else {
                            if (!data.get(getAdapterPosition()).getIs_playing().equalsIgnoreCase("yes")) {
                                ((LiveModeActivity) context).media_player(data.get(getAdapterPosition()).getFile_path(), "start", mode, type);
                                for (int i = 0; i < data.size(); i++) {
                                    if (i == getAdapterPosition()) {
                                        data.get(getAdapterPosition()).setIs_playing("yes");
                                    } else {
                                        data.get(i).setIs_playing("");
                                    }
                                }

                            } else {
                                ((LiveModeActivity) context).media_player(data.get(getAdapterPosition()).getFile_path(), "stop", mode, type);
                                for (int i = 0; i < data.size(); i++) {
                                    if (i == getAdapterPosition()) {
                                        data.get(getAdapterPosition()).setIs_playing("");
                                    } else {
                                        data.get(i).setIs_playing("");
                                    }
                                }
                            }
                        }
                        // A full refresh is needed because rows other than the tapped one may have
                        // changed icon.
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
                        e.printStackTrace();
                    }
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path and the adapter's mode are captured now, when the click happens,
                    // for use in the dialog's handlers.
                    delete_alert(data.get(getAdapterPosition()).getPath(), mode);
                }
            });

        }


        /**
         * Opens a title-less, cancelable dialog that shows the image at URI s in a zoomable view,
         * with a back button that closes it. Its window is made transparent and full-width only
         * after show().
         */
        public void preview_alert(String s) {
            description_dialog2 = new Dialog(context);
            description_dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            description_dialog2.setContentView(R.layout.showimagelayout);
            description_dialog2.setCancelable(true);
            final ImageView imageUrl = (ImageView) description_dialog2.findViewById(R.id.fullscreenimage);
            ImageView back = (ImageView) description_dialog2.findViewById(R.id.backuser2);
            RecyclerView rclrView = (RecyclerView) description_dialog2.findViewById(R.id.recyclerview);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    description_dialog2.dismiss();
                }
            });
            imageUrl.setImageURI(Uri.parse(s));
            PhotoViewAttacherNew mAtach = new PhotoViewAttacherNew(imageUrl);

            description_dialog2.show();
            Window window = description_dialog2.getWindow();
            description_dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            description_dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        }


        /**
         * The dialog cannot be cancelled, so only the yes or no cards close it. The head and
         * subhead texts are replaced at run time with the delete-recording wording.
         */
        public void delete_alert(final String path, final String file_mode) {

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

                    // In offline mode the file at path is removed from disk. The host then
                    // rebuilds its offline list for type, and the adapter refreshes before the
                    // dialog closes.
                    if (file_mode.equalsIgnoreCase("offline")) {
                        File delete = new File(path);
                        delete.delete();
                        ((LiveModeActivity) (context)).setOfflinelist(type);
                        notifyDataSetChanged();
                        close_dialog.dismiss();
                    } else {
                        Toast.makeText(context, "Call delete api", Toast.LENGTH_SHORT).show();

                    }
                }
            });
            // The window's background and size are changed after show(), so the match-parent width
            // and transparent background apply to the window as displayed.
            close_dialog.show();
            Window window = close_dialog.getWindow();
            close_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            close_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }


    }

}
