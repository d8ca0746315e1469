/*
 * Shows the file categories of the folder in AppGlobals.folder_id as a RecyclerView, with the
 * name, file count and memo count of each. Each resume calls getCategoryList, which sends the
 * request with a progress dialog. onWSResultEvent refills categoryArrayList and calls
 * setCategorylist, which attaches a new adapter or, when the list is empty, shows a toast. Tapping
 * a category opens DocumentDetailActivity for the same folder, passing that category's id and
 * fixed extras.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.DocumentDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccinationActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentFileCategoryModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseDocumentCategoryList;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_file_categories;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentCategoryFragment extends Fragment implements WSEventListener{
    View view;
    private RecyclerView categoryList;
    DocumentCategoryListAdapter categoryListAdapter;
    LinearLayoutManager categoryLayoutManager;
    /**
     * Refilled in place on each successful reply, so an adapter built earlier over it sees the
     * same list object.
     */
    ArrayList<DocumentFileCategoryModel> categoryArrayList = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.document_category_list, container, false);
        categoryList = (RecyclerView) view.findViewById(R.id.categoryList);
        categoryLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        categoryList.setLayoutManager(categoryLayoutManager);
        return view;
    }


    /**
     * Any open dialog is dismissed first so only one is shown; the request is keyed by the folder
     * id held in AppGlobals at call time.
     */
    public void getCategoryList() {
        Util.dimissProDialog();
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_get_file_categories();
        cmd.addData("drive_folder_id", AppGlobals.folder_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentCategoryList.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        try {
            Util.dimissProDialog();
            // A failed reply only dismisses the dialog, so the categories shown before stay on
            // screen.
            if (response.isSuccess()) {
                if (response.action.equals("get_file_categories")) {
                    // Cleared before filling so each reply replaces the earlier categories instead
                    // of adding to them.
                    categoryArrayList.clear();
                    ResponseDocumentCategoryList generalResp = (ResponseDocumentCategoryList) response.data;
                    // This local variable hides the RecyclerView field of the same name within
                    // this block.
                    ArrayList<DocumentFileCategoryModel> categoryList = generalResp.getCat_list();
                    for (DocumentFileCategoryModel category : categoryList) {
                        categoryArrayList.add(category);
                    }
                    try {
                        // If the response has no data object or no folder_name key, the error is
                        // logged and setCategorylist still runs.
                        JSONObject object = new JSONObject(response.respStr);
                        JSONObject dataObj = object.getJSONObject("data");
                        String foldername = dataObj.getString("folder_name");

                    } catch (JSONException e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }
                    setCategorylist();

                }
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the categories on every resume, so counts changed in DocumentDetailActivity
        // show when the user comes back.
        getCategoryList();
    }

    private void setCategorylist() {
        // A new adapter is set only when categories exist; an empty result shows a toast and
        // refreshes any earlier adapter so it shows the now-empty list.
        if (categoryArrayList.size() > 0) {
            categoryListAdapter = new DocumentCategoryListAdapter(getActivity(), categoryArrayList);
            categoryList.setAdapter(categoryListAdapter);
        } else {
            if (categoryListAdapter != null) {
                categoryListAdapter.notifyDataSetChanged();
            }
            Toast.makeText(getActivity(), "No category available please", Toast.LENGTH_SHORT).show();
        }

    }

    public class DocumentCategoryListAdapter extends RecyclerView.Adapter<DocumentCategoryListAdapter.ViewHolder> {

        private ArrayList<DocumentFileCategoryModel> data;
        private Context context;

        public DocumentCategoryListAdapter(Context context, ArrayList<DocumentFileCategoryModel> data) {
            // Keeps the list it is given, so refills of categoryArrayList appear after
            // notifyDataSetChanged.
            this.data = data;
            this.context = context;
        }

        @Override
        public DocumentCategoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_file_category_list_item, parent, false);
            DocumentCategoryListAdapter.ViewHolder viewHolder = new DocumentCategoryListAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final DocumentCategoryListAdapter.ViewHolder holder, final int position) {
            holder.category_name.setText(data.get(position).getCategory_name());
            holder.fileCount.setText(data.get(position).getTotal_files());
            holder.memoCount.setText(data.get(position).getTotal_memos());
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView category_name, fileCount, memoCount;
            ImageView category_icon;
            RelativeLayout rlMain;


            public ViewHolder(View v) {
                super(v);
                category_name = (TextView) v.findViewById(R.id.category_name);
                fileCount = (TextView) v.findViewById(R.id.fileCount);
                memoCount = (TextView) v.findViewById(R.id.memoCount);
                category_icon = (ImageView) v.findViewById(R.id.category_icon);
                rlMain = (RelativeLayout) v.findViewById(R.id.rlMain);
                // The whole row is the tap target, and the category icon is never set in this
                // adapter.
                rlMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("On Click Item interface");
                        Intent in = new Intent(getActivity(), DocumentDetailActivity.class);
                        // The title, folder id and the FLAG, WHERE and CASE extras are the same
                        // for every row; only CID differs between categories.
                        in.putExtra("title", VaccinationActivity.FOLDER_NAME);
                        in.putExtra("ID", AppGlobals.folder_id);
                        in.putExtra("FLAG", "DELETE");
                        in.putExtra("WHERE", "DOCUMENT");
                        in.putExtra("CASE", "VACCINE");
                        // The adapter position is read when the tap happens, so the id matches the
                        // row even if the list changed after binding.
                        in.putExtra("CID", data.get(ViewHolder.this.getAdapterPosition()).getId());
                        startActivity(in);
                    }
                });

            }
        }
    }
}
