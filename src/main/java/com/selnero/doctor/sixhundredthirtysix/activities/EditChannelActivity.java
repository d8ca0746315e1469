/*
 * Edits a channel's name and description and sends the change to the server. initialize reads the
 * Channel passed in the intent extra "Serializable", fills the two fields, and sets fonts and
 * listeners. The Done button or the Enter key runs editChannel. editChannel validates the input,
 * writes the trimmed values back into the same Channel object, and posts a CMDEditChannel through
 * WSInteraction with this activity as listener. onWSResultEvent finishes only on a successful
 * "edit_channel" reply, so on failure the user stays on the screen with the edited text.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Channel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDEditChannel;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.FontTypeface;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

public class EditChannelActivity extends Activity implements View.OnClickListener, WSEventListener {
    private TextView btn_cancel, btn_done, txtChName, txtChannelDesc, txtchannelName;
    private EditText channel_desc, channel_name;
    private Channel channel;
    private ImageButton imgBtnECBack;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_channel_edit);
        initialize();
    }

    private void initialize() {
        Util.statusBarColorChange(this);
        // The Channel extra must be present, because the lines below call its getters directly.
        channel = (Channel) getIntent().getSerializableExtra("Serializable");
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_done = (TextView) findViewById(R.id.btn_done);

        channel_desc = (EditText) findViewById(R.id.channel_desc);
        channel_name = (EditText) findViewById(R.id.channel_name);
        txtChName = (TextView) findViewById(R.id.txtChName);
        txtchannelName = (TextView) findViewById(R.id.txtchannelName);
        txtChannelDesc = (TextView) findViewById(R.id.txtChannelDesc);
        imgBtnECBack = (ImageButton) findViewById(R.id.imgBtnECBack);


        channel_desc.setText(channel.getChannel_desc());
        channel_name.setText(channel.getChannel_name());

        btn_done.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        imgBtnECBack.setOnClickListener(this);
        btn_done.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Regular.ttf"));
        btn_cancel.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Regular.ttf"));
        channel_name.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Regular.ttf"));
        channel_desc.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Regular.ttf"));
        txtchannelName.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Regular.ttf"));
        txtChannelDesc.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Regular.ttf"));
        txtChName.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Medium.ttf"));
        txtChName.setText(channel.getChannel_name());
        Util.applyRippleEffect(btn_done);
        Util.applyRippleEffect(btn_cancel);
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        switch (i) {

            // Key-ups for J, K and F are consumed and do nothing. Enter submits, just like the
            // Done button.
            case android.view.KeyEvent.KEYCODE_J:
                return true;

            case android.view.KeyEvent.KEYCODE_K:
                return true;
            case android.view.KeyEvent.KEYCODE_F:
                return true;
            case android.view.KeyEvent.KEYCODE_ENTER:
                editChannel();
                return true;
        }
        return super.onKeyUp(i, keyEvent);
    }

    @Override

    public void onClick(View view) {
        // The keyboard is hidden before any button action.
        Util.hideKeyBordOnStartup(this);
        if (view == btn_cancel) {
            finish();
        } else if (view == btn_done) {
            editChannel();
        } else if (view == imgBtnECBack) {
            finish();
        }
    }

    private void editChannel() {
        // true here means the input failed validation and nothing is sent.
        boolean error = eTextValidation();
        if (!error) {
            Util.showProDialog(this);
            // The in-memory Channel is updated before the request goes out, so it holds the new
            // values even if the server rejects them.
            channel.setChannel_name(channel_name.getText().toString().trim());
            channel.setChannel_desc(channel_desc.getText().toString().trim());
            Cmd cmd = new CMDEditChannel();
            cmd.addData("channel_id", channel.getChannel_id());
            cmd.addData("channel_desc", channel.getChannel_desc());
            cmd.addData("channel_name", channel.getChannel_name());
            // is_public and allow_sms come from the channel. is_searchable is always sent as "Y"
            // and is_publish_mbroadcast as "N", whatever the channel holds.
            cmd.addData("is_public", channel.getChannel_status());
            cmd.addData("allow_sms", channel.is_allow_sms());
            cmd.addData("is_searchable", "Y");
            cmd.addData("is_publish_mbroadcast", "N");
            // Posts the command's JSON. The reply comes back through onWSResultEvent, which is why
            // that method closes the progress dialog shown above.
            WSInteraction task = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            task.execute();
        }
    }

    private boolean eTextValidation() {
        boolean error = false;
        // Only the name is required. A name of "   " trims to length 0 and is rejected; an empty
        // description is allowed.
        if (channel_name.getText().toString().trim().length() < 1) {
            error = true;
            Util.showCenteredToast(this, getString(R.string.enter_channel_name));
        }
        return error;
    }

    @Override
    public void onWSResultEvent(NetworkResponse networkResponse) {
        // The dialog is closed on every reply, whether it succeeded or failed.
        Util.dimissProDialog();

        if (networkResponse.isSuccess()) {
            if (networkResponse.action.equals("edit_channel")) {
                finish();
            }
        }
    }
}
