/*
 * Shows ticket counts by type and by status and opens ComplaintList filtered by whichever tile is
 * tapped. init looks up the nine count labels and nine tiles, attaches a click handler to each
 * tile, then calls getCOunt, which posts a get_ticket_process_count request under a progress
 * dialog. onWSResultEvent receives the reply, reads the nine counts from data.tickets_counts and
 * writes them into the labels. onCreate attaches the back button's handler after init, which works
 * because the button is looked up inside init.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetTickitProcessCount;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintDashboard extends BaseActivity implements WSEventListener {

    private ImageButton imgBtnAMSBack;
    /**
     * Each label pairs with the tile of the same prefix and keeps its layout text until a
     * successful count reply arrives.
     */
    private TextView quescount, suggestioncount, problemcount, incicount, taskcount, opencount, progresscount, solvedcount, cancelledcount;
    /**
     * Tiles ques, inci, problem, task and suggestion filter ComplaintList by type; open, progress,
     * solved and cancel filter it by status.
     */
    LinearLayout ques, inci, problem, task, open, progress, solved, cancel, suggestion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_ticket_dashboard);
        init();
        // Must come after init, which assigns imgBtnAMSBack; the handler just closes this screen.
        imgBtnAMSBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplaintDashboard.this.finish();
            }
        });

    }

    private void init() {
        quescount = (TextView) findViewById(R.id.quescount);
        suggestioncount = (TextView) findViewById(R.id.suggestioncount);
        incicount = (TextView) findViewById(R.id.incicount);
        problemcount = (TextView) findViewById(R.id.problemcount);
        taskcount = (TextView) findViewById(R.id.taskcount);
        opencount = (TextView) findViewById(R.id.opencount);
        progresscount = (TextView) findViewById(R.id.progresscount);
        solvedcount = (TextView) findViewById(R.id.solvedcount);
        cancelledcount = (TextView) findViewById(R.id.cancelledcount);
        imgBtnAMSBack = (ImageButton) findViewById(R.id.imgBtnAMSBack);
        ques = (LinearLayout) findViewById(R.id.ques);
        inci = (LinearLayout) findViewById(R.id.inci);
        problem = (LinearLayout) findViewById(R.id.problem);
        task = (LinearLayout) findViewById(R.id.task);
        open = (LinearLayout) findViewById(R.id.open);
        progress = (LinearLayout) findViewById(R.id.progress);
        solved = (LinearLayout) findViewById(R.id.solved);
        cancel = (LinearLayout) findViewById(R.id.cancel);
        suggestion = (LinearLayout) findViewById(R.id.suggestion);

        // Every tile handler builds the same ComplaintList intent and differs only in the two
        // extras it puts.
        ques.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Type tiles send their type in "type" and the literal "STATUS" in "status"; this
                // one, for example, sends type QUESTION with status STATUS, so ComplaintList
                // always receives both extras.
                Intent intent = new Intent(ComplaintDashboard.this, ComplaintList.class);
                intent.putExtra("type", "QUESTION");
                intent.putExtra("status", "STATUS");
                startActivity(intent);
            }
        });

        inci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComplaintDashboard.this, ComplaintList.class);
                intent.putExtra("type", "INCIDENT");
                intent.putExtra("status", "STATUS");
                startActivity(intent);
            }
        });

        problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComplaintDashboard.this, ComplaintList.class);
                intent.putExtra("type", "PROBLEM");
                intent.putExtra("status", "STATUS");
                startActivity(intent);
            }
        });


        task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComplaintDashboard.this, ComplaintList.class);
                intent.putExtra("type", "TASK");
                intent.putExtra("status", "STATUS");
                startActivity(intent);
            }
        });
           // Follows the same pattern as the other type tiles, sending type SUGGESTION with status
           // STATUS.
           suggestion.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
               Intent intent = new Intent(ComplaintDashboard.this, ComplaintList.class);
               intent.putExtra("type", "SUGGESTION");
               intent.putExtra("status", "STATUS");
               startActivity(intent);
           }
           });


        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status tiles reverse the pairing: the status goes in "status" and the literal
                // "TYPE" in "type".
                Intent intent = new Intent(ComplaintDashboard.this, ComplaintList.class);
                intent.putExtra("status", "OPEN");
                intent.putExtra("type", "TYPE");
                startActivity(intent);
            }
        });


        progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComplaintDashboard.this, ComplaintList.class);
                // The extra here is "IN PROGRESS" with a space, while the count shown for this
                // tile is read from the key "INPROGRESS" in onWSResultEvent.
                intent.putExtra("status", "IN PROGRESS");
                intent.putExtra("type", "TYPE");
                startActivity(intent);
            }
        });


        solved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComplaintDashboard.this, ComplaintList.class);
                intent.putExtra("status", "SOLVED");
                intent.putExtra("type", "TYPE");
                startActivity(intent);
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComplaintDashboard.this, ComplaintList.class);
                intent.putExtra("status", "CANCELLED");
                intent.putExtra("type", "TYPE");
                startActivity(intent);

            }
        });
        // Runs last, after every label and tile has been looked up, so the reply handler finds all
        // labels assigned.
        getCOunt();
    }

    public void getCOunt() {
        // The dialog opened here is closed in onWSResultEvent whether or not the request succeeds.
        Util.showProDialog(this);
        Cmd cmd = new CMDGetTickitProcessCount();
        // No response class is given here, and the handler parses response.respStr itself rather
        // than using response.data.
        WSInteraction async = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        async.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        // Only a successful reply whose action is get_ticket_process_count updates the labels; any
        // other response just closes the dialog.
        if (response.isSuccess() && response.action.equals("get_ticket_process_count")) {
            JSONObject jobj = null;
            try {
                jobj = new JSONObject(response.respStr);
                // All counts come from data.tickets_counts; getInt throws JSONException if a key
                // is missing or cannot be read as an int, so a reply lacking SUGGESTION, for
                // example, jumps straight to the catch.
                int openCount = jobj.getJSONObject("data").getJSONObject("tickets_counts").getInt("OPEN");
                int inProgressCount = jobj.getJSONObject("data").getJSONObject("tickets_counts").getInt("INPROGRESS");
                int solvedCount = jobj.getJSONObject("data").getJSONObject("tickets_counts").getInt("SOLVED");
                int cancelledCount = jobj.getJSONObject("data").getJSONObject("tickets_counts").getInt("CANCELLED");
                int questionCount = jobj.getJSONObject("data").getJSONObject("tickets_counts").getInt("QUESTION");
                int incidentCount = jobj.getJSONObject("data").getJSONObject("tickets_counts").getInt("INCIDENT");
                int problemCount = jobj.getJSONObject("data").getJSONObject("tickets_counts").getInt("PROBLEM");
                int taskCount = jobj.getJSONObject("data").getJSONObject("tickets_counts").getInt("TASK");
                int suggesTiongCOunt = jobj.getJSONObject("data").getJSONObject("tickets_counts").getInt("SUGGESTION");

                // Labels are written only after all nine reads succeed, so a failed read leaves
                // every label as it was; "" + count renders the int in decimal, e.g. a QUESTION
                // count of 3 shows "3".
                quescount.setText("" + questionCount);
                incicount.setText("" + incidentCount);
                problemcount.setText("" + problemCount);
                taskcount.setText("" + taskCount);
                opencount.setText("" + openCount);
                progresscount.setText("" + inProgressCount);
                solvedcount.setText("" + solvedCount);
                cancelledcount.setText("" + cancelledCount);
                suggestioncount.setText("" +suggesTiongCOunt);

            } catch (JSONException e) {
                // Parse failures are only logged; no error is shown and the dialog has already
                // been dismissed.
                e.printStackTrace();
            }
        }
    }
}
