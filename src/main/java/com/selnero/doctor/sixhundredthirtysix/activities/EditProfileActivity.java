/*
 * Shows a doctor profile loaded from the server and, for one app id and role, lets the user edit
 * and resubmit it. onCreate binds the views, reads the numeric "ID" extra into thin_app_id and
 * requests the profile; every server reply comes back through onWSResultEvent, which branches on
 * the action name to fill the country and category spinners, the department and address carousels,
 * and the text fields. Picking a country requests its states and picking a state requests its
 * cities, so the spinners fill in that order. The edit button switches actiontype from VIEW to
 * UPDATE and rebuilds both carousels with every entry selectable; submit gathers the checked
 * addresses, runs saveProfile's validation and posts through finalProfile. A new photo is uploaded
 * with the S3 TransferUtility, and the object key held in fileName becomes the profile_photo sent
 * on save.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.CountryModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DepartmentListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.StaffAddressListModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_HOSPITAL_MANAGE_DOCTOR_PROFILE;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_city_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_state_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_user_profile;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends BaseActivity implements WSEventListener {
    /**
     * Scratch list of ids used to turn an id into a spinner position. Each lookup fills it in the
     * same order as the spinner's backing list, calls indexOf, then clears it. It is shared by the
     * country, state and city lookups, so any id left in it would shift every later position.
     */
    ArrayList<Integer> tempALCountryList = new ArrayList<>();
    RecyclerView addressrecycle;
    /**
     * Image URL from the last profile response. finalProfile sends it back unchanged as
     * profile_photo whenever no new upload has set fileName.
     */
    String imgurl = "";
    /**
     * Ids read from the profile response. country_id, state_id and city_id are used to preselect
     * spinner rows once their lists arrive. department_id is overwritten when the user taps a
     * department, and saveProfile refuses to save while it is 0.
     */
    int department_id, state_id, country_id, city_id, category_id;
    /**
     * Backing lists for the four spinners. Each is rebuilt with an id-0 placeholder at row 0, and
     * saveProfile treats a selected id of 0 as nothing chosen.
     */
    ArrayList<CountryModel> ALCountryList = new ArrayList<>();
    ArrayList<CountryModel> ALStateList = new ArrayList<>();
    ArrayList<CountryModel> ALCityList = new ArrayList<>();
    ArrayList<CountryModel> ALCategoryList = new ArrayList<>();
    Spinner stateSpinner, countrySpinner, citySpinner, categorySpinner;
    boolean default_Service_id;
    /**
     * Parsed from the "ID" intent extra. It is sent with get_user_profile and, together with the
     * stored role id, decides whether the edit button, photo picker and call button are offered.
     */
    int thin_app_id;
    RecyclerView deptrecycel;
    HospitalDeptAdapter deptAdapter;
    /**
     * Full department list from the last profile response. It is passed to set_department_recycle
     * again when editing starts, so UPDATE mode lists every department and not only the associated
     * ones.
     */
    List<DepartmentListModel> globale_depart_list = new ArrayList<>();
    /**
     * Full address list from the last profile response; it is the same object that was handed to
     * setRecycler. Submit reads the is_checked flags from it, and the search box filters only
     * while it is non-empty.
     */
    ArrayList<StaffAddressListModel> tempdetaillist = new ArrayList<>();
    AddressAdapter drAdapter;
    /**
     * Either "VIEW" or "UPDATE". setRecycler and set_department_recycle read it to choose between
     * associated-only and all entries, and both adapters use it to show or hide their check
     * controls.
     */
    String actiontype = "VIEW";
    TextView nodataaddress, nodatadept;
    /**
     * Addresses whose is_associated is "YES". This subset is what the address carousel shows in
     * VIEW mode, and setRecycler clears and rebuilds it on every call.
     */
    ArrayList<StaffAddressListModel> addressviewlist = new ArrayList<>();
    /**
     * Rows the department carousel currently shows. The department adapter's filter replaces this
     * reference with the filtered list, so the tap position handled in onCreate always indexes the
     * row that was actually on screen.
     */
    ArrayList<DepartmentListModel> checklistdept = new ArrayList<>();
    private ScrollView scrollview;
    String enable_chat, Username, fileName;
    private LinearLayout llname;
    private ImageView imgleft1, imgleft, imgright1, imgright;
    /**
     * Last model picked in each spinner. They stay null until that spinner fires a selection, and
     * finalProfile then sends the typed name instead of an id.
     */
    CountryModel statemodelspr, citymodelspr, countrymodelspr, categorymodelspr;
    /**
     * One-shot flags so that the first edit of each watched field jumps the scroll view once, and
     * later keystrokes leave the scroll position alone.
     */
    boolean isNameScrolled, isEducationScrolled, isScrolledEmail, istxtFeesScrolled, isAddressscrolled;
    private TextView txteducation;
    private EditText edtregistraion;
    private EditText edtemail, txtExpYear, txtExpMonth, txtFees;
    private FloatingActionButton live_chat;
    private EditText txtCity, txtState, txtCategory;
    /**
     * Camera output file. getImageFromCamera creates it before launching the camera,
     * cameraViewResultHandler decodes it, and the handler then sets it back to null.
     */
    private File tempImageHolder;
    /**
     * Path of the image after it has been stored again through Util.getImageUri. The camera
     * handler and compressImage both write it, and compressImage returns it.
     */
    private String compressedRealPath;
    private TextView edit;
    private EditText edtName;
    private EditText country, edtWorking;
    /**
     * Local path of the chosen or captured image. It is previewed in both image views and passed
     * to beginUpload.
     */
    private String filePath;
    private EditText edtEducation, about_user, address;
    private TextView txtUserName, txtNumber, subscriber_count;
    CircleImageView imgVCCProfile;
    ImageView submit, profile_back;
    ImageView back, call;
    /**
     * Mobile number from the profile. It is the chat target for the live chat button and the
     * number handed to the dialer.
     */
    String mobi;
    /**
     * Created in onCreate before any picker can start, so beginUpload always finds it set.
     */
    private TransferUtility transferUtility;

    /**
     * Builds the screen in read-only mode, wires every listener and starts the profile request.
     * All data arrives later in onWSResultEvent, and the listeners registered here drive the edit,
     * search, spinner cascade and photo flows.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);
        transferUtility = Util.getTransferUtility(this);
        init();
        final LinearLayoutManager layoutManagerdt = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        final LinearLayoutManager layoutManagerdept = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        addressrecycle.setLayoutManager(layoutManagerdt);
        deptrecycel.setLayoutManager(layoutManagerdept);
        Intent intent = getIntent();
        // The extra must be a numeric string. A missing or non-numeric value makes parseInt throw,
        // and onCreate does not catch it.
        thin_app_id = Integer.parseInt(intent.getStringExtra("ID"));

        // The edit button stays visible only when the app id is 607 and the stored role id is 5;
        // every other path hides both edit and call. setdata later hides call in all cases once
        // the profile loads.
        if (thin_app_id != 0) {
            if (thin_app_id == 607) {
                if (AppPreferences.getInstance(this).getRoleId() == 5) {
                    edit.setVisibility(View.VISIBLE);
                } else {
                    call.setVisibility(View.GONE);
                    edit.setVisibility(View.GONE);
                }
            } else {
                call.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
            }
        } else {
            call.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);

        }
        live_chat = (FloatingActionButton) findViewById(R.id.live_chat);
        // Starts read-only: fields are disabled, the country text view is shown and the country
        // spinner is hidden.
        changeType(false);

        // Entering edit mode enables the fields and swaps the text views for spinners, then
        // installs the error-clearing watchers. actiontype is set to UPDATE before both carousels
        // are rebuilt, so they list every entry with selectable controls.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeType(true);
                submit.setVisibility(View.VISIBLE);
                edit.setVisibility(View.GONE);
                removeErrorHint();
                actiontype = "UPDATE";
                setRecycler(tempdetaillist);
                set_department_recycle(globale_depart_list);
            }
        });

        // A department tap takes its id from checklistdept at the tapped position. Because the
        // adapter's filter keeps checklistdept equal to the visible rows, a tap on a filtered list
        // still picks the right department. setSelected then makes it the only associated one.
        deptrecycel.addOnItemTouchListener(
                new RecyclerItemClickListener(EditProfileActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        default_Service_id = false;
                        department_id = checklistdept.get(position).getId();
                        deptAdapter.setSelected(position);
                    }
                }));

        // Submit marks each checked address as associated and collects its id as a string. The ids
        // are joined by StaffAdressManagement.listToString only when at least one is checked, so
        // with no checked address saveProfile receives "". Any exception from the chain is logged
        // and nothing is posted.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    List<String> addressList = new ArrayList<String>();
                    for (int i = 0; i < tempdetaillist.size(); i++) {
                        if (tempdetaillist.get(i).is_checked() || tempdetaillist.get(i).getIs_associated().equalsIgnoreCase("YES")) {
                            tempdetaillist.get(i).setIs_associated("YES");
                            addressList.add(String.valueOf(tempdetaillist.get(i).getId()));
                        }
                    }
                    String str[] = new String[addressList.size()];
                    String id_adreslst = "";
                    if (addressList.size() > 0) {
                        id_adreslst = StaffAdressManagement.listToString(addressList.toArray(str));
                    }
                    saveProfile(id_adreslst);
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), EditProfileActivity.this);
                    e.printStackTrace();
                }
            }
        });

        // The photo picker opens only for app id 607 with role 5, and only after edit has been
        // pressed, which is the only point where the edit button becomes GONE.
        imgVCCProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thin_app_id == 607) {
                    if (AppPreferences.getInstance(EditProfileActivity.this).getRoleId() == 5) {
                        if (edit.getVisibility() == View.GONE) {
                            selectImage();
                        }
                    }
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Chat is offered only to role 1. It starts only once the profile has supplied mobi, and
        // passes the number and Username as the chat target with an empty ID.
        live_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPreferences.getInstance(EditProfileActivity.this).getRoleId() == 1) {
                    if (mobi != null) {
                        Intent intent1 = new Intent(EditProfileActivity.this, MainactivityMongoChat.class);
                        intent1.putExtra("TO", mobi);
                        intent1.putExtra("TO_USER", Username);
                        intent1.putExtra("ID", "");
                        startActivity(intent1);
                    }
                }
            }
        });


        // The request is asynchronous. Its reply is handled in onWSResultEvent, which also
        // dismisses the progress dialog shown by getprofile.
        getprofile();
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the profile's number to the dialer only when it has at least one
                // character.
                if (mobi.length() > 0) {
                    dialContactPhone(mobi);
                }
            }
        });

        // Choosing a country remembers its model and requests that country's states, including
        // when the placeholder (id 0) is chosen. If a city list is already loaded, it is reduced
        // to the "Select City" placeholder and row 0 is selected, so a city from the previous
        // country does not remain chosen.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                countrymodelspr = (CountryModel) parent.getItemAtPosition(position);
                setStateSpinner(countrymodelspr.getId());
                try {
                    if (ALCityList.size() > 0) {
                        ALCityList.clear();
                        CountryModel model = new CountryModel();
                        model.setId(0);
                        model.setName("Select City");
                        ALCityList.add(0, model);
                        citySpinner.setSelection(0, true);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Category choice only records the model; saveProfile and finalProfile read its id later.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                categorymodelspr = (CountryModel) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Choosing a state remembers its model and requests that state's cities. The city reply
        // refills ALCityList and enables the city spinner.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                statemodelspr = (CountryModel) parent.getItemAtPosition(position);
                setCitySpinner(statemodelspr.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // City choice only records the model, for the same later reads as the category.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                citymodelspr = (CountryModel) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final EditText addressedtsearch = (EditText) findViewById(R.id.addressedtsearch);
        final ImageView addresscancel = (ImageView) findViewById(R.id.addresscancel);
        // Address search. The query is passed to the adapter's filter only when addresses exist.
        // Typing the first character while the cancel icon is still hidden scrolls to the bottom
        // so the results are in view, and the cancel icon stays visible while the trimmed text is
        // non-empty.
        addressedtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (tempdetaillist.size() > 0) {
                        drAdapter.getFilter().filter(s);
                    }

                    if (addressedtsearch.getText().toString().trim().length() > 0) {
                        if (addressedtsearch.getText().toString().trim().length() == 1 && addresscancel.getVisibility() == View.GONE) {
                            scrollview.fullScroll(View.FOCUS_DOWN);
                        }
                        addresscancel.setVisibility(View.VISIBLE);
                        addressedtsearch.requestFocus();
                        addressedtsearch.setFocusable(true);
                    } else {
                        addresscancel.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), EditProfileActivity.this);
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Cancel resets the filter to the full list and then clears the text. The setText("") call
        // also runs the watcher, which filters with "" again and hides the icon.
        addresscancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tempdetaillist.size() > 0) {
                    drAdapter.getFilter().filter("");
                }
                addressedtsearch.setText("");
                addresscancel.setVisibility(View.GONE);
            }
        });

        final EditText edtsearchdept = (EditText) findViewById(R.id.edtsearchdept);
        final ImageView canceldept = (ImageView) findViewById(R.id.canceldept);
        // Department search works like the address search, but on the first character it scrolls
        // down by 400 pixels instead of to the bottom. deptAdapter is null until the first profile
        // reply, so earlier typing only toggles the icon.
        edtsearchdept.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (deptAdapter != null) {
                        deptAdapter.getFilter().filter(s);
                    }
                    if (edtsearchdept.getText().toString().trim().length() > 0) {
                        if (edtsearchdept.getText().toString().trim().length() == 1 && canceldept.getVisibility() == View.GONE) {
                            scrollview.smoothScrollTo(0, scrollview.getScrollY() + 400);
                        }
                        canceldept.setVisibility(View.VISIBLE);
                        edtsearchdept.requestFocus();
                        edtsearchdept.setFocusable(true);
                    } else {
                        canceldept.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), EditProfileActivity.this);
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clearing the text runs the watcher above, which restores the full department list
        // through the filter.
        canceldept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canceldept.setVisibility(View.GONE);
                edtsearchdept.setText("");
            }
        });

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user, so no call permission is involved.
     */
    private void dialContactPhone(final String phoneNumber) {
        startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", phoneNumber, null)));
    }

    /**
     * Switches the form between read-only and editable. When enabled, the country, state, city and
     * category text views give way to spinners; the country and category spinners are positioned
     * on the profile's ids, and the state and city spinners stay disabled until their lists
     * arrive. When disabled, only the country text and spinner are swapped back.
     */
    public void changeType(boolean enable) {
        edtName.setEnabled(enable);
        address.setEnabled(enable);
        edtemail.setEnabled(enable);
        about_user.setEnabled(enable);
        edtEducation.setEnabled(enable);
        edtregistraion.setEnabled(enable);
        txtFees.setEnabled(enable);
        if (enable == true) {
            country.setVisibility(View.GONE);
            txtState.setVisibility(View.GONE);
            txtCity.setVisibility(View.GONE);
            txtCategory.setVisibility(View.GONE);
            countrySpinner.setVisibility(View.VISIBLE);
            // Builds a list of ids parallel to ALCountryList so indexOf can map country_id to a
            // row. Example: ids [0, 5, 9] with country_id 9 give position 2; an id that is not in
            // the list gives -1.
            for (int i = 0; i < ALCountryList.size(); i++) {
                CountryModel model = new CountryModel();
                tempALCountryList.add(ALCountryList.get(i).getId());
            }
            int class_id_pos = tempALCountryList.indexOf(country_id);
            countrySpinner.setSelection(class_id_pos);
            // Cleared at once because the same scratch list is reused for the state and city
            // lookups.
            tempALCountryList.clear();

            stateSpinner.setVisibility(View.VISIBLE);
            citySpinner.setVisibility(View.VISIBLE);
            categorySpinner.setVisibility(View.VISIBLE);
            // Same id-to-position mapping for categories, using a local list instead of the shared
            // scratch list.
            ArrayList<Integer> tempALCategoryList = new ArrayList<>();
            for (int s = 0; s < ALCategoryList.size(); s++) {
                tempALCategoryList.add(ALCategoryList.get(s).getId());
            }
            int cat_id = tempALCategoryList.indexOf(category_id);
            categorySpinner.setSelection(cat_id);
            tempALCategoryList.clear();

            // The state and city spinners are enabled again only by the get_state_list and
            // get_city_list replies, so the user cannot pick from a stale list.
            citySpinner.setEnabled(false);
            stateSpinner.setEnabled(false);
        } else {
            country.setVisibility(View.VISIBLE);
            countrySpinner.setVisibility(View.GONE);
        }
        txtExpMonth.setEnabled(enable);
        txtExpYear.setEnabled(enable);
        edtWorking.setEnabled(enable);
    }

    /**
     * Copies the profile reply into the views and remembers imgurl, mobi and Username for later
     * saves, chat and dialing. Fields that arrive as the text "null" are shown empty, because
     * org.json's getString turns a JSON null into that text. Any exception is logged, which leaves
     * the later fields unset.
     */
    private void setdata(String username, String email, String imgurl, String address, String mobi, String desc, String subscriber_count, String education, String registration_number,
                         String fees, String country, String cityName, String stateName, String exp_month, String exp_year, String category_name, String working, String showMobile) {
        try {
            this.imgurl = imgurl;
            this.mobi = mobi;
            Username = username;
            edtName.setText(username + "");
            txteducation.setText(education + "");
            txtUserName.setText(username + "");
            edtEducation.setText(education + "");
            edtregistraion.setText(registration_number + "");
            this.subscriber_count.setText(subscriber_count + "");
            if (fees.equals("null")) {
                txtFees.setText("");
            } else {
                txtFees.setText(fees + "");
            }
            if (country.equals("null")) {
                this.country.setText("");
            } else {
                this.country.setText(country + "");
            }
            if (cityName.equals("null")) {
                this.txtCity.setText("");
            } else {
                this.txtCity.setText(cityName + "");
            }
            if (stateName.equals("null")) {
                this.txtState.setText("");
            } else {
                this.txtState.setText(stateName + "");
            }
            // With show_mobile "YES" the number is shown as phone input; otherwise the password
            // input type masks it on screen.
            if (showMobile.equalsIgnoreCase("YES")) {
                this.txtNumber.setInputType(InputType.TYPE_CLASS_PHONE);
            } else {
                this.txtNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            if (exp_month.equals("null")) {
                txtExpMonth.setText("");
            } else {
                txtExpMonth.setText(exp_month + "");
            }
            // Checked after the "null" test, so both "null" and "0" leave the month empty; the
            // year below follows the same rule.
            if (exp_month.equalsIgnoreCase("0")) {
                txtExpMonth.setText("");
            }
            if (exp_year.equals("null")) {
                txtExpYear.setText("");
            } else {
                txtExpYear.setText(exp_year + "");
            }
            if (exp_year.equalsIgnoreCase("0")) {
                txtExpYear.setText("");
            }
            if (category_name.equals("null")) {
                txtCategory.setText("");
            } else {
                txtCategory.setText(category_name + "");
            }
            if (working.equals("null")) {
                edtWorking.setText("");
            } else {
                edtWorking.setText(working + "");
            }
            if (address.equals("null")) {
                this.address.setText("");
            } else {
                this.address.setText(address + "");
            }

            if (email.equals("null")) {
                edtemail.setText("");
            } else {
                edtemail.setText(email + "");
            }
            // The same image fills the round avatar and the backdrop, with the placeholder
            // drawable used while it loads or when the URL is empty.
            Util.loadImage(imgVCCProfile, this.imgurl, R.drawable.profileplaceholder);
            Util.loadImage(profile_back, this.imgurl, R.drawable.profileplaceholder);
            txtNumber.setText(mobi + "");
            about_user.setText(desc + "");
            // Role 1 sees the chat button. The call button is hidden in both branches.
            if (AppPreferences.getInstance(EditProfileActivity.this).getRoleId() == 1) {
                live_chat.setVisibility(View.VISIBLE);
                call.setVisibility(View.GONE);
            } else {
                live_chat.setVisibility(View.GONE);
                call.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), EditProfileActivity.this);
            e.printStackTrace();
        }
    }

    /**
     * Binds every view field. It must run after setContentView and before anything else in
     * onCreate touches a view.
     */
    public void init() {
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        edit = (TextView) findViewById(R.id.edit);
        edtName = (EditText) findViewById(R.id.edtName);
        txtCity = (EditText) findViewById(R.id.txtCity);
        profile_back = (ImageView) findViewById(R.id.profile_back);
        country = (EditText) findViewById(R.id.country);
        txtFees = (EditText) findViewById(R.id.txtFees);
        txtState = (EditText) findViewById(R.id.txtState);
        txtExpYear = (EditText) findViewById(R.id.txtExpYear);
        txtExpMonth = (EditText) findViewById(R.id.txtExpMonth);
        txtCategory = (EditText) findViewById(R.id.txtCategory);
        edtWorking = (EditText) findViewById(R.id.edtWorking);
        about_user = (EditText) findViewById(R.id.about_user);
        address = (EditText) findViewById(R.id.address);
        edtregistraion = (EditText) findViewById(R.id.edtregistraion);
        edtEducation = (EditText) findViewById(R.id.edtEducation);
        edtemail = (EditText) findViewById(R.id.edtemail);
        imgVCCProfile = (CircleImageView) findViewById(R.id.image);
        submit = (ImageView) findViewById(R.id.submit);
        subscriber_count = (TextView) findViewById(R.id.subscriber_count);
        txtUserName = (TextView) findViewById(R.id.txtUserName);
        txtNumber = (TextView) findViewById(R.id.txtNumber);
        txteducation = (TextView) findViewById(R.id.txteducation);
        call = (ImageView) findViewById(R.id.call);
        back = (ImageView) findViewById(R.id.back);
        countrySpinner = (Spinner) findViewById(R.id.countrySpinner);
        stateSpinner = (Spinner) findViewById(R.id.stateSpinner);
        citySpinner = (Spinner) findViewById(R.id.citySpinner);
        categorySpinner = (Spinner) findViewById(R.id.categorySpinner);
        llname = (LinearLayout) findViewById(R.id.llname);
        deptrecycel = (RecyclerView) findViewById(R.id.deptlist);
        imgleft = (ImageView) findViewById(R.id.imgleft);
        imgright = (ImageView) findViewById(R.id.imgright);
        imgleft1 = (ImageView) findViewById(R.id.imgleft1);
        imgright1 = (ImageView) findViewById(R.id.imgright1);
        addressrecycle = (RecyclerView) findViewById(R.id.addresslist);
        nodatadept = (TextView) findViewById(R.id.nodatadept);
        nodataaddress = (TextView) findViewById(R.id.nodataaddress);


    }

    /**
     * Adds a watcher to each editable field that clears its error once it holds text. The name,
     * address, email, fees and education watchers also jump the scroll view once, to
     * getMaxScrollAmount plus a fixed offset of 1200, 700, 1500, 1800 or 2000 pixels, guarded by
     * their is...Scrolled flags. It runs on every press of edit.
     */
    private void removeErrorHint() {
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    edtName.setError(null);
                }

                if (isNameScrolled == false) {
                    scrollview.scrollTo(0, scrollview.getMaxScrollAmount() + 1200);
                    isNameScrolled = true;
                }

            }
        });
        edtregistraion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    edtregistraion.setError(null);
                }
            }
        });
        address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    address.setError(null);
                }

                if (isAddressscrolled == false) {
                    scrollview.scrollTo(0, scrollview.getMaxScrollAmount() + 700);
                    isAddressscrolled = true;
                }

            }
        });
        txtExpYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    txtExpYear.setError(null);
                }
            }
        });
        txtExpMonth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    txtExpMonth.setError(null);
                }
            }
        });
        edtWorking.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    edtWorking.setError(null);
                }
            }
        });
        about_user.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    about_user.setError(null);
                }
            }
        });
        edtEducation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    edtEducation.setError(null);
                }
            }
        });
        edtemail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    edtemail.setError(null);
                }

                if (isScrolledEmail == false) {
                    scrollview.scrollTo(0, scrollview.getMaxScrollAmount() + 1500);
                    isScrolledEmail = true;
                }

            }
        });
        txtFees.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    txtFees.setError(null);
                }
                if (istxtFeesScrolled == false) {
                    scrollview.scrollTo(0, scrollview.getMaxScrollAmount() + 1800);
                    istxtFeesScrolled = true;
                }

            }
        });
        // A second watcher on edtEducation; the one above clears its error, and this one only
        // performs the one-shot scroll.
        edtEducation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isEducationScrolled == false) {
                    isEducationScrolled = true;
                    scrollview.scrollTo(0, scrollview.getMaxScrollAmount() + 2000);
                }
            }
        });

    }

    /**
     * Checks the form in a fixed order and stops at the first failure, showing an inline error or
     * a toast. Each text check continues only when Util.eTextValidation returns false, and the
     * error text passed to it names the field. After the text checks come the month range, the
     * four spinner choices, the email format and the department, and only then does the
     * address-list check lead to finalProfile.
     */
    public void saveProfile(String id_addresslist) {

        // An empty month counts as "0", so the range check below always has a number to parse. A
        // non-numeric month makes parseInt throw, and the submit listener's catch logs it.
        String str_Month;
        if (txtExpMonth.getText().length() == 0) {
            str_Month = "0";
        } else {
            str_Month = txtExpMonth.getText().toString();
        }
        if (!Util.eTextValidation(EditProfileActivity.this, edtName, "Please enter user name")) {
            if (!Util.eTextValidation(EditProfileActivity.this, edtregistraion, "Please enter registration number")) {
                if (!Util.eTextValidation(EditProfileActivity.this, address, "Please enter valid address")) {
                    if (!Util.eTextValidation(EditProfileActivity.this, edtemail, "Please enter valid email")) {
                        if (Util.hasText(txtNumber.getText().toString())) {

                            if (!Util.eTextValidation(EditProfileActivity.this, txtFees, "Please enter your fees")) {
                                if (!Util.eTextValidation(EditProfileActivity.this, edtWorking, "Please enter your working area")) {
                                    if (!Util.eTextValidation(EditProfileActivity.this, about_user, "Please enter your description")) {
                                        if (!Util.eTextValidation(EditProfileActivity.this, edtEducation, "Please enter education")) {
                                            // Months run 0 to 11: "11" passes, while "12" shows
                                            // "Enter valid Month".
                                            if ((Integer.parseInt(str_Month) < 12)) {
                                                // Row 0 of every spinner is the id-0 placeholder, so
                                                // an id of 0 here means nothing was picked.
                                                if (countrymodelspr.getId() == 0) {
                                                    Toast.makeText(EditProfileActivity.this, "Please select country", Toast.LENGTH_SHORT).show();
                                                } else if (statemodelspr.getId() == 0) {
                                                    Toast.makeText(EditProfileActivity.this, "Please select state", Toast.LENGTH_SHORT).show();
                                                } else if (citymodelspr.getId() == 0) {
                                                    Toast.makeText(EditProfileActivity.this, "Please select city", Toast.LENGTH_SHORT).show();
                                                } else if (categorymodelspr.getId() == 0) {
                                                    Toast.makeText(EditProfileActivity.this, "Please select category", Toast.LENGTH_SHORT).show();
                                                } else {

                                                    // The format check comes after the spinner checks,
                                                    // so a bad email is reported only once every spinner
                                                    // has a real choice.
                                                    if (Util.emailValidator(edtemail.getText().toString())) {
                                                        // Writes the normalised month back to the field so
                                                        // that finalProfile sees "0" instead of an empty
                                                        // string.
                                                        txtExpMonth.setText(str_Month);
                                                        // department_id comes from the profile or from a
                                                        // department tap; 0 means no department, and the
                                                        // save stops here.
                                                        if (department_id != 0) {
                                                            if (Util.hasText(id_addresslist)) {
                                                                finalProfile(id_addresslist);
                                                            } else {
                                                                Toast.makeText(EditProfileActivity.this, "Please select address ", Toast.LENGTH_SHORT).show();
                                                            }

                                                        } else {

                                                            Toast.makeText(EditProfileActivity.this, "Please select department", Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        edtemail.setError("Please enter valid email");

                                                    }
                                                }
                                            } else {
                                                Toast.makeText(EditProfileActivity.this, "Enter valid Month", Toast.LENGTH_SHORT).show();

                                            }
                                        } else if (imgurl.equalsIgnoreCase("") || imgurl.length() == 0) {
                                            Toast.makeText(EditProfileActivity.this, "Please upload image", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(EditProfileActivity.this, "Please enter mobile", Toast.LENGTH_SHORT).show();

                        }
                    }
                }
            }
        }
    }

    /**
     * Packs the form into a CMD_HOSPITAL_MANAGE_DOCTOR_PROFILE request and posts it. Country code,
     * enable_chat and action_type are fixed values. Each location or category is sent as an id
     * when its spinner model exists, and as the typed name otherwise. The reply reaches
     * onWSResultEvent under "hospital_manage_doctor_profile", which closes the screen.
     */
    public void finalProfile(String id_addresslist) {
        Util.showProDialog(EditProfileActivity.this);
        // Built every time but sent only when fileName is non-empty. fileName is assigned in
        // beginUpload when the transfer starts, not when it completes.
        String url = "https://profile-media.example/" + fileName;
        CMD_HOSPITAL_MANAGE_DOCTOR_PROFILE cmd = new CMD_HOSPITAL_MANAGE_DOCTOR_PROFILE();
        cmd.addData("name", edtName.getText().toString());
        cmd.addData("email", edtemail.getText().toString());
        cmd.addData("address", address.getText().toString());
        cmd.addData("education", edtEducation.getText().toString());
        cmd.addData("registration_number", edtregistraion.getText().toString());
        cmd.addData("description", about_user.getText().toString());
        cmd.addData("subscriber_count", subscriber_count.getText().toString());
        cmd.addData("doctor_mobile", txtNumber.getText().toString());
        cmd.addData("country_code", "+91");
        cmd.addData("enable_chat", "YES");
        cmd.addData("department_id", department_id);
        cmd.addData("address_id", id_addresslist);
        cmd.addData("fees", txtFees.getText().toString());
        cmd.addData("action_type", "UPDATE");
        if (countrymodelspr != null)
            cmd.addData("country_id", countrymodelspr.getId());
        else
            cmd.addData("country_name", country.getText().toString());

        if (citymodelspr != null)
            cmd.addData("city_id", citymodelspr.getId());
        else
            cmd.addData("city_name", txtCity.getText().toString());
        if (statemodelspr != null)
            cmd.addData("state_id", statemodelspr.getId());
        else
            cmd.addData("state_name", txtState.getText().toString());
        cmd.addData("current_working", edtWorking.getText().toString());

        // Experience is sent as "year.month". Year "3" with month "4" gives "3.4", year "3" with
        // month "0" gives "3.0", and an empty year with month "5" gives "0.5". If both fields are
        // empty the value is "0.0".
        if ((txtExpYear.getText() != null && txtExpYear.getText().length() != 0) || (txtExpMonth.getText() != null && txtExpMonth.getText().length() != 0)) {
            if ((txtExpYear.getText() != null || txtExpYear.getText().length() > 0) && (txtExpMonth.getText() == null || txtExpMonth.getText().length() == 0)) {
                cmd.addData("experience", txtExpYear.getText().toString() + ".0");
            } else if ((txtExpYear.getText() == null || txtExpYear.getText().length() == 0) && (txtExpMonth.getText() != null || txtExpMonth.getText().length() > 0)) {
                cmd.addData("experience", "0." + txtExpMonth.getText().toString());
            } else {
                cmd.addData("experience", txtExpYear.getText().toString() + "." + txtExpMonth.getText().toString());
            }
        } else {
            cmd.addData("experience", "0.0");
        }
        if (categorymodelspr != null)
            cmd.addData("category_id", categorymodelspr.getId());
        else
            cmd.addData("category_name", txtCategory.getText().toString());

        // A new upload replaces the photo with the fixed base URL plus its object key; otherwise
        // the URL loaded with the profile is sent back as it was.
        if (fileName != null && fileName.length() > 0) {
            cmd.addData("profile_photo", url);
        } else {
            cmd.addData("profile_photo", imgurl);
        }
        final WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, EditProfileActivity.this);
        ws.execute();
    }

    /**
     * Requests the profile for thin_app_id. department_list "YES" asks for departments as well;
     * the reply handler reads department_list, country_list, category_list and address_list from
     * data.profile.
     */
    public void getprofile() {
        Util.showProDialog(EditProfileActivity.this);
        CMD_get_user_profile cmd = new CMD_get_user_profile();
        cmd.addData("thin_app_id", thin_app_id);
        cmd.addData("department_list", "YES");
        final WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, EditProfileActivity.this);
        ws.execute();
    }

    /**
     * Single callback for every request this screen makes, told apart by networkResponse.action.
     * Both progress dialogs are dismissed first, for every reply, so a failed request also clears
     * the spinner overlay. Only successful replies are processed.
     */
    @Override
    public void onWSResultEvent(NetworkResponse networkResponse) {
        try {
            Util.dimissProDialog();
            Util.dimissProDialog2();
            if (networkResponse.isSuccess()) {
                if (networkResponse.action.equals("get_user_profile")) {
                    try {
                        // All four spinner lists are emptied before the refill, so a repeated
                        // profile load does not append duplicate rows.
                        ALCountryList.clear();
                        ALStateList.clear();
                        ALCityList.clear();
                        ALCategoryList.clear();
                        JSONObject responseObject = new JSONObject(networkResponse.respStr);
                        String department_list;
                        String name, address, address_list, imgurl, mob, descp, subscriber_count, education, registration_number,
                                fees, country_name, city_name, state_name, exp, category_list, current_working, email, category_name;
                        // Every value comes from data.profile. A missing key throws JSONException,
                        // which skips the rest of this branch, so none of the views are updated
                        // from this reply.
                        name = responseObject.getJSONObject("data").getJSONObject("profile").getString("username");


                        email = responseObject.getJSONObject("data").getJSONObject("profile").getString("email");
                        String mobile_flag = responseObject.getJSONObject("data").getJSONObject("profile").getString("show_mobile");
                        imgurl = responseObject.getJSONObject("data").getJSONObject("profile").getString("image");
                        address = responseObject.getJSONObject("data").getJSONObject("profile").getString("address");
                        mob = responseObject.getJSONObject("data").getJSONObject("profile").getString("mobile");
                        descp = responseObject.getJSONObject("data").getJSONObject("profile").getString("description");
                        subscriber_count = responseObject.getJSONObject("data").getJSONObject("profile").getString("subscriber_count");
                        education = responseObject.getJSONObject("data").getJSONObject("profile").getString("education");
                        registration_number = responseObject.getJSONObject("data").getJSONObject("profile").getString("registration_number");
                        fees = responseObject.getJSONObject("data").getJSONObject("profile").getString("fees");
                        country_name = responseObject.getJSONObject("data").getJSONObject("profile").getString("country_name");
                        city_name = responseObject.getJSONObject("data").getJSONObject("profile").getString("city_name");
                        state_name = responseObject.getJSONObject("data").getJSONObject("profile").getString("state_name");
                        exp = responseObject.getJSONObject("data").getJSONObject("profile").getString("experience");
                        enable_chat = responseObject.getJSONObject("data").getJSONObject("profile").getString("enable_chat");
                        department_id = responseObject.getJSONObject("data").getJSONObject("profile").getInt("department_id");
                        category_name = responseObject.getJSONObject("data").getJSONObject("profile").getString("category_name");
                        current_working = responseObject.getJSONObject("data").getJSONObject("profile").getString("current_working");
                        country_id = responseObject.getJSONObject("data").getJSONObject("profile").getInt("country_id");
                        state_id = responseObject.getJSONObject("data").getJSONObject("profile").getInt("state_id");
                        city_id = responseObject.getJSONObject("data").getJSONObject("profile").getInt("city_id");
                        category_id = responseObject.getJSONObject("data").getJSONObject("profile").getInt("category_id");
                        String country_list = responseObject.getJSONObject("data").getJSONObject("profile").getString("country_list");
                        category_list = responseObject.getJSONObject("data").getJSONObject("profile").getString("category_list");
                        department_list = responseObject.getJSONObject("data").getJSONObject("profile").getString("department_list");
                        address_list = responseObject.getJSONObject("data").getJSONObject("profile").getString("address_list");
                        globale_depart_list.clear();
                        // The department and address lists arrive as JSON text inside the profile,
                        // and Gson parses them with TypeTokens into model lists for the carousels.
                        Type deptlisttype = new TypeToken<List<DepartmentListModel>>() {
                        }.getType();
                        Gson gsondt = new Gson();
                        List<DepartmentListModel> deptlist = gsondt.fromJson(department_list, deptlisttype);
                        set_department_recycle(deptlist);
                        JSONArray CountryArray = new JSONArray(country_list);

                        // The full department list is kept so that pressing edit can rebuild the
                        // carousel with every department.
                        globale_depart_list = deptlist;
                        Type addresslisttype = new TypeToken<List<StaffAddressListModel>>() {
                        }.getType();
                        Gson gsonaddrs = new Gson();
                        List<StaffAddressListModel> addresslist = gsonaddrs.fromJson(address_list, addresslisttype);
                        setRecycler(addresslist);
                        // Row 0 is the "Select Country" placeholder with id 0; array entry j - 1
                        // becomes row j.
                        CountryModel model = new CountryModel();
                        model.setId(0);
                        model.setName("Select Country");
                        ALCountryList.add(0, model);
                        for (int j = 1; j <= CountryArray.length(); j++) {
                            CountryModel models = new CountryModel();
                            JSONObject eleResult = CountryArray.getJSONObject(j - 1);
                            String model_name = eleResult.getString("name");
                            String model_id = eleResult.getString("id");
                            models.setId(Integer.parseInt(model_id));
                            models.setName(model_name);
                            ALCountryList.add(j, models);
                        }
                        SpinnerAdapter adapter = new SpinnerAdapter(getApplicationContext(), ALCountryList);
                        countrySpinner.setAdapter(adapter);
                        for (int k = 0; k < ALCountryList.size(); k++) {
                            tempALCountryList.add(ALCountryList.get(k).getId());
                        }
                        int class_id_pos = tempALCountryList.indexOf(country_id);
                        countrySpinner.setSelection(class_id_pos);
                        tempALCountryList.clear();


                        // Categories use the same placeholder-at-row-0 scheme but fill
                        // category_name, which is why SpinnerAdapter falls back to that field when
                        // name is null.
                        JSONArray CategoryArray = new JSONArray(category_list);

                        CountryModel cat_model = new CountryModel();
                        cat_model.setId(0);
                        cat_model.setCategory_name("Select Category");
                        ALCategoryList.add(0, cat_model);
                        for (int s = 1; s <= CategoryArray.length(); s++) {
                            CountryModel categorymodel = new CountryModel();
                            JSONObject cat_Result = CategoryArray.getJSONObject(s - 1);
                            String catmodel_name = cat_Result.getString("category_name");
                            String catmodel_id = cat_Result.getString("id");
                            categorymodel.setId(Integer.parseInt(catmodel_id));
                            categorymodel.setCategory_name(catmodel_name);
                            ALCategoryList.add(s, categorymodel);
                        }
                        SpinnerAdapter categoryadapter = new SpinnerAdapter(getApplicationContext(), ALCategoryList);
                        categorySpinner.setAdapter(categoryadapter);
                        ArrayList<Integer> tempALCategoryList = new ArrayList<>();
                        for (int k = 0; k < ALCategoryList.size(); k++) {
                            tempALCategoryList.add(ALCategoryList.get(k).getId());
                        }
                        int catpos = tempALCategoryList.indexOf(category_id);
                        categorySpinner.setSelection(catpos);
                        // Experience arrives as "year.month": "3.4" splits into year "3" and month
                        // "4". Both default to "0" when the value is empty.
                        String exp_year = "0", exp_month = "0";
                        if ((!exp.equalsIgnoreCase("") && exp.length() != 0)) {
                            String[] exp_parts = exp.split("\\.");
                            exp_year = exp_parts[0];
                            exp_month = exp_parts.length > 1 ? exp_parts[1] : "0";
                        }

                        setdata(name, email, imgurl, address, mob, descp, subscriber_count, education, registration_number, fees, country_name, city_name, state_name, exp_month, exp_year, category_name, current_working, mobile_flag);
                        for (int k = 0; k < ALStateList.size(); k++) {
                            tempALCountryList.add(ALStateList.get(k).getId());
                        }
                        int state_pos = ALStateList.indexOf(state_id);
                        stateSpinner.setSelection(state_pos);
                        tempALCountryList.clear();

                    } catch (JSONException e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), EditProfileActivity.this);
                        e.printStackTrace();
                    }
                } else if (networkResponse.action.equals("hospital_manage_doctor_profile")) {
                    finish();
                } else if (networkResponse.action.equals("get_state_list")) {
                    try {
                        ALStateList.clear();
                        String  state_list;
                        JSONObject responseObject = new JSONObject(networkResponse.respStr);
                        state_list = responseObject.getJSONObject("data").getString("state_list");
                        JSONArray StateArray = new JSONArray(state_list);

                        CountryModel model = new CountryModel();
                        model.setId(0);
                        model.setName("Select State");
                        ALStateList.add(0, model);
                        for (int j = 1; j <= StateArray.length(); j++) {
                            CountryModel models = new CountryModel();
                            JSONObject eleResult = StateArray.getJSONObject(j - 1);
                            String model_name = eleResult.getString("name");
                            String model_id = eleResult.getString("id");
                            models.setId(Integer.parseInt(model_id));
                            models.setName(model_name);
                            ALStateList.add(j, models);
                        }
                        SpinnerAdapter adapter = new SpinnerAdapter(getApplicationContext(), ALStateList);
                        stateSpinner.setAdapter(adapter);

                        for (int k = 0; k < ALStateList.size(); k++) {
                            tempALCountryList.add(ALStateList.get(k).getId());
                        }
                        int state_pos = tempALCountryList.indexOf(state_id);
                        stateSpinner.setSelection(state_pos);
                        tempALCountryList.clear();

                    } catch (JSONException e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), EditProfileActivity.this);
                        e.printStackTrace();
                    }
                    stateSpinner.setEnabled(true);
                } else if (networkResponse.action.equals("get_city_list")) {
                    try {
                        ALCityList.clear();
                        String city_list;
                        JSONObject responseObject = new JSONObject(networkResponse.respStr);
                        city_list = responseObject.getJSONObject("data").getString("city_list");
                        JSONArray Array = new JSONArray(city_list);

                        CountryModel model = new CountryModel();
                        model.setId(0);
                        model.setName("Select City");
                        ALCityList.add(0, model);
                        for (int j = 1; j <= Array.length(); j++) {
                            CountryModel models = new CountryModel();
                            JSONObject eleResult = Array.getJSONObject(j - 1);
                            String model_name = eleResult.getString("name");
                            String model_id = eleResult.getString("id");
                            models.setId(Integer.parseInt(model_id));
                            models.setName(model_name);
                            ALCityList.add(j, models);
                        }
                        SpinnerAdapter adapter = new SpinnerAdapter(getApplicationContext(), ALCityList);
                        citySpinner.setAdapter(adapter);

                        for (int k = 0; k < ALCityList.size(); k++) {
                            tempALCountryList.add(ALCityList.get(k).getId());
                        }
                        int city_pos = tempALCountryList.indexOf(city_id);
                        citySpinner.setSelection(city_pos);
                        tempALCountryList.clear();

                    } catch (JSONException e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), EditProfileActivity.this);
                        e.printStackTrace();
                    }
                    citySpinner.setEnabled(true);
                }
            }
        } catch (JsonSyntaxException e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), EditProfileActivity.this);
            e.printStackTrace();
        }
    }


    /**
     * Installs the address list and rebuilds the address adapter. tempdetaillist becomes this same
     * list object, and the cast relies on it being an ArrayList, which Gson produces for a List
     * type. In VIEW mode only addresses with is_associated "YES" are shown, and in UPDATE mode all
     * of them, with checkboxes. Arrows appear when there are two or more addresses.
     */
    public void setRecycler(List<StaffAddressListModel> list) {

        try {
            tempdetaillist = (ArrayList<StaffAddressListModel>) list;

            if (tempdetaillist.size() > 1) {
                imgleft.setVisibility(View.VISIBLE);
                imgright.setVisibility(View.VISIBLE);
            } else {
                imgleft.setVisibility(View.GONE);
                imgright.setVisibility(View.GONE);
            }
            if (tempdetaillist.size() > 0) {
                nodataaddress.setVisibility(View.GONE);
                addressrecycle.setVisibility(View.VISIBLE);
                if (actiontype.equalsIgnoreCase("VIEW")) {
                    addressviewlist.clear();
                    for (int i = 0; i < tempdetaillist.size(); i++) {
                        if (tempdetaillist.get(i).getIs_associated().equalsIgnoreCase("YES")) {
                            addressviewlist.add(tempdetaillist.get(i));
                        }
                    }
                    drAdapter = new AddressAdapter(this, addressviewlist, actiontype);
                    addressrecycle.setAdapter(drAdapter);
                } else {
                    drAdapter = new AddressAdapter(this, tempdetaillist, actiontype);
                    addressrecycle.setAdapter(drAdapter);
                }
            } else {
                nodataaddress.setVisibility(View.VISIBLE);
                addressrecycle.setVisibility(View.GONE);
                nodataaddress.setText("No address added yet");
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), EditProfileActivity.this);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds checklistdept from the given list: only associated departments in VIEW mode, every
     * department in UPDATE mode. It then gives each a random colour and installs a new adapter. An
     * empty input list leaves checklistdept empty and the views unchanged. Exceptions are logged.
     */
    private void set_department_recycle(List<DepartmentListModel> deptlist) {
        checklistdept.clear();
        try {
            if (deptlist.size() > 0) {
                for (DepartmentListModel model : deptlist) {
                    if (actiontype.equalsIgnoreCase("VIEW")) {
                        if (model.getIs_associated().equalsIgnoreCase("YES")) {
                            checklistdept.add(model);
                        }
                    } else {
                        checklistdept.add(model);
                    }
                }
                for (int i = 0; i < checklistdept.size(); i++) {
                    Random rnd = new Random();
                    // Alpha is fixed at 255, so each name gets a fully opaque random colour. The
                    // colours are picked again on every rebuild, so they change when edit is
                    // pressed.
                    int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                    checklistdept.get(i).setColor(color);
                }
                if (checklistdept.size() > 1) {
                    imgright1.setVisibility(View.VISIBLE);
                    imgleft1.setVisibility(View.VISIBLE);
                } else {
                    imgright1.setVisibility(View.GONE);
                    imgleft1.setVisibility(View.GONE);
                }
                if (checklistdept.size() > 0) {
                    nodatadept.setVisibility(View.GONE);
                    deptrecycel.setVisibility(View.VISIBLE);
                    // The adapter receives checklistdept itself and a reference to this activity,
                    // so its filter and setSelected change the same list that onCreate's tap
                    // handler indexes.
                    deptAdapter = new HospitalDeptAdapter(this, checklistdept, actiontype, department_id, EditProfileActivity.this);
                    deptrecycel.setAdapter(deptAdapter);

                } else {
                    nodatadept.setVisibility(View.VISIBLE);
                    deptrecycel.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), EditProfileActivity.this);
        }
    }

    /**
     * Requests the states of one country. The reply refills ALStateList in onWSResultEvent, which
     * also dismisses this progress dialog.
     */
    public void setStateSpinner(int id) {
        Util.showProDialog(EditProfileActivity.this);
        CMD_get_state_list cmd = new CMD_get_state_list();
        cmd.addData("country_id", id);
        final WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, EditProfileActivity.this);
        ws.execute();
    }

    /**
     * Requests the cities of one state, with the reply handled like the state list.
     */
    public void setCitySpinner(int id) {
        Util.showProDialog(EditProfileActivity.this);
        CMD_get_city_list cmd = new CMD_get_city_list();
        cmd.addData("state_id", id);
        final WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, EditProfileActivity.this);
        ws.execute();
    }

    /* Get profile pic */
    private void selectImage() {
        // The choice is dispatched by the label text, so the labels and the equals checks must
        // stay in step. Cancel just dismisses the dialog.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    getImageFromCamera();
                } else if (options[item].equals("Choose from Gallery")) {
                    getImageToUpload();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Gallery pick from external images. Request code 1234 routes the result to
     * galleryViewResultHandler.
     */
    private void getImageToUpload() {
        Intent picImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(picImageIntent, 1234);
    }

    /**
     * Creates a timestamped .jpg path under the external "mBroadcast/Sent" folder and asks the
     * camera to write the photo there through a FileProvider URI. The authority string must match
     * the provider declared for the app. Request code 1888 sends the result to
     * cameraViewResultHandler, which reads tempImageHolder.
     */
    @SuppressLint("SimpleDateFormat")
    private void getImageFromCamera() {
        Util.hideKeyBordOnStartup(EditProfileActivity.this);

        // The timestamp goes down to seconds, so two captures in the same second get the same
        // name.
        String imagename = "image_" + (new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date()));

        String dirPhotos = Environment.getExternalStorageDirectory().toString() + File.separator
                + "mBroadcast/Sent";


        File dirCheck = new File(dirPhotos);
        if (!dirCheck.exists()) {

            dirCheck.mkdirs();
        }
        tempImageHolder = new File(dirPhotos, (imagename + ".jpg"));

        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        Uri URI = FileProvider.getUriForFile(getApplicationContext(), "com.selnero.doctor.sixhundredthirtysix.provider", tempImageHolder);

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, URI);
        startActivityForResult(cameraIntent, 1888);
    }

    /**
     * Routes picker results by request code; any other code is ignored. A cancelled gallery pick
     * can deliver null data, and the exception from data.getData() is caught and printed, so
     * nothing else happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1234: {
                try {
                    galleryViewResultHandler(data.getData(), resultCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1888: {
                try {
                    cameraViewResultHandler(resultCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            }
        }
    }

    /**
     * Turns the picked URI into a file path, shows it in both image views and starts the upload
     * when the path is non-empty. Exceptions while previewing or uploading are logged. A result
     * other than RESULT_OK shows an error toast.
     */
    private void galleryViewResultHandler(Uri selectedImageUri, int resultCode) {
        if (resultCode == RESULT_OK) {
            try {
                filePath = getPath(selectedImageUri);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    try {
                        filePath = getPath(selectedImageUri);
                    } catch (URISyntaxException e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), EditProfileActivity.this);
                        e.printStackTrace();
                    }
                }

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            if (filePath == null) {
                Util.showCenteredToast(EditProfileActivity.this, "Error getting selected image");
                return;
            }
            try {
                imgVCCProfile.setImageURI(Uri.parse(filePath));
                profile_back.setImageURI(Uri.parse(filePath));
                if (filePath != null && filePath.toString().length() > 0) {
                    beginUpload(filePath);
                }
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), EditProfileActivity.this);
                e.printStackTrace();
            }
        } else {
            Util.showCenteredToast(EditProfileActivity.this, "Error getting selected image");
        }
    }

    /**
     * These three authority checks choose the branch getPath takes for a document URI: external
     * storage, downloads or media.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Resolves a picked URI to a filesystem path. External-storage document ids have the form
     * "type:relative/path", and the part after the colon is appended to the external storage root.
     * A download id is appended to the public downloads URI. A media id such as "image:42" becomes
     * a query on the images table with _id 42. Content URIs are then read from the DATA column,
     * file URIs return their path, and anything else gives null.
     */
    @SuppressLint("NewApi")
    private String getPath(Uri uri) throws URISyntaxException {
        try {
            final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            String selection = null;
            String[] selectionArgs = null;
            // Document URIs (KitKat and later) are resolved to a queryable content URI first
            if (needToCheckUri && DocumentsContract.isDocumentUri(getApplicationContext(), uri)) {
                if (isExternalStorageDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");

                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                } else if (isDownloadsDocument(uri)) {
                    final String id = DocumentsContract.getDocumentId(uri);
                    uri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } else if (isMediaDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    final String type = split[0];
                    if ("image".equals(type)) {
                        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    // The selection narrows the collection URI chosen above to the single row
                    // named in the document id.
                    selection = "_id=?";
                    selectionArgs = new String[]{
                            split[1]
                    };
                }
            }
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                String[] projection = {
                        MediaStore.Images.Media.DATA
                };
                Cursor cursor = null;
                try {
                    cursor = getContentResolver()
                            .query(uri, projection, selection, selectionArgs, null);
                    // Query failures, a missing DATA column or an empty cursor are all swallowed,
                    // and the method then returns null.
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst()) {
                        return cursor.getString(column_index);
                    }
                } catch (Exception e) {
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
            return null;
        } catch (NumberFormatException e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), EditProfileActivity.this);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up the DATA column of the first row. If the provider returns no cursor, it falls back
     * to the URI's own path.
     */
    private String getRealPathFromURI(String contentUri) {
        Uri contentUriObj = Uri.parse(contentUri);
        Cursor cursor = getContentResolver().query(contentUriObj, null, null, null, null);
        if (cursor == null) {
            return contentUriObj.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }

    /**
     * Picks a decode sample size for the requested bounds. Example: a 4000x3000 source (outWidth
     * 4000, outHeight 3000) with reqWidth 612 and reqHeight 816 gives heightRatio round(3.68)=4
     * and widthRatio round(6.54)=7, and the smaller, 4, is kept. The pixel cap is 612*816*2 =
     * 998,784, and 12,000,000/16 = 750,000 is under it, so the result stays 4.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        // This offers some additional logic in case the image has a strange
        // aspect ratio. For example, a panorama may have a much larger
        // width than height. In these cases the total pixels might still
        // end up being too large to fit into memory. So we need to
        // surpass the inSampleSize, which results in display scaled versions of the image.

        final float totalPixels = width * height;

        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Increments by one until the sampled pixel count fits under the cap. An image already
        // inside the requested bounds still starts at 1 and is checked against the cap.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Decodes an image to roughly 1.2 megapixels. One pass reads only the bounds, and a second
     * pass decodes with a sample size and then scales exactly. Example: 4000x3000 is 12,000,000
     * pixels; the loop stops at scale 4 (750,000), which is reduced to 3 for decoding. Images at
     * or below the limit decode with no scaling. Any IOException returns null.
     */
    private Bitmap getBitmap(String path) {
        Uri uri = Uri.parse(path);
        Bitmap bitmap = null;
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true; // obtain the size of the image
            BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
            inputStream.close();

            // maximum number of pixels of the returned bitmap
            final int REQUIRED_SIZE = 1200000;
            int scale = 1;
            while ((bitmapOptions.outWidth * bitmapOptions.outHeight) * (1 / Math.pow(scale, 2)) > REQUIRED_SIZE) {
                scale++;
            }

            inputStream = getContentResolver().openInputStream(uri);
            if (scale > 1) {
                scale--;
                // scale to max possible inSampleSize that still yields an image larger than target
                bitmapOptions = new BitmapFactory.Options();
                bitmapOptions.inSampleSize = scale;
                bitmap = BitmapFactory.decodeStream(inputStream, null, bitmapOptions);

                // resize to desired dimensions
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();

                // Solves width*height = REQUIRED_SIZE at the decoded aspect ratio. For 4:3, y =
                // sqrt(1,200,000 / 1.333) ≈ 948.7 and x ≈ 1264.9, so the output is 1264x948.
                double y = Math.sqrt(REQUIRED_SIZE
                        / (((double) width) / height));
                double x = (y / height) * width;

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) x,
                        (int) y, true);
                // The intermediate bitmap is recycled as soon as the scaled copy exists, so only
                // one full-size bitmap is kept.
                bitmap.recycle();
                bitmap = scaledBitmap;

                System.gc();
            } else {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            inputStream.close();
            return bitmap;

        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Produces a reduced JPEG of the image. It fits the size inside 612x816, decodes with a sample
     * size, draws the result centred onto a new ARGB canvas, and rotates it according to the EXIF
     * orientation. It then writes a timestamped file under "mBroadcast/Sent" and stores another
     * copy through Util.getImageUri. The returned path comes from that stored copy; if any step
     * fails, the field's previous value is returned.
     */
    public String compressImage(String imageUri, final String s) {
        try {
            String filePath = getRealPathFromURI(imageUri);
            Bitmap scaledBitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
//by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//you try the use the bitmap here, you will get null.
            options.inJustDecodeBounds = true;
            Bitmap bmp = getBitmap(filePath);
            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;
//max Height and width values of the compressed image is taken as 816x612
            float maxHeight = 816.0f;
            float maxWidth = 612.0f;
            float imgRatio = actualWidth / actualHeight;
            float maxRatio = maxWidth / maxHeight;
//width and height values are set maintaining the aspect ratio of the image
            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                // Keeps the aspect ratio while fitting the box. Example: 2448x1632 (width x
                // height) gives imgRatio 1, which is above 0.75, so the width is scaled: 612/2448
                // = 0.25, giving 612x408.
                if (imgRatio < maxRatio) {
                    imgRatio = maxHeight / actualHeight;
                    actualWidth = (int) (imgRatio * actualWidth);
                    actualHeight = (int) maxHeight;
                } else if (imgRatio > maxRatio) {
                    imgRatio = maxWidth / actualWidth;
                    actualHeight = (int) (imgRatio * actualHeight);
                    actualWidth = (int) maxWidth;
                } else {
                    actualHeight = (int) maxHeight;
                    actualWidth = (int) maxWidth;

                }
            }
//setting inSampleSize value allows to load a scaled down version of the original image
            options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
//inJustDecodeBounds set to false to load the actual bitmap
            options.inJustDecodeBounds = false;
//this options allow android to claim the bitmap memory if it runs low on memory
            options.inPurgeable = true;
            // Passes a reusable 16 KB scratch buffer to the decoder.
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];
            try {
                //load the bitmap from its path
                bmp = BitmapFactory.decodeFile(filePath, options);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();

            }
            try {
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }
            // The ratios map the decoded bitmap onto the target size, and scaling about the canvas
            // centre keeps the drawn image centred.
            float ratioX = actualWidth / (float) options.outWidth;
            float ratioY = actualHeight / (float) options.outHeight;
            float middleX = actualWidth / 2.0f;
            float middleY = actualHeight / 2.0f;
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
//check the rotation of the image and display it properly
            ExifInterface exif;
            // Other orientations leave the matrix as the identity, so the bitmap is copied unrotated.
            try {
                exif = new ExifInterface(filePath);
                int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                Log.d("EXIF", "Exif: " + orientation);
                Matrix matrix = new Matrix();
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.postRotate(90);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.postRotate(180);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270);
                    Log.d("EXIF", "Exif: " + orientation);
                }

                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                        scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                        matrix, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileOutputStream out = null;
            String filenamee = "";
            String imagename = "image_" + (new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date()));
            // The type argument only picks the file extension: "VIDEO" gives .mp4 and anything
            // else .jpg. The content is always written as a JPEG.
            if (s.equalsIgnoreCase("VIDEO")) {
                filenamee = imagename + ".mp4";

            } else {
                filenamee = imagename + ".jpg";
            }
            try {

                File sdCard = Environment.getExternalStorageDirectory();

                String dirPhotos = sdCard.toString() + File.separator
                        + "mBroadcast/Sent";
                File dirCheck = new File(dirPhotos);
                if (!dirCheck.exists()) {
                    dirCheck.mkdirs();
                }

                File file = new File(dirPhotos, filenamee);
                out = new FileOutputStream(file);
                // JPEG at quality 80, written to the file named above.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                Uri uri = Util.getImageUri(EditProfileActivity.this, scaledBitmap, getContentResolver());

                compressedRealPath = Util.getRealPathFromURI(uri, EditProfileActivity.this);

            } catch (FileNotFoundException e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), EditProfileActivity.this);
                e.printStackTrace();
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), EditProfileActivity.this);
            e.printStackTrace();
        }
        return compressedRealPath;
    }

    /**
     * Decodes the captured file with inSampleSize 3, stores the reduced bitmap through
     * Util.getImageUri, and uses the resulting path for both previews and the upload.
     * tempImageHolder is cleared afterwards, so each capture file is read only once. A cancelled
     * capture does nothing.
     */
    private void cameraViewResultHandler(int resultCode) {
        if (resultCode == RESULT_OK) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 3;
            Uri compressedUri = Util.getImageUri(this, BitmapFactory.decodeFile(tempImageHolder.toString(), options), getContentResolver());
            compressedRealPath = Util.getRealPathFromURI(compressedUri, EditProfileActivity.this);
            System.out.println("COMPRESSED PATH : " + compressedRealPath);
            filePath = compressedRealPath;
            tempImageHolder = null;
            imgVCCProfile.setImageURI(Uri.parse(filePath));
            profile_back.setImageURI(Uri.parse(filePath));
            if (filePath != null && filePath.toString().length() > 0) {
                beginUpload(filePath);
            }
        }
    }


    /**
     * Starts an S3 upload of the file to the "profile-media" bucket under a fresh key. fileName is
     * set before the transfer finishes, so a save made during the upload already refers to the new
     * key. UploadListener dismisses the progress dialog on completion or error.
     */
    private void beginUpload(String filePath) {
        try {
            if (filePath == null) {
                Toast.makeText(this, "Could not find the filepath of the selected file", Toast.LENGTH_LONG).show();
                return;
            }
            File file = new File(filePath);
            Util.showProDialog(this);

            String newFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
            char dot = '.';
            String[] parts = file.getName().split("\\.");

            // The key is "image/" plus a second-resolution timestamp, an underscore, a
            // Math.random() value, a dot and the text after the file name's last dot. For
            // "photo.jpg" it ends in ".jpg"; a name with no dot uses the whole name as the
            // extension.
            fileName = "image/" + newFormat + "_" + Math.random() + dot + parts[parts.length - 1];
            if (fileName == null) {
                Toast.makeText(this, "Not Valid File", Toast.LENGTH_LONG).show();
                return;
            }
            ObjectMetadata metadata = new ObjectMetadata();
            // The key is also stored as user metadata, and a clone of the metadata is handed to
            // the upload.
            metadata.addUserMetadata("key", fileName);
            System.out.println("Content type is========" + metadata.getContentType());
            transferUtility.upload("profile-media", fileName, file, metadata.clone()).setTransferListener(new UploadListener());
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), EditProfileActivity.this);
            e.printStackTrace();
        }

    }

    /**
     * Spinner adapter shared by the country, state, city and category lists. It keeps a reference
     * to the list passed in, so later changes to that list show on the next redraw. Each call
     * inflates a new row without reusing the old view. The item id is simply the position.
     */
    public class SpinnerAdapter extends BaseAdapter {
        Context context;
        ArrayList<CountryModel> data;
        LayoutInflater inflter;

        public SpinnerAdapter(Context applicationContext, ArrayList<CountryModel> searchcountryList) {
            this.context = applicationContext;
            this.data = searchcountryList;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = inflter.inflate(R.layout.drop_down_xml2, null);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setText(data.get(i).getName());
            // Category rows carry only category_name, so the text falls back to it when name is
            // null. BaseAdapter's dropdown view uses getView, so the open list shows the same
            // text.
            if (data.get(i).getName() == null)
                textView.setText(data.get(i).getCategory_name());
            return view;
        }
    }

    /**
     * Address carousel with optional checkboxes. data is what is shown, and mArrayList is the
     * unfiltered list, which starts as the same object the activity passed in. Because models are
     * shared, checkbox changes write straight into the activity's tempdetaillist, where submit
     * reads them.
     */
    public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> implements Filterable {
        int drive_id, pos, share_id;
        String flagnotify;
        String action_type;
        private Context context;
        private ArrayList<StaffAddressListModel> data;
        private ArrayList<StaffAddressListModel> mArrayList;

        public AddressAdapter(Context context, ArrayList<StaffAddressListModel> list, String actiontype) {
            this.data = list;
            this.mArrayList = list;
            this.context = context;
            this.action_type = actiontype;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.address_list_item, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            holder.palace.setText(data.get(position).getPlace());
            holder.address.setText(data.get(position).getAddress());
            Util.loadImage(holder.img, data.get(position).getImage(), R.drawable.children);
            if (action_type.equalsIgnoreCase("VIEW")) {
                holder.checkbox.setVisibility(View.GONE);
            } else {
                holder.checkbox.setVisibility(View.VISIBLE);
            }

            // An address the server marks as associated starts checked, so submit resends it
            // unless the user clears the box.
            if (data.get(position).getIs_associated().equalsIgnoreCase("YES")) {
                data.get(position).setIs_checked(true);
            } else {
                check_list();
            }
            // The old listener is removed before setChecked, so a reused row does not report the
            // previous address's state as a change to this one.
            holder.checkbox.setOnCheckedChangeListener(null);
            holder.checkbox.setChecked(data.get(position).is_checked());

            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Toggling updates both flags on the shared model: is_checked is what submit
                    // reads, and is_associated is what decides the checked state on the next bind.
                    data.get(position).setIs_checked(isChecked);
                    holder.checkbox.setChecked(isChecked);
                    if (isChecked) {
                        data.get(position).setIs_associated("YES");
                    } else {
                        data.get(position).setIs_associated("NO");
                    }
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        private void check_list() {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).getIs_associated().equalsIgnoreCase("YES");
            }
        }

        /**
         * Filters over mArrayList, keeping addresses whose lowercased place or address contains
         * the query text. An empty query restores the full list. Because the rows are shared
         * models, check state survives filtering. publishResults swaps in the matches and toggles
         * the no-data text and the arrows.
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    String charSequence = constraint.toString().toLowerCase();
                    ArrayList<StaffAddressListModel> result;
                    if (charSequence.isEmpty()) {
                        result = mArrayList;
                    } else {
                        ArrayList<StaffAddressListModel> matches = new ArrayList<>();
                        for (StaffAddressListModel model : mArrayList) {
                            if (model.getPlace().toLowerCase().contains(charSequence) || model.getAddress().toLowerCase().contains(charSequence)) {
                                matches.add(model);
                            }
                        }
                        result = matches;
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    data = (ArrayList<StaffAddressListModel>) filterResults.values;
                    if (data.size() > 0) {
                        if (data.size() > 1) {
                            imgleft.setVisibility(View.VISIBLE);
                            imgright.setVisibility(View.VISIBLE);
                        }
                        nodataaddress.setVisibility(View.GONE);
                        addressrecycle.setVisibility(View.VISIBLE);
                    } else {
                        imgleft.setVisibility(View.GONE);
                        imgright.setVisibility(View.GONE);
                        nodataaddress.setVisibility(View.VISIBLE);
                        addressrecycle.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            };
        }

        /**
         * Looks up the row views once per holder, so binding does not repeat findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView palace, address;
            TextView view1, view;
            private CircleImageView img;
            private RelativeLayout rltop;
            LinearLayout rlsubitem;
            private LinearLayout lledit, lldelete, llview, lllocation;
            private CheckBox checkbox;

            public ViewHolder(View itemView) {
                super(itemView);
                palace = (TextView) itemView.findViewById(R.id.palace);
                address = (TextView) itemView.findViewById(R.id.address);
                img = (CircleImageView) itemView.findViewById(R.id.img);
                rltop = (RelativeLayout) itemView.findViewById(R.id.rltop);
                rlsubitem = (LinearLayout) itemView.findViewById(R.id.rlsubitem);
                lledit = (LinearLayout) itemView.findViewById(R.id.lledit);
                lldelete = (LinearLayout) itemView.findViewById(R.id.lldelete);
                llview = (LinearLayout) itemView.findViewById(R.id.llview);
                lllocation = (LinearLayout)itemView.findViewById(R.id.lllocation);
                view1 = (TextView) itemView.findViewById(R.id.view1);
                view = (TextView) itemView.findViewById(R.id.view);
                checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);

            }
        }
    }

    /**
     * Department carousel with one radio-style choice. dep_id is the department from the profile,
     * and until the first tap (is_touch) UPDATE mode checks the row matching dep_id. After a tap
     * the is_associated flags decide. The filter also reassigns the activity's checklistdept, so
     * tap positions follow the filtered rows.
     */
    public class HospitalDeptAdapter extends RecyclerView.Adapter<HospitalDeptAdapter.ViewHolder> implements Filterable {
        int service_id = 0;
        int dep_id;
        boolean is_touch;
        String action_type;
        EditProfileActivity activity;
        private Context context;
        private LayoutInflater layoutInflater;
        private ArrayList<DepartmentListModel> data;
        private ArrayList<DepartmentListModel> mArrayList;

        public HospitalDeptAdapter(Context context, ArrayList<DepartmentListModel> checklist, String actiontype, int department_id, EditProfileActivity activity) {
            this.data = checklist;
            this.mArrayList = checklist;
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
            this.action_type = actiontype;
            this.dep_id = department_id;
            this.activity = activity;
        }


        /**
         * Keeps departments whose lowercased name contains the query. Every filtered or restored
         * list is written both to data and to activity.checklistdept, keeping onCreate's tap
         * handler in step with the visible rows. An empty result shows a "no department found"
         * message.
         */
        @Override
        public Filter getFilter() {

            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {

                    String filterString = charSequence.toString().toLowerCase();
                    ArrayList<DepartmentListModel> filtered;

                    if (filterString.isEmpty()) {
                        filtered = mArrayList;
                    } else {
                        ArrayList<DepartmentListModel> tempFilterList = new ArrayList<>();

                        for (DepartmentListModel model : mArrayList) {
                            if (model.getName().toLowerCase().contains(filterString)) {
                                tempFilterList.add(model);
                            }
                        }
                        filtered = tempFilterList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filtered;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    data = (ArrayList<DepartmentListModel>) filterResults.values;
                    activity.checklistdept = (ArrayList<DepartmentListModel>) filterResults.values;
                    if (data.size() > 0) {
                        if (data.size() > 1) {
                            imgleft1.setVisibility(View.VISIBLE);
                            imgright1.setVisibility(View.VISIBLE);
                        }
                        nodatadept.setVisibility(View.GONE);
                        deptrecycel.setVisibility(View.VISIBLE);
                    } else {
                        imgleft1.setVisibility(View.GONE);
                        imgright1.setVisibility(View.GONE);
                        nodatadept.setVisibility(View.VISIBLE);
                        nodatadept.setText("No department found related to search");
                        deptrecycel.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.hospital_dept_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            try {

                if (action_type.equalsIgnoreCase("VIEW")) {
                    holder.selected.setVisibility(View.GONE);
                } else {
                    holder.selected.setVisibility(View.VISIBLE);
                }
                // service_id ends up holding the id of the last checked row that was bound;
                // getDefaultServiceId returns it.
                if (data.get(position).getIs_associated().equalsIgnoreCase("YES")) {
                    holder.selected.setChecked(true);
                    service_id = data.get(position).getId();
                } else {
                    holder.selected.setChecked(false);
                }

                // Before any tap, UPDATE mode overrides the server flag so that only the profile's
                // department appears checked. Example: dep_id 7 checks the row with id 7 and
                // unchecks all others.
                if (action_type.equalsIgnoreCase("UPDATE") && !is_touch) {
                    if (dep_id == data.get(position).getId()) {
                        holder.selected.setChecked(true);
                        service_id = data.get(position).getId();
                    } else {
                        holder.selected.setChecked(false);
                    }
                }
                holder.deptname.setText(data.get(position).getName());
                holder.deptname.setTextColor(data.get(position).getColor());
                Util.loadImage(holder.deptimg, data.get(position).getImage(), R.drawable.profileplaceholder);
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), EditProfileActivity.this);
                e.printStackTrace();
            }
        }

        /**
         * Makes pos the only associated department. All flags are cleared in the shown list, in
         * the activity's list and in the unfiltered list, then data[pos] is set to "YES". is_touch
         * turns off the dep_id override so the rebind follows these flags.
         */
        public void setSelected(int pos) {
            is_touch = true;
            try {
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setIs_associated("NO");
                    activity.checklistdept.get(i).setIs_associated("NO");
                }
                for (int i = 0; i < mArrayList.size(); i++) {
                    mArrayList.get(i).setIs_associated("NO");
                }
                data.get(pos).setIs_associated("YES");
                notifyDataSetChanged();
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), EditProfileActivity.this);
                e.printStackTrace();
            }
        }

        public int getDefaultServiceId() {
            return service_id;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks up the department row views. The radio button has the id checkbox, and tapping the
         * card body only sets AppGlobals.filtercategory; the selection itself comes from the touch
         * listener added in onCreate.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout crdmain;
            TextView deptname;
            ImageView deptimg;
            RadioButton selected;
            LinearLayout lloption;

            public ViewHolder(View itemView) {
                super(itemView);
                deptimg = (ImageView) itemView.findViewById(R.id.deptimg);
                deptname = (TextView) itemView.findViewById(R.id.deptname);
                crdmain = (RelativeLayout) itemView.findViewById(R.id.crdmain);
                selected = (RadioButton) itemView.findViewById(R.id.checkbox);
                crdmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppGlobals.filtercategory = 1;
                    }
                });
            }
        }
    }

    /**
     * Reports upload results for beginUpload. An error dismisses the progress dialog with a toast.
     * Only the COMPLETED state, matched by name, dismisses the dialog with a success toast, and
     * progress updates are ignored.
     */
    private class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception e) {
            fileName = null;
            Util.dimissProDialog();
            Toast.makeText(EditProfileActivity.this, "Error while file uploading !", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            if (newState.name().equals("COMPLETED")) {
                Toast.makeText(EditProfileActivity.this, "Uploaded Successfully", Toast.LENGTH_SHORT).show();
                Util.dimissProDialog();
            } else if (newState == TransferState.FAILED) {
                fileName = null;
            }

        }

    }

}
