/*
 * Renders one block of a generated prescription as a RecyclerView of step rows. Each row is a step
 * title plus a strip of medicine cells, built at bind time from that step's JSON tag list. Every
 * row is padded with dash placeholders up to the largest tag count in the list, so the columns
 * line up across steps. The prescription_size string picks which of three title views is shown,
 * and it also sets the text size and padding of every cell. Deleting a medicine from a cell's
 * popup edits the tag lists of every row, then asks the owning GeneratePrescriptionSubAdapter to
 * rebind its item at second_position.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneratePrescriptionSub2Adapter extends RecyclerView.Adapter<GeneratePrescriptionSub2Adapter.ViewHolder> {

    private ArrayList<TabDataModal> data;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Holds the same list reference as data, not a copy.
     */
    private ArrayList<TabDataModal> mArrayList;
    int first_position,second_position;
    RecyclerView main_recyclerview;
    int main_list_position;
    /**
     * Largest tag count among all rows. It is computed when position 0 binds and zeroed after a
     * delete, and every later bind reads it to decide how many cells a row gets.
     */
    int array_size = 0;
    int tag_height = 0;

    /**
     * Matched case-insensitively against "small" and "medium". Any other value, including
     * null-free strings such as "large", gets the large styling.
     */
    String prescription_size;
    /**
     * Only used after a delete, to rebind its item at second_position so this block is rebuilt.
     */
    GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter;
    GeneratePrescriptionAdapter generatePrescriptionAdapter;

    public GeneratePrescriptionSub2Adapter(Context context, ArrayList<TabDataModal> data, GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter, int first_position, int second_position, String prescription_size, GeneratePrescriptionAdapter generatePrescriptionAdapter, RecyclerView main_recyclerview, int main_list_position) {
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        this.prescription_size = prescription_size;
        this.first_position = first_position;
        this.second_position = second_position;
        this.main_recyclerview = main_recyclerview;
        this.main_list_position = main_list_position;
        this.generatePrescriptionSubAdapter = generatePrescriptionSubAdapter;
        this.generatePrescriptionAdapter = generatePrescriptionAdapter;
        layoutInflater = LayoutInflater.from(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView step_title, step_medium, step_title_large;
        LinearLayout tag_layout, auto_manage_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            step_title = (TextView) itemView.findViewById(R.id.step_title);
            step_medium = (TextView) itemView.findViewById(R.id.step_medium);
            step_title_large = (TextView) itemView.findViewById(R.id.step_title_large);
            tag_layout = (LinearLayout) itemView.findViewById(R.id.tag_layout);
            auto_manage_layout = (LinearLayout) itemView.findViewById(R.id.auto_manage_layout);
        }
    }

    @Override
    public GeneratePrescriptionSub2Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        // The inflated root's layout params are replaced with WRAP_CONTENT LinearLayout params, so
        // each row takes the size of its content.
        View view = LayoutInflater.from(context).inflate(R.layout.generate_priscription_sub2_item, viewGroup, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        GeneratePrescriptionSub2Adapter.ViewHolder holder = new GeneratePrescriptionSub2Adapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final GeneratePrescriptionSub2Adapter.ViewHolder viewHolder, int i) {

        // the largest tag count across all steps decides how many columns every row gets
        if (i == 0) {
            // Keeps the maximum tag count over all rows. For example, rows with 3, 1 and 0 tags
            // give array_size 3. A row with no tags never enters the inner loop.
            for (int x = 0; x < data.size(); x++) {

                JSONArray jsArray = data.get(x).getTags_list();
                for (int p = 0; p < jsArray.length(); p++) {
                    if (array_size <= jsArray.length()) {
                        array_size = jsArray.length();
                    }
                }
            }
        }

        // Only one of the three title views is made visible here. The other two keep whatever
        // visibility the layout gives them.
        if (prescription_size.equalsIgnoreCase("small")) {
            viewHolder.step_title.setVisibility(View.VISIBLE);
            viewHolder.step_title.setText(data.get(i).getStep_title());
        } else if (prescription_size.equalsIgnoreCase("medium")) {
            viewHolder.step_medium.setVisibility(View.VISIBLE);
            viewHolder.step_medium.setText(data.get(i).getStep_title());
        } else {
            viewHolder.step_title_large.setVisibility(View.VISIBLE);
            String stepTitle = data.get(i).getStep_title();
            viewHolder.step_title_large.setText(stepTitle);
        }

        JSONArray jsArray = data.get(i).getTags_list();
        viewHolder.tag_layout.removeAllViews();
        // The row has the full column count, so its cells are built from the JSON and each one
        // gets a delete popup. With tag counts 3, 1 and 0, only the first row takes this branch.
        if (jsArray.length() > 0 && jsArray.length() == array_size) {
            try {
                // Cells are added to tag_layout from the first tag to the last, so they appear in
                // the order of the JSON array.
                for (int j = 0; j < jsArray.length(); j++) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    // getJSONObject and getString throw JSONException on a missing key or a wrong
                    // type. The catch below then ends the loop, and the cells already added stay
                    // in the row.
                    JSONObject object = jsArray.getJSONObject(j);
                    final TextView add_tag = new TextView(context);
                    add_tag.setLayoutParams(params);
                    String bracket_string = "";
                    String middle_string = "<br>";
                    String first_string = "-<br>";
                    // medicine_type values of "N/A" or empty add nothing. Otherwise the type is
                    // appended in upper case inside brackets, as " (TAB)".
                    if (!(object.getString("medicine_type").equalsIgnoreCase("N/A") || object.getString("medicine_type").equalsIgnoreCase(""))) {
                        bracket_string = " (" + object.optString("medicine_type").toUpperCase() + ")";
                    }

                    // A usable composition goes on a second line in black upper case. Without one,
                    // middle_string is just the line break.
                    if (!(object.getString("composition").equalsIgnoreCase("N/A") || object.getString("composition").equalsIgnoreCase(""))) {
                        middle_string = "<br> <font color=\"black\">" + object.optString("composition").toUpperCase() + "</font>";

                    }

                    // A tag_title of "-" keeps the default "-<br>" and centres both the text and
                    // the cell. Any other title is upper-cased and left-aligned.
                    if (!object.optString("tag_title").equalsIgnoreCase("-")) {
                        first_string = object.optString("tag_title").toUpperCase();
                        add_tag.setGravity(Gravity.START);
                    } else {
                        add_tag.setGravity(Gravity.CENTER);
                        params.gravity = Gravity.CENTER;
                    }

                    // For tag_title "para", medicine_type "tab" and composition "abc", the HTML is
                    // "PARA (TAB)<br> <font color="black">ABC</font>", which gives two lines.
                    add_tag.setText(Html.fromHtml(first_string + bracket_string + middle_string));

                    // setTextSize takes sp. Padding is in pixels and only on the right: 7sp/5px
                    // for small, 13sp/10px for medium, and 32sp/20px otherwise.
                    if (prescription_size.equalsIgnoreCase("small")) {
                        add_tag.setPadding(0, 0, 5, 0);
                        add_tag.setTextSize(7);
                    } else if (prescription_size.equalsIgnoreCase("medium")) {
                        add_tag.setTextSize(13);
                        add_tag.setPadding(0, 0, 10, 0);
                    } else {
                        add_tag.setTextSize(32);
                        add_tag.setPadding(0, 0, 20, 0);
                    }

                    add_tag.setTextColor(context.getResources().getColor(R.color.black));
                    // The view id is the tag's index in the array. The delete action reads it back
                    // as the position to remove.
                    add_tag.setId(j);
                    viewHolder.tag_layout.addView(add_tag);

                    add_tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu popup = new PopupMenu(context, add_tag);
                            //Inflating the Popup using xml file

                            popup.getMenuInflater().inflate(R.menu.tab_template_menu, popup.getMenu());
                            Menu popMenu = popup.getMenu();
                            MenuItem edit_item = popMenu.findItem(R.id.action_template_edit);
                            MenuItem delete_item = popMenu.findItem(R.id.action_template_delete);
                            // The template menu is reused: the edit entry is hidden and the delete
                            // entry is given a medicine-specific title.
                            edit_item.setVisible(false);
                            delete_item.setTitle(context.getString(R.string.delete_medicine));

                            //registering popup with OnMenuItemClickListener
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                public boolean onMenuItemClick(MenuItem item) {

                                    if (item.getItemId() == R.id.action_template_delete) {
                                        int rowCount = data.size();
                                        // The same index is removed from every row's tag list, not
                                        // only this row's. This keeps all rows with the same
                                        // column count.
                                        for (int l = 0; l < rowCount; l++) { 
                                            // JSONArray.remove(int) exists only from API 19. On
                                            // older devices the loop changes nothing, but
                                            // array_size is still reset and the refresh is still
                                            // requested.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                data.get(l).getTags_list().remove(add_tag.getId());
                                            }
                                        }
                                        // Zeroed so that the next bind of position 0 recomputes
                                        // the maximum from the edited lists.
                                        array_size = 0;
                                        generatePrescriptionSubAdapter.notifyItemChanged(second_position);
                                    }
                                    // Returns true for any menu item, so the click is always
                                    // consumed.
                                    return true;
                                }
                            });
                            popup.show();//showing popup menu

                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),context);
            }
        } else if (jsArray.length() > 0 && jsArray.length() < array_size) {

            List<LinearLayout.LayoutParams> params_list = new ArrayList<LinearLayout.LayoutParams>();
            // The number of placeholder cells needed to reach the common width. For example,
            // array_size 3 and a row with 1 tag give d = 2.
            int d = array_size - jsArray.length();

            try {
                // The real tags in a short row are added in array order and get no click listener,
                // so they cannot be deleted from here.
                for (int j = 0; j < jsArray.length(); j++) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    JSONObject object = jsArray.getJSONObject(j);
                    final TextView view = new TextView(context);
                    view.setLayoutParams(params);
                    String bracket_string = "";
                    String middle_string = "<br>";
                    String first_string = "-<br>";
                    if (!(object.getString("medicine_type").equalsIgnoreCase("N/A") || object.getString("medicine_type").equalsIgnoreCase(""))) {
                        bracket_string = " (" + object.optString("medicine_type").toUpperCase() + ")";
                    }

                    if (!(object.getString("composition").equalsIgnoreCase("N/A") || object.getString("composition").equalsIgnoreCase(""))) {
                        middle_string = "<br> <font color=\"black\">" + object.optString("composition").toUpperCase() + "</font>";

                    }

                    if (!object.optString("tag_title").equalsIgnoreCase("-")) {
                        first_string = object.optString("tag_title").toUpperCase();
                        view.setGravity(Gravity.START);
                    } else {
                        view.setGravity(Gravity.CENTER);
                        params.gravity = Gravity.CENTER;
                    }

                    view.setText(Html.fromHtml(first_string + bracket_string + middle_string));

                    if (prescription_size.equalsIgnoreCase("small")) {
                        view.setPadding(0, 0, 5, 0);
                        view.setTextSize(7);
                    } else if (prescription_size.equalsIgnoreCase("medium")) {
                        view.setTextSize(13);
                        view.setPadding(0, 0, 10, 0);
                    } else {
                        view.setTextSize(32);
                        view.setPadding(0, 0, 20, 0);
                    }
                    view.setTextColor(context.getResources().getColor(R.color.black));
                    // Unlike the full-width rows, these cells take their id from the tag's
                    // template_id, not from the index.
                    view.setId(Integer.parseInt(object.optString("template_id")));
                    viewHolder.tag_layout.addView(view);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),context);
            }

            // pad the row with placeholder cells up to the common column count
            for (int c = 0; c < d; c++) {

                // Placeholders are plain, centred "-\n" text sized like the real cells, so they
                // fill the same column height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                TextView view = new TextView(context);
                view.setLayoutParams(params);
                view.setText("-\n");

                if (prescription_size.equalsIgnoreCase("small")) {
                    view.setTextSize(7);
                    view.setPadding(0, 0, 5, 0);
                } else if (prescription_size.equalsIgnoreCase("medium")) {
                    view.setTextSize(13);
                    view.setPadding(0, 0, 10, 0);
                } else {
                    view.setTextSize(32);
                    view.setPadding(0, 0, 20, 0);
                }
                view.setTextColor(context.getResources().getColor(R.color.black));

                view.setGravity(Gravity.CENTER);
                viewHolder.tag_layout.addView(view);
            }

        } else {
            // Covers rows with no tags. They get array_size placeholders, which is none at all
            // while array_size is 0.
            for (int c = 0; c < array_size; c++) {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                TextView view = new TextView(context);
                view.setLayoutParams(params);
                view.setText("-\n");

                if (prescription_size.equalsIgnoreCase("small")) {
                    view.setTextSize(7);
                    view.setPadding(0, 0, 5, 0);
                } else if (prescription_size.equalsIgnoreCase("medium")) {
                    view.setTextSize(13);
                    view.setPadding(0, 0, 10, 0);
                } else {
                    view.setTextSize(32);
                    view.setPadding(0, 0, 20, 0);
                }
                view.setTextColor(context.getResources().getColor(R.color.black));

                view.setGravity(Gravity.CENTER);
                viewHolder.tag_layout.addView(view);
            }
        }

    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type. RecyclerView recycles holders by type, so a holder
        // created for position 3 is only ever rebound to position 3. onCreateViewHolder receives
        // this type in its parameter named position.
        return position;
    }


    @Override
    public int getItemCount() {
        // One row per step in data.
        return data.size();
    }
}
