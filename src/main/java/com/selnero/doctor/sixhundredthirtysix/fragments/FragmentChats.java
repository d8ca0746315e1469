/*
 * Shows the staff list on the chat screen, filters it by search text and keeps each visible row's
 * status text current from a Firebase listener. getChatList posts the user's mobile number. On a
 * "staff_list" reply, onWSResultEvent refills staffArraylist and setlist binds it. setlist then
 * registers a ValueEventListener whose onDataChange reads a status for each row of shownList and
 * writes it into the matching visible row through updateView. search fills searchList and
 * setSearchChannellist swaps the adapter. shownList tracks which list is on screen, so status
 * updates reach the right rows. The listener is removed in onDestroyView and before a new one is
 * registered.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.FirebaseChat;
import com.selnero.doctor.sixhundredthirtysix.adapters.FirebaseChatAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.StaffList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.StaffListResponse;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_staff_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_chat_user_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class FragmentChats extends Fragment implements View.OnClickListener, WSEventListener {

    private ListView lvChatList;
    View view;
    private FirebaseChatAdapter adapter;
    private TextView txtNoCollaborator;
    private ArrayList<StaffList> staffArraylist = new ArrayList<>();
    private ArrayList<StaffList> searchList = new ArrayList<>();
    /**
     * Points at whichever list is bound to the ListView. onDataChange walks it, so the row indices
     * match the adapter's positions.
     */
    private ArrayList<StaffList> shownList = staffArraylist;
    /**
     * The reference and listener are kept so that the same pair can be removed later.
     */
    private Firebase statusRef;
    private ValueEventListener statusListener;
    private Handler mHandler = new Handler();
    EditText edtsearch;
    ImageView search_doctor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmentchats, null, false);
        lvChatList = (ListView) view.findViewById(R.id.lvcontactlist);
        txtNoCollaborator = (TextView) view.findViewById(R.id.txtNoCollaborator);

        // Gives the Firebase client its Android context before setlist creates any reference.
        Firebase.setAndroidContext(getActivity());
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removing the listener stops callbacks from touching list rows after the view is gone.
        if (statusRef != null && statusListener != null) {
            statusRef.removeEventListener(statusListener);
            statusListener = null;
        }
        super.onDestroyView();
    }

    public void search(String str) {
        try {
            int textLength = str.length();
            // Empty text does nothing, so clearing the search leaves the last filtered list on
            // screen.
            if (textLength > 0) {
                searchList.clear();
                // Case-insensitive substring match on the mobile number first, then on the name.
                // Example: "ram" matches "Ramesh". subSequence(0, textLength) is the whole
                // lowercased string.
                for (int i = 0; i < staffArraylist.size(); i++) {
                    // A staff member who matches on both mobile and name is added once.
                    if (((staffArraylist.get(i).getMobile() != null && staffArraylist.get(i).getMobile().toString()
                            .toLowerCase().contains(
                                    (str.toLowerCase().subSequence(0,
                                            textLength)))))) {
                        searchList.add(staffArraylist.get(i));
                    }
                    else if (((staffArraylist.get(i).getName() != null && staffArraylist.get(i).getName().toString()
                            .toLowerCase().contains(
                                    (str.toLowerCase().subSequence(0,
                                            textLength)))))) {
                        searchList.add(staffArraylist.get(i));
                    }
                }
                setSearchChannellist(str);
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }

    }

    private void setSearchChannellist(String filter) {
        // When nothing matches, the empty-state text is shown and shownList keeps pointing at the
        // previous list.
        if (searchList.size() > 0) {
            lvChatList.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            adapter = new FirebaseChatAdapter(getActivity(), searchList, "", (FirebaseChat) getActivity());
            lvChatList.setAdapter(adapter);
            shownList = searchList;
        } else {
            lvChatList.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }

    public void getChatList() {
        // Dismisses any open dialog before showing a new one, so repeated calls keep a single
        // dialog.
        Util.dimissProDialog();
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_staff_list();
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), StaffListResponse.class, FragmentChats.this);
        wsInteraction.execute();

    }

    /**
     * Sends no fields. Its reply is handled by the same onWSResultEvent, which rebinds the list
     * only for the "staff_list" action.
     */
    public void getChatUserList() {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_chat_user_list();

        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), StaffListResponse.class, FragmentChats.this);
        wsInteraction.execute();

    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        try {
            if (response.isSuccess()) {
                // The list is cleared on any successful reply, before the action is checked.
                staffArraylist.clear();
                if (response.action.equals("staff_list")) {
                    StaffListResponse stafflistResponse = (StaffListResponse) response.data;
                    for (StaffList stafflist : stafflistResponse.getStaff()) {
                        staffArraylist.add(stafflist);
                    }
                    // Binds the full list with an empty filter type.
                    setlist("");
                }
            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }

    }

    public void setlist(final String filterType) {
        if (staffArraylist.size() > 0) {
            lvChatList.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            adapter = new FirebaseChatAdapter(getActivity(), staffArraylist, filterType, (FirebaseChat) getActivity());
            lvChatList.setAdapter(adapter);
            shownList = staffArraylist;
            // The listener from an earlier call is removed before a new one is added, so each
            // change runs one callback.
            if (statusRef != null && statusListener != null) {
                statusRef.removeEventListener(statusListener);
            }
            // The listener is added at this root reference, so a change anywhere under it reruns
            // the loop over every row.
            statusRef = new Firebase("https://chat-backend.example/");
            statusListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The list is read when the callback fires, so a search run after setlist
                    // still receives status updates.
                    ArrayList<StaffList> rows = shownList;
                    for (int i = 0; i < rows.size(); i++) {
                        // Stops if the fragment has been detached, because the preferences lookup
                        // below needs an activity.
                        if (getActivity() == null)
                            return;
                        // Reads the path made of the chat key built from the user's and the row's
                        // mobile numbers, then the row's mobile number, then "status". Appending
                        // "" turns a missing value into the text "null".
                        String type = dataSnapshot.child(com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.util.Util.create_firebase_reference(AppPreferences.getInstance(getActivity()).getMobileNo(),rows.get(i).getMobile(), 607)).child(rows.get(i).getMobile()).child("status").getValue() + "";
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.firebase_chat_list_row, null);
                        final TextView status = (TextView) view.findViewById(R.id.typing);
                        // Only rows that are on screen are updated. The others are skipped until
                        // the next change.
                        updateView(i, type);
                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {
                    Log.e("The read failed: ", firebaseError.getMessage());
                }
            };
            statusRef.addValueEventListener(statusListener);
        } else {
            lvChatList.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Maps a list index to a child of the ListView. Example: with the first visible position 5,
     * index 7 is child 2, and an index outside the visible range returns early.
     */
    private void updateView(final int index, final String status) {
        final ListView listView = lvChatList;
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        if (index < firstVisiblePosition || index > lastVisiblePosition) {
            return;
        }
        TextView statusText;
        View c = listView.getChildAt(index - firstVisiblePosition);
        statusText = (TextView) c.findViewById(R.id.typing);
        // Empty and "null" values clear the text, so a missing status shows nothing.
        if (status != null && !status.equals("") && !status.equals("null")) {
            statusText.setText(status);
        } else {
            statusText.setText("");
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back button finishes the host activity and then hides the keyboard.
        if (id == R.id.imgBtnAMSBack) {
            getActivity().finish();
            Util.hideKeyBordOnStartup(getActivity());
        }
    }
}
