/*
 * Shows a patient's documents as a two-page ViewPager ("My Folders" and "Received Files") under a
 * collapsing toolbar, with radio buttons, tabs, a doctor spinner and a tag-filter dialog that all
 * decide which page is shown and how it loads. onCreate copies intent extras into AppGlobals,
 * builds the pager and wires the controls. Every path ends in setupFragment, which finds the
 * visible page fragment, syncs the header panels and radios, and asks that fragment to load its
 * list. Web-service replies come back through onWSResultEvent and fill either the tag dialog or
 * the doctor spinner, depending on flag_doc_list. Local broadcasts received while the activity is
 * resumed also reload the page.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.DocumentListAdapter;
import com.selnero.doctor.sixhundredthirtysix.clipboard.TagManagementAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.IllnessTagsModel;
import com.selnero.doctor.sixhundredthirtysix.fragments.DocumentMyFolderFrag;
import com.selnero.doctor.sixhundredthirtysix.fragments.DocumentSharedFileFrag;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_manage_patient_illness_tag;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_patient_illness_tag_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseIllnessTags;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives every web-service reply started here (tag list, doctor list, tag delete) through
 * onWSResultEvent; the reply's action name and flag_doc_list decide which UI gets the data.
 */
@SuppressWarnings("ALL")
public class NewDocumentMain extends BaseActivity implements WSEventListener {


    /**
     * Holds the page fragment found by the most recent pager-tag lookup; it is reassigned before
     * each use and is null when no fragment carries that tag.
     */
    Fragment currentFragment;
    private int[] tabIcons = {
            R.drawable.setting_contact_img,
            R.drawable.setting_tell_friend_img,
            R.drawable.setting_gullak,
            R.drawable.setting_ask_review
    };
    DocumentListAdapter adapter;
    TabLayout tabLayout;
    ViewPager viewPager;
    RelativeLayout rl_search_doc,DescHeadReceivedFolder, DescHeadMyFolder, DescHeadReceivedFile, viewpager2;
    Toolbar toolbar;
    String[] title;
    int cnt = 0;
    ImageView back;
    TextView all;
    RadioButton rad_by_folder, rad_by_files;
    RelativeLayout rlimgfilter;
    private Handler mHandler = new Handler();
    private TransferUtility transferUtility;
    String mobile = "";

    /**
     * Page index to open on start, taken from the "FRAGID" extra after remapping in onCreate.
     */
    int fragId = 0;
    Spinner type_spnr, type_spnr2, doc_spinner;
    CardView crdadd, crdreset;
    EditText edt_duration, edt_tag_name, edt_cycle, edt_message;
    TagManagementAdapter tagsadapter2;
    RecyclerView tags_list2;
    TextView txtNomypersonalspace2;
    Dialog taggDialog;

    /**
     * Reloads the visible page whenever a "document_dashboard" or "document_detail" local
     * broadcast arrives; the message extra is only logged.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            String message = intent.getStringExtra("message");
            Log.d("receiver", "Got message: " + message);
            setupFragment();

        }
    };


    /**
     * cycle_type and duration_type hold the label chosen in the two unit spinners of the tag
     * dialog, starting as "Minutes"; filterby is "folder" or "files" depending on the last checked
     * radio.
     */
    String tag_flag = "", cycle_type = "Minutes", duration_type = "Minutes", filterby = "folder";
    int flagintent = 0;
    /**
     * Set just before the doctor-list request so the shared "patient_illness_tag_list" reply is
     * sent to the doctor spinner instead of the tag dialog; the reply handler clears it.
     */
    boolean flag_doc_list = false;
    /**
     * Cleared and refilled on every tag-list reply; the doctor spinner adapter and the tag adapter
     * are both given this same list instance.
     */
    ArrayList<IllnessTagsModel> illnesstagslist = new ArrayList<>();
    IllnessTagsModel doc_model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_document_main);
        // Reset to 1 first so the value is defined even before the intent extras are read further
        // down.
        AppGlobals.documentapicount = 1;
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewpager2 = (RelativeLayout) findViewById(R.id.viewpager2);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        back = (ImageView) findViewById(R.id.back);
        all = (TextView) findViewById(R.id.all);
        rad_by_folder = (RadioButton) findViewById(R.id.rad_by_folder);
        rad_by_files = (RadioButton) findViewById(R.id.rad_by_files);
        rlimgfilter = (RelativeLayout) findViewById(R.id.rlimgfilter);
        doc_spinner = (Spinner) findViewById(R.id.doc_spinner);
        rl_search_doc = (RelativeLayout) findViewById(R.id.rl_search_doc);
        // The document search row is shown only when the stored role id equals 5.
        if(AppPreferences.getInstance(this).getRoleId() == 5){
            rl_search_doc.setVisibility(View.VISIBLE);
        }
        else{
            rl_search_doc.setVisibility(View.GONE);
        }



        doc_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner is backed by DocAdapter, so the item is an IllnessTagsModel; its id
                // becomes the global search doctor id before the page reloads.
                doc_model = (IllnessTagsModel) adapterView.getItemAtPosition(i);
                AppGlobals.search_doc_id=doc_model.getId();
                setupFragment();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The ripple is only cosmetic, so a failure is logged and setup continues.
        try{
            Util.applyRippleEffect(all);
        }
        catch (Exception e){
            AppGlobals.logger.error(""+Log.getStackTraceString(e),this);
            e.printStackTrace();
        }
        DescHeadReceivedFolder = (RelativeLayout) findViewById(R.id.DescHeadReceivedFolder);
        DescHeadMyFolder = (RelativeLayout) findViewById(R.id.DescHeadMyFolder);
        DescHeadReceivedFile = (RelativeLayout) findViewById(R.id.DescHeadReceivedFile);
        setActionBar();
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setTitle("Medical Records");
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.transparent));
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.white));


        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupFragment();
            }
        });
        mobile = getIntent().getStringExtra("MOBILE");
        // Published globally so that code elsewhere in the app can use the same mobile number.
        AppGlobals.documentmobileintent = mobile;
        try{
            // FRAGID 1 and 2 are shifted down to pager indices 0 and 1, while other values pass
            // through unchanged. For example, FRAGID 2 gives fragId 1 and documentapicount 2, and
            // a missing extra gives fragId 0 and count 1.
            fragId = getIntent().getIntExtra("FRAGID", 0);
            if (fragId == 1) {
                fragId = 0;
            }
            if (fragId == 2) {
                fragId = 1;
            }

            AppGlobals.documentapicount = fragId + 1;
        }
        catch (Exception e){
            // On any exception, both values go back to the first page so the later setCurrentItem
            // has a known target.
            fragId = 0;
            AppGlobals.documentapicount = 1;
        }

        rad_by_folder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The listener fires for unchecking too, so only the button that just became
                // checked acts; this also runs when setupFragment checks it in code.
                if (rad_by_folder.isChecked()) {

                    filterby = "folder";
                    AppGlobals.documenttabcount = 1;


                    viewPager.setCurrentItem(0);
                }
            }
        });

        rad_by_files.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (rad_by_files.isChecked()) {

                    filterby = "files";
                    AppGlobals.documenttabcount = 3;
                    viewPager.setCurrentItem(2);
                }
            }
        });


        rlimgfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag-filter dialog opens only in folder mode; in file mode a tap does
                // nothing.
                if (rad_by_folder.isChecked()) {
                    Select_tag_dialog();
                }

            }
        });

        if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                rlimgfilter.setVisibility(View.GONE);
            }
            else {
                rlimgfilter.setVisibility(View.VISIBLE);
            }
        }

        // This block runs after the Hospital check, so it sets the final visibility of the filter
        // icon. With role 5 the page loads through the doctor spinner's selection listener once
        // the doctor list arrives. Other roles switch to fragId and load after a 100 ms delay,
        // which runs once onCreate has returned.
        if(AppPreferences.getInstance(this).getRoleId() == 5){
            rlimgfilter.setVisibility(View.VISIBLE);
        }
        else{
            rlimgfilter.setVisibility(View.GONE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(fragId);
                    setupFragment();
                }
            }, 100);
        }

        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager and reloads, so tapping a tab refreshes both the header panels
                // and the list of the page it lands on.
                viewPager.setCurrentItem(tab.getPosition());
                setupFragment();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

        if(AppPreferences.getInstance(this).getRoleId() == 5){  // fetch the doctor list for the search spinner
            get_doctor_list_for_search();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume rather than only in onCreate.
        transferUtility = Util.getTransferUtility(this);
        // Register mMessageReceiver to receive messages.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("document_dashboard"));
        // One receiver is registered for two actions; both registrations are removed together in
        // onPause, so broadcasts are handled only while the activity is resumed.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("document_detail"));


/* for back pressed from folder  */

        if (AppGlobals.folder_back == 1) {
            try {
                // The flag is reset before the refresh, so the folder refresh runs once per return
                // even if the lookup below throws.
                AppGlobals.folder_back = 0;
                // The fragment is found by its pager tag plus the current page index. If no
                // fragment matches, the instanceof check fails and nothing is refreshed. The list
                // is reloaded as the "document_detail" broadcast does, so the folder's row shows
                // the files added or deleted there.
                currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:2131301313:" + viewPager.getCurrentItem());
                if (currentFragment instanceof DocumentMyFolderFrag) {
                    setupFragment();
                }
            }
            catch (Exception e){
                AppGlobals.logger.error(""+Log.getStackTraceString(e),this);
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects the tag dialog to have been opened, because txtNomypersonalspace2 is only assigned
     * in Select_tag_dialog.
     */
    public void no_data(boolean show) {
        if (show) {
            txtNomypersonalspace2.setVisibility(View.VISIBLE);
        } else {
            txtNomypersonalspace2.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new tag dialog on every call and stores its views in the activity fields, so later
     * handlers and onWSResultEvent work on the latest dialog. In this mode the dialog only filters
     * folders, and the tag list is fetched after it is shown.
     */
    public void Select_tag_dialog() {

        taggDialog = new Dialog(NewDocumentMain.this);
        taggDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        taggDialog.setContentView(R.layout.tag_management_dialog);
        taggDialog.setCancelable(true);

        ImageView add_tags = (ImageView) taggDialog.findViewById(R.id.add_tags);
        ImageView back = (ImageView) taggDialog.findViewById(R.id.back);
        crdadd = (CardView) taggDialog.findViewById(R.id.crdadd);
        LinearLayout rl_add_tag=(LinearLayout) taggDialog.findViewById(R.id.rladd);
        tags_list2 = (RecyclerView) taggDialog.findViewById(R.id.tags_list2);
        edt_duration = (EditText) taggDialog.findViewById(R.id.edt_duration);
        type_spnr = (Spinner) taggDialog.findViewById(R.id.type_spnr);
        type_spnr2 = (Spinner) taggDialog.findViewById(R.id.type_spnr2);
        edt_tag_name = (EditText) taggDialog.findViewById(R.id.edt_tag_name);
        edt_cycle = (EditText) taggDialog.findViewById(R.id.edt_cycle);
        edt_message = (EditText) taggDialog.findViewById(R.id.edt_message);
        crdreset = (CardView) taggDialog.findViewById(R.id.crdreset);
        EditText edt_search = (EditText) taggDialog.findViewById(R.id.edt_search);



        txtNomypersonalspace2 = (TextView) taggDialog.findViewById(R.id.txtNomypersonalspace2);
        CardView crd_select_tag = (CardView) taggDialog.findViewById(R.id.crd_select_tag);
        CardView crd_skip = (CardView) taggDialog.findViewById(R.id.crd_skip);


        // The dialog opens in "new" mode with the add-tag and skip controls hidden, so only search
        // and select are reachable.
        tag_flag = "new";
        add_tags.setVisibility(View.GONE);
        crd_skip.setVisibility(View.GONE);





        TextView txttagssave = (TextView) taggDialog.findViewById(R.id.txttagssave);
        TextView tag_head = (TextView) taggDialog.findViewById(R.id.tag_head);
        txttagssave.setText(getResources().getString(R.string.search));
        tag_head.setText("Filter Folders By Tags");



        crd_select_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Filtering needs at least one tag in the global selection; otherwise the dialog
                // stays open and a toast is shown.
                if(AppGlobals.selected_list.size()>0) {
                    taggDialog.dismiss();

                    if (rad_by_folder.isChecked()) {
                        DocumentMyFolderFrag frag2 = new DocumentMyFolderFrag();
                        AppGlobals.documenttabcount = 1;
                        // Only the folder page can be filtered. If the visible page is not a
                        // DocumentMyFolderFrag, the dialog closes without reloading anything.
                        currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:2131301313:" + viewPager.getCurrentItem());

                        if (currentFragment instanceof DocumentMyFolderFrag) {
                            ((DocumentMyFolderFrag) currentFragment).getDocumentListTag("", 0);
                        }

                    }
                }
                else {
                    Toast.makeText(NewDocumentMain.this,"Select a tag first",Toast.LENGTH_SHORT).show();
                }
            }
        });



        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // tagsadapter2 is only built by a tag-list reply. While the list is empty, the
                // no-data label is shown and no filtering is attempted.
                if (illnesstagslist.size() > 0) {
                    tagsadapter2.getFilter().filter(charSequence);
                    txtNomypersonalspace2.setVisibility(View.GONE);
                } else {
                    txtNomypersonalspace2.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taggDialog.dismiss();
            }
        });

        add_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the add-tag form between shown and hidden on each tap.
                if (rl_add_tag.getVisibility() == View.VISIBLE) {
                    rl_add_tag.setVisibility(View.GONE);
                }
                else {
                    rl_add_tag.setVisibility(View.VISIBLE);
                }
            }
        });


        crdreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_cycle.setText("");
                edt_duration.setText("");
                edt_tag_name.setText("");
                edt_message.setText("");
                type_spnr.setSelection(0);
                type_spnr2.setSelection(0);
            }
        });
        // The labels come from string resources in a fixed order: minutes, hours, days, weeks,
        // months, years. Spinner position 0 is always minutes, which is the position the reset
        // handler goes back to.
        final ArrayList<String> list_array = new ArrayList<>();
        list_array.add(getString(R.string.minutes));
        list_array.add(getString(R.string.hours));
        list_array.add(getString(R.string.days));
        list_array.add(getString(R.string.weeks));
        list_array.add(getString(R.string.months));
        list_array.add(getString(R.string.years));

        // Both unit spinners share one adapter and one label list; each selection stores the label
        // text, not the index.
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, list_array);
        type_spnr.setAdapter(spinnerAdapter);
        type_spnr2.setAdapter(spinnerAdapter);

        type_spnr.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false lets the spinner handle the touch as usual.
                return false;
            }
        });
        type_spnr2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        type_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                cycle_type = list_array.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        type_spnr2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                duration_type = list_array.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The dialog is shown before the fetch. The reply fills tags_list2, which must already
        // exist when onWSResultEvent runs.
        taggDialog.show();
        patient_illness_tag_list();

        Window window1 = taggDialog.getWindow();
        taggDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // Setting the layout after show makes the dialog fill the screen width while its height
        // wraps its content.
        taggDialog.getWindow().setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Sends a DELETE for one tag id, with every other field empty. The reply is matched only by
     * its "manage_patient_illness_tag" action, which then fetches the tag list again.
     */
    public void delete_tag(String id) {
        Util.showProDialog(this);
        Cmd cmd;
        cmd = new CMD_manage_patient_illness_tag();
        cmd.addData("action_type", "DELETE");
        cmd.addData("tag_name", "");
        cmd.addData("message", "");
        cmd.addData("cycle_time", "");
        cmd.addData("course_time", "");
        cmd.addData("tag_id", id);

        WSInteraction wsInteraction;
        // No response class is given, so the delete reply is handled by its action name only,
        // without parsed data.
        wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }


    public void patient_illness_tag_list() {
        /* fetch the illness tag list */

        Util.showProDialog(this);
        Cmd cmd;
        cmd = new CMD_patient_illness_tag_list();
        WSInteraction wsInteraction;
        wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseIllnessTags.class, this);
        wsInteraction.execute();

    }

    /**
     * Has no progress dialog of its own. It shares the tag-list command and reply action, so
     * flag_doc_list must be set before execute for the reply to go to the doctor spinner.
     */
    public void get_doctor_list_for_search() {
        /* same tag list call, asking for the doctor list instead */
        Cmd cmd;
        cmd = new CMD_patient_illness_tag_list();
        flag_doc_list = true;
        cmd.addData("send_doctor_list","YES");
        WSInteraction wsInteraction;
        wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseIllnessTags.class, this);
        wsInteraction.execute();

    }

    @Override
    public void onWSResultEvent(NetworkResponse networkResponse) {
        // Both progress dialogs are closed on every reply, success or not. Failed replies are
        // otherwise ignored.
        Util.dimissProDialog();
        Util.dimissProDialog2();

        if (networkResponse.isSuccess()) {
            if (networkResponse.action.equals("patient_illness_tag_list")) {

                illnesstagslist.clear();
                try{
                    ResponseIllnessTags responseIllnessTags = (ResponseIllnessTags) networkResponse.data;

                    // An empty reply leaves illnesstagslist empty, and this handler does not show
                    // the no-data label in that case.
                    if (responseIllnessTags.getList().size() > 0) {

                        // Null when the tag dialog was never opened, for example when the doctor
                        // list arrives first for role 5.
                        if (txtNomypersonalspace2 != null) {
                            txtNomypersonalspace2.setVisibility(View.GONE);
                        }


                        for (IllnessTagsModel notifcationModel : responseIllnessTags.getList()) {

                            illnesstagslist.add(notifcationModel);
                        }
                    }

                    if (flag_doc_list) {
                        flag_doc_list = false;


                        DocAdapter adapter=new DocAdapter(getApplicationContext(),new ArrayList<>(illnesstagslist));

                        doc_spinner.setAdapter(adapter);

                        // The loop does not stop at the first match, so the last entry whose id
                        // equals AppGlobals.doctor_id is selected. If entries 0 and 3 both match,
                        // the spinner ends on 3. Any selection change then runs the spinner's
                        // listener, which reloads the page.
                        for(int i=0;i<illnesstagslist.size();i++){
                            if(AppGlobals.doctor_id.equalsIgnoreCase(illnesstagslist.get(i).getId())){
                                doc_spinner.setSelection(i);
                            }
                        }

                    } else {
                        // A two-column staggered grid shows the tags; the adapter is rebuilt on
                        // each reply in "folder" mode.
                        StaggeredGridLayoutManager staggeredGridLayoutManager1 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        tags_list2.setLayoutManager(staggeredGridLayoutManager1);
                        tagsadapter2 = new TagManagementAdapter(this, illnesstagslist, "folder");
                        tags_list2.setAdapter(tagsadapter2);

                    }
                }
                catch (Exception e){
                    AppGlobals.logger.error(""+Log.getStackTraceString(e),this);
                    e.printStackTrace();
                }

            } else if(networkResponse.action.equals("manage_patient_illness_tag")){
                // After a tag change succeeds, the list is fetched again so the dialog shows the
                // server's current tags.
                patient_illness_tag_list();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // When this activity is the only one in its task, DrawerActivity is started before
        // finishing; otherwise the activity just finishes.
        if (isTaskRoot()) {
            startActivity(new Intent(NewDocumentMain.this, DrawerActivity.class));
            finish();
        } else {
            finish();
        }

    }

    @Override
    protected void onPause() {

        super.onPause();
        // Unregister since the activity is not visible
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }


    /**
     * Finds the fragment on the current page, shows only the header panel that matches it, checks
     * the matching radio and asks the fragment to load. Checking a radio runs its listener, which
     * updates filterby and documenttabcount. If the lookup finds no fragment, nothing changes. The
     * folder page loads with the intent's mobile number, and the received-files page loads with an
     * empty string.
     */
    private void setupFragment() {

        try{
            // The fragment is found by its pager tag plus the current page index; if no fragment
            // carries that tag, neither branch runs.
            currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:2131301313:" + viewPager.getCurrentItem());
            if (currentFragment instanceof DocumentMyFolderFrag) {
                DescHeadMyFolder.setVisibility(View.VISIBLE);
                DescHeadReceivedFolder.setVisibility(View.GONE);
                DescHeadReceivedFile.setVisibility(View.GONE);
                viewpager2.setVisibility(View.GONE);

                rad_by_folder.setChecked(true);
                AppGlobals.documenttabcount = 1;

                ((DocumentMyFolderFrag) currentFragment).getDocumentList(mobile, 0);
            } else if (currentFragment instanceof DocumentSharedFileFrag) {
                DescHeadMyFolder.setVisibility(View.GONE);
                DescHeadReceivedFile.setVisibility(View.VISIBLE);
                DescHeadReceivedFolder.setVisibility(View.GONE);
                viewpager2.setVisibility(View.GONE);

                rad_by_files.setChecked(true);
                AppGlobals.documenttabcount = 3;

                ((DocumentSharedFileFrag) currentFragment).getDocumentList("", 0);
            }
        }
        catch (Exception e){
            AppGlobals.logger.error(""+Log.getStackTraceString(e),this);
            e.printStackTrace();
        }
    }

    /**
     * Slides the "My Folders" header out. After 500 ms it hides the header and slides viewpager2
     * in, so the second view appears once the first has left.
     */
    public void next1() {
        try{
            Animation rightToLeftAnimation = AnimationUtils.loadAnimation(
                    NewDocumentMain.this, R.anim.slide_to_left1);
            DescHeadMyFolder.startAnimation(rightToLeftAnimation);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DescHeadMyFolder.setVisibility(View.GONE);
                    viewpager2.setVisibility(View.VISIBLE);
                    Animation rightToLeftAnimation2 = AnimationUtils.loadAnimation(
                            NewDocumentMain.this, R.anim.slide_from_right1);
                    viewpager2.startAnimation(rightToLeftAnimation2);
                }
            }, 500);
        }
        catch (Exception e){
            AppGlobals.logger.error(""+Log.getStackTraceString(e),this);
            e.printStackTrace();
        }
    }

    /**
     * The same two-step slide as next1, starting from the received-folder header.
     */
    public void next2() {
        try{
            Animation rightToLeftAnimation = AnimationUtils.loadAnimation(
                    NewDocumentMain.this, R.anim.slide_to_left1);
            DescHeadReceivedFolder.startAnimation(rightToLeftAnimation);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DescHeadReceivedFolder.setVisibility(View.GONE);
                    viewpager2.setVisibility(View.VISIBLE);
                    Animation rightToLeftAnimation2 = AnimationUtils.loadAnimation(
                            NewDocumentMain.this, R.anim.slide_from_right1);
                    viewpager2.startAnimation(rightToLeftAnimation2);
                }
            }, 500);
        }
        catch (Exception e){
            AppGlobals.logger.error(""+Log.getStackTraceString(e),this);
            e.printStackTrace();
        }
    }

    /**
     * The same two-step slide as next1, starting from the received-file header.
     */
    public void next3() {
        try{
            Animation rightToLeftAnimation = AnimationUtils.loadAnimation(
                    NewDocumentMain.this, R.anim.slide_to_left1);
            DescHeadReceivedFile.startAnimation(rightToLeftAnimation);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DescHeadReceivedFile.setVisibility(View.GONE);
                    viewpager2.setVisibility(View.VISIBLE);
                    Animation rightToLeftAnimation2 = AnimationUtils.loadAnimation(
                            NewDocumentMain.this, R.anim.slide_from_right1);
                    viewpager2.startAnimation(rightToLeftAnimation2);
                }
            }, 500);
        }
        catch (Exception e){
            AppGlobals.logger.error(""+Log.getStackTraceString(e),this);
            e.printStackTrace();
        }
    }


    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
    }

    /**
     * Page order follows the order of addFrag: index 0 is the folder page and index 1 is the
     * received-files page. fragId and setupFragment rely on these indices.
     */
    private void setupViewPager(ViewPager viewPager) {
        try{
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFrag(new DocumentMyFolderFrag(), "My Folders");
            adapter.addFrag(new DocumentSharedFileFrag(), "Received Files");
            viewPager.setAdapter(adapter);

        }
        catch (Exception e){
            AppGlobals.logger.error(""+Log.getStackTraceString(e),this);
            e.printStackTrace();
        }
    }


    private void setupViewPagerfile(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new DocumentSharedFileFrag(), "My Files");
        viewPager.setAdapter(adapter);
    }


    // Adapter for the viewpager using FragmentPagerAdapter
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fragments and titles are kept in two parallel lists indexed by page position; addFrag
         * appends to both so they stay aligned.
         */
        private final List<android.support.v4.app.Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Must be called before the adapter is attached to the pager, since getCount reads the
         * list size.
         */
        public void addFrag(android.support.v4.app.Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


    private void setActionBar() {

    }


    /**
     * Serves the unit labels for both spinners in the tag dialog. getView inflates a new row on
     * every call and ignores the recycled view. Each item is the label string, and its id is its
     * position.
     */
    public class SpinnerAdapter extends BaseAdapter {
        Context context;

        ArrayList<String> data = null;
        LayoutInflater inflter;

        public SpinnerAdapter(Context applicationContext, ArrayList<String> countryList) {
            this.context = applicationContext;

            this.data = countryList;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            view = inflter.inflate(R.layout.drop_downon_xml, null);
            TextView countryNames = (TextView) view.findViewById(R.id.textView);
            countryNames.setText(data.get(position));
            return view;
        }
    }



    /**
     * Backs the doctor spinner with the shared illnesstagslist. getItem returns the
     * IllnessTagsModel that the spinner's listener casts, and each row shows the doctor name in
     * white.
     */
    public class DocAdapter extends BaseAdapter {
        Context context;

        ArrayList<IllnessTagsModel> data = null;
        LayoutInflater inflter;

        public DocAdapter(Context applicationContext, ArrayList<IllnessTagsModel> countryList) {
            this.context = applicationContext;

            this.data = countryList;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            view = inflter.inflate(R.layout.drop_downon_xml, null);
            TextView countryNames = (TextView) view.findViewById(R.id.textView);
            countryNames.setTextColor(getResources().getColor(R.color.white));
            countryNames.setText(data.get(position).getDoctor_name());
            return view;
        }
    }


}
