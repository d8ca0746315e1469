/*
 * Static helpers for the chat code: a short toast, a network check, a static map image URL for
 * given coordinates, a key built from two ids and a number, and hiding the soft keyboard. The
 * fields hold shared storage and id settings.
 */
package com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Util {

    /**
     * This is public and not final, so any caller can change it for all other readers.
     */
    public static int thin_app_id = 1;

    public static final String URL_STORAGE_REFERENCE = "gs://chat-storage.example";
    public static final String FOLDER_STORAGE_IMG = "images";


    public static void initToast(Context context, String text){
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }


    public static boolean verificaConexao(Context context) {
        ConnectivityManager conectivtyManager = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // This is true only when active network info exists and reports both available and
        // connected. The null check runs first, so the later calls never run on null.
        return conectivtyManager.getActiveNetworkInfo() != null
                && conectivtyManager.getActiveNetworkInfo().isAvailable()
                && conectivtyManager.getActiveNetworkInfo().isConnected();
    }


    public static String local(String latitude, String longitude){
        return "https://maps.googleapis.com/maps/api/staticmap?center="+latitude+","+longitude+"&zoom=18" +
                "&size=280x280&markers=color:red|"+latitude+","+longitude;
    }



    // Builds an order-independent key from the two ids, followed by the given number
    public static String create_firebase_reference(String appId, String userId, int user_id){
        List<String> usersList = new ArrayList<String>();
        usersList.add(appId);
        usersList.add(userId);
        // Sorting gives the same result for either argument order; for example, ("b", "a", 7) and
        // ("a", "b", 7) both give "a_b_7".
        Collections.sort(usersList);
        String usersFinal = "";
        for (String key: usersList) {
            usersFinal +=key+"_";
        }
        usersFinal +=user_id;
        return usersFinal.toString();
    }

    public static void hideKeyBordOnStartup(Context context)
    {
        try {
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any exception, such as a context that is not an Activity or no focused view, is
            // caught and ignored, so the call then does nothing.
            inputManager.hideSoftInputFromWindow(((Activity) context)
                    .getCurrentFocus().getWindowToken(), 0);

        }
        catch(Exception ex) {

        }
    }


}
