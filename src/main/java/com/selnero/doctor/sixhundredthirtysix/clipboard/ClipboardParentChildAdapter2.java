/*
 * Shows patient and folder entries as rows of a RecyclerView, each row showing an id, a name and a
 * mobile number. A tap copies the row into a ClipboardPatientModel and hands it to the hosting
 * activity's setInfo. A long press opens an edit dialog that checks the name, a ten-digit mobile
 * and a masked DD/MM/YYYY date, then calls add_new_patient_folder2. That method posts the edit
 * through WSInteraction with this adapter as the listener, and onWSResultEvent closes the dialog,
 * stores the returned folder_id on the edited model and refreshes the LiveModeActivity. The dialog
 * writes edit_dialog, gender, ptype and editedmodel, and the network callback reads them, so a
 * result is expected only after a dialog has been opened.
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
 * Both a row adapter and the listener for its own edit request. The context is cast to
 * LiveModeActivity or CanvasClipboardActivity, so it must be one of those.
 */
public class ClipboardParentChildAdapter2 extends RecyclerView.Adapter<ClipboardParentChildAdapter2.ViewHolder> implements WSEventListener {

    /**
     * The list passed to the constructor is kept by reference, and rows are read from it by
     * position both at bind time and at click time.
     */
    private ArrayList<FolderChildModel> data;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * A value of 1 selects the clipboard_parent_child_item2 layout and makes a tap also collapse
     * childlist and update the parent adapter; any other value uses the plain layout and only
     * forwards the selection.
     */
    int topFlag;
    RecyclerView childlist;
    /**
     * The parent row this list belongs to. A tap stores it plus one in AppGlobals.scrollposition,
     * and the value 999 skips the parent update.
     */
    int parentPosition;
    ClipboardAdapter2 parentAdapter;
    /**
     * A new dialog is built on every long press. onWSResultEvent dismisses it after a successful
     * edit.
     */
    Dialog edit_dialog;
    String appointment_id,status;
    /**
     * Defaults used until the dialog or a long press overwrites them; both values are sent with
     * the edit request.
     */
    String gender="MALE";
    String ptype="CHILDREN";
    /**
     * Replaced by the model passed into add_new_patient_folder2; the response callback then writes
     * folder_id onto that same object.
     */
    ClipboardPatientModel editedmodel = new ClipboardPatientModel();

    /**
     * Only stores its arguments. Note that onCreateViewHolder creates its own inflater from
     * context instead of using layoutInflater.
     */
    public ClipboardParentChildAdapter2(Context context, ArrayList<FolderChildModel> data,int topFlag,RecyclerView childlist,int parentPosition,ClipboardAdapter2 parentAdapter,String appointment_id,String status) {
        this.data = data;
        this.topFlag=topFlag;
        this.context = context;
        this.childlist=childlist;
        this.parentPosition=parentPosition;
        this.parentAdapter=parentAdapter;
        this.appointment_id=appointment_id;
        this.status=status;
        layoutInflater = LayoutInflater.from(this.context);
    }

    /**
     * Shows the progress dialog, copies the new name, mobile, dob and gender onto the passed
     * model, and builds the edit command from them. The callback clears the progress dialog again.
     * The patient_id key is sent with the model's edit_patient_id value, not its patient_id.
     */
    public void add_new_patient_folder2(String patient_name ,String patient_mobile,String dob,String gender, String patient_type,ClipboardPatientModel editedmodel) {
        Util.showProDialog(context);
        this.editedmodel=editedmodel;
        this.editedmodel.setName(patient_name);
        this.editedmodel.setPatient_mobile(patient_mobile);
        Cmd cmd = new CMD_edit_appointment_patient();
        cmd.addData("patient_name", patient_name);
        cmd.addData("patient_mobile", patient_mobile);
        // The masked date is converted to dashes before it is sent and stored, so "05/03/2010"
        // becomes "05-03-2010". An empty dob stays "".
        dob=dob.replace("/","-");
        this.editedmodel.setDob(dob);
        this.editedmodel.setGender(gender);
        cmd.addData("dob", dob);
        cmd.addData("gender", gender);
        cmd.addData("patient_id", editedmodel.getEdit_patient_id());
        cmd.addData("folder_id", editedmodel.getFolder_id());
        cmd.addData("patient_type", patient_type);
        // The command is posted as JSON, and the result comes back through onWSResultEvent on this
        // adapter.
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // The progress dialog is cleared first, whatever the outcome. Successful responses for any
        // action other than edit_appointment_patient are ignored.
        Util.dimissProDialog();
        if (response.isSuccess()) {
            if (response.action.equals("edit_appointment_patient")) {
                try {
                    // The dialog is dismissed before the body is parsed, so it closes even when
                    // parsing fails. In that case the exception is caught and setRefresh and
                    // setInfo are skipped.
                    edit_dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response.respStr);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String folder_id = data.getString("folder_id");
                    editedmodel.setFolder_id(folder_id);
                    if (this.context instanceof LiveModeActivity) {
                        ((LiveModeActivity) this.context).setRefresh();
                        ((LiveModeActivity) context).setInfo(editedmodel,"");
                    } else {
                        ((CanvasClipboardActivity) context).setInfo(editedmodel,"");
                    }
                } catch (Exception e) {
                }
            }
        } else {
            // On failure the server message is shown and the edit dialog stays open, so the user
            // can press Done again.
            Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored. Both layouts must contain the folder_id, name, mobile and rlmain
        // ids, because ViewHolder looks all of them up.
        ViewHolder holder;
        View view;
        if(topFlag==1)
        {
            view = LayoutInflater.from(context).inflate(R.layout.clipboard_parent_child_item2, parent, false);
            holder = new ViewHolder(view);
        }else
        {
            view = LayoutInflater.from(context).inflate(R.layout.clipboard_parent_child_item, parent, false);
            holder = new ViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The type is compared case-insensitively. For "children" rows the patient id is shown in
        // the folder_id view; every other type shows the folder id.
        if(data.get(position).getType().equalsIgnoreCase("children"))
        {
            try
            {
                holder.folder_id.setText(data.get(position).getPatient_id());
            }catch (Exception e)
            {
                // Runs only if reading or setting the patient id throws, and falls back to the
                // folder id.
                holder.folder_id.setText(data.get(position).getFolder_id());
            }
        }else
        {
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
     * Handlers read data at getAdapterPosition() when the click happens, so they use the row's
     * current position, not the one it had when it was bound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView folder_id,name,mobile;
        RelativeLayout rlmain;


        public ViewHolder(View itemView) {
            super(itemView);
            folder_id = itemView.findViewById(R.id.folder_id);
            name = itemView.findViewById(R.id.name);
            mobile = itemView.findViewById(R.id.mobile);
            rlmain= itemView.findViewById(R.id.rlmain);
            rlmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(topFlag==1)
                    {
                        // Copies every row field the activity needs, plus the adapter-wide
                        // appointment_id and status, into a new model, so later edits to the model
                        // never touch the list entry.
                        ClipboardPatientModel clipboardPatientModel = new ClipboardPatientModel();
                        clipboardPatientModel.setName(data.get(getAdapterPosition()).getName());
                        clipboardPatientModel.setPatient_mobile(data.get(getAdapterPosition()).getMobile());
                        clipboardPatientModel.setFolder_id(data.get(getAdapterPosition()).getFolder_id());
                        clipboardPatientModel.setPatient_id(data.get(getAdapterPosition()).getPatient_id());
                        clipboardPatientModel.setEdit_patient_id(data.get(getAdapterPosition()).getEdit_patient_id());
                        clipboardPatientModel.setAppointment_id(appointment_id);
                        clipboardPatientModel.setStatus(status);
                        clipboardPatientModel.setAge(data.get(getAdapterPosition()).getAge());
                        clipboardPatientModel.setDob(data.get(getAdapterPosition()).getDob());
                        clipboardPatientModel.setGender(data.get(getAdapterPosition()).getGender());
                        clipboardPatientModel.setType(data.get(getAdapterPosition()).getType());
                        clipboardPatientModel.setTotal_attachment(data.get(getAdapterPosition()).getTotal_attachment());
                        // Stores the parent position shifted by one; for parent row 3 the stored
                        // value is 4.
                        AppGlobals.scrollposition=parentPosition+1;
                        // Collapses the child list once a row is chosen.
                        childlist.setVisibility(View.GONE);
                        // AppGlobals.CanvasClipflag decides which activity receives the selection.
                        // The cast throws if the context is not the matching activity. On the
                        // LiveModeActivity path current_barcode is cleared before setInfo is
                        // called.
                        if(AppGlobals.CanvasClipflag==0)
                        {
                            ((LiveModeActivity) context).current_barcode="";
                            ((LiveModeActivity) context).setInfo(clipboardPatientModel,data.get(getAdapterPosition()).getPatient_id());
                        }else
                        {
                            ((CanvasClipboardActivity) context).setInfo(clipboardPatientModel,data.get(getAdapterPosition()).getPatient_id());
                        }

                        // 999 marks a list without a parent adapter row to refresh
                        if(parentPosition!=999)
                        {
                            // Lets the parent adapter refresh its own row for this list.
                            parentAdapter.updatelist(parentPosition);
                        }


                    }else {
                        // Builds the same model as the topFlag 1 branch, but does not touch
                        // scrollposition, childlist or the parent adapter.
                        ClipboardPatientModel clipboardPatientModel = new ClipboardPatientModel();
                        clipboardPatientModel.setName(data.get(getAdapterPosition()).getName());
                        clipboardPatientModel.setPatient_mobile(data.get(getAdapterPosition()).getMobile());
                        clipboardPatientModel.setFolder_id(data.get(getAdapterPosition()).getFolder_id());
                        clipboardPatientModel.setPatient_id(data.get(getAdapterPosition()).getPatient_id());
                        clipboardPatientModel.setEdit_patient_id(data.get(getAdapterPosition()).getEdit_patient_id());
                        clipboardPatientModel.setAppointment_id(appointment_id);
                        clipboardPatientModel.setStatus(status);
                        clipboardPatientModel.setAge(data.get(getAdapterPosition()).getAge());
                        clipboardPatientModel.setDob(data.get(getAdapterPosition()).getDob());
                        clipboardPatientModel.setGender(data.get(getAdapterPosition()).getGender());
                        clipboardPatientModel.setType(data.get(getAdapterPosition()).getType());
                        clipboardPatientModel.setTotal_attachment(data.get(getAdapterPosition()).getTotal_attachment());
                        if(AppGlobals.CanvasClipflag==0)
                        {
                            ((LiveModeActivity) context).current_barcode="";
                            ((LiveModeActivity) context).setInfo(clipboardPatientModel,data.get(getAdapterPosition()).getPatient_id());
                        }else
                        {
                            ((CanvasClipboardActivity) context).setInfo(clipboardPatientModel,data.get(getAdapterPosition()).getPatient_id());
                        }
                    }

                }
            });
            // The model built here leaves out patient_id, type and total_attachment but adds the
            // queue number from AppGlobals.edt_token. The handler returns true, so the long press
            // is consumed and no click follows it.
            rlmain.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardPatientModel clipboardPatientModel=new ClipboardPatientModel();
                    clipboardPatientModel.setName(data.get(getAdapterPosition()).getName());
                    clipboardPatientModel.setPatient_mobile(data.get(getAdapterPosition()).getMobile());
                    clipboardPatientModel.setFolder_id(data.get(getAdapterPosition()).getFolder_id());
                    clipboardPatientModel.setAppointment_id(appointment_id);
                    clipboardPatientModel.setAge(data.get(getAdapterPosition()).getAge());
                    clipboardPatientModel.setDob(data.get(getAdapterPosition()).getDob());
                    clipboardPatientModel.setGender(data.get(getAdapterPosition()).getGender());
                    clipboardPatientModel.setEdit_patient_id(data.get(getAdapterPosition()).getEdit_patient_id());
                    clipboardPatientModel.setStatus(status);
                    clipboardPatientModel.setQueue_number(AppGlobals.edt_token);
                    // Remembered so the Done handler can send it as patient_type and pick the
                    // children-specific date check.
                    ptype=data.get(getAdapterPosition()).getType();
                    edit_appoint_dialog(clipboardPatientModel);
                    return true;
                }
            });
        }
        /**
         * Builds a fresh dialog each time. setCancelable(false) means only the close icon or a
         * successful save dismisses it. The child radio is always checked and the age and gender
         * rows are always hidden, whatever the row's type.
         */
        private void edit_appoint_dialog(ClipboardPatientModel clipboardPatientModel) {
            edit_dialog = new Dialog(context);
            edit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            edit_dialog.setContentView(R.layout.appoint_edit_dialog);
            edit_dialog.setCancelable(false);
            TextView tokencount = edit_dialog.findViewById(R.id.token_count);
            ImageView close = edit_dialog.findViewById(R.id.close_add);
            RadioButton radiopatient = edit_dialog.findViewById(R.id.radiopatient);
            RadioButton radiochild = edit_dialog.findViewById(R.id.radiochild);
            EditText edtname = edit_dialog.findViewById(R.id.edtname);
            ImageView clear_name = edit_dialog.findViewById(R.id.clear_name);
            EditText edtnumber = edit_dialog.findViewById(R.id.edtnumber);
            ImageView clear_number = edit_dialog.findViewById(R.id.clear_number);
            EditText edtage = edit_dialog.findViewById(R.id.edtage);
            ImageView clear_dob = edit_dialog.findViewById(R.id.clear_dob);
            RelativeLayout rledtage = edit_dialog.findViewById(R.id.rledtage);
            RelativeLayout rlgender = edit_dialog.findViewById(R.id.rlgender);
            ImageView img_male = edit_dialog.findViewById(R.id.img_male);
            ImageView img_female = edit_dialog.findViewById(R.id.img_female);
            CardView crdDone = edit_dialog.findViewById(R.id.crdDone);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edit_dialog.dismiss();
                }
            });
            radiochild.setChecked(true);
            rledtage.setVisibility(View.GONE);
            rlgender.setVisibility(View.GONE);
            tokencount.setText(clipboardPatientModel.getQueue_number());
            edtname.setText(clipboardPatientModel.getName());
            // Strips the literal "+91" prefix so the number can pass the ten-character check;
            // "+919876543210" becomes "9876543210".
            edtnumber.setText(clipboardPatientModel.getPatient_mobile().replace("+91",""));
            if(clipboardPatientModel.getDob()!=null)
            {
                // Turns the stored dashes back into slashes. The date watcher is attached only
                // after this line, so the prefilled text is not reformatted.
                edtage.setText(clipboardPatientModel.getDob().replace("-","/"));
            }

            // A value of "MALE", in any case, highlights the male icon; any other non-null value
            // highlights female. A null gender falls back to "MALE" without changing either icon.
            if(clipboardPatientModel.getGender()!=null)
            {
                if(clipboardPatientModel.getGender().equalsIgnoreCase("MALE"))
                {
                    img_male.setImageDrawable(context.getResources().getDrawable(R.drawable.male_active));
                    img_female.setImageDrawable(context.getResources().getDrawable(R.drawable.female_inactive));
                    gender="MALE";
                }else
                {
                    img_male.setImageDrawable(context.getResources().getDrawable(R.drawable.male_inactive));
                    img_female.setImageDrawable(context.getResources().getDrawable(R.drawable.female_active));
                    gender="FEMALE";
                }
            }else
            {
                gender="MALE";
            }

            // Input mask for the date. current holds the last formatted text; because setText
            // fires onTextChanged again, the equality check stops the watcher from formatting its
            // own output a second time.
            edtage.addTextChangedListener(new TextWatcher() {
                private String current = "";
                private String ddmmyyyy = "DDMMYYYY";
                private Calendar cal = Calendar.getInstance();
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().equals(current)) {

                        // Removes every non-digit and every dot, so only digits remain, both from
                        // the new text and from the previous formatted text.
                        String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                        String cleanC = current.replaceAll("[^\\d.]|\\.", "");
                        int cl = clean.length();
                        // The cursor goes after the typed digits plus one place for each slash
                        // already passed: with 5 digits the loop adds 1 at i=2 and at i=4, so sel
                        // is 7.
                        int sel = cl;
                        for (int i = 2; i <= cl && i < 6; i += 2) {
                            sel++;
                        }
                        //Fix for pressing delete next to a forward slash
                        if (clean.equals(cleanC)) sel--;

                        // Short input is padded with the mask letters from its own length onward,
                        // so "0503" becomes "0503YYYY" and is shown as "05/03/YYYY". An empty
                        // field becomes the full "DD/MM/YYYY".
                        if (clean.length() < 8){
                            clean = clean + ddmmyyyy.substring(clean.length());
                        }else{
                            //This part makes sure that when we finish entering numbers
                            //the date is correct, fixing it otherwise
                            int day  = Integer.parseInt(clean.substring(0,2));
                            // Month is clamped to 1..12, year to 1900..2100, and day is capped at
                            // that month's length. For example, "31022013" gives month 2, year
                            // 2013 and a maximum of 28, so the text becomes "28/02/2013".
                            int mon  = Integer.parseInt(clean.substring(2,4));
                            int year = Integer.parseInt(clean.substring(4,8));

                            if(mon < 1){
                                mon = 1;
                            }
                            else if(mon > 12){
                                mon = 12;
                            }
                            cal.set(Calendar.DAY_OF_MONTH, 1);
                            cal.set(Calendar.MONTH, mon-1);
                            year = (year<1900)?1900:(year>2100)?2100:year;
                            cal.set(Calendar.YEAR, year);
                            // ^ first set year for the line below to work correctly
                            //with leap years - otherwise, date e.g. 29/02/2012
                            //would be automatically corrected to 28/02/2012

                            day = (day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
                            // After clamping the year always has four digits, so the result is
                            // always eight characters long, which the substring split below relies
                            // on.
                            clean = String.format("%02d%02d%02d",day, mon, year);
                        }

                        // Splits the eight characters into the DD/MM/YYYY display form.
                        clean = String.format("%s/%s/%s", clean.substring(0, 2),
                                clean.substring(2, 4),
                                clean.substring(4, 8));

                        // sel can exceed the text length, for example when more than eight digits
                        // were typed, so it is limited to the text length before it is applied.
                        sel = sel < 0 ? 0 : sel;
                        current = clean;
                        edtage.setText(current);
                        edtage.setSelection(sel < current.length() ? sel : current.length());
                    }

                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // The icons only change the adapter-wide gender field, which Done sends with the
            // request.
            img_male.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_male.setImageDrawable(context.getResources().getDrawable(R.drawable.male_active));
                    img_female.setImageDrawable(context.getResources().getDrawable(R.drawable.female_inactive));
                    gender="MALE";
                }
            });
            img_female.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_male.setImageDrawable(context.getResources().getDrawable(R.drawable.male_inactive));
                    img_female.setImageDrawable(context.getResources().getDrawable(R.drawable.female_active));
                    gender="FEMALE";
                }
            });

            // Clearing the field makes the watcher show the empty mask "DD/MM/YYYY" again.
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
            // Checks run in order: a non-empty name, then a mobile of exactly ten characters, then
            // the date. Once the watcher has run, the date field always holds something, so
            // usually the first date branch runs.
            crdDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edtname.getText() != null && edtname.getText().length() > 0) {
                        if (edtnumber.getText() != null && edtnumber.getText().length() == 10) {
                            if (edtage.getText() != null && edtage.getText().length() > 0) {
                                // A partly typed mask such as "05/MM/YYYY" is rejected. A fully
                                // untouched mask is allowed through and handled below.
                                if ((edtage.getText().toString().contains("D") ||
                                        edtage.getText().toString().contains("M") ||
                                        edtage.getText().toString().contains("Y")) &&
                                        !edtage.getText().toString().equalsIgnoreCase("DD/MM/YYYY")) {
                                    Toast.makeText(context, "Please Enter Valid DOB", Toast.LENGTH_SHORT).show();
                                } else if(edtage.getText().toString().equalsIgnoreCase("DD/MM/YYYY")){
                                    // An untouched mask means no date, so an empty dob is sent.
                                    add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(),"",gender,ptype,clipboardPatientModel);
                                }
                                else {
                                    add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(),edtage.getText().toString(),gender,ptype,clipboardPatientModel);
                                }
                            } else if (ptype.equalsIgnoreCase("CHILDREN")) {
                                if (edtage.getText() != null && edtage.getText().length() > 0) {
                                    if ((edtage.getText().toString().contains("D") ||
                                            edtage.getText().toString().contains("M") ||
                                            edtage.getText().toString().contains("Y"))) {
                                        Toast.makeText(context, "Please Enter Valid Patient DOB", Toast.LENGTH_SHORT).show();
                                    }else {
                                        add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(),edtage.getText().toString(),gender,ptype,clipboardPatientModel);
                                    }
                                } else {
                                    Toast.makeText(context, "Please Enter Patient DOB", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(),"",gender,ptype,clipboardPatientModel);
                            }
                        } else {
                            Toast.makeText(context, "Please Enter Valid Patient Number", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Please Enter Patient Name", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            edit_dialog.show();
            edit_dialog.getWindow();
            // The background and the full-width layout are applied after show().
            edit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            edit_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }
}
