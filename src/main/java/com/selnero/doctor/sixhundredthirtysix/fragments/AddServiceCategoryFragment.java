/*
 * The fragment lists the departments that are not yet linked to one service and posts the ids the
 * user checks so they become linked. onCreateView reads the service id and mode from the
 * arguments, wires back and save, and requests the list at offset 0. onWSResultEvent refills
 * categoryList and builds a new adapter when the list reply arrives, and it leaves the screen
 * after a successful add unless the mode is ADD. The inner adapter collects the checked ids in
 * selectedStrings, which save deduplicates and sends.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AddService;
import com.selnero.doctor.sixhundredthirtysix.activities.AppointmentServiceDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseServiceCategory;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ServiceCategoryListModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDAddAppointmentCategoryToService;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetAppointmentServiceListByCategory;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class AddServiceCategoryFragment extends Fragment implements WSEventListener {
    View view;
    LinearLayout llsave;
    AddressCategoryAdapter adapter;
    RecyclerView lvstaffList;
    /**
     * The same list object is handed to each new adapter, which reads its rows from it.
     */
    ArrayList<ServiceCategoryListModel> categoryList = new ArrayList<>();
    Context mContext;
    private Button back;
    private String flag;
    private TextView save, skip;
    /**
     * serviceId is sent with both requests and stays 0 when the arguments carry no "ID".
     */
    int serviceId, offset;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.addresscategory, container, false);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        Bundle bundle = this.getArguments();
        ((AddService) getActivity()).setTitle(getString(R.string.add_department));
        // When there are no arguments, serviceId keeps its default of 0.
        if (bundle != null) {
            serviceId = bundle.getInt("ID", 0);
            flag = getArguments().getString("FLAG");
        }


        llsave = view.findViewById(R.id.llsave);
        save = (TextView) view.findViewById(R.id.save);
        skip = view.findViewById(R.id.skip);
        back = view.findViewById(R.id.back);


        // "EDIT", compared without case, shows back and hides skip; any other mode shows skip and
        // hides back.
        if (flag.equalsIgnoreCase("EDIT")) {
            back.setVisibility(View.VISIBLE);
            skip.setVisibility(View.GONE);
        } else {
            back.setVisibility(View.GONE);
            skip.setVisibility(View.VISIBLE);
        }

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the detail screen for this service. FLAG_ACTIVITY_CLEAR_TOP clears
                // the activities above an existing detail activity, and finish closes the host
                // activity.
                Intent intent = new Intent(getActivity(), AppointmentServiceDetailActivity.class);
                intent.putExtra("ID", serviceId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapter exists only after the category list has loaded successfully; before that
                // nothing is selected.
                ArrayList<Integer> selectedString = adapter != null ? adapter.getSelectedString() : new ArrayList<Integer>();
                // Duplicates are removed before sending; for example [3, 3, 9] is posted as two
                // ids.
                HashSet<Integer> string = new HashSet<>(selectedString);
                // If nothing is selected, the user sees a toast and no request is made.
                if (string.size() > 0) {
                    Integer[] stringArray = string.toArray(new Integer[string.size()]);
                    add_appointment_category_to_service(stringArray);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.select_category), Toast.LENGTH_SHORT).show();
                }
            }
        });

        lvstaffList = (RecyclerView) view.findViewById(R.id.lvstafflist);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        lvstaffList.setLayoutManager(mLayoutManager1);

        // Only offset 0 is requested when the view is created.
        getCategoryList(0);

        return view;
    }

    /**
     * Posts the service id and the deduplicated ids as category_ids_array. No response class is
     * given, and the reply handler uses only the action and success.
     */
    public void add_appointment_category_to_service(Integer[] stringArray) {
        offset = offset;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDAddAppointmentCategoryToService();
        cmd.addData("service_id", serviceId);
        cmd.addData("category_ids_array", stringArray);
        WSInteraction req = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        req.execute();
    }


    public void getCategoryList(int offset) {
        Util.showProDialog(getActivity());
        // The reply is parsed as ResponseServiceCategory and arrives with the action
        // "unassigned_service_category_list".
        Cmd cmd = new CMDGetAppointmentServiceListByCategory();
        cmd.addData("offset", offset);
        cmd.addData("service_id", serviceId);
        WSInteraction req = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseServiceCategory.class, this);
        req.execute();
    }


    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Dismisses the progress dialog opened by whichever request this reply answers, on success
        // or failure.
        Util.dimissProDialog();
        if (response.isSuccess()) {
            if (response.action.equals("unassigned_service_category_list")) {
                // Clears the list only on the list response.
                categoryList.clear();
                try {
                    // The clear happens before this try, so if getCategory_list returns null the
                    // loop throws, the list stays empty and no new adapter is built.
                    ArrayList<ServiceCategoryListModel> data = ((ResponseServiceCategory) response.data).getCategory_list();
                    for (ServiceCategoryListModel str : data) {
                        categoryList.add(str);
                    }
                    setStafList();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }

            } else if (response.action.equals("add_appointment_category_to_service")) {
                try {

                    // After a successful add, every mode except ADD returns to the detail screen;
                    // in ADD mode nothing more happens here.
                    if (!flag.equalsIgnoreCase("ADD")) {
                        Intent intent = new Intent(getActivity(), AppointmentServiceDetailActivity.class);
                        intent.putExtra("ID", serviceId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        getActivity().finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }

            }
        } else {
            // On failure the server message is shown and the current list and selection stay as
            // they were.
            Util.showCenteredToast(getActivity(), response.getMessage());
        }
    }

    /**
     * The save bar is hidden when there is nothing to choose. A new adapter is built on each call,
     * so earlier selections are dropped.
     */
    private void setStafList() {
        if (categoryList.size() > 0) {
            llsave.setVisibility(View.VISIBLE);
        } else {
            llsave.setVisibility(View.GONE);
        }
        adapter = new AddressCategoryAdapter(getActivity(), categoryList);
        lvstaffList.setAdapter(adapter);

    }

    /**
     * The adapter keeps each model's is_associated and isChecked flags in step with the
     * selectedStrings id list that save reads.
     */
    public class AddressCategoryAdapter extends RecyclerView.Adapter<AddressCategoryAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener {
        ArrayList<Integer> selectedStrings = new ArrayList<>();

        private Context mContext;
        Dashboard context;
        TextView textView;
        ArrayList<ServiceCategoryListModel> data;
        /**
         * count is raised by every user toggle. Binding adds a preselected id only when it is not
         * already in selectedStrings.
         */
        int count = 1;


        public AddressCategoryAdapter(Context context, ArrayList<ServiceCategoryListModel> data) {
            this.mContext = context;
            this.data = data;
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public RelativeLayout rlmain;
            public TextView name;
            public CircleImageView img1;
            CheckBox checkbox;

            public ViewHolder(View itemView) {
                super(itemView);
                mView = itemView;

                rlmain = (RelativeLayout) itemView.findViewById(R.id.a);
                name = (TextView) itemView.findViewById(R.id.name);
                img1 = (CircleImageView) itemView.findViewById(R.id.image);
                checkbox = itemView.findViewById(R.id.chkbox);
                int position = getAdapterPosition();

            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.servicecategorylistrow, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.name.setText(data.get(position).getName());
            Util.loadImage(holder.img1, data.get(position).getImage(), R.drawable.defoult_img1);

            // isChecked is recomputed from is_associated on every bind, so the toggle handler
            // writes is_associated to keep a check through the rebind that notifyDataSetChanged
            // triggers.
            if (data.get(position).getIs_associated().equalsIgnoreCase("YES")) {
                data.get(position).setIsChecked(true);
            } else {
                data.get(position).setIsChecked(false);
            }

            // Clearing the listener first stops setChecked on a recycled holder from firing the
            // listener of the row it showed before.
            holder.checkbox.setOnCheckedChangeListener(null);
            holder.checkbox.setChecked(data.get(position).getIsChecked());
            if (holder.checkbox.isChecked() && !selectedStrings.contains(Integer.valueOf(data.get(position).getId()))) {
                // Rebinding the same row does not add its id again.
                selectedStrings.add(Integer.valueOf(data.get(position).getId()));
            }

            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // position is the one captured at bind time; notifyDataSetChanged below
                    // rebinds the rows and installs fresh listeners.
                    data.get(position).setIsChecked(isChecked);
                    holder.checkbox.setChecked(isChecked);
                    count = ++count;
                    if (isChecked) {
                        data.get(position).setIs_associated("YES");
                        selectedStrings.add(Integer.valueOf(data.get(position).getId()));
                    } else {
                        data.get(position).setIs_associated("NO");
                        // removeAll with a singleton drops every copy of the id, so a row is fully
                        // deselected even if its id was added twice; for example [5, 5, 8] becomes
                        // [8] when 5 is unchecked.
                        selectedStrings.removeAll(Collections.singleton(Integer.valueOf(data.get(position).getId())));
                    }
                    // Rebinds every row, which rereads the updated is_associated flags.
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Returns the live list, not a copy; save copies it into a HashSet before sending.
         */
        public ArrayList<Integer> getSelectedString() {

            return selectedStrings;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Returning false lets every touch pass through to the rows.
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }


}
