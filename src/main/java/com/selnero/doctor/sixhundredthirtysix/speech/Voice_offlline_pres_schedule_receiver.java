/*
 * Uploads voice prescription files kept on the device when an AN_INTENT broadcast arrives, then
 * reports them to the server and clears the confirmed ones locally. onReceive flattens each stored
 * entry into one TabDataModal per file, uploadData sends each file larger than zero and at most 25
 * MB to S3 through TransferUtility under one progress notification, and an UploadListener per file
 * counts successes and failures in shared fields. Once every accepted file has finished and at
 * least one succeeded, uploadMulti posts what is left in resultlist, and onWSResultEvent removes
 * the files the server confirms from stored data and from disk. The CANCEL and DONE actions only
 * dismiss the notification, and setAlarm schedules the AN_INTENT broadcast.
 */
package com.selnero.doctor.sixhundredthirtysix.speech;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultipleFilesModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.CMD_tab_save_offline_prescription;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.TabDataModal;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Voice_offlline_pres_schedule_receiver extends WakefulBroadcastReceiver implements WSEventListener {
    /**
     * Set by onReceive; uploadData, uploadMulti and the callbacks use it, so they work only after
     * onReceive has run on this instance.
     */
    Context mContext;
    TransferUtility transferUtility;
    String Originalfilename, fileName,local_path;
    double filesize;
    /**
     * One entry per file, built in onReceive from the stored prescriptions.
     */
    ArrayList<TabDataModal> offline_files = new ArrayList<>();
    /**
     * Files whose upload has started; failed ones are taken out in onError, and uploadMulti sends
     * what remains.
     */
    ArrayList<MultipleFilesModel> resultlist = new ArrayList<>();
    long currentprogress;
    NotificationCompat.Builder builder;
    NotificationManager notificationManager;
    File file = null;
    /**
     * Number of files expected to finish; with successcount and failedcount it decides when the
     * batch is done, and all three go back to zero before uploadMulti runs.
     */
    int multipleFIlesCount = 0;
    int successcount = 0;
    int failedcount = 0;


    @Override
    public void onReceive(Context context, Intent intent) {
        mContext=context;
        transferUtility= Util.getTransferUtility(mContext);
        // One receiver serves three actions: the scheduled run, and the notification's Cancel and
        // Done buttons.
        if (intent.getAction().equalsIgnoreCase("com.selnero.AN_INTENT")){
            ArrayList<TabDataModal> voice_prescription_files  = Util.get_voice_prescription_file(mContext);
            if (voice_prescription_files.size()>0){
                for (int i=0;i<voice_prescription_files.size();i++){

                    // File j is paired with data entry j, so each stored entry's file and data
                    // lists are parallel and must be the same length; an entry with two files
                    // yields two models sharing its folder and prescription id.
                    for (int j=0;j<voice_prescription_files.get(i).getPrescription_file().size();j++) {
                        TabDataModal model = new TabDataModal();
                        model.setFolder_id(voice_prescription_files.get(i).getFolder_id());
                        model.setPrescription_id(voice_prescription_files.get(i).getPrescription_id());
                        model.setFile_path(voice_prescription_files.get(i).getPrescription_file().get(j));
                        model.setTemplate_id_string(voice_prescription_files.get(i).getPrescription_data().get(j));
                        offline_files.add(model);

                    }
                }
                // No upload or notification starts when nothing is stored.
                if (offline_files.size()>0) {
                    uploadData(offline_files);
                }
            }
        }else  if (intent.getAction().equalsIgnoreCase("com.selnero.CANCEL")) {
            // Cancel and Done both just remove the upload notification; neither stops transfers
            // already running.
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(170196);
        }  else  if (intent.getAction().equalsIgnoreCase("com.selnero.DONE")) {
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(170196);
        }
    }


    /**
     * Schedules the AN_INTENT broadcast at the time in calendar. The request code is hour_in_24,
     * so each hour gets its own PendingIntent and FLAG_CANCEL_CURRENT replaces an earlier one for
     * the same hour.
     */
    public void setAlarm(Context context, int hour_in_24,Calendar calendar) {

                Intent intent = new Intent(context, Voice_offlline_pres_schedule_receiver.class);
                intent.setAction("com.selnero.AN_INTENT");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, hour_in_24, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // From Android M a one-off alarm clock entry is used, which has no repeat
                // interval; older versions get a daily repeating wakeup alarm.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    // A time already passed is moved on a day: with calendar at 08:00 and the
                    // clock at 10:00, the alarm is set for 08:00 the next day.
                    if (calendar.before(Calendar.getInstance())){
                        am.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY,pendingIntent),pendingIntent);

                    }else {

                        am.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(),pendingIntent),pendingIntent);
                    }
                }else {
                    am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

                }

    }


    /**
     * Starts one S3 upload per accepted file and records it in resultlist; outcomes arrive later
     * through UploadListener.
     */
    public void uploadData(ArrayList<TabDataModal> image_path_list) {
        // Total counts every queued file; rejected files are taken off it below, so success plus
        // failure can reach it.
        multipleFIlesCount = image_path_list.size();
        for (int i=0; i<image_path_list.size();i++ ){
            local_path=image_path_list.get(i).getFile_path();
            // A file Uri makes getPath return the plain path through its file scheme branch.
            Uri originalUri = Uri.fromFile(new File(local_path));
            String filePath=null;

            try {
                filePath = getPath(originalUri);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            file = new File(filePath);
            // Size in bytes, summed over the contents if the path is a directory.
            double size1 = ((double)getFolderSize(file));
            // Bytes to megabytes at one million per unit: 3,000,000 bytes gives 3.0 and is
            // accepted, 30,000,000 gives 30.0 and is rejected, and an empty or missing file gives
            // 0 and is rejected.
            size1 = size1 * 0.000001;
            filesize= size1;
            if (filesize<=25 && size1>0){

                String[] splitvalues = filePath.split("/");
                Originalfilename = splitvalues[splitvalues.length - 1];

                // The upload key is the time in this pattern, an underscore, Math.random as text
                // and the original extension; the random part keeps keys apart for files queued in
                // the same second.
                SimpleDateFormat fileformatter = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                Date now = new Date();
                String Str = fileformatter.format(now);
                String rad = String.valueOf(Math.random());
                // Text after the last dot of the file name; a name without a dot yields the whole
                // name.
                String[] split_extension_digit = file.getName().split("\\.");
                String File_Extension_Digit = split_extension_digit[split_extension_digit.length - 1];

                fileName=Str+"_"+rad+"."+File_Extension_Digit;

                if(fileName==null){
                    Toast.makeText(mContext,"Not Valid File",Toast.LENGTH_LONG).show();
                    return;
                }
                MultipleFilesModel multipleFIlesUploadModal = new MultipleFilesModel();
                multipleFIlesUploadModal.setFile_type("IMAGE");
                multipleFIlesUploadModal.setFile_name(Originalfilename);
                multipleFIlesUploadModal.setFile_size(filesize);
                multipleFIlesUploadModal.setFile_type("IMAGE");
                multipleFIlesUploadModal.setFile_name_converted(fileName);
                multipleFIlesUploadModal.setFile_path(filePath);
                multipleFIlesUploadModal.setLocal_path(local_path);
                multipleFIlesUploadModal.setPrescription_id(image_path_list.get(i).getPrescription_id());
                multipleFIlesUploadModal.setFile_data(image_path_list.get(i).getTemplate_id_string());
                multipleFIlesUploadModal.setFolder_id(image_path_list.get(i).getFolder_id());

                // Added before the upload starts so the listener's onError can remove this very
                // object.
                resultlist.add(multipleFIlesUploadModal);

                Intent cancel_intent = new Intent(mContext, Voice_offlline_pres_schedule_receiver.class);
                cancel_intent.setAction("com.selnero.CANCEL");
                // Cancel and Done use different request codes so they stay separate
                // PendingIntents.
                PendingIntent cancel_pendintIntent = PendingIntent.getBroadcast(mContext,123459, cancel_intent,PendingIntent.FLAG_CANCEL_CURRENT);

                Intent cancel_done = new Intent(mContext, Voice_offlline_pres_schedule_receiver.class);
                cancel_done.setAction("com.selnero.DONE");
                PendingIntent done_intent = PendingIntent.getBroadcast(mContext,123458, cancel_done,PendingIntent.FLAG_CANCEL_CURRENT);
                notificationManager = (NotificationManager) mContext.
                        getSystemService(Context.NOTIFICATION_SERVICE);

                // Channels exist only from Android O; creating one again with an existing id does
                // not add a second channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String CHANNEL_ID = "170196";
                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                            "Voice_Alarm",
                            NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.RED);
                    notificationChannel.enableVibration(false);
                    notificationChannel.setShowBadge(false);
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                // A new builder replaces the field for each file and every file shares one
                // notification id, so a single notification is shown and the listeners update the
                // builder made last.
                builder = new NotificationCompat.Builder(mContext,"170196");
                builder.setContentTitle("Prescription uploading...")
                        .setContentText("0%")
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .addAction(R.drawable.cancel_circle, "Cancel", cancel_pendintIntent)
                        .addAction(R.drawable.done_icon, "Done", done_intent);
                builder.setProgress(100,0,false);

                notificationManager.notify(170196,builder.build());


                // Initiate the upload
                ObjectMetadata objectMetadata = new ObjectMetadata();
                // The generated key is also stored as user metadata under "key".
                objectMetadata.addUserMetadata("key",fileName);
                System.out.println("Content type is========"+objectMetadata.getContentType());
                UploadListener uploadListener = new UploadListener();
                // Gives the listener its own file so a failure removes the right entry.
                uploadListener.model = multipleFIlesUploadModal;
                // The transfer runs asynchronously; the loop moves on to the next file at once.
                transferUtility.upload(
                        "example-bucket",
                        fileName,
                        file,
                        objectMetadata.clone()
                ).setTransferListener(uploadListener);
            }else{
                Toast.makeText(mContext,"File Not Supported",Toast.LENGTH_SHORT).show();
                // If every file is rejected the count ends at zero, no upload starts and
                // uploadMulti is never reached.
                multipleFIlesCount--;

            }
        }

    }



    /********** Transfer Utilities Class ******************/

    private class UploadListener implements TransferListener {
        MultipleFilesModel model;

        /**
         * A failed file is counted and dropped from resultlist. When it is the last outcome of the
         * batch, the notification shows the success share and the error state, and if any file
         * succeeded the counters are reset and the successes are posted: three files with two
         * completed and one failed show 66%, since 200 / 3 rounds down, and two entries are sent.
         */
        @Override
        public void onError(int id, Exception e) {
            Util.dimissProDialog();
            failedcount++;
            resultlist.remove(model);
            if(multipleFIlesCount==successcount+failedcount){
                builder.setContentText((successcount*100  / multipleFIlesCount)+"%");
                showUploadError();
                if (successcount > 0) {
                    multipleFIlesCount=0;
                    successcount=0;
                    failedcount = 0;
                    uploadMulti();
                }
            }
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        }

        /**
         * Only the COMPLETED state is counted; other state changes are ignored here.
         */
        @Override
        public void onStateChanged(int id, TransferState newState) {
            if (newState.name().equals("COMPLETED")) {
                successcount++;
                // Percent of files completed, by integer division: one of four gives 25.
                builder.setContentText((successcount*100  / multipleFIlesCount)+"%");
                builder.setProgress(100,successcount*100  / multipleFIlesCount,false);
                notificationManager.notify(170196,builder.build());
                currentprogress = ((successcount*100)/multipleFIlesCount);
                // When this completion is the last outcome of the batch, the counters are reset
                // and the surviving files are posted.
                if(multipleFIlesCount==successcount+failedcount){
                    multipleFIlesCount=0;
                    successcount=0;
                    failedcount = 0;
                    uploadMulti();
                    Util.dimissProDialog();
                }
            }
        }

    }
    /********** Transfer Utilities Class ******************/

    @SuppressLint("NewApi")
    private String getPath(Uri uri) throws URISyntaxException {
        // Turns a Uri into a file system path: external storage, downloads and media documents are
        // mapped to a path or a MediaStore query, content Uris are read from the DATA column, and
        // file Uris give their path; anything else gives null.
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String selection = null;
        String[] selectionArgs = null;
        // Uri is different in versions after KITKAT (Android 4.4)
        if (needToCheckUri && DocumentsContract.isDocumentUri(mContext, uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // The part of the document id after the colon is taken as a path under the
                // external storage root.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // The download document id is parsed as a number, so a non-numeric id throws
                // NumberFormatException.
                uri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // The row is picked by the id after the colon in the document id.
                selection = "_id=?";
                selectionArgs = new String[]{split[1]};
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                // Any query failure, including a missing DATA column, is swallowed and ends in
                // null.
                cursor = mContext.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
    /**
     * Files return their length and directories the recursive sum of their contents; a missing
     * file has length 0.
     */
    public static long getFolderSize(File dir) {
        long size = 0;
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                size += getFolderSize(file);
            }
        } else {
            size=dir.length();
        }
        return size;
    }


    /**
     * Posts one JSON object per entry of resultlist under "file_array" and retitles the
     * notification while waiting; the reply comes to onWSResultEvent because this receiver is
     * passed as the listener.
     */
    public void uploadMulti(){
        Cmd cmd_tab_save_offline_prescription = new CMD_tab_save_offline_prescription();
        builder.setContentTitle("Wait...");
        notificationManager.notify(170196,builder.build());

        JSONArray multi_request_array=new JSONArray();
        try {
            for (int i=0;i<resultlist.size();i++) {
                JSONObject jobj_last = new JSONObject();
                // Every file left in resultlist is sent; failed uploads were taken out in onError.
                jobj_last.put("file_path", "https://example-bucket.example/" + resultlist.get(i).getFile_name_converted());
                jobj_last.put("file_id", "0");
                jobj_last.put("drive_folder_id", resultlist.get(i).getFolder_id());
                jobj_last.put("prescription_id", resultlist.get(i).getPrescription_id());
                jobj_last.put("template_id_string", resultlist.get(i).getFile_data());
                jobj_last.put("local_file_path", resultlist.get(i).getLocal_path());
                jobj_last.put("file_name", resultlist.get(i).getFile_name());
                jobj_last.put("file_size", resultlist.get(i).getFile_size());
                multi_request_array.put(jobj_last);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cmd_tab_save_offline_prescription.addData("file_array", multi_request_array);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd_tab_save_offline_prescription.getJsonData(), cmd_tab_save_offline_prescription.getCmd(), null, this);
        interaction.execute();
    }


    @Override
    public void onWSResultEvent(NetworkResponse result) {
        // Replies for other actions are ignored.
        if (result.action.equals("tab_save_offline_prescription")) {
            try {
                ArrayList<String> success_files = new ArrayList<String>();
                JSONObject resultObj = new JSONObject(result.respStr);
                // A status that is not a number throws, which lands in the catch and shows the
                // error notification.
                int status = Integer.parseInt(resultObj.getString("status"));
                String message = resultObj.getString("message");
                if (status == 1) {
                    // The server returns local paths, which are matched against the stored file
                    // lists and against each uploaded entry's local_path.
                    JSONArray jsonArray = resultObj.getJSONArray("success_files");
                    for (int i=0;i<jsonArray.length();i++){
                        String file_array = jsonArray.getString(i);
                        success_files.add(file_array);
                    }
                    ArrayList<TabDataModal> voice_prescription_files  = Util.get_voice_prescription_file(mContext);
                    if (success_files.size()>0){
                        for (int i=0;i<success_files.size();i++){
                            if (voice_prescription_files.size()>0){
                                for (int j=0;j<voice_prescription_files.size();j++){
                                    ArrayList<String> prescription_fies_list = voice_prescription_files.get(j).getPrescription_file();
                                    for (int k=0;k<prescription_fies_list.size();k++){
                                        if (prescription_fies_list.get(k).equalsIgnoreCase(success_files.get(i))){
                                            // File and data are removed at the same index to keep
                                            // the two lists paired.
                                            prescription_fies_list.remove(k);
                                            voice_prescription_files.get(j).getPrescription_data().remove(k);
                                        }
                                    }
                                    // An entry with no files left is dropped from the stored list.
                                    if (prescription_fies_list.size()==0){
                                        voice_prescription_files.remove(j);
                                    }

                                }
                            }
                        }


                        //remove local file
                        for (int i=0;i<success_files.size();i++){
                            // Deletes the local file behind each confirmed path, stopping at the
                            // first matching entry.
                            for (MultipleFilesModel uploaded : resultlist) {
                                String uploaded_local_path = uploaded.getLocal_path();
                                if (uploaded_local_path != null && uploaded_local_path.equalsIgnoreCase(success_files.get(i))) {
                                    File file = new File(uploaded_local_path);
                                    file.delete();
                                    break;
                                }
                            }
                        }
                        // Saves the pruned list so a later run does not upload these files again.
                        Util.voice_prescription_file(voice_prescription_files,mContext);


                        builder.setContentTitle("Prescription uploaded successfully");
                        notificationManager.notify(170196,builder.build());

                    }
                    // The server message is shown whenever status is 1, even when no files are
                    // confirmed.
                    Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                } else {
                    // Any status other than 1 is treated as a failed save.
                    showUploadError();
                }

            } catch (Exception e) {
                e.printStackTrace();
                showUploadError();
            }
        }

    }

    /**
     * Shows the upload error with a Try Again action, whose broadcast rescans every stored file.
     * Index 1 is the "Done" action added in uploadData; taking it out before adding "Try Again"
     * keeps the Cancel action first.
     */
    private void showUploadError() {
        Intent intent1 = new Intent(mContext, Voice_offlline_pres_schedule_receiver.class);
        intent1.setAction("com.selnero.AN_INTENT");
        // Its own request code keeps this PendingIntent apart from the Cancel and Done ones.
        PendingIntent pendintIntent1 = PendingIntent.getBroadcast(mContext,123457, intent1,PendingIntent.FLAG_CANCEL_CURRENT);
        builder.mActions.remove(1);
        builder.setContentTitle("Prescription uploading error")
                .addAction(R.drawable.error_size, "Try Again", pendintIntent1);
        notificationManager.notify(170196,builder.build());
    }

}
