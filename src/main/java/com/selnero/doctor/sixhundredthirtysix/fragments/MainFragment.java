/*
 * Shows one chat conversation: it loads message history page by page over an HTTP form POST,
 * listens on the shared Socket.IO connection for new messages, read receipts, deletions, presence
 * and typing, and emits this user's own text and media messages. Every path reads and changes
 * datalist, the one list the adapter renders, and each change is followed by an adapter notify
 * call. Setup order matters: onCreate reads this user's mobile and builds the transfer utility,
 * onCreateView caches the host activity that the socket handlers check, and onViewCreated
 * registers six socket handlers and requests page 0. chat_id and to_user_mobile come only from the
 * history response, so handlers and emits read them after it arrives. Picked media is uploaded to
 * an S3 bucket first, and its completion callback then sends a MEDIA message that points to the
 * uploaded file.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import com.selnero.doctor.sixhundredthirtysix.network.NetworkMgr;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.google.gson.Gson;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.FileUtils;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.MainactivityMongoChat;
import com.selnero.doctor.sixhundredthirtysix.adapters.ChatNewAdapterMongo;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Item;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MediaFile;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MessageListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MessageSubList;
import com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.UserModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.views.RecyclerPopupWindow;

import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment implements View.OnClickListener {
    /**
     * Request codes that onActivityResult switches on. The video picker uses the literal 3 and the
     * camera permission request uses 333, and none of these collide.
     */
    private static final int IMAGE_GALLERY_REQUEST = 2;
    private static final int IMAGE_CAMERA_REQUEST = 1;
    private static final int PICKFILE_REQUEST_CODE = 4;
    private UserModel userModel;
    public RecyclerView rvListMessage;
    LinearLayoutManager linearLayoutManager;
    private ImageView back_icon;
    private ImageView btSendMessage;
    private ImageView add_more;
    /**
     * Page value of the most recent sendPostRequest call. It is overwritten on every call, so
     * onPostExecute compares the latest request's page with 0 to choose between replacing the list
     * and prepending to it.
     */
    int offset;
    /**
     * Scroll positions that have already triggered a page load, so each position that is a
     * multiple of 10 requests an older page only once.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();
    /**
     * Last multiple-of-10 scroll position reached while scrolling up. onPostExecute prepends a
     * page only when this is at least 10, so the initial page 0 load, made while it is still 0, is
     * never prepended.
     */
    int lastitemcount = 0;
    int initailCount = 20;
    /**
     * Adapter over datalist. lerMessagensFirebase replaces it, so notify calls always go to the
     * instance held in this field.
     */
    ChatNewAdapterMongo firebaseAdapter;
    private RecyclerPopupWindow recyclerPopupWindow;
    /**
     * Percent label inside the upload dialog, which UploadListener.onProgressChanged rewrites.
     */
    TextView percentcount;
    /**
     * File the camera app writes the photo into. onActivityResult decodes it and then sets this
     * field to null.
     */
    File tempImageHolder;
    TransferUtility transferUtility;
    /**
     * Message type of the last completed upload, set in UploadListener.onStateChanged just before
     * send_file.
     */
    String message_type;
    /**
     * Entries shown by the attachment popup, filled by init.
     */
    List<Item> items;
    /**
     * Latch so each keyboard opening scrolls the list to the bottom once and not on every layout
     * pass. It is reset when the keyboard closes.
     */
    private boolean scrollingToBottom;
    String to_user_name;
    /**
     * Host activity, set in onCreateView only when it is a MainactivityMongoChat. Every socket
     * handler returns early while it is null.
     */
    MainactivityMongoChat activity;
    /**
     * Socket owned by the Application object, so it outlives this fragment and its listeners must
     * be removed in onDestroy.
     */
    Socket mSocket;
    /**
     * Messages in display order, oldest first. The same list instance is handed to every adapter
     * created here, so any change must be followed by a notify call on firebaseAdapter.
     */
    private ArrayList<MessageSubList> datalist = new ArrayList<>();
    /**
     * Most recent page of messages parsed from the server. Its reference is replaced on each
     * response.
     */
    ArrayList<MessageSubList> tempdetaillist = new ArrayList<>();
    /**
     * from is this user's mobile from preferences and to is the peer id taken from the host
     * activity. to_user_mobile is the peer mobile returned by the history response and is what the
     * typing and message payloads send.
     */
    String to, from, to_user_mobile;
    /**
     * Chat id taken from the history response. Incoming socket events are compared with it, so
     * events that arrive before the first response match nothing.
     */
    String chat_id;


    /**
     * Reads this user's mobile and creates the transfer utility before any view exists, because
     * the send, typing and upload paths all use them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        from = AppPreferences.getInstance(getActivity()).getMobileNo();
        transferUtility = Util.getTransferUtility(getActivity());
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public MainFragment() {
        // Required empty public constructor
    }

    /**
     * Wires the screen: takes the peer id and name from the host, builds the adapter over
     * datalist, registers the socket handlers that onDestroy removes again, attaches the scroll,
     * input, popup and keyboard listeners, and finally requests history page 0.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every cast to MainactivityMongoChat here assumes that host, and any other host throws a
        // ClassCastException.
        to = ((MainactivityMongoChat) getActivity()).to;
        to_user_name = ((MainactivityMongoChat) getActivity()).to_user;
        // Fills items before the popup listener below can use it.
        init();
        mSocket = ((AppGlobals) getActivity().getApplication()).getSocket();
        rvListMessage = (RecyclerView) view.findViewById(R.id.messageRecyclerView);
        rvListMessage.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvListMessage.setLayoutManager(linearLayoutManager);
        firebaseAdapter = new ChatNewAdapterMongo(getActivity(), datalist, this);
        rvListMessage.setAdapter(firebaseAdapter);

        // Each event name is bound to a listener field, and onDestroy unbinds the same instances
        // by name.
        mSocket.on("message_received", message_received);
        mSocket.on("read_chat", read_chat);
        mSocket.on("read_message", read_message);
        mSocket.on("online_status", online_status);
        mSocket.on("typing", Typing);
        mSocket.on("delete_message", delete_message);
        rvListMessage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = linearLayoutManager.getItemCount();
                if (linearLayoutManager instanceof LinearLayoutManager) {
                    try {
                        // findLastVisibleItemPosition gives the bottom-most visible row, and dy
                        // below 0 means the list is scrolling toward older messages. Example:
                        // scrolling up while row 20 is the last visible row raises page from 0 to
                        // 1 and records 20, so passing row 20 again sends nothing.
                        int lastposition = linearLayoutManager.findLastVisibleItemPosition();
                        // load the next older page when scrolling up past every 10th item
                        if (lastposition % 10 == 0 && dy < 0) {
                            lastitemcount = lastposition;
                            if (!calledPages.contains(lastposition)) {
                                // page is the field declared further down. It starts at 0 and only
                                // grows, one step for each newly recorded position.
                                page++;
                                calledPages.add(lastposition);
                                sendPostRequest(AppPreferences.getInstance(getActivity()).getMobileNo(),
                                        "607", AppPreferences.getInstance(getActivity()).getUserName(), to, to_user_name, page);
                            }
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                        e.printStackTrace();
                    }
                }
            }
        });
        // Initial load with page 0. Its response clears datalist, fills it and rebuilds the
        // adapter.
        sendPostRequest(AppPreferences.getInstance(getActivity()).getMobileNo(), "607", AppPreferences.getInstance(getActivity()).getUserName(), to, to_user_name, 0);


        ((MainactivityMongoChat) getActivity()).buttonMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptSend();
            }
        });
        ((MainactivityMongoChat) getActivity()).edMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Sends on the layout's send action or on IME_NULL, which a hardware Enter key
                // produces. Returning true consumes the event so no newline is added.
                if (id == R.id.send || id == EditorInfo.IME_NULL) {
                    attemptSend();
                    return true;
                }
                return false;
            }
        });
        ((MainactivityMongoChat) getActivity()).edMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emits on every text change. A non-empty field sends "typing..." and an empty
                // field sends an empty status, which clears the indicator.
                sendTypingStatus(s.length() >= 1 ? "typing..." : "");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        back_icon = (ImageView) view.findViewById(R.id.back);

        ((MainactivityMongoChat) getActivity()).edMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ((MainactivityMongoChat) getActivity()).edMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        ((MainactivityMongoChat) getActivity()).add_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerPopupWindow = null;
                if (recyclerPopupWindow == null) {
                    // The popup height is 25 percent of the display: on a 1920-pixel-high display,
                    // 1920 * 25 / 100 = 480. Its width matches the message list.
                    int displayheight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                    int percentage = 25;
                    recyclerPopupWindow = new RecyclerPopupWindow(items, MainFragment.this);
                    int final_height = (displayheight * percentage) / 100;
                    recyclerPopupWindow.showPopupWindow(getActivity(), ((MainactivityMongoChat) getActivity()).add_media,
                            rvListMessage.getWidth(), final_height, true);
                    // The callback drops the popup reference once the popup reports a value.
                    recyclerPopupWindow.setCallBack(new RecyclerPopupWindow.CallBack() {
                        @Override
                        public void callback(String value) {
                            recyclerPopupWindow = null;
                        }
                    });

                }
            }
        });

        final View contentView = rvListMessage;
        // Keyboard detection. The visible frame shrinks when the soft keyboard opens, so a gap of
        // more than 15 percent of the root height is taken as the keyboard.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                contentView.getWindowVisibleDisplayFrame(r);
                // Example: with a root height of 2000 and a visible bottom of 1200, the gap is
                // 800, which exceeds 2000 * 0.15 = 300.
                int heightDiff = contentView.getRootView().getHeight() - (r.bottom);
                if (heightDiff > contentView.getRootView().getHeight() * 0.15) { // if more than 15% of the screen, its probably a keyboard...
                    // ok now we know the keyboard is up...
                    if (scrollingToBottom == false) {
                        scrollingToBottom = true;
                        scrollRecyclerViewToBottom(rvListMessage);
                    }
                } else {
                    // ok now we know the keyboard is down...

                    scrollingToBottom = false;
                }
            }
        });
    }

    /**
     * Builds the four popup entries at fixed indices 0 to 3. The popup receives this list as it
     * is.
     */
    private void init() {
        items = new ArrayList<Item>();
        items.add(0, new Item("Camera"));
        items.add(1, new Item("Gallery"));
        items.add(2, new Item("Document"));
        items.add(3, new Item("Video"));
    }

    /**
     * Jumps to the last row, then 200 ms later focuses the input and shows its cursor. An empty or
     * missing adapter does nothing, and the delayed task checks getActivity because the fragment
     * may have been detached by then.
     */
    private void scrollRecyclerViewToBottom(final RecyclerView recyclerView) {
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    ((MainactivityMongoChat) getActivity()).edMessage.requestFocus();
                    ((MainactivityMongoChat) getActivity()).edMessage.setFocusable(true);
                    ((MainactivityMongoChat) getActivity()).edMessage.setCursorVisible(true);
                }
            }, 200);
        }
    }

    /**
     * Emits a join payload carrying this user's mobile, name and the app id 607, posted to the UI
     * thread.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
                        jsonObject.put("thin_app_id", 607);
                        jsonObject.put("username", AppPreferences.getInstance(getActivity()).getUserName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mSocket.emit("join", jsonObject);
                }
            });
        }
    };
    /**
     * Handles an incoming message: Gson parses args[0] into a MessageSubList on the UI thread.
     * Only a message whose chat id matches this chat is appended, reported back with read_message
     * and shown.
     */
    private Emitter.Listener message_received = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {

            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Gson gsonObj = new Gson();
                    JSONObject data = (JSONObject) args[0];
                    MessageSubList m = gsonObj.fromJson(data.toString(), MessageSubList.class);
                    // The comparison ignores case, and a chat_id that is still unset never
                    // matches, so messages for other chats, or messages that arrive before history
                    // loads, are dropped.
                    if (m.getChat_id().equalsIgnoreCase(chat_id)) {
                        datalist.add(m);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("message_id", m.get_id());
                            jsonObject.put("chat_id", chat_id);
                            jsonObject.put("thin_app_id", 607);
                            jsonObject.put("from_mobile", m.getFrom_mobile());
                            jsonObject.put("unique_id", m.getUnique_id());

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                        // The read receipt is emitted only while MainactivityMongoChat.instance is
                        // set. The message is shown either way.
                        if (MainactivityMongoChat.instance != null) {
                            mSocket.emit("read_message", jsonObject);
                        }
                        // The no-argument addMessage only notifies and scrolls, because the
                        // message was already appended above.
                        addMessage();

                    }
                }
            });
        }
    };
    /**
     * The peer has read the chat: every message sent by this user that is still marked NO is
     * flipped to YES, and only those rows are notified.
     */
    private Emitter.Listener read_chat = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {


            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This local shadows the field, which is why the comparison below names
                    // MainFragment.this.chat_id. If the key is missing, the local stays empty.
                    String chat_id = "";
                    JSONObject data = (JSONObject) args[0];
                    try {
                        chat_id = data.getString("chat_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (chat_id.equalsIgnoreCase(MainFragment.this.chat_id)) {
                        for (int i = 0; i < datalist.size(); i++) {
                            if (datalist.get(i).getFrom_mobile().equalsIgnoreCase(AppPreferences.getInstance(getActivity()).getMobileNo())) {
                                if (datalist.get(i).getIs_read().equalsIgnoreCase("NO")) {
                                    datalist.get(i).setIs_read("YES");
                                    firebaseAdapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                }
            });
        }
    };
    /**
     * Removes messages the server reports as deleted. The message_id array holds values that are
     * matched against each message's unique_id, the same ids that add_confirm_dilog sends.
     */
    private Emitter.Listener delete_message = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    String chat_id_status = "";
                    ArrayList<String> list = new ArrayList<>();
                    try {
                        chat_id_status = data.getString("chat_id");
                        JSONArray jsonArray = data.getJSONArray("message_id");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(jsonArray.get(i).toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        if (chat_id_status.equalsIgnoreCase(chat_id)) {
                            for (int i = 0; i < list.size(); i++) {
                                for (int j = 0; j < datalist.size(); j++) {
                                    if (datalist.get(j).getUnique_id().equalsIgnoreCase(list.get(i).toString())) {
                                        datalist.remove(j);
                                    }
                                }
                            }
                        }
                        // Runs whether or not the chat id matched, followed by a full dataset
                        // refresh, because removals shift positions.
                        scrollRecyclerViewToBottom(rvListMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    firebaseAdapter.notifyDataSetChanged();
                }

            });

        }

    };
    /**
     * Marks one message as read, matched by unique_id within this chat, and notifies only that row
     * if it was still NO.
     */
    private Emitter.Listener read_message = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    String unique_id = "";
                    try {

                        // A missing unique_id or chat_id key throws here and ends the handler
                        // through the catch.
                        unique_id = data.getString("unique_id");
                        String chatId = data.getString("chat_id");

                        if (chatId.equalsIgnoreCase(chat_id)) {
                            for (int i = 0; i < datalist.size(); i++) {
                                if (unique_id.equalsIgnoreCase(datalist.get(i).getUnique_id())) {
                                    if (datalist.get(i).getIs_read().equalsIgnoreCase("NO")) {
                                        datalist.get(i).setIs_read("YES");
                                        firebaseAdapter.notifyItemChanged(i);
                                    }

                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    };
    /**
     * Recolours the host's online indicator when the peer's presence changes. Updates from any
     * other mobile are ignored.
     */
    private Emitter.Listener online_status = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {

            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String from_mobile = "";
                    JSONObject data = (JSONObject) args[0];
                    if (data != null) {
                        try {
                            from_mobile = data.getString("mobile");

                            // Every status update is applied only after the first history load has set
                            // to_user_mobile.
                            if (Util.hasText(to_user_mobile) && !to_user_mobile.equals("") &&
                                    to_user_mobile != null) {
                                if (from_mobile.equalsIgnoreCase(to_user_mobile)) {
                                    if (Util.hasText(data.getString("online_status"))) {
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        // Only "online", in any case, gives green. Any other value
                                        // gives red, and so does an empty status in the else
                                        // branch.
                                        if (data.getString("online_status").equalsIgnoreCase("online")) {
                                            ((MainactivityMongoChat) getActivity()).img_online.setColorFilter(
                                                    getActivity().getResources().getColor(R.color.green_color), PorterDuff.Mode.SRC_ATOP);
                                        } else {
                                            ((MainactivityMongoChat) getActivity()).img_online.setColorFilter(
                                                    getActivity().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                                        }
                                    } else {
                                        ((MainactivityMongoChat) getActivity()).img_online.setColorFilter(
                                                getActivity().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);

                                    }

                                }
                            }

                        } catch (JSONException e) {
                            AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    };
    /**
     * Shows the peer's typing text as the host subtitle, or hides the subtitle when that text is
     * empty. It applies only when the sender is the peer and the chat id matches, and only once
     * the history has set to_user_mobile.
     */
    private Emitter.Listener Typing = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {

            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String from_mobile;
                    JSONObject data = (JSONObject) args[0];
                    try {
                        from_mobile = data.getString("mobile");
                        if (to_user_mobile != null && !to_user_mobile.equals("")) {
                            if (from_mobile.equalsIgnoreCase(to_user_mobile) && chat_id.equalsIgnoreCase(data.getString("chat_id"))) {
                                if (getActivity() == null) {
                                    return;
                                }
                                if (Util.hasText(data.getString("typing"))) {
                                    ((MainactivityMongoChat) getActivity()).subtitle.setVisibility(View.VISIBLE);
                                    ((MainactivityMongoChat) getActivity()).subtitle.setText(data.getString("typing"));
                                } else {
                                    ((MainactivityMongoChat) getActivity()).subtitle.setVisibility(View.GONE);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Inflates the layout and caches the host in activity, which the socket handlers check before
     * posting work to the UI thread.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_main, container, false);

        if (getActivity() instanceof MainactivityMongoChat) {
            activity = (MainactivityMongoChat) getActivity();

        }

        return v;
    }

    /**
     * Asks before deleting the messages whose unique ids are in list. Yes removes them locally,
     * clears the adapter's selection, emits delete_message and hides the host's delete button. No
     * and the cross only close the dialog.
     */
    public void add_confirm_dilog(final ArrayList<String> list) {
        Util.hideKeyBordOnStartup(getActivity());
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Confirmation ");
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        TextView no = (TextView) dialog.findViewById(R.id.no);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        msg.setText("This will delete chat permanantly,want to continue");

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The array is built from list before any removal, so the emitted payload carries
                // every selected id.
                JSONArray jsonArray = new JSONArray(list);
                try {
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < datalist.size(); j++) {
                            if (datalist.get(j).getUnique_id().equalsIgnoreCase(list.get(i).toString())) {
                                datalist.remove(j);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                firebaseAdapter.notifyDataSetChanged();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
                    jsonObject.put("thin_app_id", 607);
                    jsonObject.put("chat_id", chat_id);
                    jsonObject.put("message_id", jsonArray);
                    // Clears the adapter's selected ids so the next selection starts empty.
                    firebaseAdapter.unique_id_list.clear();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSocket.emit("delete_message", jsonObject);
                ((MainactivityMongoChat) getActivity()).delete.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void bindViews() {

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Recreates the adapter over the same datalist and jumps to the bottom. Page-0 responses call
     * it so the list is drawn from scratch.
     */
    private void lerMessagensFirebase() {

        try {
            rvListMessage.setVisibility(View.VISIBLE);
            rvListMessage.setLayoutManager(linearLayoutManager);
            firebaseAdapter = new ChatNewAdapterMongo(getActivity(), datalist, this);
            rvListMessage.setAdapter(firebaseAdapter);
            scrollRecyclerViewToBottom(rvListMessage);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 100);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Highest page requested by scrolling up. Page 0 is the initial load.
     */
    int page;


    /**
     * Posts the chat identifiers to the message_list endpoint on an AsyncTask and applies the JSON
     * reply on the main thread. The page argument goes into offset, and the task captures it as
     * the form's offset value, while the other five values travel as execute parameters.
     */
    private void sendPostRequest(String mobile, String thin_app_id, String username, String to_mobile, String to_username, int page) {
        offset = page;
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
                Util.showProDialog(getActivity());
            }

            @Override
            protected String doInBackground(String... params) {

                // Parameter positions match the order passed to execute at the bottom of this
                // method.
                String paramMobile = params[0];
                String paramThinAppId = params[1];
                String paramUsername = params[2];
                String paramToMobile = params[3];
                String paramToUsername = params[4];

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(NetworkMgr.resolve("https://chat-api.example/api/message_list"));
                BasicNameValuePair basicNameValuePairMobile = new BasicNameValuePair("mobile", paramMobile);
                BasicNameValuePair basicNameValuePairThinAppId = new BasicNameValuePair("thin_app_id", paramThinAppId);
                BasicNameValuePair basicNameValuePairUsername = new BasicNameValuePair("username", paramUsername);
                BasicNameValuePair basicNameValuePairToMobile = new BasicNameValuePair("to_mobile", paramToMobile);
                BasicNameValuePair basicNameValuePairToUsername = new BasicNameValuePair("to_username", paramToUsername);
                BasicNameValuePair basicNameValuePairOffset = new BasicNameValuePair("offset", "" + page);
                // chat_id in the request comes from the host's id field, not from this fragment's
                // chat_id.
                BasicNameValuePair basicNameValuePairChatId = new BasicNameValuePair("chat_id", ((MainactivityMongoChat) getActivity()).id);
                BasicNameValuePair basicNameValuePairPostVisitId = null;
                BasicNameValuePair basicNameValuePairModuleType = null;
                // A post_visit module, in any case, sends the host's post_visit_id and
                // module_types. Otherwise post_visit_id is "0" and module_type is chat_type.
                if (((MainactivityMongoChat) getActivity()).module_types.equalsIgnoreCase("post_visit")) {
                    basicNameValuePairPostVisitId = new BasicNameValuePair("post_visit_id", ((MainactivityMongoChat) getActivity()).post_visit_id);
                    basicNameValuePairModuleType = new BasicNameValuePair("module_type", ((MainactivityMongoChat) getActivity()).module_types);
                } else {
                    basicNameValuePairPostVisitId = new BasicNameValuePair("post_visit_id", "0");
                    basicNameValuePairModuleType = new BasicNameValuePair("module_type", ((MainactivityMongoChat) getActivity()).chat_type);
                }
                // Runs after the branch above, so a TELEMEDICINE chat_type replaces post_visit_id
                // with telemedicine_lead_id whichever branch ran.
                if (((MainactivityMongoChat) getActivity()).chat_type.equalsIgnoreCase("TELEMEDICINE")) {
                    basicNameValuePairPostVisitId = new BasicNameValuePair("post_visit_id", ((MainactivityMongoChat) getActivity()).telemedicine_lead_id + "");
                }

                List<BasicNameValuePair> nameValuePairList = new ArrayList<>();
                nameValuePairList.add(basicNameValuePairMobile);
                nameValuePairList.add(basicNameValuePairThinAppId);
                nameValuePairList.add(basicNameValuePairUsername);
                nameValuePairList.add(basicNameValuePairToMobile);
                nameValuePairList.add(basicNameValuePairToUsername);

                nameValuePairList.add(basicNameValuePairChatId);

                nameValuePairList.add(basicNameValuePairModuleType);

                nameValuePairList.add(basicNameValuePairPostVisitId);
                nameValuePairList.add(basicNameValuePairOffset);

                try {
                    UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList);
                    httpPost.setEntity(urlEncodedFormEntity);

                    try {
                        // The body is read line by line and joined without separators, which
                        // leaves JSON text intact.
                        HttpResponse httpResponse = httpClient.execute(httpPost);
                        InputStream inputStream = httpResponse.getEntity().getContent();

                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                        StringBuilder stringBuilder = new StringBuilder();

                        String bufferedStrChunk = null;

                        while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                            stringBuilder.append(bufferedStrChunk);
                        }

                        return stringBuilder.toString();

                    } catch (ClientProtocolException cpe) {

                        System.out.println("First Exception caz of HttpResponese :" + cpe);
                        cpe.printStackTrace();
                    } catch (IOException ioe) {

                        System.out.println("Second Exception caz of HttpResponse :" + ioe);
                        ioe.printStackTrace();
                    }

                } catch (UnsupportedEncodingException uee) {

                    System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + uee);
                    uee.printStackTrace();
                }

                // Reached after any caught failure, so onPostExecute receives null and takes its
                // empty-body path.
                return null;
            }


            @Override
            protected void onPostExecute(String jsonString) {
                super.onPostExecute(jsonString);
                Gson gson = new Gson();
                Util.dimissProDialog();
                if (getActivity() == null) {
                    return;
                }
                // Placeholder that is replaced by the text of the data object before Gson reads
                // it. A parse failure returns before Gson is reached.
                String json = "Your JSON String";

                // A null or empty body goes to the else branch below, which only resets the list on the first page.
                if (Util.hasText(jsonString)) {

                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);

                        // getString on a nested object returns its JSON text, which Gson then maps
                        // onto MessageListModel.
                        json = jsonObject.getString("data");
                        chat_id = jsonObject.getJSONObject("data").getString("chat_id");
                        // The chat id is stored here before anything else, because the socket
                        // filters and the emits below depend on it.
                        ChatDao.getInstance(getActivity()).deleteChat(chat_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }

                    MessageListModel messageList_model = gson.fromJson(json, MessageListModel.class);
                    try {
                        // Page 0 discards everything held so far, so a reload never duplicates
                        // rows.
                        if (offset == 0) {
                            tempdetaillist.clear();
                            datalist.clear();
                        }


                        tempdetaillist = messageList_model.getMessageList();
                        // For page 0 the rows are appended in server order and the adapter is
                        // rebuilt, which also scrolls to the bottom.
                        if (offset == 0) {
                            datalist.addAll(tempdetaillist);
                            lerMessagensFirebase();
                        }

                        // Older page: its rows go in front of the current ones. Example: reaching
                        // row 20 while scrolling up requests page 1, and its n rows are inserted
                        // at index 0, so notifyItemRangeInserted(0, n) moves the existing rows
                        // down by n instead of rebinding the whole list.
                        if (lastitemcount >= 10) {
                            ArrayList< Integer > calledPages = new ArrayList<>();
                            ArrayList< MessageSubList> tempAccList = tempdetaillist;
                            int prevlistSize = tempdetaillist.size();
                            int newInitailCount = initailCount;
                            int currentSize = datalist.size();
                            // older messages go to the top of the list
                            datalist.addAll(0, tempdetaillist);
                            rvListMessage.getAdapter().notifyItemRangeInserted(0, tempdetaillist.size());
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                        e.printStackTrace();
                    }
                    // Sets the presence colour from the response the same way online_status does:
                    // green only for "online", red otherwise.
                    if (Util.hasText(messageList_model.getToUserList().getOnline_status())) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (messageList_model.getToUserList().getOnline_status().equalsIgnoreCase("online")) {
                            ((MainactivityMongoChat) getActivity()).img_online.setColorFilter(
                                    getActivity().getResources().getColor(R.color.green_color), PorterDuff.Mode.SRC_ATOP);
                        } else {
                            ((MainactivityMongoChat) getActivity()).img_online.setColorFilter(
                                    getActivity().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                        }
                    } else {
                        ((MainactivityMongoChat) getActivity()).img_online.setColorFilter(
                                getActivity().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                    }

                    // Setting the peer mobile here enables the online_status and Typing handlers
                    // and fills to_mobile in later sends.
                    to_user_mobile = messageList_model.getToUserList().getMobile();

                    Util.loadImage(((MainactivityMongoChat) getActivity()).profile_image, messageList_model.getToUserList().getPhoto_profile(), R.drawable.ic_launcher);

                    if (Util.hasText(messageList_model.getToUserList().getName())) {
                        if (getActivity() == null) {
                            return;
                        }
                        ((MainactivityMongoChat) getActivity()).appname.setText(messageList_model.getToUserList().getName());
                    }

                    // Tells the server this chat has been opened and read, using the chat id just
                    // received.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("thin_app_id", 607);
                        jsonObject.put("chat_id", chat_id);
                        jsonObject.put("mobile", from);
                        jsonObject.put("to_mobile", to);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mSocket.emit("read_chat", jsonObject);

                    if (jsonString.equals("working")) {
                    }
                } else {
                    // A null or empty body resets the list only for page 0. A failed older page
                    // leaves the list unchanged.
                    if (offset == 0) {
                        datalist.clear();
                        lerMessagensFirebase();
                    }
                }
            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        // Execute arguments fill params[0] to params[4] in doInBackground.
        sendPostReqAsyncTask.execute(mobile, thin_app_id, username, to_mobile, to_username);
    }

    /**
     * Removes the exact listener instances registered in onViewCreated. Because the socket belongs
     * to the Application, they would otherwise keep firing after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mSocket.off("read_chat", read_chat);
        mSocket.off("read_message", read_message);
        mSocket.off("online_status", online_status);
        mSocket.off("typing", Typing);
        mSocket.off("message_received", message_received);
        mSocket.off("delete_message", delete_message);
    }

    /**
     * Clears this side's typing status so the peer doesn't keep seeing it after the screen leaves
     * the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        sendTypingStatus("");
    }


    /**
     * Re-sends read_chat when returning to the chat. On the first resume the history has not set
     * chat_id yet, so nothing is sent until onPostExecute does it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Util.hasText(chat_id)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("thin_app_id", 607);
                jsonObject.put("chat_id", chat_id);
                jsonObject.put("mobile", from);
                jsonObject.put("to_mobile", to);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mSocket.emit("read_chat", jsonObject);
        }
    }

    /**
     * Request code for the storage permission, checked in onRequestPermissionsResult.
     */
    private int STORAGE_PERMISSION_CODE = 23;

    /**
     * True only when READ_EXTERNAL_STORAGE is already granted. click_video checks it before
     * opening the video picker.
     */
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    private void requestStoragePermission() {

        ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(getActivity(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * True only when the CAMERA permission is already granted.
     */
    private boolean checkCameraPermissionForMarsMallow(Context context) {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    Dialog dialog2;

    /**
     * Sends a text message. It builds the payload with a fresh UUID as unique_id, shows the
     * message locally under that same id, clears the input and emits. read_message and
     * delete_message later find the local copy by that id.
     */
    private void attemptSend() {
        String message = ((MainactivityMongoChat) getActivity()).edMessage.getText().toString().trim();
        JSONObject jsonObject = new JSONObject();
        String uniqueIdMessage = "";
        try {
            jsonObject.put("message", message);
            jsonObject.put("thin_app_id", 607);
            jsonObject.put("chat_id", chat_id);
            uniqueIdMessage = UUID.randomUUID().toString();
            jsonObject.put("unique_id", uniqueIdMessage);
            jsonObject.put("mobile", from);
            jsonObject.put("to_mobile", to_user_mobile);
            jsonObject.put("username", AppPreferences.getInstance(getActivity()).getUserName());
            jsonObject.put("type", "TEXT");
            jsonObject.put("post_visit_id", ((MainactivityMongoChat) getActivity()).post_visit_id);
            // Mirrors the module rules of sendPostRequest: POST_VISIT in any case keeps
            // module_types, and otherwise chat_type is sent and a TELEMEDICINE chat replaces
            // post_visit_id with telemedicine_lead_id.
            if (((MainactivityMongoChat) getActivity()).module_types.equalsIgnoreCase("POST_VISIT")) {

                jsonObject.put("module_type", ((MainactivityMongoChat) getActivity()).module_types);
            } else {
                jsonObject.put("module_type", ((MainactivityMongoChat) getActivity()).chat_type);
                if (((MainactivityMongoChat) getActivity()).chat_type.equalsIgnoreCase("TELEMEDICINE")) {
                    jsonObject.put("post_visit_id", ((MainactivityMongoChat) getActivity()).telemedicine_lead_id);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Text that is empty after trimming only refocuses the input. The payload built above is
        // then dropped without being emitted.
        if (TextUtils.isEmpty(message)) {
            ((MainactivityMongoChat) getActivity()).edMessage.requestFocus();
            return;
        }

        ((MainactivityMongoChat) getActivity()).edMessage.setText("");
        // The local copy is added before the emit, so it appears at once with is_read NO until a
        // read event flips it.
        addMessage(message, uniqueIdMessage);
        mSocket.emit("message", jsonObject, new Ack() {
            @Override
            public void call(Object... args) {
            }
        });
    }

    /**
     * Appends this user's own text message with is_read NO and the current time in milliseconds as
     * a string, notifies the new last row and scrolls down.
     */
    private void addMessage(String message, String uniqueIdMessage) {
        MessageSubList messageSub = new MessageSubList();
        messageSub.setFrom_mobile(from);
        messageSub.setTo_mobile(to);
        messageSub.setMessage(message);
        messageSub.setUnique_id(uniqueIdMessage);
        messageSub.setIs_read("NO");
        messageSub.setType("TEXT");
        messageSub.setDate(System.currentTimeMillis() + "");
        datalist.add(messageSub);
        firebaseAdapter.notifyItemInserted(datalist.size() - 1);
        scrollRecyclerViewToBottom(rvListMessage);
    }

    /**
     * For a message already appended to datalist by the caller: notifies the last position and
     * scrolls down.
     */
    private void addMessage() {

        firebaseAdapter.notifyItemInserted(datalist.size() - 1);
        scrollRecyclerViewToBottom(rvListMessage);

    }

    /**
     * Same steps as scrollRecyclerViewToBottom, but with a 100 ms delay and no check on the
     * adapter's item count.
     */
    private void scrollToBottom() {
        rvListMessage.scrollToPosition(firebaseAdapter.getItemCount() - 1);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                ((MainactivityMongoChat) getActivity()).edMessage.requestFocus();
                ((MainactivityMongoChat) getActivity()).edMessage.setFocusable(true);
                ((MainactivityMongoChat) getActivity()).edMessage.setCursorVisible(true);
            }
        }, 100);
    }

    /**
     * Opens the camera only when the permission is already held. onRequestPermissionsResult
     * handles only code 23, so after granting request 333 the camera opens on a later call.
     */
    public void click_camera() {
        if (!checkCameraPermissionForMarsMallow(getActivity())) {
            requestCameraPermission();
        } else {
            photoCameraIntent();
        }
    }

    /**
     * Gallery image picker. Its result arrives as IMAGE_GALLERY_REQUEST.
     */
    public void photoGalleryIntent() {
        Intent intent2 = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent2, getString(R.string.select_picture_title)), IMAGE_GALLERY_REQUEST);

    }

    String Originalfilename;
    String fileName;
    String getfilename;


    public void getDocumentToUpload() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/*");
        startActivityForResult(intent, PICKFILE_REQUEST_CODE);

    }

    /**
     * Video picker with request code 3, shown only when storage read permission is held. Otherwise
     * it requests the permission, and the user must choose Video again after granting.
     */
    public void click_video() {

        if (isReadStorageAllowed()) {

            Intent intent3 = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            intent3.setType("video/*");
            startActivityForResult(Intent.createChooser(intent3, "Select Video"), 3);
        } else {
            requestStoragePermission();
        }

    }

    private void photoCameraIntent() {
        getImageFromCamera();
    }

    /**
     * Creates the selnero/chat folder under external storage if needed and names the file image_
     * plus the date and time in dd_MM_yyyy_HH_mm_ss form. The camera receives a FileProvider uri
     * for that file, so the photo lands in tempImageHolder.
     */
    @SuppressLint("SimpleDateFormat")
    private void getImageFromCamera() {
        final String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        String name = "image_" + timeStamp;
        File externalStorageDir = Environment.getExternalStorageDirectory();
        File imageDir = new File(externalStorageDir.toString() + File.separator + "selnero/chat");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        tempImageHolder = new File(imageDir, name + ".jpg");
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(),
                "com.selnero.doctor.sixhundredthirtysix.provider", tempImageHolder));
        startActivityForResult(cameraIntent, IMAGE_CAMERA_REQUEST);
    }

    private void requestCameraPermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA);

        //And finally ask for the permission
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 333);

    }

    String requestcodes;

    /**
     * Routes each picker result to beginUpload. requestcodes is set first because beginUpload uses
     * it to choose the file name prefix, and UploadListener reads it again to choose the message
     * type.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        try {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == IMAGE_CAMERA_REQUEST) {
                    requestcodes = "1";
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // BitmapFactory rounds a sample size down to a power of two, so 3 decodes the
                    // photo at half its width and height.
                    options.inSampleSize = 3;
                    final Bitmap bitmap = BitmapFactory.decodeFile(tempImageHolder.toString(), options);
                    // The downsampled bitmap goes through Util.getImageUri, and that uri's path,
                    // not the camera file, is what gets uploaded.
                    String pathFile = Util.getRealPathFromURI(Util.getImageUri(getActivity(),
                            bitmap, getActivity().getContentResolver()), getActivity());
                    System.out.println("COMPRESSED PATH : " + pathFile);
                    tempImageHolder = null;
                    if (pathFile != null && pathFile.toString().length() > 0) {
                        beginUpload(pathFile);
                    }
                } else if (requestCode == IMAGE_GALLERY_REQUEST) {
                    Uri selectedImage = data.getData();
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    String picturePath = c.getString(columnIndex);
                    c.close();
                    // Above API 23 the path is resolved from the uri by Util.getPath. On older
                    // versions the cursor path is passed through Util.compressImage instead.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        try {
                            picturePath = Util.getPath(selectedImage, getActivity());
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    } else {
                        picturePath = Util.compressImage(getActivity(), picturePath);
                    }
                    requestcodes = "2";
                    beginUpload(picturePath);
                } else if (requestCode == 3) {
                    requestcodes = "3";
                    Uri selectedVideo = data.getData();
                    try {
                        String VidPath = Util.getPaths(selectedVideo, getActivity());
                        beginUpload(VidPath);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == PICKFILE_REQUEST_CODE) {

                    requestcodes = "4";
                    Uri selectedfile = data.getData();
                    String path = FileUtils.getRealPath(getActivity(), selectedfile);
                    File file = new File(path);
                    // The extension is the text after the last dot, lowercased: "Report.PDF" gives
                    // "pdf". A name without a dot yields the whole name, which matches no case
                    // below.
                    String datas[] = file.getName().split("\\.");
                    String extension = datas[datas.length - 1].toLowerCase();
                    // Every accepted extension uploads the same path. Only the rejection toast
                    // differs.
                    if (extension.equals("doc") || extension.equals("docx")) {
                        String fileName = file.getName();
                        beginUpload(path);

                    } else if (extension.equals("xlsx") || extension.equals("xls")) {
                        String fileName = file.getName();
                        beginUpload(path);

                    } else if (extension.equals("odt")) {
                        String fileName = file.getName();
                        beginUpload(path);
                    } else if (extension.equals("pdf")) {
                        String fileName = file.getName();
                        beginUpload(path);
                    } else if (extension.equals("rtf")) {
                        String fileName = file.getName();
                        beginUpload(path);
                    } else if (extension.equals("tex")) {
                        String fileName = file.getName();
                        beginUpload(path);
                    } else if (extension.equals("txt")) {
                        String fileName = file.getName();
                        beginUpload(path);
                    } else if (extension.equals("wks") || extension.equals("wps")) {
                        String fileName = file.getName();
                        beginUpload(path);
                    } else if (extension.equals("wpd")) {
                        String fileName = file.getName();
                        beginUpload(path);
                    } else {
                        Toast.makeText(getActivity(), "Please Upload Local Files(.Doc,.Pdf) Only", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        } catch (Exception e) {
            // Any exception from any branch, such as a null uri or path, ends here with a retry
            // toast.
            Toast.makeText(getActivity(), "Unable to pick file! Try Again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * File size in decimal megabytes, bytes * 0.000001: 5,242,880 bytes gives 5.24288. send_file
     * reports this value as the file size.
     */
    double filesize;

    /**
     * Uploads one local file to the bucket under a generated key, with a cancellable progress
     * dialog. Files of 0 bytes, including files that don't exist, and files over 25 decimal MB are
     * refused with the size toast.
     */
    private void beginUpload(String filePath) {
        File file = new File(filePath);
        double bytes = getFolderSize(file);
        filesize = bytes * 0.000001;
        if (filesize <= 25 && bytes > 0) {
            ObjectMetadata my_file_metadata;
            Originalfilename = null;
            dialogs = new Dialog(getActivity());
            dialogs.setContentView(R.layout.progress_item);
            dialogs.setCancelable(false);
            dialogs.setTitle("Uploading...");
            percentcount = (TextView) dialogs.findViewById(R.id.percentdd);
            ImageView cancel;
            cancel = (ImageView) dialogs.findViewById(R.id.cancel);
            cancel.setVisibility(View.VISIBLE);
            // The peer sees "Uploading" as this side's typing status. Cancel, error and completion
            // all reset it to empty.
            sendTypingStatus("Uploading");
            dialogs.show();
            if (filePath == null) {
                Toast.makeText(getActivity(), "Could not find the filepath of the selected file",
                        Toast.LENGTH_LONG).show();
                return;
            }
            String getfile = filePath;
            String[] k = getfile.split("/");
            // The last path segment, for example "scan.pdf" from ".../Download/scan.pdf".
            Originalfilename = k[k.length - 1];
            final String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
            String myHash = UUID.randomUUID().toString();
            String datas[] = file.getName().split("\\.");
            String extension = datas[datas.length - 1];
            // The key prefix follows the picker: camera and gallery give image, or video for an
            // mp4, the video picker gives video, and documents give document. The key is prefix +
            // date and time + "_" + UUID + "." + extension, for example document + the timestamp +
            // "_" + uuid + ".pdf".
            if (requestcodes.equals("1") || requestcodes.equals("2")) {
                if (extension.equalsIgnoreCase("mp4")) {
                    fileName = "video" + timeStamp + "_" + myHash + "." + extension;
                    getfilename = myHash + "." + extension;
                } else {
                    fileName = "image" + timeStamp + "_" + myHash + "." + extension;
                    getfilename = myHash + "." + extension;
                }
            } else if (requestcodes.equals("3")) {
                fileName = "video" + timeStamp + "_" + myHash + "." + extension;
                getfilename = myHash + "." + extension;
            } else if (requestcodes.equals("4")) {
                fileName = "document" + timeStamp + "_" + myHash + "." + extension;
                getfilename = myHash + "." + extension;
            }
            // fileName is a field that keeps the previous upload's value, so it is null here only
            // if no upload has named a file yet and no branch matched.
            if (fileName == null) {
                Toast.makeText(getActivity(), "Not Valid File",
                        Toast.LENGTH_LONG).show();
                return;
            }
            my_file_metadata = new ObjectMetadata();
            // Stores the generated key as user metadata named "key" on the uploaded object.
            my_file_metadata.addUserMetadata("key", fileName);
            System.out.println("Content type is========" + my_file_metadata.getContentType());
            // Starts the transfer and returns an observer whose id identifies this upload for
            // cancel.
            final TransferObserver observer = transferUtility.upload(
                    "example-bucket",     /* The bucket to upload to */
                    fileName,    /* The key for the uploaded object */
                    file,        /* The file where the data to upload exists */
                    my_file_metadata.clone()       /* The ObjectMetadata associated with the object*/
            );
            // Cancel stops this transfer by its id, closes the dialog and clears the "Uploading"
            // status.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int transferId = observer.getId();
                    transferUtility.cancel(transferId);
                    dialogs.cancel();
                    sendTypingStatus("");
                }
            });
            observer.setTransferListener(new UploadListener());
        } else {
            Toast.makeText(getActivity(), "Max file size is 25 MB", Toast.LENGTH_SHORT).show();
        }
    }

    Dialog dialogs;

    /** Tells the other person what this side is doing: typing, uploading, or nothing (""). */
    private void sendTypingStatus(String status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("thin_app_id", 607);
            jsonObject.put("mobile", from);
            jsonObject.put("to_mobile", to_user_mobile);
            jsonObject.put("typing_status", status);
            jsonObject.put("chat_id", chat_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocket.emit("typing", jsonObject);
    }

    /**
     * Callbacks for the current upload. They use the fields dialogs, percentcount, requestcodes
     * and fileName, which the next beginUpload overwrites.
     */
    public class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception e) {
            dialogs.cancel();
            sendTypingStatus("");
            Toast.makeText(getActivity(), "Error while file uploading !", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onProgressChanged(int id, long current, long total) {
            // Skipped while the total is still 0, which avoids division by zero. Multiplying first
            // keeps integer precision: 3,000,000 of 12,000,000 gives 300,000,000 / 12,000,000 =
            // 25.
            if (total > 0) {
                long percentage_change = (100 * current) / total;
                percentcount.setText(String.valueOf(percentage_change) + "%");
            }
        }

        @Override
        public void onStateChanged(int id, TransferState state) {

            // COMPLETED clears the "Uploading" typing state and posts the file message; a
            // failure goes through onError, which closes the dialog and also clears that state.
            if (state.name().equals("COMPLETED")) {
                sendTypingStatus("");
                String server_url = null;
                // Camera uploads are always IMAGE. Gallery uploads are VIDEO only when the key
                // ends in .mp4. The video picker always gives VIDEO and documents give FILE.
                if (requestcodes.equals("1")) {
                    message_type = "IMAGE";
                    Toast.makeText(getActivity(), "Uploaded successfully", Toast.LENGTH_SHORT).show();
                    // The public URL is the bucket's base address followed by the same key used
                    // for the upload.
                    server_url = "https://example-bucket.example/" + fileName;
                    send_file(server_url, fileName, message_type);
                } else if (requestcodes.equals("2")) {

                    if (fileName.toLowerCase().endsWith(".mp4")) {
                        message_type = "VIDEO";
                    } else {
                        message_type = "IMAGE";
                    }
                    server_url = "https://example-bucket.example/" + fileName;
                    send_file(server_url, fileName, message_type);
                    Toast.makeText(getActivity(), "Uploaded successfully", Toast.LENGTH_SHORT).show();
                } else if (requestcodes.equals("3")) {
                    message_type = "VIDEO";
                    server_url = "https://example-bucket.example/" + fileName;
                    send_file(server_url, fileName, message_type);
                    Toast.makeText(getActivity(), "Uploaded successfully", Toast.LENGTH_SHORT).show();
                } else if (requestcodes.equals("4")) {
                    message_type = "FILE";
                    server_url = "https://example-bucket.example/" + fileName;
                    send_file( server_url, fileName, message_type);
                    Toast.makeText(getActivity(), "Uploaded successfully", Toast.LENGTH_SHORT).show();
                }
                dialogs.cancel();
                if (fileName != null) {
                    fileName.toString().length();
                }


            }
        }


    }

    /**
     * Announces an uploaded file as a MEDIA message with an empty text. The nested file object
     * carries the name, size in MB, URL and type, and a local copy with the same values and a
     * fresh unique_id is appended so it shows at once.
     */
    private void send_file(String fileUrl, String filename, String message_type) {
        JSONObject jsonObject = new JSONObject();
        String uniqueId = "";
        try {

            jsonObject.put("message", "");
            jsonObject.put("thin_app_id", 607);
            jsonObject.put("chat_id", chat_id);
            uniqueId = UUID.randomUUID().toString();
            jsonObject.put("unique_id", uniqueId);
            jsonObject.put("mobile", from);
            jsonObject.put("to_mobile", to_user_mobile);
            jsonObject.put("type", "MEDIA");

            MediaFile mediaFile = new MediaFile();
            mediaFile.setFile_name(filename);
            mediaFile.setType(message_type);
            mediaFile.setFile_size(filesize + "");
            mediaFile.setUrl_file(fileUrl);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("file_name", filename);
            jsonObject2.put("size_file", filesize);
            jsonObject2.put("url_file", fileUrl);
            jsonObject2.put("type", message_type);

            // Nests the file details under "file" in the emitted payload.
            jsonObject.put("file", jsonObject2);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        MessageSubList messageSub = new MessageSubList();
        messageSub.setFrom_mobile(from);
        messageSub.setTo_mobile(to);
        messageSub.setMessage("");
        messageSub.setUnique_id(uniqueId);
        messageSub.setIs_read("NO");
        messageSub.setDate(System.currentTimeMillis() + "");

        MediaFile mediaFile = new MediaFile();
        mediaFile.setFile_name(filename);
        mediaFile.setType(message_type);
        mediaFile.setFile_size(filesize + "");
        mediaFile.setUrl_file(fileUrl);
        messageSub.setType("MEDIA");
        messageSub.setFile(mediaFile);
        // The acknowledgement is ignored, so the local row stays even if the server never confirms
        // it.
        mSocket.emit("message", jsonObject, new Ack() {
            @Override
            public void call(Object... args) {
            }
        });

        datalist.add(messageSub);
        firebaseAdapter.notifyItemInserted(datalist.size() - 1);
        scrollRecyclerViewToBottom(rvListMessage);

    }

    /**
     * Size in bytes: file.length() for a file, or the recursive sum over children for a directory.
     * A path that does not exist gives 0, which makes beginUpload refuse it.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                size += getFolderSize(child);
            }
        } else {
            size = file.length();
        }
        return size;
    }

}
