/*
 * Binds pen rows in a RecyclerView in one of three modes chosen by flag, and lets the user assign
 * doctors to pens and follow data retrieval from each pen. Each bind first copies the doctor,
 * mobile and assignment id from doc_list onto the row whose pen address matches, then fills the
 * views for the mode. In mode 3, a spinner picks a doctor and a long press unassigns one; both
 * changes go to the hosting LiveModeActivity. The retrieve button connects to a pen and records
 * its row as currentholder. The activity then reports progress strings through update_percent for
 * that row, or through update_percent_multi, which walks the rows in position order using
 * percent_flag.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SmartPenAssignmentAdapter extends RecyclerView.Adapter<SmartPenAssignmentAdapter.ViewHolder> {

    /**
     * Rows shown by the adapter; onBindViewHolder and the spinner write doctor fields back into
     * these models.
     */
    private List<DoctorAssignModel> data;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Mode switch: 1 shows doctor, mobile and pen; 2 hides the pen card; any other value, which
     * onCreateViewHolder only treats as 3, shows the assignment layout with spinner and progress
     * views.
     */
    int flag = 0;
    /**
     * Doctors offered in the spinner. Their pen_mac strings hold the pens already assigned, as
     * "id##mac" entries, several joined by commas.
     */
    ArrayList<DoctorAssignModel> doc_list;
    /**
     * Set true only by a touch on a spinner, so onItemSelected can tell a user's pick from the
     * selections made during binding.
     */
    boolean enable_spinner = false;
    private Handler mHandler = new Handler();
    /**
     * Mode 3 holders indexed by adapter position; slots may be null where a holder moved
     * elsewhere.
     */
    ArrayList<ViewHolder> holders = new ArrayList<>();
    /**
     * Row that receives progress; set by a retrieve click and moved forward by
     * update_percent_multi.
     */
    ViewHolder currentholder;
    /**
     * Index into holders of the row update_percent_multi is filling.
     */
    int percent_flag = 0;

    // data is passed into the constructor
    public SmartPenAssignmentAdapter(Context context, List<DoctorAssignModel> data, int flag, ArrayList<DoctorAssignModel> doc_list) {
        this.data = data;
        this.context = context;
        this.flag = flag;
        this.doc_list = doc_list;
        layoutInflater = LayoutInflater.from(context);
        // A new adapter starts with no recorded rows and at row 0 for the multi-row walk.
        holders.clear();
        percent_flag = 0;
    }


    /**
     * Updates only currentholder, so a retrieve click must have chosen a row first. "!" means the
     * pen disconnected and "X" means it held no data; anything else is a progress label.
     */
    public void update_percent(String  percent){

        if(percent.equalsIgnoreCase("X")|| percent.equalsIgnoreCase("!")){
            if(percent.equalsIgnoreCase("!")){
                currentholder.crdpercent.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccentSetting));
                currentholder.txtpercent.setText("N/A");
                currentholder.txtpercent.setTextSize(12f);
                Toast.makeText(context,"Device disconnected",Toast.LENGTH_SHORT).show();
            }else{
                currentholder.crdpercent.setCardBackgroundColor(context.getResources().getColor(R.color.green_color));
                currentholder.txtpercent.setText(context.getResources().getString(R.string.empty));
                currentholder.txtpercent.setTextSize(12f);
                Toast.makeText(context,"No data found in device",Toast.LENGTH_SHORT).show();
            }
        }else {

            // Once the row shows the check mark or "X", later progress labels no longer replace
            // its text.
            if(currentholder.txtpercent.getText().toString().equalsIgnoreCase("\u2713") || currentholder.txtpercent.getText().toString().equalsIgnoreCase("X")){

            }else{
                currentholder.txtpercent.setText(percent);
            }

            // Reaching "100 %" turns the card green and swaps the label for a check mark. For
            // example, "40 %" then "100 %" ends with a green check.
            if (percent.equalsIgnoreCase("100 %")) {
                currentholder.crdpercent.setCardBackgroundColor(context.getResources().getColor(R.color.green_color));
                currentholder.txtpercent.setText("\u2713");
            }
        }


    }

    /**
     * Restarts the multi-row walk at row 0. currentholder is left as it is.
     */
    public void reset_flag(){
        percent_flag = 0;
    }

    /**
     * Returns the current row to "0 %" in the accent colour and hides its overlay, so it can be
     * retried.
     */
    public void fail_update(){
        currentholder.crdpercent.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccentSetting));
        currentholder.txtpercent.setText("0 %");
        currentholder.lldisable.setVisibility(View.GONE);
    }

    /**
     * Walks the rows in holders, which are kept in row order, using percent_flag as the index. A
     * terminal marker ("100 %", "X" or "!") finishes the current row and moves to the next one,
     * which starts at "0 %". Any other string is a progress value for the row at percent_flag. For
     * example, with three rows, "40 %" then "100 %" marks row 0, advances percent_flag to 1, and
     * shows "0 %" on row 1.
     */
    public void update_percent_multi(String percent){
        try{
            if(percent.equalsIgnoreCase("100 %") || percent.equalsIgnoreCase("X") || percent.equalsIgnoreCase("!")){
                // With no row chosen yet, the row at percent_flag is used, so a marker arriving
                // before any progress still has a row to land on.
                if(currentholder == null){
                    currentholder = holders.get(percent_flag);
                }
                // The overlay is shown again in case a tap on it hid it during retrieval.
                currentholder.lldisable.setVisibility(View.VISIBLE);
                // Green is the default for a finished row; the "!" branch below repaints it in the
                // accent colour.
                currentholder.crdpercent.setCardBackgroundColor(context.getResources().getColor(R.color.green_color));
                if(percent.equalsIgnoreCase("X")|| percent.equalsIgnoreCase("!")){
                    if(percent.equalsIgnoreCase("!")){
                        currentholder.crdpercent.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccentSetting));
                        currentholder.txtpercent.setText("N/A");
                        currentholder.txtpercent.setTextSize(12f);
                        Toast.makeText(context,"Device disconnected",Toast.LENGTH_SHORT).show();
                    }else{
                        currentholder.txtpercent.setText(context.getResources().getString(R.string.empty));
                        currentholder.txtpercent.setTextSize(12f);
                        Toast.makeText(context,"No data found in device",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    currentholder.txtpercent.setText("\u2713");
                }
                // percent_flag equals holders.size() only after the last row has finished. In that
                // case a further marker just repaints that last row and stops.
                if(percent_flag >=  holders.size()){
                    return;
                }else{
                    // After the last row, holders.get fails and the exception is dropped. For
                    // example, with three rows, finishing row 2 moves percent_flag to 3 while
                    // currentholder stays on row 2.
                    try{
                        percent_flag++;
                        currentholder = holders.get(percent_flag);
                        currentholder.lldisable.setVisibility(View.VISIBLE);
                        currentholder.txtpercent.setText("0 %");
                    }catch (Exception e){
                    }
                }

            }else{
                // A progress value always goes to the row at percent_flag, re-read on each call.
                try{
                    currentholder = holders.get(percent_flag);
                    currentholder.lldisable.setVisibility(View.VISIBLE);
                    currentholder.txtpercent.setText(percent);
                }catch (Exception e){
                }
            }
        }catch (Exception e) {
            // Any failure in the walk is logged through the app logger with its stack trace
            // instead of being thrown.
            AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
            e.printStackTrace();
        }
    }



    /**
     * True only when every row has a non-empty selected doctor name; an empty data list gives
     * true.
     */
    public boolean check_assigned(){
        for(int k=0;k<data.size();k++) {
            if (data.get(k).getSelected_doc_name().equalsIgnoreCase("")) {
                return false;
            }
        }



        return true;
    }


    /**
     * Views for both layouts. The progress, spinner, serial and retrieve views are looked up only
     * in mode 3 and stay null otherwise.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {



        private CardView crdpercent,crdmain,crdsmartpen;
        private TextView selected,pen_name,pen_mac,designation,doc_name;
        private Spinner spinner;
        private ImageView doc_img;
        TextView txtpercent,serialnum;
        RelativeLayout lldisable;
        private CardView retrieve;

           public ViewHolder(View itemView) {
               super(itemView);


               doc_name = itemView.findViewById(R.id.doc_name);
               selected = itemView.findViewById(R.id.selected);
               pen_name = itemView.findViewById(R.id.pen_name);
               pen_mac = itemView.findViewById(R.id.pen_mac);
               designation = itemView.findViewById(R.id.designation);
               doc_img = itemView.findViewById(R.id.doc_img);
               crdmain = itemView.findViewById(R.id.crdmain);
               crdsmartpen = itemView.findViewById(R.id.crdsmartpen);
               // Reads the outer adapter's flag, which must already be set when holders are
               // created.
               if(flag == 3){
                   spinner = itemView.findViewById(R.id.spinner);
                   lldisable = itemView.findViewById(R.id.lldisable);
                   crdpercent = itemView.findViewById(R.id.crdpercent);
                   txtpercent = itemView.findViewById(R.id.txtpercent);
                   serialnum = itemView.findViewById(R.id.serialnum);
                   retrieve = itemView.findViewById(R.id.retrieve);
               }
        }



    }

    /**
     * Opens the row menu under the doctor name. Its one visible action unassigns the pen at pos
     * from its doctor, both on screen and in storage.
     */
    void showPopupWindow(View view, final String pen_assigned_id, final ViewHolder holder, final String pen_mac, final int pos) {
        PopupMenu popup = new PopupMenu(context, view);
        try {
            // Reflection apis to enforce show icon
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.weight_menu, popup.getMenu());


        final Menu menuref = popup.getMenu();
        final MenuItem edit = menuref.findItem(R.id.edit);
        final MenuItem delete = menuref.findItem(R.id.delete);

        // The shared weight_menu is reused: delete is hidden and edit is relabelled as the
        // unassign action.
        delete.setVisible(false);
        edit.setTitle("Unassign Pen");

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            // handling menu item selection
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item == edit) {
                    // Brings the spinner back and clears the name, so the row looks unassigned
                    // right away.
                    holder.spinner.setVisibility(View.VISIBLE);
                    holder.doc_name.setVisibility(View.GONE);
                    holder.doc_name.setText("");
                    holder.spinner.setSelection(0);
                    // Clears the model too, so check_assigned and the retrieve button treat this
                    // pen as unassigned.
                    data.get(pos).setSelected_doc_name("");
                    // The "assignpen" preferences map a pen address to its doctor; an empty value
                    // marks the pen as free. commit writes synchronously before the activity call.
                    SharedPreferences stateSp = context.getSharedPreferences("assignpen", Context.MODE_PRIVATE);
                    SharedPreferences.Editor stateSpeditor = stateSp.edit();
                    stateSpeditor.putString(pen_mac,"");
                    stateSpeditor.commit();
                    ((LiveModeActivity)context).pen_update_doctor_mac_address("","","",pen_assigned_id);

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

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        // Mode 3 inflates the assignment layout; every other flag uses the assigned-doctor layout.
        if(flag == 3){
            View view = LayoutInflater.from(context).inflate(R.layout.smartpen_assign_pen_item, parent, false);
            viewHolder = new ViewHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.assigned_doctor_item, parent, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try
        {


            // Scans every doctor for an entry naming this row's pen. For example,
            // "7##AA:BB,9##CC:DD," splits into "7##AA:BB" and "9##CC:DD", and a match on "CC:DD"
            // stores id 9. Empty pieces from a trailing comma are skipped. Later matches overwrite
            // earlier ones, so the last matching doctor wins. An entry without "##" throws, and
            // the outer catch ends the bind.
            for(int d=0;d<doc_list.size();d++){
                if(doc_list.get(d).getPen_mac().contains(",")){
                    String [] pen_list=doc_list.get(d).getPen_mac().split(",");
                    for(int pr=0;pr<pen_list.length;pr++) {
                        if (!pen_list[pr].equalsIgnoreCase("")) {
                            String[] data1 = pen_list[pr].split("##");
                            String pen_assigned_id = data1[0];
                            if (data1[1].equalsIgnoreCase(data.get(position).getPen_mac())) {
                                data.get(position).setDoctor_id(doc_list.get(d).getDoctor_id());
                                data.get(position).setSelected_doc_name(doc_list.get(d).getDoc_name());
                                data.get(position).setDoc_mobile(doc_list.get(d).getDoc_mobile());
                                data.get(position).setPen_assigned_id(pen_assigned_id);
                            }
                        }
                    }
                }else{
                    // A single entry without a comma is split the same way; an empty string means
                    // the doctor has no pen.
                    if(!doc_list.get(d).getPen_mac().equalsIgnoreCase("")){
                        String [] data2 = doc_list.get(d).getPen_mac().split("##");
                        String pen_assigned_id = data2[0];
                        if (data2[1].equalsIgnoreCase(data.get(position).getPen_mac())) {
                            data.get(position).setDoctor_id(doc_list.get(d).getDoctor_id());
                            data.get(position).setSelected_doc_name(doc_list.get(d).getDoc_name());
                            data.get(position).setDoc_mobile(doc_list.get(d).getDoc_mobile());
                            data.get(position).setPen_assigned_id(pen_assigned_id);
                        }
                    }
                }
            }

            if(flag == 1){
                holder.doc_name.setText(data.get(position).getDoc_name());
                holder.designation.setText(data.get(position).getDoc_mobile());
                holder.pen_name.setText(data.get(position).getPen_name()+ "- " +data.get(position).getPen_mac());
            }else if(flag == 2){
                holder.crdsmartpen.setVisibility(View.GONE);
                holder.doc_name.setText(data.get(position).getDoc_name());
                holder.designation.setText(data.get(position).getDoc_mobile());
            }else{

                // Pads the 1-based serial to two digits: position 0 shows "01" and position 9
                // shows "10".
                if(position+1<10)
                    holder.serialnum.setText("0"+String.valueOf(position+1));
                else
                    holder.serialnum.setText(String.valueOf(position+1));

                // The display name replaces "Pen" with another word; the model keeps the original
                // name.
                String pen_name = data.get(position).getPen_name().replace("Pen","Scribo");
                holder.pen_name.setText(pen_name);
                holder.pen_mac.setText(data.get(position).getPen_mac());
                // Cleared before the setSelection calls below, so they are not taken as user
                // picks.
                enable_spinner = false;

                if(data.get(position).getSelected_doc_name().equalsIgnoreCase("")){
                    holder.spinner.setVisibility(View.VISIBLE);
                    holder.doc_name.setVisibility(View.GONE);
                    holder.spinner.setSelection(0);
                }
                else{
                    holder.doc_name.setText(data.get(position).getSelected_doc_name());
                    holder.spinner.setVisibility(View.GONE);
                    holder.doc_name.setVisibility(View.VISIBLE);
                }

                // A doctor picked with no name is stored as "N/A", so such a row is shown as
                // unassigned again on the next bind.
                if(holder.doc_name.getText().toString().equalsIgnoreCase("N/A")){
                    holder.spinner.setVisibility(View.VISIBLE);
                    holder.doc_name.setText("");
                    holder.doc_name.setVisibility(View.GONE);
                    holder.spinner.setSelection(0);
                }


                // A new spinner adapter over doc_list is set on each bind, so spinner positions
                // match doc_list indexes.
                SpinnerAdapter customAdapter=new SpinnerAdapter(context,doc_list);
                holder.spinner.setAdapter(customAdapter);

                holder.retrieve.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrieval is blocked while offline prescription files are still waiting
                        // to upload, and also when the pen has no doctor.
                        if(AppGlobals.offline_smartPen_prescription_path.size() ==  0) {
                            if (!data.get(position).getSelected_doc_name().equalsIgnoreCase("")) {
                                // Sets the global connect flag, opens the retrieving dialog and
                                // connects by this pen's address. The context must be a
                                // LiveModeActivity.
                                AppGlobals.connect_flag = true;
                                 ((LiveModeActivity) context).retrieving_dialog();
                                ((LiveModeActivity) context).connectDevice(data.get(position).getPen_mac());
                                holder.lldisable.setVisibility(View.VISIBLE);
                                // Makes this row the target of the progress that update_percent
                                // reports next.
                                currentholder = holder;

                            } else {

                                Toast.makeText(context, "Assign doctor to device first", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(context, "Please upload offline files first", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                holder.doc_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A short tap only explains that a long press edits the assignment.
                        Toast.makeText(context,"Long press to modify doctor assignment",Toast.LENGTH_SHORT).show();
                    }
                });

                holder.doc_name.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showPopupWindow(v,data.get(position).getPen_assigned_id(), holder,data.get(position).getPen_mac(),position);


                        // Returning true consumes the long press.
                        return true;
                    }
                });

                // Tapping the overlay hides it. update_percent_multi shows it again on its next
                // update.
                holder.lldisable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.lldisable.setVisibility(View.GONE);
                    }
                });



                // Returning false lets the spinner handle the touch normally; the flag only marks
                // the coming selection as the user's.
                holder.spinner.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        enable_spinner = true;
                        return false;
                    }
                });


                holder.spinner.setOnItemSelectedListener(
                        new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                                // pos indexes doc_list, because the spinner adapter is built from
                                // it.
                                if(enable_spinner){
                                    String picked_name = doc_list.get(pos).getDoc_name() == null ? "N/A" : doc_list.get(pos).getDoc_name();
                                    data.get(position).setSelected_doc_name(picked_name);
                                    data.get(position).setDoctor_id(doc_list.get(pos).getDoctor_id());
                                    holder.doc_name.setText(picked_name);
                                    ((LiveModeActivity)context).pen_update_doctor_mac_address(String.valueOf(data.get(position).getDoctor_id()),data.get(position).getPen_name(),data.get(position).getPen_mac(),data.get(position).getPen_assigned_id());
                                    enable_spinner =false;
                                }



                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                // Each flag 3 bind stores the holder at its position, so holders follows row order;
                // update_percent_multi walks it with percent_flag.
                int old_index = holders.indexOf(holder);
                // For example, a holder last stored at slot 5 and now bound to position 2 leaves
                // slot 5 null. Binding position 4 into a list of size 2 first pads it with nulls
                // to size 5.
                if(old_index >= 0) holders.set(old_index, null);
                while(holders.size() <= position) holders.add(null);
                holders.set(position, holder);

            }

        } catch (Exception e) {
            // Any failure during binding, such as a malformed pen entry, is logged and leaves the
            // row partly filled.
            AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
            e.printStackTrace();
        }

    }



    @Override
    public int getItemCount() {
        return data.size();
    }




    /**
     * Spinner rows list doc_list in order, showing each doctor's name and mobile joined with no
     * separator, or "N/A" when the name is null.
     */
    public class SpinnerAdapter extends BaseAdapter {
        Context context;

        LayoutInflater inflter;
        ArrayList<DoctorAssignModel> data;


        public SpinnerAdapter(Context applicationContext, ArrayList<DoctorAssignModel> data) {
            this.context = applicationContext;
            this.data = data;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is the position, matching the pos that onItemSelected uses to index doc_list.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row view is inflated on each call, and the supplied view is not reused.
            // BaseAdapter's drop-down view also comes from here.
            view = inflter.inflate(R.layout.drop_downon_xml, null);
            TextView names = (TextView) view.findViewById(R.id.textView);
            if (data.get(i).getDoc_name() != null) {
                names.setText(data.get(i).getDoc_name() + data.get(i).getDoc_mobile());
            } else {
                names.setText("N/A");
            }
            return view;
        }
    }
}
