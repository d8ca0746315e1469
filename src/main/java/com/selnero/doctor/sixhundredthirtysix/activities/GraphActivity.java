/*
 * Shows a child's growth chart in a fragment. For users whose stored role id is 5, it also lets
 * them submit a new weight, height and head-circumference entry through a full-screen dialog.
 * onCreate reads the child's id, name and subtitle from the launching intent, hands them to the
 * chart fragment, and wires the back and add buttons. The dialog's submit handler posts the values
 * with this activity as the listener. onWSResultEvent then asks the fragment to reload the table
 * for the span it is showing and closes the dialog.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.github.clans.fab.FloatingActionButton;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.fragments.GrothChartFragment;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDadd_child_growth;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.Calendar;

public class GraphActivity extends FragmentActivity implements WSEventListener {
    private FloatingActionButton fab_add_folder;
    /**
     * Defaults to 0 when the intent carries no "ID" extra; the same value goes to the fragment and
     * into every growth entry sent.
     */
    private int child_id;
    private String name;
    String subtitle;
    TextView header;
    GrothChartFragment frag;
    private ImageView back;
    private TextView addgrowth;
    /**
     * These are reassigned each time the dialog is built, so addchild can only run after
     * add_child_Growth_dialog has set them.
     */
    EditText weight, height, bhs;
    Dialog dialog;
    LinearLayout lladdchild;
    TextView date;
    private TextView head;
    int flag = 0;
    private TransferUtility transferUtility;
    boolean isMale = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.growth_chart_fragment);
            child_id = getIntent().getIntExtra("ID", 0);
            name = getIntent().getStringExtra("NAME");
            subtitle = getIntent().getStringExtra("SUBTITLE");
            Bundle b1 = new Bundle();
            frag = new GrothChartFragment();
            b1.putInt("ID", child_id);
            b1.putString("NAME", name);
            b1.putString("SUBTITLE", subtitle);
            // The intent values are passed to the fragment as arguments under the same keys, with
            // an extra FROM marker set to GRAPH.
            b1.putString("FROM", "GRAPH");
            frag.setArguments(b1);
            Util.loadFragment(this, R.id.FragContainer, frag, false);

            back = (ImageView) findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            addgrowth = (TextView) findViewById(R.id.addgrowth);
            // Only role id 5 sees the add button; every other role gets GONE, so the button takes
            // no space in the layout.
            if (AppPreferences.getInstance(GraphActivity.this).getRoleId() == 5){
                addgrowth.setVisibility(View.VISIBLE);
            }else {
                addgrowth.setVisibility(View.GONE);
            }

            addgrowth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_child_Growth_dialog();
                }
            });


        } catch (Exception exception) {

            // Any exception during setup is logged instead of crashing, and the activity stays
            // open with whatever views were wired before the failure.
            AppGlobals.logger.error("" + Log.getStackTraceString(exception), GraphActivity.this);
            exception.printStackTrace();

        }
    }

    //--------------------------------Dialog for adding Growth Data--------------------------------------------------------------------
    private void add_child_Growth_dialog() {

        // Each call builds a fresh Dialog and overwrites the field, so onWSResultEvent dismisses
        // the dialog that was opened most recently.
        dialog = new Dialog(GraphActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_child_growth);
        transferUtility = Util.getTransferUtility(GraphActivity.this);
        dialog.setCancelable(true);
        weight = (EditText) dialog.findViewById(R.id.weight);
        height = (EditText) dialog.findViewById(R.id.height);
        bhs = (EditText) dialog.findViewById(R.id.bhs);
        TextView subtitle1 = (TextView) dialog.findViewById(R.id.subtitle);
        // If the launching intent had no SUBTITLE extra, the concatenation shows the text "null".
        subtitle1.setText( "" + subtitle);
        lladdchild = (LinearLayout) dialog.findViewById(R.id.lladdchild);
        date = (TextView) dialog.findViewById(R.id.date);

        header = (TextView) dialog.findViewById(R.id.header);
        header.setText(name);

        // This local back button shadows the activity's field and only dismisses the dialog, not
        // the activity.
        ImageView back = (ImageView) dialog.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1. For example, day 5 with month index 2 is
        // shown as 5-3-<year>, with no zero padding.
        date.setText("" + day + "-" + (month + 1) + "-" + year);


        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startdate();
            }
        });


        lladdchild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addchild();
            }
        });


        dialog.show();

        dialog.getWindow();
        // Both the transparent background and the match-parent size are applied to the window
        // after show(), so the dialog fills the screen and shows only its layout's own background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void startdate() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // The picker always opens on today's date rather than on the date already shown in the
        // field.
        DatePickerDialog mDataPickerDialog = new DatePickerDialog(GraphActivity.this, DatePickerDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                try {
                    // Uses the same unpadded day-month-year format as the default, so the text
                    // sent to the server keeps one shape.
                    date.setText("" + dayOfMonth + "-" + (month + 1) + "-" + year);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, year, month, day);


        mDataPickerDialog.show();
    }

    public void addchild() {

        // At least one of the three fields must have text; any fields left blank are still sent as
        // empty strings.
        if (Util.hasText(weight.getText().toString())
                || Util.hasText(height.getText().toString())
                || Util.hasText(bhs.getText().toString())) {

            Util.showProDialog(GraphActivity.this);
            Cmd growth_data = new CMDadd_child_growth();
            growth_data.addData("weight", weight.getText().toString());
            growth_data.addData("height", height.getText().toString());
            growth_data.addData("head_circumference", bhs.getText().toString());

            growth_data.addData("child_id", child_id);
            growth_data.addData("date", date.getText().toString());
            // The reply arrives in onWSResultEvent because this activity is passed as the
            // listener; the progress dialog shown above stays up until then.
            WSInteraction wsCall = WSInteraction.getInstance("post", growth_data.getJsonData(), growth_data.getCmd(), null, this);
            wsCall.execute();

        } else {
            Toast.makeText(GraphActivity.this, "Please Fill Atleast One Field", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onWSResultEvent(NetworkResponse result) {
        // The progress dialog closes for every result. On failure the entry dialog stays open, so
        // the user can retry.
        Util.dimissProDialog();
        if (result.isSuccess()) {
            if (result.action.equals("add_child_growth") && frag != null) {
                // frag.year holds the span in months, mapped to a table index: 12→1, 24→2, 36→3,
                // 48→4, 60→5. For example, 36 reloads with get_child_graph_table(3, child_id). Any
                // other value skips the reload, but the dialog is still dismissed.
                if (frag.year == 12) {
                    frag.get_child_graph_table(1,child_id);
                } else if (frag.year == 24) {
                    frag.get_child_graph_table(2,child_id);
                } else if (frag.year == 36) {
                    frag.get_child_graph_table(3,child_id);
                } else if (frag.year == 48) {
                    frag.get_child_graph_table(4,child_id);
                } else if (frag.year == 60) {
                    frag.get_child_graph_table(5,child_id);
                }
                dialog.dismiss();
            }
        }
    }
}
