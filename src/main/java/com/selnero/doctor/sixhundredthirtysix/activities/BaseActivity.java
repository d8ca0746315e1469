/*
 * Base activity that other screens extend to share presence reporting, language setup and the
 * startup check against the server. On resume it sends an Online status over the app-wide socket.
 * On pause it waits five seconds and sends Offline only if no activity resumed meanwhile; the
 * shared AppGlobals flags coordinate this across activities. Each resume also walks a chain of
 * permission requests (storage, then camera, then fine location). That chain ends in a
 * version/maintenance check whose JSON reply decides whether to clear app data, show an update
 * dialog or show a maintenance dialog.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.network.AppVersionCheckHandler;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.AddUserlogHandler;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import io.socket.client.Socket;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Subclasses must call super.onCreate so that mSocket is set before onResume and onPause use it.
 */
public class BaseActivity extends AppCompatActivity {


    /**
     * dialog is the update prompt and dialog1 the maintenance notice; is_show_data dismisses
     * either one when the server reports it is no longer needed.
     */
    Dialog dialog,dialog1;
    /**
     * The request codes are all distinct, so onRequestPermissionsResult can tell which request a
     * result belongs to.
     */
    private static final int MY_PERMISSIONS_REQUEST_Access_Fine_Location = 565;
    private static final int MY_PERMISSIONS_REQUEST_Access_Coarese_Location = 454;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 23;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 333 ;
    private final int READ_PHONE_STATE_PERMISSION =596;
    private final int STORAGE_PERMISSION_RC = 112;
    Socket mSocket;




    protected void onCreate (@Nullable  Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Takes the socket the application object holds, so every activity sends on the same
        // connection.
        mSocket = ((AppGlobals)getApplication()).getSocket();
    }

    protected void onPause(){
        super.onPause();

        // Marks the app as paused; the delayed task below reads this flag, and onResume clears it.
        AppGlobals.onPause=true;

        // Report offline only if the app is still paused after the delay
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // If any activity's onResume ran within the 5000 ms window, the flag is false and
                // no Offline is sent. Moving between screens therefore does not flicker the
                // status.
                if(AppGlobals.onPause) {
                    // Clearing onResume lets the next onResume send Online again.
                    AppGlobals.onResume=false;
                    AppGlobals.onPause=false;
                    JSONObject jsonObject=new JSONObject();
                    try {
                        jsonObject.put("mobile", AppPreferences.getInstance(getApplicationContext()).getMobileNo());
                        // thin_app_id is always sent as this fixed value, in both the Offline and
                        // Online payloads.
                        jsonObject.put("thin_app_id", 607);
                        jsonObject.put("username", AppPreferences.getInstance(getApplicationContext()).getUserName());
                        jsonObject.put("online_status","Offline");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mSocket.emit("change_online_status",jsonObject);
                }
            }
        }, 5000);
    }


    protected void onStart(){
        super.onStart();
    }

    protected void onStop(){
        super.onStop();
    }

    protected void onPostResume(){
        super.onPostResume();
    }

    protected void onRestart(){
        super.onRestart();
    }

    protected void onDestroy(){
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();

        // The user log is sent on every resume until one request succeeds; addUserLog then clears
        // add_user_log.
        if(AppGlobals.add_user_log) {
            addUserLog();
        }
        // Cancels any Offline report still waiting from an earlier onPause.
        AppGlobals.onPause=false;
        // onResume stays true while the app counts as online, so switching activities sends Online
        // only once.
        if(!AppGlobals.onResume) {
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("mobile", AppPreferences.getInstance(getApplicationContext()).getMobileNo());
                jsonObject.put("thin_app_id", 607);
                jsonObject.put("username", AppPreferences.getInstance(getApplicationContext()).getUserName());
                jsonObject.put("online_status","Online");
                // The flag is set only if every put succeeded; after a JSONException it stays
                // false and the next resume tries again. The emit below runs in either case.
                AppGlobals.onResume=true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mSocket.emit("change_online_status",jsonObject);
        }

        SharedPreferences preferences = BaseActivity.this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String lang = preferences.getString("LANGUAGE", "");
        // When Util.hasText(lang) returns true, the stored value chooses Hindi or English
        // and is written back unchanged. Otherwise English is applied and stored.
        if(Util.hasText(lang)){
            if (lang.equalsIgnoreCase("HINDI")) {
                AppGlobals.getInstance().updateLocale("hi", this);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("LANGUAGE","HINDI");
                editor.commit();
                AppGlobals.setLocale("hi", this);
            }else if(lang.equalsIgnoreCase("ENGLISH"))  {
                AppGlobals.getInstance().updateLocale("en", this);
                AppGlobals.setLocale("en", this);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("LANGUAGE","ENGLISH");
                editor.commit();
            }
        }
        else{
            AppGlobals.getInstance().updateLocale("en", this);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("LANGUAGE","ENGLISH");
            editor.commit();
            AppGlobals.setLocale("en", this);
        }

        // null when the preference was never written.
        AppGlobals.advance_quick_appointment = preferences.getString("NEW_QUICK_APPOINTMENT", null);

        getAppVersion();


    }

    /**
     * Runs the permission chain only while AppGlobals.is_permission_allow is set. The chain is
     * storage, then camera, then fine location, and it ends in getAppVersionAfterPermission once
     * all three are granted.
     */
    public void getAppVersion() {


            if (AppGlobals.is_permission_allow){
                getpermissionforStorage();}


    }

    public void getAppVersionAfterPermission() {

        // The listener runs when the version-check request completes; replies that are not
        // successful are ignored.
        AppVersionCheckHandler handler = AppVersionCheckHandler.getInstance(BaseActivity.this , new WSEventListener() {
            @Override
            public void onWSResultEvent(NetworkResponse nwResponse) {
                if(nwResponse.isSuccess()){
                    try {
                        JSONObject object = new JSONObject(nwResponse.respStr);
                        // status is read from the nested data object, while the maintenance and
                        // support fields come from the top level. Any missing key throws
                        // JSONException, and the whole reply is then skipped.
                        JSONObject data = object.getJSONObject("data");
                        int status = data.getInt("status");
                        String message = object.getString("maintenance_message");
                        String is_support_user = object.getString("is_support_user");
                        String active_login = object.getString("active_login");


                        // A verified user without the data-found mark gets it here.
                        if(!AppPreferences.getInstance(getApplicationContext()).isDataFound() && AppPreferences.getInstance(getApplicationContext()).isVerified()){
                            AppPreferences.getInstance(getApplicationContext()).SetisDataFound(1);
                        }

                        // For a verified user, an INACTIVE login wipes all app data on API 19+. On
                        // older versions nothing happens. Unverified users go on to the normal
                        // dialog handling.
                        if(active_login.equalsIgnoreCase("INACTIVE")){
                            if(AppPreferences.getInstance(getApplicationContext()).isVerified()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    ((ActivityManager)getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData();
                                }

                            }else{
                                is_show_data(status, message, is_support_user, object);
                            }
                        }else{
                            is_show_data(status, message, is_support_user, object);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            }
        });
        handler.execute();

    }


    /**
     * Builds a non-cancelable update dialog whose button opens this package's store page. The
     * dialog stays up after the click, so the user can only get past it by updating.
     */
    public void showUpdateDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.updatedialog);
        dialog.setCancelable(false);
        TextView dialogButton = (TextView) dialog.findViewById(R.id.txtCCNext);
        dialogButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                String url = "http://play.google.com/store/apps/details?id=" + getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        });

        dialog.show();
        AppGlobals.isUpdateDialogOpen = true;
        dialog.getWindow();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void showMaintenanceDialog(String message) {
        // Dismisses any maintenance dialog already showing, so a new message never stacks a second
        // window.
        if(dialog1 != null && dialog1.isShowing())
        {
            dialog1.dismiss();
            dialog1 = null;
        }

        dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the update layout, sets its message text and hides the button, leaving the user
        // no way to close the dialog.
        dialog1.setContentView(R.layout.updatedialog);
        TextView msg = (TextView) dialog1.findViewById(R.id.message);
        msg.setText(message);
        dialog1.setCancelable(false);
        TextView dialogButton = (TextView) dialog1.findViewById(R.id.txtCCNext);
        dialogButton.setVisibility(View.GONE);
        dialog1.show();
        dialog1.getWindow();
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sends the user log; add_user_log is cleared only on success, so failures are retried on
     * later resumes.
     */
    public void addUserLog() {
        AddUserlogHandler handler = AddUserlogHandler.getInstance(BaseActivity.this, new WSEventListener() {
            @Override
            public void onWSResultEvent(NetworkResponse nwResponse) {
                if(nwResponse.isSuccess()){
                    AppGlobals.add_user_log = false;
                }
            }
        });
        handler.execute();
    }


    public void is_show_data(int status, String message, String is_support_user, JSONObject object)
    {
        // An empty or null is_support_user leaves the earlier chat-support setting and AppGlobals
        // value as they were.
        if (is_support_user != null && is_support_user.length() > 0 && !is_support_user.equalsIgnoreCase("")) {
            AppGlobals.is_support_user = is_support_user;
            // Role id 5 gets chat support even when the server answers NO.
            if (is_support_user.equalsIgnoreCase("YES") || AppPreferences.getInstance(BaseActivity.this).getRoleId() == 5) {
                DrawerActivity.showChatSupport("YES");
            } else {
                DrawerActivity.showChatSupport("NO");
            }
        }


        try {
            // Blank chat_reference values do not overwrite an existing AppGlobals.chat_reference.
            String chatReference = object.getString("chat_reference");
            if (chatReference != null && chatReference.length() > 0 && !chatReference.equalsIgnoreCase(""))
                AppGlobals.chat_reference = chatReference;

            // Any is_maintenance value other than NO, in any case, counts as maintenance mode.
            if (object.getString("is_maintenance").equalsIgnoreCase("NO")) {
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
                AppGlobals.isMaintenanceDialogOpen = false;
                // status 1 means the installed version is accepted, so any update dialog is
                // closed. Any other status shows the update dialog, unless isUpdateDialogOpen says
                // one is already open.
                if (status == 1) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    AppGlobals.isUpdateDialogOpen = false;
                } else {
                    if (!AppGlobals.isUpdateDialogOpen) {
                        AppGlobals.isMaintenanceDialogOpen = false;
                        showUpdateDialog();
                    }
                }
            } else {
                // The flag keeps repeated checks, such as one per resume, from rebuilding the
                // maintenance dialog while it is open.
                if (!AppGlobals.isMaintenanceDialogOpen) {
                    AppGlobals.isMaintenanceDialogOpen = true;
                    showMaintenanceDialog(message);
                    AppGlobals.isUpdateDialogOpen = false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the name of the first Google-type account on the device. It returns null when there
     * are none or when listing them throws.
     */
    public String getUserEmailId() {
        List<String> lst = null;
        try {
            AccountManager mAccountManager = AccountManager.get(this);
            Account[] accounts = mAccountManager.getAccountsByType("com.google");
            lst = new LinkedList<String>();
            // Keeps the platform's account order; only the first entry is used below.
            for (Account account : accounts) {
                lst.add(account.name);
            }
        }catch (Exception e){
            e.printStackTrace();
            if(lst != null){
                lst.clear();
            }
        }
        if(lst != null) {
            if (!lst.isEmpty()) {
                if (lst.get(0) != null) {
                    String email = lst.get(0);
                    String[] items = email.split("@");
                    if (items.length > 0) {
                        if (items[0] != null) {
                            return email;
                        }
                    }
                }
            }
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    private String getMyPhoneNumber(){
        TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        return mTelephonyMgr.getLine1Number();
    }

    private String getMy10DigitPhoneNumber(){
        return getMyPhoneNumber();
    }

    /**
     * If camera is not granted it asks for it; the result comes back through
     * onRequestPermissionsResult. If it is already granted, the chain moves on to fine location.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void getpermissionforcamera() {
        int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            }
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);
        }else {
            getpermissionfineLocation();
        }
    }

    /**
     * Asks for coarse location when missing; unlike the other checks, nothing is called when it is
     * already granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void getpermissionforaccesscoarselocation() {

        int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            }
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    MY_PERMISSIONS_REQUEST_Access_Coarese_Location);
        }
    }

    /**
     * Last link of the chain: once fine location is granted, the version check runs, either now or
     * after the result arrives.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void getpermissionfineLocation() {
        int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            }
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_Access_Fine_Location);
        }else {
            getAppVersionAfterPermission();
        }
    }

    /**
     * When granted it goes on to the storage step and so into the rest of the chain.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void getpermissionforPhone() {
        int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
            }
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                    READ_PHONE_STATE_PERMISSION);
        }else {
            getpermissionforStorage();
        }
    }

    /**
     * First link of the chain started by getAppVersion: if storage is granted, camera is checked
     * next.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void getpermissionforStorage() {
        int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            }
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION_RC);
        }else {
            getpermissionforcamera();
        }
    }

    /**
     * Uses a request code of its own, so its result starts the version check directly and skips
     * the camera and location steps.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void getpermissionforWriteExternalStorage() {
        int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            }
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }





    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {


        // For the USER role, results are neither acted on nor passed to super.
        if(!AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
            // Storage is handled outside the else-if chain below. Its code matches none of those
            // branches, so the result also reaches super.
            if (requestCode == STORAGE_PERMISSION_RC) {
                if (grantResults.length == 1 &&  grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getpermissionforcamera();
                } else {
                    // On API 23+ a denial without "never ask again" does nothing more; the next
                    // resume asks again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (permissions.length > 0) {
                            if (!shouldShowRequestPermissionRationale(permissions[0])) {
                                //Never ask again selected
                                OpenPermissionScreen();
                            }
                        }
                    } else {
                        getpermissionforStorage();
                    }
                }
            }
            if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
                if (grantResults.length == 1  &&  grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getpermissionfineLocation();
                } else if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                    // Never ask again selected; go on with the chain.
                    getpermissionfineLocation();
                } else {
                    // Denying camera or a location permission asks for the same one again straight
                    // away. Each branch repeats until the user grants it or, for camera and fine
                    // location, chooses never ask again.
                    getpermissionforcamera();
                }
            } else if (requestCode ==  MY_PERMISSIONS_REQUEST_Access_Fine_Location) {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getAppVersionAfterPermission();
                } else if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                    // Never ask again selected; go on with the version check.
                    getAppVersionAfterPermission();
                } else {
                    getpermissionfineLocation();
                }
            }
            else if (requestCode ==  MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getAppVersionAfterPermission();
                } else {
                    getpermissionforWriteExternalStorage();
                }
            }
            else if (requestCode ==  MY_PERMISSIONS_REQUEST_Access_Coarese_Location) {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getAppVersionAfterPermission();
                } else {
                    getpermissionforaccesscoarselocation();
                }
            }else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

        }

    /**
     * Opens this app's system settings page so the user can grant the permissions by hand, and
     * shows a short toast.
     */
    public void OpenPermissionScreen(){
        Intent intent = new Intent();
        intent.setAction( Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
        Toast.makeText(getApplicationContext(), "Please provide first required permissions", Toast.LENGTH_SHORT).show();

    }




}
