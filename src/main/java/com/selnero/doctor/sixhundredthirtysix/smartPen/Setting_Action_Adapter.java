/*
 * Fills a row of ten round action buttons for the smart pen screen, sized from the height of the
 * RecyclerView that hosts them. Each CustomViewHolder reads that height when it is built, caps it
 * and stores it in a static field. onBindViewHolder then uses that field for the card radius and
 * the text size. The action string passed to the constructor picks between two label sets: "UGEE",
 * compared without case, gives one set, and any other value gives the other.
 */
package com.selnero.doctor.sixhundredthirtysix.smartPen;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;

public class
Setting_Action_Adapter extends RecyclerView.Adapter<Setting_Action_Adapter.CustomViewHolder> {
    /**
     * Static, so each newly constructed adapter replaces the context that every instance uses for
     * error logging.
     */
    private static Context mContext;
    /**
     * height is written by each CustomViewHolder constructor and read during binding; after the
     * cap it is never above 251.
     */
    static int height, position;
    /**
     * Static so the static CustomViewHolder can measure it; holders read the view passed to the
     * most recently built adapter.
     */
    static RecyclerView recyclerView;
    String action = "DEFAULT";

    public Setting_Action_Adapter(Context mContext,
                                  RecyclerView recyclerView, String action) {
        this.mContext = mContext;
        this.recyclerView = recyclerView;
        this.action = action;

    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout attributes are not applied; the
        // holder sets the button area's size itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_action_layout, null, false);
        CustomViewHolder holder = new CustomViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The radius is half the side of the square click area, which turns the card into
                // a circle; e.g. height 251 gives 250 / 2 = 125 with integer division.
                holder.card.setRadius((height - 1) / 2);
                // Heights from 220 to 251 use a fixed size of 12; below that the size scales as
                // height / 23, e.g. 184 gives 8.
                if (height >= 220)
                    holder.click.setTextSize(12);
                else holder.click.setTextSize((height) / 23);

                // The two sets differ in order: UGEE has Mode at 2, Upload at 3 and Connect at 9,
                // while the other set has Print at 2, Mode at 3 and Retrieve at 9.
                if (action.equalsIgnoreCase("UGEE")) {
                    // Position 0 is tested on its own, but it cannot match any test in the else-if
                    // chain that follows, so each position still gets exactly one label.
                    if (position == 0) {
                        holder.click.setText("Search");

                    }
                    if (position == 1) {
                        holder.click.setText("Save");

                    } else if (position == 2) {
                        holder.click.setText("Mode");

                    } else if (position == 3) {
                        holder.click.setText("Upload");

                    } else if (position == 4) {
                        holder.click.setText("Attached");

                    } else if (position == 5) {
                        holder.click.setText("Record");

                    } else if (position == 6) {
                        holder.click.setText("Tags");

                    } else if (position == 7) {
                        holder.click.setText("Setting");

                    } else if (position == 8) {
                        holder.click.setText("Scan");

                    } else if (position == 9) {
                        holder.click.setText("Connect");

                    }
                } else {
                    if (position == 0) {
                        holder.click.setText("Search");

                    }
                    if (position == 1) {
                        holder.click.setText("Save");

                    } else if (position == 2) {
                        holder.click.setText("Print");

                    } else if (position == 3) {
                        holder.click.setText("Mode");

                    } else if (position == 4) {
                        holder.click.setText("Attached");

                    } else if (position == 5) {
                        holder.click.setText("Record");

                    } else if (position == 6) {
                        holder.click.setText("Tags");

                    } else if (position == 7) {
                        holder.click.setText("Setting");

                    } else if (position == 8) {
                        holder.click.setText("Scan");

                    } else if (position == 9) {
                        holder.click.setText("Retrieve");

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
        }
    }


    @Override
    public int getItemCount() {
        // Both branches return 10, matching the ten labels in each set.
        if (action.equalsIgnoreCase("UGEE"))
            return 10;
        else return 10;
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        private Button click;
        private RelativeLayout circle;
        private RelativeLayout click_action;
        private CardView card;

        public CustomViewHolder(View itemView) {
            super(itemView);

            click = (Button) itemView.findViewById(R.id.action_click);
            circle = (RelativeLayout) itemView.findViewById(R.id.circle);
            click_action = (RelativeLayout) itemView.findViewById(R.id.click_action);

            card = (CardView) itemView.findViewById(R.id.card);
            // Reads the host list's measured height when the holder is created; a list that has
            // not been measured yet reports 0, which gives a size of -1 below.
            height = recyclerView.getMeasuredHeight();
            if (height > 251) height = 251;
            // The click area's params are resized to a (height - 1) square and then given to the
            // circle view, so both views use the same dimensions.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) click_action.getLayoutParams();
            params.height = (height - 1);
            params.width = (height - 1);

            circle.setLayoutParams(params);

        }
    }
}
