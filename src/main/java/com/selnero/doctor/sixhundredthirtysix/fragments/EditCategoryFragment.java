package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AddCategory;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDEditCategory;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

/**
 * Edits a category (department) given by the "ID" argument, keeping its "IMAGE": the new name is
 * posted with "edit_appointment_category", then EditCategoryServiceListFragment opens with ID and
 * NAME to change the services in it.
 */
public class EditCategoryFragment extends Fragment implements WSEventListener {
    View view;
    EditText category_name;
    TextView next;
    int categoryId;
    String image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.editcategoryfragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getInt("ID", 0);
            image = bundle.getString("IMAGE");
        }
        if (image == null) {
            image = "";
        }
        ((AddCategory) getActivity()).setActionBarTitle("Edit Department");
        category_name = (EditText) view.findViewById(R.id.category_name);
        next = (TextView) view.findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.eTextValidation(getActivity(), category_name, "Enter department name")) {
                    edit_appointment_category();
                }
            }
        });
        return view;
    }

    public void edit_appointment_category() {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDEditCategory();
        cmd.addData("category_id", categoryId);
        cmd.addData("name", category_name.getText().toString().trim());
        cmd.addData("image", image);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        try {
            if (response.isSuccess()) {
                if (response.action.equals("edit_appointment_category")) {
                    EditCategoryServiceListFragment fragment = new EditCategoryServiceListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ID", categoryId);
                    bundle.putString("NAME", category_name.getText().toString().trim());
                    fragment.setArguments(bundle);
                    Util.loadFragment(getActivity(), R.id.addcategoryFragContainer, fragment, true);
                }
            } else {
                Util.showCenteredToast(getActivity(), response.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }
}
