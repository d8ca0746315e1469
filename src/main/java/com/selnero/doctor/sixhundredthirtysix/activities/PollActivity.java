/*
 * Lets the user create a poll from a grid of poll types and then share it. onCreate requests both
 * the poll type list and the user's channel list. Those replies, and the replies for creating and
 * sharing a poll, all come back through onWSResultEvent, which branches on the response action.
 * Tapping a grid cell records the chosen type in model and opens a full-screen dialog whose views
 * are stored in fields, so create_poll and the create reply always act on the most recently opened
 * dialog. After a poll is created, its question_id is kept, and share_poll sends it with the
 * channel chosen in that dialog.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.CustomGrid;
import com.selnero.doctor.sixhundredthirtysix.adapters.SpinnerAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Channel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChannelListParser;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Poll_List;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Response_Poll_list;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetChannelDropDownList;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_CreatePoll;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_Share_Poll;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_poll_type_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.FontTypeface;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PollActivity extends BaseActivity implements WSEventListener {
    private ImageButton imgBtnAMSBack;
    /**
     * Filled from the poll type reply; grid positions index into it.
     */
    ArrayList<Poll_List> polllist = new ArrayList<>();
    private GridView grid;
    /**
     * Replaced whenever a channel list reply arrives; each new dialog hands it to its channel
     * spinner.
     */
    private ArrayList<Channel> channelList = new ArrayList<>();
    EditText etQuestion;
    CheckBox cbox;
    LinearLayout llchoice, llshare, llsubmit;
    /**
     * Last channel picked in a dialog's spinner; share_poll sends nothing while it is null.
     */
    Channel channel;
    EditText answer;
    CustomGrid adapter;
    Poll_List model;
    /**
     * Text of the last duration item the spinner reported; sent as poll_duration.
     */
    String expiaryTime;
    RadioButton radiono, radiopublic, radioyes, radioprivate, shareonpollfactory, shareonchannels;
    private Dialog dialog;
    /**
     * Set from the create_poll reply and read by share_poll; stays 0 until a reply is parsed.
     */
    private int question_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poll_activity);

        Util.hideKeyBordOnStartup(this);
        imgBtnAMSBack = (ImageButton) findViewById(R.id.imgBtnAMSBack);
        imgBtnAMSBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        grid = (GridView) findViewById(R.id.grid);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // model must be set before open_choice_dialog runs, because that method reads its
                // name to decide whether answer choices are shown.
                model = polllist.get(position);
                open_choice_dialog(position);
            }
        });
        // Only the poll type request shows the progress dialog, yet any reply dismisses it.
        get_poll_type_list();
        getprivatechannellist();
    }

    public void setlist() {
        // A new adapter is built over polllist each time, so the grid shows the whole accumulated
        // list.
        adapter = new CustomGrid(PollActivity.this, polllist);
        grid.setAdapter(adapter);
    }

    public void get_poll_type_list() {
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_poll_type_list();
        WSInteraction interaction = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(), Response_Poll_list.class, this);
        interaction.execute();

    }

    @Override
    public void onWSResultEvent(NetworkResponse R) {
        // Dismissed for every action, and for failures too, before the success check.
        Util.dimissProDialog();
        if (R.isSuccess()) {
            if (R.action.equals("get_poll_type_list")) {

                Response_Poll_list mResponse = (Response_Poll_list) R.data;
                List<Poll_List> polls = mResponse.getPoll_list();
                // Items are appended, not replaced, so a second reply would add to the existing
                // list.
                for (int i = 0; i < polls.size(); i++) {
                    polllist.add(polls.get(i));
                }
                setlist();
            } else if (R.action.equals("create_poll")) {
                try {
                    // create_poll passes no response class, so the ID is read by hand from the raw
                    // text. For example, a reply whose data object holds question_id 12 makes the
                    // later share send 12. On a JSON error the old question_id remains, and the
                    // code below still runs.
                    JSONObject jsonobject = new JSONObject(R.respStr).getJSONObject("data");
                    question_id = jsonobject.getInt("question_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sharing on the poll factory ends the flow: the dialog closes,
                // AppGlobals.tabnumber is set to 4, and then DrawerActivity opens. Otherwise the
                // dialog stays open and switches to its share panel.
                if (shareonpollfactory.isChecked()) {
                    dialog.dismiss();
                    AppGlobals.tabnumber = 4;
                    Intent mIntent = new Intent(PollActivity.this, DrawerActivity.class);
                    startActivity(mIntent);
                } else {
                    startAnimation();
                }


            } else if (R.action.equals("share_poll")) {
                // A successful share just closes the dialog.
                dialog.dismiss();
            } else if (R.action.equals("get_channel_dropdown_list")) {
                setMessageListData(R);
            }
        }
    }

    /**
     * Hides the submit panel and slides in the share panel of the open dialog; llshare and
     * llsubmit must first be set by open_choice_dialog.
     */
    public void startAnimation() {
        Animation animhide = AnimationUtils.loadAnimation(this, R.anim.pull_out_list);
        llshare.setVisibility(View.VISIBLE);
        llsubmit.setVisibility(View.GONE);
        llshare.startAnimation(animhide);

    }


    /**
     * Builds a new dialog on each call and reassigns the shared view fields, replacing references
     * to any earlier dialog. position selects the poll type for the icon and the title and,
     * through the submit button, the action_type_id.
     */
    private void open_choice_dialog(final int position) {
        Util.hideKeyBordOnStartup(this);
        dialog = new Dialog(PollActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.choose_choice_dialog);
        // This later call is the one in effect, so the back key can close the dialog.
        dialog.setCancelable(true);
        etQuestion = (EditText) dialog.findViewById(R.id.edtquestion);
        etQuestion.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Light.ttf"));
        TextView notaquestion = (TextView) dialog.findViewById(R.id.txtsuccess);
        notaquestion.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Light.ttf"));
        llchoice = (LinearLayout) dialog.findViewById(R.id.llchoice);
        // Poll types without predefined answers hide the choice section
        if (model.getName().equalsIgnoreCase("RATING")) {
            llchoice.setVisibility(View.GONE);

        } else if (model.getName().equalsIgnoreCase("Scaling")) {
            llchoice.setVisibility(View.GONE);

        } else if (model.getName().equalsIgnoreCase("DATE")) {
            llchoice.setVisibility(View.GONE);

        } else if (model.getName().equalsIgnoreCase("SHORT ANSWER")) {
            llchoice.setVisibility(View.GONE);

        } else if (model.getName().equalsIgnoreCase("LONG ANSWER")) {
            llchoice.setVisibility(View.GONE);

        } else {
            // Any other type name, compared without regard to case, shows the choice section.
            llchoice.setVisibility(View.VISIBLE);

        }

        radioprivate = (RadioButton) dialog.findViewById(R.id.radioprivate);
        radiopublic = (RadioButton) dialog.findViewById(R.id.radiopublic);
        answer = (EditText) dialog.findViewById(R.id.answer);
        cbox = (CheckBox) dialog.findViewById(R.id.cbox);
        shareonpollfactory = (RadioButton) dialog.findViewById(R.id.shareonpollfactory);
        shareonchannels = (RadioButton) dialog.findViewById(R.id.shareonchannels);
        ImageView imgIcon = (ImageView) dialog.findViewById(R.id.imgicon);
        // Picasso shows the drawer background until the poll type image loads.
        Picasso.with(this).load(polllist.get(position).getImage()).placeholder(R.drawable.left_drawer_bg).into(imgIcon);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txttitle);
        txtTitle.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Bold.ttf"));
        txtTitle.setText(polllist.get(position).getName());
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        TextView submit = (TextView) dialog.findViewById(R.id.submit);
        TextView share = (TextView) dialog.findViewById(R.id.share);
        submit.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Bold.ttf"));
        share.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Bold.ttf"));
        llsubmit = (LinearLayout) dialog.findViewById(R.id.llsubmit);
        llshare = (LinearLayout) dialog.findViewById(R.id.llshare);
        // Each dialog starts on the submit panel; the share panel appears only after a poll is
        // created.
        llsubmit.setVisibility(View.VISIBLE);
        llshare.setVisibility(View.GONE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create_poll(position);


            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_poll();

            }
        });
        Spinner spnr = (Spinner) dialog.findViewById(R.id.spnr);
        // Duration choices come from the category string array, and the text of the selected item
        // is what gets sent.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.category, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnr.setAdapter(adapter);
        spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // This position is the spinner row and shadows the grid cell position of the
                // enclosing method.
                expiaryTime = (String) parent.getItemAtPosition(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Spinner channel_spinner = (Spinner) dialog.findViewById(R.id.spinner);

        // The spinner is given channelList as it stands when the dialog opens.
        channel_spinner.setAdapter(new SpinnerAdapter(getApplicationContext(), channelList));
        channel_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                channel = (Channel) parent.getItemAtPosition(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        // Sized after show() so that the dialog fills the full screen width and height.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Sends nothing and shows a toast when the question is empty; otherwise it posts the form
     * values of the open dialog while a progress dialog is shown.
     */
    public void create_poll(int position) {
        Cmd cmd = new CMD_CreatePoll();
        if (etQuestion.getText().toString().length() > 0) {
            Util.showProDialog(this);
            cmd.addData("question", etQuestion.getText().toString());
            cmd.addData("is_mandatory", "YES");
            // With neither radio button checked, poll_publish is left out of the request; share_on
            // behaves the same way below.
            if (radioprivate.isChecked()) {
                cmd.addData("poll_publish", "PRIVATE");
            } else if (radiopublic.isChecked()) {
                cmd.addData("poll_publish", "PUBLIC");
            }
            if (shareonpollfactory.isChecked()) {
                cmd.addData("share_on", "POLLFACTORY");
            } else if (shareonchannels.isChecked()) {
                cmd.addData("share_on", "CHANNEL");
            }
            // The answer field is sent as entered, even when the choice section is hidden.
            cmd.addData("option", answer.getText().toString());
            // The checkbox state is sent as the literal YES or NO.
            cmd.addData("share_on_mbroadcast", cbox.isChecked() ? "YES" : "NO");
            cmd.addData("poll_duration", expiaryTime);
            cmd.addData("action_type_id", polllist.get(position).getId());
            WSInteraction interaction = WSInteraction.getInstance("post",
                    cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();

        } else {
            Toast.makeText(this, "Please Enter a Valid Question", Toast.LENGTH_SHORT).show();
        }

    }

    public void share_poll() {
        // question_id comes from the last create reply, and a channel must have been picked in a
        // dialog's spinner.
        if (channel != null) {
            Util.showProDialog(this);
            Cmd cmd = new CMD_Share_Poll();
            cmd.addData("question_id", question_id);
            cmd.addData("channel_id", channel.getChannel_id());
            WSInteraction interaction = WSInteraction.getInstance("post",
                    cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();
        } else {
            Toast.makeText(this,
                    "No Channel!!", Toast.LENGTH_SHORT).show();
        }
    }

    public void getprivatechannellist() {
        Cmd cmd = new CMDGetChannelDropDownList();
        // Channels are looked up by the mobile number saved in AppPreferences.
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        WSInteraction interaction = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(), ChannelListParser.class, this);
        interaction.execute();
    }

    private void setMessageListData(NetworkResponse R) {
        // Clearing first means each reply replaces the list instead of adding to it.
        channelList.clear();
        ChannelListParser mParser = (ChannelListParser) R.data;
        List<Channel> channels = mParser.getChannels();
        for (int i = 0; i < channels.size(); i++) {
            Channel model = channels.get(i);
            channelList.add(model);
        }
    }


}
