/*
 * Lists the devices the account is logged in on and lets the user sign one out after confirming
 * with an OTP. onCreate posts get_login_device_list with this device's ANDROID_ID. The response
 * builds ActiveUser items and a new ActiveUserAdapter, which receives this activity so its rows
 * can call send_login_verification_otp and logout_from_device. All three requests share
 * onWSResultEvent, which branches on result.action. The OTP and logout branches reach into
 * activeUserAdapter, so the device list must have loaded before either request is sent.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.ActiveUserAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ActiveUser;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_login_device_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_logout_from_device;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_send_login_verification_otp;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActiveUserActivity extends BaseActivity implements WSEventListener {
    ArrayList<ActiveUser> activeUserArrayList;
    ActiveUserAdapter activeUserAdapter;
    RecyclerView active_user_recycle;
    ImageView back;
    /**
     * Holds the adapter row whose logout is pending. logout_from_device sets it and the logout
     * response reads it. Only one value is kept, so a second logout sent before the first is
     * answered overwrites it.
     */
    int position;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_user_layout);

        back=findViewById(R.id.back);
        active_user_recycle=findViewById(R.id.active_user_recycle);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        active_user_recycle.setLayoutManager(layoutManager);
        get_login_device_list();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ActiveUserActivity.this.finish();
            }
        });

    }

    public void get_login_device_list()
    {
        Util.showProDialog(ActiveUserActivity.this);
        // The ANDROID_ID of this device is sent along with the list request.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Cmd cmd = new CMD_get_login_device_list();
        cmd.addData("device_id",android_id);
        WSInteraction.getInstance("post", cmd.getJsonData() , cmd.getCmd(), null, this).execute();
    }

    /**
     * Asks the server to send an OTP for the chosen session; on success the adapter's generateOTP
     * is called.
     */
    public void send_login_verification_otp(String login_stats_id)
    {
        Util.showProDialog(ActiveUserActivity.this);
        Cmd cmd = new CMD_send_login_verification_otp();
        cmd.addData("login_stats_id",login_stats_id);
        WSInteraction.getInstance("post", cmd.getJsonData() , cmd.getCmd(), null, this).execute();
    }

    /**
     * Position is the adapter row to mark INACTIVE once the server confirms the logout.
     */
    public void logout_from_device(String login_stats_id,String otp,int Position)
    {
        Util.showProDialog(ActiveUserActivity.this);
        this.position=Position;
        Cmd cmd = new CMD_logout_from_device();
        cmd.addData("login_stats_id",login_stats_id);
        cmd.addData("otp",otp);
        WSInteraction.getInstance("post", cmd.getJsonData() , cmd.getCmd(), null, this).execute();
    }
    @Override
    public void onWSResultEvent(NetworkResponse result) {
        // Every request here shows the dialog, so it is dismissed for every action before parsing.
        Util.dimissProDialog();
        if (result.action.equals("get_login_device_list"))
        {
            try {
                JSONObject object=new JSONObject(result.respStr);
                // status arrives as a string and is parsed. A non-numeric value throws into the
                // catch, and the screen is left unchanged.
                int status=Integer.parseInt(object.getString("status"));
                String message=object.getString("message");
                if(status==1)
                {
                    // Each successful load builds a new list and a fresh adapter instead of
                    // updating the old ones.
                    JSONArray array=object.getJSONObject("data").getJSONArray("list");
                    activeUserArrayList =new ArrayList<ActiveUser>();
                    for(int i=0;i<array.length();i++)
                    {
                        JSONObject object1=array.getJSONObject(i);
                        ActiveUser activeUser=new ActiveUser();
                        // optString returns an empty string for any missing key, so a sparse row
                        // still becomes an item. Server keys map onto differently named setters,
                        // for example device_id to active_user_id and email to active_user_name.
                        activeUser.setLogin_stats_id(object1.optString("login_stats_id"));
                        activeUser.setActive_user_id(object1.optString("device_id"));
                        activeUser.setActive_user_name(object1.optString("email"));
                        activeUser.setActive_user_mobile(object1.optString("mobile"));
                        activeUser.setMobile_brand(object1.optString("brand_name"));
                        activeUser.setMobile_emei(object1.optString("imei"));
                        activeUser.setMobile_model(object1.optString("modal_name"));
                        activeUser.setIs_active(object1.optString("status"));
                        activeUser.setLogin_datetime(object1.optString("login_datetime"));
                        activeUserArrayList.add(activeUser);
                    }
                    // The activity is handed to the adapter so that its rows can trigger the OTP
                    // and logout requests above.
                    activeUserAdapter=new ActiveUserAdapter(getApplicationContext(), activeUserArrayList,ActiveUserActivity.this);
                    active_user_recycle.setAdapter(activeUserAdapter);
                }else
                {
                    Toast.makeText(ActiveUserActivity.this,message,Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (result.action.equals("send_login_verification_otp"))
        {
            try {
                JSONObject object=new JSONObject(result.respStr);
                int status=Integer.parseInt(object.getString("status"));
                String message=object.getString("message");
                if (status==1)
                {
                   //show otp screen
                    activeUserAdapter.generateOTP();

                }else
                {
                    Toast.makeText(ActiveUserActivity.this,message,Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e)
            {
                e.printStackTrace();

            }
        }
        else if (result.action.equals("logout_from_device"))
        {
            try {
                JSONObject object=new JSONObject(result.respStr);
                int status=Integer.parseInt(object.getString("status"));
                String message=object.getString("message");

                if(status==1)
                {
                    // Closes the adapter's dialog, then marks only the saved row as INACTIVE and
                    // redraws that row instead of reloading the list.
                    activeUserAdapter.dialog.dismiss();
                    activeUserAdapter.feedItemList.get(position).setIs_active("INACTIVE");
                    activeUserAdapter.notifyItemChanged(position);
                }else
                {
                    Toast.makeText(ActiveUserActivity.this,message,Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }


    }
}
