/*
 * Backs a RecyclerView of child rows under one clipboard folder, showing each FolderChildModel's
 * id, name and mobile. A tap copies the row into a ClipboardPatientModel and hands it to the
 * hosting LiveModeActivity or CanvasClipboardActivity, chosen by AppGlobals.CanvasClipflag; with
 * topFlag 1 it also collapses the child list and asks the parent ClipboardAdapter2 to update. A
 * long press opens an edit dialog whose Done button checks the fields and calls
 * add_new_patient_folder2, which posts CMD_edit_appointment_patient through WSInteraction with
 * this adapter as listener. The reply reaches onWSResultEvent, which relies on the edit_dialog and
 * editedmodel fields that this sequence set earlier.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.FolderChildModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_edit_appointment_patient;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Acts as both the list adapter and the WSEventListener for its own edit request, so one instance
 * holds the dialog and model state that the network callback needs.
 */
public class ClipboardParentChildAdapter extends RecyclerView.Adapter<ClipboardParentChildAdapter.ViewHolder> implements WSEventListener {
    /**
     * Rows shown by this adapter; positions from getAdapterPosition index straight into it, so it
     * must not change without notifying the adapter.
     */
    private ArrayList<FolderChildModel> data;
    private Context context;
    /**
     * The child RecyclerView this adapter fills; a topFlag 1 tap hides it.
     */
    RecyclerView childlist;
    ClipboardAdapter2 parentAdapter;
    /**
     * topFlag 1 selects the second row layout and the collapse-and-update tap behaviour;
     * parentPosition is this group's index in the parent adapter.
     */
    int topFlag, parentPosition;
    /**
     * Copied into every model built from a tap or long press, since FolderChildModel rows do not
     * carry them.
     */
    String appointment_id, status;
    private LayoutInflater layoutInflater;
    /**
     * Created anew on each long press and read later by onWSResultEvent to close it after a
     * successful save.
     */
    Dialog edit_dialog;
    /**
     * Gender sent on save; set from the model when the dialog opens and then changed by the male
     * and female icons.
     */
    String gender="MALE";
    /**
     * Patient type sent on save; overwritten by the long-pressed row's type, and it decides
     * whether an empty DOB is refused.
     */
    String ptype="CHILDREN";
    /**
     * Holds the model being edited so the network callback can add the returned folder_id before
     * passing it on.
     */
    ClipboardPatientModel editedmodel =new ClipboardPatientModel();
    /**
     * Keeps references to the parent adapter and child list so a tap can collapse this group and
     * refresh the parent.
     */
    public ClipboardParentChildAdapter(Context context, ArrayList<FolderChildModel> data, int topFlag,
                                       RecyclerView childlist, int parentPosition, ClipboardAdapter2 parentAdapter, String appointment_id, String status) {
        this.data = data;
        this.topFlag = topFlag;
        this.context = context;
        this.childlist = childlist;
        this.parentPosition = parentPosition;
        this.parentAdapter = parentAdapter;
        this.appointment_id = appointment_id;
        this.status = status;
        layoutInflater = LayoutInflater.from(context);
    }
    /**
     * Shows a progress dialog, updates the passed model in place with the new name, mobile, DOB
     * and gender, then sends the edit; the progress dialog is closed in onWSResultEvent.
     */
    public void add_new_patient_folder2(String name, String mobile, String dob, String gender, String type, ClipboardPatientModel model){
        Util.showProDialog(context);
        editedmodel=model;
        editedmodel.setName(name);
        editedmodel.setPatient_mobile(mobile);
        Cmd cmd = new CMD_edit_appointment_patient();
        cmd.addData("patient_name",name);
        cmd.addData("patient_mobile",mobile);
        // DOB arrives as DD/MM/YYYY from the dialog and is stored and sent with dashes, e.g.
        // 15/12/2023 becomes 15-12-2023; an empty DOB stays empty.
        dob = dob.replace("/","-");
        editedmodel.setDob(dob);
        editedmodel.setGender(gender);
        cmd.addData("dob",dob);
        cmd.addData("gender",gender);
        // Sends the row's edit patient id, not its patient id, to identify the patient being
        // changed.
        cmd.addData("patient_id",model.getEdit_patient_id());
        cmd.addData("folder_id",model.getFolder_id());
        cmd.addData("patient_type",type);
        // Runs asynchronously; the result comes back through onWSResultEvent on this adapter.
        WSInteraction.getInstance("post", cmd.getJsonData(),cmd.getCmd(), null,this).execute();
    }
    /**
     * Handles the edit reply: success closes the dialog, reads data.folder_id from the JSON body
     * into editedmodel and tells the hosting activity to show the edited patient, LiveModeActivity
     * also refreshing.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Closes the progress dialog first so it goes away whether the request succeeded or
        // failed.
        Util.dimissProDialog();
        if(response.isSuccess()) {
            if (response.action.equals("edit_appointment_patient")) {
                try {
                    edit_dialog.dismiss();
                    JSONObject jobj = new JSONObject(response.respStr);
                    JSONObject dataObj = jobj.getJSONObject("data");
                    // A body without a data object or folder_id throws here, which skips the
                    // refresh and setInfo calls below.
                    String folder_id = dataObj.getString("folder_id");
                    editedmodel.setFolder_id(folder_id);
                    if(AppGlobals.CanvasClipflag == 0){
                        ((LiveModeActivity)context).setRefresh();
                        ((LiveModeActivity) context).setInfo(editedmodel, "");
                    }
                    else{
                        ((CanvasClipboardActivity)context).setInfo(editedmodel, "");
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "Unable to update patient details", Toast.LENGTH_SHORT).show();
                }
            }
        }
        else{
            // Failures show the server message as a short toast and leave the edit dialog open so
            // the user can retry.
            Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Both layouts must contain the folder_id, name, mobile and rlmain views, since one ViewHolder
     * class looks them up for either layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(topFlag == 1){
            View mView = LayoutInflater.from(context).inflate(R.layout.clipboard_parent_child_item2, parent, false);
            ClipboardParentChildAdapter.ViewHolder viewHolder2 = new ClipboardParentChildAdapter.ViewHolder(mView);
            return viewHolder2;
        }
        else{
            View mView = LayoutInflater.from(context).inflate(R.layout.clipboard_parent_child_item, parent, false);
            ClipboardParentChildAdapter.ViewHolder viewHolder = new ClipboardParentChildAdapter.ViewHolder(mView);
            return viewHolder;
        }
    }
    /**
     * Row label rule: type "children" (any case) shows the patient id, other types show the folder
     * id.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(data.get(position).getType().equalsIgnoreCase("children")){
            try{
                // If reading the patient id throws, the folder id is shown instead.
                holder.folder_id.setText(data.get(position).getPatient_id());
            }catch (Exception e){
                holder.folder_id.setText(data.get(position).getFolder_id());
            }
        }
        else{
            holder.folder_id.setText(data.get(position).getFolder_id());
        }
        holder.name.setText(data.get(position).getName());
        holder.mobile.setText(data.get(position).getMobile());
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Looks up the row views and wires tap and long-press on the rlmain container, which therefore
     * must exist in both layouts.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView folder_id, name, mobile;
        RelativeLayout rlmain;
        public ViewHolder(View itemView) {
            super(itemView);
            folder_id = (TextView) itemView.findViewById(R.id.folder_id);
            name = (TextView) itemView.findViewById(R.id.name);
            mobile = (TextView) itemView.findViewById(R.id.mobile);
            rlmain = (RelativeLayout) itemView.findViewById(R.id.rlmain);
            rlmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both branches build the same model from the current row; only topFlag 1 also
                    // records the scroll position, hides the child list and updates the parent.
                    if(topFlag == 1){
                        ClipboardPatientModel info=  new ClipboardPatientModel();
                        info.setName(data.get(getAdapterPosition()).getName());
                        info.setPatient_mobile(data.get(getAdapterPosition()).getMobile());
                        info.setFolder_id(data.get(getAdapterPosition()).getFolder_id());
                        info.setPatient_id(data.get(getAdapterPosition()).getPatient_id());
                        info.setEdit_patient_id(data.get(getAdapterPosition()).getEdit_patient_id());
                        info.setAppointment_id(appointment_id);
                        info.setStatus(status);
                        info.setAge(data.get(getAdapterPosition()).getAge());
                        info.setDob(data.get(getAdapterPosition()).getDob());
                        info.setGender(data.get(getAdapterPosition()).getGender());
                        info.setType(data.get(getAdapterPosition()).getType());
                        info.setTotal_attachment(data.get(getAdapterPosition()).getTotal_attachment());
                        // Stores the index after this group, e.g. parentPosition 3 gives 4, for
                        // later scrolling elsewhere in the app.
                        AppGlobals.scrollposition= parentPosition+1;
                        childlist.setVisibility(View.GONE);
                        // The hosting activity type is chosen by this global flag, so context must
                        // be a LiveModeActivity when it is 0 and a CanvasClipboardActivity
                        // otherwise, or the cast fails.
                        if(AppGlobals.CanvasClipflag == 0){
                            ((LiveModeActivity)context).current_barcode ="";
                            ((LiveModeActivity)context).setInfo(info, data.get(getAdapterPosition()).getPatient_id());
                        }
                        else{
                            ((CanvasClipboardActivity)context).setInfo(info, data.get(getAdapterPosition()).getPatient_id());
                        }
                        // A parentPosition of 999 skips the parent update.
                        if(parentPosition != 999){
                            parentAdapter.updatelist(parentPosition);
                        }
                    }
                    else{
                        ClipboardPatientModel info=  new ClipboardPatientModel();
                        info.setName(data.get(getAdapterPosition()).getName());
                        info.setPatient_mobile(data.get(getAdapterPosition()).getMobile());
                        info.setFolder_id(data.get(getAdapterPosition()).getFolder_id());
                        info.setPatient_id(data.get(getAdapterPosition()).getPatient_id());
                        info.setEdit_patient_id(data.get(getAdapterPosition()).getEdit_patient_id());
                        info.setAppointment_id(appointment_id);
                        info.setStatus(status);
                        info.setAge(data.get(getAdapterPosition()).getAge());
                        info.setDob(data.get(getAdapterPosition()).getDob());
                        info.setGender(data.get(getAdapterPosition()).getGender());
                        info.setType(data.get(getAdapterPosition()).getType());
                        info.setTotal_attachment(data.get(getAdapterPosition()).getTotal_attachment());
                        if(AppGlobals.CanvasClipflag == 0){
                            ((LiveModeActivity)context).current_barcode ="";
                            ((LiveModeActivity)context).setInfo(info, data.get(getAdapterPosition()).getPatient_id());
                        }
                        else{
                            ((CanvasClipboardActivity)context).setInfo(info, data.get(getAdapterPosition()).getPatient_id());
                        }
                    }
                }
            });
            // Builds a model for editing from the row plus the current global token, and remembers
            // the row type in ptype for the save step.
            rlmain.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardPatientModel model=  new ClipboardPatientModel();
                    model.setName(data.get(getAdapterPosition()).getName());
                    model.setPatient_mobile(data.get(getAdapterPosition()).getMobile());
                    model.setFolder_id(data.get(getAdapterPosition()).getFolder_id());
                    model.setAppointment_id(appointment_id);
                    model.setAge(data.get(getAdapterPosition()).getAge());
                    model.setDob(data.get(getAdapterPosition()).getDob());
                    model.setGender(data.get(getAdapterPosition()).getGender());
                    model.setEdit_patient_id(data.get(getAdapterPosition()).getEdit_patient_id());
                    model.setStatus(status);
                    // The queue number comes from AppGlobals.edt_token rather than from the row,
                    // and is shown in the dialog's token field.
                    model.setQueue_number(AppGlobals.edt_token);
                    ptype = data.get(getAdapterPosition()).getType();
                    edit_appoint_dialog(model);
                    return true;
                }
            });
        }
        /**
         * Builds the edit dialog, pre-fills it from the model and wires validation and save; each
         * call replaces edit_dialog with a new instance.
         */
        private void edit_appoint_dialog( ClipboardPatientModel model) {
            edit_dialog = new Dialog(context);
            edit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            edit_dialog.setContentView(R.layout.appoint_edit_dialog);
            // Not cancelable, so only the close icon or a successful save in onWSResultEvent
            // dismisses it.
            edit_dialog.setCancelable(false);
            TextView token = (TextView) edit_dialog.findViewById(R.id.token_count);
            ImageView cancel = (ImageView) edit_dialog.findViewById(R.id.close_add);
            RadioButton radiopatient = (RadioButton) edit_dialog.findViewById(R.id.radiopatient);
            RadioButton radiochild = (RadioButton) edit_dialog.findViewById(R.id.radiochild);
            EditText edtname = (EditText) edit_dialog.findViewById(R.id.edtname);
            ImageView clear_name = (ImageView) edit_dialog.findViewById(R.id.clear_name);
            EditText edtnumber = (EditText) edit_dialog.findViewById(R.id.edtnumber);
            ImageView clear_number = (ImageView) edit_dialog.findViewById(R.id.clear_number);
            EditText edtage = (EditText) edit_dialog.findViewById(R.id.edtage);
            ImageView clear_dob = (ImageView) edit_dialog.findViewById(R.id.clear_dob);
            RelativeLayout rledtage = (RelativeLayout) edit_dialog.findViewById(R.id.rledtage);
            RelativeLayout rlgender = (RelativeLayout) edit_dialog.findViewById(R.id.rlgender);
            ImageView img_male = (ImageView) edit_dialog.findViewById(R.id.img_male);
            ImageView img_female = (ImageView) edit_dialog.findViewById(R.id.img_female);
            CardView crdDone = (CardView) edit_dialog.findViewById(R.id.crdDone);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edit_dialog.dismiss();
                }
            });
            // The age and gender rows start hidden, so the gender sent is normally the one taken
            // from the model below.
            radiochild.setChecked(true);
            rledtage.setVisibility(View.GONE);
            rlgender.setVisibility(View.GONE);
            token.setText(model.getQueue_number());
            edtname.setText(model.getName());
            // Strips every "+91" from the stored mobile so the field can meet the 10-character
            // check on Done.
            edtnumber.setText(model.getPatient_mobile().replace("+91",""));
            // Stored dates use dashes; shown with slashes to match the DD/MM/YYYY mask.
            if(model.getDob() != null){
                edtage.setText(model.getDob().replace("-","/"));
            }
            if(model.getGender() != null){
                if(model.getGender().equalsIgnoreCase("MALE")){
                    img_male.setImageDrawable(context.getResources().getDrawable(R.drawable.male_active));
                    img_female.setImageDrawable(context.getResources().getDrawable(R.drawable.female_inactive));
                    gender ="MALE";
                }
                else{
                    img_male.setImageDrawable(context.getResources().getDrawable(R.drawable.male_inactive));
                    img_female.setImageDrawable(context.getResources().getDrawable(R.drawable.female_active));
                    gender ="FEMALE";
                }
            }
            else{
                // A model without gender defaults to MALE so a value is always sent.
                gender="MALE";
            }
            // Formats the typed digits as DD/MM/YYYY, clamping month, year and day
            edtage.addTextChangedListener(new TextWatcher() {
                // Last text this watcher wrote; comparing against it stops the setText call below
                // from reformatting its own output again.
                private String current = "";
                // Mask used to pad missing digits, so a partial date still shows all eight
                // positions.
                private String ddmmyyyy = "DDMMYYYY";
                // Used only to find the number of days in the entered month and year.
                private Calendar cal = Calendar.getInstance();
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().equals(current)) {
                        // Keeps only digits, e.g. "12/MM/YYYY" becomes "12".
                        String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                        String cleanC = current.replaceAll("[^\\d.]|\\.", "");
                        int cl = clean.length();
                        // Cursor goes after the typed digits plus one step per slash passed: 2
                        // digits give 3, 4 digits give 6.
                        int sel = cl;
                        for (int i = 2; i <= cl && i < 6; i += 2) {
                            sel++;
                        }
                        // Unchanged digits mean a slash was deleted, so the cursor moves back one
                        // place instead of forward.
                        if (clean.equals(cleanC))
                            sel--;
                        // Pads to eight positions, e.g. "1" becomes "1DMMYYYY" and is shown as
                        // "1D/MM/YYYY" with the cursor at 1.
                        if (clean.length() < 8){
                            clean = clean + ddmmyyyy.substring(clean.length());
                        }
                        else{
                            // With eight or more digits only the first eight are read; extra
                            // digits are dropped.
                            int day  = Integer.parseInt(clean.substring(0,2));
                            int mon  = Integer.parseInt(clean.substring(2,4));
                            int year = Integer.parseInt(clean.substring(4,8));
                            // Month is clamped to 1..12 and year to 1900..2100, e.g. 15132023
                            // becomes 15/12/2023 and 01011850 becomes 01/01/1900.
                            if(mon < 1) mon = 1;
                            else if(mon > 12) mon = 12;
                            cal.set(Calendar.DAY_OF_MONTH, 1);
                            cal.set(Calendar.MONTH, mon-1);
                            if(year<1900) year = 1900;
                            else if(year>2100) year = 2100;
                            cal.set(Calendar.YEAR, year);
                            // Days above the month's length are lowered to that length using the
                            // calendar set above.
                            day = (day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
                            // The clamped year is always four digits, so the 8-character string
                            // still splits at 2, 4 and 8 below.
                            clean = String.format("%02d%02d%02d",day, mon, year);
                        }
                        clean = String.format("%s/%s/%s", clean.substring(0, 2),
                                clean.substring(2, 4),
                                clean.substring(4, 8));
                        // Cursor is kept within 0 and the formatted length.
                        sel = sel < 0 ? 0 : sel;
                        // Set before setText so the nested onTextChanged sees the same text and
                        // returns early.
                        current = clean;
                        edtage.setText(current);
                        edtage.setSelection(sel < current.length() ? sel : current.length());
                    }
                }
                @Override
                public void afterTextChanged(Editable s) {}
            });
            // The icons only change images and the gender field; the dialog has no radio button
            // for gender.
            img_male.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_male.setImageDrawable(context.getResources().getDrawable(R.drawable.male_active));
                    img_female.setImageDrawable(context.getResources().getDrawable(R.drawable.female_inactive));
                    gender ="MALE";
                }
            });
            img_female.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_male.setImageDrawable(context.getResources().getDrawable(R.drawable.male_inactive));
                    img_female.setImageDrawable(context.getResources().getDrawable(R.drawable.female_active));
                    gender ="FEMALE";
                }
            });
            // Clearing triggers the watcher, which refills the field with the DD/MM/YYYY mask.
            clear_dob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtage.setText("");
                }
            });
            clear_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtname.setText("");
                }
            });
            clear_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtnumber.setText("");
                }
            });
            // Checks name, then a 10-character number, then the DOB, showing a toast at the first
            // failure and otherwise sending the edit.
            crdDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(edtname.getText() != null && edtname.getText().length()>0 ){
                        if(edtnumber.getText() != null && edtnumber.getText().length() == 10){
                            if(edtage.getText() != null && edtage.getText().length() > 0){
                                // Mask letters mean an incomplete date; only the untouched mask is
                                // accepted, and it is sent as an empty DOB.
                                if (edtage.getText().toString().contains("D") || edtage.getText().toString().contains("M") || edtage.getText().toString().contains("Y")) {
                                    if(edtage.getText().toString().equalsIgnoreCase("DD/MM/YYYY")){
                                        add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(), "", gender, ptype, model);
                                    }
                                    else{
                                        Toast.makeText(context, "Please Enter Valid DOB", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else{
                                    // Without mask letters the text is a full date and is sent as
                                    // entered.
                                    if(edtage.getText().toString().equalsIgnoreCase("DD/MM/YYYY")){
                                        add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(), "", gender, ptype, model);
                                    }
                                    else{
                                        add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(), edtage.getText().toString(), gender, ptype, model);
                                    }
                                }
                            }
                            else{
                                // Reached only with an empty DOB field: CHILDREN type is refused
                                // with a toast, while other types are sent with an empty DOB.
                                if(ptype.equalsIgnoreCase("CHILDREN")){
                                    if(edtage.getText() != null && edtage.getText().length() > 0){
                                        if(edtage.getText().toString().contains("D") || edtage.getText().toString().contains("M") || edtage.getText().toString().contains("Y")){
                                            Toast.makeText(context, "Please Enter Valid Patient DOB", Toast.LENGTH_SHORT).show();
                                        }
                                        else{
                                            add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(), edtage.getText().toString(), gender, ptype, model);
                                        }
                                    }
                                    else{
                                        Toast.makeText(context, "Please Enter Patient DOB", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else{
                                    add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(), "", gender, ptype, model);
                                }

                            }
                        }
                        else{
                            Toast.makeText(context, "Please Enter Valid Patient Number", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(context, "Please Enter Patient Name", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Window settings are applied after show: a transparent background and full width with
            // height fitting the content.
            edit_dialog.show();
            edit_dialog.getWindow();
            edit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            edit_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
