/*
 * Shows a list of poll entries fetched from the server and keeps it in step with server replies
 * and row removals. getpollfactorylist builds a request carrying the stored role id and a paging
 * offset. The reply comes back to onWSResultEvent, which closes any progress dialog, records the
 * list_end flag and, for a successful get_poll_list reply, hands the data to setMessageListData.
 * That method appends to pollfactorylist, clearing it first when the offset field is zero, and
 * setPollFactoryList then attaches a new adapter built over the list. The adapter is given this
 * fragment, and the message handler, the delayed refresh and activity results all end in
 * setPollFactoryList.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.DrawerActivity;
import com.selnero.doctor.sixhundredthirtysix.adapters.PollFactoryAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Channel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.PollFactory;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponsePollFactory;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetpollFactoryList;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.services.ChannelService;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.views.PBarDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PollFactoryFragment extends Fragment implements
        WSEventListener {
    private ListView lvpoll;
    private Menu optionsMenu;
    private PollFactoryAdapter adapter;
    private MenuItem mSearchMenuItem;
    private ArrayList<Channel> searchList = new ArrayList<>();
    /**
     * Rows shown in the list; kept across replies so later pages are appended, and handed to each
     * adapter built in setPollFactoryList.
     */
    private ArrayList<PollFactory> pollfactorylist = new ArrayList<>();
    /**
     * These three flags are set only by setUserVisibleHint, which records whether the fragment was
     * shown while resumed, shown before resuming, or hidden after a visible call.
     */
    private boolean fragmentResume = false;
    private boolean fragmentVisible = false;
    private boolean fragmentOnCreated = false;
    /**
     * Dialog opened by onResume for the tab-triggered load; cancelled and set back to null by
     * onWSResultEvent.
     */
    private PBarDialog progressDialog = null;
    /**
     * Holds list_end from the latest reply that parsed; when parsing fails it keeps its previous
     * value.
     */
    public String end_list;
    public int offset,offsetCounter,listValue;
    public int listvalue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and not attached, so the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.pollfactory, null, false);
        initialize(view,inflater);
        return view;
    }


    private void initialize(View view,LayoutInflater inflater) {

        Util.statusBarColorChange(getActivity());
        lvpoll = (ListView) view.findViewById(R.id.lvPollfactory);
        // A tap only records the row position in listvalue; nothing else happens on click.
        lvpoll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    listvalue= position;
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });



    }



    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the shared tab number is 4, then resets it to 0, so a later resume does
        // not reload until it is set to 4 again. The call comes before the reset, so
        // getpollfactorylist still sees 4 and skips its own dialog, leaving only the PBarDialog on
        // screen.
        if(AppGlobals.tabnumber == 4){
            getpollfactorylist(0);
            progressDialog = new PBarDialog(getActivity());
            progressDialog.show();
            AppGlobals.tabnumber =0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the shared Util progress dialog so it is not left over the screen while the
        // fragment is paused.
        Util.dimissProDialog();
    }


    public void getpollfactorylist(int offset) {
        // The Util dialog appears only for a first page (offset 0) requested outside the tab-4
        // load in onResume; later pages load without a dialog.
        if(AppGlobals.tabnumber != 4){
            if(offset == 0){
                Util.showProDialog(getActivity());
            }
        }

        Cmd cmd = new CMDGetpollFactoryList();
        cmd.addData("role_id", AppPreferences.getInstance(getActivity()).getRoleId());


        cmd.addData("offset", offset);
        // The reply is parsed into ResponsePollFactory and delivered to onWSResultEvent on this
        // fragment.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponsePollFactory.class, this).execute();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.dimissProDialog();
    }

    @Override
    public void onWSResultEvent(NetworkResponse resp) {
        // Both kinds of dialog are closed, since a load may have opened either the Util one or the
        // PBarDialog.
        Util.dimissProDialog();

        try{
            if(progressDialog != null){
                if(progressDialog.isShowing()){
                    progressDialog.cancel();
                }
            }
        } catch(Exception e){
        }finally{
            // Cleared whatever happens, so the next tab-4 load in onResume creates a fresh dialog.
            try {
                progressDialog = null;
            }catch(Exception e){}
        }
        // list_end is read before the success check, so a failed reply that still carries it also
        // updates end_list.
        try{
            JSONObject obj = new JSONObject(resp.respStr);
            end_list = obj.getString("list_end");
        }catch(JSONException e){
            e.printStackTrace();
        }
        if(resp.isSuccess()){
            // Only a get_poll_list reply changes the rows; other successful actions reaching this
            // listener do nothing here.
            if (resp.action.equals("get_poll_list")){
                setMessageListData(resp);
            }
        }else{
            if (resp.action.equals("get_subscriber_list"))
            {
                try{
                    JSONObject obj = new JSONObject(resp.respStr);
                    end_list = obj.getString("list_end");
                }catch(JSONException e){
                    e.printStackTrace();
                }

            }

        }

    }

    private void setMessageListData(NetworkResponse resp) {
        // Clears before appending only when the offset field is 0; otherwise the new page goes
        // after the rows already held.
        if(offset==0){
            pollfactorylist.clear();
        }
        ArrayList<PollFactory> list = ((ResponsePollFactory) resp.data).getPoll();
        for (PollFactory server : list) {
            pollfactorylist.add(server);

        }

        setPollFactoryList();

    }

    public void setPollFactoryList() {
        lvpoll.setVisibility(View.VISIBLE);

        // With an empty list the old adapter stays attached and is told that its data changed.
        if( pollfactorylist.size()>0){
        // A new adapter is built and attached on every call that has rows, and the selection below
        // then positions the list.
        adapter = new PollFactoryAdapter(DrawerActivity.getinstance(), pollfactorylist,this);
        lvpoll.setAdapter(adapter);
        // Moves the selection only from the fourth position on: for listValue 5 the list selects
        // row 4, while values 0 to 2 leave the selection as the new adapter set it.
        if(listValue>=3)
        {
            lvpoll.setSelection(listValue-1);
        }
        adapter.notifyDataSetChanged();
        }else if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
    public void removeItem(int position)
    {
        // Removes the row at position from the shared list and notifies the current adapter rather
        // than building a new one; position must lie within the list, and an adapter exists only
        // after a load that returned rows.
        pollfactorylist.remove(position);
        adapter.notifyDataSetChanged();
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Three cases: shown while already resumed, shown before resuming, and hidden after a
        // visible call; a hide that comes before any visible call changes nothing.
        if (isVisibleToUser && isResumed()) {
            fragmentResume = true;
            fragmentVisible = false;
            fragmentOnCreated = true;
        }
        else if (isVisibleToUser) {

            fragmentResume = false;
            fragmentVisible = true;
            fragmentOnCreated = true;

        }
        else if (!isVisibleToUser && fragmentOnCreated)
        {

            fragmentVisible = false;
            fragmentResume = false;

        }
    }
    public void setRefreshActionButtonState(boolean refreshing) {
        // Nothing to update until optionsMenu has been set.
        if (optionsMenu == null) {
            return;
        }

        final MenuItem refreshItem = optionsMenu
                .findItem(R.id.action_refresh);
        if (refreshItem != null) {
            // While refreshing, the refresh item shows an indeterminate progress layout; clearing
            // the action view shows the item normally again.
            if (refreshing) {
                refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
            } else {
                refreshItem.setActionView(null);
            }
        }
    }

    public void refreshview(final DrawerActivity activity) {
        // A Handler built with no looper binds to the calling thread, so this must be called from
        // a thread with a Looper, such as the main thread; the refresh runs there after 2000 ms.
        Handler refreshHandler = new Handler();
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChannelService.getChannelList(activity);
                setRefreshActionButtonState(false);
                setPollFactoryList();
            }
        }, 2000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request code 1242 redraws the list from the rows already held, without a
        // new fetch.
        if (requestCode == 1242) {
            if (resultCode == Activity.RESULT_OK) {
                setPollFactoryList();
            }
        }
        // Any RESULT_OK, whatever the request code, reads the parent extra from the returned
        // intent.
        if (resultCode == Activity.RESULT_OK) {

            String result=data.getStringExtra("parent");


        }

    }
    /**
     * Bound to the looper of the thread that constructs the fragment; each message must carry a
     * NetworkResponse under the key Serializable in its data bundle.
     */
    public Handler viewUpdateHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            Bundle b = msg.getData();
            NetworkResponse resp = (NetworkResponse)b.getSerializable("Serializable");

            // An INVITE reply starts a channel list fetch; every message, whatever its action,
            // ends with a redraw of the held rows.
            if (resp.action.equals("INVITE"))
            {
                ChannelService.getChannelList(getActivity());
            }else{
                if (resp.isSuccess())
                {

                }
            }

            setPollFactoryList();
        }
    };
}
