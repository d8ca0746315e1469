package com.selnero.doctor.sixhundredthirtysix.speech;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceAlarmService extends Service implements WSEventListener {
    NotificationCompat.Builder builder;
    NotificationManager notificationManager;
    TransferObserver observer;
    String Originalfilename;
    String fileName;
    ArrayList<TabDataModal> offline_files = new ArrayList<>();
    ArrayList<MultipleFilesModel> resultlist = new ArrayList<>();
    HashMap<Integer, MultipleFilesModel> uploadsById = new HashMap<>();
    File file = null;
    double filesize;
    String local_path;
    TransferUtility transferUtility;
    long currentprogress;
    int multipleFIlesCount = 0, successcount = 0, failedcount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "my_channel_03";
                String channelName = "App_Voice_offline";

                NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                chan.setShowBadge(false);

                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(chan);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                Notification notification = notificationBuilder.build();
                // Setting every bit turns on all of the default sound, vibration and light flags
                // for this notification.
                notification.defaults |=-1;
                // On API 26 and later a started service has to enter the foreground soon after
                // starting, so an empty notification on its own channel is posted first.
                startForeground(1, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getApplicationContext());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AudioManager audioManager = (AudioManager) Objects.requireNonNull(getSystemService(AUDIO_SERVICE));
                // Mutes the system stream for the whole device each time a command arrives.
                audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getApplicationContext());
        }
        try {
            transferUtility = Util.getTransferUtility(getApplicationContext());
            if (intent != null) {
                // The action selects the flow: AN_INTENT starts or retries the batch, CANCEL only
                // removes the progress notification, and DONE also cancels the most recent
                // transfer.
                if (intent.getAction().equalsIgnoreCase("com.selnero.AN_INTENT")) {
                    ArrayList<TabDataModal> offline_file = Util.get_voice_prescription_file(getApplicationContext());
                    if (offline_file.size() > 0) {
                        // Old entries and counters are cleared before a new batch, so a retry from
                        // the notification starts a fresh batch from the stored list.
                        offline_files.clear();
                        successcount = 0;
                        failedcount = 0;
                        resultlist.clear();
                        uploadsById.clear();
                        // Flatten every stored prescription into one entry per file
                        for (int i = 0; i < offline_file.size(); i++) {
                            for (int j = 0; j < offline_file.get(i).getPrescription_file().size(); j++) {
                                TabDataModal tab = new TabDataModal();
                                tab.setFolder_id(offline_file.get(i).getFolder_id());
                                tab.setPrescription_id(offline_file.get(i).getPrescription_id());
                                // Files and template data are paired by index, so each
                                // prescription's file list and data list are expected to have the
                                // same length and order.
                                tab.setFile_path(offline_file.get(i).getPrescription_file().get(j));
                                tab.setTemplate_id_string(offline_file.get(i).getPrescription_data().get(j));
                                offline_files.add(tab);
                            }
                        }
                        if (offline_files.size() > 0) {
                            uploadData(offline_files);
                        }
                    }
                } else if (intent.getAction().equalsIgnoreCase("com.selnero.CANCEL")) {
                    NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                    nMgr.cancel(170196);
                } else if (intent.getAction().equalsIgnoreCase("com.selnero.DONE")) {
                    // observer holds only the last upload started in uploadData, so only that
                    // transfer is cancelled here.
                    transferUtility.cancel(observer.getId());
                    NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                    nMgr.cancel(170196);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getApplicationContext());
        }
        // START_STICKY asks the system to recreate the service after it is killed; the redelivered
        // intent is then null, which the null check above handles.
        return START_STICKY;
    }

    public void uploadData(final ArrayList<TabDataModal> mListFiles) {
        try {
            multipleFIlesCount = mListFiles.size();
            Intent CLoseReportIntent365 = new Intent(getApplicationContext(), VoiceAlarmService.class);
            CLoseReportIntent365.setAction("com.selnero.CANCEL");
            // Distinct request codes keep the Cancel, Done and Try Again pending intents from
            // replacing one another.
            PendingIntent pIntent365 = PendingIntent.getService(getApplicationContext(), 123459, CLoseReportIntent365, 0);
            Intent CLoseReportIntent3653 = new Intent(getApplicationContext(), VoiceAlarmService.class);
            CLoseReportIntent3653.setAction("com.selnero.DONE");
            PendingIntent pIntent3653 = PendingIntent.getService(getApplicationContext(), 123458, CLoseReportIntent3653, 0);

            notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "170196";
                String CHANNEL_NAME = "Voice_Alarm";

                NotificationChannel notificationChannel = new
                        NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH);

                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(false);
                notificationChannel.setShowBadge(false);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // The channel id must match the one created above on API 26 and later, or the
            // notification is not shown there.
            builder = new NotificationCompat.Builder(getApplicationContext(), "170196");
            builder.setContentTitle("Prescription uploading...").setContentText("0%").setSmallIcon(R.drawable.ic_launcher)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .addAction(R.drawable.cancel_circle, "Cancel", pIntent365)
                    .addAction(R.drawable.done_icon, "Done", pIntent3653);
            builder.setProgress(100, 0, false);
            // Every progress, error and success update reuses this notification id, so each one
            // replaces the previous notification instead of adding another.
            notificationManager.notify(170196, builder.build());
            for (int i = 0; i < mListFiles.size(); i++) {
                local_path = mListFiles.get(i).getFile_path();
                String path = null;
                final Uri returnUri = Uri.fromFile(new File(local_path));
                try {
                    // For a file URI, getPath returns the URI path unchanged.
                    path = getPath(returnUri);
                } catch (URISyntaxException e) {
                    path = null;
                    e.printStackTrace();
                }
                file = new File(path);

                // A directory is measured as the total size of its contents, so a path that does
                // not exist measures 0 and is skipped as empty.
                double d = (double) getFolderSize(file);
                // Converts bytes to megabytes in decimal units, so 26,000,000 bytes gives 26.0 and
                // is skipped, while 25,000,000 gives 25.0 and is kept.
                filesize = 0.000001 * d;
                // Skip empty files and files larger than 25 MB
                if (filesize > 25 || d == 0) {
                    // Skipped files are removed from the expected total so the completion check in
                    // UploadListener can still be reached by the remaining uploads.
                    multipleFIlesCount--;
                    Toast.makeText(getApplicationContext(), "File Not Supported", Toast.LENGTH_SHORT).show();
                } else {
                    String[] array = path.split("/");
                    Originalfilename = array[array.length - 1];
                    String extension = file.getName();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                    String currentDateandTime = sdf.format(new Date());
                    String no = String.valueOf(Math.random());
                    // Only the text after the last dot is kept as the extension; a name without a
                    // dot keeps the whole name.
                    String[] exte = extension.split("\\.");
                    // The stored object name is a timestamp, then a random number, then the
                    // extension of the source file, for example 05_03_2021_14_30_00_0.8123.jpg, so
                    // repeated names from different prescriptions do not collide in the bucket.
                    fileName = currentDateandTime + "_" + no + "." + exte[exte.length - 1];

                    if (fileName == null) {
                        Toast.makeText(getApplicationContext(), "Not Valid File", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        MultipleFilesModel multipleFilesModel = new MultipleFilesModel();
                        multipleFilesModel.setFile_type("IMAGE");
                        multipleFilesModel.setFile_name(Originalfilename);
                        multipleFilesModel.setFile_size(filesize);
                        multipleFilesModel.setFile_type("IMAGE");
                        multipleFilesModel.setFile_name_converted(fileName);
                        multipleFilesModel.setFile_path(path);
                        multipleFilesModel.setLocal_path(local_path);
                        multipleFilesModel.setPrescription_id(mListFiles.get(i).getPrescription_id());
                        multipleFilesModel.setFile_data(mListFiles.get(i).getTemplate_id_string());
                        multipleFilesModel.setFolder_id(mListFiles.get(i).getFolder_id());
                        resultlist.add(multipleFilesModel);


                        ObjectMetadata objectMetadata = new ObjectMetadata();
                        objectMetadata.addUserMetadata("key", fileName);
                        System.out.println("Content type is========" + objectMetadata.getContentType());


                        // The bucket name here has to match the host used in uploadMulti, because
                        // the server receives a URL built from fileName rather than a value
                        // returned by the transfer.
                        observer = transferUtility.upload(
                                "app-uploads",
                                fileName,
                                file, objectMetadata.clone()
                        );
                        uploadsById.put(observer.getId(), multipleFilesModel);
                        // Each upload gets its own listener instance, but all listeners share the
                        // service's counters and notification builder.
                        observer.setTransferListener(new UploadListener());
                    }
                }
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);

            builder.setContentText("0%").setProgress(100, 0, false);
            showUploadError();

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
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
     * Resolves a document, content or file URI to a filesystem path. It returns null when the URI
     * cannot be resolved or the query fails.
     */
    @SuppressLint("NewApi")
    private String getPath(Uri uri) throws URISyntaxException {
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String selection = null;
        String[] selectionArgs = null;
        if (needToCheckUri && DocumentsContract.isDocumentUri(getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // Document ids from external storage have the form volume:relative/path; only the
                // part after the colon is appended to the primary storage root.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // Download document ids are treated as numeric ids, so Long.valueOf throws on any
                // other form.
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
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

                // Media document ids have the form type:rowId, and the row id is used to select
                // the row in the matching media table.
                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {

            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = getApplicationContext().getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);
                // Only the DATA column is requested, and the first row's value is used as the
                // path.
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Recursively sums file lengths. For a plain file this is its length, and for a missing file
     * it is 0.
     */
    public static long getFolderSize(File f) {
        if (f.isDirectory()) {
            long size = 0;
            for (File file : f.listFiles()) {
                size += getFolderSize(file);
            }
            return size;
        } else {
            return f.length();
        }
    }

    /**
     * Advances the shared progress notification as uploads change state; only COMPLETED and errors
     * are acted on.
     */
    private class UploadListener implements TransferListener {

        @Override
        public void onStateChanged(int id, TransferState state) {
            if (state.name().equals("COMPLETED")) {
                successcount++;
                // Each completed upload adds an even share of 100 using integer division, so with
                // 3 files the steps are 33, 66 and then 100 once all three are done.
                builder.setContentText(successcount * 100 / multipleFIlesCount + "%");
                builder.setProgress(100, successcount * 100 / multipleFIlesCount, false);
                notificationManager.notify(170196, builder.build());
                currentprogress = successcount * 100 / multipleFIlesCount;
                // The batch ends only when every counted file has either completed or failed; the
                // counters reset before uploadMulti so a later batch starts from zero.
                if (multipleFIlesCount == successcount + failedcount) {
                    multipleFIlesCount = 0;
                    successcount = 0;
                    failedcount = 0;
                    // The server is told about the batch only after all uploads settle, and it
                    // receives every entry in resultlist, built in the same order as the upload
                    // loop.
                    uploadMulti();
                    Util.dimissProDialog();
                }
            }
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        }

        @Override
        public void onError(int id, Exception ex) {
            Util.dimissProDialog();
            resultlist.remove(uploadsById.get(id));
            failedcount++;
            // This check runs after failedcount is incremented, so it includes the current
            // failure.
            if (multipleFIlesCount == successcount + failedcount) {
                builder.setContentText(successcount * 100 / multipleFIlesCount + "%");
                builder.setProgress(100, successcount * 100 / multipleFIlesCount, false);
                showUploadError();
                if (successcount > 0) {
                    uploadMulti();
                }
            }
        }
    }

    public void uploadMulti() {
        // Sends one request that lists every file uploaded in the batch along with its
        // prescription and folder, so the server can record them.
        Cmd cmd = new CMD_tab_save_offline_prescription();
        builder.setContentTitle("Wait...");
        builder.setProgress(100, 100, false);
        notificationManager.notify(170196, builder.build());
        JSONObject jsonObject;
        JSONArray file_array = new JSONArray();
        try {
            for (int i = 0; i < resultlist.size(); i++) {
                jsonObject = new JSONObject();
                // The public URL is rebuilt from the converted file name that was used as the
                // upload key.
                jsonObject.put("file_path", "https://app-uploads.s3.example/" + resultlist.get(i).getFile_name_converted());
                jsonObject.put("file_id", "0");
                jsonObject.put("drive_folder_id", resultlist.get(i).getFolder_id());
                jsonObject.put("prescription_id", resultlist.get(i).getPrescription_id());
                jsonObject.put("template_id_string", resultlist.get(i).getFile_data());
                jsonObject.put("local_file_path", resultlist.get(i).getLocal_path());
                jsonObject.put("file_name", resultlist.get(i).getFile_name());
                jsonObject.put("file_size", resultlist.get(i).getFile_size());
                file_array.put(jsonObject);
            }
        } catch (JSONException j) {
            j.printStackTrace();
        }
        cmd.addData("file_array", file_array);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Only the response to the save command is handled; other actions are ignored.
        if (response.action.equals("tab_save_offline_prescription")) {
            try {
                ArrayList<String> success_files = new ArrayList<>();
                ArrayList<String> uploaded_files = new ArrayList<>();
                JSONObject obj = new JSONObject(response.respStr);
                // The status arrives as a string, so a value that is not numeric throws and ends
                // up in the catch below.
                int status = Integer.parseInt(obj.getString("status"));
                String message = obj.getString("message");
                if (status == 1) {
                    JSONArray success_file_list = obj.getJSONArray("success_files");
                    for (int i = 0; i < success_file_list.length(); i++) {
                        success_files.add(success_file_list.getString(i));
                    }
                    // The stored list is read again instead of reusing offline_files, because the
                    // list is saved back in its stored shape with whole prescriptions.
                    ArrayList<TabDataModal> offline_file = Util.get_voice_prescription_file(getApplicationContext());
                    if (success_files.size() > 0) {
                        // Drop uploaded files from the stored list and remove emptied prescriptions
                        for (int i = 0; i < success_files.size(); i++) {
                            if (offline_file.size() > 0) {
                                for (int j = 0; j < offline_file.size(); j++) {
                                    ArrayList<String> result = offline_file.get(j).getPrescription_file();
                                    for (int k = 0; k < result.size(); k++) {
                                        // Paths are matched case-insensitively against the local
                                        // paths that were sent as local_file_path.
                                        if (result.get(k).equalsIgnoreCase(success_files.get(i))) {
                                            uploaded_files.add(result.get(k));
                                            result.remove(k);
                                            offline_file.get(j).getPrescription_data().remove(k);
                                        }
                                    }
                                    if (result.size() == 0) {
                                        offline_file.remove(j);
                                    }
                                }
                            }
                        }
                        // Local files are deleted only after the server confirms them, so files
                        // that were not confirmed stay for the next batch.
                        for (int i = 0; i < uploaded_files.size(); i++) {
                            File mFile = new File(uploaded_files.get(i));
                            mFile.delete();
                        }
                        // The trimmed list is written back so confirmed files are not uploaded
                        // again.
                        Util.voice_prescription_file(offline_file, getApplicationContext());
                        builder.setContentTitle("Prescription uploaded successfully");
                        builder.setProgress(100, 100, false);
                        notificationManager.notify(170196, builder.build());
                    }
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } else {
                    builder.setProgress(100, 100, false);
                    showUploadError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error("" + Log.getStackTraceString(e), getApplicationContext());
                showUploadError();
            }
        }

    }

    /** Swaps the Done action for Try Again, which starts this service again, and shows the upload error. */
    private void showUploadError() {
        Intent CLoseReportIntent = new Intent(getApplicationContext(), VoiceAlarmService.class);
        CLoseReportIntent.setAction("com.selnero.AN_INTENT");
        PendingIntent pIntent = PendingIntent.getService(getApplicationContext(), 123457, CLoseReportIntent, 0);
        builder.mActions.remove(1);
        builder.setContentTitle("Prescription uploading error").addAction(R.drawable.error_size, "Try Again", pIntent);
        notificationManager.notify(170196, builder.build());
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
}
