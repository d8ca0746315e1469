/*
 * Lists ClipboardPreviewModel attachments as image tiles in a RecyclerView, loading each from its
 * file path with a placeholder image. Tapping an image asks the hosting LiveModeActivity to
 * preview that path. Tapping the drop-down icon opens a popup menu whose only visible action,
 * delete, stores the row position in AppGlobals.cut_from and passes the file id to the activity's
 * delete_attachment. Both paths cast the context to LiveModeActivity, so the adapter works only
 * when it is created from that activity.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPreviewModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {
    private List<ClipboardPreviewModel> data;
    private Context context;
    private LayoutInflater layoutInflater;

    public AttachmentAdapter(Context context, List<ClipboardPreviewModel> data_) {
        this.data = data_;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Builds a popup for one row from weight_menu and hides edit, so delete is the only choice;
     * position is the one captured when the row was bound.
     */
    void showPopupWindow(View anchor, final int position) {

        PopupMenu popup = new PopupMenu(context, anchor);
        // PopupMenu has no public switch for showing icons, so reflection finds its private mPopup
        // helper and calls setForceShowIcon(true); if the field or method is missing, the
        // exception is printed and the menu opens without icons.
        try {
            // force the popup menu to show item icons
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MenuInflater mi = popup.getMenuInflater();

        mi.inflate(R.menu.weight_menu, popup.getMenu());

        Menu menu =  popup.getMenu();
        MenuItem edit = menu.findItem(R.id.edit);
        MenuItem delete = menu.findItem(R.id.delete);

        edit.setVisible(false);


        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Edit is hidden above, so its case does nothing; returning true marks every click
                // as handled.
                switch (item.getItemId()) {
                    case R.id.edit:
                        break;
                    case R.id.delete:
                        // cut_from is written before delete_attachment runs, so any code that
                        // reads it during that call sees this row's position.
                        AppGlobals.cut_from = position;
                        ((LiveModeActivity)context).delete_attachment(data.get(position).getFile_id());
                        break;
                }
                return true;
            }
        });

        popup.show();

        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {

            }
        });

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.settings_weight_item, parent, false);

        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception while binding is logged through AppGlobals.logger and printed, and the row
        // keeps whatever it showed before.
        try {
            // The file id is written into name, but the holder hides that view, so it is never
            // seen.
            holder.name.setText(data.get(position).getFile_id()+"");

            Util.loadImage(holder.img, data.get(position).getFile_path(), R.drawable.file_placeholder);

            // Both listeners capture the bind-time position and read data.get(position) when
            // tapped, so they act on the index the row had when it was last bound.
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((LiveModeActivity)context).setimgpreview(data.get(position).getFile_path());
                }
            });

            holder.drop_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupWindow(v, position);
                }
            });
        } catch (Exception e) {
            AppGlobals.logger.error(""+ Log.getStackTraceString(e), context);
            e.printStackTrace();
        }
    }
    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }
    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView drop_down;
        ImageView img;
        private CardView crd;
        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            drop_down = (ImageView) itemView.findViewById(R.id.drop_down);
            crd = (CardView) itemView.findViewById(R.id.crd);
            img = (ImageView) itemView.findViewById(R.id.img);

            // Name is hidden for every row, so each tile shows only the image and the drop-down
            // icon.
            name.setVisibility(View.GONE);
        }
    }
}
