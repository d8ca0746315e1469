/*
 * Shows a stored HTML message in a dialog that cannot be cancelled, but only when the stored
 * audience matches the current user: ALL for anyone, ADMIN for role id 5, USER for role id 1.
 * Closing the dialog overwrites the stored message and audience and finishes the activity. Because
 * OTHER matches no audience branch, the message does not return on later launches.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;

import de.hdodenhof.circleimageview.CircleImageView;

public class OpenCustomMessageDialog extends BaseActivity {
    SharedPreferences sharedpreferences;
    Dialog custom_msg_dialog;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_custom_message_dialog);
        // Any exception, including a missing SHOW_CUSTOM_MESSAGE_TO whose null value cannot be
        // compared, is printed and leaves the activity showing no dialog.
        try {
            sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            String strCustomMessage = sharedpreferences.getString("CUSTOM_MESSAGE", null);
            String showCustomMessageTo = sharedpreferences.getString("SHOW_CUSTOM_MESSAGE_TO", null);
            if(custom_msg_dialog!=null){
                custom_msg_dialog.dismiss();
            }
            // Audience values are compared without case; an audience whose role check fails shows
            // nothing.
            if(showCustomMessageTo.equalsIgnoreCase("ALL")){
                createNotificationDialog(strCustomMessage, OpenCustomMessageDialog.this);
            }else if(showCustomMessageTo.equalsIgnoreCase("ADMIN") && (AppPreferences.getInstance(getApplicationContext()).getRoleId()==5)){
                createNotificationDialog(strCustomMessage, OpenCustomMessageDialog.this);
            }else if(showCustomMessageTo.equalsIgnoreCase("USER") && (AppPreferences.getInstance(getApplicationContext()).getRoleId()==1)){
                createNotificationDialog(strCustomMessage, OpenCustomMessageDialog.this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Builds the dialog from notification_layout_dialog, loads the description as HTML into the
     * WebView and sets the app name header. The dialog is kept in a field so the close listener
     * can dismiss it.
     */
    public void createNotificationDialog(String description, OpenCustomMessageDialog context){
        custom_msg_dialog= new Dialog(context);
        custom_msg_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.notification_layout_dialog, null);
        custom_msg_dialog.setContentView(layout);
        // Back presses and outside touches do nothing, so the close button is the only way out.
        custom_msg_dialog.setCancelable(false);
        custom_msg_dialog.getWindow().setBackgroundDrawable(null);
        WebView msg= (WebView) custom_msg_dialog.findViewById(R.id.message);
        msg.getSettings().setJavaScriptEnabled(true);
        msg.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null);
        CircleImageView closeDialog=(CircleImageView)custom_msg_dialog.findViewById(R.id.close_dialog);
        TextView show_app_name=(TextView)custom_msg_dialog.findViewById(R.id.show_app_name);
        show_app_name.setText(getApplicationContext().getResources().getString(R.string.app_name));

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores "NULL" and "OTHER"; OTHER matches none of the audience branches, so the
                // next onCreate shows nothing until new values are stored.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("CUSTOM_MESSAGE","NULL");
                editor.putString("SHOW_CUSTOM_MESSAGE_TO","OTHER");
                editor.commit();
                custom_msg_dialog.dismiss();
                closeActivity();
            }
        });
        custom_msg_dialog.show();

        // Applied after show(), so the window spans the full width while its height follows the
        // content.
        custom_msg_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }
    public void closeActivity(){
        finish();
    }

    @Override
    protected void onDestroy() {
        if(custom_msg_dialog!=null && custom_msg_dialog.isShowing()){
            custom_msg_dialog.dismiss();
        }
        super.onDestroy();
    }


}
