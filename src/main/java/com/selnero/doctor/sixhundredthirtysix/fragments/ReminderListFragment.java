/*
 * Shows the medicine reminders passed in through the fragment arguments and lets the user add,
 * edit, switch on or off, or delete them. onCreateView reads the "List" and "TYPE" arguments,
 * builds the list through setRecycler, and sets the add button to open AddReminderFragment in the
 * same container. The inner ReminderList adapter draws each reminder row. Its row handlers send
 * status changes to the server through delete_medicine_from_list and change the local model at
 * once, without waiting for the reply. onWSResultEvent closes the progress dialog and shows a
 * toast unless the reply is a successful status update.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ReminderListModel;
import com.selnero.doctor.sixhundredthirtysix.interfaces.OnBackPressedListener;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDmedicine_reminder_update_status;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.Serializable;
import java.util.ArrayList;

public class ReminderListFragment extends Fragment implements OnBackPressedListener {

    private View view;
    private RecyclerView morninglistview;
    LinearLayoutManager morningmanager;

    /**
     * Replaced in onCreateView by the list from the arguments; the adapter keeps this same list
     * object, so removals made here through delete_medicine show up in the adapter.
     */
    private ArrayList<ReminderListModel> morningList = new ArrayList<>();
    private ReminderList morningadapter;
    private FloatingActionButton add_medicine;
    /**
     * Value of the "TYPE" argument, passed on unchanged to AddReminderFragment for both add and
     * edit.
     */
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.remindermedicinelist, container, false);

        morninglistview = (RecyclerView) view.findViewById(R.id.morninglistview);
        // The arguments must hold a serializable ArrayList under "List", because setRecycler reads
        // its size.
        morningList = (ArrayList<ReminderListModel>) getArguments().getSerializable("List");
        type= getArguments().getString("TYPE");
        add_medicine=view.findViewById(R.id.add_medicine);

        setRecycler();

        // The header view is looked up in the hosting activity's layout, not in this fragment's
        // view, so the activity must contain R.id.header.
        TextView textView=getActivity().findViewById(R.id.header);
        textView.setText(AppGlobals.getLocalizedString(R.string.reminder_scedule,getActivity())+"");

        add_medicine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddReminderFragment fragment=new AddReminderFragment();
                // The back-stack entry lets onBackPressed's popBackStack return to this list after
                // the add screen replaces it in signupFragContainer.
                FragmentTransaction transaction=getActivity().getSupportFragmentManager().beginTransaction().addToBackStack("add_fragement");
                Bundle bundle=new Bundle();
                bundle.putString("ACTION","ADD");
                bundle.putString("TYPE",type);
                fragment.setArguments(bundle);
                transaction.replace(R.id.signupFragContainer,fragment,"add_fragement");
                transaction.commit();
            }
        });
        return view;
    }
    public void setRecycler() {

        morningmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        morninglistview.setLayoutManager(morningmanager);
        // With an empty list no adapter is attached, so the list stays blank and morningadapter
        // stays null.
        if (morningList.size() > 0) {
            morningadapter = new ReminderList(getActivity(), morningList,type);
            morninglistview.setAdapter(morningadapter);
        }
    }

    /**
     * Removes the row from the list the adapter shares and redraws every row; position must be
     * within the list or remove throws.
     */
    private void delete_medicine(int position, String type){
        morningList.remove(position);
        morningadapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Adapter for the reminder rows; it also receives the server replies to the status requests it
     * sends.
     */
    public class ReminderList extends RecyclerView.Adapter<ReminderList.ViewHolder> implements WSEventListener {

        private ArrayList<ReminderListModel> data;
        private Context context;
        String day_type;
        int pos;

        public ReminderList(Context context, ArrayList<ReminderListModel> data, String type) {
            this.data = data;
            this.context = context;
            this.day_type = day_type;
        }



        /**
         * Called with the reply to delete_medicine_from_list; the progress dialog that method
         * opened is closed first, whatever the outcome.
         */
        @Override
        public void onWSResultEvent(NetworkResponse response) {
            try{
                Util.dimissProDialog2();
                if(response.isSuccess()){
                    // status updates are silent; other actions show the server message
                    if(response.action.equals("medicine_reminder_update_status")) {

                    } else {
                        Toast.makeText(context,""+response.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context,""+response.getMessage(),Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e){
                // Errors are logged through AppGlobals and printed, not rethrown.
                AppGlobals.logger.error(""+ Log.getStackTraceString(e),getActivity());
                e.printStackTrace();

            }
        }

        /**
         * On "yes" the reminder is sent to the server with status "DELETE" and then removed from
         * the local list; "no" and the cross icon only close the dialog.
         */
        private void confirm_dialog(int pos){
            Util.hideKeyBordOnStartup(getActivity());

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.smsconfirmdialog);
            dialog.setCancelable(true);

            TextView textView=dialog.findViewById(R.id.title);
            textView.setText("Confirmation");
            ImageView imageView=dialog.findViewById(R.id.cross);
            TextView yes=(TextView)  dialog.findViewById(R.id.yes);
            TextView no=(TextView)  dialog.findViewById(R.id.no);
            TextView msg=dialog.findViewById(R.id.msg);
            msg.setText("Are you sure you want to delete?");

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id must be read before delete_medicine removes the entry, or the id of
                    // the next row would be sent, or the last row would throw.
                    delete_medicine_from_list(data.get(pos).getMedicine_reminder_id(),"DELETE");
                    delete_medicine(pos, type);
                    dialog.dismiss();
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.reminderlistrow, parent, false);
            ViewHolder vGroupItem = new ViewHolder(view);
            return vGroupItem;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            try {
                // "ACTIVE" shows "On" on green and "INACTIVE" shows "Off" on red, in any letter
                // case; any other status leaves the text and colour the recycled row last had.
                if (data.get(position).getStatus().equalsIgnoreCase("ACTIVE")){
                    holder.status.setText("On");
                    holder.oncrd.setCardBackgroundColor(getActivity().getResources().getColor(R.color.green_color));
                } else if(data.get(position).getStatus().equalsIgnoreCase("INACTIVE")){
                    holder.status.setText("Off");
                    holder.oncrd.setCardBackgroundColor(getActivity().getResources().getColor(R.color.red));
                }



                holder.medicinename.setText(data.get(position).getMedicine_name());

                // Each of the four time slots shows a tick only when its flag is "YES" in any
                // case, otherwise a cross.
                if (data.get(position).getRemind_at_morning().equalsIgnoreCase("YES")) {
                    holder.checkmorning.setImageResource(R.drawable.ic_right);
                } else {
                    holder.checkmorning.setImageResource(R.drawable.crossmed);
                }

                if (data.get(position).getRemind_at_afternoon().equalsIgnoreCase("YES")) {
                    holder.checknoon.setImageResource(R.drawable.ic_right);
                } else {
                    holder.checknoon.setImageResource(R.drawable.crossmed);
                }

                if (data.get(position).getRemind_at_evening().equalsIgnoreCase("YES")) {
                    holder.checkevening.setImageResource(R.drawable.ic_right);
                } else {
                    holder.checkevening.setImageResource(R.drawable.crossmed);
                }

                if (data.get(position).getRemind_at_night().equalsIgnoreCase("YES")) {
                    holder.checknight.setImageResource(R.drawable.ic_right);
                } else {
                    holder.checknight.setImageResource(R.drawable.crossmed);
                }

                holder.start.setText(data.get(position).getStart_date());
                // An is_forever of "NO" shows the end date; any other value, for example "YES",
                // shows "Every Day" instead.
                if(data.get(position).getIs_forever().equalsIgnoreCase("NO")) {
                    holder.end.setText(data.get(position).getEnd_date());
                } else {
                    holder.end.setText("Every Day");
                }

            } catch (Exception e){
                // A null field makes equalsIgnoreCase throw, which stops binding here and leaves
                // the rest of the row as it was.
                AppGlobals.logger.error(""+ Log.getStackTraceString(e),getActivity());
                e.printStackTrace();
            }
        }

        /**
         * Sends the given status ("DELETE", "ACTIVE" or "INACTIVE") for one reminder id; it closes
         * any open progress dialog before showing a new one, and the reply arrives in
         * onWSResultEvent with no response class to parse into.
         */
        public void delete_medicine_from_list(int id,String status) {
            Util.dimissProDialog2();
            Util.showProDialog2(getActivity());

            Cmd cmd = new CMDmedicine_reminder_update_status();
            cmd.addData("medicine_reminder_id", id);
            cmd.addData("status", status);
            WSInteraction wi = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            wi.execute();
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView medicinename;
            private TextView start, everyday, status, end;
            private ImageView checkmorning, checknoon, checkevening, checknight;
            private View view;
            private RelativeLayout rldelete, rledit;

            private CardView oncrd;

            public ViewHolder(View itemView) {

                super(itemView);
                medicinename = (TextView) itemView.findViewById(R.id.medicinename);
                start = (TextView) itemView.findViewById(R.id.start);
                everyday = (TextView) itemView.findViewById(R.id.everyday);
                status = (TextView) itemView.findViewById(R.id.status);
                end = (TextView) itemView.findViewById(R.id.end);
                checkmorning = (ImageView) itemView.findViewById(R.id.checkmorning);
                checknoon = (ImageView) itemView.findViewById(R.id.checknoon);
                checkevening = (ImageView) itemView.findViewById(R.id.checkevening);
                checknight = (ImageView) itemView.findViewById(R.id.checknight);

                view = itemView.findViewById(R.id.view);
                rldelete = (RelativeLayout) itemView.findViewById(R.id.rldelete);
                rledit = (RelativeLayout) itemView.findViewById(R.id.rledit);

                oncrd= itemView.findViewById(R.id.oncrd);

                // getAdapterPosition is read at click time so the position reflects rows removed
                // since this holder was bound.
                rldelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirm_dialog(getAdapterPosition());
                    }
                });

                // Reads the shown text: for example "Off" sends "ACTIVE", sets the model to
                // "ACTIVE" and redraws the row as "On" on green. The model changes before the
                // server replies.
                status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (status.getText().toString().equalsIgnoreCase("Off")){
                            delete_medicine_from_list(data.get(getAdapterPosition()).getMedicine_reminder_id(),"ACTIVE");
                            data.get(getAdapterPosition()).setStatus("ACTIVE");
                        } else {
                            delete_medicine_from_list(data.get(getAdapterPosition()).getMedicine_reminder_id(),"INACTIVE");
                            data.get(getAdapterPosition()).setStatus("INACTIVE");
                        }
                        notifyItemChanged(getAdapterPosition());
                    }
                });

                rledit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddReminderFragment fragment=new AddReminderFragment();
                        FragmentTransaction transaction=getActivity().getSupportFragmentManager().beginTransaction().addToBackStack("add_fragement");
                        Bundle bundle=new Bundle();
                        bundle.putString("ACTION","EDIT");
                        bundle.putString("TYPE",type);
                        // The reminder model itself goes under "MODEL" with ACTION "EDIT"; the
                        // cast throws if ReminderListModel is not Serializable.
                        bundle.putSerializable("MODEL",(Serializable) data.get(getAdapterPosition()));
                        fragment.setArguments(bundle);
                        transaction.replace(R.id.signupFragContainer,fragment,"add_fragement");
                        transaction.commit();
                    }
                });
            }
        }
    }
}
