package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.MessageListAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChannelMessage;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MessageListParser;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetChannelMessages;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

/**
 * The posts of one channel, newest first, in pages of what the server sends. The channel is
 * "CHANNEL_ID" when given (a message notification, whose "ID" is the message), otherwise "ID" (an
 * int or a long). The owner can write a new post. MessageListAdapter shows its fragments in
 * ccFragContainer and calls remove(position) once a post is deleted.
 */
public class MessageActivity extends BaseActivity implements WSEventListener {

    private long channel_id;
    private String parent;
    private RecyclerView recmessages;
    private TextView nodata;
    private final ArrayList<ChannelMessage> messageList = new ArrayList<>();
    private MessageListAdapter adapter;
    private boolean loading = false, list_end = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity);
        Bundle extras = getIntent().getExtras();
        Object channel = extras == null ? null : extras.get("CHANNEL_ID");
        if (channel == null && extras != null)
            channel = extras.get("ID");
        try {
            channel_id = channel == null ? 0 : Long.parseLong(String.valueOf(channel));
        } catch (NumberFormatException e) {
            channel_id = 0;
        }
        parent = extras == null ? null : extras.getString("PARENT");

        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView newpost = (ImageView) findViewById(R.id.newpost);
        TextView title = (TextView) findViewById(R.id.title);
        nodata = (TextView) findViewById(R.id.nodata);
        recmessages = (RecyclerView) findViewById(R.id.recmessages);
        title.setText("instruction".equalsIgnoreCase(parent) ? "Instructions" : "Posts");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        newpost.setVisibility(AppPreferences.getInstance(this).getRoleId() == 5 ? View.VISIBLE : View.GONE);
        newpost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MessageActivity.this, SendPostActivity.class));
            }
        });

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        recmessages.setLayoutManager(manager);
        adapter = new MessageListAdapter(this, messageList, this);
        recmessages.setAdapter(adapter);
        recmessages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page loads when the last post comes into view.
                if (dy > 0 && !loading && !list_end && manager.findLastVisibleItemPosition() >= messageList.size() - 1) {
                    getMessages();
                }
            }
        });
        Util.showProDialog(this);
        getMessages();
    }

    private void getMessages() {
        loading = true;
        Cmd cmd = new CMDGetChannelMessages();
        cmd.addData("channel_id", channel_id);
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("last_id", messageList.size() > 0 && messageList.get(messageList.size() - 1).getMsg_id() != null
                ? messageList.get(messageList.size() - 1).getMsg_id() : 0);
        cmd.addData("is_admin", AppPreferences.getInstance(this).getRoleId() == 5 ? 1 : 0);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), MessageListParser.class, this).execute();
    }

    /**
     * Drops a deleted post from the list.
     */
    public void remove(int position) {
        if (position >= 0 && position < messageList.size()) {
            messageList.remove(position);
            adapter.notifyItemRemoved(position);
        }
        nodata.setVisibility(messageList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 || getFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        // Opened alone from a notification: the home comes back underneath.
        if (isTaskRoot())
            startActivity(new Intent(this, DrawerActivity.class));
        finish();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        loading = false;
        try {
            if ("get_channel_messages_list".equals(response.action)) {
                MessageListParser parser = response.data instanceof MessageListParser ? (MessageListParser) response.data : null;
                if (response.isSuccess() && parser != null && parser.getMessages() != null && parser.getMessages().size() > 0) {
                    messageList.addAll(parser.getMessages());
                    adapter.notifyDataSetChanged();
                } else {
                    list_end = true;
                    if (messageList.size() == 0 && !response.isSuccess())
                        Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                nodata.setVisibility(messageList.size() == 0 ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
        }
    }
}
