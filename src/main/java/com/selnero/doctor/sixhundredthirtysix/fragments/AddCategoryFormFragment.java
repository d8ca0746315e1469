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
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDAddCategory;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import org.json.JSONObject;

/**
 * First step of adding a category (department): its name is posted with
 * "add_appointment_category", then AddServiceToCategoryfargment opens with the new category's id
 * to put services in it.
 */
public class AddCategoryFormFragment extends Fragment implements WSEventListener {
    View view;
    EditText category_name;
    TextView next;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.addcategoryformfragment, container, false);
        ((AddCategory) getActivity()).setActionBarTitle("Add Department");
        category_name = (EditText) view.findViewById(R.id.category_name);
        next = (TextView) view.findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.eTextValidation(getActivity(), category_name, "Enter department name")) {
                    add_appointment_category();
                }
            }
        });
        return view;
    }

    public void add_appointment_category() {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDAddCategory();
        cmd.addData("name", category_name.getText().toString().trim());
        cmd.addData("image", "");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        try {
            if (response.isSuccess()) {
                if (response.action.equals("add_appointment_category")) {
                    // The new category's id comes back in data.
                    JSONObject data = new JSONObject(response.respStr).optJSONObject("data");
                    int categoryId = 0;
                    if (data != null) {
                        categoryId = data.optInt("category_id", data.optInt("id", 0));
                    }
                    AddServiceToCategoryfargment fragment = new AddServiceToCategoryfargment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ID", categoryId);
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
