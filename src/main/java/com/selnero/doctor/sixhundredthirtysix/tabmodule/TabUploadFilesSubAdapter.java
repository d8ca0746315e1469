/*
 * Lists one prescription record's files as tiles that show a preview, the file name, and print and
 * delete actions. Three index-aligned lists supply each tile's display path, print path and
 * template data. Selection is kept in the host activity's offline_files list as TabDataModal
 * entries keyed by file path. Tile clicks and the global AppGlobals.offline_files_selected flag
 * both change that list. Deleting a file makes the parent adapter rebind, and the rebind re-checks
 * the disk and drops the record when none of its PNG files remain.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.print.PrintHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.speech.MainVoiceActivity;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class TabUploadFilesSubAdapter extends RecyclerView.Adapter<TabUploadFilesSubAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    /**
     * The displayed file paths, which are the PNG paths from the parent.
     */
    private ArrayList<String> data;
    /**
     * Template data, aligned by index with data.
     */
    private ArrayList<String> data2;
    /**
     * Print file paths, aligned by index with data. The constructor's first list argument lands
     * here, not in data.
     */
    private ArrayList<String> data3;
    private Context context;
    TabActivity tabActivity;
    MainVoiceActivity mainVoiceActivity;
    /**
     * Copied into every selection entry that this tile list creates.
     */
    String folder_id,prescription_id;
    Uri compressedPath;
    /**
     * Rebinding through this parent is how a deletion becomes visible.
     */
    TabUploadFilesAdapter tabUploadFilesAdapter;

    public TabUploadFilesSubAdapter(Context c, ArrayList<String> list_file,
                                    ArrayList<String> list, ArrayList<String> list2
            , TabActivity tabActivity, MainVoiceActivity mainVoiceActivity, String folder_id,
                                    String prescription_id,TabUploadFilesAdapter tabUploadFilesAdapter) {
        this.data = list;
        this.data2 = list2;
        this.data3 = list_file;
        this.tabActivity = tabActivity;
        this.mainVoiceActivity = mainVoiceActivity;
        this.context = c;
        this.folder_id = folder_id;
        this.prescription_id = prescription_id;
        this.tabUploadFilesAdapter = tabUploadFilesAdapter;
        layoutInflater = LayoutInflater.from(c);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_offline_files_sub_item, parent,
                false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new TabUploadFilesSubAdapter.ViewHolder(view);
    }

    @Override
    //This method is called when binding the data to the views being created in RecyclerView
    public void onBindViewHolder(final TabUploadFilesSubAdapter.ViewHolder viewholder,
                                 final int position) {
        try {

            final String file_path = data.get(position);
            // The print copy is the file sent to the printer, while file_path is only used for the
            // preview and for selection.
            final String file_path_print = data3.get(position);

            final File file = new File(file_path);
            final String[] filename = file.getName().split("\\.");
            final String extension = filename[filename.length - 1];
            if (extension.equalsIgnoreCase("pdf")) {
                viewholder.files_preview.setImageDrawable(context.getResources().getDrawable(R.drawable.pdffileformat));
            } else if (extension.equalsIgnoreCase("png")) {
                // Decoding the file URI turns percent escapes back into literal characters before
                // the image is loaded; for example, "%20" becomes a space.
                String imgStr = Uri.fromFile(file).toString();
                String text = Uri.decode(imgStr);

                Util.loadImage(viewholder.files_preview,text, R.drawable.user_placeholder);
            }
            viewholder.file_name.setText(file.getName());

            // With select-all active, every bound file is registered as selected
            if (AppGlobals.offline_files_selected) {
                TabDataModal tab = new TabDataModal();
                tab.setFolder_id(folder_id);
                tab.setPrescription_id(prescription_id);
                tab.setFile_path(data.get(position));
                tab.setTemplate_id_string(data2.get(position));
                boolean alreadySelected = false;
                // The host's selection list is searched by path so that repeated binds while
                // select-all is on do not add the same file twice.
                for (TabDataModal selected : (tabActivity != null ? tabActivity.offline_files : mainVoiceActivity.offline_files)) {
                    if (selected.getFile_path().equals(data.get(position))) {
                        alreadySelected = true;
                        break;
                    }
                }
                if (alreadySelected) {
                    // This file is already registered as selected.
                } else if (tabActivity != null) {
                    tabActivity.offline_files.add(tab);
                } else {
                    mainVoiceActivity.offline_files.add(tab);
                }
                // The list holds an entry for this file here, so this size check always passes
                // and the box is always checked here.
                if ((tabActivity != null ? tabActivity.offline_files : mainVoiceActivity.offline_files).size() > 0){
                    viewholder.image_selected.setChecked(true);
                }
            }
          else {
                // Without select-all, the box is set unchecked on each bind.
                viewholder.image_selected.setChecked(false);
            }
            viewholder.item_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox state decides whether a tap removes or adds the selection.
                    if (viewholder.image_selected.isChecked()) {
                        viewholder.image_selected.setChecked(false);
                        if (tabActivity != null) {
                            if (tabActivity.offline_files.size() > 0) {
                                // Removing through the iterator lets entries be dropped during the
                                // scan without a ConcurrentModificationException, and every entry
                                // with this path is dropped.
                                Iterator<TabDataModal> iter = tabActivity.offline_files.iterator();
                                while (iter.hasNext()) {
                                    if (iter.next().getFile_path().equals(data.get(position))) {
                                        iter.remove();
                                    }
                                }
                            }
                            // Unchecking any tile resets the select-all label and, below, the
                            // global flag, so later binds stop selecting tiles automatically.
                            tabActivity.selectall_txt.setText(context.getString(R.string.select_all));

                        } else {
                            if (mainVoiceActivity.offline_files.size() > 0) {
                                Iterator<TabDataModal> iter = mainVoiceActivity.offline_files.iterator();
                                while (iter.hasNext()) {
                                    if (iter.next().getFile_path().equals(data.get(position))) {
                                        iter.remove();
                                    }
                                }
                            }
                            mainVoiceActivity.selectall_txt.setText(context.getString(R.string.select_all));
                        }
                        AppGlobals.offline_files_selected = false;
                    } else {
                        viewholder.image_selected.setChecked(true);

                        // Each check appends a new entry; unchecking later removes entries by
                        // path.
                        TabDataModal tab = new TabDataModal();
                        tab.setFolder_id(folder_id);
                        tab.setPrescription_id(prescription_id);
                        tab.setFile_path(data.get(position));
                        tab.setTemplate_id_string(data2.get(position));
                        if (tabActivity != null) {
                            tabActivity.offline_files.add(tab);

                        } else {
                            mainVoiceActivity.offline_files.add(tab);
                        }
                    }
                }
            });
            viewholder.item_selected.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (file.exists()) {
                        // Decodes the preview file at full size for the host's zoom view, and
                        // nothing opens if the file is gone.
                        Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                        if (tabActivity != null) {
                            tabActivity.profile_zoom(file_path, myBitmap, "prescription");
                        } else {
                            mainVoiceActivity.profile_zoom(file_path, myBitmap, "prescription");
                        }
                    }
                    // Returning true consumes the long press, so the normal click toggle does not
                    // also fire.
                    return true;
                }
            });
            viewholder.print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a PDF, the print path is wrapped in a one-element list for
                    // Util.createPdf, with labels chosen by host type, and the host's PrintFile is
                    // called afterwards.
                    if (extension.equalsIgnoreCase("pdf")) {
                        Util.showProDialog(context);
                        ArrayList<String> files = new ArrayList<String>();
                        files.add(file_path_print);
                        if (tabActivity != null) {
                            Util.createPdf(files, context, "Tablet", "tab_prescription");
                            tabActivity.PrintFile();
                        } else {
                            Util.createPdf(files, context, "Speech", "speech_prescription");
                            mainVoiceActivity.PrintFile();
                        }
                    } else if (extension.equalsIgnoreCase("png")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size above 1 asks the decoder for a smaller bitmap, which
                        // lowers memory use for printing.
                        options.inSampleSize = 3;

                        Bitmap bitmap = BitmapFactory.decodeFile(file_path_print, options);
                        // If the print file cannot be decoded, nothing is printed and no message
                        // is shown.
                        if (bitmap != null) {
                            if (tabActivity != null) {
                                tabActivity.doPhotoPrint(bitmap);
                            } else {
                                mainVoiceActivity.doPhotoPrint(bitmap);
                            }
                        }
                    }
                }
            });
            viewholder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path is read from data at click time using the position captured when
                    // the tile was bound.
                    String path = data.get(position);
                    File file = new File(path);

                    deleteImage(path, file.getName());
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }
    }

    /**
     * Does nothing, not even show a toast, when the file is already gone; imageName is used only
     * in the messages.
     */
    public void deleteImage(String imagePath, String imageName) {

        File imageFile = new File(imagePath);
        if (imageFile.exists()) {
            if (imageFile.delete()) {
                // Resetting the flag lets the parent close the dialog. For example, if this
                // deletes a record's last PNG, the rebind finds no PNG pair and removes the
                // record, and the posted refresh then makes getItemCount see size 0 with the flag
                // at 0.
                AppGlobals.close_data_dialog = 0;
                tabUploadFilesAdapter.notifyDataSetChanged();
                Toast.makeText(context, "file Deleted :" + imageName, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "file not Deleted :" + imageName, Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    //Return the size of your dataset (invoked by the layout manager)
    public int getItemCount() {
        // The count follows the display path list, which the data2 and data3 lookups rely on by
        // index.
        return data.size();
    }

    //Provide a reference to the type of views that you are using (custom ViewHolder)
    public class ViewHolder extends RecyclerView.ViewHolder  {
        private TextView file_name,print,delete;
        ImageView files_preview;
        CheckBox image_selected;
        RelativeLayout item_selected;
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            file_name = (TextView) itemLayoutView.findViewById(R.id.file_name);
            print = (TextView) itemLayoutView.findViewById(R.id.print);
            delete = (TextView) itemLayoutView.findViewById(R.id.delete);
            files_preview = (ImageView) itemLayoutView.findViewById(R.id.files_preview);
            image_selected = (CheckBox) itemLayoutView.findViewById(R.id.image_selected);
            item_selected = (RelativeLayout) itemLayoutView.findViewById(R.id.item_selected);
        }
    }


    private void doPhotoPrint(Bitmap bitmap) {
        PrintHelper photoPrinter = new PrintHelper(context);
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        photoPrinter.printBitmap("Prescription", bitmap);
    }

}
