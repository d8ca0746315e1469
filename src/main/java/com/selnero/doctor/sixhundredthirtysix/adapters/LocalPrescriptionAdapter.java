/*
 * Shows locally stored prescription image files in a RecyclerView, in one of two modes set by the
 * int passed to the constructor. In mode 1 each row hides its checkbox and tapping the image hands
 * the file path to the host activity. In any other mode rows show a checkbox for multi-select,
 * tapping the image opens a full-screen preview dialog, and the delete area asks before removing
 * the file from disk. Selection state lives on each model in the shared list, and each checkbox
 * tap passes that whole list back to the activity chosen by AppGlobals.CanvasClipflag.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.clipboard.CanvasClipboardActivity;
import com.selnero.doctor.sixhundredthirtysix.clipboard.LiveModeActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.LocalPrescriptionModel;
import com.selnero.doctor.sixhundredthirtysix.views.PhotoViewAttacherNew;

import java.io.File;
import java.util.ArrayList;

/**
 * The click handlers cast the context straight to LiveModeActivity or CanvasClipboardActivity
 * depending on AppGlobals.CanvasClipflag, so the host must match that flag or those taps throw
 * ClassCastException.
 */
public class LocalPrescriptionAdapter extends RecyclerView.Adapter<LocalPrescriptionAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so selection toggles made here change the caller's own list.
     */
    private ArrayList<LocalPrescriptionModel> data;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * 1 selects the pick-only layout local_pres_item2 with no checkbox and no delete; any other
     * value selects local_pres_item with both.
     */
    int flag;
    boolean playing = false;

    public LocalPrescriptionAdapter(Context context, ArrayList<LocalPrescriptionModel> data,int i) {
        this.data = data;
        this.context = context;
        this.flag = i;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder holder;
        // The layout depends only on the adapter-wide flag, never on viewType, so every row in one
        // adapter looks the same.
        if (flag == 1) {

            View photoView = LayoutInflater.from(context).inflate(R.layout.local_pres_item2,
                    parent, false);
            holder = new ViewHolder(photoView);

        } else {

            View photoView = LayoutInflater.from(context).inflate(R.layout.local_pres_item,
                    parent, false);
            holder = new ViewHolder(photoView);

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


            holder.img.setImageURI(Uri.parse(data.get(position).getPath()));

            try {
                // The label comes from the file path: the text between the first and second "qt"
                // is split on "_" and parts 1 and 2 become date and month. For "/x/qt_12_05_a.jpg"
                // the segment is "_12_05_a.jpg", which splits into "", "12", "05", "a.jpg", so the
                // label reads "12/05".
                String date = data.get(position).getPath().split("qt")[1].split("_")[1];
                String month = data.get(position).getPath().split("qt")[1].split("_")[2];
                holder.date.setText(date + "/" + month);
            }catch (Exception e){
                // A path with no "qt", or with too few "_" parts after it, throws an index
                // exception that lands here, and the row shows "Offline".
                holder.date.setText("Offline");
            }

        if (flag == 1){
            holder.checkbox.setVisibility(View.GONE);
        }else{
            holder.checkbox.setVisibility(View.VISIBLE);
        }

        // The tick is reapplied from the model on every bind so a recycled row never keeps the
        // previous item's state.
        if(data.get(position).isSelected()){
            holder.checkbox.setChecked(true);
        }else {
            holder.checkbox.setChecked(false);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Inner, non-static class: its listeners read the adapter's data, flag and context and call
     * notifyItemChanged on it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView date;
        RelativeLayout delete;
        CardView crdimg;
        CheckBox checkbox;
        /**
         * Holds the most recent preview dialog; each preview_alert call replaces it with a new
         * one.
         */
        Dialog description_dialog2;

        public ViewHolder(View itemView) {
            super(itemView);

            date = (TextView) itemView.findViewById(R.id.date);
            img = (ImageView) itemView.findViewById(R.id.img);
            delete = (RelativeLayout) itemView.findViewById(R.id.delete);
            crdimg = (CardView) itemView.findViewById(R.id.crdimg);
            checkbox = itemView.findViewById(R.id.checkbox);

            // Flips the model's selected flag, hands the whole list to the host so it can read the
            // current selection, then rebinds the row so the checkbox matches the model.
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (data.get(getAdapterPosition()).isSelected()){
                        data.get(getAdapterPosition()).setSelected(false);
                    }else {
                        data.get(getAdapterPosition()).setSelected(true);
                    }

                    // Flag 0 sends to LiveModeActivity, any value other than 0 or 2 sends to
                    // CanvasClipboardActivity, and 2 skips the host callback while the toggle
                    // itself still applies.
                    if (AppGlobals.CanvasClipflag == 0) {
                        ((LiveModeActivity) context).selectedlist(data);
                    } else if (AppGlobals.CanvasClipflag != 2) {
                        ((CanvasClipboardActivity) context).selectedlist(data);
                    }
                    notifyItemChanged(getAdapterPosition());
                }
            });

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In mode 1 a tap picks the file by passing its path to the host's
                    // setprescriptionuri, with the same flag dispatch as the checkbox.
                    if (flag == 1) {

                        if (AppGlobals.CanvasClipflag == 0) {
                            ((LiveModeActivity) context).setprescriptionuri(data.get(getAdapterPosition()).getPath());
                        } else if (AppGlobals.CanvasClipflag != 2) {
                            ((CanvasClipboardActivity) context).setprescriptionuri(data.get(getAdapterPosition()).getPath());
                        }
                    } else {

                        preview_alert(data.get(getAdapterPosition()).getPath());
                    }
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Delete taps are ignored in mode 1, so the pick-only list never removes
                    // files.
                    if (flag != 1) {
                        delete_alert(data.get(getAdapterPosition()).getPath());
                    }
                }
            });

        }

        /**
         * Builds a title-less, cancelable dialog showing the image at path and attaches a
         * PhotoViewAttacherNew to that image view; the back icon dismisses it.
         */
        public void preview_alert(final String path) {
            description_dialog2 = new Dialog(context);
            description_dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            description_dialog2.setContentView(R.layout.showimagelayout);
            description_dialog2.setCancelable(true);

            final ImageView fullimage = description_dialog2.findViewById(R.id.fullscreenimage);
            final ImageView back = description_dialog2.findViewById(R.id.backuser2);
            final RecyclerView recycler = description_dialog2.findViewById(R.id.recyclerview);

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    description_dialog2.dismiss();
                }
            });

            fullimage.setImageURI(Uri.parse(path));
            PhotoViewAttacherNew attacher;
            attacher = new PhotoViewAttacherNew(fullimage);

            description_dialog2.show();
            Window window3 = description_dialog2.getWindow();
            // The transparent background lets only the layout's own drawing show, and the width is
            // stretched to the screen while the height wraps the content.
            window3.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            description_dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Confirm dialog for deleting one file; the item is not removed from data here, so the
         * list only changes when the host rebuilds it in setdialoglist.
         */
        public void delete_alert(final String path) {

            final Dialog close_dialog = new Dialog(context);
            close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            close_dialog.setContentView(R.layout.close_clipboard_dialog);
            // Back and outside taps do not close it; only the No or Yes cards dismiss it.
            close_dialog.setCancelable(false);

            final CardView crdyes = (CardView) close_dialog.findViewById(R.id.crdyes);
            final CardView crdno = (CardView) close_dialog.findViewById(R.id.crdNo);
            final TextView head = (TextView) close_dialog.findViewById(R.id.head);
            final TextView subhead = (TextView) close_dialog.findViewById(R.id.subhead);

            head.setText(context.getString(R.string.delete_pres));
            subhead.setText(context.getString(R.string.sure_delete_pres));

            crdno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close_dialog.dismiss();
                }
            });
            crdyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    File fdelete = new File(path);
                    // The result of delete() is not checked, so the host is refreshed whether or
                    // not the file was removed.
                    fdelete.delete();
                    // Unlike the other handlers, any non-zero flag, 2 included, casts the context
                    // to CanvasClipboardActivity.
                    if (AppGlobals.CanvasClipflag == 0) {
                        ((LiveModeActivity) context).setdialoglist();
                    } else {
                        ((CanvasClipboardActivity) context).setdialoglist();
                    }
                    close_dialog.dismiss();
                }
            });

            close_dialog.show();
            Window window3 = close_dialog.getWindow();
            window3.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            close_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
