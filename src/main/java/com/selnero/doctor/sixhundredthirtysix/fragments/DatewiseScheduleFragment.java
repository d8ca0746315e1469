package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.DatewiseScheduleAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseVaccineList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineMainList;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_child_vaccination_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.views.AnimatedExpandableListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * A child's vaccination schedule grouped by due date (list_type "DATE"), reloaded on every resume.
 * Its adapter runs the bulk actions; for "given elsewhere" and "combine" it asks this fragment for
 * up to three photos (selectImage, with imagecount naming the slot 1–3). Each photo is uploaded to
 * S3 and its key kept in fileName1–3 (fileName holds the latest) for the adapter to send.
 */
public class DatewiseScheduleFragment extends Fragment implements WSEventListener {
    View view;
    AnimatedExpandableListView expListView;
    private ArrayList<VaccineMainList> vaccineList = new ArrayList<>();
    DatewiseScheduleAdapter listAdapter;

    /**
     * The photo slot (1–3) the next picked image goes to; set by the adapter before selectImage.
     */
    public int imagecount;
    public String fileName, fileName1, fileName2, fileName3;
    /**
     * "elsewhere" or "combine": which of the adapter's dialogs shows the picked image.
     */
    private String imageFor = "";
    private File tempImageHolder;
    private TransferUtility transferUtility;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.vaccinationfragmenttabone, container, false);
        expListView = view.findViewById(R.id.lvExp);
        transferUtility = Util.getTransferUtility(getActivity());
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (expListView.isGroupExpanded(groupPosition)) {
                    expListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    expListView.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up changes made in VaccinationDetail or by a bulk action.
        get_Vaccine_List();
    }

    public void get_Vaccine_List() {
        Util.dimissProDialog2();
        Util.showProDialog2(getActivity());
        Cmd cmd = new CMDget_child_vaccination_list();
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        cmd.addData("role_id", AppPreferences.getInstance(getActivity()).getRoleId());
        cmd.addData("child_id", AppGlobals.child_id);
        cmd.addData("list_type", "DATE");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseVaccineList.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        try {
            Util.dimissProDialog2();
            if (response.isSuccess() && response.action.equals("get_child_vaccination_list")) {
                vaccineList.clear();
                ResponseVaccineList eventList = (ResponseVaccineList) response.data;
                if (eventList.getVac_list() != null) {
                    vaccineList.addAll(eventList.getVac_list());
                }
                prepareListData();
            }
        } catch (Exception ex) {
            AppGlobals.logger.error("" + Log.getStackTraceString(ex), getActivity());
            ex.printStackTrace();
        }
    }

    public void prepareListData() {
        if (getActivity() == null) {
            return;
        }
        listAdapter = new DatewiseScheduleAdapter(getActivity(), vaccineList, this);
        expListView.setAdapter(listAdapter);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            expListView.expandGroup(i);
        }
    }

    /**
     * Offers camera or gallery for the photo slot in imagecount, for the "elsewhere" or
     * "combine" dialog.
     */
    public void selectImage(String from) {
        imageFor = from;
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    getImageFromCamera();
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, 1240);
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void getImageFromCamera() {
        String randomValue = "image_" + new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        File dir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/Sent");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        tempImageHolder = new File(dir, randomValue + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileProvider.getUriForFile(getActivity(), "com.selnero.doctor.sixhundredthirtysix.provider", tempImageHolder);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1888);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            String filePath = null;
            if (requestCode == 1888 && tempImageHolder != null) {
                filePath = Util.compressImage(getActivity(), tempImageHolder.getAbsolutePath());
                tempImageHolder = null;
            } else if (requestCode == 1240 && data != null && data.getData() != null) {
                filePath = Util.compressImage(getActivity(), Util.getPath(data.getData(), getActivity()));
            }
            if (filePath == null) {
                Toast.makeText(getActivity(), "Could not find the filepath of the selected file", Toast.LENGTH_LONG).show();
                return;
            }
            ImageView slot = imageSlot();
            if (slot != null) {
                slot.setImageURI(Uri.fromFile(new File(filePath)));
            }
            beginUpload(filePath, imagecount);
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }
    }

    /**
     * The picture view of the open dialog for the current slot.
     */
    private ImageView imageSlot() {
        if (imageFor.equalsIgnoreCase("combine")) {
            return imagecount == 1 ? DatewiseScheduleAdapter.img_combine : imagecount == 2 ? DatewiseScheduleAdapter.img_combine1 : DatewiseScheduleAdapter.img_combine2;
        }
        return imagecount == 1 ? DatewiseScheduleAdapter.imgVCCProfile : imagecount == 2 ? DatewiseScheduleAdapter.imgVCCProfile1 : DatewiseScheduleAdapter.imgVCCProfile2;
    }

    private void beginUpload(String filePath, final int slot) {
        File file = new File(filePath);
        String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        String[] names = file.getName().split("\\.");
        final String key = "image/" + timeStamp + "_" + Math.random() + "." + names[names.length - 1];
        Util.showProDialog(getActivity());
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.addUserMetadata("key", key);
        TransferObserver observer = transferUtility.upload("selnero", key, file, metadata);
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (state == TransferState.COMPLETED) {
                    Util.dimissProDialog();
                    Toast.makeText(getActivity(), "Uploaded successfully", Toast.LENGTH_SHORT).show();
                    fileName = key;
                    if (slot == 1) {
                        fileName1 = key;
                    } else if (slot == 2) {
                        fileName2 = key;
                    } else if (slot == 3) {
                        fileName3 = key;
                    }
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
                Util.dimissProDialog();
                Toast.makeText(getActivity(), "Error while file uploading !", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
