/*
 * Manages a doctor's list of appointment addresses: it loads the list from the server, shows it,
 * and lets the user add, edit or delete entries through full-screen dialogs. Every request is sent
 * through WSInteraction with this fragment as the listener, except the delete request, which the
 * list adapter sends and answers itself. onWSResultEvent tells the replies apart by their action
 * string. Country, state and city pickers are AutoCompleteTextViews that fill in a chain: picking
 * a country requests its states, and picking a state requests its cities. Picking resets every
 * field further down the chain. The add path keeps its chosen ids in country_id/state_id/city_id
 * and the edit path in update_*_id, while both share the coordinates and the current dialog's view
 * fields. Global flags in AppGlobals decide whether a reload happens on resume and whether the
 * host activity is finished instead of reloading.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.Appointment_setting_activity;
import com.selnero.doctor.sixhundredthirtysix.activities.LocationActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppointmentAddressModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.PlaceModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseAppointmentAddress;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_Add_Appointment_Address;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_GET_COUNTRY_LIST;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_Get_Appointment_address_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_delete_appointment_address;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_edit_appointment_address_and_palace;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_city_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_state_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.GPSTracker;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance answers every server call it starts, through onWSResultEvent. The view fields
 * below, such as country_name, address and doctor_scroll, always point at the widgets of the most
 * recently built dialog, so replies and watchers act on whichever dialog was opened last.
 */
public class Appointment_address_fragment extends Fragment implements WSEventListener {

    View view;
    ListView list;
    CustomAddressAdapter adapter;
    FloatingActionButton add_address_button;
    Dialog dialog,editDialog;
    Spinner spinner;
    LinearLayout spinner_layout,city_layout,state_layout,country_layout,address_layout;
    AutoCompleteTextView country_name,state_name,city_name,address,zipcode;
    ScrollView doctor_scroll;
    /**
     * Holds the five parts that editAddressDialog splits out of a saved separate_address. They are
     * used only to prefill the edit dialog.
     */
    String selected_country,selected_state,selected_city,selected_address,selected_zipcode;
    /**
     * The id of the address being edited. edit_appointment_address sends it as "addres_id".
     */
    int address_id;
    ArrayAdapter<String> country_adapter,state_adapter,city_adapter;
    List<String> country_list, state_list, city_list;
    /**
     * The rows shown in the ListView. The adapter receives this same list object, so clearing or
     * appending here changes what the adapter reports once the list is redrawn.
     */
    ArrayList<AppointmentAddressModel> addresslist = new ArrayList<AppointmentAddressModel>();
    /**
     * country, state and city hold the models parsed from the lookup replies, and country_list,
     * state_list and city_list hold their names in the same order. The item-click handlers depend
     * on that matching order to turn a chosen name back into its id.
     */
    ArrayList<AppointmentAddressModel> country = new ArrayList<AppointmentAddressModel>();
    ArrayList<AppointmentAddressModel> state = new ArrayList<AppointmentAddressModel>();
    ArrayList<AppointmentAddressModel> city = new ArrayList<AppointmentAddressModel>();
    ArrayList<PlaceModel> placelist = new ArrayList<PlaceModel>();
    private TextView txtNoChannel;
    TextView service_name;
    String dashboard="no";
    /**
     * Ids picked in the add dialog. "0" means no entry has been chosen from the dropdown, because
     * every edit of the field text resets its id to "0".
     */
    String country_id = "0";
    String state_id = "0";
    String city_id = "0";
    /**
     * Ids for the edit dialog. editAddressDialog seeds them from the saved record, and its own
     * watchers and item clicks change them.
     */
    String update_country_id = "0";
    String update_state_id = "0";
    String update_city_id = "0";
    /**
     * The offset of the last list request. The reply handler uses it to choose between replacing
     * the list (offset 0) and appending to it.
     */
    int offset;
    GPSTracker gps;
    /**
     * Coordinates for both dialogs. editAddressDialog seeds them from the record, and
     * onActivityResult overwrites them with the point picked on the map. Both save paths refuse to
     * send when both are exactly 0.
     */
    double latitude,longitude;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.appointmentadressactivity, container, false);
        list = (ListView) view.findViewById(R.id.lvcategorylist);
        add_address_button = (FloatingActionButton) view.findViewById(R.id.add_address_button);
        txtNoChannel = (TextView) view.findViewById(R.id.txtNoChannel);

        gps = new GPSTracker(getActivity());

        // Tapping a row opens the edit dialog for that address. The cached lookup lists are
        // emptied first, because the lookup reply handlers append to the model lists rather than
        // replace them.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppointmentAddressModel item = addresslist.get(position);
                if (country_list != null) {
                    country_list.clear();
                    country.clear();
                }
                if (state_list != null){
                    state_list.clear();
                    state.clear();
                }
                if (city_list != null){
                    city_list.clear();
                    city.clear();
                }
                // The country request starts before the dialog is built. Its reply attaches the
                // adapter to whatever country_name points at when the reply arrives, and that is
                // the field of the dialog opened on the next line.
                get_country_list();
                editAddressDialog(item);
            }
        });

        // Checks only the GPS provider. If it is off, GPSTracker is asked to show its settings
        // alert; the fragment carries on either way.
        LocationManager service = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!enabled) {
            gps.showSettingsAlert();
        }

        // Opens the add dialog. The previous dialog's country text is blanked and the country
        // cache is emptied before a fresh country list is requested, so the list does not hold
        // duplicates.
        add_address_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (country_list != null) {
                    country_list.clear();
                    country.clear();
                    country_name.setText("");
                }
                get_country_list();
                addAddressDialog("add");
            }
        });

        return view;
    }

    @Override
    public void onWSResultEvent(NetworkResponse res) {
        // The progress dialog is dismissed for every reply, success or failure, before the action
        // is examined.
        Util.dimissProDialog();
        if (res.isSuccess()) {
            if (res.action.equals("get_appointment_address_list")) {
                try {
                    // A reload from offset 0 replaces the rows; any other offset appends the new
                    // page after the existing ones.
                    if (offset == 0) {
                        addresslist.clear();
                    }
                    ResponseAppointmentAddress response = (ResponseAppointmentAddress) res.data;
                    if(response.getAddress_list().size()> 0) {
                        for (AppointmentAddressModel model : response.getAddress_list()) {
                            addresslist.add(model);
                        }
                    }
                    if(response.getPlace_list().size()> 0) {
                        for (PlaceModel model : response.getPlace_list()) {
                            placelist.add(model);
                        }
                    }
                    // setList redraws the rows. When the list is still empty, it opens the forced
                    // add dialog instead.
                    setList();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                }
            } else if (res.action.equals("get_country_list")) {
                try {
                    JSONObject object = new JSONObject(res.respStr);
                    // The reply's own "status" field is parsed from its string form. Only 1 builds
                    // the list; any other number leaves the dropdown unchanged, and a non-numeric
                    // value throws and is caught below.
                    int statas = Integer.parseInt(object.getString("status"));
                    if (statas == 1) {
                        JSONObject data = object.getJSONObject("data");
                        JSONArray country_list_array = data.getJSONArray("country_list");
                        for (int i = 0; i < country_list_array.length(); i++) {
                            JSONObject jsonobject = country_list_array
                                    .getJSONObject(i);
                            AppointmentAddressModel country_model = new AppointmentAddressModel();
                            country_model.setCountry(jsonobject.optString("name"));
                            country_model.setCountry_id(jsonobject.optString("id"));
                            // Entries are appended to country. The callers empty it before asking
                            // for countries, so after one reply it holds exactly the entries of
                            // that reply.
                            country.add(country_model);
                        }
                        // A new name list is built in the same order as country, so index i in
                        // country_list always names country.get(i).
                        country_list = new ArrayList<>();
                        for (int i = 0; i < country.size(); i++) {
                            country_list.add((country.get(i)).getCountry());
                        }
                        // The adapter is attached to the country field of the dialog that is
                        // current when the reply arrives.
                        country_adapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item, country_list);
                        country_name.setAdapter(country_adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                }
            } else if (res.action.equals("get_state_list")) {
                try {
                    JSONObject object = new JSONObject(res.respStr);
                    int statas = Integer.parseInt(object.getString("status"));
                    if (statas == 1) {
                        JSONObject data = object.getJSONObject("data");
                        JSONArray state_list_array = data.getJSONArray("state_list");
                        for (int i = 0; i < state_list_array.length(); i++) {
                            JSONObject jsonobject = state_list_array.getJSONObject(i);
                            AppointmentAddressModel state_model = new AppointmentAddressModel();
                            state_model.setState(jsonobject.optString("name"));
                            state_model.setState_id(jsonobject.optString("id"));
                            // States collect in the same way as countries. The clearing is done by
                            // the country item click and by the row click before a new state list
                            // is requested.
                            state.add(state_model);
                        }
                        state_list = new ArrayList<>();
                        for (int i = 0; i < state.size(); i++) {
                            state_list.add((state.get(i)).getState());
                        }
                        state_adapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item, state_list);
                        state_name.setAdapter(state_adapter);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                }
            } else if (res.action.equals("get_city_list")) {
                try {
                    JSONObject object = new JSONObject(res.respStr);
                    int statas = Integer.parseInt(object.getString("status"));
                    if (statas == 1) {
                        JSONObject data = object.getJSONObject("data");
                        JSONArray city_list_array = data.getJSONArray("city_list");
                        for (int i = 0; i < city_list_array.length(); i++) {
                            JSONObject jsonobject = city_list_array.getJSONObject(i);
                            AppointmentAddressModel city_model = new AppointmentAddressModel();
                            city_model.setCity(jsonobject.optString("name"));
                            city_model.setCity_id(jsonobject.optString("id"));
                            // Cities follow the same pattern. With a threshold of 1, the dropdown
                            // offers these names once one character is typed.
                            city.add(city_model);
                        }
                        city_list = new ArrayList<>();
                        for (int i = 0; i < city.size(); i++) {
                            city_list.add((city.get(i)).getCity());
                        }
                        city_adapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item, city_list);
                        city_name.setAdapter(city_adapter);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                }
            } else if (res.action.equals("edit_appointment_address")){
                try {
                    Util.showCenteredToast(getActivity(),res.getMessage());
                    editDialog.cancel();
                    get_appointment_address_list(0);
                }catch (Exception e){
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                }
            } else if (res.action.equals("add_appointment_address")){
                try {
                    Util.showCenteredToast(getActivity(),res.getMessage());
                    dialog.cancel();
                    get_appointment_address_list(0);
                }catch (Exception e){
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                }
            }
        } else {
            // A failed list load on offset 0 also empties the list. setList then takes its empty
            // path and opens the add dialog, so a failed first load behaves like a doctor with no
            // addresses.
            if (res.action.equals("get_appointment_address_list")) {
                if (offset == 0) {
                    addresslist.clear();
                }
                setList();
            }
            // An add failure keeps its dialog open with what was typed; an edit failure still
            // closes its dialog and reloads. The server's message is shown as a toast either way.
            if (res.action.equals("add_appointment_address")){
                try {
                    Util.showCenteredToast(getActivity(),res.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                }
            } else if (res.action.equals("edit_appointment_address")){
                try {
                    Util.showCenteredToast(getActivity(),res.getMessage());
                    editDialog.cancel();
                    get_appointment_address_list(0);
                }catch (Exception e){
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload happens on resume only when the global flag is 1. The flag is cleared straight
        // away, so later resumes skip the fetch until the flag is set to 1 again.
        if (AppGlobals.stafftabCount2 == 1) {
            get_appointment_address_list(0);
            AppGlobals.stafftabCount2 = 0;
        }
    }

    public void get_appointment_address_list(int offset) {
        // stafftabCount6 is 1 only after setList found no addresses. In that state, a request to
        // reload clears the flag and finishes the host activity rather than sending anything.
        if (AppGlobals.stafftabCount6 == 1) {
            AppGlobals.stafftabCount6 = 0;
            getActivity().finish();
        } else {
            // The offset is stored on the fragment so that the reply handler, which receives no
            // offset, knows whether to clear the rows.
            this.offset = offset;
            Util.showProDialog(getActivity());
            Cmd cmd = new CMD_Get_Appointment_address_list();
            cmd.addData("offset", this.offset);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppointmentAddress.class, this).execute();
        }
    }

    public void add_appointment_address(){
        try {
            // Country, state and city are checked in turn with the add-path ids.
            // Util.TextValidation must return false for the next check to run. After that come the
            // coordinate check and the zip check, and only input that passes all five reaches the
            // request.
            if (!Util.TextValidation(getActivity(), country_id, country_name, getString(R.string.please_select_country))) {
                if (!Util.TextValidation(getActivity(), state_id, state_name, getString(R.string.please_select_state))) {
                    if (!Util.TextValidation(getActivity(), city_id, city_name, getString(R.string.please_select_city))) {
                        // Both coordinates at 0 is treated as "no point picked". That is also the
                        // default the map result gives when its extras are missing.
                        if (latitude == 0 && longitude == 0) {
                            Toast.makeText(getActivity(), getString(R.string.pick_address), Toast.LENGTH_SHORT).show();
                        } else {
                            if (zipcode.getText().toString().equalsIgnoreCase("")) {
                                zipcode.setError(getString(R.string.enter_zip_code));
                            } else {
                                String country = country_name.getText().toString();
                                String state = state_name.getText().toString();
                                String city = city_name.getText().toString();
                                String zip = zipcode.getText().toString();
                                String Address_name = address.getText().toString();
                                // For address "12 Main St", city "Pune", state "Maharashtra",
                                // country "India" and zip "411001", this gives "12 Main
                                // St,Pune,Maharashtra,India-411001". The line below gives "12 Main
                                // St##Pune##Maharashtra##India##411001", the form
                                // editAddressDialog splits back into five parts.
                                String address = Address_name + "," + city + "," + state + "," + country + "-" + zip;
                                String separate_address = Address_name + "##" + city + "##" + state + "##" + country + "##" + zip;

                                Cmd cmd = new CMD_Add_Appointment_Address();
                                cmd.addData("latitude", latitude);
                                cmd.addData("longitude", longitude);
                                cmd.addData("address", address);
                                // The "palace" value sent is the city name as typed.
                                cmd.addData("palace", city);
                                cmd.addData("country_id", country_id);
                                cmd.addData("state_id", state_id);
                                cmd.addData("city_id", city_id);
                                cmd.addData("separate_address", separate_address);
                                WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppointmentAddress.class, this);
                                ws.execute();
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
        }
    }

    public void edit_appointment_address(int address_id){
        try {
            // Runs the same checks as add_appointment_address, but on the update_* ids that
            // editAddressDialog seeded and its pickers maintain.
            if (!Util.TextValidation(getActivity(), update_country_id, country_name, getString(R.string.please_select_country))) {
                if (!Util.TextValidation(getActivity(), update_state_id, state_name, getString(R.string.please_select_state))) {
                    if (!Util.TextValidation(getActivity(), update_city_id, city_name, getString(R.string.please_select_city))) {
                        if (latitude == 0 && longitude == 0) {
                            Toast.makeText(getActivity(), getString(R.string.pick_address), Toast.LENGTH_SHORT).show();
                        } else {
                            if (zipcode.getText().toString().equalsIgnoreCase("")) {
                                zipcode.setError(getString(R.string.enter_zip_code));
                            } else {
                                String country = country_name.getText().toString();
                                String state = state_name.getText().toString();
                                String city = city_name.getText().toString();
                                String zip = zipcode.getText().toString();
                                String Address_name = address.getText().toString();
                                String address = Address_name + "," + city + "," + state + "," + country + "-" + zip;
                                String separate_address = Address_name + "##" + city + "##" + state + "##" + country + "##" + zip;

                                Cmd cmd = new CMD_edit_appointment_address_and_palace();
                                cmd.addData("latitude", latitude);
                                cmd.addData("longitude", longitude);
                                // The record id comes from the argument, which the save button
                                // passes from the address_id field set when the dialog opened.
                                cmd.addData("addres_id", address_id);
                                cmd.addData("address", address);
                                cmd.addData("palace", city);
                                cmd.addData("country_id", update_country_id);
                                cmd.addData("state_id", update_state_id);
                                cmd.addData("city_id", update_city_id);
                                cmd.addData("separate_address", separate_address);
                                WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppointmentAddress.class, this);
                                ws.execute();
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
        }
    }

    /**
     * Shows no progress dialog of its own. The reply is handled under the "get_country_list"
     * action, which fills the current country field's dropdown.
     */
    public void get_country_list(){
        Cmd cmd = new CMD_GET_COUNTRY_LIST();
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppointmentAddress.class, this);
        ws.execute();
    }

    /**
     * Requests the states of one country id. The reply appends to state, so callers that want a
     * fresh list empty it first.
     */
    public void get_state_list(String country_id_list){
        Cmd cmd = new CMD_get_state_list();
        cmd.addData("country_id", country_id_list);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppointmentAddress.class, this);
        ws.execute();
    }

    /**
     * Requests the cities of one state id. The reply appends to city in the same way.
     */
    public void get_city_list(String state_id){
        Cmd cmd = new CMD_get_city_list();
        cmd.addData("state_id", state_id);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppointmentAddress.class, this);
        ws.execute();
    }

    public void setList() {
        try {
            // Nothing is redrawn while AppGlobals.isOnline is false, so the rows and the
            // empty-state text stay as they were.
            if (AppGlobals.isOnline) {
                if (addresslist.size() > 0) {
                    // Having rows clears the forced-add flag, so later reloads fetch normally
                    // instead of finishing the activity.
                    AppGlobals.stafftabCount6 = 0;
                    txtNoChannel.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    // A new adapter is made on every redraw over the same addresslist, which also
                    // drops the old adapter's delete listeners.
                    adapter = new CustomAddressAdapter(getActivity(), addresslist, Appointment_address_fragment.this);
                    list.setAdapter(adapter);
                } else {
                    if (country_list != null) {
                        country_list.clear();
                        country.clear();
                        country_name.setText("");
                    }
                    // With no addresses, the fragment sets the finish flag, fetches countries and
                    // opens the add dialog marked as the dashboard case. Cancelling the dialog
                    // then leads to Appointment_setting_activity, and a successful save finishes
                    // this activity. The empty-state text shows beneath the dialog.
                    AppGlobals.stafftabCount6 = 1;
                    get_country_list();
                    dashboard = "yes";
                    addAddressDialog("add");
                    txtNoChannel.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
        }
    }

    private void addAddressDialog(String action) {
        // Each call builds a new dialog and points the shared view fields at its widgets, so
        // replies and watchers work on this dialog from now on.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.add_address);
        dialog.setCancelable(true);
        // Runs on back press, on an outside tap and on dialog.cancel(). It opens the settings
        // activity only when setList has marked the dashboard case; otherwise cancelling just
        // closes the dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dashboard.equalsIgnoreCase("yes")) {
                    dialog.cancel();
                    Intent i = new Intent(getActivity(), Appointment_setting_activity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
        });
        service_name = (TextView) dialog.findViewById(R.id.service_name);
        service_name.setText(getString(R.string.add_new_address));
        country_name = (AutoCompleteTextView) dialog.findViewById(R.id.country_name);
        doctor_scroll = (ScrollView) dialog.findViewById(R.id.doctor_scroll);
        state_name = (AutoCompleteTextView) dialog.findViewById(R.id.state_name);
        city_name = (AutoCompleteTextView) dialog.findViewById(R.id.city_name);
        address = (AutoCompleteTextView) dialog.findViewById(R.id.addressName);
        zipcode = (AutoCompleteTextView) dialog.findViewById(R.id.zipcode);
        ImageView map_button = (ImageView) dialog.findViewById(R.id.map);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.backuser);

        // The fields below country start disabled and empty. This is done before the watchers are
        // added, so clearing them here fires none of the reset logic.
        setsSelectedText(state_name, false);
        setsSelectedText(city_name, false);
        setsSelectedText(zipcode, false);
        setsSelectedText(address, false);

        // A threshold of 1 opens the suggestion dropdown after the first typed character.
        country_name.setThreshold(1);
        city_name.setThreshold(1);
        state_name.setThreshold(1);
        // These watchers only scroll the form to keep the field being typed in visible. The state
        // and city fields also get the id-resetting watchers added further down, and both watchers
        // run on each change.
        state_name.addTextChangedListener(textWatcher1);
        city_name.addTextChangedListener(textWatcher2);
        zipcode.addTextChangedListener(textWatcher2);
        address.addTextChangedListener(textWatcher3);

        map_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the map picker with no starting point. The result comes back to
                // onActivityResult under request code 1, the same code the edit dialog uses.
                Intent intent = new Intent(getActivity(), LocationActivity.class);
                intent.putExtra("ACTION", "ADD");
                intent.putExtra("LATITUDE", "0");
                intent.putExtra("LONGITUDE", "0");
                startActivityForResult(intent, 1);
            }
        });

        country_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doctor_scroll.scrollTo(0,country_name.getScrollY());
                // The dropdown writes the chosen text before calling this listener. So the text
                // watcher's reset to "0" runs first and the id set here stays; typing a name
                // without choosing it leaves country_id at "0".
                String item = country_adapter.getItem(position);
                for (int i = 0; i < country_list.size(); i++) {
                    // Finds the first model whose name equals the chosen text. With duplicate
                    // names, the first one's id is used.
                    if (country.get(i).getCountry().equals(item)) {
                        country_id = country.get(i).getCountry_id();
                        if (state_list != null || state.size() > 0) {
                            state_list.clear();
                            state.clear();
                        }
                        // Only the state field is opened for input. Disabling the other fields
                        // empties them, and that fires their own watchers, which reset state_id
                        // and city_id to "0".
                        setsSelectedText(state_name, true);
                        setsSelectedText(city_name, false);
                        setsSelectedText(zipcode, false);
                        setsSelectedText(address, false);
                        get_state_list(country_id);
                        break;
                    }
                }
            }
        });

        state_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = state_adapter.getItem(position);
                for (int i = 0; i < state_list.size(); i++) {
                    if (state.get(i).getState().equals(item)) {
                        // A chosen state sets state_id, empties the city cache, opens the city
                        // field and asks for the cities of that state.
                        state_id = state.get(i).getState_id();
                        if (city_list != null) {
                            city_list.clear();
                            city.clear();
                        }
                        setsSelectedText(city_name, true);
                        setsSelectedText(zipcode, false);
                        setsSelectedText(address, false);
                        get_city_list(state_id);
                        break;
                    }
                }
            }
        });

        city_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = city_adapter.getItem(position);
                // The loop has no break, so if several cities share the chosen name, the last
                // one's id is kept. Choosing a city is what opens the zip and address fields.
                for (int i = 0; i < city_list.size(); i++) {
                    if (city.get(i).getCity().equals(item)) {
                        city_id = city.get(i).getCity_id();
                        setsSelectedText(zipcode, true);
                        setsSelectedText(address, true);
                    }
                }
            }
        });

        country_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any change to the country text, typed or written by the dropdown, drops the
                // chosen country and empties everything below it. Example: changing "India" to
                // "Indi" sets country_id to "0", and the cleared state field in turn sets state_id
                // to "0".
                country_id = "0";
                setsSelectedText(state_name, false);
                setsSelectedText(city_name, false);
                setsSelectedText(zipcode, false);
                setsSelectedText(address, false);
                doctor_scroll.scrollTo(0,country_name.getScrollY());
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        state_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A state text change drops state_id and clears city, zip and address. The cleared
                // city field then resets city_id through its own watcher.
                state_id = "0";
                setsSelectedText(city_name, false);
                setsSelectedText(zipcode, false);
                setsSelectedText(address, false);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        city_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A city text change drops city_id and closes zip and address, so a city must be
                // chosen from the dropdown again before the form can be completed.
                city_id = "0";
                setsSelectedText(zipcode, false);
                setsSelectedText(address, false);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        Button save_button = (Button) dialog.findViewById(R.id.save);
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save reads the current field text and the add-path ids at the moment of the
                // tap.
                add_appointment_address();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the forced-add case, the back icon finishes the host activity. Otherwise it
                // cancels the dialog, which also runs the cancel listener above.
                if (AppGlobals.stafftabCount6 == 1) {
                    AppGlobals.stafftabCount6 = 0;
                    getActivity().finish();
                } else {
                    dialog.cancel();
                }
            }
        });
        // The transparent background and the match-parent size are applied to the window once the
        // dialog is shown.
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Scrolls the form to 200 pixels past the state field's own vertical scroll.
            doctor_scroll.scrollTo(0, state_name.getScrollY()+200);
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    };

    TextWatcher textWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Used by both the city and zip fields. It scrolls to 400 pixels past the city field's
            // own vertical scroll, even while the zip field is changing.
            doctor_scroll.scrollTo(0, city_name.getScrollY()+400);
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    };

    TextWatcher textWatcher3 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Scrolls to 600 pixels past the address field's own vertical scroll, so the lowest
            // field stays in view.
            doctor_scroll.scrollTo(0, address.getScrollY()+600);
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both dialogs start the map with request code 1, so one result handler serves both.
        // Missing "LAT" or "LONGI" extras become 0, and the save checks then reject them.
        if (Activity.RESULT_OK == resultCode && requestCode == 1) {
            try {
                latitude = data.getDoubleExtra("LAT",0);
                longitude = data.getDoubleExtra("LONGI", 0);
                // Util.getLocationCityName runs on a separate thread. Its result is written to the
                // address field only through runOnUiThread, because views may only be changed on
                // the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final String cityName = Util.getLocationCityName(latitude, longitude);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    address.setText(cityName);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        }
    }

    private void editAddressDialog(final AppointmentAddressModel item) {
        // Builds a new dialog from the same layout as the add dialog, so the shared view fields
        // are pointed at this dialog's widgets.
        editDialog = new Dialog(getActivity());
        editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editDialog.setContentView(R.layout.add_address);
        editDialog.setCancelable(true);
        ImageView cancel, map_button;
        map_button = (ImageView) editDialog.findViewById(R.id.map);
        editDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        String separate_address = item.getSeparate_address();

        // The update ids start as the saved record's ids, so saving without touching the pickers
        // sends the original country, state and city.
        update_country_id = item.getCountry_id();
        update_state_id = item.getState_id();
        update_city_id = item.getCity_id();
        address_id = item.getId();
        latitude = item.getLatitude();
        longitude = item.getLongitude();

        // The state and city lists are requested for the saved ids straight away, so their
        // dropdowns can offer choices without a new country or state being picked.
        get_state_list(update_country_id);
        get_city_list(update_state_id);

        // separate_address is stored as address##city##state##country##zip
        String[] address_array = separate_address.split("##");
        // The selected_* fields are blanked first, and only a value with exactly five "##" parts
        // fills them. Any other shape leaves them blank for the fields below.
        selected_address = selected_city = selected_state = selected_country = selected_zipcode = "";
        if (address_array.length == 5) {
            selected_address = address_array[0];
            selected_city = address_array[1];
            selected_state = address_array[2];
            selected_country = address_array[3];
            selected_zipcode = address_array[4];
        }

        editDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dashboard.equalsIgnoreCase("yes")) {
                    dialog.cancel();
                    Intent i = new Intent(getActivity(), Appointment_setting_activity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
        });

        map_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LocationActivity.class);
                intent.putExtra("ACTION", "EDIT");
                // Passes the record's saved coordinates as strings, not the current latitude and
                // longitude fields, so the map opens at the saved point even after a new pick.
                intent.putExtra("LATITUDE", ""+item.getLatitude());
                intent.putExtra("LONGITUDE", ""+item.getLongitude());
                startActivityForResult(intent, 1);
            }
        });

        service_name = (TextView) editDialog.findViewById(R.id.service_name);
        doctor_scroll = (ScrollView) editDialog.findViewById(R.id.doctor_scroll);
        country_layout = (LinearLayout) editDialog.findViewById(R.id.country_layout);
        state_layout = (LinearLayout) editDialog.findViewById(R.id.state_layout);
        city_layout = (LinearLayout) editDialog.findViewById(R.id.city_layout);
        address_layout = (LinearLayout) editDialog.findViewById(R.id.address_layout);
        service_name.setText(getString(R.string.edit_address));
        country_name = (AutoCompleteTextView) editDialog.findViewById(R.id.country_name);
        state_name = (AutoCompleteTextView) editDialog.findViewById(R.id.state_name);
        city_name = (AutoCompleteTextView) editDialog.findViewById(R.id.city_name);
        address = (AutoCompleteTextView) editDialog.findViewById(R.id.addressName);
        zipcode = (AutoCompleteTextView) editDialog.findViewById(R.id.zipcode);
        cancel = (ImageView) editDialog.findViewById(R.id.backuser);

        // The saved parts are written before the id-resetting watchers are added below. Because of
        // that order, prefilling does not set the update ids back to "0".
        country_name.setText(selected_country);
        state_name.setText(selected_state);
        city_name.setText(selected_city);
        zipcode.setText(selected_zipcode);

        state_name.addTextChangedListener(textWatcher1);
        city_name.addTextChangedListener(textWatcher2);
        zipcode.addTextChangedListener(textWatcher2);
        address.addTextChangedListener(textWatcher3);

        try {
            // When the record has separate_address text, all fields open enabled with the parsed
            // parts. Otherwise the fields are disabled and cleared, and the address field shows
            // the record's one-line address.
            if (Util.hasText(separate_address)) {
                address.setText(selected_address);
                setsSelectedText(state_name, true);
                setsSelectedText(city_name, true);
                setsSelectedText(zipcode, true);
                setsSelectedText(address, true);
            } else {
                setsSelectedText(state_name, false);
                setsSelectedText(city_name, false);
                setsSelectedText(zipcode, false);
                setsSelectedText(address, false);
                address.setText(item.getAddress());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }

        country_name.setThreshold(1);
        city_name.setThreshold(1);
        state_name.setThreshold(1);

        country_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // In the edit dialog, a country pick scrolls the form to the top instead of
                    // following the country field.
                    doctor_scroll.scrollTo(0,0);
                    String item = country_adapter.getItem(position);
                    for (int i = 0; i < country_list.size(); i++) {
                        if (country.get(i).getCountry().equals(item)) {
                            update_country_id = country.get(i).getCountry_id();
                            if (state_list != null || state.size() > 0) {
                                state_list.clear();
                                state.clear();
                            }
                            setsSelectedText(state_name, true);
                            setsSelectedText(city_name, false);
                            setsSelectedText(zipcode, false);
                            setsSelectedText(address, false);
                            get_state_list(update_country_id);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        });

        state_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String item = state_adapter.getItem(position);
                    for (int i = 0; i < state_list.size(); i++) {
                        if (state.get(i).getState().equals(item)) {
                            // Works like the add dialog's state pick, but stores the id in
                            // update_state_id and requests cities for it.
                            update_state_id = state.get(i).getState_id();
                            if (city_list != null) {
                                city_list.clear();
                                city.clear();
                            }
                            setsSelectedText(city_name, true);
                            setsSelectedText(zipcode, false);
                            setsSelectedText(address, false);
                            get_city_list(update_state_id);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        });

        city_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String item = city_adapter.getItem(position);
                    for (int i = 0; i < city_list.size(); i++) {
                        if (city.get(i).getCity().equals(item)) {
                            // Sets update_city_id from the matching city and opens the zip and
                            // address fields.
                            update_city_id = city.get(i).getCity_id();
                            setsSelectedText(zipcode, true);
                            setsSelectedText(address, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        });

        country_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any change to the country text after the prefill drops update_country_id and
                // clears the fields below it, so the user has to choose again from the dropdowns.
                update_country_id = "0";
                setsSelectedText(state_name, false);
                setsSelectedText(city_name, false);
                setsSelectedText(zipcode, false);
                setsSelectedText(address, false);
                doctor_scroll.scrollTo(0,0);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        state_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                update_state_id = "0";
                setsSelectedText(city_name, false);
                setsSelectedText(zipcode, false);
                setsSelectedText(address, false);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        city_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                update_city_id = "0";
                setsSelectedText(zipcode, false);
                setsSelectedText(address, false);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        Button save_button1 = (Button) editDialog.findViewById(R.id.save);
        save_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the id captured when the dialog opened, together with the current update
                // ids and coordinates.
                edit_appointment_address(address_id);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit dialog's back icon only cancels. It never finishes the activity, even
                // while the forced-add flag is set.
                editDialog.cancel();
            }
        });
        editDialog.show();
        Window window = editDialog.getWindow();
        editDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        editDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Draws the address rows and handles deleting them. It is its own listener for the delete
     * request, and it asks the fragment to reload once a delete succeeds.
     */
    public class CustomAddressAdapter extends BaseAdapter implements WSEventListener{
        Dashboard context;
        ArrayList<AppointmentAddressModel> data;
        private Context mContext;
        private LayoutInflater layoutInflater;
        TextView textView;
        Appointment_address_fragment activity;

        /**
         * Keeps the list it is given rather than a copy, so it shows the fragment's addresslist
         * directly.
         */
        public CustomAddressAdapter(Context s, ArrayList<AppointmentAddressModel> data, Appointment_address_fragment activty) {
            mContext = s;
            this.data = data;
            this.activity = activty;
            layoutInflater = LayoutInflater.from(mContext);
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        /**
         * The row position doubles as the item id.
         */
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            private TextView name,palace;
            private ImageView delete;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Recycled rows reuse their ViewHolder, so findViewById runs only once for each
            // inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.appointmentaddresslistrow, parent, false);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.palace = (TextView) convertView.findViewById(R.id.palace);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The first text view shows the place and the second shows the full address.
            holder.name.setText(data.get(position).getPlace());
            holder.palace.setText(data.get(position).getAddress());
            // A new click listener is set on every bind, so a recycled row's delete icon always
            // acts on its current position.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The id is read when the icon is tapped, from the row position bound to
                        // this view.
                        final int address_id = data.get(position).getId();
                        String name = data.get(position).getPlace();
                        final AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.delete_appointment_setting_item_dialog, null);
                        alert.setView(dialogView);
                        LinearLayout close = (LinearLayout) dialogView.findViewById(R.id.cancel_layout);
                        // The layout's own close section is hidden; the dialog's Confirm and
                        // Cancel buttons are used instead.
                        close.setVisibility(View.GONE);
                        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
                        TextView text = (TextView) dialogView.findViewById(R.id.warning_text);
                        dialog_title.setText(mContext.getString(R.string.delete_address_title));
                        text.setText(mContext.getString(R.string.delete_address_warning));
                        alert.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The delete request is sent only after Confirm is pressed.
                                delete_appointment_address(address_id);
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog dialog2 = alert.create();
                        dialog2.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                    }
                }
            });
            return convertView;
        }

        private void delete_appointment_address(int address_id){
            Util.showProDialog(mContext);
            Cmd cmd = new CMD_delete_appointment_address();
            cmd.addData("address_id", address_id);
            // No response class is passed, so the reply is read as raw JSON in onWSResultEvent
            // below.
            WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            ws.execute();
        }

        @Override
        public void onWSResultEvent(NetworkResponse netResponse) {
            // This listener only acts on the delete action; a reply with any other action is
            // ignored.
            if (netResponse.action.equals("delete_appointment_address")){
                Util.dimissProDialog();
                // Both of Util's progress dialogs are dismissed, whichever one is showing.
                Util.dimissProDialog1();
                try {
                    JSONObject object = new JSONObject(netResponse.respStr);
                    int statas = Integer.parseInt(object.getString("status"));
                    String response = object.getString("message");
                    // Status 1 reloads the list from offset 0 through the fragment. Any other
                    // status shows the server's message as a toast.
                    if (statas == 1) {
                        activity.get_appointment_address_list(0);
                    } else {
                        Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        }
    }

    /**
     * Adapts a list of PlaceModel entries to single-text rows, showing each entry's name.
     */
    public class SpinnerAdapter extends BaseAdapter {
        ArrayList<PlaceModel> data;
        Context context;
        private LayoutInflater layoutInflater;

        public SpinnerAdapter(Context s, ArrayList<PlaceModel> data) {
            context = s;
            this.data = data;
            layoutInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            private TextView names;
            private ImageView next;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.drop_downon_xml, parent, false);
                holder.names = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Joining with "" turns the name into text for any value, so a null name shows as
            // "null".
            holder.names.setText("" + data.get(position).getName());
            return convertView;
        }
    }

    /**
     * Switches an autocomplete field between open and closed. Opening enables it and adds left
     * padding. Closing disables it and also empties it and clears its error and focus. Both states
     * use the same background and hint colour.
     */
    public void setsSelectedText(AutoCompleteTextView text, boolean enabled) {
        if (enabled) {
            text.setEnabled(true);
            text.setBackground(getResources().getDrawable(R.drawable.bg_img_card));
            text.setHintTextColor(getResources().getColor(R.color.secondary_text_color));
            text.setPadding(5, 0, 0, 0);
        } else {
            // Emptying the field fires its text watchers. That is how closing one field resets its
            // id to "0" and closes the fields below it.
            text.setText("");
            text.setEnabled(false);
            text.setError(null);
            text.clearFocus();
            text.setBackground(getResources().getDrawable(R.drawable.bg_img_card));
            text.setHintTextColor(getResources().getColor(R.color.secondary_text_color));
        }
    }
}
