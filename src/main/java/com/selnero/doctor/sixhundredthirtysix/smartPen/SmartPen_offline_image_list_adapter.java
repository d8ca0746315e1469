/*
 * Shows the pages produced in offline smart pen mode as a grid of cards, one for each entry in the
 * global path list AppGlobals.offline_smartPen_prescription_path. A parallel global list of YES/NO
 * flags, read at the same indexes, records which pages are selected. An empty path means the page
 * is still being produced and shows a progress circle. A path whose file is missing offers
 * regeneration through LiveModeActivity.reload. An existing file shows a thumbnail that opens full
 * size or, in selection mode, selects the page up to AppGlobals.select_limit, with each change
 * reported to LiveModeActivity.is_show_selected_all.
 */
package com.selnero.doctor.sixhundredthirtysix.smartPen;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.CircleProgress;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.clipboard.LiveModeActivity;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.File;

public class SmartPen_offline_image_list_adapter extends
        RecyclerView.Adapter<SmartPen_offline_image_list_adapter.ViewHolder> {
    Context context;
    /**
     * Name of the SharedPreferences file that holds total_page_progress, the page total used by
     * the progress circle.
     */
    public static final String MODES = "modes";
    LiveModeActivity liveModeActivity;

    public SmartPen_offline_image_list_adapter(Context context, LiveModeActivity liveModeActivity) {

        this.liveModeActivity = liveModeActivity;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.smartpen_offline_device_prescription_item, parent, false);

        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView, deleted, reload;
        CircleProgress circleProgress;
        public ImageView imageview;
        public CardView click_listner_pres;
        public RelativeLayout set_auto_w_h, is_selected_layout, is_progress;

        public ViewHolder(View view) {
            super(view);
            click_listner_pres = (CardView) view
                    .findViewById(R.id.click_listner_pres);
            textView = (TextView) view.findViewById(R.id.image_name);
            deleted = (TextView) view.findViewById(R.id.deleted);
            reload = (TextView) view.findViewById(R.id.reload);
            imageview = (ImageView) view.findViewById(R.id.imageview);
            is_selected_layout = (RelativeLayout) view.findViewById(R.id.is_selected_layout);
            set_auto_w_h = (RelativeLayout) view.findViewById(R.id.set_auto_w_h);
            is_progress = (RelativeLayout) view.findViewById(R.id.is_progress);
            circleProgress = (CircleProgress) view.findViewById(R.id.circle_progress);
            // The colours are set once per holder because they do not change between binds.
            circleProgress.setFinishedColor(context.getResources().getColor(R.color.lightnluecolor));
            circleProgress.setTextColor(context.getResources().getColor(R.color.white));
            circleProgress.setUnfinishedColor(context.getResources().getColor(R.color.lightgreencolor));
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // Each card is a third of the display width and a third taller than it is wide; a
            // 1080-pixel display gives 360 by 480.
            int width = liveModeActivity.mDisplayWidth / 3;
            int new_height = (width / 3) + width;
            LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(width, new_height);
            holder.set_auto_w_h.setLayoutParams(linearparams);
            // The animator is loaded and started again on every bind, targeting this holder's
            // progress circle.
            AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.progress_anim);
            set.setInterpolator(new DecelerateInterpolator());
            set.setTarget(holder.circleProgress);
            set.start();
            SharedPreferences settings = context.getSharedPreferences(MODES, Context.MODE_PRIVATE);
            // The > 0 check prevents a division by zero when no total is stored (default "0");
            // e.g. 3 pages done out of 8 gives 300 / 8 = 37 percent with integer division. A
            // non-numeric stored value throws NumberFormatException, which ends the bind and is
            // logged below.
            if (Integer.parseInt(settings.getString("total_page_progress", "0")) > 0) {
                holder.circleProgress.setProgress((AppGlobals.complete_page * 100) / Integer.parseInt(settings.getString("total_page_progress", "0")));
            }
            // An empty path marks a page not yet written; the flag list is read at the same index,
            // so it must be at least as long as the path list.
            if (!AppGlobals.offline_smartPen_prescription_path.get(position).equalsIgnoreCase("")) {
                if (AppGlobals.offline_smartPen_prescription_path_selected.get(position).equalsIgnoreCase("YES")) {
                    holder.is_selected_layout.setVisibility(View.VISIBLE);
                } else {
                    holder.is_selected_layout.setVisibility(View.GONE);
                }
                holder.is_progress.setVisibility(View.GONE);
                File file = new File(AppGlobals.offline_smartPen_prescription_path.get(position));
                holder.textView.setText(file.getName());


                if (file.exists()) {
                    holder.is_progress.setVisibility(View.GONE);
                    holder.deleted.setVisibility(View.GONE);
                    holder.reload.setVisibility(View.GONE);
                    holder.imageview.setBackgroundColor(context.getResources().getColor(R.color.white));
                    // The file URI is decoded so that percent-escaped characters such as spaces
                    // reach the image loader in plain form.
                    String image_url = Uri.fromFile(file).toString();
                    image_url = Uri.decode(image_url);
                    Util.loadImage(holder.imageview, image_url, R.drawable.user_placeholder);

                    holder.is_progress.setVisibility(View.GONE);
                    holder.click_listner_pres.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // With selection mode on, a tap selects the page; otherwise the URI is
                            // rebuilt from the list at tap time and the file opens full size.
                            if (AppGlobals.is_selected) {
                                selectWithinLimit(holder, position);
                            } else {
                                String image_url = Uri
                                        .fromFile(
                                                new File(
                                                        AppGlobals.offline_smartPen_prescription_path
                                                                .get(position)))
                                        .toString();
                                image_url = Uri.decode(image_url);
                                Util.showFullImage(image_url, holder.imageview, liveModeActivity, "SmartPen", null);
                            }
                        }
                    });
                    holder.click_listner_pres.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Long click selects with the same limit check applied to a plain click
                            // in selection mode.
                            selectWithinLimit(holder, position);
                            return true;
                        }
                    });
                    holder.is_selected_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the selection overlay unselects the page; removing a
                            // selection needs no limit check.
                            AppGlobals.offline_smartPen_prescription_path_selected.set(position, "NO");
                            holder.is_selected_layout.setVisibility(View.GONE);
                            liveModeActivity.is_show_selected_all();
                        }
                    });
                } else {
                    // The listeners an existing-file row set are cleared, so a recycled holder
                    // cannot act on a file that is gone.
                    holder.imageview.setImageResource(R.drawable.user_placeholder);
                    holder.click_listner_pres.setOnClickListener(null);
                    holder.click_listner_pres.setOnLongClickListener(null);
                    holder.is_selected_layout.setOnClickListener(null);
                    holder.reload.setText(context.getString(R.string.regenerate));
                    holder.deleted.setVisibility(View.VISIBLE);
                    holder.reload.setVisibility(View.VISIBLE);
                    holder.reload.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Only one regeneration runs at a time: this adapter sets the global
                            // flag before calling reload and never clears it, so later taps show
                            // the wait message until the flag is false again.
                            if (AppGlobals.already_generate == false) {
                                AppGlobals.already_generate = true;
                                holder.reload.setText(context.getString(R.string.reloading));
                                liveModeActivity.reload(position,
                                        AppGlobals.offline_smartPen_prescription_path.get(position));
                            } else {
                                Toast.makeText(context, context.getString(R.string.wait_generate),
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                }
            } else {
                // Rows still being generated show only the progress overlay, and every listener is
                // removed, so taps on a recycled holder do nothing.
                holder.is_progress.setVisibility(View.VISIBLE);
                holder.is_selected_layout.setVisibility(View.GONE);
                holder.deleted.setVisibility(View.GONE);
                holder.reload.setVisibility(View.GONE);
                holder.imageview.setImageResource(R.drawable.user_placeholder);
                holder.click_listner_pres.setOnClickListener(null);
                holder.click_listner_pres.setOnLongClickListener(null);
                holder.is_selected_layout.setOnClickListener(null);
                holder.reload.setOnClickListener(null);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }
    }

    @Override
    public int getItemCount() {
        // The card count follows the size of the global path list, not the flag list.
        return AppGlobals.offline_smartPen_prescription_path.size();
    }

    /** Selects the page while fewer than select_limit pages (flags "YES") are selected; else says no. */
    private void selectWithinLimit(ViewHolder holder, int position) {
        if (countSelected() < AppGlobals.select_limit) {
            AppGlobals.offline_smartPen_prescription_path_selected.set(position, "YES");
            holder.is_selected_layout.setVisibility(View.VISIBLE);
            liveModeActivity.is_show_selected_all();
        } else {
            Toast.makeText(context, context.getString(R.string.cant_upload), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts flags equal to YES in any letter case, and a null flag is not counted; e.g. [YES, NO,
     * yes] gives 2, so with a limit of 2 a further selection is refused.
     */
    private int countSelected() {
        int count = 0;
        for (String flag : AppGlobals.offline_smartPen_prescription_path_selected) {
            if ("YES".equalsIgnoreCase(flag)) {
                count++;
            }
        }
        return count;
    }
}
