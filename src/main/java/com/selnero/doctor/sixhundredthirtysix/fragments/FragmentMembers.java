/*
 * Shows the user's chat conversations in a RecyclerView and keeps them current from socket events.
 * When onResume sees AppGlobals.firbasechattabcount set to 1, a background POST fetches the list.
 * The JSON reply becomes ChatUserListModel objects and goes to setlist, which owns staffArraylist
 * and the adapter. Four Socket.IO listeners are added in onCreate and removed in onDestroy. On the
 * UI thread they change entries of that same list and notify the adapter: typing, read state, new
 * messages (which move chats to the top) and online status. search filters the list by mobile or
 * name into a separate result list.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import com.selnero.doctor.sixhundredthirtysix.network.NetworkMgr;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.regions.RegionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.FragmentMemberListAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChatUserListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MessageSubList;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMembers extends Fragment {
    View view;
    private RecyclerView lvChatList;
    private TextView txtNoCollaborator;
    private FragmentMemberListAdapter adapter;
    LinearLayoutManager drmanager;
    /**
     * Master list of chats. It is replaced in setlist and edited in place by the socket listeners,
     * so its positions are the ones passed to notifyItemChanged.
     */
    private ArrayList<ChatUserListModel> staffArraylist=new ArrayList<>();
    Socket msocket;
    /**
     * Filtered results from search. It holds the same model objects as staffArraylist, added by
     * reference.
     */
    private ArrayList<ChatUserListModel> searchList = new ArrayList<>();
    EditText edtsearch;
    ImageView search_doctor;
    /**
     * Mobile number from the last online_status event; only that listener writes it.
     */
    String _to;

    private Handler mHandler=new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent the root's layout_* attributes are ignored and nothing is attached
        // here; the fragment manager attaches the returned view.
        view = inflater.inflate(R.layout.fragmentmembers, null, false);
        lvChatList =(RecyclerView) view.findViewById(R.id.lvCollaborator);
        txtNoCollaborator =(TextView)view.findViewById(R.id.txtNoCollaborator);
        RegionUtils.init();
        // Created here but attached to the RecyclerView only in setlist, so the list has no layout
        // manager until data arrives.
        drmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        txtNoCollaborator=(TextView)view.findViewById(R.id.txtNoCollaborator);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The socket comes from the Application object and outlives this fragment, so the handlers
        // added here must be taken off in onDestroy.
        msocket = ((AppGlobals)getActivity().getApplication()).getSocket();
        msocket.on("online_status", online_status);
        msocket.on("typing", Typing);
        msocket.on("message_received", message_received);
        msocket.on("read_chat", read_chat);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calling off with the same listener objects detaches only this fragment's handlers.
        // Without it, events would keep arriving for a destroyed fragment.
        msocket.off("online_status", online_status);
        msocket.off("typing", Typing);
        msocket.off("message_received", message_received);
        msocket.off("read_chat", read_chat);
    }

    /**
     * Does a case-insensitive substring match of str against each chat's mobile, then its name;
     * subSequence(0, length) is the whole lowercased query. Example: "98" matches mobile
     * "9876500000" and the chat is added without checking its name.
     */
    public void search(String str){
        try {
            // Search.
            int length = str.length();
            // An empty query returns without touching searchList or the view, so the last shown
            // results stay.
            if(length > 0) {
                searchList.clear();
                for (int i = 0; i < staffArraylist.size(); i++) {
                    if (staffArraylist.get(i).getMobile() != null) {
                        if (staffArraylist.get(i).getMobile().toString().toLowerCase().contains(str.toLowerCase().subSequence(0, length))) {
                            searchList.add(staffArraylist.get(i));
                            // continue stops a chat that matches on both mobile and name from
                            // being added twice.
                            continue;
                        }
                    }
                    if (staffArraylist.get(i).getName() != null) {
                        if (staffArraylist.get(i).getName().toString().toLowerCase().contains(str.toLowerCase().subSequence(0, length))) {
                            searchList.add(staffArraylist.get(i));
                        }
                    }
                }
                setSearchChannellist(str);
            }
        } catch (Exception e ) {
            // Any runtime error while filtering is logged and swallowed, leaving the view as it
            // was.
            AppGlobals.logger.error(android.util.Log.getStackTraceString(e),getActivity());
            e.printStackTrace();
        }
    }
    private void setSearchChannellist(String str) {
        // With matches, a new adapter over searchList replaces the one on screen, while the
        // adapter field still holds the full-list adapter. With none, the empty-state text is
        // shown instead.
        if (searchList.size()>0) {
            lvChatList.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            lvChatList.setAdapter(new FragmentMemberListAdapter(getActivity(), searchList));
        } else {
            lvChatList.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any progress dialog left open, such as one from an earlier fetch.
        Util.dimissProDialog();
        // A value of 1 triggers one fetch and is reset to 0, so later resumes keep the current
        // list until the flag is set again. 607 is sent as thin_app_id.
        if(AppGlobals.firbasechattabcount==1)
        {   sendPostRequest( AppPreferences.getInstance(getActivity()).getMobileNo(), 607);
            AppGlobals.firbasechattabcount=0 ; }
    }

    /**
     * Replaces the list reference and builds a fresh adapter over it; lvChatList must already
     * exist from onCreateView. An empty list hides the RecyclerView, shows the empty-state text
     * and leaves the adapter field unchanged.
     */
    public void setlist(ArrayList<ChatUserListModel> list){
        staffArraylist = list;
        lvChatList.setLayoutManager(drmanager);
        if(staffArraylist.size()>0) {
            lvChatList.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            adapter = new FragmentMemberListAdapter(getActivity(), staffArraylist);
            lvChatList.setAdapter(adapter);
        }else{
            lvChatList.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }



    public void sendPostRequest(final String mobile, final int affid) {
        // Shown on the calling thread before the task starts. It is closed in onPostExecute on a
        // usable reply, or in the catch blocks.
        Util.showProDialog(getActivity());
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {

                // params arrive in the order given to execute: mobile first, then the id as a
                // string.
                String paramMobile = params[0];
                String parambranchid = params[1];

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(NetworkMgr.resolve("https://chat-service.example/api/get_chat_list"));


                // NameValuePair(Label, ActualValue)
                NameValuePair nameValuePair = new BasicNameValuePair("mobile", paramMobile);
                NameValuePair nameValuePair1 = new BasicNameValuePair("thin_app_id", parambranchid);
                NameValuePair nameValuePair2 = new BasicNameValuePair("module_type", "CHAT");


                // Sent as a form body: mobile, thin_app_id, and module_type fixed to CHAT.
                List<NameValuePair> nameValuePairList = new ArrayList<>();
                nameValuePairList.add(nameValuePair);
                nameValuePairList.add(nameValuePair1);
                nameValuePairList.add(nameValuePair2);


                //encoding HTTP request
                try {
                    UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList);

                    httpPost.setEntity(urlEncodedFormEntity);
                    //HttpPost method is called to invoke the URL in the backend system
                    try {
                        // A blocking network call, allowed here because doInBackground runs off
                        // the UI thread.
                        HttpResponse httpResponse = httpClient.execute(httpPost);


                        InputStream inputStream;

                        inputStream = httpResponse.getEntity().getContent();


                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

                        //buffered reader use to get response efficiently
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                        String line="";
                        StringBuilder stringBuilder = new StringBuilder();

                        try {
                            // readLine drops line breaks, so a multi-line reply is joined into one
                            // string, which does not affect JSON parsing.
                            while ((line = bufferedReader.readLine()) != null) {
                                stringBuilder.append(line);
                            }
                        } finally {
                            // Closing the reader also closes the response stream, even when a read
                            // fails.
                            bufferedReader.close();
                        }

                        return stringBuilder.toString();
                    }catch (ClientProtocolException e)
                    {
                        Util.dimissProDialog();
                        AppGlobals.logger.error(android.util.Log.getStackTraceString(e),getActivity());
                        System.out.println("First Exception caz of HttpResponese :" + e);
                        e.printStackTrace();
                    }
                    catch (IOException e2)
                    {
                        Util.dimissProDialog();
                        AppGlobals.logger.error(android.util.Log.getStackTraceString(e2),getActivity());
                        System.out.println("Second Exception caz of HttpResponse :" + e2);
                        e2.printStackTrace();
                    }
                }

                catch (UnsupportedEncodingException e1)
                {
                    Util.dimissProDialog();
                    AppGlobals.logger.error(android.util.Log.getStackTraceString(e1),getActivity());
                    System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + e1);
                    e1.printStackTrace();
                }
                finally
                {
                    // Runs on success too, after the return value is computed, so the client's
                    // connections are released in every case.
                    httpClient.getConnectionManager().shutdown();
                }
                // Reached only after one of the caught exceptions; the null then goes to
                // onPostExecute.
                return null;

            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                Gson gson = new Gson();
                // Parsing happens only when Util.hasText accepts the reply; otherwise nothing on
                // screen changes.
                if(Util.hasText(response)) {
                    Util.dimissProDialog();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        // Only status 1 replaces the list; other codes leave it unchanged. A
                        // missing status or data key throws JSONException, which is logged.
                        if (jsonObject.getInt("status") == 1) {
                            // TypeToken keeps the generic element type that erasure would drop, so
                            // Gson builds ChatUserListModel items. For a List type Gson creates an
                            // ArrayList.
                            java.lang.reflect.Type listType = new TypeToken<List<ChatUserListModel>>() {
                            }.getType();
                            ArrayList<ChatUserListModel> posts1 = gson.fromJson(jsonObject.getString("data"), listType);
                            setlist(posts1);
                        }
                    } catch (JSONException e) {
                        AppGlobals.logger.error(android.util.Log.getStackTraceString(e),getActivity());
                        e.printStackTrace();
                    }
                }
            }
        }
        SendPostReqAsyncTask worker = new SendPostReqAsyncTask();
        // affid is turned into a string because every task parameter is a String; for example, 607
        // becomes "607".
        worker.execute(mobile,""+affid);
    }

    private Emitter.Listener Typing = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            // A detached fragment has no activity, so the event is dropped.
            if(getActivity()==null)
                return;
            // Socket callbacks do not arrive on the UI thread, so the list and adapter are touched
            // only inside runOnUiThread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    String chat_id;
                    try {
                        chat_id = data.getString("chat_id");

                        // An empty chat_id skips the scan. Every entry whose _id equals it,
                        // ignoring case, gets the typing value and a row refresh at its position.
                        if(!chat_id.equals("") && chat_id!= null){
                            for(int i=0;i<staffArraylist.size();i++){
                                if(chat_id.equalsIgnoreCase(staffArraylist.get(i).get_id())) {
                                    staffArraylist.get(i).setTyping(data.getString("typing"));
                                    adapter.notifyItemChanged(i);

                                }
                            }
                        }


                    } catch (JSONException e) {
                        AppGlobals.logger.error(android.util.Log.getStackTraceString(e),getActivity());
                        e.printStackTrace();
                    }

                }
            });
        }
    };
    private Emitter.Listener read_chat = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            if(getActivity()==null)
                return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    JSONObject data = (JSONObject) args[0];
                    // Starts empty, so a payload without chat_id still runs the loop and matches
                    // only entries with an empty id.
                    String chatid = "";
                    try {
                        chatid = data.getString("chat_id");
                    } catch (JSONException e) {
                        AppGlobals.logger.error(android.util.Log.getStackTraceString(e),getActivity());
                        e.printStackTrace();
                    }

                    for(int  i=0;i<staffArraylist.size();i++){

                        if(chatid.equalsIgnoreCase(staffArraylist.get(i).get_id())){

                            // Only entries whose from_mobile equals this user's stored mobile
                            // number are marked read.
                            if(AppPreferences.getInstance(getActivity()).getMobileNo().equalsIgnoreCase(staffArraylist.get(i).getFrom_mobile())){
                                staffArraylist.get(i).setIs_read("YES");
                                adapter.notifyItemChanged(i);
                            }


                        }
                    }
                }
            });
        }
    };

    private Emitter.Listener message_received = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {

            if(getActivity()==null)
                return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {



                    JSONObject json = (JSONObject) args[0];
                    // MessageSubList is parsed only for chat_id; is_read, message and date are
                    // read straight from the JSON.
                    MessageSubList list = new Gson().fromJson(json.toString(),MessageSubList.class);
                    ArrayList<ChatUserListModel> lst = new ArrayList<>();
                    for(int i=0;i<staffArraylist.size();i++){

                        if(list.getChat_id().equalsIgnoreCase(staffArraylist.get(i).get_id())) {
                            try {
                                staffArraylist.get(i).setIs_read(json.getString("is_read"));
                                staffArraylist.get(i).setMessage(json.getString("message"));
                                staffArraylist.get(i).setMessage_date(json.getString("date"));
                            } catch (JSONException e) {
                                AppGlobals.logger.error(android.util.Log.getStackTraceString(e),getActivity());
                                e.printStackTrace();
                            }

                            // Matched entries are collected in their list order before removal.
                            lst.add(staffArraylist.get(i));
                            // remove(i--) keeps the index on the next entry. For [A, B, C] with B
                            // matching at 1, B is removed, i drops to 0, and the increment lands
                            // on C, now at 1.
                            staffArraylist.remove(i--);
                        }
                    }
                    // Move the updated chats to the top of the list
                    if(lst.size()>0){
                        // Builds matched-first order and refills staffArraylist in place, keeping
                        // the same object setlist gave the adapter. [A, B, C] with a message for C
                        // becomes [C, A, B], and a full refresh follows because positions moved.
                        lst.addAll(staffArraylist);
                        staffArraylist.clear();
                        staffArraylist.addAll(lst);

                        adapter.notifyDataSetChanged();
                    }

                }
            });
        }
    };
    private Emitter.Listener online_status = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            if(getActivity()==null)
                return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    JSONObject data = (JSONObject) args[0];
                    try {
                        // Matches on to_mobile rather than chat id, and every matching entry is
                        // updated.
                        _to = data.getString("mobile");
                        for (int i = 0; i < staffArraylist.size(); i++) {
                            if (_to.equalsIgnoreCase(staffArraylist.get(i).getTo_mobile())) {
                                staffArraylist.get(i).setOnline_status(data.getString("online_status"));

                                adapter.notifyItemChanged(i);
                            }
                        }
                    } catch (JSONException e) {
                        AppGlobals.logger.error(android.util.Log.getStackTraceString(e),getActivity());
                        e.printStackTrace();
                    }


                }
            });
        }
    };
}
