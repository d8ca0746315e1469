/*
 * Shows the doctor's referral points and opens the referred-friends screen. onCreate picks a
 * tablet or phone layout from the physical screen diagonal and then requests the referral data.
 * The reply stores the points and a stats path, and tapping the referred-friends row logs the tap
 * and passes that path on.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_doctor_refer_functionality_log;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_doctor_refferal_data;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import org.json.JSONObject;

public class RefferAndEarn extends BaseActivity implements WSEventListener {
    String stats_path, referral_points;
    ImageView back;
    LinearLayout reffered_friend_layout, invite_friend_layout;
    TextView total_points;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The diagonal in inches is worked out from pixel counts and per-axis density. Example:
        // 1200 x 1920 px at 240 dpi gives 5 by 8 inches and a diagonal of about 9.43, so the
        // tablet layout is chosen.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;

        float widthDpi = metrics.xdpi;
        float heightDpi = metrics.ydpi;

        float widthInches = widthPixels / widthDpi;
        float heightInches = heightPixels / heightDpi;

        double diagonalInches = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));

        if (diagonalInches > 7.0) {
            // 7inch device or bigger
            setContentView(R.layout.clinic_layout_tab);
        } else {
            // smaller device
            setContentView(R.layout.clinic_layout);
        }

        final CardView crd1=(CardView)findViewById(R.id.crd_new_appoint);
        crd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card only runs an animation when tapped; it opens nothing.
                Util.objectAnimator(crd1);
            }
        });
        total_points = (TextView) findViewById(R.id.total_points);
        reffered_friend_layout = (LinearLayout) findViewById(R.id.reffered_friend_layout);
        reffered_friend_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doctor_refer_functionality_log("REFERRED_FRIENDS");
                // stats_path is still null if the referral reply has not arrived yet or reported a
                // failure.
                startActivity(new Intent(RefferAndEarn.this, Reffered_doctor.class).putExtra("stats_path", stats_path));
            }
        });
        get_doctor_refferal_data();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nwResponse) {
        // Only the referral-data reply is handled. Replies to the functionality log reach this
        // method too but match no branch and are ignored.
        if (nwResponse.action.equals("get_doctor_refferal_data")) {
            Util.dimissProDialog();

            try {
                JSONObject jsonobj = new JSONObject(nwResponse.respStr);
                int status = Integer.parseInt(jsonobj.getString("status"));
                // On any status other than 1, the points text and stats path keep their previous
                // values.
                if (status == 1) {
                    referral_points = jsonobj.getString("referral_points");
                    stats_path = jsonobj.getString("stats_path");
                    total_points.setText(referral_points);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
            }
        }
    }

    /**
     * Shows a progress dialog, which onWSResultEvent dismisses when the reply arrives.
     */
    public void get_doctor_refferal_data() {
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_doctor_refferal_data();
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }

    /**
     * Sends the given log type to the server without a progress dialog. The screen does not wait
     * for or act on the reply.
     */
    public void doctor_refer_functionality_log(String name) {
        Cmd cmdRefer = new CMD_doctor_refer_functionality_log();
        cmdRefer.addData("log_type", name);
        WSInteraction interaction = WSInteraction.getInstance("post", cmdRefer.getJsonData(), cmdRefer.getCmd(), null, this);
        interaction.execute();
    }

}
